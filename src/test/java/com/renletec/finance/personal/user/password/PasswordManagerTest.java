package com.renletec.finance.personal.user.password;

import static com.renletec.finance.personal.user.PersonalSession.confirm;
import static com.renletec.finance.personal.user.PersonalSession.follow;
import static com.renletec.finance.personal.user.PersonalSession.newUser;
import static com.renletec.finance.personal.user.PersonalSession.open;
import static com.renletec.finance.personal.user.PersonalSession.tapRow;
import static com.renletec.finance.personal.user.PersonalSession.texts;
import static com.renletec.finance.personal.user.PersonalSession.until;
import static com.renletec.finance.personal.user.PersonalSession.waitForToast;
import static com.renletec.finance.personal.user.PersonalSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.renletec.TestApp;
import com.renletec.finance.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class PasswordManagerTest {
    @After
    public void tearDown() {
        TestApp.reset();
    }

    private static Activity manager() {
        Activity manager = open(PasswordManagerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PasswordManagerActivity.class));
        waitFor(manager, "重置支付密码");
        return manager;
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void submit(Activity a) {
        a.findViewById(R.id.modifyButton).performClick();
    }

    /** Types the code the server sent into SendSms and submits it. */
    private static void enterSms(Activity from, String mobile, String type) {
        Activity sms = follow(from);
        type(sms, R.id.smsEditText, TestApp.server().lastSmsCode(mobile, type));
        sms.findViewById(R.id.button).performClick();
    }

    @Test
    public void loginPasswordChanges() throws Exception {
        String mobile = "13904000101";
        newUser(mobile, null, null, null);
        Activity manager = manager();
        tapRow(manager, 0);
        Activity reset = follow(manager);
        type(reset, R.id.oldPasswordEditText, "abc123");
        type(reset, R.id.newPasswordEditText, "xyz789");
        type(reset, R.id.verifyPasswordEditText, "xyz789");
        submit(reset);
        waitForToast("登录密码修改成功");
        assertTrue(reset.isFinishing());
        assertTrue(TestApp.server().passwordMatches(mobile, "xyz789"));
        assertFalse(TestApp.server().passwordMatches(mobile, "abc123"));
    }

    @Test
    public void loginPasswordRules() throws Exception {
        newUser("13904000102", null, null, null);
        Activity reset = open(PasswordResetActivity.class, new Intent(RuntimeEnvironment.getApplication(), PasswordResetActivity.class));
        submit(reset);
        assertEquals("请输入旧密码", ShadowToast.getTextOfLatestToast());
        type(reset, R.id.oldPasswordEditText, "wrong1");
        type(reset, R.id.newPasswordEditText, "xyz789");
        type(reset, R.id.verifyPasswordEditText, "xyz788");
        submit(reset);
        assertEquals("两次输入的新密码不一致!", ShadowToast.getTextOfLatestToast());
        type(reset, R.id.newPasswordEditText, "xyz78");
        type(reset, R.id.verifyPasswordEditText, "xyz78");
        submit(reset);
        assertEquals("密码长度错误!", ShadowToast.getTextOfLatestToast());
        type(reset, R.id.newPasswordEditText, "xyz789");
        type(reset, R.id.verifyPasswordEditText, "xyz789");
        submit(reset);
        waitForToast("原登录密码错误");
        assertFalse(reset.isFinishing());
    }

    @Test
    public void payPasswordSetWithSms() throws Exception {
        String mobile = "13904000103";
        newUser(mobile, null, null, null);
        Activity manager = manager();
        tapRow(manager, 1);
        Activity set = follow(manager);
        assertEquals(PayPasswordSetSmsActivity.class, set.getClass());
        type(set, R.id.newPasswordEditText, "246810");
        type(set, R.id.verifyPasswordEditText, "246810");
        submit(set);
        confirm();
        until(() -> shadowOf(set).peekNextStartedActivity() != null);
        Activity sms = follow(set);
        type(sms, R.id.smsEditText, "000000");
        sms.findViewById(R.id.button).performClick();
        waitForToast("验证码错误或已过期");
        type(sms, R.id.smsEditText, TestApp.server().lastSmsCode(mobile, "0027"));
        sms.findViewById(R.id.button).performClick();
        waitForToast("支付密码设置成功");
        assertTrue(sms.isFinishing());
        assertTrue(TestApp.server().hasPayPassword(mobile));
        assertTrue(set.isFinishing());
        // the manager now offers the change choice
        waitFor(manager, "重置支付密码");
        assertEquals("重置登录密码|重置支付密码|", texts(manager).replace("暂无数据|", ""));
        tapRow(manager, 1);
        assertEquals(PayPasswordModifyChoiceActivity.class, follow(manager).getClass());
    }

    @Test
    public void payPasswordChangedWithOldOne() throws Exception {
        newUser("13904000104", null, null, "135790");
        Activity manager = manager();
        tapRow(manager, 1);
        Activity choice = follow(manager);
        tapRow(choice, 0);
        Activity change = follow(choice);
        type(change, R.id.oldPasswordEditText, "135790");
        type(change, R.id.newPasswordEditText, "864200");
        type(change, R.id.verifyPasswordEditText, "864200");
        submit(change);
        waitForToast("支付密码修改成功");
        assertTrue(change.isFinishing());
        assertTrue(choice.isFinishing());
        // the server holds the new one: the old one is refused now
        Activity again = open(PayPasswordResetPwdActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PayPasswordResetPwdActivity.class));
        type(again, R.id.oldPasswordEditText, "135790");
        type(again, R.id.newPasswordEditText, "111111");
        type(again, R.id.verifyPasswordEditText, "111111");
        submit(again);
        waitForToast("原支付密码错误");
        assertFalse(again.isFinishing());
    }

    @Test
    public void payPasswordRules() throws Exception {
        newUser("13904000105", null, null, "135790");
        Activity change = open(PayPasswordResetPwdActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PayPasswordResetPwdActivity.class));
        type(change, R.id.oldPasswordEditText, "135790");
        type(change, R.id.newPasswordEditText, "13579");
        type(change, R.id.verifyPasswordEditText, "13579");
        submit(change);
        assertEquals("支付密码长度错误!", ShadowToast.getTextOfLatestToast());
        type(change, R.id.newPasswordEditText, "135790");
        type(change, R.id.verifyPasswordEditText, "135790");
        submit(change);
        assertEquals("新支付密码不能和旧支付密码相同!", ShadowToast.getTextOfLatestToast());
        Activity set = open(PayPasswordSetSmsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PayPasswordSetSmsActivity.class));
        type(set, R.id.newPasswordEditText, "246810");
        type(set, R.id.verifyPasswordEditText, "246811");
        submit(set);
        assertEquals("两次输入的支付密码不一致!", ShadowToast.getTextOfLatestToast());
        type(set, R.id.verifyPasswordEditText, "246810");
        submit(set);
        confirm();
        waitForToast("已设置支付密码");
    }

    @Test
    public void payPasswordResetWithSms() throws Exception {
        String mobile = "13904000106";
        newUser(mobile, null, null, "135790");
        Activity choice = open(PayPasswordModifyChoiceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PayPasswordModifyChoiceActivity.class));
        tapRow(choice, 1);
        Activity reset = follow(choice);
        until(() -> !((SwipeRefreshLayout) reset.findViewById(R.id.swipeRefreshLayout)).isRefreshing());
        type(reset, R.id.newPasswordEditText, "975310");
        type(reset, R.id.verifyPasswordEditText, "975310");
        submit(reset);
        assertTrue(((AlertDialog) ShadowDialog.getLatestDialog()).isShowing());
        confirm();
        until(() -> shadowOf(reset).peekNextStartedActivity() != null);
        enterSms(reset, mobile, "0026");
        waitForToast("支付密码修改成功");
        assertTrue(reset.isFinishing());
        assertTrue(choice.isFinishing());
        Activity change = open(PayPasswordResetPwdActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PayPasswordResetPwdActivity.class));
        type(change, R.id.oldPasswordEditText, "975310");
        type(change, R.id.newPasswordEditText, "111111");
        type(change, R.id.verifyPasswordEditText, "111111");
        submit(change);
        waitForToast("支付密码修改成功");
    }
}
