package branevel.com.lmzx_android_sdk_v10.util;

import android.content.Context;
import android.content.SharedPreferences;

import branevel.com.lmzx_android_sdk_v10.R;

/**
 * The SDK's settings, kept in the "lmzx_sdk" preferences: "env" (the gateway address),
 * "bannerStyle" (the title bar colour, or the default style id meaning the default colour),
 * "bannerTextColor" and "textColor" (read by ColorUtils).
 */
public final class SharedpreferenceUtils {
    public static final String NAME = "lmzx_sdk";
    /** System property that gives the gateway address when "env" is not stored. */
    public static final String GATEWAY_PROPERTY = "lmzx.gateway";
    public static final int DEFAULT_BANNER_STYLE = R.style.TextAppearance_AppCompat_Light_SearchResult_Title;

    private SharedpreferenceUtils() {
    }

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /** The gateway address: the stored "env", else the lmzx.gateway system property, else "". */
    public static String getEnv(Context context) {
        return prefs(context).getString("env", System.getProperty(GATEWAY_PROPERTY, ""));
    }

    public static int getBannerStyle(Context context) {
        return prefs(context).getInt("bannerStyle", DEFAULT_BANNER_STYLE);
    }
}
