package com.renletec.finance.personal;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.support.design.widget.BottomNavigationView;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renletec.TestApp;
import com.renletec.finance.FinanceActivity;
import com.renletec.finance.R;
import com.renletec.finance.kit.config.ConfigureManager;
import com.renletec.finance.kit.tools.DesHelper;
import com.renletec.finance.service.RemoteService;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Test set-up for the account screens: users made ready on the server through its own endpoints
 * (login, bind card, buy), signed in the way the app stores a login, and the screen's texts.
 */
public final class Accounts {
    public static final String PWD = "abc123", PAY = "123456";

    private Accounts() {
    }

    /** A real-named user with a pay password and balance, signed in on the app; returns its token. */
    public static String signedIn(String mobile, double balance) {
        return signedIn(mobile, balance, PAY);
    }

    public static String signedIn(String mobile, double balance, String payPwd) {
        TestApp.server().createUser(mobile, PWD, 2, "张三", "110101199001011234", payPwd, balance);
        return login(mobile);
    }

    /** Logs an existing user in and stores the login as the app does; returns its token. */
    public static String login(String mobile) {
        JsonObject login = call("support_new/api/login.php", "login_type", 1, "login_name", mobile, "login_pwd", PWD);
        String token = login.get("safe_token").getAsString();
        ConfigureManager.getInstance(RuntimeEnvironment.getApplication()).setToken(token).setPlatform(2).setLoginMobile(mobile);
        return token;
    }

    public static void bindCard(String token, String number) {
        check(call("V2.0/person/api/userinfo_bank.php", "safe_token", token, "operation", 2, "bank_num", number, "bank_phone", "13800000000"));
    }

    public static void buy(String token, int investId, double money) {
        check(call("invest_new/api/renletec_invest_paysubmit.php", "safe_token", token, "invest_id", investId,
                "invest_money", money, "pwd", PAY, "repayment_id", 2));
    }

    /** A recharge (operation 1) or withdraw (2) as the pay action endpoint takes it. */
    public static void payAction(String token, int operation, double money) {
        check(call("V2.0/support/api/renletec_user_payaction.php", "safe_token", token, "operation", operation, "money", money, "pwd", PAY));
    }

    private static void check(JsonObject answer) {
        if (answer.get("state").getAsInt() != 1) throw new AssertionError(answer.toString());
    }

    /** One request as VolleyManager makes it, to the server's path under app/. */
    public static JsonObject call(String path, Object... kv) {
        JsonObject entity = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof Number) entity.addProperty((String) kv[i], (Number) v);
            else entity.addProperty((String) kv[i], String.valueOf(v));
        }
        try {
            String request = URLEncoder.encode(new DesHelper().encrypt(entity.toString(), "YOUR_KEY"), "UTF-8");
            HttpURLConnection c = (HttpURLConnection) new URL(TestApp.server().baseUrl() + "app/" + path + "?request=" + request).openConnection();
            try (InputStream in = c.getInputStream()) {
                return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The main screen (FinanceActivity) switched to one of its bottom tabs, as a user taps it. */
    public static FinanceActivity mainScreen(int tab) {
        // The main screen binds RemoteService; a device hands it the service's own binder.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), RemoteService.class),
                Robolectric.setupService(RemoteService.class).onBind(null));
        FinanceActivity activity = Robolectric.buildActivity(FinanceActivity.class).setup().get();
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(tab);
        TestApp.idleUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer).getView() != null);
        return activity;
    }

    /**
     * Waits until the screen's loads have all answered (its refresh spinner stops). A screen that
     * loads nothing holds its spinner for 500 ms and takes no submit meanwhile; a user reads it first.
     */
    public static void loaded(Activity a) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestApp.idleUntil(() -> {
            View swipe = a.findViewById(R.id.swipeRefreshLayout);
            return swipe != null && !((SwipeRefreshLayout) swipe).isRefreshing();
        });
    }

    /** Types a pay password on the keypad of the PasswordPopup that is showing. */
    public static void typePayPassword(String digits) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        GridView keys = popup.getContentView().findViewById(com.ralledex.mk_pay.R.id.gridView);
        for (char d : digits.toCharArray()) keys.performItemClick(null, d == '0' ? 10 : d - '1', 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /** The visible texts under a view, in layout order, joined by "|". */
    public static String texts(View v) {
        StringBuilder b = new StringBuilder();
        collect(v, b);
        return b.toString();
    }

    public static String texts(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    private static void collect(View v, StringBuilder b) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) b.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), b);
    }

    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }
}
