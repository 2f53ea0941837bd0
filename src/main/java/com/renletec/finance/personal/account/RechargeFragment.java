/*
 * Runs the recharge form. It can preload an amount, then fetches four things: the user's bank
 * card, the remaining recharge limit, whether paying is allowed, and whether a pay password
 * exists. On a tap it checks the entered amount against these and opens a password popup. The
 * fields filled by those four requests start as null or -1, and the click handler goes no further
 * while any of them is still unset. A finished PIN posts the payment; on success the change is
 * posted on EventBus, the result screen opens with the same bean, and this screen finishes.
 */
package com.renletec.finance.personal.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.renletec.finance.HttpConfig;
import com.renletec.finance.HttpConfigP;
import com.renletec.finance.R;
import com.renletec.finance.kit.base.VolleyFragment;
import com.renletec.finance.kit.bean.Cell;
import com.renletec.finance.kit.callback.RequestGetCallBack;
import com.renletec.finance.kit.callback.RequestPostCallBack;
import com.renletec.finance.personal.bankcard.BankCardActivity;
import com.renletec.finance.personal.bankcard.BankcardCell;
import com.renletec.finance.personal.bankcard.BindCardBean;
import com.renletec.finance.personal.cell.CanPayEntity;
import com.renletec.finance.personal.cell.OperationEntity;
import com.renletec.finance.personal.user.password.PayPasswordModifyChoiceActivity;
import com.renletec.finance.personal.user.password.PayPasswordSetSmsActivity;
import com.renletec.finance.personal.user.password.PayPwdCheckCell;
import com.renletec.finance.personal.user.password.PayPwdSetBean;
import com.ralledex.mk_pay.PasswordPopup;
import com.ralledex.mk_utils.ToastUtil;

