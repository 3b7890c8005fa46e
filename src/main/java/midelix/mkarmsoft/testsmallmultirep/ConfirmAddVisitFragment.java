/*
 * Shows a confirmation summary of a client visit and, when Confirm is pressed, writes the whole
 * visit as one batch of SQL statements. onCreateView reads the rep and client rows and many Visit
 * values through AC.GetValue. It builds one section per document type: payment, sale, return,
 * inventory, advertisement, delivery, order and medical. It disables Confirm when a serial, a
 * negative total, the sale credit limit or a warehouse check fails. The Confirm listener repeats
 * the GPS, certification, distance, credit and warehouse checks, collects INSERT and UPDATE text
 * in AllSql, and passes a DB.S2-joined record to AC.WriteData, running AllSql through DB.ExeMulti
 * only when that returns non-zero. The delivery item lists and the RecRep and RecClient rows are
 * fields shared by the view setup, the two credit-limit helpers and the Confirm listener.
 */
package midelix.mkarmsoft.testsmallmultirep;

import android.app.Fragment;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * Fragment with no logic in its constructor; every field below is filled in onCreateView or in the
 * listeners it installs.
 */
public class ConfirmAddVisitFragment extends Fragment {
    /**
     * Layout inflated for the current Lang; every findViewById below and the one-shot width clamp
     * go through this view.
     */
    View rootView;
    Button BTNConfirm;
    Button BTNBack;
    Button BTNSign;
    /**
     * Value labels come in pairs: the plain name receives the stored value, and the matching view
     * ending in 2 is hidden along with it whenever that remark is absent from the visit.
     */
    TextView LBLStart;
    TextView LBLVisit,LBLVisit2;
    TextView LBLRep;
    TextView LBLComment;
    TextView LBLComment2;
    TextView LBLPhoneOrder;
    TextView LBLPhonePay;
    TextView LBLReject;
    TextView LBLReject2;
    TextView LBLRate;
    TextView LBLRate2;
    TextView LBLComplaint;
    TextView LBLComplaint2;
    TextView LBLRejectReceive;
    TextView LBLRejectReceive2;
    TextView LBLSatisfaction;
    TextView LBLSatisfaction2;
    TextView LBLCompetitive;
    TextView LBLCompetitive2;
    ImageView IMGSign;
    /**
     * Each LAY container receives the generated rows for one document type or media list. The LBL
     * caption with the same suffix is hidden together with its container when that part of the
     * visit is absent.
     */
    LinearLayout LAYPay;
    LinearLayout LAYSale;
    LinearLayout LAYInv;
    LinearLayout LAYReturn;
    LinearLayout LAYAdv;
    LinearLayout LAYOrder;
    LinearLayout LAYDelivery;
    LinearLayout LAYRec;
    LinearLayout LAYPic;
    LinearLayout LAYFile;
    LinearLayout LAYMed;
    TextView LBLDelivery;
    TextView LBLPay;
    TextView LBLSale;
    TextView LBLAdv;
    TextView LBLInv;
    TextView LBLMed;
    TextView LBLReturn;
    TextView LBLOrder;
    TextView LBLRec;
    TextView LBLPic;
    TextView LBLFile;
    /**
     * First Representative record for the logged-in rep id, taken from DB.ExeQuery split on DB.S2.
     * CheckLimitSale and CheckLimitOrder reassign it, and the Confirm listener reads
     * AllowUploadFile and ProcessReturn from whatever value it holds at that moment.
     */
    String RecRep;
    /**
     * MyDate1 is the visit start, rebuilt from the Now/VNowDate value as epoch milliseconds.
     * MyDate2 is reset to the current time when Confirm is pressed. Their difference gives
     * TotalSecond, and their date parts fill the TheDate1 columns and the document date columns
     * respectively.
     */
    Date MyDate1,MyDate2;
    /**
     * myValue1 holds the client key. A value of exactly 36 characters is treated as the text Id2
     * and compared in quotes; any other length is treated as the numeric Id. myValue2 keeps the
     * Main/VisitId value read at start.
     */
    String myValue1,myValue2;
    /**
     * Four parallel lists with one entry per distinct SaleItem_Id of the invoice being delivered;
     * index i in each list describes the same item. They are filled while the delivery section is
     * built and reused by the delivery stock check and the Reserved updates on Confirm.
     */
    List<String> SaleItemId = new ArrayList<String>();
    List<String> SaleName = new ArrayList<String>();
    List<String> SaleUnit= new ArrayList<String>();
    List<String> SaleAllQuantity = new ArrayList<String>();
    /**
     * PId, SId, OId, AId, RId, IId and MId receive new serials from AC.GetLastIdPlusOne, while DId
     * copies Visit/DeliveryId. Each keeps "0" when its section is absent, and is written into the
     * ClientTransaction row in that form.
     */
    String PId="0",SId="0",OId="0",AId="0",RId="0",IId="0",DId="0",MId="0";
    /**
     * Host activity cast to Main. The fragment is not attached yet while fields are initialised,
     * so onCreateView assigns this field again before its first use.
     */
    Main AC = (Main) getActivity();
    String RecClient;
    /**
     * Client names for the ClientName and ClientNameLNG2 columns. Each starts as Name, is replaced
     * by DocumentName when that has non-blank text, and has its single quotes doubled.
     */
    String DocumentName1 = "";
    String DocumentName2 = "";
    /**
     * Copied from the rep's ProcessReturn field being "1". When true, the return summary and total
     * rows are shown, and on Confirm the return total is subtracted from the client balance.
     */
    boolean ProcessReturn = false;
    /**
     * Id, Id2 and Id3 of the client row, read again on Confirm. When ClientId1 is "0", myValue1
     * switches to ClientId2, so all later lookups for this client go through the Id2 branches.
     */
    String ClientId1,ClientId2,ClientId3;
    /**
     * Public no-argument constructor, which Android needs in order to re-create the fragment. It
     * does nothing; no state is passed in through it.
     */
    public ConfirmAddVisitFragment() {

    }
    /**
     * Builds and returns the whole screen, registers the Confirm, Back and Sign listeners, and
     * sets the activity title. Every Visit value is read once here, so the summary reflects the
     * state at view creation and is not refreshed on its own.
     */
    @Override

    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        // Reads the activity again now that the fragment is attached. Every later AC call,
        // including those inside listeners and the two credit helpers, uses this value.
        AC=(Main) getActivity();

        // Lang 1 inflates confirmaddvisit and Lang 2 inflates confirmaddvisit_en. rootView is only
        // set for these two values, and everything below reads it.
        if(AC.Lang==1) {
            rootView = inflater.inflate(R.layout.confirmaddvisit, container, false);
        }
        if(AC.Lang==2) {
            rootView = inflater.inflate(R.layout.confirmaddvisit_en, container, false);
        }

