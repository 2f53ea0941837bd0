package com.renletec.finance.kit.cookie;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.WebView;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Hands the session cookies of the app's requests to the web view, so pages see the same session.
 */
public class CookieUtils {

    public static void syncCookie(Context context, WebView webView, String url) {
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        if (httpUrl == null) {
            return;
        }
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        for (Cookie cookie : new CookiesManager(context).loadForRequest(httpUrl)) {
            cookieManager.setCookie(url, cookie.toString());
        }
    }
}
