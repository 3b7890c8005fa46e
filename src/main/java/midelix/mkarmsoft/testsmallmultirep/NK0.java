/*
 * A single activity that hosts the sales-rep screens and holds helpers the fragments call back
 * into. On create and resume it applies the language, checks the stored "Auth" and "Data" markers,
 * and starts five background services if they are not already running. Navigation keeps a back
 * queue of "position, client, visit" entries in the "Main" key/value file, so back presses can
 * restore earlier screens. Other helpers store numbered upload records (data, signature, pictures,
 * recordings) in internal files plus an encrypted external copy, and build and send invoice slips
 * to a paired Bluetooth printer. Two small file stores run under everything: GetValue/WriteValue
 * for keyed entries inside one file, and GetMValue/WriteMValue for one file per key.
 */
package midelix.mkarmsoft.testsmallmultirep;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Screens are NK1..NK3 fragments swapped into R.id.frame_container; they reach the shared helpers
 * (value stores, WriteData, printing, message boxes) through this activity.
 */
public class NK0 extends Activity {

    /**
     * Progress dialog kept as a public field so screens can show and dismiss it; nothing in this
     * class creates it.
     */
    public ProgressDialog DLGData;
    /**
     * Language code passed to every DB.GetF call; ChangeLang sets 1 for "ar" and 2 for "en" and
     * leaves it unchanged for any other code.
     */
    public int Lang = 1;
    /**
     * The activity itself as a Context, so anonymous dialog listeners and helper methods can open
     * files and resources through one final reference.
     */
    public final Context TheContext = this;

    //--------- Variables used by Slip Printer
    public TSCPrinter TscDll = new TSCPrinter();
    /**
     * Set by IsPrinterReady and PairDevice and handed to TscDll.openport in ConnectPrinter, so
     * IsPrinterReady must run before any connection attempt.
     */
    public BluetoothAdapter btAdapter;
    // --------- 

    public String SaleItemName = "";

    /**
     * Last fragment chosen by displayView; the default branch keeps the previous value, so an
     * unknown position replaces the frame with whatever was shown before.
     */
    public Fragment fragment = null;

