package midelix.mkarmsoft.testsmallmultirep;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ReportsTSC {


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

}
