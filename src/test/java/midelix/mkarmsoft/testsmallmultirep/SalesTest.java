package midelix.mkarmsoft.testsmallmultirep;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_NEUTRAL;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;

/** Sales invoices (AddSaleFragment 41, SaleItemFragment 43, SaleFragment 42) in a visit of representative 1. */
@RunWith(RobolectricTestRunner.class)
public class SalesTest {
    // The visit of 2024-01-15 with invoice 901 (credit, 10 rice and 10 sugar, 75.4) in the demo data
    private static final String OLD_VISIT = "11111111-1111-4111-8111-000000000007";

    private static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    private static void click(Main m, int id) { m.findViewById(id).performClick(); idle(); }

    private static AlertDialog dialog() { return (AlertDialog) ShadowDialog.getLatestDialog(); }

    private static String value(String Sql) { return DB.ExeWithValue(Sql); }

    // Types text into the dialog's field id (NO_ID: none) and presses its Button
    private static void press(AlertDialog d, int Button, int id, String text) {
        if (id != View.NO_ID) ((EditText) d.findViewById(id)).setText(text);
        d.getButton(Button).performClick();
        idle();
    }

    // Representative 1 signed in with GPS on, the local data changed by Sql, in a visit to the client
    private static Main visit(String ClientId, String... Sql) throws Exception {
        Main m = Session.signedIn("rep1");
        for (String S : Sql) assertTrue(DB.ExeMulti(S));
        ShadowLocationManager L = shadowOf((LocationManager) m.getSystemService(Context.LOCATION_SERVICE));
        L.setLocationEnabled(true);
        L.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        m.EnterVisit(ClientId, false, false);
        idle();
        return m;
    }

    // Picks Text from the drop-down list of the AutoCompleteTextView
    private static void pick(Main m, int id, String Text) {
        AutoCompleteTextView A = m.findViewById(id);
        A.setText(Text);
        A.getOnItemClickListener().onItemClick(null, null, 0, 0);
        idle();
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
        ((EditText) m.findViewById(R.id.TXTReceiver)).setText("سعيد");
        click(m, R.id.BTNSaleItem);
    }

    // Ticks the first visit objective and adds the visit: ConfirmAddVisitFragment opens
    private static void finish(Main m) {
        click(m, R.id.LBLVisit);
        ListView L = m.findViewById(R.id.LSTItem);
        L.getAdapter().getView(0, null, L).findViewById(R.id.CHKItem).performClick();
        click(m, R.id.BTNSave);
        click(m, R.id.BTNAdd);
    }

    // Opens the invoice of a saved visit, as the client's visit list and its Sale button do
    private static void openSale(Main m, String ClientId, String VisitId2) {
        m.WriteValue("Main", "ClientId", ClientId);
        m.WriteValue("Main", "VisitId", VisitId2);
        m.displayView(25, "");
        idle();
        click(m, R.id.BTNSale);
    }

    // Cancels the invoice shown with the reason at that place of the list (0: none), answering Yes
    private static void cancel(Main m, int Reason) {
        ((Spinner) m.findViewById(R.id.COMCancelRecp)).setSelection(Reason);
        idle();
        click(m, R.id.BTNCancel);
        if (Reason > 0) press(dialog(), BUTTON_NEGATIVE, View.NO_ID, "");
    }

    // The record queued last for the server
    private static String queued(Main m) { return m.GetFileText("Data" + m.GetMValue("MyPost")); }

