/*
 * Drives the return and receipt screens of a client visit in Robolectric as a representative
 * would, then checks what was saved in the local database and how the client's balance and stock
 * moved. Each test starts from visit, which signs rep1 in, sets the GPS fix and enters a visit to
 * client 1 or a phone payment. The private helpers returnItem, add, refused and cash wrap the
 * dialog steps that several tests share. They rely on Session's helpers idling the main looper
 * after each click, so dialogs and screens are current when they are read.
 */
package midelix.mkarmsoft.testsmallmultirep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static midelix.mkarmsoft.testsmallmultirep.Session.click;
import static midelix.mkarmsoft.testsmallmultirep.Session.dialog;
import static midelix.mkarmsoft.testsmallmultirep.Session.finishVisit;
import static midelix.mkarmsoft.testsmallmultirep.Session.gps;
import static midelix.mkarmsoft.testsmallmultirep.Session.idle;
import static midelix.mkarmsoft.testsmallmultirep.Session.pick;
import static midelix.mkarmsoft.testsmallmultirep.Session.pickDate;
import static midelix.mkarmsoft.testsmallmultirep.Session.press;
import static midelix.mkarmsoft.testsmallmultirep.Session.row;
import static midelix.mkarmsoft.testsmallmultirep.Session.select;
import static midelix.mkarmsoft.testsmallmultirep.Session.text;
import static midelix.mkarmsoft.testsmallmultirep.Session.texts;
import static midelix.mkarmsoft.testsmallmultirep.Session.view;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Sales returns (52, 53, 54) and receipts (39, 40). */
@RunWith(RobolectricTestRunner.class)
public class ReturnsPaymentsTest {

    /** rep1 signed in at client 1's place with a visit to client 1 started (or a phone payment). */
    private static Main visit(boolean phonePay) throws Exception {
        Main m = Session.signedIn("rep1");
        // GPS is turned on with a last known fix at client 1's place before the visit is entered.
        gps(m, true, 31.97, 35.9);
        // When phonePay is true the payment screen opens directly, as
        // aPhonePaymentIsSavedWithoutAVisitScreen checks.
        m.EnterVisit("1", false, phonePay);
        // Runs pending main-looper work so the visit screen is shown before the test reads it.
        idle();
        return m;
    }

    /** On the return items screen: finds an item by number and fills its dialog; returns it unsent. */
    private static AlertDialog returnItem(Main m, String itemId, String quantity) {
        // Row 1 of COMSType is selected before every item pick. The pick then opens the item's
        // dialog, and only its quantity is set here.
        select(m, R.id.COMSType, 1);
        AlertDialog d = pick(m, R.id.ATXTItem, itemId);
        ((EditText) d.findViewById(R.id.TXTQuantity)).setText(quantity);
        // The dialog is returned unconfirmed so the caller can set batch, expiry, section or price
        // first and then call add.
        return d;
    }

    private static void add(AlertDialog item) {
        // BUTTON_NEGATIVE is the app's Yes, so this confirms the line. A validation message
        // replaces it as the latest dialog, which lastMessage then reads.
        press(item, AlertDialog.BUTTON_NEGATIVE);
    }

    /** Adding the cheque is refused with the message. */
    private static void refused(AlertDialog cheque, String message) {
        // NEUTRAL adds the cheque. On refusal the message dialog becomes the latest one, and the
        // cheque dialog stays usable for the next attempt.
        press(cheque, AlertDialog.BUTTON_NEUTRAL);
        assertEquals(message, Session.lastMessage());
    }

    private static void cash(Main m, String amount) {
        click(m, R.id.BTNCash);
        AlertDialog d = dialog();
        ((EditText) d.findViewById(R.id.TXTMoney)).setText(amount);
        // With an empty amount nothing is added, and the total stays 0.
        press(d, AlertDialog.BUTTON_NEUTRAL);
    }

