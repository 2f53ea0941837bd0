/*
 * List view for scrolling city results while the search box may still hold the keyboard.
 */
package branevel.com.lmzx_android_sdk_v10.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;

/** A ListView that hides the soft keyboard when touched, so search results can be scrolled. */
public class MyTouchListview extends ListView {
    public MyTouchListview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Acts only on the first touch of a gesture, so moves within a scroll do not call the
        // input manager again.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            InputMethodManager im = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (im != null) {
                im.hideSoftInputFromWindow(getWindowToken(), 0);
            }
        }
        // The event is still passed on, so scrolling and row clicks work as in a plain ListView.
        return super.onTouchEvent(ev);
    }
}
