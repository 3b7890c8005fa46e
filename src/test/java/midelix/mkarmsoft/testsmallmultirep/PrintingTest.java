/*
 * Robolectric tests that sign rep1 in through Session, open his saved visit, press the print
 * buttons and dialogs, then read what a fake bonded Bluetooth printer's socket receives. Text jobs
 * are read by slip and raster jobs are parsed by dots. Both helpers wait until a job's closing
 * bytes arrive, then reset the shared stream so the next job in the same test starts empty. Tests
 * change Representative rows or the static DB print settings and then reopen the visit, and
 * settings puts the static flags back after each test.
 */
package midelix.mkarmsoft.testsmallmultirep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static midelix.mkarmsoft.testsmallmultirep.Session.OLD_VISIT;
import static midelix.mkarmsoft.testsmallmultirep.Session.click;
import static midelix.mkarmsoft.testsmallmultirep.Session.dialog;
import static midelix.mkarmsoft.testsmallmultirep.Session.openVisit;
import static midelix.mkarmsoft.testsmallmultirep.Session.select;
import static midelix.mkarmsoft.testsmallmultirep.Session.show;
import static midelix.mkarmsoft.testsmallmultirep.Session.view;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Slips of rep1's saved documents (OLD_VISIT: invoice 901, receipt 902, return 904) on his bonded printer. */
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the reports draw text and lines on a Canvas
@RunWith(RobolectricTestRunner.class)
public class PrintingTest {

    /**
     * Runs after every test, so a print format or all-in-one flag set by one test does not carry
     * into the next test in the same JVM.
     */
    @After
    public void settings() {
        DB.Print = "Mkarm";
        DB.PrintAllInOne = false;
    }

    /** Presses a button of the dialog shown last (NEUTRAL: "One" copy or Arabic). */
    private static void press(int Button) {
        Session.press(dialog(), Button);
    }

    /** rep1 signed in, his printer type set in the local data, on the saved visit's screen. */
    private static Main visit(String PrinterType) throws Exception {
        Main m = Session.signedIn("rep1");
        // PrinterType is spliced into the SQL as a literal: the tests pass "1" for the TSPL text
        // path and "2" or "3" for the raster path.
        assertTrue(DB.ExeMulti("update Representative set PrinterType=" + PrinterType + " where Id=1"));
        open(m);
        return m;
    }

    private static void open(Main m) {
        openVisit(m, "1", OLD_VISIT);
    }

    /** Bluetooth on, the representative's printer bonded; what its socket receives. */
    private static ByteArrayOutputStream printer() throws Exception {
        return Session.printer("00:11:22:33:44:55");
    }

    private static byte[] bytes(ByteArrayOutputStream got) {
        // Every read and reset of the stream locks on the stream itself, so a snapshot never
        // interleaves with a reset.
        synchronized (got) { return got.toByteArray(); }
    }

    /** The TSPL text of a whole job (PrintTSC ends it with CLS after the last PRINT); it is taken off the stream. */
    private static String slip(ByteArrayOutputStream got) {
        String t = Session.waitFor(() -> {
            String s = new String(bytes(got), StandardCharsets.UTF_8);
            // A job counts as complete only once it holds a PRINT command and ends with the
            // trailing CLS line; null means keep waiting.
            return s.contains("PRINT ") && s.endsWith("\nCLS\r\n") ? s : null;
        });
        // Clearing the stream here lets the next slip call in the same test see only the following
        // job.
        synchronized (got) { got.reset(); }
        return t;
    }

