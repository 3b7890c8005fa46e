/*
 * Shows warehouse stock for one representative as a table of name, unit, quantity, reserved and
 * returned, drawn from WarehouseItem. Rows come from either SaleItem or AdvItem, depending on the
 * radio buttons. onCreateView fills the class spinner and the representative spinner, sets the
 * buttons from flags on the current representative's record, wires the listeners, and then calls
 * Fill. Fill rebuilds the item lists and the table rows each time the filters change or the search
 * is run. Spinner positions are mapped to ids through the parallel Class and Rep lists.
 */
package midelix.mkarmsoft.testsmallmultirep;

import android.app.Fragment;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class WarehouseFragment extends Fragment {

	private View rootView;
	private Button BTNPrint, BTNRequest, BTNLoad, BTNSearch, BTNInv, BTNClearSearch;
	RadioButton RDB1, RDB2;
	TableLayout TBL1;
	RadioGroup RDG1;
	
	String TheRepId = "";
	/**
	 * ItemId, Name, Unit, Quantity, Reserved and Returned share one index per shown row; Fill
	 * replaces all six together.
	 */
	List<String> ItemId = new ArrayList<String>();
    List<String> Name = new ArrayList<String>();
    List<String> Unit = new ArrayList<String>();
    List<String> Quantity = new ArrayList<String>();
    List<String> Reserved = new ArrayList<String>();
    List<String> Returned = new ArrayList<String>();
    /**
     * Holds representative ids in the same order as the COMRep entries, so Rep.get(position) gives
     * the id behind the selection.
     */
    List<String> Rep = new ArrayList<String>();
    Spinner COMClass, COMRep;
    Main AC = (Main)getActivity();
    
    EditText TXTSearch;
    
    /**
     * Holds class ids in the same order as the COMClass entries; entry 0 is "0", which Fill treats
     * as no class filter.
     */
    List<String> Class = new ArrayList<String>();
    
    String TheData1 = "", TheData2 = "", TheData3 = "";
    
    LinearLayout LAYClass, LAYRep;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.warehouse, container, false);
		AC = (Main)getActivity();
		if (AC.Lang == 2)
			rootView = inflater.inflate(R.layout.warehouse_en, container, false);

		BTNPrint = (Button) rootView.findViewById(R.id.BTNPrint);
		BTNRequest = (Button) rootView.findViewById(R.id.BTNRequest);
		BTNLoad = (Button) rootView.findViewById(R.id.BTNLoad);
		RDG1 = (RadioGroup) rootView.findViewById(R.id.RDG1);
		RDB1 = (RadioButton) rootView.findViewById(R.id.RDB1);
		RDB2 = (RadioButton) rootView.findViewById(R.id.RDB2);
		
		TBL1 = (TableLayout) rootView.findViewById(R.id.TBL1);
		COMClass = (Spinner)rootView.findViewById(R.id.COMClass);
		TXTSearch = (EditText) rootView.findViewById(R.id.TXTSearch);
		BTNSearch = (Button) rootView.findViewById(R.id.BTNSearch);
		BTNInv = (Button) rootView.findViewById(R.id.BTNInv);
		BTNClearSearch = (Button) rootView.findViewById(R.id.BTNClearSearch);
		
		LAYClass = (LinearLayout)rootView.findViewById(R.id.LAYClass);
		
	    int i = 0;
		List<String> list = new ArrayList<String>();
		
		list.add(getString(R.string.All));
		// Paired with the "All" entry so that spinner position 0 maps to class "0".
		Class.add("0");
		
	    String[] RecTypies = DB.ExeQuery("select * from SaleItemClass where Id<>0").split(DB.S2);
		    
		    try {
		    	for (i=0;i<RecTypies.length;i++) {
		    		list.add(DB.GetF(RecTypies[i],"Name",AC.Lang));
		    		Class.add(DB.GetF(RecTypies[i],"Id",AC.Lang));
		    	}
		    } catch (StringIndexOutOfBoundsException e){
		    	if (!e.getMessage().contains("2000000000"))
		    		throw e;
		    }

		    
		    ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(AC, android.R.layout.simple_spinner_item, list);
		    dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		    COMClass.setAdapter(dataAdapter);
		    COMClass.setSelection(0);
		    
		LAYRep = (LinearLayout)rootView.findViewById(R.id.LAYRep);
		COMRep = (Spinner)rootView.findViewById(R.id.COMRep);
		
		// Only the first row returned for the current representative's Id is used for the
		// permission flags below.
		String RecRep = DB.ExeQuery("select * from Representative where Id=" + AC.GetMValue("Id")).split(DB.S2)[0];
		
		// For each flag, "0" disables the button and any other value enables it.
		if (DB.GetF(RecRep,"PrintWarehouseItems",AC.Lang).equals("0"))
			BTNPrint.setEnabled(false);
		else
			BTNPrint.setEnabled(true);

		if (DB.GetF(RecRep,"SelfWarehouseLoading",AC.Lang).equals("0"))
			BTNLoad.setEnabled(false);
		else
			BTNLoad.setEnabled(true);
		
		if (DB.GetF(RecRep,"ItemsRequest",AC.Lang).equals("0"))
			BTNRequest.setEnabled(false);
			else
		BTNRequest.setEnabled(true);
		
		// Visibility is set after the enable flags, so BTNPrint and BTNInv are hidden whatever
		// their flags say, and BTNLoad is hidden unless DB.SelfLoad is set.
		if (!DB.SelfLoad)
			BTNLoad.setVisibility(View.GONE);
		
		BTNInv.setVisibility(View.GONE);
		
		BTNPrint.setVisibility(View.GONE);
		
		list = new ArrayList<String>();

		String[] RecReps = DB.ExeQuery("select * from Representative where IsAgent=0 and Id<>0 and Active=1").split(DB.S2);
		// Only the current representative is taken from this list here, and it becomes entry 0 of
		// both the spinner and Rep. Fill relies on this match, because it reads Rep at the
		// selected position.
		for (i=0;i<RecReps.length;i++) {
			if (DB.GetF(RecReps[i],"Id",AC.Lang).equals(AC.GetMValue("Id"))) {
				list.add(DB.GetF(RecReps[i],"Name",AC.Lang));
				Rep.add(DB.GetF(RecReps[i],"Id",AC.Lang));
				break;
			}
		}
	    
		ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(AC, android.R.layout.simple_spinner_item, list);
	    dataAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	    COMRep.setAdapter(dataAdapter1);
	    COMRep.setSelection(0);
	    
		String RepId = AC.GetMValue("Id");
		// When no active supervising agent record points to this representative, the chooser stays
		// hidden and only the user's own stock can be shown.
		if (DB.ExeWithValue("select count(Id) from Representative where Active=1 and IsSupervisor=1 and IsAgent=1 and Representative_Id=" + RepId).equals("0"))
		{
			LAYRep.setVisibility(View.GONE);
		}
		else
		{
			String[] RecTrans = DB.ExeQuery("select * from Representative where Active=1 and IsSupervisor=1 and IsAgent=1 and Representative_Id=" + RepId).split(DB.S2);
			// Only the first matching agent record is used. Its linked representatives are added
			// only when that agent has at least one SupervisorRepresentative row.
			if (!DB.ExeWithValue("SELECT count(Representative_Id) FROM SupervisorRepresentative where Agent_Id=" + DB.GetF(RecTrans[0], "Id", AC.Lang)).equals("0"))
			{
				for (i=0;i<RecReps.length;i++) {
					// A representative is added only when exactly one link row ties it to that
					// agent; the contains check keeps the current user from being listed twice.
					if (DB.ExeWithValue("SELECT count(Representative_Id) FROM SupervisorRepresentative where Representative_Id=" + DB.GetF(RecReps[i],"Id",AC.Lang) + " and Agent_Id=" + DB.GetF(RecTrans[0], "Id", AC.Lang)).equals("1"))
					{
						if (!Rep.contains(DB.GetF(RecReps[i],"Id",AC.Lang))) {
							list.add(DB.GetF(RecReps[i],"Name",AC.Lang));
							Rep.add(DB.GetF(RecReps[i],"Id",AC.Lang));
						}
					}
				}
				
				ArrayAdapter<String> dataAdapter2 = new ArrayAdapter<String>(AC, android.R.layout.simple_spinner_item, list);
			    dataAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			    COMRep.setAdapter(dataAdapter2);
			    COMRep.setSelection(0);
			}
		}
	    
	    // RDB1 selects AdvItem, which Fill never filters by class, so the class chooser is hidden
	    // for it. The table is then refilled for the new source.
	    RDG1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
            	
            	
            	if (RDB1.isChecked())
         	    	LAYClass.setVisibility(View.GONE);
            	else
             	   LAYClass.setVisibility(View.VISIBLE);
    		    
            	
    				Fill();
                
              }
            });
		
	    
	    
	    BTNPrint.setOnClickListener(new View.OnClickListener() {

    		public void onClick(View V) {
				      
				if (AC.CheckServerDate()) {     
                       
			    	  // Printing is blocked while any Data file between the last uploaded id and
			    	  // LastId2 is still non-empty.
			    	  TheRepId = AC.GetMValue("Id");
			    	  int LastId = Integer.parseInt(DB.ExeWithValue("select max(id) from MyPost"));
						int LastId2 = 0;

						// LastId2 is the larger of the database's highest MyPost id and the stored
						// "MyPost" value, and never below 0; a value that cannot be parsed leaves
						// 0. For example, max id 10 and stored 12 give 12, so with LastUploadId 9
						// the check covers Data10 to Data12.
						try {
							LastId2 = Integer.parseInt(AC.GetMValue("MyPost"));
						} catch(Exception ex) {}

						if (LastId > LastId2)
							LastId2 = LastId;

						if (LastId2 < 0)
							LastId2 = 0;

						int LastUploadId = AC.GetDataLastUploadId();

						 int C1 = 0;
						for (int i = LastUploadId+1; i <= LastId2; i++) {
							if (!AC.GetFileText("Data"+i).equals(""))
							C1++;
						}
						if (C1 > 0)
						{
							AC.Msgbox(getString(R.string.Please_Wait_Until_Uploading_All_Transactions0000Can00t_Print_Now), "");
							return;
						}
			    	  
			    	  AC.DoWarehouse(TheRepId);
                    
                }

    		}   	
    	});
	    
	    BTNClearSearch.setOnClickListener(new View.OnClickListener() {

    		public void onClick(View V) {
				      
				TXTSearch.setText("");

    		}   	
    	});
	    
	BTNLoad.setOnClickListener(new View.OnClickListener() {

    		public void onClick(View V) {
				      
				if (AC.CheckServerDate()) {     
                    
                	// ClientId and VisitId are reset to "0" before the load screen opens; the
                	// request button below does the same.
                	AC.WriteValue("Main","ClientId","0");
                	AC.WriteValue("Main","VisitId","0");
                	AC.displayView(47,"");
                    
                }

    		}   	
    	});
	
	BTNRequest.setOnClickListener(new View.OnClickListener() {

		public void onClick(View V) {
			      
			if (AC.CheckServerDate()) {     
               
           	AC.WriteValue("Main","ClientId","0");
           	AC.WriteValue("Main","VisitId","0");
           	AC.displayView(48,"");
               
           }

		}   	
	});
		
	
	
	BTNSearch.setOnClickListener(new View.OnClickListener() {

    		public void onClick(View V) {
				
				Fill();
                
                

    		}   	
    	});
	
	// Runs only after both spinners have adapters, because Fill reads their selected positions.
	Fill();
	AC.setTitle(getString(R.string.Warehouse_Contents));
	return rootView;
             
  }
	
	
	/**
	 * Rebuilds the table from WarehouseItem for the selected representative. It skips rows whose
	 * three amounts are all "0", rows whose name lacks the search text, and, for SaleItem only,
	 * rows outside the chosen class.
	 */
	private void Fill()
	{
		int childCount = TBL1.getChildCount();

	    if (childCount > 1) {
	    	// Remove all rows except the first two
	    	TBL1.removeViews(2, childCount - 2);
	    }
	  
		ItemId = new ArrayList<String>();
	    Name = new ArrayList<String>();
	    Unit = new ArrayList<String>();
	    Quantity = new ArrayList<String>();
	    Reserved = new ArrayList<String>();
	    Returned = new ArrayList<String>();
		
		String TheTable = "SaleItem";
		
		if (RDB1.isChecked())
			TheTable = "AdvItem";
		

		  // The count is checked first, so the full query and its split run only when matching
		  // rows exist.
		  String count = DB.ExeWithValue("SELECT count(Id) FROM WarehouseItem where " + TheTable + "_Id<>0 and Representative_Id=" + Rep.get(COMRep.getSelectedItemPosition()));
	      if (!count.equals("0")) {

	    	  // Sorting by the sum of the three amounts puts the largest holdings first, and the
	    	  // table keeps that order.
	    	  String[] RecItems = DB.ExeQuery("SELECT " + TheTable + "_Id,Quantity,Reserved,Returned FROM WarehouseItem where " + TheTable + "_Id<>0 and Representative_Id=" + Rep.get(COMRep.getSelectedItemPosition()) + " order by (Quantity+Reserved+Returned) desc").split(DB.S2);
	    	  
	    	  for (int i=0;i<RecItems.length;i++)
	    	  {
	    		  // The amounts are compared as text, so only an exact "0" counts as zero here.
	    		  if (DB.GetF(RecItems[i],"Quantity",AC.Lang).equals("0") && DB.GetF(RecItems[i],"Reserved",AC.Lang).equals("0") && DB.GetF(RecItems[i],"Returned",AC.Lang).equals("0"))
					  continue;
	    		  
	    		  // Lang 1 reads Name and every other Lang reads NameLNG2; the search below is
	    		  // matched against this chosen name.
	    		  String TheName = DB.ExeWithValue("select " + ( (AC.Lang == 1)?"Name":"NameLNG2" ) + " from " + TheTable + " where Id=" + DB.GetF(RecItems[i],TheTable + "_Id",AC.Lang));
	    		  
	    		  if (!TheName.contains(DB.CleanData(TXTSearch.getText().toString())))
					  continue;
	    		  
	    		  boolean Add = true;
	    		  
	    		  if (TheTable.equals("SaleItem"))
	    		  if (!Class.get(COMClass.getSelectedItemPosition()).equals("0"))
	    		  {
	    			  // The class is looked up per item, so each shown SaleItem row costs one
	    			  // extra query when a class is selected.
	    			  String ClassId = DB.ExeWithValue("select SaleItemClass_Id from " + TheTable + " where Id=" + DB.GetF(RecItems[i],TheTable + "_Id",AC.Lang));
	    			  if (!Class.get(COMClass.getSelectedItemPosition()).equals(ClassId))
	    				  				  Add = false;
	    		  }
	    		  
	    			  if (Add)
	    			  {
				    	  ItemId.add(DB.GetF(RecItems[i],"" + TheTable + "_Id",AC.Lang));
				    	  Name.add(TheName);
				    	  
				    	  // The unit name takes two lookups: first the item's Unit_Id, then the
				    	  // Unit name in the current language.
				    	  String UnitId =  DB.ExeWithValue("select Unit_Id from " + TheTable + " where Id=" + DB.GetF(RecItems[i],TheTable + "_Id",AC.Lang));
				    	  Unit.add(DB.ExeWithValue("select " + ( (AC.Lang == 1)?"Name":"NameLNG2" ) + " from Unit where Id=" + UnitId));
				    	  
				    	  Quantity.add(DB.GetF(RecItems[i],"Quantity",AC.Lang));
				    	  Reserved.add(DB.GetF(RecItems[i],"Reserved",AC.Lang));
				    	  Returned.add(DB.GetF(RecItems[i],"Returned",AC.Lang));
	    			  }
	    	  }
	      }
	      
			float weight = 1;

			// Every cell and row shares one params object with weight 1, so the five columns split
			// the row width equally.
			TableRow.LayoutParams params = new TableRow.LayoutParams (TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.WRAP_CONTENT, weight );
			
			for (int i=0;i<ItemId.size();i++) {
       	     TableRow TRW = new TableRow(AC);
 	         TRW.setGravity(Gravity.CENTER_HORIZONTAL);
 	         
 	         TRW.setLayoutParams(params);
 	         
 	         // Lang 1 lays out the columns from Returned to Name, and Lang 2 from Name to
 	         // Returned. Any other Lang value adds an empty row. The Name cell carries the item id
 	         // as its tag.
 	         if (AC.Lang == 1)
 	         {
 	         TextView TV = new TextView(AC);
 	         TV.setBackgroundResource(R.drawable.back);
     		 TV.setPadding(10, 10, 10, 10);
     		 TV.setGravity(Gravity.CENTER);
	         TV.setText(Returned.get(i));
	         
	         TV.setLayoutParams(params);
	         
	         TRW.addView(TV);
	         
	         TextView TV1 = new TextView(AC);
	         TV1.setBackgroundResource(R.drawable.back);
     		 TV1.setPadding(10, 10, 10, 10);
     		 TV1.setGravity(Gravity.CENTER);
	         TV1.setText(Reserved.get(i));
	         
	         TV1.setLayoutParams(params);
	         
	         TRW.addView(TV1);
	         
	         TextView TV2 = new TextView(AC);
	         TV2.setBackgroundResource(R.drawable.back);
     		 TV2.setPadding(10, 10, 10, 10);
     		 TV2.setGravity(Gravity.CENTER);
	         TV2.setText(Quantity.get(i));
	         
	         TV2.setLayoutParams(params);
	         
	         TRW.addView(TV2);
	         
	         TextView TV3 = new TextView(AC);
	         TV3.setBackgroundResource(R.drawable.back);
     		 TV3.setPadding(10, 10, 10, 10);
     		 TV3.setGravity(Gravity.CENTER);
	         TV3.setText(Unit.get(i));
	         
	         TV3.setLayoutParams(params);
	         
	         TRW.addView(TV3);
	         
	         TextView TV4 = new TextView(AC);
	         TV4.setBackgroundResource(R.drawable.back);
     		 TV4.setPadding(10, 10, 10, 10);
     		 TV4.setGravity(Gravity.CENTER);
	         TV4.setText(Name.get(i));
	         TV4.setTag(ItemId.get(i));
	         
	         TV4.setLayoutParams(params);
	         
	         TRW.addView(TV4);
 	         }
 	         else if (AC.Lang == 2)
 	         {
 	         TextView TV = new TextView(AC);
 	         TV.setBackgroundResource(R.drawable.back);
     		 TV.setPadding(10, 10, 10, 10);
     		 TV.setGravity(Gravity.CENTER);
	         TV.setText(Name.get(i));
	         TV.setTag(ItemId.get(i));
	         
	         TV.setLayoutParams(params);
	         
	         TRW.addView(TV);
	         
	         TextView TV1 = new TextView(AC);
	         TV1.setBackgroundResource(R.drawable.back);
     		 TV1.setPadding(10, 10, 10, 10);
     		 TV1.setGravity(Gravity.CENTER);
	         TV1.setText(Unit.get(i));
	         
	         TV1.setLayoutParams(params);
	         
	         TRW.addView(TV1);
	         
	         TextView TV2 = new TextView(AC);
	         TV2.setBackgroundResource(R.drawable.back);
     		 TV2.setPadding(10, 10, 10, 10);
     		 TV2.setGravity(Gravity.CENTER);
	         TV2.setText(Quantity.get(i));
	         
	         TV2.setLayoutParams(params);
	         
	         TRW.addView(TV2);
	         
	         TextView TV3 = new TextView(AC);
	         TV3.setBackgroundResource(R.drawable.back);
     		 TV3.setPadding(10, 10, 10, 10);
     		 TV3.setGravity(Gravity.CENTER);
	         TV3.setText(Reserved.get(i));
	         
	         TV3.setLayoutParams(params);
	         
	         TRW.addView(TV3);
	         
	         TextView TV4 = new TextView(AC);
	         TV4.setBackgroundResource(R.drawable.back);
     		 TV4.setPadding(10, 10, 10, 10);
     		 TV4.setGravity(Gravity.CENTER);
	         TV4.setText(Returned.get(i));
	         
	         TV4.setLayoutParams(params);
	         
	         TRW.addView(TV4);
 	         }
	         
		     TBL1.addView(TRW);
		  }

	}
	
	/**
	 * The Data argument is ignored; this only enables the print button.
	 */
	public void Fill(String Data) {
		
		BTNPrint.setEnabled(true);
	}

}
