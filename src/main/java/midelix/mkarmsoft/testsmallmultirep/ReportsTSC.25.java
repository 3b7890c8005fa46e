package midelix.mkarmsoft.testsmallmultirep;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Builds the printer command list for a payment slip, in Arabic or English
 * depending on the print language.
 */
public class ReportsTSC {

    /**
     * Picks Arabic text with right alignment when PrintLang is 1, and English with left alignment
     * otherwise. If anything throws, the commands built so far come back without the SIZE line or
     * the print command.
     */
    public static List<Object> MG_Pay(Main AC, Boolean rePrint, String RecPay, String RecClient, String[] RecDetail) {
        int Lang = AC.PrintLang;
        List<Object> commands;

        // Both branches lay out the same rows at the same offsets, so a layout change has to be
        // made in both to keep the two languages alike.
        if (Lang == 1) {
            commands = new ArrayList<Object>();
            try {
                int Start = 10, H = 0;

                // Every slip starts with the UTF-8 code page, a zero gap, direction 0 and a
                // cleared buffer, so Arabic text is sent as UTF-8.
                commands.addAll(Arrays.asList("CODEPAGE UTF-8\n", "GAP 0 mm,0\n", "DIRECTION 0\n", "CLS\n"));

                // Add LOGO
                commands.add("PUTBMP 190 ," + Start + ",\"logo.BMP\"");
                commands.add("\n");

                // Start is the vertical position in printer dots for the next row, and H is the
                // label height in millimetres; each row raises both, so a new row needs both
                // counters raised or later rows overlap or get cut off.
                H = H + 25;
                // The logo takes the first 170 dots, so the shop name starts at y 180 and adds 25
                // mm to H for the logo.
                Start = Start + 170;
                commands.add(getBlock(0, Start, 568, 100, "arial.TTF", 0, 15, 15, 0, 2, "مؤسسة المثال"));
                H = H + 6;
                Start = Start + 60;
                commands.add(getBlock(0, Start, 568, 50, "arial.TTF", 0, 7, 7, 0, 2, "خدمة العملاء : 0500000001 - 0500000002"));
                H = H + 6;
                Start = Start + 50;
                commands.add(getBlock(0, Start, 568, 50, "arial.TTF", 0, 7, 7, 0, 2, "الرقم الضريبي: 300000000000003"));
                H = H + 6;
                Start = Start + 50;
                commands.add(getBar(0, Start, 568, 2));
                commands.add("\n");

                H = H + 1;
                Start = Start + 20;
                H = H + 3;

                // Voucher title
                commands.add(getBlock(0, Start, 566, 100, "arial.TTF", 0, 12, 12, 0, 2, "سند قبض"));
                H = H + 6;
                Start = Start + 60;

                // In the Arabic branch the date takes the left half and the voucher number the
                // right half, both with alignment 3; the English branch swaps the halves and
                // aligns the number with 1.
                commands.add(getBlock(0, Start, 282, 50, "arial.TTF", 0, 9, 9, 0, 3, "التاريخ: " + DB.FormatDate4(DB.GetF(RecPay, "TheDateYear", Lang), DB.GetF(RecPay, "TheDateMonth", Lang), DB.GetF(RecPay, "TheDateDay", Lang), DB.GetF(RecPay, "TheDateHour", Lang), DB.GetF(RecPay, "TheDateMinute", Lang))));
                commands.add(getBlock(284, Start, 282, 50, "arial.TTF", 0, 9, 9, 0, 3, "رقم السند: " + DB.GetF(RecPay, "Id", Lang)));
                H = H + 6;
                Start = Start + 50 + 10;
                H = H + 3;

                //Box مبلغ
                commands.add(getBlock(142, Start + 4, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, "ريال"));
                // The Riyal and Halalas headers sit in two neighbouring 142-dot cells, x 142 to
                // 284 and 284 to 426, which centres the pair on the 568-dot width; each label is
                // drawn 4 dots below its box top.
                commands.add(getBox(142, Start, 284, Start + 30, 2));
                commands.add(getBlock(284, Start + 4, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, "هللة"));
                commands.add(getBox(284, Start, 426, Start + 30, 2));
                H = H + 7;
                Start = Start + 25 + 4;

                // The same Total field gives both cells: GetMoney1 fills the Riyal cell and
                // GetMoney2 fills the Halalas cell.
                commands.add(getBlock(142, Start + 4, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, DB.GetMoney1(DB.GetF(RecPay, "Total", Lang))));
                commands.add(getBox(142, Start, 284, Start + 30, 2));
                commands.add(getBlock(284, Start + 4, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, DB.GetMoney2(DB.GetF(RecPay, "Total", Lang))));
                commands.add(getBox(284, Start, 426, Start + 30, 2));
                H = H + 7;
                Start = Start + 50 + 10;
                H = H + 3;

                //Other Data
                commands.add(getBlock(0, Start, 566, 50, "arial.TTF", 0, 10, 10, 0, 3, "وصلنا من السادة: " + DB.GetF(RecPay, "ClientName", Lang)));
                H = H + 6;
                Start = Start + 50;

                // Region_Id is read from the client record, not the payment record; the city is
                // found through the region, so the City query depends on CityId from this one.
                String CityId = DB.ExeWithValue("select City_Id from Region where Id=" + sqlLiteral(DB.GetF(RecClient, "Region_Id", Lang)));
                String Region = DB.ExeWithValue("select Name from Region where Id=" + sqlLiteral(DB.GetF(RecClient, "Region_Id", Lang)));
                String City = DB.ExeWithValue("select Name from City where Id=" + sqlLiteral(CityId));

                String Text = "العنوان: " + City + " - " + Region;

                commands.add(getBlock(0, Start, 566, 50, "arial.TTF", 0, 10, 10, 0, 3, Text));
                H = H + 6;
                Start = Start + 50;

                commands.add(getBlock(0, Start, 566, 50, "arial.TTF", 0, 10, 10, 0, 3, "مبلغ وقدره "
                        + DB.GetMoney1(DB.GetF(RecPay, "Total", Lang)) + " ريال سعودي و "
                        + DB.GetMoney2(DB.GetF(RecPay, "Total", Lang)) + " هللة"));

                H = H + 6;
                Start = Start + 50;
                commands.add(getBlock(0, Start, 566, 50, "arial.TTF", 0, 10, 10, 0, 3, "وذلك دفعة من الحساب"));
                H = H + 6;
                Start = Start + 50 + 10;
                H = H + 3;

                // Signature and receiver
                Start = Start + 30;
                H = H + 3;
                commands.add(getBlock(0, Start, 282, 50, "arial.TTF", 0, 10, 10, 0, 2, "التوقيع"));
                // The receiver's name comes from the Representative table by the payment's
                // Representative_Id.
                commands.add(getBlock(284, Start, 282, 50, "arial.TTF", 0, 10, 10, 0, 3, "المستلم: " + DB.ExeWithValue("select Name from Representative where Id=" + sqlLiteral(DB.GetF(RecPay, "Representative_Id", Lang)))));
                H = H + 6;
                int i = Start + 50;
                H = H + 12;

                // Print logic
                commands.add(getPrint(rePrint ? 2 : 1));
                // SIZE goes in at index 0 only after every block is added, because the label
                // height H is known only once all rows have added to it; printing needs SIZE ahead
                // of CLS and the drawing commands.
                commands.add(0, "SIZE 71 mm," + H + " mm\n");

            } catch (Exception ex) {
                // Ignored: whatever was built so far is returned
            }
        } else {
            commands = new ArrayList<Object>();
            try {
                int Start = 10, H = 0;

                commands.addAll(Arrays.asList("CODEPAGE UTF-8\n", "GAP 0 mm,0\n", "DIRECTION 0\n", "CLS\n"));

                // Add LOGO
                commands.add("PUTBMP 190 ," + Start + ",\"logo.BMP\"");
                commands.add("\n");

                H = H + 25;
                Start = Start + 170;
                commands.add(getBlock(0, Start, 568, 100, "arial.TTF", 0, 15, 15, 0, 2, "متجر العينة"));
                H = H + 6;
                Start = Start + 60;
                commands.add(getBlock(0, Start, 568, 50, "arial.TTF", 0, 7, 7, 0, 2, "خدمة العملاء 0500000003 - 0500000004"));
                H = H + 6;
                Start = Start + 50;
                commands.add(getBar(0, Start, 568, 2));
                commands.add("\n");

                H = H + 1;
                Start = Start + 20;
                H = H + 3;

                // Voucher title
                commands.add(getBlock(0, Start, 566, 100, "arial.TTF", 0, 12, 12, 0, 2, "Receipt Voucher"));
                H = H + 6;
                Start = Start + 60;

                commands.add(getBlock(284, Start, 282, 50, "arial.TTF", 0, 9, 9, 0, 3, "Date: " + DB.FormatDate4(DB.GetF(RecPay, "TheDateYear", Lang), DB.GetF(RecPay, "TheDateMonth", Lang), DB.GetF(RecPay, "TheDateDay", Lang), DB.GetF(RecPay, "TheDateHour", Lang), DB.GetF(RecPay, "TheDateMinute", Lang))));
                commands.add(getBlock(0, Start, 282, 50, "arial.TTF", 0, 9, 9, 0, 1, "No.: " + DB.GetF(RecPay, "Id", Lang)));
                H = H + 6;
                Start = Start + 50 + 10;
                H = H + 3;

                //Box مبلغ
                commands.add(getBlock(142, Start + 4, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, "Riyal"));
                commands.add(getBox(142, Start, 284, Start + 30, 2));
                commands.add(getBlock(284, Start + 4, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, "Halalas"));
                commands.add(getBox(284, Start, 426, Start + 30, 2));
                H = H + 7;
                Start = Start + 25 + 4;

                commands.add(getBlock(142, Start + 4, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, DB.GetMoney1(DB.GetF(RecPay, "Total", Lang))));
                commands.add(getBox(142, Start, 284, Start + 30, 2));
                commands.add(getBlock(284, Start + 4, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, DB.GetMoney2(DB.GetF(RecPay, "Total", Lang))));
                commands.add(getBox(284, Start, 426, Start + 30, 2));
                H = H + 7;
                Start = Start + 50 + 10;
                H = H + 3;

                //Other Data
                commands.add(getBlock(0, Start, 566, 50, "arial.TTF", 0, 10, 10, 0, 1, "We received from: " + DB.GetF(RecPay, "ClientName", Lang)));
                H = H + 6;
                Start = Start + 50;

                String CityId = DB.ExeWithValue("select City_Id from Region where Id=" + sqlLiteral(DB.GetF(RecClient, "Region_Id", Lang)));
                String Region = DB.ExeWithValue("select Name from Region where Id=" + sqlLiteral(DB.GetF(RecClient, "Region_Id", Lang)));
                String City = DB.ExeWithValue("select Name from City where Id=" + sqlLiteral(CityId));

                String Text = "Address: " + City + " - " + Region;

                commands.add(getBlock(0, Start, 566, 50, "arial.TTF", 0, 10, 10, 0, 1, Text));
                H = H + 6;
                Start = Start + 50;

                commands.add(getBlock(0, Start, 566, 50, "arial.TTF", 0, 10, 10, 0, 1, "An Amount of "
                        + DB.GetMoney1(DB.GetF(RecPay, "Total", Lang)) + " SAR and "
                        + DB.GetMoney2(DB.GetF(RecPay, "Total", Lang)) + " Halalas"));

                H = H + 6;
                Start = Start + 50;
                commands.add(getBlock(0, Start, 566, 50, "arial.TTF", 0, 10, 10, 0, 1, "Amount Paid On Account"));
                H = H + 6;
                Start = Start + 50 + 10;
                H = H + 3;

                // Receiver and signature
                Start = Start + 30;
                H = H + 3;
                commands.add(getBlock(0, Start, 282, 50, "arial.TTF", 0, 10, 10, 0, 1, "Receiver: " + DB.ExeWithValue("select Name from Representative where Id=" + sqlLiteral(DB.GetF(RecPay, "Representative_Id", Lang)))));
                commands.add(getBlock(284, Start, 282, 50, "arial.TTF", 0, 10, 10, 0, 2, "Signature"));
                int i = Start + 50;
                H = H + 12;

                // Print logic
                commands.add(getPrint(rePrint ? 2 : 1));
                // Put in first for the same reason as in the Arabic branch: H is final only here.
                commands.add(0, "SIZE 71 mm," + H + " mm\n");

            } catch (Exception ex) {
                // Ignored: whatever was built so far is returned
            }
        }

        return commands;
    }

    /**
     * Wraps a value as a quoted SQL literal for the concatenated queries, doubling single quotes
     * so "O'Neil" becomes 'O''Neil'; a null value becomes the bare keyword NULL, so "Id=NULL"
     * matches no row.
     */
    private static String sqlLiteral(String value) {
        if (value == null) {
            return "NULL";
        }
        return "'" + value.replace("'", "''") + "'";
    }
}
