/*
 * Shows the account summary: invested capital, estimated earnings and a list of investments that
 * can be re-cast. Each load first shows 0.00 in both totals, then asks MYINVEST_NEW for a
 * ReCastDataCell. The callback writes both totals to two decimals and adds the returned list to
 * the adapter. A list button opens BuyActivity in re-cast mode for that row. The record link opens
 * RecordPersonActivity, and a posted PaysubmitBean refreshes the screen. load writes to views
 * found in initView, so initView must run first.
 */
package com.renletec.finance.record;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.renletec.finance.HttpConfigF;
import com.renletec.finance.R;
import com.renletec.finance.home.BuyActivity;
import com.renletec.finance.home.carnival.PaysubmitBean;
import com.renletec.finance.kit.base.RecyclerFragment;
import com.renletec.finance.kit.callback.RequestGetCallBack;
import com.renletec.finance.record.adapter.ReCastAdapter;
import com.renletec.finance.record.cell.ReCastDataCell;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

/**
 * 账户
 */
public class AccountFragment extends RecyclerFragment {

    /**
     * Found in initView. It stays null until then, and load writes to it.
     */
    private TextView mTotalMoneyTextView;

    private TextView estimatedEarnings;

    private TextView mRecordTextView;

    public static AccountFragment newInstance() {
        Bundle args = new Bundle();
        AccountFragment fragment = new AccountFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_account;
    }

    @Override
    protected void initView(View v) {
        super.initView(v);
        estimatedEarnings = (TextView) v.findViewById(R.id.estimatedEarnings);
        mTotalMoneyTextView = (TextView) v.findViewById(R.id.totalMoneyTextView);
        mRecordTextView = (TextView) v.findViewById(R.id.recordTextView);
        // Opens the personal record list screen.
        mRecordTextView.setOnClickListener(view -> startActivity(new Intent(getActivity(), RecordPersonActivity.class)));
    }

    @Override
    protected com.ralledex.mk_view.BaseRecyclerAdapter createRecyclerAdapter() {
        // The row is cast to ReCastDataCell.ListBean, so every item this adapter holds must be of
        // that type. It goes into BuyActivity together with the re-cast flag.
        return new ReCastAdapter().setOnRecyclerViewButtonListener((view, position) -> {
            Intent intent = new Intent(getActivity(), BuyActivity.class);
            intent.putExtra(BuyActivity.EXT_IS_RE_CAST, true);
            intent.putExtra(BuyActivity.EXT_RECASTDATACELL, (ReCastDataCell.ListBean) getRecyclerAdapter().getItem(position));
            startActivity(intent);
        });
    }

    @Override
    public void load() {
        // The totals show 0.00 until the callback applies data, so a request that never applies
        // data does not leave earlier figures on screen.
        errorData();
        getData(HttpConfigF.MYINVEST_NEW, ReCastDataCell.class, new RequestGetCallBack<ReCastDataCell>(this) {
            @Override
            public void applyData2Fragment(ReCastDataCell cell) {
                // String.format without a Locale uses the device default, so 1234.5 shows as
                // "1234.50" in most locales but may use a comma separator in others.
                mTotalMoneyTextView.setText(String.format("%.2f", Double.valueOf(cell.data.invest_capital)));
                estimatedEarnings.setText(String.format("%.2f", Double.valueOf(cell.data.earnings)));
                getRecyclerAdapter().addItems(cell.list);
            }
        });
    }

    private void errorData() {
        mTotalMoneyTextView.setText("0.00");
        estimatedEarnings.setText("0.00");
    }

    /**
     * Runs on the main thread for each posted PaysubmitBean, so a finished payment reloads the
     * totals and list through onRefresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onJoinEvent(PaysubmitBean bean) {
        onRefresh();
    }

}
