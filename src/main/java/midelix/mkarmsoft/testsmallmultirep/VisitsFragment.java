/*
 * Shows one client's visits, filtered by day, month and year chosen in three spinners.
 * onCreateView loads the client record, either by numeric id or by the Id2 text column when the
 * stored id is 36 characters long. It also checks whether the signed-in representative may list
 * this client's visits and enables or disables the Show button to match. Clicking Show counts the
 * matching ClientTransaction rows, then loads them newest first. Each row becomes a text block
 * with date, representative name and a summary of what the visit holds. VisitId keeps one id per
 * list row, and the item-click handler relies on it to open the visit.
 */
package midelix.mkarmsoft.testsmallmultirep;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class VisitsFragment extends Fragment {
    String myValue1, myValue2;
    Main AC = (Main) getActivity();

    ListView LSTItem;
    Button BTNShow;
    Spinner COMDay, COMMonth, COMYear;
    /**
     * Filled on each Show click and indexed by list position, so it lines up with the rows of the
     * current adapter.
     */
    private String[] VisitId;
    TextView LBLCount;

    public VisitsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.visits, container, false);

        AC = (Main) getActivity();
        if(AC.Lang==2) rootView = inflater.inflate(R.layout.visits_en, container, false);
        LBLCount = (TextView) rootView.findViewById(R.id.LBLCount);
        myValue1 = AC.GetValue("Main", "ClientId");
        myValue2 = AC.GetValue("Main", "VisitId");
        //Create Array
        List<String> list = new ArrayList<String>();
        // Position 0 of each spinner is the "All" entry, and the click handler turns it into 0,
        // which the queries treat as no filter. For day and month, positions 1 to 31 and 1 to 12
        // equal the number itself.
        list.add(getString(R.string.All));
        for (int i = 1; i < 32; i++) {
            list.add(String.valueOf(i));
        }
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(AC, android.R.layout.simple_spinner_item, list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        COMDay = (Spinner) rootView.findViewById(R.id.COMDay);
        COMDay.setAdapter(dataAdapter);
        //Create Array
        list = new ArrayList<String>();
        list.add(getString(R.string.All));
        for (int i = 1; i < 13; i++) {
            list.add(String.valueOf(i));
        }
        dataAdapter = new ArrayAdapter<String>(AC, android.R.layout.simple_spinner_item, list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        COMMonth = (Spinner) rootView.findViewById(R.id.COMMonth);
        COMMonth.setAdapter(dataAdapter);
        //Create Array
        list = new ArrayList<String>();
        list.add(getString(R.string.All));
        Calendar AA = Calendar.getInstance();
        int Y = AA.get(Calendar.YEAR);
        // Years run from DB.WorkYear up to and including the current year, so position p stands
        // for year DB.WorkYear + p - 1.
        for (int i = DB.WorkYear; i < Y + 1; i++) {
            list.add(String.valueOf(i));
        }
        dataAdapter = new ArrayAdapter<String>(AC, android.R.layout.simple_spinner_item, list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        COMYear = (Spinner) rootView.findViewById(R.id.COMYear);
        COMYear.setAdapter(dataAdapter);
        // The last entry is the current year, so the list opens filtered to this year.
        COMYear.setSelection(COMYear.getCount() - 1);
        String Sql;
        // An id of exactly 36 characters is matched as text against Id2; any other id is put into
        // the query unquoted as a numeric Id.
        if(myValue1.length()!=36){
            Sql = "select * from Client where id=" + myValue1;
        }else {
            Sql = "select * from Client where Id2='" + myValue1+"'";
        }
        // Only the first record of the result, split on DB.S2, is used as the client record.
        String RecClient = DB.ExeQuery(Sql).split(DB.S2)[0];

        TextView LBLName = (TextView) rootView.findViewById(R.id.LBLName);
        LBLName.setText("\n" + DB.GetF(RecClient, "Name", AC.Lang));
        LBLName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The client id is written back and VisitId is set to "0" before view 21 is shown,
                // so that screen starts with no visit selected.
                AC.WriteValue("Main", "ClientId", myValue1);
                AC.WriteValue("Main", "VisitId", "0");
                    AC.displayView(21, "");
            }
        });
        LSTItem = (ListView) rootView.findViewById(R.id.LSTItem);
        LSTItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The id stored for the clicked row is passed on before view 25 opens, so a click
                // only works after Show has filled VisitId.
                AC.WriteValue("Main", "ClientId", myValue1);
                AC.WriteValue("Main", "VisitId", VisitId[position]);
                    AC.displayView(25, "");
            }
        });
        BTNShow = (Button) rootView.findViewById(R.id.BTNShow);
        String RecRep = DB.ExeQuery("select * from Representative where Id=" + AC.GetMValue("Id")).split(DB.S2)[0];
        // Representatives who may not see all transactions only see those of their own clients
        if (DB.GetF(RecRep, "SeeAllClientTran", AC.Lang).equals("0") == true
                && DB.GetF(RecClient, "Representative1_Id", AC.Lang).equals(AC.GetMValue("Id")) == false
                && DB.GetF(RecClient, "Representative2_Id", AC.Lang).equals(AC.GetMValue("Id")) == false
                && DB.GetF(RecClient, "Representative3_Id", AC.Lang).equals(AC.GetMValue("Id")) == false
                && DB.GetF(RecClient, "Representative4_Id", AC.Lang).equals(AC.GetMValue("Id")) == false
                && DB.GetF(RecClient, "Representative5_Id", AC.Lang).equals(AC.GetMValue("Id")) == false) {
            // The check runs once when the view is created, and the disabled button is then the
            // only thing that stops the list from loading.
            BTNShow.setEnabled(false);
        } else {
            BTNShow.setEnabled(true);
        }
        BTNShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LBLCount.setText(getString(R.string.Visits_Count));
                // Results from an earlier click are cleared first, so a query that finds nothing
                // leaves an empty list rather than stale rows.
                LSTItem.setAdapter(null);
                int YY = 0;
                int MM = 0;
                int DD = 0;
                // Example: with DB.WorkYear 2020, spinner position 1 gives 2020 + 1 - 1 = 2020 and
                // position 3 gives 2022.
                if (COMYear.getSelectedItemPosition() != 0) YY = COMYear.getSelectedItemPosition() + DB.WorkYear - 1;
                if (COMMonth.getSelectedItemPosition() != 0) MM = COMMonth.getSelectedItemPosition();
                if (COMDay.getSelectedItemPosition() != 0) DD = COMDay.getSelectedItemPosition();
                String Sql;
                if(myValue1.length()!=36){
                    // Each filter has the form "(column=v or v=0)", so a value of 0 matches every
                    // row. For example YY=0, MM=5, DD=0 counts the client's visits in month 5 of
                    // any year.
                    Sql = "select count(Id) from ClientTransaction where Client_Id="
                            + myValue1 + " and (TheDate1Year=" + YY + " or " + YY + "=0) and (TheDate1Month=" + MM + " or " + MM + "=0) and (TheDate1Day=" + DD + " or " + DD + "=0)";
                }else {
                    Sql = "select count(Id) from ClientTransaction where Client_Id2='"
                    + myValue1  + "' and (TheDate1Year=" + YY + " or " + YY + "=0) and (TheDate1Month=" + MM + " or " + MM + "=0) and (TheDate1Day=" + DD + " or " + DD + "=0)";
                }
                String count = DB.ExeWithValue(Sql);
                // A count of "0" skips the row query, so the label shows the caption without a
                // number and the list stays empty.
                if (count.equals("0") == false) {
                    if(myValue1.length()!=36) {

                        Sql = "select * from ClientTransaction where Client_Id="
                                + myValue1 + " and (TheDate1Year=" + YY + " or " + YY + "=0) and (TheDate1Month=" + MM + " or " + MM + "=0) and (TheDate1Day=" + DD + " or " + DD + "=0) order by TheDate1 Desc";
                    }else {
                        Sql = "select * from ClientTransaction where Client_Id2='"
                        + myValue1+ "' and (TheDate1Year=" + YY + " or " + YY + "=0) and (TheDate1Month=" + MM + " or " + MM + "=0) and (TheDate1Day=" + DD + " or " + DD + "=0) order by TheDate1 Desc";
                    }
                    // The count shown comes from the first query, while the rows come from the
                    // second, which uses the same filters and adds newest-first ordering.
                    LBLCount.setText(getString(R.string.Visits_Count)+" "+ count);
                    String[] RecTran = DB.ExeQuery(Sql).split(DB.S2);
                    // The clone only sizes VisitId to match RecTran; every entry is overwritten in
                    // the loop before RecTran[i] is replaced by display text.
                    VisitId = RecTran.clone();
                    for (int i = 0; i < RecTran.length; i++) {

                        // A row whose Id is "0" is identified by its Id2 text instead, which
                        // matches how the client itself is looked up.
                        if (DB.GetF(RecTran[i], "Id", AC.Lang).equals("0")){
                            VisitId[i] = DB.GetF(RecTran[i], "Id2", AC.Lang);
                        }else {
                            VisitId[i] = DB.GetF(RecTran[i], "Id", AC.Lang);
                        }

                        // The representative's name column depends on language: Name when Lang is
                        // 1, NameLNG2 otherwise.
                        String Rep = DB.ExeWithValue("select "+ ((AC.Lang == 1) ? "Name" : "NameLNG2") +" from Representative where Id="
                                + DB.GetF(RecTran[i], "Representative_Id", AC.Lang));
                        String Sum = "";
                        if (DB.GetF(RecTran[i], "HaveReject", AC.Lang).equals("1") == true) {
                            Sum += getString(R.string.Not_Achieving_Objective_Reason_0) + " ";
                        }
                        if (DB.GetF(RecTran[i], "HaveRateVisit", AC.Lang).equals("1") == true) {
                            Sum += getString(R.string.Rate_0) + " ";
                        }
                        if (DB.GetF(RecTran[i], "HaveComplaint", AC.Lang).equals("1") == true) {
                            Sum += getString(R.string.Complaint_0) + " ";
                        }
                        if (DB.GetF(RecTran[i], "HaveRejectReceive", AC.Lang).equals("1") == true) {
                            Sum += getString(R.string.Receive_Reject_0) + " ";
                        }
                        if (DB.GetF(RecTran[i], "HavePay", AC.Lang).equals("1") == true) {
                            // For pay, order, sale, medical, advertisement, delivery, return and
                            // inventory flags, the label is added only when the linked master
                            // row's Stat is not "3". Rejections, rates, complaints, receive
                            // rejections and notes depend on their flag alone.
                            if (DB.ExeWithValue("select Stat from PayMaster where Id=" + DB.GetF(RecTran[i], "PayMaster_Id", AC.Lang)).equals("3") == false) {
                                Sum += getString(R.string.Procurment_0) + " ";
                            }
                        }
                        if (DB.GetF(RecTran[i], "HaveOrder", AC.Lang).equals("1") == true) {
                            if (DB.ExeWithValue("select Stat from OrderMaster where Id=" + DB.GetF(RecTran[i], "OrderMaster_Id", AC.Lang)).equals("3") == false) {
                                Sum += getString(R.string.Order_0) + " ";
                            }
                        }
                        if (DB.GetF(RecTran[i], "HaveSale", AC.Lang).equals("1") == true) {
                            if (DB.ExeWithValue("select Stat from SaleMaster where Id=" + DB.GetF(RecTran[i], "SaleMaster_Id", AC.Lang)).equals("3") == false) {
                                Sum += getString(R.string.Invoice_0) + " ";
                            }
                        }
                        // Medical advertisement entries are looked at only when DB.IsMedicalVer is
                        // true; otherwise HaveMed is ignored.
                        if(DB.IsMedicalVer==true) {
                            if (DB.GetF(RecTran[i], "HaveMed", AC.Lang).equals("1") == true) {
                                if (DB.ExeWithValue("select Stat from MedMaster where Id=" + DB.GetF(RecTran[i], "MedMaster_Id", AC.Lang)).equals("3") == false) {
                                    Sum += getString(R.string.Medical_Advertisement_0) + " ";
                                }
                            }
                        }
                        if (DB.GetF(RecTran[i], "HaveAdv", AC.Lang).equals("1") == true) {
                            if (DB.ExeWithValue("select Stat from AdvMaster where Id=" + DB.GetF(RecTran[i], "AdvMaster_Id", AC.Lang)).equals("3") == false) {
                                Sum += getString(R.string.Advertisement_Items_0) + " ";
                            }
                        }
                        if (DB.GetF(RecTran[i], "HaveDeliverySale", AC.Lang).equals("1") == true) {
                            if (DB.ExeWithValue("select Stat from SaleMaster where Id=" + DB.GetF(RecTran[i], "DeliverySaleMaster_Id", AC.Lang)).equals("3") == false) {
                                Sum += getString(R.string.Deliver_0) + " ";
                            }
                        }
                        if (DB.GetF(RecTran[i], "HaveReturn", AC.Lang).equals("1") == true) {
                            if (DB.ExeWithValue("select Stat from ReturnMaster where Id=" + DB.GetF(RecTran[i], "ReturnMaster_Id", AC.Lang)).equals("3") == false) {
                                Sum += getString(R.string.Sale_Return_0) + " ";
                            }
                        }
                        if (DB.GetF(RecTran[i], "HaveInv", AC.Lang).equals("1") == true) {
                            if (DB.ExeWithValue("select Stat from InvMaster where Id=" + DB.GetF(RecTran[i], "InvMaster_Id", AC.Lang)).equals("3") == false) {
                                Sum += getString(R.string.Inventory_0) + " ";
                            }
                        }
                        if (DB.GetF(RecTran[i], "HaveComment", AC.Lang).equals("1") == true) {
                            Sum += getString(R.string.Note);
                        }
                        // The line break is added only when at least one label was collected, so a
                        // visit with no flagged items gets no empty summary line.
                        if (Sum.length() != 0) Sum += "\n";
                        // RecTran[i] is overwritten with its display text, so after this loop
                        // VisitId is the only place the row's id is kept.
                        RecTran[i] = "\n" + DB.FormatDate2(DB.GetF(RecTran[i], "TheDate1Year", AC.Lang),
                                DB.GetF(RecTran[i], "TheDate1Month", AC.Lang),
                                DB.GetF(RecTran[i], "TheDate1Day", AC.Lang),
                                DB.GetF(RecTran[i], "TheDate1Hour", AC.Lang),
                                DB.GetF(RecTran[i], "TheDate1Minute", AC.Lang),
                                DB.GetF(RecTran[i], "TheDate1Second", AC.Lang),
                                DB.GetF(RecTran[i], "TheDate1MSecond", AC.Lang))
                                + "\n" + getString(R.string.Representative) + " " + Rep + "\n" + Sum +"\n";
                    }
                    // ListAdapter receives the text blocks in the same order as VisitId, which
                    // keeps list position and stored id aligned for the click handler.
                    LSTItem.setAdapter(new ListAdapter(AC, RecTran));
                }

            }
        });
        AC.setTitle(getString(R.string.Client_Visits));
        return rootView;
    }

}
