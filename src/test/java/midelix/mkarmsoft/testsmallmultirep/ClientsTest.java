package midelix.mkarmsoft.testsmallmultirep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Issue 8: today's lists, client search, the client card, add/edit client, photos, devices, locations. */
@RunWith(RobolectricTestRunner.class)
public class ClientsTest {
    private static final String C1 = "11111111-1111-4111-8111-000000000001", GPS = LocationManager.GPS_PROVIDER;
    private Main m;

    // Spinners tell their listener on layout as on a device, not at once on setSelection
    @Before
    public void realSpinners() { System.setProperty("robolectric.useRealSpinnerSelection", "true"); }

    @After
    public void done() { System.clearProperty("robolectric.useRealSpinnerSelection"); }

    private static void idle() { shadowOf(Looper.getMainLooper()).idle(); }
    private <V extends View> V v(int id) { return m.fragment.getView().findViewById(id); }
    private String text(int id) { return ((TextView) v(id)).getText().toString(); }
    private void click(int id) { v(id).performClick(); idle(); }
    private void type(int id, String s) { ((EditText) v(id)).setText(s); }
    private void pick(int id, int pos) { ((Spinner) v(id)).setSelection(pos); idle(); }
    private void show(int pos) { m.displayView(pos, ""); idle(); }
    private String s(int id) { return m.getString(id); }
    // The record queued last for the Post service
    private String queued() { return m.GetFileText("Data" + m.GetMValue("MyPost")); }
    private LocationManager gps() { return (LocationManager) m.getSystemService(Context.LOCATION_SERVICE); }

    // The client card, as a list row opens it
    private void card(String client) {
        m.WriteValue("Main", "ClientId", client);
        m.WriteValue("Main", "VisitId", "0");
        show(21);
    }

    private List<String> rows() {
        Adapter a = ((ListView) v(R.id.LSTItem)).getAdapter();
        List<String> l = new ArrayList<>();
        for (int i = 0; a != null && i < a.getCount(); i++) l.add(String.valueOf(a.getItem(i)));
        return l;
    }

    private void openRow(int i) {
        ListView l = v(R.id.LSTItem);
        l.performItemClick(l.getAdapter().getView(i, null, l), i, i);
        idle();
    }

    private ShadowActivity.IntentForResult started(String action) {
        ShadowActivity.IntentForResult r = shadowOf(m).getNextStartedActivityForResult();
        assertEquals(action, r.intent.getAction());
        return r;
    }

    // The scanner app is installed, started by the scan button, and answers with a serial
    private void scan(String sn) {
        PackageInfo p = new PackageInfo();
        p.packageName = "com.google.zxing.client.android";
        p.applicationInfo = new ApplicationInfo();
        p.applicationInfo.packageName = p.packageName;
        shadowOf(m.getPackageManager()).installPackage(p);
        click(R.id.BTNScan);
        shadowOf(m).receiveResult(started("com.google.zxing.client.android.SCAN").intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", sn));
        idle();
    }

    // The page a browser gets at the address (null: not found)
    private static String fetch(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        return c.getResponseCode() == 200 ? new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8) : null;
    }

    private static Location at(double lat, double lng) {
        Location l = new Location(GPS);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setTime(System.currentTimeMillis());
        return l;
    }

