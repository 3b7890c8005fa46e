package midelix.mkarmsoft.testsmallmultirep;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ReportsTSC
{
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
}
