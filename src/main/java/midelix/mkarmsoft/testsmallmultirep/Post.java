package midelix.mkarmsoft.testsmallmultirep;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.telephony.TelephonyManager;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

// Uploads the saved records Data<N> (N after UploadDataId, up to the last post id) in order to
// MobilePostData.aspx, one request per record, every 30 s and once at start.
public class Post extends Service {

    public final Context TheContext = this;
    private Timer timer;

    @Override
    public void onCreate() {
        super.onCreate();
        CreateChannel();
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26)
            builder = new Notification.Builder(TheContext, "com.example.fieldrep.channel");
        else
            builder = new Notification.Builder(TheContext);
        builder.setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.Post));
        startForeground(3, builder.build());
        DB.init(TheContext);
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Send();
            }
        }, 0, 30000);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        if (timer != null) timer.cancel();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    // One round: sends every pending record in order and stops at the first one the server does
    // not accept, so that a later record never goes before an earlier one.
    public synchronized void Send() {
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
        for (int i = GetDataLastUploadId() + 1; i <= LastId; i++) {
            String Data = GetFileText("Data" + i);
            if (Data.equals("")) continue;
            String Err = SendData(i, Data);
            if (!Err.equals("")) {
                WriteFileText("PostError", Err);
                return;
            }
            WriteFileText("UploadDataId", String.valueOf(i));
            try {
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
        String result = "###ERROR###";
        try {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("D", DB.Encrypt(Ver() + DB.S1 + GetMValue("Company") + DB.S1 + DeviceId() + DB.S1 + GetMValue("Id") + DB.S1 + GetMValue("Code") + DB.S1
                    + N + DB.S1 + GetFileText("DataTime" + N) + DB.S1 + Data + DB.S1 + "###@@@###")));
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
                for (g = 1; g <= FileItem.length; g++) {
                    // WriteData's copy of the g-th named file
                    file = TheContext.getFileStreamPath(N + "File" + g);
                    if (file.exists()) {
                        nameValuePairs.add(new BasicNameValuePair("File" + g, FileBase64(file)));
                        nameValuePairs.add(new BasicNameValuePair("FileName" + g, FileItem[g - 1]));
                    }
                }
            }
            HttpParams httpParameters = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParameters, DB.timeoutConnection);
            HttpConnectionParams.setSoTimeout(httpParameters, DB.timeoutSocket);
            HttpClient httpclient = new DefaultHttpClient(httpParameters);
            HttpPost httppost = new HttpPost(DB.Path + "MobilePostData.aspx");
            httppost.addHeader("Cache-Control", "no-cache");
            httppost.addHeader("Accept-Language", "ar-JO");
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
            HttpResponse response = httpclient.execute(httppost);
            result = EntityUtils.toString(response.getEntity());
        } catch (Exception ignored) {
        }
        if (result.equals("###ERROR###")) return "1";
        try {
            result = DB.Decrypt(result);
        } catch (Exception e) {
            return "2";
        }
        if (!result.endsWith("###@@@###")) return "3";
        if (result.startsWith("OK")) return "";
        if (result.startsWith("NO" + DB.S1) && result.length() >= ("NO" + DB.S1).length() + (DB.S1 + "###@@@###").length()) {
            String Err = result.substring(("NO" + DB.S1).length(), result.length() - (DB.S1 + "###@@@###").length());
            if (!Err.equals("")) return Err;
        }
        return "4";
    }

    private String FileBase64(File file) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = new FileInputStream(file);
        byte[] buf = new byte[8192];
        int len;
        while ((len = in.read(buf)) > 0) {
            out.write(buf, 0, len);
        }
        in.close();
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }

    private void CreateChannel() {
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager mManager = (NotificationManager) TheContext.getSystemService(Context.NOTIFICATION_SERVICE);
            if (mManager.getNotificationChannel("com.example.fieldrep.channel") != null) return;
            NotificationChannel androidChannel = new NotificationChannel("com.example.fieldrep.channel", "Field Rep", NotificationManager.IMPORTANCE_HIGH);
            androidChannel.enableLights(true);
            androidChannel.setLightColor(Color.GREEN);
            androidChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            androidChannel.setShowBadge(true);
            androidChannel.setBypassDnd(true);
            mManager.createNotificationChannel(androidChannel);
        }
    }

    public String Ver() {
        String Data = "";
        PackageManager pm = TheContext.getPackageManager();
        try {
            PackageInfo info = pm.getPackageInfo(TheContext.getPackageName(), PackageManager.GET_ACTIVITIES);
            Data = String.valueOf(info.versionCode);
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return Data;
    }

    public String DeviceId() {
        String Data = null;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) TheContext.getSystemService(Context.TELEPHONY_SERVICE);
            Data = telephonyManager.getDeviceId();
        } catch (Exception ignored) {
        }
        if (Data == null) Data = "";
        return Data;
    }

    public int GetDataLastUploadId() {
        int res = 0;
        try {
            res = Integer.parseInt(GetFileText("UploadDataId"));
        } catch (Exception e) {
        }
        return res;
    }

    public String GetFileText(String MyFile) {
        String Res = "";
        File file = TheContext.getFileStreamPath(MyFile);
        if (file.exists()) {
            try {
                InputStream inputStream = TheContext.openFileInput(MyFile);
                if (inputStream != null) {
                    BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
                    String line;
                    StringBuilder text = new StringBuilder();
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

    public void WriteFileText(String MyFile, String Data) {
        try {
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(TheContext.openFileOutput(MyFile, Context.MODE_PRIVATE));
            outputStreamWriter.write(Data);
            outputStreamWriter.close();
        } catch (Exception e) {
        }
    }

    public String GetMValue(String Key) {
        return GetFileText("mkarm" + Key.toLowerCase().trim());
    }
}
