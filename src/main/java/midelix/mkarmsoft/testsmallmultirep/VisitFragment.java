/*
 * Shows the details of one client visit and lets the user open or print the documents linked to
 * it. The fragment reads the client and visit keys from Main's stored values and loads the client,
 * visit and representative rows through DB queries as delimited record strings. It then fills the
 * labels and hides any section whose flag is off or whose master row has Stat "3". Most button
 * listeners write the client key and a linked master id back into Main's store and switch screens
 * through displayView; others open server pages built from a company-prefixed id. The print-all
 * button loads sale, return and pay records into static fields and asks for one or two copies.
 * Print() then sends those records to the printer type set on the visit's representative.
 */
package midelix.mkarmsoft.testsmallmultirep;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Date;

/**
 * Detail screen for a single visit; it works only when its activity is Main, which it casts in
 * onCreateView and uses for stored values, navigation and printing.
 */
public class VisitFragment extends Fragment {
	/**
	 * Host activity, cast once in onCreateView; every listener and Print() go through it, so they
	 * assume the view has already been created.
	 */
	Main AC;
	View rootView;
	/**
	 * Client and visit keys read from Main's stored values; each is either a numeric Id or a
	 * 36-character Id2, and myValue1 is later replaced by the client row's own Id or Id2.
	 */
	String myValue1, myValue2;
	/**
	 * Id1..Id3 are the visit row's key columns and ClientId1..3 the client row's; RecRep holds the
	 * representative row that Print() reads PrinterType from.
	 */
	String Id1, Id2, Id3, ClientId1, ClientId2, ClientId3,RecRep = "";
	TextView LBLCompetitive, LBLCompetitive2, LBLComment, LBLComment2, LBLName,
			LBLId, LBLDate, LBLPeriod, LBLPeriod2, LBLRep, LBLVisit,
			LBLVisit2, LBLReject, LBLReject2, LBLRate, LBLRate2, LBLComplaint,
			LBLComplaint2, LBLRejectReceive, LBLRejectReceive2,
			LBLSatisfaction, LBLSatisfaction2;
	LinearLayout LAYFile, LAYSale, LAYAdv, LAYPay, LAYOrder, LAYDelivery,
			LAYInv, LAYReturn, LAYPic, LAYPrint, LAYSign, LAYRec, LAYMed;
	Button BTNDelivery, BTNRec, BTNInv, BTNSign, BTNReturn, BTNPrint,
			BTNPrintAll, BTNFile, BTNPic, BTNPay, BTNSale, BTNAdv, BTNOrder, BTNMed;
	/**
	 * Static, so the master records loaded by the print-all button are shared with Print() and its
	 * dialog callbacks, and with every instance of this fragment.
	 */
	static String RecSale, RecReturn, RecPay, RecClient;
	/**
	 * The visit's ClientTransaction row; its flag and *_Id fields decide section visibility and
	 * each document button's target.
	 */
	String RecTran;
	/**
	 * Detail rows for the loaded sale, return and pay masters; they are assigned only when their
	 * section is visible, and they are not cleared before a load.
	 */
	static String[] RecSaleDetail, RecReturnDetail, RecPayDetail;
	/**
	 * Set by the copies dialog: true means two copies, which Print() passes to the report builders
	 * or uses to print the same report a second time.
	 */
	boolean RePrint = false;
	Date MyDate1, MyDate2;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The default layout is inflated first; for Lang 2 it is replaced by the English layout,
		// and every later findViewById uses whichever rootView is kept.
		rootView = inflater.inflate(R.layout.visit, container, false);
		AC = (Main) getActivity();
		if (AC.Lang == 2) {
			rootView = inflater.inflate(R.layout.visit_en, container, false);
		}
		ViewTreeObserver vto = rootView.getViewTreeObserver();
		// Once laid out, cap the width of tagged labels so they fit beside the long label
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				// Removing the listener first makes the width cap run once, after the first layout
				// pass; later layouts keep the max widths already set.
				rootView.getViewTreeObserver()
						.removeGlobalOnLayoutListener(this);
				TextView LBLLong = (TextView) rootView
						.findViewById(R.id.LongLBL);

