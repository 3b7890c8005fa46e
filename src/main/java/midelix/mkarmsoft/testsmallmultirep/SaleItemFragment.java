/*
 * Builds and edits the sale lines of the current visit's invoice, holding each line as one index
 * across a set of parallel string lists. onCreateView loads the client and representative records,
 * settles the price list, gathers suspended item ids and eligible offers, restores lines saved
 * earlier in the visit, and attaches the search, offer, scan and list listeners. Items come in
 * through SearchItem (typed or scanned) or through the offer dialogs that end in Add, and each
 * change calls Fill to rebuild the rows and the discounted total. Save, run from the save button
 * or from onPause, writes the lists back to the visit values.
 */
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
// imports added from the other pieces
import android.app.Activity;
import android.text.TextUtils;
import java.util.Arrays;

// Sale item list of an invoice: choosing items and offers, their quantities, bonuses and prices,
// and the related dialogs.
public class SaleItemFragment extends Fragment {
    View rootView;
    /**
     * Host activity as Main. onCreateView assigns it again from getActivity() before anything here
     * reads it. The layout language, visit values, warehouse check and message boxes all go
     * through it.
     */
    Main AC = (Main) getActivity();
    ListView LSTItem;
    /**
     * Display text of each line, rebuilt from scratch by Fill. Save reads it by the same index as
     * LSTNo, so Fill must have run since the last change to the other lists.
     */
    List<String> LSTFull = new ArrayList<String>();
    /**
     * LSTNo and the lists after it down to LSTTotal, together with the four offer lists, hold one
     * invoice line per index. Each insertion (SearchItem, Add, the restore in onCreateView) and
     * each removal touches all of them at the same position. Skipping one would shift the later
     * lines of that list against the others in Fill and Save.
     */
    List<String> LSTNo = new ArrayList<String>();
    /**
     * Unit price per line, as String.valueOf of a Double, or as restored from the visit text.
     */
    List<String> LSTPrice = new ArrayList<String>();
    List<String> LSTQuantity = new ArrayList<String>();
    /**
     * Bonus per line. Fill hides it when the text equals "0.0", which is what String.valueOf gives
     * for a zero Double and what Add writes for offer lines.
     */
    List<String> LSTBouns = new ArrayList<String>();
    List<String> LSTName = new ArrayList<String>();
    List<String> LSTUnit = new ArrayList<String>();
    List<String> LSTUnitId = new ArrayList<String>();
    List<String> LSTTax = new ArrayList<String>();
    List<String> LSTTaxName = new ArrayList<String>();
    List<String> LSTTaxId = new ArrayList<String>();
    /**
     * Quantity plus bonus per line, the combined figure passed to CheckWharehouse as the amount.
     */
    List<String> LSTAllQuantity = new ArrayList<String>();
    /**
     * Quantity times price, before tax; Fill sums these into the pre-tax total.
     */
    List<String> LSTTotalBefore = new ArrayList<String>();
    /**
     * Quantity times price times (1 + tax/100). Example: 3 units at 20 with tax 15 give 60 before
     * tax and 69 here, each passed through DB.RM1.
     */
    List<String> LSTTotal = new ArrayList<String>();
    Button BTNSave;
    Button BTNCancel;
    Button BTNScan;
    Button BTNLastPrice;

    Spinner COMSType;
    TextView LBLTotal;
    /**
     * First record of the client query for the visit's client; AllowClient, the price list choice
     * and the last-price call read its fields.
     */
    String RecClient;

    /**
     * Record of the logged-in representative; its StopSale, PriceList_Id, ChangePrice, AllowBouns
     * and RepType_Id fields drive this screen.
     */
    String RecRep;
    /**
     * Price list used in the ItemFull queries. The value "-1" switches those queries from a
     * PriceList_Id filter to a filter on the ids in PricesIds.
     */
    String PriceListId="0";
    /**
     * Comma-separated item ids allowed when PriceListId is "-1". Its starting "0" makes
     * "SaleItem_Id in (0)" match nothing, because the same queries also demand SaleItem_Id<>0, so
     * no item appears under "-1" until Fill2 fills it.
     */
    String PricesIds="0";
    /**
     * Price and id arrays that Fill2 parses from the same records, so Prices[i] belongs to
     * PricesId[i].
     */
    String[] Prices;
    String[] PricesId;
    String myValue1;
    String myValue2;
    /**
     * Copied from the visit value SaleIsFreeTax. When true, the tax parts of the dialogs and of
     * the line text are hidden.
     */
    boolean SaleIsFreeTax = false;
    /**
     * While false, onPause calls Save(true), so leaving the screen keeps the lines in the visit
     * values without navigating back.
     */
    public boolean NormalExit = false;

    /**
     * Class ids parallel to the COMClass entries, with "0" for the first (all) entry. FillItem and
     * SearchItem read it by the spinner position.
     */
    List<String> Class = new ArrayList<String>();

    Spinner COMClass;
    /**
     * TaxId through SaleItemName describe the item shown in the open add or edit dialog. The
     * confirm handler copies them into the line lists, and the unit spinner in SearchItem rewrites
     * them.
     */
    String TaxId;
    String TaxName;
    String Tax = "";
    String UnitName;
    String UnitId;
    String SaleItemId;
    String SaleItemName;
    /**
     * SaleItem_Id of each record offered in the open dialog's unit spinner, by spinner position.
     */
    List<String> Unit = new ArrayList<String>();
    /**
     * Search mode codes parallel to COMSType: "0" searches the name column, "1" the item id, any
     * other the item code.
     */
    List<String> SType = new ArrayList<String>();



    /**
     * Offer id of each line, "0" for lines added as single items. The list click and the duplicate
     * checks branch on this value.
     */
    List<String> LSTOfferId = new ArrayList<String>();
    /**
     * Offer name, quantity and description, copied from the offer record by Add, or "0" for single
     * items.
     */
    List<String> LSTOfferName = new ArrayList<String>();
    List<String> LSTOfferQuantity = new ArrayList<String>();
    List<String> LSTOfferDesc = new ArrayList<String>();


    /**
     * Lines being assembled by the offer dialogs. Each is a DB.S1-joined record of twelve fields:
     * item id, name, unit name, group quantity, group number, entered quantity, tax id, unit id,
     * tax name, tax, price, and a flag, "1" for chosen paid items or "2" for free bonus items.
     */
    List<String> RItem = new ArrayList<String>();
    /**
     * Offer record picked in ATXTOfferItem. Add reads its discount fields and name, and each end
     * or cancel of the offer flow clears it.
     */
    String RecOffer = "";
    /**
     * Comma-joined ids of suspended items, or "0" when there are none, so the "not in (...)"
     * clauses in FillItem and the barcode query have a value.
     */
    String RecSuspendedItem = "";
    /**
     * Total discount found by HaveTotalDiscount: DV a value, DP a percent. Fill resets both before
     * each check and Save writes them to the visit.
     */
    Double DV=0.0;
    Double DP=0.0;
    /**
     * DVAT marks a value discount taken from the taxed total. HaveTD records whether a total
     * discount applied in the last Fill, and decides whether Save writes the discount flags.
     */
    boolean DVAT = false;
    boolean HaveTD = false;


    AutoCompleteTextView ATXTItem;
    AutoCompleteTextView ATXTOfferItem;
    /**
     * Search1 and Search2 take turns holding the ATXTItem text after each change, with D1 and D2
     * stamping when each was written. SearchItem uses them to put back the text that was typed
     * before a suggestion was chosen.
     */
    String Search1="";
    String Search2="";
    Date D1=new Date();
    Date D2=new Date();

    /**
     * Records offered in the item-choice dialog (MyItem1, from AllSaleItem) and in the bonus
     * dialog (MyItem2, from AllBounsItem). Row z of each dialog holds an EditText with id z,
     * matching index z here.
     */
    String[] MyItem1;
    String[] MyItem2;

    /**
     * Views of the item-choice and bonus dialogs, kept in fields so the button handlers can find
     * the EditTexts by id.
     */
    View promptView55;
    View promptView66;