    @Test
    public void aReturnOfTwoItemsIsSavedWithItsTotalsAndShown() throws Exception {
        Main m = visit(false);
        // Balance, rice's Quantity and soap's Returned are read first, so the checks below compare
        // differences and not fixed values.
        double Balance = DB.RM3(DB.GetBalance("1", ""));
        String Stock = "select * from WarehouseItem where Representative_Id=1 and SaleItem_Id=";
        double Rice = DB.RM3(row(Stock + 1, "Quantity")), Soap = DB.RM3(row(Stock + 3, "Returned"));
        click(m, R.id.BTNReturn);
        // The return's number, read now, is used to find its rows after saving.
        String No = text(m, R.id.LBLId);
        click(m, R.id.BTNSaleItem);
        AlertDialog d = returnItem(m, "1", "2"); // rice 2.5 + 16%, back to the available stock
        ((EditText) d.findViewById(R.id.TXTBatch)).setText("B7");
        // pickDate takes the month as 1 to 12, so the stored expiry is 2026, 3, 1.
        pickDate(d.findViewById(R.id.LBLExpire), 2026, 3, 1);
        ((RadioButton) d.findViewById(R.id.RDB1)).setChecked(true);
        add(d);
        d = returnItem(m, "3", "1"); // soap 10 + 16%, to the returned stock
        ((RadioButton) d.findViewById(R.id.RDB2)).setChecked(true);
        add(d);
        // 2 × 2.5 = 5 plus 1 × 10 = 15 before tax, and 16% of 15 is 2.4, so the total is 17.4.
        assertEquals("17.4", text(m, R.id.LBLTotal));
        // The first Save leaves the item screen for the return header (AddReturnFragment). The
        // second Save stores it and goes back to the visit.
        click(m, R.id.BTNSave);
        assertTrue(m.fragment instanceof AddReturnFragment);
        assertEquals("15 2.4 17.4", text(m, R.id.LBLTotalBefore) + " " + text(m, R.id.LBLTax) + " " + text(m, R.id.LBLTotal));
        click(m, R.id.BTNSave);
        finishVisit(m);
        assertEquals(m.getString(R.string.Visit_Added_Successfully), Session.lastMessage());

        // IsProcessed is 1 once the visit is confirmed. Soap's line total of 11.6 is 10 with 16%
        // tax.
        assertEquals("15 2.4 17.4 1", row("select * from ReturnMaster where Id=" + No, "TotalBefore", "Tax", "Total", "IsProcessed"));
        assertEquals("2 2.5 2026 3 1 B7 0", row("select * from ReturnDetail where SaleItem_Id=1 and ReturnMaster_Id=" + No,
                "Quantity", "Price", "ExpireDateYear", "ExpireDateMonth", "ExpireDateDay", "BatchNo", "WarehouseSection"));
        assertEquals("1 11.6 1", row("select * from ReturnDetail where SaleItem_Id=3 and ReturnMaster_Id=" + No, "Quantity", "Total", "WarehouseSection"));
        // The return lowers the client's balance by its total of 17.4.
        assertEquals(DB.RM2(Balance - 17.4), DB.RM4(DB.GetBalance("1", "")));
        // Rice's available Quantity grows by 2 and soap's Returned grows by 1, matching the
        // sections chosen.
        assertEquals(DB.RM2(Rice + 2), row(Stock + 1, "Quantity"));
        assertEquals(DB.RM2(Soap + 1), row(Stock + 3, "Returned"));
        // the visit screen opens the return
        click(m, R.id.BTNReturn);
        assertTrue(m.fragment instanceof ReturnSaleFragment);
        // texts ends each row of LAYReturn with '|', so labels and their values can be matched in
        // one string.
        String Shown = texts(m, R.id.LAYReturn);
        assertTrue(Shown, Shown.contains(m.getString(R.string.Garnd_Total) + " 17.4"));
        assertTrue(Shown, Shown.contains(m.getString(R.string.Quantity) + " 2") && Shown.contains(m.getString(R.string.Batch_No00000) + " B7"));
    }

