/*
 * Holds investor detail data: a summary object, and the per-period list that
 * RecordPersonDetailAdapter shows as one row per entry.
 */
package com.renletec.finance.record.cell;

import android.support.annotation.Keep;

import com.renletec.finance.kit.bean.Cell;

import java.util.List;

/**
 * 出资人详情
 */
@Keep
public class RecordPersonDetailCell extends Cell {

    public DataInvoker data;
    public List<DataListInvoker> data_list;

    /**
     * All fields are strings and are shown as received, with no formatting or parsing.
     */
    public static class DataListInvoker {
        public String period_number;//期数
        public String recovery_money;//收回本金
        public String invest_interest;//投资利息
        public String end_time;//到期时间
        public String profit_time;//发放时间
    }

    public static class DataInvoker {
        public String expire_profit;
        public int invest_detail_id;
        public int invest_id;
        public String invest_money;
        public String invest_status;
        public String sum_profit;
    }
}
