package midelix.mkarmsoft.testsmallmultirep;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ReportsTSC {

    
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
    
}
