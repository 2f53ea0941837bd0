package com.renletec.finance.personal.user.password;

import android.content.Context;
import android.support.annotation.Keep;

import com.renletec.finance.kit.bean.Entity;

/**
 * 设置支付密码
 *
 *
 */
@Keep
public class PayPwdSetEntity extends Entity {
    /**
     * The set screen only ever passes 2, after the SMS step has finished.
     */
    public int step;
    /*
    第一次传空，
    进行交易的原本就有支付密码，可以不输入验证码。通过原密码发短信；无支付密码通过商户注册的手机号发短信
    */
    public String code;
    public String pwd;  //密码

    /**
     * @param c context.
     * @param step 固定为2 发短信完成后调用，设置支付密码的接口
     * @param code 设置支付密码时返回的字符串
     * @param pwd 密码
     */
    public PayPwdSetEntity(Context c, int step, String code, String pwd) {
        super(c);
        this.step = step;
        this.code = code;
        this.pwd = pwd;
    }
}
