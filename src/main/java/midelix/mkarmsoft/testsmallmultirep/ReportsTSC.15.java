package midelix.mkarmsoft.testsmallmultirep;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ReportsTSC {

    // Receipt voucher slip
    public static List<Object> M14_Pay(Main AC, Boolean rePrint, String RecPay, String RecClient, String[] RecDetail) {
        int Lang = AC.PrintLang;
        List<Object> commands = new ArrayList<>();

        try {
            // slipH: slip height in mm, y: vertical print position in dots
            int slipH = 0;
            int y = 10;
            String Text;
            String CityId, Region, City;

            // These setup commands must run before any drawing, and CLS clears the image buffer
            // before the logo and text are placed.
            commands.addAll(Arrays.asList("CODEPAGE UTF-8\n",
                    "GAP 0 mm,0\n",
                    "DIRECTION 0\n",
                    "CLS\n"));

            commands.add("PUTBMP 110 ," + y + ",\"logo.BMP\"");
            commands.add("\n");
            slipH += 25;
            y += 180;

            commands.add(getBlock(0, y, 568, 100, "arial.TTF", 0, 15, 15, 0, 2, "مؤسسة النور للتوزيع"));
            slipH += 6;
            y += 60;
            commands.add(getBlock(0, y, 568, 50, "arial.TTF", 0, 10, 10, 0, 2, "شارع المثال 12"));
            slipH += 6;
            y += 50;
            Text = "المبيعات ببسي: 07700000001 - 07700000002";
            commands.add(getBlock(0, y, 568, 50, "arial.TTF", 0, 7, 7, 0, 2, Text));
            slipH += 6;
            y += 50;
            Text = "المبيعات اكوافينا: 07700000003";
            commands.add(getBlock(0, y, 568, 50, "arial.TTF", 0, 7, 7, 0, 2, Text));
            slipH += 6;
            y += 50;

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

            Text = "التاريخ: " + DB.FormatDate4(DB.GetF(RecPay, "TheDateYear", Lang),
                    DB.GetF(RecPay, "TheDateMonth", Lang), DB.GetF(RecPay, "TheDateDay", Lang),
                    DB.GetF(RecPay, "TheDateHour", Lang), DB.GetF(RecPay, "TheDateMinute", Lang));
            commands.add(getBlock(0, y, 282, 50, "arial.TTF", 0, 9, 9, 0, 3, Text));
            Text = "رقم السند: " + DB.GetF(RecPay, "Id", Lang);
            commands.add(getBlock(284, y, 282, 50, "arial.TTF", 0, 9, 9, 0, 3, Text));
            slipH += 6;

            y += 50;
            y += 10;
            slipH += 3;
            // The text y is a fixed 544 dots, while the box around it uses the running y.
            commands.add(getBlock(142, 544, 282, 50, "arial.TTF", 0, 10, 10, 0, 2, "دينار عراقي"));
            commands.add(getBox(142, y, 426, 570, 2));
            slipH += 7;

            y += 25;
            y += 4;

            Text = DB.GetMoney1(DB.GetF(RecPay, "Total", Lang));
            // The text y is a fixed 573 dots, while the box around it uses the running y.
            commands.add(getBlock(142, 573, 282, 50, "arial.TTF", 0, 10, 10, 0, 2, Text));
            commands.add(getBox(142, y, 426, 599, 2));
            slipH += 7;

            y += 50;
            y += 10;
            slipH += 3;

            Text = "وصلنا من السادة: " + DB.GetF(RecPay, "ClientName", Lang);
            commands.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 0, 3, Text));
            slipH += 6;
            y += 50;

            // Region_Id is pasted into the SQL unquoted, so it must be a numeric id.
            CityId = DB.ExeWithValue("select City_Id from Region where Id=" + DB.GetF(RecClient, "Region_Id", Lang));
            Region = DB.ExeWithValue("select Name from Region where Id=" + DB.GetF(RecClient, "Region_Id", Lang));
            // CityId comes from the query above, and City is looked up only through it.
            City = DB.ExeWithValue("select Name from City where Id=" + CityId);
            Text = "العنوان: " + City + " - " + Region;

            commands.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 0, 3, Text));
            slipH += 6;
            y += 50;

            Text = "مبلغ وقدره " + DB.GetMoney1(DB.GetF(RecPay, "Total", Lang)) + " دينار عراقي";
            commands.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 0, 3, Text));
            slipH += 6;
            y += 50;

            Text = "وذلك دفعة من الحساب";
            commands.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 0, 3, Text));
            slipH += 6;
            y += 50;
            y += 10;
            slipH += 3;

            y += 30;
            slipH += 3;

            Text = "التوقيع";
            commands.add(getBlock(0, y, 282, 50, "arial.TTF", 0, 10, 10, 0, 2, Text));
            Text = "المستلم: " + DB.ExeWithValue("select Name from Representative where Id=" + DB.GetF(RecPay, "Representative_Id", Lang));
            commands.add(getBlock(284, y, 282, 50, "arial.TTF", 0, 10, 10, 0, 3, Text));
            slipH += 6;

            int bottom = y + 50;
            // The extra 12 mm leaves a bottom margin below the signature line.
            slipH += 12;

            // a reprint is printed in two copies
            commands.add(getPrint(rePrint ? 2 : 1));
            // SIZE must come first in the job, so it is inserted at index 0 only after every block
            // has added its share to slipH.
            commands.add(0, "SIZE 71 mm," + slipH + " mm\n");

        } catch (Exception ex) {
            // the commands built so far are returned
        }

        return commands;
    }

    // Work summary slip: one row per item/value pair
    public static List<Object> M14_Summary(Main AC, String TheDate, String RepName, String Period, String Data1, String Data2) {
        List<Object> commands = new ArrayList<>();
        try {
            // Arr1 and Arr2 are read in pairs by index, so Arr2 needs at least as many entries as
            // Arr1. Otherwise the loop throws and the partial list is returned.
            String[] Arr1 = Data1.split(DB.S1);
            String[] Arr2 = Data2.split(DB.S1);

            // slipH: slip height in mm, y: vertical print position in dots
            int slipH = 0;
            int y = 10;
            String Text;

            commands.addAll(Arrays.asList(
                    "CODEPAGE UTF-8\n",
                    "GAP 0 mm,0\n",
                    "DIRECTION 0\n",
                    "CLS\n"));

            commands.add("PUTBMP 110 ," + y + ",\"logo.BMP\"");
            commands.add("\n");
            slipH += 25;
            y += 180;

            Text = "مؤسسة النور للتوزيع";
            commands.add(getBlock(0, y, 568, 100, "arial.TTF", 0, 15, 15, 0, 2, Text));
            slipH += 6;
            y += 60;

            Text = "شارع المثال 12";
            commands.add(getBlock(0, y, 568, 50, "arial.TTF", 0, 10, 10, 0, 2, Text));
            slipH += 6;
            y += 50;

            Text = "المبيعات ببسي: 07700000001 - 07700000002";
            commands.add(getBlock(0, y, 568, 50, "arial.TTF", 0, 7, 7, 0, 2, Text));
            slipH += 6;
            y += 50;

            Text = "المبيعات اكوافينا: 07700000003";
            commands.add(getBlock(0, y, 568, 50, "arial.TTF", 0, 7, 7, 0, 2, Text));
            slipH += 6;
            y += 50;

            commands.add(getBar(0, y, 568, 2));
            commands.add("\n");
            slipH += 1;

            y += 10;
            y += 10;
            slipH += 3;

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

            // column borders
            int S1 = 0;
            int S2 = 270;
            int S3 = 550;

            // The header text y is a fixed 644 dots, while the boxes use the running y.
            commands.add(getBlock(S1, 644, 268, 50, "arial.TTF", 0, 10, 10, 0, 2, "القيمة"));
            // The two boxes share the border at S2, so both columns fill the width from S1 to S3.
            commands.add(getBox(S1, y, S2, 670, 2));

            commands.add(getBlock(S2, 644, 278, 50, "arial.TTF", 0, 10, 10, 0, 2, "البند"));
            commands.add(getBox(S2, y, S3, 670, 2));

            int headerHeight = slipH + 7;
            y += 25;

            y += -4;
            y += 8;
            Double XXX = 0.0;
            // Each row is 60 dots tall and adds 3.75 mm to XXX, which gives 16 dots per mm.
            for (int loopCounter = 0; loopCounter < Arr1.length; loopCounter++) {
                int X = 2;

                int rowHeight = X * 30;
                commands.add(getBlock(S1, y + 4, 268, 150, "arial.TTF", 0, 10, 10, 0, 2, Arr1[loopCounter]));
                commands.add(getBox(S1, y, S2, y + 60, 2));
                commands.add(getBlock(S2, y + 4, 278, 150, "arial.TTF", 0, 10, 10, 0, 2, Arr2[loopCounter]));
                commands.add(getBox(S2, y, S3, y + 60, 2));

                // Fractions are kept in a Double and truncated only once, after the loop.
                XXX = XXX + X * 3.75;
                y += 60;
            }
            // slipH is replaced here, so the header heights added above are discarded. The 87 mm
            // constant covers the header instead. For example, three rows give 11.25 + 87 = 98,
            // plus 12 gives 110 mm.
            slipH = XXX.intValue() + 87;
            int bottom = y + 50;
            // The extra 12 mm leaves a bottom margin below the last row.
            slipH += 12;

            commands.add(getPrint(1));
            commands.add(0, "SIZE 71 mm," + slipH + " mm\n");

            return commands;
        } catch (Exception ex) {
            // the commands built so far are returned
        }
        return commands;
    }
}