    @Test
    public void aCashInvoiceWithAScannedItemANamedItemAnOfferAndADiscountIsSavedWithTheVisit() throws Exception {
        Main m = visit("1");
        items(m);
        // soap by its barcode, from the scanner app
        PackageInfo Scanner = new PackageInfo();
        Scanner.packageName = "com.google.zxing.client.android";
        Scanner.applicationInfo = new ApplicationInfo();
        Scanner.applicationInfo.packageName = Scanner.packageName;
        shadowOf(m.getPackageManager()).installPackage(Scanner);
        click(m, R.id.BTNScan);
        Intent Scan = shadowOf(m).getNextStartedActivityForResult().intent;
        assertEquals("com.google.zxing.client.android.SCAN", Scan.getAction());
        shadowOf(m).receiveResult(Scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "625000000003"));
        idle();
        add("3", "");
        // sugar by its name, 5 and 1 free
        pick(m, R.id.ATXTItem, "سكر");
        add("5", "1");
        // the offer "rice 10+1" once: the 10 rice must add up, then the free one
        pick(m, R.id.ATXTOfferItem, "أرز 10+1");
        press(dialog(), BUTTON_NEGATIVE, R.id.TXTQuantity, "1");
        AlertDialog Offer = dialog();
        press(Offer, BUTTON_NEGATIVE, 0, "9");
        assertEquals(m.getString(R.string.Entered_Quantity_Is) + " 9" + m.getString(R.string.Quantity_Must_Be0000) + " 10", Session.lastMessage());
        press(Offer, BUTTON_NEGATIVE, 0, "10");
        press(dialog(), BUTTON_NEGATIVE, 0, "1");
        click(m, R.id.BTNSave);
        String Id = ((TextView) m.findViewById(R.id.LBLId)).getText().toString();
        // 10% off the invoice: 75 before tax, 12 tax (16%)
        click(m, R.id.BTNDiscount);
        AlertDialog Discount = dialog();
        ((RadioButton) Discount.findViewById(R.id.RDBDis1)).setChecked(true);
        press(Discount, BUTTON_NEUTRAL, R.id.TXTDiscount, "10");
        assertEquals("10.8", ((TextView) m.findViewById(R.id.LBLTax)).getText().toString());
        assertEquals("78.3", ((TextView) m.findViewById(R.id.LBLTotal)).getText().toString());
        click(m, R.id.BTNSave);
        finish(m);
        click(m, R.id.BTNConfirm);
        assertEquals(m.getString(R.string.Visit_Added_Successfully), Session.lastMessage());

        String Sale = DB.ExeQuery("select * from SaleMaster where Id=" + Id);
        assertEquals("67.5 10.8 78.3 7.5 10 0", DB.GetF(Sale, "TotalBefore", 1) + " " + DB.GetF(Sale, "Tax", 1) + " " + DB.GetF(Sale, "Total", 1)
                + " " + DB.GetF(Sale, "Discount", 1) + " " + DB.GetF(Sale, "DiscountPercent", 1) + " " + DB.GetF(Sale, "IsCredit", 1));
        // soap, sugar, free sugar, the offer's rice and its free rice
        assertEquals("5", value("select count(*) from SaleDetail where SaleMaster_Id=" + Id));
        assertEquals("89 94 97", value("select group_concat(Quantity,' ') from (select Quantity from WarehouseItem where Representative_Id=1 and SaleItem_Id>0 order by SaleItem_Id)"));
        assertTrue(queued(m).contains(DB.S2 + "1" + DB.S2 + Id + DB.S3 + "67.5" + DB.S3 + "10.8" + DB.S3 + "78.3" + DB.S3));

