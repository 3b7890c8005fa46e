package midelix.mkarmsoft.testsmallmultirep;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Builds label-printer command lists for receipt slips. Each list starts with setup commands and
 * ends with a print command, and a SIZE line is put at index 0 last of all. Y positions are in
 * dots across a 568-dot width, and slipH is in millimetres for the 71 mm paper.
 */
public class ReportsTSC {


    /**
     * Prints a payment receipt. If any step throws, the exception is swallowed and the list comes
     * back partly built with no SIZE line.
     */
    public static List<Object> AlSharq_Pay(Main AC, Boolean rePrint, String RecPay, String RecClient, String[] RecDetail) {
        int Lang = AC.PrintLang;

        List<Object> commands = new ArrayList<Object>();

        String Font = "arial.TTF";

        // slipH is the page length in mm and is kept apart from y, which is in dots. Every y step
        // needs a matching slipH step or the page is cut short.
        int slipH = 0;
        int y = 10;
        String Text = "";
        String Text2 = "";

        Text = "مخبز الواحة";
        Text2 = "الادارة 0500000000";

        try {


            commands.addAll(Arrays.asList("CODEPAGE UTF-8\n", "GAP 0 mm,0\n", "DIRECTION 0\n", "CLS\n"));

            commands.add("PUTBMP 190 ," + y + ",\"logo.BMP\"");
            commands.add("\n");
            slipH = slipH + 25;
            y = y + 170;

            commands.add(getBlock(0, y, 568, 100, Font, 0, 15, 15, 0, 2, Text));
            slipH = slipH + 6;
            y = y + 60;

            commands.add(getBlock(0, y, 568, 50, Font, 0, 7, 7, 0, 2, Text2));
            slipH = slipH + 6;


            y = y + 50;
            commands.add(getBar(0, y, 568, 2));
            commands.add("\n");
            slipH++;

            y = y + 10 + 10;
            slipH = slipH + 3;


            // block [X] [Y] [Block Width] [Block Height] ["Font Name"] [Rotation] [X multiplication] [Y multiplication] [space factor] [alignment] [Text]
            Text = "سند قبض";
            commands.add(getBlock(0, y, 566, 100, Font, 0, 12, 12, 0, 2, Text));
            slipH = slipH + 6;
            y = y + 60;


            Text = "التاريخ: " + DB.FormatDate4(DB.GetF(RecPay, "TheDateYear", Lang),
                    DB.GetF(RecPay, "TheDateMonth", Lang), DB.GetF(RecPay, "TheDateDay", Lang),
                    DB.GetF(RecPay, "TheDateHour", Lang), DB.GetF(RecPay, "TheDateMinute", Lang));
            commands.add(getBlock(0, y, 282, 50, Font, 0, 9, 9, 0, 3, Text));
            Text = "رقم السند: " + DB.GetF(RecPay, "Id", Lang);
            commands.add(getBlock(284, y, 282, 50, Font, 0, 9, 9, 0, 3, Text));
            slipH = slipH + 6;
            y = y + 50 + 10;
            slipH = slipH + 3;

            int S1 = 142;
            int S2 = 284;
            int S3 = 426;

            // The fixed 434 and 460 are y + 4 and y + 30 when y is 430 at this point. That is 10 +
            // 170 + 60 + 50 + 20 + 60 + 60. Moving any row above means these numbers must change
            // too.
            commands.add(getBlock(S1, 434, 140, 50, Font, 0, 10, 10, 0, 2, "ريال"));
            commands.add(getBox(S1, y, S2, 460, 2));
            commands.add(getBlock(S2, 434, 140, 50, Font, 0, 10, 10, 0, 2, "هللة"));
            commands.add(getBox(S2, y, S3, 460, 2));
            slipH = slipH + 7;
            y = y + 25 + 4;

            // 463 and 489 are again y + 4 and y + 30, now with y at 459.
            commands.add(getBlock(S1, 463, 140, 50, Font, 0, 10, 10, 0, 2, DB.GetMoney1(DB.GetF(RecPay, "Total", Lang))));
            commands.add(getBox(S1, y, S2, 489, 2));
            commands.add(getBlock(S2, 463, 140, 50, Font, 0, 10, 10, 0, 2, DB.GetMoney2(DB.GetF(RecPay, "Total", Lang))));
            commands.add(getBox(S2, y, S3, 489, 2));
            slipH = slipH + 7;
            y = y + 50 + 10;
            slipH = slipH + 3;


            Text = "وصلنا من السادة: " + DB.GetF(RecPay, "ClientName", Lang);
            commands.add(getBlock(0, y, 566, 50, Font, 0, 10, 10, 0, 3, Text));
            slipH = slipH + 6;


            y = y + 50;

            String CityId, Region, City;
            CityId = DB.ExeWithValue("select City_Id from Region where Id=" + DB.GetF(RecClient, "Region_Id", Lang));
            Region = DB.ExeWithValue("select Name from Region where Id=" + DB.GetF(RecClient, "Region_Id", Lang));
            City = DB.ExeWithValue("select Name from City where Id=" + CityId);

            Text = "العنوان: " + City + " - " + Region;
            commands.add(getBlock(0, y, 566, 50, Font, 0, 10, 10, 0, 3, Text));
            slipH = slipH + 6;


            y = y + 50;
            Text = "مبلغ وقدره " + DB.GetMoney1(DB.GetF(RecPay, "Total", Lang)) + " ريال سعودي و " + DB.GetMoney2(DB.GetF(RecPay, "Total", Lang)) + " هللة";
            commands.add(getBlock(0, y, 566, 50, Font, 0, 10, 10, 0, 3, Text));
            slipH = slipH + 6;


            y = y + 50;
            Text = "وذلك دفعة من الحساب";
            commands.add(getBlock(0, y, 566, 50, Font, 0, 10, 10, 0, 3, Text));
            slipH = slipH + 6;


            y = y + 50 + 10;
            slipH = slipH + 3;


            y = y + 30;
            slipH = slipH + 3;
            commands.add(getBlock(0, y, 282, 50, Font, 0, 10, 10, 0, 2, "التوقيع"));
            Text = "المستلم: " + DB.ExeWithValue("select Name from Representative where Id=" + DB.GetF(RecPay, "Representative_Id", Lang));
            commands.add(getBlock(284, y, 282, 50, Font, 0, 10, 10, 0, 3, Text));

            slipH = slipH + 6;


            y = y + 50;
            slipH = slipH + 12;


            // A null rePrint throws on unboxing. That is caught, so the SIZE line is never added.
            commands.add(getPrint(rePrint ? 2 : 1));

            // The SIZE command has to come first, so it is inserted once the slip height is known
            commands.add(0, "SIZE 71 mm," + slipH + " mm\n");


        } catch (Exception Ex) {
        }
        return commands;
    }


