package midelix.mkarmsoft.testsmallmultirep;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;

// Records the GPS fixes: each fix becomes the file Gps<N> ("lat,lng,accuracy,speed,yyyyMMddHHmmssSSS"),
// N = GpsId + 1, and then GpsId = N. The GPS service uploads them.
public class RecGPS extends Service {

    public final Context TheContext = this;
    private LocationManager locationManager;

    public final LocationListener MyListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            Record(location);
        }

        @Override
        public void onStatusChanged(String s, int i, Bundle b) {
        }

        @Override
        public void onProviderEnabled(String s) {
        }

        @Override
        public void onProviderDisabled(String s) {
        }
    };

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
                .setContentText(getString(R.string.GPS));
        startForeground(5, builder.build());
        DB.init(TheContext);
        try {
            locationManager = (LocationManager) TheContext.getSystemService(Context.LOCATION_SERVICE);
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 60000, 0, MyListener);
        } catch (Exception ignored) {
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        try {
            locationManager.removeUpdates(MyListener);
        } catch (Exception ignored) {
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public synchronized void Record(Location location) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        int N = 1;
        try {
            N = Integer.parseInt(GetFileText("GpsId")) + 1;
        } catch (Exception ignored) {
        }
        String T = location.getLatitude() + "," + location.getLongitude() + ","
                + DB.RoundF(location.getAccuracy()) + "," + DB.RoundF(location.getSpeed()) + ","
                + DB.CleanNo(sdf.format(location.getTime()));
        // The fix is written before GpsId, so that GpsId never names a missing fix
        if (WriteFileText("Gps" + N, T))
            WriteFileText("GpsId", String.valueOf(N));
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

    public boolean WriteFileText(String MyFile, String Data) {
        try {
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(TheContext.openFileOutput(MyFile, Context.MODE_PRIVATE));
            outputStreamWriter.write(Data);
            outputStreamWriter.close();
        } catch (Exception e) {
            return false;
        }
        return true;
    }
}
