/*
 * Shows one order's details for the client and visit IDs read through AC.GetValue under "Main", in
 * a layout chosen by AC.Lang. onCreateView looks up the client and order records with DB queries,
 * fills the header labels, then appends text views to LAYOrder in this order: a title, one block
 * per order line, a discount and tax summary, the grand total, the payment method, and the notes.
 * A one-shot layout listener later narrows the GRD1 text views to fit the screen. If the visit
 * does not match exactly one order whose Stat is not 3, it goes back instead.
 */
package midelix.mkarmsoft.testsmallmultirep;

import android.app.Fragment;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

public class OrderFragment extends Fragment {

	Main AC = (Main) getActivity();
	View rootView;
	LinearLayout LAYOrder;
	TextView LBLName;
	TextView LBLRep;
	TextView LBLLong;
	TextView LBLDate;
	String myValue1, myValue2;
	String RecOrder;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.order, container, false);
		// AC is set here from the attached activity before the Lang check and every later use of
		// it.
		AC = (Main) getActivity();
		if (AC.Lang == 2) {
			// For Lang 2 this second inflation replaces the first, so every view below is looked
			// up in order_en.
			rootView = inflater.inflate(R.layout.order_en, container, false);
		}
		ViewTreeObserver vto = rootView.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onGlobalLayout() {
				// Removing the listener first makes the width check run only once, after the first
				// layout, when real widths are known.
				rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				// Limit the text views in GRD1 to the screen width left beside the LongLBL label
				LBLLong = (TextView) rootView.findViewById(R.id.LongLBL);
				DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
				// For example, a 1080 px screen with a 300 px LongLBL gives w = 1080 - 300 - 50 =
				// 730, so any GRD1 text view wider than 730 px is capped at 730.
				int w = displaymetrics.widthPixels - LBLLong.getWidth() - 50;
				ViewGroup vg = (ViewGroup) rootView.findViewById(R.id.GRD1);
				int count = vg.getChildCount();
				for (int i = 0; i < count; i++) {
					View childAt = vg.getChildAt(i);
					if (childAt instanceof TextView) {
						TextView T = (TextView) childAt;
						if (T.getWidth() > w) {
							T.setMaxWidth(w);
						}
					}
				}
			}
		});
		LAYOrder = (LinearLayout) rootView.findViewById(R.id.LAYOrder);
		LBLName = (TextView) rootView.findViewById(R.id.LBLName);
		LBLRep = (TextView) rootView.findViewById(R.id.LBLRep);
		LBLLong = (TextView) rootView.findViewById(R.id.LongLBL);
		LBLDate = (TextView) rootView.findViewById(R.id.LBLDate);
		myValue1 = AC.GetValue("Main", "ClientId");
		myValue2 = AC.GetValue("Main", "VisitId");

		String Sql;
		// A 36-character value, the length of a hyphenated UUID string, is matched as quoted text
		// against Id2. Any other value is placed unquoted against the numeric Id.
		if (myValue1.length() != 36) {
			Sql = "select * from Client where Id=" + myValue1;
		} else {
			Sql = "select * from Client where Id2='" + myValue1 + "'";
		}

		// Only the first record of the result is kept, taking records as the pieces split by
		// DB.S2.
		String RecClient = DB.ExeQuery(Sql).split(DB.S2)[0];

		String count = DB.ExeWithValue("select count(Id) from OrderMaster where Stat<>3 and Id=" + myValue2);
		// The rest of the page is built only when the count is exactly "1". Otherwise the else
		// branch leaves the screen.
		if (count.equals("1")) {
			RecOrder = DB.ExeQuery("select * from OrderMaster where Id=" + myValue2).split(DB.S2)[0];
			LBLName.setText("\n" + DB.GetF(RecClient, "Name", AC.Lang));
			LBLDate.setText(DB.FormatDate2(DB.GetF(RecOrder, "TheDateYear", AC.Lang), DB.GetF(RecOrder, "TheDateMonth", AC.Lang), DB.GetF(RecOrder, "TheDateDay", AC.Lang), DB.GetF(RecOrder, "TheDateHour", AC.Lang), DB.GetF(RecOrder, "TheDateMinute", AC.Lang), DB.GetF(RecOrder, "TheDateSecond", AC.Lang), DB.GetF(RecOrder, "TheDateMSecond", AC.Lang)));
			// A Representative_Id of "0" labels the person as an employee and looks the name up by
			// Agent_Id instead.
			if (DB.GetF(RecOrder, "Representative_Id", AC.Lang).equals("0")) {
				LBLLong.setText(getString(R.string.Employee));
				// Lang 1 reads the Name column and any other language reads NameLNG2.
				LBLRep.setText(DB.ExeWithValue("select " + (AC.Lang == 1 ? "Name" : "NameLNG2") + " from Representative where Id=" + DB.GetF(RecOrder, "Agent_Id", AC.Lang)));
			} else {
				LBLLong.setText(getString(R.string.Representative));
				LBLRep.setText(DB.ExeWithValue("select " + (AC.Lang == 1 ? "Name" : "NameLNG2") + " from Representative where Id=" + DB.GetF(RecOrder, "Representative_Id", AC.Lang)));
			}
			String MyTitle = getString(R.string.Order);
			if (DB.GetF(RecOrder, "IsFreeTax", AC.Lang).equals("1")) {
				MyTitle += " " + getString(R.string.Exempt);
			}
			MyTitle += " " + getString(R.string.No0) + " " + DB.GetF(RecOrder, "Id", AC.Lang);

			String Summary;
			// A DiscountPercent of "0" shows only the discount amount. Otherwise the percent is
			// shown followed by the amount, for example "10% 5".
			if (DB.GetF(RecOrder, "DiscountPercent", AC.Lang).equals("0")) {
				Summary = getString(R.string.Discount) + " " + DB.RM4(DB.GetF(RecOrder, "Discount", AC.Lang));
			} else {
				Summary = getString(R.string.Discount) + " " + DB.RM4(DB.GetF(RecOrder, "DiscountPercent", AC.Lang)) + "% " + DB.RM4(DB.GetF(RecOrder, "Discount", AC.Lang));
			}
			// The summary lines are joined with DB.LF, which is turned into real line breaks when
			// the summary is displayed.
			if (DB.Tax) {
				Summary += DB.LF + getString(R.string.Total_Before_Tax) + " " + DB.RM4(DB.GetF(RecOrder, "TotalBefore", AC.Lang));
				Summary += DB.LF + getString(R.string.Tax) + " " + DB.RM4(DB.GetF(RecOrder, "Tax", AC.Lang));
			}

			// PayTypeId indexes this array directly: 1 maps to cash, 2 to immediate cheque, 3 to
			// postponed cheque and 4 to credit, while 0 gives an empty name.
			String[] Type = new String[] { "", getString(R.string.Cash_On_Delivery), getString(R.string.Immidate_Cheque_On_Delivery), getString(R.string.Postponed_Cheque_On_Delivery), getString(R.string.Credit) };

			TextView TV = new TextView(AC);
			TV.setBackgroundResource(R.drawable.back);
			TV.setPadding(2, 5, 2, 15);
			TV.setGravity(Gravity.RIGHT);
			TV.setText(MyTitle);
			TV.setTextColor(Color.BLUE);
			TV.setTypeface(null, Typeface.BOLD);
			TV.setTextSize(25);
			LAYOrder.addView(TV);
			String Full;
			// Each order detail record becomes its own text view, added below the title in query
			// order.
			String[] RecDetail = DB.ExeQuery("select * from OrderDetail where OrderMaster_Id=" + myValue2).split(DB.S2);
			for (int i = 0; i < RecDetail.length; i++) {
				Full = "\n";
				// With DB.ForBC set, the line shows the SaleItemCode looked up by SaleItem_Id
				// instead of the item and unit names.
				if (DB.ForBC) {
					Full += DB.ExeWithValue("select SaleItemCode from SaleItem where Id=" + DB.GetF(RecDetail[i], "SaleItem_Id", AC.Lang)) + "\n";
				} else {
					Full += DB.GetF(RecDetail[i], "ItemName", AC.Lang) + " " + DB.GetF(RecDetail[i], "UnitName", AC.Lang) + "\n";
				}
				Full += getString(R.string.Price) + " " + DB.RM4(DB.GetF(RecDetail[i], "Price", AC.Lang));
				// The tax percent and the pre-tax total appear only when tax is enabled and the
				// order is not tax-exempt.
				if (DB.Tax && DB.GetF(RecOrder, "IsFreeTax", AC.Lang).equals("0")) {
					Full += " " + getString(R.string.Tax) + " " + DB.RM4(DB.GetF(RecDetail[i], "TaxPercent", AC.Lang)) + "%";
				}
				Full += "\n" + getString(R.string.Quantity) + " " + DB.RQ4(DB.GetF(RecDetail[i], "Quantity", AC.Lang));
				Full += "\n";
				if (DB.Tax && DB.GetF(RecOrder, "IsFreeTax", AC.Lang).equals("0")) {
					Full += getString(R.string.Total_Before_Tax) + " " + DB.RM4(DB.GetF(RecDetail[i], "TotalBefore", AC.Lang)) + " ";
				}
				Full += getString(R.string.Total) + " " + DB.RM4(DB.GetF(RecDetail[i], "Total", AC.Lang));
				TextView TV1 = new TextView(AC);
				TV1.setBackgroundResource(R.drawable.back);
				TV1.setPadding(2, 5, 2, 15);
				TV1.setGravity(Gravity.RIGHT);
				TV1.setText(Full);
				LAYOrder.addView(TV1);
			}

			// The summary view is added after all the line views, so it follows the last order
			// line on screen.
			TextView TV1 = new TextView(AC);
			TV1.setBackgroundResource(R.drawable.back);
			TV1.setPadding(2, 5, 2, 15);
			TV1.setGravity(Gravity.RIGHT);
			TV1.setText(Summary.replace(DB.LF, "\n"));
			TV1.setTextColor(Color.BLUE);
			TV1.setTypeface(null, Typeface.BOLD);
			LAYOrder.addView(TV1);

			TextView TV2 = new TextView(AC);
			TV2.setBackgroundResource(R.drawable.back);
			TV2.setPadding(2, 5, 2, 15);
			TV2.setGravity(Gravity.RIGHT);
			TV2.setText(getString(R.string.Garnd_Total) + " " + DB.RM4(DB.GetF(RecOrder, "Total", AC.Lang)));
			TV2.setTextColor(Color.BLUE);
			TV2.setTypeface(null, Typeface.BOLD);
			TV2.setTextSize(25);
			LAYOrder.addView(TV2);

			TextView TV3 = new TextView(AC);
			TV3.setBackgroundResource(R.drawable.back);
			TV3.setPadding(2, 5, 2, 15);
			TV3.setGravity(Gravity.RIGHT);
			// Integer.parseInt on PayTypeId picks the payment label from Type.
			TV3.setText(getString(R.string.Payment_Method000) + " " + Type[Integer.parseInt(DB.GetF(RecOrder, "PayTypeId", AC.Lang))]);
			LAYOrder.addView(TV3);

			TextView TV4 = new TextView(AC);
			TV4.setBackgroundResource(R.drawable.back);
			TV4.setPadding(2, 5, 2, 15);
			TV4.setGravity(Gravity.RIGHT);
			TV4.setText(getString(R.string.Order_Notes0000) + DB.GetF(RecOrder, "Comment", AC.Lang).replace(DB.LF, "\n"));
			LAYOrder.addView(TV4);

		} else {
			// Control still falls through to set the title and return the view after going back.
			AC.onBackPressed();
		}
		AC.setTitle(getString(R.string.Order_Details));
		return rootView;
	}
}
