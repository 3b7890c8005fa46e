/*
 * Renders three printable reports as bitmaps 576 pixels wide: a sales invoice, a payment receipt
 * and a work summary. Each public report method records drawing into a Picture, reads record
 * fields through DB.GetF and lookups through DB.ExeWithValue, and moves a y cursor down the page
 * as it draws centered or right-aligned text and boxed cells. It then passes the Picture and the
 * final height to ReportsDatecs.renderPicture. The static fields are layout values that every
 * method reads. scaleDown and getBitmapFromAsset load and size the logo, and darwSummaryItem draws
 * one two-column row and returns the next y.
 */
package midelix.mkarmsoft.testsmallmultirep;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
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

public class ReportsApex {

	/**
	 * Canvas width in pixels for every report; all centering, right alignment and column positions
	 * are computed from it, so changing it moves every box.
	 */
	static int m_printHeadWidth = 576;
	/**
	 * Gap added after each text line; box rows advance by newLineHeight-4, which puts the next row
	 * 1 pixel below the previous box.
	 */
	static int newLineHeight = 5;
	/**
	 * Vertical step per text line and the height of one wrapped line inside table cells; it is a
	 * fixed value, not measured from the paints' text sizes.
	 */
	static int font_height = 30;
    /**
     * Passed as the third argument to every DB.GetF call.
     */
    static int Lang = 1;
    
