package com.renletec.finance.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.os.Binder;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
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
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Test helpers of the investing screens' tests. */
public final class InvestUser {
    private InvestUser() {
    }

    /** The binder FinanceActivity's binding to RemoteService gets here; counts task() calls. */
    public static class ServiceBinder extends Binder implements IRemoteService {
        public int tasks;

        @Override
        public void task() {
            tasks++;
        }
    }

    public static ServiceBinder bindableService() {
        ServiceBinder binder = new ServiceBinder();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), RemoteService.class), binder);
        return binder;
    }

    /** A buyer (real name, pay password or null, balance) on the server, signed in as the app stores a login. */
    public static void signIn(String mobile, String payPwd, double balance) {
        TestApp.server().createUser(mobile, "abc12345", 2, "张三", "110101199001011234", payPwd, balance);
        Context app = RuntimeEnvironment.getApplication();
        String token = JsonParser.parseString(get(VolleyManager.addEntity(new LoginEntity.LoginType1(app, mobile, "abc12345"),
                HttpConfigS.LOGIN))).getAsJsonObject().get("safe_token").getAsString();
        ConfigureManager.getInstance(app).setToken(token).setPlatform(2).setLoginMobile(mobile);
    }

    /** A GET from the server, as a WebView or a request of the app makes it. */
    public static String get(String url) {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    public static String startedName(Activity from) {
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    /** The message of the latest dialog. */
    public static String message() {
        return texts(ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).trim();
    }

    /** Taps the latest dialog's positive button. */
    public static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the shown TextViews under a view, one a line. */
    public static String texts(View v) {
        StringBuilder b = new StringBuilder();
        collect(v, b);
        return b.toString();
    }

    private static void collect(View v, StringBuilder b) {
        if (v.isShown() && v instanceof TextView) {
            b.append(((TextView) v).getText()).append('\n');
        }
        for (int i = 0; v.isShown() && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            collect(((ViewGroup) v).getChildAt(i), b);
        }
    }
}