        // The width clamp needs the measured widths of LongLBL and the GRD1 children. Those only
        // exist after layout, so the work runs in the first global-layout callback rather than
        // here.
        ViewTreeObserver vto = rootView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Unregistering first makes the clamp run only once. setMaxWidth below requests
                // another layout pass, which would call this listener again if it stayed
                // registered.
                rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                TextView LBLLong=(TextView) rootView.findViewById(R.id.LongLBL);
                DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
                int width = displayMetrics.widthPixels;
                // Space left for a value column: screen width minus the LongLBL width minus 50 px.
                // On a 1080 px screen with a 400 px LongLBL, w is 630, so any TextView child of
                // GRD1 wider than 630 px is capped at 630.
                int  w=(width-LBLLong.getWidth()-50);
                ViewGroup vg= (ViewGroup) rootView.findViewById(R.id.GRD1);
                int cnt=vg.getChildCount();
                for(int i=0;i<cnt;++i) {
                    View view= vg.getChildAt(i);
                    // Only direct TextView children of GRD1 are clamped. Buttons and other
                    // subclasses of TextView also match instanceof, while views nested deeper
                    // inside GRD1 are not visited.
                    if(view instanceof TextView) {
                        TextView T=(TextView) view;
                        if(T.getWidth()>w) T.setMaxWidth(w);
                    }
                }
            }
        });
        BTNConfirm = (Button) rootView.findViewById(R.id.BTNConfirm);
        BTNBack = (Button) rootView.findViewById(R.id.BTNBack);
        BTNSign = (Button) rootView.findViewById(R.id.BTNSign);
        // Keeps the first record of the Representative query as RecRep. Its AddVisit,
        // ProcessReturn and AllowUploadFile fields gate what this screen allows.
        RecRep = DB.ExeQuery("select * from Representative where Id=" + AC.GetMValue("Id")).split(DB.S2)[0];
        // ProcessReturn decides both the return rows shown here and whether returns change the
        // client balance on Confirm. Only the exact text "1" turns it on.
        if(DB.GetF(RecRep,"ProcessReturn",AC.Lang).equals("1"))
        {
            ProcessReturn=true;
        }

        // A rep whose AddVisit field is "0" can see the summary, but Confirm stays disabled. Every
        // later check in this method only disables the button, so once disabled it stays that way
        // for this view.
        if (DB.GetF(RecRep, "AddVisit", AC.Lang).equals("0")) BTNConfirm.setEnabled(false);
        else BTNConfirm.setEnabled(true);
        // VNowDate is parsed as a long of epoch milliseconds. A missing or non-numeric value
        // throws NumberFormatException at this point, before any section is built.
        MyDate1 = new Date(Long.parseLong(AC.GetValue("Now", "VNowDate")));
        MyDate2 = new Date();
        myValue1 = AC.GetValue("Main", "ClientId");
        myValue2 = AC.GetValue("Main", "VisitId");
        // AC.CheckFilesSize is called with the raw Main/ClientId value, before myValue1 is
        // normalised further down. A false result only disables Confirm. The Confirm listener
        // repeats the same call with the normalised key.
        if(!AC.CheckFilesSize(myValue1))
        {
            BTNConfirm.setEnabled(false);
        }
        LBLStart = (TextView) rootView.findViewById(R.id.LBLStart);
        // The start time label shows the Now/VNow value through DB.FormatDate. The date label
        // below is derived from MyDate1 instead.
        LBLStart.setText(DB.FormatDate(AC.GetValue("Now", "VNow")));
        LBLPhoneOrder = (TextView) rootView.findViewById(R.id.LBLPhoneOrder);
        LBLPhonePay = (TextView) rootView.findViewById(R.id.LBLPhonePay);
        IMGSign = (ImageView) rootView.findViewById(R.id.IMGSign);
        // A saved signature is read from the app's private files as Sign.png. When present it is
        // decoded into IMGSign, and a drawable on IMGSign later sets HaveSign and the signature
        // flag passed to AC.WriteData. A failure is passed to DB.WriteErr and the image stays
        // unset.
        File FFF = AC.getFileStreamPath("Sign.png");
        if (FFF.exists()) {
            try {
                FileInputStream in = AC.openFileInput("Sign.png");
                IMGSign.setImageBitmap(BitmapFactory.decodeStream(in));
            }
            catch (Exception ex){DB.WriteErr("ConfirmAddVisit01",ex);}
        }



        String Sql;
        // A 36-character key, the length of a UUID string like the Id2 values created on Confirm,
        // is matched against Id2 as quoted text. Any other key is matched against the numeric Id.
        // The same two-way choice recurs in every client query and update below.
        if(myValue1.length()!=36) {
            Sql = "select * from Client where id=" + myValue1;
        }
        else
        {
            Sql = "select * from Client where Id2='" + myValue1+"'";
        }
        // Only the first record of the result is kept. A key that matches no row still yields a
        // string, so the fields read from it below depend on DB.GetF for missing fields.
        RecClient = DB.ExeQuery(Sql).split(DB.S2)[0];


        ClientId1=DB.GetF(RecClient,"Id",AC.Lang);
        ClientId2=DB.GetF(RecClient,"Id2",AC.Lang);
        ClientId3=DB.GetF(RecClient,"Id3",AC.Lang);
        // Normalises myValue1 to the row's own Id, or to its Id2 when Id is "0". For a row with Id
        // "0", myValue1 becomes the 36-character Id2 and the quoted Id2 branches are used from
        // here on.
        if(ClientId1.equals("0"))myValue1=ClientId2;
        else myValue1=ClientId1;
        TextView LBLName = (TextView) rootView.findViewById(R.id.LBLName);
        // The leading newline pushes the name onto its own line inside the label.
        LBLName.setText("\n" + DB.GetF(RecClient, "Name", AC.Lang));
        // Both language versions are read with explicit languages 1 and 2 rather than AC.Lang,
        // because both ClientName and ClientNameLNG2 are written for every document.
        DocumentName1=DB.GetF(RecClient, "Name", 1);
        DocumentName2=DB.GetF(RecClient, "Name", 2);
        if(!DB.GetF(RecClient, "DocumentName", 1).trim().equals("")) DocumentName1=DB.GetF(RecClient, "DocumentName", 1);
        if(!DB.GetF(RecClient, "DocumentName", 2).trim().equals("")) DocumentName2=DB.GetF(RecClient, "DocumentName", 2);
        // Single quotes are doubled because these names are pasted inside quoted SQL literals in
        // every master INSERT; a'b becomes a''b.
        DocumentName1=DocumentName1.replace("'", "''");
        DocumentName2=DocumentName2.replace("'", "''");
        LBLVisit = (TextView) rootView.findViewById(R.id.LBLVisit);
        TextView LBLDate = (TextView) rootView.findViewById(R.id.LBLDate);
        LBLRep = (TextView) rootView.findViewById(R.id.LBLRep);
        LBLComment =  (TextView) rootView.findViewById(R.id.LBLComment);
        LBLComment2 =  (TextView) rootView.findViewById(R.id.LBLComment2);
        LBLReject = (TextView) rootView.findViewById(R.id.LBLReject);
        LBLReject2 = (TextView) rootView.findViewById(R.id.LBLReject2);
        LBLRate = (TextView) rootView.findViewById(R.id.LBLRate);
        LBLRate2 = (TextView) rootView.findViewById(R.id.LBLRate2);
        LBLComplaint = (TextView) rootView.findViewById(R.id.LBLComplaint);
        LBLComplaint2 = (TextView) rootView.findViewById(R.id.LBLComplaint2);
        LBLRejectReceive = (TextView) rootView.findViewById(R.id.LBLRejectReceive);
        LBLRejectReceive2 = (TextView) rootView.findViewById(R.id.LBLRejectReceive2);
        LBLSatisfaction = (TextView) rootView.findViewById(R.id.LBLSatisfaction);
        LBLSatisfaction2 = (TextView) rootView.findViewById(R.id.LBLSatisfaction2);
        LBLCompetitive = (TextView) rootView.findViewById(R.id.LBLCompetitive);
        LBLCompetitive2 = (TextView) rootView.findViewById(R.id.LBLCompetitive2);
        LAYDelivery = (LinearLayout) rootView.findViewById(R.id.LAYDelivery);
        LAYFile = (LinearLayout) rootView.findViewById(R.id.LAYFile);
        LAYPic = (LinearLayout) rootView.findViewById(R.id.LAYPic);
        LAYMed = (LinearLayout) rootView.findViewById(R.id.LAYMed);
        LBLMed = (TextView) rootView.findViewById(R.id.LBLMed);
        LAYPay = (LinearLayout) rootView.findViewById(R.id.LAYPay);
        LAYSale = (LinearLayout) rootView.findViewById(R.id.LAYSale);
        LAYInv = (LinearLayout) rootView.findViewById(R.id.LAYInv);
        LAYReturn = (LinearLayout) rootView.findViewById(R.id.LAYReturn);
        LAYAdv = (LinearLayout) rootView.findViewById(R.id.LAYAdv);
        LAYOrder = (LinearLayout) rootView.findViewById(R.id.LAYOrder);
        LAYRec= (LinearLayout) rootView.findViewById(R.id.LAYRec);
        LBLDelivery = (TextView) rootView.findViewById(R.id.LBLDelivery);
        LBLPic = (TextView) rootView.findViewById(R.id.LBLPic);
        LBLFile = (TextView) rootView.findViewById(R.id.LBLFile);
        LBLPay = (TextView) rootView.findViewById(R.id.LBLPay);
        LBLSale = (TextView) rootView.findViewById(R.id.LBLSale);
        LBLAdv = (TextView) rootView.findViewById(R.id.LBLAdv);
        LBLInv = (TextView) rootView.findViewById(R.id.LBLInv);
        LBLReturn = (TextView) rootView.findViewById(R.id.LBLReturn);
        LBLOrder = (TextView) rootView.findViewById(R.id.LBLOrder);
        LBLRec= (TextView) rootView.findViewById(R.id.LBLRec);

        // The visit date shown is the start date MyDate1 in dd/MM/yyyy, passed through DB.CleanNo
        // before display.
        SimpleDateFormat sdf1 = new SimpleDateFormat("dd/MM/yyyy");
        LBLDate.setText(DB.CleanNo(sdf1.format(MyDate1)));
        LBLRep.setText(AC.GetValue("Visit", "RepName"));
        // VisitReasonName holds comma-separated names. Each comma becomes a line break, so three
        // reasons appear on three lines.
        LBLVisit.setText(AC.GetValue("Visit", "VisitReasonName").replaceAll(",","\n"));
        // Phone orders hide the comment rows and the visit-reason rows, including the LongLBL
        // caption. For any other value of IsPhoneOrder, the phone-order label is hidden instead.
        if(AC.GetValue("Visit","IsPhoneOrder").equals("true"))
        {
            LBLComment2 = (TextView) rootView.findViewById(R.id.LBLComment2);
            LBLComment2.setVisibility(View.GONE);
            LBLComment.setVisibility(View.GONE);
            LBLVisit2=(TextView) rootView.findViewById(R.id.LongLBL);
            LBLVisit2.setVisibility(View.GONE);
            LBLVisit.setVisibility(View.GONE);
        }
        else
        {
            LBLPhoneOrder.setVisibility(View.GONE);
        }
        // Phone payments hide the same rows as phone orders. For any other value of IsPhonePay,
        // the phone-pay label is hidden. When both flags are "true", both phone labels stay
        // visible.
        if(AC.GetValue("Visit","IsPhonePay").equals("true"))
        {
            LBLComment2 = (TextView) rootView.findViewById(R.id.LBLComment2);
            LBLComment2.setVisibility(View.GONE);
            LBLComment.setVisibility(View.GONE);
            LBLVisit2=(TextView) rootView.findViewById(R.id.LongLBL);
            LBLVisit2.setVisibility(View.GONE);
            LBLVisit.setVisibility(View.GONE);
        }
        else
        {
            LBLPhonePay.setVisibility(View.GONE);
        }

        // Reject and rate follow one pattern. When the flag is exactly "true", the value label
        // gets the stored name. Otherwise both the label and its companion view are hidden.
        if(AC.GetValue("Visit","IsReject").equals("true")){LBLReject.setText(AC.GetValue("Visit", "RejectName"));}
        else {LBLReject.setVisibility(View.GONE);LBLReject2.setVisibility(View.GONE);}
        if(AC.GetValue("Visit","IsRate").equals("true")){LBLRate.setText(AC.GetValue("Visit", "RateName"));}
        else {LBLRate.setVisibility(View.GONE);LBLRate2.setVisibility(View.GONE);}
        // A non-empty Comment has DB.LF replaced by "\n" for display. An empty Comment hides both
        // comment views, even if the phone branches above already did.
        if(!AC.GetValue("Visit","Comment").equals("")){LBLComment.setText(AC.GetValue("Visit", "Comment").replace(DB.LF,"\n"));}
        else {LBLComment.setVisibility(View.GONE);LBLComment2.setVisibility(View.GONE);}
        // Complaint, satisfaction and reject-receive use the same flag-or-hide pattern, each
        // reading its own Name value.
        if(AC.GetValue("Visit","IsComplaint").equals("true")){LBLComplaint.setText(AC.GetValue("Visit", "ComplaintName"));}
        else {LBLComplaint.setVisibility(View.GONE);LBLComplaint2.setVisibility(View.GONE);}
        if(AC.GetValue("Visit","IsSatisfaction").equals("true")){LBLSatisfaction.setText(AC.GetValue("Visit", "SatisfactionName"));}
        else {LBLSatisfaction.setVisibility(View.GONE);LBLSatisfaction2.setVisibility(View.GONE);}
        if(AC.GetValue("Visit","IsRejectReceive").equals("true")){LBLRejectReceive.setText(AC.GetValue("Visit", "RejectReceiveName"));}
        else {LBLRejectReceive.setVisibility(View.GONE);LBLRejectReceive2.setVisibility(View.GONE);}
        // Competitor products are keyed on CompetitiveProductId being non-empty, but the text
        // comes from CompetitiveProductName, with commas turned into line breaks.
        if(!AC.GetValue("Visit","CompetitiveProductId").equals("")){LBLCompetitive.setText(AC.GetValue("Visit", "CompetitiveProductName").replaceAll(",","\n"));}
        else {LBLCompetitive.setVisibility(View.GONE);LBLCompetitive2.setVisibility(View.GONE);}
        // DId keeps "0" unless a delivery invoice id is stored. It is written to the
        // ClientTransaction row as DeliverySaleMaster_Id.
        if(!AC.GetValue("Visit","DeliveryId").equals("")){DId=AC.GetValue("Visit","DeliveryId");}
        if(!AC.GetValue("Visit", "PicItem").equals(""))
        {
            // PicItem is a comma-separated list of file paths. Each path whose file still exists
            // gets one ImageView. Missing files are skipped, so the section can hold fewer images
            // than there are paths.
            String[] PicItem = AC.GetValue("Visit", "PicItem").split(",");
            for(int i=0;i<PicItem.length;i++)
            {
                final File mediaFile = new File(PicItem[i]);
                if(mediaFile.exists()) {
                    final ImageView IMG = new ImageView(AC);
                    // Each picture is decoded at full resolution with BitmapFactory.decodeFile. A
                    // file that cannot be decoded gives a null bitmap, which leaves the ImageView
                    // blank.
                    Bitmap bitmap = BitmapFactory.decodeFile(mediaFile.getAbsolutePath());
                    IMG.setImageBitmap(bitmap);
                    IMG.setPadding(2, 5, 2, 15);
                    // Tapping opens the file in an external viewer. It is exposed through
                    // FileProvider under the authority <package>.fileprovider, which has to match
                    // a provider declared in the manifest, and the intent grants read and write
                    // access to that URI. If the file was deleted in the meantime, the thumbnail
                    // is hidden instead.
                    IMG.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            if (mediaFile.exists()) {
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_VIEW);
                                Uri fileUri = FileProvider.getUriForFile(AC, AC.getApplicationContext().getPackageName() + ".fileprovider", mediaFile);
                                intent.setDataAndType(fileUri, "image/*");
                                intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                AC.startActivity(intent);
                            } else {
                                IMG.setVisibility(View.GONE);
                            }
                        }
                    });
                    // The images are added in PicItem order, after the static content of LAYPic.
                    LAYPic.addView(IMG);
                }
            }
        }
        else
        {
            LAYPic.setVisibility(View.GONE);
            LBLPic.setVisibility(View.GONE);
        }

        // Attached files are listed only when both the rep row and the client row have
        // AllowUploadFile "1". The same test on Confirm decides whether ClientTransactionFile rows
        // are written and which names go into DF.
        if(DB.GetF(RecRep,"AllowUploadFile",AC.Lang).equals("1") && DB.GetF(RecClient,"AllowUploadFile",AC.Lang).equals("1")) {
            ArrayList<String> Items = new ArrayList<>();
            // Files come from the FilesVisitPath folder under external storage. listFiles returns
            // null when the folder is missing or unreadable, and that case hides the section just
            // like an empty folder.
            String TmpPath = Environment.getExternalStorageDirectory() + "/" + DB.FilesVisitPath;
            File f = new File(TmpPath);
            File[] files = f.listFiles();
            if (files != null && files.length > 0) {

                for (int i = 0; i < files.length; i++) {
                    final String FN = TmpPath + "/" + files[i].getName();
                    final TextView text = new TextView(AC);
                    text.setText(files[i].getName());
                    text.setTextColor(Color.BLUE);
                    // The click handler rebuilds the path from the label text rather than from the
                    // loop's FN. A missing file passes File_not_found to Msgbox and hides its
                    // label. An IOException from AC.OpenFile produces the same message but keeps
                    // the label.
                    text.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            String TmpPath = Environment.getExternalStorageDirectory() + "/" + DB.FilesVisitPath;
                            String FN = TmpPath + "/" + text.getText().toString();
                            File direct = new File(FN);
                            if (!direct.exists()) {
                                AC.Msgbox(AC.getString(R.string.File_not_found), "");
                                text.setVisibility(View.GONE);
                            } else {
                                try {
                                    AC.OpenFile(FN);
                                } catch (IOException e) {
                                    AC.Msgbox(AC.getString(R.string.File_not_found), "");
                                }
                            }
                        }
                    });
                    LAYFile.addView(text);
                }
            } else {
                LAYFile.setVisibility(View.GONE);
                LBLFile.setVisibility(View.GONE);
            }
        }
        else {
            LAYFile.setVisibility(View.GONE);
            LBLFile.setVisibility(View.GONE);
        }

        // RecItem is a comma-separated list of recording paths. Each existing file gets the
        // rec.png asset as its icon instead of a preview. If the asset cannot be opened, the error
        // is passed to DB.WriteErr.
        if(!AC.GetValue("Visit", "RecItem").equals(""))
        {

            String[] RecItem = AC.GetValue("Visit", "RecItem").split(",");
            for(int i=0;i<RecItem.length;i++)
            {
                final File mediaFile = new File(RecItem[i]);
                if(mediaFile.exists()){
                    final ImageView IMG = new ImageView(AC);
                AssetManager assetManager = AC.getAssets();
                    InputStream istr = null;
                    try {
                        istr = assetManager.open("rec.png");
                    } catch (IOException e) {
                        DB.WriteErr("ConfirmAddVisit02",e);
                    }
                    Bitmap bitmap = BitmapFactory.decodeStream(istr);
                IMG.setImageBitmap(bitmap);
                IMG.setPadding(2, 5, 2, 15);
                    IMG.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            if(mediaFile.exists()) {
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_VIEW);
                                Uri fileUri = FileProvider.getUriForFile(AC, AC.getApplicationContext().getPackageName() + ".fileprovider", mediaFile);
                                intent.setDataAndType(fileUri, "audio/*");
                                intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                AC.startActivity(intent);
                            }
                            else
                            {
                                IMG.setVisibility(View.GONE);
                            }
                        }
                    });
                    LAYRec.addView(IMG);
                }
            }
        }
        else
        {
            LAYRec.setVisibility(View.GONE);
            LBLRec.setVisibility(View.GONE);
        }


        // The medical section exists only when DB.IsMedicalVer is set and HaveMed is "true". In
        // every other case both LAYMed and LBLMed are hidden, and MId stays "0".
        if(DB.IsMedicalVer) {
            if (AC.GetValue("Visit", "HaveMed").equals("true")) {
                //Id
                {
                    // Reserves the next medical serial. An empty result from AC.GetLastIdPlusOne
                    // disables Confirm and passes the missing-serial message to Msgbox. The title
                    // row is still built, in that case with an empty number.
                    MId = AC.GetLastIdPlusOne("Med");
                    if (MId.equals(""))
                    {
                        BTNConfirm.setEnabled(false);
                        AC.Msgbox(getString(R.string.You_Don00t_Have_Medical_Advertisement_Serials), "");
                    }

                    //Check Wharehouse
                    String Summary = AC.CheckWharehouse(new ArrayList<String>(), AC.GetMValue("Id"), "", "", "", "", false, 0,false,0,false);
                    // AC.CheckWharehouse returns "" when nothing is short. Any other text is
                    // appended to the warning and disables Confirm. The sale section and the
                    // Confirm listener repeat this exact call, with the rep id and every flag
                    // false.
                    if (!Summary.equals("")) {
                        BTNConfirm.setEnabled(false);
                        AC.Msgbox((getString(R.string.The_Folowing_Visit_Quantities_Are_Not_Available_In_The_Warehouse) + Summary), "");

                    }
                    // Title rows share one style: back drawable, padding, right gravity, blue bold
                    // text at 25sp. Item rows keep the default text colour and size.
                    String MyTitle = getString(R.string.Medical_Advertisement);
                    MyTitle += " " + getString(R.string.No0)+" " + MId;
                    TextView TV = new TextView(getActivity());
                    TV.setBackgroundResource(R.drawable.back);
                    TV.setPadding(2, 5, 2, 15);
                    TV.setGravity(Gravity.RIGHT);
                    TV.setText(MyTitle);
                    TV.setTextColor(Color.BLUE);
                    TV.setTypeface(null, Typeface.BOLD);
                    TV.setTextSize(25f);
                    LAYMed.addView(TV);
                }

                // MedFullItem holds one preformatted entry per item, separated by DB.S1. Each
                // entry becomes its own row. replaceAll reads DB.LF as a regular expression, while
                // the note rows use the literal replace.
                String[] Tmp = AC.GetValue("Visit", "MedFullItem").split(DB.S1);
                for (int i = 0; i < Tmp.length; i++) {
                    TextView TV = new TextView(getActivity());
                    TV.setBackgroundResource(R.drawable.back);
                    TV.setPadding(2, 5, 2, 15);
                    TV.setGravity(Gravity.RIGHT);
                    TV.setText(Tmp[i].replaceAll(DB.LF, "\n"));
                    LAYMed.addView(TV);
                }


                {

                    TextView TV = new TextView(getActivity());
                    TV.setBackgroundResource(R.drawable.back);
                    TV.setPadding(2, 5, 2, 15);
                    TV.setGravity(Gravity.RIGHT);
                    // The notes row is always added, even when MedComment is empty, so the label
                    // text appears alone.
                    TV.setText(getString(R.string.Medical_Advertisement_Notes0000) + AC.GetValue("Visit", "MedComment").replace(DB.LF, "\n"));
                    LAYMed.addView(TV);
                }
            } else {
                LAYMed.setVisibility(View.GONE);
                LBLMed.setVisibility(View.GONE);
            }
        }
        else
        {
            LAYMed.setVisibility(View.GONE);
            LBLMed.setVisibility(View.GONE);
        }


        // Payment receipt: a new serial from GetLastIdPlusOne("Pay"), then one row per PayFullItem
        // entry, then the notes row. An empty serial disables Confirm but the section is still
        // drawn.
        if(AC.GetValue("Visit","HavePay").equals("true"))
        {
            //Id
            {
                PId=AC.GetLastIdPlusOne("Pay");
                if(PId.equals(""))
                {
                    BTNConfirm.setEnabled(false);
                    AC.Msgbox(getString(R.string.You_Don00t_Have_Receipt_Voucher_Serials), "");
                }
                TextView TV = new TextView(AC);
                TV.setBackgroundResource(R.drawable.back);
                TV.setPadding(2, 5, 2, 15);
                TV.setGravity(Gravity.RIGHT);
                TV.setText(getString(R.string.Receipt_Voucher_No0)+" " + PId);
                TV.setTextColor(Color.BLUE);
                TV.setTypeface(null, Typeface.BOLD);
                TV.setTextSize(25f);
                LAYPay.addView(TV);
            }

            // Entries of PayFullItem are separated by DB.S1. An empty PayFullItem still yields one
            // empty row, because split returns a single empty element for an empty string.
            String[] Tmp = AC.GetValue("Visit", "PayFullItem").split(DB.S1);
            for(int i=0;i<Tmp.length;i++)
            {
                TextView TV = new TextView(AC);
            TV.setBackgroundResource(R.drawable.back);
            TV.setPadding(2, 5, 2, 15);
            TV.setGravity(Gravity.RIGHT);
            TV.setText(Tmp[i].replaceAll(DB.LF,"\n"));
                // The last PayFullItem entry gets the title style, blue, bold and 25sp. With three
                // entries, only index 2 is styled.
                if(i==Tmp.length-1) {
                    TV.setTextColor(Color.BLUE);
                    TV.setTypeface(null, Typeface.BOLD);
                    TV.setTextSize(25f);
                }
            LAYPay.addView(TV);
            }


            {

                TextView TV = new TextView(AC);
                TV.setBackgroundResource(R.drawable.back);
                TV.setPadding(2, 5, 2, 15);
                TV.setGravity(Gravity.RIGHT);
                TV.setText(getString(R.string.Procurment_Notes0000) + AC.GetValue("Visit", "PayComment").replace(DB.LF,"\n"));
                LAYPay.addView(TV);
            }
        }
        else
        {
            LAYPay.setVisibility(View.GONE);
            LBLPay.setVisibility(View.GONE);
        }
        // Sales invoice section. Confirm is disabled when no serial is left, when AllSaleTotal is
        // below zero, when a credit sale fails CheckLimitSale, or when the stock check reports
        // shortages. Each failure has its own Msgbox call except the credit one, whose messages
        // come from CheckLimitSale.
        if(AC.GetValue("Visit","HaveSale").equals("true"))
        {
            //Id
            {
                SId=AC.GetLastIdPlusOne("Sale");
                if(SId.equals(""))
                {
                    BTNConfirm.setEnabled(false);
                    AC.Msgbox(getString(R.string.You_Don00t_Have_Invoice_Serials), "");
                }
                // DB.RM3 of AllSaleTotal is compared with zero. A zero total is allowed, and only
                // a negative one blocks.
                if (DB.RM3(AC.GetValue("Visit", "AllSaleTotal")) < 0) {
                    BTNConfirm.setEnabled(false);
                    AC.Msgbox(getString(R.string.The_Invoice_Total_Can00t_Be_Less_Than_Zero), "");
                }

                //To check credit limit
                    if(AC.GetValue("Visit","IsCredit").equals("true"))
                    {
                        // CheckLimitSale overwrites the RecClient and RecRep fields with freshly
                        // queried rows. Every later read of those fields, including the
                        // AllowUploadFile test on Confirm, sees the refreshed values.
                        boolean Pass=CheckLimitSale();
                        if(!Pass){BTNConfirm.setEnabled(false);}
                    }

                //Check Wharehouse
                {
                    // The sale stock check runs for every sale, cash or credit. Its result is only
                    // a message here. The Confirm listener runs it again and aborts on shortages.
                    String Summary = AC.CheckWharehouse(new ArrayList<String>(), AC.GetMValue("Id"), "", "", "", "", false, 0,false,0,false);
                    if (!Summary.equals("")) {
                        BTNConfirm.setEnabled(false);
                        AC.Msgbox((getString(R.string.The_Folowing_Visit_Quantities_Are_Not_Available_In_The_Warehouse) + Summary), "");

                    }
                }

                String MyTitle = "";
                // Only the exact text "false" gives Cash_Invoice; any other IsCredit value titles
                // the invoice Credit_Invoice. A credit, tax-exempt sale with serial 15 gets
                // Credit_Invoice, Exempt, No0 and 15 joined by spaces.
                if(AC.GetValue("Visit", "IsCredit").equals("false"))MyTitle=getString(R.string.Cash_Invoice);
                else MyTitle=getString(R.string.Credit_Invoice);
                if(AC.GetValue("Visit", "SaleIsFreeTax").equals("true")) MyTitle +=" "+getString(R.string.Exempt);
                MyTitle+=" " +getString(R.string.No0)+" "+SId;
                TextView TV = new TextView(AC);
                TV.setBackgroundResource(R.drawable.back);
                TV.setPadding(2, 5, 2, 15);
                TV.setGravity(Gravity.RIGHT);
                TV.setText(MyTitle);
                TV.setTextColor(Color.BLUE);
                TV.setTypeface(null, Typeface.BOLD);
                TV.setTextSize(25f);
                LAYSale.addView(TV);
            }

            // SaleFullItem entries are shown as stored, one row each. This screen recomputes no
            // prices or totals.
            String[] Tmp = AC.GetValue("Visit", "SaleFullItem").split(DB.S1);
            for(int i=0;i<Tmp.length;i++)
            {
                TextView TV = new TextView(AC);
                TV.setBackgroundResource(R.drawable.back);
                TV.setPadding(2, 5, 2, 15);
                TV.setGravity(Gravity.RIGHT);
                TV.setText(Tmp[i].replaceAll(DB.LF,"\n"));
                LAYSale.addView(TV);
            }


            {
                TextView TV = new TextView(AC);
                TV.setBackgroundResource(R.drawable.back);
                TV.setPadding(2, 5, 2, 15);
                TV.setGravity(Gravity.RIGHT);
                // SaleSummary and AllSaleTotal are displayed exactly as stored in the Visit
                // values. The same AllSaleTotal is later written to SaleMaster and used by
                // CheckLimitSale.
                TV.setText(AC.GetValue("Visit", "SaleSummary").replace(DB.LF,"\n"));
                TV.setTextColor(Color.BLUE);
                TV.setTypeface(null, Typeface.BOLD);
                LAYSale.addView(TV);
            }
            {
                TextView TV = new TextView(AC);
                TV.setBackgroundResource(R.drawable.back);
                TV.setPadding(2, 5, 2, 15);
                TV.setGravity(Gravity.RIGHT);
                TV.setText(getString(R.string.Total) + " " + AC.GetValue("Visit", "AllSaleTotal"));
                TV.setTextColor(Color.BLUE);
                TV.setTypeface(null, Typeface.BOLD);
                TV.setTextSize(25f);
                LAYSale.addView(TV);
            }
            {


                TextView TV = new TextView(AC);
                TV.setBackgroundResource(R.drawable.back);
                TV.setPadding(2, 5, 2, 15);
                TV.setGravity(Gravity.RIGHT);
                // The receiver name typed for the sale is shown here and stored in
                // SaleMaster.Receiver on Confirm.
                TV.setText(getString(R.string.Receiver000)+" " + AC.GetValue("Visit", "SaleReceiver"));
                LAYSale.addView(TV);
            }
            {
                TextView TV = new TextView(AC);
                TV.setBackgroundResource(R.drawable.back);
                TV.setPadding(2, 5, 2, 15);
                TV.setGravity(Gravity.RIGHT);
                TV.setText(getString(R.string.Invoice_Notes0000) + AC.GetValue("Visit", "SaleComment").replace(DB.LF,"\n"));
                LAYSale.addView(TV);
            }
        }
        else
        {
            LAYSale.setVisibility(View.GONE);
            LBLSale.setVisibility(View.GONE);
        }

        // Sales return section, built like the sale section but with no total or stock checks.
        // Only a missing serial disables Confirm.
        if(AC.GetValue("Visit","HaveReturn").equals("true"))
        {
            //Id
            {
                RId=AC.GetLastIdPlusOne("Return");
                if(RId.equals(""))
                {
                    BTNConfirm.setEnabled(false);
                    AC.Msgbox(getString(R.string.You_Don00t_Have_Sale_Return_Serials), "");
                }

                String MyTitle = getString(R.string.Sale_Return);
                // ReturnIsFreeTax of "true" adds Exempt to the title. On Confirm the same flag
                // sets the IsFreeTax column of ReturnMaster.
                if(AC.GetValue("Visit", "ReturnIsFreeTax").equals("true")) MyTitle +=" "+getString(R.string.Exempt);
                MyTitle+=" " +getString(R.string.No0)+" "+RId;
                TextView TV = new TextView(AC);
                TV.setBackgroundResource(R.drawable.back);
                TV.setPadding(2, 5, 2, 15);
                TV.setGravity(Gravity.RIGHT);
                TV.setText(MyTitle);
                TV.setTextColor(Color.BLUE);
                TV.setTypeface(null, Typeface.BOLD);
                TV.setTextSize(25f);
                LAYReturn.addView(TV);
            }

            String[] Tmp = AC.GetValue("Visit", "ReturnFullItem").split(DB.S1);
            for(int i=0;i<Tmp.length;i++)
            {
                TextView TV = new TextView(AC);
                TV.setBackgroundResource(R.drawable.back);
                TV.setPadding(2, 5, 2, 15);
                TV.setGravity(Gravity.RIGHT);
                TV.setText(Tmp[i].replaceAll(DB.LF,"\n"));
                LAYReturn.addView(TV);
            }

            // The return summary and total rows appear only when ProcessReturn is on, matching
            // whether the return changes the client balance. The notes row below is always added.
            if(ProcessReturn) {
                {
                    TextView TV = new TextView(AC);
                    TV.setBackgroundResource(R.drawable.back);
                    TV.setPadding(2, 5, 2, 15);
                    TV.setGravity(Gravity.RIGHT);
                    TV.setText(AC.GetValue("Visit", "ReturnSummary").replace(DB.LF, "\n"));
                    TV.setTextColor(Color.BLUE);
                    TV.setTypeface(null, Typeface.BOLD);
                    LAYReturn.addView(TV);
                }
                {
                    TextView TV = new TextView(AC);
                    TV.setBackgroundResource(R.drawable.back);
                    TV.setPadding(2, 5, 2, 15);
                    TV.setGravity(Gravity.RIGHT);
                    TV.setText(getString(R.string.Total) + " " + AC.GetValue("Visit", "AllReturnTotal"));
                    TV.setTextColor(Color.BLUE);
                    TV.setTypeface(null, Typeface.BOLD);
                    TV.setTextSize(25f);
                    LAYReturn.addView(TV);
                }
            }
            {

                TextView TV = new TextView(AC);
                TV.setBackgroundResource(R.drawable.back);
                TV.setPadding(2, 5, 2, 15);
                TV.setGravity(Gravity.RIGHT);
                TV.setText(getString(R.string.Sale_Return_Notes0000) + AC.GetValue("Visit", "ReturnComment").replace(DB.LF,"\n"));
                LAYReturn.addView(TV);
            }
        }
        else
        {
            LAYReturn.setVisibility(View.GONE);
            LBLReturn.setVisibility(View.GONE);
        }

        // Inventory count section: a serial, one row per InvFullItem entry and a notes row. It has
        // no stock or total checks.
        if(AC.GetValue("Visit","HaveInv").equals("true"))
        {
            //Id
            {
                IId=AC.GetLastIdPlusOne("Inv");
                if(IId.equals(""))
                {
                    BTNConfirm.setEnabled(false);
                    AC.Msgbox(getString(R.string.You_Don00t_Have_Inventory_Serials), "");
                }
                String MyTitle = getString(R.string.Inventory);
                MyTitle += " " + getString(R.string.No0)+ " "+IId;
                TextView TV = new TextView(AC);
                TV.setBackgroundResource(R.drawable.back);
                TV.setPadding(2, 5, 2, 15);
                TV.setGravity(Gravity.RIGHT);
                TV.setText(MyTitle);
                TV.setTextColor(Color.BLUE);
                TV.setTypeface(null, Typeface.BOLD);
                TV.setTextSize(25f);
                LAYInv.addView(TV);
            }

            String[] Tmp = AC.GetValue("Visit", "InvFullItem").split(DB.S1);
            for(int i=0;i<Tmp.length;i++)
            {
                TextView TV = new TextView(AC);
                TV.setBackgroundResource(R.drawable.back);
                TV.setPadding(2, 5, 2, 15);
                TV.setGravity(Gravity.RIGHT);
                TV.setText(Tmp[i].replaceAll(DB.LF,"\n"));
                LAYInv.addView(TV);
            }


            {
                TextView TV = new TextView(AC);
                TV.setBackgroundResource(R.drawable.back);
                TV.setPadding(2, 5, 2, 15);
                TV.setGravity(Gravity.RIGHT);
                TV.setText(getString(R.string.Inventory_Notes0000)+AC.GetValue("Visit", "InvComment").replace(DB.LF,"\n"));
                LAYInv.addView(TV);
            }
        }
        else
        {
            LAYInv.setVisibility(View.GONE);
            LBLInv.setVisibility(View.GONE);
        }



        // Advertisement slip section. Shortages come from AC.CheckAdvWharehouse instead of
        // CheckWharehouse, and disable Confirm the same way.
        if(AC.GetValue("Visit","HaveAdv").equals("true"))
        {
            //Id
            {
                AId=AC.GetLastIdPlusOne("Adv");
                if(AId.equals(""))
                {
                    BTNConfirm.setEnabled(false);
                    AC.Msgbox(getString(R.string.You_Don00t_Have_Advertisement_Items_Serials), "");
                }
                //Check Wharehouse
                {
                    String Summary = AC.CheckAdvWharehouse();
                    if (!Summary.equals("")) {
                        BTNConfirm.setEnabled(false);
                        AC.Msgbox((getString(R.string.The_Folowing_Advertisement_Slip_Quantities_Are_Not_Available_In_The_Warehouse) + Summary), "");

                    }
                }

                String MyTitle = getString(R.string.Advertisement_Items);
                MyTitle += " " + getString(R.string.No0)+" " + AId;
                TextView TV = new TextView(AC);
                TV.setBackgroundResource(R.drawable.back);
                TV.setPadding(2, 5, 2, 15);
                TV.setGravity(Gravity.RIGHT);
                TV.setText(MyTitle);
                TV.setTextColor(Color.BLUE);
                TV.setTypeface(null, Typeface.BOLD);
                TV.setTextSize(25f);
                LAYAdv.addView(TV);
            }

            // AdvFullItem is displayed one DB.S1-separated entry per row, like the other
            // documents.
            String[] Tmp = AC.GetValue("Visit", "AdvFullItem").split(DB.S1);
            for(int i=0;i<Tmp.length;i++)
            {
                TextView TV = new TextView(AC);
                TV.setBackgroundResource(R.drawable.back);
                TV.setPadding(2, 5, 2, 15);
                TV.setGravity(Gravity.RIGHT);
                TV.setText(Tmp[i].replaceAll(DB.LF,"\n"));
                LAYAdv.addView(TV);
            }


            {
                TextView TV = new TextView(AC);
                TV.setBackgroundResource(R.drawable.back);
                TV.setPadding(2, 5, 2, 15);
                TV.setGravity(Gravity.RIGHT);
                TV.setText(getString(R.string.Advertisement_Slip_Notes0000) + AC.GetValue("Visit", "AdvComment").replace(DB.LF,"\n"));
                LAYAdv.addView(TV);
            }
        }
        else
        {
            LAYAdv.setVisibility(View.GONE);
            LBLAdv.setVisibility(View.GONE);
        }



        // Delivery of an existing invoice. Unlike the other sections, its data comes from the
        // first SaleMaster row for Visit/DeliveryId whose Stat is not 3, and from its SaleDetail
        // rows, not from preformatted Visit strings. No new serial is reserved.
        if(AC.GetValue("Visit", "HaveDelivery").equals("true"))
        {
            String RecSale = DB.ExeQuery("select * from SaleMaster where Stat<>3 and Id=" + AC.GetValue("Visit", "DeliveryId")).split(DB.S2)[0];
            String MyTitle = "";
            // IsCredit "0" gives Deliver_Cash_Invoice, and any other value gives
            // Deliver_Credit_Invoice. IsFreeTax "1" adds Exempt, then the stored invoice Id is
            // appended.
            if (DB.GetF(RecSale, "IsCredit",AC.Lang).equals("0"))
                MyTitle= getString(R.string.Deliver_Cash_Invoice);
            else MyTitle= getString(R.string.Deliver_Credit_Invoice);
            if (DB.GetF(RecSale, "IsFreeTax",AC.Lang).equals("1")) MyTitle += " " + getString(R.string.Exempt);
            MyTitle += " " + getString(R.string.No0)+" " + DB.GetF(RecSale, "Id",AC.Lang);
            // A stored Delivered value of "0" appends Not_Delivered0000 directly to the title,
            // without a space.
            if(DB.GetF(RecSale,"Delivered",AC.Lang).equals("0"))MyTitle+=getString(R.string.Not_Delivered0000);


            String Summary = "";
            // With a DiscountPercent of "0", only the Discount amount is shown. Otherwise both
            // appear, so a percent of 5 and an amount of 12.5 read as Discount 5% 12.5, each value
            // passed through DB.RM4.
            if (DB.GetF(RecSale, "DiscountPercent",AC.Lang).equals("0"))
                Summary = getString(R.string.Discount) + " " + DB.RM4(DB.GetF(RecSale, "Discount",AC.Lang));
            else
                Summary = getString(R.string.Discount) + " " + DB.RM4(DB.GetF(RecSale, "DiscountPercent",AC.Lang)) + "% " + DB.RM4(DB.GetF(RecSale, "Discount",AC.Lang));
            // Before-tax and tax totals are added to the summary only when DB.Tax is set. Each
            // line is joined with DB.LF, which is turned into line breaks when the summary row is
            // drawn.
            if (DB.Tax) {
                Summary += DB.LF + getString(R.string.Total_Before_Tax) + " " + DB.RM4(DB.GetF(RecSale, "TotalBefore",AC.Lang));
                Summary += DB.LF + getString(R.string.Tax) + " " + DB.RM4(DB.GetF(RecSale, "Tax",AC.Lang));
            }
                {
                    TextView TV = new TextView(AC);
                    TV.setBackgroundResource(R.drawable.back);
                    TV.setPadding(2, 5, 2, 15);
                    TV.setGravity(Gravity.RIGHT);
                    TV.setText(MyTitle);
                    TV.setTextColor(Color.BLUE);
                    TV.setTypeface(null, Typeface.BOLD);
                    TV.setTextSize(25f);
                    LAYDelivery.addView(TV);
                }

                // All detail rows of the invoice are read, whatever their count. An invoice with
                // no detail rows still yields one element from the split, which becomes one entry
                // with whatever DB.GetF returns.
                String[] RecDetail = DB.ExeQuery("select * from SaleDetail where SaleMaster_Id=" + AC.GetValue("Visit", "DeliveryId")).split(DB.S2);
                for (int i = 0; i < RecDetail.length; i++) {
                    // Rows are merged by SaleItem_Id into the four field lists. A second row for
                    // an item adds its quantity to the existing entry: rows of 2 and 3 for the
                    // same item leave one entry holding the sum 5. The rows drawn below still show
                    // every detail row separately.
                    if (SaleItemId.contains(DB.GetF(RecDetail[i], "SaleItem_Id", AC.Lang))) {
                        int Pos = SaleItemId.indexOf(DB.GetF(RecDetail[i], "SaleItem_Id",AC.Lang));
                        Double Q = DB.RQ3(SaleAllQuantity.get(Pos)) + DB.RQ3(DB.GetF(RecDetail[i], "Quantity",AC.Lang));
                        SaleAllQuantity.set(Pos, DB.RQ2(Q));
                    }
                    else
                    {
                        // A new item appends to all four lists together, which keeps their indexes
                        // aligned for the later stock check and Reserved updates.
                        SaleItemId.add(DB.GetF(RecDetail[i], "SaleItem_Id", AC.Lang));
                        SaleName.add(DB.GetF(RecDetail[i], "ItemName", AC.Lang));
                        SaleUnit.add(DB.GetF(RecDetail[i], "UnitName", AC.Lang));
                        SaleAllQuantity.add(DB.GetF(RecDetail[i], "Quantity", AC.Lang));
                    }


                    String Full = "";

                    // Each detail row shows name and unit, price, quantity and total. The tax
                    // percent and the before-tax total are added only when DB.Tax is set and the
                    // invoice's IsFreeTax is "0".
                    Full = "\n" + DB.GetF(RecDetail[i], "ItemName",AC.Lang) + " " + DB.GetF(RecDetail[i], "UnitName",AC.Lang);
                    Full += "\n" + getString(R.string.Price) + " " + DB.RM4(DB.GetF(RecDetail[i], "Price",AC.Lang));
                    if (DB.Tax&&DB.GetF(RecSale, "IsFreeTax",AC.Lang).equals("0")) Full += " " + getString(R.string.Tax) + " " + DB.RM4(DB.GetF(RecDetail[i], "TaxPercent",AC.Lang)) + "%";
                    Full += "\n" + getString(R.string.Quantity) + " " + DB.RQ4(DB.GetF(RecDetail[i], "Quantity",AC.Lang));
                    Full += "\n";
                    if (DB.Tax&&DB.GetF(RecSale, "IsFreeTax",AC.Lang).equals("0"))Full += getString(R.string.Total_Before_Tax) + " " + DB.RM4( DB.GetF(RecDetail[i], "TotalBefore",AC.Lang)) + " ";
                    Full += getString(R.string.Total) + " " + DB.RM4(DB.GetF(RecDetail[i], "Total",AC.Lang));
                    TextView TV = new TextView(AC);
                    TV.setBackgroundResource(R.drawable.back);
                    TV.setPadding(2, 5, 2, 15);
                    TV.setGravity(Gravity.RIGHT);
                    TV.setText(Full);
                    LAYDelivery.addView(TV);
                }

                {
                    TextView TV = new TextView(AC);
                    TV.setBackgroundResource(R.drawable.back);
                    TV.setPadding(2, 5, 2, 15);
                    TV.setGravity(Gravity.RIGHT);
                    TV.setText(Summary.replace(DB.LF, "\n"));
                    TV.setTextColor(Color.BLUE);
                    TV.setTypeface(null, Typeface.BOLD);
                    LAYDelivery.addView(TV);
                }


            {
                TextView TV = new TextView(AC);
                TV.setBackgroundResource(R.drawable.back);
                TV.setPadding(2, 5, 2, 15);
                TV.setGravity(Gravity.RIGHT);
                // The invoice total shown is the stored SaleMaster Total, not a sum of the detail
                // rows.
                TV.setText(getString(R.string.Total) + " " + DB.RM4(DB.GetF(RecSale, "Total",AC.Lang)));
                TV.setTextColor(Color.BLUE);
                TV.setTypeface(null, Typeface.BOLD);
                TV.setTextSize(25f);
                LAYDelivery.addView(TV);
            }
            {
                TextView TV = new TextView(AC);
                TV.setBackgroundResource(R.drawable.back);
                TV.setPadding(2, 5, 2, 15);
                TV.setGravity(Gravity.RIGHT);
                TV.setText(getString(R.string.Receiver000) + " " + AC.GetValue("Visit", "DeliveryReceiver"));
                LAYDelivery.addView(TV);
            }
            {
                TextView TV = new TextView(AC);
                TV.setBackgroundResource(R.drawable.back);
                TV.setPadding(2, 5, 2, 15);
                TV.setGravity(Gravity.RIGHT);
                // Delivery notes come from the invoice's stored Comment, whereas the other
                // document sections use their Visit comment values.
                TV.setText(getString(R.string.Invoice_Notes0000) + DB.GetF(RecSale, "Comment",AC.Lang).replace(DB.LF, "\n"));
                LAYDelivery.addView(TV);
            }
            //Check Wharehouse for Delivery
                Summary = AC.CheckDeliveryWharehouse(SaleItemId,SaleName,SaleUnit,SaleAllQuantity);
                // Summary is reused for AC.CheckDeliveryWharehouse, which receives the merged item
                // lists. A non-empty result produces the reserve warning and disables Confirm.
                if (!Summary.equals("")) {
                    AC.Msgbox((getString(R.string.The_Folowing_Invoice_Quantities_Are_Not_Available_In_The_Warehouse_Reserve) + Summary), "");
                    BTNConfirm.setEnabled(false);

            }
        }
        else
        {
            LAYDelivery.setVisibility(View.GONE);
            LBLDelivery.setVisibility(View.GONE);
        }


        // Order section. A missing serial, a negative AllOrderTotal or an order stock shortage
        // disables Confirm. The credit check for cheque and credit payment types only produces
        // messages.
        if(AC.GetValue("Visit","HaveOrder").equals("true"))
        {

            // Type maps PayTypeId to its label by index: 1 is Cash_On_Delivery, 2 and 3 the two
            // cheque kinds, 4 Credit, and 0 an empty label. PayTypeId has to parse to 0–4 for the
            // payment-method row further down.
            String[] Type = new String[5];
            //Id
            {
                OId=AC.GetLastIdPlusOne("Order");
                if(OId.equals(""))
                {
                    BTNConfirm.setEnabled(false);
                    AC.Msgbox(getString(R.string.You_Don00t_Have_Order_Serials), "");
                }
                if (DB.RM3(AC.GetValue("Visit", "AllOrderTotal")) < 0) {
                    BTNConfirm.setEnabled(false);
                    AC.Msgbox(getString(R.string.The_Order_Total_Can00t_Be_Less_Than_Zero), "");
                }

                //To check credit limit
                if(AC.GetValue("Visit","PayTypeId").equals("2")||AC.GetValue("Visit","PayTypeId").equals("3")||AC.GetValue("Visit","PayTypeId").equals("4"))
                {
                    // CheckLimitOrder returns nothing and changes no button state. Its warnings
                    // are only Msgbox calls, so the rep can still confirm an order that exceeds a
                    // limit.
                    CheckLimitOrder();
                }

                //Check Wharehouse
                if(DB.CheckOrderWharehouse)
                {
                    // The order stock check runs only when DB.CheckOrderWharehouse is set. It
                    // passes rep id "0" and a trailing true, unlike the sale check, which passes
                    // the rep id and false.
                    String Summary = AC.CheckWharehouse(new ArrayList<String>(), "0", "", "", "", "", false, 0,false,0,true);
                    if (!Summary.equals("")) {
                        BTNConfirm.setEnabled(false);
                        AC.Msgbox((getString(R.string.The_Folowing_Visit_Quantities_Are_Not_Available_In_The_Warehouse) + Summary), "");

                    }
                }



                Type[0] = "";
                Type[1] = getString(R.string.Cash_On_Delivery);
                Type[2] = getString(R.string.Immidate_Cheque_On_Delivery);
                Type[3] = getString(R.string.Postponed_Cheque_On_Delivery);
                Type[4] = getString(R.string.Credit);
                // The order title adds Exempt when OrderIsFreeTax is "true", followed by No0 and
                // the serial, matching the invoice titles.
                String MyTitle = getString(R.string.Order);
                if (AC.GetValue("Visit", "OrderIsFreeTax").equals("true"))
                    MyTitle += " " + getString(R.string.Exempt);
                MyTitle += " " + getString(R.string.No0)+" " + OId;
                TextView TV = new TextView(AC);
                TV.setBackgroundResource(R.drawable.back);
                TV.setPadding(2, 5, 2, 15);
                TV.setGravity(Gravity.RIGHT);
                TV.setText(MyTitle);
                TV.setTextColor(Color.BLUE);
                TV.setTypeface(null, Typeface.BOLD);
                TV.setTextSize(25f);
                LAYOrder.addView(TV);
            }

            // OrderFullItem entries are drawn one per row, like the other documents, with DB.LF
            // turned into line breaks.
            String[] Tmp = AC.GetValue("Visit", "OrderFullItem").split(DB.S1);
            for(int i=0;i<Tmp.length;i++)
            {
                TextView TV = new TextView(AC);
                TV.setBackgroundResource(R.drawable.back);
                TV.setPadding(2, 5, 2, 15);
                TV.setGravity(Gravity.RIGHT);
                TV.setText(Tmp[i].replaceAll(DB.LF,"\n"));
                LAYOrder.addView(TV);
            }


            {
                TextView TV = new TextView(AC);
                TV.setBackgroundResource(R.drawable.back);
                TV.setPadding(2, 5, 2, 15);
                TV.setGravity(Gravity.RIGHT);
                TV.setText(AC.GetValue("Visit", "OrderSummary").replace(DB.LF,"\n"));
                TV.setTextColor(Color.BLUE);
                TV.setTypeface(null, Typeface.BOLD);
                LAYOrder.addView(TV);
            }
            {
                TextView TV = new TextView(AC);
                TV.setBackgroundResource(R.drawable.back);
                TV.setPadding(2, 5, 2, 15);
                TV.setGravity(Gravity.RIGHT);
                TV.setText(getString(R.string.Total) + " " + AC.GetValue("Visit", "AllOrderTotal"));
                TV.setTextColor(Color.BLUE);
                TV.setTypeface(null, Typeface.BOLD);
                TV.setTextSize(25f);
                LAYOrder.addView(TV);
            }
            {


            TextView TV = new TextView(AC);
            TV.setBackgroundResource(R.drawable.back);
            TV.setPadding(2, 5, 2, 15);
            TV.setGravity(Gravity.RIGHT);
            // The stored PayTypeId is parsed and used as an index into Type. A value such as 2
            // shows the Immidate_Cheque_On_Delivery label.
            TV.setText(getString(R.string.Payment_Method000)+" "+Type[Integer.parseInt(AC.GetValue("Visit", "PayTypeId"))]);
            LAYOrder.addView(TV);
            }
            {
            TextView TV = new TextView(AC);
            TV.setBackgroundResource(R.drawable.back);
            TV.setPadding(2, 5, 2, 15);
            TV.setGravity(Gravity.RIGHT);
            TV.setText(getString(R.string.Order_Notes0000) + AC.GetValue("Visit", "OrderComment").replace(DB.LF,"\n"));
            LAYOrder.addView(TV);
            }
        }
        else
        {
            LAYOrder.setVisibility(View.GONE);
            LBLOrder.setVisibility(View.GONE);
        }
        // Confirm runs the full save only when AC.CheckServerDate and AC.CheckFilesSize(myValue1)
        // both return true. Every later failed check returns before AC.WriteData and DB.ExeMulti,
        // so a rejected click writes nothing and can be repeated.
        BTNConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(AC.CheckServerDate()) {
                    if(AC.CheckFilesSize(myValue1)) {
                        // Phone orders and phone payments skip every GPS and distance requirement.
                        // IsPhoneS records the same fact as "1" in the IsPhone column and in the
                        // record passed to AC.WriteData.
                        boolean IsPhoneB = false;
                        String IsPhoneS = "0";
                        if (AC.GetValue("Visit", "IsPhoneOrder").equals("true") || AC.GetValue("Visit", "IsPhonePay").equals("true")) {
                            IsPhoneB = true;
                            IsPhoneS = "1";
                        }
                        //to check if gps is on
                        LocationManager locationManager = (LocationManager) AC.getSystemService(AC.LOCATION_SERVICE);
                        // GPS has to be enabled for field visits before any other check runs.
                        // Phone visits pass even with GPS off.
                        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) && !IsPhoneB) {
                            AC.Msgbox(getString(R.string.Please_Turn_On_GPS_Before_Finish_The_Visit), "");
                            return;
                        }

                        {
                            // The client and rep rows are queried again here instead of reusing
                            // the fields. The rep query only matches rows with IsAgent=0 and a
                            // non-zero Id.
                            String Sql200;
                            if(myValue1.length()!=36) {
                                Sql200 = "select * from Client where Id=" + myValue1;
                            }
                            else
                            {
                                Sql200 = "select * from Client where Id2='" + myValue1+"'";
                            }
                            String RecClient200 = DB.ExeQuery(Sql200).split(DB.S2)[0];
                            String RecRep200 = DB.ExeQuery("select * from Representative where IsAgent=0 and Id<>0 and Id=" + AC.GetMValue("Id")).split(DB.S2)[0];
                            // A rep whose VisitNotCertifiedClient is "0" cannot finish a visit for
                            // a client whose Stat is "2".
                            if (DB.GetF(RecRep200, "VisitNotCertifiedClient", AC.Lang).equals("0") && DB.GetF(RecClient200, "Stat", AC.Lang).equals("2")) {
                                AC.Msgbox(getString(R.string.This_Client_Must_Be_Certified_Before_Perform_A_Visit), "");
                                return;
                            }
                            // The distance rule applies only to field visits and to reps whose
                            // VisitDistance is not "0". The client needs stored coordinates, with
                            // neither Longitude nor Latitude equal to "0", before any location is
                            // compared.
                            if (!DB.GetF(RecRep200, "VisitDistance", AC.Lang).equals("0") && !IsPhoneB) {
                                if (DB.GetF(RecClient200, "Longitude", AC.Lang).equals("0") || DB.GetF(RecClient200, "Latitude", AC.Lang).equals("0")) {
                                    AC.Msgbox(getString(R.string.You_Have_To_Save_The_Client00s_Location_Before_Perform_A_Visit), "");
                                    return;
                                }
                                // The GPS provider is tested again because this branch can be
                                // reached after the first test without a new check in between.
                                if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                                    AC.Msgbox(getString(R.string.Please_Turn_On_GPS_Before_Finish_The_Visit), "");
                                    return;
                                }


                                // Only the cached last-known GPS fix is used, and no new location
                                // request is made. Without a usable fix, the rep receives the wait
                                // message and has to press Confirm again.
                                Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                                if (location != null) {
                                    // A fix at exactly zero latitude and longitude counts as
                                    // having no location yet.
                                    if (location.getLatitude() != 0 && location.getLongitude() != 0) {
                                        double VisitDistance = Double.parseDouble(DB.GetF(RecRep200, "VisitDistance", AC.Lang));
                                        // The distance from the fix to the client's stored
                                        // coordinates is compared with VisitDistance. With
                                        // VisitDistance 100, a distance of 135.7 is rejected,
                                        // while exactly 100 passes, because only a greater
                                        // distance fails.
                                        double RealDistance = DB.distance(location.getLatitude(), location.getLongitude(), Double.parseDouble(DB.GetF(RecClient200, "Latitude", AC.Lang)), Double.parseDouble(DB.GetF(RecClient200, "Longitude", AC.Lang)));
                                        if (RealDistance > VisitDistance) {
                                            //Message
                                            AC.Msgbox(getString(R.string.You_Have_To_Be_In_The_Client00s_Location_To_Finish_The_Visit0000The_Distance_Is000) + " " + DB.Round2(RealDistance, 0) + " " + getString(R.string.Meter), "");
                                            return;
                                        }
                                    } else {
                                        AC.Msgbox(getString(R.string.Please_Wait_Until_Getting_Your_Location_To_Finish), "");
                                        return;
                                    }
                                } else {
                                    AC.Msgbox(getString(R.string.Please_Wait_Until_Getting_Your_Location_To_Finish), "");
                                    return;
                                }
                            }
                        }


                        // Flags for the ClientTransaction row: each two-letter H string becomes
                        // "1" when its Visit Have value is exactly "true". The three IsFreeTax
                        // strings are set inside their document blocks and read again when the
                        // record for AC.WriteData is built.
                        String SaleIsFreeTax = "0";
                        String OrderIsFreeTax = "0";
                        String ReturnIsFreeTax = "0";
                        String HP = "0";
                        if (AC.GetValue("Visit", "HavePay").equals("true")) HP = "1";
                        String HS = "0";
                        String HM = "0";
                        if (AC.GetValue("Visit", "HaveMed").equals("true")) HM = "1";
                        if (AC.GetValue("Visit", "HaveSale").equals("true")) HS = "1";
                        String HA = "0";
                        if (AC.GetValue("Visit", "HaveAdv").equals("true")) HA = "1";
                        String HO = "0";
                        if (AC.GetValue("Visit", "HaveOrder").equals("true")) HO = "1";
                        String HD = "0";
                        if (AC.GetValue("Visit", "HaveDelivery").equals("true")) HD = "1";
                        String HI = "0";
                        if (AC.GetValue("Visit", "HaveInv").equals("true")) HI = "1";
                        String HR = "0";
                        if (AC.GetValue("Visit", "HaveReturn").equals("true")) HR = "1";
                        // AllSql collects every statement of this visit, each ended by DB.S1. It
                        // is only run at the very end, so a return anywhere before that discards
                        // all of it.
                        String AllSql = "";

                        //Times
                        MyDate2 = new Date();
                        // sdf produces 17-digit yyyyMMddHHmmssSSS stamps for LocTime2 and for the
                        // start and end times in the record passed to AC.WriteData.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
                        // Id2 is a fresh UUID that links the visit's child rows (files, visit
                        // reasons, competitive products) to the ClientTransaction row through
                        // ClientTransaction_Id2, since their numeric ClientTransaction_Id is
                        // written as 0.
                        String Id2 = UUID.randomUUID().toString();
                        // Id3 concatenates the rep id and the cleaned millisecond time. A rep id
                        // "12" and a time string "1500" would give "121500", which is then written
                        // unquoted into the Id3 column.
                        String Id3 = AC.GetMValue("Id") + DB.CleanNo(String.valueOf(MyDate2.getTime()));
                        String Sql;
                        if(myValue1.length()!=36) {
                            Sql = "select * from Client where Id=" + myValue1;
                        }
                        else
                        {
                            Sql = "select * from Client where Id2='" + myValue1+"'";
                        }
                        // The client row is read again and myValue1 normalised as in onCreateView,
                        // so the statements below use the row's current Id, Id2 and Id3 and the
                        // matching key branch.
                        RecClient = DB.ExeQuery(Sql).split(DB.S2)[0];


                        ClientId1=DB.GetF(RecClient,"Id",AC.Lang);
                        ClientId2=DB.GetF(RecClient,"Id2",AC.Lang);
                        ClientId3=DB.GetF(RecClient,"Id3",AC.Lang);
                        if(ClientId1.equals("0"))myValue1=ClientId2;
                        else myValue1=ClientId1;
                        // Visit length in whole seconds. 95,500 ms between start and confirmation
                        // gives 95, because the division drops the remainder before the cast to
                        // int.
                        int TotalSecond = (int) ((MyDate2.getTime() - MyDate1.getTime()) / 1000);
                        // ExpectedId2 is only used in a new ExpectedDialyVisit row, but it is
                        // always included in the record passed to AC.WriteData.
                        String ExpectedId2 = UUID.randomUUID().toString();
                        // Start-of-visit GPS data comes from the Now values captured earlier. The
                        // end-of-visit values default to "0" and a fixed LocTime2, and are
                        // replaced only below.
                        String TheGps1 = AC.GetValue("Now", "VNowTheGps");
                        String Lat1 = AC.GetValue("Now", "VNowLat");
                        String Lng1 = AC.GetValue("Now", "VNowLng");
                        String Accuracy1 = AC.GetValue("Now", "VNowAccuracy");
                        String LocTime1 = AC.GetValue("Now", "VNowLocTime");
                        String Speed1 = AC.GetValue("Now", "VNowSpeed");
                        String TheGps2 = "0";
                        String Lat2 = "0";
                        String Lng2 = "0";
                        String Accuracy2 = "0";
                        String LocTime2 = "20000101000000000";
                        String Speed2 = "0";

                        //to check if gps is on
                        LocationManager locationManager1 = (LocationManager) AC.getSystemService(AC.LOCATION_SERVICE);
                        // End-of-visit location is filled only when GPS is enabled and the
                        // last-known fix exists with non-zero coordinates. Otherwise TheGps2 may
                        // still be "1" while every other location value keeps its default.
                        if (locationManager1.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                            TheGps2 = "1";
                            Location location = locationManager1.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                            if (location != null) {
                                if (location.getLatitude() != 0 && location.getLongitude() != 0) {
                                    Lat2 = String.valueOf(location.getLatitude());
                                    Lng2 = String.valueOf(location.getLongitude());
                                    // Accuracy and speed are passed through DB.RoundF before being
                                    // turned into text.
                                    Accuracy2 = String.valueOf(DB.RoundF(location.getAccuracy()));
                                    LocTime2 = DB.CleanNo(sdf.format(location.getTime()));
                                    Speed2 = String.valueOf(DB.RoundF(location.getSpeed()));
                                }
                            }
                        }
                        String HCompetitive = "0";
                        // matches("") is a regular-expression test that is only true for the empty
                        // string, so it behaves like equals(""). matches("true") likewise only
                        // accepts the literal "true".
                        if (!AC.GetValue("Visit", "CompetitiveProductId").matches("")) {
                            HCompetitive = "1";
                        }
                        String HComment = "0";
                        if (!AC.GetValue("Visit", "Comment").matches("")) {
                            HComment = "1";
                        }
                        String HReject = "0";
                        String Reject = "0";
                        // Each remark stores a flag "1" or "0" and the chosen id. When the remark
                        // was not made, both stay "0".
                        if (AC.GetValue("Visit", "IsReject").matches("true")) {
                            HReject = "1";
                            Reject = AC.GetValue("Visit", "RejectId");
                        }
                        String HRate = "0";
                        String Rate = "0";
                        if (AC.GetValue("Visit", "IsRate").matches("true")) {
                            HRate = "1";
                            Rate = AC.GetValue("Visit", "RateId");
                        }
                        String HComplaint = "0";
                        String Complaint = "0";
                        if (AC.GetValue("Visit", "IsComplaint").matches("true")) {
                            HComplaint = "1";
                            Complaint = AC.GetValue("Visit", "ComplaintId");
                        }
                        String HRejectReceive = "0";
                        String RejectReceive = "0";
                        if (AC.GetValue("Visit", "IsRejectReceive").matches("true")) {
                            HRejectReceive = "1";
                            RejectReceive = AC.GetValue("Visit", "RejectReceiveId");
                        }
                        String HSatisfaction = "0";
                        String Satisfaction = "0";
                        if (AC.GetValue("Visit", "IsSatisfaction").matches("true")) {
                            HSatisfaction = "1";
                            Satisfaction = AC.GetValue("Visit", "SatisfactionId");
                        }
                        // Date parts of the start time (suffix 1) and of the confirmation time
                        // (suffix 2), each formatted separately and passed through DB.CleanNo.
                        // Parts with suffix 1 date the expected visit and TheDate1. Parts with
                        // suffix 2 date every document and TheDate2.
                        SimpleDateFormat sdf4 = new SimpleDateFormat("yyyy");
                        String YY1 = DB.CleanNo(sdf4.format(MyDate1));
                        String YY2 = DB.CleanNo(sdf4.format(MyDate2));
                        sdf4 = new SimpleDateFormat("MM");
                        String MM1 = DB.CleanNo(sdf4.format(MyDate1));
                        String MM2 = DB.CleanNo(sdf4.format(MyDate2));
                        sdf4 = new SimpleDateFormat("dd");
                        String DD1 = DB.CleanNo(sdf4.format(MyDate1));
                        String DD2 = DB.CleanNo(sdf4.format(MyDate2));
                        sdf4 = new SimpleDateFormat("HH");
                        String HH1 = DB.CleanNo(sdf4.format(MyDate1));
                        String HH2 = DB.CleanNo(sdf4.format(MyDate2));
                        sdf4 = new SimpleDateFormat("mm");
                        String mm1 = DB.CleanNo(sdf4.format(MyDate1));
                        String mm2 = DB.CleanNo(sdf4.format(MyDate2));
                        sdf4 = new SimpleDateFormat("ss");
                        String ss1 = DB.CleanNo(sdf4.format(MyDate1));
                        String ss2 = DB.CleanNo(sdf4.format(MyDate2));
                        sdf4 = new SimpleDateFormat("SSS");
                        String SSS1 = DB.CleanNo(sdf4.format(MyDate1));
                        String SSS2 = DB.CleanNo(sdf4.format(MyDate2));
                        // HavePic and HaveRec default to "" and are written as quoted text into
                        // Pic and RecAudio. HaveFile and HaveSign default to "0" and go in
                        // unquoted.
                        String HavePic = "";
                        String HaveFile= "0";
                        String HaveRec = "";
                        String HaveSign = "0";
                        // HaveSign depends only on whether IMGSign has a drawable, which here
                        // comes from Sign.png loaded when the view was created.
                        if (IMGSign.getDrawable() != null) HaveSign = "1";
                        if (!AC.GetValue("Visit", "PicItem").equals(""))
                            HavePic = "1";


                        {
                            // DF collects the attachment names joined by commas for AC.WriteData.
                            // It stays "" when no files are attached.
                            String DF = "";

                            // Attachments use the same rep-and-client AllowUploadFile test as the
                            // list shown earlier, but read RecRep and RecClient as they are now.
                            // CheckLimitSale may have replaced those rows in the meantime.
                            if (DB.GetF(RecRep, "AllowUploadFile", AC.Lang).equals("1") && DB.GetF(RecClient, "AllowUploadFile", AC.Lang).equals("1")) {
                                ArrayList<String> Items = new ArrayList<>();
                                String TmpPath = Environment.getExternalStorageDirectory() + "/" + DB.FilesVisitPath;
                                File f = new File(TmpPath);
                                File[] files = f.listFiles();
                                if (files != null && files.length > 0) {
                                    for (int i = 0; i < files.length; i++) {
                                        HaveFile = "1";
                                        DF += files[i].getName() + ",";
                                        // Each file gets a ClientTransactionFile row numbered from
                                        // 1 in listFiles order, linked to the visit through Id2.
                                        AllSql += "insert into ClientTransactionFile (Id,ClientTransaction_Id,FileName,ClientTransaction_Id2,No) " +
                                                "values(0,0,'" + files[i].getName() + "','" + Id2 + "'," + (i + 1) + ")" + DB.S1;
                                    }
                                }
                            }
                            // Drops the trailing comma: files a.pdf and b.jpg give "a.pdf,b.jpg,"
                            // and then "a.pdf,b.jpg". With no files HaveFile stays "0", so the
                            // substring is skipped and DF remains "".
                            if (HaveFile.equals("1"))
                                DF = DF.substring(0, DF.length() - 1);


                            // HaveRec is "1" when any recording path was stored, even if some of
                            // those files no longer exist.
                            if (!AC.GetValue("Visit", "RecItem").equals(""))
                                HaveRec = "1";
                            //Assign the client to this representative if it has none, then add or mark today's expected visit
                            String count;
                            String CertifiedClient;
                            // Both queries use the same key branch as every other client lookup.
                            // count finds the expected visits for this rep, client and start date.
                            // CertifiedClient counts rows whose client has any of the five
                            // representative slots set.
                            if(myValue1.length()!=36)
                            {
                                count="select count(Id) from ExpectedDialyVisit where Representative_Id=" + AC.GetValue("Visit", "RepId") + " and TheDateYear=" + YY1 + " and TheDateMonth=" + MM1 + " and TheDateDay=" + DD1 + " and Client_Id=" + myValue1;
                                CertifiedClient = "select count(Id) from Client where (Representative1_Id<>0 or Representative2_Id<>0 or Representative3_Id<>0 or Representative4_Id<>0 or Representative5_Id<>0) and Id=" + myValue1;
                            }
                            else {
                                count="select count(Id) from ExpectedDialyVisit where Representative_Id=" + AC.GetValue("Visit", "RepId") + " and TheDateYear=" + YY1 + " and TheDateMonth=" + MM1 + " and TheDateDay=" + DD1 + " and Client_Id2='" + myValue1+"'";
                                CertifiedClient = "select count(Id) from Client where (Representative1_Id<>0 or Representative2_Id<>0 or Representative3_Id<>0 or Representative4_Id<>0 or Representative5_Id<>0) and Id2='" + myValue1+"'";
                            }
                            CertifiedClient = DB.ExeWithValue(CertifiedClient);
                            // A client with all five Representative slots at zero gets this rep in
                            // Representative1_Id, in both Client and ClientBalance, inside the
                            // same batch as the visit.
                            if (CertifiedClient.equals("0")) {
                                if(myValue1.length()!=36) {
                                    AllSql += "update Client set Representative1_Id=" + AC.GetValue("Visit", "RepId") + " where Id=" + myValue1 + DB.S1
                                            + "update ClientBalance set Representative1_Id=" + AC.GetValue("Visit", "RepId") + " where Id=" + myValue1 + DB.S1;
                                }
                                else
                                {
                                    AllSql +="update Client set Representative1_Id=" + AC.GetValue("Visit", "RepId") + " where Id2='" + myValue1 +"'"+ DB.S1
                                            + "update ClientBalance set Representative1_Id=" + AC.GetValue("Visit", "RepId") + " where Id2='" + myValue1 +"'"+ DB.S1;
                                }
                            }



                            // Exist holds the count of the matching expected visits as text. Any
                            // value other than "0" leads to the update branch.
                            String Exist = DB.ExeWithValue(count);

                            //Not from phone
                            if(!IsPhoneB) {
                                // Phone visits leave ExpectedDialyVisit untouched. For field
                                // visits, a missing entry is inserted already visited, with
                                // IsVisited 1, IsTemp 1 and AddByRep set to the rep, and its
                                // TheDate is built from the start-date parts.
                                if (Exist.equals("0")) {
                                    AllSql += "INSERT INTO ExpectedDialyVisit (Id,Id2,TheDateYear,TheDateMonth,TheDateDay,TheDate,Representative_Id,Client_Id,Client_Id2,IsVisited,AddByRep,IsTemp,Comment,SalesDelivery,OrdersDelivery) "
                                            + "VALUES (0,'" + ExpectedId2 + "'," + YY1 + "," + MM1 + "," + DD1 + "," + DB.CleanNo(String.valueOf(DB.getDate(Integer.valueOf(YY1), Integer.valueOf(MM1), Integer.valueOf(DD1)).getTime())) + "," + AC.GetValue("Visit", "RepId") + "," + ClientId1 + ",'" + ClientId2 + "',1,"
                                            + AC.GetValue("Visit", "RepId") + ",1,'','','')" + DB.S1;
                                } else {
                                    // An existing entry is marked visited for the same rep, date
                                    // and client, using the client key branch that matches
                                    // myValue1.
                                    if(myValue1.length()!=36) {
                                        AllSql += "update ExpectedDialyVisit set IsVisited=1 where  " +
                                                "Representative_Id=" + AC.GetValue("Visit", "RepId") + " and TheDateYear=" + YY1 + " and TheDateMonth=" + MM1 + " and TheDateDay=" + DD1
                                                + " and Client_Id=" + myValue1 + DB.S1;
                                    }
                                    else{
                                        AllSql += "update ExpectedDialyVisit set IsVisited=1 where " +
                                                "Representative_Id=" + AC.GetValue("Visit", "RepId") + " and TheDateYear=" + YY1 + " and TheDateMonth=" + MM1 + " and TheDateDay=" + DD1
                                                + " and Client_Id2='" + myValue1 +"'"+ DB.S1;
                                    }
                                }
                            }

                            //Pay
                            if (HP.equals("1")) {
                                // A payment lowers the client balance by PayTotal, then a
                                // PayMaster row is added with serial PId, confirmation date parts
                                // and both document names. All cancel and certify columns start at
                                // zero.
                                if(myValue1.length()!=36) {
                                    AllSql += "update ClientBalance set Balance=Balance-" + AC.GetValue("Visit", "PayTotal") + " where Id=" + myValue1 + DB.S1;
                                }
                                else
                                {
                                    AllSql += "update ClientBalance set Balance=Balance-" + AC.GetValue("Visit", "PayTotal") + " where Id2='" + myValue1 +"'"+ DB.S1;

                                }
                                AllSql += "INSERT INTO PayMaster (Id,Client_Id,Client_Id2,Representative_Id,Agent_Id,TheDateYear,TheDateMonth,TheDateDay,TheDateHour,TheDateMinute,TheDateSecond,TheDateMSecond,TheDate,ClientName,Total,PrintCount,Comment,Stat,CancelRecp_Id,CertifyDateYear,CertifyDateMonth,CertifyDateDay,CertifyDateHour,CertifyDateMinute,CertifyDateSecond,CertifyDateMSecond,CertifyDate,CancelDateYear,CancelDateMonth,CancelDateDay,CancelDateHour,CancelDateMinute,CancelDateSecond,CancelDateMSecond,CancelDate,CancelRep_Id,CancelAgent_Id,ClientNameLNG2) VALUES ("
                                        + PId + "," + DB.GetF(RecClient, "Id",AC.Lang) + ",'" + DB.GetF(RecClient, "Id2",AC.Lang) + "'," + AC.GetValue("Visit", "RepId") + ",0," + YY2 + "," + MM2 + "," + DD2 + "," + HH2 + "," + mm2 + "," + ss2 + "," + SSS2
                                        + "," + DB.CleanNo(String.valueOf(MyDate2.getTime())) + ",'" + DocumentName1 + "'," + AC.GetValue("Visit", "PayTotal") + ",0,'" + AC.GetValue("Visit", "PayComment") + "',0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,'" + DocumentName2 + "')" + DB.S1;
                                // Cash is written as one PayDetail row with PayTypeId 1, unless
                                // the Cash value is "0".
                                if (!AC.GetValue("Visit", "Cash").equals("0")) {
                                    AllSql += "INSERT INTO PayDetail (Id,PayMaster_Id,PayTypeId,Total,ChequeNo,BankBranch_Id,BankName,BankBranchName,ChequeDateYear,ChequeDateMonth,ChequeDateDay,ChequeDate,BankNameLNG2,BankBranchNameLNG2) VALUES (0," + PId
                                            + ",1," + AC.GetValue("Visit", "Cash") + ",0,0,'','',0,0,0,0,'','')" + DB.S1;
                                }
                                // Cheques are stored as parallel DB.S1 lists with one entry per
                                // cheque at the same index. Each ChequeDate entry is
                                // year/month/day: the first "/" part goes to ChequeDateYear, the
                                // second to the month, the third to the day.
                                if (!AC.GetValue("Visit", "ChequeNo").equals("")) {
                                    String[] Tmp1 = AC.GetValue("Visit", "ChequeNo").split(DB.S1);
                                    String[] Tmp2 = AC.GetValue("Visit", "ChequeMoney").split(DB.S1);
                                    String[] Tmp3 = AC.GetValue("Visit", "BankId").split(DB.S1);
                                    // BankName and BranchName are split with limit -1 so that
                                    // trailing empty names are kept and the arrays stay as long as
                                    // ChequeNo. Without it, Java's split drops trailing empty
                                    // strings and the index would run past the array.
                                    String[] Tmp4 = AC.GetValue("Visit", "BankName").split(DB.S1, -1);
                                    String[] Tmp5 = AC.GetValue("Visit", "BranchId").split(DB.S1);
                                    String[] Tmp6 = AC.GetValue("Visit", "BranchName").split(DB.S1, -1);
                                    String[] Tmp7 = AC.GetValue("Visit", "ChequeDate").split(DB.S1);
                                    for (int z = 0; Tmp1.length > z; z++) {
                                        // The second-language bank and branch names are looked up
                                        // per cheque through DB.ExeWithValue by id and stored next
                                        // to the first-language names.
                                        String BankName2=DB.ExeWithValue("select NameLNG2 from bank where id="+Tmp3[z]);
                                        String BankBranchName2=DB.ExeWithValue("select NameLNG2 from BankBranch where id="+Tmp5[z]);
                                        AllSql += "INSERT INTO PayDetail (Id,PayMaster_Id,PayTypeId,Total,ChequeNo,BankBranch_Id,BankName,BankBranchName,ChequeDateYear,ChequeDateMonth,ChequeDateDay,ChequeDate,BankNameLNG2,BankBranchNameLNG2) VALUES (0,"
                                                + PId + ",2," + Tmp2[z] + "," + Tmp1[z] + "," + Tmp5[z] + ",'" + Tmp4[z] + "','" + Tmp6[z] + "'," + Tmp7[z].split("/")[0] + "," + Tmp7[z].split("/")[1] + "," + Tmp7[z].split("/")[2] + ",0,'"+BankName2+"','"+BankBranchName2+"')" + DB.S1;
                                    }
                                }
                            }

                            //Adv
                            if (HA.equals("1")) {

                                //Check Wharehouse
                                {
                                    // The advertisement stock check is repeated at click time. A
                                    // shortage disables Confirm and returns, discarding the AllSql
                                    // built so far, including any payment statements.
                                    String Summary = AC.CheckAdvWharehouse();
                                    if (!Summary.equals("")) {
                                        BTNConfirm.setEnabled(false);
                                        AC.Msgbox((getString(R.string.The_Folowing_Advertisement_Slip_Quantities_Are_Not_Available_In_The_Warehouse) + Summary), "");
                                        return;
                                    }
                                }

                                // The advertisement arrays are parallel by index. Name and unit
                                // use limit -1 so that empty trailing entries keep their
                                // positions.
                                String[] Tmp1 = AC.GetValue("Visit", "AdvItemId").split(DB.S1);
                                String[] Tmp3 = AC.GetValue("Visit", "AdvQuantity").split(DB.S1);
                                String[] Tmp5 = AC.GetValue("Visit", "AdvName").split(DB.S1, -1);
                                String[] Tmp6 = AC.GetValue("Visit", "AdvUnit").split(DB.S1, -1);
                                String[] Tmp7 = AC.GetValue("Visit", "AdvUnitId").split(DB.S1);
                                for (int z = 0; Tmp1.length > z; z++) {
                                    Double Quantity = DB.RQ3(Tmp3[z]);
                                    // Each advertisement quantity, after DB.RQ3, is subtracted
                                    // from the rep's WarehouseItem row for that AdvItem_Id.
                                    AllSql += "update WarehouseItem set Quantity=Quantity-" + Quantity + " where Representative_Id=" + AC.GetMValue("Id") + " and AdvItem_Id=" + Tmp1[z] + DB.S1;
                                }


                                AllSql += "INSERT INTO AdvMaster (Id,Client_Id,Client_Id2,Representative_Id,Agent_Id,TheDateYear,TheDateMonth,TheDateDay,TheDateHour,TheDateMinute,TheDateSecond,TheDateMSecond,TheDate,ClientName,PrintCount,Comment,Stat,CancelRecp_Id,CertifyDateYear,CertifyDateMonth,CertifyDateDay,CertifyDateHour,CertifyDateMinute,CertifyDateSecond,CertifyDateMSecond,CertifyDate,CancelDateYear,CancelDateMonth,CancelDateDay,CancelDateHour,CancelDateMinute,CancelDateSecond,CancelDateMSecond,CancelDate,CancelRep_Id,CancelAgent_Id,ClientNameLNG2) VALUES ("
                                        + AId + "," + DB.GetF(RecClient, "Id",AC.Lang) + ",'" + DB.GetF(RecClient, "Id2",AC.Lang) + "'," + AC.GetValue("Visit", "RepId") + ",0," + YY2 + "," + MM2 + "," + DD2 + "," + HH2 + "," + mm2 + "," + ss2 + "," + SSS2
                                        + "," + DB.CleanNo(String.valueOf(MyDate2.getTime())) + ",'" + DocumentName1 + "',0,'" + AC.GetValue("Visit", "AdvComment") + "',0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,'" + DocumentName2 + "')" + DB.S1;
                                // One AdvDetail row per item, each carrying the second-language
                                // item and unit names looked up by id.
                                for (int z = 0; Tmp1.length > z; z++) {

                                    String ItemName2=DB.ExeWithValue("select NameLNG2 from advitem where id="+Tmp1[z]);
                                    String UnitName2=DB.ExeWithValue("select NameLNG2 from unit where id="+Tmp7[z]);
                                    AllSql += "INSERT INTO AdvDetail (Id,AdvMaster_Id,AdvItem_Id,ItemName,UnitName,Quantity,ItemNameLNG2,UnitNameLNG2) VALUES (0," + AId + "," + Tmp1[z]
                                            + ",'" + Tmp5[z] + "','" + Tmp6[z] + "'," +
                                            Tmp3[z] + ",'"+ItemName2+"','"+UnitName2+"')" + DB.S1;
                                }

                            }

                            //Return
                            if (HR.equals("1")) {
                                // Return data arrives as parallel DB.S1 lists indexed together.
                                // Name and unit use limit -1 to keep empty trailing entries.
                                String[] Tmp1 = AC.GetValue("Visit", "ReturnItemId").split(DB.S1);
                                String[] Tmp2 = AC.GetValue("Visit", "ReturnQuantity").split(DB.S1);
                                String[] Tmp3 = AC.GetValue("Visit", "ReturnExpire").split(DB.S1);
                                String[] Tmp4 = AC.GetValue("Visit", "ReturnBatch").split(DB.S1);
                                String[] Tmp5 = AC.GetValue("Visit", "ReturnWarehouse").split(DB.S1);
                                String[] Tmp6 = AC.GetValue("Visit", "ReturnName").split(DB.S1, -1);
                                String[] Tmp7 = AC.GetValue("Visit", "ReturnUnit").split(DB.S1, -1);
                                String[] Tmp700 = AC.GetValue("Visit", "ReturnUnitId").split(DB.S1);
                                String[] Tmp8 = AC.GetValue("Visit", "ReturnTax").split(DB.S1);
                                String[] Tmp10 = AC.GetValue("Visit", "ReturnTaxId").split(DB.S1);
                                String[] Tmp11 = AC.GetValue("Visit", "ReturnPrice").split(DB.S1);
                                String[] Tmp12 = AC.GetValue("Visit", "ReturnTotalBefore").split(DB.S1);
                                String[] Tmp13 = AC.GetValue("Visit", "ReturnTotal").split(DB.S1);

                                for (int z = 0; Tmp1.length > z; z++) {
                                    Double Quantity = DB.RQ3(Tmp2[z]);
                                    // A ReturnWarehouse of "0" adds the returned quantity to the
                                    // rep's Quantity, and any other value adds it to Returned. The
                                    // same value is stored as WarehouseSection on the detail row.
                                    if(Tmp5[z].equals("0"))
                                        AllSql += "update WarehouseItem set Quantity=Quantity+" + Quantity + " where Representative_Id=" + AC.GetMValue("Id") + " and SaleItem_Id=" + Tmp1[z] + DB.S1;
                                    else
                                        AllSql += "update WarehouseItem set Returned=Returned+" + Quantity + " where Representative_Id=" + AC.GetMValue("Id") + " and SaleItem_Id=" + Tmp1[z] + DB.S1;
                                }

                                // ReturnIsFreeTax is only set here, so the choice of text for the
                                // returns in the record passed to AC.WriteData reads the value
                                // this block leaves.
                                if (AC.GetValue("Visit", "ReturnIsFreeTax").matches("true")) ReturnIsFreeTax = "1";
                                // IsProcessed copies the rep's current ProcessReturn field, the
                                // same flag that decides below whether the client balance drops by
                                // AllReturnTotal.
                                AllSql += "INSERT INTO ReturnMaster (Id,Client_Id,Client_Id2,Representative_Id,Agent_Id,TheDateYear,TheDateMonth,TheDateDay,TheDateHour,TheDateMinute,TheDateSecond,TheDateMSecond,TheDate,ClientName,TotalBefore,Tax,Total,PrintCount,Comment,Stat,CancelRecp_Id,IsProcessed,CertifyDateYear,CertifyDateMonth,CertifyDateDay,CertifyDateHour,CertifyDateMinute,CertifyDateSecond,CertifyDateMSecond,CertifyDate,CancelDateYear,CancelDateMonth,CancelDateDay,CancelDateHour,CancelDateMinute,CancelDateSecond,CancelDateMSecond,CancelDate,IsFreeTax,CancelRep_Id,CancelAgent_Id,ClientNameLNG2) VALUES ("
                                        + RId + "," + DB.GetF(RecClient, "Id",AC.Lang) + ",'" + DB.GetF(RecClient, "Id2",AC.Lang) + "'," + AC.GetValue("Visit", "RepId") + ",0," + YY2 + "," + MM2 + "," + DD2 + "," + HH2 + "," + mm2 + "," + ss2 + "," + SSS2
                                        + "," + DB.CleanNo(String.valueOf(MyDate2.getTime())) + ",'" + DocumentName1 + "'," + AC.GetValue("Visit", "AllReturnTotalBefore") + "," + AC.GetValue("Visit", "AllReturnTax") + "," + AC.GetValue("Visit", "AllReturnTotal") + ",0,'" + AC.GetValue("Visit", "ReturnComment") + "',0,0,"+DB.GetF(RecRep, "ProcessReturn", AC.Lang)+",0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,"+ReturnIsFreeTax+",0,0,'" + DocumentName2 + "')" + DB.S1;
                                // Processed returns subtract AllReturnTotal from the client
                                // balance. Unprocessed returns leave the balance untouched.
                                if(ProcessReturn) {
                                    if (myValue1.length() != 36) {
                                        AllSql += "update ClientBalance set Balance=Balance-" + AC.GetValue("Visit", "AllReturnTotal") + " where Id=" + myValue1 + DB.S1;
                                    } else {
                                        AllSql += "update ClientBalance set Balance=Balance-" + AC.GetValue("Visit", "AllReturnTotal") + " where Id2='" + myValue1 + "'" + DB.S1;
                                    }
                                }
                                for (int z = 0; Tmp1.length > z; z++) {
                                    // Batch numbers are trimmed before insertion. ReturnExpire is
                                    // year/month/day, split on "/" into the three expiry columns,
                                    // with ExpireDate left 0.
                                    Tmp4[z]=Tmp4[z].trim();
                                    String ItemName2=DB.ExeWithValue("select NameLNG2 from saleitem where id="+Tmp1[z]);
                                    String UnitName2=DB.ExeWithValue("select NameLNG2 from unit where id="+Tmp700[z]);
                                    AllSql += "INSERT INTO ReturnDetail (Id,ReturnMaster_Id,SaleItem_Id,AdvItem_Id,ItemName,UnitName,Tax_Id,TaxPercent,Quantity,Price,TotalBefore,Total,ExpireDateYear,ExpireDateMonth,ExpireDateDay,ExpireDate,BatchNo,WarehouseSection,ItemNameLNG2,UnitNameLNG2) VALUES (0," + RId + "," + Tmp1[z] + ",0"
                                            + ",'" + Tmp6[z] + "','" + Tmp7[z] + "'," + Tmp10[z] + "," + Tmp8[z] + "," + Tmp2[z] + "," + Tmp11[z] + "," + Tmp12[z] + "," + Tmp13[z] + "," + Tmp3[z].split("/")[0] + "," + Tmp3[z].split("/")[1] + "," + Tmp3[z].split("/")[2] + ",0,'" + Tmp4[z]
                                            + "'," + Tmp5[z] +",'"+ItemName2+"','"+UnitName2+"')" + DB.S1;
                                }

                            }

                            //Inv
                            if (HI.equals("1")) {
                                // An inventory count changes no stock or balance. It writes only
                                // InvMaster and one InvDetail row per item, with expiry split and
                                // batch trimming as for returns.
                                String[] Tmp1 = AC.GetValue("Visit", "InvItemId").split(DB.S1);
                                String[] Tmp2 = AC.GetValue("Visit", "InvQuantity").split(DB.S1);
                                String[] Tmp3 = AC.GetValue("Visit", "InvExpire").split(DB.S1);
                                String[] Tmp4 = AC.GetValue("Visit", "InvBatch").split(DB.S1);
                                String[] Tmp6 = AC.GetValue("Visit", "InvName").split(DB.S1, -1);
                                String[] Tmp7 = AC.GetValue("Visit", "InvUnit").split(DB.S1, -1);
                                String[] Tmp700 = AC.GetValue("Visit", "InvUnitId").split(DB.S1);

                                AllSql += "INSERT INTO InvMaster (Id,Client_Id,Client_Id2,Representative_Id,Agent_Id,TheDateYear,TheDateMonth,TheDateDay,TheDateHour,TheDateMinute,TheDateSecond,TheDateMSecond,TheDate,ClientName,PrintCount,Comment,Stat,CancelRecp_Id,CertifyDateYear,CertifyDateMonth,CertifyDateDay,CertifyDateHour,CertifyDateMinute,CertifyDateSecond,CertifyDateMSecond,CertifyDate,CancelDateYear,CancelDateMonth,CancelDateDay,CancelDateHour,CancelDateMinute,CancelDateSecond,CancelDateMSecond,CancelDate,CancelRep_Id,CancelAgent_Id,ClientNameLNG2) VALUES ("
                                        + IId + "," + DB.GetF(RecClient, "Id",AC.Lang) + ",'" + DB.GetF(RecClient, "Id2",AC.Lang) + "'," + AC.GetValue("Visit", "RepId") + ",0," + YY2 + "," + MM2 + "," + DD2 + "," + HH2 + "," + mm2 + "," + ss2 + "," + SSS2
                                        + "," + DB.CleanNo(String.valueOf(MyDate2.getTime())) + ",'" + DocumentName1 + "',0,'" + AC.GetValue("Visit", "InvComment") + "',0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,'" + DocumentName2 + "')" + DB.S1;
                                for (int z = 0; Tmp1.length > z; z++) {
                                    Tmp4[z]=Tmp4[z].trim();
                                    String ItemName2=DB.ExeWithValue("select NameLNG2 from saleitem where id="+Tmp1[z]);
                                    String UnitName2=DB.ExeWithValue("select NameLNG2 from unit where id="+Tmp700[z]);
                                    AllSql += "INSERT INTO InvDetail (Id,InvMaster_Id,SaleItem_Id,ItemName,UnitName,Quantity,ExpireDateYear,ExpireDateMonth,ExpireDateDay,ExpireDate,BatchNo,ItemNameLNG2,UnitNameLNG2) VALUES (0," + IId + "," + Tmp1[z]
                                            + ",'" + Tmp6[z] + "','" + Tmp7[z] + "'," + Tmp2[z] + "," + Tmp3[z].split("/")[0] + "," + Tmp3[z].split("/")[1] + "," + Tmp3[z].split("/")[2] + ",0,'" + Tmp4[z]
                                            + "','"+ItemName2+"','"+UnitName2+"')" + DB.S1;

                                }

                            }

                            //Sale
                            if (HS.equals("1")) {
                                // The credit limit is checked again at click time. A failure
                                // disables Confirm and returns, dropping every statement collected
                                // so far.
                                if (AC.GetValue("Visit", "IsCredit").equals("true")) {
                                    boolean Pass = CheckLimitSale();
                                    if (!Pass) {
                                        BTNConfirm.setEnabled(false);
                                        return;
                                    }
                                }

                                //Check Wharehouse
                                {
                                    // The stock check is repeated with the same arguments as at
                                    // view creation. A shortage disables Confirm and returns
                                    // before any sale statement is added.
                                    String Summary = AC.CheckWharehouse(new ArrayList<String>(), AC.GetMValue("Id"), "", "", "", "", false, 0, false, 0, false);
                                    if (!Summary.equals("")) {
                                        BTNConfirm.setEnabled(false);
                                        AC.Msgbox((getString(R.string.The_Folowing_Visit_Quantities_Are_Not_Available_In_The_Warehouse) + Summary), "");
                                        return;
                                    }
                                }

                                // Only credit sales raise the client balance, by AllSaleTotal.
                                // Cash sales leave the balance unchanged.
                                if(AC.GetValue("Visit","IsCredit").equals("true")) {
                                    if (myValue1.length() != 36) {
                                        AllSql += "update ClientBalance set Balance=Balance+" + AC.GetValue("Visit", "AllSaleTotal") + " where Id=" + myValue1 + DB.S1;
                                    } else {
                                        AllSql += "update ClientBalance set Balance=Balance+" + AC.GetValue("Visit", "AllSaleTotal") + " where Id2='" + myValue1 + "'" + DB.S1;
                                    }
                                }

                                //Items
                                String[] Tmp1 = AC.GetValue("Visit", "SaleItemId").split(DB.S1);
                                // All sale arrays are parallel, one entry per item at the same
                                // index, split on DB.S1. Only name and unit keep trailing empty
                                // entries through limit -1.
                                String[] Tmp2 = AC.GetValue("Visit", "SalePrice").split(DB.S1);
                                String[] Tmp3 = AC.GetValue("Visit", "SaleQuantity").split(DB.S1);
                                String[] Tmp4 = AC.GetValue("Visit", "SaleBouns").split(DB.S1);
                                String[] Tmp5 = AC.GetValue("Visit", "SaleName").split(DB.S1, -1);
                                String[] Tmp6 = AC.GetValue("Visit", "SaleUnit").split(DB.S1, -1);
                                String[] Tmp7 = AC.GetValue("Visit", "SaleUnitId").split(DB.S1);
                                String[] Tmp8 = AC.GetValue("Visit", "SaleTax").split(DB.S1);
                                String[] Tmp9 = AC.GetValue("Visit", "SaleTaxName").split(DB.S1);
                                String[] Tmp10 = AC.GetValue("Visit", "SaleTaxId").split(DB.S1);
                                String[] Tmp11 = AC.GetValue("Visit", "SaleAllQuantity").split(DB.S1);
                                String[] Tmp12 = AC.GetValue("Visit", "SaleTotalBefore").split(DB.S1);
                                String[] Tmp13 = AC.GetValue("Visit", "SaleTotal").split(DB.S1);
                                for (int z = 0; Tmp1.length > z; z++) {
                                    // Stock drops by the SaleAllQuantity entry, while the detail
                                    // rows below store SaleQuantity and SaleBouns separately.
                                    Double Quantity = DB.RQ3(Tmp11[z]);
                                    AllSql += "update WarehouseItem set Quantity=Quantity-" + Quantity + " where Representative_Id=" + AC.GetMValue("Id") + " and SaleItem_Id=" + Tmp1[z] + DB.S1;
                                }

                                // IsCredit is stored as "1" only for the literal "true"; any other
                                // value stores "0".
                                String IsCredit = "0";
                                if (AC.GetValue("Visit", "IsCredit").matches("true")) IsCredit = "1";

                                Double DisPer = 0.0;
                                // DiscountPercent is stored only for a percentage discount whose
                                // SaleDiscount is not "0", and stays 0.0 otherwise. The amount
                                // AllSaleDiscount is stored in both cases.
                                if (AC.GetValue("Visit", "IsSaleDiscountPercent").equals("true") && !AC.GetValue("Visit", "SaleDiscount").equals("0")) {
                                    DisPer = DB.RM3(AC.GetValue("Visit", "SaleDiscount"));
                                }

                                if (AC.GetValue("Visit", "SaleIsFreeTax").matches("true")) SaleIsFreeTax = "1";

                                // SaleMaster gets serial SId, the confirmation date parts, the
                                // totals as stored, Delivered 1, the SaleReceiver text and the
                                // tax-exempt flag. Every other date, cancel and delivery column
                                // starts at 0.
                                AllSql += "INSERT INTO SaleMaster (Id,Client_Id,Client_Id2,Representative_Id,Agent_Id,TheDateYear,TheDateMonth,TheDateDay,TheDateHour,TheDateMinute,TheDateSecond,TheDateMSecond,TheDate,ClientName,TotalBefore,Tax,Total,PrintCount,Comment,Stat,IsCredit,Receiver,Delivered,CancelRecp_Id,DiscountPercent,Discount,PayTypeId,DistributeRepresentative_Id,IsFreeTax,CertifyDateYear,CertifyDateMonth,CertifyDateDay,CertifyDateHour,CertifyDateMinute,CertifyDateSecond,CertifyDateMSecond,CertifyDate,CancelDateYear,CancelDateMonth,CancelDateDay,CancelDateHour,CancelDateMinute,CancelDateSecond,CancelDateMSecond,CancelDate,OrderMaster_Id,DeliveryDateYear,DeliveryDateMonth,DeliveryDateDay,DeliveryDateHour,DeliveryDateMinute,DeliveryDateSecond,DeliveryDateMSecond,DeliveryDate,ExpectedDeliveryDateYear,ExpectedDeliveryDateMonth,ExpectedDeliveryDateDay,ExpectedDeliveryDateHour,ExpectedDeliveryDateMinute,ExpectedDeliveryDateSecond,ExpectedDeliveryDateMSecond,ExpectedDeliveryDate,CancelRep_Id,CancelAgent_Id,ClientNameLNG2) VALUES ("
                                        + SId + "," + DB.GetF(RecClient, "Id",AC.Lang) + ",'" + DB.GetF(RecClient, "Id2",AC.Lang) + "'," + AC.GetValue("Visit", "RepId") + ",0," + YY2 + "," + MM2 + "," + DD2 + "," + HH2 + "," + mm2 + "," + ss2 + "," + SSS2
                                        + "," + DB.CleanNo(String.valueOf(MyDate2.getTime())) + ",'" + DocumentName1 + "'," + AC.GetValue("Visit", "AllSaleTotalBefore") + "," + AC.GetValue("Visit", "AllSaleTax") + "," + AC.GetValue("Visit", "AllSaleTotal") + ",0,'" + AC.GetValue("Visit", "SaleComment") + "',0," + IsCredit + ",'" + AC.GetValue("Visit", "SaleReceiver") + "',1,0," + DisPer + "," + AC.GetValue("Visit", "AllSaleDiscount") + ",0,0," + SaleIsFreeTax + ",0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,'" + DocumentName2 + "')" + DB.S1;


                                // The client's LastSaleDate parts are set to the confirmation
                                // time, using the key branch that matches myValue1.
                                if(myValue1.length()!=36) {
                                    AllSql += "update Client set LastSaleDateYear=" + YY2 + ",LastSaleDateMonth=" + MM2 + ",LastSaleDateDay=" + DD2 + ",LastSaleDateHour=" + HH2 + ",LastSaleDateMinute=" + mm2 + ",LastSaleDateSecond=" + ss2 + ",LastSaleDateMSecond=" + SSS2
                                            + " where Id=" + myValue1 + DB.S1;
                                }
                                else
                                {
                                    AllSql += "update Client set LastSaleDateYear=" + YY2 + ",LastSaleDateMonth=" + MM2 + ",LastSaleDateDay=" + DD2 + ",LastSaleDateHour=" + HH2 + ",LastSaleDateMinute=" + mm2 + ",LastSaleDateSecond=" + ss2 + ",LastSaleDateMSecond=" + SSS2
                                            + " where Id2='" + myValue1+"'" + DB.S1;
                                }
                                for (int z = 0; Tmp1.length > z; z++) {
                                    String ItemName2=DB.ExeWithValue("select NameLNG2 from saleitem where id="+Tmp1[z]);
                                    String UnitName2=DB.ExeWithValue("select NameLNG2 from unit where id="+Tmp7[z]);
                                    // Tax-exempt sales write 0 for Tax_Id and TaxPercent and use
                                    // TotalBefore as Total. With TotalBefore 100 and Total 115, a
                                    // taxed sale stores 115 and an exempt one stores 100.
                                    AllSql += "INSERT INTO SaleDetail (Id,SaleMaster_Id,SaleItem_Id,AdvItem_Id,ItemName,UnitName,Tax_Id,TaxPercent,Quantity,Price,TotalBefore,Total,ItemNameLNG2,UnitNameLNG2) VALUES (0," + SId + "," + Tmp1[z] + ",0"
                                            + ",'" + Tmp5[z] + "','" + Tmp6[z] + "'," + (SaleIsFreeTax.equals("0")?Tmp10[z]:"0") + "," + (SaleIsFreeTax.equals("0")?Tmp8[z]:"0") + "," + Tmp3[z] + "," + Tmp2[z] + "," + Tmp12[z] + ","
                                            + (SaleIsFreeTax.equals("0")?Tmp13[z]:Tmp12[z]) + ",'" + ItemName2 + "','" + UnitName2 + "')" + DB.S1;
                                    //Bouns
                                    if (!Tmp4[z].equals("0.0")) {
                                        // A bonus quantity other than "0.0" adds a second detail
                                        // row for the same item, with price, TotalBefore and Total
                                        // all 0 and the same tax columns as the main row.
                                        AllSql += "INSERT INTO SaleDetail (Id,SaleMaster_Id,SaleItem_Id,AdvItem_Id,ItemName,UnitName,Tax_Id,TaxPercent,Quantity,Price,TotalBefore,Total,ItemNameLNG2,UnitNameLNG2) VALUES (0," + SId + "," + Tmp1[z] + ",0"
                                                + ",'" + Tmp5[z] + "','" + Tmp6[z] + "'," + (SaleIsFreeTax.equals("0")?Tmp10[z]:"0") + "," + (SaleIsFreeTax.equals("0")?Tmp8[z]:"0") + "," + Tmp4[z] + "," + 0 + "," + 0 + "," + 0 + ",'" + ItemName2 + "','" + UnitName2 + "')" + DB.S1;

                                    }


                                }
                            }

                            //Med
                            if (HM.equals("1")) {

                                //Check Wharehouse
                                {
                                    // The medical stock check reuses the sale arguments. A
                                    // shortage returns with its own medical message and discards
                                    // AllSql.
                                    String Summary = AC.CheckWharehouse(new ArrayList<String>(), AC.GetMValue("Id"), "", "", "", "", false, 0, false, 0, false);
                                    if (!Summary.equals("")) {
                                        BTNConfirm.setEnabled(false);
                                        AC.Msgbox((getString(R.string.The_Folowing_Medical_Advertisement_Quantities_Are_Not_Available_In_The_Warehouse) + Summary), "");
                                        return;
                                    }
                                }

                                //Items
                                String[] Tmp1 = AC.GetValue("Visit", "MedItemId").split(DB.S1);
                                // Medical arrays are parallel by index. MedWrite,
                                // MedPresentationResultId and MedPresentationResult are read
                                // together with the item lists.
                                String[] Tmp3 = AC.GetValue("Visit", "MedQuantity").split(DB.S1);
                                String[] Tmp5 = AC.GetValue("Visit", "MedName").split(DB.S1, -1);
                                String[] Tmp6 = AC.GetValue("Visit", "MedUnit").split(DB.S1, -1);
                                String[] Tmp7 = AC.GetValue("Visit", "MedUnitId").split(DB.S1);
                                String[] Tmp6_1 = AC.GetValue("Visit", "MedWrite").split(DB.S1);
                                String[] Tmp7_1 = AC.GetValue("Visit", "MedPresentationResultId").split(DB.S1);
                                String[] Tmp8_1 = AC.GetValue("Visit", "MedPresentationResult").split(DB.S1);

                                // Every medical item's quantity is subtracted from the rep's stock
                                // for its SaleItem_Id, even when the quantity is zero.
                                for (int z = 0; Tmp1.length > z; z++) {
                                    Double Quantity = DB.RQ3(Tmp3[z]);
                                    AllSql += "update WarehouseItem set Quantity=Quantity-" + Quantity + " where Representative_Id=" + AC.GetMValue("Id") + " and SaleItem_Id=" + Tmp1[z] + DB.S1;
                                }

                                String MedHW = "0";
                                String MedHP = "0";
                                String MedHF = "0";
                                // The master flags summarise all items: HaveWrite is "1" if any
                                // MedWrite is "1", HavePresentationResult if any result id is not
                                // "0", HaveFreeSample if any quantity is non-zero. Items (0, 0, 0)
                                // and (1, 4, 0) give 1, 1, 0.
                                for (int z = 0; Tmp1.length > z; z++) {
                                    if (Tmp6_1[z].equals("1")) MedHW = "1";
                                    if (!Tmp7_1[z].equals("0")) MedHP = "1";
                                    if (DB.RQ3(Tmp3[z]) != 0) MedHF = "1";
                                }


                                AllSql += "INSERT INTO MedMaster (Id,Client_Id,Client_Id2,Representative_Id,Agent_Id,TheDateYear,TheDateMonth,TheDateDay,TheDateHour,TheDateMinute,TheDateSecond,TheDateMSecond,TheDate,ClientName,PrintCount,Comment,Stat,CancelRecp_Id,HaveWrite,HavePresentationResult,HaveFreeSample,CertifyDateYear,CertifyDateMonth,CertifyDateDay,CertifyDateHour,CertifyDateMinute,CertifyDateSecond,CertifyDateMSecond,CertifyDate,CancelDateYear,CancelDateMonth,CancelDateDay,CancelDateHour,CancelDateMinute,CancelDateSecond,CancelDateMSecond,CancelDate,CancelRep_Id,CancelAgent_Id,ClientNameLNG2) VALUES ("
                                        + MId + "," + DB.GetF(RecClient, "Id",AC.Lang) + ",'" + DB.GetF(RecClient, "Id2",AC.Lang) + "'," + AC.GetValue("Visit", "RepId") + ",0," + YY2 + "," + MM2 + "," + DD2 + "," + HH2 + "," + mm2 + "," + ss2 + "," + SSS2
                                        + "," + DB.CleanNo(String.valueOf(MyDate2.getTime())) + ",'" + DocumentName1 + "',0,'" + AC.GetValue("Visit", "MedComment") + "',0,0," + MedHW + "," + MedHP + "," + MedHF + ",0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,'" + DocumentName2 + "')" + DB.S1;

                                for (int z = 0; Tmp1.length > z; z++) {

                                    // The detail flags follow the same rules per item, and
                                    // HaveWrite copies the item's MedWrite text directly.
                                    String MedHPD = "0";
                                    String MedHFD = "0";
                                    if (!Tmp7_1[z].equals("0")) MedHPD = "1";
                                    if (DB.RQ3(Tmp3[z]) != 0) MedHFD = "1";
                                    String ItemName2=DB.ExeWithValue("select NameLNG2 from saleitem where id="+Tmp1[z]);
                                    String UnitName2=DB.ExeWithValue("select NameLNG2 from unit where id="+Tmp7[z]);
                                    AllSql += "INSERT INTO MedDetail (Id,MedMaster_Id,SaleItem_Id,ItemName,UnitName,Quantity,PresentationResult_Id,HavePresentationResult,HaveFreeSample,HaveWrite,ItemNameLNG2,UnitNameLNG2) VALUES (0," + MId + "," + Tmp1[z]
                                            + ",'" + Tmp5[z] + "','" + Tmp6[z] + "'," +
                                            Tmp3[z] + "," + Tmp7_1[z] + "," + MedHPD + "," + MedHFD + "," + Tmp6_1[z] + ",'"+ItemName2+"','"+UnitName2+"')" + DB.S1;
                                }
                            }

                            //Delivery
                            if (HD.equals("1")) {
                                //Check Wharehouse
                                {
                                    // The delivery reserve check repeats the one made when the
                                    // view was built, with the same merged lists. A shortage
                                    // disables Confirm and returns.
                                    String Summary = AC.CheckDeliveryWharehouse(SaleItemId,SaleName,SaleUnit,SaleAllQuantity);
                                    if (!Summary.equals("")) {
                                        AC.Msgbox((getString(R.string.The_Folowing_Invoice_Quantities_Are_Not_Available_In_The_Warehouse_Reserve) + Summary), "");
                                        BTNConfirm.setEnabled(false);
                                        return;
                                    }
                                }

                                // The merged field lists become arrays, so each distinct item's
                                // Reserved quantity drops once, by its summed quantity.
                                String[] Tmp1 = new String[SaleItemId.size()];
                                Tmp1 = SaleItemId.toArray(Tmp1);
                                String[] Tmp5 = new String[SaleName.size()];
                                Tmp5  = SaleName.toArray(Tmp5);
                                String[] Tmp6 = new String[SaleUnit.size()];
                                Tmp6 = SaleUnit.toArray(Tmp6);
                                String[] Tmp7 = new String[SaleAllQuantity.size()];
                                Tmp7= SaleAllQuantity.toArray(Tmp7);
                                for (int z = 0; Tmp1.length > z; z++) {
                                    Double Quantity = DB.RQ3(Tmp7[z]);
                                    AllSql += "update WarehouseItem set Reserved=Reserved-" + Quantity + " where Representative_Id=" + AC.GetMValue("Id") + " and SaleItem_Id=" + Tmp1[z] + DB.S1;
                                }
                                // The delivered invoice gets the receiver typed in this visit and
                                // Delivered=1. Its stock had already left Reserved above.
                                AllSql += "update SaleMaster set Receiver='" + AC.GetValue("Visit", "DeliveryReceiver") + "',Delivered=1 where Id="+AC.GetValue("Visit", "DeliveryId") + DB.S1;

                            }

                            //Order
                            if (HO.equals("1")) {

                                //Check Wharehouse
                                {
                                    // The order stock check runs only when DB.CheckOrderWharehouse
                                    // is set, with the same arguments as at view creation.
                                    if(DB.CheckOrderWharehouse) {
                                        String Summary = AC.CheckWharehouse(new ArrayList<String>(), "0", "", "", "", "", false, 0, false, 0, true);
                                        if (!Summary.equals("")) {
                                            BTNConfirm.setEnabled(false);
                                            AC.Msgbox((getString(R.string.The_Folowing_Visit_Quantities_Are_Not_Available_In_The_Warehouse) + Summary), "");
                                            return;
                                        }
                                    }
                                }

                                //Items
                                String[] Tmp1 = AC.GetValue("Visit", "OrderItemId").split(DB.S1);
                                // Order arrays are parallel by index, like the sale arrays, and
                                // only name and unit keep empty trailing entries.
                                String[] Tmp2 = AC.GetValue("Visit", "OrderPrice").split(DB.S1);
                                String[] Tmp3 = AC.GetValue("Visit", "OrderQuantity").split(DB.S1);
                                String[] Tmp4 = AC.GetValue("Visit", "OrderBouns").split(DB.S1);
                                String[] Tmp5 = AC.GetValue("Visit", "OrderName").split(DB.S1, -1);
                                String[] Tmp6 = AC.GetValue("Visit", "OrderUnit").split(DB.S1, -1);
                                String[] Tmp7 = AC.GetValue("Visit", "OrderUnitId").split(DB.S1);
                                String[] Tmp8 = AC.GetValue("Visit", "OrderTax").split(DB.S1);
                                String[] Tmp9 = AC.GetValue("Visit", "OrderTaxName").split(DB.S1);
                                String[] Tmp10 = AC.GetValue("Visit", "OrderTaxId").split(DB.S1);
                                String[] Tmp11 = AC.GetValue("Visit", "OrderAllQuantity").split(DB.S1);
                                String[] Tmp12 = AC.GetValue("Visit", "OrderTotalBefore").split(DB.S1);
                                String[] Tmp13 = AC.GetValue("Visit", "OrderTotal").split(DB.S1);

                                // The order discount percent follows the sale rule: stored only
                                // for a percentage discount with a non-"0" value.
                                Double DisPer = 0.0;
                                if (AC.GetValue("Visit", "IsOrderDiscountPercent").equals("true") && !AC.GetValue("Visit", "OrderDiscount").equals("0")) {
                                    DisPer = DB.RM3(AC.GetValue("Visit", "OrderDiscount"));
                                }
                                if (AC.GetValue("Visit", "OrderIsFreeTax").matches("true")) OrderIsFreeTax = "1";

                                // Orders change neither the balance nor the stock. PayTypeId is
                                // stored on OrderMaster, and every certify, delivery and cancel
                                // column starts at 0.
                                AllSql += "INSERT INTO OrderMaster (Id,Client_Id,Client_Id2,Representative_Id,Agent_Id,TheDateYear,TheDateMonth,TheDateDay,TheDateHour,TheDateMinute,TheDateSecond,TheDateMSecond,TheDate,ClientName,TotalBefore,Tax,Total,PrintCount,Comment,Stat,CancelRecp_Id,DiscountPercent,Discount,PayTypeId,IsFreeTax,CertifyDateYear,CertifyDateMonth,CertifyDateDay,CertifyDateHour,CertifyDateMinute,CertifyDateSecond,CertifyDateMSecond,CertifyDate,CancelDateYear,CancelDateMonth,CancelDateDay,CancelDateHour,CancelDateMinute,CancelDateSecond,CancelDateMSecond,CancelDate,IsProcessed,DistributeRepresentative_Id,Delivered,DeliveryDateYear,DeliveryDateMonth,DeliveryDateDay,DeliveryDateHour,DeliveryDateMinute,DeliveryDateSecond,DeliveryDateMSecond,DeliveryDate,ExpectedDeliveryDateYear,ExpectedDeliveryDateMonth,ExpectedDeliveryDateDay,ExpectedDeliveryDateHour,ExpectedDeliveryDateMinute,ExpectedDeliveryDateSecond,ExpectedDeliveryDateMSecond,ExpectedDeliveryDate,Certify2DateYear,Certify2DateMonth,Certify2DateDay,Certify2DateHour,Certify2DateMinute,Certify2DateSecond,Certify2DateMSecond,Certify2Date,CancelRep_Id,CancelAgent_Id,ClientNameLNG2) VALUES ("
                                        + OId + "," + DB.GetF(RecClient, "Id",AC.Lang) + ",'" + DB.GetF(RecClient, "Id2",AC.Lang) + "'," + AC.GetValue("Visit", "RepId") + ",0," + YY2 + "," + MM2 + "," + DD2 + "," + HH2 + "," + mm2 + "," + ss2 + "," + SSS2
                                        + "," + DB.CleanNo(String.valueOf(MyDate2.getTime())) + ",'" + DocumentName1 + "'," + AC.GetValue("Visit", "AllOrderTotalBefore") + "," + AC.GetValue("Visit", "AllOrderTax") + "," + AC.GetValue("Visit", "AllOrderTotal") + ",0,'" + AC.GetValue("Visit", "OrderComment") + "',0,0," + DisPer + "," + AC.GetValue("Visit", "AllOrderDiscount") + "," + AC.GetValue("Visit", "PayTypeId") + "," + OrderIsFreeTax + ",0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,'" + DocumentName2 + "')" + DB.S1;
                                for (int z = 0; Tmp1.length > z; z++) {
                                    String ItemName2=DB.ExeWithValue("select NameLNG2 from saleitem where id="+Tmp1[z]);
                                    String UnitName2=DB.ExeWithValue("select NameLNG2 from unit where id="+Tmp7[z]);
                                    // Order detail rows use the same tax-exempt substitutions as
                                    // sale rows, and bonuses likewise become extra zero-price
                                    // rows.
                                    AllSql += "INSERT INTO OrderDetail (Id,OrderMaster_Id,SaleItem_Id,AdvItem_Id,ItemName,UnitName,Tax_Id,TaxPercent,Quantity,Price,TotalBefore,Total,ItemNameLNG2,UnitNameLNG2) VALUES (0," + OId + "," + Tmp1[z] + ",0"
                                            + ",'" + Tmp5[z] + "','" + Tmp6[z] + "'," + (OrderIsFreeTax.equals("0")?Tmp10[z]:"0") + "," + (OrderIsFreeTax.equals("0")?Tmp8[z]:"0") + "," + Tmp3[z] + "," + Tmp2[z] + "," + Tmp12[z] + ","
                                            + (OrderIsFreeTax.equals("0")?Tmp13[z]:Tmp12[z]) + ",'"+ItemName2+"','"+UnitName2+"')" + DB.S1;
                                    //Bouns
                                    if (!Tmp4[z].equals("0.0")) {
                                        AllSql += "INSERT INTO OrderDetail (Id,OrderMaster_Id,SaleItem_Id,AdvItem_Id,ItemName,UnitName,Tax_Id,TaxPercent,Quantity,Price,TotalBefore,Total,ItemNameLNG2,UnitNameLNG2) VALUES (0," + OId + "," + Tmp1[z] + ",0"
                                                + ",'" + Tmp5[z] + "','" + Tmp6[z] + "'," + (OrderIsFreeTax.equals("0")?Tmp10[z]:"0") + "," + (OrderIsFreeTax.equals("0")?Tmp8[z]:"0") + "," + Tmp4[z] + "," + 0 + "," + 0 + "," + 0 + ",'"+ItemName2+"','"+UnitName2+"')" + DB.S1;

                                    }


                                }
                            }

                            //VisitReason
                            if(!AC.GetValue("Visit", "VisitReasonId").equals(""))
                            {
                                // VisitReasonId and CompetitiveProductId are comma-separated ids.
                                // Each id becomes one link row tied to the visit through Id2.
                                String[] Ids=AC.GetValue("Visit", "VisitReasonId").split(",");
                                for(int i=0;i<Ids.length;i++) {
                                    AllSql += "INSERT INTO ClientTransactionVisitReason (Id,ClientTransaction_Id,ClientTransaction_Id2,VisitReason_Id) " +
                                            "VALUES (0,0,'"+Id2+"'," + Ids[i] + ")" + DB.S1;
                                }
                            }
                            //CompetitiveProduct
                            if(!AC.GetValue("Visit", "CompetitiveProductId").equals(""))
                            {
                                String[] Ids=AC.GetValue("Visit", "CompetitiveProductId").split(",");
                                for(int i=0;i<Ids.length;i++) {
                                    AllSql += "INSERT INTO ClientTransactionCompetitiveProduct (Id,ClientTransaction_Id,ClientTransaction_Id2,CompetitiveProduct_Id) " +
                                            "VALUES (0,0,'"+Id2+"'," + Ids[i] + ")" + DB.S1;
                                }
                            }


                            //Visit
                            AllSql += "INSERT INTO ClientTransaction (Id,Id2,Id3,Representative_Id,Client_Id,Client_Id2,TheDate1Year,TheDate1Month,TheDate1Day,TheDate1Hour,TheDate1Minute,TheDate1Second,TheDate1MSecond,TheDate1,Longitude1,Latitude1,LocDate1Year,LocDate1Month,LocDate1Day,LocDate1Hour,LocDate1Minute,LocDate1Second,LocDate1MSecond,LocDate1,Gps1,Accuracy1,Speed1,HaveReject,ClientReject_Id,Comment,HaveComment,HaveComplaint,Complaint_Id,HaveRejectReceive,RejectReceive_Id,HaveClientSatisfaction,ClientSatisfaction_Id,HaveCompetitive,TotalSecond,IsRead,IsPhone,Pic,Sign,RecAudio,TheDate2Year,TheDate2Month,TheDate2Day,TheDate2Hour,TheDate2Minute,TheDate2Second,TheDate2MSecond,TheDate2,Longitude2,Latitude2,LocDate2Year,LocDate2Month,LocDate2Day,LocDate2Hour,LocDate2Minute,LocDate2Second,LocDate2MSecond,LocDate2,Gps2,Accuracy2,Speed2,HavePay,PayMaster_Id,HaveOrder,OrderMaster_Id,HaveSale,SaleMaster_Id,HaveAdv,AdvMaster_Id,HaveInv,InvMaster_Id,HaveReturn,ReturnMaster_Id,HaveReturnPay,ReturnPayMaster_Id,HaveDeliverySale,DeliverySaleMaster_Id,HaveRateVisit,RateVisit_Id";
                            if(DB.IsMedicalVer)
                            {
                                AllSql += ",HaveMed,MedMaster_Id";
                            }
                            // VALUES follow the column order exactly. TheDate1 parts come from the
                            // start time and TheDate2 parts from the confirmation time. The
                            // document flags and serials appear in the order pay, order, sale,
                            // adv, inv, return, return pay, delivery, rate.
                            AllSql += ",HaveDeliveryOrder,DeliveryOrderMaster_Id,HaveFile) " +
                                    "VALUES (0,'" + Id2 + "'," + Id3 + "," + AC.GetValue("Visit", "RepId") + "," + ClientId1 + ",'" + ClientId2 + "'," + YY1 + "," + MM1 + "," + DD1 + "," + HH1 + "," + mm1 + "," + ss1 + "," + SSS1 + "," + DB.CleanNo(String.valueOf(MyDate1.getTime())) + ",0,0,0,0,0,0,0,0,0,0,0,0,0," + HReject + "," + Reject + ",'" + AC.GetValue("Visit", "Comment") + "'," + HComment + "," + HComplaint + "," + Complaint + "," + HRejectReceive + "," + RejectReceive + "," + HSatisfaction + "," + Satisfaction + "," + HCompetitive + "," + TotalSecond + ",0," + IsPhoneS + ",'" + HavePic + "'," + HaveSign + ",'" + HaveRec + "'," + YY2 + "," + MM2 + "," + DD2 + "," + HH2 + "," + mm2 + "," + ss2 + "," + SSS2 + "," + DB.CleanNo(String.valueOf(MyDate2.getTime())) + ",0,0,0,0,0,0,0,0,0,0,0,0,0," + HP + "," + PId + "," + HO + "," + OId + "," + HS + "," + SId + "," + HA + "," + AId + "," + HI + "," + IId
                                    + "," + HR + "," + RId + ",0,0," + HD + "," + DId + "," + HRate + "," + Rate;
                            if(DB.IsMedicalVer)
                            {
                                AllSql += "," + HM + "," + MId ;
                            }
                            // HaveDeliveryOrder and DeliveryOrderMaster_Id are always 0, followed
                            // by HaveFile.
                            AllSql += ",0,0," + HaveFile + ")" + DB.S1;


                            // The record passed to AC.WriteData joins fields with DB.S2 in a fixed
                            // order, so any new field has to go at a matching position. Each
                            // document appears as its flag, then its serial, DB.S3 and its stored
                            // text with DB.S1 replaced by DB.S4. Tax-exempt sales and orders use
                            // TheSaleFreeTax and TheOrderFreeTax.
                            String Rec = "AddVisit" + DB.S2 + ClientId1 + DB.S2 + ClientId2 + DB.S2 + ClientId3 + DB.S2 + Id2 + DB.S2 + Id3 + DB.S2 + ExpectedId2 + DB.S2 + DB.CleanNo(sdf.format(MyDate1)) + DB.S2 + TheGps1 + DB.S2 + Lat1 + DB.S2 + Lng1 + DB.S2 + Accuracy1 + DB.S2 + LocTime1 + DB.S2 + Speed1
                                    + DB.S2 + AC.GetValue("Visit", "RepId") + DB.S2 + AC.GetValue("Visit", "VisitReasonId") + DB.S2
                                    + AC.GetValue("Visit", "IsReject") + DB.S2 + AC.GetValue("Visit", "RejectId") + DB.S2
                                    + AC.GetValue("Visit", "IsComplaint") + DB.S2 + AC.GetValue("Visit", "ComplaintId") + DB.S2
                                    + AC.GetValue("Visit", "IsRejectReceive") + DB.S2 + AC.GetValue("Visit", "RejectReceiveId") + DB.S2
                                    + AC.GetValue("Visit", "IsSatisfaction") + DB.S2 + AC.GetValue("Visit", "SatisfactionId") + DB.S2
                                    + AC.GetValue("Visit", "CompetitiveProductId") + DB.S2 + AC.GetValue("Visit", "Comment") + DB.S2 + DB.CleanNo(sdf.format(MyDate2)) + DB.S2 + TheGps2 + DB.S2 + Lat2 + DB.S2 + Lng2 + DB.S2 + Accuracy2 + DB.S2 + LocTime2 + DB.S2 + Speed2
                                    + DB.S2 + TotalSecond + DB.S2 + IsPhoneS + DB.S2 + HP + DB.S2 +
                                    PId + DB.S3 + AC.GetValue("Visit", "ThePay").replaceAll(DB.S1, DB.S4)
                                    + DB.S2 + HS + DB.S2 + SId + DB.S3 + (SaleIsFreeTax.equals("0")?AC.GetValue("Visit", "TheSale").replaceAll(DB.S1, DB.S4):AC.GetValue("Visit", "TheSaleFreeTax").replaceAll(DB.S1, DB.S4)) + DB.S2
                                    + HO + DB.S2 + OId + DB.S3 + (OrderIsFreeTax.equals("0")?AC.GetValue("Visit", "TheOrder").replaceAll(DB.S1, DB.S4):AC.GetValue("Visit", "TheOrderFreeTax").replaceAll(DB.S1, DB.S4)) + DB.S2
                                    + HD + DB.S2 + AC.GetValue("Visit", "DeliveryId") + DB.S2 + AC.GetValue("Visit", "DeliveryReceiver") + DB.S2
                                    + HI + DB.S2 + IId + DB.S3 + AC.GetValue("Visit", "TheInv").replaceAll(DB.S1, DB.S4) + DB.S2
                                    + HA + DB.S2 + AId + DB.S3 + AC.GetValue("Visit", "TheAdv").replaceAll(DB.S1, DB.S4) + DB.S2
                                    + HR + DB.S2 + RId + DB.S3 + AC.GetValue("Visit", "TheReturn").replaceAll(DB.S1, DB.S4) + DB.S2
                                    + AC.GetValue("Visit", "IsRate") + DB.S2 + AC.GetValue("Visit", "RateId");
                            // The medical document is appended only in the medical build, just
                            // before the closing marker.
                            if(DB.IsMedicalVer)
                            {
                                Rec += DB.S2 + HM + DB.S2 + MId + DB.S3
                                        + AC.GetValue("Visit", "TheMed").replaceAll(DB.S1, DB.S4);
                            }

                            // The record ends with DB.S2 followed by the literal marker text.
                            Rec += DB.S2
                                    + "###@@@###";
                            // AC.WriteData receives the record, whether a signature is shown, the
                            // picture and recording path lists, and the attachment names DF. A
                            // result of 0 ends with the error message, and AllSql is never run.
                            int WriteRes = AC.WriteData(Rec, IMGSign.getDrawable() != null, AC.GetValue("Visit", "PicItem"), AC.GetValue("Visit", "RecItem"), DF);


                            if (WriteRes != 0) {
                                // The non-zero result of WriteData is inserted into MyPost as the
                                // batch's last statement, with no DB.S1 after it.
                                AllSql+="insert into MyPost values("+WriteRes+")";

                                // Only a true result from DB.ExeMulti leads to clean-up. On false
                                // the visit values, files and signature are all kept, so the rep
                                // can try again.
                                if (DB.ExeMulti(AllSql)) {
                                    //ReWrite new MyPost
                                    AC.WriteMValue("MyPost", String.valueOf(WriteRes));
                                    //Clear temp folder
                                    DB.ClearFolder(".MRepVPTmp");
                                    // The .MRepVPTmp, .MRepVRTmp and FilesVisitPath folders are
                                    // emptied only after the batch succeeds.
                                    DB.ClearFolder(".MRepVRTmp");
                                    DB.ClearFolder(DB.FilesVisitPath);

                                    //Clear All Values in Visit
                                    AC.ClearAllValue("Visit");
                                    // Visit, Now and Sign.png values are cleared, so the next
                                    // visit starts empty and without a signature.
                                    AC.ClearAllValue("Now");
                                    AC.ClearAllValue("Sign.png");
                                    // Q loses its last two comma-separated entries: "a,b,c,d"
                                    // becomes "a,b,". "a,b,c," splits to three pieces, because
                                    // Java drops the trailing empty one, and becomes "a,". A Q
                                    // with two entries or fewer becomes "".
                                    String[] T = AC.GetValue("Main", "Q").split(",");
                                    String t = "";
                                    for (int i1 = 0; i1 < T.length - 2; i1++) {
                                        t += T[i1] + ",";
                                    }
                                    AC.WriteValue("Main","Q",t);
                                    AC.Msgbox(getString(R.string.Visit_Added_Successfully), "");
                                    // ClientId is written with the normalised myValue1 and VisitId
                                    // with the new Id2 before switching to view 25.
                                    AC.WriteValue("Main","ClientId",myValue1);
                                    AC.WriteValue("Main","VisitId",Id2);
                                    AC.displayView(25, "");
                                } else {
                                    AC.Msgbox(getString(R.string.An_Error_Occurred00000_Please_Try_Again), "");
                                }
                            } else {
                                AC.Msgbox(getString(R.string.An_Error_Occurred00000_Please_Try_Again), "");
                            }
                        }
                    }
                }
            }
        });

        // Back delegates to the activity's own back handling and keeps every stored value.
        BTNBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {AC.onBackPressed();}
        });

        BTNSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sign goes through the same AC.CheckServerDate gate as Confirm.
                if(AC.CheckServerDate()) {
                    // The stored Sign.png value is cleared and ClientId and VisitId are reset to
                    // "0" before view 38 opens.
                    AC.ClearAllValue("Sign.png");
                    AC.WriteValue("Main", "ClientId", "0");
                    AC.WriteValue("Main", "VisitId", "0");
                    AC.displayView(38, "");
                }
            }
        });


        // The title is set last, once every section and listener is in place.
        AC.setTitle(getString(R.string.Visit_Client_Confirm));
        return rootView;
    }

