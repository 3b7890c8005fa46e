package midelix.mkarmsoft.testsmallmultirep;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Layout.Alignment;
import android.text.StaticLayout;
import android.text.TextPaint;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ReportsDatecs {
		
	/**
	 * This is the printable width in pixels. Every x position in both layouts is measured from it.
	 */
	static int m_printHeadWidth = 576;
	/**
	 * This is the spacing added after each text line, on top of font_height.
	 */
	static int newLineHeight=5;
	/**
	 * This is the vertical step for one text line, in pixels. It is also used as the height of
	 * table lines and summary boxes.
	 */
	static int font_height=30;
	
	
	
	
	/**
	 * Scales the image so that its longer side equals maxImageSize while the aspect ratio is kept.
	 * For example, 400x200 with a maximum of 200 gives a ratio of 0.5, so the result is 200x100.
	 * Smaller images are enlarged the same way: 100x50 becomes 200x100.
	 */
	public static Bitmap scaleDown(Bitmap realImage, float maxImageSize,boolean filter) 
	{
	    float ratio = Math.min(maxImageSize / realImage.getWidth(), maxImageSize / realImage.getHeight());
	    int width = Math.round( ratio * realImage.getWidth());
	    int height = Math.round( ratio * realImage.getHeight());
		
	    Bitmap newBitmap = Bitmap.createScaledBitmap(realImage, width, height, filter);
	    return newBitmap;
	}
	
	/**
	 * Returns null when the asset cannot be opened, because the IOException is caught and ignored.
	 * It also returns null when BitmapFactory cannot decode the data. Callers that use the result
	 * directly must have the asset present.
	 */
	public static Bitmap getBitmapFromAsset(Context AC, String filePath) {
	    AssetManager assetManager = AC.getAssets();
	     
	    InputStream istr;
	    Bitmap bitmap = null;
	    try {
	        istr = assetManager.open(filePath);
	        bitmap = BitmapFactory.decodeStream(istr);
	    } catch (IOException e) {
	    }
	     
	    return bitmap;
	}
	
	/**
	 * Draws a Code128 image of 500x150 centred on the head width and returns the y where the next
	 * element starts. For a 500 px image, x = (576 - 500) / 2 = 38. The gap below the image is
	 * newLineHeight plus 40.
	 */
	private int darwBarcode(Context AC,int y,Canvas canvas,Paint painttext, String barcode)
	{
		Code128 code=new Code128(AC);
		code.setData(barcode);
		Bitmap bitmap=code.getBitmap(500,150);
		int x = (m_printHeadWidth-bitmap.getWidth())/2;
				canvas.drawBitmap(bitmap,x, y,painttext);
		
		y+=bitmap.getHeight()+ReportsDatecs.newLineHeight+40;
		return y;
	}
	
	
	/**
	 * Renders a sale invoice as one receipt-width bitmap. PrintLang 1 gives the right-to-left
	 * Arabic layout; any other value gives the left-to-right English layout. Fields of RecSale,
	 * RecClient and each RecDetail entry are read through DB.GetF. An empty RecDetail still prints
	 * the header, the column titles and the totals block, with the item count and quantity at 0.
	 */
	public static Bitmap Sultan_Invoice(Main AC,String RecSale,String RecClient,String[] RecDetail)
	{
		int x;
		String text;
		int Lan=AC.PrintLang;
		
		Bitmap myBitmap;
		if(Lan==1)
		{
			//Arabic
			AssetManager assetManager =  AC.getAssets();	
			// The bitmap is allocated 100000 rows tall because the content height is unknown until
			// drawing ends. At ARGB_8888 that is 576 * 100000 * 4 = 230,400,000 bytes. The full
			// height is returned, so everything below the last y stays white.
			myBitmap = Bitmap.createBitmap(m_printHeadWidth, 100000, Config.ARGB_8888);
			myBitmap.eraseColor(Color.WHITE);
			Typeface plain = Typeface.createFromAsset(assetManager, "arial.ttf");
			Typeface bold =  Typeface.create(plain, Typeface.BOLD);
			Canvas canvas=new Canvas(myBitmap);
			Paint painttext = new Paint();
			painttext.setTypeface(bold);
			
			painttext.setColor(Color.BLACK);
			painttext.setTextSize(24f);
			Paint paintShape = new Paint();
			paintShape.setTypeface(bold);
			paintShape.setColor(Color.BLACK);
			paintShape.setStyle(Paint.Style.STROKE);
			int y=10;
			canvas.drawBitmap(myBitmap,0, 0,painttext);
			Bitmap logo = ReportsDatecs.getBitmapFromAsset(AC,"Sultan.bmp");
			// The logo is scaled to fit a 200 px box. Its width then sets the centring offset.
			logo = ReportsDatecs.scaleDown(logo, 200f, true);
			x = (m_printHeadWidth-logo.getWidth())/2;
			canvas.drawBitmap(logo,x, y,painttext);
			// 40 extra pixels of space are left below the logo before the title.
			y+=logo.getHeight()+newLineHeight+40; 
			//Company title
			bold=Typeface.create(plain, Typeface.BOLD);
			painttext.setTypeface(bold);
			painttext.setTextSize(35f);
			text="مؤسسة المثال التجارية";
			float textsize = painttext.measureText(text);
			// Centring: x = (576 - width) / 2. For example, a 376 px string starts at x = 100.
			x=(m_printHeadWidth-(int)textsize)/2;
			canvas.drawText(text, x, y, painttext);
			y+=font_height+newLineHeight;
			
			bold=Typeface.create(plain, Typeface.BOLD);
			painttext.setTypeface(bold);
			painttext.setTextSize(24f);
			
			
			text = "المنطقة الشرقية";
			bold = Typeface.create(plain, Typeface.BOLD);
			painttext.setTypeface(bold);
			painttext.setTextSize(24f);
			textsize = painttext.measureText(text);
			x=(m_printHeadWidth-(int)textsize)/2;
			canvas.drawText(text, x, y, painttext);
			y+=font_height+newLineHeight;
			
			text = "هاتف: 0100000000";
			textsize = painttext.measureText(text);
			x=(m_printHeadWidth-(int)textsize)/2;
			canvas.drawText(text, x, y, painttext);
			y+=font_height+newLineHeight;
			
			text = "الرقم الضريبي: 300000000000003";
			
			
			textsize = painttext.measureText(text);
			x=(m_printHeadWidth-(int)textsize)/2;
			canvas.drawText(text, x, y, painttext);
			y+=font_height+newLineHeight;
			
			// The representative id is pasted directly into the SQL text, and the result is
			// whatever DB.ExeWithValue returns for it.
			text = "البائع: "+DB.ExeWithValue("select Name from Representative where Id="+DB.GetF(RecSale, "Representative_Id",Lan));
			
			textsize = painttext.measureText(text);
			// Right alignment for Arabic: the text ends at the right edge of the print head.
			x=m_printHeadWidth-(int)textsize;
			canvas.drawText(text, x, y, painttext);
			y+=font_height+newLineHeight;
			
			text = "خلوي: "+DB.ExeWithValue("select Mobile from Representative where Id="+DB.GetF(RecSale, "Representative_Id",Lan));
			
			textsize = painttext.measureText(text);
			x=m_printHeadWidth-(int)textsize;
			canvas.drawText(text, x, y, painttext);
			y+=font_height+newLineHeight;
			
			// Drawing at y and y+1 gives a separator that is two pixels thick. The repeated y+1
			// line adds nothing more.
			canvas.drawLine(0, y,m_printHeadWidth , y, paintShape);
			canvas.drawLine(0, y+1,m_printHeadWidth , y+1, paintShape);
			canvas.drawLine(0, y+1,m_printHeadWidth , y+1, paintShape);
			y += 40;
			
			
			bold = Typeface.create(plain, Typeface.BOLD);
			painttext.setTypeface(bold);
			painttext.setTextSize(30f);
			// Only an exact "0" in IsCredit prints the cash title; any other value prints the
			// credit title. An exact "1" in IsFreeTax appends the exempt word.
			if(DB.GetF(RecSale, "IsCredit",Lan).equals("0"))
				text = "فاتورة مبيعات نقدي";
			else
				text = "فاتورة مبيعات اجل";
			if(DB.GetF(RecSale, "IsFreeTax",Lan).equals("1"))
				text+=" معفاة";
			
			textsize = painttext.measureText(text);
			x=(m_printHeadWidth-(int)textsize)/2;
			canvas.drawText(text, x, y, painttext);
			y+=font_height+newLineHeight;
			
			bold = Typeface.create(plain, Typeface.BOLD);
			painttext.setTypeface(bold);
			painttext.setTextSize(24f);

			text = "رقم الفاتورة: "+DB.GetF(RecSale, "Id",Lan)+ "      التاريخ: "+DB.FormatDate4(DB.GetF(RecSale, "TheDateYear",Lan),DB.GetF(RecSale, "TheDateMonth",Lan),DB.GetF(RecSale, "TheDateDay",Lan),DB.GetF(RecSale, "TheDateHour",Lan),DB.GetF(RecSale, "TheDateMinute",Lan));
			
			
			textsize = painttext.measureText(text);
			x=(m_printHeadWidth-(int)textsize)/2;
			canvas.drawText(text, x, y, painttext);
			y+=font_height+newLineHeight;
			
			
			text = "المطلوب من السادة: "+DB.GetF(RecSale, "ClientName",Lan);
			textsize = painttext.measureText(text);
			x=m_printHeadWidth-(int)textsize;
			canvas.drawText(text, x, y, painttext);
			y+=font_height+newLineHeight;
			
			
			// The city is found through the client's region: region, then City_Id, then the city
			// name. That takes three queries per invoice.
			String CityId = DB.ExeWithValue("select City_Id from Region where Id="+DB.GetF(RecClient, "Region_Id",Lan));
			String Region = DB.ExeWithValue("select Name from Region where Id="+DB.GetF(RecClient, "Region_Id",Lan));
			String City = DB.ExeWithValue("select Name from City where Id="+CityId);
			text = "العنوان: "+City+" - "+Region;
			textsize = painttext.measureText(text);
			x=m_printHeadWidth-(int)textsize;
			canvas.drawText(text, x, y, painttext);
			y+=font_height+newLineHeight;
			
			
			
			
			int nameWidth=275;
			int priceWidth=100;
			int qtyWidth=100;
			int totalWidth=100;
			RectF rect=new RectF();
			// The Arabic columns run right to left: name 300..575, price 201..301, quantity
			// 101..201 and total 1..101. Neighbouring boxes share a pixel edge. All four widths
			// add up to 575 of the 576 px.
			rect.left=m_printHeadWidth-nameWidth-1;
			rect.right=rect.left+nameWidth;
			text = "المادة";
			TextPaint textPaint = new TextPaint();
			textPaint.setTextSize(24f);
			textPaint.setTextAlign(Align.LEFT);   
			textPaint.setColor(Color.BLACK);
			textPaint.setTypeface(bold);
			// StaticLayout wraps the text to the column width. The row height is the line count
			// times font_height, so a long name makes the whole row taller. Every other cell in
			// that row reuses the same top and bottom.
			StaticLayout sl = new StaticLayout(text, textPaint, (int)rect.width(), Alignment.ALIGN_CENTER, 1, 1, false);
			rect.top=y;
			rect.bottom=rect.top+sl.getLineCount()*font_height;
			
			canvas.drawRect(rect, paintShape);
			// StaticLayout always draws at the canvas origin, so the canvas is moved to the cell
			// corner and then moved back. Without the reverse translate, every later drawing would
			// be shifted.
			canvas.translate(rect.left, rect.top);
			sl.draw(canvas);
			canvas.translate(-rect.left,-rect.top);
			
			rect.left=m_printHeadWidth-nameWidth-priceWidth;
			rect.right=rect.left+priceWidth;
			text = "السعر";
			StaticLayout sl1 = new StaticLayout(text, textPaint, (int)rect.width(), Alignment.ALIGN_CENTER, 1, 1, false);
			canvas.drawRect(rect, paintShape);
			canvas.translate(rect.left, rect.top);
			sl1.draw(canvas);
			canvas.translate(-rect.left,-rect.top);
			
			rect.left=m_printHeadWidth-nameWidth-priceWidth-qtyWidth;
			rect.right=rect.left+qtyWidth;
			text = "الكمية";
			StaticLayout sl2 = new StaticLayout(text, textPaint, (int)rect.width(), Alignment.ALIGN_CENTER, 1, 1, false);
			canvas.drawRect(rect, paintShape);
			canvas.translate(rect.left, rect.top);
			sl2.draw(canvas);
			canvas.translate(-rect.left,-rect.top);
			
			
			rect.left=m_printHeadWidth-nameWidth-priceWidth-qtyWidth-totalWidth;
			rect.right=rect.left+totalWidth;
			text = "المجموع";
			StaticLayout sl3 = new StaticLayout(text, textPaint, (int)rect.width(), Alignment.ALIGN_CENTER, 1, 1, false);
			canvas.drawRect(rect, paintShape);
			canvas.translate(rect.left, rect.top);
			sl3.draw(canvas);
			canvas.translate(-rect.left,-rect.top);
			
			// newLineHeight-4 equals 1, so the next row starts one pixel below this one.
			y=(int) rect.bottom+newLineHeight-4;
			
			//items total collection
			List<String> SaleItemId = new ArrayList<String>();
			List<String> SaleName = new ArrayList<String>();
			List<String> SaleUnit = new ArrayList<String>();
			List<String> SaleAllQuantity = new ArrayList<String>();
			int ItemCount=0;
			Double ItemQuantity = 0.0;
			
			
			String Name,Price,Quantity,SubTotal;
			for (int i=0;i<RecDetail.length;i++)
			{
								
				/////////////////fill overall quantity
				if(SaleItemId.contains(DB.GetF(RecDetail[i], "SaleItem_Id",Lan)))
				{
					int Pos = SaleItemId.indexOf(DB.GetF(RecDetail[i], "SaleItem_Id",Lan));
					Double Q=DB.RQ3(SaleAllQuantity.get(Pos));
					SaleAllQuantity.set(Pos, DB.RQ2(Q+DB.RQ3(DB.GetF(RecDetail[i], "Quantity",Lan))));
				}
				else
				{
					ItemCount++;
					SaleItemId.add(DB.GetF(RecDetail[i], "SaleItem_Id",Lan));
					SaleName.add(DB.GetF(RecDetail[i], "ItemName",Lan));
					SaleUnit.add(DB.GetF(RecDetail[i], "UnitName",Lan));
					SaleAllQuantity.add(DB.GetF(RecDetail[i], "Quantity",Lan));
				}
				ItemQuantity+=DB.RQ3(DB.GetF(RecDetail[i], "Quantity",Lan));
				
				
				
				Name = DB.GetF(RecDetail[i], "ItemName",Lan)+" "+DB.GetF(RecDetail[i], "UnitName",Lan);
				
				Price=DB.RMP4(DB.GetF(RecDetail[i], "Price",Lan));
				Quantity = DB.RQ4(DB.GetF(RecDetail[i], "Quantity",Lan));
				// The line amount is TotalBefore only when DB.Tax is set and the sale is not
				// exempt ("0"). In every other case it is Total.
				if(DB.Tax && DB.GetF(RecSale, "IsFreeTax",Lan).equals("0"))
					SubTotal=DB.RMP4(DB.GetF(RecDetail[i], "TotalBefore",Lan));
				else
					SubTotal=DB.RMP4(DB.GetF(RecDetail[i], "Total",Lan));
				
				

				 nameWidth = 275;
				 priceWidth = 100;
				 qtyWidth = 100;
				 totalWidth = 100;
				RectF rectYY=new RectF();
				rectYY.left=m_printHeadWidth-nameWidth-1;
				rectYY.right=rectYY.left+nameWidth;
				text = Name;
				TextPaint textPaintYY = new TextPaint();
				textPaintYY.setTextSize(24f);
				textPaintYY.setTextAlign(Align.LEFT);   
				textPaintYY.setColor(Color.BLACK);
				textPaintYY.setTypeface(bold);
				// This layout is built once per detail line. Its line count alone sets the height
				// of the row, so price, quantity and total must fit on one line in a 100 px cell,
				// or they overflow the box.
				StaticLayout slYY = new StaticLayout(text, textPaintYY, (int)rectYY.width(), Alignment.ALIGN_CENTER, 1, 1, false);
				rectYY.top=y;
				rectYY.bottom=rectYY.top+slYY.getLineCount()*font_height;
				
				canvas.drawRect(rectYY, paintShape);
				canvas.translate(rectYY.left, rectYY.top);
				slYY.draw(canvas);
				canvas.translate(-rectYY.left,-rectYY.top);
				
				
				
				////P
				rectYY.left=m_printHeadWidth-nameWidth-priceWidth;
				rectYY.right=rectYY.left+priceWidth;
				
				text = Price;
				StaticLayout slYP = new StaticLayout(text, textPaintYY, (int)rectYY.width(), Alignment.ALIGN_CENTER, 1, 1, false);

				canvas.drawRect(rectYY, paintShape);
				canvas.translate(rectYY.left, rectYY.top);
				slYP.draw(canvas);
				canvas.translate(-rectYY.left,-rectYY.top);
				
				
				
				
				////Q
				rectYY.left=m_printHeadWidth-nameWidth-priceWidth-qtyWidth;
				rectYY.right=rectYY.left+qtyWidth;
				text = Quantity;
				StaticLayout slYQ = new StaticLayout(text, textPaintYY, (int)rectYY.width(), Alignment.ALIGN_CENTER, 1, 1, false);
				canvas.drawRect(rectYY, paintShape);
				canvas.translate(rectYY.left, rectYY.top);
				slYQ.draw(canvas);
				canvas.translate(-rectYY.left,-rectYY.top);
				
				////Total
				rectYY.left=m_printHeadWidth-nameWidth-priceWidth-qtyWidth-totalWidth;
				rectYY.right=rectYY.left+totalWidth;
				text = SubTotal;
				StaticLayout slYTotal = new StaticLayout(text, textPaintYY, (int)rectYY.width(), Alignment.ALIGN_CENTER, 1, 1, false);
				canvas.drawRect(rectYY, paintShape);
				canvas.translate(rectYY.left, rectYY.top);
				slYTotal.draw(canvas);
				canvas.translate(-rectYY.left,-rectYY.top);

				
				y=(int) rectYY.bottom+newLineHeight-4;
			}
			
			
			
			int titleWidth=300;
			int DataWidth=150;
			int curWidth=100;
			y+=font_height+newLineHeight;
			text = "مجموع الاصناف:   ";
			textsize = painttext.measureText(text);
			x=m_printHeadWidth-(int)textsize;
			canvas.drawText(text, x, y, painttext);
			text = (ItemCount)+"";
			textsize = painttext.measureText(text);
			// The value is placed to the left of its label, which suits right-to-left reading.
			x-=(int)textsize;
			canvas.drawText(text, x, y, painttext);
			y+=font_height+newLineHeight;
			
			text = "مجموع الكميات:   ";
			textsize = painttext.measureText(text);
			x=m_printHeadWidth-(int)textsize;
			canvas.drawText(text, x, y, painttext);
			text = DB.RQ2(ItemQuantity);
			textsize = painttext.measureText(text);
			x-=(int)textsize;
			canvas.drawText(text, x, y, painttext);
			y+=font_height+newLineHeight;
			
			// The percentage is omitted only when DiscountPercent is exactly the string "0". A
			// value such as "0.00" still prints a 0 % label.
			if(DB.GetF(RecSale, "DiscountPercent",Lan).equals("0"))
				text = "الخصم";
			else
				text = "خصم "+DB.RMP4(DB.GetF(RecSale, "DiscountPercent",Lan))+"%";
			RectF rectZ1 = new RectF();
			// The summary boxes sit right to left: title 275..575, amount 125..275 and currency
			// 25..125. Each box is 30 px tall (font_height).
			rectZ1.left = m_printHeadWidth-titleWidth-1;
			rectZ1.right = rectZ1.left+titleWidth;
			rectZ1.top = y;
			rectZ1.bottom = rectZ1.top+font_height;
			canvas.drawRect(rectZ1, paintShape);
			textsize = painttext.measureText(text);
			x=m_printHeadWidth-(int)textsize-1;
			// Drawing the text with its baseline at y+font_height-4 keeps the glyphs inside the 30
			// px box.
			canvas.drawText(text, x, y+font_height-4, painttext);
			
			rectZ1.left-=DataWidth;
			rectZ1.right = rectZ1.left+DataWidth;
			text = DB.RMP4(DB.GetF(RecSale, "Discount",Lan));
			canvas.drawRect(rectZ1, paintShape);
			textsize = painttext.measureText(text);
			// Amounts are right-aligned inside their box with a 1 px inset.
			x=(int)rectZ1.right-(int)textsize-1;
			canvas.drawText(text, x, y+font_height-4, painttext);
			
			y = (int) rectZ1.bottom;
			
				text = "المجموع";
				RectF rectZ2 = new RectF();
				rectZ2.left = m_printHeadWidth-titleWidth-1;
				rectZ2.right = rectZ2.left+titleWidth;
				rectZ2.top = y;
				rectZ2.bottom = rectZ2.top+font_height;
				canvas.drawRect(rectZ2, paintShape);
				textsize = painttext.measureText(text);
				x=m_printHeadWidth-(int)textsize-1;
				canvas.drawText(text, x, y+font_height-4, painttext);
				
				rectZ2.left-=DataWidth;
				rectZ2.right = rectZ2.left+DataWidth;
				text = DB.RMP4(DB.GetF(RecSale, "TotalBefore",Lan));
				canvas.drawRect(rectZ2, paintShape);
				textsize = painttext.measureText(text);
				x=(int)rectZ2.right-(int)textsize-1;
				canvas.drawText(text, x, y+font_height-4, painttext);
				
				y = (int) rectZ2.bottom;
				
				text = "الضريبة";
				RectF rectZ3 = new RectF();
				rectZ3.left = m_printHeadWidth-titleWidth-1;
				rectZ3.right = rectZ3.left+titleWidth;
				rectZ3.top = y;
				rectZ3.bottom = rectZ3.top+font_height;
				canvas.drawRect(rectZ3, paintShape);
				textsize = painttext.measureText(text);
				x=m_printHeadWidth-(int)textsize-1;
				canvas.drawText(text, x, y+font_height-4, painttext);
				
				rectZ3.left-=DataWidth;
				rectZ3.right = rectZ3.left+DataWidth;
				text = DB.RMP4(DB.GetF(RecSale, "Tax",Lan));
				canvas.drawRect(rectZ3, paintShape);
				textsize = painttext.measureText(text);
				x=(int)rectZ3.right-(int)textsize-1;
				canvas.drawText(text, x, y+font_height-4, painttext);
				
				y = (int) rectZ3.bottom;	
			
			rectZ3.left = m_printHeadWidth-titleWidth-1;
			rectZ3.right = rectZ3.left+titleWidth;
			// By this point y already equals rectZ3.bottom, so the grand total row follows
			// straight on from the tax row.
			rectZ3.top = rectZ3.bottom;
			rectZ3.bottom = rectZ3.top+font_height;
			text = "المجموع الكلي";
			canvas.drawRect(rectZ3, paintShape);
			textsize = painttext.measureText(text);
			x=m_printHeadWidth-(int)textsize-1;
			canvas.drawText(text, x, y+font_height-4, painttext);
			
			rectZ3.left-=DataWidth;
			rectZ3.right = rectZ3.left+DataWidth;
			text = DB.RMP4(DB.GetF(RecSale, "Total",Lan));
			canvas.drawRect(rectZ3, paintShape);
			textsize = painttext.measureText(text);
			x=(int)rectZ3.right-(int)textsize-1;
			canvas.drawText(text, x, y+font_height-4, painttext);
			
			rectZ3.left-=curWidth;
			rectZ3.right = rectZ3.left+curWidth;
			text = "ريال سعودي";
			canvas.drawRect(rectZ3, paintShape);
			textsize = painttext.measureText(text);
			x=(int)rectZ3.right-(int)textsize-1;
			canvas.drawText(text, x, y+font_height-4, painttext);
			
			//Receiver name and signature line
			y = (int) rectZ3.bottom+font_height+newLineHeight;
			text = "المستلم:   ";
			textsize = painttext.measureText(text);
			x=m_printHeadWidth-(int)textsize;
			canvas.drawText(text, x, y, painttext);
			text = DB.GetF(RecSale, "Receiver",Lan);
			textsize = painttext.measureText(text);
			x-=(int)textsize;
			canvas.drawText(text, x, y, painttext);
			
			text = "التوقيع:     ";
			textsize = painttext.measureText(text);
			// x is set to the label's own width, so the signature label lands near the left edge,
			// one label-width in from it.
			x=(int)textsize;
			canvas.drawText(text, x, y, painttext);
		}
		else
		{	//English
			
			AssetManager assetManager =  AC.getAssets();	
			// The English branch mirrors the Arabic one left to right. The text is aligned to x =
			// 0, while the company header text is the same.
			myBitmap = Bitmap.createBitmap(m_printHeadWidth, 100000, Config.ARGB_8888);
			myBitmap.eraseColor(Color.WHITE);
			Typeface plain = Typeface.createFromAsset(assetManager, "arial.ttf");
			Typeface bold =  Typeface.create(plain, Typeface.BOLD);
			Canvas canvas=new Canvas(myBitmap);
			Paint painttext = new Paint();
			painttext.setTypeface(bold);
			
			painttext.setColor(Color.BLACK);
			painttext.setTextSize(24f);
			Paint paintShape = new Paint();
			paintShape.setTypeface(bold);
			paintShape.setColor(Color.BLACK);
			paintShape.setStyle(Paint.Style.STROKE);
			int y=10;
			canvas.drawBitmap(myBitmap,0, 0,painttext);
			Bitmap logo = ReportsDatecs.getBitmapFromAsset(AC,"Sultan.bmp");
			logo = ReportsDatecs.scaleDown(logo, 200f, true);
			x = (m_printHeadWidth-logo.getWidth())/2;
			canvas.drawBitmap(logo,x, y,painttext);
			y+=logo.getHeight()+newLineHeight+40; 
			//Company title
			bold=Typeface.create(plain, Typeface.BOLD);
			painttext.setTypeface(bold);
			painttext.setTextSize(35f);
			text="مؤسسة المثال التجارية";
			float textsize = painttext.measureText(text);
			x=(m_printHeadWidth-(int)textsize)/2;
			canvas.drawText(text, x, y, painttext);
			y+=font_height+newLineHeight;
			
			bold=Typeface.create(plain, Typeface.BOLD);
			painttext.setTypeface(bold);
			painttext.setTextSize(24f);
			
			
			text = "المنطقة الشرقية";
			bold = Typeface.create(plain, Typeface.BOLD);
			painttext.setTypeface(bold);
			painttext.setTextSize(24f);
			textsize = painttext.measureText(text);
			x=(m_printHeadWidth-(int)textsize)/2;
			canvas.drawText(text, x, y, painttext);
			y+=font_height+newLineHeight;
			
			text = "هاتف: 0100000000";
			textsize = painttext.measureText(text);
			x=(m_printHeadWidth-(int)textsize)/2;
			canvas.drawText(text, x, y, painttext);
			y+=font_height+newLineHeight;
			
			text = "الرقم الضريبي: 300000000000003";
			
			
			textsize = painttext.measureText(text);
			x=(m_printHeadWidth-(int)textsize)/2;
			canvas.drawText(text, x, y, painttext);
			y+=font_height+newLineHeight;
			
			
			
			
			
			
			
			
			
			
			text = "Seller: "+DB.ExeWithValue("select Name from Representative where Id="+DB.GetF(RecSale, "Representative_Id",Lan));
			
			textsize = painttext.measureText(text);
			x=0;
			canvas.drawText(text, x, y, painttext);
			y+=font_height+newLineHeight;
			
			text = "Mobile: "+DB.ExeWithValue("select Mobile from Representative where Id="+DB.GetF(RecSale, "Representative_Id",Lan));
			
			textsize = painttext.measureText(text);
			x=0;
			canvas.drawText(text, x, y, painttext);
			y+=font_height+newLineHeight;
			
			canvas.drawLine(0, y,m_printHeadWidth , y, paintShape);
			canvas.drawLine(0, y+1,m_printHeadWidth , y+1, paintShape);
			canvas.drawLine(0, y+1,m_printHeadWidth , y+1, paintShape);
			y += 40;
			
			
			bold = Typeface.create(plain, Typeface.BOLD);
			painttext.setTypeface(bold);
			painttext.setTextSize(30f);
			if(DB.GetF(RecSale, "IsCredit",Lan).equals("0"))
				text = "Cash Invoice";
			else
				text = "Credit Invoice";
			if(DB.GetF(RecSale, "IsFreeTax",Lan).equals("1"))
				text+=" Exempt";
			
			textsize = painttext.measureText(text);
			x=(m_printHeadWidth-(int)textsize)/2;
			canvas.drawText(text, x, y, painttext);
			y+=font_height+newLineHeight;
			
			bold = Typeface.create(plain, Typeface.BOLD);
			painttext.setTypeface(bold);
			painttext.setTextSize(24f);
		
			
			text = "Date: "+DB.FormatDate4(DB.GetF(RecSale, "TheDateYear",Lan),DB.GetF(RecSale, "TheDateMonth",Lan),DB.GetF(RecSale, "TheDateDay",Lan),DB.GetF(RecSale, "TheDateHour",Lan),DB.GetF(RecSale, "TheDateMinute",Lan)) + "      Invoice No.: "+DB.GetF(RecSale, "Id",Lan);
			
			
			textsize = painttext.measureText(text);
			x=(m_printHeadWidth-(int)textsize)/2;
			canvas.drawText(text, x, y, painttext);
			y+=font_height+newLineHeight;
			
			
			text = "Customer: "+DB.GetF(RecSale, "ClientName",Lan);
			textsize = painttext.measureText(text);
			x=0;
			canvas.drawText(text, x, y, painttext);
			y+=font_height+newLineHeight;
			
			
			String CityId = DB.ExeWithValue("select City_Id from Region where Id="+DB.GetF(RecClient, "Region_Id",Lan));
			String Region = DB.ExeWithValue("select Name from Region where Id="+DB.GetF(RecClient, "Region_Id",Lan));
			String City = DB.ExeWithValue("select Name from City where Id="+CityId);
			text = "Address: "+City+" - "+Region;
			textsize = painttext.measureText(text);
			x=0;
			canvas.drawText(text, x, y, painttext);
			y+=font_height+newLineHeight;
			
			
			
			
			int nameWidth=275;
			int priceWidth=100;
			int qtyWidth=100;
			int totalWidth=100;
			RectF rect=new RectF();
			// The English columns run left to right: name 0..275, price 275..375, quantity
			// 375..475 and total 475..575. Each cell starts where the previous one ended.
			rect.left=0;
			rect.right=rect.left+nameWidth;
			text = "Item";
			TextPaint textPaint = new TextPaint();
			textPaint.setTextSize(24f);
			textPaint.setTextAlign(Align.LEFT);   
			textPaint.setColor(Color.BLACK);
			textPaint.setTypeface(bold);
			StaticLayout sl = new StaticLayout(text, textPaint, (int)rect.width(), Alignment.ALIGN_CENTER, 1, 1, false);
			rect.top=y;
			rect.bottom=rect.top+sl.getLineCount()*font_height;
			
			canvas.drawRect(rect, paintShape);
			canvas.translate(rect.left, rect.top);
			sl.draw(canvas);
			canvas.translate(-rect.left,-rect.top);
			
			rect.left=rect.right;
			rect.right=rect.left+priceWidth;
			text = "Price";
			StaticLayout sl1 = new StaticLayout(text, textPaint, (int)rect.width(), Alignment.ALIGN_CENTER, 1, 1, false);
			canvas.drawRect(rect, paintShape);
			canvas.translate(rect.left, rect.top);
			sl1.draw(canvas);
			canvas.translate(-rect.left,-rect.top);
			
			rect.left=rect.right;
			rect.right=rect.left+qtyWidth;
			text = "Qty";
			StaticLayout sl2 = new StaticLayout(text, textPaint, (int)rect.width(), Alignment.ALIGN_CENTER, 1, 1, false);
			canvas.drawRect(rect, paintShape);
			canvas.translate(rect.left, rect.top);
			sl2.draw(canvas);
			canvas.translate(-rect.left,-rect.top);
			
			
			rect.left=rect.right;
			rect.right=rect.left+totalWidth;
			text = "Total";
			StaticLayout sl3 = new StaticLayout(text, textPaint, (int)rect.width(), Alignment.ALIGN_CENTER, 1, 1, false);
			canvas.drawRect(rect, paintShape);
			canvas.translate(rect.left, rect.top);
			sl3.draw(canvas);
			canvas.translate(-rect.left,-rect.top);
			
			// As in the Arabic branch, the next row begins 1 px below this one.
			y=(int) rect.bottom+newLineHeight-4;
			
			//items total collection
			List<String> SaleItemId = new ArrayList<String>();
			List<String> SaleName = new ArrayList<String>();
			List<String> SaleUnit = new ArrayList<String>();
			List<String> SaleAllQuantity = new ArrayList<String>();
			int ItemCount=0;
			Double ItemQuantity = 0.0;
			
			
			String Name,Price,Quantity,SubTotal;
			for (int i=0;i<RecDetail.length;i++)
			{
								
				/////////////////fill overall quantity
				if(SaleItemId.contains(DB.GetF(RecDetail[i], "SaleItem_Id",Lan)))
				{
					int Pos = SaleItemId.indexOf(DB.GetF(RecDetail[i], "SaleItem_Id",Lan));
					Double Q=DB.RQ3(SaleAllQuantity.get(Pos));
					SaleAllQuantity.set(Pos, DB.RQ2(Q+DB.RQ3(DB.GetF(RecDetail[i], "Quantity",Lan))));
				}
				else
				{
					ItemCount++;
					SaleItemId.add(DB.GetF(RecDetail[i], "SaleItem_Id",Lan));
					SaleName.add(DB.GetF(RecDetail[i], "ItemName",Lan));
					SaleUnit.add(DB.GetF(RecDetail[i], "UnitName",Lan));
					SaleAllQuantity.add(DB.GetF(RecDetail[i], "Quantity",Lan));
				}
				ItemQuantity+=DB.RQ3(DB.GetF(RecDetail[i], "Quantity",Lan));
				
				
				
				Name = DB.GetF(RecDetail[i], "ItemName",Lan)+" "+DB.GetF(RecDetail[i], "UnitName",Lan);
				
				Price=DB.RMP4(DB.GetF(RecDetail[i], "Price",Lan));
				Quantity = DB.RQ4(DB.GetF(RecDetail[i], "Quantity",Lan));
				if(DB.Tax && DB.GetF(RecSale, "IsFreeTax",Lan).equals("0"))
					SubTotal=DB.RMP4(DB.GetF(RecDetail[i], "TotalBefore",Lan));
				else
					SubTotal=DB.RMP4(DB.GetF(RecDetail[i], "Total",Lan));
				
				

				 nameWidth = 275;
				 priceWidth = 100;
				 qtyWidth = 100;
				 totalWidth = 100;
				RectF rectYY=new RectF();
				rectYY.left=0;
				rectYY.right=rectYY.left+nameWidth;
				text = Name;
				TextPaint textPaintYY = new TextPaint();
				textPaintYY.setTextSize(24f);
				textPaintYY.setTextAlign(Align.LEFT);   
				textPaintYY.setColor(Color.BLACK);
				textPaintYY.setTypeface(bold);
				StaticLayout slYY = new StaticLayout(text, textPaintYY, (int)rectYY.width(), Alignment.ALIGN_CENTER, 1, 1, false);
				rectYY.top=y;
				rectYY.bottom=rectYY.top+slYY.getLineCount()*font_height;
				
				canvas.drawRect(rectYY, paintShape);
				canvas.translate(rectYY.left, rectYY.top);
				slYY.draw(canvas);
				canvas.translate(-rectYY.left,-rectYY.top);
				
				
				
				////P
				rectYY.left=rectYY.right;
				rectYY.right=rectYY.left+priceWidth;
				
				text = Price;
				StaticLayout slYP = new StaticLayout(text, textPaintYY, (int)rectYY.width(), Alignment.ALIGN_CENTER, 1, 1, false);

				canvas.drawRect(rectYY, paintShape);
				canvas.translate(rectYY.left, rectYY.top);
				slYP.draw(canvas);
				canvas.translate(-rectYY.left,-rectYY.top);
				
				
				
				
				////Q
				rectYY.left=rectYY.right;
				rectYY.right=rectYY.left+qtyWidth;
				text = Quantity;
				StaticLayout slYQ = new StaticLayout(text, textPaintYY, (int)rectYY.width(), Alignment.ALIGN_CENTER, 1, 1, false);
				canvas.drawRect(rectYY, paintShape);
				canvas.translate(rectYY.left, rectYY.top);
				slYQ.draw(canvas);
				canvas.translate(-rectYY.left,-rectYY.top);
				
				////Total
				rectYY.left=rectYY.right;
				rectYY.right=rectYY.left+totalWidth;
				text = SubTotal;
				StaticLayout slYTotal = new StaticLayout(text, textPaintYY, (int)rectYY.width(), Alignment.ALIGN_CENTER, 1, 1, false);
				canvas.drawRect(rectYY, paintShape);
				canvas.translate(rectYY.left, rectYY.top);
				slYTotal.draw(canvas);
				canvas.translate(-rectYY.left,-rectYY.top);

				
				y=(int) rectYY.bottom+newLineHeight-4;
			}
			
			x=0;
			
			int titleWidth=300;
			int DataWidth=150;
			int curWidth=100;
			y+=font_height+newLineHeight;
			text = "Items Total: "+ItemCount;
			textsize = painttext.measureText(text);
			x=0;
			canvas.drawText(text, x, y, painttext);
			y+=font_height+newLineHeight;
			
			text = "Quantities Total: "+DB.RQ2(ItemQuantity);
			textsize = painttext.measureText(text);
			x=0;
			canvas.drawText(text, x, y, painttext);
			y+=font_height+newLineHeight;
			
			if(DB.GetF(RecSale, "DiscountPercent",Lan).equals("0"))
				text = "Discount";
			else
				text = "Discount "+DB.RMP4(DB.GetF(RecSale, "DiscountPercent",Lan))+"%";
			RectF rectZ1 = new RectF();
			// The English summary boxes are title 0..300, amount 300..450 and currency 450..550.
			// Labels start at x = 0 and amounts start 1 px inside their box.
			rectZ1.left = 0;
			rectZ1.right = rectZ1.left+titleWidth;
			rectZ1.top = y;
			rectZ1.bottom = rectZ1.top+font_height;
			canvas.drawRect(rectZ1, paintShape);
			textsize = painttext.measureText(text);
			x=0;
			canvas.drawText(text, x, y+font_height-4, painttext);
			
			rectZ1.left=rectZ1.right;
			rectZ1.right = rectZ1.left+DataWidth;
			text = DB.RMP4(DB.GetF(RecSale, "Discount",Lan));
			canvas.drawRect(rectZ1, paintShape);
			textsize = painttext.measureText(text);
			x=(int)rectZ1.left+1;
			canvas.drawText(text, x, y+font_height-4, painttext);
			
			y = (int) rectZ1.bottom;
			
				text = "Total";
				RectF rectZ2 = new RectF();
				rectZ2.left = 0;
				rectZ2.right = rectZ2.left+titleWidth;
				rectZ2.top = y;
				rectZ2.bottom = rectZ2.top+font_height;
				canvas.drawRect(rectZ2, paintShape);
				textsize = painttext.measureText(text);
				x=0;
				canvas.drawText(text, x, y+font_height-4, painttext);
				
				rectZ2.left=rectZ2.right;
				rectZ2.right = rectZ2.left+DataWidth;
				text = DB.RMP4(DB.GetF(RecSale, "TotalBefore",Lan));
				canvas.drawRect(rectZ2, paintShape);
				textsize = painttext.measureText(text);
				x=(int)rectZ2.left+1;
				canvas.drawText(text, x, y+font_height-4, painttext);
				
				y = (int) rectZ2.bottom;
				
				text = "Tax";
				RectF rectZ3 = new RectF();
				rectZ3.left = 0;
				rectZ3.right = rectZ3.left+titleWidth;
				rectZ3.top = y;
				rectZ3.bottom = rectZ3.top+font_height;
				canvas.drawRect(rectZ3, paintShape);
				textsize = painttext.measureText(text);
				x=0;
				canvas.drawText(text, x, y+font_height-4, painttext);
				
				rectZ3.left=rectZ3.right;
				rectZ3.right = rectZ3.left+DataWidth;
				text = DB.RMP4(DB.GetF(RecSale, "Tax",Lan));
				canvas.drawRect(rectZ3, paintShape);
				textsize = painttext.measureText(text);
				x=(int)rectZ3.left+1;
				canvas.drawText(text, x, y+font_height-4, painttext);
				
				y = (int) rectZ3.bottom;	
			
			rectZ3.left = 0;
			rectZ3.right = rectZ3.left+titleWidth;
			rectZ3.top = rectZ3.bottom;
			rectZ3.bottom = rectZ3.top+font_height;
			text = "Grand Total";
			canvas.drawRect(rectZ3, paintShape);
			textsize = painttext.measureText(text);
			x=0;
			canvas.drawText(text, x, y+font_height-4, painttext);
			
			rectZ3.left=rectZ3.right;
			rectZ3.right = rectZ3.left+DataWidth;
			text = DB.RMP4(DB.GetF(RecSale, "Total",Lan));
			canvas.drawRect(rectZ3, paintShape);
			textsize = painttext.measureText(text);
			x=(int)rectZ3.left+1;
			canvas.drawText(text, x, y+font_height-4, painttext);
			
			rectZ3.left=rectZ3.right;
			rectZ3.right = rectZ3.left+curWidth;
			text = "SAR";
			canvas.drawRect(rectZ3, paintShape);
			textsize = painttext.measureText(text);
			x=(int)rectZ3.left+1;
			canvas.drawText(text, x, y+font_height-4, painttext);
			
			//Receiver name and signature line
			y = (int) rectZ3.bottom+font_height+newLineHeight;
			text = "Receiver: "+DB.GetF(RecSale, "Receiver",Lan);
			textsize = painttext.measureText(text);
			x=0;
			canvas.drawText(text, x, y, painttext);
			
			text = "Signature";
			textsize = painttext.measureText(text);
			// The signature label is right-aligned with a 20 px margin, opposite the receiver on
			// the left.
			x=m_printHeadWidth-(int)textsize-20;
			canvas.drawText(text, x, y, painttext);
		}
		
				
		// Both branches assign myBitmap, so a bitmap is always returned, tall enough for any
		// content that fits within 100000 rows.
		return myBitmap;
	}

	
}
