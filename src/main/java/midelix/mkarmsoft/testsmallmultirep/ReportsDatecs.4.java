package midelix.mkarmsoft.testsmallmultirep;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Layout.Alignment;
import android.text.StaticLayout;
import android.text.TextPaint;
import java.util.ArrayList;
import java.util.List;

public class ReportsDatecs {

    /**
     * m_printHeadWidth is the drawable width in pixels, and every x in the report is derived from
     * it. font_height (30) is the line step and also the height of one table line, so changing it
     * shifts all rows and boxes.
     */
    static int m_printHeadWidth = 576,newLineHeight=5,font_height=30;


	/*
	 * Builds the printable sales-return report as a bitmap, laid out right to left
	 * in Arabic when the print language is 1, otherwise left to right in English.
	 */
	public static Bitmap Sultan_Return(Main AC,String RecReturn,String RecClient,String[] RecDetail){
		// Lang both picks the branch below and is passed to every DB.GetF call, so field reads
		// follow the same language setting.
		int Lang=AC.PrintLang;
		Bitmap myBitmap;
		if(Lang==1){

			AssetManager assetManager = AC.getAssets();

			// The bitmap is always 576 by 100000 pixels and is returned at full height; nothing
			// later crops it to the last y. At four bytes per ARGB_8888 pixel that is 576*100000*4
			// = 230,400,000 bytes for every report, in either language.
			myBitmap = Bitmap.createBitmap(m_printHeadWidth, 100000, Bitmap.Config.ARGB_8888);
			myBitmap.eraseColor(Color.WHITE);

			Typeface font = Typeface.createFromAsset(assetManager, "arial.ttf");
			Typeface boldfont = Typeface.create(font, Typeface.BOLD);

			Canvas canvas = new Canvas(myBitmap);

			Paint painttext = new Paint();
			painttext.setTypeface(boldfont);
			painttext.setColor(Color.BLACK);
			painttext.setTextSize(24);

			Paint paintShape = new Paint();
			paintShape.setTypeface(boldfont);
			paintShape.setColor(Color.BLACK);
			paintShape.setStyle(Style.STROKE);

			String text="";
			float textsize;

			int y=10,x;
			canvas.drawBitmap(myBitmap, 0, 0, painttext);


			//Logo

			Bitmap logo=getBitmapFromAsset(AC,"Nakheel.bmp");
			logo=scaleDown(logo, 200, true);

			x=(m_printHeadWidth-logo.getWidth())/2;
			canvas.drawBitmap(logo, x, y, painttext);


			//Title

			y+=logo.getHeight()+newLineHeight+40;

			boldfont = Typeface.create(font, Typeface.BOLD);
			painttext.setTypeface(boldfont);
			painttext.setTextSize(35);
			text = "شركة النخيل للتجارة";
			textsize = painttext.measureText(text);
			x =(m_printHeadWidth-(int)textsize)/2;
			canvas.drawText(text, x, y, painttext);


			y+=font_height+newLineHeight;

			boldfont = Typeface.create(font, Typeface.BOLD);
			painttext.setTypeface(boldfont);
			painttext.setTextSize(24);
			text = "المنطقة الشرقية";
			boldfont = Typeface.create(font, Typeface.BOLD);
			painttext.setTypeface(boldfont);
			painttext.setTextSize(24);
			textsize = painttext.measureText(text);
			x =(m_printHeadWidth-(int)textsize)/2;
			canvas.drawText(text, x, y, painttext);

			y+=font_height+newLineHeight;
			text = "هاتف: 0110000000";
			textsize = painttext.measureText(text);
			x =(m_printHeadWidth-(int)textsize)/2;
			canvas.drawText(text, x, y, painttext);

			y+=font_height+newLineHeight;
			text = "الرقم الضريبي: 300000000000003";
			textsize = painttext.measureText(text);
			x =(m_printHeadWidth-(int)textsize)/2;
			canvas.drawText(text, x, y, painttext);

			y+=font_height+newLineHeight;
			text = "المستلم: "+DB.ExeWithValue("select Name from Representative where Id="+DB.GetF(RecReturn, "Representative_Id",Lang));
			textsize = painttext.measureText(text);
			x =m_printHeadWidth-(int)textsize;			
			canvas.drawText(text, x, y, painttext);

			y+=font_height+newLineHeight;
			text = "خلوي: "+DB.ExeWithValue("select Mobile from Representative where Id="+DB.GetF(RecReturn, "Representative_Id",Lang));
			textsize = painttext.measureText(text);
			x =m_printHeadWidth-(int)textsize;
			canvas.drawText(text, x, y, painttext);

			y+=font_height+newLineHeight;

			canvas.drawLine(0, y, m_printHeadWidth, y, paintShape);
			canvas.drawLine(0, y+1, m_printHeadWidth, y+1, paintShape);
			canvas.drawLine(0, y+1, m_printHeadWidth, y+1, paintShape);

			//Report Title

			y+=40;

			boldfont = Typeface.create(font, Typeface.BOLD);
			painttext.setTypeface(boldfont);
			painttext.setTextSize(30);
			text = "مرتجع مبيعات";
			textsize = painttext.measureText(text);
			x =(m_printHeadWidth-(int)textsize)/2;
			canvas.drawText(text, x, y, painttext);


			y+=font_height+newLineHeight;

			boldfont = Typeface.create(font, Typeface.BOLD);
			painttext.setTypeface(boldfont);
			painttext.setTextSize(24);
			text = "رقم المرتجع: "+DB.GetF(RecReturn, "Id",Lang)+"      التاريخ: "+DB.FormatDate4(DB.GetF(RecReturn, "TheDateYear",Lang),DB.GetF(RecReturn, "TheDateMonth",Lang),DB.GetF(RecReturn, "TheDateDay",Lang),DB.GetF(RecReturn, "TheDateHour",Lang),DB.GetF(RecReturn, "TheDateMinute",Lang));			
			textsize = painttext.measureText(text);
			x =(m_printHeadWidth-(int)textsize)/2;
			canvas.drawText(text, x, y, painttext);

			y+=font_height+newLineHeight;
			text = "السادة: "+DB.GetF(RecReturn, "ClientName",Lang);
			textsize = painttext.measureText(text);
			x =m_printHeadWidth-(int)textsize;
			canvas.drawText(text, x, y, painttext);

			y+=font_height+newLineHeight;
			String CityId="",Region="",City="";
			// The city is reached through the client's region, using two lookups on Region
			// (City_Id and Name) and one on City.
			CityId=DB.ExeWithValue("select City_Id from Region where Id="+DB.GetF(RecClient, "Region_Id",Lang));
			Region=DB.ExeWithValue("select Name from Region where Id="+DB.GetF(RecClient, "Region_Id",Lang));
			City=DB.ExeWithValue("select Name from City where Id="+CityId);
			text = "العنوان: "+City+" - "+Region;
			textsize = painttext.measureText(text);
			x =m_printHeadWidth-(int)textsize;
			canvas.drawText(text, x, y, painttext);


			y+=font_height+newLineHeight;

			//Items Header

			//Report Table Header
			int nameWidth=275,priceWidth=100,qtyWidth=100,totalWidth=100;

			RectF rect=new RectF();
			// Right-to-left columns, from the right edge: name 300..575, price 201..301, quantity
			// 101..201, total 1..101. Only the name cell is shifted by the extra 1, so it and the
			// price cell share one pixel.
			rect.left=m_printHeadWidth-nameWidth-1;
			rect.right=rect.left+nameWidth;
			text = "المادة";
			TextPaint textPaint = new TextPaint();
			textPaint.setTextSize(24);
			textPaint.setTextAlign(Paint.Align.LEFT);
			textPaint.setColor(Color.BLACK);
			textPaint.setTypeface(boldfont);

			StaticLayout sl = new StaticLayout(text, textPaint, (int)rect.width(), Alignment.ALIGN_CENTER, 1, 1, false);
			rect.top=y;
			// The row height comes only from the name cell's line count, for example two wrapped
			// lines give 60 px. The other cells reuse rect.top and rect.bottom, so all four boxes
			// in a row stay the same height.
			rect.bottom=rect.top+sl.getLineCount()*font_height;

			canvas.drawRect(rect, paintShape);
			// StaticLayout draws at the canvas origin. The canvas is moved to the cell corner and
			// moved back right after, so the following cells keep absolute coordinates.
			canvas.translate(rect.left, rect.top);
	        sl.draw(canvas);
	        canvas.translate(-rect.left, -rect.top);

	        rect.left=m_printHeadWidth-nameWidth-priceWidth;
			rect.right=rect.left+priceWidth;
			text = "السعر";
			StaticLayout sl1 = new StaticLayout(text, textPaint, (int)rect.width(), Alignment.ALIGN_CENTER, 1, 1, false);
			canvas.drawRect(rect, paintShape);
			canvas.translate(rect.left, rect.top);
	        sl1.draw(canvas);
	        canvas.translate(-rect.left, -rect.top);

			rect.left=m_printHeadWidth-nameWidth-priceWidth-qtyWidth;
			rect.right=rect.left+qtyWidth;
			text = "الكمية";
			StaticLayout sl2 = new StaticLayout(text, textPaint, (int)rect.width(), Alignment.ALIGN_CENTER, 1, 1, false);
			canvas.drawRect(rect, paintShape);
			canvas.translate(rect.left, rect.top);
	        sl2.draw(canvas);
	        canvas.translate(-rect.left, -rect.top);

			rect.left=m_printHeadWidth-nameWidth-priceWidth-qtyWidth-totalWidth;
			rect.right=rect.left+totalWidth;
			text = "المجموع";
			StaticLayout sl3 = new StaticLayout(text, textPaint, (int)rect.width(), Alignment.ALIGN_CENTER, 1, 1, false);
			canvas.drawRect(rect, paintShape);
			canvas.translate(rect.left, rect.top);
	        sl3.draw(canvas);
	        canvas.translate(-rect.left, -rect.top);
	        // newLineHeight-4 is 1, so the next row starts 1 px below this row's bottom border.
	        y=(int) rect.bottom+newLineHeight-4;

	        List<String> SaleItemId = new ArrayList<String>();
			List<String> SaleName = new ArrayList<String>();
			List<String> SaleUnit = new ArrayList<String>();
			List<String> SaleAllQuantity = new ArrayList<String>();
			int ItemCount=0,Pos;
			Double ItemQuantity=0.0,Q;

			for(int i=0;i<RecDetail.length;i++){
				// A SaleItem_Id seen for the first time adds an entry and increments ItemCount.
				// Later lines with the same id only add their quantity to that entry. ItemCount is
				// therefore the number of distinct items, while ItemQuantity below sums the
				// quantity of every line.
				if(SaleItemId.contains(DB.GetF(RecDetail[i], "SaleItem_Id",Lang))){
					Pos=SaleItemId.indexOf(DB.GetF(RecDetail[i], "SaleItem_Id",Lang));
					Q=DB.RQ3(SaleAllQuantity.get(Pos));
					// The stored quantity is converted with RQ3, added to this line's quantity,
					// and written back as a string through RQ2.
					SaleAllQuantity.set(Pos,DB.RQ2(Q+DB.RQ3(DB.GetF(RecDetail[i], "Quantity",Lang))));
				}else{
					ItemCount++;

					SaleItemId.add(DB.GetF(RecDetail[i], "SaleItem_Id",Lang));
					SaleName.add(DB.GetF(RecDetail[i], "ItemName",Lang));
					SaleUnit.add(DB.GetF(RecDetail[i], "UnitName",Lang));
					SaleAllQuantity.add(DB.GetF(RecDetail[i], "Quantity",Lang));
				}

				ItemQuantity+=DB.RQ3(DB.GetF(RecDetail[i], "Quantity",Lang));

				String Name=DB.GetF(RecDetail[i], "ItemName",Lang)+" "+DB.GetF(RecDetail[i], "UnitName",Lang);
				String Price=DB.RMP4(DB.GetF(RecDetail[i], "Price",Lang));
				String Quantity=DB.RQ4(DB.GetF(RecDetail[i], "Quantity",Lang));
				String SubTotal;
				// When DB.Tax is on and the return is not tax-free ("0"), the line shows
				// TotalBefore. In every other case it shows Total.
				if(DB.Tax&&DB.GetF(RecReturn,"IsFreeTax",Lang).equals("0")){
					SubTotal=DB.RMP4(DB.GetF(RecDetail[i], "TotalBefore",Lang));
				}else{
					SubTotal=DB.RMP4(DB.GetF(RecDetail[i], "Total",Lang));
				}

				// The column widths are reset on every row, so each row uses the same grid as the
				// header.
				nameWidth=275;priceWidth=100;qtyWidth=100;totalWidth=100;

				rect=new RectF();
				rect.left=m_printHeadWidth-nameWidth-1;
				rect.right=rect.left+nameWidth;
				text = Name;
				textPaint = new TextPaint();
				textPaint.setTextSize(24);
				textPaint.setTextAlign(Paint.Align.LEFT);
				textPaint.setColor(Color.BLACK);
				textPaint.setTypeface(boldfont);

				// Every row uses its own StaticLayout wrapped to the cell width, so a long name
				// grows the row downward instead of being clipped.
				sl = new StaticLayout(text, textPaint, (int)rect.width(), Alignment.ALIGN_CENTER, 1, 1, false);
				rect.top=y;
				rect.bottom=rect.top+sl.getLineCount()*font_height;

				canvas.drawRect(rect, paintShape);
				canvas.translate(rect.left, rect.top);
		        sl.draw(canvas);
		        canvas.translate(-rect.left, -rect.top);

		        rect.left=m_printHeadWidth-nameWidth-priceWidth;
				rect.right=rect.left+priceWidth;
				text = Price;
				sl1 = new StaticLayout(text, textPaint, (int)rect.width(), Alignment.ALIGN_CENTER, 1, 1, false);
				canvas.drawRect(rect, paintShape);
				canvas.translate(rect.left, rect.top);
		        sl1.draw(canvas);
		        canvas.translate(-rect.left, -rect.top);

				rect.left=m_printHeadWidth-nameWidth-priceWidth-qtyWidth;
				rect.right=rect.left+qtyWidth;
				text = Quantity;
				sl2 = new StaticLayout(text, textPaint, (int)rect.width(), Alignment.ALIGN_CENTER, 1, 1, false);
				canvas.drawRect(rect, paintShape);
				canvas.translate(rect.left, rect.top);
		        sl2.draw(canvas);
		        canvas.translate(-rect.left, -rect.top);

				rect.left=m_printHeadWidth-nameWidth-priceWidth-qtyWidth-totalWidth;
				rect.right=rect.left+totalWidth;
				text = SubTotal;
				sl3 = new StaticLayout(text, textPaint, (int)rect.width(), Alignment.ALIGN_CENTER, 1, 1, false);
				canvas.drawRect(rect, paintShape);
				canvas.translate(rect.left, rect.top);
		        sl3.draw(canvas);
		        canvas.translate(-rect.left, -rect.top);
		        y=(int) rect.bottom+newLineHeight-4;

			}

			y+=newLineHeight;y+=font_height;

			int titleWidth=300,dataWidth=150,currencyWidth=100;

			text = "مجموع الاصناف:   ";
			textsize = painttext.measureText(text);
			x =m_printHeadWidth-(int)textsize;
			canvas.drawText(text, x, y, painttext);

			text = ""+ItemCount;
			textsize = painttext.measureText(text);
			// In right-to-left order the value is drawn immediately to the left of its label,
			// starting from the label's x.
			x-=(int)textsize;
			canvas.drawText(text, x, y, painttext);

			y+=font_height+newLineHeight;
			text = "مجموع الكميات:   ";
			textsize = painttext.measureText(text);
			x =m_printHeadWidth-(int)textsize;
			canvas.drawText(text, x, y, painttext);

			text = DB.RQ2(ItemQuantity);
			textsize = painttext.measureText(text);
			x-=(int)textsize;
			canvas.drawText(text, x, y, painttext);

			y+=font_height+newLineHeight;

			text = "المجموع";

			RectF rect1=new RectF();
			// Summary boxes from the right edge: title 275..575, value 125..275, and on the
			// grand-total line a currency box 25..125.
			rect1.left=m_printHeadWidth-titleWidth-1;
			rect1.right=rect1.left+titleWidth;
			rect1.top=y;
			rect1.bottom=rect1.top+font_height;

			canvas.drawRect(rect1, paintShape);
			textsize = painttext.measureText(text);
			x =m_printHeadWidth-(int)textsize-1;
			// The baseline is placed at y+font_height-4, so the text sits inside the 30 px box
			// with 4 px left below it.
			canvas.drawText(text, x, y+font_height-4, painttext);

			rect1.left-=dataWidth;
			rect1.right=rect1.left+dataWidth;
			text = DB.RMP4(DB.GetF(RecReturn, "TotalBefore",Lang));
			canvas.drawRect(rect1, paintShape);
			textsize = painttext.measureText(text);
			// The value is right-aligned inside its box with a 1 px margin.
			x =(int) rect1.right-(int)textsize-1;
			canvas.drawText(text, x, y+font_height-4, painttext);


			// Each summary box starts at the previous box's bottom, so neighbouring boxes share a
			// border line.
			y=(int) rect1.bottom;

			text = "الضريبة";

			RectF rect2=new RectF();
			rect2.left=m_printHeadWidth-titleWidth-1;
			rect2.right=rect2.left+titleWidth;
			rect2.top=y;
			rect2.bottom=rect2.top+font_height;

			canvas.drawRect(rect2, paintShape);
			textsize = painttext.measureText(text);
			x =m_printHeadWidth-(int)textsize-1;
			canvas.drawText(text, x, y+font_height-4, painttext);

			rect2.left-=dataWidth;
			rect2.right=rect2.left+dataWidth;
			text = DB.RMP4(DB.GetF(RecReturn, "Tax",Lang));
			canvas.drawRect(rect2, paintShape);
			textsize = painttext.measureText(text);
			x =(int) rect2.right-(int)textsize-1;
			canvas.drawText(text, x, y+font_height-4, painttext);


			y=(int) rect2.bottom;

			// rect2 is reused for the grand-total line by resetting all four edges.
			rect2.left=m_printHeadWidth-titleWidth-1;
			rect2.right=rect2.left+titleWidth;
			rect2.top=y;
			rect2.bottom=rect2.top+font_height;

			text = "المجموع الكلي";
			canvas.drawRect(rect2, paintShape);
			textsize = painttext.measureText(text);
			x =m_printHeadWidth-(int)textsize-1;
			canvas.drawText(text, x, y+font_height-4, painttext);

			rect2.left-=dataWidth;
			rect2.right=rect2.left+dataWidth;
			text = DB.RMP4(DB.GetF(RecReturn, "Total",Lang));
			canvas.drawRect(rect2, paintShape);
			textsize = painttext.measureText(text);
			x =(int) rect2.right-(int)textsize-1;
			canvas.drawText(text, x, y+font_height-4, painttext);


			rect2.left-=currencyWidth;
			rect2.right=rect2.left+currencyWidth;
			text = "ريال";
			canvas.drawRect(rect2, paintShape);
			textsize = painttext.measureText(text);
			x =(int) rect2.right-(int)textsize-1;
			canvas.drawText(text, x, y+font_height-4, painttext);

			y=(int) rect2.bottom+font_height+newLineHeight;

			text = "المستلم: "+DB.ExeWithValue("select Name from Representative where Id="+DB.GetF(RecReturn, "Representative_Id",Lang));
			textsize = painttext.measureText(text);
			x =m_printHeadWidth-(int)textsize;
			canvas.drawText(text, x, y, painttext);

			text = "التوقيع:     ";
			textsize = painttext.measureText(text);
			// The signature label starts at x equal to its own width, which leaves that much blank
			// space at the left edge.
			x =(int)textsize;
			canvas.drawText(text, x, y, painttext);




		}else{

			AssetManager assetManager = AC.getAssets();

			myBitmap = Bitmap.createBitmap(m_printHeadWidth, 100000, Bitmap.Config.ARGB_8888);
			myBitmap.eraseColor(Color.WHITE);

			Typeface font = Typeface.createFromAsset(assetManager, "arial.ttf");
			Typeface boldfont = Typeface.create(font, Typeface.BOLD);

			Canvas canvas = new Canvas(myBitmap);

			Paint painttext = new Paint();
			painttext.setTypeface(boldfont);
			painttext.setColor(Color.BLACK);
			painttext.setTextSize(24);

			Paint paintShape = new Paint();
			paintShape.setTypeface(boldfont);
			paintShape.setColor(Color.BLACK);
			paintShape.setStyle(Style.STROKE);

			String text="";
			float textsize;

			int y=10,x;
			canvas.drawBitmap(myBitmap, 0, 0, painttext);


			//Logo

			Bitmap logo=getBitmapFromAsset(AC,"Nakheel.bmp");
			logo=scaleDown(logo, 200, true);

			x=(m_printHeadWidth-logo.getWidth())/2;
			canvas.drawBitmap(logo, x, y, painttext);


			//Title

			y+=logo.getHeight()+newLineHeight+40;

			boldfont = Typeface.create(font, Typeface.BOLD);
			painttext.setTypeface(boldfont);
			painttext.setTextSize(35);
			text = "شركة النخيل للتجارة";
			textsize = painttext.measureText(text);
			x =(m_printHeadWidth-(int)textsize)/2;
			canvas.drawText(text, x, y, painttext);


			y+=font_height+newLineHeight;

			boldfont = Typeface.create(font, Typeface.BOLD);
			painttext.setTypeface(boldfont);
			painttext.setTextSize(24);
			text = "المنطقة الشرقية";
			boldfont = Typeface.create(font, Typeface.BOLD);
			painttext.setTypeface(boldfont);
			painttext.setTextSize(24);
			textsize = painttext.measureText(text);
			x =(m_printHeadWidth-(int)textsize)/2;
			canvas.drawText(text, x, y, painttext);

			y+=font_height+newLineHeight;
			text = "هاتف: 0110000000";
			textsize = painttext.measureText(text);
			x =(m_printHeadWidth-(int)textsize)/2;
			canvas.drawText(text, x, y, painttext);

			y+=font_height+newLineHeight;
			text = "الرقم الضريبي: 300000000000003";
			textsize = painttext.measureText(text);
			x =(m_printHeadWidth-(int)textsize)/2;
			canvas.drawText(text, x, y, painttext);

			y+=font_height+newLineHeight;
			text = "Receiver: "+DB.ExeWithValue("select Name from Representative where Id="+DB.GetF(RecReturn, "Representative_Id",Lang));
			textsize = painttext.measureText(text);
			x =0;			
			canvas.drawText(text, x, y, painttext);

			y+=font_height+newLineHeight;
			text = "Mobile: "+DB.ExeWithValue("select Mobile from Representative where Id="+DB.GetF(RecReturn, "Representative_Id",Lang));
			textsize = painttext.measureText(text);
			x =0;			
			canvas.drawText(text, x, y, painttext);

			y+=font_height+newLineHeight;

			canvas.drawLine(0, y, m_printHeadWidth, y, paintShape);
			canvas.drawLine(0, y+1, m_printHeadWidth, y+1, paintShape);
			canvas.drawLine(0, y+1, m_printHeadWidth, y+1, paintShape);

			//Report Title

			y+=40;

			boldfont = Typeface.create(font, Typeface.BOLD);
			painttext.setTypeface(boldfont);
			painttext.setTextSize(30);
			text = "Sales Return";
			textsize = painttext.measureText(text);
			x =(m_printHeadWidth-(int)textsize)/2;
			canvas.drawText(text, x, y, painttext);


			y+=font_height+newLineHeight;

			boldfont = Typeface.create(font, Typeface.BOLD);
			painttext.setTypeface(boldfont);
			painttext.setTextSize(24);
			text = "Return No.: "+DB.GetF(RecReturn, "Id",Lang)+"      Date: "+DB.FormatDate4(DB.GetF(RecReturn, "TheDateYear",Lang),DB.GetF(RecReturn, "TheDateMonth",Lang),DB.GetF(RecReturn, "TheDateDay",Lang),DB.GetF(RecReturn, "TheDateHour",Lang),DB.GetF(RecReturn, "TheDateMinute",Lang));			
			textsize = painttext.measureText(text);
			x =(m_printHeadWidth-(int)textsize)/2;
			canvas.drawText(text, x, y, painttext);

			// Customer and address start at the same x as the return number line
			y+=font_height+newLineHeight;
			text = "Customer: "+DB.GetF(RecReturn, "ClientName",Lang);
			textsize = painttext.measureText(text);
			canvas.drawText(text, x, y, painttext);

			y+=font_height+newLineHeight;
			String CityId="",Region="",City="";
			CityId=DB.ExeWithValue("select City_Id from Region where Id="+DB.GetF(RecClient, "Region_Id",Lang));
			Region=DB.ExeWithValue("select Name from Region where Id="+DB.GetF(RecClient, "Region_Id",Lang));
			City=DB.ExeWithValue("select Name from City where Id="+CityId);
			text = "Address: "+City+" - "+Region;
			textsize = painttext.measureText(text);
			canvas.drawText(text, x, y, painttext);


			y+=font_height+newLineHeight;

			//Items Header

			//Report Table Header
			int nameWidth=275,priceWidth=100,qtyWidth=100,totalWidth=100;

			RectF rect=new RectF();
			// Left-to-right columns: name 0..275, price 275..375, quantity 375..475, total
			// 475..575. Each cell starts at the previous cell's right edge.
			rect.left=0;
			rect.right=rect.left+nameWidth;
			text = "Item";
			TextPaint textPaint = new TextPaint();
			textPaint.setTextSize(24);
			textPaint.setTextAlign(Paint.Align.LEFT);
			textPaint.setColor(Color.BLACK);
			textPaint.setTypeface(boldfont);

			StaticLayout sl = new StaticLayout(text, textPaint, (int)rect.width(), Alignment.ALIGN_CENTER, 1, 1, false);
			rect.top=y;
			rect.bottom=rect.top+sl.getLineCount()*font_height;

			canvas.drawRect(rect, paintShape);
			canvas.translate(rect.left, rect.top);
	        sl.draw(canvas);
	        canvas.translate(-rect.left, -rect.top);

	        // Chaining rect.left from rect.right keeps the columns next to each other when a width
	        // changes.
	        rect.left=rect.right;
			rect.right=rect.left+priceWidth;
			text = "Price";
			StaticLayout sl1 = new StaticLayout(text, textPaint, (int)rect.width(), Alignment.ALIGN_CENTER, 1, 1, false);
			canvas.drawRect(rect, paintShape);
			canvas.translate(rect.left, rect.top);
	        sl1.draw(canvas);
	        canvas.translate(-rect.left, -rect.top);

			rect.left=rect.right;
			rect.right=rect.left+qtyWidth;
			text = "Qty";
			StaticLayout sl2 = new StaticLayout(text, textPaint, (int)rect.width(), Alignment.ALIGN_CENTER, 1, 1, false);
			canvas.drawRect(rect, paintShape);
			canvas.translate(rect.left, rect.top);
	        sl2.draw(canvas);
	        canvas.translate(-rect.left, -rect.top);

			rect.left=rect.right;
			rect.right=rect.left+totalWidth;
			text = "Total";
			StaticLayout sl3 = new StaticLayout(text, textPaint, (int)rect.width(), Alignment.ALIGN_CENTER, 1, 1, false);
			canvas.drawRect(rect, paintShape);
			canvas.translate(rect.left, rect.top);
	        sl3.draw(canvas);
	        canvas.translate(-rect.left, -rect.top);
	        // Same 1 px gap below the header as in the right-to-left layout.
	        y=(int) rect.bottom+newLineHeight-4;

	        List<String> SaleItemId = new ArrayList<String>();
			List<String> SaleName = new ArrayList<String>();
			List<String> SaleUnit = new ArrayList<String>();
			List<String> SaleAllQuantity = new ArrayList<String>();
			int ItemCount=0,Pos;
			Double ItemQuantity=0.0,Q;

			for(int i=0;i<RecDetail.length;i++){
				if(SaleItemId.contains(DB.GetF(RecDetail[i], "SaleItem_Id",Lang))){
					Pos=SaleItemId.indexOf(DB.GetF(RecDetail[i], "SaleItem_Id",Lang));
					Q=DB.RQ3(SaleAllQuantity.get(Pos));
					SaleAllQuantity.set(Pos,DB.RQ2(Q+DB.RQ3(DB.GetF(RecDetail[i], "Quantity",Lang))));
				}else{
					ItemCount++;

					SaleItemId.add(DB.GetF(RecDetail[i], "SaleItem_Id",Lang));
					SaleName.add(DB.GetF(RecDetail[i], "ItemName",Lang));
					SaleUnit.add(DB.GetF(RecDetail[i], "UnitName",Lang));
					SaleAllQuantity.add(DB.GetF(RecDetail[i], "Quantity",Lang));
				}

				ItemQuantity+=DB.RQ3(DB.GetF(RecDetail[i], "Quantity",Lang));

				String Name=DB.GetF(RecDetail[i], "ItemName",Lang)+" "+DB.GetF(RecDetail[i], "UnitName",Lang);
				String Price=DB.RMP4(DB.GetF(RecDetail[i], "Price",Lang));
				String Quantity=DB.RQ4(DB.GetF(RecDetail[i], "Quantity",Lang));
				String SubTotal;
				if(DB.Tax&&DB.GetF(RecReturn, "IsFreeTax",Lang).equals("0")){
					SubTotal=DB.RMP4(DB.GetF(RecDetail[i], "TotalBefore",Lang));
				}else{
					SubTotal=DB.RMP4(DB.GetF(RecDetail[i], "Total",Lang));
				}

				nameWidth=275;priceWidth=100;qtyWidth=100;totalWidth=100;

				rect=new RectF();
				rect.left=0;
				rect.right=rect.left+nameWidth;
				text = Name;
				textPaint = new TextPaint();
				textPaint.setTextSize(24);
				textPaint.setTextAlign(Paint.Align.LEFT);
				textPaint.setColor(Color.BLACK);
				textPaint.setTypeface(boldfont);

				sl = new StaticLayout(text, textPaint, (int)rect.width(), Alignment.ALIGN_CENTER, 1, 1, false);
				rect.top=y;
				rect.bottom=rect.top+sl.getLineCount()*font_height;

				canvas.drawRect(rect, paintShape);
				canvas.translate(rect.left, rect.top);
		        sl.draw(canvas);
		        canvas.translate(-rect.left, -rect.top);

		        rect.left=rect.right;
				rect.right=rect.left+priceWidth;
				text = Price;
				sl1 = new StaticLayout(text, textPaint, (int)rect.width(), Alignment.ALIGN_CENTER, 1, 1, false);
				canvas.drawRect(rect, paintShape);
				canvas.translate(rect.left, rect.top);
		        sl1.draw(canvas);
		        canvas.translate(-rect.left, -rect.top);

				rect.left=rect.right;
				rect.right=rect.left+qtyWidth;
				text = Quantity;
				sl2 = new StaticLayout(text, textPaint, (int)rect.width(), Alignment.ALIGN_CENTER, 1, 1, false);
				canvas.drawRect(rect, paintShape);
				canvas.translate(rect.left, rect.top);
		        sl2.draw(canvas);
		        canvas.translate(-rect.left, -rect.top);

				rect.left=rect.right;
				rect.right=rect.left+totalWidth;
				text = SubTotal;
				sl3 = new StaticLayout(text, textPaint, (int)rect.width(), Alignment.ALIGN_CENTER, 1, 1, false);
				canvas.drawRect(rect, paintShape);
				canvas.translate(rect.left, rect.top);
		        sl3.draw(canvas);
		        canvas.translate(-rect.left, -rect.top);
		        y=(int) rect.bottom+newLineHeight-4;

			}

			y+=newLineHeight;y+=font_height;

			int titleWidth=300,dataWidth=150,currencyWidth=100;

			x=0;
			text = "Items Total:   "+ItemCount;
			textsize = painttext.measureText(text);
			canvas.drawText(text, x, y, painttext);

			y+=font_height+newLineHeight;
			text = "Quantities Total:   "+DB.RQ2(ItemQuantity);
			textsize = painttext.measureText(text);
			x =0;
			canvas.drawText(text, x, y, painttext);

			y+=font_height+newLineHeight;

			text = "Total";

			RectF rect1=new RectF();
			// Left-to-right summary boxes: title 0..300, value 300..450, and a currency box
			// 450..550 on the grand-total line.
			rect1.left=0;
			rect1.right=rect1.left+titleWidth;
			rect1.top=y;
			rect1.bottom=rect1.top+font_height;

			canvas.drawRect(rect1, paintShape);
			textsize = painttext.measureText(text);
			x =0;
			canvas.drawText(text, x, y+font_height-4, painttext);

			rect1.left=rect1.right;
			rect1.right=rect1.left+dataWidth;
			text = DB.RMP4(DB.GetF(RecReturn, "TotalBefore",Lang));
			canvas.drawRect(rect1, paintShape);
			textsize = painttext.measureText(text);
			// The value is left-aligned with a 1 px margin inside its box.
			x =(int) rect1.left+1;
			canvas.drawText(text, x, y+font_height-4, painttext);


			y=(int) rect1.bottom;

			text = "Tax";

			RectF rect2=new RectF();
			rect2.left=0;
			rect2.right=rect2.left+titleWidth;
			rect2.top=y;
			rect2.bottom=rect2.top+font_height;

			canvas.drawRect(rect2, paintShape);
			textsize = painttext.measureText(text);
			x =0;
			canvas.drawText(text, x, y+font_height-4, painttext);

			rect2.left=rect2.right;
			rect2.right=rect2.left+dataWidth;
			text = DB.RMP4(DB.GetF(RecReturn, "Tax",Lang));
			canvas.drawRect(rect2, paintShape);
			textsize = painttext.measureText(text);
			x =(int) rect2.left+1;
			canvas.drawText(text, x, y+font_height-4, painttext);


			y=(int) rect2.bottom;

			rect2.left=0;
			rect2.right=rect2.left+titleWidth;
			rect2.top=y;
			rect2.bottom=rect2.top+font_height;

			text = "Grand Total";
			canvas.drawRect(rect2, paintShape);
			textsize = painttext.measureText(text);
			x =0;
			canvas.drawText(text, x, y+font_height-4, painttext);

			rect2.left=rect2.right;
			rect2.right=rect2.left+dataWidth;
			text = DB.RMP4(DB.GetF(RecReturn, "Total",Lang));
			canvas.drawRect(rect2, paintShape);
			textsize = painttext.measureText(text);
			x =(int) rect2.left+1;
			canvas.drawText(text, x, y+font_height-4, painttext);


			rect2.left=rect2.right;
			rect2.right=rect2.left+currencyWidth;
			text = "Riyal";
			canvas.drawRect(rect2, paintShape);
			textsize = painttext.measureText(text);
			// Only the currency text is right-aligned inside its box.
			x =(int) rect2.right-(int)textsize-1;
			canvas.drawText(text, x, y+font_height-4, painttext);

			y=(int) rect2.bottom+font_height+newLineHeight;

			text = "Receiver: "+DB.ExeWithValue("select Name from Representative where Id="+DB.GetF(RecReturn, "Representative_Id",Lang));
			textsize = painttext.measureText(text);
			x =0;			
			canvas.drawText(text, x, y, painttext);

			textsize = painttext.measureText(text);
			x -=(int)textsize;
			canvas.drawText(text, x, y, painttext);

			text = "Signature:     ";
			textsize = painttext.measureText(text);
			// The signature label is right-aligned with a 20 px margin from the right edge.
			x =m_printHeadWidth-(int)textsize-20;
			canvas.drawText(text, x, y, painttext);








		}
		return myBitmap;
	}

}
