package midelix.mkarmsoft.testsmallmultirep;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ReportsTSC {

    /**
     * Builds the printer command list for one payment receipt: header, amount boxes, payer and
     * address lines, one table row per detail record, signature line, then the print command.
     * Returns the list as built so far if any step throws.
     */
    public static List<Object> Mkarm_Pay(Main AC, Boolean rePrint,String RecPay,String RecClient,String[] RecDetail) {
        int Lang=AC.PrintLang;

        List<Object> commands = new ArrayList(); //List of End Printer Commands.
        try {

            // slipH counts the label height in mm for the SIZE command, while y is the vertical
            // drawing position in printer dots.
            int slipH = 0;

            int y = 10;
            commands.addAll(Arrays.asList(new String[]{
                            "CODEPAGE UTF-8\n",
                            "GAP 0 mm," + "0\n",
                            "DIRECTION 0\n",
                            "CLS\n", "PUTBMP 200 ," + y + ",\"logo.BMP\""}
                    )
            );
            // The PUTBMP string has no trailing newline, so this separate newline ends that
            // command.
            commands.add("\n");

            slipH = slipH + 25;
            y += 110;
            // 568 is the full printable width used by every full-width block and bar; each
            // half-width column is 282 wide, starting at 0 and 284.
            commands.add(getBlock(0, y, 568, 100, "arial.TTF", 0, 15, 15, 0, 2, "شركة المثال للأنظمة"));

            slipH = slipH + 6;
            y += 60;
            commands.add(getBlock(0, y, 568, 50, "arial.TTF", 0, 10, 10, 0, 2, "شارع المثال"));

            slipH = slipH + 6;
            y += 50;
            commands.add(getBlock(0, y, 568, 50, "arial.TTF", 0, 7, 7, 0, 2, "هاتف: 060000000 - موبايل: 0700000000 - موبايل: 0700000001"));
            slipH = slipH + 6;
            y += 50;

            commands.add(getBar(0, y, 568, 2));
            commands.add("\n");
            slipH = slipH + 1;
            y += 10;
            y += 10;

            slipH = slipH + 3;
            commands.add(getBlock(0, y, 566, 100, "arial.TTF", 0, 12, 12, 0, 2, "سند قبض"));

            slipH = slipH + 6;
            y += 60;
            commands.add(getBlock(0, y, 282, 50, "arial.TTF", 0, 9, 9, 0, 3, "التاريخ: " + DB.FormatDate4(DB.GetF(RecPay,"TheDateYear",Lang), DB.GetF(RecPay,"TheDateMonth",Lang), DB.GetF(RecPay,"TheDateDay",Lang), DB.GetF(RecPay,"TheDateHour",Lang), DB.GetF(RecPay,"TheDateMinute",Lang))));
            commands.add(getBlock(284, y, 282, 50, "arial.TTF", 0, 9, 9, 0, 3, "رقم السند: " + DB.GetF(RecPay,"Id",Lang)));
            slipH = slipH + 6;
            y += 50;
            y += 10;

            slipH = slipH + 3;
            // The caption text here and in the header rows below uses fixed y values while the
            // boxes use the running y. These only line up because y reaches that same value, so
            // changing any spacing above moves the boxes but not the text.
            commands.add(getBlock(142, 424, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, "دينار"));
            commands.add(getBox(142, y, 284, 450, 2));

            commands.add(getBlock(284, 424, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, "فلس"));
            commands.add(getBox(284, y, 426, 450, 2));
            slipH = slipH + 7;
            y += 25;
            y += 4;

            // GetMoney1 and GetMoney2 split the same Total into the dinar and fils columns.
            commands.add(getBlock(142, 453, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, DB.GetMoney1(DB.GetF(RecPay,"Total",Lang))));
            commands.add(getBox(142, y, 284, 479, 2));

            commands.add(getBlock(284, 453, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, DB.GetMoney2(DB.GetF(RecPay,"Total",Lang))));
            commands.add(getBox(284, y, 426, 479, 2));
            slipH = slipH + 7;
            y += 50;
            y += 10;

            slipH = slipH + 3;
            commands.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 0, 3, "وصلنا من السادة: " + DB.GetF(RecPay,"ClientName",Lang)));
            slipH = slipH + 6;
            y += 50;
            // The city name comes from two lookups: the client's Region_Id gives City_Id, which
            // then gives the city name.
            String CityId=DB.ExeWithValue("select City_Id from Region where Id="+DB.GetF(RecClient,"Region_Id",Lang));
            String Region=DB.ExeWithValue("select Name from Region where Id="+DB.GetF(RecClient,"Region_Id",Lang));
            String City=DB.ExeWithValue("select Name from City where Id="+CityId);
            String Text="العنوان: " + City + " - " + Region ;
            commands.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 0, 3, Text));

            slipH = slipH + 6;
            y += 50;
            commands.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 0, 3, "مبلغ وقدره " + DB.GetMoney1(DB.GetF(RecPay,"Total",Lang)) + " دينار اردني و " + DB.GetMoney2(DB.GetF(RecPay,"Total",Lang)) + " فلس"));
            slipH = slipH + 6;
            y += 50;
            commands.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 0, 3, "وذلك دفعة من الحساب"));

            slipH = slipH + 6;
            y += 50;
            y += 10;

            slipH = slipH + 3;
            commands.add(getBlock(0, 723, 353, 50, "arial.TTF", 0, 10, 10, 0, 2, "التفاصيل"));
            commands.add(getBox(0, y, 355, 749, 2));

            commands.add(getBlock(355, 723, 69, 50, "arial.TTF", 0, 10, 10, 0, 2, "النوع"));
            commands.add(getBox(355, y, 426, 749, 2));

            commands.add(getBlock(426, 723, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, "المبلغ"));
            commands.add(getBox(426, y, 568, 749, 2));
            slipH = slipH + 7;
            y += 25;
            y += 4;

            commands.add(getBlock(0, 752, 353, 50, "arial.TTF", 0, 10, 10, 0, 2, ""));
            commands.add(getBox(0, y, 355, 778, 2));

            commands.add(getBlock(355, 752, 69, 50, "arial.TTF", 0, 10, 10, 0, 2, ""));
            commands.add(getBox(355, y, 426, 778, 2));

            commands.add(getBlock(426, 752, 69, 50, "arial.TTF", 0, 10, 10, 0, 2, "دينار"));
            commands.add(getBox(426, y, 497, 778, 2));

            commands.add(getBlock(497, 752, 69, 50, "arial.TTF", 0, 10, 10, 0, 2, "فلس"));
            commands.add(getBox(497, y, 568, 778, 2));

            slipH = slipH + 7;
            y += 25;
            y += 4;
            Double XXX = 0.0;
            // Each detail row starts at the current y and advances it by its own height, so rows
            // stack without overlap. An empty RecDetail draws only the table headers.
            for (int i1 = 0; i1 < RecDetail.length; i1++) {
                // PayTypeId "2" is drawn as a cheque row, 120 dots tall with bank, branch, number
                // and date on separate lines; any other value is drawn as a 60-dot cash row.
                if (DB.GetF(RecDetail[i1],"PayTypeId",Lang).equals("2") ) {
                    String Text1= "بنك " + DB.GetF(RecDetail[i1],"BankName",Lang) + " فرع " + DB.GetF(RecDetail[i1],"BankBranchName",Lang)
                            +"\nرقم " + DB.GetF(RecDetail[i1],"ChequeNo",Lang) + "\nتاريخ " + DB.FormatDate3(DB.GetF(RecDetail[i1],"ChequeDateYear",Lang), DB.GetF(RecDetail[i1],"ChequeDateMonth",Lang), DB.GetF(RecDetail[i1],"ChequeDateDay",Lang));
                    commands.add(getBlock(0, y + 4, 353, 200, "arial.TTF", 0, 10, 10, 0, 2, Text1));
                    commands.add(getBox(0, y, 355,  y + 120, 2));

                    commands.add(getBlock(355, y + 4, 69, 200, "arial.TTF", 0, 10, 10, 0, 2, "شيك"));
                    commands.add(getBox(355, y, 426, y + 120, 2));

                    commands.add(getBlock(426, y + 4, 69, 200, "arial.TTF", 0, 10, 10, 0, 2, DB.GetMoney1(DB.GetF(RecDetail[i1],"Total",Lang))));
                    commands.add(getBox(426, y, 497, y + 120, 2));

                    commands.add(getBlock(497, y + 4, 69, 200, "arial.TTF", 0, 10, 10, 0, 2, DB.GetMoney2(DB.GetF(RecDetail[i1],"Total",Lang))));
                    commands.add(getBox(497, y, 568, y + 120, 2));

                    XXX = XXX + 15;
                    y += 100;
                    y += 20;

                } else {
                    commands.add(getBlock(0, y + 4, 353, 100, "arial.TTF", 0, 10, 10, 0, 2, ""));
                    commands.add(getBox(0, y, 355,  y + 60, 2));

                    commands.add(getBlock(355, y + 4, 69, 50, "arial.TTF", 0, 10, 10, 0, 2, "نقدا"));
                    commands.add(getBox(355, y, 426, y + 60, 2));

                    commands.add(getBlock(426, y + 4, 69, 100, "arial.TTF", 0, 10, 10, 0, 2, DB.GetMoney1(DB.GetF(RecDetail[i1],"Total",Lang))));
                    commands.add(getBox(426, y, 497, y + 60, 2));

                    commands.add(getBlock(497, y + 4, 69, 100, "arial.TTF", 0, 10, 10, 0, 2, DB.GetMoney2(DB.GetF(RecDetail[i1],"Total",Lang))));
                    commands.add(getBox(497, y, 568, y + 60, 2));

                    XXX = XXX + 7.5;
                    y += 50;
                    y += 10;
                }
            }
            // slipH is reset here rather than added to, so every header increment above is
            // discarded. Height becomes 120 mm plus 15 mm per cheque row and 7.5 mm per cash row,
            // truncated; one cheque and one cash row give 22.5 + 120 = 142, then +3, +6, +12 below
            // for 163 mm.
            slipH = XXX.intValue() + 120;
            y += 30;

            slipH = slipH + 3;
            commands.add(getBlock(0, y, 282, 50, "arial.TTF", 0, 10, 10, 0, 2, "التوقيع"));
            // The receiver name is looked up by the payment's Representative_Id.
            commands.add(getBlock(284, y, 282, 50, "arial.TTF", 0, 10, 10,0, 3, "المستلم: " + DB.ExeWithValue("select Name from Representative where Id="+DB.GetF(RecPay,"Representative_Id",Lang))));
            slipH = slipH + 6;
            y += 50;
            int i1 = y;
            slipH = slipH + 12;
            /* ########################### Print Command ######### */
            commands.add(getPrint(rePrint ? 2 : 1));
            // SIZE is inserted at index 0 after everything else so the label height can use the
            // final slipH; it must precede CODEPAGE and the drawing commands.
            commands.add(0, "SIZE 71 mm," + (slipH) + " mm\n");
            return commands;
        } catch (Exception d) {
        }
        return commands;
    }


}
