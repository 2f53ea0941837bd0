package com.renletec.finance.record;

import static com.renletec.finance.personal.Accounts.buy;
import static com.renletec.finance.personal.Accounts.mainScreen;
import static com.renletec.finance.personal.Accounts.signedIn;
import static com.renletec.finance.personal.Accounts.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.renletec.TestApp;
import com.renletec.finance.FinanceActivity;
import com.renletec.finance.R;
import com.renletec.finance.home.BuyActivity;
import com.renletec.finance.home.carnival.PaysubmitBean;
import com.renletec.finance.record.cell.ReCastDataCell;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountFragmentTest {
    @After
    public void tearDown() {
        TestApp.reset();
    }

    /** J15: the account tab shows the user's investments; its rows lead on; a purchase refreshes it. */
    @Test
    public void accountTabShowsInvestmentsAndRefreshesAfterPurchase() {
        String token = signedIn("13903000151", 5000);
        buy(token, 101, 1000);
        FinanceActivity activity = mainScreen(R.id.navigation_dashboard);
        TextView total = activity.findViewById(R.id.totalMoneyTextView);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        TestApp.idleUntil(() -> "1000.00".equals(total.getText().toString()) && list.getChildCount() == 1);
        assertTrue(texts(list), texts(list).contains("去复投"));

        list.getChildAt(0).findViewById(R.id.isReCast).performClick();
        Intent buy = shadowOf(activity).getNextStartedActivity();
        assertEquals(BuyActivity.class.getName(), buy.getComponent().getClassName());
        assertTrue(buy.getBooleanExtra(BuyActivity.EXT_IS_RE_CAST, false));
        ReCastDataCell.ListBean bean = buy.getParcelableExtra(BuyActivity.EXT_RECASTDATACELL);
        assertEquals(101, bean.data_list.invest_id);

        activity.findViewById(R.id.recordTextView).performClick();
        assertEquals(RecordPersonActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        buy(token, 102, 500);
        EventBus.getDefault().post(new PaysubmitBean());
        TestApp.idleUntil(() -> "1500.00".equals(total.getText().toString()) && list.getAdapter().getItemCount() == 2);
    }
}
