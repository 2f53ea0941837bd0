package com.renletec.finance.personal.account;

import static com.renletec.finance.personal.Accounts.bindCard;
import static com.renletec.finance.personal.Accounts.buy;
import static com.renletec.finance.personal.Accounts.payAction;
import static com.renletec.finance.personal.Accounts.signedIn;
import static com.renletec.finance.personal.Accounts.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.renletec.TestApp;
import com.renletec.finance.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountOverageTest {
    @After
    public void tearDown() {
        TestApp.reset();
    }

    /** J18: the balance and trading records (a purchase among them); CapitalChangesBean reloads them. */
    @Test
    public void balanceRecordsShowTradesAndReloadOnCapitalChange() {
        String token = signedIn("13903000181", 3000);
        buy(token, 103, 1000);
        Activity a = Robolectric.buildActivity(AccountOverageActivity.class).setup().get();
        TextView balance = a.findViewById(R.id.balanceTextView);
        RecyclerView rows = a.findViewById(R.id.recyclerView);
        TestApp.idleUntil(() -> "2000.0".equals(balance.getText().toString()) && rows.getChildCount() == 2);
        assertTrue(texts(rows), texts(rows).startsWith("投资-示例灵活1月标|余额:2,000.00|"));
        assertTrue(texts(rows), texts(rows).contains("|-1000.00|初始资金|余额:3,000.00|"));
        assertTrue(texts(rows), texts(rows).endsWith("|+3000.00|"));

        a.findViewById(R.id.rechargeTextView).performClick();
        assertEquals(RechargeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.withdrawTextView).performClick();
        assertEquals(WithDrawActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        bindCard(token, "6217000000000005678");
        payAction(token, 1, 500);
        EventBus.getDefault().post(new CapitalChangesBean("充值", "", "500.00"));
        TestApp.idleUntil(() -> "2500.0".equals(balance.getText().toString()) && rows.getAdapter().getItemCount() == 3);
        assertTrue(texts(rows), texts(rows).startsWith("充值-中国建设银行 尾号5678|余额:2,500.00|"));
    }
}
