/*
 * Lets a representative build the list of items a client is returning during a visit, with
 * quantity, unit, expiry, batch, target stock and, when return processing is on, price, tax and
 * totals. The rows live in parallel string lists that share one index. onCreateView rebuilds them
 * from the visit values, the add and edit dialogs change them, Fill turns them into list rows and
 * a total, and Save writes them back as separator-joined visit values. Item lookups read the
 * ItemFull table filtered by PriceListId, or by the id list from Fill2 when PriceListId is "-1",
 * and onPause saves unless NormalExit is set.
 */
package midelix.mkarmsoft.testsmallmultirep;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ReturnItemFragment extends Fragment {
    String[] MyItem1,MyItem2;
    AutoCompleteTextView ATXTItem;
    View rootView;
    /**
     * LBLExpire is reassigned whenever an add or edit dialog is built, and myDateListener writes
     * into it, so a picked date lands in the expiry label of the most recently built dialog.
     */
    TextView LBLTotal,LBLTotal2,LBLExpire;
    ListView LSTItem;
    Button BTNSave,BTNCancel,BTNScan,BTNLastPrice;
    /**
     * LSTFull holds the display text Fill builds for each row. The lists after it are parallel
     * columns of the return lines: index z in each belongs to the same item, so every add, edit
     * and delete must touch all of them at the same position or the rows drift apart.
     */
    List<String> LSTFull = new ArrayList<String>();
    List<String> LSTNo = new ArrayList<String>();
    List<String> LSTCode = new ArrayList<String>();
    List<String> LSTQuantity = new ArrayList<String>();
    List<String> LSTName = new ArrayList<String>();
    List<String> LSTUnit = new ArrayList<String>();
    List<String> LSTUnitId = new ArrayList<String>();
    List<String> LSTExpire = new ArrayList<String>();
    List<String> LSTBatch = new ArrayList<String>();
    List<String> LSTWarehouse = new ArrayList<String>();
    List<String> LSTPrice = new ArrayList<String>();
    List<String> LSTTax = new ArrayList<String>();
    List<String> LSTTaxName = new ArrayList<String>();
    List<String> LSTTaxId = new ArrayList<String>();
    List<String> LSTTotalBefore = new ArrayList<String>();
    List<String> LSTTotal = new ArrayList<String>();
    /**
     * The codes for each spinner entry sit at the same position in SType and Class, so a selection
     * becomes a code through get(getSelectedItemPosition()).
     */
    Spinner COMSType,COMClass;
    /**
     * Unit holds the SaleItem_Id of each entry in the open dialog's unit spinner, in spinner
     * order, and is replaced each time a dialog is built.
     */
    List<String> Unit = new ArrayList<String>();
    /**
     * While NormalExit is false, onPause saves the list as a paused save, which writes the visit
     * values without navigating back.
     */
    public boolean NormalExit = false;
    /**
     * This initializer runs before the fragment is attached to an activity, so onCreateView
     * assigns AC again before using it.
     */
    Main AC=(Main)this.getActivity();
    DatePickerDialog DTP;
    List<String> SType = new ArrayList<String>();
    /**
     * Tax, TaxId, TaxName and the ReturnItem and Unit fields describe the record chosen in the
     * open dialog; the dialog and its unit spinner set them and the Add handler copies them into
     * the lists. myValue1 is the ClientId read from the Main values.
     */
    String Tax="",TaxId,TaxName,ReturnItemId,ReturnItemCode,ReturnItemName,UnitId,UnitName,myValue1,myValue2,RecClient,RecRep;
    boolean ReturnIsFreeTax=false;
    /**
     * A PriceListId of "-1" switches every item query from the PriceList_Id filter to a
     * SaleItem_Id in (PricesIds) filter and makes GetPrice read from Prices.
     */
    String PriceListId="-1";
    List<String> Class = new ArrayList<String>();
    /**
     * Search1 and Search2, stamped by D1 and D2, keep the two most recent texts of ATXTItem, so
     * SearchItem can put back the text from before the last change.
     */
    String Search1="",Search2="";
    Date D1=new Date(),D2= new Date();
    List<String> RItem = new ArrayList<String>();
    boolean ProcessReturn=false;
    /**
     * Prices and PricesId are parallel lists filled by Fill2, and PricesIds joins their ids with
     * commas for an SQL in clause. The starting value "0" only matches SaleItem_Id 0, which every
     * query excludes with SaleItem_Id<>0, so in "-1" mode no items appear until Fill2 runs.
     */
    List<String> Prices = new ArrayList<String>();
    List<String> PricesId = new ArrayList<String>();
    String PricesIds="0";
    /**
     * Inflates the screen, fills both spinners, reads the client and representative records to
     * decide return processing, price list and button state, restores saved rows from the visit
     * values, then wires the listeners. FillItem must run after PriceListId is settled because its
     * queries read it, and Fill runs after the restore so the list and total show the saved rows.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.returnitem, container,
                false);
        AC=(Main)this.getActivity();
        // Language 2 replaces the first inflated layout with the _en one; only the second view is
        // used from here on.
        if (AC.Lang==2){
            rootView = inflater.inflate(R.layout.returnitem_en, container,false);
        }
        // The listener removes itself on its first call, so the width cap below runs once, after
        // the first layout pass has measured LongLBL.
        ViewTreeObserver observer = rootView.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                        TextView LBLLong=(TextView)rootView.findViewById(R.id.LongLBL);
                        DisplayMetrics  metrics = getResources().getDisplayMetrics();
                        // Example: on a screen 1080 px wide with LongLBL 300 px wide, w is 1080 -
                        // 300 - 50 = 730, and any TextView child of GRD1 wider than 730 px is
                        // limited to that width.
                        int w = metrics.widthPixels - LBLLong.getWidth()-50;
                        ViewGroup GRD1 = (ViewGroup ) rootView.findViewById(R.id.GRD1);
                        int count = GRD1.getChildCount();
                        for (int i = 0; i < count; i++) {
                            View view = GRD1.getChildAt(i);
                            if (view instanceof TextView){
                                TextView T=(TextView)view;
                                if (((TextView) view).getWidth()>w){
                                    ((TextView) view).setMaxWidth(w);
                                }
                            }
                        }
                    }
                });

        COMSType= (Spinner)rootView.findViewById(R.id.COMSType);
        int Pos=0;
        List<String> list = new ArrayList<String>();
        // Each entry adds its code to SType at the same position, and Pos becomes the entry whose
        // code equals DB.SType; the Code entry, and with it position 2, exists only when
        // DB.HaveSaleItemCode is true.
        list.add(getString(R.string.Item));SType.add("0");if (DB.SType.equals("0")){Pos=0;}
        list.add(getString(R.string.No0));SType.add("1");if (DB.SType.equals("1")){Pos=1;}
        if (DB.HaveSaleItemCode){list.add(getString(R.string.Code));SType.add("2");if (DB.SType.equals("2")){Pos=2;}}
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(AC,
                android.R.layout.simple_spinner_item, list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        COMSType.setAdapter(dataAdapter);
        COMSType.setSelection(Pos);

        COMClass= (Spinner)rootView.findViewById(R.id.COMClass);
        list = new ArrayList<String>();
        // Entry 0 has class code "0", which the item queries turn into "0=0" so no class filter
        // applies.
        list.add(getString(R.string.All));Class.add("0");
        String[] RecTypies =DB.ExeQuery("select * from SaleItemClass where Id<>0").split(DB.S2);
        try{
            for(int z=0;z < RecTypies.length;z++){
                list.add(DB.GetF(RecTypies[z],"Name",AC.Lang));Class.add(DB.GetF(RecTypies[z],"Id",AC.Lang));
            }
        }catch (java.lang.StringIndexOutOfBoundsException ZZZ){
            if (!ZZZ.getMessage().contains("2000000000")){
                throw ZZZ;
            }
        }
        dataAdapter = new ArrayAdapter<String>(AC,
                android.R.layout.simple_spinner_item, list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        COMClass.setAdapter(dataAdapter);
        COMClass.setSelection(0);

        LBLTotal=(TextView)rootView.findViewById(R.id.LBLTotal);
        LBLTotal2=(TextView)rootView.findViewById(R.id.LongLBL);
        ATXTItem=(AutoCompleteTextView)rootView.findViewById(R.id.ATXTItem);
        LSTItem=(ListView)rootView.findViewById(R.id.LSTItem);
        BTNSave=(Button)rootView.findViewById(R.id.BTNSave);
        BTNCancel=(Button)rootView.findViewById(R.id.BTNCancel);
        BTNScan=(Button)rootView.findViewById(R.id.BTNScan);
        BTNLastPrice=(Button)rootView.findViewById(R.id.BTNLastPrice);
        myValue1=AC.GetValue("Main","ClientId");
        myValue2=AC.GetValue("Main","VisitId");
        String Sql;
        // A client id of exactly 36 characters is matched against the Id2 column as a quoted
        // string; any other length is used as a numeric Id.
        if (myValue1.length()!=36){Sql="select * from Client where Id="+myValue1;}else{Sql="select * from Client where Id2='"+myValue1+"'";}
        RecClient=DB.ExeQuery(Sql).split(DB.S2)[0];
        RecRep=DB.ExeQuery("select * from Representative where Id="+AC.GetMValue("Id")).split(DB.S2)[0];

        // ProcessReturn comes only from the representative's ProcessReturn flag; when it is off,
        // the total labels are hidden and the dialogs store tax "0" and price 0.
        if (DB.GetF(RecRep,"ProcessReturn",AC.Lang).equals("1")){ProcessReturn=true;}
        if (ProcessReturn==false){LBLTotal.setVisibility(View.GONE);LBLTotal2.setVisibility(View.GONE);}
        // Saving is disabled when either the representative or the client has StopReturn set to
        // "1".
        if (DB.GetF(RecRep,"StopReturn",AC.Lang).equals("1") || DB.GetF(RecClient,"StopReturn",AC.Lang).equals("1")){BTNSave.setEnabled(false);}
        else{BTNSave.setEnabled(true);}
        // Only the exact text "true" marks this visit's return as tax free.
        if (AC.GetValue("Visit","ReturnIsFreeTax").equals("true")){ReturnIsFreeTax=true;}else{ReturnIsFreeTax=false;}
        PriceListId="0";
        // PriceListId starts at "0" and, with return processing, takes the representative's
        // ReturnPriceList_Id. The last-price button stays visible only when that id is "-1" and
        // the client Id is not "0"; for a client Id of "0" the id falls back to "0". Any "0" left
        // is then replaced by the client's PriceList_Id.
        if (ProcessReturn==true){
            PriceListId= DB.GetF(RecRep,"ReturnPriceList_Id",AC.Lang);
            if (PriceListId.equals("-1")){if (DB.GetF(RecClient,"Id",AC.Lang).equals("0")){BTNLastPrice.setVisibility(View.GONE);PriceListId="0";}}else{BTNLastPrice.setVisibility(View.GONE);}
        }else{BTNLastPrice.setVisibility(View.GONE);}
        if (PriceListId.equals("0")){PriceListId= DB.GetF(RecClient,"PriceList_Id",AC.Lang);}
        FillItem();
        // Restore the return items kept for this visit
        if (!AC.GetValue("Visit","ReturnItemId").equals("")){
            // Each value holds one entry per row joined by DB.S1 with a trailing separator, as
            // Save writes it. Texts that may be empty are split with limit -1 so their empty
            // entries are kept and indexes stay aligned, and the row count comes from the item
            // ids.
            String[] Tmp1 =AC.GetValue("Visit","ReturnItemId").split(DB.S1);
            String[] Tmp2 =AC.GetValue("Visit","ReturnQuantity").split(DB.S1);
            String[] Tmp3 =AC.GetValue("Visit","ReturnExpire").split(DB.S1);
            String[] Tmp4 =AC.GetValue("Visit","ReturnBatch").split(DB.S1);
            String[] Tmp5 =AC.GetValue("Visit","ReturnWarehouse").split(DB.S1);
            String[] Tmp6 =AC.GetValue("Visit","ReturnName").split(DB.S1, -1);
            String[] Tmp7 =AC.GetValue("Visit","ReturnUnit").split(DB.S1, -1);
            String[] Tmp8 =AC.GetValue("Visit","ReturnUnitId").split(DB.S1);
            String[] Tmp9 =AC.GetValue("Visit","ReturnItemCode").split(DB.S1, -1);
            String[] Tmp200 =AC.GetValue("Visit","ReturnPrice").split(DB.S1);
            String[] Tmp800=AC.GetValue("Visit","ReturnTax").split(DB.S1);
            String[] Tmp900=AC.GetValue("Visit","ReturnTaxName").split(DB.S1, -1);
            String[] Tmp10=AC.GetValue("Visit","ReturnTaxId").split(DB.S1);
            String[] Tmp12 =AC.GetValue("Visit","ReturnTotalBefore").split(DB.S1);
            String[] Tmp13 =AC.GetValue("Visit","ReturnTotal").split(DB.S1);

            for (int z=0;Tmp1.length>z;z++){
                LSTNo.add(Tmp1[z]);
                LSTQuantity.add(Tmp2[z]);
                LSTExpire.add(Tmp3[z]);
                LSTBatch.add(Tmp4[z]);
                LSTWarehouse.add(Tmp5[z]);
                LSTName.add(Tmp6[z]);
                LSTUnit.add(Tmp7[z]);
                LSTUnitId.add(Tmp8[z]);
                LSTCode.add(Tmp9[z]);
                LSTPrice.add(Tmp200[z]);
                LSTTax.add(Tmp800[z]);
                LSTTaxName.add(Tmp900[z]);
                LSTTaxId.add(Tmp10[z]);
                LSTTotalBefore.add(Tmp12[z]);
                LSTTotal.add(Tmp13[z]);
            }
        Log.e("tttt","02");
        }
        // Fill builds the rows and total from what was restored and fills LSTFull, which Save
        // reads by index.
        Fill();

        // Changing the search type or the class rebuilds the autocomplete suggestions for the new
        // filter.
        COMSType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapter, View v, int position, long id) {
                FillItem();

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
        COMClass.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapter, View v, int position, long id) {
                FillItem();

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        ATXTItem.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each change goes to the slot with the older or equal timestamp: the first change
                // fills Search1 and moves D1 past D2, the next fills Search2 and moves D2 past D1,
                // so the newer slot always carries the later time.
                if (D1.getTime()<=D2.getTime()){
                    Search1= s.toString();
                    D1= new Date();
                }else{
                    Search2= s.toString();
                    D2= new Date();
                }
            }
        });

        ATXTItem.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ATXTItem.showDropDown();
            }
        });

        // Picking a suggestion runs a text search with the chosen value; the second argument is
        // not used when Scan is false.
        ATXTItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SearchItem(false,"");
            }
        });
        BTNSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Save, last price and scan all run only after AC.CheckServerDate() returns true.
                if (AC.CheckServerDate()){
                    Save(false);
                }
            }
        });
        BTNCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AC.onBackPressed();
            }
        });

        // This button is visible only in "-1" price list mode, as settled by the PriceListId steps
        // above.
        BTNLastPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AC.CheckServerDate()){
                    AC.DoLastPrice("0",DB.GetF(RecClient,"Id",AC.Lang),"R");
                }
            }
        });

        BTNScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AC.CheckServerDate()){
                    // With the ZXing scanner installed, it is started in QR mode under request
                    // code 20, which onActivityResult matches; otherwise a dialog offers to open
                    // its store page.
                    if (AC.isAppInstalled("com.google.zxing.client.android")){
                        Intent intent = new Intent("com.google.zxing.client.android.SCAN");
                        intent.setPackage("com.google.zxing.client.android");
                        intent.putExtra("com.google.zxing.client.android.SCAN.SCAN_MODE", "QR_CODE_MODE");
                        startActivityForResult(intent, 20);
                    }else{
                        AlertDialog alertDialog = new AlertDialog.Builder(AC.TheContext).create();
                        alertDialog.setTitle(DB.AppTitle);
                        alertDialog.setMessage(getString(R.string.You_Have_To_Install_An_App_From_The_Store0000Install_Now000000));
                        //Code Scanner
                        alertDialog.setButton2(getString(R.string.Yes), new DialogInterface.OnClickListener()
                        {public void onClick(DialogInterface dialog, int which){Intent intent = new Intent(Intent.ACTION_VIEW);intent.setData(Uri.parse("market://details?id=com.google.zxing.client.android"));startActivity(intent);    return;}});
                        alertDialog.setButton(getString(R.string.No), new DialogInterface.OnClickListener()
                        {public void onClick(DialogInterface dialog, int which) {return;}});
                        alertDialog.show();
                    }
                }
            }
        });

        // A tap on a row opens an edit dialog for that line. The item is read again from ItemFull
        // by its stored SaleItem_Id with the same price list filter as the search; the first
        // record fills tax, price labels and description, while quantity, typed price, expiry,
        // batch and warehouse come from the stored lists at index p.
        LSTItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int p, long id) {
                String PSql="select * from ItemFull where PriceList_Id="+PriceListId+" and SaleItem_Id<>0 and SaleItem_Id="+LSTNo.get(p);
                if (PriceListId.equals("-1")){
                    PSql="select * from ItemFull where SaleItem_Id<>0 and SaleItem_Id="+LSTNo.get(p)+" and SaleItem_Id in ("+PricesIds+")";
                }
                String[] RecReturnItem=DB.ExeQuery(PSql).split(DB.S2);

                LayoutInflater layoutInflater = LayoutInflater.from(AC);
                View promptView = layoutInflater.inflate(R.layout.dialogreturnitem, null);
                if (AC.Lang==2){
                    promptView = layoutInflater.inflate(R.layout.dialogreturnitem_en, null);
                }
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AC);
                alertDialogBuilder.setView(promptView);
                final Spinner COMUnit = (Spinner)promptView.findViewById(R.id.COMUnit);
                final EditText TXTQuantity = (EditText)promptView.findViewById(R.id.TXTQuantity);
                RadioGroup RDG1 = (RadioGroup) promptView.findViewById(R.id.RDG1);
                final RadioButton RDB1 = (RadioButton) promptView.findViewById(R.id.RDB1);
                RadioButton RDB2 = (RadioButton) promptView.findViewById(R.id.RDB2);
                final EditText TXTBatch=(EditText)promptView.findViewById(R.id.TXTBatch);
                LBLExpire=(TextView)promptView.findViewById(R.id.LBLExpire);
                LBLExpire.setText(LSTExpire.get(p));
                TXTBatch.setText(LSTBatch.get(p));
                TextView LBLExpire2 = (TextView)promptView.findViewById(R.id.LBLExpire2);
                LBLExpire2.setOnClickListener(new View.OnClickListener() {
                                                  @Override
                                                  public void onClick(View v) {
                                                      String Tmp=LBLExpire.getText().toString().trim();
                                                      if (Tmp.equals("")){
                                                          DTP=new DatePickerDialog(AC, myDateListener, Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH),Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
                                                      }else{
                                                          // The label is read as year, month and day at fixed
                                                          // positions 0-4, 5-7 and 8-10, the layout
                                                          // myDateListener writes; the month drops by one
                                                          // because DatePickerDialog counts months from 0. An
                                                          // empty label opens the picker on today's date.
                                                          int Y=Integer.parseInt(Tmp.substring(0, 4));
                                                          int M=Integer.parseInt(Tmp.substring(5, 7));
                                                          int D=Integer.parseInt(Tmp.substring(8, 10));
                                                          DTP=new DatePickerDialog(AC, myDateListener, Y, M-1,D);
                                                      }

                                                      DTP.show();



                                                  }
                                              }
                );
                // A tap on the label itself opens the same picker.
                LBLExpire.setOnClickListener(new View.OnClickListener() {
                                                 @Override
                                                 public void onClick(View v) {
                                                     String Tmp=LBLExpire.getText().toString().trim();
                                                     if (Tmp.equals("")){
                                                         DTP=new DatePickerDialog(AC, myDateListener, Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH),Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
                                                     }else{
                                                         int Y=Integer.parseInt(Tmp.substring(0, 4));
                                                         int M=Integer.parseInt(Tmp.substring(5, 7));
                                                         int D=Integer.parseInt(Tmp.substring(8, 10));
                                                         DTP=new DatePickerDialog(AC, myDateListener, Y, M-1,D);
                                                     }

                                                     DTP.show();

                                                 }
                                             }
                );
                // Warehouse "0" checks RDB1; any other value leaves it unchecked.
                if (LSTWarehouse.get(p).equals("0")){RDB1.setChecked(true);}else{RDB1.setChecked(false);}

                final TextView LBLTax =(TextView)promptView.findViewById(R.id.LBLTax);
                LinearLayout LAYDesc =(LinearLayout)promptView.findViewById(R.id.LAYDesc);
                TextView LBLDesc =(TextView)promptView.findViewById(R.id.LBLDesc);
                final TextView LBLPrice =(TextView)promptView.findViewById(R.id.LBLPrice);
                final TextView LBLPrice2 =(TextView)promptView.findViewById(R.id.LBLPrice2);
                final EditText TXTPrice= (EditText)promptView.findViewById(R.id.TXTPrice);
                LinearLayout LAYTax =(LinearLayout)promptView.findViewById(R.id.LAYTax);
                final LinearLayout LAYPrice2 =(LinearLayout)promptView.findViewById(R.id.LAYPrice2);
                LinearLayout LAYPrice =(LinearLayout)promptView.findViewById(R.id.LAYPrice);

                ReturnItemId=DB.GetF(RecReturnItem[0],"SaleItem_Id",AC.Lang);
                ReturnItemCode=DB.GetF(RecReturnItem[0],"SaleItemCode",AC.Lang);
                ReturnItemName=DB.GetF(RecReturnItem[0],"Name",AC.Lang);
                UnitId=DB.GetF(RecReturnItem[0],"Unit_Id",AC.Lang);
                UnitName=DB.GetF(RecReturnItem[0],"UnitName",AC.Lang);
                TXTQuantity.setText(DB.RQ4(LSTQuantity.get(p)));
                if (ProcessReturn==true){
                    TaxId=DB.GetF(RecReturnItem[0],"Tax_Id",AC.Lang);
                    TaxName=DB.GetF(RecReturnItem[0],"TaxName",AC.Lang);
                    Tax=DB.GetF(RecReturnItem[0],"Tax",AC.Lang);
                    LBLPrice.setText(GetPrice(RecReturnItem[0]));
                    // LBLPrice2 shows the price with tax: a price of 10 with Tax 15 gives 10 × (1
                    // + 15/100) = 11.5 before DB.RM2 is applied.
                    LBLPrice2.setText(DB.RM2(DB.RM3(GetPrice(RecReturnItem[0]))*(1+(DB.RM3(DB.GetF(RecReturnItem[0],"Tax",AC.Lang))/100))));
                    TXTPrice.setText(DB.RM4(LSTPrice.get(p)));
                    LBLTax.setText(DB.GetF(RecReturnItem[0],"Tax",AC.Lang)+"%");
                    // With ReturnChangePrice "1" the editable TXTPrice stays and LBLPrice is
                    // hidden, otherwise the reverse; the button handlers test TXTPrice.isShown()
                    // to decide which gives the price.
                    if (DB.GetF(RecRep,"ReturnChangePrice",AC.Lang).equals("1")){LBLPrice.setVisibility(View.GONE);}else{TXTPrice.setVisibility(View.GONE);}
                }else{TaxId="0"; TaxName="0";Tax="0";}
                if (DB.GetF(RecReturnItem[0],"Description",AC.Lang).trim().equals("")){LAYDesc.setVisibility(View.GONE);}else{LBLDesc.setText(DB.GetF(RecReturnItem[0],"Description",AC.Lang));}
                // The tax and taxed-price rows are hidden when DB.Tax is off or the visit is tax
                // free; without return processing the price row is hidden too.
                if (DB.Tax==false || ReturnIsFreeTax==true){LAYTax.setVisibility(View.GONE);LAYPrice2.setVisibility(View.GONE);}
                if (ProcessReturn==false){LAYTax.setVisibility(View.GONE);LAYPrice.setVisibility(View.GONE);LAYPrice2.setVisibility(View.GONE);}

                // Each ItemFull record becomes one unit entry, and Unit keeps its SaleItem_Id at
                // the same position.
                List<String> list = new ArrayList<String>();
                Unit = new ArrayList<String>();
                for(int z=0;z < RecReturnItem.length;z++){
                    list.add(DB.GetF(RecReturnItem[z],"UnitName",AC.Lang));Unit.add(DB.GetF(RecReturnItem[z],"SaleItem_Id",AC.Lang));
                }
                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(AC,
                        android.R.layout.simple_spinner_item, list);
                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                COMUnit.setAdapter(dataAdapter);
                COMUnit.setSelection(0);
                // The builder's buttons get empty listeners only so the buttons exist; once shown,
                // their click listeners are replaced, so bad input shows a message and leaves the
                // dialog open instead of closing it.
                alertDialogBuilder.setCancelable(false).setTitle(DB.GetF(RecReturnItem[0],"Name",AC.Lang)).setNegativeButton(getString(R.string.Edit), new DialogInterface.OnClickListener() {public void onClick(DialogInterface dialog, int id){
                }
                }).setNeutralButton(getString(R.string.Delete), new DialogInterface.OnClickListener()  {public void onClick(DialogInterface dialog, int id){
                }
                }).setPositiveButton (getString(R.string.Cancel), new DialogInterface.OnClickListener()  {public void onClick(DialogInterface dialog, int id){
                }});


                final AlertDialog alertD = alertDialogBuilder.create();

                alertD.show();
                alertD.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        //Edit
                        Double Price=0D;Double Total=0D;Double TotalBefore=0D;Double Quantity=0D;
                        // Both checks run before any list is touched, so a rejected price or
                        // quantity returns with the row unchanged and the dialog still open.
                        if (TXTPrice.isShown()){
                            if (DB.WType(DB.CleanData(TXTPrice.getText().toString())).equals("1")==false){
                                AC.Msgbox(getString(R.string.Please_Enter_Price),"");return;
                            }
                        }
                        if (DB.WType(DB.CleanData(TXTQuantity.getText().toString())).equals("1")==false){
                            AC.Msgbox(getString(R.string.Please_Enter_Quantity),"");return;
                        }
                        // The price comes from TXTPrice when it is shown, else from LBLPrice with
                        // return processing, else it stays 0. Example: quantity 2, price 10 and
                        // Tax 15 give TotalBefore 20 and Total 2 × 10 × 1.15 = 23, each passed
                        // through DB.RM1.
                        if (TXTPrice.isShown()){Price=DB.RM3(DB.CleanData(TXTPrice.getText().toString()));}else{if (ProcessReturn==true){Price=DB.RM3(LBLPrice.getText().toString().trim());}}
                        Quantity=DB.RQ3(DB.CleanData(TXTQuantity.getText().toString()));

                        Price=DB.RM1(Price);
                        Quantity=DB.RQ1(Quantity);
                        TotalBefore=DB.RM1(Quantity*Price);
                        Total=DB.RM1(Quantity*Price*(1+(DB.RM3(Tax)/100)));
                        LSTQuantity.set(p,String.valueOf(Quantity));
                        LSTPrice.set(p,String.valueOf(Price));
                        // Tax is the value set from the first ItemFull record when this dialog was
                        // built; an edit leaves the row's unit, name, code, tax id and tax name as
                        // they were.
                        LSTTax.set(p,Tax);
                        LSTTotalBefore.set(p,String.valueOf(TotalBefore));
                        LSTTotal.set(p,String.valueOf(Total));
                        // An empty expiry label is stored as "2000/01/01", which Fill recognises
                        // and does not print; the batch loses its commas, and an empty batch is
                        // stored as "0".
                        if (LBLExpire.getText().toString().trim().equals("")){
                            LSTExpire.set(p,"2000/01/01");
                        }else{
                            LSTExpire.set(p,LBLExpire.getText().toString());
                        }
                        if (DB.CleanData(TXTBatch.getText().toString().replaceAll(",","")).equals("")){LSTBatch.set(p,"0");}else{LSTBatch.set(p,DB.CleanData(TXTBatch.getText().toString().replaceAll(",","")));}
                        if (RDB1.isChecked()){LSTWarehouse.set(p,"0");}else{LSTWarehouse.set(p,"1");}

                        Fill();
                        alertD.dismiss();
                    }
                });
                alertD.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener(new View.OnClickListener() {
                    // Index p is removed from every parallel list so the rows stay aligned, and
                    // Fill then rebuilds LSTFull to match.
                    public void onClick(View v) {
                        //Delete
                        LSTNo.remove(p);
                        LSTCode.remove(p);
                        LSTName.remove(p);
                        LSTQuantity.remove(p);
                        LSTUnitId.remove(p);
                        LSTUnit.remove(p);
                        LSTExpire.remove(p);
                        LSTBatch.remove(p);
                        LSTWarehouse.remove(p);
                        LSTPrice.remove(p);
                        LSTTaxId.remove(p);
                        LSTTaxName.remove(p);
                        LSTTax.remove(p);
                        LSTTotalBefore.remove(p);
                        LSTTotal.remove(p);

                        Fill();
                        alertD.dismiss();
                    }
                });

                alertD.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        //Cancel
                        alertD.dismiss();
                    }
                });

            }
        });
        AC.setTitle(getString(R.string.Sale_Return_Items));

        return rootView;
    }
    /**
     * Rebuilds LSTFull and the list adapter from the parallel lists, one multi-line text per row:
     * name and unit, or only the code when DB.ForBC, then price and tax with return processing,
     * quantity, totals, batch, expiry and target stock. It also sums the row totals for LBLTotal,
     * and must run after each change to the lists because Save reads LSTFull by the same index.
     */
    public void Fill(){
        LSTFull.clear();
        Double Total=0D;
        Double TotalBefore=0D;
        for (int z=0;LSTNo.size()>z;z++){
            String Tmp="\n";
            if (DB.ForBC){
                Tmp+=LSTCode.get(z);
            }else{
                Tmp+=LSTName.get(z)+" "+LSTUnit.get(z);
            }
            if (ProcessReturn==true){
                Tmp+="\n"+getString(R.string.Price)+" "+DB.RM4(LSTPrice.get(z));if (DB.Tax==true && ReturnIsFreeTax==false){Tmp+=" "+getString(R.string.Tax)+" "+DB.RM4(LSTTax.get(z))+"%";}}
            Tmp+="\n"+getString(R.string.Quantity)+" "+DB.RQ4(LSTQuantity.get(z));
            Tmp+="\n";
            if (ProcessReturn==true) {
                if (DB.Tax==true && ReturnIsFreeTax==false){Tmp+=getString(R.string.Total_Before_Tax)+" "+DB.RM4(LSTTotalBefore.get(z))+" ";
                }
                // With tax on and a return that is not tax free the row shows the taxed total;
                // otherwise its Total shows the before-tax amount.
                if (DB.Tax && ReturnIsFreeTax==false){Tmp+=getString(R.string.Total)+" "+DB.RM4(LSTTotal.get(z))+"\n";
                }else{Tmp+=getString(R.string.Total)+" "+DB.RM4(LSTTotalBefore.get(z))+"\n";}
            }
            if (LSTBatch.get(z).trim().equals("")==false){Tmp+=getString(R.string.Batch_No0)+" "+LSTBatch.get(z);}
            if (LSTExpire.get(z).trim().equals("2000/01/01")==false){Tmp+=getString(R.string.Expiry_Date0000)+" "+LSTExpire.get(z);}
            if (LSTWarehouse.get(z).equals("0")){
                Tmp+=getString(R.string.To_Available_Quantity0000);
            }else{
                Tmp+=getString(R.string.To_Returned_Quantity0000);
            }
            Tmp+="\n";
            LSTFull.add(Tmp);
            // Both sums cover every row; LBLTotal then shows the taxed sum, or the before-tax sum
            // when DB.Tax is off or the visit value ReturnIsFreeTax is not exactly "false".
            Total+=DB.RM3(LSTTotal.get(z));
            TotalBefore+=DB.RM3(LSTTotalBefore.get(z));
        }
        String[] arr=new String[LSTFull.size()];
        arr=LSTFull.toArray(arr);
        LSTItem.setAdapter(new ListAdapter(AC,arr));
        Total=DB.RM1(Total);
        TotalBefore=DB.RM1(TotalBefore);
        // LBLTotal is set to "0" first, so an empty list shows 0.
        if (ProcessReturn==true){LBLTotal.setText("0");}
        if (LSTNo.size()>0){
            if (DB.Tax==true && AC.GetValue("Visit","ReturnIsFreeTax").equals("false")){
                Double Tax=0D;
                Tax=DB.RM1(Total-TotalBefore);
                if (ProcessReturn==true){LBLTotal.setText(DB.RM2(Total));}
            }else{
                Total=TotalBefore;
                if (ProcessReturn==true){LBLTotal.setText(DB.RM2(Total));}
            }
        }
    }
    /**
     * Leaving the screen in any way other than a normal exit still writes the current rows to the
     * visit values, without navigating back.
     */
    public void onPause(){
        if (NormalExit==false){Save(true);}
        super.onPause();
    }
    /**
     * Joins each parallel list into one string with DB.S1 after every entry, writes them under the
     * Return keys onCreateView reads, and stores both summed totals. For example, rows with ids 5
     * and 9 give ReturnItemId "5", S1, "9", S1. The display texts go to ReturnFullItem with
     * newlines replaced by DB.LF, and with Pause false the method then navigates back.
     */
    private void Save(boolean Pause){
        String Tmp1="",Tmp2="",Tmp3="",Tmp4="",Tmp5="",Tmp6="",Tmp7="",Tmp8="",Tmp9="",Tmp10="",Tmp800="",Tmp200="",Tmp900="",Tmp1000="",Tmp12="",Tmp13="";
        Double Total=0D,TotalBefore=0D;
        for (int z=0;LSTNo.size()>z;z++){
            Tmp1+= LSTNo.get(z)+ DB.S1;
            Tmp2+= LSTQuantity.get(z)+ DB.S1;
            Tmp3+= LSTName.get(z)+ DB.S1;
            Tmp4+= LSTUnit.get(z)+ DB.S1;
            Tmp5+= LSTUnitId.get(z)+ DB.S1;
            Tmp6+=LSTExpire.get(z)+DB.S1;
            Tmp7+=LSTBatch.get(z)+DB.S1;
            Tmp8+=LSTWarehouse.get(z)+DB.S1;
            // LSTFull must hold one text per row here, which holds because Fill runs after every
            // change to the lists.
            Tmp9+=LSTFull.get(z)+DB.S1;
            Tmp10+=LSTCode.get(z)+DB.S1;
            Tmp200+=LSTPrice.get(z)+DB.S1;
            Tmp800+=LSTTax.get(z)+DB.S1;
            Tmp900+=LSTTaxName.get(z)+DB.S1;
            Tmp1000+=LSTTaxId.get(z)+DB.S1;
            Tmp12+=LSTTotalBefore.get(z)+DB.S1;
            Tmp13+=LSTTotal.get(z)+DB.S1;
            // Each running total passes through DB.RM1 after every addition as well as once more
            // after the loop.
            Total= DB.RM1(Total+ DB.RM3(LSTTotal.get(z)));
            TotalBefore= DB.RM1(TotalBefore+ DB.RM3(LSTTotalBefore.get(z)));
        }
        Total= DB.RM1(Total);
        TotalBefore= DB.RM1(TotalBefore);
        AC.WriteValue("Visit","ReturnItemId",Tmp1);
        AC.WriteValue("Visit","ReturnItemCode",Tmp10);
        AC.WriteValue("Visit","ReturnQuantity",Tmp2);
        AC.WriteValue("Visit","ReturnName",Tmp3);
        AC.WriteValue("Visit","ReturnUnit",Tmp4);
        AC.WriteValue("Visit","ReturnUnitId",Tmp5);
        AC.WriteValue("Visit","ReturnExpire",Tmp6);
        AC.WriteValue("Visit","ReturnBatch",Tmp7);
        AC.WriteValue("Visit","ReturnWarehouse",Tmp8);
        AC.WriteValue("Visit","ReturnFullItem",Tmp9.replace("\n",DB.LF));
        AC.WriteValue("Visit","ReturnPrice",Tmp200);
        AC.WriteValue("Visit","ReturnTax",Tmp800);
        AC.WriteValue("Visit","ReturnTaxName",Tmp900);
        AC.WriteValue("Visit","ReturnTaxId",Tmp1000);
        AC.WriteValue("Visit","ReturnTotalBefore",Tmp12);
        AC.WriteValue("Visit","ReturnTotal",Tmp13);
        AC.WriteValue("Visit","ReturnAllTotal", DB.RM2(Total));
        AC.WriteValue("Visit","ReturnAllTotalBefore", DB.RM2(TotalBefore));



        if (Pause==false){AC.onBackPressed();}

    }
    /**
     * Every result first calls AC.ChangeLang. Only request 20 with RESULT_OK is handled: a
     * digits-only scan is looked up as a Barcode among active items of the current price list, or
     * of PricesIds in "-1" mode. If any match, the first distinct SaleItem_Id opens the add dialog
     * through SearchItem(true, id); other scans are ignored without a message.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent Q) {
        AC.ChangeLang();
        if (requestCode == 20) {
            if (resultCode == Activity.RESULT_OK) {
                String contents = DB.CleanData(Q.getStringExtra("SCAN_RESULT"));
                if (TextUtils.isDigitsOnly(contents)){
                    String PSql="select count(SaleItem_Id) from ItemFull where Active=1 and PriceList_Id="+PriceListId+" and SaleItem_Id<>0 and Barcode='"+contents+"'";
                    if (PriceListId.equals("-1")){PSql="select count(SaleItem_Id) from ItemFull where Active=1 and SaleItem_Id<>0 and SaleItem_Id in ("+PricesIds+") and Barcode='"+contents+"'";}
                    if (DB.ExeWithValue(PSql).equals("0")==false){
                        PSql="select distinct SaleItem_Id from ItemFull where Active=1 and PriceList_Id="+PriceListId+" and SaleItem_Id<>0 and Barcode='"+contents+"'";
                        if (PriceListId.equals("-1")){PSql="select distinct SaleItem_Id from ItemFull where Active=1 and SaleItem_Id<>0 and SaleItem_Id in ("+PricesIds+") and Barcode='"+contents+"'";}
                        String Tmp=DB.ExeQuery(PSql).split(DB.S2)[0];
                        Tmp= DB.GetF(Tmp,"SaleItem_Id",AC.Lang);
                        SearchItem(true,Tmp);
                    }
                }
            }
        }
    }

    private DatePickerDialog.OnDateSetListener myDateListener = new  DatePickerDialog.OnDateSetListener() {


        public void onDateSet(DatePicker arg0,int arg1, int arg2, int arg3) {
            // arg1 = year
            // arg2 = month
            // arg3 = day

            String Y=arg1+"";
            // The month index gets one added and, like the day, a leading zero below 10: month
            // index 2 and day 5 become "03" and "05", keeping the positions the pickers parse
            // back.
            String M=(arg2+1)+"";
            String D=arg3+"";
            if ( (arg2+1)<10){M="0"+(arg2+1);}
            if (arg3<10){D="0"+arg3;}

            LBLExpire.setText(DB.CleanNo(Y+"/"+M+"/"+D));



        }
    };
    /**
     * Builds the item query, restores the typed text, and opens the add dialog with one record per
     * unit. With Scan true it matches SaleItem_Id = PSQL and ignores the class. With Scan false
     * PSQL is unused and the autocomplete text is matched, within the selected class, against the
     * name column for the language, SaleItem_Id or SaleItemCode, as the search type chooses.
     */
    public void SearchItem(boolean Scan,String  PSQL){
        String ClassId= Class.get(COMClass.getSelectedItemPosition());

        String SQL="select * from ItemFull where Active=1 and PriceList_Id="+PriceListId+" and SaleItem_Id<>0 and SaleItem_Id="+PSQL;
        if (PriceListId.equals("-1")){SQL="select * from ItemFull where Active=1 and SaleItem_Id<>0 and SaleItem_Id in ("+PricesIds+") and SaleItem_Id="+PSQL;}
        if (Scan==false){
            if (SType.get(COMSType.getSelectedItemPosition()).equals("0")){
                SQL="select * from ItemFull where (" + ClassId + "=0 or SaleItemClass_Id=" + ClassId + ") and Active=1 and PriceList_Id="+PriceListId+" and SaleItem_Id<>0 and "+(AC.Lang==1?"Name":"NameLNG2")+"='"+DB.CleanData(ATXTItem.getText().toString())+"'";
                if (PriceListId.equals("-1")){SQL="select * from ItemFull where (" + ClassId + "=0 or SaleItemClass_Id=" + ClassId + ") and Active=1 and SaleItem_Id<>0 and SaleItem_Id in ("+PricesIds+")  and "+(AC.Lang==1?"Name":"NameLNG2")+"='"+DB.CleanData(ATXTItem.getText().toString())+"'";}
            }else{
                if (SType.get(COMSType.getSelectedItemPosition()).equals("1")){
                                                SQL="select * from ItemFull where (" + ClassId + "=0 or SaleItemClass_Id=" + ClassId + ") and Active=1 and PriceList_Id="+PriceListId+" and SaleItem_Id<>0 and SaleItem_Id="+DB.CleanData(ATXTItem.getText().toString());
                    if (PriceListId.equals("-1")){SQL="select * from ItemFull where (" + ClassId + "=0 or SaleItemClass_Id=" + ClassId + ") and Active=1 and SaleItem_Id<>0 and SaleItem_Id in ("+PricesIds+")  and SaleItem_Id="+DB.CleanData(ATXTItem.getText().toString());}
                }else{
                    SQL="select * from ItemFull where (" + ClassId + "=0 or SaleItemClass_Id=" + ClassId + ") and Active=1 and PriceList_Id="+PriceListId+" and SaleItem_Id<>0 and SaleItemCode='"+DB.CleanData(ATXTItem.getText().toString())+"'";
                    if (PriceListId.equals("-1")){SQL="select * from ItemFull where (" + ClassId + "=0 or SaleItemClass_Id=" + ClassId + ") and Active=1 and SaleItem_Id<>0 and SaleItem_Id in ("+PricesIds+")  and SaleItemCode='"+DB.CleanData(ATXTItem.getText().toString())+"'";}
                }
            }
        }
        // The query is run before the text is restored, because it reads the chosen suggestion
        // from ATXTItem.
        final String[] RecReturnItem=DB.ExeQuery(SQL).split(DB.S2);
        String Res;
        // The slot with the older timestamp holds the text from before the last change; picking a
        // suggestion was that last change, so the text typed before it is put back.
        if (D1.getTime()<=D2.getTime()){Res=Search1;}else{Res=Search2;}
        ATXTItem.setText(Res);

        LayoutInflater layoutInflater = LayoutInflater.from(AC);
        View promptView = layoutInflater.inflate(R.layout.dialogreturnitem, null);
        if (AC.Lang==2){
            promptView = layoutInflater.inflate(R.layout.dialogreturnitem_en, null);
        }
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AC);
        alertDialogBuilder.setView(promptView);

        final Spinner COMUnit = (Spinner)promptView.findViewById(R.id.COMUnit);
        final EditText TXTQuantity = (EditText)promptView.findViewById(R.id.TXTQuantity);
        RadioGroup RDG1 = (RadioGroup) promptView.findViewById(R.id.RDG1);
        final RadioButton RDB1 = (RadioButton) promptView.findViewById(R.id.RDB1);
        RadioButton RDB2 = (RadioButton) promptView.findViewById(R.id.RDB2);
        final EditText TXTBatch=(EditText)promptView.findViewById(R.id.TXTBatch);
        LBLExpire=(TextView)promptView.findViewById(R.id.LBLExpire);
        TextView LBLExpire2 = (TextView)promptView.findViewById(R.id.LBLExpire2);
        final TextView LBLTax =(TextView)promptView.findViewById(R.id.LBLTax);
        LinearLayout LAYDesc =(LinearLayout)promptView.findViewById(R.id.LAYDesc);
        TextView LBLDesc =(TextView)promptView.findViewById(R.id.LBLDesc);
        final TextView LBLPrice =(TextView)promptView.findViewById(R.id.LBLPrice);
        TextView LBLPrice2 =(TextView)promptView.findViewById(R.id.LBLPrice2);
        final EditText TXTPrice= (EditText)promptView.findViewById(R.id.TXTPrice);
        LinearLayout LAYTax =(LinearLayout)promptView.findViewById(R.id.LAYTax);
        LinearLayout LAYPrice2 =(LinearLayout)promptView.findViewById(R.id.LAYPrice2);
        LinearLayout LAYPrice =(LinearLayout)promptView.findViewById(R.id.LAYPrice);

        // With DB.ReturnInMain the new line starts with RDB1 checked, which stores warehouse "0".
        if (DB.ReturnInMain==true){RDB1.setChecked(true);}

        LBLExpire2.setOnClickListener(new View.OnClickListener() {
                                          @Override
                                          public void onClick(View v) {
                                              String Tmp=LBLExpire.getText().toString().trim();
                                              if (Tmp.equals("")){
                                                  DTP=new DatePickerDialog(AC, myDateListener, Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH),Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
                                              }else{
                                                  int Y=Integer.parseInt(Tmp.substring(0, 4));
                                                  int M=Integer.parseInt(Tmp.substring(5, 7));
                                                  int D=Integer.parseInt(Tmp.substring(8, 10));
                                                  DTP=new DatePickerDialog(AC, myDateListener, Y, M-1,D);
                                              }

                                              DTP.show();



                                          }
                                      }
        );
        LBLExpire.setOnClickListener(new View.OnClickListener() {
                                         @Override
                                         public void onClick(View v) {
                                             String Tmp=LBLExpire.getText().toString().trim();
                                             if (Tmp.equals("")){
                                                 DTP=new DatePickerDialog(AC, myDateListener, Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH),Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
                                             }else{
                                                 int Y=Integer.parseInt(Tmp.substring(0, 4));
                                                 int M=Integer.parseInt(Tmp.substring(5, 7));
                                                 int D=Integer.parseInt(Tmp.substring(8, 10));
                                                 DTP=new DatePickerDialog(AC, myDateListener, Y, M-1,D);
                                             }

                                             DTP.show();

                                         }
                                     }
        );

        // The first record sets the dialog's starting item, unit, tax and price; choosing another
        // unit below replaces them from that unit's record.
        ReturnItemId=DB.GetF(RecReturnItem[0],"SaleItem_Id",AC.Lang);
        ReturnItemCode=DB.GetF(RecReturnItem[0],"SaleItemCode",AC.Lang);
        ReturnItemName=DB.GetF(RecReturnItem[0],"Name",AC.Lang);
        UnitId=DB.GetF(RecReturnItem[0],"Unit_Id",AC.Lang);
        UnitName=DB.GetF(RecReturnItem[0],"UnitName",AC.Lang);
        if (DB.GetF(RecReturnItem[0],"Description",AC.Lang).trim().equals("")){LAYDesc.setVisibility(View.GONE);}else{LBLDesc.setText(DB.GetF(RecReturnItem[0],"Description",AC.Lang));}
        if (ProcessReturn==true){
            TaxId=DB.GetF(RecReturnItem[0],"Tax_Id",AC.Lang);
            TaxName=DB.GetF(RecReturnItem[0],"TaxName",AC.Lang);
            Tax=DB.GetF(RecReturnItem[0],"Tax",AC.Lang);
            LBLPrice.setText(GetPrice(RecReturnItem[0]));
            LBLPrice2.setText(DB.RM2(DB.RM3(GetPrice(RecReturnItem[0]))*(1+(DB.RM3(DB.GetF(RecReturnItem[0],"Tax",AC.Lang))/100))));
            // Unlike the edit dialog, which shows the stored price, TXTPrice starts at the price
            // from GetPrice.
            TXTPrice.setText(GetPrice(RecReturnItem[0]));
            LBLTax.setText(DB.GetF(RecReturnItem[0],"Tax",AC.Lang)+"%");
            if (DB.GetF(RecRep,"ReturnChangePrice",AC.Lang).equals("1")){LBLPrice.setVisibility(View.GONE);}else{TXTPrice.setVisibility(View.GONE);}
        }else{TaxId="0"; TaxName="0";Tax="0";}
        if (DB.Tax==false || ReturnIsFreeTax==true){LAYTax.setVisibility(View.GONE);LAYPrice2.setVisibility(View.GONE);}
        if (ProcessReturn==false){LAYTax.setVisibility(View.GONE);LAYPrice.setVisibility(View.GONE);LAYPrice2.setVisibility(View.GONE);}

        List<String> list = new ArrayList<String>();
        Unit = new ArrayList<String>();
        for(int z=0;z < RecReturnItem.length;z++){
            list.add(DB.GetF(RecReturnItem[z],"UnitName",AC.Lang));Unit.add(DB.GetF(RecReturnItem[z],"SaleItem_Id",AC.Lang));
        }
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(AC,
                android.R.layout.simple_spinner_item, list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        COMUnit.setAdapter(dataAdapter);
        COMUnit.setSelection(0);
        // On a unit change, the record whose SaleItem_Id matches the chosen entry updates
        // whichever price field is visible, the tax fields, and the item, code, name and unit
        // fields the Add handler copies.
        COMUnit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapter, View v, int position, long id) {
                for(int z=0;z < RecReturnItem.length;z++){
                    if (Unit.get(COMUnit.getSelectedItemPosition()).equals(DB.GetF(RecReturnItem[z],"SaleItem_Id",AC.Lang))){
                        if (ProcessReturn==true){
                            if (LBLPrice.isShown()){LBLPrice.setText(GetPrice(RecReturnItem[z]));}else{TXTPrice.setText(GetPrice(RecReturnItem[z]));}
                            TaxId=DB.GetF(RecReturnItem[z],"Tax_Id",AC.Lang);
                            TaxName=DB.GetF(RecReturnItem[z],"TaxName",AC.Lang);
                            Tax=DB.GetF(RecReturnItem[z],"Tax",AC.Lang);
                            LBLTax.setText(DB.GetF(RecReturnItem[z],"Tax",AC.Lang)+"%");
                        }else{TaxId="0"; TaxName="0";Tax="0";}
                        ReturnItemId=DB.GetF(RecReturnItem[z],"SaleItem_Id",AC.Lang);
                        ReturnItemCode=DB.GetF(RecReturnItem[z],"SaleItemCode",AC.Lang);
                        ReturnItemName=DB.GetF(RecReturnItem[z],"Name",AC.Lang);
                        UnitId=DB.GetF(RecReturnItem[z],"Unit_Id",AC.Lang);
                        UnitName=DB.GetF(RecReturnItem[z],"UnitName",AC.Lang);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
        alertDialogBuilder.setCancelable(false).setTitle(DB.GetF(RecReturnItem[0],"Name",AC.Lang)).setNegativeButton(getString(R.string.Add), new DialogInterface.OnClickListener() {public void onClick(DialogInterface dialog, int id){
        }
        }).setPositiveButton (getString(R.string.Cancel), new DialogInterface.OnClickListener()  {public void onClick(DialogInterface dialog, int id){
        }});


        final AlertDialog alertD = alertDialogBuilder.create();
        alertD.show();
        alertD.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
            // A SaleItem_Id already in LSTNo is refused with a message and the dialog stays open.
            // Totals use the same formula as the edit handler, and every parallel list gets one
            // entry at its end in this call.
            public void onClick(View v) {
                //Add
                if (LSTNo.contains(ReturnItemId)) {
                    AC.Msgbox(getString(R.string.This_Item_Is_Previuosly_Added),"");return;
                }
                if (DB.WType(DB.CleanData(TXTQuantity.getText().toString())).equals("1")==false){
                    AC.Msgbox(getString(R.string.Please_Enter_Quantity),"");return;
                }
                if (TXTPrice.isShown()){
                    if (DB.WType(DB.CleanData(TXTPrice.getText().toString())).equals("1")==false){
                        AC.Msgbox(getString(R.string.Please_Enter_Price),"");return;
                    }
                }
                Double Price=0D;Double Total=0D;Double TotalBefore=0D;Double Quantity=0D;
                if (TXTPrice.isShown()){Price=DB.RM3(DB.CleanData(TXTPrice.getText().toString()));}else{if (ProcessReturn==true){Price=DB.RM3(LBLPrice.getText().toString().trim());}}
                Quantity=DB.RQ3(DB.CleanData(TXTQuantity.getText().toString()));

                Price=DB.RM1(Price);
                Quantity=DB.RQ1(Quantity);
                TotalBefore=DB.RM1(Quantity*Price);
                Total=DB.RM1(Quantity*Price*(1+(DB.RM3(Tax)/100)));
                LSTNo.add(ReturnItemId);
                // An empty item code, and below an empty tax name, is stored as "0".
                if (ReturnItemCode.equals("")){ReturnItemCode="0";}
                LSTCode.add(ReturnItemCode);
                LSTName.add(ReturnItemName);
                LSTQuantity.add(String.valueOf(Quantity));
                LSTUnitId.add(UnitId);
                LSTUnit.add(UnitName);
                if (LBLExpire.getText().toString().trim().equals("")){
                    LSTExpire.add("2000/01/01");
                }else{
                    LSTExpire.add(LBLExpire.getText().toString());
                }
                if (DB.CleanData(TXTBatch.getText().toString().replaceAll(",","")).equals("")){LSTBatch.add("0");}else{LSTBatch.add(DB.CleanData(TXTBatch.getText().toString().replaceAll(",","")));}
                if (RDB1.isChecked()){LSTWarehouse.add("0");}else{LSTWarehouse.add("1");}
                LSTPrice.add(String.valueOf(Price));
                LSTTaxId.add(TaxId);
                if (TaxName.equals("")){TaxName="0";}
                LSTTaxName.add(TaxName);
                LSTTax.add(Tax);
                LSTTotalBefore.add(String.valueOf(TotalBefore));
                LSTTotal.add(String.valueOf(Total));

                Fill();
                alertD.dismiss();
            }
        });
    }
    /**
     * Takes the second DB.S1 part of Data as records split by DB.S2, each split by DB.S3 into an
     * item id and a price, filling PricesId, Prices and the comma list PricesIds; ids 5 and 9 give
     * "5,9" after the trailing comma is cut. An empty part sets PriceListId to "0". FillItem then
     * reloads the suggestions and a success message is shown.
     */
    public void Fill2(String Data){
        PricesIds="";
        Prices.clear();
        PricesId.clear();
        String Ar=Data.split(DB.S1)[1];
        if (Ar.trim().equals("")==false){
            String[] Arr=Ar.split(DB.S2);
            for (int i=0;i<Arr.length;i++){
                Prices.add(Arr[i].split(DB.S3)[1]);
                PricesId.add(Arr[i].split(DB.S3)[0]);
                PricesIds+=Arr[i].split(DB.S3)[0]+",";
            }
            PricesIds=PricesIds.substring(0,PricesIds.length()-1);
        }else{
            PriceListId="0";
        }
        FillItem();

        AC.Msgbox(getString(R.string.Last_Prices_Updated_Successfully),"");
    }
    /**
     * In "-1" mode the price is the Prices entry at the position of the record's SaleItem_Id in
     * PricesId; otherwise it is the record's own Price field.
     */
    public String GetPrice(String Rec){
        if (PriceListId.equals("-1")){
            return Prices.get(PricesId.indexOf(DB.GetF(Rec,"SaleItem_Id",AC.Lang)));
        }else{
            return DB.GetF(Rec,"Price",AC.Lang);
        }

    }
    /**
     * Clears the suggestions, then, if any active item passes the class and price list filter,
     * loads the sorted distinct values of the column for the search type into ATXTItem. When none
     * pass, the adapter stays null and no suggestions show. It reads PriceListId, PricesIds and
     * both spinners, so it runs only after those are set.
     */
    public void FillItem(){
        ATXTItem.setAdapter(null);
        String ClassId= Class.get(COMClass.getSelectedItemPosition());
        String PSql="select count(*) from ItemFull where (" + ClassId + "=0 or SaleItemClass_Id=" + ClassId + ") and Active=1 and PriceList_Id="+PriceListId+" and SaleItem_Id<>0";
        if (PriceListId.equals("-1")){PSql="select count(*) from ItemFull where (" + ClassId + "=0 or SaleItemClass_Id=" + ClassId + ") and Active=1 and SaleItem_Id<>0 and SaleItem_Id in ("+PricesIds+")";}
        if (DB.ExeWithValue(PSql).equals("0")==false){
            String Field="";
            // Search type "0" uses Name for language 1 and NameLNG2 otherwise, "1" uses
            // SaleItem_Id, and any other code SaleItemCode; SearchItem matches on the same column.
            if (SType.get(COMSType.getSelectedItemPosition()).equals("0")){Field=""+(AC.Lang==1?"Name":"NameLNG2");} else if(SType.get(COMSType.getSelectedItemPosition()).equals("1")){ Field="SaleItem_Id";}else{Field="SaleItemCode";}
            List<String> list1 = new ArrayList<String>();
            PSql="select distinct " + Field + " from ItemFull where (" + ClassId + "=0 or SaleItemClass_Id=" + ClassId + ") and Active=1 and PriceList_Id="+PriceListId+" and SaleItem_Id<>0 order by " + Field;
            if (PriceListId.equals("-1")){PSql="select distinct " + Field + " from ItemFull where (" + ClassId + "=0 or SaleItemClass_Id=" + ClassId + ") and Active=1 and SaleItem_Id<>0 and SaleItem_Id in ("+PricesIds+") order by " + Field;}
            String[] RecSaleItems = DB.ExeQuery(PSql).split(DB.S2);
            for(int z=0;z < RecSaleItems.length;z++){
                list1.add(DB.GetF(RecSaleItems[z],Field,AC.Lang));
            }
            ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(AC,
                    android.R.layout.simple_spinner_item, list1);
            dataAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            ATXTItem.setAdapter(dataAdapter1);

        }

    }
}
