package midelix.mkarmsoft.testsmallmultirep;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/*
 * Builds the TSC printer command lists for the invoice and payment slips.
 */
public class ReportsTSC  {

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


    
}
