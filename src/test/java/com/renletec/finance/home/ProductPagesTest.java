package com.renletec.finance.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.SeekBar;
import android.widget.TextView;

import com.renletec.TestApp;
import com.renletec.finance.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class ProductPagesTest {
    @After
    public void tearDown() {
        TestApp.reset();
    }

    /** J11: InvestLab shows the product; its links open detail, portfolio -> records, rate condition and contract. */
    @Test
    public void productPagesShowTheServersData() {
        TestApp.server();
        InvestLabActivity lab = Robolectric.buildActivity(InvestLabActivity.class,
                new Intent().putExtra(InvestLabActivity.EXT_INVEST_DETAIL_ID, 102)).setup().get();
        TestApp.idleUntil(() -> "示例季度3月标".equals(String.valueOf(lab.getSupportActionBar().getTitle())));
        String shown = InvestUser.texts(lab.findViewById(R.id.fragmentContainer));
        assertTrue(shown, shown.contains("6.5 %") && shown.contains("3 个月") && shown.contains("可购买金额:"));
        SeekBar seekBar = lab.findViewById(R.id.seekBar);
        assertEquals((int) TestApp.server().remaining(102) / 100, seekBar.getMax());
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 100, true);
        assertEquals("投资10000元,到期收益约162.50元", ((TextView) lab.findViewById(R.id.profitTextView)).getText().toString());

        Activity detail = open(lab, R.id.productTextView, InvestDetailActivity.class);
        assertTrue(InvestUser.texts(detail.getWindow().getDecorView()).contains("用于个人消费分期债权"));
        Activity portfolio = open(lab, R.id.assetTextView, PortfolioActivity.class);
        assertTrue(InvestUser.texts(portfolio.getWindow().getDecorView()).contains("消费分期借款"));
        shadowOf(portfolio).clickMenuItem(R.id.ic_menu_record);
        Intent records = shadowOf(portfolio).getNextStartedActivity();
        assertEquals(102, records.getIntExtra(RecordAllActivity.RECORD, -1));
        RecordAllActivity log = Robolectric.buildActivity(RecordAllActivity.class, records).setup().get();
        TestApp.idleUntil(() -> InvestUser.texts(log.findViewById(R.id.fragmentContainer)).contains("暂无投资记录"));
        Activity rate = open(lab, R.id.termTextView, RateConditionActivity.class);
        assertTrue(InvestUser.texts(rate.getWindow().getDecorView()).contains("年化6.5%，期限3个月"));

        lab.findViewById(R.id.contractTextView).performClick();
        FinanceContractActivity contract = Robolectric.buildActivity(FinanceContractActivity.class,
                shadowOf(lab).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        FinanceContractFragment web = (FinanceContractFragment) contract.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        assertTrue(shadowOf(web.mWebView).getLastLoadedUrl().contains("support/view/app_contract_static.php?request="));
    }

    /** Taps a link of the product page, then opens the screen it started and waits for its server answer. */
    private static Activity open(Activity from, int link, Class<? extends Activity> type) {
        from.findViewById(link).performClick();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        Activity a = Robolectric.buildActivity(type, intent).setup().get();
        TestApp.idleUntil(() -> InvestUser.texts(a.findViewById(R.id.fragmentContainer)).length() > 20);
        return a;
    }
}
