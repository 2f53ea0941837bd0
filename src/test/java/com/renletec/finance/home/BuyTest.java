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

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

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
