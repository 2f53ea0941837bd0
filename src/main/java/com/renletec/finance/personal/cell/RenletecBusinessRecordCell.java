/*
 * Holds three float totals (balance, frost, withdraw) and a list of DataInvoker records, each with
 * string id, date, mold and type fields plus two float amounts.
 */
package com.renletec.finance.personal.cell;

import android.support.annotation.Keep;

import com.renletec.finance.kit.bean.Cell;

import java.util.List;

@Keep
public class RenletecBusinessRecordCell extends Cell {

    public float balance;
    public float frost;
    public float withdraw;
    public List<DataInvoker> data;

    public static class DataInvoker {
        public String capital_businessId;
        public String capital_date;
        public String capital_mold;
        public float capital_money;
        public String capital_type;
        public float balance_money;
    }
}
