package midelix.mkarmsoft.testsmallmultirep;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/*
 * Builds the TSC label printer commands for printed slips.
 */
public class ReportsTSC {


    /**
     * Builds one slip for a single transaction: header, then a sale, return and payment section
     * for each record that is not empty, then a summary and signatures. It returns TSC command
     * strings in print order. y is the vertical position in printer dots. s_height is the paper
     * length in mm and becomes the SIZE command at the end.
     */
    public static List<Object> AlSharq_All(Main AC, Boolean rePrint, String RecSale, String RecClient,
                                           String[] RecSaleDetail, String RecReturn,
                                           String[] RecReturnDetail, String RecPay,
                                           String[] RecPayDetail, String RecTran
    ) {
        String Text;
        int Lang = AC.PrintLang;
        List<Object> commands = new ArrayList<>();
        try {
            int s_height = 0;
            int y = 10;
            // These setup commands must come before any drawing. SIZE is added in front of them
            // once the height is known.
            commands.add("CODEPAGE UTF-8\n");
            // A zero gap treats the paper as a continuous roll.
            commands.add("GAP 0 mm,0\n");
            commands.add("DIRECTION 0\n");
            commands.add("CLS\n");

            commands.add("PUTBMP 190 ," + y + ",\"logo.BMP\"");
            commands.add("\n");
            s_height += 25;

            y += 170;
            Text = "مخبز المثال";
            commands.add(getBlock(0, y, 568, 100, "arial.TTF", 0, 15, 15, 0, 2, Text));
            s_height += 6;

            y += 60;
            Text = "الادارة 0500000000";
            commands.add(getBlock(0, y, 568, 50, "arial.TTF", 0, 7, 7, 0, 2, Text));
            s_height += 6;

            y += 50;
            // The mobile and the name are looked up in two separate queries keyed by the same
            // Representative_Id.
            Text = "جوال: " + DB.ExeWithValue("select Mobile from Representative where Id=" + DB.GetF(RecTran, "Representative_Id", Lang));
            commands.add(getBlock(0, y, 282, 50, "arial.TTF", 0, 9, 9, 0, 3, Text));

            Text = "المندوب: " + DB.ExeWithValue("select Name from Representative where Id=" + DB.GetF(RecTran, "Representative_Id", Lang));
            commands.add(getBlock(284, y, 282, 50, "arial.TTF", 0, 9, 9, 0, 3, Text));
            s_height += 6;

            y += 50;
            commands.add(getBar(0, y, 568, 2));
            commands.add("\n");
            s_height++;

            y += 10;
            y += 10;
            s_height += 3;

            Text = "التاريخ: " + DB.FormatDate4(DB.GetF(RecTran, "TheDate1Year", Lang),
                    DB.GetF(RecTran, "TheDate1Month", Lang), DB.GetF(RecTran, "TheDate1Day", Lang),
                    DB.GetF(RecTran, "TheDate1Hour", Lang), DB.GetF(RecTran, "TheDate1Minute", Lang));
            commands.add(getBlock(284, y, 282, 50, "arial.TTF", 0, 9, 9, 0, 3, Text));
            s_height += 6;

            y += 50;
            String CName = "";
            // If more than one record is present, the later one wins for the client name: payment
            // over return over sale.
            if (!RecSale.equals("")) CName = DB.GetF(RecSale, "ClientName", Lang);
            if (!RecReturn.equals("")) CName = DB.GetF(RecReturn, "ClientName", Lang);
            if (!RecPay.equals("")) CName = DB.GetF(RecPay, "ClientName", Lang);

            Text = "السادة: " + CName;
            commands.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 0, 3, Text));
            s_height += 6;

