package midelix.mkarmsoft.testsmallmultirep;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;

// Runs in the foreground and does nothing else: the present code starts it and reads UploadGeoId
// (NK0.GetGeoLastUploadId) but makes no Geo record for it to upload.
public class Geo extends Service {

    public final Context TheContext = this;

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
        startForeground(1, builder.build());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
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
}
