/*
 * Shows where the representatives under the current supervisor are. Both buttons first check that
 * the logged-in id is an active supervisor who is also an agent, then read that agent's
 * representative ids from SupervisorRepresentative. BTNShow hands those ids to AC.DoLocation and
 * remembers them in AllReps. BTNShowAll instead opens a web page on DB.Path with the ids packed
 * into its query. Fill(Data) turns position records into table rows: reported representatives
 * first, then the ones left in AllReps without positions. Fill depends on BTNShow having filled
 * AllReps.
 */
package midelix.mkarmsoft.testsmallmultirep;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class LocationsFragment extends Fragment {
	private View rootView;
	private Button BTNShow,BTNShowAll;
	TableLayout TBL1;
	/**
	 * Parallel lists: one index describes one representative across RepId, Name, Time, Distance,
	 * Speed, Lat and Lng.
	 */
	List<String> RepId = new ArrayList<String>();
	List<String> Name = new ArrayList<String>();
	List<String> Time = new ArrayList<String>();
	List<String> Distance = new ArrayList<String>();
	List<String> Speed = new ArrayList<String>();
	List<String> Lat = new ArrayList<String>();
	List<String> Lng = new ArrayList<String>();
	/**
	 * Reassigned in onCreateView, which is what the buttons and Fill use.
	 */
	Main AC = (Main) getActivity();
	List<String> AllReps = new ArrayList<String>();


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		rootView = inflater.inflate(R.layout.locations, container, false);
		AC = (Main) getActivity();

		// The Lang 1 layout is inflated first and replaced only for Lang 2, so any other value
		// keeps the default layout.
		if (AC.Lang == 2) {
			rootView = inflater.inflate(R.layout.locations_en, container, false);
		}

		BTNShow = (Button) rootView.findViewById(R.id.BTNShow);
		BTNShowAll = (Button) rootView.findViewById(R.id.BTNShowAll);
		TBL1 = (TableLayout) rootView.findViewById(R.id.TBL1);

		BTNShow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reset on every press so Fill sees only the representatives of this request.
				AllReps = new ArrayList<String>();
				String Tmp = "";
				AC.GetMValue("Code");
				final String RepId = AC.GetMValue("Id");
				// A count of "0" means the user is not an active supervisor-agent, so only a
				// message is shown.
				if (DB.ExeWithValue("select count(Id) from Representative where Active=1 and IsSupervisor=1 and IsAgent=1 and Representative_Id=" + RepId).equals("0")){
					AC.Msgbox(getString(R.string.This_Feature_Is_For_Supervisors_Only),"");
				}else{
					// Only the first matching record is used, for its Id field, which serves as
					// the Agent_Id below.
					String[] RecTrans = DB.ExeQuery("select * from Representative where Active=1 and IsSupervisor=1 and IsAgent=1 and Representative_Id=" + RepId).split(DB.S2);
					if (!DB.ExeWithValue("SELECT count(Representative_Id) FROM SupervisorRepresentative where Agent_Id=" + DB.GetF(RecTrans[0], "Id",AC.Lang)).equals("0")){
						String[] Reps = DB.ExeQuery("SELECT Representative_Id FROM SupervisorRepresentative where Agent_Id=" + DB.GetF(RecTrans[0], "Id",AC.Lang)).split(DB.S2);
						for (int i=0;i < Reps.length;i++){
							// Each id is followed by DB.S2, e.g. ids 5 and 9 give "5" S2 "9" S2.
							Tmp = Tmp + DB.GetF(Reps[i],"Representative_Id",AC.Lang) + DB.S2;
							AllReps.add(DB.GetF(Reps[i],"Representative_Id",AC.Lang));
						}
						// Cuts one character off the end, which removes the trailing separator
						// when DB.S2 is a single character.
						Tmp = Tmp.substring(0,Tmp.length() - 1);
						// The same ids stay in AllReps, so Fill can list those that report no
						// position.
						AC.DoLocation(Tmp);
					}else {
						AC.Msgbox(getString(R.string.You_Don00t_Have_Any_Representative),"");
					}
				}
			}
		});

		BTNShowAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				String Tmp = "";
				String Code = AC.GetMValue("Code");
				final String RepId = AC.GetMValue("Id");
				if (DB.ExeWithValue("select count(Id) from Representative where Active=1 and IsSupervisor=1 and IsAgent=1 and Representative_Id=" + RepId).equals("0")){
					AC.Msgbox(getString(R.string.This_Feature_Is_For_Supervisors_Only),"");
				}else{
					String[] RecTrans = DB.ExeQuery("select * from Representative where Active=1 and IsSupervisor=1 and IsAgent=1 and Representative_Id=" + RepId).split(DB.S2);
					if (!DB.ExeWithValue("SELECT count(Representative_Id) FROM SupervisorRepresentative where Agent_Id=" + DB.GetF(RecTrans[0], "Id",AC.Lang)).equals("0")){
						String[] Reps = DB.ExeQuery("SELECT Representative_Id FROM SupervisorRepresentative where Agent_Id=" + DB.GetF(RecTrans[0], "Id",AC.Lang)).split(DB.S2);
						for (int i=0;i < Reps.length;i++){
							// Here each id is prefixed with "-", e.g. ids 5 and 9 give "-5-9".
							Tmp = Tmp + "-" + DB.GetF(Reps[i],"Representative_Id",AC.Lang);
						}
						Intent i = new Intent(Intent.ACTION_VIEW);
						// The Id parameter is RepId-Company-Code-DeviceId-Lang followed by Tmp.
						// For example RepId 3, Company 1, Code C, device D, Lang 2 and ids 5, 9
						// give "Id=3-1-C-D-2-5-9".
						i.setData(Uri.parse(DB.Path + "MobileRepLoc.aspx?Id=" + RepId + "-" + AC.GetMValue("Company") + "-" + Code + "-" + AC.DeviceId() + "-" + AC.Lang + Tmp));
						startActivity(i);
					}else {
						AC.Msgbox(getString(R.string.You_Don00t_Have_Any_Representative),"");
					}
				}
			}
		});
		
		AC.setTitle(getString(R.string.Representatives_Locations));
		return rootView;
	}
	
	/**
	 * Data holds records separated by DB.S3, each with fields separated by DB.S2: id, time,
	 * latitude, longitude, speed. An empty or blank Data lists only the representatives left in
	 * AllReps.
	 */
	public void Fill(String Data) {
		// Clear Rows First
		int childCount = TBL1.getChildCount();
		// Remove all rows except the first two
        if (childCount > 1) {
        	// Keeps the first two rows of the table and removes everything after them, so repeated
        	// calls do not stack rows.
        	TBL1.removeViews(2, childCount - 2);
        }
		
        LocationManager locationManager = (LocationManager) AC.getSystemService(Context.LOCATION_SERVICE);
        // Uses the last GPS fix as "my" position. The string "0" marks that there is no fix, so
        // distances become "-".
        Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        String MyLat = "0";
        String MyLng = "0";
        if (location!=null && location.getLatitude()!=0 && location.getLongitude()!=0){
        	MyLat = String.valueOf(location.getLatitude());
        	MyLng = String.valueOf(location.getLongitude());
        }
        
        // Fresh lists on every call so the rows reflect only this Data.
        RepId = new ArrayList<String>();
        Name = new ArrayList<String>();
    	Time = new ArrayList<String>();
    	Distance = new ArrayList<String>();
    	Speed = new ArrayList<String>();
    	Lat = new ArrayList<String>();
    	Lng = new ArrayList<String>();
		if (Data.trim().length() > 0){
			String[] Arr = Data.split(DB.S3);
			for (int i=0;i < Arr.length;i++){
				String[] R = Arr[i].split(DB.S2);
				// Removing each reporting id from AllReps leaves only those without a position.
				// AllReps is not refilled here, so those ids stay removed until BTNShow is pressed
				// again.
				AllReps.remove(R[0]);
				RepId.add(R[0]);
				// The name column is Name for Lang 1 and NameLNG2 otherwise; the id is escaped
				// with sqlEscapeString.
				Name.add(DB.ExeWithValue("select " + (AC.Lang == 1 ? "Name" : "NameLNG2") + " from Representative where id=" + DatabaseUtils.sqlEscapeString(R[0])));
				Time.add(DB.FormatDate9(R[1]));
				if (MyLat.equals("0") || MyLng.equals("0")){
					Distance.add("-");
				}
				else{
					// Distance from the last fix to the reported point, rounded by DB.Round2 to 0
					// decimals.
					Distance.add(DB.Round2(DB.distance(Double.valueOf(MyLat), Double.valueOf(MyLng), Double.valueOf(R[2]), Double.valueOf(R[3])), 0));
				}
				Speed.add(R[4]);
				Lat.add(R[2]);
				Lng.add(R[3]);
			}
		}
		// Add AllReps which means representatives without positions to the List
		for (int i=0;i < AllReps.size();i++){
			// Placeholders: "-" for the text cells and "0" for the coordinates, which disables the
			// Navigate button below.
			RepId.add(AllReps.get(i));
			Name.add(DB.ExeWithValue("select " + (AC.Lang == 1 ? "Name" : "NameLNG2") + " from Representative where id=" + AllReps.get(i)));
			Time.add("-");
			Distance.add("-");
			Speed.add("-");
			Lat.add("0");
			Lng.add("0");
		}
		// Create Rows
        TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT, 1);
		// Each representative adds two rows: one for the data and one for its Navigate button.
		for(int i=0;i < RepId.size();i++){
			TableRow TRW = new TableRow(AC);
			TextView TV;
        	TRW.setGravity(Gravity.CENTER_HORIZONTAL);
            TRW.setLayoutParams(params);
            // Cell order depends on the language direction
			if (AC.Lang == 1){
				// Lang 1 orders the cells Time, Speed, Distance, Name; Lang 2 uses the mirror
				// order. Any other Lang leaves the data row empty.
				TV  = new TextView(AC); TV.setBackgroundResource(R.drawable.back); TV.setPadding(10, 10, 10, 10); TV.setGravity(Gravity.CENTER); TV.setText(Time.get(i)); TV.setLayoutParams(params); TRW.addView(TV);
				TV  = new TextView(AC); TV.setBackgroundResource(R.drawable.back); TV.setPadding(10, 10, 10, 10); TV.setGravity(Gravity.CENTER); TV.setText(Speed.get(i)); TV.setLayoutParams(params); TRW.addView(TV);
				TV  = new TextView(AC); TV.setBackgroundResource(R.drawable.back); TV.setPadding(10, 10, 10, 10); TV.setGravity(Gravity.CENTER); TV.setText(Distance.get(i)); TV.setLayoutParams(params); TRW.addView(TV);
				TV  = new TextView(AC); TV.setBackgroundResource(R.drawable.back); TV.setPadding(10, 10, 10, 10); TV.setGravity(Gravity.CENTER); TV.setText(Name.get(i)); TV.setLayoutParams(params); TRW.addView(TV);
			}else{
				if (AC.Lang == 2){
					TV  = new TextView(AC); TV.setBackgroundResource(R.drawable.back); TV.setPadding(10, 10, 10, 10); TV.setGravity(Gravity.CENTER); TV.setText(Name.get(i)); TV.setLayoutParams(params); TRW.addView(TV);
					TV  = new TextView(AC); TV.setBackgroundResource(R.drawable.back); TV.setPadding(10, 10, 10, 10); TV.setGravity(Gravity.CENTER); TV.setText(Distance.get(i)); TV.setLayoutParams(params); TRW.addView(TV);
					TV  = new TextView(AC); TV.setBackgroundResource(R.drawable.back); TV.setPadding(10, 10, 10, 10); TV.setGravity(Gravity.CENTER); TV.setText(Speed.get(i)); TV.setLayoutParams(params); TRW.addView(TV);
					TV  = new TextView(AC); TV.setBackgroundResource(R.drawable.back); TV.setPadding(10, 10, 10, 10); TV.setGravity(Gravity.CENTER); TV.setText(Time.get(i)); TV.setLayoutParams(params); TRW.addView(TV);
				}
			}
			TBL1.addView(TRW);
			// Next Line to make Btn go under
			TRW = new TableRow(AC);
        	TRW.setGravity(Gravity.CENTER_HORIZONTAL);
            TRW.setLayoutParams(params);
            // Navigate Button
			Button B = new  Button(AC); B.setPadding(10, 10, 10, 10); B.setGravity(Gravity.CENTER); B.setText(getString(R.string.Navigate)); B.setLayoutParams(params);
			// A final copy of i so the click listener can read this row's coordinates.
			final int ii = i;
			B.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v){
					// For example Lat 35.1 and Lng 44.2 give "geo:35.1,44.2?z=16&q=35.1,44.2", a
					// map zoomed to 16 with a pin at that point.
					Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("geo:" + Lat.get(ii) + "," + Lng.get(ii) + "?z=" + "16" + "&q=" + Lat.get(ii) + "," + Lng.get(ii)));
					startActivity(intent);
				}
			});
			// Only the exact string "0" disables the button, which matches the placeholders above,
			// while a value like "0.0" does not.
			if (Lat.get(i).equals("0") || Lng.get(i).equals("0")){
				B.setEnabled(false);
			}
			else{
				B.setEnabled(true);
			}
			
			TRW.addView(B);
			TBL1.addView(TRW);
		}

	}

}