    public static Bitmap scaleDown(Bitmap realImage, float maxImageSize, boolean filter) 
    {
	    // The ratio takes the tighter of the two fits, so the image fits a maxImageSize square
	    // with its aspect kept; 400x100 with max 200 gives min(0.5, 2.0)=0.5 and a 200x50 result.
	    // Smaller images are enlarged: 100x50 gives ratio 2 and 200x100.
	    float ratio = Math.min((float) maxImageSize / realImage.getWidth(), (float) maxImageSize / realImage.getHeight());
	    int width = Math.round((float) ratio * realImage.getWidth());
	    int height = Math.round((float) ratio * realImage.getHeight());
	
	    Bitmap newBitmap = Bitmap.createScaledBitmap(realImage, width, height, filter);
	    return newBitmap;
	}
    
public static Bitmap getBitmapFromAsset(Context TheContext,String filePath) {
	    AssetManager assetManager = TheContext.getAssets();

	    Bitmap bitmap = null;
	    // Returns null when the asset can't be opened; BitmapFactory.decodeStream also returns
	    // null for data it can't decode, and callers pass the result straight to scaleDown.
	    try {
	        InputStream istr = assetManager.open(filePath);
	        bitmap = BitmapFactory.decodeStream(istr);
	    } catch (IOException e) {
	    }

	    return bitmap;
	}

    
	/**
	 * Draws a Code128 barcode of the given text, horizontally centered with its top at y, and
	 * returns the y for the next element, 45 pixels below the barcode (newLineHeight plus 40).
	 */
	private int darwBarcode(Context TheContext,int y,Canvas canvas,Paint painttext,String barcode)
	{
		   Code128 code = new Code128(TheContext);
	       code.setData(barcode);
	       Bitmap bitmap=code.getBitmap(500,150);
	       // Centering splits the leftover width: a 500 pixel wide bitmap gives x=(576-500)/2=38.
	       int x=(m_printHeadWidth-(bitmap.getWidth()))/2;
	       canvas.drawBitmap (bitmap,x,y,painttext);
	       return y+bitmap.getHeight()+newLineHeight+40;
	}
	
	
	/**
	 * Builds the sales invoice: header block, invoice title and customer lines, an item table with
	 * one row per RecDetail entry, item and quantity totals, discount and total boxes, and a
	 * receiver and signature line. RecSale, RecClient and each RecDetail element are records read
	 * field by field with DB.GetF.
	 */
	public static Bitmap NME_Invoice(Context TheContext, String RecSale,String RecClient,String[] RecDetail)
	{
	    AssetManager assetManager = TheContext.getAssets();
	     
        // Drawing is recorded 576 x 100000 pixels because the content height is unknown until
        // drawing ends. The bitmap returned is only as tall as the content.
        Picture picture = new Picture();
     	
		// Typeface.createFromAsset throws if arial.ttf is not in the assets.
		Typeface plain = Typeface.createFromAsset(assetManager, "arial.ttf"); 
		Typeface bold = Typeface.create(plain, Typeface.BOLD);
		
		// Every coordinate below is relative to this recording canvas; y starts at 10 and only
		// grows.
		Canvas canvas = picture.beginRecording(m_printHeadWidth, 100000);
		Paint painttext = new Paint();
		painttext.setTypeface(bold);
		painttext.setColor(Color.BLACK);
		painttext.setTextSize(24);
		
		Paint paintShape = new Paint();
		paintShape.setTypeface(bold);
		paintShape.setColor(Color.BLACK);
		paintShape.setStyle(Style.STROKE);
		
		String text="";
		int y=10;
		int x=0;
		float textsize=0;
	
		
	    // Filled white first so areas that nothing is drawn on come out white, not transparent.
	    canvas.drawColor(Color.WHITE);
		
	    Bitmap logo = getBitmapFromAsset(TheContext,"NME.bmp");
	    // The logo is fitted into 200x200 and then centered, and y advances past it by its height
	    // plus 45.
	    logo=scaleDown(logo,200f,true);
	   
	    x=(m_printHeadWidth-(logo.getWidth()))/2;
	    canvas.drawBitmap (logo,x,y,painttext);
		y=y+logo.getHeight()+newLineHeight+40;
		
	    
		// The typeface is set again before each block; the text size is what changes between
		// blocks (35 for this line, 24 below).
		bold = Typeface.create(plain, Typeface.BOLD);
		painttext.setTypeface(bold);
		painttext.setTextSize(35);
		text="مؤسسة الواحة التجارية";
		textsize = painttext.measureText(text);
    	// drawText takes y as the baseline, so each line sits above y, and the cursor then
    	// advances font_height+newLineHeight = 35 pixels.
    	x=(m_printHeadWidth-(int)textsize)/2;
		canvas.drawText(text, x, y, painttext);
		y=y+font_height+newLineHeight;
		
		
		bold = Typeface.create(plain, Typeface.BOLD);
		painttext.setTypeface(bold);
		painttext.setTextSize(24);
		text="المدينة - الحي الاول";
		
		bold = Typeface.create(plain, Typeface.BOLD);
		painttext.setTypeface(bold);
		painttext.setTextSize(24);		
		textsize = painttext.measureText(text);
    	x=(m_printHeadWidth-(int)textsize)/2;
		canvas.drawText(text, x, y, painttext);
		y=y+font_height+newLineHeight;
		
		text="موبايل: 07000000001 - موبايل: 07000000002";
		textsize = painttext.measureText(text);
    	x=(m_printHeadWidth-(int)textsize)/2;
		canvas.drawText(text, x, y, painttext);
		y=y+font_height+newLineHeight;
		
		// Seller name and mobile come from two queries on Representative, each keyed by the sale's
		// Representative_Id concatenated into the SQL text.
		text="البائع: "+DB.ExeWithValue("select Name from Representative where Id="+DB.GetF(RecSale,"Representative_Id",Lang));
		textsize = painttext.measureText(text);
    	// Right-aligned so the text ends at the right edge, matching the right-to-left layout.
    	x=m_printHeadWidth-(int)textsize;
		canvas.drawText(text, x, y, painttext);
		y=y+font_height+newLineHeight;
		
		text="خلوي: "+DB.ExeWithValue("select Mobile from Representative where Id="+DB.GetF(RecSale,"Representative_Id",Lang));
		textsize = painttext.measureText(text);
    	x=m_printHeadWidth-(int)textsize;
		canvas.drawText(text, x, y, painttext);
		y=y+font_height+newLineHeight;
		
		// Lines at y and y+1 together form a 2-pixel rule under the header.
		canvas.drawLine(0, y, m_printHeadWidth, y, paintShape);
		canvas.drawLine(0, y+1, m_printHeadWidth, y+1, paintShape);
		canvas.drawLine(0, y+1, m_printHeadWidth, y+1, paintShape);
		
		
		y=y+40;
		
		bold = Typeface.create(plain, Typeface.BOLD);
		painttext.setTypeface(bold);
		painttext.setTextSize(30);

		// The title depends on IsCredit being exactly "0"; any other value, including an empty
		// one, selects the second text. IsFreeTax equal to "1" appends a suffix.
		if (DB.GetF(RecSale,"IsCredit",Lang).equals("0")) 
				text="فاتورة مبيعات نقدي";
		else
		        text="فاتورة مبيعات اجل";
		
		if (DB.GetF(RecSale,"IsFreeTax",Lang).equals("1"))
			text+=" معفاة";
		
		textsize = painttext.measureText(text);
    	x=(m_printHeadWidth-(int)textsize)/2;
		canvas.drawText(text, x, y, painttext);
		y=y+font_height+newLineHeight;		
		
		
		bold = Typeface.create(plain, Typeface.BOLD);
		painttext.setTypeface(bold);
		painttext.setTextSize(24);

		text="رقم الفاتورة: "+DB.GetF(RecSale,"Id",Lang)+"      "+"التاريخ: "+DB.FormatDate4(DB.GetF(RecSale,"TheDateYear",Lang), DB.GetF(RecSale,"TheDateMonth",Lang), DB.GetF(RecSale,"TheDateDay",Lang), DB.GetF(RecSale,"TheDateHour",Lang), DB.GetF(RecSale,"TheDateMinute",Lang));
		textsize = painttext.measureText(text);
    	x=(m_printHeadWidth-(int)textsize)/2;
		canvas.drawText(text, x, y, painttext);
		y=y+font_height+newLineHeight;		
		
		
		text="المطلوب من السادة: "+DB.GetF(RecSale,"ClientName",Lang);
		textsize = painttext.measureText(text);
    	x=m_printHeadWidth-(int)textsize;
		canvas.drawText(text, x, y, painttext);
		y=y+font_height+newLineHeight;
		
		
		// The address needs the client's region name and the name of the city that region belongs
		// to; CityId from the first query feeds the third.
		String CityId=DB.ExeWithValue("select City_Id from Region where Id="+DB.GetF(RecClient,"Region_Id",Lang));
		String Region=DB.ExeWithValue("select Name from Region where Id="+DB.GetF(RecClient,"Region_Id",Lang));
		String City=DB.ExeWithValue("select Name from City where Id="+CityId);

		
		text="العنوان: "+City+" - "+Region;
		textsize = painttext.measureText(text);
    	x=m_printHeadWidth-(int)textsize;
		canvas.drawText(text, x, y, painttext);
		y=y+font_height+newLineHeight;		
		

		
		// جدول الفاتورة
		int nameWidth=275;
		// Columns are laid out right to left from the right edge: name 300..575, price 201..301,
		// quantity 101..201, total 1..101.
		int priceWidth=100;
		int qtyWidth=100;
		int totalWidth=100;
		

		// One RectF serves all four cells of a row; only left and right change, so every cell
		// keeps the top and bottom set from the name cell.
		RectF rect; 
		  
		rect = new RectF();
		rect.left=m_printHeadWidth-nameWidth-1;
		rect.right=rect.left+nameWidth;
		
		text="المادة";
		TextPaint textPaint;
    	StaticLayout sl;
    
  
		textPaint = new TextPaint();
		textPaint.setTextSize(24);
		textPaint.setTextAlign(Align.LEFT);
		textPaint.setColor(Color.BLACK);
		textPaint.setTypeface(bold);
		
		// StaticLayout wraps the text to the cell width and centers it; its line count sets the
		// row height.
		sl = new StaticLayout(text, textPaint, (int)rect.width(), Alignment.ALIGN_CENTER, 1.0f, 1.0f, false);
		
		rect.top=y;
		// Row height is lines times font_height, so a name that wraps to two lines gives a 60
		// pixel row, and the cells to its left reuse that height.
		rect.bottom=rect.top+sl.getLineCount()*font_height;
		canvas.drawRect(rect, paintShape);
	    // The layout draws from (0,0), so the canvas is shifted to the cell corner and shifted
	    // back after; without the second translate everything drawn later would be offset.
	    canvas.translate(rect.left, rect.top);
	    sl.draw(canvas);
	    canvas.translate(-rect.left, -rect.top);

	    rect.left=m_printHeadWidth-nameWidth-priceWidth;
		rect.right=rect.left+priceWidth;
		text="السعر";
		
		sl = new StaticLayout(text, textPaint, (int)rect.width(), Alignment.ALIGN_CENTER, 1.0f, 1.0f, false);
    	
		canvas.drawRect(rect, paintShape);
	    canvas.translate(rect.left, rect.top);
	    sl.draw(canvas);
	    canvas.translate(-rect.left, -rect.top);

	    
	    
	    rect.left=m_printHeadWidth-nameWidth-priceWidth-qtyWidth;
		rect.right=rect.left+qtyWidth;
		text="الكمية";
		
		sl = new StaticLayout(text, textPaint, (int)rect.width(), Alignment.ALIGN_CENTER, 1.0f, 1.0f, false);
    	
		canvas.drawRect(rect, paintShape);
	    canvas.translate(rect.left, rect.top);
	    sl.draw(canvas);
	    canvas.translate(-rect.left, -rect.top);
	    
	    
	    
	    rect.left=m_printHeadWidth-nameWidth-priceWidth-qtyWidth-totalWidth;
		rect.right=rect.left+totalWidth;
		text="المجموع";
		
		sl = new StaticLayout(text, textPaint, (int)rect.width(), Alignment.ALIGN_CENTER, 1.0f, 1.0f, false);
    	
		canvas.drawRect(rect, paintShape);
	    canvas.translate(rect.left, rect.top);
	    sl.draw(canvas);
	    canvas.translate(-rect.left, -rect.top);
	    	    
	    // The first item row starts 1 pixel below the header boxes.
	    y=(int)rect.bottom+newLineHeight-4;
	    
	    
	    //حساب عدد الاصناف والمجموع
		List<String> SaleItemId=new ArrayList<String>();
		List<String> SaleName=new ArrayList<String>();
		List<String> SaleUnit=new ArrayList<String>();
		List<String> SaleAllQuantity=new ArrayList<String>();
		int Pos;
		Double Q;
		
		int ItemCount=0;
		Double ItemQuantity=Double.valueOf(0);
		
		for (int i = 0; i < RecDetail.length; i++) {
				                
			// contains and indexOf compare ids as strings, so ids that differ only in formatting
			// count as separate items.
			if (SaleItemId.contains(DB.GetF(RecDetail[i],"SaleItem_Id",Lang))) {
				Pos=SaleItemId.indexOf(DB.GetF(RecDetail[i],"SaleItem_Id",Lang)); 
				Q=DB.RQ3(SaleAllQuantity.get(Pos));
				// The stored quantity is parsed with DB.RQ3, the line's quantity is added, and the
				// sum is stored back as text through DB.RQ2.
				SaleAllQuantity.set(Pos, DB.RQ2(Q+DB.RQ3(DB.GetF(RecDetail[i],"Quantity",Lang))));
			}
			else
			{
				ItemCount=ItemCount+1;
				SaleItemId.add(DB.GetF(RecDetail[i],"SaleItem_Id",Lang));
				SaleName.add(DB.GetF(RecDetail[i],"ItemName",Lang));
				SaleUnit.add(DB.GetF(RecDetail[i],"UnitName",Lang));
				SaleAllQuantity.add(DB.GetF(RecDetail[i],"Quantity",Lang));	    
			}
				      
			ItemQuantity=ItemQuantity+DB.RQ3(DB.GetF(RecDetail[i],"Quantity",Lang));
	        
		}
	    
	    
	    // The second pass draws one row per detail entry in input order, not one per grouped item,
	    // so a repeated item appears on several rows.
	    for (int i = 0; i < RecDetail.length; i++) {
	    	
	    	String Name=DB.GetF(RecDetail[i],"ItemName",Lang)+" "+DB.GetF(RecDetail[i],"UnitName",Lang);
	    	String Price=DB.RMP4(DB.GetF(RecDetail[i],"Price",Lang));
	    	String Quantity=DB.RQ4(DB.GetF(RecDetail[i],"Quantity",Lang));
	    	String SubTotal;
	    	// With DB.Tax on and the sale not marked tax-free the row shows TotalBefore; otherwise
	    	// it shows Total.
	    	if (DB.Tax && DB.GetF(RecSale,"IsFreeTax",Lang).equals("0"))
	    		SubTotal=DB.RMP4(DB.GetF(RecDetail[i],"TotalBefore",Lang));
	    	else
	    		SubTotal=DB.RMP4(DB.GetF(RecDetail[i],"Total",Lang));

	        rect = new RectF();
			rect.left=m_printHeadWidth-nameWidth-1;
			rect.right=rect.left+nameWidth;
			text=Name;
			
			textPaint = new TextPaint();
			textPaint.setTextSize(24);
			textPaint.setTextAlign(Align.LEFT);
			textPaint.setColor(Color.BLACK);
			textPaint.setTypeface(bold);
			
			sl = new StaticLayout(text, textPaint, (int)rect.width(), Alignment.ALIGN_CENTER, 1.0f, 1.0f, false);
			
			// Each row's top is the running y, so rows stack 1 pixel apart.
			rect.top=y;
			rect.bottom=rect.top+sl.getLineCount()*font_height;
			canvas.drawRect(rect, paintShape);
		    canvas.translate(rect.left, rect.top);
		    sl.draw(canvas);
		    canvas.translate(-rect.left, -rect.top);

		    rect.left=m_printHeadWidth-nameWidth-priceWidth;
			rect.right=rect.left+priceWidth;
			text=Price;
			
			sl = new StaticLayout(text, textPaint, (int)rect.width(), Alignment.ALIGN_CENTER, 1.0f, 1.0f, false);
	    	
			canvas.drawRect(rect, paintShape);
		    canvas.translate(rect.left, rect.top);
		    sl.draw(canvas);
		    canvas.translate(-rect.left, -rect.top);

		    
		    
		    rect.left=m_printHeadWidth-nameWidth-priceWidth-qtyWidth;
			rect.right=rect.left+qtyWidth;
			text=Quantity;
			
			sl = new StaticLayout(text, textPaint, (int)rect.width(), Alignment.ALIGN_CENTER, 1.0f, 1.0f, false);
	    	
			canvas.drawRect(rect, paintShape);
		    canvas.translate(rect.left, rect.top);
		    sl.draw(canvas);
		    canvas.translate(-rect.left, -rect.top);
		    
		    
		    
		    rect.left=m_printHeadWidth-nameWidth-priceWidth-qtyWidth-totalWidth;
			rect.right=rect.left+totalWidth;
			text=SubTotal;
			
			sl = new StaticLayout(text, textPaint, (int)rect.width(), Alignment.ALIGN_CENTER, 1.0f, 1.0f, false);
	    	
			canvas.drawRect(rect, paintShape);
		    canvas.translate(rect.left, rect.top);
		    sl.draw(canvas);
		    canvas.translate(-rect.left, -rect.top);
		    	    
		    y=(int)rect.bottom+newLineHeight-4;
	        
		}
	    
	   	    
	
	    y=y+font_height+newLineHeight;		
	

	    
	    // Widths of the discount and total boxes, placed right to left: title 300, value 150,
	    // currency 100.
	    int titleWidth=300;
	    int dataWidth=150;
	    int currencyWidth=100;
	    
	    
	    //مجموع الاصناف
		text="مجموع الاصناف:   ";
		textsize = painttext.measureText(text);
    	x=m_printHeadWidth-(int)textsize;
		canvas.drawText(text, x, y, painttext);
    	// The count is drawn directly left of its label: x moves left from the label's start by
    	// the value's measured width.
    	text=""+ItemCount;
		textsize = painttext.measureText(text); 
		x=x-(int)textsize;
		canvas.drawText(text, x, y, painttext);		
		y=y+font_height+newLineHeight;		
	    
		//مجموع الكميات
		text="مجموع الكميات:   ";
		textsize = painttext.measureText(text);
    	x=m_printHeadWidth-(int)textsize;
		canvas.drawText(text, x, y, painttext);
    	text=DB.RQ2(ItemQuantity);
		textsize = painttext.measureText(text); 
		x=x-(int)textsize;
		canvas.drawText(text, x, y, painttext);		
		y=y+font_height+newLineHeight;		
		
	    
	    
		// The exact string "0" selects the plain label; any other value shows the percent,
		// formatted by DB.RMP4.
		if (DB.GetF(RecSale,"DiscountPercent",Lang).equals("0"))//مربع الخصم
			text="الخصم";
		else
			text="خصم "+DB.RMP4(DB.GetF(RecSale,"DiscountPercent",Lang))+"%";
		
		
		rect = new RectF();
		// The title box spans 275..575; its text is right-aligned 1 pixel inside, with the
		// baseline 4 pixels above the box bottom (font_height+y-4).
		rect.left=m_printHeadWidth-titleWidth-1;
		rect.right=rect.left+titleWidth;
		rect.top=y;
		rect.bottom=rect.top+font_height;
		canvas.drawRect(rect, paintShape);

		textsize = painttext.measureText(text);
    	x=m_printHeadWidth-(int)textsize-1;
		canvas.drawText(text, x, font_height+y-4, painttext);
		
		
		// The value box sits immediately to the left, 125..275, with the amount right-aligned
		// inside it.
		rect.left=rect.left-dataWidth;
		rect.right=rect.left+dataWidth;
		
		text=DB.RMP4(DB.GetF(RecSale,"Discount",Lang));
		canvas.drawRect(rect, paintShape);
		textsize = painttext.measureText(text);
    	x=(int)rect.right-(int)textsize-1;
		canvas.drawText(text, x, font_height+y-4, painttext);
		
		// y becomes the discount row's bottom, so the total row is drawn flush beneath it with no
		// gap.
		y=(int)rect.bottom;		
		
		
		
		rect.left=m_printHeadWidth-titleWidth-1;//مربع المجموع
		rect.right=rect.left+titleWidth;
		// The top is the previous bottom, which equals y, so the baseline formula font_height+y-4
		// still lands inside this box.
		rect.top=rect.bottom;
		rect.bottom=rect.top+font_height;
		
		text="المجموع الكلي";
		canvas.drawRect(rect, paintShape);
		textsize = painttext.measureText(text);
    	x=m_printHeadWidth-(int)textsize-1;
		canvas.drawText(text, x, font_height+y-4, painttext);
		
		
		
		
		rect.left=rect.left-dataWidth;
		rect.right=rect.left+dataWidth;
		
		text=DB.RMP4(DB.GetF(RecSale,"Total",Lang));
		canvas.drawRect(rect, paintShape);
		textsize = painttext.measureText(text);
    	x=(int)rect.right-(int)textsize-1;
		canvas.drawText(text, x, font_height+y-4, painttext);
		
		// A third box, 25..125, holds the currency label to the left of the total amount.
		rect.left=rect.left-currencyWidth;
		rect.right=rect.left+currencyWidth;
			    
		text="دينار عراقي";
	    canvas.drawRect(rect, paintShape);
		textsize = painttext.measureText(text);
    	x=(int)rect.right-(int)textsize-1;
		canvas.drawText(text, x, font_height+y-4, painttext);

		// Leaves a blank line below the boxes before the receiver line.
		y=(int)rect.bottom+font_height+newLineHeight;
				
		
   	   
	   
		text="المستلم:   ";
		textsize = painttext.measureText(text);
    	x=m_printHeadWidth-(int)textsize;//استلم
		canvas.drawText(text, x, y, painttext);
    	text=DB.GetF(RecSale,"Receiver",Lang);
		textsize = painttext.measureText(text); 
		x=x-(int)textsize;
		canvas.drawText(text, x, y, painttext);
		
		text="التوقيع:     ";
		textsize = painttext.measureText(text);
		// The signature label starts at an x equal to its own width, leaving a left margin of that
		// width.
		x=(int)textsize;
		canvas.drawText(text, x, y, painttext);
		
		

		// The height is one font_height past the last baseline, leaving room below the last text
		// line.
		return ReportsDatecs.renderPicture(picture, y+font_height);
		
	}
	
	

