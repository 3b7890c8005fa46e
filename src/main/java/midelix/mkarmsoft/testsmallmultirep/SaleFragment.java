/*
 * Shows one sale invoice for the current visit and lets the user cancel, print or hand it over for
 * delivery. onCreateView loads the client, representative and sale master rows through DB, then
 * builds text cards for the header, each detail row and the totals. While doing so it merges the
 * detail rows per item into four parallel lists that the delivery check reads. The static RecSale,
 * RecClient and RecDetail it fills are read again by the cancel handler and by Print, so they must
 * be loaded before any button is used. The print count picked in the copies dialog reaches Print
 * through the RePrint field.
 */
package midelix.mkarmsoft.testsmallmultirep;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class SaleFragment extends Fragment {
	/**
	 * Host activity, cast from getActivity(); a host that is not Main fails this cast in
	 * onCreateView.
	 */
	Main AC;
	View rootView;
	/**
	 * Index-aligned lists, one entry per distinct SaleItem_Id; entry k of each list describes the
	 * same item, so they must always grow and change together.
	 */
	List<String> SaleItemId = new ArrayList<String>();
	List<String> SaleName = new ArrayList<String>();
	List<String> SaleUnit = new ArrayList<String>();
	List<String> SaleAllQuantity = new ArrayList<String>();

	/**
	 * Static, so these rows are shared by every instance of this fragment and stay in memory after
	 * it closes.
	 */
	static String[] RecDetail;
	static String RecSale, RecClient;
	/**
	 * myValue1 holds the client id and myValue2 the visit id; the visit id is also used as the
	 * SaleMaster id in every sale query.
	 */
	String RecRep, myValue1, myValue2;
	Button BTNPrint, BTNDelivery, BTNCancel;
	LinearLayout LAYSale, LAYDelivery, LAYCancel;
	Spinner COMCancelRecp;
	/**
	 * Set by the copies dialog just before Print() runs; true means a second copy.
	 */
	boolean RePrint = false;
	TextView LBLName, LBLRep, LBLLong, LBLDate;
	/**
	 * Cancel-reason ids, kept index-aligned with the spinner entries so the selected position
	 * picks the matching id.
	 */
	List<String> Rep = new ArrayList<String>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.sale, container, false);
		AC = (Main) getActivity();
		// Lang 2 replaces the first inflated view with the alternate layout; every later lookup
		// uses whichever view was kept.
		if (AC.Lang == 2) {
			rootView = inflater.inflate(R.layout.sale_en, container, false);
		}

		// Once laid out, cap the width of the value labels so they fit beside the long label
		ViewTreeObserver vto = rootView.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onGlobalLayout() {
				// Removed first so the clamp runs only on the first layout pass; later relayouts
				// keep whatever max widths were set here.
				rootView.getViewTreeObserver()
						.removeGlobalOnLayoutListener(this);

				LBLLong = (TextView) rootView.findViewById(R.id.LongLBL);
				DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
				// Example: a 1080 px wide screen with a 300 px long label gives 1080 - 300 - 50 =
				// 730 px, so any TextView wider than 730 px is capped at 730.
				int width = displaymetrics.widthPixels - LBLLong.getWidth();
				width = width - 50;
				ViewGroup parentLayout = (ViewGroup) rootView
						.findViewById(R.id.GRD1);
				// Only direct children of GRD1 are checked; TextViews nested deeper are left as
				// they are.
				int count = parentLayout.getChildCount();
				for (int i = 0; i < count; i++) {
					View childView = parentLayout.getChildAt(i);
					if (childView instanceof TextView) {
						TextView T = (TextView) childView;
						if (T.getWidth() > width) {
							T.setMaxWidth(width);
						}
					}
				}
			}
		});

		BTNPrint = (Button) rootView.findViewById(R.id.BTNPrint);
		BTNDelivery = (Button) rootView.findViewById(R.id.BTNDelivery);
		BTNCancel = (Button) rootView.findViewById(R.id.BTNCancel);
		LAYSale = (LinearLayout) rootView.findViewById(R.id.LAYSale);
		LAYDelivery = (LinearLayout) rootView.findViewById(R.id.LAYDelivery);
		LAYCancel = (LinearLayout) rootView.findViewById(R.id.LAYCancel);
		COMCancelRecp = (Spinner) rootView.findViewById(R.id.COMCancelRecp);
		LBLName = (TextView) rootView.findViewById(R.id.LBLName);
		LBLRep = (TextView) rootView.findViewById(R.id.LBLRep);
		LBLLong = (TextView) rootView.findViewById(R.id.LongLBL);
		LBLDate = (TextView) rootView.findViewById(R.id.LBLDate);

		myValue1 = AC.GetValue("Main", "ClientId");
		myValue2 = AC.GetValue("Main", "VisitId");
		String Sql;
		// A client id of exactly 36 characters is matched as quoted text against Id2; any other
		// length, e.g. "15", goes unquoted into Id=.
		if (myValue1.length() != 36) {
			Sql = "select * from Client where Id=" + myValue1;
		} else {
			Sql = "select * from Client where Id2='" + myValue1 + "'";
		}
		// ExeQuery returns records joined by DB.S2, and only the first one is kept; the
		// representative row below is read the same way.
		RecClient = DB.ExeQuery(Sql).split(DB.S2)[0];
		RecRep = DB.ExeQuery(
				"select * from Representative where Id=" + AC.GetMValue("Id"))
				.split(DB.S2)[0];

		// Only the exact value "0" disables printing; any other value, including an empty field,
		// enables it.
		if (DB.GetF(RecRep, "PrintSale", AC.Lang).equals("0")) {
			BTNPrint.setEnabled(false);
		} else {
			BTNPrint.setEnabled(true);
		}
		// Delivery is blocked if either the representative or the client has StopDelivery set to
		// "1".
		if (DB.GetF(RecRep, "StopDelivery", AC.Lang).equals("1")
				|| DB.GetF(RecClient, "StopDelivery", AC.Lang).equals("1")) {
			BTNDelivery.setEnabled(false);
		} else {
			BTNDelivery.setEnabled(true);
		}

		// Counts the sale only if its Stat is not 3, the status the cancel handler writes, so an
		// already cancelled sale gives "0".
		String count = DB
				.ExeWithValue("select count(Id) from SaleMaster where Stat<>3 and Id="
						+ myValue2);
		Log.e("ssss", "3");
		// The invoice is built only when exactly one live sale exists; otherwise the activity goes
		// back, but the listeners below are still attached and the view is still returned.
		if (count.equals("1")) {
			RecSale = DB.ExeQuery("select * from SaleMaster where Id="
					+ myValue2).split(DB.S2)[0];
			Log.e("ssss", "4");
			LBLName.setText(("\n" + DB.GetF(RecClient, "Name", AC.Lang)));
			LBLDate.setText(DB.FormatDate2(
					DB.GetF(RecSale, "TheDateYear", AC.Lang),
					DB.GetF(RecSale, "TheDateMonth", AC.Lang),
					DB.GetF(RecSale, "TheDateDay", AC.Lang),
					DB.GetF(RecSale, "TheDateHour", AC.Lang),
					DB.GetF(RecSale, "TheDateMinute", AC.Lang),
					DB.GetF(RecSale, "TheDateSecond", AC.Lang),
					DB.GetF(RecSale, "TheDateMSecond", AC.Lang)));
			// A Representative_Id of "0" shows the employee label and takes the name from Agent_Id
			// instead. The name column is Name when Lang is 1 and NameLNG2 for any other value.
			if (DB.GetF(RecSale, "Representative_Id", AC.Lang).equals("0")) {
				LBLLong.setText((getString(R.string.Employee)));
				LBLRep.setText((DB.ExeWithValue("select "
						+ (AC.Lang == 1 ? "Name" : "NameLNG2")
						+ " from Representative where Id="
						+ DB.GetF(RecSale, "Agent_Id", AC.Lang))));
			} else {
				LBLLong.setText((getString(R.string.Representative)));
				LBLRep.setText((DB.ExeWithValue("select "
						+ (AC.Lang == 1 ? "Name" : "NameLNG2")
						+ " from Representative where Id="
						+ DB.GetF(RecSale, "Representative_Id", AC.Lang))));
			}

			// Title example: a cash, tax-exempt sale with Id 17 that is not yet delivered gives
			// Cash_Invoice, Exempt, No0 and 17 joined by spaces, with Not_Delivered0000 appended
			// directly after the id with no space.
			String MyTitle = "";
			if (DB.GetF(RecSale, "IsCredit", AC.Lang).equals("0")) {
				MyTitle = getString(R.string.Cash_Invoice);
			} else {
				MyTitle = getString(R.string.Credit_Invoice);
			}
			if (DB.GetF(RecSale, "IsFreeTax", AC.Lang).equals("1")) {
				MyTitle = MyTitle + " " + getString(R.string.Exempt);
			}
			MyTitle = MyTitle
					+ " "
					+ getString(R.string.No0)
					+ " "
					+ (DB.GetF(RecSale, "Id", AC.Lang));
			if (DB.GetF(RecSale, "Delivered", AC.Lang).equals("0")) {
				MyTitle = MyTitle + getString(R.string.Not_Delivered0000);
			}
			String Summary;
			// With a zero DiscountPercent only the discount amount is shown; otherwise the
			// percent, a "%" and then the amount.
			if (DB.GetF(RecSale, "DiscountPercent", AC.Lang).equals("0")) {
				Summary = getString(R.string.Discount) + " "
						+ (DB.RM4(DB.GetF(RecSale, "Discount", AC.Lang)));
			} else {
				Summary = getString(R.string.Discount)
						+ " "
						+ (DB.RM4(DB
								.GetF(RecSale, "DiscountPercent", AC.Lang)))
						+ "% "
						+ (DB.RM4(DB.GetF(RecSale, "Discount", AC.Lang)));

			}
			// Lines are joined with DB.LF here and turned into real newlines only when the summary
			// card is filled.
			if (DB.Tax) {
				Summary = Summary + DB.LF
						+ getString(R.string.Total_Before_Tax) + " "
						+ (DB.RM4(DB.GetF(RecSale, "TotalBefore", AC.Lang)));
				Summary = Summary + DB.LF + getString(R.string.Tax) + " "
						+ (DB.RM4(DB.GetF(RecSale, "Tax", AC.Lang)));

			}
			TextView TV = new TextView(AC);
			TV.setBackgroundResource(R.drawable.back);
			TV.setPadding(2, 5, 2, 15);
			TV.setGravity(Gravity.RIGHT);
			TV.setText(MyTitle);
			TV.setTextColor(Color.BLUE);
			TV.setTypeface(null, Typeface.BOLD);
			TV.setTextSize(25);
			LAYSale.addView(TV);
			// Loaded into the static field so the cancel handler can restore warehouse quantities
			// and Print can pass the rows to the report builders.
			RecDetail = DB.ExeQuery(
					"select * from SaleDetail where SaleMaster_Id=" + myValue2)
					.split(DB.S2);
			int i;
			// Builds one card per detail row and, in the same pass, merges duplicate items into
			// the parallel lists.
			for (i = 0; i < RecDetail.length; i++) {
				// A repeated item only has its quantity increased. Example: rows of the same item
				// with quantities 2 and 3 leave one list entry whose quantity is 5, formatted by
				// RQ2, while both rows still get their own card.
				if (SaleItemId.contains(DB.GetF(RecDetail[i], "SaleItem_Id",
						AC.Lang))) {
					int Pos = SaleItemId.indexOf(DB.GetF(RecDetail[i],
							"SaleItem_Id", AC.Lang));
					Double Q = DB.RQ3(SaleAllQuantity.get(Pos))
							+ DB.RQ3(DB
									.GetF(RecDetail[i], "Quantity", AC.Lang));
					SaleAllQuantity.set(Pos, DB.RQ2(Q));
				} else {
					// First time an item is seen: all four lists grow together to keep their
					// indexes aligned.
					SaleItemId.add(DB.GetF(RecDetail[i], "SaleItem_Id", AC.Lang));
					SaleName.add(DB.GetF(RecDetail[i], "ItemName", AC.Lang));
					SaleUnit.add(DB.GetF(RecDetail[i], "UnitName", AC.Lang));
					SaleAllQuantity.add(DB.GetF(RecDetail[i], "Quantity",
							AC.Lang));
				}
				String Full = "\n"
						+ DB.GetF(RecDetail[i], "ItemName", AC.Lang)
						+ " "
						+ DB.GetF(RecDetail[i], "UnitName", AC.Lang)
						+ "\n"
						+ getString(R.string.Price)
						+ " "
						+ DB.RM4(DB.GetF(RecDetail[i], "Price", AC.Lang));

				// The per-line tax percent is shown only when tax is enabled and the sale is not
				// tax-free; the total-before-tax part below uses the same test.
				if (DB.Tax && DB.GetF(RecSale, "IsFreeTax", AC.Lang).equals("0")) {
					Full = Full
							+ " "
							+ getString(R.string.Tax)
							+ " "
							+ DB.RM4(DB.GetF(RecDetail[i], "TaxPercent",
									AC.Lang)) + "%";

				}

				Full = Full
						+ "\n"
						+ getString(R.string.Quantity)
						+ " "
						+ DB.RQ4(DB.GetF(RecDetail[i], "Quantity", AC.Lang));
				Full = Full + "\n";
				if (DB.Tax && DB.GetF(RecSale, "IsFreeTax", AC.Lang).equals("0")) {
					Full = Full
							+ getString(R.string.Total_Before_Tax)
							+ " "
							+ DB.RM4(DB.GetF(RecDetail[i], "TotalBefore",
									AC.Lang)) + " ";
				}
				Full = Full
						+ getString(R.string.Total)
						+ " "
						+ DB.RM4(DB.GetF(RecDetail[i], "Total", AC.Lang));
				// Each detail row gets its own card; this TV1 is local to the loop body, separate
				// from the summary card declared after the loop.
				TextView TV1 = new TextView(AC);
				TV1.setBackgroundResource(R.drawable.back);
				TV1.setPadding(2, 5, 2, 15);
				TV1.setGravity(Gravity.RIGHT);
				TV1.setText(Full);
				LAYSale.addView(TV1);
			}
			Log.e("ssss", "4");
			// Summary card holding the discount and, when tax is on, the before-tax total and tax
			// built above.
			TextView TV1 = new TextView(AC);
			TV1.setBackgroundResource(R.drawable.back);
			TV1.setPadding(2, 5, 2, 15);
			TV1.setGravity(Gravity.RIGHT);
			TV1.setText(Summary.replace(DB.LF, "\n"));
			TV1.setTextColor(Color.BLUE);
			TV1.setTypeface(null, Typeface.BOLD);
			LAYSale.addView(TV1);

			// Grand total card, bold and enlarged like the title card.
			TextView TV2 = new TextView(AC);
			TV2.setBackgroundResource(R.drawable.back);
			TV2.setPadding(2, 5, 2, 15);
			TV2.setGravity(Gravity.RIGHT);
			TV2.setText(getString(R.string.Garnd_Total)
					+ " "
					+ (DB.RM4(DB.GetF(RecSale, "Total", AC.Lang))));
			TV2.setTextColor(Color.BLUE);
			TV2.setTypeface(null, Typeface.BOLD);
			TV2.setTextSize(25);
			LAYSale.addView(TV2);

			TextView TV3 = new TextView(AC);
			TV3.setBackgroundResource(R.drawable.back);
			TV3.setPadding(2, 5, 2, 15);
			TV3.setGravity(Gravity.RIGHT);
			TV3.setText(getString(R.string.Receiver000) + " "
					+ (DB.GetF(RecSale, "Receiver", AC.Lang)));
			LAYSale.addView(TV3);

			TextView TV4 = new TextView(AC);
			TV4.setBackgroundResource(R.drawable.back);
			TV4.setPadding(2, 5, 2, 15);
			TV4.setGravity(Gravity.RIGHT);
			// Notes are stored with DB.LF separators, which are turned into newlines for display.
			TV4.setText(getString(R.string.Invoice_Notes0000)
					+ (DB.GetF(RecSale, "Comment", AC.Lang)).replace(DB.LF,
							"\n"));
			LAYSale.addView(TV4);

			// The delivery panel can stay only for an undelivered sale whose distributing
			// representative is the logged-in user; every other case hides it.
			if (DB.GetF(RecSale, "Delivered", AC.Lang).equals("0")
					&& DB.GetF(RecSale, "DistributeRepresentative_Id", AC.Lang)
							.equals(AC.GetMValue("Id"))) {
				// The delivery panel stays only when the second-to-last queue entry is 24
				String[] T = AC.GetValue("Main", "Q").split(",");
				// When Q has fewer than two entries the loop never runs, i stays 0 and the first
				// entry is checked instead.
				String t = "";
				for (i = 0; i < T.length - 2; i++) {
					t = t + T[i] + ",";
				}
				if (!T[i].split(DB.S2)[0].equals("24")) {
					LAYDelivery.setVisibility(View.GONE);
				}
			} else {
				LAYDelivery.setVisibility(View.GONE);
			}
			// The cancel panel is offered only when the representative may cancel sales
			// (CancelSale not "0") and the sale belongs to the logged-in user.
			if (!DB.GetF(RecRep, "CancelSale", AC.Lang).equals("0")
					&& DB.GetF(RecSale, "Representative_Id", AC.Lang).equals(
							AC.GetMValue("Id"))) {

				List<String> list = new ArrayList<String>();
				Rep = new ArrayList<String>();
				int Pos = 0;
				// Position 0 is the "---" placeholder with id "0", which the cancel handler treats
				// as "no reason chosen"; Pos stays 0, so it starts selected.
				list.add("---");
				Rep.add("0");
				String[] RecReps = DB.ExeQuery(
						"select * from CancelRecp where Id<>0").split(DB.S2);
				i = 0;
				// If reading a row throws StringIndexOutOfBoundsException with that number in its
				// message, the error is swallowed and the rows added before it stay in both lists;
				// any other such exception is rethrown.
				try {
					for (; i < RecReps.length; i++) {
						list.add(DB.GetF(RecReps[i], "Name", AC.Lang));
						Rep.add(DB.GetF(RecReps[i], "Id", AC.Lang));
					}
				} catch (java.lang.StringIndexOutOfBoundsException e) {
					if (e.getMessage().contains("2000000000")) {
					} else {
						throw e;
					}
				}
				ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(AC,
						android.R.layout.simple_spinner_item, list);
				dataAdapter
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				COMCancelRecp.setAdapter(dataAdapter);
				COMCancelRecp.setSelection(Pos);
			} else {
				LAYCancel.setVisibility(View.GONE);
			}
		} else {
			AC.onBackPressed();
		}

		// Cancel flow: check the server date, require a reason, ask for confirmation, then in the
		// Yes handler write a cancel record and apply all local updates in one batch.
		BTNCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!AC.CheckServerDate()) {
					return;
				}
				// matches("0") is a full-string regex match, so only an id of exactly "0", the
				// placeholder, is rejected.
				if (Rep.get(COMCancelRecp.getSelectedItemPosition()).matches(
						"0")) {
					AC.Msgbox(
							getString(R.string.Please_Select_A_Cancel_Reason),
							"");
				} else {
					AlertDialog alertDialog = new AlertDialog.Builder(AC)
							.create();
					alertDialog.setTitle(DB.AppTitle);
					alertDialog
							.setMessage(getString(R.string.Are_You_Sure_About_Cancelling_This_Document000000));
					alertDialog.setButton2(getString(R.string.Yes),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// The server date is checked again because time may pass while
									// the dialog is open.
									if (AC.CheckServerDate()) {
										int SId = Integer.parseInt(DB.GetF(
												RecSale, "Id", AC.Lang));
										// Only the latest sale can be cancelled. Example: with a
										// last id of 42, cancelling sale 41 is refused, while sale
										// 42 goes on.
										if (SId < Integer.parseInt(AC
												.GetLastId("Sale"))) {
											AC.Msgbox(
													getString(R.string.Cant_cancel_this_document_because_its_not_a_last_one),
													"");
										} else {
											// Rechecked so a sale cancelled after the screen was
											// built just sends the user back.
											String count = DB
													.ExeWithValue("select count(Id) from SaleMaster where Stat<>3 and Id="
															+ myValue2);
											if (count.equals("0")) {
												AC.onBackPressed();
											} else {
												// Statements are joined with DB.S1 so that ExeMulti
												// can run them together in one call.
												String AllSql = "update salemaster set stat=3 where id="
														+ DB.GetF(RecSale, "Id",
																AC.Lang)
														+ DB.S1;
												// Only credit sales touch the client balance; the
												// sale total is subtracted, using the same
												// 36-character Id2 rule as the client lookup.
												if (DB.GetF(RecSale, "IsCredit",
														AC.Lang).equals("1")) {
													if (myValue1.length() != 36) {
														AllSql = AllSql
																+ "update ClientBalance set Balance=Balance-"
																+ DB.GetF(
																		RecSale,
																		"Total",
																		AC.Lang)
																+ " where Id="
																+ myValue1
																+ DB.S1;
													} else {
														AllSql = AllSql
																+ "update ClientBalance set Balance=Balance-"
																+ DB.GetF(
																		RecSale,
																		"Total",
																		AC.Lang)
																+ " where Id2='"
																+ myValue1
																+ "'" + DB.S1;
													}
												}
												Double Quantity;
												// Walks the raw detail rows, not the merged lists,
												// so each row adds its own quantity back to the
												// logged-in representative's warehouse stock.
												for (int i = 0; i < RecDetail.length; i++) {
													Quantity = DB.RQ3(DB.GetF(
															RecDetail[i],
															"Quantity", AC.Lang));
													AllSql = AllSql
															+ "update WarehouseItem set Quantity=Quantity+"
															+ Quantity
															+ " where Representative_Id="
															+ AC.GetMValue("Id")
															+ " and SaleItem_Id="
															+ DB.GetF(
																	RecDetail[i],
																	"SaleItem_Id",
																	AC.Lang)
															+ DB.S1;
												}
												// Cancel record fields separated by DB.S2: record
												// kind, sale id, "1", the chosen reason id and a
												// closing marker.
												String Rec = "CancelDocument"
														+ DB.S2
														+ DB.GetF(RecSale,
																"Id", AC.Lang)
														+ DB.S2
														+ "1"
														+ DB.S2
														+ Rep.get(COMCancelRecp
																.getSelectedItemPosition())
														+ DB.S2 + "###@@@###";
												// The record is written first because its returned
												// id is needed for the MyPost insert; a result of 0
												// skips every local update and shows no message.
												int WriteRes = AC.WriteData(
														Rec, false, "", "", "");
												if (WriteRes != 0) {
													// The local status, balance and stock changes and
													// the MyPost row are applied only together with a
													// successful write. On success the id is stored as
													// MyPost and the screen closes; on failure the user
													// stays here to retry.
													if (DB.ExeMulti(AllSql
															+ "insert into MyPost values("
															+ WriteRes + ")"
															+ DB.S1)) {
														AC.WriteMValue(
																"MyPost",
																String.valueOf(WriteRes));
														AC.Msgbox(
																getString(R.string.Canceled_Successfully),
																"");
														AC.onBackPressed();
														return;
													} else {
														AC.Msgbox(
																getString(R.string.An_Error_Occurred00000_Please_Try_Again),
																"");
													}
												}
											}
										}
									}
								}
							});
					alertDialog.setButton(getString(R.string.No),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									return;
								}
							});
					alertDialog.show();
				}
			}
		});

		// Printing asks for the copy count, and the chosen button sets RePrint before calling
		// Print().
		BTNPrint.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!AC.CheckServerDate()) {
					return;
				}
				// As in the cancel flow, a sale cancelled in the meantime just sends the user
				// back.
				String count = DB
						.ExeWithValue("select count(Id) from SaleMaster where Stat<>3 and Id="
								+ myValue2);
				if (count.equals("0")) {
					AC.onBackPressed();
				} else {
					// Reset so that closing the dialog with Cancel leaves a single-copy default.
					RePrint = false;
					AlertDialog alertDialog = new AlertDialog.Builder(AC)
							.create();
					alertDialog.setTitle(DB.AppTitle);
					alertDialog
							.setMessage(getString(R.string.Copies_Count000000));
					alertDialog.setButton3(getString(R.string.One),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									RePrint = false;
									Print();
								}
							});
					alertDialog.setButton2(getString(R.string.Two),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									RePrint = true;
									Print();
								}
							});
					alertDialog.setButton(getString(R.string.Cancel),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									return;
								}
							});
					alertDialog.show();
				}
			}
		});

		// Delivery flow: check the server date, make sure the sale is still live and the warehouse
		// covers every merged item, then ask for the receiver's name.
		BTNDelivery.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!AC.CheckServerDate()) {
					return;
				}
				String count = DB
						.ExeWithValue("select count(Id) from SaleMaster where Stat<>3 and Id="
								+ myValue2);
				if (count.equals("0")) {
					AC.onBackPressed();
				} else {
					// Receives the merged per-item lists; an empty result means every quantity is
					// available, and anything else is added to the message.
					String Summary = AC.CheckDeliveryWharehouse(SaleItemId,
							SaleName, SaleUnit, SaleAllQuantity);
					if (!Summary.equals("")) {
						AC.Msgbox(
								getString(R.string.The_Folowing_Invoice_Quantities_Are_Not_Available_In_The_Warehouse_Reserve)
										+ Summary, "");
					} else {
						final EditText input = new EditText(AC);
						input.setInputType(InputType.TYPE_CLASS_TEXT);
						// Pre-filled with the receiver saved for the last delivery in this visit.
						input.setText(AC.GetValue("Visit", "DeliveryReceiver"));
						final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
								AC);
						alertDialogBuilder.setView(input);
						final AlertDialog alertD = alertDialogBuilder
								.setTitle(getString(R.string.Enter_Receiver_Name))
								.setNeutralButton(
										getString(R.string.Save),
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int id) {
												// A name that CleanData reduces to an empty string
												// saves nothing, and the dialog still closes. A
												// non-empty name stores the delivery id, receiver
												// and HaveDelivery flag, then leaves the screen.
												if (!DB.CleanData(
														input.getText()
																.toString())
														.equals("")) {
													AC.WriteValue("Visit",
															"DeliveryId",
															myValue2);
													AC.WriteValue(
															"Visit",
															"DeliveryReceiver",
															DB.CleanData(input.getText()
																	.toString()));
													AC.WriteValue(
															"Visit",
															"HaveDelivery",
															"true");
													AC.onBackPressed();
												}

											}
										})
								.setPositiveButton(
										getString(R.string.Cancel),
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int id) {
											}
										}).create();
						alertD.show();
					}
				}
			}
		});
		// The title is set even when the screen has already requested going back.
		AC.setTitle(getString(R.string.Invoice_Details));
		return rootView;
	}

	/**
	 * Chooses a printer family by the representative's PrinterType ("1", "2" or "3") and a layout
	 * by DB.Print; any other type, or a printer that is not ready, prints nothing. The DB.Print
	 * checks are separate ifs, so a value matching none of them prints nothing without an error.
	 * Needs RecRep, RecSale, RecClient and RecDetail loaded by onCreateView.
	 */
	public void Print() {
		// Reset to 1 on every call so a language chosen in an earlier dialog does not carry over
		// to layouts that ask nothing.
		AC.PrintLang = 1;
		if (DB.GetF(RecRep, "PrinterType", AC.Lang).equals("1")) {
			if (AC.IsPrinterReady()) {
				try {
					if (DB.Print.equals("Mkarm")) {
						// For this printer family the report builders get RePrint themselves and
						// decide how many copies to produce.
						AC.PrintTSC(ReportsTSC.Mkarm_Invoice(AC, RePrint,
								RecSale, RecClient, RecDetail));
					}
					if (DB.Print.equals("Ankara")) {
						AC.PrintTSC(ReportsTSC.Ankara_Invoice(AC, RePrint,
								RecSale, RecClient, RecDetail));
					}
					if (DB.Print.equals("NK")) {
						AC.PrintTSC(ReportsTSC.NK_Invoice(AC, RePrint,
								RecSale, RecClient, RecDetail,
								AC.GetMValue("Company")));
					}
					if (DB.Print.equals("Intech")) {
						AC.PrintTSC(ReportsTSC.Intech_Invoice(AC, RePrint,
								RecSale, RecClient, RecDetail));
					}
					if (DB.Print.equals("14")) {
						AC.PrintTSC(ReportsTSC.M14_Invoice(AC, RePrint,
								RecSale, RecClient, RecDetail));
					}
					if (DB.Print.equals("Lays")) {
						AC.PrintTSC(ReportsTSC.Lays_Invoice(AC, RePrint,
								RecSale, RecClient, RecDetail));
					}
					if (DB.Print.equals("NME")) {
						AC.PrintTSC(ReportsTSC.NME_Invoice(AC, RePrint,
								RecSale, RecClient, RecDetail));
					}
					if (DB.Print.equals("AlSharq")) {
						AC.PrintTSC(ReportsTSC.AlSharq_Invoice(AC, RePrint,
								RecSale, RecClient, RecDetail));
					}
					if (DB.Print.equals("Murouj")) {
						// The language dialog sets PrintLang to 1 or 2 before building the report.
						// Each button has its own try/catch because it runs after the outer try
						// has already returned.
						AlertDialog alertDialog = new AlertDialog.Builder(AC)
								.create();
						alertDialog.setTitle(DB.AppTitle);
						alertDialog.setMessage(getString(R.string.Select_Print_Language));
						alertDialog.setButton3(getString(R.string.ar_lang),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										AC.PrintLang = 1;
										try {
											AC.PrintTSC(ReportsTSC
													.Murouj_Invoice(AC,
															RePrint, RecSale,
															RecClient,
															RecDetail));
										} catch (Exception ex) {
											AC.Msgbox(
													getString(R.string.An_Error_Occurred_During_Printing00000_Please_Try_Again)
															+ "\n"
															+ ex.getMessage(),
													"");
										}
									}
								});
						alertDialog.setButton2(getString(R.string.en_lang),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										AC.PrintLang = 2;
										try {
											AC.PrintTSC(ReportsTSC
													.Murouj_Invoice(AC,
															RePrint, RecSale,
															RecClient,
															RecDetail));
										} catch (Exception ex) {
											AC.Msgbox(
													getString(R.string.An_Error_Occurred_During_Printing00000_Please_Try_Again)
															+ "\n"
															+ ex.getMessage(),
													"");
										}
									}
								});
						alertDialog.setButton(getString(R.string.Cancel),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										return;
									}
								});
						alertDialog.show();
					}
					if (DB.Print.equals("Fakher")) {
						AlertDialog alertDialog = new AlertDialog.Builder(AC)
								.create();
						alertDialog.setTitle(DB.AppTitle);
						alertDialog.setMessage(getString(R.string.Select_Print_Language));
						alertDialog.setButton3(getString(R.string.ar_lang),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										AC.PrintLang = 1;
										try {
											AC.PrintTSC(ReportsTSC
													.Fakher_Invoice(AC,
															RePrint, RecSale,
															RecClient,
															RecDetail));
										} catch (Exception ex) {
											AC.Msgbox(
													getString(R.string.An_Error_Occurred_During_Printing00000_Please_Try_Again)
															+ "\n"
															+ ex.getMessage(),
													"");
										}
									}
								});
						alertDialog.setButton2(getString(R.string.en_lang),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										AC.PrintLang = 2;
										try {
											AC.PrintTSC(ReportsTSC
													.Fakher_Invoice(AC,
															RePrint, RecSale,
															RecClient,
															RecDetail));
										} catch (Exception ex) {
											AC.Msgbox(
													getString(R.string.An_Error_Occurred_During_Printing00000_Please_Try_Again)
															+ "\n"
															+ ex.getMessage(),
													"");
										}
									}
								});
						alertDialog.setButton(getString(R.string.Cancel),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										return;
									}
								});
						alertDialog.show();
					}
					if (DB.Print.equals("MG")) {
						AlertDialog alertDialog = new AlertDialog.Builder(AC)
								.create();
						alertDialog.setTitle(DB.AppTitle);
						alertDialog.setMessage(getString(R.string.Select_Print_Language));
						alertDialog.setButton3(getString(R.string.ar_lang),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										AC.PrintLang = 1;
										try {
											AC.PrintTSC(ReportsTSC.MG_Invoice(
													AC, RePrint, RecSale,
													RecClient, RecDetail));
										} catch (Exception ex) {
											AC.Msgbox(
													getString(R.string.An_Error_Occurred_During_Printing00000_Please_Try_Again)
															+ "\n"
															+ ex.getMessage(),
													"");
										}
									}
								});
						alertDialog.setButton2(getString(R.string.en_lang),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										AC.PrintLang = 2;
										try {
											AC.PrintTSC(ReportsTSC.MG_Invoice(
													AC, RePrint, RecSale,
													RecClient, RecDetail));
										} catch (Exception ex) {
											AC.Msgbox(
													getString(R.string.An_Error_Occurred_During_Printing00000_Please_Try_Again)
															+ "\n"
															+ ex.getMessage(),
													"");
										}
									}
								});
						alertDialog.setButton(getString(R.string.Cancel),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										return;
									}
								});
						alertDialog.show();
					}
					if (DB.Print.equals("GoldenDune")) {
						AC.PrintTSC(ReportsTSC.GoldenDune_Invoice(AC, RePrint,
								RecSale, RecClient, RecDetail));
					}
					if (DB.Print.equals("OneWorld")) {
						AC.PrintTSC(ReportsTSC.OneWorld_Invoice(AC, RePrint,
								RecSale, RecClient, RecDetail));
					}
				} catch (Exception ex) {
					AC.Msgbox(getString(R.string.An_Error_Occurred_During_Printing00000_Please_Try_Again)
							+ "\n" + ex.getMessage(), "");
				}
			}
		} else if (DB.GetF(RecRep, "PrinterType", AC.Lang).equals("2")) {
			if (AC.IsPrinterReady()) {
				try {

					if (DB.Print.equals("Mkarm")) {
						// Both layout values handled in this family use the same builder; here the
						// copy flag goes to the print call, not to the builder.
						AC.PrintApex3(
								ReportsApex.NME_Invoice(AC, RecSale,
										RecClient, RecDetail), RePrint);
					}
					if (DB.Print.equals("NME")) {
						AC.PrintApex3(
								ReportsApex.NME_Invoice(AC, RecSale,
										RecClient, RecDetail), RePrint);
					}
				} catch (Exception ex) {
					AC.Msgbox(getString(R.string.An_Error_Occurred_During_Printing00000_Please_Try_Again)
							+ "\n" + ex.getMessage(), "");
				}
			}
		} else if (DB.GetF(RecRep, "PrinterType", AC.Lang).equals("3")) {
			if (AC.IsPrinterReady()) {
				try {
					// This family has no copy flag, so a second copy means building and printing
					// the same report again when RePrint is true.
					if (DB.Print.equals("Mkarm")) {
						AC.PrintDatecs(ReportsDatecs.Sultan_Invoice(AC, RecSale,
								RecClient, RecDetail));
						if (RePrint) {
							AC.PrintDatecs(ReportsDatecs.Sultan_Invoice(AC,
									RecSale, RecClient, RecDetail));
						}
					}
					if (DB.Print.equals("Sultan")) {
						// This layout asks for a language first, then prints once or twice inside
						// the button handler, following RePrint.
						AlertDialog alertDialog = new AlertDialog.Builder(AC)
								.create();
						alertDialog.setTitle(DB.AppTitle);
						alertDialog.setMessage(getString(R.string.Select_Print_Language));
						alertDialog.setButton3(getString(R.string.ar_lang),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										AC.PrintLang = 1;
										try {
											AC.PrintDatecs(ReportsDatecs
													.Sultan_Invoice(AC,
															RecSale,
															RecClient,
															RecDetail));
											if (RePrint) {
												AC.PrintDatecs(ReportsDatecs
														.Sultan_Invoice(AC,
																RecSale,
																RecClient,
																RecDetail));
											}
										} catch (Exception ex) {
											AC.Msgbox(
													getString(R.string.An_Error_Occurred_During_Printing00000_Please_Try_Again)
															+ "\n"
															+ ex.getMessage(),
													"");
										}
									}
								});
						alertDialog.setButton2(getString(R.string.en_lang),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										AC.PrintLang = 2;
										try {
											AC.PrintDatecs(ReportsDatecs
													.Sultan_Invoice(AC,
															RecSale,
															RecClient,
															RecDetail));
											if (RePrint) {
												AC.PrintDatecs(ReportsDatecs
														.Sultan_Invoice(AC,
																RecSale,
																RecClient,
																RecDetail));
											}
										} catch (Exception ex) {
											AC.Msgbox(
													getString(R.string.An_Error_Occurred_During_Printing00000_Please_Try_Again)
															+ "\n"
															+ ex.getMessage(),
													"");
										}
									}
								});
						alertDialog.setButton(getString(R.string.Cancel),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										return;
									}
								});
						alertDialog.show();
					}

				} catch (Exception ex) {
					AC.Msgbox(getString(R.string.An_Error_Occurred_During_Printing00000_Please_Try_Again)
							+ "\n" + ex.getMessage(), "");
				}
			}
		}
	}
}
