/*
 * Shows a read-only summary of a client edit staged in the activity's "EditClient" value group,
 * and on confirm writes that edit to the local database. onCreateView inflates a layout chosen by
 * language and copies the staged values into labels. It then loads the current representative to
 * enable or disable confirming, and resolves the client's Id, Id2 and Id3 columns. The confirm
 * handler rejects a duplicate name within the same type and region, builds a delimited record for
 * WriteData and an update statement, and runs the update with a MyPost insert in one ExeMulti
 * batch. On success it clears the staged values, trims the "Q" list and calls displayView(21).
 */
package midelix.mkarmsoft.testsmallmultirep;

import android.app.Fragment;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The fields are populated only in onCreateView; the click handlers created there read Id1, Id2,
 * Id3 and myValue1 as they were left at the end of that method.
 */
public class ConfirmEditClientFragment extends Fragment {
    TextView LBLRep, LBLCity, LBLName, LBLClass, LBLRegion, LBLType, LBLPrice, LBLPrice2;
    TextView LBLPhone, LBLMobile, LBLAddress, LBLEmail, LBLId, LBLComment, LBLManager, LBLGovernorate;
    TextView LBLDoctorName, LBLPharmacy, LBLTitle, LBLPosition, LBLDoctorName2, LBLPharmacy2, LBLTitle2, LBLPosition2;
    Button BTNBack, BTNConfirm;
    String myValue1, myValue2;
    /**
     * These hold the client's Id, Id2 and Id3 columns as read in onCreateView; Id1 equal to "0"
     * selects the Id2-keyed path in both the duplicate check and the update.
     */
    private String Id1 = "", Id2 = "", Id3 = "";
    /**
     * This initializer runs when the fragment is constructed, before it is attached to an
     * activity, so getActivity() yields null here; onCreateView assigns AC again before any use.
     */
    Main AC= (Main) getActivity();
    View rootView;
    /**
     * The framework recreates fragments through a public no-argument constructor, so this one must
     * stay.
     */
    public ConfirmEditClientFragment(){

    }

