/*
 * Shows the advertisement step of a client visit and keeps its data in the activity's stored
 * "Visit" values. Setup loads the client and representative records to decide whether saving is
 * allowed, and shows the next advertisement id and any stored comment. Save reads the parallel
 * AdvItemId and AdvQuantity lists, joins the items that have a positive quantity with the comment
 * into TheAdv, and sets HaveAdv. The item button, Delete and Save-then-back set NormalExit, so
 * onPause only saves on its own when the fragment is left some other way.
 */
package midelix.mkarmsoft.testsmallmultirep;

import android.app.Fragment;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class AddAdvFragment extends Fragment {

	View rootView;
	Button BTNSave, BTNCancel,BTNAdvItem,BTNDelete;
	TextView LBLId;
	EditText TXTComment;
	String myValue1, myValue2,RecClient,RecRep, AdvItemName, AdvItemId,UnitId,TheAdv="";
	List<String> Unit   = new ArrayList<String>();
	public boolean NormalExit = false;
	Main AC   = ((Main)getActivity());
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		// Set again here because the activity is attached once onCreateView runs; every handler
		// below goes through AC.
		AC = ((Main)getActivity()); 
		if (AC.Lang==1) {rootView = inflater.inflate(R.layout.addadv, container, false);} 
		if (AC.Lang==2) {rootView = inflater.inflate(R.layout.addadv_en, container, false);} 
		
		// Limit label widths so they fit beside the longest label
		ViewTreeObserver vto = rootView.getViewTreeObserver(); 
	    vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() { 

		    @SuppressWarnings("deprecation")
		    @Override 
	            public void onGlobalLayout() { 
	                // The listener removes itself, so the width cap is applied only on the first
	                // layout pass.
	                rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	                
	                TextView LBLLong = (TextView)rootView.findViewById(R.id.LongLBL);
	                DisplayMetrics metrics = getResources().getDisplayMetrics(); 	
	                // Example: a 1080 px screen and a 400 px LongLBL give w = 1080 - 400 - 50 =
	                // 630, so any direct TextView child of GRD1 wider than 630 px is capped at
	                // 630.
	                int w = metrics.widthPixels - LBLLong.getWidth() -50;
	                
	                ViewGroup group = (ViewGroup)rootView.findViewById(R.id.GRD1);
	    	        int count = group.getChildCount();
	    	        for (int i=0; i<count; i++) {
	    	            View view = group.getChildAt(i);
	    	            if (view instanceof TextView) { 
	    	                TextView T = (TextView)view;
	    	                if (T.getWidth()>w) T.setMaxWidth(w); 
	    	            }
	    	        }
	 	       }
	    });
	    
	    LBLId = (TextView)rootView.findViewById(R.id.LBLId);
	    BTNAdvItem = (Button)rootView.findViewById(R.id.BTNAdvItem); 
	    BTNSave = (Button)rootView.findViewById(R.id.BTNSave); 
	    BTNDelete = (Button)rootView.findViewById(R.id.BTNDelete); 
		BTNCancel = (Button)rootView.findViewById(R.id.BTNCancel); 
		TXTComment = (EditText)rootView.findViewById(R.id.TXTComment);
		
		
		myValue1 = AC.GetValue("Main", "ClientId");
	    myValue2 = AC.GetValue("Main", "VisitId");
	    String Sql="";
		// A 36-character client id is matched as quoted text against Id2; any other length is
		// matched as a number against Id.
		if (myValue1.length()!=36) {
			Sql = "select * from Client where Id="+myValue1;
		} else {
			Sql = "select * from Client where Id2='"+myValue1+"'";
		}
		// Rows come back joined by DB.S2, and only the first row is used.
		String[] RecClients = DB.ExeQuery(Sql).split(DB.S2); 
    	RecClient = RecClients[0];
    	RecRep = DB.ExeQuery("select * from Representative where Id="+AC.GetMValue("Id")).split(DB.S2)[0];
		// Saving is blocked when either the representative or the client has StopAdv set to "1".
		if (DB.GetF(RecRep, "StopAdv",AC.Lang).equals("1") || DB.GetF(RecClient, "StopAdv",AC.Lang).equals("1")) {
			BTNSave.setEnabled(false);
		}  else  {BTNSave.setEnabled(true); }
		
		
		String MyTitle = getString(R.string.Advertisement_Items);

		
		LBLId.setText(AC.GetLastIdPlusOne("Adv"));
		// An empty next id means no advertisement serials are available, so saving is disabled and
		// the user is told why.
		if ( LBLId.getText().toString().equals("")) { BTNSave.setEnabled(false); AC.Msgbox(getString(R.string.You_Don00t_Have_Advertisement_Items_Serials), "");}

		
		// Stored comments keep line breaks as DB.LF; they become real newlines for editing and are
		// converted back on every write.
		TXTComment.setText(AC.GetValue("Visit", "AdvComment").replace(DB.LF, "\n"));
			

		
		
		
		BTNAdvItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (AC.CheckServerDate())	{
				// The comment is stored and VisitId is set to "0" before moving to view 50, and
				// NormalExit stops onPause from saving over these values.
				AC.WriteValue("Visit", "AdvComment", DB.CleanData(TXTComment.getText().toString()).replaceAll("\n", DB.LF));
				AC.WriteValue("Main", "ClientId", myValue1); 
				AC.WriteValue("Main", "VisitId", "0");
				NormalExit = true; 
				AC.displayView(50,"");
		    	}
			}
		  });
		
		BTNSave.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (AC.CheckServerDate()) {Save(false);} 
		}
	  });
		
		
		BTNCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AC.onBackPressed();
			}
		  });
		
		BTNDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clears all five advertisement values; NormalExit keeps onPause from writing them
				// back.
				AC.WriteValue("Visit", "HaveAdv", "false");
				AC.WriteValue("Visit", "AdvItemId", ""); 
				AC.WriteValue("Visit", "AdvQuantity", "");
				AC.WriteValue("Visit", "AdvComment", "");
				AC.WriteValue("Visit", "TheAdv", "");
				NormalExit = true;
				AC.onBackPressed();

			}
		  });
		
		
	    AC.setTitle(MyTitle);
	    return rootView;
	}
	
	
	@Override
	public void onPause(){
		// Cancel and other exits save with Pause=true, which keeps the data without calling
		// onBackPressed again.
		if (!NormalExit) {Save(true);}
	    super.onPause();
	}	    	
	
	
	
	/**
	 * Example: comment "hi", items "5" and "7", quantities "2" and "0". Only the first pair passes
	 * the RQ3 check, giving "hi"+S3+"5,2"+S1. The substring then drops the last character, which
	 * removes a one-character S1.
	 */
	private void Save(boolean Pause) {
			 if  (!AC.GetValue("Visit","AdvItemId").equals("")) {
			    	AC.WriteValue("Visit", "HaveAdv", "true");
			    	TheAdv = DB.CleanData(TXTComment.getText().toString()).replaceAll("\n", DB.LF)+""+DB.S3;
			    	String[] Tmp1 = AC.GetValue("Visit", "AdvItemId").split(DB.S1);	
			    	String[] Tmp3 = AC.GetValue("Visit", "AdvQuantity").split(DB.S1);
					// Tmp1 and Tmp3 are read as parallel lists, so item z is paired with quantity
					// z.
					for (int z=0 ; Tmp1.length> z; z++)	{	
						if (DB.RQ3(Tmp3[z])>0 ) {
							TheAdv += Tmp1[z]+","+Tmp3[z]+DB.S1;
						}
					}
					TheAdv=TheAdv.substring(0, TheAdv.length()-1);  
					AC.WriteValue("Visit", "AdvComment", DB.CleanData(TXTComment.getText().toString()).replaceAll("\n", DB.LF));
					AC.WriteValue("Visit", "TheAdv", TheAdv);

			    } else {
			    	AC.WriteValue("Visit", "HaveAdv", "false");
			    	// With no items, the comment is kept only when pausing. A Save button press
			    	// with no items just goes back.
			    	if (Pause) AC.WriteValue("Visit", "AdvComment", DB.CleanData(TXTComment.getText().toString()).replaceAll("\n", DB.LF));
			    }
				if (!Pause) AC.onBackPressed();
	}

}
