/*
 * Lists file paths as rows that each show a fixed "rec.png" asset icon, but only while the file at
 * that path exists. Tapping the icon opens a dialog with three choices. Listen opens the file as
 * audio in another app through a FileProvider URI. Delete removes the file and hides the icon, and
 * Cancel does nothing. The context given to the constructor must be a Main, because its Lang value
 * picks the row layout.
 */
package midelix.mkarmsoft.testsmallmultirep;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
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
import java.io.IOException;
import java.io.InputStream;

class ListAdapterRec extends BaseAdapter {
	/**
	 * File paths, one per row; the row position is the index into this array.
	 */
	String[] data;
	Context TheContext;
	Main AC;
	private static LayoutInflater inflater = null;
	public ListAdapterRec(Context context, String[] data) {
		TheContext = context;
		// The cast throws ClassCastException unless the context is a Main, since getView needs
		// AC.Lang.
		AC = (Main) context;
		this.data = data;
		// The inflater is static, so each new adapter replaces the one shared by all instances.
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	public int getCount() {
		return data.length;
	}
	public Object getItem(int position) {
		return data[position];
	}
	public long getItemId(int position) {
		// The row id is simply the position, so ids follow the order of the data array.
		return position;
	}
	public View getView(final int position, View vi, ViewGroup parent) {
		// Recycled rows keep their inflated layout; a new one is inflated only when none is passed
		// in, rowpic for Lang 1 and rowpic_en for Lang 2.
		if (vi == null) {
			if (AC.Lang==1){vi = inflater.inflate(R.layout.rowpic, null);}
			if (AC.Lang==2){vi = inflater.inflate(R.layout.rowpic_en, null);}
		}
		final ImageView IMG =  (ImageView) vi.findViewById(R.id.IMGItem); 
		final File mediaFile=new File(data[position]);
		// Visibility is set on every bind because a recycled row may still carry the state of
		// another file.
		IMG.setVisibility(mediaFile.exists() ? View.VISIBLE : View.GONE);
		if (mediaFile.exists()){
		    try {
		        // Every row decodes the same asset, not the file itself. A failed open is only
		        // logged, and a NullPointerException while decoding or setting the bitmap is
		        // swallowed.
		        final AssetManager assetManager=TheContext.getAssets();
		        InputStream istr = null;
		        try {
		            istr = assetManager.open("rec.png");
		        } catch (IOException e) {
		            e.printStackTrace();
		        }
		        final Bitmap bitmap=BitmapFactory.decodeStream(istr);
		        IMG.setImageBitmap(bitmap);
		    }catch (NullPointerException e) {
		    }
		}
		// The listener is replaced on each bind so it captures this row's file and icon.
		IMG.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog alertDialog = new AlertDialog.Builder(TheContext).create();
				alertDialog.setTitle(DB.AppTitle);
				alertDialog.setMessage(TheContext.getString(R.string.Do_You_Want_To_Listen_To_This_Record_Or_Delete_It000000));
				alertDialog.setButton(TheContext.getString(R.string.Listen), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Existence is checked again because the file may be gone since the
							// row was bound; in that case the icon is just hidden.
							if (mediaFile.exists()){
								Intent intent = new Intent();
								intent.setAction(android.content.Intent.ACTION_VIEW);
								// The authority is the package name plus ".fileprovider" and must
								// match a provider the app declares.
								Uri fileUri = FileProvider.getUriForFile(TheContext,TheContext.getApplicationContext().getPackageName() + ".fileprovider", mediaFile);
								intent.setDataAndType(fileUri, "audio/*");
								// Lets the receiving app read and write the URI without its own
								// storage permission.
								intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION|Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
								TheContext.startActivity(intent);
							}else{
								IMG.setVisibility(View.GONE);
							}
						}});
				alertDialog.setButton3(TheContext.getString(R.string.Cancel), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}});
				alertDialog.setButton2(TheContext.getString(R.string.Delete), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// The icon is hidden even if delete returns false; the path stays in
							// data, so later binds hide it through exists().
							if (mediaFile.exists()){mediaFile.delete();}
							IMG.setVisibility(View.GONE);
						}});
				alertDialog.show();
			}
		});
		return vi;
	}
}
