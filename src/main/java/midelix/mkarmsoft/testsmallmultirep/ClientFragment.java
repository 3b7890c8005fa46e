/*
 * Shows one client's record, chosen by the ClientId value read through the host Main activity, and
 * wires the actions a representative may take on it. onCreateView looks the client up by Id or by
 * Id2 depending on the key's length, fills labels from the client and current-representative
 * records, and enables each button from permission fields of the representative's record. It also
 * builds the appointment-date and representative spinners and lists the client's devices. Click
 * handlers either write ClientId and VisitId back through AC and switch screens with
 * AC.displayView, or pass a tagged record to AC.WriteData and, on a nonzero result, run a local
 * update together with an insert into MyPost. Longitude, Latitude, the Id fields, RecClient and
 * RecRep are shared between onCreateView, the handlers, the QR-scan result and the one-shot GPS
 * listener; the map button's text doubles as the flag for whether a location is stored.
 */
package midelix.mkarmsoft.testsmallmultirep;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * All setup happens in onCreateView. The fields below keep the views and record strings that the
 * click handlers, onActivityResult and the location listener read later, so those callbacks rely
 * on onCreateView having got past the client lookup.
 */
public class ClientFragment extends Fragment {
    private View rootView;
    Main AC;
    /**
     * myValue1 starts as the ClientId value and, once the record is found, is replaced by Id, or
     * by Id2 when Id is "0". Every later query and screen switch uses it as the client key.
     * myValue2 receives the VisitId value at creation.
     */
    private String myValue1,myValue2;
    private TextView LBLClass,LBLRepName,LBLGovernorateName,LBLCityName,LBLRegionName,LBLTaxNumber,LBLTaxNumber2,LBLAddress, LBLAccountNo2, LBLAccountNo,LBLRep, LBLId, LBLName, LBLType, LBLPrice, LBLBalance, LBLCreditLimit, LBLCreditTerm, LBLDueBalance, LBLDueBalance2,LBLTransactionTotal,LBLTransactionTotal2,LBLPhone, LBLMobile, LBLManager, LBLEmail, LBLComment;
    private TextView LBLPrice2, LBLBalance2, LBLCreditLimit2, LBLCreditTerm2;
    private Button BTNAddDevice,BTNScan,BTNGetAll,BTNPhone,BTNNewVisit, BTNVisit, BTNEdit, BTNMap, BTNLastVisit, BTNPic, BTNAddPic, BTNVisits, BTNResetMap;
    TextView LBLDoctorName,LBLPharmacy,LBLTitle,LBLPosition, LBLDoctorName2,LBLPharmacy2,LBLTitle2,LBLPosition2;
    Spinner COMNewVisit, COMRep;
    /**
     * Representative ids kept in step with the COMRep entries. Each name added to the spinner list
     * has its id added here at the same moment, so a spinner position indexes the matching id.
     */
    List<String> Rep = new ArrayList<String>();
    EditText TXTComment;
    TableLayout TBLDevice;
    LinearLayout LAYDevice;
    // GPS
    protected LocationManager locationManager;
    /**
     * "0" is treated as "no stored coordinate": either axis being "0" switches BTNMap to its
     * save-location text. Both fields are overwritten after a successful save or reset.
     */
    private String Longitude = "0";
    private String Latitude = "0";
    /**
     * Id1, Id2 and Id3 are copied from the client record. Id3 is sent unchanged in the NewVisit2,
     * ResetMap and SaveMap records and is appended to the picture URL.
     */
    private String Id1 = "";
    private String Id2 = "";
    private String Id3 = "";
    private TextView LBLLong;

    // The minimum distance to change Updates in meters
    private long MINIMUM_DISTANCE_CHANGE_FOR_UPDATES = 0;

    // The minimum time between updates in milliseconds
    private long MINIMUM_TIME_BETWEEN_UPDATES = 0;
    /**
     * Created afresh each time a GPS capture starts. It is dismissed by its own Cancel button or
     * by the listener once a fix has been handled.
     */
    private ProgressDialog StatDLGData;
    /**
     * One instance is shared, so removeUpdates in the Cancel button and inside the listener
     * unregisters the very object passed to requestLocationUpdates.
     */
    private MyLocationListener MyListener = new MyLocationListener();
    /**
     * Whole record strings for the current representative and this client. The phone-order dialog
     * and the scan result read permission and id fields from them again, long after creation.
     */
    String RecRep="";
    String RecClient="";
    /**
     * Device keys in the same order as the device table rows. Each row's click handler reads its
     * own entry.
     */
    String[] DeviceId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The host activity is cast to Main. All value storage, messages, writes and screen
        // switching below go through this reference.
        AC = (Main) getActivity();
        // Lang 1 inflates the client layout and Lang 2 inflates client_en. The same Lang value
        // later picks the Name or NameLNG2 column in every lookup.
        if (AC.Lang == 1)
            rootView = inflater.inflate(R.layout.client, container, false);
        if (AC.Lang == 2)
            rootView = inflater.inflate(R.layout.client_en, container, false);
        ViewTreeObserver vto = rootView.getViewTreeObserver();
        // Runs after the first layout pass, when getWidth returns real measured sizes rather than
        // 0.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener is removed on its first call, so the width clamp runs once and
                // later relayouts cannot shrink the labels again.
                rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                LBLLong= (TextView) rootView.findViewById(R.id.LongLBL);
                DisplayMetrics displaymetrics = getResources().getDisplayMetrics();

