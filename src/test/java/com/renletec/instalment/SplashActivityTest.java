/*
 * Checks where SplashActivity, started from the launcher intent, leads. Without a first-boot mark
 * for the current version, skip opens WelcomeActivity. After config.setFirstBoot marks it, the ad
 * or skip opens LoginActivity, and the platform of the user created on TestApp.server() decides
 * the rest: 1 leads to the instalment HomeActivity, and 2 leads to a restart dialog and a fresh
 * splash that goes into FinanceActivity.
 */
package com.renletec.instalment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.renletec.TestApp;
import com.renletec.finance.FinanceActivity;
import com.renletec.finance.home.carnival.AdsCell;
import com.renletec.finance.home.carnival.CarnivalActivity;
import com.renletec.finance.kit.config.ConfigureManager;
import com.renletec.finance.personal.PersonalActivity;
import com.renletec.finance.personal.user.UserActivity;
import com.renletec.finance.service.RemoteService;
import com.renletec.finance.sign.LoginActivity;
import com.renletec.finance.sign.Ui;
import com.renletec.finance.welcome.WelcomeActivity;
import com.renletec.instalment.home.HomeActivity;
import com.ralledex.mk_utils.AppUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** J1 splash routing (with J3's platform change and J32's instalment home), from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * Implicit MAIN/LAUNCHER intent limited to the app package; the first test resolves it to show
     * that the launcher entry is SplashActivity, and each test starts splash with it.
     */
    private static final Intent LAUNCHER = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setPackage("com.renletec.instalment");
    private final Application app = RuntimeEnvironment.getApplication();
    private final ConfigureManager config = ConfigureManager.getInstance(app);

    @After
    public void tearDown() {
        Ui.reset();
    }

    @Test
    public void firstBootShowsAdThenWelcome() {
        assertEquals(SplashActivity.class.getName(),
                app.getPackageManager().resolveActivity(LAUNCHER, 0).activityInfo.name);
        SplashActivity splash = Ui.splash(LAUNCHER);
        // Splash starts a service on launch; resolving that intent by name proves it targets
        // RemoteService.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(RemoteService.class.getName(),
                app.getPackageManager().resolveService(service, 0).serviceInfo.name);
        splash.findViewById(R.id.skipTextView).performClick();
        Ui.next(splash, WelcomeActivity.class);
    }

    @Test
    public void adTapLoginOfInstalmentUserOpensHomeWithTheAd() {
        TestApp.server().createUser("13901000001", "abc123", 1);
        // Marking the current version as booted makes splash route to login instead of welcome, as
        // the first test shows by leaving it out.
        config.setFirstBoot(AppUtils.getVersion(app));
        SplashActivity splash = Ui.splash(LAUNCHER);
        // The ad is tapped rather than skipped, so after login home opens the ad in
        // CarnivalActivity, as checked below.
        splash.findViewById(R.id.adsImageView).performClick();
        LoginActivity login = Ui.next(splash, LoginActivity.class);
        Ui.login(login, "13901000001", "abc123");
        TestApp.idleUntil(login::isFinishing);
        HomeActivity home = Ui.next(splash, HomeActivity.class);
        assertTrue(splash.isFinishing());
        // The platform saved after login equals the third createUser argument, 1 here.
        assertEquals(1, config.getPlatform());
        assertTrue(TestApp.server().signedIn(config.getToken()));
        Intent ad = shadowOf(home).getNextStartedActivity();
        assertEquals(CarnivalActivity.class.getName(), ad.getComponent().getClassName());
        // Only the end of the path is checked, so the server's base address does not matter.
        assertTrue(ad.getStringExtra("ext_web_url").endsWith("support/view/app_carnival.php?id=1"));
    }

    @Test
    public void instalmentHomeOpensPersonalCentreWhoseUserPageLogsOut() {
        TestApp.server().createUser("13901000003", "abc123", 1, "李四", "110101199001011234", null, 0);
        config.setFirstBoot(AppUtils.getVersion(app));
        SplashActivity splash = Ui.splash(LAUNCHER);
        splash.findViewById(R.id.skipTextView).performClick();
        Ui.login(Ui.next(splash, LoginActivity.class), "13901000003", "abc123");
        HomeActivity home = Ui.next(splash, HomeActivity.class);
        home.findViewById(R.id.personalButton).performClick();
        PersonalActivity personal = Ui.next(home, PersonalActivity.class);
        TextView name = personal.findViewById(R.id.userNameTextView);
        // The name fills in after the screen opens, so the test waits for it rather than reading
        // it at once.
        TestApp.idleUntil(() -> "李四".equals(name.getText().toString()));
        personal.findViewById(R.id.settingLayout).performClick();
        UserActivity user = Ui.next(personal, UserActivity.class);
        Ui.idle(1000);
        user.findViewById(R.id.logoutButton).performClick();
        Ui.confirm();
        Ui.next(user, LoginActivity.class);
        assertEquals("", config.getToken());
    }

    @Test
    public void financeUserLoginRestartsIntoFinance() {
        TestApp.server().createUser("13901000002", "abc123", 2);
        config.setFirstBoot(AppUtils.getVersion(app));
        SplashActivity splash = Ui.splash(LAUNCHER);
        splash.findViewById(R.id.skipTextView).performClick();
        LoginActivity login = Ui.next(splash, LoginActivity.class);
        Ui.login(login, "13901000002", "abc123");
        TestApp.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals("检测到您是我们的 理财 用户,需要重启应用", ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(android.R.id.message)).getText().toString());
        // Splash has already finished, and the platform and token are already saved, while the
        // dialog still waits for the user.
        assertTrue(splash.isFinishing());
        assertEquals(2, config.getPlatform());
        assertTrue(TestApp.server().signedIn(config.getToken()));
        Ui.confirm();
        assertTrue(login.isFinishing());
        // Confirming finishes login; the activity it started is launched as the new splash.
        SplashActivity restarted = Ui.splash(shadowOf(login).getNextStartedActivity());
        int restart = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        // Masking with both flags passes only when NEW_TASK and CLEAR_TASK are both set, whatever
        // other flags the intent carries.
        assertEquals(restart, restarted.getIntent().getFlags() & restart);
        // With platform 2 and a token saved, the ad on the restarted splash leads straight into
        // FinanceActivity.
        restarted.findViewById(R.id.adsImageView).performClick();
        // FinanceActivity binds RemoteService, which Robolectric does not run by itself; the
        // installed app is the server's newest version, so no upgrade dialog comes up.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 22;
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RemoteService.class),
                Robolectric.setupService(RemoteService.class).onBind(null));
        FinanceActivity finance = Ui.next(restarted, FinanceActivity.class);
        // The tapped ad reaches FinanceActivity as the parcelable AdsCell extra, and finance then
        // opens it in CarnivalActivity.
        assertEquals("新手福利", ((AdsCell) finance.getIntent().getParcelableExtra("ext_adscell")).title);
        assertEquals(CarnivalActivity.class.getName(),
                shadowOf(finance).getNextStartedActivity().getComponent().getClassName());
    }
}
