/*
 * Builds the server addresses the app calls from the host strings in BuildConfig: API paths hang
 * off BASE_URL, versioned ones off BASE_URL_VERSION, agreement pages straight off HOST, and upload
 * folders off IMAGE. Every value is computed once when the class is first used, so a host system
 * property has to be set before then.
 */
package com.renletec.finance;

public class HttpConfig {
    // https or http信息 (declared first: the page addresses below are built from them when the class loads)
    public static final String HOST = BuildConfig.HOST;
    public static final String IMAGE = BuildConfig.IMAGE;
    /**
     * Paths are appended with no separator, so HOST must end in a slash; BASE_URL is then HOST
     * followed by app/.
     */
    public static final String BASE_URL = BuildConfig.HOST + "app/";

    public static final String LOGOUT = BASE_URL + "support/api/loginout.php";
    public static final String UPGRADE = BASE_URL + "support/api/renletec_version_newest.php";

    public static final String UPLOAD_URL = BASE_URL + "support/api/renletec_app_log.php";

    // 公共接口
    public static final String BYPALNEW = "";
    public static final String RENLETEC_SECURITY = BASE_URL + "support/api/renletec_security.php";
    public static final String RENLETEC_SEND_CODE = BASE_URL + "support/api/renletec_send_code.php";
    public static final String RENLETEC_COMPANY_INFO = BASE_URL + "support/api/renletec_company_info.php";

    // 个人中心接口
    public static final String RENLETEC_PWD_CHANGE = BASE_URL + "support/api/renletec_pwd_change.php";
    public static final String HEADPIC_UPLOAD = BASE_URL + "comm/headpic_upload.php";


    public static final String RENLETEC_TRADING_RECORD =
            BASE_URL + "person/api/renletec_trading_record.php";

    public static final String RENLETEC_LIMIT_MONEY = BASE_URL + "support/api/renletec_limit_money.php";

    public static final String V2 = "V2.0/";
    /**
     * Resolves to HOST followed by app/V2.0/, the prefix for versioned endpoints in the other
     * config classes.
     */
    public static final String BASE_URL_VERSION = BASE_URL + V2;

    // 合同
    public static final String APP_CONTRACT = HttpConfig.HOST + "support/view/app_contract.php";
    public static final String APP_CONTRACT_STATIC = HttpConfig.HOST + "support/view/app_contract_static.php";
    public static final String APP_AUTHORIZATION = HttpConfig.HOST + "support/view/app_authorization.php";
    public static final String APP_INVEST = HttpConfig.HOST + "support/view/app_invest-aggreement.php";
    public static final String APP_BORROW = HttpConfig.HOST + "support/view/app_borrow-aggreement.php";
    public static final String APP_PRIVACY = HttpConfig.HOST + "support/view/app_privacy-protection.php";
    public static final String APP_INFORMING = HttpConfig.HOST + "support/view/app_informing-book.php";
    public static final String APP_ANRONG_AUTHORIZATION = HttpConfig.HOST +
            "support/view/app_anrong_authorization.php";
    /**
     * IMAGE carries no trailing slash by default, so these folder paths supply their own leading
     * slash.
     */
    public static final String UploadLogo = IMAGE + "/Upload/UploadLogo/";
    public static final String UploadHead = IMAGE + "/Upload/UploadHead/";
    public static final String UploadAudit = IMAGE + "/Upload/UploadAudit/";
    // 可在代码运行时动态配置
    public static  int LOGLEVEL = BuildConfig.LOGLEVEL;
    public static final boolean FMAgent_Formal = BuildConfig.FMAgent_Formal;
}
