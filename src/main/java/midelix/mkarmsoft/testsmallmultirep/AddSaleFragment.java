/*
 * Lets the user finish the sale part of a client visit. It shows invoice totals computed from item
 * data already stored under the Visit keys, and lets the user choose cash or credit, taxed or
 * tax-exempt, set an invoice-wide discount, and enter a comment and a receiver. onCreateView loads
 * the client and representative records, applies their permissions and the initial choices, and
 * then attaches the handlers. Calc writes the totals into the labels, CheckLimitSale runs the
 * credit checks, and Save packs labels, text fields and per-item lists into the TheSale and
 * TheSaleFreeTax strings. State is shared with the rest of the visit only through AC.GetValue and
 * AC.WriteValue. onPause saves a draft unless the user left through the item button.
 */
package midelix.mkarmsoft.testsmallmultirep;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

public class AddSaleFragment extends Fragment {
    View rootView;
    TextView LBLTotalBefore, LBLTotalBefore2, LBLTax, LBLTax2, LBLDiscount, LBLDiscount2, LBLId, LBLTotal;
    RadioGroup RDG1, RDG2;
    RadioButton RDB1, RDB2, RDB3, RDB4;
    Button BTNSave, BTNCancel, BTNDelete, BTNSaleItem, BTNDiscount;
    EditText TXTComment, TXTReceiver;
    /**
     * TheSale and TheSaleFreeTax are rebuilt from scratch by each Save; RecClient and RecRep hold
     * the first record of the client and representative queries, reloaded by CheckLimitSale before
     * every credit check.
     */
    String TaxId, TaxName, Tax, UnitId, myValue1, myValue2, SaleItemId, SaleItemName, TheSale="", TheSaleFreeTax="", RecRep, RecClient;
    /**
     * Set to true only by the item button just before it navigates away, which makes onPause skip
     * its draft Save because that handler has already written the visit state itself.
     */
    public boolean NormalExit = false;
    /**
     * Every handler uses the value assigned at the start of onCreateView, the host activity cast
     * to Main.
     */
    Main AC = (Main) getActivity();
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // All later steps call through AC, so it must be assigned before anything else runs.
        AC = (Main) getActivity();

        // Lang 1 and 2 select the two layouts; both must contain every id looked up below, or the
        // casts and calls that follow fail.
        if (AC.Lang == 1) {
            rootView = inflater.inflate(R.layout.addsale, container, false);
        }
        if (AC.Lang == 2){
            rootView = inflater.inflate(R.layout.addsale_en, container, false);
        }

        // Once laid out, keep the labels in GRD1 from running past the screen width
        ViewTreeObserver observer = rootView.getViewTreeObserver();
        // The widths are only known after layout, so the clamp runs in a global layout callback.
        // For example, with a 1080 px screen and a 300 px LongLBL, w = 1080 - 300 - 50 = 730, and
        // any TextView child of GRD1 wider than 730 px gets that as its maximum width.
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener is removed first so the clamp runs once, not on every later layout
                // pass.
                rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                TextView LBLLong=(TextView) rootView.findViewById(R.id.LongLBL);
                DisplayMetrics metrics = getResources().getDisplayMetrics();
                int w=metrics.widthPixels-LBLLong.getWidth()-50;