    /**
     * Inflates the layout for the current language, fills the search spinners, resolves client,
     * representative and price list, gathers suspended items and eligible offers, restores saved
     * lines, and attaches the listeners. The order matters: FillItem needs the spinners,
     * PriceListId and RecSuspendedItem, while AllSuspendedItem and the offer checks need RecRep,
     * RecClient and PriceListId.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The default layout is inflated first and replaced when AC.Lang is 2. AC is taken from
        // getActivity() here, once the view is being created.
        rootView = inflater.inflate(R.layout.saleorderitem, container, false);
        AC = (Main)getActivity();
        if (AC.Lang==2)
        {
            rootView = inflater.inflate(R.layout.saleorderitem_en, container, false);
        }


        // After the first layout pass, caps any TextView directly inside GRD1 that is wider than
        // the screen width minus the LongLBL width minus 50 pixels. Widths are known only after
        // layout, and the listener removes itself so this runs once. Example: a 1080-pixel screen
        // with a 300-pixel label gives a cap of 730.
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

        // Builds the search-mode spinner with SType kept parallel. x counts the entries added so
        // far, and Pos ends on the entry whose code equals DB.SType, staying 0 when none matches.
        COMSType=(Spinner)rootView.findViewById(R.id.COMSType);
        List<String> list = new ArrayList<String>();
        int x=0;
        int Pos=0;
        list.add(getString(R.string.Item)); SType.add("0"); if (DB.SType.equals("0")) {Pos=x;} x++;
        list.add(getString(R.string.No0)); SType.add("1"); if (DB.SType.equals("1")) {Pos=x;} x++;
        // The code option is added only when DB.HaveSaleItemCode is set, so the spinner has two or
        // three entries.
        if (DB.HaveSaleItemCode) {
            list.add(getString(R.string.Code)); SType.add("2"); if (DB.SType.equals("2")) {Pos=x;} x++;
        }

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(AC, android.R.layout.simple_spinner_item, list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        COMSType.setAdapter(dataAdapter);
        COMSType.setSelection(Pos);

        COMClass=(Spinner)rootView.findViewById(R.id.COMClass);
        List<String> list1 = new ArrayList<String>();
        // The first class entry is "All" with id "0". That turns "(0=0 or SaleItemClass_Id=0)" in
        // FillItem and SearchItem into a condition every row meets.
        list1.add(getString(R.string.All)); Class.add("0");
        String[] RecTypies=DB.ExeQuery("select * from SaleItemClass where Id<>0").split(DB.S2);
        // A StringIndexOutOfBoundsException from reading the class records is ignored only when
        // its message contains "2000000000"; any other such exception is rethrown.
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

        // Client id from the visit values. A 36-character id is matched against the Id2 column as
        // quoted text, any other length against Id unquoted.
        myValue1 = AC.GetValue("Main","ClientId");
        myValue2 = AC.GetValue("Main", "VisitId");
        String Sql="select * from Client where Id="+myValue1;
        if (myValue1.length()!=36) { Sql="select * from Client where Id="+myValue1; }
        else { Sql="select * from Client where Id2='"+myValue1+"'";}


        // Only the first record of each result is kept for the client and the representative.
        RecClient=DB.ExeQuery(Sql).split(DB.S2)[0];
        RecRep=DB.ExeQuery("select * from Representative where Id="+AC.GetMValue("Id")).split(DB.S2)[0];
        // Saving is disabled when either the representative or the client has StopSale "1".
        if (DB.GetF(RecRep, "StopSale",AC.Lang).equals("1") || DB.GetF(RecClient, "StopSale",AC.Lang).equals("1"))
        {
            BTNSave.setEnabled(false);
        }
        else
        {
            BTNSave.setEnabled(true);
        }
        if (AC.GetValue("Visit","SaleIsFreeTax").equals("true")) {SaleIsFreeTax=true; } else {SaleIsFreeTax=false;}
        // Price list choice: a representative value of "0" defers to the client's list, "-1" keeps
        // "-1", and anything else is used as is. Example: representative 0 and client 4 give 4.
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
        // Under "-1" the last-price button stays visible, except for client id "0", where the
        // button is hidden and the list falls back to "0". Any other list hides the button.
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

        // One timestamp serves both the suspended-item and the offer date checks below.
        Date MyDate=new Date();

        // Collects the items of active suspended-item records that are valid now for this
        // representative. PriceListId must already be settled here, because AllSuspendedItem
        // filters by it.
        RecSuspendedItem ="";
        String a1=DB.ExeWithValue("select count(Id) from SuspendedItem where Active=1");
        if (!a1.equals("0")) {
            // Records come newest end date first, which is what lets the loop stop at the first
            // expired one.
            String[] RecOffers=DB.ExeQuery("select * from SuspendedItem where Active=1 order by EndDate desc").split(DB.S2);
            for (int Z=0; RecOffers.length>Z;Z++)
            {
                // The end date counts until 23:59 of its day and the start date from midnight. A
                // record applies once the current time is strictly past the start.
                Date EndDate=DB.FormatDate5( DB.GetF(RecOffers[Z], "EndDateYear",AC.Lang), DB.GetF(RecOffers[Z], "EndDateMonth",AC.Lang), DB.GetF(RecOffers[Z], "EndDateDay",AC.Lang),"23","59","0","0");
                Date StartDate=DB.FormatDate5( DB.GetF(RecOffers[Z], "StartDateYear",AC.Lang), DB.GetF(RecOffers[Z], "StartDateMonth",AC.Lang), DB.GetF(RecOffers[Z], "StartDateDay",AC.Lang),"0","0","0","0");
                // Setting Z past the length ends the loop; with the end-date ordering, the
                // remaining records are taken as expired too.
                if (MyDate.getTime()>EndDate.getTime()) {Z=RecOffers.length+10;}
                else
                {

                    if (MyDate.getTime()>StartDate.getTime())
                    {
                        if (AllowRep(DB.GetF(RecOffers[Z], "AllRepresentative",AC.Lang),DB.GetF(RecOffers[Z], "Representative_Id",AC.Lang),DB.GetF(RecOffers[Z], "RepresentativeGroup_Id",AC.Lang)))
                        {
                            // AllSuspendedItem returns its ids joined by commas, or an empty
                            // string, which is skipped so that no empty entry enters the list.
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

        // Drops the trailing comma, or stores "0" so the "not in (...)" clauses stay well-formed.
        // "0" excludes nothing extra, because the queries already exclude SaleItem_Id 0. Example:
        // results "4,9" and "12" give "4,9,12".
        if (!RecSuspendedItem.equals("")) {
            RecSuspendedItem=RecSuspendedItem.substring(0,RecSuspendedItem.length()-1);
        }
        else
        {
            RecSuspendedItem="0";
        }

        // Fills the item suggestions now that the spinners, the price list and the suspended ids
        // are set.
        FillItem();



        // Offers shown in ATXTOfferItem are active records in their date range that pass both
        // AllowRep and AllowClient. The same early stop at the first expired record applies.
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
        // Without an eligible offer the offer field gets no adapter, so it suggests nothing.
        if (list11.size()>0) {
            ArrayAdapter<String> dataAdapter11 = new ArrayAdapter<String>(AC, android.R.layout.simple_spinner_item, list11);
            dataAdapter11.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            ATXTOfferItem.setAdapter(dataAdapter11);
        }


        // Restores lines saved earlier in this visit. Save ends every value with DB.S1, so each
        // stored string has a trailing separator.
        if (!AC.GetValue("Visit","SaleItemId").equals(""))
        {
            // Item ids are split without a limit, which drops the trailing empty piece, so
            // Tmp1.length equals the line count. The other fields use limit -1 to keep empty
            // values in place; their extra trailing piece is never read, because the loop runs
            // over Tmp1. Example: "5", S1, "8", S1 gives two ids.
            String[] Tmp1=AC.GetValue("Visit","SaleItemId").split(DB.S1);
            String[] Tmp2=AC.GetValue("Visit","SalePrice").split(DB.S1, -1);
            String[] Tmp3=AC.GetValue("Visit","SaleQuantity").split(DB.S1, -1);
            String[] Tmp4=AC.GetValue("Visit","SaleBouns").split(DB.S1, -1);
            String[] Tmp5=AC.GetValue("Visit","SaleName").split(DB.S1, -1);
            String[] Tmp6=AC.GetValue("Visit","SaleUnit").split(DB.S1, -1);
            String[] Tmp7=AC.GetValue("Visit","SaleUnitId").split(DB.S1, -1);
            String[] Tmp8=AC.GetValue("Visit","SaleTax").split(DB.S1, -1);
            String[] Tmp9=AC.GetValue("Visit","SaleTaxName").split(DB.S1, -1);
            String[] Tmp10=AC.GetValue("Visit","SaleTaxId").split(DB.S1, -1);
            String[] Tmp11=AC.GetValue("Visit","SaleAllQuantity").split(DB.S1, -1);
            String[] Tmp12=AC.GetValue("Visit","SaleTotalBefore").split(DB.S1, -1);
            String[] Tmp13=AC.GetValue("Visit","SaleTotal").split(DB.S1, -1);
            String[] Tmp15=AC.GetValue("Visit","SaleOfferId").split(DB.S1, -1);
            String[] Tmp16=AC.GetValue("Visit","SaleOfferName").split(DB.S1, -1);
            String[] Tmp17=AC.GetValue("Visit","SaleOfferQuantity").split(DB.S1, -1);
            String[] Tmp18=AC.GetValue("Visit","SaleOfferDesc").split(DB.S1, -1);
            // LSTFull is not restored from SaleFullItem; the Fill call below rebuilds it from
            // these lists.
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
        // Changing the search mode or the class rebuilds the suggestions through FillItem.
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

        // Each text change goes to whichever of Search1 and Search2 is older by its stamp. Trace:
        // with D1<=D2, typing "ab" stores Search1 and makes D1 newer; choosing a suggestion then
        // stores its text in Search2 and makes D2 newer, leaving the typed "ab" in Search1.
        ATXTItem.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count){ }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            public void afterTextChanged(Editable s) {
                if (D1.getTime()<=D2.getTime()){Search1=s.toString();D1=new Date();}
                else{Search2=s.toString();D2=new Date();}
            }

        });


        // Tapping the field opens the suggestion list even before anything is typed.
        ATXTItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ATXTItem.showDropDown();
            }
        });
        // Picking a suggestion starts the lookup from the field's current text, which at that
        // moment holds the chosen suggestion.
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
        // Offer flow in up to three dialogs: an offer quantity; then the paid items, whose amounts
        // must add up to the offer quantity times that number; then, if the offer has bonus items,
        // the free items per bonus group. Add runs only after these checks and the warehouse check
        // pass, and each cancel clears RecOffer, RItem, MyItem1 and MyItem2.
        ATXTOfferItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The offer is looked up by its displayed name, in the Name or NameLNG2 column by
                // language, and the first match is used. The field is emptied right after.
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
                // The Add label sits on the negative button and Cancel on the positive one; the
                // handlers attached below follow that mapping.
                alertDialogBuilder.setCancelable(false) .setTitle(DB.GetF(RecOffer, "Name",AC.Lang))
                        .setNegativeButton(getString(R.string.Add) ,new DialogInterface.OnClickListener() { public void onClick(DialogInterface dialog,int id) {}})
                        .setPositiveButton(getString(R.string.Cancel) ,new DialogInterface.OnClickListener() { public void onClick(DialogInterface dialog,int id) {}});
                final AlertDialog alertD = alertDialogBuilder.create();
                alertD.show();
                // Set on the shown dialog's button, so returning without dismiss keeps the dialog
                // open for correction.
                alertD.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An offer whose id is already among the lines cannot be added a second
                        // time.
                        if (LSTOfferId.contains(DB.GetF(RecOffer, "Id",AC.Lang))) {AC.Msgbox(getString(R.string.This_Offer_Is_Previuosly_Added),""); }
                        else {
                            // The quantity must give "1" from DB.WType. The number read from it
                            // multiplies the offer's Quantity field for both the paid and the free
                            // amounts.
                            if (!DB.WType(DB.CleanData(TXTQuantity.getText().toString())).equals("1")) { AC.Msgbox(getString(R.string.Please_Enter_Quantity), ""); }
                            else {
                                Double Quantity= DB.RQ3(DB.CleanData(TXTQuantity.getText().toString()));
                                alertD.dismiss();
                                LayoutInflater li = LayoutInflater.from(AC);
                                promptView55 = li.inflate(R.layout.dialogofferitem2, null);
                                if (AC.Lang == 2) {promptView55 = li.inflate(R.layout.dialogofferitem2_en, null);}
                                // AllSaleItem lists the offer's paid items from its AllSaleItem,
                                // SaleItem_Id and SaleItemGroup_Id fields. An empty result ends
                                // the flow with a message.
                                String Items = AllSaleItem(DB.GetF(RecOffer, "AllSaleItem",AC.Lang),DB.GetF(RecOffer, "SaleItem_Id",AC.Lang),DB.GetF(RecOffer, "SaleItemGroup_Id",AC.Lang));
                                if (!Items.equals("")) {
                                    MyItem1 = Items.split(DB.S2);
                                    RItem=new ArrayList<String>();
                                    TableRow.LayoutParams TRW1 = new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
                                    TableLayout TBL1 = (TableLayout) promptView55.findViewById(R.id.TBL1);
                                    // One table row per item. For language 1 the row runs quantity
                                    // field, unit, name; for language 2 it runs name, unit,
                                    // quantity field. Either way the EditText id is the item index
                                    // z, which the Add handler uses to read it back.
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
                                    // The title shows the required total, the offer's Quantity
                                    // times the entered quantity. Example: offer Quantity 6 and
                                    // entered 2 require 12.
                                    alertDialogBuilder.setCancelable(false) .setTitle(getString(R.string.Choose_Items) + " " + DB.GetF(RecOffer, "Name",AC.Lang) + "\n" + getString(R.string.Quantity) + " " + DB.RQ2(DB.RQ3(DB.GetF(RecOffer, "Quantity",AC.Lang)) * Quantity) )
                                            .setNegativeButton(getString(R.string.Add) ,new DialogInterface.OnClickListener() { public void onClick(DialogInterface dialog,int id) {}})
                                            .setPositiveButton(getString(R.string.Cancel) ,new DialogInterface.OnClickListener() { public void onClick(DialogInterface dialog,int id) {}});
                                    final AlertDialog alertD1 = alertDialogBuilder.create();
                                    alertD1.show();
                                    alertD1.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // RItem is rebuilt on each press, so a rejected
                                            // attempt leaves nothing behind.
                                            RItem = new ArrayList<String>();
                                            Double C=0.0;
                                            for (int z = 0; MyItem1.length > z; z++) {
                                                EditText ET = (EditText) promptView55.findViewById(z);
                                                // Empty and zero entries are skipped. A kept entry
                                                // becomes a paid record: the item's fields as
                                                // listed, with the entered amount replacing field 5
                                                // and the flag "1" appended.
                                                if (!DB.CleanData(ET.getText().toString()).equals("") && DB.RQ3(DB.CleanData(ET.getText().toString())) != 0) {
                                                    C=DB.RQ1(C+DB.RQ3(DB.CleanData(ET.getText().toString())));
                                                    RItem.add(MyItem1[z].split(DB.S1)[0] + DB.S1 +MyItem1[z].split(DB.S1)[1] + DB.S1 + MyItem1[z].split(DB.S1)[2] + DB.S1 + MyItem1[z].split(DB.S1)[3] + DB.S1 + MyItem1[z].split(DB.S1)[4] + DB.S1 + DB.RQ4(DB.CleanData(ET.getText().toString())) + DB.S1 + MyItem1[z].split(DB.S1)[6] + DB.S1 + MyItem1[z].split(DB.S1)[7] + DB.S1 + MyItem1[z].split(DB.S1)[8]+ DB.S1 + MyItem1[z].split(DB.S1)[9]+ DB.S1 + MyItem1[z].split(DB.S1)[10]+ DB.S1 + "1");
                                                }
                                            }
                                            // Both sides are compared after DB.RQ1. A mismatch
                                            // shows the entered and required amounts and keeps the
                                            // dialog open. Example: required 12, entries 5 and 6
                                            // give 11 and are refused.
                                            if (!DB.RQ1(C).equals(DB.RQ1(DB.RQ3(DB.GetF(RecOffer, "Quantity",AC.Lang)) * Quantity))) {
                                                AC.Msgbox(getString(R.string.Entered_Quantity_Is) + " " + DB.RQ2(C) + getString(R.string.Quantity_Must_Be0000) + " " + DB.RQ2(DB.RQ3(DB.GetF(RecOffer, "Quantity",AC.Lang)) * Quantity) , "");
                                            }
                                            else {
                                                // The chosen paid items are checked against the
                                                // warehouse before the bonus stage. An empty summary
                                                // lets the flow go on; otherwise the summary is
                                                // shown and the dialog stays.
                                                String Summary = AC.CheckWharehouse(RItem, AC.GetMValue("Id"), "", "", "", "", false,0,false,0,false);
                                                if (Summary.equals("")) {
                                                    alertD1.dismiss();
                                                    // Each OfferBouns record becomes one bonus group.
                                                    // AllBounsItem tags its items with the record's
                                                    // index z as group number and with its Quantity as
                                                    // the group amount.
                                                    String a = DB.ExeWithValue("select count(*) from OfferBouns where Offer_Id=" + DB.GetF(RecOffer, "Id",AC.Lang));
                                                    String Items="";
                                                    if (!a.equals("0")) {
                                                        String[] AllRecBouns = DB.ExeQuery("select * from OfferBouns where Offer_Id=" + DB.GetF(RecOffer, "Id",AC.Lang)).split(DB.S2);
                                                        for (int z = 0; AllRecBouns.length > z; z++) {
                                                            Items +=AllBounsItem(DB.GetF(AllRecBouns[z], "SaleItem_Id",AC.Lang), DB.GetF(AllRecBouns[z], "SaleItemGroup_Id",AC.Lang), DB.GetF(AllRecBouns[z], "Quantity",AC.Lang), z);
                                                        }
                                                    }
                                                    // With bonus items, a third dialog asks for the free
                                                    // amounts and the handler returns early; otherwise
                                                    // the offer is added at once.
                                                    if (!Items.equals(""))
                                                    {
                                                        LayoutInflater li1 = LayoutInflater.from(AC);
                                                        promptView66 = li1.inflate(R.layout.dialogofferitem3, null);
                                                        if (AC.Lang == 2) {promptView66 = li1.inflate(R.layout.dialogofferitem3_en, null);}
                                                        MyItem2=Items.split(DB.S2);
                                                        TableRow.LayoutParams TRW1 = new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
                                                        TableLayout TBL1 = (TableLayout) promptView66.findViewById(R.id.TBL1);
                                                        // Rows are banded by group: J holds the current
                                                        // group number and color flips between Blue and
                                                        // Black when it changes. The first group is numbered
                                                        // "0", matching J's start, so it keeps Blue. Last
                                                        // holds the previous row's color, so only the first
                                                        // row of each group shows the group amount.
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
                                                                // The group amount shown is the group Quantity times
                                                                // the offer quantity. Example: group Quantity 2 with
                                                                // offer quantity 3 shows 6.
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
                                                                // Drops free records left in RItem by an earlier
                                                                // press that failed the warehouse check. Stepping Z
                                                                // back re-examines the element that shifted into the
                                                                // removed slot.
                                                                for (int Z=0; RItem.size()>Z;Z++)
                                                                {
                                                                    if (RItem.get(Z).split(DB.S1)[11].equals("2"))
                                                                    {
                                                                        RItem.remove(Z);
                                                                        Z=Z-1;
                                                                    }
                                                                }
                                                                // Checks each group number from 0 up to the group
                                                                // number of the last bonus record: the free amounts
                                                                // entered for that group must add up to its Quantity
                                                                // times the offer quantity. Example: group Quantity
                                                                // 1 and offer quantity 3 require 3 free units across
                                                                // that group's items.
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
                                                                    // One failing group stops the check, shows the
                                                                    // message and keeps the dialog open.
                                                                    if (!DB.RQ1(C).equals(Q))
                                                                    {
                                                                        AC.Msgbox(getString(R.string.The_Free_Entered_Quantities_Don00t_Fit_The_Offer),"");
                                                                        return;
                                                                    }
                                                                }

                                                                // Non-empty, non-zero entries become free records
                                                                // with flag "2"; Add gives these a price of 0.
                                                                for (int z = 0; MyItem2.length > z; z++) {
                                                                    EditText ET = (EditText) promptView66.findViewById(z);
                                                                    if (!DB.CleanData(ET.getText().toString()).equals("") && DB.RQ3(DB.CleanData(ET.getText().toString())) != 0) {
                                                                        RItem.add(MyItem2[z].split(DB.S1)[0] + DB.S1 + MyItem2[z].split(DB.S1)[1] + DB.S1 + MyItem2[z].split(DB.S1)[2] + DB.S1 + MyItem2[z].split(DB.S1)[3] + DB.S1 + MyItem2[z].split(DB.S1)[4] + DB.S1+ DB.RQ4(DB.CleanData(ET.getText().toString())) + DB.S1 + MyItem2[z].split(DB.S1)[6] + DB.S1 + MyItem2[z].split(DB.S1)[7] + DB.S1 + MyItem2[z].split(DB.S1)[8]+ DB.S1 + MyItem2[z].split(DB.S1)[9]+ DB.S1 + MyItem2[z].split(DB.S1)[10]+ DB.S1 + "2");
                                                                    }
                                                                }

                                                                // The warehouse check now covers the paid and the
                                                                // free records together.
                                                                String Summary = AC.CheckWharehouse(RItem, AC.GetMValue("Id"), "", "", "", "", false,0,false,0,false);
                                                                if (!Summary.equals("")) {
                                                                    AC.Msgbox(getString(R.string.The_Folowing_Visit_Quantities_Are_Not_Available_In_The_Warehouse) + Summary, "");
                                                                    return;
                                                                }
                                                                alertD2.dismiss();
                                                                // Add builds the invoice lines from RItem and
                                                                // RecOffer, so both are cleared only after it
                                                                // returns.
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
                                                    // No bonus groups: the paid items alone become the
                                                    // offer's lines.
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
                // Cancel clears the offer state, so a later offer starts from empty lists.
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
                // Save runs only when AC.CheckServerDate allows it, and Save(false) also leaves
                // the screen through AC.onBackPressed.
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



        // Asks AC.DoLastPrice for this client's last prices; the button is visible only when the
        // price list is "-1".
        BTNLastPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AC.CheckServerDate()) {AC.DoLastPrice("0",DB.GetF(RecClient, "Id",AC.Lang),"S"); }
            }
        });
        // Starts the ZXing scanner app in QR mode with request code 20, which onActivityResult
        // checks for. Without the app, it offers to open the app's store page.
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


        // Tapping a single-item line opens its edit dialog; tapping an offer line asks to delete
        // every line of that offer.
        LSTItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,final int p, long id) {
                if (LSTOfferId.get(p).equals("0")) {
                    // Reloads the item's ItemFull records for the current price list, or, under
                    // "-1", within PricesIds. The first record supplies the name, tax and unit
                    // shown.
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

                    // LBLPrice holds the catalog price and LBLPrice2 the price with tax, for
                    // example 100 at 15 percent shows 115. The editable field starts from the
                    // price stored in the line.
                    LBLPrice.setText(DB.GetF(RecSaleItem[0], "Price",AC.Lang));
                    LBLPrice2.setText(DB.RM2(DB.RM3(DB.GetF(RecSaleItem[0], "Price",AC.Lang)) * (1 + (DB.RM3(DB.GetF(RecSaleItem[0], "Tax",AC.Lang)) / 100))));
                    TXTPrice.setText(DB.RM4(LSTPrice.get(p)));
                    LBLTax.setText(DB.GetF(RecSaleItem[0], "Tax",AC.Lang) + "%");


                    LBLQuantity.setText("0");
                    LBLRQuantity.setText("0");
                    LBLReturnQuantity.setText("0");
                    // Bonus and quantity start from the stored line. The stock labels start at 0
                    // and are overwritten only when WarehouseItem holds a quantity for this
                    // representative and item.
                    TXTBouns.setText(DB.RM4(LSTBouns.get(p)));
                    TXTQuantity.setText(DB.RQ4(LSTQuantity.get(p)));
                    final String a = DB.ExeWithValue("select count(Quantity) from WarehouseItem where Representative_Id=" + AC.GetMValue("Id") + " and SaleItem_Id=" + DB.GetF(RecSaleItem[0], "SaleItem_Id",AC.Lang));
                    if (!a.equals("0")) {
                        LBLQuantity.setText(DB.ExeWithValue("select Quantity from WarehouseItem where Representative_Id=" + AC.GetMValue("Id") + " and SaleItem_Id=" + DB.GetF(RecSaleItem[0], "SaleItem_Id",AC.Lang)));
                        LBLRQuantity.setText(DB.ExeWithValue("select Reserved from WarehouseItem where Representative_Id=" + AC.GetMValue("Id") + " and SaleItem_Id=" + DB.GetF(RecSaleItem[0], "SaleItem_Id",AC.Lang)));
                        LBLReturnQuantity.setText(DB.ExeWithValue("select Returned from WarehouseItem where Representative_Id=" + AC.GetMValue("Id") + " and SaleItem_Id=" + DB.GetF(RecSaleItem[0], "SaleItem_Id",AC.Lang)));
                    }
                    // ChangePrice "1" shows the editable price, otherwise the read-only label. The
                    // handler later reads whichever is shown, so when prices are not editable the
                    // label's catalog price replaces the stored one on edit.
                    if (DB.GetF(RecRep, "ChangePrice",AC.Lang).equals("1")) {
                        LBLPrice.setVisibility(View.GONE);
                    } else {
                        TXTPrice.setVisibility(View.GONE);
                    }
                    // AllowBouns "0" hides the bonus field, and the Edit checks then treat the
                    // line as quantity-only.
                    if (DB.GetF(RecRep, "AllowBouns",AC.Lang).equals("0")) {
                        TXTBouns.setVisibility(View.GONE);
                        LBLBouns.setVisibility(View.GONE);
                    }
                    // Tax rows are hidden when tax is off or the sale is tax-free.
                    if (!DB.Tax || SaleIsFreeTax ){LAYTax.setVisibility(View.GONE);LAYPrice2.setVisibility(View.GONE);}

                    // The unit spinner lists one entry per record. Here it has no selection
                    // listener, so the fields set above keep the first record's values.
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
                    // Edit sits on the negative button, Delete on the neutral one and Cancel on
                    // the positive one.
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
                            // An editable price must give "1" from DB.WType before anything else
                            // is checked.
                            if (TXTPrice.isShown() && !DB.WType(DB.CleanData(TXTPrice.getText().toString())).equals("1")) {
                                AC.Msgbox(getString(R.string.Please_Enter_Price), "");
                            } else {
                                // With the bonus field shown, the checks refuse in this order:
                                // quantity type "3" or "-1"; quantity not "1" with an empty bonus;
                                // bonus type "3" or "-1"; bonus not "1" with an empty quantity;
                                // both empty; both of type "0". Without the bonus field, the
                                // quantity alone must be of type "1".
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
                                // With the bonus field shown, an empty quantity or bonus counts as
                                // 0.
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
                                // Example: quantity 4 and bonus 1 give XUnitAll 5, the amount
                                // checked against stock; the totals use only the 4 paid units.
                                XPrice = DB.RM1(XPrice);
                                XQuantity = DB.RQ1(XQuantity);
                                XBouns = DB.RQ1(XBouns);
                                XUnitAll = DB.RQ1(XQuantity + XBouns);


                                // The warehouse check here receives true and the row index p,
                                // whereas the add path in SearchItem passes false and 0.
                                String Summary = AC.CheckWharehouse(new ArrayList<String>(), AC.GetMValue("Id"), SaleItemId, SaleItemName, UnitName, DB.RQ2(XUnitAll), true, p,false,0,false);
                                if (Summary.equals("")) {
                                    // Example: 4 units at 25 with tax 15 give XTotalBefore 100 and
                                    // XTotal 115, each through DB.RM1. Tax is the item's rate
                                    // loaded when the dialog opened.
                                    XTotalBefore = DB.RM1(XQuantity * XPrice);
                                    XTotal = DB.RM1((XQuantity * XPrice) * (1 + (DB.RM3(Tax) / 100)));
                                    // Only price, quantities, tax and totals are rewritten; the
                                    // line's item id, name, unit and tax id stay as they were.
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
                    // Delete removes index p from each per-line list and then redraws through
                    // Fill.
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
                            // Removes every line that carries the tapped line's offer id. After a
                            // removal Z is set to -1, so the loop restarts from 0 on the shifted
                            // lists; it ends once a full pass finds no match.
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

    /**
     * Rebuilds LSTFull and the list adapter from the per-line lists, then computes the invoice
     * total into LBLTotal. A total discount from HaveTotalDiscount takes priority; otherwise the
     * visit's own SaleDiscount settings apply. With tax, a percent P scales the taxed total and an
     * amount D comes off the pre-tax total; without tax, one amount comes off the pre-tax sum.
     */
    public void Fill() {
        LSTFull.clear();
        Double Total = 0.0;
        Double TotalBefore = 0.0;

        for (int z=0; LSTNo.size()>z; z++) {
            // Each row shows name and unit, the price (with the tax rate when tax applies), the
            // quantity with any non-zero bonus, and the totals.
            String Tmp = "\n" + LSTName.get(z) + " " + LSTUnit.get(z) + "\n";
            Tmp += getString(R.string.Price) + " " + DB.RM4(LSTPrice.get(z));
            if (DB.Tax && !SaleIsFreeTax) {
                Tmp += " " + getString(R.string.Tax) + " " + DB.RM4(LSTTax.get(z)) + "%";
            }
            Tmp += "\n" + getString(R.string.Quantity) + " " + DB.RQ4(LSTQuantity.get(z));
            if (!LSTBouns.get(z).equals("0.0")) {
                Tmp += " " + getString(R.string.Bonus) + " " + DB.RQ4(LSTBouns.get(z));
            }
            Tmp += "\n";
            if (DB.Tax && !SaleIsFreeTax) {
                Tmp += getString(R.string.Total_Before_Tax) + " " + DB.RM4(LSTTotalBefore.get(z)) + " ";
            }
            // With tax the row ends with the taxed total; without it, the pre-tax total stands as
            // the total.
            if (DB.Tax && !SaleIsFreeTax) {
                Tmp += getString(R.string.Total) + " " + DB.RM4(LSTTotal.get(z));
            } else {
                Tmp += getString(R.string.Total) + " " + DB.RM4(LSTTotalBefore.get(z));
            }
            LSTFull.add(Tmp);

            // Sums of the line totals, used below as the base for the discount.
            Total += DB.RM3(LSTTotal.get(z));
            TotalBefore += DB.RM3(LSTTotalBefore.get(z));
        }

        String[] arr = new String[LSTFull.size()];
        String[] arr1 = LSTFull.toArray(arr);
        // ListAdapter receives the rows as an array, in line order.
        LSTItem.setAdapter(new ListAdapter(AC, arr1));

        Total = DB.RM1(Total);
        TotalBefore = DB.RM1(TotalBefore);
        // With no lines the label stays "0" and the discount checks below are skipped.
        LBLTotal.setText("0");
        if (LSTNo.size()>0) {
            // The tax branch reads the visit value SaleIsFreeTax directly and requires it to be
            // "false".
            if (DB.Tax && AC.GetValue("Visit", "SaleIsFreeTax").equals("false")) {
                Double D = 0.0;
                Double P = 0.0;
                Double PP = 0.0;
                Double VV = 0.0;
                // DV, DP and DVAT are reset before the check because HaveTotalDiscount sets them
                // only when a record qualifies.
                DV = 0.0;
                DP = 0.0;
                DVAT = false;
                HaveTD = HaveTotalDiscount(TotalBefore, Total);

                if (HaveTD) {
                    // Percent discount: D is that share of the pre-tax total. Example: TotalBefore
                    // 200 and DP 10 give P 10 and D 20.
                    if (DP>0) {
                        P = DP;
                        D = (P * TotalBefore) / 100; D = DB.RM1(D);
                    }
                    // A value discount replaces a percent when both are set. Without DVAT, P is D
                    // over the pre-tax total; with DVAT, P is D over the taxed total and D is then
                    // recomputed from the pre-tax total. Example: TotalBefore 200, Total 230 and
                    // DV 23 with DVAT give P 10 and D 20.
                    if (DV>0) {
                        D = DV;
                        if (D>0) {
                            if (!DVAT) {
                                P = (D / TotalBefore) * 100;
                                P = DB.RM1(P);
                            } else {
                                P = (D / Total) * 100;
                                P = DB.RM1(P);
                                D = (P * TotalBefore) / 100;
                                D = DB.RM1(D);
                            }
                        }
                    }
                } else {
                    // The visit's percent discount applies only when IsSaleDiscountPercent is
                    // "true" and SaleDiscount is not "0".
                    if (AC.GetValue("Visit", "IsSaleDiscountPercent").equals("true") && !AC.GetValue("Visit", "SaleDiscount").equals("0")) {
                        PP = DB.RM3(AC.GetValue("Visit", "SaleDiscount"));
                        P = PP;
                        D = (P * TotalBefore) / 100; D = DB.RM1(D);
                    }
                    // The visit's value discount reuses SaleDiscount. The Before key read below
                    // picks the base: "true" measures P against the pre-tax total, anything else
                    // against the taxed total. Save writes "true" to that key when DVAT is false.
                    if (AC.GetValue("Visit", "IsSaleDiscountValue").equals("true")) {
                        VV = DB.RM3(AC.GetValue("Visit", "SaleDiscount"));
                        D = VV;
                        if (D>0) {
                            if (AC.GetValue("Visit", "IsSaleDiscountValue\u0650Before").equals("true")) {
                                P = (D / TotalBefore) * 100;
                                P = DB.RM1(P);
                            } else {
                                P = (D / Total) * 100;
                                P = DB.RM1(P);
                                D = (P * TotalBefore) / 100;
                                D = DB.RM1(D);
                            }
                        }
                    }
                }

                // Example continued: TotalBefore 200 with D 20 becomes 180, and Total 230 with P
                // 10 becomes 0.9 times 230, that is 207.
                TotalBefore -= D;
                TotalBefore = DB.RM1(TotalBefore);

                Total = (1.0 - P / 100.0) * Total;
                Total = DB.RM1(Total);

                DB.RM1(Total - TotalBefore);

                // The label shows the discounted taxed total.
                LBLTotal.setText(DB.RM2(Total));
            } else {
                // Without tax both totals are the pre-tax sum, and D is either a percent of it or
                // a fixed value. Example: 150 with DP 10 gives D 15 and a label of 135.
                Total = TotalBefore;
                Double D = 0.0;
                Double VV = 0.0;
                Double PP = 0.0;
                DV = 0.0;
                DP = 0.0;
                DVAT = false;
                // HaveTotalDiscount gets the same value twice here, so its minimum check compares
                // the pre-tax sum whatever its tax setting.
                HaveTD = HaveTotalDiscount(TotalBefore, Total);
                if (HaveTD) {
                    if (DP>0) {
                        D = (DP * Total) / 100; D = DB.RM1(D);
                    }
                    if (DV>0) {
                        D = DV;
                    }
                } else {
                    if (AC.GetValue("Visit", "IsSaleDiscountPercent").equals("true") && !AC.GetValue("Visit", "SaleDiscount").equals("0")) {
                        PP = DB.RM3(AC.GetValue("Visit", "SaleDiscount"));
                        D = (PP * Total) / 100; D = DB.RM1(D);
                    }
                    if (AC.GetValue("Visit", "IsSaleDiscountValue").equals("true")) {
                        VV = DB.RM3(AC.GetValue("Visit", "SaleDiscount"));
                        D = VV;
                    }
                }

                TotalBefore -= D;
                TotalBefore = DB.RM1(TotalBefore);

                Total = TotalBefore;

                LBLTotal.setText(DB.RM2(Total));
            }
        }
    }

