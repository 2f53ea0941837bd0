/*
 * Drives the first-boot path under Robolectric. The splash's skip opens WelcomeActivity, and
 * tapping the image on the second pager tab asks for permissions, which the test grants in full.
 * The test then checks that welcome closes, that the first-boot flag for the current app version
 * is cleared, and that the same splash's skip now opens LoginActivity.
 */
package com.renletec.finance.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.renletec.finance.R;
import com.renletec.finance.kit.config.ConfigureManager;
import com.renletec.finance.sign.LoginActivity;
import com.renletec.finance.sign.Ui;
import com.renletec.instalment.SplashActivity;
import com.ralledex.mk_utils.AppUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

/** J2: the welcome pages on first boot, then the splash routes on. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
    @After
    public void tearDown() {
        Ui.reset();
    }

    @Test
    public void welcomeRecordsFirstBootAndSplashRoutesOnToLogin() {
        Application app = RuntimeEnvironment.getApplication();
        SplashActivity splash = Ui.splash(new Intent(app, SplashActivity.class));
        splash.findViewById(R.id.skipTextView).performClick();
        WelcomeActivity welcome = Ui.next(splash, WelcomeActivity.class);
        ViewPager pager = welcome.findViewById(R.id.viewPager);
        // The pager must hold exactly two pages; setCurrentItem(1) below selects the second, which
        // holds WelcomeTabTwoFragment.
        assertEquals(2, pager.getAdapter().getCount());
        pager.setCurrentItem(1);
        Ui.idle(0);
        Fragment host = welcome.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        // The tabs are child fragments of the fragment in fragmentContainer, not of the activity's
        // own manager; get() throws NoSuchElementException, failing the test, if tab two is not
        // attached.
        Fragment two = host.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof WelcomeTabTwoFragment).findFirst().get();
        two.getView().findViewById(R.id.bgImageView).performClick();
        // The system asks the user; the user grants every permission.
        ShadowActivity.PermissionsRequest request = shadowOf(welcome).getLastRequestedPermission();
        // Robolectric records the request but never answers it, so the grant is set on the shadow
        // application, and the callback is called by hand below with one PERMISSION_GRANTED per
        // requested permission, in the same order.
        shadowOf(app).grantPermissions(request.requestedPermissions);
        int[] granted = new int[request.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        welcome.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        Ui.toast("获取权限成功！");
        assertTrue(welcome.isFinishing());
        assertFalse(ConfigureManager.getInstance(app).isFirstBoot(AppUtils.getVersion(app)));
        // WelcomeBean reloaded the ad; the next route is the login.
        splash.findViewById(R.id.skipTextView).performClick();
        Ui.next(splash, LoginActivity.class);
    }
}
