package midelix.mkarmsoft.testsmallmultirep;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.function.Supplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.StandInServer;

/** Test helper: the server stand-in on a free local port, and a representative signed in as a user does. */
class Session {
    static StandInServer server;
    static int port;

    /** A new stand-in on its demo data for each start, so that no test sees what another uploaded. */
    static void startServer() throws Exception {
        if (server != null) server.stop();
        server = new StandInServer();
        port = server.start(0);
        DB.Path = "http://localhost:" + port + "/";
    }

    /** Runs the main looper until the supplier gives something (AsyncTasks run on real threads). */
    static <T> T waitFor(Supplier<T> what) {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            T got = what.get();
            if (got != null && !Boolean.FALSE.equals(got)) return got;
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
        throw new AssertionError("timed out");
    }

    /** StartUp as the user starts it, with every permission it asks for granted. */
    static StartUp startUp() throws Exception {
        startServer();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CALL_PHONE, Manifest.permission.RECORD_AUDIO, Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.BLUETOOTH);
        StartUp s = Robolectric.buildActivity(StartUp.class).setup().get();
        // the company list arrives first
        waitFor(() -> s.findViewById(R.id.COMCompany).getVisibility() == View.VISIBLE);
        return s;
    }

    /** Types user and password, presses Sign in, and waits for StartUp to open the next screen (null: it stayed). */
    static Intent signIn(StartUp s, String user, String pass) {
        ((EditText) s.findViewById(R.id.TXTUser)).setText(user);
        ((EditText) s.findViewById(R.id.TXTPass)).setText(pass);
        s.findViewById(R.id.BTNLogin).performClick();
        // a message ends it too (a ProgressDialog is an AlertDialog as well)
        return waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog)
                ? new Intent() : shadowOf(s).getNextStartedActivity());
    }

    /** Main (or NK0) after a real sign-in of the given representative. */
    static <A extends Activity> A signedIn(String user) throws Exception {
        Intent next = signIn(startUp(), user, "1234");
        @SuppressWarnings("unchecked")
        Class<A> type = (Class<A>) Class.forName(next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** The message of the dialog shown last. */
    static String lastMessage() {
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        return d == null ? "" : ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }
}
