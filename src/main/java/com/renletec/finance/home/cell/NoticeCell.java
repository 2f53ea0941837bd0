/*
 * Holds one image string beside a list of entries that each carry a single textContent string.
 */
package com.renletec.finance.home.cell;

import android.support.annotation.Keep;

import com.renletec.finance.kit.bean.Cell;

import java.util.List;

@Keep
public class NoticeCell extends Cell {

    public String image;
    public List<DataInvoker> data;

    public static class DataInvoker {
        public String textContent;
    }
}
