// Stand-in for the Android support library's ActivityCompat (support-v4 is not served by the
// registries here): only the member the app calls.
package android.support.v4.app;

import android.app.Activity;

public class ActivityCompat {
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // This always calls the API 23 Activity method. The library, below API 23, instead answers
        // through onRequestPermissionsResult.
        activity.requestPermissions(permissions, requestCode);
    }
}
