/*
 * Shows a confirmation screen for adding a device, previously entered into the Device value group,
 * to the current client, and records it on confirm. It loads the client row from the local
 * database, then fills the labels from the stored Device values. It enables the confirm button
 * only when the representative's row permits adding devices. On confirm it rejects a serial number
 * that already exists, sends an AddDevice record through the activity, and on success inserts the
 * device row locally before moving to another view.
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
import java.util.UUID;

/**
 * The client ids are read once in onCreateView and reused by the confirm listener, so the record
 * and the insert refer to the same client.
 */
public class ConfirmAddDeviceFragment extends Fragment {
    TextView LBLName, LBLSN, LBLDevice, LBLLocation, LBLComment;
    Button BTNConfirm, BTNBack;
    String RecClient, ClientId1, ClientId2, ClientId3;
    String myValue1;
    String myValue2;
    View rootView;
    Main AC = (Main) getActivity();

    // Doubles single quotes so a value can sit inside a quoted SQL literal.
    private static String sqlText(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The activity is fetched here and used by every listener below.
        AC = (Main) getActivity();
        // Lang 1 inflates confirmadddevice and Lang 2 inflates confirmadddevice_en.
        if (AC.Lang == 1) {
            rootView = inflater.inflate(R.layout.confirmadddevice, container, false);
        }
        if (AC.Lang == 2) {
            rootView = inflater.inflate(R.layout.confirmadddevice_en, container, false);
        }
        final ViewTreeObserver observer = rootView.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so the width clamp runs only after the first
                // layout, when widths are known.
                rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                TextView LBLLong = (TextView) rootView.findViewById(R.id.LongLBL);
                DisplayMetrics metrics = getResources().getDisplayMetrics();
                // Example: on a 1080 px screen with LongLBL 300 px wide, w is 1080 - 300 - 50 =
                // 730, and any TextView child of GRD1 wider than 730 gets a max width of 730.
                int w = metrics.widthPixels - LBLLong.getWidth() - 50;
                ViewGroup group = (ViewGroup) rootView.findViewById(R.id.GRD1);
                int count = group.getChildCount();
                for (int i = 0; i < count; i++) {
                    View view = group.getChildAt(i);
                    if (view instanceof TextView) {
                        TextView T = (TextView) view;
                        if (T.getWidth() > w) {
                            T.setMaxWidth(w);
                        }
                    }
                }

            }

        });
        myValue1 = AC.GetValue("Main", "ClientId");
        myValue2 = AC.GetValue("Main", "VisitId");
        String Sql;
        // A 36-character value matches the length of a UUID string, so it is looked up by Id2; any
        // other length is treated as the numeric Id.
        if (myValue1.length() != 36) {
            Sql = "select * from Client where id=" + myValue1;
        } else {
            Sql = "select * from Client where Id2='" + myValue1 + "'";
        }
        // Only the first row of the result is kept, and its fields are then read by name with
        // GetF.
        RecClient = DB.ExeQuery(Sql).split(DB.S2)[0];
        ClientId1 = DB.GetF(RecClient, "Id", AC.Lang);
        ClientId2 = DB.GetF(RecClient, "Id2", AC.Lang);
        ClientId3 = DB.GetF(RecClient, "Id3", AC.Lang);
        // When the numeric Id is "0", the client is identified by Id2, and that value is later
        // stored back as ClientId.
        if (ClientId1.equals("0")) {
            myValue1 = ClientId2;
        } else {
            myValue1 = ClientId1;
        }
        LBLName = (TextView) rootView.findViewById(R.id.LBLName);
        LBLName.setText("\n" + DB.GetF(RecClient, "Name", AC.Lang));
        BTNConfirm = (Button) rootView.findViewById(R.id.BTNConfirm);
        BTNBack = (Button) rootView.findViewById(R.id.BTNBack);
        LBLSN = (TextView) rootView.findViewById(R.id.LBLSN);
        LBLDevice = (TextView) rootView.findViewById(R.id.LBLDevice);
        LBLLocation = (TextView) rootView.findViewById(R.id.LBLLocation);
        LBLComment = (TextView) rootView.findViewById(R.id.LBLComment);
        LBLSN.setText(AC.GetValue("Device", "SN"));
        LBLDevice.setText(AC.GetValue("Device", "DeviceName"));
        LBLLocation.setText(AC.GetValue("Device", "Location"));
        // Stored comments keep DB.LF in place of line breaks, so they are turned back into
        // newlines for display.
        LBLComment.setText(AC.GetValue("Device", "Comment").replaceAll(DB.LF, "\n"));
        String RecRep = DB.ExeQuery("select * from Representative where Id=" + AC.GetMValue("Id"))
                .split(DB.S2)[0];
        // The Representative row is selected by the Id from GetMValue. Its AddDevice field set to
        // "0" leaves the button disabled.
        if (DB.GetF(RecRep, "AddDevice", AC.Lang).equals("0")) {
            BTNConfirm.setEnabled(false);
        } else {
            BTNConfirm.setEnabled(true);
        }
        BTNConfirm.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Nothing happens on confirm unless CheckServerDate returns true.
                if (AC.CheckServerDate()) {
                    Date dt = new Date();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
                    String PSql = "select count(Id) from ClientDevice where SN='"
                            + sqlText(AC.GetValue("Device", "SN")) + "'";
                    String PTemp = DB.ExeWithValue(PSql);
                    // Any nonzero count of ClientDevice rows with the same SN shows a message and
                    // adds nothing.
                    if (!PTemp.equals("0")) {
                        AC.Msgbox("هذا الجهاز مدخل مسبقا", "");
                    } else {
                        // The new device's Id2 goes into the record, the local insert and VisitId,
                        // so all three refer to the same row.
                        String Id2 = UUID.randomUUID().toString();
                        // The fields are joined with DB.S2 in a fixed order and end with a
                        // "###@@@###" marker, so the order must match what reads AddDevice
                        // records.
                        String Rec =
                                "AddDevice"
                                        + DB.S2
                                        + ClientId1
                                        + DB.S2
                                        + ClientId2
                                        + DB.S2
                                        + ClientId3
                                        + DB.S2
                                        + Id2
                                        + DB.S2
                                        + AC.GetValue("Device", "DeviceId")
                                        + DB.S2
                                        + AC.GetValue("Device", "SN")
                                        + DB.S2
                                        + AC.GetValue("Device", "Location")
                                        + DB.S2
                                        + AC.GetValue("Device", "Comment")
                                        + DB.S2
                                        + "###@@@###";
                        // Location and Comment are each written twice, into the plain column and
                        // its LNG2 column. The statement ends with DB.S1 so that ExeMulti can
                        // append the MyPost insert as a second statement.
                        String Sql =
                                "insert into ClientDevice (Id,Id2,Client_Id,Client_Id2,Device_Id,SN,Location,LocationLNG2,Comment,CommentLNG2) values(0,'"
                                        + Id2
                                        + "',"
                                        + ClientId1
                                        + ",'"
                                        + ClientId2
                                        + "',"
                                        + AC.GetValue("Device", "DeviceId")
                                        + ",'"
                                        + sqlText(AC.GetValue("Device", "SN"))
                                        + "','"
                                        + sqlText(AC.GetValue("Device", "Location"))
                                        + "','"
                                        + sqlText(AC.GetValue("Device", "Location"))
                                        + "','"
                                        + sqlText(AC.GetValue("Device", "Comment"))
                                        + "','"
                                        + sqlText(AC.GetValue("Device", "Comment")) + "')" + DB.S1;
                        // A WriteRes of 0 is treated as failure. Any other value is kept as the
                        // post id.
                        int WriteRes = AC.WriteData(Rec, false, "", "", "");
                        if (WriteRes != 0) {
                            // The device row and the MyPost row are inserted together, and the
                            // stored values are updated only when ExeMulti returns true.
                            if (DB.ExeMulti(Sql + "insert into MyPost values(" + WriteRes + ")"
                                    + DB.S1)) {
                                AC.WriteMValue("MyPost", String.valueOf(WriteRes));
                                AC.ClearAllValue("Device");
                                String[] T = AC.GetValue("Main", "Q").split(",");
                                String t = "";
                                // The last two comma-separated entries of Q are dropped. Example:
                                // a,b,c,d gives a,b, and a Q with fewer than three entries becomes
                                // empty.
                                for (int i = 0; i < T.length - 2; i++) {
                                    t = t + T[i] + ",";
                                }
                                AC.WriteValue("Main", "Q", t);
                                AC.Msgbox("تمت اضافة الجهاز بنجاح", "");
                                // ClientId is saved as the value chosen above: Id2 when the
                                // numeric Id was "0", otherwise the Id.
                                AC.WriteValue("Main", "ClientId", myValue1);
                                AC.WriteValue("Main", "VisitId", Id2);
                                AC.displayView(64, "");
                            } else {
                                AC.Msgbox(getString(R.string.An_Error_Occurred00000_Please_Try_Again),
                                        "");
                            }
                        } else {
                            AC.Msgbox(getString(R.string.An_Error_Occurred00000_Please_Try_Again),
                                    "");
                        }
                    }
                }
            }
        });
        // Back is passed to the activity's own back handling.
        BTNBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AC.onBackPressed();

            }
        });
        AC.setTitle("تاكيد اضافة جهاز");
        return rootView;
    }
}
