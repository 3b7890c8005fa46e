package midelix.mkarmsoft.testsmallmultirep;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ReportsTSC {

    /*
     * Builds the printer command list for a receipt voucher, in Arabic when PrintLang is 1
     * and in English otherwise.
     */
    public static List<Object> Fakher_Pay(Main AC, Boolean rePrint, String Rec, String RecClient, String[] RecDetail) {
        int Y = 10;
        int SlipH = 0;
int Lang = AC.PrintLang;
String City, Region, CityId, Text;
if (Lang == 1) {
    List<Object> commands = new ArrayList<>();
    try {

        // add commands to set up printer
        commands.addAll(Arrays.asList("CODEPAGE UTF-8\n", "GAP 0 mm,0\n", "DIRECTION 0\n", "CLS\n"));

        commands.add("PUTBMP 160 ," + Y + ",\"logo.BMP\"" + "");
        commands.add("\n");
        // Two counters advance together: Y is the dot position of the next element, SlipH the slip
        // length in mm passed to SIZE; any new row needs both bumped or the paper cut will not
        // match the content.
        SlipH += 25;
        Y += 170;
        commands.add(getBlock(0, Y, 568, 100, "arial.TTF", 0, 14, 14, 0, 2, "مؤسسة المثال"));
        SlipH += 6;
        Y += 60;
        commands.add(getBlock(0, Y, 568, 50, "arial.TTF", 0, 7, 7, 0, 2, "الادارة: 0500000001 - المبيعات: 0500000002"));
        SlipH += 6;
        Y += 50;
        commands.add(getBlock(0, Y, 568, 50, "arial.TTF", 0, 7, 7, 0, 2, "الرقم الضريبي: 300000000000003"));
        SlipH += 6;
        Y += 50;
        commands.add(getBar(0, Y, 568, 2));
        commands.add("\n");
        SlipH++;
        Y = Y + 10 + 10;
        SlipH += 3;
        commands.add(getBlock(0, Y, 566, 100, "arial.TTF", 0, 12, 12, 0, 2, "سند قبض"));
        SlipH += 6;
        Y += 60;
        commands.add(getBlock(0, Y, 282, 50, "arial.TTF", 0, 9, 9, 0, 3, "التاريخ: " + DB.FormatDate4(DB.GetF(Rec, "TheDateYear", Lang), DB.GetF(Rec, "TheDateMonth", Lang), DB.GetF(Rec, "TheDateDay", Lang), DB.GetF(Rec, "TheDateHour", Lang), DB.GetF(Rec, "TheDateMinute", Lang))));
        commands.add(getBlock(284, Y, 282, 50, "arial.TTF", 0, 9, 9, 0, 3, "رقم السند: " + DB.GetF(Rec, "Id", Lang)));
        SlipH += 6;
        Y = Y + 50 + 10;
        SlipH += 3;
        // The currency labels and amounts use fixed Y values (580 minus an offset) instead of Y,
        // so they only line up with the boxes while the rows above keep their current heights.
        commands.add(getBlock(284 - 142, 580 - 96, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, "ريال"));
        // Each getBox takes corners (x1, Y) to (x2, fixed bottom); the Riyal column spans x 142 to
        // 284 and the Halala column 284 to 426, sharing the edge at 284.
        commands.add(getBox(142, Y, 284, 580 - 70, 2));
        commands.add(getBlock(426 - 142, 580 - 96, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, "هللة"));
        commands.add(getBox(284, Y, 426, 580 - 70, 2));
        SlipH += 7;
        Y = Y + 25 + 4;
        commands.add(getBlock(284 - 142, 580 - 67, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, DB.GetMoney1(DB.GetF(Rec, "Total", Lang))));
        commands.add(getBox(142, Y, 284, 580 - 41, 2));
        commands.add(getBlock(426 - 142, 580 - 67, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, DB.GetMoney2(DB.GetF(Rec, "Total", Lang))));
        commands.add(getBox(284, Y, 426, 580 - 41, 2));
        SlipH += 7;
        Y = Y + 50 + 10;
        SlipH += 3;
        commands.add(getBlock(0, Y, 566, 50, "arial.TTF", 0, 10, 10, 0, 3, "وصلنا من السادة: " + DB.GetF(Rec, "ClientName", Lang)));
        SlipH += 6;
        Y += 50;
        // Region_Id from the client record is concatenated into the SQL text, and the city name is
        // looked up through the City_Id returned by the first query.
        CityId = DB.ExeWithValue("select City_Id from Region where Id=" + DB.GetF(RecClient, "Region_Id", Lang));
        Region = DB.ExeWithValue("select Name from Region where Id=" + DB.GetF(RecClient, "Region_Id", Lang));
        City = DB.ExeWithValue("select Name from City where Id=" + CityId);
        Text = "العنوان: " + City + " - " + Region;
        commands.add(getBlock(0, Y, 566, 50, "arial.TTF", 0, 10, 10, 0, 3, Text));
        SlipH += 6;
        Y += 50;
        commands.add(getBlock(0, Y, 566, 50, "arial.TTF", 0, 10, 10, 0, 3, "مبلغ وقدره " + DB.GetMoney1(DB.GetF(Rec, "Total", Lang)) + " ريال سعودي و " + DB.GetMoney2(DB.GetF(Rec, "Total", Lang)) + " هللة"));
        SlipH += 6;
        Y += 50;
        commands.add(getBlock(0, Y, 566, 50, "arial.TTF", 0, 10, 10, 0, 3, "وذلك دفعة من الحساب"));
        SlipH += 6;
        Y = Y + 50 + 10;
        SlipH += 3;
        Y += 30;
        SlipH += 3;
        commands.add(getBlock(0, Y, 282, 50, "arial.TTF", 0, 10, 10, 0, 2, "التوقيع"));
        commands.add(getBlock(284, Y, 282, 50, "arial.TTF", 0, 10, 10, 0, 3, "المستلم: " + DB.ExeWithValue("select Name from Representative where Id=" + DB.GetF(Rec, "Representative_Id", Lang))));
        SlipH += 6;
        Y += 50;
        SlipH += 12;

        // Print count is 2 on a reprint and 1 otherwise.
        commands.add(getPrint(rePrint ? 2 : 1));
        // The SIZE command is inserted at index 0 only after every element is added, because the
        // slip height in mm is known only once SlipH has been summed; it must precede the setup
        // commands sent to the printer.
        commands.add(0, "SIZE 71 mm," + SlipH + " mm\n");


    } catch (Exception ex) {

    }
    return (commands);
}
else
{
    // This branch has different header text, shifted fixed Y offsets for the money boxes (580 -
    // 146 etc.) and left-aligned text, so layout edits must be made in both branches separately.
    List<Object> commands = new ArrayList<>();
    try {
        // add commands to set up printer
        commands.addAll(Arrays.asList("CODEPAGE UTF-8\n", "GAP 0 mm,0\n", "DIRECTION 0\n", "CLS\n"));

        // The logo sits at x 190 here versus 160 in the Arabic layout.
        commands.add("PUTBMP 190 ," + Y + ",\"logo.BMP\"" + "");
        commands.add("\n");
        SlipH += 25;
        Y += 170;
        commands.add(getBlock(0, Y, 568, 100, "arial.TTF", 0, 15, 15, 0, 2, "أفران النموذج"));
        SlipH += 6;
        Y += 60;
        commands.add(getBlock(0, Y, 568, 50, "arial.TTF", 0, 7, 7, 0, 2, "خدمة العملاء 0500000003 - 0500000004"));
        SlipH += 6;
        Y += 50;
        commands.add(getBar(0, Y, 568, 2));
        commands.add("\n");
        SlipH++;
        Y = Y + 10 + 10;
        SlipH += 3;
        commands.add(getBlock(0, Y, 566, 100, "arial.TTF", 0, 12, 12, 0, 2, "Receipt Voucher"));
        SlipH += 6;
        Y += 60;
        commands.add(getBlock(284, Y, 282, 50, "arial.TTF", 0, 9, 9, 0, 3, "Date: " + DB.FormatDate4(DB.GetF(Rec, "TheDateYear", Lang), DB.GetF(Rec, "TheDateMonth", Lang), DB.GetF(Rec, "TheDateDay", Lang), DB.GetF(Rec, "TheDateHour", Lang), DB.GetF(Rec, "TheDateMinute", Lang))));
        // Date and number columns swap sides versus the Arabic layout: the number is on the left
        // half (x 0) and the date on the right half (x 284).
        commands.add(getBlock(0, Y, 282, 50, "arial.TTF", 0, 9, 9, 0, 1, "No.: " + DB.GetF(Rec, "Id", Lang)));
        SlipH += 6;
        Y = Y + 50 + 10;
        SlipH += 3;
        commands.add(getBlock(284 - 142, 580 - 146, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, "Riyal"));
        commands.add(getBox(142, Y, 284, 580 - 120, 2));
        commands.add(getBlock(426 - 142, 580 - 146, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, "Halalas"));
        commands.add(getBox(284, Y, 426, 580 - 120, 2));
        SlipH += 7;
        Y = Y + 25 + 4;
        commands.add(getBlock(284 - 142, 580 - 117, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, DB.GetMoney1(DB.GetF(Rec, "Total", Lang))));
        commands.add(getBox(142, Y, 284, 580 - 91, 2));
        commands.add(getBlock(426 - 142, 580 - 117, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, DB.GetMoney2(DB.GetF(Rec, "Total", Lang))));
        commands.add(getBox(284, Y, 426, 580 - 91, 2));
        SlipH += 7;
        Y = Y + 50 + 10;
        SlipH += 3;
        commands.add(getBlock(0, Y, 566, 50, "arial.TTF", 0, 10, 10, 0, 1, "We received from: " + DB.GetF(Rec, "ClientName", Lang)));
        SlipH += 6;
        Y += 50;
        CityId = DB.ExeWithValue("select City_Id from Region where Id=" + DB.GetF(RecClient, "Region_Id", Lang));
        Region = DB.ExeWithValue("select Name from Region where Id=" + DB.GetF(RecClient, "Region_Id", Lang));
        City = DB.ExeWithValue("select Name from City where Id=" + CityId);
        Text = "Address: " + City + " - " + Region;
        commands.add(getBlock(0, Y, 566, 50, "arial.TTF", 0, 10, 10, 0, 1, Text));
        SlipH += 6;
        Y += 50;
        commands.add(getBlock(0, Y, 566, 50, "arial.TTF", 0, 10, 10, 0, 1, "An Amount of " + DB.GetMoney1(DB.GetF(Rec, "Total", Lang)) + " SAR and " + DB.GetMoney2(DB.GetF(Rec, "Total", Lang)) + " Halalas"));
        SlipH += 6;
        Y += 50;
        commands.add(getBlock(0, Y, 566, 50, "arial.TTF", 0, 10, 10, 0, 1, "Amount Paid On Account"));
        SlipH += 6;
        Y = Y + 50 + 10;
        SlipH += 3;
        Y += 30;
        SlipH += 3;
        commands.add(getBlock(0, Y, 282, 50, "arial.TTF", 0, 10, 10, 0, 1, "Receiver: " + DB.ExeWithValue("select Name from Representative where Id=" + DB.GetF(Rec, "Representative_Id", Lang))));
        commands.add(getBlock(284, Y, 282, 50, "arial.TTF", 0, 10, 10, 0, 2, "Signature"));
        Y += 50;
        SlipH += 12;

        commands.add(getPrint(rePrint ? 2 : 1));
        // Same late insertion as the Arabic branch; for example, this layout sums SlipH to 25 + 6
        // + 6 + 1 + 3 + 6 + 6 + 3 + 7 + 7 + 3 + 6 + 6 + 6 + 6 + 3 + 3 + 12 = 115, giving "SIZE 71
        // mm,115 mm".
        commands.add(0, "SIZE 71 mm," + SlipH + " mm\n");


    } catch (Exception ex) {

    }
    return (commands);
}
    
}
}
