/*
 * Tests binding an email from the user screen. The flow types an address, sends a verification
 * mail and enters its code to complete, then finds the address on the user screen and on the
 * server. send() types and taps send. bind() adds the confirm, waits for the sent toast and enters
 * the code, taking the server's last mailed one when none is given. The second test covers the
 * local address checks and a wrong code.
 */
package com.renletec.finance.personal.data;

import static com.renletec.finance.personal.user.PersonalSession.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.AutoCompleteTextView;

import com.renletec.TestApp;
import com.renletec.finance.R;
import com.renletec.finance.personal.data.email.EmailBindActivity;
import com.renletec.finance.personal.user.UserActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EmailBindTest {
    @After
    public void tearDown() {
        TestApp.reset();
    }

    /**
     * Address checks that fail locally show their toast at once, before any dialog.
     */
    private static void send(Activity bind, String email) {
        type(bind, R.id.emailEditText, email);
        bind.findViewById(R.id.button).performClick();
    }

    /** Sends the code mail, then completes with the code typed. */
    private static void bind(Activity bind, String email, String code) {
        send(bind, email);
        confirm();
        // waitForToast clears the toast, so each later wait needs a new one from the screen.
        waitForToast("验证邮件已发送至" + email + "，请查收");
        // A null code means the one the server last mailed to this address.
        type(bind, R.id.autoEditText, code != null ? code : TestApp.server().lastEmailCode(email));
        shadowOf(bind).clickMenuItem(R.id.ic_menu_complete);
    }

    @Test
    public void boundEmailShowsInUserInfo() throws Exception {
        String mobile = "13904000301";
        newUser(mobile, "王五", "110101199001011234", null);
        Activity user = open(UserActivity.class);
        waitFor(user, mobile);
        ((View) user.findViewById(R.id.emailTextView).getParent()).performClick();
        Activity bind = follow(user);
        assertEquals(EmailBindActivity.class, bind.getClass());
        type(bind, R.id.emailEditText, "wangwu");
        // Typing a name with no '@' offers completed addresses; the first pairs it with qq.com.
        assertEquals("wangwu@qq.com", ((AutoCompleteTextView) bind.findViewById(R.id.emailEditText)).getAdapter().getItem(0));
        bind(bind, "wangwu@example.com", null);
        waitForToast("邮箱绑定成功");
        assertTrue(bind.isFinishing());
        assertEquals("wangwu@example.com", TestApp.server().user(mobile).get("email"));
        waitFor(user, "wangwu@example.com");
        assertEquals("wangwu@example.com", text(user, R.id.emailTextView));
    }

    @Test
    public void malformedEmailAndWrongCodeRefused() throws Exception {
        String mobile = "13904000302";
        newUser(mobile, null, null, null);
        Activity bind = open(EmailBindActivity.class);
        send(bind, "");
        assertEquals("请填写邮箱地址", ShadowToast.getTextOfLatestToast());
        // An address with no dot in the domain and one with no '@' are both refused locally with
        // the same message.
        send(bind, "wangwu@example");
        assertEquals("请填写正确的邮箱地址", ShadowToast.getTextOfLatestToast());
        send(bind, "wangwu.example.com");
        assertEquals("请填写正确的邮箱地址", ShadowToast.getTextOfLatestToast());
        // The server refuses the wrong code, so the screen stays open and no email is stored.
        bind(bind, "wangwu2@example.com", "abcdef");
        waitForToast("邮箱验证码错误或已过期");
        assertFalse(bind.isFinishing());
        assertNull(TestApp.server().user(mobile).get("email"));
    }
}
