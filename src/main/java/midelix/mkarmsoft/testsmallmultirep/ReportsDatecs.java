/*
 * Renders printable sales documents as Android bitmaps sized for a 576-pixel print head: a sales
 * invoice, a receipt voucher, a work summary, a sales return, and a combined report that chains an
 * invoice, a return, a receipt and a balance summary. Each Sultan_ builder follows the same path:
 * it records drawing commands into a Picture with a tall fixed canvas, fills it white, draws a
 * logo from assets, stacks text lines and boxed table cells while advancing a running y
 * coordinate, and then calls renderPicture to play the recording into a bitmap cut just below the
 * last line. Record fields are read through DB.GetF and related names come from DB.ExeWithValue
 * lookups. Each builder branches on a language value, putting Arabic text flush right with columns
 * running right to left, and English text flush left with columns running left to right. The three
 * static fields fix the page width and the vertical spacing that every builder shares.
 */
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
import android.graphics.Picture;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Layout.Alignment;
import android.text.StaticLayout;
import android.text.TextPaint;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
// imports added from the other pieces
import android.graphics.Paint.Style;
import android.text.Layout;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ReportsDatecs {
		
	/**
	 * Width in pixels of every output bitmap and the reference for every x position: centred text
	 * starts at (576 - width) / 2 and right-aligned text at 576 - width. Table and total boxes are
	 * placed as offsets from this value, so changing it moves every column in every builder at
	 * once.
	 */
	static int m_printHeadWidth = 576;
	/**
	 * Extra vertical gap in pixels added after each text line on top of font_height. After a row
	 * of boxes the builders add it and then subtract 4, so consecutive table rows start 1 pixel
	 * below the previous row's bottom edge.
	 */
	static int newLineHeight=5;
	/**
	 * Fixed line advance in pixels used for every text line whatever text size the paint has, and
	 * the height given to each wrapped line inside table cells. A title drawn at size 35 still
	 * advances only 30 plus newLineHeight, 35 pixels in all.
	 */
	static int font_height=30;
	
	
	
	
	public static Bitmap scaleDown(Bitmap realImage, float maxImageSize,boolean filter) 
	{
	    // Takes the smaller of the two axis ratios so the result fits inside a maxImageSize square
	    // with the aspect ratio kept. Example: a 400 by 100 image with limit 200 gives min(0.5,
	    // 2.0) = 0.5, so 200 by 50; a 100 by 50 image gives min(2.0, 4.0) = 2.0 and is enlarged to
	    // 200 by 100, so small images grow as well as large ones shrink. realImage must be
	    // non-null, since its width is read first.
	    float ratio = Math.min(maxImageSize / realImage.getWidth(), maxImageSize / realImage.getHeight());
	    // Each side is rounded on its own, so the result can be one pixel off the exact ratio: 333
	    // by 100 at ratio 200/333 becomes 200 by 60.
	    int width = Math.round( ratio * realImage.getWidth());
	    int height = Math.round( ratio * realImage.getHeight());
		
	    // With filter true the scaled pixels are smoothed; every caller in this class passes true
	    // for the logo.
	    Bitmap newBitmap = Bitmap.createScaledBitmap(realImage, width, height, filter);
	    return newBitmap;
	}
	
	public static Bitmap getBitmapFromAsset(Context AC, String filePath) {
	    // Opens filePath relative to the app's assets folder and decodes it. The result is null
	    // when the file cannot be opened, because the IOException is caught and ignored, or when
	    // BitmapFactory cannot decode the bytes. Every builder passes the result straight into
	    // scaleDown, which reads its width, so the named logo asset has to exist and be a
	    // decodable image.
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
	 * Plays the recorded drawing, which starts by filling the page white, onto a bitmap of the
	 * given height.
	 */
	static Bitmap renderPicture(Picture picture, int height) {
		// Ends the recording the caller began, so anything drawn on the builder's canvas after
		// this point is not part of the picture. Builders therefore call this only once all their
		// content is drawn.
		picture.endRecording();
		// Width is always m_printHeadWidth; height comes from the caller, normally the last
		// baseline plus font_height. Anything recorded below that height is cut off. Example: a
		// last baseline of 1240 gives a 576 by 1270 bitmap, which at 4 bytes per ARGB_8888 pixel
		// takes about 2.9 MB.
		Bitmap bitmap = Bitmap.createBitmap(m_printHeadWidth, height, Config.ARGB_8888);
		// The picture is drawn at the origin with no scaling, so recorded coordinates map one to
		// one onto bitmap pixels.
		new Canvas(bitmap).drawPicture(picture);
		return bitmap;
	}
	
	/**
	 * Draws a barcode for the given string centred across the page with its top at y, and returns
	 * the y for the next element. It is an instance method, unlike the static builders, so a
	 * ReportsDatecs object is needed to call it.
	 */
	private int darwBarcode(Context AC,int y,Canvas canvas,Paint painttext, String barcode)
	{
		Code128 code=new Code128(AC);
		code.setData(barcode);
		// The size arguments go to Code128; the centring below uses the width of the bitmap
		// actually returned.
		Bitmap bitmap=code.getBitmap(500,150);
		// Centres horizontally: a bitmap 500 wide gives x = (576 - 500) / 2 = 38. painttext serves
		// only as the paint for drawBitmap.
		int x = (m_printHeadWidth-bitmap.getWidth())/2;
				canvas.drawBitmap(bitmap,x, y,painttext);
		
		// Advances past the barcode plus a 45-pixel gap (newLineHeight + 40), the same spacing
		// every builder leaves after its logo.
		y+=bitmap.getHeight()+ReportsDatecs.newLineHeight+40;
		return y;
	}
	
	
	/**
	 * Builds a sales invoice bitmap from the sale record RecSale, the client record RecClient and
	 * one detail string per line in RecDetail. PrintLang 1 selects the Arabic branch, with text
	 * flush against the right edge and table columns ordered right to left; any other value
	 * selects the English branch, flush left. Both branches draw the same sequence: logo, company
	 * header, seller lines, rule, title, number and date, customer and address, item table,
	 * counts, discount and total boxes, then the receiver and signature line.
	 */
	public static Bitmap Sultan_Invoice(Main AC,String RecSale,String RecClient,String[] RecDetail)
	{
		int x;
		String text;
		// Lan chooses the branch and is also passed to every DB.GetF call, so fields are read with
		// the same language value the printout uses.
		int Lan=AC.PrintLang;
		
		Bitmap myBitmap;
		if(Lan==1)
		{
			//Arabic
			AssetManager assetManager =  AC.getAssets();	
			// Drawing is recorded 100000 rows tall because the content height is unknown until
			// drawing ends. The bitmap is then made only as tall as the content.
			Picture picture = new Picture();
			// The font file arial.ttf is loaded from assets on every call, and each bold variant
			// below is derived from this plain face.
			Typeface plain = Typeface.createFromAsset(assetManager, "arial.ttf");
			Typeface bold =  Typeface.create(plain, Typeface.BOLD);
			// The recording width equals the final bitmap width, so every x used below is a final
			// pixel column.
			Canvas canvas=picture.beginRecording(m_printHeadWidth, 100000);
			// painttext draws all free-standing text and is also handed to drawBitmap for the
			// logo; its size is changed between sections, so the order of setTextSize calls
			// decides each line's size.
			Paint painttext = new Paint();
			painttext.setTypeface(bold);
			
			painttext.setColor(Color.BLACK);
			painttext.setTextSize(24f);
			// paintShape only strokes outlines, which keeps cell interiors white; it draws the
			// table borders, the total boxes and the horizontal rules.
			Paint paintShape = new Paint();
			paintShape.setTypeface(bold);
			paintShape.setColor(Color.BLACK);
			paintShape.setStyle(Paint.Style.STROKE);
			// Running vertical position: for drawText it is the baseline of the next line, for
			// boxes it is their top edge. Every section below reads it and then advances it.
			int y=10;
			// Fills the recorded page white first; later commands paint over it, so this must stay
			// before any other drawing.
			canvas.drawColor(Color.WHITE);
			Bitmap logo = ReportsDatecs.getBitmapFromAsset(AC,"Sultan.bmp");
			logo = ReportsDatecs.scaleDown(logo, 200f, true);
			// The logo was fitted into a 200-pixel square and is now centred: a 400 by 300 source
			// becomes 200 by 150 and is drawn at x = (576 - 200) / 2 = 188.
			x = (m_printHeadWidth-logo.getWidth())/2;
			canvas.drawBitmap(logo,x, y,painttext);
			// drawText places text by its baseline, so moving 45 pixels past the logo's bottom
			// leaves room for the size-35 title glyphs that rise above that baseline.
			y+=logo.getHeight()+newLineHeight+40; 
			//Company title
			bold=Typeface.create(plain, Typeface.BOLD);
			painttext.setTypeface(bold);
			// The title uses size 35, but the line still advances by font_height plus
			// newLineHeight, 35 pixels.
			painttext.setTextSize(35f);
			text="مؤسسة المثال التجارية";
			float textsize = painttext.measureText(text);
			// Centres the line: a title measured at 300 pixels starts at x = (576 - 300) / 2 =
			// 138. Text wider than 576 gets a negative x and is clipped on both sides.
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
			
			// Seller name is looked up in the Representative table by the sale's
			// Representative_Id, and the returned string is drawn after the label as it is.
			text = "البائع: "+DB.ExeWithValue("select Name from Representative where Id="+DB.GetF(RecSale, "Representative_Id",Lan));
			
			textsize = painttext.measureText(text);
			// Flush right for Arabic: x = 576 - width, so a 250-pixel line starts at 326 and ends
			// at the page edge.
			x=m_printHeadWidth-(int)textsize;
			canvas.drawText(text, x, y, painttext);
			y+=font_height+newLineHeight;
			
			// The representative is looked up again by the same id, this time for the mobile
			// number.
			text = "خلوي: "+DB.ExeWithValue("select Mobile from Representative where Id="+DB.GetF(RecSale, "Representative_Id",Lan));
			
			textsize = painttext.measureText(text);
			x=m_printHeadWidth-(int)textsize;
			canvas.drawText(text, x, y, painttext);
			y+=font_height+newLineHeight;
			
			// Rule lines across the full width separate the header from the document body; y then
			// moves down 40 so the size-30 title baseline clears the rule.
			canvas.drawLine(0, y,m_printHeadWidth , y, paintShape);
			canvas.drawLine(0, y+1,m_printHeadWidth , y+1, paintShape);
			canvas.drawLine(0, y+1,m_printHeadWidth , y+1, paintShape);
			y += 40;
			
			
			bold = Typeface.create(plain, Typeface.BOLD);
			painttext.setTypeface(bold);
			painttext.setTextSize(30f);
			// IsCredit and IsFreeTax are compared as strings: IsCredit "0" picks the cash title
			// and any other value the credit title, while IsFreeTax "1" appends the exempt word. A
			// stored value such as "0.0" therefore counts as credit.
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

			// Invoice number and date share one centred line; FormatDate4 receives the year,
			// month, day, hour and minute fields in that order.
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
			
			
			// The address takes three lookups: the client's Region_Id gives the region's City_Id
			// and its name, then City_Id gives the city name. The line reads city - region.
			String CityId = DB.ExeWithValue("select City_Id from Region where Id="+DB.GetF(RecClient, "Region_Id",Lan));
			String Region = DB.ExeWithValue("select Name from Region where Id="+DB.GetF(RecClient, "Region_Id",Lan));
			String City = DB.ExeWithValue("select Name from City where Id="+CityId);
			text = "العنوان: "+City+" - "+Region;
			textsize = painttext.measureText(text);
			x=m_printHeadWidth-(int)textsize;
			canvas.drawText(text, x, y, painttext);
			y+=font_height+newLineHeight;
			
			
			
			
			// Column widths add up to 575 (275 + 100 + 100 + 100), one pixel short of the page. In
			// this Arabic layout the name column is on the right at 300 to 575, then price 201 to
			// 301, quantity 101 to 201 and total 1 to 101.
			int nameWidth=275;
			int priceWidth=100;
			int qtyWidth=100;
			int totalWidth=100;
			RectF rect=new RectF();
			rect.left=m_printHeadWidth-nameWidth-1;
			rect.right=rect.left+nameWidth;
			text = "المادة";
			TextPaint textPaint = new TextPaint();
			textPaint.setTextSize(24f);
			textPaint.setTextAlign(Align.LEFT);   
			textPaint.setColor(Color.BLACK);
			textPaint.setTypeface(bold);
			// StaticLayout wraps the header text to the cell width and centres each line; spacing
			// multiplier 1, extra spacing 1, and no font padding.
			StaticLayout sl = new StaticLayout(text, textPaint, (int)rect.width(), Alignment.ALIGN_CENTER, 1, 1, false);
			rect.top=y;
			// Row height is the header's line count times font_height, 30 pixels for one line; the
			// other three header cells keep this top and bottom.
			rect.bottom=rect.top+sl.getLineCount()*font_height;
			
			canvas.drawRect(rect, paintShape);
			// Layouts draw from (0,0), so the canvas is shifted to the cell's top-left and shifted
			// back afterwards; without the reverse translate every later drawing would be offset
			// by this cell's position.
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
			
			// The first item row starts 1 pixel below the header row (bottom + 5 - 4).
			y=(int) rect.bottom+newLineHeight-4;
			
			//items total collection
			List<String> SaleItemId = new ArrayList<String>();
			List<String> SaleName = new ArrayList<String>();
			List<String> SaleUnit = new ArrayList<String>();
			List<String> SaleAllQuantity = new ArrayList<String>();
			// SaleItemId, SaleName, SaleUnit and SaleAllQuantity are parallel lists indexed by
			// each SaleItem_Id's first appearance. ItemCount counts distinct ids and ItemQuantity
			// sums the quantity of every line.
			int ItemCount=0;
			Double ItemQuantity = 0.0;
			
			
			String Name,Price,Quantity,SubTotal;
			// One table row per detail string, in array order; an empty RecDetail leaves only the
			// header row and counts of 0.
			for (int i=0;i<RecDetail.length;i++)
			{
								
				/////////////////fill overall quantity
				if(SaleItemId.contains(DB.GetF(RecDetail[i], "SaleItem_Id",Lan)))
				{
					// A repeated SaleItem_Id adds this line's quantity to the stored one. The list
					// holds strings, so the stored value is read back with RQ3 and the sum written
					// with RQ2. Example: two lines with the same id and quantities 2 and 3 leave
					// one entry holding their sum and ItemCount 1.
					int Pos = SaleItemId.indexOf(DB.GetF(RecDetail[i], "SaleItem_Id",Lan));
					Double Q=DB.RQ3(SaleAllQuantity.get(Pos));
					SaleAllQuantity.set(Pos, DB.RQ2(Q+DB.RQ3(DB.GetF(RecDetail[i], "Quantity",Lan))));
				}
				else
				{
					// First time this id appears: it counts as a new distinct item and opens its
					// slot in each parallel list with this line's name, unit and quantity.
					ItemCount++;
					SaleItemId.add(DB.GetF(RecDetail[i], "SaleItem_Id",Lan));
					SaleName.add(DB.GetF(RecDetail[i], "ItemName",Lan));
					SaleUnit.add(DB.GetF(RecDetail[i], "UnitName",Lan));
					SaleAllQuantity.add(DB.GetF(RecDetail[i], "Quantity",Lan));
				}
				// Added for every line, repeats included: lines A 2, B 1, A 3 give ItemQuantity 6
				// while ItemCount is 2.
				ItemQuantity+=DB.RQ3(DB.GetF(RecDetail[i], "Quantity",Lan));
				
				
				
				// Each detail line gets its own table row even when its id repeats; merged
				// quantities live only in the lists.
				Name = DB.GetF(RecDetail[i], "ItemName",Lan)+" "+DB.GetF(RecDetail[i], "UnitName",Lan);
				
				Price=DB.RMP4(DB.GetF(RecDetail[i], "Price",Lan));
				Quantity = DB.RQ4(DB.GetF(RecDetail[i], "Quantity",Lan));
				// With DB.Tax on and the sale not tax-free, the row shows TotalBefore; in every
				// other case it shows Total. IsFreeTax is read from the sale, so all rows of one
				// invoice use the same field.
				if(DB.Tax && DB.GetF(RecSale, "IsFreeTax",Lan).equals("0"))
					SubTotal=DB.RMP4(DB.GetF(RecDetail[i], "TotalBefore",Lan));
				else
					SubTotal=DB.RMP4(DB.GetF(RecDetail[i], "Total",Lan));
				
				

				 // Widths are set to the header's values each row, so item cells line up under the
				 // header cells.
				 nameWidth = 275;
				 priceWidth = 100;
				 qtyWidth = 100;
				 totalWidth = 100;
				RectF rectYY=new RectF();
				rectYY.left=m_printHeadWidth-nameWidth-1;
				rectYY.right=rectYY.left+nameWidth;
				text = Name;
				// A fresh TextPaint per row with the same size, colour and bold face as the header
				// cells.
				TextPaint textPaintYY = new TextPaint();
				textPaintYY.setTextSize(24f);
				textPaintYY.setTextAlign(Align.LEFT);   
				textPaintYY.setColor(Color.BLACK);
				textPaintYY.setTypeface(bold);
				StaticLayout slYY = new StaticLayout(text, textPaintYY, (int)rectYY.width(), Alignment.ALIGN_CENTER, 1, 1, false);
				rectYY.top=y;
				// Row height follows the item name's wrapped lines: a name needing two lines makes
				// the row 60 pixels, and the price, quantity and total boxes are drawn at that
				// height with their text at the top.
				rectYY.bottom=rectYY.top+slYY.getLineCount()*font_height;
				
				canvas.drawRect(rectYY, paintShape);
				canvas.translate(rectYY.left, rectYY.top);
				slYY.draw(canvas);
				canvas.translate(-rectYY.left,-rectYY.top);
				
				
				
				////P
				rectYY.left=m_printHeadWidth-nameWidth-priceWidth;
				rectYY.right=rectYY.left+priceWidth;
				
				text = Price;
				// Price, quantity and total layouts are built only to draw their text; their own
				// line counts do not enter the row height.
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

				
				// The next row starts 1 pixel below this one.
				y=(int) rectYY.bottom+newLineHeight-4;
			}
			
			
			
			// Widths of the total label, value and currency boxes. In this Arabic layout the label
			// box spans 275 to 575, the value box 125 to 275, and the currency box later spans 25
			// to 125.
			int titleWidth=300;
			int DataWidth=150;
			int curWidth=100;
			// One blank line is left after the table before the counts.
			y+=font_height+newLineHeight;
			text = "مجموع الاصناف:   ";
			textsize = painttext.measureText(text);
			// The label is placed flush right and the number just to its left: a label measuring
			// 180 starts at 396, and a number measuring 20 then starts at 376. The trailing spaces
			// inside the label make the gap between them.
			x=m_printHeadWidth-(int)textsize;
			canvas.drawText(text, x, y, painttext);
			text = (ItemCount)+"";
			textsize = painttext.measureText(text);
			x-=(int)textsize;
			canvas.drawText(text, x, y, painttext);
			y+=font_height+newLineHeight;
			
			text = "مجموع الكميات:   ";
			textsize = painttext.measureText(text);
			x=m_printHeadWidth-(int)textsize;
			canvas.drawText(text, x, y, painttext);
			// The total quantity is formatted with RQ2, the same helper used for the merged
			// per-item quantities.
			text = DB.RQ2(ItemQuantity);
			textsize = painttext.measureText(text);
			x-=(int)textsize;
			canvas.drawText(text, x, y, painttext);
			y+=font_height+newLineHeight;
			
			// DiscountPercent "0" prints the plain discount label; any other value puts the
			// percentage, formatted by RMP4, into the label.
			if(DB.GetF(RecSale, "DiscountPercent",Lan).equals("0"))
				text = "الخصم";
			else
				text = "خصم "+DB.RMP4(DB.GetF(RecSale, "DiscountPercent",Lan))+"%";
			RectF rectZ1 = new RectF();
			rectZ1.left = m_printHeadWidth-titleWidth-1;
			rectZ1.right = rectZ1.left+titleWidth;
			rectZ1.top = y;
			// Each total row is one font_height tall, 30 pixels; drawText does not wrap, so the
			// label is not fitted to the box.
			rectZ1.bottom = rectZ1.top+font_height;
			canvas.drawRect(rectZ1, paintShape);
			textsize = painttext.measureText(text);
			x=m_printHeadWidth-(int)textsize-1;
			// Baseline at y + 26, 4 pixels above the box bottom, so the text sits inside the
			// 30-pixel box.
			canvas.drawText(text, x, y+font_height-4, painttext);
			
			// The same rectangle moves left by DataWidth to become the value box beside the label.
			rectZ1.left-=DataWidth;
			rectZ1.right = rectZ1.left+DataWidth;
			text = DB.RMP4(DB.GetF(RecSale, "Discount",Lan));
			canvas.drawRect(rectZ1, paintShape);
			textsize = painttext.measureText(text);
			// Values are right-aligned in their box: a value 60 pixels wide in the box ending at
			// 275 starts at 275 - 60 - 1 = 214.
			x=(int)rectZ1.right-(int)textsize-1;
			canvas.drawText(text, x, y+font_height-4, painttext);
			
			// The next total row starts where this one ends, so the boxes share their borders.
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
			
			// The grand-total row reuses rectZ3: its x range goes back to the label box and it
			// moves one row down from the tax row's bottom. y already equals that bottom, so the
			// baselines line up with the box.
			rectZ3.left = m_printHeadWidth-titleWidth-1;
			rectZ3.right = rectZ3.left+titleWidth;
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
			
			// The currency box sits left of the grand-total value, from 25 to 125 in this layout.
			rectZ3.left-=curWidth;
			rectZ3.right = rectZ3.left+curWidth;
			text = "ريال سعودي";
			canvas.drawRect(rectZ3, paintShape);
			textsize = painttext.measureText(text);
			x=(int)rectZ3.right-(int)textsize-1;
			canvas.drawText(text, x, y+font_height-4, painttext);
			
			//Receiver name and signature line
			y = (int) rectZ3.bottom+font_height+newLineHeight;
			// The receiver comes from the sale record's Receiver field and is drawn left of the
			// label, the same placement as the counts.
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
			// The signature label starts at x equal to its own measured width, so a 100-pixel
			// label spans 100 to 200 near the left edge.
			x=(int)textsize;
			canvas.drawText(text, x, y, painttext);
			// Height is the last baseline plus one line so the descenders of that line stay inside
			// the bitmap.
			myBitmap = renderPicture(picture, y + font_height);
		}
		else
		{	//English
			
			// English branch: the same data and sections as the Arabic branch, but lines and
			// columns start at x = 0 and columns run left to right. The company header lines use
			// the same strings as the Arabic branch.
			AssetManager assetManager =  AC.getAssets();	
			Picture picture = new Picture();
			Typeface plain = Typeface.createFromAsset(assetManager, "arial.ttf");
			Typeface bold =  Typeface.create(plain, Typeface.BOLD);
			Canvas canvas=picture.beginRecording(m_printHeadWidth, 100000);
			Paint painttext = new Paint();
			painttext.setTypeface(bold);
			
			painttext.setColor(Color.BLACK);
			painttext.setTextSize(24f);
			Paint paintShape = new Paint();
			paintShape.setTypeface(bold);
			paintShape.setColor(Color.BLACK);
			paintShape.setStyle(Paint.Style.STROKE);
			int y=10;
			canvas.drawColor(Color.WHITE);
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
			// Left-aligned: x is fixed at 0, so the measured width does not affect placement.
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
			// Same string tests as the Arabic title: IsCredit "0" means cash, and IsFreeTax "1"
			// appends the exempt word.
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
		
			
			// Here the date comes first and the invoice number second, the reverse of the Arabic
			// line.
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
			// Columns run left to right from 0: item 0 to 275, price 275 to 375, quantity 375 to
			// 475 and total 475 to 575.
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
			
			// Each cell starts at the previous cell's right edge, so the cells tile without gaps.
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
				// Sums every line, repeats included, exactly as in the Arabic branch.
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
				// Item rows use the header's left-to-right positions, starting at 0 with the name
				// cell.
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
			// Counts are drawn as one string with the number inline, in place of the separate
			// right-to-left placement of the Arabic branch.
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
			// English total boxes: label 0 to 300, value 300 to 450, and later currency 450 to
			// 550.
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
			// Values are left-aligned one pixel inside their box.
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
			
			// The grand-total row reuses rectZ3 with its x range reset to the label box and moved
			// one row down.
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
			// The signature label is right-aligned with a 20-pixel margin: a 110-pixel label
			// starts at 576 - 110 - 20 = 446.
			x=m_printHeadWidth-(int)textsize-20;
			canvas.drawText(text, x, y, painttext);
			myBitmap = renderPicture(picture, y + font_height);
		}
		
				
		// Both branches assign myBitmap before reaching this return.
		return myBitmap;
	}

	
    // Builds the payment receipt bitmap in Arabic or English, depending on the print language.
    public static Bitmap Sultan_Pay(Main AC,String RecPay,String RecClient,String[] RecDetail){

        // Starting y for the page, the same 10 pixels the other builders use.
        int margin = 10;

        Bitmap myBitmap_page1 = null;
        AssetManager assetManager;




        // PrintLang 1 selects the Arabic layout; any other value the English one.
        int Lang = AC.PrintLang;
        if (Lang == 1) {

            assetManager = AC.getAssets();

            // The drawing is recorded much taller than any receipt, so y can grow without bounds
            // checks. Only the used height is turned into a bitmap at the end.
            Picture picture = new Picture();
            // ar holds the plain face loaded from assets; every bold or normal variant below is
            // derived from it.
            Typeface ar = Typeface.createFromAsset(assetManager, "arial.ttf");
            Typeface font = Typeface.create(ar, Typeface.BOLD);

            Canvas canvas = picture.beginRecording(m_printHeadWidth, 100000);
            Paint painttext = new Paint();

            painttext.setTypeface(font);

            painttext.setColor(Color.BLACK);
            painttext.setTextSize(24);

            Paint paintShape = new Paint();
            paintShape.setTypeface(font);
            paintShape.setColor(Color.BLACK);
            paintShape.setStyle(Paint.Style.STROKE);

            // x and y are the running position; y is a baseline for text and a top edge for boxes.
            int x = 0, y = margin;
            String text = "";
            float textsize = 0;

            canvas.drawColor(Color.WHITE);


            // Logo
            Bitmap image = getBitmapFromAsset(AC,"Sultan.bmp");
            // The logo is fitted into a 200-pixel square and then centred, as in the other
            // builders.
            image  = scaleDown(image, 200, true);
            x = (m_printHeadWidth - image.getWidth()) / 2;
            canvas.drawBitmap(image, x, y, painttext);
            y += (image.getHeight() + newLineHeight + 40);

            font = Typeface.create(ar, Typeface.BOLD);
            painttext.setTypeface(font);
            painttext.setTextSize(35);
            text = "مؤسسة المثال التجارية";
            textsize = painttext.measureText(text);
            x = (m_printHeadWidth - (int)textsize) / 2;
            canvas.drawText(text, x, y, painttext);
            y += (font_height + newLineHeight);

            font = Typeface.create(ar, Typeface.BOLD);
            painttext.setTypeface(font);
            painttext.setTextSize(24);
            text = "المنطقة الشرقية";

            font = Typeface.create(ar, Typeface.BOLD);
            painttext.setTypeface(font);
            painttext.setTextSize(24);

            textsize = painttext.measureText(text);
            x = (m_printHeadWidth - (int)textsize) / 2;
            canvas.drawText(text, x, y, painttext);
            y += (font_height + newLineHeight);

            text = "هاتف: 0110000000";
            textsize = painttext.measureText(text);
            x = (m_printHeadWidth - (int)textsize) / 2;
            canvas.drawText(text, x, y, painttext);
            y += (font_height + newLineHeight);


            canvas.drawLine(0, y, (m_printHeadWidth), y, paintShape);
            canvas.drawLine(0, y+1, (m_printHeadWidth), y + 1, paintShape);
            canvas.drawLine(0, y+1, (m_printHeadWidth), y + 1, paintShape);

            y += 40;


            font = Typeface.create(ar, Typeface.BOLD);
            painttext.setTypeface(font);
            painttext.setTextSize(30);
            text = "سند قبض";  // "Receipt Voucher";
            textsize = painttext.measureText(text);
            x = (m_printHeadWidth - (int)textsize) / 2;

            canvas.drawText(text, x, y, painttext);
            y += (font_height + newLineHeight);

            // Switches to the normal-weight face for the number and date line; the amount table
            // paints below also take this face, so the whole lower part prints in normal weight.
            font = Typeface.create(ar, Typeface.NORMAL);
            painttext.setTypeface(font);
            painttext.setTextSize(24);

            text = "رقم السند: " + DB.GetF(RecPay,"Id",Lang);
            // Number and date are joined with six spaces and centred as one line.
            text += ("      " + "التاريخ: " + DB.FormatDate4(DB.GetF(RecPay,"TheDateYear",Lang),DB.GetF(RecPay,"TheDateMonth",Lang),DB.GetF(RecPay,"TheDateDay",Lang),DB.GetF(RecPay,"TheDateHour",Lang),DB.GetF(RecPay,"TheDateMinute",Lang)));
            textsize = painttext.measureText(text);
            x = (m_printHeadWidth - (int)textsize) / 2;

            canvas.drawText(text, x, y, painttext);
            y += (font_height + newLineHeight);



            // Amount table: header row
            TextPaint tp = new TextPaint();
            tp.setTextSize(24);
            tp.setTextAlign(Paint.Align.LEFT);
            tp.setColor(Color.BLACK);
            tp.setTypeface(font);
            RectF rectf = new RectF();
            // The amount table sits in the middle half of the page: the riyal column spans 144 to
            // 288 and the halala column 288 to 432 (576 / 4 = 144, 576 / 4 * 3 = 432, integer
            // division before the multiply).
            rectf.left = m_printHeadWidth / 4;
            rectf.right = m_printHeadWidth / 2;

            text = "ريال";
            StaticLayout sl = new StaticLayout(text, tp, (int)rectf.width(), Layout.Alignment.ALIGN_CENTER, 1.0F, 1.0F, false);
            rectf.top = y;
            // Each header cell's height comes from its own layout, 30 pixels while its label fits
            // on one line.
            rectf.bottom = rectf.top + sl.getLineCount() * font_height;
            canvas.drawRect(rectf, paintShape);
            canvas.translate(rectf.left, rectf.top);
            sl.draw(canvas);
            canvas.translate(-rectf.left, -rectf.top);


            TextPaint tp1 = new TextPaint();
            tp1.setTextSize(24);
            tp1.setTextAlign(Paint.Align.LEFT);
            tp1.setColor(Color.BLACK);
            tp1.setTypeface(font);
            RectF rectf1 = new RectF();
            rectf1.left = m_printHeadWidth / 2;
            rectf1.right = m_printHeadWidth / 4 * 3;
            text = "هللة";
            StaticLayout sl1 = new StaticLayout(text, tp1, (int)rectf1.width(), Layout.Alignment.ALIGN_CENTER, 1.0F, 1.0F, false);
            rectf1.top = y;
            rectf1.bottom = rectf1.top + sl1.getLineCount() * font_height;
            canvas.drawRect(rectf1, paintShape);
            canvas.translate(rectf1.left, rectf1.top);
            sl1.draw(canvas);
            canvas.translate(-rectf1.left, -rectf1.top);

            // The value row starts 1 pixel below the halala header cell's bottom.
            y = (int)rectf1.bottom + newLineHeight-4;


            // Amount table: value row
            TextPaint tp2 = new TextPaint();
            tp2.setTextSize(24);
            tp2.setTextAlign(Paint.Align.LEFT);
            tp2.setColor(Color.BLACK);
            tp2.setTypeface(font);
            RectF rectf2 = new RectF();
            rectf2.left = m_printHeadWidth / 4;
            rectf2.right = m_printHeadWidth / 2;

            // GetMoney1 and GetMoney2 both receive the same Total field; their results fill the
            // riyal and halala cells and reappear in the amount sentence below.
            text = DB.GetMoney1(DB.GetF(RecPay,"Total",Lang));
            StaticLayout sl2 = new StaticLayout(text, tp2, (int)rectf2.width(), Layout.Alignment.ALIGN_CENTER, 1.0F, 1.0F, false);
            rectf2.top = y;
            rectf2.bottom = rectf2.top + sl2.getLineCount() * font_height;
            canvas.drawRect(rectf2, paintShape);
            canvas.translate(rectf2.left, rectf2.top);
            sl2.draw(canvas);
            canvas.translate(-rectf2.left, -rectf2.top);


            TextPaint tp3 = new TextPaint();
            tp3.setTextSize(24);
            tp3.setTextAlign(Paint.Align.LEFT);
            tp3.setColor(Color.BLACK);
            tp3.setTypeface(font);
            RectF rectf3 = new RectF();
            rectf3.left = m_printHeadWidth / 2;
            rectf3.right = m_printHeadWidth / 4 * 3;
            text = DB.GetMoney2(DB.GetF(RecPay,"Total",Lang));
            StaticLayout sl3 = new StaticLayout(text, tp3, (int)rectf3.width(), Layout.Alignment.ALIGN_CENTER, 1.0F, 1.0F, false);
            rectf3.top = y;
            rectf3.bottom = rectf3.top + sl3.getLineCount() * font_height;
            canvas.drawRect(rectf3, paintShape);
            canvas.translate(rectf3.left, rectf3.top);
            sl3.draw(canvas);
            canvas.translate(-rectf3.left, -rectf3.top);

            // y is still the top of the value row here, not its bottom. Adding 35 twice puts the
            // next baseline 70 below that top: with a one-line value row from 500 to 530, the
            // received-from line's baseline is 570, 40 below the box.
            y += (font_height + newLineHeight);




            y += (font_height + newLineHeight);


            // Received-from line with the client name, flush right like the other Arabic body
            // text.
            text = "وصلنا من السادة: " + DB.GetF(RecPay,"ClientName",Lang);
            textsize = painttext.measureText(text);
            x = m_printHeadWidth - (int)textsize;
            canvas.drawText(text, x, y, painttext);
            y += (font_height + newLineHeight);


            // Address from the client's region and its city, looked up the same way as on the
            // invoice.
            String CityId = DB.ExeWithValue("select City_Id from Region where Id=" + DB.GetF(RecClient,"Region_Id",Lang));
            String Region = DB.ExeWithValue("select Name from Region where Id=" + DB.GetF(RecClient,"Region_Id",Lang));
            String City = DB.ExeWithValue("select Name from City where Id=" + CityId);
            text = "العنوان: " + City + " - " + Region;
            textsize = painttext.measureText(text);
            x = m_printHeadWidth - (int)textsize;
            canvas.drawText(text, x, y, painttext);
            y += (font_height + newLineHeight);


            // The amount sentence combines both money parts and their currency words in one
            // right-aligned line.
            text = "مبلغ وقدره " +  DB.GetMoney1(DB.GetF(RecPay,"Total",Lang)) +" ريال و"+ DB.GetMoney2(DB.GetF(RecPay,"Total",Lang))+"هللة";
            textsize = painttext.measureText(text);
            x = m_printHeadWidth - (int)textsize;
            canvas.drawText(text, x, y, painttext);
            y += (font_height + newLineHeight);

            text = "وذلك دفعة من الحساب";
            textsize = painttext.measureText(text);
            x = m_printHeadWidth - (int)textsize;
            canvas.drawText(text, x, y, painttext);
            y += (font_height + newLineHeight);



            // One extra empty line before the receiver row.
            y += (font_height + newLineHeight);


            text = "المستلم:   ";
            textsize = painttext.measureText(text);
            x = (m_printHeadWidth - (int)textsize);
            canvas.drawText(text, x, y, painttext);

            // Representative name, drawn to the left of the label
            text = DB.ExeWithValue("select Name from Representative where Id=" + DB.GetF(RecPay,"Representative_Id",Lang));
            textsize = painttext.measureText(text);
            // x still holds the label's start, so the name ends where the label begins: a label
            // starting at 466 and a name 150 wide put the name at 316.
            x = (int)x - (int)textsize;
            canvas.drawText(text, x, y, painttext);



            text = "التوقيع:     ";
            textsize = painttext.measureText(text);
            // The signature label starts at x equal to its own width, near the left edge.
            x = (int)textsize;
            canvas.drawText(text, x, y, painttext);
            myBitmap_page1 = renderPicture(picture, y + font_height);

        }
        else{

            // English branch: the header block repeats the Arabic strings; only the title, labels
            // and alignment change.
            assetManager = AC.getAssets();

            Picture picture = new Picture();
            Typeface ar = Typeface.createFromAsset(assetManager, "arial.ttf");
            Typeface font = Typeface.create(ar, Typeface.BOLD);

            Canvas canvas = picture.beginRecording(m_printHeadWidth, 100000);
            Paint painttext = new Paint();

            painttext.setTypeface(font);

            painttext.setColor(Color.BLACK);
            painttext.setTextSize(24);

            Paint paintShape = new Paint();
            paintShape.setTypeface(font);
            paintShape.setColor(Color.BLACK);
            paintShape.setStyle(Paint.Style.STROKE);

            int x = 0, y = margin;
            String text = "";
            float textsize = 0;

            canvas.drawColor(Color.WHITE);

            // Logo
            Bitmap image = getBitmapFromAsset(AC,"Sultan.bmp");
            image  = scaleDown(image, 200, true);
            x = (m_printHeadWidth - image.getWidth()) / 2;
            canvas.drawBitmap(image, x, y, painttext);
            y += (image.getHeight() + newLineHeight + 40);


            font = Typeface.create(ar, Typeface.BOLD);
            painttext.setTypeface(font);
            painttext.setTextSize(35);
            text = "مؤسسة المثال التجارية";
            textsize = painttext.measureText(text);
            x = (m_printHeadWidth - (int)textsize) / 2;
            canvas.drawText(text, x, y, painttext);
            y += (font_height + newLineHeight);

            font = Typeface.create(ar, Typeface.BOLD);
            painttext.setTypeface(font);
            painttext.setTextSize(24);
            text = "المنطقة الشرقية";

            font = Typeface.create(ar, Typeface.BOLD);
            painttext.setTypeface(font);
            painttext.setTextSize(24);

            textsize = painttext.measureText(text);
            x = (m_printHeadWidth - (int)textsize) / 2;
            canvas.drawText(text, x, y, painttext);
            y += (font_height + newLineHeight);

            text = "هاتف: 0110000000";
            textsize = painttext.measureText(text);
            x = (m_printHeadWidth - (int)textsize) / 2;
            canvas.drawText(text, x, y, painttext);
            y += (font_height + newLineHeight);


            canvas.drawLine(0, y, (m_printHeadWidth), y, paintShape);
            canvas.drawLine(0, y+1, (m_printHeadWidth), y + 1, paintShape);
            canvas.drawLine(0, y+1, (m_printHeadWidth), y + 1, paintShape);

            y += 40;



            font = Typeface.create(ar, Typeface.BOLD);
            painttext.setTypeface(font);
            painttext.setTextSize(30);
            text = "Receipt Voucher";
            textsize = painttext.measureText(text);
            x = (m_printHeadWidth - (int)textsize) / 2;
            canvas.drawText(text, x, y, painttext);
            y += (font_height + newLineHeight);

            font = Typeface.create(ar, Typeface.NORMAL);
            painttext.setTypeface(font);
            painttext.setTextSize(24);

            text = "Receipt No.: " + DB.GetF(RecPay,"Id",Lang);
            text += ("      " + "Date: " + DB.FormatDate4(DB.GetF(RecPay,"TheDateYear",Lang),DB.GetF(RecPay,"TheDateMonth",Lang),DB.GetF(RecPay,"TheDateDay",Lang),DB.GetF(RecPay,"TheDateHour",Lang),DB.GetF(RecPay,"TheDateMinute",Lang)));
            textsize = painttext.measureText(text);
            x = (m_printHeadWidth - (int)textsize) / 2;
            canvas.drawText(text, x, y, painttext);
            y += (font_height + newLineHeight);



            // Amount table: header row
            TextPaint tp = new TextPaint();
            tp.setTextSize(24);
            tp.setTextAlign(Paint.Align.LEFT);
            tp.setColor(Color.BLACK);
            tp.setTypeface(font);
            RectF rectf = new RectF();

            // The amount table keeps the Arabic branch's positions, riyal cell at 144 to 288 and
            // halala cell at 288 to 432.
            rectf.left = m_printHeadWidth / 4;
            rectf.right = m_printHeadWidth / 2;

            text = "Riyal";
            StaticLayout sl = new StaticLayout(text, tp, (int)rectf.width(), Layout.Alignment.ALIGN_CENTER, 1.0F, 1.0F, false);
            rectf.top = y;
            rectf.bottom = rectf.top + sl.getLineCount() * font_height;
            canvas.drawRect(rectf, paintShape);
            canvas.translate(rectf.left, rectf.top);
            sl.draw(canvas);
            canvas.translate(-rectf.left, -rectf.top);


            TextPaint tp1 = new TextPaint();
            tp1.setTextSize(24);
            tp1.setTextAlign(Paint.Align.LEFT);
            tp1.setColor(Color.BLACK);
            tp1.setTypeface(font);
            RectF rectf1 = new RectF();
            rectf1.left = m_printHeadWidth / 2;
            rectf1.right = m_printHeadWidth / 4 * 3;
            text = "Halalas";
            StaticLayout sl1 = new StaticLayout(text, tp1, (int)rectf1.width(), Layout.Alignment.ALIGN_CENTER, 1.0F, 1.0F, false);
            rectf1.top = y;
            rectf1.bottom = rectf1.top + sl1.getLineCount() * font_height;
            canvas.drawRect(rectf1, paintShape);
            canvas.translate(rectf1.left, rectf1.top);
            sl1.draw(canvas);
            canvas.translate(-rectf1.left, -rectf1.top);

            y = (int)rectf1.bottom + newLineHeight-4;


            // Amount table: value row
            TextPaint tp2 = new TextPaint();
            tp2.setTextSize(24);
            tp2.setTextAlign(Paint.Align.LEFT);
            tp2.setColor(Color.BLACK);
            tp2.setTypeface(font);
            RectF rectf2 = new RectF();
            rectf2.left = m_printHeadWidth / 4;
            rectf2.right = m_printHeadWidth / 2;

            text = DB.GetMoney1(DB.GetF(RecPay,"Total",Lang));
            StaticLayout sl2 = new StaticLayout(text, tp2, (int)rectf2.width(), Layout.Alignment.ALIGN_CENTER, 1.0F, 1.0F, false);
            rectf2.top = y;
            rectf2.bottom = rectf2.top + sl2.getLineCount() * font_height;
            canvas.drawRect(rectf2, paintShape);
            canvas.translate(rectf2.left, rectf2.top);
            sl2.draw(canvas);
            canvas.translate(-rectf2.left, -rectf2.top);


            TextPaint tp3 = new TextPaint();
            tp3.setTextSize(24);
            tp3.setTextAlign(Paint.Align.LEFT);
            tp3.setColor(Color.BLACK);
            tp3.setTypeface(font);
            RectF rectf3 = new RectF();
            rectf3.left = m_printHeadWidth / 2;
            rectf3.right = m_printHeadWidth / 4 * 3;

            text = DB.GetMoney2(DB.GetF(RecPay,"Total",Lang));
            StaticLayout sl3 = new StaticLayout(text, tp3, (int)rectf3.width(), Layout.Alignment.ALIGN_CENTER, 1.0F, 1.0F, false);
            rectf3.top = y;
            rectf3.bottom = rectf3.top + sl3.getLineCount() * font_height;
            canvas.drawRect(rectf3, paintShape);
            canvas.translate(rectf3.left, rectf3.top);
            sl3.draw(canvas);
            canvas.translate(-rectf3.left, -rectf3.top);

            y += (font_height + newLineHeight);




            y += (font_height + newLineHeight);


            text = "We received from: " + DB.GetF(RecPay,"ClientName",Lang);
            textsize = painttext.measureText(text);
            // x is set to 0 here and reused unchanged by the following lines up to the signature.
            x = 0;
            canvas.drawText(text, x, y, painttext);
            y += (font_height + newLineHeight);


            String CityId = DB.ExeWithValue("select City_Id from Region where Id=" + DB.GetF(RecClient,"Region_Id",Lang));
            String Region = DB.ExeWithValue("select Name from Region where Id=" + DB.GetF(RecClient,"Region_Id",Lang));
            String City = DB.ExeWithValue("select Name from City where Id=" + CityId);
            text = "Address: " + City + " - " + Region;
            textsize = painttext.measureText(text);
            canvas.drawText(text, x, y, painttext);
            y += (font_height + newLineHeight);


            // Amount sentence in English, built from the same two GetMoney parts as the table.
            text = "An Amount of " +  DB.GetMoney1(DB.GetF(RecPay,"Total",Lang)) +" SAR and "+ DB.GetMoney2(DB.GetF(RecPay,"Total",Lang))+" Halalas";
            textsize = painttext.measureText(text);

            canvas.drawText(text, x, y, painttext);
            y += (font_height + newLineHeight);

            text = "Amount Paid On Account";
            textsize = painttext.measureText(text);
            canvas.drawText(text, x, y, painttext);
            y += (font_height + newLineHeight);



            y += (font_height + newLineHeight);


            // The receiver here is the representative looked up by Representative_Id, whereas the
            // invoice prints the record's Receiver field.
            text = "Receiver: " + DB.ExeWithValue("select Name from Representative where Id=" + DB.GetF(RecPay,"Representative_Id",Lang));
            textsize = painttext.measureText(text);
            canvas.drawText(text, x, y, painttext);



            text = "Signature";
            textsize = painttext.measureText(text);
            // Signature right-aligned with a 20-pixel margin from the page edge.
            x = (m_printHeadWidth - (int)textsize) - 20;
            canvas.drawText(text, x, y, painttext);
            myBitmap_page1 = renderPicture(picture, y + font_height);

        }
        // The bitmap is returned cut to the height of the drawn content.
        return myBitmap_page1;
    }

    // Builds the work summary report as a bitmap: Arabic when AC.Lang is 1, English otherwise.
    public static Bitmap Sultan_Summary(Main AC, String TheDate, String RepName, String Period, String Data1, String Data2) {
        Bitmap myBitmap;
        // Headings here follow AC.Lang, while darwSummaryItem chooses its box layout from
        // AC.PrintLang, so the label language and the table direction come from two separate
        // settings.
        if (AC.Lang==1) {
            AssetManager assetManager = AC.getAssets(); // get the AssetManager

            // The drawing is recorded 100000 pixels tall because the row count is not known in advance.
            // It is turned into a bitmap only as tall as the rows drawn.
            Picture picture = new Picture();

            Typeface plain = Typeface.createFromAsset(assetManager, "arial.ttf");
            Typeface bold = Typeface.create(plain, Typeface.BOLD);
            Canvas canvas = picture.beginRecording(m_printHeadWidth, 100000);
            int x;
            int y = 10;

            Paint painttext = new Paint();
            painttext.setTypeface(bold);
            painttext.setColor(Color.BLACK);
            painttext.setTextSize(24);

            Paint paintShape = new Paint();
            paintShape.setTypeface(bold);
            paintShape.setColor(Color.BLACK);
            paintShape.setStyle(Paint.Style.STROKE);

            // This fills the page with white. Everything after it paints over the
            // result.
            canvas.drawColor(Color.WHITE);
            // Logo loaded, fitted into 200 pixels and centred, as in the other builders.
            Bitmap logo = scaleDown(getBitmapFromAsset(AC, "Sultan.bmp"), 200, true);

            x = (m_printHeadWidth - logo.getWidth()) / 2;
            canvas.drawBitmap(logo, x, y, painttext);
            y = y + logo.getHeight() + newLineHeight + 40;

            String text;
            bold = Typeface.create(plain, Typeface.BOLD);
            painttext.setTypeface(bold);
            painttext.setTextSize(35);
            text = "مؤسسة المثال التجارية";
            float textsize = painttext.measureText(text);
            x = (m_printHeadWidth - (int) textsize) / 2;
            canvas.drawText(text, x, y, painttext);
            y = y + font_height + newLineHeight;

            bold = Typeface.create(plain, Typeface.BOLD);
            painttext.setTypeface(bold);
            painttext.setTextSize(24);
            text = "المنطقة الشرقية";
            bold = Typeface.create(plain, Typeface.BOLD);
            painttext.setTypeface(bold);
            painttext.setTextSize(24);
            textsize = painttext.measureText(text);
            x = (m_printHeadWidth - (int) textsize) / 2;
            canvas.drawText(text, x, y, painttext);
            y = y + font_height + newLineHeight;

            text = "هاتف: 0100000000";
            textsize = painttext.measureText(text);
            x = (m_printHeadWidth - (int) textsize) / 2;
            canvas.drawText(text, x, y, painttext);
            y = y + font_height + newLineHeight;

            // The report title stays at size 24 from the preceding lines, not the 30 used for
            // titles in the other builders.
            text = "ملخص العمل";
            textsize = painttext.measureText(text);
            x = (m_printHeadWidth - (int) textsize) / 2;
            canvas.drawText(text, x, y, painttext);
            y = y + font_height + newLineHeight;

            bold = Typeface.create(plain, Typeface.BOLD);
            painttext.setTypeface(bold);
            painttext.setTextSize(24);
            // TheDate, RepName and Period are drawn as the caller passes them; nothing here
            // formats them.
            text = TheDate;
            textsize = painttext.measureText(text);
            x = (m_printHeadWidth - (int) textsize) / 2;
            canvas.drawText(text, x, y, painttext);
            y = y + font_height + newLineHeight;

            text = "المندوب: " + RepName;
            textsize = painttext.measureText(text);
            x = (m_printHeadWidth - (int) textsize) / 2;
            canvas.drawText(text, x, y, painttext);
            y = y + font_height + newLineHeight;

            text = "الفترة: " + Period;
            textsize = painttext.measureText(text);
            x = (m_printHeadWidth - (int) textsize) / 2;
            canvas.drawText(text, x, y, painttext);
            y = y + font_height + newLineHeight;

            // The heading row goes through the same helper as the data rows: the first word lands
            // in the body box and the second in the title box.
            y = darwSummaryItem(AC, y, canvas, paintShape, painttext, plain, bold, "البند", "القيمة");
            // String.split treats DB.S1 as a regular expression and drops trailing empty pieces.
            // Arr1 pieces become titles and Arr2 pieces bodies, paired by index.
            String[] Arr1 = Data1.split(DB.S1);
            String[] Arr2 = Data2.split(DB.S1);
            // The loop runs over Arr1's length, so Data2 must give at least as many pieces: three
            // pieces in Data1 and two in Data2 throw ArrayIndexOutOfBoundsException on the third
            // row. Each call returns the y just under the row it drew.
            for (int i = 0; i < Arr1.length; i++) {
                y = darwSummaryItem(AC, y, canvas, paintShape, painttext, plain, bold, Arr2[i], Arr1[i]);
            }
            // The bitmap ends one line below the last row's returned y.
            myBitmap = renderPicture(picture, y + font_height);
            return myBitmap;

        }
        else{
            // English branch: the same steps and header strings as the Arabic one, with English
            // report labels.
            AssetManager assetManager = AC.getAssets(); // get the AssetManager

            Picture picture = new Picture();

            Typeface plain = Typeface.createFromAsset(assetManager, "arial.ttf");
            Typeface bold = Typeface.create(plain, Typeface.BOLD);
            Canvas canvas = picture.beginRecording(m_printHeadWidth, 100000);
            int x;
            int y = 10;

            Paint painttext = new Paint();
            painttext.setTypeface(bold);
            painttext.setColor(Color.BLACK);
            painttext.setTextSize(24);

            Paint paintShape = new Paint();
            paintShape.setTypeface(bold);
            paintShape.setColor(Color.BLACK);
            paintShape.setStyle(Paint.Style.STROKE);

            canvas.drawColor(Color.WHITE);
            Bitmap logo = scaleDown(getBitmapFromAsset(AC, "Sultan.bmp"), 200, true);

            x = (m_printHeadWidth - logo.getWidth()) / 2;
            canvas.drawBitmap(logo, x, y, painttext);
            y = y + logo.getHeight() + newLineHeight+40;

            String text;
            bold = Typeface.create(plain, Typeface.BOLD);
            painttext.setTypeface(bold);
            painttext.setTextSize(35);
            text = "مؤسسة المثال التجارية";
            float textsize=painttext.measureText(text);
            x = (m_printHeadWidth-(int)textsize)/2;
            canvas.drawText(text, x, y, painttext);
            y = y + font_height + newLineHeight;

            bold = Typeface.create(plain, Typeface.BOLD);
            painttext.setTypeface(bold);
            painttext.setTextSize(24);
            text = "المنطقة الشرقية";
            bold = Typeface.create(plain, Typeface.BOLD);
            painttext.setTypeface(bold);
            painttext.setTextSize(24);
            textsize=painttext.measureText(text);
            x = (m_printHeadWidth-(int)textsize)/2;
            canvas.drawText(text, x, y, painttext);
            y = y + font_height + newLineHeight;

            text = "هاتف: 0100000000";
            textsize=painttext.measureText(text);
            x = (m_printHeadWidth-(int)textsize)/2;
            canvas.drawText(text, x, y, painttext);
            y = y + font_height + newLineHeight;

            // Report title centred at size 24.
            text = "Work Summary";
            textsize=painttext.measureText(text);
            x = (m_printHeadWidth-(int)textsize)/2;
            canvas.drawText(text, x, y, painttext);
            y = y + font_height + newLineHeight;

            bold = Typeface.create(plain, Typeface.BOLD);
            painttext.setTypeface(bold);
            painttext.setTextSize(24);
            text = TheDate;
            textsize=painttext.measureText(text);
            x = (m_printHeadWidth-(int)textsize)/2;
            canvas.drawText(text, x, y, painttext);
            y = y + font_height + newLineHeight;

            text = "Representative: " + RepName;
            textsize=painttext.measureText(text);
            x = (m_printHeadWidth-(int)textsize)/2;
            canvas.drawText(text, x, y, painttext);
            y = y + font_height + newLineHeight;

            text = "Period: " + Period;
            textsize=painttext.measureText(text);
            x = (m_printHeadWidth-(int)textsize)/2;
            canvas.drawText(text, x, y, painttext);
            y = y + font_height + newLineHeight;

            // Heading row in English; as above, the first word goes to the body box and the second
            // to the title box.
            y = darwSummaryItem(AC, y, canvas, paintShape, painttext,plain,bold, "Desc.", "Value");
            String[] Arr1 = Data1.split(DB.S1);
            String[] Arr2 = Data2.split(DB.S1);
            // Same pairing and length rule as the Arabic loop: Data2 must split into at least as
            // many pieces as Data1.
            for (int i = 0; i < Arr1.length; i++) {
                y = darwSummaryItem(AC, y, canvas, paintShape, painttext,plain,bold, Arr2[i], Arr1[i]);
            }
            myBitmap = renderPicture(picture, y + font_height);
            return myBitmap;
        }

    }

	/*
	 * Builds the printable sales-return report as a bitmap, laid out right to left
	 * in Arabic when the print language is 1, otherwise left to right in English.
	 */
	public static Bitmap Sultan_Return(Main AC,String RecReturn,String RecClient,String[] RecDetail){
		// Lang picks the layout and is passed to every DB.GetF call on the return and client
		// records.
		int Lang=AC.PrintLang;
		Bitmap myBitmap;
		if(Lang==1){

			AssetManager assetManager = AC.getAssets();

			// Drawing is recorded 576 by 100000 pixels, and the bitmap is cut to the last y at
			// the end, in either language.
			Picture picture = new Picture();

			Typeface font = Typeface.createFromAsset(assetManager, "arial.ttf");
			Typeface boldfont = Typeface.create(font, Typeface.BOLD);

			Canvas canvas = picture.beginRecording(m_printHeadWidth, 100000);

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
			canvas.drawColor(Color.WHITE);


			//Logo

			Bitmap logo=getBitmapFromAsset(AC,"Nakheel.bmp");
			// This builder loads its own logo asset and fits it into 200 pixels the same way as
			// the others.
			logo=scaleDown(logo, 200, true);

			x=(m_printHeadWidth-logo.getWidth())/2;
			// The title baseline lands 45 pixels below the logo's bottom once y is advanced past
			// the logo.
			canvas.drawBitmap(logo, x, y, painttext);


			//Title

			y+=logo.getHeight()+newLineHeight+40;

			boldfont = Typeface.create(font, Typeface.BOLD);
			painttext.setTypeface(boldfont);
			painttext.setTextSize(35);
			// Company header at size 35, centred; the text differs from the invoice builder's
			// header.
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
			// In this header the representative is printed under the receiver label; the mobile
			// line below uses the same Representative_Id.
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
			// Return number and date share one centred line, with the date fields passed to
			// FormatDate4 in year, month, day, hour, minute order.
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
			// Address lookups: the client's region gives the city id and the region name, then the
			// city id gives the city name.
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

			// Arabic column layout: name 300 to 575, price 201 to 301, quantity 101 to 201, total
			// 1 to 101, as on the invoice.
			RectF rect=new RectF();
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
			rect.bottom=rect.top+sl.getLineCount()*font_height;

			canvas.drawRect(rect, paintShape);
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
	        y=(int) rect.bottom+newLineHeight-4;

	        // Parallel lists keyed by each SaleItem_Id's first appearance, used to merge
	        // quantities of repeated items.
	        List<String> SaleItemId = new ArrayList<String>();
			List<String> SaleName = new ArrayList<String>();
			List<String> SaleUnit = new ArrayList<String>();
			List<String> SaleAllQuantity = new ArrayList<String>();
			// Pos and Q are declared once and reused by every loop iteration.
			int ItemCount=0,Pos;
			Double ItemQuantity=0.0,Q;

			for(int i=0;i<RecDetail.length;i++){
				// A repeated id adds this line's quantity to the stored one; a new id counts as a
				// new distinct item.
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

				// Every line's quantity counts toward the overall total, repeats included.
				ItemQuantity+=DB.RQ3(DB.GetF(RecDetail[i], "Quantity",Lang));

				String Name=DB.GetF(RecDetail[i], "ItemName",Lang)+" "+DB.GetF(RecDetail[i], "UnitName",Lang);
				String Price=DB.RMP4(DB.GetF(RecDetail[i], "Price",Lang));
				String Quantity=DB.RQ4(DB.GetF(RecDetail[i], "Quantity",Lang));
				String SubTotal;
				// IsFreeTax comes from the return record: with DB.Tax on and IsFreeTax "0" the row
				// shows TotalBefore, otherwise Total.
				if(DB.Tax&&DB.GetF(RecReturn,"IsFreeTax",Lang).equals("0")){
					SubTotal=DB.RMP4(DB.GetF(RecDetail[i], "TotalBefore",Lang));
				}else{
					SubTotal=DB.RMP4(DB.GetF(RecDetail[i], "Total",Lang));
				}

				nameWidth=275;priceWidth=100;qtyWidth=100;totalWidth=100;

				// rect, textPaint and the layout variables are reassigned for each row, so the
				// header's objects are no longer used from here.
				rect=new RectF();
				rect.left=m_printHeadWidth-nameWidth-1;
				rect.right=rect.left+nameWidth;
				text = Name;
				textPaint = new TextPaint();
				textPaint.setTextSize(24);
				textPaint.setTextAlign(Paint.Align.LEFT);
				textPaint.setColor(Color.BLACK);
				textPaint.setTypeface(boldfont);

				sl = new StaticLayout(text, textPaint, (int)rect.width(), Alignment.ALIGN_CENTER, 1, 1, false);
				rect.top=y;
				// Row height follows the item name's wrapped line count; the other three cells
				// share it.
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
		        // The next row starts 1 pixel below this one.
		        y=(int) rect.bottom+newLineHeight-4;

			}

			// One blank line, 35 pixels, after the table before the counts.
			y+=newLineHeight;y+=font_height;

			// Total boxes with no discount row: label 275 to 575, value 125 to 275, currency 25 to
			// 125.
			int titleWidth=300,dataWidth=150,currencyWidth=100;

			text = "مجموع الاصناف:   ";
			textsize = painttext.measureText(text);
			x =m_printHeadWidth-(int)textsize;
			canvas.drawText(text, x, y, painttext);

			text = ""+ItemCount;
			textsize = painttext.measureText(text);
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

			// First total row shows the before-tax total from the return record.
			text = "المجموع";

			RectF rect1=new RectF();
			rect1.left=m_printHeadWidth-titleWidth-1;
			rect1.right=rect1.left+titleWidth;
			rect1.top=y;
			rect1.bottom=rect1.top+font_height;

			canvas.drawRect(rect1, paintShape);
			textsize = painttext.measureText(text);
			x =m_printHeadWidth-(int)textsize-1;
			canvas.drawText(text, x, y+font_height-4, painttext);

			rect1.left-=dataWidth;
			rect1.right=rect1.left+dataWidth;
			text = DB.RMP4(DB.GetF(RecReturn, "TotalBefore",Lang));
			canvas.drawRect(rect1, paintShape);
			textsize = painttext.measureText(text);
			x =(int) rect1.right-(int)textsize-1;
			canvas.drawText(text, x, y+font_height-4, painttext);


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

			// rect2 is reused for the grand-total row with its label-box x range restored; y
			// already equals the tax row's bottom.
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
			// Currency box to the left of the grand-total value, text right-aligned inside it.
			text = "ريال";
			canvas.drawRect(rect2, paintShape);
			textsize = painttext.measureText(text);
			x =(int) rect2.right-(int)textsize-1;
			canvas.drawText(text, x, y+font_height-4, painttext);

			// The receiver row goes one blank line below the totals.
			y=(int) rect2.bottom+font_height+newLineHeight;

			// The representative name is looked up again for the receiver line, flush right.
			text = "المستلم: "+DB.ExeWithValue("select Name from Representative where Id="+DB.GetF(RecReturn, "Representative_Id",Lang));
			textsize = painttext.measureText(text);
			x =m_printHeadWidth-(int)textsize;
			canvas.drawText(text, x, y, painttext);

			text = "التوقيع:     ";
			textsize = painttext.measureText(text);
			// The signature label starts at x equal to its own width, near the left edge.
			x =(int)textsize;
			canvas.drawText(text, x, y, painttext);
			myBitmap = renderPicture(picture, y + font_height);




		}else{

			// English branch: same sections and header strings, with left alignment and
			// left-to-right columns.
			AssetManager assetManager = AC.getAssets();

			Picture picture = new Picture();

			Typeface font = Typeface.createFromAsset(assetManager, "arial.ttf");
			Typeface boldfont = Typeface.create(font, Typeface.BOLD);

			Canvas canvas = picture.beginRecording(m_printHeadWidth, 100000);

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
			canvas.drawColor(Color.WHITE);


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
			// Representative name under the receiver label, drawn from x = 0.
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
			// English columns run left to right: item 0 to 275, price 275 to 375, quantity 375 to
			// 475, total 475 to 575.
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

			// Counts are drawn as one left-aligned string with the number inline.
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
			// English total boxes: label 0 to 300, value 300 to 450, currency 450 to 550.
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
			// The currency word is right-aligned in its box, unlike the values: a 60-pixel word
			// starts at 550 - 60 - 1 = 489.
			x =(int) rect2.right-(int)textsize-1;
			canvas.drawText(text, x, y+font_height-4, painttext);

			y=(int) rect2.bottom+font_height+newLineHeight;

			// Receiver line with the representative name, left-aligned.
			text = "Receiver: "+DB.ExeWithValue("select Name from Representative where Id="+DB.GetF(RecReturn, "Representative_Id",Lang));
			textsize = painttext.measureText(text);
			x =0;			
			canvas.drawText(text, x, y, painttext);

			textsize = painttext.measureText(text);
			x -=(int)textsize;
			canvas.drawText(text, x, y, painttext);

			text = "Signature:     ";
			textsize = painttext.measureText(text);
			// Signature label right-aligned with a 20-pixel margin.
			x =m_printHeadWidth-(int)textsize-20;
			canvas.drawText(text, x, y, painttext);
			myBitmap = renderPicture(picture, y + font_height);








		}
		// Both branches assign myBitmap before this return.
		return myBitmap;
	}

	// Draws the sales invoice, the sales return, the receipt voucher and a summary into one
	// report bitmap; right-to-left Arabic layout when PrintLang is 1, English layout otherwise.
	public static Bitmap Sultan_All(Main AC,String RecSale,String RecClient,String[] RecSaleDetail , String RecReturn,String[] RecReturnDetail ,String RecPay,String[] RecPayDetail ,String RecTran)
	{
		// b1 receives the rendered page in whichever branch runs; each branch returns it directly.
		Bitmap b1;
		// Lang selects the branch and is passed to every field read from the sale, return,
		// receipt, client and RecTran records.
		int Lang=AC.PrintLang;
		
		if (Lang==1)
		{
			
			
			AssetManager assetManager = AC.getAssets();

			// The drawing is recorded with a fixed height of 100000 px, so every section must fit
			// inside it. The bitmap is then made only as tall as the content.
			Picture picture = new Picture();
			Typeface font = Typeface.createFromAsset(assetManager, "arial.ttf");
			Typeface boldFont = Typeface.create(font, Typeface.BOLD);

			Canvas canvas = picture.beginRecording(m_printHeadWidth, 100000);

			Paint paint = new Paint();
			paint.setTypeface(boldFont);
			paint.setColor(Color.BLACK);
			paint.setTextSize(24);
			
			
			Paint paint1 = new Paint();
			paint1.setTypeface(boldFont);
			paint1.setColor(Color.BLACK);
			paint1.setStyle(Paint.Style.STROKE);			

			// newH plays the role y plays in the other builders: baseline for text, top edge for
			// boxes.
			int newH=10;
			canvas.drawColor(Color.WHITE);
			
			Bitmap bmp = getBitmapFromAsset(AC, "Sultan.bmp");
			bmp = scaleDown(bmp, 200, true);

			
			// newH3 is the logo's x, centred: a 200-wide logo starts at 188.
			int newH3=(m_printHeadWidth-bmp.getWidth())/2;
			canvas.drawBitmap(bmp,newH3,newH,paint);
			newH+=bmp.getHeight();			
			newH+=newLineHeight;
			newH+=40;

			
			boldFont = Typeface.create(font, Typeface.BOLD);
			paint.setTypeface(boldFont);
			
			
			paint.setTextSize(35);
			// Company header at size 35; this text differs from the one in Sultan_Invoice.
			String s="مؤسسة النخيل التجارية";
			float textsize2=paint.measureText(s);
			// centerx2 is a float, but the expression uses the truncated width and integer
			// division, so it floors: a width of 301 gives (576 - 301) / 2 = 137.
			float centerx2=(m_printHeadWidth-(int)textsize2)/2;
			canvas.drawText(s, centerx2, newH, paint);
			newH+=font_height;
			newH+=newLineHeight;
			
			boldFont = Typeface.create(font, Typeface.BOLD);
			paint.setTypeface(boldFont);
			paint.setTextSize(24);
			s="المنطقة الشرقية";
			boldFont = Typeface.create(font, Typeface.BOLD);
			paint.setTypeface(boldFont);
			paint.setTextSize(24);
			textsize2=paint.measureText(s);
			centerx2=(m_printHeadWidth-(int)textsize2)/2;
			canvas.drawText(s, centerx2, newH, paint);
			newH+=font_height;
			newH+=newLineHeight;
			
			s="هاتف: 0100000000";
			textsize2=paint.measureText(s);
			centerx2=(m_printHeadWidth-(int)textsize2)/2;
			canvas.drawText(s, centerx2, newH, paint);
			newH+=font_height;
			newH+=newLineHeight;
			
			s="الرقم الضريبي: 300000000000003";
			textsize2=paint.measureText(s);
			centerx2=(m_printHeadWidth-(int)textsize2)/2;
			canvas.drawText(s, centerx2, newH, paint);
			newH+=font_height;
			newH+=newLineHeight;
			
			// Representative name comes from the sale record's Representative_Id and is drawn
			// flush right.
			s="المندوب: "+DB.ExeWithValue("select Name from Representative where Id="+DB.GetF(RecSale,"Representative_Id", Lang));

			textsize2=paint.measureText(s);
			centerx2=m_printHeadWidth-(int)textsize2;
			canvas.drawText(s, centerx2, newH, paint);
			newH+=font_height;
			newH+=newLineHeight;
			
			s="خلوي: "+DB.ExeWithValue("select Mobile from Representative where Id="+DB.GetF(RecSale,"Representative_Id", Lang));

			textsize2=paint.measureText(s);
			centerx2=m_printHeadWidth-(int)textsize2;
			canvas.drawText(s, centerx2, newH, paint);
			newH+=font_height;
			newH+=newLineHeight;
			
			
			canvas.drawLine(0 , newH, m_printHeadWidth , newH, paint1);		
			canvas.drawLine(0, newH + 1, m_printHeadWidth, newH + 1, paint1);
			canvas.drawLine(0, newH + 1, m_printHeadWidth, newH + 1, paint1);
			
				
			newH+=40;
			
			
			boldFont = Typeface.create(font, Typeface.BOLD);
			paint.setTypeface(boldFont);
			
			paint.setTextSize(24);
			// The date line reads the TheDate1 fields from RecTran, not the sale's own date
			// fields, and is right-aligned.
			s="التاريخ: "+ DB.FormatDate4(DB.GetF(RecTran,"TheDate1Year",Lang), DB.GetF(RecTran,"TheDate1Month",Lang), DB.GetF(RecTran,"TheDate1Day",Lang), DB.GetF(RecTran,"TheDate1Hour",Lang), DB.GetF(RecTran,"TheDate1Minute",Lang));
			textsize2=paint.measureText(s);
			centerx2=m_printHeadWidth-(int)textsize2;
			canvas.drawText(s, centerx2, newH, paint);
			newH+=font_height;
			newH+=newLineHeight;
			
			s="المطلوب من السادة: "+DB.GetF(RecSale,"ClientName",Lang);
			textsize2=paint.measureText(s);
			centerx2=m_printHeadWidth-(int)textsize2;
			canvas.drawText(s, centerx2, newH, paint);
			newH+=font_height;
			newH+=newLineHeight;
			
			String CityId=DB.ExeWithValue("select City_Id from Region where Id="+DB.GetF(RecClient,"Region_Id", Lang));
	    	String Region=DB.ExeWithValue("select Name from Region where Id="+DB.GetF(RecClient,"Region_Id", Lang));
	    	String City=DB.ExeWithValue("select Name from City where Id="+CityId);
			
			s="العنوان: "+City+" - "+Region;
			textsize2=paint.measureText(s);
			centerx2=m_printHeadWidth-(int)textsize2;
			canvas.drawText(s, centerx2, newH, paint);
			newH+=font_height;
			newH+=newLineHeight;
			
			boldFont = Typeface.create(font, Typeface.BOLD);
			paint.setTypeface(boldFont);			
			paint.setTextSize(30);				    
	    	    	
			// Invoice section title carries the sale id; unlike Sultan_Invoice it does not depend
			// on IsCredit or IsFreeTax.
			s="فاتورة مبيعات رقم " + DB.GetF(RecSale,"Id", Lang);
			
			
			textsize2=paint.measureText(s);
			centerx2=(m_printHeadWidth-(int)textsize2)/2;
			canvas.drawText(s, centerx2, newH, paint);
			newH+=font_height;	
			newH+=newLineHeight;
			
			paint.setTextSize(24);
			
			// Column widths and positions match Sultan_Invoice: name 300 to 575, price 201 to 301,
			// quantity 101 to 201, total 1 to 101.
			int W1=275;
			int W2=100;
			int W3=100;
			int W4=100;
			
			RectF rf=new RectF();	
			rf.left=m_printHeadWidth-W1-1;
			rf.right=rf.left+W1;
		
			
			s="المادة";
			// This TextPaint is shared by all four header cells.
			TextPaint textpaint = new TextPaint();
			textpaint.setTextSize(24);
			textpaint.setTextAlign(Paint.Align.LEFT);
			textpaint.setColor(Color.BLACK);
			
			textpaint.setTypeface(boldFont);
			StaticLayout sl = new StaticLayout(s,textpaint,(int)rf.width(),Alignment.ALIGN_CENTER,1,1,false);

			
			rf.top=newH;
			rf.bottom=rf.top+sl.getLineCount()*font_height;

			canvas.drawRect(rf, paint1);
			canvas.translate(rf.left,rf.top);
			sl.draw(canvas);
			canvas.translate(-rf.left,-rf.top);
			
			
			
			rf.left=m_printHeadWidth-W1-W2;
			rf.right=rf.left+W2;		
			
			s="السعر";

			// sl is rebuilt for each header cell while rf keeps the name cell's top and bottom, so
			// all four cells share one height.
			sl = new StaticLayout(s,textpaint,(int)rf.width(),Alignment.ALIGN_CENTER,1,1,false);			
				
			
			canvas.drawRect(rf, paint1);
			canvas.translate(rf.left,rf.top);
			sl.draw(canvas);
			canvas.translate(-rf.left,-rf.top);
			
				
			rf.left=m_printHeadWidth-W1-W2-W3;
			rf.right=rf.left+W3;		
			
			s="الكمية";

			sl = new StaticLayout(s,textpaint,(int)rf.width(),Alignment.ALIGN_CENTER,1,1,false);			
						
			canvas.drawRect(rf, paint1);
			canvas.translate(rf.left,rf.top);
			sl.draw(canvas);
			canvas.translate(-rf.left,-rf.top);				
				
			rf.left=m_printHeadWidth-W1-W2-W3-W4;
			rf.right=rf.left+W4;		
			
			s="المجموع";

			sl = new StaticLayout(s,textpaint,(int)rf.width(),Alignment.ALIGN_CENTER,1,1,false);			
						
			
			canvas.drawRect(rf, paint1);
			canvas.translate(rf.left,rf.top);
			sl.draw(canvas);
			canvas.translate(-rf.left,-rf.top);			
				
			// Item rows start 1 pixel below the header row.
			newH=(int)rf.bottom+newLineHeight-4;
			
			// Parallel lists and counters for the invoice section, keyed by SaleItem_Id in order
			// of first appearance.
			List<String> SaleItemId = new ArrayList<String>();			
			List<String> SaleName = new ArrayList<String>();
			List<String> SaleUnit = new ArrayList<String>();
			List<String> SaleAllQuantity = new ArrayList<String>();
			int ItemCount=0;
			Double ItemQuantity=0.0;
			
			// One row per invoice detail line, in array order.
			for (int i = 0; i < RecSaleDetail.length; i++) 
			{
				if  (SaleItemId.contains(DB.GetF(RecSaleDetail[i],"SaleItem_Id",Lang)))
				{
					int Pos=SaleItemId.indexOf(DB.GetF(RecSaleDetail[i],"SaleItem_Id",Lang));
					// The stored quantity is read, added to and written back in one expression,
					// the same arithmetic as in Sultan_Invoice.
					SaleAllQuantity.set(Pos, DB.RQ2(DB.RQ3(SaleAllQuantity.get(Pos)) + DB.RQ3(DB.GetF(RecSaleDetail[i], "Quantity",Lang))));
				} else
				{
					ItemCount+=1;
					SaleItemId.add(DB.GetF(RecSaleDetail[i],"SaleItem_Id",Lang));
					SaleName.add(DB.GetF(RecSaleDetail[i],"ItemName",Lang));
					SaleUnit.add(DB.GetF(RecSaleDetail[i],"UnitName",Lang));
					SaleAllQuantity.add(DB.GetF(RecSaleDetail[i],"Quantity",Lang));
				}
				
				// Every line's quantity adds to the section total, repeats included.
				ItemQuantity=ItemQuantity+DB.RQ3(DB.GetF(RecSaleDetail[i], "Quantity",Lang));
					
				String Name = DB.GetF(RecSaleDetail[i], "ItemName",Lang)+" "+DB.GetF(RecSaleDetail[i], "UnitName",Lang);
				String Price = DB.RMP4(DB.GetF(RecSaleDetail[i], "Price",Lang));
				String Quantity = DB.RQ4(DB.GetF(RecSaleDetail[i], "Quantity",Lang));
				String SubTotal;
				// The nested checks give the same rule as elsewhere: TotalBefore only when DB.Tax
				// is on and the sale's IsFreeTax is "0"; Total in every other case.
				if (DB.Tax)
				{
					if (DB.GetF(RecSale,"IsFreeTax", Lang).equals("0"))
					{
						SubTotal = DB.RMP4(DB.GetF(RecSaleDetail[i], "TotalBefore",Lang));
					} else
					{
						SubTotal = DB.RMP4(DB.GetF(RecSaleDetail[i], "Total",Lang));
					}
				} else
				{
					SubTotal = DB.RMP4(DB.GetF(RecSaleDetail[i], "Total",Lang));	
				}
		   	    

				W1=275;//Name
				W2=100;//Price
				W3=100;//Quantity
				W4=100;//SubTotal
			
				rf=new RectF();	
				rf.left=m_printHeadWidth-W1-1;
				rf.right=rf.left+W1;
			
				
				s=Name;
				textpaint = new TextPaint();
				textpaint.setTextSize(24);
				textpaint.setTextAlign(Paint.Align.LEFT);
				textpaint.setColor(Color.BLACK);
				textpaint.setTypeface(boldFont);
				sl = new StaticLayout(s,textpaint,(int)rf.width(),Alignment.ALIGN_CENTER,1,1,false);				
					
				rf.top=newH;
				rf.bottom=rf.top+sl.getLineCount()*font_height;
	
				canvas.drawRect(rf, paint1);
				canvas.translate(rf.left,rf.top);
				sl.draw(canvas);
				canvas.translate(-rf.left,-rf.top);
				
				
				
				rf.left=m_printHeadWidth-W1-W2;
				rf.right=rf.left+W2;	
				
				s=Price;
				sl = new StaticLayout(s,textpaint,(int)rf.width(),Alignment.ALIGN_CENTER,1,1,false);			
					
				
				canvas.drawRect(rf, paint1);
				canvas.translate(rf.left,rf.top);
				sl.draw(canvas);
				canvas.translate(-rf.left,-rf.top);
							
					
				rf.left=m_printHeadWidth-W1-W2-W3;
				rf.right=rf.left+W3;	
				
				s=Quantity;	
				sl = new StaticLayout(s,textpaint,(int)rf.width(),Alignment.ALIGN_CENTER,1,1,false);			
							
				canvas.drawRect(rf, paint1);
				canvas.translate(rf.left,rf.top);
				sl.draw(canvas);
				canvas.translate(-rf.left,-rf.top);				
					
				rf.left=m_printHeadWidth-W1-W2-W3-W4;
				rf.right=rf.left+W4;		
				
				s=SubTotal;	
				sl = new StaticLayout(s,textpaint,(int)rf.width(),Alignment.ALIGN_CENTER,1,1,false);			
							
				
				canvas.drawRect(rf, paint1);
				canvas.translate(rf.left,rf.top);
				sl.draw(canvas);
				canvas.translate(-rf.left,-rf.top);					
				
				newH=(int)rf.bottom+newLineHeight-4;
			}

			// Total box widths: label 300, value 150, currency 100, giving the right-to-left
			// positions 275 to 575, 125 to 275 and 25 to 125.
			int wt=300;
			int wd=150;
			int wc=100;
			newH+=font_height;
			newH+=newLineHeight;
			
			s="مجموع الاصناف:   ";
			textsize2=paint.measureText(s);
			centerx2=m_printHeadWidth-(int)textsize2;
			canvas.drawText(s, centerx2, newH, paint);
			s=""+ItemCount;
			textsize2=paint.measureText(s);
			// The count is drawn to the left of the label, ending where the label starts.
			canvas.drawText(s, centerx2-(int)textsize2, newH, paint);			
			newH+=font_height;
			newH+=newLineHeight;			
			
			s="مجموع الكميات:   ";			
			textsize2=paint.measureText(s);
			centerx2=m_printHeadWidth-(int)textsize2;
			canvas.drawText(s, centerx2, newH, paint);
			s=DB.RQ2(ItemQuantity);						
			textsize2=paint.measureText(s);
			canvas.drawText(s, centerx2-(int)textsize2, newH, paint);			
			newH+=font_height;
			newH+=newLineHeight;
			
			// DiscountPercent "0" prints the plain discount label; otherwise the label includes
			// the percentage.
			if(DB.GetF(RecSale,"DiscountPercent", Lang).equals("0")){s="الخصم";}else{s="خصم " + DB.RMP4(DB.GetF(RecSale,"DiscountPercent", Lang)) + "%";}
			
			RectF rfTot=new RectF();
			rfTot.left=m_printHeadWidth-wt-1;
			rfTot.right=rfTot.left+wt;
			rfTot.top=newH;
			rfTot.bottom=rfTot.top+font_height;

			canvas.drawRect(rfTot, paint1);
			textsize2=paint.measureText(s);
			centerx2=m_printHeadWidth-(int)textsize2-1;
			canvas.drawText(s, centerx2, newH+font_height-4, paint);			
			
			rfTot.left=rfTot.left-wd;
			rfTot.right=rfTot.left+wd;
			
			s=DB.RMP4(DB.GetF(RecSale,"Discount", Lang));
			canvas.drawRect(rfTot, paint1);
			textsize2=paint.measureText(s);
			centerx2=(int)rfTot.right-(int)textsize2-1;
			canvas.drawText(s, centerx2, newH+font_height-4, paint);			
				
			// Each following total row starts at the previous box's bottom.
			newH=(int)rfTot.bottom;
			
			s="المجموع";
			
			rfTot=new RectF();
			rfTot.left=m_printHeadWidth-wt-1;
			rfTot.right=rfTot.left+wt;
			rfTot.top=newH;
			rfTot.bottom=rfTot.top+font_height;
	
			canvas.drawRect(rfTot, paint1);
			textsize2=paint.measureText(s);
			centerx2=m_printHeadWidth-(int)textsize2-1;
			canvas.drawText(s, centerx2, newH+font_height-4, paint);			
			
			rfTot.left=rfTot.left-wd;
			rfTot.right=rfTot.left+wd;
			
			s=DB.RMP4(DB.GetF(RecSale,"TotalBefore", Lang));
			canvas.drawRect(rfTot, paint1);
			textsize2=paint.measureText(s);
			centerx2=(int)rfTot.right-(int)textsize2-1;
			canvas.drawText(s, centerx2, newH+font_height-4, paint);			
				
			newH=(int)rfTot.bottom;
			
			s="الضريبة";
			
			rfTot=new RectF();
			rfTot.left=m_printHeadWidth-wt-1;
			rfTot.right=rfTot.left+wt;
			rfTot.top=newH;
			rfTot.bottom=rfTot.top+font_height;
	
			canvas.drawRect(rfTot, paint1);
			textsize2=paint.measureText(s);
			centerx2=m_printHeadWidth-(int)textsize2-1;
			canvas.drawText(s, centerx2, newH+font_height-4, paint);			
			
			rfTot.left=rfTot.left-wd;
			rfTot.right=rfTot.left+wd;
			
			s=DB.RMP4(DB.GetF(RecSale,"Tax", Lang));
			canvas.drawRect(rfTot, paint1);
			textsize2=paint.measureText(s);
			centerx2=(int)rfTot.right-(int)textsize2-1;
			canvas.drawText(s, centerx2, newH+font_height-4, paint);			
				
			newH=(int)rfTot.bottom;

			// The grand-total row reuses rfTot with its label-box x range restored and one row
			// lower.
			rfTot.left=m_printHeadWidth-wt-1;
			rfTot.right=rfTot.left+wt;
			rfTot.top=rfTot.bottom;
			rfTot.bottom=rfTot.top+font_height;

			s="المجموع الكلي";
			canvas.drawRect(rfTot, paint1);
			textsize2=paint.measureText(s);
			centerx2=m_printHeadWidth-(int)textsize2-1;
			canvas.drawText(s, centerx2, newH+font_height-4, paint);			
				
			rfTot.left=rfTot.left-wd;
			rfTot.right=rfTot.left+wd;
			s=DB.RMP4(DB.GetF(RecSale,"Total", Lang));
			canvas.drawRect(rfTot, paint1);
			textsize2=paint.measureText(s);
			centerx2=(int)rfTot.right-(int)textsize2-1;
			canvas.drawText(s, centerx2, newH+font_height-4, paint);			
				
			rfTot.left=rfTot.left-wc;
			rfTot.right=rfTot.left+wc;			
			s="ريال";
			canvas.drawRect(rfTot, paint1);
			textsize2=paint.measureText(s);
			centerx2=(int)rfTot.right-(int)textsize2-1;
			canvas.drawText(s, centerx2, newH+font_height-4, paint);
			// Moves one blank line below the totals and draws a rule that closes the invoice
			// section.
			newH=(int)rfTot.bottom+(int)font_height+newLineHeight;

			canvas.drawLine(0 , newH, m_printHeadWidth , newH, paint1);		
			canvas.drawLine(0, newH + 1, m_printHeadWidth, newH + 1, paint1);
			canvas.drawLine(0, newH + 1, m_printHeadWidth, newH + 1, paint1);


			// Sales return

			newH+=40;

			// Return section: the same table and totals layout as the invoice section, without the
			// discount row.
			boldFont = Typeface.create(font, Typeface.BOLD);
			paint.setTypeface(boldFont);

			paint.setTextSize(30);

			// The return section title carries the return record's id.
			s="مرتجع مبيعات رقم " + DB.GetF(RecReturn,"Id",Lang);
			textsize2=paint.measureText(s);
			centerx2=(m_printHeadWidth-(int)textsize2)/2;
			canvas.drawText(s, centerx2, newH, paint);

			newH+=font_height;
			newH+=newLineHeight;

			paint.setTextSize(24);


			W1=275;//Name
			W2=100;//Price
			W3=100;//Quantity
			W4=100;//SubTotal

			rf=new RectF();
			rf.left=m_printHeadWidth-W1-1;
			rf.right=rf.left+W1;


			s="المادة";
			textpaint = new TextPaint();
			textpaint.setTextSize(24);
			textpaint.setTextAlign(Paint.Align.LEFT);
			textpaint.setColor(Color.BLACK);

			textpaint.setTypeface(boldFont);
			sl = new StaticLayout(s,textpaint,(int)rf.width(),Alignment.ALIGN_CENTER,1,1,false);


			rf.top=newH;
			rf.bottom=rf.top+sl.getLineCount()*font_height;

			canvas.drawRect(rf, paint1);
			canvas.translate(rf.left,rf.top);
			sl.draw(canvas);
			canvas.translate(-rf.left,-rf.top);



			rf.left=m_printHeadWidth-W1-W2;
			rf.right=rf.left+W2;

			s="السعر";

			sl = new StaticLayout(s,textpaint,(int)rf.width(),Alignment.ALIGN_CENTER,1,1,false);


			canvas.drawRect(rf, paint1);
			canvas.translate(rf.left,rf.top);
			sl.draw(canvas);
			canvas.translate(-rf.left,-rf.top);


			rf.left=m_printHeadWidth-W1-W2-W3;
			rf.right=rf.left+W3;

			s="الكمية";

			sl = new StaticLayout(s,textpaint,(int)rf.width(),Alignment.ALIGN_CENTER,1,1,false);

			canvas.drawRect(rf, paint1);
			canvas.translate(rf.left,rf.top);
			sl.draw(canvas);
			canvas.translate(-rf.left,-rf.top);

			rf.left=m_printHeadWidth-W1-W2-W3-W4;
			rf.right=rf.left+W4;

			s="المجموع";

			sl = new StaticLayout(s,textpaint,(int)rf.width(),Alignment.ALIGN_CENTER,1,1,false);


			canvas.drawRect(rf, paint1);
			canvas.translate(rf.left,rf.top);
			sl.draw(canvas);
			canvas.translate(-rf.left,-rf.top);

			newH=(int)rf.bottom+newLineHeight-4;

			// Lists and counters are reset so the return counts cover only return lines, not the
			// invoice lines drawn above.
			SaleItemId = new ArrayList<String>();
			SaleName = new ArrayList<String>();
			SaleUnit = new ArrayList<String>();
			SaleAllQuantity = new ArrayList<String>();
			ItemCount=0;
			ItemQuantity=0.0;

			for (int i = 0; i < RecReturnDetail.length; i++)
			{
				if  (SaleItemId.contains(DB.GetF(RecReturnDetail[i],"SaleItem_Id",Lang)))
				{
					int Pos=SaleItemId.indexOf(DB.GetF(RecReturnDetail[i],"SaleItem_Id",Lang));
					SaleAllQuantity.set(Pos, DB.RQ2(DB.RQ3(SaleAllQuantity.get(Pos)) + DB.RQ3(DB.GetF(RecReturnDetail[i], "Quantity",Lang))));
				} else
				{
					ItemCount+=1;
					SaleItemId.add(DB.GetF(RecReturnDetail[i],"SaleItem_Id",Lang));
					SaleName.add(DB.GetF(RecReturnDetail[i],"ItemName",Lang));
					SaleUnit.add(DB.GetF(RecReturnDetail[i],"UnitName",Lang));
					SaleAllQuantity.add(DB.GetF(RecReturnDetail[i],"Quantity",Lang));
				}

				ItemQuantity=ItemQuantity+DB.RQ3(DB.GetF(RecReturnDetail[i], "Quantity",Lang));

				String Name = DB.GetF(RecReturnDetail[i], "ItemName",Lang)+" "+DB.GetF(RecReturnDetail[i], "UnitName",Lang);
				String Price = DB.RMP4(DB.GetF(RecReturnDetail[i], "Price",Lang));
				String Quantity = DB.RQ4(DB.GetF(RecReturnDetail[i], "Quantity",Lang));
				String SubTotal;
				if (DB.Tax)
				{
					// Tax rule for return rows uses the return record's IsFreeTax.
					if (DB.GetF(RecReturn,"IsFreeTax", Lang).equals("0"))
					{
						SubTotal = DB.RMP4(DB.GetF(RecReturnDetail[i], "TotalBefore",Lang));
					} else
					{
						SubTotal = DB.RMP4(DB.GetF(RecReturnDetail[i], "Total",Lang));
					}
				} else
				{
					SubTotal = DB.RMP4(DB.GetF(RecReturnDetail[i], "Total",Lang));
				}


				W1=275;//Name
				W2=100;//Price
				W3=100;//Quantity
				W4=100;//SubTotal

				rf=new RectF();
				rf.left=m_printHeadWidth-W1-1;
				rf.right=rf.left+W1;


				s=Name;
				textpaint = new TextPaint();
				textpaint.setTextSize(24);
				textpaint.setTextAlign(Paint.Align.LEFT);
				textpaint.setColor(Color.BLACK);
				textpaint.setTypeface(boldFont);
				sl = new StaticLayout(s,textpaint,(int)rf.width(),Alignment.ALIGN_CENTER,1,1,false);

				rf.top=newH;
				rf.bottom=rf.top+sl.getLineCount()*font_height;

				canvas.drawRect(rf, paint1);
				canvas.translate(rf.left,rf.top);
				sl.draw(canvas);
				canvas.translate(-rf.left,-rf.top);



				rf.left=m_printHeadWidth-W1-W2;
				rf.right=rf.left+W2;

				s=Price;
				sl = new StaticLayout(s,textpaint,(int)rf.width(),Alignment.ALIGN_CENTER,1,1,false);


				canvas.drawRect(rf, paint1);
				canvas.translate(rf.left,rf.top);
				sl.draw(canvas);
				canvas.translate(-rf.left,-rf.top);


				rf.left=m_printHeadWidth-W1-W2-W3;
				rf.right=rf.left+W3;

				s=Quantity;
				sl = new StaticLayout(s,textpaint,(int)rf.width(),Alignment.ALIGN_CENTER,1,1,false);

				canvas.drawRect(rf, paint1);
				canvas.translate(rf.left,rf.top);
				sl.draw(canvas);
				canvas.translate(-rf.left,-rf.top);

				rf.left=m_printHeadWidth-W1-W2-W3-W4;
				rf.right=rf.left+W4;

				s=SubTotal;
				sl = new StaticLayout(s,textpaint,(int)rf.width(),Alignment.ALIGN_CENTER,1,1,false);


				canvas.drawRect(rf, paint1);
				canvas.translate(rf.left,rf.top);
				sl.draw(canvas);
				canvas.translate(-rf.left,-rf.top);

				newH=(int)rf.bottom+newLineHeight-4;
			}

			newH+=font_height;
			newH+=newLineHeight;

			s="مجموع الاصناف:   ";
			textsize2=paint.measureText(s);
			centerx2=m_printHeadWidth-(int)textsize2;
			canvas.drawText(s, centerx2, newH, paint);
			s=""+ItemCount;
			textsize2=paint.measureText(s);
			canvas.drawText(s, centerx2-(int)textsize2, newH, paint);
			newH+=font_height;
			newH+=newLineHeight;

			s="مجموع الكميات:   ";
			textsize2=paint.measureText(s);
			centerx2=m_printHeadWidth-(int)textsize2;
			canvas.drawText(s, centerx2, newH, paint);
			s=DB.RQ2(ItemQuantity);
			textsize2=paint.measureText(s);
			canvas.drawText(s, centerx2-(int)textsize2, newH, paint);
			newH+=font_height;
			newH+=newLineHeight;

			// The return totals start directly below the quantity count line.
			s="المجموع";

			rfTot=new RectF();
			rfTot.left=m_printHeadWidth-wt-1;
			rfTot.right=rfTot.left+wt;
			rfTot.top=newH;
			rfTot.bottom=rfTot.top+font_height;

			canvas.drawRect(rfTot, paint1);
			textsize2=paint.measureText(s);
			centerx2=m_printHeadWidth-(int)textsize2-1;
			canvas.drawText(s, centerx2, newH+font_height-4, paint);

			rfTot.left=rfTot.left-wd;
			rfTot.right=rfTot.left+wd;

			s=DB.RMP4(DB.GetF(RecReturn,"TotalBefore", Lang));
			canvas.drawRect(rfTot, paint1);
			textsize2=paint.measureText(s);
			centerx2=(int)rfTot.right-(int)textsize2-1;
			canvas.drawText(s, centerx2, newH+font_height-4, paint);

			newH=(int)rfTot.bottom;

			s="الضريبة";

			rfTot=new RectF();
			rfTot.left=m_printHeadWidth-wt-1;
			rfTot.right=rfTot.left+wt;
			rfTot.top=newH;
			rfTot.bottom=rfTot.top+font_height;

			canvas.drawRect(rfTot, paint1);
			textsize2=paint.measureText(s);
			centerx2=m_printHeadWidth-(int)textsize2-1;
			canvas.drawText(s, centerx2, newH+font_height-4, paint);

			rfTot.left=rfTot.left-wd;
			rfTot.right=rfTot.left+wd;

			s=DB.RMP4(DB.GetF(RecReturn,"Tax", Lang));
			canvas.drawRect(rfTot, paint1);
			textsize2=paint.measureText(s);
			centerx2=(int)rfTot.right-(int)textsize2-1;
			canvas.drawText(s, centerx2, newH+font_height-4, paint);

			newH=(int)rfTot.bottom;

			rfTot.left=m_printHeadWidth-wt-1;
			rfTot.right=rfTot.left+wt;
			rfTot.top=rfTot.bottom;
			rfTot.bottom=rfTot.top+font_height;

			s="المجموع الكلي";
			canvas.drawRect(rfTot, paint1);
			textsize2=paint.measureText(s);
			centerx2=m_printHeadWidth-(int)textsize2-1;
			canvas.drawText(s, centerx2, newH+font_height-4, paint);

			rfTot.left=rfTot.left-wd;
			rfTot.right=rfTot.left+wd;
			s=DB.RMP4(DB.GetF(RecReturn,"Total", Lang));
			canvas.drawRect(rfTot, paint1);
			textsize2=paint.measureText(s);
			centerx2=(int)rfTot.right-(int)textsize2-1;
			canvas.drawText(s, centerx2, newH+font_height-4, paint);

			rfTot.left=rfTot.left-wc;
			rfTot.right=rfTot.left+wc;
			s="ريال";
			canvas.drawRect(rfTot, paint1);
			textsize2=paint.measureText(s);
			centerx2=(int)rfTot.right-(int)textsize2-1;
			canvas.drawText(s, centerx2, newH+font_height-4, paint);
			// Rule closing the return section, one blank line below its totals.
			newH=(int)rfTot.bottom+(int)font_height+newLineHeight;

			canvas.drawLine(0 , newH, m_printHeadWidth , newH, paint1);
			canvas.drawLine(0, newH + 1, m_printHeadWidth, newH + 1, paint1);
			canvas.drawLine(0, newH + 1, m_printHeadWidth, newH + 1, paint1);


			// Receipt voucher

			newH+=40;

			boldFont = Typeface.create(font, Typeface.BOLD);
			paint.setTypeface(boldFont);

			paint.setTextSize(30);

			// Receipt section title carries the receipt record's id.
			s="سند قبض رقم " + DB.GetF(RecPay,"Id",Lang);
			textsize2=paint.measureText(s);
			centerx2=(m_printHeadWidth-(int)textsize2)/2;
			canvas.drawText(s, centerx2, newH, paint);

			newH+=font_height;
			newH+=newLineHeight;

			paint.setTextSize(24);

			// Receipt amount table: riyal cell 144 to 288 and halala cell 288 to 432, a header row
			// then a value row, as in Sultan_Pay.
			TextPaint textpaint22 = new TextPaint();
			textpaint22.setTextSize(24);
			textpaint22.setTextAlign(Paint.Align.LEFT);
			textpaint22.setColor(Color.BLACK);
			textpaint22.setTypeface(boldFont);
			RectF Tfirst=new RectF();
			Tfirst.left=m_printHeadWidth/4;
			Tfirst.right=m_printHeadWidth/2;
			s="ريال";
			StaticLayout Tfirst1 = new StaticLayout(s,textpaint22,(int)Tfirst.width(),Alignment.ALIGN_CENTER,1,1,false);
			Tfirst.top=newH;
			Tfirst.bottom=Tfirst.top+Tfirst1.getLineCount()*font_height;
			canvas.drawRect(Tfirst, paint1);
			canvas.translate(Tfirst.left,Tfirst.top);
			Tfirst1.draw(canvas);
			canvas.translate(-Tfirst.left,-Tfirst.top);


			TextPaint textpaint32 = new TextPaint();
			textpaint32.setTextSize(24);
			textpaint32.setTextAlign(Paint.Align.LEFT);
			textpaint32.setColor(Color.BLACK);
			textpaint32.setTypeface(boldFont);
			RectF Ttwo=new RectF();
			Ttwo.left=m_printHeadWidth/2;
			Ttwo.right=m_printHeadWidth/4*3;
			s="هللة";
			StaticLayout Ttwo1 = new StaticLayout(s,textpaint32,(int)Ttwo.width(),Alignment.ALIGN_CENTER,1,1,false);
			Ttwo.top=newH;
			Ttwo.bottom=Ttwo.top+Ttwo1.getLineCount()*font_height;
			canvas.drawRect(Ttwo, paint1);
			canvas.translate(Ttwo.left,Ttwo.top);
			Ttwo1.draw(canvas);
			canvas.translate(-Ttwo.left,-Ttwo.top);

			// The value row starts 1 pixel below the halala header cell.
			newH=(int)Ttwo.bottom+newLineHeight-4;


			TextPaint textpaint42 = new TextPaint();
			textpaint42.setTextSize(24);
			textpaint42.setTextAlign(Paint.Align.LEFT);
			textpaint42.setColor(Color.BLACK);
			textpaint42.setTypeface(boldFont);
			RectF Tfirst2=new RectF();
			Tfirst2.left=m_printHeadWidth/4;
			Tfirst2.right=m_printHeadWidth/2;
			// Both value cells come from the receipt's Total field through GetMoney1 and
			// GetMoney2.
			s=DB.GetMoney1(DB.GetF(RecPay,"Total",Lang));
			StaticLayout Tfirst2U = new StaticLayout(s,textpaint42,(int)Tfirst2.width(),Alignment.ALIGN_CENTER,1,1,false);
			Tfirst2.top=newH;
			Tfirst2.bottom=Tfirst2.top+Tfirst2U.getLineCount()*font_height;
			canvas.drawRect(Tfirst2, paint1);
			canvas.translate(Tfirst2.left,Tfirst2.top);
			Tfirst2U.draw(canvas);
			canvas.translate(-Tfirst2.left,-Tfirst2.top);


			TextPaint textpaint52 = new TextPaint();
			textpaint52.setTextSize(24);
			textpaint52.setTextAlign(Paint.Align.LEFT);
			textpaint52.setColor(Color.BLACK);
			textpaint52.setTypeface(boldFont);
			RectF Ttwo2=new RectF();
			Ttwo2.left=m_printHeadWidth/2;
			Ttwo2.right=m_printHeadWidth/4*3;
			s=DB.GetMoney2(DB.GetF(RecPay,"Total",Lang));
			StaticLayout Ttwo2U = new StaticLayout(s,textpaint52,(int)Ttwo2.width(),Alignment.ALIGN_CENTER,1,1,false);
			Ttwo2.top=newH;
			Ttwo2.bottom=Ttwo2.top+Ttwo2U.getLineCount()*font_height;
			canvas.drawRect(Ttwo2, paint1);
			canvas.translate(Ttwo2.left,Ttwo2.top);
			Ttwo2U.draw(canvas);
			canvas.translate(-Ttwo2.left,-Ttwo2.top);

			// Here newH does come from the value row's bottom, plus one blank line, before the
			// section rule.
			newH=(int)Ttwo2.bottom+font_height+newLineHeight;

			canvas.drawLine(0 , newH, m_printHeadWidth , newH, paint1);
			canvas.drawLine(0, newH + 1, m_printHeadWidth, newH + 1, paint1);
			canvas.drawLine(0, newH + 1, m_printHeadWidth, newH + 1, paint1);

			// Summary


			newH+=40;

			boldFont = Typeface.create(font, Typeface.BOLD);
			paint.setTypeface(boldFont);
			paint.setTextSize(30);
			// Summary section title, centred at size 30.
			s="الخلاصة";
			textsize2=paint.measureText(s);
			centerx2=(m_printHeadWidth-(int)textsize2)/2;
			canvas.drawText(s, centerx2, newH, paint);

			newH+=font_height;
			newH+=newLineHeight;

			paint.setTextSize(24);
			// Printing time is the device's current time, formatted day/month/year then 24-hour
			// hours:minutes with the default locale, and passed through DB.CleanNo before drawing.
			SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy  HH:mm");
			Date netDate = (new Date());

			TextPaint textpaint66 = new TextPaint();
			textpaint66.setTextSize(24);
			textpaint66.setTextAlign(Paint.Align.LEFT);
			textpaint66.setColor(Color.BLACK);
			textpaint66.setTypeface(boldFont);
			RectF Tfirst6=new RectF();
			// Arabic summary rows: label cell on the right half, 288 to 574, value cell on the
			// left half, 0 to 288.
			Tfirst6.left=m_printHeadWidth/2;
			Tfirst6.right=m_printHeadWidth-2;
			s="تاريخ الطباعة";
			StaticLayout Tfirst16 = new StaticLayout(s,textpaint66,(int)Tfirst6.width(),Alignment.ALIGN_CENTER,1,1,false);
			Tfirst6.top=newH;
			Tfirst6.bottom=Tfirst6.top+Tfirst16.getLineCount()*font_height;
			canvas.drawRect(Tfirst6, paint1);
			canvas.translate(Tfirst6.left,Tfirst6.top);
			Tfirst16.draw(canvas);
			canvas.translate(-Tfirst6.left,-Tfirst6.top);


			TextPaint textpaint7 = new TextPaint();
			textpaint7.setTextSize(24);
			textpaint7.setTextAlign(Paint.Align.LEFT);
			textpaint7.setColor(Color.BLACK);
			textpaint7.setTypeface(boldFont);
			RectF Ttwo6=new RectF();
			Ttwo6.left=0;
			Ttwo6.right=m_printHeadWidth/2;
			s=sdf.format(netDate);
			s=DB.CleanNo(s);
			StaticLayout Ttwo71 = new StaticLayout(s,textpaint7,(int)Ttwo6.width(),Alignment.ALIGN_CENTER,1,1,false);
			Ttwo6.top=newH;
			Ttwo6.bottom=Ttwo6.top+Ttwo71.getLineCount()*font_height;
			canvas.drawRect(Ttwo6, paint1);
			canvas.translate(Ttwo6.left,Ttwo6.top);
			Ttwo71.draw(canvas);
			canvas.translate(-Ttwo6.left,-Ttwo6.top);

			// The next row's top follows the value cell on the left, not the label cell.
			newH=(int)Ttwo6.bottom+newLineHeight-4;

			TextPaint textpaint87 = new TextPaint();
			textpaint87.setTextSize(24);
			textpaint87.setTextAlign(Paint.Align.LEFT);
			textpaint87.setColor(Color.BLACK);
			textpaint87.setTypeface(boldFont);
			RectF Tfirst87=new RectF();
			Tfirst87.left=m_printHeadWidth/2;
			Tfirst87.right=m_printHeadWidth-2;
			s="رصيد سابق وقت الطباعة";
			StaticLayout Tfirst187 = new StaticLayout(s,textpaint87,(int)Tfirst87.width(),Alignment.ALIGN_CENTER,1,1,false);
			Tfirst87.top=newH;
			Tfirst87.bottom=Tfirst87.top+Tfirst187.getLineCount()*font_height;
			canvas.drawRect(Tfirst87, paint1);
			canvas.translate(Tfirst87.left,Tfirst87.top);
			Tfirst187.draw(canvas);
			canvas.translate(-Tfirst87.left,-Tfirst87.top);

			TextPaint textpaint97 = new TextPaint();
			textpaint97.setTextSize(24);
			textpaint97.setTextAlign(Paint.Align.LEFT);
			textpaint97.setColor(Color.BLACK);
			textpaint97.setTypeface(boldFont);
			RectF Ttwo97=new RectF();
			Ttwo97.left=0;
			Ttwo97.right=m_printHeadWidth/2;
			s="11111";
			StaticLayout Ttwo197 = new StaticLayout(s,textpaint97,(int)Ttwo97.width(),Alignment.ALIGN_CENTER,1,1,false);
			Ttwo97.top=newH;
			Ttwo97.bottom=Ttwo97.top+Ttwo197.getLineCount()*font_height;
			canvas.drawRect(Ttwo97, paint1);
			canvas.translate(Ttwo97.left,Ttwo97.top);
			Ttwo197.draw(canvas);
			canvas.translate(-Ttwo97.left,-Ttwo97.top);

			newH=(int)Ttwo97.bottom+newLineHeight-4;



			TextPaint textpaint107 = new TextPaint();
			textpaint107.setTextSize(24);
			textpaint107.setTextAlign(Paint.Align.LEFT);
			textpaint107.setColor(Color.BLACK);
			textpaint107.setTypeface(boldFont);
			RectF Tfirst107=new RectF();
			Tfirst107.left=m_printHeadWidth/2;
			Tfirst107.right=m_printHeadWidth-2;
			s="قيمة الفاتورة";
			StaticLayout Tfirst1107 = new StaticLayout(s,textpaint107,(int)Tfirst107.width(),Alignment.ALIGN_CENTER,1,1,false);
			Tfirst107.top=newH;
			Tfirst107.bottom=Tfirst107.top+Tfirst1107.getLineCount()*font_height;
			canvas.drawRect(Tfirst107, paint1);
			canvas.translate(Tfirst107.left,Tfirst107.top);
			Tfirst1107.draw(canvas);
			canvas.translate(-Tfirst107.left,-Tfirst107.top);

			TextPaint textpaint7107 = new TextPaint();
			textpaint7107.setTextSize(24);
			textpaint7107.setTextAlign(Paint.Align.LEFT);
			textpaint7107.setColor(Color.BLACK);
			textpaint7107.setTypeface(boldFont);
			RectF Ttwo7107=new RectF();
			Ttwo7107.left=0;
			Ttwo7107.right=m_printHeadWidth/2;
			s="2222";
			StaticLayout Ttwo71107 = new StaticLayout(s,textpaint7107,(int)Ttwo7107.width(),Alignment.ALIGN_CENTER,1,1,false);
			Ttwo7107.top=newH;
			Ttwo7107.bottom=Ttwo7107.top+Ttwo71107.getLineCount()*font_height;
			canvas.drawRect(Ttwo7107, paint1);
			canvas.translate(Ttwo7107.left,Ttwo7107.top);
			Ttwo71107.draw(canvas);
			canvas.translate(-Ttwo7107.left,-Ttwo7107.top);

			newH=(int)Ttwo7107.bottom+newLineHeight-4;


			TextPaint textpaint87107 = new TextPaint();
			textpaint87107.setTextSize(24);
			textpaint87107.setTextAlign(Paint.Align.LEFT);
			textpaint87107.setColor(Color.BLACK);
			textpaint87107.setTypeface(boldFont);
			RectF Tfirst87107=new RectF();
			Tfirst87107.left=m_printHeadWidth/2;
			Tfirst87107.right=m_printHeadWidth-2;
			s="قيمة المرتجع";
			StaticLayout Tfirst187107 = new StaticLayout(s,textpaint87107,(int)Tfirst87107.width(),Alignment.ALIGN_CENTER,1,1,false);
			Tfirst87107.top=newH;
			Tfirst87107.bottom=Tfirst87107.top+Tfirst187107.getLineCount()*font_height;
			canvas.drawRect(Tfirst87107, paint1);
			canvas.translate(Tfirst87107.left,Tfirst87107.top);
			Tfirst187107.draw(canvas);
			canvas.translate(-Tfirst87107.left,-Tfirst87107.top);

			TextPaint textpaint97107 = new TextPaint();
			textpaint97107.setTextSize(24);
			textpaint97107.setTextAlign(Paint.Align.LEFT);
			textpaint97107.setColor(Color.BLACK);
			textpaint97107.setTypeface(boldFont);
			RectF Ttwo97107=new RectF();
			Ttwo97107.left=0;
			Ttwo97107.right=m_printHeadWidth/2;
			s="3333";
			StaticLayout Ttwo197107 = new StaticLayout(s,textpaint97107,(int)Ttwo97107.width(),Alignment.ALIGN_CENTER,1,1,false);
			Ttwo97107.top=newH;
			Ttwo97107.bottom=Ttwo97107.top+Ttwo197107.getLineCount()*font_height;
			canvas.drawRect(Ttwo97107, paint1);
			canvas.translate(Ttwo97107.left,Ttwo97107.top);
			Ttwo197107.draw(canvas);
			canvas.translate(-Ttwo97107.left,-Ttwo97107.top);

			newH=(int)Ttwo97107.bottom+newLineHeight-4;



			TextPaint textpaint107107 = new TextPaint();
			textpaint107107.setTextSize(24);
			textpaint107107.setTextAlign(Paint.Align.LEFT);
			textpaint107107.setColor(Color.BLACK);
			textpaint107107.setTypeface(boldFont);
			RectF Tfirst107107=new RectF();
			Tfirst107107.left=m_printHeadWidth/2;
			Tfirst107107.right=m_printHeadWidth-2;
			s="المجموع الكلي";
			StaticLayout Tfirst1107107 = new StaticLayout(s,textpaint107107,(int)Tfirst107107.width(),Alignment.ALIGN_CENTER,1,1,false);
			Tfirst107107.top=newH;
			Tfirst107107.bottom=Tfirst107107.top+Tfirst1107107.getLineCount()*font_height;
			canvas.drawRect(Tfirst107107, paint1);
			canvas.translate(Tfirst107107.left,Tfirst107107.top);
			Tfirst1107107.draw(canvas);
			canvas.translate(-Tfirst107107.left,-Tfirst107107.top);

			TextPaint textpaint7107107 = new TextPaint();
			textpaint7107107.setTextSize(24);
			textpaint7107107.setTextAlign(Paint.Align.LEFT);
			textpaint7107107.setColor(Color.BLACK);
			textpaint7107107.setTypeface(boldFont);
			RectF Ttwo7107107=new RectF();
			Ttwo7107107.left=0;
			Ttwo7107107.right=m_printHeadWidth/2;
			s="4444";
			StaticLayout Ttwo71107107 = new StaticLayout(s,textpaint7107107,(int)Ttwo7107107.width(),Alignment.ALIGN_CENTER,1,1,false);
			Ttwo7107107.top=newH;
			Ttwo7107107.bottom=Ttwo7107107.top+Ttwo71107107.getLineCount()*font_height;
			canvas.drawRect(Ttwo7107107, paint1);
			canvas.translate(Ttwo7107107.left,Ttwo7107107.top);
			Ttwo71107107.draw(canvas);
			canvas.translate(-Ttwo7107107.left,-Ttwo7107107.top);

			newH=(int)Ttwo7107107.bottom+newLineHeight-4;

			TextPaint textpaint87107107 = new TextPaint();
			textpaint87107107.setTextSize(24);
			textpaint87107107.setTextAlign(Paint.Align.LEFT);
			textpaint87107107.setColor(Color.BLACK);
			textpaint87107107.setTypeface(boldFont);
			RectF Tfirst87107107=new RectF();
			Tfirst87107107.left=m_printHeadWidth/2;
			Tfirst87107107.right=m_printHeadWidth-2;
			s="المدفوع";
			StaticLayout Tfirst187107107 = new StaticLayout(s,textpaint87107107,(int)Tfirst87107107.width(),Alignment.ALIGN_CENTER,1,1,false);
			Tfirst87107107.top=newH;
			Tfirst87107107.bottom=Tfirst87107107.top+Tfirst187107107.getLineCount()*font_height;
			canvas.drawRect(Tfirst87107107, paint1);
			canvas.translate(Tfirst87107107.left,Tfirst87107107.top);
			Tfirst187107107.draw(canvas);
			canvas.translate(-Tfirst87107107.left,-Tfirst87107107.top);

			TextPaint textpaint97107107 = new TextPaint();
			textpaint97107107.setTextSize(24);
			textpaint97107107.setTextAlign(Paint.Align.LEFT);
			textpaint97107107.setColor(Color.BLACK);
			textpaint97107107.setTypeface(boldFont);
			RectF Ttwo97107107=new RectF();
			Ttwo97107107.left=0;
			Ttwo97107107.right=m_printHeadWidth/2;
			s="5555";
			StaticLayout Ttwo197107107 = new StaticLayout(s,textpaint97107107,(int)Ttwo97107107.width(),Alignment.ALIGN_CENTER,1,1,false);
			Ttwo97107107.top=newH;
			Ttwo97107107.bottom=Ttwo97107107.top+Ttwo197107107.getLineCount()*font_height;
			canvas.drawRect(Ttwo97107107, paint1);
			canvas.translate(Ttwo97107107.left,Ttwo97107107.top);
			Ttwo197107107.draw(canvas);
			canvas.translate(-Ttwo97107107.left,-Ttwo97107107.top);

			newH=(int)Ttwo97107107.bottom+newLineHeight-4;


			TextPaint textpaint107107107 = new TextPaint();
			textpaint107107107.setTextSize(24);
			textpaint107107107.setTextAlign(Paint.Align.LEFT);
			textpaint107107107.setColor(Color.BLACK);
			textpaint107107107.setTypeface(boldFont);
			RectF Tfirst107107107=new RectF();
			Tfirst107107107.left=m_printHeadWidth/2;
			Tfirst107107107.right=m_printHeadWidth-2;
			s="الرصيد الحالي وقت الطباعة";
			StaticLayout Tfirst1107107107 = new StaticLayout(s,textpaint107107107,(int)Tfirst107107107.width(),Alignment.ALIGN_CENTER,1,1,false);
			Tfirst107107107.top=newH;
			Tfirst107107107.bottom=Tfirst107107107.top+Tfirst1107107107.getLineCount()*font_height;
			canvas.drawRect(Tfirst107107107, paint1);
			canvas.translate(Tfirst107107107.left,Tfirst107107107.top);
			Tfirst1107107107.draw(canvas);
			canvas.translate(-Tfirst107107107.left,-Tfirst107107107.top);

			TextPaint textpaint7107107107 = new TextPaint();
			textpaint7107107107.setTextSize(24);
			textpaint7107107107.setTextAlign(Paint.Align.LEFT);
			textpaint7107107107.setColor(Color.BLACK);
			textpaint7107107107.setTypeface(boldFont);
			RectF Ttwo7107107107=new RectF();
			Ttwo7107107107.left=0;
			Ttwo7107107107.right=m_printHeadWidth/2;
			s="6666";
			StaticLayout Ttwo71107107107 = new StaticLayout(s,textpaint7107107107,(int)Ttwo7107107107.width(),Alignment.ALIGN_CENTER,1,1,false);
			Ttwo7107107107.top=newH;
			Ttwo7107107107.bottom=Ttwo7107107107.top+Ttwo71107107107.getLineCount()*font_height;
			canvas.drawRect(Ttwo7107107107, paint1);
			canvas.translate(Ttwo7107107107.left,Ttwo7107107107.top);
			Ttwo71107107107.draw(canvas);
			canvas.translate(-Ttwo7107107107.left,-Ttwo7107107107.top);

			int newH111=(int)Ttwo7107107107.bottom+newLineHeight-4;

			// The rule goes one blank line below the last value cell.
			newH=(int)Ttwo7107107107.bottom+font_height+newLineHeight;

			canvas.drawLine(0 , newH, m_printHeadWidth , newH, paint1);
			canvas.drawLine(0, newH + 1, m_printHeadWidth, newH + 1, paint1);
			canvas.drawLine(0, newH + 1, m_printHeadWidth, newH + 1, paint1);



			newH+=40;

			s="توقيع العميل";
			textsize2=paint.measureText(s);
			// Customer signature label flush right.
			centerx2=m_printHeadWidth-(int)textsize2;
			canvas.drawText(s, centerx2, newH, paint);

			s="توقيع المندوب";
			textsize2=paint.measureText(s);
			// Representative signature label starts at x equal to its own width, near the left
			// edge.
			centerx2=(int)textsize2;
			canvas.drawText(s, centerx2, newH, paint);


			// The bitmap ends one line below the signature baseline.
			b1= renderPicture(picture, newH + font_height);
			return b1;
			
		} else
	    {
	    		
	    		// English branch: the same four sections with left-aligned text and left-to-right
	    		// columns; the company header uses the same strings as the Arabic branch.
	    		AssetManager assetManager = AC.getAssets();

				Picture picture = new Picture();
				Typeface font = Typeface.createFromAsset(assetManager, "arial.ttf");
				Typeface boldFont = Typeface.create(font, Typeface.BOLD);

				Canvas canvas = picture.beginRecording(m_printHeadWidth, 100000);

				Paint paint = new Paint();
				paint.setTypeface(boldFont);
				paint.setColor(Color.BLACK);
				paint.setTextSize(24);
				
				
				Paint paint1 = new Paint();
				paint1.setTypeface(boldFont);
				paint1.setColor(Color.BLACK);
				paint1.setStyle(Paint.Style.STROKE);			
  
				// newH is the running position, starting 10 pixels from the top.
				int newH=10;
				canvas.drawColor(Color.WHITE);
				
				Bitmap bmp = getBitmapFromAsset(AC, "Sultan.bmp");
				bmp = scaleDown(bmp, 200, true);

				int newH3=(m_printHeadWidth-bmp.getWidth())/2;
				canvas.drawBitmap(bmp,newH3,newH,paint);
				newH+=bmp.getHeight();			
				newH+=newLineHeight;
				newH+=40;

				boldFont = Typeface.create(font, Typeface.BOLD);
				paint.setTypeface(boldFont);
				
				
				paint.setTextSize(35);
				String s="مؤسسة النخيل التجارية";
				float textsize2=paint.measureText(s);
				float centerx2=(m_printHeadWidth-(int)textsize2)/2;
				canvas.drawText(s, centerx2, newH, paint);
				newH+=font_height;
				newH+=newLineHeight;
				
				boldFont = Typeface.create(font, Typeface.BOLD);
				paint.setTypeface(boldFont);
				paint.setTextSize(24);
				s="المنطقة الشرقية";
				boldFont = Typeface.create(font, Typeface.BOLD);
				paint.setTypeface(boldFont);
				paint.setTextSize(24);
				textsize2=paint.measureText(s);
				centerx2=(m_printHeadWidth-(int)textsize2)/2;
				canvas.drawText(s, centerx2, newH, paint);
				newH+=font_height;
				newH+=newLineHeight;
				
				s="هاتف: 0100000000";
				textsize2=paint.measureText(s);
				centerx2=(m_printHeadWidth-(int)textsize2)/2;
				canvas.drawText(s, centerx2, newH, paint);
				newH+=font_height;
				newH+=newLineHeight;
				
				s="الرقم الضريبي: 300000000000003";
				textsize2=paint.measureText(s);
				centerx2=(m_printHeadWidth-(int)textsize2)/2;
				canvas.drawText(s, centerx2, newH, paint);
				newH+=font_height;
				newH+=newLineHeight;
				
				// Representative name from the sale record, drawn at x = 0.
				s="Representative: "+DB.ExeWithValue("select Name from Representative where Id="+DB.GetF(RecSale,"Representative_Id", Lang));

				textsize2=paint.measureText(s);
				centerx2=0;
				canvas.drawText(s, centerx2, newH, paint);
				newH+=font_height;
				newH+=newLineHeight;
				
				s="Mobile: "+DB.ExeWithValue("select Mobile from Representative where Id="+DB.GetF(RecSale,"Representative_Id", Lang));

				textsize2=paint.measureText(s);
				centerx2=0;
				canvas.drawText(s, centerx2, newH, paint);
				newH+=font_height;
				newH+=newLineHeight;
							
				
				canvas.drawLine(0 , newH, m_printHeadWidth , newH, paint1);		
				canvas.drawLine(0, newH + 1, m_printHeadWidth, newH + 1, paint1);
				canvas.drawLine(0, newH + 1, m_printHeadWidth, newH + 1, paint1);
			
				
				
				newH+=40;
				
				
				boldFont = Typeface.create(font, Typeface.BOLD);
				paint.setTypeface(boldFont);
				
				paint.setTextSize(24);
				// The date comes from RecTran's TheDate1 fields, left-aligned.
				s="Date: "+ DB.FormatDate4(DB.GetF(RecTran,"TheDate1Year",Lang), DB.GetF(RecTran,"TheDate1Month",Lang), DB.GetF(RecTran,"TheDate1Day",Lang), DB.GetF(RecTran,"TheDate1Hour",Lang), DB.GetF(RecTran,"TheDate1Minute",Lang));
				textsize2=paint.measureText(s);
				centerx2=0;
				canvas.drawText(s, centerx2, newH, paint);
				newH+=font_height;
				newH+=newLineHeight;
				
				s="Customer: "+DB.GetF(RecSale,"ClientName",Lang);
				textsize2=paint.measureText(s);
				centerx2=0;
				canvas.drawText(s, centerx2, newH, paint);
				newH+=font_height;
				newH+=newLineHeight;
				
				
				
				String CityId=DB.ExeWithValue("select City_Id from Region where Id="+DB.GetF(RecClient,"Region_Id", Lang));
	        	String Region=DB.ExeWithValue("select Name from Region where Id="+DB.GetF(RecClient,"Region_Id", Lang));
	        	String City=DB.ExeWithValue("select Name from City where Id="+CityId);		
				s="Address: "+City+" - "+Region;
				textsize2=paint.measureText(s);
				centerx2=0;
				canvas.drawText(s, centerx2, newH, paint);
				newH+=font_height;
				newH+=newLineHeight;
				
				boldFont = Typeface.create(font, Typeface.BOLD);
				paint.setTypeface(boldFont);			
				paint.setTextSize(30);				    
		    	    	
				// Both IsCredit branches produce the same title text; only IsFreeTax "1" changes
				// it by appending the exempt word.
				if(DB.GetF(RecSale,"IsCredit", Lang).equals("0"))
		    	{
		    		s="Sales Invoice " + DB.GetF(RecSale,"Id", Lang);
		    	}
		    	else
		    	{
		    		s="Sales Invoice " + DB.GetF(RecSale,"Id", Lang);
		    	}  
				if(DB.GetF(RecSale,"IsFreeTax", Lang).equals("1"))
		    	{
		    		s = s + " Exempt";
		    	}
				textsize2=paint.measureText(s);
				centerx2=(m_printHeadWidth-(int)textsize2)/2;
				canvas.drawText(s, centerx2, newH, paint);
				newH+=font_height;	
				newH+=newLineHeight;
				
				paint.setTextSize(24);
				
				int W1=275;
				int W2=100;
				int W3=100;
				int W4=100;
				
				RectF rf=new RectF();	
				// English columns run left to right: item 0 to 275, price 275 to 375, quantity 375
				// to 475, total 475 to 575.
				rf.left=0;
				rf.right=rf.left+W1;
			
				
				s="Item";
				TextPaint textpaint = new TextPaint();
				textpaint.setTextSize(24);
				textpaint.setTextAlign(Paint.Align.LEFT);
				textpaint.setColor(Color.BLACK);
				
				textpaint.setTypeface(boldFont);
				StaticLayout sl = new StaticLayout(s,textpaint,(int)rf.width(),Alignment.ALIGN_CENTER,1,1,false);

				
				rf.top=newH;
				rf.bottom=rf.top+sl.getLineCount()*font_height;

				canvas.drawRect(rf, paint1);
				canvas.translate(rf.left,rf.top);
				sl.draw(canvas);
				canvas.translate(-rf.left,-rf.top);
				
				
				
				rf.left=rf.right;
				rf.right=rf.left+W2;		
				
				s="Price";

				sl = new StaticLayout(s,textpaint,(int)rf.width(),Alignment.ALIGN_CENTER,1,1,false);			
					
				
				canvas.drawRect(rf, paint1);
				canvas.translate(rf.left,rf.top);
				sl.draw(canvas);
				canvas.translate(-rf.left,-rf.top);
				
					
				rf.left=rf.right;
				rf.right=rf.left+W3;		
				
				s="Qty";

				sl = new StaticLayout(s,textpaint,(int)rf.width(),Alignment.ALIGN_CENTER,1,1,false);			
							
				canvas.drawRect(rf, paint1);
				canvas.translate(rf.left,rf.top);
				sl.draw(canvas);
				canvas.translate(-rf.left,-rf.top);				
					
				rf.left=rf.right;
				rf.right=rf.left+W4;		
				
				s="Total";	

				sl = new StaticLayout(s,textpaint,(int)rf.width(),Alignment.ALIGN_CENTER,1,1,false);			
							
				
				canvas.drawRect(rf, paint1);
				canvas.translate(rf.left,rf.top);
				sl.draw(canvas);
				canvas.translate(-rf.left,-rf.top);			
					
				newH=(int)rf.bottom+newLineHeight-4;
				
				List<String> SaleItemId = new ArrayList<String>();			
				List<String> SaleName = new ArrayList<String>();
				List<String> SaleUnit = new ArrayList<String>();
				List<String> SaleAllQuantity = new ArrayList<String>();
				int ItemCount=0;
				Double ItemQuantity=0.0;
				
				for (int i = 0; i < RecSaleDetail.length; i++) 
				{
					if  (SaleItemId.contains(DB.GetF(RecSaleDetail[i],"SaleItem_Id",Lang)))
					{
						int Pos=SaleItemId.indexOf(DB.GetF(RecSaleDetail[i],"SaleItem_Id",Lang));
						SaleAllQuantity.set(Pos, DB.RQ2(DB.RQ3(SaleAllQuantity.get(Pos)) + DB.RQ3(DB.GetF(RecSaleDetail[i], "Quantity",Lang))));
					} else
					{
						ItemCount+=1;
						SaleItemId.add(DB.GetF(RecSaleDetail[i],"SaleItem_Id",Lang));
						SaleName.add(DB.GetF(RecSaleDetail[i],"ItemName",Lang));
						SaleUnit.add(DB.GetF(RecSaleDetail[i],"UnitName",Lang));
						SaleAllQuantity.add(DB.GetF(RecSaleDetail[i],"Quantity",Lang));
					}
					
					ItemQuantity=ItemQuantity+DB.RQ3(DB.GetF(RecSaleDetail[i], "Quantity",Lang));
						
					String Name = DB.GetF(RecSaleDetail[i], "ItemName",Lang)+" "+DB.GetF(RecSaleDetail[i], "UnitName",Lang);
					String Price = DB.RMP4(DB.GetF(RecSaleDetail[i], "Price",Lang));
					String Quantity = DB.RQ4(DB.GetF(RecSaleDetail[i], "Quantity",Lang));
					String SubTotal;
					if (DB.Tax)
					{
						if (DB.GetF(RecSale,"IsFreeTax", Lang).equals("0"))
						{
							SubTotal = DB.RMP4(DB.GetF(RecSaleDetail[i], "TotalBefore",Lang));
						} else
						{
							SubTotal = DB.RMP4(DB.GetF(RecSaleDetail[i], "Total",Lang));
						}
					} else
					{
						SubTotal = DB.RMP4(DB.GetF(RecSaleDetail[i], "Total",Lang));	
					}
			   	    

					W1=275;//Name
					W2=100;//Price
					W3=100;//Quantity
					W4=100;//SubTotal
				
					rf=new RectF();	
					rf.left=0;
					rf.right=rf.left+W1;
				
					
					s=Name;
					textpaint = new TextPaint();
					textpaint.setTextSize(24);
					textpaint.setTextAlign(Paint.Align.LEFT);
					textpaint.setColor(Color.BLACK);
					textpaint.setTypeface(boldFont);
					sl = new StaticLayout(s,textpaint,(int)rf.width(),Alignment.ALIGN_CENTER,1,1,false);				
						
					rf.top=newH;
					rf.bottom=rf.top+sl.getLineCount()*font_height;
		
					canvas.drawRect(rf, paint1);
					canvas.translate(rf.left,rf.top);
					sl.draw(canvas);
					canvas.translate(-rf.left,-rf.top);
					
					
					
					rf.left=rf.right;
					rf.right=rf.left+W2;	
					
					s=Price;
					sl = new StaticLayout(s,textpaint,(int)rf.width(),Alignment.ALIGN_CENTER,1,1,false);			
						
					
					canvas.drawRect(rf, paint1);
					canvas.translate(rf.left,rf.top);
					sl.draw(canvas);
					canvas.translate(-rf.left,-rf.top);
								
					
					rf.left=rf.right;
					rf.right=rf.left+W3;	
					
					s=Quantity;	
					sl = new StaticLayout(s,textpaint,(int)rf.width(),Alignment.ALIGN_CENTER,1,1,false);			
								
					canvas.drawRect(rf, paint1);
					canvas.translate(rf.left,rf.top);
					sl.draw(canvas);
					canvas.translate(-rf.left,-rf.top);				
						
					rf.left=rf.right;
					rf.right=rf.left+W4;		
					
					s=SubTotal;	
					sl = new StaticLayout(s,textpaint,(int)rf.width(),Alignment.ALIGN_CENTER,1,1,false);			
							
					
					canvas.drawRect(rf, paint1);
					canvas.translate(rf.left,rf.top);
					sl.draw(canvas);
					canvas.translate(-rf.left,-rf.top);					
					
					newH=(int)rf.bottom+newLineHeight-4;
				}

				// x stays 0 for the left-aligned total labels that follow; the labels are drawn at
				// x while values use centerx2.
				int x=0;
				int wt=300;
				int wd=150;
				int wc=100;
				newH+=font_height;
				newH+=newLineHeight;
				
				s="Items Total: "+ItemCount;
				textsize2=paint.measureText(s);
				centerx2=0;
				canvas.drawText(s, x, newH, paint);
				newH+=font_height;
				newH+=newLineHeight;
				
				s="Quantities Total: "+DB.RQ2(ItemQuantity);
				textsize2=paint.measureText(s);
				centerx2=0;
				canvas.drawText(s, x, newH, paint);
				newH+=font_height;
				newH+=newLineHeight;
				
				if(DB.GetF(RecSale,"DiscountPercent", Lang).equals("0")){s="Discount";}else{s="Discount " + DB.RMP4(DB.GetF(RecSale,"DiscountPercent", Lang)) + "%";}				
				RectF rfTot=new RectF();
				// English total boxes: label 0 to 300, value 300 to 450, currency 450 to 550.
				rfTot.left=0;
				rfTot.right=rfTot.left+wt;
				rfTot.top=newH;
				rfTot.bottom=rfTot.top+font_height;
	
				canvas.drawRect(rfTot, paint1);
				textsize2=paint.measureText(s);
				centerx2=0;
				canvas.drawText(s, x, newH+font_height-4, paint);			
				
				rfTot.left=rfTot.right;
				rfTot.right=rfTot.left+wd;
				
				s=DB.RMP4(DB.GetF(RecSale,"Discount", Lang));
				canvas.drawRect(rfTot, paint1);
				textsize2=paint.measureText(s);
				centerx2=(int)rfTot.left+1;
				canvas.drawText(s, centerx2, newH+font_height-4, paint);						
				
				newH=(int)rfTot.bottom;
				
				s="Total";
				
				rfTot=new RectF();
				rfTot.left=0;
				rfTot.right=rfTot.left+wt;
				rfTot.top=newH;
				rfTot.bottom=rfTot.top+font_height;
	
				canvas.drawRect(rfTot, paint1);
				textsize2=paint.measureText(s);
				centerx2=0;
				canvas.drawText(s, x, newH+font_height-4, paint);			
				
				rfTot.left=rfTot.right;
				rfTot.right=rfTot.left+wd;
				
				s=DB.RMP4(DB.GetF(RecSale,"TotalBefore", Lang));
				canvas.drawRect(rfTot, paint1);
				textsize2=paint.measureText(s);
				centerx2=(int)rfTot.left+1;
				canvas.drawText(s, centerx2, newH+font_height-4, paint);			
					
				newH=(int)rfTot.bottom;
				
				s="Tax";
				
				rfTot=new RectF();
				rfTot.left=0;
				rfTot.right=rfTot.left+wt;
				rfTot.top=newH;
				rfTot.bottom=rfTot.top+font_height;
	
				canvas.drawRect(rfTot, paint1);
				textsize2=paint.measureText(s);
				centerx2=0;
				canvas.drawText(s, x, newH+font_height-4, paint);			
				
				rfTot.left=rfTot.right;
				rfTot.right=rfTot.left+wd;
				
				s=DB.RMP4(DB.GetF(RecSale,"Tax", Lang));
				canvas.drawRect(rfTot, paint1);
				textsize2=paint.measureText(s);
				centerx2=(int)rfTot.left+1;
				canvas.drawText(s, centerx2, newH+font_height-4, paint);			
					
				newH=(int)rfTot.bottom;

				rfTot.left=0;
				rfTot.right=rfTot.left+wt;
				rfTot.top=rfTot.bottom;
				rfTot.bottom=rfTot.top+font_height;

				s="Grand Total";
				canvas.drawRect(rfTot, paint1);
				textsize2=paint.measureText(s);
				centerx2=0;
				canvas.drawText(s, x, newH+font_height-4, paint);			
					
				rfTot.left=rfTot.right;
				rfTot.right=rfTot.left+wd;
				s=DB.RMP4(DB.GetF(RecSale,"Total", Lang));
				canvas.drawRect(rfTot, paint1);
				textsize2=paint.measureText(s);
				centerx2=(int)rfTot.left+1;
				canvas.drawText(s, centerx2, newH+font_height-4, paint);			
					
				rfTot.left=rfTot.right;
				rfTot.right=rfTot.left+wc;			
				s="SAR";
				canvas.drawRect(rfTot, paint1);
				textsize2=paint.measureText(s);
				centerx2=(int)rfTot.left+1;
				canvas.drawText(s, centerx2, newH+font_height-4, paint);
				newH=(int)rfTot.bottom+(int)font_height+newLineHeight;

				canvas.drawLine(0 , newH, m_printHeadWidth , newH, paint1);		
				canvas.drawLine(0, newH + 1, m_printHeadWidth, newH + 1, paint1);
				canvas.drawLine(0, newH + 1, m_printHeadWidth, newH + 1, paint1);

				// Sales return
				
				newH+=40;

				boldFont = Typeface.create(font, Typeface.BOLD);
				paint.setTypeface(boldFont);
				
				paint.setTextSize(30);

				// The English return title gets the exempt word when the return's IsFreeTax is
				// "1".
				s="Sales Return " + DB.GetF(RecReturn,"Id",Lang);
				if(DB.GetF(RecReturn,"IsFreeTax", Lang).equals("1"))
		    	{
		    		s = s + " Exempt";
		    	}
				textsize2=paint.measureText(s);
				centerx2=(m_printHeadWidth-(int)textsize2)/2;
				canvas.drawText(s, centerx2, newH, paint);

				newH+=font_height;
				newH+=newLineHeight;
				
				paint.setTextSize(24);

				
				W1=275;//Name
				W2=100;//Price
				W3=100;//Quantity
				W4=100;//SubTotal
				
				rf=new RectF();	
				rf.left=0;
				rf.right=rf.left+W1;
			
				
				s="Item";
				textpaint = new TextPaint();
				textpaint.setTextSize(24);
				textpaint.setTextAlign(Paint.Align.LEFT);
				textpaint.setColor(Color.BLACK);
				
				textpaint.setTypeface(boldFont);
				sl = new StaticLayout(s,textpaint,(int)rf.width(),Alignment.ALIGN_CENTER,1,1,false);

				
				rf.top=newH;
				rf.bottom=rf.top+sl.getLineCount()*font_height;

				canvas.drawRect(rf, paint1);
				canvas.translate(rf.left,rf.top);
				sl.draw(canvas);
				canvas.translate(-rf.left,-rf.top);
				
				
				
				rf.left=rf.right;
				rf.right=rf.left+W2;		
				
				s="Price";

				sl = new StaticLayout(s,textpaint,(int)rf.width(),Alignment.ALIGN_CENTER,1,1,false);			
					
				
				canvas.drawRect(rf, paint1);
				canvas.translate(rf.left,rf.top);
				sl.draw(canvas);
				canvas.translate(-rf.left,-rf.top);
				
					
				rf.left=rf.right;
				rf.right=rf.left+W3;		
				
				s="Qty";

				sl = new StaticLayout(s,textpaint,(int)rf.width(),Alignment.ALIGN_CENTER,1,1,false);			
							
				canvas.drawRect(rf, paint1);
				canvas.translate(rf.left,rf.top);
				sl.draw(canvas);
				canvas.translate(-rf.left,-rf.top);				
					
				rf.left=rf.right;
				rf.right=rf.left+W4;		
				
				s="Total";	

				sl = new StaticLayout(s,textpaint,(int)rf.width(),Alignment.ALIGN_CENTER,1,1,false);			
							
				
				canvas.drawRect(rf, paint1);
				canvas.translate(rf.left,rf.top);
				sl.draw(canvas);
				canvas.translate(-rf.left,-rf.top);			
					
				newH=(int)rf.bottom+newLineHeight-4;
							
				// Lists and counters are reset so the return counts cover only return lines.
				SaleItemId = new ArrayList<String>();			
				SaleName = new ArrayList<String>();
				SaleUnit = new ArrayList<String>();
				SaleAllQuantity = new ArrayList<String>();
				ItemCount=0;
				ItemQuantity=0.0;
				
				for (int i = 0; i < RecReturnDetail.length; i++) 
				{
					if  (SaleItemId.contains(DB.GetF(RecReturnDetail[i],"SaleItem_Id",Lang)))
					{
						int Pos=SaleItemId.indexOf(DB.GetF(RecReturnDetail[i],"SaleItem_Id",Lang));
						SaleAllQuantity.set(Pos, DB.RQ2(DB.RQ3(SaleAllQuantity.get(Pos)) + DB.RQ3(DB.GetF(RecReturnDetail[i], "Quantity",Lang))));
					} else
					{
						ItemCount+=1;
						SaleItemId.add(DB.GetF(RecReturnDetail[i],"SaleItem_Id",Lang));
						SaleName.add(DB.GetF(RecReturnDetail[i],"ItemName",Lang));
						SaleUnit.add(DB.GetF(RecReturnDetail[i],"UnitName",Lang));
						SaleAllQuantity.add(DB.GetF(RecReturnDetail[i],"Quantity",Lang));
					}
					
					ItemQuantity=ItemQuantity+DB.RQ3(DB.GetF(RecReturnDetail[i], "Quantity",Lang));
						
					String Name = DB.GetF(RecReturnDetail[i], "ItemName",Lang)+" "+DB.GetF(RecReturnDetail[i], "UnitName",Lang);
					String Price = DB.RMP4(DB.GetF(RecReturnDetail[i], "Price",Lang));
					String Quantity = DB.RQ4(DB.GetF(RecReturnDetail[i], "Quantity",Lang));
					String SubTotal;
					if (DB.Tax)
					{
						if (DB.GetF(RecReturn,"IsFreeTax", Lang).equals("0"))
						{
							SubTotal = DB.RMP4(DB.GetF(RecReturnDetail[i], "TotalBefore",Lang));
						} else
						{
							SubTotal = DB.RMP4(DB.GetF(RecReturnDetail[i], "Total",Lang));
						}
					} else
					{
						SubTotal = DB.RMP4(DB.GetF(RecReturnDetail[i], "Total",Lang));	
					}
			   	    

					W1=275;//Name
					W2=100;//Price
					W3=100;//Quantity
					W4=100;//SubTotal
				
					rf=new RectF();	
					rf.left=0;
					rf.right=rf.left+W1;
				
					
					s=Name;
					textpaint = new TextPaint();
					textpaint.setTextSize(24);
					textpaint.setTextAlign(Paint.Align.LEFT);
					textpaint.setColor(Color.BLACK);
					textpaint.setTypeface(boldFont);
					sl = new StaticLayout(s,textpaint,(int)rf.width(),Alignment.ALIGN_CENTER,1,1,false);				
						
					rf.top=newH;
					rf.bottom=rf.top+sl.getLineCount()*font_height;
		
					canvas.drawRect(rf, paint1);
					canvas.translate(rf.left,rf.top);
					sl.draw(canvas);
					canvas.translate(-rf.left,-rf.top);
					
					
					
					rf.left=rf.right;
					rf.right=rf.left+W2;	
					
					s=Price;
					sl = new StaticLayout(s,textpaint,(int)rf.width(),Alignment.ALIGN_CENTER,1,1,false);			
						
					
					canvas.drawRect(rf, paint1);
					canvas.translate(rf.left,rf.top);
					sl.draw(canvas);
					canvas.translate(-rf.left,-rf.top);
								
					
					rf.left=rf.right;
					rf.right=rf.left+W3;	
					
					s=Quantity;	
					sl = new StaticLayout(s,textpaint,(int)rf.width(),Alignment.ALIGN_CENTER,1,1,false);			
								
					canvas.drawRect(rf, paint1);
					canvas.translate(rf.left,rf.top);
					sl.draw(canvas);
					canvas.translate(-rf.left,-rf.top);				
						
					rf.left=rf.right;
					rf.right=rf.left+W4;		
					
					s=SubTotal;	
					sl = new StaticLayout(s,textpaint,(int)rf.width(),Alignment.ALIGN_CENTER,1,1,false);			
								
					
					canvas.drawRect(rf, paint1);
					canvas.translate(rf.left,rf.top);
					sl.draw(canvas);
					canvas.translate(-rf.left,-rf.top);					
					
					newH=(int)rf.bottom+newLineHeight-4;
				}

				newH+=font_height;
				newH+=newLineHeight;
				
				s="Items Total: "+ItemCount;
				textsize2=paint.measureText(s);
				centerx2=0;
				canvas.drawText(s, x, newH, paint);
				newH+=font_height;
				newH+=newLineHeight;
				
				s="Quantities Total: "+DB.RQ2(ItemQuantity);
				textsize2=paint.measureText(s);
				centerx2=0;
				canvas.drawText(s, x, newH, paint);
				newH+=font_height;
				newH+=newLineHeight;
				
				s="Total";
				
				rfTot=new RectF();
				rfTot.left=0;
				rfTot.right=rfTot.left+wt;
				rfTot.top=newH;
				rfTot.bottom=rfTot.top+font_height;
	
				canvas.drawRect(rfTot, paint1);
				textsize2=paint.measureText(s);
				centerx2=0;
				canvas.drawText(s, x, newH+font_height-4, paint);			
				
				rfTot.left=rfTot.right;
				rfTot.right=rfTot.left+wd;
				
				s=DB.RMP4(DB.GetF(RecReturn,"TotalBefore", Lang));
				canvas.drawRect(rfTot, paint1);
				textsize2=paint.measureText(s);
				centerx2=(int)rfTot.left+1;
				canvas.drawText(s, centerx2, newH+font_height-4, paint);			
				
				newH=(int)rfTot.bottom;
				
				s="Tax";
				
				rfTot=new RectF();
				rfTot.left=0;
				rfTot.right=rfTot.left+wt;
				rfTot.top=newH;
				rfTot.bottom=rfTot.top+font_height;
	
				canvas.drawRect(rfTot, paint1);
				textsize2=paint.measureText(s);
				centerx2=0;
				canvas.drawText(s, x, newH+font_height-4, paint);			
				
				rfTot.left=rfTot.right;
				rfTot.right=rfTot.left+wd;
				
				s=DB.RMP4(DB.GetF(RecReturn,"Tax", Lang));
				canvas.drawRect(rfTot, paint1);
				textsize2=paint.measureText(s);
				centerx2=(int)rfTot.left+1;
				canvas.drawText(s, centerx2, newH+font_height-4, paint);			
					
				newH=(int)rfTot.bottom;

				rfTot.left=0;
				rfTot.right=rfTot.left+wt;
				rfTot.top=rfTot.bottom;
				rfTot.bottom=rfTot.top+font_height;

				s="Grand Total";
				canvas.drawRect(rfTot, paint1);
				textsize2=paint.measureText(s);
				centerx2=0;
				canvas.drawText(s, x, newH+font_height-4, paint);			
					
				rfTot.left=rfTot.right;
				rfTot.right=rfTot.left+wd;
				s=DB.RMP4(DB.GetF(RecReturn,"Total", Lang));
				canvas.drawRect(rfTot, paint1);
				textsize2=paint.measureText(s);
				centerx2=(int)rfTot.left+1;
				canvas.drawText(s, centerx2, newH+font_height-4, paint);			
					
				rfTot.left=rfTot.right;
				rfTot.right=rfTot.left+wc;			
				s="SAR";
				canvas.drawRect(rfTot, paint1);
				textsize2=paint.measureText(s);
				centerx2=(int)rfTot.left+1;
				canvas.drawText(s, centerx2, newH+font_height-4, paint);			
				newH=(int)rfTot.bottom+(int)font_height+newLineHeight;

				canvas.drawLine(0 , newH, m_printHeadWidth , newH, paint1);		
				canvas.drawLine(0, newH + 1, m_printHeadWidth, newH + 1, paint1);
				canvas.drawLine(0, newH + 1, m_printHeadWidth, newH + 1, paint1);


				// Receipt voucher
				
				newH+=40;

				boldFont = Typeface.create(font, Typeface.BOLD);
				paint.setTypeface(boldFont);
				
				paint.setTextSize(30);

				s="Receipt Voucher " + DB.GetF(RecPay,"Id",Lang);
				textsize2=paint.measureText(s);
				centerx2=(m_printHeadWidth-(int)textsize2)/2;
				canvas.drawText(s, centerx2, newH, paint);

				newH+=font_height;
				newH+=newLineHeight;
				
				paint.setTextSize(24);

				TextPaint textpaint2 = new TextPaint();
				textpaint2.setTextSize(24);
				textpaint2.setTextAlign(Paint.Align.LEFT);
				textpaint2.setColor(Color.BLACK);
				textpaint2.setTypeface(boldFont);
				// Receipt table keeps the middle-half positions: riyal cell 144 to 288, halala
				// cell 288 to 432.
				RectF full=new RectF();
				full.left=m_printHeadWidth/4;
				full.right=m_printHeadWidth/2;
				s="Riyal";
				StaticLayout full1 = new StaticLayout(s,textpaint2,(int)full.width(),Alignment.ALIGN_CENTER,1,1,false);
				full.top=newH;
				full.bottom=full.top+full1.getLineCount()*font_height;
				canvas.drawRect(full, paint1);
				canvas.translate(full.left,full.top);
				full1.draw(canvas);
				canvas.translate(-full.left,-full.top);

				
				TextPaint textpaint3 = new TextPaint();
				textpaint3.setTextSize(24);
				textpaint3.setTextAlign(Paint.Align.LEFT);
				textpaint3.setColor(Color.BLACK);
				textpaint3.setTypeface(boldFont);
				RectF two=new RectF();
				two.left=m_printHeadWidth/2;
				two.right=m_printHeadWidth/4*3;
				s="halalas";
				StaticLayout two1 = new StaticLayout(s,textpaint3,(int)two.width(),Alignment.ALIGN_CENTER,1,1,false);
				two.top=newH;
				two.bottom=two.top+two1.getLineCount()*font_height;
				canvas.drawRect(two, paint1);
				canvas.translate(two.left,two.top);
				two1.draw(canvas);
				canvas.translate(-two.left,-two.top);
						
				newH=(int)two.bottom+newLineHeight-4;

				TextPaint textpaint4 = new TextPaint();
				textpaint4.setTextSize(24);
				textpaint4.setTextAlign(Paint.Align.LEFT);
				textpaint4.setColor(Color.BLACK);
				textpaint4.setTypeface(boldFont);
				RectF full2=new RectF();
				full2.left=m_printHeadWidth/4;
				full2.right=m_printHeadWidth/2;
				s=DB.GetMoney1(DB.GetF(RecPay,"Total",Lang));
				StaticLayout full2u = new StaticLayout(s,textpaint4,(int)full2.width(),Alignment.ALIGN_CENTER,1,1,false);
				full2.top=newH;
				full2.bottom=full2.top+full2u.getLineCount()*font_height;
				canvas.drawRect(full2, paint1);
				canvas.translate(full2.left,full2.top);
				full2u.draw(canvas);
				canvas.translate(-full2.left,-full2.top);

				
				TextPaint textpaint5 = new TextPaint();
				textpaint5.setTextSize(24);
				textpaint5.setTextAlign(Paint.Align.LEFT);
				textpaint5.setColor(Color.BLACK);
				textpaint5.setTypeface(boldFont);
				RectF two2=new RectF();
				two2.left=m_printHeadWidth/2;
				two2.right=m_printHeadWidth/4*3;
				s=DB.GetMoney2(DB.GetF(RecPay,"Total",Lang));
				StaticLayout two2u = new StaticLayout(s,textpaint5,(int)two2.width(),Alignment.ALIGN_CENTER,1,1,false);
				two2.top=newH;
				two2.bottom=two2.top+two2u.getLineCount()*font_height;
				canvas.drawRect(two2, paint1);
				canvas.translate(two2.left,two2.top);
				two2u.draw(canvas);
				canvas.translate(-two2.left,-two2.top);
						
				// newH comes from the value row's bottom plus one blank line before the section
				// rule.
				newH=(int)two2.bottom+font_height+newLineHeight;				

				canvas.drawLine(0 , newH, m_printHeadWidth , newH, paint1);		
				canvas.drawLine(0, newH + 1, m_printHeadWidth, newH + 1, paint1);
				canvas.drawLine(0, newH + 1, m_printHeadWidth, newH + 1, paint1);

				// Summary
				
				
				newH+=40;

				boldFont = Typeface.create(font, Typeface.BOLD);
				paint.setTypeface(boldFont);
				paint.setTextSize(30);
				s="Summary";
				textsize2=paint.measureText(s);
				centerx2=(m_printHeadWidth-(int)textsize2)/2;
				canvas.drawText(s, centerx2, newH, paint);

				newH+=font_height;
				newH+=newLineHeight;
				
				paint.setTextSize(24);
				SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy  HH:mm");
				Date netDate = (new Date());

				
				TextPaint textpaint6 = new TextPaint();
				textpaint6.setTextSize(24);
				textpaint6.setTextAlign(Paint.Align.LEFT);
				textpaint6.setColor(Color.BLACK);
				textpaint6.setTypeface(boldFont);
				// English summary rows put the label in the left half, 0 to 288, and the value in
				// the right half, 288 to 574, the mirror of the Arabic layout.
				RectF Tfirst=new RectF();
				Tfirst.left=0;
				Tfirst.right=m_printHeadWidth/2;
				s="Printing Time";
				StaticLayout Tfirst1 = new StaticLayout(s,textpaint6,(int)Tfirst.width(),Alignment.ALIGN_CENTER,1,1,false);
				Tfirst.top=newH;
				Tfirst.bottom=Tfirst.top+Tfirst1.getLineCount()*font_height;
				canvas.drawRect(Tfirst, paint1);
				canvas.translate(Tfirst.left,Tfirst.top);
				Tfirst1.draw(canvas);
				canvas.translate(-Tfirst.left,-Tfirst.top);

				
				TextPaint textpaint7 = new TextPaint();
				textpaint7.setTextSize(24);
				textpaint7.setTextAlign(Paint.Align.LEFT);
				textpaint7.setColor(Color.BLACK);
				textpaint7.setTypeface(boldFont);
				RectF Ttwo=new RectF();
				Ttwo.left=m_printHeadWidth/2;
				Ttwo.right=m_printHeadWidth-2;
				// Current device time, formatted and passed through DB.CleanNo, as in the Arabic
				// branch.
				s=sdf.format(netDate);
				s=DB.CleanNo(s);
				StaticLayout Ttwo1 = new StaticLayout(s,textpaint7,(int)Ttwo.width(),Alignment.ALIGN_CENTER,1,1,false);
				Ttwo.top=newH;
				Ttwo.bottom=Ttwo.top+Ttwo1.getLineCount()*font_height;
				canvas.drawRect(Ttwo, paint1);
				canvas.translate(Ttwo.left,Ttwo.top);
				Ttwo1.draw(canvas);
				canvas.translate(-Ttwo.left,-Ttwo.top);
						
				newH=(int)Ttwo.bottom+newLineHeight-4;

				TextPaint textpaint8 = new TextPaint();
				textpaint8.setTextSize(24);
				textpaint8.setTextAlign(Paint.Align.LEFT);
				textpaint8.setColor(Color.BLACK);
				textpaint8.setTypeface(boldFont);
				RectF Tfirst8=new RectF();
				Tfirst8.left=0;
				Tfirst8.right=m_printHeadWidth/2;
				s="Previous Balance At Printing Time";
				StaticLayout Tfirst18 = new StaticLayout(s,textpaint8,(int)Tfirst8.width(),Alignment.ALIGN_CENTER,1,1,false);
				Tfirst8.top=newH;
				Tfirst8.bottom=Tfirst8.top+Tfirst18.getLineCount()*font_height;
				canvas.drawRect(Tfirst8, paint1);
				canvas.translate(Tfirst8.left,Tfirst8.top);
				Tfirst18.draw(canvas);
				canvas.translate(-Tfirst8.left,-Tfirst8.top);

				
				// The value cell reuses the label's rectangle, moved to the right half.
				TextPaint textpaint9 = new TextPaint();
				textpaint9.setTextSize(24);
				textpaint9.setTextAlign(Paint.Align.LEFT);
				textpaint9.setColor(Color.BLACK);
				textpaint9.setTypeface(boldFont);
				Tfirst8.left=m_printHeadWidth/2;
				Tfirst8.right=m_printHeadWidth-2;
				s="11111";
				Ttwo1 = new StaticLayout(s,textpaint9,(int)Tfirst8.width(),Alignment.ALIGN_CENTER,1,1,false);
				Tfirst8.top=newH;
				canvas.drawRect(Tfirst8, paint1);
				canvas.translate(Tfirst8.left,Tfirst8.top);
				Ttwo1.draw(canvas);
				canvas.translate(-Tfirst8.left,-Tfirst8.top);
						
				// Tfirst8's bottom still comes from the label layout, so this step follows the
				// label cell's height.
				newH=(int)Tfirst8.bottom+newLineHeight-4;



				TextPaint textpaint10 = new TextPaint();
				textpaint10.setTextSize(24);
				textpaint10.setTextAlign(Paint.Align.LEFT);
				textpaint10.setColor(Color.BLACK);
				textpaint10.setTypeface(boldFont);
				RectF Tfirst10=new RectF();
				Tfirst10.left=0;
				Tfirst10.right=m_printHeadWidth/2;
				s="Sales Invoice Total";
				StaticLayout Tfirst110 = new StaticLayout(s,textpaint10,(int)Tfirst10.width(),Alignment.ALIGN_CENTER,1,1,false);
				Tfirst10.top=newH;
				Tfirst10.bottom=Tfirst10.top+Tfirst110.getLineCount()*font_height;
				canvas.drawRect(Tfirst10, paint1);
				canvas.translate(Tfirst10.left,Tfirst10.top);
				Tfirst110.draw(canvas);
				canvas.translate(-Tfirst10.left,-Tfirst10.top);

				
				TextPaint textpaint11 = new TextPaint();
				textpaint11.setTextSize(24);
				textpaint11.setTextAlign(Paint.Align.LEFT);
				textpaint11.setColor(Color.BLACK);
				textpaint11.setTypeface(boldFont);
				RectF Ttwo10=new RectF();
				Ttwo10.left=m_printHeadWidth/2;
				Ttwo10.right=m_printHeadWidth-2;
				s="2222";
				StaticLayout Ttwo110 = new StaticLayout(s,textpaint11,(int)Ttwo10.width(),Alignment.ALIGN_CENTER,1,1,false);
				Ttwo10.top=newH;
				Ttwo10.bottom=Ttwo10.top+Ttwo110.getLineCount()*font_height;
				canvas.drawRect(Ttwo10, paint1);
				canvas.translate(Ttwo10.left,Ttwo10.top);
				Ttwo110.draw(canvas);
				canvas.translate(-Ttwo10.left,-Ttwo10.top);
						
				newH=(int)Ttwo10.bottom+newLineHeight-4;

				TextPaint textpaint12 = new TextPaint();
				textpaint12.setTextSize(24);
				textpaint12.setTextAlign(Paint.Align.LEFT);
				textpaint12.setColor(Color.BLACK);
				textpaint12.setTypeface(boldFont);
				RectF Tfirst12=new RectF();
				Tfirst12.left=0;
				Tfirst12.right=m_printHeadWidth/2;
				s="Sales Return Total";
				StaticLayout Tfirst112 = new StaticLayout(s,textpaint12,(int)Tfirst12.width(),Alignment.ALIGN_CENTER,1,1,false);
				Tfirst12.top=newH;
				Tfirst12.bottom=Tfirst12.top+Tfirst112.getLineCount()*font_height;
				canvas.drawRect(Tfirst12, paint1);
				canvas.translate(Tfirst12.left,Tfirst12.top);
				Tfirst112.draw(canvas);
				canvas.translate(-Tfirst12.left,-Tfirst12.top);

				
				TextPaint textpaint13 = new TextPaint();
				textpaint13.setTextSize(24);
				textpaint13.setTextAlign(Paint.Align.LEFT);
				textpaint13.setColor(Color.BLACK);
				textpaint13.setTypeface(boldFont);
				RectF Ttwo12=new RectF();
				Ttwo12.left=m_printHeadWidth/2;
				Ttwo12.right=m_printHeadWidth-2;
				s="3333";
				StaticLayout Ttwo112 = new StaticLayout(s,textpaint13,(int)Ttwo12.width(),Alignment.ALIGN_CENTER,1,1,false);
				Ttwo12.top=newH;
				Ttwo12.bottom=Ttwo12.top+Ttwo112.getLineCount()*font_height;
				canvas.drawRect(Ttwo12, paint1);
				canvas.translate(Ttwo12.left,Ttwo12.top);
				Ttwo112.draw(canvas);
				canvas.translate(-Ttwo12.left,-Ttwo12.top);
						
				newH=(int)Ttwo12.bottom+newLineHeight-4;



				TextPaint textpaint14 = new TextPaint();
				textpaint14.setTextSize(24);
				textpaint14.setTextAlign(Paint.Align.LEFT);
				textpaint14.setColor(Color.BLACK);
				textpaint14.setTypeface(boldFont);
				RectF Tfirst14=new RectF();
				Tfirst14.left=0;
				Tfirst14.right=m_printHeadWidth/2;
				s="Grand Total";
				StaticLayout Tfirst114 = new StaticLayout(s,textpaint14,(int)Tfirst14.width(),Alignment.ALIGN_CENTER,1,1,false);
				Tfirst14.top=newH;
				Tfirst14.bottom=Tfirst14.top+Tfirst114.getLineCount()*font_height;
				canvas.drawRect(Tfirst14, paint1);
				canvas.translate(Tfirst14.left,Tfirst14.top);
				Tfirst114.draw(canvas);
				canvas.translate(-Tfirst14.left,-Tfirst14.top);

				
				TextPaint textpaint15 = new TextPaint();
				textpaint15.setTextSize(24);
				textpaint15.setTextAlign(Paint.Align.LEFT);
				textpaint15.setColor(Color.BLACK);
				textpaint15.setTypeface(boldFont);
				RectF Ttwo14=new RectF();
				Ttwo14.left=m_printHeadWidth/2;
				Ttwo14.right=m_printHeadWidth-2;
				s="4444";
				StaticLayout Ttwo114 = new StaticLayout(s,textpaint15,(int)Ttwo14.width(),Alignment.ALIGN_CENTER,1,1,false);
				Ttwo14.top=newH;
				Ttwo14.bottom=Ttwo14.top+Ttwo114.getLineCount()*font_height;
				canvas.drawRect(Ttwo14, paint1);
				canvas.translate(Ttwo14.left,Ttwo14.top);
				Ttwo114.draw(canvas);
				canvas.translate(-Ttwo14.left,-Ttwo14.top);
						
				newH=(int)Ttwo14.bottom+newLineHeight-4;

				TextPaint textpaint16 = new TextPaint();
				textpaint16.setTextSize(24);
				textpaint16.setTextAlign(Paint.Align.LEFT);
				textpaint16.setColor(Color.BLACK);
				textpaint16.setTypeface(boldFont);
				RectF Tfirst16=new RectF();
				Tfirst16.left=0;
				Tfirst16.right=m_printHeadWidth/2;
				s="Paid";
				StaticLayout Tfirst116 = new StaticLayout(s,textpaint16,(int)Tfirst16.width(),Alignment.ALIGN_CENTER,1,1,false);
				Tfirst16.top=newH;
				Tfirst16.bottom=Tfirst16.top+Tfirst116.getLineCount()*font_height;
				canvas.drawRect(Tfirst16, paint1);
				canvas.translate(Tfirst16.left,Tfirst16.top);
				Tfirst116.draw(canvas);
				canvas.translate(-Tfirst16.left,-Tfirst16.top);

				
				TextPaint textpaint17 = new TextPaint();
				textpaint17.setTextSize(24);
				textpaint17.setTextAlign(Paint.Align.LEFT);
				textpaint17.setColor(Color.BLACK);
				textpaint17.setTypeface(boldFont);
				RectF Ttwo16=new RectF();
				Ttwo16.left=m_printHeadWidth/2;
				Ttwo16.right=m_printHeadWidth-2;
				s="5555";
				StaticLayout Ttwo116 = new StaticLayout(s,textpaint17,(int)Ttwo16.width(),Alignment.ALIGN_CENTER,1,1,false);
				Ttwo16.top=newH;
				Ttwo16.bottom=Ttwo16.top+Ttwo116.getLineCount()*font_height;
				canvas.drawRect(Ttwo16, paint1);
				canvas.translate(Ttwo16.left,Ttwo16.top);
				Ttwo116.draw(canvas);
				canvas.translate(-Ttwo16.left,-Ttwo16.top);
						
				newH=(int)Ttwo16.bottom+newLineHeight-4;


				TextPaint textpaint18 = new TextPaint();
				textpaint18.setTextSize(24);
				textpaint18.setTextAlign(Paint.Align.LEFT);
				textpaint18.setColor(Color.BLACK);
				textpaint18.setTypeface(boldFont);
				RectF Tfirst18s=new RectF();
				Tfirst18s.left=0;
				Tfirst18s.right=m_printHeadWidth/2;
				s="Current Balance At Printing Time";
				StaticLayout Tfirst118 = new StaticLayout(s,textpaint18,(int)Tfirst18s.width(),Alignment.ALIGN_CENTER,1,1,false);
				Tfirst18s.top=newH;
				Tfirst18s.bottom=Tfirst18s.top+Tfirst118.getLineCount()*font_height;
				canvas.drawRect(Tfirst18s, paint1);
				canvas.translate(Tfirst18s.left,Tfirst18s.top);
				Tfirst118.draw(canvas);
				canvas.translate(-Tfirst18s.left,-Tfirst18s.top);

				
				// The value cell reuses the label's rectangle, moved to the right half.
				TextPaint textpaint19 = new TextPaint();
				textpaint19.setTextSize(24);
				textpaint19.setTextAlign(Paint.Align.LEFT);
				textpaint19.setColor(Color.BLACK);
				textpaint19.setTypeface(boldFont);
				Tfirst18s.left=m_printHeadWidth/2;
				Tfirst18s.right=m_printHeadWidth-2;
				s="6666";
				StaticLayout Ttwo118s = new StaticLayout(s,textpaint19,(int)Tfirst18s.width(),Alignment.ALIGN_CENTER,1,1,false);
				Tfirst18s.top=newH;
				canvas.drawRect(Tfirst18s, paint1);
				canvas.translate(Tfirst18s.left,Tfirst18s.top);
				Ttwo118s.draw(canvas);
				canvas.translate(-Tfirst18s.left,-Tfirst18s.top);

				newH=(int)Tfirst18s.bottom+newLineHeight-4;

				// The rule goes one blank line below the current balance row, measured from that
				// row's bottom.
				newH=(int)Tfirst18s.bottom+font_height+newLineHeight;
				canvas.drawLine(0 , newH, m_printHeadWidth , newH, paint1);		
				canvas.drawLine(0, newH + 1, m_printHeadWidth, newH + 1, paint1);
				canvas.drawLine(0, newH + 1, m_printHeadWidth, newH + 1, paint1);
				
				
				
				newH+=40;

				// The customer signature is drawn at x = 0, and the representative signature
				// right-aligned 20 pixels from the edge.
				x=0;
				s="Customer Signature";
				textsize2=paint.measureText(s);
				centerx2=m_printHeadWidth-(int)textsize2;
				canvas.drawText(s, x, newH, paint);

				s="Representative Signature";
				textsize2=paint.measureText(s);
				centerx2=m_printHeadWidth-(int)textsize2-20;
				canvas.drawText(s, centerx2, newH, paint);


		        // The bitmap ends one line below the signature baseline.
		        b1= renderPicture(picture, newH + font_height);
		        return b1;
	    }
		
	}

    // Draws a title box and a body box side by side starting at y; returns the y below them.
    // With PrintLang 1 the title takes the left third, otherwise the right third.
    private static int darwSummaryItem(Main main, int y , Canvas canvas, Paint paintShape, Paint painttext, Typeface font, Typeface font_bold, String body, String title) {
        // In both layouts the row height comes from the title text alone: title line count times
        // 30 plus 20, so 50 pixels for one line. The body box is drawn at that same top and
        // bottom; its own line count is not measured.
        if (main.PrintLang==1) {
            int x = 0;
            RectF mRect = new RectF();
            // PrintLang 1: the title box spans 0 to 192 (576 / 3) and the body box 192 to 571.
            mRect.right = (m_printHeadWidth/3);
            mRect.left = x;
            String sText = title;
            TextPaint textPaint = new TextPaint();;
            textPaint.setTypeface(font_bold);
            textPaint.setTextSize(24);
            textPaint.setTextAlign(Paint.Align.LEFT);
            textPaint.setColor(Color.BLACK);
            textPaint.setTypeface(font_bold);
            StaticLayout sl = new StaticLayout(sText, textPaint, (int)mRect.width(), Layout.Alignment.ALIGN_CENTER, 1.0f, 1.0f, false);
            mRect.top = y;
            // The extra 20 pixels pad the box below the text.
            mRect.bottom = mRect.top + sl.getLineCount() * font_height + 20;
            canvas.drawRect(mRect, paintShape);
            canvas.translate(mRect.left, mRect.top);
            sl.draw(canvas);
            canvas.translate(-mRect.left, -mRect.top);
            // The rectangle is reused for the body box by moving its x range; top and bottom stay
            // from the title.
            mRect.left = mRect.right;
            mRect.right = m_printHeadWidth - 5;
            sText = body;
            TextPaint textPaint1 = new TextPaint();
            textPaint1.setTextSize(24);
            textPaint1.setTextAlign(Paint.Align.LEFT);
            textPaint1.setColor(Color.BLACK);
            textPaint1.setTypeface(font_bold);
            StaticLayout sl1 = new StaticLayout(sText, textPaint1, (int)mRect.width(), Layout.Alignment.ALIGN_CENTER, 1.0f, 1.0f, false);
            canvas.drawRect(mRect, paintShape);
            canvas.translate(mRect.left, mRect.top);
            sl1.draw(canvas);
            canvas.translate(-mRect.left, -mRect.top);
            // Returns a y 1 pixel below the row (bottom + 5 - 4), which the caller passes to the
            // next call.
            y = (int) mRect.bottom+newLineHeight-4;
            return y;
        }else{
            int x = 0;
            RectF mRect = new RectF();
            // Other languages: the title box spans 384 to 574 ((576 / 3) * 2 = 384) and the body
            // box 0 to 384.
            mRect.right = m_printHeadWidth - 2;
            mRect.left = (m_printHeadWidth /3)*2;
            String sText = title;
            TextPaint textPaint = new TextPaint();;
            textPaint.setTypeface(font_bold);
            textPaint.setTextSize(24);
            textPaint.setTextAlign(Paint.Align.LEFT);
            textPaint.setColor(Color.BLACK);
            textPaint.setTypeface(font_bold);
            StaticLayout sl = new StaticLayout(sText, textPaint, (int)mRect.width(), Layout.Alignment.ALIGN_CENTER, 1.0f, 1.0f, false);
            mRect.top = y;
            mRect.bottom = mRect.top + sl.getLineCount() * font_height + 20;
            canvas.drawRect(mRect, paintShape);
            canvas.translate(mRect.left, mRect.top);
            sl.draw(canvas);
            canvas.translate(-mRect.left, -mRect.top);
            mRect.left = x;
            mRect.right = (m_printHeadWidth /3)*2;
            sText = body;
            TextPaint textPaint1 = new TextPaint();
            textPaint1.setTextSize(24);
            textPaint1.setTextAlign(Paint.Align.LEFT);
            textPaint1.setColor(Color.BLACK);
            textPaint1.setTypeface(font_bold);
            StaticLayout sl1 = new StaticLayout(sText, textPaint1, (int)mRect.width(), Layout.Alignment.ALIGN_CENTER, 1.0f, 1.0f, false);
            canvas.drawRect(mRect, paintShape);
            canvas.translate(mRect.left, mRect.top);
            sl1.draw(canvas);
            canvas.translate(-mRect.left, -mRect.top);
            // Returns a y 1 pixel below the row for the next call.
            y = (int) mRect.bottom+newLineHeight-4;
            return y;
        }
    }
}
