package com.renletec.finance.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renletec.TestApp;
import com.renletec.finance.FinanceActivity;
import com.renletec.finance.R;
import com.renletec.finance.home.carnival.CarnivalActivity;
import com.renletec.finance.home.carnival.PaysubmitBean;
import com.renletec.finance.home.cell.InvestCell;
import com.sunfusheng.marqueeview.MarqueeView;
import com.youth.banner.Banner;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class FinanceHomeTest {
    @After
    public void tearDown() {
        TestApp.reset();
    }

    /** J10: banner, notice marquee and product list come from the server; taps open the ad page and the product. */
    @Test
    public void homeShowsBannerNoticesAndProducts() {
        TestApp.server();
        InvestUser.bindableService();
        FinanceActivity activity = Robolectric.buildActivity(FinanceActivity.class, new Intent()).setup().get();
        FinanceFragment home = (FinanceFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        RecyclerView list = home.getSupportRecyclerView();
        Banner banner = activity.findViewById(R.id.banner);
        TestApp.idleUntil(() -> list.getChildCount() == 4 && ((ViewGroup) banner.getChildAt(0)).getChildCount() == 2);
        assertEquals("8.0 %", ((TextView) list.getChildAt(0).findViewById(R.id.rateTextView)).getText().toString());
        assertEquals("6 个月", ((TextView) list.getChildAt(0).findViewById(R.id.dateTextView)).getText().toString());
        assertEquals("活期", ((TextView) list.getChildAt(2).findViewById(R.id.categoryTextView)).getText().toString());

        MarqueeView marquee = activity.findViewById(R.id.marqueeView);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("平台系统将于周日凌晨2:00-4:00维护", marquee.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("新用户注册即送加息券、现金券和代金券", marquee.getText().toString());

        ((ViewGroup) banner.getChildAt(0)).getChildAt(1).performClick();
        Intent ad = shadowOf(activity).getNextStartedActivity();
        assertEquals(CarnivalActivity.class.getName(), ad.getComponent().getClassName());
        assertTrue(ad.getStringExtra(CarnivalActivity.EXT_WEB_URL).endsWith("support/view/app_carnival.php?id=2"));
        assertEquals("会员礼包", ad.getStringExtra(CarnivalActivity.EXT_WEB_TITLE));

        list.getChildAt(1).performClick();
        Intent product = shadowOf(activity).getNextStartedActivity();
        assertEquals(InvestLabActivity.class.getName(), product.getComponent().getClassName());
        assertEquals(102, product.getIntExtra(InvestLabActivity.EXT_INVEST_ID, -1));

        InvestCell.DataInvoker before = home.getRecyclerAdapter().getItem(0);
        EventBus.getDefault().post(new PaysubmitBean());
        TestApp.idleUntil(() -> home.getRecyclerAdapter().getItem(0) != before);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(4, home.getRecyclerAdapter().getItemCount());
    }
}
