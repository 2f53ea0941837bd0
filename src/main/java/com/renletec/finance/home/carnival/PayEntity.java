/*
 * Request body for the payment POST, built in CarnivalFragment's password callback from the page's
 * order number and type plus the password the user typed.
 */
package com.renletec.finance.home.carnival;

import android.content.Context;
import android.support.annotation.Keep;

import com.renletec.finance.kit.bean.Entity;

@Keep
public class PayEntity extends Entity {
    /**
     * 商户订单编号
     */
    public String merorderno;
    /**
     * 交易类型
     */
    public String type;
    /**
     * 支付密码
     */
    public String cust_pwd_pay;

    public PayEntity(Context context, String merorderno, String type, String cust_pwd_pay) {
        super(context);
        this.merorderno = merorderno;
        this.type = type;
        this.cust_pwd_pay = cust_pwd_pay;
    }
}
