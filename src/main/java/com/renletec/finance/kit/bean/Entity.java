package com.renletec.finance.kit.bean;

import android.content.Context;
import android.support.annotation.Keep;

import com.renletec.finance.kit.config.ConfigureManager;
import com.renletec.instalment.BuildConfig;

/**
 * Base of every request: the session token and the app version go with each call.
 */
@Keep
public class Entity {
    public String safe_token;
    public int app_version = BuildConfig.VERSION_CODE;
    public String device = "android";

    public Entity(Context context) {
        safe_token = ConfigureManager.getInstance(context).getToken();
    }
}
