/*
 * Tests the password manager: changing the login password with the old one, and setting a pay
 * password with an SMS code. It then changes the pay password with the old one and resets it with
 * an SMS code. It also covers the forms' local and server refusals. submit() fills a form and taps
 * modify. sms() confirms the code dialog, opens the SMS screen and submits a code. pick() taps a
 * list row and opens what it started. Each step builds on the server's password state left by the
 * one before.
 */
package com.renletec.finance.personal.user.password;

import static com.renletec.finance.personal.user.PersonalSession.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v4.widget.SwipeRefreshLayout;

import com.renletec.TestApp;
import com.renletec.finance.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PasswordManagerTest {
    @After
    public void tearDown() {
        TestApp.reset();
    }

    /**
     * A null old password leaves that field untouched, as the set and reset forms are filled here.
     */
    private static void submit(Activity a, String old, String pwd, String verify) {
        if (old != null) {
            type(a, R.id.oldPasswordEditText, old);
        }
        type(a, R.id.newPasswordEditText, pwd);
        type(a, R.id.verifyPasswordEditText, verify);
        a.findViewById(R.id.modifyButton).performClick();
    }

    /** Confirms the "we send a code to" dialog and types the code into SendSms. */
    private static Activity sms(Activity from, String mobile, String type, String code) throws Exception {
        confirm();
        // The SMS screen is started only after the confirm, so the test waits for it before
        // following.
        until(() -> shadowOf(from).peekNextStartedActivity() != null);
        Activity sms = follow(from);
        type(sms, R.id.smsEditText, code != null ? code : TestApp.server().lastSmsCode(mobile, type));
        sms.findViewById(R.id.button).performClick();
        return sms;
    }

    /**
     * A screen counts as loaded once its swipe refresh stops.
     */
    private static void loaded(Activity a) {
        until(() -> !((SwipeRefreshLayout) a.findViewById(R.id.swipeRefreshLayout)).isRefreshing());
    }

    private static Activity pick(Activity list, int position) throws Exception {
        tapRow(list, position);
        return follow(list);
    }

    @Test
    public void passwordsChange() throws Exception {
        String mobile = "13904000101";
        newUser(mobile, null, null, null);
        Activity manager = open(PasswordManagerActivity.class);
        waitFor(manager, "重置支付密码");
        // Row 0 is the login password and row 1 the pay password. Row 1 opens the set screen while
        // no pay password exists, and the choice screen afterwards.
        Activity login = pick(manager, 0);
        submit(login, "abc123", "xyz789", "xyz789");
        waitForToast("登录密码修改成功");
        assertTrue(login.isFinishing());
        assertTrue(TestApp.server().passwordMatches(mobile, "xyz789"));
        assertFalse(TestApp.server().passwordMatches(mobile, "abc123"));

        // no pay password yet: set it with an SMS code
        Activity set = pick(manager, 1);
        assertEquals(PayPasswordSetSmsActivity.class, set.getClass());
        submit(set, null, "246810", "246810");
        // Setting uses code type 0027, and the set and SMS screens both finish on success.
        Activity sms = sms(set, mobile, "0027", null);
        waitForToast("支付密码设置成功");
        assertTrue(TestApp.server().hasPayPassword(mobile));
        assertTrue(sms.isFinishing() && set.isFinishing());
        // After the set screens close, the list reloads before its rows are read.
        loaded(manager);
        assertEquals("重置登录密码|重置支付密码|", rows(manager));

        // change it with the old one
        Activity choice = pick(manager, 1);
        assertEquals(PayPasswordModifyChoiceActivity.class, choice.getClass());
        // In the choice screen, row 0 changes the pay password with the old one and row 1 resets
        // it with an SMS code.
        submit(pick(choice, 0), "246810", "135790", "135790");
        waitForToast("支付密码修改成功");
        assertTrue(choice.isFinishing());

        // reset it with an SMS code
        Activity reset = pick(pick(manager, 1), 1);
        // The reset form loads before it is submitted.
        loaded(reset);
        submit(reset, null, "975310", "975310");
        sms(reset, mobile, "0026", null);
        waitForToast("支付密码修改成功");
        assertTrue(reset.isFinishing());
        // the server holds the new one: the one before is refused
        submit(open(PayPasswordResetPwdActivity.class), "135790", "111111", "111111");
        waitForToast("原支付密码错误");
    }

    @Test
    public void passwordRules() throws Exception {
        String mobile = "13904000102";
        newUser(mobile, null, null, null);
        Activity login = open(PasswordResetActivity.class);
        // An empty old password, new passwords that differ, and a five-character pair are each
        // refused locally, so each toast is there when submit returns. A matching six-character
        // pair with the wrong old password reaches the server.
        submit(login, "", "xyz789", "xyz789");
        assertEquals("请输入旧密码", ShadowToast.getTextOfLatestToast());
        submit(login, "abc124", "xyz789", "xyz788");
        assertEquals("两次输入的新密码不一致!", ShadowToast.getTextOfLatestToast());
        submit(login, "abc124", "xyz78", "xyz78");
        assertEquals("密码长度错误!", ShadowToast.getTextOfLatestToast());
        submit(login, "abc124", "xyz789", "xyz789");
        waitForToast("原登录密码错误");
        assertFalse(login.isFinishing());

        Activity set = open(PayPasswordSetSmsActivity.class);
        // The five-digit 24681 is refused locally, while 246810 goes on to the code dialog.
        submit(set, null, "24681", "24681");
        assertEquals("支付密码长度错误!", ShadowToast.getTextOfLatestToast());
        submit(set, null, "246810", "246810");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(set.findViewById(R.id.modifyButton).isEnabled());
        submit(set, null, "246810", "246810");
        // The wrong code 000000 keeps the SMS screen open and leaves no pay password on the
        // server.
        Activity sms = sms(set, mobile, "0027", "000000");
        waitForToast("验证码错误或已过期");
        assertFalse(sms.isFinishing());
        assertFalse(TestApp.server().hasPayPassword(mobile));

        Activity change = open(PayPasswordResetPwdActivity.class);
        // A new password equal to the old one is refused locally.
        submit(change, "135790", "135790", "135790");
        assertEquals("新支付密码不能和旧支付密码相同!", ShadowToast.getTextOfLatestToast());
    }
}