    @Override
    public void onPause() {
        // Unless NormalExit is set, leaving the screen saves the lines; Save(true) skips the
        // onBackPressed call.
        if (!NormalExit) {
            Save(true);
        }
        super.onPause();
    }

    /**
     * Joins each per-line list into one visit value with DB.S1 after every entry, then stores the
     * undiscounted totals and, when a total discount applied, its flags. Example: ids 5 and 8 give
     * "5", S1, "8", S1. Pause true skips the onBackPressed at the end, for the onPause path.
     */
    private void Save(boolean Pause) {
        String Tmp1 = "", Tmp2 = "", Tmp3 = "", Tmp4 = "", Tmp5 = "", Tmp6 = "", Tmp7 = "", Tmp8 = "", Tmp9 = "", Tmp10 = "", Tmp11 = "", Tmp12 = "", Tmp13 = "", Tmp14 = "", Tmp15 = "", Tmp16 = "", Tmp17 = "", Tmp18 = "";
        Double Total = 0.0;
        Double TotalBefore = 0.0;

        for (int z=0; LSTNo.size()>z; z++) {
            Tmp1 += LSTNo.get(z) + DB.S1;
            Tmp2 += LSTPrice.get(z) + DB.S1;
            Tmp3 += LSTQuantity.get(z) + DB.S1;
            Tmp4 += LSTBouns.get(z) + DB.S1;
            Tmp5 += LSTName.get(z) + DB.S1;
            Tmp6 += LSTUnit.get(z) + DB.S1;
            Tmp7 += LSTUnitId.get(z) + DB.S1;
            Tmp8 += LSTTax.get(z) + DB.S1;
            Tmp9 += LSTTaxName.get(z) + DB.S1;
            Tmp10 += LSTTaxId.get(z) + DB.S1;
            Tmp11 += LSTAllQuantity.get(z) + DB.S1;
            Tmp12 += LSTTotalBefore.get(z) + DB.S1;
            Tmp13 += LSTTotal.get(z) + DB.S1;
            // LSTFull is read at the same index, so it must match LSTNo in length; Fill keeps it
            // that way after each change.
            Tmp14 += LSTFull.get(z) + DB.S1;
            Tmp15 += LSTOfferId.get(z) + DB.S1;
            Tmp16 += LSTOfferName.get(z) + DB.S1;
            Tmp17 += LSTOfferQuantity.get(z) + DB.S1;
            Tmp18 += LSTOfferDesc.get(z) + DB.S1;

            // Each running sum passes through DB.RM1 at every step, while Fill applies it only at
            // the end. These undiscounted sums are what SaleAllTotal and SaleAllTotalBefore
            // receive.
            Total += DB.RM3(LSTTotal.get(z)); Total=DB.RM1(Total);
            TotalBefore += DB.RM3(LSTTotalBefore.get(z)); TotalBefore=DB.RM1(TotalBefore);
        }

        Total = DB.RM1(Total);
        TotalBefore = DB.RM1(TotalBefore);

        AC.WriteValue("Visit", "SaleItemId", Tmp1);
        AC.WriteValue("Visit", "SalePrice", Tmp2);
        AC.WriteValue("Visit", "SaleQuantity", Tmp3);
        AC.WriteValue("Visit", "SaleBouns", Tmp4);
        AC.WriteValue("Visit", "SaleName", Tmp5);
        AC.WriteValue("Visit", "SaleUnit", Tmp6);
        AC.WriteValue("Visit", "SaleUnitId", Tmp7);
        AC.WriteValue("Visit", "SaleTax", Tmp8);
        AC.WriteValue("Visit", "SaleTaxName", Tmp9);
        AC.WriteValue("Visit", "SaleTaxId", Tmp10);
        AC.WriteValue("Visit", "SaleAllQuantity", Tmp11);
        AC.WriteValue("Visit", "SaleTotalBefore", Tmp12);
        AC.WriteValue("Visit", "SaleTotal", Tmp13);
        // Line breaks in the display text are replaced by DB.LF before storing.
        AC.WriteValue("Visit", "SaleFullItem", Tmp14.replace("\n", DB.LF));
        AC.WriteValue("Visit", "SaleOfferId", Tmp15);
        AC.WriteValue("Visit", "SaleOfferName", Tmp16);
        AC.WriteValue("Visit", "SaleOfferQuantity", Tmp17);
        AC.WriteValue("Visit", "SaleOfferDesc", Tmp18);

        AC.WriteValue("Visit", "SaleAllTotal", DB.RM2(Total));
        AC.WriteValue("Visit", "SaleAllTotalBefore", DB.RM2(TotalBefore));

        // Discount flags are written only when the last Fill found a total discount; otherwise the
        // visit's own discount values are left as they are. The value is written after the
        // percent, so SaleDiscount ends as DV when both are set.
        if (HaveTD) {
            if (DP>0) {
                AC.WriteValue("Visit", "IsSaleDiscountPercent", "true");
                AC.WriteValue("Visit", "SaleDiscount", DB.RM2(DP));
            } else {
                AC.WriteValue("Visit", "IsSaleDiscountPercent", "false");
            }
            if (DV>0) {
                AC.WriteValue("Visit", "IsSaleDiscountValue", "true");
                AC.WriteValue("Visit", "SaleDiscount", DB.RM2(DV));
            } else {
                AC.WriteValue("Visit", "IsSaleDiscountValue", "false");
            }
            // DVAT false is stored as "true" under the Before key, the value Fill reads to base a
            // value discount on the pre-tax total.
            if (DVAT) {
                AC.WriteValue("Visit", "IsSaleDiscountValue\u0650Before", "false");
            } else {
                AC.WriteValue("Visit", "IsSaleDiscountValue\u0650Before", "true");
            }
        }

        if (!Pause) {
            AC.onBackPressed();
        }
    }

