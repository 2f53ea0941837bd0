/*
 * Robolectric tests of the bank-card screens for a signed-in user. They bind a card through the
 * bind form, see it in the card list, open its details and unbind it. They also check the form's
 * and the add item's refusals. Each step opens the Intent the previous screen started last, as the
 * app would, then checks toasts, shown texts and the test server's card records. tearDown calls
 * TestApp.reset() after every test, and each test signs in with its own mobile number.
 */
package com.renletec.finance.personal.bankcard;

import static com.renletec.finance.personal.Accounts.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.renletec.TestApp;
import com.renletec.finance.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BankCardTest {
    @After
    public void tearDown() {
        TestApp.reset();
    }

    /**
     * Types the reserved mobile and the card number into the bind form, taps bind and returns the
     * latest toast. When the form's own checks fail, that toast is the refusal. When they pass,
     * the caller still has to confirm a dialog.
     */
    private static String bind(Activity form, String mobile, String card) {
        type(form, R.id.mobileEditText, mobile);
        type(form, R.id.cardEditText, card);
        form.findViewById(R.id.bindBankcardButton).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Taps the list's add-card menu item and returns the latest toast. When adding is allowed, the
     * item starts the bind form instead, and the caller picks it up with getNextStartedActivity.
     */
    private static String add(Activity list) {
        shadowOf(list).clickMenuItem(R.id.ic_menu_add_bank_card);
        return ShadowToast.getTextOfLatestToast();
    }

    /** J21: bind a card through the form (supported banks listed by DepositBank), see it listed, open it and unbind it. */
    @Test
    public void bindListAndUnbindCard() {
        signedIn("13903000211", 0);
        Activity list = open(BankCardActivity.class, null);
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // A fresh user has no card, so the list shows its empty hint.
        shows(list, "没有绑定银行卡,点击右上角添加");
        add(list);
        Activity form = open(BankCardBindActivity.class, shadowOf(list).getNextStartedActivity());
        // The form opens with the customer's name and the signed-in mobile already filled in.
        shows(form, "张三|13903000211|");
        shadowOf(form).clickMenuItem(R.id.ic_menu_bank_card_bind);
        Activity banks = open(DepositBankActivity.class, shadowOf(form).getNextStartedActivity());
        shows(banks, "中国工商银行|中国建设银行|招商银行|中国农业银行|");

        // The card number ends in 9876; the list and the details show only those four digits, as
        // **** **** **** 9876.
        bind(form, "13903000211", "6228480000000009876");
        confirm();
        // Binding completes asynchronously, so the looper runs until the form finishes before the
        // success toast is read.
        TestApp.idleUntil(form::isFinishing);
        assertEquals("银行卡绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals("中国农业银行", TestApp.server().cards("13903000211").get(0).get("bank_name"));
        // The list must show exactly one row, holding the bank the server recorded for the card
        // and the masked number.
        TestApp.idleUntil(() -> rows.getChildCount() == 1 && texts(rows).contains("中国农业银行|**** **** **** 9876|"));

        rows.getChildAt(0).performClick();
        Activity details = open(BankCardDetailsActivity.class, shadowOf(list).getNextStartedActivity());
        // The details add the bank's limits, 20,000.00 per transaction and 50,000.00 per day.
        shows(details, "中国农业银行|**** **** **** 9876|单笔限额|20,000.00元|单日限额|50,000.00元|");
        details.findViewById(R.id.button).performClick();
        confirm();
        TestApp.idleUntil(details::isFinishing);
        assertTrue(TestApp.server().cards("13903000211").isEmpty());
        TestApp.idleUntil(() -> rows.getAdapter().getItemCount() == 0);
    }

    /** The bind form's own checks, the server's refusal of a malformed number, and the add item's refusals. */
    @Test
    public void malformedInputAndSecondCardRefused() {
        String token = signedIn("13903000212", 0);
        Activity form = open(BankCardBindActivity.class, new Intent().putExtra(BankCardBindActivity.EXT_CUST_NAME, "张三"));
        // These three refusals come from the form itself, so each toast is already there when bind
        // returns.
        assertEquals("请输入预留手机号码!", bind(form, "", "6228480000000009876"));
        assertEquals("请输入11位且正确的预留手机号码!", bind(form, "1390300021", "6228480000000009876"));
        assertEquals("请输入银行卡号!", bind(form, "13903000212", ""));
        // An eight-digit number passes the form's checks, and the server's refusal arrives as a
        // toast after the confirmation.
        bind(form, "13903000212", "62284800");
        confirm();
        TestApp.idleUntil(() -> "银行卡号格式错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(TestApp.server().cards("13903000212").isEmpty());

        // With a card bound directly on the server, the add item refuses a second one.
        bindCard(token, "6228480000000001111");
        assertEquals("暂只支持绑定一张银行卡!", add(open(BankCardActivity.class, null)));
        // For this second user, the add item's toast asks for real-name verification before a card
        // can be added.
        TestApp.server().createUser("13903000213", PWD, 2);
        login("13903000213");
        assertEquals("请先完成实名认证.再添加银行卡!", add(open(BankCardActivity.class, null)));
    }
}
