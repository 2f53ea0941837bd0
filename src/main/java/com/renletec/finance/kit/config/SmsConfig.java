/*
 * Fixed strings for SMS captcha requests: two action types and a set of numeric codes kept as
 * text.
 */
package com.renletec.finance.kit.config;

public class SmsConfig {

    public static final String SUBMIT_CAPTCHA_TYPE = "SUBMIT_CAPTCHA";
    public static final String RESEND_CAPTCHA_TYPE = "RESEND_CAPTCHA";

    /**
     * These codes are strings, so they must be compared with equals, not ==.
     */
    public static final String SMS_CODE_0026 = "0026";

    public static final String SMS_CODE_0027 = "0027";

    public static final String SMS_CODE_1001 = "1001";

    public static final String SMS_CODE_1002 = "1002";

    public static final String SMS_CODE_1003 = "1003";
}
