// Stand-in for the Android support library's ContextCompat (support-v4 is not served by the
// registries here): only the member the app calls.
package android.support.v4.content;

import android.content.Context;
import android.os.Process;

public class ContextCompat {
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
