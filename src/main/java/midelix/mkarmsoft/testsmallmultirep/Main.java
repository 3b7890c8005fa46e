/*
 * Hosts every screen as a Fragment in frame_container. Show picks the screen by a position number
 * and appends it to a navigation queue kept in the "Main" key-value file, so Back can return to
 * the earlier screen with its client, visit and search state. Its public methods serve the
 * screens: starting a visit, saving a finished record for upload (WriteData), finding the next
 * document number, checking stock, printing over Bluetooth, and calling server pages through
 * ServerCall, which hands each answer to the current fragment by kind. Small state lives in
 * private files: GetValue and WriteValue keep key records in one file per section, and GetMValue
 * and WriteMValue keep one file per key. onCreate opens the database before it picks the language
 * and layout, and onResume sends anyone not signed in to StartUp.
 */
package midelix.mkarmsoft.testsmallmultirep;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Main extends Activity {

    /**
     * Progress dialog of the running server call; onPostExecute dismisses it.
     */
    public ProgressDialog DLGData;
    /**
     * 1 selects the Arabic layouts and the plain columns, 2 the English layouts and the LNG2
     * columns; ChangeLang sets it from the Language setting.
     */
    public int Lang = 1;
    // Language of printouts; fragments set it before printing
    public int PrintLang = 1;
    public final Context TheContext = this;

    //--------- Variables used by Slip Printer
    public TSCPrinter TscDll = new TSCPrinter();
    /**
     * Set by IsPrinterReady and PairDevice; ConnectPrinter hands it to openport.
     */
    public BluetoothAdapter btAdapter;
    // ---------

    // 0 new client photos, 1 visit photos, 2 photos of an existing client (read by PicFragment)
    public int PicType;
    // 0 visit voice notes (read by RecFragment)
    public int RecType;
    // Path of the pending camera capture
    public String TheImage = "";

    /**
     * The screen now shown; camera and server results reach it only when it has the type the
     * result is meant for.
     */
    public Fragment fragment = null;

    // The drawer: a list over frame_container, shown and hidden by the action bar's home button
    public ListView DrawerList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The database must be open before FillFeatures or any other query runs.
        DB.init(TheContext);
        DB.FillFeatures();
        // The language is applied before setContentView, so the layout inflates in the chosen
        // locale and Lang picks the matching layout.
        ChangeLang();

        if (Lang == 2) setContentView(R.layout.activity_main_en);
        else setContentView(R.layout.activity_main);

        DrawerList = (ListView) findViewById(R.id.list_slidermenu);
        // A drawer row's index goes straight to displayView, so the rows must stay in the order of
        // Show's cases 0..8.
        DrawerList.setAdapter(new DrawerAdapter(getResources().getStringArray(Lang == 2 ? R.array.nav_drawer_items2 : R.array.nav_drawer_items1)));
        DrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The drawer index is the view position
                DrawerList.setItemChecked(position, true);
                DrawerList.setVisibility(View.GONE);
                displayView(position, 0);
            }
        });
        // getActionBar is null when the theme has no action bar.
        if (getActionBar() != null) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
            getActionBar().setHomeButtonEnabled(true);
            getActionBar().setHomeAsUpIndicator(R.drawable.ic_drawer);
        }

        // A first start resets the queue and the current client and visit; after re-creation, the
        // fragment the FragmentManager restored becomes fragment again.
        if (savedInstanceState == null) {
            // on first time display view for first nav item
            WriteValue("Main", "Q", ""); // Main Queue
            WriteValue("Main", "ClientId", "0");
            WriteValue("Main", "VisitId", "0");
            // When not signed in, nothing is shown here; onResume then moves to StartUp.
            if (SignedIn()) displayView(0, 0);
        } else fragment = getFragmentManager().findFragmentById(R.id.frame_container);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume, so signing out elsewhere closes this activity the next time it
        // comes back.
        if (!SignedIn()) {
            Intent intent = new Intent(TheContext, StartUp.class);
            startActivity(intent);
            finish();
            return;
        }

        //--------------------- Start Services
        StartService(Geo.class);
        StartService(RecGeo.class);
        StartService(RecGPS.class);
        StartService(Post.class);
        StartService(GPS.class);
    }

    // Signed in on this device and the company's data downloaded (else StartUp takes over)
    private boolean SignedIn() {
        // Auth must equal "OK" followed by the current DeviceId, so a stored Auth fails when the
        // device id differs; Data must also be "OK".
        return GetMValue("Auth").equals("OK" + DeviceId()) && GetMValue("Data").equals("OK");
    }

    private void StartService(Class<?> Ser) {
        if (!isMyServiceRunning(Ser)) {
            Intent MyIntent = new Intent(TheContext, Ser);
            // From API 26 a start from an activity that may go to the background must be a
            // foreground-service start; GPS and Geo call StartForeground in onCreate, as this
            // requires.
            if (Build.VERSION.SDK_INT >= 26) {
                startForegroundService(MyIntent);
            } else {
                startService(MyIntent);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dont Call The Disconnect Because
        // We Will Use The Printer
        // For Next Print Operations
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The home button toggles the drawer instead of navigating up.
            DrawerList.setVisibility(DrawerList.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Fragments that started the activity themselves get their result through super
        super.onActivityResult(requestCode, resultCode, data);
        ChangeLang();
        // The camera started by PicFragment through AC.startActivityForResult(intent,100)
        if (requestCode == 100 && fragment instanceof PicFragment) ((PicFragment) fragment).Fill();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer, without touching the queue.
        if (DrawerList.getVisibility() == View.VISIBLE) {
            DrawerList.setVisibility(View.GONE);
            return;
        }
        int I;
        String Q = GetValue("Main", "Q");
        String[] T = Q.split(",");
        // The queue holds "position S2 ClientId S2 VisitId" entries ending in ","; the last entry
        // is the current screen and the one before it is the target. Example: "3 S2 0 S2 0,21 S2 5
        // S2 S," goes back to 3, restores ClientId 0 and VisitId 0, and passes S, the list's saved
        // search, to it. A single entry means a root screen, so Back asks to exit.
        if (T.length >= 2) {
            // The VisitId of the entry being left holds the state of the list it was opened from
            String[] Top = T[T.length - 1].split(DB.S2);
            String Search = (Top.length > 2) ? Top[2] : "";
            Q = "";
            // The queue is rebuilt without the last two entries, because Show appends the target
            // entry again.
            for (I = 0; I < T.length - 2; I++) {
                Q = Q + T[I] + ",";
            }
            WriteValue("Main", "Q", Q);
            WriteValue("Main", "ClientId", T[I].split(DB.S2)[1]);
            WriteValue("Main", "VisitId", T[I].split(DB.S2)[2]);
            int Pos = Integer.parseInt(T[I].split(DB.S2)[0]);
            // Position 1 is the Complete list, whose search is a representative position number;
            // text that is not a number gives 0.
            if (Pos == 1) {
                int CompleteSearch = 0;
                try {
                    CompleteSearch = Integer.parseInt(Search);
                } catch (Exception e) {
                }
                displayView(Pos, CompleteSearch);
            } else displayView(Pos, Search);
        } else Exit();
    }

    public void Exit() {
        AlertDialog alertDialog = new AlertDialog.Builder(TheContext).create();
        alertDialog.setTitle(DB.AppTitle);
        alertDialog.setMessage(getString(R.string.Do_You_Want_To_Exit_The_App000000));
        alertDialog.setButton2(getString(R.string.Yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Yes clears the navigation, visit and client sections and the temporary photo,
                // voice and file folders before closing.
                ClearAllValue("Main"); // Main Queue
                ClearAllValue("Visit");
                ClearAllValue("Client");
                DB.ClearFolder(".MRepCPTmp");
                DB.ClearFolder(".MRepVPTmp");
                DB.ClearFolder(".MRepVRTmp");
                DB.ClearFolder(DB.FilesVisitPath);
                finish();
            }
        });
        alertDialog.setButton(getString(R.string.No), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                return;
            }
        });
        alertDialog.show();
    }

    // Search: the state a Clients / MyClients list wrote into VisitId ("type S1 text S1 ###")
    public void displayView(int position, String Search) {
        Show(position, Search, 0);
    }

    // CompleteSearch: the representative position of the Complete list
    public void displayView(int position, int CompleteSearch) {
        Show(position, "", CompleteSearch);
    }

    private void Show(int position, String Search, int CompleteSearch) {
        Fragment F = null;
        switch (position) {
            case 0: F = new NotCompleteFragment(); break;
            case 1: F = new CompleteFragment(); ((CompleteFragment) F).SearchRep = CompleteSearch; break;
            case 2: F = new MyClientsFragment();
                // Only a string ending in "###" counts as a saved state; its first S1 part must be
                // a number, or parseInt throws.
                if (Search.endsWith("###")) {
                    ((MyClientsFragment) F).SearchCOM = Integer.parseInt(Search.split(DB.S1)[0]);
                    ((MyClientsFragment) F).TheSearch = Search.split(DB.S1)[1];
                    ((MyClientsFragment) F).DoFill = true;
                }
                break;
            case 3: F = new ClientsFragment();
                if (Search.endsWith("###")) {
                    ((ClientsFragment) F).SearchCOM = Integer.parseInt(Search.split(DB.S1)[0]);
                    ((ClientsFragment) F).TheSearch = Search.split(DB.S1)[1];
                    ((ClientsFragment) F).DoFill = true;
                }
                break;
            case 4: F = new WarehouseFragment(); break;
            case 5: F = new SummaryFragment(); break;
            case 6: F = new SummaryItemFragment(); break;
            case 7: F = new WaitingPostFragment(); break;
            case 8: F = new LocationsFragment(); break;
            case 21: F = new ClientFragment(); break;
            case 23: F = new VisitsFragment(); break;
            case 24: F = new AddVisitFragment(); break;
            case 25: F = new VisitFragment(); break;
            case 29: F = new ConfirmAddVisitFragment(); break;
            case 32: F = new AddClientFragment(); break;
            case 33: F = new ConfirmAddClientFragment(); break;
            case 34: F = new EditClientFragment(); break;
            case 35: F = new ConfirmEditClientFragment(); break;
            case 36: F = new PicFragment(); break;
            case 37: F = new RecFragment(); break;
            case 38: F = new SignFragment(); break;
            case 39: F = new AddPayFragment(); break;
            case 40: F = new PayFragment(); break;
            case 41: F = new AddSaleFragment(); break;
            case 42: F = new SaleFragment(); break;
            case 43: F = new SaleItemFragment(); break;
            case 44: F = new AddOrderFragment(); break;
            case 45: F = new OrderFragment(); break;
            case 46: F = new OrderItemFragment(); break;
            case 47: F = new WarehouseLoadFragment(); break;
            case 48: F = new WarehouseRequestFragment(); break;
            case 49: F = new AddAdvFragment(); break;
            case 50: F = new AdvItemFragment(); break;
            case 51: F = new AdvFragment(); break;
            case 52: F = new AddReturnFragment(); break;
            case 53: F = new ReturnItemFragment(); break;
            case 54: F = new ReturnSaleFragment(); break;
            case 55: F = new AddInvFragment(); break;
            case 56: F = new InvItemFragment(); break;
            case 57: F = new InvFragment(); break;
            case 58: F = new AddMedFragment(); break;
            case 59: F = new MedItemFragment(); break;
            case 60: F = new MedFragment(); break;
            case 61: F = new VisitReasonFragment(); break;
            case 62: F = new CompetitiveProductFragment(); break;
            case 63: F = new FileFragment(); break;
            case 64: F = new DeviceFragment(); break;
            case 65: F = new AddDeviceFragment(); break;
            case 66: F = new ConfirmAddDeviceFragment(); break;
            default: break;
        }
        // An unknown position does nothing and leaves the queue as it is.
        if (F == null) return;
        if (position <= 8) {
            // A drawer screen starts a new queue, so Back from it asks to exit
            WriteValue("Main", "Q", "");
            WriteValue("Main", "ClientId", "0");
            WriteValue("Main", "VisitId", "0");
        }
        fragment = F;
        // Records the position of the screen now shown.
        WriteValue("Main", "Fragment", String.valueOf(position)); // Fragment
        // The entry takes ClientId and VisitId as they stand now, so callers set them before
        // calling displayView, as EnterVisit does with ClientId.
        WriteValue("Main", "Q", GetValue("Main", "Q") + String.valueOf(position) + DB.S2 + GetValue("Main", "ClientId") + DB.S2 + GetValue("Main", "VisitId") + ",");
        // No back stack is used; Back is handled only through the queue in onBackPressed.
        getFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).commit();
    }

    // Starts a visit for the client: a normal visit (24), a phone order (44) or a phone pay (39)
    public void EnterVisit(String ClientId, boolean IsPhoneOrder, boolean IsPhonePay) {
        boolean IsPhone = IsPhoneOrder || IsPhonePay;
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // Only the last known GPS fix is used; no new fix is requested here.
        boolean TheGps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        Location location = null;
        if (TheGps) location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        // A fix with latitude or longitude exactly 0 counts as no fix.
        if (location != null && (location.getLatitude() == 0 || location.getLongitude() == 0)) location = null;
        // Phone orders and phone payments skip every GPS and distance rule.
        if (!IsPhone) {
            if (!TheGps) {
                Msgbox(getString(R.string.Please_Turn_On_GPS_Before_Perform_A_Visit), "");
                return;
            }
            String RecClient;
            // A 36-character id is looked up in Id2 and any other id in Id; if no row matches, the
            // record is "", and the GetF calls below then throw.
            if (ClientId.length() != 36) RecClient = DB.ExeQuery("select * from Client where Id=?", ClientId).split(DB.S2)[0];
            else RecClient = DB.ExeQuery("select * from Client where Id2=?", ClientId).split(DB.S2)[0];
            // Only a non-agent representative with a nonzero Id is found.
            String RecRep = DB.ExeQuery("select * from Representative where IsAgent=0 and Id<>0 and Id=?", GetMValue("Id")).split(DB.S2)[0];
            // VisitNotCertifiedClient "0" forbids visits to clients whose Stat is "2".
            if (DB.GetF(RecRep, "VisitNotCertifiedClient", Lang).equals("0") && DB.GetF(RecClient, "Stat", Lang).equals("2")) {
                Msgbox(getString(R.string.This_Client_Must_Be_Certified_Before_Perform_A_Visit), "");
                return;
            }
            // A VisitDistance of "0" turns the distance rule off; any other value is the allowed
            // distance in metres.
            if (!DB.GetF(RecRep, "VisitDistance", Lang).equals("0")) {
                if (DB.GetF(RecClient, "Longitude", Lang).equals("0") || DB.GetF(RecClient, "Latitude", Lang).equals("0")) {
                    Msgbox(getString(R.string.You_Have_To_Save_The_Client00s_Location_Before_Perform_A_Visit), "");
                    return;
                }
                if (location == null) {
                    Msgbox(getString(R.string.Please_Wait_Until_Getting_Your_Location_To_Start), "");
                    return;
                }
                // Example: a client 100 m away with VisitDistance 50 is refused, and the message
                // shows "100" followed by the metre word.
                double RealDistance = DB.distance(location.getLatitude(), location.getLongitude(), Double.parseDouble(DB.GetF(RecClient, "Latitude", Lang)), Double.parseDouble(DB.GetF(RecClient, "Longitude", Lang)));
                if (RealDistance > Double.parseDouble(DB.GetF(RecRep, "VisitDistance", Lang))) {
                    Msgbox(getString(R.string.You_Have_To_Be_In_The_Client00s_Location_To_Perform_A_Visit0000The_Distance_Is000) + " " + DB.Round2(RealDistance, 0) + " " + getString(R.string.Meter), "");
                    return;
                }
            }
        }
        // A draft of another client, and any draft before a phone order or pay, is dropped first
        if (IsPhone || (!GetValue("Visit", "WhatId").equals("") && !GetValue("Visit", "WhatId").equals(ClientId))) {
            ClearAllValue("Visit");
            // Sign.png is a separate file, cleared with the draft so an older signature is not
            // saved with the new visit.
            ClearAllValue("Sign.png");
            DB.ClearFolder(".MRepVPTmp");
            DB.ClearFolder(".MRepVRTmp");
            DB.ClearFolder(DB.FilesVisitPath);
        }
        // ConfirmAddVisitFragment lists the visit files folder, so it must exist
        new File(Environment.getExternalStorageDirectory() + "/" + DB.FilesVisitPath).mkdirs();
        WriteValue("Visit", "WhatId", ClientId);
        WriteValue("Visit", "IsPhoneOrder", IsPhoneOrder ? "true" : "false");
        WriteValue("Visit", "IsPhonePay", IsPhonePay ? "true" : "false");
        // A phone visit records the signed-in representative and their name in the current
        // language right away.
        if (IsPhone) {
            WriteValue("Visit", "RepId", GetMValue("Id"));
            WriteValue("Visit", "RepName", DB.ExeWithValue("select " + (Lang == 1 ? "Name" : "NameLNG2") + " from Representative where Id=?", GetMValue("Id")));
        }
        // The start of the visit, as ConfirmAddVisitFragment records its end
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        Date MyDate = new Date();
        ClearAllValue("Now");
        // The formatter uses the default locale that ChangeLang sets, which may print non-ASCII
        // digits, so CleanNo brings every stamp back to ASCII.
        WriteValue("Now", "VNow", DB.CleanNo(sdf.format(MyDate)));
        WriteValue("Now", "VNowDate", DB.CleanNo(String.valueOf(MyDate.getTime())));
        WriteValue("Now", "VNowTheGps", TheGps ? "1" : "0");
        WriteValue("Now", "VNowLat", location != null ? String.valueOf(location.getLatitude()) : "0");
        WriteValue("Now", "VNowLng", location != null ? String.valueOf(location.getLongitude()) : "0");
        // Accuracy and speed are stored as whole numbers; without a fix, fixed placeholder values
        // are stored.
        WriteValue("Now", "VNowAccuracy", location != null ? String.valueOf(DB.RoundF(location.getAccuracy())) : "0");
        WriteValue("Now", "VNowLocTime", location != null ? DB.CleanNo(sdf.format(location.getTime())) : "20000101000000000");
        WriteValue("Now", "VNowSpeed", location != null ? String.valueOf(DB.RoundF(location.getSpeed())) : "0");
        WriteValue("Main", "ClientId", ClientId);
        WriteValue("Main", "VisitId", "0");
        // A phone order opens the order screen, a phone payment opens the payment screen, and any
        // other visit opens the add-visit screen.
        displayView(IsPhoneOrder ? 44 : (IsPhonePay ? 39 : 24), "");
    }

    // return 0 means no data saved
    public int WriteData(String Data, boolean HaveSign, String Pics, String Recs, String Files) {
        int LastId = 0;
        int g = 0;
        int i = 0;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
            Date MyDate = new Date();
            String T = "";

            //------------- Find The Last Id & Max Upload
            LastId = Integer.parseInt(DB.ExeWithValue("select max(id) from MyPost")) + 1;
            int LastId2 = 1;
            try {
                LastId2 = Integer.parseInt(GetMValue("MyPost")) + 1;
            } catch (Exception Ex) {
            }
            if (LastId > LastId2) LastId2 = LastId;
            // The number is kept at 1 or more, so 0 still means that nothing was saved.
            if (LastId2 < 1) LastId2 = 1;
            LastId = LastId2;
            //-------------------------------------------
            ClearAllValue("Data" + LastId);
            ClearAllValue("DataTime" + LastId);
            ClearAllValue(LastId + "FileName");
            ClearAllValue(LastId + "Sign");
            for (g = 0; g < 100; g++) {
                ClearAllValue(LastId + "Pic" + g);
            }
            for (g = 0; g < 100; g++) {
                ClearAllValue(LastId + "Rec" + g);
            }
            for (g = 0; g < 100; g++) {
                ClearAllValue(LastId + "File" + g);
            }

            //----------------------- Internal
            T = Data;
            // MODE_APPEND is harmless here because the file was just deleted, so it holds only
            // Data.
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(openFileOutput("Data" + LastId, Context.MODE_APPEND));
            outputStreamWriter.write(T);
            outputStreamWriter.close();
            //------------------------
            //--------------------------External
            String TmpPath = Environment.getExternalStorageDirectory() + "/.androd";
            // An encrypted copy goes to external storage as .androd/d<N>, the file CheckOldData
            // probes.
            String FN = TmpPath + "/d" + LastId;
            File direct = new File(TmpPath);
            if (!direct.exists()) {
                direct.mkdir();
            }
            File direct2 = new File(FN);
            if (direct2.exists()) {
                direct2.delete();
            }
            FileWriter f = new FileWriter(FN, false);
            f.write(DB.Encrypt(T));
            f.flush();
            f.close();
            // -------------------------------
            if (HaveSign) {
                File fromFile = getBaseContext().getFileStreamPath("Sign.png");
                if (!fromFile.exists()) {
                    return 0;
                } else {
                    CopyFile(fromFile, getBaseContext().getFileStreamPath(LastId + "Sign"));
                }
            }
            if (!Pics.equals("")) {
                String[] PicItem = Pics.split(",");
                g = 0;
                // Only pictures that exist are copied, numbered 1, 2, ... in order, so missing
                // ones leave no gap; voice notes work the same way.
                for (i = 0; i < PicItem.length; i++) {
                    File mediaFile = new File(PicItem[i]);
                    if (mediaFile.exists()) {
                        g++;
                        CopyFile(mediaFile, getBaseContext().getFileStreamPath(LastId + "Pic" + (g)));
                    }
                }
            }
            if (!Recs.equals("")) {
                String[] RecItem = Recs.split(",");
                g = 0;
                for (i = 0; i < RecItem.length; i++) {
                    File mediaFile = new File(RecItem[i]);
                    if (mediaFile.exists()) {
                        g++;
                        CopyFile(mediaFile, getBaseContext().getFileStreamPath(LastId + "Rec" + (g)));
                    }
                }
            }
            // Files: the comma list of names in the visit files folder; the names go to
            // N+"FileName" and the i-th file (from 1) is copied to N+"File"+i
            if (!Files.equals("")) {
                OutputStreamWriter outputStreamWriter3 = new OutputStreamWriter(openFileOutput(LastId + "FileName", Context.MODE_PRIVATE));
                outputStreamWriter3.write(Files);
                outputStreamWriter3.close();
                String[] FileItem = Files.split(",");
                // Files instead keep their list position (i + 1), so a missing file leaves a gap
                // that matches its place in the FileName list.
                for (i = 0; i < FileItem.length; i++) {
                    File mediaFile = new File(Environment.getExternalStorageDirectory() + "/" + DB.FilesVisitPath + "/" + FileItem[i]);
                    if (mediaFile.exists()) {
                        CopyFile(mediaFile, getBaseContext().getFileStreamPath(LastId + "File" + (i + 1)));
                    }
                }
            }

            //----------------------- Internal
            OutputStreamWriter outputStreamWriter2 = new OutputStreamWriter(openFileOutput("DataTime" + LastId, Context.MODE_APPEND));
            // DataTime holds the epoch milliseconds, a comma, and the yyyyMMddHHmmssSSS stamp of
            // the save.
            String N = DB.CleanNo(String.valueOf(MyDate.getTime()));
            N = N + "," + DB.CleanNo(sdf.format(MyDate));
            outputStreamWriter2.write(N);
            outputStreamWriter2.close();
            //------------------------
            //--------------------------External
            FN = TmpPath + "/dt" + LastId;
            File direct3 = new File(FN);
            if (direct3.exists()) {
                direct3.delete();
            }
            f = new FileWriter(FN, false);
            N = DB.CleanNo(String.valueOf(MyDate.getTime()));
            N = N + "," + DB.CleanNo(sdf.format(MyDate));
            f.write(DB.Encrypt(N));
            f.flush();
            f.close();
            // -------------------------------
        } catch (Exception ex) {
            // Any exception returns 0; files already written under the number stay as they are.
            return LastId = 0;
        }
        return LastId;
    }

    private void CopyFile(File fromFile, File toFile) throws IOException {
        FileInputStream Fin = new FileInputStream(fromFile);
        FileChannel inChannel = Fin.getChannel();
        FileOutputStream Fout = new FileOutputStream(toFile);
        FileChannel outChannel = Fout.getChannel();
        // The whole file is copied through channels; the target is truncated first by
        // FileOutputStream.
        inChannel.transferTo(0, inChannel.size(), outChannel);
        inChannel.close();
        outChannel.close();
        Fin.close();
        Fout.close();
    }

    //------------ Start Used Functions For Slip Printer
    private void PairDevice() {
        try {
            String Printer = DB.ExeWithValue("select Printer from Representative where Id=?", GetMValue("Id"));
            // The stored address is trimmed and upper-cased, because BluetoothAdapter accepts only
            // upper-case hex addresses.
            Printer = Printer.trim().toUpperCase();
            btAdapter = null;
            btAdapter = BluetoothAdapter.getDefaultAdapter();
            BluetoothDevice device = btAdapter.getRemoteDevice(Printer);
            // createBond is called by reflection; any failure, such as a malformed address, shows
            // its message.
            java.lang.reflect.Method method = device.getClass().getMethod("createBond", (Class[]) null);
            method.invoke(device, (Object[]) null);
        } catch (Exception e) {
            // Any Exception Here Means PairDevice Failure
            Msgbox(e.getMessage(), "");
        }
    }

    private boolean ConnectPrinter() {
        boolean Res = false;
        String Printer = DB.ExeWithValue("select Printer from Representative where Id=?", GetMValue("Id"));
        Printer = Printer.trim().toUpperCase();
        TscDll.openport(Printer, btAdapter);
        // A null OutStream means the port did not open; only the status "Ready" counts as
        // connected.
        if (TscDll.OutStream != null) {
            String state = TscDll.status();
            if (state.equals("Ready")) Res = true;
        }
        return Res;
    }

    public boolean IsPrinterReady() {
        boolean Res = false;
        boolean Paired = false;
        btAdapter = BluetoothAdapter.getDefaultAdapter();
        // The checks run in order: adapter present, Bluetooth on, printer address set, printer
        // paired, then connection; each failure shows its own message and returns false.
        if (btAdapter == null) {
            Msgbox(getString(R.string.This_Mobile_Doesn00t_Support_Bluetooth), "");
        } else if (!btAdapter.isEnabled()) {
            Msgbox(getString(R.string.You_Have_To_Turn_On_Bluetooth), "");
        } else {
            String Printer = DB.ExeWithValue("select Printer from Representative where Id=?", GetMValue("Id"));
            Printer = Printer.trim().toUpperCase();
            if (!Printer.equals("")) {
                Paired = false;
                Set<BluetoothDevice> pairedDevices = btAdapter.getBondedDevices();
                for (BluetoothDevice bt : pairedDevices) {
                    // Addresses are compared trimmed and upper-case on both sides.
                    if (Printer.equals(bt.getAddress().trim().toUpperCase())) {
                        Paired = true;
                        break;
                    }
                }
                // When the printer is not paired, pairing is started and false is returned, so the
                // user prints again once pairing is done.
                if (!Paired) {
                    Msgbox(getString(R.string.You_Have_To_Pair_The_Printer_With_Your_Mobile_Then_Try_Again), "");
                    PairDevice();
                } else {
                    Res = ConnectPrinter();
                }
            } else {
                Msgbox(getString(R.string.There_Is_No_Printer_Related_To_Your_Account00000_Call_The_System_Administrator), "");
            }
        }
        return Res;
    }

    public void PrintTSC(List<Object> Data) throws Exception {
        StringBuilder T = new StringBuilder();

        int I;
        // Grab Our Commands
        for (I = 0; I < Data.size(); I++) {
            // Items that are not Strings are ignored; the strings are joined and sent as one
            // command.
            if (Data.get(I) instanceof String) {
                String temp = (String) Data.get(I);
                T.append(temp);
            }
        }
        TscDll.clearbuffer();
        TscDll.sendcommand(T.toString());
        TscDll.clearbuffer();
    }

    // Apex3 printer: RePrint prints a second copy
    public void PrintApex3(Bitmap bmp, boolean RePrint) throws Exception {
        PrintBitmap(bmp);
        if (RePrint) PrintBitmap(bmp);
    }

    public void PrintDatecs(Bitmap bmp) throws Exception {
        PrintBitmap(bmp);
    }

    // Sends the bitmap down to its last dark row as ESC/POS raster bands (GS v 0): one bit per
    // pixel, set for a dark pixel, over the port IsPrinterReady opened
    private void PrintBitmap(Bitmap bmp) throws Exception {
        int W = bmp.getWidth();
        int H = bmp.getHeight();
        // Rows are read 256 at a time into one reused buffer, so memory stays at width times 256
        // pixels.
        int Band = 256;
        int[] Pixels = new int[W * Band];
        int Last = -1;
        // The scan starts at the bottom band and goes up until some band holds a dark pixel.
        // Example: H 600 starts at row 512 with 88 rows, then 256, then 0.
        for (int y0 = ((H - 1) / Band) * Band; y0 >= 0 && Last < 0; y0 -= Band) {
            int h = Math.min(Band, H - y0);
            bmp.getPixels(Pixels, 0, W, 0, y0, W, h);
            for (int k = h * W - 1; k >= 0; k--) {
                if (IsDark(Pixels[k])) {
                    // k / W is the row inside the band, so Last is the lowest dark row of the
                    // image.
                    Last = y0 + k / W;
                    break;
                }
            }
        }
        // Bytes per row round up to whole bytes: a width of 384 gives 48 and 385 gives 49.
        int Bytes = (W + 7) / 8;
        OutputStream Out = TscDll.OutStream;
        // ESC @ resets the printer before the image; an image without dark pixels sends no band,
        // only the reset and the feed.
        Out.write(new byte[]{0x1B, 0x40});
        for (int y0 = 0; y0 <= Last; y0 += Band) {
            int h = Math.min(Band, Last + 1 - y0);
            bmp.getPixels(Pixels, 0, W, 0, y0, W, h);
            // A new array starts all zero, so only dark pixels need setting.
            byte[] Cmd = new byte[8 + Bytes * h];
            Cmd[0] = 0x1D;
            Cmd[1] = 0x76;
            Cmd[2] = 0x30;
            Cmd[3] = 0;
            // Width in bytes and band height go as little-endian low and high bytes.
            Cmd[4] = (byte) (Bytes & 0xFF);
            Cmd[5] = (byte) ((Bytes >> 8) & 0xFF);
            Cmd[6] = (byte) (h & 0xFF);
            Cmd[7] = (byte) ((h >> 8) & 0xFF);
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < W; x++) {
                    // The leftmost pixel of each group of eight is the highest bit.
                    if (IsDark(Pixels[y * W + x])) Cmd[8 + y * Bytes + x / 8] |= (byte) (0x80 >> (x % 8));
                }
            }
            Out.write(Cmd);
        }
        // ESC d 4 feeds four lines after the image.
        Out.write(new byte[]{0x1B, 0x64, 4});
        Out.flush();
    }

    private boolean IsDark(int C) {
        int A = (C >>> 24) & 0xFF;
        int R = (C >> 16) & 0xFF;
        int G = (C >> 8) & 0xFF;
        int B = C & 0xFF;
        // Brightness uses the 0.299 / 0.587 / 0.114 weights; pixels more than half transparent
        // count as light. Example: grey 128,128,128 gives 128, which is not below 128, so it
        // prints white.
        return A >= 128 && (R * 299 + G * 587 + B * 114) / 1000 < 128;
    }

    //------------ Stop Used Functions For Slip Printer

    public void ChangeLang() {
        try {
            String L = GetMValue("Language").trim();
            // An empty setting means Arabic.
            if (L.equals("")) L = "ar";
            Locale myLocale = new Locale(L);
            Locale.setDefault(myLocale);
            Configuration config = new Configuration();
            config.locale = myLocale;
            TheContext.getResources().updateConfiguration(config, TheContext.getResources().getDisplayMetrics());

            // Codes other than "ar" and "en" change the locale but leave Lang as it was.
            if (L.equals("ar")) Lang = 1;
            if (L.equals("en")) Lang = 2;
        } catch (Exception e) {
        }
    }

    public boolean CheckServerDate() {
        boolean Res = true;
        String D;
        D = GetMValue("TheSDate1").trim();
        // The first of TheSDate1..3 that has exactly 17 characters is used; if none has, there is
        // no check and the result is true.
        if ((D.equals("")) || (D.length() != 17)) D = GetMValue("TheSDate2").trim();
        if ((D.trim().equals("")) || (D.length() != 17)) D = GetMValue("TheSDate3").trim();
        if ((D.trim().equals("")) || (D.length() != 17)) D = "";
        if (!D.equals("")) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
            long L1 = 0;
            long L2 = 0;
            try {
                L1 = Long.parseLong(D);
            } catch (Exception e) {
            }
            try {
                Calendar date = Calendar.getInstance();
                long t = date.getTimeInMillis();
                // The device clock plus five minutes, written as a 17-digit number, must be later
                // than the stored stamp; the fields run from year down to millisecond, so
                // comparing the numbers compares the times.
                Date MyDate = new Date(t + (300000)); // AddMillis 5min = 5*60*1000
                // CleanNo is needed because the formatter may print the locale's digits, which
                // parseLong rejects.
                L2 = Long.parseLong(DB.CleanNo(sdf.format(MyDate)));
            } catch (Exception e) {
            }
            if (L2 <= L1) {
                Msgbox(getString(R.string.Please_set_the_date_and_time_on_your_device), "");
                Res = false;
            }
        }
        return Res;
    }

    public String Ver() {
        String ver = "";
        PackageManager pm = TheContext.getPackageManager();
        try {
            PackageInfo info = pm.getPackageInfo(TheContext.getPackageName(), PackageManager.GET_ACTIVITIES);
            // The package's versionCode as text, or "" when the package is not found.
            ver = String.valueOf(info.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return ver;
    }

    public String DeviceId() {
        String MyDeviceId;
        TelephonyManager telephonyManager = (TelephonyManager) TheContext.getSystemService(Context.TELEPHONY_SERVICE);
        MyDeviceId = telephonyManager.getDeviceId();
        // A null id becomes "", so SignedIn and the server head never receive null.
        if (MyDeviceId == null) MyDeviceId = "";
        return MyDeviceId;
    }

    public boolean isAppInstalled(String Package) {
        try {
            getPackageManager().getPackageInfo(Package, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    // Opens a local file in a viewer app
    public void OpenFile(String path) throws IOException {
        File f = new File(path);
        if (!f.exists()) throw new FileNotFoundException(path);
        String Type = null;
        if (f.getName().lastIndexOf('.') >= 0)
            Type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(f.getName().substring(f.getName().lastIndexOf('.') + 1).toLowerCase(Locale.US));
        if (Type == null) Type = "*/*";
        // The authority must match a FileProvider declared for this package whose paths cover the
        // file; otherwise getUriForFile throws.
        Uri fileUri = FileProvider.getUriForFile(TheContext, getApplicationContext().getPackageName() + ".fileprovider", f);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(fileUri, Type);
        // The viewer gets read access to this one URI only.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            // A device with no viewer for the type reports it as an IOException.
            throw new IOException(e);
        }
    }

    public boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) TheContext.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            // Services are matched by full class name.
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public String GetFileText(String MyFile) {
        String Res = "";
        File file = TheContext.getFileStreamPath(MyFile);
        if (file.exists()) {
            try {
                InputStreamReader inputStreamReader;
                InputStream inputStream = TheContext.openFileInput(MyFile);
                if (inputStream != null) {
                    inputStreamReader = new InputStreamReader(inputStream);
                    BufferedReader br = new BufferedReader(inputStreamReader);
                    String line;
                    StringBuilder text = new StringBuilder();

                    // Lines are joined without line breaks, so a multi-line file comes back as one
                    // line.
                    while ((line = br.readLine()) != null) {
                        text.append(line);
                    }

                    br.close();
                    inputStream.close();
                    Res = text.toString();
                }
            } catch (Exception e) {
            }
        }
        return Res;
    }

    // The number an internal file holds, 0 when it holds none
    private int GetIntFile(String MyFile) {
        int res = 0;
        try {
            res = Integer.parseInt(GetFileText(MyFile));
        } catch (Exception e) {
        }
        return res;
    }

    public int GetDataLastUploadId() {
        return GetIntFile("UploadDataId");
    }

    public int GetGpsLastUploadId() {
        return GetIntFile("UploadGpsId");
    }

    public int GetGpsLastId() {
        return GetIntFile("GpsId");
    }

    // The representative's last document number of a table ("0" when there is none): only the
    // last sale may be cancelled (SaleFragment)
    public String GetLastId(String Table) {
        // Table is spliced into the SQL, so it must be one of the known table prefixes.
        String Res = DB.ExeWithValue("select Max(Id) from " + Table + "Master where Representative_Id=?", GetMValue("Id"));
        if (Res.equals("")) Res = "0";
        return Res;
    }

    // Next free document number of a table (Sale, Pay, Order, ReturnPay, Return, Inv, Adv, Med),
    // "" when no serial is left
    public String GetLastIdPlusOne(String Table) {
        String Res = "";
        int Pos;
        boolean AutoSerial = false;
        int AutoSerialId = 0;
        String TheType = "";
        // TheType codes 1..8 match Serial.TheType for each table; an unknown Table keeps TheType
        // "" and uses the Serial table.
        if (Table.equals("Sale")) {
            TheType = "1";
            AutoSerialId = DB.AutoSaleSerial;
        }
        if (Table.equals("Pay")) {
            TheType = "2";
            AutoSerialId = DB.AutoPaySerial;
        }
        if (Table.equals("Order")) {
            TheType = "3";
            AutoSerialId = DB.AutoOrderSerial;
        }
        if (Table.equals("ReturnPay")) {
            TheType = "4";
            AutoSerialId = DB.AutoReturnPaySerial;
        }
        if (Table.equals("Return")) {
            TheType = "5";
            AutoSerialId = DB.AutoReturnSerial;
        }
        if (Table.equals("Inv")) {
            TheType = "6";
            AutoSerialId = DB.AutoInvSerial;
        }
        if (Table.equals("Adv")) {
            TheType = "7";
            AutoSerialId = DB.AutoAdvSerial;
        }
        if (Table.equals("Med")) {
            TheType = "8";
            AutoSerialId = DB.AutoMedSerial;
        }
        if (AutoSerialId != 0) AutoSerial = true;

        if (!AutoSerial) {
            String RepId = GetMValue("Id");
            // With no Serial range for this type and representative, no number can be given.
            if (DB.ExeWithValue("select count(Id) from Serial where TheType=? and Representative_Id=?", TheType, RepId).equals("0")) return "";
            String[] RecSerial = DB.ExeQuery("select * from Serial where TheType=? and Representative_Id=? order by FromNo", TheType, RepId).split(DB.S2);
            for (Pos = 0; Pos < RecSerial.length; Pos++) {
                // Ranges are tried in FromNo order, and the first number not yet used in the whole
                // table is returned. Example: range 100..102 with 100 and 101 used gives "102"; if
                // every number is used, the result is "".
                for (int I = Integer.parseInt(DB.GetF(RecSerial[Pos], "FromNo", Lang)); I <= Integer.parseInt(DB.GetF(RecSerial[Pos], "ToNo", Lang)); I++) {
                    if (DB.ExeWithValue("select count(Id) from " + Table + "Master where Id=?", String.valueOf(I)).equals("0")) {
                        return String.valueOf(I);
                    }
                }
            }
        } else {
            String RepId = GetMValue("Id");
            // Example: AutoSaleSerial 1000 and RepId 3 give Start 3001 and TheMax 4001, so the
            // block is 3001..4000.
            int Start = (Integer.parseInt(RepId) * AutoSerialId) + 1;
            int TheMax = ((Integer.parseInt(RepId) + 1) * AutoSerialId) + 1;
            // Only ids below TheMax count, so numbers above the block are ignored; with none, the
            // block starts at Start.
            if (DB.ExeWithValue("select count(Id) from " + Table + "Master where Representative_Id=? and Id<?", RepId, String.valueOf(TheMax)).equals("0")) {
                return String.valueOf(Start);
            } else {
                int Max = Integer.parseInt(DB.ExeWithValue("select Max(Id) from " + Table + "Master where Representative_Id=? and Id<?", RepId, String.valueOf(TheMax)));
                // Ids below Start (older numbering) don't move the block: the result is Start.
                if (Start > Max) {
                    return String.valueOf(Start);
                } else {
                    Max++;
                    // After a highest id of 4000, the next would be 4001, which is past the block,
                    // so "" is returned.
                    if (Max >= TheMax) return Res;
                    return String.valueOf(Max);
                }
            }
        }
        return Res;
    }

    //------------ Warehouse checks: "" when the stock covers the demand, else one line per item short

    // Adds a quantity to the item's line, or a new line for a new item
    private void AddItem(List<String> No, List<String> Name, List<String> Unit, List<String> Quantity, String Id, String N, String U, String Q) {
        if (No.contains(Id)) {
            int Pos = No.indexOf(Id);
            // The same item on several lines is merged, summing the quantities rounded to 3
            // decimals.
            Quantity.set(Pos, DB.RQ2(DB.RQ3(Quantity.get(Pos)) + DB.RQ3(Q)));
        } else {
            No.add(Id);
            Name.add(N);
            Unit.add(U);
            Quantity.add(Q);
        }
    }

    // Adds the lines of a draft list of the "Visit" section, leaving out line Skip (-1: none)
    private void AddDraft(List<String> No, List<String> Name, List<String> Unit, List<String> Quantity, String KId, String KName, String KUnit, String KQuantity, int Skip) {
        // A draft with no items adds nothing.
        if (GetValue("Visit", KId).trim().equals("")) return;
        String[] Id = GetValue("Visit", KId).split(DB.S1);
        // The draft lists are parallel and joined by S1; names and units keep empty entries (limit
        // -1) so they stay aligned with the ids.
        String[] N = GetValue("Visit", KName).split(DB.S1, -1);
        String[] U = GetValue("Visit", KUnit).split(DB.S1, -1);
        String[] Q = GetValue("Visit", KQuantity).split(DB.S1);
        for (int z = 0; z < Id.length; z++) {
            if (z != Skip) AddItem(No, Name, Unit, Quantity, Id[z], N[z], U[z], Q[z]);
        }
    }

    // Sum of a WarehouseItem column for one item over the given warehouses, 0 when there is none
    private Double WarehouseValue(String Column, String ItemColumn, String ItemId, String Warehouses, String RepId) {
        // The Warehouses clause holds the only other "?" and comes first in the SQL, so RepId is
        // passed before ItemId.
        String V = DB.ExeWithValue("select sum(" + Column + ") from WarehouseItem where " + Warehouses + " and " + ItemColumn + "=?", RepId, ItemId);
        if (V.trim().equals("")) return 0.0;
        return DB.RQ3(V);
    }

    // Lists each line whose quantity is above the warehouse's Column
    private String Shortage(List<String> No, List<String> Name, List<String> Unit, List<String> Quantity, String Column, String ItemColumn, String Warehouses, String RepId) {
        String Summary = "";
        for (int z = 0; z < No.size(); z++) {
            Double Q = DB.RQ3(Quantity.get(z));
            Double A = WarehouseValue(Column, ItemColumn, No.get(z), Warehouses, RepId);
            // An equal quantity passes; required 5 against 3 available is listed. Each listed line
            // starts with a line break, and "" means every item is covered.
            if (Q > A) {
                Summary += "\n" + Name.get(z) + " " + Unit.get(z) + "\n" + getString(R.string.Rquired_Quantity0000) + " " + DB.RQ2(Q) + " " + getString(R.string.Available_Quantity) + " " + DB.RQ2(A);
            }
        }
        return Summary;
    }

    // Checks the visit's sale and medical items (or, for IsOrder, its order items) with the
    // given extra items against the stock of RepId ("0" the main warehouse). The edited line
    // (SalePos / MedPos) is replaced by ItemId with Quantity.
    public String CheckWharehouse(List<String> RItem, String RepId, String ItemId, String ItemName, String UnitName, String Quantity, boolean IsSaleEdit, int SalePos, boolean IsMedEdit, int MedPos, boolean IsOrder) {
        List<String> No = new ArrayList<String>();
        List<String> Name = new ArrayList<String>();
        List<String> Unit = new ArrayList<String>();
        List<String> Qty = new ArrayList<String>();
        if (IsOrder) {
            AddDraft(No, Name, Unit, Qty, "OrderItemId", "OrderName", "OrderUnit", "OrderAllQuantity", IsSaleEdit ? SalePos : -1);
        } else {
            AddDraft(No, Name, Unit, Qty, "SaleItemId", "SaleName", "SaleUnit", "SaleAllQuantity", IsSaleEdit ? SalePos : -1);
            AddDraft(No, Name, Unit, Qty, "MedItemId", "MedName", "MedUnit", "MedQuantity", IsMedEdit ? MedPos : -1);
        }
        for (int z = 0; z < RItem.size(); z++) {
            String[] F = RItem.get(z).split(DB.S1);
            // Each extra item is S1-joined: field 0 is the id, 1 the name, 2 the unit and 5 the
            // quantity.
            AddItem(No, Name, Unit, Qty, F[0], F[1], F[2], F[5]);
        }
        // An empty ItemId means no edited item to add.
        if (!ItemId.equals("")) AddItem(No, Name, Unit, Qty, ItemId, ItemName, UnitName, Quantity);

        String Warehouses = "Representative_Id=?";
        // For the main warehouse ("0"), a signed-in representative with MergeQuantitiesForOrder
        // "1" also counts the stock of warehouse representatives; both clause forms keep exactly
        // one "?".
        if (RepId.equals("0") && DB.GetF(DB.ExeQuery("select * from Representative where Id=?", GetMValue("Id")).split(DB.S2)[0], "MergeQuantitiesForOrder", Lang).equals("1"))
            Warehouses = "(Representative_Id=? or Representative_Id in (select Id from Representative where IsWarehouse=1))";
        return Shortage(No, Name, Unit, Qty, "Quantity", "SaleItem_Id", Warehouses, RepId);
    }

    // Checks the visit's advertisement items against the representative's stock
    public String CheckAdvWharehouse() {
        List<String> No = new ArrayList<String>();
        List<String> Name = new ArrayList<String>();
        List<String> Unit = new ArrayList<String>();
        List<String> Qty = new ArrayList<String>();
        AddDraft(No, Name, Unit, Qty, "AdvItemId", "AdvName", "AdvUnit", "AdvQuantity", -1);
        return Shortage(No, Name, Unit, Qty, "Quantity", "AdvItem_Id", "Representative_Id=?", GetMValue("Id"));
    }

    // Checks a delivered invoice's items against the representative's reserved stock
    public String CheckDeliveryWharehouse(List<String> ItemIds, List<String> Names, List<String> Units, List<String> Quantities) {
        List<String> No = new ArrayList<String>();
        List<String> Name = new ArrayList<String>();
        List<String> Unit = new ArrayList<String>();
        List<String> Qty = new ArrayList<String>();
        for (int z = 0; z < ItemIds.size(); z++) {
            AddItem(No, Name, Unit, Qty, ItemIds.get(z), Names.get(z), Units.get(z), Quantities.get(z));
        }
        // Delivery checks the Reserved column instead of Quantity.
        return Shortage(No, Name, Unit, Qty, "Reserved", "SaleItem_Id", "Representative_Id=?", GetMValue("Id"));
    }

    // False, with a message, when the visit's files total more than 10 MB
    public boolean CheckFilesSize(String ClientId) {
        long Size = 0;
        // listFiles gives null when the folder is missing, and the total then stays 0.
        File[] files = new File(Environment.getExternalStorageDirectory() + "/" + DB.FilesVisitPath).listFiles();
        if (files != null) {
            for (int i = 0; i < files.length; i++) Size += files[i].length();
        }
        // 10 MiB is 10,485,760 bytes; exactly that size still passes.
        if (Size > 10L * 1024 * 1024) {
            Msgbox(getString(R.string.The_maximum_limit_for_attached_files_is_only_10_MB), "");
            return false;
        }
        return true;
    }

    //------------ Server calls: each posts to a page, then hands the answer to the current screen

    public void DoLastPrice(String X, String ClientId, String Type) {
        Call(1, getString(R.string.Please_wait), "", "MobileLastPrice.aspx", X, ClientId, Type);
    }

    public void DoDownloadFile(String FileId, String FileName) {
        Call(2, getString(R.string.Downloading_Files_Please_Wait), FileName, "MobileDownloadFile.aspx", FileId);
    }

    public void DoLocation(String RepIds) {
        Call(3, getString(R.string.Please_wait), "", "MobileRepLocation.aspx", RepIds);
    }

    public void DoSummary(String RepId, String Date1, String Date2) {
        Call(4, getString(R.string.Please_wait), "", "MobileSummary.aspx", RepId, Date1, Date2);
    }

    public void DoSummaryItem(String RepId, String Date1, String Date2) {
        Call(5, getString(R.string.Please_wait), "", "MobileSummaryItem.aspx", RepId, Date1, Date2);
    }

    public void DoPrintType(String RepId, String Date1, String Date2, int Type) {
        Call(6, getString(R.string.Please_wait), "", "MobilePrintType.aspx", RepId, Date1, Date2, String.valueOf(Type));
    }

    public void DoWarehouse(String RepId) {
        Call(7, getString(R.string.Please_wait), "", "MobileWarehouse.aspx", RepId);
    }

    // Items: "ItemId,Quantity" joined by DB.S3 (WarehouseRequestFragment)
    public void DoWarehouseRequest(String Items) {
        Call(8, getString(R.string.Please_wait), "", "MobileWarehouseRequest.aspx", Items);
    }

    private void Call(int Kind, String Message, String FileName, String... Fields) {
        DLGData = new ProgressDialog(TheContext);
        DLGData.setMessage(Message);
        // The dialog can't be cancelled, so the screen waits for onPostExecute.
        DLGData.setCancelable(false);
        DLGData.show();
        // An AsyncTask runs only once, so every call makes a new one; Fields[0] is the page and
        // the rest are the fields.
        ServerCall task = new ServerCall();
        task.Kind = Kind;
        task.FileName = FileName;
        task.execute(Fields);
    }

    // urls[0] is the page, the rest are the fields after the common head
    private class ServerCall extends AsyncTask<String, Void, String> {
        int Kind;
        String FileName;

        @Override
        protected String doInBackground(String... urls) {
            // Any failure while building, encrypting or posting leaves this marker, which
            // onPostExecute turns into the connection message.
            String result = "###ERROR###";
            try {
                // The head is version, company, device id, representative id and code, joined by
                // S1; the call's fields follow, then the end marker, and the whole text is
                // encrypted into form field D. Example: DoWarehouse("3") ends with "S1 3 S1
                // ###@@@###".
                StringBuilder D = new StringBuilder(Ver() + DB.S1 + GetMValue("Company") + DB.S1 + DeviceId() + DB.S1 + GetMValue("Id") + DB.S1 + GetMValue("Code"));
                for (int i = 1; i < urls.length; i++) D.append(DB.S1).append(urls[i]);
                D.append(DB.S1).append("###@@@###");
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
                nameValuePairs.add(new BasicNameValuePair("D", DB.Encrypt(D.toString())));
                result = RepService.PostForm(urls[0], nameValuePairs);
            } catch (Exception ignored) {
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                DLGData.dismiss();
            } catch (Exception ignored) {
            }
            String Data = result;
            if (Data.equals("###ERROR###")) {
                // Each failure point adds its own character to the message, so the failing step
                // can be told from the text.
                Msgbox(getString(R.string.An_error_has_occurred_Please_try_again_and_make_sure_you_are_connected_to_the_Internet) + (char) (49), "");
                return;
            }
            try {
                Data = DB.Decrypt(Data);
            } catch (Exception e) {
                Msgbox(getString(R.string.An_error_has_occurred_Please_try_again_and_make_sure_you_are_connected_to_the_Internet) + (char) (50), "");
                return;
            }
            // The shortest valid answer is "OK S1 S1 ###@@@###", an empty payload.
            if (!Data.endsWith("###@@@###") || Data.length() < ("OK" + DB.S1 + DB.S1 + "###@@@###").length()) {
                Msgbox(getString(R.string.An_error_has_occurred_please_try_again) + (char) (51), "");
                return;
            }
            if (!Data.startsWith("OK" + DB.S1)) {
                Msgbox(getString(R.string.An_error_has_occurred_please_try_again) + (char) (52), "");
                return;
            }
            // The payload lies between "OK"+S1 and S1+"###@@@###" and may itself hold S1; the
            // screen's Fill gets it as it is
            String Payload = Data.substring(("OK" + DB.S1).length(), Data.length() - (DB.S1 + "###@@@###").length());
            switch (Kind) {
                case 1:
                    // The answer reaches whichever of these item screens is shown; if the user has
                    // moved on, it is dropped.
                    if (fragment instanceof SaleItemFragment) ((SaleItemFragment) fragment).Fill2(Payload);
                    if (fragment instanceof OrderItemFragment) ((OrderItemFragment) fragment).Fill2(Payload);
                    if (fragment instanceof ReturnItemFragment) ((ReturnItemFragment) fragment).Fill2(Payload);
                    break;
                case 2:
                    try {
                        File direct = new File(Environment.getExternalStorageDirectory() + "/" + DB.FilesVisitPath);
                        if (!direct.exists()) direct.mkdir();
                        FileOutputStream out = new FileOutputStream(new File(direct, FileName));
                        // The payload is the file's bytes in Base64, saved under its name in the
                        // visit files folder.
                        out.write(Base64.getDecoder().decode(Payload.trim()));
                        out.close();
                    } catch (Exception e) {
                        Msgbox(getString(R.string.An_error_has_occurred_please_try_again) + (char) (53), "");
                        return;
                    }
                    if (fragment instanceof FileFragment) ((FileFragment) fragment).Fill1();
                    break;
                case 3:
                    if (fragment instanceof LocationsFragment) ((LocationsFragment) fragment).Fill(Payload);
                    break;
                case 4:
                    if (fragment instanceof SummaryFragment) ((SummaryFragment) fragment).Fill(Payload);
                    break;
                case 5:
                    if (fragment instanceof SummaryItemFragment) ((SummaryItemFragment) fragment).Fill(Payload);
                    break;
                case 6:
                    // The day's documents are made local, then the summary screen prints them
                    if (!Payload.trim().equals("") && !DB.ExeMulti(Payload)) {
                        Msgbox(getString(R.string.An_error_has_occurred_please_try_again) + (char) (53), "");
                        return;
                    }
                    if (fragment instanceof SummaryFragment) ((SummaryFragment) fragment).Fill2();
                    break;
                case 7:
                    if (fragment instanceof WarehouseFragment) ((WarehouseFragment) fragment).Fill(Payload);
                    break;
                case 8:
                    if (fragment instanceof WarehouseRequestFragment) ((WarehouseRequestFragment) fragment).Fill();
                    break;
                default:
                    break;
            }
        }
    }

    public void Msgbox(String msg, String title) {
        AlertDialog alertDialog = new AlertDialog.Builder(TheContext).create();
        // An empty title shows the app title.
        if (title.equals("")) alertDialog.setTitle(DB.AppTitle);
        else alertDialog.setTitle(title);
        alertDialog.setMessage(msg);
        alertDialog.setButton(getString(R.string.Ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                return;
            }
        });
        alertDialog.show();
    }

    public String GetValue(String MyFile, String Key) {
        String Res = "";
        int I = 0;
        File file = TheContext.getFileStreamPath(MyFile);
        if (file.exists()) {
            try {
                InputStreamReader inputStreamReader;
                InputStream inputStream = TheContext.openFileInput(MyFile);
                if (inputStream != null) {
                    inputStreamReader = new InputStreamReader(inputStream);
                    BufferedReader br = new BufferedReader(inputStreamReader);
                    String line;
                    StringBuilder text = new StringBuilder();

                    while ((line = br.readLine()) != null) {
                        text.append(line);
                    }

                    br.close();
                    inputStream.close();
                    // Records are split on character 4, and each record is the key, character 8,
                    // then the value. Because the file is read line by line without line breaks,
                    // values must hold neither those characters nor line breaks.
                    String[] Arr = text.toString().split(String.valueOf(Character.toChars(4)));
                    for (I = 0; Arr.length > I; I++) {
                        // The key must be followed by character 8, so "Q" does not match a key
                        // "Qx"; the +1 skips that character. The first match wins, and a missing
                        // file or key gives "".
                        if (Arr[I].startsWith(Key + String.valueOf(Character.toChars(8)))) return Arr[I].substring(Key.length() + 1);
                    }
                }
            } catch (Exception e) {
            }
        }
        return Res;
    }

    public void WriteValue(String MyFile, String Key, String Data) {
        try {
            int I = 0;
            boolean F = false;
            String[] Arr = new String[0];
            String Tmp = "";
            File file = TheContext.getFileStreamPath(MyFile);
            if (file.exists()) {
                InputStreamReader inputStreamReader;
                InputStream inputStream = TheContext.openFileInput(MyFile);
                if (inputStream != null) {
                    inputStreamReader = new InputStreamReader(inputStream);
                    BufferedReader br = new BufferedReader(inputStreamReader);
                    String line;
                    StringBuilder text = new StringBuilder();

                    while ((line = br.readLine()) != null) {
                        text.append(line);
                    }

                    br.close();
                    inputStream.close();
                    Arr = text.toString().split(String.valueOf(Character.toChars(4)));
                }
            }
            F = false;
            Tmp = "";
            // The whole file is rewritten: each record with this key is replaced, and a new record
            // is added when there is none.
            for (I = 0; Arr.length > I; I++) {
                if (Arr[I].startsWith(Key + String.valueOf(Character.toChars(8)))) {
                    Arr[I] = Key + String.valueOf(Character.toChars(8)) + Data;
                    F = true;
                }
                Tmp = Tmp + Arr[I] + String.valueOf(Character.toChars(4));
            }
            if (!F) {
                Tmp = Tmp + Key + String.valueOf(Character.toChars(8)) + Data + String.valueOf(Character.toChars(4));
            }
            // Removes the final character 4 that the loop adds after every record.
            Tmp = Tmp.substring(0, Tmp.length() - 1);
            // MODE_PRIVATE overwrites the file with the rebuilt text.
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(TheContext.openFileOutput(MyFile, Context.MODE_PRIVATE));
            outputStreamWriter.write(Tmp);
            outputStreamWriter.close();
        } catch (Exception e) {
        }
    }

    public void ClearAllValue(String MyFile) {
        try {
            File file = TheContext.getFileStreamPath(MyFile);
            if (file.exists()) {
                // Deleting the file drops every key of the section at once.
                file.delete();
            }
        } catch (Exception e) {
        }
    }

    public String GetMValue(String Key) {
        String Res = "";
        // The file name is "mkarm" plus the lower-cased, trimmed key, so keys that differ only in
        // case share one file.
        String C = "mkarm" + Key.toLowerCase().trim();
        File file = TheContext.getFileStreamPath(C);
        if (!file.exists()) {
            return Res;
        }
        try {
            InputStreamReader inputStreamReader;
            InputStream inputStream = TheContext.openFileInput(C);
            if (inputStream != null) {
                inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader br = new BufferedReader(inputStreamReader);
                String line;
                StringBuilder text = new StringBuilder();

                while ((line = br.readLine()) != null) {
                    text.append(line);
                }

                br.close();
                inputStream.close();
                // Line breaks are lost when the file is read, and any read failure gives "".
                return text.toString();
            }
        } catch (Exception e) {
        }
        return "";
    }

    public void WriteMValue(String Key, String Data) {
        String C = "mkarm" + Key.toLowerCase().trim();
        try {
            // The file is replaced with Data; failures are ignored, leaving the old value.
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(TheContext.openFileOutput(C, Context.MODE_PRIVATE));
            outputStreamWriter.write(Data);
            outputStreamWriter.close();
        } catch (Exception e) {
        }
    }

    // The drawer rows: icon and title of each drawer position
    private class DrawerAdapter extends BaseAdapter {
        String[] Titles;
        TypedArray Icons;

        DrawerAdapter(String[] Titles) {
            this.Titles = Titles;
            // Icons are taken by drawer position; a row without an icon falls back to ic_home.
            Icons = getResources().obtainTypedArray(R.array.nav_drawer_icons);
        }

        public int getCount() {
            return Titles.length;
        }

        public Object getItem(int position) {
            return Titles[position];
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null)
                convertView = LayoutInflater.from(TheContext).inflate(Lang == 2 ? R.layout.drawer_list_item_en : R.layout.drawer_list_item, parent, false);
            ((ImageView) convertView.findViewById(R.id.icon)).setImageResource(Icons.getResourceId(position, R.drawable.ic_home));
            ((TextView) convertView.findViewById(R.id.title)).setText(Titles[position]);
            // The counter view of the row layout is always hidden.
            convertView.findViewById(R.id.counter).setVisibility(View.GONE);
            return convertView;
        }
    }
}
