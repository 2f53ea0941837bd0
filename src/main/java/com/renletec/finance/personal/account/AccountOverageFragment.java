/*
 * Shows the account balance above a list of transaction records, with buttons that open the
 * withdraw and recharge screens. initView binds the three text views and sets the two click
 * handlers. load resets the balance, requests the trading records and, when the callback applies
 * the response, sets the balance and adds the records to the adapter. Receiving a
 * CapitalChangesBean event on the main thread triggers onRefresh.
 */
package com.renletec.finance.personal.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.renletec.finance.HttpConfig;
import com.renletec.finance.R;
import com.renletec.finance.kit.base.RecyclerFragment;
import com.renletec.finance.kit.callback.RequestGetCallBack;
import com.renletec.finance.personal.cell.RenletecBusinessRecordCell;
import com.ralledex.mk_view.BaseRecyclerAdapter;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public class AccountOverageFragment extends RecyclerFragment
{
    private TextView mWithdrawTextView;
    private TextView mRechargeTextView;
    private TextView mBalanceTextView;

    public static AccountOverageFragment newInstance()
    {
        final Bundle args = new Bundle();
        AccountOverageFragment fragment = new AccountOverageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId()
    {
        return R.layout.fragment_account_overage;
    }

    @Override
    protected BaseRecyclerAdapter createRecyclerAdapter()
    {
        return new AccountOverageAdapter();
    }

    @Override
    protected String getToolBarTitle()
    {
        return "账户余额";
    }

    @Override
    protected void initView(View v)
    {
        super.initView(v);
        mWithdrawTextView = (TextView) v.findViewById(R.id.withdrawTextView);
        mRechargeTextView = (TextView) v.findViewById(R.id.rechargeTextView);
        mBalanceTextView = (TextView) v.findViewById(R.id.balanceTextView);

        mWithdrawTextView.setOnClickListener(view ->
        {
            startActivity(new Intent(getActivity(), WithDrawActivity.class));
        });

        mRechargeTextView.setOnClickListener(view ->
        {
            startActivity(new Intent(getActivity(), RechargeActivity.class));
        });
    }

    @Override
    public void load()
    {
        // Reset before the request so an old balance is not left showing, and it stays 0.00 until
        // the callback applies new data.
        mBalanceTextView.setText("0.00");
        getData(HttpConfig.RENLETEC_TRADING_RECORD, RenletecBusinessRecordCell.class, new RequestGetCallBack<RenletecBusinessRecordCell>(this)
        {
            @Override
            public void applyData2Fragment(RenletecBusinessRecordCell cell)
            {
                // Float.toString gives unformatted text, so a balance of 1234.5 shows as 1234.5,
                // without the grouping and fixed two decimals used in the rows.
                mBalanceTextView.setText(Float.toString(cell.balance));
                // An empty list still reaches addItems below, and only the empty text is set here.
                if (cell.data.size() == 0)
                {
                    setEmptyText("暂无交易记录");
                }

                getRecyclerAdapter().addItems(cell.data);
            }
        });
    }

    /**
     * Runs on the main thread because the refresh touches views. Any posted CapitalChangesBean
     * triggers it, whatever its fields hold.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRechargeEvent(CapitalChangesBean bean)
    {
        onRefresh();
    }
}