	/**
	 * Builds a payment receipt: the same header block as the invoice, a fixed title, receipt
	 * number and date, two centered boxes with the currency label and the amount, client and
	 * address lines, an amount sentence, and a receiver line filled with the representative's
	 * name.
	 */
	public static Bitmap NME_Pay(Context TheContext, String RecPay,String RecClient,String[] RecDetail)
	{
		
	    // The cast requires TheContext to be a Main instance; any other Context throws
	    // ClassCastException here.
	    Main main=(Main)TheContext;
	    AssetManager assetManager = TheContext.getAssets();
	     
        Picture picture = new Picture();
     	
		Typeface plain = Typeface.createFromAsset(assetManager, "arial.ttf"); 
		Typeface bold = Typeface.create(plain, Typeface.BOLD);
		
		Canvas canvas = picture.beginRecording(m_printHeadWidth, 100000);
		Paint painttext = new Paint();
		painttext.setTypeface(bold);
		painttext.setColor(Color.BLACK);
		painttext.setTextSize(24);
		
		Paint paintShape = new Paint();
		paintShape.setTypeface(bold);
		paintShape.setColor(Color.BLACK);
		paintShape.setStyle(Style.STROKE);
		
		String text="";
		int y=10;
		int x=0;
		float textsize=0;
	
		
	    canvas.drawColor(Color.WHITE);
		
	    
	    Bitmap logo = getBitmapFromAsset(TheContext,"NME.bmp");
	    logo=scaleDown(logo,200f,true);
	   
	    x=(m_printHeadWidth-(logo.getWidth()))/2;
	    canvas.drawBitmap (logo,x,y,painttext);
		y=y+logo.getHeight()+newLineHeight+40;
		
	    
		bold = Typeface.create(plain, Typeface.BOLD);
		painttext.setTypeface(bold);
		painttext.setTextSize(35);
		text="مؤسسة الواحة التجارية";
		textsize = painttext.measureText(text);
    	x=(m_printHeadWidth-(int)textsize)/2;
		canvas.drawText(text, x, y, painttext);
		y=y+font_height+newLineHeight;
		
		
						
		
		bold = Typeface.create(plain, Typeface.BOLD);
		painttext.setTypeface(bold);
		painttext.setTextSize(24);
		text="المدينة - الحي الاول";
		
		bold = Typeface.create(plain, Typeface.BOLD);
		painttext.setTypeface(bold);
		painttext.setTextSize(24);		
		textsize = painttext.measureText(text);
    	x=(m_printHeadWidth-(int)textsize)/2;
		canvas.drawText(text, x, y, painttext);
		y=y+font_height+newLineHeight;
		
		text="موبايل: 07000000001 - موبايل: 07000000002";
		textsize = painttext.measureText(text);
    	x=(m_printHeadWidth-(int)textsize)/2;
		canvas.drawText(text, x, y, painttext);
		y=y+font_height+newLineHeight;
		
		
		
		
		
		canvas.drawLine(0, y, m_printHeadWidth, y, paintShape);
		canvas.drawLine(0, y+1, m_printHeadWidth, y+1, paintShape);
		canvas.drawLine(0, y+1, m_printHeadWidth, y+1, paintShape);
		
		
		y=y+40;
		
		bold = Typeface.create(plain, Typeface.BOLD);
		painttext.setTypeface(bold);
		painttext.setTextSize(30);

		text="سند قبض";
		
				
		textsize = painttext.measureText(text);
    	x=(m_printHeadWidth-(int)textsize)/2;
		canvas.drawText(text, x, y, painttext);
		y=y+font_height+newLineHeight;		
		
	
		// From here the variable named bold holds the NORMAL style, and textPaint below takes it,
		// so the body and boxes are drawn in regular weight.
		bold = Typeface.create(plain, Typeface.NORMAL);
		painttext.setTypeface(bold);
		painttext.setTextSize(24);

		text="رقم السند: "+DB.GetF(RecPay,"Id",Lang)+"      "+"التاريخ: "+DB.FormatDate4(DB.GetF(RecPay,"TheDateYear",Lang), DB.GetF(RecPay,"TheDateMonth",Lang), DB.GetF(RecPay,"TheDateDay",Lang), DB.GetF(RecPay,"TheDateHour",Lang), DB.GetF(RecPay,"TheDateMinute",Lang));
		textsize = painttext.measureText(text);
    	x=(m_printHeadWidth-(int)textsize)/2;
		canvas.drawText(text, x, y, painttext);
		y=y+font_height+newLineHeight;		
		
		
		
	    TextPaint textPaint;
    	StaticLayout sl;
    	
    	RectF rect; 
    	 
  
		textPaint = new TextPaint();
		textPaint.setTextSize(24);
		textPaint.setTextAlign(Align.LEFT);
		textPaint.setColor(Color.BLACK);
		textPaint.setTypeface(bold);
		
		
		rect = new RectF();
		// Both boxes span the middle half of the width: 144..432, 288 pixels wide.
		rect.left=m_printHeadWidth/4;
		rect.right=m_printHeadWidth-rect.left;
		
		
		text="دينار عراقي";
		sl = new StaticLayout(text, textPaint, (int)rect.width(), Alignment.ALIGN_CENTER, 1.0f, 1.0f, false);
		
		rect.top=y;
		rect.bottom=rect.top+sl.getLineCount()*font_height;
		canvas.drawRect(rect, paintShape);
	    canvas.translate(rect.left, rect.top);
	    sl.draw(canvas);
	    canvas.translate(-rect.left, -rect.top);
    	    
	    
	    y=(int)rect.bottom+newLineHeight-4;

	    
		rect.left=m_printHeadWidth/4;
		rect.right=m_printHeadWidth-rect.left;
				
		// DB.GetMoney1 formats the Total field; the same formatted value is repeated in the amount
		// sentence below.
		text=DB.GetMoney1(DB.GetF(RecPay,"Total",Lang));
		
		sl = new StaticLayout(text, textPaint, (int)rect.width(), Alignment.ALIGN_CENTER, 1.0f, 1.0f, false);
		
		rect.top=y;
		rect.bottom=rect.top+sl.getLineCount()*font_height;
		canvas.drawRect(rect, paintShape);
	    canvas.translate(rect.left, rect.top);
	    sl.draw(canvas);
	    canvas.translate(-rect.left, -rect.top);
    	    
	    
	    // Like the other boxes, the next line starts at bottom + 1.
	    y=(int)rect.bottom+newLineHeight-4;
		

	    // Adds a blank line before the client line.
	    y=y+font_height+newLineHeight;		
		
		
	    
		text="وصلنا من السادة: "+DB.GetF(RecPay,"ClientName",Lang);
		textsize = painttext.measureText(text);
    	x=m_printHeadWidth-(int)textsize;
		canvas.drawText(text, x, y, painttext);
		y=y+font_height+newLineHeight;		
		
		
		String CityId=DB.ExeWithValue("select City_Id from Region where Id="+DB.GetF(RecClient,"Region_Id",Lang));
		String Region=DB.ExeWithValue("select Name from Region where Id="+DB.GetF(RecClient,"Region_Id",Lang));
		String City=DB.ExeWithValue("select Name from City where Id="+CityId);

		
		text="العنوان: "+City+" - "+Region;
		textsize = painttext.measureText(text);
    	x=m_printHeadWidth-(int)textsize;
		canvas.drawText(text, x, y, painttext);
		y=y+font_height+newLineHeight;		

		
		text="مبلغ وقدره "+DB.GetMoney1(DB.GetF(RecPay,"Total",Lang))+" دينار عراقي";
		textsize = painttext.measureText(text);
    	x=m_printHeadWidth-(int)textsize;
		canvas.drawText(text, x, y, painttext);
		y=y+font_height+newLineHeight;		
		
		
		text="وذلك دفعة من الحساب";
		textsize = painttext.measureText(text);
    	x=m_printHeadWidth-(int)textsize;
		canvas.drawText(text, x, y, painttext);
		y=y+font_height+newLineHeight;		
		
		
		
		// Another blank line before the receiver line.
		y=y+font_height+newLineHeight;		
		
		
		
   	   
	   
		text="المستلم:   ";
		textsize = painttext.measureText(text);
    	x=m_printHeadWidth-(int)textsize;//استلم
		canvas.drawText(text, x, y, painttext);
    	// The receiver text is the representative's name, looked up by the receipt's
    	// Representative_Id.
    	text=DB.ExeWithValue("select Name from Representative where Id="+DB.GetF(RecPay,"Representative_Id",Lang));
		textsize = painttext.measureText(text); 
		x=x-(int)textsize;
		canvas.drawText(text, x, y, painttext);
		
		text="التوقيع:     ";
		textsize = painttext.measureText(text);
		x=(int)textsize;
		canvas.drawText(text, x, y, painttext);
		
		
		return ReportsDatecs.renderPicture(picture, y+font_height);

	}

