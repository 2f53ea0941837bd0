/*
 * Holds a single data object, not a list, with two doubles: principal and profit.
 */
package com.renletec.finance.home.cell;

import android.support.annotation.Keep;

import com.renletec.finance.kit.bean.Cell;

@Keep
public class ProfitCell extends Cell {

    public DataInvoker data;

    public static class DataInvoker {
        public double principal;
        public double profit;
    }
}
