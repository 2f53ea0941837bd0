/*
 * Holds a list of entries whose fields are all strings, borrow_money included, so amounts reach
 * the caller as text.
 */
package com.renletec.finance.home.cell;

import android.support.annotation.Keep;

import com.renletec.finance.kit.bean.Cell;

import java.util.List;

@Keep
public class PortfolioCell extends Cell {

    public List<DataInvoker> data;

    public static class DataInvoker {
        public String cust_loadname;
        public String borrow_money;
        public String borrow_title;
        public String cust_name;
    }
}