    //============ Return All BounsSale Item
    public String AllBounsItem(String Id,String GroupId,String Q,int J){
        // Builds the bonus records of one OfferBouns entry as DB.S2-terminated strings of eleven
        // DB.S1-separated fields, in the AllSaleItem layout but with Q in field 3 and the group
        // number J in field 4. A non-zero Id selects that one item; otherwise the group GroupId
        // adds items from its AllSaleItem flag, its SaleItemIds and its ClassIds together. Each
        // SaleItem_Id is listed once, first record winning, and nothing found gives an empty
        // string.
        String Ids ="";
        String[] Rec;
        String Recs;
        List<String> MyIds = new ArrayList<String>();

        if(!Id.equals("0")){
            // For a single item the existence count filters by PriceListId but the listing query
            // does not, so records from any price list are read; the group branches filter by
            // neither.
            if(!DB.ExeWithValue("select count(*) from ItemFull where Active=1 and PriceList_Id="+ PriceListId +" and SaleItem_Id<>0 and SaleItem_Id="+Id).equals("0")){
                Rec = DB.ExeQuery("select distinct SaleItem_Id,"+(AC.Lang==1?"Name":"NameLNG2")+","+(AC.Lang==1?"UnitName":"UnitNameLNG2")+",Tax_Id,Unit_Id,"+(AC.Lang==1?"TaxName":"TaxNameLNG2")+",Tax,Price"
                        +" from ItemFull where Active=1 and SaleItem_Id<>0 and SaleItem_Id="+Id).split(DB.S2);
                for(int i=0;i<Rec.length;i++){
                    // MyIds tracks the ids already emitted, so an item with several records
                    // appears once.
                    if(!MyIds.contains(DB.GetF(Rec[i], "SaleItem_Id", AC.Lang))){
                        MyIds.add(DB.GetF(Rec[i], "SaleItem_Id", AC.Lang));
                        Ids += DB.GetF(Rec[i],"SaleItem_Id", AC.Lang)+DB.S1+DB.GetF(Rec[i],"Name", AC.Lang)+DB.S1
                                +DB.GetF(Rec[i],"UnitName", AC.Lang)+DB.S1
                                +Q+DB.S1+J+DB.S1
                                +"0"+DB.S1+DB.GetF(Rec[i],"Tax_Id", AC.Lang)+DB.S1+DB.GetF(Rec[i],"Unit_Id", AC.Lang)+DB.S1
                                +DB.GetF(Rec[i],"TaxName", AC.Lang)+DB.S1+DB.GetF(Rec[i],"Tax", AC.Lang)+DB.S1
                                +DB.GetF(Rec[i],"Price", AC.Lang)+DB.S2;
                    }
                }
            }
        }
        else{
            // A group id of "0", or one with no SaleItemGroup row, yields nothing. The group
            // criteria add up, and an item matched by more than one of them is still listed once
            // through MyIds.
            if(!GroupId.equals("0") && !DB.ExeWithValue("select count(Id) from SaleItemGroup where Id="+GroupId).equals("0")){
                Recs= DB.ExeQuery("select * from SaleItemGroup where Id="+GroupId).split(DB.S2)[0];
                if(DB.GetF(Recs,"AllSaleItem", AC.Lang).equals("1") && !DB.ExeWithValue("select count(*) from ItemFull where Active=1 and SaleItem_Id<>0").equals("0")){
                    Rec = DB.ExeQuery("select distinct SaleItem_Id,"+(AC.Lang==1?"Name":"NameLNG2")+","+(AC.Lang==1?"UnitName":"UnitNameLNG2")+",Tax_Id,Unit_Id,"+(AC.Lang==1?"TaxName":"TaxNameLNG2")+",Tax,Price"
                            +" from ItemFull where Active=1 and SaleItem_Id<>0").split(DB.S2);
                    for(int i=0;i<Rec.length;i++){
                        if(!MyIds.contains(DB.GetF(Rec[i], "SaleItem_Id", AC.Lang))){
                            MyIds.add(DB.GetF(Rec[i], "SaleItem_Id", AC.Lang));
                            Ids += DB.GetF(Rec[i],"SaleItem_Id", AC.Lang)+DB.S1+DB.GetF(Rec[i],"Name", AC.Lang)+DB.S1
                                    +DB.GetF(Rec[i],"UnitName", AC.Lang)+DB.S1
                                    +Q+DB.S1+J+DB.S1
                                    +"0"+DB.S1+DB.GetF(Rec[i],"Tax_Id", AC.Lang)+DB.S1+DB.GetF(Rec[i],"Unit_Id", AC.Lang)+DB.S1
                                    +DB.GetF(Rec[i],"TaxName", AC.Lang)+DB.S1+DB.GetF(Rec[i],"Tax", AC.Lang)+DB.S1
                                    +DB.GetF(Rec[i],"Price", AC.Lang)+DB.S2;
                        }
                    }
                }
                // SaleItemIds and ClassIds hold comma-separated ids that go straight into the in
                // (...) clause.
                if(!DB.GetF(Recs,"SaleItemIds", AC.Lang).equals("") && !DB.ExeWithValue("select count(*) from ItemFull where Active=1 and SaleItem_Id<>0 and SaleItem_Id in ("+DB.GetF(Recs,"SaleItemIds", AC.Lang)+")").equals("0")){
                    Rec = DB.ExeQuery("select distinct SaleItem_Id,"+(AC.Lang==1?"Name":"NameLNG2")+","+(AC.Lang==1?"UnitName":"UnitNameLNG2")+",Tax_Id,Unit_Id,"+(AC.Lang==1?"TaxName":"TaxNameLNG2")+",Tax,Price"
                            +" from ItemFull where Active=1 and SaleItem_Id<>0 and SaleItem_Id in ("+DB.GetF(Recs,"SaleItemIds", AC.Lang)+")").split(DB.S2);
                    for(int i=0;i<Rec.length;i++){
                        if(!MyIds.contains(DB.GetF(Rec[i], "SaleItem_Id", AC.Lang))){
                            MyIds.add(DB.GetF(Rec[i], "SaleItem_Id", AC.Lang));
                            Ids += DB.GetF(Rec[i],"SaleItem_Id", AC.Lang)+DB.S1+DB.GetF(Rec[i],"Name", AC.Lang)+DB.S1
                                    +DB.GetF(Rec[i],"UnitName", AC.Lang)+DB.S1
                                    +Q+DB.S1+J+DB.S1
                                    +"0"+DB.S1+DB.GetF(Rec[i],"Tax_Id", AC.Lang)+DB.S1+DB.GetF(Rec[i],"Unit_Id", AC.Lang)+DB.S1
                                    +DB.GetF(Rec[i],"TaxName", AC.Lang)+DB.S1+DB.GetF(Rec[i],"Tax", AC.Lang)+DB.S1
                                    +DB.GetF(Rec[i],"Price", AC.Lang)+DB.S2;
                        }
                    }
                }
                if(!DB.GetF(Recs,"ClassIds", AC.Lang).equals("") && !DB.ExeWithValue("select count(*) from ItemFull where Active=1 and SaleItem_Id<>0 and SaleItemClass_Id in ("+DB.GetF(Recs,"ClassIds", AC.Lang)+")").equals("0")){
                    Rec = DB.ExeQuery("select distinct SaleItem_Id,"+(AC.Lang==1?"Name":"NameLNG2")+","+(AC.Lang==1?"UnitName":"UnitNameLNG2")+",Tax_Id,Unit_Id,"+(AC.Lang==1?"TaxName":"TaxNameLNG2")+",Tax,Price"
                            +" from ItemFull where Active=1 and SaleItem_Id<>0 and SaleItemClass_Id in ("+DB.GetF(Recs,"ClassIds", AC.Lang)+")").split(DB.S2);
                    for(int i=0;i<Rec.length;i++){
                        if(!MyIds.contains(DB.GetF(Rec[i], "SaleItem_Id", AC.Lang))){
                            MyIds.add(DB.GetF(Rec[i], "SaleItem_Id", AC.Lang));
                            Ids += DB.GetF(Rec[i],"SaleItem_Id", AC.Lang)+DB.S1+DB.GetF(Rec[i],"Name", AC.Lang)+DB.S1
                                    +DB.GetF(Rec[i],"UnitName", AC.Lang)+DB.S1
                                    +Q+DB.S1+J+DB.S1
                                    +"0"+DB.S1+DB.GetF(Rec[i],"Tax_Id", AC.Lang)+DB.S1+DB.GetF(Rec[i],"Unit_Id", AC.Lang)+DB.S1
                                    +DB.GetF(Rec[i],"TaxName", AC.Lang)+DB.S1+DB.GetF(Rec[i],"Tax", AC.Lang)+DB.S1
                                    +DB.GetF(Rec[i],"Price", AC.Lang)+DB.S2;
                        }
                    }
                }
            }

        }
        return Ids;
    }

