/*
 * Holds one share target: a drawable resource id and its label.
 */
package com.renletec.finance.personal.share;

public class ShareBean {
    public int iconRes;
    public String explain;

    public ShareBean(int iconRes, String explain) {
        this.iconRes = iconRes;
        this.explain = explain;
    }
}
