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
import android.os.IBinder;
import android.telephony.TelephonyManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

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

// What the services Geo, RecGeo, Post, GPS and RecGPS share: the notification channel and the
// foreground notification, the private files, Ver, DeviceId and the post of a page with the common head.
public abstract class RepService extends Service {

    public final Context TheContext = this;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system recreates the service after killing it, and then passes a null intent.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    // Runs the service in the foreground under the notification Id that shows Text
    public void StartForeground(int Id, String Text) {
        CreateChannel();
        startForeground(Id, MakeNotification(Text));
    }

    public Notification MakeNotification(String Text) {
        Notification.Builder builder;
        // From API 26, a notification needs a channel id. It must match the one CreateChannel
        // makes.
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
            // The channel is made only once. The settings below apply only at first creation,
            // because Android keeps a channel's settings after that.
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

    // Posts D = the common head and Fields, and the form fields Extra, to DB.Path + Page.
    // Returns "" when the server answered OK, otherwise the error code to show.
    public String PostPage(String Page, String Fields, List<NameValuePair> Extra) {
        // This sentinel tells "no answer at all" apart from any reply text.
        String result = "###ERROR###";
        try {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            // The head order is Ver, Company, DeviceId, Id, Code, then Fields, joined by DB.S1 and
            // ended by the marker. The reply must also end with ###@@@###.
            nameValuePairs.add(new BasicNameValuePair("D", DB.Encrypt(Ver() + DB.S1 + GetMValue("Company") + DB.S1 + DeviceId() + DB.S1 + GetMValue("Id") + DB.S1 + GetMValue("Code") + DB.S1
                    + Fields + DB.S1 + "###@@@###")));
            nameValuePairs.addAll(Extra);
            result = PostForm(Page, nameValuePairs);
        } catch (Exception ignored) {
        }
        // The codes are: 1 for no answer or a request that could not be built, 2 for a reply that
        // cannot be decrypted, 3 for a missing end marker, and 4 for any other reply.
        if (result.equals("###ERROR###")) return "1";
        try {
            result = DB.Decrypt(result);
        } catch (Exception e) {
            return "2";
        }
        if (!result.endsWith("###@@@###")) return "3";
        // Any reply that starts with OK and ends with the marker counts as accepted, whatever lies
        // between.
        if (result.startsWith("OK")) return "";
        // The length check keeps substring in range. For example, NO<S1>E7<S1>###@@@### returns
        // E7, while an empty message falls through to 4.
        if (result.startsWith("NO" + DB.S1) && result.length() >= ("NO" + DB.S1).length() + (DB.S1 + "###@@@###").length()) {
            String Err = result.substring(("NO" + DB.S1).length(), result.length() - (DB.S1 + "###@@@###").length());
            if (!Err.equals("")) return Err;
        }
        return "4";
    }

    // Posts the form fields to DB.Path + Page (Main's pages too); the raw answer, or "###ERROR###" when none came
    public static String PostForm(String Page, List<NameValuePair> Form) {
        try {
            HttpParams httpParameters = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParameters, DB.timeoutConnection);
            HttpConnectionParams.setSoTimeout(httpParameters, DB.timeoutSocket);
            HttpClient httpclient = new DefaultHttpClient(httpParameters);
            HttpPost httppost = new HttpPost(DB.Path + Page);
            httppost.addHeader("Cache-Control", "no-cache");
            httppost.addHeader("Accept-Language", "ar-JO");
            httppost.setEntity(new UrlEncodedFormEntity(Form, HTTP.UTF_8));
            HttpResponse response = httpclient.execute(httppost);
            // The body is returned whatever the HTTP status. An error page then fails at
            // decryption as code 2.
            return EntityUtils.toString(response.getEntity());
        } catch (Exception ignored) {
            // Timeouts and network errors also end up here.
            return "###ERROR###";
        }
    }

    public String Ver() {
        String Data = "";
        PackageManager pm = TheContext.getPackageManager();
        try {
            PackageInfo info = pm.getPackageInfo(TheContext.getPackageName(), PackageManager.GET_ACTIVITIES);
            // An empty string is sent when the package info is not found.
            Data = String.valueOf(info.versionCode);
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return Data;
    }

    public String DeviceId() {
        String Data = null;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) TheContext.getSystemService(Context.TELEPHONY_SERVICE);
            // This can throw or return null, for example without the phone permission. Either way
            // the head carries an empty id.
            Data = telephonyManager.getDeviceId();
        } catch (Exception ignored) {
        }
        if (Data == null) Data = "";
        return Data;
    }

    public int GetIntFile(String MyFile) {
        int res = 0;
        try {
            // A missing, empty or non-numeric file reads as 0.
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
                    // Lines are joined with no separator, so "a\nb" reads back as "ab".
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

    // False when the file could not be written
    public boolean WriteFileText(String MyFile, String Data) {
        try {
            // MODE_PRIVATE replaces the whole file. It does not append.
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(TheContext.openFileOutput(MyFile, Context.MODE_PRIVATE));
            outputStreamWriter.write(Data);
            outputStreamWriter.close();
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    public String GetMValue(String Key) {
        // The key is lowercased and trimmed, so " Company" reads the file mkarmcompany.
        return GetFileText("mkarm" + Key.toLowerCase().trim());
    }
}
