package midelix.mkarmsoft.testsmallmultirep;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Builds printer command lists for printed slips.
 */
public class ReportsTSC {

    /**
     * Builds the work summary slip: تقرير ملخص
     */
    public static List<Object> Intech_Summary(Main AC, String TheDate, String RepName, String Period, String Data1, String Data2) {
        List<Object> list0 = new ArrayList<>();

        try {
            String[] Arr1 = Data1.split(DB.S1);
            String[] Arr2 = Data2.split(DB.S1);

            int slipH = 0;
            int y = 10;

            String newline = "\n";

            String text = "";

            // page header
            list0.addAll(Arrays.asList("CODEPAGE UTF-8\n", "GAP 0 mm,0\n", "DIRECTION 0\n", "CLS\n"));

            String logo = "logo.BMP";

            list0.add("PUTBMP 200 ," + y + ",\"" + logo + "\"");
            list0.add(newline);

            slipH += 25;
            // y counts printer dots for placing blocks, while slipH counts millimetres for the
            // SIZE command. The two advance independently.
            y += 250;

            text = "مؤسسة المثال";
            // The width 71 * 8 = 568 dots matches the 71 mm SIZE width at 8 dots per mm.
            list0.add(getBlock(0, y, 71 * 8, 100, "arial.TTF", 0, 15, 15, 0, 2, text));

            slipH += 6;
            y += 60;

            text = "المدينة - الطريق العام";
            list0.add(getBlock(0, y, 71 * 8, 50, "arial.TTF", 0, 10, 10, 0, 2, text));

            slipH += 6;
            y += 50;

            text = "موبايل: 07000000001 - موبايل: 07000000002 - موبايل: 07000000003";
            list0.add(getBlock(0, y, 71 * 8, 50, "arial.TTF", 0, 7, 7, 0, 2, text));

            slipH += 6;
            y += 50;

            list0.add(getBar(0, y, 71 * 8, 2));
            list0.add(newline);

            slipH += 1;
            y += 10;

            y += 10;
            slipH += 3;

            text = "ملخص العمل";
            list0.add(getBlock(0, y, 566, 100, "arial.TTF", 0, 12, 12, 0, 2, text));

            slipH += 6;
            y += 60;

            text = TheDate;
            list0.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 0, 3, text));

            slipH += 6;
            y += 50;

