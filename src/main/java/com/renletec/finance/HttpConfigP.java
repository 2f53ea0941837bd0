/*
 * Lists the server addresses for personal details, bank cards, payments, payment passwords and
 * coupons, built by appending script paths to the prefixes in HttpConfig. Most sit under BASE_URL;
 * those under BASE_URL_VERSION add the V2.0/ segment, and APP_CRAWLING alone is a page under HOST.
 * Values are fixed when the class first loads, after HttpConfig has resolved its host.
 */
package com.renletec.finance;

public class HttpConfigP {

    /**
     * Points at the app folder's index script rather than at an api subfolder.
     */
    public static final String ADS = HttpConfig.BASE_URL + "index.php";

    /**
     * A view page rather than an API endpoint, so it is built on HOST like the agreement pages in
     * HttpConfig.
     */
    public static final String APP_CRAWLING = HttpConfig.HOST + "support/view/app_crawling.php";

    // 个人信息
    public static final String RENLETEC_CUST_UPLOADFILE =
            HttpConfig.BASE_URL_VERSION+ "person/api/userinfo_uploadfile.php";
    public static final String USERINFO_FILES =
            HttpConfig.BASE_URL + "person_new/api/userinfo_files.php";
    public static final String RENLETEC_CUST_EXTRALFILE =
            HttpConfig.BASE_URL + "person/api/renletec_cust_extralfile.php";

    public static final String USER_INFO = HttpConfig.BASE_URL + "person_new/api/user_info.php";
    public static final String USERINFO_EMAIL = HttpConfig.BASE_URL + "person_new/api/userinfo_email.php";
    public static final String BASE_INFO = HttpConfig.BASE_URL + "person_new/api/userinfo_base.php";
    public static final String MORE_INFO = HttpConfig.BASE_URL + "person_new/api/more_info.php";
    public static final String MY_CENTER = HttpConfig.BASE_URL_VERSION + "person/api/my_center.php";
    /**
     * Keeps the unversioned person_attribute script next to PERSON_ATTRIBUTE, which reads the
     * dropdown list from the V2.0 support API instead.
     */
    public static final String PERSON_ATTRIBUTE_OLD = HttpConfig.BASE_URL + "person/api/person_attribute.php";
    public static final String PERSON_ATTRIBUTE = HttpConfig.BASE_URL_VERSION + "support/api/renletec_get_dropdownlist.php";

    public static final String CONFIGURE =
            HttpConfig.BASE_URL + "support/api/renletec_app_configure.php";

    public static final String BASEINFO =
            HttpConfig.BASE_URL_VERSION + "support/api/renletec_get_baseinfo.php";


    public static final String ZHIMA_LOGIN =
            HttpConfig.BASE_URL_VERSION + "support/api/zhima_login.php";

    public static final String COUNT_CLICK =
            HttpConfig.BASE_URL + "support/api/renletec_count_click.php";


    public static final String USERINFO_DETAIL =
            HttpConfig.BASE_URL_VERSION + "person/api/userinfo_detail.php";
    /**
     * Binding a card and listing cards are two separate versioned scripts.
     */
    public static final String RENLETEC_CUST_BINDCARD =
            HttpConfig.BASE_URL_VERSION + "person/api/userinfo_bank.php";
    public static final String RENLETEC_CUST_BANKCARD =
            HttpConfig.BASE_URL_VERSION + "person/api/userinfo_bank_list.php";

    public static final String USERINFO_LINKS =
            HttpConfig.BASE_URL_VERSION + "person/api/userinfo_links.php";

    public static final String USERINFO_WORKS =
            HttpConfig.BASE_URL_VERSION + "person/api/userinfo_works.php";

    public static final String RENLETEC_APP_PAY =
            HttpConfig.BASE_URL + "support/api/renletec_app_pay.php";
    // 我的账户
    public static final String RENLETEC_CUST_MONEY =
            HttpConfig.BASE_URL + "person/api/renletec_cust_money.php";
    public static final String RENLETEC_CUST_FEEDBACK =
            HttpConfig.BASE_URL + "person/api/renletec_cust_feedback.php";
    public static final String RENLETEC_USER_PAYACTION =
            HttpConfig.BASE_URL_VERSION + "support/api/renletec_user_payaction.php";

    /**
     * The only address in this class under support_new/api.
     */
    public static final String GET_INFO_SUANHUA =
            HttpConfig.BASE_URL + "support_new/api/get_info_suanhua.php";
    /**
     * Both collect scripts live directly in the comm folder, outside any api subfolder.
     */
    public static final String JXL_COLLECT =
            HttpConfig.BASE_URL + "comm/jxl_collect.php";

    public static final String JXL_COLLECT_CONTRACT =
            HttpConfig.BASE_URL + "comm/jxl_collect_contract.php";

    public static final String CAN_PAY =
            HttpConfig.BASE_URL + "support/api/renletec_pay_answer.php";

    /**
     * Checking, setting and resetting the payment password are three separate scripts in
     * person/api.
     */
    public static final String PAYPWD_CHECK =
            HttpConfig.BASE_URL + "person/api/renletec_cust_paypwd_check.php";

    public static final String PAYPWD_SET =
            HttpConfig.BASE_URL + "person/api/renletec_cust_paypwd_set.php";

    public static final String PAYPWD_RESET =
            HttpConfig.BASE_URL + "person/api/renletec_cust_paypwd_reset.php";

    public static final String COUPON =
            HttpConfig.BASE_URL + "person/api/renletec_cust_couponlist.php";

    public static final String COUPON_DETAIL =
            HttpConfig.BASE_URL + "person/api/renletec_cust_coupondetail.php";
}
