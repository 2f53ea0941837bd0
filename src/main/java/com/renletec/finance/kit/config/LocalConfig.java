/*
 * Holds fixed values used elsewhere for network timeouts, response states, photo limits and
 * position indexes.
 */
package com.renletec.finance.kit.config;

/******************************************************
 * 本地参数设置
 *****************************************************/
public class LocalConfig {
    // 接口相关配置
    public static final boolean ENABLE_HEADER = false;
    public static final boolean ENABLE_FOOTER = false;
    public static final String NET_REQUEST = "?request=";
    public static final String USER_ERROR = "***";


    /**
     * 30 * 1000 = 30000 ms.
     */
    public static final int DEFAULT_TIMEOUT_MS = 30 * 1000;//一般性请求连接时间设置

    public static final int AD_TIMEOUT_MS = 8 * 1000;//一般性请求广告时间设置

    /**
     * Twice the default, 60000 ms.
     */
    public static final int THIRDPARTY_TIMEOUT_MS = DEFAULT_TIMEOUT_MS * 2;//第三方请求时间设置

    /**
     * Counted in seconds, not milliseconds as the values above are.
     */
    public static final int CONNECT_TIMEOUT = 30;//连接时间设置（秒）
    /**
     * 30 * 20 = 600 seconds.
     */
    public static final int WRITE_TIMEOUT = CONNECT_TIMEOUT * 20;//写入时间
    /**
     * 30 * 1500 = 45000 seconds.
     */
    public static final int POST_READ_TIMEOUT = CONNECT_TIMEOUT * 1500;
    public static final int STATE_SESSION_LOSE = 99;
    public static final int STATE_SUCCESS = 1;
    /**
     * STATE_ERROR, STATE_NODATA and STATE_OTHER_SUCCESS all equal 2, so a check against any one of
     * them also matches the others.
     */
    public static final int STATE_ERROR = 2;
    public static final int STATE_NODATA = 2;
    public static final int STATE_OTHER_SUCCESS = 2;

    public static final long TIMER_TASK_EXIT = 60 * 1;
    public static final long DELAY_MILLIS = 0;

    public static final int COOKIE_DELAY_MILLIS = 1 * 1000;

    public static final int PHOTO_QUALITY = 80;//图片质量压缩比例（%）
    public static final int PHOTO_REQ_WIDTH = 720;
    public static final int PHOTO_REQ_HEIGHT = 1080;
    /**
     * 500 * 1024 = 512000 bytes.
     */
    public static final int IMAGE_MAX_SIZE = 500 * 1024;//500KB上传限制


    public static final int MERCHANT_POSITION = 0;

    /**
     * EDIT_MARK, INSTALMENT and OPERATION_QUERY equal 1; FINANCE, OPERATION_UPGRADE and
     * UPGRADE_ANDROID_TYPE equal 2.
     */
    public static final int EDIT_MARK = (MERCHANT_POSITION + 1);
    public static final int FINANCE = (MERCHANT_POSITION + 2);
    public static final int INSTALMENT = (MERCHANT_POSITION + 1);


    public static final int OPERATION_QUERY = (MERCHANT_POSITION + 1);
    public static final int OPERATION_UPGRADE = (MERCHANT_POSITION + 2);

    public static final int UPGRADE_ANDROID_TYPE = (MERCHANT_POSITION + 2);
}
