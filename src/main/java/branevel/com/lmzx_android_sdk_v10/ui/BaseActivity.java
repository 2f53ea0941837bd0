package branevel.com.lmzx_android_sdk_v10.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Base of the SDK's screens: a main-thread handler whose messages go to handleMessage, and the
 * loading dialog shown while a gateway request runs (see OKhttpManager.post2SDK).
 */
public class BaseActivity extends Activity {
    /** The shared title bar's views on screens that have one; null where a screen draws its own bar. */
    protected ImageView backIcon;
    protected TextView backText;
    protected ImageView moreIcon;
    protected TextView moreText;
    protected TextView titleView;
    private ProgressDialog loadingDialog;

    public final Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (!isFinishing()) {
                BaseActivity.this.handleMessage(msg);
            }
        }
    };

    /** Called on the main thread for each message sent to uiHandler. */
    public void handleMessage(Message msg) {
    }

    public void showLoadingDialog() {
        if (isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setMessage("加载中...");
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        loadingDialog.show();
    }

    public void hideLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        uiHandler.removeCallbacksAndMessages(null);
        hideLoadingDialog();
        super.onDestroy();
    }
}
