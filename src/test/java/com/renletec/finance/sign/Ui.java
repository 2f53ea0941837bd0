package com.renletec.finance.sign;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renletec.TestApp;
import com.renletec.finance.R;
import com.renletec.finance.kit.tools.SmsTimerFactory;
import com.renletec.instalment.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

/** What a user does on the sign-in screens, for the tests of this area. */
public final class Ui {
    private Ui() {
    }

    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        TestApp.server();
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Opens the splash and waits until the server's ad image shows with the skip button. */
    public static SplashActivity splash(Intent intent) {
        SplashActivity splash = open(SplashActivity.class, intent);
        TestApp.idleUntil(() -> splash.findViewById(R.id.skipTextView).isShown());
        assertNotNull(((ImageView) splash.findViewById(R.id.adsImageView)).getDrawable());
        return splash;
    }

    /** Waits for the activity that {@code from} starts, checks its class and opens it. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        TestApp.idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** On a step-one screen: types the mobile, asks for its SMS code, confirms and opens step two. */
    public static <T extends Activity> T sendCode(Activity step1, String mobile, Class<T> step2) {
        type(step1, R.id.mobileEditText, mobile);
        menu(step1, R.id.ic_menu_next);
        confirm();
        return next(step1, step2);
    }

    public static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    public static void menu(Activity a, int id) {
        idle(600);
        assertTrue(((Toolbar) a.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0));
        idle(0);
    }

    /** Taps the positive button of the dialog on screen. */
    public static void confirm() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
    }

    public static void toast(String text) {
        TestApp.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    public static void idle(long millis) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The shown view (a Snackbar's text, for one) that reads {@code text}, or null. */
    public static View shown(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = shown(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Types the mobile and password on the login screen and taps the login button. */
    public static void login(Activity login, String mobile, String password) {
        type(login, R.id.userEditText, mobile);
        type(login, R.id.passwordEditText, password);
        login.findViewById(R.id.loginButton).performClick();
    }

    /** TestApp.reset and the SMS countdowns, which outlive a test. */
    public static void reset() {
        TestApp.reset();
        try {
            Field f = SmsTimerFactory.class.getDeclaredField("smsTimerManager");
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
