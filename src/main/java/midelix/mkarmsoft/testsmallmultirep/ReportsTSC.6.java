package midelix.mkarmsoft.testsmallmultirep;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ReportsTSC {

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
}