    @Test
    public void returnItemLinesAreRefusedWithoutQuantityOrPriceOrTwice() throws Exception {
        Main m = visit(false);
        click(m, R.id.BTNReturn);
        click(m, R.id.BTNSaleItem);
        // An empty quantity is refused first. The price is checked next, once a quantity is given.
        add(returnItem(m, "1", ""));
        assertEquals(m.getString(R.string.Please_Enter_Quantity), Session.lastMessage());
        AlertDialog d = returnItem(m, "1", "1");
        ((EditText) d.findViewById(R.id.TXTPrice)).setText("");
        add(d);
        assertEquals(m.getString(R.string.Please_Enter_Price), Session.lastMessage());
        // The first rice line is accepted. Adding rice again, even with another quantity, is
        // refused.
        add(returnItem(m, "1", "1"));
        add(returnItem(m, "1", "3"));
        assertEquals(m.getString(R.string.This_Item_Is_Previuosly_Added), Session.lastMessage());
        // 2.9 is one rice at 2.5 plus 16%, so only the first line was counted.
        assertEquals("2.9", text(m, R.id.LBLTotal));
    }

    @Test
    public void lastPricesFromTheServerLimitTheReturnItems() throws Exception {
        Main m = visit(false);
        DB.ExeMulti("update Representative set ReturnPriceList_Id=-1 where Id=1"); // returns at the client's last prices
        click(m, R.id.BTNReturn);
        click(m, R.id.BTNSaleItem);
        // With ReturnPriceList_Id -1 the last-prices button is shown.
        assertEquals(View.VISIBLE, view(m, R.id.BTNLastPrice).getVisibility());
        click(m, R.id.BTNLastPrice);
        // The download runs off the main thread, so waitFor keeps idling the looper until the
        // success message appears.
        Session.waitFor(() -> Session.lastMessage().equals(m.getString(R.string.Last_Prices_Updated_Successfully)));
        // client 1 bought rice and sugar before; soap is not offered
        assertEquals(2, ((AutoCompleteTextView) view(m, R.id.ATXTItem)).getAdapter().getCount());
        // Item 2 is one of the two offered, and 4.64 is 4 with 16% tax.
        add(returnItem(m, "2", "1"));
        assertEquals("4.64", text(m, R.id.LBLTotal));
    }

    @Test
    public void aReceiptWithCashAndAChequeChangesTheBalanceAndIsShown() throws Exception {
        Main m = visit(false);
        // The balance is read first, so the receipt's 100 can be checked against it.
        double Balance = DB.RM3(DB.GetBalance("1", ""));
        click(m, R.id.BTNPay);
        // The receipt number is kept for the PayMaster and PayDetail lookups.
        String No = text(m, R.id.LBLId);
        cash(m, "40");
        click(m, R.id.BTNCheque);
        AlertDialog d = dialog();
        ((EditText) d.findViewById(R.id.TXTMoney)).setText("60");
        ((EditText) d.findViewById(R.id.TXTChequeNo)).setText("123456");
        ((Spinner) d.findViewById(R.id.COMBank)).setSelection(1);
        // Idles after the bank is chosen, so the work it triggers finishes before the branch is
        // set.
        idle();
        ((Spinner) d.findViewById(R.id.COMBranch)).setSelection(1);
        pickDate(d.findViewById(R.id.LBLChequeDate), 2025, 6, 30);
        press(d, AlertDialog.BUTTON_NEUTRAL);
        // 40 in cash plus a 60 cheque gives a total of 100.
        assertEquals("40 60 100", text(m, R.id.LBLCash) + " " + text(m, R.id.LBLCheque) + " " + text(m, R.id.LBLTotal));
        click(m, R.id.BTNSave);
        // Saving the receipt goes back to the visit screen, which still needs its objective and
        // confirmation.
        assertTrue(m.fragment instanceof AddVisitFragment);
        finishVisit(m);
        assertEquals(m.getString(R.string.Visit_Added_Successfully), Session.lastMessage());

        assertEquals("100", row("select * from PayMaster where Id=" + No, "Total"));
        // PayTypeId 1 is the cash line and 2 is the cheque line, each with its own amount.
        assertEquals("40", row("select * from PayDetail where PayTypeId=1 and PayMaster_Id=" + No, "Total"));
        assertEquals("60 123456 1 2025 6 30", row("select * from PayDetail where PayTypeId=2 and PayMaster_Id=" + No,
                "Total", "ChequeNo", "BankBranch_Id", "ChequeDateYear", "ChequeDateMonth", "ChequeDateDay"));
        // The receipt lowers the balance by its full total.
        assertEquals(DB.RM2(Balance - 100), DB.RM4(DB.GetBalance("1", "")));
        click(m, R.id.BTNPay);
        // Opening BTNPay on the saved receipt shows PayFragment, not the entry screen.
        assertTrue(m.fragment instanceof PayFragment);
        String Shown = texts(m, R.id.LAYPay);
        assertTrue(Shown, Shown.contains(m.getString(R.string.Cash) + " 40") && Shown.contains(m.getString(R.string.Cheque_Amount) + " 60"));
        assertTrue(Shown, Shown.contains(m.getString(R.string.Garnd_Total) + " 100"));
    }

