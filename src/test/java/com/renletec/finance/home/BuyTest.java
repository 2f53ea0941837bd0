package com.renletec.finance.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renletec.TestApp;
import com.renletec.finance.R;
import com.renletec.finance.personal.user.password.PayPasswordSetSmsActivity;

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
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class BuyTest {
    @After
    public void tearDown() {
        TestApp.reset();
    }

    /** J12: amount, coupon, expected profit, pay password on the popup keyboard; the server takes the money. */
    @Test
    public void buyWithCouponAndPayPassword() {
        String mobile = "13902000101";
        InvestUser.signIn(mobile, "123456", 20000);
        double remaining = TestApp.server().remaining(101);
        InvestLabActivity lab = Robolectric.buildActivity(InvestLabActivity.class,
                new Intent().putExtra(InvestLabActivity.EXT_INVEST_ID, 101)).setup().get();
        TestApp.idleUntil(() -> lab.getSupportActionBar().getTitle() != null);
        lab.findViewById(R.id.joinButton).performClick();
        BuyActivity buy = Robolectric.buildActivity(BuyActivity.class, shadowOf(lab).getNextStartedActivity()).setup().get();
        RecyclerView coupons = buy.findViewById(R.id.recyclerView);
        SwipeRefreshLayout swipe = buy.findViewById(R.id.swipeRefreshLayout);
        TestApp.idleUntil(() -> coupons.getChildCount() == 3 && !swipe.isRefreshing());

        ((EditText) buy.findViewById(R.id.moneyEditText)).setText("5000");
        profit(buy, 2);
        assertEquals("200.00￥", text(buy, R.id.profitTextView));
        coupons.getChildAt(1).performClick();
        profit(buy, 1);
        assertEquals("210.00￥", text(buy, R.id.profitTextView));
        assertEquals("5,000￥", text(buy, R.id.payMoneyTextView));

        buy.findViewById(R.id.buyButton).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("示例稳健6月标", ((TextView) popup.getContentView().findViewById(R.id.illustrateTextView)).getText().toString());
        type(popup, 0, 1, 2, 3, 4, 5);
        TestApp.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog done = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("购买成功，投资5,000.00元，预期收益210.00元", ((TextView) done.findViewById(android.R.id.message)).getText().toString());
        assertTrue(lab.isFinishing());
        done.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(buy.isFinishing());

        assertEquals(15000, TestApp.server().balance(mobile), 0.001);
        assertEquals(remaining - 5000, TestApp.server().remaining(101), 0.001);
        List<Map<String, Object>> bought = TestApp.server().investments(mobile);
        assertEquals(210.0, bought.get(0).get("profit"));
        assertTrue((int) bought.get(0).get("sendlog_id") > 0);
    }

    /** The buy screen's checks: no amount, an amount under the product's minimum, no pay password yet; its profit help (J11). */
    @Test
    public void buyChecksAmountAndPayPassword() {
        InvestUser.signIn("13902000102", null, 100);
        BuyActivity buy = open();
        buy.findViewById(R.id.profitWayHelpTextView).performClick();
        ProfitHelpActivity help = Robolectric.buildActivity(ProfitHelpActivity.class, shadowOf(buy).getNextStartedActivity()).setup().get();
        TestApp.idleUntil(() -> InvestUser.texts(help.findViewById(R.id.fragmentContainer)).contains("按月付息到期还本"));
        buy.findViewById(R.id.buyButton).performClick();
        assertEquals("请输入购买金额!", ShadowToast.getTextOfLatestToast());
        ((EditText) buy.findViewById(R.id.moneyEditText)).setText("50");
        profit(buy, 2);
        buy.findViewById(R.id.buyButton).performClick();
        assertEquals("起投金额为100.00元", ShadowToast.getTextOfLatestToast());

        ((EditText) buy.findViewById(R.id.moneyEditText)).setText("500");
        profit(buy, 2);
        buy.findViewById(R.id.buyButton).performClick();
        AlertDialog setFirst = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("还没有设置支付密码?", ((TextView) setFirst.findViewById(android.R.id.message)).getText().toString());
        setFirst.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PayPasswordSetSmsActivity.class.getName(), shadowOf(buy).getNextStartedActivity().getComponent().getClassName());
    }

    /** The server's refusals of a pay submit: a wrong pay password, then too little balance; nothing is taken. */
    @Test
    public void paySubmitRefusals() {
        String mobile = "13902000103";
        InvestUser.signIn(mobile, "123456", 1000);
        BuyActivity buy = open();
        ((EditText) buy.findViewById(R.id.moneyEditText)).setText("5000");
        profit(buy, 2);
        pay(buy, 0, 0, 0, 0, 0, 0);
        assertEquals("支付密码错误", ShadowToast.getTextOfLatestToast());
        pay(buy, 0, 1, 2, 3, 4, 5);
        assertEquals("账户余额不足，请先充值（需支付5,000.00元，余额1,000.00元）", ShadowToast.getTextOfLatestToast());
        assertEquals(1000, TestApp.server().balance(mobile), 0.001);
        assertTrue(TestApp.server().investments(mobile).isEmpty());
    }

    /** Buy screen of product 103 as InvestLab opens it, its first answers in. */
    static BuyActivity open() {
        BuyActivity buy = Robolectric.buildActivity(BuyActivity.class, new Intent()
                .putExtra(BuyActivity.EXT_INVEST_ID, 103).putExtra(BuyActivity.EXT_INVEST__TITLE, "示例灵活1月标")).setup().get();
        SwipeRefreshLayout swipe = buy.findViewById(R.id.swipeRefreshLayout);
        TestApp.idleUntil(() -> !swipe.isRefreshing());
        return buy;
    }

    /** Taps buy, declines the offered coupons, types the pay password and waits for the server's answer. */
    static void pay(BuyActivity buy, int... keys) {
        ShadowToast.reset();
        buy.findViewById(R.id.buyButton).performClick();
        AlertDialog coupons = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("剩下1张可用优惠券,确定不使用吗?", ((TextView) coupons.findViewById(android.R.id.message)).getText().toString());
        coupons.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        type(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow(), keys);
        TestApp.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Waits out the typing pause, then for the server's profit answer. */
    static void profit(BuyActivity buy, int pauseSeconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(pauseSeconds));
        TestApp.idleUntil(() -> "立即购买".equals(text(buy, R.id.buyButton)));
    }

    /** Taps keys of the popup's keyboard (positions 0-8 are 1-9, 10 is 0), then waits out its closing delay. */
    static void type(PopupWindow popup, int... keys) {
        GridView grid = popup.getContentView().findViewById(R.id.gridView);
        for (int k : keys) {
            grid.performItemClick(null, k, k);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    static String text(BuyActivity buy, int id) {
        return ((TextView) buy.findViewById(id)).getText().toString();
    }
}
