package midelix.mkarmsoft.testsmallmultirep;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

// Sale item list of an invoice: choosing items and offers, their quantities, bonuses and prices,
// and the related dialogs.
public class SaleItemFragment extends Fragment {
    View rootView;
    Main AC = (Main) getActivity();
    ListView LSTItem;
    List<String> LSTFull = new ArrayList<String>();
    List<String> LSTNo = new ArrayList<String>();
    List<String> LSTPrice = new ArrayList<String>();
    List<String> LSTQuantity = new ArrayList<String>();
    List<String> LSTBouns = new ArrayList<String>();
    List<String> LSTName = new ArrayList<String>();
    List<String> LSTUnit = new ArrayList<String>();
    List<String> LSTUnitId = new ArrayList<String>();
    List<String> LSTTax = new ArrayList<String>();
    List<String> LSTTaxName = new ArrayList<String>();
    List<String> LSTTaxId = new ArrayList<String>();
    List<String> LSTAllQuantity = new ArrayList<String>();
    List<String> LSTTotalBefore = new ArrayList<String>();
    List<String> LSTTotal = new ArrayList<String>();
    Button BTNSave;
    Button BTNCancel;
    Button BTNScan;
    Button BTNLastPrice;

    Spinner COMSType;
    TextView LBLTotal;
    String RecClient;

    String RecRep;
    String PriceListId="0";
    String PricesIds="0";
    String[] Prices;
    String[] PricesId;
    String myValue1;
    String myValue2;
    boolean SaleIsFreeTax = false;
    public boolean NormalExit = false;

    List<String> Class = new ArrayList<String>();

    Spinner COMClass;
    String TaxId;
    String TaxName;
    String Tax = "";
    String UnitName;
    String UnitId;
    String SaleItemId;
    String SaleItemName;
    List<String> Unit = new ArrayList<String>();
    List<String> SType = new ArrayList<String>();



    List<String> LSTOfferId = new ArrayList<String>();
    List<String> LSTOfferName = new ArrayList<String>();
    List<String> LSTOfferQuantity = new ArrayList<String>();
    List<String> LSTOfferDesc = new ArrayList<String>();


    List<String> RItem = new ArrayList<String>();
    String RecOffer = "";
    String RecSuspendedItem = "";
    Double DV=0.0;
    Double DP=0.0;
    boolean DVAT = false;
    boolean HaveTD = false;


    AutoCompleteTextView ATXTItem;
    AutoCompleteTextView ATXTOfferItem;
    String Search1="";
    String Search2="";
    Date D1=new Date();
    Date D2=new Date();

    String[] MyItem1;
    String[] MyItem2;

