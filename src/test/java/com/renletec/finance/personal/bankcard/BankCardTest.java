package com.renletec.finance.personal.bankcard;

import static com.renletec.finance.personal.Accounts.bindCard;
import static com.renletec.finance.personal.Accounts.loaded;
import static com.renletec.finance.personal.Accounts.login;
import static com.renletec.finance.personal.Accounts.signedIn;
import static com.renletec.finance.personal.Accounts.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.renletec.TestApp;
import com.renletec.finance.R;
import com.renletec.finance.personal.Accounts;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BankCardTest {
    @After
    public void tearDown() {
        TestApp.reset();
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String bind(Activity form, String mobile, String card) {
        ((EditText) form.findViewById(R.id.mobileEditText)).setText(mobile);
        ((EditText) form.findViewById(R.id.cardEditText)).setText(card);
        form.findViewById(R.id.bindBankcardButton).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    /** J21: add a card through the bind form (banks listed by DepositBank), see it listed, open it and unbind it. */
    @Test
    public void bindListAndUnbindCard() {
        signedIn("13903000211", 0);
        Activity list = Robolectric.buildActivity(BankCardActivity.class).setup().get();
        loaded(list);
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        assertTrue(texts(list), texts(list).contains("没有绑定银行卡,点击右上角添加"));
        shadowOf(list).clickMenuItem(R.id.ic_menu_add_bank_card);
        Activity form = Robolectric.buildActivity(BankCardBindActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        loaded(form);
        assertTrue(texts(form), texts(form).contains("张三|13903000211|"));
        shadowOf(form).clickMenuItem(R.id.ic_menu_bank_card_bind);
        Activity banks = Robolectric.buildActivity(DepositBankActivity.class, shadowOf(form).getNextStartedActivity()).setup().get();
        loaded(banks);
        assertTrue(texts(banks), texts(banks).contains("中国工商银行|中国建设银行|招商银行|中国农业银行|"));

        bind(form, "13903000211", "6228480000000009876");
        confirm();
        TestApp.idleUntil(() -> form.isFinishing());
        assertEquals("银行卡绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals("中国农业银行", TestApp.server().cards("13903000211").get(0).get("bank_name"));
        TestApp.idleUntil(() -> rows.getChildCount() == 1 && texts(rows).contains("中国农业银行|**** **** **** 9876|"));

        rows.getChildAt(0).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(BankCardDetailsActivity.class.getName(), open.getComponent().getClassName());
        Activity details = Robolectric.buildActivity(BankCardDetailsActivity.class, open).setup().get();
        loaded(details);
        assertTrue(texts(details), texts(details).contains("中国农业银行|**** **** **** 9876|20,000.00元|50,000.00元|"));
        details.findViewById(R.id.button).performClick();
        confirm();
        TestApp.idleUntil(() -> details.isFinishing());
        assertTrue(TestApp.server().cards("13903000211").isEmpty());
        TestApp.idleUntil(() -> rows.getAdapter().getItemCount() == 0);
    }

    /** The bind form's own checks, the server's refusal of a malformed number, and the add item's refusals. */
    @Test
    public void malformedInputAndSecondCardRefused() {
        String token = signedIn("13903000212", 0);
        Activity form = Robolectric.buildActivity(BankCardBindActivity.class,
                new Intent().putExtra(BankCardBindActivity.EXT_CUST_NAME, "张三")).setup().get();
        loaded(form);
        assertEquals("请输入预留手机号码!", bind(form, "", "6228480000000009876"));
        assertEquals("请输入11位且正确的预留手机号码!", bind(form, "1390300021", "6228480000000009876"));
        assertEquals("请输入银行卡号!", bind(form, "13903000212", ""));
        bind(form, "13903000212", "62284800");
        confirm();
        TestApp.idleUntil(() -> "银行卡号格式错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(TestApp.server().cards("13903000212").isEmpty());

        bindCard(token, "6228480000000001111");
        Activity list = Robolectric.buildActivity(BankCardActivity.class).setup().get();
        loaded(list);
        shadowOf(list).clickMenuItem(R.id.ic_menu_add_bank_card);
        assertEquals("暂只支持绑定一张银行卡!", ShadowToast.getTextOfLatestToast());

        TestApp.server().createUser("13903000213", Accounts.PWD, 2);
        login("13903000213");
        Activity unnamed = Robolectric.buildActivity(BankCardActivity.class).setup().get();
        loaded(unnamed);
        shadowOf(unnamed).clickMenuItem(R.id.ic_menu_add_bank_card);
        assertEquals("请先完成实名认证.再添加银行卡!", ShadowToast.getTextOfLatestToast());
    }
}
