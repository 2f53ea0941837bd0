/*
 * Holds the server addresses for the investment side of the app, each formed by appending a script
 * path to HttpConfig.BASE_URL. Reading any of them first initializes HttpConfig, so they follow
 * whatever host BuildConfig resolved. The paths span three folders, person/api, invest/api and
 * invest_new/api, and the same script name can appear under two of them.
 */
package com.renletec.finance;

public class HttpConfigF {
    // 理财
    public static final String MYINVEST = HttpConfig.BASE_URL + "person/api/renletec_cust_myinvest.php";
    /**
     * Same script name as MYINVEST but under invest_new/api, so the two constants reach different
     * endpoints.
     */
    public static final String MYINVEST_NEW = HttpConfig.BASE_URL + "invest_new/api/renletec_cust_myinvest.php";
    public static final String RECORDPERSON = HttpConfig.BASE_URL + "person/api/renletec_cust_myinvestlist.php";
    public static final String RECORDPERSONDETAIL = HttpConfig.BASE_URL + "person/api/renletec_cust_myinvestdetail.php";
    public static final String RENLETEC_INVEST_PAYSUBMIT = HttpConfig.BASE_URL + "invest_new/api/renletec_invest_paysubmit.php";
    /**
     * The only address here under invest/api rather than invest_new/api.
     */
    public static final String RENLETEC_INVEST_PROFIT = HttpConfig.BASE_URL + "invest/api/renletec_invest_profit.php";
    public static final String RENLETEC_COMM_PROFIT = HttpConfig.BASE_URL + "invest_new/api/renletec_comm_profit.php";
    public static final String RENLETEC_COMM_COUPON = HttpConfig.BASE_URL + "invest_new/api/renletec_comm_coupon.php";
    public static final String NOTICE = HttpConfig.BASE_URL + "invest_new/api/renletec_invest_notice.php";
    public static final String BANNER = HttpConfig.BASE_URL + "invest_new/api/renletec_invest_ad.php";
    public static final String INVEST = HttpConfig.BASE_URL + "invest_new/api/renletec_invest_list.php";
    public static final String PORTFOLIO = HttpConfig.BASE_URL + "invest_new/api/renletec_invest_portfolio.php";
    public static final String PROFIT = HttpConfig.BASE_URL + "invest_new/api/renletec_invest_profittext.php";
    public static final String RATECONDITION = HttpConfig.BASE_URL + "invest_new/api/renletec_invest_ratecondition.php";
    public static final String INVEST_LOG = HttpConfig.BASE_URL + "invest_new/api/renletec_invest_investlog.php";
    public static final String INVEST_LAB = HttpConfig.BASE_URL + "invest_new/api/renletec_invest_detail.php";
    public static final String INVEST_DETAIL = HttpConfig.BASE_URL + "invest_new/api/renletec_invest_detailtext.php";
}
