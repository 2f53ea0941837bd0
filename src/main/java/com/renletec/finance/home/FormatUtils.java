/*
 * Holds formatting helpers, where format returns a new DecimalFormat set to the given pattern on
 * every call.
 */
package com.renletec.finance.home;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

/**
 * 格式化数据
 */

public class FormatUtils {

    /**
     * 获取DecimalFormat格式!
     *
     * @param pattern "'大于下面：' ###,##.00;'小于上面：' ###,##.00"
     */
    public static DecimalFormat format(String pattern) {
        DecimalFormat dfs = new DecimalFormat();
        // An invalid pattern throws IllegalArgumentException here.
        dfs.applyPattern(pattern);
        return dfs;
    }


    //本地时间格式 yyyy-MM-dd HH:mm:ss
    private SimpleDateFormat dateFormat = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss");


}
