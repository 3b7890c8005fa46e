package midelix.mkarmsoft.testsmallmultirep;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_NEUTRAL;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static midelix.mkarmsoft.testsmallmultirep.Session.OLD_VISIT;
import static midelix.mkarmsoft.testsmallmultirep.Session.addVisit;
import static midelix.mkarmsoft.testsmallmultirep.Session.click;
import static midelix.mkarmsoft.testsmallmultirep.Session.dialog;
import static midelix.mkarmsoft.testsmallmultirep.Session.discount;
import static midelix.mkarmsoft.testsmallmultirep.Session.finishVisit;
import static midelix.mkarmsoft.testsmallmultirep.Session.idle;
import static midelix.mkarmsoft.testsmallmultirep.Session.openVisit;
import static midelix.mkarmsoft.testsmallmultirep.Session.pick;
import static midelix.mkarmsoft.testsmallmultirep.Session.queued;
import static midelix.mkarmsoft.testsmallmultirep.Session.scan;
import static midelix.mkarmsoft.testsmallmultirep.Session.select;
import static midelix.mkarmsoft.testsmallmultirep.Session.text;
import static midelix.mkarmsoft.testsmallmultirep.Session.texts;
import static midelix.mkarmsoft.testsmallmultirep.Session.view;

import android.app.AlertDialog;
import android.content.Context;
import android.location.LocationManager;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLocationManager;

/**
 * Sales invoices (AddSaleFragment 41, SaleItemFragment 43, SaleFragment 42) in a visit of representative 1;
 * OLD_VISIT holds invoice 901 (credit, 10 rice and 10 sugar, 75.4).
 */
@RunWith(RobolectricTestRunner.class)
public class SalesTest {

    // Types text into the dialog's field id and presses its Button
    private static void press(AlertDialog d, int Button, int id, String text) {
        ((EditText) d.findViewById(id)).setText(text);
        Session.press(d, Button);
    }

    // Representative 1 signed in with GPS on, the local data changed by Sql, in a visit to the client
    private static Main visit(String ClientId, String... Sql) throws Exception {
        Main m = Session.signedIn("rep1");
        // Every statement must succeed before the visit starts, so the screens read the changed
        // data.
        for (String S : Sql) assertTrue(DB.ExeMulti(S));
        ShadowLocationManager L = shadowOf((LocationManager) m.getSystemService(Context.LOCATION_SERVICE));
        // Both the location setting and the GPS provider are turned on before EnterVisit.
        L.setLocationEnabled(true);
        L.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        m.EnterVisit(ClientId, false, false);
        idle();
        return m;
    }

    // Adds the item whose dialog is open with that quantity and bonus
    private static void add(String Quantity, String Bonus) {
        ((EditText) dialog().findViewById(R.id.TXTBouns)).setText(Bonus);
        press(dialog(), BUTTON_NEGATIVE, R.id.TXTQuantity, Quantity);
    }

    // From the visit: the invoice screen, the Radio buttons given, its receiver, then its items screen
    private static void items(Main m, int... Radio) {
        click(m, R.id.BTNSale);
        for (int Id : Radio) click(m, Id);
        ((EditText) view(m, R.id.TXTReceiver)).setText("سعيد");
        click(m, R.id.BTNSaleItem);
    }

    // Opens the invoice of a saved visit, as the client's visit list and its Sale button do
    private static void openSale(Main m, String ClientId, String VisitId2) {
        openVisit(m, ClientId, VisitId2);
        click(m, R.id.BTNSale);
    }

    // Cancels the invoice shown with the reason at that place of the list (0: none), answering Yes
    private static void cancel(Main m, int Reason) {
        select(m, R.id.COMCancelRecp, Reason);
        click(m, R.id.BTNCancel);
        // With no reason chosen no confirmation dialog appears, and the refusal message comes
        // directly.
        if (Reason > 0) Session.press(dialog(), BUTTON_NEGATIVE);
    }