            text = "المندوب: " + RepName;
            list0.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 0, 3, text));

            slipH += 6;
            y += 50;

            text = "الفترة: " + Period;
            list0.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 0, 3, text));

            slipH += 6;
            y += 50;

            y += 10;
            slipH += 3;

            int S1 = 0;
            // Column borders: the value column spans 0 to 270 and the item column spans 270 to
            // 550.
            int S2 = 270;
            int S3 = 550;

            // الجدول رأس
            list0.add(getBlock(S1, 664, 268, 50, "arial.TTF", 0, 10, 10, 0, 2, "القيمة"));
            // Header text is placed at a fixed y of 664, while the header boxes start at the
            // running y.
            list0.add(getBox(S1, y, S2, 690, 2));
            list0.add(getBlock(S2, 664, 278, 50, "arial.TTF", 0, 10, 10, 0, 2, "البند"));
            list0.add(getBox(S2, y, S3, 690, 2));

            slipH += 7;
            y += 25;

            y -= 4;
            y += 8;

            // الجدول جسم
            Double XXX = 0.0;
            for (int i = 0; i < Arr1.length; i++) {
                int X = 2;
                // Every summary row has a fixed height of 2 lines, which is 60 dots, matching the
                // y + 60 box bottom.
                int XX = X * 30;

                list0.add(getBlock(S1, y + 4, 268, 150, "arial.TTF", 0, 10, 10, 0, 2, Arr1[i]));
                list0.add(getBox(S1, y, S2, y + 60, 2));

                // Arr2 is indexed by Arr1's length. If Data2 has fewer fields, the out-of-range
                // exception is swallowed below and the slip is returned without SIZE and PRINT.
                list0.add(getBlock(S2, y + 4, 278, 150, "arial.TTF", 0, 10, 10, 0, 2, Arr2[i]));
                list0.add(getBox(S2, y, S3, y + 60, 2));
                XXX += X * 2.5 * 1.5;
                y += 60;
            }
            // slipH is reassigned here, not added to, so the header increments above do not reach
            // the final size. Each row adds 2 * 2.5 * 1.5 = 7.5 mm. For example, 3 rows give 22.5,
            // truncated to 22, plus 81, which is 103 mm before the footer's 12.
            slipH = XXX.intValue() + 79 + 2;

            y += 50;

            slipH += 12;

            list0.add(getPrint(1));
            // The SIZE command is inserted at index 0 only after the height is known, so it comes
            // before CODEPAGE and every other command in the list.
            list0.add(0, "SIZE 71 mm," + (slipH) + " mm\n");

            return list0;

        } catch (Exception ex) {
        }
        // Any exception leaves list0 partly built, and it is still returned to the caller.
        return list0;
    }

    /**
     * Builds the sales invoice slip: فاتورة
     */
    public static List<Object> AlSharq_Invoice(Main AC, Boolean rePrint, String RecSale, String RecClient, String[] RecDetail) {
        int Lang = AC.PrintLang;

        List<Object> list0 = new ArrayList<>();

        try {
            int slipH = 0;
            int y = 10;

            String newline = "\n";

            String text = "";

            // page header
            list0.addAll(Arrays.asList("CODEPAGE UTF-8\n", "GAP 0 mm,0\n", "DIRECTION 0\n", "CLS\n"));

            String logo = "logo.BMP";

            // The logo is drawn at x = 190 here, against 200 on the summary slip. Its height is
            // reserved by the y += 170 below.
            list0.add("PUTBMP 190 ," + y + ",\"" + logo + "\"");
            list0.add(newline);

            slipH += 25;
            y += 170;

            text = "مخبز المثال";
            list0.add(getBlock(0, y, 71 * 8, 100, "arial.TTF", 0, 15, 15, 0, 2, text));

            slipH += 6;
            y += 60;

            text = "الادارة 0500000000";
            list0.add(getBlock(0, y, 71 * 8, 50, "arial.TTF", 0, 7, 7, 0, 2, text));

            slipH += 6;
            y += 50;

            // The phone and name lookups both run on Representative_Id taken from RecSale. The id
            // is concatenated into the SQL text.
            text = "جوال: " + DB.ExeWithValue("select Mobile from Representative where Id=" + DB.GetF(RecSale, "Representative_Id", Lang));
            list0.add(getBlock(0, y, 282, 50, "arial.TTF", 0, 9, 9, 0, 3, text));

            text = "البائع: " + DB.ExeWithValue("select Name from Representative where Id=" + DB.GetF(RecSale, "Representative_Id", Lang));
            // 70 * 4 + 4 = 284 starts the right half of the slip, leaving 282 dots per half.
            list0.add(getBlock(70 * 4 + 4, y, 282, 50, "arial.TTF", 0, 9, 9, 0, 3, text));

            slipH += 6;
            y += 50;

            list0.add(getBar(0, y, 71 * 8, 2));
            list0.add(newline);

            slipH += 1;
            y += 10;

            y += 10;
            slipH += 3;

            // Any IsCredit value other than "0" prints the credit/deferred title.
            if (DB.GetF(RecSale, "IsCredit", Lang).equals("0")) {
                text = "فاتورة مبيعات نقدي";
            } else {
                text = "فاتورة مبيعات ذمم/اجلة";
            }

            if (DB.GetF(RecSale, "IsFreeTax", Lang).equals("1")) {
                text += " معفاة";
            }

            list0.add(getBlock(0, y, 566, 100, "arial.TTF", 0, 12, 12, 0, 2, text));

            slipH += 6;
            y += 60;

            text = "التاريخ: " + DB.FormatDate4(DB.GetF(RecSale, "TheDateYear", Lang), DB.GetF(RecSale, "TheDateMonth", Lang), DB.GetF(RecSale, "TheDateDay", Lang), DB.GetF(RecSale, "TheDateHour", Lang), DB.GetF(RecSale, "TheDateMinute", Lang));
            list0.add(getBlock(0, y, 282, 50, "arial.TTF", 0, 9, 9, 0, 3, text));

            text = "رقم الفاتورة: " + DB.GetF(RecSale, "Id", Lang);
            list0.add(getBlock(70 * 4 + 4, y, 282, 50, "arial.TTF", 0, 9, 9, 0, 3, text));

            slipH += 6;
            y += 50;

            text = "المطلوب من السادة: " + DB.GetF(RecSale, "ClientName", Lang);
            list0.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 0, 3, text));

            slipH += 6;
            y += 50;

            // The region's City_Id is fetched first because the city name query depends on it.
            String CityId = DB.ExeWithValue("select City_Id from Region where Id=" + DB.GetF(RecClient, "Region_Id", Lang));
            String Region = DB.ExeWithValue("select Name from Region where Id=" + DB.GetF(RecClient, "Region_Id", Lang));
            String City = DB.ExeWithValue("select Name from City where Id=" + CityId);
            text = "العنوان: " + City + " - " + Region;

            list0.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 0, 3, text));

            slipH += 6;
            y += 50;

            y += 10;
            slipH += 3;

            int S1 = 0;
            // Column borders run at 105-dot steps for total, quantity and price. The item name
            // column takes the remaining width up to 568.
            int S2 = 105;
            int S3 = 210;
            int S4 = 315;
            int S5 = 568;

            // الجدول رأس
            list0.add(getBlock(S1, 584, 103, 50, "arial.TTF", 0, 10, 10, 0, 2, "المجموع"));
            list0.add(getBox(S1, y, S2, 610, 2));
            list0.add(getBlock(S2, 584, 103, 50, "arial.TTF", 0, 10, 10, 0, 2, "الكمية"));
            list0.add(getBox(S2, y, S3, 610, 2));
            list0.add(getBlock(S3, 584, 103, 50, "arial.TTF", 0, 10, 10, 0, 2, "السعر"));
            list0.add(getBox(S3, y, S4, 610, 2));
            list0.add(getBlock(S4, 584, 251, 50, "arial.TTF", 0, 10, 10, 0, 2, "المادة"));
            list0.add(getBox(S4, y, S5, 610, 2));

            slipH += 7;
            y += 25;

            y -= 4;

            List<String> SaleItemId = new ArrayList<>();
            List<String> SaleName = new ArrayList<>();
            List<String> SaleUnit = new ArrayList<>();
            List<String> SaleAllQuantity = new ArrayList<>();
            int ItemCount = 0;
            Double ItemQuantity = 0.0;

            y += 8;

            // الجدول جسم
            Double XXX = 0.0;
            for (int i = 0; i < RecDetail.length; i++) {
                // Detail lines sharing a SaleItem_Id are merged only for ItemCount and the
                // per-item quantity list. Every detail line is still printed as its own row below.
                if (SaleItemId.contains(DB.GetF(RecDetail[i], "SaleItem_Id", Lang))) {
                    int Pos = SaleItemId.indexOf(DB.GetF(RecDetail[i], "SaleItem_Id", Lang));
                    Double Q = DB.RQ3(SaleAllQuantity.get(Pos));
                    // The accumulated quantity is kept as a formatted string and re-parsed through
                    // RQ3 on each merge.
                    SaleAllQuantity.set(Pos, DB.RQ2(Q + DB.RQ3(DB.GetF(RecDetail[i], "Quantity", Lang))));
                } else {
                    ItemCount++;
                    SaleItemId.add(DB.GetF(RecDetail[i], "SaleItem_Id", Lang));
                    SaleName.add(DB.GetF(RecDetail[i], "ItemName", Lang));
                    SaleUnit.add(DB.GetF(RecDetail[i], "UnitName", Lang));
                    SaleAllQuantity.add(DB.GetF(RecDetail[i], "Quantity", Lang));
                }
                // ItemQuantity counts every detail line, so it includes duplicates of the same
                // item.
                ItemQuantity += DB.RQ3(DB.GetF(RecDetail[i], "Quantity", Lang));

                String Name = DB.GetF(RecDetail[i], "ItemName", Lang) + " " + DB.GetF(RecDetail[i], "UnitName", Lang);
                String Price = DB.RMP4(DB.GetF(RecDetail[i], "Price", Lang));
                String Quantity = DB.RQ4(DB.GetF(RecDetail[i], "Quantity", Lang));
                String SubTotal;
                // When tax is on and the sale is not tax-exempt, the row shows the pre-tax
                // TotalBefore. Otherwise it shows Total.
                if (DB.Tax && DB.GetF(RecSale, "IsFreeTax", Lang).equals("0")) {
                    SubTotal = DB.RMP4(DB.GetF(RecDetail[i], "TotalBefore", Lang));
                } else {
                    SubTotal = DB.RMP4(DB.GetF(RecDetail[i], "Total", Lang));
                }

                // Row height follows the number of lines reported for the name, at 30 dots per
                // line. Both the four boxes and the slip height use this value.
                int X = Lines(Name);
                int XX = X * 30;

                list0.add(getBlock(S1, y + 4, 103, 150, "arial.TTF", 0, 10, 10, 0, 2, SubTotal));
                list0.add(getBox(S1, y, S2, y + XX, 2));
                list0.add(getBlock(S2, y + 4, 103, 150, "arial.TTF", 0, 10, 10, 0, 2, Quantity));
                list0.add(getBox(S2, y, S3, y + XX, 2));
                list0.add(getBlock(S3, y + 4, 103, 150, "arial.TTF", 0, 10, 10, 0, 2, Price));
                list0.add(getBox(S3, y, S4, y + XX, 2));
                list0.add(getBlock(S4, y + 4, 251, 150, "arial.TTF", 0, 8, 8, 0, 2, Name));
                list0.add(getBox(S4, y, S5, y + XX, 2));

                XXX += X * 2.5 * 1.5;
                y += XX;
            }

            // As in the summary slip, this reassignment drops the header increments. Each row adds
            // Lines(Name) * 3.75 mm. The footer steps below add 3+6+6+6+6+3+6+12 = 48 mm. For
            // example, two rows of one line each give (int)7.5 + 81 + 48 = 136 mm.
            slipH = XXX.intValue() + 79 + 2;

            y += 30;

            slipH += 3;

            text = "مجموع الاصناف: " + ItemCount;
            list0.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 0, 3, text));

            slipH += 6;
            // On an int, compound assignment narrows the result. With y = 500, y becomes (int)(500
            // + 37.5) = 537.
            y += 50 - 12.5;

            text = "مجموع الكميات: " + DB.RQ2(ItemQuantity);
            list0.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 0, 3, text));

            slipH += 6;
            y += 50;

            text = DB.RMP4(DB.GetF(RecSale, "Discount", Lang));
            list0.add(getBlock(142, y + 4, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, text));
            list0.add(getBox(142, y, 284, y + 30, 2));

            // When DiscountPercent is "0", the label is the plain discount word. Otherwise the
            // label shows the percentage.
            if (DB.GetF(RecSale, "DiscountPercent", Lang).equals("0")) {
                text = "الخصم";
            } else {
                text = "خصم " + DB.RMP4(DB.GetF(RecSale, "DiscountPercent", Lang)) + "%";
            }
            list0.add(getBlock(70 * 4 + 4, y + 4, 282, 50, "arial.TTF", 0, 10, 10, 0, 3, text));
            list0.add(getBox(70 * 4 + 4, y, 71 * 8, y + 30, 2));

            slipH += 6;

            y += 25;

            y += 5;

            text = "ريال سعودي";
            list0.add(getBlock(0, y + 4, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, text));
            list0.add(getBox(0, y, 142, y + 30, 2));

            text = DB.RMP4(DB.GetF(RecSale, "Total", Lang));
            list0.add(getBlock(142, y + 4, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, text));
            list0.add(getBox(142, y, 284, y + 30, 2));

            list0.add(getBlock(70 * 4 + 4, y + 4, 282, 50, "arial.TTF", 0, 10, 10, 0, 3, "المجموع الكلي"));
            list0.add(getBox(70 * 4 + 4, y, 71 * 8, y + 30, 2));

            slipH += 6;
            y += 25;
            y += 30;

            slipH += 3;

            list0.add(getBlock(0, y, 282, 50, "arial.TTF", 0, 10, 10, 0, 2, "التوقيع"));

            list0.add(getBlock(70 * 4 + 4, y, 282, 50, "arial.TTF", 0, 10, 10, 0, 3, "المستلم: " + DB.GetF(RecSale, "Receiver", Lang)));

            slipH += 6;
            y += 50;

            slipH += 12;

            int Copies;
            // A reprint produces two copies and a first print produces one.
            if (rePrint) {
                Copies = 2;
            } else {
                Copies = 1;
            }

            list0.add(getPrint(Copies));
            list0.add(0, "SIZE 71 mm," + (slipH) + " mm\n");

            return list0;

        } catch (Exception ex) {
        }
        return list0;
    }

}