    /** Dark dots of an ESC/POS raster job (ESC @, GS v 0 bands, ESC d 4); checks its framing on the way. */
    private static int dots(ByteArrayOutputStream got) {
        byte[] b = Session.waitFor(() -> {
            byte[] x = bytes(got);
            int n = x.length;
            // The job counts as complete once it is longer than 10 bytes and its last three bytes
            // are ESC d 4.
            return n > 10 && x[n - 3] == 0x1B && x[n - 2] == 0x64 && x[n - 1] == 4 ? x : null;
        });
        // The job must open with ESC @.
        assertTrue(b[0] == 0x1B && b[1] == 0x40);
        int i = 2, Dots = 0;
        while (i < b.length - 3) {
            // Each band starts with GS v 0. Bytes i+4..i+5 give the little-endian width in bytes
            // and i+6..i+7 the height, so width bytes 0x30 0x00 and height 0x50 0x00 give 48 * 80
            // = 3840 data bytes.
            assertTrue(b[i] == 0x1D && b[i + 1] == 0x76 && b[i + 2] == 0x30);
            int Size = ((b[i + 4] & 0xFF) | (b[i + 5] & 0xFF) << 8) * ((b[i + 6] & 0xFF) | (b[i + 7] & 0xFF) << 8);
            // Every set bit in a band's data is one dark dot.
            for (int k = i + 8; k < i + 8 + Size; k++) Dots += Integer.bitCount(b[k] & 0xFF);
            i += 8 + Size;
        }
        // The last band must end exactly where the closing ESC d 4 begins, so a wrong size field
        // fails here instead of miscounting dots.
        assertEquals(b.length - 3, i);
        synchronized (got) { got.reset(); }
        return Dots;
    }

    @Test
    public void aSavedInvoicePrintsItsClientItemsAndTotalOnTheTscPrinter() throws Exception {
        Main m = visit("1");
        ByteArrayOutputStream got = printer();
        // Opens the saved invoice 901; the print button then asks for the number of copies.
        click(m, R.id.BTNSale);
        click(m, R.id.BTNPrint);
        press(AlertDialog.BUTTON_NEUTRAL); // one copy
        String Slip = slip(got);
        assertTrue(Slip, Slip.startsWith("CLS\r\nSIZE 71 mm,"));
        assertTrue(Slip, Slip.contains("صيدلية النور"));
        assertTrue(Slip, Slip.contains("\"أرز كرتونة\"") && Slip.contains("\"سكر كرتونة\""));
        assertTrue(Slip, Slip.contains("\"75.400\""));
        assertTrue(Slip, Slip.endsWith("PRINT 1\nCLS\r\n"));
    }

    @Test
    public void aSavedInvoicePrintsAsARasterImageOnTheApexAndTheDatecsPrinters() throws Exception {
        Main m = visit("2");
        ByteArrayOutputStream got = printer();
        // With printer type 2 and the NME format, the invoice goes out as ESC/POS raster bands
        // instead of TSPL text.
        DB.Print = "NME";
        click(m, R.id.BTNSale);
        click(m, R.id.BTNPrint);
        press(AlertDialog.BUTTON_NEUTRAL);
        assertTrue(dots(got) > 30000); // the 200x80 logo alone is 16000

        assertTrue(DB.ExeMulti("update Representative set PrinterType=3 where Id=1"));
        // With the Sultan format, a second dialog for the language follows the copies dialog,
        // hence the two presses below.
        DB.Print = "Sultan";
        open(m);
        click(m, R.id.BTNSale);
        click(m, R.id.BTNPrint);
        press(AlertDialog.BUTTON_NEUTRAL);
        press(AlertDialog.BUTTON_NEUTRAL); // Arabic
        assertTrue(dots(got) > 30000);
    }

    @Test
    public void aReceiptAReturnAndTheVisitsDocumentsEachReachThePrinter() throws Exception {
        // Set before signing in, so the visit screen is built with the all-in-one print area
        // available.
        DB.PrintAllInOne = true;
        Main m = visit("1");
        ByteArrayOutputStream got = printer();
        click(m, R.id.BTNPay);
        // The receipt prints without a copies dialog, so no press is needed before reading the
        // slip.
        click(m, R.id.BTNPrint);
        String Slip = slip(got);
        assertTrue(Slip, Slip.contains("\"وصلنا من السادة: صيدلية النور\"") && Slip.contains("\"مبلغ وقدره 50 دينار اردني و 0 فلس\""));

        // Each document is reached from the visit screen again, so the visit is reopened first.
        open(m);
        click(m, R.id.BTNReturn);
        click(m, R.id.BTNPrint);
        press(AlertDialog.BUTTON_NEUTRAL);
        Slip = slip(got);
        assertTrue(Slip, Slip.contains("صيدلية النور") && Slip.contains("\"2.900\""));

        open(m);
        // the visit has a receipt, a return and an invoice, so its print area shows
        assertEquals(android.view.View.VISIBLE, view(m, R.id.LAYPrint).getVisibility());
        click(m, R.id.BTNPrintAll);
        press(AlertDialog.BUTTON_NEUTRAL);
        Slip = slip(got);
        // All three saved documents arrive together in one TSPL job.
        assertTrue(Slip, Slip.contains("\"فاتورة مبيعات رقم 901\"") && Slip.contains("\"مرتجع مبيعات رقم 904\"") && Slip.contains("\"سند قبض رقم 902\""));
    }

