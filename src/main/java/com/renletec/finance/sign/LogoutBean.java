/*
 * Holds a mobile number, set once through its only constructor.
 */
package com.renletec.finance.sign;

public class LogoutBean {
    public String mobile;

    public LogoutBean(String mobile) {
        this.mobile = mobile;
    }
}
