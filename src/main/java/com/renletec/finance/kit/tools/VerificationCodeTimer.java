/*
 * A 60-second countdown that can drive one TextView: on each tick it disables the view and shows
 * the seconds left. On finish it restores the text, enables the view and calls the clear callback.
 * The view is held weakly, so the timer never keeps the screen alive. Clearing the coder on finish
 * stops lookups by coder from matching it again.
 */
package com.renletec.finance.kit.tools;

import android.os.CountDownTimer;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public class VerificationCodeTimer extends CountDownTimer {
    // 总时间
    private static final long MILLIS_IN_FUTURE = 60 * 1000;
    // 计时间隔
    private static final long COUNT_DOWN_INTERVAL = 1000;

    private String coder = null;         //人工标识
    private String mobile = null;        //操作手机号

    private int id;                      //标识编号
    private String text = null;          //显示文字
    private boolean withText = false;    //是否显示提示语
    /**
     * If the view has been collected, ticks and finish skip the screen updates.
     */
    private WeakReference<TextView> view;

    private VerificationCodeTimer.IClear clear;

    public VerificationCodeTimer(String coder, String mobile) {
        super(MILLIS_IN_FUTURE, COUNT_DOWN_INTERVAL);
        this.coder = coder;
        this.mobile = mobile;
    }

    public String getCoder() {
        return coder;
    }

    public String getMobile() {
        return mobile;
    }

    public int getId() {
        return id;
    }

    /**
     * 设置显示倒计时的控件
     */
    public VerificationCodeTimer setView(TextView view, boolean withText) {
        // A null view changes nothing, so an earlier binding is kept.
        if (view != null) {
            this.withText = withText;
            this.id = view.getId();
            // The view's current text is saved so onFinish can put it back.
            this.text = view.getText().toString();
            this.view = new WeakReference<>(view);
        }
        return this;
    }

    /**
     * 添加清除接口
     */
    public VerificationCodeTimer setClear(IClear clear) {
        this.clear = clear;
        return this;
    }

    @Override
    public void onFinish() {
        if (view != null) {
            TextView tv = view.get();
            if (tv != null) {
                tv.setText(text);
                tv.setClickable(true);
                tv.setEnabled(true);
            }
        }
        // Clearing coder and id happens before the callback, so includeTimer no longer matches
        // this timer even before it leaves the list.
        coder = null;
        this.id = -1;
        if (clear != null)
            clear.onFinish();
    }

    /**
     * @param millisUntilFinished 剩余时间
     */
    @Override
    public void onTick(long millisUntilFinished) {
        if (view != null) {
            TextView tv = view.get();
            if (tv != null) {
                tv.setClickable(false);
                tv.setEnabled(false);
                if (withText) {
                    // Integer division rounds down, e.g. text "Send" with 42500 ms left shows
                    // "Send (42s)".
                    tv.setText(text + " (" + millisUntilFinished / 1000 + "s)");
                } else {
                    tv.setText(millisUntilFinished / 1000 + "s");
                }
            }
        }
    }

    /**
     * Callback run once when the countdown ends.
     */
    public interface IClear {
        public void onFinish();
    }
}
