package midelix.mkarmsoft.testsmallmultirep;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Builds printer command lists for report slips. Each list starts with a SIZE command, then setup
 * and drawing commands, and ends with a print command.
 */
public class ReportsTSC {

    /*
     * Builds the printer command list for a work summary slip, in Arabic or English depending on
     * the language setting.
     */
    public static List<Object> MG_Summary(Main AC, String TheDate, String RepName, String Period, String Data1, String Data2) {
        // Each branch builds its own list. If an exception is thrown, the commands added so far
        // are returned without the SIZE or print command.
        final List<Object> commands;
        int Lang = AC.Lang;
        // Lang 1 gives the Arabic layout, with the value column on the left (S1..S2) and the item
        // column on the right (S2..S3). Any other value gives the English layout, with the columns
        // swapped.
        if (Lang == 1) {
            commands = new ArrayList<>();
            try {
                int LineH = 50;
                int LineH1 = 60;
                int H = 0;
                // Arr2 is indexed by Arr1's positions, so Data2 needs at least as many
                // S1-separated parts as Data1. If it has fewer, an exception ends the list early.
                // An empty Data1 still yields one (empty) row.
                String[] Arr1 = Data1.split(DB.S1);
                String[] Arr2 = Data2.split(DB.S1);

                int y = 10;
                int slipH = 0;
                // Setup commands go first. SIZE is added at index 0 later, once the slip height is
                // known.
                commands.addAll(Arrays.asList(
                        "CODEPAGE UTF-8\n",
                        "GAP 0 mm,0\n",
                        "DIRECTION 0\n",
                        "CLS\n"
                ));


                commands.add("PUTBMP 190 ," + y + ",\"logo.BMP\"");
                commands.add("\n");
                slipH += 25;
                // Skips 170 dots below the logo before the first text line.
                y = y + 170;
                String Text = "مؤسسة المثال";
                commands.add(getBlock(0, y, 568, LineH * 2, "arial.TTF", 0, 15, 15, 0, 2, Text));
                slipH += 6;
                y = y + LineH1;
                Text = "خدمة العملاء : 0500000001 - 0500000002";

                commands.add(getBlock(0, y, 568, LineH, "arial.TTF", 0, 7, 7, 0, 2, Text));
                slipH += 6;
                y = y + LineH1 - 10;

                Text = "الرقم الضريبي: 300000000000003";

                commands.add(getBlock(0, y, 568, LineH, "arial.TTF", 0, 7, 7, 0, 2, Text));
                slipH += 6;
                y = y + LineH1 - 10;

                commands.add(getBar(0, y, 568, 2));
                commands.add("\n");
                slipH += 1;
                y = y + 10 + 10 ;
                slipH += 3;

                Text = "ملخص العمل";
                commands.add(getBlock(0, y, 566, LineH * 2, "arial.TTF", 0, 12, 12, 0, 2, Text));
                slipH += 6;
                y = y + LineH1;


                Text = TheDate;
                commands.add(getBlock(0, y, 566, LineH, "arial.TTF", 0, 10, 10, 0, 3, Text));
                slipH += 6;
                y = y + LineH1 - 10;

                Text = "المندوب: " + RepName;
                commands.add(getBlock(0, y, 566, LineH, "arial.TTF", 0, 10, 10, 0, 3, Text));
                slipH += 6;
                y = y + LineH1 - 10;

                Text = "الفترة: " + Period;
                commands.add(getBlock(0, y, 566, LineH, "arial.TTF", 0, 10, 10, 0, 3, Text));
                slipH += 6;
                y = y + LineH1;

                slipH += 3;
                int E = 8;
                int X = 2;
                int S1 = 0;
                // Column edges: 0..270 and 270..550. Blocks are X narrower than their column so
                // text stays inside the box line.
                int S2 = S1 + 270;
                int S3 = 550;

                H = 4;

                Text = "القيمة";
                commands.add(getBlock(S1, y + H, S2 - S1 - X, 50, "arial.TTF", 0, 10, 10, 0, 2, Text));
                commands.add(getBox(S1, y, S2, y + 30, X));

                Text = "البند";
                commands.add(getBlock(S2, y + H, S3 - S2 - X, 50, "arial.TTF", 0, 10, 10, 0, 2, Text));
                commands.add(getBox(S2, y, S3, y + 30, X));
                slipH += 7;
                // Moves below the 30-dot header box, allowing for the H text offset plus an E gap.
                y = y + 25 - H + E;

                Double XXX = 0.0;
                for (int i = 0; i < Arr1.length; i++) {
                    // Each row box is X * 30 = 60 dots tall, and y advances by the same amount so
                    // rows touch.
                    int h = X * 30;
                    commands.add(getBlock(S1, y + H, S2 - S1 - X, LineH * 3, "arial.TTF", 0, 10, 10, 0, 2, Arr1[i]));
                    commands.add(getBox(S1, y, S2, y + (X * 30), X));

                    commands.add(getBlock(S2, y + H, S3 - S2 - X, LineH * 3, "arial.TTF", 0, 10, 10, 0, 2, Arr2[i]));
                    commands.add(getBox(S2, y, S3, y + (X * 30), X));

                    // Adds 7.5 mm of slip height per row.
                    XXX = XXX + (X * 3.75);

                    y = y + h;
                }
                // This assignment replaces every earlier slipH increment. The height comes only
                // from the row count plus a fixed 81 (75 in English) and 12. Example: 4 rows give
                // 30 + 81 + 12 = 123 mm.
                slipH = XXX.intValue() + 81;
                slipH += 12;

                commands.add(getPrint(1));
                // Inserted at the front so the printer gets the label size before CLS and the
                // drawing commands.
                commands.add(0,"SIZE 71 mm," + slipH + " mm\n");

            } catch (Exception ex) {
            }
        } else {
            // The English branch has no tax number line, so its fixed height allowance is 75
            // instead of 81.
            commands = new ArrayList<>();
            try {
                int LineH = 50;
                int LineH1 = 60;
                int H = 0;
                String[] Arr1 = Data1.split(DB.S1);
                String[] Arr2 = Data2.split(DB.S1);

                int y = 10;
                int slipH = 0;
                commands.addAll(Arrays.asList(
                        "CODEPAGE UTF-8\n",
                        "GAP 0 mm,0\n",
                        "DIRECTION 0\n",
                        "CLS\n"
                ));

                commands.add("PUTBMP 190 ," + y + ",\"logo.BMP\"");
                commands.add("\n");
                slipH += 25;
                y = y + 170;
                String Text = "أفران النموذج";
                commands.add(getBlock(0, y, 568, LineH * 2, "arial.TTF", 0, 15, 15, 0, 2, Text));
                slipH += 6;
                y = y + LineH1;
                Text = "خدمة العملاء 0500000003 - 0500000004";

                commands.add(getBlock(0, y, 568, LineH, "arial.TTF", 0, 7, 7, 0, 2, Text));
                slipH += 6;
                y = y + LineH1 - 10;

                commands.add(getBar(0, y, 568, 2));
                commands.add("\n");
                slipH += 1;
                y = y + 10 + 10 ;
                slipH += 3;

                Text = "Work Summary";
                commands.add(getBlock(0, y, 566, LineH * 2, "arial.TTF", 0, 12, 12, 0, 2, Text));
                slipH += 6;
                y = y + LineH1;


                Text = TheDate;
                // The date uses a double-height block and a full LineH1 step, unlike the Arabic
                // branch.
                commands.add(getBlock(0, y, 566, LineH * 2, "arial.TTF", 0, 10, 10, 0, 1, Text));
                slipH += 6;
                y = y + LineH1;

                Text = "Representative: " + RepName;
                commands.add(getBlock(0, y, 566, LineH, "arial.TTF", 0, 10, 10, 0, 1, Text));
                slipH += 6;
                y = y + LineH1 - 10;

                Text = "Period: " + Period;
                commands.add(getBlock(0, y, 566, LineH, "arial.TTF", 0, 10, 10, 0, 1, Text));
                slipH += 6;
                y = y + LineH1;

                slipH += 3;
                int E = 8;
                int X = 2;
                int S1 = 0;
                int S2 = S1 + 270;
                int S3 = 550;

                H = 4;

                Text = "Value";
                // In English, "Value" sits in the right column (S2..S3), matching where Arr1
                // values are drawn below.
                commands.add(getBlock(S2, y + H, S3 - S2 - X, LineH, "arial.TTF", 0, 10, 10, 0, 2, Text));
                commands.add(getBox(S1, y, S2, y + 30, X));

                Text = "Desc.";
                commands.add(getBlock(S1, y + H, S2 - S1 - X, 50, "arial.TTF", 0, 10, 10, 0, 2, Text));
                commands.add(getBox(S2, y, S3, y + 30, X));
                slipH += 7;
                y = y + 25 - H + E;

                Double XXX = 0.0;
                for (int i = 0; i < Arr1.length; i++) {
                    int h = X * 30;
                    commands.add(getBlock(S2, y + H, S3 - S2 - X, LineH * 3, "arial.TTF", 0, 10, 10, 0, 2, Arr1[i]));
                    commands.add(getBox(S1, y, S2, y + (X * 30), X));

                    commands.add(getBlock(S1, y + H, S2 - S1 - X, LineH * 3, "arial.TTF", 0, 10, 10, 0, 2, Arr2[i]));
                    commands.add(getBox(S2, y, S3, y + (X * 30), X));

                    XXX = XXX + (X * 3.75);

                    y = y + h;
                }
                // Same height rule as the Arabic branch: 4 rows give 30 + 75 + 12 = 117 mm.
                slipH = XXX.intValue() + 75;
                slipH += 12;

                commands.add(getPrint(1));
                // As in the Arabic branch, SIZE must be the first command.
                commands.add(0,"SIZE 71 mm," + slipH + " mm\n");
            } catch (Exception ex) {
            }
        }
        return commands;
    }
}
