/*
 * Builds a visit form for one client and keeps a draft of it in AC's "Visit" values. onCreateView
 * inflates a layout chosen by language, loads the client and representative records through DB
 * queries, and sets which action buttons are on from flag columns in both records. It then
 * restores the saved selections into five checkbox and spinner pairs. Each pair keeps a list of
 * record Ids in the same order as its spinner items, so a spinner position picks an Id. Every
 * handler that leaves the form calls Save, writes Main ClientId and VisitId, sets NormalExit and
 * passes a view number to AC.displayView. onPause calls Save only when no handler has already done
 * so.
 */
package midelix.mkarmsoft.testsmallmultirep;

import android.app.Fragment;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Form state lives in these fields, shared by onCreateView, the click handlers, Save and onPause.
 * onCreateView fills the fields before any handler can run, so Save and onPause rely on the view
 * having been created first.
 */
public class AddVisitFragment extends Fragment {
    TextView LBLStart;
    TextView LBLRep;
    TextView LBLVisit;
    TextView LBLCompetitive;
    TextView LBLName;
    TextView LBLDate;
    Button BTNOrder;
    Spinner COMRep;
    CheckBox CHKReject, CHKRate, CHKComplaint, CHKRejectReceive, CHKSatisfaction;
    Spinner COMReject, COMRate, COMComplaint, COMRejectReceive, COMSatisfaction;
    EditText TXTComment;
    View rootView;
    Button BTNDelivery, BTNAdd, BTNRec, BTNPic, BTNMed, BTNCancel, BTNSale, BTNAdv, BTNInv, BTNPay, BTNReturn, BTNFile;
    LinearLayout LAYDeliveryPay, LAYAdvReturn, LAYSaleOrder, LAYInvMed, LAYRejectReceive;
    /**
     * Each list holds record Ids in the same order as the names in its spinner, so the selected
     * position gives the matching Id. Rep starts with "0" to pair with the "---" entry in its
     * spinner. Reject, Rate, Complaint, RejectReceive and Satisfaction have no placeholder entry.
     */
    List<String> Visit = new ArrayList<>(), Rep = new ArrayList<>(), Reject = new ArrayList<>(), Rate = new ArrayList<>(), Complaint = new ArrayList<>(), RejectReceive = new ArrayList<>(), Satisfaction = new ArrayList<>();
    /**
     * Set from getActivity() when the fragment is constructed and set again at the start of
     * onCreateView. The handlers and Save read the field when they run, so they see the value from
     * onCreateView.
     */
    Main AC = (Main) getActivity();
    /**
     * myValue1 starts as the Main ClientId value and is then replaced by the client's Id, or by
     * its Id2 when Id is "0". Every handler and Save write back that form of the key. RecClient
     * and RecRep hold the first client row and the first representative row, and DB.GetF reads
     * columns from them.
     */
    String myValue1, myValue2, ClientId1 = "", ClientId2 = "", RecRep = "", RecClient = "";
    /**
     * Every handler that has already called Save sets this to true before navigating. onPause then
     * skips a second Save. It stays false on Cancel and on any other way of leaving.
     */
    public boolean NormalExit = false;

