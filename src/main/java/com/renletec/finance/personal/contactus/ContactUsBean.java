/*
 * Data for one contact row; the two-argument constructor leaves describe null, which makes the
 * adapter hide that line.
 */
package com.renletec.finance.personal.contactus;

import com.renletec.finance.kit.bean.Bean;

public class ContactUsBean extends Bean {
    public String title;
    public String summary;
    public String describe;

    public ContactUsBean(String title, String summary, String describe) {
        this.title = title;
        this.summary = summary;
        this.describe = describe;
    }

    public ContactUsBean(String title, String summary) {
        this.title = title;
        this.summary = summary;
    }
}