    //============ Return All Sale Item -----1=All SaleItem 2= One Sale Item 3= Group Sale Item  
    public String AllSaleItem(String All,String Id,String GroupId){
        // Lists the items an offer is sold on, as DB.S2-terminated records of eleven
        // DB.S1-separated fields with fields 3 to 5 set to "0"; the item-choice dialog later
        // replaces field 5 with the entered amount. All "1" takes every item of the price list;
        // otherwise a non-zero Id takes that item; otherwise the group's AllSaleItem flag,
        // SaleItemIds and ClassIds are combined. Each ItemFull query is limited to active items of
        // PriceListId, and each id is listed once.
        String Ids ="";
        String[] Rec;
        String Recs;
        List<String> MyIds = new ArrayList<String>();
        if(All.equals("1")){
            if(!DB.ExeWithValue("select count(*) from ItemFull where Active=1 and PriceList_Id="+ PriceListId +" and SaleItem_Id<>0").equals("0")){
                Rec = DB.ExeQuery("select distinct SaleItem_Id,"+(AC.Lang==1?"Name":"NameLNG2")+","+(AC.Lang==1?"UnitName":"UnitNameLNG2")+",Tax_Id,Unit_Id,"+(AC.Lang==1?"TaxName":"TaxNameLNG2")+",Tax,Price"
                        +" from ItemFull where Active=1 and PriceList_Id="+ PriceListId +" and SaleItem_Id<>0").split(DB.S2);
                for(int i=0;i<Rec.length;i++){
                    if(!MyIds.contains(DB.GetF(Rec[i], "SaleItem_Id", AC.Lang))){
                        MyIds.add(DB.GetF(Rec[i], "SaleItem_Id", AC.Lang));
                        Ids += DB.GetF(Rec[i],"SaleItem_Id", AC.Lang)+DB.S1+DB.GetF(Rec[i],"Name", AC.Lang)+DB.S1
                                +DB.GetF(Rec[i],"UnitName", AC.Lang)+DB.S1
                                +"0"+DB.S1+"0"+DB.S1+"0"+DB.S1
                                +DB.GetF(Rec[i],"Tax_Id", AC.Lang)+DB.S1+DB.GetF(Rec[i],"Unit_Id", AC.Lang)+DB.S1
                                +DB.GetF(Rec[i],"TaxName", AC.Lang)+DB.S1+DB.GetF(Rec[i],"Tax", AC.Lang)+DB.S1
                                +DB.GetF(Rec[i],"Price", AC.Lang)+DB.S2;
                    }
                }
            }
        }
        else if(!Id.equals("0")){
            // Each branch counts first, so the record query runs only when at least one row
            // exists.
            if(!DB.ExeWithValue("select count(*) from ItemFull where Active=1 and PriceList_Id="+ PriceListId +" and SaleItem_Id<>0 and SaleItem_Id="+Id).equals("0")){
                Rec = DB.ExeQuery("select distinct SaleItem_Id,"+(AC.Lang==1?"Name":"NameLNG2")+","+(AC.Lang==1?"UnitName":"UnitNameLNG2")+",Tax_Id,Unit_Id,"+(AC.Lang==1?"TaxName":"TaxNameLNG2")+",Tax,Price"
                        +" from ItemFull where Active=1 and PriceList_Id="+ PriceListId +" and SaleItem_Id<>0 and SaleItem_Id="+Id).split(DB.S2);
                for(int i=0;i<Rec.length;i++){
                    if(!MyIds.contains(DB.GetF(Rec[i], "SaleItem_Id", AC.Lang))){
                        MyIds.add(DB.GetF(Rec[i], "SaleItem_Id", AC.Lang));
                        Ids += DB.GetF(Rec[i],"SaleItem_Id", AC.Lang)+DB.S1+DB.GetF(Rec[i],"Name", AC.Lang)+DB.S1
                                +DB.GetF(Rec[i],"UnitName", AC.Lang)+DB.S1
                                +"0"+DB.S1+"0"+DB.S1+"0"+DB.S1
                                +DB.GetF(Rec[i],"Tax_Id", AC.Lang)+DB.S1+DB.GetF(Rec[i],"Unit_Id", AC.Lang)+DB.S1
                                +DB.GetF(Rec[i],"TaxName", AC.Lang)+DB.S1+DB.GetF(Rec[i],"Tax", AC.Lang)+DB.S1
                                +DB.GetF(Rec[i],"Price", AC.Lang)+DB.S2;
                    }
                }
            }
        }
        else{
            // A group id of "0", or one with no SaleItemGroup row, makes the method return an
            // empty string.
            if(!GroupId.equals("0") && !DB.ExeWithValue("select count(Id) from SaleItemGroup where Id="+GroupId).equals("0")){
                Recs= DB.ExeQuery("select * from SaleItemGroup where Id="+GroupId).split(DB.S2)[0];
                if(DB.GetF(Recs,"AllSaleItem", AC.Lang).equals("1") && !DB.ExeWithValue("select count(*) from ItemFull where Active=1 and PriceList_Id="+ PriceListId +" and SaleItem_Id<>0").equals("0")){
                    Rec = DB.ExeQuery("select distinct SaleItem_Id,"+(AC.Lang==1?"Name":"NameLNG2")+","+(AC.Lang==1?"UnitName":"UnitNameLNG2")+",Tax_Id,Unit_Id,"+(AC.Lang==1?"TaxName":"TaxNameLNG2")+",Tax,Price"
                            +" from ItemFull where Active=1 and PriceList_Id="+ PriceListId +" and SaleItem_Id<>0").split(DB.S2);
                    for(int i=0;i<Rec.length;i++){
                        if(!MyIds.contains(DB.GetF(Rec[i], "SaleItem_Id", AC.Lang))){
                            MyIds.add(DB.GetF(Rec[i], "SaleItem_Id", AC.Lang));
                            Ids += DB.GetF(Rec[i],"SaleItem_Id", AC.Lang)+DB.S1+DB.GetF(Rec[i],"Name", AC.Lang)+DB.S1
                                    +DB.GetF(Rec[i],"UnitName", AC.Lang)+DB.S1
                                    +"0"+DB.S1+"0"+DB.S1+"0"+DB.S1
                                    +DB.GetF(Rec[i],"Tax_Id", AC.Lang)+DB.S1+DB.GetF(Rec[i],"Unit_Id", AC.Lang)+DB.S1
                                    +DB.GetF(Rec[i],"TaxName", AC.Lang)+DB.S1+DB.GetF(Rec[i],"Tax", AC.Lang)+DB.S1
                                    +DB.GetF(Rec[i],"Price", AC.Lang)+DB.S2;
                        }
                    }
                }
                if(!DB.GetF(Recs,"SaleItemIds", AC.Lang).equals("") && !DB.ExeWithValue("select count(*) from ItemFull where Active=1 and PriceList_Id="+ PriceListId +" and SaleItem_Id<>0 and SaleItem_Id in ("+DB.GetF(Recs,"SaleItemIds", AC.Lang)+")").equals("0")){
                    Rec = DB.ExeQuery("select distinct SaleItem_Id,"+(AC.Lang==1?"Name":"NameLNG2")+","+(AC.Lang==1?"UnitName":"UnitNameLNG2")+",Tax_Id,Unit_Id,"+(AC.Lang==1?"TaxName":"TaxNameLNG2")+",Tax,Price"
                            +" from ItemFull where Active=1 and PriceList_Id="+ PriceListId +" and SaleItem_Id<>0 and SaleItem_Id in ("+DB.GetF(Recs,"SaleItemIds", AC.Lang)+")").split(DB.S2);
                    for(int i=0;i<Rec.length;i++){
                        if(!MyIds.contains(DB.GetF(Rec[i], "SaleItem_Id", AC.Lang))){
                            MyIds.add(DB.GetF(Rec[i], "SaleItem_Id", AC.Lang));
                            Ids += DB.GetF(Rec[i],"SaleItem_Id", AC.Lang)+DB.S1+DB.GetF(Rec[i],"Name", AC.Lang)+DB.S1
                                    +DB.GetF(Rec[i],"UnitName", AC.Lang)+DB.S1
                                    +"0"+DB.S1+"0"+DB.S1+"0"+DB.S1
                                    +DB.GetF(Rec[i],"Tax_Id", AC.Lang)+DB.S1+DB.GetF(Rec[i],"Unit_Id", AC.Lang)+DB.S1
                                    +DB.GetF(Rec[i],"TaxName", AC.Lang)+DB.S1+DB.GetF(Rec[i],"Tax", AC.Lang)+DB.S1
                                    +DB.GetF(Rec[i],"Price", AC.Lang)+DB.S2;
                        }
                    }
                }
                if(!DB.GetF(Recs,"ClassIds", AC.Lang).equals("") && !DB.ExeWithValue("select count(*) from ItemFull where Active=1 and PriceList_Id="+ PriceListId +" and SaleItem_Id<>0 and SaleItemClass_Id in ("+DB.GetF(Recs,"ClassIds", AC.Lang)+")").equals("0")){
                    Rec = DB.ExeQuery("select distinct SaleItem_Id,"+(AC.Lang==1?"Name":"NameLNG2")+","+(AC.Lang==1?"UnitName":"UnitNameLNG2")+",Tax_Id,Unit_Id,"+(AC.Lang==1?"TaxName":"TaxNameLNG2")+",Tax,Price"
                            +" from ItemFull where Active=1 and PriceList_Id="+ PriceListId +" and SaleItem_Id<>0 and SaleItemClass_Id in ("+DB.GetF(Recs,"ClassIds", AC.Lang)+")").split(DB.S2);
                    for(int i=0;i<Rec.length;i++){
                        if(!MyIds.contains(DB.GetF(Rec[i], "SaleItem_Id", AC.Lang))){
                            MyIds.add(DB.GetF(Rec[i], "SaleItem_Id", AC.Lang));
                            Ids += DB.GetF(Rec[i],"SaleItem_Id", AC.Lang)+DB.S1+DB.GetF(Rec[i],"Name", AC.Lang)+DB.S1
                                    +DB.GetF(Rec[i],"UnitName", AC.Lang)+DB.S1
                                    +"0"+DB.S1+"0"+DB.S1+"0"+DB.S1
                                    +DB.GetF(Rec[i],"Tax_Id", AC.Lang)+DB.S1+DB.GetF(Rec[i],"Unit_Id", AC.Lang)+DB.S1
                                    +DB.GetF(Rec[i],"TaxName", AC.Lang)+DB.S1+DB.GetF(Rec[i],"Tax", AC.Lang)+DB.S1
                                    +DB.GetF(Rec[i],"Price", AC.Lang)+DB.S2;
                        }
                    }
                }
            }

        }
        return Ids;
    }

//******************************************************************************
//**************************************************
    public boolean AllowRep(String All, String Id, String GroupId)
    {
        // Decides whether a record applies to the logged-in representative, returning true at the
        // first rule that matches: the All flag, the exact representative id, or a group whose
        // AllRepresentative or AllType flag is set, whose RepresentativeIds include this
        // representative, or whose TypeIds include its RepType_Id. Anything else, including group
        // "0" or a missing group, gives false.
        boolean Result=false;
        if(All.equals("1"))
            return true;

        if(!Id.equals("0"))
        {
            if(Id.equals(AC.GetMValue("Id")))
                return true;
        }
        if(GroupId.equals("0"))
            return false;
        if(!DB.ExeWithValue("select count(Id) from RepresentativeGroup where Id="+GroupId).equals("0"))
        {
            String Rec=DB.ExeQuery("select * from RepresentativeGroup where Id="+GroupId).split(DB.S2)[0];

            if(DB.GetF(Rec,"AllRepresentative",AC.Lang).equals("1") || DB.GetF(Rec,"AllType",AC.Lang).equals("1"))
            {
                return true;
            }
            if(!DB.GetF(Rec,"RepresentativeIds",AC.Lang).equals(""))
            {
                // The list is split on commas only and compared as exact strings: with "3,7,12"
                // representative 7 matches, but "3, 7" holds " 7" and does not.
                String T[]=DB.GetF(Rec,"RepresentativeIds",AC.Lang).split(",");
                List<String> LT=new ArrayList<String>();
                List<String> TT=Arrays.asList(T);
                if(TT.contains(AC.GetMValue("Id")))
                {
                    return true;
                }
            }

            if(!DB.GetF(Rec,"TypeIds",AC.Lang).equals(""))
            {
                String T[]=DB.GetF(Rec,"TypeIds",AC.Lang).split(",");
                List<String> LT=new ArrayList<String>();
                List<String> TT=Arrays.asList(T);
                // Type matching reads RepType_Id from RecRep, so RecRep must be loaded before the
                // first call.
                if(TT.contains(DB.GetF(RecRep,"RepType_Id",AC.Lang)))
                {
                    return true;
                }
            }
        }
        return Result;
    }

//**************************************************
    public boolean AllowClient(String All, String Id, String GroupId)
    {
        // Same pattern for the visit's client: the All flag, the exact client id, a group with one
        // of its All flags set, or a group whose ClientIds, PriceIds, ClassIds, TypeIds,
        // GovernorateIds, CityIds or RegionIds contain the client's matching value. The checks run
        // in that order and the first match returns true.
        boolean Result=false;
        if(All.equals("1"))
            return true;

        if(!Id.equals("0"))
        {
            if(Id.equals(DB.GetF(RecClient,"Id",AC.Lang)))
                return true;
        }
        if(GroupId.equals("0"))
            return false;
        if(!DB.ExeWithValue("select count(Id) from ClientGroup where Id="+GroupId).equals("0"))
        {
            String Rec=DB.ExeQuery("select * from ClientGroup where Id="+GroupId).split(DB.S2)[0];

            // Any one of the group's seven All flags admits every client.
            if(DB.GetF(Rec,"AllClient",AC.Lang).equals("1") || DB.GetF(Rec,"AllPrice",AC.Lang).equals("1")
                    || DB.GetF(Rec,"AllClass",AC.Lang).equals("1") || DB.GetF(Rec,"AllType",AC.Lang).equals("1")
                    || DB.GetF(Rec,"AllGovernorate",AC.Lang).equals("1") || DB.GetF(Rec,"AllCity",AC.Lang).equals("1")
                    || DB.GetF(Rec,"AllRegion",AC.Lang).equals("1"))
            {
                return true;
            }
            if(!DB.GetF(Rec,"ClientIds",AC.Lang).equals(""))
            {
                String T[]=DB.GetF(Rec,"ClientIds",AC.Lang).split(",");
                List<String> LT=new ArrayList<String>();
                List<String> TT=Arrays.asList(T);
                if(TT.contains(DB.GetF(RecClient,"Id",AC.Lang)))
                {
                    return true;
                }
            }
            if(!DB.GetF(Rec,"PriceIds",AC.Lang).equals(""))
            {
                String T[]=DB.GetF(Rec,"PriceIds",AC.Lang).split(",");
                List<String> LT=new ArrayList<String>();
                List<String> TT=Arrays.asList(T);
                // PriceIds are compared with the client's own PriceList_Id, not with the price
                // list chosen for this sale.
                if(TT.contains(DB.GetF(RecClient,"PriceList_Id",AC.Lang)))
                {
                    return true;
                }
            }

            if(!DB.GetF(Rec,"ClassIds",AC.Lang).equals(""))
            {
                String T[]=DB.GetF(Rec,"ClassIds",AC.Lang).split(",");
                List<String> LT=new ArrayList<String>();
                List<String> TT=Arrays.asList(T);
                if(TT.contains(DB.GetF(RecClient,"ClientClass_Id",AC.Lang)))
                {
                    return true;
                }
            }

            if(!DB.GetF(Rec,"TypeIds",AC.Lang).equals(""))
            {
                String T[]=DB.GetF(Rec,"TypeIds",AC.Lang).split(",");
                List<String> LT=new ArrayList<String>();
                List<String> TT=Arrays.asList(T);
                if(TT.contains(DB.GetF(RecClient,"ClientType_Id",AC.Lang)))
                {
                    return true;
                }
            }

            //Get City
            String CityId=DB.ExeWithValue("select City_Id from Region where Id="+DB.GetF(RecClient,"Region_Id",AC.Lang));
            //Get Govern
            String GovernorateId=DB.ExeWithValue("select Governorate_Id from City where Id="+CityId);

            // The city comes from the client's Region row and the governorate from that City row,
            // one lookup each; both are fetched even when the group lists neither.
            if(!DB.GetF(Rec,"GovernorateIds",AC.Lang).equals(""))
            {
                String T[]=DB.GetF(Rec,"GovernorateIds",AC.Lang).split(",");
                List<String> LT=new ArrayList<String>();
                List<String> TT=Arrays.asList(T);
                if(TT.contains(GovernorateId))
                {
                    return true;
                }
            }

            if(!DB.GetF(Rec,"CityIds",AC.Lang).equals(""))
            {
                String T[]=DB.GetF(Rec,"CityIds",AC.Lang).split(",");
                List<String> LT=new ArrayList<String>();
                List<String> TT=Arrays.asList(T);
                if(TT.contains(CityId))
                {
                    return true;
                }
            }

            if(!DB.GetF(Rec,"RegionIds",AC.Lang).equals(""))
            {
                String T[]=DB.GetF(Rec,"RegionIds",AC.Lang).split(",");
                List<String> LT=new ArrayList<String>();
                List<String> TT=Arrays.asList(T);
                if(TT.contains(DB.GetF(RecClient,"Region_Id",AC.Lang)))
                {
                    return true;
                }
            }
        }
        return Result;
    }

