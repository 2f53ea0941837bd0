package branevel.com.lmzx_android_sdk_v10.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import branevel.com.lmzx_android_sdk_v10.R;

/** Applies the colours stored in the SDK's settings (see SharedpreferenceUtils). */
public final class ColorUtils {
    private ColorUtils() {
    }

    /** Stores the default banner style when the host has stored no banner colour. */
    public static void setBannerStyle(Context context) {
        SharedPreferences prefs = SharedpreferenceUtils.prefs(context);
        if (!prefs.contains("bannerStyle")) {
            prefs.edit().putInt("bannerStyle", SharedpreferenceUtils.DEFAULT_BANNER_STYLE).apply();
        }
    }

    /** Colours the title bar's texts and icons with the banner text colour; null views are skipped. */
    public static void setBannerTextStyle(Context context, View[] views) {
        paint(views, SharedpreferenceUtils.prefs(context).getInt("bannerTextColor",
                context.getResources().getColor(R.color.lmzx_banner_text)));
    }

    /** Colours texts and icons with the SDK's text colour; null views are skipped. */
    public static void setTextColor(Context context, View[] views) {
        paint(views, SharedpreferenceUtils.prefs(context).getInt("textColor",
                context.getResources().getColor(R.color.lmzx_theme_text)));
    }

    private static void paint(View[] views, int color) {
        for (View view : views) {
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(color);
            } else if (view instanceof ImageView) {
                ((ImageView) view).setColorFilter(color);
            }
        }
    }
}
