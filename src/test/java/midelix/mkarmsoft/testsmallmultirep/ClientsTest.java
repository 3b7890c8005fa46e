/*
 * Drives the Main activity under Robolectric through the Session helpers to check the client
 * screens end to end. Each test signs in as rep1, opens views by number with show, then types,
 * clicks, selects and scans as a user would. It checks what is shown on screen, the last message,
 * the started intents, the commands queued for the server and the local database. A system
 * property set before each test and cleared after it makes spinner selections reach their
 * listeners the way they do on a device.
 */
package midelix.mkarmsoft.testsmallmultirep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static midelix.mkarmsoft.testsmallmultirep.Session.at;
import static midelix.mkarmsoft.testsmallmultirep.Session.click;
import static midelix.mkarmsoft.testsmallmultirep.Session.dialog;
import static midelix.mkarmsoft.testsmallmultirep.Session.fetch;
import static midelix.mkarmsoft.testsmallmultirep.Session.gps;
import static midelix.mkarmsoft.testsmallmultirep.Session.idle;
import static midelix.mkarmsoft.testsmallmultirep.Session.press;
import static midelix.mkarmsoft.testsmallmultirep.Session.queued;
import static midelix.mkarmsoft.testsmallmultirep.Session.scan;
import static midelix.mkarmsoft.testsmallmultirep.Session.select;
import static midelix.mkarmsoft.testsmallmultirep.Session.show;
import static midelix.mkarmsoft.testsmallmultirep.Session.text;
import static midelix.mkarmsoft.testsmallmultirep.Session.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.File;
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

/** Today's lists, client search, the client card, add/edit client, photos, devices, locations. */
@RunWith(RobolectricTestRunner.class)
public class ClientsTest {
    /**
     * C1 is the client key expected after the client id in queued commands; GPS is the provider
     * that the shadow location manager enables and feeds.
     */
    private static final String C1 = "11111111-1111-4111-8111-000000000001", GPS = LocationManager.GPS_PROVIDER;
    /**
     * The activity under test, set again by each test when it signs in.
     */
    private Main m;

    // Spinners tell their listener on layout as on a device, not at once on setSelection
    @Before
    public void realSpinners() { System.setProperty("robolectric.useRealSpinnerSelection", "true"); }

    @After
    public void done() { System.clearProperty("robolectric.useRealSpinnerSelection"); }

    /**
     * Sets the text directly, with no key events.
     */
    private void type(int id, String s) { ((EditText) view(m, id)).setText(s); }
    /**
     * The shadow of this service is used to switch providers on and off and to send fixes.
     */
    private LocationManager lm() { return (LocationManager) m.getSystemService(Context.LOCATION_SERVICE); }

    // The client card, as a list row opens it
    private void card(String client) {
        m.WriteValue("Main", "ClientId", client);
        m.WriteValue("Main", "VisitId", "0");
        show(m, 21);
    }

    /**
     * Reads the LSTItem adapter's items as strings, and gives an empty list when no adapter is set
     * yet.
     */
    private List<String> rows() {
        Adapter a = ((ListView) view(m, R.id.LSTItem)).getAdapter();
        List<String> l = new ArrayList<>();
        for (int i = 0; a != null && i < a.getCount(); i++) l.add(String.valueOf(a.getItem(i)));
        return l;
    }

    private void openRow(int i) {
        ListView l = view(m, R.id.LSTItem);
        // Clicks through the list with a freshly built row view, passing i as both position and
        // id.
        l.performItemClick(l.getAdapter().getView(i, null, l), i, i);
        idle();
    }

    @Test
    public void todaysListsShowTheClientsNearestFirstAndOpenTheCard() throws Exception {
        m = Session.signedIn("rep1");
        // Before any fix, today's list has two clients, with one named first.
        assertTrue(rows().size() == 2 && rows().get(0).contains("صيدلية النور"));
        // from a fix at client 2 that client comes first
        gps(m, true, 31.95, 35.88);
        show(m, 0);
        // After a fix at client 2's position and a fresh view 0, that client moves to the top.
        assertTrue(rows().get(0).contains("سوبرماركت السلام") && rows().get(1).contains("صيدلية النور"));
        click(m, R.id.BTNMap);
        String map = shadowOf(m).getNextStartedActivity().getDataString();
        // The map link carries the company, code and device id from the session, then the fix as
        // latitude and longitude, joined by dashes.
        assertEquals(DB.Path + "MobileGetUnachievedClientsLoc.aspx?Id=1-" + m.GetMValue("Company") + "-" + m.GetMValue("Code")
                + "-" + m.DeviceId() + "-31.95-35.88-1", map);
        // a supervisor also sees the list of the representative he supervises
        select(m, R.id.COMRep, 1);
        // Picking index 1 of COMRep switches to the supervised representative, who has one client.
        assertTrue(rows().size() == 1 && rows().get(0).contains("صيدلية الشفاء"));
        select(m, R.id.COMRep, 0);
        openRow(0);
        assertEquals("\nسوبرماركت السلام", text(m, R.id.LBLName));
        // a visit saved today marks its plan row visited (as ConfirmAddVisitFragment does)
        DB.ExeMulti("update ExpectedDialyVisit set IsVisited=1 where Client_Id=1");
        show(m, 1);
        assertEquals(m.getString(R.string.Count) + " 1", text(m, R.id.LBLCount));
        openRow(0);
        assertEquals("\nصيدلية النور", text(m, R.id.LBLName));
    }