////////////////////////////////////////للمندوبيين////////////////////////////////////////////////	
    private boolean CheckLimitSale() // return true if Allowed
    {
        // Queries the client again by its key, in quotes with quotes doubled, into the shared
        // RecClient field, and the rep into RecRep. It then judges the credit effect of this
        // visit's sale and returns false after a Msgbox call for the first failed rule.
        String Sql;
        if (myValue1.length() != 36) {
            Sql = "select * from Client where Id='" + myValue1.replace("'", "''") + "'";
        } else {
            Sql = "select * from Client where Id2='" + myValue1.replace("'", "''") + "'";
        }
        RecClient = DB.ExeQuery(Sql).split(DB.S2)[0];
        RecRep = DB.ExeQuery("select * from Representative where Id=" + AC.GetMValue("Id")).split(DB.S2)[0];

        // The Setting row 1 value selects which slot the rep limit binds: "0" applies it whatever
        // slot the rep holds, and a number from 1 to 5 applies it only to that slot.
        String RepCreditLimilNo = DB.ExeWithValue("select RepCreditLimit from Setting where Id=1");
        String RepClientNo = "0";
        // RepClientNo is the slot, 1 to 5, where the client lists this rep. The last matching slot
        // wins, and "0" means the rep is in no slot, which skips the rep-limit test entirely.
        if (DB.GetF(RecClient, "Representative1_Id", AC.Lang).equals(DB.GetF(RecRep, "Id", AC.Lang)))
            RepClientNo = "1";
        if (DB.GetF(RecClient, "Representative2_Id", AC.Lang).equals(DB.GetF(RecRep, "Id", AC.Lang)))
            RepClientNo = "2";
        if (DB.GetF(RecClient, "Representative3_Id", AC.Lang).equals(DB.GetF(RecRep, "Id", AC.Lang)))
            RepClientNo = "3";
        if (DB.GetF(RecClient, "Representative4_Id", AC.Lang).equals(DB.GetF(RecRep, "Id", AC.Lang)))
            RepClientNo = "4";
        if (DB.GetF(RecClient, "Representative5_Id", AC.Lang).equals(DB.GetF(RecRep, "Id", AC.Lang)))
            RepClientNo = "5";

        Double Total = DB.RM3(AC.GetValue("Visit", "AllSaleTotal"));
        // RepCredit is the rep's existing credit total from DB.RepCredit. The rep-limit test adds
        // this visit's net amount to it.
        Double RepCredit = DB.RepCredit(AC.GetMValue("Id"));
        Double ClientCreditLimit = DB.RM3(DB.GetF(RecClient, "CreditLimit", AC.Lang));
        Double RepCreditLimit = DB.RM3(DB.GetF(RecRep, "CreditLimit", AC.Lang));

        // The balance is looked up by both the client's Id and Id2, then passed through DB.RM3
        // like every other amount here.
        Double Balance = DB.RM3(DB.GetBalance(DB.GetF(RecClient, "Id", AC.Lang), DB.GetF(RecClient, "Id2", AC.Lang)));

        // Payments made in the same visit lower the net amount, but only when HavePay is "true".
        Double Pays = 0D;
        if (AC.GetValue("Visit", "HavePay").equals("true"))
            Pays = DB.RM3(AC.GetValue("Visit", "PayTotal"));

        // This local ProcessReturn hides the field of the same name, but is set from the same rep
        // column. Returns count only when the visit has a return and the rep processes returns.
        boolean ProcessReturn = false;
        Double Returns = 0D;
        if (DB.GetF(RecRep, "ProcessReturn", AC.Lang).equals("1"))
            ProcessReturn = true;
        if (AC.GetValue("Visit", "HaveReturn").equals("true") && ProcessReturn)
            Returns = DB.RM3(AC.GetValue("Visit", "AllReturnTotal"));

        // Net effect on the balance: the invoice adds, while payment and processed returns
        // subtract. Balance 100, invoice 50 and payment 20 give 130, so the limits are checked.
        // With a payment of 60 it gives 90, and the method returns true at once.
        Double AfterBalance = Balance + Total - Pays - Returns;
        if (AfterBalance > Balance)  // Client Credit Invoice
        {

            // A rep with StopCreditSale "1" may make no sale that raises the balance.
            if (DB.GetF(RecRep, "StopCreditSale", AC.Lang).equals("1")) {
                AC.Msgbox(getString(R.string.You00re_Not_Allowed_To_Make_Credit_Invoice), "");
                return false;
            }

            if (!RepClientNo.equals("0")) // لديه رقم مندوب (امناء مخزن متعدد المناديب ويحق لهم البيع لكل العملاء ايضا من دون رقم مندوب
            {
                if (RepCreditLimilNo.equals("0") || RepCreditLimilNo.equals(RepClientNo)) {
                    // The rep limit fails when it is not above the current rep credit plus this
                    // visit's net amount. Limit 1000, credit 900, invoice 150 and payment 20 give
                    // 1030, so the check fails. A total exactly at the limit fails too.
                    if (RepCreditLimit <= RepCredit + Total - Pays - Returns) {
                        AC.Msgbox(getString(R.string.You00ve_Exceed_Your_Credit_Limit0000The_Limit_Is) + " " + DB.RM4(DB.GetF(RecRep, "CreditLimit", AC.Lang)) + "\n" +
                                        getString(R.string.This_Invoice_Total_Is0000) + " " + DB.RM2(Total) + "\n" +
                                        getString(R.string.Your_Clients00_Credit_Total_is0000) + " " + DB.RM2(RepCredit)
                                , "");
                        return false;
                    }
                }
            }

            // A client with limit 0 and a balance of 0 or more cannot take credit at all. A
            // negative balance falls through to the next test.
            if (ClientCreditLimit == 0 && Balance >= 0) {
                AC.Msgbox(getString(R.string.This_Client00s_Credit_Limit_is_Zero00000_Can00t_Make_A_Credit_Invoice), "");
                return false;
            }

            // Balance 100 plus invoice 50 minus payment 20 gives 130, which exceeds a limit of
            // 120, so the result is false. A sum of exactly 120 passes.
            if (Total + Balance - Pays - Returns > ClientCreditLimit) {
                AC.Msgbox(getString(R.string.Client00s_Credit_Limit_Exceed00000_Can00t_Proceed_With_This_Invoice0000Client00s_Balance) + " " + DB.RM2(Balance) + "\n" +
                                getString(R.string.Credit_Limit) + " " + DB.RM2(ClientCreditLimit) + "\n" +
                                getString(R.string.Invoice_Total) + " " + DB.RM2(Total)
                                , "");
                return false;
            }

        }
        // Reached when the balance does not rise, or when every applicable rule passed.
        return true;
    }

