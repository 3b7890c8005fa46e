package midelix.mkarmsoft.testsmallmultirep;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

// Builds TSC printer command lists for invoices, payment receipts and work summaries.
public class ReportsTSC {

    /**
     * Builds the invoice slip. Header labels sit at fixed y values that assume the header block
     * ends at y = 470, so changing any step above the item table means moving those fixed values
     * too. On any exception the partial list is returned without its SIZE line.
     */
    public static List<Object> NK_Invoice(Main AC,Boolean rePrint, String RecSale, String RecClient, String[] RecDetail, String CompanyId) {
        int Lang=AC.PrintLang;
        List<Object> commands = new ArrayList<>();
        try {

            int slipH = 0;

            int y = 10;

            commands.addAll(Arrays.asList(
                    "CODEPAGE UTF-8\n",
                    "GAP 0 mm,0\n",
                    "DIRECTION 0\n",
                    "CLS\n"));

            // Header
            slipH += 25;
            // slipH and y move separately. y is in print units, slipH is the page length in mm,
            // and each block adds its own share to both.
            y += 110;
            String Text = DB.ExeWithValue("select Name from Company where Id=" + CompanyId);
            commands.add(getBlock(0, y, 568, 100, "arial.TTF", 0, 15, 15, 0, 2, Text));
            slipH += 6;
            y += 60;

            Text = "موبايل: " + DB.ExeWithValue("select Mobile from Representative where Id=" + DB.GetF(RecSale, "Representative_Id",Lang));
            commands.add(getBlock(0, y, 282, 50, "arial.TTF", 0, 9, 9, 0, 3, Text));
            Text = "البائع: " + DB.ExeWithValue("select Name from Representative where Id=" + DB.GetF(RecSale, "Representative_Id",Lang));
            commands.add(getBlock(284, y, 282, 50, "arial.TTF", 0, 9, 9, 0, 3, Text));

            slipH += 6;
            y += 50;
            commands.add(getBar(0, y, 568, 2));
            commands.add("\n");
            slipH += 1;
            y += 10;
            y += 10;
            slipH += 3;

            // Data
            if (DB.GetF(RecSale, "IsCredit",Lang).equals("0"))
                Text = "فاتورة مبيعات نقدي";
            else
                Text = "فاتورة مبيعات ذمم";
            if (DB.GetF(RecSale, "IsFreeTax",Lang).equals("1"))
                Text += " معفاة";

            commands.add(getBlock(0, y, 566, 100, "arial.TTF", 0, 12, 12, 0, 2, Text));
            slipH += 6;
            y += 60;

            Text = "التاريخ: "+DB.FormatDate4(DB.GetF(RecSale, "TheDateYear",Lang),DB.GetF(RecSale, "TheDateMonth",Lang),DB.GetF(RecSale, "TheDateDay",Lang),DB.GetF(RecSale, "TheDateHour",Lang),DB.GetF(RecSale, "TheDateMinute",Lang));
            commands.add(getBlock(0, y, 282, 50, "arial.TTF", 0, 9, 9, 0, 3, Text));

            Text = "رقم الفاتورة: "+DB.GetF(RecSale, "Id",Lang);
            commands.add(getBlock(284, y, 282, 50, "arial.TTF", 0, 9, 9, 0, 3, Text));

            slipH += 6;
            y += 50;
            Text = "المطلوب من السادة: "+DB.GetF(RecSale, "ClientName",Lang);
            commands.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 0, 3, Text));
            slipH += 6;
            y += 50;

