package midelix.mkarmsoft.testsmallmultirep;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ReportsTSC {

    /**
     * Builds the TSC printer commands for a sales return slip; PrintLang 1 prints it in Arabic,
     * any other value in English.
     */
    public static List<Object> Fakher_Return(Main AC, Boolean rePrint, String RecReturn, String RecClient, String[] RecDetail) {
        List<Object> commands = new ArrayList<Object>();
        // The width is fixed at 71 mm, which matches the 568-dot full width used by the blocks and
        // bars below.
        String HR = "SIZE 71 mm,";
        // PrintLang 1 selects the Arabic layout. Each branch keeps its own running y in printer
        // dots and its own SlipH in millimetres.
        if (AC.PrintLang == 1) {//1 - عربي
            try {
                int SlipH = 0; //تحديد طول الوصل
                int y = 10; //تحديد نقطة البداية عموديا
                commands.addAll(Arrays.asList("CODEPAGE UTF-8\n", "GAP 0 mm,0\n", "DIRECTION 0\n", "CLS\n"));
                commands.add("PUTBMP 160 ," + y + ",\"logo.BMP\"");//طباعة الشعار

                commands.add("\n");
                SlipH += 25;
                y += 170;

                String Text;
                Text = "مؤسسة النموذج";
                commands.add(getBlock(0, y, 568, 100, "arial.TTF", 0, 14, 14, 0, 2, Text));
                SlipH += 6;
                y += 60;
                Text = "الادارة: 0500000001 - المبيعات: 0500000002";
                commands.add(getBlock(0, y, 568, 50, "arial.TTF", 0, 7, 7, 0, 2, Text));
                SlipH += 6;
                y += 50;
                Text = "الرقم الضريبي: 300000000000003";
                commands.add(getBlock(0, y, 568, 50, "arial.TTF", 0, 7, 7, 0, 2, Text));
                SlipH += 6;
                y += 50;

                // The representative's mobile, name and signature line all query by the same
                // Representative_Id. If that id is missing, the lookups fail, and the exception is
                // swallowed by the catch below.
                Text = "جوال: " + DB.ExeWithValue("select Mobile from Representative where Id=" + DB.GetF(RecReturn, "Representative_Id", AC.PrintLang));
                commands.add(getBlock(0, y, 282, 50, "arial.TTF", 0, 9, 9, 0, 3, Text));
                Text = "المستلم: " + DB.ExeWithValue("select Name from Representative where Id=" + DB.GetF(RecReturn, "Representative_Id", AC.PrintLang));
                commands.add(getBlock(284, y, 282, 50, "arial.TTF", 0, 9, 9, 0, 3, Text));

                SlipH += 6;
                y += 50;

                commands.add(getBar(0, y, 568, 2));
                commands.add("\n");
                SlipH += 1;
                // This leaves 20 dots of space below the separator bar before the title.
                y = y + 10 + 10;
                SlipH += 3;

                Text = "مرتجع مبيعات";
                // Only the exact string "1" marks the return as tax-exempt. The tax check inside
                // the loop tests for "0", so any other value counts as exempt in neither place.
                if (DB.GetF(RecReturn, "IsFreeTax", AC.PrintLang).equals("1")) Text += " معفي";

                commands.add(getBlock(0, y, 566, 100, "arial.TTF", 0, 12, 12, 0, 2, Text));
                SlipH += 6;
                y += 60;
                Text = "التاريخ: " + DB.FormatDate4(DB.GetF(RecReturn, "TheDateYear", AC.PrintLang),DB.GetF(RecReturn, "TheDateMonth", AC.PrintLang),DB.GetF(RecReturn, "TheDateDay", AC.PrintLang),DB.GetF(RecReturn, "TheDateHour", AC.PrintLang),DB.GetF(RecReturn, "TheDateMinute", AC.PrintLang));
                commands.add(getBlock(0, y, 282, 50, "arial.TTF", 0, 9, 9, 0, 3, Text));
                Text = "رقم السند: " + DB.GetF(RecReturn, "Id", AC.PrintLang);
                commands.add(getBlock(284, y, 282, 50, "arial.TTF", 0, 9, 9, 0, 3, Text));
                SlipH += 6;
                y += 50;
                Text = "السادة: " + DB.GetF(RecReturn, "ClientName", AC.PrintLang);
                commands.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 0, 3, Text));
                SlipH += 6;
                y += 50;
                // The address is resolved through two lookups, from region to city. The city query
                // uses the CityId string exactly as returned from the region lookup.
                String CityId = DB.ExeWithValue("select City_Id from Region where Id=" + DB.GetF(RecClient, "Region_Id", AC.PrintLang));
                String Region = DB.ExeWithValue("select Name from Region where Id=" + DB.GetF(RecClient, "Region_Id", AC.PrintLang));
                String City = DB.ExeWithValue("select Name from City where Id=" + CityId);
                Text = "العنوان: " + City + " - " + Region;
                commands.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 0, 3, Text));
                SlipH += 6;
                y = y + 50 + 10;
                SlipH += 3;

                // التحديد عرض العمدان
                int S1=0;
                int S2=105;
                int S3=210;
                int S4=315;
                int S5=568;
                // The header cells use fixed y values (634 and 660) rather than the running y.
                // They only line up while the lines above keep their current sizes. Changing any
                // header line height means adjusting these numbers by hand.
                commands.add(getBlock(S1,634,103,50, "arial.TTF", 0, 10, 10, 0, 2, "المجموع"));
                commands.add(getBox(S1,y,S2,660,2));
                commands.add(getBlock(S2,634,103,50, "arial.TTF", 0, 10, 10, 0, 2, "الكمية"));
                commands.add(getBox(S2,y,S3,660,2));
                commands.add(getBlock(S3,634,103,50, "arial.TTF", 0, 10, 10, 0, 2, "السعر"));
                commands.add(getBox(S3,y,S4,660,2));
                commands.add(getBlock(S4,634,251,50, "arial.TTF", 0, 10, 10, 0, 2, "المادة"));
                commands.add(getBox(S4,y,S5,660,2));
                int i = SlipH + 7;
                y = y + 25 - 4;
                List<String> SaleItemId = new ArrayList<String>();
                List<String> SaleName = new ArrayList<String>();
                List<String> SaleUnit = new ArrayList<String>();
                List<String> SaleAllQuantity = new ArrayList<String>();
                int ItemCount = 0;
                Double ItemQuantity = 0d;
                y +=8;
                Double XXX=0d;
                for (int j = 0; j < RecDetail.length; j++) {
                    // تحديد عدد الاصناف وتحديد الكميات على حسب كل صنف
                    if(SaleItemId.contains(DB.GetF(RecDetail[j],"SaleItem_Id",AC.PrintLang))){
                        int Pos = SaleItemId.indexOf(DB.GetF(RecDetail[j],"SaleItem_Id",AC.PrintLang));
                        Double Q = DB.RQ3(SaleAllQuantity.get(Pos));
                        SaleAllQuantity.set(Pos, DB.RQ2(Q + DB.RQ3(DB.GetF(RecDetail[j],"Quantity",AC.PrintLang))));
                    }else{
                        ItemCount++;
                        SaleItemId.add(DB.GetF(RecDetail[j],"SaleItem_Id",AC.PrintLang));
                        SaleName.add(DB.GetF(RecDetail[j],"ItemName",AC.PrintLang));
                        SaleUnit.add(DB.GetF(RecDetail[j],"UnitName",AC.PrintLang));
                        SaleAllQuantity.add(DB.GetF(RecDetail[j],"Quantity",AC.PrintLang));
                    }
                    // The total quantity sums every detail row, including repeated items. Two rows
                    // of 1.5 for the same id give ItemCount 1 and a total quantity of 3.
                    ItemQuantity += DB.RQ3(DB.GetF(RecDetail[j],"Quantity",AC.PrintLang));
                    String Name = DB.GetF(RecDetail[j],"ItemName",AC.PrintLang) + " " + DB.GetF(RecDetail[j],"UnitName",AC.PrintLang);
                    String Price = DB.RMP4(DB.GetF(RecDetail[j],"Price",AC.PrintLang));
                    String Quantity = DB.RQ4(DB.GetF(RecDetail[j],"Quantity",AC.PrintLang));
                    String SubTotal;
                    // With tax enabled and a non-exempt return, a row shows its pre-tax amount.
                    // The tax appears once in the totals block below. Otherwise the row shows its
                    // final Total.
                    if (DB.Tax && DB.GetF(RecReturn, "IsFreeTax", AC.PrintLang).equals("0")) {
                        SubTotal = DB.RMP4(DB.GetF(RecDetail[j],"TotalBefore",AC.PrintLang));
                    } else {
                        SubTotal = DB.RMP4(DB.GetF(RecDetail[j],"Total",AC.PrintLang));
                    }
                    // row height follows the number of lines the item name wraps to
                    int X,XX;
                    X=Lines(Name);
                    // The row height in dots depends only on the wrapped line count of Name. The
                    // price, quantity and total cells take the same height, so all four boxes of a
                    // row line up.
                    XX=X*30;
                    commands.add(getBlock(S1,y+4,103,150, "arial.TTF", 0, 10, 10, 0, 2, SubTotal));
                    commands.add(getBox(S1,y,S2,y+XX,2));
                    commands.add(getBlock(S2,y+4,103,150, "arial.TTF", 0, 10, 10, 0, 2, Quantity));
                    commands.add(getBox(S2,y,S3,y+XX,2));
                    commands.add(getBlock(S3,y+4,103,150, "arial.TTF", 0, 10, 10, 0, 2, Price));
                    commands.add(getBox(S3,y,S4,y+XX,2));
                    commands.add(getBlock(S4,y+4,251,150, "arial.TTF", 0, 8, 8, 0, 2, Name));
                    commands.add(getBox(S4,y,S5,y+XX,2));
                    // Each wrapped line is 30 dots tall. The width 71 mm maps to 568 dots, which
                    // is 8 dots per mm, so 30 dots add 3.75 mm to the slip height. For example, a
                    // name wrapping to 2 lines adds 60 dots to y and 7.5 mm to XXX.
                    XXX+=X*3.75;
                    y +=  XX;
                }
                // This overwrites every SlipH increment made above the table. The header height is
                // folded into the constant 87. With no detail rows XXX stays 0, so the slip is 87
                // mm plus the increments below.
                SlipH = XXX.intValue() + 87;
                y += 30;
                SlipH += 3;
                Text = "مجموع الاصناف: " + ItemCount;
                commands.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 0, 3, Text));
                SlipH += 6;
                // The half-dot step is truncated, so y advances by 37 dots here.
                y = (int) (y + 37.5);
                Text = "مجموع الكميات: " + DB.RQ2(ItemQuantity);
                commands.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 0, 3, Text));
                SlipH += 6;
                y = y + 50 + 5;
                // إجمالي الفاتورة
                Text=DB.RMP4(DB.GetF(RecReturn,"TotalBefore",AC.PrintLang));
                commands.add(getBlock(142,y+4,140,50, "arial.TTF", 0, 10, 10, 0, 2, Text));
                commands.add(getBox(142,y,284,y+30,2));
                commands.add(getBlock(284,y+4,282,50, "arial.TTF", 0, 10, 10, 0, 3, "المجموع"));
                commands.add(getBox(284,y,568,y+30,2));
                SlipH += 6;
                y = y + 25 + 5;
                // الضريبة
                Text=DB.RMP4(DB.GetF(RecReturn,"Tax",AC.PrintLang));
                commands.add(getBlock(142,y+4,140,50, "arial.TTF", 0, 10, 10, 0, 2, Text));
                commands.add(getBox(142,y,284,y+30,2));
                commands.add(getBlock(284,y+4,282,50, "arial.TTF", 0, 10, 10, 0, 3, "الضريبة"));
                commands.add(getBox(284,y,568,y+30,2));
                SlipH += 6;
                y = y + 25 + 5;
                // صافي الفاتورة
                Text="ريال سعودي";
                commands.add(getBlock(0,y+4,140,50, "arial.TTF", 0, 10, 10, 0, 2, Text));
                commands.add(getBox(0,y,142,y+30,2));
                Text=DB.RMP4(DB.GetF(RecReturn,"Total",AC.PrintLang));
                commands.add(getBlock(142,y+4,140,50, "arial.TTF", 0, 10, 10, 0, 2, Text));
                commands.add(getBox(142,y,284,y+30,2));
                commands.add(getBlock(284,y+4,282,50, "arial.TTF", 0, 10, 10, 0, 3, "المجموع الكلي"));
                commands.add(getBox(284,y,568,y+30,2));
                SlipH += 6;
                y = y + 25 + 30;
                SlipH += 3;
                //التوقيع
                commands.add(getBlock(0, y, 282, 50, "arial.TTF", 0, 10, 10, 0, 2, "التوقيع"));
                commands.add(getBlock(284, y, 282, 50, "arial.TTF", 0, 10, 10, 0, 3, "المستلم: " + DB.ExeWithValue("select Name from Representative where Id=" + DB.GetF(RecReturn, "Representative_Id", AC.PrintLang))));
                SlipH += 6;
                y = y + 50;
                SlipH += 12;
                // The reprint flag selects argument 2 for getPrint, otherwise 1. This is the last
                // printing command before SIZE is inserted at the front.
                commands.add(getPrint((rePrint) ? 2 : 1));

                // SIZE has to be the first command, but the slip height is only known once every
                // row is laid out, so it is inserted at index 0 at the very end. The result reads
                // like "SIZE 71 mm,<SlipH> mm".
                commands.add(0, HR + SlipH + " mm\n"); //إضافة أمر تحديد طول الوصل
            } catch (Exception exception) {
            }
        }
        else {
            try {
                int SlipH = 0; //تحديد طول الوصل
                int y = 10; //تحديد نقطة البداية عموديا
                commands.addAll(Arrays.asList("CODEPAGE UTF-8\n", "GAP 0 mm,0\n", "DIRECTION 0\n", "CLS\n"));
                commands.add("PUTBMP 190 ," + y + ",\"logo.BMP\"");//طباعة الشعار

                commands.add("\n");
                SlipH += 25;
                y += 170;

                String Text;
                Text = "أفران المثال";
                commands.add(getBlock(0, y, 568, 100, "arial.TTF", 0, 15, 15, 0, 2, Text));
                SlipH += 6;
                y += 60;
                Text = "خدمة العملاء 0500000003 - 0500000004";
                commands.add(getBlock(0, y, 568, 50, "arial.TTF", 0, 7, 7, 0, 2, Text));
                SlipH += 6;
                y += 50;

                Text = "Mobile: " + DB.ExeWithValue("select Mobile from Representative where Id=" + DB.GetF(RecReturn, "Representative_Id", AC.PrintLang));
                commands.add(getBlock(284, y, 282, 50, "arial.TTF", 0, 9, 9, 0, 1, Text));
                Text = "Receiver: " + DB.ExeWithValue("select Name from Representative where Id=" + DB.GetF(RecReturn, "Representative_Id", AC.PrintLang));
                commands.add(getBlock(0, y, 282, 50, "arial.TTF", 0, 9, 9, 0, 1, Text));

                SlipH += 6;
                y += 50;

                commands.add(getBar(0, y, 568, 2));
                commands.add("\n");
                SlipH += 1;
                y = y + 10 + 10;
                SlipH += 3;

                Text = "Sales Return";
                if (DB.GetF(RecReturn, "IsFreeTax", AC.PrintLang).equals("1")) Text += " Exempt";

                commands.add(getBlock(0, y, 566, 100, "arial.TTF", 0, 12, 12, 0, 2, Text));
                SlipH += 6;
                y += 60;
                Text = "Date: " + DB.FormatDate4(DB.GetF(RecReturn, "TheDateYear", AC.PrintLang),DB.GetF(RecReturn, "TheDateMonth", AC.PrintLang),DB.GetF(RecReturn, "TheDateDay", AC.PrintLang),DB.GetF(RecReturn, "TheDateHour", AC.PrintLang),DB.GetF(RecReturn, "TheDateMinute", AC.PrintLang));
                commands.add(getBlock(284, y, 282, 50, "arial.TTF", 0, 9, 9, 0, 3, Text));
                Text = "Return No.: " + DB.GetF(RecReturn, "Id", AC.PrintLang);
                commands.add(getBlock(0, y, 282, 50, "arial.TTF", 0, 9, 9, 0, 1, Text));
                SlipH += 6;
                y += 50;
                Text = "Customer: " + DB.GetF(RecReturn, "ClientName", AC.PrintLang);
                commands.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 0, 1, Text));
                SlipH += 6;
                y += 50;
                String CityId = DB.ExeWithValue("select City_Id from Region where Id=" + DB.GetF(RecClient, "Region_Id", AC.PrintLang));
                String Region = DB.ExeWithValue("select Name from Region where Id=" + DB.GetF(RecClient, "Region_Id", AC.PrintLang));
                String City = DB.ExeWithValue("select Name from City where Id=" + CityId);
                Text = "Address: " + City + " - " + Region;
                commands.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 0, 1, Text));
                SlipH += 6;
                y = y + 50 + 10;
                SlipH += 3;

                // التحديد عرض العمدان
                int S1=0;
                // The English layout mirrors the Arabic columns left to right. The item column
                // takes 253 dots starting at x=0, and the three numeric columns are 105 dots each.
                int S2=253;
                int S3=358;
                int S4=463;
                int S5=568;
                // The header y values 584 and 610 are 50 dots smaller than in the Arabic layout,
                // because this header has one line fewer above the table.
                commands.add(getBlock(S1,584,251,50, "arial.TTF", 0, 10, 10, 0, 2, "Item"));
                commands.add(getBox(S1,y,S2,610,2));
                commands.add(getBlock(S2,584,103,50, "arial.TTF", 0, 10, 10, 0, 2, "Price"));
                commands.add(getBox(S2,y,S3,610,2));
                commands.add(getBlock(S3,584,103,50, "arial.TTF", 0, 10, 10, 0, 2, "Qty"));
                commands.add(getBox(S3,y,S4,610,2));
                commands.add(getBlock(S4,584,103,50, "arial.TTF", 0, 10, 10, 0, 2, "Total"));
                commands.add(getBox(S4,y,S5,610,2));
                int i = SlipH + 7;
                y = y + 25 -4;
                List<String> SaleItemId = new ArrayList<String>();
                List<String> SaleName = new ArrayList<String>();
                List<String> SaleUnit = new ArrayList<String>();
                List<String> SaleAllQuantity = new ArrayList<String>();
                int ItemCount = 0;
                Double ItemQuantity = 0d;
                y +=8;
                Double XXX=0d;
                for (int j = 0; j < RecDetail.length; j++) {
                    // تحديد عدد الاصناف وتحديد الكميات على حسب كل صنف
                    if(SaleItemId.contains(DB.GetF(RecDetail[j],"SaleItem_Id",AC.PrintLang))){
                        int Pos = SaleItemId.indexOf(DB.GetF(RecDetail[j],"SaleItem_Id",AC.PrintLang));
                        Double Q = DB.RQ3(SaleAllQuantity.get(Pos));
                        SaleAllQuantity.set(Pos, DB.RQ2(Q + DB.RQ3(DB.GetF(RecDetail[j],"Quantity",AC.PrintLang))));
                    }else{
                        ItemCount++;
                        SaleItemId.add(DB.GetF(RecDetail[j],"SaleItem_Id",AC.PrintLang));
                        SaleName.add(DB.GetF(RecDetail[j],"ItemName",AC.PrintLang));
                        SaleUnit.add(DB.GetF(RecDetail[j],"UnitName",AC.PrintLang));
                        SaleAllQuantity.add(DB.GetF(RecDetail[j],"Quantity",AC.PrintLang));
                    }
                    ItemQuantity += DB.RQ3(DB.GetF(RecDetail[j],"Quantity",AC.PrintLang));
                    String Name = DB.GetF(RecDetail[j],"ItemName",AC.PrintLang) + " " + DB.GetF(RecDetail[j],"UnitName",AC.PrintLang);
                    String Price = DB.RMP4(DB.GetF(RecDetail[j],"Price",AC.PrintLang));
                    String Quantity = DB.RQ4(DB.GetF(RecDetail[j],"Quantity",AC.PrintLang));
                    String SubTotal;
                    if (DB.Tax && DB.GetF(RecReturn, "IsFreeTax", AC.PrintLang).equals("0")) {
                        SubTotal = DB.RMP4(DB.GetF(RecDetail[j],"TotalBefore",AC.PrintLang));
                    } else {
                        SubTotal = DB.RMP4(DB.GetF(RecDetail[j],"Total",AC.PrintLang));
                    }
                    // row height follows the number of lines the item name wraps to
                    int X,XX;
                    X=Lines(Name);
                    XX=X*30;
                    // Cells are added right to left, but the columns are placed by S1..S5, so the
                    // order of the add calls does not affect the layout.
                    commands.add(getBlock(S4,y+4,103,150, "arial.TTF", 0, 10, 10, 0, 2, SubTotal));
                    commands.add(getBox(S4,y,S5,y+XX,2));
                    commands.add(getBlock(S3,y+4,103,150, "arial.TTF", 0, 10, 10, 0, 2, Quantity));
                    commands.add(getBox(S3,y,S4,y+XX,2));
                    commands.add(getBlock(S2,y+4,103,150, "arial.TTF", 0, 10, 10, 0, 2, Price));
                    commands.add(getBox(S2,y,S3,y+XX,2));
                    commands.add(getBlock(S1,y+4,251,150, "arial.TTF", 0, 8, 8, 0, 2, Name));
                    commands.add(getBox(S1,y,S2,y+XX,2));
                    XXX+=X*3.75;
                    y +=  XX;
                }
                // The constant is 81 instead of 87 because this header is one 6 mm line shorter.
                SlipH = XXX.intValue() + 81;
                y += 30;
                SlipH += 3;
                Text = "Items Total: " + ItemCount;
                commands.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 0, 1, Text));
                SlipH += 6;
                y = (int) (y + 37.5);
                Text = "Quantities Total: " + DB.RQ2(ItemQuantity);
                commands.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 0, 1, Text));
                SlipH += 6;
                y = y + 50 +5;
                // إجمالي الفاتورة
                Text=DB.RMP4(DB.GetF(RecReturn,"TotalBefore",AC.PrintLang));
                commands.add(getBlock(142,y+4,140,50, "arial.TTF", 0, 10, 10, 0, 2, Text));
                commands.add(getBox(142,y,284,y+30,2));
                commands.add(getBlock(284,y+4,282,50, "arial.TTF", 0, 10, 10, 0, 3, "Total"));
                commands.add(getBox(284,y,568,y+30,2));
                SlipH += 6;
                y = y + 25 + 5;
                // الضريبة
                Text=DB.RMP4(DB.GetF(RecReturn,"Tax",AC.PrintLang));
                commands.add(getBlock(142,y+4,140,50, "arial.TTF", 0, 10, 10, 0, 2, Text));
                commands.add(getBox(142,y,284,y+30,2));
                commands.add(getBlock(284,y+4,282,50, "arial.TTF", 0, 10, 10, 0, 3, "Tax"));
                commands.add(getBox(284,y,568,y+30,2));
                SlipH += 6;
                y = y + 25 + 5;
                // صافي الفاتورة
                Text="SAR";
                // The currency, amount and label cells are mirrored relative to the Arabic grand
                // total row. The amount cell spans 284 to 426 here.
                commands.add(getBlock(426,y+4,140,50, "arial.TTF", 0, 10, 10, 0, 2, Text));
                commands.add(getBox(426,y,568,y+30,2));
                Text=DB.RMP4(DB.GetF(RecReturn,"Total",AC.PrintLang));
                commands.add(getBlock(284,y+4,140,50, "arial.TTF", 0, 10, 10, 0, 2, Text));
                commands.add(getBox(284,y,426,y+30,2));
                commands.add(getBlock(0,y+4,282,50, "arial.TTF", 0, 10, 10, 0, 1, "Grand Total"));
                commands.add(getBox(0,y,284,y+30,2));
                SlipH += 6;
                y = y + 25 + 30;
                SlipH += 3;
                //التوقيع
                commands.add(getBlock(0, y, 282, 50, "arial.TTF", 0, 10, 10, 0, 1, "Receiver: " + DB.ExeWithValue("select Name from Representative where Id=" + DB.GetF(RecReturn, "Representative_Id", AC.PrintLang))));
                commands.add(getBlock(284, y, 282, 50, "arial.TTF", 0, 10, 10, 0, 2, "Signature"));
                SlipH += 6;
                y = y + 50;
                SlipH += 12;
                commands.add(getPrint((rePrint) ? 2 : 1));

                // SIZE must lead the command list here as well. SlipH is final at this point.
                commands.add(0, HR + SlipH + " mm\n"); //إضافة أمر تحديد طول الوصل
            } catch (Exception exception) {
            }
        }

        return commands;

    }
}
