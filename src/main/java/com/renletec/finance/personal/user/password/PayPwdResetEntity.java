/*
 * Request body for the reset endpoint, with one constructor per call shape, plus the reply type
 * whose data carries the phone number. Each constructor fills only its own fields; the rest keep
 * Java defaults, 0 or null.
 */
package com.renletec.finance.personal.user.password;

import android.content.Context;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.renletec.finance.kit.bean.Cell;
import com.renletec.finance.kit.bean.Entity;

@Keep
public class PayPwdResetEntity extends Entity {
    public int type; //1	检验密码 2	发短信 3	重设密码 4	重置密码
    public int step; //对应发短信使用 0	进入重置密码页
    public String old_pwd;  //检验密码使用
    public String new_pwd;  //对应重设密码，原密码想同的警告
    public String code;  //验证码，对应的type为 发短信/重置密码

    public PayPwdResetEntity(Context c, int type, int step) {
        super(c);
        this.type = type;
        this.step = step;
    }

    /**
     * Fixes type at 3; step stays 0 and code stays null.
     */
    public PayPwdResetEntity(Context c, String new_pwd) {
        super(c);
        this.type = 3;
        this.new_pwd = new_pwd;
    }

    public PayPwdResetEntity(Context c, int type, int step, String code) {
        super(c);
        this.type = type;
        this.step = step;
        this.code = code;
    }

    public PayPwdResetEntity(Context c, int type, String old_pwd) {
        super(c);
        this.type = type;
        this.old_pwd = old_pwd;
    }

    @Keep
    public class Reply extends Cell {
        public DataInvoker data;

        public class DataInvoker {
            /**
             * JSON key "phone" maps onto mobile, which the reset fragment shows in its dialog and
             * passes on.
             */
            @SerializedName("phone")
            public String mobile;
        }
    }
}
