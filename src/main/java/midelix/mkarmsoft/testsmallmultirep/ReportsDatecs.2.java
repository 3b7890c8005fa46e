package midelix.mkarmsoft.testsmallmultirep;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

// Draws printable report images.
public class ReportsDatecs
{
    /**
     * Width in pixels of the printable area. Every centred or right-aligned x is computed against
     * it, and the amount table columns are fixed fractions of it.
     */
    static int m_printHeadWidth = 576;


    /**
     * Extra vertical gap added after each line. Most lines advance y by font_height +
     * newLineHeight = 35 px.
     */
    static int newLineHeight = 5;
    /**
     * Line pitch used for advancing y and for the height of each table cell. It does not follow
     * the paint's text size, so 35 px titles still advance only 35 px.
     */
    static int font_height = 30;



    // Builds the payment receipt bitmap in Arabic or English, depending on the print language.
    public static Bitmap Sultan_Pay(Main AC,String RecPay,String RecClient,String[] RecDetail){

        int margin = 10;

        Bitmap myBitmap_page1 = null;
        AssetManager assetManager;




        // A value of 1 selects the Arabic, right-aligned layout. Any other value falls through to
        // the English, left-aligned layout.
        int Lang = AC.PrintLang;
        if (Lang == 1) {

            assetManager = AC.getAssets();

            // The canvas is made much taller than any receipt, so y can grow without bounds
            // checks. At ARGB_8888 it takes 576 × 100000 × 4 = 230,400,000 bytes, and the whole
            // height is returned.
            myBitmap_page1 = Bitmap.createBitmap(m_printHeadWidth, 100000, Bitmap.Config.ARGB_8888);
            myBitmap_page1.eraseColor(Color.WHITE);
            Typeface ar = Typeface.createFromAsset(assetManager, "arial.ttf");
            Typeface font = Typeface.create(ar, Typeface.BOLD);

            Canvas canvas = new Canvas(myBitmap_page1);
            Paint painttext = new Paint();

            painttext.setTypeface(font);

            painttext.setColor(Color.BLACK);
            painttext.setTextSize(24);

            Paint paintShape = new Paint();
            paintShape.setTypeface(font);
            paintShape.setColor(Color.BLACK);
            paintShape.setStyle(Paint.Style.STROKE);

            // y starts at the top margin and is used as the text baseline for drawText calls.
            // After each line it moves down to the next baseline.
            int x = 0, y = margin;
            String text = "";
            float textsize = 0;

            canvas.drawBitmap(myBitmap_page1, 0, 0, painttext);


            // Logo
            Bitmap image = getBitmapFromAsset(AC,"Sultan.bmp");
            image  = scaleDown(image, 200, true);
            // Centres the logo horizontally. For example, a 200 px wide image gives x = (576 −
            // 200) / 2 = 188.
            x = (m_printHeadWidth - image.getWidth()) / 2;
            canvas.drawBitmap(image, x, y, painttext);
            // The extra 40 px leaves room above the first title line, because its y is a baseline
            // and the glyphs rise above it.
            y += (image.getHeight() + newLineHeight + 40);

            font = Typeface.create(ar, Typeface.BOLD);
            painttext.setTypeface(font);
            painttext.setTextSize(35);
            text = "مؤسسة المثال التجارية";
            textsize = painttext.measureText(text);
            // Centring uses the measured width truncated to int. Text wider than 576 px gives a
            // negative x and is clipped on both sides.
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


            // These lines form the separator under the header. y + 1 thickens it by one pixel.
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

            font = Typeface.create(ar, Typeface.NORMAL);
            painttext.setTypeface(font);
            painttext.setTextSize(24);

            text = "رقم السند: " + DB.GetF(RecPay,"Id",Lang);
            // The date is assembled from five separate fields of the payment record.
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
            // The riyal column spans 576 / 4 = 144 to 576 / 2 = 288.
            rectf.left = m_printHeadWidth / 4;
            rectf.right = m_printHeadWidth / 2;

            text = "ريال";
            // The layout wraps the text to the column width, 144 px. A longer string wraps onto
            // more lines rather than overflowing the cell.
            StaticLayout sl = new StaticLayout(text, tp, (int)rectf.width(), Layout.Alignment.ALIGN_CENTER, 1.0F, 1.0F, false);
            rectf.top = y;
            // The cell height follows the wrapped line count. One line gives 30 px and two lines
            // give 60 px, so the border always encloses the text.
            rectf.bottom = rectf.top + sl.getLineCount() * font_height;
            canvas.drawRect(rectf, paintShape);
            // StaticLayout draws at the canvas origin. The canvas is shifted into the cell and
            // then shifted back, so later drawing uses page coordinates again.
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
            // The division happens before the multiplication: 576 / 4 * 3 = 144 * 3 = 432. The
            // halala column therefore spans 288 to 432 and shares its left edge with the riyal
            // column's right edge.
            rectf1.right = m_printHeadWidth / 4 * 3;
            text = "هللة";
            StaticLayout sl1 = new StaticLayout(text, tp1, (int)rectf1.width(), Layout.Alignment.ALIGN_CENTER, 1.0F, 1.0F, false);
            rectf1.top = y;
            rectf1.bottom = rectf1.top + sl1.getLineCount() * font_height;
            canvas.drawRect(rectf1, paintShape);
            canvas.translate(rectf1.left, rectf1.top);
            sl1.draw(canvas);
            canvas.translate(-rectf1.left, -rectf1.top);

            // The value row starts 5 − 4 = 1 px below the header cells, so the two rows of borders
            // nearly touch. Only the halala header's height is used here.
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

            // The total is split into two parts shown in the riyal and halala columns. The same
            // split is reused in the amount sentence below.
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

            // y advances by a fixed 35 px however many lines the value cells wrapped to.
            y += (font_height + newLineHeight);




            // This second advance leaves a blank line between the table and the body text.
            y += (font_height + newLineHeight);


            text = "وصلنا من السادة: " + DB.GetF(RecPay,"ClientName",Lang);
            textsize = painttext.measureText(text);
            // Arabic body lines are flush against the right edge: x = 576 − measured width.
            x = m_printHeadWidth - (int)textsize;
            canvas.drawText(text, x, y, painttext);
            y += (font_height + newLineHeight);


            // The address is found in three steps. The client record gives the region, the region
            // row gives its City_Id, and that id is used to look up the city name.
            String CityId = DB.ExeWithValue("select City_Id from Region where Id=" + DB.GetF(RecClient,"Region_Id",Lang));
            String Region = DB.ExeWithValue("select Name from Region where Id=" + DB.GetF(RecClient,"Region_Id",Lang));
            String City = DB.ExeWithValue("select Name from City where Id=" + CityId);
            text = "العنوان: " + City + " - " + Region;
            textsize = painttext.measureText(text);
            x = m_printHeadWidth - (int)textsize;
            canvas.drawText(text, x, y, painttext);
            y += (font_height + newLineHeight);


            // The Arabic amount sentence repeats both parts of the total in words around the
            // figures.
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



            // This adds a blank line before the receiver and signature row.
            y += (font_height + newLineHeight);


            text = "المستلم:   ";
            textsize = painttext.measureText(text);
            // The label keeps trailing spaces, so its measured width includes a gap before the
            // name.
            x = (m_printHeadWidth - (int)textsize);
            canvas.drawText(text, x, y, painttext);

            // Representative name, drawn to the left of the label
            text = DB.ExeWithValue("select Name from Representative where Id=" + DB.GetF(RecPay,"Representative_Id",Lang));
            textsize = painttext.measureText(text);
            // The name is placed directly to the left of the label, ending where the label begins.
            // A long name can push x below zero.
            x = (int)x - (int)textsize;
            canvas.drawText(text, x, y, painttext);



            // The signature label is drawn on the same baseline as the receiver, because y is not
            // advanced.
            text = "التوقيع:     ";
            textsize = painttext.measureText(text);
            // The label is placed at an x equal to its own measured width, near the left edge.
            x = (int)textsize;
            canvas.drawText(text, x, y, painttext);

        }
        else{

            // The English branch uses the same page setup as the Arabic branch: the same width,
            // canvas height, font and starting margin.
            assetManager = AC.getAssets();

            myBitmap_page1 = Bitmap.createBitmap(m_printHeadWidth, 100000, Bitmap.Config.ARGB_8888);
            myBitmap_page1.eraseColor(Color.WHITE);
            Typeface ar = Typeface.createFromAsset(assetManager, "arial.ttf");
            Typeface font = Typeface.create(ar, Typeface.BOLD);

            Canvas canvas = new Canvas(myBitmap_page1);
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

            canvas.drawBitmap(myBitmap_page1, 0, 0, painttext);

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
            // The title is centred in the same way as the Arabic title above.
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
            // English body lines are left-aligned at x = 0. The following lines reuse this x
            // without resetting it.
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


            text = "An Amount of " +  DB.GetMoney1(DB.GetF(RecPay,"Total",Lang)) +" SAR and "+ DB.GetMoney2(DB.GetF(RecPay,"Total",Lang))+" Halalas";
            textsize = painttext.measureText(text);

            canvas.drawText(text, x, y, painttext);
            y += (font_height + newLineHeight);

            text = "Amount Paid On Account";
            textsize = painttext.measureText(text);
            canvas.drawText(text, x, y, painttext);
            y += (font_height + newLineHeight);



            // This adds a blank line before the receiver and signature row.
            y += (font_height + newLineHeight);


            // The receiver label and the representative name are drawn as one left-aligned string.
            text = "Receiver: " + DB.ExeWithValue("select Name from Representative where Id=" + DB.GetF(RecPay,"Representative_Id",Lang));
            textsize = painttext.measureText(text);
            canvas.drawText(text, x, y, painttext);



            text = "Signature";
            textsize = painttext.measureText(text);
            // The signature label sits 20 px in from the right edge, on the same baseline as the
            // receiver line.
            x = (m_printHeadWidth - (int)textsize) - 20;
            canvas.drawText(text, x, y, painttext);

        }
        // The full-height bitmap is returned. Everything below the last drawn line stays white.
        return myBitmap_page1;
    }

}
