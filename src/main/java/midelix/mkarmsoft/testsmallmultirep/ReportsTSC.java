package midelix.mkarmsoft.testsmallmultirep;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ReportsTSC {

    private static String getBar(int x, int y, int width, int height) {
        return "BAR " + x + ","
                + y + ","
                + width + ","
                + height + "\n";
    }

    private static String getBlock(int x, int y, int width, int height, String font, int rotation, int x_multiplication, int y_multiplication, int space, int alignment, String string) {
        return "BLOCK " + x + ","
                + y + ","
                + width + ","
                + height + ",\""
                + font + "\","
                + rotation + ","
                + x_multiplication + ","
                + y_multiplication + ","
                + space + ","
                + alignment + ",\""
                + string + "\"\n";
    }

    private static String getBox(int x, int y, int x_end, int y_end, int line_thickness) {
        return "BOX " + x + ","
                + y + ","
                + x_end + ","
                + y_end + ","
                + line_thickness + "\n";
    }

    private static String getPrint(int copies) {
        return "PRINT " + copies + "\n";
    }

    // Estimates how many printed lines a text needs, weighting digits, Arabic letters and other characters by width
    public static int Lines(String text) {
        String Nums = "0123456789 ";
        String Ar = "ئءؤرلاىةوزظطكمنتالبيسشضصثقفغعهخحجدذ";
        Double R = 0.0, T = 0.0, S = 0.0, U = 0.0;
        for (int I = 0; I < text.length(); I++) {
            // Looks up one character at a time; a character outside both strings, including Arabic
            // letters not listed, counts as the widest class.
            if (Nums.contains(text.substring(I, I + 1))) {
                S = S + 1;
            } else if (Ar.contains(text.substring(I, I + 1))) {
                T = T + 1;
            } else {
                R = R + 1;
            }
        }
        // Each class has its own characters-per-line capacity: 20 digits or spaces, 28 listed
        // Arabic letters, 13 of anything else. Example: 10 digits and 14 Arabic letters give 0.5 +
        // 0.5 = 1.0 line.
        U = (S / 20.0) + (T / 28.0) + (R / 13.0);
        Double U1 = (double) U.intValue();
        // Rounds the estimate up to whole lines: U = 2.0 gives 2, U = 2.1 gives 3. Empty text
        // gives 0, which makes the item row below zero dots tall.
        return U.equals(U1) ? U.intValue() : U.intValue() + 1;
    }

    /**
     * Builds the TSPL command list for one invoice slip. On any exception the commands gathered so
     * far are returned without SIZE and PRINT, so the caller can get a partial list.
     */
    public static List<Object> Ankara_Invoice(Main main, Boolean rePrint, String sale, String client, String[] details) {
        int Lang = main.PrintLang;

        List<Object> commands = new ArrayList<>();
        try {
            int slipH = 0;
            int y = 10;

            commands.addAll(Arrays.asList(
                    "CODEPAGE UTF-8\n",
                    "GAP 0 mm,0\n",
                    "DIRECTION 0\n",
                    "CLS\n"));
            // No newline in this string; the separate "\n" added next ends the command.
            commands.add("PUTBMP 200 ," + y + ",\"" + "logo.BMP" + "\"");
            commands.add("\n");
            slipH += 25;
            y += 110;

            String Text = "مؤسسة الوادي الأخضر";
            commands.add(getBlock(0, y, 568, 100, "arial.TTF", 0, 15, 15, 0, 2, Text));
            slipH += 6;
            y += 60;

            Text = "حي الزهور , الشارع الرئيسي";
            commands.add(getBlock(0, y, 568, 50, "arial.TTF", 0, 10, 10, 0, 2, Text));
            slipH += 6;
            y += 50;

            Text = "هاتف: 060000000  -  موبايل: 0790000000";
            commands.add(getBlock(0, y, 568, 50, "arial.TTF", 0, 7, 7, 0, 2, Text));
            slipH += 6;
            y += 50;

            Text = "البائع: " + DB.ExeWithValue("select Name from Representative where Id=" + DB.GetF(sale, "Representative_Id",Lang));
            commands.add(getBlock(0, y, 282, 50, "arial.TTF", 0, 10, 10, 0, 3, Text));
            Text = "الرقم الضريبي: 12345678";
            commands.add(getBlock(284, y, 282, 50, "arial.TTF", 0, 10, 10, 0, 3, Text));
            slipH += 6;
            y += 50;

            Text = "خلوي: " + DB.ExeWithValue("select Mobile from Representative where Id=" + DB.GetF(sale, "Representative_Id",Lang));
            commands.add(getBlock(0, y, 282, 50, "arial.TTF", 0, 10, 10, 0, 3, Text));
            slipH += 6;
            y += 50;

            commands.add(getBar(0, y, 568, 2));
            commands.add("\n");
            slipH += 1;
            y += 10;

            y += 10;
            slipH += 3;

            if (DB.GetF(sale, "IsCredit", Lang).equals("0")) {
                Text = "فاتورة مبيعات نقدي";
            } else {
                Text = "فاتورة مبيعات ذمم";
            }
            if (DB.GetF(sale, "IsFreeTax", Lang).equals("1")) {
                Text += " معفاة";
            }
            commands.add(getBlock(0, y, 566, 100, "arial.TTF", 0, 12, 12, 0, 2, Text));
            slipH += 6;
            y += 60;

            Text = "التاريخ: " + DB.FormatDate4(DB.GetF(sale, "TheDateYear", Lang),
                    DB.GetF(sale, "TheDateMonth", Lang),
                    DB.GetF(sale, "TheDateDay", Lang),
                    DB.GetF(sale, "TheDateHour", Lang),
                    DB.GetF(sale, "TheDateMinute", Lang));
            commands.add(getBlock(0, y, 282, 50, "arial.TTF", 0, 9, 9, 0, 3, Text));
            Text = "رقم الفاتورة: " + DB.GetF(sale, "Id", Lang);
            commands.add(getBlock(284, y, 282, 50, "arial.TTF", 0, 9, 9, 0, 3, Text));
            slipH += 6;
            y += 50;

            Text = DB.ExeWithValue("select ItemSection from Representative where Id=" + DB.GetF(sale, "Representative_Id",Lang));
            commands.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 0, 3, Text));
            slipH += 6;
            y += 50;

            Text = "المطلوب من السادة: " + DB.GetF(sale, "ClientName", Lang);
            commands.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 0, 3, Text));
            slipH += 6;
            y += 50;

            String CityId = DB.ExeWithValue("select City_Id from Region where Id=" + DB.GetF(client, "Region_Id", Lang));
            String Region = DB.ExeWithValue("select Name from Region where Id=" + DB.GetF(client, "Region_Id", Lang));
            String City = DB.ExeWithValue("select Name from City where Id=" + CityId);

            Text = "العنوان: " + City + " - " + Region;
            commands.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 0, 3, Text));
            slipH += 6;
            y += 50;

            Text = "رقم الحساب: " + DB.GetF(client, "AccountNo", Lang);
            commands.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 0, 3, Text));
            slipH += 6;
            y += 50;
            y += 10;
            slipH += 3;

            // Column edges in dots, right to left: total, quantity, price, item name. S5 = 568 is
            // the full printable width used by the other rows.
            int S1 = 0, S2 = 105, S3 = 210, S4 = 315, S5 = 568;

            // The header row text sits at a fixed y of 724 and the boxes end at 750, while the box
            // tops follow the running y; the two match only while the rows above keep their
            // present heights.
            commands.add(getBlock(S1, 724, 103, 50, "arial.TTF", 0, 10, 10, 0, 2, "المجموع"));
            commands.add(getBox(S1, y, S2, 750, 2));
            commands.add(getBlock(S2, 724, 103, 50, "arial.TTF", 0, 10, 10, 0, 2, "الكمية"));
            commands.add(getBox(S2, y, S3, 750, 2));
            commands.add(getBlock(S3, 724, 103, 50, "arial.TTF", 0, 10, 10, 0, 2, "السعر"));
            commands.add(getBox(S3, y, S4, 750, 2));
            commands.add(getBlock(S4, 724, 251, 50, "arial.TTF", 0, 10, 10, 0, 2, "المادة"));
            commands.add(getBox(S4, y, S5, 750, 2));

            slipH += 7;
            y += 25;
            y = y - 4;

            List<String> SaleItemId = new ArrayList<>(),
                    SaleName = new ArrayList<>(),
                    SaleUnit = new ArrayList<>(),
                    SaleAllQuantity = new ArrayList<>();
            int ItemCount = 0;
            Double ItemQuantity = 0.0;
            String Name, Price, Quantity, SubTotal;
            Double XXX = 0.0;
            y += 8;
            // Repeated SaleItem_Id values are merged only for ItemCount and the per-item quantity
            // lists; every detail line is still printed as its own row.
            for (int I = 0; I < details.length; I++) {
                if (SaleItemId.contains(DB.GetF(details[I], "SaleItem_Id", Lang))) {
                    int Pos = SaleItemId.indexOf(DB.GetF(details[I], "SaleItem_Id", Lang));
                    Double Q = DB.RQ3(SaleAllQuantity.get(Pos));
                    // Keeps the merged quantity as a string, the form the lists were first filled
                    // with.
                    SaleAllQuantity.set(Pos, DB.RQ2(Q + DB.RQ3(DB.GetF(details[I], "Quantity", Lang))));
                } else {
                    ItemCount = ItemCount + 1;
                    SaleItemId.add(DB.GetF(details[I], "SaleItem_Id", Lang));
                    SaleName.add(DB.GetF(details[I], "ItemName", Lang));
                    SaleUnit.add(DB.GetF(details[I], "UnitName", Lang));
                    SaleAllQuantity.add(DB.GetF(details[I], "Quantity", Lang));
                }
                ItemQuantity = ItemQuantity + DB.RQ3(DB.GetF(details[I], "Quantity", Lang));
                Name = DB.GetF(details[I], "ItemName", Lang) + " "
                        + DB.GetF(details[I], "UnitName", Lang);
                Price = DB.RMP4(DB.GetF(details[I], "Price", Lang));
                Quantity = DB.RQ4(DB.GetF(details[I], "Quantity", Lang));
                // With tax enabled and a taxable sale, rows show the pre-tax amount, so their sum
                // lines up with the "TotalBefore" line further down.
                if (DB.Tax && DB.GetF(sale, "IsFreeTax",Lang).equals("0")) {
                    SubTotal = DB.RMP4(DB.GetF(details[I], "TotalBefore", Lang));
                } else {
                    SubTotal = DB.RMP4(DB.GetF(details[I], "Total",Lang));
                }
                int X = Lines(Name);
                // Row height is 30 dots per estimated line of the item name, and the name,
                // quantity, price and total boxes in the row share it.
                int XX = X * 30;
                commands.add(getBlock(S1, y + 4, 103, 150, "arial.TTF", 0, 10, 10, 0, 2, SubTotal));
                commands.add(getBox(S1, y, S2, y + XX, 2));
                commands.add(getBlock(S2, y + 4, 103, 150, "arial.TTF", 0, 10, 10, 0, 2, Quantity));
                commands.add(getBox(S2, y, S3, y + XX, 2));
                commands.add(getBlock(S3, y + 4, 103, 150, "arial.TTF", 0, 10, 10, 0, 2, Price));
                commands.add(getBox(S3, y, S4, y + XX, 2));

                commands.add(getBlock(S4, y + 4, 251, 150, "arial.TTF", 0, 8, 8, 0, 2, Name));
                commands.add(getBox(S4, y, S5, y + XX, 2));

                // slipH counts millimetres while y counts dots; each 30-dot line adds 3.75 mm,
                // i.e. 8 dots per mm.
                XXX = XXX + (X * 3.75);
                y = y + XX;

            }
            // Overwrites everything slipH gathered for the header; the header is instead folded
            // into the constant 105, so header rows added above do not grow the paper unless this
            // constant changes too.
            slipH = XXX.intValue() + 105;
            y += 30;
            slipH += 3;

            Text = "مجموع الاصناف: " + ItemCount;
            commands.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 0, 3, Text));
            slipH += 6;
            // Truncated to int after adding 37.5, so a y of 400 becomes 437.
            y = (int) (y + 37.5);

            Text = "مجموع الكميات: " + DB.RQ2(ItemQuantity);
            commands.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 0, 3, Text));
            slipH += 6;
            y += 50;

            Text = DB.RMP4(DB.GetF(sale, "Discount", Lang));
            commands.add(getBlock(142, y + 4, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, Text));
            commands.add(getBox(142, y, 284, y + 30, 2));
            if (DB.GetF(sale, "DiscountPercent", Lang).equals("0")) {
                Text = "الخصم";
            } else {
                Text = "خصم " + DB.RMP4(DB.GetF(sale, "DiscountPercent", Lang)) + "%";
            }
            commands.add(getBlock(284, y + 4, 282, 50, "arial.TTF", 0, 10, 10, 0, 3, Text));
            commands.add(getBox(284, y, 568, y + 30, 2));
            slipH += 6;
            y += 25;

            y += 5;

            Text = DB.RMP4(DB.GetF(sale, "TotalBefore", Lang));
            commands.add(getBlock(142, y + 4, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, Text));
            commands.add(getBox(142, y, 284, y + 30, 2));
            commands.add(getBlock(284, y + 4, 282, 50, "arial.TTF", 0, 10, 10, 0, 3, "المجموع"));
            commands.add(getBox(284, y, 568, y + 30, 2));
            slipH += 6;
            y += 25;

            y += 5;

            Text = DB.RMP4(DB.GetF(sale, "Tax", Lang));
            commands.add(getBlock(142, y + 4, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, Text));
            commands.add(getBox(142, y, 284, y + 30, 2));
            commands.add(getBlock(284, y + 4, 282, 50, "arial.TTF", 0, 10, 10, 0, 3, "الضريبة"));
            commands.add(getBox(284, y, 568, y + 30, 2));
            slipH += 6;
            y += 25;

            y += 5;

            Text = "دينار اردني";
            commands.add(getBlock(0, y + 4, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, Text));
            commands.add(getBox(0, y, 142, y + 30, 2));

            Text = DB.RMP4(DB.GetF(sale, "Total", Lang));
            commands.add(getBlock(142, y + 4, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, Text));
            commands.add(getBox(142, y, 284, y + 30, 2));
            commands.add(getBlock(284, y + 4, 282, 50, "arial.TTF", 0, 10, 10, 0, 3, "المجموع الكلي"));
            commands.add(getBox(284, y, 568, y + 30, 2));
            slipH += 6;
            y += 25;
            y += 30;
            slipH += 3;

            commands.add(getBlock(0, y, 282, 50, "arial.TTF", 0, 10, 10, 0, 2, "التوقيع"));
            commands.add(getBlock(284, y, 282, 50, "arial.TTF", 0, 10, 10, 0, 3, "المستلم: " + DB.GetF(sale, "Receiver", Lang)));
            slipH += 6;
            y += 50;
            slipH += 12;
            
            // A reprint prints two copies; a first print prints one.
            commands.add(getPrint(rePrint ? 2 : 1));
            // Must run after every slipH increment: SIZE is inserted at index 0 so it precedes
            // CODEPAGE, but its height is only known once the whole slip has been laid out.
            commands.add(0, "SIZE 71 mm," + slipH + " mm\n");
        } catch (Exception e) {
        }
        return commands;
    }

}
