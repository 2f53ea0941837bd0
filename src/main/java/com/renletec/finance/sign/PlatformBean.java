/*
 * Carries a platform code; the login screen posts one on EventBus.
 */
package com.renletec.finance.sign;

import com.renletec.finance.kit.bean.Bean;

public class PlatformBean extends Bean {
    public int platform;

    public PlatformBean(int platform) {
        this.platform = platform;
    }
}
