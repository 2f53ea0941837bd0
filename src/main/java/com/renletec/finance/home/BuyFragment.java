/*
 * Lets the user enter an amount for one investment, pick a coupon and a repayment way, preview the
 * profit from the server, and pay with a password. load() fills the coupon list, either fetched or
 * taken from a reinvest record passed in the arguments, and also fetches the can-pay state and the
 * pay-password status. Changes to the amount, the coupon or the repayment way call setProfitText,
 * which waits through mBuyHandler before posting the profit request. The profit reply sets
 * principal, which the buy button checks along with the two fetched cells before it opens
 * PasswordPopup; a successful payment posts PaysubmitBean on EventBus and closes the screen.
 * Negative values of principal act as state flags shared by these paths.
 */
package com.renletec.finance.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.renletec.finance.HttpConfigF;
import com.renletec.finance.HttpConfigP;
import com.renletec.finance.R;
import com.renletec.finance.home.cell.BuyCouponCell;
import com.renletec.finance.home.cell.BuyCouponEntity;
import com.renletec.finance.home.cell.PaysubmitEntity;
import com.renletec.finance.home.cell.ProfitCell;
import com.renletec.finance.home.cell.ProfitEntity;
import com.renletec.finance.home.carnival.PaysubmitBean;
import com.renletec.finance.home.coupon.SelectableCouponAdapter;
import com.renletec.finance.home.coupon.CouponCell;
import com.renletec.finance.kit.base.RecyclerFragment;
import com.renletec.finance.kit.bean.Cell;
import com.renletec.finance.kit.callback.RequestGetCallBack;
import com.renletec.finance.kit.callback.RequestPostCallBack;
import com.renletec.finance.kit.utils.TextUtils;
import com.renletec.finance.personal.account.AccountOverageActivity;
import com.renletec.finance.personal.account.CapitalChangesBean;
import com.renletec.finance.personal.account.RechargeFragment;
import com.renletec.finance.personal.cell.CanPayEntity;
import com.renletec.finance.personal.user.password.PayPasswordModifyChoiceActivity;
import com.renletec.finance.personal.user.password.PayPasswordSetSmsActivity;
import com.renletec.finance.personal.user.password.PayPwdCheckCell;
import com.renletec.finance.personal.user.password.PayPwdSetBean;
import com.renletec.finance.record.cell.ReCastDataCell;
import com.ralledex.mk_pay.PasswordPopup;
import com.ralledex.mk_utils.ToastUtil;
import com.ralledex.mk_view.ClearEditText;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 买入投资项目碎片
 */

public class BuyFragment extends RecyclerFragment<SelectableCouponAdapter> {

    private static final String ARG_INVEST_TITLE = "arg_invest_title";
    private static final String ARG_INVEST_ID = "arg_invest_id";
    /**
     * Key for the parcelable reinvest record; when it is present in the arguments, load() switches
     * to reinvest mode and fetches no coupons.
     */
    private static final String ARG_RECASTDATACELL_LISTBEAN =
            "ARG_RECASTDATACELL_LISTBEAN";
    private static final String unit = "￥";
    /**
     * Zeroed texts that the profit and pay-money views show when the profit request fails or is
     * rejected.
     */
    private static final String unit_00 = "0.00" + unit;
    private static final String unit_0 = "0" + unit;
    private Button mBuyButton;
    private ClearEditText mMoneyEditText;
    private View mCouponLinearLayout;
    private TextView mPayMoneyTextView;
    private TextView mProfitTextView;
    private PasswordPopup mPaymentBuilder;
    /**
     * Repayment way sent in both the profit and the pay request: 2 when radioButton1 is checked, 1
     * otherwise, and 2 before any choice.
     */
    int repayment_id = 2;
    /**
     * Both cells stay null until their fetches in load() succeed, and the buy button treats null
     * as a data error.
     */
    private CanPayEntity.CanPayCell mCanPayCell;
    private PayPwdCheckCell mPayPwdCheckCell;
    /**
     * Either the server principal from the last profit reply or a flag: -1 means nothing has been
     * computed yet, -2 means the amount is empty or "0", and -3 means the profit request failed or
     * was rejected, with error_msg set.
     */
    private double principal = -1.0;
    /**
     * Shown by the buy button while principal is -3; cleared once a profit reply is applied.
     */
    private String error_msg;

