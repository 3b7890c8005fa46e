package midelix.mkarmsoft.testsmallmultirep;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Builds TSC label printer command lists for the receipt and summary reports.
 */
public class ReportsTSC {

    /**
     * Builds the receipt slip as a list of printer commands. Any exception is swallowed, so a
     * caller may get a partial list with no SIZE line. A null rePrint also ends up there, because
     * unboxing it fails at the print step.
     */
    public static List<Object> GoldenDune_Pay(Main AC, Boolean rePrint, String RecPay, String RecClient, String[] RecDetail) {
        int Lang = AC.PrintLang;
        List<Object> commands = new ArrayList<>();
        try {
            // i: slip height in mm, H: current vertical position in dots
            int i = 0;
            int H = 10;

            // The setup commands must come before any drawing; SIZE is put ahead of them at the
            // end.
            commands.addAll(Arrays.asList("CODEPAGE UTF-8\n",
                    "GAP 0 mm,0\n",
                    "DIRECTION 0\n",
                    "CLS\n"));
            commands.add("PUTBMP 200 ,"+H+",\"logo.BMP\"");commands.add("\n");
            i += 25;
            H += 150;
            String Text = "مؤسسة النموذج";
            commands.add(getBlock(0,H,568,100,"arial.TTF",0,15,15,0,2,Text));i += 6;
            H += 60;
            Text = "مدينة المثال";
            commands.add(getBlock(0,H,568,50,"arial.TTF",0,10,10,0,2,Text));i += 6;
            H += 50;
            Text = "هاتف: 060000000 - فاكس: 060000001";
            commands.add(getBlock(0,H,568,50,"arial.TTF",0,7,7,0,2,Text));i += 6;
            H += 50;
            commands.add(getBar(0,H,568,2));commands.add("\n");i += 1;
            // Twenty dots of space after the bar, counted as 3 mm of slip height.
            H = H + 10 + 10; i += 3;
            Text = "سند قبض";
            commands.add(getBlock(0,H,566,100,"arial.TTF",0,12,12,0,2,Text));i += 6;
            H += 60;
            Text = "التاريخ: "+DB.FormatDate4(DB.GetF(RecPay,"TheDateYear", Lang), DB.GetF(RecPay,"TheDateMonth", Lang), DB.GetF(RecPay,"TheDateDay", Lang), DB.GetF(RecPay,"TheDateHour", Lang), DB.GetF(RecPay,"TheDateMinute", Lang));
            commands.add(getBlock(0,H,282,50,"arial.TTF",0,9,9,0,3,Text));
            Text = "رقم السند: "+DB.GetF(RecPay,"Id", Lang);
            commands.add(getBlock(284,H,282,50,"arial.TTF",0,9,9,0,3,Text));
            i += 6;
            H = H + 50 + 10; i += 3;
            String[] Names = {"دينار", "فلس"};
            // Labels use a fixed y of 464 while boxes use H, so the labels only line up with their
            // boxes while the header rows above keep their current heights.
            commands.add(getBlock(142,464,140,50,"arial.TTF",0,10,10,0,2,Names[0]));
            commands.add(getBox(142,H,284,490,2));
            commands.add(getBlock(284,464,140,50,"arial.TTF",0,10,10,0, 2,Names[1]));
            commands.add(getBox(284,H,426,490,2));
            i += 7;
            H = H+25+4;
            // The same Total is split into the dinar part and the fils part, one per column.
            commands.add(getBlock(142,493,140,50,"arial.TTF",0,10,10,0,2,DB.GetMoney1(DB.GetF(RecPay, "Total", Lang))));
            commands.add(getBox(142,H,284,519,2));
            commands.add(getBlock(284,493,140,50,"arial.TTF",0,10,10,0,2, DB.GetMoney2(DB.GetF(RecPay, "Total", Lang))));
            commands.add(getBox(284,H,426,519,2));
            i += 7;
            H = H+50+10; i += 3;
            Text = "وصلنا من السادة: "+DB.GetF(RecPay,"ClientName", Lang);
            commands.add(getBlock(0,H,566,50,"arial.TTF",0,10,10,0,3,Text));
            i += 6;
            H += 50;
            String CityId = DB.ExeWithValue("select City_Id from Region where Id=" + DB.GetF(RecClient, "Region_Id", Lang));
            String Region = DB.ExeWithValue("select Name from Region where Id=" + DB.GetF(RecClient, "Region_Id", Lang));
            String City = DB.ExeWithValue("select Name from City where Id=" + CityId);
            Text = "العنوان: "+City+" - "+Region;
            commands.add(getBlock(0,H,566,50,"arial.TTF",0,10,10,0,3,Text));
            i += 6;
            H += 50;
            Text = "مبلغ وقدره "+DB.GetMoney1(DB.GetF(RecPay, "Total", Lang))+" دينار اردني و "+DB.GetMoney2(DB.GetF(RecPay, "Total", Lang))+" فلس";
            commands.add(getBlock(0,H,566,50,"arial.TTF",0,10,10,0,3,Text));
            i += 6;
            H += 50;
            Text = "وذلك دفعة من الحساب";
            commands.add(getBlock(0,H,566,50,"arial.TTF",0,10,10,0,3,Text));
            i += 6;
            H = H+50+10; i += 3;
            String[] Cols = {"التفاصيل", "النوع","المبلغ"};
            // These fixed y values (763, 792) assume the header height is unchanged, just like the
            // 464 and 493 above.
            commands.add(getBlock(0,763,353,50,"arial.TTF",0,10,10,0,2,Cols[0]));
            commands.add(getBox(0,H,355,789,2));
            commands.add(getBlock(355,763,69,50,"arial.TTF",0,10,10,0,2,Cols[1]));
            commands.add(getBox(355,H,426,789,2));
            commands.add(getBlock(426,763,140,50,"arial.TTF",0,10,10,0,2,Cols[2]));
            commands.add(getBox(426,H,568,789,2));
            i += 7;
            H = H+25+4;

            commands.add(getBlock(0,792,353,50,"arial.TTF",0,10,10,0,2,""));
            commands.add(getBox(0,H,355,818,2));
            commands.add(getBlock(355,792,69,50,"arial.TTF",0,10,10,0,2,""));
            commands.add(getBox(355,H,426,818,2));
            commands.add(getBlock(426,792,69,50,"arial.TTF",0,10,10,0,2,"دينار"));
            commands.add(getBox(426,H,497,818,2));
            commands.add(getBlock(497,792,69,50,"arial.TTF",0,10,10,0,2,"فلس"));
            commands.add(getBox(497,H,568,818,2));
            i += 7;

            H = H+25+4;
            // accumulated slip height of the detail rows in mm
            Double XXX = 0d;
            // An empty RecDetail draws no rows, and the slip height then comes from the fixed part
            // alone.
            for (int j = 0; j < RecDetail.length; j++) {
                // Only PayTypeId "2" is drawn as a three-line cheque row. Every other value is
                // drawn as cash.
                if (DB.GetF(RecDetail[j], "PayTypeId", Lang).equals("2")) {
                    String Text1 = "بنك "+DB.GetF(RecDetail[j], "BankName", Lang)+" فرع "+DB.GetF(RecDetail[j], "BankBranchName", Lang)+"\nرقم "+DB.GetF(RecDetail[j], "ChequeNo", Lang)+"\nتاريخ "+DB.FormatDate3(DB.GetF(RecDetail[j], "ChequeDateYear", Lang), DB.GetF(RecDetail[j], "ChequeDateMonth", Lang), DB.GetF(RecDetail[j], "ChequeDateDay", Lang));
                    commands.add(getBlock(0,H+4,353,200,"arial.TTF",0,10,10,0,2,Text1));
                    commands.add(getBox(0,H,355,H+120,2));
                    commands.add(getBlock(355,H+4,69,200,"arial.TTF",0,10,10,0,2,"شيك"));
                    commands.add(getBox(355,H,426,H+120,2));
                    commands.add(getBlock(426,H+4,69,200,"arial.TTF",0,10,10,0,2, DB.GetMoney1(DB.GetF(RecDetail[j], "Total", Lang))));
                    commands.add(getBox(426,H,497,H+120,2));
                    commands.add(getBlock(497,H+4,69,200,"arial.TTF",0,10,10,0,2, DB.GetMoney2(DB.GetF(RecDetail[j], "Total", Lang))));
                    commands.add(getBox(497,H,568,H+120,2));
                    XXX += 15;
                    H += 100;
                    // Moves H by the full 120-dot box height so the next row starts where this box
                    // ends.
                    H += 20;
                }
                else {
                    commands.add(getBlock(0,H+4,353,100,"arial.TTF",0,10,10,0,2,""));
                    commands.add(getBox(0,H,355,H+60,2));
                    commands.add(getBlock(355,H+4,69,50,"arial.TTF",0,10,10,0,2,"نقدا"));
                    commands.add(getBox(355,H,426,H+60,2));
                    commands.add(getBlock(426,H+4,69,100,"arial.TTF",0,10,10,0,2,DB.GetMoney1(DB.GetF(RecDetail[j], "Total", Lang))));
                    commands.add(getBox(426,H,497,H+60,2));
                    commands.add(getBlock(497,H+4,69,100,"arial.TTF",0,10,10,0,2,DB.GetMoney2(DB.GetF(RecDetail[j], "Total", Lang))));
                    commands.add(getBox(497,H,568,H+60,2));
                    XXX += 7.5;
                    H += 50;
                    H += 10;
                }
            }

            // Replaces the header total built up so far with the rows' mm plus a fixed 120 mm. For
            // example, one cheque and two cash rows give 15+7.5+7.5=30, so i becomes 150 before
            // the footer is added.
            i = (XXX.intValue()+ 60 *2);

            H += 30;
            i += 3;
            commands.add(getBlock(0,H,282,50,"arial.TTF",0,10,10,0,2,"التوقيع"));
            commands.add(getBlock(284,H,282,50,"arial.TTF",0,10,10,0,3,"المستلم: "+DB.ExeWithValue("select Name from Representative where Id="+DB.GetF(RecPay, "Representative_Id", Lang) )));
            i += 6;
            H += 50;
            i += 12;
            
            // When rePrint is true, 2 is passed instead of 1.
            commands.add(getPrint(rePrint ? 2 : 1));
            // the slip size is only known at the end, so it is inserted first
            commands.add(0,"SIZE 71 mm,"+i+" mm\n");
            
        } catch ( Exception ex) {
        }
        return commands;
    }    

