/*
 * Shows a sales representative's work summary for a chosen day or month, and prints either that
 * summary or every invoice, receipt voucher or sale return of one day. onCreateView loads the
 * representative record and fills the representative, print-type and date spinners from database
 * queries. It then wires three buttons. Show and print-type each turn the spinner choices into
 * shared fields (TheRepId, YY, MM, DD, Date1, Date2), refuse to go on while transaction files are
 * still waiting to upload, and then call the host activity. Fill and Fill2 read those fields
 * afterwards, so they depend on a prior click. Fill fills the labels and builds the two strings
 * the summary print button sends, while Fill2 confirms, chooses the queries and hands off to
 * Print10, which prints through Print20 (TSC command text) or Print200 (bitmaps).
 */
package midelix.mkarmsoft.testsmallmultirep;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * An android.app.Fragment that expects to be hosted by Main. It holds its working state in
 * package-visible fields, so the values computed in one click handler are still there when Fill,
 * Fill2 or Print10 run later.
 */
public class SummaryFragment extends Fragment {

    /**
     * LAYPrint is hidden in small mode. LAYRep holds the representative chooser and is hidden when
     * the user has no active supervisor-agent record.
     */
    LinearLayout LAYPrint, LAYRep;
    /**
     * First-column value labels written by Fill. Their text is later read back into TheData1, and
     * the header labels feed the summary print calls.
     */
    TextView LBLRepName, LBLDate, LBLPeriod, LBLTotalMoney, LBLTotalCash, LBLTotalCheque, LBLChequeNo, LBLSaleNo, LBLSaleCashNo, LBLSaleCreditNo, LBLSaleTotal, LBLSaleCashTotal, LBLSaleCreditTotal, LBLPayNo, LBLPayTotal, LBLPayCashTotal, LBLPayChequeTotal,
            LBLOrderNo, LBLOrderCertNo, LBLOrderNotCertNo, LBLOrderTotal, LBLOrderCertTotal, LBLOrderNotCertTotal, LBLVisit, LBLNotVisit, LBLTotalQuantity, LBLReturnedQuantity, LBLSoldQuantity;
    /**
     * Second set of labels, which this class only touches to hide them in small mode;
     * LBLOrderNotCertTotal2 is bound to the LongLBL view.
     */
    TextView LBLTotalMoney2, LBLTotalCash2, LBLTotalCheque2, LBLChequeNo2, LBLSaleNo2, LBLSaleCashNo2, LBLSaleCreditNo2, LBLSaleTotal2, LBLSaleCashTotal2, LBLSaleCreditTotal2, LBLPayNo2, LBLPayTotal2, LBLPayCashTotal2, LBLPayChequeTotal2,
            LBLOrderNo2, LBLOrderCertNo2, LBLOrderNotCertNo2, LBLOrderTotal2, LBLOrderCertTotal2, LBLOrderNotCertTotal2, LBLTotalQuantity2, LBLReturnedQuantity2, LBLSoldQuantity2;
    Button BTNShow, BTNPrint, BTNPrintType;
    /**
     * Spinner positions map to values by fixed rules. COMDay position 0 is All and any other
     * position equals the day number, COMMonth position plus 1 is the month, and COMYear position
     * plus DB.WorkYear is the year.
     */
    Spinner COMRep, COMPrintType, COMDay, COMMonth, COMYear;
    /**
     * Looked up inside the layout listener, whose measured width decides the maximum width of the
     * grid's text views.
     */
    TextView LBLLong;
    /**
     * Representative ids kept parallel to the COMRep items: entry i is the id of the name at
     * spinner position i, so both lists must always be appended together.
     */
    List<String> Rep = new ArrayList<>();

    /**
     * TheRepId and the date bounds are set by the Show and print-type handlers and read by Fill.
     * RecRep is the logged-in representative's record string, read with DB.GetF for PrinterType
     * and the PrintAll permission flags.
     */
    String TheRepId = "", Date1 = "", Date2 = "", RecRep;
    /**
     * Value and label strings for the summary printout, each joined with DB.S1. They stay empty
     * until Fill runs, and BTNPrint sends them as they are.
     */
    String TheData1 = "", TheData2 = "";
    /**
     * Zero-padded year, month and day from the last click, reused by the Fill2 queries after any
     * day clamping.
     */
    String YY = "", MM = "", DD = "";
    /**
     * SQL1 counts the matching records, SQL2 selects them and SQL3 is the table prefix (Sale, Pay
     * or Return). Fill2 sets all three and Print10 reads them.
     */
    String SQL1 = "", SQL2 = "", SQL3 = "";
    private View rootView;

    /**
     * Replaced in onCreateView by getActivity(). Every handler and method uses this host activity
     * for settings, messages, uploads and printer access.
     */
    Main AC = (Main) getActivity();

