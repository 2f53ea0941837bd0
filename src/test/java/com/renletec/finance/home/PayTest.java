package com.renletec.finance.home;

import com.renletec.finance.sign.Ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Buying (J12) and the carnival page's pay (J14). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class PayTest {
    @After
    public void tearDown() {
        TestApp.reset();
    }

    /** J12: amount, coupon, expected profit, pay password on the popup keypad; the server takes the money. */
    @Test
    public void buyWithCouponAndPayPassword() {
        String mobile = "13902000101";
        InvestUser.signIn(mobile, "123456", 20000);
        double remaining = TestApp.server().remaining(101);
        InvestLabActivity lab = Robolectric.buildActivity(InvestLabActivity.class,
                new Intent().putExtra(InvestLabActivity.EXT_INVEST_ID, 101)).setup().get();
        TestApp.idleUntil(() -> lab.getSupportActionBar().getTitle() != null);
        lab.findViewById(R.id.joinButton).performClick();
        BuyActivity buy = loaded(Ui.next(lab, BuyActivity.class));
        RecyclerView coupons = buy.findViewById(R.id.recyclerView);
        assertEquals(3, coupons.getChildCount());

        amount(buy, "5000");
        assertEquals("200.00￥\n", InvestUser.texts(buy.findViewById(R.id.profitTextView)));
        coupons.getChildAt(1).performClick();
        profit(buy, 1);
        assertEquals("5,000￥\n210.00￥\n", InvestUser.texts(buy.findViewById(R.id.payMoneyTextView)) + InvestUser.texts(buy.findViewById(R.id.profitTextView)));

        buy.findViewById(R.id.buyButton).performClick();
        assertTrue(InvestUser.texts(popup()).contains("示例稳健6月标\n￥5000.0\n"));
        type(0, 1, 2, 3, 4, 5);
        TestApp.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals("购买成功，投资5,000.00元，预期收益210.00元", InvestUser.message());
        assertTrue(lab.isFinishing());
        InvestUser.confirm();
        assertTrue(buy.isFinishing());

        assertEquals(15000, TestApp.server().balance(mobile), 0.001);
        assertEquals(remaining - 5000, TestApp.server().remaining(101), 0.001);
        assertEquals(210.0, TestApp.server().investments(mobile).get(0).get("profit"));
    }

    /** The buy screen's checks: no amount, an amount under the product's minimum, no pay password yet; its profit help (J11). */
    @Test
    public void buyChecksAmountAndPayPassword() {
        InvestUser.signIn("13902000102", null, 100);
        BuyActivity buy = open();
        buy.findViewById(R.id.profitWayHelpTextView).performClick();
        ProfitHelpActivity help = Ui.next(buy, ProfitHelpActivity.class);
        TestApp.idleUntil(() -> InvestUser.texts(help.findViewById(R.id.fragmentContainer)).contains("按月付息到期还本"));

        buy.findViewById(R.id.buyButton).performClick();
        assertEquals("请输入购买金额!", ShadowToast.getTextOfLatestToast());
        amount(buy, "50");
        buy.findViewById(R.id.buyButton).performClick();
        assertEquals("起投金额为100.00元", ShadowToast.getTextOfLatestToast());
        amount(buy, "500");
        buy.findViewById(R.id.buyButton).performClick();
        assertEquals("还没有设置支付密码?", InvestUser.message());
        InvestUser.confirm();
        assertEquals(PayPasswordSetSmsActivity.class.getName(), InvestUser.startedName(buy));
    }

    /** The server's refusals of a pay submit: a wrong pay password, then too little balance; nothing is taken. */
    @Test
    public void paySubmitRefusals() {
        String mobile = "13902000103";
        InvestUser.signIn(mobile, "123456", 1000);
        BuyActivity buy = open();
        amount(buy, "5000");
        pay(buy, 0, 0, 0, 0, 0, 0);
        assertEquals("支付密码错误", ShadowToast.getTextOfLatestToast());
        pay(buy, 0, 1, 2, 3, 4, 5);
        assertEquals("账户余额不足，请先充值（需支付5,000.00元，余额1,000.00元）", ShadowToast.getTextOfLatestToast());
        assertEquals(1000, TestApp.server().balance(mobile), 0.001);
        assertTrue(TestApp.server().investments(mobile).isEmpty());
    }

    /** Buy screen of product 103 as InvestLab opens it. */
    private static BuyActivity open() {
        return loaded(Robolectric.buildActivity(BuyActivity.class, new Intent().putExtra(BuyActivity.EXT_INVEST_ID, 103)
                .putExtra(BuyActivity.EXT_INVEST__TITLE, "示例灵活1月标")).setup().get());
    }

    private static BuyActivity loaded(BuyActivity buy) {
        SwipeRefreshLayout swipe = buy.findViewById(R.id.swipeRefreshLayout);
        TestApp.idleUntil(() -> !swipe.isRefreshing());
        return buy;
    }

    /** Types an amount and waits for the server's profit answer. */
    private static void amount(BuyActivity buy, String money) {
        ((EditText) buy.findViewById(R.id.moneyEditText)).setText(money);
        profit(buy, 2);
    }

    private static void profit(BuyActivity buy, int pauseSeconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(pauseSeconds));
        TestApp.idleUntil(() -> "立即购买\n".equals(InvestUser.texts(buy.findViewById(R.id.buyButton))));
    }

    /** Taps buy, declines the offered coupon, types the pay password and waits for the server's answer. */
    private static void pay(BuyActivity buy, int... keys) {
        ShadowToast.reset();
        buy.findViewById(R.id.buyButton).performClick();
        assertEquals("剩下1张可用优惠券,确定不使用吗?", InvestUser.message());
        InvestUser.confirm();
        type(keys);
        TestApp.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Taps keys of the popup's keypad (positions 0-8 are 1-9, 10 is 0), then waits out its closing delay. */
    private static void type(int... keys) {
        GridView grid = popup().findViewById(R.id.gridView);
        for (int k : keys) {
            grid.performItemClick(null, k, k);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** J14: the carnival page loads from the server; its pay call takes the pay password on the popup and the server takes the money. */
    @Test
    public void carnivalPagePays() throws InterruptedException {
        String mobile = "13902000301";
        InvestUser.signIn(mobile, "123456", 100);
        CarnivalFragment web = carnival();
        String order = order(web);

        fromPage(() -> bridge(web).pay(order, "10.00", "1"));
        assertTrue(InvestUser.texts(popup()).contains("新手福利\n￥10.00\n"));
        type(0, 1, 2, 3, 4, 5);
        TestApp.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals("支付成功", InvestUser.message());
        assertEquals("javascript:payResult(1,'')", shadowOf(web.mWebView).getLastLoadedUrl());
        assertEquals(90, TestApp.server().balance(mobile), 0.001);
        assertTrue(TestApp.server().orders().stream().anyMatch(o -> order.equals(o.get("no")) && mobile.equals(o.get("paidBy"))));
    }

    /** The page's other calls: recharge (after a confirm), share and login open their screens; pay without a pay password asks to set one. */
    @Test
    public void bridgeCallsOpenTheirScreens() throws InterruptedException {
        InvestUser.signIn("13902000302", null, 0);
        CarnivalFragment web = carnival();
        CarnivalFragment.JavaScriptinterface page = bridge(web);

        fromPage(() -> page.recharge("10.00"));
        InvestUser.confirm();
        assertEquals("10.00", shadowOf(web.getActivity()).peekNextStartedActivity().getStringExtra("ext_money"));
        assertEquals(RechargeActivity.class.getName(), InvestUser.startedName(web.getActivity()));
        page.share("", "http://page", "新手福利礼包", "text");
        assertEquals(ShareActivity.class.getName(), InvestUser.startedName(web.getActivity()));
        page.login("carnival");
        assertEquals(LoginActivity.class.getName(), InvestUser.startedName(web.getActivity()));

        String order = order(web);
        fromPage(() -> page.pay(order, "10.00", "1"));
        assertEquals("还没有设置支付密码?", InvestUser.message());
        InvestUser.confirm();
        assertEquals(PayPasswordSetSmsActivity.class.getName(), InvestUser.startedName(web.getActivity()));
    }

    /** The carnival page as the home banner opens it, its pay checks answered and its page requested. */
    private static CarnivalFragment carnival() {
        String url = HttpConfig.HOST + "support/view/app_carnival.php?id=1";
        CarnivalActivity activity = Robolectric.buildActivity(CarnivalActivity.class, new Intent()
                .putExtra(CarnivalActivity.EXT_WEB_URL, url).putExtra(CarnivalActivity.EXT_WEB_TITLE, "新手福利")).setup().get();
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipeRefreshLayout);
        TestApp.idleUntil(() -> !swipe.isRefreshing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        CarnivalFragment web = (CarnivalFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        assertEquals(url + "&api=" + android.os.Build.VERSION.SDK_INT, shadowOf(web.mWebView).getLastLoadedUrl());
        return web;
    }

    /** Calls the bridge as the WebView does, on a thread of its own, then runs what it left for the main thread. */
    private static void fromPage(Runnable call) throws InterruptedException {
        Thread page = new Thread(call);
        page.start();
        page.join();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static CarnivalFragment.JavaScriptinterface bridge(CarnivalFragment web) {
        return (CarnivalFragment.JavaScriptinterface) shadowOf(web.mWebView).getJavascriptInterface("bppay");
    }

    /** What the WebView would fetch (JavaScript does not run here): the page, and the order it names. */
    private static String order(CarnivalFragment web) {
        Matcher m = Pattern.compile("id=\"order\">(\\w+)<").matcher(InvestUser.get(shadowOf(web.mWebView).getLastLoadedUrl()));
        assertTrue(m.find());
        return m.group(1);
    }
}
