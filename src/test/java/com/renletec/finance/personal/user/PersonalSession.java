package com.renletec.finance.personal.user;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renletec.TestApp;
import com.renletec.finance.HttpConfigS;
import com.renletec.finance.R;
import com.renletec.finance.kit.config.ConfigureManager;
import com.renletec.finance.kit.tools.DesHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** What the personal-centre tests share: a signed-in user, screens opened as their callers do, what a screen shows. */
public final class PersonalSession {
    private PersonalSession() {
    }

    /** A new user on the server (name, identity, pay password may be null), signed in as the login screen does. */
    public static void newUser(String mobile, String name, String identity, String payPassword) throws Exception {
        TestApp.server().createUser(mobile, "abc123", 2, name, identity, payPassword, 0);
        JsonObject login = new JsonObject();
        login.addProperty("login_name", mobile);
        login.addProperty("login_pwd", "abc123");
        login.addProperty("login_type", 1);
        String url = HttpConfigS.LOGIN + "?request=" + URLEncoder.encode(new DesHelper().encrypt(login.toString(), "YOUR_KEY"), "UTF-8");
        try (InputStream in = new URL(url).openStream()) {
            String token = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8))
                    .getAsJsonObject().get("safe_token").getAsString();
            ConfigureManager.getInstance(RuntimeEnvironment.getApplication()).setToken(token).setPlatform(2).setLoginMobile(mobile);
        }
    }

    public static <T extends Activity> T open(Class<T> type) {
        return open(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        return activity;
    }

    /** Opens the screen the given one started last, with its Intent. */
    public static Activity follow(Activity from) throws ClassNotFoundException {
        Intent next = shadowOf(from).getNextStartedActivity();
        return open(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
    }

    /** Runs the main looper, its clock going on (screens wait 500 ms here and there), until the condition holds. */
    public static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out; last toast: " + ShadowToast.getTextOfLatestToast());
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the toast, then forgets it, so that a later wait needs a new one. */
    public static void waitForToast(String text) {
        until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
    }

    public static void waitFor(Activity activity, String text) {
        until(() -> texts(activity).contains(text));
    }

    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The visible texts of the screen's content, each followed by "|". */
    public static String texts(Activity activity) {
        StringBuilder b = new StringBuilder();
        collect(activity.findViewById(R.id.fragmentContainer), b);
        return b.toString();
    }

    private static void collect(View v, StringBuilder b) {
        if (v.getVisibility() == View.VISIBLE && v instanceof TextView && ((TextView) v).length() > 0) {
            b.append(((TextView) v).getText()).append('|');
        }
        for (int i = 0; v.getVisibility() == View.VISIBLE && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            collect(((ViewGroup) v).getChildAt(i), b);
        }
    }

    /** The texts of the screen's list, all rows laid out as on a tall screen. */
    public static String rows(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 8000);
        StringBuilder b = new StringBuilder();
        collect(list, b);
        return b.toString();
    }

    public static View row(Activity activity, int position) {
        rows(activity);
        return ((RecyclerView) activity.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(position).itemView;
    }

    public static void tapRow(Activity activity, int position) {
        row(activity, position).performClick();
    }

    /** The permissions the user and contact screens ask for, granted. */
    public static void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.CAMERA", "android.permission.CALL_PHONE", "android.permission.READ_PHONE_STATE",
                "android.permission.ACCESS_COARSE_LOCATION");
    }

    /** Taps the positive button of the dialog on top. */
    public static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
