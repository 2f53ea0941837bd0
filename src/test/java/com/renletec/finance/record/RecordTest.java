/*
 * Exercises the investment record screens under Robolectric against the test server. Each test
 * signs a user in with a balance through the shared account helpers and buys products on the
 * server. It then opens the account tab or the record list and checks the shown texts, the intents
 * that rows and links start, and their extras. The first test also posts the purchase event on the
 * default EventBus to show that the tab reloads its total and rows. tearDown resets the test app
 * after each test.
 */
package com.renletec.finance.record;

import static com.renletec.finance.personal.Accounts.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TextView;

import com.renletec.TestApp;
import com.renletec.finance.HttpConfig;
import com.renletec.finance.R;
import com.renletec.finance.home.BuyActivity;
import com.renletec.finance.home.FinanceContractActivity;
import com.renletec.finance.home.InvestDetailActivity;
import com.renletec.finance.home.carnival.PaysubmitBean;
import com.renletec.finance.record.cell.ReCastDataCell;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RecordTest {
    @After
    public void tearDown() {
        TestApp.reset();
    }

    /** J15: the account tab shows the user's investments, its rows lead on, a purchase refreshes it. */
    @Test
    public void accountTabShowsInvestmentsAndRefreshesAfterPurchase() {
        String token = signedIn("13903000151", 5000);
        buy(token, 101, 1000);
        Activity a = mainScreen(R.id.navigation_dashboard);
        TextView total = a.findViewById(R.id.totalMoneyTextView);
        RecyclerView list = a.findViewById(R.id.recyclerView);
        // This polls until the total shows the 1000 bought above and exactly one row is laid out,
        // so the rows below are never read early.
        TestApp.idleUntil(() -> "1000.00".contentEquals(total.getText()) && list.getChildCount() == 1);
        shows(list, "|去复投|");
        // Tapping the row's recast button must start the buy screen in recast mode, carrying that
        // row's investment, which is product 101 here.
        list.getChildAt(0).findViewById(R.id.isReCast).performClick();
        Intent buy = shadowOf(a).getNextStartedActivity();
        assertEquals(BuyActivity.class.getName(), buy.getComponent().getClassName());
        assertTrue(buy.getBooleanExtra(BuyActivity.EXT_IS_RE_CAST, false));
        assertEquals(101, buy.<ReCastDataCell.ListBean>getParcelableExtra(BuyActivity.EXT_RECASTDATACELL).data_list.invest_id);
        assertEquals("RecordPersonActivity", opened(a, a.findViewById(R.id.recordTextView)));

        // The second purchase of 500 is made on the server, and then the purchase event is posted.
        // The tab must reach a total of 1000 + 500 = 1500.00 with two adapter items.
        buy(token, 102, 500);
        EventBus.getDefault().post(new PaysubmitBean());
        TestApp.idleUntil(() -> "1500.00".contentEquals(total.getText()) && list.getAdapter().getItemCount() == 2);
    }

    /** J16: my investments -> one investment's detail with its repayment rows -> the security page. */
    @Test
    public void investmentListOpensDetailAndSecurityPage() {
        buy(signedIn("13903000161", 5000), 102, 600);
        // The server's detail id for the first investment is kept, to compare later with the id
        // the contract link sends.
        Object detailId = TestApp.server().investments("13903000161").get(0).get("invest_detail_id");
        Activity list = open(RecordPersonActivity.class, null);
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        shows(rows, "投资中 (1笔)|投资金额|600.00|");
        // The tap goes to child 1, after the in-progress header, to open that investment's detail.
        rows.getChildAt(1).performClick();
        Activity detail = open(RecordPersonDetailActivity.class, shadowOf(list).getNextStartedActivity());
        // The expected text is amount 600.00, expected return 9.75, earned 0.00, then the three
        // link labels and one repayment row, numbered 1/1, for the full 600.00.
        shows(detail, "投资金额(元)|600.00|预期收益(元)|9.75|已获收益(元)|0.00|产品详情|合同|安全保障|1/1|600.00|");

        detail.findViewById(R.id.productTextView).performClick();
        // The product link carries product id 102. The default of -1 makes a missing extra fail
        // the comparison.
        assertEquals(102, shadowOf(detail).getNextStartedActivity().getIntExtra(InvestDetailActivity.EXT_INVEST_ID, -1));
        detail.findViewById(R.id.contractTextView).performClick();
        // The contract link carries the server's detail id, not the product id. The int extra is
        // boxed for comparison with the map value.
        assertEquals(detailId, shadowOf(detail).getNextStartedActivity().getIntExtra(FinanceContractActivity.EXT_INVEST_ID, -1));
        detail.findViewById(R.id.assetTextView).performClick();
        Activity page = open(SecurityActivity.class, shadowOf(detail).getNextStartedActivity());
        String url = shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
        // The security page loads the fixed security address followed by a request query. The URL
        // doubles as the failure message.
        assertTrue(url, url.startsWith(HttpConfig.RENLETEC_SECURITY + "?request="));
    }

    /** With nothing bought, the server's answer stands in place of the list. */
    @Test
    public void noInvestmentsShowsServerMessage() {
        // With a zero balance and no purchase, the record list shows the server's empty-state text
        // instead of rows.
        signedIn("13903000162", 0);
        shows(open(RecordPersonActivity.class, null), "暂无投资记录");
    }
}