    public static BuyFragment newInstance(String investTitle, int investId) {
        Bundle args = new Bundle();
        args.putString(ARG_INVEST_TITLE, investTitle);
        args.putInt(ARG_INVEST_ID, investId);
        BuyFragment fragment = new BuyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The reinvest entry takes its title from the first recast_list entry, so that list must not
     * be empty, and the id from data_list.
     */
    public static BuyFragment newInstance(ReCastDataCell.ListBean data) {
        Bundle args = new Bundle();
        args.putParcelable(ARG_RECASTDATACELL_LISTBEAN, data);
        args.putString(ARG_INVEST_TITLE, data.recast_list.get(0).value);
        args.putInt(ARG_INVEST_ID, data.data_list.invest_id);
        BuyFragment fragment = new BuyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected boolean isRefreshEnabled() {
        // Pull-to-refresh is off, so reloads come only from the EventBus handlers at the end.
        return false;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_buy;
    }

    @Override
    protected SelectableCouponAdapter createRecyclerAdapter() {
        // Tapping a coupon reschedules the profit request after 1000 ms and leaves coupon
        // usability unchanged.
        return (SelectableCouponAdapter) new SelectableCouponAdapter().setOnRecyclerViewListener(position -> {
            // 重新收益计算
            setProfitText(false, 1000);
        });
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        mPayMoneyTextView = (TextView) rootView.findViewById(R.id.payMoneyTextView);
        mProfitTextView = (TextView) rootView.findViewById(R.id.profitTextView);
        mCouponLinearLayout = rootView.findViewById(R.id.couponLinearLayout);
        mMoneyEditText = (ClearEditText) rootView.findViewById(R.id.moneyEditText);
        mBuyButton = (Button) rootView.findViewById(R.id.buyButton);
        rootView.findViewById(R.id.profitWayHelpTextView).setOnClickListener(view -> {
            Intent intent = new Intent(getActivity(), ProfitHelpActivity.class);
            intent.putExtra(ProfitHelpActivity.PROFIT, getArguments().getInt(ARG_INVEST_ID));
            startActivity(intent);
        });
        mBuyButton.setOnClickListener(view -> {
            RechargeFragment.hideKeyboard(getActivity());
            // The button is disabled at once, and every early return below calls unLockView to
            // enable it again.
            mBuyButton.setEnabled(false);

            // A popup reference already exists, so the reference is cleared and the button enabled
            // instead of opening another popup.
            if (mPaymentBuilder != null) {
                unLockView();
                return;
            }

            String investMoney = mMoneyEditText.getText().toString().trim();

            // The checks run in a fixed order, so the first unmet condition is the one reported:
            // amount, digits, fetched state, profit error, can-pay state, password, unused
            // coupons.
            if (android.text.TextUtils.isEmpty(investMoney) || principal == -2) {
                ToastUtil.showToast(getActivity(), "请输入购买金额!");
                unLockView();
                return;
            }

            // Only whole numbers pass: "100.5" or "-5" stop here. An empty amount was already
            // caught above.
            if (!android.text.TextUtils.isDigitsOnly(investMoney)) {
                ToastUtil.showToast(getActivity(), "金额格式错误!");
                unLockView();
                return;
            }

            // principal -1 means the delayed profit request has not answered yet, so there is no
            // principal to pay.
            if (mCanPayCell == null || mPayPwdCheckCell == null || principal == -1) {
                ToastUtil.showDataError(getActivity());
                unLockView();
                return;
            }

            if (principal == -3) {
                ToastUtil.showToast(getActivity(), error_msg);
                unLockView();
                return;
            }

            // A can-pay state other than 1 refuses the payment, with the server message as the
            // reason.
            if (mCanPayCell.state != 1) {
                ToastUtil.showToast(getActivity(), mCanPayCell.message);
                unLockView();
                return;
            }

            // mark 0 means no pay password is set; the dialog offers the SMS setup screen. The
            // PayPwdSetBean handler reloads after the password is set.
            if (mPayPwdCheckCell.mark == 0) {
                new AlertDialog.Builder(getActivity())
                        .setTitle("提示:")
                        .setMessage("还没有设置支付密码?")
                        .setPositiveButton("设置",
                                (dialogInterface, i) -> startActivity(
                                        new Intent(getActivity(), PayPasswordSetSmsActivity.class)))
                        .create()
                        .show();
                unLockView();
                return;
            }

            SelectableCouponAdapter adapter = getRecyclerAdapter();
            // Usable coupons remain but none is chosen (sendlog id 0). The dialog cannot be
            // cancelled, so one of its buttons always runs: it either opens the popup or enables
            // the button again so the user can pick a coupon.
            if (adapter.getCoupon_usable_num() != 0 && adapter.getSendlog_id() == 0) {
                new AlertDialog.Builder(getActivity())
                        .setTitle("提示:")
                        .setCancelable(false)
                        .setMessage("剩下" + adapter.getCoupon_usable_num()
                                + "张可用优惠券,确定不使用吗?")
                        .setPositiveButton("不使用",
                                (dialogInterface, i) -> showPayDialog(investMoney))
                        .setNegativeButton("使用",
                                (dialogInterface, i) -> unLockView())
                        .create()
                        .show();
            } else {
                showPayDialog(investMoney);
            }
        });

        mMoneyEditText.addTextChangedListener(new TextWatcherLite() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Drops one leading zero. setText fires this listener again, so "007" becomes
                // "07", then "7", and only then is the profit recalculated. A lone "0" becomes
                // empty, which clears the views.
                if (s.toString().startsWith("0")) {
                    //01 02这种只能是 1,2 等
                    mMoneyEditText.setText(s.toString().substring(1));
                } else {
                    // The 2000 ms wait lets several typed digits end in a single profit request.
                    setProfitText(true, 2000);
                }
            }
        });

        RadioGroup radioGroup = (RadioGroup) rootView.findViewById(R.id.radioGroup);
        radioGroup.setOnCheckedChangeListener((radioGroup1, i) -> {
            repayment_id = i == rootView.findViewById(R.id.radioButton1).getId() ? 2 : 1;
            setProfitText(false, 1000);
        });
    }
    // 支付弹窗

