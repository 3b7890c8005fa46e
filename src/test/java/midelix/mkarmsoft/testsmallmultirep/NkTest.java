/*
 * Checks the NK0 screens for rep2 through Robolectric: an invoice is built on the NK1 fragment by
 * searching for a client and items on list fragments, then it is posted, printed or refused. The
 * helpers chain in that order: invoice runs idle and casts the current fragment, pick types into
 * the search box of the shown list and taps its first row, and addItem and discount fill in and
 * confirm the dialogs that follow. Posted invoices are checked in SaleMaster, SaleDetail,
 * WarehouseItem, the client balance and the MyPost queue, and after Post.Send in the fake server's
 * rows.
 */
package midelix.mkarmsoft.testsmallmultirep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static midelix.mkarmsoft.testsmallmultirep.Session.dialog;
import static midelix.mkarmsoft.testsmallmultirep.Session.idle;
import static midelix.mkarmsoft.testsmallmultirep.Session.press;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The NK screens of a representative whose Special1 is 1 (rep2: client 3, price list 1, printer 00:11:22:33:44:66). */
@RunWith(RobolectricTestRunner.class)
public class NkTest {

    /**
     * Counts saved sales while skipping the row with Id 0, so a test can compare the count before
     * and after an action that must save nothing.
     */
    private static final String SALES = "select count(*) from SaleMaster where Id<>0";

    private static NK1 invoice(NK0 nk) {
        idle();
        // The cast fails if another fragment, such as the NK2 list, is showing, so callers must be
        // back on the invoice first.
        return (NK1) nk.fragment;
    }

    // On the list screen shown (NK2 or NK3): search, then tap the first row found
    private static void pick(NK0 nk, String search) {
        idle();
        View v = nk.fragment.getView();
        ((EditText) v.findViewById(R.id.TXTSearch)).setText(search);
        // Only position 0 is tapped, so the search text must bring the wanted row to the top.
        shadowOf((ListView) v.findViewById(R.id.LSTItem)).performItemClick(0);
        idle();
    }

    private static void pickClient(NK0 nk) {
        invoice(nk).BTNSearchClient.performClick();
        pick(nk, "الشفاء");
    }

    // Add item, pick it by name, type the quantity, press Add; gives the item dialog
    private static AlertDialog addItem(NK0 nk, String name, String quantity) {
        invoice(nk).BTNAddItem.performClick();
        pick(nk, name);
        // Tapping the item row opens the quantity dialog, and its negative button adds the line.
        AlertDialog d = dialog();
        ((EditText) d.findViewById(R.id.TXTQuantity)).setText(quantity);
        press(d, AlertDialog.BUTTON_NEGATIVE);
        return d;
    }

    private static void discount(NK0 nk, int kind, String value) {
        invoice(nk).BTNDiscount.performClick();
        idle();
        AlertDialog d = dialog();
        ((RadioButton) d.findViewById(kind)).setChecked(true);
        ((EditText) d.findViewById(R.id.TXTDiscount)).setText(value);
        press(d, AlertDialog.BUTTON_NEUTRAL);
    }

    @Test
    public void anInvoiceWithTwoItemsAndADiscountIsSavedAndUploaded() throws Exception {
        NK0 nk = Session.signedIn("rep2");
        pickClient(nk);
        assertEquals("صيدلية الشفاء", invoice(nk).LBLName.getText().toString());
        addItem(nk, "أرز", "10");
        addItem(nk, "سكر", "5");
        discount(nk, R.id.RDBDis1, "10");
        invoice(nk).RDB2.setChecked(true); // credit
        invoice(nk).BTNPost.performClick();
        idle();
        assertEquals(nk.getString(R.string.Posted_Successfully), Session.lastMessage());

        // 25 + 20 less 10%, on the first number of rep2's sale serial range
        assertEquals("40.5", DB.ExeWithValue("select Total from SaleMaster where Id=21001 and Client_Id=3 and Representative_Id=2 and IsCredit=1"));
        assertEquals("4.5", DB.ExeWithValue("select Discount from SaleMaster where Id=21001"));
        // group_concat over the lines ordered by item gives 10,5, the rice and sugar quantities.
        assertEquals("10,5", DB.ExeWithValue("select group_concat(Quantity) from (select Quantity from SaleDetail where SaleMaster_Id=21001 order by SaleItem_Id)"));
        // Representative_Id 0 holds the shared stock of 1000, so selling 10 rice leaves 990.
        assertEquals("990", DB.ExeWithValue("select Quantity from WarehouseItem where Representative_Id=0 and SaleItem_Id=1"));
        // The credit invoice adds its 40.5 to client 3's balance.
        assertEquals("40.5", DB.GetBalance("3", ""));
        // GetMValue gives the number of the queued post; that number must exist in MyPost, and its
        // Data file must start with AddInvoiceNK and client 3.
        String N = nk.GetMValue("MyPost");
        assertEquals("1", DB.ExeWithValue("select count(*) from MyPost where Id=?", N));
        assertTrue(nk.GetFileText("Data" + N).startsWith("AddInvoiceNK" + DB.S2 + "3" + DB.S2));
        // the form is empty again
        assertEquals(nk.getString(R.string.Click_Search_To_Select_Client), invoice(nk).LBLName.getText().toString());

        // the Post service uploads it and the server books it for rep2
        Robolectric.buildService(Post.class).get().Send();
        Map<String, String> Sale = null;
        for (Map<String, String> r : Session.server.rows("SaleMaster"))
            if (r.get("Id").equals("21001")) Sale = r;
        assertEquals("2", Sale.get("Representative_Id"));
        assertEquals(40.5, Double.parseDouble(Sale.get("Total")), 0.0001);
    }

