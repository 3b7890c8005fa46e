package midelix.mkarmsoft.testsmallmultirep;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

// Report builders that assemble TSC printer command lists for summary and invoice slips.
public class ReportsTSC {
   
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

   
    
}
