/*
 * Response model holding a list of banner entries, each with an image URL, a link and a title.
 */
package com.renletec.finance.home.cell;

import android.support.annotation.Keep;

import com.renletec.finance.kit.bean.Cell;

import java.util.List;

@Keep
public class BannerCell extends Cell {

    public List<DataInvoker> data;

    public static class DataInvoker {
        public String img_url;
        public String img_link;
        public String title;
    }
}