    private void showPayDialog(String investMoney) {
        // The popup shows the server's principal, while the pay request sends the typed amount.
        mPaymentBuilder = new PasswordPopup(getActivity())
                .setIllustrateText(getArguments().getString(ARG_INVEST_TITLE))
                .setMoneyText(unit + principal)
                .setPaymentCallback(new PasswordPopup.PaymentCallback() {
                    @Override
                    public void forgetPwd() {
                        startActivity(new Intent(getActivity(), PayPasswordModifyChoiceActivity.class));
                    }

                    @Override
                    public void inputFinish(String pwd) {
                        // A null password enables the button again and clears the popup reference
                        // instead of submitting.
                        if (pwd != null) {
                            SelectableCouponAdapter adapter = getRecyclerAdapter();
                            PaysubmitEntity.Builder builder =
                                    new PaysubmitEntity.Builder()
                                            .setInvest_id(getArguments().getInt(ARG_INVEST_ID))
                                            .setInvest_money(Double.valueOf(investMoney))
                                            .setPwd(pwd)
                                            .setRepayment_id(repayment_id)
                                            .setSendlog_id(adapter.getSendlog_id());
                            // On success PaysubmitBean is posted before the result dialog appears,
                            // and dismissing that dialog finishes the screen.
                            postData(HttpConfigF.RENLETEC_INVEST_PAYSUBMIT,
                                    builder.create(getActivity()),
                                    new RequestPostCallBack(BuyFragment.this) {
                                        @Override
                                        public void commitData2Fragment(Cell data) {
                                            EventBus.getDefault().post(new PaysubmitBean());
                                            new AlertDialog.Builder(getActivity())
                                                    .setTitle("提示:")
                                                    .setMessage(data.message)
                                                    .setPositiveButton("确定", null)
                                                    .setOnDismissListener(dialogInterface -> BuyFragment.this.finish())
                                                    .create()
                                                    .show();
                                        }
                                    });
                        } else {
                            unLockView();
                        }
                    }
                }).show();
    }

    // 重新计算收益
    private void setProfitText(boolean isChangeMoneyText, long delay) {
        // Cancels any pending calculation, so only the last change within the delay sends a
        // request.
        mBuyHandler.removeMessages(0);

        String investMoney = mMoneyEditText.getText().toString().trim();
        // Only amount changes update which coupons are usable. An empty amount passes
        // Double.MAX_VALUE, and text that is not all digits leaves them as they are.
        if (isChangeMoneyText) {
            SelectableCouponAdapter adapter = getRecyclerAdapter();
            if (android.text.TextUtils.isEmpty(investMoney)) {
                adapter.setItemsUsable(Double.MAX_VALUE);
            } else if (android.text.TextUtils.isDigitsOnly(investMoney)) {
                adapter.setItemsUsable(Double.valueOf(investMoney));
            }
        }

        // isDigitsOnly is true for an empty string, so empty text goes to the next branch. A
        // decimal such as "12.5" shows a data error and leaves the button as it is.
        if (!android.text.TextUtils.isDigitsOnly(investMoney)) {
            ToastUtil.showDataError(getActivity());
        } else if (android.text.TextUtils.isEmpty(investMoney) || investMoney.equals("0")) {
            mBuyButton.setText("立即购买");
            mBuyButton.setEnabled(true);
            mProfitTextView.setText("");
            mPayMoneyTextView.setText("");
            // principal -2 makes the buy button ask for an amount.
            principal = -2;
        } else {
            // The button stays disabled and shows that it is calculating until the reply's success
            // or failure puts back its label.
            mBuyHandler.sendEmptyMessageDelayed(0, delay);
            mBuyButton.setText("计算中...");
            mBuyButton.setEnabled(false);
        }
    }

