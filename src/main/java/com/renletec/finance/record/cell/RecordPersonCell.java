/*
 * Holds the investor list data that RecordPersonAdapter reads, one DataInvoker per row.
 */
package com.renletec.finance.record.cell;

import android.support.annotation.Keep;

import com.renletec.finance.kit.bean.Cell;

import java.util.List;

/**
 * 出资人
 */


@Keep
public class RecordPersonCell extends Cell {

    public List<DataInvoker> data;

    public static class DataInvoker {
        public int id;
        public String name;
        public String title;
        /**
         * Order matters: for detail rows the adapter reads entries 0 to 4 by position.
         */
        public List<DataInvokerList> data;
        public String url;
        public int type; // type 1=title

        public class DataInvokerList {
            public String key;
            public String value;
        }
    }
}
