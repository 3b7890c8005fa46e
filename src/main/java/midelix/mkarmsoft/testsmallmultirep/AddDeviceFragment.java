/*
 * Collects a new device for the current client: a device type chosen from a spinner, a serial
 * number, a location and a comment, all kept in the activity's stored "Device" values. The form is
 * filled from those values on entry, and Save writes them back both on a successful Add and from
 * onPause when the exit was not normal, so a half-filled form is kept. The serial can be filled by
 * scanning a QR code with the ZXing app. Its result comes back through onActivityResult, which
 * warns when ClientDevice already holds that serial. Add is allowed only when the representative's
 * AddDevice field is not "0".
 */
package midelix.mkarmsoft.testsmallmultirep;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class AddDeviceFragment extends Fragment {
	
	View rootView;
	Button BTNAdd,BTNCancel,BTNScan;
	TextView LBLName;
	EditText TXTSN,TXTComment,TXTLocation;
	Spinner COMDevice ;
	List<String> Device   = new ArrayList<String>();
	String ClientId2="",RecRep="",ClientId1="";
	String myValue1, myValue2,RecClient="";
	public boolean NormalExit = false;
	
	
	Main AC   = ((Main)getActivity());

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		// Set again here because the activity is attached once onCreateView runs; every handler
		// and Save go through AC.
		AC   = ((Main)getActivity());
		if (AC.Lang==1) {rootView = inflater.inflate(R.layout.adddevice, container, false);} 
		if (AC.Lang==2) {rootView = inflater.inflate(R.layout.adddevice_en, container, false);} 
		
		// Limit label widths so they fit beside the longest label
		ViewTreeObserver vto = rootView.getViewTreeObserver(); 
	    vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() { 

		    @SuppressWarnings("deprecation")
		    @Override 
	            public void onGlobalLayout() { 
	                rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	                
	                TextView LBLLong = (TextView)rootView.findViewById(R.id.LongLBL);
	                DisplayMetrics metrics = getResources().getDisplayMetrics(); 	
	                // Example: a 720 px screen and a 300 px LongLBL give w = 720 - 300 - 50 = 370,
	                // the largest width left for any TextView child of GRD1.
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
		
		// Kept so the Add button can write ClientId and VisitId back before moving on.
		myValue1 = AC.GetValue("Main", "ClientId");
		myValue2 = AC.GetValue("Main", "VisitId");
		
	    BTNAdd = (Button)rootView.findViewById(R.id.BTNAdd); 
	    BTNCancel = (Button)rootView.findViewById(R.id.BTNCancel); 
	    BTNScan = (Button)rootView.findViewById(R.id.BTNScan);
		LBLName= (TextView)rootView.findViewById(R.id.LBLName);
		
		TXTSN= (EditText)rootView.findViewById(R.id.TXTSN);
		TXTLocation= (EditText)rootView.findViewById(R.id.TXTLocation);
		TXTComment= (EditText)rootView.findViewById(R.id.TXTComment);
		
		COMDevice= (Spinner)rootView.findViewById(R.id.COMDevice);
	
		
		// Only non-agent representatives with a nonzero Id are matched. The Add button is disabled
		// only when AddDevice is exactly "0".
		String RecRep = DB.ExeQuery("select * from Representative where IsAgent=0 and Id<>0 and Id="+AC.GetMValue("Id")).split(DB.S2)[0];
		if (DB.GetF(RecRep,"AddDevice",AC.Lang).equals("0")) {BTNAdd.setEnabled(false);} else {BTNAdd.setEnabled(true);} 
		
		
		// list holds the names shown and Device holds the matching ids, in the same order. Slot 0
		// is the "---" placeholder with id "0", so a spinner position is a direct index into
		// Device.
		List<String> list = new ArrayList<String>();
		Device = new ArrayList<String>();
		list.add("---"); 
		Device.add("0"); 
				
		String[] RecGovernorates  = DB.ExeQuery("select * from Device where Id<>0").split(DB.S2);
		int Pos=0;
		try{
			for (int i=0 ; i<RecGovernorates.length; i++)	{
				list.add(DB.GetF(RecGovernorates[i], "Name", AC.Lang));
				Device.add(DB.GetF(RecGovernorates[i], "Id", AC.Lang));
		    	if (DB.GetF(RecGovernorates[i], "Id", AC.Lang).equals(AC.GetValue("Device", "DeviceId"))) {
		    		// The offset of one skips the placeholder: a stored DeviceId that matches row
		    		// i=2 selects position 3. With no match, Pos stays 0 and the placeholder is
		    		// selected.
		    		Pos = (i+1);
			   	}
			}
			} catch(java.lang.StringIndexOutOfBoundsException e) {if (!e.getMessage().contains("2000000000")) throw e;}
		
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(AC, android.R.layout.simple_spinner_item, list);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		COMDevice.setAdapter(dataAdapter);
		COMDevice.setSelection(Pos);
			

		
    	String Sql="";
		// A 36-character id is matched as text against Id2, any other as a number against Id.
		if (myValue1.length()!=36) {
			Sql = "select * from Client where Id="+myValue1;
		} else {
			Sql = "select * from Client where Id2='"+myValue1+"'";
		}
    	String[] RecClients = DB.ExeQuery(Sql).split(DB.S2); 
    	RecClient=RecClients[0];
		ClientId1 = DB.GetF(RecClients[0], "Id",AC.Lang);
		ClientId2 = DB.GetF(RecClients[0], "Id2",AC.Lang);
		// myValue1 is normalised from the record: Id2 when Id is "0", otherwise Id. This form is
		// what Add writes back to ClientId.
		if (ClientId1.equals("0")) {myValue1 = ClientId2;} else {myValue1 = ClientId1;}
    	
    	LBLName.setText("\n"+DB.GetF(RecClients[0], "Name",AC.Lang));
    	
    	
		TXTSN.setText(AC.GetValue("Device", "SN"));
		TXTLocation.setText(AC.GetValue("Device", "Location"));
		TXTComment.setText(AC.GetValue("Device", "Comment").replace(DB.LF, "\n"));

  
		BTNAdd.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
    		if (AC.CheckServerDate())	{
				// The checks run in order (device chosen, serial, location) on cleaned text, and
				// the first failure shows a message and stops. matches("") is true only for an
				// empty string.
				if (Device.get(COMDevice.getSelectedItemPosition()).matches("0")) {AC.Msgbox("يرجى تحديد الجهاز", "");} else 
		    	if (DB.CleanData(TXTSN.getText().toString()).matches("")) {AC.Msgbox("يرجى ادخال السيريال", "");} else 
		    	if(DB.CleanData(TXTLocation.getText().toString()).matches("")) {AC.Msgbox("يرجى ادخال الموقع", "");} 
		    	 else {
			    	// The form is saved before navigating, and NormalExit stops onPause from
			    	// saving it a second time.
			    	Save();
					AC.WriteValue("Main", "ClientId", myValue1); 
					AC.WriteValue("Main", "VisitId", myValue2);
					NormalExit = true; 
		    		AC.displayView(66,"");
				} 
	    	}
			}
		});
		
		
		BTNScan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (AC.CheckServerDate()) {
					// When the scanner app is installed, it is started directly in QR mode with
					// request code 77, the code onActivityResult checks. Otherwise a dialog offers
					// its store page.
					if (AC.isAppInstalled("com.google.zxing.client.android"))	{
						Intent intent = new Intent("com.google.zxing.client.android.SCAN");
						intent.setPackage("com.google.zxing.client.android");
						intent.putExtra("com.google.zxing.client.android.SCAN.SCAN_MODE", "QR_CODE_MODE"); 
						startActivityForResult(intent, 77);
					}  else {
						AlertDialog alertDialog = new AlertDialog.Builder(AC.TheContext).create(); 
						alertDialog.setTitle(DB.AppTitle); 
						alertDialog.setMessage(getString(R.string.You_Have_To_Install_An_App_From_The_Store0000Install_Now000000));  
						// Yes opens the store listing, and No only closes the dialog.
						alertDialog.setButton2(getString(R.string.Yes), new DialogInterface.OnClickListener() { 
							public void onClick(DialogInterface dialog, int which) {  
								Intent intent = new Intent(Intent.ACTION_VIEW);  
								intent.setData(Uri.parse("market://details?id=com.google.zxing.client.android")); 
								startActivity(intent); 
							}
						});
						
						alertDialog.setButton(getString(R.string.No), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) { } ; } );
						alertDialog.show();
				}
				}}
		  });
		
		BTNCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) { AC.onBackPressed(); }
		  });
		
	   	AC.setTitle("اضافة جهاز");
	    return rootView;
	}
	
	
	/**
	 * The id at the spinner position is written together with the displayed name. Comment newlines
	 * become DB.LF, the reverse of the load step.
	 */
	public void Save() {
    	AC.WriteValue("Device", "DeviceId", Device.get(COMDevice.getSelectedItemPosition()));
    	AC.WriteValue("Device", "DeviceName", COMDevice.getSelectedItem().toString());
		AC.WriteValue("Device", "SN",DB.CleanData(TXTSN.getText().toString()));
		AC.WriteValue("Device", "Location",DB.CleanData(TXTLocation.getText().toString()));
		AC.WriteValue("Device", "Comment",DB.CleanData(TXTComment.getText().toString()).replaceAll("\n", DB.LF));
		
	}
	
	@Override
	public void onPause(){
		if (!NormalExit) {Save();}
	    super.onPause();
	}	
	
	@Override  
	public void onActivityResult(int requestCode, int resultCode, Intent data) {	 
			// ChangeLang runs for every result, before the request code is checked.
			AC.ChangeLang();
			if (requestCode == 77) {
				if (resultCode == Activity.RESULT_OK) {
					// The scan text is cleaned and trimmed, and empty results are ignored.
					// sqlEscapeString quotes the serial for the count query. The field is filled
					// even when a duplicate exists, because the message is only a warning.
					String contents = DB.CleanData(data.getStringExtra("SCAN_RESULT"));
					if (!contents.trim().equals("")) {
						String PSql="select count(Id) from ClientDevice where SN="+DatabaseUtils.sqlEscapeString(contents.trim());
						String count = DB.ExeWithValue(PSql);
						TXTSN.setText(contents.trim());
						if (!count.equals("0")) AC.Msgbox("هذا الجهاز مدخل مسبقا", "");
					}
				}
			}
	}

	
}
