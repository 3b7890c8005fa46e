package midelix.mkarmsoft.testsmallmultirep;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Layout.Alignment;
import android.text.StaticLayout;
import android.text.TextPaint;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ReportsDatecs
{
	
	/**
	 * Width in pixels of the bitmap and of every full-width rule. All column and cell positions
	 * below are worked out from it.
	 */
	static int m_printHeadWidth = 576;
	/**
	 * Extra gap added after each text line, on top of font_height.
	 */
	static int newLineHeight = 5;
	/**
	 * Fixed line step in pixels. It is used both to advance newH after drawText and as the height
	 * of one wrapped StaticLayout line in table cells.
	 */
	static int font_height = 30;
	
	// Draws the sales invoice, the sales return, the receipt voucher and a summary into one
	// report bitmap; right-to-left Arabic layout when PrintLang is 1, English layout otherwise.
	public static Bitmap Sultan_All(Main AC,String RecSale,String RecClient,String[] RecSaleDetail , String RecReturn,String[] RecReturnDetail ,String RecPay,String[] RecPayDetail ,String RecTran)
	{
		Bitmap b1;
		int Lang=AC.PrintLang;
		
		if (Lang==1)
		{
			
			
			AssetManager assetManager = AC.getAssets();

			// The canvas has a fixed height of 100000 px and the bitmap is returned at that size,
			// so every section must fit inside it. At 4 bytes per ARGB_8888 pixel this is 576 ×
			// 100000 × 4 = 230,400,000 bytes.
			Bitmap mybitmap1 = Bitmap.createBitmap(m_printHeadWidth, 100000, Bitmap.Config.ARGB_8888);
			mybitmap1.eraseColor(Color.WHITE);
			Typeface font = Typeface.createFromAsset(assetManager, "arial.ttf");
			Typeface boldFont = Typeface.create(font, Typeface.BOLD);

			Canvas canvas = new Canvas(mybitmap1);

			Paint paint = new Paint();
			paint.setTypeface(boldFont);
			paint.setColor(Color.BLACK);
			paint.setTextSize(24);
			
			
			Paint paint1 = new Paint();
			paint1.setTypeface(boldFont);
			paint1.setColor(Color.BLACK);
			paint1.setStyle(Paint.Style.STROKE);			

			int newH=10;
			canvas.drawBitmap(mybitmap1, 0, 0, paint);
			
			Bitmap bmp = getBitmapFromAsset(AC, "Sultan.bmp");
			bmp = scaleDown(bmp, 200, true);

			
			// After scaleDown with a 200 px limit the logo is centred. A 200 px wide logo is drawn
			// at x = 188.
			int newH3=(m_printHeadWidth-bmp.getWidth())/2;
			canvas.drawBitmap(bmp,newH3,newH,paint);
			// The header text starts below the logo plus 45 px. The baseline of the first title
			// line sits there.
			newH+=bmp.getHeight();			
			newH+=newLineHeight;
			newH+=40;

			
			boldFont = Typeface.create(font, Typeface.BOLD);
			paint.setTypeface(boldFont);
			
			
			paint.setTextSize(35);
			String s="مؤسسة النخيل التجارية";
			float textsize2=paint.measureText(s);
			// Centring example: a text 276 px wide starts at (576 - 276) / 2 = 150.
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
			
			// Both the representative name and the mobile number are looked up by the
			// Representative_Id stored on the sale.
			s="المندوب: "+DB.ExeWithValue("select Name from Representative where Id="+DB.GetF(RecSale,"Representative_Id", Lang));

			textsize2=paint.measureText(s);
			// Arabic detail lines are right-aligned against the page edge, while the title lines
			// are centred.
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
			
			
			// The three strokes at newH and newH + 1 produce a rule about 2 px thick. This marks
			// the end of a section.
			canvas.drawLine(0 , newH, m_printHeadWidth , newH, paint1);		
			canvas.drawLine(0, newH + 1, m_printHeadWidth, newH + 1, paint1);
			canvas.drawLine(0, newH + 1, m_printHeadWidth, newH + 1, paint1);
			
				
			newH+=40;
			
			
			boldFont = Typeface.create(font, Typeface.BOLD);
			paint.setTypeface(boldFont);
			
			paint.setTextSize(24);
			// The header date comes from the RecTran record, split into year, month, day, hour and
			// minute fields.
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
			
			// The client's address is resolved in two steps. Region gives City_Id, and that gives
			// the city name. Both names are printed as "city - region".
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
	    	    	
			s="فاتورة مبيعات رقم " + DB.GetF(RecSale,"Id", Lang);
			
			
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
			// The columns run right to left. The item cell spans 300..575, price 201..301,
			// quantity 101..201 and total 1..101. Each rectangle is 1 px wide of the one to its
			// right, so neighbouring borders overlap.
			rf.left=m_printHeadWidth-W1-1;
			rf.right=rf.left+W1;
		
			
			s="المادة";
			TextPaint textpaint = new TextPaint();
			textpaint.setTextSize(24);
			textpaint.setTextAlign(Paint.Align.LEFT);
			textpaint.setColor(Color.BLACK);
			
			textpaint.setTypeface(boldFont);
			StaticLayout sl = new StaticLayout(s,textpaint,(int)rf.width(),Alignment.ALIGN_CENTER,1,1,false);

			
			rf.top=newH;
			// The cell height follows the wrapped line count, so a header that wraps to 2 lines
			// gives a cell 60 px high.
			rf.bottom=rf.top+sl.getLineCount()*font_height;

			canvas.drawRect(rf, paint1);
			// StaticLayout draws from the canvas origin, so the canvas is moved to the cell's
			// top-left corner first. The translate after draw undoes this. Without it, every later
			// drawText and drawRect would be shifted.
			canvas.translate(rf.left,rf.top);
			sl.draw(canvas);
			canvas.translate(-rf.left,-rf.top);
			
			
			
			// The price column's left edge is 576 - 275 - 100 = 201, so its right edge is 301.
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
				
			// The next row starts 1 px below the bottom of the header: +5 - 4 = +1.
			newH=(int)rf.bottom+newLineHeight-4;
			
			List<String> SaleItemId = new ArrayList<String>();			
			List<String> SaleName = new ArrayList<String>();
			List<String> SaleUnit = new ArrayList<String>();
			List<String> SaleAllQuantity = new ArrayList<String>();
			int ItemCount=0;
			Double ItemQuantity=0.0;
			
			// Every detail line is printed as its own row. In parallel, ItemCount counts distinct
			// SaleItem_Id values, and ItemQuantity adds up the quantities of all lines, including
			// repeats. An empty array leaves both at 0 and draws only the header row.
			for (int i = 0; i < RecSaleDetail.length; i++) 
			{
				// For a repeated item, its quantity is added to the running total already stored
				// at the item's first position. The four lists stay in step by index.
				if  (SaleItemId.contains(DB.GetF(RecSaleDetail[i],"SaleItem_Id",Lang)))
				{
					int Pos=SaleItemId.indexOf(DB.GetF(RecSaleDetail[i],"SaleItem_Id",Lang));
					SaleAllQuantity.set(Pos, DB.RQ2(DB.RQ3(SaleAllQuantity.get(Pos)) + DB.RQ3(DB.GetF(RecSaleDetail[i], "Quantity",Lang))));
				} else
				{
					// ItemCount grows only here, on the first sighting of an item id. Two lines
					// for the same item therefore count as one item.
					ItemCount+=1;
					SaleItemId.add(DB.GetF(RecSaleDetail[i],"SaleItem_Id",Lang));
					SaleName.add(DB.GetF(RecSaleDetail[i],"ItemName",Lang));
					SaleUnit.add(DB.GetF(RecSaleDetail[i],"UnitName",Lang));
					SaleAllQuantity.add(DB.GetF(RecSaleDetail[i],"Quantity",Lang));
				}
				
				// This total includes every line, so two lines of 3 for the same item give 6.
				ItemQuantity=ItemQuantity+DB.RQ3(DB.GetF(RecSaleDetail[i], "Quantity",Lang));
					
				String Name = DB.GetF(RecSaleDetail[i], "ItemName",Lang)+" "+DB.GetF(RecSaleDetail[i], "UnitName",Lang);
				String Price = DB.RMP4(DB.GetF(RecSaleDetail[i], "Price",Lang));
				String Quantity = DB.RQ4(DB.GetF(RecSaleDetail[i], "Quantity",Lang));
				String SubTotal;
				// The line total is chosen by two flags. If tax is enabled and the invoice is not
				// tax-free ("0"), the pre-tax TotalBefore is shown. In every other case Total is
				// shown.
				if (DB.Tax)
				{
					// The flag is compared as the exact string "0". Any other text counts as
					// tax-free here.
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
				// Only the name cell sets rf.top and rf.bottom. The price, quantity and total
				// cells reuse them, so the whole row takes the height of the name. A price that
				// wraps to more lines than the name would spill below the row's rectangle.
				sl = new StaticLayout(s,textpaint,(int)rf.width(),Alignment.ALIGN_CENTER,1,1,false);				
					
				rf.top=newH;
				// A name that wraps to 3 lines makes the row 3 × 30 = 90 px high.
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
				
				// Advances past this row's rectangle using the same +1 px offset as the header
				// row.
				newH=(int)rf.bottom+newLineHeight-4;
			}

			// These are the widths of the totals block: label cell 300, value cell 150, currency
			// cell 100.
			int wt=300;
			int wd=150;
			int wc=100;
			newH+=font_height;
			newH+=newLineHeight;
			
			s="مجموع الاصناف:   ";
			textsize2=paint.measureText(s);
			centerx2=m_printHeadWidth-(int)textsize2;
			canvas.drawText(s, centerx2, newH, paint);
			// The count is drawn to the left of its label, right-aligned against it. The trailing
			// spaces in the label leave a gap between the two.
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
			
			// A percentage is shown only when DiscountPercent is not exactly the string "0". The
			// value "0.00" would therefore print as a 0 % discount.
			if(DB.GetF(RecSale,"DiscountPercent", Lang).equals("0")){s="الخصم";}else{s="خصم " + DB.RMP4(DB.GetF(RecSale,"DiscountPercent", Lang)) + "%";}
			
			RectF rfTot=new RectF();
			// In the right-to-left layout the label cell spans 275..575, the value cell 125..275
			// and the currency cell 25..125.
			rfTot.left=m_printHeadWidth-wt-1;
			rfTot.right=rfTot.left+wt;
			rfTot.top=newH;
			rfTot.bottom=rfTot.top+font_height;

			canvas.drawRect(rfTot, paint1);
			textsize2=paint.measureText(s);
			// The label is right-aligned to the page edge with 1 px of padding.
			centerx2=m_printHeadWidth-(int)textsize2-1;
			// The baseline sits 4 px above the bottom of the 30 px cell.
			canvas.drawText(s, centerx2, newH+font_height-4, paint);			
			
			rfTot.left=rfTot.left-wd;
			rfTot.right=rfTot.left+wd;
			
			s=DB.RMP4(DB.GetF(RecSale,"Discount", Lang));
			canvas.drawRect(rfTot, paint1);
			textsize2=paint.measureText(s);
			// Values are right-aligned inside their cell with 1 px of padding.
			centerx2=(int)rfTot.right-(int)textsize2-1;
			canvas.drawText(s, centerx2, newH+font_height-4, paint);			
				
			// Each totals row starts exactly at the previous row's bottom, so the boxes touch with
			// no gap.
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

			// This reuses the tax row's rectangle. Its top is set to the old bottom, which equals
			// newH here, so the grand-total row sits directly under the tax row.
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
			// One blank line height plus the gap comes before the separator rule.
			newH=(int)rfTot.bottom+(int)font_height+newLineHeight;

			canvas.drawLine(0 , newH, m_printHeadWidth , newH, paint1);		
			canvas.drawLine(0, newH + 1, m_printHeadWidth, newH + 1, paint1);
			canvas.drawLine(0, newH + 1, m_printHeadWidth, newH + 1, paint1);


			// Sales return

			newH+=40;

			boldFont = Typeface.create(font, Typeface.BOLD);
			paint.setTypeface(boldFont);

			paint.setTextSize(30);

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

			// The grouping lists and counters are reset so that the return totals do not include
			// the sales lines.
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
					// For a return, the tax-free flag is read from the return record, not from the
					// sale record.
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

			// The return block has no discount row. Its totals start directly with the pre-tax
			// total.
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
			newH=(int)rfTot.bottom+(int)font_height+newLineHeight;

			canvas.drawLine(0 , newH, m_printHeadWidth , newH, paint1);
			canvas.drawLine(0, newH + 1, m_printHeadWidth, newH + 1, paint1);
			canvas.drawLine(0, newH + 1, m_printHeadWidth, newH + 1, paint1);


			// Receipt voucher

			newH+=40;

			boldFont = Typeface.create(font, Typeface.BOLD);
			paint.setTypeface(boldFont);

			paint.setTextSize(30);

			s="سند قبض رقم " + DB.GetF(RecPay,"Id",Lang);
			textsize2=paint.measureText(s);
			centerx2=(m_printHeadWidth-(int)textsize2)/2;
			canvas.drawText(s, centerx2, newH, paint);

			newH+=font_height;
			newH+=newLineHeight;

			paint.setTextSize(24);

			TextPaint textpaint22 = new TextPaint();
			textpaint22.setTextSize(24);
			textpaint22.setTextAlign(Paint.Align.LEFT);
			textpaint22.setColor(Color.BLACK);
			textpaint22.setTypeface(boldFont);
			RectF Tfirst=new RectF();
			// The voucher grid uses quarter-page columns: 144..288 under the first header and
			// 288..432 under the second. Both are measured from the left in both layouts.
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

			// The amount row starts 1 px under the header row. Its height comes from the header
			// with the most wrapped lines, because Ttwo is the cell that was measured.
			newH=(int)Ttwo.bottom+newLineHeight-4;


			TextPaint textpaint42 = new TextPaint();
			textpaint42.setTextSize(24);
			textpaint42.setTextAlign(Paint.Align.LEFT);
			textpaint42.setColor(Color.BLACK);
			textpaint42.setTypeface(boldFont);
			RectF Tfirst2=new RectF();
			Tfirst2.left=m_printHeadWidth/4;
			Tfirst2.right=m_printHeadWidth/2;
			// The two parts of the payment Total are drawn under the matching headers. Each part
			// fills its own cell.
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

			// One blank line height is left before the separator.
			newH=(int)Ttwo2.bottom+font_height+newLineHeight;

			canvas.drawLine(0 , newH, m_printHeadWidth , newH, paint1);
			canvas.drawLine(0, newH + 1, m_printHeadWidth, newH + 1, paint1);
			canvas.drawLine(0, newH + 1, m_printHeadWidth, newH + 1, paint1);

			// Summary


			newH+=40;

			boldFont = Typeface.create(font, Typeface.BOLD);
			paint.setTypeface(boldFont);
			paint.setTextSize(30);
			s="الخلاصة";
			textsize2=paint.measureText(s);
			centerx2=(m_printHeadWidth-(int)textsize2)/2;
			canvas.drawText(s, centerx2, newH, paint);

			newH+=font_height;
			newH+=newLineHeight;

			paint.setTextSize(24);
			// The summary is stamped with the device clock at the moment of rendering, not with
			// the transaction date.
			SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy  HH:mm");
			Date netDate = (new Date());

			TextPaint textpaint66 = new TextPaint();
			textpaint66.setTextSize(24);
			textpaint66.setTextAlign(Paint.Align.LEFT);
			textpaint66.setColor(Color.BLACK);
			textpaint66.setTypeface(boldFont);
			RectF Tfirst6=new RectF();
			// In the right-to-left summary the labels take the right half (288..574) and the
			// values the left half (0..288).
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
			// The formatted print time is passed through CleanNo before it is drawn.
			s=DB.CleanNo(s);
			StaticLayout Ttwo71 = new StaticLayout(s,textpaint7,(int)Ttwo6.width(),Alignment.ALIGN_CENTER,1,1,false);
			Ttwo6.top=newH;
			Ttwo6.bottom=Ttwo6.top+Ttwo71.getLineCount()*font_height;
			canvas.drawRect(Ttwo6, paint1);
			canvas.translate(Ttwo6.left,Ttwo6.top);
			Ttwo71.draw(canvas);
			canvas.translate(-Ttwo6.left,-Ttwo6.top);

			// Each summary row starts 1 px below the value cell of the previous row.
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

			// Leaves one blank line height under the last summary row before the separator.
			newH=(int)Ttwo7107107107.bottom+font_height+newLineHeight;

			canvas.drawLine(0 , newH, m_printHeadWidth , newH, paint1);
			canvas.drawLine(0, newH + 1, m_printHeadWidth, newH + 1, paint1);
			canvas.drawLine(0, newH + 1, m_printHeadWidth, newH + 1, paint1);



			newH+=40;

			s="توقيع العميل";
			textsize2=paint.measureText(s);
			// The customer signature is right-aligned on the same baseline as the representative
			// signature.
			centerx2=m_printHeadWidth-(int)textsize2;
			canvas.drawText(s, centerx2, newH, paint);

			s="توقيع المندوب";
			textsize2=paint.measureText(s);
			// The representative signature starts at an x equal to its own text width. It
			// therefore sits near the left edge, indented by its length.
			centerx2=(int)textsize2;
			canvas.drawText(s, centerx2, newH, paint);


			b1= mybitmap1;
			return b1;
			
		} else
	    {
	    		
	    		AssetManager assetManager = AC.getAssets();

				Bitmap mybitmap1 = Bitmap.createBitmap(m_printHeadWidth, 100000, Bitmap.Config.ARGB_8888);
				mybitmap1.eraseColor(Color.WHITE);
				Typeface font = Typeface.createFromAsset(assetManager, "arial.ttf");
				Typeface boldFont = Typeface.create(font, Typeface.BOLD);

				Canvas canvas = new Canvas(mybitmap1);

				Paint paint = new Paint();
				paint.setTypeface(boldFont);
				paint.setColor(Color.BLACK);
				paint.setTextSize(24);
				
				
				Paint paint1 = new Paint();
				paint1.setTypeface(boldFont);
				paint1.setColor(Color.BLACK);
				paint1.setStyle(Paint.Style.STROKE);			
  
				int newH=10;
				canvas.drawBitmap(mybitmap1, 0, 0, paint);
				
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
		    	    	
				if(DB.GetF(RecSale,"IsCredit", Lang).equals("0"))
		    	{
		    		s="Sales Invoice " + DB.GetF(RecSale,"Id", Lang);
		    	}
		    	else
		    	{
		    		s="Sales Invoice " + DB.GetF(RecSale,"Id", Lang);
		    	}  
				// " Exempt" is appended only when IsFreeTax is exactly "1".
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
				// The English layout runs left to right. Each cell begins at the previous cell's
				// right edge: item 0..275, price 275..375, qty 375..475, total 475..575.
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
				// English totals: the label spans 0..300 and the value 300..450, with the value
				// left-aligned at 1 px padding. The currency cell spans 450..550.
				rfTot.left=0;
				rfTot.right=rfTot.left+wt;
				rfTot.top=newH;
				rfTot.bottom=rfTot.top+font_height;
	
				canvas.drawRect(rfTot, paint1);
				textsize2=paint.measureText(s);
				centerx2=0;
				// The label is drawn at x, which is 0. centerx2 is not used for labels in this
				// layout.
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

				s="Sales Return " + DB.GetF(RecReturn,"Id",Lang);
				// For the return title, the exempt flag comes from the return record.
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
				RectF full=new RectF();
				// The English voucher keeps the same quarter columns as the Arabic one: 144..288
				// and 288..432.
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
				RectF Tfirst=new RectF();
				// English summary: the labels take the left half (0..288) and the values the right
				// half (288..574).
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
				// bottom is left unchanged from the label, so the value cell takes the label's
				// wrapped height. Long labels such as this one can wrap to two lines.
				Tfirst8.top=newH;
				canvas.drawRect(Tfirst8, paint1);
				canvas.translate(Tfirst8.left,Tfirst8.top);
				Ttwo1.draw(canvas);
				canvas.translate(-Tfirst8.left,-Tfirst8.top);
						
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
				// bottom again comes from the label's layout, so the value cell matches the height
				// of the label cell.
				Tfirst18s.top=newH;
				canvas.drawRect(Tfirst18s, paint1);
				canvas.translate(Tfirst18s.left,Tfirst18s.top);
				Ttwo118s.draw(canvas);
				canvas.translate(-Tfirst18s.left,-Tfirst18s.top);

				newH=(int)Tfirst18s.bottom+newLineHeight-4;

				newH=(int)Tfirst18s.bottom+font_height+newLineHeight;
				canvas.drawLine(0 , newH, m_printHeadWidth , newH, paint1);		
				canvas.drawLine(0, newH + 1, m_printHeadWidth, newH + 1, paint1);
				canvas.drawLine(0, newH + 1, m_printHeadWidth, newH + 1, paint1);
				
				
				
				newH+=40;

				x=0;
				s="Customer Signature";
				textsize2=paint.measureText(s);
				centerx2=m_printHeadWidth-(int)textsize2;
				// The customer signature is drawn at the left edge, and the representative
				// signature is right-aligned 20 px in from the page edge.
				canvas.drawText(s, x, newH, paint);

				s="Representative Signature";
				textsize2=paint.measureText(s);
				centerx2=m_printHeadWidth-(int)textsize2-20;
				canvas.drawText(s, centerx2, newH, paint);


		        b1= mybitmap1;
		        return b1;
	    }
		
	}
	 
}