    /**
     * Builds the screen, binds views, fills every spinner from the database and the calendar,
     * wires the Show, Print and print-type buttons, and hides the money and quantity rows in small
     * mode.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The default layout is inflated first and replaced by the English layout when AC.Lang is
        // 2. Every findViewById call and the layout listener below must use the rootView that is
        // finally kept.
        rootView = inflater.inflate(R.layout.summary, container, false);
        AC = (Main) getActivity();
        if (AC.Lang == 2)
            rootView = inflater.inflate(R.layout.summary_en, container, false);


        // Limit the width of the grid's text views so they fit beside the longest label
        ViewTreeObserver vto = rootView.getViewTreeObserver();
        // Widths are only known after the first layout pass, so the capping is done in a global
        // layout callback rather than straight away here.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself at once, so the cap is applied on the first layout
                // pass only and later relayouts do not recompute it.
                rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                LBLLong = (TextView) rootView.findViewById(R.id.LongLBL);
                DisplayMetrics metrics = SummaryFragment.this.getResources().getDisplayMetrics();
                // The space left beside the long label, with a 50 px margin. For example, a 1080
                // px wide screen and a 400 px LongLBL give w = 630.
                int w = metrics.widthPixels - LBLLong.getWidth() - 50;
                ViewGroup group = (ViewGroup) rootView.findViewById(R.id.GRD1);
                int Count = group.getChildCount();
                View view;
                TextView T;
                // Only direct TextView children of GRD1 are checked, and a view is only ever
                // narrowed. With w = 630, a 700 px view gets a maximum width of 630 and a 500 px
                // view is left alone.
                for (int i = 0; i < Count; i++) {
                    view = group.getChildAt(i);
                    if (view instanceof TextView) {
                        T = (TextView) view;
                        if (T.getWidth() > w)
                            T.setMaxWidth(w);
                    }
                }
            }
        });

        // Binds the controls and labels from whichever layout was kept. The ids must exist in both
        // the summary and summary_en layouts.
        LAYRep = (LinearLayout) rootView.findViewById(R.id.LAYRep);
        COMRep = (Spinner) rootView.findViewById(R.id.COMRep);
        COMPrintType = (Spinner) rootView.findViewById(R.id.COMPrintType);
        BTNPrintType = (Button) rootView.findViewById(R.id.BTNPrintType);
        LAYPrint = (LinearLayout) rootView.findViewById(R.id.LAYPrint);
        LBLRepName = (TextView) rootView.findViewById(R.id.LBLRepName);
        LBLDate = (TextView) rootView.findViewById(R.id.LBLDate);
        LBLPeriod = (TextView) rootView.findViewById(R.id.LBLPeriod);
        LBLTotalMoney = (TextView) rootView.findViewById(R.id.LBLTotalMoney);
        LBLTotalCash = (TextView) rootView.findViewById(R.id.LBLTotalCash);
        LBLTotalCheque = (TextView) rootView.findViewById(R.id.LBLTotalCheque);
        LBLChequeNo = (TextView) rootView.findViewById(R.id.LBLChequeNo);
        LBLSaleNo = (TextView) rootView.findViewById(R.id.LBLSaleNo);
        LBLSaleCashNo = (TextView) rootView.findViewById(R.id.LBLSaleCashNo);
        LBLSaleCreditNo = (TextView) rootView.findViewById(R.id.LBLSaleCreditNo);
        LBLSaleTotal = (TextView) rootView.findViewById(R.id.LBLSaleTotal);
        LBLSaleCashTotal = (TextView) rootView.findViewById(R.id.LBLSaleCashTotal);
        LBLSaleCreditTotal = (TextView) rootView.findViewById(R.id.LBLSaleCreditTotal);
        LBLPayNo = (TextView) rootView.findViewById(R.id.LBLPayNo);
        LBLPayTotal = (TextView) rootView.findViewById(R.id.LBLPayTotal);
        LBLPayCashTotal = (TextView) rootView.findViewById(R.id.LBLPayCashTotal);
        LBLPayChequeTotal = (TextView) rootView.findViewById(R.id.LBLPayChequeTotal);
        LBLOrderNo = (TextView) rootView.findViewById(R.id.LBLOrderNo);
        LBLOrderCertNo = (TextView) rootView.findViewById(R.id.LBLOrderCertNo);
        LBLOrderNotCertNo = (TextView) rootView.findViewById(R.id.LBLOrderNotCertNo);
        LBLOrderTotal = (TextView) rootView.findViewById(R.id.LBLOrderTotal);
        LBLOrderCertTotal = (TextView) rootView.findViewById(R.id.LBLOrderCertTotal);
        LBLOrderNotCertTotal = (TextView) rootView.findViewById(R.id.LBLOrderNotCertTotal);
        LBLVisit = (TextView) rootView.findViewById(R.id.LBLVisit);
        LBLNotVisit = (TextView) rootView.findViewById(R.id.LBLNotVisit);
        LBLTotalQuantity = (TextView) rootView.findViewById(R.id.LBLTotalQuantity);
        LBLReturnedQuantity = (TextView) rootView.findViewById(R.id.LBLReturnedQuantity);
        LBLSoldQuantity = (TextView) rootView.findViewById(R.id.LBLSoldQuantity);

        LBLTotalMoney2 = (TextView) rootView.findViewById(R.id.LBLTotalMoney2);
        LBLTotalCash2 = (TextView) rootView.findViewById(R.id.LBLTotalCash2);
        LBLTotalCheque2 = (TextView) rootView.findViewById(R.id.LBLTotalCheque2);
        LBLChequeNo2 = (TextView) rootView.findViewById(R.id.LBLChequeNo2);
        LBLSaleNo2 = (TextView) rootView.findViewById(R.id.LBLSaleNo2);
        LBLSaleCashNo2 = (TextView) rootView.findViewById(R.id.LBLSaleCashNo2);
        LBLSaleCreditNo2 = (TextView) rootView.findViewById(R.id.LBLSaleCreditNo2);
        LBLSaleTotal2 = (TextView) rootView.findViewById(R.id.LBLSaleTotal2);
        LBLSaleCashTotal2 = (TextView) rootView.findViewById(R.id.LBLSaleCashTotal2);
        LBLSaleCreditTotal2 = (TextView) rootView.findViewById(R.id.LBLSaleCreditTotal2);
        LBLPayNo2 = (TextView) rootView.findViewById(R.id.LBLPayNo2);
        LBLPayTotal2 = (TextView) rootView.findViewById(R.id.LBLPayTotal2);
        LBLPayCashTotal2 = (TextView) rootView.findViewById(R.id.LBLPayCashTotal2);
        LBLPayChequeTotal2 = (TextView) rootView.findViewById(R.id.LBLPayChequeTotal2);
        LBLOrderNo2 = (TextView) rootView.findViewById(R.id.LBLOrderNo2);
        LBLOrderCertNo2 = (TextView) rootView.findViewById(R.id.LBLOrderCertNo2);
        LBLOrderNotCertNo2 = (TextView) rootView.findViewById(R.id.LBLOrderNotCertNo2);
        LBLOrderTotal2 = (TextView) rootView.findViewById(R.id.LBLOrderTotal2);
        LBLOrderCertTotal2 = (TextView) rootView.findViewById(R.id.LBLOrderCertTotal2);
        // This field holds the LongLBL view, the same view the layout listener measures.
        LBLOrderNotCertTotal2 = (TextView) rootView.findViewById(R.id.LongLBL);
        LBLTotalQuantity2 = (TextView) rootView.findViewById(R.id.LBLTotalQuantity2);
        LBLReturnedQuantity2 = (TextView) rootView.findViewById(R.id.LBLReturnedQuantity2);
        LBLSoldQuantity2 = (TextView) rootView.findViewById(R.id.LBLSoldQuantity2);

        String[] RecReps;
        String[] RecTrans;
        // Takes the first record of the logged-in representative. It is kept for the printer type
        // and the permission flags used by the print handlers and Print10.
        RecRep = DB.ExeQuery("select * from Representative where Id=" + AC.GetMValue("Id")).split(DB.S2)[0];

        // The order of this list is a contract. Positions 0 to 4 (invoices, cash, credit, receipt
        // vouchers, sale returns) drive the permission checks, the Fill2 query switch and the
        // Print20/Print200 switches, and DoPrintType receives position plus 1.
        List<String> list = new ArrayList<String>();
        list.add(getString(R.string.Invoices));
        list.add(getString(R.string.Cash_Invoices));
        list.add(getString(R.string.Credit_Invoices));
        list.add(getString(R.string.Receipt_Vouchers));
        list.add(getString(R.string.Sale_Return));
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(AC, android.R.layout.simple_spinner_item, list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        COMPrintType.setAdapter(dataAdapter);
        COMPrintType.setSelection(0);

        List<String> list1 = new ArrayList<String>();
        // Active, non-agent representatives other than Id 0. The list is reused below to find the
        // representatives supervised by this user's agent record.
        RecReps = DB.ExeQuery("select * from Representative where IsAgent=0 and Id<>0 and Active=1").split(DB.S2);
        // Adds only the logged-in representative and stops at the first match, so the user's own
        // name is always at COMRep position 0 when present.
        for (int i = 0; i < RecReps.length; i++)
            if (DB.GetF(RecReps[i], "Id", AC.Lang).equals(AC.GetMValue("Id"))) {
                list1.add(DB.GetF(RecReps[i], "Name", AC.Lang));
                Rep.add(DB.GetF(RecReps[i], "Id", AC.Lang));
                break;
            }
        ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(AC, android.R.layout.simple_spinner_item, list1);
        dataAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        COMRep.setAdapter(dataAdapter1);
        COMRep.setSelection(0);

        // The logged-in id links this user to supervisor-agent records through Representative_Id.
        String RepId = AC.GetMValue("Id");

        // A count of "0" means the user supervises no one, so the chooser layout is hidden and
        // only the user's own entry stays selectable.
        if (DB.ExeWithValue("select count(Id) from Representative where Active=1 and IsSupervisor=1 and IsAgent=1 and Representative_Id=" + RepId).equals("0"))
            LAYRep.setVisibility(View.GONE);
        else {
            // Only the first supervisor-agent record is used; its Id is the Agent_Id looked up in
            // SupervisorRepresentative.
            RecTrans = DB.ExeQuery("select * from Representative where Active=1 and IsSupervisor=1 and IsAgent=1 and Representative_Id=" + RepId).split(DB.S2);
            // When that agent has no SupervisorRepresentative rows nothing is added, and COMRep
            // keeps only the user's own entry.
            if (DB.ExeWithValue("SELECT count(Representative_Id) FROM SupervisorRepresentative where Agent_Id=" + DB.GetF(RecTrans[0], "Id", AC.Lang)).equals("0"))
                ;
            else {
                // Each candidate is added only when exactly one link row ties it to the agent.
                // Rep.contains keeps the user's own id from being listed twice, and name and id
                // are appended together to keep the lists parallel.
                for (int i = 0; i < RecReps.length; i++)
                    if (DB.ExeWithValue("SELECT count(Representative_Id) FROM SupervisorRepresentative where Representative_Id=" + DB.GetF(RecReps[i], "Id", AC.Lang) + " and Agent_Id=" + DB.GetF(RecTrans[0], "Id", AC.Lang)).equals("1"))
                        if (!Rep.contains(DB.GetF(RecReps[i], "Id", AC.Lang))) {
                            list1.add(DB.GetF(RecReps[i], "Name", AC.Lang));
                            Rep.add(DB.GetF(RecReps[i], "Id", AC.Lang));
                        }

                // A new adapter is set so the names appended to list1 appear, and the selection
                // goes back to the user's own entry.
                ArrayAdapter<String> dataAdapter2 = new ArrayAdapter<String>(AC, android.R.layout.simple_spinner_item, list1);
                dataAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                COMRep.setAdapter(dataAdapter2);
                COMRep.setSelection(0);
            }
        }

        // Today's date sets the default day, month and year selections.
        Calendar c = Calendar.getInstance();
        int Y = c.get(Calendar.YEAR);
        int M = c.get(Calendar.MONTH);
        int D = c.get(Calendar.DAY_OF_MONTH);

        list1 = new ArrayList<String>();
        list1.add(getString(R.string.All));
        // 32 items, All followed by 1 to 31, so a position equals its day number.
        for (int i = 1; i < 32; i++)
            list1.add(String.valueOf(i));
        ArrayAdapter<String> dataAdapter2 = new ArrayAdapter<String>(AC, android.R.layout.simple_spinner_item, list1);
        dataAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        COMDay = (Spinner) rootView.findViewById(R.id.COMDay);
        COMDay.setAdapter(dataAdapter2);
        // Position D is day D. On the 15th, position 15 shows "15".
        COMDay.setSelection(D);

        list1 = new ArrayList<String>();
        // Calendar.MONTH is zero-based, so setSelection(M) lands on the right label: in April M is
        // 3 and position 3 shows "4".
        for (int i = 1; i < 13; i++)
            list1.add(String.valueOf(i));
        ArrayAdapter<String> dataAdapter3 = new ArrayAdapter<String>(AC, android.R.layout.simple_spinner_item, list1);
        dataAdapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        COMMonth = (Spinner) rootView.findViewById(R.id.COMMonth);
        COMMonth.setAdapter(dataAdapter3);
        COMMonth.setSelection(M);

        list1 = new ArrayList<String>();
        // Years run from DB.WorkYear through the current year. With WorkYear 2021 and Y 2024 there
        // are four items, and the last one (position 3) is selected.
        for (int i = DB.WorkYear; i < Y + 1; i++)
            list1.add(String.valueOf(i));
        ArrayAdapter<String> dataAdapter4 = new ArrayAdapter<String>(AC, android.R.layout.simple_spinner_item, list1);
        dataAdapter4.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        COMYear = (Spinner) rootView.findViewById(R.id.COMYear);
        COMYear.setAdapter(dataAdapter4);
        COMYear.setSelection(COMYear.getCount() - 1);

        BTNShow = (Button) rootView.findViewById(R.id.BTNShow);
        BTNPrint = (Button) rootView.findViewById(R.id.BTNPrint);

        // Show: builds the rep id and date range, checks for pending uploads, then asks the
        // activity for the summary.
        BTNShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Works because Rep is kept parallel to the COMRep items.
                TheRepId = Rep.get(COMRep.getSelectedItemPosition());

                // Position plus WorkYear restores the year, for example position 3 with WorkYear
                // 2021 gives "2024"; month position 1 gives "2".
                YY = String.valueOf(COMYear.getSelectedItemPosition() + DB.WorkYear);
                MM = String.valueOf(COMMonth.getSelectedItemPosition() + 1);
                DD = String.valueOf(COMDay.getSelectedItemPosition());
                // Pads to two digits so the date strings keep a fixed width. Month "2" becomes
                // "02" and day "7" becomes "07".
                if (MM.length() == 1)
                    MM = "0" + MM;
                if (DD.length() == 1)
                    DD = "0" + DD;

                // All days means the whole month: Date1 starts at day 01 with nine zero digits,
                // and Date2 ends at the last day with 235959999.
                if (COMDay.getSelectedItemPosition() == 0) {
                    Date1 = YY + MM + "01" + "000000000";
                    Calendar c = Calendar.getInstance();
                    // The Calendar is set to the date DB.getDate builds from the year, the
                    // zero-based month and day 20. getActualMaximum then gives the month length,
                    // for example 29 for February 2024, which makes Date2 "20240229235959999".
                    c.setTime(DB.getDate(Integer.parseInt(YY), Integer.parseInt(MM) - 1, 20));
                    Date2 = YY + MM + c.getActualMaximum(Calendar.DAY_OF_MONTH) + "235959999";
                } else {
                    // Day 31 in February or in a 30-day month is moved to 30, and the spinner is
                    // moved too so the screen shows the day actually used.
                    if ((DD.equals("31")) && (MM.equals("02") || MM.equals("04") || MM.equals("06") || MM.equals("09") || MM.equals("11"))) {
                        DD = "30";
                        COMDay.setSelection(Integer.parseInt(DD));
                    }
                    if (MM.equals("02")) {
                        if (DD.equals("30")) {
                            DD = "29";
                            COMDay.setSelection(Integer.parseInt(DD));
                        }
                        // Day 29 becomes 28 in years not divisible by 4. February 31 in 2023
                        // therefore ends as 28: 31 goes to 30, then 29, then 28.
                        if (DD.equals("29") && Integer.parseInt(YY) % 4 != 0) {
                            DD = "28";
                            COMDay.setSelection(Integer.parseInt(DD));
                        }
                    }
                    // A single day is bracketed by the same date with the lowest and highest
                    // nine-digit suffixes.
                    Date1 = YY + MM + DD + "000000000";
                    Date2 = YY + MM + DD + "235959999";
                }
                // Highest local MyPost id. parseInt needs the query to return a number.
                int LastId1 = Integer.parseInt(DB.ExeWithValue("select max(id) from MyPost"));
                int LastId2 = 0;
                // Stored MyPost setting. If reading or parsing it throws, LastId2 stays 0.
                try {
                    LastId2 = Integer.parseInt(AC.GetMValue("MyPost"));
                } catch (Exception ex) {
                }

                int LastId, LastUploadId, C = 0;
                // LastId is the larger of the two ids, so a file numbered up to either one is
                // checked.
                if (LastId1 > LastId2)
                    LastId = LastId1;
                else
                    LastId = LastId2;

                // Clamped at 0 so the scan below never counts from negative ids.
                if (LastId < 0)
                    LastId = 0;
                LastUploadId = AC.GetDataLastUploadId();
                // Counts the non-empty Data files after the last uploaded id. With LastUploadId 5
                // and LastId 8, files Data6, Data7 and Data8 are checked.
                for (int i = LastUploadId + 1; i <= LastId; i++)
                    if (!AC.GetFileText("Data" + i).equals("")) C++;

                // Any pending file blocks the summary until it uploads. Otherwise the activity
                // gets the rep id and the two date bounds.
                if (C > 0)
                    AC.Msgbox(getString(R.string.Please_Wait_Until_Uploading_All_Transactions), "");
                else
                    AC.DoSummary(TheRepId, Date1, Date2);
            }
        });

        // Print: sends the displayed summary to the printer type and layout configured for this
        // representative.
        BTNPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is printed when the activity's server date check fails.
                if (!AC.CheckServerDate())
                    return;
                // The summary always prints with PrintLang 1; unlike Fill2, no language prompt is
                // shown here.
                AC.PrintLang = 1;
                // PrinterType "1" uses TSC layouts, chosen by DB.Print. The checks are independent
                // ifs, but string equality lets at most one match, and an unmatched DB.Print
                // prints nothing.
                if (DB.GetF(RecRep, "PrinterType", AC.Lang).equals("1")) {
                    if (AC.IsPrinterReady() == false)
                        return;

                    try {
                        // Each layout receives the current text of the date, name and period
                        // labels plus TheData1 and TheData2, which are empty strings until Fill
                        // has run.
                        if (DB.Print.equals("Mkarm"))
                            AC.PrintTSC(ReportsTSC.Mkarm_Summary(AC, LBLDate.getText().toString(), LBLRepName.getText().toString(), LBLPeriod.getText().toString(), TheData1, TheData2));
                        if (DB.Print.equals("Intech"))
                            AC.PrintTSC(ReportsTSC.Intech_Summary(AC, LBLDate.getText().toString(), LBLRepName.getText().toString(), LBLPeriod.getText().toString(), TheData1, TheData2));
                        if (DB.Print.equals("14"))
                            AC.PrintTSC(ReportsTSC.M14_Summary(AC, LBLDate.getText().toString(), LBLRepName.getText().toString(), LBLPeriod.getText().toString(), TheData1, TheData2));
                        if (DB.Print.equals("Lays"))
                            AC.PrintTSC(ReportsTSC.Lays_Summary(AC, LBLDate.getText().toString(), LBLRepName.getText().toString(), LBLPeriod.getText().toString(), TheData1, TheData2));
                        if (DB.Print.equals("NME"))
                            AC.PrintTSC(ReportsTSC.NME_Summary(AC, LBLDate.getText().toString(), LBLRepName.getText().toString(), LBLPeriod.getText().toString(), TheData1, TheData2));
                        if (DB.Print.equals("Ankara"))
                            AC.PrintTSC(ReportsTSC.Ankara_Summary(AC, LBLDate.getText().toString(), LBLRepName.getText().toString(), LBLPeriod.getText().toString(), TheData1, TheData2));
                        if (DB.Print.equals("GoldenDune"))
                            AC.PrintTSC(ReportsTSC.GoldenDune_Summary(AC, LBLDate.getText().toString(), LBLRepName.getText().toString(), LBLPeriod.getText().toString(), TheData1, TheData2));
                        if (DB.Print.equals("OneWorld"))
                            AC.PrintTSC(ReportsTSC.OneWorld_Summary(AC, LBLDate.getText().toString(), LBLRepName.getText().toString(), LBLPeriod.getText().toString(), TheData1, TheData2));
                        if (DB.Print.equals("AlSharq"))
                            AC.PrintTSC(ReportsTSC.AlSharq_Summary(AC, LBLDate.getText().toString(), LBLRepName.getText().toString(), LBLPeriod.getText().toString(), TheData1, TheData2));
                        if (DB.Print.equals("Murouj"))
                            AC.PrintTSC(ReportsTSC.Murouj_Summary(AC, LBLDate.getText().toString(), LBLRepName.getText().toString(), LBLPeriod.getText().toString(), TheData1, TheData2));
                        if (DB.Print.equals("Fakher"))
                            AC.PrintTSC(ReportsTSC.Fakher_Summary(AC, LBLDate.getText().toString(), LBLRepName.getText().toString(), LBLPeriod.getText().toString(), TheData1, TheData2));
                        if (DB.Print.equals("MG"))
                            AC.PrintTSC(ReportsTSC.MG_Summary(AC, LBLDate.getText().toString(), LBLRepName.getText().toString(), LBLPeriod.getText().toString(), TheData1, TheData2));
                        // The NK layout also receives the stored Company setting.
                        if (DB.Print.equals("NK"))
                            AC.PrintTSC(ReportsTSC.NK_Summary(AC, LBLDate.getText().toString(), LBLRepName.getText().toString(), LBLPeriod.getText().toString(), TheData1, TheData2, AC.GetMValue("Company")));
                    } catch (Exception ex) {
                        // A layout or printer exception is reported with its message instead of
                        // ending the handler.
                        AC.Msgbox(getString(R.string.An_Error_Occurred_During_Printing00000_Please_Try_Again) + '\n' + ex.getMessage(), "");
                    }
                } else if (DB.GetF(RecRep, "PrinterType", AC.Lang).equals("2")) {
                    if (AC.IsPrinterReady() == false)
                        return;

                    try {
                        if (DB.Print.equals("Mkarm"))
                            AC.PrintApex3(ReportsApex.NME_Summary(AC, LBLDate.getText().toString(), LBLRepName.getText().toString(), LBLPeriod.getText().toString(), TheData1, TheData2), false);
                        if (DB.Print.equals("NME"))
                            AC.PrintApex3(ReportsApex.NME_Summary(AC, LBLDate.getText().toString(), LBLRepName.getText().toString(), LBLPeriod.getText().toString(), TheData1, TheData2), false);
                    } catch (Exception ex) {
                        AC.Msgbox(getString(R.string.An_Error_Occurred_During_Printing00000_Please_Try_Again) + '\n' + ex.getMessage(), "");
                    }
                } else if (DB.GetF(RecRep, "PrinterType", AC.Lang).equals("3")) {
                    if (AC.IsPrinterReady() == false)
                        return;

                    try {
                        if (DB.Print.equals("Mkarm"))
                            AC.PrintDatecs(ReportsDatecs.Sultan_Summary(AC, LBLDate.getText().toString(), LBLRepName.getText().toString(), LBLPeriod.getText().toString(), TheData1, TheData2));
                        if (DB.Print.equals("Sultan"))
                            AC.PrintDatecs(ReportsDatecs.Sultan_Summary(AC, LBLDate.getText().toString(), LBLRepName.getText().toString(), LBLPeriod.getText().toString(), TheData1, TheData2));
                    } catch (Exception ex) {
                        AC.Msgbox(getString(R.string.An_Error_Occurred_During_Printing00000_Please_Try_Again) + '\n' + ex.getMessage(), "");
                    }
                }
            }
        });

        // Print-type: checks the permission for the chosen document kind, requires a specific day,
        // checks for pending uploads and then hands off to DoPrintType.
        BTNPrintType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AC.CheckServerDate())
                    return;
                // A flag value of "0" denies: PrintAllSale covers positions 0 to 2, PrintAllPay
                // covers 3 and PrintAllReturn covers 4.
                if (DB.GetF(RecRep, "PrintAllSale", AC.Lang).equals("0") && (COMPrintType.getSelectedItemPosition() == 0 || COMPrintType.getSelectedItemPosition() == 1 || COMPrintType.getSelectedItemPosition() == 2)) {
                    AC.Msgbox(getString(R.string.You_Don00t_Have_A_Permission_To_Print_All_Invoices), "");
                } else if (DB.GetF(RecRep, "PrintAllPay", AC.Lang).equals("0") && COMPrintType.getSelectedItemPosition() == 3) {
                    AC.Msgbox(getString(R.string.You_Don00t_Have_A_Permission_To_Print_All_Receipt_Vouchers), "");
                } else if (DB.GetF(RecRep, "PrintAllReturn", AC.Lang).equals("0") && COMPrintType.getSelectedItemPosition() == 4) {
                    AC.Msgbox(getString(R.string.You_Don00t_Have_A_Permission_To_Print_All_Sale_Returns), "");
                } else {
                    // Same rep and date derivation as Show. The padded YY, MM and DD stored here
                    // are the values Fill2 puts into its queries.
                    TheRepId = Rep.get(COMRep.getSelectedItemPosition());

                    YY = String.valueOf(COMYear.getSelectedItemPosition() + DB.WorkYear);
                    MM = String.valueOf(COMMonth.getSelectedItemPosition() + 1);
                    DD = String.valueOf(COMDay.getSelectedItemPosition());
                    if (MM.length() == 1)
                        MM = "0" + MM;
                    if (DD.length() == 1)
                        DD = "0" + DD;

                    // Documents print one day at a time, so the All day choice stops here with a
                    // message.
                    if (COMDay.getSelectedItemPosition() == 0)
                        AC.Msgbox(getString(R.string.Please_Select_Day), "");
                    else {
                        // Same clamping as Show. The adjusted DD stays in the field, so the later
                        // queries use the clamped day.
                        if ((DD.equals("31")) && (MM.equals("02") || MM.equals("04") || MM.equals("06") || MM.equals("09") || MM.equals("11"))) {
                            DD = "30";
                            COMDay.setSelection(Integer.parseInt(DD));
                        }

                        if (MM.equals("02")) {
                            if (DD.equals("30")) {
                                DD = "29";
                                COMDay.setSelection(Integer.parseInt(DD));
                            }
                            if (DD.equals("29") && Integer.parseInt(YY) % 4 != 0) {
                                DD = "28";
                                COMDay.setSelection(Integer.parseInt(DD));
                            }
                        }

                        // Single-day bounds, built the same way as in Show.
                        Date1 = YY + MM + DD + "000000000";
                        Date2 = YY + MM + DD + "235959999";
                        // Same pending-upload scan as Show; any unsent Data file blocks printing.
                        int LastId1 = Integer.parseInt(DB.ExeWithValue("select max(id) from MyPost"));
                        int LastId2 = 0;
                        try {
                            LastId2 = Integer.parseInt(AC.GetMValue("MyPost"));
                        } catch (Exception ex) {
                        }

                        int LastId, LastUploadId, C = 0;
                        if (LastId1 > LastId2)
                            LastId = LastId1;
                        else
                            LastId = LastId2;

                        if (LastId < 0)
                            LastId = 0;
                        LastUploadId = AC.GetDataLastUploadId();
                        for (int i = LastUploadId + 1; i <= LastId; i++)
                            if (!AC.GetFileText("Data" + i).equals("")) C++;

                        // DoPrintType receives the print-type position plus 1, so invoices are 1
                        // and sale returns are 5.
                        if (C > 0)
                            AC.Msgbox(getString(R.string.Please_Wait_Until_Uploading_All_Transactions0000Can00t_Print_Now), "");
                        else
                            AC.DoPrintType(TheRepId, Date1, Date2, COMPrintType.getSelectedItemPosition() + 1);
                    }
                }
            }
        });

        // Small mode hides the print controls and both columns of money and quantity rows, so the
        // visit and non-visit counts stay visible.
        if (DB.IsSmall) {
            LAYPrint.setVisibility(View.GONE);
            BTNPrint.setVisibility(View.GONE);

            // First-column rows.
            LBLTotalMoney.setVisibility(View.GONE);
            LBLTotalCash.setVisibility(View.GONE);
            LBLTotalCheque.setVisibility(View.GONE);
            LBLChequeNo.setVisibility(View.GONE);
            LBLSaleNo.setVisibility(View.GONE);
            LBLSaleCashNo.setVisibility(View.GONE);
            LBLSaleCreditNo.setVisibility(View.GONE);
            LBLSaleTotal.setVisibility(View.GONE);
            LBLSaleCashTotal.setVisibility(View.GONE);
            LBLSaleCreditTotal.setVisibility(View.GONE);
            LBLPayNo.setVisibility(View.GONE);
            LBLPayTotal.setVisibility(View.GONE);
            LBLPayCashTotal.setVisibility(View.GONE);
            LBLPayChequeTotal.setVisibility(View.GONE);
            LBLOrderNo.setVisibility(View.GONE);
            LBLOrderCertNo.setVisibility(View.GONE);
            LBLOrderNotCertNo.setVisibility(View.GONE);
            LBLOrderTotal.setVisibility(View.GONE);
            LBLOrderCertTotal.setVisibility(View.GONE);
            LBLOrderNotCertTotal.setVisibility(View.GONE);
            LBLTotalQuantity.setVisibility(View.GONE);
            LBLReturnedQuantity.setVisibility(View.GONE);
            LBLSoldQuantity.setVisibility(View.GONE);

            // Second-column rows, which include the view bound to LongLBL.
            LBLTotalMoney2.setVisibility(View.GONE);
            LBLTotalCash2.setVisibility(View.GONE);
            LBLTotalCheque2.setVisibility(View.GONE);
            LBLChequeNo2.setVisibility(View.GONE);
            LBLSaleNo2.setVisibility(View.GONE);
            LBLSaleCashNo2.setVisibility(View.GONE);
            LBLSaleCreditNo2.setVisibility(View.GONE);
            LBLSaleTotal2.setVisibility(View.GONE);
            LBLSaleCashTotal2.setVisibility(View.GONE);
            LBLSaleCreditTotal2.setVisibility(View.GONE);
            LBLPayNo2.setVisibility(View.GONE);
            LBLPayTotal2.setVisibility(View.GONE);
            LBLPayCashTotal2.setVisibility(View.GONE);
            LBLPayChequeTotal2.setVisibility(View.GONE);
            LBLOrderNo2.setVisibility(View.GONE);
            LBLOrderCertNo2.setVisibility(View.GONE);
            LBLOrderNotCertNo2.setVisibility(View.GONE);
            LBLOrderTotal2.setVisibility(View.GONE);
            LBLOrderCertTotal2.setVisibility(View.GONE);
            LBLOrderNotCertTotal2.setVisibility(View.GONE);
            LBLTotalQuantity2.setVisibility(View.GONE);
            LBLReturnedQuantity2.setVisibility(View.GONE);
            LBLSoldQuantity2.setVisibility(View.GONE);
        }

        // The activity title shows the work summary heading while this fragment is displayed.
        AC.setTitle(getString(R.string.Work_Summary));
        return rootView;
    }

    /**
     * Fills the labels from a DB.S1-separated summary row, then builds TheData1 and TheData2 for
     * BTNPrint. It reads TheRepId and Date1 from the last Show click.
     */
    public void Fill(String Data) {
        // Cleared first, so a parse failure part-way through leaves no earlier summary in the
        // print strings.
        TheData1 = "";
        TheData2 = "";
        // Field layout: 1 date, 2 and 3 cash and credit sale counts, 4 and 5 their totals, 6 and 7
        // cash and cheque receipts, 8 and 9 order counts, 10 and 11 order totals, 12 receipt
        // count, 13 cheque count, 14 and 15 visit counts, 16 and 17 sold and returned quantities.
        String[] Arr = Data.split(DB.S1);
        // The name column depends on AC.Lang: 1 reads Name and any other value reads NameLNG2.
        LBLRepName.setText(DB.ExeWithValue("select " + (AC.Lang == 1 ? "Name" : "NameLNG2") + " from Representative where Id=" + TheRepId));
        LBLDate.setText(getString(R.string.Date_And_Time000) + " " + DB.FormatDate(Arr[1]));

        // For a whole month the period is cut from Date1, so "20240201000000000" shows as Month
        // 2024/02; a single day is formatted by DB.FormatDate8.
        if (COMDay.getSelectedItemPosition() == 0)
            LBLPeriod.setText(getString(R.string.Month) + " " + Date1.substring(0, 4) + "/" + Date1.substring(4, 6));
        else
            LBLPeriod.setText(DB.FormatDate8(Date1));

        // Money total = cash sales + cash receipts + cheque receipts. Sums are computed from the
        // RM3 values and formatted by RM2, so 100, 50 and 30 give 180.
        LBLTotalMoney.setText(DB.RM2(DB.RM3(Arr[4]) + DB.RM3(Arr[6]) + DB.RM3(Arr[7])));
        LBLTotalCash.setText(DB.RM2(DB.RM3(Arr[4]) + DB.RM3(Arr[6])));
        LBLTotalCheque.setText(DB.RM2(DB.RM3(Arr[7])));
        LBLChequeNo.setText(Arr[13]);
        // The invoice count is cash plus credit, so both fields must parse as integers.
        LBLSaleNo.setText(String.valueOf(Integer.parseInt(Arr[2]) + Integer.parseInt(Arr[3])));
        LBLSaleCashNo.setText(Arr[2]);
        LBLSaleCreditNo.setText(Arr[3]);
        LBLSaleTotal.setText(DB.RM2(DB.RM3(Arr[4]) + DB.RM3(Arr[5])));
        LBLSaleCashTotal.setText(DB.RM2(DB.RM3(Arr[4])));
        LBLSaleCreditTotal.setText(DB.RM2(DB.RM3(Arr[5])));
        LBLPayNo.setText(Arr[12]);
        // The receipt total is cash plus cheque receipts; the cheque total also feeds
        // LBLTotalCheque above.
        LBLPayTotal.setText(DB.RM2(DB.RM3(Arr[6]) + DB.RM3(Arr[7])));
        LBLPayCashTotal.setText(DB.RM2(DB.RM3(Arr[6])));
        LBLPayChequeTotal.setText(DB.RM2(DB.RM3(Arr[7])));
        // The order count and total each add certified and non-certified orders.
        LBLOrderNo.setText(String.valueOf(Integer.parseInt(Arr[8]) + Integer.parseInt(Arr[9])));
        LBLOrderCertNo.setText(Arr[8]);
        LBLOrderNotCertNo.setText(Arr[9]);
        LBLOrderTotal.setText(DB.RM2(DB.RM3(Arr[10]) + DB.RM3(Arr[11])));
        LBLOrderCertTotal.setText(DB.RM2(DB.RM3(Arr[10])));
        LBLOrderNotCertTotal.setText(DB.RM2(DB.RM3(Arr[11])));
        LBLVisit.setText(Arr[14]);
        LBLNotVisit.setText(Arr[15]);
        // Net quantity is sold minus returned: 10 sold and 2 returned give 8.
        LBLSoldQuantity.setText(DB.RQ2(DB.RQ3(Arr[16])));
        LBLReturnedQuantity.setText(DB.RQ2(DB.RQ3(Arr[17])));
        LBLTotalQuantity.setText(DB.RQ2(DB.RQ3(Arr[16]) - DB.RQ3(Arr[17])));

        // 25 values in a fixed order; print layouts pair value i with label i of TheData2.
        TheData1 = LBLTotalMoney.getText().toString() + DB.S1 + LBLTotalCash.getText().toString() + DB.S1 + LBLTotalCheque.getText().toString() + DB.S1 + LBLChequeNo.getText().toString() + DB.S1 +
                LBLSaleNo.getText().toString() + DB.S1 + LBLSaleCashNo.getText().toString() + DB.S1 + LBLSaleCreditNo.getText().toString() + DB.S1 + LBLSaleTotal.getText().toString()
                + DB.S1 + LBLSaleCashTotal.getText().toString() + DB.S1 + LBLSaleCreditTotal.getText().toString() + DB.S1 + LBLPayNo.getText().toString() + DB.S1 + LBLPayTotal.getText().toString()
                + DB.S1 + LBLPayCashTotal.getText().toString() + DB.S1 + LBLPayChequeTotal.getText().toString() + DB.S1 +
                LBLOrderNo.getText().toString() + DB.S1 + LBLOrderCertNo.getText().toString() + DB.S1 + LBLOrderNotCertNo.getText().toString() + DB.S1 + LBLOrderTotal.getText().toString()
                + DB.S1 + LBLOrderCertTotal.getText().toString() + DB.S1 + LBLOrderNotCertTotal.getText().toString() + DB.S1 + LBLVisit.getText().toString() + DB.S1 + LBLNotVisit.getText().toString()
                + DB.S1 + LBLSoldQuantity.getText().toString() + DB.S1 + LBLReturnedQuantity.getText().toString() + DB.S1 + LBLTotalQuantity.getText().toString();

        // 25 labels matching TheData1 position by position. Cheques_Total appears at index 2 and
        // index 13 because both LBLTotalCheque and LBLPayChequeTotal show Arr[7].
        TheData2 = getString(R.string.Cash_And_Cheques_Total) + DB.S1 + getString(R.string.Cash_Total) + DB.S1 + getString(R.string.Cheques_Total) + DB.S1 + getString(R.string.Cheques_Count) + DB.S1 +
                getString(R.string.Invoices_Count) + DB.S1 + getString(R.string.Cash_Invoices_Count) + DB.S1 + getString(R.string.Credit_Invoices_Count) + DB.S1 + getString(R.string.Invoices_Total)
                + DB.S1 + getString(R.string.Cash_Invoices_Total) + DB.S1 + getString(R.string.Credit_Invoices_Total) + DB.S1 + getString(R.string.Receipt_Vouchers_Count) + DB.S1 +
                getString(R.string.Receipt_Vouchers_Total) + DB.S1 + getString(R.string.Receipt_Vouchers_Cash_Total) + DB.S1 + getString(R.string.Cheques_Total)
                + DB.S1 + getString(R.string.Orders_Count) + DB.S1 + getString(R.string.Certified_Orders_Count) + DB.S1 + getString(R.string.NonCertified_Orders_Count) + DB.S1 + getString(R.string.Orders_Total)
                + DB.S1 + getString(R.string.Certified_Orders_Total) + DB.S1 + getString(R.string.NotCretified_Orders_Total) + DB.S1 + getString(R.string.Achieved_Clients_Count) + DB.S1 +
                getString(R.string.UnAchieved_Clients_Count) + DB.S1 + getString(R.string.SoldQuantity) + DB.S1 + getString(R.string.ReturnedQuantity) + DB.S1 + getString(R.string.TotalQuantity);

        // Printing is enabled once both strings are built.
        BTNPrint.setEnabled(true);
    }