    @Test
    public void aCashInvoiceWithAScannedItemANamedItemAnOfferAndADiscountIsSavedWithTheVisit() throws Exception {
        Main m = visit("1");
        items(m);
        // soap by its barcode, from the scanner app
        scan(m, "625000000003");
        add("3", "");
        // sugar by its name, 5 and 1 free
        pick(m, R.id.ATXTItem, "سكر");
        add("5", "1");
        // the offer "rice 10+1" once: the 10 rice must add up, then the free one
        pick(m, R.id.ATXTOfferItem, "أرز 10+1");
        press(dialog(), BUTTON_NEGATIVE, R.id.TXTQuantity, "1");
        AlertDialog Offer = dialog();
        // 9 is refused because the offer needs exactly 10 rice. The offer dialog stays open for
        // the second try.
        press(Offer, BUTTON_NEGATIVE, 0, "9");
        assertEquals(m.getString(R.string.Entered_Quantity_Is) + " 9" + m.getString(R.string.Quantity_Must_Be0000) + " 10", Session.lastMessage());
        press(Offer, BUTTON_NEGATIVE, 0, "10");
        // The offer's free rice.
        press(dialog(), BUTTON_NEGATIVE, 0, "1");
        click(m, R.id.BTNSave);
        String Id = text(m, R.id.LBLId);
        // 10% off the invoice: 75 before tax, 12 tax (16%)
        discount(m, R.id.RDBDis1, "10");
        assertEquals("10.8", text(m, R.id.LBLTax));
        assertEquals("78.3", text(m, R.id.LBLTotal));
        click(m, R.id.BTNSave);
        finishVisit(m);
        assertEquals(m.getString(R.string.Visit_Added_Successfully), Session.lastMessage());

        String Sale = DB.ExeQuery("select * from SaleMaster where Id=" + Id);
        assertEquals("67.5 10.8 78.3 7.5 10 0", DB.GetF(Sale, "TotalBefore", 1) + " " + DB.GetF(Sale, "Tax", 1) + " " + DB.GetF(Sale, "Total", 1)
                + " " + DB.GetF(Sale, "Discount", 1) + " " + DB.GetF(Sale, "DiscountPercent", 1) + " " + DB.GetF(Sale, "IsCredit", 1));
        // soap, sugar, free sugar, the offer's rice and its free rice
        assertEquals("5", DB.ExeWithValue("select count(*) from SaleDetail where SaleMaster_Id=" + Id));
        // From 100 of each: rice 100 - 11 = 89, sugar 100 - 6 = 94, soap 100 - 3 = 97, in item
        // order 1, 2, 3.
        assertEquals("89 94 97", DB.ExeWithValue("select group_concat(Quantity,' ') from (select Quantity from WarehouseItem where Representative_Id=1 and SaleItem_Id>0 order by SaleItem_Id)"));
        // The queued invoice's fields are separated by DB.S2 and DB.S3.
        assertTrue(queued(m).contains(DB.S2 + "1" + DB.S2 + Id + DB.S3 + "67.5" + DB.S3 + "10.8" + DB.S3 + "78.3" + DB.S3));

        // now that it is the last invoice, the older one can't be cancelled
        openSale(m, "1", OLD_VISIT);
        // A reason is chosen, so the refusal comes only from the invoice not being the last one.
        cancel(m, 1);
        assertEquals(m.getString(R.string.Cant_cancel_this_document_because_its_not_a_last_one), Session.lastMessage());
        assertEquals("0", DB.ExeWithValue("select Stat from SaleMaster where Id=901"));
    }

