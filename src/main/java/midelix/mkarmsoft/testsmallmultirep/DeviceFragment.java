/*
 * Shows one client device. It reads the client and visit ids saved by the activity, looks up the
 * client and its device row in the local database, fills the labels, and leaves the screen when
 * either record is missing or the device belongs to another client. The layout language follows
 * the activity's Lang value. A one-time layout listener narrows the grid's text fields once their
 * widths are known. The edit button is enabled from the current representative's EditDevice flag.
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

public class DeviceFragment extends Fragment {
    private View rootView;
    /**
     * Reassigned in onCreateView, once the fragment is attached; the cast assumes the host
     * activity is Main.
     */
    Main AC = (Main) getActivity();
    private TextView LBLSN;
    private TextView LBLName;
    private TextView LBLDevice;
    private TextView LBLLocation;
    private TextView LBLComment;
    private Button BTNEdit;
    private String myValue1;
    private String myValue2;
    String RecClient = "";
    private TextView LBLLong;
    private String Id1 = "";
    private String Id2 = "";
    private String Id3 = "";

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AC = (Main) getActivity();
        // Only Lang values 1 and 2 pick a layout, and the rest of the method assumes rootView was
        // set by one of them.
        if (AC.Lang == 1)
            rootView = inflater.inflate(R.layout.device, container, false);
        if (AC.Lang == 2)
            rootView = inflater.inflate(R.layout.device_en, container, false);

        // Once laid out, limit the width of the grid's text views so they fit beside the long label
        ViewTreeObserver observer = rootView.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so the width limit runs once, after the first
                // layout pass, when widths are known.
                rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                LBLLong = (TextView) rootView.findViewById(R.id.LongLBL);
                DisplayMetrics metrics = getResources().getDisplayMetrics();
                // Space left beside the long label with a 50-pixel margin, e.g. 1080 - 300 - 50 =
                // 730; only text views wider than that are capped, and narrower ones keep their
                // width.
                int w = metrics.widthPixels - LBLLong.getWidth() - 50;
                ViewGroup group = (ViewGroup) rootView.findViewById(R.id.GRD1);
                int count = group.getChildCount();
                View view;
                for (int i = 0; i < count; i++) {
                    view = group.getChildAt(i);
                    if (view instanceof TextView) {
                        TextView T = (TextView) view;
                        if(T.getWidth() > w)
                            T.setMaxWidth(w);
                    }
                }
            }
        });

        BTNEdit = (Button) rootView.findViewById(R.id.BTNEdit);

        myValue1 = AC.GetValue("Main", "ClientId");
        myValue2 = AC.GetValue("Main", "VisitId");
        String Sql;
        // A 36-character id, the length of a textual UUID, is matched as a quoted string against
        // Id2; any other value, e.g. 42, is matched as a number against Id.
        if (myValue1.length() != 36)
            Sql = "select count(id) from Client where Id=" + myValue1;
        else
            Sql = "select count(id) from Client where Id2='" + myValue1 + "'";
        // The record is read only if exactly one client matches; zero or several matches send the
        // user back.
        if (DB.ExeWithValue(Sql).equals("1")) {
            if (myValue1.length() != 36)
                Sql = "select * from Client where Id=" + myValue1;
            else
                Sql = "select * from Client where Id2='" + myValue1 + "'";
            // Keeps only the first record of the result, which is split on DB.S2.
            RecClient = DB.ExeQuery(Sql).split(DB.S2)[0];
            Id1 = DB.GetF(RecClient, "Id", AC.Lang);
            Id2 = DB.GetF(RecClient, "Id2", AC.Lang);
            Id3 = DB.GetF(RecClient, "Id3", AC.Lang);
            // An Id of 0 means the client has only the string key, so myValue1 switches to Id2.
            if (Id1.equals("0"))
                myValue1 = Id2;
            else
                myValue1 = Id1;
            String RecRep = DB.ExeQuery("select * from Representative where Id=" + AC.GetMValue("Id")).split(DB.S2)[0];
            // Editing is allowed unless the representative's EditDevice flag is 0.
            if (DB.GetF(RecRep, "EditDevice", AC.Lang).equals("0"))
                BTNEdit.setEnabled(false);
            else
                BTNEdit.setEnabled(true);
            LBLSN = (TextView) rootView.findViewById(R.id.LBLSN);
            LBLName = (TextView) rootView.findViewById(R.id.LBLName);
            LBLName.setText("\n" + DB.GetF(RecClient, "Name", AC.Lang));
            LBLDevice = (TextView) rootView.findViewById(R.id.LBLDevice);
            LBLLocation = (TextView) rootView.findViewById(R.id.LBLLocation);
            LBLComment = (TextView) rootView.findViewById(R.id.LBLComment);
            if (myValue2.length() != 36)
                Sql = "select count(id) from ClientDevice where Id=" + myValue2;
            else
                Sql = "select count(id) from ClientDevice where Id2='" + myValue2 + "'";
            // The device is shown only when exactly one row matches the visit id, using the same
            // 36-character rule as the client lookup.
            if (DB.ExeWithValue(Sql).equals("1")) {
                String RecDevice;
                if (myValue2.length() != 36)
                    Sql = "select * from ClientDevice where Id=" + myValue2;
                else
                    Sql = "select * from ClientDevice where Id2='" + myValue2 + "'";
                RecDevice = DB.ExeQuery(Sql).split(DB.S2)[0];
                LBLSN.setText(DB.GetF(RecDevice, "SN", AC.Lang));
                // The device name column depends on language: Name for Lang 1, NameLNG2 otherwise.
                Sql = "select ";
                if (AC.Lang == 1)
                    Sql += "Name";
                else
                    Sql += "NameLNG2";
                Sql += " from Device where Id=" + DB.GetF(RecDevice, "Device_Id", AC.Lang);
                LBLDevice.setText(DB.ExeWithValue(Sql));
                LBLLocation.setText(DB.GetF(RecDevice, "Location", AC.Lang));
                // Stored comments encode line breaks as DB.LF, and they are turned back into
                // newlines for display.
                LBLComment.setText(DB.GetF(RecDevice, "Comment", AC.Lang).replaceAll(DB.LF, "\n"));
                // The device must belong to the current client
                if (!DB.GetF(RecClient, "Id2", AC.Lang).equals(DB.GetF(RecDevice, "Client_Id2", AC.Lang)))
                    AC.onBackPressed();
            } else {
                // onBackPressed leaves the screen, but the method still continues and returns the
                // partly filled view.
                AC.onBackPressed();
            }
        } else {
            AC.onBackPressed();
        }
        BTNEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AC.CheckServerDate()) {

                }
            }
        });

        AC.setTitle("معلومات الجهاز");
        return rootView;
    }
}