    /**
     * Turns RItem into invoice lines for the chosen offer, discounting the paid records only. A
     * DiscountPercent gives the rate directly, with negatives taken as 0; a positive
     * DiscountValue, times the offer quantity, is converted into a rate over the paid records'
     * totals and replaces any percent. Free records keep price 0, so their totals are 0.
     */
    public void Add(Double OfferQuantity)
    {
        Double DisPer=0.0;
        if(!DB.GetF(RecOffer,"DiscountPercent",AC.Lang).equals("0"))
        {
            DisPer=DB.RM3(DB.GetF(RecOffer,"DiscountPercent",AC.Lang));
            if(DisPer<0)
                DisPer=0.0;
        }
        // Example: DiscountValue 5 and offer quantity 2 give Discount 10; paid records worth 200
        // before tax then give a rate of 5 when DiscountValueAfterTax is "0" and tax applies.
        if(!DB.GetF(RecOffer,"DiscountValue",AC.Lang).equals("0"))
        {
            if(DB.RM3(DB.GetF(RecOffer,"DiscountValue",AC.Lang))>0)
            {
                double AllTotal=0,AllTotalBefore=0;
                double Quantity=0;
                double Tax=0;
                double Price=0;
                double TotalBefore=0;
                double Total=0;

                // Only paid records (flag "1") feed the base amounts for the rate.
                for (int i = 0; i < RItem.size(); i++){
                    if(RItem.get(i).split(DB.S1)[11].equals("1"))
                    {
                        Quantity=DB.RQ3(RItem.get(i).split(DB.S1)[5]);
                        Tax=DB.RM3(RItem.get(i).split(DB.S1)[9]);
                        Price=DB.RM3(RItem.get(i).split(DB.S1)[10]);
                        TotalBefore=DB.RM1(Quantity*Price);
                        Total=DB.RM1(((Quantity*Price)*(1+(Tax/100))));//دائما يكون خاضع للضريبة في كل الاحوال

                        AllTotalBefore=DB.RM1(AllTotalBefore+TotalBefore);
                        AllTotal=DB.RM1(AllTotal+Total);
                    }
                }
                double Discount=DB.RM1(DB.RM3(DB.GetF(RecOffer,"DiscountValue",AC.Lang))*OfferQuantity);
                // With tax on and the visit not tax-free, DiscountValueAfterTax "0" measures
                // against the pre-tax base and any other value against the taxed base; otherwise
                // the pre-tax base is used.
                if(DB.Tax && AC.GetValue("Visit","SaleIsFreeTax").equals("false"))
                {
                    if(DB.GetF(RecOffer,"DiscountValueAfterTax",AC.Lang).equals("0"))
                    {
                        DisPer=(Discount/AllTotalBefore)*100;
                    }
                    else
                    {
                        DisPer=(Discount/AllTotal)*100;
                    }
                }
                else
                {
                    AllTotal=AllTotalBefore;
                    DisPer=(Discount/AllTotal)*100;
                }
            }
        }
//**************
        for (int i = 0; i < RItem.size(); i++){
            // Example: a paid price of 50 at rate 10 becomes 45, so 2 units give TotalBefore 90
            // and, at tax 15, Total 103.5, each through DB.RM1.
            double Quantity=0;
            double Tax=0;
            double Price=0;
            double TotalBefore=0;
            double Total=0;

            Quantity=DB.RQ3(RItem.get(i).split(DB.S1)[5]);
            Tax=DB.RM3(RItem.get(i).split(DB.S1)[9]);
            if(RItem.get(i).split(DB.S1)[11].equals("1"))
            {
                Price=DB.RM3(RItem.get(i).split(DB.S1)[10]);
                Price=DB.RM1(Price*(1-(DisPer/100)));
            }
            TotalBefore=DB.RM1(Quantity*Price);
            Total=DB.RM1(((Quantity*Price)*(1+(Tax/100))));//دائما يكون خاضع للضريبة في كل الاحوال

            LSTNo.add(RItem.get(i).split(DB.S1)[0]);
            // Offer lines show the offer name in parentheses before the item name and carry the
            // offer id, so a tap on any of them offers to delete the whole offer.
            LSTName.add("("+DB.GetF(RecOffer,"Name",AC.Lang)+") "+RItem.get(i).split(DB.S1)[1]);
            LSTPrice.add(String.valueOf(Price));
            LSTQuantity.add(String.valueOf(Quantity));
            // Bonus is "0.0", the same text Fill treats as no bonus, and the all-quantity equals
            // the quantity.
            LSTBouns.add("0.0");
            LSTTaxId.add(RItem.get(i).split(DB.S1)[6]);
            LSTUnitId.add(RItem.get(i).split(DB.S1)[7]);
            TaxName=RItem.get(i).split(DB.S1)[8];
            // An empty tax name is stored as "0", as SearchItem does.
            if(TaxName.equals(""))
                TaxName="0";
            LSTTaxName.add(TaxName);
            LSTTax.add(RItem.get(i).split(DB.S1)[9]);
            LSTUnit.add(RItem.get(i).split(DB.S1)[2]);
            LSTAllQuantity.add(String.valueOf(String.valueOf(Quantity)));
            LSTTotalBefore.add(String.valueOf(TotalBefore));
            LSTTotal.add(String.valueOf(Total));

            // The offer fields come from RecOffer, which must still be set when Add runs.
            LSTOfferId.add(DB.GetF(RecOffer,"Id",AC.Lang));
            LSTOfferName.add(DB.GetF(RecOffer,"Name",AC.Lang));
            LSTOfferQuantity.add(DB.GetF(RecOffer,"Quantity",AC.Lang));
            LSTOfferDesc.add(DB.GetF(RecOffer,"Description",AC.Lang));
        }
        Fill();
    }

//******************************************************************************
    public boolean HaveTotalDiscount(Double Total, Double TotalWithTax)
    {
        // Finds the first active TotalDiscount record that is in its date range, applies to this
        // representative and client, and whose MinValue the total reaches. It stores that record's
        // DiscountValue in DV, DiscountPercent in DP and the after-tax flag in DVAT, then returns
        // true. Records are read newest end date first, and the first expired one ends the search
        // with false.
        Date MyDate=new Date();
        if(!DB.ExeWithValue("select count(Id) from TotalDiscount where Active=1").equals("0"))
        {
            String RecOffers[]=DB.ExeQuery("select * from TotalDiscount where Active=1 order by EndDate desc").split(DB.S2);
            for(int i=0;i<RecOffers.length;i++)
            {
                //Check Date
                Date EndDate= DB.FormatDate5(DB.GetF(RecOffers[i],"EndDateYear",AC.Lang),
                        DB.GetF(RecOffers[i], "EndDateMonth", AC.Lang),
                        DB.GetF(RecOffers[i],"EndDateDay",AC.Lang),
                        "23",
                        "59",
                        "0",
                        "0");
                Date StartDate= DB.FormatDate5(DB.GetF(RecOffers[i],"StartDateYear",AC.Lang),
                        DB.GetF(RecOffers[i], "StartDateMonth", AC.Lang),
                        DB.GetF(RecOffers[i],"StartDateDay",AC.Lang),
                        "0",
                        "0",
                        "0",
                        "0");

                if(MyDate.getTime()>EndDate.getTime())
                    return false;
                // A record not yet started is skipped, since the current time must be strictly
                // past its start.
                if(MyDate.getTime()<=StartDate.getTime())
                    continue;

                if(!AllowRep(DB.GetF(RecOffers[i],"AllRepresentative",AC.Lang),DB.GetF(RecOffers[i],"Representative_Id",AC.Lang),DB.GetF(RecOffers[i],"RepresentativeGroup_Id",AC.Lang)))
                    continue;
                if(!AllowClient(DB.GetF(RecOffers[i],"AllClient",AC.Lang),DB.GetF(RecOffers[i],"Client_Id",AC.Lang),DB.GetF(RecOffers[i],"ClientGroup_Id",AC.Lang)))
                    continue;

                // With DB.Tax set, the minimum is checked against the taxed total unless
                // MinValueBeforeTax is "1". Example: MinValue 500, pre-tax 450 and taxed 517.5
                // qualify only without that flag.
                Double T=Total;
                if(DB.Tax)
                     T=TotalWithTax;

                if(DB.GetF(RecOffers[i],"MinValueBeforeTax",AC.Lang).equals("1"))
                    T=Total;
                if(T<DB.RM3(DB.GetF(RecOffers[i],"MinValue",AC.Lang)))
                     continue;

                DV=DB.RM3(DB.GetF(RecOffers[i],"DiscountValue",AC.Lang));
                DP=DB.RM3(DB.GetF(RecOffers[i],"DiscountPercent",AC.Lang));

                DVAT=false;
                if(DB.GetF(RecOffers[i],"DiscountValueAfterTax",AC.Lang).equals("1"))
                    DVAT=true;

                // Without tax, every value discount is marked as after-tax.
                if(!DB.Tax)
                    DVAT=true;
                return true;
            }
        }
        return false;
    }

//******************************************************************************
    public String AllSuspendedItem(String All, String Id, String GroupId)
    {
        // Returns the comma-joined ids of active priced items covered by a suspended-item record,
        // or an empty string when none. All "1" takes every item of PriceListId, a non-zero Id
        // takes that item, and a group uses the first criterion that is set, in the order
        // AllSaleItem flag, SaleItemIds, ClassIds, returning right after it, whereas AllSaleItem
        // combines them.
        String Ids="";
        List<String> MyIds=new ArrayList<String>();
        if(All.equals("1"))//الاصناف المسعرة الموجودة في جدول الاصناف
        {
            if(!DB.ExeWithValue("select count(*) from ItemFull where Active=1 and PriceList_Id="+PriceListId+" and SaleItem_Id<>0").equals("0"))
            {
                String Rec[]=DB.ExeQuery("select distinct SaleItem_Id from ItemFull where Active=1 and PriceList_Id="+PriceListId+" and SaleItem_Id<>0").split(DB.S2);
                for(int i=0;i<Rec.length;i++)
                {
                    if(!MyIds.contains(DB.GetF(Rec[i],"SaleItem_Id",AC.Lang)))
                    {
                        MyIds.add(DB.GetF(Rec[i],"SaleItem_Id",AC.Lang));
                        Ids=Ids+DB.GetF(Rec[i],"SaleItem_Id",AC.Lang)+",";
                    }
                }
            }
            // Example: ids 3 and 7 build "3,7," and the trailing comma is cut to give "3,7".
            if(!Ids.equals(""))
                Ids=Ids.substring(0,Ids.length()-1);
        }
        else
        {
            if(!Id.equals("0"))
            {
                if(!DB.ExeWithValue("select count(*) from ItemFull where Active=1 and PriceList_Id="+PriceListId+" and SaleItem_Id<>0 and SaleItem_Id="+Id).equals("0"))
                {
                    String Rec[]=DB.ExeQuery("select distinct SaleItem_Id from ItemFull where Active=1 and PriceList_Id="+PriceListId+" and SaleItem_Id<>0 and SaleItem_Id="+Id).split(DB.S2);
                    for(int i=0;i<Rec.length;i++)
                    {
                        if(!MyIds.contains(DB.GetF(Rec[i],"SaleItem_Id",AC.Lang)))
                        {
                            MyIds.add(DB.GetF(Rec[i],"SaleItem_Id",AC.Lang));
                            Ids=Ids+DB.GetF(Rec[i],"SaleItem_Id",AC.Lang)+",";
                        }
                    }
                }

                if(!Ids.equals(""))
                    Ids=Ids.substring(0,Ids.length()-1);
            }
            else
            {
                if(!GroupId.equals("0"))
                {
                    if(!DB.ExeWithValue("select count(Id) from SaleItemGroup where Id="+GroupId).equals("0"))
                    {
                        String Rec=DB.ExeQuery("select * from SaleItemGroup where Id="+GroupId).split(DB.S2)[0];

                        if(DB.GetF(Rec,"AllSaleItem",AC.Lang).equals("1"))//الاصناف المسعرة الموجودة في جدول الاصناف
                        {
                            if(!DB.ExeWithValue("select count(*) from ItemFull where Active=1 and PriceList_Id="+PriceListId+" and SaleItem_Id<>0").equals("0"))
                            {
                                String Rec2[]=DB.ExeQuery("select distinct SaleItem_Id from ItemFull where Active=1 and PriceList_Id="+PriceListId+" and SaleItem_Id<>0").split(DB.S2);
                                for(int i=0;i<Rec2.length;i++)
                                {
                                    if(!MyIds.contains(DB.GetF(Rec2[i],"SaleItem_Id",AC.Lang)))
                                    {
                                        MyIds.add(DB.GetF(Rec2[i],"SaleItem_Id",AC.Lang));
                                        Ids=Ids+DB.GetF(Rec2[i],"SaleItem_Id",AC.Lang)+",";
                                    }
                                }
                            }
                            if(!Ids.equals(""))
                                Ids=Ids.substring(0,Ids.length()-1);
                            return Ids;
                        }
                        if(!DB.GetF(Rec,"SaleItemIds",AC.Lang).equals(""))
                        {
                            if(!DB.ExeWithValue("select count(*) from ItemFull where Active=1 and PriceList_Id="+PriceListId+" and SaleItem_Id<>0 and SaleItem_Id in ("+DB.GetF(Rec,"SaleItemIds",AC.Lang)+")").equals("0"))
                            {
                                String Rec2[]=DB.ExeQuery("select distinct SaleItem_Id from ItemFull where Active=1 and PriceList_Id="+PriceListId+" and SaleItem_Id<>0 and SaleItem_Id in ("+DB.GetF(Rec,"SaleItemIds",AC.Lang)+")").split(DB.S2);
                                for(int i=0;i<Rec2.length;i++)
                                {
                                    if(!MyIds.contains(DB.GetF(Rec2[i],"SaleItem_Id",AC.Lang)))
                                    {
                                        MyIds.add(DB.GetF(Rec2[i],"SaleItem_Id",AC.Lang));
                                        Ids=Ids+DB.GetF(Rec2[i],"SaleItem_Id",AC.Lang)+",";
                                    }
                                }
                            }
                            if(!Ids.equals(""))
                                Ids=Ids.substring(0,Ids.length()-1);
                            return Ids;
                        }
                        if(!DB.GetF(Rec,"ClassIds",AC.Lang).equals(""))
                        {
                            if(!DB.ExeWithValue("select count(*) from ItemFull where Active=1 and PriceList_Id="+PriceListId+" and SaleItem_Id<>0 and SaleItemClass_Id in ("+DB.GetF(Rec,"ClassIds",AC.Lang)+")").equals("0"))
                            {
                                String Rec3[]=DB.ExeQuery("select distinct SaleItem_Id from ItemFull where Active=1 and PriceList_Id="+PriceListId+" and SaleItem_Id<>0 and SaleItemClass_Id in ("+DB.GetF(Rec,"ClassIds",AC.Lang)+")").split(DB.S2);
                                for(int i=0;i<Rec3.length;i++)
                                {
                                    if(!MyIds.contains(DB.GetF(Rec3[i],"SaleItem_Id",AC.Lang)))
                                    {
                                        MyIds.add(DB.GetF(Rec3[i],"SaleItem_Id",AC.Lang));
                                        Ids=Ids+DB.GetF(Rec3[i],"SaleItem_Id",AC.Lang)+",";
                                    }
                                }
                            }
                            if(!Ids.equals(""))
                                Ids=Ids.substring(0,Ids.length()-1);
                            return Ids;
                        }
                    }
                    if(!Ids.equals(""))
                        Ids=Ids.substring(0,Ids.length()-1);
                    return Ids;
                }
            }
        }
        return Ids;
    }

//******************************************************************************
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // AC.ChangeLang runs first, for every request code and result.
        AC.ChangeLang();

