/*
 * Drives Main's visit screens through Robolectric to check the three slips a representative can
 * attach to a visit: advertising material, shelf inventory counts and medical detailing. Each test
 * starts with visit, which signs rep1 into a chosen company from StartUp, builds Main from the
 * sign-in intent, gives it a GPS fix and enters a visit of client 1. endVisitAndOpen then finishes
 * the visit and reads the saved slip back from the visit's view. Beyond the shown text, tests
 * check the upload text from queued and the representative's stock in WarehouseItem, which the
 * advertising lines and the free samples reduce.
 */
package midelix.mkarmsoft.testsmallmultirep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static midelix.mkarmsoft.testsmallmultirep.Session.addVisit;
import static midelix.mkarmsoft.testsmallmultirep.Session.click;
import static midelix.mkarmsoft.testsmallmultirep.Session.finishVisit;
import static midelix.mkarmsoft.testsmallmultirep.Session.gps;
import static midelix.mkarmsoft.testsmallmultirep.Session.idle;
import static midelix.mkarmsoft.testsmallmultirep.Session.pick;
import static midelix.mkarmsoft.testsmallmultirep.Session.pickDate;
import static midelix.mkarmsoft.testsmallmultirep.Session.press;
import static midelix.mkarmsoft.testsmallmultirep.Session.queued;
import static midelix.mkarmsoft.testsmallmultirep.Session.text;
import static midelix.mkarmsoft.testsmallmultirep.Session.texts;
import static midelix.mkarmsoft.testsmallmultirep.Session.view;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Advertising material, shelf inventory and medical detailing slips of a visit, and their views. */
@RunWith(RobolectricTestRunner.class)
public class DocumentsTest {

    /** rep1 signed in to a company of the list (0 the main one, 2 the medical one) and in a visit of client 1, at the client. */
    private static Main visit(int company) throws Exception {
        StartUp s = Session.startUp();
        ((Spinner) s.findViewById(R.id.COMCompany)).setSelection(company);
        Intent next = Session.signIn(s, "rep1", "1234");
        Main m = Robolectric.buildActivity(Main.class, next).setup().get();
        gps(m, true, 31.97, 35.9);
        // The two false flags start an in-person visit; OrdersTest passes true as the first flag
        // to start a phone order.
        m.EnterVisit("1", false, false);
        // idle lets the queued UI work run before the test touches the visit screen.
        idle();
        return m;
    }

    /** Ends the visit and opens the saved slip from the visit's view: the texts of its rows. */
    private static String endVisitAndOpen(Main m, int slip, int list) {
        finishVisit(m);
        // The success message is checked first, so a refused visit fails here rather than later on
        // a missing slip view.
        assertEquals(m.getString(R.string.Visit_Added_Successfully), Session.lastMessage());
        click(m, slip);
        return texts(m, list);
    }

    @Test
    public void advertisingMaterialOfTwoItemsIsGivenOutWithTheVisit() throws Exception {
        Main m = visit(0);
        assertEquals(View.GONE, view(m, R.id.BTNMed).getVisibility());
        click(m, R.id.BTNAdv);
        // A new advertising slip opens on number 17001, which both the shown text and the queued
        // record repeat.
        assertEquals("17001", text(m, R.id.LBLId));
        ((EditText) view(m, R.id.TXTComment)).setText("shelf promo");
        click(m, R.id.BTNAdvItem);
        AlertDialog d = pick(m, R.id.ATXTItem, "بروشور");
        ((EditText) d.findViewById(R.id.TXTQuantity)).setText("5");
        // In the advertising dialog the neutral button adds the line; the inventory and medical
        // dialogs use the negative button instead.
        press(d, AlertDialog.BUTTON_NEUTRAL);
        d = pick(m, R.id.ATXTItem, "قلم");
        ((EditText) d.findViewById(R.id.TXTQuantity)).setText("3");
        press(d, AlertDialog.BUTTON_NEUTRAL);
        click(m, R.id.BTNSave);
        click(m, R.id.BTNSave);
        String Q = m.getString(R.string.Quantity);
        // The expected text is the slip's visible texts joined with |: the header with its number,
        // each line's name and unit followed by its quantity, and finally the note.
        assertEquals(m.getString(R.string.Advertisement_Items) + " " + m.getString(R.string.No0) + " 17001|\nبروشور حبة\n" + Q + " 5|\nقلم حبة\n"
                + Q + " 3|" + m.getString(R.string.Notes0000) + "shelf promo|", endVisitAndOpen(m, R.id.BTNAdv, R.id.LAYAdv));
        // The queued record holds the slip number and the note, then the lines joined by S4, each
        // written as item id and a quantity with a decimal part (5.0, 3.0).
        assertTrue(queued(m).contains(DB.S2 + "1" + DB.S2 + "17001" + DB.S3 + "shelf promo" + DB.S3 + "1,5.0" + DB.S4 + "2,3.0" + DB.S2));
        // the material left the representative's stock
        assertEquals("45", DB.ExeWithValue("select Quantity from WarehouseItem where Representative_Id=1 and AdvItem_Id=1"));
        // Giving 3 of item 2 leaves 17, so its stock drops by exactly the quantity on the slip,
        // just as item 1 drops from 50 to 45.
        assertEquals("17", DB.ExeWithValue("select Quantity from WarehouseItem where Representative_Id=1 and AdvItem_Id=2"));
    }

