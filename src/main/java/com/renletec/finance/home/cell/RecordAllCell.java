/*
 * Holds a list of entries whose fields, invest_money and invest_time included, are all strings and
 * reach the caller unparsed.
 */
package com.renletec.finance.home.cell;

import android.support.annotation.Keep;

import com.renletec.finance.kit.bean.Cell;

import java.util.List;

@Keep
public class RecordAllCell extends Cell {

    public List<DataInvoker> data;

    public static class DataInvoker {
        public String invest_time;
        public String cust_name;
        public String invest_money;
        public String cust_identity;
    }
}