    @Test
    public void aSavedInvoiceOpensWithItsLinesAndCancellingItQueuesACancelDocument() throws Exception {
        Main m = Session.signedIn("rep1");
        openSale(m, "1", OLD_VISIT);
        String All = texts(m, R.id.LAYSale);
        assertTrue(All, All.contains("\nأرز كرتونة\n" + m.getString(R.string.Price) + " 2.5"));
        assertTrue(All, All.contains("\nسكر كرتونة\n" + m.getString(R.string.Price) + " 4"));
        assertTrue(All, All.contains(m.getString(R.string.Garnd_Total) + " 75.4|"));

        cancel(m, 0);
        assertEquals(m.getString(R.string.Please_Select_A_Cancel_Reason), Session.lastMessage());
        cancel(m, 2);
        assertEquals(m.getString(R.string.Canceled_Successfully), Session.lastMessage());
        assertEquals("CancelDocument" + DB.S2 + "901" + DB.S2 + "1" + DB.S2 + "2" + DB.S2 + "###@@@###", queued(m));
        // the stock comes back and, as it was a credit invoice, the client's balance goes down
        assertEquals("3", DB.ExeWithValue("select Stat from SaleMaster where Id=901"));
        // The 10 rice and 10 sugar of invoice 901 come back: 100 + 10 each.
        assertEquals("110 110", DB.ExeWithValue("select group_concat(Quantity,' ') from WarehouseItem where Representative_Id=1 and SaleItem_Id in (1,2)"));
        // The credit invoice's 75.4 leaves the balance: 150 - 75.4 = 74.6.
        assertEquals("74.6", DB.ExeWithValue("select Balance from ClientBalance where Id=1"));
    }

    @Test
    public void aClientNameWithAnApostropheAndAUnitWithoutANameStillMakeTheInvoice() throws Exception {
        // '' escapes the apostrophe in the SQL literal, so the stored name is Al'Noor. Sugar's
        // unit gets an empty name.
        Main m = visit("1", "update Client set DocumentName='Al''Noor' where Id=1", "update ItemFull set UnitName='' where SaleItem_Id=2");
        items(m);
        pick(m, R.id.ATXTItem, "سكر");
        add("2", "");
        click(m, R.id.BTNSave);
        String Id = text(m, R.id.LBLId);
        // the items open again on their last line, whose unit has no name
        click(m, R.id.BTNSaleItem);
        assertEquals(1, ((ListView) view(m, R.id.LSTItem)).getAdapter().getCount());
        click(m, R.id.BTNSave);
        // The first Save leaves the items, the second the invoice.
        click(m, R.id.BTNSave);
        finishVisit(m);
        assertEquals(m.getString(R.string.Visit_Added_Successfully), Session.lastMessage());
        assertEquals("Al'Noor", DB.ExeWithValue("select ClientName from SaleMaster where Id=" + Id));
    }

    @Test
    public void noInvoiceNumberIsLeftAfterTheLastOfTheRepresentativesRange() throws Exception {
        // in ranges of 100 representative 1 numbers 101 to 200, and 200 is taken
        DB.AutoSaleSerial = 100;
        try {
            Main m = visit("1", "insert into SaleMaster (Id,Representative_Id) values (200,1)");
            items(m);
            pick(m, R.id.ATXTItem, "سكر");
            add("1", "");
            click(m, R.id.BTNSave);
            click(m, R.id.BTNSave);
            addVisit(m);
            assertEquals(m.getString(R.string.You_Don00t_Have_Invoice_Serials), Session.lastMessage());
            // With no serial left, the visit can't be confirmed.
            assertFalse(view(m, R.id.BTNConfirm).isEnabled());
        } finally {
            DB.AutoSaleSerial = 0;
        }
    }

    @Test
    public void anItemOverTheStockShowsTheShortage() throws Exception {
        Main m = visit("1");
        items(m);
        pick(m, R.id.ATXTItem, "صابون");
        // 101 is over the 100 soap in stock, so the line is not added.
        add("101", "");
        assertEquals(m.getString(R.string.The_Folowing_Visit_Quantities_Are_Not_Available_In_The_Warehouse) + "\nصابون حبة\n"
                + m.getString(R.string.Rquired_Quantity0000) + " 101 " + m.getString(R.string.Available_Quantity) + " 100", Session.lastMessage());
        assertEquals(0, ((ListView) view(m, R.id.LSTItem)).getAdapter().getCount());
    }