/////////////////////////////////////////////////////////////////////////////////////	
    private void CheckLimitOrder()  // shows a message when a credit limit is exceeded
    {
        // Uses the same lookups and tests as CheckLimitSale, but with AllOrderTotal and without
        // payments, returns or StopCreditSale. It only calls Msgbox and returns nothing.
        String Sql;
        if (myValue1.length() != 36) {
            Sql = "select * from Client where Id='" + myValue1.replace("'", "''") + "'";
        } else {
            Sql = "select * from Client where Id2='" + myValue1.replace("'", "''") + "'";
        }
        // Like CheckLimitSale, it overwrites the shared RecClient and RecRep fields, which later
        // code in onCreateView and the Confirm listener then reads.
        RecClient = DB.ExeQuery(Sql).split(DB.S2)[0];
        RecRep = DB.ExeQuery("select * from Representative where Id=" + AC.GetMValue("Id")).split(DB.S2)[0];

        String RepCreditLimilNo = DB.ExeWithValue("select RepCreditLimit from Setting where Id=1");
        String RepClientNo = "0";
        if (DB.GetF(RecClient, "Representative1_Id", AC.Lang).equals(DB.GetF(RecRep, "Id", AC.Lang)))
            RepClientNo = "1";
        if (DB.GetF(RecClient, "Representative2_Id", AC.Lang).equals(DB.GetF(RecRep, "Id", AC.Lang)))
            RepClientNo = "2";
        if (DB.GetF(RecClient, "Representative3_Id", AC.Lang).equals(DB.GetF(RecRep, "Id", AC.Lang)))
            RepClientNo = "3";
        if (DB.GetF(RecClient, "Representative4_Id", AC.Lang).equals(DB.GetF(RecRep, "Id", AC.Lang)))
            RepClientNo = "4";
        if (DB.GetF(RecClient, "Representative5_Id", AC.Lang).equals(DB.GetF(RecRep, "Id", AC.Lang)))
            RepClientNo = "5";

        // Only the order total counts here. Payments and returns in the same visit do not lower
        // it.
        Double Total = DB.RM3(AC.GetValue("Visit", "AllOrderTotal"));
        Double RepCredit = DB.RepCredit(AC.GetMValue("Id"));
        Double ClientCreditLimit = DB.RM3(DB.GetF(RecClient, "CreditLimit", AC.Lang));
        Double RepCreditLimit = DB.RM3(DB.GetF(RecRep, "CreditLimit", AC.Lang));

        Double Balance = DB.RM3(DB.GetBalance(DB.GetF(RecClient, "Id", AC.Lang), DB.GetF(RecClient, "Id2", AC.Lang)));

        // AfterBalance exceeds Balance whenever AllOrderTotal is positive, so a zero or negative
        // order total skips every warning.
        Double AfterBalance = Balance + Total;
        if (AfterBalance > Balance)  // Client Credit Order
        {
            if (!RepClientNo.equals("0")) // لديه رقم مندوب (امناء مخزن متعدد المناديب ويحق لهم البيع لكل العملاء ايضا من دون رقم مندوب
            {
                if (RepCreditLimilNo.equals("0") || RepCreditLimilNo.equals(RepClientNo)) {
                    // The rep warning follows the sale rule: limit 500, credit 450 and order 50
                    // give 500, which is not above the limit, so the warning is shown.
                    if (RepCreditLimit <= RepCredit + Total) {
                        AC.Msgbox(getString(R.string.You00ve_Exceed_Your_Credit_Limit0000The_Limit_Is) + " " + DB.RM4(DB.GetF(RecRep, "CreditLimit", AC.Lang)) + "\n" +
                                getString(R.string.This_Order_Total_Is0000) + " " + DB.RM2(Total) + "\n" +
                                getString(R.string.Your_Clients00_Credit_Total_is0000) + " " + DB.RM2(RepCredit)
                                , "");
                    }
                }
            }

            // Only one of the two client messages can appear, because of the else-if. Balance 30,
            // order 80 and limit 100 give 110, which exceeds 100 and produces the second message.
            if (ClientCreditLimit == 0 && Balance >= 0) {
                AC.Msgbox(getString(R.string.This_Client00s_Credit_Limit_is_Zero00000_Can00t_Make_A_Credit_Order), "");
            } else if (Total + Balance > ClientCreditLimit) {
                AC.Msgbox(getString(R.string.Client00s_Credit_Limit_Exceed00000_Can00t_Proceed_With_This_Order0000Client00s_Balance) + " " + DB.RM2(Balance) + "\n" +
                                getString(R.string.Credit_Limit) + " " + DB.RM2(ClientCreditLimit) + "\n" +
                                getString(R.string.Order_Total0000) + " " + DB.RM2(Total)
                                , "");
            }
        }
    }
}