    /**
     * Setup runs in a fixed order: layout, a one-time label width cap, client record, button
     * permissions, restored selections, listeners, then compact-mode hiding. AC.Lang 1 inflates
     * addvisit and 2 inflates addvisit_en. Everything after this step reads rootView from one of
     * those two layouts.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AC = (Main) getActivity();
        if (AC.Lang == 1) {
            rootView = inflater.inflate(R.layout.addvisit, container, false);
        }
        if (AC.Lang == 2) {
            rootView = inflater.inflate(R.layout.addvisit_en, container, false);
        }
        // The listener waits for the first layout pass. Before that pass getWidth returns zero, so
        // the width cap could not be computed here directly.
        ViewTreeObserver vto = rootView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so the cap runs once and not on every later
                // layout.
                rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // Cap the width of the grid's labels so they fit beside LongLBL
                TextView LBLLong = (TextView) rootView.findViewById(R.id.LongLBL);
                DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
                // Example: a display 1080 px wide and a LongLBL 300 px wide give w = 1080 - 300 -
                // 50 = 730. Any text view in GRD1 wider than 730 px is then limited to 730 px.
                int w = displayMetrics.widthPixels - LBLLong.getWidth()-50;
                ViewGroup g = (ViewGroup) rootView.findViewById(R.id.GRD1);
                for (int i = 0,  count = g.getChildCount(); i < count; i++) {
                    final View view = g.getChildAt(i);
                    // Buttons and CheckBoxes in GRD1 also pass this test, because both extend
                    // TextView.
                    if(view instanceof TextView){
                        TextView T = (TextView) view;
                        if(T.getWidth()>w){
                            T.setMaxWidth(w);
                        }
                    }
                }
            }
        });
        // The "Sign.png" values are cleared each time the view is created, before the draft is
        // read.
        AC.ClearAllValue("Sign.png");
        LBLName = (TextView) rootView.findViewById(R.id.LBLName);
        BTNDelivery = (Button) rootView.findViewById(R.id.BTNDelivery);
        BTNOrder = (Button) rootView.findViewById(R.id.BTNOrder);
        BTNSale = (Button) rootView.findViewById(R.id.BTNSale);
        BTNInv = (Button) rootView.findViewById(R.id.BTNInv);
        BTNReturn = (Button) rootView.findViewById(R.id.BTNReturn);
        BTNAdv = (Button) rootView.findViewById(R.id.BTNAdv);
        BTNPay = (Button) rootView.findViewById(R.id.BTNPay);
        BTNAdd = (Button) rootView.findViewById(R.id.BTNAdd);
        BTNMed = (Button) rootView.findViewById(R.id.BTNMed);
        BTNPic = (Button) rootView.findViewById(R.id.BTNPic);
        BTNFile = (Button) rootView.findViewById(R.id.BTNFile);
        BTNRec = (Button) rootView.findViewById(R.id.BTNRec);
        BTNCancel = (Button) rootView.findViewById(R.id.BTNCancel);
        LBLDate = (TextView) rootView.findViewById(R.id.LBLDate);
        LBLStart = (TextView) rootView.findViewById(R.id.LBLStart);
        LBLRep = (TextView) rootView.findViewById(R.id.LBLRep);
        CHKReject = (CheckBox) rootView.findViewById(R.id.CHKReject);
        CHKRate = (CheckBox) rootView.findViewById(R.id.CHKRate);
        CHKComplaint = (CheckBox) rootView.findViewById(R.id.CHKComplaint);
        CHKRejectReceive = (CheckBox) rootView.findViewById(R.id.CHKRejectReceive);
        CHKSatisfaction = (CheckBox) rootView.findViewById(R.id.CHKSatisfaction);
        TXTComment = (EditText) rootView.findViewById(R.id.TXTComment);
        LBLVisit = (TextView) rootView.findViewById(R.id.LBLVisit);
        LBLCompetitive = (TextView) rootView.findViewById(R.id.LBLCompetitive);
        COMReject = (Spinner) rootView.findViewById(R.id.COMReject);
        COMRate = (Spinner) rootView.findViewById(R.id.COMRate);
        COMComplaint = (Spinner) rootView.findViewById(R.id.COMComplaint);
        COMRejectReceive = (Spinner) rootView.findViewById(R.id.COMRejectReceive);
        COMSatisfaction = (Spinner) rootView.findViewById(R.id.COMSatisfaction);
        COMRep = (Spinner) rootView.findViewById(R.id.COMRep);
        // The start label shows the stored "Now"/"VNow" value passed through DB.FormatDate, not
        // the current time.
        LBLStart.setText(DB.FormatDate(AC.GetValue("Now", "VNow")));
        myValue1 = AC.GetValue("Main", "ClientId");
        myValue2 = AC.GetValue("Main", "VisitId");
        // A draft in "Visit" belongs to the client stored in WhatId. When a different client's
        // values are there, the whole group is cleared so their selections don't carry over. An
        // empty WhatId clears nothing.
        if (!AC.GetValue("Visit", "WhatId").equals("") && !AC.GetValue("Visit", "WhatId").equals(myValue1)) {
            AC.ClearAllValue("Visit");
        }
        // WhatId records the Main ClientId value as read. That is before it is changed to Id or
        // Id2 below, so the next comparison sees the same form of the key.
        AC.WriteValue("Visit", "WhatId", myValue1);
        String Sql;
        // A 36-character key is matched against the quoted Id2 column. Any other length is matched
        // against Id without quotes. For example, "15" gives where Id=15.
        if (myValue1.length() != 36) {
            Sql = "select * from Client where Id=" + myValue1;
        } else {
            Sql = "select * from Client where Id2='" + myValue1 + "'";
        }
        // The query result is split on DB.S2 and only element 0 is kept as the client record.
        RecClient = DB.ExeQuery(Sql).split(DB.S2)[0];
        ClientId1 = DB.GetF(RecClient, "Id", AC.Lang);
        ClientId2 = DB.GetF(RecClient, "Id2", AC.Lang);
        // The key is normalized here. When the record's Id is "0", the client is identified by Id2
        // from now on; otherwise by Id. The Delivery queries use the same 36-character length test
        // on this value to choose their column.
        if (ClientId1.equals("0")) {
            myValue1 = ClientId2;
        } else {
            myValue1 = ClientId1;
        }
        // The name is written after a leading newline.
        LBLName.setText("\n" + DB.GetF(RecClient, "Name", AC.Lang));
        // The visit date is today's date in dd/MM/yyyy form, passed through DB.CleanNo before
        // display. Save later writes this label text as the visit Date.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        Date netDate = (new Date());
        LBLDate.setText(DB.CleanNo(sdf.format(netDate)));
        // Fetches the representative row for the Id from AC.GetMValue. Its flags gate the buttons
        // below and the required-field rules in the Add handler.
        RecRep = DB.ExeQuery("select * from Representative where Id=" + AC.GetMValue("Id")).split(DB.S2)[0];
        // Add is disabled only when AddVisit is exactly "0". Any other value, including an empty
        // one, enables it.
        if (DB.GetF(RecRep, "AddVisit", AC.Lang).equals("0")) {
            BTNAdd.setEnabled(false);
        } else {
            BTNAdd.setEnabled(true);
        }
        // A Stop flag of "1" on either the representative or the client disables the button. Both
        // must differ from "1" for it to stay enabled. Adv, Inv, Med, Return, Order, Pay and
        // Delivery below follow the same rule.
        if (DB.GetF(RecRep, "StopSale", AC.Lang).equals("1")||DB.GetF(RecClient, "StopSale", AC.Lang).equals("1")) {
            BTNSale.setEnabled(false);
        } else {
            BTNSale.setEnabled(true);
        }
        if (DB.GetF(RecRep, "StopAdv", AC.Lang).equals("1")||DB.GetF(RecClient, "StopAdv", AC.Lang).equals("1")) {
            BTNAdv.setEnabled(false);
        } else {
            BTNAdv.setEnabled(true);
        }
        if (DB.GetF(RecRep, "StopInv", AC.Lang).equals("1")||DB.GetF(RecClient, "StopInv", AC.Lang).equals("1")) {
            BTNInv.setEnabled(false);
        } else {
            BTNInv.setEnabled(true);
        }
        // Without DB.IsMedicalVer the Med button is removed from layout rather than disabled, and
        // its Stop flags are never read.
        if (DB.IsMedicalVer) {
            if (DB.GetF(RecRep, "StopMed", AC.Lang).equals("1")||DB.GetF(RecClient, "StopMed", AC.Lang).equals("1")) {
                BTNMed.setEnabled(false);
            } else {
                BTNMed.setEnabled(true);
            }
        } else {
            BTNMed.setVisibility(View.GONE);
        }
        if (DB.GetF(RecRep, "StopReturn", AC.Lang).equals("1")||DB.GetF(RecClient, "StopReturn", AC.Lang).equals("1")) {
            BTNReturn.setEnabled(false);
        } else {
            BTNReturn.setEnabled(true);
        }
        if (DB.GetF(RecRep, "StopOrder", AC.Lang).equals("1")||DB.GetF(RecClient, "StopOrder", AC.Lang).equals("1")) {
            BTNOrder.setEnabled(false);
        } else {
            BTNOrder.setEnabled(true);
        }
        if (DB.GetF(RecRep, "StopPay", AC.Lang).equals("1")||DB.GetF(RecClient, "StopPay", AC.Lang).equals("1")) {
            BTNPay.setEnabled(false);
        } else {
            BTNPay.setEnabled(true);
        }
        if (DB.GetF(RecRep, "StopDelivery", AC.Lang).equals("1")||DB.GetF(RecClient, "StopDelivery", AC.Lang).equals("1")) {
            BTNDelivery.setEnabled(false);
        } else {
            BTNDelivery.setEnabled(true);
        }
        // An empty stored Id shows the select prompt. Otherwise the stored comma-separated names
        // are shown one per line, so "A,B" becomes two lines.
        if (AC.GetValue("Visit", "VisitReasonId").equals("")) {
            LBLVisit.setText(getString(R.string.Press_Here_To_Select));
        } else {
            LBLVisit.setText(AC.GetValue("Visit", "VisitReasonName").replace(",", "\n"));
        }
        if (AC.GetValue("Visit", "CompetitiveProductId").equals("")) {
            LBLCompetitive.setText(getString(R.string.Press_Here_To_Select));
        } else {
            LBLCompetitive.setText(AC.GetValue("Visit", "CompetitiveProductName").replace(",", "\n"));
        }
        // list0 and Rep are built side by side, with "---" and "0" at index 0. A record at loop
        // index i therefore sits at spinner position i + 1. Example: a stored RepId that matches
        // the second record (i = 1) selects position 2. With no match, Pos stays 0, the
        // placeholder.
        List<String> list0 = new ArrayList<>();
        Rep = new ArrayList<>();
        list0.add("---");
        Rep.add("0");
        int Pos = 0;
        String[] RecReps = DB.ExeQuery("select * from Representative where IsAgent=0 and Id<>0 and Active=1").split(DB.S2);
        for (int i = 0; i < RecReps.length; i++) {
            list0.add(DB.GetF(RecReps[i], "Name", AC.Lang));
            Rep.add(DB.GetF(RecReps[i], "Id", AC.Lang));
            if(DB.GetF(RecReps[i], "Id", AC.Lang).equals(AC.GetValue("Visit", "RepId"))){
                Pos=i+1;
            }
        }
        ArrayAdapter<String> dataAdapter0 = new ArrayAdapter<>(AC, android.R.layout.simple_spinner_item, list0);
        dataAdapter0.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        COMRep.setAdapter(dataAdapter0);
        COMRep.setSelection(Pos);
        // The representative picker is hidden right after it is filled. COMRep.isShown() is then
        // false, so the Add check skips the representative rule and Save uses the Id from
        // AC.GetMValue instead.
        COMRep.setVisibility(View.GONE);
        LBLRep.setVisibility(View.GONE);
        // The five sections below share one pattern. When the stored Is... value is "true", the
        // spinner gets the names and the Ids list is rebuilt in the same order; the stored Id is
        // reselected and the box is checked. Otherwise the box is cleared and the spinner gets an
        // empty adapter.
        String[] RecRejects = DB.ExeQuery("select * from ClientReject where Id<>0").split(DB.S2);
        if (AC.GetValue("Visit", "IsReject").equals("true")) {
            List<String> list30 = new ArrayList<>();
            Reject = new ArrayList<>();
            int Pos30 = 0;
            // Position equals loop index because there is no placeholder. With no match the first
            // entry is selected. If several rows match, the last one wins.
            for (int i = 0; i < RecRejects.length; i++) {
                list30.add(DB.GetF(RecRejects[i], "Name", AC.Lang));
                Reject.add(DB.GetF(RecRejects[i], "Id", AC.Lang));
                if(DB.GetF(RecRejects[i], "Id", AC.Lang).equals(AC.GetValue("Visit", "RejectId"))){
                    Pos30=i;
                }
            }
            ArrayAdapter<String> dataAdapter30 = new ArrayAdapter<>(AC, android.R.layout.simple_spinner_item, list30);
            dataAdapter30.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            COMReject.setAdapter(dataAdapter30);
            COMReject.setSelection(Pos30);
            CHKReject.setChecked(true);
        } else {
            // The Reject list keeps its earlier contents (empty at construction). The spinner gets
            // an empty adapter, so nothing can be selected until the box is checked.
            CHKReject.setChecked(false);
            List<String> list44 = new ArrayList<>();
            ArrayAdapter<String> dataAdapter44 = new ArrayAdapter<>(AC, android.R.layout.simple_spinner_item, list44);
            dataAdapter44.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            COMReject.setAdapter(dataAdapter44);
        }
        // Same restore pattern for ratings, driven by IsRate and RateId.
        String[] RecRates = DB.ExeQuery("select * from RateVisit where Id<>0").split(DB.S2);
        if (AC.GetValue("Visit", "IsRate").equals("true")) {
            List<String> list30 = new ArrayList<>();
            Rate = new ArrayList<>();
            int Pos30 = 0;
            for (int i = 0; i < RecRates.length; i++) {
                list30.add(DB.GetF(RecRates[i], "Name", AC.Lang));
                Rate.add(DB.GetF(RecRates[i], "Id", AC.Lang));
                if(DB.GetF(RecRates[i], "Id", AC.Lang).equals(AC.GetValue("Visit", "RateId"))){
                    Pos30=i;
                }
            }
            ArrayAdapter<String> dataAdapter30 = new ArrayAdapter<>(AC, android.R.layout.simple_spinner_item, list30);
            dataAdapter30.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            COMRate.setAdapter(dataAdapter30);
            COMRate.setSelection(Pos30);
            CHKRate.setChecked(true);
        } else {
            CHKRate.setChecked(false);
            List<String> list44 = new ArrayList<>();
            ArrayAdapter<String> dataAdapter44 = new ArrayAdapter<>(AC, android.R.layout.simple_spinner_item, list44);
            dataAdapter44.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            COMRate.setAdapter(dataAdapter44);
        }
        // Same restore pattern for complaints, driven by IsComplaint and ComplaintId.
        String[] RecComplaints = DB.ExeQuery("select * from Complaint where Id<>0").split(DB.S2);
        if (AC.GetValue("Visit", "IsComplaint").equals("true")) {
            List<String> list30 = new ArrayList<>();
            Complaint = new ArrayList<>();
            int Pos30 = 0;
            for (int i = 0; i < RecComplaints.length; i++) {
                list30.add(DB.GetF(RecComplaints[i], "Name", AC.Lang));
                Complaint.add(DB.GetF(RecComplaints[i], "Id", AC.Lang));
                if(DB.GetF(RecComplaints[i], "Id", AC.Lang).equals(AC.GetValue("Visit", "ComplaintId"))){
                    Pos30=i;
                }
            }
            ArrayAdapter<String> dataAdapter30 = new ArrayAdapter<>(AC, android.R.layout.simple_spinner_item, list30);
            dataAdapter30.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            COMComplaint.setAdapter(dataAdapter30);
            COMComplaint.setSelection(Pos30);
            CHKComplaint.setChecked(true);
        } else {
            CHKComplaint.setChecked(false);
            List<String> list44 = new ArrayList<>();
            ArrayAdapter<String> dataAdapter44 = new ArrayAdapter<>(AC, android.R.layout.simple_spinner_item, list44);
            dataAdapter44.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            COMComplaint.setAdapter(dataAdapter44);
        }
        // Same restore pattern for reject-receive reasons, driven by IsRejectReceive and
        // RejectReceiveId.
        String[] RecRejectReceives = DB.ExeQuery("select * from RejectReceive where Id<>0").split(DB.S2);
        if (AC.GetValue("Visit", "IsRejectReceive").equals("true")) {
            List<String> list30 = new ArrayList<>();
            RejectReceive = new ArrayList<>();
            int Pos30 = 0;
            for (int i = 0; i < RecRejectReceives.length; i++) {
                list30.add(DB.GetF(RecRejectReceives[i], "Name", AC.Lang));
                RejectReceive.add(DB.GetF(RecRejectReceives[i], "Id", AC.Lang));
                if(DB.GetF(RecRejectReceives[i], "Id", AC.Lang).equals(AC.GetValue("Visit", "RejectReceiveId"))){
                    Pos30=i;
                }
            }
            ArrayAdapter<String> dataAdapter30 = new ArrayAdapter<>(AC, android.R.layout.simple_spinner_item, list30);
            dataAdapter30.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            COMRejectReceive.setAdapter(dataAdapter30);
            COMRejectReceive.setSelection(Pos30);
            CHKRejectReceive.setChecked(true);
        } else {
            CHKRejectReceive.setChecked(false);
            List<String> list44 = new ArrayList<>();
            ArrayAdapter<String> dataAdapter44 = new ArrayAdapter<>(AC, android.R.layout.simple_spinner_item, list44);
            dataAdapter44.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            COMRejectReceive.setAdapter(dataAdapter44);
        }
        // Same restore pattern for client satisfaction, driven by IsSatisfaction and
        // SatisfactionId.
        String[] RecSatisfactions = DB.ExeQuery("select * from ClientSatisfaction where Id<>0").split(DB.S2);
        if (AC.GetValue("Visit", "IsSatisfaction").equals("true")) {
            List<String> list30 = new ArrayList<>();
            Satisfaction = new ArrayList<>();
            int Pos30 = 0;
            for (int i = 0; i < RecSatisfactions.length; i++) {
                list30.add(DB.GetF(RecSatisfactions[i], "Name", AC.Lang));
                Satisfaction.add(DB.GetF(RecSatisfactions[i], "Id", AC.Lang));
                if (DB.GetF(RecSatisfactions[i], "Id", AC.Lang).equals(AC.GetValue("Visit", "SatisfactionId"))) {
                    Pos30 = i;
                }
            }
            ArrayAdapter<String> dataAdapter30 = new ArrayAdapter<>(AC, android.R.layout.simple_spinner_item, list30);
            dataAdapter30.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            COMSatisfaction.setAdapter(dataAdapter30);
            COMSatisfaction.setSelection(Pos30);
            CHKSatisfaction.setChecked(true);
        } else {
            CHKSatisfaction.setChecked(false);
            List<String> list44 = new ArrayList<>();
            ArrayAdapter<String> dataAdapter44 = new ArrayAdapter<>(AC, android.R.layout.simple_spinner_item, list44);
            dataAdapter44.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            COMSatisfaction.setAdapter(dataAdapter44);
        }
        // Stored comments hold DB.LF in place of line breaks. It is turned back into "\n" here,
        // and Save does the reverse.
        TXTComment.setText(AC.GetValue("Visit", "Comment").replace(DB.LF, "\n"));
        // Checks the client's StopOrder flag again after the restore. It can only disable the
        // button, never enable it.
        if (DB.GetF(RecClient, "StopOrder", AC.Lang).equals("1")) {
            BTNOrder.setEnabled(false);
        }
        // A stored DeliveryId puts the button in its cancel state. The Delivery handler reads this
        // label text to decide which way to act.
        if (!AC.GetValue("Visit", "DeliveryId").equals("")) {
            BTNDelivery.setText(getString(R.string.Cancel_Delivery));
        }
        // Checking the box reloads the rows and rebuilds the Reject Ids and the spinner together,
        // so positions line up. Unchecking gives the spinner an empty adapter and leaves the Ids
        // list as it was. Save reads the list only when the box is checked.
        CHKReject.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (CHKReject.isChecked()) {
                    String[] RecRejects = DB.ExeQuery("select * from ClientReject where Id<>0").split(DB.S2);
                    List<String> list30 = new ArrayList<>();
                    Reject = new ArrayList<>();
                    try {
                        for (int i = 0; i < RecRejects.length; i++) {
                            list30.add(DB.GetF(RecRejects[i], "Name", AC.Lang));
                            Reject.add(DB.GetF(RecRejects[i], "Id", AC.Lang));
                        }
                    } catch (StringIndexOutOfBoundsException e) {
                        if (!e.getMessage().contains("2000000000")) {
                            throw e;
                        }
                    }
                    ArrayAdapter<String> dataAdapter30 = new ArrayAdapter<>(AC, android.R.layout.simple_spinner_item, list30);
                    dataAdapter30.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    COMReject.setAdapter(dataAdapter30);
                } else {
                    List<String> list30 = new ArrayList<>();
                    ArrayAdapter<String> dataAdapter30 = new ArrayAdapter<>(AC, android.R.layout.simple_spinner_item, list30);
                    dataAdapter30.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    COMReject.setAdapter(dataAdapter30);
                }
            }
        });
        // Same toggle as the Reject box, for the rating rows and the Rate list.
        CHKRate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (CHKRate.isChecked()) {
                    String[] RecRates = DB.ExeQuery("select * from RateVisit where Id<>0").split(DB.S2);
                    List<String> list30 = new ArrayList<>();
                    Rate = new ArrayList<>();
                    try {
                        for (int i = 0; i < RecRates.length; i++) {
                            list30.add(DB.GetF(RecRates[i], "Name", AC.Lang));
                            Rate.add(DB.GetF(RecRates[i], "Id", AC.Lang));
                        }
                    } catch (StringIndexOutOfBoundsException e) {
                        if (!e.getMessage().contains("2000000000")) {
                            throw e;
                        }
                    }
                    ArrayAdapter<String> dataAdapter30 = new ArrayAdapter<>(AC, android.R.layout.simple_spinner_item, list30);
                    dataAdapter30.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    COMRate.setAdapter(dataAdapter30);
                } else {
                    List<String> list30 = new ArrayList<>();
                    ArrayAdapter<String> dataAdapter30 = new ArrayAdapter<>(AC, android.R.layout.simple_spinner_item, list30);
                    dataAdapter30.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    COMRate.setAdapter(dataAdapter30);
                }
            }
        });
        // Same toggle for complaint rows and the Complaint list.
        CHKComplaint.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (CHKComplaint.isChecked()) {
                    String[] RecComplaints = DB.ExeQuery("select * from Complaint where Id<>0").split(DB.S2);
                    List<String> list30 = new ArrayList<>();
                    Complaint = new ArrayList<>();
                    try {
                        for (int i = 0; i < RecComplaints.length; i++) {
                            list30.add(DB.GetF(RecComplaints[i], "Name", AC.Lang));
                            Complaint.add(DB.GetF(RecComplaints[i], "Id", AC.Lang));
                        }
                    } catch (StringIndexOutOfBoundsException e) {
                        if (!e.getMessage().contains("2000000000")) {
                            throw e;
                        }
                    }
                    ArrayAdapter<String> dataAdapter30 = new ArrayAdapter<>(AC, android.R.layout.simple_spinner_item, list30);
                    dataAdapter30.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    COMComplaint.setAdapter(dataAdapter30);
                } else {
                    List<String> list30 = new ArrayList<>();
                    ArrayAdapter<String> dataAdapter30 = new ArrayAdapter<>(AC, android.R.layout.simple_spinner_item, list30);
                    dataAdapter30.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    COMComplaint.setAdapter(dataAdapter30);
                }
            }
        });
        // Same toggle for reject-receive rows and the RejectReceive list.
        CHKRejectReceive.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (CHKRejectReceive.isChecked()) {
                    String[] RecRejectReceives = DB.ExeQuery("select * from RejectReceive where Id<>0").split(DB.S2);
                    List<String> list30 = new ArrayList<>();
                    RejectReceive = new ArrayList<>();
                    try {
                        for (int i = 0; i < RecRejectReceives.length; i++) {
                            list30.add(DB.GetF(RecRejectReceives[i], "Name", AC.Lang));
                            RejectReceive.add(DB.GetF(RecRejectReceives[i], "Id", AC.Lang));
                        }
                    } catch (StringIndexOutOfBoundsException e) {
                        if (!e.getMessage().contains("2000000000")) {
                            throw e;
                        }
                    }
                    ArrayAdapter<String> dataAdapter30 = new ArrayAdapter<>(AC, android.R.layout.simple_spinner_item, list30);
                    dataAdapter30.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    COMRejectReceive.setAdapter(dataAdapter30);
                } else {
                    List<String> list30 = new ArrayList<>();
                    ArrayAdapter<String> dataAdapter30 = new ArrayAdapter<>(AC, android.R.layout.simple_spinner_item, list30);
                    dataAdapter30.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    COMRejectReceive.setAdapter(dataAdapter30);
                }
            }
        });
        // Same toggle for client satisfaction rows and the Satisfaction list.
        CHKSatisfaction.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (CHKSatisfaction.isChecked()) {
                    String[] RecSatisfactions = DB.ExeQuery("select * from ClientSatisfaction where Id<>0").split(DB.S2);
                    List<String> list30 = new ArrayList<>();
                    Satisfaction = new ArrayList<>();
                    try {
                        for (int i = 0; i < RecSatisfactions.length; i++) {
                            list30.add(DB.GetF(RecSatisfactions[i], "Name", AC.Lang));
                            Satisfaction.add(DB.GetF(RecSatisfactions[i], "Id", AC.Lang));
                        }
                    } catch (StringIndexOutOfBoundsException e) {
                        if (!e.getMessage().contains("2000000000")) {
                            throw e;
                        }
                    }
                    ArrayAdapter<String> dataAdapter30 = new ArrayAdapter<>(AC, android.R.layout.simple_spinner_item, list30);
                    dataAdapter30.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    COMSatisfaction.setAdapter(dataAdapter30);
                } else {
                    List<String> list30 = new ArrayList<>();
                    ArrayAdapter<String> dataAdapter30 = new ArrayAdapter<>(AC, android.R.layout.simple_spinner_item, list30);
                    dataAdapter30.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    COMSatisfaction.setAdapter(dataAdapter30);
                }
            }
        });
        // The navigating handlers share one sequence: the AC.CheckServerDate gate, Save, Main
        // ClientId set to the normalized key, VisitId set to "0", NormalExit set, then
        // AC.displayView with a view number. Save reads the views, so it must run before
        // displayView is called. If the date check fails, nothing is saved or changed.
        BTNPay.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(AC.CheckServerDate()) {
                    Save();
                    AC.WriteValue("Main", "ClientId", myValue1);
                    AC.WriteValue("Main", "VisitId", "0");
                    NormalExit = true;
                    AC.displayView(39, "");
                }
            }
        });
        // Same sequence, opening view 41.
        BTNSale.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(AC.CheckServerDate()) {
                    Save();
                    AC.WriteValue("Main", "ClientId", myValue1);
                    AC.WriteValue("Main", "VisitId", "0");
                    NormalExit = true;
                    AC.displayView(41, "");
                }
            }
        });
        // Same sequence, opening view 58. The display call goes through getActivity(), which is
        // the same activity as AC while the fragment stays attached.
        BTNMed.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(AC.CheckServerDate()) {
                    Save();
                    AC.WriteValue("Main", "ClientId", myValue1);
                    AC.WriteValue("Main", "VisitId", "0");
                    NormalExit = true;
                    ((Main)getActivity()).displayView(58, "");
                }
            }
        });
        // Same sequence, opening view 49.
        BTNAdv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(AC.CheckServerDate()) {
                    Save();
                    AC.WriteValue("Main", "ClientId", myValue1);
                    AC.WriteValue("Main", "VisitId", "0");
                    NormalExit = true;
                    AC.displayView(49, "");
                }
            }
        });
        // Same sequence, opening view 52.
        BTNReturn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(AC.CheckServerDate()) {
                    Save();
                    AC.WriteValue("Main", "ClientId", myValue1);
                    AC.WriteValue("Main", "VisitId", "0");
                    NormalExit = true;
                    AC.displayView(52, "");
                }
            }
        });
        // Same sequence, opening view 55.
        BTNInv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(AC.CheckServerDate()) {
                    Save();
                    AC.WriteValue("Main", "ClientId", myValue1);
                    AC.WriteValue("Main", "VisitId", "0");
                    NormalExit = true;
                    AC.displayView(55, "");
                }
            }
        });
        // Same sequence, opening view 44.
        BTNOrder.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(AC.CheckServerDate()) {
                    Save();
                    AC.WriteValue("Main", "ClientId", myValue1);
                    AC.WriteValue("Main", "VisitId", "0");
                    NormalExit = true;
                    AC.displayView(44, "");
                }
            }
        });
        // Same sequence, opening view 63.
        BTNFile.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(AC.CheckServerDate()) {
                    Save();
                    AC.WriteValue("Main", "ClientId", myValue1);
                    AC.WriteValue("Main", "VisitId", "0");
                    NormalExit = true;
                    AC.displayView(63, "");
                }
            }
        });
        // The photo and recording handlers write Main ClientId as "0" instead of the client key.
        // They also set a type on AC before navigating: PicType 1 here, RecType 0 below.
        BTNPic.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(AC.CheckServerDate()) {
                    Save();
                    AC.WriteValue("Main", "ClientId", "0");
                    AC.WriteValue("Main", "VisitId", "0");
                    AC.PicType = 1;
                    NormalExit = true;
                    AC.displayView(36, "");
                }
            }
        });
        BTNRec.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(AC.CheckServerDate()) {
                    Save();
                    AC.WriteValue("Main", "ClientId", "0");
                    AC.WriteValue("Main", "VisitId", "0");
                    AC.RecType = 0;
                    NormalExit = true;
                    AC.displayView(37, "");
                }
            }
        });
        // Add is the only handler that validates. It first passes the server date check and
        // AC.CheckFilesSize for this client. The first failing rule then shows a message and
        // stops. Only when every rule passes is the visit saved and view 29 opened.
        BTNAdd.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(AC.CheckServerDate()) {
                    if(AC.CheckFilesSize(myValue1)){
                        // A checked box needs a real selection: the Id at the spinner position
                        // must not be "0". matches("0") is true only for the exact string "0". The
                        // representative rule applies only while COMRep is shown.
                        if (COMRep.isShown() && Rep.get(COMRep.getSelectedItemPosition()).matches("0")) {
                            AC.Msgbox(getString(R.string.Please_Select_A_Representative), "");
                        } else if (AC.GetValue("Visit", "VisitReasonId").equals("")) {
                            AC.Msgbox(getString(R.string.Please_Select_Visit_Objective), "");
                        } else if (CHKReject.isChecked() && Reject.get(COMReject.getSelectedItemPosition()).matches("0")) {
                            AC.Msgbox(getString(R.string.Please_Select_Not_Achieving_Objective_Reason), "");
                        } else if (CHKRate.isChecked() && Rate.get(COMRate.getSelectedItemPosition()).matches("0")) {
                            AC.Msgbox(getString(R.string.Please_Select_Rating), "");
                        } else if (CHKComplaint.isChecked() && Complaint.get(COMComplaint.getSelectedItemPosition()).matches("0")) {
                            AC.Msgbox(getString(R.string.Please_Select_Complaint), "");
                        } else if (CHKRejectReceive.isChecked() && RejectReceive.get(COMRejectReceive.getSelectedItemPosition()).matches("0")) {
                            AC.Msgbox(getString(R.string.Please_Select_Receive_Reject_Reason), "");
                        } else if (CHKSatisfaction.isChecked() && Satisfaction.get(COMSatisfaction.getSelectedItemPosition()).matches("0")) {
                            AC.Msgbox(getString(R.string.Please_Select_Client_Satisfaction), "");
                        } else {
                            // A sale in the draft needs a receiver name. It also needs an empty
                            // summary from AC.CheckWharehouse, called with the representative's
                            // Id. Any text in the summary lists shortfalls and blocks the save.
                            if (AC.GetValue("Visit", "HaveSale").equals("true")) {
                                if (AC.GetValue("Visit", "SaleReceiver").equals("")) {
                                    AC.Msgbox(getString(R.string.Please_Enter_Receiver_Name), "");
                                    return;
                                }
                                String Summary = AC.CheckWharehouse(new ArrayList<String>(), AC.GetMValue("Id"), "", "", "", "", false, 0, false, 0, false);
                                if (!Summary.equals("")) {
                                    AC.Msgbox(getString(R.string.The_Folowing_Visit_Quantities_Are_Not_Available_In_The_Warehouse) + Summary, "");
                                    return;
                                }
                            }
                            // A draft with a medical section runs the same warehouse check with
                            // the same arguments.
                            if (AC.GetValue("Visit", "HaveMed").equals("true")) {
                                String Summary = AC.CheckWharehouse(new ArrayList<String>(), AC.GetMValue("Id"), "", "", "", "", false, 0, false, 0, false);
                                if (!Summary.equals("")) {
                                    AC.Msgbox(getString(R.string.The_Folowing_Visit_Quantities_Are_Not_Available_In_The_Warehouse) + Summary, "");
                                    return;
                                }
                            }
                            // Advertisement slips use their own warehouse check,
                            // AC.CheckAdvWharehouse, with the same blocking rule.
                            if (AC.GetValue("Visit", "HaveAdv").equals("true")) {
                                String Summary = AC.CheckAdvWharehouse();
                                if (!Summary.equals("")) {
                                    AC.Msgbox(getString(R.string.The_Folowing_Advertisement_Slip_Quantities_Are_Not_Available_In_The_Warehouse) + Summary, "");
                                    return;
                                }
                            }
                            // An order needs a PayTypeId other than "0". Its stock check runs only
                            // when DB.CheckOrderWharehouse is set. That check passes "0" instead
                            // of the representative Id and true as its last argument.
                            if (AC.GetValue("Visit", "HaveOrder").equals("true")) {
                                if (AC.GetValue("Visit", "PayTypeId").equals("0")) {
                                    AC.Msgbox(getString(R.string.Please_Specify_The_Payment_Method_For_The_Order), "");
                                    return;
                                }
                                if (DB.CheckOrderWharehouse) {
                                    String Summary = AC.CheckWharehouse(new ArrayList<String>(), "0", "", "", "", "", false, 0, false, 0, true);
                                    if (!Summary.equals("")) {
                                        AC.Msgbox(getString(R.string.The_Folowing_Visit_Quantities_Are_Not_Available_In_The_Warehouse) + Summary, "");
                                        return;
                                    }
                                }
                            }
                            // These run last, after the stock checks. The representative's flags
                            // can make a competitive product or a photo (the stored PicItem)
                            // mandatory; each rule applies only when its flag is "1".
                            if (DB.GetF(RecRep, "IsVisitCompetitiveProductRequired", AC.Lang).equals("1") && AC.GetValue("Visit", "CompetitiveProductId").equals("")) {
                                AC.Msgbox(getString(R.string.Please_Select_Competitive_Product), "");
                            } else if(DB.GetF(RecRep, "IsVisitPhotoRequired", AC.Lang).equals("1") && AC.GetValue("Visit", "PicItem").equals("")) {
                                AC.Msgbox(getString(R.string.Please_Add_Photo), "");
                            } else{
                                Save();
                                AC.WriteValue("Main", "ClientId", myValue1);
                                AC.WriteValue("Main", "VisitId", "0");
                                NormalExit = true;
                                AC.displayView(29, "");
                            }
                        }
                    }
                }
            }
        });
        // Cancel leaves NormalExit false. If the fragment is paused afterwards, onPause saves the
        // current form as the draft.
        BTNCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AC.onBackPressed();
            }
        });
        // The handler acts on the button label. In the cancel state it clears the three delivery
        // values and restores the Deliver label, without saving or navigating. Otherwise it counts
        // undelivered sale records for this representative and client. The same 36-character rule
        // picks Client_Id or the quoted Client_Id2.
        BTNDelivery.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(AC.CheckServerDate()) {
                    String Sql;
                    if (BTNDelivery.getText().toString().equals(getString(R.string.Cancel_Delivery))) {
                        AC.WriteValue("Visit", "DeliveryId", "");
                        AC.WriteValue("Visit", "DeliveryReceiver", "");
                        AC.WriteValue("Visit", "HaveDelivery", "false");
                        BTNDelivery.setText(getString(R.string.Deliver));
                    } else {
                        if (myValue1.length() != 36) {
                            Sql = "SELECT count(Id) FROM SaleMaster where stat<>3 and Delivered=0 and DistributeRepresentative_Id=" + AC.GetMValue("Id") + " and Client_Id="+myValue1;
                        } else {
                            Sql = "SELECT count(Id) FROM SaleMaster where stat<>3 and Delivered=0 and DistributeRepresentative_Id=" + AC.GetMValue("Id") + " and Client_Id2='"+myValue1+"'";
                        }
                        // A count of "0" only shows a message. Otherwise the first matching sale
                        // Id is written as Main VisitId. This is the only handler that writes
                        // anything other than "0" there.
                        if(DB.ExeWithValue(Sql).equals("0")){
                            AC.Msgbox(getString(R.string.There_Is_No_Delivery_Invoices_For_This_Client),"");
                        }else {
                            if (myValue1.length() != 36) {
                                Sql = "SELECT Id FROM SaleMaster where stat<>3 and Delivered=0 and DistributeRepresentative_Id=" + AC.GetMValue("Id") + " and Client_Id="+myValue1;
                            } else {
                                Sql = "SELECT Id FROM SaleMaster where stat<>3 and Delivered=0 and DistributeRepresentative_Id=" + AC.GetMValue("Id") + " and Client_Id2='"+myValue1+"'";
                            }
                            String SaleId = DB.GetF(DB.ExeQuery(Sql).split(DB.S2)[0], "Id", AC.Lang);
                            Save();
                            AC.WriteValue("Main", "ClientId", myValue1);
                            AC.WriteValue("Main", "VisitId", SaleId);
                            NormalExit = true;
                            AC.displayView(42, "");
                        }
                    }
                }
            }
        });
        // The objective and competitive-product labels open their pickers without the server date
        // check. Save runs first, so the form can be restored from the "Visit" values when the
        // view is created again.
        LBLVisit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Save();
                AC.WriteValue("Main", "ClientId", myValue1);
                AC.WriteValue("Main", "VisitId", "0");
                NormalExit = true;
                AC.displayView(61, "");
            }
        });
        // Same steps as the objective label, opening view 62.
        LBLCompetitive.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Save();
                AC.WriteValue("Main", "ClientId", myValue1);
                AC.WriteValue("Main", "VisitId", "0");
                NormalExit = true;
                AC.displayView(62, "");
            }
        });

        // Compact mode hides the reject-receive row, the competitive-product label, LongLBL and
        // the four action-button rows. The lookups use local variables found here.
        if (DB.IsSmall) {
            LinearLayout LAYRejectReceive = (LinearLayout) rootView.findViewById(R.id.LAYRejectReceive);
            LAYRejectReceive.setVisibility(View.GONE);
            LBLCompetitive.setVisibility(View.GONE);
            TextView LongLBL = (TextView) rootView.findViewById(R.id.LongLBL);
            LongLBL.setVisibility(View.GONE);
            LinearLayout LAYSaleOrder = (LinearLayout) rootView.findViewById(R.id.LAYSaleOrder);
            LAYSaleOrder.setVisibility(View.GONE);
            LinearLayout LAYDeliveryPay = (LinearLayout) rootView.findViewById(R.id.LAYDeliveryPay);
            LAYDeliveryPay.setVisibility(View.GONE);
            LinearLayout LAYAdvReturn = (LinearLayout) rootView.findViewById(R.id.LAYAdvReturn);
            LAYAdvReturn.setVisibility(View.GONE);
            LinearLayout LAYInvMed = (LinearLayout) rootView.findViewById(R.id.LAYInvMed);
            LAYInvMed.setVisibility(View.GONE);
        }

        AC.setTitle(getString(R.string.Add_Visit));
        return rootView;
    }

    /**
     * Writes the form into AC's "Visit" values. It is called by Add, by the navigating handlers
     * and by onPause. Each selected Id comes from the Ids list at the spinner's position, and each
     * name from the spinner item. A checked box therefore needs its list and spinner filled side
     * by side. Unchecked sections write false and Id "0" but keep the earlier name value.
     */
    public void Save() {
        // With COMRep hidden, the representative is the one from AC.GetMValue("Id"). Its name
        // comes from the Name column when AC.Lang is 1, and from NameLNG2 otherwise.
        if (COMRep.isShown()) {
            AC.WriteValue("Visit", "RepId", Rep.get(COMRep.getSelectedItemPosition()));
            AC.WriteValue("Visit", "RepName", COMRep.getSelectedItem().toString());
        } else {
            AC.WriteValue("Visit", "RepId", AC.GetMValue("Id"));
            AC.WriteValue("Visit", "RepName",DB.ExeWithValue("select "+ (AC.Lang==1?"Name":"NameLNG2")+" from Representative where Id=" + AC.GetMValue("Id")));
        }
        // The date written is the label text set in onCreateView, trimmed.
        AC.WriteValue("Visit", "Date", LBLDate.getText().toString().trim());
        if (CHKReject.isChecked()) {
            AC.WriteValue("Visit", "IsReject", "true");
            AC.WriteValue("Visit", "RejectId", Reject.get(COMReject.getSelectedItemPosition()));
            AC.WriteValue("Visit", "RejectName", COMReject.getSelectedItem().toString());
        } else {
            AC.WriteValue("Visit", "IsReject", "false");
            AC.WriteValue("Visit", "RejectId", "0");
        }
        if (CHKRate.isChecked()) {
            AC.WriteValue("Visit", "IsRate", "true");
            AC.WriteValue("Visit", "RateId", Rate.get(COMRate.getSelectedItemPosition()));
            AC.WriteValue("Visit", "RateName", COMRate.getSelectedItem().toString());
        } else {
            AC.WriteValue("Visit", "IsRate", "false");
            AC.WriteValue("Visit", "RateId", "0");
        }
        if (CHKComplaint.isChecked()) {
            AC.WriteValue("Visit", "IsComplaint", "true");
            AC.WriteValue("Visit", "ComplaintId", Complaint.get(COMComplaint.getSelectedItemPosition()));
            AC.WriteValue("Visit", "ComplaintName", COMComplaint.getSelectedItem().toString());
        } else {
            AC.WriteValue("Visit", "IsComplaint", "false");
            AC.WriteValue("Visit", "ComplaintId", "0");
        }
        if (CHKRejectReceive.isChecked()) {
            AC.WriteValue("Visit", "IsRejectReceive", "true");
            AC.WriteValue("Visit", "RejectReceiveId", RejectReceive.get(COMRejectReceive.getSelectedItemPosition()));
            AC.WriteValue("Visit", "RejectReceiveName", COMRejectReceive.getSelectedItem().toString());
        } else {
            AC.WriteValue("Visit", "IsRejectReceive", "false");
            AC.WriteValue("Visit", "RejectReceiveId", "0");
        }
        if (CHKSatisfaction.isChecked()) {
            AC.WriteValue("Visit", "IsSatisfaction", "true");
            AC.WriteValue("Visit", "SatisfactionId", Satisfaction.get(COMSatisfaction.getSelectedItemPosition()));
            AC.WriteValue("Visit", "SatisfactionName", COMSatisfaction.getSelectedItem().toString());
        } else {
            AC.WriteValue("Visit", "IsSatisfaction", "false");
            AC.WriteValue("Visit", "SatisfactionId", "0");
        }
        // Writes the client key in its normalized form, Id or Id2.
        AC.WriteValue("Visit", "ClientId", myValue1);
        // DB.CleanData runs first, then line breaks become DB.LF. This reverses the step in
        // onCreateView.
        AC.WriteValue("Visit", "Comment", DB.CleanData(TXTComment.getText().toString()).replaceAll("\n", DB.LF));

    }

    /**
     * Saves the draft whenever the fragment pauses without a handler having saved first, for
     * example after Cancel or when the activity itself pauses. super.onPause() is required by the
     * framework and runs after the save.
     */
    public void onPause() {
        if (!NormalExit) {
            Save();
        }
        super.onPause();
    }
}