        if (requestCode == 20)
        {
            if (resultCode == Activity.RESULT_OK)
            {
                // Only a digits-only scan is looked up. It is matched against Barcode among
                // active, non-suspended items of the price list, or within PricesIds under "-1".
                String contents = data.getStringExtra("SCAN_RESULT");
                contents = DB.CleanData(contents);
                boolean isNumeric =  TextUtils.isDigitsOnly(contents);
                if (isNumeric)
                {
                    String Count;
//************************************************************
                    String PSql="select count(SaleItem_Id) from ItemFull where Active=1 and PriceList_Id="+PriceListId+" and SaleItem_Id<>0 and SaleItem_Id not in ("+RecSuspendedItem+") and Barcode='"+contents+"'";
                    if(PriceListId.equals("-1"))
                        PSql="select count(SaleItem_Id) from ItemFull where Active=1 and SaleItem_Id<>0 and SaleItem_Id in ("+PricesIds+") and SaleItem_Id not in ("+RecSuspendedItem+") and Barcode='"+contents+"'";

                    if(!DB.ExeWithValue(PSql).equals("0"))
                    {
                        PSql="select distinct SaleItem_Id from ItemFull where Active=1 and PriceList_Id="+PriceListId+" and SaleItem_Id<>0 and SaleItem_Id not in ("+RecSuspendedItem+") and Barcode='"+contents+"'";
                        if(PriceListId.equals("-1"))
                            PSql="select distinct SaleItem_Id from ItemFull where Active=1 and SaleItem_Id<>0 and SaleItem_Id in ("+PricesIds+") and SaleItem_Id not in ("+RecSuspendedItem+") and Barcode='"+contents+"'";

                        // When several items share the barcode, the first SaleItem_Id returned is
                        // used.
                        Count=DB.ExeQuery(PSql).split(DB.S2)[0];
                        Count=DB.GetF(Count,"SaleItem_Id",AC.Lang);
                        // SearchItem with true looks the item up by this id instead of by the
                        // search field.
                        SearchItem(true,Count);
                    }
                }
            }
        }
    }

	// Looks up the item (by scan id, name, id or code), then shows a dialog to pick unit, price and quantities and add the line
	public void SearchItem(boolean IsScan,String Id){
		// The class filter applies to typed searches; the scan query does not use it.
		String ClassId = Class.get(COMClass.getSelectedItemPosition());
		String SQL,Res;
		if(IsScan) {
			SQL = "select * from ItemFull where Active=1 and PriceList_Id="+PriceListId+" and SaleItem_Id<>0 and SaleItem_Id='"+DB.CleanData(Id)+"'";
			if(PriceListId.equals("-1")) 
				SQL = "select * from ItemFull where Active=1 and SaleItem_Id<>0 and SaleItem_Id in ("+PricesIds+") and SaleItem_Id='"+DB.CleanData(Id)+"'";
		}
		else if(SType.get(COMSType.getSelectedItemPosition()).equals("0") ) {
			// Typed searches match the whole field text exactly: against the name column for the
			// language, the item id, or SaleItemCode, depending on the selected mode.
			SQL = "select * from ItemFull where ("+ClassId+"=0 or SaleItemClass_Id="+ClassId+") and Active=1 and PriceList_Id="+PriceListId+" and SaleItem_Id<>0 and "+(AC.Lang==1 ? "Name" : "NameLNG2")+"='"+DB.CleanData(ATXTItem.getText().toString())+"'";
			if(PriceListId.equals("-1")) 
				SQL = "select * from ItemFull where ("+ClassId+"=0 or SaleItemClass_Id="+ClassId+") and Active=1 and SaleItem_Id<>0 and SaleItem_Id in ("+PricesIds+")  and "+(AC.Lang==1 ? "Name" : "NameLNG2")+"='"+DB.CleanData(ATXTItem.getText().toString())+"'";

		}
		else if(SType.get(COMSType.getSelectedItemPosition()).equals("1") ) {
			SQL = "select * from ItemFull where ("+ClassId+"=0 or SaleItemClass_Id="+ClassId+") and Active=1 and PriceList_Id="+PriceListId+" and SaleItem_Id<>0 and SaleItem_Id='"+DB.CleanData(ATXTItem.getText().toString())+"'";
			if(PriceListId.equals("-1")) 
				SQL = "select * from ItemFull where ("+ClassId+"=0 or SaleItemClass_Id="+ClassId+") and Active=1 and SaleItem_Id<>0 and SaleItem_Id in ("+PricesIds+")  and SaleItem_Id='"+DB.CleanData(ATXTItem.getText().toString())+"'";
		}
		else 
		{
			SQL = "select * from ItemFull where ("+ClassId+"=0 or SaleItemClass_Id="+ClassId+") and Active=1 and PriceList_Id="+PriceListId+" and SaleItem_Id<>0 and SaleItemCode='"+DB.CleanData(ATXTItem.getText().toString())+"'";
			if(PriceListId.equals("-1")) 
				SQL = "select * from ItemFull where ("+ClassId+"=0 or SaleItemClass_Id="+ClassId+") and Active=1 and SaleItem_Id<>0 and SaleItem_Id in ("+PricesIds+")  and SaleItemCode='"+DB.CleanData(ATXTItem.getText().toString())+"'";
		}
		// Each record becomes one entry of the unit spinner; the first record sets the starting
		// values.
		final String[] RecSaleItem = (DB.ExeQuery(SQL)).split(DB.S2);
		// The query above was built from the field text first; only then is the text set back to
		// whichever of Search1 and Search2 is older, the text before the latest change, which
		// after a pick is what was typed before the suggestion replaced it.
		if(D1.getTime()<=D2.getTime()) Res=Search1;else Res=Search2;
		ATXTItem.setText(Res);
		LayoutInflater layoutInflater = LayoutInflater.from(AC);
		View promptView = layoutInflater.inflate(R.layout.dialogsaleitem, null);
		if (AC.Lang ==2 )promptView = layoutInflater.inflate(R.layout.dialogsaleitem_en, null); 
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AC);
		alertDialogBuilder.setView(promptView);
		final TextView LBLQuantity = (TextView)promptView.findViewById(R.id.LBLQuantity);
		final TextView LBLQuantity2 = (TextView)promptView.findViewById(R.id.LBLQuantity2);
		final TextView LBLRQuantity = (TextView)promptView.findViewById(R.id.LBLRQuantity);
		final TextView LBLRQuantity2 = (TextView)promptView.findViewById(R.id.LBLRQuantity2);
		final TextView LBLReturnQuantity = (TextView)promptView.findViewById(R.id.LBLReturnQuantity);
		final TextView LBLReturnQuantity2 = (TextView)promptView.findViewById(R.id.LBLReturnQuantity2);		
		final TextView LBLTax = (TextView)promptView.findViewById(R.id.LBLTax);

		TextView LBLBouns = (TextView)promptView.findViewById(R.id.LBLBouns);
		final Spinner COMUnit = (Spinner)promptView.findViewById(R.id.COMUnit);
		final LinearLayout LAYDesc = (LinearLayout)promptView.findViewById(R.id.LAYDesc);
		final TextView LBLDesc = (TextView)promptView.findViewById(R.id.LBLDesc);
		final EditText TXTQuantity = (EditText)promptView.findViewById(R.id.TXTQuantity);
		final EditText TXTBouns = (EditText)promptView.findViewById(R.id.TXTBouns);

		final TextView LBLPrice = (TextView)promptView.findViewById(R.id.LBLPrice);
		final TextView LBLPrice2 = (TextView)promptView.findViewById(R.id.LBLPrice2);
		final EditText TXTPrice = (EditText)promptView.findViewById(R.id.TXTPrice);
		LinearLayout LAYTax = (LinearLayout)promptView.findViewById(R.id.LAYTax);
		LinearLayout LAYPrice2 = (LinearLayout)promptView.findViewById(R.id.LAYPrice2);

		// These fields start from the first record, and the Add handler appends whatever they hold
		// when it runs.
		SaleItemId = DB.GetF(RecSaleItem[0],"SaleItem_Id",AC.Lang);
		SaleItemName = DB.GetF(RecSaleItem[0],"Name",AC.Lang);
		TaxId = DB.GetF(RecSaleItem[0],"Tax_Id",AC.Lang);
		UnitId = DB.GetF(RecSaleItem[0],"Unit_Id",AC.Lang);
		TaxName = DB.GetF(RecSaleItem[0],"TaxName",AC.Lang);
		Tax= DB.GetF(RecSaleItem[0],"Tax",AC.Lang);
		UnitName = DB.GetF(RecSaleItem[0],"UnitName",AC.Lang);
		if (DB.GetF(RecSaleItem[0],"Description",AC.Lang).trim().equals("")) LAYDesc.setVisibility(View.GONE);
		else LBLDesc.setText(DB.GetF(RecSaleItem[0],"Description",AC.Lang));
		LBLPrice.setText(DB.GetF(RecSaleItem[0],"Price",AC.Lang));
		LBLPrice2.setText(DB.RM2(DB.RM3(DB.GetF(RecSaleItem[0],"Price",AC.Lang)) *(1+(DB.RM3(DB.GetF(RecSaleItem[0],"Tax",AC.Lang))/100))));
		// Unlike the edit dialog, the editable price starts from the catalog price.
		TXTPrice.setText(DB.GetF(RecSaleItem[0],"Price",AC.Lang));
		LBLTax.setText(DB.GetF(RecSaleItem[0],"Tax",AC.Lang)+"%");
		LBLQuantity.setText("0");
		LBLRQuantity.setText("0");
		LBLReturnQuantity.setText("0");
		// Stock labels stay 0 unless WarehouseItem holds a quantity for this representative and
		// item.
		String count = DB.ExeWithValue("select count(Quantity) from WarehouseItem where Representative_Id="+AC.GetMValue("Id")+" and SaleItem_Id="+DB.GetF(RecSaleItem[0],"SaleItem_Id",AC.Lang)) ;
		if(!count.equals("0")){
			LBLQuantity.setText(DB.ExeWithValue("select Quantity from WarehouseItem where Representative_Id="+AC.GetMValue("Id")+" and SaleItem_Id="+DB.GetF(RecSaleItem[0],"SaleItem_Id",AC.Lang)));
			LBLRQuantity.setText(DB.ExeWithValue("select Reserved from WarehouseItem where Representative_Id="+AC.GetMValue("Id")+" and SaleItem_Id="+DB.GetF(RecSaleItem[0],"SaleItem_Id",AC.Lang)));
			LBLReturnQuantity.setText(DB.ExeWithValue("select Returned from WarehouseItem where Representative_Id="+AC.GetMValue("Id")+" and SaleItem_Id="+DB.GetF(RecSaleItem[0],"SaleItem_Id",AC.Lang)));

		} 
		if (DB.GetF(RecRep,"ChangePrice",AC.Lang).equals("1")) LBLPrice.setVisibility(View.GONE);
		else 
			TXTPrice.setVisibility(View.GONE);	
		if (DB.GetF(RecRep,"AllowBouns",AC.Lang).equals("0")) {TXTBouns.setVisibility(View.GONE);LBLBouns.setVisibility(View.GONE);}
		if (DB.Tax==false || SaleIsFreeTax) {LAYTax.setVisibility(View.GONE);LAYPrice2.setVisibility(View.GONE);}
		List<String> list = new ArrayList<String>();
		// Unit is rebuilt for this dialog, one SaleItem_Id per spinner entry.
		Unit = new ArrayList<String>();
		for (int i = 0; i < RecSaleItem.length; i++) {
			list.add(DB.GetF(RecSaleItem[i],"UnitName",AC.Lang));
			Unit.add(DB.GetF(RecSaleItem[i],"SaleItem_Id",AC.Lang));
		}
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(AC, android.R.layout.simple_spinner_item, list);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		COMUnit.setAdapter(dataAdapter);
		COMUnit.setSelection(0);
		// Choosing a unit copies the matching record's price into whichever price view is shown
		// and rewrites the current item fields and the stock labels. Each record whose SaleItem_Id
		// equals the one stored for that position is applied in turn, so the last such record's
		// values remain.
		COMUnit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
			for (int z = 0; z < RecSaleItem.length; z++) {
				if (Unit.get(COMUnit.getSelectedItemPosition()).equals(DB.GetF(RecSaleItem[z],"SaleItem_Id",AC.Lang))) {
					if (LBLPrice.isShown()) LBLPrice.setText(DB.GetF(RecSaleItem[z],"Price",AC.Lang));
					else TXTPrice.setText(DB.GetF(RecSaleItem[z],"Price",AC.Lang));
					SaleItemId =DB.GetF(RecSaleItem[z],"SaleItem_Id",AC.Lang);
					SaleItemName = DB.GetF(RecSaleItem[z],"Name",AC.Lang);
					TaxId = DB.GetF(RecSaleItem[z],"Tax_Id",AC.Lang);
					UnitId = DB.GetF(RecSaleItem[z],"Unit_Id",AC.Lang);
					TaxName = DB.GetF(RecSaleItem[z],"TaxName",AC.Lang);
					Tax = DB.GetF(RecSaleItem[z],"Tax",AC.Lang);
					UnitName = DB.GetF(RecSaleItem[z],"UnitName",AC.Lang);
					LBLTax.setText(DB.GetF(RecSaleItem[z],"Tax",AC.Lang)+"%");
					LBLQuantity.setText("0");
					LBLRQuantity.setText("0");
					LBLReturnQuantity.setText("0");
					String count = DB.ExeWithValue("select count(Quantity) from WarehouseItem where Representative_Id="+AC.GetMValue("Id")+" and SaleItem_Id="+DB.GetF(RecSaleItem[z],"SaleItem_Id",AC.Lang)) ;
					if(!count.equals("0")){
						LBLQuantity.setText(DB.ExeWithValue("select Quantity from WarehouseItem where Representative_Id="+AC.GetMValue("Id")+" and SaleItem_Id="+DB.GetF(RecSaleItem[z],"SaleItem_Id",AC.Lang)));
						LBLRQuantity.setText(DB.ExeWithValue("select Reserved from WarehouseItem where Representative_Id="+AC.GetMValue("Id")+" and SaleItem_Id="+DB.GetF(RecSaleItem[z],"SaleItem_Id",AC.Lang)));
						LBLReturnQuantity.setText(DB.ExeWithValue("select Returned from WarehouseItem where Representative_Id="+AC.GetMValue("Id")+" and SaleItem_Id="+DB.GetF(RecSaleItem[z],"SaleItem_Id",AC.Lang)));
					} 
				}
			}
		}
		@Override
		public void onNothingSelected(AdapterView<?> arg0) {}
		});
		alertDialogBuilder
		.setCancelable(false)
		.setTitle(DB.GetF(RecSaleItem[0],"Name",AC.Lang))
		.setNegativeButton(getString(R.string.Add),new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int id) {}
		})
		.setPositiveButton(getString(R.string.Cancel),new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int id) {
		}
		});
		final AlertDialog alertD = alertDialogBuilder.create();
		alertD.show();
		// The "Add" button validates before closing, so its click is handled here instead of through the builder
		Button b = alertD.getButton(DialogInterface.BUTTON_NEGATIVE);
		b.setOnClickListener(new View.OnClickListener(){@Override
		public void onClick(View v) {
			
			// An item already present as a single-item line is refused; the same item inside an
			// offer does not count.
			for (int z = 0; z < LSTNo.size(); z++) {
				if(LSTNo.get(z).equals(SaleItemId) && LSTOfferId.get(z).equals("0") ){
					AC.Msgbox(getString(R.string.This_Item_Is_Previuosly_Added),"");
					return;
				}
			}
			if(TXTPrice.isShown()==true && !DB.WType(DB.CleanData(TXTPrice.getText().toString())).equals("1")) {
				AC.Msgbox(getString(R.string.Please_Enter_Price),"");
				return;
			}
			else {
				// Same checks, in the same order, as the edit dialog in the list click handler.
				if(TXTBouns.isShown()==true){
					if(DB.WType(DB.CleanData(TXTQuantity.getText().toString())).equals("3") || DB.WType(DB.CleanData(TXTQuantity.getText().toString())).equals("-1")) {
						AC.Msgbox(getString(R.string.Please_Enter_Quantity),"");
						return;
					}
					else if(!DB.WType(DB.CleanData(TXTQuantity.getText().toString())).equals("1") && DB.CleanData(TXTBouns.getText().toString()).equals("")) {
						AC.Msgbox(getString(R.string.Please_Enter_Quantity),"");
						return;
					}
					else if(DB.WType(DB.CleanData(TXTBouns.getText().toString())).equals("3") || DB.WType(DB.CleanData(TXTBouns.getText().toString())).equals("-1")) {
						AC.Msgbox(getString(R.string.Please_Enter_Bonus),"");
						return;
					}
					else if(!DB.WType(DB.CleanData(TXTBouns.getText().toString())).equals("1") && DB.CleanData(TXTQuantity.getText().toString()).equals("")) {
						AC.Msgbox(getString(R.string.Please_Enter_Quantity),"");
						return;
					}
					else if(DB.CleanData(TXTQuantity.getText().toString()).equals("") && DB.CleanData(TXTBouns.getText().toString()).equals("")) {
						AC.Msgbox(getString(R.string.Please_Enter_Quantity),"");
						return;
					}
					else if(DB.WType(DB.CleanData(TXTBouns.getText().toString())).equals("0") && DB.WType(DB.CleanData(TXTQuantity.getText().toString())).equals("0")) {
						AC.Msgbox(getString(R.string.Please_Enter_Quantity),"");
						return;
					}
				}
				else if(!DB.WType(DB.CleanData(TXTQuantity.getText().toString())).equals("1")) {
					AC.Msgbox(getString(R.string.Please_Enter_Quantity),"");
					return;
				}
				
				Double Quantity =0.0,Bouns=0.0,Price=0.0,AllQuantity=0.0,TotalBefore=0.0,Total=0.0;
				if(TXTPrice.isShown()==true){
					Price = DB.RM3(DB.CleanData(TXTPrice.getText().toString()));
				}
				else Price = DB.RM3(LBLPrice.getText().toString().trim());
				
				if(TXTBouns.isShown()==true){
					if (!DB.CleanData(TXTQuantity.getText().toString()).equals("")) Quantity = DB.RQ3(DB.CleanData(TXTQuantity.getText().toString()));
					else Quantity =0.0;
					if (!DB.CleanData(TXTBouns.getText().toString()).equals("")) Bouns = DB.RQ3(DB.CleanData(TXTBouns.getText().toString()));
					else Bouns =0.0;
				}
				else Quantity = DB.RQ3(DB.CleanData(TXTQuantity.getText().toString()));
				Price= DB.RM1(Price) ;
				Quantity= DB.RQ1(Quantity) ;
				Bouns = DB.RQ1(Bouns);
				// Example: quantity 10 and bonus 2 give AllQuantity 12 for the stock check; at
				// price 5 and tax 15, TotalBefore is 50 and Total 57.5.
				AllQuantity = DB.RQ1(Quantity+Bouns);
				
				// Unlike the edit path, this check passes false and 0 for the flag and the row
				// index.
				String Summary =AC.CheckWharehouse(new ArrayList<String>(), AC.GetMValue("Id"), SaleItemId, SaleItemName, UnitName, DB.RQ2(AllQuantity), false, 0, false, 0, false);
				if(!Summary.equals("")) AC.Msgbox(getString(R.string.The_Folowing_Visit_Quantities_Are_Not_Available_In_The_Warehouse)+Summary,"");
				else {
					TotalBefore = DB.RM1(Quantity*Price);
					Total = DB.RM1(Quantity*Price*(1+(DB.RM3(Tax)/100)));
					
					// Appends one entry to each per-line list, with the offer fields set to "0" to
					// mark a single-item line.
					LSTNo.add(SaleItemId);
					LSTName.add(SaleItemName);
					LSTPrice.add(String.valueOf(Price));
					LSTQuantity.add(String.valueOf(Quantity));
					LSTBouns.add(String.valueOf(Bouns));
					LSTTaxId.add(TaxId);
					LSTUnitId.add(UnitId);
					// An empty tax name is stored as "0"; TaxName is a field, so the change
					// persists after this dialog.
					if (TaxName.equals("")) TaxName="0";
					LSTTaxName.add(TaxName);
					LSTTax.add(Tax);
					LSTUnit.add(UnitName);
					LSTAllQuantity.add(String.valueOf(AllQuantity));
					LSTTotalBefore.add(String.valueOf(TotalBefore));
					LSTTotal.add(String.valueOf(Total));
					LSTOfferId.add("0");
					LSTOfferName.add("0");
					LSTOfferQuantity.add("0");
					LSTOfferDesc.add("0");
					Fill();
					alertD.dismiss();
				}
			}
		}
	});
}

	/**
	 * Takes the last-price data: field 1, after splitting on DB.S1, holds DB.S2-separated records,
	 * each split on DB.S3 into id and price. The ids become PricesIds for the "-1" queries; empty
	 * data switches PriceListId to "0" instead. Example: records 5 S3 12.5 and 9 S3 4 give
	 * PricesIds "5,9". Then the suggestions are rebuilt and a success message is shown.
	 */
	public void Fill2(String Data) {
		PricesIds = "";
		String Ar = Data.split(DB.S1)[1];
		if (!Ar.trim().equals("")) {
			String[] Arr = Ar.split(DB.S2);

			// clone only sizes the arrays; the loop overwrites every slot.
			Prices = Arr.clone();
			PricesId = Arr.clone();

			for (int i = 0; i < Arr.length; i++) {
				Prices[i] = Arr[i].split(DB.S3)[1];
				PricesId[i] = Arr[i].split(DB.S3)[0];
				PricesIds += PricesId[i] + ",";
			}
			// Cuts the trailing comma left by the loop.
			PricesIds = PricesIds.substring(0, PricesIds.length() - 1);
		} else
			PriceListId = "0";
		FillItem();

		AC.Msgbox(getString(R.string.Last_Prices_Updated_Successfully), "");

	}

	/**
	 * Rebuilds the ATXTItem suggestions: the distinct, sorted values of the search mode's field
	 * among active items of the chosen class and price list that are not suspended. The adapter is
	 * cleared first, so a search with no qualifying item leaves no stale suggestions.
	 */
	public void FillItem() {
		ATXTItem.setAdapter(null);
		String PSql, Field;
		String ClassId = Class.get(COMClass.getSelectedItemPosition());

		// A price list id of -1 limits the items to the ids in PricesIds
		PSql = "select count(*) from ItemFull where (" + ClassId + "=0 or SaleItemClass_Id=" + ClassId + ") and Active=1 and PriceList_Id=" + PriceListId + " and SaleItem_Id<>0" + " and SaleItem_Id not in (" + RecSuspendedItem + ")";
		if (PriceListId.equals("-1"))
			PSql = "select count(*) from ItemFull where (" + ClassId + "=0 or SaleItemClass_Id=" + ClassId + ") and Active=1 and SaleItem_Id<>0 and SaleItem_Id in (" + PricesIds + ")" + " and SaleItem_Id not in (" + RecSuspendedItem + ")";
		// Counting first skips the list query when no item qualifies.
		if (!DB.ExeWithValue(PSql).equals("0")) {
			// Name or NameLNG2 by language for mode "0", SaleItem_Id for "1", SaleItemCode
			// otherwise.
			if (SType.get(COMSType.getSelectedItemPosition()).equals("0"))
				Field = (AC.Lang == 1) ? "Name" : "NameLNG2";
			else if (SType.get(COMSType.getSelectedItemPosition()).equals("1"))
				Field = "SaleItem_Id";
			else
				Field = "SaleItemCode";

			List<String> list1 = new ArrayList<String>();
			PSql = "select distinct " + Field + " from ItemFull where (" + ClassId + "=0 or SaleItemClass_Id=" + ClassId + ") and Active=1 and PriceList_Id=" + PriceListId + " and SaleItem_Id<>0" + " and SaleItem_Id not in (" + RecSuspendedItem + ") order by " + Field;
			if (PriceListId.equals("-1"))
				PSql = "select distinct " + Field + " from ItemFull where (" + ClassId + "=0 or SaleItemClass_Id=" + ClassId + ") and Active=1 and SaleItem_Id<>0 and SaleItem_Id in (" + PricesIds + ")" + " and SaleItem_Id not in (" + RecSuspendedItem + ") order by " + Field;

			String[] RecSaleItems = DB.ExeQuery(PSql).split(DB.S2);
			for (int i = 0; i < RecSaleItems.length; i++) {
				list1.add(DB.GetF(RecSaleItems[i], Field, AC.Lang));
			}
			ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(AC, android.R.layout.simple_spinner_item, list1);
			dataAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			ATXTItem.setAdapter(dataAdapter1);

		}

	}
}
