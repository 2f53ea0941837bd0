/*
 * Holds one version row's title and the secondary text shown under it.
 */
package com.renletec.finance.personal.version;

public class VersionBean {
    public String sub;
    public String title;

    public VersionBean(String title, String sub) {
        this.title = title;
        this.sub = sub;
    }
}
