/*
 * Lets the user attach camera photos to a client or visit, or post client photos at once. On
 * creation it picks a temp folder and settings group from the activity's PicType, then reloads the
 * stored comma-separated photo paths whose files still exist. Add starts the camera into a new
 * file. Save joins the existing paths and either stores them in the settings group or, for PicType
 * 2, writes an upload record and updates the local database.
 */
package midelix.mkarmsoft.testsmallmultirep;

import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class PicFragment extends Fragment {
	Button BTNAdd,BTNSave,BTNCancel;
	ListView LSTItem;
	/**
	 * Paths of photos in this session, in order; it may hold paths whose files do not exist yet,
	 * so every reader checks File.exists first.
	 */
	private List<String> LSTPicNo = new ArrayList<String>();
	private View rootView;
	Main AC=(Main) getActivity();
	int PicType=0;
	String TmpPath="";
	String TheType="";
    String myValue1,myValue2;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		rootView = inflater.inflate(R.layout.pic, container, false);
		AC=(Main) getActivity();
		// Lang 2 swaps in the English layout; the views below are looked up afterwards so they
		// come from the layout actually returned.
		if(AC.Lang==2)
			rootView = inflater.inflate(R.layout.pic_en, container, false);
		
		BTNAdd = (Button) rootView.findViewById(R.id.BTNAdd);
		BTNSave = (Button) rootView.findViewById(R.id.BTNSave);
		BTNCancel = (Button) rootView.findViewById(R.id.BTNCancel);
		LSTItem = (ListView) rootView.findViewById(R.id.LSTItem);
		
	myValue1=AC.GetValue("Main", "ClientId");
    myValue2=AC.GetValue("Main", "VisitId");
    

		
		PicType=AC.PicType;
		
		// PicType 0 and 2 share the client temp folder; 2 leaves TheType empty because its Save
		// branch posts the photos instead of storing the list.
		if(PicType==0){
		TmpPath=Environment.getExternalStorageDirectory().toString()+"/.MRepCPTmp";
		TheType="Client";
		}else if(PicType==1){
			TmpPath=Environment.getExternalStorageDirectory().toString()+"/.MRepVPTmp";
			TheType="Visit";
		}else if(PicType==2){
			TmpPath=Environment.getExternalStorageDirectory().toString()+"/.MRepCPTmp";
			TheType="";
		}
		
		if(!AC.GetValue(TheType, "PicItem").equals("")){
			String[] Pic=AC.GetValue(TheType, "PicItem").split(",");
			
			for(int z=0;Pic.length>z;z++){
				File mediaFile = new File(Pic[z]);
				if(mediaFile.exists())
					LSTPicNo.add(Pic[z]);
			}
			Fill();
		}
		
		BTNAdd.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View view) {
				if(AC.CheckServerDate()==false)
					return;
	             
	             File direct = new File(TmpPath);
	             if(!direct.exists())
	     			direct.mkdir();
	   		
	   		// The path is kept on the activity, which receives the camera result because the
	   		// intent is started from it with request code 100.
	   		AC.TheImage=TmpPath+"/"+UUID.randomUUID().toString() + ".jpg";
	     	File mediaFile = new File(AC.TheImage);
	     	// The authority must equal the one declared for the FileProvider, or getUriForFile
	     	// throws IllegalArgumentException.
	     	Uri fileUri = FileProvider.getUriForFile(AC, AC.getApplicationContext().getPackageName() + ".fileprovider", mediaFile);
	    	Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
	    	intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
	    	AC.startActivityForResult(intent, 100);

			// Added before the camera returns; if no photo is taken the file never appears, and
			// Fill and Save skip it.
			LSTPicNo.add(AC.TheImage);
			}
		});

		BTNSave.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View view) {
				if(AC.CheckServerDate()==false)
					return;

				String Pic="";
				boolean F=false;
				for(int z=0;LSTPicNo.size()>z;z++){
					File mediaFile = new File(LSTPicNo.get(z));
					if(mediaFile.exists()){
					Pic=Pic+LSTPicNo.get(z)+",";
					F=true;
					}
				}
				// Strips the trailing comma, so "a.jpg,b.jpg," becomes "a.jpg,b.jpg"; with no
				// existing file Pic stays empty.
				if(F==true)
					Pic=Pic.substring(0,Pic.length()-1);

				if(PicType!=2){
				AC.WriteValue(TheType, "PicItem", Pic);
				AC.onBackPressed();
				}else{
					if(!Pic.equals("")){
					String pre;
					String Sql2;
					
					// A 36-character id is matched as a quoted string against Id2, any other as a
					// bare value against Id.
					if(myValue1.length()!=36)
						Sql2="select * from Client where Id="+myValue1;
					else
						Sql2="select * from Client where Id2='"+myValue1+"'";
				    pre=DB.ExeQuery(Sql2);


				    // Only the first record of the result, split on DB.S2, is used.
				    String []Pre=pre.split(DB.S2);
				    String RecClient=Pre[0];
					
					String Id1 = DB.GetF(RecClient, "Id", AC.Lang);
					String Id2 = DB.GetF(RecClient, "Id2", AC.Lang);
					String Id3 = DB.GetF(RecClient, "Id3", AC.Lang);
						
					String Rec= "AddClientPic"+DB.S2+Id1+DB.S2+Id2+DB.S2+Id3+DB.S2 + "###@@@###";
					String Sql="update Client set pic='1' where Id2='"+Id2+"'"+DB.S1;
					// A nonzero result is the id of the written record; it is queued in MyPost
					// together with the Client pic flag update in one ExeMulti call.
					int WriteRes=AC.WriteData(Rec, false, Pic, "","");
					
					if(WriteRes!=0){
						if(DB.ExeMulti(Sql+"insert into MyPost values("+WriteRes+")"+DB.S1)==false){
							AC.Msgbox(getString(R.string.An_Error_Occurred00000_Please_Try_Again), "");
							return;
						}
						AC.WriteMValue("MyPost", String.valueOf(WriteRes));
	      				AC.ClearAllValue("Client");
	      				DB.ClearFolder(".MRepCPTmp");
	      				
	      				// drop the last two entries of the Q list
	      				String []T=AC.GetValue("Main", "Q").split(",");
	      				String t="";
	      				// For "a,b,c,d" this keeps i 0 and 1, giving "a,b,"; with fewer than three
	      				// entries t stays empty.
	      				for(int i=0;i<=T.length-3;i++)
	      					t=t+T[i]+",";
	      				AC.WriteValue("Main", "Q", t);

	      				AC.Msgbox(getString(R.string.Added_Successfully), "");
						
						AC.WriteValue("Main", "ClientId", myValue1);
						AC.WriteValue("Main", "VisitId", "0");
						
	                    AC.displayView(21, "");
						
					}else{
						AC.Msgbox(getString(R.string.An_Error_Occurred00000_Please_Try_Again), "");
					    return;					
					}
					
					}
					
				}
			}
		});

		BTNCancel.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View view) {
				AC.onBackPressed();
			}
		});
		
		AC.setTitle(getString(R.string.Attached_Photos));
		
	    return rootView;
	}

	/**
	 * Rebuilds the list view from the paths whose files exist; LSTPicNo itself is left unchanged.
	 */
	public void Fill(){
		List<String> T=new ArrayList<String>();

		for(int z=0;LSTPicNo.size()>z;z++){
			File mediaFile = new File(LSTPicNo.get(z));
			if(mediaFile.exists()){
				T.add(LSTPicNo.get(z));
			}
		}
		
		String []arr=new String[T.size()];
		arr=T.toArray(arr);
		
		LSTItem.setAdapter(new ListAdapterPic(AC, arr));
	} 
}