    View promptView55;
    View promptView66;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.saleorderitem, container, false);
        AC = (Main)getActivity();
        if (AC.Lang==2)
        {
            rootView = inflater.inflate(R.layout.saleorderitem_en, container, false);
        }


        ViewTreeObserver vto = rootView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                TextView LBLLong = (TextView) rootView.findViewById(R.id.LongLBL);
                DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
                int w=displaymetrics.widthPixels-LBLLong.getWidth()-50;
                ViewGroup group = (ViewGroup) rootView.findViewById(R.id.GRD1);
                int count = group.getChildCount();
                for (int i = 0; i < count; i++) {
                    View view = group.getChildAt(i);
                    if (view instanceof TextView) {
                        TextView T=(TextView)view;
                        if (T.getWidth()>w) {
                            T.setMaxWidth(w);
                        }
                    }
                }


            }
        });

        COMSType=(Spinner)rootView.findViewById(R.id.COMSType);
        List<String> list = new ArrayList<String>();
        int x=0;
        int Pos=0;
        list.add(getString(R.string.Item)); SType.add("0"); if (DB.SType.equals("0")) {Pos=x;} x++;
        list.add(getString(R.string.No0)); SType.add("1"); if (DB.SType.equals("1")) {Pos=x;} x++;
        if (DB.HaveSaleItemCode) {
            list.add(getString(R.string.Code)); SType.add("2"); if (DB.SType.equals("2")) {Pos=x;} x++;
        }

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(AC, android.R.layout.simple_spinner_item, list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        COMSType.setAdapter(dataAdapter);
        COMSType.setSelection(Pos);

        COMClass=(Spinner)rootView.findViewById(R.id.COMClass);
        List<String> list1 = new ArrayList<String>();
        list1.add(getString(R.string.All)); Class.add("0");
        String[] RecTypies=DB.ExeQuery("select * from SaleItemClass where Id<>0").split(DB.S2);
        try {
            for (int z=0; RecTypies.length>z;z++)
            {
                list1.add(DB.GetF(RecTypies[z], "Name",AC.Lang)); Class.add(DB.GetF(RecTypies[z], "Id",AC.Lang));
            }
        }
        catch (StringIndexOutOfBoundsException e) {if (!e.getMessage().contains("2000000000")) { throw e; }  }

        ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(AC, android.R.layout.simple_spinner_item, list1);
        dataAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        COMClass.setAdapter(dataAdapter1); COMClass.setSelection(0);

        LBLTotal=(TextView)rootView.findViewById(R.id.LBLTotal);
        ATXTItem=(AutoCompleteTextView)rootView.findViewById(R.id.ATXTItem);
        ATXTOfferItem=(AutoCompleteTextView)rootView.findViewById(R.id.ATXTOfferItem);


        LSTItem=(ListView)rootView.findViewById(R.id.LSTItem);
        BTNSave=(Button)rootView.findViewById(R.id.BTNSave);
        BTNCancel=(Button)rootView.findViewById(R.id.BTNCancel);
        BTNScan=(Button)rootView.findViewById(R.id.BTNScan);
        BTNLastPrice=(Button)rootView.findViewById(R.id.BTNLastPrice);

        myValue1 = AC.GetValue("Main","ClientId");
        myValue2 = AC.GetValue("Main", "VisitId");
        String Sql="select * from Client where Id="+myValue1;
        if (myValue1.length()!=36) { Sql="select * from Client where Id="+myValue1; }
        else { Sql="select * from Client where Id2='"+myValue1+"'";}


        RecClient=DB.ExeQuery(Sql).split(DB.S2)[0];
        RecRep=DB.ExeQuery("select * from Representative where Id="+AC.GetMValue("Id")).split(DB.S2)[0];
        if (DB.GetF(RecRep, "StopSale",AC.Lang).equals("1") || DB.GetF(RecClient, "StopSale",AC.Lang).equals("1"))
        {
            BTNSave.setEnabled(false);
        }
        else
        {
            BTNSave.setEnabled(true);
        }
        if (AC.GetValue("Visit","SaleIsFreeTax").equals("true")) {SaleIsFreeTax=true; } else {SaleIsFreeTax=false;}
        if (DB.GetF(RecRep, "PriceList_Id",AC.Lang).equals("0"))
        {
            PriceListId=DB.GetF(RecClient, "PriceList_Id",AC.Lang);
        }
        else if (DB.GetF(RecRep, "PriceList_Id",AC.Lang).equals("-1"))
        {
            PriceListId="-1";
        }
        else
        {
            PriceListId=DB.GetF(RecRep, "PriceList_Id",AC.Lang);
        }
        if (PriceListId.equals("-1"))
        {
            if (DB.GetF(RecClient, "Id",AC.Lang).equals("0"))
            {
                BTNLastPrice.setVisibility(View.GONE);
                PriceListId="0";
            }
        }
        else
        {
            BTNLastPrice.setVisibility(View.GONE);
        }

        Date MyDate=new Date();

        RecSuspendedItem ="";
        String a1=DB.ExeWithValue("select count(Id) from SuspendedItem where Active=1");
        if (!a1.equals("0")) {
            String[] RecOffers=DB.ExeQuery("select * from SuspendedItem where Active=1 order by EndDate desc").split(DB.S2);
            for (int Z=0; RecOffers.length>Z;Z++)
            {
                Date EndDate=DB.FormatDate5( DB.GetF(RecOffers[Z], "EndDateYear",AC.Lang), DB.GetF(RecOffers[Z], "EndDateMonth",AC.Lang), DB.GetF(RecOffers[Z], "EndDateDay",AC.Lang),"23","59","0","0");
                Date StartDate=DB.FormatDate5( DB.GetF(RecOffers[Z], "StartDateYear",AC.Lang), DB.GetF(RecOffers[Z], "StartDateMonth",AC.Lang), DB.GetF(RecOffers[Z], "StartDateDay",AC.Lang),"0","0","0","0");
                if (MyDate.getTime()>EndDate.getTime()) {Z=RecOffers.length+10;}
                else
                {

                    if (MyDate.getTime()>StartDate.getTime())
                    {
                        if (AllowRep(DB.GetF(RecOffers[Z], "AllRepresentative",AC.Lang),DB.GetF(RecOffers[Z], "Representative_Id",AC.Lang),DB.GetF(RecOffers[Z], "RepresentativeGroup_Id",AC.Lang)))
                        {
                            String ALLSUS=AllSuspendedItem(DB.GetF(RecOffers[Z], "AllSaleItem",AC.Lang),DB.GetF(RecOffers[Z], "SaleItem_Id",AC.Lang),DB.GetF(RecOffers[Z], "SaleItemGroup_Id",AC.Lang));
                            if (!ALLSUS.equals(""))
                            {
                                RecSuspendedItem +=ALLSUS+",";
                            }

                        }
                    }
                }

            }
        }

        if (!RecSuspendedItem.equals("")) {
            RecSuspendedItem=RecSuspendedItem.substring(0,RecSuspendedItem.length()-1);
        }
        else
        {
            RecSuspendedItem="0";
        }

        FillItem();



        String a=DB.ExeWithValue("select count(Id) from Offer where Active=1");
        List<String> list11 = new ArrayList<String>();
        if (!a.equals("0")) {
            String[] RecOffers=DB.ExeQuery("select * from Offer where Active=1 order by EndDate desc").split(DB.S2);
            for (int Z=0; RecOffers.length>Z;Z++)
            {
                Date EndDate=DB.FormatDate5( DB.GetF(RecOffers[Z], "EndDateYear",AC.Lang), DB.GetF(RecOffers[Z], "EndDateMonth",AC.Lang), DB.GetF(RecOffers[Z], "EndDateDay",AC.Lang),"23","59","0","0");
                Date StartDate=DB.FormatDate5( DB.GetF(RecOffers[Z], "StartDateYear",AC.Lang), DB.GetF(RecOffers[Z], "StartDateMonth",AC.Lang), DB.GetF(RecOffers[Z], "StartDateDay",AC.Lang),"0","0","0","0");
                if (MyDate.getTime()>EndDate.getTime()) {Z=RecOffers.length+10;}
                else
                {
                    if (MyDate.getTime()>StartDate.getTime())
                    {
                        if (AllowRep(DB.GetF(RecOffers[Z], "AllRepresentative",AC.Lang),DB.GetF(RecOffers[Z], "Representative_Id",AC.Lang),DB.GetF(RecOffers[Z], "RepresentativeGroup_Id",AC.Lang)))
                        {
                            if (AllowClient(DB.GetF(RecOffers[Z], "AllClient",AC.Lang),DB.GetF(RecOffers[Z], "Client_Id",AC.Lang),DB.GetF(RecOffers[Z], "ClientGroup_Id",AC.Lang)))
                            {
                                list11.add(DB.GetF(RecOffers[Z], "Name",AC.Lang));
                            }
                        }
                    }
                }

            }
        }
        if (list11.size()>0) {
            ArrayAdapter<String> dataAdapter11 = new ArrayAdapter<String>(AC, android.R.layout.simple_spinner_item, list11);
            dataAdapter11.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            ATXTOfferItem.setAdapter(dataAdapter11);
        }


        if (!AC.GetValue("Visit","SaleItemId").equals(""))
        {
            String[] Tmp1=AC.GetValue("Visit","SaleItemId").split(DB.S1);
            String[] Tmp2=AC.GetValue("Visit","SalePrice").split(DB.S1);
            String[] Tmp3=AC.GetValue("Visit","SaleQuantity").split(DB.S1);
            String[] Tmp4=AC.GetValue("Visit","SaleBouns").split(DB.S1);
            String[] Tmp5=AC.GetValue("Visit","SaleName").split(DB.S1);
            String[] Tmp6=AC.GetValue("Visit","SaleUnit").split(DB.S1);
            String[] Tmp7=AC.GetValue("Visit","SaleUnitId").split(DB.S1);
            String[] Tmp8=AC.GetValue("Visit","SaleTax").split(DB.S1);
            String[] Tmp9=AC.GetValue("Visit","SaleTaxName").split(DB.S1);
            String[] Tmp10=AC.GetValue("Visit","SaleTaxId").split(DB.S1);
            String[] Tmp11=AC.GetValue("Visit","SaleAllQuantity").split(DB.S1);
            String[] Tmp12=AC.GetValue("Visit","SaleTotalBefore").split(DB.S1);
            String[] Tmp13=AC.GetValue("Visit","SaleTotal").split(DB.S1);
            String[] Tmp15=AC.GetValue("Visit","SaleOfferId").split(DB.S1);
            String[] Tmp16=AC.GetValue("Visit","SaleOfferName").split(DB.S1);
            String[] Tmp17=AC.GetValue("Visit","SaleOfferQuantity").split(DB.S1);
            String[] Tmp18=AC.GetValue("Visit","SaleOfferDesc").split(DB.S1);
            for (int z=0; Tmp1.length>z;z++)
            {
                LSTNo.add(Tmp1[z]);
                LSTPrice.add(Tmp2[z]);
                LSTQuantity.add(Tmp3[z]);
                LSTBouns.add(Tmp4[z]);
                LSTName.add(Tmp5[z]);
                LSTUnit.add(Tmp6[z]);
                LSTUnitId.add(Tmp7[z]);
                LSTTax.add(Tmp8[z]);
                LSTTaxName.add(Tmp9[z]);
                LSTTaxId.add(Tmp10[z]);
                LSTAllQuantity.add(Tmp11[z]);
                LSTTotalBefore.add(Tmp12[z]);
                LSTTotal.add(Tmp13[z]);
                LSTOfferId.add(Tmp15[z]);
                LSTOfferName.add(Tmp16[z]);
                LSTOfferQuantity.add(Tmp17[z]);
                LSTOfferDesc.add(Tmp18[z]);
            }
        }



        Fill();
        COMSType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,int arg2, long arg3)
            {
                FillItem();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0)
            {
            }
        });
        COMClass.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,int arg2, long arg3)
            {
                FillItem();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0)
            {
            }
        });

        ATXTItem.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count){ }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            public void afterTextChanged(Editable s) {
                if (D1.getTime()<=D2.getTime()){Search1=s.toString();D1=new Date();}
                else{Search2=s.toString();D2=new Date();}
            }

        });


        ATXTItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ATXTItem.showDropDown();
            }
        });
        ATXTItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                SearchItem(false,"");

            }
        });
        ATXTOfferItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ATXTOfferItem.showDropDown();
            }
        });
        ATXTOfferItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                RecOffer=DB.ExeQuery("select * from Offer where Active=1 and Id<>0 and "+(AC.Lang == 1 ? "Name":"NameLNG2")+"='"+DB.CleanData(ATXTOfferItem.getText().toString())+"'").split(DB.S2)[0];
                ATXTOfferItem.setText("");
                LayoutInflater li = LayoutInflater.from(AC);
                View promptsView = li.inflate(R.layout.dialogofferitem1, null);
                if (AC.Lang == 2) {promptsView = li.inflate(R.layout.dialogofferitem1_en, null);}
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AC);
                alertDialogBuilder.setView(promptsView);
                TextView LBLDesc = (TextView) promptsView.findViewById(R.id.LBLDesc);
                final EditText TXTQuantity = (EditText) promptsView.findViewById(R.id.TXTQuantity);
                LBLDesc.setText(DB.GetF(RecOffer, "Description",AC.Lang).replaceAll(DB.LF,"\n"));
                alertDialogBuilder.setCancelable(false) .setTitle(DB.GetF(RecOffer, "Name",AC.Lang))
                        .setNegativeButton(getString(R.string.Add) ,new DialogInterface.OnClickListener() { public void onClick(DialogInterface dialog,int id) {}})
                        .setPositiveButton(getString(R.string.Cancel) ,new DialogInterface.OnClickListener() { public void onClick(DialogInterface dialog,int id) {}});
                final AlertDialog alertD = alertDialogBuilder.create();
                alertD.show();
                alertD.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (LSTOfferId.contains(DB.GetF(RecOffer, "Id",AC.Lang))) {AC.Msgbox(getString(R.string.This_Offer_Is_Previuosly_Added),""); }
                        else {
                            if (!DB.WType(DB.CleanData(TXTQuantity.getText().toString())).equals("1")) { AC.Msgbox(getString(R.string.Please_Enter_Quantity), ""); }
                            else {
                                Double Quantity= DB.RQ3(DB.CleanData(TXTQuantity.getText().toString()));
                                alertD.dismiss();
                                LayoutInflater li = LayoutInflater.from(AC);
                                promptView55 = li.inflate(R.layout.dialogofferitem2, null);
                                if (AC.Lang == 2) {promptView55 = li.inflate(R.layout.dialogofferitem2_en, null);}
                                String Items = AllSaleItem(DB.GetF(RecOffer, "AllSaleItem",AC.Lang),DB.GetF(RecOffer, "SaleItem_Id",AC.Lang),DB.GetF(RecOffer, "SaleItemGroup_Id",AC.Lang));
                                if (!Items.equals("")) {
                                    MyItem1 = Items.split(DB.S2);
                                    RItem=new ArrayList<String>();
                                    TableRow.LayoutParams TRW1 = new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
                                    TableLayout TBL1 = (TableLayout) promptView55.findViewById(R.id.TBL1);
                                    for (int z = 0; MyItem1.length > z; z++) {
                                        TableRow TRW = new TableRow(AC);
                                        TRW.setGravity(Gravity.CENTER_HORIZONTAL);
                                        TRW.setLayoutParams(TRW1);
                                        if (AC.Lang == 1) {
                                            EditText ET = new EditText(AC);
                                            ET.setBackgroundResource(R.drawable.back);
                                            ET.setPadding(10,10,10,10);
                                            ET.setGravity(Gravity.CENTER_HORIZONTAL| Gravity.CENTER_VERTICAL);
                                            ET.setLines(1); ET.setSingleLine(true);  ET.setMaxLines(1);
                                            ET.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
                                            ET.setText("");
                                            ET.setTextColor(Color.RED);
                                            ET.setLayoutParams(TRW1);
                                            ET.setId(z);
                                            TRW.addView(ET);
                                            TextView TV = new TextView(AC);
                                            TV.setBackgroundResource(R.drawable.back);
                                            TV.setPadding(10,10,10,10);
                                            TV.setGravity(Gravity.CENTER_HORIZONTAL| Gravity.CENTER_VERTICAL);
                                            TV.setText(MyItem1[z].split(DB.S1)[2]);
                                            TV.setLayoutParams(TRW1);
                                            TRW.addView(TV);
                                            TV = new TextView(AC);
                                            TV.setBackgroundResource(R.drawable.back);
                                            TV.setPadding(10,10,10,10);
                                            TV.setGravity(Gravity.CENTER_HORIZONTAL| Gravity.CENTER_VERTICAL);
                                            TV.setText(MyItem1[z].split(DB.S1)[1]);
                                            TV.setLayoutParams(TRW1);
                                            TRW.addView(TV);
                                        }
                                        else if (AC.Lang== 2) {
                                            TextView TV = new TextView(AC);
                                            TV.setBackgroundResource(R.drawable.back);
                                            TV.setPadding(10,10,10,10);
                                            TV.setGravity(Gravity.CENTER_HORIZONTAL| Gravity.CENTER_VERTICAL);
                                            TV.setText(MyItem1[z].split(DB.S1)[1]);
                                            TV.setLayoutParams(TRW1);
                                            TRW.addView(TV);
                                            TV = new TextView(AC);
                                            TV.setBackgroundResource(R.drawable.back);
                                            TV.setPadding(10,10,10,10);
                                            TV.setGravity(Gravity.CENTER_HORIZONTAL| Gravity.CENTER_VERTICAL);
                                            TV.setText(MyItem1[z].split(DB.S1)[2]);
                                            TV.setLayoutParams(TRW1);
                                            TRW.addView(TV);
                                            EditText ET = new EditText(AC);
                                            ET.setBackgroundResource(R.drawable.back);
                                            ET.setPadding(10,10,10,10);
                                            ET.setGravity(Gravity.CENTER_HORIZONTAL| Gravity.CENTER_VERTICAL);
                                            ET.setLines(1); ET.setSingleLine(true);  ET.setMaxLines(1);
                                            ET.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
                                            ET.setText("");
                                            ET.setTextColor(Color.RED);
                                            ET.setLayoutParams(TRW1);
                                            ET.setId(z);
                                            TRW.addView(ET);
                                        }
                                        TBL1.addView(TRW);
                                    }
                                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AC);
                                    alertDialogBuilder.setView(promptView55);
                                    alertDialogBuilder.setCancelable(false) .setTitle(getString(R.string.Choose_Items) + " " + DB.GetF(RecOffer, "Name",AC.Lang) + "\n" + getString(R.string.Quantity) + " " + DB.RQ2(DB.RQ3(DB.GetF(RecOffer, "Quantity",AC.Lang)) * Quantity) )
                                            .setNegativeButton(getString(R.string.Add) ,new DialogInterface.OnClickListener() { public void onClick(DialogInterface dialog,int id) {}})
                                            .setPositiveButton(getString(R.string.Cancel) ,new DialogInterface.OnClickListener() { public void onClick(DialogInterface dialog,int id) {}});
                                    final AlertDialog alertD1 = alertDialogBuilder.create();
                                    alertD1.show();
                                    alertD1.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            RItem = new ArrayList<String>();
                                            Double C=0.0;
                                            for (int z = 0; MyItem1.length > z; z++) {
                                                EditText ET = (EditText) promptView55.findViewById(z);
                                                if (!DB.CleanData(ET.getText().toString()).equals("") && DB.RQ3(DB.CleanData(ET.getText().toString())) != 0) {
                                                    C=DB.RQ1(C+DB.RQ3(DB.CleanData(ET.getText().toString())));
                                                    RItem.add(MyItem1[z].split(DB.S1)[0] + DB.S1 +MyItem1[z].split(DB.S1)[1] + DB.S1 + MyItem1[z].split(DB.S1)[2] + DB.S1 + MyItem1[z].split(DB.S1)[3] + DB.S1 + MyItem1[z].split(DB.S1)[4] + DB.S1 + DB.RQ4(DB.CleanData(ET.getText().toString())) + DB.S1 + MyItem1[z].split(DB.S1)[6] + DB.S1 + MyItem1[z].split(DB.S1)[7] + DB.S1 + MyItem1[z].split(DB.S1)[8]+ DB.S1 + MyItem1[z].split(DB.S1)[9]+ DB.S1 + MyItem1[z].split(DB.S1)[10]+ DB.S1 + "1");
                                                }
                                            }
                                            if (!DB.RQ1(C).equals(DB.RQ1(DB.RQ3(DB.GetF(RecOffer, "Quantity",AC.Lang)) * Quantity))) {
                                                AC.Msgbox(getString(R.string.Entered_Quantity_Is) + " " + DB.RQ2(C) + getString(R.string.Quantity_Must_Be0000) + " " + DB.RQ2(DB.RQ3(DB.GetF(RecOffer, "Quantity",AC.Lang)) * Quantity) , "");
                                            }
                                            else {
                                                String Summary = AC.CheckWharehouse(RItem, AC.GetMValue("Id"), "", "", "", "", false,0,false,0,false);
                                                if (Summary.equals("")) {
                                                    alertD1.dismiss();
                                                    String a = DB.ExeWithValue("select count(*) from OfferBouns where Offer_Id=" + DB.GetF(RecOffer, "Id",AC.Lang));
                                                    String Items="";
                                                    if (!a.equals("0")) {
                                                        String[] AllRecBouns = DB.ExeQuery("select * from OfferBouns where Offer_Id=" + DB.GetF(RecOffer, "Id",AC.Lang)).split(DB.S2);
                                                        for (int z = 0; AllRecBouns.length > z; z++) {
                                                            Items +=AllBounsItem(DB.GetF(AllRecBouns[z], "SaleItem_Id",AC.Lang), DB.GetF(AllRecBouns[z], "SaleItemGroup_Id",AC.Lang), DB.GetF(AllRecBouns[z], "Quantity",AC.Lang), z);
                                                        }
                                                    }
                                                    if (!Items.equals(""))
                                                    {
                                                        LayoutInflater li1 = LayoutInflater.from(AC);
                                                        promptView66 = li1.inflate(R.layout.dialogofferitem3, null);
                                                        if (AC.Lang == 2) {promptView66 = li1.inflate(R.layout.dialogofferitem3_en, null);}
                                                        MyItem2=Items.split(DB.S2);
                                                        TableRow.LayoutParams TRW1 = new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
                                                        TableLayout TBL1 = (TableLayout) promptView66.findViewById(R.id.TBL1);
                                                        String J="0";
                                                        int CC=0;
                                                        String color="Blue";
                                                        String Last="Black";
                                                        for (int z = 0; MyItem2.length > z; z++) {
                                                            if (MyItem2[z].split(DB.S1)[4].equals(J)) { CC=CC+1;}
                                                            else
                                                            {
                                                                J=MyItem2[z].split(DB.S1)[4];
                                                                CC=1;
                                                                if (color.equals("Blue")) {color="Black";} else {color="Blue";}
                                                            }
                                                            TableRow TRW = new TableRow(AC);
                                                            TRW.setGravity(Gravity.CENTER_HORIZONTAL);
                                                            TRW.setLayoutParams(TRW1);
                                                            if (AC.Lang == 1) {
                                                                EditText ET = new EditText(AC);
                                                                ET.setBackgroundResource(R.drawable.back);
                                                                ET.setPadding(10,10,10,10);
                                                                ET.setGravity(Gravity.CENTER_HORIZONTAL| Gravity.CENTER_VERTICAL);
                                                                ET.setLines(1); ET.setSingleLine(true);  ET.setMaxLines(1);
                                                                ET.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
                                                                ET.setText("");
                                                                ET.setTextColor(Color.RED);
                                                                ET.setLayoutParams(TRW1);
                                                                ET.setId(z);
                                                                TRW.addView(ET);
                                                                TextView TV = new TextView(AC);
                                                                TV.setBackgroundResource(R.drawable.back);
                                                                TV.setPadding(10,10,10,10);
                                                                TV.setGravity(Gravity.CENTER_HORIZONTAL| Gravity.CENTER_VERTICAL);
                                                                TV.setText(MyItem2[z].split(DB.S1)[2]);
                                                                if (color.equals("Blue")) {TV.setTextColor(Color.BLUE);} else {TV.setTextColor(Color.BLACK);}
                                                                TV.setLayoutParams(TRW1);
                                                                TRW.addView(TV);
                                                                TV = new TextView(AC);
                                                                TV.setBackgroundResource(R.drawable.back);
                                                                TV.setPadding(10,10,10,10);
                                                                TV.setGravity(Gravity.CENTER_HORIZONTAL| Gravity.CENTER_VERTICAL);
                                                                TV.setText(MyItem2[z].split(DB.S1)[1]);
                                                                if (color.equals("Blue")) {TV.setTextColor(Color.BLUE);} else {TV.setTextColor(Color.BLACK);}
                                                                TV.setLayoutParams(TRW1);
                                                                TRW.addView(TV);
                                                                TV = new TextView(AC);
                                                                TV.setBackgroundResource(R.drawable.back);
                                                                TV.setPadding(10,10,10,10);
                                                                TV.setGravity(Gravity.CENTER_HORIZONTAL| Gravity.CENTER_VERTICAL);
                                                                if (!Last.equals(color)) {TV.setText(DB.RQ2(DB.RQ3(MyItem2[z].split(DB.S1)[3]) * Quantity));}
                                                                if (color.equals("Blue")) {TV.setTextColor(Color.BLUE);} else {TV.setTextColor(Color.BLACK);}
                                                                TV.setLayoutParams(TRW1);
                                                                TRW.addView(TV);
                                                            }
                                                            else if (AC.Lang== 2) {
                                                                TextView TV = new TextView(AC);
                                                                TV.setBackgroundResource(R.drawable.back);
                                                                TV.setPadding(10,10,10,10);
                                                                TV.setGravity(Gravity.CENTER_HORIZONTAL| Gravity.CENTER_VERTICAL);
                                                                if (!Last.equals(color)) {TV.setText(DB.RQ2(DB.RQ3(MyItem2[z].split(DB.S1)[3]) * Quantity));}
                                                                if (color.equals("Blue")) {TV.setTextColor(Color.BLUE);} else {TV.setTextColor(Color.BLACK);}
                                                                TV.setLayoutParams(TRW1);
                                                                TRW.addView(TV);
                                                                TV = new TextView(AC);
                                                                TV.setBackgroundResource(R.drawable.back);
                                                                TV.setPadding(10,10,10,10);
                                                                TV.setGravity(Gravity.CENTER_HORIZONTAL| Gravity.CENTER_VERTICAL);
                                                                TV.setText(MyItem2[z].split(DB.S1)[1]);
                                                                if (color.equals("Blue")) {TV.setTextColor(Color.BLUE);} else {TV.setTextColor(Color.BLACK);}
                                                                TV.setLayoutParams(TRW1);
                                                                TRW.addView(TV);
                                                                TV = new TextView(AC);
                                                                TV.setBackgroundResource(R.drawable.back);
                                                                TV.setPadding(10,10,10,10);
                                                                TV.setGravity(Gravity.CENTER_HORIZONTAL| Gravity.CENTER_VERTICAL);
                                                                TV.setText(MyItem2[z].split(DB.S1)[2]);
                                                                if (color.equals("Blue")) {TV.setTextColor(Color.BLUE);} else {TV.setTextColor(Color.BLACK);}
                                                                TV.setLayoutParams(TRW1);
                                                                TRW.addView(TV);
                                                                EditText ET = new EditText(AC);
                                                                ET.setBackgroundResource(R.drawable.back);
                                                                ET.setPadding(10,10,10,10);
                                                                ET.setGravity(Gravity.CENTER_HORIZONTAL| Gravity.CENTER_VERTICAL);
                                                                ET.setLines(1); ET.setSingleLine(true);  ET.setMaxLines(1);
                                                                ET.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
                                                                ET.setText("");
                                                                ET.setTextColor(Color.RED);
                                                                ET.setLayoutParams(TRW1);
                                                                ET.setId(z);
                                                                TRW.addView(ET);
                                                            }
                                                            TBL1.addView(TRW);
                                                            Last=color;
                                                        }
                                                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AC);
                                                        alertDialogBuilder.setView(promptView66);
                                                        alertDialogBuilder.setCancelable(false) .setTitle(getString(R.string.Choose_The_Free_Items) + " " + DB.GetF(RecOffer, "Name",AC.Lang))
                                                                .setNegativeButton(getString(R.string.Add) ,new DialogInterface.OnClickListener() { public void onClick(DialogInterface dialog,int id) {}})
                                                                .setPositiveButton(getString(R.string.Cancel) ,new DialogInterface.OnClickListener() { public void onClick(DialogInterface dialog,int id) {}});
                                                        final AlertDialog alertD2 = alertDialogBuilder.create();
                                                        alertD2.show();
                                                        alertD2.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                for (int Z=0; RItem.size()>Z;Z++)
                                                                {
                                                                    if (RItem.get(Z).split(DB.S1)[11].equals("2"))
                                                                    {
                                                                        RItem.remove(Z);
                                                                        Z=Z-1;
                                                                    }
                                                                }
                                                                for(int J=0;J<= Integer.parseInt(MyItem2[MyItem2.length-1].split(DB.S1)[4]);J++)
                                                                {
                                                                    Double C=0.0;
                                                                    Double Q=0.0;
                                                                    for(int j=0;j< MyItem2.length;j++)
                                                                    {
                                                                        if (J==Integer.parseInt(MyItem2[j].split(DB.S1)[4]))
                                                                        {
                                                                            Q=DB.RQ1(DB.RQ3(MyItem2[j].split(DB.S1)[3]) * Quantity);
                                                                            EditText ET = (EditText) promptView66.findViewById(j);
                                                                            if (!DB.CleanData(ET.getText().toString()).equals("") && DB.RQ3(DB.CleanData(ET.getText().toString())) != 0) {
                                                                                C=DB.RQ1(C+ DB.RQ3(DB.CleanData(ET.getText().toString())));
                                                                            }
                                                                        }
                                                                    }
                                                                    if (!DB.RQ1(C).equals(Q))
                                                                    {
                                                                        AC.Msgbox(getString(R.string.The_Free_Entered_Quantities_Don00t_Fit_The_Offer),"");
                                                                        return;
                                                                    }
                                                                }

                                                                for (int z = 0; MyItem2.length > z; z++) {
                                                                    EditText ET = (EditText) promptView66.findViewById(z);
                                                                    if (!DB.CleanData(ET.getText().toString()).equals("") && DB.RQ3(DB.CleanData(ET.getText().toString())) != 0) {
                                                                        RItem.add(MyItem2[z].split(DB.S1)[0] + DB.S1 + MyItem2[z].split(DB.S1)[1] + DB.S1 + MyItem2[z].split(DB.S1)[2] + DB.S1 + MyItem2[z].split(DB.S1)[3] + DB.S1 + MyItem2[z].split(DB.S1)[4] + DB.S1+ DB.RQ4(DB.CleanData(ET.getText().toString())) + DB.S1 + MyItem2[z].split(DB.S1)[6] + DB.S1 + MyItem2[z].split(DB.S1)[7] + DB.S1 + MyItem2[z].split(DB.S1)[8]+ DB.S1 + MyItem2[z].split(DB.S1)[9]+ DB.S1 + MyItem2[z].split(DB.S1)[10]+ DB.S1 + "2");
                                                                    }
                                                                }

                                                                String Summary = AC.CheckWharehouse(RItem, AC.GetMValue("Id"), "", "", "", "", false,0,false,0,false);
                                                                if (!Summary.equals("")) {
                                                                    AC.Msgbox(getString(R.string.The_Folowing_Visit_Quantities_Are_Not_Available_In_The_Warehouse) + Summary, "");
                                                                    return;
                                                                }
                                                                alertD2.dismiss();
                                                                Add(Quantity);
                                                                MyItem1="".split(",");
                                                                MyItem2="".split(",");
                                                                RItem = new ArrayList<String>();
                                                                RecOffer="";
                                                            }
                                                        });
                                                        alertD2.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                MyItem1="".split(",");
                                                                MyItem2="".split(",");
                                                                RItem = new ArrayList<String>();
                                                                RecOffer="";
                                                                alertD2.dismiss();
                                                            }
                                                        });
                                                        return;
                                                    }
                                                    Add(Quantity);
                                                    MyItem1="".split(",");
                                                    MyItem2="".split(",");
                                                    RItem = new ArrayList<String>();
                                                    RecOffer="";
                                                } else {
                                                    AC.Msgbox(getString(R.string.The_Folowing_Visit_Quantities_Are_Not_Available_In_The_Warehouse) + Summary, "");
                                                }
                                            }
                                        }
                                    });
                                    alertD1.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            MyItem1="".split(",");
                                            MyItem2="".split(",");
                                            RItem = new ArrayList<String>();
                                            RecOffer="";
                                            alertD1.dismiss();
                                        }
                                    });
                                }
                                else
                                {
                                    AC.Msgbox(getString(R.string.There_Is_No_Items_For_This_Offer),"");
                                }
                            }
                        }
                    }
                });
                alertD.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MyItem1="".split(",");
                        MyItem2="".split(",");
                        RItem = new ArrayList<String>();
                        RecOffer="";
                        alertD.dismiss();
                    }
                });
            }
        });





        BTNSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AC.CheckServerDate()) {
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



        BTNLastPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AC.CheckServerDate()) {AC.DoLastPrice("0",DB.GetF(RecClient, "Id",AC.Lang),"S"); }
            }
        });
        BTNScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AC.CheckServerDate()) {
                    if (AC.isAppInstalled("com.google.zxing.client.android")) {
                        Intent intent = new Intent("com.google.zxing.client.android.SCAN");
                        intent.setPackage("com.google.zxing.client.android");
                        intent.putExtra("com.google.zxing.client.android.SCAN.SCAN_MODE", "QR_CODE_MODE");
                        startActivityForResult(intent, 20);
                    } else
                    {
                        final AlertDialog alertD = new AlertDialog.Builder(AC.TheContext).create();
                        alertD.setTitle(DB.AppTitle);
                        alertD.setMessage(getString(R.string.You_Have_To_Install_An_App_From_The_Store0000Install_Now000000));
                        alertD.setButton2(getString(R.string.Yes), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse("market://details?id=com.google.zxing.client.android"));
                                startActivity(intent);
                            }
                        });
                        alertD.setButton(getString(R.string.No), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        alertD.show();
                    }
                }
            }
        });


        LSTItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,final int p, long id) {
                if (LSTOfferId.get(p).equals("0")) {
                    String PSql="select * from ItemFull where PriceList_Id="+PriceListId+" and SaleItem_Id<>0 and SaleItem_Id="+LSTNo.get(p);
                    if (PriceListId.equals("-1")) { PSql="select * from ItemFull where SaleItem_Id<>0 and SaleItem_Id="+LSTNo.get(p)+" and SaleItem_Id in ("+PricesIds+")";}
                    String[] RecSaleItem = DB.ExeQuery(PSql).split(DB.S2);
                    LayoutInflater li = LayoutInflater.from(AC);
                    View promptsView = li.inflate(R.layout.dialogsaleitem, null);
                    if (AC.Lang == 2) {
                        promptsView = li.inflate(R.layout.dialogsaleitem_en, null);
                    }
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AC);
                    alertDialogBuilder.setView(promptsView);
                    final TextView LBLQuantity = (TextView) promptsView.findViewById(R.id.LBLQuantity);
                    final TextView LBLQuantity2 = (TextView) promptsView.findViewById(R.id.LBLQuantity2);
                    final TextView LBLRQuantity = (TextView) promptsView.findViewById(R.id.LBLRQuantity);
                    final TextView LBLRQuantity2 = (TextView) promptsView.findViewById(R.id.LBLRQuantity2);
                    final TextView LBLReturnQuantity = (TextView) promptsView.findViewById(R.id.LBLReturnQuantity);
                    final TextView LBLReturnQuantity2 = (TextView) promptsView.findViewById(R.id.LBLReturnQuantity2);
                    final TextView LBLTax = (TextView) promptsView.findViewById(R.id.LBLTax);
                    final TextView LBLBouns = (TextView) promptsView.findViewById(R.id.LBLBouns);
                    final Spinner COMUnit = (Spinner) promptsView.findViewById(R.id.COMUnit);
                    LinearLayout LAYDesc = (LinearLayout) promptsView.findViewById(R.id.LAYDesc);
                    final TextView LBLDesc = (TextView) promptsView.findViewById(R.id.LBLDesc);
                    final EditText TXTQuantity = (EditText) promptsView.findViewById(R.id.TXTQuantity);
                    final EditText TXTBouns = (EditText) promptsView.findViewById(R.id.TXTBouns);
                    final TextView LBLPrice = (TextView) promptsView.findViewById(R.id.LBLPrice);
                    TextView LBLPrice2 = (TextView) promptsView.findViewById(R.id.LBLPrice2);
                    final EditText TXTPrice = (EditText) promptsView.findViewById(R.id.TXTPrice);
                    final LinearLayout LAYTax = (LinearLayout) promptsView.findViewById(R.id.LAYTax);
                    final LinearLayout LAYPrice2 = (LinearLayout) promptsView.findViewById(R.id.LAYPrice2);
                    SaleItemId = DB.GetF(RecSaleItem[0], "SaleItem_Id",AC.Lang);
                    SaleItemName = DB.GetF(RecSaleItem[0], "Name",AC.Lang);
                    TaxId = DB.GetF(RecSaleItem[0], "Tax_Id",AC.Lang);
                    UnitId = DB.GetF(RecSaleItem[0], "Unit_Id",AC.Lang);
                    TaxName = DB.GetF(RecSaleItem[0], "TaxName",AC.Lang);
                    Tax = DB.GetF(RecSaleItem[0], "Tax",AC.Lang);
                    UnitName = DB.GetF(RecSaleItem[0], "UnitName",AC.Lang);
                    if (DB.GetF(RecSaleItem[0], "Description",AC.Lang).trim().equals("")) {
                        LAYDesc.setVisibility(View.GONE);
                    } else {
                        LBLDesc.setText(DB.GetF(RecSaleItem[0], "Description",AC.Lang));
                    }

                    LBLPrice.setText(DB.GetF(RecSaleItem[0], "Price",AC.Lang));
                    LBLPrice2.setText(DB.RM2(DB.RM3(DB.GetF(RecSaleItem[0], "Price",AC.Lang)) * (1 + (DB.RM3(DB.GetF(RecSaleItem[0], "Tax",AC.Lang)) / 100))));
                    TXTPrice.setText(DB.RM4(LSTPrice.get(p)));
                    LBLTax.setText(DB.GetF(RecSaleItem[0], "Tax",AC.Lang) + "%");


                    LBLQuantity.setText("0");
                    LBLRQuantity.setText("0");
                    LBLReturnQuantity.setText("0");
                    TXTBouns.setText(DB.RM4(LSTBouns.get(p)));
                    TXTQuantity.setText(DB.RQ4(LSTQuantity.get(p)));
                    final String a = DB.ExeWithValue("select count(Quantity) from WarehouseItem where Representative_Id=" + AC.GetMValue("Id") + " and SaleItem_Id=" + DB.GetF(RecSaleItem[0], "SaleItem_Id",AC.Lang));
                    if (!a.equals("0")) {
                        LBLQuantity.setText(DB.ExeWithValue("select Quantity from WarehouseItem where Representative_Id=" + AC.GetMValue("Id") + " and SaleItem_Id=" + DB.GetF(RecSaleItem[0], "SaleItem_Id",AC.Lang)));
                        LBLRQuantity.setText(DB.ExeWithValue("select Reserved from WarehouseItem where Representative_Id=" + AC.GetMValue("Id") + " and SaleItem_Id=" + DB.GetF(RecSaleItem[0], "SaleItem_Id",AC.Lang)));
                        LBLReturnQuantity.setText(DB.ExeWithValue("select Returned from WarehouseItem where Representative_Id=" + AC.GetMValue("Id") + " and SaleItem_Id=" + DB.GetF(RecSaleItem[0], "SaleItem_Id",AC.Lang)));
                    }
                    if (DB.GetF(RecRep, "ChangePrice",AC.Lang).equals("1")) {
                        LBLPrice.setVisibility(View.GONE);
                    } else {
                        TXTPrice.setVisibility(View.GONE);
                    }
                    if (DB.GetF(RecRep, "AllowBouns",AC.Lang).equals("0")) {
                        TXTBouns.setVisibility(View.GONE);
                        LBLBouns.setVisibility(View.GONE);
                    }
                    if (!DB.Tax || SaleIsFreeTax ){LAYTax.setVisibility(View.GONE);LAYPrice2.setVisibility(View.GONE);}

                    List<String> list = new ArrayList<String>();
                    Unit=new ArrayList<String>();
                    for (int z=0; RecSaleItem.length>z;z++)
                    {
                        list.add(DB.GetF(RecSaleItem[z], "UnitName",AC.Lang));
                        Unit.add(DB.GetF(RecSaleItem[z], "SaleItem_Id",AC.Lang));
                    }
                    ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(AC, android.R.layout.simple_spinner_item, list);
                    dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    COMUnit.setAdapter(dataAdapter);
                    COMUnit.setSelection(0);
                    alertDialogBuilder.setCancelable(false)
                            .setTitle(DB.GetF(RecSaleItem[0], "Name",AC.Lang))
                            .setNegativeButton(getString(R.string.Edit), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                }
                            })
                            .setNeutralButton(getString(R.string.Delete), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                }
                            })
                            .setPositiveButton(getString(R.string.Cancel), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                }
                            });
                    final AlertDialog alertD = alertDialogBuilder.create();
                    alertD.show();
                    alertD.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (TXTPrice.isShown() && !DB.WType(DB.CleanData(TXTPrice.getText().toString())).equals("1")) {
                                AC.Msgbox(getString(R.string.Please_Enter_Price), "");
                            } else {
                                if (TXTBouns.isShown()) {
                                    if (DB.WType(DB.CleanData(TXTQuantity.getText().toString())).equals("3") || DB.WType(DB.CleanData(TXTQuantity.getText().toString())).equals("-1")) {
                                        AC.Msgbox(getString(R.string.Please_Enter_Quantity), "");
                                        return;
                                    }
                                    if(!DB.WType(DB.CleanData(TXTQuantity.getText().toString())).equals("1") && DB.CleanData(TXTBouns.getText().toString()).equals("")) {
                                        AC.Msgbox(getString(R.string.Please_Enter_Quantity), "");
                                        return;
                                    }
                                    if (DB.WType(DB.CleanData(TXTBouns.getText().toString())).equals("3") || DB.WType(DB.CleanData(TXTBouns.getText().toString())).equals("-1")) {
                                        AC.Msgbox(getString(R.string.Please_Enter_Bonus), "");
                                        return;
                                    }
                                    if(!DB.WType(DB.CleanData(TXTBouns.getText().toString())).equals("1") && DB.CleanData(TXTQuantity.getText().toString()).equals("")){
                                        AC.Msgbox(getString(R.string.Please_Enter_Quantity), "");
                                        return;
                                    }
                                    if (DB.CleanData(TXTQuantity.getText().toString()).equals("") && DB.CleanData(TXTBouns.getText().toString()).equals("")) {
                                        AC.Msgbox(getString(R.string.Please_Enter_Quantity), "");
                                        return;
                                    }
                                    if (DB.WType(DB.CleanData(TXTBouns.getText().toString())).equals("0") && DB.WType(DB.CleanData(TXTQuantity.getText().toString())).equals("0")) {
                                        AC.Msgbox(getString(R.string.Please_Enter_Quantity), "");
                                        return;
                                    }
                                } else {
                                    if (!DB.WType(DB.CleanData(TXTQuantity.getText().toString())).equals("1")) {
                                        AC.Msgbox(getString(R.string.Please_Enter_Quantity), "");
                                        return;
                                    }
                                }
                                Double XPrice = 0.0;
                                Double XQuantity = 0.0;
                                Double XBouns = 0.0;
                                Double XUnitAll = 0.0;
                                Double XTotalBefore = 0.0;
                                Double XTotal = 0.0;
                                if (TXTPrice.isShown()) {
                                    XPrice = DB.RM3(DB.CleanData(TXTPrice.getText().toString()));
                                } else {
                                    XPrice = DB.RM3(LBLPrice.getText().toString().trim());
                                }
                                if (TXTBouns.isShown()) {
                                    if (!DB.CleanData(TXTQuantity.getText().toString()).equals("")) {
                                        XQuantity = DB.RQ3(DB.CleanData(TXTQuantity.getText().toString()));
                                    } else {
                                        XQuantity = 0.0;
                                    }
                                    if (!DB.CleanData(TXTBouns.getText().toString()).equals("")) {
                                        XBouns = DB.RQ3(DB.CleanData(TXTBouns.getText().toString()));
                                    } else {
                                        XBouns = 0.0;
                                    }
                                } else {
                                    XQuantity = DB.RQ3(DB.CleanData(TXTQuantity.getText().toString()));
                                }
                                XPrice = DB.RM1(XPrice);
                                XQuantity = DB.RQ1(XQuantity);
                                XBouns = DB.RQ1(XBouns);
                                XUnitAll = DB.RQ1(XQuantity + XBouns);


                                String Summary = AC.CheckWharehouse(new ArrayList<String>(), AC.GetMValue("Id"), SaleItemId, SaleItemName, UnitName, DB.RQ2(XUnitAll), true, p,false,0,false);
                                if (Summary.equals("")) {
                                    XTotalBefore = DB.RM1(XQuantity * XPrice);
                                    XTotal = DB.RM1((XQuantity * XPrice) * (1 + (DB.RM3(Tax) / 100)));
                                    LSTPrice.set(p, String.valueOf(XPrice));
                                    LSTQuantity.set(p, String.valueOf(XQuantity));
                                    LSTBouns.set(p, String.valueOf(XBouns));
                                    LSTTax.set(p, Tax);
                                    LSTAllQuantity.set(p, String.valueOf(XUnitAll));
                                    LSTTotalBefore.set(p, String.valueOf(XTotalBefore));
                                    LSTTotal.set(p, String.valueOf(XTotal));
                                    Fill();
                                    alertD.dismiss();
                                } else {
                                    AC.Msgbox(getString(R.string.The_Folowing_Visit_Quantities_Are_Not_Available_In_The_Warehouse) + Summary, "");
                                }
                            }
                        }
                    });
                    alertD.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LSTNo.remove(p);
                            LSTName.remove(p);
                            LSTPrice.remove(p);
                            LSTQuantity.remove(p);
                            LSTBouns.remove(p);
                            LSTTaxId.remove(p);
                            LSTUnitId.remove(p);
                            LSTTaxName.remove(p);
                            LSTTax.remove(p);
                            LSTUnit.remove(p);
                            LSTAllQuantity.remove(p);
                            LSTTotalBefore.remove(p);
                            LSTTotal.remove(p);
                            LSTOfferId.remove(p);
                            LSTOfferName.remove(p);
                            LSTOfferQuantity.remove(p);
                            LSTOfferDesc.remove(p);
                            Fill();
                            alertD.dismiss();
                        }
                    });
                    alertD.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertD.dismiss();
                        }
                    });

                }else
                {
                    final AlertDialog alertDialog = new AlertDialog.Builder(AC).create();
                    alertDialog.setTitle(DB.AppTitle);
                    alertDialog.setMessage( getString(R.string.Do_You_Want_To_Delete_This_Offer000000));
                    alertDialog.setButton2(getString(R.string.Delete), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            String Offer=LSTOfferId.get(p);
                            for (int Z=0; LSTNo.size()>Z;Z++)
                            {
                                if (LSTOfferId.get(Z).equals(Offer))
                                {
                                    LSTNo.remove(Z);
                                    LSTName.remove(Z);
                                    LSTPrice.remove(Z);
                                    LSTQuantity.remove(Z);
                                    LSTBouns.remove(Z);
                                    LSTTaxId.remove(Z);
                                    LSTUnitId.remove(Z);
                                    LSTTaxName.remove(Z);
                                    LSTTax.remove(Z);
                                    LSTUnit.remove(Z);
                                    LSTAllQuantity.remove(Z);
                                    LSTTotalBefore.remove(Z);
                                    LSTTotal.remove(Z);
                                    LSTOfferId.remove(Z);
                                    LSTOfferName.remove(Z);
                                    LSTOfferQuantity.remove(Z);
                                    LSTOfferDesc.remove(Z);
                                    Z=-1;
                                }
                            }
                            Fill();
                        }
                    });
                    alertDialog.setButton(getString(R.string.Cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    alertDialog.show();
                }
            }
        });



        AC.setTitle(getString(R.string.Invoice_Items));
        return rootView;
    }

}