    @Test
    public void todaysListsShowTheClientsNearestFirstAndOpenTheCard() throws Exception {
        m = Session.signedIn("rep1");
        assertTrue(rows().size() == 2 && rows().get(0).contains("صيدلية النور"));
        // from a fix at client 2 that client comes first
        shadowOf(gps()).setProviderEnabled(GPS, true);
        shadowOf(gps()).setLastKnownLocation(GPS, at(31.95, 35.88));
        show(0);
        assertTrue(rows().get(0).contains("سوبرماركت السلام") && rows().get(1).contains("صيدلية النور"));
        click(R.id.BTNMap);
        String map = shadowOf(m).getNextStartedActivity().getDataString();
        assertTrue(map.equals(DB.Path + "MobileGetUnachievedClientsLoc.aspx?Id=1-" + m.GetMValue("Company") + "-" + m.GetMValue("Code")
                + "-" + m.DeviceId() + "-31.95-35.88-1"));
        String page = fetch(map); // rep1's two planned clients, the nearer first; a wrong code gets no page
        assertTrue(page.indexOf("سوبرماركت السلام: 31.95, 35.88") > 0 && page.indexOf("صيدلية النور") > page.indexOf("سوبرماركت السلام") && !page.contains("الشفاء"));
        assertEquals(null, fetch(map.replace(m.GetMValue("Code"), "x")));
        // a supervisor also sees the list of the representative he supervises
        pick(R.id.COMRep, 1);
        assertTrue(rows().size() == 1 && rows().get(0).contains("صيدلية الشفاء"));
        pick(R.id.COMRep, 0);
        openRow(0);
        assertEquals("\nسوبرماركت السلام", text(R.id.LBLName));
        // a visit saved today marks its plan row visited (as ConfirmAddVisitFragment does)
        DB.ExeMulti("update ExpectedDialyVisit set IsVisited=1 where Client_Id=1");
        show(1);
        assertEquals(s(R.string.Count) + " 1", text(R.id.LBLCount));
        openRow(0);
        assertEquals("\nصيدلية النور", text(R.id.LBLName));
    }

    @Test
    public void aSearchByPartOfANameFindsTwoClientsAndBackKeepsIt() throws Exception {
        m = Session.signedIn("rep1");
        show(3); // all the company's clients: only for a representative with SeeAllClient
        assertFalse(v(R.id.BTNSearch).isEnabled());
        show(2);
        type(R.id.TXTSearch, "am");
        click(R.id.BTNSearch);
        assertTrue(rows().size() == 2 && rows().get(0).contains("بقالة الأمل") && rows().get(1).contains("سوبرماركت السلام"));
        pick(R.id.COMType, 1); // pharmacies
        click(R.id.BTNSearch);
        assertEquals(s(R.string.Count) + " 0", text(R.id.LBLCount));
        pick(R.id.COMType, 0);
        click(R.id.BTNSearch);
        openRow(1);
        assertEquals("\nسوبرماركت السلام", text(R.id.LBLName));
        m.onBackPressed();
        idle();
        assertTrue(m.fragment instanceof MyClientsFragment && text(R.id.TXTSearch).equals("am") && rows().size() == 2);
    }