    @Test
    public void theSummaryOfADayPrints() throws Exception {
        Main m = Session.signedIn("rep1");
        ByteArrayOutputStream got = printer();
        show(m, 5);
        // The year list is indexed from DB.WorkYear, so 2024 - DB.WorkYear selects 2024.
        select(m, R.id.COMYear, 2024 - DB.WorkYear);
        select(m, R.id.COMMonth, 0);
        select(m, R.id.COMDay, 15);
        assertFalse(view(m, R.id.BTNPrint).isEnabled()); // nothing shown yet
        click(m, R.id.BTNShow);
        Session.waitFor(() -> view(m, R.id.BTNPrint).isEnabled());
        click(m, R.id.BTNPrint);
        String Slip = slip(got);
        assertTrue(Slip, Slip.contains("\"المندوب: أحمد\"") && Slip.contains("\"75.4\""));

        // reprinting the day's invoices in a format that asks for a language prints in the one chosen
        DB.Print = "Murouj";
        click(m, R.id.BTNPrintType);
        // The confirmation message begins with the Print string, and the dialog is only pressed
        // once it has appeared.
        Session.waitFor(() -> Session.lastMessage().startsWith(m.getString(R.string.Print) + " "));
        press(AlertDialog.BUTTON_NEGATIVE); // Yes
        press(AlertDialog.BUTTON_NEGATIVE); // English
        Slip = slip(got);
        assertTrue(Slip, Slip.contains("Invoice No.: 901"));
    }

    @Test
    public void withBluetoothOffAnUnpairedPrinterNoPrinterOrAnUnprocessedReturnTheMessageIsShownAndNothingIsSent() throws Exception {
        Main m = visit("1");
        click(m, R.id.BTNSale);
        BluetoothAdapter a = BluetoothAdapter.getDefaultAdapter();
        // The Robolectric shadow turns the default adapter off, so the first attempt stops at the
        // Bluetooth check.
        shadowOf(a).setEnabled(false);
        click(m, R.id.BTNPrint);
        press(AlertDialog.BUTTON_NEUTRAL);
        assertEquals(m.getString(R.string.You_Have_To_Turn_On_Bluetooth), Session.lastMessage());
        shadowOf(a).setEnabled(true);
        click(m, R.id.BTNPrint);
        press(AlertDialog.BUTTON_NEUTRAL);
        assertEquals(m.getString(R.string.You_Have_To_Pair_The_Printer_With_Your_Mobile_Then_Try_Again), Session.lastMessage());
        // An empty Printer column leaves the representative with no linked printer.
        assertTrue(DB.ExeMulti("update Representative set Printer='' where Id=1"));
        open(m);
        click(m, R.id.BTNSale);
        click(m, R.id.BTNPrint);
        press(AlertDialog.BUTTON_NEUTRAL);
        assertEquals(m.getString(R.string.There_Is_No_Printer_Related_To_Your_Account00000_Call_The_System_Administrator), Session.lastMessage());
        // OutStream is still null, so no print attempt got as far as the port.
        assertNull(m.TscDll.OutStream); // no port was opened

        // Bluetooth is set up and the printer bonded again, so in what follows only the
        // unprocessed return can stop the print.
        printer();
        // DB.S1 joins the two statements so that one ExeMulti call runs both.
        assertTrue(DB.ExeMulti("update Representative set Printer='00:11:22:33:44:55' where Id=1" + DB.S1 + "update ReturnMaster set IsProcessed=0 where Id=904"));
        open(m);
        click(m, R.id.BTNReturn);
        click(m, R.id.BTNPrint);
        // The refusal comes straight from the print button, before any copies dialog, so nothing
        // is pressed.
        assertEquals(m.getString(R.string.You_Can00t_Print_UnProcessed_Sale_Return), Session.lastMessage());
        assertNull(m.TscDll.OutStream);
    }
}
