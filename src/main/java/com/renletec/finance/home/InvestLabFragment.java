/*
 * Shows one investment product for the invest id stored in its arguments and lets the user try a
 * profit estimate, buy it, or open its related screens. Calling load first resets every field to a
 * zero state, then requests HttpConfigF.INVEST_LAB. Its callback fills in the rate, term,
 * countdown, available amount and seek bar range, and it keeps the response data in mDataInvoker.
 * The join, product-detail and seek-bar handlers depend on that stored data. The contract,
 * portfolio and rate-condition links work before any response because they need only the id or
 * nothing at all.
 */
package com.renletec.finance.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.renletec.finance.HttpConfigF;
import com.renletec.finance.R;
import com.renletec.finance.home.carnival.PaysubmitBean;
import com.renletec.finance.home.cell.InvestLabCell;
import com.renletec.finance.home.cell.InvestLabEntity;
import com.renletec.finance.kit.base.VolleyFragment;
import com.renletec.finance.kit.callback.RequestGetCallBack;
import com.renletec.finance.kit.utils.TextUtils;
import com.ralledex.mk_utils.ToastUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.text.DecimalFormat;

public class InvestLabFragment extends VolleyFragment {

    /**
     * Argument key written by newInstance. Every handler and load read the id back through
     * getArguments under this key.
     */
    private static final String ARG_INVEST_ID = "arg_invest_id";
    private TextView mAmountTextView;

    private TextView mRateTextView;

    private TextView mDateTextView;

    private TextView mCountdownTextView;

    private TextView mTermTextView;

    private SeekBar mSeekBar;

    private TextView mProfitTextView;

    private TextView mProductTextView;

    private TextView mContractTextView;

    private TextView mAssetTextView;

    private Button mJoinButton;

    /**
     * This is null until a detail response arrives, and initData sets it back to null. Every
     * handler that reads it checks for null first.
     */
    private InvestLabCell.DataInvoker mDataInvoker;

