package com.renletec.finance.kit.bean;

import android.content.Context;
import android.support.annotation.Keep;

/**
 * Asks the server to send an SMS code; type names what the code is for.
 */
@Keep
public class SendSmsEntity extends Entity {
    public String type;

    public SendSmsEntity(Context context, String type) {
        super(context);
        this.type = type;
    }

    /**
     * To the given mobile, for a user who is not signed in.
     */
    @Keep
    public static class Mobile extends SendSmsEntity {
        public String mobile;

        public Mobile(Context context, String type, String mobile) {
            super(context, type);
            this.mobile = mobile;
        }
    }

    /**
     * To the signed-in user's own mobile.
     */
    @Keep
    public static class Type extends SendSmsEntity {
        public Type(Context context, String type) {
            super(context, type);
        }
    }
}
