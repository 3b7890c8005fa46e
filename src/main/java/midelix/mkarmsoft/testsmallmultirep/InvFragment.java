/*
 * Shows the details of one inventory record, chosen by the client and visit ids that the hosting
 * Main activity stores. It picks a layout by AC.Lang, reads the client, representative, InvMaster
 * and InvDetail records through DB, and fills the header labels. It then adds TextViews to LAYInv
 * in this order: a title, one block per detail row, and the notes. If no matching record exists,
 * it calls back navigation instead. A one-shot layout listener later caps the widths of the labels
 * in GRD1.
 */
package midelix.mkarmsoft.testsmallmultirep;

import android.app.Fragment;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class InvFragment extends Fragment {
    Main AC;
    TextView LBLName, LBLRep, LBLDate, LBLLong;
    LinearLayout LAYInv;
    /**
     * Static, so all instances share these fields and they keep the last loaded records after the
     * fragment is gone. Each is one raw record string, and single fields are read from it with
     * DB.GetF.
     */
    static String RecInv, RecClient, RecDetail[];
    String myValue1, myValue2;
    /**
     * Parallel lists: index i in each one refers to the same item. The detail loop fills them with
     * one entry per distinct SaleItem_Id, but the on-screen blocks are built per detail row, not
     * from these lists.
     */
    List<String> InvItemId = new ArrayList<String>(), InvName = new ArrayList<String>(), InvUnit = new ArrayList<String>(), InvQuantity = new ArrayList<String>();
    boolean IsProcessed = true;
    View rootView;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.inv, container, false);
        AC = (Main)getActivity();
        if (AC.Lang==2) rootView = inflater.inflate(R.layout.inv_en, container, false);

        ViewTreeObserver vto = rootView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener runs after the first layout pass, when widths are known. It removes
                // itself first so later layout passes don't shrink the labels again.
                rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                LBLLong = rootView.findViewById(R.id.LongLBL);

                // Keep the grid's labels from overflowing the screen next to the long label
                DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
                // Example: a 1080 px screen with a 300 px long label gives w = 1080 - 300 - 50 =
                // 730. Any TextView in GRD1 wider than 730 px is then capped at 730.
                int w = displaymetrics.widthPixels - LBLLong.getWidth() - 50;
                ViewGroup grd = (ViewGroup)rootView.findViewById(R.id.GRD1);
                int count = grd.getChildCount();
                // Only direct children of GRD1 are checked. TextViews nested inside child groups
                // keep their width.
                for (int i=0;i<count;i++) {
                    View view = grd.getChildAt(i);
                    if (view instanceof TextView) {
                        TextView T = (TextView) view;
                        if (T.getWidth() > w) T.setMaxWidth(w);
                    }
                }
            }
        });

        LAYInv = rootView.findViewById(R.id.LAYInv);
        LBLName = rootView.findViewById(R.id.LBLName);
        LBLRep = rootView.findViewById(R.id.LBLRep);
        LBLLong = rootView.findViewById(R.id.LongLBL);
        LBLDate = rootView.findViewById(R.id.LBLDate);
        myValue1= AC.GetValue("Main","ClientId");
        myValue2= AC.GetValue("Main","VisitId");
        String Sql="select * from Client where Id="+myValue1;
        // A 36-character ClientId is matched as a quoted string against Id2. Any other value is
        // inserted unquoted as the numeric Id.
        if (myValue1.length()==36) Sql="select * from Client where Id2='"+myValue1+"'";
        // Only the first record of the result is kept. Records are separated by DB.S2.
        RecClient=DB.ExeQuery(Sql).split(DB.S2)[0];
        String RecRep = DB.ExeQuery("select * from Representative where Id="+AC.GetMValue("Id")).split(DB.S2)[0];
        // Counts InvMaster rows with this visit id whose Stat is not 3. Only an exact result of
        // "1" shows the details; "0", or any other string, goes back instead.
        String XXX= DB.ExeWithValue("select count(Id) from InvMaster where Stat<>3 and Id="+myValue2);
        Log.e("ssss", "3");
        if (XXX.equals("1")){
            RecInv= DB.ExeQuery("select * from InvMaster where Id="+myValue2).split(DB.S2)[0];
            Log.e("ssss", "4");
            LBLName.setText("\n"+DB.GetF(RecClient,"Name",AC.Lang));
            LBLDate.setText( DB.FormatDate2(DB.GetF(RecInv,"TheDateYear",AC.Lang),DB.GetF(RecInv,"TheDateMonth",AC.Lang),DB.GetF(RecInv,"TheDateDay",AC.Lang),DB.GetF(RecInv,"TheDateHour",AC.Lang),DB.GetF(RecInv,"TheDateMinute",AC.Lang),DB.GetF(RecInv,"TheDateSecond",AC.Lang),DB.GetF(RecInv,"TheDateMSecond",AC.Lang)));
            // A Representative_Id of "0" switches the caption to Employee and looks the name up by
            // Agent_Id. Otherwise the name is looked up by Representative_Id. Both lookups read
            // the Representative table, using Name when Lang is 1 and NameLNG2 for any other Lang.
            if (DB.GetF(RecInv,"Representative_Id",AC.Lang).equals("0")){
                LBLLong.setText(getString(R.string.Employee));
                LBLRep.setText(DB.ExeWithValue("select "+ (AC.Lang==1? "Name" : "NameLNG2") +" from Representative where Id="+DB.GetF(RecInv,"Agent_Id",AC.Lang)));}else {
                LBLLong.setText(getString(R.string.Representative));
                LBLRep.setText(DB.ExeWithValue("select "+ (AC.Lang==1? "Name" : "NameLNG2") +" from Representative where Id="+DB.GetF(RecInv,"Representative_Id",AC.Lang)));}
            String MyTitle = getString(R.string.Inventory);
            // Example: an Id of 15 gives "<Inventory> <No0> 15", built from the two string
            // resources.
            MyTitle = MyTitle + " " + getString(R.string.No0) + " "+ DB.GetF(RecInv,"Id",AC.Lang);

            TextView TV=new TextView(AC);
            TV.setBackgroundResource(R.drawable.back);
            TV.setPadding(2,5,2,15);
            TV.setGravity(Gravity.RIGHT);
            TV.setText(MyTitle);
            TV.setTextColor(Color.BLUE);
            TV.setTypeface(null, Typeface.BOLD);
            TV.setTextSize(25.0f);
            LAYInv.addView(TV);

            // Loads every InvDetail row of this master. Each row produces one text block, even
            // when its item repeats.
            RecDetail= DB.ExeQuery("select * from InvDetail where InvMaster_Id="+myValue2).split(DB.S2);
            for (int i = 0; i < RecDetail.length; i++) {

                // Sum quantities of repeated items
                if (InvItemId.contains(DB.GetF(RecDetail[i],"SaleItem_Id",AC.Lang))) {
                    // Example: two rows for the same item with quantities "2" and "3.5". The first
                    // row adds an entry holding "2". The second finds that index, adds 2.0 + 3.5,
                    // and stores RQ2(5.5) back at the same index.
                    int Pos = InvItemId.indexOf(DB.GetF(RecDetail[i], "SaleItem_Id", AC.Lang));
                    Double Q = DB.RQ3(InvQuantity.get(Pos));
                    Q = Q + DB.RQ3(DB.GetF(RecDetail[i], "Quantity", AC.Lang));
                    InvQuantity.set(Pos, DB.RQ2(Q));
                }else {
                    InvItemId.add(DB.GetF(RecDetail[i], "SaleItem_Id", AC.Lang));
                    InvName.add(DB.GetF(RecDetail[i], "ItemName", AC.Lang));
                    InvUnit.add(DB.GetF(RecDetail[i], "UnitName", AC.Lang));
                    InvQuantity.add(DB.GetF(RecDetail[i], "Quantity", AC.Lang));
                }

                // Block layout: a blank line, the item name and unit, then the quantity as
                // formatted by RQ4. Batch and expiry text follow only when present.
                String Full = "\n" + DB.GetF(RecDetail[i], "ItemName", AC.Lang) + " " + DB.GetF(RecDetail[i], "UnitName", AC.Lang);
                Full = Full + "\n" + getString(R.string.Quantity) + " " + DB.RQ4(DB.GetF(RecDetail[i], "Quantity", AC.Lang));
                // A batch number that is empty after trimming is left out.
                if (!DB.GetF(RecDetail[i], "BatchNo", AC.Lang).trim().equals(""))
                    Full = Full + getString(R.string.Batch_No00000) + " " + DB.GetF(RecDetail[i], "BatchNo", AC.Lang);
                // 2000-1-1 means no expiry date
                if (!DB.GetF(RecDetail[i], "ExpireDateYear", AC.Lang).equals("2000") || !DB.GetF(RecDetail[i], "ExpireDateMonth", AC.Lang).equals("1") || !DB.GetF(RecDetail[i], "ExpireDateDay", AC.Lang).equals("1"))
                    Full = Full + getString(R.string.Expiry_Date0000) + " " + DB.FormatDate3(DB.GetF(RecDetail[i], "ExpireDateYear", AC.Lang), DB.GetF(RecDetail[i], "ExpireDateMonth", AC.Lang), DB.GetF(RecDetail[i], "ExpireDateDay", AC.Lang));

                TextView TV1 = new TextView(AC);
                TV1.setBackgroundResource(R.drawable.back);
                TV1.setPadding(2, 5, 2, 15);
                TV1.setGravity(Gravity.RIGHT);
                TV1.setText(Full);
                LAYInv.addView(TV1);
            }

            TextView TV1=new TextView(AC);
            TV1.setBackgroundResource(R.drawable.back);
            TV1.setPadding(2,5,2,15);
            TV1.setGravity(Gravity.RIGHT);
            // Every DB.LF in the stored comment becomes a real newline, so multi-line notes show
            // as separate lines.
            TV1.setText(getString(R.string.Inventory_Notes0000)+DB.GetF(RecInv,"Comment",AC.Lang).replace(DB.LF,"\n"));
            LAYInv.addView(TV1);
        }else {
            // Even on this path, the method still sets the title and returns the inflated view.
            AC.onBackPressed();}

        AC.setTitle(getString(R.string.Inventory_Details));
        return rootView;
    }


}
