package midelix.mkarmsoft.testsmallmultirep;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class ReportsTSC {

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
