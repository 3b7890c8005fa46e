/*
 * Walks visits to client 2 end to end: starting with GPS and distance checks, picking reasons,
 * recording sound, attaching a file, signing and confirming. It then checks the saved
 * ClientTransaction rows, the queued DataN record and its files, and what the Post service sends
 * to Session.server. The helper tick checks list rows and saves them, and sign draws one stroke on
 * the signature pad.
 */
package midelix.mkarmsoft.testsmallmultirep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static midelix.mkarmsoft.testsmallmultirep.Session.click;
import static midelix.mkarmsoft.testsmallmultirep.Session.fetch;
import static midelix.mkarmsoft.testsmallmultirep.Session.gps;
import static midelix.mkarmsoft.testsmallmultirep.Session.idle;
import static midelix.mkarmsoft.testsmallmultirep.Session.select;
import static midelix.mkarmsoft.testsmallmultirep.Session.view;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VisitTest {

    // Client 2 of the demo data stands at 31.95, 35.88
    private static final double LAT = 31.95, LNG = 35.88;

    @Test
    public void aVisitWithReasonsSoundFileAndSignatureIsSavedQueuedShownAndUploaded() throws Exception {
        Main m = Session.signedIn("rep1");
        gps(m, true, LAT, LNG);
        // The rep is placed exactly at client 2's coordinates, so the distance is zero.
        m.EnterVisit("2", false, false);
        idle();
        assertTrue(m.fragment instanceof AddVisitFragment);
        click(m, R.id.LBLVisit);
        // Rows 0 and 1 map to reason ids 1 and 2, which are stored as a comma list.
        tick(m, 0, 1);
        click(m, R.id.LBLCompetitive);
        tick(m, 0);
        assertEquals("1,2", m.GetValue("Visit", "VisitReasonId"));
        assertEquals("1", m.GetValue("Visit", "CompetitiveProductId"));

        // a sound note: the button is held down for more than 0.6 s while the recorder writes its file
        click(m, R.id.BTNRec);
        View Hold = view(m, R.id.BTNAdd);
        Hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // Writes a few bytes to the recorder's output path, so a non-empty file is there when the
        // hold ends.
        Files.write(Paths.get(shadowOf(((RecFragment) m.fragment).myRecorder).getOutputPath()), new byte[]{1, 2, 3});
        Thread.sleep(700);
        Hold.dispatchTouchEvent(MotionEvent.obtain(0, 700, MotionEvent.ACTION_UP, 0, 0, 0));
        // One finished recording is now listed.
        assertEquals(1, ((ListView) view(m, R.id.LSTItem)).getAdapter().getCount());
        click(m, R.id.BTNSave);

        // a file from the server (the stand-in's price list) attached to the visit
        click(m, R.id.BTNFile);
        // Picks the second entry of the file list, which the test later expects to be prices.txt.
        select(m, R.id.COMFile, 1);
        click(m, R.id.BTNDownload);
        // The download finishes asynchronously, so the test waits for the list entry.
        Session.waitFor(() -> ((ListView) view(m, R.id.LSTItem)).getAdapter().getCount() == 1);
        click(m, R.id.BTNBack);

        // With a reason chosen, BTNAdd moves on to the confirm screen.
        click(m, R.id.BTNAdd);
        assertTrue(m.fragment instanceof ConfirmAddVisitFragment);
        // a signature wiped with Clear leaves none; the second one is kept
        click(m, R.id.BTNSign);
        sign(m);
        click(m, R.id.BTNClear);
        click(m, R.id.BTNSave);
        // Clear followed by Save leaves the image empty.
        assertNull(((ImageView) view(m, R.id.IMGSign)).getDrawable());
        click(m, R.id.BTNSign);
        sign(m);
        click(m, R.id.BTNSave);
        assertNotNull(((ImageView) view(m, R.id.IMGSign)).getDrawable());
        click(m, R.id.BTNConfirm);
        assertEquals(m.getString(R.string.Visit_Added_Successfully), Session.lastMessage());

        // saved: the visit with its reasons, signature, sound and file, and today's expected visit is visited
        String Id2 = m.GetValue("Main", "VisitId");
        // Sign, RecAudio and HaveFile are each 1 for this visit.
        assertEquals("1,1,1", DB.ExeWithValue("select Sign||','||RecAudio||','||HaveFile from ClientTransaction where Id2=?", Id2));
        // Two reason rows match the two ticked reasons.
        assertEquals("2", DB.ExeWithValue("select count(*) from ClientTransactionVisitReason where ClientTransaction_Id2=?", Id2));
        // The date pattern uses no leading zeros, matching the concatenated year, month and day
        // columns.
        String Today = new SimpleDateFormat("yyyy-M-d", Locale.US).format(new Date());
        assertEquals("1", DB.ExeWithValue("select IsVisited from ExpectedDialyVisit where Representative_Id=1 and Client_Id=2"
                + " and TheDateYear||'-'||TheDateMonth||'-'||TheDateDay=?", Today));
        // queued: the AddVisit record with its signature, sound and file
        int N = Integer.parseInt(m.GetMValue("MyPost"));
        // The record starts with its type, AddVisit, then client id 2, separated by DB.S2.
        assertTrue(m.GetFileText("Data" + N).startsWith("AddVisit" + DB.S2 + "2" + DB.S2));
        // The attachments are kept beside the record as NSign, NRec1 and NFile1.
        assertTrue(m.getFileStreamPath(N + "Sign").exists() && m.getFileStreamPath(N + "Rec1").exists() && m.getFileStreamPath(N + "File1").exists());

        // shown: the visit screen, and the client's visits list opens it
        assertTrue(m.fragment instanceof VisitFragment);
        // The two reasons show as two lines.
        assertEquals(2, ((TextView) view(m, R.id.LBLVisit)).getText().toString().split("\n").length);
        assertEquals(View.VISIBLE, view(m, R.id.LAYSign).getVisibility());
        click(m, R.id.LBLName);
        click(m, R.id.BTNVisits);
        assertTrue(m.fragment instanceof VisitsFragment);
        click(m, R.id.BTNShow);
        ListView Visits = (ListView) view(m, R.id.LSTItem);
        // Builds the list's child views so that performItemClick has a row 0 to click.
        shadowOf(Visits).populateItems();
        Visits.performItemClick(Visits.getChildAt(0), 0, 0);
        idle();
        assertTrue(m.fragment instanceof VisitFragment);
        // The list opened the same visit, Id2.
        assertEquals(Id2, m.GetValue("Main", "VisitId"));

        // uploaded by the Post service's round: the stand-in keeps the visit and marks today's expected visit
        Post post = Robolectric.buildService(Post.class).get();
        post.Send();
        // UploadDataId records N as the last record uploaded.
        assertEquals(String.valueOf(N), post.GetFileText("UploadDataId"));
        List<Map<String, String>> Sent = Session.server.received("MobilePostData");
        // The newest MobilePostData request is the one this Send made.
        Map<String, String> Last = Sent.get(Sent.size() - 1);
        assertTrue(Last.containsKey("Sign") && Last.containsKey("Rec1") && Last.containsKey("File1"));
        assertEquals("prices.txt", Last.get("FileName1"));
        assertTrue(Session.server.rows("ExpectedDialyVisit").stream().anyMatch(r -> r.get("Representative_Id").equals("1")
                && r.get("Client_Id").equals("2") && Today.equals(r.get("TheDateYear") + "-" + r.get("TheDateMonth") + "-" + r.get("TheDateDay"))
                && r.get("IsVisited").equals("1")));
        // the visit's signature page on the server shows the signature its upload carried
        click(m, R.id.BTNSign);
        // BTNSign on the visit screen starts an activity with the server's signature page address,
        // which is then fetched.
        String Page = fetch(shadowOf(m).getNextStartedActivity().getDataString());
        // The page must contain the Base64 of the signature file kept at queue time.
        assertTrue(Page.contains(Base64.getEncoder().encodeToString(Files.readAllBytes(m.getFileStreamPath(N + "Sign").toPath()))));
    }

    @Test
    public void aVisitStartsOnlyWithGpsOnAndWithinTheVisitDistanceOfTheClient() throws Exception {
        Main m = Session.signedIn("rep1");
        gps(m, false, LAT, LNG);
        m.EnterVisit("2", false, false);
        idle();
        // With GPS off the visit is refused before any distance check.
        assertEquals(m.getString(R.string.Please_Turn_On_GPS_Before_Perform_A_Visit), Session.lastMessage());
        // 100 m allowed, about 1.1 km away
        DB.ExeMulti("update Representative set VisitDistance=100 where Id=1");
        gps(m, true, LAT + 0.01, LNG);
        m.EnterVisit("2", false, false);
        idle();
        // The message ends with the distance rounded to whole meters, then the meter unit.
        assertEquals(m.getString(R.string.You_Have_To_Be_In_The_Client00s_Location_To_Perform_A_Visit0000The_Distance_Is000) + " "
                + DB.Round2(DB.distance(LAT + 0.01, LNG, LAT, LNG), 0) + " " + m.getString(R.string.Meter), Session.lastMessage());
        // A refused visit leaves the not-complete screen in place.
        assertTrue(m.fragment instanceof NotCompleteFragment);
        // Back at the client's position the distance is 0, which is within 100 m.
        gps(m, true, LAT, LNG);
        m.EnterVisit("2", false, false);
        idle();
        assertTrue(m.fragment instanceof AddVisitFragment);
    }

    @Test
    public void confirmingNeedsAnObjectiveGpsAndTheClientsPlaceAndSavesNothingOtherwise() throws Exception {
        Main m = Session.signedIn("rep1");
        gps(m, true, LAT, LNG);
        m.EnterVisit("2", false, false);
        idle();
        click(m, R.id.BTNAdd);
        // Confirming without any visit objective is refused, and the screen stays on
        // AddVisitFragment.
        assertEquals(m.getString(R.string.Please_Select_Visit_Objective), Session.lastMessage());
        assertTrue(m.fragment instanceof AddVisitFragment);
        click(m, R.id.LBLVisit);
        tick(m, 1);
        click(m, R.id.BTNAdd);
        // Counts the transactions now to prove later that the refused confirms save nothing.
        String Before = DB.ExeWithValue("select count(*) from ClientTransaction");
        gps(m, false, LAT, LNG);
        click(m, R.id.BTNConfirm);
        assertEquals(m.getString(R.string.Please_Turn_On_GPS_Before_Finish_The_Visit), Session.lastMessage());
        // moved away from the client while the representative's visit distance is 100 m
        DB.ExeMulti("update Representative set VisitDistance=100 where Id=1");
        gps(m, true, LAT + 0.01, LNG);
        click(m, R.id.BTNConfirm);
        // Only the prefix is compared because the distance follows it.
        assertTrue(Session.lastMessage().startsWith(m.getString(R.string.You_Have_To_Be_In_The_Client00s_Location_To_Finish_The_Visit0000The_Distance_Is000)));
        assertTrue(m.fragment instanceof ConfirmAddVisitFragment);
        assertEquals(Before, DB.ExeWithValue("select count(*) from ClientTransaction"));
        // An empty MyPost shows that no record was queued.
        assertEquals("", m.GetMValue("MyPost"));
    }

    // Ticks the given rows of a multi-choice list and saves it
    private static void tick(Main m, int... rows) {
        ListView l = (ListView) view(m, R.id.LSTItem);
        // Robolectric builds no list rows until asked, so rows are populated before getChildAt.
        shadowOf(l).populateItems();
        // Each given index must be a row already built, or getChildAt returns null.
        for (int r : rows) l.getChildAt(r).findViewById(R.id.CHKItem).performClick();
        click(m, R.id.BTNSave);
    }

    // A stroke of the finger on the signature pad
    private static void sign(Main m) {
        // The pad is the first child of LAYSign.
        View Pad = ((ViewGroup) view(m, R.id.LAYSign)).getChildAt(0);
        Pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        Pad.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 60, 40, 0));
        // The down, move and up events trace a stroke through three points.
        Pad.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 90, 20, 0));
    }
}
