/*
 * Drives the four-step registration screen against the test server through the sign area's Ui
 * helpers. The steps swap inside one RegisterActivity, so the tests wait for each step's input
 * field to appear before typing. Codes are read back from the server's SMS and email logs. The
 * full run returns to the login screen with the mobile filled in, then signs in and follows the
 * restart through the splash into the main finance screen. The other tests cover a second mobile
 * during a running countdown and each step's refusals, reaching steps 3 and 4 by calling
 * nextFragment directly.
 */
package com.renletec.finance.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.renletec.TestApp;
import com.renletec.finance.FinanceActivity;
import com.renletec.finance.R;
import com.renletec.finance.home.InvestUser;
import com.renletec.finance.kit.config.ConfigureManager;
import com.renletec.instalment.SplashActivity;
import com.ralledex.mk_utils.AppUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** J5: registration from the login screen, Register1..4. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    @After
    public void tearDown() {
        Ui.reset();
    }

    @Test
    public void newMobileRegistersThenLoginShowsItAndItsPasswordSignsIn() {
        String mobile = "13901000030";
        LoginActivity login = Ui.open(LoginActivity.class, new Intent());
        Ui.type(login, R.id.userEditText, mobile);
        login.findViewById(R.id.registerTextView).performClick();
        RegisterActivity register = Ui.next(login, RegisterActivity.class);
        Ui.type(register, R.id.passwordEditText, "abc123");
        Ui.menu(register, R.id.ic_menu_next);
        // This confirms the dialog that step 1's next action opens. Ui.confirm fails if no dialog
        // is showing.
        Ui.confirm();
        // Step 2 has replaced step 1 once its SMS field exists.
        TestApp.idleUntil(() -> register.findViewById(R.id.smsEditText) != null);
        Ui.idle(1000);
        TextView retry = register.findViewById(R.id.retrySmsTextView);
        // One second after the send, the retry text counts down in the fifties, for example "重新发送
        // (59s)", and the retry button stays disabled.
        assertTrue(retry.getText().toString().matches("重新发送 \\(5\\ds\\)") && !retry.isEnabled());
        // The code is read from the server's SMS log for this mobile under kind 1001.
        Ui.type(register, R.id.smsEditText, TestApp.server().lastSmsCode(mobile, "1001"));
        Ui.menu(register, R.id.ic_menu_next);
        TestApp.idleUntil(() -> register.findViewById(R.id.nameEditText) != null);
        Ui.type(register, R.id.nameEditText, "张三");
        // The id has 18 characters ending in X, the length step 3 checks for.
        Ui.type(register, R.id.idEditText, "11010119900101123X");
        Ui.menu(register, R.id.ic_menu_next);
        Ui.confirm();
        TestApp.idleUntil(() -> register.findViewById(R.id.emailEditText) != null);
        Ui.type(register, R.id.emailEditText, "u30@example.com");
        Ui.idle(600); // the screen's first load ends after 500 ms; a send before it is dropped
        // The send button requests the email code, and its confirm dialog follows.
        register.findViewById(R.id.button).performClick();
        Ui.confirm();
        TestApp.idleUntil(() -> TestApp.server().lastEmailCode("u30@example.com") != null);
        Ui.type(register, R.id.autoEditText, TestApp.server().lastEmailCode("u30@example.com"));
        Ui.menu(register, R.id.ic_menu_complete);
        // Finishing closes only the registration screen, leaving the login screen open.
        TestApp.idleUntil(register::isFinishing);
        assertFalse(login.isFinishing());
        // The login field shows the new mobile grouped 3-4-4.
        assertEquals("139 0100 0030", ((TextView) login.findViewById(R.id.userEditText)).getText().toString());
        // The server must hold the name, id and email entered in steps 3 and 4.
        Map<String, Object> user = TestApp.server().user(mobile);
        assertEquals("张三", user.get("name"));
        assertEquals("11010119900101123X", user.get("identity"));
        assertEquals("u30@example.com", user.get("email"));
        // The new password signs in; a finance user restarts the app into the main screen.
        ConfigureManager config = ConfigureManager.getInstance(login).setFirstBoot(AppUtils.getVersion(login));
        // First boot was marked done for the current app version on the line above. The config is
        // then polled for the platform that login stores.
        Ui.type(login, R.id.passwordEditText, "abc123");
        login.findViewById(R.id.loginButton).performClick();
        // Once platform 2 is stored, the dialog that follows is confirmed, and the restart intent
        // is read from the login screen.
        TestApp.idleUntil(() -> config.getPlatform() == 2);
        Ui.confirm();
        SplashActivity splash = Ui.splash(shadowOf(login).getNextStartedActivity());
        assertTrue(TestApp.server().signedIn(config.getToken()));
        InvestUser.bindableService();
        // Skipping the splash ad must lead on to the main finance screen.
        splash.findViewById(R.id.skipTextView).performClick();
        Ui.next(splash, FinanceActivity.class);
    }

    @Test
    public void anotherMobileWhileTheCountdownRunsGetsItsOwnCode() {
        RegisterActivity first = Ui.open(RegisterActivity.class,
                new Intent().putExtra(RegisterActivity.EXT_MOBILE, "13901000032"));
        // The first registration reaches step 2, which starts its SMS countdown.
        Ui.type(first, R.id.passwordEditText, "abc123");
        Ui.menu(first, R.id.ic_menu_next);
        Ui.confirm();
        TestApp.idleUntil(() -> first.findViewById(R.id.smsEditText) != null);
        // Register again from the login screen with another mobile while the countdown runs.
        RegisterActivity register = Ui.open(RegisterActivity.class,
                new Intent().putExtra(RegisterActivity.EXT_MOBILE, "13901000033"));
        Ui.type(register, R.id.passwordEditText, "abc123");
        Ui.menu(register, R.id.ic_menu_next);
        Ui.confirm();
        TestApp.idleUntil(() -> register.findViewById(R.id.smsEditText) != null);
        // The second mobile must get its own code while the first countdown is still running.
        assertNotNull(TestApp.server().lastSmsCode("13901000033", "1001"));
        Ui.type(register, R.id.smsEditText, TestApp.server().lastSmsCode("13901000033", "1001"));
        Ui.menu(register, R.id.ic_menu_next);
        TestApp.idleUntil(() -> register.findViewById(R.id.nameEditText) != null);
    }

    @Test
    public void eachStepRefusesBadInputAndTheServerARegisteredMobile() {
        TestApp.server().createUser("13901000031", "abc123", 2);
        RegisterActivity register = Ui.open(RegisterActivity.class,
                new Intent().putExtra(RegisterActivity.EXT_MOBILE, "13901000031"));
        // Three characters breaks the six-to-sixteen rule named in the toast.
        Ui.type(register, R.id.passwordEditText, "abc");
        Ui.menu(register, R.id.ic_menu_next);
        Ui.toast("密码必须为6-16位字母或数字");
        Ui.type(register, R.id.passwordEditText, "abc123");
        Ui.menu(register, R.id.ic_menu_next);
        // The server refuses the mobile created above as already registered, so step 2 never
        // appears.
        Ui.confirm();
        Ui.toast("该手机号已注册，请直接登录");
        assertNull(register.findViewById(R.id.smsEditText));
        // Steps 3 and 4 as Register2 and Register3 switch to them.
        Bundle step = new Bundle();
        // EXT_STEP 3 makes nextFragment show the name and id step, and idle(0) lets the swap run.
        step.putInt(RegisterActivity.EXT_STEP, 3);
        register.nextFragment(step);
        Ui.idle(0);
        // A Latin name is refused as not a real name. The 10-character id below is refused for not
        // having 18 characters.
        Ui.type(register, R.id.nameEditText, "Tom");
        Ui.menu(register, R.id.ic_menu_next);
        Ui.toast("请输入真实姓名!");
        Ui.type(register, R.id.nameEditText, "张三");
        Ui.type(register, R.id.idEditText, "1101011990");
        Ui.menu(register, R.id.ic_menu_next);
        Ui.toast("请输入18位身份证号码!");
        step.putInt(RegisterActivity.EXT_STEP, 4);
        register.nextFragment(step);
        Ui.idle(0);
        // An address with no @ is refused by the email step.
        Ui.type(register, R.id.emailEditText, "u31.example.com");
        register.findViewById(R.id.button).performClick();
        Ui.toast("请填写正确的邮箱地址");
    }
}
