/*
 * Data for one list row: its text, indicator and icon resource ids that stay 0 unless set, and an
 * associated Class.
 */
package com.renletec.finance.kit.base.list;

public class BaseListBean {
    public String key;
    public int indicator;
    public int icon;
    public Class activity;

    public BaseListBean(String key, Class activity) {
        this.key = key;
        this.activity = activity;
    }
    public BaseListBean(String key, int indicator, Class activity){
        this.key = key;
        this.indicator = indicator;
        this.activity = activity;
    }
}
