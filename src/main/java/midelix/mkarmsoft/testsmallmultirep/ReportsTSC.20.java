package midelix.mkarmsoft.testsmallmultirep;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Each method returns a list of printer command strings. The SIZE line is inserted at the front
 * only after the whole body is laid out, because the slip length is not known until the end.
 */
public class ReportsTSC {

    // Builds the printer command list for a sales return slip, in Arabic or English.
    public static List<Object> Murouj_Return(Main AC, Boolean rePrint, String RecReturn, String RecClient, String[] RecDetail) {
        // A PrintLang of 1 selects the Arabic right-to-left layout. Any other value falls to the
        // English branch.
        int Lang = AC.PrintLang;

        if (Lang == 1) {
            List<Object> commands = new ArrayList<Object>(); //إعداد قائمة الأوامر
            try {

                int Y = 10; //ترتيب العناصر على الصفحة
                int slipH = 0; //حساب طول الفاتورة

                //عمليات التهيئة الأساسية
                commands.addAll(Arrays.asList("CODEPAGE UTF-8\n", //لجعل الطابعة تطبع اللغة العربية
                        "GAP 0 mm,0\n", "DIRECTION 0\n", "CLS\n"));//الأمر التالي يقوم بطباعة الشعار
                String BmpPos = "PUTBMP 190 ," + Y + ",\"logo.BMP\"";
                commands.add(BmpPos);
                commands.add("\n");//سطر فارغ
                slipH = slipH + 25;
                // The logo is given 170 dots of vertical space. Everything below is positioned
                // relative to Y, so changing this value shifts the whole slip.
                Y = Y + 170;

                //طباعة العنوان الرئيسي
                String Text = "مؤسسة المثال";
                commands.add(getBlock(0, Y, 568, 100, "arial.TTF", 0, 15, 15, 0, 2, Text));
                slipH = slipH + 6;
                Y = Y + 60;

                //طباعة شريط الجوالات
                Text = "خدمة العملاء 0500000000 - 0500000001";
                commands.add(getBlock(0, Y, 568, 50, "arial.TTF", 0, 7, 7, 0, 2, Text));
                slipH = slipH + 6;
                Y = Y + 50;

                Text = "الرقم الضريبي: 000000000000000";
                commands.add(getBlock(0, Y, 568, 50, "arial.TTF", 0, 7, 7, 0, 2, Text));
                slipH = slipH + 6;
                Y = Y + 50;

                // The mobile number and the receiver's name are both looked up by the same
                // Representative_Id from the return record.
                Text = "جوال: " + DB.ExeWithValue("select Mobile from Representative where Id=" + DB.GetF(RecReturn, "Representative_Id", Lang));
                commands.add(getBlock(0, Y, 282, 50, "arial.TTF", 0, 9, 9, 0, 3, Text));
                Text = "المستلم: " + DB.ExeWithValue("select Name from Representative where Id=" + DB.GetF(RecReturn, "Representative_Id", Lang));
                commands.add(getBlock(284, Y, 282, 50, "arial.TTF", 0, 9, 9, 0, 3, Text));
                slipH = slipH + 6;
                Y = Y + 50;

                //شريط فاصل
                commands.add(getBar(0, Y, 568, 2));
                commands.add("\n");
                slipH = slipH + 1;
                Y = Y + 10 + 10;
                slipH = slipH + 3;

                Text = "مرتجع مبيعات";
                // A value of exactly "1" in IsFreeTax marks the return as exempt and adds the word
                // to the title. Any other value, including "0", leaves the title unchanged.
                if (DB.GetF(RecReturn, "IsFreeTax", Lang).equals("1")) {
                    Text = Text + " معفي";
                }
                commands.add(getBlock(0, Y, 566, 100, "arial.TTF", 0, 12, 12, 0, 2, Text));
                slipH = slipH + 6;
                Y = Y + 60;

                Text = "التاريخ: " + DB.FormatDate4(DB.GetF(RecReturn, "TheDateYear", Lang), DB.GetF(RecReturn, "TheDateMonth", Lang), DB.GetF(RecReturn, "TheDateDay", Lang), DB.GetF(RecReturn, "TheDateHour", Lang), DB.GetF(RecReturn, "TheDateMinute", Lang));
                commands.add(getBlock(0, Y, 282, 50, "arial.TTF", 0, 9, 9, 0, 3, Text));
                Text = "رقم السند: " + DB.GetF(RecReturn, "Id", Lang);
                commands.add(getBlock(284, Y, 282, 50, "arial.TTF", 0, 9, 9, 0, 3, Text));
                slipH = slipH + 6;
                Y = Y + 50;

                Text = "السادة: " + DB.GetF(RecReturn, "ClientName", Lang);
                commands.add(getBlock(0, Y, 566, 50, "arial.TTF", 0, 10, 10, 0, 3, Text));
                slipH = slipH + 6;
                Y = Y + 50;
                // العنوان
                String CityId = DB.ExeWithValue("select City_Id from Region where Id=" + DB.GetF(RecClient, "Region_Id", Lang));
                String Region = DB.ExeWithValue("select Name from Region where Id=" + DB.GetF(RecClient, "Region_Id", Lang));
                String City = DB.ExeWithValue("select Name from City where Id=" + CityId);
                Text = "العنوان: " + City + " - " + Region;
                commands.add(getBlock(0, Y, 566, 50, "arial.TTF", 0, 10, 10, 0, 3, Text));
                slipH = slipH + 6;
                Y = Y + 50 + 10;
                slipH = slipH + 3;

                //عناوين أعمدة الفاتورة
                int S1 = 0, S2 = 105, S3 = 210, S4 = 315, S5 = 568;
                int YC = Y + 4;
                // Each text block is 2 dots narrower than its box (103 inside 105), which keeps
                // the text clear of the box border.
                commands.add(getBlock(S1, YC, 103, 50, "arial.TTF", 0, 10, 10, 0, 2, "المجموع"));
                commands.add(getBox(S1, Y, S2, Y + 30, 2));
                commands.add(getBlock(S2, YC, 103, 50, "arial.TTF", 0, 10, 10, 0, 2, "الكمية"));
                commands.add(getBox(S2, Y, S3, Y + 30, 2));
                commands.add(getBlock(S3, YC, 103, 50, "arial.TTF", 0, 10, 10, 0, 2, "السعر"));
                commands.add(getBox(S3, Y, S4, Y + 30, 2));
                commands.add(getBlock(S4, YC, 251, 50, "arial.TTF", 0, 10, 10, 0, 2, "المادة"));
                commands.add(getBox(S4, Y, S5, Y + 30, 2));

                slipH = slipH + 7;
                // Y steps back 4 dots from the 25-dot header height. Together with the 8 dots
                // added before the rows, the first row starts 29 dots below the header top.
                Y = Y + 25 - 4;

                //محتوى صفوف الفاتورة - المواد المباعة
                List<String> SaleItemId = new ArrayList<String>();
                List<String> SaleName = new ArrayList<String>();
                List<String> SaleUnit = new ArrayList<String>();
                List<String> SaleAllQuantity = new ArrayList<String>();
                int ItemCount = 0;
                Double ItemQuantity = 0.0;
                Y = Y + 8;
                Double XXX = 0.0;
                // A detail row whose SaleItem_Id was already seen adds its quantity to that item's
                // running total and does not raise ItemCount. ItemCount therefore counts distinct
                // items, not rows. Every row is still printed below, duplicates included. An empty
                // RecDetail prints no rows and gives ItemCount 0.
                for (int i = 0; i < RecDetail.length; i++) {
                    if (SaleItemId.contains(DB.GetF(RecDetail[i], "SaleItem_Id", Lang))) {
                        int Pos = SaleItemId.indexOf(DB.GetF(RecDetail[i], "SaleItem_Id", Lang));
                        Double Q = DB.RQ3(SaleAllQuantity.get(Pos));
                        SaleAllQuantity.set(Pos, DB.RQ2(Q + DB.RQ3(DB.GetF(RecDetail[i], "Quantity", Lang))));
                    } else {
                        ItemCount++;
                        SaleItemId.add(DB.GetF(RecDetail[i], "SaleItem_Id", Lang));
                        SaleName.add(DB.GetF(RecDetail[i], "ItemName", Lang));
                        SaleUnit.add(DB.GetF(RecDetail[i], "UnitName", Lang));
                        SaleAllQuantity.add(DB.GetF(RecDetail[i], "Quantity", Lang));
                    }
                    // ItemQuantity sums the quantity of every detail row, duplicates included. So
                    // it can differ from the sum over distinct items only in the merge order of
                    // rounding.
                    ItemQuantity = ItemQuantity + DB.RQ3(DB.GetF(RecDetail[i], "Quantity", Lang));
                    String Name = DB.GetF(RecDetail[i], "ItemName", Lang) + " " + DB.GetF(RecDetail[i], "UnitName", Lang);
                    String Price = DB.RMP4(DB.GetF(RecDetail[i], "Price", Lang));
                    String Quantity = DB.RQ4(DB.GetF(RecDetail[i], "Quantity", Lang));
                    String SubTotal;
                    // When tax is enabled and the return is not tax-exempt, the line shows the
                    // pre-tax amount. The tax is then shown once in the totals box. Otherwise the
                    // line shows the final total.
                    if (DB.Tax && DB.GetF(RecReturn, "IsFreeTax", Lang).equals("0")) {
                        SubTotal = DB.RMP4(DB.GetF(RecDetail[i], "TotalBefore", Lang));
                    } else {
                        SubTotal = DB.RMP4(DB.GetF(RecDetail[i], "Total", Lang));
                    }

                    // The row height follows the number of lines that Lines reports for the item
                    // name. Every cell box in the row uses that same height, so the four columns
                    // stay level.
                    int X = Lines(Name);
                    // Each name line takes 30 dots. For example, a name taking 2 lines makes the
                    // row 60 dots tall and adds 7.5 mm to the slip length.
                    int XX = X * 30;

                    commands.add(getBlock(S1, Y + 4, 103, 150, "arial.TTF", 0, 10, 10, 0, 2, SubTotal));
                    commands.add(getBox(S1, Y, S2, Y + XX, 2));
                    commands.add(getBlock(S2, Y + 4, 103, 150, "arial.TTF", 0, 10, 10, 0, 2, Quantity));
                    commands.add(getBox(S2, Y, S3, Y + XX, 2));
                    commands.add(getBlock(S3, Y + 4, 103, 150, "arial.TTF", 0, 10, 10, 0, 2, Price));
                    commands.add(getBox(S3, Y, S4, Y + XX, 2));
                    commands.add(getBlock(S4, Y + 4, 251, 150, "arial.TTF", 0, 8, 8, 0, 2, Name));
                    commands.add(getBox(S4, Y, S5, Y + XX, 2));

                    XXX = XXX + (X * 3.75);
                    // Y advances by the full row height, so the next row's boxes start exactly on
                    // this row's bottom border.
                    Y = Y + XX;
                }

                // تحديث الطول الكلي لما يراه المستخدم مطبوعا
                int yy = (XXX.intValue() + 87);
                // The header amounts added to slipH above are replaced here by the constant 87
                // plus the row heights. 87 is the sum of the header steps:
                // 25+6+6+6+6+1+3+6+6+6+6+3+7. If a header line is added or removed, this constant
                // must change by the same amount, or the paper length will be wrong.
                slipH = yy;
                Y = Y + 30;
                slipH = slipH + 3;

                Text = "مجموع الاصناف: " + ItemCount;
                commands.add(getBlock(0, Y, 566, 50, "arial.TTF", 0, 10, 10, 0, 3, Text));
                slipH = slipH + 6;
                // The cast truncates the half dot, so Y moves 37 dots.
                Y = (int) (Y + 37.5);
                Text = "مجموع الكميات: " + DB.RQ2(ItemQuantity);
                commands.add(getBlock(0, Y, 566, 50, "arial.TTF", 0, 10, 10, 0, 3, Text));
                slipH = slipH + 6;
                Y = Y + 50 + 5;

                // The totals area uses two half-width columns, with the label on the right half
                // and the amount boxed from 142 to 284. Each of these rows is 30 dots high.
                Text = DB.RMP4(DB.GetF(RecReturn, "TotalBefore", Lang));
                commands.add(getBlock(142, Y + 4, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, Text));
                commands.add(getBox(142, Y, 284, Y + 30, 2));
                commands.add(getBlock(284, Y + 4, 282, 50, "arial.TTF", 0, 10, 10, 0, 3, "المجموع"));
                commands.add(getBox(284, Y, 568, Y + 30, 2));
                slipH = slipH + 6;
                Y = Y + 25 + 5;

                Text = DB.RMP4(DB.GetF(RecReturn, "Tax", Lang));
                commands.add(getBlock(142, Y + 4, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, Text));
                commands.add(getBox(142, Y, 284, Y + 30, 2));
                commands.add(getBlock(284, Y + 4, 282, 50, "arial.TTF", 0, 10, 10, 0, 3, "الضريبة"));
                commands.add(getBox(284, Y, 568, Y + 30, 2));
                slipH = slipH + 6;
                Y = Y + 25 + 5;

                Text = "ريال سعودي";
                // Only the grand-total row fills the left quarter, where it shows the currency.
                commands.add(getBlock(0, Y + 4, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, Text));
                commands.add(getBox(0, Y, 142, Y + 30, 2));
                Text = DB.RMP4(DB.GetF(RecReturn, "Total", Lang));
                commands.add(getBlock(142, Y + 4, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, Text));
                commands.add(getBox(142, Y, 284, Y + 30, 2));
                commands.add(getBlock(284, Y + 4, 282, 50, "arial.TTF", 0, 10, 10, 0, 3, "المجموع الكلي"));
                commands.add(getBox(284, Y, 568, Y + 30, 2));
                slipH = slipH + 6;
                Y = Y + 25 + 30;
                slipH = slipH + 3;

                Text = "التوقيع";
                commands.add(getBlock(0, Y, 282, 50, "arial.TTF", 0, 10, 10, 0, 2, Text));
                Text = "المستلم: " + DB.ExeWithValue("select Name from Representative where Id=" + DB.GetF(RecReturn, "Representative_Id", Lang));
                commands.add(getBlock(284, Y, 282, 50, "arial.TTF", 0, 10, 10, 0, 3, Text));
                slipH = slipH + 6;
                Y = Y + 50;
                slipH = slipH + 12;

                // The copy count is 2 when rePrint is true and 1 otherwise. It is added after all
                // drawing commands, so every block above is part of each copy.
                commands.add(getPrint((rePrint ? 2 : 1))); // طباعة مرة أولى فقط أو مرتين
                //تحديد طول الفاتورة
                commands.add(0, "SIZE 71 mm," + slipH + " mm\n");
            } catch (Exception ex) { // يتم تجاهل الاستثناءات
            }
            return commands;//ارجاع الأوامر لطباعتها
        } else {
            List<Object> commands = new ArrayList<Object>(); //إعداد قائمة الأوامر
            try {

                int Y = 10; //ترتيب العناصر على الصفحة
                int slipH = 0; //حساب طول الفاتورة

                //عمليات التهيئة الأساسية
                commands.addAll(Arrays.asList("CODEPAGE UTF-8\n", //لجعل الطابعة تطبع اللغة العربية
                        "GAP 0 mm,0\n", "DIRECTION 0\n", "CLS\n"));//الأمر التالي يقوم بطباعة الشعار
                String BmpPos = "PUTBMP 190 ," + Y + ",\"logo.BMP\"";
                commands.add(BmpPos);
                commands.add("\n");//سطر فارغ
                slipH = slipH + 25;
                Y = Y + 170;

                //طباعة العنوان الرئيسي
                String Text = "مؤسسة المثال";
                commands.add(getBlock(0, Y, 568, 100, "arial.TTF", 0, 15, 15, 0, 2, Text));
                slipH = slipH + 6;
                Y = Y + 60;

                //طباعة شريط الجوالات
                Text = "خدمة العملاء 0500000000 - 0500000001";
                commands.add(getBlock(0, Y, 568, 50, "arial.TTF", 0, 7, 7, 0, 2, Text));
                slipH = slipH + 6;
                Y = Y + 50;

                Text = "Mobile: " + DB.ExeWithValue("select Mobile from Representative where Id=" + DB.GetF(RecReturn, "Representative_Id", Lang));
                commands.add(getBlock(284, Y, 282, 50, "arial.TTF", 0, 9, 9, 0, 1, Text));
                Text = "Receiver: " + DB.ExeWithValue("select Name from Representative where Id=" + DB.GetF(RecReturn, "Representative_Id", Lang));
                commands.add(getBlock(0, Y, 282, 50, "arial.TTF", 0, 9, 9, 0, 1, Text));
                slipH = slipH + 6;
                Y = Y + 50;

                //شريط فاصل
                commands.add(getBar(0, Y, 568, 2));
                commands.add("\n");
                slipH = slipH + 1;
                Y = Y + 10 + 10;
                slipH = slipH + 3;

                Text = "Sales Return";
                if (DB.GetF(RecReturn, "IsFreeTax", Lang).equals("1")) {
                    Text = Text + " Exempt";
                }
                commands.add(getBlock(0, Y, 566, 100, "arial.TTF", 0, 12, 12, 0, 2, Text));
                slipH = slipH + 6;
                Y = Y + 60;

                Text = "Date: " + DB.FormatDate4(DB.GetF(RecReturn, "TheDateYear", Lang), DB.GetF(RecReturn, "TheDateMonth", Lang), DB.GetF(RecReturn, "TheDateDay", Lang), DB.GetF(RecReturn, "TheDateHour", Lang), DB.GetF(RecReturn, "TheDateMinute", Lang));
                commands.add(getBlock(284, Y, 282, 50, "arial.TTF", 0, 9, 9, 0, 3, Text));
                Text = "Return No.: " + DB.GetF(RecReturn, "Id", Lang);
                commands.add(getBlock(0, Y, 282, 50, "arial.TTF", 0, 9, 9, 0, 1, Text));
                slipH = slipH + 6;
                Y = Y + 50;

                Text = "Customer: " + DB.GetF(RecReturn, "ClientName", Lang);
                commands.add(getBlock(0, Y, 566, 50, "arial.TTF", 0, 10, 10, 0, 1, Text));
                slipH = slipH + 6;
                Y = Y + 50;
                String CityId = DB.ExeWithValue("select City_Id from Region where Id=" + DB.GetF(RecClient, "Region_Id", Lang));
                String Region = DB.ExeWithValue("select Name from Region where Id=" + DB.GetF(RecClient, "Region_Id", Lang));
                String City = DB.ExeWithValue("select Name from City where Id=" + CityId);
                Text = "Address: " + City + " - " + Region;
                commands.add(getBlock(0, Y, 566, 50, "arial.TTF", 0, 10, 10, 0, 1, Text));
                slipH = slipH + 6;
                Y = Y + 50 + 10;
                slipH = slipH + 3;

                //عناوين أعمدة الفاتورة
                int S1 = 0, S2 = 253, S3 = 358, S4 = 463, S5 = 568;

                int YC = Y + 4;
                commands.add(getBlock(S1, YC, 251, 50, "arial.TTF", 0, 10, 10, 0, 2, "Item"));
                commands.add(getBox(S1, Y, S2, Y + 30, 2));
                commands.add(getBlock(S2, YC, 103, 50, "arial.TTF", 0, 10, 10, 0, 2, "Price"));
                commands.add(getBox(S2, Y, S3, Y + 30, 2));
                commands.add(getBlock(S3, YC, 103, 50, "arial.TTF", 0, 10, 10, 0, 2, "Qty"));
                commands.add(getBox(S3, Y, S4, Y + 30, 2));
                commands.add(getBlock(S4, YC, 103, 50, "arial.TTF", 0, 10, 10, 0, 2, "Total"));
                commands.add(getBox(S4, Y, S5, Y + 30, 2));

                slipH = slipH + 7;
                Y = Y + 25 - 4;

                List<String> SaleItemId = new ArrayList<String>();
                List<String> SaleName = new ArrayList<String>();
                List<String> SaleUnit = new ArrayList<String>();
                List<String> SaleAllQuantity = new ArrayList<String>();
                int ItemCount = 0;
                Double ItemQuantity = 0.0;
                Y = Y + 8;
                Double XXX = 0.0;
                for (int i = 0; i < RecDetail.length; i++) {
                    if (SaleItemId.contains(DB.GetF(RecDetail[i], "SaleItem_Id", Lang))) {
                        int Pos = SaleItemId.indexOf(DB.GetF(RecDetail[i], "SaleItem_Id", Lang));
                        Double Q = DB.RQ3(SaleAllQuantity.get(Pos));
                        SaleAllQuantity.set(Pos, DB.RQ2(Q + DB.RQ3(DB.GetF(RecDetail[i], "Quantity", Lang))));
                    } else {
                        ItemCount++;
                        SaleItemId.add(DB.GetF(RecDetail[i], "SaleItem_Id", Lang));
                        SaleName.add(DB.GetF(RecDetail[i], "ItemName", Lang));
                        SaleUnit.add(DB.GetF(RecDetail[i], "UnitName", Lang));
                        SaleAllQuantity.add(DB.GetF(RecDetail[i], "Quantity", Lang));
                    }
                    ItemQuantity = ItemQuantity + DB.RQ3(DB.GetF(RecDetail[i], "Quantity", Lang));

                    String Name = DB.GetF(RecDetail[i], "ItemName", Lang) + " " + DB.GetF(RecDetail[i], "UnitName", Lang);
                    String Price = DB.RMP4(DB.GetF(RecDetail[i], "Price", Lang));
                    String Quantity = DB.RQ4(DB.GetF(RecDetail[i], "Quantity", Lang));
                    String SubTotal;
                    if (DB.Tax && DB.GetF(RecReturn, "IsFreeTax", Lang).equals("0")) {
                        SubTotal = DB.RMP4(DB.GetF(RecDetail[i], "TotalBefore", Lang));
                    } else {
                        SubTotal = DB.RMP4(DB.GetF(RecDetail[i], "Total", Lang));
                    }

                    int X = Lines(Name);
                    int XX = X * 30;

                    // The cells are drawn against the English column positions. This order must
                    // match the header labels above: Item, Price, Qty, Total.
                    commands.add(getBlock(S4, Y + 4, 103, 150, "arial.TTF", 0, 10, 10, 0, 2, SubTotal));
                    commands.add(getBox(S4, Y, S5, Y + XX, 2));
                    commands.add(getBlock(S3, Y + 4, 103, 150, "arial.TTF", 0, 10, 10, 0, 2, Quantity));
                    commands.add(getBox(S3, Y, S4, Y + XX, 2));
                    commands.add(getBlock(S2, Y + 4, 103, 150, "arial.TTF", 0, 10, 10, 0, 2, Price));
                    commands.add(getBox(S2, Y, S3, Y + XX, 2));
                    commands.add(getBlock(S1, Y + 4, 251, 150, "arial.TTF", 0, 8, 8, 0, 2, Name));
                    commands.add(getBox(S1, Y, S2, Y + XX, 2));

                    XXX = XXX + (X * 3.75);
                    Y = Y + XX;
                }

                // The English header has no tax-number line, so its header sum is 6 mm shorter
                // than the Arabic one: 87 - 6 = 81. Keep this in step with the header steps above.
                int yy = (XXX.intValue() + 81);
                slipH = yy;
                Y = Y + 30;
                slipH = slipH + 3;

                Text = "Items Total: " + ItemCount;
                commands.add(getBlock(0, Y, 566, 50, "arial.TTF", 0, 10, 10, 0, 1, Text));
                slipH = slipH + 6;
                Y = (int) (Y + 37.5);
                Text = "Quantities Total: " + DB.RQ2(ItemQuantity);
                commands.add(getBlock(0, Y, 566, 50, "arial.TTF", 0, 10, 10, 0, 1, Text));
                slipH = slipH + 6;
                Y = Y + 50 + 5;

                Text = DB.RMP4(DB.GetF(RecReturn, "TotalBefore", Lang));
                commands.add(getBlock(142, Y + 4, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, Text));
                commands.add(getBox(142, Y, 284, Y + 30, 2));
                commands.add(getBlock(284, Y + 4, 282, 50, "arial.TTF", 0, 10, 10, 0, 3, "Total"));
                commands.add(getBox(284, Y, 568, Y + 30, 2));
                slipH = slipH + 6;
                Y = Y + 25 + 5;

                Text = DB.RMP4(DB.GetF(RecReturn, "Tax", Lang));
                commands.add(getBlock(142, Y + 4, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, Text));
                commands.add(getBox(142, Y, 284, Y + 30, 2));
                commands.add(getBlock(284, Y + 4, 282, 50, "arial.TTF", 0, 10, 10, 0, 3, "Tax"));
                commands.add(getBox(284, Y, 568, Y + 30, 2));
                slipH = slipH + 6;
                Y = Y + 25 + 5;

                Text = "SAR";
                // In English the grand-total row is mirrored: the currency is at the right (426 to
                // 568), the amount is in the middle, and the label is on the left half.
                commands.add(getBlock(426, Y + 4, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, Text));
                commands.add(getBox(426, Y, 568, Y + 30, 2));
                Text = DB.RMP4(DB.GetF(RecReturn, "Total", Lang));
                commands.add(getBlock(284, Y + 4, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, Text));
                commands.add(getBox(284, Y, 426, Y + 30, 2));
                commands.add(getBlock(0, Y + 4, 282, 50, "arial.TTF", 0, 10, 10, 0, 1, "Grand Total"));
                commands.add(getBox(0, Y, 284, Y + 30, 2));
                slipH = slipH + 6;
                Y = Y + 25 + 30;
                slipH = slipH + 3;

                Text = "Receiver: " + DB.ExeWithValue("select Name from Representative where Id=" + DB.GetF(RecReturn, "Representative_Id", Lang));
                commands.add(getBlock(0, Y, 282, 50, "arial.TTF", 0, 10, 10, 0, 1, Text));
                Text = "Signature";
                commands.add(getBlock(284, Y, 282, 50, "arial.TTF", 0, 10, 10, 0, 2, Text));
                slipH = slipH + 6;
                Y = Y + 50;
                slipH = slipH + 12;

                commands.add(getPrint((rePrint ? 2 : 1))); // طباعة مرة أولى فقط أو مرتين
                //تحديد طول الفاتورة
                commands.add(0, "SIZE 71 mm," + slipH + " mm\n");
            } catch (Exception ex) { // يتم تجاهل الاستثناءات
            }
            return commands;//ارجاع الأوامر لطباعتها
        }
    }
}
