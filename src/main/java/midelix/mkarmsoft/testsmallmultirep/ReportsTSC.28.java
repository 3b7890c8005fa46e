package midelix.mkarmsoft.testsmallmultirep;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

// Builds the printer command list for the combined sales, return and receipt slip, in Arabic or English.
// Members used here but declared elsewhere in the class:
//   private static String getBar(int x, int y, int width, int height)
//   private static String getBlock(int x, int y, int width, int height, String font, int rotation, int x_multiplication, int y_multiplication, int space, int alignment, String string)
//   private static String getBox(int x, int y, int x_end, int y_end, int line_thickness)
//   private static String getPrint(int copies)
//   public static int Lines(String T)
public class ReportsTSC {

    /**
     * Builds one slip from up to three documents (sale, return, receipt) for the transaction in
     * RecTran. An empty RecSale, RecReturn or RecPay string leaves that section out. Null for any
     * of them throws inside the try. The result is a list of printer command strings, with the
     * SIZE line placed first.
     */
    public static List<Object> MG_All(Main AC, Boolean rePrint, String RecSale, String RecClient, String[]
	RecSaleDetail, String RecReturn, String[] RecReturnDetail, String RecPay, String[] RecPayDetail, String
	RecTran) {
	// Collects the commands in print order. The SIZE header is inserted at index 0 only at the
	// end, once slipH is known.
	List<Object> output = new ArrayList<>();
	// اللغة 0=إنجليزي 1=عربي
	int Lang = AC.PrintLang;
	String Text;
	if (Lang == 1) { //عربي
	    // Any exception is caught below, shown through AC.Msgbox, and the partial list built so
	    // far is still returned.
	    try {
		// slipH: slip height in mm, y: current vertical print position
		int slipH = 0, y = 10;
		// Printer setup must come before any drawing. CLS clears the image buffer, so everything
		// added after it lands on a fresh label.
		output.addAll(Arrays.asList("CODEPAGE UTF-8\n", "GAP 0 mm,0\n", "DIRECTION 0\n", "CLS\n"));
		//رأس 1 - بداية
		//اللوجو
		output.addAll(Arrays.asList("PUTBMP " + 190 + " ," + y + ",\"logo.BMP\""));
		output.add("\n");
		// slipH is kept in millimetres and y in printer dots, so each block moves them by
		// different amounts. The two must be updated together, or the label size will not match
		// the drawn content.
		slipH += 25;
		y += 170;
		Text = "مؤسسة المثال";
		output.add(getBlock(0, y, 568, 100, "arial.TTF", 0, 15, 15, 00, 2, Text));
		slipH += 6;
		y += 50 + 10;
		Text = "خدمة العملاء : 0500000001 - 0500000002";
		output.add(getBlock(0, y, 568, 50, "arial.TTF", 0, 07, 07, 00, 2, Text));
		slipH += 6;
		y += 50;
		Text = "الرقم الضريبي: 300000000000003";
		output.add(getBlock(0, y, 568, 50, "arial.TTF", 0, 07, 07, 00, 2, Text));
		slipH += 6;
		y += 50;
		// Both header cells run the same lookup keyed by Representative_Id from RecTran. The Id is
		// joined into the SQL text as-is.
		output.add(getBlock(0, y, 282, 50, "arial.TTF", 0, 9, 9, 00, 3, "جوال: " + DB.ExeWithValue("select Mobile from Representative where Id=" + DB.GetF(RecTran, "Representative_Id", Lang))));
		output.add(getBlock(284, y, 282, 50, "arial.TTF", 0, 9, 9, 00, 3, "المندوب: " + DB.ExeWithValue("select Name from Representative where Id=" + DB.GetF(RecTran, "Representative_Id", Lang))));
		slipH += 6;
		y += 50;
		output.add(getBar(0, y, 576 - 8, 2));
		output.add("\n");
		slipH += 1;
		//رأس 1 - نهاية
		//رأس 2 - بداية
		y += 20;
		slipH += 3;
		output.add(getBlock(60, y, 498, 50, "arial.TTF", 0, 9, 9, 00, 3, "التاريخ: " + DB.FormatDate4(DB.GetF(RecTran, "TheDate1Year", Lang), DB.GetF(RecTran, "TheDate1Month", Lang), DB.GetF(RecTran, "TheDate1Day", Lang), DB.GetF(RecTran, "TheDate1Hour", Lang), DB.GetF(RecTran, "TheDate1Minute", Lang))));
		slipH += 6;
		y += 50;
		// When more than one document is present, the last non-empty one wins: receipt over return
		// over sale.
		String CName = "";
		if (!RecSale.equals("")) {
		    CName = DB.GetF(RecSale, "ClientName", Lang);
		}
		if (!RecReturn.equals("")) {
		    CName = DB.GetF(RecReturn, "ClientName", Lang);
		}
		if (!RecPay.equals("")) {
		    CName = DB.GetF(RecPay, "ClientName", Lang);
		}
		//اسم العميل
		output.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 00, 3, "السادة: " + CName));
		slipH += 6;
		y += 50;
		// The address is resolved in two steps: region to City_Id, then City_Id to the city name.
		// If the region lookup returns nothing, the city query receives that empty result as its
		// Id.
		String CityId = DB.ExeWithValue("select City_Id from Region where Id=" + DB.GetF(RecClient, "Region_Id", Lang));
		String Region = DB.ExeWithValue("select Name from Region where Id=" + DB.GetF(RecClient, "Region_Id", Lang));
		String City = DB.ExeWithValue("select Name from City where Id=" + CityId);
		output.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 00, 3, "العنوان: " + City + " - " + Region));
		slipH += 6;
		y += 50;
		Double S = 0.0;
		Double R = 0.0;
		Double P = 0.0;
		Double CBB = 0.0;
		Double T = 0.0;
		// CB is the client's balance as reported by DB.GetBalance at print time. The documents on
		// this slip are assumed to be already included in it, which is why the summary works
		// backwards from it.
		Double CB = DB.RM3(DB.GetBalance(DB.GetF(RecClient, "Id", Lang), DB.GetF(RecClient, "Id2", Lang)));
		//رأس 2 - نهاية
		//فاتورة مبيعات
		if (!RecSale.equals("")) {
		    S = DB.RM3(DB.GetF(RecSale, "Total", Lang));
		    y += 10;
		    slipH += 3;
		    // Both branches build the same title, so IsCredit does not change the printed text.
		    if (DB.GetF(RecSale, "IsCredit", Lang).equals("0")) {
			Text = "فاتورة مبيعات رقم " + DB.GetF(RecSale, "Id", Lang);
		    } else {
			Text = "فاتورة مبيعات رقم " + DB.GetF(RecSale, "Id", Lang);
		    }
		    if (DB.GetF(RecSale, "IsFreeTax", Lang).equals("1")) {
			Text += " معفاة";
		    }
		    output.add(getBlock(0, y, 566, 100, "arial.TTF", 0, 12, 12, 00, 2, Text));
		    slipH += 6;
		    y += 50 + 10;
		    // Column edges in dots for the Arabic table, read right to left: item name from S4=315
		    // to S5=568, then price at 210, quantity at 105, total at 0. Each cell is 2 dots
		    // narrower than its box (103 inside 105).
		    int S1 = 0;
		    int S2 = S1 + 105;
		    int S3 = S2 + 105;
		    int S4 = S3 + 105;
		    int S5 = 568;
		    //رأس جدول - بداية
		    output.add(getBlock(S1, y + 4, 103, 50, "arial.TTF", 0, 10, 10, 00, 2, "المجموع"));
		    output.add(getBox(S1, y, S2, y + 50 - 20, 2));
		    output.add(getBlock(S2, y + 4, 103, 50, "arial.TTF", 0, 10, 10, 00, 2, "الكمية"));
		    output.add(getBox(S2, y, S3, y + 50 - 20, 2));
		    output.add(getBlock(S3, y + 4, 103, 50, "arial.TTF", 0, 10, 10, 00, 2, "السعر"));
		    output.add(getBox(S3, y, S4, y + 50 - 20, 2));
		    output.add(getBlock(S4, y + 4, 251, 50, "arial.TTF", 0, 10, 10, 00, 2, "المادة"));
		    output.add(getBox(S4, y, S5, y + 50 - 20, 2));
		    //رأس جدول - نهاية
		    slipH += 7;
		    // This net +21 (after the +4 text offset) leaves the header at its 30-dot box height
		    // before the rows start.
		    y += 25 - 4;
		    String Name;
		    int i;
		    List<String> SaleItemId = new ArrayList<String>();
		    List<String> SaleName = new ArrayList<String>();
		    List<String> SaleUnit = new ArrayList<String>();
		    List<String> SaleAllQuantity = new ArrayList<String>();
		    int ItemCount = 0;
		    Double ItemQuantity = 0.0;
		    y += 8;
		    Double XXX = 0.0;
		    // One table row is printed per detail line, even when SaleItem_Id repeats. The lists
		    // below only merge repeats, so ItemCount counts distinct item ids while the rows show
		    // every line.
		    for (i = 0; i < RecSaleDetail.length; i++) {
			if (SaleItemId.contains(DB.GetF(RecSaleDetail[i], "SaleItem_Id", Lang))) {
			    int Pos = SaleItemId.indexOf(DB.GetF(RecSaleDetail[i], "SaleItem_Id", Lang));
			    // A repeated item adds its quantity to the stored string. The value is parsed with
			    // RQ3 and stored back in RQ2 form.
			    SaleAllQuantity.set(Pos, DB.RQ2(DB.RQ3(SaleAllQuantity.get(Pos)) + DB.RQ3(DB.GetF(RecSaleDetail[i], "Quantity", Lang))));
			} else {
			    ItemCount++;
			    SaleItemId.add(DB.GetF(RecSaleDetail[i], "SaleItem_Id", Lang));
			    SaleName.add(DB.GetF(RecSaleDetail[i], "ItemName", Lang));
			    SaleUnit.add(DB.GetF(RecSaleDetail[i], "UnitName", Lang));
			    SaleAllQuantity.add(DB.GetF(RecSaleDetail[i], "Quantity", Lang));
			}
			// The quantity total sums every detail line, including repeats.
			ItemQuantity += DB.RQ3(DB.GetF(RecSaleDetail[i], "Quantity", Lang));
			//رأس صنف - بداية
			Name = DB.GetF(RecSaleDetail[i], "ItemName", Lang) + " " + DB.GetF(RecSaleDetail[i], "UnitName", Lang);
			String Price = DB.RMP4(DB.GetF(RecSaleDetail[i], "Price", Lang));
			String Quantity = DB.RQ4(DB.GetF(RecSaleDetail[i], "Quantity", Lang));
			String SubTotal;
			// With tax enabled and the sale not tax-free, the per-line total shows the pre-tax
			// amount. Otherwise it shows the line's Total.
			if (DB.Tax && DB.GetF(RecSale, "IsFreeTax", Lang).equals("0")) {
			    SubTotal = DB.RMP4(DB.GetF(RecSaleDetail[i], "TotalBefore", Lang));
			} else {
			    SubTotal = DB.RMP4(DB.GetF(RecSaleDetail[i], "Total", Lang));
			}
			// The row height follows the wrapped name: Lines(Name) lines at 30 dots each, for
			// example 3 lines give 90 dots. The same X feeds the millimetre total below, at 3.75
			// mm per line (3 lines gives 11.25 mm).
			int X = Lines(Name);
			int XX = X * 30;
			output.add(getBlock(S1 + 0, y + 4, 103, 150, "arial.TTF", 0, 10, 10, 00, 2, SubTotal));
			output.add(getBox(S1, y, S2, y + XX, 2));
			output.add(getBlock(S2 + 0, y + 4, 103, 150, "arial.TTF", 0, 10, 10, 00, 2, Quantity));
			output.add(getBox(S2, y, S3, y + XX, 2));
			output.add(getBlock(S3 + 0, y + 4, 103, 150, "arial.TTF", 0, 10, 10, 00, 2, Price));
			output.add(getBox(S3, y, S4, y + XX, 2));
			output.add(getBlock(S4 + 0, y + 4, 251, 150, "arial.TTF", 0, 8, 8, 00, 2, Name));
			output.add(getBox(S4, y, S5, y + XX, 2));
			//رأس صنف - نهاية
			XXX += X * 3.75;
			y += XX;
		    }
		    slipH += XXX.intValue();
		    y += 50 - 30 + 10;
		    slipH += 3;
		    Text = "مجموع الاصناف: " + ItemCount;
		    output.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 00, 3, Text));
		    slipH += 6;
		    // y is an int, so the compound assignment truncates: y + 37.5 is stored as y + 37.
		    y += 50 - 12.5;
		    Text = "مجموع الكميات: " + DB.RQ2(ItemQuantity);
		    output.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 00, 3, Text));
		    slipH += 6;
		    y += 50;
		    Text = DB.RMP4(DB.GetF(RecSale, "Discount", Lang));
		    output.add(getBlock(142, y + 4, 140, 50, "arial.TTF", 0, 10, 10, 00, 2, Text));
		    output.add(getBox(142, y, 284, y + 30, 2));
		    // A stored DiscountPercent of "0" prints the plain label. Any other string is
		    // formatted with RMP4 and shown as a percentage.
		    if (DB.GetF(RecSale, "DiscountPercent", Lang).equals("0")) {
			Text = "الخصم";
		    } else {
			Text = "خصم " + DB.RMP4(DB.GetF(RecSale, "DiscountPercent", Lang)) + "%";
		    }
		    output.add(getBlock(284, y + 4, 282, 50, "arial.TTF", 0, 10, 10, 00, 3, Text));
		    output.add(getBox(284, y, 568, y + 30, 2));
		    slipH += 6;
		    y += 25;
		    y += 5;
		    Text = DB.RMP4(DB.GetF(RecSale, "TotalBefore", Lang));
		    output.add(getBlock(142, y + 4, 140, 50, "arial.TTF", 0, 10, 10, 00, 2, Text));
		    output.add(getBox(142, y, 284, y + 30, 2));
		    output.add(getBlock(284, y + 4, 282, 50, "arial.TTF", 0, 10, 10, 00, 3, "المجموع"));
		    output.add(getBox(284, y, 568, y + 30, 2));
		    slipH += 6;
		    y += 25;
		    y += 5;
		    Text = DB.RMP4(DB.GetF(RecSale, "Tax", Lang));
		    output.add(getBlock(142, y + 4, 140, 50, "arial.TTF", 0, 10, 10, 00, 2, Text));
		    output.add(getBox(142, y, 284, y + 30, 2));
		    output.add(getBlock(284, y + 4, 282, 50, "arial.TTF", 0, 10, 10, 00, 3, "الضريبة"));
		    output.add(getBox(284, y, 568, y + 30, 2));
		    slipH += 6;
		    y += 25;
		    y += 5;
		    // The currency label sits only on the grand total row, in the leftmost cell (0 to
		    // 142). The amount cells use 142 to 284.
		    Text = "ريال سعودي";
		    output.add(getBlock(0, y + 4, 140, 50, "arial.TTF", 0, 10, 10, 00, 2, Text));
		    output.add(getBox(0, y, 142, y + 30, 2));
		    Text = DB.RMP4(DB.GetF(RecSale, "Total", Lang));
		    output.add(getBlock(142, y + 4, 140, 50, "arial.TTF", 0, 10, 10, 00, 2, Text));
		    output.add(getBox(142, y, 284, y + 30, 2));
		    output.add(getBlock(284, y + 4, 282, 50, "arial.TTF", 0, 10, 10, 00, 3, "المجموع الكلي"));
		    output.add(getBox(284, y, 568, y + 30, 2));
		    slipH += 6;
		    y += 50 - 25;
		    output.add("\n");
		    slipH += 1;
		    y += 30;
		    output.add(getBar(0, y, 576 - 8, 2));
		}
		//مرتجع مبيعات
		if (!RecReturn.equals("")) {
		    // R holds the return total that feeds the summary. It stays 0.0 when there is no
		    // return.
		    R = DB.RM3(DB.GetF(RecReturn, "Total", Lang));
		    y += 10;
		    slipH += 3;
		    Text = "مرتجع مبيعات رقم " + DB.GetF(RecReturn, "Id", Lang);
		    if (DB.GetF(RecReturn, "IsFreeTax", Lang).equals("1")) {
			Text += " معفي";
		    }
		    output.add(getBlock(0, y, 566, 100, "arial.TTF", 0, 12, 12, 00, 2, Text));
		    slipH += 6;
		    y += 50 + 10;
		    // The return section adds an extra 10 dots and 3 mm before its table, which the sale
		    // section does not. Keep the two in step if you change either one.
		    y += 10;
		    slipH += 3;
		    int S1 = 0;
		    int S2 = S1 + 105;
		    int S3 = S2 + 105;
		    int S4 = S3 + 105;
		    int S5 = 568;
		    //رأس جدول - بداية
		    output.add(getBlock(S1, y + 4, 103, 50, "arial.TTF", 0, 10, 10, 00, 2, "المجموع"));
		    output.add(getBox(S1, y, S2, y + 50 - 20, 2));
		    output.add(getBlock(S2, y + 4, 103, 50, "arial.TTF", 0, 10, 10, 00, 2, "الكمية"));
		    output.add(getBox(S2, y, S3, y + 50 - 20, 2));
		    output.add(getBlock(S3, y + 4, 103, 50, "arial.TTF", 0, 10, 10, 00, 2, "السعر"));
		    output.add(getBox(S3, y, S4, y + 50 - 20, 2));
		    output.add(getBlock(S4, y + 4, 251, 50, "arial.TTF", 0, 10, 10, 00, 2, "المادة"));
		    output.add(getBox(S4, y, S5, y + 50 - 20, 2));
		    //رأس جدول - نهاية
		    slipH += 7;
		    y += 25 - 4;
		    String Name;
		    int i;
		    List<String> SaleItemId = new ArrayList<String>();
		    List<String> SaleName = new ArrayList<String>();
		    List<String> SaleUnit = new ArrayList<String>();
		    List<String> SaleAllQuantity = new ArrayList<String>();
		    int ItemCount = 0;
		    Double ItemQuantity = 0.0;
		    y += 8;
		    Double XXX = 0.0;
		    for (i = 0; i < RecReturnDetail.length; i++) {
			if (SaleItemId.contains(DB.GetF(RecReturnDetail[i], "SaleItem_Id", Lang))) {
			    int Pos = SaleItemId.indexOf(DB.GetF(RecReturnDetail[i], "SaleItem_Id", Lang));
			    SaleAllQuantity.set(Pos, DB.RQ2(DB.RQ3(SaleAllQuantity.get(Pos)) + DB.RQ3(DB.GetF(RecReturnDetail[i], "Quantity", Lang))));
			} else {
			    ItemCount++;
			    SaleItemId.add(DB.GetF(RecReturnDetail[i], "SaleItem_Id", Lang));
			    SaleName.add(DB.GetF(RecReturnDetail[i], "ItemName", Lang));
			    SaleUnit.add(DB.GetF(RecReturnDetail[i], "UnitName", Lang));
			    SaleAllQuantity.add(DB.GetF(RecReturnDetail[i], "Quantity", Lang));
			}
			ItemQuantity += DB.RQ3(DB.GetF(RecReturnDetail[i], "Quantity", Lang));
			//رأس صنف - بداية
			Name = DB.GetF(RecReturnDetail[i], "ItemName", Lang) + " " + DB.GetF(RecReturnDetail[i], "UnitName", Lang);
			String Price = DB.RMP4(DB.GetF(RecReturnDetail[i], "Price", Lang));
			String Quantity = DB.RQ4(DB.GetF(RecReturnDetail[i], "Quantity", Lang));
			String SubTotal;
			if (DB.Tax && DB.GetF(RecReturn, "IsFreeTax", Lang).equals("0")) {
			    SubTotal = DB.RMP4(DB.GetF(RecReturnDetail[i], "TotalBefore", Lang));
			} else {
			    SubTotal = DB.RMP4(DB.GetF(RecReturnDetail[i], "Total", Lang));
			}
			int X = Lines(Name);
			int XX = X * 30;
			output.add(getBlock(S1 + 0, y + 4, 103, 150, "arial.TTF", 0, 10, 10, 00, 2, SubTotal));
			output.add(getBox(S1, y, S2, y + XX, 2));
			output.add(getBlock(S2 + 0, y + 4, 103, 150, "arial.TTF", 0, 10, 10, 00, 2, Quantity));
			output.add(getBox(S2, y, S3, y + XX, 2));
			output.add(getBlock(S3 + 0, y + 4, 103, 150, "arial.TTF", 0, 10, 10, 00, 2, Price));
			output.add(getBox(S3, y, S4, y + XX, 2));
			output.add(getBlock(S4 + 0, y + 4, 251, 150, "arial.TTF", 0, 8, 8, 00, 2, Name));
			output.add(getBox(S4, y, S5, y + XX, 2));
			//رأس صنف - نهاية
			XXX += X * 3.75;
			y += XX;
		    }
		    slipH += XXX.intValue();
		    y += 50 - 30 + 10;
		    slipH += 3;
		    Text = "مجموع الاصناف: " + ItemCount;
		    output.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 00, 3, Text));
		    slipH += 6;
		    // Same int truncation as in the sale section: 37.5 becomes 37.
		    y += 50 - 12.5;
		    Text = "مجموع الكميات: " + DB.RQ2(ItemQuantity);
		    output.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 00, 3, Text));
		    slipH += 6;
		    y += 50;
		    y += 5;
		    Text = DB.RMP4(DB.GetF(RecReturn, "TotalBefore", Lang));
		    output.add(getBlock(142, y + 4, 140, 50, "arial.TTF", 0, 10, 10, 00, 2, Text));
		    output.add(getBox(142, y, 284, y + 30, 2));
		    output.add(getBlock(284, y + 4, 282, 50, "arial.TTF", 0, 10, 10, 00, 3, "المجموع"));
		    output.add(getBox(284, y, 568, y + 30, 2));
		    slipH += 6;
		    y += 25;
		    y += 5;
		    Text = DB.RMP4(DB.GetF(RecReturn, "Tax", Lang));
		    output.add(getBlock(142, y + 4, 140, 50, "arial.TTF", 0, 10, 10, 00, 2, Text));
		    output.add(getBox(142, y, 284, y + 30, 2));
		    output.add(getBlock(284, y + 4, 282, 50, "arial.TTF", 0, 10, 10, 00, 3, "الضريبة"));
		    output.add(getBox(284, y, 568, y + 30, 2));
		    slipH += 6;
		    y += 25;
		    y += 5;
		    Text = "ريال سعودي";
		    output.add(getBlock(0, y + 4, 140, 50, "arial.TTF", 0, 10, 10, 00, 2, Text));
		    output.add(getBox(0, y, 142, y + 30, 2));
		    Text = DB.RMP4(DB.GetF(RecReturn, "Total", Lang));
		    output.add(getBlock(142, y + 4, 140, 50, "arial.TTF", 0, 10, 10, 00, 2, Text));
		    output.add(getBox(142, y, 284, y + 30, 2));
		    output.add(getBlock(284, y + 4, 282, 50, "arial.TTF", 0, 10, 10, 00, 3, "المجموع الكلي"));
		    output.add(getBox(284, y, 568, y + 30, 2));
		    slipH += 6;
		    y += 50 - 25;
		    output.add("\n");
		    slipH += 1;
		    y += 30;
		    output.add(getBar(0, y, 576 - 8, 2));
		}
		//سند قبض
		if (!RecPay.equals("")) {
		    // P holds the receipt total for the summary. The amount prints split into two cells,
		    // with GetMoney1 in the riyal column and GetMoney2 in the halala column.
		    P = DB.RM3(DB.GetF(RecPay, "Total", Lang));
		    y += 10;
		    slipH += 3;
		    Text = "سند قبض رقم " + DB.GetF(RecPay, "Id", Lang);
		    output.add(getBlock(0, y, 566, 100, "arial.TTF", 0, 12, 12, 00, 2, Text));
		    slipH += 6;
		    y += 50 + 10;
		    slipH += 3;
		    output.add(getBlock(142, y + 4, 140, 50, "arial.TTF", 0, 10, 10, 00, 2, "ريال"));
		    output.add(getBox(142, y, 284, y + 30, 2));
		    output.add(getBlock(284, y + 4, 140, 50, "arial.TTF", 0, 10, 10, 00, 2, "هللة"));
		    output.add(getBox(284, y, 426, y + 30, 2));
		    slipH += 7;
		    y += 50 - 25 + 4;
		    output.add(getBlock(142, y + 4, 140, 50, "arial.TTF", 0, 10, 10, 00, 2, DB.GetMoney1(DB.GetF(RecPay, "Total", Lang))));
		    output.add(getBox(142, y, 284, y + 30, 2));
		    output.add(getBlock(284, y + 4, 140, 50, "arial.TTF", 0, 10, 10, 00, 2, DB.GetMoney2(DB.GetF(RecPay, "Total", Lang))));
		    output.add(getBox(284, y, 426, y + 30, 2));
		    slipH += 7;
		    y += 50;
		    output.add(getBar(0, y, 576 - 8, 2));
		}
		//الخلاصة
		CBB = DB.RM1(CB - S + P + R);
		// The grand total is the previous balance plus the sale minus the return. With the figures
		// above, T = 80+50-10 = 120, and the current balance is then T - P = 100.
		T = DB.RM1(CBB + S - R);
		y += 10;
		slipH += 3;
		Text = "الخلاصة";
		output.add(getBlock(0, y, 566, 100, "arial.TTF", 0, 12, 12, 00, 2, Text));
		slipH += 6;
		y += 50 + 10;
		slipH += 3;
		// The print time comes from the device clock, not from RecTran. It is passed through
		// CleanNo before printing.
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy  HH:mm");
		Date netDate = new Date();
		int s1 = 0;
		int s4 = 315;
		int s5 = 568;
		output.add(getBlock(s1 + 0, y + 4, 313 - s1, 50, "arial.TTF", 0, 10, 10, 00, 2, DB.CleanNo(sdf.format(netDate))));
		output.add(getBox(s1, y, s4, y + 50 - 20, 2));
		output.add(getBlock(s4, y + 4, 251, 50, "arial.TTF", 0, 10, 10, 00, 2, "تاريخ الطباعة"));
		output.add(getBox(s4, y, s5, y + 50 - 20, 2));
		y += 50 - 20;
		output.add(getBlock(s1 + 0, y + 4, 313 - s1, 50, "arial.TTF", 0, 10, 10, 00, 2, DB.RMP2(CBB)));
		output.add(getBox(s1, y, s4, y + 50 - 20, 2));
		output.add(getBlock(s4, y + 4, 251, 50, "arial.TTF", 0, 10, 10, 00, 2, "رصيد سابق وقت الطباعة"));
		output.add(getBox(s4, y, s5, y + 50 - 20, 2));
		y += 50 - 20;
		output.add(getBlock(s1 + 0, y + 4, 313 - s1, 50, "arial.TTF", 0, 10, 10, 00, 2, DB.RMP2(S)));
		output.add(getBox(s1, y, s4, y + 50 - 20, 2));
		output.add(getBlock(s4, y + 4, 251, 50, "arial.TTF", 0, 10, 10, 00, 2, "قيمة الفاتورة"));
		output.add(getBox(s4, y, s5, y + 50 - 20, 2));
		y += 50 - 20;
		output.add(getBlock(s1 + 0, y + 4, 313 - s1, 50, "arial.TTF", 0, 10, 10, 00, 2, DB.RMP2(R)));
		output.add(getBox(s1, y, s4, y + 50 - 20, 2));
		output.add(getBlock(s4, y + 4, 251, 50, "arial.TTF", 0, 10, 10, 00, 2, "قيمة المرتجع"));
		output.add(getBox(s4, y, s5, y + 50 - 20, 2));
		y += 50 - 20;
		output.add(getBlock(s1 + 0, y + 4, 313 - s1, 50, "arial.TTF", 0, 10, 10, 00, 2, DB.RMP2(T)));
		output.add(getBox(s1, y, s4, y + 50 - 20, 2));
		output.add(getBlock(s4, y + 4, 251, 50, "arial.TTF", 0, 10, 10, 00, 2, "المجموع الكلي"));
		output.add(getBox(s4, y, s5, y + 50 - 20, 2));
		y += 50 - 20;
		output.add(getBlock(s1 + 0, y + 4, 313 - s1, 50, "arial.TTF", 0, 10, 10, 00, 2, DB.RMP2(P)));
		output.add(getBox(s1, y, s4, y + 50 - 20, 2));
		output.add(getBlock(s4, y + 4, 251, 50, "arial.TTF", 0, 10, 10, 00, 2, "المدفوع"));
		output.add(getBox(s4, y, s5, y + 50 - 20, 2));
		y += 50 - 20;
		output.add(getBlock(s1 + 0, y + 4, 313 - s1, 50, "arial.TTF", 0, 10, 10, 00, 2, DB.RMP2(CB)));
		output.add(getBox(s1, y, s4, y + 50 - 20, 2));
		output.add(getBlock(s4, y + 4, 251, 50, "arial.TTF", 0, 10, 10, 00, 2, "الرصيد الحالي وقت الطباعة"));
		output.add(getBox(s4, y, s5, y + 50 - 20, 2));
		y += 50 - 20;
		// One 7 mm step covers each of five 30-dot summary rows, although six rows are drawn. Add
		// another step here if the summary layout changes.
		slipH += 7 + 7 + 7 + 7 + 7;
		y += 50;
		output.add(getBar(0, y, 576 - 8, 2));
		y += 30;
		slipH += 3;
		output.add(getBlock(0, y, 282, 50, "arial.TTF", 0, 10, 10, 00, 2, "توقيع المندوب"));
		output.add(getBlock(284, y, 282, 50, "arial.TTF", 0, 10, 10, 00, 3, "توقيع العميل"));
		slipH += 6;
		y += 50;
		// Bottom margin in millimetres, so the signature line is not cut off.
		slipH += 12;
		// A reprint asks getPrint for two copies; a first print asks for one.
		if (rePrint) {
		    output.add(getPrint(2));
		} else {
		    output.add(getPrint(1));
		}
		// SIZE must be the first command, so it goes in front of everything already added. The
		// width is fixed at 71 mm, and the height is the accumulated slipH.
		output.add(0, "SIZE " + 71 + " mm," + slipH + " mm\n");
	    } catch (Exception ex) {
		// Only the exception message is shown. The caller still gets the partial list and no error
		// signal.
		AC.Msgbox(ex.getMessage(), "");
	    }
	    return output;
	} else { // إنجليزي
	    try {
		// slipH: slip height in mm, y: current vertical print position
		int slipH = 0, y = 10;
		output.addAll(Arrays.asList("CODEPAGE UTF-8\n", "GAP 0 mm,0\n", "DIRECTION 0\n", "CLS\n"));
		//رأس 1 - بداية
		//اللوجو
		output.addAll(Arrays.asList("PUTBMP " + 190 + " ," + y + ",\"logo.BMP\""));
		output.add("\n");
		slipH += 25;
		y += 170;
		Text = "مؤسسة النموذج";
		output.add(getBlock(0, y, 568, 100, "arial.TTF", 0, 15, 15, 00, 2, Text));
		slipH += 6;
		y += 50 + 10;
		Text = "خدمة العملاء 0500000003 - 0500000004";
		output.add(getBlock(0, y, 568, 50, "arial.TTF", 0, 07, 07, 00, 2, Text));
		slipH += 6;
		y += 50;
		// In the English layout, Mobile takes the right half (from 284) and the name takes the
		// left half, mirroring the Arabic header.
		output.add(getBlock(284, y, 282, 50, "arial.TTF", 0, 9, 9, 00, 1, "Mobile: " + DB.ExeWithValue("select Mobile from Representative where Id=" + DB.GetF(RecTran, "Representative_Id", Lang))));
		output.add(getBlock(0, y, 282, 50, "arial.TTF", 0, 9, 9, 00, 1, "Representative: " + DB.ExeWithValue("select Name from Representative where Id=" + DB.GetF(RecTran, "Representative_Id", Lang))));
		slipH += 6;
		y += 50;
		output.add(getBar(0, y, 576 - 8, 2));
		output.add("\n");
		slipH += 1;
		//رأس 1 - نهاية
		//رأس 2 - بداية
		y += 20;
		slipH += 3;
		// The date cell starts at x=2 and spans half the width, left-aligned, unlike the Arabic
		// version.
		output.add(getBlock(0 + 2, y, 282, 50, "arial.TTF", 0, 9, 9, 00, 1, "Date: " + DB.FormatDate4(DB.GetF(RecTran, "TheDate1Year", Lang), DB.GetF(RecTran, "TheDate1Month", Lang), DB.GetF(RecTran, "TheDate1Day", Lang), DB.GetF(RecTran, "TheDate1Hour", Lang), DB.GetF(RecTran, "TheDate1Minute", Lang))));
		slipH += 6;
		y += 50;
		String CName = "";
		if (!RecSale.equals("")) {
		    CName = DB.GetF(RecSale, "ClientName", Lang);
		}
		if (!RecReturn.equals("")) {
		    CName = DB.GetF(RecReturn, "ClientName", Lang);
		}
		if (!RecPay.equals("")) {
		    CName = DB.GetF(RecPay, "ClientName", Lang);
		}
		//اسم العميل
		output.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 00, 1, "Customer: " + CName));
		slipH += 6;
		y += 50;
		String CityId = DB.ExeWithValue("select City_Id from Region where Id=" + DB.GetF(RecClient, "Region_Id", Lang));
		String Region = DB.ExeWithValue("select Name from Region where Id=" + DB.GetF(RecClient, "Region_Id", Lang));
		String City = DB.ExeWithValue("select Name from City where Id=" + CityId);
		output.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 00, 1, "Address: " + City + " - " + Region));
		slipH += 6;
		y += 50;
		Double S = 0.0;
		Double R = 0.0;
		Double P = 0.0;
		Double CBB = 0.0;
		Double T = 0.0;
		Double CB = DB.RM3(DB.GetBalance(DB.GetF(RecClient, "Id", Lang), DB.GetF(RecClient, "Id2", Lang)));
		//رأس 2 - نهاية
		//فاتورة مبيعات
		if (!RecSale.equals("")) {
		    S = DB.RM3(DB.GetF(RecSale, "Total", Lang));
		    y += 10;
		    slipH += 3;
		    if (DB.GetF(RecSale, "IsCredit", Lang).equals("0")) {
			Text = "Sales Invoice " + DB.GetF(RecSale, "Id", Lang);
		    } else {
			Text = "Sales Invoice " + DB.GetF(RecSale, "Id", Lang);
		    }
		    if (DB.GetF(RecSale, "IsFreeTax", Lang).equals("1")) {
			Text += " Exempt";
		    }
		    output.add(getBlock(0, y, 566, 100, "arial.TTF", 0, 12, 12, 00, 2, Text));
		    slipH += 6;
		    y += 50 + 10;
		    // Column edges for the English table, read left to right: item name 0 to 253, price
		    // 253 to 358, quantity 358 to 463, total 463 to 568.
		    int S1 = 0;
		    int S2 = S1 + 253;
		    int S3 = S2 + 105;
		    int S4 = S3 + 105;
		    int S5 = 568;
		    //رأس جدول - بداية
		    output.add(getBlock(S1, y + 4, 251, 50, "arial.TTF", 0, 10, 10, 00, 2, "Item"));
		    output.add(getBox(S1, y, S2, y + 50 - 20, 2));
		    output.add(getBlock(S2, y + 4, 103, 50, "arial.TTF", 0, 10, 10, 00, 2, "Price"));
		    output.add(getBox(S2, y, S3, y + 50 - 20, 2));
		    output.add(getBlock(S3, y + 4, 103, 50, "arial.TTF", 0, 10, 10, 00, 2, "Qty"));
		    output.add(getBox(S3, y, S4, y + 50 - 20, 2));
		    output.add(getBlock(S4, y + 4, 103, 50, "arial.TTF", 0, 10, 10, 00, 2, "Total"));
		    output.add(getBox(S4, y, S5, y + 50 - 20, 2));
		    //رأس جدول - نهاية
		    slipH += 7;
		    y += 25 - 4;
		    String Name;
		    int i;
		    List<String> SaleItemId = new ArrayList<String>();
		    List<String> SaleName = new ArrayList<String>();
		    List<String> SaleUnit = new ArrayList<String>();
		    List<String> SaleAllQuantity = new ArrayList<String>();
		    int ItemCount = 0;
		    Double ItemQuantity = 0.0;
		    y += 8;
		    Double XXX = 0.0;
		    for (i = 0; i < RecSaleDetail.length; i++) {
			if (SaleItemId.contains(DB.GetF(RecSaleDetail[i], "SaleItem_Id", Lang))) {
			    int Pos = SaleItemId.indexOf(DB.GetF(RecSaleDetail[i], "SaleItem_Id", Lang));
			    SaleAllQuantity.set(Pos, DB.RQ2(DB.RQ3(SaleAllQuantity.get(Pos)) + DB.RQ3(DB.GetF(RecSaleDetail[i], "Quantity", Lang))));
			} else {
			    ItemCount++;
			    SaleItemId.add(DB.GetF(RecSaleDetail[i], "SaleItem_Id", Lang));
			    SaleName.add(DB.GetF(RecSaleDetail[i], "ItemName", Lang));
			    SaleUnit.add(DB.GetF(RecSaleDetail[i], "UnitName", Lang));
			    SaleAllQuantity.add(DB.GetF(RecSaleDetail[i], "Quantity", Lang));
			}
			ItemQuantity += DB.RQ3(DB.GetF(RecSaleDetail[i], "Quantity", Lang));
			//رأس صنف - بداية
			Name = DB.GetF(RecSaleDetail[i], "ItemName", Lang) + " " + DB.GetF(RecSaleDetail[i], "UnitName", Lang);
			String Price = DB.RMP4(DB.GetF(RecSaleDetail[i], "Price", Lang));
			String Quantity = DB.RQ4(DB.GetF(RecSaleDetail[i], "Quantity", Lang));
			String SubTotal;
			if (DB.Tax && DB.GetF(RecSale, "IsFreeTax", Lang).equals("0")) {
			    SubTotal = DB.RMP4(DB.GetF(RecSaleDetail[i], "TotalBefore", Lang));
			} else {
			    SubTotal = DB.RMP4(DB.GetF(RecSaleDetail[i], "Total", Lang));
			}
			int X = Lines(Name);
			int XX = X * 30;
			// Cells are added right to left, but their positions come from the S values, so the
			// add order does not affect the drawing.
			output.add(getBlock(S4 + 0, y + 4, 103, 150, "arial.TTF", 0, 10, 10, 00, 2, SubTotal));
			output.add(getBox(S4, y, S5, y + XX, 2));
			output.add(getBlock(S3 + 0, y + 4, 103, 150, "arial.TTF", 0, 10, 10, 00, 2, Quantity));
			output.add(getBox(S3, y, S4, y + XX, 2));
			output.add(getBlock(S2 + 0, y + 4, 103, 150, "arial.TTF", 0, 10, 10, 00, 2, Price));
			output.add(getBox(S2, y, S3, y + XX, 2));
			output.add(getBlock(S1 + 0, y + 4, 251, 150, "arial.TTF", 0, 8, 8, 00, 2, Name));
			output.add(getBox(S1, y, S2, y + XX, 2));
			//رأس صنف - نهاية
			XXX += X * 3.75;
			y += XX;
		    }
		    slipH += XXX.intValue();
		    y += 50 - 30 + 10;
		    slipH += 3;
		    Text = "Items Total: " + ItemCount;
		    output.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 00, 1, Text));
		    slipH += 6;
		    // Truncates 37.5 to 37, as in the Arabic layout.
		    y += 50 - 12.5;
		    Text = "Quantities Total: " + DB.RQ2(ItemQuantity);
		    output.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 00, 1, Text));
		    slipH += 6;
		    y += 50;
		    // In English the discount value sits at 284 to 426 and its label at 0 to 284. The
		    // TotalBefore and Tax rows below still use the 142 and 284 columns.
		    Text = DB.RMP4(DB.GetF(RecSale, "Discount", Lang));
		    output.add(getBlock(284, y + 4, 140, 50, "arial.TTF", 0, 10, 10, 00, 2, Text));
		    output.add(getBox(284, y, 426, y + 30, 2));
		    if (DB.GetF(RecSale, "DiscountPercent", Lang).equals("0")) {
			Text = "Discount";
		    } else {
			Text = "Discount " + DB.RMP4(DB.GetF(RecSale, "DiscountPercent", Lang)) + "%";
		    }
		    output.add(getBlock(0, y + 4, 282, 50, "arial.TTF", 0, 10, 10, 00, 1, Text));
		    output.add(getBox(0, y, 284, y + 30, 2));
		    slipH += 6;
		    y += 50 - 25;
		    y += 5;
		    Text = DB.RMP4(DB.GetF(RecSale, "TotalBefore", Lang));
		    output.add(getBlock(142, y + 4, 140, 50, "arial.TTF", 0, 10, 10, 00, 2, Text));
		    output.add(getBox(142, y, 284, y + 30, 2));
		    output.add(getBlock(284, y + 4, 282, 50, "arial.TTF", 0, 10, 10, 00, 3, "Total"));
		    output.add(getBox(284, y, 568, y + 30, 2));
		    slipH += 6;
		    y += 50 - 25;
		    y += 5;
		    Text = DB.RMP4(DB.GetF(RecSale, "Tax", Lang));
		    output.add(getBlock(142, y + 4, 140, 50, "arial.TTF", 0, 10, 10, 00, 2, Text));
		    output.add(getBox(142, y, 284, y + 30, 2));
		    output.add(getBlock(284, y + 4, 282, 50, "arial.TTF", 0, 10, 10, 00, 3, "Tax"));
		    output.add(getBox(284, y, 568, y + 30, 2));
		    slipH += 6;
		    y += 50 - 25;
		    y += 5;
		    Text = "SAR";
		    output.add(getBlock(426, y + 4, 140, 50, "arial.TTF", 0, 10, 10, 00, 2, Text));
		    // 603 - 35 equals 568, the same right edge used by the other boxes.
		    output.add(getBox(426, y, 603 - 35, y + 30, 2));
		    Text = DB.RMP4(DB.GetF(RecSale, "Total", Lang));
		    output.add(getBlock(284, y + 4, 140, 50, "arial.TTF", 0, 10, 10, 00, 2, Text));
		    output.add(getBox(284, y, 426, y + 30, 2));
		    output.add(getBlock(0, y + 4, 282, 50, "arial.TTF", 0, 10, 10, 00, 1, "Grand Total"));
		    output.add(getBox(0, y, 284, y + 30, 2));
		    slipH += 6;
		    y += 50 - 25;
		    output.add("\n");
		    slipH += 1;
		    y += 30;
		    output.add(getBar(0, y, 576 - 8, 2));
		}
		//مرتجع مبيعات
		if (!RecReturn.equals("")) {
		    R = DB.RM3(DB.GetF(RecReturn, "Total", Lang));
		    y += 10;
		    slipH += 3;
		    Text = "Sales Return " + DB.GetF(RecReturn, "Id", Lang);
		    if (DB.GetF(RecReturn, "IsFreeTax", Lang).equals("1")) {
			Text += " Exempt";
		    }
		    output.add(getBlock(0, y, 566, 100, "arial.TTF", 0, 12, 12, 00, 2, Text));
		    slipH += 6;
		    y += 50 + 10;
		    // Extra 10 dots and 3 mm before the return table, matching the Arabic return section.
		    y += 10;
		    slipH += 3;
		    int S1 = 0;
		    int S2 = S1 + 253;
		    int S3 = S2 + 105;
		    int S4 = S3 + 105;
		    int S5 = 568;
		    //رأس جدول - بداية
		    output.add(getBlock(S1, y + 4, 251, 50, "arial.TTF", 0, 10, 10, 00, 2, "Item"));
		    output.add(getBox(S1, y, S2, y + 50 - 20, 2));
		    output.add(getBlock(S2, y + 4, 103, 50, "arial.TTF", 0, 10, 10, 00, 2, "Price"));
		    output.add(getBox(S2, y, S3, y + 50 - 20, 2));
		    output.add(getBlock(S3, y + 4, 103, 50, "arial.TTF", 0, 10, 10, 00, 2, "Qty"));
		    output.add(getBox(S3, y, S4, y + 50 - 20, 2));
		    output.add(getBlock(S4, y + 4, 103, 50, "arial.TTF", 0, 10, 10, 00, 2, "Total"));
		    output.add(getBox(S4, y, S5, y + 50 - 20, 2));
		    //رأس جدول - نهاية
		    slipH += 7;
		    y += 25 - 4;
		    String Name;
		    int i;
		    List<String> SaleItemId = new ArrayList<String>();
		    List<String> SaleName = new ArrayList<String>();
		    List<String> SaleUnit = new ArrayList<String>();
		    List<String> SaleAllQuantity = new ArrayList<String>();
		    int ItemCount = 0;
		    Double ItemQuantity = 0.0;
		    y += 8;
		    Double XXX = 0.0;
		    for (i = 0; i < RecReturnDetail.length; i++) {
			if (SaleItemId.contains(DB.GetF(RecReturnDetail[i], "SaleItem_Id", Lang))) {
			    int Pos = SaleItemId.indexOf(DB.GetF(RecReturnDetail[i], "SaleItem_Id", Lang));
			    SaleAllQuantity.set(Pos, DB.RQ2(DB.RQ3(SaleAllQuantity.get(Pos)) + DB.RQ3(DB.GetF(RecReturnDetail[i], "Quantity", Lang))));
			} else {
			    ItemCount++;
			    SaleItemId.add(DB.GetF(RecReturnDetail[i], "SaleItem_Id", Lang));
			    SaleName.add(DB.GetF(RecReturnDetail[i], "ItemName", Lang));
			    SaleUnit.add(DB.GetF(RecReturnDetail[i], "UnitName", Lang));
			    SaleAllQuantity.add(DB.GetF(RecReturnDetail[i], "Quantity", Lang));
			}
			ItemQuantity += DB.RQ3(DB.GetF(RecReturnDetail[i], "Quantity", Lang));
			//رأس صنف - بداية
			Name = DB.GetF(RecReturnDetail[i], "ItemName", Lang) + " " + DB.GetF(RecReturnDetail[i], "UnitName", Lang);
			String Price = DB.RMP4(DB.GetF(RecReturnDetail[i], "Price", Lang));
			String Quantity = DB.RQ4(DB.GetF(RecReturnDetail[i], "Quantity", Lang));
			String SubTotal;
			if (DB.Tax && DB.GetF(RecReturn, "IsFreeTax", Lang).equals("0")) {
			    SubTotal = DB.RMP4(DB.GetF(RecReturnDetail[i], "TotalBefore", Lang));
			} else {
			    SubTotal = DB.RMP4(DB.GetF(RecReturnDetail[i], "Total", Lang));
			}
			int X = Lines(Name);
			int XX = X * 30;
			output.add(getBlock(S4 + 0, y + 4, 103, 150, "arial.TTF", 0, 10, 10, 00, 2, SubTotal));
			output.add(getBox(S4, y, S5, y + XX, 2));
			output.add(getBlock(S3 + 0, y + 4, 103, 150, "arial.TTF", 0, 10, 10, 00, 2, Quantity));
			output.add(getBox(S3, y, S4, y + XX, 2));
			output.add(getBlock(S2 + 0, y + 4, 103, 150, "arial.TTF", 0, 10, 10, 00, 2, Price));
			output.add(getBox(S2, y, S3, y + XX, 2));
			output.add(getBlock(S1 + 0, y + 4, 251, 150, "arial.TTF", 0, 8, 8, 00, 2, Name));
			output.add(getBox(S1, y, S2, y + XX, 2));
			//رأس صنف - نهاية
			XXX += X * 3.75;
			y += XX;
		    }
		    slipH += XXX.intValue();
		    y += 50 - 30 + 10;
		    slipH += 3;
		    Text = "Items Total: " + ItemCount;
		    output.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 00, 1, Text));
		    slipH += 6;
		    // Truncates 37.5 to 37.
		    y += 50 - 12.5;
		    Text = "Quantities Total: " + DB.RQ2(ItemQuantity);
		    output.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 00, 1, Text));
		    slipH += 6;
		    y += 50;
		    y += 5;
		    Text = DB.RMP4(DB.GetF(RecReturn, "TotalBefore", Lang));
		    output.add(getBlock(142, y + 4, 140, 50, "arial.TTF", 0, 10, 10, 00, 2, Text));
		    output.add(getBox(142, y, 284, y + 30, 2));
		    output.add(getBlock(284, y + 4, 282, 50, "arial.TTF", 0, 10, 10, 00, 3, "Total"));
		    output.add(getBox(284, y, 568, y + 30, 2));
		    slipH += 6;
		    y += 25;
		    y += 5;
		    Text = DB.RMP4(DB.GetF(RecReturn, "Tax", Lang));
		    output.add(getBlock(142, y + 4, 140, 50, "arial.TTF", 0, 10, 10, 00, 2, Text));
		    output.add(getBox(142, y, 284, y + 30, 2));
		    output.add(getBlock(284, y + 4, 282, 50, "arial.TTF", 0, 10, 10, 00, 3, "Tax"));
		    output.add(getBox(284, y, 568, y + 30, 2));
		    slipH += 6;
		    y += 25;
		    y += 5;
		    Text = "SAR";
		    output.add(getBlock(426, y + 4, 140, 50, "arial.TTF", 0, 10, 10, 00, 2, Text));
		    output.add(getBox(426, y, 603 - 35, y + 30, 2));
		    Text = DB.RMP4(DB.GetF(RecReturn, "Total", Lang));
		    output.add(getBlock(284, y + 4, 140, 50, "arial.TTF", 0, 10, 10, 00, 2, Text));
		    output.add(getBox(284, y, 426, y + 30, 2));
		    output.add(getBlock(0, y + 4, 282, 50, "arial.TTF", 0, 10, 10, 00, 1, "Grand Total"));
		    output.add(getBox(0, y, 284, y + 30, 2));
		    slipH += 6;
		    y += 50 - 25;
		    output.add("\n");
		    slipH += 1;
		    y += 30;
		    output.add(getBar(0, y, 576 - 8, 2));
		}
		//سند قبض
		if (!RecPay.equals("")) {
		    P = DB.RM3(DB.GetF(RecPay, "Total", Lang));
		    y += 10;
		    slipH += 3;
		    Text = "Receipt Voucher" + " " + DB.GetF(RecPay, "Id", Lang);
		    output.add(getBlock(0, y, 566, 100, "arial.TTF", 0, 12, 12, 00, 2, Text));
		    slipH += 6;
		    y += 50 + 10;
		    slipH += 3;
		    output.add(getBlock(142, y + 4, 140, 50, "arial.TTF", 0, 10, 10, 00, 2, "Riyal"));
		    output.add(getBox(142, y, 284, y + 30, 2));
		    output.add(getBlock(284, y + 4, 140, 50, "arial.TTF", 0, 10, 10, 00, 2, "halalas"));
		    output.add(getBox(284, y, 426, y + 30, 2));
		    slipH += 7;
		    y += 50 - 25 + 4;
		    output.add(getBlock(142, y + 4, 140, 50, "arial.TTF", 0, 10, 10, 00, 2, DB.GetMoney1(DB.GetF(RecPay, "Total", Lang))));
		    output.add(getBox(142, y, 284, y + 30, 2));
		    output.add(getBlock(284, y + 4, 140, 50, "arial.TTF", 0, 10, 10, 00, 2, DB.GetMoney2(DB.GetF(RecPay, "Total", Lang))));
		    output.add(getBox(284, y, 426, y + 30, 2));
		    slipH += 7;
		    y += 50;
		    output.add(getBar(0, y, 576 - 8, 2));
		}
		//الخلاصة
		CBB = DB.RM1(CB - S + P + R);
		T = DB.RM1(CBB + S - R);
		y += 10;
		slipH += 3;
		Text = "Summary";
		output.add(getBlock(0, y, 566, 100, "arial.TTF", 0, 12, 12, 00, 2, Text));
		slipH += 6;
		y += 50 + 10;
		slipH += 3;
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy  HH:mm");
		Date netDate = new Date();
		int s1 = 0;
		int s4 = 284;
		int s5 = 568;
		output.add(getBlock(s4, y + 4, 282, 50, "arial.TTF", 0, 10, 10, 00, 2, DB.CleanNo(sdf.format(netDate))));
		output.add(getBox(s4, y, s5, y + 50 - 20, 2));
		output.add(getBlock(s1, y + 4, 282, 50, "arial.TTF", 0, 10, 10, 00, 2, "Printing Time"));
		output.add(getBox(s1, y, s4, y + 50 - 20, 2));
		y += 50 - 20;
		// The two long labels get 60-dot rows instead of 30 so they can wrap. That adds 60 extra
		// dots in total, but slipH still uses the same five 7 mm steps as the Arabic summary.
		output.add(getBlock(s4, y + 4, 282, 100, "arial.TTF", 0, 10, 10, 00, 2, DB.RMP2(CBB)));
		output.add(getBox(s4, y, s5, y + 60, 2));
		output.add(getBlock(s1, y + 4, 282, 100, "arial.TTF", 0, 10, 10, 00, 2, "Previous Balance At Printing Time"));
		output.add(getBox(s1, y, s4, y + 60, 2));
		y += 60;
		output.add(getBlock(s4, y + 4, 282, 50, "arial.TTF", 0, 10, 10, 00, 2, DB.RMP2(S)));
		output.add(getBox(s4, y, s5, y + 50 - 20, 2));
		output.add(getBlock(s1, y + 4, 282, 50, "arial.TTF", 0, 10, 10, 00, 2, "Sales Invoice Total"));
		output.add(getBox(s1, y, s4, y + 50 - 20, 2));
		y += 50 - 20;
		output.add(getBlock(s4, y + 4, 282, 50, "arial.TTF", 0, 10, 10, 00, 2, DB.RMP2(R)));
		output.add(getBox(s4, y, s5, y + 50 - 20, 2));
		output.add(getBlock(s1, y + 4, 282, 50, "arial.TTF", 0, 10, 10, 00, 2, "Sales Return Total"));
		output.add(getBox(s1, y, s4, y + 50 - 20, 2));
		y += 50 - 20;
		output.add(getBlock(s4, y + 4, 282, 50, "arial.TTF", 0, 10, 10, 00, 2, DB.RMP2(T)));
		output.add(getBox(s4, y, s5, y + 50 - 20, 2));
		output.add(getBlock(s1, y + 4, 282, 50, "arial.TTF", 0, 10, 10, 00, 2, "Grand Total"));
		output.add(getBox(s1, y, s4, y + 50 - 20, 2));
		y += 50 - 20;
		output.add(getBlock(s4, y + 4, 282, 50, "arial.TTF", 0, 10, 10, 00, 2, DB.RMP2(P)));
		output.add(getBox(s4, y, s5, y + 50 - 20, 2));
		output.add(getBlock(s1, y + 4, 282, 50, "arial.TTF", 0, 10, 10, 00, 2, "Paid"));
		output.add(getBox(s1, y, s4, y + 50 - 20, 2));
		y += 50 - 20;
		output.add(getBlock(s4, y + 4, 282, 100, "arial.TTF", 0, 10, 10, 00, 2, DB.RMP2(CB)));
		output.add(getBox(s4, y, s5, y + 60, 2));
		output.add(getBlock(s1, y + 4, 282, 100, "arial.TTF", 0, 10, 10, 00, 2, "Current Balance At Printing Time"));
		output.add(getBox(s1, y, s4, y + 60, 2));
		y += 60;
		slipH += 7 + 7 + 7 + 7 + 7;
		y += 50;
		output.add(getBar(0, y, 576 - 8, 2));
		y += 30;
		slipH += 3;
		// The signature blocks are 100 dots tall here, while y advances only 50. The final 12 mm
		// margin must still cover the overflow.
		output.add(getBlock(0, y, 282, 100, "arial.TTF", 0, 10, 10, 00, 2, "Representative Signature"));
		output.add(getBlock(284, y, 282, 100, "arial.TTF", 0, 10, 10, 00, 3, "Customer Signature"));
		slipH += 6;
		y += 50;
		slipH += 12;
		if (rePrint) {
		    output.add(getPrint(2));
		} else {
		    output.add(getPrint(1));
		}
		// SIZE is inserted first, as in the Arabic branch. It is computed last because slipH is
		// only known at this point.
		output.add(0, "SIZE " + 71 + " mm," + slipH + " mm\n");
	    } catch (Exception ex) {
		AC.Msgbox(ex.getMessage(), "");
	    }
	    return output;
	}
    }
}
