package midelix.mkarmsoft.testsmallmultirep;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Builds TSC printer command lists for the receipt and summary slips.
 */
public class ReportsTSC {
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
}
