/*
 * Holds the login-related server addresses; registration uses the versioned prefix, login and
 * password recovery use support_new/api, and SMS sending uses person/api.
 */
package com.renletec.finance;

public class HttpConfigS {
    // 登录相关
    public static final String REGISTER =
            HttpConfig.BASE_URL_VERSION + "support/api/renletec_user_regist.php";
    public static final String LOGIN = HttpConfig.BASE_URL + "support_new/api/login.php";
    public static final String SMS_SEND = HttpConfig.BASE_URL + "person/api/renletec_sms_send.php";
    public static final String PASSWORD_FIND =
            HttpConfig.BASE_URL + "support_new/api/password_find.php";
}
