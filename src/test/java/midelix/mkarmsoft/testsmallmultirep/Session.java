package midelix.mkarmsoft.testsmallmultirep;

import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.UUID;
import java.util.function.Supplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.shadows.ShadowDialog;

import server.StandInServer;

/**
 * Test helper: the server stand-in on a free local port, a representative signed in as a user does,
 * and the steps a user takes on the screens that several tests share.
 */
class Session {
    /** rep1's visit of 2024-01-15 to client 1 in the demo data (invoice 901, receipt 902, return 904). */
    static final String OLD_VISIT = "11111111-1111-4111-8111-000000000007";

    /**
     * Shared by all tests in the JVM. startServer replaces it, so hold no reference to an older
     * one.
     */
    static StandInServer server;
    static int port;

    /** A new stand-in on its demo data for each start, so that no test sees what another uploaded. */
    static void startServer() throws Exception {
        if (server != null) server.stop();
        server = new StandInServer();
        // Port 0 takes a free port. The port is kept so a stopped server can restart where DB.Path
        // still points.
        port = server.start(0);
        // DB.Path is static, so every request the app makes from now on goes to this server.
        DB.Path = "http://localhost:" + port + "/";
    }

    /** Runs the main looper until the supplier gives something (AsyncTasks run on real threads). */
    static <T> T waitFor(Supplier<T> what) {
        // Polls for at most 20 seconds of wall-clock time, sleeping 10 ms between tries. Then it
        // fails with an AssertionError.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            idle();
            T got = what.get();
            // Both null and false mean "not yet", so a boolean condition works too. A true result
            // is returned as Boolean.TRUE.
            if (got != null && !Boolean.FALSE.equals(got)) return got;
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
        throw new AssertionError("timed out");
    }

    /** StartUp as the user starts it, with every permission it asks for granted. */
    static StartUp startUp() throws Exception {
        startServer();
        // Granted before the activity is built, so StartUp's permission checks during setup
        // already pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CALL_PHONE, Manifest.permission.RECORD_AUDIO, Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.BLUETOOTH);
        StartUp s = Robolectric.buildActivity(StartUp.class).setup().get();
        // the company list arrives first
        waitFor(() -> s.findViewById(R.id.COMCompany).getVisibility() == View.VISIBLE);
        return s;
    }

