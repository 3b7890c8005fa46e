package midelix.mkarmsoft.testsmallmultirep;

import android.app.NotificationManager;
import android.content.Context;
import android.location.LocationManager;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;

// Uploads the fixes RecGPS records (Gps<N>, N after UploadGpsId up to GpsId) in order to
// MobilePostGps.aspx every 60 s and once at start, and asks the user to turn GPS on when it is off.
public class GPS extends RepService {

    private Timer timer;

    @Override
    public void onCreate() {
        super.onCreate();
        StartForeground(4, getString(R.string.GPS));
        DB.init(TheContext);
        timer = new Timer();
        // Delay 0 and period 60000: the first round runs at once, then every 60 s, all on the
        // Timer's single thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Send();
            }
        }, 0, 60000);
    }

    @Override
    public void onDestroy() {
        if (timer != null) timer.cancel();
        super.onDestroy();
    }

    // One round: the GPS check, then every pending fix in order, stopping at the first one the
    // server does not accept.
    public synchronized void Send() {
        try {
            NotificationManager mManager = (NotificationManager) TheContext.getSystemService(Context.NOTIFICATION_SERVICE);
            LocationManager locationManager = (LocationManager) TheContext.getSystemService(Context.LOCATION_SERVICE);
            // Notification 6 is cancelled while GPS is on and shown while it is off, unless the
            // representative's StopGpsNotification is "1".
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
                mManager.cancel(6);
            else if (!StopGpsNotification())
                mManager.notify(6, MakeNotification(getString(R.string.Please_Turn_On_GPS)));
        } catch (Exception ignored) {
        }
        int LastId = GetIntFile("GpsId");
        // Numbers run from the one after the last accepted fix up to GpsId. Both count as 0 when
        // their file is missing.
        for (int i = GetIntFile("UploadGpsId") + 1; i <= LastId; i++) {
            String Data = GetFileText("Gps" + i);
            // An empty or missing record is skipped without moving UploadGpsId, so it is looked at
            // again until a later fix is accepted.
            if (Data.equals("")) continue;
            // Any non-empty answer counts as a refusal. Returning leaves UploadGpsId at the last
            // accepted fix, so the next round starts again here. The number goes first in the
            // body.
            if (!PostPage("MobilePostGps.aspx", i + DB.S1 + Data, new ArrayList<NameValuePair>()).equals("")) return;
            // Written after each accepted fix, so a stop mid-round resends at most that one.
            WriteFileText("UploadGpsId", String.valueOf(i));
        }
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
}
