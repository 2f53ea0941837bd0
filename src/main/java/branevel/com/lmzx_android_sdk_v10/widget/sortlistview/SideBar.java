/*
 * Draws 27 index letters in equal vertical slots and maps the finger's height to a slot. The
 * choose index is shared by drawing and touch handling: a touch sets it and redraws so that letter
 * takes the chosen colour, and lifting the finger resets it to -1. The listener and the overlay
 * TextView are both optional and are set after construction.
 */
package branevel.com.lmzx_android_sdk_v10.widget.sortlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import branevel.com.lmzx_android_sdk_v10.R;

/**
 * The letter index at the list's side: A-Z and #. Touching or sliding over it reports the letter
 * under the finger and shows it in the overlay TextView until the finger lifts.
 */
public class SideBar extends View {
    public interface LetterChangedListener {
        void onTouchingLetterChanged(String letter);
    }

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
            "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LetterChangedListener listener;
    private TextView textView;
    /**
     * Index into LETTERS of the letter under the finger, or -1 when none is touched.
     */
    private int choose = -1;

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public void setOnTouchingLetterChangedListener(LetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each letter gets an equal share of the height; e.g. a 540 px view gives 20 px per slot.
        float slot = getHeight() / (float) LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(getResources().getColor(i == choose ? R.color.lmzx_sidebar_chosen : R.color.lmzx_theme_text));
            // The baseline sits at the slot's middle, shifted by half of ascent plus descent, so
            // each letter is centred vertically in its slot.
            canvas.drawText(LETTERS[i], getWidth() / 2f, slot * i + slot / 2 - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // E.g. y = 100 on a 540 px view gives 100 / 540 * 27 = 5, the letter F; y at or beyond the
        // bottom gives 27 or more, which the range check below skips.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            choose = -1;
            // Colour 0 is fully transparent, which clears the pressed background.
            setBackgroundColor(0);
            if (textView != null) {
                textView.setVisibility(View.INVISIBLE);
            }
        } else {
            setBackgroundColor(getResources().getColor(R.color.lmzx_sidebar_pressed));
            // Only a change of letter notifies, so sliding within one slot reports it once.
            if (index != choose && index >= 0 && index < LETTERS.length) {
                choose = index;
                if (listener != null) {
                    listener.onTouchingLetterChanged(LETTERS[index]);
                }
                if (textView != null) {
                    textView.setText(LETTERS[index]);
                    textView.setVisibility(View.VISIBLE);
                }
            }
        }
        invalidate();
        // Every event is consumed, so the view keeps receiving the move and up events of the
        // gesture.
        return true;
    }
}
