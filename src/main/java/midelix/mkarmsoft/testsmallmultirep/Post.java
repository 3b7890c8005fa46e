package midelix.mkarmsoft.testsmallmultirep;

import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

// Uploads the saved records Data<N> (N after UploadDataId, up to the last post id) in order to
// MobilePostData.aspx, one request per record, every 30 s and once at start.
public class Post extends RepService {

    private Timer timer;

    @Override
    public void onCreate() {
        super.onCreate();
        // Each service has its own notification id: RecGeo uses 2, Post 3 and RecGPS 5.
        StartForeground(3, getString(R.string.Post));
        DB.init(TheContext);
        timer = new Timer();
        // The first round runs at once and the next ones every 30000 ms. Send is synchronized, so
        // a direct call never overlaps a timer round.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Send();
            }
        }, 0, 30000);
    }

    @Override
    public void onDestroy() {
        if (timer != null) timer.cancel();
        super.onDestroy();
    }

    // One round: sends every pending record in order and stops at the first one the server does
    // not accept, so that a later record never goes before an earlier one.
    public synchronized void Send() {
        // The last id is the larger of the table maximum and the stored MyPost value. A value that
        // fails to parse, such as an empty one, is skipped. For example, a table max of 12 and
        // MyPost 15 give 15.
        int LastId = 0;
        try {
            LastId = Integer.parseInt(DB.ExeWithValue("select max(id) from MyPost"));
        } catch (Exception ignored) {
        }
        try {
            int LastId2 = Integer.parseInt(GetMValue("MyPost"));
            if (LastId2 > LastId) LastId = LastId2;
        } catch (Exception ignored) {
        }
        // A missing or unreadable UploadDataId counts as 0, so the first round starts at Data1.
        for (int i = GetIntFile("UploadDataId") + 1; i <= LastId; i++) {
            String Data = GetFileText("Data" + i);
            // An empty or missing record is skipped without an upload. Once a later record is
            // accepted, UploadDataId moves past it for good.
            if (Data.equals("")) continue;
            String Err = SendData(i, Data);
            if (!Err.equals("")) {
                // UploadDataId stays at the last accepted record, so the next round retries record
                // i first.
                WriteFileText("PostError", Err);
                return;
            }
            // UploadDataId is written only after the server accepts the record. If the service
            // stops before this line, the record is sent again.
            WriteFileText("UploadDataId", String.valueOf(i));
            try {
                // This copy of the id lives outside the private files. Any failure here is ignored
                // and does not stop the round.
                String TmpPath = Environment.getExternalStorageDirectory() + "/.androd";
                File direct = new File(TmpPath);
                if (!direct.exists()) {
                    direct.mkdir();
                }
                FileWriter f = new FileWriter(TmpPath + "/udi", false);
                f.write(DB.Encrypt(String.valueOf(i)));
                f.flush();
                f.close();
            } catch (Exception ignored) {
            }
            WriteFileText("PostError", "");
        }
    }

    // Returns "" when the server accepted record N, otherwise the error code to show.
    private String SendData(int N, String Data) {
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        try {
            // Pic and Rec files are read from 1 up to the first gap. Pic1, Pic2 and Pic4 send only
            // two pictures.
            File file = TheContext.getFileStreamPath(N + "Sign");
            if (file.exists()) nameValuePairs.add(new BasicNameValuePair("Sign", FileBase64(file)));
            int g;
            for (g = 1; TheContext.getFileStreamPath(N + "Pic" + g).exists(); g++) {
                nameValuePairs.add(new BasicNameValuePair("Pic" + g, FileBase64(TheContext.getFileStreamPath(N + "Pic" + g))));
            }
            for (g = 1; TheContext.getFileStreamPath(N + "Rec" + g).exists(); g++) {
                nameValuePairs.add(new BasicNameValuePair("Rec" + g, FileBase64(TheContext.getFileStreamPath(N + "Rec" + g))));
            }
            String FileNames = GetFileText(N + "FileName");
            if (!FileNames.equals("")) {
                String[] FileItem = FileNames.split(",");
                // File<g> pairs with the g-th name. When the file is missing, both fields are left
                // out, so the name and file numbers still match.
                for (g = 1; g <= FileItem.length; g++) {
                    // WriteData's copy of the g-th named file
                    file = TheContext.getFileStreamPath(N + "File" + g);
                    if (file.exists()) {
                        nameValuePairs.add(new BasicNameValuePair("File" + g, FileBase64(file)));
                        nameValuePairs.add(new BasicNameValuePair("FileName" + g, FileItem[g - 1]));
                    }
                }
            }
        } catch (Exception e) {
            // A file that cannot be read sends nothing and reports the same code as a request that
            // got no answer.
            return "1";
        }
        // The record fields are N, DataTime<N> and the record text, joined by DB.S1.
        return PostPage("MobilePostData.aspx", N + DB.S1 + GetFileText("DataTime" + N) + DB.S1 + Data, nameValuePairs);
    }

    private String FileBase64(File file) throws Exception {
        return Base64.getEncoder().encodeToString(Files.readAllBytes(file.toPath()));
    }
}
