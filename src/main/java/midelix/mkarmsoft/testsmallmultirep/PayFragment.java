/*
 * Shows one saved payment receipt for the current client and visit, and lets the user print it.
 * onCreateView picks the layout by language and reads the client, representative, payment master
 * and payment detail records through DB, using ids held by Main. It fills the labels and adds one
 * text row for the voucher header, one per payment line, and one for the grand total, all into
 * LAYPay. A one-shot layout listener caps label widths once real sizes are known. The print button
 * checks the server date, then picks a report builder by printer type and DB.Print and passes its
 * output to Main's print methods, for some formats after asking for a print language.
 */
package midelix.mkarmsoft.testsmallmultirep;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PayFragment extends Fragment {
	Button BTNPrint;
	TextView LBLLong, LBLName,LBLRep,LBLDate;
	LinearLayout LAYPay;
	/**
	 * getActivity() runs here while the fragment is being constructed, before it is attached, so
	 * AC is assigned again in onCreateView before any use.
	 */
	Main AC=(Main) getActivity();
	/**
	 * myValue1 holds the client id and myValue2 the visit id; the visit id also serves as the
	 * PayMaster Id and as PayDetail.PayMaster_Id.
	 */
	String myValue1,myValue2;
	/**
	 * Raw record strings as returned by DB.ExeQuery; single fields are read from them with
	 * DB.GetF.
	 */
	String RecClient,RecPay,RecRep;
	/**
	 * One entry per PayDetail row of this payment; it is also passed whole to every report
	 * builder.
	 */
	String[]RecDetail;
	View rootView;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		rootView=inflater.inflate(R.layout.pay, container, false);
		AC=(Main) getActivity();
		// When Lang is 2 the English layout replaces the one inflated just above, so every
		// findViewById below searches the chosen layout.
		if(AC.Lang==2){rootView=inflater.inflate(R.layout.pay_en, container, false);}
		ViewTreeObserver vto = rootView.getViewTreeObserver();
		vto.addOnGlobalLayoutListener (new ViewTreeObserver.OnGlobalLayoutListener() {
		    @Override
		    public void onGlobalLayout() {
		    	// Removing the listener first makes the width capping run only once, on the first
		    	// layout pass, rather than on every later pass.
		    	rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		    	
		        LBLLong = (TextView) rootView.findViewById(R.id.LongLBL);
		        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		        // Width left for the value labels is the screen width minus the caption label
		        // width minus a 50 px margin; for example 1080 − 300 − 50 gives 730.
		        int w=displayMetrics.widthPixels-LBLLong.getWidth()-50;
		        
		        
				    ViewGroup L = (ViewGroup)rootView.findViewById(R.id.GRD1);
				    
				    int i = 0;
				    // getChildAt returns null once i passes the last child, which ends the loop; i
				    // is post-incremented so child 0 is read first.
				    for (View v; (v = L.getChildAt(i++))!=null;) {  
				    	if (v instanceof TextView) {
				    		TextView T=(TextView)v;
				    		// Only labels wider than the limit are capped; narrower ones keep
				    		// their width.
				    		if(T.getWidth()>w){
				    			T.setMaxWidth(w);}
				    	}
				    }
		        
		        
		    }
		});
		
		
		
		BTNPrint = (Button) rootView.findViewById(R.id.BTNPrint);
		
		
		LAYPay = (LinearLayout) rootView.findViewById(R.id.LAYPay);
		LBLName = (TextView) rootView.findViewById(R.id.LBLName);
		LBLRep = (TextView) rootView.findViewById(R.id.LBLRep);
		// LBLLong is looked up again here because the listener above runs later and sets its own
		// reference.
		LBLLong =(TextView) rootView.findViewById(R.id.LongLBL);
		LBLDate =(TextView) rootView.findViewById(R.id.LBLDate);
		
		
		myValue1=AC.GetValue("Main","ClientId");
		myValue2=AC.GetValue("Main","VisitId");
		
		String Sql;
		// A 36-character id is matched as a quoted string against Id2; any other length is matched
		// unquoted against the numeric Id, e.g. "42" gives "where Id=42". The value is
		// concatenated directly into the SQL.
		if(myValue1.length()!=36) {Sql = "select * from Client where Id="+ myValue1;} else {Sql= "select * from Client where Id2='"+ myValue1 + "'";}
		// Query results are split on DB.S2 into records, and only the first is kept.
		RecClient=DB.ExeQuery(Sql).split(DB.S2)[0];
		
		RecRep=DB.ExeQuery("select * from Representative where Id="+AC.GetMValue("Id")).split(DB.S2)[0];
		
		// A PrintPay value of "0" on the current representative disables printing; any other value
		// enables it.
		if(DB.GetF(RecRep,"PrintPay",AC.Lang).equals("0")){BTNPrint.setEnabled(false);}else{BTNPrint.setEnabled(true);}
		
		// The receipt is built only when exactly one PayMaster row with this Id has a Stat other
		// than 3; the count comes back as a string and is compared to "1". Otherwise the screen is
		// left through onBackPressed.
		if(DB.ExeWithValue("select count(Id) from PayMaster where Stat<>3 and Id="+myValue2).equals("1")){
		RecPay=DB.ExeQuery("select * from PayMaster where Id="+myValue2).split(DB.S2)[0];
		
		LBLName.setText("\n"+DB.GetF(RecClient,"Name",AC.Lang));
		LBLDate.setText(DB.FormatDate2(DB.GetF(RecPay,"TheDateYear",AC.Lang),DB.GetF(RecPay,"TheDateMonth",AC.Lang),DB.GetF(RecPay,"TheDateDay",AC.Lang),DB.GetF(RecPay,"TheDateHour",AC.Lang),DB.GetF(RecPay,"TheDateMinute",AC.Lang),DB.GetF(RecPay,"TheDateSecond",AC.Lang),DB.GetF(RecPay,"TheDateMSecond",AC.Lang)));
		// A Representative_Id of "0" marks the payment as taken by an employee, whose name is read
		// by Agent_Id; otherwise the representative's name is read. In both cases the name comes
		// from the Representative table, using Name for Lang 1 and NameLNG2 for any other value.
		if(DB.GetF(RecPay,"Representative_Id",AC.Lang).equals("0")) {
			LBLLong.setText(getString(R.string.Employee));
			LBLRep.setText(DB.ExeWithValue("select "+ (AC.Lang==1?"Name":"NameLNG2") +" from Representative where Id=" + DB.GetF(RecPay,"Agent_Id",AC.Lang)));}
		else {
			LBLLong.setText(getString(R.string.Representative));
			LBLRep.setText(DB.ExeWithValue("select "+ (AC.Lang==1?"Name":"NameLNG2") +" from Representative where Id=" + DB.GetF(RecPay,"Representative_Id",AC.Lang)));}
		
		// Header row showing the voucher number, drawn larger, bold and blue, above the detail
		// rows.
		TextView TV=new TextView(AC);
		TV.setBackgroundResource(R.drawable.back);
		TV.setPadding(2, 5, 2, 15);
		TV.setGravity(Gravity.RIGHT);
		TV.setText(getString(R.string.Receipt_Voucher_No0)+" "+DB.GetF(RecPay,"Id",AC.Lang));
		TV.setTextColor(Color.BLUE);
		TV.setTypeface(null, Typeface.BOLD);
		TV.setTextSize(25);
		LAYPay.addView(TV);	
		
		// Detail rows are selected by the visit id, which doubles as the PayMaster id.
		RecDetail=DB.ExeQuery("select * from PayDetail where PayMaster_Id="+myValue2).split(DB.S2);
		
		for(int i=0;i<RecDetail.length;i++){
		String Full="";
		// A PayTypeId of "2" is a cheque and prints amount, bank, branch, cheque number and cheque
		// date. Any other value is shown as a cash line with its total only.
		if(DB.GetF(RecDetail[i],"PayTypeId",AC.Lang).equals("2")){
		Full="\n"+getString(R.string.Cheque_Amount)+" "+DB.GetF(RecDetail[i],"Total",AC.Lang)+"\n "+getString(R.string.Bank)+" "+DB.GetF(RecDetail[i],"BankName",AC.Lang)+" "+getString(R.string.Branch)+" "+DB.GetF(RecDetail[i],"BankBranchName",AC.Lang)+"\n "+getString(R.string.No0)+" "+DB.GetF(RecDetail[i],"ChequeNo",AC.Lang)+" "+getString(R.string.Date)+" "+DB.FormatDate3(DB.GetF(RecDetail[i],"ChequeDateYear",AC.Lang),DB.GetF(RecDetail[i],"ChequeDateMonth",AC.Lang),DB.GetF(RecDetail[i],"ChequeDateDay",AC.Lang));
		} else
		{Full="\n"+getString(R.string.Cash)+" "+DB.GetF(RecDetail[i],"Total",AC.Lang);}
		
		TextView TV1=new TextView(AC);
		TV1.setBackgroundResource(R.drawable.back);
		TV1.setPadding(2, 5, 2, 15);
		TV1.setGravity(Gravity.RIGHT);
		TV1.setText(Full);
		LAYPay.addView(TV1);
		}

		// The grand total comes from the PayMaster Total field; it is not summed from the detail
		// rows.
		String Full="\n"+getString(R.string.Garnd_Total)+" "+DB.GetF(RecPay,"Total",AC.Lang);
		
		TextView TV1=new TextView(AC);
		TV1.setBackgroundResource(R.drawable.back);
		TV1.setPadding(2, 5, 2, 15);
		TV1.setGravity(Gravity.RIGHT);
		TV1.setText(Full);
		
		TV1.setTextColor(Color.BLUE);
		TV1.setTypeface(null, Typeface.BOLD);
		TV1.setTextSize(25);
		
		LAYPay.addView(TV1);
		
		}else{
			// On this path RecPay stays unset and no rows are added; the listener below is still
			// attached and the view is still returned.
			AC.onBackPressed();
		}
		

		BTNPrint.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				// Nothing prints unless the server date check in Main passes.
				if(AC.CheckServerDate()){
					
				if(DB.PrintPayOnDay==true){
					
					
				}
				// PrintLang is reset to 1 on each click; only the language dialogs below change it
				// to 2.
				AC.PrintLang=1;
				
			// PrinterType "1" sends TSC reports, "2" Apex reports and "3" Datecs reports. Any
			// other value prints nothing.
			if(DB.GetF(RecRep,"PrinterType",AC.Lang).equals("1")){
			if(AC.IsPrinterReady()){
				
			try {
			// These are separate ifs rather than else-ifs, but DB.Print can equal at most one of
			// the distinct constants, so at most one report is built.
			if(DB.Print.equals("Mkarm")){
				 AC.PrintTSC(ReportsTSC.Mkarm_Pay(AC,false,RecPay,RecClient,RecDetail));
			}
			if(DB.Print.equals("Ankara")){
					 AC.PrintTSC(ReportsTSC.Ankara_Pay(AC,false,RecPay,RecClient,RecDetail));
            }
			if(DB.Print.equals("NK")){
				 // Only the NK layout also receives the Company value from Main.
				 AC.PrintTSC(ReportsTSC.NK_Pay(AC,false,RecPay,RecClient,RecDetail,AC.GetMValue("Company")));
			}
			if(DB.Print.equals("Intech")){
			 AC.PrintTSC(ReportsTSC.Intech_Pay(AC,false,RecPay,RecClient,RecDetail));
			}
			
			if(DB.Print.equals("14")){
				 AC.PrintTSC(ReportsTSC.M14_Pay(AC,false,RecPay,RecClient,RecDetail));
			}
			
			if(DB.Print.equals("Lays")){
				 AC.PrintTSC(ReportsTSC.Lays_Pay(AC,false,RecPay,RecClient,RecDetail));
			}
			
            if(DB.Print.equals("NME")){
				AC.PrintTSC(ReportsTSC.NME_Pay(AC, false,RecPay,RecClient,RecDetail));
			}
			
			if(DB.Print.equals("AlSharq")){
				AC.PrintTSC(ReportsTSC.AlSharq_Pay(AC, false,RecPay,RecClient,RecDetail));
			}
			
			// Murouj, Fakher, MG and Sultan first ask for a language, set PrintLang to 1 or 2,
			// then print. Each button has its own try, because the click arrives after the
			// surrounding try block has already ended.
			if(DB.Print.equals("Murouj")){
				AlertDialog alertDialog;
				alertDialog = new AlertDialog.Builder(AC).create();
				alertDialog.setTitle(DB.AppTitle);
				alertDialog.setMessage(getString(R.string.Select_Print_Language));
				alertDialog.setButton3(getString(R.string.ar_lang), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						    AC.PrintLang=1;
						    try {
								AC.PrintTSC(ReportsTSC.Murouj_Pay(AC, false,RecPay,RecClient,RecDetail));
							} catch (Exception e) {
								AC.Msgbox(getString(R.string.An_Error_Occurred_During_Printing00000_Please_Try_Again)+"\n"+e.getMessage(),"");
							}
					    		}});
				alertDialog.setButton2(getString(R.string.en_lang), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						AC.PrintLang=2;
						try {
							AC.PrintTSC(ReportsTSC.Murouj_Pay(AC, false,RecPay,RecClient,RecDetail));
						} catch (Exception e) {
							AC.Msgbox(getString(R.string.An_Error_Occurred_During_Printing00000_Please_Try_Again)+"\n"+e.getMessage(),"");
						}
				}});
				// Cancel has an empty handler, so the dialog only closes.
				alertDialog.setButton(getString(R.string.Cancel), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
				}});
				alertDialog.show();}
			
			if(DB.Print.equals("Fakher")){
				AlertDialog alertDialog;
				alertDialog = new AlertDialog.Builder(AC).create();
				alertDialog.setTitle(DB.AppTitle);
				alertDialog.setMessage(getString(R.string.Select_Print_Language));
				alertDialog.setButton3(getString(R.string.ar_lang), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						    AC.PrintLang=1;
						    try {
								AC.PrintTSC(ReportsTSC.Fakher_Pay(AC, false,RecPay,RecClient,RecDetail));
							} catch (Exception e) {
								AC.Msgbox(getString(R.string.An_Error_Occurred_During_Printing00000_Please_Try_Again)+"\n"+e.getMessage(),"");
							}
					    		}});
				alertDialog.setButton2(getString(R.string.en_lang), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						AC.PrintLang=2;
						try {
							AC.PrintTSC(ReportsTSC.Fakher_Pay(AC, false,RecPay,RecClient,RecDetail));
						} catch (Exception e) {
							AC.Msgbox(getString(R.string.An_Error_Occurred_During_Printing00000_Please_Try_Again)+"\n"+e.getMessage(),"");
						}
				}});
				alertDialog.setButton(getString(R.string.Cancel), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
				}});
				alertDialog.show();}
			

			if(DB.Print.equals("MG")){
				AlertDialog alertDialog;
				alertDialog = new AlertDialog.Builder(AC).create();
				alertDialog.setTitle(DB.AppTitle);
				alertDialog.setMessage(getString(R.string.Select_Print_Language));
				alertDialog.setButton3(getString(R.string.ar_lang), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						    AC.PrintLang=1;
						    try {
								AC.PrintTSC(ReportsTSC.MG_Pay(AC, false,RecPay,RecClient,RecDetail));
							} catch (Exception e) {
								AC.Msgbox(getString(R.string.An_Error_Occurred_During_Printing00000_Please_Try_Again)+"\n"+e.getMessage(),"");
							}
					    		}});
				alertDialog.setButton2(getString(R.string.en_lang), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						AC.PrintLang=2;
						try {
							AC.PrintTSC(ReportsTSC.MG_Pay(AC, false,RecPay,RecClient,RecDetail));
						} catch (Exception e) {
							AC.Msgbox(getString(R.string.An_Error_Occurred_During_Printing00000_Please_Try_Again)+"\n"+e.getMessage(),"");
						}
				}});
				alertDialog.setButton(getString(R.string.Cancel), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
				}});
				alertDialog.show();}

			if(DB.Print.equals("GoldenDune")){
				AC.PrintTSC(ReportsTSC.GoldenDune_Pay(AC, false,RecPay,RecClient,RecDetail));
			}
			
			if(DB.Print.equals("OneWorld")){
				AC.PrintTSC(ReportsTSC.OneWorld_Pay(AC, false,RecPay,RecClient,RecDetail));
			}
			
			} catch (Exception e) {
				// Any exception from building or sending a TSC report is shown in a message box
				// together with its text.
				AC.Msgbox(getString(R.string.An_Error_Occurred_During_Printing00000_Please_Try_Again)+"\n"+e.getMessage(),"");}
			}} else
			if(DB.GetF(RecRep,"PrinterType",AC.Lang).equals("2")){
			if(AC.IsPrinterReady()){
				try {
				if(DB.Print.equals("Mkarm")){
					// On Apex printers the Mkarm format reuses the NME report.
					AC.PrintApex3(ReportsApex.NME_Pay(AC,RecPay,RecClient,RecDetail),false);
				}
				if(DB.Print.equals("NME")){
					AC.PrintApex3(ReportsApex.NME_Pay(AC,RecPay,RecClient,RecDetail),false);
				}
				} catch (Exception e) {
					AC.Msgbox(getString(R.string.An_Error_Occurred_During_Printing00000_Please_Try_Again)+"\n"+e.getMessage(),"");}
			
			}} else
			if(DB.GetF(RecRep,"PrinterType",AC.Lang).equals("3")){
			if(AC.IsPrinterReady()){
				try {
				if(DB.Print.equals("Mkarm")){
					 // On Datecs printers the Mkarm format prints the Sultan report straight away
					 // with PrintLang left at 1, while Sultan itself asks for a language first.
					 AC.PrintDatecs(ReportsDatecs.Sultan_Pay(AC,RecPay,RecClient,RecDetail));
				}
				if(DB.Print.equals("Sultan")){
					AlertDialog alertDialog;
					alertDialog = new AlertDialog.Builder(AC).create();
					alertDialog.setTitle(DB.AppTitle);
					alertDialog.setMessage(getString(R.string.Select_Print_Language));
					alertDialog.setButton3(getString(R.string.ar_lang), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							AC.PrintLang=1;
							try {
								AC.PrintDatecs(ReportsDatecs.Sultan_Pay(AC, RecPay, RecClient, RecDetail));
							} catch (Exception e) {
								AC.Msgbox(getString(R.string.An_Error_Occurred_During_Printing00000_Please_Try_Again)+"\n"+e.getMessage(), "");
							}
					}});
					alertDialog.setButton2(getString(R.string.en_lang), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							AC.PrintLang=2;
							try {
								AC.PrintDatecs(ReportsDatecs.Sultan_Pay(AC, RecPay, RecClient, RecDetail));
							} catch (Exception e) {
								AC.Msgbox(getString(R.string.An_Error_Occurred_During_Printing00000_Please_Try_Again)+"\n"+e.getMessage(), "");
							}
					}});
					alertDialog.setButton(getString(R.string.Cancel), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
					}});
					alertDialog.show();
				}
				} catch (Exception e) {
				AC.Msgbox(getString(R.string.An_Error_Occurred_During_Printing00000_Please_Try_Again)+"\n"+e.getMessage(),"");}
			}
			}}
			}
		});
		
		
    // The title is set on every call, whether or not a payment record was found.
    AC.setTitle(getString(R.string.Procurment_Details));
	return rootView;
	}
	
}
