/*
 * Runs the two-step SMS login against the test server through the Ui helpers. A code is requested
 * on step 1, read back from the server's SMS log under kind 1002, and typed on step 2. Success
 * finishes both steps and stores a token the server accepts, along with the login mobile and
 * platform 2. Other tests send codes to two mobiles in a row, and check the refusals for an empty
 * mobile and for a code never sent.
 */
package com.renletec.finance.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.renletec.TestApp;
import com.renletec.finance.R;
import com.renletec.finance.kit.config.ConfigureManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J4: SMS login, SmsLogin1 -> SmsLogin2. */
@RunWith(RobolectricTestRunner.class)
public class SmsLoginTest {
    @After
    public void tearDown() {
        Ui.reset();
    }

    @Test
    public void codeFromServerSignsIn() {
        String mobile = "13901000020";
        TestApp.server().createUser(mobile, "abc123", 2);
        SmsLogin1Activity step1 = Ui.open(SmsLogin1Activity.class, new Intent());
        // sendCode types the mobile, taps next, confirms the dialog and opens the step 2 that step
        // 1 started.
        SmsLogin2Activity step2 = Ui.sendCode(step1, mobile, SmsLogin2Activity.class);
        Ui.type(step2, R.id.smsEditText, TestApp.server().lastSmsCode(mobile, "1002"));
        Ui.menu(step2, R.id.ic_menu_login);
        TestApp.idleUntil(step2::isFinishing);
        // Signing in closes step 1 as well as step 2.
        assertTrue(step1.isFinishing());
        ConfigureManager config = ConfigureManager.getInstance(step2);
        // The stored token must be one the server still counts as signed in.
        assertTrue(TestApp.server().signedIn(config.getToken()));
        assertEquals(mobile, config.getLoginMobile(false));
        assertEquals(2, config.getPlatform());
    }

    @Test
    public void anotherMobileWhileTheCountdownRunsGetsItsOwnCode() {
        String first = "13901000022", second = "13901000023";
        TestApp.server().createUser(first, "abc123", 2);
        TestApp.server().createUser(second, "abc123", 2);
        SmsLogin1Activity step1 = Ui.open(SmsLogin1Activity.class, new Intent());
        Ui.sendCode(step1, first, SmsLogin2Activity.class);
        // Back on step 1, another number while the first one's countdown still runs.
        SmsLogin2Activity step2 = Ui.sendCode(step1, second, SmsLogin2Activity.class);
        assertNotNull(TestApp.server().lastSmsCode(second, "1002"));
        Ui.type(step2, R.id.smsEditText, TestApp.server().lastSmsCode(second, "1002"));
        Ui.menu(step2, R.id.ic_menu_login);
        TestApp.idleUntil(step2::isFinishing);
        // The session must belong to the second mobile, not the first.
        assertEquals(second, ConfigureManager.getInstance(step2).getLoginMobile(false));
    }

    @Test
    public void emptyMobileAndWrongCodeAreRefused() {
        String mobile = "13901000021";
        TestApp.server().createUser(mobile, "abc123", 2);
        SmsLogin1Activity step1 = Ui.open(SmsLogin1Activity.class, new Intent());
        // An empty mobile must produce the enter-mobile toast on step 1.
        Ui.type(step1, R.id.mobileEditText, "");
        Ui.menu(step1, R.id.ic_menu_next);
        Ui.toast("请输入手机号码!");
        // No code was sent to this mobile, so any code is wrong.
        SmsLogin2Activity step2 = Ui.open(SmsLogin2Activity.class,
                new Intent().putExtra(SmsLogin2Activity.EXT_MOBILE, mobile));
        Ui.type(step2, R.id.smsEditText, "000000");
        Ui.menu(step2, R.id.ic_menu_login);
        Ui.toast("验证码错误或已过期");
        // A refused code must leave no token stored.
        assertEquals("", ConfigureManager.getInstance(step2).getToken());
    }
}
