/*
 * Walks rep1 through customer orders for client 1 with Robolectric. order opens AddOrderFragment
 * either inside a visit or as a phone order, openItems moves to OrderItemFragment and switches its
 * search to item numbers, and addItem adds one line by number with a quantity. Saving the item
 * list returns to the order; saving the order opens AddVisitFragment for an in-person visit or
 * ConfirmAddVisitFragment for a phone order, and the visit is then added. Totals are price times
 * quantity plus 16% tax, with an order discount taken before tax and a 2% discount on large
 * totals.
 */
package midelix.mkarmsoft.testsmallmultirep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static midelix.mkarmsoft.testsmallmultirep.Session.click;
import static midelix.mkarmsoft.testsmallmultirep.Session.discount;
import static midelix.mkarmsoft.testsmallmultirep.Session.finishVisit;
import static midelix.mkarmsoft.testsmallmultirep.Session.gps;
import static midelix.mkarmsoft.testsmallmultirep.Session.idle;
import static midelix.mkarmsoft.testsmallmultirep.Session.pick;
import static midelix.mkarmsoft.testsmallmultirep.Session.press;
import static midelix.mkarmsoft.testsmallmultirep.Session.row;
import static midelix.mkarmsoft.testsmallmultirep.Session.select;
import static midelix.mkarmsoft.testsmallmultirep.Session.text;
import static midelix.mkarmsoft.testsmallmultirep.Session.texts;
import static midelix.mkarmsoft.testsmallmultirep.Session.view;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Customer orders (AddOrderFragment 44, OrderItemFragment 46, OrderFragment 45). */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

    /** rep1 signed in at client 1's place, with an order to client 1 started (in a visit, or by phone). */
    private static Main order(boolean byPhone) throws Exception {
        Main m = Session.signedIn("rep1");
        gps(m, true, 31.97, 35.9);
        // The first flag makes this a phone order, which opens the order form directly; an
        // in-person visit needs the Order button.
        m.EnterVisit("1", byPhone, false);
        idle();
        if (!byPhone) click(m, R.id.BTNOrder);
        assertTrue(m.fragment instanceof AddOrderFragment);
        return m;
    }

    /** On the order's item screen: finds an item by its number and adds it with a quantity. */
    private static void addItem(Main m, String itemId, String quantity) {
        AlertDialog d = pick(m, R.id.ATXTItem, itemId);
        ((EditText) d.findViewById(R.id.TXTQuantity)).setText(quantity);
        press(d, AlertDialog.BUTTON_NEGATIVE);
    }

    /** The item screen, searching by item number. */
    private static void openItems(Main m) {
        click(m, R.id.BTNOrderItem);
        assertTrue(m.fragment instanceof OrderItemFragment);
        select(m, R.id.COMSType, 1);
    }

    @Test
    public void anOrderWithTwoItemsAndADiscountIsSavedWithTheVisitAndShown() throws Exception {
        Main m = order(false);
        // The order number shown on the form is kept to find the saved OrderMaster row later.
        String No = text(m, R.id.LBLId);
        select(m, R.id.COMPayType, 1); // cash on delivery
        openItems(m);
        addItem(m, "1", "10"); // rice 2.5 + 16%
        addItem(m, "2", "5"); // sugar 4 + 16%
        // 10 × 2.5 = 25 plus 16% is 29, and 5 × 4 = 20 plus 16% is 23.2, for 52.2 in all.
        assertEquals("52.2", text(m, R.id.LBLTotal));
        click(m, R.id.BTNSave);
        // the user opens the items again to look them over
        openItems(m);
        // Reopening the item list shows the two saved lines, not an empty list.
        assertEquals(2, ((ListView) view(m, R.id.LSTItem)).getAdapter().getCount());
        click(m, R.id.BTNSave);
        // The 10% comes off the 45 before tax, which is 4.5 and leaves 40.5; 16% tax on that is
        // 6.48, for 46.98.
        discount(m, R.id.RDBDis1, "10");
        assertEquals("4.5", text(m, R.id.LBLDiscount));
        assertEquals("46.98", text(m, R.id.LBLTotal));
        click(m, R.id.BTNSave);
        assertTrue(m.fragment instanceof AddVisitFragment);
        finishVisit(m);
        assertEquals(m.getString(R.string.Visit_Added_Successfully), Session.lastMessage());

        assertEquals("40.5 6.48 46.98 10 4.5 1", row("select * from OrderMaster where Id=" + No,
                "TotalBefore", "Tax", "Total", "DiscountPercent", "Discount", "PayTypeId"));
        // The self-join on rowid puts the two detail lines side by side in insertion order, so one
        // row gives item, quantity, pre-tax total and taxed total for each line.
        assertEquals("1 10 25 29 2 5 20 23.2", row("select a.SaleItem_Id i1, a.Quantity q1, a.TotalBefore b1, a.Total t1, b.SaleItem_Id i2, b.Quantity q2, "
                + "b.TotalBefore b2, b.Total t2 from OrderDetail a join OrderDetail b on b.OrderMaster_Id=a.OrderMaster_Id and b.rowid>a.rowid where a.OrderMaster_Id=" + No,
                "i1", "q1", "b1", "t1", "i2", "q2", "b2", "t2"));
        // the visit screen opens the order with its lines and totals
        assertTrue(m.fragment instanceof VisitFragment);
        click(m, R.id.BTNOrder);
        assertTrue(m.fragment instanceof OrderFragment);
        String Shown = texts(m, R.id.LAYOrder);
        assertTrue(Shown, Shown.contains(m.getString(R.string.Quantity) + " 10") && Shown.contains(m.getString(R.string.Quantity) + " 5"));
        assertTrue(Shown, Shown.contains(m.getString(R.string.Discount) + " 10% 4.5"));
        assertTrue(Shown, Shown.contains(m.getString(R.string.Garnd_Total) + " 46.98"));
        assertTrue(Shown, Shown.contains(m.getString(R.string.Cash_On_Delivery)));
    }

    @Test
    public void aPhoneOrderIsSavedWithoutAVisitScreen() throws Exception {
        Main m = order(true);
        String No = text(m, R.id.LBLId);
        openItems(m);
        addItem(m, "3", "2");
        click(m, R.id.BTNSave);
        select(m, R.id.COMPayType, 4); // credit
        click(m, R.id.BTNSave);
        // A phone order has no visit screen, so saving it opens the confirmation screen instead.
        assertTrue(m.fragment instanceof ConfirmAddVisitFragment);
        click(m, R.id.BTNConfirm);
        assertEquals(m.getString(R.string.Visit_Added_Successfully), Session.lastMessage());
        // 2 × 10 = 20 plus 16% is 23.2, with no 2% discount at this size; the transaction is
        // marked as a phone call that has an order.
        assertEquals("1 1 4 23.2", row("select t.IsPhone, t.HaveOrder, o.PayTypeId, o.Total from ClientTransaction t join OrderMaster o on o.Id=t.OrderMaster_Id where o.Id=" + No,
                "IsPhone", "HaveOrder", "PayTypeId", "Total"));
    }

    @Test
    public void anOrderOverTheClientsCreditLimitShowsTheWarning() throws Exception {
        Main m = order(false);
        // The balance is read before the order so the expected message can show it as RM4 formats
        // it.
        String Balance = DB.RM4(DB.GetBalance("1", ""));
        select(m, R.id.COMPayType, 4); // credit
        openItems(m);
        addItem(m, "3", "500"); // soap 500 x 10 + 16% less the 2% total discount: 5684, over the limit of 5000
        // The credit-limit warning appears as soon as the item list is saved with credit chosen as
        // the payment type.
        click(m, R.id.BTNSave);
        assertEquals(m.getString(R.string.Client00s_Credit_Limit_Exceed00000_Can00t_Proceed_With_This_Order0000Client00s_Balance) + " " + Balance + "\n"
                + m.getString(R.string.Credit_Limit) + " 5000\n" + m.getString(R.string.Order_Total0000) + " 5684", Session.lastMessage());
    }

    @Test
    public void anOrderWithoutItemsOrPaymentMethodIsRefused() throws Exception {
        Main m = order(true);
        // Saving with no lines is refused first; the payment method is only checked once lines
        // exist.
        click(m, R.id.BTNSave);
        assertEquals(m.getString(R.string.Please_Add_Order00s_Items_First), Session.lastMessage());
        openItems(m);
        addItem(m, "1", "1");
        // The first Save leaves the item list; the second tries to save the order, is refused for
        // the missing payment method and leaves the form open.
        click(m, R.id.BTNSave);
        click(m, R.id.BTNSave);
        assertEquals(m.getString(R.string.Please_Specify_The_Payment_Method_For_The_Order), Session.lastMessage());
        assertTrue(m.fragment instanceof AddOrderFragment);
    }

    @Test
    public void itemLinesAreRefusedWithoutQuantityBeyondTheStockOrTwice() throws Exception {
        Main m = order(false);
        openItems(m);
        // An empty quantity only brings up the prompt and adds no line, so the same item can still
        // be added afterwards.
        addItem(m, "1", "");
        assertEquals(m.getString(R.string.Please_Enter_Quantity), Session.lastMessage());
        addItem(m, "1", "1001"); // the main warehouse holds 1000
        assertTrue(Session.lastMessage(), Session.lastMessage().startsWith(m.getString(R.string.The_Folowing_Order_Quantities_Are_Not_Available_In_The_Warehouse)));
        assertTrue(Session.lastMessage(), Session.lastMessage().contains("1000"));
        // 1000 is the whole stock and is accepted; the extra 1 is then refused as a duplicate
        // line. 1000 × 2.5 = 2500 plus 16% is 2900, and 2% of that is 58, which leaves 2842.
        addItem(m, "1", "1000");
        addItem(m, "1", "1");
        assertEquals(m.getString(R.string.This_Item_Is_Previuosly_Added), Session.lastMessage());
        assertEquals("2842", text(m, R.id.LBLTotal)); // 2900 less the 2% discount on totals from 1000
    }
}