    @Test
    public void theCardShowsTheClientFiresCallMapAndScanAndSavesTheLocation() throws Exception {
        m = Session.signedIn("rep1");
        card("1");
        assertEquals("صيدلية|065000001|150|الشميساني|أحمد", text(R.id.LBLType) + "|" + text(R.id.LBLPhone) + "|"
                + text(R.id.LBLBalance) + "|" + text(R.id.LBLRegionName) + "|" + text(R.id.LBLRepName));
        click(R.id.LBLPhone);
        Intent call = shadowOf(m).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL + " tel:065000001", call.getAction() + " " + call.getDataString());
        click(R.id.BTNMap);
        assertEquals("geo:31.97,35.9?z=16&q=31.97,35.9", shadowOf(m).getNextStartedActivity().getDataString());
        // without the scanner app the user is offered the store
        click(R.id.BTNScan);
        assertEquals(s(R.string.You_Have_To_Install_An_App_From_The_Store0000Install_Now000000), Session.lastMessage());
        scan("XX-404");
        assertEquals("لا يوجد لهذا العميل جهاز بهذا السيريال", Session.lastMessage());
        // reset the location, then save it from a GPS fix
        click(R.id.BTNResetMap);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); // Yes
        idle();
        assertTrue(queued().startsWith("ResetMap" + DB.S2 + "1" + DB.S2 + C1));
        assertEquals(s(R.string.Save0000Location), text(R.id.BTNMap));
        shadowOf(gps()).setProviderEnabled(GPS, false);
        click(R.id.BTNMap);
        assertEquals(s(R.string.The_System_Couldn00t_Get_The_Location0000Please_Turn_On_The_GPS), Session.lastMessage());
        shadowOf(gps()).setProviderEnabled(GPS, true);
        click(R.id.BTNMap);
        shadowOf(gps()).simulateLocation(at(31.5, 35.5));
        idle();
        assertEquals(s(R.string.Location_Saved_Successfully), Session.lastMessage());
        assertTrue(queued().startsWith("SaveMap" + DB.S2 + "1" + DB.S2 + C1 + DB.S2 + "31.5" + DB.S2 + "35.5" + DB.S2));
        assertEquals("31.5", DB.ExeWithValue("select Latitude from Client where Id=1"));
        // a scanned serial of the client's device opens the device
        scan("FR-001");
        assertTrue(m.fragment instanceof DeviceFragment && text(R.id.LBLSN).equals("FR-001") && text(R.id.LBLDevice).equals("ثلاجة"));
    }

    @Test
    public void addingAClientRefusesAMissingNameThenSavesQueuesAndListsIt() throws Exception {
        m = Session.signedIn("rep1");
        show(2);
        click(R.id.BTNAdd);
        int[][] Picks = {{R.id.COMGovernorate, 1}, {R.id.COMCity, 1}, {R.id.COMRegion, 2}, {R.id.COMClass, 1}, {R.id.COMPrice, 1}, {R.id.COMType, 2}};
        for (int[] p : Picks) pick(p[0], p[1]);
        type(R.id.TXTMobile, "0791234567");
        type(R.id.TXTManager, "Omar");
        click(R.id.BTNAdd);
        assertEquals(s(R.string.Please_Enter_The_Name), Session.lastMessage());
        type(R.id.TXTName, "Corner Shop");
        click(R.id.BTNAdd);
        assertEquals("عبدون", text(R.id.LBLRegion));
        click(R.id.BTNConfirm);
        assertEquals(s(R.string.Client_Added_Successfully), Session.lastMessage());
        assertTrue(m.fragment instanceof ClientFragment && text(R.id.LBLName).equals("\nCorner Shop"));
        assertEquals(s(R.string.Save0000Location), text(R.id.BTNMap));
        assertTrue(queued().startsWith("AddClient" + DB.S2) && queued().contains(DB.S2 + "Corner Shop" + DB.S2 + "1" + DB.S2 + "2" + DB.S2 + "2" + DB.S2));
        show(2);
        type(R.id.TXTSearch, "corner");
        click(R.id.BTNSearch);
        assertTrue(rows().size() == 1 && rows().get(0).contains("Corner Shop"));
    }

    @Test
    public void editingAClientRefusesADuplicateThenSavesAndQueuesEditClient() throws Exception {
        m = Session.signedIn("rep1");
        card("2");
        click(R.id.BTNEdit);
        assertEquals("سوبرماركت السلام", text(R.id.TXTName));
        type(R.id.TXTName, "بقالة الأمل"); // client 4's name, of the same type and region
        click(R.id.BTNEdit);
        click(R.id.BTNConfirm);
        assertEquals(s(R.string.This_Client_Is_Already_Exist), Session.lastMessage());
        click(R.id.BTNBack);
        type(R.id.TXTName, "سوبرماركت السلام الجديد");
        click(R.id.BTNEdit);
        click(R.id.BTNConfirm);
        assertEquals(s(R.string.Client_Information_Successfully_Modifieded), Session.lastMessage());
        assertEquals("\nسوبرماركت السلام الجديد", text(R.id.LBLName));
        assertEquals("سوبرماركت السلام الجديد", DB.ExeWithValue("select Name from Client where Id=2"));
        assertTrue(queued().startsWith("EditClient" + DB.S2 + "2" + DB.S2));
    }

    @Test
    public void aPhotoFromTheCameraIsListedAndQueuedAsAddClientPic() throws Exception {
        m = Session.signedIn("rep1");
        card("1");
        assertFalse(v(R.id.BTNPic).isEnabled());
        click(R.id.BTNAddPic);
        click(R.id.BTNAdd);
        ShadowActivity.IntentForResult shot = started(MediaStore.ACTION_IMAGE_CAPTURE);
        // the camera app writes the photo where the app asked
        Uri out = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg",
                new File(Environment.getExternalStorageDirectory(), out.getPath().substring("/external/".length())));
        shadowOf(m).receiveResult(shot.intent, Activity.RESULT_OK, null);
        idle();
        assertEquals(1, rows().size());
        click(R.id.BTNSave);
        assertEquals(s(R.string.Added_Successfully), Session.lastMessage());
        assertTrue(queued().startsWith("AddClientPic" + DB.S2 + "1" + DB.S2 + C1));
        assertTrue(m.getFileStreamPath(m.GetMValue("MyPost") + "Pic1").length() > 0);
        assertTrue(m.fragment instanceof ClientFragment && v(R.id.BTNPic).isEnabled());
        // once uploaded, the photos button opens the page showing it
        Robolectric.buildService(Post.class).get().Send();
        click(R.id.BTNPic);
        String pics = fetch(shadowOf(m).getNextStartedActivity().getDataString());
        assertTrue(pics.contains("صيدلية النور") && pics.contains("<img src=\"data:image/jpeg;base64,/9j/"));
    }

    @Test
    public void aDeviceWithItsSerialIsSavedQueuedAndShown() throws Exception {
        m = Session.signedIn("rep1");
        card("2");
        click(R.id.BTNAddDevice);
        click(R.id.BTNAdd);
        assertEquals("يرجى تحديد الجهاز", Session.lastMessage());
        pick(R.id.COMDevice, 1);
        scan("FR-001"); // registered already
        assertEquals("FR-001", text(R.id.TXTSN));
        assertEquals("هذا الجهاز مدخل مسبقا", Session.lastMessage());
        type(R.id.TXTSN, "FR-777");
        type(R.id.TXTLocation, "Back room");
        click(R.id.BTNAdd);
        click(R.id.BTNConfirm);
        assertEquals("تمت اضافة الجهاز بنجاح", Session.lastMessage());
        assertTrue(m.fragment instanceof DeviceFragment && text(R.id.LBLSN).equals("FR-777") && text(R.id.LBLLocation).equals("Back room"));
        assertTrue(queued().startsWith("AddDevice" + DB.S2 + "2" + DB.S2));
        m.onBackPressed();
        idle();
        assertTrue(m.fragment instanceof ClientFragment);
        assertEquals(3, ((TableLayout) v(R.id.TBLDevice)).getChildCount()); // 2 header rows and the device
    }

    @Test
    public void aSupervisorSeesTheRepresentativesPositionsAndOthersGetTheMessage() throws Exception {
        m = Session.signedIn("rep1");
        // a fix of rep1 reaches the server through the GPS services
        Robolectric.buildService(RecGPS.class).get().Record(at(31.96, 35.89));
        Robolectric.buildService(GPS.class).get().Send();
        show(8);
        click(R.id.BTNShow);
        TableLayout t = v(R.id.TBL1);
        Session.waitFor(() -> t.getChildCount() > 2);
        // per representative a row of time, speed, distance and name, and a row with its Navigate button
        assertEquals(6, t.getChildCount());
        TableRow Rep1 = (TableRow) t.getChildAt(2), Rep2 = (TableRow) t.getChildAt(4);
        assertEquals("أحمد", ((TextView) Rep1.getChildAt(3)).getText().toString());
        assertFalse("-".equals(((TextView) Rep1.getChildAt(0)).getText().toString()));
        assertTrue(((TableRow) t.getChildAt(3)).getChildAt(0).isEnabled());
        assertEquals("خالد -", ((TextView) Rep2.getChildAt(3)).getText() + " " + ((TextView) Rep2.getChildAt(0)).getText());
        assertFalse(((TableRow) t.getChildAt(5)).getChildAt(0).isEnabled());
        // Show all opens the page of both positions
        click(R.id.BTNShowAll);
        String all = fetch(shadowOf(m).getNextStartedActivity().getDataString());
        assertTrue(all.contains("<li>أحمد: 31.96, 35.89 (") && all.contains("<li>خالد: -</li>"));
        // without the supervising account the screen is refused
        DB.ExeMulti("update Representative set IsSupervisor=0 where Id=3");
        click(R.id.BTNShow);
        assertEquals(s(R.string.This_Feature_Is_For_Supervisors_Only), Session.lastMessage());
    }
}
