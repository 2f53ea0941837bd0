/*
 * Walks the app from its launcher through the first screens as a user would, printing and saving
 * each screen on the way. The splash's skip leads to the welcome pager. Tapping the second welcome
 * page asks for permissions, which are granted by hand and fed back; the splash then shows its
 * skip again, and that skip leads to login. Sign-in runs only when both system properties are set.
 * A dialog shown after sign-in is confirmed, and the restart through a new splash is followed to
 * the main screen.
 */
package com.renletec;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renletec.finance.FinanceActivity;
import com.renletec.finance.service.RemoteService;
import com.renletec.finance.sign.LoginActivity;
import com.renletec.finance.sign.Ui;
import com.renletec.finance.welcome.WelcomeActivity;
import com.renletec.finance.welcome.WelcomeTabTwoFragment;
import com.renletec.finance.kit.upgrade.UpgradeTest;
import com.renletec.instalment.R;
import com.renletec.instalment.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import stubs.server.FinanceServer;

/**
 * The app's start here: the server replacement comes up, the manifest's launcher activity opens
 * under Robolectric, and a user's first steps are taken, each screen printed (its visible texts)
 * and saved as a PNG under target/screens/: a first boot shows the welcome pages, then, with no
 * token, the login. Given -Dstart.mobile and -Dstart.password, that user (created on the server
 * if new) types them in and signs in, and the main screen opens.
 * Run: mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = UpgradeTest.DeviceSleep.class)
public class AppStart {
    /**
     * Counts the screens shown so far. It numbers both the printout and the PNG names, so the
     * files sort in the order they were seen.
     */
    private int mScreen;

    @Test
    public void start() throws Exception {
        FinanceServer server = TestApp.server();
        System.out.println("server replacement: " + server.baseUrl());
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // The manifest's launcher intent, so the run starts the same activity a device would.
        Intent launcher = pm.getLaunchIntentForPackage("com.renletec.instalment");
        SplashActivity splash = Ui.splash(launcher);
        show(splash);
        tap(splash, R.id.skipTextView);
        WelcomeActivity welcome = Ui.next(splash, WelcomeActivity.class);
        show(welcome);
        ((ViewPager) welcome.findViewById(R.id.viewPager)).setCurrentItem(1);
        Ui.idle(0);
        // The welcome pager lives in the fragment held in fragmentContainer, so its pages are that
        // fragment's children.
        Fragment host = welcome.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        for (Fragment page : host.getChildFragmentManager().getFragments()) {
            if (page instanceof WelcomeTabTwoFragment) {
                show(welcome);
                System.out.println("tap: the second welcome page");
                // Tapping the second page's image triggers the permission request read below.
                page.getView().findViewById(R.id.bgImageView).performClick();
            }
        }
        ShadowActivity.PermissionsRequest request = shadowOf(welcome).getLastRequestedPermission();
        System.out.println("allow: " + String.join(", ", request.requestedPermissions));
        // Java zero-fills the array, and 0 is PERMISSION_GRANTED, so every entry reads as granted.
        int[] granted = new int[request.requestedPermissions.length];
        // Granting the permissions in the shadow as well makes later permission checks agree with
        // the result passed in.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        // The result goes to the activity, and from there down to the page that asked for it.
        welcome.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        // Waits until the splash's skip button is showing again before tapping it.
        TestApp.idleUntil(() -> splash.findViewById(R.id.skipTextView).isShown());
        show(splash);
        tap(splash, R.id.skipTextView);
        LoginActivity login = Ui.next(splash, LoginActivity.class);
        show(login);
        String mobile = System.getProperty("start.mobile");
        String password = System.getProperty("start.password");
        // Without both properties, the run ends at the login screen.
        if (mobile == null || password == null) {
            return;
        }
        // The account is created only when the server doesn't know this mobile number.
        if (server.user(mobile) == null) {
            server.createUser(mobile, password, 2);
            System.out.println("server: account " + mobile + " created");
        }
        // Every character of the password prints as '*', so only its length shows.
        System.out.println("type: " + mobile + " / " + password.replaceAll(".", "*") + ", tap: 登录");
        Ui.login(login, mobile, password);
        // Signing in ends either with a dialog or with the login activity finishing; either one
        // stops the wait.
        TestApp.idleUntil(() -> ShadowDialog.getLatestDialog() != null || login.isFinishing());
        Activity after = login;
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A showing dialog is confirmed, and the app restarts through a new splash started by the
        // login. The main screen is then expected after that splash instead of after the login.
        if (dialog != null && dialog.isShowing()) {
            show(dialog.getWindow().getDecorView(), "dialog");
            Ui.confirm();
            SplashActivity restarted = Ui.splash(shadowOf(login).getNextStartedActivity());
            show(restarted);
            tap(restarted, R.id.skipTextView);
            after = restarted;
        }
        // Robolectric does not perform real service binding, so RemoteService's binder is
        // registered for its component and any bind to it receives that binder.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), RemoteService.class),
                Robolectric.setupService(RemoteService.class).onBind(null));
        FinanceActivity finance = Ui.next(after, FinanceActivity.class);
        Ui.idle(1000);
        show(finance);
    }

    private static void tap(Activity activity, int id) {
        // The view must be a TextView; its text is printed as what was tapped.
        TextView view = activity.findViewById(id);
        System.out.println("tap: " + view.getText());
        view.performClick();
    }

    private void show(Activity activity) throws IOException {
        show(activity.getWindow().getDecorView(), activity.getClass().getSimpleName());
    }

    /**
     * Prints the visible texts, then draws the view tree into a bitmap saved as
     * target/screens/number-name.png. A view not yet laid out, with a width or height of 0, falls
     * back to 480 or 800 for that side.
     */
    private void show(View root, String name) throws IOException {
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        mScreen++;
        System.out.println("== screen " + mScreen + ": " + name + "\n" + texts);
        File dir = new File("target/screens");
        dir.mkdirs();
        int width = root.getWidth() > 0 ? root.getWidth() : 480;
        int height = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The native graphics mode set on the class is what gives this drawing real pixels.
        root.draw(new Canvas(bitmap));
        File png = new File(dir, mScreen + "-" + name + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + png);
    }

    private static void collect(View view, StringBuilder texts) {
        // A view that isn't VISIBLE hides its whole subtree, so the walk stops here.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            // An empty field with a hint prints the hint in parentheses; an empty field without
            // one is left out.
            if (text.length() > 0 || hint != null) {
                texts.append("  [").append(view.getClass().getSimpleName()).append("] ")
                        .append(text.length() > 0 ? text : "(" + hint + ")").append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
