/*
 * Collects the endpoint URLs for the instalment borrowing, repayment, data-upload and notice
 * features. Each URL is built by appending a server path to HttpConfig.HOST when this class
 * initialises. Most paths sit under the app/V2.0 tree; the repayment-related ones near the end use
 * older app paths, and APP_BORROW_CONTRACT points into support/view instead of an api folder.
 */
package com.renletec.instalment;

import com.renletec.finance.HttpConfig;

public class HttpConfigI {

    /**
     * Each constant is computed once, when the class loads, so a later change to HOST would not
     * reach these URLs.
     */
    public static final String BORROW_GET_CHECKINFO = HttpConfig.HOST + "app/V2.0/borrow/api/lend_get_checkinfo.php";

    public static final String BORROW_APPLYCONFIRM = HttpConfig.HOST + "app/V2.0/borrow/api/lend_borrow_receive.php";

    public static final String ORDER_CONFIRM = HttpConfig.HOST + "app/V2.0/borrow/api/lend_borrow_confirm.php";

    public static final String BORROW_INDEX = HttpConfig.HOST + "app/V2.0/borrow/api/lend_borrow_index.php";

    public static final String BORROW_CHECKRESULT = HttpConfig.HOST + "app/V2.0/borrow/api/lend_get_checkresult.php";

    public static final String DATA_INFO_EXAMPLE = HttpConfig.HOST + "app/V2.0/borrow/api/lend_checkinfo_list.php";

    public static final String UPLOADFILE_GET_CONFIG = HttpConfig.HOST + "app/V2.0/person/api/uploadfile_get_config.php";

    public static final String LIMU_GET_CONFIG = HttpConfig.HOST + "app/V2.0/support/api/limu_get_config.php";

    public static final String LIMU_GET_RESULT = HttpConfig.HOST + "app/V2.0/support/api/limu_get_result.php";

    /**
     * Unlike the other constants, this path has no app/ prefix and targets a view folder rather
     * than an api folder.
     */
    public static final String APP_BORROW_CONTRACT = HttpConfig.HOST + "support/view/app_borrow_contract.php";

    public static final String RENLETEC_BILL_DETAIL = HttpConfig.HOST + "app/V2.0/borrow/api/lend_bill_detail.php";

    public static final String RENLETEC_BORROW_REPAYENTER = HttpConfig.HOST + "app/V2.0/borrow/api/lend_borrow_repayenter.php";

    public static final String RENLETEC_BORROW_REPAY = HttpConfig.HOST + "app/V2.0/borrow/api/lend_borrow_repay.php";

    /**
     * This and the next four constants omit the V2.0 segment and use app/borrow, app/borrow_new or
     * app/support.
     */
    public static final String BORROW_CUS_REPAYMENT = HttpConfig.HOST + "app/borrow/api/lend_repay_advancePay.php";

    public static final String BORROW_CUS_REPAY_GET_WELFARE = HttpConfig.HOST + "app/borrow/api/lend_repay_cashback.php";

    public static final String BORROW_CUS_REPAY_GET_WELFARE_HELP_INFO = HttpConfig.HOST + "app/borrow_new/api/lend_repaymoney_support.php";

    public static final String BORROW_CUS_REPAY_SELECT_ADVANCE = HttpConfig.HOST + "app/borrow/api/lend_repay_advancePeriod.php";

    public static final String BORROW_CUS_REPAY_SELECT_ADVANCE_REPAY = HttpConfig.HOST + "app/support/api/lend_zsht_payfunction.php";

    public static final String INSTALMENT_HOME_NOTICE = HttpConfig.HOST + "app/V2.0/support/api/lend_comm_ad.php";

}