	/**
	 * Builds the work summary: header block, centered title, date, representative and period
	 * lines, then a two-column table with a heading row and one row per entry of Data1 and Data2.
	 */
	public static Bitmap NME_Summary(Context TheContext, String TheDate,String RepName,String Period,String Data1,String Data2)
	{
		
	    AssetManager assetManager = TheContext.getAssets();
	     
        Picture picture = new Picture();
     	
		Typeface plain = Typeface.createFromAsset(assetManager, "arial.ttf"); 
		Typeface bold = Typeface.create(plain, Typeface.BOLD);
		
		Canvas canvas = picture.beginRecording(m_printHeadWidth, 100000);
		Paint painttext = new Paint();
		painttext.setTypeface(bold);
		painttext.setColor(Color.BLACK);
		painttext.setTextSize(24);
		
		Paint paintShape = new Paint();
		paintShape.setTypeface(bold);
		paintShape.setColor(Color.BLACK);
		paintShape.setStyle(Style.STROKE);
		
		String text="";
		int y=10;
		int x=0;
		float textsize=0;
	
		
	    canvas.drawColor(Color.WHITE);
		
	    
	    Bitmap logo = getBitmapFromAsset(TheContext,"NME.bmp");
	    logo=scaleDown(logo,200f,true);
	    x=(m_printHeadWidth-(logo.getWidth()))/2;
	
	    canvas.drawBitmap (logo,x,y,painttext);
		y=y+logo.getHeight()+newLineHeight+40;
		
	    
		bold = Typeface.create(plain, Typeface.BOLD);
		painttext.setTypeface(bold);
		painttext.setTextSize(35);
		text="مؤسسة الواحة التجارية";
		textsize = painttext.measureText(text);
    	x=(m_printHeadWidth-(int)textsize)/2;
		canvas.drawText(text, x, y, painttext);
		y=y+font_height+newLineHeight;
		
		
						
		
		bold = Typeface.create(plain, Typeface.BOLD);
		painttext.setTypeface(bold);
		painttext.setTextSize(24);
		text="المدينة - الحي الاول";
		
		bold = Typeface.create(plain, Typeface.BOLD);
		painttext.setTypeface(bold);
		painttext.setTextSize(24);		
		textsize = painttext.measureText(text);
    	x=(m_printHeadWidth-(int)textsize)/2;
		canvas.drawText(text, x, y, painttext);
		y=y+font_height+newLineHeight;
		
		text="موبايل: 07000000001 - موبايل: 07000000002";
		textsize = painttext.measureText(text);
    	x=(m_printHeadWidth-(int)textsize)/2;
		canvas.drawText(text, x, y, painttext);
		y=y+font_height+newLineHeight;
		
		
		
		
		text="ملخص العمل";
		textsize = painttext.measureText(text);
    	x=(m_printHeadWidth-(int)textsize)/2;
		canvas.drawText(text, x, y, painttext);
		y=y+font_height+newLineHeight;		
		

		bold = Typeface.create(plain, Typeface.BOLD);
		painttext.setTypeface(bold);
		painttext.setTextSize(24);
		text=TheDate;
		textsize = painttext.measureText(text);
    	x=(m_printHeadWidth-(int)textsize)/2;
		canvas.drawText(text, x, y, painttext);
		y=y+font_height+newLineHeight;		
		
		text="المندوب: "+RepName;
		textsize = painttext.measureText(text);
    	x=(m_printHeadWidth-(int)textsize)/2;
		canvas.drawText(text, x, y, painttext);
		y=y+font_height+newLineHeight;		
		
		text="الفترة: "+Period;
		textsize = painttext.measureText(text);
    	x=(m_printHeadWidth-(int)textsize)/2;
		canvas.drawText(text, x, y, painttext);
		
		y=y+font_height+newLineHeight;		

		
		

		y=darwSummaryItem(y,canvas,paintShape,painttext,plain,bold,"البند", "القيمة");
		
		// String.split treats DB.S1 as a regular expression and drops trailing empty strings; Arr1
		// holds the values and Arr2 the labels.
		String[] Arr1=Data1.split(DB.S1);
		String[] Arr2=Data2.split(DB.S1);
		
		// The loop runs over Arr1, so Arr2 must have at least as many entries, or indexing it
		// throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < Arr1.length; i++)
			y=darwSummaryItem(y,canvas,paintShape,painttext,plain,bold,Arr2[i],Arr1[i]);
	
		
		return ReportsDatecs.renderPicture(picture, y+font_height);

	}
	
