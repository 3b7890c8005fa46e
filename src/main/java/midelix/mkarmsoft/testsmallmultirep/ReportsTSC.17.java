package midelix.mkarmsoft.testsmallmultirep;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/*
 * This file is one section of the ReportsTSC class. It holds two methods that
 * build lists of printer command strings for receipt-style slips. The helper
 * members used here are declared elsewhere in the class:
 *
 *   private static String getBar(int x, int y, int width, int height)
 *   private static String getBlock(int x, int y, int width, int height, String font, int rotation, int x_multiplication, int y_multiplication, int space, int alignment, String string)
 *   private static String getBox(int x, int y, int x_end, int y_end, int line_thickness)
 *   private static String getPrint(int copies)
 */
public class ReportsTSC {
    /**
     * Builds the TSC commands for a payment receipt; on reprint two copies are printed.
     */
    public static List<Object> OneWorld_Pay(Main AC, Boolean rePrint, String RecPay, String RecClient, String RecDetail[]) {
        // Lang is passed to every DB.GetF call, so the same record fields are read for the
        // configured print language.
        int Lang = AC.PrintLang;
        List<Object> commands = new ArrayList<>();
        try {
            int slipH = 0;     //Height for setup By Calculation

            // Initialize Printer
            int y = 10;
            commands.addAll(Arrays.asList(new String[]{"CODEPAGE UTF-8\n", "GAP 0 mm,0\n", "DIRECTION 0\n", "CLS\n"}));
            commands.add("PUTBMP 200 ," + y + ",\"logo.BMP\"");
            commands.add("\n");
            slipH += 25;

            // General Format
            y += 150;
            String Text;
            // The leading BOM character is only added to the first text block.
            commands.add(getBlock(0, y, 568, 100, "arial.TTF", 0, 15, 15, 0, 2, "\uFEFF" + "مؤسسة النخيل للتجارة"));
            slipH += 6;
            y += 60;

            Text = "المدينة - الحي - الطريق العام";
            commands.add(getBlock(0, y, 568, 50, "arial.TTF", 0, 10, 10, 0, 2, Text));
            slipH += 6;
            y += 50;

            Text = "هاتف: 060000000 - هاتف: 060000001";
            commands.add(getBlock(0, y, 568, 50, "arial.TTF", 0, 7, 7, 0, 2, Text));
            slipH += 6;
            y += 50;

            commands.add(getBar(0, y, 568, 2));
            commands.add("\n");
            slipH += 1;
            y = y + 10 + 10;
            slipH += 3;

            Text = "سند قبض";
            commands.add(getBlock(0, y, 566, 100, "arial.TTF", 0, 12, 12, 0, 2, Text));
            slipH += 6;
            y += 60;

            Text = "التاريخ: " + DB.FormatDate4(DB.GetF(RecPay, "TheDateYear", Lang),
                                                 DB.GetF(RecPay, "TheDateMonth", Lang),
                                                 DB.GetF(RecPay, "TheDateDay", Lang),
                                                 DB.GetF(RecPay, "TheDateHour", Lang),
                                                 DB.GetF(RecPay, "TheDateMinute", Lang));
            commands.add(getBlock(0, y, 282, 50, "arial.TTF", 0, 9, 9, 0, 3, Text));

            Text = "رقم السند: " + DB.GetF(RecPay, "Id", Lang);
            commands.add(getBlock(284, y, 282, 50, "arial.TTF", 0, 9, 9, 0, 3, Text));
            slipH += 6;
            y = y + 50 + 10;
            slipH += 3;


            // Amount in dinars and fils
            int S1 = 142;
            int S2 = 284;
            int S3 = 426;

            // The header blocks use fixed y values (464, 493) while the boxes start at the running
            // y. They line up only while everything above keeps the same height, so any change to
            // the earlier y steps must be reflected here too.
            commands.add(getBlock(S1, 464, S2 - S1 - 2, 50, "arial.TTF", 0, 10, 10, 0, 2, "دينار"));
            // The boxes run from the running y down to the fixed ends 490 and 519, so the two rows
            // are each 26 dots tall only for this exact header layout.
            commands.add(getBox(S1, y, S2, 490, 2));
            commands.add(getBlock(S2, 464, S3 - S2 - 2, 50, "arial.TTF", 0, 10, 10, 0, 2, "فلس"));
            commands.add(getBox(S2, y, S3, 490, 2));
            slipH += 7;
            y = y + 25 + 4;

            // The whole part and the fractional part of the same Total are shown in separate
            // columns; GetMoney1 and GetMoney2 split a single value.
            commands.add(getBlock(S1, 493, S2 - S1 - 2, 50, "arial.TTF", 0, 10, 10, 0, 2, DB.GetMoney1(DB.GetF(RecPay, "Total", Lang))));
            commands.add(getBox(S1, y, S2, 519, 2));
            commands.add(getBlock(S2, 493, S3 - S2 - 2, 50, "arial.TTF", 0, 10, 10, 0, 2, DB.GetMoney2(DB.GetF(RecPay, "Total", Lang))));
            commands.add(getBox(S2, y, S3, 519, 2));
            slipH += 7;
            y = y + 50 + 10;
            slipH += 3;

            Text = "وصلنا من السادة: " + DB.GetF(RecPay, "ClientName", Lang);
            commands.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 0, 3, Text));
            slipH += 6;
            y += 50;
            // The region id is put straight into the SQL text, so a null or empty Region_Id gives
            // a malformed query. The exception then ends the slip early with no SIZE line.
            String CityId = DB.ExeWithValue("select City_Id from Region where Id=" + DB.GetF(RecClient, "Region_Id", Lang));
            String Region = DB.ExeWithValue("select Name from Region where Id=" + DB.GetF(RecClient, "Region_Id", Lang));
            String City = DB.ExeWithValue("select Name from City where Id=" + CityId);

