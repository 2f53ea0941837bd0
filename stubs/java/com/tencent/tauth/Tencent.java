/*
 * Stand-in for the QQ SDK (com.tencent.tauth), which no registry serves. In place of handing the
 * share to the QQ app, shareToQQ keeps a copy of the request (readable through getLastShare and
 * getLastShareAppId) and reports to the listener at once: onComplete with that copy, or onError
 * when the request has no "targetUrl" (the link to share).
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

public class Tencent {

    private static final String KEY_TARGET_URL = "targetUrl";

    private static Bundle lastShare;
    private static String lastShareAppId;

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        Bundle request = new Bundle(params);
        lastShare = request;
        lastShareAppId = appId;
        if (listener == null) {
            return;
        }
        if (TextUtils.isEmpty(request.getString(KEY_TARGET_URL))) {
            listener.onError(new UiError(-1, "targetUrl is empty", null));
        } else {
            listener.onComplete(request);
        }
    }

    /** The last share request made through any instance, null before the first. */
    public static Bundle getLastShare() {
        return lastShare;
    }

    /** The app id of the instance that made the last share request. */
    public static String getLastShareAppId() {
        return lastShareAppId;
    }
}
