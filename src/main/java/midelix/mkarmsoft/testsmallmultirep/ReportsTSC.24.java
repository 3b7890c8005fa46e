package midelix.mkarmsoft.testsmallmultirep;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ReportsTSC {

    /**
     * Builds a TSPL-style command list for one sales invoice on a 71 mm label. PrintLang 1 selects
     * the Arabic layout; any other value selects the English one. Items are plain Strings except
     * what getBlock, getBar, getBox and getPrint return, so callers must send them in list order.
     */
    public static List<Object> MG_Invoice(Main main, Boolean rePrint, String RecSale, String RecClient, String[] RecDetail) {
        List<Object> PrnList = new ArrayList<>();

        // Both branches share the same vertical flow. Y is the running dot position on the page,
        // and Xquadrilateral is the label length in millimetres that becomes the SIZE command at
        // the end.
        if (main.PrintLang == 1) {

            // Any exception while reading fields or querying is swallowed, so a failure returns
            // whatever commands were already added, possibly an empty list. Those commands have no
            // SIZE or print command.
            try {
                int MarginLeft = 0;
                int Y = 10;
                int Xquadrilateral = 0;
                String GetF;
                // These setup commands must come before drawing. CLS clears the image buffer, so
                // anything added before it would be lost.
                PrnList.addAll(Arrays.asList("CODEPAGE UTF-8\n", "GAP 0 mm,0\n", "DIRECTION 0\n", "CLS\n"));
                PrnList.add("PUTBMP " + 190 + " ," + Y + ",\"logo.BMP\"");
                PrnList.add("\n");
                // Each Xquadrilateral step matches the Y step for the same row. For example, a
                // 50-dot row adds 6 mm, which is about 8 dots per mm. Keep the two in step when
                // rows change, or the label length will drift from the content.
                Xquadrilateral += 25;
                Y += 170;
                GetF = "مؤسسة النموذج";
                PrnList.add(getBlock(MarginLeft, Y, 568, 100, "arial.TTF", 0, 15, 15, 0, 2, GetF));
                Y += 60;
                Xquadrilateral += 6;
                GetF = "خدمة العملاء : 0500000001 - 0500000002";
                PrnList.add(getBlock(MarginLeft, Y, 568, 50, "arial.TTF", 0, 7, 7, 0, 2, GetF));
                Y += 50;
                Xquadrilateral += 6;
                GetF = "الرقم الضريبي: 300000000000003";
                PrnList.add(getBlock(MarginLeft, Y, 568, 50, "arial.TTF", 0, 7, 7, 0, 2, GetF));
                Y += 50;
                Xquadrilateral += 6;
                // The Representative_Id and Region_Id values are concatenated into SQL unquoted,
                // so they must be numeric ids. The phone and name lookups each run their own
                // query.
                GetF = "جوال: " + DB.ExeWithValue("select Mobile from Representative where Id=" + DB.GetF(RecSale, "Representative_Id", main.PrintLang));
                PrnList.add(getBlock(MarginLeft, Y, 282, 50, "arial.TTF", 0, 9, 9, 0, 3, GetF));
                GetF = "البائع: " + DB.ExeWithValue("select Name from Representative where Id=" + DB.GetF(RecSale, "Representative_Id", main.PrintLang));
                PrnList.add(getBlock(284, Y, 282, 50, "arial.TTF", 0, 9, 9, 0, 3, GetF));
                Y += 50;
                Xquadrilateral += 6;
                PrnList.add(getBar(0, Y, 568, 2));
                PrnList.add("\n");
                Xquadrilateral++;
                Y += 10;
                Y += 10;
                Xquadrilateral += 3;
                // Only the exact string "0" counts as cash. Any other value, including an empty
                // one, prints the credit title.
                if (DB.GetF(RecSale, "IsCredit", main.PrintLang).equals("0")) {
                    GetF = "فاتورة مبيعات نقدي";
                } else {
                    GetF = "فاتورة مبيعات ذمم/اجلة";
                }
                if (DB.GetF(RecSale, "IsFreeTax", main.PrintLang).equals("1")) {
                    GetF = GetF + " معفاة";
                }
                PrnList.add(getBlock(MarginLeft, Y, 566, 100, "arial.TTF", 0, 12, 12, 0, 2, GetF));
                Y += 60;
                Xquadrilateral += 6;
                GetF = "التاريخ: " + DB.FormatDate4(DB.GetF(RecSale, "TheDateYear", main.PrintLang), DB.GetF(RecSale, "TheDateMonth", main.PrintLang), DB.GetF(RecSale, "TheDateDay", main.PrintLang), DB.GetF(RecSale, "TheDateHour", main.PrintLang), DB.GetF(RecSale, "TheDateMinute", main.PrintLang));
                PrnList.add(getBlock(MarginLeft, Y, 282, 50, "arial.TTF", 0, 9, 9, 0, 3, GetF));
                GetF = "رقم الفاتورة: " + DB.GetF(RecSale, "Id", main.PrintLang);
                PrnList.add(getBlock(284, Y, 282, 50, "arial.TTF", 0, 9, 9, 0, 3, GetF));
                Y += 50;
                Xquadrilateral += 6;
                GetF = "المطلوب من السادة: " + DB.GetF(RecSale, "ClientName", main.PrintLang);
                PrnList.add(getBlock(MarginLeft, Y, 566, 50, "arial.TTF", 0, 10, 10, 0, 3, GetF));
                Y += 50;
                Xquadrilateral += 6;
                // The city is found in two steps through the client's region. If the region is not
                // found, CityId is whatever ExeWithValue returns, and that value goes into the
                // second query unchanged.
                String CityId = DB.ExeWithValue("select City_Id from Region where Id=" + DB.GetF(RecClient, "Region_Id", main.PrintLang));
                String RegionName = DB.ExeWithValue("select Name from Region where Id=" + DB.GetF(RecClient, "Region_Id", main.PrintLang));
                String CityName = DB.ExeWithValue("select Name from City where Id=" + CityId);
                GetF = "العنوان: " + CityName + " - " + RegionName;
                PrnList.add(getBlock(MarginLeft, Y, 566, 50, "arial.TTF", 0, 10, 10, 0, 3, GetF));
                Y += 50;
                Xquadrilateral += 6;
                Y += 10;
                Xquadrilateral += 3;
                // Column edges, right-to-left layout: total, quantity, price, item
                int x1 = 0;
                int x2 = 105;
                int x3 = 210;
                int x4 = 315;
                int x5 = 568;
                // Header labels use a fixed Y of 634 and a box bottom of 660 rather than the
                // running Y. This only lines up while the rows above keep their current heights:
                // 10+170+60+50+50+50+20+60+50+50+50+10 = 630, plus a 4-dot text inset.
                PrnList.add(getBlock(x1, 634, 103, 50, "arial.TTF", 0, 10, 10, 0, 2, "المجموع"));
                PrnList.add(getBox(x1, Y, x2, 660, 2));
                PrnList.add(getBlock(x2, 634, 103, 50, "arial.TTF", 0, 10, 10, 0, 2, "الكمية"));
                PrnList.add(getBox(x2, Y, x3, 660, 2));
                PrnList.add(getBlock(x3, 634, 103, 50, "arial.TTF", 0, 10, 10, 0, 2, "السعر"));
                PrnList.add(getBox(x3, Y, x4, 660, 2));
                PrnList.add(getBlock(x4, 634, 251, 50, "arial.TTF", 0, 10, 10, 0, 2, "المادة"));
                PrnList.add(getBox(x4, Y, x5, 660, 2));
                Xquadrilateral += 7;
                // The net +21 here and +8 below start the first detail row at 630+29 = 659. That
                // places the rows right under the header boxes, which end at 660.
                Y += 25;
                Y -= 4;
                List<String> SaleItemId = new ArrayList<>();
                List<String> SaleName = new ArrayList<>();
                List<String> SaleUnit = new ArrayList<>();
                List<String> SaleAllQuantity = new ArrayList<>();
                int ItemCount = 0;
                Double ItemQuantity = 0.0D;
                Y += 8;
                Double DetailsHeight = 0.0D;

                // Duplicate SaleItem_Id lines are still printed one by one. Merging only drives
                // ItemCount, the number of distinct items. SaleName, SaleUnit and SaleAllQuantity
                // are filled here but not read later in this method.
                for (int u = 0; u < RecDetail.length; ++u) {
                    // Repeated sale items are merged into one quantity
                    if (SaleItemId.contains(DB.GetF(RecDetail[u], "SaleItem_Id", main.PrintLang))) {
                        int Pos = SaleItemId.indexOf(DB.GetF(RecDetail[u], "SaleItem_Id", main.PrintLang));
                        Double TR = DB.RQ3(SaleAllQuantity.get(Pos));
                        SaleAllQuantity.set(Pos, DB.RQ2(TR + DB.RQ3(DB.GetF(RecDetail[u], "Quantity", main.PrintLang))));
                    } else {
                        ++ItemCount;
                        SaleItemId.add(DB.GetF(RecDetail[u], "SaleItem_Id", main.PrintLang));
                        SaleName.add(DB.GetF(RecDetail[u], "ItemName", main.PrintLang));
                        SaleUnit.add(DB.GetF(RecDetail[u], "UnitName", main.PrintLang));
                        SaleAllQuantity.add(DB.GetF(RecDetail[u], "Quantity", main.PrintLang));
                    }

                    // The total quantity adds every line, duplicates included, so it can differ
                    // from the merged per-item quantities only through rounding in RQ2 and RQ3.
                    ItemQuantity += DB.RQ3(DB.GetF(RecDetail[u], "Quantity", main.PrintLang));
                    String Name = DB.GetF(RecDetail[u], "ItemName", main.PrintLang) + " " + DB.GetF(RecDetail[u], "UnitName", main.PrintLang);
                    String Price = DB.RMP4(DB.GetF(RecDetail[u], "Price", main.PrintLang));
                    String Quantity = DB.RQ4(DB.GetF(RecDetail[u], "Quantity", main.PrintLang));
                    String SubTotal;
                    // When tax is enabled and the sale is not tax-exempt, each line shows its
                    // pre-tax total, and tax appears once in the summary. Otherwise the line total
                    // already equals the final amount.
                    if (DB.Tax && (DB.GetF(RecSale, "IsFreeTax", main.PrintLang).equals("0"))) {
                        SubTotal = DB.RMP4(DB.GetF(RecDetail[u], "TotalBefore", main.PrintLang));
                    } else {
                        SubTotal = DB.RMP4(DB.GetF(RecDetail[u], "Total", main.PrintLang));
                    }

                    // The row height grows with the number of wrapped name lines. Each line is 30
                    // dots, and 30 dots / 8 dots per mm = 3.75 mm, which is why DetailsHeight adds
                    // H*3.75 per row.
                    int H = Lines(Name);
                    int S = H * 30;
                    PrnList.add(getBlock(x1, Y + 4, 103, 150, "arial.TTF", 0, 10, 10, 0, 2, SubTotal));
                    PrnList.add(getBox(x1, Y, x2, Y + S, 2));
                    PrnList.add(getBlock(x2, Y + 4, 103, 150, "arial.TTF", 0, 10, 10, 0, 2, Quantity));
                    PrnList.add(getBox(x2, Y, x3, Y + S, 2));
                    PrnList.add(getBlock(x3, Y + 4, 103, 150, "arial.TTF", 0, 10, 10, 0, 2, Price));
                    PrnList.add(getBox(x3, Y, x4, Y + S, 2));
                    PrnList.add(getBlock(x4, Y + 4, 251, 150, "arial.TTF", 0, 8, 8, 0, 2, Name));
                    PrnList.add(getBox(x4, Y, x5, Y + S, 2));
                    DetailsHeight += H * 3.75D;
                    Y += S;
                }

                // This resets the label length instead of adding to it. 87 mm is the fixed header
                // total so far (25+6*8+1+3+6+3+7 = 93, adjusted by the author's chosen offset). If
                // you add or remove a header row above, you must also update this constant.
                Xquadrilateral = DetailsHeight.intValue() + 87;
                Y += 30;
                Xquadrilateral += 3;
                GetF = "مجموع الاصناف: " + ItemCount;
                PrnList.add(getBlock(MarginLeft, Y, 566, 50, "arial.TTF", 0, 10, 10, 0, 3, GetF));
                // 37.5 dots is about 4.7 mm, but the matching length step below is 6 mm. The cast
                // truncates, so Y moves by 37.
                Y = (int) ((double) Y + 37.5D);
                Xquadrilateral += 6;
                GetF = "مجموع الكميات: " + DB.RQ2(ItemQuantity);
                PrnList.add(getBlock(MarginLeft, Y, 566, 50, "arial.TTF", 0, 10, 10, 0, 3, GetF));
                Y += 50;
                Xquadrilateral += 6;
                GetF = DB.RMP4(DB.GetF(RecSale, "Discount", main.PrintLang));
                PrnList.add(getBlock(142, Y + 4, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, GetF));
                PrnList.add(getBox(142, Y, 284, Y + 30, 2));
                // Only a stored "0" shows the plain label. Other values show the percentage,
                // formatted with RMP4.
                if (DB.GetF(RecSale, "DiscountPercent", main.PrintLang).equals("0")) {
                    GetF = "الخصم";
                } else {
                    GetF = "خصم " + DB.RMP4(DB.GetF(RecSale, "DiscountPercent", main.PrintLang)) + "%";
                }
                PrnList.add(getBlock(284, Y + 4, 282, 50, "arial.TTF", 0, 10, 10, 0, 3, GetF));
                PrnList.add(getBox(284, Y, 568, Y + 30, 2));
                Xquadrilateral += 6;
                Y += 25;
                Y = Y + 5;
                GetF = DB.RMP4(DB.GetF(RecSale, "TotalBefore", main.PrintLang));
                PrnList.add(getBlock(142, Y + 4, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, GetF));
                PrnList.add(getBox(142, Y, 284, Y + 30, 2));
                PrnList.add(getBlock(284, Y + 4, 282, 50, "arial.TTF", 0, 10, 10, 0, 3, "المجموع"));
                PrnList.add(getBox(284, Y, 568, Y + 30, 2));
                Xquadrilateral += 6;
                Y = Y + 25 + 5;
                GetF = DB.RMP4(DB.GetF(RecSale, "Tax", main.PrintLang));
                PrnList.add(getBlock(142, Y + 4, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, GetF));
                PrnList.add(getBox(142, Y, 284, Y + 30, 2));
                PrnList.add(getBlock(284, Y + 4, 282, 50, "arial.TTF", 0, 10, 10, 0, 3, "الضريبة"));
                PrnList.add(getBox(284, Y, 568, Y + 30, 2));
                Xquadrilateral += 6;
                Y = Y + 25 + 5;
                GetF = "ريال سعودي";
                PrnList.add(getBlock(0, Y + 4, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, GetF));
                PrnList.add(getBox(0, Y, 142, Y + 30, 2));
                GetF = DB.RMP4(DB.GetF(RecSale, "Total", main.PrintLang));
                PrnList.add(getBlock(142, Y + 4, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, GetF));
                PrnList.add(getBox(142, Y, 284, Y + 30, 2));
                PrnList.add(getBlock(284, Y + 4, 282, 50, "arial.TTF", 0, 10, 10, 0, 3, "المجموع الكلي"));
                PrnList.add(getBox(284, Y, 568, Y + 30, 2));
                Xquadrilateral += 6;
                Y = Y + 25 + 30;
                Xquadrilateral += 3;
                PrnList.add(getBlock(0, Y, 282, 50, "arial.TTF", 0, 10, 10, 0, 2, "التوقيع"));
                GetF = "المستلم: " + DB.GetF(RecSale, "Receiver", main.PrintLang);
                PrnList.add(getBlock(284, Y, 282, 50, "arial.TTF", 0, 10, 10, 0, 3, GetF));
                Xquadrilateral += 6;
                Y += 50;
                Xquadrilateral += 12;
                // A reprint prints two copies. The first print prints one copy.
                int Copies = rePrint ? 2 : 1;
                PrnList.add(getPrint(Copies));
                // SIZE is inserted at index 0 after everything else, because the final length is
                // known only here. It must come before CODEPAGE, GAP and CLS.
                PrnList.add(0, "SIZE 71 mm," + Xquadrilateral + " mm\n");
            } catch (Exception e) {
            }
        } else {

            try {
                int MarginLeft = 0;
                int Y = 10;
                int Xquadrilateral = 0;
                String GetF;
                PrnList.addAll(Arrays.asList("CODEPAGE UTF-8\n", "GAP 0 mm,0\n", "DIRECTION 0\n", "CLS\n"));
                PrnList.add("PUTBMP " + 190 + " ," + Y + ",\"logo.BMP\"");
                PrnList.add("\n");
                Xquadrilateral += 25;
                Y += 170;
                GetF = "أفران المثال";
                PrnList.add(getBlock(MarginLeft, Y, 568, 100, "arial.TTF", 0, 15, 15, 0, 2, GetF));
                Y += 60;
                Xquadrilateral += 6;
                GetF = "خدمة العملاء 0500000003 - 0500000004";
                PrnList.add(getBlock(MarginLeft, Y, 568, 50, "arial.TTF", 0, 7, 7, 0, 2, GetF));
                Y += 50;
                Xquadrilateral += 6;
                GetF = "Seller: " + DB.ExeWithValue("select Name from Representative where Id=" + DB.GetF(RecSale, "Representative_Id", main.PrintLang));
                PrnList.add(getBlock(MarginLeft, Y, 282, 50, "arial.TTF", 0, 9, 9, 0, 1, GetF));
                GetF = "Mobile: " + DB.ExeWithValue("select Mobile from Representative where Id=" + DB.GetF(RecSale, "Representative_Id", main.PrintLang));
                PrnList.add(getBlock(284, Y, 282, 50, "arial.TTF", 0, 9, 9, 0, 1, GetF));
                Y += 50;
                Xquadrilateral += 6;
                PrnList.add(getBar(0, Y, 568, 2));
                // In the English branch, columns run left to right. Left-side text uses alignment
                // 1 where the Arabic branch uses 3.
                PrnList.add("\n");
                Xquadrilateral++;
                Y += 10;
                Y += 10;
                Xquadrilateral += 3;
                if (DB.GetF(RecSale, "IsCredit", main.PrintLang).equals("0")) {
                    GetF = "Cash Sales Invoice";
                } else {
                    GetF = "Credit Sales Invoice";
                }
                if (DB.GetF(RecSale, "IsFreeTax", main.PrintLang).equals("1")) {
                    GetF = GetF + " Exempt";
                }
                PrnList.add(getBlock(MarginLeft, Y, 566, 100, "arial.TTF", 0, 12, 12, 0, 2, GetF));
                Y += 60;
                Xquadrilateral += 6;
                GetF = "Date: " + DB.FormatDate4(DB.GetF(RecSale, "TheDateYear", main.PrintLang), DB.GetF(RecSale, "TheDateMonth", main.PrintLang), DB.GetF(RecSale, "TheDateDay", main.PrintLang), DB.GetF(RecSale, "TheDateHour", main.PrintLang), DB.GetF(RecSale, "TheDateMinute", main.PrintLang));
                PrnList.add(getBlock(284, Y, 282, 50, "arial.TTF", 0, 9, 9, 0, 3, GetF));
                GetF = "Invoice No.: " + DB.GetF(RecSale, "Id", main.PrintLang);
                PrnList.add(getBlock(MarginLeft, Y, 282, 50, "arial.TTF", 0, 9, 9, 0, 1, GetF));
                Y += 50;
                Xquadrilateral += 6;
                GetF = "Customer: " + DB.GetF(RecSale, "ClientName", main.PrintLang);
                PrnList.add(getBlock(MarginLeft, Y, 566, 50, "arial.TTF", 0, 10, 10, 0, 1, GetF));
                Y += 50;
                Xquadrilateral += 6;
                String CityId = DB.ExeWithValue("select City_Id from Region where Id=" + DB.GetF(RecClient, "Region_Id", main.PrintLang));
                String RegionName = DB.ExeWithValue("select Name from Region where Id=" + DB.GetF(RecClient, "Region_Id", main.PrintLang));
                String CityName = DB.ExeWithValue("select Name from City where Id=" + CityId);
                GetF = "Address: " + CityName + " - " + RegionName;
                PrnList.add(getBlock(MarginLeft, Y, 566, 50, "arial.TTF", 0, 10, 10, 0, 1, GetF));
                Y += 50;
                Xquadrilateral += 6;
                Y += 10;
                Xquadrilateral += 3;
                // Column edges, left-to-right layout: item, price, quantity, total
                int x1 = 0;
                int x2 = 253;
                int x3 = 358;
                int x4 = 463;
                int x5 = 568;
                // This header sits at Y 584 and box bottom 610 because this branch has one fewer
                // 50-dot row than the Arabic one (no tax-number line): 630-50 = 580, plus a 4-dot
                // inset.
                PrnList.add(getBlock(x1, 584, 251, 50, "arial.TTF", 0, 10, 10, 0, 2, "Item"));
                PrnList.add(getBox(x1, Y, x2, 610, 2));
                PrnList.add(getBlock(x2, 584, 103, 50, "arial.TTF", 0, 10, 10, 0, 2, "Price"));
                PrnList.add(getBox(x2, Y, x3, 610, 2));
                PrnList.add(getBlock(x3, 584, 103, 50, "arial.TTF", 0, 10, 10, 0, 2, "Qty"));
                PrnList.add(getBox(x3, Y, x4, 610, 2));
                PrnList.add(getBlock(x4, 584, 103, 50, "arial.TTF", 0, 10, 10, 0, 2, "Total"));
                PrnList.add(getBox(x4, Y, x5, 610, 2));
                Xquadrilateral += 7;
                Y += 25;
                Y -= 4;
                List<String> SaleItemId = new ArrayList<>();
                List<String> SaleName = new ArrayList<>();
                List<String> SaleUnit = new ArrayList<>();
                List<String> SaleAllQuantity = new ArrayList<>();
                int ItemCount = 0;
                Double ItemQuantity = 0.0D;
                Y += 8;
                Double DetailsHeight = 0.0D;

                for (int u = 0; u < RecDetail.length; ++u) {
                    // Repeated sale items are merged into one quantity
                    if (SaleItemId.contains(DB.GetF(RecDetail[u], "SaleItem_Id", main.PrintLang))) {
                        int Pos = SaleItemId.indexOf(DB.GetF(RecDetail[u], "SaleItem_Id", main.PrintLang));
                        Double TR = DB.RQ3(SaleAllQuantity.get(Pos));
                        SaleAllQuantity.set(Pos, DB.RQ2(TR + DB.RQ3(DB.GetF(RecDetail[u], "Quantity", main.PrintLang))));
                    } else {
                        ++ItemCount;
                        SaleItemId.add(DB.GetF(RecDetail[u], "SaleItem_Id", main.PrintLang));
                        SaleName.add(DB.GetF(RecDetail[u], "ItemName", main.PrintLang));
                        SaleUnit.add(DB.GetF(RecDetail[u], "UnitName", main.PrintLang));
                        SaleAllQuantity.add(DB.GetF(RecDetail[u], "Quantity", main.PrintLang));
                    }

                    ItemQuantity += DB.RQ3(DB.GetF(RecDetail[u], "Quantity", main.PrintLang));
                    String Name = DB.GetF(RecDetail[u], "ItemName", main.PrintLang) + " " + DB.GetF(RecDetail[u], "UnitName", main.PrintLang);
                    String Price = DB.RMP4(DB.GetF(RecDetail[u], "Price", main.PrintLang));
                    String Quantity = DB.RQ4(DB.GetF(RecDetail[u], "Quantity", main.PrintLang));
                    String SubTotal;
                    if (DB.Tax && (DB.GetF(RecSale, "IsFreeTax", main.PrintLang).equals("0"))) {
                        SubTotal = DB.RMP4(DB.GetF(RecDetail[u], "TotalBefore", main.PrintLang));
                    } else {
                        SubTotal = DB.RMP4(DB.GetF(RecDetail[u], "Total", main.PrintLang));
                    }

                    int H = Lines(Name);
                    int S = H * 30;
                    PrnList.add(getBlock(x4, Y + 4, 103, 150, "arial.TTF", 0, 10, 10, 0, 2, SubTotal));
                    PrnList.add(getBox(x4, Y, x5, Y + S, 2));
                    PrnList.add(getBlock(x3, Y + 4, 103, 150, "arial.TTF", 0, 10, 10, 0, 2, Quantity));
                    PrnList.add(getBox(x3, Y, x4, Y + S, 2));
                    PrnList.add(getBlock(x2, Y + 4, 103, 150, "arial.TTF", 0, 10, 10, 0, 2, Price));
                    PrnList.add(getBox(x2, Y, x3, Y + S, 2));
                    PrnList.add(getBlock(x1, Y + 4, 251, 150, "arial.TTF", 0, 8, 8, 0, 2, Name));
                    PrnList.add(getBox(x1, Y, x2, Y + S, 2));
                    DetailsHeight += H * 3.75D;
                    Y += S;
                }

                // 81 mm is the English header length. It is 6 mm less than the Arabic 87 mm to
                // account for the missing tax-number row.
                Xquadrilateral = DetailsHeight.intValue() + 81;
                Y += 30;
                Xquadrilateral += 3;
                GetF = "Items Total: " + ItemCount;
                PrnList.add(getBlock(MarginLeft, Y, 566, 50, "arial.TTF", 0, 10, 10, 0, 1, GetF));
                Y = (int) ((double) Y + 37.5D);
                Xquadrilateral += 6;
                GetF = "Quantities Total: " + DB.RQ2(ItemQuantity);
                PrnList.add(getBlock(MarginLeft, Y, 566, 50, "arial.TTF", 0, 10, 10, 0, 1, GetF));
                Y += 50;
                Xquadrilateral += 6;
                GetF = DB.RMP4(DB.GetF(RecSale, "Discount", main.PrintLang));
                // The discount value box spans 284 to 426, while the total and tax rows below put
                // their values at 142 to 284. This layout differs from the Arabic branch, so check
                // both when moving summary columns.
                PrnList.add(getBlock(284, Y + 4, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, GetF));
                PrnList.add(getBox(284, Y, 426, Y + 30, 2));
                if (DB.GetF(RecSale, "DiscountPercent", main.PrintLang).equals("0")) {
                    GetF = "Discount";
                } else {
                    GetF = "Discount " + DB.RMP4(DB.GetF(RecSale, "DiscountPercent", main.PrintLang)) + "%";
                }
                PrnList.add(getBlock(0, Y + 4, 282, 50, "arial.TTF", 0, 10, 10, 0, 1, GetF));
                PrnList.add(getBox(0, Y, 284, Y + 30, 2));
                Xquadrilateral += 6;
                Y += 25;
                Y = Y + 5;
                GetF = DB.RMP4(DB.GetF(RecSale, "TotalBefore", main.PrintLang));
                PrnList.add(getBlock(142, Y + 4, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, GetF));
                PrnList.add(getBox(142, Y, 284, Y + 30, 2));
                PrnList.add(getBlock(284, Y + 4, 282, 50, "arial.TTF", 0, 10, 10, 0, 3, "Total"));
                PrnList.add(getBox(284, Y, 568, Y + 30, 2));
                Xquadrilateral += 6;
                Y = Y + 25 + 5;
                GetF = DB.RMP4(DB.GetF(RecSale, "Tax", main.PrintLang));
                PrnList.add(getBlock(142, Y + 4, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, GetF));
                PrnList.add(getBox(142, Y, 284, Y + 30, 2));
                PrnList.add(getBlock(284, Y + 4, 282, 50, "arial.TTF", 0, 10, 10, 0, 3, "Tax"));
                PrnList.add(getBox(284, Y, 568, Y + 30, 2));
                Xquadrilateral += 6;
                Y = Y + 25 + 5;
                GetF = "SAR";
                PrnList.add(getBlock(426, Y + 4, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, GetF));
                PrnList.add(getBox(426, Y, 568, Y + 30, 2));
                GetF = DB.RMP4(DB.GetF(RecSale, "Total", main.PrintLang));
                PrnList.add(getBlock(284, Y + 4, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, GetF));
                PrnList.add(getBox(284, Y, 426, Y + 30, 2));
                PrnList.add(getBlock(0, Y + 4, 282, 50, "arial.TTF", 0, 10, 10, 0, 1, "Grand Total"));
                PrnList.add(getBox(0, Y, 284, Y + 30, 2));
                Xquadrilateral += 6;
                Y = Y + 25 + 30;
                Xquadrilateral += 3;
                PrnList.add(getBlock(284, Y, 282, 50, "arial.TTF", 0, 10, 10, 0, 2, "Signature"));
                GetF = "Receiver: " + DB.GetF(RecSale, "Receiver", main.PrintLang);
                PrnList.add(getBlock(0, Y, 282, 50, "arial.TTF", 0, 10, 10, 0, 1, GetF));
                Xquadrilateral += 6;
                Y += 50;
                Xquadrilateral += 12;
                int Copies = rePrint ? 2 : 1;
                PrnList.add(getPrint(Copies));
                // As in the Arabic branch, SIZE goes first in the list once the total label length
                // is known.
                PrnList.add(0, "SIZE 71 mm," + Xquadrilateral + " mm\n");
            } catch (Exception e) {
            }
        }

        return PrnList;
    }

}
