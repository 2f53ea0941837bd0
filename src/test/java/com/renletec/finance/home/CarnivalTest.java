package com.renletec.finance.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renletec.TestApp;
import com.renletec.finance.HttpConfig;
import com.renletec.finance.R;
import com.renletec.finance.home.carnival.CarnivalActivity;
import com.renletec.finance.home.carnival.CarnivalFragment;
import com.renletec.finance.personal.account.RechargeActivity;
import com.renletec.finance.personal.share.ShareActivity;
import com.renletec.finance.personal.user.password.PayPasswordSetSmsActivity;
import com.renletec.finance.sign.LoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class CarnivalTest {
    @After
    public void tearDown() {
        TestApp.reset();
    }

    /** J14: the carnival page loads from the server; its pay call takes the pay password on the popup and the server takes the money. */
    @Test
    public void carnivalPagePays() throws Exception {
        String mobile = "13902000301";
        InvestUser.signIn(mobile, "123456", 100);
        CarnivalActivity activity = open();
        CarnivalFragment.JavaScriptinterface page = bridge(activity);
        String order = order(activity);

        page.pay(order, "10.00", "1");
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("新手福利", ((TextView) popup.getContentView().findViewById(R.id.illustrateTextView)).getText().toString());
        assertEquals("￥10.00", ((TextView) popup.getContentView().findViewById(R.id.moneyTextView)).getText().toString());
        BuyTest.type(popup, 0, 1, 2, 3, 4, 5);
        TestApp.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog done = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("支付成功", ((TextView) done.findViewById(android.R.id.message)).getText().toString());
        assertEquals("javascript:payResult(1,'')", shadowOf(web(activity).mWebView).getLastLoadedUrl());
        assertEquals(90, TestApp.server().balance(mobile), 0.001);
        assertTrue(TestApp.server().orders().stream().anyMatch(o -> order.equals(o.get("no")) && mobile.equals(o.get("paidBy"))));
    }

    /** The page's other calls: recharge (after a confirm), share and login open their screens; pay without a pay password asks to set one. */
    @Test
    public void bridgeCallsOpenTheirScreens() throws Exception {
        InvestUser.signIn("13902000302", null, 0);
        CarnivalActivity activity = open();
        CarnivalFragment.JavaScriptinterface page = bridge(activity);

        page.recharge("10.00");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent recharge = shadowOf(activity).getNextStartedActivity();
        assertEquals(RechargeActivity.class.getName(), recharge.getComponent().getClassName());
        assertEquals("10.00", recharge.getStringExtra("ext_money"));
        page.share("", "http://page", "新手福利礼包", "text");
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("新手福利礼包", share.getStringExtra("ext_title"));
        page.login("carnival");
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        page.pay(order(activity), "10.00", "1");
        AlertDialog setFirst = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("还没有设置支付密码?", ((TextView) setFirst.findViewById(android.R.id.message)).getText().toString());
        setFirst.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PayPasswordSetSmsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** The carnival page as the home banner opens it, its pay checks answered and its page requested. */
    private static CarnivalActivity open() {
        String url = HttpConfig.HOST + "support/view/app_carnival.php?id=1";
        CarnivalActivity activity = Robolectric.buildActivity(CarnivalActivity.class, new Intent()
                .putExtra(CarnivalActivity.EXT_WEB_URL, url).putExtra(CarnivalActivity.EXT_WEB_TITLE, "新手福利")).setup().get();
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipeRefreshLayout);
        TestApp.idleUntil(() -> !swipe.isRefreshing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(url + "&api=" + android.os.Build.VERSION.SDK_INT, shadowOf(web(activity).mWebView).getLastLoadedUrl());
        return activity;
    }

    private static CarnivalFragment web(CarnivalActivity activity) {
        return (CarnivalFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    private static CarnivalFragment.JavaScriptinterface bridge(CarnivalActivity activity) {
        return (CarnivalFragment.JavaScriptinterface) shadowOf(web(activity).mWebView).getJavascriptInterface("bppay");
    }

    /** What the WebView would fetch (JavaScript does not run here): the page, and the order number it names. */
    private static String order(CarnivalActivity activity) throws Exception {
        try (InputStream in = new URL(shadowOf(web(activity).mWebView).getLastLoadedUrl()).openStream()) {
            Matcher m = Pattern.compile("id=\"order\">(\\w+)<").matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            assertTrue(m.find());
            return m.group(1);
        }
    }
}
