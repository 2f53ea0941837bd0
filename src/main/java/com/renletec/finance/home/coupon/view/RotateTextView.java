/*
 * Draws the normal text content turned 45 degrees clockwise about the view centre. Measurement and
 * layout are left unchanged.
 */
package com.renletec.finance.home.coupon.view;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * A corner tag whose text is drawn turned by 45 degrees.
 */
public class RotateTextView extends AppCompatTextView {
    private static final float DEGREES = 45;

    public RotateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // save and restore keep the rotation from carrying into later drawing on the shared
        // canvas.
        canvas.save();
        canvas.rotate(DEGREES, getWidth() / 2f, getHeight() / 2f);
        super.onDraw(canvas);
        canvas.restore();
    }
}
