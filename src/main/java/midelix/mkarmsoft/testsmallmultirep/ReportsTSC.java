package midelix.mkarmsoft.testsmallmultirep;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
// imports added from the other pieces
import java.text.SimpleDateFormat;
import java.util.Date;

public class ReportsTSC {

    private static String getBar(int x, int y, int width, int height) {
        return "BAR " + x + ","
                + y + ","
                + width + ","
                + height + "\n";
    }

    private static String getBlock(int x, int y, int width, int height, String font, int rotation, int x_multiplication, int y_multiplication, int space, int alignment, String string) {
        return "BLOCK " + x + ","
                + y + ","
                + width + ","
                + height + ",\""
                + font + "\","
                + rotation + ","
                + x_multiplication + ","
                + y_multiplication + ","
                + space + ","
                + alignment + ",\""
                + string + "\"\n";
    }

    private static String getBox(int x, int y, int x_end, int y_end, int line_thickness) {
        return "BOX " + x + ","
                + y + ","
                + x_end + ","
                + y_end + ","
                + line_thickness + "\n";
    }

    private static String getPrint(int copies) {
        return "PRINT " + copies + "\n";
    }

    // Estimates how many printed lines a text needs, weighting digits, Arabic letters and other characters by width
    public static int Lines(String text) {
        String Nums = "0123456789 ";
        String Ar = "ئءؤرلاىةوزظطكمنتالبيسشضصثقفغعهخحجدذ";
        Double R = 0.0, T = 0.0, S = 0.0, U = 0.0;
        for (int I = 0; I < text.length(); I++) {
            // Looks up one character at a time; a character outside both strings, including Arabic
            // letters not listed, counts as the widest class.
            if (Nums.contains(text.substring(I, I + 1))) {
                S = S + 1;
            } else if (Ar.contains(text.substring(I, I + 1))) {
                T = T + 1;
            } else {
                R = R + 1;
            }
        }
        // Each class has its own characters-per-line capacity: 20 digits or spaces, 28 listed
        // Arabic letters, 13 of anything else. Example: 10 digits and 14 Arabic letters give 0.5 +
        // 0.5 = 1.0 line.
        U = (S / 20.0) + (T / 28.0) + (R / 13.0);
        Double U1 = (double) U.intValue();
        // Rounds the estimate up to whole lines: U = 2.0 gives 2, U = 2.1 gives 3. Empty text
        // gives 0, which makes the item row below zero dots tall.
        return U.equals(U1) ? U.intValue() : U.intValue() + 1;
    }

    /**
     * Builds the TSPL command list for one invoice slip. On any exception the commands gathered so
     * far are returned without SIZE and PRINT, so the caller can get a partial list.
     */
    public static List<Object> Ankara_Invoice(Main main, Boolean rePrint, String sale, String client, String[] details) {
        int Lang = main.PrintLang;

        List<Object> commands = new ArrayList<>();
        try {
            int slipH = 0;
            int y = 10;

            commands.addAll(Arrays.asList(
                    "CODEPAGE UTF-8\n",
                    "GAP 0 mm,0\n",
                    "DIRECTION 0\n",
                    "CLS\n"));
            // No newline in this string; the separate "\n" added next ends the command.
            commands.add("PUTBMP 200 ," + y + ",\"" + "logo.BMP" + "\"");
            commands.add("\n");
            slipH += 25;
            y += 110;

            String Text = "مؤسسة الوادي الأخضر";
            commands.add(getBlock(0, y, 568, 100, "arial.TTF", 0, 15, 15, 0, 2, Text));
            slipH += 6;
            y += 60;

            Text = "حي الزهور , الشارع الرئيسي";
            commands.add(getBlock(0, y, 568, 50, "arial.TTF", 0, 10, 10, 0, 2, Text));
            slipH += 6;
            y += 50;

            Text = "هاتف: 060000000  -  موبايل: 0790000000";
            commands.add(getBlock(0, y, 568, 50, "arial.TTF", 0, 7, 7, 0, 2, Text));
            slipH += 6;
            y += 50;

            Text = "البائع: " + DB.ExeWithValue("select Name from Representative where Id=" + DB.GetF(sale, "Representative_Id",Lang));
            commands.add(getBlock(0, y, 282, 50, "arial.TTF", 0, 10, 10, 0, 3, Text));
            Text = "الرقم الضريبي: 12345678";
            commands.add(getBlock(284, y, 282, 50, "arial.TTF", 0, 10, 10, 0, 3, Text));
            slipH += 6;
            y += 50;

            Text = "خلوي: " + DB.ExeWithValue("select Mobile from Representative where Id=" + DB.GetF(sale, "Representative_Id",Lang));
            commands.add(getBlock(0, y, 282, 50, "arial.TTF", 0, 10, 10, 0, 3, Text));
            slipH += 6;
            y += 50;

            commands.add(getBar(0, y, 568, 2));
            commands.add("\n");
            slipH += 1;
            y += 10;

            y += 10;
            slipH += 3;

            if (DB.GetF(sale, "IsCredit", Lang).equals("0")) {
                Text = "فاتورة مبيعات نقدي";
            } else {
                Text = "فاتورة مبيعات ذمم";
            }
            if (DB.GetF(sale, "IsFreeTax", Lang).equals("1")) {
                Text += " معفاة";
            }
            commands.add(getBlock(0, y, 566, 100, "arial.TTF", 0, 12, 12, 0, 2, Text));
            slipH += 6;
            y += 60;

            Text = "التاريخ: " + DB.FormatDate4(DB.GetF(sale, "TheDateYear", Lang),
                    DB.GetF(sale, "TheDateMonth", Lang),
                    DB.GetF(sale, "TheDateDay", Lang),
                    DB.GetF(sale, "TheDateHour", Lang),
                    DB.GetF(sale, "TheDateMinute", Lang));
            commands.add(getBlock(0, y, 282, 50, "arial.TTF", 0, 9, 9, 0, 3, Text));
            Text = "رقم الفاتورة: " + DB.GetF(sale, "Id", Lang);
            commands.add(getBlock(284, y, 282, 50, "arial.TTF", 0, 9, 9, 0, 3, Text));
            slipH += 6;
            y += 50;

            Text = DB.ExeWithValue("select ItemSection from Representative where Id=" + DB.GetF(sale, "Representative_Id",Lang));
            commands.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 0, 3, Text));
            slipH += 6;
            y += 50;

            Text = "المطلوب من السادة: " + DB.GetF(sale, "ClientName", Lang);
            commands.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 0, 3, Text));
            slipH += 6;
            y += 50;

            String CityId = DB.ExeWithValue("select City_Id from Region where Id=" + DB.GetF(client, "Region_Id", Lang));
            String Region = DB.ExeWithValue("select Name from Region where Id=" + DB.GetF(client, "Region_Id", Lang));
            String City = DB.ExeWithValue("select Name from City where Id=" + CityId);

            Text = "العنوان: " + City + " - " + Region;
            commands.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 0, 3, Text));
            slipH += 6;
            y += 50;

            Text = "رقم الحساب: " + DB.GetF(client, "AccountNo", Lang);
            commands.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 0, 3, Text));
            slipH += 6;
            y += 50;
            y += 10;
            slipH += 3;

            // Column edges in dots, right to left: total, quantity, price, item name. S5 = 568 is
            // the full printable width used by the other rows.
            int S1 = 0, S2 = 105, S3 = 210, S4 = 315, S5 = 568;

            // The header row text sits at a fixed y of 724 and the boxes end at 750, while the box
            // tops follow the running y; the two match only while the rows above keep their
            // present heights.
            commands.add(getBlock(S1, 724, 103, 50, "arial.TTF", 0, 10, 10, 0, 2, "المجموع"));
            commands.add(getBox(S1, y, S2, 750, 2));
            commands.add(getBlock(S2, 724, 103, 50, "arial.TTF", 0, 10, 10, 0, 2, "الكمية"));
            commands.add(getBox(S2, y, S3, 750, 2));
            commands.add(getBlock(S3, 724, 103, 50, "arial.TTF", 0, 10, 10, 0, 2, "السعر"));
            commands.add(getBox(S3, y, S4, 750, 2));
            commands.add(getBlock(S4, 724, 251, 50, "arial.TTF", 0, 10, 10, 0, 2, "المادة"));
            commands.add(getBox(S4, y, S5, 750, 2));

            slipH += 7;
            y += 25;
            y = y - 4;

            List<String> SaleItemId = new ArrayList<>(),
                    SaleName = new ArrayList<>(),
                    SaleUnit = new ArrayList<>(),
                    SaleAllQuantity = new ArrayList<>();
            int ItemCount = 0;
            Double ItemQuantity = 0.0;
            String Name, Price, Quantity, SubTotal;
            Double XXX = 0.0;
            y += 8;
            // Repeated SaleItem_Id values are merged only for ItemCount and the per-item quantity
            // lists; every detail line is still printed as its own row.
            for (int I = 0; I < details.length; I++) {
                if (SaleItemId.contains(DB.GetF(details[I], "SaleItem_Id", Lang))) {
                    int Pos = SaleItemId.indexOf(DB.GetF(details[I], "SaleItem_Id", Lang));
                    Double Q = DB.RQ3(SaleAllQuantity.get(Pos));
                    // Keeps the merged quantity as a string, the form the lists were first filled
                    // with.
                    SaleAllQuantity.set(Pos, DB.RQ2(Q + DB.RQ3(DB.GetF(details[I], "Quantity", Lang))));
                } else {
                    ItemCount = ItemCount + 1;
                    SaleItemId.add(DB.GetF(details[I], "SaleItem_Id", Lang));
                    SaleName.add(DB.GetF(details[I], "ItemName", Lang));
                    SaleUnit.add(DB.GetF(details[I], "UnitName", Lang));
                    SaleAllQuantity.add(DB.GetF(details[I], "Quantity", Lang));
                }
                ItemQuantity = ItemQuantity + DB.RQ3(DB.GetF(details[I], "Quantity", Lang));
                Name = DB.GetF(details[I], "ItemName", Lang) + " "
                        + DB.GetF(details[I], "UnitName", Lang);
                Price = DB.RMP4(DB.GetF(details[I], "Price", Lang));
                Quantity = DB.RQ4(DB.GetF(details[I], "Quantity", Lang));
                // With tax enabled and a taxable sale, rows show the pre-tax amount, so their sum
                // lines up with the "TotalBefore" line further down.
                if (DB.Tax && DB.GetF(sale, "IsFreeTax",Lang).equals("0")) {
                    SubTotal = DB.RMP4(DB.GetF(details[I], "TotalBefore", Lang));
                } else {
                    SubTotal = DB.RMP4(DB.GetF(details[I], "Total",Lang));
                }
                int X = Lines(Name);
                // Row height is 30 dots per estimated line of the item name, and the name,
                // quantity, price and total boxes in the row share it.
                int XX = X * 30;
                commands.add(getBlock(S1, y + 4, 103, 150, "arial.TTF", 0, 10, 10, 0, 2, SubTotal));
                commands.add(getBox(S1, y, S2, y + XX, 2));
                commands.add(getBlock(S2, y + 4, 103, 150, "arial.TTF", 0, 10, 10, 0, 2, Quantity));
                commands.add(getBox(S2, y, S3, y + XX, 2));
                commands.add(getBlock(S3, y + 4, 103, 150, "arial.TTF", 0, 10, 10, 0, 2, Price));
                commands.add(getBox(S3, y, S4, y + XX, 2));

                commands.add(getBlock(S4, y + 4, 251, 150, "arial.TTF", 0, 8, 8, 0, 2, Name));
                commands.add(getBox(S4, y, S5, y + XX, 2));

                // slipH counts millimetres while y counts dots; each 30-dot line adds 3.75 mm,
                // i.e. 8 dots per mm.
                XXX = XXX + (X * 3.75);
                y = y + XX;

            }
            // Overwrites everything slipH gathered for the header; the header is instead folded
            // into the constant 105, so header rows added above do not grow the paper unless this
            // constant changes too.
            slipH = XXX.intValue() + 105;
            y += 30;
            slipH += 3;

            Text = "مجموع الاصناف: " + ItemCount;
            commands.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 0, 3, Text));
            slipH += 6;
            // Truncated to int after adding 37.5, so a y of 400 becomes 437.
            y = (int) (y + 37.5);

            Text = "مجموع الكميات: " + DB.RQ2(ItemQuantity);
            commands.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 0, 3, Text));
            slipH += 6;
            y += 50;

            Text = DB.RMP4(DB.GetF(sale, "Discount", Lang));
            commands.add(getBlock(142, y + 4, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, Text));
            commands.add(getBox(142, y, 284, y + 30, 2));
            if (DB.GetF(sale, "DiscountPercent", Lang).equals("0")) {
                Text = "الخصم";
            } else {
                Text = "خصم " + DB.RMP4(DB.GetF(sale, "DiscountPercent", Lang)) + "%";
            }
            commands.add(getBlock(284, y + 4, 282, 50, "arial.TTF", 0, 10, 10, 0, 3, Text));
            commands.add(getBox(284, y, 568, y + 30, 2));
            slipH += 6;
            y += 25;

            y += 5;

            Text = DB.RMP4(DB.GetF(sale, "TotalBefore", Lang));
            commands.add(getBlock(142, y + 4, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, Text));
            commands.add(getBox(142, y, 284, y + 30, 2));
            commands.add(getBlock(284, y + 4, 282, 50, "arial.TTF", 0, 10, 10, 0, 3, "المجموع"));
            commands.add(getBox(284, y, 568, y + 30, 2));
            slipH += 6;
            y += 25;

            y += 5;

            Text = DB.RMP4(DB.GetF(sale, "Tax", Lang));
            commands.add(getBlock(142, y + 4, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, Text));
            commands.add(getBox(142, y, 284, y + 30, 2));
            commands.add(getBlock(284, y + 4, 282, 50, "arial.TTF", 0, 10, 10, 0, 3, "الضريبة"));
            commands.add(getBox(284, y, 568, y + 30, 2));
            slipH += 6;
            y += 25;

            y += 5;

            Text = "دينار اردني";
            commands.add(getBlock(0, y + 4, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, Text));
            commands.add(getBox(0, y, 142, y + 30, 2));

            Text = DB.RMP4(DB.GetF(sale, "Total", Lang));
            commands.add(getBlock(142, y + 4, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, Text));
            commands.add(getBox(142, y, 284, y + 30, 2));
            commands.add(getBlock(284, y + 4, 282, 50, "arial.TTF", 0, 10, 10, 0, 3, "المجموع الكلي"));
            commands.add(getBox(284, y, 568, y + 30, 2));
            slipH += 6;
            y += 25;
            y += 30;
            slipH += 3;

            commands.add(getBlock(0, y, 282, 50, "arial.TTF", 0, 10, 10, 0, 2, "التوقيع"));
            commands.add(getBlock(284, y, 282, 50, "arial.TTF", 0, 10, 10, 0, 3, "المستلم: " + DB.GetF(sale, "Receiver", Lang)));
            slipH += 6;
            y += 50;
            slipH += 12;
            
            // A reprint prints two copies; a first print prints one.
            commands.add(getPrint(rePrint ? 2 : 1));
            // Must run after every slipH increment: SIZE is inserted at index 0 so it precedes
            // CODEPAGE, but its height is only known once the whole slip has been laid out.
            commands.add(0, "SIZE 71 mm," + slipH + " mm\n");
        } catch (Exception e) {
        }
        return commands;
    }

   /**
    * Builds the payment receipt slip. The y values are printer dots. slipH is a separate estimate
    * of the slip length in millimetres and becomes the SIZE height. Any exception is swallowed and
    * the commands built so far are returned, so the list may be partial and may lack the SIZE
    * line.
    */
   public static List<Object> Ankara_Pay(Main AC,Boolean rePrint, String RecPay,String RecClient,String[] RecDetail) {
      int Lang=AC.PrintLang;            
      List<Object> commands =new ArrayList<>();
      try {
         // Each block below adds its own millimetre share here. If a row is added or resized
         // without updating slipH, the page height will not fit the printed content.
         int slipH=0;
         String Text;
         int y=10;         
         commands.addAll(Arrays.asList(
            "CODEPAGE UTF-8\n",
            "GAP 0 mm,0\n",
            "DIRECTION 0\n",
            "CLS\n"
         ));
         commands.add("PUTBMP 200 ,"+y+",\"logo.BMP\"");
         commands.add("\n");
         // The logo takes 110 dots of y and is counted as 25 mm of slip height.
         slipH+=25;
         y+=110;
         commands.add(getBlock(0,y,568,100,"arial.TTF",0,15,15,0,2,"مؤسسة النخيل للتوريدات"));
         slipH+=6;
         y+=60;
         commands.add(getBlock(0,y,568,50,"arial.TTF",0,10,10,0,2,"شارع الورد , المنطقة الشمالية"));
         slipH+=6;
         y+=50;
         commands.add(getBlock(0,y,568,50,"arial.TTF",0,7,7,0,2,"هاتف: 060000000  -  موبايل: 0790000000"));
         slipH+=6;
         y+=50;
         commands.add(getBar(0,y,568,2));
         commands.add("\n");

         slipH++;
         y=y+10+10;
         
         slipH+=3;
         Text="سند قبض";
         commands.add(getBlock(0,y,566,100,"arial.TTF",0,12,12,0,2,Text));
         slipH+=6;
         y+=60;

         Text="التاريخ: "+ DB.FormatDate4(
            DB.GetF(RecPay, "TheDateYear", Lang)
            ,DB.GetF(RecPay, "TheDateMonth", Lang)
            ,DB.GetF(RecPay, "TheDateDay", Lang)
            ,DB.GetF(RecPay, "TheDateHour", Lang)
            ,DB.GetF(RecPay, "TheDateMinute", Lang)
         );
         commands.add(getBlock(0,y,282,50,"arial.TTF",0,9,9,0,3,Text));
         
         Text="رقم السند: "+DB.GetF(RecPay, "Id", Lang);
         commands.add(getBlock(284,y,282,50,"arial.TTF",0,9,9,0,3,Text));
         slipH+=6;
         y=y+50+10;


         slipH+=3;
         commands.add(getBlock(142,424,140,50,"arial.TTF",0,10,10,0,2,"دينار"));
         commands.add(getBox(142,y,284,450,2));
         commands.add(getBlock(284,424,140,50,"arial.TTF",0,10,10,0,2,"فلس"));
         commands.add(getBox(284,y,426,450,2));
         slipH+=7;
         y=y+25+4;

         commands.add(getBlock(142,453,140,50,"arial.TTF",0,10,10,0,2,DB.GetMoney1(DB.GetF(RecPay, "Total", Lang))));
         commands.add(getBox(142,y,284,479,2));
         commands.add(getBlock(284,453,140,50,"arial.TTF",0,10,10,0,2,DB.GetMoney2(DB.GetF(RecPay, "Total", Lang))));
         commands.add(getBox(284,y,426,479,2));
         slipH+=7;
         y=y+50+10;

         slipH+=3;
         Text="وصلنا من السادة: "+DB.GetF(RecPay, "ClientName", Lang);
         commands.add(getBlock(0,y,566,50,"arial.TTF",0,10,10,0,3,Text));
         slipH+=6;
         y+=50;

         // The client's Region_Id is used to look up both the region name and its city id. The
         // city name then depends on that second value.
         String CityId=DB.ExeWithValue("select City_Id from Region where Id="+DB.GetF(RecClient, "Region_Id", Lang));
         String Region=DB.ExeWithValue("select Name from Region where Id="+DB.GetF(RecClient, "Region_Id", Lang));
         String City=DB.ExeWithValue("select Name from City where Id="+CityId);
         Text="العنوان: "+City +" - "+Region;
         commands.add(getBlock(0,y,566,50,"arial.TTF",0,10,10,0,3,Text));
         slipH+=6;
         y+=50;

         Text="رقم الحساب: "+DB.GetF(RecClient, "AccountNo", Lang);
         commands.add(getBlock(0,y,566,50,"arial.TTF",0,10,10,0,3,Text));
         slipH+=6;
         y+=50;

         commands.add(getBlock(0,y,566,50,"arial.TTF",0,10,10,0,3,"مبلغ وقدره "+DB.GetMoney1(DB.GetF(RecPay, "Total", Lang))+" دينار اردني و "+DB.GetMoney2(DB.GetF(RecPay, "Total", Lang))+" فلس"));
         slipH+=6;
         y+=50;

         commands.add(getBlock(0,y,566,50,"arial.TTF",0,10,10,0,3,"وذلك دفعة من الحساب"));
         slipH+=6;
         y=y+50+10;


         slipH+=3;
         commands.add(getBlock(0,773,353,50,"arial.TTF",0,10,10,0,2,"التفاصيل"));
         commands.add(getBox(0,y,355,799,2));
         commands.add(getBlock(355,773,69,50,"arial.TTF",0,10,10,0,2,"النوع"));
         commands.add(getBox(355,y,426,799,2));
         commands.add(getBlock(426,773,140,50,"arial.TTF",0,10,10,0,2,"المبلغ"));
         commands.add(getBox(426,y,568,799,2));
         slipH+=7;
         y=y+25+4;
         commands.add(getBlock(0,802,353,50,"arial.TTF",0,10,10,0,2,""));
         commands.add(getBox(0,y,355,828,2));
         commands.add(getBlock(355,802,69,50,"arial.TTF",0,10,10,0,2,""));
         commands.add(getBox(355,y,426,828,2));
         commands.add(getBlock(426,802,69,50,"arial.TTF",0,10,10,0,2,"دينار"));
         commands.add(getBox(426,y,497,828,2));
         commands.add(getBlock(497,802,69,50,"arial.TTF",0,10,10,0,2,"فلس"));
         commands.add(getBox(497,y,568,828,2));
         slipH+=7;
         y=y+25+4;
         {
            // Kept as a Double so that cash rows can add half millimetres. It is truncated only
            // once, after the loop. For example, three cash rows give 22.5, which counts as 22 mm.
            Double TempY=0D;
            for(int i1=0;i1<RecDetail.length;i1++) {
               // PayTypeId "2" gets a tall cheque row with bank, branch, number and date on three
               // lines. Every other value is printed as a cash row.
               if(DB.GetF(RecDetail[i1], "PayTypeId", Lang).equals("2")) {
                  String Text1;
                  Text1=""
                     +"بنك "+DB.GetF(RecDetail[i1], "BankName", Lang)
                     +" فرع "+DB.GetF(RecDetail[i1], "BankBranchName", Lang)
                     +"\nرقم "+DB.GetF(RecDetail[i1], "ChequeNo", Lang)
                     +"\nتاريخ "+DB.FormatDate3(
                        DB.GetF(RecDetail[i1], "ChequeDateYear", Lang)
                        ,DB.GetF(RecDetail[i1], "ChequeDateMonth", Lang)
                        ,DB.GetF(RecDetail[i1], "ChequeDateDay", Lang)
                        );
                  commands.add(getBlock(0,y+4,353,200,"arial.TTF",0,10,10,0,2,Text1));
                  commands.add(getBox(0,y,355,y+120,2));
                  commands.add(getBlock(355,y+4,69,200,"arial.TTF",0,10,10,0,2,"شيك"));
                  commands.add(getBox(355,y,426,y+120,2));
                  commands.add(getBlock(426,y+4,69,200,"arial.TTF",0,10,10,0,2,DB.GetMoney1(DB.GetF(RecDetail[i1], "Total", Lang))));
                  commands.add(getBox(426,y,497,y+120,2));
                  commands.add(getBlock(497,y+4,69,200,"arial.TTF",0,10,10,0,2,DB.GetMoney2(DB.GetF(RecDetail[i1], "Total", Lang))));
                  commands.add(getBox(497,y,568,y+120,2));
                  
                  // A cheque row moves y by 120 dots, matching its box height, and adds 15 mm.
                  TempY+=15D;
                  y=y+100;
                  y=y+19+1;
               } else {
                  commands.add(getBlock(0,y+4,353,100,"arial.TTF",0,10,10,0,2,""));
                  commands.add(getBox(0,y,355,y+60,2));
                  commands.add(getBlock(355,y+4,69,50,"arial.TTF",0,10,10,0,2,"نقدا"));
                  commands.add(getBox(355,y,426,y+60,2));
                  commands.add(getBlock(426,y+4,69,100,"arial.TTF",0,10,10,0,2,DB.GetMoney1(DB.GetF(RecDetail[i1], "Total", Lang))));
                  commands.add(getBox(426,y,497,y+60,2));
                  commands.add(getBlock(497,y+4,69,100,"arial.TTF",0,10,10,0,2,DB.GetMoney2(DB.GetF(RecDetail[i1], "Total", Lang))));
                  commands.add(getBox(497,y,568,y+60,2));
                  
                  // A cash row moves y by 60 dots, matching its box height, and adds 7.5 mm.
                  TempY+=7.5D;
                  y=y+50;
                  y=y+10;
               }
            }
            // If RecDetail is empty, no rows are drawn and nothing is added here.
            slipH+=TempY.intValue();
         }

         y+=30;
         slipH+=3;
         commands.add(getBlock(0,y,282,50,"arial.TTF",0,10,10,0,2,"التوقيع"));            
         commands.add(getBlock(284,y,282,50,"arial.TTF",0,10,10,0,3,"المستلم: "+DB.ExeWithValue("select Name from Representative where Id="+DB.GetF(RecPay, "Representative_Id", Lang))));
         slipH+=6;
         y+=50;
         
         // A fixed 12 mm margin is added after the last row so the signature line is not cut.
         slipH+=12;
         // A reprint passes 2 to getPrint and a first print passes 1.
         commands.add(getPrint(rePrint?2:1));        
         // the page size goes first, once the slip height is known
         commands.add(0,"SIZE 71 mm,"+slipH+" mm\n");

         return commands;
      }catch(Exception ex){}
      return commands;
   }

   /**
    * Builds the work summary slip from two lists split on DB.S1. Data1 holds the values and Data2
    * holds the item names, paired by index. Data2 must split into at least as many entries as
    * Data1. Otherwise the index error is swallowed and a partial list without SIZE is returned. A
    * null Data1 or Data2 gives an empty list.
    */
   public static List<Object> Ankara_Summary(Main AC,String TheDate,String RepName,String Period,String Data1,String Data2) {
      List<Object> commands =new ArrayList<>();
      try{
         String[] Arr1=Data1.split(DB.S1);
         String[] Arr2=Data2.split(DB.S1);
         int slipH=0;
         String Text;
         int y=10;
         commands.addAll(Arrays.asList(
            "CODEPAGE UTF-8\n",
            "GAP 0 mm,0\n",
            "DIRECTION 0\n",
            "CLS\n"
         ));
         commands.add("PUTBMP 200 ,"+y+",\"logo.BMP\"");
         commands.add("\n");
         slipH+=25;
         y+=110;
         Text="مؤسسة النخيل للتوريدات";
         commands.add(getBlock(0,y,568,100,"arial.TTF",0,15,15,0,2,Text));
         slipH+=6;
         y+=60;
         Text="شارع الورد , المنطقة الشمالية";
         commands.add(getBlock(0,y,568,50,"arial.TTF",0,10,10,0,2,Text));
         slipH+=6;
         y+=50;
         Text="هاتف: 060000000  -  موبايل: 0790000000";
         commands.add(getBlock(0,y,568,50,"arial.TTF",0,7,7,0,2,Text));
         slipH+=6;
         y+=50;
         commands.add(getBar(0,y,568,2));
         commands.add("\n");

         slipH++;
         y=y+10+10;

         slipH+=3;
         Text="ملخص العمل";
         commands.add(getBlock(0,y,566,100,"arial.TTF",0,12,12,0,2,Text));
         slipH+=6;
         y+=60;


         Text=TheDate;
         commands.add(getBlock(0,y,566,50,"arial.TTF",0,10,10,0,3,Text));         
         slipH+=6;
         y+=50;         

         Text="المندوب: "+RepName;
         commands.add(getBlock(0,y,566,50,"arial.TTF",0,10,10,0,3,Text));
         slipH+=6;
         y+=50;

         Text="الفترة: "+Period;
         commands.add(getBlock(0,y,566,50,"arial.TTF",0,10,10,0,3,Text));
         slipH+=6;
         y=y+50+10;


         slipH+=3;
         // These are the column edges in dots. The value column runs from S1 to S2 and the item
         // column from S2 to S3.
         int S1=0;
         int S2=270;
         int S3=550;
         commands.add(getBlock(S1,524,268,50,"arial.TTF",0,10,10,0,2,"القيمة"));
         commands.add(getBox(S1,y,S2,550,2));
         commands.add(getBlock(S2,524,278,50,"arial.TTF",0,10,10,0,2,"البند"));
         commands.add(getBox(S2,y,S3,550,2));
         slipH+=7;
         y=y+25-4+8;

         {
            Double TempY=0D;
            for(int i1=0;i1<Arr1.length;i1++) {
               // Each row is 60 dots tall. Rate 2 turns that into 2 × 3.75 = 7.5 mm of slip
               // height.
               int Rate=2;
               int Add=(Rate*30);
               commands.add(getBlock(S1,y+4,268,150,"arial.TTF",0,10,10,0,2,Arr1[i1]));
               commands.add(getBox(S1,y,S2,y+60,2));
               commands.add(getBlock(S2,y+4,278,150,"arial.TTF",0,10,10,0,2,Arr2[i1]));
               commands.add(getBox(S2,y,S3,y+60,2));

               TempY+=(Rate*3.75D);
               y=y+60;
            }
            // This uses the same truncation as the receipt. For example, five rows give 37.5,
            // which counts as 37 mm.
            slipH+=TempY.intValue();
         }
         
         y+=50;
         
         slipH+=12;
         // The summary always prints with 1, with no reprint option.
         commands.add(getPrint(1));
         // the page size goes first, once the slip height is known
         commands.add(0,"SIZE 71 mm,"+slipH+" mm\n");

         return commands;
      } catch(Exception ex){}
      return commands;
   }

    /**
     * Builds the invoice slip. Header labels sit at fixed y values that assume the header block
     * ends at y = 470, so changing any step above the item table means moving those fixed values
     * too. On any exception the partial list is returned without its SIZE line.
     */
    public static List<Object> NK_Invoice(Main AC,Boolean rePrint, String RecSale, String RecClient, String[] RecDetail, String CompanyId) {
        int Lang=AC.PrintLang;
        List<Object> commands = new ArrayList<>();
        try {

            int slipH = 0;

            int y = 10;

            commands.addAll(Arrays.asList(
                    "CODEPAGE UTF-8\n",
                    "GAP 0 mm,0\n",
                    "DIRECTION 0\n",
                    "CLS\n"));

            // Header
            slipH += 25;
            // slipH and y move separately. y is in print units, slipH is the page length in mm,
            // and each block adds its own share to both.
            y += 110;
            String Text = DB.ExeWithValue("select Name from Company where Id=" + CompanyId);
            commands.add(getBlock(0, y, 568, 100, "arial.TTF", 0, 15, 15, 0, 2, Text));
            slipH += 6;
            y += 60;

            Text = "موبايل: " + DB.ExeWithValue("select Mobile from Representative where Id=" + DB.GetF(RecSale, "Representative_Id",Lang));
            commands.add(getBlock(0, y, 282, 50, "arial.TTF", 0, 9, 9, 0, 3, Text));
            Text = "البائع: " + DB.ExeWithValue("select Name from Representative where Id=" + DB.GetF(RecSale, "Representative_Id",Lang));
            commands.add(getBlock(284, y, 282, 50, "arial.TTF", 0, 9, 9, 0, 3, Text));

            slipH += 6;
            y += 50;
            commands.add(getBar(0, y, 568, 2));
            commands.add("\n");
            slipH += 1;
            y += 10;
            y += 10;
            slipH += 3;

            // Data
            if (DB.GetF(RecSale, "IsCredit",Lang).equals("0"))
                Text = "فاتورة مبيعات نقدي";
            else
                Text = "فاتورة مبيعات ذمم";
            if (DB.GetF(RecSale, "IsFreeTax",Lang).equals("1"))
                Text += " معفاة";

            commands.add(getBlock(0, y, 566, 100, "arial.TTF", 0, 12, 12, 0, 2, Text));
            slipH += 6;
            y += 60;

            Text = "التاريخ: "+DB.FormatDate4(DB.GetF(RecSale, "TheDateYear",Lang),DB.GetF(RecSale, "TheDateMonth",Lang),DB.GetF(RecSale, "TheDateDay",Lang),DB.GetF(RecSale, "TheDateHour",Lang),DB.GetF(RecSale, "TheDateMinute",Lang));
            commands.add(getBlock(0, y, 282, 50, "arial.TTF", 0, 9, 9, 0, 3, Text));

            Text = "رقم الفاتورة: "+DB.GetF(RecSale, "Id",Lang);
            commands.add(getBlock(284, y, 282, 50, "arial.TTF", 0, 9, 9, 0, 3, Text));

            slipH += 6;
            y += 50;
            Text = "المطلوب من السادة: "+DB.GetF(RecSale, "ClientName",Lang);
            commands.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 0, 3, Text));
            slipH += 6;
            y += 50;

            String CityId = DB.ExeWithValue("select City_Id from Region where Id=" + DB.GetF(RecClient, "Region_Id",Lang));
            String Region = DB.ExeWithValue("select Name from Region where Id=" + DB.GetF(RecClient, "Region_Id",Lang));
            String City = DB.ExeWithValue("select Name from City where Id=" + CityId);
            Text = "العنوان: " + City + " - " + Region;
            commands.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 0, 3, Text));
            slipH += 6;
            y += 50;

            y += 10;
            slipH += 3;
            // Head
            int S1 = 0;
            int S2 = 150;
            int S3 = 220;
            int S4 = 370;
            int S5 = 568;
            // Fixed 474 and 500 equal y + 4 and y + 30 here, since y is
            // 10+110+60+50+20+60+50+50+50+10 = 470 at this point.
            commands.add(getBlock(S1, 474, 148, 50, "arial.TTF", 0, 10, 10, 0, 2, "المجموع"));
            commands.add(getBox(S1, y, S2, 500, 2));
            commands.add(getBlock(S2, 474, 68, 50, "arial.TTF", 0, 10, 10, 0, 2, "الكمية"));
            commands.add(getBox(S2, y, S3, 500, 2));
            commands.add(getBlock(S3, 474, 148, 50, "arial.TTF", 0, 10, 10, 0, 2, "السعر"));
            commands.add(getBox(S3, y, S4, 500, 2));
            commands.add(getBlock(S4, 474, 196, 50, "arial.TTF", 0, 10, 10, 0, 2, "المادة"));
            commands.add(getBox(S4, y, S5, 500, 2));

            int X = 0;
            int XX = 0;

            // Detail
            int i = slipH + 7;
            // 470 + 25 - 4 + 8 puts the first row at y = 499, just under the header box that ends
            // at 500.
            y += 25;
            y -= 4;

            List<String>    SaleItemId = new ArrayList<>();
            List<String>    SaleName = new ArrayList<>();
            List<String>    SaleUnit = new ArrayList<>();
            List<String>    SaleAllQuantity = new ArrayList<>();

            int ItemCount =0;
            Double ItemQuantity = 0.0;

            y += 8;

            Double XXX = 0.0;
            // Each detail line prints its own row, even when a SaleItem_Id repeats. The merged
            // lists only drive ItemCount, which counts distinct SaleItem_Id values, while
            // ItemQuantity sums every line.
            for (int i1 = 0; i1 < RecDetail.length; i1++) {

                // Merge quantities of repeated sale items
                if (SaleItemId.contains(DB.GetF(RecDetail[i1], "SaleItem_Id",Lang))) {
                    int Pos = SaleItemId.indexOf(DB.GetF(RecDetail[i1], "SaleItem_Id",Lang));
                    // The first quantity for an item is stored as its raw string, so it is parsed
                    // again here before adding.
                    Double Q = DB.RQ3(SaleAllQuantity.get(Pos));
                    SaleAllQuantity.set(Pos, DB.RQ2(Q+DB.RQ3(DB.GetF(RecDetail[i1], "Quantity",Lang))) );
                }
                else {
                    ItemCount++;
                    SaleItemId.add(DB.GetF(RecDetail[i1], "SaleItem_Id",Lang));
                    SaleName.add(DB.GetF(RecDetail[i1], "ItemName",Lang));
                    SaleUnit.add(DB.GetF(RecDetail[i1], "UnitName",Lang));
                    SaleAllQuantity.add(DB.GetF(RecDetail[i1], "Quantity",Lang));
                }
                ItemQuantity = ItemQuantity + DB.RQ3(DB.GetF(RecDetail[i1], "Quantity",Lang));

                String Name = DB.GetF(RecDetail[i1], "ItemName",Lang) + " " +DB.GetF(RecDetail[i1], "UnitName",Lang);
                String Price = DB.RMP4(DB.GetF(RecDetail[i1], "Price",Lang));
                String Quantity = DB.RQ4(DB.GetF(RecDetail[i1], "Quantity",Lang));
                String SubTotal;
                // With tax on and a sale that is not tax-free, the row shows the pre-tax
                // TotalBefore. Otherwise it shows Total.
                if (DB.Tax && (DB.GetF(RecSale, "IsFreeTax",Lang).equals("0")))
                    SubTotal = DB.RMP4(DB.GetF(RecDetail[i1], "TotalBefore",Lang));
                else
                    SubTotal =DB. RMP4(DB.GetF(RecDetail[i1], "Total",Lang));

                // Row height follows the number of lines the item name needs
                X = Lines(Name);
                // Each name line takes 30 y units. The matching 3.75 below is the same height in
                // slipH, which is 8 y units per slipH unit.
                XX = X * 30;

                commands.add(getBlock(S1, y + 4, 148, 150, "arial.TTF", 0, 10, 10, 0, 2, SubTotal));
                commands.add(getBox(S1, y, S2, y+XX, 2));

                commands.add(getBlock(S2, y + 4, 68, 150, "arial.TTF", 0, 10, 10, 0, 2, Quantity));
                commands.add(getBox(S2, y, S3, y+XX, 2));

                commands.add(getBlock(S3, y + 4, 148, 150, "arial.TTF", 0, 10, 10, 0, 2, Price));
                commands.add(getBox(S3, y, S4, y+XX, 2));

                commands.add(getBlock(S4, y + 4, 196, 150, "arial.TTF", 0, 8, 8, 0, 2, Name));
                commands.add(getBox(S4, y, S5, y+XX, 2));

                // Example: three one-line items add 11.25, which truncates to 11.
                XXX += X*3.75;

                y += XX;

            }

            // This overwrites the header share added to slipH above, replacing it with the flat
            // 75. With three one-line items, 11 + 75 = 86, and the additions below bring it to
            // 146.
            slipH = XXX.intValue() + 75;

            y += 30;
            slipH += 3;
            Text = "مجموع الاصناف: " + ItemCount;
            commands.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 0, 3, Text));
            slipH += 6;
            y += (int) 37.5;

            Text = "مجموع الكميات: " + DB.RQ2(ItemQuantity);
            commands.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 0, 3, Text));
            slipH += 6;
            y += 50;

            int T1 = 0;
            int T2 = 150;
            int T3 = 350;
            int T4 = 568;

            Text = DB.RMP4(DB.GetF(RecSale, "Discount",Lang));
            commands.add(getBlock(T2, y + 4, 198, 50, "arial.TTF", 0, 10, 10, 0, 2, Text));
            commands.add(getBox(T2, y, T3, y + 30, 2));
            // A zero DiscountPercent shows a plain discount label. Otherwise the percent is
            // written into the label.
            if (DB.GetF(RecSale, "DiscountPercent",Lang).equals("0"))
                Text = "الخصم";
            else
                Text = "خصم " + DB.RMP4(DB.GetF(RecSale,"DiscountPercent",Lang)) + "%";
            commands.add(getBlock(T3, y + 4, 216, 50, "arial.TTF", 0, 10, 10, 0, 2, Text));
            commands.add(getBox(T3, y, T4, y + 30, 2));

            slipH += 6;
            y += 25;
            y += 5;


            T1 = 0;
            T2 = 150;
            T3 = 350;
            T4 = 568;

            Text = "دينار عراقي";
            commands.add(getBlock(T1, y + 4, 148, 50, "arial.TTF", 0, 10, 10, 0, 2, Text));
            commands.add(getBox(T1, y, T2, y + 30, 2));

            Text = DB.RMP4(DB.GetF(RecSale, "Total",Lang));
            commands.add(getBlock(T2, y + 4, 198, 50, "arial.TTF", 0, 10, 10, 0, 2, Text));
            commands.add(getBox(T2, y, T3, y + 30, 2));

            Text = "المجموع الكلي";
            commands.add(getBlock(T3, y + 4, 216, 50, "arial.TTF", 0, 10, 10, 0, 2, Text));
            commands.add(getBox(T3, y, T4, y + 30, 2));

            slipH += 6;
            y += 25;

            y += 30;
            slipH += 3;

            commands.add(getBlock(0, y, 282, 50, "arial.TTF", 0, 10, 10, 0, 2, "التوقيع"));
            commands.add(getBlock(284, y, 282, 50, "arial.TTF", 0, 10, 10, 0, 3, "المستلم: " + DB.GetF(RecSale, "Receiver",Lang)));

            slipH += 6;
            y += 50;

            Text = "الذمة: " + DB.GetBalance(DB.GetF(RecClient, "Id",Lang), DB.GetF(RecClient, "Id2",Lang));
            commands.add(getBlock(284, y, 282, 50, "arial.TTF", 0, 10, 10, 0, 3, Text));

            slipH += 6;
            y += 50;

            Text = "عمر الذمة: " + DB.GetF(RecClient, "CreditTerm",Lang) + " يوم";
            commands.add(getBlock(284, y, 282, 50, "arial.TTF", 0, 10, 10, 0, 3, Text));

            slipH += 6;
            y += 50;

            slipH += 12;

            // A reprint passes 2 to getPrint and a first print passes 1.
            commands.add(getPrint(rePrint ? 2 : 1));

            // The page size is only known at the end, so it goes first in the list
            commands.add(0, "SIZE 71 mm," + slipH + " mm\n");
            return commands;
        } catch (Exception e) {
            return commands;
        }
    }

    /**
     * Builds the payment receipt slip. Unlike the other two builders, it returns through a single
     * exit after the catch, so an exception still yields the partial list without SIZE.
     */
    public static List<Object> NK_Pay(Main AC,Boolean rePrint, String RecPay, String RecClient, String[] RecDetail, String CompanyId) {
        int Lang=AC.PrintLang;
        List<Object> commands = new ArrayList<>();
        try {
            int slipH = 0;

            int y = 10;

            commands.addAll(Arrays.asList(
                    "CODEPAGE UTF-8\n",
                    "GAP 0 mm,0\n",
                    "DIRECTION 0\n",
                    "CLS\n"));

            // Header
            slipH += 25;
            y += 110;
            String Text = DB.ExeWithValue("select Name from Company where Id=" + CompanyId);

            commands.add(getBlock(0, y, 568, 100, "arial.TTF", 0, 15, 15, 0, 2, Text));
            slipH += 6;
            y += 60;

            commands.add(getBar(0, y, 568, 2));
            commands.add("\n");
            slipH += 1;
            y += 10;
            y += 10;
            slipH += 3;

            Text = "سند قبض";

            commands.add(getBlock(0, y, 566, 100, "arial.TTF", 0, 12, 12, 0, 2, Text));
            slipH += 6;
            y += 60;

            Text = "التاريخ: "+DB.FormatDate4(DB.GetF(RecPay, "TheDateYear",Lang),DB.GetF(RecPay, "TheDateMonth",Lang),DB.GetF(RecPay, "TheDateDay",Lang),DB.GetF(RecPay, "TheDateHour",Lang),DB.GetF(RecPay, "TheDateMinute",Lang));
            commands.add(getBlock(0, y, 282, 50, "arial.TTF", 0, 9, 9, 0, 3, Text));

            Text = "رقم السند: "+DB.GetF(RecPay, "Id",Lang);
            commands.add(getBlock(284, y, 282, 50, "arial.TTF", 0, 9, 9, 0, 3, Text));

            slipH += 6;
            y += 50;
            y += 10;
            slipH += 3;

            // Head
            commands.add(getBlock(142, 324, 282, 50, "arial.TTF", 0, 10, 10, 0, 2, "دينار عراقي"));
            commands.add(getBox(142, y, 426, 350, 2));

            slipH += 7;
            y += 25;
            y += 4;

            // Detail
            commands.add(getBlock(142, 353, 282, 50, "arial.TTF", 0, 10, 10, 0, 2, DB.GetMoney1(DB.GetF(RecPay, "Total",Lang))));
            commands.add(getBox(142, y, 426, 379, 2));

            slipH += 7;
            y += 50;
            y += 10;
            slipH += 3;

            Text = "وصلنا من السادة: " + DB.GetF(RecPay, "ClientName",Lang);

            commands.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 0, 3, Text));
            slipH += 6;
            y += 50;

            Text = "مبلغ وقدره "+DB.GetMoney1(DB.GetF(RecPay, "Total",Lang)) + " دينار عراقي";

            commands.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 0, 3, Text));
            slipH += 6;
            y += 50;

            commands.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 0, 3, "وذلك دفعة من الحساب"));
            slipH += 6;
            y += 50;

            y += 10;
            slipH += 3;

            y += 30;
            slipH += 3;

            commands.add(getBlock(0, y, 282, 50, "arial.TTF", 0, 10, 10, 0, 2, "التوقيع"));
            // The receiver shown is the representative named by RecPay's Representative_Id, not a
            // value stored on the payment.
            commands.add(getBlock(284, y, 282, 50, "arial.TTF", 0, 10, 10, 0, 3, "المستلم: " + DB.ExeWithValue("select Name from Representative where Id=" + DB.GetF(RecPay, "Representative_Id",Lang))));

            slipH += 6;
            y += 50;

            Text = "الذمة: " + DB.GetBalance(DB.GetF(RecClient, "Id",Lang), DB.GetF(RecClient, "Id2",Lang));
            commands.add(getBlock(284, y, 282, 50, "arial.TTF", 0, 10, 10, 0, 3, Text));

            slipH += 6;
            y += 50;
            // slipH is the plain sum of the fixed steps here, because this slip has no
            // variable-height rows.
            slipH += 12;

            commands.add(getPrint(rePrint ? 2 : 1));

            // The page size is only known at the end, so it goes first in the list
            commands.add(0, "SIZE 71 mm," + slipH + " mm\n");
        } catch (Exception e) {
        }
        return commands;
    }

    /**
     * Builds the work summary. Data1 and Data2 are split on DB.S1 and read in parallel. Data2 must
     * yield at least as many entries as Data1, or the index into Arr2 throws and a partial list
     * without SIZE is returned.
     */
    public static List<Object> NK_Summary(Main AC, String TheDate, String RepName, String Period,String Data1,String Data2, String CompanyId) {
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


            // Header
            slipH += 25;
            y += 110;
            String Text = DB.ExeWithValue("select Name from Company where Id=" + CompanyId);
            commands.add(getBlock(0, y, 568, 100, "arial.TTF", 0, 15, 15, 0, 2, Text));
            slipH += 6;
            y += 60;

            commands.add(getBar(0, y, 568, 2));
            commands.add("\n");
            slipH += 1;
            y += 10;
            y += 10;
            slipH += 3;

            // Data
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
            y += 50;

            y += 10;
            slipH += 3;
            // Head
            int S1 = 0;
            int S2 = 270;
            int S3 = 550;
            // Fixed 424 and 450 equal y + 4 and y + 30, since y = 10+110+60+20+60+50+50+50+10 =
            // 420 here.
            commands.add(getBlock(S1, 424, 268, 50, "arial.TTF", 0, 10, 10, 0, 2, "القيمة"));
            commands.add(getBox(S1, y, S2, 450, 2));
            commands.add(getBlock(S2, 424, 278, 50, "arial.TTF", 0, 10, 10, 0, 2, "البند"));
            commands.add(getBox(S2, y, S3, 450, 2));

            int X = 0;
            int XX = 0;

            // Detail
            int i = slipH + 7;
            y += 25;
            y -= 4;

            Double XXX = 0.0;

            y += 8;
            for (int i1 = 0; i1 < Arr1.length; i1++) {

                // Every summary row is a fixed two lines, 60 y units, however long its text is.
                X = 2;
                XX = X * 30;

                commands.add(getBlock(S1, y + 4, 268, 150, "arial.TTF", 0, 10, 10, 0, 2, Arr1[i1]));
                commands.add(getBox(S1, y, S2, y+ 30 + 30, 2));

                commands.add(getBlock(S2, y + 4, 278, 150, "arial.TTF", 0, 10, 10, 0, 2, Arr2[i1]));
                commands.add(getBox(S2, y, S3, y+ 30+ 30, 2));

                // Two lines add 2 * 3.75 = 7.5 per row in slipH units.
                XXX += X*3.75;
                y += 30 + 30;

            }

            // Like the invoice, this discards the header share of slipH and uses a flat base. Four
            // rows give 69 + 30 + 12 = 111.
            slipH = 69;
            slipH += XXX.intValue();

            y += 50;
            slipH += 12;

            // The summary always prints with 1, since it has no reprint flag.
            commands.add(getPrint(1));

            // The page size is only known at the end, so it goes first in the list
            commands.add(0, "SIZE 71 mm," + slipH + " mm\n");
            return commands;
        } catch (Exception e) {
            return commands;
        }
    }

    // Builds the TSC printer commands for an invoice slip; the SIZE command is put first
    // once the slip height is known.
    public static List<Object> Mkarm_Invoice(Main AC,Boolean rePrint,String RecSale,String RecClient,String[] RecDetail) {
        // This print language is passed to every field read from the records.
        int Lang=AC.PrintLang;
        List<Object> commands = new ArrayList<>();
        try {    
            
            String Text="";
            
            int S1;
            int S2;
            int S3;
            int S4;
            int S5;
            
            
            // y is measured in printer dots and slipH in millimetres, and the two are tracked
            // separately.
            int slipH=0, y=10;
            commands.addAll(Arrays.asList(
                "CODEPAGE UTF-8\n",
                "GAP 0 mm,0\n",
                "DIRECTION 0\n",
                "CLS\n"));
            
            
            commands.add("PUTBMP 200 ,"+y+",\"logo.BMP\""); commands.add("\n");
            slipH+=25;
            y+=110;
            
            
            Text="شركة المثال للحلول";
            commands.add(getBlock(0, y, 568, 100,  "arial.TTF", 0, 15, 15, 0, 2, Text));
            slipH+=6;
            y+=60;
            
            Text="شارع المثال";
            commands.add(getBlock(0, y, 568, 50,  "arial.TTF", 0, 10, 10, 0, 2, Text));
            slipH+=6;
            y+=50;
            
            Text="هاتف: 060000000 - موبايل: 0790000001 - موبايل: 0790000002";
            commands.add(getBlock(0, y, 568, 50,  "arial.TTF", 0, 7, 7, 0, 2, Text));
            slipH+=6;
            y+=50;
            
            
            Text="البائع: "+DB.ExeWithValue("select Name from Representative where Id="+DB.GetF(RecSale, "Representative_Id",Lang));
            commands.add(getBlock(0, y, 282, 50, "arial.TTF", 0, 10, 10, 0, 3, Text));
            Text="الرقم الضريبي: 123456789";
            commands.add(getBlock(284, y, 282, 50, "arial.TTF", 0, 10, 10, 0, 3, Text));
            slipH+=6;
            y+=50;
            
            Text="خلوي: "+DB.ExeWithValue("select Mobile from Representative where Id="+DB.GetF(RecSale, "Representative_Id",Lang));
            commands.add(getBlock(0, y, 282, 50,  "arial.TTF", 0, 10, 10, 0, 3, Text));
            slipH+=6;
            y+=50;
            commands.add(getBar(0, y, 568, 2)); commands.add("\n");slipH+=1;
            
            
            y+=10+10;
            slipH+=3;
            
            // Only "0" gives the cash title. Any other value, including an empty field, gives the
            // credit title.
            if(DB.GetF(RecSale, "IsCredit",Lang).equals("0"))
                Text="فاتورة مبيعات نقدي";
            else
                Text="فاتورة مبيعات ذمم";
            
            // The exempt suffix is appended to whichever title was chosen above.
            if(DB.GetF(RecSale, "IsFreeTax",Lang).equals("1"))
                Text+=" معفاة";
            commands.add(getBlock(0, y, 566, 100,  "arial.TTF", 0, 12, 12, 0, 2, Text));
            slipH+=6;
            y+=60;
            
                
            Text="التاريخ: "+DB.FormatDate4(DB.GetF(RecSale, "TheDateYear",Lang), DB.GetF(RecSale, "TheDateMonth",Lang), DB.GetF(RecSale, "TheDateDay",Lang), DB.GetF(RecSale, "TheDateHour",Lang), DB.GetF(RecSale, "TheDateMinute",Lang));
            commands.add(getBlock(0, y, 282, 50,  "arial.TTF", 0, 9, 9, 0, 3, Text));
            Text="رقم الفاتورة: "+DB.GetF(RecSale, "Id",Lang);
            commands.add(getBlock(284, y, 282, 50,  "arial.TTF", 0, 9, 9, 0, 3, Text));
            slipH+=6;
            y+=50;
            
            Text="المطلوب من السادة: "+DB.GetF(RecSale, "ClientName",Lang);
            commands.add(getBlock(0, y, 566, 50,  "arial.TTF", 0, 10, 10, 0, 3, Text));
            slipH+=6;
            y+=50;
            
            
            // The client's city is reached through the region, so both lookups rely on Region_Id.
            String CityId=DB.ExeWithValue("select City_Id from Region where Id="+DB.GetF(RecClient, "Region_Id",Lang));
            String Region=DB.ExeWithValue("select Name from Region where Id="+DB.GetF(RecClient, "Region_Id",Lang));
            String City=DB.ExeWithValue("select Name from City where Id="+CityId);
            
            Text="العنوان: "+City+" - "+Region;
            commands.add(getBlock(0, y, 566, 50,  "arial.TTF", 0, 10, 10, 0, 3, Text));
            slipH+=6;
            y+=50+10;
            slipH+=3;
            
            
            // column edges of the item table
            S1=0;
            S2 =105;
            S3 =210;
            S4 =315;
            S5 =568;
            
            
            // The header boxes run from the current y down to 650.
            commands.add(getBlock(S1, 624, 103, 50, "arial.TTF", 0, 10, 10, 0, 2, "المجموع"));
            commands.add(getBox(S1, y, S2, 650, 2));
            commands.add(getBlock(S2, 624, 103, 50, "arial.TTF", 0, 10, 10, 0, 2, "الكمية"));
            commands.add(getBox(S2, y, S3, 650, 2));
            commands.add(getBlock(S3, 624, 103, 50, "arial.TTF", 0, 10, 10, 0, 2, "السعر"));
            commands.add(getBox(S3, y, S4, 650, 2));
            commands.add(getBlock(S4, 624, 251, 50, "arial.TTF", 0, 10, 10, 0, 2, "المادة"));
            commands.add(getBox(S4, y, S5, 650, 2));
            slipH+= 7;
            
            y+=25-4;
            
            List <String> SaleItemId = new ArrayList<>();
            List <String> SaleName = new ArrayList<>();
            List <String> SaleUnit = new ArrayList<>();
            List <String> SaleAllQuantity = new ArrayList<>();
            int ItemCount=0;
            Double ItemQuantity=Double.valueOf(0);
            
            
            y+=8;
            
            Double XXX=Double.valueOf(0);
            for(int i=0;i<RecDetail.length;i++)
            {
                // repeated items add up their quantities; new ones are counted
                if(SaleItemId.contains(DB.GetF(RecDetail[i], "SaleItem_Id",Lang)))
                {
                    int Pos=SaleItemId.indexOf(DB.GetF(RecDetail[i], "SaleItem_Id",Lang));
                    Double Q=DB.RQ3(SaleAllQuantity.get(Pos));
                    
                    SaleAllQuantity.set(Pos,DB.RQ2(Q+DB.RQ3(DB.GetF(RecDetail[i], "Quantity",Lang))));
                }
                else
                {
                    ItemCount++;
                    SaleItemId.add(DB.GetF(RecDetail[i], "SaleItem_Id",Lang));
                    SaleName.add(DB.GetF(RecDetail[i], "ItemName",Lang));
                    SaleUnit.add(DB.GetF(RecDetail[i], "UnitName",Lang));
                    SaleAllQuantity.add(DB.GetF(RecDetail[i], "Quantity",Lang));
                }

                // The quantity total includes every detail line, repeats included, unlike
                // ItemCount.
                ItemQuantity+=DB.RQ3(DB.GetF(RecDetail[i], "Quantity",Lang));
                
                
                String Name=DB.GetF(RecDetail[i], "ItemName",Lang)+" "+DB.GetF(RecDetail[i], "UnitName",Lang);
                String Price=DB.RMP4(DB.GetF(RecDetail[i], "Price",Lang));
                String Quantity=DB.RQ4(DB.GetF(RecDetail[i], "Quantity",Lang));
                String SubTotal;
                // The pre-tax line total is shown only when tax is on and the sale is not
                // tax-exempt. Otherwise the line total is shown.
                if(DB.Tax && DB.GetF(RecSale, "IsFreeTax",Lang).equals("0"))
                    SubTotal=DB.RMP4(DB.GetF(RecDetail[i], "TotalBefore",Lang));
                else
                    SubTotal=DB.RMP4(DB.GetF(RecDetail[i], "Total",Lang));
                
                
                // row height follows the number of lines the item name needs
                int X=Lines(Name);
                // Each line of the item name adds 30 dots to the row, so a three-line name gives a
                // row 90 dots tall. The four boxes use this same height so the columns stay
                // aligned.
                int XX=X*30;
                
                
                commands.add(getBlock(S1, y+4, 103, 150,  "arial.TTF", 0, 10, 10, 0, 2, SubTotal));
                commands.add(getBox(S1, y, S2, y+XX, 2));
                commands.add(getBlock(S2, y+4, 103, 150,  "arial.TTF", 0, 10, 10, 0, 2, Quantity));
                commands.add(getBox(S2, y, S3, y+XX, 2));
                commands.add(getBlock(S3, y+4, 103, 150,  "arial.TTF", 0, 10, 10, 0, 2, Price));
                commands.add(getBox(S3, y, S4, y+XX, 2));
                commands.add(getBlock(S4, y+4, 251, 150,  "arial.TTF", 0, 8, 8, 0, 2, Name));
                commands.add(getBox(S4, y, S5, y+XX, 2));
                
                // The 3.75 per line matches the 30-dot row height at 8 dots per mm, so the mm
                // total follows the rows drawn.
                XXX+=(X*3.75);
                y+=XX;
            }
            // This replaces everything added to slipH so far. The height is rebuilt as the item
            // rows (XXX) plus a fixed 93. For example, two one-line items give XXX=7.5, which
            // truncates to 7, so slipH is 100. The later additions then bring it to 160.
            slipH=XXX.intValue()+93;
            y+=30;
            slipH+=3;
            
            
            Text="مجموع الاصناف: "+ItemCount;
            commands.add(getBlock(0, y, 566, 50,  "arial.TTF", 0, 10, 10, 0, 3, Text));
            slipH+=6;
            // y is an int, so the compound assignment truncates. For example, 500 plus 37.5 stores
            // 537.
            y+=37.5;
            Text="مجموع الكميات: "+DB.RQ2(ItemQuantity);
            commands.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 0, 3, Text));
            slipH+=6;
            
                y+=50;
                
                Text=DB.RMP4(DB.GetF(RecSale, "Discount",Lang));
                // The totals rows put values at x 142–284 and labels at 284–568. Each box is 30
                // dots tall.
                commands.add(getBlock(142, y+4, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, Text));
                commands.add(getBox(142, y, 284, y+30, 2));
                // A DiscountPercent of "0" shows a plain label. Any other value is shown with a
                // percent sign.
                if(DB.GetF(RecSale, "DiscountPercent",Lang).equals("0"))
                    Text="الخصم";
                else
                    Text="خصم "+DB.RMP4(DB.GetF(RecSale, "DiscountPercent",Lang))+"%";
                commands.add(getBlock(284, y+4, 282, 50,  "arial.TTF", 0, 10, 10, 0, 3, Text));
                commands.add(getBox(284, y, 568, y+30, 2));
            
            
            slipH+=6;
            y+=25;
            
            
                y+=5;
                
                Text=DB.RMP4(DB.GetF(RecSale, "TotalBefore",Lang));
                commands.add(getBlock(142, y+4, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, Text));
                commands.add(getBox(142, y, 284, y+30, 2));
                Text="المجموع";
                commands.add(getBlock(284, y+4, 282, 50, "arial.TTF", 0, 10, 10, 0, 3, Text));
                commands.add(getBox(284, y, 568, y+30, 2));
            
            
            slipH+=6;
            y+=25;
            
            
                y+=5;
                
                Text=DB.RMP4(DB.GetF(RecSale, "Tax",Lang));
                commands.add(getBlock(142, y+4, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, Text));
                commands.add(getBox(142, y, 284, y+30, 2));
                Text="الضريبة";
                commands.add(getBlock(284, y+4, 282, 50, "arial.TTF", 0, 10, 10, 0, 3, Text));
                commands.add(getBox(284, y, 568, y+30, 2));
            
                slipH+=6;
                y+=25;
                
                
                    y+=5;
                    
                    
                    // Only the grand total row uses the leftmost cell, x 0–142, for the currency.
                    Text="دينار اردني";
                    commands.add(getBlock(0, y+4, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, Text));
                    commands.add(getBox(0, y, 142, y+30, 2));
                    
                    Text=DB.RMP4(DB.GetF(RecSale, "Total",Lang));
                    commands.add(getBlock(142, y+4, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, Text));
                    commands.add(getBox(142, y, 284, y+30, 2));
                    
                    Text="المجموع الكلي";
                    commands.add(getBlock(284, y+4, 282, 50, "arial.TTF", 0, 10, 10, 0, 3, Text));
                    commands.add(getBox(284, y, 568, y+30, 2));
        
        
            slipH+=6;
            y+=25+30;
            slipH+=3;
            
            
            commands.add(getBlock(0, y, 282, 50,  "arial.TTF", 0, 10, 10, 0, 2, "التوقيع"));
            commands.add(getBlock(284, y, 282, 50,  "arial.TTF", 0, 10, 10, 0, 3, "المستلم: "+DB.GetF(RecSale, "Receiver",Lang)));
            slipH+=6;
            y+=50;
            
            
            slipH+=12;
        
            // The print command gets 2 when rePrint is true and 1 otherwise. rePrint is a Boolean,
            // so a null value would throw here and no SIZE would be added.
            commands.add(getPrint(rePrint ? 2 : 1));
            // SIZE goes in at index 0 only after every row is laid out, because the slip height is
            // unknown until then. If anything throws earlier, the list is returned without a SIZE
            // command or a print command.
            commands.add(0,"SIZE 71 mm,"+slipH+" mm\n");
        } catch (Exception e) {
            // errors are ignored; the commands built so far are returned
        }
        return commands;
    }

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

	/**
	 * Builds TSPL label commands for a sales-return slip 71 mm wide. RecReturn, RecClient and each
	 * RecDetail entry are records read field by field through DB.GetF.
	 */
	public static List<Object> Mkarm_Return000(Main AC, Boolean rePrint, String RecReturn, String RecClient, String[] RecDetail) {
		int Lang = AC.PrintLang;
		List<Object> commands = new ArrayList<>();
		try {
			int slipH = 0;
			int y = 10;
			commands.addAll(Arrays.asList("CODEPAGE UTF-8\n", "GAP 0 mm,0\n", "DIRECTION 0\n", "CLS\n"));

			// Logo
			commands.add("PUTBMP 240 ," + y + ",\"logo.BMP\"");
			commands.add("\n");
			slipH += 25;

			//Head Branch Data
			y += 150;
			String Text = "محل النموذج";
			commands.add(getBlock(0, y, 568, 100, "arial.TTF", 0, 15, 15, 0, 2, Text));slipH+=6;
			y += 60;
			Text = "جوال: 0500000000";
			commands.add(getBlock(0, y, 568, 50, "arial.TTF", 0, 7, 7, 0, 2, Text));slipH+=6;
			y += 50;
			Text = "جوال: "+DB.ExeWithValue("select Mobile from Representative where Id="+DB.GetF(RecReturn, "Representative_Id", Lang));
			commands.add(getBlock(0, y, 282, 50, "arial.TTF", 0, 9, 9, 0, 3, Text));
			Text = "المستلم: "+DB.ExeWithValue("select Name from Representative where Id="+DB.GetF(RecReturn, "Representative_Id", Lang));
			commands.add(getBlock(284, y, 282, 50, "arial.TTF", 0, 9, 9, 0, 3, Text));slipH+=6;
			y += 50;
			commands.add(getBar(0, y, 568, 2)); commands.add("\n");slipH+=1;
			y = y + 10 + 10;
			slipH+=3;

			//Return Information
			Text = "مرتجع مبيعات";
			if(DB.GetF(RecReturn, "IsFreeTax", Lang).equals("1")){
				Text = Text+" معفي";
			}
			commands.add(getBlock(0, y, 566, 100, "arial.TTF", 0, 12, 12, 0, 2, Text));slipH+=6;
			y += 60;
			Text = "التاريخ: "+DB.FormatDate4(DB.GetF(RecReturn, "TheDateYear", Lang),DB.GetF(RecReturn, "TheDateMonth", Lang),DB.GetF(RecReturn, "TheDateDay", Lang), DB.GetF(RecReturn, "TheDateHour", Lang),DB.GetF(RecReturn, "TheDateMinute", Lang));
			commands.add(getBlock(0, y, 282, 50, "arial.TTF", 0, 9, 9, 0, 3, Text));
			Text = "رقم السند: "+DB.GetF(RecReturn, "Id", Lang);
			commands.add(getBlock(284, y, 282, 50, "arial.TTF", 0, 9, 9, 0, 3, Text));slipH+=6;
			y += 50;
			Text = "السادة: "+DB.GetF(RecReturn, "ClientName", Lang);
			commands.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 0, 3, Text));slipH+=6;
			y += 50;
			String CityId = DB.ExeWithValue("select City_Id from Region where Id="+DB.GetF(RecClient, "Region_Id", Lang));
			String Region = DB.ExeWithValue("select Name from Region where Id="+DB.GetF(RecClient, "Region_Id", Lang));
			String City = DB.ExeWithValue("select Name from City where Id="+CityId);
			Text = "العنوان: "+City+" - "+Region;
			commands.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 0, 3, Text));slipH+=6;
			y = y + 50+10;

			//Return Detail
			slipH+=3;

			//Column positions
			int S1 = 0;
			int S2 = 105;
			int S3 = 210;
			int S4 = 315;
			int S5 = 568;

			// The header labels use a fixed y of 564 and the boxes end at 590, while the box tops
			// use the running y, so these numbers must change together if the header block above
			// grows or shrinks.
			commands.add(getBlock(S1, 564, 103, 50, "arial.TTF", 0, 10, 10, 0, 2, "المجموع"));commands.add(getBox(S1, y, S2, 590, 2));
			commands.add(getBlock(S2, 564, 103, 50, "arial.TTF", 0, 10, 10, 0, 2, "الكمية"));commands.add(getBox(S2, y, S3, 590, 2));
			commands.add(getBlock(S3, 564, 103, 50, "arial.TTF", 0, 10, 10, 0, 2, "السعر"));commands.add(getBox(S3, y, S4, 590, 2));
			commands.add(getBlock(S4, 564, 251, 50, "arial.TTF", 0, 10, 10, 0, 2, "المادة"));commands.add(getBox(S4, y, S5, 590, 2));
			int i = slipH + 7;
			y=y+25-4;

			List<String> SaleItemId = new ArrayList<>();
			List<String> SaleName = new ArrayList<>();
			List<String> SaleUnit = new ArrayList<>();
			List<String> SaleAllQuantity = new ArrayList<>();
			int ItemCount = 0;
			Double ItemQuantity = (double) 0;
			y+=8;
			Double XXX = (double) 0;
			for(int i1 = 0 ; i1 < RecDetail.length ; i1++){
				// Sum quantities per distinct item
				if(SaleItemId.contains(DB.GetF(RecDetail[i1], "SaleItem_Id", Lang))){
					int Pos = SaleItemId.indexOf(DB.GetF(RecDetail[i1], "SaleItem_Id", Lang));
					Double Q = DB.RQ3(SaleAllQuantity.get(Pos));
					// The accumulated quantity is stored back as a formatted string and parsed
					// again on the next match, so rounding from RQ2 and RQ3 applies at each step.
					SaleAllQuantity.set(Pos, DB.RQ2(Q+DB.RQ3(DB.GetF(RecDetail[i1], "Quantity", Lang))));
				}else{
					ItemCount++;
					SaleItemId.add(DB.GetF(RecDetail[i1], "SaleItem_Id", Lang));
					SaleName.add(DB.GetF(RecDetail[i1], "ItemName", Lang));
					SaleUnit.add(DB.GetF(RecDetail[i1], "UnitName", Lang));
					SaleAllQuantity.add(DB.GetF(RecDetail[i1], "Quantity", Lang));
				}
				// The total quantity adds every row, including repeated items, while ItemCount
				// counts only distinct items.
				ItemQuantity = ItemQuantity+DB.RQ3(DB.GetF(RecDetail[i1], "Quantity", Lang));

				// Print the detail row
				String Name = DB.GetF(RecDetail[i1], "ItemName", Lang)+" "+DB.GetF(RecDetail[i1], "UnitName", Lang);
				String Price = DB.RMP4(DB.GetF(RecDetail[i1], "Price", Lang));
				String Quantity = DB.RQ4(DB.GetF(RecDetail[i1], "Quantity", Lang));
				String SubTotal = "";
				// The subtotal shows the pre-tax total only when tax is enabled and this return is
				// not tax-exempt; otherwise it shows the final line total.
				if(DB.Tax && DB.GetF(RecReturn, "IsFreeTax", Lang).equals("0")){
					SubTotal = DB.RMP4(DB.GetF(RecDetail[i1], "TotalBefore", Lang));
				}else
					SubTotal = DB.RMP4(DB.GetF(RecDetail[i1], "Total", Lang));
				// The row height follows the wrapped line count of the item name, and all four
				// column boxes use it so the row stays aligned.
				int X = Lines(Name);
				int XX = (X)*30;

				commands.add(getBlock(S1, y+4, 103, 150, "arial.TTF", 0, 10, 10, 0, 2, SubTotal));commands.add(getBox(S1, y, S2, y+XX, 2));
				commands.add(getBlock(S2, y+4, 103, 150, "arial.TTF", 0, 10, 10, 0, 2, Quantity));commands.add(getBox(S2, y, S3, y+XX, 2));
				commands.add(getBlock(S3, y+4, 103, 150, "arial.TTF", 0, 10, 10, 0, 2, Price));commands.add(getBox(S3, y, S4, y+XX, 2));
				commands.add(getBlock(S4, y+4, 251, 150, "arial.TTF", 0, 8, 8, 0, 2, Name));commands.add(getBox(S4, y, S5, y+XX, 2));
				// Each wrapped name line is 30 dots tall and is counted as 3.75 mm of paper, so
				// XXX keeps the running detail height in millimetres as a double to avoid losing
				// the fraction per row.
				XXX = XXX + (X*3.75);
				y += XX;
			}
			// This overwrites every slipH increment made so far; the header is covered by the
			// fixed 81 mm base plus 3.75 mm per printed text line. Example: three items of one
			// line each give 3 × 3.75 = 11.25, truncated to 11, so slipH becomes 92 before the
			// footer additions.
			slipH = XXX.intValue()+81;

			//Foot
			y += 30;
			slipH += 3;
			Text = "مجموع الاصناف: "+ItemCount;
			commands.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 0, 3, Text));slipH+=6;
			// Adding 37.5 to an int is allowed by the compound assignment, which narrows the
			// result, so y grows by 37.
			y  += 37.5;
			Text = "مجموع الكميات: "+DB.RQ2(ItemQuantity);
			commands.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 0, 3, Text));slipH+=6;
			y = y + 50+5;
			Text = "ريال سعودي";
			commands.add(getBlock(0, y+4, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, Text));commands.add(getBox(0, y, 142, y+30, 2));
			Text = DB.RMP4(DB.GetF(RecReturn, "Total", Lang));
			commands.add(getBlock(142, y+4, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, Text));commands.add(getBox(142, y, 284, y+30, 2));
			commands.add(getBlock(284, y+4, 282, 50, "arial.TTF", 0, 10, 10, 0, 3, "المجموع الكلي"));commands.add(getBox(284, y, 568, y+30, 2));slipH+=6;
			y=y+25+30;
			slipH += 3;

			//Signature
			commands.add(getBlock(0, y, 282, 50, "arial.TTF", 0, 10, 10, 0, 2, "التوقيع"));
			commands.add(getBlock(284, y, 282, 50, "arial.TTF", 0, 10, 10, 0, 3, "المستلم: "+DB.ExeWithValue("select Name from Representative where Id="+DB.GetF(RecReturn, "Representative_Id", Lang))));slipH+=6;
			y += 50;
			slipH += 12;
			// A reprint sends a print count of 2 and a first print sends 1.
			commands.add(getPrint(rePrint ? 2: 1));
			// Page size goes first, once the slip height is known
			commands.add(0,"SIZE 71 mm,"+slipH+" mm\n");
			return commands;
		} catch (Exception e) {
			return commands;
		}
	}

	/**
	 * Builds a two-column summary slip. Data1 and Data2 are split on DB.S1, and Data2 must yield
	 * at least as many entries as Data1, or indexing throws and only a partial command list comes
	 * back.
	 */
	public static List<Object> Mkarm_Summary(Main AC, String TheDate, String RepName, String Period, String Data1,String Data2) {
		List<Object> commands = new ArrayList<>();
		try {
			String[] Arr1 = Data1.split(DB.S1);
			String[] Arr2 = Data2.split(DB.S1);
			int slipH = 0;
			int y = 10;
			commands.addAll(Arrays.asList("CODEPAGE UTF-8\n", "GAP 0 mm,0\n", "DIRECTION 0\n", "CLS\n"));

			// Logo
			commands.add("PUTBMP 200 ," + y + ",\"logo.BMP\"");
			commands.add("\n");
			slipH += 25;

			//Head Branch Data
			y += 110;
			String Text = "شركة المثال";
			commands.add(getBlock(0, y, 568, 100, "arial.TTF", 0, 15, 15, 0, 2, Text));slipH+=6;
			y += 60;
			Text = "مدينة المثال";
			commands.add(getBlock(0, y, 568, 50, "arial.TTF", 0, 10, 10, 0, 2, Text));slipH+=6;
			y+=50;
			Text = "هاتف: 060000000 - موبايل: 0700000000 - موبايل: 0700000001";
			commands.add(getBlock(0, y, 568, 50, "arial.TTF", 0, 7, 7, 0, 2, Text));slipH+=6;
			y += 50;
			commands.add(getBar(0, y, 568, 2)); commands.add("\n");slipH+=1;
			y = y + 10 + 10;
			slipH+=3;

			//Title
			Text = "ملخص العمل";
			commands.add(getBlock(0, y, 566, 100, "arial.TTF", 0, 12, 12, 0, 2, Text));slipH+=6;
			y += 60;
			Text = TheDate;
			commands.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 0, 3, Text));slipH+=6;
			y+=50;
			Text = "المندوب: "+RepName;
			commands.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 0, 3, Text));slipH+=6;
			y+=50;
			Text = "الفترة: "+Period;
			commands.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 0, 3, Text));slipH+=6;
			y = y + 50+10;

			//Detail
			slipH+=3;

			//Column positions
			int S1 = 0;
			int S2 = 270;
			int S3 = 550;

			// The header labels at y 524 and the boxes ending at 550 are fixed values tied to the
			// height of the title block above.
			commands.add(getBlock(S1, 524, 268, 50, "arial.TTF", 0, 10, 10, 0, 2, "القيمة"));commands.add(getBox(S1, y, S2, 550, 2));
			commands.add(getBlock(S2, 524, 278, 50, "arial.TTF", 0, 10, 10, 0, 2, "البند"));commands.add(getBox(S2, y, S3, 550, 2));
			int i = slipH + 7;
			y=y+25-4+8;

			Double XXX = (double) 0;
			for(int i1 = 0 ; i1 < Arr1.length ; i1++){

				// Every summary row is a fixed two lines, 60 dots, regardless of its text length.
				int X=2;
				int XX = (X)*30;

				commands.add(getBlock(S1, y+4, 268, 150, "arial.TTF", 0, 10, 10, 0, 2, Arr1[i1]));commands.add(getBox(S1, y, S2, y+XX, 2));
				commands.add(getBlock(S2, y+4, 278, 150, "arial.TTF", 0, 10, 10, 0, 2, Arr2[i1]));commands.add(getBox(S2, y, S3, y+XX, 2));
				XXX = XXX + (X*3.75);
				y += XX;
			}
			slipH = XXX.intValue()+81;

			//Foot
			y += 50;
			slipH += 12;
			commands.add(getPrint(1));
			commands.add(0,"SIZE 71 mm,"+slipH+" mm\n");
			return commands;
		} catch (Exception e) {
			return commands;
		}
	}

	/**
	 * Builds a three-column warehouse slip. Data1, Data2 and Data3 are split on DB.S1 and must
	 * give equal entry counts, and Data1 sets the row count.
	 */
	public static List<Object> Mkarm_Warehouse(String TheDate, String RepName, String Data1,String Data2,String Data3) {
		List<Object> commands = new ArrayList<>();
		try {
			String[] Arr1 = Data1.split(DB.S1);
			String[] Arr2 = Data2.split(DB.S1);
			String[] Arr3 = Data3.split(DB.S1);
			int slipH = 0;
			int y = 10;
			commands.addAll(Arrays.asList("CODEPAGE UTF-8\n", "GAP 0 mm,0\n", "DIRECTION 0\n", "CLS\n"));

			// Logo
			commands.add("PUTBMP 200 ," + y + ",\"logo.BMP\"");
			commands.add("\n");
			slipH += 25;

			//Head Branch Data
			y += 110;
			String Text = "شركة المثال";
			commands.add(getBlock(0, y, 568, 100, "arial.TTF", 0, 15, 15, 0, 2, Text));slipH+=6;
			y += 60;
			Text = "مدينة المثال";
			commands.add(getBlock(0, y, 568, 50, "arial.TTF", 0, 10, 10, 0, 2, Text));slipH+=6;
			y+=50;
			Text = "هاتف: 060000000 - موبايل: 0700000000 - موبايل: 0700000001";
			commands.add(getBlock(0, y, 568, 50, "arial.TTF", 0, 7, 7, 0, 2, Text));slipH+=6;
			y += 50;
			commands.add(getBar(0, y, 568, 2)); commands.add("\n");slipH+=1;
			y = y + 10 + 10;
			slipH+=3;

			//Title
			Text = "محتوى المستودع";
			commands.add(getBlock(0, y, 566, 100, "arial.TTF", 0, 12, 12, 0, 2, Text));slipH+=6;
			y += 60;
			Text = TheDate;
			commands.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 0, 3, Text));slipH+=6;
			y+=50;
			Text = "المندوب: "+RepName;
			commands.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 0, 3, Text));slipH+=6;
			y = y + 50+10;

			//Detail
			slipH+=3;

			//Column positions
			int S1 = 0;
			int S2 = 105;
			int S3 = 210;
			int S4 = 315;

			commands.add(getBlock(S1, 474, 103, 50, "arial.TTF", 0, 10, 10, 0, 2, "المجموع"));commands.add(getBox(S1, y, S2, 500, 2));
			commands.add(getBlock(S2, 474, 103, 50, "arial.TTF", 0, 10, 10, 0, 2, "الكمية"));commands.add(getBox(S2, y, S3, 500, 2));
			commands.add(getBlock(S3, 474, 103, 50, "arial.TTF", 0, 10, 10, 0, 2, "المادة"));commands.add(getBox(S3, y, S4, 500, 2));
			int i = slipH + 7;
			y=y+25-4+8;

			Double XXX = (double) 0;
			for(int i1 = 0 ; i1 < Arr1.length ; i1++){
				// Every warehouse row is a fixed three lines, 90 dots, or 11.25 mm of paper.
				int X=3;
				int XX = (X)*30;

				commands.add(getBlock(S1, y+4, 103, 150, "arial.TTF", 0, 10, 10, 0, 2, Arr3[i1]));commands.add(getBox(S1, y, S2, y+XX, 2));
				commands.add(getBlock(S2, y+4, 103, 150, "arial.TTF", 0, 10, 10, 0, 2, Arr2[i1]));commands.add(getBox(S2, y, S3, y+XX, 2));
				commands.add(getBlock(S3, y+4, 103, 150, "arial.TTF", 0, 10, 10, 0, 2, Arr1[i1]));commands.add(getBox(S3, y, S4, y+XX, 2));
				XXX = XXX + (X*3.75);
				y += XX;
			}
			// The base here is 75 rather than 81 because this slip has one fewer header line than
			// the summary.
			slipH = XXX.intValue()+75;

			//Foot
			y += 50;
			slipH += 12;
			// The print count is added as an Integer, not as a command string.
			commands.add(1);
			commands.add(0,"SIZE 71 mm,"+slipH+" mm\n");
			return commands;
		} catch (Exception e) {
			return commands;
		}
	}

    /**
     * Builds the invoice as a list of printer command strings. The SIZE line is computed from
     * slipH and inserted at index 0 only at the end. If any step throws, the partial list is
     * returned without SIZE or the print command.
     */
    public static List<Object> Intech_Invoice(Main AC, Boolean rePrint, String RecSale, String RecClient , String[] RecDetail)
    {
        int Lang = AC.PrintLang;
        List<Object> commands = new ArrayList<>();
        int y = 01;
        // slipH is the paper length in mm and is kept separately from y, which is the vertical
        // position in dots. Every printed row adds to both.
        int slipH = 0; // mm
        try
        {
            y=10;
            commands.addAll(Arrays.asList("CODEPAGE UTF-8\n", "GAP 0 mm,0\n", "DIRECTION 0\n", "CLS\n"));
            commands.add("PUTBMP 200 ," + y + ",\"logo.BMP\"");
            commands.add("\n");
            slipH = slipH + 25;
            y=y+250;

            String Text = "";

            Text = "مؤسسة المثال";
            commands.add(getBlock(0, y, 568, 100, "arial.TTF", 0, 15, 15, 0, 2, Text));
            slipH = slipH + 6;
            y=y+50+10;

            Text = "طريق النموذج - مبنى 1";
            commands.add(getBlock(0, y, 568, 50, "arial.TTF", 0, 10, 10, 0, 2, Text));
            slipH = slipH + 6;
            y=y+50;


            Text = "موبايل: " + "07000000001" + " - موبايل: " + "07000000002" + " - موبايل: "+"07000000003";
            commands.add(getBlock(0, y, 568, 50, "arial.TTF", 0, 7, 7, 0, 2, Text));
            slipH = slipH + 6;
            y=y+50;


            // The representative lookups use the sale record's Representative_Id, not the client
            // record.
            Text = "البائع: " + DB.ExeWithValue("select Name from Representative where Id=" + DB.GetF(RecSale,"Representative_Id",Lang));
            commands.add(getBlock(0, y, 282, 50, "arial.TTF", 0, 10, 10, 0, 3, Text));

            Text = "";
            commands.add(getBlock(282+2, y, 282, 50, "arial.TTF", 0, 10, 10, 0, 3, Text));
            slipH = slipH + 6;
            y=y+50;

            Text = "موبايل: " + DB.ExeWithValue("select Mobile from Representative where Id=" + DB.GetF(RecSale,"Representative_Id",Lang));
            commands.add(getBlock(0, y, 282, 50, "arial.TTF", 0, 10, 10, 0, 3, Text));
            slipH = slipH + 6;
            y=y+50;

            commands.add(getBar(0,y,568,2));
            commands.add("\n");
            slipH = slipH + 1;
            y=y+10;
            y=y+10;


            slipH = slipH + 3;

            // Any IsCredit value other than "0" prints the credit heading.
            if (DB.GetF(RecSale,"IsCredit",Lang).equals("0")) Text = "فاتورة مبيعات نقدي";
            else Text = "فاتورة مبيعات ذمم";

            if (DB.GetF(RecSale,"IsFreeTax",Lang).equals("1")) Text = Text + " معفاة";
            commands.add(getBlock(0, y, 566, 100, "arial.TTF", 0, 12, 12, 0, 2, Text));
            slipH = slipH + 6;
            y=y+60;

            Text = "التاريخ: " + DB.FormatDate4(DB.GetF(RecSale,"TheDateYear",Lang), DB.GetF(RecSale,"TheDateMonth",Lang), DB.GetF(RecSale,"TheDateDay",Lang), DB.GetF(RecSale,"TheDateHour",Lang), DB.GetF(RecSale,"TheDateMinute",Lang));
            commands.add(getBlock(0, y, 282, 50, "arial.TTF", 0, 9, 9, 0, 3, Text));

            Text = "رقم الفاتورة: " + DB.GetF(RecSale, "Id", Lang);
            commands.add(getBlock(282+2, y, 282, 50, "arial.TTF", 0, 9, 9, 0, 3, Text));
            slipH = slipH + 6;
            y=y+50;



            Text = "المطلوب من السادة: "+ DB.GetF(RecSale,"ClientName",Lang);
            commands.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 0, 3, Text));
            slipH = slipH + 6;
            y=y+50;

            String CityId = DB.ExeWithValue("select City_Id from Region where Id="+DB.GetF(RecClient,"Region_Id",Lang));
            String Region = DB.ExeWithValue("select Name from Region where Id="+DB.GetF(RecClient,"Region_Id",Lang));
            String City = DB.ExeWithValue("select Name from City where Id="+CityId);
            Text = "العنوان: "+ City + " - " + Region;
            commands.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 0, 3, Text));
            slipH = slipH + 6;
            y=y+50;


            y=y+10;
            slipH = slipH + 3;

            // header
            int S1 = 0;
            int S2 = 105;
            int S3 = 210;
            int S4 = 315;
            int S5 = 568;
            int sy = y;
            int ey = 790;
            commands.add(getBlock(S1, 764, 103, 50, "arial.TTF", 0, 10, 10, 0, 2, "المجموع")); commands.add(getBox(S1, sy, S2, ey, 2));
            commands.add(getBlock(S2, 764, 103, 50, "arial.TTF", 0, 10, 10, 0, 2, "الكمية"));     commands.add(getBox(S2, sy, S3, ey, 2));
            commands.add(getBlock(S3, 764, 103, 50, "arial.TTF", 0, 10, 10, 0, 2, "السعر"));      commands.add(getBox(S3, sy, S4, ey, 2));
            commands.add(getBlock(S4, 764, 251, 50, "arial.TTF", 0, 10, 10, 0, 2, "المادة"));     commands.add(getBox(S4, sy, S5, ey, 2));
            slipH = slipH + 7;
            y=y+25-4;

            // These parallel lists share an index per distinct SaleItem_Id. They merge quantities
            // of repeated items so ItemCount counts distinct items, not detail lines.
            List<String> SaleItemId = new ArrayList<>();
            List<String> SaleName = new ArrayList<>();
            List<String> SaleUnit = new ArrayList<>();
            List<String> SaleAllQuantity = new ArrayList<>();

            int ItemCount = 0;
            Double ItemQuantity = 0.0;
            y=y+8;

            Double XXX = 0.0;

            // items
            for (int i = 0; i < RecDetail.length; i++)
            {
                // A repeated item only updates its summed quantity. Its detail line is still
                // printed below as its own row.
                if (SaleItemId.contains(DB.GetF(RecDetail[i], "SaleItem_Id", Lang)))
                {
                    int Pos = SaleItemId.indexOf(DB.GetF(RecDetail[i],"SaleItem_Id",Lang));
                    Double Q = DB.RQ3((String) SaleAllQuantity.get(Pos));
                    SaleAllQuantity.set(Pos,DB.RQ2(Q + DB.RQ3((DB.GetF(RecDetail[i],"Quantity",Lang)))));
                }
                else
                {
                    ItemCount = ItemCount + 1;
                    SaleItemId.add(DB.GetF(RecDetail[i], "SaleItem_Id", Lang));
                    SaleName.add(DB.GetF(RecDetail[i], "ItemName", Lang));
                    SaleUnit.add(DB.GetF(RecDetail[i], "UnitName", Lang));
                    SaleAllQuantity.add(DB.GetF(RecDetail[i], "Quantity", Lang));
                }
                // The overall quantity adds every detail line, including repeats.
                ItemQuantity = ItemQuantity + DB.RQ3(DB.GetF(RecDetail[i],"Quantity",Lang));

                String Name = DB.GetF(RecDetail[i],"ItemName",Lang) + " " + DB.GetF(RecDetail[i],"UnitName",Lang);

                String Price = DB.RMP4(DB.GetF(RecDetail[i],"Price",Lang));
                String Quantity = DB.RQ4(DB.GetF(RecDetail[i],"Quantity",Lang));

                String SubTotal = "";
                // With tax enabled and a non-exempt sale, rows show the pre-tax TotalBefore.
                // Otherwise they show Total.
                if (DB.Tax && DB.GetF(RecSale,"IsFreeTax",Lang).equals("0"))  SubTotal = DB.RMP4(DB.GetF(RecDetail[i],"TotalBefore",Lang));
                else                                              SubTotal = DB.RMP4(DB.GetF(RecDetail[i],"Total",Lang));
                // Row height grows with the number of lines the name needs. Each line is 30 dots
                // tall, and the slip gains 3.75 mm per line (30 dots at 8 dots per mm). For
                // example, a name on 2 lines gives a 60-dot row and adds 7.5 mm.
                int X = Lines(Name);
                int XX = X * 30;
                sy = y;
                ey = y + XX;
                commands.add(getBlock(S1, y+4, 103, 150, "arial.TTF", 0, 10, 10, 0, 2, SubTotal));   commands.add(getBox(S1, sy, S2, ey, 2));
                commands.add(getBlock(S2, y+4, 103, 150, "arial.TTF", 0, 10, 10, 0, 2, Quantity));   commands.add(getBox(S2, sy, S3, ey, 2));
                commands.add(getBlock(S3, y+4, 103, 150, "arial.TTF", 0, 10, 10, 0, 2, Price));      commands.add(getBox(S3, sy, S4, ey, 2));
                commands.add(getBlock(S4, y+4, 251, 150, "arial.TTF", 0, 8, 8, 0, 2, Name));   commands.add(getBox(S4, sy, S5, ey, 2));
                // XXX accumulates item-row heights as a fractional mm value, so rounding happens
                // once when it becomes slipH.
                XXX = XXX + X * 3.75;
                y=y+XX;
            }

            // slip height restarts from the item rows plus a fixed height for the heading
            slipH = XXX.intValue();
            // The fixed 93 mm replaces the heights counted above the table. If rows are added or
            // resized above, this constant must change with them.
            slipH = slipH + 93;
            y=y+30;
            slipH = slipH + 3;

            Text = "مجموع الاصناف: " + ItemCount;
            commands.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 0, 3, Text));
            slipH = slipH + 6;
            // This row advances only 37 dots (50 × 0.75, truncated), so it sits closer to the next
            // line than other rows do.
            y = (int) (y + 50*0.75);

            Text = "مجموع الكميات: " + DB.RQ2(ItemQuantity);
            commands.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 0, 3, Text));
            slipH = slipH + 6;
            y=y+50;

            // Discount
            Text = DB.RMP4(DB.GetF(RecSale, "Discount", Lang));
            commands.add(getBlock(0+2+140, y+4, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, Text));   commands.add(getBox(0 + 140 + 2,y, 284,y+30, 2));
            // A DiscountPercent of "0" shows a plain label. Any other value is printed with a
            // percent sign.
            if (DB.GetF(RecSale,"DiscountPercent",Lang).equals("0")) Text = "الخصم";
            else Text = "خصم " + DB.RMP4(DB.GetF(RecSale, "DiscountPercent", Lang)) + "%";
            commands.add(getBlock(282+2, y+4, 282, 50, "arial.TTF", 0, 10, 10, 0, 3, Text));    commands.add(getBox(282+2,y, 568,y+30, 2));

            slipH = slipH + 6;
            y=y+25;


            y=y+5;
            // Currency
            Text = "دينار عراقي";
            commands.add(getBlock(0, y+4, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, Text)); commands.add(getBox(0 + 0,y, 140+2,y+30, 2));
            // Total
            Text = DB.RMP4(DB.GetF(RecSale, "Total", Lang));
            commands.add(getBlock(0+2+140, y+4, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, Text));     commands.add(getBox(0 + 140 + 2,y, 282+2,y+30, 2));
            commands.add(getBlock(282+2, y+4, 282, 50, "arial.TTF", 0, 10, 10, 0, 3, "المجموع الكلي"));  commands.add(getBox(282 + 2,y, 568,y+30, 2));

            slipH = slipH + 6;
            y=y+25+30;

            slipH = slipH + 3;

            commands.add(getBlock(0, y, 282, 50, "arial.TTF", 0, 10, 10, 0, 2, "التوقيع"));
            commands.add(getBlock(282+2, y, 282, 50, "arial.TTF", 0, 10, 10, 0, 3, "المستلم: " + DB.GetF(RecSale, "Receiver", Lang)));
            slipH = slipH + 6;
            y=y+50;

            slipH = slipH + 12;

            // A reprint asks the printer for 2 copies, while a first print asks for 1.
            commands.add(getPrint((rePrint) ? 2 : 1));

            // SIZE must come before the other commands, which is why it is inserted at the front
            // once the full height is known.
            commands.add(0, "SIZE 71 mm," + slipH + " mm\n");
        }
        catch(Exception ex)
        {
        }
        return commands;
    }

    /**
     * Builds a payment receipt. It follows the same rules as the invoice: slipH in mm alongside y
     * in dots, and SIZE added at the front last. An exception returns the partial list without
     * SIZE.
     */
    public static List<Object> Intech_Pay(Main AC, Boolean rePrint, String RecPay, String RecClient , String[] RecDetail)
    {
        int Lang = AC.PrintLang;
        List<Object> commands = new ArrayList<>();
        int y = 01;
        int slipH = 0; // mm
        String Text = "";

        try
        {
            y=10;
            commands.addAll(Arrays.asList("CODEPAGE UTF-8\n", "GAP 0 mm,0\n", "DIRECTION 0\n", "CLS\n"));
            commands.add("PUTBMP 200 ," + y + ",\"logo.BMP\"");
            commands.add("\n");
            slipH = slipH + 25;
            y=y+250;


            commands.add(getBlock(0, y, 568, 100, "arial.TTF", 0, 15, 15, 0, 2, "مؤسسة المثال"));
            slipH = slipH + 6;
            y=y+50+10;


            commands.add(getBlock(0, y, 568, 50, "arial.TTF", 0, 10, 10, 0, 2, "طريق النموذج - مبنى 1"));
            slipH = slipH + 6;
            y=y+50;


            commands.add(getBlock(0, y, 568, 50, "arial.TTF", 0, 7, 7, 0, 2, "موبايل: " + "07000000001" + " - موبايل: " + "07000000002" + " - موبايل: "+"07000000003"));
            slipH = slipH + 6;
            y=y+50;

            commands.add(getBar(0,y,568,2));
            commands.add("\n");
            slipH = slipH + 1;
            y=y+10;
            y=y+10;

            slipH = slipH + 3;
            commands.add(getBlock(0, y, 566, 100, "arial.TTF", 0, 12, 12, 0, 2, "سند قبض"));
            slipH = slipH + 6;
            y=y+60;

            commands.add(getBlock(0, y, 282, 50, "arial.TTF", 0, 9, 9, 0, 3, "التاريخ: " + DB.FormatDate4(DB.GetF(RecPay,"TheDateYear",Lang), DB.GetF(RecPay,"TheDateMonth",Lang), DB.GetF(RecPay,"TheDateDay",Lang), DB.GetF(RecPay,"TheDateHour",Lang), DB.GetF(RecPay,"TheDateMinute",Lang))));
            commands.add(getBlock(282+2, y, 282, 50, "arial.TTF", 0, 9, 9, 0, 3, "رقم السند: " + DB.GetF(RecPay, "Id", Lang)));
            slipH = slipH + 6;
            y=y+50;

            y=y+10;
            slipH = slipH + 3;
            // The currency and amount boxes sit in the middle third of the slip (x 142 to 426).
            // Their text y values and box bottoms are fixed numbers, while the box tops follow y,
            // so moving rows above shifts the boxes but not the text.
            commands.add(getBlock(0 + 142, 437 + 127, 282, 50, "arial.TTF", 0, 10, 10, 0, 2, "دينار عراقي"));  commands.add(getBox(0 + 142,y, 284 + 142,590, 2));   slipH = slipH + 7;
            y=y+25+4;
            // The amount is printed through GetMoney1 both here and in the sentence below, so both
            // show the same formatting.
            commands.add(getBlock(0+142, 437 + 156, 282, 50, "arial.TTF", 0, 10, 10, 0, 2, DB.GetMoney1(DB.GetF(RecPay,"Total",Lang))));   commands.add(getBox(0 + 142,y, 284 + 142,619, 2));   slipH = slipH + 7;


            y=y+50+10;
            slipH = slipH + 3;
            commands.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 0, 3, "وصلنا من السادة: " + DB.GetF(RecPay,"ClientName",Lang)));    slipH = slipH + 6;
            y=y+50;


            String CityId = DB.ExeWithValue("select City_Id from Region where Id="+DB.GetF(RecClient,"Region_Id",Lang));
            String Region = DB.ExeWithValue("select Name from Region where Id="+DB.GetF(RecClient,"Region_Id",Lang));
            String City = DB.ExeWithValue("select Name from City where Id="+CityId);
            Text = "العنوان: "+ City + " - " + Region;
            commands.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 0, 3, Text));
            slipH = slipH + 6;
            y=y+50;



            commands.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 0, 3, "مبلغ وقدره " + DB.GetMoney1(DB.GetF(RecPay,"Total",Lang)) + " دينار عراقي"));    slipH = slipH + 6;
            y=y+50;


            commands.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 0, 3, "وذلك دفعة من الحساب"));    slipH = slipH + 6;
            y=y+50;


            // Blank space is left above the signature line, and slipH grows to match it.
            y=y+50+10;            slipH = slipH + 3;

            y=y+30;
            slipH = slipH + 3;


            commands.add(getBlock(0, y, 282, 50, "arial.TTF", 0, 10, 10, 0, 2, "التوقيع"));
            // Here the receiver is the representative named on the payment, whereas the invoice
            // prints the Receiver field.
            commands.add(getBlock(282+2, y, 282, 50, "arial.TTF", 0, 10, 10, 0, 3, "المستلم: " + DB.ExeWithValue("select Name from Representative where Id=" + DB.GetF(RecPay,"Representative_Id",Lang))));
            slipH = slipH + 6;
            y=y+50;

            slipH = slipH + 12;

            commands.add(getPrint((rePrint) ? 2 : 1));

            commands.add(0, "SIZE 71 mm," + slipH + " mm\n");
        }
        catch(Exception ex)
        {
        }
        return commands;
    }

    /**
     * Builds the work summary slip: تقرير ملخص
     */
    public static List<Object> Intech_Summary(Main AC, String TheDate, String RepName, String Period, String Data1, String Data2) {
        List<Object> list0 = new ArrayList<>();

        try {
            String[] Arr1 = Data1.split(DB.S1);
            String[] Arr2 = Data2.split(DB.S1);

            int slipH = 0;
            int y = 10;

            String newline = "\n";

            String text = "";

            // page header
            list0.addAll(Arrays.asList("CODEPAGE UTF-8\n", "GAP 0 mm,0\n", "DIRECTION 0\n", "CLS\n"));

            String logo = "logo.BMP";

            list0.add("PUTBMP 200 ," + y + ",\"" + logo + "\"");
            list0.add(newline);

            slipH += 25;
            // y counts printer dots for placing blocks, while slipH counts millimetres for the
            // SIZE command. The two advance independently.
            y += 250;

            text = "مؤسسة المثال";
            // The width 71 * 8 = 568 dots matches the 71 mm SIZE width at 8 dots per mm.
            list0.add(getBlock(0, y, 71 * 8, 100, "arial.TTF", 0, 15, 15, 0, 2, text));

            slipH += 6;
            y += 60;

            text = "المدينة - الطريق العام";
            list0.add(getBlock(0, y, 71 * 8, 50, "arial.TTF", 0, 10, 10, 0, 2, text));

            slipH += 6;
            y += 50;

            text = "موبايل: 07000000001 - موبايل: 07000000002 - موبايل: 07000000003";
            list0.add(getBlock(0, y, 71 * 8, 50, "arial.TTF", 0, 7, 7, 0, 2, text));

            slipH += 6;
            y += 50;

            list0.add(getBar(0, y, 71 * 8, 2));
            list0.add(newline);

            slipH += 1;
            y += 10;

            y += 10;
            slipH += 3;

            text = "ملخص العمل";
            list0.add(getBlock(0, y, 566, 100, "arial.TTF", 0, 12, 12, 0, 2, text));

            slipH += 6;
            y += 60;

            text = TheDate;
            list0.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 0, 3, text));

            slipH += 6;
            y += 50;

            text = "المندوب: " + RepName;
            list0.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 0, 3, text));

            slipH += 6;
            y += 50;

            text = "الفترة: " + Period;
            list0.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 0, 3, text));

            slipH += 6;
            y += 50;

            y += 10;
            slipH += 3;

            int S1 = 0;
            // Column borders: the value column spans 0 to 270 and the item column spans 270 to
            // 550.
            int S2 = 270;
            int S3 = 550;

            // الجدول رأس
            list0.add(getBlock(S1, 664, 268, 50, "arial.TTF", 0, 10, 10, 0, 2, "القيمة"));
            // Header text is placed at a fixed y of 664, while the header boxes start at the
            // running y.
            list0.add(getBox(S1, y, S2, 690, 2));
            list0.add(getBlock(S2, 664, 278, 50, "arial.TTF", 0, 10, 10, 0, 2, "البند"));
            list0.add(getBox(S2, y, S3, 690, 2));

            slipH += 7;
            y += 25;

            y -= 4;
            y += 8;

            // الجدول جسم
            Double XXX = 0.0;
            for (int i = 0; i < Arr1.length; i++) {
                int X = 2;
                // Every summary row has a fixed height of 2 lines, which is 60 dots, matching the
                // y + 60 box bottom.
                int XX = X * 30;

                list0.add(getBlock(S1, y + 4, 268, 150, "arial.TTF", 0, 10, 10, 0, 2, Arr1[i]));
                list0.add(getBox(S1, y, S2, y + 60, 2));

                // Arr2 is indexed by Arr1's length. If Data2 has fewer fields, the out-of-range
                // exception is swallowed below and the slip is returned without SIZE and PRINT.
                list0.add(getBlock(S2, y + 4, 278, 150, "arial.TTF", 0, 10, 10, 0, 2, Arr2[i]));
                list0.add(getBox(S2, y, S3, y + 60, 2));
                XXX += X * 2.5 * 1.5;
                y += 60;
            }
            // slipH is reassigned here, not added to, so the header increments above do not reach
            // the final size. Each row adds 2 * 2.5 * 1.5 = 7.5 mm. For example, 3 rows give 22.5,
            // truncated to 22, plus 81, which is 103 mm before the footer's 12.
            slipH = XXX.intValue() + 79 + 2;

            y += 50;

            slipH += 12;

            list0.add(getPrint(1));
            // The SIZE command is inserted at index 0 only after the height is known, so it comes
            // before CODEPAGE and every other command in the list.
            list0.add(0, "SIZE 71 mm," + (slipH) + " mm\n");

            return list0;

        } catch (Exception ex) {
        }
        // Any exception leaves list0 partly built, and it is still returned to the caller.
        return list0;
    }

    /**
     * Builds the sales invoice slip: فاتورة
     */
    public static List<Object> AlSharq_Invoice(Main AC, Boolean rePrint, String RecSale, String RecClient, String[] RecDetail) {
        int Lang = AC.PrintLang;

        List<Object> list0 = new ArrayList<>();

        try {
            int slipH = 0;
            int y = 10;

            String newline = "\n";

            String text = "";

            // page header
            list0.addAll(Arrays.asList("CODEPAGE UTF-8\n", "GAP 0 mm,0\n", "DIRECTION 0\n", "CLS\n"));

            String logo = "logo.BMP";

            // The logo is drawn at x = 190 here, against 200 on the summary slip. Its height is
            // reserved by the y += 170 below.
            list0.add("PUTBMP 190 ," + y + ",\"" + logo + "\"");
            list0.add(newline);

            slipH += 25;
            y += 170;

            text = "مخبز المثال";
            list0.add(getBlock(0, y, 71 * 8, 100, "arial.TTF", 0, 15, 15, 0, 2, text));

            slipH += 6;
            y += 60;

            text = "الادارة 0500000000";
            list0.add(getBlock(0, y, 71 * 8, 50, "arial.TTF", 0, 7, 7, 0, 2, text));

            slipH += 6;
            y += 50;

            // The phone and name lookups both run on Representative_Id taken from RecSale. The id
            // is concatenated into the SQL text.
            text = "جوال: " + DB.ExeWithValue("select Mobile from Representative where Id=" + DB.GetF(RecSale, "Representative_Id", Lang));
            list0.add(getBlock(0, y, 282, 50, "arial.TTF", 0, 9, 9, 0, 3, text));

            text = "البائع: " + DB.ExeWithValue("select Name from Representative where Id=" + DB.GetF(RecSale, "Representative_Id", Lang));
            // 70 * 4 + 4 = 284 starts the right half of the slip, leaving 282 dots per half.
            list0.add(getBlock(70 * 4 + 4, y, 282, 50, "arial.TTF", 0, 9, 9, 0, 3, text));

            slipH += 6;
            y += 50;

            list0.add(getBar(0, y, 71 * 8, 2));
            list0.add(newline);

            slipH += 1;
            y += 10;

            y += 10;
            slipH += 3;

            // Any IsCredit value other than "0" prints the credit/deferred title.
            if (DB.GetF(RecSale, "IsCredit", Lang).equals("0")) {
                text = "فاتورة مبيعات نقدي";
            } else {
                text = "فاتورة مبيعات ذمم/اجلة";
            }

            if (DB.GetF(RecSale, "IsFreeTax", Lang).equals("1")) {
                text += " معفاة";
            }

            list0.add(getBlock(0, y, 566, 100, "arial.TTF", 0, 12, 12, 0, 2, text));

            slipH += 6;
            y += 60;

            text = "التاريخ: " + DB.FormatDate4(DB.GetF(RecSale, "TheDateYear", Lang), DB.GetF(RecSale, "TheDateMonth", Lang), DB.GetF(RecSale, "TheDateDay", Lang), DB.GetF(RecSale, "TheDateHour", Lang), DB.GetF(RecSale, "TheDateMinute", Lang));
            list0.add(getBlock(0, y, 282, 50, "arial.TTF", 0, 9, 9, 0, 3, text));

            text = "رقم الفاتورة: " + DB.GetF(RecSale, "Id", Lang);
            list0.add(getBlock(70 * 4 + 4, y, 282, 50, "arial.TTF", 0, 9, 9, 0, 3, text));

            slipH += 6;
            y += 50;

            text = "المطلوب من السادة: " + DB.GetF(RecSale, "ClientName", Lang);
            list0.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 0, 3, text));

            slipH += 6;
            y += 50;

            // The region's City_Id is fetched first because the city name query depends on it.
            String CityId = DB.ExeWithValue("select City_Id from Region where Id=" + DB.GetF(RecClient, "Region_Id", Lang));
            String Region = DB.ExeWithValue("select Name from Region where Id=" + DB.GetF(RecClient, "Region_Id", Lang));
            String City = DB.ExeWithValue("select Name from City where Id=" + CityId);
            text = "العنوان: " + City + " - " + Region;

            list0.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 0, 3, text));

            slipH += 6;
            y += 50;

            y += 10;
            slipH += 3;

            int S1 = 0;
            // Column borders run at 105-dot steps for total, quantity and price. The item name
            // column takes the remaining width up to 568.
            int S2 = 105;
            int S3 = 210;
            int S4 = 315;
            int S5 = 568;

            // الجدول رأس
            list0.add(getBlock(S1, 584, 103, 50, "arial.TTF", 0, 10, 10, 0, 2, "المجموع"));
            list0.add(getBox(S1, y, S2, 610, 2));
            list0.add(getBlock(S2, 584, 103, 50, "arial.TTF", 0, 10, 10, 0, 2, "الكمية"));
            list0.add(getBox(S2, y, S3, 610, 2));
            list0.add(getBlock(S3, 584, 103, 50, "arial.TTF", 0, 10, 10, 0, 2, "السعر"));
            list0.add(getBox(S3, y, S4, 610, 2));
            list0.add(getBlock(S4, 584, 251, 50, "arial.TTF", 0, 10, 10, 0, 2, "المادة"));
            list0.add(getBox(S4, y, S5, 610, 2));

            slipH += 7;
            y += 25;

            y -= 4;

            List<String> SaleItemId = new ArrayList<>();
            List<String> SaleName = new ArrayList<>();
            List<String> SaleUnit = new ArrayList<>();
            List<String> SaleAllQuantity = new ArrayList<>();
            int ItemCount = 0;
            Double ItemQuantity = 0.0;

            y += 8;

            // الجدول جسم
            Double XXX = 0.0;
            for (int i = 0; i < RecDetail.length; i++) {
                // Detail lines sharing a SaleItem_Id are merged only for ItemCount and the
                // per-item quantity list. Every detail line is still printed as its own row below.
                if (SaleItemId.contains(DB.GetF(RecDetail[i], "SaleItem_Id", Lang))) {
                    int Pos = SaleItemId.indexOf(DB.GetF(RecDetail[i], "SaleItem_Id", Lang));
                    Double Q = DB.RQ3(SaleAllQuantity.get(Pos));
                    // The accumulated quantity is kept as a formatted string and re-parsed through
                    // RQ3 on each merge.
                    SaleAllQuantity.set(Pos, DB.RQ2(Q + DB.RQ3(DB.GetF(RecDetail[i], "Quantity", Lang))));
                } else {
                    ItemCount++;
                    SaleItemId.add(DB.GetF(RecDetail[i], "SaleItem_Id", Lang));
                    SaleName.add(DB.GetF(RecDetail[i], "ItemName", Lang));
                    SaleUnit.add(DB.GetF(RecDetail[i], "UnitName", Lang));
                    SaleAllQuantity.add(DB.GetF(RecDetail[i], "Quantity", Lang));
                }
                // ItemQuantity counts every detail line, so it includes duplicates of the same
                // item.
                ItemQuantity += DB.RQ3(DB.GetF(RecDetail[i], "Quantity", Lang));

                String Name = DB.GetF(RecDetail[i], "ItemName", Lang) + " " + DB.GetF(RecDetail[i], "UnitName", Lang);
                String Price = DB.RMP4(DB.GetF(RecDetail[i], "Price", Lang));
                String Quantity = DB.RQ4(DB.GetF(RecDetail[i], "Quantity", Lang));
                String SubTotal;
                // When tax is on and the sale is not tax-exempt, the row shows the pre-tax
                // TotalBefore. Otherwise it shows Total.
                if (DB.Tax && DB.GetF(RecSale, "IsFreeTax", Lang).equals("0")) {
                    SubTotal = DB.RMP4(DB.GetF(RecDetail[i], "TotalBefore", Lang));
                } else {
                    SubTotal = DB.RMP4(DB.GetF(RecDetail[i], "Total", Lang));
                }

                // Row height follows the number of lines reported for the name, at 30 dots per
                // line. Both the four boxes and the slip height use this value.
                int X = Lines(Name);
                int XX = X * 30;

                list0.add(getBlock(S1, y + 4, 103, 150, "arial.TTF", 0, 10, 10, 0, 2, SubTotal));
                list0.add(getBox(S1, y, S2, y + XX, 2));
                list0.add(getBlock(S2, y + 4, 103, 150, "arial.TTF", 0, 10, 10, 0, 2, Quantity));
                list0.add(getBox(S2, y, S3, y + XX, 2));
                list0.add(getBlock(S3, y + 4, 103, 150, "arial.TTF", 0, 10, 10, 0, 2, Price));
                list0.add(getBox(S3, y, S4, y + XX, 2));
                list0.add(getBlock(S4, y + 4, 251, 150, "arial.TTF", 0, 8, 8, 0, 2, Name));
                list0.add(getBox(S4, y, S5, y + XX, 2));

                XXX += X * 2.5 * 1.5;
                y += XX;
            }

            // As in the summary slip, this reassignment drops the header increments. Each row adds
            // Lines(Name) * 3.75 mm. The footer steps below add 3+6+6+6+6+3+6+12 = 48 mm. For
            // example, two rows of one line each give (int)7.5 + 81 + 48 = 136 mm.
            slipH = XXX.intValue() + 79 + 2;

            y += 30;

            slipH += 3;

            text = "مجموع الاصناف: " + ItemCount;
            list0.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 0, 3, text));

            slipH += 6;
            // On an int, compound assignment narrows the result. With y = 500, y becomes (int)(500
            // + 37.5) = 537.
            y += 50 - 12.5;

            text = "مجموع الكميات: " + DB.RQ2(ItemQuantity);
            list0.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 0, 3, text));

            slipH += 6;
            y += 50;

            text = DB.RMP4(DB.GetF(RecSale, "Discount", Lang));
            list0.add(getBlock(142, y + 4, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, text));
            list0.add(getBox(142, y, 284, y + 30, 2));

            // When DiscountPercent is "0", the label is the plain discount word. Otherwise the
            // label shows the percentage.
            if (DB.GetF(RecSale, "DiscountPercent", Lang).equals("0")) {
                text = "الخصم";
            } else {
                text = "خصم " + DB.RMP4(DB.GetF(RecSale, "DiscountPercent", Lang)) + "%";
            }
            list0.add(getBlock(70 * 4 + 4, y + 4, 282, 50, "arial.TTF", 0, 10, 10, 0, 3, text));
            list0.add(getBox(70 * 4 + 4, y, 71 * 8, y + 30, 2));

            slipH += 6;

            y += 25;

            y += 5;

            text = "ريال سعودي";
            list0.add(getBlock(0, y + 4, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, text));
            list0.add(getBox(0, y, 142, y + 30, 2));

            text = DB.RMP4(DB.GetF(RecSale, "Total", Lang));
            list0.add(getBlock(142, y + 4, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, text));
            list0.add(getBox(142, y, 284, y + 30, 2));

            list0.add(getBlock(70 * 4 + 4, y + 4, 282, 50, "arial.TTF", 0, 10, 10, 0, 3, "المجموع الكلي"));
            list0.add(getBox(70 * 4 + 4, y, 71 * 8, y + 30, 2));

            slipH += 6;
            y += 25;
            y += 30;

            slipH += 3;

            list0.add(getBlock(0, y, 282, 50, "arial.TTF", 0, 10, 10, 0, 2, "التوقيع"));

            list0.add(getBlock(70 * 4 + 4, y, 282, 50, "arial.TTF", 0, 10, 10, 0, 3, "المستلم: " + DB.GetF(RecSale, "Receiver", Lang)));

            slipH += 6;
            y += 50;

            slipH += 12;

            int Copies;
            // A reprint produces two copies and a first print produces one.
            if (rePrint) {
                Copies = 2;
            } else {
                Copies = 1;
            }

            list0.add(getPrint(Copies));
            list0.add(0, "SIZE 71 mm," + (slipH) + " mm\n");

            return list0;

        } catch (Exception ex) {
        }
        return list0;
    }

    /**
     * Prints a payment receipt. If any step throws, the exception is swallowed and the list comes
     * back partly built with no SIZE line.
     */
    public static List<Object> AlSharq_Pay(Main AC, Boolean rePrint, String RecPay, String RecClient, String[] RecDetail) {
        int Lang = AC.PrintLang;

        List<Object> commands = new ArrayList<Object>();

        String Font = "arial.TTF";

        // slipH is the page length in mm and is kept apart from y, which is in dots. Every y step
        // needs a matching slipH step or the page is cut short.
        int slipH = 0;
        int y = 10;
        String Text = "";
        String Text2 = "";

        Text = "مخبز الواحة";
        Text2 = "الادارة 0500000000";

        try {


            commands.addAll(Arrays.asList("CODEPAGE UTF-8\n", "GAP 0 mm,0\n", "DIRECTION 0\n", "CLS\n"));

            commands.add("PUTBMP 190 ," + y + ",\"logo.BMP\"");
            commands.add("\n");
            slipH = slipH + 25;
            y = y + 170;

            commands.add(getBlock(0, y, 568, 100, Font, 0, 15, 15, 0, 2, Text));
            slipH = slipH + 6;
            y = y + 60;

            commands.add(getBlock(0, y, 568, 50, Font, 0, 7, 7, 0, 2, Text2));
            slipH = slipH + 6;


            y = y + 50;
            commands.add(getBar(0, y, 568, 2));
            commands.add("\n");
            slipH++;

            y = y + 10 + 10;
            slipH = slipH + 3;


            // block [X] [Y] [Block Width] [Block Height] ["Font Name"] [Rotation] [X multiplication] [Y multiplication] [space factor] [alignment] [Text]
            Text = "سند قبض";
            commands.add(getBlock(0, y, 566, 100, Font, 0, 12, 12, 0, 2, Text));
            slipH = slipH + 6;
            y = y + 60;


            Text = "التاريخ: " + DB.FormatDate4(DB.GetF(RecPay, "TheDateYear", Lang),
                    DB.GetF(RecPay, "TheDateMonth", Lang), DB.GetF(RecPay, "TheDateDay", Lang),
                    DB.GetF(RecPay, "TheDateHour", Lang), DB.GetF(RecPay, "TheDateMinute", Lang));
            commands.add(getBlock(0, y, 282, 50, Font, 0, 9, 9, 0, 3, Text));
            Text = "رقم السند: " + DB.GetF(RecPay, "Id", Lang);
            commands.add(getBlock(284, y, 282, 50, Font, 0, 9, 9, 0, 3, Text));
            slipH = slipH + 6;
            y = y + 50 + 10;
            slipH = slipH + 3;

            int S1 = 142;
            int S2 = 284;
            int S3 = 426;

            // The fixed 434 and 460 are y + 4 and y + 30 when y is 430 at this point. That is 10 +
            // 170 + 60 + 50 + 20 + 60 + 60. Moving any row above means these numbers must change
            // too.
            commands.add(getBlock(S1, 434, 140, 50, Font, 0, 10, 10, 0, 2, "ريال"));
            commands.add(getBox(S1, y, S2, 460, 2));
            commands.add(getBlock(S2, 434, 140, 50, Font, 0, 10, 10, 0, 2, "هللة"));
            commands.add(getBox(S2, y, S3, 460, 2));
            slipH = slipH + 7;
            y = y + 25 + 4;

            // 463 and 489 are again y + 4 and y + 30, now with y at 459.
            commands.add(getBlock(S1, 463, 140, 50, Font, 0, 10, 10, 0, 2, DB.GetMoney1(DB.GetF(RecPay, "Total", Lang))));
            commands.add(getBox(S1, y, S2, 489, 2));
            commands.add(getBlock(S2, 463, 140, 50, Font, 0, 10, 10, 0, 2, DB.GetMoney2(DB.GetF(RecPay, "Total", Lang))));
            commands.add(getBox(S2, y, S3, 489, 2));
            slipH = slipH + 7;
            y = y + 50 + 10;
            slipH = slipH + 3;


            Text = "وصلنا من السادة: " + DB.GetF(RecPay, "ClientName", Lang);
            commands.add(getBlock(0, y, 566, 50, Font, 0, 10, 10, 0, 3, Text));
            slipH = slipH + 6;


            y = y + 50;

            String CityId, Region, City;
            CityId = DB.ExeWithValue("select City_Id from Region where Id=" + DB.GetF(RecClient, "Region_Id", Lang));
            Region = DB.ExeWithValue("select Name from Region where Id=" + DB.GetF(RecClient, "Region_Id", Lang));
            City = DB.ExeWithValue("select Name from City where Id=" + CityId);

            Text = "العنوان: " + City + " - " + Region;
            commands.add(getBlock(0, y, 566, 50, Font, 0, 10, 10, 0, 3, Text));
            slipH = slipH + 6;


            y = y + 50;
            Text = "مبلغ وقدره " + DB.GetMoney1(DB.GetF(RecPay, "Total", Lang)) + " ريال سعودي و " + DB.GetMoney2(DB.GetF(RecPay, "Total", Lang)) + " هللة";
            commands.add(getBlock(0, y, 566, 50, Font, 0, 10, 10, 0, 3, Text));
            slipH = slipH + 6;


            y = y + 50;
            Text = "وذلك دفعة من الحساب";
            commands.add(getBlock(0, y, 566, 50, Font, 0, 10, 10, 0, 3, Text));
            slipH = slipH + 6;


            y = y + 50 + 10;
            slipH = slipH + 3;


            y = y + 30;
            slipH = slipH + 3;
            commands.add(getBlock(0, y, 282, 50, Font, 0, 10, 10, 0, 2, "التوقيع"));
            Text = "المستلم: " + DB.ExeWithValue("select Name from Representative where Id=" + DB.GetF(RecPay, "Representative_Id", Lang));
            commands.add(getBlock(284, y, 282, 50, Font, 0, 10, 10, 0, 3, Text));

            slipH = slipH + 6;


            y = y + 50;
            slipH = slipH + 12;


            // A null rePrint throws on unboxing. That is caught, so the SIZE line is never added.
            commands.add(getPrint(rePrint ? 2 : 1));

            // The SIZE command has to come first, so it is inserted once the slip height is known
            commands.add(0, "SIZE 71 mm," + slipH + " mm\n");


        } catch (Exception Ex) {
        }
        return commands;
    }

    /**
     * Prints a sales-return slip with one table row per detail record. Failures are swallowed in
     * the same way as in AlSharq_Pay.
     */
    public static List<Object> AlSharq_Return(Main AC, Boolean rePrint, String RecReturn, String RecClient, String[] RecDetail) {
        int Lang = AC.PrintLang;

        List<Object> commands = new ArrayList<Object>();

        int X = 0;
        int XX = 0;

        String Font = "arial.TTF";

        int i = 0;
        int slipH = 0;
        int y = 10;
        String Text = "";

        try {

            commands.addAll(Arrays.asList("CODEPAGE UTF-8\n", "GAP 0 mm,0\n", "DIRECTION 0\n", "CLS\n"));

            commands.add("PUTBMP 190 ," + y + ",\"logo.BMP\"");
            commands.add("\n");
            slipH = slipH + 25;
            y = y + 170;

            Text = "مخبز الواحة";
            commands.add(getBlock(0, y, 568, 100, Font, 0, 15, 15, 0, 2, Text));
            slipH = slipH + 6;
            y = y + 60;

            Text = "الادارة 0500000000";
            commands.add(getBlock(0, y, 568, 50, Font, 0, 7, 7, 0, 2, Text));
            slipH = slipH + 6;

            y = y + 50;


            Text = "جوال: " + DB.ExeWithValue("select Mobile from Representative where Id=" + DB.GetF(RecReturn, "Representative_Id", Lang));
            commands.add(getBlock(0, y, 282, 50, Font, 0, 9, 9, 0, 3, Text));
            Text = "المستلم: " + DB.ExeWithValue("select Name from Representative where Id=" + DB.GetF(RecReturn, "Representative_Id", Lang));
            commands.add(getBlock(284, y, 282, 50, Font, 0, 9, 9, 0, 3, Text));
            slipH = slipH + 6;

            y = y + 50;
            commands.add(getBar(0, y, 568, 2));
            commands.add("\n");
            slipH++;

            y = y + 10 + 10;
            slipH = slipH + 3;


            // block [X] [Y] [Block Width] [Block Height] ["Font Name"] [Rotation] [X multiplication] [Y multiplication] [space factor] [alignment] [Text]
            Text = "مرتجع مبيعات";
            // The "exempt" suffix is added only when IsFreeTax is exactly "1". The tax column
            // choice further down tests for "0", so any other value shows neither.
            if (DB.GetF(RecReturn, "IsFreeTax", Lang).equals("1")) Text += " معفي";
            commands.add(getBlock(0, y, 566, 100, Font, 0, 12, 12, 0, 2, Text));
            slipH = slipH + 6;
            y = y + 60;


            Text = "التاريخ: " + DB.FormatDate4(DB.GetF(RecReturn, "TheDateYear", Lang),
                    DB.GetF(RecReturn, "TheDateMonth", Lang), DB.GetF(RecReturn, "TheDateDay", Lang),
                    DB.GetF(RecReturn, "TheDateHour", Lang), DB.GetF(RecReturn, "TheDateMinute", Lang));
            commands.add(getBlock(0, y, 282, 50, Font, 0, 9, 9, 0, 3, Text));
            Text = "رقم السند: " + DB.GetF(RecReturn, "Id", Lang);
            commands.add(getBlock(284, y, 282, 50, Font, 0, 9, 9, 0, 3, Text));
            slipH = slipH + 6;

            y = y + 50;
            Text = "السادة: " + DB.GetF(RecReturn, "ClientName", Lang);
            commands.add(getBlock(0, y, 566, 50, Font, 0, 10, 10, 0, 3, Text));
            slipH = slipH + 6;


            y = y + 50;

            String CityId, Region, City;
            CityId = DB.ExeWithValue("select City_Id from Region where Id=" + DB.GetF(RecClient, "Region_Id", Lang));
            Region = DB.ExeWithValue("select Name from Region where Id=" + DB.GetF(RecClient, "Region_Id", Lang));
            City = DB.ExeWithValue("select Name from City where Id=" + CityId);

            Text = "العنوان: " + City + " - " + Region;
            commands.add(getBlock(0, y, 566, 50, Font, 0, 10, 10, 0, 3, Text));
            slipH = slipH + 6;


            y = y + 50 + 10;
            slipH = slipH + 3;

            // Column edges of the item table
            int S1 = 0;
            int S2 = 105;
            int S3 = 210;
            int S4 = 315;
            int S5 = 568;


            // 584 and 610 are y + 4 and y + 30 with y at 580 at this point. They need updating if
            // the header layout above changes.
            commands.add(getBlock(0, 584, 103, 50, Font, 0, 10, 10, 0, 2, "المجموع"));
            commands.add(getBox(S1, y, S2, 610, 2));
            commands.add(getBlock(105, 584, 103, 50, Font, 0, 10, 10, 0, 2, "الكمية"));
            commands.add(getBox(S2, y, S3, 610, 2));
            commands.add(getBlock(210, 584, 103, 50, Font, 0, 10, 10, 0, 2, "السعر"));
            commands.add(getBox(S3, y, S4, 610, 2));
            commands.add(getBlock(315, 584, 251, 50, Font, 0, 10, 10, 0, 2, "المادة"));
            commands.add(getBox(S4, y, S5, 610, 2));


            slipH = slipH + 7;
            y = y + 25 - 4;

            List<String> SaleItemId = new ArrayList<String>();
            List<String> SaleName = new ArrayList<String>();
            List<String> SaleUnit = new ArrayList<String>();
            List<String> SaleAllQuantity = new ArrayList<String>();

            int ItemCount = 0;
            Double ItemQuantity = 0D;

            int Pos;
            Double Q;

            y += 8;
            Double XXX = 0D;
            // Rows are printed once per detail record, even when SaleItem_Id repeats. The lists
            // below only merge quantities per item, so ItemCount counts distinct items.
            for (i = 0; i < RecDetail.length; i++) {
                // When the item is already listed, its stored quantity is replaced with the sum,
                // and name and unit keep the first record's values.
                if (SaleItemId.contains(DB.GetF(RecDetail[i], "SaleItem_Id", Lang))) {
                    Pos = SaleItemId.indexOf(DB.GetF(RecDetail[i], "SaleItem_Id", Lang));
                    Q = DB.RQ3(SaleAllQuantity.get(Pos));
                    SaleAllQuantity.set(Pos, DB.RQ2(Q + DB.RQ3(DB.GetF(RecDetail[i], "Quantity", Lang))));
                } else {
                    ItemCount++;
                    SaleItemId.add(DB.GetF(RecDetail[i], "SaleItem_Id", Lang));
                    SaleName.add(DB.GetF(RecDetail[i], "ItemName", Lang));
                    SaleUnit.add(DB.GetF(RecDetail[i], "UnitName", Lang));
                    SaleAllQuantity.add(DB.GetF(RecDetail[i], "Quantity", Lang));
                }
                // The total quantity adds every record, duplicates included.
                ItemQuantity += DB.RQ3(DB.GetF(RecDetail[i], "Quantity", Lang));

                String Name = DB.GetF(RecDetail[i], "ItemName", Lang) + " " + DB.GetF(RecDetail[i], "UnitName", Lang);
                String Price = DB.RMP4(DB.GetF(RecDetail[i], "Price", Lang));
                String Quantity = DB.RQ4(DB.GetF(RecDetail[i], "Quantity", Lang));

                String SubTotal;

                // The pre-tax line total is used only when tax is on and the slip is not marked
                // exempt.
                if (DB.Tax && DB.GetF(RecReturn, "IsFreeTax", Lang).equals("0")) {
                    SubTotal = DB.RMP4(DB.GetF(RecDetail[i], "TotalBefore", Lang));
                } else {
                    SubTotal = DB.RMP4(DB.GetF(RecDetail[i], "Total", Lang));
                }


                // Row height grows with the number of lines the item name needs
                X = Lines(Name);
                // Each name line takes 30 dots, so a three-line name gives a 90-dot row.
                XX = X * 30;

                commands.add(getBlock(0, y + 4, 103, 150, Font, 0, 10, 10, 0, 2, SubTotal));
                commands.add(getBox(S1, y, S2, y + XX, 2));
                commands.add(getBlock(105, y + 4, 103, 150, Font, 0, 10, 10, 0, 2, Quantity));
                commands.add(getBox(S2, y, S3, y + XX, 2));
                commands.add(getBlock(210, y + 4, 103, 150, Font, 0, 10, 10, 0, 2, Price));
                commands.add(getBox(S3, y, S4, y + XX, 2));
                commands.add(getBlock(315, y + 4, 251, 150, Font, 0, 8, 8, 0, 2, Name));
                commands.add(getBox(S4, y, S5, y + XX, 2));

                // 30 dots equal 3.75 mm at 8 dots per mm (568 dots over 71 mm). So a three-line
                // row adds 11.25 mm.
                XXX = XXX + X * 3.75;
                y = y + XX;

            }

            // This replaces the running slipH instead of adding to it. The header height is
            // covered by the fixed 81 mm, and the row total is truncated. For example, 11.25 mm of
            // rows gives 11 + 81 = 92.
            slipH = XXX.intValue() + 81;
            y = y + 30;
            slipH = slipH + 3;
            Text = "مجموع الاصناف: " + ItemCount;
            commands.add(getBlock(0, y, 566, 50, Font, 0, 10, 10, 0, 3, Text));
            slipH = slipH + 6;
            // Compound assignment to an int drops the fraction, so y advances by 37.
            y += 37.5;

            Text = "مجموع الكميات: " + DB.RQ2(ItemQuantity);
            commands.add(getBlock(0, y, 566, 50, Font, 0, 10, 10, 0, 3, Text));
            slipH = slipH + 6;

            y = y + 50 + 5;

            Text = "ريال سعودي";
            commands.add(getBlock(0, y + 4, 140, 50, Font, 0, 10, 10, 0, 2, Text));
            // The total cells split the width at 142 and 284, not at the item column edges. Only
            // S1 and S5 are shared with the table.
            commands.add(getBox(S1, y, 142, y + 30, 2));
            Text = DB.RMP4(DB.GetF(RecReturn, "Total", Lang));
            commands.add(getBlock(142, y + 4, 140, 50, Font, 0, 10, 10, 0, 2, Text));
            commands.add(getBox(142, y, 284, y + 30, 2));
            Text = "المجموع الكلي";
            commands.add(getBlock(284, y + 4, 282, 50, Font, 0, 10, 10, 0, 3, Text));
            commands.add(getBox(284, y, S5, y + 30, 2));


            slipH = slipH + 6;
            y = y + 25 + 30;
            slipH = slipH + 3;

            commands.add(getBlock(0, y, 282, 50, Font, 0, 10, 10, 0, 2, "التوقيع"));
            Text = "المستلم: " + DB.ExeWithValue("select Name from Representative where Id=" + DB.GetF(RecReturn, "Representative_Id", Lang));
            commands.add(getBlock(284, y, 282, 50, Font, 0, 10, 10, 0, 3, Text));

            slipH = slipH + 6;
            y = y + 50;
            slipH = slipH + 12;

            commands.add(getPrint(rePrint ? 2 : 1));

            // The SIZE command has to come first, so it is inserted once the slip height is known
            commands.add(0, "SIZE 71 mm," + slipH + " mm\n");

        } catch (Exception Ex) {
        }


        return commands;
    }

    /**
     * Prints a two-column summary with one row per entry of Data1. Data2 must split into at least
     * as many parts, or indexing throws and the partial list is returned.
     */
    public static List<Object> AlSharq_Summary(Main AC, String TheDate, String RepName, String Period, String Data1, String Data2) {
        List<Object> commands = new ArrayList<Object>();


        int XX = 0;

        String Font = "arial.TTF";

        int i = 0;
        int slipH = 0;
        int y = 10;
        String Text = "";
        String[] Arr1;
        String[] Arr2;

        try {
            // String.split treats DB.S1 as a regular expression and drops trailing empty parts. So
            // trailing empty values can shorten either array.
            Arr1 = Data1.split(DB.S1);
            Arr2 = Data2.split(DB.S1);

            commands.addAll(Arrays.asList("CODEPAGE UTF-8\n", "GAP 0 mm,0\n", "DIRECTION 0\n", "CLS\n"));

            commands.add("PUTBMP 190 ," + y + ",\"logo.BMP\"");
            commands.add("\n");
            slipH = slipH + 25;
            y = y + 170;

            Text = "مخبز الواحة";
            commands.add(getBlock(0, y, 568, 100, Font, 0, 15, 15, 0, 2, Text));
            slipH = slipH + 6;
            y = y + 60;

            Text = "الادارة 0500000000";
            commands.add(getBlock(0, y, 568, 50, Font, 0, 7, 7, 0, 2, Text));
            slipH = slipH + 6;

            y = y + 50;
            commands.add(getBar(0, y, 568, 2));
            commands.add("\n");
            slipH++;

            y = y + 10 + 10;
            slipH = slipH + 3;


            // block [X] [Y] [Block Width] [Block Height] ["Font Name"] [Rotation] [X multiplication] [Y multiplication] [space factor] [alignment] [Text]
            Text = "ملخص العمل";
            commands.add(getBlock(0, y, 566, 100, Font, 0, 12, 12, 0, 2, Text));
            slipH = slipH + 6;
            y = y + 60;

            Text = TheDate;
            commands.add(getBlock(0, y, 566, 50, Font, 0, 10, 10, 0, 3, Text));
            slipH = slipH + 6;

            y = y + 50;
            Text = "المندوب: " + RepName;
            commands.add(getBlock(0, y, 566, 50, Font, 0, 10, 10, 0, 3, Text));
            slipH = slipH + 6;

            y = y + 50;
            Text = "الفترة: " + Period;
            commands.add(getBlock(0, y, 566, 50, Font, 0, 10, 10, 0, 3, Text));
            slipH = slipH + 6;


            y = y + 50 + 10;
            slipH = slipH + 3;


            int S1 = 0;
            int S2 = 270;
            int S3 = 550;

            // 534 and 560 are y + 4 and y + 30 with y at 530 here. They need updating if the rows
            // above change.
            commands.add(getBlock(S1, 534, 268, 50, Font, 0, 10, 10, 0, 2, "القيمة"));
            commands.add(getBox(S1, y, S2, 560, 2));
            commands.add(getBlock(S2, 534, 278, 50, Font, 0, 10, 10, 0, 2, "البند"));
            commands.add(getBox(S2, y, S3, 560, 2));

            slipH = slipH + 7;
            y = y + 25 - 4;
            y += 8;

            // Every summary row is two lines high
            int X2 = 2;

            Double XXX = 0D;
            for (i = 0; i < Arr1.length; i++) {
                // XX is computed here but the boxes use a literal 60. Changing X2 alone does not
                // change the drawn row height.
                XX = X2 * 30;

                commands.add(getBlock(0, y + 4, 268, 150, Font, 0, 10, 10, 0, 2, Arr1[i]));
                commands.add(getBox(S1, y, S2, y + 60, 2));
                commands.add(getBlock(S2, y + 4, 278, 150, Font, 0, 10, 10, 0, 2, Arr2[i]));
                commands.add(getBox(S2, y, S3, y + 60, 2));

                // Two 30-dot lines make 7.5 mm per row. For example, four rows give 30 mm.
                XXX = XXX + X2 * 3.75;
                y = y + 60;

            }

            // As in the return slip, the running header height is replaced by the fixed 75 mm plus
            // the truncated row total.
            slipH = XXX.intValue() + 75;


            y = y + 50;
            slipH = slipH + 12;


            commands.add(getPrint(1));

            // The SIZE command has to come first, so it is inserted once the slip height is known
            commands.add(0, "SIZE 71 mm," + slipH + " mm\n");

        } catch (Exception Ex) {
        }


        return commands;
    }

    /**
     * Builds one slip for a single transaction: header, then a sale, return and payment section
     * for each record that is not empty, then a summary and signatures. It returns TSC command
     * strings in print order. y is the vertical position in printer dots. s_height is the paper
     * length in mm and becomes the SIZE command at the end.
     */
    public static List<Object> AlSharq_All(Main AC, Boolean rePrint, String RecSale, String RecClient,
                                           String[] RecSaleDetail, String RecReturn,
                                           String[] RecReturnDetail, String RecPay,
                                           String[] RecPayDetail, String RecTran
    ) {
        String Text;
        int Lang = AC.PrintLang;
        List<Object> commands = new ArrayList<>();
        try {
            int s_height = 0;
            int y = 10;
            // These setup commands must come before any drawing. SIZE is added in front of them
            // once the height is known.
            commands.add("CODEPAGE UTF-8\n");
            // A zero gap treats the paper as a continuous roll.
            commands.add("GAP 0 mm,0\n");
            commands.add("DIRECTION 0\n");
            commands.add("CLS\n");

            commands.add("PUTBMP 190 ," + y + ",\"logo.BMP\"");
            commands.add("\n");
            s_height += 25;

            y += 170;
            Text = "مخبز المثال";
            commands.add(getBlock(0, y, 568, 100, "arial.TTF", 0, 15, 15, 0, 2, Text));
            s_height += 6;

            y += 60;
            Text = "الادارة 0500000000";
            commands.add(getBlock(0, y, 568, 50, "arial.TTF", 0, 7, 7, 0, 2, Text));
            s_height += 6;

            y += 50;
            // The mobile and the name are looked up in two separate queries keyed by the same
            // Representative_Id.
            Text = "جوال: " + DB.ExeWithValue("select Mobile from Representative where Id=" + DB.GetF(RecTran, "Representative_Id", Lang));
            commands.add(getBlock(0, y, 282, 50, "arial.TTF", 0, 9, 9, 0, 3, Text));

            Text = "المندوب: " + DB.ExeWithValue("select Name from Representative where Id=" + DB.GetF(RecTran, "Representative_Id", Lang));
            commands.add(getBlock(284, y, 282, 50, "arial.TTF", 0, 9, 9, 0, 3, Text));
            s_height += 6;

            y += 50;
            commands.add(getBar(0, y, 568, 2));
            commands.add("\n");
            s_height++;

            y += 10;
            y += 10;
            s_height += 3;

            Text = "التاريخ: " + DB.FormatDate4(DB.GetF(RecTran, "TheDate1Year", Lang),
                    DB.GetF(RecTran, "TheDate1Month", Lang), DB.GetF(RecTran, "TheDate1Day", Lang),
                    DB.GetF(RecTran, "TheDate1Hour", Lang), DB.GetF(RecTran, "TheDate1Minute", Lang));
            commands.add(getBlock(284, y, 282, 50, "arial.TTF", 0, 9, 9, 0, 3, Text));
            s_height += 6;

            y += 50;
            String CName = "";
            // If more than one record is present, the later one wins for the client name: payment
            // over return over sale.
            if (!RecSale.equals("")) CName = DB.GetF(RecSale, "ClientName", Lang);
            if (!RecReturn.equals("")) CName = DB.GetF(RecReturn, "ClientName", Lang);
            if (!RecPay.equals("")) CName = DB.GetF(RecPay, "ClientName", Lang);

            Text = "السادة: " + CName;
            commands.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 0, 3, Text));
            s_height += 6;

            y += 50;
            // The city is found through the client's region, so both lookups depend on Region_Id.
            String CityId = DB.ExeWithValue("select City_Id from Region where Id=" + DB.GetF(RecClient, "Region_Id", Lang));
            String Region = DB.ExeWithValue("select Name from Region where Id=" + DB.GetF(RecClient, "Region_Id", Lang));
            String City = DB.ExeWithValue("select Name from City where Id=" + CityId);
            Text = "العنوان: " + City + " - " + Region;
            commands.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 0, 3, Text));
            s_height += 6;
            y += 50;

            Double S1 = 0.0;
            Double S = 0.0;
            Double R = 0.0;
            Double P = 0.0;
            Double S2 = 0.0;
            Double R2 = 0.0;
            // The balance covers the client identified by both Id and Id2.
            Double CB = DB.RM3(DB.GetBalance(DB.GetF(RecClient, "Id", Lang), DB.GetF(RecClient, "Id2", Lang)));

            if (!RecSale.equals("")) {
                S = DB.RM3(DB.GetF(RecSale, "Total", Lang));
                y += 10;
                s_height += 3;
                // Both branches produce the same title, so credit and cash invoices print alike.
                if (DB.GetF(RecSale, "IsCredit", Lang).equals("0")) {
                    Text = "فاتورة مبيعات رقم " + DB.GetF(RecSale, "Id", Lang);
                } else {
                    Text = "فاتورة مبيعات رقم " + DB.GetF(RecSale, "Id", Lang);
                }
                if (DB.GetF(RecSale, "IsFreeTax", Lang).equals("1")) {
                    Text += " معفاة";
                }
                commands.add(getBlock(0, y, 566, 100, "arial.TTF", 0, 12, 12, 0, 2, Text));
                s_height += 6;
                y += 60;
                int S1a = 0;
                int S2a = 105;
                int S3a = 210;
                int S4a = 315;
                // These are the column edges in dots. The full width of 568 dots is about 71 mm at
                // 8 dots per mm, which matches the SIZE width. Each text block is 2 dots narrower
                // than its column so the text stays inside the box lines.
                int S5a = 568;
                // the sale table header always sits at the same height
                commands.add(getBlock(S1a, 584, 103, 50, "arial.TTF", 0, 10, 10, 0, 2, "المجموع"));
                commands.add(getBox(S1a, y, S2a, 610, 2));
                commands.add(getBlock(S2a, 584, 103, 50, "arial.TTF", 0, 10, 10, 0, 2, "الكمية"));
                commands.add(getBox(S2a, y, S3a, 610, 2));
                commands.add(getBlock(S3a, 584, 103, 50, "arial.TTF", 0, 10, 10, 0, 2, "السعر"));
                commands.add(getBox(S3a, y, S4a, 610, 2));
                commands.add(getBlock(S4a, 584, 251, 50, "arial.TTF", 0, 10, 10, 0, 2, "المادة"));
                commands.add(getBox(S4a, y, S5a, 610, 2));
                s_height += 7;
                y = y + 25 - 4;
                List<String> SaleItemId = new ArrayList <>();
                List<String> SaleName = new ArrayList <>();
                List<String> SaleUnit = new ArrayList <>();
                List<String> SaleAllQuantity = new ArrayList <>();
                int ItemCount = 0;
                Double ItemQuantity = 0.0;
                y += 8;
                Double XXX = 0.0;
                for (int i = 0; i < RecSaleDetail.length; i++) {
                    // Rows with the same SaleItem_Id are merged into one entry, so ItemCount
                    // counts distinct items. Every detail row is still printed on its own line,
                    // and ItemQuantity adds up the quantity of every row.
                    if (SaleItemId.contains(DB.GetF(RecSaleDetail[i], "SaleItem_Id", Lang))) {
                        int Pos = SaleItemId.indexOf(DB.GetF(RecSaleDetail[i], "SaleItem_Id", Lang));
                        SaleAllQuantity.set(Pos, DB.RQ2(DB.RQ3(SaleAllQuantity.get(Pos)) + DB.RQ3(DB.GetF(RecSaleDetail[i], "Quantity", Lang))));
                    } else {
                        ItemCount++;
                        SaleItemId.add(DB.GetF(RecSaleDetail[i], "SaleItem_Id", Lang));
                        SaleName.add(DB.GetF(RecSaleDetail[i], "ItemName", Lang));
                        SaleUnit.add(DB.GetF(RecSaleDetail[i], "UnitName", Lang));
                        SaleAllQuantity.add(DB.GetF(RecSaleDetail[i], "Quantity", Lang));
                    }
                    ItemQuantity += DB.RQ3(DB.GetF(RecSaleDetail[i], "Quantity", Lang));
                    String Name = DB.GetF(RecSaleDetail[i], "ItemName", Lang) + " " + DB.GetF(RecSaleDetail[i], "UnitName", Lang);
                    String Price = DB.RMP4(DB.GetF(RecSaleDetail[i], "Price", Lang));
                    String Quantity = DB.RQ4(DB.GetF(RecSaleDetail[i], "Quantity", Lang));
                    String SubTotal;
                    // When tax is on and the invoice is not tax exempt, the line total is shown
                    // before tax. Otherwise the stored total is shown.
                    if (DB.Tax && DB.GetF(RecSale, "IsFreeTax", Lang).equals("0")) {
                        SubTotal = DB.RMP4(DB.GetF(RecSaleDetail[i], "TotalBefore", Lang));
                    } else {
                        SubTotal = DB.RMP4(DB.GetF(RecSaleDetail[i], "Total", Lang));
                    }

                    // The row height follows how many lines the item name wraps to. The four cell
                    // boxes of the row are drawn to the same bottom edge so their borders line up.
                    int X = Lines(Name);
                    int XX = X * 30;
                    commands.add(getBlock(S1a, y + 4, 103, 150, "arial.TTF", 0, 10, 10, 0, 2, SubTotal));
                    commands.add(getBox(S1a, y, S2a, y + XX, 2));
                    commands.add(getBlock(S2a, y + 4, 103, 150, "arial.TTF", 0, 10, 10, 0, 2, Quantity));
                    commands.add(getBox(S2a, y, S3a, y + XX, 2));
                    commands.add(getBlock(S3a, y + 4, 103, 150, "arial.TTF", 0, 10, 10, 0, 2, Price));
                    commands.add(getBox(S3a, y, S4a, y + XX, 2));
                    commands.add(getBlock(S4a, y + 4, 251, 150, "arial.TTF", 0, 8, 8, 0, 2, Name));
                    commands.add(getBox(S4a, y, S5a, y + XX, 2));
                    // Each text line of a row is 30 dots tall and adds 3.75 mm to the paper
                    // length, so the ratio is 8 dots per mm. A name that wraps to 2 lines makes a
                    // 60-dot row and adds 7.5 mm.
                    XXX += (X * 3.75);
                    y += XX;
                }
                // From this point the paper length is a fixed 81 mm plus the table rows. Any
                // height counted before this line is replaced, not added to.
                s_height = 81 + XXX.intValue();
                y += 30;
                s_height += 3;
                Text = "مجموع الاصناف: " + ItemCount;
                commands.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 0, 3, Text));
                s_height += 6;
                // y is an int, so the compound assignment drops the fraction and y grows by 37.
                y += 37.5;

                Text = "مجموع الكميات: " + DB.RQ2(ItemQuantity);
                commands.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 0, 3, Text));
                s_height += 6;
                y += 50;

                Text = DB.RMP4(DB.GetF(RecSale, "Discount", Lang));
                commands.add(getBlock(142, y + 4, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, Text));
                commands.add(getBox(142, y, 284, y + 30, 2));
                // A percentage of "0" means a fixed-amount discount, so only the plain label is
                // shown.
                if (DB.GetF(RecSale, "DiscountPercent", Lang).equals("0")) {
                    Text = "الخصم";
                } else {
                    Text = "خصم " + DB.RMP4(DB.GetF(RecSale, "DiscountPercent", Lang)) + "%";
                }
                commands.add(getBlock(284, y + 4, 282, 50, "arial.TTF", 0, 10, 10, 0, 3, Text));
                commands.add(getBox(284, y, 568, y + 30, 2));
                s_height += 6;
                y += 25;
                y += 5;
                Text = "ريال سعودي";
                commands.add(getBlock(0, y + 4, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, Text));
                commands.add(getBox(0, y, 142, y + 30, 2));

                Text = DB.RMP4(DB.GetF(RecSale, "Total", Lang));
                commands.add(getBlock(142, y + 4, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, Text));
                commands.add(getBox(142, y, 284, y + 30, 2));

                commands.add(getBlock(284, y + 4, 282, 50, "arial.TTF", 0, 10, 10, 0, 3, "المجموع الكلي"));
                commands.add(getBox(284, y, 568, y + 30, 2));
                s_height += 6;
                y += 25;
                commands.add("\n");
                s_height++;
                y += 30;
                commands.add(getBar(0, y, 568, 2));
            }
            // The return section uses the same table layout as the sale section but has no
            // discount row.
            if (!RecReturn.equals("")) {
                R = DB.RM3(DB.GetF(RecReturn, "Total", Lang));
                y += 10;
                s_height += 3;
                Text = "مرتجع مبيعات رقم " + DB.GetF(RecReturn, "Id", Lang);
                if (DB.GetF(RecReturn, "IsFreeTax", Lang).equals("1")) {
                    Text += " معفي";
                }
                commands.add(getBlock(0, y, 566, 100, "arial.TTF", 0, 12, 12, 0, 2, Text));
                s_height += 6;
                y += 60;
                y += 10;
                s_height += 3;
                int S1a = 0;
                int S2a = 105;
                int S3a = 210;
                int S4a = 315;
                int S5a = 568;
                commands.add(getBlock(S1a, y + 4, 103, 50, "arial.TTF", 0, 10, 10, 0, 2, "المجموع"));
                commands.add(getBox(S1a, y, S2a, y + 30, 2));
                commands.add(getBlock(S2a, y + 4, 103, 50, "arial.TTF", 0, 10, 10, 0, 2, "الكمية"));
                commands.add(getBox(S2a, y, S3a, y + 30, 2));
                commands.add(getBlock(S3a, y + 4, 103, 50, "arial.TTF", 0, 10, 10, 0, 2, "السعر"));
                commands.add(getBox(S3a, y, S4a, y + 30, 2));
                commands.add(getBlock(S4a, y + 4, 251, 50, "arial.TTF", 0, 10, 10, 0, 2, "المادة"));
                commands.add(getBox(S4a, y, S5a, y + 30, 2));
                s_height += 7;
                y = y + 25 - 4;
                List<String> SaleItemId = new ArrayList <>();
                List<String> SaleName = new ArrayList <>();
                List<String> SaleUnit = new ArrayList <>();
                List<String> SaleAllQuantity = new ArrayList <>();
                int ItemCount = 0;
                Double ItemQuantity = 0.0;
                y += 8;
                Double XXX = 0.0;
                for (int i = 0; i < RecReturnDetail.length; i++) {
                    if (SaleItemId.contains(DB.GetF(RecReturnDetail[i], "SaleItem_Id", Lang))) {
                        int Pos = SaleItemId.indexOf(DB.GetF(RecReturnDetail[i], "SaleItem_Id", Lang));
                        SaleAllQuantity.set(Pos, DB.RQ2(DB.RQ3(SaleAllQuantity.get(Pos)) + DB.RQ3(DB.GetF(RecReturnDetail[i], "Quantity", Lang))));
                    } else {
                        ItemCount++;
                        SaleItemId.add(DB.GetF(RecReturnDetail[i], "SaleItem_Id", Lang));
                        SaleName.add(DB.GetF(RecReturnDetail[i], "ItemName", Lang));
                        SaleUnit.add(DB.GetF(RecReturnDetail[i], "UnitName", Lang));
                        SaleAllQuantity.add(DB.GetF(RecReturnDetail[i], "Quantity", Lang));
                    }
                    ItemQuantity += DB.RQ3(DB.GetF(RecReturnDetail[i], "Quantity", Lang));
                    String Name = DB.GetF(RecReturnDetail[i], "ItemName", Lang) + " " + DB.GetF(RecReturnDetail[i], "UnitName", Lang);
                    String Price = DB.RMP4(DB.GetF(RecReturnDetail[i], "Price", Lang));
                    String Quantity = DB.RQ4(DB.GetF(RecReturnDetail[i], "Quantity", Lang));
                    String SubTotal;
                    // Same rule as the sale table: when tax applies, the line total is shown
                    // before tax.
                    if (DB.Tax && DB.GetF(RecReturn, "IsFreeTax", Lang).equals("0")) {
                        SubTotal = DB.RMP4(DB.GetF(RecReturnDetail[i], "TotalBefore", Lang));
                    } else {
                        SubTotal = DB.RMP4(DB.GetF(RecReturnDetail[i], "Total", Lang));
                    }

                    int X = Lines(Name);
                    int XX = X * 30;
                    commands.add(getBlock(S1a, y + 4, 103, 150, "arial.TTF", 0, 10, 10, 0, 2, SubTotal));
                    commands.add(getBox(S1a, y, S2a, y + XX, 2));
                    commands.add(getBlock(S2a, y + 4, 103, 150, "arial.TTF", 0, 10, 10, 0, 2, Quantity));
                    commands.add(getBox(S2a, y, S3a, y + XX, 2));
                    commands.add(getBlock(S3a, y + 4, 103, 150, "arial.TTF", 0, 10, 10, 0, 2, Price));
                    commands.add(getBox(S3a, y, S4a, y + XX, 2));
                    commands.add(getBlock(S4a, y + 4, 251, 150, "arial.TTF", 0, 8, 8, 0, 2, Name));
                    commands.add(getBox(S4a, y, S5a, y + XX, 2));
                    XXX += (X * 3.75);
                    y += XX;
                }
                // Unlike the sale section, the return rows are added to the running height here.
                s_height += XXX.intValue();
                y += 30;
                s_height += 3;
                Text = "مجموع الاصناف: " + ItemCount;
                commands.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 0, 3, Text));
                s_height += 6;
                // The fraction is dropped here too, so y grows by 37.
                y += 37.5;

                Text = "مجموع الكميات: " + DB.RQ2(ItemQuantity);
                commands.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 0, 3, Text));
                s_height += 6;
                y += 50;

                y += 5;
                Text = "ريال سعودي";
                commands.add(getBlock(0, y + 4, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, Text));
                commands.add(getBox(0, y, 142, y + 30, 2));

                Text = DB.RMP4(DB.GetF(RecReturn, "Total", Lang));
                commands.add(getBlock(142, y + 4, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, Text));
                commands.add(getBox(142, y, 284, y + 30, 2));

                commands.add(getBlock(284, y + 4, 282, 50, "arial.TTF", 0, 10, 10, 0, 3, "المجموع الكلي"));
                commands.add(getBox(284, y, 568, y + 30, 2));
                s_height += 6;
                y += 25;

                commands.add("\n");
                s_height++;
                y += 30;
                commands.add(getBar(0, y, 568, 2));
            }
            // A payment has no item table, only the amount split into riyals and halalas.
            if (!RecPay.equals("")) {
                P = DB.RM3(DB.GetF(RecPay, "Total", Lang));
                y += 10;
                s_height += 3;
                commands.add(getBlock(0, y, 566, 100, "arial.TTF", 0, 12, 12, 0, 2, "سند قبض رقم " + DB.GetF(RecPay, "Id", Lang)));
                s_height += 6;
                y += 60;
                y += 10;
                s_height += 3;
                commands.add(getBlock(142, y + 4, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, "ريال"));
                commands.add(getBox(142, y, 284, y + 30, 2));
                commands.add(getBlock(284, y + 4, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, "هللة"));
                commands.add(getBox(284, y, 426, y + 30, 2));
                s_height += 7;
                y = y + 25 + 4;
                // The payment total is split into the two columns under the ريال and هللة headers.
                commands.add(getBlock(142, y + 4, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, DB.GetMoney1(DB.GetF(RecPay, "Total", Lang))));
                commands.add(getBox(142, y, 284, y + 30, 2));
                commands.add(getBlock(284, y + 4, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, DB.GetMoney2(DB.GetF(RecPay, "Total", Lang))));
                commands.add(getBox(284, y, 426, y + 30, 2));
                s_height += 7;
                y += 50;
                commands.add(getBar(0, y, 568, 2));
            }
            // CB is the client balance now, read from the database. The three totals are backed
            // out to get the balance before this transaction, then sale minus return is added back
            // for the total. Example: CB 500, S 200, P 100, R 50 gives CBB = 500 - 200 + 100 + 50
            // = 450 and T = 450 + 200 - 50 = 600. Subtracting P from T gives 500, which matches CB
            // again.
            Double CBB = DB.RM1(CB - S + P + R);
            // T is the amount owed before this payment. The summary lists CBB, S, R, T, P and CB
            // in that order, so the numbers can be followed down the column.
            Double T = DB.RM1(CBB + S - R);
            y += 10;
            s_height += 3;
            commands.add(getBlock(0, y, 566, 100, "arial.TTF", 0, 12, 12, 0, 2, "الخلاصة"));
            s_height += 6;
            y += 60;
            y += 10;
            s_height += 3;
            // The print date is the device time when the slip is built, not the transaction date.
            // The transaction date is printed in the header.
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy  HH:mm");
            Date netDate = (new Date());

            int S1a = 0;
            int S4a = 315;
            int S5a = 568;

            commands.add(getBlock(S1a, y + 4, 313, 50, "arial.TTF", 0, 10, 10, 0, 2, DB.CleanNo(sdf.format(netDate))));
            commands.add(getBox(S1a, y, S4a, y + 30, 2));
            commands.add(getBlock(S4a, y + 4, 251, 50, "arial.TTF", 0, 10, 10, 0, 2, "تاريخ الطباعة"));
            commands.add(getBox(S4a, y, S5a, y + 30, 2));
            y += 30;
            commands.add(getBlock(S1a, y + 4, 313, 50, "arial.TTF", 0, 10, 10, 0, 2, DB.RMP2(CBB)));
            commands.add(getBox(S1a, y, S4a, y + 30, 2));
            commands.add(getBlock(S4a, y + 4, 251, 50, "arial.TTF", 0, 10, 10, 0, 2, "رصيد سابق وقت الطباعة"));
            commands.add(getBox(S4a, y, S5a, y + 30, 2));
            y += 30;
            commands.add(getBlock(S1a, y + 4, 313, 50, "arial.TTF", 0, 10, 10, 0, 2, DB.RMP2(S)));
            commands.add(getBox(S1a, y, S4a, y + 30, 2));
            commands.add(getBlock(S4a, y + 4, 251, 50, "arial.TTF", 0, 10, 10, 0, 2, "قيمة الفاتورة"));
            commands.add(getBox(S4a, y, S5a, y + 30, 2));
            y += 30;
            commands.add(getBlock(S1a, y + 4, 313, 50, "arial.TTF", 0, 10, 10, 0, 2, DB.RMP2(R)));
            commands.add(getBox(S1a, y, S4a, y + 30, 2));
            commands.add(getBlock(S4a, y + 4, 251, 50, "arial.TTF", 0, 10, 10, 0, 2, "قيمة المرتجع"));
            commands.add(getBox(S4a, y, S5a, y + 30, 2));
            y += 30;
            commands.add(getBlock(S1a, y + 4, 313, 50, "arial.TTF", 0, 10, 10, 0, 2, DB.RMP2(T)));
            commands.add(getBox(S1a, y, S4a, y + 30, 2));
            commands.add(getBlock(S4a, y + 4, 251, 50, "arial.TTF", 0, 10, 10, 0, 2, "المجموع الكلي"));
            commands.add(getBox(S4a, y, S5a, y + 30, 2));
            y += 30;
            commands.add(getBlock(S1a, y + 4, 313, 50, "arial.TTF", 0, 10, 10, 0, 2, DB.RMP2(P)));
            commands.add(getBox(S1a, y, S4a, y + 30, 2));
            commands.add(getBlock(S4a, y + 4, 251, 50, "arial.TTF", 0, 10, 10, 0, 2, "المدفوع"));
            commands.add(getBox(S4a, y, S5a, y + 30, 2));
            y += 30;
            commands.add(getBlock(S1a, y + 4, 313, 50, "arial.TTF", 0, 10, 10, 0, 2, DB.RMP2(CB)));
            commands.add(getBox(S1a, y, S4a, y + 30, 2));
            commands.add(getBlock(S4a, y + 4, 251, 50, "arial.TTF", 0, 10, 10, 0, 2, "الرصيد الحالي وقت الطباعة"));
            commands.add(getBox(S4a, y, S5a, y + 30, 2));

            y += 30;
            // One 7 mm step for each summary row after the print date row.
            s_height+=7;
            s_height+=7;
            s_height+=7;
            s_height+=7;
            s_height+=7;
            y += 50;
            commands.add(getBar(0, y, 568, 2));

            y += 30;
            s_height += 3;

            commands.add(getBlock(0, y, 282, 50, "arial.TTF", 0, 10, 10, 0, 2, "توقيع المندوب"));
            commands.add(getBlock(284, y, 282, 50, "arial.TTF", 0, 10, 10, 0, 3, "توقيع العميل"));
            s_height += 6;
            y = y + 50;

            // Bottom margin added after the signature line.
            s_height+=12;
            // A reprint asks for 2 and a first print for 1.
            commands.add(getPrint(rePrint ? 2 : 1));
            // the slip height is known only now, so the SIZE command goes first
            commands.add(0, "SIZE 71 mm," + s_height + " mm\n");
        } catch (Exception e) {
            // On any exception the message is shown and the commands built so far are returned. In
            // that case the list has no SIZE or print command.
            AC.Msgbox(e.getMessage(), "");
        }
        return commands;
    }

	/**
	 * Builds the printer command list for one sales invoice. ReRrint selects two copies instead of
	 * one. RecSale and RecClient are single records and RecDetail holds one record per sold line.
	 */
	public static List<Object> GoldenDune_Invoice(Main AC,Boolean ReRrint,String RecSale,String RecClient,String RecDetail[])
	{
		// Lang is passed to every field lookup on the records.
		int Lang=AC.PrintLang;
		
		List<Object> Commands=new ArrayList<Object>();
		
		try
		{
			
			
			int H=0;//اجمالي الطول لقص اخر الفاتورة
			int I=10;//المسافة الرأسية عند التخطيط بالسطر
			
			// GAP 0 treats the media as continuous, so the SIZE height alone sets where the
			// invoice ends.
			Commands.addAll(Arrays.asList("CODEPAGE UTF-8\n","GAP 0 mm,0\n","DIRECTION 0\n","CLS\n"));
			
		///////////////////////////////////////////////////////LOGE
			Commands.add("PUTBMP 200 ,"+I+",\"logo.BMP\"");Commands.add("\n");H+=25;I+=150;
			
			///////////////////////////////////////////////////////PAGE TITLE
			String Text="مؤسسة الأفق التجارية";
			Commands.add(getBlock(0,I,568,100,"arial.TTF",0,15,15,0,2,Text));H+=6;I+=60;
			Text="مدينة المثال شارع العينة";
			Commands.add(getBlock(0,I,568,50,"arial.TTF",0,10,10,0,2,Text));H+=6;I+=50;
			Text="هاتف: 060000000 - فاكس: 060000001";
			Commands.add(getBlock(0,I,568,50,"arial.TTF",0,7,7,0,2,Text));H+=6;I+=50;
			
			
			
			
			
			
			
			
			//***************************************PAGE REPRESENTATIVE
			//الباعة
			Text="البائع: "+DB.ExeWithValue("select Name from Representative where Id="+DB.GetF(RecSale, "Representative_Id",Lang));
			Commands.add(getBlock(0,I,282,50,"arial.TTF",0,10,10,0,3,Text));
			Text="الرقم الضريبي: ١٢٣٤٥٦٧٨";
			Commands.add(getBlock(284,I,282,50,"arial.TTF",0,10,10,0,3,Text));H+=6;I+=50;
			Text="خلوي: "+DB.ExeWithValue("select Mobile from Representative where Id="+DB.GetF(RecSale, "Representative_Id",Lang));
			Commands.add(getBlock(0,I,282,50,"arial.TTF",0,10,10,0,3,Text));H+=6;I+=50;

			Commands.add(getBar(0,I,568,2));Commands.add("\n");H++;I+=10+10;H+=3;
			
			
			
			
			
			///////////////////////////////////////////////////////PAGE TOP INFORMATION
			//فاتورة مبيعات
			if(DB.GetF(RecSale, "IsCredit",Lang).equals("0"))		{Text="فاتورة مبيعات نقدي";}
			else													{Text="فاتورة مبيعات ذمم";}
			// Tax-exempt invoices get the exempt word added to the title, whether cash or credit.
			if(DB.GetF(RecSale, "IsFreeTax",Lang).equals("1")){Text+=" معفاة";}
			Commands.add(getBlock(0,I,566,100,"arial.TTF",0,12,12,0,2,Text));H+=6;I+=60;

			Text="التاريخ: "+DB.FormatDate4(DB.GetF(RecSale, "TheDateYear",Lang),DB.GetF(RecSale, "TheDateMonth",Lang),DB.GetF(RecSale, "TheDateDay",Lang),DB.GetF(RecSale, "TheDateHour",Lang),DB.GetF(RecSale, "TheDateMinute",Lang));
			Commands.add(getBlock(0,I,282,50,"arial.TTF",0,9,9,0,3,Text));
			Text="رقم الفاتورة: "+DB.GetF(RecSale, "Id",Lang);
			Commands.add(getBlock(284,I,282,50,"arial.TTF",0,9,9,0,3,Text));H+=6;I+=50;
			
			Text="المطلوب من السادة: "+DB.GetF(RecSale, "ClientName",Lang);
			Commands.add(getBlock(0,I,566,50,"arial.TTF",0,10,10,0,3,Text));H+=6;I+=50;
			// The city is looked up through the client's region, so the address needs Region_Id
			// first and then the region's City_Id.
			String CityId=DB.ExeWithValue("select City_Id from Region where Id="+DB.GetF(RecClient, "Region_Id",Lang));
			String Region=DB.ExeWithValue("select Name from Region where Id="+DB.GetF(RecClient, "Region_Id",Lang));
			String City=DB.ExeWithValue("select Name from City where Id="+CityId);
			Text="العنوان: "+City+" - "+Region;
			Commands.add(getBlock(0,I,566,50,"arial.TTF",0,10,10,0,3,Text));H+=6;I+=60;
			
			
			H+=3;
			
			// These are the column x positions across the 568-dot width. Item name takes the
			// widest column (315 to 568) and the total takes the leftmost.
			int S1=0;
			int S2=105;
			int S3=210;
			int S4=315;
			int S5=568;
			
			Text="المجموع";
			Commands.add(getBlock(S1, 664, 103, 50, "arial.TTF", 0,10, 10, 0,2, Text));
			
			// Header boxes span from the current row down to y 690, behind the captions placed at
			// 664.
			Commands.add(getBox(S1,I,S2,690,2));
			
			
			Text="الكمية";
			Commands.add(getBlock(S2, 664, 103, 50, "arial.TTF", 0,10, 10, 0,2, Text));
			
			Commands.add(getBox(S2,I,S3,690,2));
			
			
			Text="السعر";
			Commands.add(getBlock(S3, 664, 103, 50, "arial.TTF", 0,10, 10, 0,2, Text));
			
			Commands.add(getBox(S3,I,S4,690,2));
			
			
			
			Text="المادة";
			Commands.add(getBlock(S4, 664, 251, 50, "arial.TTF", 0,10, 10, 0,2, Text));
			
			Commands.add(getBox(S4,I,S5,690,2));
			
			
			I+=25-4;
			
			///////////////////////////////////////////////////////////////PAGE DISPLAY ITEMS
			
			
			//مجموع الكميات والاصناف في الفاتورة
			
			I+=8;
			Double XXX=0.0;
			////////////////////////////////
			List<String> SaleItemId=new ArrayList<String>();
			List<String> SaleName=new ArrayList<String>();
			List<String> SaleUnit=new ArrayList<String>();
			List<String> SaleAllQuantity=new ArrayList<String>();
			int ItemCount=0;Double ItemQuantity=0.0;
			for(int C=0;C<RecDetail.length;C++)
			{
				// Rows with the same SaleItem_Id are merged here to count distinct items and sum
				// their quantities. Each detail row is still printed separately below.
				if(SaleItemId.contains(DB.GetF(RecDetail[C], "SaleItem_Id",Lang)))
				{
					int Pos=SaleItemId.indexOf(DB.GetF(RecDetail[C], "SaleItem_Id",Lang));
					Double Q=DB.RQ3(SaleAllQuantity.get(Pos));
					// The running quantity is parsed with RQ3 and stored back with RQ2, so the
					// next duplicate re-parses the formatted text.
					SaleAllQuantity.set(Pos, DB.RQ2(Q+DB.RQ3(DB.GetF(RecDetail[C], "Quantity",Lang))));
				}
				else
				{
					// ItemCount counts distinct SaleItem_Id values, not detail rows.
					ItemCount++;
					SaleItemId.add(DB.GetF(RecDetail[C], "SaleItem_Id",Lang));
					SaleName.add(DB.GetF(RecDetail[C], "ItemName",Lang));
					SaleUnit.add(DB.GetF(RecDetail[C], "UnitName",Lang));
					
					SaleAllQuantity.add(DB.GetF(RecDetail[C], "Quantity",Lang));
				}
				
				////////////////////////////////
				
				ItemQuantity+=DB.RQ3(DB.GetF(RecDetail[C], "Quantity",Lang));
				
				
				String Name=DB.GetF(RecDetail[C], "ItemName",Lang)+" "+DB.GetF(RecDetail[C], "UnitName",Lang);
				String Price=DB.RMP4(DB.GetF(RecDetail[C], "Price",Lang));
				String Quantity=DB.RQ4(DB.GetF(RecDetail[C], "Quantity",Lang));
				String Total;
				// With tax enabled and a taxable invoice, the line shows the pre-tax amount, since
				// tax is printed as its own total row.
				if(DB.Tax&&DB.GetF(RecSale, "IsFreeTax",Lang).equals("0"))
				{
					Total=DB.RMP4(DB.GetF(RecDetail[C], "TotalBefore",Lang));
				}
				else
				{
					Total=DB.RMP4(DB.GetF(RecDetail[C], "Total",Lang));
				}
				
				int X=Lines(Name);
				
				// Each text line of the item name takes 30 dots, so a name spanning 2 lines makes
				// a 60-dot row. All four cells of a row use this height so the boxes line up.
				int XX=30*X;
				
				Commands.add(getBlock(S1, I+4, 103, 150, "arial.TTF", 0,10, 10, 0,2, Total));
				Commands.add(getBox(S1,I,S2,I+XX,2));
				
				
				Commands.add(getBlock(S2, I+4, 103, 150, "arial.TTF", 0,10, 10, 0,2, Quantity));
				Commands.add(getBox(S2,I,S3,I+XX,2));
				
				
				Commands.add(getBlock(S3, I+4, 103, 150, "arial.TTF", 0,10, 10, 0,2, Price));
				Commands.add(getBox(S3,I,S4,I+XX,2));
				
				
				Commands.add(getBlock(S4, I+4, 251, 150, "arial.TTF", 0,8, 8, 0,2, Name));
				Commands.add(getBox(S4,I,S5,I+XX,2));
				
				//كل سطر 30 نقطة = 3.75 ملم
				XXX=XXX+3.75*X;
				I+=XX;
			}
			
			
			// Page height in mm comes from the item rows, at 3.75 mm per text line, plus 93 mm for
			// the fixed header and footer. For example, 4 item lines give 15 + 93 = 108 mm.
			H=XXX.intValue()+93;
			I+=30;
			
			
			
		
			
			////////////
			H+=3;
			///////////////////////////////////////////////////////PAGE DISPLAY TOTALS
			Text="مجموع الاصناف: "+ItemCount;
			Commands.add(getBlock(0,I,566,50,"arial.TTF",0,10, 10, 0,3,Text));
			// This step is 50 * 0.75 = 37.5, truncated to 37 dots.
			H+=6;I=(int) (I+50*0.75);
			Text="مجموع الكميات: "+DB.RQ2(ItemQuantity);
			Commands.add(getBlock(0,I,566,50,"arial.TTF",0,10, 10, 0,3,Text));
			H+=6;I+=50;
			
			
			
			
			Text=DB.RMP4(DB.GetF(RecSale, "Discount",Lang));
			Commands.add(getBlock(142,I+4,140,50,"arial.TTF",0,10, 10, 0,2,Text));
			Commands.add(getBox(142,I,284,I+30,2));
			// The percent is shown in the label only when DiscountPercent is not "0". The amount
			// cell always shows the discount value.
			if(DB.GetF(RecSale, "DiscountPercent",Lang).equals("0")){Text="الخصم";}else{Text="خصم "+DB.RMP4(DB.GetF(RecSale, "DiscountPercent",Lang))+"%";}
			Commands.add(getBlock(284,I+4,282,50,"arial.TTF",0,10, 10, 0,3,Text));
			Commands.add(getBox(284,I,568,I+30,2));
			
			// Each totals row is 30 dots tall: 25 plus 5 gives the next row's top.
			I+=25;H+=6;
			
			I+=5;
			
			
			Text=DB.RMP4(DB.GetF(RecSale, "TotalBefore",Lang));
			Commands.add(getBlock(142,I+4,140,50,"arial.TTF",0,10, 10, 0,2,Text));
			Commands.add(getBox(142,I,284,I+30,2));
			Commands.add(getBlock(284,I+4,282,50,"arial.TTF",0,10, 10, 0,3,"المجموع"));
			Commands.add(getBox(284,I,568,I+30,2));
			
			I+=25;H+=6;
			I+=5;
			
			Text=DB.RMP4(DB.GetF(RecSale, "Tax",Lang));
			Commands.add(getBlock(142,I+4,140,50,"arial.TTF",0,10, 10, 0,2,Text));
			Commands.add(getBox(142,I,284,I+30,2));
			Commands.add(getBlock(284,I+4,282,50,"arial.TTF",0,10, 10, 0,3,"الضريبة"));
			Commands.add(getBox(284,I,568,I+30,2));
			
			I+=25;H+=6;
			I+=5;
			
			Text="دينار اردني";
			Commands.add(getBlock(0,I+4,140,50,"arial.TTF",0,10, 10, 0,2,Text));
			Commands.add(getBox(0,I,142,I+30,2));
			Text=DB.RMP4(DB.GetF(RecSale, "Total",Lang));
			Commands.add(getBlock(142,I+4,140,50,"arial.TTF",0,10, 10, 0,2,Text));
			Commands.add(getBox(142,I,284,I+30,2));
			Text="المجموع الكلي";
			Commands.add(getBlock(284,I+4,282,50,"arial.TTF",0,10, 10, 0,3,Text));
			Commands.add(getBox(284,I,568,I+30,2));
			
			I+=25;H+=6;
			I+=30;
			
			
			/////////////
			H+=3;
			////////////////////////////////////////////////////////////PAGE FOOTER INFORMATION
			Text="المستلم: "+DB.GetF(RecSale, "Receiver",Lang);
			Commands.add(getBlock(0,I,282,50,"arial.TTF",0,10, 10, 0,2,"التوقيع"));
			Commands.add(getBlock(284,I,282,50,"arial.TTF",0,10, 10, 0,3,Text));
			H+=6;I+=50;
			
			
			H+=12;
			
			
			///////////////////////////////////////////////////////
			
			
			Commands.add(getPrint( ReRrint?2:1));
			
			
			// SIZE goes in at index 0 only after everything else is built, because the page height
			// H is known only at the end and must come before the other setup commands.
			Commands.add(0, "SIZE 71 mm,"+H+" mm\n");
			
			
		}catch(Exception ex){}
		
		return Commands;
	}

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

    //Sale Report
   public static List<Object> NME_Invoice(Main AC, Boolean rePrint,String RecSale ,String RecClient,String [] RecDetail)   {
        // PrintLang is passed to every DB.GetF call when reading fields from the record strings.
        int Lang=AC.PrintLang;
        List<Object> commands = new ArrayList<Object>();
        try  {
            int slipH=0;
            int y = 10;
            
            
            // These setup commands go first; CLS clears the image buffer before anything is drawn,
            // so it must come before the bitmap and text.
            commands.addAll(Arrays.asList("CODEPAGE UTF-8\n", "GAP 0 mm,0\n", "DIRECTION 0\n", "CLS\n"));
            // The logo advances y by 250 dots but adds only 25 mm to slipH, so y (dots) and slipH
            // (mm) are tracked on separate scales throughout.
            commands.add("PUTBMP 200 ,"+y+",\"logo.BMP\""); commands.add("\n"); slipH += 25;    y += 250;

            String Text="مؤسسة الأمثلة للتجارة";
            commands.add(getBlock(0,y,568,100, "arial.TTF",0, 15,15, 0, 2, Text));
            slipH += 6; y += 60;

            Text="المدينة - الحي التجاري";
            commands.add(getBlock(0,y,568,50, "arial.TTF",0, 10,10, 0, 2, Text));
            slipH += 6; y += 50;

            Text="موبايل: 07700000001 - موبايل: 07700000002";
            commands.add(getBlock(0,y,568,50, "arial.TTF",0, 7,7, 0, 2, Text));
            slipH += 6;  y += 50;

            // The Representative_Id field is placed straight into the SQL text, so it must hold a
            // plain numeric id.
            Text="البائع: "+DB.ExeWithValue("select Name from Representative where Id="+DB.GetF(RecSale,"Representative_Id",Lang) );
            commands.add(getBlock(0,y,282,50, "arial.TTF",0, 10,10, 0, 3, Text));

            Text="";
            commands.add(getBlock(284,y,282,50, "arial.TTF",0, 10,10, 0, 3, Text));
            slipH += 6; y += 50;

            Text="موبايل: "+DB.ExeWithValue("select Mobile from Representative where Id="+DB.GetF(RecSale,"Representative_Id",Lang) );
            commands.add(getBlock(0,y,282,50, "arial.TTF",0, 10,10, 0, 3, Text));
            slipH += 6; y += 50;

            commands.add(getBar(0,y,568,2)); commands.add("\n");  slipH += 1; y =y + 10+10;  slipH += 3;

            // Any IsCredit value other than "0" prints the credit title.
            if(DB.GetF(RecSale,"IsCredit",Lang).equals("0"))
                Text="فاتورة مبيعات نقدي";
            else
                Text="فاتورة مبيعات اجل";

            if(DB.GetF(RecSale,"IsFreeTax",Lang).equals("1"))
                Text=Text+" معفاة";

            commands.add(getBlock(0,y,566,100, "arial.TTF",0, 12,12, 0,2 , Text));
            slipH += 6; y += 60;

            Text="التاريخ: "+DB.FormatDate4(DB.GetF(RecSale,"TheDateYear",Lang),DB.GetF(RecSale,"TheDateMonth",Lang),DB.GetF(RecSale,"TheDateDay",Lang),DB.GetF(RecSale,"TheDateHour",Lang),DB.GetF(RecSale,"TheDateMinute",Lang) );
            commands.add(getBlock(0,y,282,50, "arial.TTF",0, 9,9, 0, 3, Text));

            Text="رقم الفاتورة: "+DB.GetF(RecSale,"Id",Lang);
            commands.add(getBlock(284,y,282,50, "arial.TTF",0, 9,9, 0, 3, Text));
            slipH += 6; y += 50;

            Text="المطلوب من السادة: "+DB.GetF(RecSale,"ClientName",Lang);
            commands.add(getBlock(0,y,566,50, "arial.TTF",0, 10,10, 0, 3, Text));
            slipH += 6; y += 50;


            // City_Id and the region name come from two separate lookups on the same Region_Id; an
            // empty CityId yields an invalid query.
            String CityId=DB.ExeWithValue("select City_Id from Region where Id="+DB.GetF(RecClient,"Region_Id",Lang) );
            String Region=DB.ExeWithValue("select Name from Region where Id="+DB.GetF(RecClient,"Region_Id",Lang) );
            String City=DB.ExeWithValue("select Name from City where Id="+CityId );
            Text="العنوان: "+City+" - "+Region;
            commands.add(getBlock(0,y,566,50, "arial.TTF",0, 10,10, 0, 3, Text));
            slipH += 6;  y =y + 50+10;  slipH += 3;

            // Column x edges in dots, with total, quantity and price on the left and the item name
            // on the right; S5 matches the 568-dot width used for the header blocks.
            int S1=0, S2=105, S3=210, S4=315, S5=568;
            
            // The header labels use a fixed y of 764 while their boxes start at the running y; the
            // two stay aligned only while the header section above keeps its current heights.
            commands.add(getBlock(S1,764,103,50, "arial.TTF",0, 10,10, 0, 2, "المجموع"));
            commands.add(getBox(S1,y,S2,790 , 2));

            commands.add(getBlock(S2,764,103,50, "arial.TTF",0, 10,10, 0, 2, "الكمية"));
            commands.add(getBox(S2,y,S3,790, 2));

            commands.add(getBlock(S3,764,103,50, "arial.TTF",0, 10,10, 0, 2, "السعر"));
            commands.add(getBox(S3,y,S4,790, 2));

            commands.add(getBlock(S4,764,251,50, "arial.TTF",0, 10,10, 0, 2, "المادة"));
            commands.add(getBox(S4,y,S5,790, 2));

            // i is assigned but never read later in this method.
            int i = slipH + 7; y=y+ 25-4;

            List<String> SaleItemId=new ArrayList<>();
            List<String> SaleName=new ArrayList<>();
            List<String> SaleUnit=new ArrayList<>();
            List<String> SaleAllQuantity=new ArrayList<>();

            int ItemCount=0; Double ItemQuantity=0.0;

            y=y+8; Double XXX=0.0;
            for (int i1 = 0; i1 <RecDetail.length; i1++) {

                // Merge quantities of repeated items
                if(SaleItemId.contains(DB.GetF(RecDetail[i1],"SaleItem_Id",Lang) ))
                {
                    // indexOf finds the first entry for this item, which is the only one, because
                    // a repeated id never gets a second entry in SaleItemId.
                    int Pos=SaleItemId.indexOf(DB.GetF(RecDetail[i1],"SaleItem_Id",Lang) );
                    Double Q=DB.RQ3(SaleAllQuantity.get(Pos));
                    // The four Sale lists grow together and stay index-aligned, so Pos points into
                    // SaleAllQuantity as well; the quantity is read with RQ3 and stored back with
                    // RQ2.
                    SaleAllQuantity.set(Pos,DB.RQ2(Q+DB.RQ3(DB.GetF(RecDetail[i1],"Quantity",Lang))));
                }
                else
                {
                    ItemCount++;
                    SaleItemId.add(DB.GetF(RecDetail[i1],"SaleItem_Id",Lang));
                    SaleName.add(DB.GetF(RecDetail[i1],"ItemName",Lang));
                    SaleUnit.add(DB.GetF(RecDetail[i1],"UnitName",Lang));
                    SaleAllQuantity.add(DB.GetF(RecDetail[i1],"Quantity",Lang));
                }

                // This total counts every detail row, including repeated items, while ItemCount
                // counts only distinct SaleItem_Id values.
                ItemQuantity=ItemQuantity+DB.RQ3(DB.GetF(RecDetail[i1],"Quantity",Lang));
                String Name=DB.GetF(RecDetail[i1],"ItemName",Lang)+" "+DB.GetF(RecDetail[i1],"UnitName",Lang);
                String Price=DB.RMP4(DB.GetF(RecDetail[i1],"Price",Lang));
                String Quantity=DB.RQ4(DB.GetF(RecDetail[i1],"Quantity",Lang));
                String SubTotal;
                // When DB.Tax is on and the sale is not tax-free, the row shows TotalBefore
                // instead of Total.
                if(DB.Tax && DB.GetF(RecSale,"IsFreeTax",Lang).equals("0"))
                    SubTotal=DB.RMP4(DB.GetF(RecDetail[i1],"TotalBefore",Lang));
                else
                    SubTotal=DB.RMP4(DB.GetF(RecDetail[i1],"Total",Lang));

                // Row height grows with the number of lines the item name takes
                int X=Lines(Name);
                // A row is 30 dots per name line; the four boxes in the row share this height so
                // their borders line up.
                int XX=(30*X);
                
                commands.add(getBlock(S1,y+4,103,150, "arial.TTF",0, 10,10, 0, 2, SubTotal));
                commands.add(getBox(S1,y,S2,y+XX, 2));

                commands.add(getBlock(S2,y+4,103,150, "arial.TTF",0, 10,10, 0, 2, Quantity));
                commands.add(getBox(S2,y,S3,y+XX, 2));

                commands.add(getBlock(S3,y+4,103,150, "arial.TTF",0, 10,10, 0, 2, Price));
                commands.add(getBox(S3,y,S4,y+XX, 2));

                commands.add(getBlock(S4,y+4,251,150, "arial.TTF",0, 8,8, 0, 2, Name));
                commands.add(getBox(S4,y,S5,y+XX, 2));
                // Each name line adds 30 dots to y and 3.75 mm to the label height, so 30 dots are
                // counted as 3.75 mm here.
                XXX=XXX+(X*3.75);

                y=y+XX;

            }
            // slipH is reset here rather than added to: 93 covers the header and column titles,
            // and XXX adds 3.75 mm per printed name line; for example, three items taking 1, 2 and
            // 1 lines give 93 + 15 = 108.
            slipH= 93+XXX.intValue();  y=(int)(y+(10*3));  slipH += 3;

            Text="مجموع الاصناف: "+ItemCount;
            commands.add(getBlock(0,y,566,50, "arial.TTF",0, 10,10, 0, 3, Text));
            slipH += 6; y=(int)(y+37.5);

            Text="مجموع الكميات: "+DB.RQ2(ItemQuantity);
            commands.add(getBlock(0,y,566,50, "arial.TTF",0, 10,10, 0, 3, Text));
            slipH += 6;  y =y + 50;

            // The discount row is drawn in the same 142 to 284 and 284 to 568 columns as the total
            // row below it, so the two rows' boxes line up.
            Text=DB.RMP4(DB.GetF(RecSale,"Discount",Lang));
            commands.add(getBlock(142,y+4,140,50, "arial.TTF",0, 10,10, 0, 2, Text));
            commands.add(getBox(142,y,284,y+(1*30), 2));

            if(DB.GetF(RecSale,"DiscountPercent",Lang).equals("0") )
                Text="الخصم";
            else
                Text="خصم "+DB.RMP4(DB.GetF(RecSale,"DiscountPercent",Lang))+"%";

            commands.add(getBlock(284,y+4,282,50, "arial.TTF",0, 10,10, 0, 3, Text));
            commands.add(getBox(284,y,568,y+(1*30), 2));

            slipH += 6;  y =y + 25;

            y=y+5;

            Text="دينار عراقي";
            commands.add(getBlock(0,y+4,140,50, "arial.TTF",0, 10,10, 0, 2, Text));
            commands.add(getBox(0,y,142,y+(1*30), 2));

            Text=DB.RMP4(DB.GetF(RecSale,"Total",Lang));
            commands.add(getBlock(142,y+4,140,50, "arial.TTF",0, 10,10, 0, 2, Text));
            commands.add(getBox(142,y,284,y+(1*30), 2));

            commands.add(getBlock(284,y+4,282,50, "arial.TTF",0, 10,10, 0, 3, "المجموع الكلي"));
            commands.add(getBox(284,y,568,y+(1*30), 2));

            slipH += 6; y =y + 25+ 30; slipH += 3;

            commands.add(getBlock(0,y,282,50, "arial.TTF",0, 10,10, 0, 2, "التوقيع"));
            commands.add(getBlock(284,y,282,50, "arial.TTF",0, 10,10, 0, 3, "المستلم: "+DB.GetF(RecSale,"Receiver",Lang)));
            slipH += 6; y =y + 50; slipH += 12;

            // A reprint requests 2 copies and a first print requests 1.
            commands.add(getPrint(rePrint?2:1));
            // The SIZE command is inserted at index 0 only after every row is added, because the
            // label height in mm is known only once slipH has been summed.
            commands.add(0, "SIZE 71 mm," + slipH + " mm\n");

        }
        catch (Exception  ex){}
        return commands;
    }

   /**
    * Builds the payment receipt command list; it follows the same layout and slipH accounting as
    * NME_Invoice but has no item table.
    */
   public static List<Object> NME_Pay(Main AC, Boolean rePrint,String RecPay ,String RecClient,String [] RecDetail)    {
        int Lang=AC.PrintLang;
        List<Object> commands = new ArrayList<Object>();
        try    {

            int slipH=0;
            int y = 10;

            
            commands.addAll(Arrays.asList("CODEPAGE UTF-8\n", "GAP 0 mm,0\n", "DIRECTION 0\n", "CLS\n"));
            commands.add("PUTBMP 200 ,"+y+",\"logo.BMP\""); commands.add("\n"); slipH += 25;    y += 250;

            String Text="مؤسسة الأمثلة للتجارة";
            commands.add(getBlock(0,y,568,100, "arial.TTF",0, 15,15, 0, 2, Text));
            slipH += 6; y += 60;

            Text="المدينة - الحي التجاري";
            commands.add(getBlock(0,y,568,50, "arial.TTF",0, 10,10, 0, 2, Text));
            slipH += 6; y += 50;

            Text="موبايل: 07700000001 - موبايل: 07700000002";
            commands.add(getBlock(0,y,568,50, "arial.TTF",0, 7,7, 0, 2, Text));
            slipH += 6;  y += 50;

            commands.add(getBar(0,y,568,2)); commands.add("\n");  slipH += 1; y =y + 10+10;  slipH += 3;

            Text="سند قبض";
            commands.add(getBlock(0,y,566,100, "arial.TTF"  ,0, 12,12, 0, 2, Text));
            slipH += 6; y += 60;

            Text="التاريخ: "+DB.FormatDate4(DB.GetF(RecPay,"TheDateYear",Lang),DB.GetF(RecPay,"TheDateMonth",Lang),DB.GetF(RecPay,"TheDateDay",Lang),DB.GetF(RecPay,"TheDateHour",Lang),DB.GetF(RecPay,"TheDateMinute",Lang)) ;
            commands.add(getBlock(0,y,282,50, "arial.TTF" ,0, 9,9, 0, 3, Text));

            Text="رقم السند: "+DB.GetF(RecPay,"Id",Lang);
            commands.add(getBlock(284,y,282,50, "arial.TTF",0, 9,9, 0, 3, Text));
            slipH += 6; y =y + 50+10;  slipH += 3;

            // As in the invoice column headers, these blocks use fixed y values (564, 593) beside
            // boxes that start at the running y, so they depend on the header heights above
            // staying as they are.
            commands.add(getBlock(142,564,282,50, "arial.TTF",0, 10,10, 0, 2, "دينار عراقي"));
            commands.add(getBox(142,y,426,590, 2));
            slipH += 7; y =y + 25+4;

            commands.add(getBlock(142,593,282,50, "arial.TTF",0, 10,10, 0, 2, DB.GetMoney1(DB.GetF(RecPay,"Total",Lang))));
            commands.add(getBox(142,y,426,619, 2));
            slipH += 7; y =y + 50+10;  slipH += 3;

            Text="وصلنا من السادة: "+DB.GetF(RecPay,"ClientName",Lang);
            commands.add(getBlock(0,y,566,50, "arial.TTF",0, 10,10, 0, 3, Text));
            slipH += 6; y =y + 50;

            String CityId=DB.ExeWithValue("select City_Id from Region where Id="+DB.GetF(RecClient,"Region_Id",Lang) );
            String Region=DB.ExeWithValue("select Name from Region where Id="+DB.GetF(RecClient,"Region_Id",Lang) );
            String City=DB.ExeWithValue("select Name from City where Id="+CityId );
            Text="العنوان: "+City+" - "+Region;
            commands.add(getBlock(0,y,566,50, "arial.TTF"  ,0, 10,10, 0, 3, Text));
            slipH += 6; y =y + 50;

            commands.add(getBlock(0,y,566,50, "arial.TTF",0, 10,10, 0, 3, "مبلغ وقدره "+DB.GetMoney1(DB.GetF(RecPay,"Total",Lang)) +" دينار عراقي"));
            slipH += 6; y =y + 50;

            commands.add(getBlock(0,y,566,50, "arial.TTF",0, 10,10, 0, 3, "وذلك دفعة من الحساب"));
            slipH += 6; y =y + 50+10;  slipH += 3;


            // The extra 30 dots leave blank space above the signature line.
            y =y+ 30;   slipH += 3;

            commands.add(getBlock(0,y,282,50, "arial.TTF",0, 10,10, 0, 2, "التوقيع"));
            commands.add(getBlock(284,y,282,50, "arial.TTF",0, 10,10, 0, 3, "المستلم: "+DB.ExeWithValue("select Name from Representative where Id="+DB.GetF(RecPay,"Representative_Id",Lang) )));
            slipH += 6; y =y + 50; slipH += 12;

            
            commands.add(getPrint(rePrint?2:1));
            // As in the invoice, SIZE is prepended last, once slipH holds the full height.
            commands.add(0, "SIZE 71 mm," + slipH + " mm\n");
        }
        catch (Exception ex) { }
        return commands;
    }

    /**
     * Builds one summary slip from two parallel lists: Data1 holds values and Data2 holds item
     * labels, both split on DB.S1. Any exception ends the build and returns the commands added so
     * far, without the SIZE line.
     */
    public static List<Object> NME_Summary(Main AC, String TheDate,String RepName,String Period,String Data1,String Data2) {                             
        List<Object>  ReportPrintList = new ArrayList<>();

        try{
            
        // Arr2 is read at every index of Arr1, so Data2 must split into at least as many fields as
        // Data1.
        String [] Arr1=Data1.split(DB.S1);
        String [] Arr2=Data2.split(DB.S1);
       
        // slip height in mm
        int slipH=0;
        
        // y is a vertical position on the label, while slipH is a length in mm. The two are
        // tracked separately and never converted into each other.
        int y = 10;
        ReportPrintList.addAll(Arrays.asList(
        "CODEPAGE UTF-8\n",
      		"GAP 0 mm,0\n",
      		"DIRECTION 0\n",
      		"CLS\n"));
        
        //logo
        ReportPrintList.add("PUTBMP 200 ,"+y+",\"logo.BMP\"");ReportPrintList.add("\n");
        
        slipH+=25;
        // This leaves room below the logo before the company lines start.
        y=y+250;
        
        //Company 
        String Text="مؤسسة المثال للتجارة"; ReportPrintList .add(getBlock(0 ,y ,568 ,100 ,"arial.TTF" ,0 ,15 ,15 ,0 ,2,Text));
        slipH+=6;
        y=y+60; Text="مدينة المثال - الحي الأول"; ReportPrintList .add(getBlock(0 ,y ,568 ,50 ,"arial.TTF" ,0 ,10 ,10 ,0 ,2,Text));
        slipH+=6;
        y=y+50; Text="موبايل: "+"07000000001" +" - " + "موبايل: "+"07000000002" ;ReportPrintList .add(getBlock(0, y, 568, 50, "arial.TTF", 0, 7, 7, 0, 2, Text));
        slipH+=6;        
  
        y=y+50; ReportPrintList.add(getBar(0,y,568,2));ReportPrintList.add("\n");slipH++;
        y=y+10+10;
        slipH+=3;
        
        //Title of Report 
        Text=(String)"ملخص العمل";ReportPrintList .add(getBlock(0 ,y ,566 ,100, "arial.TTF" ,0 ,12 ,12 ,0 ,2 ,Text));
        slipH+=6;
        //Date
        y=y+60; Text=TheDate;ReportPrintList .add(getBlock(0 ,y ,566 ,50 ,"arial.TTF" ,0 ,10 ,10 ,0 ,3 ,Text));
        slipH+=6;        
        
        //----Details header
        y=y+50;Text="المندوب: "+RepName;ReportPrintList .add(getBlock(0 ,y ,566 ,50 ,"arial.TTF" ,0 ,10 ,10 ,0 ,3 ,Text));
         slipH+=6;        
        y=y+50;Text="الفترة: "+Period;ReportPrintList .add(getBlock(0 ,y ,566 ,50 ,"arial.TTF" ,0 ,10 ,10 ,0 ,3 ,Text));
         slipH+=6;        
    
        y=y+50+10;
        slipH+=+3;
         
        ////----Details Title
        int S1=0,S2=270,S3=550;
        // The column titles use a fixed y of 664, while their boxes start at the running y and end
        // at 690.
        ReportPrintList .add(getBlock(S1 ,664 ,268 ,50, "arial.TTF" ,0 ,10 ,10 ,0 ,2,"القيمة"));ReportPrintList .add(getBox(S1 ,y ,S2 ,690 ,2));
        ReportPrintList .add(getBlock(S2 ,664 ,278 ,50 ,"arial.TTF" ,0 ,10 ,10 ,0 ,2,"البند"));ReportPrintList .add(getBox(S2 ,y ,S3 ,690 ,2));
      
        slipH+=7;        
        Double  X,XX;
        int i1;
        
        y=y+25-4;
        y+=8;
        
        //-----------ItemLoop
       
        Double XXX=0.0;
        // Every row is a fixed 60 units tall. X=2 is counted as two lines of 3.75 mm each.
        for(i1=0;i1<Arr1.length;i1++)
        {
           
            X=2.0; XX=X*30;
            ReportPrintList .add(getBlock(S1 ,y+4 ,268 ,150 ,"arial.TTF" ,0 ,10 ,10 ,0 ,2,Arr1[i1]));ReportPrintList .add(getBox(S1 ,y ,S2 ,y+60 ,2));
            ReportPrintList .add(getBlock(S2 ,y+4 ,278 ,150 ,"arial.TTF" ,0 ,10 ,10 ,0 ,2,Arr2[i1]));ReportPrintList .add(getBox(S2 ,y ,S3 ,y+60 ,2));
                    
            // This adds 7.5 mm of slip height per row. For example, four rows give 30.
            XXX+=X*3.75;
            y+=60;
           
        }
        // This replaces the running slipH, so the header increments above do not count. 81 mm
        // covers the header and 12 mm is added next. For four rows that is 30+81+12 = 123 mm.
        slipH=XXX.intValue()+81;
       
        
        y=y+50;
    
        slipH+=12;
        
        

        //print command
        ReportPrintList .add(getPrint(1));
        //label size goes first
        ReportPrintList .add(0, "SIZE 71 mm,"+slipH+" mm"+"\n");
        
        }catch(Exception eex){}
        
        return ReportPrintList;      
    }

     /**
      * Builds an invoice slip from one sale record, one client record and the sale's detail rows.
      * Every field is read with DB.GetF in the language set by AC.PrintLang. Any exception returns
      * the commands built so far, without the SIZE line.
      */
     public static List<Object> M14_Invoice(Main AC, Boolean rePrint  ,String RecSale, String RecClient,String[] RecDetail) {                             
        List<Object>  ReportPrintList = new ArrayList<>();
         int Lang=AC.PrintLang;
        try{
       
        // slip height in mm
        int slipH=0;
        
        int y = 10;
        ReportPrintList.addAll(Arrays.asList(
        "CODEPAGE UTF-8\n",
      		"GAP 0 mm,0\n",
      		"DIRECTION 0\n",
      		"CLS\n"));
        
        //logo
        ReportPrintList.add("PUTBMP 110 ,"+y+",\"logo.BMP\"");ReportPrintList.add("\n");
        
        slipH+=25;
        y=y+180;
        
        //Company 
        String Text="مؤسسة النموذج للتوزيع"; ReportPrintList .add(getBlock(0 ,y ,568 ,100 ,"arial.TTF" ,0 ,15 ,15 ,0 ,2,Text));
        slipH+=6;
        y=y+60; Text="مجمع النموذج التجاري"; ReportPrintList .add(getBlock(0 ,y ,568 ,50 ,"arial.TTF" ,0 ,10 ,10 ,0 ,2,Text));
        slipH+=6;
        y=y+50; Text="المبيعات ببسي: 07000000003 - 07000000004";ReportPrintList .add(getBlock(0, y, 568, 50, "arial.TTF", 0, 7, 7, 0, 2, Text));
        slipH+=6;        
        y=y+50; Text="المبيعات اكوافينا: 07000000005";ReportPrintList .add(getBlock(0, y, 568, 50, "arial.TTF", 0, 7, 7, 0, 2, Text));
        slipH+=6;        
        y=y+50;
        // The representative's name and mobile are looked up by the sale's Representative_Id.
        Text="المندوب: "+DB.ExeWithValue("select Name from Representative where Id="+DB.GetF(RecSale,"Representative_Id",Lang));ReportPrintList .add(getBlock(0 ,y ,282 ,50 ,"arial.TTF" ,0 ,10 ,10 ,0 ,3 ,Text));
        Text="";                 ReportPrintList .add(getBlock(284 ,y ,282 ,50 ,"arial.TTF" ,0 ,10 ,10 ,0 ,3 ,Text));
        slipH+=6;        
        y=y+50; Text="موبايل: "+DB.ExeWithValue("select Mobile from Representative where Id="+DB.GetF(RecSale,"Representative_Id",Lang));ReportPrintList .add(getBlock(0 ,y ,282 ,50 ,"arial.TTF" ,0 ,10 ,10 ,0 ,3 ,Text));
        slipH+=6;        
  
        y=y+50; ReportPrintList.add(getBar(0,y,568,2));ReportPrintList.add("\n");slipH++;
        y=y+10+10;
        slipH+=3;
        
        //Title of Report 
        if(DB.GetF(RecSale,"IsCredit",Lang).equals("0"))Text="فاتورة مبيعات نقدي";else Text="فاتورة مبيعات ذمم";
         //خاضعة او معفاة للضريبة *****************************
        if(DB.GetF(RecSale,"IsFreeTax",Lang).equals("1")) Text+=" معفاة";
        
        ReportPrintList .add(getBlock(0 ,y ,566 ,100, "arial.TTF" ,0 ,12 ,12 ,0 ,2 ,Text));
        slipH+=6;
        //Date
        y=y+60; Text="التاريخ: "+DB.FormatDate4(DB.GetF(RecSale, "TheDateYear",Lang),DB.GetF(RecSale, "TheDateMonth",Lang),DB.GetF(RecSale, "TheDateDay",Lang),DB.GetF(RecSale, "TheDateHour",Lang),DB.GetF(RecSale, "TheDateMinute",Lang));ReportPrintList .add(getBlock(0 ,y ,282 ,50 ,"arial.TTF" ,0 ,9 ,9 ,0 ,3 ,Text));
        Text="رقم الفاتورة: "+DB.GetF(RecSale, "Id",Lang); ReportPrintList .add(getBlock(284 ,y ,282 ,50 ,"arial.TTF" ,0 ,9 ,9 ,0 ,3 ,Text));
        slipH+=6;        
        
        //----Details header
        y=y+50;Text="المطلوب من السادة: "+DB.GetF(RecSale,"ClientName",Lang);ReportPrintList .add(getBlock(0 ,y ,566 ,50 ,"arial.TTF" ,0 ,10 ,10 ,0 ,3 ,Text));
         slipH+=6;        
        y=y+50;
        //العنوان
        String CityId=DB.ExeWithValue("select City_Id from Region where Id="+DB.GetF(RecClient,"Region_Id",Lang)),
                Region=DB.ExeWithValue("select Name from Region where Id="+DB.GetF(RecClient,"Region_Id",Lang)),
                City=DB.ExeWithValue("select Name from City where Id="+CityId);
        Text="العنوان: "+City+" - "+Region;ReportPrintList .add(getBlock(0 ,y ,566 ,50 ,"arial.TTF" ,0 ,10 ,10 ,0 ,3 ,Text));
         slipH+=6;        
    
        y=y+50+10;
        slipH+=+3;
         
         ////----Details Title
        int S1=0,S2=105,S3=210,S4=315,S5=568;
        // Column titles sit at a fixed y of 744, and their boxes end at 770.
        ReportPrintList .add(getBlock(S1 ,744 ,103 ,50, "arial.TTF" ,0 ,10 ,10 ,0 ,2,"المجموع"));ReportPrintList .add(getBox(S1 ,y ,S2 ,770 ,2));
        ReportPrintList .add(getBlock(S2 ,744 ,103 ,50 ,"arial.TTF" ,0 ,10 ,10 ,0 ,2,"الكمية"));ReportPrintList .add(getBox(S2 ,y ,S3 ,770 ,2));
        ReportPrintList .add(getBlock(S3 ,744 ,103 ,50 ,"arial.TTF" ,0 ,10 ,10 ,0 ,2,"السعر"));ReportPrintList .add(getBox(S3 ,y ,S4 ,770 ,2));
        ReportPrintList .add(getBlock(S4 ,744 ,251 ,50 ,"arial.TTF" ,0 ,10 ,10 ,0 ,2,"المادة"));ReportPrintList .add(getBox(S4 ,y ,S5 ,770 ,2));
      
        slipH+=7;        
        int  X,XX;
        // These four lists run in parallel. Index i in each list refers to the same distinct
        // SaleItem_Id.
        List<String> SaleItemId = new ArrayList<>();
        List<String>  SaleName= new ArrayList<>();
        List<String> SaleUnit= new ArrayList<>();
        List<String>  SaleAllQuantity= new ArrayList<>();
        int ItemCount=0;
        Double ItemQuantity=0.0;
        String Name,Price,Quantity,SubTotal;
                
        int i1;
        
        y=y+25-4;
        y+=8;
        
        //-----------ItemLoop
        Double XXX=0.0;
        for(i1=0;i1<RecDetail.length;i1++)
        {
            // merge quantities of repeated items
            if(SaleItemId.contains(DB.GetF(RecDetail[i1], "SaleItem_Id",Lang)))
            {
                int Pos=SaleItemId.indexOf(DB.GetF(RecDetail[i1], "SaleItem_Id",Lang));
                Double Q=DB.RQ3(SaleAllQuantity.get(Pos));
                SaleAllQuantity.set(Pos,DB.RQ2(Q+DB.RQ3(DB.GetF(RecDetail[i1], "Quantity",Lang))));
            }
            else
            {
            // ItemCount counts distinct items, while ItemQuantity sums the quantity of every row,
            // repeats included.
            ItemCount++;
            SaleItemId.add(DB.GetF(RecDetail[i1], "SaleItem_Id",Lang));
            SaleName.add(DB.GetF(RecDetail[i1], "ItemName",Lang));
            SaleUnit.add(DB.GetF(RecDetail[i1], "UnitName",Lang));
            SaleAllQuantity.add(DB.GetF(RecDetail[i1], "Quantity",Lang));
            }
            ItemQuantity+=DB.RQ3(DB.GetF(RecDetail[i1], "Quantity",Lang));
      
            //=======================            
            Name=DB.GetF(RecDetail[i1], "ItemName",Lang)+" "+DB.GetF(RecDetail[i1], "UnitName",Lang);
            Price=DB.RMP4(DB.GetF(RecDetail[i1], "Price",Lang));
           
            Quantity=DB.RQ4(DB.GetF(RecDetail[i1], "Quantity",Lang));
            // When tax is on and the sale is not tax-free, the pre-tax line total is shown.
            // Otherwise the final Total is shown.
            if(DB.Tax&&DB.GetF(RecSale, "IsFreeTax",Lang).equals("0"))
                SubTotal=DB.RMP4(DB.GetF(RecDetail[i1], "TotalBefore",Lang));
            else
                SubTotal=DB.RMP4(DB.GetF(RecDetail[i1], "Total",Lang));

            // row height grows with the lines of the item name
            X=Lines(Name);XX=X*30;
            ReportPrintList .add(getBlock(S1 ,y+4 ,103 ,150 ,"arial.TTF" ,0 ,10 ,10 ,0 ,2,SubTotal));ReportPrintList .add(getBox(S1 ,y ,S2 ,y+XX ,2));
            ReportPrintList .add(getBlock(S2 ,y+4 ,103 ,150 ,"arial.TTF" ,0 ,10 ,10 ,0 ,2,Quantity));ReportPrintList .add(getBox(S2 ,y ,S3 ,y+XX ,2));
            ReportPrintList .add(getBlock(S3 ,y+4 ,103 ,150 ,"arial.TTF" ,0 ,10 ,10 ,0 ,2,Price));ReportPrintList .add(getBox(S3 ,y ,S4 ,y+XX ,2));
            ReportPrintList .add(getBlock(S4 ,y+4 ,251 ,150 ,"arial.TTF" ,0 ,8 ,8 ,0 ,2,Name));ReportPrintList .add(getBox(S4 ,y ,S5 ,y+XX ,2));
                  
                    XXX+=X*3.75;
                    y+=XX;
        }
        // This replaces the running slipH with the rows' height plus 99 mm for the fixed header
        // and footer. Later increments then add to it: 3+6+6+6+6+3+6+12 = 48 mm more. For example,
        // two one-line rows give 7.5 → 7, plus 99 and 48, which makes 154 mm.
        slipH=XXX.intValue()+99;
        y+=30;
        
        slipH+=3;
        Text="مجموع الاصناف: "+ItemCount; ReportPrintList .add(getBlock(0 ,y ,566 ,50 ,"arial.TTF" ,0 ,10 ,10 ,0 ,3 ,Text));
        slipH+=6;        
        // The half-unit step is truncated to an int, so 37.5 moves y by 37.
        y=(int)(y+37.5);Text="مجموع الكميات: "+DB.RQ2(ItemQuantity); ReportPrintList .add(getBlock(0 ,y ,566 ,50 ,"arial.TTF" ,0 ,10 ,10 ,0 ,3 ,Text));
        slipH+=6;        
        
        y=y+50;Text=DB.RMP4(DB.GetF(RecSale, "Discount",Lang)); ReportPrintList .add(getBlock(142 ,y+4 ,140 ,50 ,"arial.TTF" ,0 ,10 ,10 ,0 ,2,Text));ReportPrintList .add(getBox(142 ,y ,284 ,y+30 ,2));
                // A DiscountPercent of "0" shows the plain discount label. Any other value shows
                // the percentage in the label.
                if(DB.GetF(RecSale, "DiscountPercent",Lang).equals("0"))
                    Text="الخصم";else Text="خصم "+DB.RMP4(DB.GetF(RecSale, "DiscountPercent",Lang))+"%"; ReportPrintList .add(getBlock(284 ,y+4 ,282 ,50 ,"arial.TTF" ,0 ,10 ,10 ,0 ,3 ,Text));ReportPrintList .add(getBox(284 ,y ,568 ,y+30 ,2));
        slipH+=6;
        
        y+=25;
        
        y+=5; Text="دينار عراقي"; ReportPrintList .add(getBlock(0 ,y+4 ,140 ,50 ,"arial.TTF" ,0 ,10 ,10 ,0 ,2,Text));ReportPrintList .add(getBox(0 ,y ,142 ,y+30 ,2));
                Text=DB.RMP4(DB.GetF(RecSale, "Total",Lang)); ReportPrintList .add(getBlock(142 ,y+4 ,140 ,50 ,"arial.TTF" ,0 ,10 ,10 ,0 ,2,Text));ReportPrintList .add(getBox(142 ,y ,284 ,y+30 ,2));ReportPrintList .add(getBlock(284 ,y+4 ,282 ,50 ,"arial.TTF" ,0 ,10 ,10 ,0 ,3 ,"المجموع الكلي"));ReportPrintList .add(getBox(284 ,y ,568 ,y+30 ,2));
        slipH+=6;
        
        y=y+25+30;
        
        //----Recipient
        
        slipH+=3;
        ReportPrintList .add(getBlock(0 ,y ,282 ,50 ,"arial.TTF" ,0 ,10 ,10 ,0 ,2 ,"التوقيع"));
        ReportPrintList .add(getBlock(284 ,y ,282 ,50 ,"arial.TTF" ,0 ,10 ,10 ,0 ,3 ,"المستلم: "+DB.GetF(RecSale, "Receiver",Lang)));

      
        slipH+=6;        
        
        int i2=y+50;
    
        slipH+=12;
        

        //print command, two copies on reprint
        if (rePrint==true)
        ReportPrintList .add(getPrint(2));
        else
        ReportPrintList .add(getPrint(1));
        //label size goes first
        ReportPrintList .add(0, "SIZE 71 mm,"+slipH+" mm"+"\n");
        
        }catch(Exception eex){}
        
        return ReportPrintList;      
    }

    // Receipt voucher slip
    public static List<Object> M14_Pay(Main AC, Boolean rePrint, String RecPay, String RecClient, String[] RecDetail) {
        int Lang = AC.PrintLang;
        List<Object> commands = new ArrayList<>();

        try {
            // slipH: slip height in mm, y: vertical print position in dots
            int slipH = 0;
            int y = 10;
            String Text;
            String CityId, Region, City;

            // These setup commands must run before any drawing, and CLS clears the image buffer
            // before the logo and text are placed.
            commands.addAll(Arrays.asList("CODEPAGE UTF-8\n",
                    "GAP 0 mm,0\n",
                    "DIRECTION 0\n",
                    "CLS\n"));

            commands.add("PUTBMP 110 ," + y + ",\"logo.BMP\"");
            commands.add("\n");
            slipH += 25;
            y += 180;

            commands.add(getBlock(0, y, 568, 100, "arial.TTF", 0, 15, 15, 0, 2, "مؤسسة النور للتوزيع"));
            slipH += 6;
            y += 60;
            commands.add(getBlock(0, y, 568, 50, "arial.TTF", 0, 10, 10, 0, 2, "شارع المثال 12"));
            slipH += 6;
            y += 50;
            Text = "المبيعات ببسي: 07700000001 - 07700000002";
            commands.add(getBlock(0, y, 568, 50, "arial.TTF", 0, 7, 7, 0, 2, Text));
            slipH += 6;
            y += 50;
            Text = "المبيعات اكوافينا: 07700000003";
            commands.add(getBlock(0, y, 568, 50, "arial.TTF", 0, 7, 7, 0, 2, Text));
            slipH += 6;
            y += 50;

            commands.add(getBar(0, y, 568, 2));
            commands.add("\n");
            slipH += 1;

            y += 10;
            y += 10;
            slipH += 3;

            Text = "سند قبض";
            commands.add(getBlock(0, y, 566, 100, "arial.TTF", 0, 12, 12, 0, 2, Text));
            slipH += 6;
            y += 60;

            Text = "التاريخ: " + DB.FormatDate4(DB.GetF(RecPay, "TheDateYear", Lang),
                    DB.GetF(RecPay, "TheDateMonth", Lang), DB.GetF(RecPay, "TheDateDay", Lang),
                    DB.GetF(RecPay, "TheDateHour", Lang), DB.GetF(RecPay, "TheDateMinute", Lang));
            commands.add(getBlock(0, y, 282, 50, "arial.TTF", 0, 9, 9, 0, 3, Text));
            Text = "رقم السند: " + DB.GetF(RecPay, "Id", Lang);
            commands.add(getBlock(284, y, 282, 50, "arial.TTF", 0, 9, 9, 0, 3, Text));
            slipH += 6;

            y += 50;
            y += 10;
            slipH += 3;
            // The text y is a fixed 544 dots, while the box around it uses the running y.
            commands.add(getBlock(142, 544, 282, 50, "arial.TTF", 0, 10, 10, 0, 2, "دينار عراقي"));
            commands.add(getBox(142, y, 426, 570, 2));
            slipH += 7;

            y += 25;
            y += 4;

            Text = DB.GetMoney1(DB.GetF(RecPay, "Total", Lang));
            // The text y is a fixed 573 dots, while the box around it uses the running y.
            commands.add(getBlock(142, 573, 282, 50, "arial.TTF", 0, 10, 10, 0, 2, Text));
            commands.add(getBox(142, y, 426, 599, 2));
            slipH += 7;

            y += 50;
            y += 10;
            slipH += 3;

            Text = "وصلنا من السادة: " + DB.GetF(RecPay, "ClientName", Lang);
            commands.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 0, 3, Text));
            slipH += 6;
            y += 50;

            // Region_Id is pasted into the SQL unquoted, so it must be a numeric id.
            CityId = DB.ExeWithValue("select City_Id from Region where Id=" + DB.GetF(RecClient, "Region_Id", Lang));
            Region = DB.ExeWithValue("select Name from Region where Id=" + DB.GetF(RecClient, "Region_Id", Lang));
            // CityId comes from the query above, and City is looked up only through it.
            City = DB.ExeWithValue("select Name from City where Id=" + CityId);
            Text = "العنوان: " + City + " - " + Region;

            commands.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 0, 3, Text));
            slipH += 6;
            y += 50;

            Text = "مبلغ وقدره " + DB.GetMoney1(DB.GetF(RecPay, "Total", Lang)) + " دينار عراقي";
            commands.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 0, 3, Text));
            slipH += 6;
            y += 50;

            Text = "وذلك دفعة من الحساب";
            commands.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 0, 3, Text));
            slipH += 6;
            y += 50;
            y += 10;
            slipH += 3;

            y += 30;
            slipH += 3;

            Text = "التوقيع";
            commands.add(getBlock(0, y, 282, 50, "arial.TTF", 0, 10, 10, 0, 2, Text));
            Text = "المستلم: " + DB.ExeWithValue("select Name from Representative where Id=" + DB.GetF(RecPay, "Representative_Id", Lang));
            commands.add(getBlock(284, y, 282, 50, "arial.TTF", 0, 10, 10, 0, 3, Text));
            slipH += 6;

            int bottom = y + 50;
            // The extra 12 mm leaves a bottom margin below the signature line.
            slipH += 12;

            // a reprint is printed in two copies
            commands.add(getPrint(rePrint ? 2 : 1));
            // SIZE must come first in the job, so it is inserted at index 0 only after every block
            // has added its share to slipH.
            commands.add(0, "SIZE 71 mm," + slipH + " mm\n");

        } catch (Exception ex) {
            // the commands built so far are returned
        }

        return commands;
    }

    // Work summary slip: one row per item/value pair
    public static List<Object> M14_Summary(Main AC, String TheDate, String RepName, String Period, String Data1, String Data2) {
        List<Object> commands = new ArrayList<>();
        try {
            // Arr1 and Arr2 are read in pairs by index, so Arr2 needs at least as many entries as
            // Arr1. Otherwise the loop throws and the partial list is returned.
            String[] Arr1 = Data1.split(DB.S1);
            String[] Arr2 = Data2.split(DB.S1);

            // slipH: slip height in mm, y: vertical print position in dots
            int slipH = 0;
            int y = 10;
            String Text;

            commands.addAll(Arrays.asList(
                    "CODEPAGE UTF-8\n",
                    "GAP 0 mm,0\n",
                    "DIRECTION 0\n",
                    "CLS\n"));

            commands.add("PUTBMP 110 ," + y + ",\"logo.BMP\"");
            commands.add("\n");
            slipH += 25;
            y += 180;

            Text = "مؤسسة النور للتوزيع";
            commands.add(getBlock(0, y, 568, 100, "arial.TTF", 0, 15, 15, 0, 2, Text));
            slipH += 6;
            y += 60;

            Text = "شارع المثال 12";
            commands.add(getBlock(0, y, 568, 50, "arial.TTF", 0, 10, 10, 0, 2, Text));
            slipH += 6;
            y += 50;

            Text = "المبيعات ببسي: 07700000001 - 07700000002";
            commands.add(getBlock(0, y, 568, 50, "arial.TTF", 0, 7, 7, 0, 2, Text));
            slipH += 6;
            y += 50;

            Text = "المبيعات اكوافينا: 07700000003";
            commands.add(getBlock(0, y, 568, 50, "arial.TTF", 0, 7, 7, 0, 2, Text));
            slipH += 6;
            y += 50;

            commands.add(getBar(0, y, 568, 2));
            commands.add("\n");
            slipH += 1;

            y += 10;
            y += 10;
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
            y += 50;

            y += 10;
            slipH += 3;

            // column borders
            int S1 = 0;
            int S2 = 270;
            int S3 = 550;

            // The header text y is a fixed 644 dots, while the boxes use the running y.
            commands.add(getBlock(S1, 644, 268, 50, "arial.TTF", 0, 10, 10, 0, 2, "القيمة"));
            // The two boxes share the border at S2, so both columns fill the width from S1 to S3.
            commands.add(getBox(S1, y, S2, 670, 2));

            commands.add(getBlock(S2, 644, 278, 50, "arial.TTF", 0, 10, 10, 0, 2, "البند"));
            commands.add(getBox(S2, y, S3, 670, 2));

            int headerHeight = slipH + 7;
            y += 25;

            y += -4;
            y += 8;
            Double XXX = 0.0;
            // Each row is 60 dots tall and adds 3.75 mm to XXX, which gives 16 dots per mm.
            for (int loopCounter = 0; loopCounter < Arr1.length; loopCounter++) {
                int X = 2;

                int rowHeight = X * 30;
                commands.add(getBlock(S1, y + 4, 268, 150, "arial.TTF", 0, 10, 10, 0, 2, Arr1[loopCounter]));
                commands.add(getBox(S1, y, S2, y + 60, 2));
                commands.add(getBlock(S2, y + 4, 278, 150, "arial.TTF", 0, 10, 10, 0, 2, Arr2[loopCounter]));
                commands.add(getBox(S2, y, S3, y + 60, 2));

                // Fractions are kept in a Double and truncated only once, after the loop.
                XXX = XXX + X * 3.75;
                y += 60;
            }
            // slipH is replaced here, so the header heights added above are discarded. The 87 mm
            // constant covers the header instead. For example, three rows give 11.25 + 87 = 98,
            // plus 12 gives 110 mm.
            slipH = XXX.intValue() + 87;
            int bottom = y + 50;
            // The extra 12 mm leaves a bottom margin below the last row.
            slipH += 12;

            commands.add(getPrint(1));
            commands.add(0, "SIZE 71 mm," + slipH + " mm\n");

            return commands;
        } catch (Exception ex) {
            // the commands built so far are returned
        }
        return commands;
    }

    public static List<Object> OneWorld_Invoice(Main AC, Boolean rePrint, String RecSale, String RecClient, String[] RecDetail) {
        int Lang = AC.PrintLang;
        List<Object> commands = new ArrayList<>();
        try {
            int slipH = 0;
            int y = 10;
            commands.addAll(Arrays.asList(
                    "CODEPAGE UTF-8\n",
                    "GAP 0 mm,0\n",
                    "DIRECTION 0\n",
                    "CLS\n"
            ));
            commands.add("PUTBMP 200 ," + y + ",\"logo.BMP\"");
            commands.add("\n");
            slipH += 25;


            y += 150;
            // The leading byte-order mark is written only into the first text block.
            String Text = "\uFEFFمؤسسة المثال";
            // 568 dots is the full usable width used by all blocks. The two-column rows split it
            // into 282-dot halves starting at 0 and 284.
            commands.add(getBlock(0, y, 568, 100, "arial.TTF", 0, 15, 15, 0, 2, Text));
            slipH += 6;

            y += 60;
            Text = "مدينة المثال - طريق النموذج";
            commands.add(getBlock(0, y, 568, 50, "arial.TTF", 0, 10, 10, 0, 2, Text));
            slipH += 6;

            y += 50;
            Text = "هاتف: 000000000 - هاتف: 000000001";
            commands.add(getBlock(0, y, 568, 50, "arial.TTF", 0, 7, 7, 0, 2, Text));
            slipH += 6;

            y += 50;
            // The representative's name and mobile are each read by a separate query keyed on
            // Representative_Id, whose value is joined straight into the SQL text.
            Text = "البائع: " + DB.ExeWithValue("select Name from Representative where Id=" + DB.GetF(RecSale, "Representative_Id", Lang));
            commands.add(getBlock(0, y, 282, 50, "arial.TTF", 0, 10, 10, 0, 3, Text));
            Text = "الرقم الضريبي: 000000000";
            commands.add(getBlock(284, y, 282, 50, "arial.TTF", 0, 10, 10, 0, 3, Text));
            slipH += 6;

            y += 50;
            Text = "خلوي: " + DB.ExeWithValue("select Mobile from Representative where Id=" + DB.GetF(RecSale, "Representative_Id", Lang));
            commands.add(getBlock(0, y, 282, 50, "arial.TTF", 0, 10, 10, 0, 3, Text));
            slipH += 6;

            y += 50;
            commands.add(getBar(0, y, 568, 2));
            commands.add("\n");
            slipH += 1;

            y += 10 + 10;
            slipH += 3;

            // IsCredit and IsFreeTax are compared as the strings "0" and "1". Any other value
            // falls to the else branch or adds no suffix.
            if (DB.GetF(RecSale, "IsCredit", Lang).equals("0")) {
                Text = "فاتورة مبيعات نقدي";
            } else {
                Text = "فاتورة مبيعات ذمم";
            }
            if (DB.GetF(RecSale, "IsFreeTax", Lang).equals("1")) {
                Text += " معفاة";
            }
            commands.add(getBlock(0, y, 566, 100, "arial.TTF", 0, 12, 12, 0, 2, Text));
            slipH += 6;

            y += 60;
            Text = "التاريخ: " + DB.FormatDate4(DB.GetF(RecSale, "TheDateYear", Lang), DB.GetF(RecSale, "TheDateMonth", Lang), DB.GetF(RecSale, "TheDateDay", Lang), DB.GetF(RecSale, "TheDateHour", Lang), DB.GetF(RecSale, "TheDateMinute", Lang));
            commands.add(getBlock(0, y, 282, 50, "arial.TTF", 0, 9, 9, 0, 3, Text));
            Text = "رقم الفاتورة: " + DB.GetF(RecSale, "Id", Lang);
            commands.add(getBlock(284, y, 282, 50, "arial.TTF", 0, 9, 9, 0, 3, Text));
            slipH += 6;

            y += 50;
            Text = "المطلوب من السادة: " + DB.GetF(RecSale, "ClientName", Lang);
            commands.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 0, 3, Text));
            slipH += 6;

            y += 50;
            // The city is found through the client's region: first the region's City_Id, then the
            // city name. An empty Region_Id gives a broken query that lands in the catch.
            String CityId = DB.ExeWithValue("select City_Id from Region where Id=" + DB.GetF(RecClient, "Region_Id", Lang));
            String Region = DB.ExeWithValue("select Name from Region where Id=" + DB.GetF(RecClient, "Region_Id", Lang));
            String City = DB.ExeWithValue("select Name from City where Id=" + CityId);
            Text = "العنوان: " + City + " - " + Region;
            commands.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 0, 3, Text));
            slipH += 6;

            y += 50 + 10;
            slipH += 3;

            //Item table header
            int S1 = 0, S2 = 105, S3 = 210, S4 = 315, S5 = 568;
            // The header text is placed at the fixed y 664, and the header boxes end at a fixed
            // 690, instead of following y. The header therefore only lines up while every block
            // above it keeps its current height.
            commands.add(getBlock(S1, 664, 103, 50, "arial.TTF", 0, 10, 10, 0, 2, "المجموع"));
            commands.add(getBox(S1, y, S2, 690, 2));
            commands.add(getBlock(S2, 664, 103, 50, "arial.TTF", 0, 10, 10, 0, 2, "الكمية"));
            commands.add(getBox(S2, y, S3, 690, 2));
            commands.add(getBlock(S3, 664, 103, 50, "arial.TTF", 0, 10, 10, 0, 2, "السعر"));
            commands.add(getBox(S3, y, S4, 690, 2));
            commands.add(getBlock(S4, 664, 251, 50, "arial.TTF", 0, 10, 10, 0, 2, "المادة"));
            commands.add(getBox(S4, y, S5, 690, 2));
            slipH += 7;
            y += 25 - 4;

            List<String> SaleItemId = new ArrayList<>();
            List<String> SaleName = new ArrayList<>();
            List<String> SaleUnit = new ArrayList<>();
            List<String> SaleAllQuantity = new ArrayList<>();
            int ItemCount = 0;
            Double ItemQuantity = 0.00;

            y += 8;

            Double XXX = 0.00;
            for (int i = 0; i < RecDetail.length; i++) {

                //Add to Item Lists
                if (SaleItemId.contains(DB.GetF(RecDetail[i], "SaleItem_Id", Lang))) {
                    int Pos = SaleItemId.indexOf(DB.GetF(RecDetail[i], "SaleItem_Id", Lang));
                    Double Q = DB.RQ3(SaleAllQuantity.get(Pos));
                    // The running quantity is stored back as a formatted string and parsed again
                    // with RQ3 on the next duplicate, so each merge goes through the rounding
                    // formatters.
                    SaleAllQuantity.set(Pos, DB.RQ2(Q + DB.RQ3(DB.GetF(RecDetail[i], "Quantity", Lang))));
                } else {
                    ItemCount += 1;
                    SaleItemId.add(DB.GetF(RecDetail[i], "SaleItem_Id", Lang));
                    SaleName.add(DB.GetF(RecDetail[i], "ItemName", Lang));
                    SaleUnit.add(DB.GetF(RecDetail[i], "UnitName", Lang));
                    SaleAllQuantity.add(DB.GetF(RecDetail[i], "Quantity", Lang));
                }
                //Item Total Quantity
                ItemQuantity = ItemQuantity + DB.RQ3(DB.GetF(RecDetail[i], "Quantity", Lang));
                //Item Line
                String Name = DB.GetF(RecDetail[i], "ItemName", Lang) + " " + DB.GetF(RecDetail[i], "UnitName", Lang);
                String Price = DB.RMP4(DB.GetF(RecDetail[i], "Price", Lang));
                String Quantity = DB.RQ4(DB.GetF(RecDetail[i], "Quantity", Lang));
                String SubTotal;
                // When tax applies and the sale is not tax-free, the row shows the pre-tax amount,
                // so the rows add up to the TotalBefore line and tax appears once in its own line.
                if (DB.Tax && DB.GetF(RecSale, "IsFreeTax", Lang).equals("0")) {
                    SubTotal = DB.RMP4(DB.GetF(RecDetail[i], "TotalBefore", Lang));
                } else {
                    SubTotal = DB.RMP4(DB.GetF(RecDetail[i], "Total", Lang));
                }
                // The row height grows with the number of lines Lines reports for the name, so a
                // long name that wraps inside the 251-dot column keeps its frame and pushes the
                // next row down.
                int X = Lines(Name);
                int XX = X * 30;
                commands.add(getBlock(S1, y + 4, 103, 150, "arial.TTF", 0, 10, 10, 0, 2, SubTotal));
                commands.add(getBox(S1, y, S2, y + XX, 2));
                commands.add(getBlock(S2, y + 4, 103, 150, "arial.TTF", 0, 10, 10, 0, 2, Quantity));
                commands.add(getBox(S2, y, S3, y + XX, 2));
                commands.add(getBlock(S3, y + 4, 103, 150, "arial.TTF", 0, 10, 10, 0, 2, Price));
                commands.add(getBox(S3, y, S4, y + XX, 2));
                commands.add(getBlock(S4, y + 4, 251, 150, "arial.TTF", 0, 8, 8, 0, 2, Name));
                commands.add(getBox(S4, y, S5, y + XX, 2));
                // Each row is X * 30 dots tall and is counted here as X * 3.75 mm, so one 30-dot
                // line is treated as 3.75 mm of paper.
                XXX += X * 3.75;
                //Update Y
                y += XX;
            }
            // 93 covers the header rows above the item table
            slipH = XXX.intValue() + 93;
            y += 30;
            slipH += 3;

            Text = "مجموع الاصناف: " + ItemCount;
            commands.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 0, 3, Text));
            slipH += 6;

            y += 25 + 12;
            Text = "مجموع الكميات: " + DB.RQ2(ItemQuantity);
            commands.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 0, 3, Text));
            slipH += 6;

            y += 50;
            Text = DB.RMP4(DB.GetF(RecSale, "Discount", Lang));
            commands.add(getBlock(142, y + 4, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, Text));
            commands.add(getBox(142, y, 284, y + 30, 2));
            // A DiscountPercent of exactly "0" prints the plain label. Any other string, including
            // a form like "0.00", prints it as a percentage.
            if (DB.GetF(RecSale, "DiscountPercent", Lang).equals("0")) {
                Text = "الخصم";
            } else {
                Text = "خصم " + DB.RMP4(DB.GetF(RecSale, "DiscountPercent", Lang)) + "%";
            }
            commands.add(getBlock(284, y + 4, 282, 50, "arial.TTF", 0, 10, 10, 0, 3, Text));
            commands.add(getBox(284, y, 568, y + 30, 2));
            slipH += 6;

            y += 25;
            y += 5;
            Text = DB.RMP4(DB.GetF(RecSale, "TotalBefore", Lang));
            commands.add(getBlock(142, y + 4, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, Text));
            commands.add(getBox(142, y, 284, y + 30, 2));
            commands.add(getBlock(284, y + 4, 282, 50, "arial.TTF", 0, 10, 10, 0, 3, "المجموع"));
            commands.add(getBox(284, y, 568, y + 30, 2));
            slipH += 6;

            y += 25;
            y += 5;
            Text = DB.RMP4(DB.GetF(RecSale, "Tax", Lang));
            commands.add(getBlock(142, y + 4, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, Text));
            commands.add(getBox(142, y, 284, y + 30, 2));
            commands.add(getBlock(284, y + 4, 282, 50, "arial.TTF", 0, 10, 10, 0, 3, "الضريبة"));
            commands.add(getBox(284, y, 568, y + 30, 2));
            slipH += 6;

            y += 25;
            y += 5;
            Text = "دينار اردني";
            commands.add(getBlock(0, y + 4, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, Text));
            commands.add(getBox(0, y, 142, y + 30, 2));
            Text = DB.RMP4(DB.GetF(RecSale, "Total", Lang));
            commands.add(getBlock(142, y + 4, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, Text));
            commands.add(getBox(142, y, 284, y + 30, 2));
            commands.add(getBlock(284, y + 4, 282, 50, "arial.TTF", 0, 10, 10, 0, 3, "المجموع الكلي"));
            commands.add(getBox(284, y, 568, y + 30, 2));
            slipH += 6;

            y += 25 + 30;
            slipH += 3;

            commands.add(getBlock(0, y, 282, 50, "arial.TTF", 0, 10, 10, 0, 2, "التوقيع"));
            commands.add(getBlock(284, y, 282, 50, "arial.TTF", 0, 10, 10, 0, 3, "المستلم: " + DB.GetF(RecSale, "Receiver", Lang)));
            slipH += 6;
            y += 50;
            slipH += 12;
            // rePrint prints two copies, otherwise one.
            commands.add(getPrint(rePrint ? 2 : 1));
            // SIZE must be the first command the printer receives, but the label height is known
            // only after every row has been measured, so it is inserted at index 0 last. slipH is
            // in millimetres, unlike y, which is in dots.
            commands.add(0, "SIZE 71 mm," + slipH + " mm\n");
            return commands;
        } catch (Exception ex) {
        }
        return commands;
    }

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

    /**
     * Builds a TSC command list for one invoice slip; PrintLang 1 selects the Arabic layout, any
     * other value the English one. Any exception ends the build quietly, so a failure returns
     * whatever commands were added before it, without the SIZE line or the print command.
     */
    public static List<Object> Murouj_Invoice(Main AC, Boolean rePrint, String RecSale, String RecClient, String[] RecDetail) {
        int Lang = AC.PrintLang;
        if (Lang == 1) {
            List<Object> commands = new ArrayList<Object>();
            try {
                int slipH = 0;
                int y = 10;
                // Header
                commands.addAll(Arrays.asList(new String[]{"CODEPAGE UTF-8\n", "GAP 0 mm,0\n", "DIRECTION 0\n", "CLS\n"}));
                // The logo is a BMP file the printer must already hold under this name. The 170
                // dots added to y reserve its height.
                commands.add("PUTBMP 190 ," + y + ",\"logo.BMP\"");
                commands.add("\n");
                slipH += 25;
                y += 170;
                String Text = "شركة النموذج للأغذية";
                // Text blocks use arial.TTF stored on the printer. In the Arabic layout the
                // penultimate argument is 2 for centred lines and 3 for the right-aligned label
                // lines.
                commands.add(getBlock(0, y, 568, 100, "arial.TTF", 0, 15, 15, 0, 2, Text));
                slipH += 6;
                y += 60;
                Text = "خدمة العملاء 0500000001 - 0500000002";
                commands.add(getBlock(0, y, 568, 50, "arial.TTF", 0, 7, 7, 0, 2, Text));
                slipH += 6;
                y += 50;
                Text = "الرقم الضريبي: 300000000000003";
                commands.add(getBlock(0, y, 568, 50, "arial.TTF", 0, 7, 7, 0, 2, Text));
                slipH += 6;
                y += 50;
                // The representative and region ids are concatenated directly into the SQL, so
                // they must be numeric strings taken from the record.
                Text = "جوال: " + DB.ExeWithValue("select Mobile from Representative where Id=" + DB.GetF(RecSale, "Representative_Id", Lang));
                commands.add(getBlock(0, y, 282, 50, "arial.TTF", 0, 9, 9, 0, 3, Text));
                Text = "البائع: " + DB.ExeWithValue("select Name from Representative where Id=" + DB.GetF(RecSale, "Representative_Id", Lang));
                commands.add(getBlock(284, y, 282, 50, "arial.TTF", 0, 9, 9, 0, 3, Text));
                slipH += 6;
                y += 50;
                // A horizontal rule separating the seller details from the invoice title.
                commands.add(getBar(0, y, 568, 2));
                commands.add("\n");
                slipH += 1;
                y += 10 + 10;
                slipH += 3;
                // Only the exact strings "0" and "1" are tested. Any other IsCredit value prints
                // as a credit invoice, and any other IsFreeTax value adds no exempt suffix.
                if (DB.GetF(RecSale, "IsCredit", Lang).equals("0"))
                    Text = "فاتورة مبيعات نقدي";
                else
                    Text = "فاتورة مبيعات ذمم/اجلة";
                if (DB.GetF(RecSale, "IsFreeTax", Lang).equals("1"))
                    Text += " معفاة";
                commands.add(getBlock(0, y, 566, 100, "arial.TTF", 0, 12, 12, 0, 2, Text));
                slipH += 6;
                y += 60;
                Text = "التاريخ: " + DB.FormatDate4(DB.GetF(RecSale, "TheDateYear", Lang), DB.GetF(RecSale, "TheDateMonth", Lang), DB.GetF(RecSale, "TheDateDay", Lang), DB.GetF(RecSale, "TheDateHour", Lang), DB.GetF(RecSale, "TheDateMinute", Lang));
                commands.add(getBlock(0, y, 282, 50, "arial.TTF", 0, 9, 9, 0, 3, Text));
                Text = "رقم الفاتورة: " + DB.GetF(RecSale, "Id", Lang);
                commands.add(getBlock(284, y, 282, 50, "arial.TTF", 0, 9, 9, 0, 3, Text));
                slipH += 6;
                y += 50;
                Text = "المطلوب من السادة: " + DB.GetF(RecSale, "ClientName", Lang);
                commands.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 0, 3, Text));
                slipH += 6;
                y += 50;
                // The city is looked up through the client's region, which takes two queries:
                // region to City_Id, then City_Id to name.
                String CityId = DB.ExeWithValue("select City_Id from Region where Id=" + DB.GetF(RecClient, "Region_Id", Lang));
                String Region = DB.ExeWithValue("select Name from Region where Id=" + DB.GetF(RecClient, "Region_Id", Lang));
                String City = DB.ExeWithValue("select Name from City where Id=" + CityId);
                Text = "العنوان: " + City + " - " + Region;
                commands.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 0, 3, Text));
                slipH += 6;
                y = y + 50 + 10;
                slipH += 3;
                // Column edges in dots across the 568-dot width. In Arabic the item column is on
                // the right (S4 to S5), so columns read right to left.
                int S1 = 0;
                int S2 = 105;
                int S3 = 210;
                int S4 = 315;
                int S5 = 568;
                // The column headings sit at a fixed y of 634, which matches y at this point only
                // while every header step above keeps its current height. The boxes start from the
                // running y instead, so a header change moves the boxes but not the headings.
                commands.add(getBlock(S1, 634, 103, 50, "arial.TTF", 0, 10, 10, 0, 2, "المجموع"));
                commands.add(getBox(S1, y, S2, 660, 2));
                commands.add(getBlock(S2, 634, 103, 50, "arial.TTF", 0, 10, 10, 0, 2, "الكمية"));
                commands.add(getBox(S2, y, S3, 660, 2));
                commands.add(getBlock(S3, 634, 103, 50, "arial.TTF", 0, 10, 10, 0, 2, "السعر"));
                commands.add(getBox(S3, y, S4, 660, 2));
                commands.add(getBlock(S4, 634, 251, 50, "arial.TTF", 0, 10, 10, 0, 2, "المادة"));
                commands.add(getBox(S4, y, S5, 660, 2));
                slipH += 6;
                y += 25 - 4;
                List<String> SaleItemId = new ArrayList<String>();
                List<String> SaleName = new ArrayList<String>();
                List<String> SaleUnit = new ArrayList<String>();
                List<String> SaleAllQuantity = new ArrayList<String>();
                int ItemCount = 0;
                Double ItemQuantity = Double.valueOf(0);
                y += 8;
                Double XXX = Double.valueOf(0);
                for (int i = 0; i < RecDetail.length; i++) {
                    // Repeated SaleItem_Id rows are merged into one running quantity for the item
                    // count, yet every detail row is still printed on its own below. Three rows of
                    // the same item therefore count as one item while all three quantities go into
                    // the quantity total.
                    if (SaleItemId.contains(DB.GetF(RecDetail[i], "SaleItem_Id", Lang))) {
                        int Pos = SaleItemId.indexOf(DB.GetF(RecDetail[i], "SaleItem_Id", Lang));
                        Double Q = DB.RQ3(SaleAllQuantity.get(Pos));
                        // The merged quantity is stored back as text rounded by RQ2 and parsed
                        // again by RQ3 on the next match, so rounding happens on every
                        // accumulation.
                        SaleAllQuantity.set(Pos, DB.RQ2(Q + DB.RQ3(DB.GetF(RecDetail[i], "Quantity", Lang))));
                    } else {
                        ItemCount += 1;
                        SaleItemId.add(DB.GetF(RecDetail[i], "SaleItem_Id", Lang));
                        SaleName.add(DB.GetF(RecDetail[i], "ItemName", Lang));
                        SaleUnit.add(DB.GetF(RecDetail[i], "UnitName", Lang));
                        SaleAllQuantity.add(DB.GetF(RecDetail[i], "Quantity", Lang));
                    }
                    // The quantity total adds every detail row, duplicates included, unlike
                    // ItemCount.
                    ItemQuantity += DB.RQ3(DB.GetF(RecDetail[i], "Quantity", Lang));
                    String Name = DB.GetF(RecDetail[i], "ItemName", Lang) + " " + DB.GetF(RecDetail[i], "UnitName", Lang);
                    String Price = DB.RMP4(DB.GetF(RecDetail[i], "Price", Lang));
                    String Quantity = DB.RQ4(DB.GetF(RecDetail[i], "Quantity", Lang));
                    String SubTotal;
                    // With tax on and the sale not exempt, rows show the pre-tax amount so that
                    // they add up to the TotalBefore line, with tax listed separately. Otherwise
                    // the rows show Total.
                    if (DB.Tax && DB.GetF(RecSale, "IsFreeTax", Lang).equals("0"))
                        SubTotal = DB.RMP4(DB.GetF(RecDetail[i], "TotalBefore", Lang));
                    else
                        SubTotal = DB.RMP4(DB.GetF(RecDetail[i], "Total", Lang));
                    // Row height follows the name column only; price, quantity and subtotal are
                    // assumed to fit on one line.
                    int X = Lines(Name);
                    int XX = X * 30;
                    commands.add(getBlock(S1, y + 4, 103, 150, "arial.TTF", 0, 10, 10, 0, 2, SubTotal));
                    commands.add(getBox(S1, y, S2, y + XX, 2));
                    commands.add(getBlock(S2, y + 4, 103, 150, "arial.TTF", 0, 10, 10, 0, 2, Quantity));
                    commands.add(getBox(S2, y, S3, y + XX, 2));
                    commands.add(getBlock(S3, y + 4, 103, 150, "arial.TTF", 0, 10, 10, 0, 2, Price));
                    commands.add(getBox(S3, y, S4, y + XX, 2));
                    commands.add(getBlock(S4, y + 4, 251, 150, "arial.TTF", 0, 8, 8, 0, 2, Name));
                    commands.add(getBox(S4, y, S5, y + XX, 2));
                    // Each wrapped name line is 30 dots and counted as 3.75 mm of paper, so at 8
                    // dots per millimetre a name of 2 lines adds 60 dots to y and 7.5 mm to the
                    // slip height.
                    XXX += X * 3.75;
                    y += XX;
                }
                // This replaces every slipH increment made so far with the row heights plus 87
                // fixed millimetres for the header. A new header line must raise this constant as
                // well as adding its own increment, or the page comes out short.
                slipH = XXX.intValue() + 87;
                y += 30;
                slipH += 3;
                Text = "مجموع الاصناف: " + ItemCount;
                commands.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 0, 3, Text));
                slipH += 6;
                // y is an int, so the compound assignment truncates 37.5 to 37.
                y += 37.5;
                Text = "مجموع الكميات: " + DB.RQ2(ItemQuantity);
                commands.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 0, 3, Text));
                slipH += 6;
                y += 50;
                Text = DB.RMP4(DB.GetF(RecSale, "Discount", Lang));
                commands.add(getBlock(142, y + 4, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, Text));
                commands.add(getBox(142, y, 284, y + 30, 2));
                // A percent of exactly "0" prints a bare label; a value such as "0.0" would print
                // as a zero percent discount.
                if (DB.GetF(RecSale, "DiscountPercent", Lang).equals("0"))
                    Text = "الخصم";
                else
                    Text = "خصم " + DB.RMP4(DB.GetF(RecSale, "DiscountPercent", Lang)) + "%";
                commands.add(getBlock(284, y + 4, 282, 50, "arial.TTF", 0, 10, 10, 0, 3, Text));
                commands.add(getBox(284, y, 568, y + 30, 2));
                slipH += 6;
                y += 25;
                y += 5;
                Text = DB.RMP4(DB.GetF(RecSale, "TotalBefore", Lang));
                commands.add(getBlock(142, y + 4, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, Text));
                commands.add(getBox(142, y, 284, y + 30, 2));
                commands.add(getBlock(284, y + 4, 282, 50, "arial.TTF", 0, 10, 10, 0, 3, "المجموع"));
                commands.add(getBox(284, y, 568, y + 30, 2));
                slipH += 6;
                y += 25 + 5;
                Text = DB.RMP4(DB.GetF(RecSale, "Tax", Lang));
                commands.add(getBlock(142, y + 4, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, Text));
                commands.add(getBox(142, y, 284, y + 30, 2));
                commands.add(getBlock(284, y + 4, 282, 50, "arial.TTF", 0, 10, 10, 0, 3, "الضريبة"));
                commands.add(getBox(284, y, 568, y + 30, 2));
                slipH += 6;
                y += 25 + 5;
                Text = "ريال سعودي";
                commands.add(getBlock(0, y + 4, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, Text));
                commands.add(getBox(0, y, 142, y + 30, 2));
                Text = DB.RMP4(DB.GetF(RecSale, "Total", Lang));
                commands.add(getBlock(142, y + 4, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, Text));
                commands.add(getBox(142, y, 284, y + 30, 2));
                commands.add(getBlock(284, y + 4, 282, 50, "arial.TTF", 0, 10, 10, 0, 3, "المجموع الكلي"));
                commands.add(getBox(284, y, 568, y + 30, 2));
                slipH += 6;
                y += 25 + 30;
                slipH += 3;
                commands.add(getBlock(0, y, 282, 50, "arial.TTF", 0, 10, 10, 0, 2, "التوقيع"));
                commands.add(getBlock(284, y, 282, 50, "arial.TTF", 0, 10, 10, 0, 3, "المستلم: " + DB.GetF(RecSale, "Receiver", Lang)));
                slipH += 6;
                y += 50;
                y += 10;
                slipH += 4;
                slipH += 8;
                // A reprint prints two copies, a first print one copy.
                commands.add(getPrint(rePrint ? 2 : 1));
                // SIZE must be the first command but depends on slipH, which is only known once
                // every row is laid out, so it is inserted at index 0 last of all.
                commands.add(0, "SIZE 71 mm," + slipH + " mm\n");
            } catch (Exception E) {
            }
            return commands;
        } else {
            // English layout: the same steps as the Arabic branch, but columns are mirrored so the
            // item column is on the left, and labels use alignment 1.
            List<Object> commands = new ArrayList<Object>();
            try {
                int slipH = 0;
                int y = 10;
                // Header
                commands.addAll(Arrays.asList(new String[]{"CODEPAGE UTF-8\n", "GAP 0 mm,0\n", "DIRECTION 0\n", "CLS\n"}));
                commands.add("PUTBMP 190 ," + y + ",\"logo.BMP\"");
                commands.add("\n");
                slipH += 25;
                y += 170;
                String Text = "شركة النموذج";
                commands.add(getBlock(0, y, 568, 100, "arial.TTF", 0, 15, 15, 0, 2, Text));
                slipH += 6;
                y += 60;
                Text = "خدمة العملاء 0500000001 - 0500000002";
                commands.add(getBlock(0, y, 568, 50, "arial.TTF", 0, 7, 7, 0, 2, Text));
                slipH += 6;
                y += 50;
                Text = "Seller: " + DB.ExeWithValue("select Name from Representative where Id=" + DB.GetF(RecSale, "Representative_Id", Lang));
                commands.add(getBlock(0, y, 282, 50, "arial.TTF", 0, 9, 9, 0, 1, Text));
                Text = "Mobile: " + DB.ExeWithValue("select Mobile from Representative where Id=" + DB.GetF(RecSale, "Representative_Id", Lang));
                commands.add(getBlock(284, y, 282, 50, "arial.TTF", 0, 9, 9, 0, 1, Text));
                slipH += 6;
                y += 50;
                commands.add(getBar(0, y, 568, 2));
                commands.add("\n");
                slipH += 1;
                y += 10 + 10;
                slipH += 3;
                if (DB.GetF(RecSale, "IsCredit", Lang).equals("0"))
                    Text = "Cash Sales Invoice";
                else
                    Text = "Credit Sales Invoice";
                if (DB.GetF(RecSale, "IsFreeTax", Lang).equals("1"))
                    Text += " Exempt";
                commands.add(getBlock(0, y, 566, 100, "arial.TTF", 0, 12, 12, 0, 2, Text));
                slipH += 6;
                y += 60;
                Text = "Date: " + DB.FormatDate4(DB.GetF(RecSale, "TheDateYear", Lang), DB.GetF(RecSale, "TheDateMonth", Lang), DB.GetF(RecSale, "TheDateDay", Lang), DB.GetF(RecSale, "TheDateHour", Lang), DB.GetF(RecSale, "TheDateMinute", Lang));
                commands.add(getBlock(284, y, 282, 50, "arial.TTF", 0, 9, 9, 0, 3, Text));
                Text = "Invoice No.: " + DB.GetF(RecSale, "Id", Lang);
                commands.add(getBlock(0, y, 282, 50, "arial.TTF", 0, 9, 9, 0, 1, Text));
                slipH += 6;
                y += 50;
                Text = "Customer: " + DB.GetF(RecSale, "ClientName", Lang);
                commands.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 0, 1, Text));
                slipH += 6;
                y += 50;
                String CityId = DB.ExeWithValue("select City_Id from Region where Id=" + DB.GetF(RecClient, "Region_Id", Lang));
                String Region = DB.ExeWithValue("select Name from Region where Id=" + DB.GetF(RecClient, "Region_Id", Lang));
                String City = DB.ExeWithValue("select Name from City where Id=" + CityId);
                Text = "Address: " + City + " - " + Region;
                commands.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 0, 1, Text));
                slipH += 6;
                y = y + 50 + 10;
                slipH += 3;
                int S1 = 0;
                // Mirrored edges: the item column spans 0 to 253 and the numeric columns follow to
                // the right.
                int S2 = 253;
                int S3 = 358;
                int S4 = 463;
                int S5 = 568;
                // English column headings sit at fixed y 584 rather than 634 because this header
                // has one fewer 50-dot line, since there is no tax number row. They go out of line
                // if the header changes.
                commands.add(getBlock(S1, 584, 251, 50, "arial.TTF", 0, 10, 10, 0, 2, "Item"));
                commands.add(getBox(S1, y, S2, 610, 2));
                commands.add(getBlock(S2, 584, 103, 50, "arial.TTF", 0, 10, 10, 0, 2, "Price"));
                commands.add(getBox(S2, y, S3, 610, 2));
                commands.add(getBlock(S3, 584, 103, 50, "arial.TTF", 0, 10, 10, 0, 2, "Qty"));
                commands.add(getBox(S3, y, S4, 610, 2));
                commands.add(getBlock(S4, 584, 103, 50, "arial.TTF", 0, 10, 10, 0, 2, "Total"));
                commands.add(getBox(S4, y, S5, 610, 2));
                slipH += 6;
                y += 25 - 4;
                List<String> SaleItemId = new ArrayList<String>();
                List<String> SaleName = new ArrayList<String>();
                List<String> SaleUnit = new ArrayList<String>();
                List<String> SaleAllQuantity = new ArrayList<String>();
                int ItemCount = 0;
                Double ItemQuantity = Double.valueOf(0);
                y += 8;
                Double XXX = Double.valueOf(0);
                for (int i = 0; i < RecDetail.length; i++) {
                    if (SaleItemId.contains(DB.GetF(RecDetail[i], "SaleItem_Id", Lang))) {
                        int Pos = SaleItemId.indexOf(DB.GetF(RecDetail[i], "SaleItem_Id", Lang));
                        Double Q = DB.RQ3(SaleAllQuantity.get(Pos));
                        SaleAllQuantity.set(Pos, DB.RQ2(Q + DB.RQ3(DB.GetF(RecDetail[i], "Quantity", Lang))));
                    } else {
                        ItemCount += 1;
                        SaleItemId.add(DB.GetF(RecDetail[i], "SaleItem_Id", Lang));
                        SaleName.add(DB.GetF(RecDetail[i], "ItemName", Lang));
                        SaleUnit.add(DB.GetF(RecDetail[i], "UnitName", Lang));
                        SaleAllQuantity.add(DB.GetF(RecDetail[i], "Quantity", Lang));
                    }
                    ItemQuantity += DB.RQ3(DB.GetF(RecDetail[i], "Quantity", Lang));
                    String Name = DB.GetF(RecDetail[i], "ItemName", Lang) + " " + DB.GetF(RecDetail[i], "UnitName", Lang);
                    String Price = DB.RMP4(DB.GetF(RecDetail[i], "Price", Lang));
                    String Quantity = DB.RQ4(DB.GetF(RecDetail[i], "Quantity", Lang));
                    String SubTotal;
                    if (DB.Tax && DB.GetF(RecSale, "IsFreeTax", Lang).equals("0"))
                        SubTotal = DB.RMP4(DB.GetF(RecDetail[i], "TotalBefore", Lang));
                    else
                        SubTotal = DB.RMP4(DB.GetF(RecDetail[i], "Total", Lang));
                    int X = Lines(Name);
                    int XX = X * 30;
                    commands.add(getBlock(S4, y + 4, 103, 150, "arial.TTF", 0, 10, 10, 0, 2, SubTotal));
                    commands.add(getBox(S4, y, S5, y + XX, 2));
                    commands.add(getBlock(S3, y + 4, 103, 150, "arial.TTF", 0, 10, 10, 0, 2, Quantity));
                    commands.add(getBox(S3, y, S4, y + XX, 2));
                    commands.add(getBlock(S2, y + 4, 103, 150, "arial.TTF", 0, 10, 10, 0, 2, Price));
                    commands.add(getBox(S2, y, S3, y + XX, 2));
                    commands.add(getBlock(S1, y + 4, 251, 150, "arial.TTF", 0, 8, 8, 0, 2, Name));
                    commands.add(getBox(S1, y, S2, y + XX, 2));
                    XXX += X * 3.75;
                    y += XX;
                }
                // The header here contributes 81 mm, not 87, because it has one fewer header line.
                slipH = XXX.intValue() + 81;
                y += 30;
                slipH += 3;
                Text = "Items Total: " + ItemCount;
                commands.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 0, 1, Text));
                slipH += 6;
                y += 37.5;
                Text = "Quantities Total: " + DB.RQ2(ItemQuantity);
                commands.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 0, 1, Text));
                slipH += 6;
                y += 50;
                // The discount value box spans 284 to 426, while the label box spans 0 to 284.
                Text = DB.RMP4(DB.GetF(RecSale, "Discount", Lang));
                commands.add(getBlock(284, y + 4, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, Text));
                commands.add(getBox(284, y, 426, y + 30, 2));
                if (DB.GetF(RecSale, "DiscountPercent", Lang).equals("0"))
                    Text = "Discount";
                else
                    Text = "Discount " + DB.RMP4(DB.GetF(RecSale, "DiscountPercent", Lang)) + "%";
                commands.add(getBlock(0, y + 4, 282, 50, "arial.TTF", 0, 10, 10, 0, 1, Text));
                commands.add(getBox(0, y, 284, y + 30, 2));
                slipH += 6;
                y += 25;
                y += 5;
                Text = DB.RMP4(DB.GetF(RecSale, "TotalBefore", Lang));
                // The subtotal and tax rows keep the Arabic right-hand placement, with the value
                // at 142 to 284 and the label at 284 to 568.
                commands.add(getBlock(142, y + 4, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, Text));
                commands.add(getBox(142, y, 284, y + 30, 2));
                commands.add(getBlock(284, y + 4, 282, 50, "arial.TTF", 0, 10, 10, 0, 3, "Total"));
                commands.add(getBox(284, y, 568, y + 30, 2));
                slipH += 6;
                y += 25 + 5;
                Text = DB.RMP4(DB.GetF(RecSale, "Tax", Lang));
                commands.add(getBlock(142, y + 4, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, Text));
                commands.add(getBox(142, y, 284, y + 30, 2));
                commands.add(getBlock(284, y + 4, 282, 50, "arial.TTF", 0, 10, 10, 0, 3, "Tax"));
                commands.add(getBox(284, y, 568, y + 30, 2));
                slipH += 6;
                y += 25 + 5;
                // The currency and grand total sit on the right and the label on the left, the
                // opposite of the rows above.
                Text = "SAR";
                commands.add(getBlock(426, y + 4, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, Text));
                commands.add(getBox(426, y, 568, y + 30, 2));
                Text = DB.RMP4(DB.GetF(RecSale, "Total", Lang));
                commands.add(getBlock(284, y + 4, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, Text));
                commands.add(getBox(284, y, 426, y + 30, 2));
                commands.add(getBlock(0, y + 4, 282, 50, "arial.TTF", 0, 10, 10, 0, 1, "Grand Total"));
                commands.add(getBox(0, y, 284, y + 30, 2));
                slipH += 6;
                y += 25 + 30;
                slipH += 3;
                commands.add(getBlock(284, y, 282, 50, "arial.TTF", 0, 10, 10, 0, 2, "Signature"));
                commands.add(getBlock(0, y, 282, 50, "arial.TTF", 0, 10, 10, 0, 1, "Receiver: " + DB.GetF(RecSale, "Receiver", Lang)));
                slipH += 6;
                y += 50;
                y += 10;
                slipH += 4;
                slipH += 8;
                commands.add(getPrint(rePrint ? 2 : 1));
                commands.add(0, "SIZE 71 mm," + slipH + " mm\n");
            } catch (Exception E) {
            }
            return commands;
        }
    }

    /**
     * Builds the label-printer command list for a payment receipt voucher. PrintLang 1 gives the
     * Arabic layout and any other value gives the English one. If any step throws, the commands
     * built so far are returned, without the leading SIZE line.
     */
    public static List<Object> Murouj_Pay(Main AC,Boolean ReprintCopy, String RecPay,String RecClient,String[] RecDetail) {//Print Receipt Voucher Payment
        int Lang = AC.PrintLang;
        if (Lang==1) {
            List<Object> cmds = new ArrayList<>();
            try {
                // YInit adds up the paper height in mm, and the SIZE line is built from it. YFinal
                // is the vertical drawing position passed to each block, bar and box.
                int YInit = 0;
                int YFinal = 10;
                cmds.addAll(Arrays.asList("CODEPAGE UTF-8\n",
                        "GAP 0 mm,0\n",
                        "DIRECTION 0\n",
                        "CLS\n"));
                // The logo goes at the top, so the text starts 170 lower, at YFinal 180.
                cmds.add("PUTBMP 190 ," + YFinal + ",\"logo.BMP\"");
                cmds.add("\n");
                YInit = YInit + 25;
                YFinal = YFinal + 170;

                cmds.add(getBlock(0,YFinal,568,100,"arial.TTF",0,15,15,0,2,"شركة الواحة للأغذية"));
                YInit = YInit + 1;
                YInit = YInit + 5;

                YFinal = YFinal + 50 + 10;

                cmds.add(getBlock(0,YFinal,568,50,"arial.TTF",0,7,7,0,2,"خدمة العملاء 0500000001 - 0500000002"));
                YInit = YInit + 1;
                YInit = YInit + 5;

                YFinal = YFinal + 50 + 0;

                cmds.add(getBlock(0,YFinal,568,50,"arial.TTF",0,7,7,0,2,"الرقم الضريبي: 300000000000003"));
                YInit = YInit + 1;
                YInit = YInit + 5;

                YFinal = YFinal + 50;

                // After the three header lines, YFinal has gone 180, 240, 290, so the separator is
                // drawn at 290.
                cmds.add(getBar(0,YFinal,568,2));
                cmds.add("\n");
                YInit = YInit + 1;

                YFinal = YFinal + 10 + 10;
                YInit = YInit + 3;

                cmds.add(getBlock(0,YFinal,566,100,"arial.TTF",0,12,12,0,2,"سند قبض"));
                YInit = YInit + 1;
                YInit = YInit + 5;

                YFinal = YFinal + 50 + 10;

                // The date and voucher number share one row, each in a half-width column. The
                // Arabic layout puts the date on the left.
                cmds.add(getBlock(0,YFinal,282,50,"arial.TTF",0,9,9,0,3,"التاريخ: "+ DB.FormatDate4(DB.GetF(RecPay,"TheDateYear",Lang),DB.GetF(RecPay,"TheDateMonth",Lang),DB.GetF(RecPay,"TheDateDay",Lang),DB.GetF(RecPay,"TheDateHour",Lang),DB.GetF(RecPay,"TheDateMinute",Lang))));
                cmds.add(getBlock(284,YFinal,282,50,"arial.TTF",0,9,9,0,3,"رقم السند: "+DB.GetF(RecPay,"Id",Lang)));
                YInit = YInit + 1;
                YInit = YInit + 5;

                YFinal = YFinal + 50 + 10;
                YInit = YInit + 3;

                // Amount cell labels and box bottoms sit at fixed positions
                cmds.add(getBlock(142,484,140,50,"arial.TTF",0,10,10,0,2,"ريال"));
                cmds.add(getBox(142,YFinal,284,510,2));
                cmds.add(getBlock(284,484,140,50,"arial.TTF",0,10,10,0,2,"هللة"));
                cmds.add(getBox(284,YFinal,426,510,2));
                YInit = YInit + 2;
                YInit = YInit + 5;

                // The value row starts at 480 + 29 = 509, which overlaps the header box by one and
                // keeps the rule shared.
                YFinal = YFinal + 25 + 4;

                // Value boxes span 509 to 539 and the text sits 4 below their top, at 513. Riyals
                // and halalas both come from the same Total field.
                cmds.add(getBlock(142,513,140,50,"arial.TTF",0,10,10,0,2,DB.GetMoney1(DB.GetF(RecPay,"Total",Lang))));
                cmds.add(getBox(142,YFinal,284,539,2));
                cmds.add(getBlock(284,513,140,50,"arial.TTF",0,10,10,0,2,DB.GetMoney2(DB.GetF(RecPay,"Total",Lang))));
                cmds.add(getBox(284,YFinal,426,539,2));
                YInit = YInit + 2;
                YInit = YInit + 5;

                YFinal = YFinal + 50 + 10;
                YInit = YInit + 3;

                cmds.add(getBlock(0,YFinal,566,50,"arial.TTF",0,10,10,0,3,"وصلنا من السادة: "+DB.GetF(RecPay,"ClientName",Lang)));
                YInit = YInit + 1;
                YInit = YInit + 5;

                YFinal = YFinal + 50;

                // The client's address is looked up through the Region_Id on RecClient, then
                // through that region's City_Id. Each id is joined straight into the SQL text.
                String CityId = DB.ExeWithValue("select City_Id from Region where Id="+DB.GetF(RecClient,"Region_Id",Lang));
                String Region = DB.ExeWithValue("select Name from Region where Id="+DB.GetF(RecClient,"Region_Id",Lang));
                String City = DB.ExeWithValue("select Name from City where Id="+CityId);
                String Text = "العنوان: "+City + " - " + Region;

                cmds.add(getBlock(0,YFinal,566,50,"arial.TTF",0,10,10,0,3,Text));
                YInit = YInit + 1;
                YInit = YInit + 5;

                YFinal = YFinal + 50;

                cmds.add(getBlock(0,YFinal,566,50,"arial.TTF",0,10,10,0,3,"مبلغ وقدره "+DB.GetMoney1(DB.GetF(RecPay,"Total",Lang))+" ريال سعودي و "+DB.GetMoney2(DB.GetF(RecPay,"Total",Lang))+" هللة"));
                YInit = YInit + 1;
                YInit = YInit + 5;

                YFinal = YFinal + 50;

                cmds.add(getBlock(0,YFinal,566,50,"arial.TTF",0,10,10,0,3,"وذلك دفعة من الحساب"));
                YInit = YInit + 1;
                YInit = YInit + 5;

                YFinal = YFinal + 50 + 10;
                YInit = YInit + 3;

                YFinal = YFinal + 25 + 5;
                YInit = YInit + 3;

                cmds.add(getBlock(0,YFinal,282,50,"arial.TTF",0,10,10,0,2,"التوقيع"));
                cmds.add(getBlock(284,YFinal,282,50,"arial.TTF",0,10,10,0,3,"المستلم: "+DB.ExeWithValue("select Name from Representative where Id="+ DB.GetF(RecPay,"Representative_Id",Lang))));
                // EndOfPaper is computed but not used by any command. The page length comes only
                // from YInit.
                int EndOfPaper = YFinal + 50;
                YInit = YInit + 1;
                YInit = YInit + 5;

                // Adjust the print height
                YInit = YInit + 12;

                // A reprint prints two copies and a first print prints one.
                cmds.add(getPrint(ReprintCopy?2:1)); // 2 copies when reprinting
                // SIZE is inserted at index 0 only now, because its height depends on the total
                // YInit gathered above.
                cmds.add(0,"SIZE 71 mm,"+ YInit + " mm\n");

            } catch (Exception e) {}
            return cmds;
        } else {
            List<Object> cmds = new ArrayList<>();
            try {
                int YInit = 0;
                int YFinal = 10;
                cmds.addAll(Arrays.asList("CODEPAGE UTF-8\n",
                        "GAP 0 mm,0\n",
                        "DIRECTION 0\n",
                        "CLS\n"));
                cmds.add("PUTBMP 190 ," + YFinal + ",\"logo.BMP\"");
                cmds.add("\n");
                YInit = YInit + 25;
                YFinal = YFinal + 170;

                cmds.add(getBlock(0,YFinal,568,100,"arial.TTF",0,15,15,0,2,"شركة الواحة للأغذية"));
                YInit = YInit + 1;
                YInit = YInit + 5;

                YFinal = YFinal + 50 + 10;

                cmds.add(getBlock(0,YFinal,568,50,"arial.TTF",0,7,7,0,2,"خدمة العملاء 0500000001 - 0500000002"));
                YInit = YInit + 1;
                YInit = YInit + 5;

                YFinal = YFinal + 50 + 0;

                // The English header has no tax-number line, so the separator is drawn at YFinal
                // 290 and every row below sits 50 higher than in the Arabic layout.
                cmds.add(getBar(0,YFinal,568,2));
                cmds.add("\n");
                YInit = YInit + 1;

                YFinal = YFinal + 10 + 10;
                YInit = YInit + 3;

                cmds.add(getBlock(0,YFinal,566,100,"arial.TTF",0,12,12,0,2,"Receipt Voucher"));
                YInit = YInit + 1;
                YInit = YInit + 5;

                YFinal = YFinal + 50 + 10;

                // The columns are swapped from the Arabic layout. The date goes in the right half
                // and the number in the left half, with the last argument set to 1 instead of 3.
                cmds.add(getBlock(284,YFinal,282,50,"arial.TTF",0,9,9,0,3,"Date: "+ DB.FormatDate4(DB.GetF(RecPay,"TheDateYear",Lang),DB.GetF(RecPay,"TheDateMonth",Lang),DB.GetF(RecPay,"TheDateDay",Lang),DB.GetF(RecPay,"TheDateHour",Lang),DB.GetF(RecPay,"TheDateMinute",Lang))));
                cmds.add(getBlock(0,YFinal,282,50,"arial.TTF",0,9,9,0,1,"No.: "+DB.GetF(RecPay,"Id",Lang)));
                YInit = YInit + 1;
                YInit = YInit + 5;

                YFinal = YFinal + 50 + 10;
                YInit = YInit + 3;

                // Amount cell labels and box bottoms sit at fixed positions
                cmds.add(getBlock(142,434,140,50,"arial.TTF",0,10,10,0,2,"Riyal"));
                cmds.add(getBox(142,YFinal,284,460,2));
                cmds.add(getBlock(284,434,140,50,"arial.TTF",0,10,10,0,2,"Halalas"));
                cmds.add(getBox(284,YFinal,426,460,2));
                YInit = YInit + 2;
                YInit = YInit + 5;

                YFinal = YFinal + 25 + 4;

                // Value boxes span 459 to 489, and the text sits at 463.
                cmds.add(getBlock(142,463,140,50,"arial.TTF",0,10,10,0,2,DB.GetMoney1(DB.GetF(RecPay,"Total",Lang))));
                cmds.add(getBox(142,YFinal,284,489,2));
                cmds.add(getBlock(284,463,140,50,"arial.TTF",0,10,10,0,2,DB.GetMoney2(DB.GetF(RecPay,"Total",Lang))));
                cmds.add(getBox(284,YFinal,426,489,2));
                YInit = YInit + 2;
                YInit = YInit + 5;

                YFinal = YFinal + 50 + 10;
                YInit = YInit + 3;

                cmds.add(getBlock(0,YFinal,566,50,"arial.TTF",0,10,10,0,1,"We received from: "+DB.GetF(RecPay,"ClientName",Lang)));
                YInit = YInit + 1;
                YInit = YInit + 5;

                YFinal = YFinal + 50;

                String CityId = DB.ExeWithValue("select City_Id from Region where Id="+DB.GetF(RecClient,"Region_Id",Lang));
                String Region = DB.ExeWithValue("select Name from Region where Id="+DB.GetF(RecClient,"Region_Id",Lang));
                String City = DB.ExeWithValue("select Name from City where Id="+CityId);
                String Text = "Address: "+City + " - " + Region;

                cmds.add(getBlock(0,YFinal,566,50,"arial.TTF",0,10,10,0,1,Text));
                YInit = YInit + 1;
                YInit = YInit + 5;

                YFinal = YFinal + 50;

                cmds.add(getBlock(0,YFinal,566,50,"arial.TTF",0,10,10,0,1,"An Amount of "+DB.GetMoney1(DB.GetF(RecPay,"Total",Lang))+" SAR and "+DB.GetMoney2(DB.GetF(RecPay,"Total",Lang))+" Halalas"));
                YInit = YInit + 1;
                YInit = YInit + 5;

                YFinal = YFinal + 50;

                cmds.add(getBlock(0,YFinal,566,50,"arial.TTF",0,10,10,0,1,"Amount Paid On Account"));
                YInit = YInit + 1;
                YInit = YInit + 5;

                YFinal = YFinal + 50 + 10;
                YInit = YInit + 3;

                YFinal = YFinal + 25 + 5;
                YInit = YInit + 3;

                // Receiver and Signature swap halves compared with the Arabic layout.
                cmds.add(getBlock(0,YFinal,282,50,"arial.TTF",0,10,10,0,1,"Receiver: "+DB.ExeWithValue("select Name from Representative where Id="+ DB.GetF(RecPay,"Representative_Id",Lang))));
                cmds.add(getBlock(284,YFinal,282,50,"arial.TTF",0,10,10,0,2,"Signature"));
                int EndOfPaper = YFinal + 50;

                // Adjust the print height
                YInit = YInit + 12;

                cmds.add(getPrint(ReprintCopy?2:1)); // 2 copies when reprinting
                cmds.add(0,"SIZE 71 mm,"+ YInit + " mm\n");

            } catch (Exception e) {}
            return cmds;
        }
    }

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

    /**
     * An empty RecSale, RecReturn or RecPay string means that document is absent and its whole
     * section is skipped. These strings are compared with equals, so they must not be null.
     * PrintLang 1 selects the Arabic right-to-left layout; any other value selects the English
     * layout, whose columns are mirrored.
     */
    public static List<Object> Murouj_All(Main AC,Boolean rePrint,String RecSale,String RecClient,String[] RecSaleDetail,String RecReturn,String[] RecReturnDetail,String RecPay,String[] RecPayDetail,String RecTran){
        // The list is returned even when an exception ends building early. In that case it holds
        // only the commands added so far and has no SIZE line.
        int Lang=AC.PrintLang; List<Object> commands;
        if(Lang==1) {
            commands = new ArrayList<>();
            try{
                // Two running measures are kept. y is the vertical position in printer dots for
                // the next element. s is the label height in millimetres that is finally written
                // into the SIZE command.
                int s=0;int y=10;
                // These setup commands must stay first in the body. SIZE is inserted ahead of them
                // at index 0 only after s is known.
                commands.addAll(Arrays.asList("CODEPAGE UTF-8\n",
                    "GAP 0 mm,0\n",
                    "DIRECTION 0\n",
                    "CLS\n"));          
                    commands.add("PUTBMP 190 ,"+y+",\"logo.BMP\"");  commands.add("\n");
                // The logo takes 170 dots of y but only 25 mm of s. The two measures are tuned by
                // hand and are not converted from each other here.
                s=s+25;y=y+170;
                // The next y moves 60 dots, not the full 100-dot block height, so the following
                // line slightly overlaps the title's box.
                String Text="شركة المثال للأغذية";commands.add(getBlock(0,y,568,100,"arial.TTF",0,15,15,0,2,Text));s=s+6;y=y+100-40;
                Text="خدمة العملاء 0500000000 - 0500000001";commands.add(getBlock(0,y,568,50,"arial.TTF",0,7,7,0,2,Text));s=s+6;y=y+50;
                    Text="الرقم الضريبي: 300000000000003";commands.add(getBlock(0,y,568,50,"arial.TTF",0,7,7,0,2,Text));s=s+6;y=y+50;
                    // The representative id from RecTran is pasted straight into the query text.
                    // The mobile and the name are looked up in two separate queries.
                    Text="جوال: "+DB.ExeWithValue("select Mobile from Representative where Id="+ DB.GetF(RecTran,"Representative_Id",Lang)); commands.add(getBlock(0,y,282,50,"arial.TTF",0,9,9,0,3,Text));
                    Text="المندوب: "+DB.ExeWithValue("select Name from Representative where Id="+ DB.GetF(RecTran,"Representative_Id",Lang));commands.add(getBlock(284,y,282,50,"arial.TTF",0,9,9,0,3,Text));
                    s=s+6;y=y+50;                
            //Line
                    commands.add(getBar(0,y,568,2));commands.add("\n");s=s+1;y=y+10+10;
            s=s+3;Text="التاريخ: "+DB.FormatDate4 (DB.GetF(RecTran,"TheDate1Year",Lang),DB.GetF(RecTran,"TheDate1Month",Lang),DB.GetF(RecTran,"TheDate1Day",Lang),DB.GetF(RecTran,"TheDate1Hour",Lang),DB.GetF(RecTran,"TheDate1Minute",Lang));
            commands.add(getBlock(60,y,498,50,"arial.TTF",0,9,9,0,3,Text));s=s+6;y=y+50;
            String CName="";
            // Client name precedence: the receipt overrides the return, and the return overrides
            // the sale. The last non-empty document wins.
            if(!(RecSale.equals(""))){CName=DB.GetF(RecSale   ,"ClientName"      ,Lang);}
            if(!(RecReturn.equals(""))){CName=DB.GetF(RecReturn,"ClientName"      ,Lang);}
            if(!(RecPay.equals(""))){CName=DB.GetF(RecPay   ,"ClientName"      ,Lang);}
            Text="السادة: "+CName;commands.add(getBlock(0,y,566,50,"arial.TTF",0,10,10,0,3,Text));s=s+6;y=y+50;
            String CityId;String Region;String City;
            // The city is found through the client's region. The region id is read twice, once for
            // City_Id and once for the region name.
            CityId=DB.ExeWithValue("select City_Id from Region where Id="+DB.GetF(RecClient,"Region_Id",Lang));
            Region=DB.ExeWithValue("select Name from Region where Id="+DB.GetF(RecClient,"Region_Id",Lang));
            City=DB.ExeWithValue("select Name from City where Id="+CityId);
            Text="العنوان: "+City+" - "+Region;commands.add(getBlock(0,y,566,50,"arial.TTF",0,10,10,0,3,Text));s=s+6;y=y+50;
            // S, R and P stay 0.0 when their document is absent, so the summary below still prints
            // zeros for those rows. Dis, Tax and Total are declared here but not used.
            Double S=0.0;Double R=0.0;Double P=0.0;Double Dis=0.0;Double Tax=0.0;Double Total=0.0;Double CB=0.0;
            // CB is the client balance as it stands at print time, which is after the documents on
            // this slip were posted.
            CB=DB.RM3(DB.GetBalance(DB.GetF(RecClient, "Id", Lang),DB.GetF(RecClient, "Id2", Lang)));
            
            // S is the sale total and feeds the summary arithmetic.
            if(!(RecSale.equals(""))) { S=DB.RM3(DB.GetF(RecSale,"Total",Lang));
            y=y+10;s=s+3;
                if(DB.GetF(RecSale, "IsCredit",Lang).equals("0")){Text="فاتورة مبيعات رقم " + DB.GetF(RecSale,"Id",Lang);}else{Text="فاتورة مبيعات رقم " + DB.GetF(RecSale,"Id",Lang);}
                if(DB.GetF(RecSale, "IsFreeTax",Lang).equals("1")){Text=Text+" معفاة";}
                commands.add(getBlock(0,y,566,100,"arial.TTF",0,12,12,0,2,Text));s=s+6;y=y+60;
                // Arabic column edges run left to right: total, quantity, price, then a wide item
                // column from 315 to 568. Each cell's text is 2 dots narrower than its cell.
                int S1=0;int S2=105;int S3=105*2;int S4=105*3;int S5=568;
                commands.add(getBlock(S1,634,103,50,"arial.TTF",0,10,10,0,2,"المجموع"));
                commands.add(getBox(S1,y,S2,660,2));
                commands.add(getBlock(S2,634,103,50,"arial.TTF",0,10,10,0,2,"الكمية")); 
                commands.add(getBox(S2,y,S3,660,2));
                commands.add(getBlock(S3,634,103,50,"arial.TTF",0,10,10,0,2,"السعر"));
                commands.add(getBox(S3,y,S4,660,2));
                commands.add(getBlock(S4,634,251,50,"arial.TTF",0,10,10,0,2,"المادة"));
                commands.add(getBox(S4,y,S5,660,2));
                s=s+7;y=y+25-4;
                // The four lists group detail rows by SaleItem_Id. A repeated id adds its quantity
                // to the first occurrence instead of adding a new entry. So ItemCount counts
                // distinct items, while one printed row is still drawn per detail line.
                List <String>SaleItemId=new ArrayList();List <String>SaleName=new ArrayList();List <String>SaleUnit=new ArrayList();List <String>SaleAllQuantity=new ArrayList();
                int ItemCount=0;Double ItemQuantity=0.0;
                y=y+8;Double XXX=0.0;
                for (int i = 0; i < RecSaleDetail.length; i++) {
                                            if(SaleItemId.contains(DB.GetF(RecSaleDetail[i],"SaleItem_Id",Lang))){
                                                    int Pos=SaleItemId.indexOf(DB.GetF(RecSaleDetail[i],"SaleItem_Id",Lang));
                                                    // The stored quantity is kept as a formatted string.
                                                    // It is parsed, added to the new quantity and
                                                    // formatted again on each merge.
                                                    SaleAllQuantity.set(Pos,DB.RQ2(DB.RQ3(SaleAllQuantity.get(Pos))+DB.RQ3(DB.GetF(RecSaleDetail[i],"Quantity",Lang))));     }
                                                else{
                                                    ItemCount=ItemCount+1;
                                                    SaleItemId.add(DB.GetF(RecSaleDetail[i],"SaleItem_Id",Lang));
                                                    SaleName.add(DB.GetF(RecSaleDetail[i],"ItemName",Lang));
                                                    SaleUnit.add(DB.GetF(RecSaleDetail[i],"UnitName",Lang));
                                                    SaleAllQuantity.add(DB.GetF(RecSaleDetail[i],"Quantity",Lang));
                                                }
                                            // ItemQuantity sums every detail line, duplicates
                                            // included, so it can be larger than the sum of the
                                            // distinct items.
                                            ItemQuantity=ItemQuantity+DB.RQ3(DB.GetF(RecSaleDetail[i],"Quantity",Lang));
            String Name;String Price;String Quantity;String SubTotal;
            //Name
                Name=DB.GetF(RecSaleDetail[i],"ItemName",Lang)+" "+DB.GetF(RecSaleDetail[i],"UnitName",Lang);
            //Price    
                Price=DB.RMP4(DB.GetF(RecSaleDetail[i],"Price",Lang));
            //Quantity
                Quantity=DB.RQ4(DB.GetF(RecSaleDetail[i],"Quantity",Lang));
            //Sub Total
                if(DB.Tax&&DB.GetF(RecSale   ,"IsFreeTax"      ,Lang).equals("0")){SubTotal=DB.RMP4(DB.GetF(RecSaleDetail[i],"TotalBefore",Lang));}else{SubTotal=DB.RMP4(DB.GetF(RecSaleDetail[i],"Total",Lang));}
            //Line Spaces
            int X=Lines(Name);int XX=X*30;
            // The text is offset 4 dots below the box top. The block height of 150 fits at most
            // five name lines of 30 dots each.
            commands.add(getBlock(S1,y+4,103,150,"arial.TTF",0,10,10,0,2,SubTotal));
            commands.add(getBox(S1,y,S2,y+XX,2));
            commands.add(getBlock(S2,y+4,103,150,"arial.TTF",0,10,10,0,2,Quantity)); 
            commands.add(getBox(S2,y,S3,y+XX,2));
            commands.add(getBlock(S3,y+4,103,150,"arial.TTF",0,10,10,0,2,Price));
            commands.add(getBox(S3,y,S4,y+XX,2));
            commands.add(getBlock(S4,y+4,251,150,"arial.TTF",0,8,8,0,2,Name));
            commands.add(getBox(S4,y,S5,y+XX,2));
            // XXX stays a Double across rows, so fractional millimetres add up before the single
            // truncation to int below.
            XXX=XXX+(X*3.75);y=y+XX;}
            // Here s is reassigned, not increased. The table height plus the fixed 87 mm stands in
            // for everything added to s above this point.
            s=XXX.intValue()+40+47;
            // The 37.5-dot step is truncated to int when added to y.
            y=y+30;s=s+3;Text="مجموع الاصناف: "+ItemCount;commands.add(getBlock(0,y,566,50,"arial.TTF",0,10,10,0,3,Text));s=s+6;y=(int)(y+37.5);Text="مجموع الكميات: "+DB.RQ2(ItemQuantity);commands.add(getBlock(0,y,566,50,"arial.TTF",0,10,10,0,3,Text));s=s+6;y=y+50;
            Text=DB.RMP4(DB.GetF(RecSale, "Discount", Lang));
            commands.add(getBlock(142,y+4,140,50,"arial.TTF",0,10,10,0,2,Text));commands.add(getBox(142,y,284,y+30,2));            
            // A DiscountPercent of exactly "0" prints a plain label. Any other string is shown
            // with a percent sign, including values such as "0.0".
            if(DB.GetF(RecSale, "DiscountPercent", Lang).equals("0")){Text="الخصم";}else{ Text="خصم "+DB.RMP4(DB.GetF(RecSale, "DiscountPercent", Lang))+"%";}commands.add(getBlock(284,y+4,282,50,"arial.TTF",0,10,10,0,3,Text));commands.add(getBox(284,y,568,y+30,2));            
            s=s+6;y=y+25;y=y+5;
            Text=DB.RMP4(DB.GetF(RecSale, "TotalBefore", Lang));
            commands.add(getBlock(142,y+4,140,50,"arial.TTF",0,10,10,0,2,Text));commands.add(getBox(142,y,284,y+30,2));            
            commands.add(getBlock(284,y+4,282,50,"arial.TTF",0,10,10,0,3,"المجموع"));commands.add(getBox(284,y,568,y+30,2));            
            s=s+6;y=y+25;y=y+5;
            Text=DB.RMP4(DB.GetF(RecSale, "Tax", Lang));
            commands.add(getBlock(142,y+4,140,50,"arial.TTF",0,10,10,0,2,Text));commands.add(getBox(142,y,284,y+30,2));            
            commands.add(getBlock(284,y+4,282,50,"arial.TTF",0,10,10,0,3,"الضريبة"));commands.add(getBox(284,y,568,y+30,2));            
            s=s+6;y=y+25;y=y+5;
            // The currency cell sits only on the grand total row, in the leftmost 142-dot column.
            Text="ريال سعودي";
            commands.add(getBlock(0,y+4,140,50,"arial.TTF",0,10,10,0,2,Text));commands.add(getBox(0,y,142,y+30,2));
            Text=DB.RMP4(DB.GetF(RecSale, "Total", Lang));
            commands.add(getBlock(142,y+4,140,50,"arial.TTF",0,10,10,0,2,Text));commands.add(getBox(142,y,284,y+30,2));
            commands.add(getBlock(284,y+4,282,50,"arial.TTF",0,10,10,0,3,"المجموع الكلي"));commands.add(getBox(284,y,568,y+30,2));
            s=s+6;y=y+25;
                // The bare newline commands act as separators in the list. They do not change y.
                commands.add("\n");s=s+1;y=y+30;
            //Line
                commands.add(getBar(0,y,568,2));
            }
            // R is the return total and reduces the grand total in the summary.
            if(!(RecReturn.equals(""))){ R=DB.RM3(DB.GetF(RecReturn,"Total",Lang));
            y=y+10;s=s+3;
                Text="مرتجع مبيعات رقم " + DB.GetF(RecReturn,"Id",Lang);
                if(DB.GetF(RecReturn, "IsFreeTax",Lang).equals("1")){Text=Text+" معفي";}
                commands.add(getBlock(0,y,566,100,"arial.TTF",0,12,12,0,2,Text));s=s+6;y=y+60;
            y=y+10;s=s+3;
                // In the return section, the column headers sit at y+4 inside their own 30-dot
                // boxes, and the rows follow below them.
                int S1=0;int S2=105;int S3=105*2;int S4=105*3;int S5=568;
                commands.add(getBlock(S1,y+4,103,50,"arial.TTF",0,10,10,0,2,"المجموع"));
                commands.add(getBox(S1,y,S2,y+30,2));
                commands.add(getBlock(S2,y+4,103,50,"arial.TTF",0,10,10,0,2,"الكمية")); 
                commands.add(getBox(S2,y,S3,y+30,2));
                commands.add(getBlock(S3,y+4,103,50,"arial.TTF",0,10,10,0,2,"السعر"));
                commands.add(getBox(S3,y,S4,y+30,2));
                commands.add(getBlock(S4,y+4,251,50,"arial.TTF",0,10,10,0,2,"المادة"));
                commands.add(getBox(S4,y,S5,y+30,2));
                s=s+7;y=y+25-4;
                List <String>SaleItemId=new ArrayList();List <String>SaleName=new ArrayList();List <String>SaleUnit=new ArrayList();List <String>SaleAllQuantity=new ArrayList();
                int ItemCount=0;Double ItemQuantity=0.0;
                y=y+8;Double XXX=0.0;
                for (int i = 0; i < RecReturnDetail.length; i++) {
                                            if(SaleItemId.contains(DB.GetF(RecReturnDetail[i],"SaleItem_Id",Lang))){
                                                    int Pos=SaleItemId.indexOf(DB.GetF(RecReturnDetail[i],"SaleItem_Id",Lang));
                                                    SaleAllQuantity.set(Pos,DB.RQ2(DB.RQ3(SaleAllQuantity.get(Pos))+DB.RQ3(DB.GetF(RecReturnDetail[i],"Quantity",Lang))));     }
                                                else{
                                                    ItemCount=ItemCount+1;
                                                    SaleItemId.add(DB.GetF(RecReturnDetail[i],"SaleItem_Id",Lang));
                                                    SaleName.add(DB.GetF(RecReturnDetail[i],"ItemName",Lang));
                                                    SaleUnit.add(DB.GetF(RecReturnDetail[i],"UnitName",Lang));
                                                    SaleAllQuantity.add(DB.GetF(RecReturnDetail[i],"Quantity",Lang));
                                                }
                                            ItemQuantity=ItemQuantity+DB.RQ3(DB.GetF(RecReturnDetail[i],"Quantity",Lang));
            String Name;String Price;String Quantity;String SubTotal;
            //Name
                Name=DB.GetF(RecReturnDetail[i],"ItemName",Lang)+" "+DB.GetF(RecReturnDetail[i],"UnitName",Lang);
            //Price    
                Price=DB.RMP4(DB.GetF(RecReturnDetail[i],"Price",Lang));
            //Quantity
                Quantity=DB.RQ4(DB.GetF(RecReturnDetail[i],"Quantity",Lang));
            //Sub Total
                if(DB.Tax&&DB.GetF(RecReturn, "IsFreeTax",Lang).equals("0")){SubTotal=DB.RMP4(DB.GetF(RecReturnDetail[i],"TotalBefore",Lang));}else{SubTotal=DB.RMP4(DB.GetF(RecReturnDetail[i],"Total",Lang));}
            int X=Lines(Name);int XX=X*30;
            commands.add(getBlock(S1,y+4,103,150,"arial.TTF",0,10,10,0,2,SubTotal));
            commands.add(getBox(S1,y,S2,y+XX,2));
            commands.add(getBlock(S2,y+4,103,150,"arial.TTF",0,10,10,0,2,Quantity)); 
            commands.add(getBox(S2,y,S3,y+XX,2));
            commands.add(getBlock(S3,y+4,103,150,"arial.TTF",0,10,10,0,2,Price));
            commands.add(getBox(S3,y,S4,y+XX,2));
            commands.add(getBlock(S4,y+4,251,150,"arial.TTF",0,8,8,0,2,Name));
            commands.add(getBox(S4,y,S5,y+XX,2));
            XXX=XXX+(X*3.75);y=y+XX;}
            // Unlike the sale section, the return table height is added to s, not assigned to it.
            s=s+XXX.intValue();
            y=y+30;s=s+3;Text="مجموع الاصناف: "+ItemCount;commands.add(getBlock(0,y,566,50,"arial.TTF",0,10,10,0,3,Text));s=s+6;y=(int)(y+37.5);Text="مجموع الكميات: "+DB.RQ2(ItemQuantity);commands.add(getBlock(0,y,566,50,"arial.TTF",0,10,10,0,3,Text));s=s+6;y=y+50+5;
            Text=DB.RMP4(DB.GetF(RecReturn, "TotalBefore", Lang));
            commands.add(getBlock(142,y+4,140,50,"arial.TTF",0,10,10,0,2,Text));commands.add(getBox(142,y,284,y+30,2));            
            commands.add(getBlock(284,y+4,282,50,"arial.TTF",0,10,10,0,3,"المجموع"));commands.add(getBox(284,y,568,y+30,2));            
            s=s+6;y=y+25;y=y+5;
            Text=DB.RMP4(DB.GetF(RecReturn, "Tax", Lang));
            commands.add(getBlock(142,y+4,140,50,"arial.TTF",0,10,10,0,2,Text));commands.add(getBox(142,y,284,y+30,2));            
            commands.add(getBlock(284,y+4,282,50,"arial.TTF",0,10,10,0,3,"الضريبة"));commands.add(getBox(284,y,568,y+30,2));            
            s=s+6;y=y+25;y=y+5;
            Text="ريال سعودي";
            commands.add(getBlock(0,y+4,140,50,"arial.TTF",0,10,10,0,2,Text));commands.add(getBox(0,y,142,y+30,2));            
            Text=DB.RMP4(DB.GetF(RecReturn, "Total", Lang));
            commands.add(getBlock(142,y+4,140,50,"arial.TTF",0,10,10,0,2,Text));commands.add(getBox(142,y,284,y+30,2));            
            commands.add(getBlock(284,y+4,282,50,"arial.TTF",0,10,10,0,3,"المجموع الكلي"));commands.add(getBox(284,y,568,y+30,2));            
            s=s+6;y=y+25;
                commands.add("\n");s=s+1;y=y+30;
            //Line
                commands.add(getBar(0,y,568,2));
            }
            // P is the receipt amount. It is printed split across two cells, labelled riyal and
            // halala, using the same Total value.
            if(!(RecPay.equals(""))){ P=DB.RM3(DB.GetF(RecPay, "Total", Lang));
            y=y+10;s=s+3;
                commands.add(getBlock(0,y,566,100,"arial.TTF",0,12,12,0,2,"سند قبض رقم " + DB.GetF(RecPay,"Id",Lang)));s=s+6;y=y+60;
                y=y+10;s=s+3;
                // The two amount cells span 142 to 284 and 284 to 426. S2+142 and S3+142 give the
                // right edges.
                int S1=0;int S2=142;int S3=284;
                commands.add(getBlock(S1+142,y+4,140,50,"arial.TTF",0,10,10,0,2,"ريال"));
                commands.add(getBox(S1+142,y,S2+142,y+30,2));
                commands.add(getBlock(S1+284,y+4,140,50,"arial.TTF",0,10,10,0,2,"هللة"));
                commands.add(getBox(S1+284,y,S3+142,y+30,2));
                s=s+7;y=y+25+4;
                    commands.add(getBlock(S1+142,y+4,140,50,"arial.TTF",0,10,10,0,2,DB.GetMoney1(DB.GetF(RecPay,"Total",Lang))));
                    commands.add(getBox(S1+142,y,S2+142,y+30,2));
                    commands.add(getBlock(S1+284,y+4,140,50,"arial.TTF",0,10,10,0,2,DB.GetMoney2(DB.GetF(RecPay,"Total",Lang))));
                    commands.add(getBox(S1+284,y,S3+142,y+30,2));
                s=s+7;y=y+50;
                //Line
                commands.add(getBar(0,y,568,2));
            }
        
            // CBB rebuilds the balance as it was before this slip, by undoing the documents from
            // the current balance. A sale raised the balance; a payment and a return lowered it.
            // For example, with CB=500, S=200, R=50 and P=100: CBB = 500-200+100+50 = 450.
            Double CBB=DB.RM1(CB-S+P+R);
            // T is the balance after the sale and return but before the payment. With the numbers
            // above: T = 450+200-50 = 600. Then T-P = 500, which equals CB, so the summary rows
            // add up.
            Double T=DB.RM1(CBB+S-R);
            y=y+10;s=s+3;
                commands.add(getBlock(0,y,566,100,"arial.TTF",0,12,12,0,2,"الخلاصة"));s=s+6;y=y+60;
                y=y+10;s=s+3;
                // The print time comes from the device clock, not from the transaction. The
                // transaction date comes from RecTran.
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy  HH:mm");Date netDate = new Date();
                // The summary uses two columns: values in 0–315 and labels in 315–568.
                int S1=0;int S4=315;int S5=568;
                commands.add(getBlock(S1,y+4,313,50,"arial.TTF",0,10,10,0,2,DB.CleanNo(sdf.format(netDate))));
                commands.add(getBox(S1,y,S4,y+30,2));
                commands.add(getBlock(S4,y+4,251,50,"arial.TTF",0,10,10,0,2,"تاريخ الطباعة")); 
                commands.add(getBox(S4,y,S5,y+30,2));
                y=y+30;
                commands.add(getBlock(S1,y+4,313,50,"arial.TTF",0,10,10,0,2,DB.RMP2(CBB)));
                commands.add(getBox(S1,y,S4,y+30,2));
                commands.add(getBlock(S4,y+4,251,50,"arial.TTF",0,10,10,0,2,"رصيد سابق وقت الطباعة")); 
                commands.add(getBox(S4,y,S5,y+30,2));
                y=y+30;
                commands.add(getBlock(S1,y+4,313,50,"arial.TTF",0,10,10,0,2,DB.RMP2(S)));
                commands.add(getBox(S1,y,S4,y+30,2));
                commands.add(getBlock(S4,y+4,251,50,"arial.TTF",0,10,10,0,2,"قيمة الفاتورة")); 
                commands.add(getBox(S4,y,S5,y+30,2));
                y=y+30;
                commands.add(getBlock(S1,y+4,313,50,"arial.TTF",0,10,10,0,2,DB.RMP2(R)));
                commands.add(getBox(S1,y,S4,y+30,2));
                commands.add(getBlock(S4,y+4,251,50,"arial.TTF",0,10,10,0,2,"قيمة المرتجع")); 
                commands.add(getBox(S4,y,S5,y+30,2));
                y=y+30;
                commands.add(getBlock(S1,y+4,313,50,"arial.TTF",0,10,10,0,2,DB.RMP2(T)));
                commands.add(getBox(S1,y,S4,y+30,2));
                commands.add(getBlock(S4,y+4,251,50,"arial.TTF",0,10,10,0,2,"المجموع الكلي")); 
                commands.add(getBox(S4,y,S5,y+30,2));
                y=y+30;
                commands.add(getBlock(S1,y+4,313,50,"arial.TTF",0,10,10,0,2,DB.RMP2(P)));
                commands.add(getBox(S1,y,S4,y+30,2));
                commands.add(getBlock(S4,y+4,251,50,"arial.TTF",0,10,10,0,2,"المدفوع")); 
                commands.add(getBox(S4,y,S5,y+30,2));
                y=y+30;
                commands.add(getBlock(S1,y+4,313,50,"arial.TTF",0,10,10,0,2,DB.RMP2(CB)));
                commands.add(getBox(S1,y,S4,y+30,2));
                commands.add(getBlock(S4,y+4,251,50,"arial.TTF",0,10,10,0,2,"الرصيد الحالي وقت الطباعة")); 
                commands.add(getBox(S4,y,S5,y+30,2));
                y=y+30;
                //Line
                s=s+7+7+7+7+7;y=y+50;commands.add(getBar(0,y,568,2));
                y=y+30;s=s+3;
                commands.add(getBlock(0,y,282,50,"arial.TTF",0,10,10,0,2,"توقيع المندوب")); 
                commands.add(getBlock(284,y,282,50,"arial.TTF",0,10,10,0,3,"توقيع العميل")); 
                s=s+6;y=y+50;
            // The extra 12 mm leaves room at the foot of the label after the signatures.
            s=s+11+1;

//Wired Direct Printing
commands.add(getPrint(rePrint==true?2:1));
// SIZE must come before every other command. It can only be built once s is final, so it is
// inserted at the front after everything else has been added. The width is fixed at 71 mm.
commands.add(0, "SIZE 71 mm,"+s+" mm\n");
}catch(Exception Ex) {
                        // Any failure is reported through the message box, and the partial list is
                        // still returned.
                        AC.Msgbox(Ex.getMessage(),"");
                    }

} else{
// The English layout repeats the same sequence with left-aligned text and columns in reading
// order. The layout numbers are tuned separately from the Arabic branch.
commands = new ArrayList<>();
try{
                int s=0;int y=10;
                commands.addAll(Arrays.asList("CODEPAGE UTF-8\n",
                    "GAP 0 mm,0\n",
                    "DIRECTION 0\n",
                    "CLS\n"));          
                    commands.add("PUTBMP 190 ,"+y+",\"logo.BMP\"");  commands.add("\n");
                s=s+25;y=y+170;
                String Text="شركة المثال";commands.add(getBlock(0,y,568,100,"arial.TTF",0,15,15,0,2,Text));s=s+6;y=y+100-40;
                Text="خدمة العملاء 0500000000 - 0500000001";commands.add(getBlock(0,y,568,50,"arial.TTF",0,7,7,0,2,Text));s=s+6;y=y+50;
                    // In this layout the representative name is printed on the left and the mobile
                    // on the right.
                    Text="Mobile: "+DB.ExeWithValue("select Mobile from Representative where Id="+ DB.GetF(RecTran,"Representative_Id",Lang)); commands.add(getBlock(284,y,282,50,"arial.TTF",0,9,9,0,1,Text));
                    Text="Representative: "+DB.ExeWithValue("select Name from Representative where Id="+ DB.GetF(RecTran,"Representative_Id",Lang));commands.add(getBlock(0,y,282,50,"arial.TTF",0,9,9,0,1,Text));
                    s=s+6;y=y+50;                
            //Line
                    commands.add(getBar(0,y,568,2));commands.add("\n");s=s+1;y=y+10+10;
            s=s+3;Text="Date: "+DB.FormatDate4 (DB.GetF(RecTran,"TheDate1Year",Lang),DB.GetF(RecTran,"TheDate1Month",Lang),DB.GetF(RecTran,"TheDate1Day",Lang),DB.GetF(RecTran,"TheDate1Hour",Lang),DB.GetF(RecTran,"TheDate1Minute",Lang));
            commands.add(getBlock(2,y,282,50,"arial.TTF",0,9,9,0,1,Text));s=s+6;y=y+50;
            String CName="";
            if(!(RecSale.equals(""))){CName=DB.GetF(RecSale   ,"ClientName"      ,Lang);}
            if(!(RecReturn.equals(""))){CName=DB.GetF(RecReturn,"ClientName"      ,Lang);}
            if(!(RecPay.equals(""))){CName=DB.GetF(RecPay   ,"ClientName"      ,Lang);}
            Text="Customer: "+CName;commands.add(getBlock(0,y,566,50,"arial.TTF",0,10,10,0,1,Text));s=s+6;y=y+50;
            String CityId;String Region;String City;
            CityId=DB.ExeWithValue("select City_Id from Region where Id="+DB.GetF(RecClient,"Region_Id",Lang));
            Region=DB.ExeWithValue("select Name from Region where Id="+DB.GetF(RecClient,"Region_Id",Lang));
            City=DB.ExeWithValue("select Name from City where Id="+CityId);
            Text="Address: "+City+" - "+Region;commands.add(getBlock(0,y,566,50,"arial.TTF",0,10,10,0,1,Text));s=s+6;y=y+50;
            Double S=0.0;Double R=0.0;Double P=0.0;Double Dis=0.0;Double Tax=0.0;Double Total=0.0;Double CB=0.0;
            CB=DB.RM3(DB.GetBalance(DB.GetF(RecClient, "Id", Lang),DB.GetF(RecClient, "Id2", Lang)));
            
            if(!(RecSale.equals(""))) { S=DB.RM3(DB.GetF(RecSale,"Total",Lang));
            y=y+10;s=s+3;
                if(DB.GetF(RecSale, "IsCredit",Lang).equals("0")){Text="Sales Invoice " + DB.GetF(RecSale,"Id",Lang);}else{Text="Sales Invoice " + DB.GetF(RecSale,"Id",Lang);}
                if(DB.GetF(RecSale, "IsFreeTax",Lang).equals("1")){Text=Text+" Exempt";}
                commands.add(getBlock(0,y,566,100,"arial.TTF",0,12,12,0,2,Text));s=s+6;y=y+60;
                // English column edges: item 0–253, price 253–358, quantity 358–463, total
                // 463–568. These are the Arabic widths in reverse order.
                int S1=0;int S2=253;int S3=358;int S4=463;int S5=568;
                commands.add(getBlock(S1,584,251,50,"arial.TTF",0,10,10,0,2,"Item"));
                commands.add(getBox(S1,y,S2,610,2)); 
                commands.add(getBlock(S2,584,103,50,"arial.TTF",0,10,10,0,2,"Price"));
                commands.add(getBox(S2,y,S3,610,2));
                commands.add(getBlock(S3,584,103,50,"arial.TTF",0,10,10,0,2,"Qty"));
                commands.add(getBox(S3,y,S4,610,2));
                commands.add(getBlock(S4,584,103,50,"arial.TTF",0,10,10,0,2,"Total"));
                commands.add(getBox(S4,y,S5,610,2));
                s=s+7;y=y+25-4;
                List <String>SaleItemId=new ArrayList();List <String>SaleName=new ArrayList();List <String>SaleUnit=new ArrayList();List <String>SaleAllQuantity=new ArrayList();
                int ItemCount=0;Double ItemQuantity=0.0;
                y=y+8;Double XXX=0.0;
                // The same grouping by SaleItem_Id as in the Arabic branch applies. ItemCount
                // counts distinct items, and one row is printed per detail line.
                for (int i = 0; i < RecSaleDetail.length; i++) {
                                            if(SaleItemId.contains(DB.GetF(RecSaleDetail[i],"SaleItem_Id",Lang))){
                                                    int Pos=SaleItemId.indexOf(DB.GetF(RecSaleDetail[i],"SaleItem_Id",Lang));
                                                    SaleAllQuantity.set(Pos,DB.RQ2(DB.RQ3(SaleAllQuantity.get(Pos))+DB.RQ3(DB.GetF(RecSaleDetail[i],"Quantity",Lang))));     }
                                                else{
                                                    ItemCount=ItemCount+1;
                                                    SaleItemId.add(DB.GetF(RecSaleDetail[i],"SaleItem_Id",Lang));
                                                    SaleName.add(DB.GetF(RecSaleDetail[i],"ItemName",Lang));
                                                    SaleUnit.add(DB.GetF(RecSaleDetail[i],"UnitName",Lang));
                                                    SaleAllQuantity.add(DB.GetF(RecSaleDetail[i],"Quantity",Lang));
                                                }
                                            ItemQuantity=ItemQuantity+DB.RQ3(DB.GetF(RecSaleDetail[i],"Quantity",Lang));
            String Name;String Price;String Quantity;String SubTotal;
            //Name
                Name=DB.GetF(RecSaleDetail[i],"ItemName",Lang)+" "+DB.GetF(RecSaleDetail[i],"UnitName",Lang);
            //Price    
                Price=DB.RMP4(DB.GetF(RecSaleDetail[i],"Price",Lang));
            //Quantity
                Quantity=DB.RQ4(DB.GetF(RecSaleDetail[i],"Quantity",Lang));
            //Sub Total
                if(DB.Tax&&DB.GetF(RecSale   ,"IsFreeTax"      ,Lang).equals("0")){SubTotal=DB.RMP4(DB.GetF(RecSaleDetail[i],"TotalBefore",Lang));}else{SubTotal=DB.RMP4(DB.GetF(RecSaleDetail[i],"Total",Lang));}
            //Line Spaces
            int X=Lines(Name);int XX=X*30;
            commands.add(getBlock(S4,y+4,103,150,"arial.TTF",0,10,10,0,2,SubTotal));
            commands.add(getBox(S4,y,S5,y+XX,2));
            commands.add(getBlock(S3,y+4,103,150,"arial.TTF",0,10,10,0,2,Quantity)); 
            commands.add(getBox(S3,y,S4,y+XX,2));
            commands.add(getBlock(S2,y+4,103,150,"arial.TTF",0,10,10,0,2,Price));
            commands.add(getBox(S2,y,S3,y+XX,2));
            commands.add(getBlock(S1,y+4,251,150,"arial.TTF",0,8,8,0,2,Name));
            commands.add(getBox(S1,y,S2,y+XX,2));
            XXX=XXX+(X*3.75);y=y+XX;}
            // The fixed amount added here is 81 mm, against 87 mm in the Arabic branch. The header
            // section in this layout is one line shorter.
            s=XXX.intValue()+40+41;
            y=y+30;s=s+3;Text="Items Total: "+ItemCount;commands.add(getBlock(0,y,566,50,"arial.TTF",0,10,10,0,1,Text));s=s+6;y=(int)(y+37.5);Text="Quantities Total: "+DB.RQ2(ItemQuantity);commands.add(getBlock(0,y,566,50,"arial.TTF",0,10,10,0,1,Text));s=s+6;y=y+50;
            Text=DB.RMP4(DB.GetF(RecSale, "Discount", Lang));
            // The discount value cell here sits at 284–426, and its label sits at 0–284.
            commands.add(getBlock(284,y+4,140,50,"arial.TTF",0,10,10,0,2,Text));commands.add(getBox(284,y,426,y+30,2));            
            if(DB.GetF(RecSale, "DiscountPercent", Lang).equals("0")){Text="Discount";}else{ Text="Discount "+DB.RMP4(DB.GetF(RecSale, "DiscountPercent", Lang))+"%";}commands.add(getBlock(0,y+4,282,50,"arial.TTF",0,10,10,0,1,Text));commands.add(getBox(0,y,284,y+30,2));            
            s=s+6;y=y+25;y=y+5;
            Text=DB.RMP4(DB.GetF(RecSale, "TotalBefore", Lang));
            commands.add(getBlock(142,y+4,140,50,"arial.TTF",0,10,10,0,2,Text));commands.add(getBox(142,y,284,y+30,2));            
            commands.add(getBlock(284,y+4,282,50,"arial.TTF",0,10,10,0,3,"Total"));commands.add(getBox(284,y,568,y+30,2));            
            s=s+6;y=y+25;y=y+5;
            Text=DB.RMP4(DB.GetF(RecSale, "Tax", Lang));
            commands.add(getBlock(142,y+4,140,50,"arial.TTF",0,10,10,0,2,Text));commands.add(getBox(142,y,284,y+30,2));            
            commands.add(getBlock(284,y+4,282,50,"arial.TTF",0,10,10,0,3,"Tax"));commands.add(getBox(284,y,568,y+30,2));            
            s=s+6;y=y+25;y=y+5;
            Text="SAR";
            commands.add(getBlock(426,y+4,140,50,"arial.TTF",0,10,10,0,2,Text));commands.add(getBox(426,y,568,y+30,2));
            Text=DB.RMP4(DB.GetF(RecSale, "Total", Lang));
            commands.add(getBlock(284,y+4,140,50,"arial.TTF",0,10,10,0,2,Text));commands.add(getBox(284,y,426,y+30,2));
            commands.add(getBlock(0,y+4,282,50,"arial.TTF",0,10,10,0,1,"Grand Total"));commands.add(getBox(0,y,284,y+30,2));
            s=s+6;y=y+25;
                commands.add("\n");s=s+1;y=y+30;
            //Line
                commands.add(getBar(0,y,568,2));
            }
            if(!(RecReturn.equals(""))){ R=DB.RM3(DB.GetF(RecReturn,"Total",Lang));
            y=y+10;s=s+3;
                Text="Sales Return " + DB.GetF(RecReturn,"Id",Lang);
                if(DB.GetF(RecReturn, "IsFreeTax",Lang).equals("1")){Text=Text+" Exempt";}
                commands.add(getBlock(0,y,566,100,"arial.TTF",0,12,12,0,2,Text));s=s+6;y=y+60;
            y=y+10;s=s+3;
                int S1=0;int S2=253;int S3=358;int S4=463;int S5=568;
                commands.add(getBlock(S1,y+4,251,50,"arial.TTF",0,10,10,0,2,"Item"));
                commands.add(getBox(S1,y,S2,y+30,2)); 
                commands.add(getBlock(S2,y+4,103,50,"arial.TTF",0,10,10,0,2,"Price"));
                commands.add(getBox(S2,y,S3,y+30,2));
                commands.add(getBlock(S3,y+4,103,50,"arial.TTF",0,10,10,0,2,"Qty"));
                commands.add(getBox(S3,y,S4,y+30,2));
                commands.add(getBlock(S4,y+4,103,50,"arial.TTF",0,10,10,0,2,"Total"));
                commands.add(getBox(S4,y,S5,y+30,2));
                s=s+7;y=y+25-4;
                List <String>SaleItemId=new ArrayList();List <String>SaleName=new ArrayList();List <String>SaleUnit=new ArrayList();List <String>SaleAllQuantity=new ArrayList();
                int ItemCount=0;Double ItemQuantity=0.0;
                y=y+8;Double XXX=0.0;
                for (int i = 0; i < RecReturnDetail.length; i++) {
                                            if(SaleItemId.contains(DB.GetF(RecReturnDetail[i],"SaleItem_Id",Lang))){
                                                    int Pos=SaleItemId.indexOf(DB.GetF(RecReturnDetail[i],"SaleItem_Id",Lang));
                                                    SaleAllQuantity.set(Pos,DB.RQ2(DB.RQ3(SaleAllQuantity.get(Pos))+DB.RQ3(DB.GetF(RecReturnDetail[i],"Quantity",Lang))));     }
                                                else{
                                                    ItemCount=ItemCount+1;
                                                    SaleItemId.add(DB.GetF(RecReturnDetail[i],"SaleItem_Id",Lang));
                                                    SaleName.add(DB.GetF(RecReturnDetail[i],"ItemName",Lang));
                                                    SaleUnit.add(DB.GetF(RecReturnDetail[i],"UnitName",Lang));
                                                    SaleAllQuantity.add(DB.GetF(RecReturnDetail[i],"Quantity",Lang));
                                                }
                                            ItemQuantity=ItemQuantity+DB.RQ3(DB.GetF(RecReturnDetail[i],"Quantity",Lang));
            String Name;String Price;String Quantity;String SubTotal;
            //Name
                Name=DB.GetF(RecReturnDetail[i],"ItemName",Lang)+" "+DB.GetF(RecReturnDetail[i],"UnitName",Lang);
            //Price    
                Price=DB.RMP4(DB.GetF(RecReturnDetail[i],"Price",Lang));
            //Quantity
                Quantity=DB.RQ4(DB.GetF(RecReturnDetail[i],"Quantity",Lang));
            //Sub Total
                if(DB.Tax&&DB.GetF(RecReturn, "IsFreeTax",Lang).equals("0")){SubTotal=DB.RMP4(DB.GetF(RecReturnDetail[i],"TotalBefore",Lang));}else{SubTotal=DB.RMP4(DB.GetF(RecReturnDetail[i],"Total",Lang));}
            int X=Lines(Name);int XX=X*30;
            commands.add(getBlock(S4,y+4,103,150,"arial.TTF",0,10,10,0,2,SubTotal));
            commands.add(getBox(S4,y,S5,y+XX,2));
            commands.add(getBlock(S3,y+4,103,150,"arial.TTF",0,10,10,0,2,Quantity)); 
            commands.add(getBox(S3,y,S4,y+XX,2));
            commands.add(getBlock(S2,y+4,103,150,"arial.TTF",0,10,10,0,2,Price));
            commands.add(getBox(S2,y,S3,y+XX,2));
            commands.add(getBlock(S1,y+4,251,150,"arial.TTF",0,8,8,0,2,Name));
            commands.add(getBox(S1,y,S2,y+XX,2));
            XXX=XXX+(X*3.75);y=y+XX;}
            s=s+XXX.intValue();
            y=y+30;s=s+3;Text="Items Total: "+ItemCount;commands.add(getBlock(0,y,566,50,"arial.TTF",0,10,10,0,1,Text));s=s+6;y=(int)(y+37.5);Text="Quantities Total: "+DB.RQ2(ItemQuantity);commands.add(getBlock(0,y,566,50,"arial.TTF",0,10,10,0,1,Text));s=s+6;y=y+50+5;
            Text=DB.RMP4(DB.GetF(RecReturn, "TotalBefore", Lang));
            commands.add(getBlock(142,y+4,140,50,"arial.TTF",0,10,10,0,2,Text));commands.add(getBox(142,y,284,y+30,2));            
            commands.add(getBlock(284,y+4,282,50,"arial.TTF",0,10,10,0,3,"Total"));commands.add(getBox(284,y,568,y+30,2));            
            s=s+6;y=y+25;y=y+5;
            Text=DB.RMP4(DB.GetF(RecReturn, "Tax", Lang));
            commands.add(getBlock(142,y+4,140,50,"arial.TTF",0,10,10,0,2,Text));commands.add(getBox(142,y,284,y+30,2));            
            commands.add(getBlock(284,y+4,282,50,"arial.TTF",0,10,10,0,3,"Tax"));commands.add(getBox(284,y,568,y+30,2));            
            s=s+6;y=y+25;y=y+5;
            Text="SAR";
            commands.add(getBlock(426,y+4,140,50,"arial.TTF",0,10,10,0,2,Text));commands.add(getBox(426,y,568,y+30,2));            
            Text=DB.RMP4(DB.GetF(RecReturn, "Total", Lang));
            commands.add(getBlock(284,y+4,140,50,"arial.TTF",0,10,10,0,2,Text));commands.add(getBox(284,y,426,y+30,2));            
            commands.add(getBlock(0,y+4,282,50,"arial.TTF",0,10,10,0,1,"Grand Total"));commands.add(getBox(0,y,284,y+30,2));            
            s=s+6;y=y+25;
                commands.add("\n");s=s+1;y=y+30;
            //Line
                commands.add(getBar(0,y,568,2));
            }
            if(!(RecPay.equals(""))){ P=DB.RM3(DB.GetF(RecPay, "Total", Lang));
            y=y+10;s=s+3;
                commands.add(getBlock(0,y,566,100,"arial.TTF",0,12,12,0,2,"Receipt Voucher " + DB.GetF(RecPay,"Id",Lang)));s=s+6;y=y+60;
                y=y+10;s=s+3;
                // S2 evaluates to 142, so the riyal cell spans 142–284 and the halala cell spans
                // 284–426.
                int S1=0;int S2=284-142;int S3=284;
                commands.add(getBlock(S1+142,y+4,140,50,"arial.TTF",0,10,10,0,2,"Riyal"));
                commands.add(getBox(S1+142,y,S2+142,y+30,2)); 
                commands.add(getBlock(S1+284,y+4,140,50,"arial.TTF",0,10,10,0,2,"halalas"));
                commands.add(getBox(S1+284,y,S3+142,y+30,2));
                s=s+7;y=y+25+4;
                    commands.add(getBlock(S1+142,y+4,140,50,"arial.TTF",0,10,10,0,2,DB.GetMoney1(DB.GetF(RecPay,"Total",Lang))));
                    commands.add(getBox(S1+142,y,S2+142,y+30,2));
                    commands.add(getBlock(S1+284,y+4,140,50,"arial.TTF",0,10,10,0,2,DB.GetMoney2(DB.GetF(RecPay,"Total",Lang))));
                    commands.add(getBox(S1+284,y,S3+142,y+30,2));
                s=s+7;y=y+50;
                //Line
                commands.add(getBar(0,y,568,2));
            }
        
            // The balance arithmetic is the same as in the Arabic branch: CBB is the balance
            // before this slip, and T is the balance before the payment.
            Double CBB=DB.RM1(CB-S+P+R);
            Double T=DB.RM1(CBB+S-R);
            y=y+10;s=s+3;
                commands.add(getBlock(0,y,566,100,"arial.TTF",0,12,12,0,2,"Summary"));s=s+6;y=y+60;
                y=y+10;s=s+3;
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy  HH:mm");Date netDate = new Date();
                int S1=0;int S3=284;int S5=568;
                commands.add(getBlock(S3,y+4,282,50,"arial.TTF",0,10,10,0,2,DB.CleanNo(sdf.format(netDate))));
                commands.add(getBox(S3,y,S5,y+30,2));
                commands.add(getBlock(S1,y+4,282,50,"arial.TTF",0,10,10,0,2,"Printing Time")); 
                commands.add(getBox(S1,y,S3,y+30,2));
                y=y+30;
                // The longer English labels get double-height 60-dot rows, with 100-dot text
                // blocks so they can wrap onto two lines.
                commands.add(getBlock(S3,y+4,282,50+50,"arial.TTF",0,10,10,0,2,DB.RMP2(CBB)));
                commands.add(getBox(S3,y,S5,y+30+30,2));
                commands.add(getBlock(S1,y+4,282,50+50,"arial.TTF",0,10,10,0,2,"Previous Balance At Printing Time")); 
                commands.add(getBox(S1,y,S3,y+30+30,2));
                // This step is 60 dots to match the double-height row above. The s increments
                // below still use the same fixed 35 mm.
                y=y+30+30;
                commands.add(getBlock(S3,y+4,282,50,"arial.TTF",0,10,10,0,2,DB.RMP2(S)));
                commands.add(getBox(S3,y,S5,y+30,2));
                commands.add(getBlock(S1,y+4,282,50,"arial.TTF",0,10,10,0,2,"Sales Invoice Total")); 
                commands.add(getBox(S1,y,S3,y+30,2));
                y=y+30;
                commands.add(getBlock(S3,y+4,282,50,"arial.TTF",0,10,10,0,2,DB.RMP2(R)));
                commands.add(getBox(S3,y,S5,y+30,2));
                commands.add(getBlock(S1,y+4,282,50,"arial.TTF",0,10,10,0,2,"Sales Return Total")); 
                commands.add(getBox(S1,y,S3,y+30,2));
                y=y+30;
                commands.add(getBlock(S3,y+4,282,50,"arial.TTF",0,10,10,0,2,DB.RMP2(T)));
                commands.add(getBox(S3,y,S5,y+30,2));
                commands.add(getBlock(S1,y+4,282,50,"arial.TTF",0,10,10,0,2,"Grand Total")); 
                commands.add(getBox(S1,y,S3,y+30,2));
                y=y+30;
                commands.add(getBlock(S3,y+4,282,50,"arial.TTF",0,10,10,0,2,DB.RMP2(P)));
                commands.add(getBox(S3,y,S5,y+30,2));
                commands.add(getBlock(S1,y+4,282,50,"arial.TTF",0,10,10,0,2,"Paid")); 
                commands.add(getBox(S1,y,S3,y+30,2));
                y=y+30;
                commands.add(getBlock(S3,y+4,282,100,"arial.TTF",0,10,10,0,2,DB.RMP2(CB)));
                commands.add(getBox(S3,y,S5,y+30+30,2));
                commands.add(getBlock(S1,y+4,282,100,"arial.TTF",0,10,10,0,2,"Current Balance At Printing Time")); 
                commands.add(getBox(S1,y,S3,y+30+30,2));
                y=y+30+30;
                //Line
                s=s+7+7+7+7+7;y=y+50;commands.add(getBar(0,y,568,2));
                y=y+30;s=s+3;
                commands.add(getBlock(0,y,282,100,"arial.TTF",0,10,10,0,2,"Representative Signature")); 
                commands.add(getBlock(284,y,282,100,"arial.TTF",0,10,10,0,3,"Customer Signature")); 
                s=s+6;y=y+50;
            s=s+11+1;

//Wired Direct Printing
commands.add(getPrint(rePrint==true?2:1));
// As in the Arabic branch, SIZE is prepended last so that it precedes every other command.
commands.add(0, "SIZE 71 mm,"+s+" mm\n");
}catch(Exception Ex) {
                        AC.Msgbox(Ex.getMessage(),"");
                    }

}

        // The same list object is returned for both languages, and it may be partial after a
        // caught exception.
        return commands;
    }

	public static List<Object> Lays_Invoice(Main AC, Boolean rePrint, String RecSale, String RecClient, String[] RecDetail) {
		int Lang = AC.PrintLang;
		List<Object> commands = new ArrayList<>();
		try {
			int slipH = 0; // Height in mm
			int y = 10;
			commands.addAll(Arrays.asList("CODEPAGE UTF-8\n", "GAP 0 mm,0\n", "DIRECTION 0\n", "CLS\n"));

			// Header

			commands.add("PUTBMP 155" + " ," + y + ",\"logo.BMP\"");
			commands.add("\n");
			slipH += 25; y += 170;
			String Text = "متجر المثال";
			commands.add(getBlock(0, y, 568, 100, "arial.TTF", 0, 15, 15, 0, 2, Text));
			slipH += 6; y += 60;
			Text = "المبيعات : 07700000001 - 07700000002";
			commands.add(getBlock(0, y, 568, 50, "arial.TTF", 0, 10, 10, 0, 2, Text));
			slipH += 6; y += 50;
			// The representative name comes from a separate query keyed by the sale's
			// Representative_Id.
			Text = "المندوب: " + DB.ExeWithValue("select Name from Representative where Id=" + DB.GetF(RecSale, "Representative_Id", Lang));
			commands.add(getBlock(0, y, 282, 50, "arial.TTF", 0, 10, 10, 0, 3, Text));
			Text = "";
			commands.add(getBlock(284, y, 282, 50, "arial.TTF", 0, 10, 10, 0, 3, Text));
			slipH += 6; y += 50;
			Text = "موبايل: " + DB.ExeWithValue("select Mobile from Representative where Id=" + DB.GetF(RecSale, "Representative_Id", Lang));
			commands.add(getBlock(0, y, 282, 50, "arial.TTF", 0, 10, 10, 0, 3, Text));
			slipH += 6; y += 50;
			commands.add(getBar(0, y, 568, 2));
			commands.add("\n");
			slipH++; y += 10 + 10;

			// Invoice Information
			slipH += 3;
			// A value of "0" means a cash sale; any other value prints the credit title.
			if (DB.GetF(RecSale, "IsCredit", Lang).equals("0"))
				Text = "فاتورة مبيعات نقدي";
			else Text = "فاتورة مبيعات ذمم";
			if (DB.GetF(RecSale, "IsFreeTax", Lang).equals("1"))
				Text = Text + " معفاة";
			commands.add(getBlock(0, y, 566, 100, "arial.TTF", 0, 12, 12, 0, 2, Text));
			slipH += 6; y += 60;
			Text = "التاريخ: " + DB.FormatDate4(DB.GetF(RecSale, "TheDateYear", Lang), DB.GetF(RecSale, "TheDateMonth", Lang), DB.GetF(RecSale, "TheDateDay", Lang), DB.GetF(RecSale, "TheDateHour", Lang), DB.GetF(RecSale, "TheDateMinute", Lang));
			commands.add(getBlock(0, y, 282, 50, "arial.TTF", 0, 9, 9, 0, 3, Text));
			Text = "رقم الفاتورة: " + DB.GetF(RecSale, "Id", Lang);
			commands.add(getBlock(284, y, 282, 50, "arial.TTF", 0, 9, 9, 0, 3, Text));
			slipH += 6; y += 50;
			Text = "المطلوب من السادة: " + DB.GetF(RecSale, "ClientName", Lang);
			commands.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 0, 3, Text));
			slipH += 6; y += 50;
			// City is found in two steps, region then city, so an unmatched Region_Id carries
			// through to the City query.
			String CityId = DB.ExeWithValue("select City_Id from Region where Id=" + DB.GetF(RecClient, "Region_Id", Lang));
			String Region = DB.ExeWithValue("select Name from Region where Id=" + DB.GetF(RecClient, "Region_Id", Lang));
			String City = DB.ExeWithValue("select Name from City where Id=" + CityId);
			Text = "العنوان: " + City + " - " + Region;
			commands.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 0, 3, Text));
			slipH += 6; y += 50 + 10;

			// Sales Details
			slipH += 3;
			// These are column edges in dots across the 568-dot, 71 mm width. Each text block is
			// 103 wide inside a 105 step, leaving room for the 2-dot box lines.
			int S1 = 0;
			int S2 = 105;
			int S3 = 210;
			int S4 = 315;
			int S5 = 568;
			// The heading text sits at a fixed 634 while its boxes start at y. y is 630 here
			// (10+170+60+50+50+50+20+60+50+50+60), so the text lands at y+4 and the box ends at
			// y+30. Any change to the header spacing must move these constants too.
			commands.add(getBlock(S1, 634, 103, 50, "arial.TTF", 0, 10, 10, 0, 2, "المجموع"));
			commands.add(getBox(S1, y, S2, 660, 2));
			commands.add(getBlock(S2, 634, 103, 50, "arial.TTF", 0, 10, 10, 0, 2, "الكمية"));
			commands.add(getBox(S2, y, S3, 660, 2));
			commands.add(getBlock(S3, 634, 103, 50, "arial.TTF", 0, 10, 10, 0, 2, "السعر"));
			commands.add(getBox(S3, y, S4, 660, 2));
			commands.add(getBlock(S4, 634, 251, 50, "arial.TTF", 0, 10, 10, 0, 2, "المادة"));
			commands.add(getBox(S4, y, S5, 660, 2));
			// Items
			int i = slipH + 7;
			y += 25 - 4;
			List<String> SaleItemId = new ArrayList<String>();
			List<String> SaleName = new ArrayList<String>();
			List<String> SaleUnit = new ArrayList<String>();
			List<String> SaleAllQuantity = new ArrayList<String>();
			int ItemCount = 0; Double ItemQuantity = 0.0;
			y += 8; Double XXX = 0.0;
			for (int i1 = 0; i1 < RecDetail.length; i1++) {
				int Pos;
				// Repeated SaleItem_Id lines have their quantities merged, so ItemCount counts
				// distinct items. Every detail line is still printed as its own row, and
				// ItemQuantity sums all lines.
				if (SaleItemId.contains(DB.GetF(RecDetail[i1], "SaleItem_Id", Lang))) {
					Pos = SaleItemId.indexOf(DB.GetF(RecDetail[i1], "SaleItem_Id", Lang));
					Double Q = DB.RQ3(SaleAllQuantity.get(Pos));
					SaleAllQuantity.set(Pos, DB.RQ2(Q + DB.RQ3(DB.GetF(RecDetail[i1], "Quantity", Lang))));
				} else {
					ItemCount += 1;
					SaleItemId.add(DB.GetF(RecDetail[i1], "SaleItem_Id", Lang));
					SaleName.add(DB.GetF(RecDetail[i1], "ItemName", Lang));
					SaleUnit.add(DB.GetF(RecDetail[i1], "UnitName", Lang));
					SaleAllQuantity.add(DB.GetF(RecDetail[i1], "Quantity", Lang));
				}
				ItemQuantity += DB.RQ3(DB.GetF(RecDetail[i1], "Quantity", Lang));
				String Name = "" + DB.GetF(RecDetail[i1], "ItemName", Lang) + " " + DB.GetF(RecDetail[i1], "UnitName", Lang) + "";
				String Price = DB.RMP4(DB.GetF(RecDetail[i1], "Price", Lang));
				String Quantity = DB.RQ4(DB.GetF(RecDetail[i1], "Quantity", Lang));
				String SubTotal;
				// The pre-tax TotalBefore is shown only when tax is on and the sale is not
				// tax-exempt. Otherwise the row shows Total.
				if (DB.Tax && DB.GetF(RecSale, "IsFreeTax", Lang).equals("0")) {
					SubTotal = DB.RMP4(DB.GetF(RecDetail[i1], "TotalBefore", Lang));
				} else {
					SubTotal = DB.RMP4(DB.GetF(RecDetail[i1], "Total", Lang));
				}
				int X = Lines(Name);
				// Each line of the item name is 30 dots tall. At 8 dots per mm that is the 3.75 mm
				// added to XXX, so XX and XXX must change together.
				int XX = X * 30;
				commands.add(getBlock(S1, y + 4, 103, 150, "arial.TTF", 0, 10, 10, 0, 2, SubTotal));
				commands.add(getBox(S1, y, S2, y + XX, 2));
				commands.add(getBlock(S2, y + 4, 103, 150, "arial.TTF", 0, 10, 10, 0, 2, Quantity));
				commands.add(getBox(S2, y, S3, y + XX, 2));
				commands.add(getBlock(S3, y + 4, 103, 150, "arial.TTF", 0, 10, 10, 0, 2, Price));
				commands.add(getBox(S3, y, S4, y + XX, 2));
				commands.add(getBlock(S4, y + 4, 251, 150, "arial.TTF", 0, 8, 8, 0, 2, Name));
				commands.add(getBox(S4, y, S5, y + XX, 2));
				XXX = XXX + (X * 3.75);
				y += XX;
			}
			// slipH is replaced here, not added to: 87 mm covers everything above the table, plus
			// 3.75 mm per text line. For example, 3 rows of 2 lines give 22.5, so 22 + 87 = 109,
			// and the later steps add 48, for 157 mm.
			slipH = XXX.intValue() + 87;

			// Statistical
			y += 30;
			slipH += 3;
			Text = "مجموع الاصناف: " + ItemCount;
			commands.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 0, 3, Text));
			// The compound assignment narrows y + 37.5 back to int, so y grows by 37.
			slipH += 6; y += 37.5;
			Text = "مجموع الكميات: " + DB.RQ2(ItemQuantity);
			commands.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 0, 3, Text));
			slipH += 6; y += 50;

			// Summary
			Text = DB.RMP4(DB.GetF(RecSale, "Discount", Lang));
			commands.add(getBlock(142, y + 4, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, Text));
			commands.add(getBox(142, y, 284, y + 30, 2));
			// A DiscountPercent of "0" prints the plain label. Any other value prints the
			// percentage beside it.
			if (DB.GetF(RecSale, "DiscountPercent", Lang).equals("0"))
				Text = "الخصم";
			else Text = "خصم " + DB.RMP4(DB.GetF(RecSale, "DiscountPercent", Lang)) + "%";
			commands.add(getBlock(284, y + 4, 282, 50, "arial.TTF", 0, 10, 10, 0, 3, Text));
			commands.add(getBox(284, y, 568, y + 30, 2));
			slipH += 6; y += 25; y += 5;
			Text = "دينار عراقي";
			commands.add(getBlock(0, y + 4, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, Text));
			commands.add(getBox(0, y, 142, y + 30, 2));
			Text = DB.RMP4(DB.GetF(RecSale, "Total", Lang));
			commands.add(getBlock(142, y + 4, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, Text));
			commands.add(getBox(142, y, 284, y + 30, 2));
			commands.add(getBlock(284, y + 4, 282, 50, "arial.TTF", 0, 10, 10, 0, 3, "المجموع الكلي"));
			commands.add(getBox(284, y, 568, y + 30, 2));
			slipH += 6; y += 25 + 30;

			// Sign
			slipH += 3;
			commands.add(getBlock(0, y, 282, 50, "arial.TTF", 0, 10, 10, 0, 2, "التوقيع"));
			commands.add(getBlock(284, y, 282, 50, "arial.TTF", 0, 10, 10, 0, 3, "المستلم: " + DB.GetF(RecSale, "Receiver", Lang)));
			slipH += 6; y += 50;
			slipH += 12;

			// The argument is 1 for a first print and 2 for a reprint.
			commands.add(getPrint(!rePrint ? 1 : 2));
			// SIZE is inserted at index 0 only after slipH is final, so it precedes CODEPAGE, GAP
			// and CLS. The label height therefore tracks the number of item rows.
			commands.add(0, "SIZE 71 mm," + slipH + " mm\n");

			return commands;
		} catch (Exception e) {}
		return commands;
	}

	public static List<Object> Lays_Pay(Main AC, Boolean rePrint, String RecPay, String RecClient, String[] RecDetail) {
		int Lang = AC.PrintLang;
		List<Object> commands = new ArrayList<>();
		try {
			int slipH = 0; // Height in mm
			int y = 10;
			commands.addAll(Arrays.asList("CODEPAGE UTF-8\n", "GAP 0 mm,0\n", "DIRECTION 0\n", "CLS\n"));

			// Header

			commands.add("PUTBMP 155" + " ," + y + ",\"logo.BMP\"");
			commands.add("\n");
			slipH += 25; y += 170;
			commands.add(getBlock(0, y, 568, 100, "arial.TTF", 0, 15, 15, 0, 2, "متجر المثال"));
			slipH += 6; y += 60;
			commands.add(getBlock(0, y, 568, 50, "arial.TTF", 0, 10, 10, 0, 2, "المبيعات : 07700000001 - 07700000002"));
			slipH += 6; y += 50;
			commands.add(getBar(0, y, 568, 2));
			commands.add("\n");
			slipH++; y += 10 + 10;

			// Pay Information
			slipH += 3;
			commands.add(getBlock(0, y, 566, 100, "arial.TTF", 0, 12, 12, 0, 2, "سند قبض"));
			slipH += 6; y += 60;
			commands.add(getBlock(0, y, 282, 50, "arial.TTF", 0, 9, 9, 0, 3, "التاريخ: " + DB.FormatDate4(DB.GetF(RecPay, "TheDateYear", Lang), DB.GetF(RecPay, "TheDateMonth", Lang), DB.GetF(RecPay, "TheDateDay", Lang), DB.GetF(RecPay, "TheDateHour", Lang), DB.GetF(RecPay, "TheDateMinute", Lang))));
			commands.add(getBlock(284, y, 282, 50, "arial.TTF", 0, 9, 9, 0, 3, "رقم السند: " + DB.GetF(RecPay, "Id", Lang)));
			slipH += 6; y += 50 + 10;

			// Pay Details
			slipH += 3;
			// y is 430 at this point (10+170+60+50+20+60+60), so text at 434 and a box ending at
			// 460 form a 30-dot cell starting at y.
			commands.add(getBlock(142, 434, 282, 50, "arial.TTF", 0, 10, 10, 0, 2, "دينار عراقي"));
			commands.add(getBox(142, y, 426, 460, 2));
			slipH += 7; y += 25 + 4;
			// After y grows by 29 it is 459, so 463 and 489 are again y+4 and y+30. These
			// constants follow the header spacing above.
			commands.add(getBlock(142, 463, 282, 50, "arial.TTF", 0, 10, 10, 0, 2, DB.GetMoney1(DB.GetF(RecPay, "Total", Lang))));
			commands.add(getBox(142, y, 426, 489, 2));
			slipH += 7; y += 50 + 10;

			// Sale Details
			slipH += 3;
			commands.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 0, 3, "وصلنا من السادة: " + DB.GetF(RecPay, "ClientName", Lang)));
			slipH += 6; y += 50;
			String CityId = DB.ExeWithValue("select City_Id from Region where Id=" + DB.GetF(RecClient, "Region_Id", Lang));
			String Region = DB.ExeWithValue("select Name from Region where Id=" + DB.GetF(RecClient, "Region_Id", Lang));
			String City = DB.ExeWithValue("select Name from City where Id=" + CityId);
			String Text = "العنوان: " + City + " - " + Region;
			commands.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 0, 3, Text));
			slipH += 6; y += 50;
			commands.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 0, 3, "مبلغ وقدره " + DB.GetMoney1(DB.GetF(RecPay, "Total", Lang)) + " دينار عراقي"));
			slipH += 6; y += 50;
			commands.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 0, 3, "وذلك دفعة من الحساب"));
			slipH += 6; y += 50 + 10;

			// Sign
			slipH += 3;
			y += 30;
			slipH += 3;
			commands.add(getBlock(0, y, 282, 50, "arial.TTF", 0, 10, 10, 0, 2, "التوقيع"));
			commands.add(getBlock(284, y, 282, 50, "arial.TTF", 0, 10, 10, 0, 3, "المستلم: " + DB.ExeWithValue("select Name from Representative where Id=" + DB.GetF(RecPay, "Representative_Id", Lang))));
			slipH += 6; y += 50;
			slipH += 12;

			commands.add(getPrint(!rePrint ? 1 : 2));
			// As in the invoice, SIZE goes first and is added last, once slipH is known. Here
			// slipH is a running sum because this layout has no variable rows.
			commands.add(0, "SIZE 71 mm," + slipH + " mm\n");

		} catch (Exception e) {}
		return commands;
	}

	public static List<Object> Lays_Summary(Main AC, String TheDate, String RepName, String Period, String Data1, String Data2) {
		List<Object> commands = new ArrayList<>();
		try {
			String[] Arr1 = Data1.split(DB.S1);
			String[] Arr2 = Data2.split(DB.S1);

			int slipH = 0; // Height in mm
			int y = 10;
			commands.addAll(Arrays.asList("CODEPAGE UTF-8\n", "GAP 0 mm,0\n", "DIRECTION 0\n", "CLS\n"));

			// Header

			commands.add("PUTBMP 155" + " ," + y + ",\"logo.BMP\"");
			commands.add("\n");
			slipH += 25; y += 170;
			String Text = "متجر المثال";
			commands.add(getBlock(0, y, 568, 100, "arial.TTF", 0, 15, 15, 0, 2, Text));
			slipH += 6; y += 60;
			Text = "المبيعات : 07700000001 - 07700000002";
			commands.add(getBlock(0, y, 568, 50, "arial.TTF", 0, 10, 10, 0, 2, Text));
			slipH += 6; y += 50;
			commands.add(getBar(0, y, 568, 2));
			commands.add("\n");
			slipH++; y += 10 + 10;

			// Summary Information
			slipH += 3;
			Text = "ملخص العمل";
			commands.add(getBlock(0, y, 566, 100, "arial.TTF", 0, 12, 12, 0, 2, Text));
			slipH += 6; y += 60;
			Text = TheDate;
			commands.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 0, 3, Text));
			slipH += 6; y += 50;
			Text = "المندوب: " + RepName;
			commands.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 0, 3, Text));
			slipH += 6; y += 50;
			Text = "الفترة: " + Period;
			commands.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 0, 3, Text));
			slipH += 6; y += 50 + 10;

			// Summary Details
			slipH += 3;
			int S1 = 0;
			int S2 = 270;
			int S3 = 550;
			// y is 530 here (10+170+60+50+20+60+50+50+60), which matches text at 534 and a box
			// ending at 560.
			commands.add(getBlock(S1, 534, 268, 50, "arial.TTF", 0, 10, 10, 0, 2, "القيمة"));
			commands.add(getBox(S1, y, S2, 560, 2));
			commands.add(getBlock(S2, 534, 278, 50, "arial.TTF", 0, 10, 10, 0, 2, "البند"));
			commands.add(getBox(S2, y, S3, 560, 2));
			int i = slipH + 7;
			y += 25 - 4 + 8;
			Double XXX = 0.0;
			// Arr2 is read with the same index, so Data2 must split into at least as many parts as
			// Data1. Otherwise the exception handler returns a partial list.
			for (int i1 = 0; i1 < Arr1.length; i1++) {
				// Every summary row is a fixed two lines: 60 dots, or 7.5 mm.
				int X = 2;
				int XX = X * 30;
				commands.add(getBlock(S1, y + 4, 268, 150, "arial.TTF", 0, 10, 10, 0, 2, Arr1[i1]));
				commands.add(getBox(S1, y, S2, y + 60, 2));
				commands.add(getBlock(S2, y + 4, 278, 150, "arial.TTF", 0, 10, 10, 0, 2, Arr2[i1]));
				commands.add(getBox(S2, y, S3, y + 60, 2));
				XXX = XXX + (X * 3.75);
				y += 60;
			}
			// The 75 mm base covers the header and title block. For example, 4 rows give 30 + 75 +
			// 12 = 117 mm.
			slipH = XXX.intValue() + 75;
			slipH += 12;

			commands.add(getPrint(1));
			commands.add(0, "SIZE 71 mm," + slipH + " mm\n");

			return commands;
		} catch (Exception e) {}
		return commands;
	}

    /**
     * Builds a TSPL-style command list for one sales invoice on a 71 mm label. PrintLang 1 selects
     * the Arabic layout; any other value selects the English one. Items are plain Strings except
     * what getBlock, getBar, getBox and getPrint return, so callers must send them in list order.
     */
    public static List<Object> MG_Invoice(Main main, Boolean rePrint, String RecSale, String RecClient, String[] RecDetail) {
        List<Object> PrnList = new ArrayList<>();

        // Both branches share the same vertical flow. Y is the running dot position on the page,
        // and Xquadrilateral is the label length in millimetres that becomes the SIZE command at
        // the end.
        if (main.PrintLang == 1) {

            // Any exception while reading fields or querying is swallowed, so a failure returns
            // whatever commands were already added, possibly an empty list. Those commands have no
            // SIZE or print command.
            try {
                int MarginLeft = 0;
                int Y = 10;
                int Xquadrilateral = 0;
                String GetF;
                // These setup commands must come before drawing. CLS clears the image buffer, so
                // anything added before it would be lost.
                PrnList.addAll(Arrays.asList("CODEPAGE UTF-8\n", "GAP 0 mm,0\n", "DIRECTION 0\n", "CLS\n"));
                PrnList.add("PUTBMP " + 190 + " ," + Y + ",\"logo.BMP\"");
                PrnList.add("\n");
                // Each Xquadrilateral step matches the Y step for the same row. For example, a
                // 50-dot row adds 6 mm, which is about 8 dots per mm. Keep the two in step when
                // rows change, or the label length will drift from the content.
                Xquadrilateral += 25;
                Y += 170;
                GetF = "مؤسسة النموذج";
                PrnList.add(getBlock(MarginLeft, Y, 568, 100, "arial.TTF", 0, 15, 15, 0, 2, GetF));
                Y += 60;
                Xquadrilateral += 6;
                GetF = "خدمة العملاء : 0500000001 - 0500000002";
                PrnList.add(getBlock(MarginLeft, Y, 568, 50, "arial.TTF", 0, 7, 7, 0, 2, GetF));
                Y += 50;
                Xquadrilateral += 6;
                GetF = "الرقم الضريبي: 300000000000003";
                PrnList.add(getBlock(MarginLeft, Y, 568, 50, "arial.TTF", 0, 7, 7, 0, 2, GetF));
                Y += 50;
                Xquadrilateral += 6;
                // The Representative_Id and Region_Id values are concatenated into SQL unquoted,
                // so they must be numeric ids. The phone and name lookups each run their own
                // query.
                GetF = "جوال: " + DB.ExeWithValue("select Mobile from Representative where Id=" + DB.GetF(RecSale, "Representative_Id", main.PrintLang));
                PrnList.add(getBlock(MarginLeft, Y, 282, 50, "arial.TTF", 0, 9, 9, 0, 3, GetF));
                GetF = "البائع: " + DB.ExeWithValue("select Name from Representative where Id=" + DB.GetF(RecSale, "Representative_Id", main.PrintLang));
                PrnList.add(getBlock(284, Y, 282, 50, "arial.TTF", 0, 9, 9, 0, 3, GetF));
                Y += 50;
                Xquadrilateral += 6;
                PrnList.add(getBar(0, Y, 568, 2));
                PrnList.add("\n");
                Xquadrilateral++;
                Y += 10;
                Y += 10;
                Xquadrilateral += 3;
                // Only the exact string "0" counts as cash. Any other value, including an empty
                // one, prints the credit title.
                if (DB.GetF(RecSale, "IsCredit", main.PrintLang).equals("0")) {
                    GetF = "فاتورة مبيعات نقدي";
                } else {
                    GetF = "فاتورة مبيعات ذمم/اجلة";
                }
                if (DB.GetF(RecSale, "IsFreeTax", main.PrintLang).equals("1")) {
                    GetF = GetF + " معفاة";
                }
                PrnList.add(getBlock(MarginLeft, Y, 566, 100, "arial.TTF", 0, 12, 12, 0, 2, GetF));
                Y += 60;
                Xquadrilateral += 6;
                GetF = "التاريخ: " + DB.FormatDate4(DB.GetF(RecSale, "TheDateYear", main.PrintLang), DB.GetF(RecSale, "TheDateMonth", main.PrintLang), DB.GetF(RecSale, "TheDateDay", main.PrintLang), DB.GetF(RecSale, "TheDateHour", main.PrintLang), DB.GetF(RecSale, "TheDateMinute", main.PrintLang));
                PrnList.add(getBlock(MarginLeft, Y, 282, 50, "arial.TTF", 0, 9, 9, 0, 3, GetF));
                GetF = "رقم الفاتورة: " + DB.GetF(RecSale, "Id", main.PrintLang);
                PrnList.add(getBlock(284, Y, 282, 50, "arial.TTF", 0, 9, 9, 0, 3, GetF));
                Y += 50;
                Xquadrilateral += 6;
                GetF = "المطلوب من السادة: " + DB.GetF(RecSale, "ClientName", main.PrintLang);
                PrnList.add(getBlock(MarginLeft, Y, 566, 50, "arial.TTF", 0, 10, 10, 0, 3, GetF));
                Y += 50;
                Xquadrilateral += 6;
                // The city is found in two steps through the client's region. If the region is not
                // found, CityId is whatever ExeWithValue returns, and that value goes into the
                // second query unchanged.
                String CityId = DB.ExeWithValue("select City_Id from Region where Id=" + DB.GetF(RecClient, "Region_Id", main.PrintLang));
                String RegionName = DB.ExeWithValue("select Name from Region where Id=" + DB.GetF(RecClient, "Region_Id", main.PrintLang));
                String CityName = DB.ExeWithValue("select Name from City where Id=" + CityId);
                GetF = "العنوان: " + CityName + " - " + RegionName;
                PrnList.add(getBlock(MarginLeft, Y, 566, 50, "arial.TTF", 0, 10, 10, 0, 3, GetF));
                Y += 50;
                Xquadrilateral += 6;
                Y += 10;
                Xquadrilateral += 3;
                // Column edges, right-to-left layout: total, quantity, price, item
                int x1 = 0;
                int x2 = 105;
                int x3 = 210;
                int x4 = 315;
                int x5 = 568;
                // Header labels use a fixed Y of 634 and a box bottom of 660 rather than the
                // running Y. This only lines up while the rows above keep their current heights:
                // 10+170+60+50+50+50+20+60+50+50+50+10 = 630, plus a 4-dot text inset.
                PrnList.add(getBlock(x1, 634, 103, 50, "arial.TTF", 0, 10, 10, 0, 2, "المجموع"));
                PrnList.add(getBox(x1, Y, x2, 660, 2));
                PrnList.add(getBlock(x2, 634, 103, 50, "arial.TTF", 0, 10, 10, 0, 2, "الكمية"));
                PrnList.add(getBox(x2, Y, x3, 660, 2));
                PrnList.add(getBlock(x3, 634, 103, 50, "arial.TTF", 0, 10, 10, 0, 2, "السعر"));
                PrnList.add(getBox(x3, Y, x4, 660, 2));
                PrnList.add(getBlock(x4, 634, 251, 50, "arial.TTF", 0, 10, 10, 0, 2, "المادة"));
                PrnList.add(getBox(x4, Y, x5, 660, 2));
                Xquadrilateral += 7;
                // The net +21 here and +8 below start the first detail row at 630+29 = 659. That
                // places the rows right under the header boxes, which end at 660.
                Y += 25;
                Y -= 4;
                List<String> SaleItemId = new ArrayList<>();
                List<String> SaleName = new ArrayList<>();
                List<String> SaleUnit = new ArrayList<>();
                List<String> SaleAllQuantity = new ArrayList<>();
                int ItemCount = 0;
                Double ItemQuantity = 0.0D;
                Y += 8;
                Double DetailsHeight = 0.0D;

                // Duplicate SaleItem_Id lines are still printed one by one. Merging only drives
                // ItemCount, the number of distinct items. SaleName, SaleUnit and SaleAllQuantity
                // are filled here but not read later in this method.
                for (int u = 0; u < RecDetail.length; ++u) {
                    // Repeated sale items are merged into one quantity
                    if (SaleItemId.contains(DB.GetF(RecDetail[u], "SaleItem_Id", main.PrintLang))) {
                        int Pos = SaleItemId.indexOf(DB.GetF(RecDetail[u], "SaleItem_Id", main.PrintLang));
                        Double TR = DB.RQ3(SaleAllQuantity.get(Pos));
                        SaleAllQuantity.set(Pos, DB.RQ2(TR + DB.RQ3(DB.GetF(RecDetail[u], "Quantity", main.PrintLang))));
                    } else {
                        ++ItemCount;
                        SaleItemId.add(DB.GetF(RecDetail[u], "SaleItem_Id", main.PrintLang));
                        SaleName.add(DB.GetF(RecDetail[u], "ItemName", main.PrintLang));
                        SaleUnit.add(DB.GetF(RecDetail[u], "UnitName", main.PrintLang));
                        SaleAllQuantity.add(DB.GetF(RecDetail[u], "Quantity", main.PrintLang));
                    }

                    // The total quantity adds every line, duplicates included, so it can differ
                    // from the merged per-item quantities only through rounding in RQ2 and RQ3.
                    ItemQuantity += DB.RQ3(DB.GetF(RecDetail[u], "Quantity", main.PrintLang));
                    String Name = DB.GetF(RecDetail[u], "ItemName", main.PrintLang) + " " + DB.GetF(RecDetail[u], "UnitName", main.PrintLang);
                    String Price = DB.RMP4(DB.GetF(RecDetail[u], "Price", main.PrintLang));
                    String Quantity = DB.RQ4(DB.GetF(RecDetail[u], "Quantity", main.PrintLang));
                    String SubTotal;
                    // When tax is enabled and the sale is not tax-exempt, each line shows its
                    // pre-tax total, and tax appears once in the summary. Otherwise the line total
                    // already equals the final amount.
                    if (DB.Tax && (DB.GetF(RecSale, "IsFreeTax", main.PrintLang).equals("0"))) {
                        SubTotal = DB.RMP4(DB.GetF(RecDetail[u], "TotalBefore", main.PrintLang));
                    } else {
                        SubTotal = DB.RMP4(DB.GetF(RecDetail[u], "Total", main.PrintLang));
                    }

                    // The row height grows with the number of wrapped name lines. Each line is 30
                    // dots, and 30 dots / 8 dots per mm = 3.75 mm, which is why DetailsHeight adds
                    // H*3.75 per row.
                    int H = Lines(Name);
                    int S = H * 30;
                    PrnList.add(getBlock(x1, Y + 4, 103, 150, "arial.TTF", 0, 10, 10, 0, 2, SubTotal));
                    PrnList.add(getBox(x1, Y, x2, Y + S, 2));
                    PrnList.add(getBlock(x2, Y + 4, 103, 150, "arial.TTF", 0, 10, 10, 0, 2, Quantity));
                    PrnList.add(getBox(x2, Y, x3, Y + S, 2));
                    PrnList.add(getBlock(x3, Y + 4, 103, 150, "arial.TTF", 0, 10, 10, 0, 2, Price));
                    PrnList.add(getBox(x3, Y, x4, Y + S, 2));
                    PrnList.add(getBlock(x4, Y + 4, 251, 150, "arial.TTF", 0, 8, 8, 0, 2, Name));
                    PrnList.add(getBox(x4, Y, x5, Y + S, 2));
                    DetailsHeight += H * 3.75D;
                    Y += S;
                }

                // This resets the label length instead of adding to it. 87 mm is the fixed header
                // total so far (25+6*8+1+3+6+3+7 = 93, adjusted by the author's chosen offset). If
                // you add or remove a header row above, you must also update this constant.
                Xquadrilateral = DetailsHeight.intValue() + 87;
                Y += 30;
                Xquadrilateral += 3;
                GetF = "مجموع الاصناف: " + ItemCount;
                PrnList.add(getBlock(MarginLeft, Y, 566, 50, "arial.TTF", 0, 10, 10, 0, 3, GetF));
                // 37.5 dots is about 4.7 mm, but the matching length step below is 6 mm. The cast
                // truncates, so Y moves by 37.
                Y = (int) ((double) Y + 37.5D);
                Xquadrilateral += 6;
                GetF = "مجموع الكميات: " + DB.RQ2(ItemQuantity);
                PrnList.add(getBlock(MarginLeft, Y, 566, 50, "arial.TTF", 0, 10, 10, 0, 3, GetF));
                Y += 50;
                Xquadrilateral += 6;
                GetF = DB.RMP4(DB.GetF(RecSale, "Discount", main.PrintLang));
                PrnList.add(getBlock(142, Y + 4, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, GetF));
                PrnList.add(getBox(142, Y, 284, Y + 30, 2));
                // Only a stored "0" shows the plain label. Other values show the percentage,
                // formatted with RMP4.
                if (DB.GetF(RecSale, "DiscountPercent", main.PrintLang).equals("0")) {
                    GetF = "الخصم";
                } else {
                    GetF = "خصم " + DB.RMP4(DB.GetF(RecSale, "DiscountPercent", main.PrintLang)) + "%";
                }
                PrnList.add(getBlock(284, Y + 4, 282, 50, "arial.TTF", 0, 10, 10, 0, 3, GetF));
                PrnList.add(getBox(284, Y, 568, Y + 30, 2));
                Xquadrilateral += 6;
                Y += 25;
                Y = Y + 5;
                GetF = DB.RMP4(DB.GetF(RecSale, "TotalBefore", main.PrintLang));
                PrnList.add(getBlock(142, Y + 4, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, GetF));
                PrnList.add(getBox(142, Y, 284, Y + 30, 2));
                PrnList.add(getBlock(284, Y + 4, 282, 50, "arial.TTF", 0, 10, 10, 0, 3, "المجموع"));
                PrnList.add(getBox(284, Y, 568, Y + 30, 2));
                Xquadrilateral += 6;
                Y = Y + 25 + 5;
                GetF = DB.RMP4(DB.GetF(RecSale, "Tax", main.PrintLang));
                PrnList.add(getBlock(142, Y + 4, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, GetF));
                PrnList.add(getBox(142, Y, 284, Y + 30, 2));
                PrnList.add(getBlock(284, Y + 4, 282, 50, "arial.TTF", 0, 10, 10, 0, 3, "الضريبة"));
                PrnList.add(getBox(284, Y, 568, Y + 30, 2));
                Xquadrilateral += 6;
                Y = Y + 25 + 5;
                GetF = "ريال سعودي";
                PrnList.add(getBlock(0, Y + 4, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, GetF));
                PrnList.add(getBox(0, Y, 142, Y + 30, 2));
                GetF = DB.RMP4(DB.GetF(RecSale, "Total", main.PrintLang));
                PrnList.add(getBlock(142, Y + 4, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, GetF));
                PrnList.add(getBox(142, Y, 284, Y + 30, 2));
                PrnList.add(getBlock(284, Y + 4, 282, 50, "arial.TTF", 0, 10, 10, 0, 3, "المجموع الكلي"));
                PrnList.add(getBox(284, Y, 568, Y + 30, 2));
                Xquadrilateral += 6;
                Y = Y + 25 + 30;
                Xquadrilateral += 3;
                PrnList.add(getBlock(0, Y, 282, 50, "arial.TTF", 0, 10, 10, 0, 2, "التوقيع"));
                GetF = "المستلم: " + DB.GetF(RecSale, "Receiver", main.PrintLang);
                PrnList.add(getBlock(284, Y, 282, 50, "arial.TTF", 0, 10, 10, 0, 3, GetF));
                Xquadrilateral += 6;
                Y += 50;
                Xquadrilateral += 12;
                // A reprint prints two copies. The first print prints one copy.
                int Copies = rePrint ? 2 : 1;
                PrnList.add(getPrint(Copies));
                // SIZE is inserted at index 0 after everything else, because the final length is
                // known only here. It must come before CODEPAGE, GAP and CLS.
                PrnList.add(0, "SIZE 71 mm," + Xquadrilateral + " mm\n");
            } catch (Exception e) {
            }
        } else {

            try {
                int MarginLeft = 0;
                int Y = 10;
                int Xquadrilateral = 0;
                String GetF;
                PrnList.addAll(Arrays.asList("CODEPAGE UTF-8\n", "GAP 0 mm,0\n", "DIRECTION 0\n", "CLS\n"));
                PrnList.add("PUTBMP " + 190 + " ," + Y + ",\"logo.BMP\"");
                PrnList.add("\n");
                Xquadrilateral += 25;
                Y += 170;
                GetF = "أفران المثال";
                PrnList.add(getBlock(MarginLeft, Y, 568, 100, "arial.TTF", 0, 15, 15, 0, 2, GetF));
                Y += 60;
                Xquadrilateral += 6;
                GetF = "خدمة العملاء 0500000003 - 0500000004";
                PrnList.add(getBlock(MarginLeft, Y, 568, 50, "arial.TTF", 0, 7, 7, 0, 2, GetF));
                Y += 50;
                Xquadrilateral += 6;
                GetF = "Seller: " + DB.ExeWithValue("select Name from Representative where Id=" + DB.GetF(RecSale, "Representative_Id", main.PrintLang));
                PrnList.add(getBlock(MarginLeft, Y, 282, 50, "arial.TTF", 0, 9, 9, 0, 1, GetF));
                GetF = "Mobile: " + DB.ExeWithValue("select Mobile from Representative where Id=" + DB.GetF(RecSale, "Representative_Id", main.PrintLang));
                PrnList.add(getBlock(284, Y, 282, 50, "arial.TTF", 0, 9, 9, 0, 1, GetF));
                Y += 50;
                Xquadrilateral += 6;
                PrnList.add(getBar(0, Y, 568, 2));
                // In the English branch, columns run left to right. Left-side text uses alignment
                // 1 where the Arabic branch uses 3.
                PrnList.add("\n");
                Xquadrilateral++;
                Y += 10;
                Y += 10;
                Xquadrilateral += 3;
                if (DB.GetF(RecSale, "IsCredit", main.PrintLang).equals("0")) {
                    GetF = "Cash Sales Invoice";
                } else {
                    GetF = "Credit Sales Invoice";
                }
                if (DB.GetF(RecSale, "IsFreeTax", main.PrintLang).equals("1")) {
                    GetF = GetF + " Exempt";
                }
                PrnList.add(getBlock(MarginLeft, Y, 566, 100, "arial.TTF", 0, 12, 12, 0, 2, GetF));
                Y += 60;
                Xquadrilateral += 6;
                GetF = "Date: " + DB.FormatDate4(DB.GetF(RecSale, "TheDateYear", main.PrintLang), DB.GetF(RecSale, "TheDateMonth", main.PrintLang), DB.GetF(RecSale, "TheDateDay", main.PrintLang), DB.GetF(RecSale, "TheDateHour", main.PrintLang), DB.GetF(RecSale, "TheDateMinute", main.PrintLang));
                PrnList.add(getBlock(284, Y, 282, 50, "arial.TTF", 0, 9, 9, 0, 3, GetF));
                GetF = "Invoice No.: " + DB.GetF(RecSale, "Id", main.PrintLang);
                PrnList.add(getBlock(MarginLeft, Y, 282, 50, "arial.TTF", 0, 9, 9, 0, 1, GetF));
                Y += 50;
                Xquadrilateral += 6;
                GetF = "Customer: " + DB.GetF(RecSale, "ClientName", main.PrintLang);
                PrnList.add(getBlock(MarginLeft, Y, 566, 50, "arial.TTF", 0, 10, 10, 0, 1, GetF));
                Y += 50;
                Xquadrilateral += 6;
                String CityId = DB.ExeWithValue("select City_Id from Region where Id=" + DB.GetF(RecClient, "Region_Id", main.PrintLang));
                String RegionName = DB.ExeWithValue("select Name from Region where Id=" + DB.GetF(RecClient, "Region_Id", main.PrintLang));
                String CityName = DB.ExeWithValue("select Name from City where Id=" + CityId);
                GetF = "Address: " + CityName + " - " + RegionName;
                PrnList.add(getBlock(MarginLeft, Y, 566, 50, "arial.TTF", 0, 10, 10, 0, 1, GetF));
                Y += 50;
                Xquadrilateral += 6;
                Y += 10;
                Xquadrilateral += 3;
                // Column edges, left-to-right layout: item, price, quantity, total
                int x1 = 0;
                int x2 = 253;
                int x3 = 358;
                int x4 = 463;
                int x5 = 568;
                // This header sits at Y 584 and box bottom 610 because this branch has one fewer
                // 50-dot row than the Arabic one (no tax-number line): 630-50 = 580, plus a 4-dot
                // inset.
                PrnList.add(getBlock(x1, 584, 251, 50, "arial.TTF", 0, 10, 10, 0, 2, "Item"));
                PrnList.add(getBox(x1, Y, x2, 610, 2));
                PrnList.add(getBlock(x2, 584, 103, 50, "arial.TTF", 0, 10, 10, 0, 2, "Price"));
                PrnList.add(getBox(x2, Y, x3, 610, 2));
                PrnList.add(getBlock(x3, 584, 103, 50, "arial.TTF", 0, 10, 10, 0, 2, "Qty"));
                PrnList.add(getBox(x3, Y, x4, 610, 2));
                PrnList.add(getBlock(x4, 584, 103, 50, "arial.TTF", 0, 10, 10, 0, 2, "Total"));
                PrnList.add(getBox(x4, Y, x5, 610, 2));
                Xquadrilateral += 7;
                Y += 25;
                Y -= 4;
                List<String> SaleItemId = new ArrayList<>();
                List<String> SaleName = new ArrayList<>();
                List<String> SaleUnit = new ArrayList<>();
                List<String> SaleAllQuantity = new ArrayList<>();
                int ItemCount = 0;
                Double ItemQuantity = 0.0D;
                Y += 8;
                Double DetailsHeight = 0.0D;

                for (int u = 0; u < RecDetail.length; ++u) {
                    // Repeated sale items are merged into one quantity
                    if (SaleItemId.contains(DB.GetF(RecDetail[u], "SaleItem_Id", main.PrintLang))) {
                        int Pos = SaleItemId.indexOf(DB.GetF(RecDetail[u], "SaleItem_Id", main.PrintLang));
                        Double TR = DB.RQ3(SaleAllQuantity.get(Pos));
                        SaleAllQuantity.set(Pos, DB.RQ2(TR + DB.RQ3(DB.GetF(RecDetail[u], "Quantity", main.PrintLang))));
                    } else {
                        ++ItemCount;
                        SaleItemId.add(DB.GetF(RecDetail[u], "SaleItem_Id", main.PrintLang));
                        SaleName.add(DB.GetF(RecDetail[u], "ItemName", main.PrintLang));
                        SaleUnit.add(DB.GetF(RecDetail[u], "UnitName", main.PrintLang));
                        SaleAllQuantity.add(DB.GetF(RecDetail[u], "Quantity", main.PrintLang));
                    }

                    ItemQuantity += DB.RQ3(DB.GetF(RecDetail[u], "Quantity", main.PrintLang));
                    String Name = DB.GetF(RecDetail[u], "ItemName", main.PrintLang) + " " + DB.GetF(RecDetail[u], "UnitName", main.PrintLang);
                    String Price = DB.RMP4(DB.GetF(RecDetail[u], "Price", main.PrintLang));
                    String Quantity = DB.RQ4(DB.GetF(RecDetail[u], "Quantity", main.PrintLang));
                    String SubTotal;
                    if (DB.Tax && (DB.GetF(RecSale, "IsFreeTax", main.PrintLang).equals("0"))) {
                        SubTotal = DB.RMP4(DB.GetF(RecDetail[u], "TotalBefore", main.PrintLang));
                    } else {
                        SubTotal = DB.RMP4(DB.GetF(RecDetail[u], "Total", main.PrintLang));
                    }

                    int H = Lines(Name);
                    int S = H * 30;
                    PrnList.add(getBlock(x4, Y + 4, 103, 150, "arial.TTF", 0, 10, 10, 0, 2, SubTotal));
                    PrnList.add(getBox(x4, Y, x5, Y + S, 2));
                    PrnList.add(getBlock(x3, Y + 4, 103, 150, "arial.TTF", 0, 10, 10, 0, 2, Quantity));
                    PrnList.add(getBox(x3, Y, x4, Y + S, 2));
                    PrnList.add(getBlock(x2, Y + 4, 103, 150, "arial.TTF", 0, 10, 10, 0, 2, Price));
                    PrnList.add(getBox(x2, Y, x3, Y + S, 2));
                    PrnList.add(getBlock(x1, Y + 4, 251, 150, "arial.TTF", 0, 8, 8, 0, 2, Name));
                    PrnList.add(getBox(x1, Y, x2, Y + S, 2));
                    DetailsHeight += H * 3.75D;
                    Y += S;
                }

                // 81 mm is the English header length. It is 6 mm less than the Arabic 87 mm to
                // account for the missing tax-number row.
                Xquadrilateral = DetailsHeight.intValue() + 81;
                Y += 30;
                Xquadrilateral += 3;
                GetF = "Items Total: " + ItemCount;
                PrnList.add(getBlock(MarginLeft, Y, 566, 50, "arial.TTF", 0, 10, 10, 0, 1, GetF));
                Y = (int) ((double) Y + 37.5D);
                Xquadrilateral += 6;
                GetF = "Quantities Total: " + DB.RQ2(ItemQuantity);
                PrnList.add(getBlock(MarginLeft, Y, 566, 50, "arial.TTF", 0, 10, 10, 0, 1, GetF));
                Y += 50;
                Xquadrilateral += 6;
                GetF = DB.RMP4(DB.GetF(RecSale, "Discount", main.PrintLang));
                // The discount value box spans 284 to 426, while the total and tax rows below put
                // their values at 142 to 284. This layout differs from the Arabic branch, so check
                // both when moving summary columns.
                PrnList.add(getBlock(284, Y + 4, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, GetF));
                PrnList.add(getBox(284, Y, 426, Y + 30, 2));
                if (DB.GetF(RecSale, "DiscountPercent", main.PrintLang).equals("0")) {
                    GetF = "Discount";
                } else {
                    GetF = "Discount " + DB.RMP4(DB.GetF(RecSale, "DiscountPercent", main.PrintLang)) + "%";
                }
                PrnList.add(getBlock(0, Y + 4, 282, 50, "arial.TTF", 0, 10, 10, 0, 1, GetF));
                PrnList.add(getBox(0, Y, 284, Y + 30, 2));
                Xquadrilateral += 6;
                Y += 25;
                Y = Y + 5;
                GetF = DB.RMP4(DB.GetF(RecSale, "TotalBefore", main.PrintLang));
                PrnList.add(getBlock(142, Y + 4, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, GetF));
                PrnList.add(getBox(142, Y, 284, Y + 30, 2));
                PrnList.add(getBlock(284, Y + 4, 282, 50, "arial.TTF", 0, 10, 10, 0, 3, "Total"));
                PrnList.add(getBox(284, Y, 568, Y + 30, 2));
                Xquadrilateral += 6;
                Y = Y + 25 + 5;
                GetF = DB.RMP4(DB.GetF(RecSale, "Tax", main.PrintLang));
                PrnList.add(getBlock(142, Y + 4, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, GetF));
                PrnList.add(getBox(142, Y, 284, Y + 30, 2));
                PrnList.add(getBlock(284, Y + 4, 282, 50, "arial.TTF", 0, 10, 10, 0, 3, "Tax"));
                PrnList.add(getBox(284, Y, 568, Y + 30, 2));
                Xquadrilateral += 6;
                Y = Y + 25 + 5;
                GetF = "SAR";
                PrnList.add(getBlock(426, Y + 4, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, GetF));
                PrnList.add(getBox(426, Y, 568, Y + 30, 2));
                GetF = DB.RMP4(DB.GetF(RecSale, "Total", main.PrintLang));
                PrnList.add(getBlock(284, Y + 4, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, GetF));
                PrnList.add(getBox(284, Y, 426, Y + 30, 2));
                PrnList.add(getBlock(0, Y + 4, 282, 50, "arial.TTF", 0, 10, 10, 0, 1, "Grand Total"));
                PrnList.add(getBox(0, Y, 284, Y + 30, 2));
                Xquadrilateral += 6;
                Y = Y + 25 + 30;
                Xquadrilateral += 3;
                PrnList.add(getBlock(284, Y, 282, 50, "arial.TTF", 0, 10, 10, 0, 2, "Signature"));
                GetF = "Receiver: " + DB.GetF(RecSale, "Receiver", main.PrintLang);
                PrnList.add(getBlock(0, Y, 282, 50, "arial.TTF", 0, 10, 10, 0, 1, GetF));
                Xquadrilateral += 6;
                Y += 50;
                Xquadrilateral += 12;
                int Copies = rePrint ? 2 : 1;
                PrnList.add(getPrint(Copies));
                // As in the Arabic branch, SIZE goes first in the list once the total label length
                // is known.
                PrnList.add(0, "SIZE 71 mm," + Xquadrilateral + " mm\n");
            } catch (Exception e) {
            }
        }

        return PrnList;
    }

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

    // Builds the TSC printer commands for a sales return slip: Arabic layout when PrintLang is 1, English otherwise.
    public static List<Object> MG_Return(Main AC, Boolean rePrint, String RecReturn, String RecClient, String[] RecDetail) {
        int LogoHeight;
        int Lang = AC.PrintLang;
        List<Object> Lines;
        if(Lang==1)
        {
            Lines=new ArrayList<>();
            try {
                // TotalHeight counts paper length in mm for the SIZE command, and TicketPosY
                // counts the drawing position in printer dots; the two are kept separately and are
                // not converted into each other.
                int TotalHeight = 0; // Paper Height
                int TicketPosY = 10; // Increument Y
                // These set up the printer before drawing: UTF-8 so the Arabic text prints, no gap
                // between labels for continuous paper, normal direction, and a cleared image
                // buffer.
                Lines.addAll(Arrays.asList("CODEPAGE UTF-8\n", "GAP 0 mm,0\n", "DIRECTION 0\n", "CLS\n"));
                // Logo
                Lines.add("PUTBMP 190 ," + TicketPosY + ",\"logo.BMP\"");
                Lines.add("\n");
                LogoHeight = 123;
                TotalHeight += 25;
                // The logo is assumed to be 123 dots tall; the extra 47 leaves a gap before the
                // company name. If the bitmap height changes, this value has to change with it.
                TicketPosY += LogoHeight + 47;

                // Company Name
                String Text = "مؤسسة الأفق المثالية";
                Lines.add(getBlock(0, TicketPosY, 568, 100, "arial.TTF", 0, 15, 15, 0, 2, Text));
                TotalHeight += 6;
                TicketPosY += 60;

                // Conatct us
                Text = "خدمة العملاء : 0500000001 - 0500000002";
                Lines.add(getBlock(0, TicketPosY, 568, 50, "arial.TTF", 0, 7, 7, 0, 2, Text));
                TotalHeight += 6;
                TicketPosY += 50;

                // الرقم الضريبي
                Text = "الرقم الضريبي: 300000000000003";
                Lines.add(getBlock(0, TicketPosY, 568, 50, "arial.TTF", 0, 7, 7, 0, 2, Text));
                TotalHeight += 6;
                TicketPosY += 50;

                // Mobile
                Text = "جوال: " + DB.ExeWithValue("select Mobile from Representative where Id=" + DB.GetF(RecReturn, "Representative_Id", Lang));
                Lines.add(getBlock(0, TicketPosY, 282, 50, "arial.TTF", 0, 9, 9, 0, 3, Text));
                // Receiver
                Text = "المستلم: " + DB.ExeWithValue("select Name from Representative where Id=" + DB.GetF(RecReturn, "Representative_Id", Lang));
                // The two half-width blocks start at 0 and 284, leaving a 2-dot gap between the
                // halves of the 568-dot line.
                Lines.add(getBlock(282 + 2, TicketPosY, 282, 50, "arial.TTF", 0, 9, 9, 0, 3, Text));
                TotalHeight += 6;
                TicketPosY += 50;

                // Bar after header
                Lines.add(getBar(0, TicketPosY, 568, 2));
                Lines.add("\n");
                TotalHeight += 1;
                TicketPosY += 10;
                TicketPosY += 10;

                // Return slip
                TotalHeight += 3;
                Text = "مرتجع مبيعات";
                // IsFreeTax is compared as the string "1", so any other value, including an empty
                // one, prints the plain title.
                if (DB.GetF(RecReturn, "IsFreeTax", Lang).equals("1")) {
                    Text += " معفي";
                }
                Lines.add(getBlock(0, TicketPosY, 566, 100, "arial.TTF", 0, 12, 12, 0, 2, Text));
                TotalHeight += 6;
                TicketPosY += 60;

                // Date and No.
                Text = "التاريخ: " + DB.FormatDate4(DB.GetF(RecReturn, "TheDateYear", Lang), DB.GetF(RecReturn, "TheDateMonth", Lang), DB.GetF(RecReturn, "TheDateDay", Lang), DB.GetF(RecReturn, "TheDateHour", Lang), DB.GetF(RecReturn, "TheDateMinute", Lang));
                Lines.add(getBlock(0, TicketPosY, 282, 50, "arial.TTF", 0, 9, 9, 0, 3, Text));
                Text = "رقم السند: " + DB.GetF(RecReturn, "Id", Lang);
                Lines.add(getBlock(282 + 2, TicketPosY, 282, 50, "arial.TTF", 0, 9, 9, 0, 3, Text));
                TotalHeight += 6;
                TicketPosY += 50;

                // Customer
                Text = "السادة: " + DB.GetF(RecReturn, "ClientName", Lang);
                Lines.add(getBlock(0, TicketPosY, 566, 50, "arial.TTF", 0, 10, 10, 0, 3, Text));
                TotalHeight += 6;
                TicketPosY += 50;

                // Address
                String CityId = DB.ExeWithValue("select City_Id from Region where Id=" + DB.GetF(RecClient, "Region_Id", Lang));
                String Region = DB.ExeWithValue("select Name from Region where Id=" + DB.GetF(RecClient, "Region_Id", Lang));
                String City = DB.ExeWithValue("select Name from City where Id=" + CityId);
                Text = "العنوان: " + City + " - " + Region;
                Lines.add(getBlock(0, TicketPosY, 566, 50, "arial.TTF", 0, 10, 10, 0, 3, Text));
                TotalHeight += 6;
                TicketPosY += 50;
                TicketPosY += 10;

                // Items Table Header
                TotalHeight += 3;
                // Column edges in dots across the 568-dot width; the Arabic table runs from right
                // to left, so the item name takes the widest right column (315 to 568) and the
                // total sits at the left.
                int S1 = 0, S2 = 105, S3 = 210, S4 = 315, S5 = 568;
                // The header text is placed at a fixed Y of 634 while its boxes use TicketPosY, so
                // if any header section above changes its spacing, the labels no longer sit inside
                // their boxes.
                Lines.add(getBlock(S1, 634, 103, 50, "arial.TTF", 0, 10, 10, 0, 2, "المجموع"));
                Lines.add(getBox(S1, TicketPosY, S2, TicketPosY + 30, 2));
                Lines.add(getBlock(S2, 634, 103, 50, "arial.TTF", 0, 10, 10, 0, 2, "الكمية"));
                Lines.add(getBox(S2, TicketPosY, S3, TicketPosY + 30, 2));
                Lines.add(getBlock(S3, 634, 103, 50, "arial.TTF", 0, 10, 10, 0, 2, "السعر"));
                Lines.add(getBox(S3, TicketPosY, S4, TicketPosY + 30, 2));
                Lines.add(getBlock(S4, 634, 251, 50, "arial.TTF", 0, 10, 10, 0, 2, "المادة"));
                Lines.add(getBox(S4, TicketPosY, S5, TicketPosY + 30, 2));
                TotalHeight += 6;
                TicketPosY += 25 - 4;

                // Items
                List<String> SaleItemId = new ArrayList<>();
                List<String> SaleName = new ArrayList<>();
                List<String> SaleUnit = new ArrayList<>();
                List<String> SaleAllQuantity = new ArrayList<>();
                int ItemCount = 0;
                Double ItemQuantity = 0.0;
                TotalHeight += 1;
                TicketPosY += 8;
                int X, XX;
                Double XXX = 0.0;

                // A SaleItem_Id seen before only adds its quantity to the first entry, so
                // ItemCount counts distinct items while ItemQuantity below counts every row; every
                // row is still printed as its own table line.
                for (int i = 0; i < RecDetail.length; i++) {

                    // Summaries
                    if (SaleItemId.contains(DB.GetF(RecDetail[i], "SaleItem_Id", Lang))) {
                        int Pos = SaleItemId.indexOf(DB.GetF(RecDetail[i], "SaleItem_Id", Lang));
                        Double Q = DB.RQ3(SaleAllQuantity.get(Pos)); // convert string to number
                        // The running quantity is kept as a formatted string and parsed again on
                        // each repeat, so it is rounded by RQ2 at every step, not once at the end.
                        SaleAllQuantity.set(Pos, DB.RQ2(Q + DB.RQ3(DB.GetF(RecDetail[i], "Quantity", Lang))));
                    } else {
                        ItemCount += 1;
                        SaleItemId.add(DB.GetF(RecDetail[i], "SaleItem_Id", Lang));
                        SaleName.add(DB.GetF(RecDetail[i], "ItemName", Lang));
                        SaleUnit.add(DB.GetF(RecDetail[i], "UnitName", Lang));
                        SaleAllQuantity.add(DB.GetF(RecDetail[i], "Quantity", Lang));
                    }
                    ItemQuantity += DB.RQ3(DB.GetF(RecDetail[i], "Quantity", Lang));
                    // Details
                    String Name = DB.GetF(RecDetail[i], "ItemName", Lang) + " " + DB.GetF(RecDetail[i], "UnitName", Lang);
                    String Price = DB.RMP4(DB.GetF(RecDetail[i], "Price", Lang));
                    String Quantity = DB.RQ4(DB.GetF(RecDetail[i], "Quantity", Lang));
                    String SubTotal;
                    // When tax is enabled and the slip is not tax free, the row shows the amount
                    // before tax, because the tax is printed as a separate line under the table;
                    // otherwise it shows the row total.
                    if (DB.Tax && DB.GetF(RecReturn, "IsFreeTax", Lang).equals("0")) {
                        SubTotal = DB.RMP4(DB.GetF(RecDetail[i], "TotalBefore", Lang));
                    } else {
                        SubTotal = DB.RMP4(DB.GetF(RecDetail[i], "Total", Lang));
                    }
                    // Item height
                    X = ReportsTSC.Lines(Name);
                    // The row height in dots is 30 per wrapped line of the name, and the same
                    // height is used for all four cells so the boxes stay aligned. Example: 3
                    // lines give a row 90 dots tall.
                    XX = X * 30;
                    // Print
                    Lines.add(getBlock(S1, TicketPosY + 4, 103, 150, "arial.TTF", 0, 10, 10, 0, 2, SubTotal));
                    Lines.add(getBox(S1, TicketPosY, S2, TicketPosY + XX, 2));
                    Lines.add(getBlock(S2, TicketPosY + 4, 103, 150, "arial.TTF", 0, 10, 10, 0, 2, Quantity));
                    Lines.add(getBox(S2, TicketPosY, S3, TicketPosY + XX, 2));
                    Lines.add(getBlock(S3, TicketPosY + 4, 103, 150, "arial.TTF", 0, 10, 10, 0, 2, Price));
                    Lines.add(getBox(S3, TicketPosY, S4, TicketPosY + XX - 0, 2));
                    Lines.add(getBlock(S4, TicketPosY + 4, 251, 150, "arial.TTF", 0, 8, 8, 0, 2, Name));
                    Lines.add(getBox(S4, TicketPosY, S5, TicketPosY + XX - 0, 2));
                    // Each text line of the item name adds 3.75 mm of paper, so the paper length
                    // grows with wrapped names, not with the row count. Example: a name that wraps
                    // to 2 lines adds 7.5 mm.
                    XXX += (3.75 * X);
                    TicketPosY += XX;
                }
                // This assignment replaces everything TotalHeight gathered above the table, so the
                // header increments before it have no effect on the final paper size; the header
                // is covered by the fixed 23 + 64 instead. Example: three single-line items give 3
                // * 3.75 = 11.25, so 23 + 64 + 11 = 98 mm before the footer sections are added.
                TotalHeight = 23 + 64 + XXX.intValue();
                TicketPosY += 30;
                TotalHeight += 3;

                // Items Count
                Text = "مجموع الاصناف: " + ItemCount;
                Lines.add(getBlock(0, TicketPosY, 566, 50, "arial.TTF", 0, 10, 10, 0, 3, Text));
                TotalHeight += 6;
                // The int += double compound assignment narrows to int, so adding 37.5 advances
                // TicketPosY by 37, not 37.5.
                TicketPosY += 37.5;

                // Total Quantities
                Text = "مجموع الكميات: " + DB.RQ2(ItemQuantity);
                Lines.add(getBlock(0, TicketPosY, 566, 50, "arial.TTF", 0, 10, 10, 0, 3, Text));
                TotalHeight += 6;
                TicketPosY += 50;
                TicketPosY += 5;

                // Details
                // Total Before
                Text = DB.RMP4(DB.GetF(RecReturn, "TotalBefore", Lang));
                Lines.add(getBlock(142, TicketPosY + 4, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, Text));
                Lines.add(getBox(142, TicketPosY, 284, TicketPosY + 30, 2));
                Lines.add(getBlock(282 + 2, TicketPosY + 4, 282, 50, "arial.TTF", 0, 10, 10, 0, 3, "المجموع"));
                Lines.add(getBox(284, TicketPosY, 568, TicketPosY + 30, 2));
                TotalHeight += 6;
                TicketPosY += 25;
                TicketPosY += 5;
                // Tax
                Text = DB.RMP4(DB.GetF(RecReturn, "Tax", Lang));
                Lines.add(getBlock(142, TicketPosY + 4, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, Text));
                Lines.add(getBox(142, TicketPosY, 284, TicketPosY + 30, 2));
                Lines.add(getBlock(282 + 2, TicketPosY + 4, 282, 50, "arial.TTF", 0, 10, 10, 0, 3, "الضريبة"));
                Lines.add(getBox(284, TicketPosY, 568, TicketPosY + 30, 2));
                TotalHeight += 6;
                TicketPosY += 25;
                TicketPosY += 5;
                // Total
                Text = "ريال سعودي";
                Lines.add(getBlock(0, TicketPosY + 4, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, Text));
                Lines.add(getBox(0, TicketPosY, 142, TicketPosY + 30, 2));
                Text = DB.RMP4(DB.GetF(RecReturn, "Total", Lang));
                Lines.add(getBlock(142, TicketPosY + 4, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, Text));
                Lines.add(getBox(142, TicketPosY, 284, TicketPosY + 30, 2));
                Lines.add(getBlock(282 + 2, TicketPosY + 4, 282, 50, "arial.TTF", 0, 10, 10, 0, 3, "المجموع الكلي"));
                Lines.add(getBox(284, TicketPosY, 568, TicketPosY + 30, 2));
                TotalHeight += 6;
                TicketPosY += 25;
                TicketPosY += 30;

                // Signatures
                TotalHeight += 3;
                Lines.add(getBlock(0, TicketPosY, 282, 50, "arial.TTF", 0, 10, 10, 0, 2, "التوقيع"));
                Lines.add(getBlock(282 + 2, TicketPosY, 282, 50, "arial.TTF", 0, 10, 10, 0, 3, "المستلم: " + DB.ExeWithValue("select Name from Representative where Id=" + DB.GetF(RecReturn, "Representative_Id", Lang))));
                TotalHeight += 6;
                TicketPosY += 50;

                TotalHeight += 12;

                // Print
                Lines.add(getPrint(rePrint ? 2 : 1));
                // SIZE is inserted at index 0 only after the whole body is built, because the
                // paper height in mm is known only once every section has added to TotalHeight;
                // the printer needs SIZE before CLS and the drawing commands.
                Lines.add(0, "SIZE 71 mm," + TotalHeight + " mm\n");
            }
            catch (Exception ex) {
            }
        }
        else
        {
            Lines=new ArrayList<>();
            try {
                int TotalHeight = 0; // Paper Height
                int TicketPosY = 10; // Increument Y
                Lines.addAll(Arrays.asList("CODEPAGE UTF-8\n", "GAP 0 mm,0\n", "DIRECTION 0\n", "CLS\n"));
                // Logo
                Lines.add("PUTBMP 190 ," + TicketPosY + ",\"logo.BMP\"");
                Lines.add("\n");
                LogoHeight = 123;
                TotalHeight += 25;
                TicketPosY += LogoHeight + 47;

                // Company Name
                String Text = "أفران الواحة الذهبية";
                Lines.add(getBlock(0, TicketPosY, 568, 100, "arial.TTF", 0, 15, 15, 0, 2, Text));
                TotalHeight += 6;
                TicketPosY += 60;

                // Conatct us
                Text = "خدمة العملاء 0500000003 - 0500000004";
                Lines.add(getBlock(0, TicketPosY, 568, 50, "arial.TTF", 0, 7, 7, 0, 2, Text));
                TotalHeight += 6;
                TicketPosY += 50;

                // Mobile
                Text = "Mobile: " + DB.ExeWithValue("select Mobile from Representative where Id=" + DB.GetF(RecReturn, "Representative_Id", Lang));
                // English puts the mobile number on the right half and the receiver on the left,
                // the mirror of the Arabic layout.
                Lines.add(getBlock(284, TicketPosY, 282, 50, "arial.TTF", 0, 9, 9, 0, 1, Text));
                // Receiver
                Text = "Receiver: " + DB.ExeWithValue("select Name from Representative where Id=" + DB.GetF(RecReturn, "Representative_Id", Lang));
                Lines.add(getBlock(0, TicketPosY, 282, 50, "arial.TTF", 0, 9, 9, 0, 1, Text));
                TotalHeight += 6;
                TicketPosY += 50;

                // Bar after header
                Lines.add(getBar(0, TicketPosY, 568, 2));
                Lines.add("\n");
                TotalHeight += 1;
                TicketPosY += 10;
                TicketPosY += 10;

                // Return slip
                TotalHeight += 3;
                Text = "Sales Return";
                if (DB.GetF(RecReturn, "IsFreeTax", Lang).equals("1")) {
                    Text += " Exempt";
                }
                Lines.add(getBlock(0, TicketPosY, 566, 100, "arial.TTF", 0, 12, 12, 0, 2, Text));
                TotalHeight += 6;
                TicketPosY += 60;

                // Date and No.
                Text = "Date: " + DB.FormatDate4(DB.GetF(RecReturn, "TheDateYear", Lang), DB.GetF(RecReturn, "TheDateMonth", Lang), DB.GetF(RecReturn, "TheDateDay", Lang), DB.GetF(RecReturn, "TheDateHour", Lang), DB.GetF(RecReturn, "TheDateMinute", Lang));
                Lines.add(getBlock(284, TicketPosY, 282, 50, "arial.TTF", 0, 9, 9, 0, 3, Text));
                Text = "Return No.: " + DB.GetF(RecReturn, "Id", Lang);
                Lines.add(getBlock(0, TicketPosY, 282, 50, "arial.TTF", 0, 9, 9, 0, 1, Text));
                TotalHeight += 6;
                TicketPosY += 50;

                // Customer
                Text = "Customer: " + DB.GetF(RecReturn, "ClientName", Lang);
                Lines.add(getBlock(0, TicketPosY, 566, 50, "arial.TTF", 0, 10, 10, 0, 1, Text));
                TotalHeight += 6;
                TicketPosY += 50;

                // Address
                String CityId = DB.ExeWithValue("select City_Id from Region where Id=" + DB.GetF(RecClient, "Region_Id", Lang));
                String Region = DB.ExeWithValue("select Name from Region where Id=" + DB.GetF(RecClient, "Region_Id", Lang));
                String City = DB.ExeWithValue("select Name from City where Id=" + CityId);
                Text = "Address: " + City + " - " + Region;
                Lines.add(getBlock(0, TicketPosY, 566, 50, "arial.TTF", 0, 10, 10, 0, 1, Text));
                TotalHeight += 6;
                TicketPosY += 50;
                TicketPosY += 10;

                // Items Table Header
                TotalHeight += 3;

                // The same column widths as the Arabic table, mirrored for left-to-right reading:
                // the item name takes 0 to 253 and the total takes the rightmost column.
                int S1 = 0, S2 = 253, S3 = 358, S4 = 463, S5 = 568;
                // The header labels use a fixed Y of 584, 50 less than the Arabic layout because
                // this branch has no tax number line; changing the header spacing above leaves
                // these labels out of line with their boxes.
                Lines.add(getBlock(S1, 584, 251, 50, "arial.TTF", 0, 10, 10, 0, 2, "Item"));
                Lines.add(getBox(S1, TicketPosY, S2, TicketPosY + 30, 2));
                Lines.add(getBlock(S2, 584, 103, 50, "arial.TTF", 0, 10, 10, 0, 2, "Price"));
                Lines.add(getBox(S2, TicketPosY, S3, TicketPosY + 30, 2));
                Lines.add(getBlock(S3, 584, 103, 50, "arial.TTF", 0, 10, 10, 0, 2, "Qty"));
                Lines.add(getBox(S3, TicketPosY, S4, TicketPosY + 30, 2));
                Lines.add(getBlock(S4, 584, 103, 50, "arial.TTF", 0, 10, 10, 0, 2, "Total"));
                Lines.add(getBox(S4, TicketPosY, S5, TicketPosY + 30, 2));
                TotalHeight += 6;
                TicketPosY += 25 - 4;
                // Items
                List<String> SaleItemId = new ArrayList<>();
                List<String> SaleName = new ArrayList<>();
                List<String> SaleUnit = new ArrayList<>();
                List<String> SaleAllQuantity = new ArrayList<>();
                int ItemCount = 0;
                Double ItemQuantity = 0.0;
                TotalHeight += 1;
                TicketPosY += 8;
                int X, XX;
                Double XXX = 0.0;

                for (int i = 0; i < RecDetail.length; i++) {

                    // Summaries
                    if (SaleItemId.contains(DB.GetF(RecDetail[i], "SaleItem_Id", Lang))) {
                        int Pos = SaleItemId.indexOf(DB.GetF(RecDetail[i], "SaleItem_Id", Lang));
                        Double Q = DB.RQ3(SaleAllQuantity.get(Pos)); // convert string to number
                        SaleAllQuantity.set(Pos, DB.RQ2(Q + DB.RQ3(DB.GetF(RecDetail[i], "Quantity", Lang))));
                    } else {
                        ItemCount += 1;
                        SaleItemId.add(DB.GetF(RecDetail[i], "SaleItem_Id", Lang));
                        SaleName.add(DB.GetF(RecDetail[i], "ItemName", Lang));
                        SaleUnit.add(DB.GetF(RecDetail[i], "UnitName", Lang));
                        SaleAllQuantity.add(DB.GetF(RecDetail[i], "Quantity", Lang));
                    }
                    ItemQuantity += DB.RQ3(DB.GetF(RecDetail[i], "Quantity", Lang));
                    // Details
                    String Name = DB.GetF(RecDetail[i], "ItemName", Lang) + " " + DB.GetF(RecDetail[i], "UnitName", Lang);
                    String Price = DB.RMP4(DB.GetF(RecDetail[i], "Price", Lang));
                    String Quantity = DB.RQ4(DB.GetF(RecDetail[i], "Quantity", Lang));
                    String SubTotal;
                    if (DB.Tax && DB.GetF(RecReturn, "IsFreeTax", Lang).equals("0")) {
                        SubTotal = DB.RMP4(DB.GetF(RecDetail[i], "TotalBefore", Lang));
                    } else {
                        SubTotal = DB.RMP4(DB.GetF(RecDetail[i], "Total", Lang));
                    }
                    // Item height
                    X = ReportsTSC.Lines(Name);
                    XX = X * 30;
                    // Print
                    Lines.add(getBlock(S4, TicketPosY + 4, 103, 150, "arial.TTF", 0, 10, 10, 0, 2, SubTotal));
                    Lines.add(getBox(S4, TicketPosY, S5, TicketPosY + XX, 2));
                    Lines.add(getBlock(S3, TicketPosY + 4, 103, 150, "arial.TTF", 0, 10, 10, 0, 2, Quantity));
                    Lines.add(getBox(S3, TicketPosY, S4, TicketPosY + XX, 2));
                    Lines.add(getBlock(S2, TicketPosY + 4, 103, 150, "arial.TTF", 0, 10, 10, 0, 2, Price));
                    Lines.add(getBox(S2, TicketPosY, S3, TicketPosY + XX - 0, 2));
                    Lines.add(getBlock(S1, TicketPosY + 4, 251, 150, "arial.TTF", 0, 8, 8, 0, 2, Name));
                    Lines.add(getBox(S1, TicketPosY, S2, TicketPosY + XX - 0, 2));
                    XXX += (3.75 * X);
                    TicketPosY += XX;
                }
                // This replaces the earlier header increments, like the Arabic branch, but uses 58
                // instead of 64, so the English slip starts from 81 mm rather than 87 mm before
                // items. Example: two items of two lines each give 4 * 3.75 = 15, so 23 + 58 + 15
                // = 96 mm.
                TotalHeight = 23 + 58 + XXX.intValue();
                TicketPosY += 30;
                TotalHeight += 3;

                // Items Count
                Text = "Items Total: " + ItemCount;
                Lines.add(getBlock(0, TicketPosY, 566, 50, "arial.TTF", 0, 10, 10, 0, 1, Text));
                TotalHeight += 6;
                // The compound assignment truncates 37.5 to 37 here as well.
                TicketPosY += 37.5;

                // Total Quantities
                Text = "Quantities Total: " + DB.RQ2(ItemQuantity);
                Lines.add(getBlock(0, TicketPosY, 566, 50, "arial.TTF", 0, 10, 10, 0, 1, Text));
                TotalHeight += 6;
                TicketPosY += 50;
                TicketPosY += 5;

                // Details
                // Total Before
                Text = DB.RMP4(DB.GetF(RecReturn, "TotalBefore", Lang));
                Lines.add(getBlock(142, TicketPosY + 4, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, Text));
                Lines.add(getBox(142, TicketPosY, 284, TicketPosY + 30, 2));
                Lines.add(getBlock(282 + 2, TicketPosY + 4, 282, 50, "arial.TTF", 0, 10, 10, 0, 3, "Total"));
                Lines.add(getBox(284, TicketPosY, 568, TicketPosY + 30, 2));
                TotalHeight += 6;
                TicketPosY += 25;
                TicketPosY += 5;
                // Tax
                Text = DB.RMP4(DB.GetF(RecReturn, "Tax", Lang));
                Lines.add(getBlock(142, TicketPosY + 4, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, Text));
                Lines.add(getBox(142, TicketPosY, 284, TicketPosY + 30, 2));
                Lines.add(getBlock(282 + 2, TicketPosY + 4, 282, 50, "arial.TTF", 0, 10, 10, 0, 3, "Tax"));
                Lines.add(getBox(284, TicketPosY, 568, TicketPosY + 30, 2));
                TotalHeight += 6;
                TicketPosY += 25;
                TicketPosY += 5;
                // Total
                Text = "SAR";
                // The currency, amount and label cells are mirrored from the Arabic total row, so
                // the label sits at the left.
                Lines.add(getBlock(426, TicketPosY + 4, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, Text));
                Lines.add(getBox(426, TicketPosY, 568, TicketPosY + 30, 2));
                Text = DB.RMP4(DB.GetF(RecReturn, "Total", Lang));
                Lines.add(getBlock(284, TicketPosY + 4, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, Text));
                Lines.add(getBox(284, TicketPosY, 426, TicketPosY + 30, 2));
                Lines.add(getBlock(0, TicketPosY + 4, 282, 50, "arial.TTF", 0, 10, 10, 0, 1, "Grand Total"));
                Lines.add(getBox(0, TicketPosY, 284, TicketPosY + 30, 2));
                TotalHeight += 6;
                TicketPosY += 25;
                TicketPosY += 30;

                // Signatures
                TotalHeight += 3;
                Lines.add(getBlock(0, TicketPosY, 282, 50, "arial.TTF", 0, 10, 10, 0, 1, "Receiver: " + DB.ExeWithValue("select Name from Representative where Id=" + DB.GetF(RecReturn, "Representative_Id", Lang))));
                Lines.add(getBlock(284, TicketPosY, 282, 50, "arial.TTF", 0, 10, 10, 0, 2, "Signature"));
                TotalHeight += 6;
                TicketPosY += 50;

                TotalHeight += 12;

                // Print
                Lines.add(getPrint(rePrint ? 2 : 1));
                Lines.add(0, "SIZE 71 mm," + TotalHeight + " mm\n");
            }
            catch (Exception ex) {
            }
        }
        return Lines;
    }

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

    /**
     * Builds one slip from up to three documents (sale, return, receipt) for the transaction in
     * RecTran. An empty RecSale, RecReturn or RecPay string leaves that section out. Null for any
     * of them throws inside the try. The result is a list of printer command strings, with the
     * SIZE line placed first.
     */
    public static List<Object> MG_All(Main AC, Boolean rePrint, String RecSale, String RecClient, String[]
	RecSaleDetail, String RecReturn, String[] RecReturnDetail, String RecPay, String[] RecPayDetail, String
	RecTran) {
	// Collects the commands in print order. The SIZE header is inserted at index 0 only at the
	// end, once slipH is known.
	List<Object> output = new ArrayList<>();
	// اللغة 0=إنجليزي 1=عربي
	int Lang = AC.PrintLang;
	String Text;
	if (Lang == 1) { //عربي
	    // Any exception is caught below, shown through AC.Msgbox, and the partial list built so
	    // far is still returned.
	    try {
		// slipH: slip height in mm, y: current vertical print position
		int slipH = 0, y = 10;
		// Printer setup must come before any drawing. CLS clears the image buffer, so everything
		// added after it lands on a fresh label.
		output.addAll(Arrays.asList("CODEPAGE UTF-8\n", "GAP 0 mm,0\n", "DIRECTION 0\n", "CLS\n"));
		//رأس 1 - بداية
		//اللوجو
		output.addAll(Arrays.asList("PUTBMP " + 190 + " ," + y + ",\"logo.BMP\""));
		output.add("\n");
		// slipH is kept in millimetres and y in printer dots, so each block moves them by
		// different amounts. The two must be updated together, or the label size will not match
		// the drawn content.
		slipH += 25;
		y += 170;
		Text = "مؤسسة المثال";
		output.add(getBlock(0, y, 568, 100, "arial.TTF", 0, 15, 15, 00, 2, Text));
		slipH += 6;
		y += 50 + 10;
		Text = "خدمة العملاء : 0500000001 - 0500000002";
		output.add(getBlock(0, y, 568, 50, "arial.TTF", 0, 07, 07, 00, 2, Text));
		slipH += 6;
		y += 50;
		Text = "الرقم الضريبي: 300000000000003";
		output.add(getBlock(0, y, 568, 50, "arial.TTF", 0, 07, 07, 00, 2, Text));
		slipH += 6;
		y += 50;
		// Both header cells run the same lookup keyed by Representative_Id from RecTran. The Id is
		// joined into the SQL text as-is.
		output.add(getBlock(0, y, 282, 50, "arial.TTF", 0, 9, 9, 00, 3, "جوال: " + DB.ExeWithValue("select Mobile from Representative where Id=" + DB.GetF(RecTran, "Representative_Id", Lang))));
		output.add(getBlock(284, y, 282, 50, "arial.TTF", 0, 9, 9, 00, 3, "المندوب: " + DB.ExeWithValue("select Name from Representative where Id=" + DB.GetF(RecTran, "Representative_Id", Lang))));
		slipH += 6;
		y += 50;
		output.add(getBar(0, y, 576 - 8, 2));
		output.add("\n");
		slipH += 1;
		//رأس 1 - نهاية
		//رأس 2 - بداية
		y += 20;
		slipH += 3;
		output.add(getBlock(60, y, 498, 50, "arial.TTF", 0, 9, 9, 00, 3, "التاريخ: " + DB.FormatDate4(DB.GetF(RecTran, "TheDate1Year", Lang), DB.GetF(RecTran, "TheDate1Month", Lang), DB.GetF(RecTran, "TheDate1Day", Lang), DB.GetF(RecTran, "TheDate1Hour", Lang), DB.GetF(RecTran, "TheDate1Minute", Lang))));
		slipH += 6;
		y += 50;
		// When more than one document is present, the last non-empty one wins: receipt over return
		// over sale.
		String CName = "";
		if (!RecSale.equals("")) {
		    CName = DB.GetF(RecSale, "ClientName", Lang);
		}
		if (!RecReturn.equals("")) {
		    CName = DB.GetF(RecReturn, "ClientName", Lang);
		}
		if (!RecPay.equals("")) {
		    CName = DB.GetF(RecPay, "ClientName", Lang);
		}
		//اسم العميل
		output.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 00, 3, "السادة: " + CName));
		slipH += 6;
		y += 50;
		// The address is resolved in two steps: region to City_Id, then City_Id to the city name.
		// If the region lookup returns nothing, the city query receives that empty result as its
		// Id.
		String CityId = DB.ExeWithValue("select City_Id from Region where Id=" + DB.GetF(RecClient, "Region_Id", Lang));
		String Region = DB.ExeWithValue("select Name from Region where Id=" + DB.GetF(RecClient, "Region_Id", Lang));
		String City = DB.ExeWithValue("select Name from City where Id=" + CityId);
		output.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 00, 3, "العنوان: " + City + " - " + Region));
		slipH += 6;
		y += 50;
		Double S = 0.0;
		Double R = 0.0;
		Double P = 0.0;
		Double CBB = 0.0;
		Double T = 0.0;
		// CB is the client's balance as reported by DB.GetBalance at print time. The documents on
		// this slip are assumed to be already included in it, which is why the summary works
		// backwards from it.
		Double CB = DB.RM3(DB.GetBalance(DB.GetF(RecClient, "Id", Lang), DB.GetF(RecClient, "Id2", Lang)));
		//رأس 2 - نهاية
		//فاتورة مبيعات
		if (!RecSale.equals("")) {
		    S = DB.RM3(DB.GetF(RecSale, "Total", Lang));
		    y += 10;
		    slipH += 3;
		    // Both branches build the same title, so IsCredit does not change the printed text.
		    if (DB.GetF(RecSale, "IsCredit", Lang).equals("0")) {
			Text = "فاتورة مبيعات رقم " + DB.GetF(RecSale, "Id", Lang);
		    } else {
			Text = "فاتورة مبيعات رقم " + DB.GetF(RecSale, "Id", Lang);
		    }
		    if (DB.GetF(RecSale, "IsFreeTax", Lang).equals("1")) {
			Text += " معفاة";
		    }
		    output.add(getBlock(0, y, 566, 100, "arial.TTF", 0, 12, 12, 00, 2, Text));
		    slipH += 6;
		    y += 50 + 10;
		    // Column edges in dots for the Arabic table, read right to left: item name from S4=315
		    // to S5=568, then price at 210, quantity at 105, total at 0. Each cell is 2 dots
		    // narrower than its box (103 inside 105).
		    int S1 = 0;
		    int S2 = S1 + 105;
		    int S3 = S2 + 105;
		    int S4 = S3 + 105;
		    int S5 = 568;
		    //رأس جدول - بداية
		    output.add(getBlock(S1, y + 4, 103, 50, "arial.TTF", 0, 10, 10, 00, 2, "المجموع"));
		    output.add(getBox(S1, y, S2, y + 50 - 20, 2));
		    output.add(getBlock(S2, y + 4, 103, 50, "arial.TTF", 0, 10, 10, 00, 2, "الكمية"));
		    output.add(getBox(S2, y, S3, y + 50 - 20, 2));
		    output.add(getBlock(S3, y + 4, 103, 50, "arial.TTF", 0, 10, 10, 00, 2, "السعر"));
		    output.add(getBox(S3, y, S4, y + 50 - 20, 2));
		    output.add(getBlock(S4, y + 4, 251, 50, "arial.TTF", 0, 10, 10, 00, 2, "المادة"));
		    output.add(getBox(S4, y, S5, y + 50 - 20, 2));
		    //رأس جدول - نهاية
		    slipH += 7;
		    // This net +21 (after the +4 text offset) leaves the header at its 30-dot box height
		    // before the rows start.
		    y += 25 - 4;
		    String Name;
		    int i;
		    List<String> SaleItemId = new ArrayList<String>();
		    List<String> SaleName = new ArrayList<String>();
		    List<String> SaleUnit = new ArrayList<String>();
		    List<String> SaleAllQuantity = new ArrayList<String>();
		    int ItemCount = 0;
		    Double ItemQuantity = 0.0;
		    y += 8;
		    Double XXX = 0.0;
		    // One table row is printed per detail line, even when SaleItem_Id repeats. The lists
		    // below only merge repeats, so ItemCount counts distinct item ids while the rows show
		    // every line.
		    for (i = 0; i < RecSaleDetail.length; i++) {
			if (SaleItemId.contains(DB.GetF(RecSaleDetail[i], "SaleItem_Id", Lang))) {
			    int Pos = SaleItemId.indexOf(DB.GetF(RecSaleDetail[i], "SaleItem_Id", Lang));
			    // A repeated item adds its quantity to the stored string. The value is parsed with
			    // RQ3 and stored back in RQ2 form.
			    SaleAllQuantity.set(Pos, DB.RQ2(DB.RQ3(SaleAllQuantity.get(Pos)) + DB.RQ3(DB.GetF(RecSaleDetail[i], "Quantity", Lang))));
			} else {
			    ItemCount++;
			    SaleItemId.add(DB.GetF(RecSaleDetail[i], "SaleItem_Id", Lang));
			    SaleName.add(DB.GetF(RecSaleDetail[i], "ItemName", Lang));
			    SaleUnit.add(DB.GetF(RecSaleDetail[i], "UnitName", Lang));
			    SaleAllQuantity.add(DB.GetF(RecSaleDetail[i], "Quantity", Lang));
			}
			// The quantity total sums every detail line, including repeats.
			ItemQuantity += DB.RQ3(DB.GetF(RecSaleDetail[i], "Quantity", Lang));
			//رأس صنف - بداية
			Name = DB.GetF(RecSaleDetail[i], "ItemName", Lang) + " " + DB.GetF(RecSaleDetail[i], "UnitName", Lang);
			String Price = DB.RMP4(DB.GetF(RecSaleDetail[i], "Price", Lang));
			String Quantity = DB.RQ4(DB.GetF(RecSaleDetail[i], "Quantity", Lang));
			String SubTotal;
			// With tax enabled and the sale not tax-free, the per-line total shows the pre-tax
			// amount. Otherwise it shows the line's Total.
			if (DB.Tax && DB.GetF(RecSale, "IsFreeTax", Lang).equals("0")) {
			    SubTotal = DB.RMP4(DB.GetF(RecSaleDetail[i], "TotalBefore", Lang));
			} else {
			    SubTotal = DB.RMP4(DB.GetF(RecSaleDetail[i], "Total", Lang));
			}
			// The row height follows the wrapped name: Lines(Name) lines at 30 dots each, for
			// example 3 lines give 90 dots. The same X feeds the millimetre total below, at 3.75
			// mm per line (3 lines gives 11.25 mm).
			int X = Lines(Name);
			int XX = X * 30;
			output.add(getBlock(S1 + 0, y + 4, 103, 150, "arial.TTF", 0, 10, 10, 00, 2, SubTotal));
			output.add(getBox(S1, y, S2, y + XX, 2));
			output.add(getBlock(S2 + 0, y + 4, 103, 150, "arial.TTF", 0, 10, 10, 00, 2, Quantity));
			output.add(getBox(S2, y, S3, y + XX, 2));
			output.add(getBlock(S3 + 0, y + 4, 103, 150, "arial.TTF", 0, 10, 10, 00, 2, Price));
			output.add(getBox(S3, y, S4, y + XX, 2));
			output.add(getBlock(S4 + 0, y + 4, 251, 150, "arial.TTF", 0, 8, 8, 00, 2, Name));
			output.add(getBox(S4, y, S5, y + XX, 2));
			//رأس صنف - نهاية
			XXX += X * 3.75;
			y += XX;
		    }
		    slipH += XXX.intValue();
		    y += 50 - 30 + 10;
		    slipH += 3;
		    Text = "مجموع الاصناف: " + ItemCount;
		    output.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 00, 3, Text));
		    slipH += 6;
		    // y is an int, so the compound assignment truncates: y + 37.5 is stored as y + 37.
		    y += 50 - 12.5;
		    Text = "مجموع الكميات: " + DB.RQ2(ItemQuantity);
		    output.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 00, 3, Text));
		    slipH += 6;
		    y += 50;
		    Text = DB.RMP4(DB.GetF(RecSale, "Discount", Lang));
		    output.add(getBlock(142, y + 4, 140, 50, "arial.TTF", 0, 10, 10, 00, 2, Text));
		    output.add(getBox(142, y, 284, y + 30, 2));
		    // A stored DiscountPercent of "0" prints the plain label. Any other string is
		    // formatted with RMP4 and shown as a percentage.
		    if (DB.GetF(RecSale, "DiscountPercent", Lang).equals("0")) {
			Text = "الخصم";
		    } else {
			Text = "خصم " + DB.RMP4(DB.GetF(RecSale, "DiscountPercent", Lang)) + "%";
		    }
		    output.add(getBlock(284, y + 4, 282, 50, "arial.TTF", 0, 10, 10, 00, 3, Text));
		    output.add(getBox(284, y, 568, y + 30, 2));
		    slipH += 6;
		    y += 25;
		    y += 5;
		    Text = DB.RMP4(DB.GetF(RecSale, "TotalBefore", Lang));
		    output.add(getBlock(142, y + 4, 140, 50, "arial.TTF", 0, 10, 10, 00, 2, Text));
		    output.add(getBox(142, y, 284, y + 30, 2));
		    output.add(getBlock(284, y + 4, 282, 50, "arial.TTF", 0, 10, 10, 00, 3, "المجموع"));
		    output.add(getBox(284, y, 568, y + 30, 2));
		    slipH += 6;
		    y += 25;
		    y += 5;
		    Text = DB.RMP4(DB.GetF(RecSale, "Tax", Lang));
		    output.add(getBlock(142, y + 4, 140, 50, "arial.TTF", 0, 10, 10, 00, 2, Text));
		    output.add(getBox(142, y, 284, y + 30, 2));
		    output.add(getBlock(284, y + 4, 282, 50, "arial.TTF", 0, 10, 10, 00, 3, "الضريبة"));
		    output.add(getBox(284, y, 568, y + 30, 2));
		    slipH += 6;
		    y += 25;
		    y += 5;
		    // The currency label sits only on the grand total row, in the leftmost cell (0 to
		    // 142). The amount cells use 142 to 284.
		    Text = "ريال سعودي";
		    output.add(getBlock(0, y + 4, 140, 50, "arial.TTF", 0, 10, 10, 00, 2, Text));
		    output.add(getBox(0, y, 142, y + 30, 2));
		    Text = DB.RMP4(DB.GetF(RecSale, "Total", Lang));
		    output.add(getBlock(142, y + 4, 140, 50, "arial.TTF", 0, 10, 10, 00, 2, Text));
		    output.add(getBox(142, y, 284, y + 30, 2));
		    output.add(getBlock(284, y + 4, 282, 50, "arial.TTF", 0, 10, 10, 00, 3, "المجموع الكلي"));
		    output.add(getBox(284, y, 568, y + 30, 2));
		    slipH += 6;
		    y += 50 - 25;
		    output.add("\n");
		    slipH += 1;
		    y += 30;
		    output.add(getBar(0, y, 576 - 8, 2));
		}
		//مرتجع مبيعات
		if (!RecReturn.equals("")) {
		    // R holds the return total that feeds the summary. It stays 0.0 when there is no
		    // return.
		    R = DB.RM3(DB.GetF(RecReturn, "Total", Lang));
		    y += 10;
		    slipH += 3;
		    Text = "مرتجع مبيعات رقم " + DB.GetF(RecReturn, "Id", Lang);
		    if (DB.GetF(RecReturn, "IsFreeTax", Lang).equals("1")) {
			Text += " معفي";
		    }
		    output.add(getBlock(0, y, 566, 100, "arial.TTF", 0, 12, 12, 00, 2, Text));
		    slipH += 6;
		    y += 50 + 10;
		    // The return section adds an extra 10 dots and 3 mm before its table, which the sale
		    // section does not. Keep the two in step if you change either one.
		    y += 10;
		    slipH += 3;
		    int S1 = 0;
		    int S2 = S1 + 105;
		    int S3 = S2 + 105;
		    int S4 = S3 + 105;
		    int S5 = 568;
		    //رأس جدول - بداية
		    output.add(getBlock(S1, y + 4, 103, 50, "arial.TTF", 0, 10, 10, 00, 2, "المجموع"));
		    output.add(getBox(S1, y, S2, y + 50 - 20, 2));
		    output.add(getBlock(S2, y + 4, 103, 50, "arial.TTF", 0, 10, 10, 00, 2, "الكمية"));
		    output.add(getBox(S2, y, S3, y + 50 - 20, 2));
		    output.add(getBlock(S3, y + 4, 103, 50, "arial.TTF", 0, 10, 10, 00, 2, "السعر"));
		    output.add(getBox(S3, y, S4, y + 50 - 20, 2));
		    output.add(getBlock(S4, y + 4, 251, 50, "arial.TTF", 0, 10, 10, 00, 2, "المادة"));
		    output.add(getBox(S4, y, S5, y + 50 - 20, 2));
		    //رأس جدول - نهاية
		    slipH += 7;
		    y += 25 - 4;
		    String Name;
		    int i;
		    List<String> SaleItemId = new ArrayList<String>();
		    List<String> SaleName = new ArrayList<String>();
		    List<String> SaleUnit = new ArrayList<String>();
		    List<String> SaleAllQuantity = new ArrayList<String>();
		    int ItemCount = 0;
		    Double ItemQuantity = 0.0;
		    y += 8;
		    Double XXX = 0.0;
		    for (i = 0; i < RecReturnDetail.length; i++) {
			if (SaleItemId.contains(DB.GetF(RecReturnDetail[i], "SaleItem_Id", Lang))) {
			    int Pos = SaleItemId.indexOf(DB.GetF(RecReturnDetail[i], "SaleItem_Id", Lang));
			    SaleAllQuantity.set(Pos, DB.RQ2(DB.RQ3(SaleAllQuantity.get(Pos)) + DB.RQ3(DB.GetF(RecReturnDetail[i], "Quantity", Lang))));
			} else {
			    ItemCount++;
			    SaleItemId.add(DB.GetF(RecReturnDetail[i], "SaleItem_Id", Lang));
			    SaleName.add(DB.GetF(RecReturnDetail[i], "ItemName", Lang));
			    SaleUnit.add(DB.GetF(RecReturnDetail[i], "UnitName", Lang));
			    SaleAllQuantity.add(DB.GetF(RecReturnDetail[i], "Quantity", Lang));
			}
			ItemQuantity += DB.RQ3(DB.GetF(RecReturnDetail[i], "Quantity", Lang));
			//رأس صنف - بداية
			Name = DB.GetF(RecReturnDetail[i], "ItemName", Lang) + " " + DB.GetF(RecReturnDetail[i], "UnitName", Lang);
			String Price = DB.RMP4(DB.GetF(RecReturnDetail[i], "Price", Lang));
			String Quantity = DB.RQ4(DB.GetF(RecReturnDetail[i], "Quantity", Lang));
			String SubTotal;
			if (DB.Tax && DB.GetF(RecReturn, "IsFreeTax", Lang).equals("0")) {
			    SubTotal = DB.RMP4(DB.GetF(RecReturnDetail[i], "TotalBefore", Lang));
			} else {
			    SubTotal = DB.RMP4(DB.GetF(RecReturnDetail[i], "Total", Lang));
			}
			int X = Lines(Name);
			int XX = X * 30;
			output.add(getBlock(S1 + 0, y + 4, 103, 150, "arial.TTF", 0, 10, 10, 00, 2, SubTotal));
			output.add(getBox(S1, y, S2, y + XX, 2));
			output.add(getBlock(S2 + 0, y + 4, 103, 150, "arial.TTF", 0, 10, 10, 00, 2, Quantity));
			output.add(getBox(S2, y, S3, y + XX, 2));
			output.add(getBlock(S3 + 0, y + 4, 103, 150, "arial.TTF", 0, 10, 10, 00, 2, Price));
			output.add(getBox(S3, y, S4, y + XX, 2));
			output.add(getBlock(S4 + 0, y + 4, 251, 150, "arial.TTF", 0, 8, 8, 00, 2, Name));
			output.add(getBox(S4, y, S5, y + XX, 2));
			//رأس صنف - نهاية
			XXX += X * 3.75;
			y += XX;
		    }
		    slipH += XXX.intValue();
		    y += 50 - 30 + 10;
		    slipH += 3;
		    Text = "مجموع الاصناف: " + ItemCount;
		    output.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 00, 3, Text));
		    slipH += 6;
		    // Same int truncation as in the sale section: 37.5 becomes 37.
		    y += 50 - 12.5;
		    Text = "مجموع الكميات: " + DB.RQ2(ItemQuantity);
		    output.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 00, 3, Text));
		    slipH += 6;
		    y += 50;
		    y += 5;
		    Text = DB.RMP4(DB.GetF(RecReturn, "TotalBefore", Lang));
		    output.add(getBlock(142, y + 4, 140, 50, "arial.TTF", 0, 10, 10, 00, 2, Text));
		    output.add(getBox(142, y, 284, y + 30, 2));
		    output.add(getBlock(284, y + 4, 282, 50, "arial.TTF", 0, 10, 10, 00, 3, "المجموع"));
		    output.add(getBox(284, y, 568, y + 30, 2));
		    slipH += 6;
		    y += 25;
		    y += 5;
		    Text = DB.RMP4(DB.GetF(RecReturn, "Tax", Lang));
		    output.add(getBlock(142, y + 4, 140, 50, "arial.TTF", 0, 10, 10, 00, 2, Text));
		    output.add(getBox(142, y, 284, y + 30, 2));
		    output.add(getBlock(284, y + 4, 282, 50, "arial.TTF", 0, 10, 10, 00, 3, "الضريبة"));
		    output.add(getBox(284, y, 568, y + 30, 2));
		    slipH += 6;
		    y += 25;
		    y += 5;
		    Text = "ريال سعودي";
		    output.add(getBlock(0, y + 4, 140, 50, "arial.TTF", 0, 10, 10, 00, 2, Text));
		    output.add(getBox(0, y, 142, y + 30, 2));
		    Text = DB.RMP4(DB.GetF(RecReturn, "Total", Lang));
		    output.add(getBlock(142, y + 4, 140, 50, "arial.TTF", 0, 10, 10, 00, 2, Text));
		    output.add(getBox(142, y, 284, y + 30, 2));
		    output.add(getBlock(284, y + 4, 282, 50, "arial.TTF", 0, 10, 10, 00, 3, "المجموع الكلي"));
		    output.add(getBox(284, y, 568, y + 30, 2));
		    slipH += 6;
		    y += 50 - 25;
		    output.add("\n");
		    slipH += 1;
		    y += 30;
		    output.add(getBar(0, y, 576 - 8, 2));
		}
		//سند قبض
		if (!RecPay.equals("")) {
		    // P holds the receipt total for the summary. The amount prints split into two cells,
		    // with GetMoney1 in the riyal column and GetMoney2 in the halala column.
		    P = DB.RM3(DB.GetF(RecPay, "Total", Lang));
		    y += 10;
		    slipH += 3;
		    Text = "سند قبض رقم " + DB.GetF(RecPay, "Id", Lang);
		    output.add(getBlock(0, y, 566, 100, "arial.TTF", 0, 12, 12, 00, 2, Text));
		    slipH += 6;
		    y += 50 + 10;
		    slipH += 3;
		    output.add(getBlock(142, y + 4, 140, 50, "arial.TTF", 0, 10, 10, 00, 2, "ريال"));
		    output.add(getBox(142, y, 284, y + 30, 2));
		    output.add(getBlock(284, y + 4, 140, 50, "arial.TTF", 0, 10, 10, 00, 2, "هللة"));
		    output.add(getBox(284, y, 426, y + 30, 2));
		    slipH += 7;
		    y += 50 - 25 + 4;
		    output.add(getBlock(142, y + 4, 140, 50, "arial.TTF", 0, 10, 10, 00, 2, DB.GetMoney1(DB.GetF(RecPay, "Total", Lang))));
		    output.add(getBox(142, y, 284, y + 30, 2));
		    output.add(getBlock(284, y + 4, 140, 50, "arial.TTF", 0, 10, 10, 00, 2, DB.GetMoney2(DB.GetF(RecPay, "Total", Lang))));
		    output.add(getBox(284, y, 426, y + 30, 2));
		    slipH += 7;
		    y += 50;
		    output.add(getBar(0, y, 576 - 8, 2));
		}
		//الخلاصة
		CBB = DB.RM1(CB - S + P + R);
		// The grand total is the previous balance plus the sale minus the return. With the figures
		// above, T = 80+50-10 = 120, and the current balance is then T - P = 100.
		T = DB.RM1(CBB + S - R);
		y += 10;
		slipH += 3;
		Text = "الخلاصة";
		output.add(getBlock(0, y, 566, 100, "arial.TTF", 0, 12, 12, 00, 2, Text));
		slipH += 6;
		y += 50 + 10;
		slipH += 3;
		// The print time comes from the device clock, not from RecTran. It is passed through
		// CleanNo before printing.
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy  HH:mm");
		Date netDate = new Date();
		int s1 = 0;
		int s4 = 315;
		int s5 = 568;
		output.add(getBlock(s1 + 0, y + 4, 313 - s1, 50, "arial.TTF", 0, 10, 10, 00, 2, DB.CleanNo(sdf.format(netDate))));
		output.add(getBox(s1, y, s4, y + 50 - 20, 2));
		output.add(getBlock(s4, y + 4, 251, 50, "arial.TTF", 0, 10, 10, 00, 2, "تاريخ الطباعة"));
		output.add(getBox(s4, y, s5, y + 50 - 20, 2));
		y += 50 - 20;
		output.add(getBlock(s1 + 0, y + 4, 313 - s1, 50, "arial.TTF", 0, 10, 10, 00, 2, DB.RMP2(CBB)));
		output.add(getBox(s1, y, s4, y + 50 - 20, 2));
		output.add(getBlock(s4, y + 4, 251, 50, "arial.TTF", 0, 10, 10, 00, 2, "رصيد سابق وقت الطباعة"));
		output.add(getBox(s4, y, s5, y + 50 - 20, 2));
		y += 50 - 20;
		output.add(getBlock(s1 + 0, y + 4, 313 - s1, 50, "arial.TTF", 0, 10, 10, 00, 2, DB.RMP2(S)));
		output.add(getBox(s1, y, s4, y + 50 - 20, 2));
		output.add(getBlock(s4, y + 4, 251, 50, "arial.TTF", 0, 10, 10, 00, 2, "قيمة الفاتورة"));
		output.add(getBox(s4, y, s5, y + 50 - 20, 2));
		y += 50 - 20;
		output.add(getBlock(s1 + 0, y + 4, 313 - s1, 50, "arial.TTF", 0, 10, 10, 00, 2, DB.RMP2(R)));
		output.add(getBox(s1, y, s4, y + 50 - 20, 2));
		output.add(getBlock(s4, y + 4, 251, 50, "arial.TTF", 0, 10, 10, 00, 2, "قيمة المرتجع"));
		output.add(getBox(s4, y, s5, y + 50 - 20, 2));
		y += 50 - 20;
		output.add(getBlock(s1 + 0, y + 4, 313 - s1, 50, "arial.TTF", 0, 10, 10, 00, 2, DB.RMP2(T)));
		output.add(getBox(s1, y, s4, y + 50 - 20, 2));
		output.add(getBlock(s4, y + 4, 251, 50, "arial.TTF", 0, 10, 10, 00, 2, "المجموع الكلي"));
		output.add(getBox(s4, y, s5, y + 50 - 20, 2));
		y += 50 - 20;
		output.add(getBlock(s1 + 0, y + 4, 313 - s1, 50, "arial.TTF", 0, 10, 10, 00, 2, DB.RMP2(P)));
		output.add(getBox(s1, y, s4, y + 50 - 20, 2));
		output.add(getBlock(s4, y + 4, 251, 50, "arial.TTF", 0, 10, 10, 00, 2, "المدفوع"));
		output.add(getBox(s4, y, s5, y + 50 - 20, 2));
		y += 50 - 20;
		output.add(getBlock(s1 + 0, y + 4, 313 - s1, 50, "arial.TTF", 0, 10, 10, 00, 2, DB.RMP2(CB)));
		output.add(getBox(s1, y, s4, y + 50 - 20, 2));
		output.add(getBlock(s4, y + 4, 251, 50, "arial.TTF", 0, 10, 10, 00, 2, "الرصيد الحالي وقت الطباعة"));
		output.add(getBox(s4, y, s5, y + 50 - 20, 2));
		y += 50 - 20;
		// One 7 mm step covers each of five 30-dot summary rows, although six rows are drawn. Add
		// another step here if the summary layout changes.
		slipH += 7 + 7 + 7 + 7 + 7;
		y += 50;
		output.add(getBar(0, y, 576 - 8, 2));
		y += 30;
		slipH += 3;
		output.add(getBlock(0, y, 282, 50, "arial.TTF", 0, 10, 10, 00, 2, "توقيع المندوب"));
		output.add(getBlock(284, y, 282, 50, "arial.TTF", 0, 10, 10, 00, 3, "توقيع العميل"));
		slipH += 6;
		y += 50;
		// Bottom margin in millimetres, so the signature line is not cut off.
		slipH += 12;
		// A reprint asks getPrint for two copies; a first print asks for one.
		if (rePrint) {
		    output.add(getPrint(2));
		} else {
		    output.add(getPrint(1));
		}
		// SIZE must be the first command, so it goes in front of everything already added. The
		// width is fixed at 71 mm, and the height is the accumulated slipH.
		output.add(0, "SIZE " + 71 + " mm," + slipH + " mm\n");
	    } catch (Exception ex) {
		// Only the exception message is shown. The caller still gets the partial list and no error
		// signal.
		AC.Msgbox(ex.getMessage(), "");
	    }
	    return output;
	} else { // إنجليزي
	    try {
		// slipH: slip height in mm, y: current vertical print position
		int slipH = 0, y = 10;
		output.addAll(Arrays.asList("CODEPAGE UTF-8\n", "GAP 0 mm,0\n", "DIRECTION 0\n", "CLS\n"));
		//رأس 1 - بداية
		//اللوجو
		output.addAll(Arrays.asList("PUTBMP " + 190 + " ," + y + ",\"logo.BMP\""));
		output.add("\n");
		slipH += 25;
		y += 170;
		Text = "مؤسسة النموذج";
		output.add(getBlock(0, y, 568, 100, "arial.TTF", 0, 15, 15, 00, 2, Text));
		slipH += 6;
		y += 50 + 10;
		Text = "خدمة العملاء 0500000003 - 0500000004";
		output.add(getBlock(0, y, 568, 50, "arial.TTF", 0, 07, 07, 00, 2, Text));
		slipH += 6;
		y += 50;
		// In the English layout, Mobile takes the right half (from 284) and the name takes the
		// left half, mirroring the Arabic header.
		output.add(getBlock(284, y, 282, 50, "arial.TTF", 0, 9, 9, 00, 1, "Mobile: " + DB.ExeWithValue("select Mobile from Representative where Id=" + DB.GetF(RecTran, "Representative_Id", Lang))));
		output.add(getBlock(0, y, 282, 50, "arial.TTF", 0, 9, 9, 00, 1, "Representative: " + DB.ExeWithValue("select Name from Representative where Id=" + DB.GetF(RecTran, "Representative_Id", Lang))));
		slipH += 6;
		y += 50;
		output.add(getBar(0, y, 576 - 8, 2));
		output.add("\n");
		slipH += 1;
		//رأس 1 - نهاية
		//رأس 2 - بداية
		y += 20;
		slipH += 3;
		// The date cell starts at x=2 and spans half the width, left-aligned, unlike the Arabic
		// version.
		output.add(getBlock(0 + 2, y, 282, 50, "arial.TTF", 0, 9, 9, 00, 1, "Date: " + DB.FormatDate4(DB.GetF(RecTran, "TheDate1Year", Lang), DB.GetF(RecTran, "TheDate1Month", Lang), DB.GetF(RecTran, "TheDate1Day", Lang), DB.GetF(RecTran, "TheDate1Hour", Lang), DB.GetF(RecTran, "TheDate1Minute", Lang))));
		slipH += 6;
		y += 50;
		String CName = "";
		if (!RecSale.equals("")) {
		    CName = DB.GetF(RecSale, "ClientName", Lang);
		}
		if (!RecReturn.equals("")) {
		    CName = DB.GetF(RecReturn, "ClientName", Lang);
		}
		if (!RecPay.equals("")) {
		    CName = DB.GetF(RecPay, "ClientName", Lang);
		}
		//اسم العميل
		output.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 00, 1, "Customer: " + CName));
		slipH += 6;
		y += 50;
		String CityId = DB.ExeWithValue("select City_Id from Region where Id=" + DB.GetF(RecClient, "Region_Id", Lang));
		String Region = DB.ExeWithValue("select Name from Region where Id=" + DB.GetF(RecClient, "Region_Id", Lang));
		String City = DB.ExeWithValue("select Name from City where Id=" + CityId);
		output.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 00, 1, "Address: " + City + " - " + Region));
		slipH += 6;
		y += 50;
		Double S = 0.0;
		Double R = 0.0;
		Double P = 0.0;
		Double CBB = 0.0;
		Double T = 0.0;
		Double CB = DB.RM3(DB.GetBalance(DB.GetF(RecClient, "Id", Lang), DB.GetF(RecClient, "Id2", Lang)));
		//رأس 2 - نهاية
		//فاتورة مبيعات
		if (!RecSale.equals("")) {
		    S = DB.RM3(DB.GetF(RecSale, "Total", Lang));
		    y += 10;
		    slipH += 3;
		    if (DB.GetF(RecSale, "IsCredit", Lang).equals("0")) {
			Text = "Sales Invoice " + DB.GetF(RecSale, "Id", Lang);
		    } else {
			Text = "Sales Invoice " + DB.GetF(RecSale, "Id", Lang);
		    }
		    if (DB.GetF(RecSale, "IsFreeTax", Lang).equals("1")) {
			Text += " Exempt";
		    }
		    output.add(getBlock(0, y, 566, 100, "arial.TTF", 0, 12, 12, 00, 2, Text));
		    slipH += 6;
		    y += 50 + 10;
		    // Column edges for the English table, read left to right: item name 0 to 253, price
		    // 253 to 358, quantity 358 to 463, total 463 to 568.
		    int S1 = 0;
		    int S2 = S1 + 253;
		    int S3 = S2 + 105;
		    int S4 = S3 + 105;
		    int S5 = 568;
		    //رأس جدول - بداية
		    output.add(getBlock(S1, y + 4, 251, 50, "arial.TTF", 0, 10, 10, 00, 2, "Item"));
		    output.add(getBox(S1, y, S2, y + 50 - 20, 2));
		    output.add(getBlock(S2, y + 4, 103, 50, "arial.TTF", 0, 10, 10, 00, 2, "Price"));
		    output.add(getBox(S2, y, S3, y + 50 - 20, 2));
		    output.add(getBlock(S3, y + 4, 103, 50, "arial.TTF", 0, 10, 10, 00, 2, "Qty"));
		    output.add(getBox(S3, y, S4, y + 50 - 20, 2));
		    output.add(getBlock(S4, y + 4, 103, 50, "arial.TTF", 0, 10, 10, 00, 2, "Total"));
		    output.add(getBox(S4, y, S5, y + 50 - 20, 2));
		    //رأس جدول - نهاية
		    slipH += 7;
		    y += 25 - 4;
		    String Name;
		    int i;
		    List<String> SaleItemId = new ArrayList<String>();
		    List<String> SaleName = new ArrayList<String>();
		    List<String> SaleUnit = new ArrayList<String>();
		    List<String> SaleAllQuantity = new ArrayList<String>();
		    int ItemCount = 0;
		    Double ItemQuantity = 0.0;
		    y += 8;
		    Double XXX = 0.0;
		    for (i = 0; i < RecSaleDetail.length; i++) {
			if (SaleItemId.contains(DB.GetF(RecSaleDetail[i], "SaleItem_Id", Lang))) {
			    int Pos = SaleItemId.indexOf(DB.GetF(RecSaleDetail[i], "SaleItem_Id", Lang));
			    SaleAllQuantity.set(Pos, DB.RQ2(DB.RQ3(SaleAllQuantity.get(Pos)) + DB.RQ3(DB.GetF(RecSaleDetail[i], "Quantity", Lang))));
			} else {
			    ItemCount++;
			    SaleItemId.add(DB.GetF(RecSaleDetail[i], "SaleItem_Id", Lang));
			    SaleName.add(DB.GetF(RecSaleDetail[i], "ItemName", Lang));
			    SaleUnit.add(DB.GetF(RecSaleDetail[i], "UnitName", Lang));
			    SaleAllQuantity.add(DB.GetF(RecSaleDetail[i], "Quantity", Lang));
			}
			ItemQuantity += DB.RQ3(DB.GetF(RecSaleDetail[i], "Quantity", Lang));
			//رأس صنف - بداية
			Name = DB.GetF(RecSaleDetail[i], "ItemName", Lang) + " " + DB.GetF(RecSaleDetail[i], "UnitName", Lang);
			String Price = DB.RMP4(DB.GetF(RecSaleDetail[i], "Price", Lang));
			String Quantity = DB.RQ4(DB.GetF(RecSaleDetail[i], "Quantity", Lang));
			String SubTotal;
			if (DB.Tax && DB.GetF(RecSale, "IsFreeTax", Lang).equals("0")) {
			    SubTotal = DB.RMP4(DB.GetF(RecSaleDetail[i], "TotalBefore", Lang));
			} else {
			    SubTotal = DB.RMP4(DB.GetF(RecSaleDetail[i], "Total", Lang));
			}
			int X = Lines(Name);
			int XX = X * 30;
			// Cells are added right to left, but their positions come from the S values, so the
			// add order does not affect the drawing.
			output.add(getBlock(S4 + 0, y + 4, 103, 150, "arial.TTF", 0, 10, 10, 00, 2, SubTotal));
			output.add(getBox(S4, y, S5, y + XX, 2));
			output.add(getBlock(S3 + 0, y + 4, 103, 150, "arial.TTF", 0, 10, 10, 00, 2, Quantity));
			output.add(getBox(S3, y, S4, y + XX, 2));
			output.add(getBlock(S2 + 0, y + 4, 103, 150, "arial.TTF", 0, 10, 10, 00, 2, Price));
			output.add(getBox(S2, y, S3, y + XX, 2));
			output.add(getBlock(S1 + 0, y + 4, 251, 150, "arial.TTF", 0, 8, 8, 00, 2, Name));
			output.add(getBox(S1, y, S2, y + XX, 2));
			//رأس صنف - نهاية
			XXX += X * 3.75;
			y += XX;
		    }
		    slipH += XXX.intValue();
		    y += 50 - 30 + 10;
		    slipH += 3;
		    Text = "Items Total: " + ItemCount;
		    output.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 00, 1, Text));
		    slipH += 6;
		    // Truncates 37.5 to 37, as in the Arabic layout.
		    y += 50 - 12.5;
		    Text = "Quantities Total: " + DB.RQ2(ItemQuantity);
		    output.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 00, 1, Text));
		    slipH += 6;
		    y += 50;
		    // In English the discount value sits at 284 to 426 and its label at 0 to 284. The
		    // TotalBefore and Tax rows below still use the 142 and 284 columns.
		    Text = DB.RMP4(DB.GetF(RecSale, "Discount", Lang));
		    output.add(getBlock(284, y + 4, 140, 50, "arial.TTF", 0, 10, 10, 00, 2, Text));
		    output.add(getBox(284, y, 426, y + 30, 2));
		    if (DB.GetF(RecSale, "DiscountPercent", Lang).equals("0")) {
			Text = "Discount";
		    } else {
			Text = "Discount " + DB.RMP4(DB.GetF(RecSale, "DiscountPercent", Lang)) + "%";
		    }
		    output.add(getBlock(0, y + 4, 282, 50, "arial.TTF", 0, 10, 10, 00, 1, Text));
		    output.add(getBox(0, y, 284, y + 30, 2));
		    slipH += 6;
		    y += 50 - 25;
		    y += 5;
		    Text = DB.RMP4(DB.GetF(RecSale, "TotalBefore", Lang));
		    output.add(getBlock(142, y + 4, 140, 50, "arial.TTF", 0, 10, 10, 00, 2, Text));
		    output.add(getBox(142, y, 284, y + 30, 2));
		    output.add(getBlock(284, y + 4, 282, 50, "arial.TTF", 0, 10, 10, 00, 3, "Total"));
		    output.add(getBox(284, y, 568, y + 30, 2));
		    slipH += 6;
		    y += 50 - 25;
		    y += 5;
		    Text = DB.RMP4(DB.GetF(RecSale, "Tax", Lang));
		    output.add(getBlock(142, y + 4, 140, 50, "arial.TTF", 0, 10, 10, 00, 2, Text));
		    output.add(getBox(142, y, 284, y + 30, 2));
		    output.add(getBlock(284, y + 4, 282, 50, "arial.TTF", 0, 10, 10, 00, 3, "Tax"));
		    output.add(getBox(284, y, 568, y + 30, 2));
		    slipH += 6;
		    y += 50 - 25;
		    y += 5;
		    Text = "SAR";
		    output.add(getBlock(426, y + 4, 140, 50, "arial.TTF", 0, 10, 10, 00, 2, Text));
		    // 603 - 35 equals 568, the same right edge used by the other boxes.
		    output.add(getBox(426, y, 603 - 35, y + 30, 2));
		    Text = DB.RMP4(DB.GetF(RecSale, "Total", Lang));
		    output.add(getBlock(284, y + 4, 140, 50, "arial.TTF", 0, 10, 10, 00, 2, Text));
		    output.add(getBox(284, y, 426, y + 30, 2));
		    output.add(getBlock(0, y + 4, 282, 50, "arial.TTF", 0, 10, 10, 00, 1, "Grand Total"));
		    output.add(getBox(0, y, 284, y + 30, 2));
		    slipH += 6;
		    y += 50 - 25;
		    output.add("\n");
		    slipH += 1;
		    y += 30;
		    output.add(getBar(0, y, 576 - 8, 2));
		}
		//مرتجع مبيعات
		if (!RecReturn.equals("")) {
		    R = DB.RM3(DB.GetF(RecReturn, "Total", Lang));
		    y += 10;
		    slipH += 3;
		    Text = "Sales Return " + DB.GetF(RecReturn, "Id", Lang);
		    if (DB.GetF(RecReturn, "IsFreeTax", Lang).equals("1")) {
			Text += " Exempt";
		    }
		    output.add(getBlock(0, y, 566, 100, "arial.TTF", 0, 12, 12, 00, 2, Text));
		    slipH += 6;
		    y += 50 + 10;
		    // Extra 10 dots and 3 mm before the return table, matching the Arabic return section.
		    y += 10;
		    slipH += 3;
		    int S1 = 0;
		    int S2 = S1 + 253;
		    int S3 = S2 + 105;
		    int S4 = S3 + 105;
		    int S5 = 568;
		    //رأس جدول - بداية
		    output.add(getBlock(S1, y + 4, 251, 50, "arial.TTF", 0, 10, 10, 00, 2, "Item"));
		    output.add(getBox(S1, y, S2, y + 50 - 20, 2));
		    output.add(getBlock(S2, y + 4, 103, 50, "arial.TTF", 0, 10, 10, 00, 2, "Price"));
		    output.add(getBox(S2, y, S3, y + 50 - 20, 2));
		    output.add(getBlock(S3, y + 4, 103, 50, "arial.TTF", 0, 10, 10, 00, 2, "Qty"));
		    output.add(getBox(S3, y, S4, y + 50 - 20, 2));
		    output.add(getBlock(S4, y + 4, 103, 50, "arial.TTF", 0, 10, 10, 00, 2, "Total"));
		    output.add(getBox(S4, y, S5, y + 50 - 20, 2));
		    //رأس جدول - نهاية
		    slipH += 7;
		    y += 25 - 4;
		    String Name;
		    int i;
		    List<String> SaleItemId = new ArrayList<String>();
		    List<String> SaleName = new ArrayList<String>();
		    List<String> SaleUnit = new ArrayList<String>();
		    List<String> SaleAllQuantity = new ArrayList<String>();
		    int ItemCount = 0;
		    Double ItemQuantity = 0.0;
		    y += 8;
		    Double XXX = 0.0;
		    for (i = 0; i < RecReturnDetail.length; i++) {
			if (SaleItemId.contains(DB.GetF(RecReturnDetail[i], "SaleItem_Id", Lang))) {
			    int Pos = SaleItemId.indexOf(DB.GetF(RecReturnDetail[i], "SaleItem_Id", Lang));
			    SaleAllQuantity.set(Pos, DB.RQ2(DB.RQ3(SaleAllQuantity.get(Pos)) + DB.RQ3(DB.GetF(RecReturnDetail[i], "Quantity", Lang))));
			} else {
			    ItemCount++;
			    SaleItemId.add(DB.GetF(RecReturnDetail[i], "SaleItem_Id", Lang));
			    SaleName.add(DB.GetF(RecReturnDetail[i], "ItemName", Lang));
			    SaleUnit.add(DB.GetF(RecReturnDetail[i], "UnitName", Lang));
			    SaleAllQuantity.add(DB.GetF(RecReturnDetail[i], "Quantity", Lang));
			}
			ItemQuantity += DB.RQ3(DB.GetF(RecReturnDetail[i], "Quantity", Lang));
			//رأس صنف - بداية
			Name = DB.GetF(RecReturnDetail[i], "ItemName", Lang) + " " + DB.GetF(RecReturnDetail[i], "UnitName", Lang);
			String Price = DB.RMP4(DB.GetF(RecReturnDetail[i], "Price", Lang));
			String Quantity = DB.RQ4(DB.GetF(RecReturnDetail[i], "Quantity", Lang));
			String SubTotal;
			if (DB.Tax && DB.GetF(RecReturn, "IsFreeTax", Lang).equals("0")) {
			    SubTotal = DB.RMP4(DB.GetF(RecReturnDetail[i], "TotalBefore", Lang));
			} else {
			    SubTotal = DB.RMP4(DB.GetF(RecReturnDetail[i], "Total", Lang));
			}
			int X = Lines(Name);
			int XX = X * 30;
			output.add(getBlock(S4 + 0, y + 4, 103, 150, "arial.TTF", 0, 10, 10, 00, 2, SubTotal));
			output.add(getBox(S4, y, S5, y + XX, 2));
			output.add(getBlock(S3 + 0, y + 4, 103, 150, "arial.TTF", 0, 10, 10, 00, 2, Quantity));
			output.add(getBox(S3, y, S4, y + XX, 2));
			output.add(getBlock(S2 + 0, y + 4, 103, 150, "arial.TTF", 0, 10, 10, 00, 2, Price));
			output.add(getBox(S2, y, S3, y + XX, 2));
			output.add(getBlock(S1 + 0, y + 4, 251, 150, "arial.TTF", 0, 8, 8, 00, 2, Name));
			output.add(getBox(S1, y, S2, y + XX, 2));
			//رأس صنف - نهاية
			XXX += X * 3.75;
			y += XX;
		    }
		    slipH += XXX.intValue();
		    y += 50 - 30 + 10;
		    slipH += 3;
		    Text = "Items Total: " + ItemCount;
		    output.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 00, 1, Text));
		    slipH += 6;
		    // Truncates 37.5 to 37.
		    y += 50 - 12.5;
		    Text = "Quantities Total: " + DB.RQ2(ItemQuantity);
		    output.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 00, 1, Text));
		    slipH += 6;
		    y += 50;
		    y += 5;
		    Text = DB.RMP4(DB.GetF(RecReturn, "TotalBefore", Lang));
		    output.add(getBlock(142, y + 4, 140, 50, "arial.TTF", 0, 10, 10, 00, 2, Text));
		    output.add(getBox(142, y, 284, y + 30, 2));
		    output.add(getBlock(284, y + 4, 282, 50, "arial.TTF", 0, 10, 10, 00, 3, "Total"));
		    output.add(getBox(284, y, 568, y + 30, 2));
		    slipH += 6;
		    y += 25;
		    y += 5;
		    Text = DB.RMP4(DB.GetF(RecReturn, "Tax", Lang));
		    output.add(getBlock(142, y + 4, 140, 50, "arial.TTF", 0, 10, 10, 00, 2, Text));
		    output.add(getBox(142, y, 284, y + 30, 2));
		    output.add(getBlock(284, y + 4, 282, 50, "arial.TTF", 0, 10, 10, 00, 3, "Tax"));
		    output.add(getBox(284, y, 568, y + 30, 2));
		    slipH += 6;
		    y += 25;
		    y += 5;
		    Text = "SAR";
		    output.add(getBlock(426, y + 4, 140, 50, "arial.TTF", 0, 10, 10, 00, 2, Text));
		    output.add(getBox(426, y, 603 - 35, y + 30, 2));
		    Text = DB.RMP4(DB.GetF(RecReturn, "Total", Lang));
		    output.add(getBlock(284, y + 4, 140, 50, "arial.TTF", 0, 10, 10, 00, 2, Text));
		    output.add(getBox(284, y, 426, y + 30, 2));
		    output.add(getBlock(0, y + 4, 282, 50, "arial.TTF", 0, 10, 10, 00, 1, "Grand Total"));
		    output.add(getBox(0, y, 284, y + 30, 2));
		    slipH += 6;
		    y += 50 - 25;
		    output.add("\n");
		    slipH += 1;
		    y += 30;
		    output.add(getBar(0, y, 576 - 8, 2));
		}
		//سند قبض
		if (!RecPay.equals("")) {
		    P = DB.RM3(DB.GetF(RecPay, "Total", Lang));
		    y += 10;
		    slipH += 3;
		    Text = "Receipt Voucher" + " " + DB.GetF(RecPay, "Id", Lang);
		    output.add(getBlock(0, y, 566, 100, "arial.TTF", 0, 12, 12, 00, 2, Text));
		    slipH += 6;
		    y += 50 + 10;
		    slipH += 3;
		    output.add(getBlock(142, y + 4, 140, 50, "arial.TTF", 0, 10, 10, 00, 2, "Riyal"));
		    output.add(getBox(142, y, 284, y + 30, 2));
		    output.add(getBlock(284, y + 4, 140, 50, "arial.TTF", 0, 10, 10, 00, 2, "halalas"));
		    output.add(getBox(284, y, 426, y + 30, 2));
		    slipH += 7;
		    y += 50 - 25 + 4;
		    output.add(getBlock(142, y + 4, 140, 50, "arial.TTF", 0, 10, 10, 00, 2, DB.GetMoney1(DB.GetF(RecPay, "Total", Lang))));
		    output.add(getBox(142, y, 284, y + 30, 2));
		    output.add(getBlock(284, y + 4, 140, 50, "arial.TTF", 0, 10, 10, 00, 2, DB.GetMoney2(DB.GetF(RecPay, "Total", Lang))));
		    output.add(getBox(284, y, 426, y + 30, 2));
		    slipH += 7;
		    y += 50;
		    output.add(getBar(0, y, 576 - 8, 2));
		}
		//الخلاصة
		CBB = DB.RM1(CB - S + P + R);
		T = DB.RM1(CBB + S - R);
		y += 10;
		slipH += 3;
		Text = "Summary";
		output.add(getBlock(0, y, 566, 100, "arial.TTF", 0, 12, 12, 00, 2, Text));
		slipH += 6;
		y += 50 + 10;
		slipH += 3;
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy  HH:mm");
		Date netDate = new Date();
		int s1 = 0;
		int s4 = 284;
		int s5 = 568;
		output.add(getBlock(s4, y + 4, 282, 50, "arial.TTF", 0, 10, 10, 00, 2, DB.CleanNo(sdf.format(netDate))));
		output.add(getBox(s4, y, s5, y + 50 - 20, 2));
		output.add(getBlock(s1, y + 4, 282, 50, "arial.TTF", 0, 10, 10, 00, 2, "Printing Time"));
		output.add(getBox(s1, y, s4, y + 50 - 20, 2));
		y += 50 - 20;
		// The two long labels get 60-dot rows instead of 30 so they can wrap. That adds 60 extra
		// dots in total, but slipH still uses the same five 7 mm steps as the Arabic summary.
		output.add(getBlock(s4, y + 4, 282, 100, "arial.TTF", 0, 10, 10, 00, 2, DB.RMP2(CBB)));
		output.add(getBox(s4, y, s5, y + 60, 2));
		output.add(getBlock(s1, y + 4, 282, 100, "arial.TTF", 0, 10, 10, 00, 2, "Previous Balance At Printing Time"));
		output.add(getBox(s1, y, s4, y + 60, 2));
		y += 60;
		output.add(getBlock(s4, y + 4, 282, 50, "arial.TTF", 0, 10, 10, 00, 2, DB.RMP2(S)));
		output.add(getBox(s4, y, s5, y + 50 - 20, 2));
		output.add(getBlock(s1, y + 4, 282, 50, "arial.TTF", 0, 10, 10, 00, 2, "Sales Invoice Total"));
		output.add(getBox(s1, y, s4, y + 50 - 20, 2));
		y += 50 - 20;
		output.add(getBlock(s4, y + 4, 282, 50, "arial.TTF", 0, 10, 10, 00, 2, DB.RMP2(R)));
		output.add(getBox(s4, y, s5, y + 50 - 20, 2));
		output.add(getBlock(s1, y + 4, 282, 50, "arial.TTF", 0, 10, 10, 00, 2, "Sales Return Total"));
		output.add(getBox(s1, y, s4, y + 50 - 20, 2));
		y += 50 - 20;
		output.add(getBlock(s4, y + 4, 282, 50, "arial.TTF", 0, 10, 10, 00, 2, DB.RMP2(T)));
		output.add(getBox(s4, y, s5, y + 50 - 20, 2));
		output.add(getBlock(s1, y + 4, 282, 50, "arial.TTF", 0, 10, 10, 00, 2, "Grand Total"));
		output.add(getBox(s1, y, s4, y + 50 - 20, 2));
		y += 50 - 20;
		output.add(getBlock(s4, y + 4, 282, 50, "arial.TTF", 0, 10, 10, 00, 2, DB.RMP2(P)));
		output.add(getBox(s4, y, s5, y + 50 - 20, 2));
		output.add(getBlock(s1, y + 4, 282, 50, "arial.TTF", 0, 10, 10, 00, 2, "Paid"));
		output.add(getBox(s1, y, s4, y + 50 - 20, 2));
		y += 50 - 20;
		output.add(getBlock(s4, y + 4, 282, 100, "arial.TTF", 0, 10, 10, 00, 2, DB.RMP2(CB)));
		output.add(getBox(s4, y, s5, y + 60, 2));
		output.add(getBlock(s1, y + 4, 282, 100, "arial.TTF", 0, 10, 10, 00, 2, "Current Balance At Printing Time"));
		output.add(getBox(s1, y, s4, y + 60, 2));
		y += 60;
		slipH += 7 + 7 + 7 + 7 + 7;
		y += 50;
		output.add(getBar(0, y, 576 - 8, 2));
		y += 30;
		slipH += 3;
		// The signature blocks are 100 dots tall here, while y advances only 50. The final 12 mm
		// margin must still cover the overflow.
		output.add(getBlock(0, y, 282, 100, "arial.TTF", 0, 10, 10, 00, 2, "Representative Signature"));
		output.add(getBlock(284, y, 282, 100, "arial.TTF", 0, 10, 10, 00, 3, "Customer Signature"));
		slipH += 6;
		y += 50;
		slipH += 12;
		if (rePrint) {
		    output.add(getPrint(2));
		} else {
		    output.add(getPrint(1));
		}
		// SIZE is inserted first, as in the Arabic branch. It is computed last because slipH is
		// only known at this point.
		output.add(0, "SIZE " + 71 + " mm," + slipH + " mm\n");
	    } catch (Exception ex) {
		AC.Msgbox(ex.getMessage(), "");
	    }
	    return output;
	}
    }

    /**
     * Builds the TSPL command list for one sales slip. PrintLang 1 gives the Arabic layout and any
     * other value gives the English one. Each element is a command string, or whatever getBlock,
     * getBox, getBar and getPrint return. If any step throws, the exception is caught and the list
     * built so far is returned. That partial list has no SIZE line at its head and no print
     * command.
     */
    public static List<Object> Fakher_Invoice(Main AC, Boolean rePrint, String RecSale, String RecClient, String[] RecDetail) {

        int Lang = AC.PrintLang;


        if (Lang == 1) {

            List<Object> commands = new ArrayList<>();
            try {

                int slipH = 0;
                int y = 0;

                // CODEPAGE UTF-8 must come first so the Arabic text in later blocks is sent as
                // UTF-8. SIZE is not added here because the slip height is only known once every
                // row has been laid out.
                commands.addAll(Arrays.asList("CODEPAGE UTF-8\n","GAP 0 mm,0\n", "DIRECTION 0\n", "CLS\n"));

                y+=10;

                commands.add("PUTBMP 160 ,"+y+",\"logo.BMP\"");


                commands.add("\n");
                // slipH counts the slip length in millimetres, while y is the vertical position in
                // dots. The two are kept in step by hand, so a change to one needs a matching
                // change to the other.
                slipH+=25;

                y+= 170;

                String Text;

                Text = "مؤسسة النجمة الزرقاء";
                commands.add(getBlock(0, y, 568, 100, "arial.TTF", 0, 14, 14, 0, 2, Text));
                slipH+=6;
                y+= 60;
                Text = "الادارة: 0500000001 - المبيعات: 0500000002";
                commands.add(getBlock(0, y, 568, 50, "arial.TTF", 0, 7, 7, 0, 2, Text));
                slipH+=6;
                y+= 50;
                Text = "الرقم الضريبي: 300000000000003" ;
                commands.add(getBlock(0, y, 568, 50, "arial.TTF", 0, 7, 7, 0, 2, Text));
                slipH+=6;
                y+= 50;

                Text = "جوال: "+DB.ExeWithValue("select Mobile from Representative where Id="+DB.GetF(RecSale, "Representative_Id", Lang)) ;
                commands.add(getBlock(0, y, 282, 50, "arial.TTF", 0, 9, 9, 0, 3, Text));


                Text = "البائع: "+DB.ExeWithValue("select Name from Representative where Id="+DB.GetF(RecSale, "Representative_Id", Lang)) ;
                commands.add(getBlock(284, y, 282, 50, "arial.TTF", 0, 9, 9, 0, 3, Text));
                slipH+=6;
                y+= 50;


                commands.add(getBar(0, y, 568, 2));
                commands.add("\n");
                slipH+=1;

                y+= 10;
                y+= 10;
                slipH+=3;

                if(DB.GetF(RecSale, "IsCredit", Lang).equals("0")) {
                    Text = "فاتورة مبيعات نقدي" ;
                }else{
                    Text = "فاتورة مبيعات ذمم/اجلة" ;
                }

                if(DB.GetF(RecSale, "IsFreeTax", Lang).equals("1")){
                    Text+=" معفاة";
                }
                commands.add(getBlock(0, y, 566, 100, "arial.TTF", 0, 12, 12, 0, 2, Text));
                slipH+=6;
                y+= 60;

                Text = "التاريخ: "+DB.FormatDate4(
                        DB.GetF(RecSale, "TheDateYear", Lang),
                        DB.GetF(RecSale, "TheDateMonth", Lang),
                        DB.GetF(RecSale, "TheDateDay", Lang),
                        DB.GetF(RecSale, "TheDateHour", Lang),
                        DB.GetF(RecSale, "TheDateMinute", Lang));
                commands.add(getBlock(0, y, 282, 50, "arial.TTF", 0, 9, 9, 0, 3, Text));

                Text = "رقم الفاتورة: "+DB.GetF(RecSale, "Id", Lang) ;
                commands.add(getBlock(284, y, 282, 50, "arial.TTF", 0, 9, 9, 0, 3, Text));
                slipH+=6;
                y+= 50;

                Text = "المطلوب من السادة: "+DB.GetF(RecSale, "ClientName", Lang) ;
                commands.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 0, 3, Text));
                slipH+=6;
                y+= 50;

                String CityId = DB.ExeWithValue("select City_Id from Region where Id="+DB.GetF(RecClient, "Region_Id", Lang));
                String Region = DB.ExeWithValue("select Name from Region where Id="+DB.GetF(RecClient, "Region_Id", Lang));
                String City = DB.ExeWithValue("select Name from City where Id="+CityId);
                Text = "العنوان: "+City+" - "+Region;
                commands.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 0, 3, Text));
                slipH+=6;
                y+= 50;
                y+= 10;
                slipH+=3;

                // The column edges run right to left. The item name sits in the widest column (315
                // to 568) on the right, and the total is in the leftmost column (0 to 105).
                int S1 = 0;
                int S2 = 105;
                int S3 = 210;
                int S4 = 315;
                int S5 = 568;

                // The header labels use a fixed Y of 634, which equals y + 4 only while the lines
                // above stay as they are. The sum is 10+170+60+50+50+50+10+10+60+50+50+50+10 =
                // 630. The boxes use the live y and a fixed bottom of 660, so adding or removing a
                // header line moves the boxes but not the labels.
                commands.add(getBlock(S1, 634, 103, 50, "arial.TTF", 0, 10, 10, 0, 2, "المجموع"));
                commands.add(getBox(S1, y, S2, 660, 2));
                commands.add(getBlock(S2, 634, 103, 50, "arial.TTF", 0, 10, 10, 0, 2, "الكمية"));
                commands.add(getBox(S2, y, S3, 660, 2));
                commands.add(getBlock(S3, 634, 103, 50, "arial.TTF", 0, 10, 10, 0, 2, "السعر"));
                commands.add(getBox(S3, y, S4, 660, 2));
                commands.add(getBlock(S4, 634, 251, 50, "arial.TTF", 0, 10, 10, 0, 2, "المادة"));
                commands.add(getBox(S4, y, S5, 660, 2));

                slipH+=7;
                y+= 25;
                y-=4;

                List<String> SaleItemId = new ArrayList<String>();
                List<String> SaleName = new ArrayList<String>();
                List<String> SaleUnit = new ArrayList<String>();
                List<String> SaleAllQuantity = new ArrayList<String>();
                int ItemCount = 0;
                Double ItemQuantity = 0.0;

                y+=8;
                Double XXX = 0.0;
                // Each detail row is printed on its own, even when the same SaleItem_Id appears
                // more than once. Repeats only merge into SaleAllQuantity and are not counted
                // again in ItemCount. ItemQuantity adds every row, so two rows of 2 and 3 for the
                // same item give ItemCount 1 and a quantity total of 5.
                for (int i = 0; i < RecDetail.length; i++) {

                    if(SaleItemId.contains(DB.GetF(RecDetail[i], "SaleItem_Id", Lang))){
                        int Pos = SaleItemId.indexOf(DB.GetF(RecDetail[i], "SaleItem_Id", Lang));
                        Double Q=DB.RQ3(SaleAllQuantity.get(Pos));
                        SaleAllQuantity.set(Pos,DB.RQ2(Q+DB.RQ3(DB.GetF(RecDetail[i], "Quantity", Lang))));

                    }else{
                        ItemCount++;
                        SaleItemId.add(DB.GetF(RecDetail[i], "SaleItem_Id", Lang));
                        SaleName.add(DB.GetF(RecDetail[i], "ItemName", Lang));
                        SaleUnit.add(DB.GetF(RecDetail[i], "UnitName", Lang));
                        SaleAllQuantity.add(DB.GetF(RecDetail[i], "Quantity", Lang));
                    }
                    ItemQuantity += DB.RQ3(DB.GetF(RecDetail[i], "Quantity", Lang));

                    String Name = (DB.GetF(RecDetail[i], "ItemName", Lang)+" "+DB.GetF(RecDetail[i], "UnitName", Lang));
                    String Price;

                    Price = DB.RMP4(DB.GetF(RecDetail[i], "Price", Lang));
                    String Quantity = DB.RQ4(DB.GetF(RecDetail[i], "Quantity", Lang));
                    String SubTotal;

                    // When tax is on and the sale is not exempt, the row shows the pre-tax line
                    // total, so the tax can appear as its own summary line. Otherwise it shows
                    // Total.
                    if(DB.Tax && DB.GetF(RecSale, "IsFreeTax", Lang).equals("0")){
                        SubTotal = DB.RMP4(DB.GetF(RecDetail[i], "TotalBefore", Lang));
                    }else{
                        SubTotal = DB.RMP4(DB.GetF(RecDetail[i], "Total", Lang));
                    }

                    // row height grows with the number of lines the item name wraps to
                    int X = Lines(Name);
                    // Each wrapped line of the name adds 30 dots to the row height. All four boxes
                    // in the row use this height so the row borders line up.
                    int XX = X*30;

                    commands.add(getBlock(S1, y+4, 103, 150, "arial.TTF", 0, 10, 10, 0, 2, SubTotal));
                    commands.add(getBox(S1, y,  S2, y+XX, 2));

                    commands.add(getBlock(S2, y+4, 103, 150, "arial.TTF", 0, 10, 10, 0, 2, Quantity));
                    commands.add(getBox(S2, y,  S3, y+XX, 2));

                    commands.add(getBlock(S3, y+4, 103, 150, "arial.TTF", 0, 10, 10, 0, 2, Price));
                    commands.add(getBox(S3, y, S4, y+XX, 2));

                    commands.add(getBlock(S4, y+4, 251, 150, "arial.TTF", 0, 8, 8, 0, 2, Name));
                    commands.add(getBox(S4, y, S5, y+XX, 2));

                    // The 3.75 mm per line matches 30 dots per line at 8 dots per millimetre. It
                    // keeps the slip length in step with the row heights.
                    XXX+=(X*3.75);
                    y+= XX;
                }
                // This assignment replaces everything added to slipH before the loop. The fixed 87
                // (81 in the English layout) stands in for the header part of the slip. For
                // example, three rows of two lines each give XXX = 22.5, so slipH = 22 + 87 = 109.
                // The later additions bring the total to 109 + 60 = 169 mm.
                slipH = XXX.intValue() + 87;

                y+= 30;

                slipH+=3;

                Text="مجموع الاصناف: "+ItemCount;
                commands.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 0, 3, Text));
                slipH+=6;
                // Compound assignment narrows back to int, so this adds 37 rather than 37.5.
                y+= 37.5;

                Text="مجموع الكميات: "+DB.RQ2(ItemQuantity);
                commands.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 0, 3, Text));
                slipH+=6;
                y+= 50;

                Text = DB.RMP4(DB.GetF(RecSale, "Discount", Lang)) ;
                // The summary rows use columns 142 to 284 for the amount and 284 to 568 for the
                // label. The currency is shown only on the grand-total row, in the 0 to 142 cell.
                commands.add(getBlock(142, y+4, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, Text));
                commands.add(getBox(142, y, 284, y+30, 2));

                // A DiscountPercent of exactly "0" shows a plain label. Any other string,
                // including "0.0", shows the percentage.
                if(DB.GetF(RecSale, "DiscountPercent", Lang).equals("0")){
                    Text = "الخصم" ;
                }else{
                    Text = "خصم "+DB.RMP4(DB.GetF(RecSale, "DiscountPercent", Lang))+"%" ;
                }

                commands.add(getBlock(284, y+4, 282, 50, "arial.TTF", 0, 10, 10, 0, 3, Text));
                commands.add(getBox(284, y, 568, y+30, 2));

                slipH+=6;
                y+= 25;
                y+= 5;

                Text = DB.RMP4(DB.GetF(RecSale, "TotalBefore", Lang)) ;
                commands.add(getBlock(142, y+4, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, Text));
                commands.add(getBox(142, y, 284, y+30, 2));

                commands.add(getBlock(284, y+4, 282, 50, "arial.TTF", 0, 10, 10, 0, 3, "المجموع"));
                commands.add(getBox(284, y, 568, y+30, 2));

                slipH+=6;
                y+= 25;

                y+= 5;

                Text = DB.RMP4(DB.GetF(RecSale, "Tax", Lang)) ;
                commands.add(getBlock(142, y+4, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, Text));
                commands.add(getBox(142, y, 284, y+30, 2));

                commands.add(getBlock(284, y+4, 282, 50, "arial.TTF", 0, 10, 10, 0, 3, "الضريبة"));
                commands.add(getBox(284, y, 568, y+30, 2));

                slipH+=6;
                y+= 25;

                y+= 5;

                Text = "ريال سعودي" ;
                commands.add(getBlock(0, y+4, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, Text));
                commands.add(getBox(0, y, 142, y+30, 2));
                Text = DB.RMP4(DB.GetF(RecSale, "Total", Lang)) ;
                commands.add(getBlock(142, y+4, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, Text));
                commands.add(getBox(142, y, 284, y+30, 2));

                commands.add(getBlock(284, y+4, 282, 50, "arial.TTF", 0, 10, 10, 0, 3, "المجموع الكلي"));
                commands.add(getBox(284, y, 568, y+30, 2));

                slipH+=6;
                y+= 25;
                y+= 30;

                slipH+=3;

                commands.add(getBlock(0, y, 282, 50, "arial.TTF", 0, 10, 10, 0, 2, "التوقيع"));
                commands.add(getBlock(284, y, 282, 50, "arial.TTF", 0, 10, 10, 0, 3, "المستلم: "+DB.GetF(RecSale, "Receiver", Lang)));

                slipH+=6;
                y+= 50;

                slipH+=12;
                // With rePrint set, 2 is passed to getPrint instead of 1.
                commands.add(getPrint(rePrint ? 2 : 1));
                // SIZE is inserted at index 0 only now because the height depends on the row
                // count. The printer needs the label size before CLS and the drawing commands.
                commands.add(0, "SIZE 71 mm,"+(slipH)+" mm\n");
            } catch (Exception e) {
            }
            return commands;
        }else {
            List<Object> commands = new ArrayList<>();
            try {

                int slipH = 0;
                int y = 0;

                commands.addAll(Arrays.asList("CODEPAGE UTF-8\n","GAP 0 mm,0\n", "DIRECTION 0\n", "CLS\n"));

                y+=10;

                commands.add("PUTBMP 190 ,"+y+",\"logo.BMP\"");


                commands.add("\n");
                slipH+=25;

                y+= 170;

                String Text;

                Text = "أفران النخيل الذهبي";
                commands.add(getBlock(0, y, 568, 100, "arial.TTF", 0, 15, 15, 0, 2, Text));
                slipH+=6;
                y+= 60;
                Text = "خدمة العملاء 0500000003 - 0500000004";
                commands.add(getBlock(0, y, 568, 50, "arial.TTF", 0, 7, 7, 0, 2, Text));
                slipH+=6;
                y+= 50;

                Text = "Seller: "+DB.ExeWithValue("select Name from Representative where Id="+DB.GetF(RecSale, "Representative_Id", Lang)) ;
                commands.add(getBlock(0, y, 282, 50, "arial.TTF", 0, 9, 9, 0, 1, Text));


                Text = "Mobile: "+DB.ExeWithValue("select Mobile from Representative where Id="+DB.GetF(RecSale, "Representative_Id", Lang)) ;
                commands.add(getBlock(284, y, 282, 50, "arial.TTF", 0, 9, 9, 0, 1, Text));
                slipH+=6;
                y+= 50;


                commands.add(getBar(0, y, 568, 2));
                commands.add("\n");
                slipH+=1;

                y+= 10;
                y+= 10;
                slipH+=3;

                if(DB.GetF(RecSale, "IsCredit", Lang).equals("0")) {
                    Text = "Cash Sales Invoice" ;
                }else{
                    Text = "Credit Sales Invoice" ;
                }

                if(DB.GetF(RecSale, "IsFreeTax", Lang).equals("1")){
                    Text+=" Exempt";
                }
                commands.add(getBlock(0, y, 566, 100, "arial.TTF", 0, 12, 12, 0, 2, Text));
                slipH+=6;
                y+= 60;

                Text = "Date: "+DB.FormatDate4(
                        DB.GetF(RecSale, "TheDateYear", Lang),
                        DB.GetF(RecSale, "TheDateMonth", Lang),
                        DB.GetF(RecSale, "TheDateDay", Lang),
                        DB.GetF(RecSale, "TheDateHour", Lang),
                        DB.GetF(RecSale, "TheDateMinute", Lang));
                commands.add(getBlock(284, y, 282, 50, "arial.TTF", 0, 9, 9, 0, 3, Text));

                Text = "Invoice No.: "+DB.GetF(RecSale, "Id", Lang) ;
                commands.add(getBlock(0, y, 282, 50, "arial.TTF", 0, 9, 9, 0, 1, Text));
                slipH+=6;
                y+= 50;

                Text = "Customer: "+DB.GetF(RecSale, "ClientName", Lang) ;
                commands.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 0, 1, Text));
                slipH+=6;
                y+= 50;

                String CityId = DB.ExeWithValue("select City_Id from Region where Id="+DB.GetF(RecClient, "Region_Id", Lang));
                String Region = DB.ExeWithValue("select Name from Region where Id="+DB.GetF(RecClient, "Region_Id", Lang));
                String City = DB.ExeWithValue("select Name from City where Id="+CityId);
                Text = "Address: "+City+" - "+Region;
                commands.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 0, 1, Text));
                slipH+=6;
                y+= 50;
                y+= 10;
                slipH+=3;

                // The English layout mirrors the Arabic one. The item name column is on the left
                // (0 to 253) and the total is on the right (463 to 568).
                int S1 = 0;
                int S2 = 253;
                int S3 = 358;
                int S4 = 463;
                int S5 = 568;

                // Here the fixed Y of 584 equals y + 4, because this header has one fewer line
                // than the Arabic one (y = 580). The fixed box bottom of 610 has the same
                // dependency on the lines above.
                commands.add(getBlock(S1, 584, 251, 50, "arial.TTF", 0, 10, 10, 0, 2, "Item"));
                commands.add(getBox(S1, y, S2, 610, 2));
                commands.add(getBlock(S2, 584, 103, 50, "arial.TTF", 0, 10, 10, 0, 2, "Price"));
                commands.add(getBox(S2, y, S3, 610, 2));
                commands.add(getBlock(S3, 584, 103, 50, "arial.TTF", 0, 10, 10, 0, 2, "Qty"));
                commands.add(getBox(S3, y, S4, 610, 2));
                commands.add(getBlock(S4, 584, 103, 50, "arial.TTF", 0, 10, 10, 0, 2, "Total"));
                commands.add(getBox(S4, y, S5, 610, 2));

                slipH+=7;
                y+= 25;
                y-=4;

                List<String> SaleItemId = new ArrayList<String>();
                List<String> SaleName = new ArrayList<String>();
                List<String> SaleUnit = new ArrayList<String>();
                List<String> SaleAllQuantity = new ArrayList<String>();
                int ItemCount = 0;
                Double ItemQuantity = 0.0;

                y+=8;
                Double XXX = 0.0;
                for (int i = 0; i < RecDetail.length; i++) {

                    if(SaleItemId.contains(DB.GetF(RecDetail[i], "SaleItem_Id", Lang))){
                        int Pos = SaleItemId.indexOf(DB.GetF(RecDetail[i], "SaleItem_Id", Lang));
                        Double Q=DB.RQ3(SaleAllQuantity.get(Pos));
                        SaleAllQuantity.set(Pos,DB.RQ2(Q+DB.RQ3(DB.GetF(RecDetail[i], "Quantity", Lang))));

                    }else{
                        ItemCount++;
                        SaleItemId.add(DB.GetF(RecDetail[i], "SaleItem_Id", Lang));
                        SaleName.add(DB.GetF(RecDetail[i], "ItemName", Lang));
                        SaleUnit.add(DB.GetF(RecDetail[i], "UnitName", Lang));
                        SaleAllQuantity.add(DB.GetF(RecDetail[i], "Quantity", Lang));
                    }
                    ItemQuantity += DB.RQ3(DB.GetF(RecDetail[i], "Quantity", Lang));

                    String Name = (DB.GetF(RecDetail[i], "ItemName", Lang)+" "+DB.GetF(RecDetail[i], "UnitName", Lang));
                    String Price;

                    Price = DB.RMP4(DB.GetF(RecDetail[i], "Price", Lang));
                    String Quantity = DB.RQ4(DB.GetF(RecDetail[i], "Quantity", Lang));
                    String SubTotal;

                    if(DB.Tax && DB.GetF(RecSale, "IsFreeTax", Lang).equals("0")){
                        SubTotal = DB.RMP4(DB.GetF(RecDetail[i], "TotalBefore", Lang));
                    }else{
                        SubTotal = DB.RMP4(DB.GetF(RecDetail[i], "Total", Lang));
                    }

                    // row height grows with the number of lines the item name wraps to
                    int X = Lines(Name);
                    int XX = X*30;

                    commands.add(getBlock(S4, y+4, 103, 150, "arial.TTF", 0, 10, 10, 0, 2, SubTotal));
                    commands.add(getBox(S4, y,  S5, y+XX, 2));
                    commands.add(getBlock(S3, y+4, 103, 150, "arial.TTF", 0, 10, 10, 0, 2, Quantity));
                    commands.add(getBox(S3, y,  S4, y+XX, 2));
                    commands.add(getBlock(S2, y+4, 103, 150, "arial.TTF", 0, 10, 10, 0, 2, Price));
                    commands.add(getBox(S2, y, S3, y+XX, 2));
                    commands.add(getBlock(S1, y+4, 251, 150, "arial.TTF", 0, 8, 8, 0, 2, Name));
                    commands.add(getBox(S1, y, S2, y+XX, 2));

                    XXX+=(X*3.75);
                    y+= XX;
                }
                // The base is 81 here rather than 87 because this header is shorter. The same
                // three two-line rows give 22 + 81 + 60 = 163 mm.
                slipH = XXX.intValue() + 81;

                y+= 30;

                slipH+=3;

                Text="Items Total: "+ItemCount;
                commands.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 0, 1, Text));
                slipH+=6;
                y+= 37.5;

                Text="Quantities Total: "+DB.RQ2(ItemQuantity);
                commands.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 0, 1, Text));
                slipH+=6;
                y+= 50;

                Text = DB.RMP4(DB.GetF(RecSale, "Discount", Lang)) ;
                // The discount amount sits in 284 to 426 and its label in 0 to 284. The Total and
                // Tax rows below still use the Arabic column positions.
                commands.add(getBlock(284, y+4, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, Text));
                commands.add(getBox(284, y, 426, y+30, 2));

                if(DB.GetF(RecSale, "DiscountPercent", Lang).equals("0")){
                    Text = "Discount" ;
                }else{
                    Text = "Discount "+DB.RMP4(DB.GetF(RecSale, "DiscountPercent", Lang))+"%" ;
                }

                commands.add(getBlock(0, y+4, 282, 50, "arial.TTF", 0, 10, 10, 0, 1, Text));
                commands.add(getBox(0, y, 284, y+30, 2));

                slipH+=6;
                y+= 25;
                y+= 5;

                Text = DB.RMP4(DB.GetF(RecSale, "TotalBefore", Lang)) ;
                commands.add(getBlock(142, y+4, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, Text));
                commands.add(getBox(142, y, 284, y+30, 2));

                commands.add(getBlock(284, y+4, 282, 50, "arial.TTF", 0, 10, 10, 0, 3, "Total"));
                commands.add(getBox(284, y, 568, y+30, 2));

                slipH+=6;
                y+= 25;

                y+= 5;

                Text = DB.RMP4(DB.GetF(RecSale, "Tax", Lang)) ;
                commands.add(getBlock(142, y+4, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, Text));
                commands.add(getBox(142, y, 284, y+30, 2));

                commands.add(getBlock(284, y+4, 282, 50, "arial.TTF", 0, 10, 10, 0, 3, "Tax"));
                commands.add(getBox(284, y, 568, y+30, 2));

                slipH+=6;
                y+= 25;

                y+= 5;

                Text = "SAR" ;
                commands.add(getBlock(426, y+4, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, Text));
                commands.add(getBox(426, y, 568, y+30, 2));
                Text = DB.RMP4(DB.GetF(RecSale, "Total", Lang)) ;

                commands.add(getBlock(284, y+4, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, Text));
                commands.add(getBox(284, y, 426, y+30, 2));

                commands.add(getBlock(0, y+4, 282, 50, "arial.TTF", 0, 10, 10, 0, 1, "Grand Total"));
                commands.add(getBox(0, y, 284, y+30, 2));

                slipH+=6;
                y+= 25;
                y+= 30;

                slipH+=3;

                commands.add(getBlock(284, y, 282, 50, "arial.TTF", 0, 10, 10, 0, 2, "Signature"));
                commands.add(getBlock(0, y, 282, 50, "arial.TTF", 0, 10, 10, 0, 1, "Receiver: "+DB.GetF(RecSale, "Receiver", Lang)));

                slipH+=6;
                y+= 50;

                slipH+=12;
                commands.add(getPrint(rePrint ? 2 : 1));
                // The height must be prepended last, for the same reason as in the Arabic layout.
                commands.add(0, "SIZE 71 mm,"+(slipH)+" mm\n");
            } catch (Exception e) {
            }
            return commands;

        }

    }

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

    // Builds the printer command list for the sales, return and payment slips,
    // in Arabic or English depending on the print language.
    public static List<Object> Fakher_All(Main AC,Boolean rePrint,String RecSale, String RecClient,String[] RecSaleDetail,
                                  String RecReturn,String[] RecReturnDetail,String RecPay,String[] RecPayDetail,String RecTran) {
        int Lang=AC.PrintLang;
        // PrintLang 1 selects the Arabic layout. Every other value falls through to the English
        // one.
        if (Lang==1) {
            // Arabic layout
            List<Object> commands = new ArrayList<>();
            try {
                String Text = "";
                int slipH=0;
                int y = 10;
                // These printer setup commands come before any drawing. CLS clears the image
                // buffer, so all the blocks that follow land on a blank label.
                commands.addAll(Arrays.asList("CODEPAGE UTF-8\n", "GAP 0 mm,0\n", "DIRECTION 0\n", "CLS\n"));
                // slipH is tracked in millimetres, separately from y, which is in dots. The logo
                // reserves 25 mm, and y jumps 170 dots past it.
                commands.add("PUTBMP 160 ," + y + ",\"logo.BMP\"");  commands.add("\n"); slipH+=25;
                y += 170;
                Text = "مؤسسة النموذج للخدمات"; commands.add(getBlock(0, y, 568, 100, "arial.TTF", 0, 14, 14, 0, 2, Text)); slipH+=6;
                y += 60;
                Text = "الادارة: 0500000001" + " - " + "المبيعات: 0500000002"; commands.add(getBlock(0, y, 568, 50, "arial.TTF", 0, 7, 7, 0, 2, Text)); slipH+=6;
                y += 50;
                Text = "الرقم الضريبي: 300000000000003"; commands.add(getBlock(0, y, 568, 50, "arial.TTF", 0, 7, 7, 0, 2, Text)); slipH+=6;
                y += 50;
                Text = "جوال: " + DB.ExeWithValue("select Mobile from Representative where Id=" + DB.GetF(RecTran, "Representative_Id", Lang)); commands.add(getBlock(0, y, 282, 50, "arial.TTF", 0, 9, 9, 0, 3, Text));
                Text = "المندوب: " + DB.ExeWithValue("select Name from Representative where Id=" + DB.GetF(RecTran, "Representative_Id", Lang)); commands.add(getBlock(284, y, 282, 50, "arial.TTF", 0, 9, 9, 0, 3, Text)); slipH+=6;
                y += 50; commands.add(getBar(0, y, 568, 2));commands.add("\n"); slipH+=1;
                y += 10 + 10; slipH+=3;
                Text = "التاريخ: " + DB.FormatDate4(DB.GetF(RecTran, "TheDate1Year", Lang), DB.GetF(RecTran, "TheDate1Month", Lang), DB.GetF(RecTran, "TheDate1Day", Lang),
                        DB.GetF(RecTran, "TheDate1Hour", Lang), DB.GetF(RecTran, "TheDate1Minute", Lang));
                commands.add(getBlock(60, y, 498, 50, "arial.TTF", 0, 9, 9, 0, 3, Text)); slipH+=6;
                y += 50;
                String CName = "";
                // When more than one record is present, the last non-empty one wins. The payment
                // name overrides the return name, which overrides the sale name. An empty string
                // marks an absent record.
                if (!RecSale.equals("")) {CName = DB.GetF(RecSale, "ClientName", Lang);}
                if (!RecReturn.equals("")) {CName = DB.GetF(RecReturn, "ClientName", Lang);}
                if (!RecPay.equals("")) {CName = DB.GetF(RecPay, "ClientName", Lang);}
                Text = "السادة: " + CName; commands.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 0, 3, Text)); slipH+=6;
                y += 50;
                // The city is found through the client's region. Both lookups build the SQL from
                // the Region_Id field.
                String CityId = DB.ExeWithValue("select City_Id from Region where Id=" + DB.GetF(RecClient, "Region_Id", Lang));
                String Region = DB.ExeWithValue("select Name from Region where Id=" + DB.GetF(RecClient, "Region_Id", Lang));
                String City = DB.ExeWithValue("select Name from City where Id=" + CityId);
                Text = "العنوان: " + City + " - " + Region; commands.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 0, 3, Text)); slipH+=6;
                y += 50;
                // S, R and P default to 0.0 so that the balance arithmetic below still holds when
                // the sale, return or payment record is the empty string.
                Double S = 0.0; Double R = 0.0; Double P = 0.0;
                // CB is read before any section prints. It is the client's balance as GetBalance
                // returns it now, and it is later printed as the current balance at printing time.
                Double CB = DB.RM3(DB.GetBalance(DB.GetF(RecClient, "Id", Lang), DB.GetF(RecClient, "Id2", Lang)));
                if (!RecSale.equals("")) {
                    S = DB.RM3(DB.GetF(RecSale, "Total", Lang));
                    y += 10;slipH+=3; if (DB.GetF(RecSale, "IsCredit", Lang).equals("0")){Text="فاتورة مبيعات رقم " + DB.GetF(RecSale, "Id", Lang);}
                    else {Text="فاتورة مبيعات رقم " + DB.GetF(RecSale, "Id", Lang);}
                    if (DB.GetF(RecSale, "IsFreeTax", Lang).equals("1")) {Text+=" معفاة";}
                    commands.add(getBlock(0, y, 566, 100, "arial.TTF", 0, 12, 12, 0, 2, Text)); slipH+=6;
                    // The column edges sit at a 105-dot pitch, with 103-dot text cells leaving 2
                    // dots for the box lines. The last edge is 568, the full 71 mm width at 8 dots
                    // per mm. The Arabic layout puts Total at the left and the item name at the
                    // right.
                    y += 60; int S1=0; int S2=105;int S3=210;int S4=315;int S5=568;
                    commands.add(getBlock(S1, 634, 103, 50, "arial.TTF", 0, 10, 10, 0, 2, "المجموع")); commands.add(getBox(S1,y,S2,660,2));
                    commands.add(getBlock(S2, 634, 103, 50, "arial.TTF", 0, 10, 10, 0, 2, "الكمية")); commands.add(getBox(S2,y,S3,660,2));
                    commands.add(getBlock(S3, 634, 103, 50, "arial.TTF", 0, 10, 10, 0, 2, "السعر")); commands.add(getBox(S3,y,S4,660,2));
                    commands.add(getBlock(S4, 634, 251, 50, "arial.TTF", 0, 10, 10, 0, 2, "المادة")); commands.add(getBox(S4,y,S5,660,2));
                    slipH+=7; y += 25 - 4;
                    List<String> SaleItemId = new ArrayList<>();List<String> SaleName = new ArrayList<>();List<String> SaleUnit = new ArrayList<>();List<String> SaleAllQuantity = new ArrayList<>();
                    int Pos;int ItemCount=0;Double ItemQuantity=0.0;
                    y += 8;Double XXX=0.0;
                    // Rows sharing a SaleItem_Id are merged for counting only, and every row is
                    // still printed on its own line. For example, rows A 2, B 1 and A 3 print
                    // three lines, with ItemCount 2 and ItemQuantity 6.
                    for (int i = 0; i < RecSaleDetail.length; i++) {
                        if (SaleItemId.contains(DB.GetF(RecSaleDetail[i], "SaleItem_Id", Lang))) {
                            Pos = SaleItemId.indexOf(DB.GetF(RecSaleDetail[i], "SaleItem_Id", Lang));
                            SaleAllQuantity.set(Pos,DB.RQ2(DB.RQ3(SaleAllQuantity.get(Pos)) + DB.RQ3(DB.GetF(RecSaleDetail[i], "Quantity", Lang))));
                        }else{
                            ItemCount+=1;SaleItemId.add(DB.GetF(RecSaleDetail[i], "SaleItem_Id", Lang));
                            SaleName.add(DB.GetF(RecSaleDetail[i], "ItemName", Lang));SaleUnit.add(DB.GetF(RecSaleDetail[i], "UnitName", Lang));
                            SaleAllQuantity.add(DB.GetF(RecSaleDetail[i], "Quantity", Lang));
                        }
                        ItemQuantity=ItemQuantity+DB.RQ3(DB.GetF(RecSaleDetail[i], "Quantity", Lang));
                        String Name=DB.GetF(RecSaleDetail[i], "ItemName", Lang)+" "+DB.GetF(RecSaleDetail[i], "UnitName", Lang);
                        String Price = DB.RMP4(DB.GetF(RecSaleDetail[i], "Price", Lang));
                        String Quantity = DB.RQ4(DB.GetF(RecSaleDetail[i], "Quantity", Lang));
                        String SubTotal = "";
                        // With tax enabled and the sale not exempt, the line shows the pre-tax
                        // TotalBefore. An exempt sale, or tax disabled, shows Total.
                        if (DB.Tax){
                            if (DB.GetF(RecSale, "IsFreeTax", Lang).equals("0")) {
                                SubTotal = DB.RMP4(DB.GetF(RecSaleDetail[i], "TotalBefore", Lang));
                            }else{
                                SubTotal = DB.RMP4(DB.GetF(RecSaleDetail[i], "Total", Lang));
                            }
                        }else{
                            SubTotal = DB.RMP4(DB.GetF(RecSaleDetail[i], "Total", Lang));
                        }
                        // Each row's height is taken from the line count of the combined name and
                        // unit: 30 dots per line. All four cells use that same height, so the
                        // boxes line up even though only the name column wraps.
                        int X=Lines(Name);int XX=X*30;
                        commands.add(getBlock(S1, y + 4, 103, 150, "arial.TTF", 0, 10, 10, 0, 2, SubTotal)); commands.add(getBox(S1,y,S2,y+XX,2));
                        commands.add(getBlock(S2, y + 4, 103, 150, "arial.TTF", 0, 10, 10, 0, 2, Quantity)); commands.add(getBox(S2,y,S3, y+XX,2));
                        commands.add(getBlock(S3, y + 4, 103, 150, "arial.TTF", 0, 10, 10, 0, 2, Price)); commands.add(getBox(S3,y,S4, y+XX,2));
                        commands.add(getBlock(S4, y + 4, 251, 150, "arial.TTF", 0, 8, 8, 0, 2, Name)); commands.add(getBox(S4,y,S5,y+XX,2));
                        XXX+=(X*3.75);
                        y+=XX;
                    }
                    // This assignment replaces the running slipH with a fixed base of 87 mm plus
                    // the item rows, so the earlier increments are discarded here. Each item row
                    // is X*30 dots tall, and X*3.75 mm converts that at 8 dots per mm: 30 / 8 =
                    // 3.75. For example, two names of 1 and 2 lines give 90 dots and 11.25 mm, of
                    // which intValue keeps 11.
                    slipH=87+XXX.intValue(); y+=30;
                    // y is an int, so the compound assignment y += 37.5 narrows to int and
                    // advances y by 37, not 37.5.
                    slipH+=3;Text = "مجموع الاصناف: " + ItemCount; commands.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 0, 3, Text)); slipH+=6;y+=37.5;
                    Text = "مجموع الكميات: " + DB.RQ2(ItemQuantity); commands.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 0, 3, Text)); slipH+=6;
                    y += 50;Text = DB.RMP4(DB.GetF(RecSale, "Discount", Lang)); commands.add(getBlock(142, y + 4, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, Text)); commands.add(getBox(142,y,284, y+30,2));
                    // A DiscountPercent of "0" prints a plain label. Any other value adds the
                    // percentage, and the discount amount is printed beside it in either case.
                    if (DB.GetF(RecSale, "DiscountPercent", Lang).equals("0")) {Text = "الخصم";} else {Text = "خصم " + DB.RMP4(DB.GetF(RecSale, "DiscountPercent", Lang)) + "%";}
                    commands.add(getBlock(284, y + 4, 282, 50, "arial.TTF", 0, 10, 10, 0, 3, Text)); commands.add(getBox(284,y,568,y+30,2));
                    y += 25;slipH+=6;y+=5;Text = DB.RMP4(DB.GetF(RecSale, "TotalBefore", Lang)); commands.add(getBlock(142, y + 4, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, Text)); commands.add(getBox(142,y,284, y+30,2));
                    commands.add(getBlock(284, y + 4, 282, 50, "arial.TTF", 0, 10, 10, 0, 3, "المجموع")); commands.add(getBox(284,y,568,y+30,2));
                    y += 25;slipH+=6;y+=5;Text = DB.RMP4(DB.GetF(RecSale, "Tax", Lang)); commands.add(getBlock(142, y + 4, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, Text)); commands.add(getBox(142,y,284, y+30,2));
                    commands.add(getBlock(284, y + 4, 282, 50, "arial.TTF", 0, 10, 10, 0, 3, "الضريبة")); commands.add(getBox(284,y,568,y+30,2));
                    y += 25;slipH+=6;y+=5;Text = "ريال سعودي";commands.add(getBlock(0, y + 4, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, Text)); commands.add(getBox(0,y,142,y+30,2));
                    Text = DB.RMP4(DB.GetF(RecSale, "Total", Lang)); commands.add(getBlock(142, y + 4, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, Text)); commands.add(getBox(142,y,284, y+30,2));
                    commands.add(getBlock(284, y + 4, 282, 50, "arial.TTF", 0, 10, 10, 0, 3, "المجموع الكلي")); commands.add(getBox(284,y,568,y+30,2));
                    y += 25;slipH+=6; commands.add("\n"); y+=30;slipH+=1;
                    commands.add(getBar(0, y, 568, 2));
                }
                if (!RecReturn.equals("")) {
                    R = DB.RM3(DB.GetF(RecReturn, "Total", Lang));
                    y += 10;slipH+=3; Text = "مرتجع مبيعات رقم " + DB.GetF(RecReturn, "Id", Lang); if (DB.GetF(RecReturn, "IsFreeTax", Lang).equals("1")) {Text += " معفي";}
                    commands.add(getBlock(0, y, 566, 100, "arial.TTF", 0, 12, 12, 0, 2, Text)); slipH+=6;
                    // The return section uses the same 105-dot column pitch as the sale section,
                    // but its header is positioned relative to y.
                    y += 60;y += 10;slipH+=3; int S1=0; int S2=105;int S3=210;int S4=315;int S5=568;
                    commands.add(getBlock(S1, y+4, 103, 50, "arial.TTF", 0, 10, 10, 0, 2, "المجموع")); commands.add(getBox(S1,y,S2,y+30,2));
                    commands.add(getBlock(S2, y+4, 103, 50, "arial.TTF", 0, 10, 10, 0, 2, "الكمية")); commands.add(getBox(S2,y,S3,y+30,2));
                    commands.add(getBlock(S3, y+4, 103, 50, "arial.TTF", 0, 10, 10, 0, 2, "السعر")); commands.add(getBox(S3,y,S4,y+30,2));
                    commands.add(getBlock(S4, y+4, 251, 50, "arial.TTF", 0, 10, 10, 0, 2, "المادة")); commands.add(getBox(S4,y,S5,y+30,2));
                    slipH+=7; y += 25 - 4;
                    List<String> SaleItemId = new ArrayList<>();List<String> SaleName = new ArrayList<>();List<String> SaleUnit = new ArrayList<>();List<String> SaleAllQuantity = new ArrayList<>();
                    int Pos;int ItemCount=0;Double ItemQuantity=0.0;
                    y += 8;Double XXX=0.0;
                    // Return rows are merged by SaleItem_Id for the item count only. Each row is
                    // still drawn separately, and an empty array prints just the header and the
                    // totals.
                    for (int i = 0; i < RecReturnDetail.length; i++) {
                        if (SaleItemId.contains(DB.GetF(RecReturnDetail[i], "SaleItem_Id", Lang))) {
                            Pos = SaleItemId.indexOf(DB.GetF(RecReturnDetail[i], "SaleItem_Id", Lang));
                            SaleAllQuantity.set(Pos,DB.RQ2(DB.RQ3(SaleAllQuantity.get(Pos)) + DB.RQ3(DB.GetF(RecReturnDetail[i], "Quantity", Lang))));
                        }else{
                            ItemCount+=1;SaleItemId.add(DB.GetF(RecReturnDetail[i], "SaleItem_Id", Lang));
                            SaleName.add(DB.GetF(RecReturnDetail[i], "ItemName", Lang));SaleUnit.add(DB.GetF(RecReturnDetail[i], "UnitName", Lang));
                            SaleAllQuantity.add(DB.GetF(RecReturnDetail[i], "Quantity", Lang));
                        }
                        ItemQuantity=ItemQuantity+DB.RQ3(DB.GetF(RecReturnDetail[i], "Quantity", Lang));
                        String Name=DB.GetF(RecReturnDetail[i], "ItemName", Lang)+" "+DB.GetF(RecReturnDetail[i], "UnitName", Lang);
                        String Price = DB.RMP4(DB.GetF(RecReturnDetail[i], "Price", Lang));
                        String Quantity = DB.RQ4(DB.GetF(RecReturnDetail[i], "Quantity", Lang));
                        String SubTotal = "";
                        // Same rule as the sale lines: TotalBefore is shown only for taxed,
                        // non-exempt returns.
                        if (DB.Tax){
                            if (DB.GetF(RecReturn, "IsFreeTax", Lang).equals("0")) {
                                SubTotal = DB.RMP4(DB.GetF(RecReturnDetail[i], "TotalBefore", Lang));
                            }else{
                                SubTotal = DB.RMP4(DB.GetF(RecReturnDetail[i], "Total", Lang));
                            }
                        }else{
                            SubTotal = DB.RMP4(DB.GetF(RecReturnDetail[i], "Total", Lang));
                        }
                        int X=Lines(Name);int XX=X*30;
                        commands.add(getBlock(S1, y + 4, 103, 150, "arial.TTF", 0, 10, 10, 0, 2, SubTotal)); commands.add(getBox(S1,y,S2,y+XX,2));
                        commands.add(getBlock(S2, y + 4, 103, 150, "arial.TTF", 0, 10, 10, 0, 2, Quantity)); commands.add(getBox(S2,y,S3, y+XX,2));
                        commands.add(getBlock(S3, y + 4, 103, 150, "arial.TTF", 0, 10, 10, 0, 2, Price)); commands.add(getBox(S3,y,S4, y+XX,2));
                        commands.add(getBlock(S4, y + 4, 251, 150, "arial.TTF", 0, 8, 8, 0, 2, Name)); commands.add(getBox(S4,y,S5,y+XX,2));
                        XXX+=(X*3.75);
                        y+=XX;
                    }
                    // Unlike the sale section, the return section adds its row height to the
                    // running slipH. intValue drops the fraction, so 3 one-line rows give 11.25 mm
                    // and add 11.
                    slipH+=XXX.intValue(); y+=30;
                    // y advances by 37 here, because the compound int assignment drops the .5.
                    slipH+=3;Text = "مجموع الاصناف: " + ItemCount; commands.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 0, 3, Text)); slipH+=6;y+=37.5;
                    Text = "مجموع الكميات: " + DB.RQ2(ItemQuantity); commands.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 0, 3, Text)); slipH+=6;y+=50;y+=5;
                    Text = DB.RMP4(DB.GetF(RecReturn, "TotalBefore", Lang)); commands.add(getBlock(142, y + 4, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, Text)); commands.add(getBox(142,y,284, y+30,2));
                    commands.add(getBlock(284, y + 4, 282, 50, "arial.TTF", 0, 10, 10, 0, 3, "المجموع")); commands.add(getBox(284,y,568,y+30,2));
                    y += 25;slipH+=6;y+=5;Text = DB.RMP4(DB.GetF(RecReturn, "Tax", Lang)); commands.add(getBlock(142, y + 4, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, Text)); commands.add(getBox(142,y,284, y+30,2));
                    commands.add(getBlock(284, y + 4, 282, 50, "arial.TTF", 0, 10, 10, 0, 3, "الضريبة")); commands.add(getBox(284,y,568,y+30,2));
                    y += 25;slipH+=6;y+=5;Text = "ريال سعودي";commands.add(getBlock(0, y + 4, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, Text)); commands.add(getBox(0,y,142,y+30,2));
                    Text = DB.RMP4(DB.GetF(RecReturn, "Total", Lang)); commands.add(getBlock(142, y + 4, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, Text)); commands.add(getBox(142,y,284, y+30,2));
                    commands.add(getBlock(284, y + 4, 282, 50, "arial.TTF", 0, 10, 10, 0, 3, "المجموع الكلي")); commands.add(getBox(284,y,568,y+30,2));
                    y += 25;slipH+=6; commands.add("\n"); y+=30;slipH+=1;
                    commands.add(getBar(0, y, 568, 2));
                }
                if (!RecPay.equals("")) {
                    P = DB.RM3(DB.GetF(RecPay, "Total", Lang));
                    y += 10;slipH+=3; commands.add(getBlock(0, y, 566, 100, "arial.TTF", 0, 12, 12, 0, 2, "سند قبض رقم " +DB.GetF(RecPay, "Id", Lang))); slipH+=6;
                    y += 60;y += 10;slipH+=3; commands.add(getBlock(142, y+4, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, "ريال")); commands.add(getBox(142,y,284,y+30,2));
                    commands.add(getBlock(284, y+4, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, "هللة")); commands.add(getBox(284,y,426,y+30,2));
                    // GetMoney1 and GetMoney2 receive the same Total. Their results fill the riyal
                    // and halala columns.
                    slipH+=7; y += 25 + 4; commands.add(getBlock(142, y + 4, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, DB.GetMoney1(DB.GetF(RecPay, "Total", Lang)))); commands.add(getBox(142, y, 284, y + 30, 2));
                    commands.add(getBlock(284, y + 4, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, DB.GetMoney2(DB.GetF(RecPay, "Total", Lang)))); commands.add(getBox(284, y, 426, y + 30, 2)); slipH+=7; y += 50;
                    commands.add(getBar(0, y, 568, 2));
                }
                // Balance before this transaction, and the grand total of sale minus return
                Double CBB = DB.RM1(CB - S + P + R);
                // Worked example: CB 500, S 200, P 100, R 50 gives CBB = 500 - 200 + 100 + 50 =
                // 450. It then gives TB = 450 + 200 - 50 = 600. CB is the stored balance, which
                // already includes this transaction, so CBB undoes the sale, payment and return to
                // recover the earlier figure.
                Double TB = DB.RM1(CBB + S - R);
                y += 10;slipH+=3; commands.add(getBlock(0, y, 566, 100, "arial.TTF", 0, 12, 12, 0, 2, "الخلاصة")); slipH+=6;
                y += 60;y += 10;slipH+=3;
                // The print time comes from the device clock at the moment of building, not from
                // the transaction date shown above. It is passed through CleanNo before printing.
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy  HH:mm");Date netDate = new Date();
                int S1=0;  int S4=315;int S5=568;
                commands.add(getBlock(S1, y + 4, 313, 50, "arial.TTF", 0, 10, 10, 0, 2, DB.CleanNo(sdf.format(netDate)))); commands.add(getBox(S1,y,S4,y+30,2));
                commands.add(getBlock(S4, y + 4, 251, 50, "arial.TTF", 0, 10, 10, 0, 2, "تاريخ الطباعة")); commands.add(getBox(S4,y,S5,y+30,2)); y+=30;
                commands.add(getBlock(S1, y + 4, 313, 50, "arial.TTF", 0, 10, 10, 0, 2, DB.RMP2(CBB))); commands.add(getBox(S1,y,S4,y+30,2));
                commands.add(getBlock(S4, y + 4, 251, 50, "arial.TTF", 0, 10, 10, 0, 2, "رصيد سابق وقت الطباعة")); commands.add(getBox(S4,y,S5,y+30,2)); y+=30;
                commands.add(getBlock(S1, y + 4, 313, 50, "arial.TTF", 0, 10, 10, 0, 2, DB.RMP2(S))); commands.add(getBox(S1,y,S4,y+30,2));
                commands.add(getBlock(S4, y + 4, 251, 50, "arial.TTF", 0, 10, 10, 0, 2, "قيمة الفاتورة")); commands.add(getBox(S4,y,S5,y+30,2)); y+=30;
                commands.add(getBlock(S1, y + 4, 313, 50, "arial.TTF", 0, 10, 10, 0, 2, DB.RMP2(R))); commands.add(getBox(S1,y,S4,y+30,2));
                commands.add(getBlock(S4, y + 4, 251, 50, "arial.TTF", 0, 10, 10, 0, 2, "قيمة المرتجع")); commands.add(getBox(S4,y,S5,y+30,2)); y+=30;
                commands.add(getBlock(S1, y + 4, 313, 50, "arial.TTF", 0, 10, 10, 0, 2, DB.RMP2(TB))); commands.add(getBox(S1,y,S4,y+30,2));
                commands.add(getBlock(S4, y + 4, 251, 50, "arial.TTF", 0, 10, 10, 0, 2, "المجموع الكلي")); commands.add(getBox(S4,y,S5,y+30,2)); y+=30;
                commands.add(getBlock(S1, y + 4, 313, 50, "arial.TTF", 0, 10, 10, 0, 2, DB.RMP2(P))); commands.add(getBox(S1,y,S4,y+30,2));
                commands.add(getBlock(S4, y + 4, 251, 50, "arial.TTF", 0, 10, 10, 0, 2, "المدفوع")); commands.add(getBox(S4,y,S5,y+30,2)); y+=30;
                commands.add(getBlock(S1, y + 4, 313, 50, "arial.TTF", 0, 10, 10, 0, 2, DB.RMP2(CB))); commands.add(getBox(S1,y,S4,y+30,2));
                // Five summary rows of 7 mm each are added at once, after the rows are drawn.
                commands.add(getBlock(S4, y + 4, 251, 50, "arial.TTF", 0, 10, 10, 0, 2, "الرصيد الحالي وقت الطباعة")); commands.add(getBox(S4,y,S5,y+30,2)); y+=30;slipH+=7+7+7+7+7;
                y+=50;commands.add(getBar(0, y, 568, 2));
                y+=30;slipH+=3;commands.add(getBlock(0, y, 282, 50, "arial.TTF", 0, 10, 10, 0, 2, "توقيع المندوب")); commands.add(getBlock(284, y, 282, 50, "arial.TTF", 0, 10, 10, 0, 3, "توقيع العميل"));
                // The SIZE command is inserted at index 0 only after every other command exists,
                // because the slip height in millimetres is known only once all sections have
                // added to slipH. If anything before this line throws, the catch below returns the
                // partial list without any SIZE header.
                slipH+=6;y+=50;slipH+=12;commands.add(getPrint(rePrint ? 2 : 1));commands.add(0, "SIZE 71 mm," + (slipH) + " mm\n");
            }catch (Exception e) {AC.Msgbox(e.getMessage(), "");}
            return commands;
        }else{
            // English layout
            List<Object> commands = new ArrayList<>();
            try {
                String Text = "";
                int slipH=0;
                int y = 10;
                // The same setup sequence as the Arabic layout. CLS must precede every drawing
                // command.
                commands.addAll(Arrays.asList("CODEPAGE UTF-8\n", "GAP 0 mm,0\n", "DIRECTION 0\n", "CLS\n"));
                // The logo is placed at x 190 here, against 160 in the Arabic layout. It reserves
                // 25 mm of slip height.
                commands.add("PUTBMP 190 ," + y + ",\"logo.BMP\"");  commands.add("\n"); slipH+=25;
                y += 170;
                Text = "أفران المثال";
                commands.add(getBlock(0, y, 568, 100, "arial.TTF", 0, 15, 15, 0, 2, Text));slipH+=6;
                y += 60;
                Text = "خدمة العملاء " + "0500000003 " + "- " + "0500000004"; commands.add(getBlock(0, y, 568, 50, "arial.TTF", 0, 7, 7, 0, 2, Text));slipH+=6;
                y += 50;
                Text = "Mobile: " + DB.ExeWithValue("select Mobile from Representative where Id=" + DB.GetF(RecTran, "Representative_Id", Lang)); commands.add(getBlock(284, y, 282, 50, "arial.TTF", 0, 9, 9, 0, 1, Text));
                Text = "Representative: " + DB.ExeWithValue("select Name from Representative where Id=" + DB.GetF(RecTran, "Representative_Id", Lang)); commands.add(getBlock(0, y, 282, 50, "arial.TTF", 0, 9, 9, 0, 1, Text));slipH+=6;
                y += 50; commands.add(getBar(0, y, 568, 2));commands.add("\n");slipH+=1;
                y += 10 + 10;slipH+=3;
                Text = "Date: " + DB.FormatDate4(DB.GetF(RecTran, "TheDate1Year", Lang), DB.GetF(RecTran, "TheDate1Month", Lang), DB.GetF(RecTran, "TheDate1Day", Lang),
                        DB.GetF(RecTran, "TheDate1Hour", Lang), DB.GetF(RecTran, "TheDate1Minute", Lang));
                commands.add(getBlock(2, y, 282, 50, "arial.TTF", 0, 9, 9, 0, 1, Text));slipH+=6;
                y += 50;
                String CName = "";
                // Precedence is payment, then return, then sale, and the later assignment wins.
                // Records equal to "" are treated as absent.
                if (!RecSale.equals("")) {CName = DB.GetF(RecSale, "ClientName", Lang);}
                if (!RecReturn.equals("")) {CName = DB.GetF(RecReturn, "ClientName", Lang);}
                if (!RecPay.equals("")) {CName = DB.GetF(RecPay, "ClientName", Lang);}
                Text = "Customer: " + CName; commands.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 0, 1, Text));slipH+=6;
                y += 50;
                // The region's City_Id is fetched first, because the city name query needs it.
                String CityId = DB.ExeWithValue("select City_Id from Region where Id=" + DB.GetF(RecClient, "Region_Id", Lang));
                String Region = DB.ExeWithValue("select Name from Region where Id=" + DB.GetF(RecClient, "Region_Id", Lang));
                String City = DB.ExeWithValue("select Name from City where Id=" + CityId);
                Text = "Address: " + City + " - " + Region; commands.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 0, 1, Text));slipH+=6;
                y += 50;
                Double S = 0.0; Double R = 0.0; Double P = 0.0;
                Double CB = DB.RM3(DB.GetBalance(DB.GetF(RecClient, "Id", Lang), DB.GetF(RecClient, "Id2", Lang)));
                if (!RecSale.equals("")) {
                    S = DB.RM3(DB.GetF(RecSale, "Total", Lang));
                    y += 10;slipH+=3; if (DB.GetF(RecSale, "IsCredit", Lang).equals("0")){Text="Sales Invoice " + DB.GetF(RecSale, "Id", Lang);}
                    else {Text="Sales Invoice " + DB.GetF(RecSale, "Id", Lang);}
                    if (DB.GetF(RecSale, "IsFreeTax", Lang).equals("1")) {Text+=" Exempt";}
                    commands.add(getBlock(0, y, 566, 100, "arial.TTF", 0, 12, 12, 0, 2, Text)); slipH+=6;
                    // In the English layout the columns are mirrored relative to the Arabic one.
                    // The item is at the left, 251 dots wide, and Total ends at 568.
                    y += 60; int S1=0; int S2=253; int S3=358; int S4=463; int S5=568;
                    commands.add(getBlock(S1, 584, 251, 50, "arial.TTF", 0, 10, 10, 0, 2, "Item")); commands.add(getBox(S1,y,S2,610,2));
                    commands.add(getBlock(S2, 584, 103, 50, "arial.TTF", 0, 10, 10, 0, 2, "Price")); commands.add(getBox(S2,y,S3,610,2));
                    commands.add(getBlock(S3, 584, 103, 50, "arial.TTF", 0, 10, 10, 0, 2, "Qty")); commands.add(getBox(S3,y,S4,610,2));
                    commands.add(getBlock(S4, 584, 103, 50, "arial.TTF", 0, 10, 10, 0, 2, "Total")); commands.add(getBox(S4,y,S5,610,2));
                    slipH+=7; y += 25 - 4;
                    List<String> SaleItemId = new ArrayList<>();List<String> SaleName = new ArrayList<>();List<String> SaleUnit = new ArrayList<>();List<String> SaleAllQuantity = new ArrayList<>();
                    int Pos;int ItemCount=0;Double ItemQuantity=0.0;
                    y += 8;Double XXX=0.0;
                    // ItemCount counts distinct SaleItem_Id values, while ItemQuantity sums every
                    // row. For rows A 2, B 1 and A 3 these come to 2 and 6. An empty detail array
                    // prints no rows and leaves both at zero.
                    for (int i = 0; i < RecSaleDetail.length; i++) {
                        if (SaleItemId.contains(DB.GetF(RecSaleDetail[i], "SaleItem_Id", Lang))) {
                            Pos = SaleItemId.indexOf(DB.GetF(RecSaleDetail[i], "SaleItem_Id", Lang));
                            SaleAllQuantity.set(Pos,DB.RQ2(DB.RQ3(SaleAllQuantity.get(Pos)) + DB.RQ3(DB.GetF(RecSaleDetail[i], "Quantity", Lang))));
                        }else{
                            ItemCount+=1;SaleItemId.add(DB.GetF(RecSaleDetail[i], "SaleItem_Id", Lang));
                            SaleName.add(DB.GetF(RecSaleDetail[i], "ItemName", Lang));SaleUnit.add(DB.GetF(RecSaleDetail[i], "UnitName", Lang));
                            SaleAllQuantity.add(DB.GetF(RecSaleDetail[i], "Quantity", Lang));
                        }
                        ItemQuantity=ItemQuantity+DB.RQ3(DB.GetF(RecSaleDetail[i], "Quantity", Lang));
                        String Name=DB.GetF(RecSaleDetail[i], "ItemName", Lang)+" "+DB.GetF(RecSaleDetail[i], "UnitName", Lang);
                        String Price = DB.RMP4(DB.GetF(RecSaleDetail[i], "Price", Lang));
                        String Quantity = DB.RQ4(DB.GetF(RecSaleDetail[i], "Quantity", Lang));
                        String SubTotal = "";
                        // The pre-tax amount is shown only when DB.Tax is on and IsFreeTax is "0".
                        // Every other case prints Total.
                        if (DB.Tax){
                            if (DB.GetF(RecSale, "IsFreeTax", Lang).equals("0")) {
                                SubTotal = DB.RMP4(DB.GetF(RecSaleDetail[i], "TotalBefore", Lang));
                            }else{
                                SubTotal = DB.RMP4(DB.GetF(RecSaleDetail[i], "Total", Lang));
                            }
                        }else{
                            SubTotal = DB.RMP4(DB.GetF(RecSaleDetail[i], "Total", Lang));
                        }
                        // The row height is set by the wrapped item name, at 30 dots per line, and
                        // it is applied to every cell in the row.
                        int X=Lines(Name);int XX=X*30;
                        commands.add(getBlock(S4, y + 4, 103, 150, "arial.TTF", 0, 10, 10, 0, 2, SubTotal)); commands.add(getBox(S4,y,S5,y+XX,2));
                        commands.add(getBlock(S3, y + 4, 103, 150, "arial.TTF", 0, 10, 10, 0, 2, Quantity)); commands.add(getBox(S3,y,S4, y+XX,2));
                        commands.add(getBlock(S2, y + 4, 103, 150, "arial.TTF", 0, 10, 10, 0, 2, Price)); commands.add(getBox(S2,y,S3, y+XX,2));
                        commands.add(getBlock(S1, y + 4, 251, 150, "arial.TTF", 0, 8, 8, 0, 2, Name)); commands.add(getBox(S1,y,S2,y+XX,2));
                        XXX+=(X*3.75);
                        y+=XX;
                    }
                    // This assignment resets slipH to a fixed 81 mm base plus the item rows, in
                    // place of adding to it. The rows are converted at 8 dots per mm, so 30 dots
                    // become 3.75 mm. The base differs from the Arabic layout's 87.
                    slipH=81+XXX.intValue(); y+=30;
                    // The compound assignment on int y truncates 37.5, so y moves by 37.
                    slipH+=3;Text = "Items Total: " + ItemCount; commands.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 0, 1, Text)); slipH+=6;y+=37.5;
                    Text = "Quantities Total: " + DB.RQ2(ItemQuantity); commands.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 0, 1, Text)); slipH+=6;
                    y += 50;Text = DB.RMP4(DB.GetF(RecSale, "Discount", Lang)); commands.add(getBlock(284, y + 4, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, Text)); commands.add(getBox(284,y,426, y+30,2));
                    // The percentage appears in the label only when DiscountPercent is not the
                    // string "0".
                    if (DB.GetF(RecSale, "DiscountPercent", Lang).equals("0")) {Text = "Discount";} else {Text = "Discount " + DB.RMP4(DB.GetF(RecSale, "DiscountPercent", Lang)) + "%";}
                    commands.add(getBlock(0, y + 4, 282, 50, "arial.TTF", 0, 10, 10, 0, 1, Text)); commands.add(getBox(0,y,284,y+30,2));
                    y += 25;slipH+=6;y+=5;Text = DB.RMP4(DB.GetF(RecSale, "TotalBefore", Lang)); commands.add(getBlock(142, y + 4, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, Text)); commands.add(getBox(142,y,284, y+30,2));
                    commands.add(getBlock(284, y + 4, 282, 50, "arial.TTF", 0, 10, 10, 0, 3, "Total")); commands.add(getBox(284,y,568,y+30,2));
                    y += 25;slipH+=6;y+=5;Text = DB.RMP4(DB.GetF(RecSale, "Tax", Lang)); commands.add(getBlock(142, y + 4, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, Text)); commands.add(getBox(142,y,284, y+30,2));
                    commands.add(getBlock(284, y + 4, 282, 50, "arial.TTF", 0, 10, 10, 0, 3, "Tax")); commands.add(getBox(284,y,568,y+30,2));
                    y += 25;slipH+=6;y+=5;Text = "SAR";commands.add(getBlock(426, y + 4, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, Text)); commands.add(getBox(426,y,568,y+30,2));
                    Text = DB.RMP4(DB.GetF(RecSale, "Total", Lang)); commands.add(getBlock(284, y + 4, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, Text)); commands.add(getBox(284,y,426, y+30,2));
                    commands.add(getBlock(0, y + 4, 282, 50, "arial.TTF", 0, 10, 10, 0, 1, "Grand Total")); commands.add(getBox(0,y,284,y+30,2));
                    y += 25;slipH+=6; commands.add("\n"); y+=30;slipH+=1;
                    commands.add(getBar(0, y, 568, 2));
                }
                if (!RecReturn.equals("")) {
                    R = DB.RM3(DB.GetF(RecReturn, "Total", Lang));
                    y += 10;slipH+=3; Text = "Sales Return " + DB.GetF(RecReturn, "Id", Lang); if (DB.GetF(RecReturn, "IsFreeTax", Lang).equals("1")) {Text += " Exempt";}
                    commands.add(getBlock(0, y, 566, 100, "arial.TTF", 0, 12, 12, 0, 2, Text)); slipH+=6;
                    // These are the mirrored English columns, with Item from 0 to 253 and the
                    // three 105-dot numeric columns after it.
                    y += 60;y += 10;slipH+=3; int S1=0; int S2=253; int S3=358; int S4=463; int S5=568;
                    commands.add(getBlock(S1, y+4, 251, 50, "arial.TTF", 0, 10, 10, 0, 2, "Item")); commands.add(getBox(S1,y,S2,y+30,2));
                    commands.add(getBlock(S2, y+4, 103, 50, "arial.TTF", 0, 10, 10, 0, 2, "Price")); commands.add(getBox(S2,y,S3,y+30,2));
                    commands.add(getBlock(S3, y+4, 103, 50, "arial.TTF", 0, 10, 10, 0, 2, "Qty")); commands.add(getBox(S3,y,S4,y+30,2));
                    commands.add(getBlock(S4, y+4, 103, 50, "arial.TTF", 0, 10, 10, 0, 2, "Total")); commands.add(getBox(S4,y,S5,y+30,2));
                    slipH+=7; y += 25 - 4;
                    List<String> SaleItemId = new ArrayList<>();List<String> SaleName = new ArrayList<>();List<String> SaleUnit = new ArrayList<>();List<String> SaleAllQuantity = new ArrayList<>();
                    int Pos;int ItemCount=0;Double ItemQuantity=0.0;
                    y += 8;Double XXX=0.0;
                    // ItemCount is the number of distinct SaleItem_Id values. ItemQuantity is the
                    // sum of all returned quantities.
                    for (int i = 0; i < RecReturnDetail.length; i++) {
                        if (SaleItemId.contains(DB.GetF(RecReturnDetail[i], "SaleItem_Id", Lang))) {
                            Pos = SaleItemId.indexOf(DB.GetF(RecReturnDetail[i], "SaleItem_Id", Lang));
                            SaleAllQuantity.set(Pos,DB.RQ2(DB.RQ3(SaleAllQuantity.get(Pos)) + DB.RQ3(DB.GetF(RecReturnDetail[i], "Quantity", Lang))));
                        }else{
                            ItemCount+=1;SaleItemId.add(DB.GetF(RecReturnDetail[i], "SaleItem_Id", Lang));
                            SaleName.add(DB.GetF(RecReturnDetail[i], "ItemName", Lang));SaleUnit.add(DB.GetF(RecReturnDetail[i], "UnitName", Lang));
                            SaleAllQuantity.add(DB.GetF(RecReturnDetail[i], "Quantity", Lang));
                        }
                        ItemQuantity=ItemQuantity+DB.RQ3(DB.GetF(RecReturnDetail[i], "Quantity", Lang));
                        String Name=DB.GetF(RecReturnDetail[i], "ItemName", Lang)+" "+DB.GetF(RecReturnDetail[i], "UnitName", Lang);
                        String Price = DB.RMP4(DB.GetF(RecReturnDetail[i], "Price", Lang));
                        String Quantity = DB.RQ4(DB.GetF(RecReturnDetail[i], "Quantity", Lang));
                        String SubTotal = "";
                        // TotalBefore is shown only for a taxed return that is not exempt.
                        if (DB.Tax){
                            if (DB.GetF(RecReturn, "IsFreeTax", Lang).equals("0")) {
                                SubTotal = DB.RMP4(DB.GetF(RecReturnDetail[i], "TotalBefore", Lang));
                            }else{
                                SubTotal = DB.RMP4(DB.GetF(RecReturnDetail[i], "Total", Lang));
                            }
                        }else{
                            SubTotal = DB.RMP4(DB.GetF(RecReturnDetail[i], "Total", Lang));
                        }
                        int X=Lines(Name);int XX=X*30;
                        commands.add(getBlock(S4, y + 4, 103, 150, "arial.TTF", 0, 10, 10, 0, 2, SubTotal)); commands.add(getBox(S4,y,S5,y+XX,2));
                        commands.add(getBlock(S3, y + 4, 103, 150, "arial.TTF", 0, 10, 10, 0, 2, Quantity)); commands.add(getBox(S3,y,S4, y+XX,2));
                        commands.add(getBlock(S2, y + 4, 103, 150, "arial.TTF", 0, 10, 10, 0, 2, Price)); commands.add(getBox(S2,y,S3, y+XX,2));
                        commands.add(getBlock(S1, y + 4, 251, 150, "arial.TTF", 0, 8, 8, 0, 2, Name)); commands.add(getBox(S1,y,S2,y+XX,2));
                        XXX+=(X*3.75);
                        y+=XX;
                    }
                    // The return rows are added to slipH rather than replacing it. The fractional
                    // millimetres from 3.75 per line are truncated.
                    slipH+=XXX.intValue(); y+=30;
                    // The int y takes 37 from 37.5 through implicit narrowing.
                    slipH+=3;Text = "Items Total: " + ItemCount; commands.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 0, 1, Text)); slipH+=6;y+=37.5;
                    Text = "Quantities Total: " + DB.RQ2(ItemQuantity); commands.add(getBlock(0, y, 566, 50, "arial.TTF", 0, 10, 10, 0, 1, Text)); slipH+=6;y+=50;y+=5;
                    Text = DB.RMP4(DB.GetF(RecReturn, "TotalBefore", Lang)); commands.add(getBlock(142, y + 4, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, Text)); commands.add(getBox(142,y,284, y+30,2));
                    commands.add(getBlock(284, y + 4, 282, 50, "arial.TTF", 0, 10, 10, 0, 3, "Total")); commands.add(getBox(284,y,568,y+30,2));
                    y += 25;slipH+=6;y+=5;Text = DB.RMP4(DB.GetF(RecReturn, "Tax", Lang)); commands.add(getBlock(142, y + 4, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, Text)); commands.add(getBox(142,y,284, y+30,2));
                    commands.add(getBlock(284, y + 4, 282, 50, "arial.TTF", 0, 10, 10, 0, 3, "Tax")); commands.add(getBox(284,y,568,y+30,2));
                    y += 25;slipH+=6;y+=5;Text = "SAR";commands.add(getBlock(426, y + 4, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, Text)); commands.add(getBox(426,y,568,y+30,2));
                    Text = DB.RMP4(DB.GetF(RecReturn, "Total", Lang)); commands.add(getBlock(284, y + 4, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, Text)); commands.add(getBox(284,y,426, y+30,2));
                    commands.add(getBlock(0, y + 4, 282, 50, "arial.TTF", 0, 10, 10, 0, 1, "Grand Total")); commands.add(getBox(0,y,284,y+30,2));
                    y += 25;slipH+=6; commands.add("\n"); y+=30;slipH+=1;
                    commands.add(getBar(0, y, 568, 2));
                }
                if (!RecPay.equals("")) {
                    P = DB.RM3(DB.GetF(RecPay, "Total", Lang));
                    y += 10;slipH+=3; commands.add(getBlock(0, y, 566, 100, "arial.TTF", 0, 12, 12, 0, 2, "Receipt Voucher " +DB.GetF(RecPay, "Id", Lang))); slipH+=6;
                    y += 60;y += 10;slipH+=3; commands.add(getBlock(142, y+4, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, "Riyal")); commands.add(getBox(142,y,284,y+30,2));
                    commands.add(getBlock(284, y+4, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, "halalas")); commands.add(getBox(284,y,426,y+30,2));
                    // The riyal and halala boxes each take a part of the same payment Total,
                    // through GetMoney1 and GetMoney2.
                    slipH+=7; y += 25 + 4; commands.add(getBlock(142, y + 4, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, DB.GetMoney1(DB.GetF(RecPay, "Total", Lang)))); commands.add(getBox(142, y, 284, y + 30, 2));
                    commands.add(getBlock(284, y + 4, 140, 50, "arial.TTF", 0, 10, 10, 0, 2, DB.GetMoney2(DB.GetF(RecPay, "Total", Lang)))); commands.add(getBox(284, y, 426, y + 30, 2)); slipH+=7; y += 50;
                    commands.add(getBar(0, y, 568, 2));
                }
                // Balance before this transaction, and the grand total of sale minus return
                Double CBB = DB.RM1(CB - S + P + R);
                // Same arithmetic as the Arabic layout. With CB 500, S 200, P 100 and R 50, CBB is
                // 450 and TB is 600. S, R and P stay 0.0 when their record string is empty, so
                // absent sections do not shift either value.
                Double TB = DB.RM1(CBB + S - R);
                y += 10;slipH+=3; commands.add(getBlock(0, y, 566, 100, "arial.TTF", 0, 12, 12, 0, 2, "Summary")); slipH+=6;
                y += 60;y += 10;slipH+=3;
                // Printing Time uses the current device time. The transaction date comes from
                // RecTran.
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy  HH:mm");Date netDate = new Date();
                int S1=0;  int S4=284;int S5=568;
                commands.add(getBlock(S4, y + 4, 282, 50, "arial.TTF", 0, 10, 10, 0, 2, DB.CleanNo(sdf.format(netDate)))); commands.add(getBox(S4,y,S5,y+30,2));
                commands.add(getBlock(S1, y + 4, 282, 50, "arial.TTF", 0, 10, 10, 0, 2, "Printing Time")); commands.add(getBox(S1,y,S4,y+30,2)); y+=30;
                // These labels are longer, so this row and the current-balance row use a 60-dot
                // box, compared with 30 dots in the Arabic summary.
                commands.add(getBlock(S4, y + 4, 282, 100, "arial.TTF", 0, 10, 10, 0, 2, DB.RMP2(CBB))); commands.add(getBox(S4,y,S5,y+60,2));
                commands.add(getBlock(S1, y + 4, 282, 100, "arial.TTF", 0, 10, 10, 0, 2, "Previous Balance At Printing Time")); commands.add(getBox(S1,y,S4,y+60,2)); y+=60;
                commands.add(getBlock(S4, y + 4, 282, 50, "arial.TTF", 0, 10, 10, 0, 2, DB.RMP2(S))); commands.add(getBox(S4,y,S5,y+30,2));
                commands.add(getBlock(S1, y + 4, 282, 50, "arial.TTF", 0, 10, 10, 0, 2, "Sales Invoice Total")); commands.add(getBox(S1,y,S4,y+30,2)); y+=30;
                commands.add(getBlock(S4, y + 4, 282, 50, "arial.TTF", 0, 10, 10, 0, 2, DB.RMP2(R))); commands.add(getBox(S4,y,S5,y+30,2));
                commands.add(getBlock(S1, y + 4, 282, 50, "arial.TTF", 0, 10, 10, 0, 2, "Sales Return Total")); commands.add(getBox(S1,y,S4,y+30,2)); y+=30;
                commands.add(getBlock(S4, y + 4, 282, 50, "arial.TTF", 0, 10, 10, 0, 2, DB.RMP2(TB))); commands.add(getBox(S4,y,S5,y+30,2));
                commands.add(getBlock(S1, y + 4, 282, 50, "arial.TTF", 0, 10, 10, 0, 2, "Grand Total")); commands.add(getBox(S1,y,S4,y+30,2)); y+=30;
                commands.add(getBlock(S4, y + 4, 282, 50, "arial.TTF", 0, 10, 10, 0, 2, DB.RMP2(P))); commands.add(getBox(S4,y,S5,y+30,2));
                commands.add(getBlock(S1, y + 4, 282, 50, "arial.TTF", 0, 10, 10, 0, 2, "Paid")); commands.add(getBox(S1,y,S4,y+30,2)); y+=30;
                commands.add(getBlock(S4, y + 4, 282, 100, "arial.TTF", 0, 10, 10, 0, 2, DB.RMP2(CB))); commands.add(getBox(S4,y,S5,y+60,2));
                commands.add(getBlock(S1, y + 4, 282, 100, "arial.TTF", 0, 10, 10, 0, 2, "Current Balance At Printing Time")); commands.add(getBox(S1,y,S4,y+60,2)); y+=60;
                // This adds 5 × 7 mm for the summary rows. Two of these rows are drawn 60 dots
                // tall in this layout, but they are still counted as 7 mm each.
                slipH+=7+7+7+7+7;
                y+=50;commands.add(getBar(0, y, 568, 2));
                y+=30;slipH+=3;commands.add(getBlock(0, y, 282, 100, "arial.TTF", 0, 10, 10, 0, 2, "Representative Signature")); commands.add(getBlock(284, y, 282, 100, "arial.TTF", 0, 10, 10, 0, 3, "Customer Signature"));
                // The SIZE command is inserted at index 0 last, once slipH holds the full height
                // in millimetres. An exception before this point leaves the returned list without
                // a SIZE header.
                slipH+=6;y+=50;slipH+=12;commands.add(getPrint(rePrint ? 2 : 1));commands.add(0, "SIZE 71 mm," + (slipH) + " mm\n");
            }catch (Exception e) {AC.Msgbox(e.getMessage(), "");}
            return commands;
        }
    }
}
