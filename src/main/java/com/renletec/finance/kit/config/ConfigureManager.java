/*
 * Stores login and first-run state for the app in one private SharedPreferences file, through a
 * lazily created shared instance. Getters supply fixed defaults when a key is absent: empty text,
 * platform 1, or true for first-time flags. Setters return the manager, so calls can be chained.
 * Any instance reads and writes the same file, so they all see the same values.
 */
package com.renletec.finance.kit.config;

import android.content.Context;
import android.content.SharedPreferences;

/******************************************************
 * 参数管理
 *****************************************************/
public class ConfigureManager {
    public static final String SAFE_TOKEN = "con_safe_token";
    public static final String MOBILE = "con_mobile";
    public static final String PLATFORM = "con_platform";
    public static final String NOTICE = "con_notice";
    public static final String BORROW = "con_borrow";
    public static final String BORROW_EXAMPLE = "con_borrow_example";//是否显示过借款示范
    public static final String CHOOSE = "con_choose";
    private static final String PREFS_FILE = "renletec_config.xml";

    /**
     * Created on the first getInstance call and kept for the rest of the process.
     */
    private static ConfigureManager sConfigureManager = null;

    /**
     * Double-checked locking makes only one thread build the instance. Only the context from the
     * first call is used; later contexts are ignored.
     */
    public static ConfigureManager getInstance(Context context) {
        if (sConfigureManager == null) {
            synchronized (ConfigureManager.class) {
                if (sConfigureManager == null) {
                    sConfigureManager = new ConfigureManager(context);
                }
            }

        }
        return sConfigureManager;
    }

    private SharedPreferences prefs;

    /**
     * Opens the file with MODE_PRIVATE, so other apps cannot read it.
     */
    public ConfigureManager(Context context) {
        prefs = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
    }

    /**
     * 获取Token
     */
    public String getToken() {
        // An empty string means no token has been saved.
        return prefs.getString(SAFE_TOKEN, "");
    }

    public ConfigureManager setToken(String token) {
        // commit writes synchronously, so the token is on disk before the call returns; the other
        // setters use apply, which writes in the background.
        prefs.edit().putString(SAFE_TOKEN, token).commit();
        return this;
    }

    public String getLoginMobile(boolean space) {
        String mobile = prefs.getString(MOBILE, "");
        // Only an 11-character number is split as 3-4-4, e.g. "13812345678" becomes "138 1234
        // 5678"; any other length is returned unchanged.
        if (space && mobile.length() == 11) {
            return mobile.substring(0, 3) + " " + mobile.substring(3, 7) + " " + mobile.substring(7);
        }
        return mobile;
    }

    public ConfigureManager setLoginMobile(String mobile) {
        prefs.edit().putString(MOBILE, mobile).apply();
        return this;
    }

    public int getPlatform() {
        return prefs.getInt(PLATFORM, 1);
    }

    public ConfigureManager setPlatform(int platform) {
        prefs.edit().putInt(PLATFORM, platform).apply();
        return this;
    }

    /**
     * 判断是否是第一次的标识
     */
    public boolean isFirstBoot(String key) {
        // Any key never marked by setFirstBoot reads as true, so a new key counts as first time.
        return prefs.getBoolean(key, true);
    }

    /**
     * 将该标识标记为非第一次
     */
    public ConfigureManager setFirstBoot(String key) {
        prefs.edit().putBoolean(key, false).apply();
        return this;
    }

    public ConfigureManager setNotice(int id, boolean first) {
        // The key is the id followed by the suffix, e.g. id 5 gives "5con_notice", so each id
        // keeps its own flag.
        prefs.edit().putBoolean(id + NOTICE, first).apply();
        return this;
    }

    public boolean getNotice(int id) {
        return prefs.getBoolean(id + NOTICE, true);
    }


    public boolean isFirstBorrow() {
        return prefs.getBoolean(BORROW, true);
    }


    public ConfigureManager setFirstBorrow() {
        prefs.edit().putBoolean(BORROW, false).apply();
        return this;
    }

    public boolean isFirstBorrowExample(){
        return prefs.getBoolean(BORROW_EXAMPLE, true);
    }

    public ConfigureManager setFirstBorrowExample(){
        prefs.edit().putBoolean(BORROW_EXAMPLE,false).apply();
        return this;
    }


    public boolean isFirstChoose() {
        return prefs.getBoolean(CHOOSE, true);
    }

    public ConfigureManager setFirstChoose() {
        prefs.edit().putBoolean(CHOOSE, false).apply();
        return this;
    }
}