    @Test
    public void deletingTheSlipAlsoDropsItsNote() throws Exception {
        Main m = visit(0);
        click(m, R.id.BTNAdv);
        ((EditText) view(m, R.id.TXTComment)).setText("shelf promo");
        // After the slip is deleted and reopened, the note field must be empty rather than holding
        // the text typed before.
        click(m, R.id.BTNDelete);
        click(m, R.id.BTNAdv);
        assertEquals("", text(m, R.id.TXTComment));
    }

    @Test
    public void anInventoryCountWithBatchAndExpiryIsSavedWithTheVisit() throws Exception {
        Main m = visit(0);
        click(m, R.id.BTNInv);
        click(m, R.id.BTNSaleItem);
        AlertDialog d = pick(m, R.id.ATXTItem, "أرز");
        ((EditText) d.findViewById(R.id.TXTQuantity)).setText("4");
        ((EditText) d.findViewById(R.id.TXTBatch)).setText("B7");
        // The expiry is chosen through the date label, and the saved slip shows it as
        // day/month/year.
        pickDate(d.findViewById(R.id.LBLExpire), 2026, 5, 20);
        press(d, AlertDialog.BUTTON_NEGATIVE);
        d = pick(m, R.id.ATXTItem, "سكر");
        ((EditText) d.findViewById(R.id.TXTQuantity)).setText("2");
        // The second line has no batch or expiry, so the shown slip is compared only as a prefix,
        // up to that line's quantity.
        press(d, AlertDialog.BUTTON_NEGATIVE);
        click(m, R.id.BTNSave);
        click(m, R.id.BTNSave);
        String shown = endVisitAndOpen(m, R.id.BTNInv, R.id.LAYInv);
        assertTrue(shown, shown.startsWith(m.getString(R.string.Inventory) + " " + m.getString(R.string.No0) + " 16001|\nأرز كرتونة\n"
                + m.getString(R.string.Quantity) + " 4" + m.getString(R.string.Batch_No00000) + " B7" + m.getString(R.string.Expiry_Date0000) + " 20/05/2026|\nسكر كرتونة\n"
                + m.getString(R.string.Quantity) + " 2"));
        // Each inventory line is queued as item, a 0 field, quantity, expiry as a long digit
        // string and batch; the line without a batch or expiry carries fixed defaults, and the
        // empty note sits between the two S3.
        assertTrue(queued(m).contains(DB.S2 + "1" + DB.S2 + "16001" + DB.S3 + DB.S3 + "1,0,4.0,20260520000000000,B7" + DB.S4 + "2,0,2.0,20000101000000000,0" + DB.S2));
    }

