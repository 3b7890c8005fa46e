/*
 * Shows a form for entering a new client and keeps its contents in the host activity's "Client"
 * value store, so the form can be left and later refilled. onCreateView inflates a layout chosen
 * by AC.Lang and fills each spinner from DB queries, with a "---" entry whose id is "0" at the
 * head. It preselects the stored client values and chains Governorate to City to Region through
 * selection listeners. BTNAdd validates the form, then saves and navigates. BTNPic saves without
 * validation and moves to the picture screen. onPause saves only when neither button has set
 * NormalExit.
 */
package midelix.mkarmsoft.testsmallmultirep;

import android.app.Fragment;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class AddClientFragment extends Fragment {
    View rootView;
    EditText TXTName, TXTPhone, TXTMobile, TXTManager, TXTAddress, TXTComment, TXTEmail, TXTPharmacy, TXTDoctorName;
    TextView TXTPharmacy2, TXTDoctorName2;
	Spinner COMGovernorate,COMRep, COMCity, COMRegion, COMClass, COMType, COMPrice, COMTitle, COMPosition;
	Button BTNAdd, BTNCancel, BTNPic;
	String myValue1, myValue2;
	TextView LBLPrice, LBLRep, COMTitle2, COMPosition2;

	/**
	 * Each id list runs parallel to the display names in the matching spinner's adapter, and index
	 * 0 is always "0" for the "---" entry. A selected position therefore maps straight to an id,
	 * and "0" means nothing has been chosen. The lists are replaced, not cleared, each time their
	 * spinner is refilled.
	 */
	List<String> Rep = new ArrayList<String>();
	List<String> Governorate = new ArrayList<String>();
	List<String> City = new ArrayList<String>();
	List<String> Region = new ArrayList<String>();
	List<String> Class = new ArrayList<String>();
	List<String> Type = new ArrayList<String>();
	List<String> Price = new ArrayList<String>();
	List<String> Position = new ArrayList<String>();
	List<String> Title = new ArrayList<String>();
    /**
     * While true, the City and Region listeners preselect the client's stored CityId and RegionId,
     * so the first cascade after inflation restores the saved choice. It is cleared only when a
     * stored RegionId is matched, so if none matches, later refills keep trying to match the
     * stored ids.
     */
    boolean IsLoading = true;
    /**
     * Set by BTNAdd and BTNPic after they have called Save and before they navigate, so onPause
     * does not save a second time.
     */
    public boolean NormalExit= false;
	/**
	 * Reassigned at the start of onCreateView, and all later code uses that value.
	 */
	Main AC = (Main)getActivity();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
        AC = (Main)getActivity();
		// Lang 1 selects the addclient layout and Lang 2 the addclient_en layout. Both layouts
		// must define every view id looked up below, because the lookups are shared.
		if(AC.Lang==1)
        rootView = inflater.inflate(R.layout.addclient, container, false);
		if(AC.Lang==2)
			rootView = inflater.inflate(R.layout.addclient_en, container, false);
		// Limit label widths so they fit beside the longest label
		ViewTreeObserver vto = rootView.getViewTreeObserver();
		// The listener runs after a layout pass, when the real pixel widths of the labels are
		// known.
		vto.addOnGlobalLayoutListener (new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Removing the listener first makes the trim run once. The setMaxWidth calls below
				// start new layout passes, which would otherwise call it again.
				rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				TextView LBLLong = (TextView)rootView.findViewById(R.id.LongLBL);
				DisplayMetrics metrics = getResources().getDisplayMetrics();
				// Example: on a 1080 px wide screen with LongLBL 400 px wide, w = 1080 - 400 - 50
				// = 630, so any TextView child of GRD1 wider than 630 px is capped at 630. The
				// instanceof test also matches EditText and Button children, because they extend
				// TextView.
				int w = metrics.widthPixels - LBLLong.getWidth() - 50;
				ViewGroup group = (ViewGroup)rootView.findViewById(R.id.GRD1);
				View view;
				TextView T;
				for (int i = 0, count = group.getChildCount(); i < count; ++i) {
					view = group.getChildAt(i);
					if (view instanceof TextView) {
						T=(TextView)view;
						if(T.getWidth()>w)
							T.setMaxWidth(w);
					}
				}
			}
		});
        // The Main ClientId and VisitId are read before anything else so that BTNAdd can write
        // them back unchanged after saving. BTNPic writes "0" to both instead.
        myValue1 = AC.GetValue("Main","ClientId");
		myValue2 = AC.GetValue("Main","VisitId");
        BTNAdd=(Button)rootView.findViewById(R.id.BTNAdd);
        BTNCancel =(Button)rootView.findViewById(R.id.BTNCancel);
		BTNPic =(Button)rootView.findViewById(R.id.BTNPic);
        TXTName=(EditText)rootView.findViewById(R.id.TXTName);
        TXTPhone =(EditText)rootView.findViewById(R.id.TXTPhone);
        TXTMobile =(EditText)rootView.findViewById(R.id.TXTMobile);
        TXTManager = (EditText)rootView.findViewById(R.id.TXTManager);
        TXTAddress = (EditText)rootView.findViewById(R.id.TXTAddress);
		TXTEmail = (EditText)rootView.findViewById(R.id.TXTEmail);
		TXTComment = (EditText)rootView.findViewById(R.id.TXTComment);
		TXTPharmacy=(EditText)rootView.findViewById(R.id.TXTPharmacy);
		TXTDoctorName =(EditText)rootView.findViewById(R.id.TXTDoctorName);
		TXTPharmacy2=(TextView)rootView.findViewById(R.id.TXTPharmacy2);
		TXTDoctorName2 =(TextView)rootView.findViewById(R.id.TXTDoctorName2);

		COMRep=(Spinner)rootView.findViewById(R.id.COMRep);
		COMGovernorate=(Spinner)rootView.findViewById(R.id.COMGovernorate);
		COMPrice =(Spinner)rootView.findViewById(R.id.COMPrice);
		COMCity=(Spinner)rootView.findViewById(R.id.COMCity);
		COMRegion=(Spinner)rootView.findViewById(R.id.COMRegion);
		COMClass=(Spinner)rootView.findViewById(R.id.COMClass);
		COMType=(Spinner)rootView.findViewById(R.id.COMType);
		COMTitle=(Spinner)rootView.findViewById(R.id.COMTitle);
		COMPosition=(Spinner)rootView.findViewById(R.id.COMPosition);
		COMTitle2=(TextView)rootView.findViewById(R.id.COMTitle2);
		COMPosition2=(TextView)rootView.findViewById(R.id.COMPosition2);
		LBLRep=(TextView)rootView.findViewById(R.id.LBLRep);

		if(DB.ForSaudi){
			TextView LBLRegion2=(TextView)rootView.findViewById(R.id.LBLRegion2);
			TextView LBLGovernorate2=(TextView)rootView.findViewById(R.id.LBLGovernorate2);
			LBLRegion2.setText(getString(R.string.Neighbourhood));
			LBLGovernorate2.setText(getString(R.string.Region));
		}

		// Fetches the record of the logged-in representative, whose id comes from
		// AC.GetMValue("Id"), and keeps only the first record of the S2-split result. If its
		// AddClient field is "0", BTNAdd is disabled. Its PriceList_Id is used further down to
		// preselect and lock the price list.
		String RecRep =DB.ExeQuery("select * from Representative where IsAgent=0 and Id<>0 and Id="+AC.GetMValue("Id")).split(DB.S2)[0];
		if(DB.GetF(RecRep,"AddClient", AC.Lang).equals("0"))
			BTNAdd.setEnabled(false);
		else
			BTNAdd.setEnabled(true);


		List<String> list = new ArrayList<String>();
		// Pos is the adapter position to preselect, and record i sits at i+1 because of the "---"
		// head entry. Example: if the stored RepId matches the third record (i = 2), Pos = 3. If
		// nothing matches, Pos stays 0 and "---" is shown.
		int i, Pos =0;
		////////////Rep/////////////
		Rep = new ArrayList<String>();
		list.add("---");
		Rep.add("0");
		// Only active representatives that are not agents are offered.
		String[] RecReps =DB.ExeQuery("select * from Representative where IsAgent=0 and Id<>0 and Active=1").split(DB.S2);
		for(i=0; i<RecReps.length;i++){
			list.add(DB.GetF(RecReps[i],"Name", AC.Lang));
			Rep.add(DB.GetF(RecReps[i],"Id", AC.Lang));
			if(DB.GetF(RecReps[i],"Id", AC.Lang).equals(AC.GetValue("Client","RepId")))
				Pos=i+1;
		}
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(AC,android.R.layout.simple_spinner_item, list);
		// Drop down layout style - list view with radio button
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// attaching data adapter to spinner
		COMRep.setAdapter(dataAdapter);
		COMRep.setSelection(Pos);
		// The rep spinner and its label are hidden right after filling. Save and the Add check
		// both test COMRep.isShown(), so the rep is always taken to be the logged-in one.
		COMRep.setVisibility(View.GONE);
		LBLRep.setVisibility(View.GONE);
		/////////Governorate/////////
		list = new ArrayList<String>();
		Governorate = new ArrayList<String>();
		list.add("---");
		Governorate.add("0");
		Pos =0 ;
		String[] RecGovernorates =DB.ExeQuery("select * from Governorate where Id<>0").split(DB.S2);
		try{
		for(i=0; i<RecGovernorates.length;i++){
			list.add(DB.GetF(RecGovernorates[i],"Name", AC.Lang));
			Governorate.add(DB.GetF(RecGovernorates[i],"Id", AC.Lang));
			if(DB.GetF(RecGovernorates[i],"Id", AC.Lang).equals(AC.GetValue("Client","GovernorateId")))
				Pos=i+1;
		}}
		catch(StringIndexOutOfBoundsException e)
		{
			// A StringIndexOutOfBoundsException whose message contains "2000000000" is swallowed,
			// and the names and ids added before it are kept as the list. Any other such exception
			// is rethrown. The same pattern guards the Class, Type, Price, Title and Position
			// loops.
			if(!e.getMessage().contains("2000000000"))
				throw e;
		}
		ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(AC,android.R.layout.simple_spinner_item, list);
		// Drop down layout style - list view with radio button
		dataAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// attaching data adapter to spinner
		COMGovernorate.setAdapter(dataAdapter1);
		COMGovernorate.setSelection(Pos);
		/////////Class/////////
		list = new ArrayList<String>();
		Class = new ArrayList<String>();
		list.add("---");
		Class.add("0");
		Pos =0 ;
		String[] RecClasses =DB.ExeQuery("select * from ClientClass where Id<>0").split(DB.S2);
		try{
		for(i=0; i<RecClasses.length;i++){
			list.add(DB.GetF(RecClasses[i],"Name", AC.Lang));
			Class.add(DB.GetF(RecClasses[i],"Id", AC.Lang));
			if(DB.GetF(RecClasses[i],"Id", AC.Lang).equals(AC.GetValue("Client","ClassId")))
				Pos=i+1;
		}}
		catch(StringIndexOutOfBoundsException e)
		{
			if(!e.getMessage().contains("2000000000"))
				throw e;
		}
		ArrayAdapter<String> dataAdapter2 = new ArrayAdapter<String>(AC,android.R.layout.simple_spinner_item, list);
		// Drop down layout style - list view with radio button
		dataAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// attaching data adapter to spinner
		COMClass.setAdapter(dataAdapter2);
		COMClass.setSelection(Pos);
		/////////Type/////////
		list = new ArrayList<String>();
		Type = new ArrayList<String>();
		list.add("---");
		Type.add("0");
		Pos =0 ;
		String[] RecTypies =DB.ExeQuery("select * from ClientType where Id<>0").split(DB.S2);
		try{
		for(i=0; i<RecTypies.length;i++){
			list.add(DB.GetF(RecTypies[i],"Name", AC.Lang));
			Type.add(DB.GetF(RecTypies[i],"Id", AC.Lang));
			if(DB.GetF(RecTypies[i],"Id", AC.Lang).equals(AC.GetValue("Client","TypeId")))
				Pos=i+1;
		}}
		catch(StringIndexOutOfBoundsException e)
		{
			if(!e.getMessage().contains("2000000000"))
				throw e;
		}
		ArrayAdapter<String> dataAdapter3 = new ArrayAdapter<String>(AC,android.R.layout.simple_spinner_item, list);
		// Drop down layout style - list view with radio button
		dataAdapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// attaching data adapter to spinner
		COMType.setAdapter(dataAdapter3);
		COMType.setSelection(Pos);
		/////////Price/////////
		if (!DB.IsSmall) {
			list = new ArrayList<String>();
			Price = new ArrayList<String>();
			list.add("---");
			Price.add("0");
			Pos = 0;
			// Offers every price list except those listed in HiddenNewClientPriceList for the
			// logged-in representative.
			String[] RecPrices = DB.ExeQuery("select * from PriceList where Id<>0 and PriceList.Id not in (select distinct PriceList_Id from HiddenNewClientPriceList where Representative_Id=" + AC.GetMValue("Id") + ")").split(DB.S2);
			try {
				for (i = 0; i < RecPrices.length; i++) {
					list.add(DB.GetF(RecPrices[i], "Name", AC.Lang));
					Price.add(DB.GetF(RecPrices[i], "Id", AC.Lang));
					// When the rep's PriceList_Id is "0", the client's stored PriceId decides the
					// preselection, just as the other spinners do.
					if (DB.GetF(RecRep, "PriceList_Id", AC.Lang).equals("0") && DB.GetF(RecPrices[i], "Id", AC.Lang).equals(AC.GetValue("Client", "PriceId")))
						Pos = i + 1;
					// When the rep has a fixed PriceList_Id (not "0"), that list wins over the
					// client's stored PriceId, which is then not matched at all; the
					// spinner is then locked below.
					if(!DB.GetF(RecRep, "PriceList_Id", AC.Lang).equals("0") && DB.GetF(RecPrices[i], "Id", AC.Lang).equals(DB.GetF(RecRep, "PriceList_Id", AC.Lang)))
						Pos = i + 1;
				}
			} catch (StringIndexOutOfBoundsException e) {
				if (!e.getMessage().contains("2000000000"))
					throw e;
			}
			ArrayAdapter<String> dataAdapter4 = new ArrayAdapter<String>(AC, android.R.layout.simple_spinner_item,
					list);
			// Drop down layout style - list view with radio button
			dataAdapter4.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			// attaching data adapter to spinner
			COMPrice.setAdapter(dataAdapter4);
			COMPrice.setSelection(Pos);
			// A rep with a fixed price list cannot change it. The spinner stays shown, so Save
			// still writes the preselected list.
			if(!DB.GetF(RecRep, "PriceList_Id", AC.Lang).equals("0"))
				COMPrice.setEnabled(false);
		}
		/////////Title/////////
		if (DB.IsMedicalVer) {
			list = new ArrayList<String>();
			Title = new ArrayList<String>();
			list.add("---");
			Title.add("0");
			Pos = 0;
			String[] RecTitles = DB.ExeQuery("select * from Title where Id<>0").split(DB.S2);
			try {
				for (i = 0; i < RecTitles.length; i++) {
					list.add(DB.GetF(RecTitles[i], "Name", AC.Lang));
					Title.add(DB.GetF(RecTitles[i], "Id", AC.Lang));
					if (DB.GetF(RecTitles[i], "Id", AC.Lang).equals(AC.GetValue("Client", "TitleId")))
						Pos = i + 1;
				}
			} catch (StringIndexOutOfBoundsException e) {
				if (!e.getMessage().contains("2000000000"))
					throw e;
			}
			ArrayAdapter<String> dataAdapter4 = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item,
					list);
			// Drop down layout style - list view with radio button
			dataAdapter4.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			// attaching data adapter to spinner
			COMTitle.setAdapter(dataAdapter4);
			COMTitle.setSelection(Pos);
			/////////Position/////////
			list = new ArrayList<String>();
			Position = new ArrayList<String>();
			list.add("---");
			Position.add("0");
			Pos = 0;
			String[] RecPositions = DB.ExeQuery("select * from Position where Id<>0").split(DB.S2);
			try {
				for (i = 0; i < RecPositions.length; i++) {
					list.add(DB.GetF(RecPositions[i], "Name", AC.Lang));
					Position.add(DB.GetF(RecPositions[i], "Id", AC.Lang));
					if (DB.GetF(RecPositions[i], "Id", AC.Lang).equals(AC.GetValue("Client", "PositionId")))
						Pos = i + 1;
				}
			} catch (StringIndexOutOfBoundsException e) {
				if (!e.getMessage().contains("2000000000"))
					throw e;
			}
			ArrayAdapter<String> dataAdapter5 = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item,
					list);
			// Drop down layout style - list view with radio button
			dataAdapter5.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			// attaching data adapter to spinner
			COMPosition.setAdapter(dataAdapter5);
			COMPosition.setSelection(Pos);
			TXTPharmacy.setText(AC.GetValue("Client", "Pharmacy"));
			TXTDoctorName.setText(AC.GetValue("Client", "DoctorName"));
		}
		else
		{
			TXTPharmacy.setVisibility(View.GONE);
			TXTDoctorName.setVisibility(View.GONE);
			COMTitle.setVisibility(View.GONE);
			COMPosition.setVisibility(View.GONE);
			TXTPharmacy2.setVisibility(View.GONE);
			TXTDoctorName2.setVisibility(View.GONE);
			COMTitle2.setVisibility(View.GONE);
			COMPosition2.setVisibility(View.GONE);

		}
		TXTName.setText(AC.GetValue("Client", "Name"));
		TXTPhone.setText(AC.GetValue("Client", "Phone"));
		TXTMobile.setText(AC.GetValue("Client", "Mobile"));
		TXTManager.setText(AC.GetValue("Client", "Manager"));
		// Address and Comment are stored with DB.LF in place of newlines. They are turned back
		// into "\n" for editing here, and Save reverses the change.
		TXTAddress.setText(AC.GetValue("Client", "Address").replace(DB.LF,"\n"));
		TXTEmail.setText(AC.GetValue("Client", "Email"));
		TXTComment.setText(AC.GetValue("Client", "Comment").replace(DB.LF, "\n"));
		// Each governorate selection, including the one the spinner fires after its adapter is
		// set, rebuilds City and its adapter. Setting the city selection then fires the City
		// listener, which rebuilds Region. The same order therefore always runs: Governorate, then
		// City, then Region.
		COMGovernorate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				//Fill City
				List<String> list;
				String[] RecCities;
				int Pos=0, j;
				list = new ArrayList<String>();
				City = new ArrayList<String>();
				list.add("---");
				City.add("0");
				Pos =0;
				// A count query runs first, and rows are fetched only when the count is not "0".
				// With no cities, the list holds only "---", so the Add check asks for a city.
				if (!DB.ExeWithValue("select count(Id) from City where Governorate_Id=" + Governorate.get(COMGovernorate.getSelectedItemPosition()) + " and Id<>0").equals("0")) {
					RecCities = DB.ExeQuery("select * from City where Governorate_Id=" + Governorate.get(COMGovernorate.getSelectedItemPosition()) + " and Id<>0").split(DB.S2);
					for (j = 0; j < RecCities.length; j++) {
						list.add(DB.GetF(RecCities[j], "Name", AC.Lang));
						City.add(DB.GetF(RecCities[j], "Id", AC.Lang));
						// The stored CityId is matched only during the initial restore. Once
						// IsLoading is false, a new governorate starts its city list at "---".
						if (IsLoading && DB.GetF(RecCities[j], "Id", AC.Lang).equals(AC.GetValue("Client", "CityId")))
							Pos = j + 1;
					}
				}
				ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(AC, android.R.layout.simple_spinner_item, list);
				// Drop down layout style - list view with radio button
				dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				// attaching data adapter to spinner
				COMCity.setAdapter(dataAdapter);
				COMCity.setSelection(Pos);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		COMCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				//Fill Region
				List<String> list;
				String[] RecRegions ;
				int Pos=0, j;
				list = new ArrayList<String>();
				Region = new ArrayList<String>();
				list.add("---");
				Region.add("0");
				Pos =0 ;
				// The city id is read from City at the current selection, so City must already be
				// rebuilt by the Governorate listener when this runs.
				if (!DB.ExeWithValue("select count(Id) from Region where City_Id=" + City.get(COMCity.getSelectedItemPosition()) + " and Id<>0").equals("0")) {
					RecRegions = DB.ExeQuery("select * from Region where City_Id=" + City.get(COMCity.getSelectedItemPosition()) + " and Id<>0").split(DB.S2);
					for (j = 0; j < RecRegions.length; j++) {
						list.add(DB.GetF(RecRegions[j], "Name", AC.Lang));
						Region.add(DB.GetF(RecRegions[j], "Id", AC.Lang));
						if (IsLoading && DB.GetF(RecRegions[j], "Id", AC.Lang).equals(AC.GetValue("Client", "RegionId"))) {
							Pos = j + 1;
							// Clearing the flag ends the initial restore. From then on, changes of
							// governorate or city reset the lower spinners to "---".
							IsLoading = false;
						}
					}
				}
				ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(AC, android.R.layout.simple_spinner_item, list);
				// Drop down layout style - list view with radio button
				dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				// attaching data adapter to spinner
				COMRegion.setAdapter(dataAdapter);
				COMRegion.setSelection(Pos);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		BTNAdd.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
                    // Nothing happens on a tap unless AC.CheckServerDate() returns true.
                    if(AC.CheckServerDate()) {
						// Checks run in order, and the first one that fails shows its message and
						// stops the handler. Rep and Price are checked only when their spinners
						// are shown. Name is checked after DB.CleanData, so it must not be empty
						// once cleaned.
						if(COMRep.isShown() && Rep.get(COMRep.getSelectedItemPosition()).matches("0"))
							AC.Msgbox(getString(R.string.Please_Select_A_Representative),"");
						else if (Governorate.get(COMGovernorate.getSelectedItemPosition()).matches("0"))
							AC.Msgbox(getString(R.string.Please_Select_A_Governorate),"");
						else if (City.get(COMCity.getSelectedItemPosition()).matches("0"))
							AC.Msgbox(getString(R.string.Please_Select_A_City),"");
						else if(Region.get(COMRegion.getSelectedItemPosition()).matches("0"))
                        	AC.Msgbox(getString(R.string.Please_Select_A_Region),"");
						else if(Class.get(COMClass.getSelectedItemPosition()).matches("0"))
                        	AC.Msgbox(getString(R.string.Please_Select_A_Class),"");
						else if(COMPrice.isShown() && Price.get(COMPrice.getSelectedItemPosition()).matches("0"))
                        	AC.Msgbox(getString(R.string.Please_Select_A_Price_List),"");
						else if(Type.get(COMType.getSelectedItemPosition()).matches("0"))
                        	AC.Msgbox(getString(R.string.Please_Select_A_Type),"");
                        else if(DB.CleanData(TXTName.getText().toString()).matches(""))
							AC.Msgbox(getString(R.string.Please_Enter_The_Name),"");
						else {
							// In the medical version, DoctorName, Title, Position and Pharmacy
							// must be filled together or all left empty. Four blocks each start
							// from one filled field and return at the first missing partner.
							// Example: a title is chosen but DoctorName is empty, so the
							// doctor-name message shows and nothing is saved.
							if(DB.IsMedicalVer) {
								// Doctor name, title, position and pharmacy must be filled together
								if(!DB.CleanData(TXTDoctorName.getText().toString()).matches("")) {
									if (Title.get(COMTitle.getSelectedItemPosition()).matches("0")) {
										AC.Msgbox(getString(R.string.Please_Select_A_Title), "");
										return;
									}
									if (Position.get(COMPosition.getSelectedItemPosition()).matches("0")) {
										AC.Msgbox(getString(R.string.Please_Select_A_Position), "");
										return;
									}
									if (DB.CleanData(TXTPharmacy.getText().toString()).matches("")) {
										AC.Msgbox(getString(R.string.Please_Enter_The_Nearest_Pharmacy), "");
										return;
									}
								}
								if(!Title.get(COMTitle.getSelectedItemPosition()).matches("0")){
									if(DB.CleanData(TXTDoctorName.getText().toString()).matches("")) {
										AC.Msgbox(getString(R.string.Please_Enter_The_Doctor_Name),"");
										return;
									}
									if(Position.get(COMPosition.getSelectedItemPosition()).matches("0")) {
										AC.Msgbox(getString(R.string.Please_Select_A_Position),"");
										return;
									}
									if(DB.CleanData(TXTPharmacy.getText().toString()).matches("")) {
										AC.Msgbox(getString(R.string.Please_Enter_The_Nearest_Pharmacy),"");
										return;
									}
								}
								if(!Position.get(COMPosition.getSelectedItemPosition()).matches("0")) {
									if (DB.CleanData(TXTDoctorName.getText().toString()).matches("")) {
										AC.Msgbox(getString(R.string.Please_Enter_The_Doctor_Name), "");
										return;
									}
									if (Title.get(COMTitle.getSelectedItemPosition()).matches("0")) {
										AC.Msgbox(getString(R.string.Please_Select_A_Title), "");
										return;
									}
									if (DB.CleanData(TXTPharmacy.getText().toString()).matches("")) {
										AC.Msgbox(getString(R.string.Please_Enter_The_Nearest_Pharmacy), "");
										return;
									}
								}
								if(!DB.CleanData(TXTPharmacy.getText().toString()).matches("")) {
									if (DB.CleanData(TXTDoctorName.getText().toString()).matches("")) {
										AC.Msgbox(getString(R.string.Please_Enter_The_Doctor_Name), "");
										return;
									}
									if (Title.get(COMTitle.getSelectedItemPosition()).matches("0")) {
										AC.Msgbox(getString(R.string.Please_Select_A_Title), "");
										return;
									}
									if (Position.get(COMPosition.getSelectedItemPosition()).matches("0")) {
										AC.Msgbox(getString(R.string.Please_Select_A_Position), "");
										return;
									}
								}
							}
							// A phone or mobile number that is filled in must pass DB.CheckPhone
							// or DB.CheckMobile, where an empty result counts as invalid. At least
							// one of the two must be filled, and Manager is required.
							if(!DB.CleanData(TXTPhone.getText().toString()).matches("")&&DB.CheckPhone(DB.CleanData(TXTPhone.getText().toString())).equals(""))
							AC.Msgbox(getString(R.string.Please_Enter_A_Valid_Phone_Number),"");
                        	else if(!DB.CleanData(TXTMobile.getText().toString()).matches("")&&DB.CheckMobile(DB.CleanData(TXTMobile.getText().toString())).equals(""))
							AC.Msgbox(getString(R.string.Please_Enter_A_Valid_Mobile_Number),"");
                        	else if(DB.CleanData(TXTPhone.getText().toString()).matches("")&&DB.CleanData(TXTMobile.getText().toString()).matches(""))
                            AC.Msgbox(getString(R.string.Please_Enter_At_Least_A_Phone_Or_Mobile_Number),"");
							else if(DB.CleanData(TXTManager.getText().toString()).matches(""))
								AC.Msgbox(getString(R.string.Please_Enter_The_Responsable_Person),"");
                            else {
								// Save runs first. The Main ids read at creation are then
								// restored, and NormalExit is set before displayView(33), so the
								// pause this causes does not save again.
								Save();
								AC.WriteValue("Main","ClientId",myValue1);
								AC.WriteValue("Main","VisitId",myValue2);
								NormalExit =true;
								AC.displayView(33, "");
							}
						}
                }
			}		
		});
		BTNPic.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(AC.CheckServerDate()) {
					// Saves the form without any validation so it can be refilled after the
					// picture screen. It then resets the Main ids, sets PicType 0 and opens view
					// 36.
					Save();
					AC.WriteValue("Main", "ClientId", "0");
					AC.WriteValue("Main", "VisitId", "0");
					AC.PicType = 0;
					NormalExit =true;
					AC.displayView(36, "");
				}
			}
		});
		BTNCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
                // Leaving this way does not set NormalExit, so onPause still saves the form
                // contents.
                AC.onBackPressed();
			}
		});
		if(DB.IsSmall){
			LBLPrice =(TextView)rootView.findViewById(R.id.LBLPrice);
			LBLPrice.setVisibility(View.GONE);
			COMPrice.setVisibility(View.GONE);}
		AC.setTitle(getString(R.string.Add_Client));
		return rootView;
	}
	/**
	 * Writes every form value into the "Client" store, using the same keys that onCreateView reads
	 * for preselection. Each spinner contributes its id from the parallel list at the selected
	 * position, and its display text as the matching Name key. Text fields pass through
	 * DB.CleanData first.
	 */
	public void Save()
	{
		// With the rep spinner hidden, the logged-in rep's id is stored. Its name is read from
		// Name when Lang is 1 and from NameLNG2 otherwise.
		if(COMRep.isShown()) {
			AC.WriteValue("Client", "RepId", Rep.get(COMRep.getSelectedItemPosition()));
			AC.WriteValue("Client", "RepName", COMRep.getSelectedItem().toString());
		}
		else {
			AC.WriteValue("Client", "RepId", AC.GetMValue("Id"));
			AC.WriteValue("Client", "RepName", DB.ExeWithValue("select " + (AC.Lang == 1 ? "Name" : "NameLNG2") + " from Representative where Id<>0 and Id=" + AC.GetMValue("Id")));
		}
		if(DB.IsMedicalVer)
		{
			AC.WriteValue("Client", "TitleId", Title.get(COMTitle.getSelectedItemPosition()));
			AC.WriteValue("Client", "TitleName", COMTitle.getSelectedItem().toString());
			AC.WriteValue("Client", "PositionId", Position.get(COMPosition.getSelectedItemPosition()));
			AC.WriteValue("Client", "PositionName", COMPosition.getSelectedItem().toString());
			AC.WriteValue("Client", "DoctorName", DB.CleanData(TXTDoctorName.getText().toString()));
			AC.WriteValue("Client", "Pharmacy", DB.CleanData(TXTPharmacy.getText().toString()));
		}
		AC.WriteValue("Client","GovernorateId", Governorate.get(COMGovernorate.getSelectedItemPosition()));
		AC.WriteValue("Client","GovernorateName",COMGovernorate.getSelectedItem().toString());
		AC.WriteValue("Client","CityId", City.get(COMCity.getSelectedItemPosition()));
		AC.WriteValue("Client","CityName",COMCity.getSelectedItem().toString());
		AC.WriteValue("Client","RegionId", Region.get(COMRegion.getSelectedItemPosition()));
		AC.WriteValue("Client","RegionName",COMRegion.getSelectedItem().toString());
		AC.WriteValue("Client","ClassId", Class.get(COMClass.getSelectedItemPosition()));
		AC.WriteValue("Client","ClassName",COMClass.getSelectedItem().toString());
		AC.WriteValue("Client","TypeId", Type.get(COMType.getSelectedItemPosition()));
		AC.WriteValue("Client","TypeName",COMType.getSelectedItem().toString());
		// When the price spinner is not shown, PriceId is "0" and PriceName is a single space.
		if(COMPrice.isShown())
		{
			AC.WriteValue("Client", "PriceId", Price.get(COMPrice.getSelectedItemPosition()));
			AC.WriteValue("Client", "PriceName", COMPrice.getSelectedItem().toString());
		}
		else
		{
			AC.WriteValue("Client", "PriceId", "0");
			AC.WriteValue("Client", "PriceName", " ");
		}
		AC.WriteValue("Client","Name",DB.CleanData(TXTName.getText().toString()));
		AC.WriteValue("Client","Phone",DB.CleanData(TXTPhone.getText().toString()));
		AC.WriteValue("Client","Mobile",DB.CleanData(TXTMobile.getText().toString()));
		AC.WriteValue("Client","Manager",DB.CleanData(TXTManager.getText().toString()));
		// Newlines are replaced by DB.LF, which onCreateView turns back into "\n" for editing.
		AC.WriteValue("Client","Address",DB.CleanData(TXTAddress.getText().toString()).replaceAll("\n",DB.LF));
		AC.WriteValue("Client","Email",DB.CleanData(TXTEmail.getText().toString()));
		AC.WriteValue("Client","Comment",DB.CleanData(TXTComment.getText().toString()).replaceAll("\n",DB.LF));
	}
	@Override
	public void onPause() {
					// Keeps unsaved edits whenever the fragment is paused other than through
					// BTNAdd or BTNPic, for example by Cancel or by leaving the app.
					if(!NormalExit) Save();
		super.onPause();
	}
}
