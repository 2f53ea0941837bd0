package com.renletec.finance.personal.user;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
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

/**
 * What the personal-centre tests share: a signed-in user on the server replacement, screens
 * opened from the Intent their caller starts, and the texts a screen shows.
 */
public final class PersonalSession {
    public static final String PASSWORD = "abc123";

    private PersonalSession() {
    }

    /** Logs the mobile in at the server's login endpoint and stores token and platform as the app does. */
    public static String signIn(String mobile, String password) throws Exception {
        TestApp.server();
        JsonObject entity = new JsonObject();
        entity.addProperty("login_name", mobile);
        entity.addProperty("login_pwd", password);
        entity.addProperty("login_type", 1);
        String url = HttpConfigS.LOGIN + "?request="
                + URLEncoder.encode(new DesHelper().encrypt(entity.toString(), "YOUR_KEY"), "UTF-8");
        String answer;
        try (InputStream in = new URL(url).openStream()) {
            answer = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        String token = JsonParser.parseString(answer).getAsJsonObject().get("safe_token").getAsString();
        ConfigureManager.getInstance(RuntimeEnvironment.getApplication()).setToken(token).setPlatform(2)
                .setLoginMobile(mobile);
        return token;
    }

    /** A new user (real name and identity may be null) signed in with PASSWORD. */
    public static void newUser(String mobile, String name, String identity, String payPassword) throws Exception {
        TestApp.server().createUser(mobile, PASSWORD, 2, name, identity, payPassword, 0);
        signIn(mobile, PASSWORD);
    }

    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        return activity;
    }

    /**
     * Runs the main looper, its clock going on as a user's would (the screens delay some steps by
     * 500 ms), until the condition holds; network answers arrive there.
     */
    public static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting; last toast: " + ShadowToast.getTextOfLatestToast());
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static void waitForToast(String text) {
        until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Opens the activity the given one started last, with that Intent. */
    public static Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            throw new AssertionError("nothing started from " + from.getClass().getSimpleName());
        }
        try {
            return open(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    public static Fragment fragment(Activity activity) {
        return ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The visible texts of the screen's content, joined by "|". */
    public static String texts(Activity activity) {
        StringBuilder b = new StringBuilder();
        collect(activity.findViewById(R.id.fragmentContainer), b);
        return b.toString();
    }

    private static void collect(View v, StringBuilder b) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            b.append(((TextView) v).getText()).append('|');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), b);
            }
        }
    }

    /** Waits until the screen shows the text. */
    public static void waitFor(Activity activity, String text) {
        try {
            until(() -> texts(activity).contains(text));
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + "; screen: " + texts(activity));
        }
    }

    /** Taps the positive button of the dialog on top, as a user does. */
    public static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the screen's list, every row laid out as on a tall screen. */
    public static String rows(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 8000);
        StringBuilder b = new StringBuilder();
        collect(list, b);
        return b.toString();
    }

    /** Taps the list row at the position, as a user does. */
    public static void tapRow(Activity activity, int position) {
        rows(activity);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }
}
