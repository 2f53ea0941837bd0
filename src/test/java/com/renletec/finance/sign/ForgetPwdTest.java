/*
 * Walks the three password-reset screens against the test server through the sign area's Ui
 * helpers. The full run starts from the login link, sends a code, types the code the server last
 * sent, and sets a new password. It then checks that every step finishes and that only the new
 * password matches. A second test sends codes to two mobiles in a row. The last test opens steps 2
 * and 3 directly by mobile extra to see each refusal toast. tearDown also clears the static SMS
 * countdowns.
 */
package com.renletec.finance.sign;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.renletec.TestApp;
import com.renletec.finance.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J6: forgotten password, ForgetPwd1 -> 2 -> 3 from the login screen. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPwdTest {
    @After
    public void tearDown() {
        Ui.reset();
    }

    @Test
    public void newPasswordReplacesTheOld() {
        String mobile = "13901000040";
        TestApp.server().createUser(mobile, "old123", 2);
        LoginActivity login = Ui.open(LoginActivity.class, new Intent());
        login.findViewById(R.id.forgetTextView).performClick();
        ForgetPwd1Activity step1 = Ui.next(login, ForgetPwd1Activity.class);
        // sendCode types the mobile, taps next, confirms the dialog and opens the step 2 that step
        // 1 started.
        ForgetPwd2Activity step2 = Ui.sendCode(step1, mobile, ForgetPwd2Activity.class);
        // This types the code the server last sent this mobile under kind 1003, the same kind used
        // throughout this file.
        Ui.type(step2, R.id.smsEditText, TestApp.server().lastSmsCode(mobile, "1003"));
        Ui.menu(step2, R.id.ic_menu_next);
        ForgetPwd3Activity step3 = Ui.next(step2, ForgetPwd3Activity.class);
        Ui.type(step3, R.id.passwordEditText, "new123");
        Ui.menu(step3, R.id.ic_menu_complete);
        // The test waits for the success toast before checking the screens, so the finish calls
        // have already run.
        Ui.toast("密码重置成功，请使用新密码登录");
        // A successful reset must close all three steps, not only the last one.
        assertTrue(step3.isFinishing() && step2.isFinishing() && step1.isFinishing());
        assertTrue(TestApp.server().passwordMatches(mobile, "new123"));
        assertFalse(TestApp.server().passwordMatches(mobile, "old123"));
    }

    @Test
    public void anotherMobileWhileTheCountdownRunsGetsItsOwnCode() {
        String first = "13901000042", second = "13901000043";
        TestApp.server().createUser(first, "old123", 2);
        TestApp.server().createUser(second, "old123", 2);
        ForgetPwd1Activity step1 = Ui.open(ForgetPwd1Activity.class, new Intent());
        Ui.sendCode(step1, first, ForgetPwd2Activity.class);
        // Back on step 1, another number while the first one's countdown still runs.
        ForgetPwd2Activity step2 = Ui.sendCode(step1, second, ForgetPwd2Activity.class);
        // The second mobile must get a code of its own even though the first mobile's countdown is
        // still running.
        assertNotNull(TestApp.server().lastSmsCode(second, "1003"));
        Ui.type(step2, R.id.smsEditText, TestApp.server().lastSmsCode(second, "1003"));
        Ui.menu(step2, R.id.ic_menu_next);
        // Reaching step 3 shows that the second mobile's code was accepted.
        Ui.next(step2, ForgetPwd3Activity.class);
    }

    @Test
    public void wrongCodeShortPasswordAndUnverifiedResetAreRefused() {
        String mobile = "13901000041";
        TestApp.server().createUser(mobile, "old123", 2);
        // Step 2 is opened directly with only the mobile extra, so no code was ever sent and any
        // code typed is wrong.
        ForgetPwd2Activity step2 = Ui.open(ForgetPwd2Activity.class,
                new Intent().putExtra(ForgetPwd2Activity.EXT_MOBILE, mobile));
        Ui.type(step2, R.id.smsEditText, "000000");
        Ui.menu(step2, R.id.ic_menu_next);
        Ui.toast("验证码错误或已过期");
        // Step 3 is opened directly, without passing step 2, so this reset has no SMS verification
        // behind it.
        ForgetPwd3Activity step3 = Ui.open(ForgetPwd3Activity.class,
                new Intent().putExtra(ForgetPwd3Activity.EXT_MOBILE, mobile));
        // Five characters falls below the six-to-sixteen range that the refusal toast names.
        Ui.type(step3, R.id.passwordEditText, "12345");
        Ui.menu(step3, R.id.ic_menu_complete);
        Ui.toast("密码必须为6-16位字母或数字");
        Ui.type(step3, R.id.passwordEditText, "new123");
        Ui.menu(step3, R.id.ic_menu_complete);
        // A well-formed password is still refused because the SMS step was skipped, so the old
        // password must keep working.
        Ui.toast("请先完成短信验证");
        assertTrue(TestApp.server().passwordMatches(mobile, "old123"));
    }
}