                // Room left for a value label is the screen width minus the long label and a 50px
                // margin. For example, 1080 − 300 − 50 gives 730, so any label wider than 730px is
                // capped at 730 and wraps instead of pushing past the screen.
                int        w= displaymetrics.widthPixels-LBLLong.getWidth()-50;
                ViewGroup ViewContainer= (ViewGroup) rootView.findViewById(R.id.GRD1);
                int count = ViewContainer.getChildCount();
                // Only the direct TextView children of GRD1 are clamped; views nested inside child
                // layouts are not visited.
                for (int i = 0; i < count; i++) {
                    View view = ViewContainer.getChildAt(i);
                    if (view instanceof TextView)
                    {
                        TextView T=(TextView)view;
                        if (T.getWidth()>w)
                            T.setMaxWidth(w);
                    }
                }
            }
        });
        TBLDevice = (TableLayout) rootView.findViewById(R.id.TBLDevice);
        LAYDevice = (LinearLayout) rootView.findViewById(R.id.LAYDevice);
        BTNAddDevice = (Button) rootView.findViewById(R.id.BTNAddDevice);
        BTNScan = (Button) rootView.findViewById(R.id.BTNScan);

        BTNGetAll = (Button) rootView.findViewById(R.id.BTNGetAll);
        BTNPhone = (Button) rootView.findViewById(R.id.BTNPhone);
        BTNMap = (Button) rootView.findViewById(R.id.BTNMap);
        BTNPic = (Button) rootView.findViewById(R.id.BTNPic);
        BTNAddPic = (Button) rootView.findViewById(R.id.BTNAddPic);
        BTNEdit = (Button) rootView.findViewById(R.id.BTNEdit);

        BTNResetMap = (Button) rootView.findViewById(R.id.BTNResetMap);

        BTNLastVisit = (Button) rootView.findViewById(R.id.BTNLastVisit);
        TXTComment = (EditText) rootView.findViewById(R.id.TXTComment);
        BTNVisits = (Button) rootView.findViewById(R.id.BTNVisits);
        BTNVisit = (Button) rootView.findViewById(R.id.BTNVisit);
        BTNNewVisit = (Button) rootView.findViewById(R.id.BTNNewVisit);
        COMNewVisit = (Spinner) rootView.findViewById(R.id.COMNewVisit);
        COMRep = (Spinner) rootView.findViewById(R.id.COMRep);
        LBLRep = (TextView) rootView.findViewById(R.id.LBLRep);

        LBLAccountNo = (TextView) rootView.findViewById(R.id.LBLAccountNo);
        LBLAccountNo2= (TextView) rootView.findViewById(R.id.LBLAccountNo2);

        // The client key and visit key are read from the "Main" store, where other screens and
        // this fragment's own handlers write them before switching views.
        myValue1 = AC.GetValue("Main", "ClientId");
        myValue2 = AC.GetValue("Main", "VisitId");
        // In this build the region and governorate captions are relabelled. Only the caption text
        // changes; the values shown come from the same tables.
        if (DB.ForSaudi){
            TextView LBLRegion2 = (TextView) rootView.findViewById(R.id.LBLRegion2);
            TextView LBLGovernorate2 = (TextView) rootView.findViewById(R.id.LBLGovernorate2);
            LBLRegion2.setText(getString(R.string.Neighborhood));
            LBLGovernorate2.setText(getString(R.string.Region));
        }
        String Sql="";
        // A 36-character key is matched against Id2 as a quoted string, and any other length
        // against Id as a bare number. The same rule recurs in every client and transaction query
        // in this class.
        if (myValue1.length()!=36)
            Sql="select count(id) from Client where Id="+myValue1;
        else
            Sql="select count(id) from Client where Id2='"+myValue1+"'";
        // The count must be exactly "1". Zero matches or duplicates fall through to the else
        // branch, which leaves the screen before any listener is attached.
        String count=DB.ExeWithValue(Sql);
        if (count.equals("1")) {
            if (myValue1.length()!=36)
                Sql="select * from Client where Id="+myValue1;
            else
                Sql="select * from Client where Id2='"+myValue1+"'";
            // Only the first element after splitting on DB.S2 is kept, which is the one client
            // record the count just confirmed.
            RecClient=DB.ExeQuery(Sql).split(DB.S2)[0];
            // The current representative is found by the Id value held by AC. Its permission
            // fields drive the enabling of most buttons below.
            RecRep=DB.ExeQuery("select * from Representative where Id="+AC.GetMValue("Id")).split(DB.S2)[0];
            // A representative with AddVisit "0" cannot start a visit. The same flag also blocks
            // phone orders and payments below.
            if (DB.GetF(RecRep, "AddVisit", AC.Lang).equals("0"))
                BTNVisit.setEnabled(false);
            else
                BTNVisit.setEnabled(true);

            // EditClient governs both editing and adding pictures. The AddPic check that follows
            // runs later, so it alone fixes BTNAddPic's final state.
            if (DB.GetF(RecRep, "EditClient", AC.Lang).equals("0")) {
                BTNAddPic.setEnabled(false);
                BTNEdit.setEnabled(false);
            } else {
                BTNAddPic.setEnabled(true);
                BTNEdit.setEnabled(true);
            }

            if (DB.GetF(RecRep, "AddPic", AC.Lang).equals("0"))
                BTNAddPic.setEnabled(false);
            else
                BTNAddPic.setEnabled(true);

            if (DB.GetF(RecRep, "ChangeMap", AC.Lang).equals("0"))
                BTNResetMap.setEnabled(false);
            else
                BTNResetMap.setEnabled(true);



            // Both visit-history buttons start disabled. They are turned on either by
            // SeeAllClientTran being "1" or by the current representative appearing in one of the
            // client's five representative slots.
            BTNVisits.setEnabled(false);
            BTNLastVisit.setEnabled(false);
            if (DB.GetF(RecRep, "SeeAllClientTran", AC.Lang).equals("1")){
                BTNVisits.setEnabled(true);
                BTNLastVisit.setEnabled(true);
            }

            // Phone ordering is allowed only when neither the representative nor the client has
            // StopOrder "1" and the representative has AddVisit other than "0".
            boolean PO=false;
            if (DB.GetF(RecRep, "StopOrder", AC.Lang).equals("1") || DB.GetF(RecClient, "StopOrder", AC.Lang).equals("1") || DB.GetF(RecRep, "AddVisit", AC.Lang).equals("0"))
                PO=false;
            else
                PO=true;
            // Phone payment follows the same pattern using StopPay. The dialog behind BTNPhone
            // repeats both tests to decide which of its buttons to add.
            boolean PP=false;
            if (DB.GetF(RecRep, "StopPay", AC.Lang).equals("1") || DB.GetF(RecClient, "StopPay", AC.Lang).equals("1") || DB.GetF(RecRep, "AddVisit", AC.Lang).equals("0"))
                PP=false;
            else
                PP=true;
            // BTNPhone is enabled when at least one of the two phone actions is allowed. With both
            // blocked there is nothing for its dialog to offer.
            if (PO || PP)
                BTNPhone.setEnabled(true);
            else
                BTNPhone.setEnabled(false);

             // Any match among the five slots grants history access, even without
             // SeeAllClientTran.
             if (DB.GetF(RecClient, "Representative1_Id", AC.Lang).equals(AC.GetMValue("Id")) ||
                     DB.GetF(RecClient, "Representative2_Id", AC.Lang).equals(AC.GetMValue("Id")) ||
                     DB.GetF(RecClient, "Representative3_Id", AC.Lang).equals(AC.GetMValue("Id")) ||
                     DB.GetF(RecClient, "Representative4_Id", AC.Lang).equals(AC.GetMValue("Id")) ||
                     DB.GetF(RecClient, "Representative5_Id", AC.Lang).equals(AC.GetMValue("Id"))){
                 BTNVisits.setEnabled(true);
                 BTNLastVisit.setEnabled(true);
             }
            // Each display name is looked up by the foreign id in the client record. The column is
            // Name for Lang 1 and NameLNG2 otherwise.
            String Type=DB.ExeWithValue("select "+(AC.Lang==1?"Name":"NameLNG2")+" from ClientType where Id="+DB.GetF(RecClient,"ClientType_Id",AC.Lang));
            String Price=DB.ExeWithValue("select "+(AC.Lang==1?"Name":"NameLNG2")+" from PriceList where Id="+DB.GetF(RecClient,"PriceList_Id",AC.Lang));

            // The client stores only Region_Id. City is reached through Region and Governorate
            // through City, so a region with no city leaves the later lookups with an empty id.
            String CityId=DB.ExeWithValue("select City_Id from Region where Id="+DB.GetF(RecClient,"Region_Id",AC.Lang));
            String GovernorateId=DB.ExeWithValue("select Governorate_Id from City where Id="+CityId);

            String Region=DB.ExeWithValue("select "+(AC.Lang==1?"Name":"NameLNG2")+" from Region where Id="+DB.GetF(RecClient,"Region_Id",AC.Lang));
            String Governorate=DB.ExeWithValue("select "+(AC.Lang==1?"Name":"NameLNG2")+" from Governorate where Id="+GovernorateId);
            String City=DB.ExeWithValue("select "+(AC.Lang==1?"Name":"NameLNG2")+" from City where Id="+CityId);
            String Class=DB.ExeWithValue("select "+(AC.Lang==1?"Name":"NameLNG2")+" from ClientClass where Id="+DB.GetF(RecClient,"ClientClass_Id",AC.Lang));
            // A slot holding "0" is empty and skipped. Each filled slot adds one name followed by
            // a newline.
            String RepName="";
            if (!DB.GetF(RecClient,"Representative1_Id",AC.Lang).equals("0"))
                RepName+=DB.ExeWithValue("select "+(AC.Lang==1?"Name":"NameLNG2")+" from Representative where Id="+DB.GetF(RecClient,"Representative1_Id",AC.Lang))+"\n";
            if (!DB.GetF(RecClient,"Representative2_Id",AC.Lang).equals("0"))
                RepName+=DB.ExeWithValue("select "+(AC.Lang==1?"Name":"NameLNG2")+" from Representative where Id="+DB.GetF(RecClient,"Representative2_Id",AC.Lang))+"\n";
            if (!DB.GetF(RecClient,"Representative3_Id",AC.Lang).equals("0"))
                RepName+=DB.ExeWithValue("select "+(AC.Lang==1?"Name":"NameLNG2")+" from Representative where Id="+DB.GetF(RecClient,"Representative3_Id",AC.Lang))+"\n";
            if (!DB.GetF(RecClient,"Representative4_Id",AC.Lang).equals("0"))
                RepName+=DB.ExeWithValue("select "+(AC.Lang==1?"Name":"NameLNG2")+" from Representative where Id="+DB.GetF(RecClient,"Representative4_Id",AC.Lang))+"\n";
            if (!DB.GetF(RecClient,"Representative5_Id",AC.Lang).equals("0"))
                RepName+=DB.ExeWithValue("select "+(AC.Lang==1?"Name":"NameLNG2")+" from Representative where Id="+DB.GetF(RecClient,"Representative5_Id",AC.Lang))+"\n";

            // The trailing newline is dropped, e.g. "Ali\nSam\n" becomes "Ali\nSam". An empty
            // result stays empty, which avoids a substring on a zero-length string.
            if (!RepName.equals(""))
                RepName=RepName.substring(0,RepName.length()-1);

            Id1=DB.GetF(RecClient, "Id", AC.Lang);
            Id2=DB.GetF(RecClient, "Id2", AC.Lang);
            Id3=DB.GetF(RecClient, "Id3", AC.Lang);
            // Records with no numeric Id ("0") are keyed by Id2 from here on, so the handlers use
            // whichever key the record really has.
            if (Id1.equals("0"))
                myValue1=Id2;
            else
                myValue1=Id1;

            LBLId = (TextView) rootView.findViewById(R.id.LBLId);
            // A 36-character key has no numeric Id to show, so "***" is displayed in its place.
            if (myValue1.length()!=36)
                LBLId.setText(DB.GetF(RecClient, "Id", AC.Lang));
            else
                LBLId.setText("***");
            // The account-number label and its caption appear only when DB.ClientAccountNo is set;
            // otherwise both are collapsed.
            if (DB.ClientAccountNo==true)
                LBLAccountNo.setText(DB.GetF(RecClient, "AccountNo", AC.Lang));
            else
            {
                LBLAccountNo.setVisibility(View.GONE);
                LBLAccountNo2.setVisibility(View.GONE);
            }


            LBLDoctorName = (TextView) rootView.findViewById(R.id.LBLDoctorName);
            LBLPharmacy = (TextView) rootView.findViewById(R.id.LBLPharmacy);
            LBLTitle = (TextView) rootView.findViewById(R.id.LBLTitle);
            LBLPosition = (TextView) rootView.findViewById(R.id.LBLPosition);
            LBLDoctorName2 = (TextView) rootView.findViewById(R.id.LBLDoctorName2);
            LBLPharmacy2 = (TextView) rootView.findViewById(R.id.LBLPharmacy2);
            LBLTitle2 = (TextView) rootView.findViewById(R.id.LBLTitle2);
            LBLPosition2 = (TextView) rootView.findViewById(R.id.LBLPosition2);
            // The doctor, pharmacy, title and position rows appear only when DB.IsMedicalVer is
            // set; otherwise both values and captions are hidden.
            if (DB.IsMedicalVer) {
                String Title=DB.ExeWithValue("select "+(AC.Lang==1?"Name":"NameLNG2")+" from Title where Id="+DB.GetF(RecClient,"Title_Id",AC.Lang));
                String Position=DB.ExeWithValue("select "+(AC.Lang==1?"Name":"NameLNG2")+" from Position where Id="+DB.GetF(RecClient,"Position_Id",AC.Lang));
                LBLDoctorName.setText(DB.GetF(RecClient, "DoctorName", AC.Lang));
                LBLPharmacy.setText(DB.GetF(RecClient, "Pharmacy", AC.Lang));
                LBLTitle.setText(Title);
                LBLPosition.setText(Position);
            } else {
                LBLDoctorName.setVisibility(View.GONE);
                LBLPharmacy.setVisibility(View.GONE);
                LBLTitle.setVisibility(View.GONE);
                LBLPosition.setVisibility(View.GONE);
                LBLDoctorName2.setVisibility(View.GONE);
                LBLPharmacy2.setVisibility(View.GONE);
                LBLTitle2.setVisibility(View.GONE);
                LBLPosition2.setVisibility(View.GONE);
            }

            LBLName = (TextView) rootView.findViewById(R.id.LBLName);
            // The leading newline adds a blank line above the client name.
            LBLName.setText("\n"+DB.GetF(RecClient, "Name", AC.Lang));
            LBLType = (TextView) rootView.findViewById(R.id.LBLType);
            LBLType.setText(Type);
            LBLAddress = (TextView) rootView.findViewById(R.id.LBLAddress);
            // DB.LF is turned back into real line breaks. This is the reverse of what BTNNewVisit
            // does when it sends the comment text.
            LBLAddress.setText(DB.GetF(RecClient, "Address", AC.Lang).replaceAll(DB.LF,"\n"));
            LBLPrice = (TextView) rootView.findViewById(R.id.LBLPrice);
            LBLPrice.setText(Price);
            LBLBalance = (TextView) rootView.findViewById(R.id.LBLBalance);
            LBLBalance.setText(DB.RM4(DB.GetBalance(DB.GetF(RecClient, "Id", AC.Lang),DB.GetF(RecClient, "Id2", AC.Lang))));
            // The balance is computed a second time for the colour test. A value above zero is
            // shown in red.
            if (DB.RM3(DB.GetBalance(DB.GetF(RecClient, "Id", AC.Lang),DB.GetF(RecClient, "Id2", AC.Lang)))>0)
                LBLBalance.setTextColor(Color.RED);

            LBLCreditLimit = (TextView) rootView.findViewById(R.id.LBLCreditLimit);
            LBLCreditLimit.setText(DB.GetF(RecClient, "CreditLimit", AC.Lang));
            LBLCreditTerm = (TextView) rootView.findViewById(R.id.LBLCreditTerm);
            LBLCreditTerm.setText(DB.GetF(RecClient, "CreditTerm", AC.Lang));

            LBLPhone = (TextView) rootView.findViewById(R.id.LBLPhone);
            LBLPhone.setText(DB.GetF(RecClient, "Phone", AC.Lang));
            LBLMobile = (TextView) rootView.findViewById(R.id.LBLMobile);
            LBLMobile.setText(DB.GetF(RecClient, "Mobile", AC.Lang));
            LBLManager = (TextView) rootView.findViewById(R.id.LBLManager);
            LBLManager.setText(DB.GetF(RecClient, "Manager", AC.Lang));
            LBLEmail = (TextView) rootView.findViewById(R.id.LBLEmail);
            LBLEmail.setText(DB.GetF(RecClient, "Email", AC.Lang));
            LBLComment = (TextView) rootView.findViewById(R.id.LBLComment);
            LBLComment.setText(DB.GetF(RecClient, "Comment", AC.Lang).replaceAll(DB.LF,"\n"));

          // With no stored picture reference there is nothing to open, so BTNPic is disabled.
          if (DB.GetF(RecClient, "Pic", AC.Lang).equals(""))
                BTNPic.setEnabled(false);
            else
                BTNPic.setEnabled(true);

            LBLRegionName  = (TextView) rootView.findViewById(R.id.LBLRegionName);
            LBLTaxNumber  = (TextView) rootView.findViewById(R.id.LBLTaxNumber);
            LBLTaxNumber2 = (TextView) rootView.findViewById(R.id.LBLTaxNumber2);
            LBLRegionName.setText(Region);
            LBLTaxNumber.setText(DB.GetF(RecClient, "TaxNumber", AC.Lang));
            LBLCityName = (TextView) rootView.findViewById(R.id.LBLCityName);
            LBLCityName.setText(City);
            LBLGovernorateName = (TextView) rootView.findViewById(R.id.LBLGovernorateName);
            LBLGovernorateName.setText(Governorate);
            LBLRepName = (TextView) rootView.findViewById(R.id.LBLRepName);
            LBLRepName.setText(RepName);
            LBLClass = (TextView) rootView.findViewById(R.id.LBLClass);
            LBLClass.setText(Class);
            Longitude = DB.GetF(RecClient, "Longitude", AC.Lang);
            Latitude = DB.GetF(RecClient, "Latitude", AC.Lang);
            // If either coordinate is "0" the map button offers to save a location. The BTNMap and
            // BTNResetMap handlers compare this text to decide what to do.
            if (Longitude.equals("0") || Latitude.equals("0"))
                BTNMap.setText(getString(R.string.Save0000Location));

            // The appointment list holds "---" at position 0, today at position 1 and the next 60
            // days at positions 2 to 61, 62 entries in all. BTNNewVisit converts a position back
            // into a date.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
            Date MyDate=new Date();
            List<String> list = new ArrayList<String>();
            list.add("---");
            list.add(DB.FormatDate8(DB.CleanNo(sdf.format(MyDate.getTime()))));

            for (int i=0;i<60;i++) {
                // java.util.Date normalises an out-of-range day, so adding one to 31 January
                // yields 1 February and the list crosses month ends without extra code.
                MyDate.setDate(MyDate.getDate() + 1);
                list.add(DB.FormatDate8(DB.CleanNo(sdf.format(MyDate.getTime()))));
            }

            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(AC, android.R.layout.simple_spinner_item, list);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            COMNewVisit.setAdapter(dataAdapter);
            // Position 0 is the "---" placeholder. BTNNewVisit refuses to save while it is
            // selected.
            COMNewVisit.setSelection(0);
            LBLDueBalance = (TextView) rootView.findViewById(R.id.LBLDueBalance);
            LBLDueBalance2= (TextView) rootView.findViewById(R.id.LBLDueBalance2);
            LBLTransactionTotal= (TextView) rootView.findViewById(R.id.LBLTransactionTotal);
            LBLTransactionTotal2= (TextView) rootView.findViewById(R.id.LBLTransactionTotal2);
            // Due balance and transaction total are shown only when DB.ForBC is set. The total is
            // hidden again when the representative's SeeClientTranTotal is "0".
            if (DB.ForBC){
                LBLDueBalance.setText(DB.RM4(DB.GetF(RecClient, "DueBalance", AC.Lang)));
                LBLTransactionTotal.setText(DB.RM4(DB.GetF(RecClient, "TransactionTotal", AC.Lang)));
                if (DB.GetF(RecRep, "SeeClientTranTotal", AC.Lang).equals("0")){
                    LBLTransactionTotal.setVisibility(View.GONE);
                    LBLTransactionTotal2.setVisibility(View.GONE);
                }
            } else {
                LBLDueBalance.setVisibility(View.GONE);
                LBLDueBalance2.setVisibility(View.GONE);
                LBLTransactionTotal.setVisibility(View.GONE);
                LBLTransactionTotal2.setVisibility(View.GONE);
            }
            // The date list is done, so the variable is reused for the representative names that
            // feed COMRep.
            list = new ArrayList<String>();
            // RecReps covers active, non-agent representatives other than Id 0. It serves both the
            // current-representative lookup and the supervised-representative loop further down.
            String[] RecReps= DB.ExeQuery("select * from Representative where IsAgent=0 and Id<>0 and Active=1").split(DB.S2);
            for (int i=0;i<RecReps.length;i++){
                // Only the current representative is added first, then the loop stops. Position 0
                // of COMRep is therefore the user, when the user is in this set.
                if (DB.GetF(RecReps[i],"Id",AC.Lang).equals(AC.GetMValue("Id"))){
                    list.add(DB.GetF(RecReps[i],"Name",AC.Lang));
                    Rep.add(DB.GetF(RecReps[i],"Id",AC.Lang));
                    break;
                }
            }
            dataAdapter = new ArrayAdapter<String>(AC, android.R.layout.simple_spinner_item, list);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            COMRep.setAdapter(dataAdapter);
            COMRep.setSelection(0);

            String RepId=AC.GetMValue("Id");
            // Counts active supervisor-agent rows whose Representative_Id is the current user.
            // Zero hides the representative picker entirely.
            count=DB.ExeWithValue("select count(Id) from Representative where Active=1 and IsSupervisor=1 and IsAgent=1 and Representative_Id="+RepId);
            if (count.equals("0")){
                LBLRep.setVisibility(View.GONE);
                COMRep.setVisibility(View.GONE);
            } else {
                String[] RecTrans=DB.ExeQuery("select * from Representative where Active=1 and IsSupervisor=1 and IsAgent=1 and Representative_Id="+RepId).split(DB.S2);
                // Only the first such agent row is used, and its Id serves as Agent_Id in
                // SupervisorRepresentative.
                String count1=DB.ExeWithValue("SELECT count(Representative_Id) FROM SupervisorRepresentative where Agent_Id="+DB.GetF(RecTrans[0],"Id",AC.Lang));
                if (count1.equals("0")) {
                } else {
                    for (int i = 0; i < RecReps.length; i++) {
                        count1 = DB.ExeWithValue("SELECT count(Representative_Id) FROM SupervisorRepresentative where Representative_Id=" + DB.GetF(RecReps[i], "Id", AC.Lang) + " and Agent_Id=" + DB.GetF(RecTrans[0], "Id", AC.Lang));
                        // A representative is added when exactly one link row ties them to that
                        // agent and their id is not already in Rep, so the current user is never
                        // listed twice.
                        if (count1.equals("1") && !Rep.contains(DB.GetF(RecReps[i], "Id", AC.Lang))) {
                            list.add(DB.GetF(RecReps[i], "Name", AC.Lang));
                            Rep.add(DB.GetF(RecReps[i], "Id", AC.Lang));
                        }
                    }
                    // The adapter is rebuilt because the list grew after the first adapter was
                    // attached; selection resets to the first entry.
                    dataAdapter = new ArrayAdapter<String>(AC, android.R.layout.simple_spinner_item, list);
                    dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    COMRep.setAdapter(dataAdapter);
                    COMRep.setSelection(0);
                }
            }
        } else {
            // With no single matching client the fragment asks the activity to go back and returns
            // before any click listener is attached.
            AC.onBackPressed();
            return rootView;
        }

        // Tapping the phone label starts ACTION_CALL with a tel: URI built from the displayed
        // text; an empty label does nothing.
        LBLPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //----------------------------------------------------- Phone
                if (!LBLPhone.getText().equals("")){
                    Intent callIntent = new Intent(Intent.ACTION_CALL);
                    callIntent.setData(Uri.parse("tel:"+LBLPhone.getText()));
                    startActivity(callIntent);
                }
            }

        });

        BTNNewVisit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Every action that writes data is gated on AC.CheckServerDate; when it returns
                // false the tap is silently ignored.
                if (AC.CheckServerDate()) {
                    if (COMNewVisit.getSelectedItemPosition() == 0)
                    AC.Msgbox(getString(R.string.Please_Specify_The_Appointment_Date),"");
                    else {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                    Date MyDate=new Date();
                    // The date is today plus position minus one. Position 1 gives today and
                    // position 5 gives today plus four days, matching how the spinner list was
                    // built.
                    MyDate.setDate(MyDate.getDate()+COMNewVisit.getSelectedItemPosition()-1);
                    String ND=DB.CleanNo(sdf.format(MyDate.getTime()));
                    String Rec = "";
                    String Sql="";
                    // The client record is reread here so the Id and Id2 sent are current. These
                    // locals shadow the fields of the same names.
                    if (myValue1.length()!=36)
                        Sql="select * from Client where Id="+myValue1;
                    else
                        Sql="select * from Client where Id2='"+myValue1+"'";
                    String RecClient=DB.ExeQuery(Sql).split(DB.S2)[0];
                    String Id1 = DB.GetF(RecClient, "Id", AC.Lang);
                    String Id2 = DB.GetF(RecClient, "Id2", AC.Lang);
                    // The record is a NewVisit2 tag followed by Id, Id2, Id3, the yyyyMMdd date,
                    // the representative id at the same position as the COMRep selection, and the
                    // cleaned comment with newlines replaced by DB.LF, all joined by DB.S2.
                    Rec = "NewVisit2" + DB.S2 + Id1 + DB.S2 + Id2 + DB.S2 + Id3 + DB.S2 + ND + DB.S2 +Rep.get(COMRep.getSelectedItemPosition())+ DB.S2 + DB.CleanData(TXTComment.getText().toString()).replaceAll("\n",DB.LF)+ DB.S2 + "###@@@###";// Rep is the selected client rep
                       int WriteRes = AC.WriteData(Rec, false, "", "", "");
                        // A nonzero result is treated as the number under which the record was
                        // written. That number is inserted into MyPost and stored as the MyPost
                        // value.
                        if (WriteRes != 0) {
                            Sql="";
                            // The statements passed to DB.ExeMulti are each terminated by DB.S1. A
                            // false return shows the retry message, and MyPost is not written to
                            // the value store.
                            if (!DB.ExeMulti(Sql + "insert into MyPost values(" + WriteRes + ")" + DB.S1))
                                AC.Msgbox(getString(R.string.An_Error_Occurred00000_Please_Try_Again), "");
                            else {
                                AC.WriteMValue("MyPost", String.valueOf(WriteRes));
                                AC.Msgbox(getString(R.string.Appointment_Saved_Successfully),"");
                            }
                        }// else fail to write file.
                    }
                }// if check date=true
            }
        });

        //----------------------------------------------------- AddPic
        BTNAddPic.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (AC.CheckServerDate()) {
                    // The key, a zero VisitId and PicType 2 are set before switching, so the
                    // picture screen attaches to this client rather than to a visit.
                    AC.WriteValue("Main", "ClientId", myValue1);
                    AC.WriteValue("Main", "VisitId", "0");
                    AC.PicType = 2; // client
                    AC.displayView(36, "");
                }
            }
        });
     //  ----------------------------------------------------- Mobile
        LBLMobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same as the phone label, but dialling the mobile number.
                if (!LBLMobile.getText().equals("")){
                    Intent callIntent = new Intent(Intent.ACTION_CALL);
                    callIntent.setData(Uri.parse("tel:"+LBLMobile.getText()));
                    startActivity(callIntent);
                }
            }

        });

        //----------------------------------------------------- Email
        LBLEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!LBLEmail.getText().equals("")){
                    // The mailto URI built with Uri.fromParts carries only the address. A chooser
                    // always appears so the user can pick a mail app.
                    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", LBLEmail.getText().toString(), null));
                    startActivity(Intent.createChooser(intent, getString(R.string.Please_Choose_The_Prefered_App_To_Send_Email)));
                }
            }

        });

        //----------------------------------------------------------------------- Get Map

        BTNMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button text acts as state. "Map" means coordinates are stored and the map
                // opens; any other text starts a GPS capture.
                if (BTNMap.getText().equals(getString(R.string.Map))){
                    Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
                    // The geo URI centres and marks the stored point at zoom 16, e.g. Latitude
                    // 24.7 and Longitude 46.6 give "geo:24.7,46.6?z=16&q=24.7,46.6".
                    intent.setData(Uri.parse("geo:" +Latitude+","+ Longitude+"?z=16&q=" +Latitude+","+ Longitude));
                    startActivity(intent);

                } else
                if (AC.CheckServerDate()) {
                    // Get the location manager
                    locationManager = (LocationManager)AC.getSystemService(Context.LOCATION_SERVICE);
                    boolean enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                    // Only the GPS provider is used. When it is switched off the user is told and
                    // nothing is requested.
                    if (!enabled)
                        AC.Msgbox(getString(R.string.The_System_Couldn00t_Get_The_Location0000Please_Turn_On_The_GPS),"");
                    else {
                        // Zero time and zero distance ask for fixes as fast as the provider gives
                        // them. The listener unregisters on its first fix, so only one location is
                        // saved.
                        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, MINIMUM_TIME_BETWEEN_UPDATES, MINIMUM_DISTANCE_CHANGE_FOR_UPDATES, MyListener );
                        StatDLGData= new ProgressDialog(AC);
                        StatDLGData.setMessage(getString(R.string.Please_Wait_Until_Getting_Your_Location));
                        // The dialog cannot be dismissed by tapping outside it. The only way out
                        // besides a fix is the Cancel button.
                        StatDLGData.setCancelable(false);
                        StatDLGData.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.Cancel), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Cancelling stops the pending request so a late fix cannot save a
                                // location after the user gave up.
                                locationManager.removeUpdates(MyListener);
                                dialog.dismiss();
                            }
                        });
                        StatDLGData.show(); }

                }
            }
        });

        //----------------------------------------------------------------------- BTNVisits

        BTNVisits.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The history screen is opened with this client's key and VisitId "0". It is not
                // gated on the server date because it only reads data.
                AC.WriteValue("Main", "ClientId", myValue1);
                AC.WriteValue("Main", "VisitId", "0");
                AC.displayView(23, "");
            }
        });



        //----------------------------------------------------------------------- Add New Visit
        BTNVisit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AC.CheckServerDate()) {
                    // The three calls to EnterVisit differ only in the two flags: (false,false)
                    // for a normal visit, (true,false) for a phone order, and (false,true) for a
                    // phone payment.
                    AC.EnterVisit(myValue1,false,false);
                }
            }
        });

        //----------------------------------------------------------------------- Phone Order
        BTNPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog alertDialog = new AlertDialog.Builder(AC).create();
                alertDialog.setTitle(DB.AppTitle);
                alertDialog.setMessage(getString(R.string.Phone_Order)+"\n"+ getString(R.string.Phone_Pay));
                // The permission tests rerun at click time on RecRep and RecClient. An empty
                // branch leaves that button off the dialog. With both blocked, BTNPhone was
                // disabled at creation unless reenabled elsewhere.
                if (DB.GetF(RecRep, "StopOrder", AC.Lang).equals("1") || DB.GetF(RecClient, "StopOrder", AC.Lang).equals("1") || DB.GetF(RecRep, "AddVisit", AC.Lang).equals("0")){
                } else
                {
                    alertDialog.setButton2(getString(R.string.Phone_Order), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (AC.CheckServerDate()) {
                                AC.EnterVisit(myValue1, true,false);
                            }
                        }
                    });
                }
                if (DB.GetF(RecRep, "StopPay", AC.Lang).equals("1") || DB.GetF(RecClient, "StopPay", AC.Lang).equals("1") || DB.GetF(RecRep, "AddVisit", AC.Lang).equals("0")){
                } else {
                    alertDialog.setButton3(getString(R.string.Phone_Pay), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (AC.CheckServerDate()) {
                                AC.EnterVisit(myValue1, false,true);
                            }
                        }
                    });
                }
                // Each dialog button rechecks the server date before calling EnterVisit, because
                // time can pass between opening and choosing.
                alertDialog.show();
            }
        });

       

        //----------------------------------------------------------------------- View Last Visit
        BTNLastVisit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String Sql="";
                if (myValue1.length()!=36)
                    Sql="select count(Id) from ClientTransaction where Client_Id="+myValue1;
                else
                    Sql="select count(Id) from ClientTransaction where Client_Id2='"+myValue1+"'";
                String count=DB.ExeWithValue(Sql);
                // With no transaction rows for this client the user is told so and no screen
                // switch happens.
                if (count.equals("0")) {
                    AC.Msgbox(getString(R.string.There_Is_No_Visits_For_This_Client),"");
                } else {
                    // Sorting by TheDate1 descending makes the first row the most recent
                    // transaction, and only that row is used.
                    if (myValue1.length()!=36)
                        Sql="select Id,Id2 from ClientTransaction where Client_Id="+myValue1+" order by TheDate1 desc";
                    else
                        Sql="select Id,Id2 from ClientTransaction where Client_Id2='"+myValue1+"' order by TheDate1 desc";
                    String RecTran=DB.ExeQuery(Sql).split(DB.S2)[0];

                    String VId=DB.GetF(RecTran,"Id",AC.Lang);
                    // A transaction with numeric Id "0" is identified by its Id2 instead, the same
                    // fallback used for clients and devices.
                    if (DB.GetF(RecTran, "Id", AC.Lang).equals("0")) VId = DB.GetF(RecTran, "Id2", AC.Lang);
                    AC.WriteValue("Main", "ClientId", myValue1);
                    AC.WriteValue("Main", "VisitId", VId);
                    AC.displayView(25, "");
                }

            }
        });

        //----------------------------------------------------- BTNResetMap
        BTNResetMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AC.CheckServerDate()) {
                    // Reset is offered only when a location is stored, i.e. the map button reads
                    // "Map"; otherwise the tap does nothing.
                    if (BTNMap.getText().toString().equals(getString(R.string.Map))){
                        AlertDialog alertDialog = new AlertDialog.Builder(AC).create();
                        alertDialog.setTitle(DB.AppTitle);
                        alertDialog.setMessage(getString(R.string.Do_You_Want_To_Redefine_This_Client00s_Location000000));
                        alertDialog.setButton2(getString(R.string.Yes), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                  String Sql="";
                                  if (myValue1.length()!=36)
                                      Sql="select * from Client where Id="+myValue1;
                                  else
                                      Sql="select * from Client where Id2='"+myValue1+"'";
                                  // The client is reread for its Id and Id2 so the ResetMap record
                                  // carries current keys.
                                  String RecClient=DB.ExeQuery(Sql).split(DB.S2)[0];

                                  String Id1=DB.GetF(RecClient,"Id",AC.Lang);
                                  String Id2=DB.GetF(RecClient,"Id2",AC.Lang);
                                  // The ResetMap record holds just the tag, Id, Id2 and Id3,
                                  // joined by DB.S2.
                                  String Rec="ResetMap" + DB.S2 + Id1 + DB.S2 + Id2 + DB.S2 + Id3+ DB.S2 + "###@@@###";
                                  int WriteRes = AC.WriteData(Rec, false, "", "", "");
                                  if (WriteRes != 0) {
                                      // After a successful write the stored coordinates are
                                      // zeroed, and the MyPost insert runs in the same DB.ExeMulti
                                      // call.
                                      if (myValue1.length()!=36)
                                          Sql="update client set Longitude=0 , Latitude=0 where Id="+myValue1+DB.S1;
                                      else
                                          Sql="update client set Longitude=0 , Latitude=0 where Id2='"+myValue1+"'"+DB.S1;
                                      if (!DB.ExeMulti(Sql + "insert into MyPost values(" + WriteRes + ")" + DB.S1))
                                          AC.Msgbox(getString(R.string.An_Error_Occurred00000_Please_Try_Again), "");
                                      else {
                                          AC.WriteMValue("MyPost", String.valueOf(WriteRes));
                                          // The fields and the button text are reset together, so
                                          // the next BTNMap tap captures a new location instead of
                                          // opening the map.
                                          Longitude = "0";
                                          Latitude = "0";
                                          BTNMap.setText(getString(R.string.Save0000Location));
                                      }
                                  }


                            }
                        });
                        alertDialog.setButton(getString(R.string.No), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        alertDialog.show();
                    }
                }
            }
        });

        BTNEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AC.CheckServerDate()) {
                    AC.WriteValue("Main", "ClientId", myValue1);
                    AC.WriteValue("Main", "VisitId", "0");
                    AC.displayView(34, "");
                }
            }
        });

        //----------------------------------------------------- BTNPic
        BTNPic.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // A one-character company value is left-padded with "0", e.g. "7" becomes "07",
                // while "12" is used as is.
                String Company=AC.GetMValue("Company");
                if (Company.length()==1) Company="0"+Company;
                Intent i = new Intent(android.content.Intent.ACTION_VIEW);
                // The picture page URL is DB.Path plus the page name, with an Id made of the
                // padded company, Id2 and Id3 concatenated without separators.
                i.setData(Uri.parse(DB.Path+"MobileShowClientPic.aspx?Id="+Company+Id2+Id3));
                startActivity(i);
            }
        });

        //----------------------------------------------------- Add device
        BTNAddDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AC.CheckServerDate()) {
                    AC.WriteValue("Main", "ClientId", myValue1);
                    AC.WriteValue("Main", "VisitId", "0");
                    // The client key is written before switching so the new-device screen knows
                    // its owner; VisitId is reset to "0".
                    AC.displayView(65, "");  // Add New Device

                }
            }
        });
        //----------------------------------------------------- Scan
        BTNScan.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (AC.CheckServerDate()) {
                    // The scanner app is addressed by its package. When it is missing, the user is
                    // offered its store page instead.
                    if (AC.isAppInstalled("com.google.zxing.client.android")) {
                        Intent intent = new Intent("com.google.zxing.client.android.SCAN");
                        intent.setPackage("com.google.zxing.client.android");
                        intent.putExtra("com.google.zxing.client.android.SCAN.SCAN_MODE", "QR_CODE_MODE");
                        // Request code 77 is what onActivityResult checks before treating the
                        // result as a scanned serial.
                        startActivityForResult(intent, 77);
                    } else {
                        AlertDialog alertDialog = new AlertDialog.Builder(AC.TheContext).create();
                        alertDialog.setTitle(DB.AppTitle);
                        alertDialog.setMessage(getString(R.string.You_Have_To_Install_An_App_From_The_Store0000Install_Now000000));
                        alertDialog.setButton2(getString(R.string.Yes), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse("market://details?id=com.google.zxing.client.android"));
                                startActivity(intent);
                            }
                        });
                        alertDialog.setButton(getString(R.string.No), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        alertDialog.show();
                    }
                }
            }
        });
        // A non-blank client comment is shown as a message each time the screen opens, before the
        // optional sections below.
        if (!LBLComment.getText().toString().trim().equals(""))
            AC.Msgbox(getString(R.string.Client_Notes0000)+LBLComment.getText().toString().trim(),"");

        //----------------------------------------------------- Small

        if (DB.IsSmall) {
            // The views are looked up again, and those not yet bound are bound for the first time,
            // so this block works whether or not the client branch set them.
            LBLCreditTerm2 = (TextView) rootView.findViewById(R.id.LBLCreditTerm2);
            LBLCreditLimit2 = (TextView) rootView.findViewById(R.id.LBLCreditLimit2);
            LBLBalance2 = (TextView) rootView.findViewById(R.id.LBLBalance2);
            LBLPrice2 = (TextView) rootView.findViewById(R.id.LBLPrice2);
            LBLCreditTerm = (TextView) rootView.findViewById(R.id.LBLCreditTerm);
            LBLCreditLimit = (TextView) rootView.findViewById(R.id.LBLCreditLimit);
            LBLBalance = (TextView) rootView.findViewById(R.id.LBLBalance);
            LBLPrice = (TextView) rootView.findViewById(R.id.LBLPrice);
            // Phone ordering, price, balance, credit and tax rows are all hidden when DB.IsSmall
            // is set, whatever the permission checks above decided.
            BTNPhone.setVisibility(View.GONE);
            LBLCreditTerm2.setVisibility(View.GONE);
            LBLCreditLimit2.setVisibility(View.GONE);
            LBLBalance2.setVisibility(View.GONE);
            LBLPrice2.setVisibility(View.GONE);
            LBLCreditTerm.setVisibility(View.GONE);
            LBLCreditLimit.setVisibility(View.GONE);
            LBLBalance.setVisibility(View.GONE);
            LBLPrice.setVisibility(View.GONE);
            LBLTaxNumber.setVisibility(View.GONE);
            LBLTaxNumber2.setVisibility(View.GONE);
        }



        //----------------------------------------------------- Find And Return Client Devices
        if (DB.ClientDevice) {
            // Four lists filled in the same order, one entry per device. ItemId holds the serial
            // but only Desc and Name are drawn in the table.
            List<String> ItemId = new ArrayList<String>();
            List<String> Name = new ArrayList<String>();
            List<String> Desc = new ArrayList<String>();
            List<String> Comm  = new ArrayList<String>();

            // AddDevice "0" disables the add-device button; this only happens when DB.ClientDevice
            // is set.
            if (DB.GetF(RecRep, "AddDevice", AC.Lang).equals("0"))
                BTNAddDevice.setEnabled(false); else BTNAddDevice.setEnabled(true);



            // Devices link to the client by Client_Id, or by Client_Id2 when the client has no
            // numeric Id.
            Sql="select count(Id) from ClientDevice where Client_Id="+Id1;
            if (Id1.equals("0")) Sql="select count(Id) from ClientDevice where Client_Id2='"+Id2+"'";
            count=DB.ExeWithValue(Sql);
            if (!count.equals("0")) {
                Sql="select * from ClientDevice where Client_Id="+Id1;
                if (Id1.equals("0")) Sql="select * from ClientDevice where Client_Id2='"+Id2+"'";
                String[] RecExpectedDialyVisits= DB.ExeQuery(Sql).split(DB.S2);
                // The clone only sizes DeviceId to the record count. Each entry is then
                // overwritten with the device key.
                DeviceId = RecExpectedDialyVisits.clone();
                for (int i=0;i<RecExpectedDialyVisits.length;i++){
                    DeviceId[i]=DB.GetF(RecExpectedDialyVisits[i],"Id",AC.Lang);
                    // The device key falls back to Id2 when Id is "0", matching what the details
                    // screen receives.
                    if (DeviceId[i].equals("0")) DeviceId[i]=DB.GetF(RecExpectedDialyVisits[i],"Id2",AC.Lang);

                    String Type=DB.ExeWithValue("select "+(AC.Lang==1?"Name":"NameLNG2")+" from Device where Id="+DB.GetF(RecExpectedDialyVisits[i],"Device_Id",AC.Lang));
                    ItemId.add(DB.GetF(RecExpectedDialyVisits[i],"SN",AC.Lang));
                    Name.add(Type);
                    Desc.add(DB.GetF(RecExpectedDialyVisits[i],"Location",AC.Lang));
                    Comm.add(DB.GetF(RecExpectedDialyVisits[i],"Comment",AC.Lang));

                }
            }

            int childCount = TBLDevice.getChildCount();
            // The first two table children are kept and everything after them is removed, e.g.
            // five children lose the three at indices 2 to 4.
            if (childCount>1) TBLDevice.removeViews(2,childCount-2);

            // Weight 1 on each cell shares the row width equally between the two cells.
            TableRow.LayoutParams params=new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,TableRow.LayoutParams.WRAP_CONTENT,1);
            for (int i=0;i<ItemId.size();i++){
                // A final copy of the loop index is needed so each row's click handler captures
                // its own position.
                final int iii=i;
                TableRow TRW=new TableRow(AC);
                TRW.setGravity(Gravity.CENTER_HORIZONTAL);
                TRW.setLayoutParams(params);
                TextView TV = new TextView(AC);
                TV.setBackgroundResource(R.drawable.back);
                TV.setPadding(10, 10, 10, 10);
                TV.setGravity(Gravity.CENTER);
                // The first cell shows the device location and the second the device type name
                // looked up from Device.
                TV.setText(Desc.get(iii));
                TV.setLayoutParams(params);
                TRW.addView(TV);

                TextView TV1 = new TextView(AC);
                TV1.setBackgroundResource(R.drawable.back);
                TV1.setPadding(10, 10, 10, 10);
                TV1.setGravity(Gravity.CENTER);
                TV1.setText(Name.get(iii));
                TV1.setLayoutParams(params);
                TRW.addView(TV1);

                TBLDevice.addView(TRW);
                // --------------------------------------------Row-Click Device Details
                TRW.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AC.WriteValue("Main", "ClientId", myValue1);
                        // The device key is passed through the VisitId value, which the device
                        // details screen reads.
                        AC.WriteValue("Main", "VisitId", DeviceId[iii]);
                        AC.displayView(64, "");  // ClientDevice Details
                    }
                });


            }


        } else
        {
            // When DB.ClientDevice is off, the whole device section is hidden and no device query
            // runs.
            LAYDevice.setVisibility(View.GONE);
            TBLDevice.setVisibility(View.GONE);
        }

        AC.setTitle(getString(R.string.Client_Details));
        return rootView;


    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // AC.ChangeLang is called for every activity result, before the request code is checked.
        AC.ChangeLang();
        if (requestCode == 77) {
            if (resultCode == Activity.RESULT_OK) {

                // Only a successful scan with request code 77 is handled. The raw result goes
                // through DB.CleanData and is ignored when blank.
                String contents = DB.CleanData(data.getStringExtra("SCAN_RESULT"));
                if (!contents.trim().equals("")) {
                    String count="";
                    // Single quotes in the serial are doubled so it can sit inside a quoted SQL
                    // literal.
                    String SN=quoteLiteral(contents.trim());
                    // The device lookup matches on the client's Id2 and the serial only.
                    String PSql="select count(Id) from ClientDevice where Client_Id2='"+ DB.GetF(RecClient,"Id2",AC.Lang)+"' and SN='"+SN+"'";
                    count=DB.ExeWithValue(PSql);
                    if (!count.equals("0")) {
                        PSql="select * from ClientDevice where Client_Id2='"+ DB.GetF(RecClient,"Id2",AC.Lang)+"' and SN='"+SN+"'";
                        String RecItem=DB.ExeQuery(PSql).split(DB.S2)[0];
                        String VId=DB.GetF(RecItem,"Id",AC.Lang);
                        // As with the device rows, a device whose Id is "0" is opened by its Id2.
                        if (DB.GetF(RecItem, "Id", AC.Lang).equals("0")) VId = DB.GetF(RecItem, "Id2", AC.Lang);
                        AC.WriteValue("Main", "ClientId", myValue1);
                        AC.WriteValue("Main", "VisitId", VId);
                        AC.displayView(64, "");            // --------------------------------------------  To ClientDevice Details
                    }
                    else
                        AC.Msgbox("لا يوجد لهذا العميل جهاز بهذا السيريال","");
                }

            }
        }
    }
    /**
     * Doubles every single quote, e.g. O'Neil becomes O''Neil; other characters pass through
     * unchanged.
     */
    private static String quoteLiteral(String value) {
        return value.replace("'", "''");
    }
