/*
 * Plain getter and setter beans whose field names match the keys of one city's login-form answer.
 * The outer object carries the status pair, DataBean the city, and each FormItem one field of the
 * form.
 */
package branevel.com.lmzx_android_sdk_v10.bean.response;

import java.util.List;

/**
 * The gateway's answer for one city (types 114 and 20): the fields of that city's login form,
 * each with its label and placeholder text. CityChoseAct hands it to its caller as "placehold".
 * {"code", "msg", "data": {"areaCode", "areaName", "loginForm": [{"key", "label", "placeholder"}]}}
 */
public class CityPlaceHold {
    /**
     * The status is kept as a string, exactly as sent; nothing here checks or converts it.
     */
    private String code;
    private String msg;
    /**
     * Null when the answer has no "data" object, so callers must check it before reading the city.
     */
    private DataBean data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String areaCode;
        private String areaName;
        /**
         * Kept in the order received; null when the key is absent, and nothing here drops
         * duplicate keys.
         */
        private List<FormItem> loginForm;

        public String getAreaCode() {
            return areaCode;
        }

        public void setAreaCode(String areaCode) {
            this.areaCode = areaCode;
        }

        public String getAreaName() {
            return areaName;
        }

        public void setAreaName(String areaName) {
            this.areaName = areaName;
        }

        public List<FormItem> getLoginForm() {
            return loginForm;
        }

        public void setLoginForm(List<FormItem> loginForm) {
            this.loginForm = loginForm;
        }
    }

    /**
     * One entry of the login form: key names the field, and label and placeholder are the texts
     * shown for it.
     */
    public static class FormItem {
        private String key;
        private String label;
        private String placeholder;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getPlaceholder() {
            return placeholder;
        }

        public void setPlaceholder(String placeholder) {
            this.placeholder = placeholder;
        }
    }
}
