/*
 * Checks the login screen's own input rules and the server's refusals through the Ui helpers.
 * Local errors are read from the latest toast right after each tap. Server refusals are searched
 * for as visible text in the window, together with the follow-up action shown beside them. No
 * token may be stored at the end.
 */
package com.renletec.finance.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;

import com.renletec.TestApp;
import com.renletec.finance.R;
import com.renletec.finance.kit.config.ConfigureManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J3's rules: the login screen's own input checks and the server's refusals. */
@RunWith(RobolectricTestRunner.class)
public class LoginFragmentTest {
    @After
    public void tearDown() {
        Ui.reset();
    }

    @Test
    public void badInputIsRefusedAndServerRefusalsShowWithTheirShortcut() {
        TestApp.server().createUser("13901000010", "abc123", 2);
        LoginActivity login = Ui.open(LoginActivity.class, new Intent());
        // Each row holds a mobile, a password and the expected toast: an empty mobile, an empty
        // password, a ten-digit mobile, and a three-character password.
        String[][] cases = {
                {"", "abc123", "请输入手机号码!"},
                {"13901000010", "", "请输入密码!"},
                {"1390100001", "abc123", "手机格式错误，请输入11位有效号码 !"},
                {"13901000010", "abc", "密码格式错误，请输入6-16位字母或数字!"}};
        for (String[] c : cases) {
            Ui.login(login, c[0], c[1]);
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        // Each refusal row holds a mobile, a password, the server's message and the action text
        // shown with it. The first row is a wrong password for the existing user, and the second
        // an unregistered mobile.
        String[][] refusals = {{"13901000010", "wrong99", "密码错误", "找回密码?"},
                {"13901000011", "abc123", "该手机号未注册", "去注册?"}};
        View root = login.getWindow().getDecorView();
        for (String[] c : refusals) {
            Ui.login(login, c[0], c[1]);
            TestApp.idleUntil(() -> Ui.shown(root, c[2]) != null);
            assertNotNull(Ui.shown(root, c[3]));
            // Three seconds of looper time pass before the next attempt, so the next refusal is
            // matched on its own message.
            Ui.idle(3000);
        }
        assertEquals("", ConfigureManager.getInstance(login).getToken());
    }
}
