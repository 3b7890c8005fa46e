package midelix.mkarmsoft.testsmallmultirep;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/*
 * Builds the TSC label printer commands for a sale invoice,
 * in Arabic or English depending on the print language.
 */
public class ReportsTSC {

    /**
     * Builds a TSC command list for one invoice slip; PrintLang 1 selects the Arabic layout, any
     * other value the English one. Any exception ends the build quietly, so a failure returns
     * whatever commands were added before it, without the SIZE line or the print command.
     */
    public static List<Object> Murouj_Invoice(Main AC, Boolean rePrint, String RecSale, String RecClient, String[] RecDetail) {
        int Lang = AC.PrintLang;
        if (Lang == 1) {
            List<Object> commands = new ArrayList<Object>();
            try {
                int slipH = 0;
                int y = 10;
                // Header
                commands.addAll(Arrays.asList(new String[]{"CODEPAGE UTF-8\n", "GAP 0 mm,0\n", "DIRECTION 0\n", "CLS\n"}));
                // The logo is a BMP file the printer must already hold under this name. The 170
                // dots added to y reserve its height.
                commands.add("PUTBMP 190 ," + y + ",\"logo.BMP\"");
                commands.add("\n");
                slipH += 25;
                y += 170;
                String Text = "شركة النموذج للأغذية";
                // Text blocks use arial.TTF stored on the printer. In the Arabic layout the
                // penultimate argument is 2 for centred lines and 3 for the right-aligned label
                // lines.
                commands.add(getBlock(0, y, 568, 100, "arial.TTF", 0, 15, 15, 0, 2, Text));
                slipH += 6;
                y += 60;
                Text = "خدمة العملاء 0500000001 - 0500000002";
                commands.add(getBlock(0, y, 568, 50, "arial.TTF", 0, 7, 7, 0, 2, Text));
                slipH += 6;
                y += 50;
                Text = "الرقم الضريبي: 300000000000003";
                commands.add(getBlock(0, y, 568, 50, "arial.TTF", 0, 7, 7, 0, 2, Text));
                slipH += 6;
                y += 50;
                // The representative and region ids are concatenated directly into the SQL, so
                // they must be numeric strings taken from the record.
                Text = "جوال: " + DB.ExeWithValue("select Mobile from Representative where Id=" + DB.GetF(RecSale, "Representative_Id", Lang));
                commands.add(getBlock(0, y, 282, 50, "arial.TTF", 0, 9, 9, 0, 3, Text));
                Text = "البائع: " + DB.ExeWithValue("select Name from Representative where Id=" + DB.GetF(RecSale, "Representative_Id", Lang));
                commands.add(getBlock(284, y, 282, 50, "arial.TTF", 0, 9, 9, 0, 3, Text));
                slipH += 6;
                y += 50;
                // A horizontal rule separating the seller details from the invoice title.
                commands.add(getBar(0, y, 568, 2));
                commands.add("\n");
                slipH += 1;
                y += 10 + 10;
                slipH += 3;
                // Only the exact strings "0" and "1" are tested. Any other IsCredit value prints
                // as a credit invoice, and any other IsFreeTax value adds no exempt suffix.
                if (DB.GetF(RecSale, "IsCredit", Lang).equals("0"))
                    Text = "فاتورة مبيعات نقدي";
                else
                    Text = "فاتورة مبيعات ذمم/اجلة";
                if (DB.GetF(RecSale, "IsFreeTax", Lang).equals("1"))
                    Text += " معفاة";
                commands.add(getBlock(0, y, 566, 100, "arial.TTF", 0, 12, 12, 0, 2, Text));
                slipH += 6;
                y += 60;
                Text = "التاريخ: " + DB.FormatDate4(DB.GetF(RecSale, "TheDateYear", Lang), DB.GetF(RecSale, "TheDateMonth", Lang), DB.GetF(RecSale, "TheDateDay", Lang), DB.GetF(RecSale, "TheDateHour", Lang), DB.GetF(RecSale, "TheDateMinute", Lang));
                commands.add(getBlock(0, y, 282, 50, "arial.TTF", 0, 9, 9, 0, 3, Text));
                Text = "رقم الفاتورة: " + DB.GetF(RecSale, "Id", Lang);
                commands.add(getBlock(284, y, 282, 50, "arial.TTF", 0, 9, 9, 0, 3, Text));
                slipH += 6;
                y += 50;
                Text = "المطلوب من السادة: " + DB.GetF(RecSale, "ClientName", Lang);
                commands.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 0, 3, Text));
                slipH += 6;
                y += 50;
                // The city is looked up through the client's region, which takes two queries:
                // region to City_Id, then City_Id to name.
                String CityId = DB.ExeWithValue("select City_Id from Region where Id=" + DB.GetF(RecClient, "Region_Id", Lang));
                String Region = DB.ExeWithValue("select Name from Region where Id=" + DB.GetF(RecClient, "Region_Id", Lang));
                String City = DB.ExeWithValue("select Name from City where Id=" + CityId);
                Text = "العنوان: " + City + " - " + Region;
                commands.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 0, 3, Text));
                slipH += 6;
                y = y + 50 + 10;
                slipH += 3;
                // Column edges in dots across the 568-dot width. In Arabic the item column is on
                // the right (S4 to S5), so columns read right to left.
                int S1 = 0;
                int S2 = 105;
                int S3 = 210;
                int S4 = 315;
                int S5 = 568;
                // The column headings sit at a fixed y of 634, which matches y at this point only
                // while every header step above keeps its current height. The boxes start from the
                // running y instead, so a header change moves the boxes but not the headings.
                commands.add(getBlock(S1, 634, 103, 50, "arial.TTF", 0, 10, 10, 0, 2, "المجموع"));
                commands.add(getBox(S1, y, S2, 660, 2));
                commands.add(getBlock(S2, 634, 103, 50, "arial.TTF", 0, 10, 10, 0, 2, "الكمية"));
                commands.add(getBox(S2, y, S3, 660, 2));
                commands.add(getBlock(S3, 634, 103, 50, "arial.TTF", 0, 10, 10, 0, 2, "السعر"));
                commands.add(getBox(S3, y, S4, 660, 2));
                commands.add(getBlock(S4, 634, 251, 50, "arial.TTF", 0, 10, 10, 0, 2, "المادة"));
                commands.add(getBox(S4, y, S5, 660, 2));
                slipH += 6;
                y += 25 - 4;
                List<String> SaleItemId = new ArrayList<String>();
                List<String> SaleName = new ArrayList<String>();
                List<String> SaleUnit = new ArrayList<String>();
                List<String> SaleAllQuantity = new ArrayList<String>();
                int ItemCount = 0;
                Double ItemQuantity = Double.valueOf(0);
                y += 8;
                Double XXX = Double.valueOf(0);
                for (int i = 0; i < RecDetail.length; i++) {
                    // Repeated SaleItem_Id rows are merged into one running quantity for the item
                    // count, yet every detail row is still printed on its own below. Three rows of
                    // the same item therefore count as one item while all three quantities go into
                    // the quantity total.
                    if (SaleItemId.contains(DB.GetF(RecDetail[i], "SaleItem_Id", Lang))) {
                        int Pos = SaleItemId.indexOf(DB.GetF(RecDetail[i], "SaleItem_Id", Lang));
                        Double Q = DB.RQ3(SaleAllQuantity.get(Pos));
                        // The merged quantity is stored back as text rounded by RQ2 and parsed
                        // again by RQ3 on the next match, so rounding happens on every
                        // accumulation.
                        SaleAllQuantity.set(Pos, DB.RQ2(Q + DB.RQ3(DB.GetF(RecDetail[i], "Quantity", Lang))));
                    } else {
                        ItemCount += 1;
                        SaleItemId.add(DB.GetF(RecDetail[i], "SaleItem_Id", Lang));
                        SaleName.add(DB.GetF(RecDetail[i], "ItemName", Lang));
                        SaleUnit.add(DB.GetF(RecDetail[i], "UnitName", Lang));
                        SaleAllQuantity.add(DB.GetF(RecDetail[i], "Quantity", Lang));
                    }
                    // The quantity total adds every detail row, duplicates included, unlike
                    // ItemCount.
                    ItemQuantity += DB.RQ3(DB.GetF(RecDetail[i], "Quantity", Lang));
                    String Name = DB.GetF(RecDetail[i], "ItemName", Lang) + " " + DB.GetF(RecDetail[i], "UnitName", Lang);
                    String Price = DB.RMP4(DB.GetF(RecDetail[i], "Price", Lang));
                    String Quantity = DB.RQ4(DB.GetF(RecDetail[i], "Quantity", Lang));
                    String SubTotal;
                    // With tax on and the sale not exempt, rows show the pre-tax amount so that
                    // they add up to the TotalBefore line, with tax listed separately. Otherwise
                    // the rows show Total.
                    if (DB.Tax && DB.GetF(RecSale, "IsFreeTax", Lang).equals("0"))
                        SubTotal = DB.RMP4(DB.GetF(RecDetail[i], "TotalBefore", Lang));
                    else
                        SubTotal = DB.RMP4(DB.GetF(RecDetail[i], "Total", Lang));
                    // Row height follows the name column only; price, quantity and subtotal are
                    // assumed to fit on one line.
                    int X = Lines(Name);
                    int XX = X * 30;
                    commands.add(getBlock(S1, y + 4, 103, 150, "arial.TTF", 0, 10, 10, 0, 2, SubTotal));
                    commands.add(getBox(S1, y, S2, y + XX, 2));
                    commands.add(getBlock(S2, y + 4, 103, 150, "arial.TTF", 0, 10, 10, 0, 2, Quantity));
                    commands.add(getBox(S2, y, S3, y + XX, 2));
                    commands.add(getBlock(S3, y + 4, 103, 150, "arial.TTF", 0, 10, 10, 0, 2, Price));
                    commands.add(getBox(S3, y, S4, y + XX, 2));
                    commands.add(getBlock(S4, y + 4, 251, 150, "arial.TTF", 0, 8, 8, 0, 2, Name));
                    commands.add(getBox(S4, y, S5, y + XX, 2));
                    // Each wrapped name line is 30 dots and counted as 3.75 mm of paper, so at 8
                    // dots per millimetre a name of 2 lines adds 60 dots to y and 7.5 mm to the
                    // slip height.
                    XXX += X * 3.75;
                    y += XX;
                }
                // This replaces every slipH increment made so far with the row heights plus 87
                // fixed millimetres for the header. A new header line must raise this constant as
                // well as adding its own increment, or the page comes out short.
                slipH = XXX.intValue() + 87;
                y += 30;
                slipH += 3;
                Text = "مجموع الاصناف: " + ItemCount;
                commands.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 0, 3, Text));
                slipH += 6;
                // y is an int, so the compound assignment truncates 37.5 to 37.
                y += 37.5;
                Text = "مجموع الكميات: " + DB.RQ2(ItemQuantity);
                commands.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 0, 3, Text));
                slipH += 6;
                y += 50;
                Text = DB.RMP4(DB.GetF(RecSale, "Discount", Lang));
                commands.add(getBlock(142, y + 4, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, Text));
                commands.add(getBox(142, y, 284, y + 30, 2));
                // A percent of exactly "0" prints a bare label; a value such as "0.0" would print
                // as a zero percent discount.
                if (DB.GetF(RecSale, "DiscountPercent", Lang).equals("0"))
                    Text = "الخصم";
                else
                    Text = "خصم " + DB.RMP4(DB.GetF(RecSale, "DiscountPercent", Lang)) + "%";
                commands.add(getBlock(284, y + 4, 282, 50, "arial.TTF", 0, 10, 10, 0, 3, Text));
                commands.add(getBox(284, y, 568, y + 30, 2));
                slipH += 6;
                y += 25;
                y += 5;
                Text = DB.RMP4(DB.GetF(RecSale, "TotalBefore", Lang));
                commands.add(getBlock(142, y + 4, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, Text));
                commands.add(getBox(142, y, 284, y + 30, 2));
                commands.add(getBlock(284, y + 4, 282, 50, "arial.TTF", 0, 10, 10, 0, 3, "المجموع"));
                commands.add(getBox(284, y, 568, y + 30, 2));
                slipH += 6;
                y += 25 + 5;
                Text = DB.RMP4(DB.GetF(RecSale, "Tax", Lang));
                commands.add(getBlock(142, y + 4, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, Text));
                commands.add(getBox(142, y, 284, y + 30, 2));
                commands.add(getBlock(284, y + 4, 282, 50, "arial.TTF", 0, 10, 10, 0, 3, "الضريبة"));
                commands.add(getBox(284, y, 568, y + 30, 2));
                slipH += 6;
                y += 25 + 5;
                Text = "ريال سعودي";
                commands.add(getBlock(0, y + 4, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, Text));
                commands.add(getBox(0, y, 142, y + 30, 2));
                Text = DB.RMP4(DB.GetF(RecSale, "Total", Lang));
                commands.add(getBlock(142, y + 4, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, Text));
                commands.add(getBox(142, y, 284, y + 30, 2));
                commands.add(getBlock(284, y + 4, 282, 50, "arial.TTF", 0, 10, 10, 0, 3, "المجموع الكلي"));
                commands.add(getBox(284, y, 568, y + 30, 2));
                slipH += 6;
                y += 25 + 30;
                slipH += 3;
                commands.add(getBlock(0, y, 282, 50, "arial.TTF", 0, 10, 10, 0, 2, "التوقيع"));
                commands.add(getBlock(284, y, 282, 50, "arial.TTF", 0, 10, 10, 0, 3, "المستلم: " + DB.GetF(RecSale, "Receiver", Lang)));
                slipH += 6;
                y += 50;
                y += 10;
                slipH += 4;
                slipH += 8;
                // A reprint prints two copies, a first print one copy.
                commands.add(getPrint(rePrint ? 2 : 1));
                // SIZE must be the first command but depends on slipH, which is only known once
                // every row is laid out, so it is inserted at index 0 last of all.
                commands.add(0, "SIZE 71 mm," + slipH + " mm\n");
            } catch (Exception E) {
            }
            return commands;
        } else {
            // English layout: the same steps as the Arabic branch, but columns are mirrored so the
            // item column is on the left, and labels use alignment 1.
            List<Object> commands = new ArrayList<Object>();
            try {
                int slipH = 0;
                int y = 10;
                // Header
                commands.addAll(Arrays.asList(new String[]{"CODEPAGE UTF-8\n", "GAP 0 mm,0\n", "DIRECTION 0\n", "CLS\n"}));
                commands.add("PUTBMP 190 ," + y + ",\"logo.BMP\"");
                commands.add("\n");
                slipH += 25;
                y += 170;
                String Text = "شركة النموذج";
                commands.add(getBlock(0, y, 568, 100, "arial.TTF", 0, 15, 15, 0, 2, Text));
                slipH += 6;
                y += 60;
                Text = "خدمة العملاء 0500000001 - 0500000002";
                commands.add(getBlock(0, y, 568, 50, "arial.TTF", 0, 7, 7, 0, 2, Text));
                slipH += 6;
                y += 50;
                Text = "Seller: " + DB.ExeWithValue("select Name from Representative where Id=" + DB.GetF(RecSale, "Representative_Id", Lang));
                commands.add(getBlock(0, y, 282, 50, "arial.TTF", 0, 9, 9, 0, 1, Text));
                Text = "Mobile: " + DB.ExeWithValue("select Mobile from Representative where Id=" + DB.GetF(RecSale, "Representative_Id", Lang));
                commands.add(getBlock(284, y, 282, 50, "arial.TTF", 0, 9, 9, 0, 1, Text));
                slipH += 6;
                y += 50;
                commands.add(getBar(0, y, 568, 2));
                commands.add("\n");
                slipH += 1;
                y += 10 + 10;
                slipH += 3;
                if (DB.GetF(RecSale, "IsCredit", Lang).equals("0"))
                    Text = "Cash Sales Invoice";
                else
                    Text = "Credit Sales Invoice";
                if (DB.GetF(RecSale, "IsFreeTax", Lang).equals("1"))
                    Text += " Exempt";
                commands.add(getBlock(0, y, 566, 100, "arial.TTF", 0, 12, 12, 0, 2, Text));
                slipH += 6;
                y += 60;
                Text = "Date: " + DB.FormatDate4(DB.GetF(RecSale, "TheDateYear", Lang), DB.GetF(RecSale, "TheDateMonth", Lang), DB.GetF(RecSale, "TheDateDay", Lang), DB.GetF(RecSale, "TheDateHour", Lang), DB.GetF(RecSale, "TheDateMinute", Lang));
                commands.add(getBlock(284, y, 282, 50, "arial.TTF", 0, 9, 9, 0, 3, Text));
                Text = "Invoice No.: " + DB.GetF(RecSale, "Id", Lang);
                commands.add(getBlock(0, y, 282, 50, "arial.TTF", 0, 9, 9, 0, 1, Text));
                slipH += 6;
                y += 50;
                Text = "Customer: " + DB.GetF(RecSale, "ClientName", Lang);
                commands.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 0, 1, Text));
                slipH += 6;
                y += 50;
                String CityId = DB.ExeWithValue("select City_Id from Region where Id=" + DB.GetF(RecClient, "Region_Id", Lang));
                String Region = DB.ExeWithValue("select Name from Region where Id=" + DB.GetF(RecClient, "Region_Id", Lang));
                String City = DB.ExeWithValue("select Name from City where Id=" + CityId);
                Text = "Address: " + City + " - " + Region;
                commands.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 0, 1, Text));
                slipH += 6;
                y = y + 50 + 10;
                slipH += 3;
                int S1 = 0;
                // Mirrored edges: the item column spans 0 to 253 and the numeric columns follow to
                // the right.
                int S2 = 253;
                int S3 = 358;
                int S4 = 463;
                int S5 = 568;
                // English column headings sit at fixed y 584 rather than 634 because this header
                // has one fewer 50-dot line, since there is no tax number row. They go out of line
                // if the header changes.
                commands.add(getBlock(S1, 584, 251, 50, "arial.TTF", 0, 10, 10, 0, 2, "Item"));
                commands.add(getBox(S1, y, S2, 610, 2));
                commands.add(getBlock(S2, 584, 103, 50, "arial.TTF", 0, 10, 10, 0, 2, "Price"));
                commands.add(getBox(S2, y, S3, 610, 2));
                commands.add(getBlock(S3, 584, 103, 50, "arial.TTF", 0, 10, 10, 0, 2, "Qty"));
                commands.add(getBox(S3, y, S4, 610, 2));
                commands.add(getBlock(S4, 584, 103, 50, "arial.TTF", 0, 10, 10, 0, 2, "Total"));
                commands.add(getBox(S4, y, S5, 610, 2));
                slipH += 6;
                y += 25 - 4;
                List<String> SaleItemId = new ArrayList<String>();
                List<String> SaleName = new ArrayList<String>();
                List<String> SaleUnit = new ArrayList<String>();
                List<String> SaleAllQuantity = new ArrayList<String>();
                int ItemCount = 0;
                Double ItemQuantity = Double.valueOf(0);
                y += 8;
                Double XXX = Double.valueOf(0);
                for (int i = 0; i < RecDetail.length; i++) {
                    if (SaleItemId.contains(DB.GetF(RecDetail[i], "SaleItem_Id", Lang))) {
                        int Pos = SaleItemId.indexOf(DB.GetF(RecDetail[i], "SaleItem_Id", Lang));
                        Double Q = DB.RQ3(SaleAllQuantity.get(Pos));
                        SaleAllQuantity.set(Pos, DB.RQ2(Q + DB.RQ3(DB.GetF(RecDetail[i], "Quantity", Lang))));
                    } else {
                        ItemCount += 1;
                        SaleItemId.add(DB.GetF(RecDetail[i], "SaleItem_Id", Lang));
                        SaleName.add(DB.GetF(RecDetail[i], "ItemName", Lang));
                        SaleUnit.add(DB.GetF(RecDetail[i], "UnitName", Lang));
                        SaleAllQuantity.add(DB.GetF(RecDetail[i], "Quantity", Lang));
                    }
                    ItemQuantity += DB.RQ3(DB.GetF(RecDetail[i], "Quantity", Lang));
                    String Name = DB.GetF(RecDetail[i], "ItemName", Lang) + " " + DB.GetF(RecDetail[i], "UnitName", Lang);
                    String Price = DB.RMP4(DB.GetF(RecDetail[i], "Price", Lang));
                    String Quantity = DB.RQ4(DB.GetF(RecDetail[i], "Quantity", Lang));
                    String SubTotal;
                    if (DB.Tax && DB.GetF(RecSale, "IsFreeTax", Lang).equals("0"))
                        SubTotal = DB.RMP4(DB.GetF(RecDetail[i], "TotalBefore", Lang));
                    else
                        SubTotal = DB.RMP4(DB.GetF(RecDetail[i], "Total", Lang));
                    int X = Lines(Name);
                    int XX = X * 30;
                    commands.add(getBlock(S4, y + 4, 103, 150, "arial.TTF", 0, 10, 10, 0, 2, SubTotal));
                    commands.add(getBox(S4, y, S5, y + XX, 2));
                    commands.add(getBlock(S3, y + 4, 103, 150, "arial.TTF", 0, 10, 10, 0, 2, Quantity));
                    commands.add(getBox(S3, y, S4, y + XX, 2));
                    commands.add(getBlock(S2, y + 4, 103, 150, "arial.TTF", 0, 10, 10, 0, 2, Price));
                    commands.add(getBox(S2, y, S3, y + XX, 2));
                    commands.add(getBlock(S1, y + 4, 251, 150, "arial.TTF", 0, 8, 8, 0, 2, Name));
                    commands.add(getBox(S1, y, S2, y + XX, 2));
                    XXX += X * 3.75;
                    y += XX;
                }
                // The header here contributes 81 mm, not 87, because it has one fewer header line.
                slipH = XXX.intValue() + 81;
                y += 30;
                slipH += 3;
                Text = "Items Total: " + ItemCount;
                commands.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 0, 1, Text));
                slipH += 6;
                y += 37.5;
                Text = "Quantities Total: " + DB.RQ2(ItemQuantity);
                commands.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 0, 1, Text));
                slipH += 6;
                y += 50;
                // The discount value box spans 284 to 426, while the label box spans 0 to 284.
                Text = DB.RMP4(DB.GetF(RecSale, "Discount", Lang));
                commands.add(getBlock(284, y + 4, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, Text));
                commands.add(getBox(284, y, 426, y + 30, 2));
                if (DB.GetF(RecSale, "DiscountPercent", Lang).equals("0"))
                    Text = "Discount";
                else
                    Text = "Discount " + DB.RMP4(DB.GetF(RecSale, "DiscountPercent", Lang)) + "%";
                commands.add(getBlock(0, y + 4, 282, 50, "arial.TTF", 0, 10, 10, 0, 1, Text));
                commands.add(getBox(0, y, 284, y + 30, 2));
                slipH += 6;
                y += 25;
                y += 5;
                Text = DB.RMP4(DB.GetF(RecSale, "TotalBefore", Lang));
                // The subtotal and tax rows keep the Arabic right-hand placement, with the value
                // at 142 to 284 and the label at 284 to 568.
                commands.add(getBlock(142, y + 4, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, Text));
                commands.add(getBox(142, y, 284, y + 30, 2));
                commands.add(getBlock(284, y + 4, 282, 50, "arial.TTF", 0, 10, 10, 0, 3, "Total"));
                commands.add(getBox(284, y, 568, y + 30, 2));
                slipH += 6;
                y += 25 + 5;
                Text = DB.RMP4(DB.GetF(RecSale, "Tax", Lang));
                commands.add(getBlock(142, y + 4, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, Text));
                commands.add(getBox(142, y, 284, y + 30, 2));
                commands.add(getBlock(284, y + 4, 282, 50, "arial.TTF", 0, 10, 10, 0, 3, "Tax"));
                commands.add(getBox(284, y, 568, y + 30, 2));
                slipH += 6;
                y += 25 + 5;
                // The currency and grand total sit on the right and the label on the left, the
                // opposite of the rows above.
                Text = "SAR";
                commands.add(getBlock(426, y + 4, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, Text));
                commands.add(getBox(426, y, 568, y + 30, 2));
                Text = DB.RMP4(DB.GetF(RecSale, "Total", Lang));
                commands.add(getBlock(284, y + 4, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, Text));
                commands.add(getBox(284, y, 426, y + 30, 2));
                commands.add(getBlock(0, y + 4, 282, 50, "arial.TTF", 0, 10, 10, 0, 1, "Grand Total"));
                commands.add(getBox(0, y, 284, y + 30, 2));
                slipH += 6;
                y += 25 + 30;
                slipH += 3;
                commands.add(getBlock(284, y, 282, 50, "arial.TTF", 0, 10, 10, 0, 2, "Signature"));
                commands.add(getBlock(0, y, 282, 50, "arial.TTF", 0, 10, 10, 0, 1, "Receiver: " + DB.GetF(RecSale, "Receiver", Lang)));
                slipH += 6;
                y += 50;
                y += 10;
                slipH += 4;
                slipH += 8;
                commands.add(getPrint(rePrint ? 2 : 1));
                commands.add(0, "SIZE 71 mm," + slipH + " mm\n");
            } catch (Exception E) {
            }
            return commands;
        }
    }

}
