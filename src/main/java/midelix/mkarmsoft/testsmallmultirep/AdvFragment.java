/*
 * Shows one advertisement record for the client and visit ids that the activity stored under
 * "Main". The view is inflated from the layout that matches AC.Lang. The client row and the
 * advertisement master row fill the header labels. One TextView per detail row and a notes view
 * are then added to LAYAdv at runtime. A one-shot layout listener later narrows the wide texts in
 * GRD1 so they fit beside the long label. If the master query does not count exactly one matching
 * row, the screen goes back instead.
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

public class AdvFragment extends Fragment {

    String myValue1;
    String myValue2;
    static String RecClient;
    static String RecAdv;
    /**
     * These fields are static, so the last loaded client, master and detail rows are shared by
     * every instance of this fragment.
     */
    static String[] RecDetail;
    View rootView;
    LinearLayout LAYAdv;
    TextView LBLName;
    TextView LBLRep;
    TextView LBLLong;
    TextView LBLDate;
    /**
     * These four lists are parallel: index i of each holds the id, name, unit and summed quantity
     * of the same advertisement item.
     */
    List<String> AdvItemId = new ArrayList<String>();
    List<String> AdvName = new ArrayList<String>();
    List<String> AdvUnit = new ArrayList<String>();
    List<String> AdvQuantity = new ArrayList<String>();
    /**
     * onCreateView assigns this again once the fragment is attached to its activity.
     */
    Main AC = (Main) getActivity();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        AC = (Main) getActivity();
        // Lang 1 inflates the adv layout and Lang 2 inflates adv_en.
        if (AC.Lang==1){rootView = inflater.inflate(
                R.layout.adv, container, false);}
        if (AC.Lang==2){rootView = inflater.inflate(
                R.layout.adv_en, container, false);}
        final ViewTreeObserver observer = rootView.getViewTreeObserver();
        observer.addOnGlobalLayoutListener (new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                // The listener is removed first so it runs only once, since setMaxWidth below can
                // start another layout pass.
                rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                LBLLong = (TextView) rootView.findViewById(R.id.LongLBL);
                DisplayMetrics metrics = getResources().getDisplayMetrics();
                // The limit is the screen width minus the measured long label and a 50-pixel
                // margin. For example, a 1080 px screen and a 300 px label give w = 730.
                int w = metrics.widthPixels-LBLLong.getWidth()-50;
                ViewGroup g = (ViewGroup) rootView.findViewById(R.id.GRD1);
                for (int i = 0, count = g.getChildCount(); i < count; i++) {
                    View v = g.getChildAt(i);
                    if (v instanceof TextView) {
                        TextView T = (TextView) v;
                        // Only TextViews already wider than w are capped, and narrower ones keep
                        // their size.
                        if (T.getWidth()>w){
                            T.setMaxWidth(w);
                        }
                    }
                }

            }
        });
        LAYAdv = (LinearLayout)rootView.findViewById(R.id.LAYAdv);
        LBLName = (TextView)rootView.findViewById(R.id.LBLName);
        LBLRep = (TextView)rootView.findViewById(R.id.LBLRep);
        LBLLong = (TextView)rootView.findViewById(R.id.LongLBL);
        LBLDate = (TextView)rootView.findViewById(R.id.LBLDate);
        myValue1 = AC.GetValue("Main", "ClientId");
        myValue2 = AC.GetValue("Main", "VisitId");
        String Sql="";
        // An id exactly 36 characters long is matched as quoted text against Id2, and any other
        // length is matched against the numeric Id column.
        if (myValue1.length()!=36) {
            Sql = "select * from Client where Id=" + myValue1;
        }else{
            Sql = "select * from Client where Id2='" + myValue1+"'";
        }
        RecClient = DB.ExeQuery(Sql).split(DB.S2)[0];
        String RecRep = DB.ExeQuery("select * from Representative where Id=" + AC.GetMValue("Id")).split(DB.S2)[0];
        String count = DB.ExeWithValue("select count(Id) from AdvMaster where Stat<>3 and Id=" + myValue2);Log.e("ssss", "3");;
        // Only a count of exactly "1" is shown. A count of "0", for example when the row has Stat
        // 3, falls to the back navigation below.
        if (count.equals("1")) {
            RecAdv = DB.ExeQuery("select * from AdvMaster where Id=" + myValue2).split(DB.S2)[0];Log.e("ssss", "4");
            LBLName.setText("\n" + DB.GetF(RecClient, "Name", AC.Lang));
            LBLDate.setText(DB.FormatDate2(DB.GetF(RecAdv,
                            "TheDateYear", AC.Lang), DB.GetF(RecAdv, "TheDateMonth", AC.Lang),
                    DB.GetF(RecAdv, "TheDateDay", AC.Lang),
                    DB.GetF(RecAdv, "TheDateHour", AC.Lang),
                    DB.GetF(RecAdv, "TheDateMinute", AC.Lang),
                    DB.GetF(RecAdv, "TheDateSecond", AC.Lang),
                    DB.GetF(RecAdv, "TheDateMSecond", AC.Lang)));
            // A Representative_Id of "0" means the label reads Employee and the name is looked up
            // by Agent_Id. Otherwise it is looked up by Representative_Id. Both branches read Name
            // for Lang 1 and NameLNG2 otherwise.
            if (DB.GetF(RecAdv, "Representative_Id", AC.Lang).equals("0")) {
                LBLLong.setText(getString(R.string.Employee));
                String S="select ";
                if (AC.Lang==1){S=S+"Name";}else{S=S+"NameLNG2";}
                S=S+" from Representative where Id=" + DB.GetF(RecAdv, "Agent_Id", AC.Lang);
                LBLRep.setText(DB.ExeWithValue(S));
            } else {
                LBLLong.setText(getString(R.string.Representative));
                String S="select ";
                if (AC.Lang==1){S=S+"Name";}else{S=S+"NameLNG2";}
                S=S+" from Representative where Id=" + DB.GetF(RecAdv, "Representative_Id", AC.Lang);
                LBLRep.setText(DB.ExeWithValue(S));
            }
            // The title joins the Advertisement_Items text, the No0 text and the master Id,
            // separated by spaces.
            String MyTitle = getString(R.string.Advertisement_Items);
            MyTitle = MyTitle + " " + getString(R.string.No0)+" "
                    + DB.GetF(RecAdv, "Id", AC.Lang);
            TextView TV1 = new TextView(AC);
            TV1.setBackgroundResource(R.drawable.back);
            TV1.setPadding(2, 5, 2, 15);
            TV1.setGravity(Gravity.RIGHT);
            TV1.setText(MyTitle);
            TV1.setTextColor(Color.BLUE);
            TV1.setTypeface(null, Typeface.BOLD);
            TV1.setTextSize(25);
            LAYAdv.addView(TV1);

            RecDetail = DB.ExeQuery(
                    "select * from AdvDetail where AdvMaster_Id=" + myValue2)
                    .split(DB.S2);
            // A repeated AdvItem_Id adds its quantity, through DB.RQ3, to the entry already at Pos
            // and stores the sum back via DB.RQ2. For example, two rows of item 7 with quantities
            // 2 and 3 leave one entry built from 5. A new id appends to all four lists at once,
            // which keeps their indexes aligned.
            for (int i = 0; i < RecDetail.length; i++) {
                if (AdvItemId.contains(DB.GetF(RecDetail[i], "AdvItem_Id", AC.Lang))) {
                    int Pos = AdvItemId.indexOf(DB.GetF(RecDetail[i],
                            "AdvItem_Id", AC.Lang));
                    Double Q = DB.RQ3(AdvQuantity.get(Pos));
                    Q = Q + DB.RQ3(DB.GetF(RecDetail[i], "Quantity", AC.Lang));
                    AdvQuantity.set(Pos, DB.RQ2(Q));
                } else {
                    AdvItemId.add(DB.GetF(RecDetail[i], "AdvItem_Id", AC.Lang));
                    AdvName.add(DB.GetF(RecDetail[i], "ItemName", AC.Lang));
                    AdvUnit.add(DB.GetF(RecDetail[i], "UnitName", AC.Lang));
                    AdvQuantity.add(DB.GetF(RecDetail[i], "Quantity", AC.Lang));
                }
                // The display still gets one view per detail row, not per merged item, so a
                // repeated item appears more than once.
                String Full = "\n" + DB.GetF(RecDetail[i], "ItemName", AC.Lang)
                        + " " + DB.GetF(RecDetail[i], "UnitName", AC.Lang) + "\n";
                Full = Full + getString(R.string.Quantity)+" " + DB.RQ4(DB.GetF(RecDetail[i], "Quantity", AC.Lang));
                TV1 = new TextView(AC);
                TV1.setBackgroundResource(R.drawable.back);
                TV1.setPadding(2, 5, 2, 15);
                TV1.setGravity(Gravity.RIGHT);
                TV1.setText(Full);
                LAYAdv.addView(TV1);
            }Log.e("ssss", "4");
            TV1 = new TextView(AC);
            TV1.setBackgroundResource(R.drawable.back);
            TV1.setPadding(2, 5, 2, 15);
            TV1.setGravity(Gravity.RIGHT);
            // The notes text replaces DB.LF with real newlines so that multi-line comments wrap.
            TV1.setText(getString(R.string.Notes0000)
                    + DB.GetF(RecAdv, "Comment", AC.Lang).replace(DB.LF, "\n"));
            LAYAdv.addView(TV1);
        } else {
            // The title is still set and rootView is still returned after going back.
            AC.onBackPressed();
        }
        AC.setTitle(getString(R.string.Advertisement_Slip_Details));
        return rootView;
    }
}
