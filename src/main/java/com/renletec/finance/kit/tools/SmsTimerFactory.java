/*
 * Keeps one shared list of SMS countdown timers, keyed by a coder string, so a screen can rejoin a
 * countdown that is still running. buildTimer returns the running timer for a coder and binds it
 * to the new view, or starts a new 60-second timer. Each new timer removes itself from the list
 * when it finishes. includeTimer tells callers whether a countdown for a coder is still active,
 * for example to block resending.
 */
package com.renletec.finance.kit.tools;

import android.text.TextUtils;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class SmsTimerFactory {
    /**
     * Lazily created singleton with double-checked locking.
     */
    private static SmsTimerFactory smsTimerManager = null;

    public static SmsTimerFactory getInstance() {
        if (smsTimerManager == null) {
            synchronized (SmsTimerFactory.class) {
                if (smsTimerManager == null) {
                    smsTimerManager = new SmsTimerFactory();
                }
            }
        }
        return smsTimerManager;
    }

    private SmsTimerFactory() {
    }

    //显示多个倒计时的集合
    private List<VerificationCodeTimer> timers = new ArrayList<>();

    /**
     * 判断是否有coder标志的计时器
     */
    public boolean includeTimer(String coder) {
        // A match needs both coders non-empty and equal, so a null or empty coder never matches.
        for (VerificationCodeTimer timer : timers)
            if (!TextUtils.isEmpty(timer.getCoder()) && !TextUtils.isEmpty(coder) && timer.getCoder().equals(coder))
                return true;
        return false;
    }

    /**
     * 无显示
     */
    public VerificationCodeTimer buildTimer(String coder, String mobile) {
        // Runs without a view: the countdown keeps time but updates nothing on screen.
        return buildTimer(coder, mobile, null, true);
    }

    /**
     * 有显示倒计时的控件
     */
    public VerificationCodeTimer buildTimer(String coder, String mobile, TextView view) {
        return buildTimer(coder, mobile, view, true);
    }

    /**
     * 新建一个短信计时器或返回已存在的计时器
     *
     * @param coder    逻辑判断标志
     * @param mobile   请求手机号
     * @param view     显示时间句柄
     * @param withText 是否添加提示文字到timer
     */
    public VerificationCodeTimer buildTimer(String coder, String mobile, TextView view, boolean withText) {
        // Reusing a timer ignores the mobile argument and keeps the one given when it was created.
        for (VerificationCodeTimer timer : timers)
            //已经存在直接返回
            if (!TextUtils.isEmpty(timer.getCoder()) && !TextUtils.isEmpty(coder) && timer.getCoder().equals(coder))
                return timer.setView(view, withText);
        final VerificationCodeTimer timer = new VerificationCodeTimer(coder, mobile);
        // The callback removes this exact timer object, so a later timer with the same coder is
        // not affected.
        timer.setView(view, withText).setClear(new VerificationCodeTimer.IClear() {
            @Override
            public void onFinish() {
                timers.remove(timer);
            }
        }).start();
        // Added after start; a coder with an empty value can never be found again, so each such
        // call adds a new timer.
        timers.add(timer);
        return timer;
    }
}
