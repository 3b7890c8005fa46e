package midelix.mkarmsoft.testsmallmultirep;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

public class ReportsDatecs {

    /**
     * Printable width in dots; all box positions are fractions of this value.
     */
    static int m_printHeadWidth=576;
    static int newLineHeight=5;
    /**
     * Height per wrapped line used for box sizing, separate from the text size of 24 passed to the
     * paints.
     */
    static int font_height=30;

    // Draws a title box and a body box side by side starting at y; returns the y below them.
    // With PrintLang 1 the title takes the left third, otherwise the right third.
    private static int darwSummaryItem(Main main, int y , Canvas canvas, Paint paintShape, Paint painttext, Typeface font, Typeface font_bold, String body, String title) {
        if (main.PrintLang==1) {
            int x = 0;
            RectF mRect = new RectF();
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
            // Box height comes from the title's line count only: two title lines at y=100 give
            // bottom 100+2*30+20=180, whatever the body needs.
            mRect.bottom = mRect.top + sl.getLineCount() * font_height + 20;
            canvas.drawRect(mRect, paintShape);
            // The StaticLayout draws at the origin, so the canvas is moved to the box corner and
            // moved back afterwards so later drawing keeps page coordinates.
            canvas.translate(mRect.left, mRect.top);
            sl.draw(canvas);
            canvas.translate(-mRect.left, -mRect.top);
            // The body box reuses top and bottom from the title box, so both boxes have the same
            // height.
            mRect.left = mRect.right;
            // Body spans 192 to 571 on the 576-dot head.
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
            // The next item starts newLineHeight-4 = 1 dot below the boxes, so stacked items
            // nearly touch.
            y = (int) mRect.bottom+newLineHeight-4;
            return y;
        }else{
            int x = 0;
            RectF mRect = new RectF();
            mRect.right = m_printHeadWidth - 2;
            // Title takes the right third: 384 to 574.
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
            // Body takes 0 to 384, so it meets the title box edge with no gap.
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
            y = (int) mRect.bottom+newLineHeight-4;
            return y;
        }
    }

}