    @Test
    public void aSearchByPartOfANameFindsTwoClientsAndBackKeepsIt() throws Exception {
        m = Session.signedIn("rep1");
        // The search result lists each match as a row of LSTItem.
        show(m, 3); // all the company's clients: rep1 has SeeAllClient, so another representative's client is found
        type(R.id.TXTSearch, "الشفاء");
        click(m, R.id.BTNSearch);
        assertTrue(rows().size() == 1 && rows().get(0).contains("صيدلية الشفاء"));
        show(m, 2);
        // A part of a name in Latin letters matches two clients, listed in this order.
        type(R.id.TXTSearch, "am");
        click(m, R.id.BTNSearch);
        assertTrue(rows().size() == 2 && rows().get(0).contains("بقالة الأمل") && rows().get(1).contains("سوبرماركت السلام"));
        // The type filter applies at the next search, and with index 1 no client matches.
        select(m, R.id.COMType, 1); // pharmacies
        click(m, R.id.BTNSearch);
        assertEquals(m.getString(R.string.Count) + " 0", text(m, R.id.LBLCount));
        select(m, R.id.COMType, 0);
        click(m, R.id.BTNSearch);
        openRow(1);
        assertEquals("\nسوبرماركت السلام", text(m, R.id.LBLName));
        // Back returns to the list with the search text and the two rows kept.
        m.onBackPressed();
        idle();
        assertTrue(m.fragment instanceof MyClientsFragment && text(m, R.id.TXTSearch).equals("am") && rows().size() == 2);
    }

