/*
 * Adds a tap-to-clear icon in the right compound-drawable slot of a text field. The icon shows
 * only while clearing is enabled, the field has focus and it holds at least one character. Focus
 * changes, text changes and the enable switch all call one refresh method, which rebuilds the
 * right slot and keeps the other three drawables. A touch released over the right padding empties
 * the text, and the text listener then hides the icon again.
 */
package com.ralledex.mk_view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * An EditText with a clear button at its right end while it has focus and text.
 */
public class ClearEditText extends AppCompatEditText {
    private final Drawable mClearDrawable;
    private boolean mUseableClear = true;

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mClearDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        // setCompoundDrawables uses the bounds already set on a drawable, so the icon is sized
        // here to a square of the text size; for example, 42px text gives a 42×42 icon.
        mClearDrawable.setBounds(0, 0, (int) getTextSize(), (int) getTextSize());
        // A later setOnFocusChangeListener call on this view replaces this listener, and the icon
        // then no longer follows focus.
        setOnFocusChangeListener((v, hasFocus) -> updateClearButton());
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateClearButton();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Whether the clear button may show at all.
     */
    public void setUseableClear(boolean useableClear) {
        mUseableClear = useableClear;
        updateClearButton();
    }

    private void updateClearButton() {
        Drawable[] drawables = getCompoundDrawables();
        // Slots 0, 1 and 3 (left, top, bottom) are passed back unchanged, so only the right slot
        // is touched.
        setCompoundDrawables(drawables[0], drawables[1],
                mUseableClear && hasFocus() && length() > 0 ? mClearDrawable : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Slot 2 is the right drawable, and getTotalPaddingRight includes its width, so only a
        // release over the icon's strip clears the text and consumes the event.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getTotalPaddingRight()) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