    @Test
    public void moreThanTheStockHoldsIsRefused() throws Exception {
        Main m = visit(2);
        click(m, R.id.BTNAdv);
        click(m, R.id.BTNAdvItem);
        AlertDialog d = pick(m, R.id.ATXTItem, "بروشور");
        // Adding with no quantity brings up the quantity prompt and leaves the dialog open for the
        // retries below.
        press(d, AlertDialog.BUTTON_NEUTRAL);
        assertEquals(m.getString(R.string.Please_Enter_Quantity), Session.lastMessage());
        ((EditText) d.findViewById(R.id.TXTQuantity)).setText("51");
        press(d, AlertDialog.BUTTON_NEUTRAL);
        assertEquals(m.getString(R.string.There_Is_No_Enough_Quantities_In_Your_Warehouse), Session.lastMessage());
        ((EditText) d.findViewById(R.id.TXTQuantity)).setText("50");
        press(d, AlertDialog.BUTTON_NEUTRAL);
        // A second line for an item already on the slip is refused with the duplicate message.
        d = pick(m, R.id.ATXTItem, "بروشور");
        ((EditText) d.findViewById(R.id.TXTQuantity)).setText("1");
        press(d, AlertDialog.BUTTON_NEUTRAL);
        assertEquals(m.getString(R.string.This_Item_Is_Previuosly_Added), Session.lastMessage());
        press(d, AlertDialog.BUTTON_POSITIVE);
        click(m, R.id.BTNSave);
        click(m, R.id.BTNSave);

        // the stock fell below the slip before the visit ends (a new load of the warehouse)
        DB.ExeMulti("update WarehouseItem set Quantity=40 where Representative_Id=1 and AdvItem_Id=1");
        // addVisit checks the saved slip against the current stock, so the stock lowered to 40
        // blocks the visit and the message lists the required 50 and the available 40.
        addVisit(m);
        assertEquals(m.getString(R.string.The_Folowing_Advertisement_Slip_Quantities_Are_Not_Available_In_The_Warehouse) + "\nبروشور حبة\n"
                + m.getString(R.string.Rquired_Quantity0000) + " 50 " + m.getString(R.string.Available_Quantity) + " 40", Session.lastMessage());

        // a free sample above the representative's stock (100)
        click(m, R.id.BTNMed);
        click(m, R.id.BTNSaleItem);
        d = pick(m, R.id.ATXTItem, "أرز");
        d.findViewById(R.id.CHKFreeSample).performClick();
        ((EditText) d.findViewById(R.id.TXTQuantity)).setText("101");
        // A free sample is checked against stock as soon as its line is added: 101 against a stock
        // of 100 is refused at once.
        press(d, AlertDialog.BUTTON_NEGATIVE);
        assertEquals(m.getString(R.string.The_Folowing_Visit_Quantities_Are_Not_Available_In_The_Warehouse) + "\nأرز كرتونة\n"
                + m.getString(R.string.Rquired_Quantity0000) + " 101 " + m.getString(R.string.Available_Quantity) + " 100", Session.lastMessage());
    }

    @Test
    public void aMedicalSlipWithAFreeSampleIsSavedInTheMedicalVersion() throws Exception {
        Main m = visit(2);
        click(m, R.id.BTNMed);
        click(m, R.id.BTNSaleItem);
        AlertDialog d = pick(m, R.id.ATXTItem, "أرز");
        // The first item gets all three marks (prescription writing, a presentation result and a
        // free sample); the second item is added with none of them.
        d.findViewById(R.id.CHKWrite).performClick();
        d.findViewById(R.id.CHKPresentationResult).performClick();
        d.findViewById(R.id.CHKFreeSample).performClick();
        idle();
        ((EditText) d.findViewById(R.id.TXTQuantity)).setText("3");
        press(d, AlertDialog.BUTTON_NEGATIVE);
        d = pick(m, R.id.ATXTItem, "سكر");
        press(d, AlertDialog.BUTTON_NEGATIVE);
        click(m, R.id.BTNSave);
        click(m, R.id.BTNSave);
        // The first line shows all three marks and its 3 free samples, the unmarked second line
        // shows the does-not-write text, and the empty notes row closes the slip.
        assertEquals(m.getString(R.string.Medical_Advertisement) + " " + m.getString(R.string.No0) + " 18001|\nأرز كرتونة" + m.getString(R.string.Weite_Prescriptions0000)
                + m.getString(R.string.Presentation00s_Result0000) + " مقتنع" + m.getString(R.string.Free_Samples0000) + " 3\n|\nسكر كرتونة"
                + m.getString(R.string.Doesn00t_Write_Prescriptions0000) + "\n|" + m.getString(R.string.Medical_Advertisement_Notes0000) + "|",
                endVisitAndOpen(m, R.id.BTNMed, R.id.LAYMed));
        // only the first item went out as a free sample, and the slip is uploaded once
        assertEquals("0", DB.ExeWithValue("select HaveFreeSample from MedDetail where MedMaster_Id=18001 and SaleItem_Id=2"));
        // The record holds slip number 18001 and three 1 fields before an empty note; each line is
        // item, quantity and four flags, all 1 for the first item and all 0 for the second.
        assertTrue(queued(m).endsWith(DB.S2 + "1" + DB.S2 + "18001" + DB.S3 + "1" + DB.S3 + "1" + DB.S3 + "1" + DB.S3 + DB.S3
                + "1,3.0,1,1,1,1" + DB.S4 + "2,0.0,0,0,0,0" + DB.S2 + "###@@@###"));
        // The free sample of 3 takes rep1's stock of item 1 from 100 to 97.
        assertEquals("97", DB.ExeWithValue("select Quantity from WarehouseItem where Representative_Id=1 and SaleItem_Id=1"));
    }
}
