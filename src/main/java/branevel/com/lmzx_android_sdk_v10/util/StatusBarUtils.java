/*
 * Static helper that colours an activity's status bar.
 */
package branevel.com.lmzx_android_sdk_v10.util;

import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

public final class StatusBarUtils {
    private StatusBarUtils() {
    }

    /** Sets the status bar colour (Android 5.0 and later; older systems keep theirs). */
    public static void setWindowStatusBarColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // A translucent status bar lets the window draw under it, so that flag is cleared;
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for setStatusBarColor to take effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }
}
