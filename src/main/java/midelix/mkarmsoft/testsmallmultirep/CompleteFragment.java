/*
 * Shows the client visits marked as done today for one representative picked from a spinner.
 * onCreateView inflates a layout chosen by AC.Lang and puts the current user's own representative
 * record first in the spinner. If that user is an active supervisor agent, it also adds the
 * representatives linked to that agent; otherwise it hides the selector. Fill runs once at
 * creation and again on every spinner selection. It counts today's visited rows, builds one
 * multi-line description and one highlight flag per client, and binds them to ListAdapterClient.
 * Tapping a row stores the client id and the spinner position, then switches the activity's view.
 */
package midelix.mkarmsoft.testsmallmultirep;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CompleteFragment extends Fragment {


	String YY;

	String MM;

	String DD;

	TextView LBLCount;

	SimpleDateFormat sdf;

	View rootView;

	Spinner COMRep;

	ListView LSTItem;

	private String[] ClientId;

	LinearLayout LAYRep;

	/**
	 * Representative ids in the same order as the spinner items, so a spinner position indexes
	 * straight into this list.
	 */
	List<String> Rep = new ArrayList<String>();

	public int SearchRep = 0;

	/**
	 * At construction the fragment is not yet attached, so this value is replaced in onCreateView.
	 */
	Main AC = (Main) getActivity();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		AC = (Main) getActivity();
		// Lang 1 selects the complete layout and Lang 2 selects complete_en.
		if (AC.Lang == 1) {
			rootView = inflater.inflate(R.layout.complete, container, false);
		}
		if (AC.Lang == 2) {
			rootView = inflater.inflate(R.layout.complete_en, container, false);
		}
		LAYRep = (LinearLayout) rootView.findViewById(R.id.LAYRep);
		COMRep = (Spinner) rootView.findViewById(R.id.COMRep);
		List<String> list = new ArrayList<String>();
		String[] RecReps = DB.ExeQuery(
				"select * from Representative where IsAgent=0 and Id<>0 and Active=1").split(
						DB.S2);
		// Stops at the first active non-agent record whose Id matches the logged-in "Id", so the
		// user's own entry is at position 0. If none matches, the list starts empty.
		for (int i = 0; i < RecReps.length; i++) {
			if (DB.GetF(RecReps[i], "Id", AC.Lang).equals(AC.GetMValue("Id"))) {
				list.add(DB.GetF(RecReps[i], "Name", AC.Lang));
				Rep.add(DB.GetF(RecReps[i], "Id", AC.Lang));
				break;
			}
		}
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(AC,
				android.R.layout.simple_spinner_item, list);
		dataAdapter
		.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		COMRep.setAdapter(dataAdapter);
		COMRep.setSelection(0);
		String RepId = AC.GetMValue("Id");
		if (DB.ExeWithValue(
				"select count(Id) from Representative where Active=1 and IsSupervisor=1 and IsAgent=1 and Representative_Id="
						+ RepId).equals("0")) {
			// The value 8 is View.GONE: with no matching supervisor agent row, only the user's own
			// entry exists, so the selector is hidden.
			LAYRep.setVisibility(8);
		} else {
			// supervisor: add the representatives assigned to this agent
			String[] RecTrans = DB.ExeQuery(
					"select * from Representative where Active=1 and IsSupervisor=1 and IsAgent=1 and Representative_Id="
							+ RepId).split(DB.S2);
			// Only the first agent record, RecTrans[0], is used for the assignment lookups.
			if (!DB.ExeWithValue(
					"SELECT count(Representative_Id) FROM SupervisorRepresentative where Agent_Id="
							+ DB.GetF(RecTrans[0], "Id", AC.Lang)).equals("0")) {
				for (int i = 0; i < RecReps.length; i++) {
					// A representative is added when exactly one assignment row links it to this
					// agent. The contains check keeps the user's own id, already added above, from
					// appearing twice.
					if (DB.ExeWithValue(
							"SELECT count(Representative_Id) FROM SupervisorRepresentative where Representative_Id="
									+ DB.GetF(RecReps[i], "Id", AC.Lang)
									+ " and Agent_Id="
									+ DB.GetF(RecTrans[0], "Id", AC.Lang))
									.equals("1")
											&& !Rep.contains(DB.GetF(
													RecReps[i], "Id", AC.Lang))) {
						list.add(DB.GetF(RecReps[i], "Name", AC.Lang));
						Rep.add(DB.GetF(RecReps[i], "Id", AC.Lang));
					}
				}
				// A fresh adapter is attached over the extended list, and the selection is set to
				// SearchRep, which starts at 0.
				ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(
						AC, android.R.layout.simple_spinner_item, list);
				dataAdapter1
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				COMRep.setAdapter(dataAdapter1);
				COMRep.setSelection(SearchRep);
			}
		}
		COMRep.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				Fill();
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		// These views are assigned before the direct Fill call below, which reads both of them.
		LBLCount = (TextView) rootView.findViewById(R.id.LBLCount);
		LSTItem = (ListView) rootView.findViewById(R.id.LSTItem);
		Fill();
		// The title is the second entry of nav_drawer_items1.
		AC.setTitle(getResources().getStringArray(
				R.array.nav_drawer_items1)[1]);
		return rootView;
	}

	private void Fill() {
		// A setting of 0 turns off non-buyer highlighting for every row.
		int HighLightNonBuyersDays = Integer
				.parseInt(DB
						.ExeWithValue("select HighLightNonBuyersDays from Setting where Id=1"));
		// Clearing first means that when today's count is 0, no rows from an earlier selection
		// remain.
		LSTItem.setAdapter(null);
		Date netDate = new Date();
		// Year, month and day are formatted separately because the table stores each date part in
		// its own column.
		sdf = new SimpleDateFormat("yyyy");
		YY = DB.CleanNo(sdf.format(netDate));
		sdf = new SimpleDateFormat("MM");
		MM = DB.CleanNo(sdf.format(netDate));
		sdf = new SimpleDateFormat("dd");
		DD = DB.CleanNo(sdf.format(netDate));
		String count = DB
				.ExeWithValue("select count(Client_Id) from ExpectedDialyVisit where Representative_Id="
						+ Rep.get(COMRep.getSelectedItemPosition())
						+ " and IsVisited=1 and TheDateYear="
						+ YY
						+ " and TheDateMonth="
						+ MM
						+ " and TheDateDay=" + DD);
		LBLCount.setText(getString(R.string.Count) + " " + count);
		if (!count.equals("0")) {
			String[] RecExpectedDialyVisits = DB
					.ExeQuery(
							"select Client_Id,Client_Id2 from ExpectedDialyVisit where Representative_Id="
									+ Rep.get(COMRep
											.getSelectedItemPosition())
											+ " and IsVisited=1 and TheDateYear="
											+ YY
											+ " and TheDateMonth="
											+ MM
											+ " and TheDateDay="
											+ DD).split(DB.S2);
			// The clone only supplies an array of the right length; each slot is overwritten in
			// the loop.
			ClientId = RecExpectedDialyVisits.clone();
			// per-row highlight flag: "1" when the client has not bought recently
			String[] CCC = RecExpectedDialyVisits.clone();
			for (int i = 0; i < RecExpectedDialyVisits.length; i++) {
				// A Client_Id of "0" means the client is referenced through Client_Id2 instead.
				if (DB.GetF(RecExpectedDialyVisits[i], "Client_Id", AC.Lang)
						.equals("0")) {
					ClientId[i] = DB.GetF(RecExpectedDialyVisits[i],
							"Client_Id2", AC.Lang);
				} else {
					ClientId[i] = DB.GetF(RecExpectedDialyVisits[i],
							"Client_Id", AC.Lang);
				}
				String Sql = "";
				// a 36-character id is a GUID stored in Id2
				if (ClientId[i].length() != 36) {
					Sql = "select * from client where Id=" + ClientId[i];
				} else {
					Sql = "select * from client where Id2='" + ClientId[i] + "'";
				}
				// Only the first record returned for the client is used.
				String RecClient = DB.ExeQuery(Sql).split(DB.S2)[0];
				String Type = DB
						.ExeWithValue("select "
								+ (AC.Lang == 1 ? "Name" : "NameLNG2")
								+ " from ClientType where Id="
								+ DB.GetF(RecClient, "ClientType_Id", AC.Lang));
				String CityId = DB
						.ExeWithValue("select City_Id from Region where Id="
								+ DB.GetF(RecClient, "Region_Id", AC.Lang));
				String Region = DB.ExeWithValue("select "
						+ (AC.Lang == 1 ? "Name" : "NameLNG2")
						+ " from Region where Id="
						+ DB.GetF(RecClient, "Region_Id", AC.Lang));
				String City = DB.ExeWithValue("select "
						+ (AC.Lang == 1 ? "Name" : "NameLNG2")
						+ " from City where Id=" + CityId);
				if (HighLightNonBuyersDays == 0) {
					CCC[i] = "0";
				} else {
					Date LastSale = DB.FormatDate5(
							DB.GetF(RecClient, "LastSaleDateYear", AC.Lang),
							DB.GetF(RecClient, "LastSaleDateMonth", AC.Lang),
							DB.GetF(RecClient, "LastSaleDateDay", AC.Lang),
							DB.GetF(RecClient, "LastSaleDateHour", AC.Lang),
							DB.GetF(RecClient, "LastSaleDateMinute", AC.Lang),
							DB.GetF(RecClient, "LastSaleDateSecond", AC.Lang),
							DB.GetF(RecClient, "LastSaleDateMSecond", AC.Lang));
					// Example: with a last sale on the 1st and a setting of 30 days, the row is
					// flagged once the current time passes the 31st at that same time of day.
					LastSale = DB.AddDays(LastSale, HighLightNonBuyersDays);
					Date MyDate = new Date();
					if (MyDate.getTime() > LastSale.getTime()) {
						CCC[i] = "1";
					} else {
						CCC[i] = "0";
					}
				}
				// Each raw record is replaced by its display text: "Type / Name", then "City -
				// Region", then the address with DB.LF turned into line breaks.
				RecExpectedDialyVisits[i] = "\n" + Type + " / "
						+ DB.GetF(RecClient, "Name", AC.Lang) + "\n" + City
						+ " - " + Region + "\n"
						+ DB.GetF(RecClient, "Address", AC.Lang).replace(DB.LF, "\n")
						+ "\n\n";
			}
			// The text array and the flag array are index-aligned, one entry per row.
			LSTItem.setAdapter(new ListAdapterClient(AC,
					RecExpectedDialyVisits, CCC));
			LSTItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Row positions match ClientId indexes because both arrays were filled in the
					// same loop.
					AC.WriteValue("Main", "ClientId",
							ClientId[position]);
					// Stores the spinner position under VisitId. Both values are written before
					// displayView is called.
					AC.WriteValue(
							"Main",
							"VisitId",
							String.valueOf(COMRep
									.getSelectedItemPosition()));
					AC.displayView(21, "");
				}
			});

		}
	}
}
