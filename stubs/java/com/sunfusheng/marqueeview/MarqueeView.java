/*
 * Stand-in for the MarqueeView library (com.sunfusheng.marqueeview), which no registry serves. A
 * one-line text view that shows a list of texts one after another, moving to the next every few
 * seconds. Only the members the app calls are here.
 */
package com.sunfusheng.marqueeview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MarqueeView extends TextView {

    private static final long INTERVAL_MS = 3000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<String> texts = new ArrayList<>();
    private boolean attached;
    private int current;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            current = (current + 1) % texts.size();
            setText(texts.get(current));
            handler.postDelayed(this, INTERVAL_MS);
        }
    };

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.END);
    }

    /** Shows this one text and stops cycling. */
    public void startWithText(String text) {
        startWithList(Collections.singletonList(text));
    }

    /** Shows the first text now and cycles through all of them. */
    public void startWithList(List<String> list) {
        handler.removeCallbacks(next);
        texts.clear();
        texts.addAll(list);
        current = 0;
        setText(texts.isEmpty() ? "" : texts.get(0));
        schedule();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        attached = false;
        handler.removeCallbacks(next);
        super.onDetachedFromWindow();
    }

    private void schedule() {
        handler.removeCallbacks(next);
        if (attached && texts.size() > 1) {
            handler.postDelayed(next, INTERVAL_MS);
        }
    }
}