    /**
     * Order matters here: DB must be initialised before FillFeatures, and the language is written
     * and applied before setContentView so the layout inflates with the forced "ar" resources.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DB.init(TheContext);
        DB.FillFeatures();
        //-----------------------
        WriteMValue("Language", "ar");
        ChangeLang();

        setContentView(R.layout.activity_main);
        // Only a fresh start resets the back queue and the current client and visit to "0"; after
        // a recreation the saved fragment state is left to the framework.
        if (savedInstanceState == null) {
            // on first time display view for first nav item
            WriteValue("Main", "Q",""); // Main Queue
            WriteValue("Main", "ClientId","0");
            WriteValue("Main", "VisitId","0");
            displayView(1,0);
        }

    }

    /**
     * Each resume re-checks the login markers: "Auth" must equal "OK" followed by this device's
     * id, and "Data" must equal "OK"; otherwise StartUp is opened and this activity finishes. The
     * service checks below still run in that call.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!GetMValue("Auth").equals("OK" + DeviceId())) {
            Intent intent = new Intent(TheContext, StartUp.class);
            startActivity(intent);
            finish();
        } else if (!GetMValue("Data").equals("OK")){
            Intent intent = new Intent(TheContext, StartUp.class);
            startActivity(intent);
            finish();
        }

        //--------------------- Start Services
        Intent MyIntent;

        // Geo 
        if (!isMyServiceRunning(Geo.class)) {
            MyIntent = new Intent(TheContext, Geo.class);
            // API 26 and above require startForegroundService for a service started from here;
            // older versions use plain startService. The same pattern repeats for each of the five
            // services.
            if (Build.VERSION.SDK_INT >= 26) {
                startForegroundService(MyIntent);
            } else {
                startService(MyIntent);
            }
        }

        // RecGeo 
        if (!isMyServiceRunning(RecGeo.class)) {
            MyIntent = new Intent(TheContext, RecGeo.class);
            if (Build.VERSION.SDK_INT >= 26) {
                startForegroundService(MyIntent);
            } else {
                startService(MyIntent);
            }
        }

        // RecGPS
        if (!isMyServiceRunning(RecGPS.class)) {
            MyIntent = new Intent(TheContext, RecGPS.class);
            if (Build.VERSION.SDK_INT >= 26) {
                startForegroundService(MyIntent);
            } else {
                startService(MyIntent);
            }
        }

        // Post 
        if (!isMyServiceRunning(Post.class)) {
            MyIntent = new Intent(TheContext, Post.class);
            if (Build.VERSION.SDK_INT >= 26) {
                startForegroundService(MyIntent);
            } else {
                startService(MyIntent);
            }
        }

        // Gps 
        if (!isMyServiceRunning(GPS.class)) {
            MyIntent = new Intent(TheContext, GPS.class);
            if (Build.VERSION.SDK_INT >= 26) {
                startForegroundService(MyIntent);
            } else {
                startService(MyIntent);
            }
        }

        //---------------------

    }

    @Override
    public void onBackPressed() {
        int I;
        String Q=GetValue("Main","Q");
        String[] T=Q.split(",");
        if (T.length>=2) {
            Q="";
            for (I = 0; I < T.length - 2; I++) {
                Q = Q + T[I] + ",";
            }
            WriteValue("Main", "Q", Q);
            // Each queue entry is split with DB.S2 into screen position, client id and visit id;
            // the ids are restored before displayView so the new entry it appends carries them.
            WriteValue("Main", "ClientId", T[I].split(DB.S2)[1]);
            WriteValue("Main", "VisitId", T[I].split(DB.S2)[2]);
            displayView(Integer.parseInt(T[I].split(DB.S2)[0]),0);
        } else displayView(4,0);
    }

    /**
     * Position 4 is the exit request; any other position records itself in "Main" and pushes an
     * entry onto the back queue before the fragment is replaced. Positions 1, 2 and 3 map to NK1,
     * NK2 and NK3.
     */
    public void displayView(int position,int CompleteSearch) {
        // update the main content by replacing fragments
        if (position==4) {
            AlertDialog alertDialog = new AlertDialog.Builder(TheContext).create();
            alertDialog.setTitle(DB.AppTitle);
            alertDialog.setMessage(getString(R.string.Do_You_Want_To_Exit_The_App000000));
            // Confirming exit deletes the Main, Visit and Client value files and empties the
            // temporary media folders and the visit files folder, so the next launch starts with
            // an empty queue.
            alertDialog.setButton2(getString(R.string.Yes), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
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
        } else {
            FragmentManager fragmentManager = getFragmentManager();
            WriteValue("Main","Fragment",String.valueOf(position)); // Fragment
            // The entry is built from the current ClientId and VisitId, e.g. position 2 with
            // client 15 and visit 0 appends "2" S2 "15" S2 "0" followed by a comma.
            WriteValue("Main","Q",GetValue("Main","Q")+String.valueOf(position)+DB.S2+GetValue("Main","ClientId")+DB.S2+GetValue("Main","VisitId")+",");
            switch (position) {
                case 1:
                    fragment = new NK1();
                    break;
                case 2:
                    fragment = new NK2();
                    break;
                case 3:
                    fragment = new NK3();
                    break;

                default:
                    break;
            }
            fragmentManager.beginTransaction().replace(R.id.frame_container, fragment).commit();
        }
    }

    // return 0 means no data saved
    public int WriteData(String Data,boolean HaveSign,String Pics,String Recs) {
        // Stores one upload record under a new numeric id and returns that id, or 0 on failure.
        // The record text goes to internal file "Data<id>" and, encrypted, to "/.androd/d<id>" on
        // external storage; the signature, pictures and recordings are copied to "<id>Sign",
        // "<id>Pic<n>" and "<id>Rec<n>"; a creation timestamp goes to "DataTime<id>" and
        // "/.androd/dt<id>".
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
                // A missing or non-numeric "MyPost" value leaves LastId2 at 1, so the table
                // maximum decides.
                LastId2 = Integer.parseInt(GetMValue("MyPost")) + 1;
            } catch (Exception Ex) {
            }
            if (LastId > LastId2) LastId2 = LastId;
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

            //----------------------- Internal
            T = Data;
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(openFileOutput("Data" + LastId, Context.MODE_APPEND));
            outputStreamWriter.write(T);
            outputStreamWriter.close();
            //------------------------
            //--------------------------External
            String TmpPath = Environment.getExternalStorageDirectory() + "/.androd";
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
                    File toFile = getBaseContext().getFileStreamPath(LastId + "Sign");
                    InputStream in = new FileInputStream(fromFile);
                    OutputStream out = new FileOutputStream(toFile);

                    byte[] buf = new byte[1024];
                    int len;
                    while ((len = in.read(buf)) > 0) {
                        out.write(buf, 0, len);
                    }
                    in.close();
                    out.close();
                }
            }
            // Pics is a comma-separated list of file paths. Paths that do not exist are skipped
            // without using a number, so "a,b,c" with b missing gives Pic1 from a and Pic2 from c;
            // numbering starts at 1 because g is incremented before use.
            if (!Pics.equals("")) {
                String[] PicItem = Pics.split(",");
                g=0;
                for (i = 0; i < PicItem.length; i++) {
                    File mediaFile = new File(PicItem[i]);
                    if (mediaFile.exists()) {
                        g++;
                        File toFile = getBaseContext().getFileStreamPath(LastId + "Pic" + (g));
                        FileInputStream Fin = new FileInputStream(mediaFile);
                        FileChannel inChannel = Fin.getChannel();
                        FileOutputStream Fout = new FileOutputStream(toFile);
                        FileChannel outChannel = Fout.getChannel();
                        // transferTo copies the whole source file channel-to-channel into the
                        // internal file in one call.
                        inChannel.transferTo(0, inChannel.size(), outChannel);
                        if (inChannel != null)
                            inChannel.close();
                        if (outChannel != null)
                            outChannel.close();
                        Fin.close();
                        Fout.close();
                    }
                }
            }
            // Recordings use the same skip-and-number rule as pictures, stored as "<id>Rec1",
            // "<id>Rec2" and so on.
            if (!Recs.equals("")) {
                String[] RecItem = Recs.split(",");
                g=0;
                for (i = 0; i < RecItem.length; i++) {
                    File mediaFile = new File(RecItem[i]);
                    if (mediaFile.exists()) {
                        g++;
                        File toFile = getBaseContext().getFileStreamPath(LastId + "Rec" + (g));
                        FileInputStream Fin = new FileInputStream(mediaFile);
                        FileChannel inChannel = Fin.getChannel();
                        FileOutputStream Fout = new FileOutputStream(toFile);
                        FileChannel outChannel = Fout.getChannel();
                        inChannel.transferTo(0, inChannel.size(), outChannel);
                        if (inChannel != null)
                            inChannel.close();
                        if (outChannel != null)
                            outChannel.close();
                        Fin.close();
                        Fout.close();
                    }
                }
            }

            //----------------------- Internal
            OutputStreamWriter outputStreamWriter2 = new OutputStreamWriter(openFileOutput("DataTime" + LastId, Context.MODE_APPEND));
            // The timestamp is the epoch milliseconds and the yyyyMMddHHmmssSSS form of the same
            // instant, both passed through DB.CleanNo and joined by a comma.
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
            // Any exception anywhere in the steps above, including a failed parse or file write,
            // returns 0, the value callers treat as "nothing saved".
            return LastId = 0;
        }
        return LastId;
    }

    /**
     * Builds one printer line drawing a filled bar; all four values are in printer dots, e.g.
     * getBar(0,230,568,2) draws a two-dot rule across the full 568-dot width.
     */
    private static String getBar(int x, int y, int width, int height) {
        return "BAR " + x + "," + y + "," + width + "," + height + "\n";
    }

    /**
     * Builds a text block command: position and box size in dots, the quoted font file name, then
     * the remaining numeric settings and the quoted text, ending in a newline like every other
     * command here.
     */
    private static String getBlock(
            int x,
            int y,
            int width,
            int height,
            String font,
            int wideHorizontal,
            int x_multiplication,
            int y_multiplication,
            int space,
            int alignment,
            String string) {
        return "BLOCK " + x + "," + y + "," + width + "," + height + ",\"" + font + "\"," + wideHorizontal + "," + x_multiplication + "," + y_multiplication + "," + space + "," + alignment + ",\"" + string + "\"" + "\n";
    }

    /**
     * Builds an outlined rectangle command from its top-left and bottom-right corners plus the
     * line thickness in dots; NK_Invoice uses these as table cells.
     */
    private static String getBox(int x, int y, int x_end, int y_end, int line_thickness) {
        return "BOX " + x + "," + y + "," + x_end + "," + y_end + "," + line_thickness + "\n";
    }

    /**
     * Builds the final command that prints the buffered label the given number of times.
     */
    private static String getPrint(int copies) {
        return "PRINT " + copies + "\n";
    }

    //------------ Start Used Functions For Slip Printer
    private void PairDevice() {
        // Looks up the printer's Bluetooth address for the current representative and calls
        // createBond on that device by reflection. Any failure, such as an invalid address string,
        // is shown to the user in a message box.
        try {
            String Printer = DB.ExeWithValue("select Printer from Representative where Id="+GetMValue("Id"));
            Printer = Printer.trim().toUpperCase();
            btAdapter = null;
            btAdapter = BluetoothAdapter.getDefaultAdapter();
            BluetoothDevice device = btAdapter.getRemoteDevice(Printer);
            java.lang.reflect.Method method = device.getClass().getMethod("createBond", (Class[]) null);
            method.invoke(device, (Object[]) null);
        } catch (Exception e) {
            // Any Exception Here Means PairDevice Failure
            Msgbox(e.getMessage(), "");
        }
    }

    /**
     * Opens the port to the representative's printer address and reports true only when an output
     * stream exists and the printer status string equals "Ready"; any other status, including an
     * empty one, returns false without a message.
     */
    private boolean ConnectPrinter() {
        boolean Res=false;
        String Printer = DB.ExeWithValue("select Printer from Representative where Id="+GetMValue("Id"));
        Printer = Printer.trim().toUpperCase();
        TscDll.openport(Printer,btAdapter);
        if (TscDll.OutStream != null) {
            String state = TscDll.status();
            if ( state !="Ready") {
                if (state.equals("")) {
                    // There is no need for showing a message or even worse toast
                    // just ignor and return false;
                }
            } else Res=true;
        }
        return Res;
    }

    /**
     * Checks in order: Bluetooth present, Bluetooth on, a printer address on the representative's
     * record, and that address among the bonded devices, comparing both sides trimmed and
     * upper-cased. An unpaired printer triggers a pairing request and returns false, so the caller
     * must ask again after pairing.
     */
    public boolean IsPrinterReady() {
        boolean Res=false;
        boolean Paired=false;
        btAdapter = BluetoothAdapter.getDefaultAdapter();
        if (btAdapter == null) {
            Msgbox(getString(R.string.This_Mobile_Doesn00t_Support_Bluetooth), "");
        } else if (!btAdapter.isEnabled()) {
            Msgbox(getString(R.string.You_Have_To_Turn_On_Bluetooth), "");
        } else {
            String Printer = DB.ExeWithValue("select Printer from Representative where Id="+GetMValue("Id"));
            Printer = Printer.trim().toUpperCase();
            if (!Printer.equals("")) {
                Paired=false;
                btAdapter = BluetoothAdapter.getDefaultAdapter();
                Set<BluetoothDevice> pairedDevices;
                BluetoothDevice bt;
                pairedDevices = btAdapter.getBondedDevices();
                // toArray is rebuilt on each pass; the loop stops at the first bonded device whose
                // address matches.
                for (int k=0;k<pairedDevices.size();k++) {
                    bt = (BluetoothDevice) pairedDevices.toArray()[k];
                    if (Printer.equals(bt.getAddress().trim().toUpperCase())) {
                        Paired=true;
                        break;
                    }
                }
                if (!Paired) {
                    Msgbox(getString(R.string.You_Have_To_Pair_The_Printer_With_Your_Mobile_Then_Try_Again), "");
                    PairDevice();
                } else {
                    Res=ConnectPrinter();
                }
            } else {
                Msgbox(getString(R.string.There_Is_No_Printer_Related_To_Your_Account00000_Call_The_System_Administrator), "");
            }
        }
        return Res;
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Dont Call The Disconnect Because
        // We Will Use The Printer
        // For Next Print Operations
    }

    /**
     * Drops the adapter and closes the printer port; each step has its own try so the port is
     * still closed if the first step throws.
     */
    public void ResetPrint() {
        try {
            btAdapter = null;
        } catch (Exception Ex) {
            // Nothing
        }
        try {
            TscDll.closeport();
        } catch (Exception Ex) {
            // Nothing
        }
    }

    // Return Lines Taken For A Text
    public int Lines(String T) {
        // Estimates how many printed lines a text needs: characters count as 1/20 of a line for
        // digits and space, 1/28 for characters in AA, and 1/13 for anything else, and the sum is
        // rounded up. Example: 26 other characters give exactly 2.0, so 2; 14 give about 1.08, so
        // 2; an empty text gives 0.
        int I;
        String NN="0123456789 ";
        String AA="\u0626\u0621\u0624\u0631\u0644\u0627\u0649\u0629\u0648\u0632\u0638\u0637\u0643\u0645\u0646\u062a\u0627\u0644\u0628\u064a\u0633\u0634\u0636\u0635\u062b\u0642\u0641\u063a\u0639\u0647\u062e\u062d\u062c\u062f\u0630";
        Double E=0.0;
        Double A=0.0;
        Double N=0.0;
        Double X,X1;
        X=0.0;
        for (I=0;I<T.length();I++) {
            if (NN.contains(T.substring(I,I+1))) N++;
            else if (AA.contains(T.substring(I,I+1))) A++;
            else E++;
        }
        X=N/20+A/28+E/13;
        X1=Double.valueOf(X.intValue());
        // Comparing X with its truncated value detects a whole number, which is returned as is;
        // any fraction adds one line.
        if (X.equals(X1)) return X.intValue(); else return X.intValue()+1;
    }


    /**
     * Builds the printer commands for one sales invoice as a list of strings. The y variable
     * tracks the vertical position in dots while slipH accumulates the slip length in millimetres;
     * the SIZE command is inserted at the front once the length is known. Any exception is shown
     * in a message box and the commands built so far are returned, without the final SIZE and
     * PRINT lines if it fails early.
     */
    public List<Object> NK_Invoice(Boolean rePrint,String RecSale,String RecClient,String[] RecDetail) {
        List<Object> commands = new ArrayList<Object>();
        try {
            int j=0;
            int i=0;
            int slipH = 0;
        // Add The Printing Commands
        // Print CODEPAGE ----------------------------
        int y=10;
        // The first commands select UTF-8 text, no gap between labels, print direction and clear
        // the image buffer before anything is drawn.
        commands.addAll(Arrays.asList(
            "CODEPAGE UTF-8\n",
            "GAP 0 mm,0\n",
            "DIRECTION 0\n",
            "CLS\n"
             ));
                slipH = slipH + 25;

        // Print Company Info -------------------
        y=y+110;
            // Company name from the stored "Company" id, drawn in the widest block at the largest
            // size used on the slip.
            String Text1 = DB.ExeWithValue("select Name from Company where Id="+GetMValue("Company"));
            commands.add(getBlock(0,y,568,100,"arial.TTF",0,15,15,0,2,Text1));
                slipH = slipH + 6;

        // Print Sales Man Info -------------------
        y=y+60;
            // Mobile and name are looked up by the sale's Representative_Id and printed side by
            // side, each in a 282-dot half of the width.
            Text1 = "موبايل: "+DB.ExeWithValue("select Mobile from Representative where Id="+DB.GetF(RecSale,"Representative_Id",Lang));
            commands.add(getBlock(0,y,282,50,"arial.TTF",0,9,9,0,3,Text1));
            Text1 = "البائع: "+DB.ExeWithValue("select Name from Representative where Id="+DB.GetF(RecSale,"Representative_Id",Lang));
            commands.add(getBlock(284,y,282,50,"arial.TTF",0,9,9,0,3,Text1));
                slipH = slipH + 6;

        // Draw Line
        y=y+50;
        commands.add(getBar(0,y,568,2));
        commands.add("\n");
                slipH=slipH+1;

        // Print Invoice Type
        y=y+10+10;
                slipH=slipH+3;
            // Invoice type label: "IsCredit" equal to "0" means a cash order, anything else a
            // credit order; "IsFreeTax" equal to "1" adds the exempt label.
            if (DB.GetF(RecSale,"IsCredit",Lang).equals("0")) Text1 = getString(R.string.Cash_Order); else Text1 = getString(R.string.Credit_Order);
            if (DB.GetF(RecSale,"IsFreeTax",Lang).equals("1")) Text1 = Text1+" "+getString(R.string.Exempt);
            commands.add(getBlock(0,y,566,100,"arial.TTF",0,12,12,0,2,Text1));
            slipH = slipH + 6;

        // Print Invoice Info
        y=y+60;
            // Invoice Save Date Time
            Text1 = "التاريخ: "+DB.FormatDate4(DB.GetF(RecSale,"TheDateYear",Lang),DB.GetF(RecSale,"TheDateMonth",Lang),DB.GetF(RecSale,"TheDateDay",Lang),DB.GetF(RecSale,"TheDateHour",Lang),DB.GetF(RecSale,"TheDateMinute",Lang));
            commands.add(getBlock(0,y,282,50,"arial.TTF",0,9,9,0,3,Text1));
            slipH = slipH + 6;

        // Client Info
        y=y+50;
                Text1 = "السادة: "+DB.GetF(RecSale,"ClientName",Lang);
                commands.add(getBlock(0,y,566,50,"arial.TTF",0,10,10,0,3,Text1));
            slipH = slipH + 6;

        // Client Address
        y=y+50;
                // The address is built from the client's Region_Id: region name, then the region's
                // City_Id for the city name, printed as city then region.
                String CityId = DB.ExeWithValue("select City_Id from Region where Id="+DB.GetF(RecClient,"Region_Id",Lang));
                String Region = DB.ExeWithValue("select Name from Region where Id="+DB.GetF(RecClient,"Region_Id",Lang));
                String City = DB.ExeWithValue("select Name from City where Id="+CityId);
                Text1 = "العنوان: "+City+" - "+Region;
                commands.add(getBlock(0,y,566,50,"arial.TTF",0,10,10,0,3,Text1));
            slipH = slipH + 6;

        y=y+50+10;
                slipH=slipH+3;
        // Table Header
        int S1=0;
        int S2=150;
        int S3=220;
        int S4=370;
        int S5=568;
            // Header labels sit at the fixed y of 474 and each box runs from the current y down to
            // 500. With the fixed steps above y is always 470 here (10+110+60+50+20+60+50+50+60).
            commands.add(getBlock(S1,474,S2-S1-2,50,"arial.TTF",0,10,10,0,2,getString(R.string.Total)));
            commands.add(getBox(S1,y,S2,500,2));
            commands.add(getBlock(S2,474,S3-S2-2,50,"arial.TTF",0,10,10,0,2,getString(R.string.Quantity)));
            commands.add(getBox(S2,y,S3,500,2));
            commands.add(getBlock(S3,474,S4-S3-2,50,"arial.TTF",0,10,10,0,2,getString(R.string.Price)));
            commands.add(getBox(S3,y,S4,500,2));
            commands.add(getBlock(S4,474,S5-S4-2,50,"arial.TTF",0,10,10,0,2,getString(R.string.Item)));
            commands.add(getBox(S4,y,S5,500,2));
                slipH = slipH + 7;

            //-------------------
            y=y+25;
                    y=y-4;
                List<String> SaleItemId = new ArrayList<String>();
                List<String> SaleName = new ArrayList<String>();
                List<String> SaleUnit = new ArrayList<String>();
                List<String> SaleAllQuantity = new ArrayList<String>();
                int ItemCount=0;
                Double ItemQuantity=0.0;
            y=y+8;
                String Total;
                String Price;
                String Quantity;
                String SubTotal;
                int Pos;
                Double Q = 0.0;
                Double XXX=0.0;
            for(int I2=0;I2<RecDetail.length;I2++) {
                // Analyse Data Here For Better View
                if (SaleItemId.contains(DB.GetF(RecDetail[I2],"SaleItem_Id",Lang))) {
                    Pos = SaleItemId.indexOf(DB.GetF(RecDetail[I2],"SaleItem_Id",Lang));
                    Q = DB.RQ3(SaleAllQuantity.get(Pos));
                    Q = Q + DB.RQ3(DB.GetF(RecDetail[I2],"Quantity",Lang)); // Total Item Quantity
                    SaleAllQuantity.set(Pos,DB.RQ2(Q));
                } else {
                    ItemCount++;
                    SaleItemId.add(DB.GetF(RecDetail[I2],"SaleItem_Id",Lang));
                    SaleName.add(DB.GetF(RecDetail[I2],"ItemName",Lang));
                    SaleUnit.add(DB.GetF(RecDetail[I2],"UnitName",Lang));
                    SaleAllQuantity.add(DB.GetF(RecDetail[I2],"Quantity",Lang));
                }
                // ItemQuantity adds every line's quantity, whether or not its item was seen
                // before.
                ItemQuantity = ItemQuantity + DB.RQ3(DB.GetF(RecDetail[I2],"Quantity",Lang)); // Total Quantity

                Text1 = DB.GetF(RecDetail[I2],"ItemName",Lang)+" "+DB.GetF(RecDetail[I2],"UnitName",Lang);
                Price = DB.RMP4(DB.GetF(RecDetail[I2],"Price",Lang));
                Quantity = DB.RQ4(DB.GetF(RecDetail[I2],"Quantity",Lang));
                // With tax enabled and the sale not tax-free the row shows TotalBefore; otherwise
                // it shows Total.
                if ((DB.Tax) && (DB.GetF(RecSale,"IsFreeTax",Lang).equals("0"))) SubTotal = DB.RMP4(DB.GetF(RecDetail[I2],"TotalBefore",Lang));  else SubTotal = DB.RMP4(DB.GetF(RecDetail[I2],"Total",Lang));
                    // Each Line Takes 30 Dots So Any Number Of Lines
                    // Can Be Handled Using It
                    j=Lines(Text1);
                    j=j*30;
                commands.add(getBlock(S1,y+4,S2-S1-2,150,"arial.TTF",0,10,10,0,2,SubTotal));
                commands.add(getBox(S1,y,S2,y+j,2));
                commands.add(getBlock(S2,y+4,S3-S2-2,150,"arial.TTF",0,10,10,0,2,Quantity));
                commands.add(getBox(S2,y,S3,y+j,2));
                commands.add(getBlock(S3,y+4,S4-S3-2,150,"arial.TTF",0,10,10,0,2,Price));
                commands.add(getBox(S3,y,S4,y+j,2));
                commands.add(getBlock(S4,y+4,S5-S4-2,150,"arial.TTF",0,8,8,0,2,Text1));
                commands.add(getBox(S4,y,S5,y+j,2));

                    // This For The Last Part --------------------
                    XXX = XXX + (j / 30 * 3.75);
                    // --------------
                    y = y + j;
            }
                // The slip length is restarted from the rows' total plus 75 mm, replacing the
                // header sum built above.
                slipH = XXX.intValue() + 75;


            y=y+30;
                    slipH=slipH+3;




            //  Part6: Total Items and Quantity
                    Text1 = "مجموع الاصناف: "+ItemCount;
                    commands.add(getBlock(0,y,566,50,"arial.TTF",0,10,10,0,3,Text1));
                slipH = slipH + 6;
            // y + 37.5 is truncated by the int cast, so the step is 37 dots, e.g. 600 becomes 637.
            y=(int)(y+(7.5*5));
                    Text1 = "مجموع الكميات: "+DB.RQ2(ItemQuantity);
                    commands.add(getBlock(0,y,566,50,"arial.TTF",0,10,10,0,3,Text1));
                slipH = slipH + 6;

            // Part7: Total
            y=y+50;
            S2=150;
            S3=350;
            S4=568;
            Total = DB.RMP4(DB.GetF(RecSale,"Discount",Lang));
            commands.add(getBlock(S2,y+4,S3-S2-2,50,"arial.TTF",0,10,10,0,2,Total));
            commands.add(getBox(S2,y,S3,y+30,2));
            // A "DiscountPercent" of "0" prints only the discount label; any other value is
            // appended with a percent sign.
            if (DB.GetF(RecSale,"DiscountPercent",Lang).equals("0")) Text1 = getString(R.string.Discount);
                else Text1 = getString(R.string.Discount)+" "+DB.RMP4(DB.GetF(RecSale,"DiscountPercent",Lang))+"%";
            commands.add(getBlock(S3,y+4,S4-S3-2,50,"arial.TTF",0,10,10,0,2,Text1));
            commands.add(getBox(S3,y,S4,y+30,2));
                slipH = slipH + 6;

            y=y+25;
            y=y+5;
            S1=0;
            S2=150;
            S3=350;
            S4=568;
            // The last row prints the currency label in the left cell, the sale total in the
            // middle and the total label on the right.
            Total = getString(R.string.IQD);
            commands.add(getBlock(S1,y+4,S2-S1-2,50,"arial.TTF",0,10,10,0,2,Total));
            commands.add(getBox(S1,y,S2,y+30,2));
                Total = DB.RMP4(DB.GetF(RecSale,"Total",Lang));
                commands.add(getBlock(S2,y+4,S3-S2-2,50,"arial.TTF",0,10,10,0,2,Total));
                commands.add(getBox(S2,y,S3,y+30,2));
            commands.add(getBlock(S3,y+4,S4-S3-2,50,"arial.TTF",0,10,10,0,2,getString(R.string.Total)));
            commands.add(getBox(S3,y,S4,y+30,2));
                slipH = slipH + 6;

            // At The End Print
                y=y+30;
                    slipH=slipH+3;
                    slipH=slipH+12; // Just Increase The End Point A Little

            // Print -------------------
                    i = 1;
                    // A reprint sends the PRINT command with 2 copies; a first print uses 1.
                    if (rePrint) {
                        i = 2;
                    }
            commands.add(getPrint(i));

            // At The End Insert The Height
            commands.add(0,"SIZE 71 mm,"+slipH+" mm\n");

        } catch (Exception e) {
            Msgbox(e.getMessage(), "");
        }
        return commands;
    }

    /**
     * Joins every String entry of the list into one command text and sends it in a single call;
     * entries of other types are skipped. The buffer is cleared before and after, and exceptions
     * from the printer reach the caller.
     */
    public void PrintTSC(List<Object> Data) throws Exception {
        StringBuilder T = new StringBuilder();

        int I;
        // Grab Our Commands
        for(I=0;I<Data.size();I++) {
            if (Data.get(I) instanceof String) {
               String temp= (String) Data.get(I);
                T.append(temp);
            }
        }
        TscDll.clearbuffer();
        TscDll.sendcommand(T.toString());
        TscDll.clearbuffer();
    }

    //------------ Stop Used Functions For Slip Printer

    public void ChangeLang() {
        // Applies the stored "Language" value, defaulting to "ar" when empty, as the default
        // locale and the resources' configuration, then sets Lang for database reads. Exceptions
        // are ignored, so a failure leaves the previous locale and Lang.
        try {
            String L = GetMValue("Language").trim();
            if (L.equals("")) L = "ar";
            Locale myLocale = new Locale(L);
            Locale.setDefault(myLocale);
            Configuration config = new Configuration();
            config.locale = myLocale;
            TheContext.getResources().updateConfiguration(config,TheContext.getResources().getDisplayMetrics());

            if (L.equals("ar")) Lang = 1;
            if (L.equals("en")) Lang = 2;
        } catch (Exception e) {}
    }

    /**
     * Returns false, after warning the user to correct the device date and time, when the stored
     * server time is not behind the device clock plus five minutes. The first of TheSDate1,
     * TheSDate2, TheSDate3 with exactly 17 characters is used; if none has, the check passes.
     */
    public boolean CheckServerDate() {
        boolean Res = true;
        String  D;
        D = GetMValue("TheSDate1").trim();
        if ((D.equals("")) || (D.length() != 17)) D = GetMValue("TheSDate2").trim();
        if ((D.trim().equals("")) || (D.length() != 17)) D = GetMValue("TheSDate3").trim();
        if ((D.trim().equals("")) || (D.length() != 17)) D = "";
        if (!D.equals("")) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
            long L1 = 0;
            long L2 = 0;
            try {
                // A value that is not numeric leaves L1 at 0, which every positive device time
                // exceeds, so the check passes.
                L1 = Long.parseLong(D);
            } catch (Exception e) {
            }
            try {
                Calendar date = Calendar.getInstance();
                long t = date.getTimeInMillis();
                // The device time plus 300000 ms is formatted in the same 17-digit
                // yyyyMMddHHmmssSSS form, so the two longs compare in time order field by field.
                Date MyDate = new Date(t + (300000)); // AddMillis 5min = 5*60*1000
                L2 = Long.parseLong(DB.CleanNo(sdf.format(MyDate)));
            } catch (Exception e) {
            }
            if (L2 <= L1) {
                Msgbox("يرجى ضبط التاريخ والوقت على جهازك", "");
                Res = false;
            }
        }
        return Res;
    }

    /**
     * Returns the installed package's versionCode as text, or an empty string if the package
     * lookup fails.
     */
    public String Ver() {
        String ver="";
        PackageManager pm = TheContext.getPackageManager();
        try {
            PackageInfo info = pm.getPackageInfo(TheContext.getPackageName(), PackageManager.GET_ACTIVITIES);
            ver = String.valueOf(info.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return  ver;
    }

    /**
     * Device id from the telephony service, or an empty string when it returns null; onResume
     * compares "OK" plus this value with the stored "Auth" marker.
     */
    public String DeviceId() {
        String MyDeviceId;
        TelephonyManager telephonyManager = (TelephonyManager) TheContext.getSystemService(Context.TELEPHONY_SERVICE);
        MyDeviceId = telephonyManager.getDeviceId();
        if (MyDeviceId == null) MyDeviceId = "";
        return MyDeviceId;
    }

    /**
     * Short device description made of <SDK=...> and <RELEASE=...> tags, each in its own try so
     * one failure does not drop the other.
     */
    public String DeviceInfo() {
        String Data;
        Data = "";

        try {
            Data = Data + "<SDK=" + android.os.Build.VERSION.SDK + ">";
        } catch (Exception e) {
        }
        try {
            Data = Data + "<RELEASE=" + android.os.Build.VERSION.RELEASE + ">";
        } catch (Exception e) {
        }

        return Data;
    }

    /**
     * Builds a longer description in the same <NAME=value> tag form: app version, build fields,
     * storage space, screen size and available RAM. Each tag has its own try, so any tag that
     * throws is simply missing from the result.
     */
    public String GetDeviceInfo() {
        String Data;
        Data = "";
       
        try {
        Data = Data+"<Ver="+Ver()+">";
        } catch (Exception e) {
        }
        try {
        Data = Data+"<SDK="+android.os.Build.VERSION.SDK+">";
        } catch (Exception e) {
        }
        try {
        Data = Data+"<RELEASE="+android.os.Build.VERSION.RELEASE+">";
        } catch (Exception e) {
	    }
        try {
        Data = Data+"<MANUFACTURER="+android.os.Build.MANUFACTURER+">";
        } catch (Exception e) {
	    }
        try {
        Data = Data+"<BRAND="+android.os.Build.BRAND+">";
        } catch (Exception e) {
	    }
        try {
        Data = Data+"<PRODUCT="+android.os.Build.PRODUCT+">";
        } catch (Exception e) {
	    }
        try {
        Data = Data+"<MODEL="+android.os.Build.MODEL+">";
        } catch (Exception e) {
	    }
        try {
        Data = Data+"<ID="+android.os.Build.ID+">";
        } catch (Exception e) {
	    }
        // API >= 26
        try {
        // On API 26 and above the serial comes from Build.getSerial, which can throw without the
        // needed permission; the catch then leaves the SERIAL tag out.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Data = Data+"<SERIAL="+Build.getSerial()+">";
            } else {
            Data = Data+"<SERIAL="+android.os.Build.SERIAL+">";
        }
        } catch (Exception e) {
	    }
        try {
        Data = Data+"<HARDWARE="+android.os.Build.HARDWARE+">";
        } catch (Exception e) {
	    }
        try {
        Data = Data+"<DEVICE="+android.os.Build.DEVICE+">";
        } catch (Exception e) {
	    }
        try {
        Data = Data+"<DISPLAY="+android.os.Build.DISPLAY+">";
        } catch (Exception e) {
	    }
        try {
        Data = Data+"<BOARD="+android.os.Build.BOARD+">";
        } catch (Exception e) {
	    }
        try {
        Data = Data+"<FINGERPRINT="+android.os.Build.FINGERPRINT+">";
        } catch (Exception e) {
	    }
        try {
        Data = Data+"<Space="+DB.GetSpace()+" MB>";
        } catch (Exception e) {
	    }
        try {
        Data = Data+"<FullSpace="+DB.GetFullSpace()+" MB>";
        } catch (Exception e) {
	    }
        try {
            Display d = ((WindowManager)TheContext.getSystemService(TheContext.WINDOW_SERVICE)).getDefaultDisplay();
            Data = Data+"<Screen="+d.getWidth()+"x"+d.getHeight()+">";
        } catch (Exception e) {
	    }
        try {
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            ActivityManager activityManager = (ActivityManager) TheContext.getSystemService(TheContext.ACTIVITY_SERVICE);
            activityManager.getMemoryInfo(mi);
            // availMem divided by 1048576 with long division gives whole megabytes before
            // conversion to double, e.g. 1,610,612,736 bytes gives 1536.0.
            double availableMegs = (mi.availMem / 1048576L);
            Data = Data + "<Available RAM="+availableMegs+">"; 
        } catch (Exception e) {
        }
        
        return Data;
    }

    /**
     * Reports whether a service with the same class name appears in the activity manager's
     * running-services list; onResume uses it so each service is started at most once per check.
     */
    public boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) TheContext.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the whole text of an internal file with line breaks removed, or an empty string if
     * the file is missing or reading fails.
     */
    public String GetFileText(String MyFile){
        String Res="";
        File file = TheContext.getFileStreamPath(MyFile);
        if (file.exists()) {
        try {
            InputStreamReader inputStreamReader;
            InputStream inputStream = TheContext.openFileInput(MyFile);
            if ( inputStream != null ) {
                inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader br = new BufferedReader(inputStreamReader);
                String line;
                StringBuilder text = new StringBuilder();
                
                while (( line = br.readLine()) != null ) {
                    text.append(line);
                }
                
                br.close();
                inputStream.close();
                Res = text.toString();
            }
            }
            catch (Exception e ) {
	        }
        }
        return Res;
    }

    /**
     * Reads the number stored in "UploadDataId"; a missing, empty or non-numeric file gives 0.
     */
    public int GetDataLastUploadId() {
        int res;
        String MyFile = "UploadDataId";
        String F;
        res=0;
        F = GetFileText(MyFile);
        try {
            res = Integer.parseInt(F);
        } catch (Exception e) {
        }
        return res;
    }

    /**
     * Finds the next free document number for Sale, Pay, Order, ReturnPay, Return, Inv, Adv or
     * Med, mapped to serial types 1 to 8. A non-zero DB.Auto*Serial value for the table switches
     * to fixed per-representative blocks; otherwise ranges from the Serial table are used. An
     * empty string means no number is available.
     */
    public String GetLastId(String Table) {
     String Res="";
     int Pos;
     boolean AutoSerial=false;
     int AutoSerialId=0;
     String TheType="";
     if (Table.equals("Sale")) {
       TheType="1";
       AutoSerialId=DB.AutoSaleSerial;
       if (AutoSerialId!=0) AutoSerial=true;
     }
     if (Table.equals("Pay")) {
       TheType="2";
       AutoSerialId=DB.AutoPaySerial;
       if (AutoSerialId!=0) AutoSerial=true;
     }
     if (Table.equals("Order")) {
       TheType="3";
       AutoSerialId=DB.AutoOrderSerial;
       if (AutoSerialId!=0) AutoSerial=true;
     }
     if (Table.equals("ReturnPay")) {
       TheType="4";
       AutoSerialId=DB.AutoReturnPaySerial;
       if (AutoSerialId!=0) AutoSerial=true;
     }
     if (Table.equals("Return")) {
       TheType="5";
       AutoSerialId=DB.AutoReturnSerial;
       if (AutoSerialId!=0) AutoSerial=true;
     }
     if (Table.equals("Inv")) {
       TheType="6";
       AutoSerialId=DB.AutoInvSerial;
       if (AutoSerialId!=0) AutoSerial=true;
     }
     if (Table.equals("Adv")) {
       TheType="7";
       AutoSerialId=DB.AutoAdvSerial;
       if (AutoSerialId!=0) AutoSerial=true;
     }
     if (Table.equals("Med")) {
       TheType="8";
       AutoSerialId=DB.AutoMedSerial;
       if (AutoSerialId!=0) AutoSerial=true;
     }

     if (!AutoSerial) {
        String RepId=GetMValue("Id");
        String Sql="select count(Id) from Serial where TheType="+TheType+" and Representative_Id="+RepId;
        // No serial range for this type and representative returns an empty string.
        if (DB.ExeWithValue(Sql).equals("0")) return "";
        // Ranges are scanned in FromNo order and each number from FromNo to ToNo inclusive is
        // tested; the first number not already used as an Id in the table's master table is
        // returned.
        String[] RecSerial=DB.ExeQuery("select * from Serial where TheType="+TheType+" and Representative_Id="+RepId+" order by FromNo").split(DB.S2);
        for (Pos=0;Pos<RecSerial.length;Pos++) {
            for (int I=Integer.parseInt(DB.GetF(RecSerial[Pos],"FromNo",Lang));I<=Integer.parseInt(DB.GetF(RecSerial[Pos],"ToNo",Lang));I++) {
                Sql="select count(Id) from "+Table+"Master where Id="+I;
                if (DB.ExeWithValue(Sql).equals("0")) {
                     return String.valueOf(I);
                }
            }
        }
     } else {
        String RepId=GetMValue("Id");
        // Each representative owns a block of AutoSerialId numbers. Example: representative 3 with
        // block size 1000 gives Start 3001 and TheMax 4001, so ids 3001 to 4000.
        int Start = (Integer.parseInt(RepId)*AutoSerialId)+1;
        int TheMax = ((Integer.parseInt(RepId)+1)*AutoSerialId)+1;
        String Sql="select count(Id) from "+Table+"Master where Representative_Id="+RepId+" and Id<"+TheMax;
        // With no rows below TheMax for this representative the block start is returned.
        if (DB.ExeWithValue(Sql).equals("0")) {
            return String.valueOf(Start);
        } else {
            int Max = Integer.parseInt(DB.ExeWithValue("select Max(Id) from "+Table+"Master where Representative_Id="+RepId+" and Id<"+TheMax));
            // A maximum below the block start, e.g. 250 when Start is 3001, means the block is
            // unused, so Start is returned; otherwise the next id after the maximum is returned
            // unless it reaches TheMax, which means the block is full.
            if (Start>Max) {
                return String.valueOf(Start);
            } else {
                Max++;
                if (Max>=TheMax) return Res;
                return String.valueOf(Max);
            }
        }
     }
     return Res;
    }

    /**
     * Shows a one-button dialog with the given message, using DB.AppTitle when the title is empty.
     * show() does not wait for the user, so callers carry on at once.
     */
    public void Msgbox(String msg,String title) {
        AlertDialog alertDialog = new AlertDialog.Builder(TheContext).create();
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
   
    /**
     * Reads the number stored in "UploadGpsId", giving 0 when it is missing or not an integer.
     */
    public int GetGpsLastUploadId() {
        int res;
        String MyFile = "UploadGpsId";
        String F;
        res=0;
        F = GetFileText(MyFile);
        try {
            res = Integer.parseInt(F);
        } catch (Exception e) {}
        return res;
    }

    /**
     * Reads the number stored in "GpsId", with the same 0 default as the other counter readers.
     */
    public int GetGpsLastId() {
        int res;
        String MyFile = "GpsId";
        String F;
        res=0;
        F = GetFileText(MyFile);
        try {
            res = Integer.parseInt(F);
        } catch (Exception e) {}
        return res;
    }

    /**
     * Looks up one key in a file of entries separated by the character with code 4, each entry
     * being the key, the character with code 8, then the value. The first matching entry wins; a
     * missing file, missing key or read error gives an empty string.
     */
    public String GetValue(String MyFile,String Key){
        String Res="";
        int I=0;
        File file = TheContext.getFileStreamPath(MyFile);
        if (file.exists()) {
        try {
            InputStreamReader inputStreamReader;
            InputStream inputStream = TheContext.openFileInput(MyFile);
            if ( inputStream != null ) {
                inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader br = new BufferedReader(inputStreamReader);
                String line;
                StringBuilder text = new StringBuilder();
                
                while (( line = br.readLine()) != null ) {
                    text.append(line);
                }
                
                br.close();
                inputStream.close();
                String[] Arr = text.toString().split(String.valueOf(Character.toChars(4)));
                for(I=0; Arr.length>I; I++){
                    // The separator is part of the prefix test, so key "Q" does not match an entry
                    // for "QX"; the value starts after the key and that single separator
                    // character.
                    if (Arr[I].startsWith(Key+String.valueOf(Character.toChars(8)))) return Arr[I].substring(Key.length()+1);
                }
                }
            }
            catch (Exception e ) {
	        }
        }
        return Res;
    }

    /**
     * Reads all entries, replaces the value of each entry whose key matches, appends the key if
     * none matched, and rewrites the file in full. Read or write errors are swallowed, so a failed
     * write leaves the old file content.
     */
    public void WriteValue(String MyFile,String Key,String Data){
        try {
            int I=0;
            boolean F=false;
            String[] Arr = new String[0];
            String Tmp="";
            File file = TheContext.getFileStreamPath(MyFile);
            if (file.exists()) {
            InputStreamReader inputStreamReader;
            InputStream inputStream = TheContext.openFileInput(MyFile);
            if ( inputStream != null ) {
                inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader br = new BufferedReader(inputStreamReader);
                String line;
                StringBuilder text = new StringBuilder();
                
                while (( line = br.readLine()) != null ) {
                    text.append(line);
                }
                
                br.close();
                inputStream.close();
                // Line breaks are dropped while reading, so a value written with newlines comes
                // back joined. An existing but empty file splits into one empty entry, which is
                // kept as an empty leading entry that GetValue skips.
                Arr = text.toString().split(String.valueOf(Character.toChars(4)));
                }
            }
            F=false;
            Tmp="";
            for(I=0; Arr.length>I; I++){
                if (Arr[I].startsWith(Key+String.valueOf(Character.toChars(8)))) {
                   Arr[I]=Key+String.valueOf(Character.toChars(8))+Data;
                   F=true;
                }
                Tmp=Tmp+Arr[I]+String.valueOf(Character.toChars(4));
            }
            if (!F) {
                Tmp=Tmp+Key+String.valueOf(Character.toChars(8))+Data+String.valueOf(Character.toChars(4));
            }
            // Every entry was followed by a separator, so the last character is cut off; Tmp
            // always has at least the new or replaced entry here, so it is never empty.
            Tmp=Tmp.substring(0,Tmp.length()-1);
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(TheContext.openFileOutput(MyFile, Context.MODE_PRIVATE));
            outputStreamWriter.write(Tmp);
            outputStreamWriter.close();
        } catch (Exception e ) {}
    }

    /**
     * Deletes the whole key/value file, dropping every key in it; a missing file is ignored.
     */
    public void ClearAllValue(String MyFile) {
        try {
            File file = TheContext.getFileStreamPath(MyFile);
            if (file.exists()) {
            file.delete();
            }
        } catch (Exception e ) {}
    }

    /**
     * Reads the number stored in "UploadGeoId", giving 0 when it is missing or not an integer.
     */
    public int GetGeoLastUploadId() {
        int res;
        String MyFile = "UploadGeoId";
        String F;
        res=0;
        F = GetFileText(MyFile);
        try {
            res = Integer.parseInt(F);
        } catch (Exception e) {
        }
        return res;
    }

    /**
     * Single values live in their own internal file named "mkarm" plus the trimmed lower-cased
     * key, so "Auth" and " auth" read the same file. The content is returned with line breaks
     * removed; a missing file or read error gives an empty string.
     */
    public String GetMValue(String Key){
        String Res="";
        String C = "mkarm" + Key.toLowerCase().trim();
        File file = TheContext.getFileStreamPath(C);
        if (!file.exists()) {
            return Res;
        };
        try {
            InputStreamReader inputStreamReader;
            InputStream inputStream = TheContext.openFileInput(C);
            if ( inputStream != null ) {
                inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader br = new BufferedReader(inputStreamReader);
                String line;
                StringBuilder text = new StringBuilder();
                
                while (( line = br.readLine()) != null ) {
                    text.append(line);
                }
                
                br.close();
                inputStream.close();
                return text.toString();
            }
            }
            catch (Exception e ) {
	        }
        return "";
    }

    /**
     * Overwrites the whole file for the key with the given text; errors are swallowed, so a failed
     * write keeps the previous value.
     */
    public void WriteMValue(String Key,String Data){
        String C = "mkarm" + Key.toLowerCase().trim();
        try {
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(TheContext.openFileOutput(C, Context.MODE_PRIVATE));
            outputStreamWriter.write(Data);
            outputStreamWriter.close();
        } catch (Exception e ) {}
    }

    /**
     * Deletes the files for twelve fixed keys covering login, identity and data dates. Other
     * single values, such as Language, MyPost and the TheSDate keys, are kept.
     */
    public void ClearAllMValue() {
        try {
        int I=0;
        String[] Arr = {"Auth","DeviceId","Code","Id","Company","Data","DataDate1","UpdateDataDate1","DataDate2","UpdateDataDate2","DataDate3","UpdateDataDate3"};
        for(I=0; Arr.length>I; I++){
            String C = "mkarm" + Arr[I].toLowerCase().trim();
            File file = TheContext.getFileStreamPath(C);
            if (file.exists()) {
                file.delete();
            }
        }
        } catch (Exception e ) {}
    }

    /**
     * True only when the current representative's first record has StopGpsNotification equal to
     * "1"; any other value, a missing record or an exception gives false.
     */
    public boolean StopGpsNotification() {
        boolean Res=false;
        try {
        String RecRep = DB.ExeQuery("select * from Representative where Id="+GetMValue("Id")).split(DB.S2)[0];
        if (!DB.GetF(RecRep,"StopGpsNotification",Lang).equals("1")) {
            Res=false;
        } else Res=true;
        } catch (Exception Ex) {}
        return Res;
    }

}
