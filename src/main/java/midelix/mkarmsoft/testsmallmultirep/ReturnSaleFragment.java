/*
 * Shows one sale-return document and lets the user print it. onCreateView picks a layout by
 * AC.Lang and reads the client and visit ids through AC.GetValue. It then loads the client,
 * representative and return-header records and fills the labels. Next it appends to LAYReturn a
 * title view, one view per ReturnDetail row, and, for processed returns, a summary and grand-total
 * view, then a notes view. A one-shot layout listener caps over-wide labels in GRD1. The static
 * RecReturn, RecClient and RecDetail, and the RePrint flag set by the copies dialog, are read
 * later by Print, so Print depends on onCreateView having loaded a return first.
 */
package midelix.mkarmsoft.testsmallmultirep;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class ReturnSaleFragment extends Fragment {
    View rootView;
    TextView LBLName,LBLRep,LBLDate,LBLLong;
	LinearLayout LAYReturn;
	Button BTNPrint;
	/**
	 * Static, so these records are shared by every instance of the fragment; onCreateView writes
	 * them and Print reads them.
	 */
	static String RecClient,RecReturn,RecDetail[];
	String RecRep;
	/**
	 * This initializer runs before the fragment is attached; onCreateView assigns AC again before
	 * any use.
	 */
	Main AC=(Main)getActivity();
	/**
	 * Four parallel lists: position n in each list refers to the same SaleItem_Id. A repeated item
	 * id adds to the existing quantity instead of appending a new entry.
	 */
	List<String> ReturnItemId = new ArrayList<String>();	
	List<String> ReturnName = new ArrayList<String>();
	List<String> ReturnUnit = new ArrayList<String>();
	List<String> ReturnQuantity = new ArrayList<String>();
	/**
	 * IsProcessed starts true and becomes false only when the header's IsProcessed is "0". It then
	 * hides prices in the detail rows and blocks printing. RePrint is chosen in the copies dialog
	 * before Print runs.
	 */
	boolean IsProcessed=true,RePrint=false;
	/**
	 * myValue1 is the client id and myValue2 the visit id; myValue2 is also used as the
	 * ReturnMaster Id and the ReturnMaster_Id of the detail rows.
	 */
	String myValue1,myValue2;

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState)
	{
        String Sql;
		rootView = inflater.inflate(R.layout.returnsale, container, false);
		AC=(Main)getActivity();
		
		if (AC.Lang==2){
			// When Lang is 2 the English layout replaces the one inflated just above, so every
			// later findViewById and the layout listener use the English layout.
			rootView = inflater.inflate(R.layout.returnsale_en, container, false);
		}
	     ViewTreeObserver vto = rootView.getViewTreeObserver(); 
	     // Widths are only known after layout, so the capping waits for the first global layout
	     // pass.
	     vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() { 
	    	    @Override
	    	    public void onGlobalLayout() { 
	    	        // Removing the listener first makes it run once; otherwise the setMaxWidth
	    	        // calls below could trigger new layout passes that call it again.
	    	        rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this); 
	    	        // Looked up again here because the callback runs after onCreateView has
	    	        // returned.
	    	        LBLLong = (TextView)rootView.findViewById(R.id.LongLBL);
	    	        DisplayMetrics dm = getResources().getDisplayMetrics();
	    	        
	    	        // Example: a 1080-pixel-wide screen with a 300-pixel LongLBL gives MaxW
	    	        // 1080-300-50 = 730. A child 800 wide is capped at 730, and one 600 wide is
	    	        // left alone.
	    	        int MaxW=dm.widthPixels-LBLLong.getWidth()-50;
	    	    	ViewGroup layout = (ViewGroup)rootView.findViewById(R.id.GRD1);
	    	    	TextView T;
	    	    	int cc=layout.getChildCount();
	    	    	// Only direct children of GRD1 that are TextViews are checked; nested views
	    	    	// are not reached.
	    	    	for ( int i = 0; i < cc; i++ ) {
	    	    	    View view = layout.getChildAt( i );
	    	    	    if ( view instanceof TextView ) {
	    	    	        T = (TextView)view;
	    	          	    if (T.getWidth()>MaxW){
	    	          	    	T.setMaxWidth(MaxW);
	    	          	    }
	    	    	    }
	    	    	}
	    	    } 
	    	}); 
	     	
		
		BTNPrint=(Button)rootView.findViewById(R.id.BTNPrint);
		LAYReturn = (LinearLayout)rootView.findViewById(R.id.LAYReturn);
		LBLName = (TextView)rootView.findViewById(R.id.LBLName);
		LBLRep = (TextView)rootView.findViewById(R.id.LBLRep);
		LBLLong = (TextView)rootView.findViewById(R.id.LongLBL);
		LBLDate = (TextView)rootView.findViewById(R.id.LBLDate);

        myValue1= AC.GetValue("Main","ClientId");
		myValue2= AC.GetValue("Main","VisitId");
		// An id of any length other than 36 characters is matched unquoted against Id. An id of
		// exactly 36 characters is matched as quoted text against Id2.
		if (myValue1.length()!=36){
            Sql="select * from Client where Id="+ myValue1;
        }else{
            Sql="select * from Client where Id2='"+ myValue1+"'";
        }
		// Only the first piece of the result, split on DB.S2, is kept as the client record; the
		// representative query below is handled the same way.
		RecClient=DB.ExeQuery(Sql).split(DB.S2)[0];
		RecRep=DB.ExeQuery("select * from Representative where Id="+AC.GetMValue("Id")).split(DB.S2)[0];
		// Printing stays enabled unless the representative's ReturnPrint value is exactly "0".
		if (DB.GetF(RecRep, "ReturnPrint", AC.Lang).equals("0")){
			BTNPrint.setEnabled(false);
		}else{
			BTNPrint.setEnabled(true);
		}
		// Counts headers with this id whose Stat is not 3. Any result other than "1" skips the
		// whole display and runs the activity's back action instead.
		String count=DB.ExeWithValue("select count(Id) from ReturnMaster where Stat<>3 and Id="+myValue2);
        Log.e("ssss","3");
		if (count.equals("1")){
			RecReturn=DB.ExeQuery("select * from ReturnMaster where Id="+myValue2).split(DB.S2)[0];
            Log.e("ssss","4");
			LBLName.setText("\n"+DB.GetF(RecClient, "Name", AC.Lang));
			
			LBLDate.setText(DB.FormatDate2(DB.GetF(RecReturn, "TheDateYear", AC.Lang),DB.GetF(RecReturn, "TheDateMonth", AC.Lang),DB.GetF(RecReturn, "TheDateDay", AC.Lang),DB.GetF(RecReturn, "TheDateHour", AC.Lang),DB.GetF(RecReturn, "TheDateMinute", AC.Lang),DB.GetF(RecReturn, "TheDateSecond", AC.Lang),DB.GetF(RecReturn, "TheDateMSecond", AC.Lang)));
			// A Representative_Id of "0" switches the label text and looks up the name using
			// Agent_Id. In both branches the Name column is used when Lang is 1, and NameLNG2
			// otherwise.
			if (DB.GetF(RecReturn, "Representative_Id", AC.Lang).equals("0")){
				LBLLong.setText(getString(R.string.Employee));
				LBLRep.setText(DB.ExeWithValue("select "+ (AC.Lang==1?"Name":"NameLNG2") +" from Representative where Id="+DB.GetF(RecReturn, "Agent_Id", AC.Lang)));

			}else{
				LBLLong.setText(getString(R.string.Representative));
				LBLRep.setText(DB.ExeWithValue("select "+ (AC.Lang==1?"Name":"NameLNG2") +" from Representative where Id="+DB.GetF(RecReturn, "Representative_Id", AC.Lang)));
			}
			String MyTitle = getString(R.string.Sale_Return);
			MyTitle=MyTitle + " " + getString(R.string.No0)+" "+DB.GetF(RecReturn, "Id", AC.Lang)+ "";
			// An unprocessed return gets a marker appended to its title. Clearing IsProcessed here
			// changes every detail row below and the Print button's behavior.
			if (DB.GetF(RecReturn, "IsProcessed", AC.Lang).equals("0")){
				IsProcessed=false;
				MyTitle=MyTitle + getString(R.string.Not_Processed0000);
			}
			// Lines are joined with DB.LF and turned into newlines only when the summary view is
			// filled. When DB.Tax is false the text stays empty, but a processed return still adds
			// its summary view.
			String Summary="";
			if (DB.Tax==true){
				Summary=Summary+DB.LF+getString(R.string.Total_Before_Tax)+ " "+DB.RM4(DB.GetF(RecReturn, "TotalBefore", AC.Lang));
				Summary=Summary+DB.LF+getString(R.string.Tax)+ " "+DB.RM4(DB.GetF(RecReturn, "Tax", AC.Lang));
			}
			TextView TV = new TextView(AC);
			TV.setBackgroundResource(R.drawable.back);
			TV.setPadding(2, 5, 2, 15);
			TV.setGravity(Gravity.RIGHT);
			TV.setText(MyTitle);
			TV.setTextColor(Color.BLUE);
			TV.setTypeface(null, 1);
			TV.setTextSize(25);
			LAYReturn.addView(TV);
			// All detail rows of this return, split on DB.S2; each piece is one row passed to
			// DB.GetF.
			RecDetail=DB.ExeQuery("select * from ReturnDetail where ReturnMaster_Id="+myValue2).split(DB.S2);
			for (int i=0; i<RecDetail.length; i++){
				// Example: two rows for item 7 with quantities 2 and 3 leave one entry for 7. Its
				// stored quantity is the two values added after DB.RQ3 and written back through
				// DB.RQ2. The display loop below still shows both rows separately.
				if (ReturnItemId.contains(DB.GetF(RecDetail[i], "SaleItem_Id", AC.Lang))){
					int Pos=ReturnItemId.indexOf(DB.GetF(RecDetail[i], "SaleItem_Id", AC.Lang));
					Double Q=DB.RQ3(ReturnQuantity.get(Pos));
					Q=Q+DB.RQ3(DB.GetF(RecDetail[i], "Quantity", AC.Lang));
					ReturnQuantity.set(Pos, DB.RQ2(Q));
				}else{
					ReturnItemId.add(DB.GetF(RecDetail[i], "SaleItem_Id", AC.Lang)) ;
					ReturnName.add(DB.GetF(RecDetail[i], "ItemName", AC.Lang)) ;
					ReturnUnit.add(DB.GetF(RecDetail[i], "UnitName", AC.Lang)) ;
					ReturnQuantity.add(DB.GetF(RecDetail[i], "Quantity", AC.Lang)) ;
				}
				String Full;
				// Processed rows show price, tax percent and totals. Unprocessed rows show only
				// the item line, quantity, batch and expiry.
				if (IsProcessed==true){
					Full="\n";
					// With DB.ForBC the item line is the SaleItemCode looked up by SaleItem_Id,
					// with one query per row; otherwise it is the row's item name and unit name.
					if (DB.ForBC){
						Full=Full+DB.ExeWithValue("select SaleItemCode from SaleItem where Id="+DB.GetF(RecDetail[i], "SaleItem_Id", AC.Lang))+"\n";
					}else{
						Full=Full+DB.GetF(RecDetail[i], "ItemName", AC.Lang)+ " "+DB.GetF(RecDetail[i], "UnitName", AC.Lang)+ "\n";
					}
					Full=Full+getString(R.string.Price)+ " "+DB.RM4(DB.GetF(RecDetail[i], "Price", AC.Lang));
					if (DB.Tax==true){
						Full=Full+ " "+getString(R.string.Tax)+ " "+DB.RM4(DB.GetF(RecDetail[i], "TaxPercent", AC.Lang))+"%";
					}
					Full=Full +"\n"+getString(R.string.Quantity)+ " "+DB.RQ4(DB.GetF(RecDetail[i], "Quantity", AC.Lang));
					// The batch number is appended only when it is not blank after trimming.
					if (!DB.GetF(RecDetail[i], "BatchNo", AC.Lang).trim().equals("")){
						Full=Full + getString(R.string.Batch_No00000)+ " "+DB.GetF(RecDetail[i], "BatchNo", AC.Lang);
					}
					// The expiry date is shown unless it is exactly year 2000, month 1, day 1; one
					// differing part is enough, so 2000/1/2 is shown.
					if (!DB.GetF(RecDetail[i], "ExpireDateYear", AC.Lang).equals("2000") || !DB.GetF(RecDetail[i], "ExpireDateMonth", AC.Lang).equals("1") || !DB.GetF(RecDetail[i], "ExpireDateDay", AC.Lang).equals("1")){
						Full=Full + getString(R.string.Expiry_Date0000)+ " "+DB.FormatDate3(DB.GetF(RecDetail[i], "ExpireDateYear", AC.Lang),DB.GetF(RecDetail[i], "ExpireDateMonth", AC.Lang),DB.GetF(RecDetail[i], "ExpireDateDay", AC.Lang));
					}
					Full=Full +"\n";
					if (DB.Tax==true){
						Full=Full+getString(R.string.Total_Before_Tax)+ " "+DB.RM4(DB.GetF(RecDetail[i], "TotalBefore", AC.Lang))+ " ";
					}
					Full=Full+getString(R.string.Total)+ " "+DB.RM4(DB.GetF(RecDetail[i], "Total", AC.Lang));
				}else{
					Full="\n";
					if (DB.ForBC){
						Full=Full+DB.ExeWithValue("select SaleItemCode from SaleItem where Id="+DB.GetF(RecDetail[i], "SaleItem_Id", AC.Lang))+"\n";
					}else{
						Full=Full+DB.GetF(RecDetail[i], "ItemName", AC.Lang)+ " "+DB.GetF(RecDetail[i], "UnitName", AC.Lang)+ "\n";
					}
					Full=Full +getString(R.string.Quantity)+ " "+DB.RQ4(DB.GetF(RecDetail[i], "Quantity", AC.Lang));
					if (!DB.GetF(RecDetail[i], "BatchNo", AC.Lang).trim().equals("")){
						Full=Full + getString(R.string.Batch_No00000)+ " "+DB.GetF(RecDetail[i], "BatchNo", AC.Lang);
					}
					if (!DB.GetF(RecDetail[i], "ExpireDateYear", AC.Lang).equals("2000") || !DB.GetF(RecDetail[i], "ExpireDateMonth", AC.Lang).equals("1") || !DB.GetF(RecDetail[i], "ExpireDateDay", AC.Lang).equals("1")){
						Full=Full + getString(R.string.Expiry_Date0000)+" "+DB.FormatDate3(DB.GetF(RecDetail[i], "ExpireDateYear", AC.Lang),DB.GetF(RecDetail[i], "ExpireDateMonth", AC.Lang),DB.GetF(RecDetail[i], "ExpireDateDay", AC.Lang));
					}
				}
				 // One view per detail row, added in query order after the title view.
				 TV = new TextView(AC);
				TV.setBackgroundResource(R.drawable.back);
				TV.setPadding(2, 5, 2, 15);
				TV.setGravity(Gravity.RIGHT);
				TV.setText(Full);
				LAYReturn.addView(TV);
			}
            Log.e("ssss","4");
			// Summary and grand total appear only for processed returns, matching the rows that
			// show prices.
			if (IsProcessed==true){
				TV = new TextView(AC);
				TV.setBackgroundResource(R.drawable.back);
				TV.setPadding(2, 5, 2, 15);
				TV.setGravity(Gravity.RIGHT);
				TV.setText(Summary.replace(DB.LF, "\n"));
				TV.setTextColor(Color.BLUE);
				TV.setTypeface(null, 1);
				LAYReturn.addView(TV);

				TV = new TextView(AC);
				TV.setBackgroundResource(R.drawable.back);
				TV.setPadding(2, 5, 2, 15);
				TV.setGravity(Gravity.RIGHT);
				TV.setText(getString(R.string.Garnd_Total)+ " "+DB.RM4(DB.GetF(RecReturn, "Total", AC.Lang)));
				TV.setTextColor(Color.BLUE);
				TV.setTypeface(null, 1);
				TV.setTextSize(25);
				LAYReturn.addView(TV);
			}

			TV = new TextView(AC);
			TV.setBackgroundResource(R.drawable.back);
			TV.setPadding(2, 5, 2, 15);
			TV.setGravity(Gravity.RIGHT);
			// The notes view is always added last, with DB.LF in the comment turned into newlines.
			TV.setText(getString(R.string.Sale_Return_Notes0000)+DB.GetF(RecReturn, "Comment", AC.Lang).replace(DB.LF,"\n"));
			LAYReturn.addView(TV);

		}else{
			// Reached when the header count is not "1"; LAYReturn keeps no title or detail views
			// in this case.
			AC.onBackPressed();

		}
		// The title is set in both branches, including after the back action.
		AC.setTitle(getString(R.string.Sale_Return_Details));	

		BTNPrint.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view)
			{
				// Nothing happens on a tap unless AC.CheckServerDate() returns true.
				if (AC.CheckServerDate()==true){
					if (IsProcessed==false){
						AC.Msgbox(getString(R.string.You_Can00t_Print_UnProcessed_Sale_Return), "");
					}else{
						// Reset before the dialog so the value from a previous tap does not carry
						// over; pressing Cancel leaves it false and does not call Print.
						RePrint=false;
						AlertDialog alertDialog = new AlertDialog.Builder(AC).create();
				 		alertDialog.setTitle(DB.AppTitle);
				 	 	alertDialog.setMessage(getString(R.string.Copies_Count000000));
				 	 	alertDialog.setButton3(getString(R.string.One), new DialogInterface.OnClickListener() {
				 	    public void onClick(DialogInterface dialog, int which) {
							RePrint=false;
							Print();
				 	    }}); 
				 	 	alertDialog.setButton2(getString(R.string.Two), new DialogInterface.OnClickListener() {
					 	public void onClick(DialogInterface dialog, int which) {
							// Choosing "Two" sets RePrint, which the report builders receive or
							// which triggers a second print call in Print.
							RePrint=true;
							Print();
				 	    }}); 
				 	 	alertDialog.setButton(getString(R.string.Cancel), new DialogInterface.OnClickListener() {
					 		public void onClick(DialogInterface dialog, int which) {
								return;
				 	    }}); 
				 	 	alertDialog.show();
					}
				}
			}
		});

		return rootView; 
	}

	/**
	 * Prints the loaded return according to the representative's PrinterType. "1" and "3" each
	 * print only when AC.IsPrinterReady() is true. "2" only checks readiness and prints nothing,
	 * and any other value does nothing. Inside a printer type, DB.Print picks the report builder,
	 * and values that match no branch print nothing. Some branches print at once and others first
	 * ask for a print language, which they store in AC.PrintLang as 1 or 2 before building the
	 * report. Each failure shows a message with the exception text.
	 */
	public void Print(){
		if (DB.GetF(RecRep, "PrinterType", AC.Lang).equals("1")){
			if (AC.IsPrinterReady()){
				try{
				     // These two values build the same report and pass RePrint in, so the builder
				     // itself handles the second copy.
				     if (DB.Print.equals("Mkarm")){
				    	 AC.PrintTSC(ReportsTSC.AlSharq_Return(AC, RePrint, RecReturn, RecClient, RecDetail));
				     }
				     if (DB.Print.equals("AlSharq")){
				    	 AC.PrintTSC(ReportsTSC.AlSharq_Return(AC, RePrint, RecReturn, RecClient, RecDetail));
				     }
				     // The language dialog only shows here; the printing happens later in the
				     // button callbacks. This is why each callback has its own try/catch: the
				     // outer try has already finished by the time a button is pressed.
				     if (DB.Print.equals("Murouj")){
						 AlertDialog alertDialog = new AlertDialog.Builder(AC).create();
				 		 alertDialog.setTitle(DB.AppTitle);
				 		 alertDialog.setMessage(getString(R.string.Select_Print_Language));

					 	 alertDialog.setButton3(getString(R.string.ar_lang), new DialogInterface.OnClickListener() {
					 	    public void onClick(DialogInterface dialog, int which) {
					 	    	AC.PrintLang=1;
					 	    	try{
							    	 AC.PrintTSC(ReportsTSC.Murouj_Return(AC, RePrint, RecReturn, RecClient, RecDetail));
							 	}catch(Exception ex){
							   		AC.Msgbox(getString(R.string.An_Error_Occurred_During_Printing00000_Please_Try_Again)+"\n"+ex.getMessage(), "");
							 		return;
							 	}
		  						return;
					 	    }}); 

					 	alertDialog.setButton2(getString(R.string.en_lang), new DialogInterface.OnClickListener() {
					 	    public void onClick(DialogInterface dialog, int which) {
					 	    	AC.PrintLang=2;
					 	    	try{
							    	 AC.PrintTSC(ReportsTSC.Murouj_Return(AC, RePrint, RecReturn, RecClient, RecDetail));
							 	}catch(Exception ex){
							   		AC.Msgbox(getString(R.string.An_Error_Occurred_During_Printing00000_Please_Try_Again)+"\n"+ex.getMessage(), "");
							 		return;
							 	}
		  						return;
					 	    }}); 

				 	 	alertDialog.setButton(getString(R.string.Cancel), new DialogInterface.OnClickListener() {
					 		public void onClick(DialogInterface dialog, int which) {
								return;
				 	    	}}); 
					 	alertDialog.show();
				     }
				     if (DB.Print.equals("Fakher")){
						 AlertDialog alertDialog = new AlertDialog.Builder(AC).create();
				 		 alertDialog.setTitle(DB.AppTitle);
				 		 alertDialog.setMessage(getString(R.string.Select_Print_Language));
					 	 alertDialog.setButton3(getString(R.string.ar_lang), new DialogInterface.OnClickListener() {
					 	    public void onClick(DialogInterface dialog, int which) {
					 	    	AC.PrintLang=1;
					 	    	try{
							    	 AC.PrintTSC(ReportsTSC.Fakher_Return(AC, RePrint, RecReturn, RecClient, RecDetail));
							 	}catch(Exception ex){
							   		AC.Msgbox(getString(R.string.An_Error_Occurred_During_Printing00000_Please_Try_Again)+"\n"+ex.getMessage(), "");
							 		return;
							 	}
		  						return;
					 	    }}); 

					 	alertDialog.setButton2(getString(R.string.en_lang), new DialogInterface.OnClickListener() {
					 	    public void onClick(DialogInterface dialog, int which) {
					 	    	AC.PrintLang=2;
					 	    	try{
							    	 AC.PrintTSC(ReportsTSC.Fakher_Return(AC, RePrint, RecReturn, RecClient, RecDetail));
							 	}catch(Exception ex){
							   		AC.Msgbox(getString(R.string.An_Error_Occurred_During_Printing00000_Please_Try_Again)+"\n"+ex.getMessage(), "");
							 		return;
							 	}
		  						return;
					 	    }}); 
				 	 	alertDialog.setButton(getString(R.string.Cancel), new DialogInterface.OnClickListener() {
					 		public void onClick(DialogInterface dialog, int which) {
								return;
				 	    	}}); 
					 	alertDialog.show();
				     }
				     if (DB.Print.equals("MG")){
						 AlertDialog alertDialog = new AlertDialog.Builder(AC).create();
				 		 alertDialog.setTitle(DB.AppTitle);
				 		 alertDialog.setMessage(getString(R.string.Select_Print_Language));
					 	 alertDialog.setButton3(getString(R.string.ar_lang), new DialogInterface.OnClickListener() {
					 	    public void onClick(DialogInterface dialog, int which) {
					 	    	AC.PrintLang=1;
					 	    	try{
							    	 AC.PrintTSC(ReportsTSC.MG_Return(AC, RePrint, RecReturn, RecClient, RecDetail));
							 	}catch(Exception ex){
							   		AC.Msgbox(getString(R.string.An_Error_Occurred_During_Printing00000_Please_Try_Again)+"\n"+ex.getMessage(), "");
							 		return;
							 	}
		  						return;
					 	    }}); 

					 	alertDialog.setButton2(getString(R.string.en_lang), new DialogInterface.OnClickListener() {
					 	    public void onClick(DialogInterface dialog, int which) {
					 	    	AC.PrintLang=2;
					 	    	try{
							    	 AC.PrintTSC(ReportsTSC.MG_Return(AC, RePrint, RecReturn, RecClient, RecDetail));
							 	}catch(Exception ex){
							   		AC.Msgbox(getString(R.string.An_Error_Occurred_During_Printing00000_Please_Try_Again)+"\n"+ex.getMessage(), "");
							 		return;
							 	}
		  						return;
					 	    }}); 
				 	 	alertDialog.setButton(getString(R.string.Cancel), new DialogInterface.OnClickListener() {
					 		public void onClick(DialogInterface dialog, int which) {
								return;
				 	    	}}); 
					 	alertDialog.show();
				     }
				}catch(Exception ex){
			   		AC.Msgbox(getString(R.string.An_Error_Occurred_During_Printing00000_Please_Try_Again)+"\n"+ex.getMessage(), "");
			 		return;
			 	}
			}
		}else if (DB.GetF(RecRep, "PrinterType", AC.Lang).equals("2")){
			if (AC.IsPrinterReady()){
			}
		}else if (DB.GetF(RecRep, "PrinterType", AC.Lang).equals("3")){
			if (AC.IsPrinterReady()){
				try{
				     if (DB.Print.equals("Mkarm")){
				    	 AC.PrintDatecs(ReportsDatecs.Sultan_Return(AC, RecReturn, RecClient, RecDetail));
					     // This report builder takes no RePrint argument, so two copies are
					     // produced by calling the print a second time.
					     if (RePrint){
					    	 AC.PrintDatecs(ReportsDatecs.Sultan_Return(AC, RecReturn, RecClient, RecDetail));
					     }
				     }
				     if (DB.Print.equals("Sultan")){
						 AlertDialog alertDialog = new AlertDialog.Builder(AC).create();
				 		 alertDialog.setTitle(DB.AppTitle);
				 		 alertDialog.setMessage(getString(R.string.Select_Print_Language));

					 	 alertDialog.setButton3(getString(R.string.ar_lang), new DialogInterface.OnClickListener() {
					 	    public void onClick(DialogInterface dialog, int which) {
					 	    	AC.PrintLang=1;
					 	    	try{
							    	 // Same double call as above, done after AC.PrintLang is set
							    	 // for the chosen language.
							    	 AC.PrintDatecs(ReportsDatecs.Sultan_Return(AC, RecReturn, RecClient, RecDetail));
								     if (RePrint){
								    	 AC.PrintDatecs(ReportsDatecs.Sultan_Return(AC, RecReturn, RecClient, RecDetail));
								     }
							 	}catch(Exception ex){
							   		AC.Msgbox(getString(R.string.An_Error_Occurred_During_Printing00000_Please_Try_Again)+"\n"+ex.getMessage(), "");
							 		return;
							 	}
		  						return;
					 	    }}); 

					 	alertDialog.setButton2(getString(R.string.en_lang), new DialogInterface.OnClickListener() {
					 	    public void onClick(DialogInterface dialog, int which) {
					 	    	AC.PrintLang=2;
					 	    	try{
							    	 AC.PrintDatecs(ReportsDatecs.Sultan_Return(AC, RecReturn, RecClient, RecDetail));
								     if (RePrint){
								    	 AC.PrintDatecs(ReportsDatecs.Sultan_Return(AC, RecReturn, RecClient, RecDetail));
								     }
							 	}catch(Exception ex){
							   		AC.Msgbox(getString(R.string.An_Error_Occurred_During_Printing00000_Please_Try_Again)+"\n"+ex.getMessage(), "");
							 		return;
							 	}
		  						return;
					 	    }}); 

				 	 	alertDialog.setButton(getString(R.string.Cancel), new DialogInterface.OnClickListener() {
					 		public void onClick(DialogInterface dialog, int which) {
								return;
				 	    	}}); 
					 	alertDialog.show();
				     }
				}catch(Exception ex){
			   		AC.Msgbox(getString(R.string.An_Error_Occurred_During_Printing00000_Please_Try_Again)+"\n"+ex.getMessage(), "");
			 		return;
			 	}
			}

		}

	}
	
	
}