    @Test
    public void theInvoicePrintsOnTheRepresentativesBondedPrinter() throws Exception {
        NK0 nk = Session.signedIn("rep2");
        String Sales = DB.ExeWithValue(SALES);
        pickClient(nk);
        addItem(nk, "أرز", "4");
        BluetoothAdapter a = BluetoothAdapter.getDefaultAdapter();
        // With Bluetooth off the print is refused first; with it on but no printer bonded, the
        // pair message follows.
        shadowOf(a).setEnabled(false);
        invoice(nk).BTNPrint.performClick();
        assertEquals(nk.getString(R.string.You_Have_To_Turn_On_Bluetooth), Session.lastMessage());
        shadowOf(a).setEnabled(true);
        invoice(nk).BTNPrint.performClick();
        assertEquals(nk.getString(R.string.You_Have_To_Pair_The_Printer_With_Your_Mobile_Then_Try_Again), Session.lastMessage());

        // The test reads the printed slip from the buffer returned for rep2's printer address.
        ByteArrayOutputStream got = Session.printer("00:11:22:33:44:66");
        invoice(nk).BTNPrint.performClick();
        // waitFor polls until the slip's closing PRINT 1 line has arrived, reading the buffer
        // under its own lock on each try.
        String slip = Session.waitFor(() -> {
            synchronized (got) {
                String t = new String(got.toByteArray(), StandardCharsets.UTF_8);
                return t.contains("PRINT 1\n") ? t : null;
            }
        });
        // The slip is printer command text: it opens by clearing and sizing the label at 71 mm,
        // and it writes the client, the item and the address as quoted strings.
        assertTrue(slip.startsWith("CLS\r\nSIZE 71 mm,"));
        assertTrue(slip.contains("\"السادة: صيدلية الشفاء\""));
        assertTrue(slip.contains("\"أرز كرتونة\""));
        assertTrue(slip.contains("\"العنوان: عمان - الشميساني\""));
        // printing saves nothing
        assertEquals(Sales, DB.ExeWithValue(SALES));
    }

    @Test
    public void emptyLinesShortStockRepeatsAndANegativeTotalAreRefused() throws Exception {
        NK0 nk = Session.signedIn("rep2");
        // The count is taken before any attempt, so each refusal below can be shown to save no
        // sale.
        String Sales = DB.ExeWithValue(SALES);
        assertFalse(invoice(nk).BTNAddItem.isEnabled()); // no client yet
        pickClient(nk);
        assertFalse(invoice(nk).BTNPost.isEnabled()); // no lines yet
        assertFalse(invoice(nk).BTNPrint.isEnabled());

        // With an empty quantity the dialog stays open, so the same dialog is reused for the
        // retries.
        AlertDialog d = addItem(nk, "أرز", "");
        assertEquals(nk.getString(R.string.Please_Enter_Quantity), Session.lastMessage());
        ((EditText) d.findViewById(R.id.TXTQuantity)).setText("1001"); // the shared warehouse holds 1000
        d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertTrue(Session.lastMessage().startsWith(nk.getString(R.string.The_Folowing_Order_Quantities_Are_Not_Available_In_The_Warehouse)));
        ((EditText) d.findViewById(R.id.TXTQuantity)).setText("2");
        press(d, AlertDialog.BUTTON_NEGATIVE);
        // Only an accepted line closes the dialog.
        assertFalse(d.isShowing());

        d = addItem(nk, "أرز", "1");
        assertEquals(nk.getString(R.string.This_Item_Is_Previuosly_Added), Session.lastMessage());
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // 2 rice at 2.5 make a total of 5, so an amount of 6 off would leave -1.
        discount(nk, R.id.RDBDis2, "6"); // 6 off a total of 5
        invoice(nk).BTNPost.performClick();
        assertEquals(nk.getString(R.string.The_Order_Total_Can00t_Be_Less_Than_Zero), Session.lastMessage());
        assertEquals(Sales, DB.ExeWithValue(SALES));

        // the line edited to 600 of the 1000 is counted once against the stock
        invoice(nk).TBL1.getChildAt(1).performClick();
        d = dialog();
        ((EditText) d.findViewById(R.id.TXTQuantity)).setText("600");
        press(d, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(d.isShowing());
    }

    @Test
    public void backReturnsToTheInvoiceThenAsksBeforeLeaving() throws Exception {
        NK0 nk = Session.signedIn("rep2");
        invoice(nk).BTNSearchClient.performClick();
        idle();
        // Search replaces the invoice with the NK2 list, and back returns to NK1 instead of asking
        // to exit.
        assertTrue(nk.fragment instanceof NK2);
        nk.onBackPressed();
        idle();
        assertTrue(nk.fragment instanceof NK1);
        nk.onBackPressed();
        assertEquals(nk.getString(R.string.Do_You_Want_To_Exit_The_App000000), Session.lastMessage());
        press(dialog(), AlertDialog.BUTTON_NEGATIVE); // Yes
        // Confirming the exit finishes the activity.
        assertTrue(nk.isFinishing());
    }
}
