/*
 * Event payload posted on EventBus when registration completes, carrying the mobile number and
 * safe token.
 */
package com.renletec.finance.sign;

import com.renletec.finance.kit.bean.Bean;

public class RegisterBean extends Bean {
    public String mobile;
    public String safe_token;

    public RegisterBean(String mobile, String safe_token) {
        this.mobile = mobile;
        this.safe_token = safe_token;
    }
}
