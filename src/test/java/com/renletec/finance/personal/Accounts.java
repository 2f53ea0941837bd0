package com.renletec.finance.personal;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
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
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * For the account screens' tests: users made ready through the server's endpoints and signed in
 * as the app stores a login; what a user does and sees on a screen.
 */
public final class Accounts {
    public static final String PWD = "abc123", PAY = "123456";

    private Accounts() {
    }

    /** A real-named user with a balance and a pay password (or null), signed in; returns the token. */
    public static String signedIn(String mobile, double balance, String payPwd) {
        TestApp.server().createUser(mobile, PWD, 2, "张三", "110101199001011234", payPwd, balance);
        return login(mobile);
    }

    public static String signedIn(String mobile, double balance) {
        return signedIn(mobile, balance, PAY);
    }

    public static String login(String mobile) {
        String token = call("support_new/api/login.php", "login_type", 1, "login_name", mobile, "login_pwd", PWD).get("safe_token").getAsString();
        ConfigureManager.getInstance(RuntimeEnvironment.getApplication()).setToken(token).setPlatform(2).setLoginMobile(mobile);
        return token;
    }

    public static void bindCard(String token, String number) {
        call("V2.0/person/api/userinfo_bank.php", "safe_token", token, "operation", 2, "bank_num", number, "bank_phone", "13800000000");
    }

    public static void buy(String token, int investId, double money) {
        call("invest_new/api/renletec_invest_paysubmit.php", "safe_token", token, "invest_id", investId, "invest_money", money, "pwd", PAY);
    }

    /** One request as VolleyManager makes it; a refusal fails the test. */
    public static JsonObject call(String path, Object... kv) {
        JsonObject entity = new JsonObject(), answer;
        for (int i = 0; i < kv.length; i += 2)
            if (kv[i + 1] instanceof Number) entity.addProperty((String) kv[i], (Number) kv[i + 1]);
            else entity.addProperty((String) kv[i], (String) kv[i + 1]);
        try {
            String request = URLEncoder.encode(new DesHelper().encrypt(entity.toString(), "YOUR_KEY"), "UTF-8");
            try (InputStream in = new URL(TestApp.server().baseUrl() + "app/" + path + "?request=" + request).openStream()) {
                answer = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        if (answer.get("state").getAsInt() != 1) throw new AssertionError(answer.toString());
        return answer;
    }

    /** The main screen switched to one of its bottom tabs. */
    public static FinanceActivity mainScreen(int tab) {
        // The main screen binds RemoteService; a device hands it the service's own binder. The
        // installed app is the server's newest version, so no upgrade dialog comes up.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.renletec.instalment").versionCode = 22;
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), RemoteService.class),
                Robolectric.setupService(RemoteService.class).onBind(null));
        FinanceActivity a = Robolectric.buildActivity(FinanceActivity.class).setup().get();
        ((BottomNavigationView) a.findViewById(R.id.navigation)).setSelectedItemId(tab);
        TestApp.idleUntil(() -> a.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer).getView() != null);
        return a;
    }

    /** Opens a screen, waits for its loads (one loading nothing holds its spinner 500 ms). */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        T a = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestApp.idleUntil(() -> !((SwipeRefreshLayout) a.findViewById(R.id.swipeRefreshLayout)).isRefreshing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return a;
    }

    /** Taps a view and names (simple class name) the screen it started. */
    public static String opened(Activity a, View v) {
        v.performClick();
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName().replaceAll(".*\\.", "");
    }

    public static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    public static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types a pay password on the showing PasswordPopup's keypad. */
    public static void typePayPassword(String digits) {
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        GridView keys = popup.findViewById(com.ralledex.mk_pay.R.id.gridView);
        for (char d : digits.toCharArray()) keys.performItemClick(null, d == '0' ? 10 : d - '1', 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /** Fails unless the view or activity shows this run of texts. */
    public static void shows(Object v, String part) {
        if (!texts(v).contains(part)) throw new AssertionError(texts(v));
    }

    /** The visible texts under a view or activity, in layout order, each followed by "|". */
    public static String texts(Object o) {
        View v = o instanceof Activity ? ((Activity) o).getWindow().getDecorView() : (View) o;
        StringBuilder b = new StringBuilder();
        if (v.getVisibility() != View.VISIBLE) return "";
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) b.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }
}
