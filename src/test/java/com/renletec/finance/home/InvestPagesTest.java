/*
 * Checks the finance home, a product's page with the screens its links open, a portfolio row being
 * rebound, and the coupon screens, all against the stub FinanceServer. Purchases are first made
 * straight through the server, so the screens have records and a used coupon to show. Each step
 * idles the main looper until the server's answer is on screen, then reads the shown texts. The
 * tall h1000dp screen lets more rows be laid out, and this matters because InvestUser.texts reads
 * only shown views.
 */
package com.renletec.finance.home;

import com.renletec.finance.sign.Ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.renletec.TestApp;
import com.renletec.finance.FinanceActivity;
import com.renletec.finance.HttpConfigF;
import com.renletec.finance.R;
import com.renletec.finance.home.adapter.PortfolioAdapter;
import com.renletec.finance.home.carnival.CarnivalActivity;
import com.renletec.finance.home.carnival.PaysubmitBean;
import com.renletec.finance.home.cell.InvestCell;
import com.renletec.finance.home.cell.PaysubmitEntity;
import com.renletec.finance.home.cell.PortfolioCell;
import com.renletec.finance.home.coupon.CouponActivity;
import com.renletec.finance.home.coupon.CouponDetailActivity;
import com.renletec.finance.home.coupon.CouponFragment;
import com.renletec.finance.home.coupon.CouponTabFragment;
import com.renletec.finance.kit.VolleyManager;
import com.sunfusheng.marqueeview.MarqueeView;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** Finance home (J10), product pages (J11) and coupons (J13). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class InvestPagesTest {
    @After
    public void tearDown() {
        TestApp.reset();
    }

    /** J10: banner, notice marquee and product list come from the server; taps open the ad page and the product; a purchase reloads the list. */
    @Test
    public void homeShowsBannerNoticesAndProducts() {
        // The home screen needs no sign-in, so starting the server is enough.
        TestApp.server();
        // Gives the activity's service binding a target; its calls are not checked here.
        InvestUser.bindableService();
        FinanceActivity activity = Robolectric.buildActivity(FinanceActivity.class, new Intent()).setup().get();
        FinanceFragment home = (FinanceFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        RecyclerView list = home.getSupportRecyclerView();
        ViewGroup banner = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.banner)).getChildAt(0);
        // Four product rows and two banner pages mean that both the list answer and the banner
        // answer have been drawn.
        TestApp.idleUntil(() -> list.getChildCount() == 4 && banner.getChildCount() == 2);
        // texts ends each shown TextView with a newline, so a row reads as type, rate and term,
        // each on its own line.
        assertEquals("定期\n8.0 %\n6 个月\n", InvestUser.texts(list.getChildAt(0)));
        assertEquals("活期\n4.0 %\n1 个月\n", InvestUser.texts(list.getChildAt(2)));

        MarqueeView marquee = activity.findViewById(R.id.marqueeView);
        // Moves the looper clock forward one second so the marquee's scheduled work runs and a
        // notice is shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("平台系统将于周日凌晨2:00-4:00维护", marquee.getText().toString());

        banner.getChildAt(1).performClick();
        Intent ad = shadowOf(activity).getNextStartedActivity();
        assertTrue(ad.getStringExtra(CarnivalActivity.EXT_WEB_URL).endsWith("support/view/app_carnival.php?id=2"));
        assertEquals("会员礼包", ad.getStringExtra(CarnivalActivity.EXT_WEB_TITLE));
        list.getChildAt(1).performClick();
        // The tapped row's product id must travel as the extra; -1 is returned only if that extra
        // is missing.
        assertEquals(102, shadowOf(activity).getNextStartedActivity().getIntExtra(InvestLabActivity.EXT_INVEST_ID, -1));

        // Keeps the first item so it can be compared by identity: after the purchase event, a new
        // object in that slot shows that the list was fetched again.
        InvestCell.DataInvoker before = home.getRecyclerAdapter().getItem(0);
        EventBus.getDefault().post(new PaysubmitBean());
        TestApp.idleUntil(() -> home.getRecyclerAdapter().getItem(0) != before);
        assertEquals(4, home.getRecyclerAdapter().getItemCount());
    }

    /** J11: InvestLab shows the product; its links open detail, portfolio -> records, rate condition and contract. */
    @Test
    public void productPagesShowTheServersData() {
        InvestUser.signIn("13902000111", "123456", 5000);
        // Buying 1000 of product 102 through the server gives the product a buyer record, which
        // the record list checks for further down.
        InvestUser.get(VolleyManager.addEntity(new PaysubmitEntity(RuntimeEnvironment.getApplication(), 102, 1000,
                0, 2, "123456"), HttpConfigF.RENLETEC_INVEST_PAYSUBMIT));
        InvestLabActivity lab = Robolectric.buildActivity(InvestLabActivity.class,
                new Intent().putExtra(InvestLabActivity.EXT_INVEST_DETAIL_ID, 102)).setup().get();
        TestApp.idleUntil(() -> "示例季度3月标".equals(String.valueOf(lab.getSupportActionBar().getTitle())));
        String shown = InvestUser.texts(lab.findViewById(R.id.fragmentContainer));
        assertTrue(shown, shown.contains("6.5 %") && shown.contains("3 个月") && shown.contains("可购买金额:"));
        SeekBar seekBar = lab.findViewById(R.id.seekBar);
        // The seek bar counts in steps of 100, so its max is the remaining amount divided by 100
        // and truncated; for example, 99,000 remaining gives a max of 990.
        assertEquals((int) TestApp.server().remaining(102) / 100, seekBar.getMax());
        // Progress 100 means 100 × 100 = 10000; at 6.5% a year over 3 months, 10000 × 0.065 × 3 /
        // 12 = 162.50.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 100, true);
        assertEquals("投资10000元,到期收益约162.50元", ((TextView) lab.findViewById(R.id.profitTextView)).getText().toString());

        open(lab, R.id.productTextView, InvestDetailActivity.class, "用于个人消费分期债权");
        Activity portfolio = open(lab, R.id.assetTextView, PortfolioActivity.class, "消费分期借款");
        // The record list must show the buyer signed in above, with the mobile number masked.
        shadowOf(portfolio).clickMenuItem(R.id.ic_menu_record);
        RecordAllActivity log = Ui.next(portfolio, RecordAllActivity.class);
        TestApp.idleUntil(() -> InvestUser.texts(log.findViewById(R.id.fragmentContainer)).contains("139****0111"));
        open(lab, R.id.termTextView, RateConditionActivity.class, "年化6.5%，期限3个月");

        lab.findViewById(R.id.contractTextView).performClick();
        FinanceContractActivity contract = Ui.next(lab, FinanceContractActivity.class);
        // One second of looper time lets the contract fragment load its page before its WebView's
        // last URL is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        FinanceContractFragment web = (FinanceContractFragment) contract.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        assertTrue(shadowOf(web.mWebView).getLastLoadedUrl().contains("support/view/app_contract_static.php?request="));
    }

    /** J11: a portfolio row's holder bound again to a row with an empty field shows none of the earlier row's text. */
    @Test
    public void portfolioRowBoundAgainForAnEmptyField() {
        TestApp.server();
        PortfolioActivity portfolio = Robolectric.buildActivity(PortfolioActivity.class,
                new Intent().putExtra(PortfolioActivity.EXT_INVEST_ID, 101)).setup().get();
        RecyclerView list = portfolio.findViewById(R.id.recyclerView);
        // Two rows show that the portfolio answer has been drawn; the first row shows four fields.
        TestApp.idleUntil(() -> list.getChildCount() == 2);
        assertEquals("王*\n示例商贸有限公司\n经营周转借款\n200,000.00元\n", InvestUser.texts(list.getChildAt(0)));
        ((PortfolioCell.DataInvoker) ((PortfolioAdapter) list.getAdapter()).getItem(1)).cust_loadname = "";
        RecyclerView.ViewHolder reused = list.findViewHolderForAdapterPosition(0);
        // Binds the holder that shows row 0 to row 1, as recycling would; the result must have
        // three lines, one for each field that is not empty, and keep nothing of row 0.
        list.getAdapter().bindViewHolder(reused, 1);
        assertEquals("李*\n车辆购置借款\n300,000.00元\n", InvestUser.texts(reused.itemView));
    }

    /** Taps a link of the product page and waits until the screen it opens shows the text. */
    private static Activity open(Activity from, int link, Class<? extends Activity> type, String text) {
        from.findViewById(link).performClick();
        Activity a = Ui.next(from, type);
        // Waits on the opened screen's fragmentContainer, so any screen opened this way must host
        // its content there.
        TestApp.idleUntil(() -> InvestUser.texts(a.findViewById(R.id.fragmentContainer)).contains(text));
        return a;
    }

    /** J13: the tabs list the user's usable / used / expired coupons with their counts; a coupon opens its detail. */
    @Test
    public void couponTabsAndDetail() {
        String mobile = "13902000201";
        InvestUser.signIn(mobile, "123456", 5000);
        // The coupon at index 2 is spent in the purchase below, so the tabs then count two usable
        // coupons and one used.
        int voucher = (int) TestApp.server().coupons(mobile).get(2).get("sendlog_id");
        InvestUser.get(VolleyManager.addEntity(new PaysubmitEntity(RuntimeEnvironment.getApplication(), 103, 2000,
                voucher, 2, "123456"), HttpConfigF.RENLETEC_INVEST_PAYSUBMIT));

        CouponActivity activity = Robolectric.buildActivity(CouponActivity.class, new Intent()).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        // Tab titles carry their counts; joining all three titles lets one wait cover every count.
        TestApp.idleUntil(() -> ("" + tabs.getTabAt(0).getText() + tabs.getTabAt(1).getText() + tabs.getTabAt(2).getText())
                .equals("可用(2)已使用(1)已过期(0)"));
        CouponFragment coupons = (CouponFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        // The child fragments are taken in tab order, with index 1 as the used tab and index 0 as
        // the usable tab.
        CouponTabFragment used = (CouponTabFragment) coupons.getChildFragmentManager().getFragments().get(1);
        assertTrue(InvestUser.texts(used.getView()).contains("代金券"));

        CouponTabFragment usable = (CouponTabFragment) coupons.getChildFragmentManager().getFragments().get(0);
        RecyclerView list = usable.getSupportRecyclerView();
        TestApp.idleUntil(() -> list.getChildCount() == 2);
        assertTrue(InvestUser.texts(list).contains("0.5 %"));
        // The second usable coupon opens its detail page; the amount, the unused state and a title
        // set from the coupon's type are all checked there.
        list.getChildAt(1).performClick();
        CouponDetailActivity page = Ui.next(activity, CouponDetailActivity.class);
        TestApp.idleUntil(() -> InvestUser.texts(page.findViewById(R.id.fragmentContainer)).contains("5,000.00元"));
        assertEquals("现金券", page.getSupportActionBar().getTitle());
        assertTrue(InvestUser.texts(page.findViewById(R.id.fragmentContainer)).contains("未使用"));
    }
}
