package com.renletec.finance.record;

import static com.renletec.finance.personal.Accounts.buy;
import static com.renletec.finance.personal.Accounts.signedIn;
import static com.renletec.finance.personal.Accounts.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import com.renletec.TestApp;
import com.renletec.finance.HttpConfig;
import com.renletec.finance.R;
import com.renletec.finance.home.FinanceContractActivity;
import com.renletec.finance.home.InvestDetailActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RecordPersonTest {
    @After
    public void tearDown() {
        TestApp.reset();
    }

    /** J16: my investments -> one investment's detail with its repayment rows -> the security page. */
    @Test
    public void investmentListOpensDetailAndSecurityPage() {
        String token = signedIn("13903000161", 5000);
        buy(token, 102, 600);
        int detailId = ((Number) TestApp.server().investments("13903000161").get(0).get("invest_detail_id")).intValue();
        Activity list = Robolectric.buildActivity(RecordPersonActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        TestApp.idleUntil(() -> rows.getChildCount() == 2);
        assertTrue(texts(rows), texts(rows).startsWith("投资中 (1笔)|投资金额|600.00|"));

        rows.getChildAt(1).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(RecordPersonDetailActivity.class.getName(), open.getComponent().getClassName());
        Activity detail = Robolectric.buildActivity(RecordPersonDetailActivity.class, open).setup().get();
        RecyclerView plan = detail.findViewById(R.id.recyclerView);
        TestApp.idleUntil(() -> plan.getChildCount() == 1);
        String shown = texts(detail);
        assertTrue(shown, shown.contains("600.00|") && shown.contains("1/1|600.00|"));

        detail.findViewById(R.id.productTextView).performClick();
        assertEquals(102, shadowOf(detail).getNextStartedActivity().getIntExtra(InvestDetailActivity.EXT_INVEST_ID, -1));
        detail.findViewById(R.id.contractTextView).performClick();
        assertEquals(detailId, shadowOf(detail).getNextStartedActivity().getIntExtra(FinanceContractActivity.EXT, -1));
        detail.findViewById(R.id.assetTextView).performClick();
        Intent security = shadowOf(detail).getNextStartedActivity();
        assertEquals(SecurityActivity.class.getName(), security.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(SecurityActivity.class, security).setup().get();
        WebView web = page.findViewById(R.id.webView);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(HttpConfig.RENLETEC_SECURITY + "?request="));
    }

    /** With nothing bought, the server's answer is shown in place of the list. */
    @Test
    public void noInvestmentsShowsServerMessage() {
        signedIn("13903000162", 0);
        Activity list = Robolectric.buildActivity(RecordPersonActivity.class).setup().get();
        TestApp.idleUntil(() -> "暂无投资记录".contentEquals(((android.widget.TextView) list.findViewById(R.id.emptyTextView)).getText()));
    }
}
