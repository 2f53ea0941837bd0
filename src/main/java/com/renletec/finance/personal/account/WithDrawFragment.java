/*
 * Withdrawal screen. load() sends five independent requests: fee settings, default bank card,
 * available balance, can-pay status and whether a payment password is set. Each field is reset to
 * null or -1 before its request, so a tap that comes before every reply has arrived is refused.
 * The withdraw button checks that state and the typed amount, then either asks the user to set a
 * payment password or opens a PasswordPopup. The entered password is posted with the amount; on
 * success a CapitalChangesBean is posted on EventBus and passed to WithDrawResultActivity. Typing
 * recomputes the fee from the configuration, and card-bound or password-set events call onRefresh.
 */
package com.renletec.finance.personal.account;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renletec.finance.HttpConfig;
import com.renletec.finance.HttpConfigP;
import com.renletec.finance.R;
import com.renletec.finance.home.TextWatcherLite;
import com.renletec.finance.kit.base.VolleyFragment;
import com.renletec.finance.kit.bean.Cell;
import com.renletec.finance.kit.callback.RequestGetCallBack;
import com.renletec.finance.kit.callback.RequestPostCallBack;
import com.renletec.finance.personal.bankcard.BankCardActivity;
import com.renletec.finance.personal.bankcard.BankcardCell;
import com.renletec.finance.personal.bankcard.BindCardBean;
import com.renletec.finance.personal.cell.RenletecCustMoneyCell;
import com.renletec.finance.personal.cell.CanPayEntity;
import com.renletec.finance.personal.cell.OperationEntity;
import com.renletec.finance.personal.user.password.PayPasswordModifyChoiceActivity;
import com.renletec.finance.personal.user.password.PayPasswordSetSmsActivity;
import com.renletec.finance.personal.user.password.PayPwdCheckCell;
import com.renletec.finance.personal.user.password.PayPwdSetBean;
import com.ralledex.mk_pay.PasswordPopup;
import com.ralledex.mk_utils.DensityUtil;
import com.ralledex.mk_utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WithDrawFragment extends VolleyFragment {
    private TextView mAllMoneyTextView;

    /**
     * Fee settings from the CONFIGURE request. While this is null the fee label is not updated and
     * the withdraw button shows a data error.
     */
    private ConfigureCell mConfigureCell;
    /**
     * Bank card list reply. It stays null until the reply is applied, and the button treats that
     * as data not ready.
     */
    private BankcardCell mBankcardCell;
    /**
     * Available balance. -1 means not yet loaded, which keeps it apart from a real zero balance.
     */
    private double fund_balance;
    /**
     * Only state 1 lets a withdrawal go ahead; any other state shows this cell's message instead.
     */
    private CanPayEntity.CanPayCell mCanPayCell;

    private TextView mPoundageTextView;
    /**
     * First card of the list. It is null when no card is bound, and after a successful post its
     * bank name and number build the result description.
     */
    private BankcardCell.DataInvoker mDataInvoker;
    private ImageView mBankcardImageView;
    private TextView mBindBankcardTextView;
    private TextView mBankcardTextView;
    private EditText mWithdrawEditText;
    private TextView mAllWithDrawTextView;
    private Button mWithDrawButton;

    /**
     * Open password popup. It is non-null from the moment it is shown until unLockView clears it.
     */
    private PasswordPopup mPaymentBuilder;

    // 1：有，0；无
    private int userhasPayPassword = -1;

    /**
     * Takes no input; the arguments bundle stays empty.
     */
    public static WithDrawFragment newInstance() {
        Bundle args = new Bundle();

        WithDrawFragment fragment = new WithDrawFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected boolean isRefreshEnabled() {
        return false;
    }

    @Override
    protected String getToolBarTitle() {
        return "提现";
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_with_draw;
    }

    @Override
    protected void initView(View v) {
        mAllMoneyTextView = (TextView) v.findViewById(R.id.allMoneyTextView);

        mPoundageTextView = (TextView) v.findViewById(R.id.poundageTextView);

        mBankcardImageView = (ImageView) v.findViewById(R.id.bankcardImageView);
        mBindBankcardTextView = (TextView) v.findViewById(R.id.bindBankcardTextView);
        mBankcardTextView = (TextView) v.findViewById(R.id.bankcardTextView);

        mWithdrawEditText = (EditText) v.findViewById(R.id.withdrawEditText);

        mAllWithDrawTextView = (TextView) v.findViewById(R.id.allWithDrawTextView);
        mAllWithDrawTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Double.toString gives unrounded text, for example a balance of 1234.5 becomes
                // "1234.5". The submit handler later rewrites it to two decimals, and the text
                // watcher recomputes the fee.
                mWithdrawEditText.setText(Double.toString(fund_balance));
            }
        });

        mWithDrawButton = (Button) v.findViewById(R.id.withDrawButton);
        mWithDrawButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 隐藏键盘
                RechargeFragment.hideKeyboard(getActivity());

                // The button is disabled straight away so repeated taps cannot start two popups.
                // Every early return below calls unLockView to turn it back on.
                mWithDrawButton.setEnabled(false);

                // If a popup reference is still set, unLockView clears it and the tap goes no
                // further.
                if (mPaymentBuilder != null) {
                    unLockView();
                    return;
                }

                // Each of these five values starts unset in load(). Any one still unset means its
                // reply has not arrived.
                if (mConfigureCell == null || mBankcardCell == null || mCanPayCell == null
                        || userhasPayPassword == -1 || fund_balance == -1) {
                    ToastUtil.showDataError(getActivity());
                    unLockView();
                    return;
                }

                // 用户未绑定银行卡
                if (mDataInvoker == null) {
                    // mDataInvoker stays null when the card list came back empty.
                    ToastUtil.showToast(getActivity(), "请先绑定银行,再进行提现");
                    unLockView();
                    return;
                }

                // 检查银行卡是否可以支付
                if (mCanPayCell.state != 1) {
                    ToastUtil.showToast(getActivity(), mCanPayCell.message);
                    unLockView();
                    return;
                }

                // 取值
                String moneyStr = mWithdrawEditText.getText().toString();

                // An empty field is rejected here, before any parsing or formatting.
                if (TextUtils.isEmpty(moneyStr)) {
                    ToastUtil.showToast(getActivity(), "请输入提现金额!");
                    unLockView();
                    return;
                }

                // 清除多余的小数点
                mWithdrawEditText.setText(moneyStr = String.format("%.2f", Double.valueOf(moneyStr)));

                // 检测金额是否正确
                double money = Double.valueOf(moneyStr);
                // The amount is checked after it is rounded to two decimals. With a balance of
                // 100, an input of 100.004 becomes 100.00 and passes, while 100.009 becomes 100.01
                // and is refused as more than the balance.
                if (money <= 0) {
                    ToastUtil.showToast(getActivity(), "提现金额错误!");
                    unLockView();
                    return;
                } else if (money > fund_balance) {
                    ToastUtil.showToast(getActivity(), "提现金额不足!");
                    unLockView();
                    return;
                }

                // Only 0 opens this prompt; 1 goes on to the password popup, since -1 was already
                // rejected above. onEvent refreshes when a PayPwdSetBean arrives, so the mark is
                // fetched again.
                if (userhasPayPassword == 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("提示:");
                    builder.setMessage("还没有设置支付密码?");
                    builder.setPositiveButton("马上设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startActivity(new Intent(getActivity(), PayPasswordSetSmsActivity.class));
                            dialog.dismiss();
                        }
                    });
                    // A null listener makes Cancel just close the dialog.
                    builder.setNegativeButton("取消", null);
                    builder.create().show();
                    // The dialog is not kept as mPaymentBuilder, so the button is turned back on
                    // at once.
                    unLockView();
                    return;
                }

                // The anonymous callbacks below need this final copy of the rounded text.
                final String finalMoneyStr = moneyStr;
                // The button stays disabled while this popup is open; only unLockView turns it
                // back on.
                mPaymentBuilder = new PasswordPopup(getActivity())
                        .setIllustrateText("提现")
                        .setMoneyText("¥" + moneyStr)
                        .setPaymentCallback(new PasswordPopup.PaymentCallback() {
                            @Override
                            public void forgetPwd() {
                                startActivity(new Intent(getActivity(), PayPasswordModifyChoiceActivity.class));
                            }

                            @Override
                            public void inputFinish(String pwd) {
                                // A null password is handled as a cancelled popup: the button is
                                // unlocked and nothing is posted.
                                if (pwd != null) {
                                    // The amount is parsed from the rounded text, so the posted
                                    // value matches the "¥" amount shown in the popup.
                                    PayActionEntity entity = PayActionEntity.withdraw(getActivity(), Double.valueOf(finalMoneyStr), pwd);
                                    postData(HttpConfigP.RENLETEC_USER_PAYACTION, entity,
                                            new RequestPostCallBack(WithDrawFragment.this) {

                                                @Override
                                                public void commitData2Fragment(Cell cell) {
                                                    // The description is the bank name plus the last
                                                    // four digits of the card, for example a card number
                                                    // ending in 1234 gives "尾号1234".
                                                    String description = mDataInvoker.bc_bankname + " 尾号" +
                                                            mDataInvoker.bc_bankcard.substring(mDataInvoker.bc_bankcard.length() - 4);
                                                    CapitalChangesBean capitalChangesBean = new CapitalChangesBean("提现", description, finalMoneyStr);

                                                    // Subscribers elsewhere get the change before the
                                                    // result screen starts.
                                                    EventBus.getDefault().post(capitalChangesBean);

                                                    // 跳转到结果界面
                                                    Intent intent = new Intent(getActivity(), WithDrawResultActivity.class);
                                                    // The same bean goes to the result screen as a
                                                    // parcelable extra.
                                                    intent.putExtra(WithDrawResultActivity.EXT_CAPITAL_CHANGES_BEAN, capitalChangesBean);
                                                    startActivity(intent);
                                                    WithDrawFragment.this.finish();
                                                }

                                            });
                                } else {
                                    unLockView();
                                }
                            }
                        })
                        .show();
            }
        });

        mBindBankcardTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), BankCardActivity.class));
            }
        });

        // A lone "." is rewritten to "0." with the cursor at the end. That setText runs this
        // watcher again with "0.", which Double.valueOf reads as 0.
        mWithdrawEditText.addTextChangedListener(new TextWatcherLite(){

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String withdraw = mWithdrawEditText.getText().toString();
                if (".".equals(withdraw)) {
                    mWithdrawEditText.setText("0.");
                    mWithdrawEditText.setSelection(mWithdrawEditText.length());
                    return;
                }

                // The fee label changes only after the configuration has loaded. Empty text shows
                // the fee for 0, which getBankCharges returns as 0.00.
                if (mConfigureCell != null) {
                    if (TextUtils.isEmpty(withdraw)) {
                        mPoundageTextView.setText(String.format("手续费%.2f元", getBankCharges(0, mConfigureCell)));
                    } else {
                        double money = Double.valueOf(withdraw);
                        mPoundageTextView.setText(String.format("手续费%.2f元", getBankCharges(money, mConfigureCell)));
                    }
                }
            }
        });
    }

    @Override
    public void load() {
        // 初始化费率
        mConfigureCell = null;
        // The cell is stored in success(), and applyData2Fragment is left empty.
        getData(HttpConfigP.CONFIGURE,
                new ConfigureEntity(getActivity(), 1), ConfigureCell.class, new RequestGetCallBack<ConfigureCell>(this) {
                    @Override
                    public void success(ConfigureCell cell) {
                        super.success(cell);
                        mConfigureCell = cell;
                    }

                    @Override
                    public void applyData2Fragment(ConfigureCell cell) {

                    }
                });

        // 初始化默认银行卡
        mDataInvoker = null;
        mBankcardCell = null;
        getData(HttpConfigP.RENLETEC_CUST_BANKCARD,
                new OperationEntity(getActivity(), 1), BankcardCell.class, new RequestGetCallBack<BankcardCell>(this) {

                    @Override
                    public void applyData2Fragment(BankcardCell cell) {
                        mBankcardCell = cell;
                        // With no cards, the bind link is shown and mDataInvoker stays null, so a
                        // withdraw tap asks the user to bind a card.
                        if (cell.data.size() == 0) {
                            mBindBankcardTextView.setVisibility(View.VISIBLE);
                            mBankcardImageView.setVisibility(View.GONE);
                            mBankcardTextView.setText("未绑定银行卡");
                        } else {
                            // 默认取第一张银行卡
                            mDataInvoker = cell.data.get(0);

                            mBindBankcardTextView.setVisibility(View.INVISIBLE);
                            mBankcardImageView.setVisibility(View.VISIBLE);

                            String endNumber;

                            // Numbers of four characters or fewer are shown whole; for example
                            // "62220001234" shows "1234".
                            if (mDataInvoker.bc_bankcard.length() > 4)
                                endNumber = mDataInvoker.bc_bankcard.substring(mDataInvoker.bc_bankcard.length() - 4);
                            else
                                endNumber = mDataInvoker.bc_bankcard;
                            mBankcardTextView.setText(getString(R.string.with_draw_bank_card_end_of_number, endNumber));

                            // 48dp is converted to pixels to set the size Glide loads the card
                            // image at.
                            int layout_height = DensityUtil.dp2px(getActivity(), 48);
                            int layout_width = DensityUtil.dp2px(getActivity(), 48);

                            // Passing the application context ties the image load to the
                            // application lifecycle, not this fragment's.
                            Glide.with(mBankcardImageView.getContext().getApplicationContext())
                                    .load(HttpConfig.IMAGE + mDataInvoker.bank_image)
                                    .error(R.drawable.ic_default_error)
                                    .override(layout_width, layout_height)
                                    .into(mBankcardImageView);
                        }
                    }
                });

        // 余额
        fund_balance = -1;
        getData(HttpConfigP.RENLETEC_CUST_MONEY, new OperationEntity(getActivity(), 2), RenletecCustMoneyCell.class,
                new RequestGetCallBack<RenletecCustMoneyCell>(this) {
                    @Override
                    public void applyData2Fragment(RenletecCustMoneyCell cell) {
                        // The stored balance is the upper limit the submit handler checks, and it
                        // is the value the "all" link copies into the field.
                        fund_balance = cell.fund_balance;
                        mAllMoneyTextView.setText(String.format("可提现余额%.2f元", fund_balance));
                    }
                });

        // 是否能够提现
        mCanPayCell = null;
        // Stored in success(); until then the button's null check refuses a withdrawal.
        getData(HttpConfigP.CAN_PAY, new CanPayEntity(getActivity(), 3), CanPayEntity.CanPayCell.class,
                new RequestGetCallBack<CanPayEntity.CanPayCell>(this) {
                    @Override
                    public void applyData2Fragment(CanPayEntity.CanPayCell cell) {

                    }

                    @Override
                    public void success(CanPayEntity.CanPayCell cell) {
                        super.success(cell);
                        mCanPayCell = cell;
                    }
                });

        // 是否设置支付密码
        userhasPayPassword = -1;
        // The mark is stored in success(): 1 means a password is set, 0 means none.
        getData(HttpConfigP.PAYPWD_CHECK, PayPwdCheckCell.class, new RequestGetCallBack<PayPwdCheckCell>(this) {
            @Override
            public void applyData2Fragment(PayPwdCheckCell cell) {

            }

            @Override
            public void success(PayPwdCheckCell cell) {
                super.success(cell);
                userhasPayPassword = cell.mark;
            }

        });
    }

    /**
     * Reacts to a BindCardBean event on the main thread by calling onRefresh, so a newly bound
     * card can be shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBindEvent(BindCardBean bean) {
        onRefresh();
    }

    /**
     * Multiplies ratio_poundage by money, rounds up to a whole unit, and clamps the result between
     * min_poundage and max_poundage. A zero amount skips the clamp and returns 0. Example with
     * ratio 0.001, min 2, max 25: 2500 gives 2.5, rounded up to 3; 500 gives 0.5, rounded up to 1,
     * then raised to 2.
     */
    private double getBankCharges(double money, ConfigureCell configureCell) {
        double charges = 0;
        // 无金额，手续费为0
        if (money != 0) {
            // 比率
            charges = Math.ceil(configureCell.ratio_poundage * money);
            if (charges < configureCell.min_poundage) {
                charges = configureCell.min_poundage;
            } else if (charges > configureCell.max_poundage) {
                charges = configureCell.max_poundage;
            }
        }
        return charges;
    }

    /**
     * Reacts to a PayPwdSetBean event on the main thread by calling onRefresh, so the password
     * mark can be fetched again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PayPwdSetBean bean) {
        onRefresh();
    }

    /**
     * Turns the button back on and drops the popup reference, so the next tap can open a new
     * popup.
     */
    @Override
    public void unLockView() {
        mWithDrawButton.setEnabled(true);

        mPaymentBuilder = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Hides the keyboard each time the fragment starts.
        RechargeFragment.hideKeyboard(getActivity());
    }
}
