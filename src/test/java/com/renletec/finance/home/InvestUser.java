package com.renletec.finance.home;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.os.Binder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.renletec.TestApp;
import com.renletec.finance.HttpConfigS;
import com.renletec.finance.kit.VolleyManager;
import com.renletec.finance.kit.config.ConfigureManager;
import com.renletec.finance.service.IRemoteService;
import com.renletec.finance.service.RemoteService;
import com.renletec.finance.sign.LoginEntity;

import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Test helper: a buyer on the server (real name, pay password, balance), signed in through the
 * server's login endpoint and stored as the app stores a login.
 */
public final class InvestUser {
    public static final String PWD = "abc12345";

    private InvestUser() {
    }

    /** What FinanceActivity's binding to RemoteService gets here: a binder that counts task() calls. */
    public static class ServiceBinder extends Binder implements IRemoteService {
        public int tasks;

        @Override
        public void task() {
            tasks++;
        }
    }

    public static ServiceBinder bindableService() {
        Context app = RuntimeEnvironment.getApplication();
        ServiceBinder binder = new ServiceBinder();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(app, RemoteService.class), binder);
        return binder;
    }

    public static void signIn(String mobile, String payPwd, double balance) {
        TestApp.server().createUser(mobile, PWD, 2, "张三", "110101199001011234", payPwd, balance);
        Context app = RuntimeEnvironment.getApplication();
        String url = VolleyManager.addEntity(new LoginEntity.LoginType1(app, mobile, PWD), HttpConfigS.LOGIN);
        try (InputStream in = new URL(url).openStream()) {
            String token = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8))
                    .getAsJsonObject().get("safe_token").getAsString();
            ConfigureManager.getInstance(app).setToken(token).setPlatform(2).setLoginMobile(mobile);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The texts of the shown TextViews under a view, one a line. */
    public static String texts(View v) {
        StringBuilder b = new StringBuilder();
        collect(v, b);
        return b.toString();
    }

    private static void collect(View v, StringBuilder b) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView) {
            b.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), b);
            }
        }
    }
}
