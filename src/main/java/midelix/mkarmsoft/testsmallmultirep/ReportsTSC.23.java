package midelix.mkarmsoft.testsmallmultirep;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/*
 * Slip-printing layouts (invoice, payment and summary) that build TSC printer command lists.
 */
public class ReportsTSC {
	public static List<Object> Lays_Invoice(Main AC, Boolean rePrint, String RecSale, String RecClient, String[] RecDetail) {
		int Lang = AC.PrintLang;
		List<Object> commands = new ArrayList<>();
		try {
			int slipH = 0; // Height in mm
			int y = 10;
			commands.addAll(Arrays.asList("CODEPAGE UTF-8\n", "GAP 0 mm,0\n", "DIRECTION 0\n", "CLS\n"));

			// Header

			commands.add("PUTBMP 155" + " ," + y + ",\"logo.BMP\"");
			commands.add("\n");
			slipH += 25; y += 170;
			String Text = "متجر المثال";
			commands.add(getBlock(0, y, 568, 100, "arial.TTF", 0, 15, 15, 0, 2, Text));
			slipH += 6; y += 60;
			Text = "المبيعات : 07700000001 - 07700000002";
			commands.add(getBlock(0, y, 568, 50, "arial.TTF", 0, 10, 10, 0, 2, Text));
			slipH += 6; y += 50;
			// The representative name comes from a separate query keyed by the sale's
			// Representative_Id.
			Text = "المندوب: " + DB.ExeWithValue("select Name from Representative where Id=" + DB.GetF(RecSale, "Representative_Id", Lang));
			commands.add(getBlock(0, y, 282, 50, "arial.TTF", 0, 10, 10, 0, 3, Text));
			Text = "";
			commands.add(getBlock(284, y, 282, 50, "arial.TTF", 0, 10, 10, 0, 3, Text));
			slipH += 6; y += 50;
			Text = "موبايل: " + DB.ExeWithValue("select Mobile from Representative where Id=" + DB.GetF(RecSale, "Representative_Id", Lang));
			commands.add(getBlock(0, y, 282, 50, "arial.TTF", 0, 10, 10, 0, 3, Text));
			slipH += 6; y += 50;
			commands.add(getBar(0, y, 568, 2));
			commands.add("\n");
			slipH++; y += 10 + 10;

			// Invoice Information
			slipH += 3;
			// A value of "0" means a cash sale; any other value prints the credit title.
			if (DB.GetF(RecSale, "IsCredit", Lang).equals("0"))
				Text = "فاتورة مبيعات نقدي";
			else Text = "فاتورة مبيعات ذمم";
			if (DB.GetF(RecSale, "IsFreeTax", Lang).equals("1"))
				Text = Text + " معفاة";
			commands.add(getBlock(0, y, 566, 100, "arial.TTF", 0, 12, 12, 0, 2, Text));
			slipH += 6; y += 60;
			Text = "التاريخ: " + DB.FormatDate4(DB.GetF(RecSale, "TheDateYear", Lang), DB.GetF(RecSale, "TheDateMonth", Lang), DB.GetF(RecSale, "TheDateDay", Lang), DB.GetF(RecSale, "TheDateHour", Lang), DB.GetF(RecSale, "TheDateMinute", Lang));
			commands.add(getBlock(0, y, 282, 50, "arial.TTF", 0, 9, 9, 0, 3, Text));
			Text = "رقم الفاتورة: " + DB.GetF(RecSale, "Id", Lang);
			commands.add(getBlock(284, y, 282, 50, "arial.TTF", 0, 9, 9, 0, 3, Text));
			slipH += 6; y += 50;
			Text = "المطلوب من السادة: " + DB.GetF(RecSale, "ClientName", Lang);
			commands.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 0, 3, Text));
			slipH += 6; y += 50;
			// City is found in two steps, region then city, so an unmatched Region_Id carries
			// through to the City query.
			String CityId = DB.ExeWithValue("select City_Id from Region where Id=" + DB.GetF(RecClient, "Region_Id", Lang));
			String Region = DB.ExeWithValue("select Name from Region where Id=" + DB.GetF(RecClient, "Region_Id", Lang));
			String City = DB.ExeWithValue("select Name from City where Id=" + CityId);
			Text = "العنوان: " + City + " - " + Region;
			commands.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 0, 3, Text));
			slipH += 6; y += 50 + 10;

			// Sales Details
			slipH += 3;
			// These are column edges in dots across the 568-dot, 71 mm width. Each text block is
			// 103 wide inside a 105 step, leaving room for the 2-dot box lines.
			int S1 = 0;
			int S2 = 105;
			int S3 = 210;
			int S4 = 315;
			int S5 = 568;
			// The heading text sits at a fixed 634 while its boxes start at y. y is 630 here
			// (10+170+60+50+50+50+20+60+50+50+60), so the text lands at y+4 and the box ends at
			// y+30. Any change to the header spacing must move these constants too.
			commands.add(getBlock(S1, 634, 103, 50, "arial.TTF", 0, 10, 10, 0, 2, "المجموع"));
			commands.add(getBox(S1, y, S2, 660, 2));
			commands.add(getBlock(S2, 634, 103, 50, "arial.TTF", 0, 10, 10, 0, 2, "الكمية"));
			commands.add(getBox(S2, y, S3, 660, 2));
			commands.add(getBlock(S3, 634, 103, 50, "arial.TTF", 0, 10, 10, 0, 2, "السعر"));
			commands.add(getBox(S3, y, S4, 660, 2));
			commands.add(getBlock(S4, 634, 251, 50, "arial.TTF", 0, 10, 10, 0, 2, "المادة"));
			commands.add(getBox(S4, y, S5, 660, 2));
			// Items
			int i = slipH + 7;
			y += 25 - 4;
			List<String> SaleItemId = new ArrayList<String>();
			List<String> SaleName = new ArrayList<String>();
			List<String> SaleUnit = new ArrayList<String>();
			List<String> SaleAllQuantity = new ArrayList<String>();
			int ItemCount = 0; Double ItemQuantity = 0.0;
			y += 8; Double XXX = 0.0;
			for (int i1 = 0; i1 < RecDetail.length; i1++) {
				int Pos;
				// Repeated SaleItem_Id lines have their quantities merged, so ItemCount counts
				// distinct items. Every detail line is still printed as its own row, and
				// ItemQuantity sums all lines.
				if (SaleItemId.contains(DB.GetF(RecDetail[i1], "SaleItem_Id", Lang))) {
					Pos = SaleItemId.indexOf(DB.GetF(RecDetail[i1], "SaleItem_Id", Lang));
					Double Q = DB.RQ3(SaleAllQuantity.get(Pos));
					SaleAllQuantity.set(Pos, DB.RQ2(Q + DB.RQ3(DB.GetF(RecDetail[i1], "Quantity", Lang))));
				} else {
					ItemCount += 1;
					SaleItemId.add(DB.GetF(RecDetail[i1], "SaleItem_Id", Lang));
					SaleName.add(DB.GetF(RecDetail[i1], "ItemName", Lang));
					SaleUnit.add(DB.GetF(RecDetail[i1], "UnitName", Lang));
					SaleAllQuantity.add(DB.GetF(RecDetail[i1], "Quantity", Lang));
				}
				ItemQuantity += DB.RQ3(DB.GetF(RecDetail[i1], "Quantity", Lang));
				String Name = "" + DB.GetF(RecDetail[i1], "ItemName", Lang) + " " + DB.GetF(RecDetail[i1], "UnitName", Lang) + "";
				String Price = DB.RMP4(DB.GetF(RecDetail[i1], "Price", Lang));
				String Quantity = DB.RQ4(DB.GetF(RecDetail[i1], "Quantity", Lang));
				String SubTotal;
				// The pre-tax TotalBefore is shown only when tax is on and the sale is not
				// tax-exempt. Otherwise the row shows Total.
				if (DB.Tax && DB.GetF(RecSale, "IsFreeTax", Lang).equals("0")) {
					SubTotal = DB.RMP4(DB.GetF(RecDetail[i1], "TotalBefore", Lang));
				} else {
					SubTotal = DB.RMP4(DB.GetF(RecDetail[i1], "Total", Lang));
				}
				int X = Lines(Name);
				// Each line of the item name is 30 dots tall. At 8 dots per mm that is the 3.75 mm
				// added to XXX, so XX and XXX must change together.
				int XX = X * 30;
				commands.add(getBlock(S1, y + 4, 103, 150, "arial.TTF", 0, 10, 10, 0, 2, SubTotal));
				commands.add(getBox(S1, y, S2, y + XX, 2));
				commands.add(getBlock(S2, y + 4, 103, 150, "arial.TTF", 0, 10, 10, 0, 2, Quantity));
				commands.add(getBox(S2, y, S3, y + XX, 2));
				commands.add(getBlock(S3, y + 4, 103, 150, "arial.TTF", 0, 10, 10, 0, 2, Price));
				commands.add(getBox(S3, y, S4, y + XX, 2));
				commands.add(getBlock(S4, y + 4, 251, 150, "arial.TTF", 0, 8, 8, 0, 2, Name));
				commands.add(getBox(S4, y, S5, y + XX, 2));
				XXX = XXX + (X * 3.75);
				y += XX;
			}
			// slipH is replaced here, not added to: 87 mm covers everything above the table, plus
			// 3.75 mm per text line. For example, 3 rows of 2 lines give 22.5, so 22 + 87 = 109,
			// and the later steps add 48, for 157 mm.
			slipH = XXX.intValue() + 87;

			// Statistical
			y += 30;
			slipH += 3;
			Text = "مجموع الاصناف: " + ItemCount;
			commands.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 0, 3, Text));
			// The compound assignment narrows y + 37.5 back to int, so y grows by 37.
			slipH += 6; y += 37.5;
			Text = "مجموع الكميات: " + DB.RQ2(ItemQuantity);
			commands.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 0, 3, Text));
			slipH += 6; y += 50;

			// Summary
			Text = DB.RMP4(DB.GetF(RecSale, "Discount", Lang));
			commands.add(getBlock(142, y + 4, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, Text));
			commands.add(getBox(142, y, 284, y + 30, 2));
			// A DiscountPercent of "0" prints the plain label. Any other value prints the
			// percentage beside it.
			if (DB.GetF(RecSale, "DiscountPercent", Lang).equals("0"))
				Text = "الخصم";
			else Text = "خصم " + DB.RMP4(DB.GetF(RecSale, "DiscountPercent", Lang)) + "%";
			commands.add(getBlock(284, y + 4, 282, 50, "arial.TTF", 0, 10, 10, 0, 3, Text));
			commands.add(getBox(284, y, 568, y + 30, 2));
			slipH += 6; y += 25; y += 5;
			Text = "دينار عراقي";
			commands.add(getBlock(0, y + 4, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, Text));
			commands.add(getBox(0, y, 142, y + 30, 2));
			Text = DB.RMP4(DB.GetF(RecSale, "Total", Lang));
			commands.add(getBlock(142, y + 4, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, Text));
			commands.add(getBox(142, y, 284, y + 30, 2));
			commands.add(getBlock(284, y + 4, 282, 50, "arial.TTF", 0, 10, 10, 0, 3, "المجموع الكلي"));
			commands.add(getBox(284, y, 568, y + 30, 2));
			slipH += 6; y += 25 + 30;

			// Sign
			slipH += 3;
			commands.add(getBlock(0, y, 282, 50, "arial.TTF", 0, 10, 10, 0, 2, "التوقيع"));
			commands.add(getBlock(284, y, 282, 50, "arial.TTF", 0, 10, 10, 0, 3, "المستلم: " + DB.GetF(RecSale, "Receiver", Lang)));
			slipH += 6; y += 50;
			slipH += 12;

			// The argument is 1 for a first print and 2 for a reprint.
			commands.add(getPrint(!rePrint ? 1 : 2));
			// SIZE is inserted at index 0 only after slipH is final, so it precedes CODEPAGE, GAP
			// and CLS. The label height therefore tracks the number of item rows.
			commands.add(0, "SIZE 71 mm," + slipH + " mm\n");

			return commands;
		} catch (Exception e) {}
		return commands;
	}

	public static List<Object> Lays_Pay(Main AC, Boolean rePrint, String RecPay, String RecClient, String[] RecDetail) {
		int Lang = AC.PrintLang;
		List<Object> commands = new ArrayList<>();
		try {
			int slipH = 0; // Height in mm
			int y = 10;
			commands.addAll(Arrays.asList("CODEPAGE UTF-8\n", "GAP 0 mm,0\n", "DIRECTION 0\n", "CLS\n"));

			// Header

			commands.add("PUTBMP 155" + " ," + y + ",\"logo.BMP\"");
			commands.add("\n");
			slipH += 25; y += 170;
			commands.add(getBlock(0, y, 568, 100, "arial.TTF", 0, 15, 15, 0, 2, "متجر المثال"));
			slipH += 6; y += 60;
			commands.add(getBlock(0, y, 568, 50, "arial.TTF", 0, 10, 10, 0, 2, "المبيعات : 07700000001 - 07700000002"));
			slipH += 6; y += 50;
			commands.add(getBar(0, y, 568, 2));
			commands.add("\n");
			slipH++; y += 10 + 10;

			// Pay Information
			slipH += 3;
			commands.add(getBlock(0, y, 566, 100, "arial.TTF", 0, 12, 12, 0, 2, "سند قبض"));
			slipH += 6; y += 60;
			commands.add(getBlock(0, y, 282, 50, "arial.TTF", 0, 9, 9, 0, 3, "التاريخ: " + DB.FormatDate4(DB.GetF(RecPay, "TheDateYear", Lang), DB.GetF(RecPay, "TheDateMonth", Lang), DB.GetF(RecPay, "TheDateDay", Lang), DB.GetF(RecPay, "TheDateHour", Lang), DB.GetF(RecPay, "TheDateMinute", Lang))));
			commands.add(getBlock(284, y, 282, 50, "arial.TTF", 0, 9, 9, 0, 3, "رقم السند: " + DB.GetF(RecPay, "Id", Lang)));
			slipH += 6; y += 50 + 10;

			// Pay Details
			slipH += 3;
			// y is 430 at this point (10+170+60+50+20+60+60), so text at 434 and a box ending at
			// 460 form a 30-dot cell starting at y.
			commands.add(getBlock(142, 434, 282, 50, "arial.TTF", 0, 10, 10, 0, 2, "دينار عراقي"));
			commands.add(getBox(142, y, 426, 460, 2));
			slipH += 7; y += 25 + 4;
			// After y grows by 29 it is 459, so 463 and 489 are again y+4 and y+30. These
			// constants follow the header spacing above.
			commands.add(getBlock(142, 463, 282, 50, "arial.TTF", 0, 10, 10, 0, 2, DB.GetMoney1(DB.GetF(RecPay, "Total", Lang))));
			commands.add(getBox(142, y, 426, 489, 2));
			slipH += 7; y += 50 + 10;

			// Sale Details
			slipH += 3;
			commands.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 0, 3, "وصلنا من السادة: " + DB.GetF(RecPay, "ClientName", Lang)));
			slipH += 6; y += 50;
			String CityId = DB.ExeWithValue("select City_Id from Region where Id=" + DB.GetF(RecClient, "Region_Id", Lang));
			String Region = DB.ExeWithValue("select Name from Region where Id=" + DB.GetF(RecClient, "Region_Id", Lang));
			String City = DB.ExeWithValue("select Name from City where Id=" + CityId);
			String Text = "العنوان: " + City + " - " + Region;
			commands.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 0, 3, Text));
			slipH += 6; y += 50;
			commands.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 0, 3, "مبلغ وقدره " + DB.GetMoney1(DB.GetF(RecPay, "Total", Lang)) + " دينار عراقي"));
			slipH += 6; y += 50;
			commands.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 0, 3, "وذلك دفعة من الحساب"));
			slipH += 6; y += 50 + 10;

			// Sign
			slipH += 3;
			y += 30;
			slipH += 3;
			commands.add(getBlock(0, y, 282, 50, "arial.TTF", 0, 10, 10, 0, 2, "التوقيع"));
			commands.add(getBlock(284, y, 282, 50, "arial.TTF", 0, 10, 10, 0, 3, "المستلم: " + DB.ExeWithValue("select Name from Representative where Id=" + DB.GetF(RecPay, "Representative_Id", Lang))));
			slipH += 6; y += 50;
			slipH += 12;

			commands.add(getPrint(!rePrint ? 1 : 2));
			// As in the invoice, SIZE goes first and is added last, once slipH is known. Here
			// slipH is a running sum because this layout has no variable rows.
			commands.add(0, "SIZE 71 mm," + slipH + " mm\n");

		} catch (Exception e) {}
		return commands;
	}

	public static List<Object> Lays_Summary(Main AC, String TheDate, String RepName, String Period, String Data1, String Data2) {
		List<Object> commands = new ArrayList<>();
		try {
			String[] Arr1 = Data1.split(DB.S1);
			String[] Arr2 = Data2.split(DB.S1);

			int slipH = 0; // Height in mm
			int y = 10;
			commands.addAll(Arrays.asList("CODEPAGE UTF-8\n", "GAP 0 mm,0\n", "DIRECTION 0\n", "CLS\n"));

			// Header

			commands.add("PUTBMP 155" + " ," + y + ",\"logo.BMP\"");
			commands.add("\n");
			slipH += 25; y += 170;
			String Text = "متجر المثال";
			commands.add(getBlock(0, y, 568, 100, "arial.TTF", 0, 15, 15, 0, 2, Text));
			slipH += 6; y += 60;
			Text = "المبيعات : 07700000001 - 07700000002";
			commands.add(getBlock(0, y, 568, 50, "arial.TTF", 0, 10, 10, 0, 2, Text));
			slipH += 6; y += 50;
			commands.add(getBar(0, y, 568, 2));
			commands.add("\n");
			slipH++; y += 10 + 10;

			// Summary Information
			slipH += 3;
			Text = "ملخص العمل";
			commands.add(getBlock(0, y, 566, 100, "arial.TTF", 0, 12, 12, 0, 2, Text));
			slipH += 6; y += 60;
			Text = TheDate;
			commands.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 0, 3, Text));
			slipH += 6; y += 50;
			Text = "المندوب: " + RepName;
			commands.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 0, 3, Text));
			slipH += 6; y += 50;
			Text = "الفترة: " + Period;
			commands.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 0, 3, Text));
			slipH += 6; y += 50 + 10;

			// Summary Details
			slipH += 3;
			int S1 = 0;
			int S2 = 270;
			int S3 = 550;
			// y is 530 here (10+170+60+50+20+60+50+50+60), which matches text at 534 and a box
			// ending at 560.
			commands.add(getBlock(S1, 534, 268, 50, "arial.TTF", 0, 10, 10, 0, 2, "القيمة"));
			commands.add(getBox(S1, y, S2, 560, 2));
			commands.add(getBlock(S2, 534, 278, 50, "arial.TTF", 0, 10, 10, 0, 2, "البند"));
			commands.add(getBox(S2, y, S3, 560, 2));
			int i = slipH + 7;
			y += 25 - 4 + 8;
			Double XXX = 0.0;
			// Arr2 is read with the same index, so Data2 must split into at least as many parts as
			// Data1. Otherwise the exception handler returns a partial list.
			for (int i1 = 0; i1 < Arr1.length; i1++) {
				// Every summary row is a fixed two lines: 60 dots, or 7.5 mm.
				int X = 2;
				int XX = X * 30;
				commands.add(getBlock(S1, y + 4, 268, 150, "arial.TTF", 0, 10, 10, 0, 2, Arr1[i1]));
				commands.add(getBox(S1, y, S2, y + 60, 2));
				commands.add(getBlock(S2, y + 4, 278, 150, "arial.TTF", 0, 10, 10, 0, 2, Arr2[i1]));
				commands.add(getBox(S2, y, S3, y + 60, 2));
				XXX = XXX + (X * 3.75);
				y += 60;
			}
			// The 75 mm base covers the header and title block. For example, 4 rows give 30 + 75 +
			// 12 = 117 mm.
			slipH = XXX.intValue() + 75;
			slipH += 12;

			commands.add(getPrint(1));
			commands.add(0, "SIZE 71 mm," + slipH + " mm\n");

			return commands;
		} catch (Exception e) {}
		return commands;
	}
}