    @Test
    public void aReceiptWithNothingOrAnIncompleteChequeIsRefused() throws Exception {
        Main m = visit(true);
        click(m, R.id.BTNSave);
        // Saving with no payment lines is refused.
        assertEquals(m.getString(R.string.Please_Add_Pay), Session.lastMessage());
        cash(m, ""); // a cash entry with no amount adds nothing
        assertEquals("0", text(m, R.id.LBLTotal));
        click(m, R.id.BTNSave);
        assertEquals(m.getString(R.string.Please_Add_Pay), Session.lastMessage());
        click(m, R.id.BTNCheque);
        AlertDialog d = dialog();
        // The cheque fields are checked one at a time: amount, cheque number, bank, branch, then
        // date. Filling each one brings up the next message.
        refused(d, m.getString(R.string.Please_Enter_The_Amount));
        ((EditText) d.findViewById(R.id.TXTMoney)).setText("60");
        refused(d, m.getString(R.string.Please_Enter_The_Cheque_No));
        ((EditText) d.findViewById(R.id.TXTChequeNo)).setText("77");
        refused(d, m.getString(R.string.Please_Select_A_Bank));
        ((Spinner) d.findViewById(R.id.COMBank)).setSelection(1);
        idle();
        refused(d, m.getString(R.string.Please_Select_A_Branch));
        ((Spinner) d.findViewById(R.id.COMBranch)).setSelection(1);
        refused(d, m.getString(R.string.Please_Specify_The_Date));
        // None of the refused cheques reached the receipt's total.
        assertEquals("0", text(m, R.id.LBLTotal));
    }

    @Test
    public void aPhonePaymentIsSavedWithoutAVisitScreen() throws Exception {
        Main m = visit(true);
        // A phone payment skips the visit screen, and the payment screen opens first.
        assertTrue(m.fragment instanceof AddPayFragment);
        double Balance = DB.RM3(DB.GetBalance("1", ""));
        String No = text(m, R.id.LBLId);
        cash(m, "25");
        // Save goes straight to the confirmation, with no visit objectives to tick.
        click(m, R.id.BTNSave);
        assertTrue(m.fragment instanceof ConfirmAddVisitFragment);
        click(m, R.id.BTNConfirm);
        assertEquals(m.getString(R.string.Visit_Added_Successfully), Session.lastMessage());
        // The ClientTransaction row is marked as a phone call that has a payment, and it is linked
        // to the 25 receipt.
        assertEquals("1 1 25", row("select t.IsPhone, t.HavePay, p.Total from ClientTransaction t join PayMaster p on p.Id=t.PayMaster_Id where p.Id=" + No,
                "IsPhone", "HavePay", "Total"));
        assertEquals(DB.RM2(Balance - 25), DB.RM4(DB.GetBalance("1", "")));
    }
}
