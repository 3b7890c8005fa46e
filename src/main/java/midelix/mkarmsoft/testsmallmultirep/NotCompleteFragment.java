/*
 * Shows today's unvisited expected client visits for a chosen representative as a list. The
 * spinner and the parallel Rep list are built once in onCreateView, and every selection change
 * calls Fill. Fill builds each row's text, a highlight flag and a client id, then orders the rows
 * as a nearest-first walk from the last known GPS fix. BTNLoc asks for a fresh GPS fix behind a
 * progress dialog, and MyLocationListener rebuilds the same rows from that fix. The ClientId field
 * is shared, so a row click always opens whichever ordering was built last.
 */
package midelix.mkarmsoft.testsmallmultirep;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NotCompleteFragment extends Fragment {
	View rootView;
	Main AC;

	Spinner COMRep;
	LinearLayout LAYRep;

	ListView LSTItem;
	/**
	 * Holds one client id per list row, in the same order as the rows. It is a field rather than a
	 * local so that the click listener set in Fill also sees the reordering done by
	 * onLocationChanged, which sets no click listener of its own.
	 */
	private String [] ClientId;
	Button BTNLoc;
	Button BTNMap;
	TextView LBLCount;
	SimpleDateFormat sdf;
	String YY;
	String MM;
	String DD;

	/**
	 * Holds representative Ids in the same order as the spinner entries, so the spinner's selected
	 * position indexes straight into it.
	 */
	List<String> Rep = new ArrayList<String>();

	/**
	 * Created by BTNLoc and closed by the listener, by its Cancel button or by onDestroyView.
	 */
	ProgressDialog StatDLGData;
	/**
	 * Zero minimum distance and time let the first available fix trigger the callback, and the
	 * listener unregisters itself after that one fix.
	 */
	private long MINIMUM_DISTANCE_CHANGE_FOR_UPDATES = 0; // in Meters
	private long MINIMUM_TIME_BETWEEN_UPDATES = 0; // in Milliseconds
	/**
	 * Only assigned when BTNLoc is clicked, which is why onDestroyView checks it for null.
	 */
	protected LocationManager locationManager2;
	private MyLocationListener MyListener2;
	public NotCompleteFragment(){
		// A single listener instance is created so the same object is passed to
		// requestLocationUpdates and to every removeUpdates call, since removal matches by
		// instance.
		MyListener2 = new MyLocationListener();
	}

	@Override
	public void onDestroyView() {
		// Removing pending GPS updates stops a late fix from calling into list views and a dialog
		// that no longer belong to a live view.
		if (locationManager2 != null)
			locationManager2.removeUpdates(MyListener2);
		if (StatDLGData != null && StatDLGData.isShowing())
			StatDLGData.dismiss();
		super.onDestroyView();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		AC=(Main) getActivity();
		// The default layout is inflated first and replaced by the _en layout when Lang is 2; both
		// must define the same view ids.
		rootView = inflater.inflate(R.layout.notcomplete, container, false);
		AC=(Main) getActivity();
		if (AC.Lang==2)
			rootView = inflater.inflate(R.layout.notcomplete_en, container, false);


		LAYRep = (LinearLayout) rootView.findViewById(R.id.LAYRep);
		COMRep = (Spinner) rootView.findViewById(R.id.COMRep);

		List<String> list = new ArrayList<String>();
		// Active non-agent representatives with a nonzero Id. The loop keeps only the row whose Id
		// equals the signed-in Id, so the list starts with at most one entry. If nothing matches,
		// Rep stays empty, and Fill's count query fails inside its try and shows the update-data
		// message.
		String[] RecReps = DB.ExeQuery (
				"select * from Representative where IsAgent=0 and Id<>0 and Active=1")
				.split(DB.S2);
				for (int i = 0; i < RecReps.length; i++) {
					if (DB.GetF (RecReps [i], "Id", AC.Lang).equals(AC.GetMValue("Id"))){
						list.add(DB.GetF (RecReps [i], "Name", AC.Lang));
						Rep.add(DB.GetF (RecReps [i], "Id", AC.Lang));
						break;
					}					
				}

				// Installed now so the spinner shows the user's own entry even when the supervisor
				// branch below is skipped.
				final ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(AC, android.R.layout.simple_spinner_item, list);

				dataAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

				COMRep.setAdapter(dataAdapter);
				COMRep.setSelection(0);

				String RepId=AC.GetMValue("Id");
		// A count of "0" active supervisor-agent rows pointing at the signed-in Id hides the
		// picker layout, so the user only ever sees their own visits.
		if (DB.ExeWithValue("select count(Id) from Representative where Active=1 and IsSupervisor=1 and IsAgent=1 and Representative_Id="+RepId)
				.equals("0")){
				LAYRep.setVisibility(View.GONE);	
			}
			else{
				// Only the first matching agent row's Id is used for the supervision lookups
				// below.
				String[] RecTrans = DB.ExeQuery (
						"select * from Representative where Active=1 and IsSupervisor=1 and IsAgent=1 and Representative_Id="+RepId)
						.split(DB.S2);
				if (!DB.ExeWithValue("SELECT count(Representative_Id) FROM SupervisorRepresentative where Agent_Id="+DB.GetF (RecTrans [0], "Id", AC.Lang)
						).equals("0")){
					// Adds each representative linked to that agent by exactly one
					// SupervisorRepresentative row, skipping Ids already present such as the
					// user's own. Names and Ids are appended together to keep Rep aligned with
					// spinner positions. For example, own Id 5 plus linked Ids 7 and 9 gives the
					// spinner entries own, 7, 9 and Rep ["5","7","9"].
					for (int i = 0; i < RecReps.length; i++) {
						if (DB.ExeWithValue("SELECT count(Representative_Id) FROM SupervisorRepresentative where Representative_Id="+DB.GetF (RecReps [i], "Id", AC.Lang)+" and Agent_Id="+DB.GetF (RecTrans [0], "Id", AC.Lang)
								).equals("1") && ! Rep.contains(DB.GetF (RecReps [i], "Id", AC.Lang))){
							list.add(DB.GetF (RecReps [i], "Name", AC.Lang));
							Rep.add(DB.GetF (RecReps [i], "Id", AC.Lang));
						}
					}
					// The adapter is replaced so the spinner shows the extended list; position 0
					// remains the user's own entry when it was found.
					final ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(AC, android.R.layout.simple_spinner_item, list);

					dataAdapter1
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

					COMRep.setAdapter(dataAdapter1);
					COMRep.setSelection(0);
				}
			}
		
		

		COMRep.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View v, int position, long id) 
			{				
				Fill();
			}

			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		BTNLoc = (Button) rootView.findViewById(R.id.BTNLoc);
		BTNMap = (Button) rootView.findViewById(R.id.BTNMap);
		LBLCount = (TextView) rootView.findViewById(R.id.LBLCount);
		LSTItem = (ListView) rootView.findViewById(R.id.LSTItem);
		// Fill reads LSTItem, LBLCount, BTNLoc and BTNMap, so this call has to come after all four
		// are looked up.
		Fill();

		BTNLoc.setOnClickListener(new View.OnClickListener() {
			public void onClick(View V) {
				// Stored in the field so the Cancel button, the listener and onDestroyView can all
				// remove this same registration.
				locationManager2 = (LocationManager) AC.getSystemService(Context.LOCATION_SERVICE);
				// With GPS off, only a message is shown; no updates are requested and no dialog
				// opens.
				if (!locationManager2.isProviderEnabled(
						LocationManager.GPS_PROVIDER
						)
						) {
					AC.Msgbox(
							getString(R.string.The_System_Couldn00t_Get_The_Location0000Please_Turn_On_The_GPS)
							, "");
				} 
				else {
					locationManager2.requestLocationUpdates(
							LocationManager.GPS_PROVIDER,
							MINIMUM_TIME_BETWEEN_UPDATES,
							MINIMUM_DISTANCE_CHANGE_FOR_UPDATES,
							MyListener2
							);
					StatDLGData = new ProgressDialog(AC);
					StatDLGData.setMessage(
							getString(R.string.Please_Wait_Until_Getting_Your_Location)
							);
					// The back key cannot close the dialog. Only Cancel can, and it removes the
					// updates first so no later fix rebuilds the list.
					StatDLGData.setCancelable(false);
					StatDLGData.setButton(
							DialogInterface.BUTTON_NEGATIVE,
							getString(R.string.Cancel),
							new DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface dialog,
										int which) {
									locationManager2.removeUpdates(MyListener2);
									dialog.dismiss();
								}
							});
					StatDLGData.show();
				}
			}
		}); 

		BTNMap.setOnClickListener(new View.OnClickListener() {
			public void onClick(View V) {
				// Sends the last known GPS position when GPS is enabled and both coordinates are
				// nonzero, otherwise "0" for each.
				LocationManager locationManager = (LocationManager) AC.getSystemService(Context.LOCATION_SERVICE);
				String Lat2="0";
				String Lng2="0";
				if (locationManager.isProviderEnabled( LocationManager.GPS_PROVIDER)) {
					Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
					if (location != null && location.getLatitude()!=0 && location.getLongitude()!=0){
						Lat2=String.valueOf(location.getLatitude());
						Lng2=String.valueOf(location.getLongitude());
					}
				}

				String Code=AC.GetMValue("Code");
				String RepId=AC.GetMValue("Id");
				Intent i = new Intent(Intent.ACTION_VIEW);
				// The Id parameter joins the signed-in Id, Company, Code, device id, latitude,
				// longitude and Lang with hyphens. Without a fix it ends in -0-0- followed by the
				// language number. It uses the signed-in Id, not the spinner selection.
				i.setData(Uri.parse(DB.Path+"MobileGetUnachievedClientsLoc.aspx?Id="+RepId+"-"+AC.GetMValue("Company")+"-"+Code+"-"+AC.DeviceId()+"-"+Lat2+"-"+Lng2+"-"+AC.Lang));
				startActivity(i);
			}
		}); 
		
		// The title is the first entry of the nav_drawer_items1 array.
		AC.setTitle(getResources().getStringArray(R.array.nav_drawer_items1)[0]);
		return rootView;
	}

	private void Fill(){
		// A HighLightNonBuyersDays setting of 0 turns off highlighting of clients without recent
		// sales.
		int HighLightNonBuyersDays=Integer.parseInt(DB.ExeWithValue("select HighLightNonBuyersDays from Setting where Id=1"));
		// The adapter is cleared first, so a zero count or a failed query leaves an empty list.
		LSTItem.setAdapter(null);
		LocationManager locationManager = (LocationManager) AC.getSystemService(Context.LOCATION_SERVICE);
		Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		String Lng="0";
		String Lat="0";
		// A missing fix, or a coordinate of exactly zero, leaves both values at "0", which skips
		// the distance ordering below.
		if (location != null && location.getLatitude()!=0 && location.getLongitude()!=0){
			Lat = String.valueOf(location.getLatitude());
			Lng = String.valueOf(location.getLongitude());
		}
		// Today's year, month and day are matched against the TheDateYear, TheDateMonth and
		// TheDateDay columns.
		Date netDate = new Date();
		sdf=new SimpleDateFormat("yyyy");
		YY=DB.CleanNo(sdf.format(netDate));
		sdf=new SimpleDateFormat("MM");
		MM=DB.CleanNo(sdf.format(netDate));
		sdf=new SimpleDateFormat("dd");
		DD=DB.CleanNo(sdf.format(netDate));
		String count;
		try{
		// Counts the selected representative's unvisited visits for today whose client is active
		// and not hidden by HidePath or HideTempPath. Any exception, including an empty Rep, shows
		// a message and returns.
		count=DB.ExeWithValue("select count(Client_Id) from ExpectedDialyVisit where Representative_Id="+Rep.get(COMRep.getSelectedItemPosition())+" and IsVisited=0 and TheDateYear="+YY+" and TheDateMonth="+MM+" and TheDateDay="+DD+" and (select Active from Client where Id2=Client_Id2)=1 and (select HidePath from Client where Id2=Client_Id2)=0" +
				" and (select HideTempPath from Client where Id2=Client_Id2)=0");
		}
		catch (Exception ex){
			AC.Msgbox(getString(R.string.An_Error_Occurred00000_Please_Update_Data), "");
			return;
		}
		LBLCount.setText(getString(R.string.Count)+" "+count);
		// Both buttons start disabled and are enabled only when there is at least one visit.
		BTNLoc.setEnabled(false);
		BTNMap.setEnabled(false);
		
		if (!count.equals("0")){
			BTNLoc.setEnabled(true);
			BTNMap.setEnabled(true);
			String [] RecExpectedDialyVisits;
			// The sort below uses count as the array length, so this WHERE clause has to stay
			// identical to the count query's.
			RecExpectedDialyVisits=DB.ExeQuery("select Client_Id,Client_Id2,Comment,SalesDelivery from ExpectedDialyVisit where Representative_Id="+Rep.get(COMRep.getSelectedItemPosition())+" and IsVisited=0 and TheDateYear="+YY+" and TheDateMonth="+MM+" and TheDateDay="+DD+"" +
					" and (select Active from Client where Id2=Client_Id2)=1 and (select HidePath from Client where Id2=Client_Id2)=0" +
					" and (select HideTempPath from Client where Id2=Client_Id2)=0").split(DB.S2);
			// The clones only provide arrays of the right length; the loop overwrites every slot.
			String [] LocLng = RecExpectedDialyVisits.clone();
			String [] LocLat = RecExpectedDialyVisits.clone();
			ClientId = RecExpectedDialyVisits.clone();
			String [] CCC = RecExpectedDialyVisits.clone();


			for (int i = 0; i < RecExpectedDialyVisits.length; i++){
				// A Client_Id of "0" falls back to Client_Id2.
				if (DB.GetF (RecExpectedDialyVisits [i], "Client_Id", AC.Lang).equals("0")){
					ClientId[i]=DB.GetF (RecExpectedDialyVisits [i], "Client_Id2", AC.Lang);
				}
				else{
					ClientId[i]=DB.GetF (RecExpectedDialyVisits [i], "Client_Id", AC.Lang);
				}
				String Sql;
				// Ids of exactly 36 characters are looked up as a quoted Id2, all others as a
				// numeric Id; only the first returned record is used.
				if (ClientId[i].length()!=36)
					Sql="select * from client where Id="+ClientId[i];
				else
					Sql="select * from client where Id2='"+ClientId[i]+"'";
				String RecClient= DB.ExeQuery(Sql).split(DB.S2)[0];
				LocLng[i]=DB.GetF (RecClient, "Longitude", AC.Lang);
				LocLat[i]=DB.GetF (RecClient, "Latitude", AC.Lang);

				// Lang 1 reads the Name columns, any other value reads NameLNG2. The governorate
				// is reached through the chain region, city, governorate.
				String Type=DB.ExeWithValue("select "+((AC.Lang==1)?"Name":"NameLNG2")+" from ClientType where Id=" +
						DB.GetF(RecClient,"ClientType_Id",AC.Lang));

				String CityId=DB.ExeWithValue("select City_Id from Region where Id=" +
						DB.GetF(RecClient,"Region_Id",AC.Lang));
				
				String GovernorateId=DB.ExeWithValue("select Governorate_Id from City where Id=" +
						CityId);

				String Region=DB.ExeWithValue("select "+((AC.Lang==1)?"Name":"NameLNG2")+" from Region where Id=" +
						DB.GetF(RecClient,"Region_Id",AC.Lang));

				String City=DB.ExeWithValue("select "+((AC.Lang==1)?"Name":"NameLNG2")+" from City where Id=" +
						CityId);				

				String Governorate=DB.ExeWithValue("select "+((AC.Lang==1)?"Name":"NameLNG2")+" from Governorate where Id=" +
						GovernorateId);				

				String Comment=DB.GetF (RecExpectedDialyVisits [i], "Comment", AC.Lang).replace (DB.LF,"\n");

				// A non-empty SalesDelivery adds the Deliver_Invoice text and its value, on a new
				// line only when the comment already has text. For example, an empty comment with
				// SalesDelivery 105 gives "<Deliver_Invoice> 105".
				if (!DB.GetF (RecExpectedDialyVisits [i], "SalesDelivery", AC.Lang).equals("")){
					if (!Comment.trim().equals(""))
						Comment=Comment+"\n";
					Comment=Comment+getString(R.string.Deliver_Invoice) +" "+ DB.GetF (RecExpectedDialyVisits [i], "SalesDelivery", AC.Lang);
				}

				// The flag is "1" once now is later than the last sale plus the setting's days.
				// For example, a last sale at day 1 noon with a setting of 10 is flagged after day
				// 11 noon.
				if (HighLightNonBuyersDays==0)
					CCC[i]="0";
				else{
					Date LastSale=DB.FormatDate5(DB.GetF (RecClient, "LastSaleDateYear", AC.Lang),
							DB.GetF (RecClient, "LastSaleDateMonth", AC.Lang),
							DB.GetF (RecClient, "LastSaleDateDay", AC.Lang),
							DB.GetF (RecClient, "LastSaleDateHour", AC.Lang),
							DB.GetF (RecClient, "LastSaleDateMinute", AC.Lang),
							DB.GetF (RecClient, "LastSaleDateSecond", AC.Lang),
							DB.GetF (RecClient, "LastSaleDateMSecond", AC.Lang));

					LastSale=DB.AddDays(LastSale, HighLightNonBuyersDays);
					Date MyDate=new Date();
					if (MyDate.getTime()>LastSale.getTime())
						CCC[i]="1";
					else
						CCC[i]="0";
				}

				// Row text is a leading blank line, then "type / name", then "governorate - city -
				// region", then the comment and a trailing blank line.
				RecExpectedDialyVisits [i]="\n"+Type+" / "+DB.GetF (RecClient, "Name", AC.Lang)+"\n"+
						Governorate+" - "+	City+" - "+Region+"\n"
						+Comment+"\n\n";
			}

			// Order the visits by walking from the current location to the nearest remaining client
			if (!(Lat.equals("0") || Lng.equals("0"))){
				Double MDist=0.0;
				for (int I=0 ; I <= Integer.parseInt(count)-2 ; I++){
					MDist=DB.distance(Double.valueOf(Lat), Double.valueOf(Lng), Double.valueOf(LocLat[I]), Double.valueOf(LocLng[I]));
					int Pos=I;
					for (int J=I+1 ; J <= Integer.parseInt(count)-1 ; J++){
						if (MDist>DB.distance(Double.valueOf(Lat), Double.valueOf(Lng), Double.valueOf(LocLat[J]), Double.valueOf(LocLng[J]))){
							MDist=DB.distance(Double.valueOf(Lat), Double.valueOf(Lng), Double.valueOf(LocLat[J]), Double.valueOf(LocLng[J]));
							Pos=J;
						}	
					}
					if (I!=Pos){
						String Tmp=RecExpectedDialyVisits[I];
						RecExpectedDialyVisits[I]=RecExpectedDialyVisits[Pos];
						RecExpectedDialyVisits[Pos]=Tmp;

						Tmp=ClientId[I];
						ClientId[I]=ClientId[Pos];
						ClientId[Pos]=Tmp;

						Tmp=CCC[I];
						CCC[I]=CCC[Pos];
						CCC[Pos]=Tmp;

						Tmp=LocLng[I];
						LocLng[I]=LocLng[Pos];
						LocLng[Pos]=Tmp;

						Tmp=LocLat[I];
						LocLat[I]=LocLat[Pos];
						LocLat[Pos]=Tmp;
					}	
					// The current point moves to the client just placed, so the next pick is
					// nearest to it. For example, from a start with A at 5 km, B at 1 km and C at
					// 2 km, B comes first, and then distances measured from B decide between A and
					// C.
					Lng = LocLng[I];
					Lat = LocLat[I];
				}
			}

			// The row texts and highlight flags are passed in the same order. A click stores the
			// row's client id and a VisitId of "0" under "Main" and then calls displayView(21,"").
			LSTItem.setAdapter(new ListAdapterClient(AC, RecExpectedDialyVisits, CCC));
			LSTItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
					AC.WriteValue("Main", "ClientId", ClientId[position]);
					AC.WriteValue("Main", "VisitId", "0");
					AC.displayView(21,"");
				}
			});
		}
	}

	/**
	 * Rebuilds the same rows as Fill, but starts the nearest-first walk from a fresh fix. Its rows
	 * show city and region without the governorate, and it leaves the count label, the buttons and
	 * the click listener untouched.
	 */
	private class MyLocationListener implements LocationListener {
		@Override
		public void onLocationChanged(Location location) {
			int HighLightNonBuyersDays=Integer.parseInt(DB.ExeWithValue("select HighLightNonBuyersDays from Setting where Id=1"));
			// Unregistering first means only this one fix is handled.
			locationManager2.removeUpdates(MyListener2);
			String Lng = String.valueOf(location.getLongitude());
			String Lat = String.valueOf(location.getLatitude());
			Date netDate = new Date();
			sdf=new SimpleDateFormat("yyyy");
			YY=DB.CleanNo(sdf.format(netDate));
			sdf=new SimpleDateFormat("MM");
			MM=DB.CleanNo(sdf.format(netDate));
			sdf=new SimpleDateFormat("dd");
			DD=DB.CleanNo(sdf.format(netDate));
			String count=DB.ExeWithValue("select count(Client_Id) from ExpectedDialyVisit where Representative_Id="+Rep.get(COMRep.getSelectedItemPosition())+" and IsVisited=0 and TheDateYear="+YY+" and TheDateMonth="+MM+" and TheDateDay="+DD+" and (select Active from Client where Id2=Client_Id2)=1 and (select HidePath from Client where Id2=Client_Id2)=0" +
					" and (select HideTempPath from Client where Id2=Client_Id2)=0");

			String [] RecExpectedDialyVisits;
			RecExpectedDialyVisits=DB.ExeQuery("select Client_Id,Client_Id2,Comment,SalesDelivery from ExpectedDialyVisit where Representative_Id="+Rep.get(COMRep.getSelectedItemPosition())+" and IsVisited=0 and TheDateYear="+YY+" and TheDateMonth="+MM+" and TheDateDay="+DD+"" +
					" and (select Active from Client where Id2=Client_Id2)=1 and (select HidePath from Client where Id2=Client_Id2)=0" +
					" and (select HideTempPath from Client where Id2=Client_Id2)=0").split(DB.S2);
			String [] LocLng = RecExpectedDialyVisits.clone();
			String [] LocLat = RecExpectedDialyVisits.clone();
			// Overwriting the shared field keeps the click listener installed by Fill in step with
			// the reordered rows.
			ClientId = RecExpectedDialyVisits.clone();
			String [] CCC = RecExpectedDialyVisits.clone();

			for (int i = 0; i < RecExpectedDialyVisits.length; i++){
				if (DB.GetF (RecExpectedDialyVisits [i], "Client_Id", AC.Lang).equals("0")){
					ClientId[i]=DB.GetF (RecExpectedDialyVisits [i], "Client_Id2", AC.Lang);
				}
				else{
					ClientId[i]=DB.GetF (RecExpectedDialyVisits [i], "Client_Id", AC.Lang);
				}
				String Sql;
				if (ClientId[i].length()!=36)
					Sql="select * from client where Id="+ClientId[i];
				else
					Sql="select * from client where Id2='"+ClientId[i]+"'";
				String RecClient= DB.ExeQuery(Sql).split(DB.S2)[0];
				LocLng[i]=DB.GetF (RecClient, "Longitude", AC.Lang);
				LocLat[i]=DB.GetF (RecClient, "Latitude", AC.Lang);

				String Type=DB.ExeWithValue("select "+((AC.Lang==1)?"Name":"NameLNG2")+" from ClientType where Id=" +
						DB.GetF(RecClient,"ClientType_Id",AC.Lang));

				String CityId=DB.ExeWithValue("select City_Id from Region where Id=" +
						DB.GetF(RecClient,"Region_Id",AC.Lang));

				String Region=DB.ExeWithValue("select "+((AC.Lang==1)?"Name":"NameLNG2")+" from Region where Id=" +
						DB.GetF(RecClient,"Region_Id",AC.Lang));

				String City=DB.ExeWithValue("select "+((AC.Lang==1)?"Name":"NameLNG2")+" from City where Id=" +
						CityId);				

				String Comment=DB.GetF (RecExpectedDialyVisits [i], "Comment", AC.Lang).replace (DB.LF,"\n");

				if (!DB.GetF (RecExpectedDialyVisits [i], "SalesDelivery", AC.Lang).equals("")){
					if (!Comment.trim().equals(""))
						Comment=Comment+"\n";
					Comment=Comment+getString(R.string.Deliver_Invoice) +" "+ DB.GetF (RecExpectedDialyVisits [i], "SalesDelivery", AC.Lang);
				}

				if (HighLightNonBuyersDays==0)
					CCC[i]="0";
				else{
					Date LastSale=DB.FormatDate5(DB.GetF (RecClient, "LastSaleDateYear", AC.Lang),
							DB.GetF (RecClient, "LastSaleDateMonth", AC.Lang),
							DB.GetF (RecClient, "LastSaleDateDay", AC.Lang),
							DB.GetF (RecClient, "LastSaleDateHour", AC.Lang),
							DB.GetF (RecClient, "LastSaleDateMinute", AC.Lang),
							DB.GetF (RecClient, "LastSaleDateSecond", AC.Lang),
							DB.GetF (RecClient, "LastSaleDateMSecond", AC.Lang));

					LastSale=DB.AddDays(LastSale, HighLightNonBuyersDays);
					Date MyDate=new Date();
					if (MyDate.getTime()>LastSale.getTime())
						CCC[i]="1";
					else
						CCC[i]="0";
				}

				RecExpectedDialyVisits [i]="\n"+Type+" / "+DB.GetF (RecClient, "Name", AC.Lang)+"\n"+
						City+" - "+	Region+"\n"
						+Comment+"\n\n";
			}

			// Order the visits by walking from the current location to the nearest remaining client
			if (!(Lat.equals("0") || Lng.equals("0"))){
				Double MDist=0.0;
				for (int I=0 ; I <= Integer.parseInt(count)-2 ; I++){
					MDist=DB.distance(Double.valueOf(Lat), Double.valueOf(Lng), Double.valueOf(LocLat[I]), Double.valueOf(LocLng[I]));
					int Pos=I;
					for (int J=I+1 ; J <= Integer.parseInt(count)-1 ; J++){
						if (MDist>DB.distance(Double.valueOf(Lat), Double.valueOf(Lng), Double.valueOf(LocLat[J]), Double.valueOf(LocLng[J]))){
							MDist=DB.distance(Double.valueOf(Lat), Double.valueOf(Lng), Double.valueOf(LocLat[J]), Double.valueOf(LocLng[J]));
							Pos=J;
						}	
					}
					if (I!=Pos){
						String Tmp=RecExpectedDialyVisits[I];
						RecExpectedDialyVisits[I]=RecExpectedDialyVisits[Pos];
						RecExpectedDialyVisits[Pos]=Tmp;

						Tmp=ClientId[I];
						ClientId[I]=ClientId[Pos];
						ClientId[Pos]=Tmp;

						Tmp=CCC[I];
						CCC[I]=CCC[Pos];
						CCC[Pos]=Tmp;

						Tmp=LocLng[I];
						LocLng[I]=LocLng[Pos];
						LocLng[Pos]=Tmp;

						Tmp=LocLat[I];
						LocLat[I]=LocLat[Pos];
						LocLat[Pos]=Tmp;
					}	
					Lng = LocLng[I];
					Lat = LocLat[I];
				}
			}

			LSTItem.setAdapter(new ListAdapterClient(AC, RecExpectedDialyVisits, CCC));			
			// Closes the dialog that BTNLoc opened.
			StatDLGData.dismiss();
		}

		@Override
		public void onStatusChanged(String s, int i, Bundle b) {

		}

		@Override
		public void onProviderDisabled(String s) {
			// Updates stop when the provider is disabled, but the dialog stays up until Cancel is
			// pressed.
			locationManager2.removeUpdates(MyListener2);
		}

		@Override
		public void onProviderEnabled(String s) {
			// A provider being enabled also ends the request, with the same effect on the dialog
			// as onProviderDisabled.
			locationManager2.removeUpdates(MyListener2);
		}
	}
}