            Text = "العنوان: " + City + " - " + Region;
            commands.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 0, 3, Text));
            slipH += 6;
            y += 50;

            Text = "مبلغ وقدره " + DB.GetMoney1(DB.GetF(RecPay, "Total", Lang)) + " دينار اردني و " + DB.GetMoney2(DB.GetF(RecPay, "Total", Lang)) + " فلس";
            commands.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 0, 3, Text));
            slipH += 6;
            y += 50;

            Text = "وذلك دفعة من الحساب";
            commands.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 0, 3, Text));
            slipH += 6;
            y = y + 50 + 10;
            slipH += 3;

            // DETAILS
            S1 = 0 + 0;
            S2 = 355;
            S3 = 426;
            int S4 = 497;
            int S5 = 568;

            // As in the amount table, the header text rows at 763 and 792 and the box ends at 789
            // and 818 are fixed and assume the same height for everything above.
            commands.add(getBlock(S1, 763, S2 - S1 - 2, 50, "arial.TTF", 0, 10, 10, 0, 2, "التفاصيل"));
            commands.add(getBox(S1, y, S2, 789, 2));
            commands.add(getBlock(S2, 763, S3 - S2 - 2, 50, "arial.TTF", 0, 10, 10, 0, 2, "النوع"));
            commands.add(getBox(S2, y, S3, 789, 2));
            commands.add(getBlock(S3, 763, S5 - S3 - 2, 50, "arial.TTF", 0, 10, 10, 0, 2, "المبلغ"));
            commands.add(getBox(S3, y, S5, 789, 2));
            slipH += 7;
            y = y + 25 + 4;

            commands.add(getBlock(S1, 792, S2 - S1 - 2, 50, "arial.TTF", 0, 10, 10, 0, 2, ""));
            commands.add(getBox(S1, y, S2, 818, 2));
            commands.add(getBlock(S2, 792, (S3 - S2 - 2), 50, "arial.TTF", 0, 10, 10, 0, 2, ""));
            commands.add(getBox(S2, y, S3, 818, 2));
            commands.add(getBlock(S3, 792, (S4 - S3 - 2), 50, "arial.TTF", 0, 10, 10, 0, 2, "دينار"));
            commands.add(getBox(S3, y, S4, 818, 2));
            commands.add(getBlock(S4, 792, (S5 - S4 - 2), 50, "arial.TTF", 0, 10, 10, 0, 2, "فلس"));
            commands.add(getBox(S4, y, S5, 818, 2));
            slipH += 7;
            y = y + 25 + 4;

            // Slip height of the detail rows: 15 per cheque row, 7.5 per cash row
            Double XXX = 0.0;
            int ChequeHeight = 600;
            // A null RecDetail throws here; the empty catch then returns only the commands added
            // so far, with no SIZE or PRINT line. An empty array yields no detail rows and a slip
            // height of 120 + 3 + 6 + 12 = 141 mm.
            for (int i = 0; i < RecDetail.length; i++) {
                // Only PayTypeId "2" is drawn as a cheque row; any other value, including an empty
                // one, is drawn as a cash row.
                if (DB.GetF(RecDetail[i], "PayTypeId", Lang).equals("2")) {
                    Text = "بنك " + DB.GetF(RecDetail[i], "BankName", Lang) +
                            " فرع " + DB.GetF(RecDetail[i], "BankBranchName", Lang) +
                            "\n" + "رقم " + DB.GetF(RecDetail[i], "ChequeNo", Lang) +
                            "\n" + "تاريخ " + DB.FormatDate3(DB.GetF(RecDetail[i], "ChequeDateYear", Lang),
                                    DB.GetF(RecDetail[i], "ChequeDateMonth", Lang),
                                    DB.GetF(RecDetail[i], "ChequeDateDay", Lang));

                    commands.add(getBlock(S1, y + 4, S2 - S1 - 2, 200, "arial.TTF", 0, 10, 10, 0, 2, Text));
                    // Cheque boxes are 600/5 = 120 dots tall, but y then advances only 600/6 + 20
                    // = 120 dots, so the next row's top edge lies on this box's bottom edge.
                    commands.add(getBox(S1, y, S2, y + ChequeHeight / 5, 2));
                    commands.add(getBlock(S2, y + 4, (S3 - S2 - 2), 200, "arial.TTF", 0, 10, 10, 0, 2, "شيك"));
                    commands.add(getBox(S2, y, S3, y + ChequeHeight / 5, 2));
                    commands.add(getBlock(S3, y + 4, (S4 - S3 - 2), 200, "arial.TTF", 0, 10, 10, 0, 2, DB.GetMoney1(DB.GetF(RecDetail[i], "Total", Lang))));
                    commands.add(getBox(S3, y, S4, y + ChequeHeight / 5, 2));
                    commands.add(getBlock(S4, y + 4, (S5 - S4 - 2), 200, "arial.TTF", 0, 10, 10, 0, 2, DB.GetMoney2(DB.GetF(RecDetail[i], "Total", Lang))));
                    commands.add(getBox(S4, y, S5, y + ChequeHeight / 5, 2));
                    XXX += 15;
                    y += (ChequeHeight / 6);
                    y = y + 10 + 10;
                } else {
                    commands.add(getBlock(S1, y + 4, S2 - S1 - 2, 100, "arial.TTF", 0, 10, 10, 0, 2, ""));
                    // Cash boxes are 600/10 = 60 dots tall and y advances 600/12 + 10 = 60 dots,
                    // so cash rows also stack edge to edge.
                    commands.add(getBox(S1, y, S2, y + ChequeHeight / 10, 2));
                    commands.add(getBlock(S2, y + 4, (S3 - S2 - 2), 50, "arial.TTF", 0, 10, 10, 0, 2, "نقدا"));
                    commands.add(getBox(S2, y, S3, y + ChequeHeight / 10, 2));
                    commands.add(getBlock(S3, y + 4, (S4 - S3 - 2), 100, "arial.TTF", 0, 10, 10, 0, 2, DB.GetMoney1(DB.GetF(RecDetail[i], "Total", Lang))));
                    commands.add(getBox(S3, y, S4, y + ChequeHeight / 10, 2));
                    commands.add(getBlock(S4, y + 4, (S5 - S4 - 2), 100, "arial.TTF", 0, 10, 10, 0, 2, DB.GetMoney2(DB.GetF(RecDetail[i], "Total", Lang))));
                    commands.add(getBox(S4, y, S5, y + ChequeHeight / 10, 2));
                    XXX += 7.5;
                    y += (ChequeHeight / 12);
                    y = y + 10;
                }
            }
            // This assignment replaces everything slipH gathered above with the detail-row total
            // plus a flat 120, so the header steps only matter if this base is changed. Example:
            // two cheque rows and one cash row give 15+15+7.5 = 37.5, truncated to 37, so slipH
            // becomes 157 and then 172 after the later additions.
            slipH = XXX.intValue() + 120;
            y = y + 20 + 10;
            slipH += 3;

            // Footer
            S1 = 0 + 0;
            S2 = 282 + 2;
            S3 = 568;
            commands.add(getBlock(S1, y, S2 - S1 - 2, 50, "arial.TTF", 0, 10, 10, 0, 2, "التوقيع"));
            commands.add(getBlock(S2, y, S3 - S2 - 2, 50, "arial.TTF", 0, 10, 10, 0, 3, "المستلم: " + DB.ExeWithValue("select Name from Representative where Id=" + DB.GetF(RecPay, "Representative_Id", Lang))));
            slipH += 6;
            y += 50;

            slipH += 12;
            // On a reprint the PRINT command asks for 2 copies; otherwise it asks for 1.
            commands.add(getPrint(rePrint ? 2 : 1));
            // SIZE is inserted at index 0 only after slipH is final, so it goes ahead of CODEPAGE,
            // GAP and CLS; adding it at the start of the method would print a height that does not
            // include the detail rows.
            commands.add(0, "SIZE 71 mm," + slipH + " mm\n");
        } catch (Exception ex) {
        }
        return commands;
    }

    /**
     * Builds the TSC commands for a work summary slip; Data1 and Data2 hold the
     * value and item columns separated by DB.S1.
     */
    public static List<Object> OneWorld_Summary(Main AC, String TheDate, String RepName, String Period, String Data1, String Data2) {
        List<Object> commands = new ArrayList<>();
        try {
            // split takes DB.S1 as a regular expression. Arr2 must have at least as many entries
            // as Arr1, or Arr2[i] throws and the slip ends without SIZE. Trailing empty fields are
            // dropped by split.
            String[] Arr1 = Data1.split(DB.S1);
            String[] Arr2 = Data2.split(DB.S1);
            int slipH = 0;     //Height for setup By Calculation

            // Initialize Printer
            int y = 10;
            commands.addAll(Arrays.asList(new String[]{"CODEPAGE UTF-8\n", "GAP 0 mm,0\n", "DIRECTION 0\n", "CLS\n"}));
            commands.add("PUTBMP 200 ," + y + ",\"logo.BMP\"");
            commands.add("\n");
            slipH += 25;

            // General Format
            y += 150;
            String Text;
            Text = "\uFEFF" + "مؤسسة النخيل للتجارة";
            commands.add(getBlock(0, y, 568, 100, "arial.TTF", 0, 15, 15, 0, 2, Text));
            slipH += 6;
            y += 60;

            Text = "المدينة - الحي - الطريق العام";
            commands.add(getBlock(0, y, 568, 50, "arial.TTF", 0, 10, 10, 0, 2, Text));
            slipH += 6;
            y += 50;

            Text = "هاتف: 060000000 - هاتف: 060000001";
            commands.add(getBlock(0, y, 568, 50, "arial.TTF", 0, 7, 7, 0, 2, Text));
            slipH += 6;
            y += 50;

            commands.add(getBar(0, y, 568, 2));
            commands.add("\n");
            slipH += 1;
            y = y + 10 + 10;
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
            y = y + 50 + 10;
            slipH += 3;

            // Table of values and items
            int S1 = 0;
            int S2 = 270;
            int S3 = 550;

            // The header text row at 564 and the box end at 590 are fixed and assume the layout
            // above keeps its height.
            commands.add(getBlock(S1, 564, S2 - S1 - 2, 50, "arial.TTF", 0, 10, 10, 0, 2, "القيمة"));
            commands.add(getBox(S1, y, S2, 590, 2));
            commands.add(getBlock(S2, 564, S3 - S2 - 2, 50, "arial.TTF", 0, 10, 10, 0, 2, "البند"));
            commands.add(getBox(S2, y, S3, 590, 2));
            slipH += 7;
            y = y + 25 - 4 + 8;

            Double XXX = 0.0;
            int X = 0;
            int ChequeHeight = 30;
            for (int i = 0; i < Arr1.length; i++) {
                // X is always 2, so every row is 60 dots tall and adds 7.5 mm. Example: 4 rows
                // give 30, so slipH = 30 + 81 + 12 = 123 mm.
                X = 2;
                ChequeHeight = X * 30;

                commands.add(getBlock(S1, y + 4, S2 - S1 - 2, X * 75, "arial.TTF", 0, 10, 10, 0, 2, Arr1[i]));
                commands.add(getBox(S1, y, S2, y + ChequeHeight, 2));
                commands.add(getBlock(S2, y + 4, (S3 - S2 - 2), X * 75, "arial.TTF", 0, 10, 10, 0, 2, Arr2[i]));
                commands.add(getBox(S2, y, S3, y + ChequeHeight, 2));
                XXX += (X * 3.75);
                y += ChequeHeight;
            }
            // As in the payment slip, this assignment throws away the header increments counted
            // above. The 81 is a flat allowance for the header.
            slipH = XXX.intValue() + 81;
            y = y + 50;
            slipH += 12;
            commands.add(getPrint(1));
            commands.add(0, "SIZE 71 mm," + slipH + " mm\n");
        } catch (Exception ex) {
        }
        return commands;
    }
}
