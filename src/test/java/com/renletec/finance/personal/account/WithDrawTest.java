package com.renletec.finance.personal.account;

import static com.renletec.finance.personal.Accounts.PAY;
import static com.renletec.finance.personal.Accounts.bindCard;
import static com.renletec.finance.personal.Accounts.loaded;
import static com.renletec.finance.personal.Accounts.signedIn;
import static com.renletec.finance.personal.Accounts.texts;
import static com.renletec.finance.personal.Accounts.typePayPassword;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.renletec.TestApp;
import com.renletec.finance.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WithDrawTest {
    @After
    public void tearDown() {
        TestApp.reset();
    }

    private static String tap(Activity a, String money) {
        ((EditText) a.findViewById(R.id.withdrawEditText)).setText(money);
        a.findViewById(R.id.withDrawButton).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    /** J20: from the balance screen, a withdrawal with its fee shown and the pay password lowers the balance. */
    @Test
    public void withdrawLowersBalanceAndShowsResult() {
        String token = signedIn("13903000201", 1500);
        bindCard(token, "6225880000000002468");
        Activity overage = Robolectric.buildActivity(AccountOverageActivity.class).setup().get();
        loaded(overage);
        overage.findViewById(R.id.withdrawTextView).performClick();
        Activity a = Robolectric.buildActivity(WithDrawActivity.class, shadowOf(overage).getNextStartedActivity()).setup().get();
        loaded(a);
        assertTrue(texts(a), texts(a).contains("可提现余额1500.00元") && texts(a).contains("尾号2468"));
        tap(a, "1000");
        assertEquals("手续费2.00元", ((TextView) a.findViewById(R.id.poundageTextView)).getText().toString());
        typePayPassword(PAY);
        TestApp.idleUntil(() -> a.isFinishing());
        assertEquals(500.0, TestApp.server().balance("13903000201"), 0.001);
        Intent result = shadowOf(a).getNextStartedActivity();
        assertEquals(WithDrawResultActivity.class.getName(), result.getComponent().getClassName());
        Activity shown = Robolectric.buildActivity(WithDrawResultActivity.class, result).setup().get();
        assertTrue(texts(shown), texts(shown).contains("提现申请已经提交(1000.00)"));
        TestApp.idleUntil(() -> "500.0".contentEquals(((TextView) overage.findViewById(R.id.balanceTextView)).getText()));
    }

    /** More than the balance, an empty or zero amount and a wrong pay password are refused. */
    @Test
    public void overBalanceAndWrongPayPasswordRefuse() {
        String token = signedIn("13903000202", 800);
        bindCard(token, "6225880000000001357");
        Activity a = Robolectric.buildActivity(WithDrawActivity.class).setup().get();
        loaded(a);
        assertEquals("请输入提现金额!", tap(a, ""));
        assertEquals("提现金额错误!", tap(a, "0"));
        assertEquals("提现金额不足!", tap(a, "800.01"));
        a.findViewById(R.id.allWithDrawTextView).performClick();
        tap(a, ((EditText) a.findViewById(R.id.withdrawEditText)).getText().toString());
        typePayPassword("654321");
        TestApp.idleUntil(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(800.0, TestApp.server().balance("13903000202"), 0.001);
    }
}