    /**
     * Stores the id in the arguments bundle instead of a field, so the fragment framework restores
     * it when it recreates the fragment.
     */
    public static InvestLabFragment newInstance(int invest_id) {
        Bundle args = new Bundle();
        args.putInt(ARG_INVEST_ID, invest_id);
        InvestLabFragment fragment = new InvestLabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean isRefreshEnabled() {
        return false;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_invest_lab;
    }

    @Override
    protected void initView(View v) {
        mAmountTextView = (TextView) v.findViewById(R.id.amountTextView);
        mRateTextView = (TextView) v.findViewById(R.id.rateTextView);
        mDateTextView = (TextView) v.findViewById(R.id.dateTextView);
        mCountdownTextView = (TextView) v.findViewById(R.id.countdownTextView);
        mTermTextView = (TextView) v.findViewById(R.id.termTextView);
        mSeekBar = (SeekBar) v.findViewById(R.id.seekBar);
        mProfitTextView = (TextView) v.findViewById(R.id.profitTextView);
        mProductTextView = (TextView) v.findViewById(R.id.productTextView);
        mContractTextView = (TextView) v.findViewById(R.id.contractTextView);
        mAssetTextView = (TextView) v.findViewById(R.id.assetTextView);
        // 立即加入
        mJoinButton = (Button) v.findViewById(R.id.joinButton);
        mJoinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The purchase screen needs the product title, which comes only from a loaded
                // response, so before that the user gets a data-error toast.
                if (mDataInvoker == null) {
                    ToastUtil.showDataError(getActivity());
                } else {
                    Intent intent = new Intent(getActivity(), BuyActivity.class);
                    intent.putExtra(BuyActivity.EXT_INVEST_ID, getArguments().getInt(ARG_INVEST_ID));
                    intent.putExtra(BuyActivity.EXT_INVEST__TITLE, mDataInvoker.invest_title);
                    startActivity(intent);
                }
            }
        });
        // 投资收益试算
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Only user drags recalculate, so changing the seek bar's range in initData or in
                // the load callback does not overwrite the profit text.
                if (fromUser) {
                    if (mDataInvoker != null) {
                        // Each step is 100 yuan, and the rate is treated as an annual percentage
                        // prorated over the term in months: progress 50, rate 6, term 12 gives
                        // 5000 * 6 * 12 / 12 / 100 = 300.00.
                        mProfitTextView.setText(String.format("投资%1$d元,到期收益约%2$.2f元", progress * 100, progress * 100 * mDataInvoker.invest_rate * mDataInvoker.invest_time_limit / 12.0F / 100.0F));
                    } else {
                        ToastUtil.showNetworkError(getActivity());
                    }

                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // 合同细份
        mContractTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), FinanceContractActivity.class);
                startActivity(intent);
            }
        });
        // 产品详情
        mProductTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Before data arrives, a tap does nothing and shows no message.
                if (mDataInvoker != null) {
                    Intent intent = new Intent(getActivity(), InvestDetailActivity.class);
                    intent.putExtra(InvestDetailActivity.EXT_INVEST_ID, getArguments().getInt(ARG_INVEST_ID));
                    intent.putExtra(InvestDetailActivity.EXT_INVEST__TITLE, mDataInvoker.invest_title);
                    getActivity().startActivity(intent);
                }

            }
        });
        // 资产组合
        mAssetTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), PortfolioActivity.class);
                intent.putExtra(PortfolioActivity.EXT_INVEST_ID,getArguments().getInt(ARG_INVEST_ID));
                startActivity(intent);

            }
        });
        // 计息条件
        mTermTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), RateConditionActivity.class);
                intent.putExtra(RateConditionActivity.EXT_INVEST_ID, getArguments().getInt(ARG_INVEST_ID));
                startActivity(intent);

            }
        });

    }

    /**
     * Puts every field back to its empty state and clears mDataInvoker, so a reload or failed
     * request never leaves the previous product's values or handlers active. A max of 0 keeps the
     * seek bar from offering any amount.
     */
    public void initData() {
        mDataInvoker = null;
        mRateTextView.setText(TextUtils.setSpannable("0 %", 2));
        mDateTextView.setText(TextUtils.setSpannable("0 个月", 3));
        // formatDuring(0) yields "0小时0分" because the day part is dropped when days is zero.
        mCountdownTextView.setText("距截标还有  " + formatDuring(0 * 1000L));
        // Uses the same pattern as the load callback, so the placeholder and the loaded amount are
        // formatted alike.
        DecimalFormat decimalFormat = FormatUtils.format(",##0.00");
        String amount = decimalFormat.format(0L);
        mAmountTextView.setText(TextUtils.setSpannable3(String.format("可购买金额:%s 元", amount), 1));
        mSeekBar.setMax(0);
    }


    @Override
    public void load() {
        // The reset runs before the request, so until the callback fires the screen shows zeros
        // and the handlers see no data.
        initData();
        getData(HttpConfigF.INVEST_LAB, new InvestLabEntity(getActivity(), getArguments().getInt(ARG_INVEST_ID)), InvestLabCell.class, new RequestGetCallBack<InvestLabCell>(this) {

            @Override
            public void applyData2Fragment(InvestLabCell cell) {
                setToolBarTitle(cell.data.invest_title);
                // Stored before the views are updated. From here on, join, product detail and the
                // seek bar work.
                mDataInvoker = cell.data;
                mRateTextView.setText(TextUtils.setSpannable(cell.data.invest_rate + " %", 2));
                mDateTextView.setText(TextUtils.setSpannable(cell.data.invest_time_limit + " 个月", 3));
                // active_time is multiplied by 1000, so it is handled as seconds and converted to
                // the milliseconds formatDuring expects.
                mCountdownTextView.setText("距截标还有  " + formatDuring(cell.data.active_time * 1000L));
                DecimalFormat decimalFormat = FormatUtils.format(",##0.00");
                String amount = decimalFormat.format(cell.data.can_money);
                mAmountTextView.setText(TextUtils.setSpannable3(String.format("可购买金额:%s 元", amount), 1));
                // The cast applies to can_money before the division, so 12345.6 becomes 12345 /
                // 100 = 123 steps, and the seek bar tops out at 12300 yuan.
                mSeekBar.setMax((int) cell.data.can_money / 100);

            }
        });
    }

    /**
     * Splits a millisecond span into days, hours and minutes using integer division. For example,
     * 90061000 ms gives 1 day, 1 hour and 1 minute, so the result is "1天1小时1分". When days is 0,
     * the day part is omitted.
     */
    public static String formatDuring(long mss) {
        long days = mss / (1000 * 60 * 60 * 24);
        long hours = (mss % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
        long minutes = (mss % (1000 * 60 * 60)) / (1000 * 60);
        long seconds = (mss % (1000 * 60)) / 1000;
        return days == 0 ? hours + "小时" + minutes + "分" : days + "天" + hours + "小时" + minutes + "分";
    }

    /**
     * When a PaysubmitBean event is delivered on the main thread, the hosting activity is
     * finished, closing this product screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onJoinEvent(PaysubmitBean bean) {
        getActivity().finish();

    }


}
