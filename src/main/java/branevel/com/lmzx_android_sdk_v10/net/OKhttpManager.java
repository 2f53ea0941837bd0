/*
 * Holds one OkHttpClient in a lazily created singleton and sends requests through it
 * asynchronously, with 15-second connect and read timeouts. post2SDK ties a request to the calling
 * screen: it shows that screen's loading dialog before enqueueing and posts the dialog's dismissal
 * to the main thread on failure. Only 2xx responses reach the caller's onResponse, and each
 * response is closed once that callback returns.
 */
package branevel.com.lmzx_android_sdk_v10.net;

import android.content.Context;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import branevel.com.lmzx_android_sdk_v10.ui.BaseActivity;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Sends gateway requests with one shared OkHttp client. */
public class OKhttpManager {
    /**
     * Created on the first createManager call; the method is synchronized so two threads cannot
     * each build one.
     */
    private static OKhttpManager manager;
    /**
     * A single client per manager, so every call shares its connection pool and timeouts.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();

    public static synchronized OKhttpManager createManager() {
        if (manager == null) {
            manager = new OKhttpManager();
        }
        return manager;
    }

    /**
     * Sends the request asynchronously; the callback runs on OkHttp's thread. While it runs, a
     * BaseActivity shows its loading dialog, which a failure hides again. An HTTP error status
     * reaches the callback as onFailure.
     */
    public void post2SDK(Context context, Request request, final Callback callback) {
        // Any other Context gets no dialog, but the request is still sent.
        final BaseActivity activity = context instanceof BaseActivity ? (BaseActivity) context : null;
        if (activity != null) {
            activity.showLoadingDialog();
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (activity != null) {
                    // onFailure runs on OkHttp's thread, so the dialog's dismissal is posted to
                    // the main-thread handler.
                    activity.uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            activity.hideLoadingDialog();
                        }
                    });
                }
                callback.onFailure(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    if (response.isSuccessful()) {
                        callback.onResponse(call, response);
                    } else {
                        // A non-2xx status, e.g. 404, becomes onFailure(call, IOException("HTTP
                        // 404")), which also hides the dialog.
                        onFailure(call, new IOException("HTTP " + response.code()));
                    }
                } finally {
                    // Closed in finally after the caller's onResponse returns, so the callback
                    // must read the body before returning.
                    response.close();
                }
            }
        });
    }
}
