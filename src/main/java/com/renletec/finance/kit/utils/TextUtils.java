/*
 * Builds two-size Spannable labels: everything except the last index characters gets one
 * AbsoluteSizeSpan in dip units, and that tail gets a smaller one. The three methods differ only
 * in the sizes they choose.
 */
package com.renletec.finance.kit.utils;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;

/**
 * 文本工具类
 */
public class TextUtils {

    /**
     * The head is 30dp and the tail 12dp; e.g. text "8.5%" with index 1 splits at 3, so "8.5" is
     * large and "%" is small.
     */
    public static final Spannable setSpannable(String text, int index) {
        Spannable Word2Span = new SpannableString(text);
        Word2Span.setSpan(new AbsoluteSizeSpan(30, true), 0, text.length() - index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        Word2Span.setSpan(new AbsoluteSizeSpan(12, true), text.length() - index, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return Word2Span;
    }

    public static final Spannable setSpannable3(String text, int index) {
        Spannable Word2Span = new SpannableString(text);
        Word2Span.setSpan(new AbsoluteSizeSpan(14, true), 0, text.length() - index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        Word2Span.setSpan(new AbsoluteSizeSpan(10, true), text.length() - index, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return Word2Span;
    }

    /**
     * The tail size follows from size by integer math: size 16 gives 16/2+2 = 10.
     */
    public static final Spannable setSpannable4(String text, int size, int index) {
        Spannable Word2Span = new SpannableString(text);
        Word2Span.setSpan(new AbsoluteSizeSpan(size, true), 0, text.length() - index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        Word2Span.setSpan(new AbsoluteSizeSpan(size / 2 + 2, true), text.length() - index, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return Word2Span;
    }
}
