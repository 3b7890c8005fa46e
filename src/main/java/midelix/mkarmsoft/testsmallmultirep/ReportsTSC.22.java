package midelix.mkarmsoft.testsmallmultirep;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Builds printer command strings for one combined customer slip: an optional sale, an optional
 * return, an optional receipt, then a balance summary and signature lines. Every command is
 * collected in a list and nothing is sent from here.
 */
public class ReportsTSC {    
    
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
}
