/*
 * Loads one client record from the local database and shows it as an edit form, then passes the
 * edited values to the hosting activity. The record is looked up by numeric Id or by a
 * 36-character Id2 string. Each lookup spinner is paired with a parallel id list, and the three
 * linked spinners cascade: governorate fills city, and city fills region. On Edit, the form is
 * validated, Save writes every value to the activity under the "EditClient" group, the client and
 * visit ids go back under "Main", and the app navigates to view 35. onPause also calls Save
 * whenever the fragment is left any other way after a successful load.
 */
package midelix.mkarmsoft.testsmallmultirep;

import android.app.Fragment;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class EditClientFragment extends Fragment {
	/**
	 * Each spinner here has a List<String> field of ids below, kept at the same positions as the
	 * spinner's labels.
	 */
	Spinner COMRep, COMGovernorate, COMCity, COMRegion, COMClass, COMType, COMPrice, COMTitle, COMPosition;
	Button BTNEdit, BTNCancel;
	/**
	 * RecClient is one raw client row from DB.ExeQuery, read field by field with DB.GetF. myValue1
	 * and myValue2 are the client and visit ids taken from the "Main" group.
	 */
	String RecClient, myValue1, myValue2;
	EditText TXTName, TXTPhone, TXTMobile, TXTManager, TXTAddress, TXTEmail,
			TXTComment, TXTPharmacy, TXTDoctorName;
	TextView LBLId, LBLRep, LBLPrice, TXTPharmacy2, TXTDoctorName2, COMTitle2, COMPosition2;
	/**
	 * In every id list, index 0 is "0" for the "---" placeholder and index i+1 belongs to the i-th
	 * record shown. Validation treats "0" as nothing chosen.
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
	 * Stays true during the first cascade so the city and region listeners preselect the client's
	 * stored values. It is cleared once the stored region is found, after which user changes start
	 * each dependent spinner at "---".
	 */
	boolean IsLoading = true;
	/**
	 * The client's city, derived from its region during load; the governorate listener uses it for
	 * preselection.
	 */
	String CityId = "0";
	private String Id1 = "";
	private String Id2 = "";
	/**
	 * Set only after a successful Edit, just before navigating away, so onPause does not save a
	 * second time.
	 */
	public boolean NormalExit = false;
	View rootView;
	/**
	 * Replaced at the start of onCreateView, and that is the value every handler below uses.
	 */
	Main AC = (Main) getActivity();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// The fragment is attached by the time onCreateView runs, so the activity is fetched here.
		AC = (Main) getActivity();

		// The same Lang value is passed to every DB.GetF call below and picks the layout here.
		if (AC.Lang == 1) {
			rootView = inflater.inflate(R.layout.editclient, container, false);
		}
		if (AC.Lang == 2) {
			rootView = inflater.inflate(R.layout.editclient_en, container,
					false);
		}

		// Widths are only known after the first layout pass, so the sizing runs from a global
		// layout callback. The callback removes itself first so it runs once.
		final ViewTreeObserver observer = rootView.getViewTreeObserver();
		observer.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onGlobalLayout() {
				rootView.getViewTreeObserver().removeGlobalOnLayoutListener(
						this);
				TextView LBLLong = (TextView) rootView.findViewById(R.id.LongLBL);
				DisplayMetrics metrics = getResources().getDisplayMetrics();
				// Width budget is the screen width minus the long label's width minus 50 px. For
				// example, a 1080 px screen with a 400 px label gives 630, and any wider TextView
				// child of GRD1 is capped at 630.
				int w = metrics.widthPixels - LBLLong.getWidth() -50;

				ViewGroup group = (ViewGroup) rootView.findViewById(R.id.GRD1);
				int count = group.getChildCount();
				for (int i = 0; i < count; ++i) {
					View view = group.getChildAt(i);
					// EditText and Button extend TextView, so direct children of those types are
					// capped too; spinners are not.
					if (view instanceof TextView) {
						TextView T = (TextView) view;
						if (T.getWidth() > w) {
							T.setMaxWidth(w);
						}
					}
				}

			}
		});

		// Written back unchanged (myValue1 after normalisation) when Edit succeeds, so the next
		// view gets the same client and visit.
		myValue1 = AC.GetValue("Main", "ClientId");
		myValue2 = AC.GetValue("Main", "VisitId");

		BTNEdit = (Button) rootView.findViewById(R.id.BTNEdit);
		BTNCancel = (Button) rootView.findViewById(R.id.BTNCancel);

		TXTName = (EditText) rootView.findViewById(R.id.TXTName);
		TXTPhone = (EditText) rootView.findViewById(R.id.TXTPhone);
		TXTMobile = (EditText) rootView.findViewById(R.id.TXTMobile);
		TXTManager = (EditText) rootView.findViewById(R.id.TXTManager);
		TXTAddress = (EditText) rootView.findViewById(R.id.TXTAddress);
		TXTEmail = (EditText) rootView.findViewById(R.id.TXTEmail);
		TXTComment = (EditText) rootView.findViewById(R.id.TXTComment);

		COMRep = (Spinner) rootView.findViewById(R.id.COMRep);
		COMCity = (Spinner) rootView.findViewById(R.id.COMCity);
		COMRegion = (Spinner) rootView.findViewById(R.id.COMRegion);
		COMClass = (Spinner) rootView.findViewById(R.id.COMClass);
		COMType = (Spinner) rootView.findViewById(R.id.COMType);
		COMGovernorate = (Spinner) rootView.findViewById(R.id.COMGovernorate);
		COMPrice = (Spinner) rootView.findViewById(R.id.COMPrice);
		LBLRep = (TextView) rootView.findViewById(R.id.LBLRep);

		TXTPharmacy = (EditText) rootView.findViewById(R.id.TXTPharmacy);
		TXTDoctorName = (EditText) rootView.findViewById(R.id.TXTDoctorName);
		COMTitle = (Spinner) rootView.findViewById(R.id.COMTitle);
		COMPosition = (Spinner) rootView.findViewById(R.id.COMPosition);
		TXTPharmacy2 = (TextView) rootView.findViewById(R.id.TXTPharmacy2);
		TXTDoctorName2 = (TextView) rootView.findViewById(R.id.TXTDoctorName2);
		COMTitle2 = (TextView) rootView.findViewById(R.id.COMTitle2);
		COMPosition2 = (TextView) rootView.findViewById(R.id.COMPosition2);


		// Only the captions change for this build; the queries and data stay the same.
		if (DB.ForSaudi) {
			TextView LBLRegion2 = (TextView) rootView
					.findViewById(R.id.LBLRegion2);
			TextView LBLGovernorate2 = (TextView) rootView
					.findViewById(R.id.LBLGovernorate2);
			LBLRegion2.setText(getString(R.string.Neighborhood));
			LBLGovernorate2.setText(getString(R.string.Region));
		}

		String Sql;
			// A 36-character value is treated as the string key Id2 and quoted. Anything else is
			// spliced in as the numeric Id, so "15" gives "where Id=15".
			if (myValue1.length() != 36) {
				Sql = "select count(id) from Client where Id=" + myValue1;
			} else {
				Sql = "select count(id) from Client where Id2='" + myValue1
						+ "'";
			}
			String count = DB.ExeWithValue(Sql);
			// The form is filled only when exactly one row matches; otherwise the fragment goes
			// back. RecClient then stays null, so onPause does not save.
			if (count.equals("1")) {

				if (myValue1.length() != 36) {
					Sql = "select * from Client where Id=" + myValue1;
				} else {
					Sql = "select * from Client where Id2='" + myValue1 + "'";
				}

				// ExeQuery returns rows joined by DB.S2, and only the first row is used.
				RecClient = DB.ExeQuery(Sql).split(DB.S2)[0];

				Id1 = DB.GetF(RecClient, "Id", AC.Lang);
				Id2 = DB.GetF(RecClient, "Id2", AC.Lang);

				// myValue1 is normalised: a record whose numeric Id is "0" is keyed by Id2 from
				// here on, and otherwise by Id. This is the value later written to "ClientId".
				if (DB.GetF(RecClient, "Id", AC.Lang).equals("0")) {
					myValue1 = DB.GetF(RecClient, "Id2", AC.Lang);
				} else {
					myValue1 = DB.GetF(RecClient, "Id", AC.Lang);
				}

				// The logged-in representative (AC.GetMValue("Id")) has an EditClient flag; "0"
				// disables the Edit button.
				String RecRep = DB.ExeQuery(
						"select * from Representative where Id="
								+ AC.GetMValue("Id")).split(DB.S2)[0];
				if (DB.GetF(RecRep, "EditClient", AC.Lang).equals("0")) {
					BTNEdit.setEnabled(false);
				} else {
					BTNEdit.setEnabled(true);
				}

				// Every lookup spinner below follows this pattern: labels start with "---", ids
				// start with "0", and Pos records i+1 for the row matching the client's field. If
				// the client's Representative1_Id equals the third row's Id, Pos is 3; with no
				// match, Pos stays 0.
				List<String> list = new ArrayList<String>();
				Rep = new ArrayList<String>();
				list.add("---");
				Rep.add("0");
				String[] RecReps;
				int Pos = 0;
					RecReps = DB
							.ExeQuery(
									"select * from Representative where IsAgent=0 and Id<>0 and Active=1")
							.split(DB.S2);

				for (int i = 0; i < RecReps.length; i++) {
					list.add(DB.GetF(RecReps[i], "Name", AC.Lang));
					Rep.add(DB.GetF(RecReps[i], "Id", AC.Lang));
					if (DB.GetF(RecReps[i], "Id", AC.Lang).equals(
							DB.GetF(RecClient, "Representative1_Id", AC.Lang))) {
						Pos = i + 1;
					}
				}
				ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(AC,
						android.R.layout.simple_spinner_item, list);
				dataAdapter
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				COMRep.setAdapter(dataAdapter);
				COMRep.setSelection(Pos);

					// Hidden in all cases, so COMRep.isShown() is false. Edit therefore skips the
					// representative check, and Save takes the representative from the record.
					COMRep.setVisibility(View.GONE);
					LBLRep.setVisibility(View.GONE);

				// The client stores only Region_Id, so its city and governorate are found by two
				// lookups to preselect the cascade.
				CityId = DB
						.ExeWithValue("select City_Id from Region where Id="
								+ DB.GetF(RecClient, "Region_Id", AC.Lang));
				String GovernorateId = DB
						.ExeWithValue("select Governorate_Id from City where Id="
								+ CityId);

				list = new ArrayList<String>();
				Governorate = new ArrayList<String>();
				list.add("---");
				Governorate.add("0");
				Pos = 0;

				// Selecting the governorate lets the listener registered further down rebuild the
				// city spinner once the selection is reported.
				String[] RecGovernorates = DB.ExeQuery(
						"select * from Governorate where Id<>0").split(DB.S2);
				for (int i = 0; i < RecGovernorates.length; i++) {
					list.add(DB.GetF(RecGovernorates[i], "Name", AC.Lang));
					Governorate.add(DB.GetF(RecGovernorates[i], "Id", AC.Lang));
					if (DB.GetF(RecGovernorates[i], "Id", AC.Lang).equals(
							GovernorateId)) {
						Pos = i + 1;
					}
				}
				dataAdapter = new ArrayAdapter<String>(AC,
						android.R.layout.simple_spinner_item, list);
				dataAdapter
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				COMGovernorate.setAdapter(dataAdapter);
				COMGovernorate.setSelection(Pos);

				// With IsSmall no price list is built; the spinner and its label are hidden near
				// the end of onCreateView, and Save writes PriceId "0".
				if (!DB.IsSmall) {
				list = new ArrayList<String>();
				Price = new ArrayList<String>();
				list.add("---");
				Price.add("0");
				Pos = 0;


				// Excludes price lists hidden from this representative for new clients, except the
				// client's current one, so its existing value stays selectable.
				String[] RecPrices = DB
						.ExeQuery(
								"select * from PriceList where Id<>0 and PriceList.Id not in (select distinct PriceList_Id from HiddenNewClientPriceList where PriceList_Id<>"
										+ DB.GetF(RecClient, "PriceList_Id",
												AC.Lang)
										+ " and Representative_Id="
										+ AC.GetMValue("Id") + ")")
						.split(DB.S2);

					for (int i = 0; i < RecPrices.length;i++) {
						list.add(DB.GetF(RecPrices[i], "Name", AC.Lang));
						Price.add(DB.GetF(RecPrices[i], "Id", AC.Lang));
						if (DB.GetF(RecPrices[i], "Id", AC.Lang).equals(
								DB.GetF(RecClient, "PriceList_Id", AC.Lang))) {
							Pos = i + 1;
						}

					}


				dataAdapter = new ArrayAdapter<String>(AC,
						android.R.layout.simple_spinner_item, list);
				dataAdapter
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				COMPrice.setAdapter(dataAdapter);
				COMPrice.setSelection(Pos);

				// A representative with its own non-zero price list cannot change the client's
				// price list.
				if (!DB.GetF(RecRep, "PriceList_Id", AC.Lang).equals("0")) {
					COMPrice.setEnabled(false);

				}
				}

				list = new ArrayList<String>();
				Class = new ArrayList<String>();
				list.add("---");
				Class.add("0");
				Pos = 0;
				String[] RecClasses = DB.ExeQuery(
						"select * from ClientClass where Id<>0").split(DB.S2);
				for (int i = 0; i < RecClasses.length; i++) {
					list.add(DB.GetF(RecClasses[i], "Name", AC.Lang));
					Class.add(DB.GetF(RecClasses[i], "Id", AC.Lang));
					if (DB.GetF(RecClasses[i], "Id", AC.Lang).equals(
							DB.GetF(RecClient, "ClientClass_Id", AC.Lang))) {
						Pos = i + 1;
					}
				}
				dataAdapter = new ArrayAdapter<String>(AC,
						android.R.layout.simple_spinner_item, list);
				dataAdapter
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				COMClass.setAdapter(dataAdapter);
				COMClass.setSelection(Pos);

				list = new ArrayList<String>();
				Type = new ArrayList<String>();
				list.add("---");
				Type.add("0");
				Pos = 0;
				String[] RecTypies = DB
						.ExeQuery("select * from ClientType where Id<>0").split(
								DB.S2);
				for (int i = 0; i < RecTypies.length; i++) {
					list.add(DB.GetF(RecTypies[i], "Name", AC.Lang));
					Type.add(DB.GetF(RecTypies[i], "Id", AC.Lang));
					if (DB.GetF(RecTypies[i], "Id", AC.Lang).equals(
							DB.GetF(RecClient, "ClientType_Id", AC.Lang))) {
						Pos = i + 1;
					}
				}
				dataAdapter = new ArrayAdapter<String>(AC,
						android.R.layout.simple_spinner_item, list);
				dataAdapter
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				COMType.setAdapter(dataAdapter);
				COMType.setSelection(Pos);

				TXTName.setText(DB.GetF(RecClient, "Name", AC.Lang));
				TXTPhone.setText(DB.GetF(RecClient, "Phone", AC.Lang));
				TXTMobile.setText(DB.GetF(RecClient, "Mobile", AC.Lang));
				TXTManager.setText(DB.GetF(RecClient, "Manager", AC.Lang));
				// Stored line breaks use DB.LF; they are turned into "\n" for editing and turned
				// back in Save.
				TXTAddress
						.setText(DB.GetF(RecClient, "Address", AC.Lang).replace(
								DB.LF, "\n"));
				TXTEmail.setText(DB.GetF(RecClient, "Email", AC.Lang));
				TXTComment.setText(DB.GetF(RecClient, "Comment", AC.Lang)
						.replace(DB.LF, "\n"));

				LBLId = (TextView) rootView.findViewById(R.id.LBLId);
				// Because myValue1 was normalised above, it has 36 characters only for Id2-keyed
				// clients, which show "***". Save writes this label's text as "Id".
				if (myValue1.length() != 36) {
					LBLId.setText(DB.GetF(RecClient, "Id", AC.Lang));
				} else {
					LBLId.setText("***");
				}




				// The medical build adds title, position, pharmacy and doctor-name inputs;
				// otherwise those inputs and their captions are hidden.
				if (DB.IsMedicalVer) {

					list = new ArrayList<String>();
					Title = new ArrayList<String>();
					list.add("---");
					Title.add("0");
					Pos = 0;
					String[] RecTitles = DB
							.ExeQuery("select * from Title where Id<>0").split(
									DB.S2);
					for (int i = 0; i < RecTitles.length; i++) {
						list.add(DB.GetF(RecTitles[i], "Name", AC.Lang));
						Title.add(DB.GetF(RecTitles[i], "Id", AC.Lang));
						if (DB.GetF(RecTitles[i], "Id", AC.Lang).equals(
								DB.GetF(RecClient, "Title_Id", AC.Lang))) {
							Pos = i + 1;
						}
					}
					ArrayAdapter<String> dataAdapter4 = new ArrayAdapter<String>(
							getActivity(), android.R.layout.simple_spinner_item,
							list);
					dataAdapter4
							.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					COMTitle.setAdapter(dataAdapter4);
					COMTitle.setSelection(Pos);

					list = new ArrayList<String>();
					Position = new ArrayList<String>();
					list.add("---");
					Position.add("0");
					Pos = 0;
					String[] RecPosition = DB
							.ExeQuery("select * from Position where Id<>0").split(
									DB.S2);
					for (int i = 0; i < RecPosition.length; i++) {
						list.add(DB.GetF(RecPosition[i], "Name", AC.Lang));
						Position.add(DB.GetF(RecPosition[i], "Id", AC.Lang));
						if (DB.GetF(RecPosition[i], "Id", AC.Lang).equals(
								DB.GetF(RecClient, "Position_Id", AC.Lang))) {
							Pos = i + 1;
						}
					}
					ArrayAdapter<String> dataAdapter5 = new ArrayAdapter<String>(
							getActivity(), android.R.layout.simple_spinner_item,
							list);
					dataAdapter5
							.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					COMPosition.setAdapter(dataAdapter5);
					COMPosition.setSelection(Pos);

					TXTPharmacy.setText(DB.GetF(RecClient, "Pharmacy", AC.Lang));
					TXTDoctorName.setText(DB.GetF(RecClient, "DoctorName", AC.Lang));

				}
				else{


					TXTPharmacy.setVisibility(View.GONE);
					TXTDoctorName.setVisibility(View.GONE);
					COMTitle.setVisibility(View.GONE);
					COMPosition.setVisibility(View.GONE);
					TXTPharmacy2.setVisibility(View.GONE);
					TXTDoctorName2.setVisibility(View.GONE);
					COMTitle2.setVisibility(View.GONE);
					COMPosition2.setVisibility(View.GONE);

				}

			} else {
				// Reached when the count is not exactly "1"; no spinner is filled in this case.
				AC.onBackPressed();
			}

		// Runs on every governorate selection, including the first one after load. It replaces
		// City and the city adapter, which in turn makes the city listener rebuild regions.
		COMGovernorate.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				List<String> list = new ArrayList<String>();
				City = new ArrayList<String>();
				list.add("---");
				City.add("0");
				int Pos = 0;

				// The governorate id comes from the parallel list at the spinner's position. When
				// the count is "0", only the "---" placeholder is offered and City validation
				// fails until another governorate is chosen.
				String count = DB
						.ExeWithValue("select count(Id) from City where Governorate_Id="
								+ Governorate.get(COMGovernorate
								.getSelectedItemPosition())
								+ " and Id<>0");
				if (!count.equals("0")) {

					String[] RecCities = DB.ExeQuery(
							"select * from City where Governorate_Id="
									+ Governorate.get(COMGovernorate
									.getSelectedItemPosition())
									+ " and Id<>0").split(DB.S2);

					for (int i = 0; i < RecCities.length; i++) {
						list.add(DB.GetF(RecCities[i], "Name", AC.Lang));
						City.add(DB.GetF(RecCities[i], "Id", AC.Lang));
						// Only during the initial load is the client's city preselected; after
						// that, a new governorate starts the city at "---".
						if (IsLoading
								&& DB.GetF(RecCities[i], "Id", AC.Lang).equals(
								CityId)) {
							Pos = i + 1;
						}
					}
				}
				ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(AC,
						android.R.layout.simple_spinner_item, list);
				dataAdapter
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				COMCity.setAdapter(dataAdapter);
				COMCity.setSelection(Pos);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

		// Mirrors the governorate listener one level down, filling Region from the selected city.
		COMCity.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				List<String> list = new ArrayList<String>();
				Region = new ArrayList<String>();
				list.add("---");
				Region.add("0");
				int Pos = 0;

				String count = DB
						.ExeWithValue("select count(Id) from Region where City_Id="
								+ City.get(COMCity.getSelectedItemPosition())
								+ " and Id<>0");
				if (!count.equals("0")) {

					String[] RecRegions = DB.ExeQuery(
							"select * from Region where City_Id="
									+ City.get(COMCity.getSelectedItemPosition())
									+ " and Id<>0").split(DB.S2);
					for (int i = 0; i < RecRegions.length; i++) {
						list.add(DB.GetF(RecRegions[i], "Name", AC.Lang));
						Region.add(DB.GetF(RecRegions[i], "Id", AC.Lang));
						// Finding the stored region ends the loading phase. If the stored region
						// is never found, IsLoading stays true and later cascades keep trying to
						// preselect it.
						if (IsLoading
								&& DB.GetF(RecRegions[i], "Id", AC.Lang).equals(
										DB.GetF(RecClient, "Region_Id", AC.Lang))) {
							Pos = i + 1;
							IsLoading = false;
						}
					}
				}

				ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(AC,
						android.R.layout.simple_spinner_item, list);
				dataAdapter
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				COMRegion.setAdapter(dataAdapter);
				COMRegion.setSelection(Pos);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});





		// Nothing happens unless AC.CheckServerDate() passes. After that, the checks run in order
		// and the first failure shows its message and stops; only when all pass is the form saved.
		BTNEdit.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (AC.CheckServerDate()) {
					// matches("0") is a whole-string regex match, so it is true only for the
					// placeholder id "0".
					if (COMRep.isShown() && Rep.get(COMRep.getSelectedItemPosition()).matches("0")) {
						AC.Msgbox(getString(R.string.Please_Select_A_Representative), "");
						return;
					}
					if (Governorate.get(COMGovernorate.getSelectedItemPosition())
							.matches("0")) {
						AC.Msgbox(getString(R.string.Please_Select_A_Governorate), "");
						return;
					}
					if (City.get(COMCity.getSelectedItemPosition()).matches("0")) {
						AC.Msgbox(getString(R.string.Please_Select_A_City), "");
						return;
					}
					if (Region.get(COMRegion.getSelectedItemPosition()).matches(
							"0")) {
						AC.Msgbox(getString(R.string.Please_Select_A_Region), "");
						return;
					}
					if (Class.get(COMClass.getSelectedItemPosition()).matches("0")) {
						AC.Msgbox(getString(R.string.Please_Select_A_Class), "");
						return;
					}
					// COMPrice is not shown when IsSmall hides it, so this check applies only to
					// builds with price lists.
					if (COMPrice.isShown() && Price.get(COMPrice.getSelectedItemPosition()).matches("0")) {
						AC.Msgbox(getString(R.string.Please_Select_A_Price_List), "");
						return;
					}
					if (Type.get(COMType.getSelectedItemPosition()).matches("0")) {
						AC.Msgbox(getString(R.string.Please_Select_A_Type), "");
						return;
					}
					if (DB.CleanData(TXTName.getText().toString()).matches("")) {
						AC.Msgbox(getString(R.string.Please_Enter_The_Name), "");
						return;
					}


					// The four medical fields go together: once any of doctor name, title,
					// position or pharmacy is set, the others are required. For example, with only
					// pharmacy filled, the first three blocks pass and the last asks for the
					// doctor name.
					if(DB.IsMedicalVer) {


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



						if(!Title.get(COMTitle.getSelectedItemPosition()).matches("0")) {

							if (DB.CleanData(TXTDoctorName.getText().toString()).matches("")) {
								AC.Msgbox(getString(R.string.Please_Enter_The_Doctor_Name), "");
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



						if (!DB.CleanData(TXTPharmacy.getText().toString()).matches("")) {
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

					// Phone and mobile are each optional, but a non-empty value must pass
					// DB.CheckPhone or DB.CheckMobile (an empty result means invalid), and at
					// least one of the two is required.
					if ((!DB.CleanData(TXTPhone.getText().toString()).matches("")) && DB.CheckPhone(DB.CleanData(TXTPhone.getText().toString())).equals("")) {
						AC.Msgbox(getString(R.string.Please_Enter_A_Valid_Phone_Number), "");
						return;
					}
					if ((!DB.CleanData(TXTMobile.getText().toString()).matches("")) && DB.CheckMobile(DB.CleanData(TXTMobile.getText().toString())).equals("")) {
						AC.Msgbox(getString(R.string.Please_Enter_A_Valid_Mobile_Number), "");
						return;
					}
					if (DB.CleanData(TXTPhone.getText().toString()).matches("") && DB.CleanData(TXTMobile.getText().toString()).matches("")) {
						AC.Msgbox(getString(R.string.Please_Enter_At_Least_A_Phone_Or_Mobile_Number), "");
						return;
					}

					if (DB.CleanData(TXTManager.getText().toString()).matches("")) {
						AC.Msgbox(getString(R.string.Please_Enter_The_Responsable_Person), "");
						return;
					}

					// Save runs before the ids are written back, and NormalExit is set before
					// displayView(35), so the onPause that follows leaving does not save again.
					Save();

					AC.WriteValue("Main", "ClientId", myValue1);
					AC.WriteValue("Main", "VisitId", myValue2);
					NormalExit = true;
					AC.displayView(35, "");

				}
			}
		});

		BTNCancel.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// NormalExit is still false here, so the onPause that follows still saves the form
				// state.
				AC.onBackPressed();
			}
		});

		// Done after the listeners are set; this pairs with the IsSmall branch in Save that writes
		// a fixed price.
		if(DB.IsSmall) {
			LBLPrice = (TextView) rootView.findViewById(R.id.LBLPrice);
			LBLPrice.setVisibility(View.GONE);
			COMPrice.setVisibility(View.GONE);
		}

		AC.setTitle(getString(R.string.Edit_Client));

		return rootView;
	}



	/**
	 * Copies the form into the activity's "EditClient" group: ids come from the parallel lists at
	 * each spinner's position and names from the spinner text. It relies on RecClient being loaded
	 * and every spinner having an adapter.
	 */
	public void Save() {
		// When the representative spinner is hidden, the record's representative id is used and
		// its name is read from Name for Lang 1, otherwise from NameLNG2.
		if (COMRep.isShown()) {
			AC.WriteValue("EditClient", "RepId",
					Rep.get(COMRep.getSelectedItemPosition()));
			AC.WriteValue("EditClient", "RepName", COMRep.getSelectedItem()
					.toString());
		} else {
			AC.WriteValue("EditClient", "RepId",
					DB.GetF(RecClient, "Representative1_Id", AC.Lang));
			AC.WriteValue(
					"EditClient",
					"RepName",
					DB.ExeWithValue("select "
							+ (AC.Lang == 1 ? "Name" : "NameLNG2")
							+ " from Representative where Id="
							+ DB.GetF(RecClient, "Representative1_Id", AC.Lang)));
		}
		AC.WriteValue("EditClient", "GovernorateId", Governorate
				.get(COMGovernorate.getSelectedItemPosition()));
		AC.WriteValue("EditClient", "GovernorateName", COMGovernorate
				.getSelectedItem().toString());
		AC.WriteValue("EditClient", "CityId",
				City.get(COMCity.getSelectedItemPosition()));
		AC.WriteValue("EditClient", "CityName", COMCity.getSelectedItem()
				.toString());
		AC.WriteValue("EditClient", "RegionId",
				Region.get(COMRegion.getSelectedItemPosition()));
		AC.WriteValue("EditClient", "RegionName", COMRegion.getSelectedItem()
				.toString());
		AC.WriteValue("EditClient", "ClassId",
				Class.get(COMClass.getSelectedItemPosition()));
		AC.WriteValue("EditClient", "ClassName", COMClass.getSelectedItem()
				.toString());
		AC.WriteValue("EditClient", "TypeId",
				Type.get(COMType.getSelectedItemPosition()));
		AC.WriteValue("EditClient", "TypeName", COMType.getSelectedItem()
				.toString());

		// With no price spinner, a fixed id "0" and a single-space name are written.
		if(!DB.IsSmall) {
			AC.WriteValue("EditClient", "PriceId",
					Price.get(COMPrice.getSelectedItemPosition()));
			AC.WriteValue("EditClient", "PriceName", COMPrice.getSelectedItem()
					.toString());
		}else{

			AC.WriteValue("EditClient", "PriceId",

					"0");
			AC.WriteValue("EditClient", "PriceName", " ");
		}

		AC.WriteValue("EditClient", "Name", DB
				.CleanData(TXTName.getText().toString()));
		AC.WriteValue("EditClient", "Phone", DB
				.CleanData(TXTPhone.getText().toString()));
		AC.WriteValue("EditClient", "Mobile", DB
				.CleanData(TXTMobile.getText().toString()));
		AC.WriteValue("EditClient", "Manager", DB
				.CleanData(TXTManager.getText().toString()));
		// Newlines typed by the user are stored as DB.LF again, the reverse of the load step.
		AC.WriteValue("EditClient", "Address", DB
				.CleanData(TXTAddress.getText().toString()).replaceAll("\n", DB.LF));
		AC.WriteValue("EditClient", "Email", DB
				.CleanData(TXTEmail.getText().toString()));
		AC.WriteValue("EditClient", "Comment", DB
				.CleanData(TXTComment.getText().toString()).replaceAll("\n", DB.LF));
		// Id is the label text, either a numeric Id or "***". Id1 and Id2 carry the raw record
		// keys so the receiver can find the client either way.
		AC.WriteValue("EditClient", "Id", LBLId.getText().toString().trim());
		AC.WriteValue("EditClient", "Id1", DB.GetF(RecClient, "Id", AC.Lang));
		AC.WriteValue("EditClient", "Id2", DB.GetF(RecClient, "Id2", AC.Lang));

		// Medical fields are written only in the medical build, matching the spinners filled
		// during load.
		if(DB.IsMedicalVer) {

			AC.WriteValue("EditClient", "TitleId",
					Title.get(COMTitle.getSelectedItemPosition()));
			AC.WriteValue("EditClient", "TitleName", COMTitle.getSelectedItem()
					.toString());
			AC.WriteValue("EditClient", "PositionId",
					Position.get(COMPosition.getSelectedItemPosition()));
			AC.WriteValue("EditClient", "PositionName", COMPosition.getSelectedItem()
					.toString());

			AC.WriteValue("EditClient", "Pharmacy", DB
					.CleanData(TXTPharmacy.getText().toString()));
			AC.WriteValue("EditClient", "DoctorName", DB
					.CleanData(TXTDoctorName.getText().toString()));
		}

	}

	@Override
	public void onPause() {
		// Leaving by any route other than a successful Edit still stores the current form state,
		// once the client has been loaded.
		// This includes Cancel, Back, or the app going to the background.
		if (!NormalExit && RecClient != null) {
			Save();
		}
		super.onPause();
	}

}
