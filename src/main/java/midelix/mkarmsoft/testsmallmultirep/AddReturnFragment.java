/*
 * Edits the pending sales return of the current visit, keeping all draft state in key/value pairs
 * read with AC.GetValue and written with AC.WriteValue. onCreateView loads the client and
 * representative records. Flags in them decide whether the return is priced (ProcessReturn),
 * whether saving is allowed and whether the tax-exempt choice is offered. Calc fills the total
 * labels from stored totals. Save serializes the comment, flags, totals and every item line into
 * TheReturn and TheReturnFreeTax. Save runs from the Save button, or from onPause unless
 * NormalExit was set by leaving for item selection.
 */
package midelix.mkarmsoft.testsmallmultirep;

import android.app.Fragment;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class AddReturnFragment extends Fragment
{
    View rootView;

    TextView LBLId;
    TextView LBLTax;
    TextView LBLTax2;
    TextView LBLTotal;
    TextView LBLTotal2;
    TextView LBLTotalBefore;
    TextView LBLTotalBefore2;

    EditText TXTComment;

    RadioGroup RDG2;
    RadioButton RDB3;
    RadioButton RDB4;

    Button BTNSaleItem;
    Button BTNSave;
    Button BTNDelete;
    Button BTNCancel;

    String Tax;
    String UnitId;
    /**
     * Rebuilt from scratch by each Save call; the header is followed by item lines with
     * comma-separated fields.
     */
    String TheReturn = "";
    /**
     * Shares TheReturn's header, but its item fields are joined with DB.S5 and carry zeroed tax
     * fields.
     */
    String TheReturnFreeTax = "";
    String ReturnItemId;
    String ReturnItemName;

    String TaxId;
    String TaxName;
    List<String> Unit = new ArrayList<String>();
    String myValue1;
    String myValue2;
    /**
     * Set true only by the item-selection button; while false, onPause calls Save(true) so any
     * other exit keeps the draft.
     */
    public boolean NormalExit = false;


    String RecClient;

    String RecRep;

    /**
     * The fragment is not attached when fields are initialised, so this is assigned again in
     * onCreateView before any use.
     */
    Main AC = (Main) getActivity();

    /**
     * True only when the representative record's ProcessReturn field is exactly "1"; otherwise
     * items are saved without prices and the totals stay hidden.
     */
    boolean ProcessReturn = false;



    public AddReturnFragment()
    {
            // Empty constructor required for fragment subclasses
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        AC = (Main) getActivity();
        // Only Lang values 1 and 2 select a layout.
        if (AC.Lang==1) rootView = inflater.inflate(R.layout.addreturn, container, false);
        if (AC.Lang==2) rootView = inflater.inflate(R.layout.addreturn_en, container, false);
        ViewTreeObserver observer = rootView.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                // Removed on the first callback so the width capping runs once, after the first
                // layout pass has measured the views.
                rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                TextView LBLLong=(TextView)rootView.findViewById(R.id.LongLBL);
                DisplayMetrics metrics=getResources().getDisplayMetrics();
                // Space left beside the LongLBL column, less a 50-pixel margin; for example 1080 -
                // 400 - 50 = 630 pixels.
                int w=metrics.widthPixels-LBLLong.getWidth()-50;
                ViewGroup group=(ViewGroup)rootView.findViewById(R.id.GRD1);
                int count = group.getChildCount();
                // Only direct children of GRD1 are checked; Buttons and EditTexts also count,
                // since they extend TextView, and only views wider than w are capped.
                for (int i = 0; i < count; i++)
                {
                    View view = group.getChildAt(i);
                    if(view instanceof TextView)
                    {
                        TextView T=(TextView)view;
                        if(T.getWidth()>w)
                            T.setMaxWidth(w);
                     }
                }
            }
        });

        LBLTotalBefore = (TextView) rootView.findViewById(R.id.LBLTotalBefore);
        LBLTotalBefore2 = (TextView) rootView.findViewById(R.id.LBLTotalBefore2);
        LBLTax = (TextView) rootView.findViewById(R.id.LBLTax);
        LBLTax2 = (TextView) rootView.findViewById(R.id.LBLTax2);
        RDG2 = (RadioGroup) rootView.findViewById(R.id.RDG2);
        RDB3 = (RadioButton) rootView.findViewById(R.id.RDB3);
        RDB4 = (RadioButton) rootView.findViewById(R.id.RDB4);
        LBLTotal = (TextView) rootView.findViewById(R.id.LBLTotal);
        LBLTotal2 = (TextView) rootView.findViewById(R.id.LBLTotal2);
        LBLId = (TextView) rootView.findViewById(R.id.LBLId);
        BTNSaleItem = (Button) rootView.findViewById(R.id.BTNSaleItem);
        BTNSave = (Button) rootView.findViewById(R.id.BTNSave);
        BTNDelete = (Button) rootView.findViewById(R.id.BTNDelete);
        BTNCancel = (Button) rootView.findViewById(R.id.BTNCancel);

        TXTComment = (EditText) rootView.findViewById(R.id.TXTComment);
        myValue1 = AC.GetValue("Main", "ClientId");
        myValue2 = AC.GetValue("Main", "VisitId");

        String Sql;
        // A 36-character client id is matched as quoted text against Id2; any other id is put
        // unquoted into a comparison with the Id column.
        if (myValue1.length() != 36)
            Sql = "select * from Client where Id=" + myValue1;
        else
            Sql = "select * from Client where Id2='" + myValue1 + "'";
        // Only the first DB.S2-separated record of the result is kept.
        RecClient = DB.ExeQuery(Sql).split(DB.S2)[0];

        RecRep=DB.ExeQuery("select * from Representative where Id=" + AC.GetMValue("Id")).split(DB.S2)[0];

        if(DB.GetF(RecRep, "ProcessReturn", AC.Lang).equals("1")) ProcessReturn=true;

        Log.e("ProcessReturn", DB.GetF(RecRep, "ProcessReturn", AC.Lang));
        Log.e("ProcessReturn", "" + ProcessReturn);

        // A StopReturn of "1" on either the representative or the client disables saving, but the
        // item-selection button stays usable.
        if(DB.GetF(RecRep, "StopReturn", AC.Lang).equals("1") || DB.GetF(RecClient, "StopReturn", AC.Lang).equals("1"))
            BTNSave.setEnabled(false);
        else
            BTNSave.setEnabled(true);

        String MyTitle = getString(R.string.Sale_Return);
        // Runs after the StopReturn check, so an empty next serial can only disable Save, never
        // enable it again.
        LBLId.setText(AC.GetLastIdPlusOne("Return"));
        if(LBLId.getText().toString().equals(""))
        {
            BTNSave.setEnabled(false);
            AC.Msgbox(getString(R.string.You_Don00t_Have_Sale_Return_Serials), "");
        }

        // With DB.Tax off the tax choice and the tax lines are hidden; Save then stores
        // ReturnIsFreeTax as "false" because RDG2 is not shown.
        if (!DB.Tax) {
            RDG2.setVisibility(View.GONE);
            LBLTotalBefore.setVisibility(View.GONE);
            LBLTotalBefore2.setVisibility(View.GONE);
            LBLTax.setVisibility(View.GONE);
            LBLTax2.setVisibility(View.GONE);
        } else {
            // When tax-exempt sales are stopped for this representative, the stored exempt flag is
            // forced to "false" even if an earlier screen had set it.
            if (DB.GetF(RecRep, "StopTaxExemptSale", AC.Lang).equals("1")) {

                RDG2.setVisibility(View.GONE);
                AC.WriteValue("Visit", "ReturnIsFreeTax", "false");

            } else if (AC.GetValue("Visit", "ReturnIsFreeTax").equals("true")) {
                RDB3.setChecked(true);
                MyTitle = MyTitle + " " + getString(R.string.Exempt);
            } else
                RDB4.setChecked(true);

        }

        // The comment is stored with DB.LF in place of newlines; this converts it back, and Save
        // and the item-selection button apply the reverse.
        TXTComment.setText(AC.GetValue("Visit", "ReturnComment").replace(DB.LF, "\n"));

        // Without ProcessReturn, Calc is skipped and every total line is hidden, including the
        // final total.
        if(ProcessReturn)
            Calc();
        else
        {
            RDG2.setVisibility(View.GONE);
            LBLTotalBefore.setVisibility(View.GONE);
            LBLTotalBefore2.setVisibility(View.GONE);
            LBLTax.setVisibility(View.GONE);
            LBLTax2.setVisibility(View.GONE);
            LBLTotal.setVisibility(View.GONE);
            LBLTotal2.setVisibility(View.GONE);
        }



        BTNSaleItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is stored or opened unless AC.CheckServerDate() returns true.
                if(AC.CheckServerDate()) {
                    // The tax choice and comment are stored here because NormalExit is set below,
                    // so onPause will not save them.
                    if (RDG2.isShown()) {
                        if (RDB3.isChecked())
                            AC.WriteValue("Visit", "ReturnIsFreeTax", "true");
                        else
                            AC.WriteValue("Visit", "ReturnIsFreeTax", "false");
                    } else
                        AC.WriteValue("Visit", "ReturnIsFreeTax", "false");

                    AC.WriteValue("Visit", "ReturnComment", DB.CleanData(TXTComment.getText().toString()).replaceAll("\n", DB.LF));

                    AC.WriteValue("Main", "ClientId", myValue1);
                    AC.WriteValue("Main", "VisitId", "0");
                    // Prevents the Save(true) that onPause would otherwise run when screen 53
                    // replaces this fragment.
                    NormalExit = true;
                    AC.displayView(53, "");

                }
            }
        });

        BTNSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(AC.CheckServerDate())
                    Save(false);
            }
        });


        // Each change stores the flag, rebuilds the title from the base string so the Exempt
        // suffix is never added twice, and recalculates the totals.
        RDG2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup RDG2, int checkedId) {

                if (RDB3.isChecked())
                    AC.WriteValue("Visit", "ReturnIsFreeTax", "true");
                else
                    AC.WriteValue("Visit", "ReturnIsFreeTax", "false");

                String MyTitle = getString(R.string.Sale_Return);
                if (RDG2.isShown() && RDB3.isChecked())
                    MyTitle = MyTitle + " " + getString(R.string.Exempt);
                AC.setTitle(MyTitle);

                if(ProcessReturn)
                    Calc();
            }
        });

        // Cancel does not discard the draft: NormalExit is still false, so onPause calls
        // Save(true) when the fragment is paused.
        BTNCancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                AC.onBackPressed();
            }
        });

        // Clears the stored return keys before going back. The Save(true) from onPause then finds
        // ReturnItemId empty and sets HaveReturn to "false".
        BTNDelete.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                AC.WriteValue("Visit", "HaveReturn", "false");
                AC.WriteValue("Visit", "ReturnIsFreeTax", "false");
                AC.WriteValue("Visit", "ReturnItemId", "");

                AC.WriteValue("Visit", "ReturnPrice", "");
                AC.WriteValue("Visit", "ReturnQuantity", "");
                AC.WriteValue("Visit", "ReturnTax", "");
                AC.WriteValue("Visit", "ReturnTaxId", "");
                AC.WriteValue("Visit", "ReturnTotalBefore", "");
                AC.WriteValue("Visit", "ReturnTotal", "");
                AC.WriteValue("Visit", "ReturnComment", "");
                AC.WriteValue("Visit", "TheReturn", "");
                AC.WriteValue("Visit", "TheReturnFreeTax", "");
                AC.WriteValue("Visit", "AllReturnTotal", "");
                AC.WriteValue("Visit", "AllReturnTotalBefore", "");
                AC.WriteValue("Visit", "AllReturnTax", "");

                AC.WriteValue("Visit", "ReturnSummary", "");
                AC.WriteValue("Visit", "ReturnExpire", "");
                AC.WriteValue("Visit", "ReturnBatch", "");
                AC.WriteValue("Visit", "ReturnWarehouse", "");

                AC.onBackPressed();
            }
        });

        AC.setTitle(MyTitle);
        return rootView;
    }


    @Override
    public void onPause()
    {

        // Pause saves skip the negative-total check and do not navigate back.
        if (!NormalExit)
            Save(true);
        super.onPause();
    }

    /**
     * Pause is true when called from onPause: no message is shown and the screen stays; false
     * means an explicit save that ends with onBackPressed.
     */
    private void Save(boolean Pause)
    {
        if(!AC.GetValue("Visit", "ReturnItemId").equals(""))
        {
            // Only an explicit save of a priced return is blocked by a negative total, and it
            // returns before anything is written or any navigation.
            if(!Pause)
                if(ProcessReturn)
                    if(DB.RM3(LBLTotal.getText().toString())<0)
                    {
                        if(!Pause) AC.Msgbox(getString(R.string.Total_Can00t_Be_Less_Than_Zero), "");
                        return;
                    }

            AC.WriteValue("Visit","HaveReturn","true");

            if (RDG2.isShown()) {
                if (RDB3.isChecked())
                    AC.WriteValue("Visit", "ReturnIsFreeTax", "true");
                else
                    AC.WriteValue("Visit", "ReturnIsFreeTax", "false");
            } else
                AC.WriteValue("Visit", "ReturnIsFreeTax", "false");

            // Header fields, each ended by DB.S3: comment, priced flag, exempt flag, total before
            // tax, tax, total. For example a priced, taxed return with comment "ok" gives ok, 1,
            // 0, then the three label values.
            TheReturn = DB.CleanData(TXTComment.getText().toString()).replaceAll("\n", DB.LF) + DB.S3;

            if(ProcessReturn)
                TheReturn=TheReturn+"1"+DB.S3;
            else
                TheReturn=TheReturn+"0"+DB.S3;
            if(AC.GetValue("Visit","ReturnIsFreeTax").equals("true"))
                TheReturn=TheReturn+"1" +DB.S3;
            else
                TheReturn=TheReturn+"0"+DB.S3;
            if(ProcessReturn) TheReturn=TheReturn+LBLTotalBefore.getText().toString() + DB.S3 + LBLTax.getText().toString() + DB.S3 + LBLTotal.getText().toString() + DB.S3;
            else TheReturn=TheReturn+"0" + DB.S3 + "0" + DB.S3 + "0" + DB.S3;

            // Parallel lists split on DB.S1: entry z of each belongs to item z of ReturnItemId.
            // String.split drops trailing empty entries, so the other lists must keep at least as
            // many entries as the item list.
            String[] Tmp1 = AC.GetValue("Visit", "ReturnItemId").split(DB.S1);
            String[] Tmp2 = AC.GetValue("Visit", "ReturnQuantity").split(DB.S1);
            String[] Tmp3 = AC.GetValue("Visit", "ReturnExpire").split(DB.S1);
            String[] Tmp4 = AC.GetValue("Visit", "ReturnBatch").split(DB.S1);
            String[] Tmp5 = AC.GetValue("Visit", "ReturnWarehouse").split(DB.S1);
            String[] Tmp6 = AC.GetValue("Visit", "ReturnName").split(DB.S1);
            String[] Tmp7 = AC.GetValue("Visit", "ReturnUnit").split(DB.S1);
            String[] Tmp200 = AC.GetValue("Visit", "ReturnPrice").split(DB.S1);
            String[] Tmp8 = AC.GetValue("Visit", "ReturnTax").split(DB.S1);
            String[] Tmp10 =AC.GetValue("Visit","ReturnTaxId").split(DB.S1);
            String[] Tmp12 = AC.GetValue("Visit", "ReturnTotalBefore").split(DB.S1);
            String[] Tmp13 = AC.GetValue("Visit", "ReturnTotal").split(DB.S1);

            // Copied before any item is appended, so both strings start with the same header.
            TheReturnFreeTax=TheReturn;

            for (int z = 0; Tmp1.length > z; z++)
            {
                // Items whose quantity, after DB.RQ3, is not above zero are left out of both
                // strings.
                if(DB.RQ3(Tmp2[z])>0)
                {
                    // Slashes are removed and nine zeros appended; for example "1/2/3" becomes
                    // "123000000000".
                    Tmp3[z]=Tmp3[z].replaceAll("/","")+"000000000";

                    if(ProcessReturn)
                    {
                        // Fields per item: id, 0, quantity, expiry, batch, warehouse, tax id, tax,
                        // price, total before tax, total. The exempt string repeats them with tax
                        // id and tax as 0 and the total replaced by the total before tax.
                        TheReturn = TheReturn + Tmp1[z] + ",0," + Tmp2[z] + "," + Tmp3[z] + "," + Tmp4[z] + "," + Tmp5[z] + "," + Tmp10[z] + "," + Tmp8[z] + "," + Tmp200[z] + "," + Tmp12[z] + "," + Tmp13[z] + DB.S1;

                        TheReturnFreeTax = TheReturnFreeTax + Tmp1[z] + DB.S5 + "0" + DB.S5 + Tmp2[z] + DB.S5 + Tmp3[z] + DB.S5 + Tmp4[z] + DB.S5 + Tmp5[z] + DB.S5 + "0" + DB.S5 + "0" + DB.S5 + Tmp200[z] + DB.S5 + Tmp12[z] + DB.S5 + Tmp12[z] + DB.S1;
                    }
                    else
                    {
                        // An unpriced return keeps the same eleven field positions, with tax id,
                        // tax, price and both totals as 0.
                        TheReturn = TheReturn + Tmp1[z] + ",0," + Tmp2[z] + "," + Tmp3[z] + "," + Tmp4[z] + "," + Tmp5[z] + ",0,0,0,0,0" + DB.S1;

                        TheReturnFreeTax = TheReturnFreeTax + Tmp1[z] + DB.S5 + "0" + DB.S5 + Tmp2[z] + DB.S5 + Tmp3[z] + DB.S5 + Tmp4[z] + DB.S5 + Tmp5[z] + DB.S5 + "0" + DB.S5 + "0" + DB.S5 + "0" + DB.S5 + "0" + DB.S5 + "0" + DB.S1;
                    }


                }
            }

            // Drops the last character. After at least one appended item that is the end of the
            // last DB.S1. With no positive-quantity item it is the end of the header's final
            // DB.S3.
            TheReturn = TheReturn.substring(0, TheReturn.length() - 1);

            TheReturnFreeTax = TheReturnFreeTax.substring(0, TheReturnFreeTax.length() - 1);

            // Summary lines are built only for a priced, taxed return; each starts with DB.LF and
            // pairs a caption label with its value, and the final total is not included.
            String Summary = "";
            if(ProcessReturn)
                if (DB.Tax) {
                    Summary = Summary + DB.LF + LBLTotalBefore2.getText().toString() + " " + LBLTotalBefore.getText().toString();
                    Summary = Summary + DB.LF + LBLTax2.getText().toString() + " " + LBLTax.getText().toString();
                }

            AC.WriteValue("Visit", "ReturnComment", DB.CleanData(TXTComment.getText().toString()).replaceAll("\n", DB.LF));

            AC.WriteValue("Visit", "TheReturn", TheReturn);
            AC.WriteValue("Visit", "TheReturnFreeTax", TheReturnFreeTax);

            // Unpriced returns store "0" for all three totals, matching the zeros written into the
            // header.
            if(ProcessReturn)
            {
                AC.WriteValue("Visit", "AllReturnTotal", LBLTotal.getText().toString());
                AC.WriteValue("Visit", "AllReturnTotalBefore", LBLTotalBefore.getText().toString());
                AC.WriteValue("Visit", "AllReturnTax", LBLTax.getText().toString());
            }
            else
            {
                AC.WriteValue("Visit", "AllReturnTotal", "0");
                AC.WriteValue("Visit", "AllReturnTotalBefore", "0");
                AC.WriteValue("Visit", "AllReturnTax", "0");
            }
            AC.WriteValue("Visit", "ReturnSummary", Summary);

        }
        else
        {
            // With no items the return is marked absent; the comment is kept only on pause saves.
            AC.WriteValue("Visit","HaveReturn","false");
            if(Pause) AC.WriteValue("Visit", "ReturnComment", DB.CleanData(TXTComment.getText().toString()).replaceAll("\n", DB.LF));
        }

        // Only an explicit save leaves the screen; a pause save must not navigate while the
        // fragment is already being paused.
        if(!Pause)AC.onBackPressed();
    }

    /**
     * Resets all three labels to "0" first, so a return with no items shows zeros. It reads
     * ReturnAllTotal and ReturnAllTotalBefore, which are different keys from the AllReturnTotal
     * values Save writes.
     */
    private void Calc()
    {
        LBLTotalBefore.setText("0");
        LBLTotal.setText("0");
        LBLTax.setText("0");
        if(!AC.GetValue("Visit", "ReturnItemId").equals("")) {

            // In the taxed case the tax is the total minus the total before tax, each first passed
            // through DB.RM1; a stored total of 115 with 100 before tax shows a tax of 15.
            if (DB.Tax && AC.GetValue("Visit", "ReturnIsFreeTax").equals("false")) {
                Double Total = DB.RM3(AC.GetValue("Visit", "ReturnAllTotal"));
                Double TotalBefore = DB.RM3(AC.GetValue("Visit", "ReturnAllTotalBefore"));
                Double Tax = 0.0;
                TotalBefore = DB.RM1(TotalBefore);
                Total = DB.RM1(Total);
                Tax = DB.RM1(Total - TotalBefore);
                LBLTotalBefore.setText(DB.RM2(TotalBefore));
                LBLTotal.setText(DB.RM2(Total));
                LBLTax.setText(DB.RM2(Tax));

            } else {
                // Exempt or untaxed returns ignore the stored total, so 100 before tax with 115
                // stored shows a total of 100 and a tax of 0.
                Double Total = DB.RM3(AC.GetValue("Visit", "ReturnAllTotal"));
                Double TotalBefore = DB.RM3(AC.GetValue("Visit", "ReturnAllTotalBefore"));
                TotalBefore = DB.RM1(TotalBefore);
                Total = TotalBefore;
                LBLTotalBefore.setText(DB.RM2(TotalBefore));
                LBLTotal.setText(DB.RM2(Total));
                LBLTax.setText("0");

            }
        }
        // Only warns here; the block on negative totals is applied in Save for explicit saves.
        if(DB.RM3(LBLTotal.getText().toString())<0)
            AC.Msgbox(getString(R.string.Total_Can00t_Be_Less_Than_Zero), "");
    }
}