    /**
     * Builds the work summary slip. Data1 and Data2 are split on DB.S1 into matching columns. Arr2
     * must have at least as many entries as Arr1, or the row loop throws. As with the receipt, the
     * exception is swallowed and a partial list is returned.
     */
    public static List<Object> GoldenDune_Summary(Main AC, String TheDate, String RepName, String Period, String Data1, String Data2) {
        List<Object> commands = new ArrayList<>();
        try {
            String[] Arr1 = Data1.split(DB.S1);
            String[] Arr2 = Data2.split(DB.S1);

            // i: slip height in mm, H: current vertical position in dots
            int i = 0;
            int H = 10;

            commands.addAll(Arrays.asList("CODEPAGE UTF-8\n",
                    "GAP 0 mm,0\n",
                    "DIRECTION 0\n",
                    "CLS\n"));
            commands.add("PUTBMP 200 ,"+H+",\"logo.BMP\"");commands.add("\n");
            i += 25;
            H += 150;
            String Text = "مؤسسة النموذج";
            commands.add(getBlock(0,H,568,100,"arial.TTF",0,15,15,0,2,Text));i += 6;
            H += 60;
            Text = "مدينة المثال";
            commands.add(getBlock(0,H,568,50,"arial.TTF",0,10,10,0,2,Text));i += 6;
            H += 50;
            Text = "هاتف: 060000000 - فاكس: 060000001";
            commands.add(getBlock(0,H,568,50,"arial.TTF",0,7,7,0,2,Text));i += 6;
            H += 50;
            commands.add(getBar(0,H,568,2));commands.add("\n");i += 1;
            H = H + 10 + 10; i += 3;
            Text = "ملخص العمل";
            commands.add(getBlock(0,H,566,100,"arial.TTF",0,12,12,0,2,Text));i += 6;
            H += 60;
            Text = TheDate;
            commands.add(getBlock(0,H,566,50,"arial.TTF",0,10,10,0,3,Text));
            i += 6;
            H += 50;
            Text = "المندوب: "+RepName;
            commands.add(getBlock(0,H,566,50,"arial.TTF",0,10,10,0,3,Text));
            i += 6;
            H += 50;
            Text = "الفترة: "+Period;
            commands.add(getBlock(0,H,566,50,"arial.TTF",0,10,10,0,3,Text));
            i += 6;
            H = H + 50 + 10; i += 3;
            int S1 = 0;
            // Column edges in dots: value from 0 to 270 and item from 270 to 550.
            int S2 = 270;
            int S3 = 550;
            // A fixed y of 564 assumes the header above keeps its current height.
            commands.add(getBlock(S1,564,268,50,"arial.TTF",0,10,10,0,2,"القيمة"));
            commands.add(getBox(S1,H,S2,590,2));
            commands.add(getBlock(S2,564,278,50,"arial.TTF",0,10,10,0,2, "البند"));
            commands.add(getBox(S2,H,S3,590,2));
            i += 7;

            // Leaves a 29-dot gap below the title row before the first data row.
            H = H + 25 -4 + 8;
            int H1;
            // accumulated slip height of the rows in mm
            Double XXX = 0d;
            for (int j = 0; j < Arr1.length; j++) {
                int X = 2;
                // H1 is set but the 60-dot row height below is written out directly, so changing X
                // does not change the boxes.
                H1 = X * 30;
                commands.add(getBlock(S1,H+4,268,150,"arial.TTF",0,10,10,0,2,Arr1[j]));
                commands.add(getBox(S1,H,S2,H+60,2));
                commands.add(getBlock(S2,H+4,278,150,"arial.TTF",0,10,10,0,2, Arr2[j]));
                commands.add(getBox(S2,H,S3,H+60,2));
                // X*3.75 gives 7.5 mm per 60-dot row, at 8 dots per mm.
                XXX += (double) (X * 3.75);
                H += 60;
            }
            // Replaces the header total with the rows' mm plus a fixed 81 mm. For example, 4 rows
            // give 30+81=111, and 123 after the footer is added.
            i = (XXX.intValue()+ 81);

            H += 50;
            i += 12;
            
            commands.add(getPrint(1));
            // the slip size is only known at the end, so it is inserted first
            commands.add(0,"SIZE 71 mm,"+i+" mm\n");            
            
        } catch ( Exception ex) {
        }
        return commands;
    }    

}
