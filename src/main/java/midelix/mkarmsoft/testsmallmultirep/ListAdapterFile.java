/*
 * Lists visit files and links. data1 holds each row's text, and the matching data2 entry is either
 * "0" for a file in the visit folder on external storage or a URI string. Tapping a file row opens
 * a dialog to open or delete it, using the first line of the row text as the file name. Tapping a
 * link row hands its URI to whichever app handles ACTION_VIEW.
 */
package midelix.mkarmsoft.testsmallmultirep;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;

class ListAdapterFile extends BaseAdapter{
    private static LayoutInflater inflater = null;
    String data1[], data2[];
    Main AC;
    Context TheContext;

    public ListAdapterFile(Context c, String[] d1, String[] d2){
        TheContext=c;
        AC=(Main) c;
        data1=d1;
        data2=d2;
        inflater = (LayoutInflater) TheContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    public int getCount() {
        return data1.length;
    }

    public Object getItem(int position) {
        return data1[position];
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi;
        vi=convertView;
        if(convertView==null)  {
            if (AC.Lang == 1) {
            vi = inflater.inflate(R.layout.rowfile, null);}
            if (AC.Lang == 2){
                vi = inflater.inflate(R.layout.rowfile_en, null);}
          }

        final TextView text=vi.findViewById(R.id.LBLItem);
        text.setText(data1[position]);
        // Visibility is reset here because a recycled row may have been hidden by an earlier Open
        // or Delete on another entry.
        text.setVisibility(View.VISIBLE);
        text.setTextColor(Color.BLUE); // set text color
        // "0" marks a local visit file, anything else is a link
        if (data2[position].equals("0")) {
            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The three setButton calls fill the dialog's positive, negative and neutral
                    // buttons with Open, Delete and Cancel.
                    AlertDialog alertDialog = new AlertDialog.Builder(TheContext).create();
                    alertDialog.setTitle(DB.AppTitle);
                    alertDialog.setMessage(TheContext.getString(R.string.Do_You_Want_To_View_Or_Delete_This_File));
                    alertDialog.setButton(TheContext.getString(R.string.Open), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            String TmpPath = Environment.getExternalStorageDirectory() + "/" + DB.FilesVisitPath;
                            // Example: row text "a.pdf\n12 KB" resolves to <external
                            // storage>/<FilesVisitPath>/a.pdf. Text before the first newline must
                            // therefore be the file name.
                            String FN = TmpPath + "/" + text.getText().toString().split("\n")[0];
                            File direct = new File(FN);
                            if (direct.exists()) {
                                try {
                                    // An IOException from OpenFile gets the same "file not found"
                                    // message as a missing file, but the row stays visible.
                                    AC.OpenFile(FN);
                                } catch (IOException e) {
                                    AC.Msgbox(AC.getString(R.string.File_not_found), "");
                                }
                            } else {
                                AC.Msgbox(AC.getString(R.string.File_not_found), "");
                                // A file that no longer exists is reported and its row hidden; the
                                // adapter's arrays are not changed, so the row may return when it
                                // is redrawn or the list is rebuilt.
                                text.setVisibility(View.GONE);
                            }
                        }
                    });
                    alertDialog.setButton2(TheContext.getString(R.string.Delete), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            String TmpPath = Environment.getExternalStorageDirectory() + "/" + DB.FilesVisitPath;
                            String FN = TmpPath + "/" + text.getText().toString().split("\n")[0];
                            File direct = new File(FN);
                            // The result of delete is ignored, and the row is hidden either way.
                            // data1 and data2 are unchanged, so the row returns when the list
                            // redraws it.
                            if (direct.exists()) direct.delete();
                            text.setVisibility(View.GONE);
                        }
                    });
                    alertDialog.setButton3(TheContext.getString(R.string.Cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    alertDialog.show();
                }
            });
        }else {
            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i;
                    i = new Intent(Intent.ACTION_VIEW);
                    // The stored string is parsed as given. Which app opens it depends on the
                    // URI's scheme and on what is installed.
                    i.setData(Uri.parse(data2[position]));
                    AC.startActivity(i);
                }
            });
        }

        return vi;
    }
}
