/*
 * Checks the summary, warehouse and pending-upload screens of Main, each reached by drawer index
 * through Session.show. Most tests first queue a visit with queueVisit and then push it with
 * upload, which runs the Post service's Send. The summary and warehouse screens then read from the
 * local database, while Session.server exposes what the server received or stores. The field m
 * holds the signed-in Main so that leave can switch screens after each test.
 */
package midelix.mkarmsoft.testsmallmultirep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static midelix.mkarmsoft.testsmallmultirep.Session.click;
import static midelix.mkarmsoft.testsmallmultirep.Session.dialog;
import static midelix.mkarmsoft.testsmallmultirep.Session.finishVisit;
import static midelix.mkarmsoft.testsmallmultirep.Session.gps;
import static midelix.mkarmsoft.testsmallmultirep.Session.idle;
import static midelix.mkarmsoft.testsmallmultirep.Session.pick;
import static midelix.mkarmsoft.testsmallmultirep.Session.press;
import static midelix.mkarmsoft.testsmallmultirep.Session.show;
import static midelix.mkarmsoft.testsmallmultirep.Session.text;
import static midelix.mkarmsoft.testsmallmultirep.Session.view;

import android.app.AlertDialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class SummaryWarehouseTest {

    private Main m;

    @After
    public void leave() {
        // WaitingPost's timer stops when its screen goes
        if (m != null) m.displayView(0, "");
        // Lets the screen switch run before the test ends.
        idle();
    }

    /**
     * Reads the text of the TextView at a given row and column; it assumes every row is a TableRow
     * of TextViews.
     */
    private static String cell(TableLayout t, int row, int col) {
        return ((TextView) ((TableRow) t.getChildAt(row)).getChildAt(col)).getText().toString();
    }

    // A visit to client 1 with a cash invoice of 2 Rice at 2.5 plus 16% tax (5.8) and a cash receipt of 50,
    // queued for the Post service.
    private void queueVisit() {
        // Turns GPS on at client 1's position so that EnterVisit accepts the visit.
        gps(m, true, 31.97, 35.9);
        m.EnterVisit("1", false, false);
        idle();
        click(m, R.id.BTNSale);
        ((EditText) view(m, R.id.TXTReceiver)).setText("Ali");
        click(m, R.id.BTNSaleItem);
        AlertDialog d = pick(m, R.id.ATXTItem, "أرز");
        ((EditText) d.findViewById(R.id.TXTQuantity)).setText("2");
        // In the item dialog the negative button confirms the line.
        press(d, AlertDialog.BUTTON_NEGATIVE);
        click(m, R.id.BTNSave);
        click(m, R.id.BTNSave);
        click(m, R.id.BTNPay);
        click(m, R.id.BTNCash);
        // BTNCash opens a dialog for the amount, and its neutral button accepts it.
        d = dialog();
        ((EditText) d.findViewById(R.id.TXTMoney)).setText("50");
        press(d, AlertDialog.BUTTON_NEUTRAL);
        click(m, R.id.BTNSave);
        // The invoice works out as 2 × 2.5 = 5, plus 16% tax is 5.8, and the summary test expects
        // exactly that total.
        finishVisit(m);
        assertEquals(m.getString(R.string.Visit_Added_Successfully), Session.lastMessage());
    }

    // Two header rows, then one row per item rep1 holds, with its stock; Arabic columns: returned, reserved,
    // quantity, unit, item (tagged with its id)
    private static void assertStock(TableLayout t, String Column) {
        // Expects one table row per item with a nonzero id in the given column, plus 2 header
        // rows. For example, 3 matching items give 4 + 1 = 5 children.
        assertEquals(DB.ExeWithValue("select count(*) + 2 from WarehouseItem where Representative_Id=1 and " + Column + "<>0"),
                String.valueOf(t.getChildCount()));
        // Makes sure at least one item row exists, so the loop below checks something.
        assertTrue(t.getChildCount() > 2);
        for (int r = 2; r < t.getChildCount(); r++) {
            // The item cell's tag holds the item id, which ties the row back to its WarehouseItem
            // record.
            String Id = (String) ((TableRow) t.getChildAt(r)).getChildAt(4).getTag();
            String Sql = " from WarehouseItem where Representative_Id=1 and " + Column + "=?";
            assertEquals(DB.ExeWithValue("select Quantity" + Sql, Id), cell(t, r, 2));
            assertEquals(DB.ExeWithValue("select Reserved" + Sql, Id), cell(t, r, 1));
        }
    }

    /**
     * Calls Send on a service instance without starting it. Callers read the server's rows right
     * after it returns.
     */
    private static void upload() {
        Robolectric.buildService(Post.class).get().Send();
    }

    @Test
    public void workSummaryRefusesWhileRecordsArePendingThenShowsTodaysInvoiceAndReceipt() throws Exception {
        m = Session.signedIn("rep1");
        queueVisit();
        // Drawer entry 5 is the work summary screen.
        show(m, 5);
        click(m, R.id.BTNShow);
        // The summary is refused while the visit queued above is still waiting to upload.
        assertEquals(m.getString(R.string.Please_Wait_Until_Uploading_All_Transactions), Session.lastMessage());

        upload();
        click(m, R.id.BTNShow);
        // The figures load after the click, so the test polls until the first label is filled.
        Session.waitFor(() -> !text(m, R.id.LBLSaleNo).isEmpty());
        // invoices, cash ones, their total; receipts, cash; all money; quantity sold; today's two planned
        // clients: 1 visited, 1 not
        assertEquals("1 1 5.8 1 50 55.8 2 1 1", String.join(" ", text(m, R.id.LBLSaleNo), text(m, R.id.LBLSaleCashNo),
                text(m, R.id.LBLSaleCashTotal), text(m, R.id.LBLPayNo), text(m, R.id.LBLPayCashTotal), text(m, R.id.LBLTotalMoney),
                text(m, R.id.LBLSoldQuantity), text(m, R.id.LBLVisit), text(m, R.id.LBLNotVisit)));
    }

    @Test
    public void soldQuantitiesSummaryListsTheItemsSold() throws Exception {
        m = Session.signedIn("rep1");
        queueVisit();
        upload();
        show(m, 6);
        click(m, R.id.BTNShow);
        TableLayout t = view(m, R.id.TBL1);
        // The rows appear after loading, so the test waits for more than the two header rows.
        Session.waitFor(() -> t.getChildCount() > 2);
        // the two header rows, Rice, the totals; Arabic columns: net, returned, sold, unit, item
        assertEquals(4, t.getChildCount());
        // The Rice row reads net 2, returned 0, sold 2; column 3, the unit, is skipped.
        assertEquals("2 0 2 أرز", cell(t, 2, 0) + " " + cell(t, 2, 1) + " " + cell(t, 2, 2) + " " + cell(t, 2, 4));
        // The totals row repeats the sold total of 2 beside the Total label.
        assertEquals("2 " + m.getString(R.string.Total), cell(t, 3, 2) + " " + cell(t, 3, 4));
    }

    @Test
    public void warehouseListsTheRepresentativesStockBySaleOrAdvertisementItems() throws Exception {
        m = Session.signedIn("rep1");
        show(m, 4);
        TableLayout t = view(m, R.id.TBL1);
        assertStock(t, "SaleItem_Id");
        // RDB1 switches the list to advertisement items, and idle lets the table rebuild before
        // the second check.
        view(m, R.id.RDB1).performClick();
        idle();
        assertStock(t, "AdvItem_Id");
    }

    @Test
    public void loadingTwoItemsQueuesALoadWarehouseRecordAndRaisesTheStock() throws Exception {
        m = Session.signedIn("rep1");
        show(m, 4);
        click(m, R.id.BTNLoad);
        WarehouseLoadFragment f = (WarehouseLoadFragment) m.fragment;
        // Saving before any quantity is typed is refused.
        click(m, R.id.BTNSave);
        assertEquals(m.getString(R.string.There_Is_No_Edits_On_Quantities), Session.lastMessage());

        ((EditText) m.findViewById(0)).setText("5");
        ((EditText) m.findViewById(1)).setText("2.5");
        // ItemId maps each row index, which is also the view id of that row's quantity field, to
        // its item id.
        String A = f.ItemId.get(0), B = f.ItemId.get(1);
        click(m, R.id.BTNSave);
        // In this confirm dialog the negative button is Yes.
        press(dialog(), AlertDialog.BUTTON_NEGATIVE); // Yes
        assertEquals(m.getString(R.string.Uploaded_Successfully), Session.lastMessage());
        assertTrue(m.fragment instanceof WarehouseFragment);
        // The queue was empty after sign-in, so this load is record 1. Its fields are split on
        // DB.S2; field 2 is not checked.
        String[] Rec = m.GetFileText("Data1").split(DB.S2);
        // Items are listed as id,quantity pairs joined by DB.S3, and the last checked field names
        // the item column.
        assertEquals("LoadWarehouse 1 " + A + ",5" + DB.S3 + B + ",2.5 SaleItem", Rec[0] + " " + Rec[1] + " " + Rec[3] + " " + Rec[4]);
        // The expected 105 and 102.5 are a starting stock of 100 raised by the typed 5 and 2.5.
        assertEquals("105", DB.ExeWithValue("select Quantity from WarehouseItem where Representative_Id=1 and SaleItem_Id=?", A));
        assertEquals("102.5", DB.ExeWithValue("select Quantity from WarehouseItem where Representative_Id=1 and SaleItem_Id=?", B));

        // After upload, the server's WarehouseItem row for B carries the new quantity.
        upload();
        assertTrue(Session.server.rows("WarehouseItem").stream().anyMatch(r -> r.get("Representative_Id").equals("1")
                && r.get("SaleItem_Id").equals(B) && r.get("Quantity").equals("102.5")));
    }

    @Test
    public void aStockRequestOfOneItemReachesTheStandIn() throws Exception {
        m = Session.signedIn("rep1");
        show(m, 4);
        click(m, R.id.BTNRequest);
        WarehouseRequestFragment f = (WarehouseRequestFragment) m.fragment;
        // Sending with no quantity typed is refused.
        click(m, R.id.BTNSend);
        assertEquals(m.getString(R.string.There_Is_No_Quantities), Session.lastMessage());

        ((EditText) m.findViewById(0)).setText("3");
        click(m, R.id.BTNSend);
        press(dialog(), AlertDialog.BUTTON_NEGATIVE); // Yes
        // The request is sent before the screen returns, so the test waits for WarehouseFragment.
        Session.waitFor(() -> m.fragment instanceof WarehouseFragment);
        assertEquals(m.getString(R.string.Requested_Successfully), Session.lastMessage());
        List<Map<String, String>> got = Session.server.rows("ServerWarehouseRequest");
        // Only one row had a quantity, so exactly one request row arrives.
        assertEquals(1, got.size());
        assertEquals("1 " + f.ItemId.get(0) + " 3", got.get(0).get("Representative_Id") + " " + got.get(0).get("SaleItem_Id")
                + " " + got.get(0).get("Quantity"));
    }

    @Test
    public void pendingUploadsScreenCountsRecordsAndGpsFixesUntilTheyAreUploaded() throws Exception {
        m = Session.signedIn("rep1");
        queueVisit();
        // RecGPS is created, so its location listener records the simulated fixes below.
        Robolectric.buildService(RecGPS.class).create();
        LocationManager lm = (LocationManager) m.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        for (int i = 0; i < 2; i++) {
            Location l = new Location(LocationManager.GPS_PROVIDER);
            // The two fixes differ by 0.01 degrees of latitude: 31.95, then 31.96.
            l.setLatitude(31.95 + i / 100.0);
            l.setLongitude(35.91);
            // RecGPS asks for a fix a minute
            ShadowSystemClock.advanceBy(Duration.ofSeconds(61));
            // Stamps each fix with the advanced clock, so the fixes are a minute apart.
            l.setTime(System.currentTimeMillis());
            l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf(lm).simulateLocation(l);
        }
        idle();
        show(m, 7);
        // LBLCount is the one queued visit record, and LBLCount2 is the two stored fixes.
        assertEquals("1 2", text(m, R.id.LBLCount) + " " + text(m, R.id.LBLCount2));

        // the server is down: the record stays and the error code shows
        Session.server.stop();
        upload();
        Session.waitFor(() -> !text(m, R.id.LBLErr).isEmpty());
        // The screen shows the label and the code 1 once the upload fails.
        assertEquals(m.getString(R.string.Error_Code) + " 1", text(m, R.id.LBLErr));

        // The server restarts on the same port the app already uses.
        Session.server.start(Session.port);
        upload();
        // GPS fixes upload through the GPS service's own Send, separately from Post.
        Robolectric.buildService(GPS.class).get().Send();
        Session.waitFor(() -> text(m, R.id.LBLCount).equals("0") && text(m, R.id.LBLCount2).equals("0"));
        // A successful round clears the error label.
        assertEquals("", text(m, R.id.LBLErr));
    }
}