    /**
     * Prints a sales-return slip with one table row per detail record. Failures are swallowed in
     * the same way as in AlSharq_Pay.
     */
    public static List<Object> AlSharq_Return(Main AC, Boolean rePrint, String RecReturn, String RecClient, String[] RecDetail) {
        int Lang = AC.PrintLang;

        List<Object> commands = new ArrayList<Object>();

        int X = 0;
        int XX = 0;

        String Font = "arial.TTF";

        int i = 0;
        int slipH = 0;
        int y = 10;
        String Text = "";

        try {

            commands.addAll(Arrays.asList("CODEPAGE UTF-8\n", "GAP 0 mm,0\n", "DIRECTION 0\n", "CLS\n"));

            commands.add("PUTBMP 190 ," + y + ",\"logo.BMP\"");
            commands.add("\n");
            slipH = slipH + 25;
            y = y + 170;

            Text = "مخبز الواحة";
            commands.add(getBlock(0, y, 568, 100, Font, 0, 15, 15, 0, 2, Text));
            slipH = slipH + 6;
            y = y + 60;

            Text = "الادارة 0500000000";
            commands.add(getBlock(0, y, 568, 50, Font, 0, 7, 7, 0, 2, Text));
            slipH = slipH + 6;

            y = y + 50;


            Text = "جوال: " + DB.ExeWithValue("select Mobile from Representative where Id=" + DB.GetF(RecReturn, "Representative_Id", Lang));
            commands.add(getBlock(0, y, 282, 50, Font, 0, 9, 9, 0, 3, Text));
            Text = "المستلم: " + DB.ExeWithValue("select Name from Representative where Id=" + DB.GetF(RecReturn, "Representative_Id", Lang));
            commands.add(getBlock(284, y, 282, 50, Font, 0, 9, 9, 0, 3, Text));
            slipH = slipH + 6;

            y = y + 50;
            commands.add(getBar(0, y, 568, 2));
            commands.add("\n");
            slipH++;

            y = y + 10 + 10;
            slipH = slipH + 3;


            // block [X] [Y] [Block Width] [Block Height] ["Font Name"] [Rotation] [X multiplication] [Y multiplication] [space factor] [alignment] [Text]
            Text = "مرتجع مبيعات";
            // The "exempt" suffix is added only when IsFreeTax is exactly "1". The tax column
            // choice further down tests for "0", so any other value shows neither.
            if (DB.GetF(RecReturn, "IsFreeTax", Lang).equals("1")) Text += " معفي";
            commands.add(getBlock(0, y, 566, 100, Font, 0, 12, 12, 0, 2, Text));
            slipH = slipH + 6;
            y = y + 60;


            Text = "التاريخ: " + DB.FormatDate4(DB.GetF(RecReturn, "TheDateYear", Lang),
                    DB.GetF(RecReturn, "TheDateMonth", Lang), DB.GetF(RecReturn, "TheDateDay", Lang),
                    DB.GetF(RecReturn, "TheDateHour", Lang), DB.GetF(RecReturn, "TheDateMinute", Lang));
            commands.add(getBlock(0, y, 282, 50, Font, 0, 9, 9, 0, 3, Text));
            Text = "رقم السند: " + DB.GetF(RecReturn, "Id", Lang);
            commands.add(getBlock(284, y, 282, 50, Font, 0, 9, 9, 0, 3, Text));
            slipH = slipH + 6;

            y = y + 50;
            Text = "السادة: " + DB.GetF(RecReturn, "ClientName", Lang);
            commands.add(getBlock(0, y, 566, 50, Font, 0, 10, 10, 0, 3, Text));
            slipH = slipH + 6;


            y = y + 50;

            String CityId, Region, City;
            CityId = DB.ExeWithValue("select City_Id from Region where Id=" + DB.GetF(RecClient, "Region_Id", Lang));
            Region = DB.ExeWithValue("select Name from Region where Id=" + DB.GetF(RecClient, "Region_Id", Lang));
            City = DB.ExeWithValue("select Name from City where Id=" + CityId);

            Text = "العنوان: " + City + " - " + Region;
            commands.add(getBlock(0, y, 566, 50, Font, 0, 10, 10, 0, 3, Text));
            slipH = slipH + 6;


            y = y + 50 + 10;
            slipH = slipH + 3;

            // Column edges of the item table
            int S1 = 0;
            int S2 = 105;
            int S3 = 210;
            int S4 = 315;
            int S5 = 568;


            // 584 and 610 are y + 4 and y + 30 with y at 580 at this point. They need updating if
            // the header layout above changes.
            commands.add(getBlock(0, 584, 103, 50, Font, 0, 10, 10, 0, 2, "المجموع"));
            commands.add(getBox(S1, y, S2, 610, 2));
            commands.add(getBlock(105, 584, 103, 50, Font, 0, 10, 10, 0, 2, "الكمية"));
            commands.add(getBox(S2, y, S3, 610, 2));
            commands.add(getBlock(210, 584, 103, 50, Font, 0, 10, 10, 0, 2, "السعر"));
            commands.add(getBox(S3, y, S4, 610, 2));
            commands.add(getBlock(315, 584, 251, 50, Font, 0, 10, 10, 0, 2, "المادة"));
            commands.add(getBox(S4, y, S5, 610, 2));


            slipH = slipH + 7;
            y = y + 25 - 4;

            List<String> SaleItemId = new ArrayList<String>();
            List<String> SaleName = new ArrayList<String>();
            List<String> SaleUnit = new ArrayList<String>();
            List<String> SaleAllQuantity = new ArrayList<String>();

            int ItemCount = 0;
            Double ItemQuantity = 0D;

            int Pos;
            Double Q;

            y += 8;
            Double XXX = 0D;
            // Rows are printed once per detail record, even when SaleItem_Id repeats. The lists
            // below only merge quantities per item, so ItemCount counts distinct items.
            for (i = 0; i < RecDetail.length; i++) {
                // When the item is already listed, its stored quantity is replaced with the sum,
                // and name and unit keep the first record's values.
                if (SaleItemId.contains(DB.GetF(RecDetail[i], "SaleItem_Id", Lang))) {
                    Pos = SaleItemId.indexOf(DB.GetF(RecDetail[i], "SaleItem_Id", Lang));
                    Q = DB.RQ3(SaleAllQuantity.get(Pos));
                    SaleAllQuantity.set(Pos, DB.RQ2(Q + DB.RQ3(DB.GetF(RecDetail[i], "Quantity", Lang))));
                } else {
                    ItemCount++;
                    SaleItemId.add(DB.GetF(RecDetail[i], "SaleItem_Id", Lang));
                    SaleName.add(DB.GetF(RecDetail[i], "ItemName", Lang));
                    SaleUnit.add(DB.GetF(RecDetail[i], "UnitName", Lang));
                    SaleAllQuantity.add(DB.GetF(RecDetail[i], "Quantity", Lang));
                }
                // The total quantity adds every record, duplicates included.
                ItemQuantity += DB.RQ3(DB.GetF(RecDetail[i], "Quantity", Lang));

                String Name = DB.GetF(RecDetail[i], "ItemName", Lang) + " " + DB.GetF(RecDetail[i], "UnitName", Lang);
                String Price = DB.RMP4(DB.GetF(RecDetail[i], "Price", Lang));
                String Quantity = DB.RQ4(DB.GetF(RecDetail[i], "Quantity", Lang));

                String SubTotal;

                // The pre-tax line total is used only when tax is on and the slip is not marked
                // exempt.
                if (DB.Tax && DB.GetF(RecReturn, "IsFreeTax", Lang).equals("0")) {
                    SubTotal = DB.RMP4(DB.GetF(RecDetail[i], "TotalBefore", Lang));
                } else {
                    SubTotal = DB.RMP4(DB.GetF(RecDetail[i], "Total", Lang));
                }


                // Row height grows with the number of lines the item name needs
                X = Lines(Name);
                // Each name line takes 30 dots, so a three-line name gives a 90-dot row.
                XX = X * 30;

                commands.add(getBlock(0, y + 4, 103, 150, Font, 0, 10, 10, 0, 2, SubTotal));
                commands.add(getBox(S1, y, S2, y + XX, 2));
                commands.add(getBlock(105, y + 4, 103, 150, Font, 0, 10, 10, 0, 2, Quantity));
                commands.add(getBox(S2, y, S3, y + XX, 2));
                commands.add(getBlock(210, y + 4, 103, 150, Font, 0, 10, 10, 0, 2, Price));
                commands.add(getBox(S3, y, S4, y + XX, 2));
                commands.add(getBlock(315, y + 4, 251, 150, Font, 0, 8, 8, 0, 2, Name));
                commands.add(getBox(S4, y, S5, y + XX, 2));

                // 30 dots equal 3.75 mm at 8 dots per mm (568 dots over 71 mm). So a three-line
                // row adds 11.25 mm.
                XXX = XXX + X * 3.75;
                y = y + XX;

            }

            // This replaces the running slipH instead of adding to it. The header height is
            // covered by the fixed 81 mm, and the row total is truncated. For example, 11.25 mm of
            // rows gives 11 + 81 = 92.
            slipH = XXX.intValue() + 81;
            y = y + 30;
            slipH = slipH + 3;
            Text = "مجموع الاصناف: " + ItemCount;
            commands.add(getBlock(0, y, 566, 50, Font, 0, 10, 10, 0, 3, Text));
            slipH = slipH + 6;
            // Compound assignment to an int drops the fraction, so y advances by 37.
            y += 37.5;

            Text = "مجموع الكميات: " + DB.RQ2(ItemQuantity);
            commands.add(getBlock(0, y, 566, 50, Font, 0, 10, 10, 0, 3, Text));
            slipH = slipH + 6;

            y = y + 50 + 5;

            Text = "ريال سعودي";
            commands.add(getBlock(0, y + 4, 140, 50, Font, 0, 10, 10, 0, 2, Text));
            // The total cells split the width at 142 and 284, not at the item column edges. Only
            // S1 and S5 are shared with the table.
            commands.add(getBox(S1, y, 142, y + 30, 2));
            Text = DB.RMP4(DB.GetF(RecReturn, "Total", Lang));
            commands.add(getBlock(142, y + 4, 140, 50, Font, 0, 10, 10, 0, 2, Text));
            commands.add(getBox(142, y, 284, y + 30, 2));
            Text = "المجموع الكلي";
            commands.add(getBlock(284, y + 4, 282, 50, Font, 0, 10, 10, 0, 3, Text));
            commands.add(getBox(284, y, S5, y + 30, 2));


            slipH = slipH + 6;
            y = y + 25 + 30;
            slipH = slipH + 3;

            commands.add(getBlock(0, y, 282, 50, Font, 0, 10, 10, 0, 2, "التوقيع"));
            Text = "المستلم: " + DB.ExeWithValue("select Name from Representative where Id=" + DB.GetF(RecReturn, "Representative_Id", Lang));
            commands.add(getBlock(284, y, 282, 50, Font, 0, 10, 10, 0, 3, Text));

            slipH = slipH + 6;
            y = y + 50;
            slipH = slipH + 12;

            commands.add(getPrint(rePrint ? 2 : 1));

            // The SIZE command has to come first, so it is inserted once the slip height is known
            commands.add(0, "SIZE 71 mm," + slipH + " mm\n");

        } catch (Exception Ex) {
        }


        return commands;
    }


