/*
 * Holds a list of entries, each with name, content and example strings.
 */
package com.renletec.finance.home.cell;

import android.support.annotation.Keep;

import com.renletec.finance.kit.bean.Cell;

import java.util.List;

@Keep
public class RateConditionCell extends Cell {

    public List<DataInvoker> data;

    public static class DataInvoker {
        public String name;
        public String content;
        public String example;
    }
}
