/*
 * Lists files for the current client in one of two modes, chosen by the saved VisitId. With
 * VisitId 0 it lists the files in the local visit folder on external storage and offers a spinner
 * of downloadable files for the representative's type. In that mode the user can download a chosen
 * file or clear the folder. Otherwise it hides those controls and lists the files attached to the
 * visit's transaction, each with a download address. Both modes fill the same list through
 * ListAdapterFile with parallel arrays, and Fill1 and Fill2 rely on AC, myValue1 and myValue2
 * being set by onCreateView first.
 */
package midelix.mkarmsoft.testsmallmultirep;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileFragment extends Fragment {
    private View rootView;
    Button BTNDownload;
    Button BTNDeleteAll;
    Button BTNBack;
    Spinner COMFile;
    ListView LSTItem;

    String myValue1;
    String myValue2;

    /**
     * Parallel to the spinner entries: Files holds each entry's Id and FilesN its file name, at
     * the same index as its spinner label.
     */
    List<String> Files = new ArrayList<String>();
    List<String> FilesN = new ArrayList<String>();

    /**
     * Reassigned in onCreateView, once the fragment is attached; the cast assumes the host
     * activity is Main.
     */
    Main AC = (Main) getActivity();

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The default layout is inflated first and replaced by the English one when Lang is 2.
        rootView = inflater.inflate(R.layout.file, container, false);

        AC = (Main) getActivity();
        if (AC.Lang == 2)
            rootView = inflater.inflate(R.layout.file_en, container, false);

        BTNDownload = (Button) rootView.findViewById(R.id.BTNDownload);
        BTNDeleteAll = (Button) rootView.findViewById(R.id.BTNDeleteAll);
        BTNBack = (Button) rootView.findViewById(R.id.BTNBack);
        COMFile = (Spinner) rootView.findViewById(R.id.COMFile);
        LSTItem = (ListView) rootView.findViewById(R.id.LSTItem);

        myValue1 = AC.GetValue("Main", "ClientId");
        myValue2 = AC.GetValue("Main", "VisitId");

        List<String> list = new ArrayList<String>();
        int Pos = 0;
        String Sql;

        Files = new ArrayList<String>();
        FilesN = new ArrayList<String>();
        // Index 0 is a placeholder with Id "0" and an empty file name, which the download handler
        // treats as no selection.
        list.add("---");
        Files.add("0");
        FilesN.add("");
        // Only files with a nonzero Id assigned to the current representative's RepType are
        // offered.
        Sql = "select * from TranFile where Id<>0 and RepType_Id=(select RepType_Id from Representative where Id=" + AC.GetMValue("Id") + ")";
        String[] RecFiles;
        RecFiles = DB.ExeQuery(Sql).split(DB.S2);
        try {
            for (int i = 0; i < RecFiles.length; i++) {
                list.add(DB.GetF(RecFiles[i], "Name", AC.Lang));
                Files.add(DB.GetF(RecFiles[i], "Id", AC.Lang));
                FilesN.add(DB.GetF(RecFiles[i], "FileName", AC.Lang));
            }
        } catch (StringIndexOutOfBoundsException e) {
            // A StringIndexOutOfBoundsException whose message contains this fixed number ends the
            // loop and keeps the entries already added; any other is rethrown.
            if (!e.getMessage().contains("2000000000")) {
                throw e;
            }
        }

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(AC, android.R.layout.simple_spinner_item, list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        COMFile.setAdapter(dataAdapter);
        // Pos stays 0, so the spinner starts on the placeholder.
        COMFile.setSelection(Pos);

        // A 36-character id is matched as a quoted string against Id2, and any other value is
        // matched as a number against Id.
        if (myValue1.length() != 36)
            Sql = "select * from Client where Id=" + myValue1;
        else
            Sql = "select * from Client where Id2='" + myValue1 + "'";
        String RecClient = DB.ExeQuery(Sql).split(DB.S2)[0];
        String RecRep = DB.ExeQuery("select * from Representative where Id=" + AC.GetMValue("Id")).split(DB.S2)[0];
        // Download is enabled only when both the representative and the client have
        // AllowDownloadFile set to 1.
        if (DB.GetF(RecRep, "AllowDownloadFile", AC.Lang).equals("1") && DB.GetF(RecClient, "AllowDownloadFile", AC.Lang).equals("1"))
            BTNDownload.setEnabled(true);
        else
            BTNDownload.setEnabled(false);

        // VisitId 0 selects the local-folder mode. Any other value shows only the transaction's
        // files, without the download, spinner and delete-all controls.
        if (myValue2.equals("0"))
            Fill1();
        else {
            BTNDownload.setVisibility(View.GONE);
            COMFile.setVisibility(View.GONE);
            BTNDeleteAll.setVisibility(View.GONE);
            Fill2();
        }

        BTNDeleteAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog alertDialog = new AlertDialog.Builder(AC).create();
                alertDialog.setTitle(DB.AppTitle);
                alertDialog.setMessage(getString(R.string.Do_You_Want_To_Delete_All_Files));
                alertDialog.setButton2(getString(R.string.Delete), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // After the folder is cleared, Fill1 rebuilds the list so it shows the now
                        // empty folder.
                        DB.ClearFolder(DB.FilesVisitPath);
                        Fill1();
                    }
                });
                alertDialog.setButton(getString(R.string.Cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
                alertDialog.show();
            }
        });

        BTNBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AC.onBackPressed();
            }
        });

        BTNDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the placeholder selected, Files.get(0) is "0" and the user is asked to pick
                // a file; otherwise the Id and file name at the same position are passed to the
                // download.
                if (Files.get(COMFile.getSelectedItemPosition()).matches("0"))
                    AC.Msgbox(getString(R.string.Please_Select_A_File), "");
                else
                    AC.DoDownloadFile(Files.get(COMFile.getSelectedItemPosition()), FilesN.get(COMFile.getSelectedItemPosition()));
            }
        });

        AC.setTitle(getString(R.string.Files));
        return rootView;
    }

    public void Fill1() {
        String TmpPath;
        File direct;
        File[] files;
        List<String> T1 = new ArrayList<String>();
        List<String> T2 = new ArrayList<String>();

        // The folder is created if missing, and a null from listFiles is treated as an empty
        // folder.
        TmpPath = Environment.getExternalStorageDirectory() + "/" + DB.FilesVisitPath;
        direct = new File(TmpPath);
        if (!direct.exists())
            direct.mkdir();

        direct = new File(TmpPath);
        files = direct.listFiles();
        if (files == null)
            files = new File[0];
        for (int i = 0; i < files.length; i++) {
            // Size is shown in megabytes rounded to three places, e.g. 1572864 bytes gives 1.5 MB.
            T1.add(files[i].getName() + "\n" + DB.Round2(Double.valueOf(files[i].length() / 1024.0 / 1024.0), 3) + " MB");
            // Local entries have no download address, so their second value is "0".
            T2.add("0");
        }
        String[] arr1 = new String[T1.size()];
        arr1 = T1.toArray(arr1);
        String[] arr2 = new String[T2.size()];
        arr2 = T2.toArray(arr2);

        LSTItem.setAdapter(new ListAdapterFile(AC, arr1, arr2));
        // Passes the client id to the activity's CheckFilesSize after each refresh of the local
        // list.
        AC.CheckFilesSize(myValue1);
    }

    public void Fill2() {
        String Sql;
        // The same 36-character rule picks Id2 or the numeric Id for the visit's transaction.
        if (myValue2.length() != 36)
            Sql = "select * from ClientTransaction where Id=" + myValue2;
        else
            Sql = "select * from ClientTransaction where Id2='" + myValue2 + "'";
        String RecTran = DB.ExeQuery(Sql).split(DB.S2)[0];

        List<String> T1 = new ArrayList<String>();
        List<String> T2 = new ArrayList<String>();
        // Files are matched on the transaction's Id2, so this works whether VisitId held the
        // numeric Id or the Id2.
        String[] RecFiles = DB.ExeQuery("select * from ClientTransactionFile where ClientTransaction_Id2='" + DB.GetF(RecTran, "Id2", AC.Lang) + "'").split(DB.S2);
        try {
            for (int i = 0; i < RecFiles.length; i++) {
                T1.add(DB.GetF(RecFiles[i], "FileName", AC.Lang));
                // Each second value is a download address built from DB.Path, the file's No, the
                // company value and the transaction Id2.
                T2.add(DB.Path + "ar/AdminDownloadVFile.aspx?id=" + DB.GetF(RecFiles[i], "No", AC.Lang) + "&c=" + AC.GetMValue("Company") + "&i2=" + DB.GetF(RecFiles[i], "ClientTransaction_Id2", AC.Lang));
            }
        } catch (StringIndexOutOfBoundsException e) {
            // Same rule as in the spinner loop: only exceptions with this message are absorbed,
            // and the others are rethrown.
            if (!e.getMessage().contains("2000000000")) {
                throw e;
            }
        }

        String[] arr1 = new String[T1.size()];
        arr1 = T1.toArray(arr1);
        String[] arr2 = new String[T2.size()];
        arr2 = T2.toArray(arr2);
        LSTItem.setAdapter(new ListAdapterFile(AC, arr1, arr2));
    }
}
