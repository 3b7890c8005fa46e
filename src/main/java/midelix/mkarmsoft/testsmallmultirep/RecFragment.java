/*
 * Records voice messages for a visit by press-and-hold on the Add button and keeps their file
 * paths. On creation it reloads the stored comma-separated paths whose files still exist. Pressing
 * starts a MediaRecorder writing a new file in the temp folder; releasing stops it and either
 * discards a too-short clip or lists it. Save joins the existing paths back into the settings
 * group.
 */
package midelix.mkarmsoft.testsmallmultirep;

import android.app.Fragment;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class RecFragment extends Fragment {
	Button BTNAdd,BTNSave,BTNCancel;
	ListView LSTItem;
	/**
	 * Paths of recordings kept in this session; Fill and Save still check that each file exists.
	 */
	private List<String> LSTRecNo = new ArrayList<String>();
	private View rootView;
	Main AC=(Main) getActivity();
	int RecType=0;
	String TmpPath="";
	String TheType="";
	TextView LBLStat;
	MediaRecorder myRecorder;
    MediaPlayer myPlayer;		    
    /**
     * outputFile is shared by the touch handler, start and stop, and names the recording in
     * progress.
     */
    String outputFile = null,myValue1,myValue2;
    long startTime=0;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		rootView = inflater.inflate(R.layout.rec, container, false);
		AC=(Main) getActivity();
	if(AC.Lang==2)
		rootView = inflater.inflate(R.layout.rec_en, container, false);
	
		BTNAdd = (Button) rootView.findViewById(R.id.BTNAdd);
		BTNSave = (Button) rootView.findViewById(R.id.BTNSave);
		BTNCancel = (Button) rootView.findViewById(R.id.BTNCancel);
		LSTItem = (ListView) rootView.findViewById(R.id.LSTItem);
		LBLStat = (TextView) rootView.findViewById(R.id.LBLStat);
		
	myValue1=AC.GetValue("Main", "ClientId");
    myValue2=AC.GetValue("Main", "VisitId");
    
		
	    RecType=AC.RecType;
	    	
		// Only RecType 0 sets a folder and settings group; other values leave TmpPath and TheType
		// empty.
		if(RecType==0){
			TmpPath=Environment.getExternalStorageDirectory().toString()+"/.MRepVRTmp";
			TheType="Visit";
	    }
		
		if(!AC.GetValue(TheType, "RecItem").equals("")){
			String[] Rec=AC.GetValue(TheType, "RecItem").split(",");
			
			for(int z=0;Rec.length>z;z++){
				File mediaFile = new File(Rec[z]);
				if(mediaFile.exists())
					LSTRecNo.add(Rec[z]);
			}
			Fill();
		}
		BTNAdd.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				 // Hold to record: pressing starts a new file, releasing stops it.
				 if (event.getAction() == MotionEvent.ACTION_DOWN){

		             File direct = new File(TmpPath);
		             if(!direct.exists())
		     			direct.mkdir();
				        outputFile = TmpPath+"/"+UUID.randomUUID().toString() + ".3gpp";
	                    Log.e("1111",outputFile);
				        LBLStat.setText(getString(R.string.Recording_Now000));
				        startTime = System.nanoTime();
				        start();
				        }
                     else if (event.getAction() == MotionEvent.ACTION_UP){
                        LBLStat.setText("");
				        stop();
				        // A 450 ms press gives 45 after the first division and 0 after dividing by
				        // 60, so the file is deleted; 600 ms or more is kept.
				        if((System.nanoTime()-startTime)/10000000/60<1)// shorter than about 0.6 seconds
				        {
				        	File file = new File(outputFile);
				            if(file.exists())
				                    file.delete();						        
				        }else{
				        	LSTRecNo.add(outputFile);
				        	Fill();
				        }
				        }
				          else {
				             // Other events are not consumed.
				             return false;
				              }
				              // Returning true for ACTION_DOWN is what makes the view deliver the
				              // later ACTION_UP to this listener.
				              return true;
				   }
				   });


		BTNSave.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View view) {
				if(AC.CheckServerDate()==false)
					return;

				String Rec="";
				boolean F=false;
				for(int z=0;LSTRecNo.size()>z;z++){
					File mediaFile = new File(LSTRecNo.get(z));
					if(mediaFile.exists()){
					Rec=Rec+LSTRecNo.get(z)+",";
					F=true;
					}
				}
				if(F==true)
					Rec=Rec.substring(0,Rec.length()-1);

				// Other RecType values build the list but store nothing and stay on the screen.
				if(RecType==0){
				AC.WriteValue(TheType, "RecItem", Rec);
				AC.onBackPressed();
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
		
		AC.setTitle(getString(R.string.Voice_Messages));
		
	    return rootView;
	}

	/**
	 * Rebuilds the list view from the paths whose files exist; LSTRecNo itself is left unchanged.
	 */
	public void Fill(){
		List<String> T=new ArrayList<String>();

		for(int z=0;LSTRecNo.size()>z;z++){
			File mediaFile = new File(LSTRecNo.get(z));
			if(mediaFile.exists()){
				T.add(LSTRecNo.get(z));
			}
		}
		
		String []arr=new String[T.size()];
		arr=T.toArray(arr);
		
		LSTItem.setAdapter(new ListAdapterRec(AC, arr));
	} 
    /**
     * MediaRecorder needs source, format, encoder, output file, prepare and start in this order; a
     * failure is only logged and leaves myRecorder set but not recording.
     */
    private void start() {

        try {
            myRecorder = new MediaRecorder();
            myRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            myRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            myRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            myRecorder.setOutputFile(outputFile);
            myRecorder.prepare();
            myRecorder.start();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * stop throws a RuntimeException when nothing usable was recorded, as after a very short
     * press; the recorder is released and cleared in every case so the next start builds a fresh
     * one.
     */
    private void stop() {

        try
        {
        myRecorder.stop();
        }
        catch (IllegalStateException e) {
            e.printStackTrace();
        }
        catch (RuntimeException e)
        {
            e.printStackTrace();
                }
        finally
        {
        if (myRecorder != null)
            myRecorder.release();
        myRecorder = null;
        }
    }
}
