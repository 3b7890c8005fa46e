package midelix.mkarmsoft.testsmallmultirep;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ReportsTSC {

     /**
      * Builds a TSC label command list for the work-summary slip. Lang 1 gives the Arabic layout
      * and any other value gives the English one. Data1 and Data2 are split on DB.S1, which
      * String.split treats as a regular expression, and they must yield the same number of items
      * because row i uses both arrays.
      */
     public static List<Object> Fakher_Summary(Main AC, String TheDate, String RepName,String Period, String Data1, String Data2) {
        int Lang=AC.Lang;
        if (Lang == 1) {
            List<Object> commands = new ArrayList<>();
            try {
                // An empty Data1 still splits to one empty element, so at least one table row is
                // always printed.
                String[] Arr1 = Data1.split(DB.S1);
                String[] Arr2 = Data2.split(DB.S1);
                int slipH = 0;
                int y=10;

                commands.addAll(Arrays.asList("CODEPAGE UTF-8\n", "GAP 0 mm,0\n", "DIRECTION 0\n", "CLS\n"));
                // The string of the PUTBMP command and its newline are added as separate list
                // entries.
                commands.add("PUTBMP " + 160 + " ," + y + ",\"logo.BMP\"");
                commands.add("\n");
                slipH=slipH+25;

                y=y+170;
                String Text = "مؤسسة النموذج";
                commands.add(getBlock(0, y, 568, 100, "arial.TTF", 0, 14, 14, 0, 2, Text));
                slipH=slipH+6;

                y=y+60;
                Text = "الادارة: 0500000001 - المبيعات: 0500000002";
                commands.add(getBlock(0, y, 568, 50, "arial.TTF", 0, 7, 7, 0, 2, Text));
                slipH=slipH+6;

                y=y+50;
                Text = "الرقم الضريبي: 300000000000003";
                commands.add(getBlock(0, y, 568, 50, "arial.TTF", 0, 7, 7, 0, 2, Text));
                slipH=slipH+6;

                y=y+50;
                commands.add(getBar(0, y, 568, 2));
                commands.add("\n");
                slipH=slipH+1;

                y=y+10+10;
                slipH=slipH+3;
                Text = "ملخص العمل";
                commands.add(getBlock(0, y, 566, 100, "arial.TTF", 0, 12, 12, 0, 2, Text));
                slipH=slipH+6;

                y=y+60;
                Text = TheDate;
                commands.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 0, 3, Text));
                slipH=slipH+6;

                y=y+50;
                Text = "المندوب: "+RepName;
                commands.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 0, 3, Text));
                slipH=slipH+6;

                y=y+50;
                Text = "الفترة: "+Period;
                commands.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 0, 3, Text));
                slipH=slipH+6;

                y=y+50+10;
                slipH=slipH+3;
                int S1=0;
                int S2=270;
                int S3=550;
                // The header labels sit at a fixed y of 584, not the running y. The header boxes
                // likewise end at the fixed 610.
                commands.add(getBlock(S1, 584, 268, 50, "arial.TTF", 0, 10, 10, 0, 2, "القيمة"));
                commands.add(getBox(S1, y, S2, 610, 2));
                commands.add(getBlock(S2, 584, 278, 50, "arial.TTF", 0, 10, 10, 0, 2, "البند"));
                commands.add(getBox(S2, y, S3, 610, 2));
                slipH=slipH+7;

                y=y+25-4+8;
                Double X=0.0;
                // Each row draws two side-by-side cells 60 dots tall. Value text goes in the left
                // column and the item name in the right, which is the reverse of the English
                // branch.
                for (int i = 0; i < Arr1.length; i++) {
                    commands.add(getBlock(S1, y+4, 268, 150, "arial.TTF", 0, 10, 10, 0, 2, Arr1[i]));
                    commands.add(getBox(S1, y, S2, y+60, 2));

                    commands.add(getBlock(S2, y+4, 278, 150, "arial.TTF", 0, 10, 10, 0, 2, Arr2[i]));
                    commands.add(getBox(S2, y, S3, y+60, 2));

                    // each row adds two lines of 3.75 mm to the slip height
                    X=X+2*3.75;
                    y=y+60;
                }
                // The height is set here from the row count rather than added to the earlier sum.
                // With 3 rows, X is 22.5, intValue gives 22, and 22 + 69 + 12 + 12 gives 115 mm.
                slipH=X.intValue()+69+12;
                y=y+50;
                slipH=slipH+12;
                commands.add(getPrint(1));
                // SIZE has to come first in the job but depends on the row count, so it is
                // inserted at index 0 only after every row is known.
                commands.add(0, "SIZE 71 mm," + slipH + " mm\n");
            } catch (Exception e) {
            }
            return commands;
        } else {
            List<Object> commands = new ArrayList<>();
            try {
                String[] Arr1 = Data1.split(DB.S1);
                String[] Arr2 = Data2.split(DB.S1);
                int slipH = 0;
                int y=10;

                commands.addAll(Arrays.asList("CODEPAGE UTF-8\n", "GAP 0 mm,0\n", "DIRECTION 0\n", "CLS\n"));
                // The English logo is placed at x 190 rather than 160.
                commands.add("PUTBMP " + 190 + " ," + y + ",\"logo.BMP\"");
                commands.add("\n");
                slipH=slipH+25;

                y=y+170;
                String Text = "متجر العينة";
                commands.add(getBlock(0, y, 568, 100, "arial.TTF", 0, 15, 15, 0, 2, Text));
                slipH=slipH+6;

                y=y+60;
                Text = "خدمة العملاء 0500000003 - 0500000004";
                commands.add(getBlock(0, y, 568, 50, "arial.TTF", 0, 7, 7, 0, 2, Text));
                slipH=slipH+6;

				y=y+50;
                commands.add(getBar(0, y, 568, 2));
                commands.add("\n");
                slipH=slipH+1;

                y=y+10+10;
                slipH=slipH+3;
                Text = "Work Summary";
                commands.add(getBlock(0, y, 566, 100, "arial.TTF", 0, 12, 12, 0, 2, Text));
                slipH=slipH+6;

                y=y+60;
                Text = TheDate;
                commands.add(getBlock(0, y, 566, 100, "arial.TTF", 0, 10, 10, 0, 1, Text));
                slipH=slipH+6;

                y=y+60;
                Text = "Representative: "+RepName;
                commands.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 0, 1, Text));
                slipH=slipH+6;

                y=y+50;
                Text = "Period: "+Period;
                commands.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 0, 1, Text));
                slipH=slipH+6;

                y=y+50+10;
                slipH=slipH+3;
                int S1=0;
                int S2=270;
                int S3=550;
                // The column roles are swapped compared with the Arabic layout: Value is on the
                // right and Desc. on the left. The header here sits at y 544.
                commands.add(getBlock(S2, 544, 278, 50, "arial.TTF", 0, 10, 10, 0, 2, "Value"));
                commands.add(getBox(S1, y, S2, 570, 2));
                commands.add(getBlock(S1, 544, 268, 50, "arial.TTF", 0, 10, 10, 0, 2, "Desc."));
                commands.add(getBox(S2, y, S3, 570, 2));
                slipH=slipH+7;

                y=y+25-4+8;
                Double X=0.0;
                for (int i = 0; i < Arr1.length; i++) {
                    commands.add(getBlock(S2, y+4, 278, 150, "arial.TTF", 0, 10, 10, 0, 2, Arr1[i]));
                    commands.add(getBox(S1, y, S2, y+60, 2));

                    commands.add(getBlock(S1, y+4, 268, 150, "arial.TTF", 0, 10, 10, 0, 2, Arr2[i]));
                    commands.add(getBox(S2, y, S3, y+60, 2));

                    // each row adds two lines of 3.75 mm to the slip height
                    X=X+2*3.75;
                    y=y+60;
                }
                // This uses the same formula as the Arabic branch but with 63 instead of 69. With
                // 3 rows, 22 + 63 + 12 + 12 gives 109 mm.
                slipH=X.intValue()+63+12;
                y=y+50;
                slipH=slipH+12;
                commands.add(getPrint(1));
                commands.add(0, "SIZE 71 mm," + slipH + " mm\n");
            } catch (Exception e) {
            }
            return commands;
        }
    }


}