//---------------------------------------------------- GPS
    private class MyLocationListener implements LocationListener {
        @Override
        public void onLocationChanged(Location location) {
            // Updates are removed on the first fix, so at most one location is saved per capture
            // even though the request set no minimum interval.
            locationManager.removeUpdates(MyListener);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
            String Sql="";

            // SaveMap carries Id, Id2, latitude, longitude, rounded accuracy, fix time as
            // yyyyMMddHHmmssSSS, rounded speed, the constant "1" marking a client, and Id3, in
            // that order.
            String Rec2 = "SaveMap" + DB.S2 +Id1 + DB.S2 + Id2 + DB.S2  + String.valueOf(location.getLatitude())+ DB.S2 + String.valueOf(location.getLongitude())+ DB.S2 + DB.RoundF(location.getAccuracy())+ DB.S2 + DB.CleanNo(sdf.format(new Date(location.getTime()))) + DB.S2 + DB.RoundF(location.getSpeed()) + DB.S2 + "1" + DB.S2 + Id3+ DB.S2 + "###@@@###";// 1=client
            int WriteRes = AC.WriteData(Rec2, false, "", "", "");
            if (WriteRes != 0) {
                // The local update uses the same key rule as the queries: Id2 in quotes for a
                // 36-character key, Id otherwise.
                if (myValue1.length()!=36)
                    Sql="update client set Longitude="+ String.valueOf(location.getLongitude())+",Latitude="+String.valueOf(location.getLatitude())+" where Id="+myValue1+DB.S1;
                else
                    Sql="update client set Longitude="+ String.valueOf(location.getLongitude())+",Latitude="+String.valueOf(location.getLatitude())+" where Id2='"+myValue1+"'"+DB.S1;

                if (!DB.ExeMulti(Sql + "insert into MyPost values(" + WriteRes + ")" + DB.S1))
                    AC.Msgbox(getString(R.string.An_Error_Occurred00000_Please_Try_Again), "");
                else {
                    AC.WriteMValue("MyPost", String.valueOf(WriteRes));
                    // The fields and button text are updated only after both statements succeed,
                    // so BTNMap opens the map with the new point.
                    Longitude=String.valueOf(location.getLongitude());
                    Latitude=String.valueOf(location.getLatitude());
                    BTNMap.setText(getString(R.string.Map));
                    StatDLGData.dismiss();
                    AC.Msgbox(getString(R.string.Location_Saved_Successfully), "");

                }
            }
            else
            {
                // A zero result from AC.WriteData means nothing is written locally. The wait
                // dialog closes and the retry message is shown.
                StatDLGData.dismiss();
                AC.Msgbox(getString(R.string.An_Error_Occurred00000_Please_Try_Again), "");
            }
        }

        @Override
        public void onStatusChanged(String s, int i, Bundle b) {
        }

        @Override
        public void onProviderDisabled(String s) {
            // A provider change stops the pending request. Only the Cancel button or a received
            // fix closes the wait dialog.
            locationManager.removeUpdates(MyListener);

        }

        @Override
        public void onProviderEnabled(String s) {
            // Enabling a provider also stops the request, so the user has to press the map button
            // again to start another capture.
            locationManager.removeUpdates(MyListener);
        }
    }


}
