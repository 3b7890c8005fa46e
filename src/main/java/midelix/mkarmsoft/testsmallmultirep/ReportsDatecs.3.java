package midelix.mkarmsoft.testsmallmultirep;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

public class ReportsDatecs {
    /**
     * Every line is centred against this width. For example, a 200-pixel-wide logo lands at x =
     * (576 - 200) / 2 = 188.
     */
    static int m_printHeadWidth = 576;
    static int newLineHeight = 5;
    /**
     * This is the fixed vertical step for one text line. Each line advances y by font_height +
     * newLineHeight = 35 pixels, including the 35-point title line.
     */
    static int font_height = 30;

    // Builds the work summary report as a bitmap: Arabic when AC.Lang is 1, English otherwise.
    public static Bitmap Sultan_Summary(Main AC, String TheDate, String RepName, String Period, String Data1, String Data2) {
        Bitmap myBitmap;
        if (AC.Lang==1) {
            AssetManager assetManager = AC.getAssets(); // get the AssetManager

            // The bitmap starts 100000 pixels tall because the row count is not known in advance.
            // It is returned at that height, so the white area below the last row stays part of
            // the image.
            myBitmap = Bitmap.createBitmap(m_printHeadWidth, 100000, Bitmap.Config.ARGB_8888);
            myBitmap.eraseColor(Color.WHITE);

            Typeface plain = Typeface.createFromAsset(assetManager, "arial.ttf");
            Typeface bold = Typeface.create(plain, Typeface.BOLD);
            Canvas canvas = new Canvas(myBitmap);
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

            // This draws the bitmap onto its own canvas. Everything after it paints over the
            // result.
            canvas.drawBitmap(myBitmap, 0, 0, painttext);
            // The logo is scaled down by scaleDown using 200 and true before it is centred.
            Bitmap logo = scaleDown(getBitmapFromAsset(AC, "Sultan.bmp"), 200, true);

            x = (m_printHeadWidth - logo.getWidth()) / 2;
            canvas.drawBitmap(logo, x, y, painttext);
            // The extra 40 pixels leave room below the logo. drawText places the baseline at y, so
            // the title's ascent needs this space to stay clear of the logo.
            y = y + logo.getHeight() + newLineHeight + 40;

            String text;
            bold = Typeface.create(plain, Typeface.BOLD);
            painttext.setTypeface(bold);
            painttext.setTextSize(35);
            text = "مؤسسة المثال التجارية";
            // Centring works from the measured width. Text wider than 576 gives a negative x and
            // is clipped on the left.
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

            text = "ملخص العمل";
            textsize = painttext.measureText(text);
            x = (m_printHeadWidth - (int) textsize) / 2;
            canvas.drawText(text, x, y, painttext);
            y = y + font_height + newLineHeight;

            bold = Typeface.create(plain, Typeface.BOLD);
            painttext.setTypeface(bold);
            painttext.setTextSize(24);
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

            // The header row uses the same drawing routine as the data rows, so both get identical
            // column geometry.
            y = darwSummaryItem(AC, y, canvas, paintShape, painttext, plain, bold, "البند", "القيمة");
            // Data1 and Data2 are split on the same separator, DB.S1, and paired by index. Data1
            // supplies the values and Data2 the labels. Data2 needs at least as many pieces as
            // Data1, or Arr2[i] throws.
            String[] Arr1 = Data1.split(DB.S1);
            String[] Arr2 = Data2.split(DB.S1);
            // Each row is drawn through darwSummaryItem, which returns the next free y. The layout
            // therefore depends on this call order, and y must be threaded through every call.
            for (int i = 0; i < Arr1.length; i++) {
                y = darwSummaryItem(AC, y, canvas, paintShape, painttext, plain, bold, Arr2[i], Arr1[i]);
            }
            return myBitmap;

        }
        else{
            // The English branch differs only in the title, the label prefixes and the header
            // captions. The organisation name, region and phone are drawn in Arabic in both
            // branches.
            AssetManager assetManager = AC.getAssets(); // get the AssetManager

            myBitmap = Bitmap.createBitmap(m_printHeadWidth, 100000, Bitmap.Config.ARGB_8888);
            myBitmap.eraseColor(Color.WHITE);

            Typeface plain = Typeface.createFromAsset(assetManager, "arial.ttf");
            Typeface bold = Typeface.create(plain, Typeface.BOLD);
            Canvas canvas = new Canvas(myBitmap);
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

            canvas.drawBitmap(myBitmap, 0, 0, painttext);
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

            y = darwSummaryItem(AC, y, canvas, paintShape, painttext,plain,bold, "Desc.", "Value");
            // Same pairing rule as the Arabic branch: Data1 holds the values, Data2 the labels,
            // and Data2 must be at least as long as Data1.
            String[] Arr1 = Data1.split(DB.S1);
            String[] Arr2 = Data2.split(DB.S1);
            for (int i = 0; i < Arr1.length; i++) {
                y = darwSummaryItem(AC, y, canvas, paintShape, painttext,plain,bold, Arr2[i], Arr1[i]);
            }
            return myBitmap;
        }

    }

}