import android.support.v7.app.AlertDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RechargeFragment extends VolleyFragment {

    /**
     * Argument key for a preset amount as text; newInstance() stores an empty string, which
     * initView treats as no preset.
     */
    public static final String ARG_MONEY =
        "ext_money";
    private Button mRechargeButton;
    private TextView mLimitTextView;
    private TextView mBindBankcardTextView;
    private BankcardCell mBankcardCell;
    private CanPayEntity.CanPayCell mCanPayCell;
    private TextView mUnBankcardTextView;
    private BankcardCell.DataInvoker mDataInvoker;
    private EditText mMoneyEditText;
    /**
     * Stays -1 until the limit response arrives; after that it holds the lower of the two limits
     * that response carries.
     */
    private double canRechargeMoney = -1;
    /**
     * Stays -1 until the password check answers; 0 means no pay password is set, and any other
     * value lets the popup open.
     */
    private int userhasPayPassword = -1;
    private PasswordPopup mPaymentBuilder;

    public static RechargeFragment newInstance(String money) {
        Bundle args = new Bundle();
        args.putString(ARG_MONEY, money);
        RechargeFragment rechargeFragment = new RechargeFragment();
        rechargeFragment.setArguments(args);
        return rechargeFragment;
    }

    public static RechargeFragment newInstance() {
        Bundle args = new Bundle();
        args.putString(ARG_MONEY, "");
        RechargeFragment rechargeFragment = new RechargeFragment();
        rechargeFragment.setArguments(args);
        return rechargeFragment;
    }

    @Override
    protected String getToolBarTitle() {
        return "充值";
    }

    @Override
    protected boolean isRefreshEnabled() {
        return false;
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_recharge;
    }

    @Override
    protected void initView(View v) {
        mUnBankcardTextView = (TextView) v.findViewById(R.id.unBankcardTextView);
        mRechargeButton = (Button) v.findViewById(R.id.rechargeButton);
        mBindBankcardTextView = (TextView) v.findViewById(R.id.bindBankcardTextView);
        mMoneyEditText = (EditText) v.findViewById(R.id.moneyEditText);
        mLimitTextView = (TextView) v.findViewById(R.id.limitTextView);

        // A non-numeric preset makes Double.valueOf throw here; "100" shows as "100.00".
        if (!TextUtils.isEmpty(getArguments().getString(ARG_MONEY)))
            mMoneyEditText.setText(String.format("%.2f", Double.valueOf(getArguments().getString(ARG_MONEY))));

        mRechargeButton.setOnClickListener(view -> {
            hideKeyboard(getActivity());
            // The button stays disabled while the tap is handled; every early return below calls
            // unLockView to enable it again.
            mRechargeButton.setEnabled(false);
            if (mPaymentBuilder!=null)
            {
                unLockView();
                return;
            }
            // Each null or -1 here means that response has not been stored yet, so the tap is
            // refused with a data error.
            if (mBankcardCell == null || canRechargeMoney == -1 || mCanPayCell == null || userhasPayPassword == -1) {
                ToastUtil.showDataError(getActivity());
                unLockView();
                return;
            }
            // mDataInvoker stays null when the card list came back empty, so the user is asked to
            // bind a card first.
            if (mDataInvoker == null) {
                ToastUtil.showToast(getActivity(), "请先绑定银行,再进行冲值");
                unLockView();
                return;
            }
            // A state of 1 is the only one that allows a recharge; any other state shows the
            // server's own message.
            if (mCanPayCell.state != 1) {
                ToastUtil.showToast(getActivity(), mCanPayCell.message);
                unLockView();
                return;
            }
            String moneyStr = mMoneyEditText.getText().toString().trim();
            if (TextUtils.isEmpty(moneyStr)) {
                ToastUtil.showToast(getActivity(), "请输入充值金额!");
                unLockView();
                return;
            }

            // Rounds to two decimals before validating, so "0.004" becomes "0.00" and is then
            // rejected as not positive; text that is no number, such as a lone ".", is refused too.
            try {
                mMoneyEditText.setText(String.format("%.2f", Double.valueOf(moneyStr)));
                // From here on moneyStr is the two-decimal text, used for both the popup label and
                // the payment amount.
                moneyStr = String.format("%.2f", Double.valueOf(moneyStr));
            } catch (NumberFormatException e) {
                ToastUtil.showToast(getActivity(), "充值金额错误!");
                unLockView();
                return;
            }
            if (Double.valueOf(moneyStr) <= 0) {
                ToastUtil.showToast(getActivity(), "充值金额错误!");
                unLockView();
                return;
            }

            // For example, a limit of 200.00 turns away an entry of 250 after it has become
            // "250.00".
            if (Double.valueOf(moneyStr) > canRechargeMoney) {
                ToastUtil.showToast(getActivity(), "充值金额超出限制!");
                unLockView();
                return;
            }

            // A mark of 0 shows a prompt that leads to password setup instead of opening the
            // popup.
            if (userhasPayPassword == 0) {
                //跳转去设置密码
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("提示:");
                builder.setMessage("还没有设置支付密码?");
                builder.setPositiveButton("马上设置", (dialog, which) -> startActivity(new Intent(getActivity(), PayPasswordSetSmsActivity.class)));
                builder.setNegativeButton("取消", null);
                builder.create().show();
                unLockView();
                return;
            }

            // An effectively final copy so the callbacks below can read the formatted amount.
            String finalMoneyStr = moneyStr;
            mPaymentBuilder = new PasswordPopup(getActivity())
                    .setIllustrateText("充值")
                    .setMoneyText("￥" + moneyStr)
                    .setPaymentCallback(new PasswordPopup.PaymentCallback() {
                        @Override
                        public void forgetPwd() {
                            startActivity(new Intent(getActivity(), PayPasswordModifyChoiceActivity.class));
                        }

                        @Override
                        public void inputFinish(String mpin) {
                            // A null PIN posts nothing and only re-enables the button.
                            if (mpin != null) {
                                PayActionEntity entity = PayActionEntity.recharge(getActivity(), Double.valueOf(finalMoneyStr), mpin);
                                postData(HttpConfigP.RENLETEC_USER_PAYACTION, entity, new RequestPostCallBack(RechargeFragment.this) {
                                    @Override
                                    public void commitData2Fragment(Cell cell) {
                                        // Builds the bank name, a suffix label and the last four
                                        // characters of the card number, so the card text must be
                                        // at least four characters long.
                                        String description = mDataInvoker.bc_bankname + " 尾号" + mDataInvoker.bc_bankcard.substring(mDataInvoker.bc_bankcard.length() - 4);
                                        CapitalChangesBean capitalChangesBean = new CapitalChangesBean("充值", description, finalMoneyStr);
                                        // The same bean goes out to EventBus subscribers and, as a
                                        // parcelable extra, to the result screen before this
                                        // screen finishes.
                                        EventBus.getDefault().post(capitalChangesBean);
                                        Intent intent = new Intent(getActivity(), RechargeResultActivity.class);
                                        intent.putExtra("ext_CapitalChangesBean", capitalChangesBean);
                                        startActivity(intent);
                                        finish();
                                    }
                                });
                            } else {
                                unLockView();
                            }
                        }
                    });
            mPaymentBuilder.show();
            // The text was reformatted above, so the cursor is moved to its end.
            mMoneyEditText.setSelection(moneyStr.length());

        });

        mBindBankcardTextView.setOnClickListener(view -> startActivity(new Intent(getActivity(), BankCardActivity.class)));
    }

    @Override
    public void unLockView() {
        // Clearing mPaymentBuilder lets the next tap build a new popup.
        mRechargeButton.setEnabled(true);
        mPaymentBuilder=null;
    }

    @Override
    public void load() {

        // Cleared before each reload so that a tap made before the card response arrives is
        // refused.
        mDataInvoker=null;
        mBankcardCell=null;
        getData(HttpConfigP.RENLETEC_CUST_BANKCARD, new OperationEntity(getActivity(), 1), BankcardCell.class, new RequestGetCallBack<BankcardCell>(this) {
            @Override
            public void applyData2Fragment(BankcardCell bankcardCell) {
                mBankcardCell = bankcardCell;
                // With an empty list the bind prompt shows; otherwise only the first card is used
                // for the recharge.
                if (mBankcardCell.data.size() == 0) {
                    mBindBankcardTextView.setVisibility(View.VISIBLE);
                } else {
                    mDataInvoker = mBankcardCell.data.get(0);
                    mBindBankcardTextView.setVisibility(View.INVISIBLE);
                    mUnBankcardTextView.setText(mDataInvoker.bc_bankname);
                }

            }
        });


        getData(HttpConfig.RENLETEC_LIMIT_MONEY, LimitMoneyCell.class, new RequestGetCallBack<LimitMoneyCell>(this) {
            @Override
            public void applyData2Fragment(LimitMoneyCell limitMoney) {
                // For example, can_money 1000 and every_money 300 give 300, shown as "300.00".
                canRechargeMoney = Math.min(limitMoney.can_money, limitMoney.every_money);
                mLimitTextView.setText(String.format("还可充值%.2f元", canRechargeMoney));
            }
        });

        // Cleared so a tap is refused until the new pay state is stored.
        mCanPayCell=null;
        getData(HttpConfigP.CAN_PAY, new CanPayEntity(getActivity(), 2), CanPayEntity.CanPayCell.class, new RequestGetCallBack<CanPayEntity.CanPayCell>(this) {
            @Override
            public void applyData2Fragment(CanPayEntity.CanPayCell canPayCell) {
            }

            @Override
            public void success(CanPayEntity.CanPayCell canPayCell) {
                super.success(canPayCell);
                // The state is kept in success(), after the base handling runs, because
                // applyData2Fragment is left empty.
                mCanPayCell = canPayCell;
            }
        });

        // Reset so a tap is refused until the new password check answers.
        userhasPayPassword=-1;
        getData(HttpConfigP.PAYPWD_CHECK, PayPwdCheckCell.class, new RequestGetCallBack<PayPwdCheckCell>(this) {
            @Override
            public void applyData2Fragment(PayPwdCheckCell payPwdCheckCell) {
                userhasPayPassword = payPwdCheckCell.mark;
            }
        });


    }


    /**
     * When a card-binding event is delivered on the main thread, the fragment refreshes so the new
     * card can be picked up.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBindEvent(BindCardBean cardBean) {
        onRefresh();
    }

    /**
     * After a pay password is set, the fragment refreshes its data and hides the keyboard.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSetPayPwdEvent(PayPwdSetBean setBean) {
        onRefresh();
        hideKeyboard(getActivity());
    }


    /**
     * Swallows the NullPointerException thrown when there is no activity, no input manager or no
     * focused view, so calling it is always harmless.
     */
    public static void hideKeyboard(Activity c) {
        try {
            InputMethodManager imm=(InputMethodManager) c.getSystemService(c.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(c.getCurrentFocus().getWindowToken(), 0);
        }catch (NullPointerException e){}
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs each time the fragment starts, so the keyboard is hidden when the user returns to
        // this screen.
        hideKeyboard(getActivity());
    }
}