            String CityId = DB.ExeWithValue("select City_Id from Region where Id=" + DB.GetF(RecClient, "Region_Id",Lang));
            String Region = DB.ExeWithValue("select Name from Region where Id=" + DB.GetF(RecClient, "Region_Id",Lang));
            String City = DB.ExeWithValue("select Name from City where Id=" + CityId);
            Text = "العنوان: " + City + " - " + Region;
            commands.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 0, 3, Text));
            slipH += 6;
            y += 50;

            y += 10;
            slipH += 3;
            // Head
            int S1 = 0;
            int S2 = 150;
            int S3 = 220;
            int S4 = 370;
            int S5 = 568;
            // Fixed 474 and 500 equal y + 4 and y + 30 here, since y is
            // 10+110+60+50+20+60+50+50+50+10 = 470 at this point.
            commands.add(getBlock(S1, 474, 148, 50, "arial.TTF", 0, 10, 10, 0, 2, "المجموع"));
            commands.add(getBox(S1, y, S2, 500, 2));
            commands.add(getBlock(S2, 474, 68, 50, "arial.TTF", 0, 10, 10, 0, 2, "الكمية"));
            commands.add(getBox(S2, y, S3, 500, 2));
            commands.add(getBlock(S3, 474, 148, 50, "arial.TTF", 0, 10, 10, 0, 2, "السعر"));
            commands.add(getBox(S3, y, S4, 500, 2));
            commands.add(getBlock(S4, 474, 196, 50, "arial.TTF", 0, 10, 10, 0, 2, "المادة"));
            commands.add(getBox(S4, y, S5, 500, 2));

            int X = 0;
            int XX = 0;

            // Detail
            int i = slipH + 7;
            // 470 + 25 - 4 + 8 puts the first row at y = 499, just under the header box that ends
            // at 500.
            y += 25;
            y -= 4;

            List<String>    SaleItemId = new ArrayList<>();
            List<String>    SaleName = new ArrayList<>();
            List<String>    SaleUnit = new ArrayList<>();
            List<String>    SaleAllQuantity = new ArrayList<>();

            int ItemCount =0;
            Double ItemQuantity = 0.0;

            y += 8;

            Double XXX = 0.0;
            // Each detail line prints its own row, even when a SaleItem_Id repeats. The merged
            // lists only drive ItemCount, which counts distinct SaleItem_Id values, while
            // ItemQuantity sums every line.
            for (int i1 = 0; i1 < RecDetail.length; i1++) {

                // Merge quantities of repeated sale items
                if (SaleItemId.contains(DB.GetF(RecDetail[i1], "SaleItem_Id",Lang))) {
                    int Pos = SaleItemId.indexOf(DB.GetF(RecDetail[i1], "SaleItem_Id",Lang));
                    // The first quantity for an item is stored as its raw string, so it is parsed
                    // again here before adding.
                    Double Q = DB.RQ3(SaleAllQuantity.get(Pos));
                    SaleAllQuantity.set(Pos, DB.RQ2(Q+DB.RQ3(DB.GetF(RecDetail[i1], "Quantity",Lang))) );
                }
                else {
                    ItemCount++;
                    SaleItemId.add(DB.GetF(RecDetail[i1], "SaleItem_Id",Lang));
                    SaleName.add(DB.GetF(RecDetail[i1], "ItemName",Lang));
                    SaleUnit.add(DB.GetF(RecDetail[i1], "UnitName",Lang));
                    SaleAllQuantity.add(DB.GetF(RecDetail[i1], "Quantity",Lang));
                }
                ItemQuantity = ItemQuantity + DB.RQ3(DB.GetF(RecDetail[i1], "Quantity",Lang));

                String Name = DB.GetF(RecDetail[i1], "ItemName",Lang) + " " +DB.GetF(RecDetail[i1], "UnitName",Lang);
                String Price = DB.RMP4(DB.GetF(RecDetail[i1], "Price",Lang));
                String Quantity = DB.RQ4(DB.GetF(RecDetail[i1], "Quantity",Lang));
                String SubTotal;
                // With tax on and a sale that is not tax-free, the row shows the pre-tax
                // TotalBefore. Otherwise it shows Total.
                if (DB.Tax && (DB.GetF(RecSale, "IsFreeTax",Lang).equals("0")))
                    SubTotal = DB.RMP4(DB.GetF(RecDetail[i1], "TotalBefore",Lang));
                else
                    SubTotal =DB. RMP4(DB.GetF(RecDetail[i1], "Total",Lang));

                // Row height follows the number of lines the item name needs
                X = Lines(Name);
                // Each name line takes 30 y units. The matching 3.75 below is the same height in
                // slipH, which is 8 y units per slipH unit.
                XX = X * 30;

                commands.add(getBlock(S1, y + 4, 148, 150, "arial.TTF", 0, 10, 10, 0, 2, SubTotal));
                commands.add(getBox(S1, y, S2, y+XX, 2));

                commands.add(getBlock(S2, y + 4, 68, 150, "arial.TTF", 0, 10, 10, 0, 2, Quantity));
                commands.add(getBox(S2, y, S3, y+XX, 2));

                commands.add(getBlock(S3, y + 4, 148, 150, "arial.TTF", 0, 10, 10, 0, 2, Price));
                commands.add(getBox(S3, y, S4, y+XX, 2));

                commands.add(getBlock(S4, y + 4, 196, 150, "arial.TTF", 0, 8, 8, 0, 2, Name));
                commands.add(getBox(S4, y, S5, y+XX, 2));

                // Example: three one-line items add 11.25, which truncates to 11.
                XXX += X*3.75;

                y += XX;

            }

            // This overwrites the header share added to slipH above, replacing it with the flat
            // 75. With three one-line items, 11 + 75 = 86, and the additions below bring it to
            // 146.
            slipH = XXX.intValue() + 75;

            y += 30;
            slipH += 3;
            Text = "مجموع الاصناف: " + ItemCount;
            commands.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 0, 3, Text));
            slipH += 6;
            y += (int) 37.5;

            Text = "مجموع الكميات: " + DB.RQ2(ItemQuantity);
            commands.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 0, 3, Text));
            slipH += 6;
            y += 50;

            int T1 = 0;
            int T2 = 150;
            int T3 = 350;
            int T4 = 568;

            Text = DB.RMP4(DB.GetF(RecSale, "Discount",Lang));
            commands.add(getBlock(T2, y + 4, 198, 50, "arial.TTF", 0, 10, 10, 0, 2, Text));
            commands.add(getBox(T2, y, T3, y + 30, 2));
            // A zero DiscountPercent shows a plain discount label. Otherwise the percent is
            // written into the label.
            if (DB.GetF(RecSale, "DiscountPercent",Lang).equals("0"))
                Text = "الخصم";
            else
                Text = "خصم " + DB.RMP4(DB.GetF(RecSale,"DiscountPercent",Lang)) + "%";
            commands.add(getBlock(T3, y + 4, 216, 50, "arial.TTF", 0, 10, 10, 0, 2, Text));
            commands.add(getBox(T3, y, T4, y + 30, 2));

            slipH += 6;
            y += 25;
            y += 5;


            T1 = 0;
            T2 = 150;
            T3 = 350;
            T4 = 568;

            Text = "دينار عراقي";
            commands.add(getBlock(T1, y + 4, 148, 50, "arial.TTF", 0, 10, 10, 0, 2, Text));
            commands.add(getBox(T1, y, T2, y + 30, 2));

            Text = DB.RMP4(DB.GetF(RecSale, "Total",Lang));
            commands.add(getBlock(T2, y + 4, 198, 50, "arial.TTF", 0, 10, 10, 0, 2, Text));
            commands.add(getBox(T2, y, T3, y + 30, 2));

            Text = "المجموع الكلي";
            commands.add(getBlock(T3, y + 4, 216, 50, "arial.TTF", 0, 10, 10, 0, 2, Text));
            commands.add(getBox(T3, y, T4, y + 30, 2));

            slipH += 6;
            y += 25;

            y += 30;
            slipH += 3;

            commands.add(getBlock(0, y, 282, 50, "arial.TTF", 0, 10, 10, 0, 2, "التوقيع"));
            commands.add(getBlock(284, y, 282, 50, "arial.TTF", 0, 10, 10, 0, 3, "المستلم: " + DB.GetF(RecSale, "Receiver",Lang)));

            slipH += 6;
            y += 50;

            Text = "الذمة: " + DB.GetBalance(DB.GetF(RecClient, "Id",Lang), DB.GetF(RecClient, "Id2",Lang));
            commands.add(getBlock(284, y, 282, 50, "arial.TTF", 0, 10, 10, 0, 3, Text));

            slipH += 6;
            y += 50;

            Text = "عمر الذمة: " + DB.GetF(RecClient, "CreditTerm",Lang) + " يوم";
            commands.add(getBlock(284, y, 282, 50, "arial.TTF", 0, 10, 10, 0, 3, Text));

            slipH += 6;
            y += 50;

            slipH += 12;

            // A reprint passes 2 to getPrint and a first print passes 1.
            commands.add(getPrint(rePrint ? 2 : 1));

            // The page size is only known at the end, so it goes first in the list
            commands.add(0, "SIZE 71 mm," + slipH + " mm\n");
            return commands;
        } catch (Exception e) {
            return commands;
        }
    }

    /**
     * Builds the payment receipt slip. Unlike the other two builders, it returns through a single
     * exit after the catch, so an exception still yields the partial list without SIZE.
     */
    public static List<Object> NK_Pay(Main AC,Boolean rePrint, String RecPay, String RecClient, String[] RecDetail, String CompanyId) {
        int Lang=AC.PrintLang;
        List<Object> commands = new ArrayList<>();
        try {
            int slipH = 0;

            int y = 10;

            commands.addAll(Arrays.asList(
                    "CODEPAGE UTF-8\n",
                    "GAP 0 mm,0\n",
                    "DIRECTION 0\n",
                    "CLS\n"));

            // Header
            slipH += 25;
            y += 110;
            String Text = DB.ExeWithValue("select Name from Company where Id=" + CompanyId);

            commands.add(getBlock(0, y, 568, 100, "arial.TTF", 0, 15, 15, 0, 2, Text));
            slipH += 6;
            y += 60;

            commands.add(getBar(0, y, 568, 2));
            commands.add("\n");
            slipH += 1;
            y += 10;
            y += 10;
            slipH += 3;

            Text = "سند قبض";

            commands.add(getBlock(0, y, 566, 100, "arial.TTF", 0, 12, 12, 0, 2, Text));
            slipH += 6;
            y += 60;

            Text = "التاريخ: "+DB.FormatDate4(DB.GetF(RecPay, "TheDateYear",Lang),DB.GetF(RecPay, "TheDateMonth",Lang),DB.GetF(RecPay, "TheDateDay",Lang),DB.GetF(RecPay, "TheDateHour",Lang),DB.GetF(RecPay, "TheDateMinute",Lang));
            commands.add(getBlock(0, y, 282, 50, "arial.TTF", 0, 9, 9, 0, 3, Text));

            Text = "رقم السند: "+DB.GetF(RecPay, "Id",Lang);
            commands.add(getBlock(284, y, 282, 50, "arial.TTF", 0, 9, 9, 0, 3, Text));

            slipH += 6;
            y += 50;
            y += 10;
            slipH += 3;

            // Head
            commands.add(getBlock(142, 324, 282, 50, "arial.TTF", 0, 10, 10, 0, 2, "دينار عراقي"));
            commands.add(getBox(142, y, 426, 350, 2));

            slipH += 7;
            y += 25;
            y += 4;

            // Detail
            commands.add(getBlock(142, 353, 282, 50, "arial.TTF", 0, 10, 10, 0, 2, DB.GetMoney1(DB.GetF(RecPay, "Total",Lang))));
            commands.add(getBox(142, y, 426, 379, 2));

            slipH += 7;
            y += 50;
            y += 10;
            slipH += 3;

            Text = "وصلنا من السادة: " + DB.GetF(RecPay, "ClientName",Lang);

            commands.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 0, 3, Text));
            slipH += 6;
            y += 50;

            Text = "مبلغ وقدره "+DB.GetMoney1(DB.GetF(RecPay, "Total",Lang)) + " دينار عراقي";

            commands.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 0, 3, Text));
            slipH += 6;
            y += 50;

            commands.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 0, 3, "وذلك دفعة من الحساب"));
            slipH += 6;
            y += 50;

            y += 10;
            slipH += 3;

            y += 30;
            slipH += 3;

            commands.add(getBlock(0, y, 282, 50, "arial.TTF", 0, 10, 10, 0, 2, "التوقيع"));
            // The receiver shown is the representative named by RecPay's Representative_Id, not a
            // value stored on the payment.
            commands.add(getBlock(284, y, 282, 50, "arial.TTF", 0, 10, 10, 0, 3, "المستلم: " + DB.ExeWithValue("select Name from Representative where Id=" + DB.GetF(RecPay, "Representative_Id",Lang))));

            slipH += 6;
            y += 50;

            Text = "الذمة: " + DB.GetBalance(DB.GetF(RecClient, "Id",Lang), DB.GetF(RecClient, "Id2",Lang));
            commands.add(getBlock(284, y, 282, 50, "arial.TTF", 0, 10, 10, 0, 3, Text));

            slipH += 6;
            y += 50;
            // slipH is the plain sum of the fixed steps here, because this slip has no
            // variable-height rows.
            slipH += 12;

            commands.add(getPrint(rePrint ? 2 : 1));

            // The page size is only known at the end, so it goes first in the list
            commands.add(0, "SIZE 71 mm," + slipH + " mm\n");
        } catch (Exception e) {
        }
        return commands;
    }

    /**
     * Builds the work summary. Data1 and Data2 are split on DB.S1 and read in parallel. Data2 must
     * yield at least as many entries as Data1, or the index into Arr2 throws and a partial list
     * without SIZE is returned.
     */
    public static List<Object> NK_Summary(Main AC, String TheDate, String RepName, String Period,String Data1,String Data2, String CompanyId) {
        List<Object> commands = new ArrayList<>();
        try {
            String[] Arr1 = Data1.split(DB.S1);
            String[] Arr2 = Data2.split(DB.S1);

            int slipH = 0;

            int y = 10;

            commands.addAll(Arrays.asList(
                    "CODEPAGE UTF-8\n",
                    "GAP 0 mm,0\n",
                    "DIRECTION 0\n",
                    "CLS\n"));


            // Header
            slipH += 25;
            y += 110;
            String Text = DB.ExeWithValue("select Name from Company where Id=" + CompanyId);
            commands.add(getBlock(0, y, 568, 100, "arial.TTF", 0, 15, 15, 0, 2, Text));
            slipH += 6;
            y += 60;

            commands.add(getBar(0, y, 568, 2));
            commands.add("\n");
            slipH += 1;
            y += 10;
            y += 10;
            slipH += 3;

            // Data
            Text = "ملخص العمل";
            commands.add(getBlock(0, y, 566, 100, "arial.TTF", 0, 12, 12, 0, 2, Text));

            slipH += 6;
            y += 60;

            Text = TheDate;
            commands.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 0, 3, Text));
            slipH += 6;
            y += 50;

            Text = "المندوب: " + RepName;
            commands.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 0, 3, Text));
            slipH += 6;
            y += 50;

            Text = "الفترة: " + Period;
            commands.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 0, 3, Text));
            slipH += 6;
            y += 50;

            y += 10;
            slipH += 3;
            // Head
            int S1 = 0;
            int S2 = 270;
            int S3 = 550;
            // Fixed 424 and 450 equal y + 4 and y + 30, since y = 10+110+60+20+60+50+50+50+10 =
            // 420 here.
            commands.add(getBlock(S1, 424, 268, 50, "arial.TTF", 0, 10, 10, 0, 2, "القيمة"));
            commands.add(getBox(S1, y, S2, 450, 2));
            commands.add(getBlock(S2, 424, 278, 50, "arial.TTF", 0, 10, 10, 0, 2, "البند"));
            commands.add(getBox(S2, y, S3, 450, 2));

            int X = 0;
            int XX = 0;

            // Detail
            int i = slipH + 7;
            y += 25;
            y -= 4;

            Double XXX = 0.0;

            y += 8;
            for (int i1 = 0; i1 < Arr1.length; i1++) {

                // Every summary row is a fixed two lines, 60 y units, however long its text is.
                X = 2;
                XX = X * 30;

                commands.add(getBlock(S1, y + 4, 268, 150, "arial.TTF", 0, 10, 10, 0, 2, Arr1[i1]));
                commands.add(getBox(S1, y, S2, y+ 30 + 30, 2));

                commands.add(getBlock(S2, y + 4, 278, 150, "arial.TTF", 0, 10, 10, 0, 2, Arr2[i1]));
                commands.add(getBox(S2, y, S3, y+ 30+ 30, 2));

                // Two lines add 2 * 3.75 = 7.5 per row in slipH units.
                XXX += X*3.75;
                y += 30 + 30;

            }

            // Like the invoice, this discards the header share of slipH and uses a flat base. Four
            // rows give 69 + 30 + 12 = 111.
            slipH = 69;
            slipH += XXX.intValue();

            y += 50;
            slipH += 12;

            // The summary always prints with 1, since it has no reprint flag.
            commands.add(getPrint(1));

            // The page size is only known at the end, so it goes first in the list
            commands.add(0, "SIZE 71 mm," + slipH + " mm\n");
            return commands;
        } catch (Exception e) {
            return commands;
        }
    }


}
