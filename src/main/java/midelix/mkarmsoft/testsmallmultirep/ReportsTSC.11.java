package midelix.mkarmsoft.testsmallmultirep;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ReportsTSC {
	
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

	
}
