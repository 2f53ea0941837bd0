/*
 * Event carrying the mobile whose password was reset; posting it tells the subscribed earlier
 * recovery screens to finish.
 */
package com.renletec.finance.sign;

import android.content.Context;
import android.support.annotation.Keep;

import com.renletec.finance.kit.bean.Entity;

@Keep
public class ForgetPwdBean extends Entity {

    public String mobile;

    public ForgetPwdBean(Context mContext, String mobile) {
        super(mContext);
        this.mobile = mobile;
    }
}