    /**
     * Prints a two-column summary with one row per entry of Data1. Data2 must split into at least
     * as many parts, or indexing throws and the partial list is returned.
     */
    public static List<Object> AlSharq_Summary(Main AC, String TheDate, String RepName, String Period, String Data1, String Data2) {
        List<Object> commands = new ArrayList<Object>();


        int XX = 0;

        String Font = "arial.TTF";

        int i = 0;
        int slipH = 0;
        int y = 10;
        String Text = "";
        String[] Arr1;
        String[] Arr2;

        try {
            // String.split treats DB.S1 as a regular expression and drops trailing empty parts. So
            // trailing empty values can shorten either array.
            Arr1 = Data1.split(DB.S1);
            Arr2 = Data2.split(DB.S1);

            commands.addAll(Arrays.asList("CODEPAGE UTF-8\n", "GAP 0 mm,0\n", "DIRECTION 0\n", "CLS\n"));

            commands.add("PUTBMP 190 ," + y + ",\"logo.BMP\"");
            commands.add("\n");
            slipH = slipH + 25;
            y = y + 170;

            Text = "مخبز الواحة";
            commands.add(getBlock(0, y, 568, 100, Font, 0, 15, 15, 0, 2, Text));
            slipH = slipH + 6;
            y = y + 60;

            Text = "الادارة 0500000000";
            commands.add(getBlock(0, y, 568, 50, Font, 0, 7, 7, 0, 2, Text));
            slipH = slipH + 6;

            y = y + 50;
            commands.add(getBar(0, y, 568, 2));
            commands.add("\n");
            slipH++;

            y = y + 10 + 10;
            slipH = slipH + 3;


            // block [X] [Y] [Block Width] [Block Height] ["Font Name"] [Rotation] [X multiplication] [Y multiplication] [space factor] [alignment] [Text]
            Text = "ملخص العمل";
            commands.add(getBlock(0, y, 566, 100, Font, 0, 12, 12, 0, 2, Text));
            slipH = slipH + 6;
            y = y + 60;

            Text = TheDate;
            commands.add(getBlock(0, y, 566, 50, Font, 0, 10, 10, 0, 3, Text));
            slipH = slipH + 6;

            y = y + 50;
            Text = "المندوب: " + RepName;
            commands.add(getBlock(0, y, 566, 50, Font, 0, 10, 10, 0, 3, Text));
            slipH = slipH + 6;

            y = y + 50;
            Text = "الفترة: " + Period;
            commands.add(getBlock(0, y, 566, 50, Font, 0, 10, 10, 0, 3, Text));
            slipH = slipH + 6;


            y = y + 50 + 10;
            slipH = slipH + 3;


            int S1 = 0;
            int S2 = 270;
            int S3 = 550;

            // 534 and 560 are y + 4 and y + 30 with y at 530 here. They need updating if the rows
            // above change.
            commands.add(getBlock(S1, 534, 268, 50, Font, 0, 10, 10, 0, 2, "القيمة"));
            commands.add(getBox(S1, y, S2, 560, 2));
            commands.add(getBlock(S2, 534, 278, 50, Font, 0, 10, 10, 0, 2, "البند"));
            commands.add(getBox(S2, y, S3, 560, 2));

            slipH = slipH + 7;
            y = y + 25 - 4;
            y += 8;

            // Every summary row is two lines high
            int X2 = 2;

            Double XXX = 0D;
            for (i = 0; i < Arr1.length; i++) {
                // XX is computed here but the boxes use a literal 60. Changing X2 alone does not
                // change the drawn row height.
                XX = X2 * 30;

                commands.add(getBlock(0, y + 4, 268, 150, Font, 0, 10, 10, 0, 2, Arr1[i]));
                commands.add(getBox(S1, y, S2, y + 60, 2));
                commands.add(getBlock(S2, y + 4, 278, 150, Font, 0, 10, 10, 0, 2, Arr2[i]));
                commands.add(getBox(S2, y, S3, y + 60, 2));

                // Two 30-dot lines make 7.5 mm per row. For example, four rows give 30 mm.
                XXX = XXX + X2 * 3.75;
                y = y + 60;

            }

            // As in the return slip, the running header height is replaced by the fixed 75 mm plus
            // the truncated row total.
            slipH = XXX.intValue() + 75;


            y = y + 50;
            slipH = slipH + 12;


            commands.add(getPrint(1));

            // The SIZE command has to come first, so it is inserted once the slip height is known
            commands.add(0, "SIZE 71 mm," + slipH + " mm\n");

        } catch (Exception Ex) {
        }


        return commands;
    }
}
