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
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.renletec.TestApp;
import com.renletec.finance.R;
import com.renletec.finance.personal.bankcard.BankCardActivity;
import com.renletec.finance.personal.user.password.PayPasswordSetSmsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RechargeTest {
    @After
    public void tearDown() {
        TestApp.reset();
    }

    private static String tap(Activity a, String money) {
        ((EditText) a.findViewById(R.id.moneyEditText)).setText(money);
        a.findViewById(R.id.rechargeButton).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    /** J19: from the balance screen, a recharge with the pay password raises the balance and shows the result. */
    @Test
    public void rechargeRaisesBalanceAndShowsResult() {
        String token = signedIn("13903000191", 1000);
        bindCard(token, "6222020000000001234");
        Activity overage = Robolectric.buildActivity(AccountOverageActivity.class).setup().get();
        loaded(overage);
        overage.findViewById(R.id.rechargeTextView).performClick();
        Activity a = Robolectric.buildActivity(RechargeActivity.class, shadowOf(overage).getNextStartedActivity()).setup().get();
        loaded(a);
        assertTrue(texts(a), texts(a).contains("中国工商银行|") && texts(a).contains("还可充值50000.00元"));
        tap(a, "300");
        typePayPassword(PAY);
        TestApp.idleUntil(() -> a.isFinishing());
        assertEquals(1300.0, TestApp.server().balance("13903000191"), 0.001);
        Intent result = shadowOf(a).getNextStartedActivity();
        assertEquals(RechargeResultActivity.class.getName(), result.getComponent().getClassName());
        Activity shown = Robolectric.buildActivity(RechargeResultActivity.class, result).setup().get();
        assertTrue(texts(shown), texts(shown).contains("中国工商银行 尾号1234|300.00|"));
        TestApp.idleUntil(() -> "1300.0".contentEquals(((TextView) overage.findViewById(R.id.balanceTextView)).getText()));
    }

    /** The amount checks, the limit and a wrong pay password refuse; nothing reaches the balance. */
    @Test
    public void amountChecksAndWrongPayPasswordRefuse() {
        String token = signedIn("13903000192", 1000);
        bindCard(token, "6222020000000004321");
        Activity a = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        loaded(a);
        assertEquals("请输入充值金额!", tap(a, ""));
        assertEquals("充值金额错误!", tap(a, "0"));
        assertEquals("充值金额超出限制!", tap(a, "50000.01"));
        tap(a, "100");
        typePayPassword("000000");
        TestApp.idleUntil(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1000.0, TestApp.server().balance("13903000192"), 0.001);
    }

    /** No bound card points to the bank card screen; no pay password offers to set one. */
    @Test
    public void noCardOrNoPayPasswordLeadsToSettingThemUp() {
        signedIn("13903000193", 0);
        Activity a = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        loaded(a);
        assertEquals("请先绑定银行,再进行冲值", tap(a, "100"));
        a.findViewById(R.id.bindBankcardTextView).performClick();
        assertEquals(BankCardActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        bindCard(signedIn("13903000194", 0, null), "6222020000000005555");
        Activity b = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        loaded(b);
        tap(b, "100");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PayPasswordSetSmsActivity.class.getName(), shadowOf(b).getNextStartedActivity().getComponent().getClassName());
    }
}