    /**
     * Doubles single quotes so the value can sit inside a single-quoted SQL literal, e.g. O'Hara
     * becomes O''Hara; null becomes an empty string.
     */
    private static String sqlText(String value) {
        return value == null ? "" : value.replace("'", "''");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        AC= (Main) getActivity();
        // rootView is inflated only for Lang 1 or Lang 2, and the next steps dereference it, so
        // this method relies on Lang being one of those two values.
        if(AC.Lang==1){
            rootView = inflater.inflate(R.layout.confirmeditclient, container, false);
        }
        if(AC.Lang==2){
            rootView = inflater.inflate(R.layout.confirmeditclient_en, container, false);
        }
        ViewTreeObserver vto = rootView.getViewTreeObserver();
        // Widths are only known after layout, so the clamping runs in a global layout listener
        // that removes itself first so it fires once.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()  {

            @Override
            public void onGlobalLayout()
            {
                rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                TextView LBLLong= (TextView) rootView.findViewById(R.id.LongLBL);
                DisplayMetrics dm = getResources().getDisplayMetrics();
                // Available width is screen width minus the LongLBL caption width minus a 50 px
                // margin, e.g. 1080 - 300 - 50 = 730 px.
                int w = dm.widthPixels- LBLLong.getWidth()-50;
                ViewGroup GRD= (ViewGroup) rootView.findViewById(R.id.GRD1);
                int T= GRD.getChildCount();
                for (int i = 0; i < T; i++) {
                    View child = GRD.getChildAt(i);
                    // Only direct children of GRD1 that are TextViews are capped; nested views
                    // keep their width, and narrower labels are left untouched.
                    if (child instanceof TextView) {
                        TextView V = (TextView) child;
                        if(V.getWidth()>w){
                            V.setMaxWidth(w);
                        }
                    }
                }
            }
        });
        // ClientId may hold either the numeric Id or the 36-character Id2; the branch further down
        // tells them apart by length.
        myValue1 = AC.GetValue("Main","ClientId");
        myValue2 = AC.GetValue("Main","VisitId");
        BTNConfirm = (Button)rootView.findViewById(R.id.BTNConfirm);
        BTNBack = (Button)rootView.findViewById(R.id.BTNBack);
        LBLRep = (TextView)rootView.findViewById(R.id.LBLRep);
        LBLCity = (TextView)rootView.findViewById(R.id.LBLCity);
        LBLRegion = (TextView)rootView.findViewById(R.id.LBLRegion);
        LBLClass = (TextView)rootView.findViewById(R.id.LBLClass);
        LBLGovernorate = (TextView)rootView.findViewById(R.id.LBLGovernorate);
        LBLType = (TextView)rootView.findViewById(R.id.LBLType);
        LBLPrice = (TextView)rootView.findViewById(R.id.LBLPrice);
        LBLName = (TextView)rootView.findViewById(R.id.LBLName);
        LBLPhone = (TextView)rootView.findViewById(R.id.LBLPhone);
        LBLMobile = (TextView)rootView.findViewById(R.id.LBLMobile);
        LBLManager = (TextView)rootView.findViewById(R.id.LBLManager);
        LBLAddress = (TextView)rootView.findViewById(R.id.LBLAddress);
        LBLEmail = (TextView)rootView.findViewById(R.id.LBLEmail);
        LBLComment = (TextView)rootView.findViewById(R.id.LBLComment);
        LBLId = (TextView)rootView.findViewById(R.id.LBLId);
        LBLDoctorName = (TextView)rootView.findViewById(R.id.LBLDoctorName);
        LBLPharmacy = (TextView)rootView.findViewById(R.id.LBLPharmacy);
        LBLTitle = (TextView)rootView.findViewById(R.id.LBLTitle);
        LBLPosition = (TextView)rootView.findViewById(R.id.LBLPosition);
        LBLDoctorName2 = (TextView)rootView.findViewById(R.id.LBLDoctorName2);
        LBLPharmacy2 = (TextView)rootView.findViewById(R.id.LBLPharmacy2);
        LBLTitle2 = (TextView)rootView.findViewById(R.id.LBLTitle2);
        LBLPosition2 = (TextView)rootView.findViewById(R.id.LBLPosition2);

        // The labels show names, while the matching ids (ClassId, TypeId, RegionId and the rest)
        // stay in the staged values and are used only when confirming.
        LBLRep.setText(AC.GetValue("EditClient","RepName"));
        LBLGovernorate.setText(AC.GetValue("EditClient","GovernorateName"));
        LBLCity.setText(AC.GetValue("EditClient","CityName"));
        LBLRegion.setText(AC.GetValue("EditClient","RegionName"));
        LBLClass.setText(AC.GetValue("EditClient","ClassName"));
        LBLType.setText(AC.GetValue("EditClient","TypeName"));
        LBLName.setText(AC.GetValue("EditClient","Name"));
        LBLPrice.setText(AC.GetValue("EditClient","PriceName"));
        LBLPhone.setText(AC.GetValue("EditClient","Phone"));
        LBLMobile.setText(AC.GetValue("EditClient","Mobile"));
        LBLManager.setText(AC.GetValue("EditClient","Manager"));
        // Multi-line text is staged with DB.LF in place of line breaks; replaceAll restores real
        // newlines for display, treating DB.LF as a regular expression.
        LBLAddress.setText(AC.GetValue("EditClient","Address").replaceAll(DB.LF, "\n"));
        LBLEmail.setText(AC.GetValue("EditClient","Email"));
        LBLComment.setText(AC.GetValue("EditClient","Comment").replaceAll(DB.LF, "\n"));
        // For this build flag the caption labels beside region and governorate are retitled with
        // the Neighborhood and Region strings; the values themselves are unchanged.
        if (DB.ForSaudi){
            TextView LBLRegion2 = (TextView)rootView.findViewById(R.id.LBLRegion2);
            TextView LBLGovernorate2 = (TextView)rootView.findViewById(R.id.LBLGovernorate2);
            LBLRegion2.setText(getString(R.string.Neighborhood));
            LBLGovernorate2.setText(getString(R.string.Region));
        }
        // The medical version shows four extra values; otherwise both the value labels and their
        // caption labels (the ones ending in 2) are removed from layout.
        if(DB.IsMedicalVer) {
            LBLDoctorName.setText(AC.GetValue("EditClient", "DoctorName"));
            LBLPharmacy.setText(AC.GetValue("EditClient", "Pharmacy"));
            LBLTitle.setText(AC.GetValue("EditClient", "TitleName"));
            LBLPosition.setText(AC.GetValue("EditClient", "PositionName"));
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
        LBLId.setText(AC.GetValue("EditClient","Id"));

        // Loads the current representative by the "Id" master value and keeps the first record of
        // the result; only an EditClient field of exactly "0" disables confirming, any other
        // value, including empty, enables it.
        String RecRep = DB.ExeQuery("select * from Representative where Id=" + AC.GetMValue("Id")).split(DB.S2)[0];
        String isEditClient = DB.GetF(RecRep, "EditClient", AC.Lang);
        if (isEditClient.equals("0")){
            BTNConfirm.setEnabled(false);
        }else{
            BTNConfirm.setEnabled(true);
        }
        String Sql;
        // A 36-character value is treated as the text Id2 and quoted with escaping; any other
        // length is placed unquoted as the numeric Id.
        if(myValue1.length()!=36){
            Sql = "select * from Client where Id=" + myValue1;
        }else{
            Sql = "select * from Client where Id2='" + sqlText(myValue1) + "'";
        }
        String RecClient = DB.ExeQuery(Sql).split(DB.S2)[0];
        Id1 = DB.GetF(RecClient, "Id", AC.Lang);
        Id2 = DB.GetF(RecClient, "Id2", AC.Lang);
        Id3 = DB.GetF(RecClient, "Id3", AC.Lang);
        // Id1 of "0" means the client is known only by Id2, so myValue1 is normalized to whichever
        // id identifies it; it is written back as ClientId after a successful save.
        if(Id1.equals("0")){
            myValue1 = Id2;
        }else{
            myValue1 = Id1;
        }
        BTNConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The whole confirm action is gated on CheckServerDate; when it returns false
                // nothing is written and no message is shown here.
                if(AC.CheckServerDate()){
                Date date2 = new Date();
                SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyyMMddHHmmssSSS");
                String Sql;
                // Counts other clients, excluding this one by Id2 or Id, whose Name or NameLNG2
                // matches the new name case-insensitively with the same type and region; any count
                // other than "0" aborts with a message.
                if(Id1.equals("0")){
                    Sql = "select count(Id) from Client where Id2<>'" + Id2 + "' and (LOWER(Name)='" + sqlText(AC.GetValue("EditClient", "Name").toLowerCase()) +
                            "' or LOWER(NameLNG2)='" + sqlText(AC.GetValue("EditClient", "Name").toLowerCase()) + "') and ClientType_Id= " +
                            AC.GetValue("EditClient", "TypeId") + " and Region_Id=" + AC.GetValue("EditClient", "RegionId");
                    if(!DB.ExeWithValue(Sql).equals("0")){
                        AC.Msgbox(getString(R.string.This_Client_Is_Already_Exist), "");
                        return;
                    }
                }else{
                    Sql = "select count(Id) from Client where Id<>" + Id1 + " and (LOWER(Name)='" + sqlText(AC.GetValue("EditClient", "Name").toLowerCase()) +
                            "' or LOWER(NameLNG2)='" + sqlText(AC.GetValue("EditClient", "Name").toLowerCase()) + "') and ClientType_Id= " +
                            AC.GetValue("EditClient", "TypeId") + " and Region_Id=" + AC.GetValue("EditClient", "RegionId");
                    if(!DB.ExeWithValue(Sql).equals("0")){
                        AC.Msgbox(getString(R.string.This_Client_Is_Already_Exist), "");
                        return;
                    }
                }
                // Fields are joined with DB.S2 in a fixed positional order starting with the
                // "EditClient" tag, so inserting or reordering a field shifts every field after
                // it, including the medical fields appended below.
                String Rec = "EditClient" + DB.S2 + Id1 + DB.S2 + Id2 + DB.S2 + AC.GetValue("EditClient", "Name") +
                        DB.S2 + AC.GetValue("EditClient", "ClassId") + DB.S2 + AC.GetValue("EditClient", "TypeId") +
                        DB.S2 + AC.GetValue("EditClient", "RegionId") +
                        DB.S2 + AC.GetValue("EditClient", "Address") + DB.S2 + AC.GetValue("EditClient", "Phone") +
                        DB.S2 + AC.GetValue("EditClient", "Mobile") + DB.S2 + AC.GetValue("EditClient", "Manager") +
                        DB.S2 + AC.GetValue("EditClient", "Email") + DB.S2 + AC.GetValue("EditClient", "Comment") +
                        DB.S2 + AC.GetValue("EditClient", "RepId") + DB.S2 + AC.GetValue("EditClient", "PriceId") + DB.S2 + Id3;
                if (DB.IsMedicalVer) {
                    Rec += DB.S2 + AC.GetValue("EditClient", "Pharmacy") +
                            DB.S2 + AC.GetValue("EditClient", "DoctorName") + DB.S2 + AC.GetValue("EditClient", "PositionId") +
                            DB.S2 + AC.GetValue("EditClient", "TitleId");
                }
                // The record always ends with the "###@@@###" marker after a final separator,
                // placed after any medical fields.
                Rec += DB.S2 + "###@@@###";
                    if (Id1.equals("0")) {
                        // Lang 1 writes the base text columns and Lang 2 the LNG2 columns; id
                        // values go in unquoted while text values are escaped through sqlText.
                        Sql = "update Client set " + (AC.Lang == 1 ? "Name" : "NameLNG2") + "='" + sqlText(AC.GetValue("EditClient", "Name")) +
                                "',ClientClass_Id=" + AC.GetValue("EditClient", "ClassId") +
                                ",ClientType_Id=" + AC.GetValue("EditClient", "TypeId") +
                                ",PriceList_Id=" + AC.GetValue("EditClient", "PriceId") +
                                ",Region_Id=" + AC.GetValue("EditClient", "RegionId") +
                                "," + (AC.Lang == 1 ? "Address" : "AddressLNG2") + "='" + sqlText(AC.GetValue("EditClient", "Address")) +
                                "',Phone='" + sqlText(AC.GetValue("EditClient", "Phone")) + "',Mobile='" + sqlText(AC.GetValue("EditClient", "Mobile")) +
                                "'," + (AC.Lang == 1 ? "Manager" : "ManagerLNG2") + "='" + sqlText(AC.GetValue("EditClient", "Manager")) + "',Email='" + sqlText(AC.GetValue("EditClient", "Email")) +
                                "'," + (AC.Lang == 1 ? "Comment" : "CommentLNG2") + "='" + sqlText(AC.GetValue("EditClient", "Comment")) + "',Representative1_Id=" + AC.GetValue("EditClient", "RepId");
                        if (DB.IsMedicalVer) {
                            Sql += ",Position_Id=" + AC.GetValue("EditClient", "PositionId") + ",Title_Id=" + AC.GetValue("EditClient", "TitleId") +
                                    "," + (AC.Lang == 1 ? "Pharmacy" : "PharmacyLNG2") + "='" + sqlText(AC.GetValue("EditClient", "Pharmacy")) +
                                    "'," + (AC.Lang == 1 ? "DoctorName" : "DoctorNameLNG2") + "='" + sqlText(AC.GetValue("EditClient", "DoctorName")) + "'";
                        }
                        // Each statement ends with DB.S1 so ExeMulti can run it together with the
                        // MyPost insert added later.
                        Sql += " where Id2='" + Id2 + "'" + DB.S1;
                    } else {
                        Sql = "update Client set " + (AC.Lang == 1 ? "Name" : "NameLNG2") + "='" + sqlText(AC.GetValue("EditClient", "Name")) +
                                "',ClientClass_Id=" + AC.GetValue("EditClient", "ClassId") +
                                ",ClientType_Id=" + AC.GetValue("EditClient", "TypeId") +
                                ",PriceList_Id=" + AC.GetValue("EditClient", "PriceId") +
                                ",Region_Id=" + AC.GetValue("EditClient", "RegionId") +
                                "," + (AC.Lang == 1 ? "Address" : "AddressLNG2") + "='" + sqlText(AC.GetValue("EditClient", "Address")) + "',Phone='" + sqlText(AC.GetValue("EditClient", "Phone")) + "',Mobile='" +
                                sqlText(AC.GetValue("EditClient", "Mobile")) + "'," + (AC.Lang == 1 ? "Manager" : "ManagerLNG2") + "='" + sqlText(AC.GetValue("EditClient", "Manager")) + "',Email='" +
                                sqlText(AC.GetValue("EditClient", "Email")) + "'," + (AC.Lang == 1 ? "Comment" : "CommentLNG2") + "='" +
                                sqlText(AC.GetValue("EditClient", "Comment")) + "',Representative1_Id=" +
                                AC.GetValue("EditClient", "RepId");
                        if(DB.IsMedicalVer) {
                            Sql += ",Position_Id=" + AC.GetValue("EditClient", "PositionId") + ",Title_Id=" + AC.GetValue("EditClient", "TitleId") +
                                    "," + (AC.Lang == 1 ? "Pharmacy" : "PharmacyLNG2") + "='" + sqlText(AC.GetValue("EditClient", "Pharmacy")) +
                                    "'," + (AC.Lang == 1 ? "DoctorName" : "DoctorNameLNG2") + "='" + sqlText(AC.GetValue("EditClient", "DoctorName")) + "'";
                        }
                        // Clients with a numeric Id are matched by Id, unquoted; the branch above
                        // matches by the quoted Id2 instead.
                        Sql += " where Id=" + Id1 + DB.S1;
                    }
                // WriteData runs before any SQL; a result of 0 stops everything with an error
                // message, otherwise the returned number is inserted into MyPost in the same batch
                // as the update.
                int WriteRes = AC.WriteData(Rec, false, "", "", "");
                    if(WriteRes!=0){
                        Sql += "insert into MyPost values(" + WriteRes + ")" + DB.S1;
                        // Staged values are cleared, MyPost is recorded and navigation happens
                        // only when the batched update and insert succeed; on failure the staged
                        // edit stays so the user can retry.
                        if(DB.ExeMulti(Sql)){
                            AC.WriteMValue("MyPost",String.valueOf(WriteRes));
                            AC.ClearAllValue("EditClient");
                            // Keeps every element of the comma-separated Q list except the last
                            // two, each followed by a comma: "a,b,c,d" becomes "a,b,". With fewer
                            // than three elements Q becomes empty.
                            String[] T = AC.GetValue("Main","Q").split(",");
                            String t ="";
                            for(int i=0; i< T.length-2; i++){
                                t +=T[i]+",";
                            }
                            AC.WriteValue("Main","Q",t);
                            AC.Msgbox(getString(R.string.Client_Information_Successfully_Modifieded), "");
                            // The normalized client id replaces ClientId and VisitId is reset to
                            // "0" before displayView(21) is called.
                            AC.WriteValue("Main","ClientId", myValue1);
                            AC.WriteValue("Main","VisitId", "0");
                            AC.displayView(21,"");
                        }else{
                            AC.Msgbox(getString(R.string.An_Error_Occurred00000_Please_Try_Again), "");
                        }
                    }else{
                        AC.Msgbox(getString(R.string.An_Error_Occurred00000_Please_Try_Again), "");
                    }
                }
            }
        });
        BTNBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Going back is delegated to the activity's own back handling, leaving the staged
                // edit in place.
                AC.onBackPressed();
            }
        });
        // In the small build the price value and its caption are both removed from the layout,
        // after they were filled above.
        if(DB.IsSmall){
            LBLPrice2 = (TextView)rootView.findViewById(R.id.LBLPrice2);
            LBLPrice.setVisibility(View.GONE);
            LBLPrice2.setVisibility(View.GONE);
        }
        AC.setTitle(getString(R.string.Edit_Client_Confirm));
        return rootView;
    }
}