				DisplayMetrics metrics = getResources().getDisplayMetrics();
				// Room left beside the long label, minus 50 pixels; a 1080-pixel screen with a
				// 400-pixel long label gives 630, so a tagged label 700 wide is capped at 630
				// while one 500 wide is left alone.
				int w = metrics.widthPixels - LBLLong.getWidth() - 50;
				// Only direct children of GRD1 are checked; untagged TextViews and any child that
				// is not a TextView are skipped.
				ViewGroup group = (ViewGroup) rootView.findViewById(R.id.GRD1);
				int cc = group.getChildCount();
				for (int i = 0; i < cc; i++) {
					View v = group.getChildAt(i);
					if (v instanceof TextView) {
						TextView T = (TextView) v;
						if (T.getTag() == null) {
							continue;
						}
						if (T.getWidth() > w) {

							T.setMaxWidth(w);
						}
					}
				}
			}
		});

		BTNFile = (Button) rootView.findViewById(R.id.BTNFile);
		BTNPic = (Button) rootView.findViewById(R.id.BTNPic);
		BTNMed = (Button) rootView.findViewById(R.id.BTNMed);
		BTNRec = (Button) rootView.findViewById(R.id.BTNRec);
		BTNSign = (Button) rootView.findViewById(R.id.BTNSign);
		BTNPay = (Button) rootView.findViewById(R.id.BTNPay);
		BTNSale = (Button) rootView.findViewById(R.id.BTNSale);
		BTNAdv = (Button) rootView.findViewById(R.id.BTNAdv);
		BTNOrder = (Button) rootView.findViewById(R.id.BTNOrder);
		BTNDelivery = (Button) rootView.findViewById(R.id.BTNDelivery);
		BTNInv = (Button) rootView.findViewById(R.id.BTNInv);
		BTNReturn = (Button) rootView.findViewById(R.id.BTNReturn);
		BTNPrint = (Button) rootView.findViewById(R.id.BTNPrint);
		BTNPrintAll = (Button) rootView.findViewById(R.id.BTNPrintAll);

		LAYPrint = (LinearLayout) rootView.findViewById(R.id.LAYPrint);
		LAYPic = (LinearLayout) rootView.findViewById(R.id.LAYPic);
		LAYFile = (LinearLayout) rootView.findViewById(R.id.LAYFile);
		LAYRec = (LinearLayout) rootView.findViewById(R.id.LAYRec);
		LAYSign = (LinearLayout) rootView.findViewById(R.id.LAYSign);
		LAYPay = (LinearLayout) rootView.findViewById(R.id.LAYPay);
		LAYMed = (LinearLayout) rootView.findViewById(R.id.LAYMed);
		LAYSale = (LinearLayout) rootView.findViewById(R.id.LAYSale);
		LAYAdv = (LinearLayout) rootView.findViewById(R.id.LAYAdv);
		LAYOrder = (LinearLayout) rootView.findViewById(R.id.LAYOrder);
		LAYDelivery = (LinearLayout) rootView.findViewById(R.id.LAYDelivery);
		LAYInv = (LinearLayout) rootView.findViewById(R.id.LAYInv);
		LAYReturn = (LinearLayout) rootView.findViewById(R.id.LAYReturn);

		// The print area starts hidden and is shown further down only if a printable section stays
		// visible.
		LAYPrint.setVisibility(View.GONE);

		// The keys come from Main's stored values under the Main section, so a caller must write
		// ClientId and VisitId before opening this screen.
		myValue1 = AC.GetValue("Main", "ClientId");
		myValue2 = AC.GetValue("Main", "VisitId");

		String Sql;
		// A key of exactly 36 characters is matched against Id2 as quoted text; a key of any other
		// length is spliced in unquoted and matched against the numeric Id.
		if (myValue1.length() != 36) {
			Sql = "select * from Client where Id=" + myValue1;
		} else {
			Sql = "select * from Client where Id2='" + myValue1 + "'";
		}

		// ExeQuery returns rows joined by DB.S2; only the first row is kept, and GetF reads named
		// fields out of that record string.
		RecClient = DB.ExeQuery(Sql).split(DB.S2)[0];

		ClientId1 = DB.GetF(RecClient, "Id", AC.Lang);
		ClientId2 = DB.GetF(RecClient, "Id2", AC.Lang);
		ClientId3 = DB.GetF(RecClient, "Id3", AC.Lang);

		// When the client's Id is "0", its Id2 becomes the key instead; the listeners below pass
		// this normalized key onward rather than the value read from storage.
		if (ClientId1.equals("0")) {
			myValue1 = ClientId2;
		} else {
			myValue1 = ClientId1;
		}

		if (myValue2.length() != 36) {
			Sql = "select * from ClientTransaction where Id=" + myValue2;
		} else {
			Sql = "select * from ClientTransaction where Id2='" + myValue2 + "'";
		}

		// The visit row is fetched the same way; it must be loaded before any GetF(RecTran, ...)
		// call below.
		RecTran = DB.ExeQuery(Sql).split(DB.S2)[0];

		BTNPrint.setVisibility(View.GONE);

		// The print-all button exists only when DB.PrintAllInOne is on; the single-print button
		// above is always hidden.
		if (!DB.PrintAllInOne) {
			BTNPrintAll.setVisibility(View.GONE);
		}

		Id1 = DB.GetF(RecTran, "Id", AC.Lang);
		Id2 = DB.GetF(RecTran, "Id2", AC.Lang);
		Id3 = DB.GetF(RecTran, "Id3", AC.Lang);

		LBLName = ((TextView) rootView.findViewById(R.id.LBLName));
		LBLName.setText("\n" + DB.GetF(RecClient, "Name", AC.Lang) + "\n");

		LBLId = ((TextView) rootView.findViewById(R.id.LBLId));
		LBLId.setText(Id1);
		// A visit Id of "0" is shown as asterisks instead of the number.
		if (Id1.equals("0")) {
			LBLId.setText("***");
		}
		LBLDate = ((TextView) rootView.findViewById(R.id.LBLDate));

		// The visit date is assembled from seven separate TheDate1 fields, from year down to
		// milliseconds, and formatted by DB.FormatDate2.
		LBLDate.setText(DB.FormatDate2(DB.GetF(RecTran, "TheDate1Year", AC.Lang),
				DB.GetF(RecTran, "TheDate1Month", AC.Lang), DB.GetF(RecTran, "TheDate1Day", AC.Lang),
				DB.GetF(RecTran, "TheDate1Hour", AC.Lang), DB.GetF(RecTran, "TheDate1Minute", AC.Lang),
				DB.GetF(RecTran, "TheDate1Second", AC.Lang), DB.GetF(RecTran, "TheDate1MSecond", AC.Lang)));
		LBLPeriod = ((TextView) rootView.findViewById(R.id.LBLPeriod));
		LBLPeriod2 = ((TextView) rootView.findViewById(R.id.LBLPeriod2));

		// TotalSecond must parse as an int; Integer.parseInt throws NumberFormatException on an
		// empty or non-numeric value, which would abort onCreateView.
		LBLPeriod.setText(DB.SecondToText(Integer.parseInt(DB.GetF(RecTran, "TotalSecond", AC.Lang))));
		// The representative row is kept in RecRep because Print() later picks the printer type
		// from it.
		RecRep = DB.ExeQuery("select * from Representative where Id=" + DB.GetF(RecTran, "Representative_Id", AC.Lang))
				.split(DB.S2)[0];

		LBLRep = ((TextView) rootView.findViewById(R.id.LBLRep));
		LBLRep.setText(DB.GetF(RecRep, "Name", AC.Lang));

		String VR = "";
		if (myValue2.length() != 36) {
			Sql = "select count(Id) from ClientTransactionVisitReason where ClientTransaction_Id=" + myValue2;
		} else {
			Sql = "select count(Id) from ClientTransactionVisitReason where ClientTransaction_Id2='" + myValue2 + "'";
		}

		// The count check protects the substring below: with no rows VR would stay empty and
		// substring(0, -1) would throw.
		if (!DB.ExeWithValue(Sql).equals("0")) {

			if (myValue2.length() != 36) {
				Sql = "select VisitReason_Id from ClientTransactionVisitReason where ClientTransaction_Id=" + myValue2;
			} else {
				Sql = "select VisitReason_Id from ClientTransactionVisitReason where ClientTransaction_Id2='"
						+ myValue2 + "'";
			}
			String[] RecVisit = DB.ExeQuery(Sql).split(DB.S2);

			// Each reason id is resolved to its name in the current language, with a comma after
			// each; reasons A and B yield "A,B,", which is trimmed to "A,B" and shown as A and B
			// on separate lines.
			for (int j = 0; j < RecVisit.length; j++) {
				VR = VR
						+ DB.ExeWithValue("select " + (AC.Lang == 1 ? "Name" : "NameLNG2")
								+ " from VisitReason where Id=" + DB.GetF(RecVisit[j], "VisitReason_Id", AC.Lang))
						+ ",";
			}
			VR = VR.substring(0, VR.length() - 1);
		}
		LBLVisit = ((TextView) rootView.findViewById(R.id.LBLVisit));
		LBLVisit.setText(VR.replace(",", "\n"));

		LBLVisit2 = ((TextView) rootView.findViewById(R.id.LongLBL));
		// LBLVisit2 is the LongLBL view that the layout listener measures; for a phone visit it is
		// hidden here together with the reason and duration labels, and the order and pay buttons
		// get phone-specific text.
		if (DB.GetF(RecTran, "IsPhone", AC.Lang).equals("1")) {
			LBLVisit2.setVisibility(View.GONE);
			LBLVisit.setVisibility(View.GONE);
			LBLPeriod.setVisibility(View.GONE);
			LBLPeriod2.setVisibility(View.GONE);
			BTNOrder.setText(getString(R.string.Phone_Order));
			BTNPay.setText(getString(R.string.Phone_Pay));

		}

		LBLReject = ((TextView) rootView.findViewById(R.id.LBLReject));
		LBLReject2 = ((TextView) rootView.findViewById(R.id.LBLReject2));
		// Reject, rate, complaint, reject-receive and satisfaction all follow one pattern: flag
		// "1" loads the referenced lookup row and shows its Name; otherwise both the value label
		// and its caption are hidden.
		if (DB.GetF(RecTran, "HaveReject", AC.Lang).equals("1")) {

			String RecReject = DB.ExeQuery("select * from ClientReject where Id="
					+ DB.GetF(RecTran, "ClientReject_Id", AC.Lang)).split(DB.S2)[0];
			LBLReject.setText(DB.GetF(RecReject, "Name", AC.Lang));
		} else {
			LBLReject.setVisibility(View.GONE);
			LBLReject2.setVisibility(View.GONE);
		}

		LBLRate = ((TextView) rootView.findViewById(R.id.LBLRate));
		LBLRate2 = ((TextView) rootView.findViewById(R.id.LBLRate2));
		if (DB.GetF(RecTran, "HaveRateVisit", AC.Lang).equals("1")) {

			String RecRate = DB.ExeQuery("select * from RateVisit where Id="
					+ DB.GetF(RecTran, "RateVisit_Id", AC.Lang)).split(DB.S2)[0];
			LBLRate.setText(DB.GetF(RecRate, "Name", AC.Lang));
		} else {
			LBLRate.setVisibility(View.GONE);
			LBLRate2.setVisibility(View.GONE);
		}

		LBLComplaint = ((TextView) rootView.findViewById(R.id.LBLComplaint));
		LBLComplaint2 = ((TextView) rootView.findViewById(R.id.LBLComplaint2));
		if (DB.GetF(RecTran, "HaveComplaint", AC.Lang).equals("1")) {

			String RecComplaint = DB.ExeQuery("select * from Complaint where Id="
					+ DB.GetF(RecTran, "Complaint_Id", AC.Lang)).split(DB.S2)[0];
			LBLComplaint.setText(DB.GetF(RecComplaint, "Name", AC.Lang));
		} else {
			LBLComplaint.setVisibility(View.GONE);
			LBLComplaint2.setVisibility(View.GONE);
		}

		LBLRejectReceive = ((TextView) rootView.findViewById(R.id.LBLRejectReceive));
		LBLRejectReceive2 = ((TextView) rootView.findViewById(R.id.LBLRejectReceive2));
		if (DB.GetF(RecTran, "HaveRejectReceive", AC.Lang).equals("1")) {

			String RecRejectReceive = DB.ExeQuery("select * from RejectReceive where Id="
					+ DB.GetF(RecTran, "RejectReceive_Id", AC.Lang)).split(DB.S2)[0];
			LBLRejectReceive.setText(DB.GetF(RecRejectReceive, "Name", AC.Lang));
		} else {
			LBLRejectReceive.setVisibility(View.GONE);
			LBLRejectReceive2.setVisibility(View.GONE);
		}

		LBLSatisfaction = ((TextView) rootView.findViewById(R.id.LBLSatisfaction));
		LBLSatisfaction2 = ((TextView) rootView.findViewById(R.id.LBLSatisfaction2));
		if (DB.GetF(RecTran, "HaveClientSatisfaction", AC.Lang).equals("1")) {

			String RecSatisfaction = DB.ExeQuery("select * from ClientSatisfaction where Id="
					+ DB.GetF(RecTran, "ClientSatisfaction_Id", AC.Lang)).split(DB.S2)[0];
			LBLSatisfaction.setText(DB.GetF(RecSatisfaction, "Name", AC.Lang));
		} else {
			LBLSatisfaction.setVisibility(View.GONE);
			LBLSatisfaction2.setVisibility(View.GONE);
		}

		LBLCompetitive = ((TextView) rootView.findViewById(R.id.LBLCompetitive));
		LBLCompetitive2 = ((TextView) rootView.findViewById(R.id.LBLCompetitive2));

		String CP = "";
		// Competitive products follow the visit-reason pattern but only when HaveCompetitive is
		// "1"; with the flag on and no rows, the label stays visible with empty text.
		if (DB.GetF(RecTran, "HaveCompetitive", AC.Lang).equals("1")) {
			if (myValue2.length() != 36) {
				Sql = "select count(Id) from ClientTransactionCompetitiveProduct where ClientTransaction_Id="
						+ myValue2;
			} else {
				Sql = "select count(Id) from ClientTransactionCompetitiveProduct where ClientTransaction_Id2='"
						+ myValue2 + "'";
			}
			if (!DB.ExeWithValue(Sql).equals("0")) {

				if (myValue2.length() != 36) {
					Sql = "select CompetitiveProduct_Id from ClientTransactionCompetitiveProduct where ClientTransaction_Id="
							+ myValue2;
				} else {
					Sql = "select CompetitiveProduct_Id from ClientTransactionCompetitiveProduct where ClientTransaction_Id2='"
							+ myValue2 + "'";
				}
				String[] RecVisit = DB.ExeQuery(Sql).split(DB.S2);

				for (int j = 0; j < RecVisit.length; j++) {
					CP = CP
							+ DB.ExeWithValue("select " + (AC.Lang == 1 ? "Name" : "NameLNG2")
									+ " from CompetitiveProduct where Id=" + DB.GetF(RecVisit[j], "CompetitiveProduct_Id", AC.Lang))
							+ ",";
				}
				CP = CP.substring(0, CP.length() - 1);
			}
			LBLCompetitive.setText(CP.replace(",", "\n"));
		} else {
			LBLCompetitive.setVisibility(View.GONE);
			LBLCompetitive2.setVisibility(View.GONE);
		}

		LBLComment = ((TextView) rootView.findViewById(R.id.LBLComment));
		LBLComment2 = ((TextView) rootView.findViewById(R.id.LBLComment2));
		if (DB.GetF(RecTran, "HaveComment", AC.Lang).equals("1")) {
			// Stored comments mark line breaks with DB.LF; replaceAll treats DB.LF as a regular
			// expression when turning those marks back into newlines.
			LBLComment.setText(DB.GetF(RecTran, "Comment", AC.Lang).replaceAll(DB.LF, "\n"));
		} else {
			LBLComment.setVisibility(View.GONE);
			LBLComment2.setVisibility(View.GONE);
		}

		// File, picture, audio and signature sections hide on different tests: HaveFile and Sign
		// are compared with "0", while Pic and RecAudio hide only when empty.
		if (DB.GetF(RecTran, "HaveFile", AC.Lang).equals("0")) {
			LAYFile.setVisibility(View.GONE);
		}

		if (DB.GetF(RecTran, "Pic", AC.Lang).equals("")) {
			LAYPic.setVisibility(View.GONE);
		}

		if (DB.GetF(RecTran, "RecAudio", AC.Lang).equals("")) {
			LAYRec.setVisibility(View.GONE);
		}

		if (DB.GetF(RecTran, "Sign", AC.Lang).equals("0")) {
			LAYSign.setVisibility(View.GONE);
		}

		// Each linked document section is hidden when its flag is "0" or when its master row's
		// Stat is "3"; the Stat query runs only when the flag is set.
		if (DB.GetF(RecTran, "HavePay", AC.Lang).equals("0")) {
			LAYPay.setVisibility(View.GONE);
		} else {
			if (DB.ExeWithValue("select Stat from PayMaster where Id=" + DB.GetF(RecTran, "PayMaster_Id", AC.Lang))
					.equals("3")) {
				LAYPay.setVisibility(View.GONE);
			}
		}

		if (DB.GetF(RecTran, "HaveSale", AC.Lang).equals("0")) {
			LAYSale.setVisibility(View.GONE);
		} else {
			if (DB.ExeWithValue("select Stat from SaleMaster where Id=" + DB.GetF(RecTran, "SaleMaster_Id", AC.Lang))
					.equals("3")) {
				LAYSale.setVisibility(View.GONE);
			}
		}

		// The Med section is hidden outright unless DB.IsMedicalVer is set, whatever the visit's
		// flags say.
		if (DB.IsMedicalVer) {
			if (DB.GetF(RecTran, "HaveMed", AC.Lang).equals("0")) {
				LAYMed.setVisibility(View.GONE);
			} else {
				if (DB.ExeWithValue("select Stat from MedMaster where Id=" + DB.GetF(RecTran, "MedMaster_Id", AC.Lang))
						.equals("3")) {
					LAYMed.setVisibility(View.GONE);
				}
			}
		} else {
			LAYMed.setVisibility(View.GONE);
		}

		if (DB.GetF(RecTran, "HaveAdv", AC.Lang).equals("0")) {
			LAYAdv.setVisibility(View.GONE);
		} else {
			if (DB.ExeWithValue("select Stat from AdvMaster where Id=" + DB.GetF(RecTran, "AdvMaster_Id", AC.Lang))
					.equals("3")) {
				LAYAdv.setVisibility(View.GONE);
			}
		}

		if (DB.GetF(RecTran, "HaveOrder", AC.Lang).equals("0")) {
			LAYOrder.setVisibility(View.GONE);
		} else {
			if (DB.ExeWithValue("select Stat from OrderMaster where Id=" + DB.GetF(RecTran, "OrderMaster_Id", AC.Lang))
					.equals("3")) {
				LAYOrder.setVisibility(View.GONE);
			}
		}

		if (DB.GetF(RecTran, "HaveDeliverySale", AC.Lang).equals("0")) {
			LAYDelivery.setVisibility(View.GONE);
		} else {
			// Delivery reuses the SaleMaster table, looked up by DeliverySaleMaster_Id instead of
			// SaleMaster_Id.
			if (DB.ExeWithValue("select Stat from SaleMaster where Id=" + DB.GetF(RecTran, "DeliverySaleMaster_Id", AC.Lang))
					.equals("3")) {
				LAYDelivery.setVisibility(View.GONE);
			}
		}

		if (DB.GetF(RecTran, "HaveReturn", AC.Lang).equals("0")) {
			LAYReturn.setVisibility(View.GONE);
		} else {
			if (DB.ExeWithValue("select Stat from ReturnMaster where Id=" + DB.GetF(RecTran, "ReturnMaster_Id", AC.Lang))
					.equals("3")) {
				LAYReturn.setVisibility(View.GONE);
			}
		}

		if (DB.GetF(RecTran, "HaveInv", AC.Lang).equals("0")) {
			LAYInv.setVisibility(View.GONE);
		} else {
			if (DB.ExeWithValue("select Stat from InvMaster where Id=" + DB.GetF(RecTran, "InvMaster_Id", AC.Lang))
					.equals("3")) {
				LAYInv.setVisibility(View.GONE);
			}
		}

		// The print area appears when at least one of Return, Sale or Pay is shown. These are the
		// three sections the print-all action reads. Only each section's own visibility is
		// checked.
		if (LAYReturn.getVisibility() == View.VISIBLE || LAYSale.getVisibility() == View.VISIBLE
				|| LAYPay.getVisibility() == View.VISIBLE) {
			LAYPrint.setVisibility(View.VISIBLE);
		}
		
		
		// Tapping the client name stores the normalized client key with VisitId reset to "0"
		// before switching screens.
		LBLName.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AC.WriteValue("Main", "ClientId", myValue1);
				AC.WriteValue("Main", "VisitId", "0");
				AC.displayView(21, "");
			}
		});

		BTNPic.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Server pages take one Id made of the company code padded to two characters, then
				// the visit's Id2 and Id3; company "7" with Id2 "A" and Id3 "B" gives "07AB",
				// while a longer company code is used as is.
				String Company = AC.GetMValue("Company");
				if (Company.length() == 1) {
					Company = "0" + Company;
				}
				// The page opens in whatever app handles ACTION_VIEW for the address built by
				// prefixing DB.Path.
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(DB.Path + "MobileShowVisitPic.aspx?Id="
						+ Company + Id2 + Id3));
				startActivity(i);
			}
		});

		BTNFile.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The file screen receives the visit key itself in VisitId, unlike the document
				// buttons below, which pass a master id.
				AC.WriteValue("Main", "ClientId", myValue1);
				AC.WriteValue("Main", "VisitId", myValue2);
				AC.displayView(63, "");
			}
		});

		BTNRec.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String Company = AC.GetMValue("Company");
				if (Company.length() == 1) {
					Company = "0" + Company;
				}
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(DB.Path + "MobileShowVisitRec.aspx?Id="
						+ Company + Id2 + Id3));
				startActivity(i);
			}
		});

		BTNSign.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String Company = AC.GetMValue("Company");
				if (Company.length() == 1) {
					Company = "0" + Company;
				}
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(DB.Path + "MobileShowVisitSign.aspx?Id="
						+ Company + Id2 + Id3));
				startActivity(i);
			}
		});

		BTNPay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Document buttons reuse the VisitId slot to carry the linked master id, so the
				// target screen reads that id under VisitId.
				AC.WriteValue("Main", "ClientId", myValue1);
				AC.WriteValue("Main", "VisitId", DB.GetF(RecTran, "PayMaster_Id", AC.Lang));
				AC.displayView(40, "");
			}
		});

		BTNSale.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AC.WriteValue("Main", "ClientId", myValue1);
				AC.WriteValue("Main", "VisitId", DB.GetF(RecTran, "SaleMaster_Id",
						AC.Lang));
				AC.displayView(42, "");
			}
		});

		BTNMed.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AC.WriteValue("Main", "ClientId", myValue1);
				AC.WriteValue("Main", "VisitId", DB.GetF(RecTran, "MedMaster_Id",
						AC.Lang));
				((Main) getActivity()).displayView(60, "");
			}
		});

		BTNAdv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AC.WriteValue("Main", "ClientId", myValue1);
				AC.WriteValue("Main", "VisitId", DB.GetF(RecTran, "AdvMaster_Id",
						AC.Lang));
				AC.displayView(51, "");
			}
		});

		BTNOrder.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AC.WriteValue("Main", "ClientId", myValue1);
				AC.WriteValue("Main", "VisitId", DB.GetF(RecTran, "OrderMaster_Id",
						AC.Lang));
				AC.displayView(45, "");
			}
		});

		BTNDelivery.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AC.WriteValue("Main", "ClientId", myValue1);
				AC.WriteValue("Main", "VisitId", DB.GetF(RecTran, "DeliverySaleMaster_Id",AC.Lang));
				// Delivery opens the same screen number as the sale button, but with the
				// delivery's SaleMaster id.
				AC.displayView(42, "");
			}
		});

		BTNInv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AC.WriteValue("Main", "ClientId", myValue1);
				AC.WriteValue("Main", "VisitId", DB.GetF(RecTran, "InvMaster_Id",
						AC.Lang));
				AC.displayView(57, "");
			}
		});

		BTNPrintAll.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Nothing is loaded or printed unless AC.CheckServerDate() returns true.
				if (AC.CheckServerDate()) {
					// Master strings are cleared first, so a hidden section reaches the report
					// builders as an empty string; visibility here is the state left by
					// onCreateView.
					RecSale = "";
					RecReturn = "";
					RecPay = "";
					if (LAYSale.getVisibility() == View.VISIBLE) {
						RecSale = DB.ExeQuery(
								"select * from SaleMaster where Id="
										+ DB.GetF(RecTran, "SaleMaster_Id",
												AC.Lang)).split(DB.S2)[0];
						RecSaleDetail = DB
								.ExeQuery(
										"select * from SaleDetail where SaleMaster_Id="
												+ DB.GetF(RecTran,
														"SaleMaster_Id", AC.Lang))
								.split(DB.S2);
					}

					if (LAYReturn.getVisibility() == View.VISIBLE) {
						// The return and pay master queries add Stat<>3, the same condition that
						// hid those sections; the sale master query does not.
						RecReturn = DB.ExeQuery(
								"select * from ReturnMaster where Stat<>3 and "
										+ " Id="
										+ DB.GetF(RecTran, "ReturnMaster_Id",
												AC.Lang)).split(DB.S2)[0];
						RecReturnDetail = DB
								.ExeQuery(
										"select * from ReturnDetail where ReturnMaster_Id="
												+ DB.GetF(RecTran,
														"ReturnMaster_Id",AC.Lang))
								.split(DB.S2);
					}

					if (LAYPay.getVisibility() == View.VISIBLE) {
						RecPay = DB.ExeQuery(
								"select * from PayMaster where Stat<>3 and "
										+ " Id="
										+ DB.GetF(RecTran, "PayMaster_Id", AC.Lang))
								.split(DB.S2)[0];
						RecPayDetail = DB
								.ExeQuery(
										"select * from PayDetail where PayMaster_Id="
												+ DB.GetF(RecTran, "PayMaster_Id", AC.Lang))
								.split(DB.S2);
					}

					// RePrint is reset before the dialog; only the One and Two buttons call
					// Print(), and Cancel leaves the records loaded but prints nothing.
					RePrint = false;
					// The copies dialog appears only when at least one of the three sections is
					// visible; otherwise the click ends without any message.
					if (LAYSale.getVisibility() == View.VISIBLE
							|| LAYReturn.getVisibility() == View.VISIBLE
							|| LAYPay.getVisibility() == View.VISIBLE) {
						AlertDialog alertDialog = new AlertDialog.Builder(AC)
								.create();
						alertDialog.setTitle(DB.AppTitle);
						alertDialog.setMessage(getString(R.string.Copies_Count000000));
						// setButton3, setButton2 and setButton are the older AlertDialog setters
						// for the neutral, negative and positive button positions.
						alertDialog.setButton3(getString(R.string.One),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										RePrint = false;
										Print();
									}
								});

						alertDialog.setButton2(getString(R.string.Two),
								new DialogInterface.OnClickListener() {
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
									}
								});

						alertDialog.show();
					}
				}
				
			}
		});

		BTNReturn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AC.WriteValue("Main", "ClientId", myValue1);
				AC.WriteValue("Main", "VisitId", DB.GetF(RecTran,
						"ReturnMaster_Id", AC.Lang));
				AC.displayView(54, "");
			}
		});

		BTNPrint.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (AC.CheckServerDate()) {
				}
			}
		});

		// The title is set last, after every lookup above has run.
		AC.setTitle(getString(R.string.Client_Visit_Details));
		return rootView;
	}

	/**
	 * Sends the records loaded by the print-all button to the printer type stored on the visit's
	 * representative. It relies on RecSale, RecReturn, RecPay, their detail arrays and RePrint
	 * being set first. PrintLang starts at 1 and changes only in the language dialogs.
	 */
	public void Print() {
		AC.PrintLang = 1;

		// PrinterType "1" routes to PrintTSC with a report builder chosen by DB.Print, and "3"
		// routes to PrintDatecs; other values print nothing.
		if (DB.GetF(RecRep, "PrinterType", AC.Lang).equals("1")) {

			// Every printing branch first requires AC.IsPrinterReady() to return true.
			if (AC.IsPrinterReady()) {
				try {
					// The DB.Print tests are separate ifs, but each compares against a different
					// literal, so at most one runs; a value that matches none prints nothing and
					// shows no message.
					if (DB.Print.equals("Mkarm")) {
						AC.PrintTSC(ReportsTSC.Murouj_All(AC, RePrint, RecSale,
								RecClient, RecSaleDetail, RecReturn,
								RecReturnDetail, RecPay, RecPayDetail, RecTran));
					}

					if (DB.Print.equals("AlSharq")) {
						AC.PrintTSC(ReportsTSC.AlSharq_All(AC, RePrint,
								RecSale, RecClient, RecSaleDetail, RecReturn,
								RecReturnDetail, RecPay, RecPayDetail, RecTran));
					}

					// Some variants ask for the print language first; the chosen button sets
					// PrintLang to 1 or 2 before the report is built, and Cancel prints nothing.
					if (DB.Print.equals("Murouj")) {
						AlertDialog alertDialog = new AlertDialog.Builder(AC)
								.create();
						alertDialog.setTitle(DB.AppTitle);
						alertDialog
								.setMessage(getString(R.string.Select_Print_Language));
						alertDialog.setButton3(getString(R.string.ar_lang),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,int which) {
										AC.PrintLang = 1;
										// This inner try is needed because the callback runs after
										// Print() has returned, outside the outer catch; an error
										// is shown through AC.Msgbox with the exception message.
										try {
											AC.PrintTSC(ReportsTSC.Murouj_All(AC, RePrint,
															RecSale,RecClient,RecSaleDetail,
															RecReturn,RecReturnDetail,
															RecPay,RecPayDetail,RecTran));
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
									public void onClick(DialogInterface dialog,
											int which) {
										AC.PrintLang = 2;
										try {
											AC.PrintTSC(ReportsTSC.Murouj_All(
															AC,
															RePrint,
															RecSale,
															RecClient,
															RecSaleDetail,
															RecReturn,
															RecReturnDetail,
															RecPay,
															RecPayDetail,
															RecTran));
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
											int which) {}
								});

						alertDialog.show();
					}

					if (DB.Print.equals("Fakher")) {
						AlertDialog alertDialog = new AlertDialog.Builder(AC)
								.create();
						alertDialog.setTitle(DB.AppTitle);
						alertDialog
								.setMessage(getString(R.string.Select_Print_Language));

						alertDialog.setButton3(getString(R.string.ar_lang),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										AC.PrintLang = 1;
										try {
											AC.PrintTSC(ReportsTSC.Fakher_All(AC,
															RePrint,RecSale,
															RecClient,RecSaleDetail,
															RecReturn,RecReturnDetail,
															RecPay,RecPayDetail,RecTran));
										} catch (Exception ex) {
											AC.Msgbox(getString(R.string.An_Error_Occurred_During_Printing00000_Please_Try_Again)
															+ "\n"
															+ ex.getMessage(),
													"");
										}
									}
								});
						alertDialog.setButton2(getString(R.string.en_lang),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										AC.PrintLang = 2;
										try {
											AC.PrintTSC(ReportsTSC.Fakher_All(
															AC, RePrint, RecSale,
															RecClient,
															RecSaleDetail,
															RecReturn,
															RecReturnDetail,
															RecPay,
															RecPayDetail,
															RecTran));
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
									public void onClick(DialogInterface dialog,int which) {}
								});

						alertDialog.show();
					}

					if (DB.Print.equals("MG")) {
						AlertDialog alertDialog = new AlertDialog.Builder(AC).create();
						alertDialog.setTitle(DB.AppTitle);
						alertDialog.setMessage(getString(R.string.Select_Print_Language));

						alertDialog.setButton3(getString(R.string.ar_lang),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										AC.PrintLang = 1;
										try {
											AC.PrintTSC(ReportsTSC.MG_All(AC, RePrint,
															RecSale, RecClient,
															RecSaleDetail,
															RecReturn,
															RecReturnDetail,
															RecPay, RecPayDetail,
															RecTran));

										} catch (Exception ex) {
											AC.Msgbox(getString(R.string.An_Error_Occurred_During_Printing00000_Please_Try_Again)
															+ "\n"+ ex.getMessage(),"");
										}
									}
								});
						alertDialog.setButton2(getString(R.string.en_lang),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										AC.PrintLang = 2;
										try {
											AC.PrintTSC(ReportsTSC.MG_All(AC, RePrint,
															RecSale, RecClient,
															RecSaleDetail,
															RecReturn,
															RecReturnDetail, RecPay,
															RecPayDetail, RecTran));
										} catch (Exception ex) {
											AC.Msgbox(getString(R.string.An_Error_Occurred_During_Printing00000_Please_Try_Again)
															+ "\n" + ex.getMessage(),
													"");
										}
									}
								});
						alertDialog.setButton(getString(R.string.Cancel),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {}
								});

						alertDialog.show();
					}
				} catch (Exception ex) {
					// Catches failures from the direct print calls and from building the dialogs,
					// and reports the exception message in a message box.
					AC.Msgbox(getString(R.string.An_Error_Occurred_During_Printing00000_Please_Try_Again)
							+ "\n" + ex.getMessage(), "");
				}
			}
		} else if (DB.GetF(RecRep, "PrinterType", AC.Lang).equals("2")) {
			if (AC.IsPrinterReady()) {
			}
		} else if (DB.GetF(RecRep, "PrinterType", AC.Lang).equals("3")) {

			if (AC.IsPrinterReady()) {
				try {
					if (DB.Print.equals("Mkarm")) {
						AC.PrintDatecs(ReportsDatecs.Sultan_All(AC, RecSale,
								RecClient, RecSaleDetail, RecReturn,
								RecReturnDetail, RecPay, RecPayDetail, RecTran));
						// On this path RePrint is not passed to the report builder; a second copy
						// is made by building and printing the same report again.
						if (RePrint) {
							AC.PrintDatecs(ReportsDatecs.Sultan_All(AC,
									RecSale, RecClient, RecSaleDetail,
									RecReturn, RecReturnDetail, RecPay,
									RecPayDetail, RecTran));
						}
					}

					if (DB.Print.equals("Sultan")) {

						AlertDialog alertDialog = new AlertDialog.Builder(AC)
								.create();
						alertDialog.setTitle(DB.AppTitle);
						alertDialog.setMessage(getString(R.string.Select_Print_Language));
						alertDialog.setButton3(getString(R.string.ar_lang),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										AC.PrintLang = 1;
										try {
											AC.PrintDatecs(ReportsDatecs.Sultan_All(AC, RecSale, RecClient, RecSaleDetail, RecReturn, RecReturnDetail, RecPay, RecPayDetail, RecTran));
											if (RePrint) {
												AC.PrintDatecs(ReportsDatecs.Sultan_All(AC,
																RecSale,RecClient,RecSaleDetail,RecReturn,
																RecReturnDetail,RecPay,RecPayDetail,RecTran));
											}
										} catch (Exception ex) {
											AC.Msgbox(getString(R.string.An_Error_Occurred_During_Printing00000_Please_Try_Again)
															+ "\n"+ ex.getMessage(),"");
										}
									}
								});

						alertDialog.setButton2(getString(R.string.en_lang),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										AC.PrintLang = 2;
										try {
											AC.PrintDatecs(ReportsDatecs.Sultan_All(AC, RecSale, RecClient, RecSaleDetail, RecReturn, RecReturnDetail, RecPay, RecPayDetail, RecTran));
											if (RePrint) {
												AC.PrintDatecs(ReportsDatecs.Sultan_All(AC,
																RecSale, RecClient, RecSaleDetail,
																RecReturn, RecReturnDetail, RecPay,
																RecPayDetail, RecTran));
											}
										} catch (Exception ex) {
											AC.Msgbox(getString(R.string.An_Error_Occurred_During_Printing00000_Please_Try_Again)
															+ "\n"+ ex.getMessage(),"");
										}
									}
								});
						alertDialog.setButton(getString(R.string.Cancel),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {}
								});

						alertDialog.show();
					}
				} catch (Exception ex) {
					AC.Msgbox(
							getString(R.string.An_Error_Occurred_During_Printing00000_Please_Try_Again)
									+ "\n" + ex.getMessage(), "");
				}
			}
		}
	}
}
