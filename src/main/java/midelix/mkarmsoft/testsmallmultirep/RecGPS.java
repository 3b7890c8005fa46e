package midelix.mkarmsoft.testsmallmultirep;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import java.text.SimpleDateFormat;

// Records the GPS fixes: each fix becomes the file Gps<N> ("lat,lng,accuracy,speed,yyyyMMddHHmmssSSS"),
// N = GpsId + 1, and then GpsId = N. The GPS service uploads them.
public class RecGPS extends RepService {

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
        StartForeground(5, getString(R.string.GPS));
        DB.init(TheContext);
        try {
            locationManager = (LocationManager) TheContext.getSystemService(Context.LOCATION_SERVICE);
            // Fixes come from the GPS provider at most once per 60000 ms, with no minimum
            // distance. If this fails, for example without location permission, no fix is ever
            // recorded.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 60000, 0, MyListener);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onDestroy() {
        try {
            // If onCreate failed, the manager may be null, and the exception is caught here.
            locationManager.removeUpdates(MyListener);
        } catch (Exception ignored) {
        }
        super.onDestroy();
    }

    public synchronized void Record(Location location) {
        // A new SimpleDateFormat is made per call because the class is not thread-safe. The time
        // is formatted in the device's local time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        // A missing GpsId gives N = 1.
        int N = GetIntFile("GpsId") + 1;
        String T = location.getLatitude() + "," + location.getLongitude() + ","
                + DB.RoundF(location.getAccuracy()) + "," + DB.RoundF(location.getSpeed()) + ","
                + DB.CleanNo(sdf.format(location.getTime()));
        // The fix is written before GpsId, so that GpsId never names a missing fix
        if (WriteFileText("Gps" + N, T))
            WriteFileText("GpsId", String.valueOf(N));
    }
}