    /** Types user and password, presses Sign in, and waits for StartUp to open the next screen (no component: it stayed). */
    static Intent signIn(StartUp s, String user, String pass) {
        ((EditText) s.findViewById(R.id.TXTUser)).setText(user);
        ((EditText) s.findViewById(R.id.TXTPass)).setText(pass);
        // Sign-in may run on a background thread, which is why the result is polled rather than
        // read at once.
        s.findViewById(R.id.BTNLogin).performClick();
        // a message ends it too (a ProgressDialog is an AlertDialog as well)
        return waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog)
                ? new Intent() : shadowOf(s).getNextStartedActivity());
    }

    /** Main (or NK0) after a real sign-in of the given representative. */
    static <A extends Activity> A signedIn(String user) throws Exception {
        // Every representative here signs in with the password 1234.
        Intent next = signIn(startUp(), user, "1234");
        // The class comes from the started Intent (Main or NK0). A caller's A of the wrong kind
        // fails with ClassCastException at its assignment.
        @SuppressWarnings("unchecked")
        Class<A> type = (Class<A>) Class.forName(next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** The message of the dialog shown last. */
    static String lastMessage() {
        AlertDialog d = dialog();
        // Returns an empty string when no dialog has been shown yet.
        return d == null ? "" : ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    static void idle() {
        // Runs only what is queued on the main looper. Work on other threads needs waitFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Presses a button of the dialog (the app's "Yes" is BUTTON_NEGATIVE, its setButton2). */
    static void press(AlertDialog d, int button) {
        d.getButton(button).performClick();
        idle();
    }

    /** A view of the screen (fragment) Main shows. */
    static <V extends View> V view(Main m, int id) {
        // Looks only in the current fragment's views. Views of the activity itself need
        // m.findViewById.
        return m.fragment.getView().findViewById(id);
    }

    static void click(Main m, int id) {
        view(m, id).performClick();
        idle();
    }

    static String text(Main m, int id) {
        return ((TextView) view(m, id)).getText().toString();
    }

    /** The texts of a layout's rows, each ended by '|'. */
    static String texts(Main m, int id) {
        ViewGroup l = view(m, id);
        StringBuilder b = new StringBuilder();
        // Every child must be a TextView, or this throws ClassCastException.
        for (int i = 0; i < l.getChildCount(); i++) b.append(((TextView) l.getChildAt(i)).getText()).append('|');
        return b.toString();
    }

    /** Selects a row of a spinner. */
    static void select(Main m, int id, int pos) {
        ((Spinner) view(m, id)).setSelection(pos);
        idle();
    }

    /** Opens the screen of a drawer position. */
    static void show(Main m, int position) {
        m.displayView(position, "");
        idle();
    }

    /** Opens a saved visit's screen, as the client's visit list does. */
    static void openVisit(Main m, String clientId, String visitId2) {
        m.WriteValue("Main", "ClientId", clientId);
        m.WriteValue("Main", "VisitId", visitId2);
        // ClientId and VisitId are written before the screen at drawer position 25 opens, so they
        // are in place when it does.
        show(m, 25);
    }

    /** Picks the first row the text gives in the drop-down of the AutoCompleteTextView; gives the dialog it opens. */
    static AlertDialog pick(Main m, int id, String text) {
        AutoCompleteTextView a = view(m, id);
        a.setText(text);
        // Calls the item-click listener directly with position 0, so the first row of whatever the
        // filter yields is picked.
        a.getOnItemClickListener().onItemClick(null, null, 0, 0);
        idle();
        return dialog();
    }

    /** Picks a date (month 1..12) in the date dialog that the view opens. */
    static void pickDate(View v, int y, int month, int d) {
        v.performClick();
        idle();
        DatePickerDialog p = (DatePickerDialog) dialog();
        // DatePickerDialog months run from 0 to 11: month 1 is passed as 0.
        p.updateDate(y, month - 1, d);
        p.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** A discount on the document shown: kind R.id.RDBDis1 (percent) or RDBDis2 (value). */
    static void discount(Main m, int kind, String value) {
        click(m, R.id.BTNDiscount);
        AlertDialog d = dialog();
        ((RadioButton) d.findViewById(kind)).setChecked(true);
        ((EditText) d.findViewById(R.id.TXTDiscount)).setText(value);
        // The neutral button confirms this dialog.
        press(d, AlertDialog.BUTTON_NEUTRAL);
    }

    /** In the visit screen: ticks the first visit objective and adds the visit; ConfirmAddVisitFragment opens. */
    static void addVisit(Main m) {
        click(m, R.id.LBLVisit);
        ListView l = view(m, R.id.LSTItem);
        // The row view is built through the adapter, so it does not depend on the list having been
        // laid out.
        l.getAdapter().getView(0, null, l).findViewById(R.id.CHKItem).performClick();
        click(m, R.id.BTNSave);
        click(m, R.id.BTNAdd);
    }

    /** addVisit, then confirms the visit. */
    static void finishVisit(Main m) {
        addVisit(m);
        assertTrue(m.fragment instanceof ConfirmAddVisitFragment);
        click(m, R.id.BTNConfirm);
    }

    /** The record queued last for the Post service. */
    static String queued(Main m) {
        // MyPost holds the number of the last queued record, so a MyPost of 3 reads the file
        // Data3.
        return m.GetFileText("Data" + m.GetMValue("MyPost"));
    }

    /** The first row of a query, its columns as numbers are shown, joined by spaces. */
    static String row(String sql, String... cols) {
        String r = DB.ExeQuery(sql).split(DB.S2)[0];
        StringBuilder b = new StringBuilder();
        // Each column is read from the first row with GetF and shown through RM4, then joined with
        // single spaces.
        for (String c : cols) b.append(DB.RM4(DB.GetF(r, c, 1))).append(' ');
        return b.toString().trim();
    }

    /** A GPS fix of now. */
    static Location at(double lat, double lng) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        // Timed now, so the location is not older than the app allows.
        l.setTime(System.currentTimeMillis());
        return l;
    }

    /** GPS on or off, its last known fix at lat, lng. */
    static void gps(Activity a, boolean on, double lat, double lng) {
        LocationManager lm = (LocationManager) a.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
        // The last known location is set even when the provider is off.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, at(lat, lng));
    }

    /** The scanner app is installed, started by the screen's scan button, and answers with a serial. */
    static void scan(Main m, String serial) {
        PackageInfo p = new PackageInfo();
        p.packageName = "com.google.zxing.client.android";
        p.applicationInfo = new ApplicationInfo();
        p.applicationInfo.packageName = p.packageName;
        // Installed first, so the scan intent has an app to resolve to.
        shadowOf(m.getPackageManager()).installPackage(p);
        click(m, R.id.BTNScan);
        ShadowActivity.IntentForResult r = shadowOf(m).getNextStartedActivityForResult();
        assertEquals("com.google.zxing.client.android.SCAN", r.intent.getAction());
        // Answers the request the screen started, with the serial in SCAN_RESULT, as the scanner
        // app would.
        shadowOf(m).receiveResult(r.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", serial));
        idle();
    }

    /** Bluetooth on and the printer of that address bonded; what its socket receives. */
    static ByteArrayOutputStream printer(String address) throws Exception {
        BluetoothAdapter a = BluetoothAdapter.getDefaultAdapter();
        shadowOf(a).setEnabled(true);
        BluetoothDevice p = a.getRemoteDevice(address);
        shadowOf(a).setBondedDevices(Collections.singleton(p));
        ShadowBluetoothSocket s = Shadow.extract(p.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")));
        ByteArrayOutputStream got = new ByteArrayOutputStream();
        // Bytes the app writes to the socket's output stream come out of this sink.
        InputStream sink = s.getOutputStreamSink();
        Thread reader = new Thread(() -> {
            try {
                // Reads until end of stream. Readers of got should lock on it too, since the
                // writes happen on this thread.
                for (int b; (b = sink.read()) >= 0; ) synchronized (got) { got.write(b); }
            } catch (Exception e) {
            }
        });
        // Daemon, so a reader blocked on the sink does not keep the JVM alive after the tests.
        reader.setDaemon(true);
        reader.start();
        return got;
    }

    /** The page a browser gets at the address (null: not found). */
    static String fetch(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // Any status other than 200 gives null, not only a missing page.
        return c.getResponseCode() == 200 ? new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8) : null;
    }
}
