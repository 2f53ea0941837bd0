package com.renletec.finance.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;

import com.renletec.TestApp;
import com.renletec.finance.HttpConfigF;
import com.renletec.finance.R;
import com.renletec.finance.home.cell.PaysubmitEntity;
import com.renletec.finance.home.coupon.CouponActivity;
import com.renletec.finance.home.coupon.CouponDetailActivity;
import com.renletec.finance.home.coupon.CouponFragment;
import com.renletec.finance.home.coupon.CouponTabFragment;
import com.renletec.finance.kit.VolleyManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.URL;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class CouponTest {
    @After
    public void tearDown() {
        TestApp.reset();
    }

    /** J13: the tabs list the user's usable / used / expired coupons with their counts; a coupon opens its detail. */
    @Test
    public void couponTabsAndDetail() throws Exception {
        String mobile = "13902000201";
        InvestUser.signIn(mobile, "123456", 5000);
        Map<String, Object> voucher = TestApp.server().coupons(mobile).get(2);
        String url = VolleyManager.addEntity(new PaysubmitEntity(RuntimeEnvironment.getApplication(), 103, 2000,
                (int) voucher.get("sendlog_id"), 2, "123456"), HttpConfigF.RENLETEC_INVEST_PAYSUBMIT);
        try (InputStream in = new URL(url).openStream()) {
            in.readAllBytes();
        }

        CouponActivity activity = Robolectric.buildActivity(CouponActivity.class, new Intent()).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        TestApp.idleUntil(() -> "可用(2)".equals(String.valueOf(tabs.getTabAt(0).getText()))
                && "已使用(1)".equals(String.valueOf(tabs.getTabAt(1).getText()))
                && "已过期(0)".equals(String.valueOf(tabs.getTabAt(2).getText())));
        CouponFragment coupons = (CouponFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        CouponTabFragment used = (CouponTabFragment) coupons.getChildFragmentManager().getFragments().get(1);
        assertTrue(InvestUser.texts(used.getView()).contains("代金券"));

        tabs.getTabAt(0).select();
        CouponTabFragment usable = (CouponTabFragment) coupons.getChildFragmentManager().getFragments().get(0);
        RecyclerView list = usable.getSupportRecyclerView();
        TestApp.idleUntil(() -> list.getChildCount() == 2);
        assertTrue(InvestUser.texts(list).contains("0.5 %"));
        list.getChildAt(1).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals("现金券", detail.getStringExtra(CouponDetailActivity.EXT_TITLE));
        CouponDetailActivity page = Robolectric.buildActivity(CouponDetailActivity.class, detail).setup().get();
        TestApp.idleUntil(() -> InvestUser.texts(page.findViewById(R.id.fragmentContainer)).contains("5,000.00元"));
        assertEquals("现金券", page.getSupportActionBar().getTitle());
        assertTrue(InvestUser.texts(page.findViewById(R.id.fragmentContainer)).contains("未使用"));
    }
}
