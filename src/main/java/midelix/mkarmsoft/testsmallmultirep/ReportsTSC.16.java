package midelix.mkarmsoft.testsmallmultirep;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ReportsTSC {

    public static List<Object> OneWorld_Invoice(Main AC, Boolean rePrint, String RecSale, String RecClient, String[] RecDetail) {
        int Lang = AC.PrintLang;
        List<Object> commands = new ArrayList<>();
        try {
            int slipH = 0;
            int y = 10;
            commands.addAll(Arrays.asList(
                    "CODEPAGE UTF-8\n",
                    "GAP 0 mm,0\n",
                    "DIRECTION 0\n",
                    "CLS\n"
            ));
            commands.add("PUTBMP 200 ," + y + ",\"logo.BMP\"");
            commands.add("\n");
            slipH += 25;


            y += 150;
            // The leading byte-order mark is written only into the first text block.
            String Text = "\uFEFFمؤسسة المثال";
            // 568 dots is the full usable width used by all blocks. The two-column rows split it
            // into 282-dot halves starting at 0 and 284.
            commands.add(getBlock(0, y, 568, 100, "arial.TTF", 0, 15, 15, 0, 2, Text));
            slipH += 6;

            y += 60;
            Text = "مدينة المثال - طريق النموذج";
            commands.add(getBlock(0, y, 568, 50, "arial.TTF", 0, 10, 10, 0, 2, Text));
            slipH += 6;

            y += 50;
            Text = "هاتف: 000000000 - هاتف: 000000001";
            commands.add(getBlock(0, y, 568, 50, "arial.TTF", 0, 7, 7, 0, 2, Text));
            slipH += 6;

            y += 50;
            // The representative's name and mobile are each read by a separate query keyed on
            // Representative_Id, whose value is joined straight into the SQL text.
            Text = "البائع: " + DB.ExeWithValue("select Name from Representative where Id=" + DB.GetF(RecSale, "Representative_Id", Lang));
            commands.add(getBlock(0, y, 282, 50, "arial.TTF", 0, 10, 10, 0, 3, Text));
            Text = "الرقم الضريبي: 000000000";
            commands.add(getBlock(284, y, 282, 50, "arial.TTF", 0, 10, 10, 0, 3, Text));
            slipH += 6;

            y += 50;
            Text = "خلوي: " + DB.ExeWithValue("select Mobile from Representative where Id=" + DB.GetF(RecSale, "Representative_Id", Lang));
            commands.add(getBlock(0, y, 282, 50, "arial.TTF", 0, 10, 10, 0, 3, Text));
            slipH += 6;

            y += 50;
            commands.add(getBar(0, y, 568, 2));
            commands.add("\n");
            slipH += 1;

            y += 10 + 10;
            slipH += 3;

            // IsCredit and IsFreeTax are compared as the strings "0" and "1". Any other value
            // falls to the else branch or adds no suffix.
            if (DB.GetF(RecSale, "IsCredit", Lang).equals("0")) {
                Text = "فاتورة مبيعات نقدي";
            } else {
                Text = "فاتورة مبيعات ذمم";
            }
            if (DB.GetF(RecSale, "IsFreeTax", Lang).equals("1")) {
                Text += " معفاة";
            }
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
            // The city is found through the client's region: first the region's City_Id, then the
            // city name. An empty Region_Id gives a broken query that lands in the catch.
            String CityId = DB.ExeWithValue("select City_Id from Region where Id=" + DB.GetF(RecClient, "Region_Id", Lang));
            String Region = DB.ExeWithValue("select Name from Region where Id=" + DB.GetF(RecClient, "Region_Id", Lang));
            String City = DB.ExeWithValue("select Name from City where Id=" + CityId);
            Text = "العنوان: " + City + " - " + Region;
            commands.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 0, 3, Text));
            slipH += 6;

            y += 50 + 10;
            slipH += 3;

            //Item table header
            int S1 = 0, S2 = 105, S3 = 210, S4 = 315, S5 = 568;
            // The header text is placed at the fixed y 664, and the header boxes end at a fixed
            // 690, instead of following y. The header therefore only lines up while every block
            // above it keeps its current height.
            commands.add(getBlock(S1, 664, 103, 50, "arial.TTF", 0, 10, 10, 0, 2, "المجموع"));
            commands.add(getBox(S1, y, S2, 690, 2));
            commands.add(getBlock(S2, 664, 103, 50, "arial.TTF", 0, 10, 10, 0, 2, "الكمية"));
            commands.add(getBox(S2, y, S3, 690, 2));
            commands.add(getBlock(S3, 664, 103, 50, "arial.TTF", 0, 10, 10, 0, 2, "السعر"));
            commands.add(getBox(S3, y, S4, 690, 2));
            commands.add(getBlock(S4, 664, 251, 50, "arial.TTF", 0, 10, 10, 0, 2, "المادة"));
            commands.add(getBox(S4, y, S5, 690, 2));
            slipH += 7;
            y += 25 - 4;

            List<String> SaleItemId = new ArrayList<>();
            List<String> SaleName = new ArrayList<>();
            List<String> SaleUnit = new ArrayList<>();
            List<String> SaleAllQuantity = new ArrayList<>();
            int ItemCount = 0;
            Double ItemQuantity = 0.00;

            y += 8;

            Double XXX = 0.00;
            for (int i = 0; i < RecDetail.length; i++) {

                //Add to Item Lists
                if (SaleItemId.contains(DB.GetF(RecDetail[i], "SaleItem_Id", Lang))) {
                    int Pos = SaleItemId.indexOf(DB.GetF(RecDetail[i], "SaleItem_Id", Lang));
                    Double Q = DB.RQ3(SaleAllQuantity.get(Pos));
                    // The running quantity is stored back as a formatted string and parsed again
                    // with RQ3 on the next duplicate, so each merge goes through the rounding
                    // formatters.
                    SaleAllQuantity.set(Pos, DB.RQ2(Q + DB.RQ3(DB.GetF(RecDetail[i], "Quantity", Lang))));
                } else {
                    ItemCount += 1;
                    SaleItemId.add(DB.GetF(RecDetail[i], "SaleItem_Id", Lang));
                    SaleName.add(DB.GetF(RecDetail[i], "ItemName", Lang));
                    SaleUnit.add(DB.GetF(RecDetail[i], "UnitName", Lang));
                    SaleAllQuantity.add(DB.GetF(RecDetail[i], "Quantity", Lang));
                }
                //Item Total Quantity
                ItemQuantity = ItemQuantity + DB.RQ3(DB.GetF(RecDetail[i], "Quantity", Lang));
                //Item Line
                String Name = DB.GetF(RecDetail[i], "ItemName", Lang) + " " + DB.GetF(RecDetail[i], "UnitName", Lang);
                String Price = DB.RMP4(DB.GetF(RecDetail[i], "Price", Lang));
                String Quantity = DB.RQ4(DB.GetF(RecDetail[i], "Quantity", Lang));
                String SubTotal;
                // When tax applies and the sale is not tax-free, the row shows the pre-tax amount,
                // so the rows add up to the TotalBefore line and tax appears once in its own line.
                if (DB.Tax && DB.GetF(RecSale, "IsFreeTax", Lang).equals("0")) {
                    SubTotal = DB.RMP4(DB.GetF(RecDetail[i], "TotalBefore", Lang));
                } else {
                    SubTotal = DB.RMP4(DB.GetF(RecDetail[i], "Total", Lang));
                }
                // The row height grows with the number of lines Lines reports for the name, so a
                // long name that wraps inside the 251-dot column keeps its frame and pushes the
                // next row down.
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
                // Each row is X * 30 dots tall and is counted here as X * 3.75 mm, so one 30-dot
                // line is treated as 3.75 mm of paper.
                XXX += X * 3.75;
                //Update Y
                y += XX;
            }
            // 93 covers the header rows above the item table
            slipH = XXX.intValue() + 93;
            y += 30;
            slipH += 3;

            Text = "مجموع الاصناف: " + ItemCount;
            commands.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 0, 3, Text));
            slipH += 6;

            y += 25 + 12;
            Text = "مجموع الكميات: " + DB.RQ2(ItemQuantity);
            commands.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 0, 3, Text));
            slipH += 6;

            y += 50;
            Text = DB.RMP4(DB.GetF(RecSale, "Discount", Lang));
            commands.add(getBlock(142, y + 4, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, Text));
            commands.add(getBox(142, y, 284, y + 30, 2));
            // A DiscountPercent of exactly "0" prints the plain label. Any other string, including
            // a form like "0.00", prints it as a percentage.
            if (DB.GetF(RecSale, "DiscountPercent", Lang).equals("0")) {
                Text = "الخصم";
            } else {
                Text = "خصم " + DB.RMP4(DB.GetF(RecSale, "DiscountPercent", Lang)) + "%";
            }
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

            y += 25;
            y += 5;
            Text = DB.RMP4(DB.GetF(RecSale, "Tax", Lang));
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
            slipH += 12;
            // rePrint prints two copies, otherwise one.
            commands.add(getPrint(rePrint ? 2 : 1));
            // SIZE must be the first command the printer receives, but the label height is known
            // only after every row has been measured, so it is inserted at index 0 last. slipH is
            // in millimetres, unlike y, which is in dots.
            commands.add(0, "SIZE 71 mm," + slipH + " mm\n");
            return commands;
        } catch (Exception ex) {
        }
        return commands;
    }
}
