package midelix.mkarmsoft.testsmallmultirep;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;

// A Code 128 barcode image; zxing does the encoding.
public class Code128 {

    private String Data = "";

    public Code128(Context context) {
    }

    public void setData(String data) {
        Data = data;
    }

    // Black bars on white, at least width x height (wider when the code needs more room).
    // Empty or unencodable data gives a white image.
    public Bitmap getBitmap(int width, int height) {
        BitMatrix matrix = null;
        try {
            // Any exception, including one for empty data, leaves matrix null, and the branch
            // below turns that into a blank image of the requested size.
            matrix = new Code128Writer().encode(Data, BarcodeFormat.CODE_128, width, height);
        } catch (Exception ignored) {
        }
        if (matrix == null) {
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.WHITE);
            return bitmap;
        }
        // The bitmap takes the matrix's size, not the requested one, because zxing widens the
        // matrix when the bars need more than width pixels.
        int w = matrix.getWidth();
        int h = matrix.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Row-major order: index y * w + x matches the stride w that setPixels is given
                // below.
                pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }
}
