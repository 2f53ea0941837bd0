/*
 * Request bodies for the four registration steps. All four are posted to the same register
 * endpoint and told apart by the operation number each subclass passes up: 1 sends phone, code and
 * password, 2 name and ID, 3 email, 4 email and code. Gson serializes the public fields by name,
 * and @SerializedName renames them where the server expects other keys.
 */
package com.renletec.finance.sign;

import android.content.Context;
import android.support.annotation.Keep;

import com.renletec.finance.kit.bean.Entity;
import com.google.gson.annotations.SerializedName;

@Keep
public class RegisterEntity extends Entity {
    /**
     * Set once by each subclass constructor to its step number, 1 to 4.
     */
    public int operation;

    public RegisterEntity(Context context, int operation) {
        super(context);
        this.operation = operation;
    }

    @Keep
    public static class RegisterStep1 extends RegisterEntity {
        /**
         * Serialized as "phone" and "code" rather than under the field names.
         */
        @SerializedName(value = "phone")
        public String mobile;
        @SerializedName(value = "code")
        public String sms;
        public String pwd;

        public RegisterStep1(Context context, String mobile, String sms, String pwd) {
            super(context, 1);
            this.mobile = mobile;
            this.sms = sms;
            this.pwd = pwd;
        }
    }

    @Keep
    public static class RegisterStep2 extends RegisterEntity {
        public String cust_name;
        public String cust_identity;

        public RegisterStep2(Context context, String cust_name, String cust_identity) {
            super(context, 2);
            this.cust_name = cust_name;
            this.cust_identity = cust_identity;
        }
    }

    @Keep
    public static class RegisterStep3 extends RegisterEntity {
        public String cust_email;

        public RegisterStep3(Context context,String cust_email) {
            super(context, 3);
            this.cust_email = cust_email;
        }
    }

    public static class RegisterStep4 extends RegisterEntity {
        public String cust_email;
        public String cust_code;

        public RegisterStep4(Context context, String cust_email, String cust_code) {
            super(context, 4);
            this.cust_email = cust_email;
            this.cust_code = cust_code;
        }
    }
}
