/*
 * Shows how many queued "Data" and "Gps" files are still waiting to upload, along with any saved
 * "PostError" text. Counts are taken once when the view is built, then again every second while
 * the fragment is resumed. Each tick, a Timer task counts on the activity's UI thread, stores the
 * results in C1, C2 and Err, and sends a message to mHandler, which copies those fields into the
 * three labels.
 */
package midelix.mkarmsoft.testsmallmultirep;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

public class WaitingPostFragment extends Fragment {

	private Timer timer;
	TextView LBLCount,LBLCount2, LBLErr;
	/**
	 * Reassigned from getActivity() in onCreateView, which is where every later use gets it.
	 */
	Main AC = (Main)getActivity();

	 /**
	  * Written by the counting code and read by mHandler, so these fields carry each tick's
	  * results to the labels.
	  */
	 int C1 = 0, C2= 0;
	 String Err = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.waitingpost, container, false);
		AC = (Main)getActivity();
		// The English layout replaces the first inflation, so both layouts must define the same
		// three label ids.
		if (AC.Lang == 2)
			rootView = inflater.inflate(R.layout.waitingpost_en, container, false);

		LBLCount = (TextView) rootView.findViewById(R.id.LBLCount);
		LBLCount2 = (TextView) rootView.findViewById(R.id.LBLCount2);
		LBLErr = (TextView) rootView.findViewById(R.id.LBLErr);
		int LastId = Integer.parseInt(DB.ExeWithValue("select max(id) from MyPost"));
		int LastUploadId = AC.GetDataLastUploadId();

		 C1 = 0;
		// Only ids after the last uploaded one are checked, and only non-empty files count. For
		// example, LastUploadId 5 and LastId 8 check Data6 to Data8; if Data7 is empty, C1 is 2.
		// When LastUploadId is at least LastId, the loop does not run and C1 stays 0.
		for (int i = LastUploadId+1; i <= LastId; i++) {
			if (!AC.GetFileText("Data"+i).equals(""))
			C1++;
		}

		LastId = AC.GetGpsLastId();
		LastUploadId = AC.GetGpsLastUploadId();
		 C2 = 0;
		for (int i = LastUploadId+1; i <= LastId; i++) {
			if (!AC.GetFileText("Gps"+i).equals(""))
			C2++;
		}

		Err = AC.GetFileText("PostError");

		LBLCount.setText(String.valueOf(C1));
		LBLCount2.setText(String.valueOf(C2));
		if (Err.equals("")) {
			LBLErr.setText("");
		}
		else{
			LBLErr.setText(getString(R.string.Error_Code)+ " " + Err);
		}

	    AC.setTitle(getString(R.string.UnTransfered_Transactions));


		return rootView;
	}

	private void startTimer() {
		timer = new Timer();
	    timer.scheduleAtFixedRate(new TimerTask() {
	    @Override
	    public void run() {
	        // The timer thread only hands off here, so the counting and file reads run on the UI
	        // thread.
	        AC.runOnUiThread(new Runnable() {
			public void run() {

				int LastId = Integer.parseInt(DB.ExeWithValue("select max(id) from MyPost"));
				int LastUploadId = AC.GetDataLastUploadId();

				 C1 = 0;
				for (int i = LastUploadId+1; i <= LastId; i++) {
					if (!AC.GetFileText("Data"+i).equals(""))
					C1++;
				}

				LastId = AC.GetGpsLastId();
				LastUploadId = AC.GetGpsLastUploadId();
				 C2 = 0;
				for (int i = LastUploadId+1; i <= LastId; i++) {
					if (!AC.GetFileText("Gps"+i).equals(""))
					C2++;
				}


				Err = AC.GetFileText("PostError");

				// handleMessage never reads msg.what, so any message sent here redraws all three
				// labels.
				mHandler.obtainMessage(1).sendToTarget();

			   }
	       });
	    }
	    }, 0, 1000);
	}

	public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
    		LBLCount.setText(String.valueOf(C1));
    		LBLCount2.setText(String.valueOf(C2));
    		if (Err.equals("")) {
    			LBLErr.setText("");
    		}
    		else{
    			LBLErr.setText(getString(R.string.Error_Code)+ " " + Err);
    		}

        }
    };

    @Override
    public void onPause() {
        // Stops the once-a-second refresh. A new Timer is made on each resume, so each must be
        // paired with this cancel.
        timer.cancel();
        super.onPause();
     }

    @Override
    public void onResume() {
        super.onResume();
        // The delay of 0 makes the first refresh run at once, and later ones follow every 1000 ms
        // until onPause cancels.
        startTimer();
    }

}