    @Test
    public void aCreditInvoiceOverTheClientsCreditLimitIsRefused() throws Exception {
        // client 1 owes 150 and may owe 100 at most
        Main m = visit("1", "update Client set CreditLimit=100 where Id=1");
        items(m, R.id.RDB2);
        pick(m, R.id.ATXTItem, "سكر");
        // 30 sugar at 4 is 120, plus 16% = 139.2. Added to the 150 owed, that passes the limit of
        // 100.
        add("30", "");
        click(m, R.id.BTNSave);
        click(m, R.id.BTNSave);
        addVisit(m);
        assertTrue(m.fragment instanceof ConfirmAddVisitFragment);
        assertEquals(m.getString(R.string.Client00s_Credit_Limit_Exceed00000_Can00t_Proceed_With_This_Invoice0000Client00s_Balance) + " 150\n"
                + m.getString(R.string.Credit_Limit) + " 100\n" + m.getString(R.string.Invoice_Total) + " 139.2", Session.lastMessage());
        assertFalse(view(m, R.id.BTNConfirm).isEnabled());
    }

    @Test
    public void anUndeliveredInvoiceIsDeliveredInTheVisit() throws Exception {
        // invoice 905 of client 2 waits for representative 1 to deliver it (5 sugar reserved)
        Main m = visit("2");
        click(m, R.id.BTNDelivery);
        assertTrue(m.fragment instanceof SaleFragment);
        assertEquals(View.VISIBLE, view(m, R.id.LAYDelivery).getVisibility());
        click(m, R.id.BTNDelivery);
        AlertDialog Receiver = dialog();
        ((EditText) shadowOf(Receiver).getView()).setText("سامر");
        Session.press(Receiver, BUTTON_NEUTRAL);
        assertEquals(m.getString(R.string.Cancel_Delivery), text(m, R.id.BTNDelivery));
        finishVisit(m);
        assertEquals(m.getString(R.string.Visit_Added_Successfully), Session.lastMessage());
        assertEquals("1 سامر", DB.ExeWithValue("select Delivered||' '||Receiver from SaleMaster where Id=905"));
        // Delivery releases the 5 sugar reserved for invoice 905.
        assertEquals("0", DB.ExeWithValue("select Reserved from WarehouseItem where Representative_Id=1 and SaleItem_Id=2"));
        assertTrue(queued(m).contains(DB.S2 + "1" + DB.S2 + "905" + DB.S2 + "سامر" + DB.S2));
    }

    @Test
    public void lastPricesComeFromTheServerAndOfferTheClientsItems() throws Exception {
        // a representative who sells to each client what the client bought before
        Main m = visit("2", "update Representative set PriceList_Id=-1 where Id=1");
        items(m);
        AutoCompleteTextView Item = view(m, R.id.ATXTItem);
        // With PriceList_Id -1 there are no items until last prices are fetched.
        assertNull(Item.getAdapter());
        click(m, R.id.BTNLastPrice);
        Session.waitFor(() -> Session.lastMessage().equals(m.getString(R.string.Last_Prices_Updated_Successfully)));
        List<Map<String, String>> Got = Session.server.received("MobileLastPrice");
        // The last MobileLastPrice request's D value, split by DB.S1.
        String[] D = Got.get(Got.size() - 1).get("D").split(DB.S1);
        assertEquals("0 2 S", D[5] + " " + D[6] + " " + D[7]);
        // only sugar, from invoice 905, the client's one invoice
        assertEquals(1, Item.getAdapter().getCount());
        assertEquals("سكر", Item.getAdapter().getItem(0));
    }
}
