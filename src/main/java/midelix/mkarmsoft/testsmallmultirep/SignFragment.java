/*
 * Shows a white pad where the client signs with a finger, with buttons to wipe it or save it. The
 * nested SignView gathers every touch into one Path that onDraw strokes; Clear resets that path,
 * and Save draws the same path onto a new bitmap, writes it as a PNG to app-private storage and
 * then goes back. The pen strokes exist only in that path until Save writes them. Lang 2 inflates
 * the English layout and any other value inflates the default one.
 */
package midelix.mkarmsoft.testsmallmultirep;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import java.io.FileOutputStream;

/**
 * View 38: the client signs inside LAYSign. Save writes the internal file "Sign.png" (loaded by
 * ConfirmAddVisitFragment and copied by WriteData) and goes back; Clear wipes the drawing.
 */
public class SignFragment extends Fragment {

    private View rootView;
    Button BTNClear, BTNSave;
    LinearLayout LAYSign;
    SignView Sign;
    /**
     * The hosting Main activity, used here for the layout language, file access, messages and back
     * navigation.
     */
    Main AC;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AC = (Main) getActivity();
        if (AC.Lang == 2) rootView = inflater.inflate(R.layout.sign_en, container, false);
        else rootView = inflater.inflate(R.layout.sign, container, false);

        LAYSign = (LinearLayout) rootView.findViewById(R.id.LAYSign);
        BTNClear = (Button) rootView.findViewById(R.id.BTNClear);
        BTNSave = (Button) rootView.findViewById(R.id.BTNSave);

        // The pad is built in code, so it starts empty each time the view is created; MATCH_PARENT
        // makes it fill LAYSign, and that size later becomes the size of the saved image.
        Sign = new SignView(AC);
        LAYSign.addView(Sign, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        BTNClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Sign.Clear();
            }
        });

        BTNSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs before any write, so with an empty path the screen goes back without a new
                // PNG being written.
                AC.ClearAllValue("Sign.png");
                // Nothing drawn leaves no file, so the visit is saved without a signature
                if (!Sign.ThePath.isEmpty()) {
                    try {
                        // MODE_PRIVATE keeps the file in the app's own storage and replaces any
                        // earlier file of the same name.
                        FileOutputStream out = AC.openFileOutput("Sign.png", Context.MODE_PRIVATE);
                        // PNG is lossless, so the quality argument of 100 has no effect on the
                        // output.
                        Sign.GetBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
                        out.close();
                    } catch (Exception e) {
                        // On any failure the name is cleared again and an error is shown, and the
                        // return keeps the user on the pad so they can try again.
                        AC.ClearAllValue("Sign.png");
                        AC.Msgbox(getString(R.string.An_Error_Occurred00000_Please_Try_Again), "");
                        return;
                    }
                }
                AC.onBackPressed();
            }
        });

        AC.setTitle(getString(R.string.Client_Signture));
        return rootView;
    }

    // Records the finger's strokes as one path and draws them in black on white
    static class SignView extends View {
        /**
         * Holds every stroke since the last Clear; Save checks whether it is empty to decide if
         * there is anything to write.
         */
        Path ThePath = new Path();
        Paint ThePaint = new Paint();

        public SignView(Context c) {
            super(c);
            setBackgroundColor(Color.WHITE);
            ThePaint.setAntiAlias(true);
            ThePaint.setColor(Color.BLACK);
            ThePaint.setStyle(Paint.Style.STROKE);
            ThePaint.setStrokeJoin(Paint.Join.ROUND);
            ThePaint.setStrokeCap(Paint.Cap.ROUND);
            // Round joins and caps with a 5-pixel width keep the line smooth at sharp turns and at
            // stroke ends.
            ThePaint.setStrokeWidth(5f);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            canvas.drawPath(ThePath, ThePaint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float x = event.getX();
            float y = event.getY();
            switch (event.getAction()) {
                // Returning true for ACTION_DOWN is what makes Android deliver the MOVE and UP
                // events of the same gesture; moveTo starts a new stroke without joining it to the
                // previous one.
                case MotionEvent.ACTION_DOWN:
                    ThePath.moveTo(x, y);
                    break;
                case MotionEvent.ACTION_MOVE:
                // UP adds a last segment too, so the point where the finger lifts is kept.
                case MotionEvent.ACTION_UP:
                    ThePath.lineTo(x, y);
                    break;
                // Any other action, such as a cancel, is not consumed and leaves the path
                // unchanged.
                default:
                    return false;
            }
            // Schedules onDraw so the stroke appears while the finger is still moving.
            invalidate();
            return true;
        }

        public void Clear() {
            ThePath.reset();
            invalidate();
        }

        public Bitmap GetBitmap() {
            // Uses the view's size, or 400 by 200 when the view reports zero because it has not
            // been laid out; for example, a 1080 by 600 pad gives a 1080 by 600 image.
            Bitmap bmp = Bitmap.createBitmap(getWidth() > 0 ? getWidth() : 400, getHeight() > 0 ? getHeight() : 200, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bmp);
            // A new ARGB_8888 bitmap is transparent and the view's background is not part of this
            // copy, so white is painted before the path.
            canvas.drawColor(Color.WHITE);
            canvas.drawPath(ThePath, ThePaint);
            return bmp;
        }
    }
}
