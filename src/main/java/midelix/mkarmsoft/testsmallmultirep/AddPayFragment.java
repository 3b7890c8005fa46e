/*
 * Records the payment for the current client visit: a cash amount, a list of cheques and a
 * comment. onCreateView picks the layout by AC.Lang, checks whether saving is allowed, and
 * restores the cash, comment and cheques from the "Visit" values before calling Fill. The cheque
 * and cash dialogs change that state and call Fill again to rebuild the list and totals. Save
 * writes everything back to "Visit" values, including a packed ThePay string. It runs from the
 * Save button, and from onPause unless NormalExit is set. The seven cheque lists are
 * index-aligned, so entry z in each describes the same cheque.
 */
package midelix.mkarmsoft.testsmallmultirep;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AddPayFragment extends Fragment
{
	String ThePay = "";
	/**
	 * Display lines built by Fill. After Fill it holds the cash line (if any) first, then one line
	 * per cheque, then the grand total line; Save joins these into PayFullItem.
	 */
	List<String> LSTFull = new ArrayList<String>();
	/**
	 * LSTMoney through LSTDate are parallel per-cheque lists. Restore and the Add button always
	 * append to all seven together, so they keep equal length.
	 */
	List<String> LSTMoney = new ArrayList<String>();
	List<String> LSTNo = new ArrayList<String>();
	List<String> LSTBankId = new ArrayList<String>();
	List<String> LSTBankName = new ArrayList<String>();
	List<String> LSTBranchId = new ArrayList<String>();
	List<String> LSTBranchName = new ArrayList<String>();
	List<String> LSTDate = new ArrayList<String>();
	/**
	 * Client id read from Main/ClientId. A 36-character value is looked up by the Id2 column, any
	 * other length by the numeric Id column.
	 */
	String myValue1;
	String myValue2;
	
	/**
	 * Bank and Branch hold ids aligned with the spinner entries. Index 0 is always "0", paired
	 * with the "---" placeholder, which the Add validation rejects.
	 */
	List<String> Bank = new ArrayList<String>();
	List<String> Branch = new ArrayList<String>();
	ListView LSTItem;
	
	DatePickerDialog DTP;
    public AddPayFragment() {}
    
    Button BTNCancel,BTNSave,BTNCheque,BTNCash;
    TextView LBLCash,LBLCheque,LBLTotal,LBLSummary,LBLId,LBLChequeDate;
    EditText TXTComment;
    
    /**
     * Set true only when Save moves on to the next view, so onPause then skips its automatic Save.
     */
    public boolean NormalExit = false;
    
    View rootView;
    Main AC = (Main) getActivity();
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)
	{
    	// Reassigned here so AC refers to the hosting Main when the view is built.
    	AC = (Main) getActivity();		
    	// Lang 1 and Lang 2 each select their own layout resource.
    	if (AC.Lang==1)
		rootView = inflater.inflate(R.layout.addpay, container, false);
    	if (AC.Lang==2)
    	rootView = inflater.inflate(R.layout.addpay_en, container, false);
    	
    	ViewTreeObserver viewTreeObserver = rootView.getViewTreeObserver();
 		       // One-shot layout pass: the listener removes itself first, so the width clamping
 		       // below runs only after the first layout.
 		       viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
 		           @SuppressWarnings("deprecation")
					@Override
 		           public void onGlobalLayout() {
 		        	  rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
 		        	 TextView LBLLong = (TextView) rootView.findViewById(R.id.LongLBL);
 		        	  DisplayMetrics metrics = getResources().getDisplayMetrics();
 		        	  // Space left beside LongLBL, minus a 50 px margin. For example, a 1080 px
 		        	  // screen with a 300 px LongLBL gives w = 730, and any direct TextView child
 		        	  // of GRD1 wider than 730 px is capped at 730.
 		        	  int w = metrics.widthPixels - LBLLong.getWidth() - 50;
 		           		ViewGroup group = (ViewGroup)rootView.findViewById(R.id.GRD1);
 		           	int count = group.getChildCount();
 		           	for  (int i=0;i<count;i++)
 		           	{
 		           		View view = group.getChildAt(i);
 		           		if (view instanceof TextView)
 		           		{
 		           			TextView T = (TextView)view;
 		           			if (T.getWidth()>w)
 		           			T.setMaxWidth(w);
 		           		}
 		           	}
 		           }
 		       });
 		   
    	LSTItem = (ListView) rootView.findViewById(R.id.LSTItem);
    	LBLCash = (TextView) rootView.findViewById(R.id.LBLCash);
        LBLCheque = (TextView) rootView.findViewById(R.id.LBLCheque);
        LBLTotal = (TextView) rootView.findViewById(R.id.LBLTotal);
        LBLSummary = (TextView) rootView.findViewById(R.id.LBLSummary);
        LBLId = (TextView) rootView.findViewById(R.id.LBLId);
        BTNSave = (Button) rootView.findViewById(R.id.BTNSave);
        BTNCancel = (Button) rootView.findViewById(R.id.BTNCancel);
        BTNCheque = (Button) rootView.findViewById(R.id.BTNCheque);
        BTNCash = (Button) rootView.findViewById(R.id.BTNCash);
        TXTComment = (EditText) rootView.findViewById(R.id.TXTComment);
        
        myValue1 = AC.GetValue("Main","ClientId");
        myValue2 = AC.GetValue("Main","VisitId");
        
        Log.e("DDDDDDD", "2");
        String Sql;
        // A 36-character id is matched as quoted text in Id2; shorter or longer ids are inserted
        // unquoted into a numeric Id match.
        if (myValue1.length()!=36)
            Sql = "select * from Client where Id="+myValue1;
        else
            Sql = "select * from Client where Id2='"+myValue1+"'";
        
        // Only the first record of each result (split on DB.S2) is used.
        String RecClient = DB.ExeQuery(Sql).split(DB.S2)[0];
        String RecRep = DB.ExeQuery("select * from Representative where Id="+AC.GetMValue("Id")).split(DB.S2)[0];
        
        // Saving is blocked if either the representative or the client has StopPay equal to "1".
        if (DB.GetF(RecRep, "StopPay",AC.Lang).equals("1") || DB.GetF(RecClient, "StopPay",AC.Lang).equals("1"))
            BTNSave.setEnabled(false);
        else
            BTNSave.setEnabled(true); 
        Log.e("DDDDDDD", "3");
        if (DB.AllowCheques)
        	BTNCheque.setEnabled(true);
        else
        	BTNCheque.setEnabled(false);
        
        Log.e("DDDDDDD", "4");
        // Next receipt serial. An empty result means no serials are available, so Save stays
        // disabled and the user is told.
        LBLId.setText(AC.GetLastIdPlusOne("Pay"));
        if (LBLId.getText().toString().equals(""))
        {
        	BTNSave.setEnabled(false);
        	AC.Msgbox(getString(R.string.You_Don00t_Have_Receipt_Voucher_Serials), "");
        }

        Log.e("DDDDDDD", "5");
        // An empty stored cash value becomes "0", the value that Fill and Save compare against.
        LBLCash.setText(DB.RM4(AC.GetValue("Visit","Cash")));
           if (LBLCash.getText().toString().equals(""))
        	   LBLCash.setText("0");
           
           // The comment is stored with DB.LF in place of newlines; this restores the newlines,
           // and Save reverses it.
           TXTComment.setText(AC.GetValue("Visit","PayComment").replaceAll(DB.LF, "\n"));
           Log.e("DDDDDDD", "6");
        // Cheques are restored only when at least one cheque number is stored. Each field is split
        // on DB.S1, and the loop reads index z from all seven arrays.
        if (!AC.GetValue("Visit","ChequeNo").equals(""))
        {
        	String Tmp1[] = AC.GetValue("Visit","ChequeNo").split(DB.S1);
        	String Tmp2[] = AC.GetValue("Visit","ChequeMoney").split(DB.S1);
        	String Tmp3[] = AC.GetValue("Visit","BankId").split(DB.S1);
        	// The limit of -1 keeps trailing empty names, so the name arrays still have one slot
        	// per cheque when a name is empty.
        	String Tmp4[] = AC.GetValue("Visit","BankName").split(DB.S1, -1);
        	String Tmp5[] = AC.GetValue("Visit","BranchId").split(DB.S1);
        	String Tmp6[] = AC.GetValue("Visit","BranchName").split(DB.S1, -1);
        	String Tmp7[] = AC.GetValue("Visit","ChequeDate").split(DB.S1);
        	
        	for (int z=0;Tmp1.length>z;z++)
        	{
        		LSTNo.add(Tmp1[z]);
        		LSTMoney.add(Tmp2[z]);
        		LSTBankId.add(Tmp3[z]);
        		LSTBankName.add(Tmp4[z]);
        		LSTBranchId.add(Tmp5[z]);
        		LSTBranchName.add(Tmp6[z]);
        		LSTDate.add(Tmp7[z]);
        	}
        }
        Log.e("DDDDDDD", "7");
        Fill();
        Log.e("DDDDDDD", "8");
        // Balance summary: amount required = balance + sales - returns. For example, balance 100,
        // sales 50 and returns 20 give 130.
        if (DB.PrintAllInOne)
        {
            
            String TT = "";
            Double CB = 0.0, S = 0.0, R1 = 0.0, T = 0.0;
            
            CB = DB.RM3(DB.GetBalance(DB.GetF(RecClient, "Id",AC.Lang), DB.GetF(RecClient, "Id2",AC.Lang)));
            
            S = DB.RM3(AC.GetValue("Visit","AllSaleTotal"));
            R1 = DB.RM3(AC.GetValue("Visit","AllReturnTotal"));
            T = DB.RM1(CB + S - R1);
            
            TT += getString(R.string.Current_Balance000) + " " + DB.RM2(CB) + "\n";
            TT += getString(R.string.Invoice_Total000) + " " + DB.RM2(S) + "\n";
            TT += getString(R.string.Sale_Returns_Total000) + " " + DB.RM2(R1) + "\n";
            TT += getString(R.string.Amount_Required000) + " " + DB.RM2(T) + "\n";
            LBLSummary.setText(TT);
        }
        
    	BTNCheque.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
            	// The cheque dialog opens only when AC.CheckServerDate() returns true.
            	if (AC.CheckServerDate())
            	{
	            	LayoutInflater li = LayoutInflater.from(AC);
					View promptView = li.inflate(R.layout.dialogcheque, null);
					if (AC.Lang==2)
					promptView = li.inflate(R.layout.dialogcheque_en, null);
					
					final EditText TXTMoney = (EditText) promptView.findViewById(R.id.TXTMoney);
					final EditText TXTChequeNo = (EditText) promptView.findViewById(R.id.TXTChequeNo);
					// Kept in a field so myDateListener can write the picked date into this
					// dialog's label.
					LBLChequeDate = (TextView) promptView.findViewById(R.id.LBLChequeDate);
					TextView LBLChequeDate2 = (TextView) promptView.findViewById(R.id.LBLChequeDate2);
					LBLChequeDate2.setOnClickListener(new View.OnClickListener()
			        {
			            public void onClick(View v)
			            {
			            	// An empty label opens the picker on today. Otherwise the text is read
			            	// as YYYY/MM/DD by fixed positions 0-4, 5-7 and 8-10, and the month is
			            	// reduced by 1 because DatePickerDialog months start at 0.
			            	String Tmp = LBLChequeDate.getText().toString();
			            	if (Tmp.equals(""))
			            		DTP = new DatePickerDialog(AC, myDateListener, Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH), Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
			            	else
			            	{
			            		int Y = Integer.parseInt(Tmp.substring(0, 4));
			            		int M = Integer.parseInt(Tmp.substring(5, 7));
			            		int D = Integer.parseInt(Tmp.substring(8, 10));
			            		DTP = new DatePickerDialog(AC, myDateListener, Y, M-1, D);
			            	}
			    			DTP.show();
			            }          
			        });
					// Same picker behaviour when the date label itself is tapped.
					LBLChequeDate.setOnClickListener(new View.OnClickListener()
			        {
			            public void onClick(View v)
			            {
			            	String Tmp = LBLChequeDate.getText().toString();
			            	if (Tmp.equals(""))
			            		DTP = new DatePickerDialog(AC, myDateListener, Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH), Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
			            	else
			            	{
			            		int Y = Integer.parseInt(Tmp.substring(0, 4));
			            		int M = Integer.parseInt(Tmp.substring(5, 7));
			            		int D = Integer.parseInt(Tmp.substring(8, 10));
			            		DTP = new DatePickerDialog(AC, myDateListener, Y, M-1, D);
			            	}
			    			DTP.show();
			            }          
			        });
					
					final Spinner COMBank = (Spinner) promptView.findViewById(R.id.COMBank);
					final Spinner COMBranch = (Spinner) promptView.findViewById(R.id.COMBranch);
		    		List<String> list = new ArrayList<String>();
		    		// Rebuilt for each dialog so the positions in Bank match the spinner adapter
		    		// built from list.
		    		Bank = new ArrayList<String>();
		    		list.add("---");
		    		Bank.add("0");
		    		
		    		int Pos = 0;
		    		String RecBanks[] = DB.ExeQuery("select * from Bank where Id<>0").split(DB.S2);
		    		try
		    		{
			    		for (int j=0;RecBanks.length>j;j++)
			    		{
			    			list.add(DB.GetF(RecBanks[j], "Name",AC.Lang));
			    			Bank.add(DB.GetF(RecBanks[j], "Id",AC.Lang));
			    		}
		    		} catch (StringIndexOutOfBoundsException e) {
		    			if (e.getMessage().contains("2000000000"))
		    			{}
		    			else
		    			throw e;
		    		}
		    		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(AC, android.R.layout.simple_spinner_item, list);
		    		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		    		COMBank.setAdapter(dataAdapter);
		    		COMBank.setSelection(Pos);
		    		// Each bank selection rebuilds Branch and the branch spinner from scratch, so
		    		// branch ids stay aligned with the new adapter. The count query lets the
		    		// branch query run only when the bank has at least one branch.
		    		COMBank.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

		    			public void onItemSelected(AdapterView<?> arg0, View arg1,int arg2, long arg3) 
		    			{
		    				List<String> list = new ArrayList<String>();
		    	    		Branch = new ArrayList<String>();
		    	    		list.add("---");
		    	    		Branch.add("0");
		    	    		
		    	    		int Pos = 0;
		    	    		
		    	    		if (!DB.ExeWithValue("select count(Id) from BankBranch where Bank_Id="+Bank.get(COMBank.getSelectedItemPosition())+" and Id<>0").equals("0"))
		    		    		{
			    		    		String RecBranchs[] = DB.ExeQuery("select * from BankBranch where Bank_Id="+Bank.get(COMBank.getSelectedItemPosition())+" and Id<>0").split(DB.S2);
			    		    		for (int j=0;RecBranchs.length>j;j++)
			    		    		{
			    		    			list.add(DB.GetF(RecBranchs[j], "Name", AC.Lang));
			    		    			Branch.add(DB.GetF(RecBranchs[j], "Id", AC.Lang));
			    		    		}
		    		    		}
		    	    		
		    	    		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(AC, android.R.layout.simple_spinner_item,list);
		    	    		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		    	    		COMBranch.setAdapter(dataAdapter);
		    	    		COMBranch.setSelection(Pos);
		    			}

		    			public void onNothingSelected(AdapterView<?> arg0) 
		    			{
		    			}
		    		});
					// The Add and Cancel handlers passed here are empty; Add is overridden after
					// show() so validation can keep the dialog open.
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AC);
					alertDialogBuilder.setView(promptView);
					alertDialogBuilder.setTitle(getString(R.string.Cheque_Details))
					.setNeutralButton(getString(R.string.Add),new DialogInterface.OnClickListener() 
	        		{
	          			public void onClick(DialogInterface dialog,int id) 
	          			{
	          			}
	        		})
	        	  .setPositiveButton(getString(R.string.Cancel),new DialogInterface.OnClickListener() 
	        	  {
	        		  public void onClick(DialogInterface dialog,int id) 
	          			{
	          			}
	        		});
					 final AlertDialog alertD = alertDialogBuilder.create();
					 alertD.show();
	
					    // Replaces the default handler so the dialog stays open while the input is invalid
					    Button btnPositive = alertD.getButton(DialogInterface.BUTTON_NEUTRAL);
					    btnPositive.setOnClickListener(new View.OnClickListener() 
					    {
					        // Checks run in order: amount present, amount above 0, cheque number
					        // present, cheque number parsing as a positive int, bank not the
					        // placeholder, branch not the placeholder, date present. The first
					        // failure shows a message and returns with the dialog still open. A
					        // non-numeric cheque number parses to 0 and is rejected.
					        public void onClick(View v) 
					        {  
					        	if (DB.CleanData(TXTMoney.getText().toString()).equals(""))
								{
					        		AC.Msgbox( getString(R.string.Please_Enter_The_Amount), "");
									return;
								}
								
					        	if (DB.RM3(DB.CleanData(TXTMoney.getText().toString()))<=0)
								{
					        		AC.Msgbox(getString(R.string.Please_Enter_The_Amount), "");
									return;
								}
					        	
					        	if (DB.CleanData(TXTChequeNo.getText().toString()).equals(""))
								{
					        		AC.Msgbox( getString(R.string.Please_Enter_The_Cheque_No), "");
									return;
								}
					        	
					        	int ChequeNo;
					        	try
					        	{
					        		ChequeNo = Integer.parseInt(DB.CleanData(TXTChequeNo.getText().toString()));
					        	} catch (NumberFormatException e) { ChequeNo = 0; }
					        	if (ChequeNo<=0)
								{
					        		AC.Msgbox( getString(R.string.Please_Enter_The_Cheque_No), "");
									return;
								}
					        	
					        	if (Bank.get(COMBank.getSelectedItemPosition()).matches("0"))
								{
					        		AC.Msgbox( getString(R.string.Please_Select_A_Bank), "");
									return;
								}
					        	
					        	if (Branch.get(COMBranch.getSelectedItemPosition()).matches("0"))
								{
					        		AC.Msgbox( getString(R.string.Please_Select_A_Branch), "");
									return;
								}
					        	
					        	if (LBLChequeDate.getText().toString().trim().equals(""))
								{
					        		AC.Msgbox( getString(R.string.Please_Specify_The_Date), "");
									return;
								}
					        	
					        	// Appends one entry to each of the seven parallel lists. The money
					        	// is normalised with RM4, and the bank and branch names are taken
					        	// from the spinner text.
					        	LSTMoney.add(DB.RM4(DB.CleanData(TXTMoney.getText().toString())));
					    		LSTNo.add(DB.CleanData(TXTChequeNo.getText().toString()));
					    		LSTBankId.add(Bank.get(COMBank.getSelectedItemPosition()));
					    		LSTBankName.add(COMBank.getItemAtPosition(COMBank.getSelectedItemPosition()).toString());
					    		LSTBranchId.add(Branch.get(COMBranch.getSelectedItemPosition()));
					    		LSTBranchName.add(COMBranch.getItemAtPosition(COMBranch.getSelectedItemPosition()).toString());
					    		LSTDate.add(LBLChequeDate.getText().toString());
					    		
					    		// Fill refreshes the list and totals before the dialog closes.
					    		Fill();
					    		alertD.dismiss();
					        }
					    });
            }}
        });
    	
    	// The cash dialog also requires CheckServerDate() and cannot be cancelled by tapping
    	// outside it.
    	BTNCash.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
            	if (AC.CheckServerDate())
            	{                
            		LayoutInflater li = LayoutInflater.from(AC);
	    			View promptView = li.inflate(R.layout.dialogcash, null);
	    			if (AC.Lang==2)
	    				promptView = li.inflate(R.layout.dialogcash_en, null);
	            
					final EditText TXTMoney = (EditText) promptView.findViewById(R.id.TXTMoney);
					// Prefilled with the current cash so Save edits rather than replaces blindly.
					TXTMoney.setText(DB.RM4(LBLCash.getText().toString()));
					
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AC);
					alertDialogBuilder.setView(promptView);
					alertDialogBuilder.setCancelable(false)
					.setTitle(getString(R.string.Cash_Amount))
					.setNeutralButton(getString(R.string.Save),new DialogInterface.OnClickListener() 
	        		{
	          			public void onClick(DialogInterface dialog,int id) 
	          			{
	          				// If RM3 throws on the new text, the cash falls back to "0".
	          				LBLCash.setText(DB.RM4(DB.CleanData(TXTMoney.getText().toString())));
	    					try
	    					{
	    						DB.RM3(LBLCash.getText().toString());
	    					}catch(Exception e){LBLCash.setText("0");}
	
	    					Fill();
	          			}
	        		})
	        	  .setPositiveButton(getString(R.string.Cancel),new DialogInterface.OnClickListener() 
	        	  {
	        		  public void onClick(DialogInterface dialog,int id) 
	          			{
	          			}
	        		});
					
					AlertDialog alertD = alertDialogBuilder.create();
					alertD.show();
            	}
            }
        });
    	
    	BTNSave.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
            	// Save(false) also performs the navigation after writing the values.
            	if (AC.CheckServerDate())
            	{                
            		Save(false);
            	}
            }
        });
    	
    	BTNCancel.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
            	// Cancel does not set NormalExit, so the onPause save still applies.
            	AC.onBackPressed();
            }
        });   	
    	
    	AC.setTitle(getString(R.string.Procurement));
		return rootView;
	}
    

    /**
     * Rebuilds LSTFull and the totals from the cheque lists. The adapter gets a copy made by
     * toArray before the cash and grand total lines are added, so the ListView shows cheques only,
     * while LSTFull keeps cash first and total last for Save. For example, cash 100 with cheques
     * 50 and 25 gives a cheque total of 75 and a grand total of 175.
     */
    public void Fill()
	{
    	LSTFull.clear();
		String[] arr;
		Double Total=0.0;
		
		for (int z=0;LSTNo.size()>z;z++)
    	{
    	LSTFull.add("\n"+getString(R.string.Cheque_Amount)+" "+DB.RM4(LSTMoney.get(z))+"\n "+getString(R.string.Bank)+" "+LSTBankName.get(z)+" "+getString(R.string.Branch)+" "+LSTBranchName.get(z)+"\n "+getString(R.string.No0)+" "+LSTNo.get(z)+" "+getString(R.string.Date)+" "+LSTDate.get(z));
    	Total = Total + DB.RM3(LSTMoney.get(z));
    	}
		
		arr = new String[LSTFull.size()];
		arr = LSTFull.toArray(arr);
		LSTItem.setAdapter(new ListAdapter(AC, arr));
		LBLCheque.setText(DB.RM2(Total));
		// The grand total re-parses both labels, so LBLCheque must be set first.
		LBLTotal.setText(DB.RM2(DB.RM3(LBLCash.getText().toString())+DB.RM3(LBLCheque.getText().toString())));
		
		// The cash line is left out only when the label text is exactly "0".
		if (!LBLCash.getText().toString().equals("0"))
		LSTFull.add(0, "\n"+getString(R.string.Cash)+" "+DB.RM4(LBLCash.getText().toString()));
		
		LSTFull.add("\n" + getString(R.string.Garnd_Total)+" "+DB.RM4(LBLTotal.getText().toString()));
	}
    
  @Override
  	public void onPause()
  	{
	  	// Leaving the screen saves the values without navigating, unless Save has already moved
	  	// on.
	  	if (!NormalExit)
	  		Save(true);
      super.onPause();
	}   
    
    /**
     * Writes the current payment state into "Visit" values. Pause = true only stores the values;
     * false also decides where to go next.
     */
    private void Save(boolean Pause)
    {
        // HavePay is false when the total label is empty or exactly "0".
        if (LBLTotal.getText().toString().equals("") || LBLTotal.getText().toString().equals("0"))
            AC.WriteValue("Visit","HavePay","false");
        else
            AC.WriteValue("Visit","HavePay","true");
        
        // ThePay layout: cash, S3, comment with newlines as DB.LF, S3, then either "0" or "1" + S3
        // followed by the cheque records joined by DB.S1.
        ThePay = DB.RM4(LBLCash.getText().toString()) + DB.S3 +DB.CleanData(TXTComment.getText().toString()).replaceAll("\n", DB.LF) + DB.S3;
        
        if (LSTNo.size()>0)
        	ThePay += "1" + DB.S3;
        else
        	ThePay += "0";
        
    	boolean F1 = false;
    	String Tmp1="" ,Tmp2="" ,Tmp3="",Tmp4="",Tmp5="",Tmp6="",Tmp7="",Tmp8="";
		for (int z=0;LSTNo.size()>z;z++)
    	{
			// Each cheque record is no,branchId,date,money, where the date loses its slashes and
			// gets nine zeros appended: YYYY/MM/DD becomes YYYYMMDD000000000.
			ThePay = ThePay +LSTNo.get(z)+","+LSTBranchId.get(z)+","+LSTDate.get(z).replaceAll("/", "")+"000000000,"+DB.RM4(LSTMoney.get(z))+DB.S1;
	    	  Tmp1 = Tmp1 + LSTNo.get(z)+DB.S1;
	    	  Tmp2 = Tmp2 + LSTMoney.get(z)+DB.S1;
	    	  Tmp3 = Tmp3 + LSTBankId.get(z)+DB.S1;
	    	  Tmp4 = Tmp4 + LSTBankName.get(z)+DB.S1;
	    	  Tmp5 = Tmp5 + LSTBranchId.get(z)+DB.S1;
	    	  Tmp6 = Tmp6 + LSTBranchName.get(z)+DB.S1;
	    	  Tmp7 = Tmp7 + LSTDate.get(z)+DB.S1;
	    	  F1 = true;
    	}
		
		for (int z=0;LSTFull.size()>z;z++)
			Tmp8 = Tmp8 + LSTFull.get(z)+DB.S1;
    	
    	// With at least one cheque, each joined string drops its last character, the trailing
    	// DB.S1.
    	if (F1)
    	{
    		ThePay = ThePay.substring(0, ThePay.length()-1);
	    	  Tmp1 = Tmp1.substring(0,Tmp1.length()-1);
	    	  Tmp2 = Tmp2.substring(0,Tmp2.length()-1);
	    	  Tmp3 = Tmp3.substring(0,Tmp3.length()-1);
	    	  Tmp4 = Tmp4.substring(0,Tmp4.length()-1);
	    	  Tmp5 = Tmp5.substring(0,Tmp5.length()-1);
	    	  Tmp6 = Tmp6.substring(0,Tmp6.length()-1);
	    	  Tmp7 = Tmp7.substring(0,Tmp7.length()-1);
	    	  Tmp8 = Tmp8.substring(0,Tmp8.length()-1);
    	}
		
		// Newlines in the display lines are stored as DB.LF.
		AC.WriteValue("Visit","PayFullItem",Tmp8.replace("\n", DB.LF));
      AC.WriteValue("Visit","ChequeNo",Tmp1);
      AC.WriteValue("Visit","ChequeMoney",Tmp2);
      AC.WriteValue("Visit","BankId",Tmp3);
      AC.WriteValue("Visit","BankName",Tmp4);
      AC.WriteValue("Visit","BranchId",Tmp5);
      AC.WriteValue("Visit","BranchName",Tmp6);
      AC.WriteValue("Visit","ChequeDate",Tmp7);
      
    	AC.WriteValue("Visit","Cash", DB.RM4(LBLCash.getText().toString()));
    	AC.WriteValue("Visit","PayTotal", DB.RM4(LBLTotal.getText().toString()));
    	AC.WriteValue("Visit","PayComment", DB.CleanData(TXTComment.getText().toString()).replaceAll("\n", DB.LF));
    	AC.WriteValue("Visit","ThePay", ThePay);
    	
    	if (!Pause)
    	{
	    	// A visit that is not a phone pay simply goes back. A phone pay needs HavePay true:
	    	// the client id is kept, VisitId is reset to "0", NormalExit stops the onPause save,
	    	// and view 29 is shown.
	    	if (AC.GetValue("Visit","IsPhonePay").equals("false"))
	        	AC.onBackPressed();
	    	else
	    	{
		    	if (!AC.GetValue("Visit","HavePay").equals("true"))
		    		AC.Msgbox(getString(R.string.Please_Add_Pay), "");
		    	else
		    	{
					AC.WriteValue("Main","ClientId", myValue1);
					AC.WriteValue("Main","VisitId", "0");
					NormalExit = true;
					AC.displayView(29,"");
		    	}
	    	}
    	}
    }
    
    /**
     * Formats the picked date as YYYY/MM/DD with zero padding. Month 2 (0-based) becomes "03", and
     * day 5 becomes "05".
     */
    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
        //the callback received when the user "sets" the date in the dialog
        public void onDateSet(DatePicker view, int year, int month, int day) {
            String Y = year + "";
            String M = (month + 1) + "";
            String D = day + "";
            if (month + 1 < 10)	M = "0" + (month + 1);
            if (day < 10) D = "0" + day;
            LBLChequeDate.setText(DB.CleanNo(Y + "/" + M + "/" + D));
        }    
    };
}