    /**
     * Message 0 is the only message used. It is queued with a delay and replaced by each
     * setProfitText call.
     */
    private Handler mBuyHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A delayed message can arrive after the screen has been left.
            if (getActivity() == null || getActivity().isFinishing())
                return;
            String investMoney = mMoneyEditText.getText().toString().trim();
            SelectableCouponAdapter adapter = getRecyclerAdapter();
            CouponCell.DataInvoker couponItem = adapter.getCheckItem();
            // Example: a coupon needing 1000 with an amount of 500 unchecks every coupon and shows
            // an alert. The request is still sent, using the sendlog id read after the uncheck.
            if (couponItem != null) {
                if (Double.valueOf(investMoney) < couponItem.coupon_min_investmoney) {
                    adapter.setAllItemsUncheck();
                    new AlertDialog.Builder(getActivity())
                            .setTitle("提示:")
                            .setMessage("选择使用的优惠券条件不满足,请重新选择。")
                            .setPositiveButton("确定", null)
                            .create()
                            .show();
                }
            }
            postData(HttpConfigF.RENLETEC_COMM_PROFIT,
                    new ProfitEntity(getActivity(), getArguments().getInt(ARG_INVEST_ID),
                            Double.valueOf(investMoney), adapter.getSendlog_id(), repayment_id),
                    ProfitCell.class, null, 1,
                    new RequestPostCallBack<ProfitCell>(BuyFragment.this) {
                        @Override
                        public void commitData2Fragment(ProfitCell data) {
                            // Both texts take their size from the principal, so they shrink
                            // together as the amount grows.
                            mProfitTextView.setText(TextUtils.setSpannable4(
                                    FormatUtils.format(",##0.00")
                                            .format(data.data.profit) + unit,
                                    getDisplayTextSize(data.data.principal), 4));
                            // principal is assigned inside the format call, so the buy button sees
                            // the new value as soon as it is shown.
                            mPayMoneyTextView.setText(TextUtils.setSpannable4(
                                    FormatUtils.format(",##0")
                                            .format(
                                                    principal = data.data.principal)
                                            + unit,
                                    getDisplayTextSize(data.data.principal), 1));
                            error_msg = null;
                        }

                        @Override
                        public void success(ProfitCell data) {
                            super.success(data);
                            mBuyButton.setText("立即购买");

                            // A reply whose state is not 1 zeroes both views and keeps its message
                            // for the buy button.
                            if (data.state != 1) {
                                mProfitTextView.setText(TextUtils.setSpannable4(unit_00,
                                        getDisplayTextSize(0), 4));
                                mPayMoneyTextView.setText(TextUtils.setSpannable4(unit_0,
                                        getDisplayTextSize(0), 1));
                                error_msg = data.message;
                                principal = -3;
                            }
                        }

                        @Override
                        public void failure(Exception e) {
                            super.failure(e);
                            mBuyButton.setText("立即购买");
                            mProfitTextView.setText(TextUtils.setSpannable4(unit_00,
                                    getDisplayTextSize(0), 4));
                            mPayMoneyTextView.setText(TextUtils.setSpannable4(unit_0,
                                    getDisplayTextSize(0), 1));
                            error_msg = "收益计算网络错误,请退出后重试！";
                            // principal -3 makes the next buy tap show this message instead of
                            // paying.
                            principal = -3;
                        }
                    });
        }

        // The size falls as the value grows: 9,999 gives 20, 25,000 gives 18, 5,000,000 gives 14,
        // and anything from 1,000,000,000 up gives 8. The zero test is already covered by the test
        // for values below 10,000.
        private int getDisplayTextSize(double display) {
            if (display == 0 || display < 10000)
                return 20;
            if (display < 100000)
                return 18;
            if (display < 1000000)
                return 16;
            if (display < 10000000)
                return 14;
            if (display < 100000000)
                return 12;
            if (display < 1000000000)
                return 10;
            return 8;
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        RechargeFragment.hideKeyboard(getActivity());
    }

    @Override
    public void unLockView() {
        // Besides the base unlock, this enables the buy button and drops the popup reference, so
        // the next tap can build a new popup.
        super.unLockView();
        mBuyButton.setEnabled(true);
        mPaymentBuilder = null;
    }


    @Override
    public void load() {
        ReCastDataCell.ListBean listBean =
                getArguments().getParcelable(ARG_RECASTDATACELL_LISTBEAN);
        if (listBean == null) {
            BuyCouponEntity buyEntity =
                    BuyCouponEntity.Builder(getActivity(),
                            getArguments().getInt(ARG_INVEST_ID));
            getData(HttpConfigF.RENLETEC_COMM_COUPON, buyEntity, BuyCouponCell.class,
                    new RequestGetCallBack<BuyCouponCell>(this) {
                        @Override
                        public void applyData2Fragment(BuyCouponCell data) {
                            // When a coupon is still selected during a reload, its selection is
                            // cleared and the user is asked to choose again.
                            if (data.data.array_coupon.size() != 0) {
                                mCouponLinearLayout.setVisibility(View.VISIBLE);
                                //检测优惠券有效性
                                SelectableCouponAdapter adapter = getRecyclerAdapter();
                                if (adapter.getSendlog_id() != 0) {
                                    adapter.setAllItemsUncheck();
                                    new AlertDialog.Builder(getActivity())
                                            .setTitle("提示:")
                                            .setMessage("优惠券已更新,请重新选择。")
                                            .setPositiveButton("确定", null)
                                            .create()
                                            .show();
                                }
                            } else {
                                mCouponLinearLayout.setVisibility(View.INVISIBLE);
                            }
                            getRecyclerAdapter().addItems(data.data.array_coupon);
                            // Passing true updates coupon usability for the current amount before
                            // the profit is recalculated.
                            setProfitText(true, 1000);
                        }
                    });
        } else {
            // 复投项目
            mMoneyEditText.setText(Integer.toString((int) listBean.data_list.invest_money));
            // In reinvest mode the amount is fixed: the field is not focusable, its clear button
            // is off, and tapping it explains why.
            mMoneyEditText.setFocusable(false);
            mMoneyEditText.setUseableClear(false);
            mMoneyEditText.setOnClickListener(view -> {
                new AlertDialog.Builder(getActivity())
                        .setTitle("提示:")
                        .setMessage("复投项目不允许修改金额!")
                        .setPositiveButton("确定", null)
                        .create()
                        .show();
            });
            SelectableCouponAdapter adapter = getRecyclerAdapter();
            adapter.setReCast(true);
            adapter.addItems(listBean.coupon_list);
            // The setText above fired the watcher, which queued a 2000 ms calculation; this call
            // cancels it and queues one at 500 ms.
            setProfitText(false, 500);
            // This mode fetches no coupons, so the refresh indicator is stopped here.
            setRefreshing(false);
        }

        // Reset first so that stale state from an earlier load cannot pass the buy checks while
        // the new fetch is pending.
        mCanPayCell = null;
        getData(HttpConfigP.CAN_PAY,
                new CanPayEntity(getActivity(), 4), CanPayEntity.CanPayCell.class,
                new RequestGetCallBack<CanPayEntity.CanPayCell>(this) {
                    @Override
                    public void applyData2Fragment(CanPayEntity.CanPayCell data) {

                    }

                    @Override
                    public void success(CanPayEntity.CanPayCell data) {
                        super.success(data);
                        // The cell is stored in success, not in the empty apply callback, and is
                        // checked only when the buy button is tapped.
                        mCanPayCell = data;
                    }
                });

        mPayPwdCheckCell = null;
        getData(HttpConfigP.PAYPWD_CHECK, PayPwdCheckCell.class,
                new RequestGetCallBack<PayPwdCheckCell>(this) {
                    @Override
                    public void applyData2Fragment(PayPwdCheckCell data) {

                    }

                    @Override
                    public void success(PayPwdCheckCell data) {
                        super.success(data);
                        // Stored the same way; its mark decides whether the buy button asks the
                        // user to set a pay password.
                        mPayPwdCheckCell = data;
                    }
                });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.tool_bar_account, menu);
    }

    @Override
    protected String getToolBarTitle() {
        return "购买";
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        if (item.getItemId() == R.id.ic_menu_account) {
            startActivity(new Intent(getActivity(), AccountOverageActivity.class));
            handled = true;
        }
        // Items other than the account icon go to the superclass.
        return handled ? handled : super.onOptionsItemSelected(item);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRechargeEvent(CapitalChangesBean data) {
        // A capital change such as a recharge reloads coupons, the can-pay state and the password
        // status.
        onRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PayPwdSetBean data) {
        // Reloads after a pay password is set, so mPayPwdCheckCell no longer blocks the purchase.
        onRefresh();
    }
}
