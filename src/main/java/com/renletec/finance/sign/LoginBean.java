/*
 * Bundles a login reply with the mobile and the platform number it belongs to, all filled by the
 * constructor.
 */
package com.renletec.finance.sign;

import com.renletec.finance.kit.bean.Bean;

public class LoginBean extends Bean {

    public LoginCell loginCell;
    public String mobile;
    public int platform;

    public LoginBean(LoginCell loginCell, String mobile, int platform) {
        this.loginCell = loginCell;
        this.mobile = mobile;
        this.platform = platform;
    }
}
