/*
 * Order-entry screen: it loads the current visit's client and cart from AC's values in the "Visit"
 * section, lets the user add, edit or delete item lines and set a whole-order discount, and then
 * either posts the order or prints a preview. The cart is held in nine parallel string lists that
 * share one index; Fill first calls Save, which joins those lists into DB.S1-separated strings,
 * writes them back to the Visit values and recomputes the total, discount and net labels, and then
 * Fill redraws the table from the lists. Item dialogs check stock through CheckWharehouse, which
 * adds up the stored quantities per item and compares each sum with its WarehouseItem row; credit
 * orders must also pass CheckLimitSale. Posting builds one SQL batch (stock decrease, optional
 * client-balance increase, SaleMaster and SaleDetail inserts), sends a delimited record through
 * AC.WriteData, and runs the batch only when that call returns a nonzero id.
 */
package midelix.mkarmsoft.testsmallmultirep;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class NK1 extends Fragment {

    Button BTNSearchClient,BTNAddItem,BTNPost,BTNPrint,BTNNew,BTNDiscount;
    TextView LBLName,LBLT1,LBLT2,LBLT3,LBLT4;
    /**
     * The host activity: every Visit/Main value, dialog, message box and navigation call goes
     * through it. onCreateView assigns it again from getActivity() before any of it is used.
     */
    NK0 AC = (NK0)getActivity();
    TableLayout TBL1;
    /**
     * TheName is the item name SearchItem looks up. RecRep and RecClient each hold one delimited
     * record, the logged-in representative and the visit's client, and DB.GetF reads their fields
     * by column name.
     */
    String TheName="",RecRep="",RecClient="";
    RadioGroup RDG1;
    RadioButton RDB1,RDB2;

    /**
     * SaleItem_Id of each unit row shown in the unit spinner, in the same order as the spinner
     * entries. The item dialogs fill it, and the spinner listener uses the selected position to
     * find the matching ItemFull row.
     */
    List <String> Unit = new ArrayList<String>();
    /**
     * Cart lines, one per list, all kept in the same order: index i in every list describes the
     * same line. Every add, set or remove must touch all nine lists, or Save would write
     * misaligned Visit strings and the next restore would pair the wrong prices, quantities and
     * names.
     */
    List <String> LSTNo = new ArrayList<String>();
    List <String> LSTPrice = new ArrayList<String>();
    List <String> LSTQuantity = new ArrayList<String>();
    List <String> LSTBouns = new ArrayList<String>();
    List <String> LSTName = new ArrayList<String>();
    List <String> LSTUnit = new ArrayList<String>();
    List <String> LSTUnitId = new ArrayList<String>();
    List <String> LSTAllQuantity = new ArrayList<String>();
    List <String> LSTTotal = new ArrayList<String>();

    /**
     * Item selected in the open item dialog: a spinner change or EditItem updates these, and the
     * Add handler copies them into the cart lists.
     */
    String SaleItemId,SaleItemName,UnitId,UnitName;

    /**
     * Fixed-value and percent discount of the last matching total-discount offer, set by
     * HaveTotalDiscount. Save copies them into the Visit discount values only when HaveTD is true.
     */
    Double DV=(double)0,DP=(double)0;
    boolean HaveTD=false;

    /**
     * Display strings that Save computes and Fill renders: LBLTotalBeforeDis is the sum of line
     * totals, LBLDiscount the discount amount, LBLDiscount2 its caption, LBLTotal the net. Post
     * and Print write LBLTotal and LBLDiscount straight into SQL and the posted record, so they
     * must stay plain numbers.
     */
    String LBLDiscount2="",LBLTotalBeforeDis="0",LBLTotal="0",LBLDiscount="0";

    /**
     * Binds the views, restores the visit's client, payment type and cart, redraws the table, and
     * wires every button. Radio states are set before RDG1 gets its listener, so restoring them
     * here writes nothing back to the Visit values.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.nk1, container, false);
        AC=(NK0)getActivity();

        BTNSearchClient=(Button)rootView.findViewById(R.id.BTNSearchClient);
        BTNAddItem=(Button)rootView.findViewById(R.id.BTNAddItem);
        BTNPost=(Button)rootView.findViewById(R.id.BTNPost);
        BTNPrint=(Button)rootView.findViewById(R.id.BTNPrint);
        BTNNew=(Button)rootView.findViewById(R.id.BTNNew);
        BTNDiscount=(Button)rootView.findViewById(R.id.BTNDiscount);

        LBLName=(TextView)rootView.findViewById(R.id.LBLName);

        TBL1= (TableLayout)rootView.findViewById(R.id.TBL1);
        RDG1=(RadioGroup)rootView.findViewById(R.id.RDG1);
        RDB1= (RadioButton)rootView.findViewById(R.id.RDB1);
        RDB2= (RadioButton)rootView.findViewById(R.id.RDB2);

        // Loads the logged-in representative's row: the query result is split on DB.S2 and only
        // the first record is kept. Later permission checks (price editing, bonus, discounts,
        // credit limits) all read this record.
        RecRep=DB.ExeQuery("select * from Representative where Id=" + AC.GetMValue("Id")).split(DB.S2)[0];

        // An empty MyClientId means no client is chosen for this visit, so the screen is reset and
        // only the client search stays usable.
        if(AC.GetValue("Visit","MyClientId").equals("")){
            ClearAll();
        }else{
            // The client record feeds the header label, the posted document name, the credit
            // checks and the total-discount client rules.
            RecClient= DB.ExeQuery("select * from Client where Id=" + AC.GetValue("Visit","MyClientId")).split(DB.S2)[0];
            LBLName.setText(DB.GetF(RecClient,"Name",AC.Lang));
            LBLName.setTextColor(Color.BLUE);

            BTNAddItem.setEnabled(true);
            RDB1.setEnabled(true);
            RDB2.setEnabled(true);

            // Chooses the payment radio. A stored "false" selects cash. A stored "true" selects
            // credit unless DB.InvoiceCashOnly is set. With no stored value, DB.InvoiceCash
            // selects cash, otherwise credit unless cash-only applies. The Save call inside Fill
            // then writes IsCredit back from RDB1, so if neither radio ends up checked the stored
            // value becomes "true".
            if(AC.GetValue("Visit","IsCredit").equals("false")){
                RDB1.setChecked(true);
            }
            else if(AC.GetValue("Visit","IsCredit").equals("true")){
                if(!DB.InvoiceCashOnly){
                    RDB2.setChecked(true);
                }
            }
            else{
                if(DB.InvoiceCash){
                    RDB1.setChecked(true);
                }else if(!DB.InvoiceCashOnly){
                    RDB2.setChecked(true);
                }
            }

            // Restores the cart written by Save. Each value has a trailing DB.S1, so split drops
            // the last empty piece: "5"+S1+"7"+S1 gives ["5","7"]. The loop length comes from the
            // ids, so every other array must have at least as many parts.
            if(!AC.GetValue("Visit","SaleItemId").equals("")){
                String [] Tmp1=AC.GetValue("Visit","SaleItemId").split(DB.S1);
                String [] Tmp2=AC.GetValue("Visit","SalePrice").split(DB.S1);
                String [] Tmp3=AC.GetValue("Visit","SaleQuantity").split(DB.S1);
                String [] Tmp4=AC.GetValue("Visit","SaleBouns").split(DB.S1);
                // Names and units split with limit -1 so empty trailing fields survive. If the
                // last item's unit were empty, "kg"+S1+""+S1 would shrink to ["kg"] without the
                // limit and Tmp6[1] would be out of range; with it the array is ["kg","",""].
                String [] Tmp5=AC.GetValue("Visit","SaleName").split(DB.S1, -1);
                String [] Tmp6=AC.GetValue("Visit","SaleUnit").split(DB.S1, -1);
                String [] Tmp7=AC.GetValue("Visit","SaleUnitId").split(DB.S1);
                String [] Tmp11=AC.GetValue("Visit","SaleAllQuantity").split(DB.S1);
                String [] Tmp12=AC.GetValue("Visit","SaleTotal").split(DB.S1);

                for(int z=0;Tmp1.length>z;z++){
                    LSTNo.add(Tmp1[z]);
                    LSTPrice.add(Tmp2[z]);
                    LSTQuantity.add(Tmp3[z]);
                    LSTBouns.add(Tmp4[z]);
                    LSTName.add(Tmp5[z]);
                    LSTUnit.add(Tmp6[z]);
                    LSTUnitId.add(Tmp7[z]);
                    LSTAllQuantity.add(Tmp11[z]);
                    LSTTotal.add(Tmp12[z]);

                }
            }

            // Fill runs Save first, so the restored lists are written straight back and the totals
            // are recomputed before the table is drawn.
            Fill();

            // AC.SaleItemName holds an item name picked on another screen. If one is set, its
            // dialog opens right away; clearing it afterwards keeps the dialog from opening again
            // the next time this view is created.
            TheName="";
            if(!AC.SaleItemName.equals("")){
                TheName=AC.SaleItemName;
                SearchItem();
            }
            AC.SaleItemName="";
        }

        // Client search: after the server-date check, the Main ClientId and VisitId values are
        // reset to "0" and AC.displayView(2,0) is shown.
        BTNSearchClient.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(AC.CheckServerDate()){
                    AC.WriteValue("Main","ClientId","0");
                    AC.WriteValue("Main","VisitId","0");

                    AC.displayView(2,0);
                }
            }
        });

        // Add item: clears any pending item name and the Main client and visit ids, then shows
        // AC.displayView(3,0). Selecting an item there sets AC.SaleItemName, which the restore
        // above turns into a SearchItem dialog.
        BTNAddItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(AC.CheckServerDate()){
                    AC.SaleItemName="";

                    AC.WriteValue("Main","ClientId","0");
                    AC.WriteValue("Main","VisitId","0");

                    AC.displayView(3,0);
                }
            }
        });

        // Post checks, in order: server date, a non-negative net total, the credit limit (credit
        // orders only), stock for all lines, and an invoice serial. The first failing check shows
        // its message and stops. Only then is the batch built and sent.
        BTNPost.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(AC.CheckServerDate()){
                    if (DB.RM3(LBLTotal)<0){
                        AC.Msgbox(getString(R.string.The_Order_Total_Can00t_Be_Less_Than_Zero),"");
                    }else{
                        // CheckLimitSale shows its own message when it refuses, so the empty
                        // branch simply stops the post. Cash orders skip the limit check.
                        if(AC.GetValue("Visit","IsCredit").equals("true") && !CheckLimitSale()){

                        }else{
                            String Summary="";
                            String SId,DocumentName="",TheSale="",AllSql="",YY2,MM2,DD2,HH2,mm2,ss2,SSS2,YY3,MM3,DD3,HH3,mm3,ss3,SSS3;
                            String IsCredit="0", Rec;
                            Double DisPer=(double)0,Quantity=(double)0;

                            // With no extra item and no edit flags, CheckWharehouse checks only
                            // the stored Visit lines (plus any Med lines) against the
                            // Representative_Id 0 warehouse. A non-empty result lists each short
                            // item.
                            Summary=CheckWharehouse(new ArrayList<String>(),"0",  "",  "",  "",  "",  false,  0,false,0,false);
                            if(!Summary.equals("")){
                                AC.Msgbox(getString(R.string.The_Folowing_Order_Quantities_Are_Not_Available_In_The_Warehouse)+Summary,"");
                            }else{
                                // Next invoice id from AC.GetLastId("Sale"). An empty result means
                                // no serial is available, and posting ends here before anything is
                                // written.
                                SId=AC.GetLastId("Sale");
                                if(SId.equals("")){AC.Msgbox(getString(R.string.You_Don00t_Have_Invoice_Serials),"");return;}

                                // Every date field comes from one captured Date, so year, month,
                                // day, time and the millisecond value all describe the same
                                // instant. Two separate new Date() calls near midnight could store
                                // parts of two different days.
                                Date MyDate1=new Date();
                                Date MyDate2=MyDate1;
                                SimpleDateFormat sdf  = new SimpleDateFormat("yyyyMMddHHmmssSSS");
                                SimpleDateFormat sdf4  = new SimpleDateFormat("yyyy");
                                YY3=DB.CleanNo(sdf4.format(MyDate1));
                                YY2=DB.CleanNo(sdf4.format(MyDate2));
                                SimpleDateFormat sdf41  = new SimpleDateFormat("MM");
                                MM3=DB.CleanNo(sdf41.format(MyDate1));
                                MM2=DB.CleanNo(sdf41.format(MyDate2));
                                SimpleDateFormat sdf42  = new SimpleDateFormat("dd");
                                DD3=DB.CleanNo(sdf42.format(MyDate1));
                                DD2=DB.CleanNo(sdf42.format(MyDate2));
                                SimpleDateFormat sdf43  = new SimpleDateFormat("HH");
                                HH3=DB.CleanNo(sdf43.format(MyDate1));
                                HH2=DB.CleanNo(sdf43.format(MyDate2));
                                SimpleDateFormat sdf44  = new SimpleDateFormat("mm");
                                mm3=DB.CleanNo(sdf44.format(MyDate1));
                                mm2=DB.CleanNo(sdf44.format(MyDate2));
                                SimpleDateFormat sdf45  = new SimpleDateFormat("ss");
                                ss3=DB.CleanNo(sdf45.format(MyDate1));
                                ss2=DB.CleanNo(sdf45.format(MyDate2));
                                SimpleDateFormat sdf46  = new SimpleDateFormat("SSS");
                                SSS3=DB.CleanNo(sdf46.format(MyDate1));
                                SSS2=DB.CleanNo(sdf46.format(MyDate2));

                                // The client's DocumentName, when not blank, overrides Name as the
                                // name stored on the invoice. Single quotes are doubled for the
                                // SQL literal, so a'b becomes a''b.
                                DocumentName=DB.GetF(RecClient,"Name",AC.Lang);
                                if(!DB.GetF(RecClient,"DocumentName",AC.Lang).trim().equals("")){
                                    DocumentName=DB.GetF(RecClient,"DocumentName",AC.Lang);
                                }
                                DocumentName=DocumentName.replace("'", "''");

                                // A credit order adds the net total to the client's ClientBalance
                                // row within the same batch. Cash orders leave the balance alone.
                                if(AC.GetValue("Visit","IsCredit").equals("true")){
                                    AllSql+="update ClientBalance set Balance=Balance+" + LBLTotal + " where Id=" + AC.GetValue("Visit","MyClientId") + DB.S1;

                                }

                                // The lines are read again from the Visit values that Save last
                                // wrote, not from the in-memory lists. The two agree because Fill
                                // saves after every change.
                                String [] Tmp1=AC.GetValue("Visit","SaleItemId").split(DB.S1);
                                String [] Tmp2=AC.GetValue("Visit","SalePrice").split(DB.S1);
                                String [] Tmp3=AC.GetValue("Visit","SaleQuantity").split(DB.S1);
                                String [] Tmp4=AC.GetValue("Visit","SaleBouns").split(DB.S1);
                                String [] Tmp5=AC.GetValue("Visit","SaleName").split(DB.S1, -1);
                                String [] Tmp6=AC.GetValue("Visit","SaleUnit").split(DB.S1, -1);
                                String [] Tmp7=AC.GetValue("Visit","SaleUnitId").split(DB.S1);
                                String [] Tmp11=AC.GetValue("Visit","SaleAllQuantity").split(DB.S1);
                                String [] Tmp12=AC.GetValue("Visit","SaleTotal").split(DB.S1);

                                // For each line, the stock decrease uses the combined quantity
                                // (paid plus bonus) on the Representative_Id 0 warehouse. Quantity
                                // 10 with bonus 2 removes 12.
                                for(int z=0;Tmp1.length>z;z++){
                                    Quantity=DB.RQ3(Tmp11[z]);

                                    AllSql+="update WarehouseItem set Quantity=Quantity-" + Quantity + " where Representative_Id=0 and SaleItem_Id=" + Tmp1[z] + DB.S1;

                                    // TheSale holds the line records for the posted message: one
                                    // record per paid quantity carrying price and total, and a
                                    // second record per bonus quantity with zero price and total.
                                    // Fields are joined by DB.S5 and records end with DB.S4.
                                    if(DB.RQ3(Tmp3[z])>0){
                                        TheSale+=Tmp1[z] + DB.S5 + "0" + DB.S5+ "0" + DB.S5+ "0" + DB.S5+ Tmp3[z] + DB.S5+ Tmp2[z] + DB.S5+ Tmp12[z] + DB.S5+ Tmp12[z] + DB.S5+ Tmp5[z] + DB.S5+ Tmp6[z] + DB.S4;
                                    }
                                    if(DB.RQ3(Tmp4[z])>0){
                                        TheSale+=Tmp1[z] + DB.S5 + "0" + DB.S5+ "0" + DB.S5+ "0" + DB.S5+ Tmp4[z] + DB.S5+ "0" + DB.S5+ "0" + DB.S5 +"0" +  DB.S5 + Tmp5[z] + DB.S5+ Tmp6[z] + DB.S4;
                                    }
                                }

                                // Drops the final character of TheSale, the end of the separator
                                // left after the last record.
                                TheSale=TheSale.substring(0, TheSale.length() - 1);

                                // IsCredit is "1" only when the stored value matches "true"
                                // exactly, otherwise "0". It goes to both the SaleMaster row and
                                // the message.
                                if(AC.GetValue("Visit","IsCredit").matches("true")){
                                    IsCredit="1";
                                }

                                // DisPer is stored only for a nonzero percent discount. A value
                                // discount leaves it 0, and LBLDiscount always carries the amount.
                                if(AC.GetValue("Visit","IsSaleDiscountPercent").equals("true") && !AC.GetValue("Visit","SaleDiscount").equals("0")){
                                    DisPer=DB.RM3(AC.GetValue("Visit","SaleDiscount")) ;
                                }

                                // Master insert under the new invoice id. Both TotalBefore and
                                // Total receive LBLTotal, the net after discount, and tax is 0.
                                // The remaining certify, cancel, delivery and expected-delivery
                                // columns are all 0, and ClientNameLNG2 repeats the document name.
                                AllSql+="INSERT INTO SaleMaster (" +
                                        "Id" +
                                        ",Client_Id" +
                                        ",Client_Id2" +
                                        ",Representative_Id" +
                                        ",Agent_Id" +
                                        ",TheDateYear" +
                                        ",TheDateMonth" +
                                        ",TheDateDay" +
                                        ",TheDateHour" +
                                        ",TheDateMinute" +
                                        ",TheDateSecond" +
                                        ",TheDateMSecond" +
                                        ",TheDate" +
                                        ",ClientName" +
                                        ",TotalBefore" +
                                        ",Tax" +
                                        ",Total" +
                                        ",PrintCount" +
                                        ",Comment" +
                                        ",Stat" +
                                        ",IsCredit" +
                                        ",Receiver" +
                                        ",Delivered" +
                                        ",CancelRecp_Id" +
                                        ",DiscountPercent" +
                                        ",Discount" +
                                        ",PayTypeId" +
                                        ",DistributeRepresentative_Id" +
                                        ",IsFreeTax" +
                                        ",CertifyDateYear" +
                                        ",CertifyDateMonth" +
                                        ",CertifyDateDay" +
                                        ",CertifyDateHour" +
                                        ",CertifyDateMinute" +
                                        ",CertifyDateSecond" +
                                        ",CertifyDateMSecond" +
                                        ",CertifyDate" +
                                        ",CancelDateYear" +
                                        ",CancelDateMonth" +
                                        ",CancelDateDay" +
                                        ",CancelDateHour" +
                                        ",CancelDateMinute" +
                                        ",CancelDateSecond" +
                                        ",CancelDateMSecond" +
                                        ",CancelDate" +
                                        ",OrderMaster_Id" +
                                        ",DeliveryDateYear" +
                                        ",DeliveryDateMonth" +
                                        ",DeliveryDateDay" +
                                        ",DeliveryDateHour" +
                                        ",DeliveryDateMinute" +
                                        ",DeliveryDateSecond" +
                                        ",DeliveryDateMSecond" +
                                        ",DeliveryDate" +
                                        ",ExpectedDeliveryDateYear" +
                                        ",ExpectedDeliveryDateMonth" +
                                        ",ExpectedDeliveryDateDay" +
                                        ",ExpectedDeliveryDateHour" +
                                        ",ExpectedDeliveryDateMinute" +
                                        ",ExpectedDeliveryDateSecond" +
                                        ",ExpectedDeliveryDateMSecond" +
                                        ",ExpectedDeliveryDate" +
                                        ",CancelRep_Id" +
                                        ",CancelAgent_Id" +
                                        ",ClientNameLNG2" +
                                        ") VALUES (" +
                                        SId + "," +
                                        DB.GetF(RecClient,"Id",AC.Lang) + "," +
                                        "'" + DB.GetF(RecClient,"Id2",AC.Lang) + "'," +
                                        AC.GetMValue("Id") + "," +
                                        "0" + "," +

                                        YY2 + "," +
                                        MM2 + "," +
                                        DD2 + "," +
                                        HH2 + "," +
                                        mm2 + "," +
                                        ss2 + "," +
                                        SSS2 + "," +
                                        DB.CleanNo(String.valueOf(MyDate2.getTime())) + "," +

                                        "'" + DocumentName + "'," +
                                        LBLTotal + "," +
                                        "0" + "," +
                                        LBLTotal + "," +
                                        "0" + "," +
                                        "'" + AC.GetValue("Visit","SaleComment").replace("'", "''") + "'," +
                                        "0" + "," +
                                        IsCredit + "," +
                                        "'" + AC.GetValue("Visit","SaleReceiver").replace("'", "''") + "'," +
                                        "0" + "," +
                                        "0" + "," +
                                        DisPer + "," +
                                        LBLDiscount + "," +
                                        "0" + "," +
                                        "0" + "," +
                                        "0" + "," +

                                        "0" + "," +
                                        "0" + "," +
                                        "0" + "," +
                                        "0" + "," +
                                        "0" + "," +
                                        "0" + "," +
                                        "0" + "," +
                                        "0" + "," +

                                        "0" + "," +
                                        "0" + "," +
                                        "0" + "," +
                                        "0" + "," +
                                        "0" + "," +
                                        "0" + "," +
                                        "0" + "," +
                                        "0" + "," +

                                        "0" + "," +

                                        "0" + "," +
                                        "0" + "," +
                                        "0" + "," +
                                        "0" + "," +
                                        "0" + "," +
                                        "0" + "," +
                                        "0" + "," +
                                        "0" + "," +

                                        "0" + "," +
                                        "0" + "," +
                                        "0" + "," +
                                        "0" + "," +
                                        "0" + "," +
                                        "0" + "," +
                                        "0" + "," +
                                        "0" + "," +

                                        "0" + "," +
                                        "0" + "," +

                                        "'" + DocumentName + "')" + DB.S1;

                                // One SaleDetail row per line for the paid quantity, with Price,
                                // TotalBefore and Total taken from the saved strings. Names and
                                // units are quote-doubled here before insertion.
                                for(int z=0;Tmp1.length>z;z++){
                                    AllSql+="INSERT INTO SaleDetail (Id" +
                                            ",SaleMaster_Id" +
                                            ",SaleItem_Id" +
                                            ",AdvItem_Id" +
                                            ",ItemName" +
                                            ",UnitName" +
                                            ",Tax_Id" +
                                            ",TaxPercent" +
                                            ",Quantity" +
                                            ",Price" +
                                            ",TotalBefore" +
                                            ",Total" +
                                            ",ItemNameLNG2" +
                                            ",UnitNameLNG2" +
                                            ") VALUES (0" + "," + SId + "," +
                                            Tmp1[z] + "," +
                                            "0" + "," +
                                            "'" + Tmp5[z].replace("'", "''") + "'," +
                                            "'" + Tmp6[z].replace("'", "''") + "'," +
                                            "0" + "," +
                                            "0" + "," +
                                            Tmp3[z] + "," +
                                            Tmp2[z] + "," +
                                            Tmp12[z] + "," +
                                            Tmp12[z] + "," +
                                            "'" + Tmp5[z].replace("'", "''") + "'," +
                                            "'" + Tmp6[z].replace("'", "''") + "')" + DB.S1;

                                    // A bonus row is added only when the saved bonus text isn't
                                    // "0.0", the text String.valueOf gives for a zero Double. A
                                    // bonus of 2 adds a row with Quantity 2.0 and zero price and
                                    // totals.
                                    if(!Tmp4[z].equals("0.0")){
                                        AllSql+="INSERT INTO SaleDetail (Id" +
                                                ",SaleMaster_Id" +
                                                ",SaleItem_Id" +
                                                ",AdvItem_Id" +
                                                ",ItemName" +
                                                ",UnitName" +
                                                ",Tax_Id" +
                                                ",TaxPercent" +
                                                ",Quantity" +
                                                ",Price" +
                                                ",TotalBefore" +
                                                ",Total" +
                                                ",ItemNameLNG2" +
                                                ",UnitNameLNG2" +
                                                ") VALUES (0" + "," + SId + "," +
                                                Tmp1[z] + "," +
                                                "0" + "," +
                                                "'" + Tmp5[z].replace("'", "''") + "'," +
                                                "'" + Tmp6[z].replace("'", "''") + "'," +
                                                "0" + "," +
                                                "0" + "," +
                                                Tmp4[z] + "," +
                                                0 + "," +
                                                0 + "," +
                                                0 + "," +
                                                "'" + Tmp5[z].replace("'", "''") + "'," +
                                                "'" + Tmp6[z].replace("'", "''") + "')" + DB.S1;
                                    }
                                }

                                // Message for AC.WriteData: an "AddInvoiceNK" header, then client
                                // Id/Id2/Id3, the yyyyMMddHHmmssSSS timestamp and the rep id (all
                                // joined by DB.S2); then the invoice id and amount fields joined
                                // by DB.S3; then the TheSale records; then the closing "###@@@###"
                                // marker.
                                Rec="AddInvoiceNK" + DB.S2 +
                                        DB.GetF(RecClient,"Id",AC.Lang) + DB.S2 +
                                        DB.GetF(RecClient,"Id2",AC.Lang) + DB.S2 +
                                        DB.GetF(RecClient,"Id3",AC.Lang) + DB.S2 +
                                        DB.CleanNo(sdf.format(MyDate2)) + DB.S2 +
                                        AC.GetMValue("Id") + DB.S2 +
                                        SId + DB.S3 +
                                        LBLTotal + DB.S3 +
                                        "0" + DB.S3 +
                                        LBLTotal + DB.S3 +
                                        " " + DB.S3 +
                                        IsCredit + DB.S3 +
                                        " " + DB.S3 +
                                        DisPer + DB.S3 +
                                        LBLDiscount + DB.S3 +
                                        "0" + DB.S3 +
                                        TheSale + DB.S2 +
                                        "###@@@###";
                                // A WriteRes of 0 means the message was not written, and the local
                                // batch is then skipped. A nonzero value is also saved as a MyPost
                                // row within the same batch, so the local changes and their post
                                // id are applied together by DB.ExeMulti.
                                int WriteRes=AC.WriteData(Rec,false,"","");
                                if(WriteRes!=0){
                                    AllSql+="insert into MyPost values(" + WriteRes + ")";
                                    if(!DB.ExeMulti(AllSql)){
                                        AC.Msgbox(getString(R.string.An_Error_Occurred00000_Please_Try_Again),"");
                                    }else{
                                        // After the batch succeeds, the post id is also stored as
                                        // the "MyPost" M value and the screen is cleared for the
                                        // next order.
                                        AC.WriteMValue("MyPost",String.valueOf(WriteRes));
                                        AC.Msgbox(getString(R.string.Posted_Successfully),"");
                                        ClearAll();
                                    }
                                }else{
                                    AC.Msgbox(getString(R.string.An_Error_Occurred00000_Please_Try_Again),"");
                                }
                            }


                        }
                    }
                }
            }
        });

        // Print runs the same total, credit-limit and stock checks as Post, then writes a copy of
        // the order under SaleMaster Id 0 and prints it. It does not change stock, the client
        // balance or the invoice serials, and it sends nothing through WriteData.
        BTNPrint.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(AC.CheckServerDate()){
                    if (DB.RM3(LBLTotal)<0){
                        AC.Msgbox(getString(R.string.The_Order_Total_Can00t_Be_Less_Than_Zero),"");
                    }else{
                        if(AC.GetValue("Visit","IsCredit").equals("true") && !CheckLimitSale()){

                        }else{
                            String Summary=CheckWharehouse(new ArrayList<String>(),"0",  "",  "",  "",  "",  false,  0,false,0,false);
                            if(!Summary.equals("")){
                                AC.Msgbox(getString(R.string.The_Folowing_Order_Quantities_Are_Not_Available_In_The_Warehouse)+Summary,"");
                            }else{
                                // Only the date parts of MyDate2 are kept. The MyDate1 calls here
                                // format values that are never stored.
                                Date MyDate1=new Date();
                                Date MyDate2=MyDate1;
                                SimpleDateFormat sdf  = new SimpleDateFormat("yyyyMMddHHmmssSSS");
                                SimpleDateFormat sdf4  = new SimpleDateFormat("yyyy");
                                DB.CleanNo(sdf4.format(MyDate1));
                                String YY2=DB.CleanNo(sdf4.format(MyDate2));
                                SimpleDateFormat sdf41  = new SimpleDateFormat("MM");
                                DB.CleanNo(sdf41.format(MyDate1));
                                String MM2=DB.CleanNo(sdf41.format(MyDate2));
                                SimpleDateFormat sdf42  = new SimpleDateFormat("dd");
                                DB.CleanNo(sdf42.format(MyDate1));
                                String DD2=DB.CleanNo(sdf42.format(MyDate2));
                                SimpleDateFormat sdf43  = new SimpleDateFormat("HH");
                                DB.CleanNo(sdf43.format(MyDate1));
                                String HH2=DB.CleanNo(sdf43.format(MyDate2));
                                SimpleDateFormat sdf44  = new SimpleDateFormat("mm");
                                DB.CleanNo(sdf44.format(MyDate1));
                                String mm2=DB.CleanNo(sdf44.format(MyDate2));
                                SimpleDateFormat sdf45  = new SimpleDateFormat("ss");
                                DB.CleanNo(sdf45.format(MyDate1));
                                String ss2=DB.CleanNo(sdf45.format(MyDate2));
                                SimpleDateFormat sdf46  = new SimpleDateFormat("SSS");
                                DB.CleanNo(sdf46.format(MyDate1));
                                String SSS2=DB.CleanNo(sdf46.format(MyDate2));

                                String AllSql="";

                                String DocumentName=DB.GetF(RecClient,"Name",AC.Lang);
                                if(!DB.GetF(RecClient,"DocumentName",AC.Lang).trim().equals("")){
                                    DocumentName=DB.GetF(RecClient,"DocumentName",AC.Lang);
                                }
                                DocumentName=DocumentName.replace("'", "''");

                                // Names and units get their quotes doubled before splitting here,
                                // so the detail inserts below use Tmp5 and Tmp6 as they are,
                                // unlike Post, which escapes each value at insert time.
                                String [] Tmp1=AC.GetValue("Visit","SaleItemId").split(DB.S1);
                                String [] Tmp2=AC.GetValue("Visit","SalePrice").split(DB.S1);
                                String [] Tmp3=AC.GetValue("Visit","SaleQuantity").split(DB.S1);
                                String [] Tmp4=AC.GetValue("Visit","SaleBouns").split(DB.S1);
                                String [] Tmp5=AC.GetValue("Visit","SaleName").replace("'", "''").split(DB.S1, -1);
                                String [] Tmp6=AC.GetValue("Visit","SaleUnit").replace("'", "''").split(DB.S1, -1);
                                String [] Tmp7=AC.GetValue("Visit","SaleUnitId").split(DB.S1);
                                String [] Tmp11=AC.GetValue("Visit","SaleAllQuantity").split(DB.S1);
                                String [] Tmp12=AC.GetValue("Visit","SaleTotal").split(DB.S1);

                                String IsCredit="0";
                                if(AC.GetValue("Visit","IsCredit").matches("true")){
                                    IsCredit="1";
                                }

                                Double DisPer=(double)0;
                                if(AC.GetValue("Visit","IsSaleDiscountPercent").equals("true") && !AC.GetValue("Visit","SaleDiscount").equals("0")){
                                    DisPer=DB.RM3(AC.GetValue("Visit","SaleDiscount")) ;
                                }

                                // Deletes any earlier preview so that Id 0 holds only this order's
                                // master row and details. Each statement in the batch is separated
                                // by DB.S1.
                                AllSql+="delete from SaleMaster where Id=0" + DB.S1 +
                                        "delete from SaleDetail where SaleMaster_Id=0" + DB.S1;

                                // Same column layout as the posted master row, but with Id 0 and
                                // no trailing separator. Each detail statement below therefore
                                // starts with DB.S1 instead of ending with it.
                                AllSql+="INSERT INTO SaleMaster (" +
                                        "Id" +
                                        ",Client_Id" +
                                        ",Client_Id2" +
                                        ",Representative_Id" +
                                        ",Agent_Id" +
                                        ",TheDateYear" +
                                        ",TheDateMonth" +
                                        ",TheDateDay" +
                                        ",TheDateHour" +
                                        ",TheDateMinute" +
                                        ",TheDateSecond" +
                                        ",TheDateMSecond" +
                                        ",TheDate" +
                                        ",ClientName" +
                                        ",TotalBefore" +
                                        ",Tax" +
                                        ",Total" +
                                        ",PrintCount" +
                                        ",Comment" +
                                        ",Stat" +
                                        ",IsCredit" +
                                        ",Receiver" +
                                        ",Delivered" +
                                        ",CancelRecp_Id" +
                                        ",DiscountPercent" +
                                        ",Discount" +
                                        ",PayTypeId" +
                                        ",DistributeRepresentative_Id" +
                                        ",IsFreeTax" +
                                        ",CertifyDateYear" +
                                        ",CertifyDateMonth" +
                                        ",CertifyDateDay" +
                                        ",CertifyDateHour" +
                                        ",CertifyDateMinute" +
                                        ",CertifyDateSecond" +
                                        ",CertifyDateMSecond" +
                                        ",CertifyDate" +
                                        ",CancelDateYear" +
                                        ",CancelDateMonth" +
                                        ",CancelDateDay" +
                                        ",CancelDateHour" +
                                        ",CancelDateMinute" +
                                        ",CancelDateSecond" +
                                        ",CancelDateMSecond" +
                                        ",CancelDate" +
                                        ",OrderMaster_Id" +
                                        ",DeliveryDateYear" +
                                        ",DeliveryDateMonth" +
                                        ",DeliveryDateDay" +
                                        ",DeliveryDateHour" +
                                        ",DeliveryDateMinute" +
                                        ",DeliveryDateSecond" +
                                        ",DeliveryDateMSecond" +
                                        ",DeliveryDate" +
                                        ",ExpectedDeliveryDateYear" +
                                        ",ExpectedDeliveryDateMonth" +
                                        ",ExpectedDeliveryDateDay" +
                                        ",ExpectedDeliveryDateHour" +
                                        ",ExpectedDeliveryDateMinute" +
                                        ",ExpectedDeliveryDateSecond" +
                                        ",ExpectedDeliveryDateMSecond" +
                                        ",ExpectedDeliveryDate" +
                                        ",CancelRep_Id" +
                                        ",CancelAgent_Id" +
                                        ",ClientNameLNG2" +
                                        ") VALUES (" +
                                        "0" + "," +
                                        DB.GetF(RecClient,"Id",AC.Lang) + "," +
                                        "'" + DB.GetF(RecClient,"Id2",AC.Lang) + "'," +
                                        AC.GetMValue("Id") + "," +
                                        "0" + "," +

                                        YY2 + "," +
                                        MM2 + "," +
                                        DD2 + "," +
                                        HH2 + "," +
                                        mm2 + "," +
                                        ss2 + "," +
                                        SSS2 + "," +
                                        DB.CleanNo(String.valueOf(MyDate2.getTime())) + "," +

                                        "'" + DocumentName + "'," +
                                        LBLTotal + "," +
                                        "0" + "," +
                                        LBLTotal + "," +
                                        "0" + "," +
                                        "'" + AC.GetValue("Visit","SaleComment").replace("'", "''") + "'," +
                                        "0" + "," +
                                        IsCredit + "," +
                                        "'" + AC.GetValue("Visit","SaleReceiver").replace("'", "''") + "'," +
                                        "0" + "," +
                                        "0" + "," +
                                        DisPer + "," +
                                        LBLDiscount + "," +
                                        "0" + "," +
                                        "0" + "," +
                                        "0" + "," +

                                        "0" + "," +
                                        "0" + "," +
                                        "0" + "," +
                                        "0" + "," +
                                        "0" + "," +
                                        "0" + "," +
                                        "0" + "," +
                                        "0" + "," +

                                        "0" + "," +
                                        "0" + "," +
                                        "0" + "," +
                                        "0" + "," +
                                        "0" + "," +
                                        "0" + "," +
                                        "0" + "," +
                                        "0" + "," +

                                        "0" + "," +

                                        "0" + "," +
                                        "0" + "," +
                                        "0" + "," +
                                        "0" + "," +
                                        "0" + "," +
                                        "0" + "," +
                                        "0" + "," +
                                        "0" + "," +

                                        "0" + "," +
                                        "0" + "," +
                                        "0" + "," +
                                        "0" + "," +
                                        "0" + "," +
                                        "0" + "," +
                                        "0" + "," +
                                        "0" + "," +

                                        "0" + "," +
                                        "0" + "," +

                                        "'" + DocumentName + "')";

                                // Detail rows point to SaleMaster_Id 0. As in Post, a separate
                                // bonus row at zero price follows when the bonus text isn't "0.0".
                                for(int z=0;Tmp1.length>z;z++){
                                    AllSql+=DB.S1+"INSERT INTO SaleDetail (Id" +
                                            ",SaleMaster_Id" +
                                            ",SaleItem_Id" +
                                            ",AdvItem_Id" +
                                            ",ItemName" +
                                            ",UnitName" +
                                            ",Tax_Id" +
                                            ",TaxPercent" +
                                            ",Quantity" +
                                            ",Price" +
                                            ",TotalBefore" +
                                            ",Total" +
                                            ",ItemNameLNG2" +
                                            ",UnitNameLNG2" +
                                            ") VALUES (0" + "," + "0" + "," +
                                            Tmp1[z] + "," +
                                            "0" + "," +
                                            "'" + Tmp5[z] + "'," +
                                            "'" + Tmp6[z] + "'," +
                                            "0" + "," +
                                            "0" + "," +
                                            Tmp3[z] + "," +
                                            Tmp2[z] + "," +
                                            Tmp12[z] + "," +
                                            Tmp12[z] + "," +
                                            "'" + Tmp5[z] + "'," +
                                            "'" + Tmp6[z] + "')";

                                    if(!Tmp4[z].equals("0.0")){
                                        AllSql+=DB.S1+"INSERT INTO SaleDetail (Id" +
                                                ",SaleMaster_Id" +
                                                ",SaleItem_Id" +
                                                ",AdvItem_Id" +
                                                ",ItemName" +
                                                ",UnitName" +
                                                ",Tax_Id" +
                                                ",TaxPercent" +
                                                ",Quantity" +
                                                ",Price" +
                                                ",TotalBefore" +
                                                ",Total" +
                                                ",ItemNameLNG2" +
                                                ",UnitNameLNG2" +
                                                ") VALUES (0" + "," + "0" + "," +
                                                Tmp1[z] + "," +
                                                "0" + "," +
                                                "'" + Tmp5[z] + "'," +
                                                "'" + Tmp6[z] + "'," +
                                                "0" + "," +
                                                "0" + "," +
                                                Tmp4[z] + "," +
                                                0 + "," +
                                                0 + "," +
                                                0 + "," +
                                                "'" + Tmp5[z] + "'," +
                                                "'" + Tmp6[z] + "')";
                                    }
                                }

                                // After a successful write, the preview master and details are
                                // read back from the database, so the printout is built from the
                                // stored rows.
                                if(!DB.ExeMulti(AllSql)){
                                    AC.Msgbox(getString(R.string.An_Error_Occurred00000_Please_Try_Again),"");
                                }else{
                                    String RecSale=DB.ExeQuery("select * from SaleMaster where Id=0").split(DB.S2)[0];
                                    String [] RecDetail=DB.ExeQuery("select * from SaleDetail where SaleMaster_Id=0").split(DB.S2);

                                    // Printing happens only when AC.IsPrinterReady() is true. Any
                                    // exception from building or sending the invoice is shown to
                                    // the user with its message instead of ending the handler.
                                    if(AC.IsPrinterReady()){

                                        try{
                                            AC.PrintTSC(AC.NK_Invoice(false,RecSale,RecClient,RecDetail));
                                        }catch (Exception ex){
                                            AC.Msgbox(getString(R.string.An_Error_Occurred_During_Printing00000_Please_Try_Again)+"\n"+ex.getMessage(),"");
                                        }
                                    }
                                }
                            }

                        }
                    }
                }
            }
        });

        // Discount dialog. Which options appear depends on the rep's AllowDiscountValue and
        // AllowDicountPercent flags, and the stored Visit discount is loaded as the starting value
        // and choice.
        BTNDiscount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(AC.CheckServerDate()){
                    LayoutInflater layoutInflater = LayoutInflater.from(AC);
                    View promptView = layoutInflater.inflate(R.layout.dialogdiscount, null);

                    final EditText TXTDiscount = (EditText) promptView.findViewById(R.id.TXTDiscount);
                    final RadioButton RDBDis1 = (RadioButton) promptView.findViewById(R.id.RDBDis1);
                    final RadioButton RDBDis2 = (RadioButton) promptView.findViewById(R.id.RDBDis2);
                    final RadioButton RDBDis3 = (RadioButton) promptView.findViewById(R.id.RDBDis3);

                    TXTDiscount.setText(AC.GetValue("Visit","SaleDiscount"));

                    // RDBDis3 is hidden in both branches. With value discounts off, only the
                    // percent option can remain and it starts checked; with them on, RDBDis2 is
                    // relabelled as the value option and starts checked.
                    if(DB.GetF(RecRep,"AllowDiscountValue",AC.Lang).equals("0")){
                        RDBDis3.setVisibility(View.GONE);
                        RDBDis2.setVisibility(View.GONE);
                        RDBDis1.setChecked(true);
                    }else{
                        RDBDis3.setVisibility(View.GONE);
                        RDBDis2.setText(getString(R.string.Value_Discount));
                        RDBDis2.setChecked(true);
                    }

                    // Percent discounts off hides RDBDis1. If value discounts are also off, no
                    // option is visible, and saving then stores no discount.
                    if(DB.GetF(RecRep,"AllowDicountPercent",AC.Lang).equals("0")){
                        RDBDis1.setVisibility(View.GONE);
                    }

                    // The stored discount type overrides the default check. When both flags are
                    // stored true, the value option is checked last and wins.
                    if (AC.GetValue("Visit","IsSaleDiscountPercent").equals("true")){
                        RDBDis1.setChecked(true);
                    }

                    if (AC.GetValue("Visit","IsSaleDiscountValue").equals("true")){
                        RDBDis2.setChecked(true);
                    }

                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AC);
                    alertDialogBuilder.setView(promptView);

                    // Save first resets both flags and the amount to "0", then stores the entered
                    // amount under whichever visible option is checked. Fill then recomputes the
                    // totals from these values.
                    alertDialogBuilder.setTitle(getString(R.string.Discount)).setNeutralButton(getString(R.string.Save), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            AC.WriteValue("Visit","IsSaleDiscountPercent","false");
                            AC.WriteValue("Visit","IsSaleDiscountValue","false");
                            AC.WriteValue("Visit","SaleDiscount","0");

                            String SaleDiscount="0";

                            // The amount is kept only when DB.WType gives code "1" for the cleaned
                            // text. Any other input saves as "0".
                            if(DB.WType(DB.CleanData(TXTDiscount.getText().toString())).equals("1")){
                                SaleDiscount=DB.RM4(DB.CleanData(TXTDiscount.getText().toString()));
                            }

                            // isShown() is checked together with isChecked(), because a hidden
                            // radio may still be checked by the defaults above. Without it, a rep
                            // with percent discounts off could still save one.
                            if(RDBDis1.isShown() && RDBDis1.isChecked()){
                                AC.WriteValue("Visit","IsSaleDiscountPercent","true");
                                AC.WriteValue("Visit","SaleDiscount",SaleDiscount);
                            }

                            if(RDBDis2.isShown() && RDBDis2.isChecked()){
                                AC.WriteValue("Visit","IsSaleDiscountValue","true");
                                AC.WriteValue("Visit","SaleDiscount",SaleDiscount);
                            }

                            Fill();
                        }
                    }).setPositiveButton(getString(R.string.Cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    });

                    final AlertDialog alertD = alertDialogBuilder.create();

                    alertD.show();
                }
            }
        });

        // New order: clears the screen, the client label and all Visit values, and disables every
        // action except client search.
        BTNNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ClearAll();
            }
        });

        // Keeps the stored IsCredit value in step with the radios. Choosing credit runs
        // CheckLimitSale right away so its message appears at once, but its result is ignored
        // here; the real block happens at Post and Print.
        RDG1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(RDB1.isChecked()){
                    AC.WriteValue("Visit","IsCredit","false");
                }else{
                    AC.WriteValue("Visit","IsCredit","true");
                }
                if(RDB2.isChecked()){
                    CheckLimitSale();
                }
            }
        });

        // The screen title is set after all wiring, and the inflated view is returned to the
        // fragment manager.
        AC.setTitle(getString(R.string.Make_Order));
        return rootView;
    }

    /**
     * Opens the add-item dialog for TheName. Every active ItemFull row with that exact name in the
     * visit's price list becomes one unit choice, and row 0 supplies the defaults.
     */
    public void SearchItem(){
        // Single quotes in the name are doubled so the name stays one SQL string literal. The
        // match is exact equality on Name.
        String SQL="select * from ItemFull where Active=1 and PriceList_Id=" + AC.GetValue("Visit","MyPriceListId") + " and SaleItem_Id<>0 and Name='" + TheName.replace("'", "''") + "'";
        final String [] RecSaleItem=DB.ExeQuery(SQL).split(DB.S2);

        LayoutInflater layoutInflater = LayoutInflater.from(AC);
        View promptView = layoutInflater.inflate(R.layout.dialogsaleitem, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AC);
        alertDialogBuilder.setView(promptView);

        TextView LBLQuantity=(TextView)promptView.findViewById(R.id.LBLQuantity);
        TextView LBLQuantity2=(TextView)promptView.findViewById(R.id.LBLQuantity2);
        TextView LBLRQuantity=(TextView)promptView.findViewById(R.id.LBLRQuantity);
        TextView LBLRQuantity2=(TextView)promptView.findViewById(R.id.LBLRQuantity2);
        TextView LBLReturnQuantity=(TextView)promptView.findViewById(R.id.LBLReturnQuantity);
        TextView LBLReturnQuantity2=(TextView)promptView.findViewById(R.id.LBLReturnQuantity2);
        TextView LBLTax=(TextView)promptView.findViewById(R.id.LBLTax);
        TextView LBLBouns=(TextView)promptView.findViewById(R.id.LBLBouns);
        final Spinner COMUnit=(Spinner)promptView.findViewById(R.id.COMUnit);
        LinearLayout LAYDesc=(LinearLayout)promptView.findViewById(R.id.LAYDesc);
        TextView LBLDesc=(TextView)promptView.findViewById(R.id.LBLDesc);
        final EditText TXTQuantity=(EditText)promptView.findViewById(R.id.TXTQuantity);
        final EditText TXTBouns=(EditText)promptView.findViewById(R.id.TXTBouns);
        final TextView LBLPrice=(TextView)promptView.findViewById(R.id.LBLPrice);
        TextView LBLPrice2=(TextView)promptView.findViewById(R.id.LBLPrice2);
        final EditText TXTPrice=(EditText)promptView.findViewById(R.id.TXTPrice);
        LinearLayout LAYTax=(LinearLayout)promptView.findViewById(R.id.LAYTax);
        LinearLayout LAYPrice2=(LinearLayout)promptView.findViewById(R.id.LAYPrice2);

        // The dialog starts on the first unit row. These fields say which SaleItem the Add button
        // will append, and a spinner change replaces them.
        SaleItemId=DB.GetF(RecSaleItem[0],"SaleItem_Id",AC.Lang);
        SaleItemName=DB.GetF(RecSaleItem[0],"Name",AC.Lang);
        UnitId=DB.GetF(RecSaleItem[0],"Unit_Id",AC.Lang);
        UnitName=DB.GetF(RecSaleItem[0],"UnitName",AC.Lang);

        if(DB.GetF(RecSaleItem[0],"Description",AC.Lang).trim().equals("")){
            LAYDesc.setVisibility(View.GONE);
        }else{
            LBLDesc.setText(DB.GetF(RecSaleItem[0],"Description",AC.Lang));
        }

        LBLPrice.setText(DB.GetF(RecSaleItem[0],"Price",AC.Lang));
        TXTPrice.setText(DB.GetF(RecSaleItem[0],"Price",AC.Lang));
        LBLQuantity.setText("0");
        LBLRQuantity.setText("0");
        LBLReturnQuantity.setText("0");

        // Stock figures (quantity, reserved, returned) come from the Representative_Id 0 warehouse
        // row. When no row exists, the count is "0" and the labels keep their "0" defaults.
        String count=DB.ExeWithValue("select count(Quantity) from WarehouseItem where Representative_Id=0 and SaleItem_Id=" + DB.GetF(RecSaleItem[0],"SaleItem_Id",AC.Lang));
        if(!count.equals("0")){
            LBLQuantity.setText(DB.ExeWithValue("select Quantity from WarehouseItem where Representative_Id=0 and SaleItem_Id=" + DB.GetF(RecSaleItem[0],"SaleItem_Id",AC.Lang)));
            LBLRQuantity.setText(DB.ExeWithValue("select Reserved from WarehouseItem where Representative_Id=0 and SaleItem_Id=" + DB.GetF(RecSaleItem[0],"SaleItem_Id",AC.Lang)));
            LBLReturnQuantity.setText(DB.ExeWithValue("select Returned from WarehouseItem where Representative_Id=0 and SaleItem_Id=" + DB.GetF(RecSaleItem[0],"SaleItem_Id",AC.Lang)));
        }


        // With ChangePrice "1" the price is editable in TXTPrice; otherwise only the read-only
        // LBLPrice is shown. The Add handler reads the price from whichever one is visible.
        if(DB.GetF(RecRep,"ChangePrice",AC.Lang).equals("1")){
            LBLPrice.setVisibility(View.GONE);
        }else{
            TXTPrice.setVisibility(View.GONE);
        }

        // AllowBouns "0" hides the bonus input, which also switches the Add handler to its
        // stricter quantity-only validation.
        if(DB.GetF(RecRep,"AllowBouns",AC.Lang).equals("0")){
            TXTBouns.setVisibility(View.GONE);
            LBLBouns.setVisibility(View.GONE);
        }

        LAYTax.setVisibility(View.GONE);
        LAYPrice2.setVisibility(View.GONE);

        // Spinner entries and the Unit field are filled in the same order from RecSaleItem, so
        // spinner position p maps to Unit.get(p), the SaleItem_Id of row p.
        List<String> list = new ArrayList<String>();
        Unit = new ArrayList<String>();
        for(int i=0;i<RecSaleItem.length;i++){
            list.add(DB.GetF(RecSaleItem[i],"UnitName",AC.Lang));
            Unit.add(DB.GetF(RecSaleItem[i],"SaleItem_Id",AC.Lang));
        }

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(AC,android.R.layout.simple_spinner_item, list);

        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        COMUnit.setAdapter(dataAdapter);
        COMUnit.setSelection(0);

        // On a unit change, the row whose SaleItem_Id equals the selected Unit entry is found, and
        // the price, current item fields, tax label and stock figures are reloaded from it.
        COMUnit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> a, View v, int i, long l) {
                for(int z=0;z<RecSaleItem.length;z++){
                    if(Unit.get(COMUnit.getSelectedItemPosition()).equals(DB.GetF(RecSaleItem[z],"SaleItem_Id",AC.Lang))){
                        // Only the visible price view is refreshed. LBLPrice.isShown() is false
                        // when the rep may change prices, so TXTPrice gets the new unit's price
                        // instead.
                        if(LBLPrice.isShown()){
                            LBLPrice.setText(DB.GetF(RecSaleItem[z],"Price",AC.Lang));
                        }
                        else{
                            TXTPrice.setText(DB.GetF(RecSaleItem[z],"Price",AC.Lang));
                        }

                        SaleItemId=DB.GetF(RecSaleItem[z],"SaleItem_Id",AC.Lang);
                        SaleItemName=DB.GetF(RecSaleItem[z],"Name",AC.Lang);
                        UnitId=DB.GetF(RecSaleItem[z],"Unit_Id",AC.Lang);
                        UnitName=DB.GetF(RecSaleItem[z],"UnitName",AC.Lang);

                        LBLTax.setText(DB.GetF(RecSaleItem[z],"Tax",AC.Lang) +  "%");

                        LBLQuantity.setText("0");
                        LBLRQuantity.setText("0");
                        LBLReturnQuantity.setText("0");

                        String count=DB.ExeWithValue("select count(Quantity) from WarehouseItem where Representative_Id=0 and SaleItem_Id=" + DB.GetF(RecSaleItem[z],"SaleItem_Id",AC.Lang));
                        if(!count.equals("0")){
                            LBLQuantity.setText(DB.ExeWithValue("select Quantity from WarehouseItem where Representative_Id=0 and SaleItem_Id=" + DB.GetF(RecSaleItem[z],"SaleItem_Id",AC.Lang)));
                            LBLRQuantity.setText(DB.ExeWithValue("select Reserved from WarehouseItem where Representative_Id=0 and SaleItem_Id=" + DB.GetF(RecSaleItem[z],"SaleItem_Id",AC.Lang)));
                            LBLReturnQuantity.setText(DB.ExeWithValue("select Returned from WarehouseItem where Representative_Id=0 and SaleItem_Id=" + DB.GetF(RecSaleItem[z],"SaleItem_Id",AC.Lang)));
                        }
                    }
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

        });

        // Placeholder button listeners are set so the buttons exist. The real Add handler is
        // attached after show(), and the dialog cannot be cancelled from outside.
        alertDialogBuilder.setCancelable(false).setTitle(DB.GetF(RecSaleItem[0],"Name",AC.Lang)).setNegativeButton(getString(R.string.Add), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        }).setPositiveButton(getString(R.string.Cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });

        final AlertDialog alertD = alertDialogBuilder.create();

        alertD.show();

        // The Add listener is attached to the shown dialog's button instead of through the
        // builder, so a failed check leaves the dialog open. A builder listener would close it
        // after every click.
        alertD.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                int z;

                // Linear search of the cart for this SaleItemId. If no match is found, z ends
                // equal to the list size, so any other value means the item is already in the
                // cart.
                for(z=0;LSTNo.size()>z;z++){
                    if(LSTNo.get(z).equals(SaleItemId)){
                        break;
                    }
                }

                if(z!=LSTNo.size()){
                    AC.Msgbox(getString(R.string.This_Item_Is_Previuosly_Added),"");
                    return;
                }

                // An editable price must give WType code "1". A read-only label price is not
                // validated here.
                if(TXTPrice.isShown() && !(DB.WType(DB.CleanData(TXTPrice.getText().toString())).equals("1")) ){
                    AC.Msgbox(getString(R.string.Please_Enter_Price),"");
                    return;
                }

                // With the bonus field shown, quantity or bonus may be blank but not both. Codes
                // "3" or "-1" reject either field, a non-"1" value in one field needs the other
                // filled in, and code "0" in both is rejected.
                if(TXTBouns.isShown()){
                    if(DB.WType(DB.CleanData(TXTQuantity.getText().toString())).equals("3") || DB.WType(DB.CleanData(TXTQuantity.getText().toString())).equals("-1")){
                        AC.Msgbox(getString(R.string.Please_Enter_Quantity),"");
                        return;
                    }

                    if(!DB.WType(DB.CleanData(TXTQuantity.getText().toString())).equals("1") && DB.CleanData(TXTBouns.getText().toString()).equals("")){
                        AC.Msgbox(getString(R.string.Please_Enter_Quantity),"");
                        return;
                    }

                    if(DB.WType(DB.CleanData(TXTBouns.getText().toString())).equals("3") || DB.WType(DB.CleanData(TXTBouns.getText().toString())).equals("-1")){
                        AC.Msgbox(getString(R.string.Please_Enter_Bonus),"");
                        return;
                    }

                    if(!DB.WType(DB.CleanData(TXTBouns.getText().toString())).equals("1") && DB.CleanData(TXTQuantity.getText().toString()).equals("")){
                        AC.Msgbox(getString(R.string.Please_Enter_Quantity),"");
                        return;
                    }

                    if(DB.CleanData(TXTQuantity.getText().toString()).equals("") && DB.CleanData(TXTBouns.getText().toString()).equals("")){
                        AC.Msgbox(getString(R.string.Please_Enter_Quantity),"");
                        return;
                    }

                    if(DB.WType(DB.CleanData(TXTBouns.getText().toString())).equals("0") && DB.WType(DB.CleanData(TXTQuantity.getText().toString())).equals("0")){
                        AC.Msgbox(getString(R.string.Please_Enter_Quantity),"");
                        return;
                    }

                }else{
                    // Without a bonus field, the quantity alone must give WType code "1".
                    if(!DB.WType(DB.CleanData(TXTQuantity.getText().toString())).equals("1")){
                        AC.Msgbox(getString(R.string.Please_Enter_Quantity),"");
                        return;
                    }
                }

                Double Quantity=(double)0,Price=(double)0,Bouns=(double)0,Total=(double)0,AllQuantity=(double)0 ;

                // Price comes from whichever price view is visible. Blank quantity or bonus fields
                // stay 0.
                if(TXTPrice.isShown()){
                    Price=DB.RM3(DB.CleanData(TXTPrice.getText().toString()));
                }else{
                    Price=DB.RM3(LBLPrice.getText().toString().trim());
                }

                if(TXTBouns.isShown()){
                    if(!DB.CleanData(TXTQuantity.getText().toString()).equals("")){
                        Quantity=DB.RQ3(DB.CleanData(TXTQuantity.getText().toString()));
                    }
                    if(!DB.CleanData(TXTBouns.getText().toString()).equals("")){
                        Bouns=DB.RQ3(DB.CleanData(TXTBouns.getText().toString()));
                    }
                }else{
                    Quantity=DB.RQ3(DB.CleanData(TXTQuantity.getText().toString()));
                }

                // RM1/RQ1 round price and quantities before use. AllQuantity is the paid plus
                // bonus quantity: 10 + 2 gives 12 to check and store.
                Price=DB.RM1(Price);
                Quantity=DB.RQ1(Quantity);
                Bouns=DB.RQ1(Bouns);
                AllQuantity=DB.RQ1(Quantity + Bouns);

                // The new item is passed as the extra SId entry, so its AllQuantity is added to
                // any stored lines for the same SaleItem before the stock comparison.
                String Summary=CheckWharehouse(new ArrayList<String>(),"0",  SaleItemId,  SaleItemName,  UnitName,  DB.RQ2(AllQuantity),  false,  0,false,0,false);
                if(!Summary.equals("")){
                    AC.Msgbox(getString(R.string.The_Folowing_Order_Quantities_Are_Not_Available_In_The_Warehouse)+Summary,"");
                }else{
                    // Only the paid quantity is charged: quantity 10, bonus 2, price 3.5 gives
                    // Total 35.
                    Total=DB.RM1(Quantity * Price);

                    // Appends the line to all nine lists at the same index, then Fill saves and
                    // redraws before the dialog closes.
                    LSTNo.add(SaleItemId);
                    LSTName.add(SaleItemName);
                    LSTPrice.add(String.valueOf(Price));
                    LSTQuantity.add(String.valueOf(Quantity));
                    LSTBouns.add(String.valueOf(Bouns));
                    LSTUnitId.add(UnitId);
                    LSTUnit.add(UnitName);
                    LSTAllQuantity.add(String.valueOf(AllQuantity));
                    LSTTotal.add(String.valueOf(Total));

                    Fill();

                    alertD.dismiss();
                }
            }
        });

    }

    /**
     * Redraws the cart table. Save runs first because the summary rows read the totals it
     * computes. Post, Print and Discount stay disabled when the cart is empty.
     */
    public void Fill(){
        Save();

        int i;

        // Child 0 is kept as the table's header row, and every line and summary row after it is
        // removed before the redraw.
        int childCount = TBL1.getChildCount();
        if (childCount > 1) {
            TBL1.removeViews(1, childCount-1);
        }

        BTNPost.setEnabled(false);
        BTNPrint.setEnabled(false);
        BTNDiscount.setEnabled(false);

        TableRow.LayoutParams params = new TableRow.LayoutParams(
                TableRow.LayoutParams.MATCH_PARENT,
                TableRow.LayoutParams.WRAP_CONTENT,1f);

        // One row per cart line with four cells: line total, paid plus bonus quantity, price, and
        // name. Clicking a row opens EditItem for that index.
        for(i=0;LSTNo.size()>i;i++){
            // The loop index is copied to a final local so each row's click listener keeps its own
            // position.
            final int ii=i;

            TableRow TRW=new TableRow(AC);
            TRW.setGravity(Gravity.CENTER_HORIZONTAL);
            TRW.setLayoutParams(params);
            TRW.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EditItem(ii);
                }
            });


            TextView TV=new TextView(AC);
            TV.setBackgroundResource(R.drawable.back);
            TV.setPadding(10,10,10,10);
            TV.setGravity(Gravity.CENTER);
            TV.setText(DB.RM4(LSTTotal.get(i)));
            TV.setLayoutParams(params);
            TRW.addView(TV);

            TextView TV1=new TextView(AC);
            TV1.setBackgroundResource(R.drawable.back);
            TV1.setPadding(10,10,10,10);
            TV1.setGravity(Gravity.CENTER);
            // The quantity cell shows the sum, so 10 paid with 2 bonus shows 12.
            Double v1=DB.RQ3(LSTQuantity.get(i));
            Double v2=DB.RQ3(LSTBouns.get(i));
            TV1.setText(DB.RQ2(v1+v2));
            TV1.setLayoutParams(params);
            TRW.addView(TV1);

            TextView TV2=new TextView(AC);
            TV2.setBackgroundResource(R.drawable.back);
            TV2.setPadding(10,10,10,10);
            TV2.setGravity(Gravity.CENTER);
            TV2.setText(DB.RM4(LSTPrice.get(i)));
            TV2.setLayoutParams(params);
            TRW.addView(TV2);

            TextView TV3=new TextView(AC);
            TV3.setBackgroundResource(R.drawable.back);
            TV3.setPadding(10,10,10,10);
            TV3.setGravity(Gravity.CENTER);
            TV3.setText(LSTName.get(i));
            TV3.setLayoutParams(params);
            TRW.addView(TV3);

            TBL1.addView(TRW);
        }

        // Three summary rows follow the lines: total before discount, discount amount with its
        // caption, and the net total.
        if(LSTNo.size()>0){
            TableRow TRW=new TableRow(AC);
            TRW.setGravity(Gravity.CENTER_HORIZONTAL);
            TRW.setLayoutParams(params);

            TextView TV=new TextView(AC);
            TV.setBackgroundResource(R.drawable.back);
            TV.setPadding(10,10,10,10);
            TV.setGravity(Gravity.CENTER);
            TV.setText(LBLTotalBeforeDis);
            TV.setTextColor(Color.BLUE);
            TV.setTypeface(null, Typeface.BOLD);
            TV.setLayoutParams(params);
            TRW.addView(TV);

            TextView TV1=new TextView(AC);
            TV1.setBackgroundResource(R.drawable.back);
            TV1.setPadding(10,10,10,10);
            TV1.setGravity(Gravity.CENTER);
            TV1.setText(getString(R.string.Total));
            TV1.setTextColor(Color.BLUE);
            TV1.setTypeface(null, Typeface.BOLD);
            TV1.setLayoutParams(params);
            TRW.addView(TV1);

            TextView TV2=new TextView(AC);
            TV2.setBackgroundResource(R.drawable.back);
            TV2.setPadding(10,10,10,10);
            TV2.setGravity(Gravity.CENTER);
            TV2.setText("");
            TV2.setLayoutParams(params);
            TRW.addView(TV2);

            TextView TV3=new TextView(AC);
            TV3.setBackgroundResource(R.drawable.back);
            TV3.setPadding(10,10,10,10);
            TV3.setGravity(Gravity.CENTER);
            TV3.setText("");
            TV3.setLayoutParams(params);
            TRW.addView(TV3);

            TBL1.addView(TRW);

            TableRow TRW1=new TableRow(AC);
            TRW1.setGravity(Gravity.CENTER_HORIZONTAL);
            TRW1.setLayoutParams(params);

            TextView TV4=new TextView(AC);
            TV4.setBackgroundResource(R.drawable.back);
            TV4.setPadding(10,10,10,10);
            TV4.setGravity(Gravity.CENTER);
            TV4.setText(LBLDiscount);
            TV4.setTextColor(Color.BLUE);
            TV4.setTypeface(null, Typeface.BOLD);
            TV4.setLayoutParams(params);
            TRW1.addView(TV4);

            TextView TV5=new TextView(AC);
            TV5.setBackgroundResource(R.drawable.back);
            TV5.setPadding(10,10,10,10);
            TV5.setGravity(Gravity.CENTER);
            TV5.setText(LBLDiscount2);
            TV5.setTextColor(Color.BLUE);
            TV5.setTypeface(null, Typeface.BOLD);
            TV5.setLayoutParams(params);
            TRW1.addView(TV5);

            TextView TV6=new TextView(AC);
            TV6.setBackgroundResource(R.drawable.back);
            TV6.setPadding(10,10,10,10);
            TV6.setGravity(Gravity.CENTER);
            TV6.setText("");
            TV6.setLayoutParams(params);
            TRW1.addView(TV6);

            TextView TV7=new TextView(AC);
            TV7.setBackgroundResource(R.drawable.back);
            TV7.setPadding(10,10,10,10);
            TV7.setGravity(Gravity.CENTER);
            TV7.setText("");
            TV7.setLayoutParams(params);
            TRW1.addView(TV7);

            TBL1.addView(TRW1);

            TableRow TRW2=new TableRow(AC);
            TRW2.setGravity(Gravity.CENTER_HORIZONTAL);
            TRW2.setLayoutParams(params);

            TextView TV8=new TextView(AC);
            TV8.setBackgroundResource(R.drawable.back);
            TV8.setPadding(10,10,10,10);
            TV8.setGravity(Gravity.CENTER);
            TV8.setText(LBLTotal + "\n");
            TV8.setTextColor(Color.BLUE);
            TV8.setTypeface(null, Typeface.BOLD);
            TV8.setLayoutParams(params);
            TRW2.addView(TV8);

            TextView TV9=new TextView(AC);
            TV9.setBackgroundResource(R.drawable.back);
            TV9.setPadding(10,10,10,10);
            TV9.setGravity(Gravity.CENTER);
            TV9.setText(getString(R.string.Total0000));
            TV9.setTextColor(Color.BLUE);
            TV9.setTypeface(null, Typeface.BOLD);
            TV9.setLayoutParams(params);
            TRW2.addView(TV9);

            TextView TV10=new TextView(AC);
            TV10.setBackgroundResource(R.drawable.back);
            TV10.setPadding(10,10,10,10);
            TV10.setGravity(Gravity.CENTER);
            TV10.setText("\n");
            TV10.setLayoutParams(params);
            TRW2.addView(TV10);

            TextView TV11=new TextView(AC);
            TV11.setBackgroundResource(R.drawable.back);
            TV11.setPadding(10,10,10,10);
            TV11.setGravity(Gravity.CENTER);
            TV11.setText("\n");
            TV11.setLayoutParams(params);
            TRW2.addView(TV11);

            TBL1.addView(TRW2);

            BTNPost.setEnabled(true);
            BTNPrint.setEnabled(true);

            // The discount button is enabled only if the rep has AllowDiscountValue or
            // AllowDicountPercent set to "1".
            if((!DB.GetF(RecRep,"AllowDiscountValue",AC.Lang).equals("1")) && !DB.GetF(RecRep,"AllowDicountPercent",AC.Lang).equals("1")){
                BTNDiscount.setEnabled(false);
            }else{
                BTNDiscount.setEnabled(true);
            }
        }
    }

    /**
     * Looks for an active TotalDiscount offer that applies now to this rep and client and whose
     * MinValue is at most Total. The first match stores its DiscountValue and DiscountPercent in
     * DV and DP and returns true.
     */
    public boolean HaveTotalDiscount(Double Total){
        String RecOffers;
        Date StartDate,EndDate;
        Date MyDate =new Date();

        if(!DB.ExeWithValue("select count(Id) from TotalDiscount where Active=1").equals("0")){

            // Offers are ordered by EndDate, latest first. An offer's end is 23:59 on its end day
            // and its start is 00:00 on its start day.
            RecOffers=DB.ExeQuery("select * from TotalDiscount where Active=1 order by EndDate desc");
            String [] RecOffer=RecOffers.split(DB.S2);

            for(int i=0;i<RecOffer.length;i++){

                EndDate=DB.FormatDate5(DB.GetF(RecOffer[i],"EndDateYear",AC.Lang),DB.GetF(RecOffer[i],"EndDateMonth",AC.Lang),DB.GetF(RecOffer[i],"EndDateDay",AC.Lang), "23", "59", "0", "0");
                StartDate=DB.FormatDate5(DB.GetF(RecOffer[i],"StartDateYear",AC.Lang),DB.GetF(RecOffer[i],"StartDateMonth",AC.Lang),DB.GetF(RecOffer[i],"StartDateDay",AC.Lang),"0","0","0","0");

                // The first offer that has already ended stops the scan. With descending end
                // dates, every later offer ended earlier still: on the 15th, an offer ending the
                // 10th ends the loop even if others remain.
                if(MyDate.getTime() > EndDate.getTime()){
                    break;
                }

                // An offer counts only if it has started and both AllowRep and AllowClient accept
                // it. If Total is below its MinValue, the scan moves on to the next offer.
                if(MyDate.getTime()> StartDate.getTime() &&  AllowRep(DB.GetF(RecOffer[i],"AllRepresentative",AC.Lang),DB.GetF(RecOffer[i],"Representative_Id",AC.Lang),DB.GetF(RecOffer[i],"RepresentativeGroup_Id",AC.Lang)) && AllowClient(DB.GetF(RecOffer[i],"AllClient",AC.Lang),DB.GetF(RecOffer[i],"Client_Id",AC.Lang),DB.GetF(RecOffer[i],"ClientGroup_Id",AC.Lang))){
                    if(Total>=DB.RM3(DB.GetF(RecOffer[i],"MinValue",AC.Lang))){

                        DV=DB.RM3(DB.GetF(RecOffer[i],"DiscountValue",AC.Lang));
                        DP=DB.RM3(DB.GetF(RecOffer[i],"DiscountPercent",AC.Lang));

                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Decides whether an offer's representative rule covers the logged-in rep. Checks run in
     * order: all reps; the rep's own id (an Id of "0" means no specific rep); then the referenced
     * RepresentativeGroup. A GroupId of "0" means no group and returns false.
     */
    public boolean AllowRep(String All,String Id,String GroupId){
        String [] T;

        if(All.equals("1")){
            return true;
        }

        if(!Id.equals("0") && Id.equals(AC.GetMValue("Id"))){
            return true;
        }

        if(GroupId.equals("0")){
            return false;
        }
        // The group is read only if it exists. Its AllRepresentative or AllType flag accepts every
        // rep; otherwise the rep's id must appear in RepresentativeIds, or the rep's RepType_Id in
        // TypeIds.
        if(!DB.ExeWithValue("select count(Id) from RepresentativeGroup where Id=" + GroupId).equals("0")){
            String Recs=DB.ExeQuery("select * from RepresentativeGroup where Id=" + GroupId).split(DB.S2)[0];

            if(DB.GetF(Recs,"AllRepresentative",AC.Lang).equals("1") || DB.GetF(Recs,"AllType",AC.Lang).equals("1")){
                return true;
            }

            // The id lists are split on commas and matched as exact strings, so "3,5" matches "5",
            // but "3, 5" would give " 5" and not match.
            if(!DB.GetF(Recs,"RepresentativeIds",AC.Lang).equals("")){
                T=DB.GetF(Recs,"RepresentativeIds",AC.Lang).split(",");
                List<String> TT = new ArrayList<String>();
                TT=Arrays.asList(T);
                if(TT.contains(AC.GetMValue("Id")))return true;
            }

            if(!DB.GetF(Recs,"TypeIds",AC.Lang).equals("")){
                T=DB.GetF(Recs,"TypeIds",AC.Lang).split(",");
                List<String> TT = new ArrayList<String>();
                TT=Arrays.asList(T);
                if(TT.contains(DB.GetF(RecRep,"RepType_Id",AC.Lang)))return true;
            }
        }

        return false;
    }

    /**
     * Same pattern as AllowRep for the client. After all clients, a specific client Id and the
     * ClientGroup lookup, any "All..." flag on the group accepts; otherwise the client's id, price
     * list, class, type, governorate, city or region must appear in the group's matching
     * comma-separated list.
     */
    public boolean AllowClient(String All,String Id,String GroupId){
        String [] T;
        List<String> TT = new ArrayList<String>();

        if(All.equals("1")){
            return true;
        }

        if(!Id.equals("0") && Id.equals(DB.GetF(RecClient,"Id",AC.Lang))){
            return true;
        }

        if(GroupId.equals("0")){
            return false;
        }
        if(!DB.ExeWithValue("select count(Id) from ClientGroup where Id=" + GroupId).equals("0")){
            String Recs=DB.ExeQuery("select * from ClientGroup where Id=" + GroupId).split(DB.S2)[0];

            if(DB.GetF(Recs,"AllClient",AC.Lang).equals("1") || DB.GetF(Recs,"AllPrice",AC.Lang).equals("1") || DB.GetF(Recs,"AllClass",AC.Lang).equals("1") || DB.GetF(Recs,"AllType",AC.Lang).equals("1") || DB.GetF(Recs,"AllGovernorate",AC.Lang).equals("1") || DB.GetF(Recs,"AllCity",AC.Lang).equals("1") || DB.GetF(Recs,"AllRegion",AC.Lang).equals("1")){
                return true;
            }

            if(!DB.GetF(Recs,"ClientIds",AC.Lang).equals("")){
                T=DB.GetF(Recs,"ClientIds",AC.Lang).split(",");
                TT=new ArrayList<String>();
                TT=Arrays.asList(T);
                if(TT.contains(DB.GetF(RecClient,"Id",AC.Lang)))return true;
            }

            if(!DB.GetF(Recs,"PriceIds",AC.Lang).equals("")){
                T=DB.GetF(Recs,"PriceIds",AC.Lang).split(",");
                TT=new ArrayList<String>();
                TT=Arrays.asList(T);
                if(TT.contains(DB.GetF(RecClient,"PriceList_Id",AC.Lang)))return true;
            }

            if(!DB.GetF(Recs,"ClassIds",AC.Lang).equals("")){
                T=DB.GetF(Recs,"ClassIds",AC.Lang).split(",");
                TT=new ArrayList<String>();
                TT=Arrays.asList(T);
                if(TT.contains(DB.GetF(RecClient,"ClientClass_Id",AC.Lang)))return true;
            }

            if(!DB.GetF(Recs,"TypeIds",AC.Lang).equals("")){
                T=DB.GetF(Recs,"TypeIds",AC.Lang).split(",");
                TT=new ArrayList<String>();
                TT=Arrays.asList(T);
                if(TT.contains(DB.GetF(RecClient,"ClientType_Id",AC.Lang)))return true;
            }

            // The client record stores only Region_Id, so the city is read from Region and the
            // governorate from City before their lists are checked.
            String CityId=DB.ExeWithValue("select City_Id from Region where Id=" + DB.GetF(RecClient,"Region_Id",AC.Lang));
            String GovernorateId=DB.ExeWithValue("select Governorate_Id from City where Id=" + CityId);

            if(!DB.GetF(Recs,"GovernorateIds",AC.Lang).equals("")){
                T=DB.GetF(Recs,"GovernorateIds",AC.Lang).split(",");
                TT=new ArrayList<String>();
                TT=Arrays.asList(T);
                if(TT.contains(GovernorateId))return true;
            }

            if(!DB.GetF(Recs,"CityIds",AC.Lang).equals("")){
                T=DB.GetF(Recs,"CityIds",AC.Lang).split(",");
                TT=new ArrayList<String>();
                TT=Arrays.asList(T);
                if(TT.contains(CityId))return true;
            }

            if(!DB.GetF(Recs,"RegionIds",AC.Lang).equals("")){
                T=DB.GetF(Recs,"RegionIds",AC.Lang).split(",");
                TT=new ArrayList<String>();
                TT=Arrays.asList(T);
                if(TT.contains(DB.GetF(RecClient,"Region_Id",AC.Lang)))return true;
            }
        }

        return false;
    }

    /**
     * Writes the cart and payment type back to the Visit values and recomputes the display totals.
     * Fill calls it before every redraw, so the stored strings always follow the lists.
     */
    private void Save(){
        // IsCredit is "false" only when RDB1 (cash) is checked; any other state stores "true".
        if(RDB1.isChecked()){
            AC.WriteValue("Visit","IsCredit","false");
        }else{
            AC.WriteValue("Visit","IsCredit","true");
        }

        String Tmp1="",Tmp2="",Tmp3="",Tmp4="",Tmp5="",Tmp6="",Tmp7="",Tmp11="",Tmp12="";
        Double Total=(double)0;

        // Each field gets a trailing DB.S1 after every entry, the format the restore code splits.
        // The running sum is rounded with RM1 at every step, so each added line total is already
        // rounded.
        for(int z=0;LSTNo.size()>z;z++){
            Tmp1+=LSTNo.get(z) + DB.S1;
            Tmp2+=LSTPrice.get(z) + DB.S1;
            Tmp3+=LSTQuantity.get(z) + DB.S1;
            Tmp4+=LSTBouns.get(z) + DB.S1;
            Tmp5+=LSTName.get(z) + DB.S1;
            Tmp6+=LSTUnit.get(z) + DB.S1;
            Tmp7+=LSTUnitId.get(z) + DB.S1;
            Tmp11+=LSTAllQuantity.get(z) + DB.S1;
            Tmp12+=LSTTotal.get(z) + DB.S1;

            Total=DB.RM1(Total+DB.RM3(LSTTotal.get(z)));
        }

        Total=DB.RM1(Total);

        AC.WriteValue("Visit","SaleItemId",Tmp1);
        AC.WriteValue("Visit","SalePrice",Tmp2);
        AC.WriteValue("Visit","SaleQuantity",Tmp3);
        AC.WriteValue("Visit","SaleBouns",Tmp4);
        AC.WriteValue("Visit","SaleName",Tmp5);
        AC.WriteValue("Visit","SaleUnit",Tmp6);
        AC.WriteValue("Visit","SaleUnitId",Tmp7);
        AC.WriteValue("Visit","SaleAllQuantity",Tmp11);
        AC.WriteValue("Visit","SaleTotal",Tmp12);

        // When HaveTD is set, the total-discount offer replaces the Visit discount. DP is applied
        // first and DV after it, so if both are positive the value discount ends up stored.
        if(HaveTD){
            AC.WriteValue("Visit","IsSaleDiscountPercent","false");
            AC.WriteValue("Visit","IsSaleDiscountValue","false");
            AC.WriteValue("Visit","SaleDiscount","0");

            if(DP>0){
                AC.WriteValue("Visit","IsSaleDiscountPercent","true");
                AC.WriteValue("Visit","SaleDiscount",DB.RM2(DP));
            }

            if(DV>0){
                AC.WriteValue("Visit","IsSaleDiscountValue","true");
                AC.WriteValue("Visit","SaleDiscount",DB.RM2(DV));
            }
        }

        // Percent discount: Discount = SaleDiscount × Total / 100, so 10% of 250 gives 25 and a
        // net of 225. A value discount is checked afterward and replaces it, using the stored
        // amount as is.
        LBLTotalBeforeDis=DB.RM2(Total);
        LBLTotal="0";
        LBLDiscount2=getString(R.string.Discount);
        LBLDiscount="0";
        Double Discount=(double)0;

        Double DisPer=(double)0;

        if(AC.GetValue("Visit","IsSaleDiscountPercent").equals("true") && !AC.GetValue("Visit","SaleDiscount").equals("0")){
            LBLDiscount2=getString(R.string.Discount) + " " + AC.GetValue("Visit","SaleDiscount") + "%";
            Discount=DB.RM1((DB.RM3(AC.GetValue("Visit","SaleDiscount")) * Total)/100) ;
        }
        if(AC.GetValue("Visit","IsSaleDiscountValue").equals("true")){
            LBLDiscount2=getString(R.string.Discount);
            Discount=DB.RM3(AC.GetValue("Visit","SaleDiscount"));
        }

        // Net total is Total minus Discount and can go below zero when a value discount exceeds
        // the total, which Post and Print reject.
        LBLDiscount=DB.RM2(Discount);
        LBLTotal=DB.RM2(Total-Discount);

    }

    /**
     * Resets the screen to the no-client state: prompt label, all actions disabled, all Visit
     * values cleared, the pending item name dropped, and the table cut back to its header row.
     */
    public void ClearAll(){
        LBLName.setText(getString(R.string.Click_Search_To_Select_Client));
        LBLName.setTextColor(Color.BLACK);

        BTNPost.setEnabled(false);
        BTNAddItem.setEnabled(false);
        BTNPrint.setEnabled(false);
        BTNDiscount.setEnabled(false);

        AC.ClearAllValue("Visit");
        AC.SaleItemName="";

        int childCount = TBL1.getChildCount();
        if (childCount > 1) {
            TBL1.removeViews(1, childCount-1);
        }

        LBLDiscount2="";
        LBLTotal="0";

        RDB1.setEnabled(false);
        RDB2.setEnabled(false);
    }

    /**
     * Credit check for the current net total. It returns false after showing the reason when the
     * order must be refused, and returns true when no limit rule blocks it.
     */
    private boolean CheckLimitSale(){
        String RepCreditLimilNo=DB.ExeWithValue("select RepCreditLimit from Setting where Id=1");
        String RepClientNo="0";
        // Finds which of the client's five representative slots holds this rep. Checks run 1 to 5,
        // so a later match overwrites an earlier one, and "0" means the rep is in none of them.
        if(DB.GetF(RecClient,"Representative1_Id",AC.Lang).equals(DB.GetF(RecRep,"Id",AC.Lang)))RepClientNo="1";
        if(DB.GetF(RecClient,"Representative2_Id",AC.Lang).equals(DB.GetF(RecRep,"Id",AC.Lang)))RepClientNo="2";
        if(DB.GetF(RecClient,"Representative3_Id",AC.Lang).equals(DB.GetF(RecRep,"Id",AC.Lang)))RepClientNo="3";
        if(DB.GetF(RecClient,"Representative4_Id",AC.Lang).equals(DB.GetF(RecRep,"Id",AC.Lang)))RepClientNo="4";
        if(DB.GetF(RecClient,"Representative5_Id",AC.Lang).equals(DB.GetF(RecRep,"Id",AC.Lang)))RepClientNo="5";

        // Pays comes from a payment already recorded in this visit. Returns count only when such a
        // return exists and the rep's ProcessReturn is "1".
        Double Total=DB.RM3(LBLTotal);
        Double RepCredit=DB.RepCredit(AC.GetMValue("Id"));
        Double ClientCreditLimit=DB.RM3(DB.GetF(RecClient,"CreditLimit",AC.Lang));
        Double RepCreditLimit=DB.RM3(DB.GetF(RecRep,"CreditLimit",AC.Lang));
        Double Balance=DB.RM3(DB.GetBalance(DB.GetF(RecClient,"Id",AC.Lang),DB.GetF(RecClient,"Id2",AC.Lang)));
        Double Pays=(double)0,Returns=(double)0;

        if(AC.GetValue("Visit","HavePay").equals("true") ){
            Pays=DB.RM3(AC.GetValue("Visit","PayTotal"));
        }

        boolean ProcessReturn=false;

        if(DB.GetF(RecRep,"ProcessReturn",AC.Lang).equals("1")){
            ProcessReturn=true;
        }

        if(AC.GetValue("Visit","HaveReturn").equals("true") && ProcessReturn){
            Returns=DB.RM3(AC.GetValue("Visit","AllReturnTotal"));
        }

        // Limits matter only when the order would raise the balance. With Balance 400, Total 300
        // and Pays 100, AfterBalance is 600 and the checks run; Total 100 with Pays 100 leaves 400
        // and passes.
        Double AfterBalance=Balance+Total-Pays-Returns;

        if(AfterBalance>Balance){
            // StopCreditSale "1" blocks any credit order that raises the balance, before the other
            // rules are tried.
            if(DB.GetF(RecRep,"StopCreditSale",AC.Lang).equals("1")){
                AC.Msgbox(getString(R.string.You00re_Not_Allowed_To_Make_A_Credit_Order) ,"");
                return false;
            }else if(!RepClientNo.equals("0") && ( RepCreditLimilNo.equals("0") || RepCreditLimilNo.equals(RepClientNo)) && RepCreditLimit<=RepCredit+Total-Pays-Returns){
                // The rep limit applies when the rep holds a client slot and the Setting
                // RepCreditLimit is "0" (any slot) or equals that slot number. It refuses when the
                // rep's CreditLimit is at most RepCredit + Total − Pays − Returns.
                AC.Msgbox(getString(R.string.You00ve_Exceed_Your_Credit_Limit0000The_Limit_Is) +" "+ DB.RM4(DB.GetF(RecRep,"CreditLimit",AC.Lang)) +  "\n" +
                        "مجموع هذه الطلبية هو " + DB.RM2(Total) + "\n" +
                        getString(R.string.Your_Clients00_Credit_Total_is0000)+" "+ DB.RM2(RepCredit) ,"");
                return false;
            }else if(ClientCreditLimit==0 && Balance>=0){
                // A client limit of 0 with a balance of 0 or more refuses the order outright. A
                // negative balance skips this rule.
                AC.Msgbox(getString(R.string.This_Client00s_Credit_Limit_is_Zero00000_Can00t_Make_A_Credit_Order) ,"");
                return false;
            }else if(Total+Balance-Pays-Returns>ClientCreditLimit){
                // Refuses when Total + Balance − Pays − Returns exceeds the client's CreditLimit:
                // 300 + 400 − 100 = 600 is over a limit of 500. The message shows balance, limit
                // and order value.
                AC.Msgbox("لا يمكن تنفيذ هذه الطلبية  لهذا العميل  بسبب تجاوز حد الذمة" + "\n" +
                        "رصيد العميل " + DB.RM2(Balance) + "\n" +
                        "حد الذمة " + DB.RM2(ClientCreditLimit) + "\n" +
                        "قيمة الطلبية " + DB.RM2(Total) ,"");
                return false;
            }
        }

        return true;
    }

    /**
     * Adds up the requested quantity per SaleItem id from the stored sale lines, the stored Med
     * lines, the RItem records and one extra item (SId/SQuantity), then compares each sum with the
     * WNo warehouse row. It returns a message block per short item, or "" when all fit.
     */
    public String CheckWharehouse(List<String> RItem,String WNo, String SId, String SName, String SUnit, String SQuantity, boolean SEdit, int SP,boolean MEdit,int MP,boolean Order){
        String Summary="",AWQuantity,RWQuantity,count,SaleItemCode;
        Double AQuantity,RQuantity,Q1,Q2,Quantity;

        // These local lists hide the cart fields of the same names; they hold the merged per-item
        // totals for this call only.
        List <String> LSTNo = new ArrayList<String>();
        List <String> LSTQuantity = new ArrayList<String>();
        List <String> LSTName = new ArrayList<String>();
        List <String> LSTUnit = new ArrayList<String>();

        String [] Tmp1,Tmp5,Tmp6,Tmp11;
        int z,Pos;

        // The sale lines come from the Visit values, so they reflect the last Save, not unsaved
        // dialog input.
        Tmp1=AC.GetValue("Visit","SaleItemId").split(DB.S1);
        Tmp5=AC.GetValue("Visit","SaleName").split(DB.S1, -1);
        Tmp6=AC.GetValue("Visit","SaleUnit").split(DB.S1, -1);
        Tmp11=AC.GetValue("Visit","SaleAllQuantity").split(DB.S1);

        if(!AC.GetValue("Visit","SaleItemId").trim().equals("")){
            for(z=0;Tmp1.length>z;z++){
                if(LSTNo.contains(Tmp1[z])){
                    Pos=LSTNo.indexOf(Tmp1[z]);

                    Q1=DB.RQ3(LSTQuantity.get(Pos));
                    Q2=DB.RQ3(Tmp11[z]);
                    // With SEdit set, the line at position SP is counted with SQuantity instead of
                    // its stored value, so an edited line is checked at its new size without being
                    // counted twice. Item 7 stored at 5 and edited to 8 is checked as 8, not 13.
                    if(SEdit && SP==z){
                        Q2=DB.RQ3(SQuantity);
                    }

                    LSTQuantity.set(Pos, DB.RQ2(Q1+Q2));
                }else{
                    LSTNo.add(Tmp1[z]);
                    LSTName.add(Tmp5[z]);
                    LSTUnit.add(Tmp6[z]);

                    if(SEdit && SP==z){
                        LSTQuantity.add(SQuantity);
                    }else{
                        LSTQuantity.add(Tmp11[z]);
                    }
                }
            }
        }

        // Med lines stored in the visit are added to the same totals, with MEdit/MP replacing the
        // quantity at position MP.
        Tmp1=AC.GetValue("Visit","MedItemId").split(DB.S1);
        Tmp5=AC.GetValue("Visit","MedName").split(DB.S1, -1);
        Tmp6=AC.GetValue("Visit","MedUnit").split(DB.S1, -1);
        Tmp11=AC.GetValue("Visit","MedQuantity").split(DB.S1);

        if(!AC.GetValue("Visit","MedItemId").trim().equals("")){
            for(z=0;Tmp1.length>z;z++){
                if(LSTNo.contains(Tmp1[z])){
                    Pos=LSTNo.indexOf(Tmp1[z]);

                    Q1=DB.RQ3(LSTQuantity.get(Pos));
                    Q2=DB.RQ3(Tmp11[z]);
                    if(MEdit && MP==z){
                        Q2=DB.RQ3(SQuantity);
                    }

                    LSTQuantity.set(Pos, DB.RQ2(Q1+Q2));
                }else{
                    LSTNo.add(Tmp1[z]);
                    LSTName.add(Tmp5[z]);
                    LSTUnit.add(Tmp6[z]);

                    if(MEdit && MP==z){
                        LSTQuantity.add(SQuantity);
                    }else{
                        LSTQuantity.add(Tmp11[z]);
                    }
                }
            }
        }

        // Each RItem entry is one DB.S1-joined record; part 0 is the id, 1 the name, 2 the unit
        // and 5 the quantity added.
        for(z=0;RItem.size()>z;z++){
            if(LSTNo.contains(RItem.get(z).split(DB.S1)[0])){
                Pos=LSTNo.indexOf(RItem.get(z).split(DB.S1)[0]);

                Q1=DB.RQ3(LSTQuantity.get(Pos));
                Q2=DB.RQ3(RItem.get(z).split(DB.S1)[5]);

                LSTQuantity.set(Pos, DB.RQ2(Q1+Q2));
            }else{
                LSTNo.add(RItem.get(z).split(DB.S1)[0]);
                LSTName.add(RItem.get(z).split(DB.S1)[1]);
                LSTUnit.add(RItem.get(z).split(DB.S1)[2]);

                LSTQuantity.add(RItem.get(z).split(DB.S1)[5]);
            }
        }

        // The extra item is added on top of what is stored: item 7 already stored at 5 with SId 7
        // and SQuantity 3 is checked as 8.
        if(!SId.equals("")){
            if(LSTNo.contains(SId)){
                Pos=LSTNo.indexOf(SId);

                Q1=DB.RQ3(LSTQuantity.get(Pos));
                Q2=DB.RQ3(SQuantity);

                LSTQuantity.set(Pos, DB.RQ2(Q1+Q2));
            }else{
                LSTNo.add(SId);
                LSTName.add(SName);
                LSTUnit.add(SUnit);

                LSTQuantity.add(SQuantity);
            }
        }

        // When Order is true and DB.CheckOrderWharehouse is set, everything merged above is
        // discarded, and only the stored Order lines (with the MEdit/MP override) are checked.
        if(Order && DB.CheckOrderWharehouse){
            LSTNo = new ArrayList<String>();
            LSTQuantity = new ArrayList<String>();
            LSTName = new ArrayList<String>();
            LSTUnit = new ArrayList<String>();

            Tmp1=AC.GetValue("Visit","OrderItemId").split(DB.S1);
            Tmp5=AC.GetValue("Visit","OrderName").split(DB.S1, -1);
            Tmp6=AC.GetValue("Visit","OrderUnit").split(DB.S1, -1);
            Tmp11=AC.GetValue("Visit","OrderAllQuantity").split(DB.S1);

            if(!AC.GetValue("Visit","OrderItemId").trim().equals("")){
                for(z=0;Tmp1.length>z;z++){
                    if(LSTNo.contains(Tmp1[z])){
                        Pos=LSTNo.indexOf(Tmp1[z]);

                        Q1=DB.RQ3(LSTQuantity.get(Pos));
                        Q2=DB.RQ3(Tmp11[z]);
                        if(MEdit && MP==z){
                            Q2=DB.RQ3(SQuantity);
                        }

                        LSTQuantity.set(Pos, DB.RQ2(Q1+Q2));
                    }else{
                        LSTNo.add(Tmp1[z]);
                        LSTName.add(Tmp5[z]);
                        LSTUnit.add(Tmp6[z]);

                        if(MEdit && MP==z){
                            LSTQuantity.add(SQuantity);
                        }else{
                            LSTQuantity.add(Tmp11[z]);
                        }
                    }
                }
            }
        }

        // The merged lists are copied into arrays for the comparison loop.
        Tmp1 = new String[LSTNo.size()];
        LSTNo.toArray(Tmp1);

        Tmp5 = new String[LSTName.size()];
        LSTName.toArray(Tmp5);

        Tmp6 = new String[LSTUnit.size()];
        LSTUnit.toArray(Tmp6);

        Tmp11 = new String[LSTQuantity.size()];
        LSTQuantity.toArray(Tmp11);

        for(z=0;Tmp1.length>z;z++){
            Quantity=DB.RQ3(Tmp11[z]);
            AWQuantity="0";
            AQuantity=(double)0;
            RWQuantity="0";
            RQuantity=(double)0;

            // A missing warehouse row leaves available and reserved at 0, so any positive request
            // for that item is reported short.
            count=DB.ExeWithValue("select count(Quantity) from WarehouseItem where Representative_Id=" + WNo + " and SaleItem_Id=" + Tmp1[z]);
            if(!count.equals("0")){
                AWQuantity=DB.ExeWithValue("select Quantity from WarehouseItem where Representative_Id=" + WNo + " and SaleItem_Id=" + Tmp1[z]);
                AQuantity=Double.parseDouble(AWQuantity);

                RWQuantity=DB.ExeWithValue("select Reserved from WarehouseItem where Representative_Id=" + WNo + " and SaleItem_Id=" + Tmp1[z]);
                RQuantity=Double.parseDouble(RWQuantity);
            }

            // An item is short when the requested amount exceeds the Quantity column alone;
            // Reserved is only shown in the message. With DB.ForBC the item is named by its
            // SaleItemCode, otherwise by name and unit.
            if(Quantity>AQuantity){
                if(DB.ForBC){
                    SaleItemCode= DB.ExeWithValue("select SaleItemCode from SaleItem where Id=" + Tmp1[z]);
                    Summary+="\n" + SaleItemCode + "\n" + "الكمية المطلوبة " + DB.RQ2(Quantity) + " الكمية المتوفرة " + DB.RQ2(AQuantity) + " الكمية المحجوزة " + DB.RQ2(RQuantity) ;
                }else{
                    Summary+="\n" + Tmp5[z] + " " + Tmp6[z] + "\n" + "الكمية المطلوبة " + DB.RQ2(Quantity) + " الكمية المتوفرة " + DB.RQ2(AQuantity) + " الكمية المحجوزة " + DB.RQ2(RQuantity);
                }
            }
        }

        return Summary;
    }

    /**
     * Opens the edit dialog for cart line Pos, prefilled from the lists, with buttons to save
     * changes, delete the line or cancel. All three listeners are attached after show(), so a
     * failed check keeps the dialog open.
     */
    public void EditItem(final int Pos){
        // Loads every ItemFull unit row for this line's SaleItem_Id in the visit's price list.
        // Unlike SearchItem, this query has no Active filter.
        final String [] RecSaleItem= DB.ExeQuery("select * from ItemFull where PriceList_Id=" + AC.GetValue("Visit","MyPriceListId") + " and SaleItem_Id<>0 and SaleItem_Id=" + LSTNo.get(Pos)).split(DB.S2);

        LayoutInflater layoutInflater = LayoutInflater.from(AC);
        View promptView = layoutInflater.inflate(R.layout.dialogsaleitem, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AC);
        alertDialogBuilder.setView(promptView);

        TextView LBLQuantity=(TextView)promptView.findViewById(R.id.LBLQuantity);
        TextView LBLQuantity2=(TextView)promptView.findViewById(R.id.LBLQuantity2);
        TextView LBLRQuantity=(TextView)promptView.findViewById(R.id.LBLRQuantity);
        TextView LBLRQuantity2=(TextView)promptView.findViewById(R.id.LBLRQuantity2);
        TextView LBLReturnQuantity=(TextView)promptView.findViewById(R.id.LBLReturnQuantity);
        TextView LBLReturnQuantity2=(TextView)promptView.findViewById(R.id.LBLReturnQuantity2);
        TextView LBLTax=(TextView)promptView.findViewById(R.id.LBLTax);
        TextView LBLBouns=(TextView)promptView.findViewById(R.id.LBLBouns);
        final Spinner COMUnit=(Spinner)promptView.findViewById(R.id.COMUnit);
        LinearLayout LAYDesc=(LinearLayout)promptView.findViewById(R.id.LAYDesc);
        TextView LBLDesc=(TextView)promptView.findViewById(R.id.LBLDesc);
        final EditText TXTQuantity=(EditText)promptView.findViewById(R.id.TXTQuantity);
        final EditText TXTBouns=(EditText)promptView.findViewById(R.id.TXTBouns);
        final TextView LBLPrice=(TextView)promptView.findViewById(R.id.LBLPrice);
        TextView LBLPrice2=(TextView)promptView.findViewById(R.id.LBLPrice2);
        final EditText TXTPrice=(EditText)promptView.findViewById(R.id.TXTPrice);
        LinearLayout LAYTax=(LinearLayout)promptView.findViewById(R.id.LAYTax);
        LinearLayout LAYPrice2=(LinearLayout)promptView.findViewById(R.id.LAYPrice2);

        SaleItemId=DB.GetF(RecSaleItem[0],"SaleItem_Id",AC.Lang);
        SaleItemName=DB.GetF(RecSaleItem[0],"Name",AC.Lang);
        UnitId=DB.GetF(RecSaleItem[0],"Unit_Id",AC.Lang);
        UnitName=DB.GetF(RecSaleItem[0],"UnitName",AC.Lang);

        if(DB.GetF(RecSaleItem[0],"Description",AC.Lang).trim().equals("")){
            LAYDesc.setVisibility(View.GONE);
        }else{
            LBLDesc.setText(DB.GetF(RecSaleItem[0],"Description",AC.Lang));
        }

        LBLPrice.setText(DB.GetF(RecSaleItem[0],"Price",AC.Lang));
        // LBLPrice2 is the price with tax: 100 at 14% gives 114. It sits in LAYPrice2, which is
        // hidden below.
        LBLPrice2.setText(DB.RM2( DB.RM3(DB.GetF(RecSaleItem[0],"Price",AC.Lang)) * (1 + (DB.RM3(DB.GetF(RecSaleItem[0],"Tax",AC.Lang))/100))  ));
        // The editable fields start from the stored line, not from the price list, so a price
        // entered earlier is kept.
        TXTPrice.setText(DB.RM4(LSTPrice.get(Pos)));
        LBLTax.setText(DB.GetF(RecSaleItem[0],"Tax",AC.Lang) + "%");

        LBLQuantity.setText("0");
        LBLRQuantity.setText("0");
        LBLReturnQuantity.setText("0");

        TXTBouns.setText(DB.RM4(LSTBouns.get(Pos)));
        TXTQuantity.setText(DB.RQ4(LSTQuantity.get(Pos)));

        // Stock figures in this dialog come from the row with the logged-in rep's id as
        // Representative_Id, while the check on Edit uses warehouse 0.
        String count=DB.ExeWithValue("select count(Quantity) from WarehouseItem where Representative_Id=" + AC.GetMValue("Id") + " and SaleItem_Id=" + DB.GetF(RecSaleItem[0],"SaleItem_Id",AC.Lang));
        if(!count.equals("0")){
            LBLQuantity.setText(DB.ExeWithValue("select Quantity from WarehouseItem where Representative_Id=" + AC.GetMValue("Id") + " and SaleItem_Id=" + DB.GetF(RecSaleItem[0],"SaleItem_Id",AC.Lang)));
            LBLRQuantity.setText(DB.ExeWithValue("select Reserved from WarehouseItem where Representative_Id=" + AC.GetMValue("Id") + " and SaleItem_Id=" + DB.GetF(RecSaleItem[0],"SaleItem_Id",AC.Lang)));
            LBLReturnQuantity.setText(DB.ExeWithValue("select Returned from WarehouseItem where Representative_Id=" + AC.GetMValue("Id") + " and SaleItem_Id=" + DB.GetF(RecSaleItem[0],"SaleItem_Id",AC.Lang)));
        }


        if(DB.GetF(RecRep,"ChangePrice",AC.Lang).equals("1")){
            LBLPrice.setVisibility(View.GONE);
        }else{
            TXTPrice.setVisibility(View.GONE);
        }

        if(DB.GetF(RecRep,"AllowBouns",AC.Lang).equals("0")){
            TXTBouns.setVisibility(View.GONE);
            LBLBouns.setVisibility(View.GONE);
        }

        LAYTax.setVisibility(View.GONE);
        LAYPrice2.setVisibility(View.GONE);

        // The spinner gets the unit names, but no selection listener is attached here, so the line
        // keeps its SaleItem id whatever unit is picked.
        List<String> list = new ArrayList<String>();
        Unit = new ArrayList<String>();
        for(int i=0;i<RecSaleItem.length;i++){
            list.add(DB.GetF(RecSaleItem[i],"UnitName",AC.Lang));
            Unit.add(DB.GetF(RecSaleItem[i],"SaleItem_Id",AC.Lang));
        }

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(AC,android.R.layout.simple_spinner_item, list);

        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        COMUnit.setAdapter(dataAdapter);
        COMUnit.setSelection(0);

        alertDialogBuilder.setCancelable(false).setTitle(DB.GetF(RecSaleItem[0],"Name",AC.Lang)).setNegativeButton(getString(R.string.Edit), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        }).setNeutralButton(getString(R.string.Delete), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        }).setPositiveButton(getString(R.string.Cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });

        final AlertDialog alertD = alertDialogBuilder.create();

        alertD.show();

        // Edit uses the same validation and rounding as Add, but skips the duplicate check because
        // the line already exists.
        alertD.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(TXTPrice.isShown() && !(DB.WType(DB.CleanData(TXTPrice.getText().toString())).equals("1")) ){
                    AC.Msgbox(getString(R.string.Please_Enter_Price),"");
                    return;
                }

                if(TXTBouns.isShown()){
                    if(DB.WType(DB.CleanData(TXTQuantity.getText().toString())).equals("3") || DB.WType(DB.CleanData(TXTQuantity.getText().toString())).equals("-1")){
                        AC.Msgbox(getString(R.string.Please_Enter_Quantity),"");
                        return;
                    }

                    if(!DB.WType(DB.CleanData(TXTQuantity.getText().toString())).equals("1") && DB.CleanData(TXTBouns.getText().toString()).equals("")){
                        AC.Msgbox(getString(R.string.Please_Enter_Quantity),"");
                        return;
                    }

                    if(DB.WType(DB.CleanData(TXTBouns.getText().toString())).equals("3") || DB.WType(DB.CleanData(TXTBouns.getText().toString())).equals("-1")){
                        AC.Msgbox(getString(R.string.Please_Enter_Bonus),"");
                        return;
                    }

                    if(!DB.WType(DB.CleanData(TXTBouns.getText().toString())).equals("1") && DB.CleanData(TXTQuantity.getText().toString()).equals("")){
                        AC.Msgbox(getString(R.string.Please_Enter_Quantity),"");
                        return;
                    }

                    if(DB.CleanData(TXTQuantity.getText().toString()).equals("") && DB.CleanData(TXTBouns.getText().toString()).equals("")){
                        AC.Msgbox(getString(R.string.Please_Enter_Quantity),"");
                        return;
                    }

                    if(DB.WType(DB.CleanData(TXTBouns.getText().toString())).equals("0") && DB.WType(DB.CleanData(TXTQuantity.getText().toString())).equals("0")){
                        AC.Msgbox(getString(R.string.Please_Enter_Quantity),"");
                        return;
                    }

                }else{
                    if(!DB.WType(DB.CleanData(TXTQuantity.getText().toString())).equals("1")){
                        AC.Msgbox(getString(R.string.Please_Enter_Quantity),"");
                        return;
                    }
                }

                Double Quantity=(double)0,Price=(double)0,Bouns=(double)0,Total=(double)0,AllQuantity=(double)0 ;

                if(TXTPrice.isShown()){
                    Price=DB.RM3(DB.CleanData(TXTPrice.getText().toString()));
                }else{
                    Price=DB.RM3(LBLPrice.getText().toString().trim());
                }

                if(TXTBouns.isShown()){
                    if(!DB.CleanData(TXTQuantity.getText().toString()).equals("")){
                        Quantity=DB.RQ3(DB.CleanData(TXTQuantity.getText().toString()));
                    }
                    if(!DB.CleanData(TXTBouns.getText().toString()).equals("")){
                        Bouns=DB.RQ3(DB.CleanData(TXTBouns.getText().toString()));
                    }
                }else{
                    Quantity=DB.RQ3(DB.CleanData(TXTQuantity.getText().toString()));
                }

                Price=DB.RM1(Price);
                Quantity=DB.RQ1(Quantity);
                Bouns=DB.RQ1(Bouns);
                AllQuantity=DB.RQ1(Quantity + Bouns);

                // SEdit with SP = Pos makes CheckWharehouse count this line at its new AllQuantity
                // instead of its stored one. SId is "" so nothing extra is added.
                String Summary=CheckWharehouse(new ArrayList<String>(),"0",  "",  SaleItemName,  UnitName,  DB.RQ2(AllQuantity),  true,  Pos,false,0,false);
                if(!Summary.equals("")){
                    AC.Msgbox(getString(R.string.The_Folowing_Order_Quantities_Are_Not_Available_In_The_Warehouse)+Summary,"");
                }else{
                    Total=DB.RM1(Quantity * Price);

                    // Only price and quantity fields change; id, name and unit stay. Fill then
                    // saves and redraws before the dialog closes.
                    LSTPrice.set(Pos, String.valueOf(Price));
                    LSTQuantity.set(Pos, String.valueOf(Quantity));
                    LSTBouns.set(Pos, String.valueOf(Bouns));
                    LSTAllQuantity.set(Pos, String.valueOf(AllQuantity));
                    LSTTotal.set(Pos, String.valueOf(Total));

                    Fill();

                    alertD.dismiss();
                }

            }
        });

        // Delete removes index Pos from all nine lists so they stay aligned, then Fill saves the
        // shorter cart and redraws; every row then gets a fresh index.
        alertD.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                LSTNo.remove(Pos);
                LSTName.remove(Pos);
                LSTPrice.remove(Pos);
                LSTQuantity.remove(Pos);
                LSTBouns.remove(Pos);
                LSTUnitId.remove(Pos);
                LSTUnit.remove(Pos);
                LSTAllQuantity.remove(Pos);
                LSTTotal.remove(Pos);

                Fill();

                alertD.dismiss();
            }
        });

        // Cancel closes the dialog without touching the cart.
        alertD.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                alertD.dismiss();
            }
        });

    }

}
