/*
 * Shows a thumbnail for each image path in data. Files that don't exist are hidden, and existing
 * ones are decoded at reduced size. Tapping an image opens a dialog to view, delete or cancel.
 * Viewing hands the file to another app through a FileProvider content URI, not a raw file path.
 */
package midelix.mkarmsoft.testsmallmultirep;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.io.File;

class ListAdapterPic extends BaseAdapter{
    private static LayoutInflater inflater = null;
    String[] data;
    Main AC;
    Context TheContext;

    public ListAdapterPic(Context c, String[] d){
        TheContext=c;
        AC=(Main) c;
        data=d;
        inflater = (LayoutInflater) TheContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    public int getCount() {
        return data.length;
    }

    public Object getItem(int position) {
        return data[position];
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi;
        vi=convertView;
        if(convertView==null)  {
            if (AC.Lang == 1) {
                vi = inflater.inflate(R.layout.rowpic, null);}
            if (AC.Lang == 2){
                vi = inflater.inflate(R.layout.rowpic_en, null);}
        }

        final ImageView IMG=vi.findViewById(R.id.IMGItem);

        final File mediaFile = new File(data[position]);
        // Visibility is recomputed on every call, so a recycled row hidden for a missing or
        // deleted file shows again when its new path exists.
        IMG.setVisibility(mediaFile.exists() ? View.VISIBLE : View.GONE);
        try {
            if (mediaFile.exists()) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // A sample size of 2 halves each dimension. Example: a 4000x3000 photo decodes to
                // 2000x1500, about a quarter of the memory.
                options.inSampleSize = 2;
                Bitmap bitmap = BitmapFactory.decodeFile(mediaFile.getAbsolutePath(), options);
                IMG.setImageBitmap(bitmap);
            }
        }catch(NullPointerException e){}

        IMG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog alertDialog = new AlertDialog.Builder(TheContext).create();
                alertDialog.setTitle(DB.AppTitle);
                alertDialog.setMessage(TheContext.getString(R.string.Do_You_Want_To_View_Or_Delete_This_Photo000000));
                alertDialog.setButton(TheContext.getString(R.string.View), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (mediaFile.exists()) {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            // The authority must match a FileProvider declared for this package
                            // with the suffix ".fileprovider". Otherwise getUriForFile throws.
                            Uri fileUri= FileProvider.getUriForFile(TheContext, TheContext.getApplicationContext().getPackageName()+ ".fileprovider", mediaFile);
                            intent.setDataAndType(fileUri, "image/*");
                            // The flags let the receiving app open the content URI, which it
                            // couldn't read without this grant.
                            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            TheContext.startActivity(intent);
                        }else {
                            // The file may vanish between drawing and tapping. In that case the
                            // image is hidden instead of launching a viewer.
                            IMG.setVisibility(View.GONE);
                        }
                    }
                });
                alertDialog.setButton2(TheContext.getString(R.string.Delete), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (mediaFile.exists()) {
                            mediaFile.delete();
                        }
                        // The image is hidden whether or not the delete succeeded. data keeps the
                        // path, so a redraw re-checks the file and hides the row again only if it
                        // is gone.
                        IMG.setVisibility(View.GONE);
                    }
                });
                alertDialog.setButton3(TheContext.getString(R.string.Cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                alertDialog.show();
            }
        });

        return vi;
    }
}
