/*
 * Holds a list of investment items. Each item pairs display values such as rate, term limit, total
 * amount and progress with the numeric ids that identify it.
 */
package com.renletec.finance.home.cell;

import android.support.annotation.Keep;

import com.renletec.finance.kit.bean.Cell;

import java.util.List;

@Keep
public class InvestCell extends Cell {

    public List<DataInvoker> data;

    public static class DataInvoker {
        public String image;
        public String invest_category;
        public double invest_rate;
        public int invest_time_limit;
        public double invest_total_amount;
        public int can_count;
        public int invest_type_id;
        public int invest_id;
        public double progress;
    }
}