    @Test
    public void theCardShowsTheClientFiresCallMapAndScanAndSavesTheLocation() throws Exception {
        m = Session.signedIn("rep1");
        card("1");
        // The card's labels are joined with bars so that one assert covers type, phone, balance,
        // region and representative.
        assertEquals("صيدلية|065000001|150|الشميساني|أحمد", text(m, R.id.LBLType) + "|" + text(m, R.id.LBLPhone) + "|"
                + text(m, R.id.LBLBalance) + "|" + text(m, R.id.LBLRegionName) + "|" + text(m, R.id.LBLRepName));
        click(m, R.id.LBLPhone);
        Intent call = shadowOf(m).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL + " tel:065000001", call.getAction() + " " + call.getDataString());
        click(m, R.id.BTNMap);
        // The stored position becomes a geo URI at zoom 16 with a marker at the same point.
        assertEquals("geo:31.97,35.9?z=16&q=31.97,35.9", shadowOf(m).getNextStartedActivity().getDataString());
        // without the scanner app the user is offered the store
        click(m, R.id.BTNScan);
        // Without an app that handles the scan request, the card offers the store.
        assertEquals(m.getString(R.string.You_Have_To_Install_An_App_From_The_Store0000Install_Now000000), Session.lastMessage());
        scan(m, "XX-404");
        // A serial that belongs to none of this client's devices gets this message.
        assertEquals("لا يوجد لهذا العميل جهاز بهذا السيريال", Session.lastMessage());
        // reset the location, then save it from a GPS fix
        click(m, R.id.BTNResetMap);
        // BUTTON_NEGATIVE is the slot that holds Yes, as setButton2 places it.
        press(dialog(), AlertDialog.BUTTON_NEGATIVE); // Yes
        assertTrue(queued(m).startsWith("ResetMap" + DB.S2 + "1" + DB.S2 + C1));
        // After a reset, the map button asks to save the location.
        assertEquals(m.getString(R.string.Save0000Location), text(m, R.id.BTNMap));
        // With GPS off, saving gives a message instead of waiting for a fix.
        shadowOf(lm()).setProviderEnabled(GPS, false);
        click(m, R.id.BTNMap);
        assertEquals(m.getString(R.string.The_System_Couldn00t_Get_The_Location0000Please_Turn_On_The_GPS), Session.lastMessage());
        shadowOf(lm()).setProviderEnabled(GPS, true);
        click(m, R.id.BTNMap);
        // A fix at 31.5, 35.5 is saved locally and queued as SaveMap after the client id and key.
        shadowOf(lm()).simulateLocation(at(31.5, 35.5));
        idle();
        assertEquals(m.getString(R.string.Location_Saved_Successfully), Session.lastMessage());
        assertTrue(queued(m).startsWith("SaveMap" + DB.S2 + "1" + DB.S2 + C1 + DB.S2 + "31.5" + DB.S2 + "35.5" + DB.S2));
        assertEquals("31.5", DB.ExeWithValue("select Latitude from Client where Id=1"));
        // a scanned serial of the client's device opens the device
        scan(m, "FR-001");
        // A serial of the client's own device opens that device's screen.
        assertTrue(m.fragment instanceof DeviceFragment && text(m, R.id.LBLSN).equals("FR-001") && text(m, R.id.LBLDevice).equals("ثلاجة"));
    }

    @Test
    public void addingAClientRefusesAMissingNameThenSavesQueuesAndListsIt() throws Exception {
        m = Session.signedIn("rep1");
        show(m, 2);
        click(m, R.id.BTNAdd);
        int[][] Picks = {{R.id.COMGovernorate, 1}, {R.id.COMCity, 1}, {R.id.COMRegion, 2}, {R.id.COMClass, 1}, {R.id.COMPrice, 1}, {R.id.COMType, 2}};
        // Each pair is a spinner id and the index to select in it.
        for (int[] p : Picks) select(m, p[0], p[1]);
        type(R.id.TXTMobile, "0791234567");
        type(R.id.TXTManager, "Omar");
        click(m, R.id.BTNAdd);
        // Every other field is filled, so the missing name is the only reason this is refused.
        assertEquals(m.getString(R.string.Please_Enter_The_Name), Session.lastMessage());
        type(R.id.TXTName, "Corner Shop");
        click(m, R.id.BTNAdd);
        // The first Add opens a confirmation page showing the picked region; Confirm then saves.
        assertEquals("عبدون", text(m, R.id.LBLRegion));
        click(m, R.id.BTNConfirm);
        assertEquals(m.getString(R.string.Client_Added_Successfully), Session.lastMessage());
        assertTrue(m.fragment instanceof ClientFragment && text(m, R.id.LBLName).equals("\nCorner Shop"));
        assertEquals(m.getString(R.string.Save0000Location), text(m, R.id.BTNMap));
        // The name in the AddClient command is followed by three values, 1, 2 and 2, each joined
        // by DB.S2.
        assertTrue(queued(m).startsWith("AddClient" + DB.S2) && queued(m).contains(DB.S2 + "Corner Shop" + DB.S2 + "1" + DB.S2 + "2" + DB.S2 + "2" + DB.S2));
        show(m, 2);
        type(R.id.TXTSearch, "corner");
        click(m, R.id.BTNSearch);
        // The lower-case "corner" finds "Corner Shop", so the search matches without regard to
        // case.
        assertTrue(rows().size() == 1 && rows().get(0).contains("Corner Shop"));
    }

    @Test
    public void editingAClientRefusesADuplicateThenSavesAndQueuesEditClient() throws Exception {
        m = Session.signedIn("rep1");
        card("2");
        click(m, R.id.BTNEdit);
        assertEquals("سوبرماركت السلام", text(m, R.id.TXTName));
        // The refusal comes only at Confirm, after the Edit page has accepted the name.
        type(R.id.TXTName, "بقالة الأمل"); // client 4's name, of the same type and region
        click(m, R.id.BTNEdit);
        click(m, R.id.BTNConfirm);
        assertEquals(m.getString(R.string.This_Client_Is_Already_Exist), Session.lastMessage());
        // Back from the confirmation returns to the edit form with the typed name still there.
        click(m, R.id.BTNBack);
        type(R.id.TXTName, "سوبرماركت السلام الجديد");
        click(m, R.id.BTNEdit);
        click(m, R.id.BTNConfirm);
        assertEquals(m.getString(R.string.Client_Information_Successfully_Modifieded), Session.lastMessage());
        assertEquals("\nسوبرماركت السلام الجديد", text(m, R.id.LBLName));
        assertEquals("سوبرماركت السلام الجديد", DB.ExeWithValue("select Name from Client where Id=2"));
        assertTrue(queued(m).startsWith("EditClient" + DB.S2 + "2" + DB.S2));
    }

    @Test
    public void aPhotoFromTheCameraIsListedAndQueuedAsAddClientPic() throws Exception {
        m = Session.signedIn("rep1");
        card("1");
        // The photos button is disabled while the client has no photo.
        assertFalse(view(m, R.id.BTNPic).isEnabled());
        click(m, R.id.BTNAddPic);
        click(m, R.id.BTNAdd);
        ShadowActivity.IntentForResult shot = shadowOf(m).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        // the camera app writes the photo where the app asked
        Uri out = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg",
                new File(Environment.getExternalStorageDirectory(), out.getPath().substring("/external/".length())));
        shadowOf(m).receiveResult(shot.intent, Activity.RESULT_OK, null);
        idle();
        assertEquals(1, rows().size());
        click(m, R.id.BTNSave);
        assertEquals(m.getString(R.string.Added_Successfully), Session.lastMessage());
        assertTrue(queued(m).startsWith("AddClientPic" + DB.S2 + "1" + DB.S2 + C1));
        // The saved photo is also kept as a file named after the MyPost value plus "Pic1".
        assertTrue(m.getFileStreamPath(m.GetMValue("MyPost") + "Pic1").length() > 0);
        assertTrue(m.fragment instanceof ClientFragment && view(m, R.id.BTNPic).isEnabled());
        // once uploaded, the photos button opens the page showing it
        Robolectric.buildService(Post.class).get().Send();
        click(m, R.id.BTNPic);
        String pics = fetch(shadowOf(m).getNextStartedActivity().getDataString());
        assertTrue(pics.contains("صيدلية النور") && pics.contains("<img src=\"data:image/jpeg;base64,/9j/"));
    }

    @Test
    public void aDeviceWithItsSerialIsSavedQueuedAndShown() throws Exception {
        m = Session.signedIn("rep1");
        card("2");
        click(m, R.id.BTNAddDevice);
        click(m, R.id.BTNAdd);
        // Add with no device picked is refused before the serial is checked.
        assertEquals("يرجى تحديد الجهاز", Session.lastMessage());
        select(m, R.id.COMDevice, 1);
        // A serial that is already registered is still put into the field, but a warning is shown.
        scan(m, "FR-001"); // registered already
        assertEquals("FR-001", text(m, R.id.TXTSN));
        assertEquals("هذا الجهاز مدخل مسبقا", Session.lastMessage());
        type(R.id.TXTSN, "FR-777");
        type(R.id.TXTLocation, "Back room");
        click(m, R.id.BTNAdd);
        click(m, R.id.BTNConfirm);
        assertEquals("تمت اضافة الجهاز بنجاح", Session.lastMessage());
        assertTrue(m.fragment instanceof DeviceFragment && text(m, R.id.LBLSN).equals("FR-777") && text(m, R.id.LBLLocation).equals("Back room"));
        assertTrue(queued(m).startsWith("AddDevice" + DB.S2 + "2" + DB.S2));
        m.onBackPressed();
        idle();
        assertTrue(m.fragment instanceof ClientFragment);
        // Back on the card, the device table has one row more than its two header rows.
        assertEquals(3, ((TableLayout) view(m, R.id.TBLDevice)).getChildCount()); // 2 header rows and the device
    }

    @Test
    public void aSupervisorSeesTheRepresentativesPositionsAndOthersGetTheMessage() throws Exception {
        m = Session.signedIn("rep1");
        // a fix of rep1 reaches the server through the GPS services
        Robolectric.buildService(RecGPS.class).get().Record(at(31.96, 35.89));
        Robolectric.buildService(GPS.class).get().Send();
        show(m, 8);
        click(m, R.id.BTNShow);
        TableLayout t = view(m, R.id.TBL1);
        // The rows arrive after a server reply, so the test waits until more than the two header
        // rows are present.
        Session.waitFor(() -> t.getChildCount() > 2);
        // per representative a row of time, speed, distance and name, and a row with its Navigate button
        assertEquals(6, t.getChildCount());
        TableRow Rep1 = (TableRow) t.getChildAt(2), Rep2 = (TableRow) t.getChildAt(4);
        assertEquals("أحمد", ((TextView) Rep1.getChildAt(3)).getText().toString());
        // Rows 2 and 4 hold the time in cell 0 and the name in cell 3; rows 3 and 5 hold the
        // Navigate buttons.
        assertFalse("-".equals(((TextView) Rep1.getChildAt(0)).getText().toString()));
        assertTrue(((TableRow) t.getChildAt(3)).getChildAt(0).isEnabled());
        assertEquals("خالد -", ((TextView) Rep2.getChildAt(3)).getText() + " " + ((TextView) Rep2.getChildAt(0)).getText());
        // The representative with no fix shows "-" and a disabled Navigate button.
        assertFalse(((TableRow) t.getChildAt(5)).getChildAt(0).isEnabled());
        // Show all opens the page of both positions
        click(m, R.id.BTNShowAll);
        String all = fetch(shadowOf(m).getNextStartedActivity().getDataString());
        assertTrue(all.contains("<li>أحمد: 31.96, 35.89 (") && all.contains("<li>خالد: -</li>"));
        // without the supervising account the screen is refused
        DB.ExeMulti("update Representative set IsSupervisor=0 where Id=3");
        click(m, R.id.BTNShow);
        assertEquals(m.getString(R.string.This_Feature_Is_For_Supervisors_Only), Session.lastMessage());
    }
}