        // now that it is the last invoice, the older one can't be cancelled
        openSale(m, "1", OLD_VISIT);
        cancel(m, 1);
        assertEquals(m.getString(R.string.Cant_cancel_this_document_because_its_not_a_last_one), Session.lastMessage());
        assertEquals("0", value("select Stat from SaleMaster where Id=901"));
    }

    @Test
    public void aSavedInvoiceOpensWithItsLinesAndCancellingItQueuesACancelDocument() throws Exception {
        Main m = Session.signedIn("rep1");
        openSale(m, "1", OLD_VISIT);
        ViewGroup Lines = m.findViewById(R.id.LAYSale);
        StringBuilder All = new StringBuilder();
        for (int i = 0; i < Lines.getChildCount(); i++) All.append(((TextView) Lines.getChildAt(i)).getText()).append('|');
        assertTrue(All.toString(), All.toString().contains("\nأرز كرتونة\n" + m.getString(R.string.Price) + " 2.5"));
        assertTrue(All.toString(), All.toString().contains("\nسكر كرتونة\n" + m.getString(R.string.Price) + " 4"));
        assertTrue(All.toString(), All.toString().contains(m.getString(R.string.Garnd_Total) + " 75.4|"));

        cancel(m, 0);
        assertEquals(m.getString(R.string.Please_Select_A_Cancel_Reason), Session.lastMessage());
        cancel(m, 2);
        assertEquals(m.getString(R.string.Canceled_Successfully), Session.lastMessage());
        assertEquals("CancelDocument" + DB.S2 + "901" + DB.S2 + "1" + DB.S2 + "2" + DB.S2 + "###@@@###", queued(m));
        // the stock comes back and, as it was a credit invoice, the client's balance goes down
        assertEquals("3", value("select Stat from SaleMaster where Id=901"));
        assertEquals("110 110", value("select group_concat(Quantity,' ') from WarehouseItem where Representative_Id=1 and SaleItem_Id in (1,2)"));
        assertEquals("74.6", value("select Balance from ClientBalance where Id=1"));
    }

    @Test
    public void anItemOverTheStockShowsTheShortage() throws Exception {
        Main m = visit("1");
        items(m);
        pick(m, R.id.ATXTItem, "صابون");
        add("101", "");
        assertEquals(m.getString(R.string.The_Folowing_Visit_Quantities_Are_Not_Available_In_The_Warehouse) + "\nصابون حبة\n"
                + m.getString(R.string.Rquired_Quantity0000) + " 101 " + m.getString(R.string.Available_Quantity) + " 100", Session.lastMessage());
        assertEquals(0, ((ListView) m.findViewById(R.id.LSTItem)).getAdapter().getCount());
    }

    @Test
    public void aCreditInvoiceOverTheClientsCreditLimitIsRefused() throws Exception {
        // client 1 owes 150 and may owe 100 at most
        Main m = visit("1", "update Client set CreditLimit=100 where Id=1");
        items(m, R.id.RDB2);
        pick(m, R.id.ATXTItem, "سكر");
        add("30", "");
        click(m, R.id.BTNSave);
        click(m, R.id.BTNSave);
        finish(m);
        assertTrue(m.fragment instanceof ConfirmAddVisitFragment);
        assertEquals(m.getString(R.string.Client00s_Credit_Limit_Exceed00000_Can00t_Proceed_With_This_Invoice0000Client00s_Balance) + " 150\n"
                + m.getString(R.string.Credit_Limit) + " 100\n" + m.getString(R.string.Invoice_Total) + " 139.2", Session.lastMessage());
        assertFalse(m.findViewById(R.id.BTNConfirm).isEnabled());
    }

    @Test
    public void anUndeliveredInvoiceIsDeliveredInTheVisit() throws Exception {
        // invoice 905 of client 2 waits for representative 1 to deliver it (5 sugar reserved)
        Main m = visit("2");
        click(m, R.id.BTNDelivery);
        assertTrue(m.fragment instanceof SaleFragment);
        assertEquals(View.VISIBLE, m.findViewById(R.id.LAYDelivery).getVisibility());
        click(m, R.id.BTNDelivery);
        AlertDialog Receiver = dialog();
        ((EditText) shadowOf(Receiver).getView()).setText("سامر");
        press(Receiver, BUTTON_NEUTRAL, View.NO_ID, "");
        assertEquals(m.getString(R.string.Cancel_Delivery), ((Button) m.findViewById(R.id.BTNDelivery)).getText().toString());
        finish(m);
        click(m, R.id.BTNConfirm);
        assertEquals(m.getString(R.string.Visit_Added_Successfully), Session.lastMessage());
        assertEquals("1 سامر", value("select Delivered||' '||Receiver from SaleMaster where Id=905"));
        assertEquals("0", value("select Reserved from WarehouseItem where Representative_Id=1 and SaleItem_Id=2"));
        assertTrue(queued(m).contains(DB.S2 + "1" + DB.S2 + "905" + DB.S2 + "سامر" + DB.S2));
    }

    @Test
    public void lastPricesComeFromTheServerAndOfferTheClientsItems() throws Exception {
        // a representative who sells to each client what the client bought before
        Main m = visit("2", "update Representative set PriceList_Id=-1 where Id=1");
        items(m);
        AutoCompleteTextView Item = m.findViewById(R.id.ATXTItem);
        assertNull(Item.getAdapter());
        click(m, R.id.BTNLastPrice);
        Session.waitFor(() -> Session.lastMessage().equals(m.getString(R.string.Last_Prices_Updated_Successfully)));
        List<Map<String, String>> Got = Session.server.received("MobileLastPrice");
        String[] D = Got.get(Got.size() - 1).get("D").split(DB.S1);
        assertEquals("0 2 S", D[5] + " " + D[6] + " " + D[7]);
        // only sugar, from invoice 905, the client's one invoice
        assertEquals(1, Item.getAdapter().getCount());
        assertEquals("سكر", Item.getAdapter().getItem(0));
    }
}
