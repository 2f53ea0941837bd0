/*
 * Keeps cookies in memory for OkHttp, shared by every instance through one static map keyed by
 * host and then by cookie name. OkHttp calls saveFromResponse after each reply and loadForRequest
 * before each call. CookieUtils reads the same map to copy cookies into the web view. Nothing is
 * written to disk, so the cookies last only as long as the process.
 */
package com.renletec.finance.kit.cookie;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * Keeps the cookies the server sets, by host, for every later request and for the web pages.
 */
public class CookiesManager implements CookieJar {
    /**
     * The map is static so that a new CookiesManager made in CookieUtils sees what the client
     * stored. Locking on the map guards access from network and UI threads.
     */
    private static final Map<String, Map<String, Cookie>> sCookies = new HashMap<>();

    public CookiesManager(Context context) {
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        synchronized (sCookies) {
            Map<String, Cookie> hostCookies = sCookies.get(url.host());
            if (hostCookies == null) {
                sCookies.put(url.host(), hostCookies = new HashMap<>());
            }
            for (Cookie cookie : cookies) {
                // A cookie with the same name replaces the earlier one even if its path or domain
                // differs. An expired cookie the server sends is stored too, and loading then
                // filters it out.
                hostCookies.put(cookie.name(), cookie);
            }
        }
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        synchronized (sCookies) {
            Map<String, Cookie> hostCookies = sCookies.get(url.host());
            if (hostCookies != null) {
                for (Cookie cookie : hostCookies.values()) {
                    // Expired cookies are skipped but not removed. The lookup uses the exact host,
                    // so a cookie saved under one host is never offered to a sibling host.
                    if (cookie.expiresAt() > System.currentTimeMillis() && cookie.matches(url)) {
                        result.add(cookie);
                    }
                }
            }
        }
        return result;
    }
}
