/*
 * Stand-in for the GridPasswordView library (com.jungly.gridpasswordview), which no registry
 * serves. A row of six boxes that holds a digit password set by code (the app types it from its own
 * keypad) and shows one dot per digit entered. Only the members the app calls are here.
 */
package com.jungly.gridpasswordview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class GridPasswordView extends LinearLayout {

    private static final int LENGTH = 6;

    private final TextView[] boxes = new TextView[LENGTH];
    private String password = "";

    public GridPasswordView(Context context) {
        this(context, null);
    }

    public GridPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < LENGTH; i++) {
            GradientDrawable border = new GradientDrawable();
            border.setColor(Color.WHITE);
            border.setStroke(Math.max(1, (int) density), Color.LTGRAY);
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextColor(Color.BLACK);
            box.setMinHeight((int) (40 * density));
            box.setBackground(border);
            addView(box, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            boxes[i] = box;
        }
    }

    /** Keeps the digits of the given text, at most six, as the password; other characters are dropped. */
    public void setPassword(String text) {
        StringBuilder digits = new StringBuilder();
        if (text != null) {
            for (int i = 0; i < text.length() && digits.length() < LENGTH; i++) {
                char c = text.charAt(i);
                if (c >= '0' && c <= '9') {
                    digits.append(c);
                }
            }
        }
        password = digits.toString();
        for (int i = 0; i < LENGTH; i++) {
            boxes[i].setText(i < password.length() ? "\u25CF" : "");
        }
    }

    /** The digits entered so far, "" when none. */
    public String getPassWord() {
        return password;
    }
}
