/*
 * Builds a read-only detail screen for one medical-advertisement visit. It reads the client and
 * visit ids that the host activity stored, loads the client row, the visit's master row and its
 * detail rows from the local database, and fills fixed labels plus one generated text box per
 * detail row into a vertical layout. When the visit row is missing or has Stat 3, it goes back
 * instead of showing the visit. After the first layout pass, a one-shot listener caps the width of
 * the grid labels so they fit beside the long label. The loaded rows sit in static fields, so
 * every instance shares them.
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

public class MedFragment extends Fragment {

    /**
     * Reassigned in onCreateView, where the hosting activity is attached.
     */
    Main AC = (Main) getActivity();

    View rootView;
    TextView LBLName, LBLDate, LBLRep, LBLLong;
    LinearLayout LAYMed;

    String myValue1;
    String myValue2;

    /**
     * Static, so the last loaded detail rows, client row and master row are shared by all
     * instances and outlive the view.
     */
    static String[] RecDetail;
    static String RecClient, RecMed;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.med, container, false);
        AC = (Main) getActivity();
        // When Lang is 2 the _en layout variant is inflated and replaces the default one, so every
        // lookup below runs against the view actually returned.
        if (AC.Lang == 2) rootView = inflater.inflate(R.layout.med_en, container, false);

        // Once laid out, keep the labels of the grid within the screen width left beside the long label
        ViewTreeObserver observer = rootView.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Removed first so the width cap runs only once; setMaxWidth causes
                        // another layout pass, which would otherwise call this listener again.
                        rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        LBLLong = (TextView) rootView.findViewById(R.id.LongLBL);
                        DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
                        // Width left for grid labels; for example, a 1080 px screen with a 300 px
                        // long label gives w = 1080 - 300 - 50 = 730, and any TextView in GRD1
                        // wider than 730 px is capped at 730.
                        int w = (displaymetrics.widthPixels - LBLLong.getWidth() - 50);
                        ViewGroup group = (ViewGroup) rootView.findViewById(R.id.GRD1);
                        int count = group.getChildCount();
                        for (int i = 0; i < count; ++i) {
                            View view = group.getChildAt(i);
                            if (view instanceof TextView) {
                                TextView T = (TextView) view;
                                if (T.getWidth() > w)
                                    T.setMaxWidth(w);
                            }
                        }
                    }
                }
        );
        LAYMed = (LinearLayout) rootView.findViewById(R.id.LAYMed);
        LBLName = (TextView) rootView.findViewById(R.id.LBLName);
        LBLRep = (TextView) rootView.findViewById(R.id.LBLRep);
        LBLLong = (TextView) rootView.findViewById(R.id.LongLBL);
        LBLDate = (TextView) rootView.findViewById(R.id.LBLDate);
        // ClientId may be a numeric Id or a 36-character Id2 string; VisitId is the MedMaster Id
        // used by every query below.
        myValue1 = AC.GetValue("Main", "ClientId");
        myValue2 = AC.GetValue("Main", "VisitId");
        String Sql;
        // A value of exactly 36 characters is matched against the quoted Id2 column, and any other
        // length against the numeric Id column.
        if (myValue1.length() != 36)
            Sql = "select * from Client where Id=" + myValue1;
        else
            Sql = "select * from Client where Id2='" + myValue1 + "'";
        // ExeQuery returns rows joined by DB.S2; only the first row is kept.
        RecClient = DB.ExeQuery(Sql).split(DB.S2)[0];
        String RecRep = DB.ExeQuery("select * from Representative where Id=" + AC.GetMValue("Id")).split(DB.S2)[0];
        String count = DB.ExeWithValue("select count(Id) from MedMaster where Stat<>3 and Id=" + myValue2);
        Log.e("ssss", "3");
        // The count comes back as text, and only exactly "1" shows the visit; a missing visit or
        // one with Stat 3 gives "0", and the fragment backs out through the activity.
        if (count.equals("1")) {
            RecMed = DB.ExeQuery("select * from MedMaster where Id=" + myValue2).split(DB.S2)[0];
            Log.e("ssss", "4");
            LBLName.setText("\n" + DB.GetF(RecClient, "Name", AC.Lang));
            LBLDate.setText(DB.FormatDate2(DB.GetF(RecMed, "TheDateYear", AC.Lang), DB.GetF(RecMed, "TheDateMonth", AC.Lang), DB.GetF(RecMed, "TheDateDay", AC.Lang), DB.GetF(RecMed, "TheDateHour", AC.Lang), DB.GetF(RecMed, "TheDateMinute", AC.Lang), DB.GetF(RecMed, "TheDateSecond", AC.Lang), DB.GetF(RecMed, "TheDateMSecond", AC.Lang)));
            // Representative_Id "0" shows the Employee caption with the name looked up by
            // Agent_Id; otherwise it shows the Representative caption with that representative's
            // name. Both names come from the Representative table.
            if (DB.GetF(RecMed, "Representative_Id", AC.Lang).equals("0")) {
                LBLLong.setText(getString(R.string.Employee));
                LBLRep.setText(DB.ExeWithValue("select Name from Representative where Id=" + DB.GetF(RecMed, "Agent_Id", AC.Lang)));
            } else {
                LBLLong.setText(getString(R.string.Representative));
                LBLRep.setText(DB.ExeWithValue("select Name from Representative where Id=" + DB.GetF(RecMed, "Representative_Id", AC.Lang)));
            }
            // Title line with the resource caption, the number label and the visit's Id, added as
            // the first box in LAYMed.
            String MyTitle = getString(R.string.Medical_Advertisement);
            MyTitle += " " + getString(R.string.No0) + " " + DB.GetF(RecMed, "Id", AC.Lang);
            TextView TV = new TextView(getActivity());
            TV.setBackgroundResource(R.drawable.back);
            TV.setPadding(2, 5, 2, 15);
            TV.setGravity(Gravity.RIGHT);
            TV.setText(MyTitle);
            TV.setTextColor(Color.BLUE);
            TV.setTypeface(null, Typeface.BOLD);
            TV.setTextSize(25);
            LAYMed.addView(TV);
            // Splitting an empty result still yields one empty element, so the loop below always
            // runs at least once.
            RecDetail = DB.ExeQuery("select * from MedDetail where MedMaster_Id=" + myValue2).split(DB.S2);
            for (int i = 0; i < RecDetail.length; i++) {
                // The presentation-result name is fetched for every row but appended only when
                // PresentationResult_Id is not "0".
                String NN = DB.ExeWithValue("select Name from PresentationResult where Id=" + DB.GetF(RecDetail[i], "PresentationResult_Id", AC.Lang));
                String Full = "\n" + DB.GetF(RecDetail[i], "ItemName", AC.Lang) + " " + DB.GetF(RecDetail[i], "UnitName", AC.Lang);
                // Example: HaveWrite "1", PresentationResult_Id "0" and Quantity "5" give the item
                // and unit, the writes-prescriptions text and the free-samples text with the
                // quantity formatted by RQ4, and no presentation-result part.
                if (DB.GetF(RecDetail[i], "HaveWrite", AC.Lang).equals("1"))
                    Full += getString(R.string.Weite_Prescriptions0000);
                else
                    Full += getString(R.string.Doesn00t_Write_Prescriptions0000);
                if (!DB.GetF(RecDetail[i], "PresentationResult_Id", AC.Lang).equals("0"))
                    Full += getString(R.string.Presentation00s_Result0000) + " " + NN;
                if (!DB.GetF(RecDetail[i], "Quantity", AC.Lang).equals("0"))
                    Full += getString(R.string.Free_Samples0000) + " " + DB.RQ4(DB.GetF(RecDetail[i], "Quantity", AC.Lang));
                Full += "\n";
                TV = new TextView(getActivity());
                TV.setBackgroundResource(R.drawable.back);
                TV.setPadding(2, 5, 2, 15);
                TV.setGravity(Gravity.RIGHT);
                TV.setText(Full);
                LAYMed.addView(TV);
            }
            TV = new TextView(getActivity());
            TV.setBackgroundResource(R.drawable.back);
            TV.setPadding(2, 5, 2, 15);
            TV.setGravity(Gravity.RIGHT);
            // The closing box shows the notes caption followed by the visit's Comment, with DB.LF
            // markers turned into real line breaks.
            TV.setText(getString(R.string.Medical_Advertisement_Notes0000) + DB.GetF(RecMed, "Comment", AC.Lang).replace(DB.LF, "\n"));
            LAYMed.addView(TV);
        } else {
            ((Main) getActivity()).onBackPressed();
        }

        ((Main) getActivity()).setTitle(getString(R.string.Medical_Advertisement_Details));

        return rootView;
    }
}
