/*
 * Builds a sold-quantities summary screen: the user picks a representative, a year, a month and
 * either one day or the whole month, and then sees per-item sold, returned and net quantities in a
 * table. onCreateView fills the spinners from the Representative table through DB. The Show button
 * turns the choices into two 17-character timestamp strings, Date1 and Date2. It stops with a
 * message while any numbered "Data" file above the last uploaded id still has text; otherwise it
 * passes the rep id and the range to the activity's DoSummaryItem. Fill takes a delimited result
 * string, writes the header labels and rebuilds the rows after the first two. It reads TheRepId,
 * Date1 and COMDay as the last click left them.
 */
package midelix.mkarmsoft.testsmallmultirep;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SummaryItemFragment extends Fragment {
	TableLayout TBL1 ;
	LinearLayout LAYRep ;
	TextView LBLRepName;
	TextView LBLDate;
	TextView LBLPeriod;
	Spinner COMRep;
	Spinner COMDay;
	Spinner COMMonth;
	Spinner COMYear;
	Button BTNShow;
	/**
	 * Holds representative ids in the same order as the names in COMRep's adapter, so a spinner
	 * position indexes straight into this list.
	 */
	List<String> Rep = new ArrayList<String>(); 
	/**
	 * Shared between the click handler, which fills them, and Fill, which reads TheRepId and Date1
	 * to label the results.
	 */
	String TheRepId="",Date1="",Date2="",YY="",MM="",DD="",SQL1="",SQL2="",SQL3="";
	
	private View rootView;
	/**
	 * getActivity() is not usable before the fragment is attached, so onCreateView assigns this
	 * again; code must not rely on this initial value.
	 */
	Main AC = (Main)getActivity();

	public SummaryItemFragment() {
		
	}


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// The default layout is inflated first and then replaced by the English layout when Lang
		// is 2, so both layouts must define every id looked up below.
		rootView = inflater.inflate(R.layout.summaryitem, container, false);
		AC = (Main)getActivity();
		if (AC.Lang==2)
		{
			rootView = inflater.inflate(R.layout.summaryitem_en, container, false);
		}

		LAYRep = (LinearLayout)rootView.findViewById(R.id.LAYRep);
		COMRep = (Spinner)rootView.findViewById(R.id.COMRep);
		LBLRepName = (TextView)rootView.findViewById(R.id.LBLRepName);
		LBLDate = (TextView)rootView.findViewById(R.id.LBLDate);
		LBLPeriod = (TextView)rootView.findViewById(R.id.LBLPeriod);
		TBL1 = (TableLayout)rootView.findViewById(R.id.TBL1);
		
		
		//COMRep Spinner
		List<String> list = new ArrayList<String>();
	    // Active non-agent representatives other than Id 0, split into records by DB.S2; the loop
	    // keeps only the logged-in rep, so the list starts with at most one entry.
	    String RecReps[] = DB.ExeQuery("select * from Representative where IsAgent=0 and Id<>0 and Active=1").split(DB.S2);	
		for (int i = 0; i < RecReps.length; i++) {
			if (DB.GetF(RecReps[i], "Id", AC.Lang).equals(AC.GetMValue("Id")))
			{
				list.add(DB.GetF(RecReps[i], "Name", AC.Lang));
				Rep.add(DB.GetF(RecReps[i], "Id", AC.Lang));
				break;
			}
		}
	
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(AC, android.R.layout.simple_spinner_item, list);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		COMRep.setAdapter(dataAdapter);
		COMRep.setSelection(0);
		String RepId = AC.GetMValue("Id");
		// With no active supervising agent rows for this rep, the rep picker is hidden and only
		// the logged-in rep can be reported.
		if (DB.ExeWithValue("select count(Id) from Representative where Active=1 and IsSupervisor=1 and IsAgent=1 and Representative_Id="+RepId).equals("0")){
			LAYRep.setVisibility(View.GONE);
		}else{
			//There are agents for this representative
			String RecTrans[] = DB.ExeQuery("select * from Representative where Active=1 and IsSupervisor=1 and IsAgent=1 and Representative_Id="+RepId).split(DB.S2);	
			//RecTrans[0] as the current agent 
			if (!DB.ExeWithValue("SELECT count(Representative_Id) FROM SupervisorRepresentative where Agent_Id="+DB.GetF(RecTrans[0], "Id", AC.Lang)).equals("0"))
			{	
					for (int i = 0; i < RecReps.length; i++) {
						// Only the first agent record is used; each rep linked to it with a count
						// of exactly 1 is appended, and the contains check keeps list and Rep free
						// of duplicates and aligned.
						if (DB.ExeWithValue("SELECT count(Representative_Id) FROM SupervisorRepresentative where Representative_Id="+DB.GetF(RecReps[i], "Id", AC.Lang)+" and Agent_Id="+DB.GetF(RecTrans[0], "Id", AC.Lang)).equals("1"))
						{
							if (!Rep.contains(DB.GetF(RecReps[i], "Id", AC.Lang)))
							{
								list.add(DB.GetF(RecReps[i], "Name", AC.Lang));
								Rep.add(DB.GetF(RecReps[i], "Id", AC.Lang));
							}
						}
					}
					// The adapter is rebuilt so the spinner shows the extended list.
					ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(AC, android.R.layout.simple_spinner_item, list);
					dataAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					COMRep.setAdapter(dataAdapter1);
					COMRep.setSelection(0);
			}
		}
		
		
		
		// Calendar.MONTH is zero-based, so M is already the position of the current month in the
		// 1..12 month list; DAY_OF_MONTH works as a day position because position 0 is "All".
		Calendar c = Calendar.getInstance();
		int Y = c.get(Calendar.YEAR);
		int M = c.get(Calendar.MONTH);
		int D = c.get(Calendar.DAY_OF_MONTH);

		//COMDay Spinner
		list = new ArrayList<String>();
		list.add(getString(R.string.All));
		for (int i = 1; i < 32; i++) {
			list.add(String.valueOf(i));
		}
		
		ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(AC, android.R.layout.simple_spinner_item, list);
		dataAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		COMDay = (Spinner)rootView.findViewById(R.id.COMDay);
		COMDay.setAdapter(dataAdapter1);
		COMDay.setSelection(D);


		//COMMonth Spinner
		list = new ArrayList<String>();
		for (int i = 1; i < 13; i++) {
			list.add(String.valueOf(i));
		}
		
		ArrayAdapter<String> dataAdapter2 = new ArrayAdapter<String>(AC, android.R.layout.simple_spinner_item, list);
		dataAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		COMMonth = (Spinner)rootView.findViewById(R.id.COMMonth);
		COMMonth.setAdapter(dataAdapter2);
		COMMonth.setSelection(M);
		
		//COMYear Spinner
		list = new ArrayList<String>();
		
		// Years run from DB.WorkYear through the current year; for example WorkYear 2020 in 2024
		// gives five entries, 2020 to 2024.
		for (int i = DB.WorkYear; i < Y+1; i++) {
			list.add(String.valueOf(i));
		}
		
		ArrayAdapter<String> dataAdapter3 = new ArrayAdapter<String>(AC, android.R.layout.simple_spinner_item, list);
		dataAdapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		COMYear = (Spinner)rootView.findViewById(R.id.COMYear);
		COMYear.setAdapter(dataAdapter3);
		// Selects the last entry, which is the current year.
		COMYear.setSelection(COMYear.getCount()-1);

		
		BTNShow=(Button)rootView.findViewById(R.id.BTNShow);
		BTNShow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Each position maps back to a value: year position plus WorkYear matches the loop
				// that built the year list, month position plus 1 is the month number, and day
				// position is the day itself.
				TheRepId = Rep.get(COMRep.getSelectedItemPosition());
				YY=String.valueOf(COMYear.getSelectedItemPosition()+DB.WorkYear);
				MM=String.valueOf(COMMonth.getSelectedItemPosition()+1);
				DD=String.valueOf(COMDay.getSelectedItemPosition()); //0 as All
				// Zero-pads to two digits so the date strings keep fixed positions, for example
				// month 3 becomes "03"; day position 0 becomes "00", but the whole-month branch
				// does not use DD.
				if (MM.length()==1) MM="0"+MM;
				if (DD.length()==1) DD="0"+DD;
				if (COMDay.getSelectedItemPosition()==0){
					//All Month Selected
					  Date1=YY+MM+"01"+"000000000";
					  Calendar c;
					  c = Calendar.getInstance();
					  // Day 20 only places the calendar inside the chosen month so
					  // getActualMaximum can give its length; parseInt(MM)-1 turns "03" into 2.
					  c.setTime(DB.getDate(Integer.parseInt(YY),Integer.parseInt(MM)-1,20));
					  int LastDayOfMonth = c.getActualMaximum(Calendar.DAY_OF_MONTH);
					  // The month length is always 28 to 31, so it is always two digits; February
					  // 2024 gives "20240229235959999".
					  Date2=YY+MM+LastDayOfMonth+"235959999";				
				}else{
					//if (Date Value) = 31 and the month is 2,4,6,9,11 => 30
					if (DD.equals("31") && (MM.equals("02") || MM.equals("04") || MM.equals("06") || MM.equals("09") || MM.equals("11")))
					{
						DD="30";
						COMDay.setSelection(Integer.parseInt(DD));
					}
					//	if (Date Value) = 30 or 29 and the month is 2 => 28 or 29
					if (MM.equals("02"))
					{
						// For February the steps chain: day 31 becomes 30 above, then 29 here,
						// then 28 below unless the year divides by 4.
						if (DD.equals("30"))
						{
							DD="29";
							COMDay.setSelection(Integer.parseInt(DD));
						}
						// Leap years are judged only by divisibility by 4; 2024 keeps day 29 and
						// 2023 drops to 28.
						if (DD.equals("29") && Integer.parseInt(YY)%4!=0)
						{
							DD="28";
							COMDay.setSelection(Integer.parseInt(DD));
						}
					}
					//One Day Selected
					Date1=YY+MM+DD+"000000000";
					Date2=YY+MM+DD+"235959999";
				}
				
				//Getting the Last MyPost Id & Last Uploaded Id
				int LastId1 = Integer.parseInt(DB.ExeWithValue("select max(id) from MyPost"));
				int LastId2 = 0;
				try {
					LastId2 = Integer.parseInt(AC.GetMValue("MyPost"));
				} catch (Exception e) {
					LastId2 = 0;
				}
				int LastId = LastId1;
				if (LastId1>LastId2) LastId = LastId1; else LastId = LastId2;
				if (LastId<0) LastId=0;
				int LastUploadId = AC.GetDataLastUploadId();
				
				//Check if all transaction uploaded
				int C=0;
				// Counts non-empty "Data" files after the last uploaded id; if LastUploadId is
				// already at or past LastId the loop does not run and C stays 0.
				for (int x = LastUploadId+1; x <= LastId; x++) {
					if (!AC.GetFileText("Data"+x).equals(""))
					{
						C++;
					}
				}
				// Any pending file blocks the summary, so the report is only requested once every
				// transaction has been uploaded.
				if (C>0)
				{
					AC.Msgbox(getString(R.string.Please_Wait_Until_Uploading_All_Transactions), "");	
				}else{			
					AC.DoSummaryItem(TheRepId, Date1, Date2);
				}
			}
		});
		AC.setTitle(getString(R.string.Sold_Quantities_Summary));
        return rootView;
    }


    /**
     * Arr index 0 is not read; index 1 is the date, index 2 the record count and index 3 the
     * records split by DB.S2, each with fields split by DB.S3.
     */
    public void Fill(String Data)
    {
        //Data: [1]=Current Date, [2]=Count of Item, [3]=MyData
    	String Arr[] = Data.split(DB.S1);

    	//Representative Name
    	LBLRepName.setText(getString(R.string.Representative000)+" "+DB.ExeWithValue("select "+((AC.Lang==1) ?  "Name":"NameLNG2")+" from Representative where Id="+TheRepId));
    	//Date 
    	LBLDate.setText(getString(R.string.Date_And_Time000)+" "+DB.FormatDate(Arr[1]));

    	//Period
    	if(COMDay.getSelectedItemPosition()==0){
    	// Whole-month periods are shown as year/month taken from Date1, for example "2024/03"; a
    	// single day goes through FormatDate8.
    	LBLPeriod.setText(getString(R.string.Period000)+" "+getString(R.string.Month)+" "+Date1.substring(0,4)+"/"+Date1.substring(4,6));
    	}else{
    	LBLPeriod.setText(getString(R.string.Period000)+" "+DB.FormatDate8(Date1));
    	}
    	
    	//Clear TBL1 Except first (Header) and second row
    	int Count = TBL1.getChildCount();
		// Keeps the first two rows and removes the rest; with exactly two rows removeViews is
		// asked to remove zero views.
		if (Count>1) TBL1.removeViews(2, Count-2);
    	//Display Results
    	//MyData record: [0]=Item Id, [1]=Qty Sold, [3]=Qty Return
		if (!Arr[2].equals("0"))
		{
			TableRow.LayoutParams p1 = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT,1);
			String Recs[] = Arr[3].split(DB.S2);
			TableRow TRW; 
			TextView TV; 
			double SI=0,RI=0,T=0;
			// The loop is bounded by the count in Arr[2], not by Recs.length, so the record list
			// must hold at least that many records.
			for (int i = 0; i < Integer.parseInt(Arr[2]); i++) {
				String Rec[] = Recs[i].split(DB.S3);
				// Parsing through Long drops surrounding spaces and leading zeros, for example "
				// 007" becomes "7", before the id goes into the SaleItem queries; the raw Rec[0]
				// is kept as the item-name tag.
				String ItemId = String.valueOf(Long.parseLong(Rec[0].trim()));
				//Draw the Row
				TRW = new TableRow(AC);
	    		TRW.setGravity(Gravity.CENTER_HORIZONTAL);
				TRW.setLayoutParams(p1);
				

				// Field 2 of a record is not read; totals add sold and returned, and the net is
				// sold minus returned, so 10 sold and 2 returned shows 8.
				SI = SI + DB.RQ3(Rec[1]);
				RI = RI + DB.RQ3(Rec[3]);	
				T = T+DB.RQ3(Rec[1])-DB.RQ3(Rec[3]);
				
				// Lang 1 lays the columns out from total to item name and Lang 2 from item name to
				// total; any other Lang adds an empty row.
				if (AC.Lang==1)
				{
					//1-Total
		    		TV=new TextView(AC);
		    		TV.setBackgroundResource(R.drawable.back);
		    		TV.setPadding(10, 10, 10, 10);
		    		TV.setGravity(Gravity.CENTER);
					TV.setText(DB.RQ2(DB.RQ3(Rec[1])-DB.RQ3(Rec[3])));
		    		TV.setLayoutParams(p1);		
		    		TRW.addView(TV);
		    		
		    		//2-Qty Return
		    		TV=new TextView(AC);
		    		TV.setBackgroundResource(R.drawable.back);
		    		TV.setPadding(10, 10, 10, 10);
		    		TV.setGravity(Gravity.CENTER);
					TV.setText(DB.RQ4(Rec[3]));
		    		TV.setLayoutParams(p1);
		    		TRW.addView(TV);
		    		
		    		//3-Qty Sold
		    		TV=new TextView(AC);
		    		TV.setBackgroundResource(R.drawable.back);
		    		TV.setPadding(10, 10, 10, 10);
		    		TV.setGravity(Gravity.CENTER);
					TV.setText(DB.RQ4(Rec[1]));
		    		TV.setLayoutParams(p1);
		    		TRW.addView(TV);
		    		
		    		//4-Unit Name
		    		TV=new TextView(AC);
		    		TV.setBackgroundResource(R.drawable.back);
		    		TV.setPadding(10, 10, 10, 10);
		    		TV.setGravity(Gravity.CENTER);
					// The unit name comes in two steps: the item's Unit_Id from SaleItem, then
					// that unit's name.
					TV.setText(DB.ExeWithValue("select "+((AC.Lang==1) ?  "Name":"NameLNG2")+" from Unit where Id="+DB.ExeWithValue("select Unit_Id from SaleItem where Id="+ItemId)));
		    		TV.setLayoutParams(p1);
		    		TRW.addView(TV);
		    		
		    		//5-Item Name
		    		TV=new TextView(AC);
		    		TV.setBackgroundResource(R.drawable.back);
		    		TV.setPadding(10, 10, 10, 10);
		    		TV.setGravity(Gravity.CENTER);
					TV.setText(DB.ExeWithValue("select "+((AC.Lang==1) ?  "Name":"NameLNG2")+" from SaleItem where Id="+ItemId));
					TV.setTag(Rec[0]);
		    		TV.setLayoutParams(p1);
		    		TRW.addView(TV);
				}else{
		    		if (AC.Lang==2)
		    		{
		    			//1-Item Name
			    		TV=new TextView(AC);
			    		TV.setBackgroundResource(R.drawable.back);
			    		TV.setPadding(10, 10, 10, 10);
			    		TV.setGravity(Gravity.CENTER);
						TV.setText(DB.ExeWithValue("select "+((AC.Lang==1) ?  "Name":"NameLNG2")+" from SaleItem where Id="+ItemId));
						TV.setTag(Rec[0]);
			    		TV.setLayoutParams(p1);
			    		TRW.addView(TV);
			    		
			    		//2-Unit Name
			    		TV=new TextView(AC);
			    		TV.setBackgroundResource(R.drawable.back);
			    		TV.setPadding(10, 10, 10, 10);
			    		TV.setGravity(Gravity.CENTER);
						TV.setText(DB.ExeWithValue("select "+((AC.Lang==1) ?  "Name":"NameLNG2")+" from Unit where Id="+DB.ExeWithValue("select Unit_Id from SaleItem where Id="+ItemId)));
			    		TV.setLayoutParams(p1);
			    		TRW.addView(TV);
			    		
			    		//3-Qty Sold
			    		TV=new TextView(AC);
			    		TV.setBackgroundResource(R.drawable.back);
			    		TV.setPadding(10, 10, 10, 10);
			    		TV.setGravity(Gravity.CENTER);
						TV.setText(DB.RQ4(Rec[1]));
			    		TV.setLayoutParams(p1);
			    		TRW.addView(TV);
			    		
			    		//4-Qty Return
			    		TV=new TextView(AC);
			    		TV.setBackgroundResource(R.drawable.back);
			    		TV.setPadding(10, 10, 10, 10);
			    		TV.setGravity(Gravity.CENTER);
						TV.setText(DB.RQ4(Rec[3]));
			    		TV.setLayoutParams(p1);
			    		TRW.addView(TV);
			    		
			    		//5-Total
			    		TV=new TextView(AC);
			    		TV.setBackgroundResource(R.drawable.back);
			    		TV.setPadding(10, 10, 10, 10);
			    		TV.setGravity(Gravity.CENTER);
						TV.setText(DB.RQ2(DB.RQ3(Rec[1])-DB.RQ3(Rec[3])));
			    		TV.setLayoutParams(p1);		
			    		TRW.addView(TV);
		    		}	
				}
	    		TBL1.addView(TRW);
			}// end of for (int i = 0; i < Integer.parseInt(Arr[2]); i++)
			
			//Last Row
			//Draw the Row
			TRW = new TableRow(AC);
    		TRW.setGravity(Gravity.CENTER_HORIZONTAL);
			TRW.setLayoutParams(p1);
				if (AC.Lang==1)
				{
					//1-Total
		    		TV=new TextView(AC);
		    		TV.setBackgroundResource(R.drawable.back);
		    		TV.setPadding(10, 10, 10, 10);
		    		TV.setGravity(Gravity.CENTER);
					TV.setText(DB.RQ2(T));
					TV.setTextColor(Color.RED);
		    		TV.setLayoutParams(p1);		
		    		TRW.addView(TV);
		    		
		    		//2-Qty Return
		    		TV=new TextView(AC);
		    		TV.setBackgroundResource(R.drawable.back);
		    		TV.setPadding(10, 10, 10, 10);
		    		TV.setGravity(Gravity.CENTER);
					TV.setText(DB.RQ2(RI));
		    		TV.setTextColor(Color.RED);
		    		TV.setLayoutParams(p1);
		    		TRW.addView(TV);
		    		
		    		//3-Qty Sold
		    		TV=new TextView(AC);
		    		TV.setBackgroundResource(R.drawable.back);
		    		TV.setPadding(10, 10, 10, 10);
		    		TV.setGravity(Gravity.CENTER);
					TV.setText(DB.RQ2(SI));
		    		TV.setTextColor(Color.RED);
		    		TV.setLayoutParams(p1);
		    		TRW.addView(TV);
		    		
		    		//4-Unit Name
		    		TV=new TextView(AC);
		    		TV.setBackgroundResource(R.drawable.back);
		    		TV.setPadding(10, 10, 10, 10);
		    		TV.setGravity(Gravity.CENTER);
					TV.setText("");
		    		TV.setLayoutParams(p1);
		    		TRW.addView(TV);
		    		
		    		//5-Item Name
		    		TV=new TextView(AC);
		    		TV.setBackgroundResource(R.drawable.back);
		    		TV.setPadding(10, 10, 10, 10);
		    		TV.setGravity(Gravity.CENTER);
					TV.setText(getString(R.string.Total));
		    		TV.setTextColor(Color.RED);
		    		TV.setLayoutParams(p1);
		    		TRW.addView(TV);
				}else{
		    		if (AC.Lang==2)
		    		{
		    			//1-Item Name
			    		TV=new TextView(AC);
			    		TV.setBackgroundResource(R.drawable.back);
			    		TV.setPadding(10, 10, 10, 10);
			    		TV.setGravity(Gravity.CENTER);
						TV.setText(getString(R.string.Total));
			    		TV.setTextColor(Color.RED);
			    		TV.setLayoutParams(p1);
			    		TRW.addView(TV);
			    		
			    		//2-Unit Name
			    		TV=new TextView(AC);
			    		TV.setBackgroundResource(R.drawable.back);
			    		TV.setPadding(10, 10, 10, 10);
			    		TV.setGravity(Gravity.CENTER);
						TV.setText("");
			    		TV.setTextColor(Color.RED);
			    		TV.setLayoutParams(p1);
			    		TRW.addView(TV);
			    		
			    		//3-Qty Sold
			    		TV=new TextView(AC);
			    		TV.setBackgroundResource(R.drawable.back);
			    		TV.setPadding(10, 10, 10, 10);
			    		TV.setGravity(Gravity.CENTER);
						TV.setText(DB.RQ2(SI));
			    		TV.setTextColor(Color.RED);
			    		TV.setLayoutParams(p1);
			    		TRW.addView(TV);
			    		
			    		//4-Qty Return
			    		TV=new TextView(AC);
			    		TV.setBackgroundResource(R.drawable.back);
			    		TV.setPadding(10, 10, 10, 10);
			    		TV.setGravity(Gravity.CENTER);
						TV.setText(DB.RQ2(RI));
			    		TV.setTextColor(Color.RED);
			    		TV.setLayoutParams(p1);
			    		TRW.addView(TV);
			    		
			    		//5-Total
			    		TV=new TextView(AC);
			    		TV.setBackgroundResource(R.drawable.back);
			    		TV.setPadding(10, 10, 10, 10);
			    		TV.setGravity(Gravity.CENTER);
						TV.setText(DB.RQ2(T));
			    		TV.setTextColor(Color.RED);
			    		TV.setLayoutParams(p1);		
			    		TRW.addView(TV);
		    		}	
				}

				// Added after every item row, so the totals row is always last.
				TBL1.addView(TRW);
		}
	}//End of Fill()
}