	/**
	 * Draws one row with leftText in a box from 0 to 192 (a third of 576) and rightText in a box
	 * from 192 to 571, then returns the y for the next row, 1 pixel below.
	 */
	private static int darwSummaryItem(int y,  Canvas canvas,Paint paintShape,Paint painttext,Typeface plain,Typeface bold,String rightText,String leftText)
	{
		
		int x=0;

		RectF rect = new RectF();
		rect.right=m_printHeadWidth/3;
		rect.left=x;
		String text=leftText;
		TextPaint textPaint = new TextPaint();	
		textPaint.setTypeface(bold);
		textPaint.setTextSize(24);
		textPaint.setTextAlign(Paint.Align.LEFT);
		textPaint.setColor(Color.BLACK);
		textPaint.setTypeface(bold);
		StaticLayout sl = new StaticLayout(text, textPaint, (int)rect.width(), Alignment.ALIGN_CENTER, 1.0f, 1.0f, false);
		rect.top=y;
		// Row height is lines times font_height plus 20, so one line gives 50 pixels; the right
		// box reuses this top and bottom.
		rect.bottom=rect.top+sl.getLineCount()*font_height+20;// زيادة 20
		canvas.drawRect(rect, paintShape);
	    canvas.translate(rect.left, rect.top);
	    sl.draw(canvas);
	    canvas.translate(-rect.left, -rect.top);
    	
		
		
		rect.left=rect.right;
		// The right box stops 5 pixels short of the right edge.
		rect.right=m_printHeadWidth-5;//خزل فضاء فارغ
		text=rightText;
		TextPaint textPaint1 = new TextPaint();
		textPaint1.setTextSize(24);
		textPaint1.setTextAlign(Paint.Align.LEFT);
		textPaint1.setColor(Color.BLACK);
		textPaint1.setTypeface(bold);
		StaticLayout sl1 = new StaticLayout(text, textPaint1, (int)rect.width(), Alignment.ALIGN_CENTER, 1.0f, 1.0f, false);
		canvas.drawRect(rect, paintShape);
	    canvas.translate(rect.left, rect.top);
	    sl1.draw(canvas);
	    canvas.translate(-rect.left, -rect.top);
    	    
		
	    return (int)rect.bottom+newLineHeight-4;

	}


	

}
