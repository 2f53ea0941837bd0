/*
 * Drives the personal tab on the main screen, signed in and signed out, with users made through
 * Accounts' helpers. Each test waits for the nine list rows, reads their visible texts, and taps
 * rows to see which activity each starts. It then posts EventBus events to check how the tab
 * refreshes: a bound card, a login, a logout and a platform switch.
 */
package com.renletec.finance.personal;

import static com.renletec.finance.personal.Accounts.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.renletec.TestApp;
import com.renletec.finance.R;
import com.renletec.finance.kit.config.ConfigureManager;
import com.renletec.finance.personal.bankcard.BindCardBean;
import com.renletec.finance.sign.LoginBean;
import com.renletec.finance.sign.LogoutBean;
import com.renletec.finance.sign.PlatformBean;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The h1200dp qualifier below gives a screen tall enough for all nine rows to be laid out, which
 * the childCount checks depend on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class PersonalFragmentTest {
    @After
    public void tearDown() {
        TestApp.reset();
    }

    /** J17: signed in, the tab shows the user and figures, each row opens its screen, a bound card refreshes it. */
    @Test
    public void personalTabShowsUserAndOpensEachRow() {
        String token = signedIn("13903000171", 2500);
        Activity a = mainScreen(R.id.navigation_notifications);
        RecyclerView rows = a.findViewById(R.id.recyclerView);
        // The count reaches 9 only once every row is laid out; the header text waits for the
        // user's name and phone to load.
        TestApp.idleUntil(() -> rows.getChildCount() == 9 && texts(a).contains("张三|13903000171|"));
        shows(rows, "账户余额|¥2,500.00|银行卡|未绑定|福利包|");
        // Entries follow row positions. Rows 0 and 4 are null and are not tapped.
        String[] screens = {null, "AccountOverage", "BankCard", "Coupon", null, "ContactUs", "Version", "Feedback", "Share"};
        for (int i = 0; i < screens.length; i++)
            if (screens[i] != null) assertEquals(screens[i] + "Activity", opened(a, rows.getChildAt(i)));
        assertEquals("UserActivity", opened(a, a.findViewById(R.id.settingLayout)));

        bindCard(token, "6222020000000001234");
        // The card is bound on the server first, so the refresh the event starts finds it. The
        // count staying at 9 shows the reload added no rows.
        EventBus.getDefault().post(BindCardBean.bind());
        TestApp.idleUntil(() -> texts(rows).contains("中国工商银行 尾号1234") && rows.getAdapter().getItemCount() == 9);
    }

    /** Signed out, rows that need login open LoginActivity; LoginBean, LogoutBean and PlatformBean act on the tab. */
    @Test
    public void signedOutRowsAskForLoginAndEventsRefresh() {
        // This user has no ID number, no pay password and no balance, and is not signed in.
        TestApp.server().createUser("13903000172", PWD, 2, "李四", null, null, 0);
        Activity a = mainScreen(R.id.navigation_notifications);
        RecyclerView rows = a.findViewById(R.id.recyclerView);
        View login = a.findViewById(R.id.loginLayout);
        TestApp.idleUntil(() -> rows.getChildCount() == 9);
        assertEquals(View.VISIBLE, login.getVisibility());
        shows(rows, "账户余额|登录后查看|");
        assertEquals("LoginActivity", opened(a, rows.getChildAt(1)));
        assertEquals("LoginActivity", opened(a, a.findViewById(R.id.loginButton)));
        // Row 5 opens its screen even while signed out, unlike row 1.
        assertEquals("ContactUsActivity", opened(a, rows.getChildAt(5)));

        // Stores the token, platform 2 and mobile, as a real login does, before the event tells
        // the tab.
        login("13903000172");
        EventBus.getDefault().post(new LoginBean(null, "13903000172", 2));
        TestApp.idleUntil(() -> login.getVisibility() == View.GONE && texts(a).contains("李四|") && texts(rows).contains("¥0.00"));
        // The token is cleared before the logout event, so the tab's reload finds no session.
        ConfigureManager.getInstance(a).setToken("");
        EventBus.getDefault().post(new LogoutBean("13903000172"));
        TestApp.idleUntil(() -> login.getVisibility() == View.VISIBLE && texts(rows).contains("登录后查看"));
        // Platform 1 differs from the 2 stored at login. The check runs without idling, so the tab
        // acts on the event during the post itself.
        EventBus.getDefault().post(new PlatformBean(1));
        assertTrue(a.isFinishing());
    }
}