            y += 50;
            // The city is found through the client's region, so both lookups depend on Region_Id.
            String CityId = DB.ExeWithValue("select City_Id from Region where Id=" + DB.GetF(RecClient, "Region_Id", Lang));
            String Region = DB.ExeWithValue("select Name from Region where Id=" + DB.GetF(RecClient, "Region_Id", Lang));
            String City = DB.ExeWithValue("select Name from City where Id=" + CityId);
            Text = "العنوان: " + City + " - " + Region;
            commands.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 0, 3, Text));
            s_height += 6;
            y += 50;

            Double S1 = 0.0;
            Double S = 0.0;
            Double R = 0.0;
            Double P = 0.0;
            Double S2 = 0.0;
            Double R2 = 0.0;
            // The balance covers the client identified by both Id and Id2.
            Double CB = DB.RM3(DB.GetBalance(DB.GetF(RecClient, "Id", Lang), DB.GetF(RecClient, "Id2", Lang)));

            if (!RecSale.equals("")) {
                S = DB.RM3(DB.GetF(RecSale, "Total", Lang));
                y += 10;
                s_height += 3;
                // Both branches produce the same title, so credit and cash invoices print alike.
                if (DB.GetF(RecSale, "IsCredit", Lang).equals("0")) {
                    Text = "فاتورة مبيعات رقم " + DB.GetF(RecSale, "Id", Lang);
                } else {
                    Text = "فاتورة مبيعات رقم " + DB.GetF(RecSale, "Id", Lang);
                }
                if (DB.GetF(RecSale, "IsFreeTax", Lang).equals("1")) {
                    Text += " معفاة";
                }
                commands.add(getBlock(0, y, 566, 100, "arial.TTF", 0, 12, 12, 0, 2, Text));
                s_height += 6;
                y += 60;
                int S1a = 0;
                int S2a = 105;
                int S3a = 210;
                int S4a = 315;
                // These are the column edges in dots. The full width of 568 dots is about 71 mm at
                // 8 dots per mm, which matches the SIZE width. Each text block is 2 dots narrower
                // than its column so the text stays inside the box lines.
                int S5a = 568;
                // the sale table header always sits at the same height
                commands.add(getBlock(S1a, 584, 103, 50, "arial.TTF", 0, 10, 10, 0, 2, "المجموع"));
                commands.add(getBox(S1a, y, S2a, 610, 2));
                commands.add(getBlock(S2a, 584, 103, 50, "arial.TTF", 0, 10, 10, 0, 2, "الكمية"));
                commands.add(getBox(S2a, y, S3a, 610, 2));
                commands.add(getBlock(S3a, 584, 103, 50, "arial.TTF", 0, 10, 10, 0, 2, "السعر"));
                commands.add(getBox(S3a, y, S4a, 610, 2));
                commands.add(getBlock(S4a, 584, 251, 50, "arial.TTF", 0, 10, 10, 0, 2, "المادة"));
                commands.add(getBox(S4a, y, S5a, 610, 2));
                s_height += 7;
                y = y + 25 - 4;
                List<String> SaleItemId = new ArrayList <>();
                List<String> SaleName = new ArrayList <>();
                List<String> SaleUnit = new ArrayList <>();
                List<String> SaleAllQuantity = new ArrayList <>();
                int ItemCount = 0;
                Double ItemQuantity = 0.0;
                y += 8;
                Double XXX = 0.0;
                for (int i = 0; i < RecSaleDetail.length; i++) {
                    // Rows with the same SaleItem_Id are merged into one entry, so ItemCount
                    // counts distinct items. Every detail row is still printed on its own line,
                    // and ItemQuantity adds up the quantity of every row.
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
                    String Name = DB.GetF(RecSaleDetail[i], "ItemName", Lang) + " " + DB.GetF(RecSaleDetail[i], "UnitName", Lang);
                    String Price = DB.RMP4(DB.GetF(RecSaleDetail[i], "Price", Lang));
                    String Quantity = DB.RQ4(DB.GetF(RecSaleDetail[i], "Quantity", Lang));
                    String SubTotal;
                    // When tax is on and the invoice is not tax exempt, the line total is shown
                    // before tax. Otherwise the stored total is shown.
                    if (DB.Tax && DB.GetF(RecSale, "IsFreeTax", Lang).equals("0")) {
                        SubTotal = DB.RMP4(DB.GetF(RecSaleDetail[i], "TotalBefore", Lang));
                    } else {
                        SubTotal = DB.RMP4(DB.GetF(RecSaleDetail[i], "Total", Lang));
                    }

                    // The row height follows how many lines the item name wraps to. The four cell
                    // boxes of the row are drawn to the same bottom edge so their borders line up.
                    int X = Lines(Name);
                    int XX = X * 30;
                    commands.add(getBlock(S1a, y + 4, 103, 150, "arial.TTF", 0, 10, 10, 0, 2, SubTotal));
                    commands.add(getBox(S1a, y, S2a, y + XX, 2));
                    commands.add(getBlock(S2a, y + 4, 103, 150, "arial.TTF", 0, 10, 10, 0, 2, Quantity));
                    commands.add(getBox(S2a, y, S3a, y + XX, 2));
                    commands.add(getBlock(S3a, y + 4, 103, 150, "arial.TTF", 0, 10, 10, 0, 2, Price));
                    commands.add(getBox(S3a, y, S4a, y + XX, 2));
                    commands.add(getBlock(S4a, y + 4, 251, 150, "arial.TTF", 0, 8, 8, 0, 2, Name));
                    commands.add(getBox(S4a, y, S5a, y + XX, 2));
                    // Each text line of a row is 30 dots tall and adds 3.75 mm to the paper
                    // length, so the ratio is 8 dots per mm. A name that wraps to 2 lines makes a
                    // 60-dot row and adds 7.5 mm.
                    XXX += (X * 3.75);
                    y += XX;
                }
                // From this point the paper length is a fixed 81 mm plus the table rows. Any
                // height counted before this line is replaced, not added to.
                s_height = 81 + XXX.intValue();
                y += 30;
                s_height += 3;
                Text = "مجموع الاصناف: " + ItemCount;
                commands.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 0, 3, Text));
                s_height += 6;
                // y is an int, so the compound assignment drops the fraction and y grows by 37.
                y += 37.5;

                Text = "مجموع الكميات: " + DB.RQ2(ItemQuantity);
                commands.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 0, 3, Text));
                s_height += 6;
                y += 50;

                Text = DB.RMP4(DB.GetF(RecSale, "Discount", Lang));
                commands.add(getBlock(142, y + 4, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, Text));
                commands.add(getBox(142, y, 284, y + 30, 2));
                // A percentage of "0" means a fixed-amount discount, so only the plain label is
                // shown.
                if (DB.GetF(RecSale, "DiscountPercent", Lang).equals("0")) {
                    Text = "الخصم";
                } else {
                    Text = "خصم " + DB.RMP4(DB.GetF(RecSale, "DiscountPercent", Lang)) + "%";
                }
                commands.add(getBlock(284, y + 4, 282, 50, "arial.TTF", 0, 10, 10, 0, 3, Text));
                commands.add(getBox(284, y, 568, y + 30, 2));
                s_height += 6;
                y += 25;
                y += 5;
                Text = "ريال سعودي";
                commands.add(getBlock(0, y + 4, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, Text));
                commands.add(getBox(0, y, 142, y + 30, 2));

                Text = DB.RMP4(DB.GetF(RecSale, "Total", Lang));
                commands.add(getBlock(142, y + 4, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, Text));
                commands.add(getBox(142, y, 284, y + 30, 2));

                commands.add(getBlock(284, y + 4, 282, 50, "arial.TTF", 0, 10, 10, 0, 3, "المجموع الكلي"));
                commands.add(getBox(284, y, 568, y + 30, 2));
                s_height += 6;
                y += 25;
                commands.add("\n");
                s_height++;
                y += 30;
                commands.add(getBar(0, y, 568, 2));
            }
            // The return section uses the same table layout as the sale section but has no
            // discount row.
            if (!RecReturn.equals("")) {
                R = DB.RM3(DB.GetF(RecReturn, "Total", Lang));
                y += 10;
                s_height += 3;
                Text = "مرتجع مبيعات رقم " + DB.GetF(RecReturn, "Id", Lang);
                if (DB.GetF(RecReturn, "IsFreeTax", Lang).equals("1")) {
                    Text += " معفي";
                }
                commands.add(getBlock(0, y, 566, 100, "arial.TTF", 0, 12, 12, 0, 2, Text));
                s_height += 6;
                y += 60;
                y += 10;
                s_height += 3;
                int S1a = 0;
                int S2a = 105;
                int S3a = 210;
                int S4a = 315;
                int S5a = 568;
                commands.add(getBlock(S1a, y + 4, 103, 50, "arial.TTF", 0, 10, 10, 0, 2, "المجموع"));
                commands.add(getBox(S1a, y, S2a, y + 30, 2));
                commands.add(getBlock(S2a, y + 4, 103, 50, "arial.TTF", 0, 10, 10, 0, 2, "الكمية"));
                commands.add(getBox(S2a, y, S3a, y + 30, 2));
                commands.add(getBlock(S3a, y + 4, 103, 50, "arial.TTF", 0, 10, 10, 0, 2, "السعر"));
                commands.add(getBox(S3a, y, S4a, y + 30, 2));
                commands.add(getBlock(S4a, y + 4, 251, 50, "arial.TTF", 0, 10, 10, 0, 2, "المادة"));
                commands.add(getBox(S4a, y, S5a, y + 30, 2));
                s_height += 7;
                y = y + 25 - 4;
                List<String> SaleItemId = new ArrayList <>();
                List<String> SaleName = new ArrayList <>();
                List<String> SaleUnit = new ArrayList <>();
                List<String> SaleAllQuantity = new ArrayList <>();
                int ItemCount = 0;
                Double ItemQuantity = 0.0;
                y += 8;
                Double XXX = 0.0;
                for (int i = 0; i < RecReturnDetail.length; i++) {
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
                    String Name = DB.GetF(RecReturnDetail[i], "ItemName", Lang) + " " + DB.GetF(RecReturnDetail[i], "UnitName", Lang);
                    String Price = DB.RMP4(DB.GetF(RecReturnDetail[i], "Price", Lang));
                    String Quantity = DB.RQ4(DB.GetF(RecReturnDetail[i], "Quantity", Lang));
                    String SubTotal;
                    // Same rule as the sale table: when tax applies, the line total is shown
                    // before tax.
                    if (DB.Tax && DB.GetF(RecReturn, "IsFreeTax", Lang).equals("0")) {
                        SubTotal = DB.RMP4(DB.GetF(RecReturnDetail[i], "TotalBefore", Lang));
                    } else {
                        SubTotal = DB.RMP4(DB.GetF(RecReturnDetail[i], "Total", Lang));
                    }

                    int X = Lines(Name);
                    int XX = X * 30;
                    commands.add(getBlock(S1a, y + 4, 103, 150, "arial.TTF", 0, 10, 10, 0, 2, SubTotal));
                    commands.add(getBox(S1a, y, S2a, y + XX, 2));
                    commands.add(getBlock(S2a, y + 4, 103, 150, "arial.TTF", 0, 10, 10, 0, 2, Quantity));
                    commands.add(getBox(S2a, y, S3a, y + XX, 2));
                    commands.add(getBlock(S3a, y + 4, 103, 150, "arial.TTF", 0, 10, 10, 0, 2, Price));
                    commands.add(getBox(S3a, y, S4a, y + XX, 2));
                    commands.add(getBlock(S4a, y + 4, 251, 150, "arial.TTF", 0, 8, 8, 0, 2, Name));
                    commands.add(getBox(S4a, y, S5a, y + XX, 2));
                    XXX += (X * 3.75);
                    y += XX;
                }
                // Unlike the sale section, the return rows are added to the running height here.
                s_height += XXX.intValue();
                y += 30;
                s_height += 3;
                Text = "مجموع الاصناف: " + ItemCount;
                commands.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 0, 3, Text));
                s_height += 6;
                // The fraction is dropped here too, so y grows by 37.
                y += 37.5;

                Text = "مجموع الكميات: " + DB.RQ2(ItemQuantity);
                commands.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 0, 3, Text));
                s_height += 6;
                y += 50;

                y += 5;
                Text = "ريال سعودي";
                commands.add(getBlock(0, y + 4, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, Text));
                commands.add(getBox(0, y, 142, y + 30, 2));

                Text = DB.RMP4(DB.GetF(RecReturn, "Total", Lang));
                commands.add(getBlock(142, y + 4, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, Text));
                commands.add(getBox(142, y, 284, y + 30, 2));

                commands.add(getBlock(284, y + 4, 282, 50, "arial.TTF", 0, 10, 10, 0, 3, "المجموع الكلي"));
                commands.add(getBox(284, y, 568, y + 30, 2));
                s_height += 6;
                y += 25;

                commands.add("\n");
                s_height++;
                y += 30;
                commands.add(getBar(0, y, 568, 2));
            }
            // A payment has no item table, only the amount split into riyals and halalas.
            if (!RecPay.equals("")) {
                P = DB.RM3(DB.GetF(RecPay, "Total", Lang));
                y += 10;
                s_height += 3;
                commands.add(getBlock(0, y, 566, 100, "arial.TTF", 0, 12, 12, 0, 2, "سند قبض رقم " + DB.GetF(RecPay, "Id", Lang)));
                s_height += 6;
                y += 60;
                y += 10;
                s_height += 3;
                commands.add(getBlock(142, y + 4, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, "ريال"));
                commands.add(getBox(142, y, 284, y + 30, 2));
                commands.add(getBlock(284, y + 4, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, "هللة"));
                commands.add(getBox(284, y, 426, y + 30, 2));
                s_height += 7;
                y = y + 25 + 4;
                // The payment total is split into the two columns under the ريال and هللة headers.
                commands.add(getBlock(142, y + 4, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, DB.GetMoney1(DB.GetF(RecPay, "Total", Lang))));
                commands.add(getBox(142, y, 284, y + 30, 2));
                commands.add(getBlock(284, y + 4, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, DB.GetMoney2(DB.GetF(RecPay, "Total", Lang))));
                commands.add(getBox(284, y, 426, y + 30, 2));
                s_height += 7;
                y += 50;
                commands.add(getBar(0, y, 568, 2));
            }
            // CB is the client balance now, read from the database. The three totals are backed
            // out to get the balance before this transaction, then sale minus return is added back
            // for the total. Example: CB 500, S 200, P 100, R 50 gives CBB = 500 - 200 + 100 + 50
            // = 450 and T = 450 + 200 - 50 = 600. Subtracting P from T gives 500, which matches CB
            // again.
            Double CBB = DB.RM1(CB - S + P + R);
            // T is the amount owed before this payment. The summary lists CBB, S, R, T, P and CB
            // in that order, so the numbers can be followed down the column.
            Double T = DB.RM1(CBB + S - R);
            y += 10;
            s_height += 3;
            commands.add(getBlock(0, y, 566, 100, "arial.TTF", 0, 12, 12, 0, 2, "الخلاصة"));
            s_height += 6;
            y += 60;
            y += 10;
            s_height += 3;
            // The print date is the device time when the slip is built, not the transaction date.
            // The transaction date is printed in the header.
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy  HH:mm");
            Date netDate = (new Date());

            int S1a = 0;
            int S4a = 315;
            int S5a = 568;

            commands.add(getBlock(S1a, y + 4, 313, 50, "arial.TTF", 0, 10, 10, 0, 2, DB.CleanNo(sdf.format(netDate))));
            commands.add(getBox(S1a, y, S4a, y + 30, 2));
            commands.add(getBlock(S4a, y + 4, 251, 50, "arial.TTF", 0, 10, 10, 0, 2, "تاريخ الطباعة"));
            commands.add(getBox(S4a, y, S5a, y + 30, 2));
            y += 30;
            commands.add(getBlock(S1a, y + 4, 313, 50, "arial.TTF", 0, 10, 10, 0, 2, DB.RMP2(CBB)));
            commands.add(getBox(S1a, y, S4a, y + 30, 2));
            commands.add(getBlock(S4a, y + 4, 251, 50, "arial.TTF", 0, 10, 10, 0, 2, "رصيد سابق وقت الطباعة"));
            commands.add(getBox(S4a, y, S5a, y + 30, 2));
            y += 30;
            commands.add(getBlock(S1a, y + 4, 313, 50, "arial.TTF", 0, 10, 10, 0, 2, DB.RMP2(S)));
            commands.add(getBox(S1a, y, S4a, y + 30, 2));
            commands.add(getBlock(S4a, y + 4, 251, 50, "arial.TTF", 0, 10, 10, 0, 2, "قيمة الفاتورة"));
            commands.add(getBox(S4a, y, S5a, y + 30, 2));
            y += 30;
            commands.add(getBlock(S1a, y + 4, 313, 50, "arial.TTF", 0, 10, 10, 0, 2, DB.RMP2(R)));
            commands.add(getBox(S1a, y, S4a, y + 30, 2));
            commands.add(getBlock(S4a, y + 4, 251, 50, "arial.TTF", 0, 10, 10, 0, 2, "قيمة المرتجع"));
            commands.add(getBox(S4a, y, S5a, y + 30, 2));
            y += 30;
            commands.add(getBlock(S1a, y + 4, 313, 50, "arial.TTF", 0, 10, 10, 0, 2, DB.RMP2(T)));
            commands.add(getBox(S1a, y, S4a, y + 30, 2));
            commands.add(getBlock(S4a, y + 4, 251, 50, "arial.TTF", 0, 10, 10, 0, 2, "المجموع الكلي"));
            commands.add(getBox(S4a, y, S5a, y + 30, 2));
            y += 30;
            commands.add(getBlock(S1a, y + 4, 313, 50, "arial.TTF", 0, 10, 10, 0, 2, DB.RMP2(P)));
            commands.add(getBox(S1a, y, S4a, y + 30, 2));
            commands.add(getBlock(S4a, y + 4, 251, 50, "arial.TTF", 0, 10, 10, 0, 2, "المدفوع"));
            commands.add(getBox(S4a, y, S5a, y + 30, 2));
            y += 30;
            commands.add(getBlock(S1a, y + 4, 313, 50, "arial.TTF", 0, 10, 10, 0, 2, DB.RMP2(CB)));
            commands.add(getBox(S1a, y, S4a, y + 30, 2));
            commands.add(getBlock(S4a, y + 4, 251, 50, "arial.TTF", 0, 10, 10, 0, 2, "الرصيد الحالي وقت الطباعة"));
            commands.add(getBox(S4a, y, S5a, y + 30, 2));

            y += 30;
            // One 7 mm step for each summary row after the print date row.
            s_height+=7;
            s_height+=7;
            s_height+=7;
            s_height+=7;
            s_height+=7;
            y += 50;
            commands.add(getBar(0, y, 568, 2));

            y += 30;
            s_height += 3;

            commands.add(getBlock(0, y, 282, 50, "arial.TTF", 0, 10, 10, 0, 2, "توقيع المندوب"));
            commands.add(getBlock(284, y, 282, 50, "arial.TTF", 0, 10, 10, 0, 3, "توقيع العميل"));
            s_height += 6;
            y = y + 50;

            // Bottom margin added after the signature line.
            s_height+=12;
            // A reprint asks for 2 and a first print for 1.
            commands.add(getPrint(rePrint ? 2 : 1));
            // the slip height is known only now, so the SIZE command goes first
            commands.add(0, "SIZE 71 mm," + s_height + " mm\n");
        } catch (Exception e) {
            // On any exception the message is shown and the commands built so far are returned. In
            // that case the list has no SIZE or print command.
            AC.Msgbox(e.getMessage(), "");
        }
        return commands;
    }

}
