package com.renletec.finance.personal.account;

import static com.renletec.finance.personal.Accounts.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.renletec.TestApp;
import com.renletec.finance.R;
import com.renletec.finance.personal.user.password.PayPasswordSetSmsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J18 balance records, J19 recharge, J20 withdraw. */
@RunWith(RobolectricTestRunner.class)
public class BalanceTest {
    @After
    public void tearDown() {
        TestApp.reset();
    }

    /** Types an amount on the recharge or withdraw form, taps its button and returns the toast. */
    private static String submit(Activity a, String money) {
        boolean recharge = a instanceof RechargeActivity;
        type(a, recharge ? R.id.moneyEditText : R.id.withdrawEditText, money);
        a.findViewById(recharge ? R.id.rechargeButton : R.id.withDrawButton).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    private static String balance(Activity overage) {
        return ((TextView) overage.findViewById(R.id.balanceTextView)).getText().toString();
    }

    /** J18: the balance and trading records, a purchase among them (J19 and J20 below see them reload). */
    @Test
    public void balanceRecordsShowTrades() {
        buy(signedIn("13903000181", 3000), 103, 1000);
        Activity a = open(AccountOverageActivity.class, null);
        shows(a, "账户余额(元)|2000.0|提现|充值|投资-示例灵活1月标|余额:2,000.00|");
        shows(a, "|-1000.00|初始资金|余额:3,000.00|");
        shows(a, "|+3000.00|");
    }

    /** J19: from the balance screen, a recharge with the pay password raises the balance and shows the result. */
    @Test
    public void rechargeRaisesBalanceAndShowsResult() {
        bindCard(signedIn("13903000191", 1000), "6222020000000001234");
        Activity overage = open(AccountOverageActivity.class, null);
        overage.findViewById(R.id.rechargeTextView).performClick();
        Activity a = open(RechargeActivity.class, shadowOf(overage).getNextStartedActivity());
        shows(a, "中国工商银行|");
        shows(a, "还可充值50000.00元");
        submit(a, "300");
        typePayPassword(PAY);
        TestApp.idleUntil(a::isFinishing);
        assertEquals(1300.0, TestApp.server().balance("13903000191"), 0.001);
        Activity result = open(RechargeResultActivity.class, shadowOf(a).getNextStartedActivity());
        shows(result, "中国工商银行 尾号1234|300.00|");
        TestApp.idleUntil(() -> "1300.0".equals(balance(overage)));
        shows(overage, "|充值-中国工商银行 尾号1234|余额:1,300.00|");
    }

    /** Recharge: the amount checks (a lone decimal point among them), the limit and a wrong pay password refuse; no card or no pay password lead to setting them up. */
    @Test
    public void rechargeRefusals() {
        bindCard(signedIn("13903000192", 1000), "6222020000000004321");
        Activity a = open(RechargeActivity.class, null);
        assertEquals("请输入充值金额!", submit(a, ""));
        assertEquals("充值金额错误!", submit(a, "."));
        assertEquals("充值金额错误!", submit(a, "0"));
        assertEquals("充值金额超出限制!", submit(a, "50000.01"));
        submit(a, "100");
        typePayPassword("000000");
        TestApp.idleUntil(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1000.0, TestApp.server().balance("13903000192"), 0.001);

        signedIn("13903000193", 0);
        Activity noCard = open(RechargeActivity.class, null);
        assertEquals("请先绑定银行,再进行冲值", submit(noCard, "100"));
        assertEquals("BankCardActivity", opened(noCard, noCard.findViewById(R.id.bindBankcardTextView)));

        bindCard(signedIn("13903000194", 0, null), "6222020000000005555");
        Activity noPay = open(RechargeActivity.class, null);
        submit(noPay, "100");
        confirm();
        assertEquals(PayPasswordSetSmsActivity.class.getName(), shadowOf(noPay).getNextStartedActivity().getComponent().getClassName());
    }

    /** J20: from the balance screen, a withdrawal with its fee shown and the pay password lowers the balance. */
    @Test
    public void withdrawLowersBalanceAndShowsResult() {
        bindCard(signedIn("13903000201", 1500), "6225880000000002468");
        Activity overage = open(AccountOverageActivity.class, null);
        overage.findViewById(R.id.withdrawTextView).performClick();
        Activity a = open(WithDrawActivity.class, shadowOf(overage).getNextStartedActivity());
        shows(a, "可提现余额1500.00元|尾号2468|");
        submit(a, "1000");
        assertEquals("手续费2.00元", ((TextView) a.findViewById(R.id.poundageTextView)).getText().toString());
        typePayPassword(PAY);
        TestApp.idleUntil(a::isFinishing);
        assertEquals(500.0, TestApp.server().balance("13903000201"), 0.001);
        Activity result = open(WithDrawResultActivity.class, shadowOf(a).getNextStartedActivity());
        shows(result, "提现申请已经提交(1000.00)");
        TestApp.idleUntil(() -> "500.0".equals(balance(overage)));
        shows(overage, "|提现-招商银行 尾号2468 (手续费2.00元)|余额:500.00|");
    }

    /** Withdraw: more than the balance, an empty or zero amount are refused; "all" fills in the balance. */
    @Test
    public void withdrawRefusals() {
        bindCard(signedIn("13903000202", 800), "6225880000000001357");
        Activity a = open(WithDrawActivity.class, null);
        assertEquals("请输入提现金额!", submit(a, ""));
        assertEquals("提现金额错误!", submit(a, "0"));
        assertEquals("提现金额不足!", submit(a, "800.01"));
        a.findViewById(R.id.allWithDrawTextView).performClick();
        assertEquals("800.0", ((TextView) a.findViewById(R.id.withdrawEditText)).getText().toString());
    }
}
