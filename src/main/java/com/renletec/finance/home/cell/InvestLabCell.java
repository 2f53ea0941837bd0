/*
 * Holds a single data object, not a list, describing one investment: ids, title, term limit, rate,
 * creation time string, active time and available money.
 */
package com.renletec.finance.home.cell;

import android.support.annotation.Keep;

import com.renletec.finance.kit.bean.Cell;

@Keep
public class InvestLabCell extends Cell {

    public DataInvoker data;

    public static class DataInvoker {
        public int invest_id;
        public int invest_status_id;
        public String invest_title;
        public int invest_time_limit;
        public float invest_rate;
        public String create_time;
        public int active_time;
        public double can_money;
    }
}