    /**
     * Asks to confirm printing the chosen document kind. On Yes it builds SQL1 to SQL3 from
     * TheRepId, YY, MM and DD left by the last print-type click, then prints or reports that
     * nothing matched.
     */
    public void Fill2() {
        // The message ends with the Arabic question mark U+061F after the selected print-type
        // name.
        AlertDialog alertDialog = new AlertDialog.Builder(AC.TheContext).create();
        alertDialog.setTitle(DB.AppTitle);
        alertDialog.setMessage(getString(R.string.Print) + " " + COMPrintType.getSelectedItem().toString() + " \u061f");
        // setButton2 fills the negative-button slot, so Yes appears there; No below uses
        // setButton, the positive slot.
        alertDialog.setButton2(getString(R.string.Yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Every query skips Stat 3 and filters by representative and by the separate year,
                // month and day columns.
                switch (COMPrintType.getSelectedItemPosition()) {
                    case 0:
                        // Position 0: all invoices of the day.
                        SQL1 = "select count(Id) from SaleMaster where Stat<>3 and Representative_Id=" + TheRepId + " and TheDateYear=" + YY + " and TheDateMonth=" + MM + " and TheDateDay=" + DD;
                        SQL2 = "select * from SaleMaster where Stat<>3 and Representative_Id=" + TheRepId + " and TheDateYear=" + YY + " and TheDateMonth=" + MM + " and TheDateDay=" + DD;
                        SQL3 = "Sale";
                        break;
                    case 1:
                        // Position 1: cash invoices only (IsCredit=0).
                        SQL1 = "select count(Id) from SaleMaster where Stat<>3 and IsCredit=0 and Representative_Id=" + TheRepId + " and TheDateYear=" + YY + " and TheDateMonth=" + MM + " and TheDateDay=" + DD;
                        SQL2 = "select * from SaleMaster where Stat<>3 and IsCredit=0 and Representative_Id=" + TheRepId + " and TheDateYear=" + YY + " and TheDateMonth=" + MM + " and TheDateDay=" + DD;
                        SQL3 = "Sale";
                        break;
                    case 2:
                        // Position 2: credit invoices only (IsCredit=1).
                        SQL1 = "select count(Id) from SaleMaster where Stat<>3 and IsCredit=1 and Representative_Id=" + TheRepId + " and TheDateYear=" + YY + " and TheDateMonth=" + MM + " and TheDateDay=" + DD;
                        SQL2 = "select * from SaleMaster where Stat<>3 and IsCredit=1 and Representative_Id=" + TheRepId + " and TheDateYear=" + YY + " and TheDateMonth=" + MM + " and TheDateDay=" + DD;
                        SQL3 = "Sale";
                        break;
                    case 3:
                        // Position 3: receipt vouchers from PayMaster, with the Pay prefix for
                        // detail rows.
                        SQL1 = "select count(Id) from PayMaster where Stat<>3 and Representative_Id=" + TheRepId + " and TheDateYear=" + YY + " and TheDateMonth=" + MM + " and TheDateDay=" + DD;
                        SQL2 = "select * from PayMaster where Stat<>3 and Representative_Id=" + TheRepId + " and TheDateYear=" + YY + " and TheDateMonth=" + MM + " and TheDateDay=" + DD;
                        SQL3 = "Pay";
                        break;
                    case 4:
                        // Position 4: sale returns from ReturnMaster, with the Return prefix for
                        // detail rows.
                        SQL1 = "select count(Id) from ReturnMaster where Stat<>3 and Representative_Id=" + TheRepId + " and TheDateYear=" + YY + " and TheDateMonth=" + MM + " and TheDateDay=" + DD;
                        SQL2 = "select * from ReturnMaster where Stat<>3 and Representative_Id=" + TheRepId + " and TheDateYear=" + YY + " and TheDateMonth=" + MM + " and TheDateDay=" + DD;
                        SQL3 = "Return";
                        break;
                }

                // A count of "0" shows a message and nothing is printed. PrintLang is reset to 1
                // first, so formats without a language prompt print with language 1.
                String count = DB.ExeWithValue(SQL1);
                AC.PrintLang = 1;
                if (count.equals("0"))
                    AC.Msgbox(getString(R.string.There_Is_Nothing_To_Print), "");
                else {
                    // Only these print formats ask for a print language. The buttons set
                    // AC.PrintLang to 1 or 2 and print, and Cancel prints nothing.
                    if (DB.Print.equals("Murouj")) {
                        // Same prompt as the three branches below it. Arabic sits in the neutral
                        // slot (setButton3), English in the negative slot (setButton2) and Cancel
                        // in the positive slot (setButton).
                        AlertDialog alertDialog = new AlertDialog.Builder(AC).create();
                        alertDialog.setTitle(DB.AppTitle);
                        alertDialog.setMessage(getString(R.string.Select_Print_Language));
                        alertDialog.setButton3(getString(R.string.ar_lang), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                AC.PrintLang = 1;
                                Print10();
                            }
                        });
                        alertDialog.setButton2(getString(R.string.en_lang), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                AC.PrintLang = 2;
                                Print10();
                            }
                        });
                        alertDialog.setButton(getString(R.string.Cancel), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        alertDialog.show();
                    } else if (DB.Print.equals("Fakher")) {
                        AlertDialog alertDialog = new AlertDialog.Builder(AC).create();
                        alertDialog.setTitle(DB.AppTitle);
                        alertDialog.setMessage(getString(R.string.Select_Print_Language));
                        alertDialog.setButton3(getString(R.string.ar_lang), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                AC.PrintLang = 1;
                                Print10();
                            }
                        });
                        alertDialog.setButton2(getString(R.string.en_lang), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                AC.PrintLang = 2;
                                Print10();
                            }
                        });
                        alertDialog.setButton(getString(R.string.Cancel), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        alertDialog.show();
                    } else if (DB.Print.equals("MG")) {
                        AlertDialog alertDialog = new AlertDialog.Builder(AC).create();
                        alertDialog.setTitle(DB.AppTitle);
                        alertDialog.setMessage(getString(R.string.Select_Print_Language));
                        alertDialog.setButton3(getString(R.string.ar_lang), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                AC.PrintLang = 1;
                                Print10();
                            }
                        });
                        alertDialog.setButton2(getString(R.string.en_lang), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                AC.PrintLang = 2;
                                Print10();
                            }
                        });
                        alertDialog.setButton(getString(R.string.Cancel), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        alertDialog.show();
                    } else if (DB.Print.equals("Sultan")) {
                        AlertDialog alertDialog = new AlertDialog.Builder(AC).create();
                        alertDialog.setTitle(DB.AppTitle);
                        alertDialog.setMessage(getString(R.string.Select_Print_Language));
                        alertDialog.setButton3(getString(R.string.ar_lang), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                AC.PrintLang = 1;
                                Print10();
                            }
                        });
                        alertDialog.setButton2(getString(R.string.en_lang), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                AC.PrintLang = 2;
                                Print10();
                            }
                        });
                        alertDialog.setButton(getString(R.string.Cancel), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        alertDialog.show();
                    } else
                        Print10();
                }
            }
        });
        // No closes the dialog without printing or changing any field.
        alertDialog.setButton(getString(R.string.No), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        alertDialog.show();
    }

    /**
     * Prints every record SQL2 selects, each with its client record and detail lines, using the
     * representative's PrinterType. Fill2 must have set SQL2 and SQL3 first.
     */
    public void Print10() {
        //-------------------------------------------------------------------------------------------------------TSC Printer
        if (DB.GetF(RecRep, "PrinterType", AC.Lang).equals("1")) {
            StringBuilder T = new StringBuilder();
            // Records are split on DB.S2, and each record's Client_Id and Id drive the two lookups
            // below.
            String[] RecSale = DB.ExeQuery(SQL2).split(DB.S2);
            String RecClient2;
            String[] RecDetail;
            for (int i = 0; i < RecSale.length; i++) {
                // Only the first matching client record is used.
                RecClient2 = DB.ExeQuery("select * from Client where Id=" + DB.GetF(RecSale[i], "Client_Id", AC.Lang)).split(DB.S2)[0];
                // The detail table and key are built from SQL3: with "Sale" the query reads
                // SaleDetail where SaleMaster_Id is the record's Id.
                RecDetail = DB.ExeQuery("select * from " + SQL3 + "Detail where " + SQL3 + "Master_Id=" + DB.GetF(RecSale[i], "Id", AC.Lang)).split(DB.S2);

                // Print20 returns the TSC command text for one document, which is appended to the
                // batch.
                T.append(Print20(RecSale[i], RecClient2, RecDetail));
            }

            //-------------------------------------------------------------------------------------------------------
            try {
                // The batch is sent only if the printer is ready. The buffer is cleared before and
                // after sending, and if the printer is not ready nothing is sent and no message is
                // shown here.
                if (AC.IsPrinterReady()) {
                    AC.TscDll.clearbuffer();
                    AC.TscDll.sendcommand(T.toString());
                    AC.TscDll.clearbuffer();
                }
            } catch (Exception ex) {
                AC.Msgbox(getString(R.string.An_Error_Occurred_During_Printing00000_Please_Try_Again) + '\n' + ex.getMessage(), "");
            }
            //-------------------------------------------------------------------------------------------------------Apex 3 Printer
        } else if (DB.GetF(RecRep, "PrinterType", AC.Lang).equals("2")) {
            // Apex: readiness is checked before any query, then each record is rendered and
            // printed separately.
            if (AC.IsPrinterReady() == false)
                return;
            try {
                String[] RecSale = DB.ExeQuery(SQL2).split(DB.S2);
                String RecClient2;
                String[] RecDetail;
                for (int i = 0; i < RecSale.length; i++) {
                    RecClient2 = DB.ExeQuery("select * from Client where Id=" + DB.GetF(RecSale[i], "Client_Id", AC.Lang)).split(DB.S2)[0];
                    RecDetail = DB.ExeQuery("select * from " + SQL3 + "Detail where " + SQL3 + "Master_Id=" + DB.GetF(RecSale[i], "Id", AC.Lang)).split(DB.S2);

                    // Print200 gives the bitmap for one document; false is passed through to
                    // PrintApex3 unchanged.
                    AC.PrintApex3(Print200(RecSale[i], RecClient2, RecDetail), false);
                }
            } catch (Exception ex) {
                AC.Msgbox(getString(R.string.An_Error_Occurred_During_Printing00000_Please_Try_Again) + '\n' + ex.getMessage(), "");
            }
            //-------------------------------------------------------------------------------------------------------Datecs Printer
        } else if (DB.GetF(RecRep, "PrinterType", AC.Lang).equals("3")) {
            // Datecs: same per-record flow as Apex, but printed through PrintDatecs.
            if (AC.IsPrinterReady() == false)
                return;
            try {
                String[] RecSale = DB.ExeQuery(SQL2).split(DB.S2);
                String RecClient2;
                String[] RecDetail;
                for (int i = 0; i < RecSale.length; i++) {
                    RecClient2 = DB.ExeQuery("select * from Client where Id=" + DB.GetF(RecSale[i], "Client_Id", AC.Lang)).split(DB.S2)[0];
                    RecDetail = DB.ExeQuery("select * from " + SQL3 + "Detail where " + SQL3 + "Master_Id=" + DB.GetF(RecSale[i], "Id", AC.Lang)).split(DB.S2);

                    // One Datecs print call per record, using the bitmap from Print200.
                    AC.PrintDatecs(Print200(RecSale[i], RecClient2, RecDetail));
                }
            } catch (Exception ex) {
                AC.Msgbox(getString(R.string.An_Error_Occurred_During_Printing00000_Please_Try_Again) + '\n' + ex.getMessage(), "");
            }
        }
    }

    /**
     * Builds the TSC command text for one document, choosing the layout from the print-type
     * position and DB.Print. The result is empty when no layout matches.
     */
    public String Print20(String RecSale, String RecClient2, String[] RecDetail) {
        StringBuilder T = new StringBuilder();
        // Positions 0 to 2 share the invoice layouts, because the queries only differ in which
        // sales they select.
        switch (COMPrintType.getSelectedItemPosition()) {
            case 0:
            case 1:
            case 2:
                // Each layout yields a sequence of commands that are appended in order; false is
                // passed the same way to every layout.
                if (DB.Print.equals("Mkarm"))
                    for (Object cmd : ReportsTSC.Mkarm_Invoice(AC, false, RecSale, RecClient2, RecDetail))
                        T.append(cmd);

                if (DB.Print.equals("Ankara"))
                    for (Object cmd : ReportsTSC.Ankara_Invoice(AC, false, RecSale, RecClient2, RecDetail))
                        T.append(cmd);

                if (DB.Print.equals("NK"))
                    for (Object cmd : ReportsTSC.NK_Invoice(AC, false, RecSale, RecClient2, RecDetail, AC.GetMValue("Company")))
                        T.append(cmd);

                if (DB.Print.equals("Intech"))
                    for (Object cmd : ReportsTSC.Intech_Invoice(AC, false, RecSale, RecClient2, RecDetail))
                        T.append(cmd);

                if (DB.Print.equals("14"))
                    for (Object cmd : ReportsTSC.M14_Invoice(AC, false, RecSale, RecClient2, RecDetail))
                        T.append(cmd);

                if (DB.Print.equals("Lays"))
                    for (Object cmd : ReportsTSC.Lays_Invoice(AC, false, RecSale, RecClient2, RecDetail))
                        T.append(cmd);

                if (DB.Print.equals("NME"))
                    for (Object cmd : ReportsTSC.NME_Invoice(AC, false, RecSale, RecClient2, RecDetail))
                        T.append(cmd);

                if (DB.Print.equals("AlSharq"))
                    for (Object cmd : ReportsTSC.AlSharq_Invoice(AC, false, RecSale, RecClient2, RecDetail))
                        T.append(cmd);

                if (DB.Print.equals("Murouj"))
                    for (Object cmd : ReportsTSC.Murouj_Invoice(AC, false, RecSale, RecClient2, RecDetail))
                        T.append(cmd);

                if (DB.Print.equals("Fakher"))
                    for (Object cmd : ReportsTSC.Fakher_Invoice(AC, false, RecSale, RecClient2, RecDetail))
                        T.append(cmd);

                if (DB.Print.equals("MG"))
                    for (Object cmd : ReportsTSC.MG_Invoice(AC, false, RecSale, RecClient2, RecDetail))
                        T.append(cmd);

                if (DB.Print.equals("GoldenDune"))
                    for (Object cmd : ReportsTSC.GoldenDune_Invoice(AC, false, RecSale, RecClient2, RecDetail))
                        T.append(cmd);

                if (DB.Print.equals("OneWorld"))
                    for (Object cmd : ReportsTSC.OneWorld_Invoice(AC, false, RecSale, RecClient2, RecDetail))
                        T.append(cmd);
                break;
            // Receipt-voucher layouts, for position 3.
            case 3:
                if (DB.Print.equals("Mkarm"))
                    for (Object cmd : ReportsTSC.Mkarm_Pay(AC, false, RecSale, RecClient2, RecDetail))
                        T.append(cmd);

                if (DB.Print.equals("Ankara"))
                    for (Object cmd : ReportsTSC.Ankara_Pay(AC, false, RecSale, RecClient2, RecDetail))
                        T.append(cmd);

                if (DB.Print.equals("NK"))
                    for (Object cmd : ReportsTSC.NK_Pay(AC, false, RecSale, RecClient2, RecDetail, AC.GetMValue("Company")))
                        T.append(cmd);

                if (DB.Print.equals("Intech"))
                    for (Object cmd : ReportsTSC.Intech_Pay(AC, false, RecSale, RecClient2, RecDetail))
                        T.append(cmd);

                if (DB.Print.equals("14"))
                    for (Object cmd : ReportsTSC.M14_Pay(AC, false, RecSale, RecClient2, RecDetail))
                        T.append(cmd);

                if (DB.Print.equals("Lays"))
                    for (Object cmd : ReportsTSC.Lays_Pay(AC, false, RecSale, RecClient2, RecDetail))
                        T.append(cmd);

                if (DB.Print.equals("NME"))
                    for (Object cmd : ReportsTSC.NME_Pay(AC, false, RecSale, RecClient2, RecDetail))
                        T.append(cmd);

                if (DB.Print.equals("AlSharq"))
                    for (Object cmd : ReportsTSC.AlSharq_Pay(AC, false, RecSale, RecClient2, RecDetail))
                        T.append(cmd);

                if (DB.Print.equals("Murouj"))
                    for (Object cmd : ReportsTSC.Murouj_Pay(AC, false, RecSale, RecClient2, RecDetail))
                        T.append(cmd);

                if (DB.Print.equals("Fakher"))
                    for (Object cmd : ReportsTSC.Fakher_Pay(AC, false, RecSale, RecClient2, RecDetail))
                        T.append(cmd);

                if (DB.Print.equals("MG"))
                    for (Object cmd : ReportsTSC.MG_Pay(AC, false, RecSale, RecClient2, RecDetail))
                        T.append(cmd);

                if (DB.Print.equals("GoldenDune"))
                    for (Object cmd : ReportsTSC.GoldenDune_Pay(AC, false, RecSale, RecClient2, RecDetail))
                        T.append(cmd);

                if (DB.Print.equals("OneWorld"))
                    for (Object cmd : ReportsTSC.OneWorld_Pay(AC, false, RecSale, RecClient2, RecDetail))
                        T.append(cmd);
                break;
            // Only four formats have a sale-return layout; any other DB.Print gives an empty
            // string for position 4.
            case 4:
                if (DB.Print.equals("AlSharq"))
                    for (Object cmd : ReportsTSC.AlSharq_Return(AC, false, RecSale, RecClient2, RecDetail))
                        T.append(cmd);

                if (DB.Print.equals("Murouj"))
                    for (Object cmd : ReportsTSC.Murouj_Return(AC, false, RecSale, RecClient2, RecDetail))
                        T.append(cmd);

                if (DB.Print.equals("Fakher"))
                    for (Object cmd : ReportsTSC.Fakher_Return(AC, false, RecSale, RecClient2, RecDetail))
                        T.append(cmd);

                if (DB.Print.equals("MG"))
                    for (Object cmd : ReportsTSC.MG_Return(AC, false, RecSale, RecClient2, RecDetail))
                        T.append(cmd);
                break;
        }
        return T.toString();
    }

    /**
     * Renders one document as a bitmap for the Apex and Datecs paths, choosing the layout from the
     * print-type position and DB.Print.
     */
    public Bitmap Print200(String RecSale, String RecClient2, String[] RecDetail) {
        Bitmap myBitmap = null;
        switch (COMPrintType.getSelectedItemPosition()) {
            case 0:
            case 1:
            case 2:
                // Mkarm and Sultan both use the Sultan Datecs layouts, while NME uses the Apex
                // layouts.
                if (DB.Print.equals("Mkarm"))
                    myBitmap = ReportsDatecs.Sultan_Invoice(AC, RecSale, RecClient2, RecDetail);
                if (DB.Print.equals("NME"))
                    myBitmap = ReportsApex.NME_Invoice(AC, RecSale, RecClient2, RecDetail);
                if (DB.Print.equals("Sultan"))
                    myBitmap = ReportsDatecs.Sultan_Invoice(AC, RecSale, RecClient2, RecDetail);
                break;
            case 3:
                if (DB.Print.equals("Mkarm"))
                    myBitmap = ReportsDatecs.Sultan_Pay(AC, RecSale, RecClient2, RecDetail);
                if (DB.Print.equals("NME"))
                    myBitmap = ReportsApex.NME_Pay(AC, RecSale, RecClient2, RecDetail);
                if (DB.Print.equals("Sultan"))
                    myBitmap = ReportsDatecs.Sultan_Pay(AC, RecSale, RecClient2, RecDetail);
                break;
            // Returns have Mkarm and Sultan layouts only, so NME leaves the bitmap null here.
            case 4:
                if (DB.Print.equals("Mkarm"))
                    myBitmap = ReportsDatecs.Sultan_Return(AC, RecSale, RecClient2, RecDetail);
                if (DB.Print.equals("Sultan"))
                    myBitmap = ReportsDatecs.Sultan_Return(AC, RecSale, RecClient2, RecDetail);
                break;
        }
        // The result is null when no format matched, and that null is passed straight to the
        // printing call.
        return myBitmap;
    }
}