                ViewGroup group = (ViewGroup) rootView.findViewById(R.id.GRD1);
                int count = group.getChildCount();
                for (int i = 0; i < count; i++) {
                    View view = group.getChildAt(i);

                    if (view instanceof TextView) {
                        TextView T = (TextView)view;
                        if (T.getWidth()>w) {
                            T.setMaxWidth(w);
                        }
                    }
                }
            }
        });

        LBLTotalBefore =(TextView) rootView.findViewById(R.id.LBLTotalBefore);
        LBLTotalBefore2 =(TextView) rootView.findViewById(R.id.LBLTotalBefore2);
        LBLTax =(TextView) rootView.findViewById(R.id.LBLTax);
        LBLTax2 =(TextView) rootView.findViewById(R.id.LBLTax2);
        LBLDiscount =(TextView) rootView.findViewById(R.id.LBLDiscount);
        LBLDiscount2 =(TextView) rootView.findViewById(R.id.LBLDiscount2);
        RDG1 =(RadioGroup) rootView.findViewById(R.id.RDG1);
        RDG2 =(RadioGroup) rootView.findViewById(R.id.RDG2);
        RDB1 =(RadioButton) rootView.findViewById(R.id.RDB1);
        RDB2 =(RadioButton) rootView.findViewById(R.id.RDB2);
        RDB3 =(RadioButton) rootView.findViewById(R.id.RDB3);
        RDB4 =(RadioButton) rootView.findViewById(R.id.RDB4);
        LBLTotal =(TextView) rootView.findViewById(R.id.LBLTotal);
        LBLId =(TextView) rootView.findViewById(R.id.LBLId);
        BTNSaleItem =(Button) rootView.findViewById(R.id.BTNSaleItem);
        BTNSave =(Button) rootView.findViewById(R.id.BTNSave);
        BTNDelete =(Button) rootView.findViewById(R.id.BTNDelete);
        BTNCancel =(Button) rootView.findViewById(R.id.BTNCancel);
        BTNDiscount =(Button) rootView.findViewById(R.id.BTNDiscount);
        TXTComment=(EditText) rootView.findViewById(R.id.TXTComment);
        TXTReceiver=(EditText) rootView.findViewById(R.id.TXTReceiver);

        // ClientId is written back unchanged by the item button, and VisitId is replaced with "0"
        // there.
        myValue1 = AC.GetValue("Main", "ClientId");
        myValue2 = AC.GetValue("Main", "VisitId");

        RDB2.setText(getString(R.string.Credit));
        // In cash-only mode the credit choice stays visible but cannot be picked.
        if (DB.InvoiceCashOnly == true) {
            RDB2.setEnabled(false);
        }

        String Sql="";
        // A 36-character client id is matched against Id2 as a quoted string; any other length is
        // matched against Id unquoted. The same rule is repeated in CheckLimitSale and must stay
        // in step.
        if (myValue1.length() != 36) {
            Sql="select * from Client where Id=" + myValue1;
        } else {
            Sql="select * from Client where Id2='" + myValue1+"'";
        }
        // Only the first record (text before the first DB.S2) is kept; its fields are read later
        // with DB.GetF.
        RecClient= DB.ExeQuery(Sql).split(DB.S2)[0];
        RecRep = DB.ExeQuery("select * from Representative where Id=" + AC.GetMValue("Id")).split(DB.S2)[0];

        // A "1" in StopSale on either the representative or the client blocks saving; the Id check
        // further down can disable it again.
        if (DB.GetF(RecRep, "StopSale", AC.Lang).equals("1") || DB.GetF(RecClient, "StopSale", AC.Lang).equals("1")) {
            BTNSave.setEnabled(false);
        } else {
            BTNSave.setEnabled(true);
        }

        // Either kind of discount permission enables the dialog; the dialog then hides whichever
        // kind is not allowed.
        if (DB.GetF(RecRep, "AllowDiscountValue", AC.Lang).equals("1") || DB.GetF(RecRep, "AllowDicountPercent", AC.Lang).equals("1")) {
            BTNDiscount.setEnabled(true);
        }else{
            BTNDiscount.setEnabled(false);
        }

        // This write must come before the IsCredit read below, so in PrintAllInOne mode the form
        // always starts on credit unless cash-only mode prevents it.
        if (DB.PrintAllInOne==true) {
            AC.WriteValue("Visit", "IsCredit", "true");
        }

        // IsCredit has three states. "false" selects cash. "true" selects credit unless cash-only
        // mode is on. Any other value, such as an unset key, falls back to the DB.InvoiceCash
        // default.
        if (AC.GetValue("Visit", "IsCredit").equals("false")) {
            RDB1.setChecked(true);
        } else if (AC.GetValue("Visit", "IsCredit").equals("true")) {
            if (DB.InvoiceCashOnly == false) {
                RDB2.setChecked(true);
            }
        } else {
            if (DB.InvoiceCash==true) {
                RDB1.setChecked(true);
            } else {
                if (DB.InvoiceCashOnly==false) {
                    RDB2.setChecked(true);
                }
            }
        }

        // The title is built from the choices made above; the two radio listeners rebuild it the
        // same way when the user changes a choice.
        String MyTitle ="";
        if (RDB1.isChecked()) {
            MyTitle+=getString(R.string.Cash_Invoice);
        } else {
            MyTitle+=getString(R.string.Credit_Invoice);
        }

        // With tax off, the exempt choice and the before-tax and tax rows are hidden, and Calc
        // takes its no-tax branch.
        if (DB.Tax==false) {
            RDG2.setVisibility(View.GONE);
            LBLTotalBefore.setVisibility(View.GONE);
            LBLTotalBefore2.setVisibility(View.GONE);
            LBLTax.setVisibility(View.GONE);
            LBLTax2.setVisibility(View.GONE);
        } else {
            // StopTaxExemptSale hides the exempt choice and forces the stored flag to "false".
            // Otherwise a client marked IsFreeTax forces it to "true" before the flag is read to
            // check RDB3 or RDB4.
            if (DB.GetF(RecRep, "StopTaxExemptSale", AC.Lang).equals("1")) {
                RDG2.setVisibility(View.GONE);
                AC.WriteValue("Visit", "SaleIsFreeTax", "false");
            } else {
                if (DB.GetF(RecClient, "IsFreeTax", AC.Lang).equals("1")) {
                    AC.WriteValue("Visit", "SaleIsFreeTax", "true");
                }
                if (AC.GetValue("Visit", "SaleIsFreeTax").equals("true")) {
                    RDB3.setChecked(true);
                    MyTitle += " "+ getString(R.string.Exempt);
                } else {
                    RDB4.setChecked(true);
                }
            }
        }

        // An empty result from GetLastIdPlusOne means there is no invoice number to give, so
        // saving is blocked and the user is told why.
        LBLId.setText(AC.GetLastIdPlusOne("Sale"));

        if (LBLId.getText().toString().equals("")==true) {
            BTNSave.setEnabled(false);
            AC.Msgbox(getString(R.string.You_Don00t_Have_Invoice_Serials), "");
        }

        TXTReceiver.setText(AC.GetValue("Visit", "SaleReceiver"));
        // In PrintAllInOne mode a blank receiver is replaced with "-" so the field is never empty.
        if (DB.PrintAllInOne==true && TXTReceiver.getText().toString().trim().equals("")==true){
            TXTReceiver.setText("-");
        }
        // Comments are stored with DB.LF in place of newlines. Save and the item button convert
        // back the other way, so both directions must use the same marker.
        TXTComment.setText(AC.GetValue("Visit", "SaleComment").replace(DB.LF, "\n"));

        // Calc runs before any radio listener is attached, so the setChecked calls above never
        // triggered a handler; this call produces the first totals, and a credit check if credit
        // is selected.
        Calc();

        BTNSaleItem.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Does nothing unless CheckServerDate returns true. Otherwise it writes the
                // current choices and text straight to the Visit keys instead of calling Save,
                // then opens view 43.
                if (AC.CheckServerDate()){

                    // isShown is false when RDG2 or any parent is hidden, so a hidden exempt
                    // choice always stores "false".
                    if (RDG2.isShown()) {
                        if (RDB3.isChecked()) {
                            AC.WriteValue("Visit", "SaleIsFreeTax", "true");
                        } else {
                            AC.WriteValue("Visit", "SaleIsFreeTax", "false");
                        }
                    } else {
                        AC.WriteValue("Visit", "SaleIsFreeTax", "false");
                    }

                    if (RDB1.isChecked()) {
                        AC.WriteValue("Visit", "IsCredit", "false");
                    } else {
                        AC.WriteValue("Visit", "IsCredit", "true");
                    }
                    if (DB.PrintAllInOne==true) {
                        AC.WriteValue("Visit", "IsCredit", "true");
                    }

                    AC.WriteValue("Visit", "SaleComment", DB.CleanData(TXTComment.getText().toString()).replaceAll("\n", DB.LF));
                    AC.WriteValue("Visit", "SaleReceiver", DB.CleanData(TXTReceiver.getText().toString()));

                    AC.WriteValue("Main", "ClientId", myValue1);
                    AC.WriteValue("Main", "VisitId", "0");

                    // Must be set before displayView so the onPause that follows does not run
                    // Save(true) over the values just written.
                    NormalExit = true;
                    AC.displayView(43, "");
                }
            }
        });


        // Changing cash or credit only rebuilds the title and, for credit, runs the credit check.
        // The totals do not depend on this choice, so Calc is not called.
        RDG1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                String MyTitle="";
                if (RDB1.isChecked()) {
                    MyTitle+=getString(R.string.Cash_Invoice);
                } else {
                    MyTitle+=getString(R.string.Credit_Invoice);
                }
                if (RDG2.isShown() && RDB3.isChecked()) {
                    MyTitle+= " "+getString(R.string.Exempt);
                }
                AC.setTitle(MyTitle);

                if (RDB2.isChecked()) {
                    CheckLimitSale();
                }
            }
        });


        // The flag is written before Calc because Calc reads SaleIsFreeTax from the Visit keys,
        // not from the radio buttons.
        RDG2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                if (RDB3.isChecked()) {
                    AC.WriteValue("Visit", "SaleIsFreeTax", "true");
                } else {
                    AC.WriteValue("Visit", "SaleIsFreeTax", "false");
                }

                String MyTitle="";

                if (RDB1.isChecked()) {
                    MyTitle += getString(R.string.Cash_Invoice);
                } else {
                    MyTitle += getString(R.string.Credit_Invoice);
                }
                if (RDG2.isShown() && RDB3.isChecked()) {
                    MyTitle+= " "+getString(R.string.Exempt);
                }
                AC.setTitle(MyTitle);

                Calc();
            }
        });


        // The dialog is pre-set in three stages. Permissions hide options and check a default, and
        // the stored discount flags then override that check.
        BTNDiscount.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (AC.CheckServerDate()){

                    LayoutInflater layoutInflater = LayoutInflater.from(AC);
                    // The Lang 1 layout is inflated first and replaced when Lang is 2, so any
                    // other Lang value also gets the first layout.
                    View promptView = layoutInflater.inflate(R.layout.dialogdiscount, null);
                    if (AC.Lang == 2){
                        promptView = layoutInflater.inflate(R.layout.dialogdiscount_en, null);
                    }

                    final EditText  TXTDiscount=(EditText) promptView.findViewById(R.id.TXTDiscount);
                    RadioButton RDBDis1 = (RadioButton) promptView.findViewById(R.id.RDBDis1);
                    RadioButton RDBDis2 = (RadioButton) promptView.findViewById(R.id.RDBDis2);
                    RadioButton RDBDis3 = (RadioButton) promptView.findViewById(R.id.RDBDis3);

                    TXTDiscount.setText(AC.GetValue("Visit", "SaleDiscount"));

                    // When value discounts are not allowed, RDBDis2 is hidden and percent is
                    // checked. When tax is off, the after-tax option RDBDis3 is hidden and RDBDis2
                    // is relabelled as a plain value discount.
                    if (DB.GetF(RecRep, "AllowDiscountValue", AC.Lang).equals("0")==true) {
                        RDBDis2.setVisibility(View.GONE);
                        RDBDis1.setChecked(true);
                    }else{
                        if (DB.Tax == false) {
                            RDBDis3.setVisibility(View.GONE);
                            RDBDis2.setText(getString(R.string.Value_Discount));
                        }
                    }
                    if (DB.GetF(RecRep, "AllowDicountPercent", AC.Lang).equals("0")==true) {
                        RDBDis1.setVisibility(View.GONE);
                        RDBDis2.setChecked(true);
                    }
                    if (AC.GetValue("Visit", "IsSaleDiscountPercent").equals("true")) {
                        RDBDis1.setChecked(true);
                    }
                    if (AC.GetValue("Visit", "IsSaleDiscountValue").equals("true")) {
                        // This key, with its embedded escape, is written and read in several
                        // places in this file; every use must spell it exactly the same or the
                        // before-tax choice is lost.
                        if (AC.GetValue("Visit", "IsSaleDiscountValue\u0650Before").equals("true")) {
                            RDBDis2.setChecked(true);
                        } else {
                            RDBDis3.setChecked(true);
                        }
                    }

                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AC);
                    alertDialogBuilder.setView(promptView);
                    alertDialogBuilder.setTitle(getString(R.string.Discount))
                            .setNeutralButton(getString(R.string.Save),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog,
                                                            int id) {

                                            // All discount flags and the amount are reset first,
                                            // so leaving every option unchecked or hidden saves no
                                            // discount at all.
                                            AC.WriteValue("Visit", "IsSaleDiscountPercent", "false");
                                            AC.WriteValue("Visit", "IsSaleDiscountValue", "false");
                                            AC.WriteValue("Visit", "IsSaleDiscountValue\u0650Before", "false");
                                            AC.WriteValue("Visit", "SaleDiscount", "0");

                                            String SaleDiscount1="0";
                                            String SaleDiscount2="0";
                                            // The typed text counts only when DB.WType returns "1"
                                            // for it; otherwise the amount stays "0". For example,
                                            // if WType rejects "abc", a checked percent option
                                            // saves a "0" percent.
                                            if (DB.WType(DB.CleanData(TXTDiscount.getText().toString())).equals("1")) {
                                                SaleDiscount1 = DB.RM4(DB.CleanData(TXTDiscount.getText().toString()));
                                                SaleDiscount2 = DB.RM4(DB.CleanData(TXTDiscount.getText().toString()));
                                            }
                                            // Only options that are both visible and checked
                                            // count. RDBDis3 is read only inside the
                                            // RDBDis2.isShown() branch, so it has no effect while
                                            // RDBDis2 is hidden.
                                            if (RDBDis1.isShown() && RDBDis1.isChecked()) {
                                                AC.WriteValue("Visit", "IsSaleDiscountPercent", "true");
                                                AC.WriteValue("Visit", "SaleDiscount", SaleDiscount1);
                                            }
                                            if (RDBDis2.isShown()) {
                                                if (RDBDis2.isChecked()) {
                                                    AC.WriteValue("Visit", "IsSaleDiscountValue", "true");
                                                    AC.WriteValue("Visit", "IsSaleDiscountValue\u0650Before", "true");
                                                    AC.WriteValue("Visit", "SaleDiscount", SaleDiscount2);
                                                }
                                                if (RDBDis3.isShown() && RDBDis3.isChecked()) {
                                                    AC.WriteValue("Visit", "IsSaleDiscountValue", "true");
                                                    AC.WriteValue("Visit", "IsSaleDiscountValue\u0650Before", "false");
                                                    AC.WriteValue("Visit", "SaleDiscount", SaleDiscount2);
                                                }
                                            }

                                            // Recalculates from the flags just written, so the
                                            // labels reflect the new discount at once.
                                            Calc();
                                        }
                                    })
                            .setPositiveButton(getString(R.string.Cancel),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog,
                                                            int id) {
                                        }
                                    });

                    AlertDialog alertD = alertDialogBuilder.create();
                    alertD.show();

                }
            }
        });

        BTNSave.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (AC.CheckServerDate()){
                    // Save(false) validates and, when it succeeds, goes back.
                    Save(false);
                }
            }
        });

        BTNCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // NormalExit stays false, so when the fragment pauses onPause saves the current
                // form as a draft.
                AC.onBackPressed();
            }
        });

        BTNDelete.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Clears every sale-related Visit key, including the item lists and offer lists,
                // and resets IsCredit to "true". With SaleItemId empty, any later Save takes the
                // no-item branch and writes HaveSale "false".
                AC.WriteValue("Visit", "HaveSale", "false");
                AC.WriteValue("Visit", "SaleIsFreeTax", "false");
                AC.WriteValue("Visit", "IsCredit", "true");
                AC.WriteValue("Visit", "SaleDiscount", "");

                AC.WriteValue("Visit", "SaleItemId", "");
                AC.WriteValue("Visit", "SalePrice", "");
                AC.WriteValue("Visit", "SaleQuantity", "");
                AC.WriteValue("Visit", "SaleBouns", "");
                AC.WriteValue("Visit", "SaleTax", "");
                AC.WriteValue("Visit", "SaleTaxId", "");
                AC.WriteValue("Visit", "SaleTotalBefore", "");
                AC.WriteValue("Visit", "SaleTotal", "");
                AC.WriteValue("Visit", "SaleComment", "");

                AC.WriteValue("Visit", "SaleReceiver", "");

                AC.WriteValue("Visit", "TheSale", "");
                AC.WriteValue("Visit", "TheSaleFreeTax", "");

                AC.WriteValue("Visit", "AllSaleTotal", "");
                AC.WriteValue("Visit", "AllSaleTotalBefore", "");
                AC.WriteValue("Visit", "AllSaleTax", "");
                AC.WriteValue("Visit", "AllSaleDiscount", "");
                AC.WriteValue("Visit", "SaleSummary", "");

                AC.WriteValue("Visit", "IsSaleDiscountPercent", "");
                AC.WriteValue("Visit", "IsSaleDiscountValue", "");
                AC.WriteValue("Visit", "IsSaleDiscountValue\u0650Before", "");

                AC.WriteValue("Visit", "SaleDiscount", "");

                AC.WriteValue("Visit", "SaleOfferId", "");
                AC.WriteValue("Visit", "SaleOfferName", "");
                AC.WriteValue("Visit", "SaleOfferQuantity", "");
                AC.WriteValue("Visit", "SaleOfferDesc", "");

                AC.onBackPressed();
            }
        });

        AC.setTitle(MyTitle);

    return rootView;
    }

    /**
     * Leaving by back, cancel or delete saves a draft with Save(true), which skips validation and
     * does not navigate; leaving through the item button skips this.
     */
    @Override
    public void onPause(){

        if (NormalExit == false) {
            Save(true);
        }

        super.onPause();
    }

    /**
     * With items present, it writes HaveSale, the tax and credit flags, the packed sale strings,
     * the totals and a summary to the Visit keys. Pause true skips the credit and negative-total
     * checks and the final back navigation. Without items, it only marks HaveSale false and, on
     * pause, keeps the comment and receiver text.
     */
    private void Save(boolean Pause){

        if (AC.GetValue("Visit", "SaleItemId").equals("")==false) {
            if (Pause==false) {
                if (RDB2.isChecked()) {
                    CheckLimitSale();
                }
                // A negative total stops the save before anything is written and before
                // onBackPressed, so the user stays on the form.
                if (DB.RM3(LBLTotal.getText().toString())< 0) {
                    if (Pause == false) {
                        AC.Msgbox(getString(R.string.Total_Can00t_Be_Less_Than_Zero), "");
                    }
                    return;
                }

            }

            AC.WriteValue("Visit", "HaveSale", "true");

            if (RDG2.isShown()) {
                if (RDB3.isChecked()) {
                    AC.WriteValue("Visit", "SaleIsFreeTax", "true");
                } else {
                    AC.WriteValue("Visit", "SaleIsFreeTax", "false");
                }
            } else {
                AC.WriteValue("Visit", "SaleIsFreeTax", "false");
            }

            if (RDB1.isChecked()) {
                AC.WriteValue("Visit", "IsCredit", "false");
            } else {
                AC.WriteValue("Visit", "IsCredit", "true");
            }
            if (DB.PrintAllInOne==true) {
                AC.WriteValue("Visit", "IsCredit", "true");
            }


            // Header fields, each followed by DB.S3: total before tax, tax, total, comment, cash
            // flag, receiver, discount setting, discount amount, and exempt flag. The labels must
            // already hold Calc's results.
            TheSale = LBLTotalBefore.getText().toString() + DB.S3 + LBLTax.getText().toString() + DB.S3 + LBLTotal.getText().toString() + DB.S3 +
                    DB.CleanData(TXTComment.getText().toString()).replaceAll("\n", DB.LF) + DB.S3;
            if (RDB1.isChecked()) {
                TheSale += "0" + DB.S3;
            } else {
                TheSale += "1" + DB.S3;
            }
            TheSale += DB.CleanData(TXTReceiver.getText().toString()) + DB.S3;

            // The label equals the bare Discount text unless Calc showed a percentage, so the
            // setting field is "0" for value discounts and for no discount, and the stored percent
            // otherwise.
            if (LBLDiscount2.getText().toString().equals(getString(R.string.Discount))) {
                TheSale += "0" + DB.S3;
            } else {
                TheSale += AC.GetValue("Visit", "SaleDiscount") + DB.S3;
            }
            TheSale += LBLDiscount.getText().toString() + DB.S3;

            if (AC.GetValue("Visit", "SaleIsFreeTax").equals("true")) {
                TheSale += "1" + DB.S3;
            } else {
                TheSale += "0" + DB.S3;
            }


            // Each key holds one entry per item joined by DB.S1, and entry z of every list belongs
            // to the same item.
            String[] Tmp1 = AC.GetValue("Visit", "SaleItemId").split(DB.S1);
            String[] Tmp2 = AC.GetValue("Visit", "SalePrice").split(DB.S1);
            String[] Tmp3 = AC.GetValue("Visit", "SaleQuantity").split(DB.S1);
            String[] Tmp4 = AC.GetValue("Visit", "SaleBouns").split(DB.S1);
            // The limit -1 keeps trailing empty entries, so an empty name, unit, offer name or
            // description at the end still keeps its index; the other lists drop trailing empties.
            String[] Tmp5 = AC.GetValue("Visit", "SaleName").split(DB.S1, -1);
            String[] Tmp6 = AC.GetValue("Visit", "SaleUnit").split(DB.S1, -1);
            String[] Tmp8 = AC.GetValue("Visit", "SaleTax").split(DB.S1);
            String[] Tmp10 = AC.GetValue("Visit", "SaleTaxId").split(DB.S1);
            String[] Tmp12 = AC.GetValue("Visit", "SaleTotalBefore").split(DB.S1);
            String[] Tmp13 = AC.GetValue("Visit", "SaleTotal").split(DB.S1);
            String[] Tmp15 = AC.GetValue("Visit", "SaleOfferId").split(DB.S1);
            String[] Tmp16 = AC.GetValue("Visit", "SaleOfferName").split(DB.S1, -1);
            String[] Tmp17 = AC.GetValue("Visit", "SaleOfferQuantity").split(DB.S1);
            String[] Tmp18 = AC.GetValue("Visit", "SaleOfferDesc").split(DB.S1, -1);


            // The tax-free copy shares the same header and differs only in its item rows.
            TheSaleFreeTax = TheSale;

            String TheSaleOffer = "";
            boolean SSS = false;
            String SSSId = "";

            // ZZ counts the rows added so far, so after each item it is the 1-based number of that
            // item's last row.
            int ZZ = 0;

            // Builds one row per positive paid quantity and one per positive bonus quantity, so a
            // single item can add zero, one or two rows. All Tmp arrays are indexed by z and must
            // be at least as long as Tmp1, or this throws.
            for (int z = 0; z < Tmp1.length; z++) {

                // A paid row carries id, "0", tax id, tax, quantity, price, total before and
                // total, then name and unit. In the tax-free copy, tax id and tax become "0" and
                // total is replaced by total before.
                if (DB.RQ3(Tmp3[z]) > 0) {
                    TheSale += Tmp1[z] + DB.S5 + "0" + DB.S5 + Tmp10[z] + DB.S5 + Tmp8[z] + DB.S5 + Tmp3[z] + DB.S5 + Tmp2[z] + DB.S5 +
                            Tmp12[z] + DB.S5 + Tmp13[z] + DB.S5 + Tmp5[z] + DB.S5 + Tmp6[z] + DB.S1;

                    TheSaleFreeTax += Tmp1[z] + DB.S5 + "0" + DB.S5 + "0" + DB.S5 + "0" + DB.S5 +
                            Tmp3[z] + DB.S5 + Tmp2[z] + DB.S5 + Tmp12[z] + DB.S5 + Tmp12[z] + DB.S5 + Tmp5[z] + DB.S5 + Tmp6[z] + DB.S1;
                    ZZ++;
                }
                // A bonus row uses the bonus quantity with price and totals "0". For example, an
                // item with quantity 2 and bonus 1 adds two rows and raises ZZ by 2.
                if (DB.RQ3(Tmp4[z]) > 0) {
                    TheSale += Tmp1[z] + DB.S5 + "0" + DB.S5 + Tmp10[z] + DB.S5 + Tmp8[z] + DB.S5 + Tmp4[z] + DB.S5 + "0" + DB.S5 + "0" + DB.S5 + "0" + DB.S5 +
                            Tmp5[z] + DB.S5 + Tmp6[z] + DB.S1;

                    TheSaleFreeTax += Tmp1[z] + DB.S5 + "0" + DB.S5 + "0" + DB.S5 + "0" + DB.S5 +
                            Tmp4[z] + DB.S5 + "0" + DB.S5 + "0" + DB.S5 + "0" + DB.S5 + Tmp5[z] + DB.S5 + Tmp6[z] + DB.S1;
                    ZZ++;
                }

                // Offer groups: OfferId, OfferName, OfferQuantity, OfferDesc, then the row numbers of its items
                if (Tmp15[z].equals("0") == false) {
                    if (SSS) {
                        if (SSSId.equals(Tmp15[z])) {
                            TheSaleOffer += ZZ + ",";
                        } else {
                            TheSaleOffer = TheSaleOffer.substring(0, TheSaleOffer.length() - 1) + DB.S7;

                            TheSaleOffer += Tmp15[z] + DB.S6 + Tmp16[z] + DB.S6 + Tmp17[z] + DB.S6 + Tmp18[z] + DB.S6 + ZZ + ",";

                            SSS = true;
                            SSSId = Tmp15[z];
                        }
                    } else {
                        TheSaleOffer += Tmp15[z] + DB.S6 + Tmp16[z] + DB.S6 + Tmp17[z] + DB.S6 + Tmp18[z] + DB.S6 + ZZ + ",";
                        SSS = true;
                        SSSId = Tmp15[z];
                    }
                } else {
                    if (SSS) {
                        TheSaleOffer = TheSaleOffer.substring(0, TheSaleOffer.length() - 1) + DB.S7;
                        SSS = false;
                        SSSId = "";
                    }
                }

            }

            // With no offers, the offer part becomes a single space so it is never empty;
            // otherwise its final character is dropped.
            if (TheSaleOffer.equals("") == true) {
                TheSaleOffer = " ";
            } else {
                TheSaleOffer = TheSaleOffer.substring(0, TheSaleOffer.length() - 1);
            }

            // Drops the final character, the separator after the last item row, before the offer
            // part is appended.
            TheSale = TheSale.substring(0, TheSale.length() - 1);
            TheSaleFreeTax = TheSaleFreeTax.substring(0, TheSaleFreeTax.length() - 1);

            TheSale += DB.S3 + TheSaleOffer;
            TheSaleFreeTax += DB.S3 + TheSaleOffer;

            // The summary always has the discount line; the before-tax and tax lines are added
            // only when tax is on, joined by DB.LF.
            String Summary = LBLDiscount2.getText().toString() + " " + LBLDiscount.getText().toString();
            if (DB.Tax) {
                Summary += DB.LF + LBLTotalBefore2.getText().toString() + " " + LBLTotalBefore.getText().toString();
                Summary += DB.LF + LBLTax2.getText().toString() + " " + LBLTax.getText().toString();
            }


            AC.WriteValue("Visit", "SaleComment", DB.CleanData(TXTComment.getText().toString()).replaceAll("\n", DB.LF));
            AC.WriteValue("Visit", "SaleReceiver", DB.CleanData(TXTReceiver.getText().toString()));


            AC.WriteValue("Visit", "TheSale", TheSale);
            AC.WriteValue("Visit", "TheSaleFreeTax", TheSaleFreeTax);

            AC.WriteValue("Visit", "AllSaleTotal", LBLTotal.getText().toString());
            AC.WriteValue("Visit", "AllSaleTotalBefore", LBLTotalBefore.getText().toString());
            AC.WriteValue("Visit", "AllSaleTax", LBLTax.getText().toString());
            AC.WriteValue("Visit", "AllSaleDiscount", LBLDiscount.getText().toString());
            AC.WriteValue("Visit", "SaleSummary", Summary);

        }else{
            AC.WriteValue("Visit", "HaveSale", "false");
            // Only a pause keeps the typed comment and receiver when there are no items; an
            // explicit Save without items writes just HaveSale.
            if (Pause==true) {
                AC.WriteValue("Visit", "SaleComment", DB.CleanData(TXTComment.getText().toString()).replaceAll("\n", DB.LF));
                AC.WriteValue("Visit", "SaleReceiver", DB.CleanData(TXTReceiver.getText().toString()));
            }
        }

        // Reached after both branches, so an explicit Save with no items still goes back.
        if (Pause==false) {
            AC.onBackPressed();
        }

    }

    /**
     * Shows a message and returns false for the first credit rule that fails. The rules apply only
     * when the invoice raises the client's balance. The records are reloaded first so the checks
     * use current data.
     */
    private boolean CheckLimitSale(){
        String Sql="";
        if (myValue1.length() != 36) {
            Sql="select * from Client where Id=" + myValue1;
        } else {
            Sql="select * from Client where Id2='" + myValue1+"'";
        }
        RecClient= DB.ExeQuery(Sql).split(DB.S2)[0];
        RecRep = DB.ExeQuery("select * from Representative where Id=" + AC.GetMValue("Id")).split(DB.S2)[0];

        // A RepCreditLimit setting of "0" applies the representative's limit in any slot;
        // otherwise it applies only when the representative sits in the numbered slot.
        String RepCreditLimilNo=DB.ExeWithValue("select RepCreditLimit from Setting where Id=1");
        String RepClientNo="0";
        // RepClientNo becomes the highest of the five slots that holds this representative's id,
        // or stays "0" when none does.
        if (DB.GetF(RecClient, "Representative1_Id", AC.Lang).equals(DB.GetF(RecRep, "Id", AC.Lang))){
            RepClientNo="1";
        }
        if (DB.GetF(RecClient, "Representative2_Id", AC.Lang).equals(DB.GetF(RecRep, "Id", AC.Lang))){
            RepClientNo="2";
        }
        if (DB.GetF(RecClient, "Representative3_Id", AC.Lang).equals(DB.GetF(RecRep, "Id", AC.Lang))){
            RepClientNo="3";
        }
        if (DB.GetF(RecClient, "Representative4_Id", AC.Lang).equals(DB.GetF(RecRep, "Id", AC.Lang))){
            RepClientNo="4";
        }
        if (DB.GetF(RecClient, "Representative5_Id", AC.Lang).equals(DB.GetF(RecRep, "Id", AC.Lang))){
            RepClientNo="5";
        }
        Double Total = DB.RM3(LBLTotal.getText().toString());
        Double RepCredit = DB.RepCredit(AC.GetMValue("Id"));
        Double ClientCreditLimit=DB.RM3(DB.GetF(RecClient, "CreditLimit", AC.Lang));
        Double RepCreditLimit=DB.RM3(DB.GetF(RecRep, "CreditLimit", AC.Lang));
        Double Balance=DB.RM3(DB.GetBalance(DB.GetF(RecClient, "Id", AC.Lang), DB.GetF(RecClient, "Id2", AC.Lang)));
        Double Pays=0.0;
        if (AC.GetValue("Visit", "HavePay").equals("true")) {
            Pays = DB.RM3(AC.GetValue("Visit", "PayTotal"));
        }

        boolean ProcessReturn = false;
        Double Returns = 0.0;
        if (DB.GetF(RecRep, "ProcessReturn", AC.Lang).equals("1")) {
            ProcessReturn = true;
        }
        if (AC.GetValue("Visit", "HaveReturn").equals("true") && ProcessReturn) {
            Returns = DB.RM3(AC.GetValue("Visit", "AllReturnTotal"));
        }

        // For example, balance 500, total 300, payments 100 and no returns give 700 > 500, so the
        // rules run. Payments and returns of at least the total skip every check.
        Double AfterBalance = (Balance + Total - Pays -Returns);
        if (AfterBalance > Balance) {
            if (DB.GetF(RecRep, "StopCreditSale", AC.Lang).equals("1")) {
                AC.Msgbox(getString(R.string.You00re_Not_Allowed_To_Make_Credit_Invoice), "");
                return false;
            } else if (!RepClientNo.equals("0") && (RepCreditLimilNo.equals("0") || RepCreditLimilNo.equals(RepClientNo)) && (RepCreditLimit <= RepCredit + Total-Pays-Returns)) {
                AC.Msgbox(getString(R.string.You00ve_Exceed_Your_Credit_Limit0000The_Limit_Is) + " " + DB.RM4(DB.GetF(RecRep, "CreditLimit", AC.Lang)) + "\n" +
                        getString(R.string.This_Invoice_Total_Is0000) + " " + DB.RM2(Total) + "\n" + getString(R.string.Your_Clients00_Credit_Total_is0000) + " " + DB.RM2(RepCredit), "");
                return false;
            } else if (ClientCreditLimit == 0 && (Balance >= 0)) {
                AC.Msgbox(getString(R.string.This_Client00s_Credit_Limit_is_Zero00000_Can00t_Make_A_Credit_Invoice), "");
                return false;
            } else if ((Total + Balance-Pays-Returns) > ClientCreditLimit) {
                AC.Msgbox(getString(R.string.Client00s_Credit_Limit_Exceed00000_Can00t_Proceed_With_This_Invoice0000Client00s_Balance) + " " + DB.RM2(Balance) + "\n" + getString(R.string.Credit_Limit) + " " + DB.RM2(ClientCreditLimit) + "\n" +
                        getString(R.string.Order_Total0000) + " " + DB.RM2(Total), "");
                return false;
            }
        }
        return true;
    }

    /**
     * Resets the labels to zero first, so with no items the form shows zeros. It then computes
     * discount, totals and tax from the stored totals and discount flags. If both discount flags
     * are true, the value discount overwrites the percent one.
     */
    private void Calc(){

        LBLTotalBefore.setText("0");
        LBLTotal.setText("0");
        LBLTax.setText("0");
        LBLDiscount.setText("0");
        LBLDiscount2.setText(getString(R.string.Discount));

        if (AC.GetValue("Visit", "SaleItemId").equals("")==false) {
            // Tax example with 10 percent: before 100 and total 115 give discount 10, before 90,
            // total 115 * 0.9 = 103.5 and tax 13.5 (each value then passed through DB.RM1).
            if (DB.Tax && AC.GetValue("Visit", "SaleIsFreeTax").equals("false")) {
                //Tax
                Double Total = DB.RM3(AC.GetValue("Visit", "SaleAllTotal"));
                Double TotalBefore = DB.RM3(AC.GetValue("Visit", "SaleAllTotalBefore"));
                Double Discount=0.0;
                Double DisPer=0.0;
                if (AC.GetValue("Visit","IsSaleDiscountPercent").equals("true")) {
                    if (AC.GetValue("Visit","SaleDiscount").equals("0")==false) {
                        LBLDiscount2.setText(getString(R.string.Discount)+" "+AC.GetValue("Visit", "SaleDiscount")+"%");
                        DisPer = DB.RM3(AC.GetValue("Visit","SaleDiscount"));
                        Discount = DB.RM1(DisPer * TotalBefore/100);
                    }
                }
                if (AC.GetValue("Visit","IsSaleDiscountValue").equals("true")) {
                    LBLDiscount2.setText(getString(R.string.Discount));
                    Discount = DB.RM3(AC.GetValue("Visit","SaleDiscount"));
                    if(Discount>0) {
                        // Both value modes end as a percentage of the pre-tax total. 20 off before
                        // tax on 100 gives 20 percent. 23 off after tax on 115 also gives 20
                        // percent, and the discount is then restated as 20 on the pre-tax total.
                        if (AC.GetValue("Visit","IsSaleDiscountValue\u0650Before").equals("true")) {
                            // Discount value applies to the total before tax
                            DisPer = (Discount / TotalBefore) * 100;
                        } else {
                            // Discount value applies to the total after tax
                            DisPer = Discount / Total * 100;
                            Discount = DB.RM1(DisPer * TotalBefore / 100);
                        }
                    }
                }

                TotalBefore=DB.RM1(TotalBefore-Discount);
                // The after-tax total is cut by the same percentage, and tax is recomputed as the
                // difference rather than read from storage.
                Total=DB.RM1(Total*(1-(DisPer/100)));

                double Tax = DB.RM1(Total-TotalBefore);

                LBLDiscount.setText(DB.RM2(Discount));
                LBLTotalBefore.setText(DB.RM2(TotalBefore));
                LBLTotal.setText(DB.RM2(Total));
                LBLTax.setText(DB.RM2(Tax));
            } else {
                //No Tax
                Double Total = DB.RM3(AC.GetValue("Visit", "SaleAllTotal"));
                Double TotalBefore = DB.RM3(AC.GetValue("Visit","SaleAllTotalBefore"));
                // Without tax, the stored after-tax total is ignored and both totals equal the
                // pre-tax total. For example, 200 with 5 percent gives discount 10 and totals 190.
                Total = TotalBefore;
                Double Discount=0.0;

                if (AC.GetValue("Visit","IsSaleDiscountPercent").equals("true")) {
                    if (AC.GetValue("Visit","SaleDiscount").equals("0")==false) {
                        LBLDiscount2.setText(getString(R.string.Discount)+" "+AC.GetValue("Visit", "SaleDiscount")+"%");
                        double DisPer = DB.RM3(AC.GetValue("Visit","SaleDiscount"))*Total/100;
                        Discount = DB.RM1(DisPer);
                    }
                }
                if (AC.GetValue("Visit","IsSaleDiscountValue").equals("true")) {
                    LBLDiscount2.setText(getString(R.string.Discount));
                    Discount = DB.RM3(AC.GetValue("Visit","SaleDiscount"));
                }

                TotalBefore=DB.RM1(TotalBefore-Discount);
                Total=TotalBefore;

                LBLDiscount.setText(DB.RM2(Discount));
                LBLTotalBefore.setText(DB.RM2(TotalBefore));
                LBLTotal.setText(DB.RM2(Total));
                LBLTax.setText("0");
            }
        }

        // The warning appears on every recalculation that ends below zero; Save refuses the same
        // condition when not pausing.
        if (DB.RM3(LBLTotal.getText().toString())< 0) {
            AC.Msgbox(getString(R.string.Total_Can00t_Be_Less_Than_Zero), "");
        }

        // Every recalculation re-runs the credit checks while credit is selected, so changing tax
        // or discount can raise the limit messages.
        if (RDB2.isChecked()) {
            CheckLimitSale();
        }
    }

}
