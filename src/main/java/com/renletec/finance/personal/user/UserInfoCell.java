/*
 * Gson-mapped body of the base-info response, with the user's fields under data; @Keep keeps the
 * fields for reflection-based mapping.
 */
package com.renletec.finance.personal.user;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.renletec.finance.kit.bean.Cell;

@Keep
public class UserInfoCell extends Cell {
    public DataInvoker data;

    public static class DataInvoker {
        public String uid;
        public String avatar; // 头像的url
        public int sex;
        public String name;
        /**
         * Read from the JSON key phone.
         */
        @SerializedName("phone")
        public String mobile;
        public String email;
        public String back_url;
        public String secret;
        public String apiKey;
    }
}
