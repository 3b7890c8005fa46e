package midelix.mkarmsoft.testsmallmultirep;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ReportsTSC {

    // Builds the printer command list for the work summary slip, in Arabic or English depending on the language setting.
    public static List<Object> Murouj_Summary(Main AC, String TheDate, String RepName, String Period, String Data1, String Data2) {
        // Lang 1 selects the Arabic layout. Any other value gives the English layout, where the
        // columns are mirrored and the header is one line shorter.
        if (AC.Lang == 1) {
            List<Object> commands = new ArrayList<>();
            try {
                // Arr1 holds the values and Arr2 the item labels, matched by index. An empty Data1
                // still splits into one empty string, so one blank row is drawn.
                String[] Arr1 = Data1.split(DB.S1);
                String[] Arr2 = Data2.split(DB.S1);
                int slipH = 0;
                int y = 10;
                commands.addAll(Arrays.asList(
                        "CODEPAGE UTF-8\n",
                        "GAP 0 mm,0\n",
                        "DIRECTION 0\n",
                        "CLS\n"));
                commands.add("PUTBMP 190 ," + y + ",\"logo.BMP\"");
                commands.add("\n");
                slipH = slipH + 25; y = y + 170;
                String Text = "شركة المثال للأغذية";
                commands.add(getBlock(0, y, 568, 100, "arial.TTF", 0, 15, 15, 0, 2, Text));
                slipH = slipH + 6; y = y + 60;
                Text = "خدمة العملاء 0500000000 - 0500000001";
                commands.add(getBlock(0, y, 568, 50, "arial.TTF", 0, 7, 7, 0, 2, Text));
                slipH = slipH + 6; y = y + 50;
                Text = "الرقم الضريبي: 300000000000003";
                commands.add(getBlock(0, y, 568, 50, "arial.TTF", 0, 7, 7, 0, 2, Text));
                slipH = slipH + 6; y = y + 50;
                commands.add(getBar(0, y, 568, 2));
                commands.add("\n");
                slipH = slipH + 1; y = y + 10;
                y = y + 10;
                slipH = slipH + 3;
                Text = "ملخص العمل";
                commands.add(getBlock(0, y, 566, 100, "arial.TTF", 0, 12, 12, 0, 2, Text));
                slipH = slipH + 6; y = y + 60;
                Text = TheDate;
                commands.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 0, 3, Text));
                slipH = slipH + 6; y = y + 50;
                Text = "المندوب: " + RepName;
                commands.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 0, 3, Text));
                slipH = slipH + 6; y = y + 50;
                Text = "الفترة: " + Period;
                commands.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 0, 3, Text));
                slipH = slipH + 6; y = y + 50;
                y = y + 10; slipH = slipH + 3;
                int S1, S2, S3;
                S1 = 0;
                S2 = 270;
                S3 = 550;
                // The header y of 584 and box bottom of 610 are fixed numbers that equal y+4 and
                // y+30 for the y reached here (10+170+60+50+50+10+10+60+50+50+50+10 = 580). Adding
                // or removing a line above makes the header drift off its boxes.
                commands.add(getBlock(S1, 584, 268, 50, "arial.TTF", 0, 10, 10, 0, 2, "القيمة"));
                commands.add(getBox(S1, y, S2, 610, 2));
                commands.add(getBlock(S2, 584, 278, 50, "arial.TTF", 0, 10, 10, 0, 2, "البند"));
                commands.add(getBox(S2, y, S3, 610, 2));
                int i, X, i1, i2;
                i = slipH + 7; y = y + 25 - 4;
                y = y + 8;
                Double XXX;
                XXX = 0.0;
                // If Arr2 has fewer parts than Arr1, Arr2[i1] throws. The empty catch then returns
                // the commands built so far, with no SIZE and no PRINT.
                for (i1 = 0; i1 < Arr1.length; i1++) {
                    X = 2;
                    i2 = 30 * X;
                    commands.add(getBlock(S1, y + 4, 268, 150, "arial.TTF", 0, 10, 10, 0, 2, Arr1[i1]));
                    commands.add(getBox(S1, y, S2, y + 60, 2));
                    commands.add(getBlock(S2, y + 4, 278, 150, "arial.TTF", 0, 10, 10, 0, 2, Arr2[i1]));
                    commands.add(getBox(S2, y, S3, y + 60, 2));
                    // Each 60-dot row adds 2 * 60/16 = 7.5 mm to the slip height. slipH and y do
                    // not feed into it.
                    XXX = XXX + X * (60 / 16.0);
                    y = y + 60;
                }
                // 81 + 12 mm covers the logo, header and footer. For example, 4 rows give 30 + 93
                // = 123 mm. The fraction is truncated, so 3 rows give 22 + 93 = 115 mm.
                int slipHeight = XXX.intValue() + 81;
                y = y + 50; slipHeight = slipHeight + 12;
                commands.add(getPrint(1));
                // The slip height is known only after the rows are laid out, so SIZE is put at the front last.
                commands.add(0, "SIZE 71 mm," + slipHeight + " mm\n");
            } catch (Exception ex) {
            }
            // If the catch is reached, the list may be partial or empty. Callers get no other sign
            // of failure.
            return commands;
        } else {
            List<Object> commands = new ArrayList<>();
            try {
                String[] Arr1 = Data1.split(DB.S1);
                String[] Arr2 = Data2.split(DB.S1);
                int slipH = 0;
                int y = 10;
                commands.addAll(Arrays.asList(
                        "CODEPAGE UTF-8\n",
                        "GAP 0 mm,0\n",
                        "DIRECTION 0\n",
                        "CLS\n"));
                commands.add("PUTBMP 190 ," + y + ",\"logo.BMP\"");
                commands.add("\n");
                slipH = slipH + 25; y = y + 170;
                // This branch has no tax-number line, which is why its y offsets and base height
                // are smaller than in the Arabic branch.
                String Text = "شركة المثال";
                commands.add(getBlock(0, y, 568, 100, "arial.TTF", 0, 15, 15, 0, 2, Text));
                slipH = slipH + 6; y = y + 60;
                Text = "خدمة العملاء 0500000000 - 0500000001";
                commands.add(getBlock(0, y, 568, 50, "arial.TTF", 0, 7, 7, 0, 2, Text));
                slipH = slipH + 6; y = y + 50;
                commands.add(getBar(0, y, 568, 2));
                commands.add("\n");
                slipH = slipH + 1; y = y + 10;
                y = y + 10;
                slipH = slipH + 3;
                Text = "Work Summary";
                commands.add(getBlock(0, y, 566, 100, "arial.TTF", 0, 12, 12, 0, 2, Text));
                slipH = slipH + 6; y = y + 60;
                Text = TheDate;
                commands.add(getBlock(0, y, 566, 100, "arial.TTF", 0, 10, 10, 0, 1, Text));
                slipH = slipH + 6; y = y + 60;
                Text = "Representative: " + RepName;
                commands.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 0, 1, Text));
                slipH = slipH + 6; y = y + 50;
                Text = "Period: " + Period;
                commands.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 0, 1, Text));
                slipH = slipH + 6; y = y + 50;
                y = y + 10; slipH = slipH + 3;
                int S1, S2, S3;
                S1 = 0;
                S2 = 270;
                S3 = 550;
                // Here y is 540 (10+170+60+50+10+10+60+60+50+50+10), so 544 and 570 are y+4 and
                // y+30. These must change together with any layout line above.
                commands.add(getBlock(S2, 544, 278, 50, "arial.TTF", 0, 10, 10, 0, 2, "Value"));
                commands.add(getBox(S1, y, S2, 570, 2));
                commands.add(getBlock(S1, 544, 268, 50, "arial.TTF", 0, 10, 10, 0, 2, "Desc."));
                commands.add(getBox(S2, y, S3, 570, 2));
                int i, X, i1, i2;
                i = slipH + 7; y = y + 25 - 4;
                y = y + 8;
                Double XXX;
                XXX = 0.0;
                for (i1 = 0; i1 < Arr1.length; i1++) {
                    X = 2;
                    i2 = 30 * X;
                    // Values go in the right column (S2) and labels in the left (S1), the mirror
                    // of the Arabic layout, to match the Value and Desc. headers.
                    commands.add(getBlock(S2, y + 4, 278, 150, "arial.TTF", 0, 10, 10, 0, 2, Arr1[i1]));
                    commands.add(getBox(S1, y, S2, y + 60, 2));
                    commands.add(getBlock(S1, y + 4, 268, 150, "arial.TTF", 0, 10, 10, 0, 2, Arr2[i1]));
                    commands.add(getBox(S2, y, S3, y + 60, 2));
                    XXX = XXX + X * (60 / 16.0);
                    y = y + 60;
                }
                // The base is 75 + 12 mm, smaller than the Arabic 81 + 12 because there is no tax
                // line. For example, 4 rows give 30 + 87 = 117 mm.
                int slipHeight = XXX.intValue() + 75;
                y = y + 50; slipHeight = slipHeight + 12;
                commands.add(getPrint(1));
                // The slip height is known only after the rows are laid out, so SIZE is put at the front last.
                commands.add(0, "SIZE 71 mm," + slipHeight + " mm\n");
            } catch (Exception ex) {
            }
            return commands;
        }
    }

}
