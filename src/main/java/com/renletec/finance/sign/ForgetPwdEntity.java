/*
 * Gson request bodies for the password-recovery endpoint. Step 1 sends the phone and the SMS code,
 * and step 2 sends the phone and the new password.
 */
package com.renletec.finance.sign;

import android.content.Context;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.renletec.finance.kit.bean.Entity;

@Keep
public class ForgetPwdEntity extends Entity {

    /**
     * Fixed by the subclasses: 1 for code verification, 2 for the new password.
     */
    public int step;

    @SerializedName("phone")
    public String mobile;

    public ForgetPwdEntity(Context mContext, int step, String mobile) {
        super(mContext);
        this.step = step;
        this.mobile = mobile;
    }
    @Keep
    public static class ForgetPwdStep1 extends ForgetPwdEntity {

        @SerializedName("code")
        public String sms;

        public ForgetPwdStep1(Context mContext, String mobile, String sms) {
            super(mContext, 1, mobile);
            this.sms = sms;
        }
    }
    @Keep
    public static class ForgetPwdStep2 extends ForgetPwdEntity {

        /**
         * Serialized under its own name, pwd, unlike the renamed phone and code fields.
         */
        public String pwd;

        public ForgetPwdStep2(Context mContext, String mobile, String pwd) {
            super(mContext, 2, mobile);
            this.pwd = pwd;
        }
    }
}
