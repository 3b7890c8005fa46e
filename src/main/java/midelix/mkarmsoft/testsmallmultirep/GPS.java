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
import android.location.LocationManager;
import android.os.Build;
import android.os.IBinder;
import android.telephony.TelephonyManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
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

// Uploads the fixes RecGPS records (Gps<N>, N after UploadGpsId up to GpsId) in order to
// MobilePostGps.aspx every 60 s and once at start, and asks the user to turn GPS on when it is off.
public class GPS extends Service {

    public final Context TheContext = this;
    private Timer timer;

    @Override
    public void onCreate() {
        super.onCreate();
        CreateChannel();
        startForeground(4, MakeNotification(getString(R.string.GPS)));
        DB.init(TheContext);
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Send();
            }
        }, 0, 60000);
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

    // One round: the GPS check, then every pending fix in order, stopping at the first one the
    // server does not accept.
    public synchronized void Send() {
        try {
            NotificationManager mManager = (NotificationManager) TheContext.getSystemService(Context.NOTIFICATION_SERVICE);
            LocationManager locationManager = (LocationManager) TheContext.getSystemService(Context.LOCATION_SERVICE);
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
                mManager.cancel(6);
            else if (!StopGpsNotification())
                mManager.notify(6, MakeNotification(getString(R.string.Please_Turn_On_GPS)));
        } catch (Exception ignored) {
        }
        int LastId = GetIntFile("GpsId");
        for (int i = GetIntFile("UploadGpsId") + 1; i <= LastId; i++) {
            String Data = GetFileText("Gps" + i);
            if (Data.equals("")) continue;
            if (!SendGps(i, Data)) return;
            WriteFileText("UploadGpsId", String.valueOf(i));
        }
    }

    private boolean SendGps(int N, String Data) {
        String result = "###ERROR###";
        try {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
            nameValuePairs.add(new BasicNameValuePair("D", DB.Encrypt(Ver() + DB.S1 + GetMValue("Company") + DB.S1 + DeviceId() + DB.S1 + GetMValue("Id") + DB.S1 + GetMValue("Code") + DB.S1
                    + N + DB.S1 + Data + DB.S1 + "###@@@###")));
            HttpParams httpParameters = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParameters, DB.timeoutConnection);
            HttpConnectionParams.setSoTimeout(httpParameters, DB.timeoutSocket);
            HttpClient httpclient = new DefaultHttpClient(httpParameters);
            HttpPost httppost = new HttpPost(DB.Path + "MobilePostGps.aspx");
            httppost.addHeader("Cache-Control", "no-cache");
            httppost.addHeader("Accept-Language", "ar-JO");
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
            HttpResponse response = httpclient.execute(httppost);
            result = DB.Decrypt(EntityUtils.toString(response.getEntity()));
        } catch (Exception ignored) {
        }
        return result.startsWith("OK") && result.endsWith("###@@@###");
    }

    // True when the representative's StopGpsNotification is "1"
    public boolean StopGpsNotification() {
        boolean Res = false;
        try {
            Res = DB.ExeWithValue("select StopGpsNotification from Representative where Id=?", GetMValue("Id")).equals("1");
        } catch (Exception Ex) {
        }
        return Res;
    }

    private Notification MakeNotification(String Text) {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26)
            builder = new Notification.Builder(TheContext, "com.example.fieldrep.channel");
        else
            builder = new Notification.Builder(TheContext);
        builder.setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(Text);
        return builder.build();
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

    public int GetIntFile(String MyFile) {
        int res = 0;
        try {
            res = Integer.parseInt(GetFileText(MyFile));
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
