/*
 * Shows investor payout periods in a RecyclerView with a single row type. onCreateViewHolder
 * always inflates the same full-width item layout. onBindViewHolder casts each item from getItem
 * to RecordPersonDetailCell.DataListInvoker and copies its strings into the four text views held
 * by ItemRecyclerHolder.
 */
package com.renletec.finance.record.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renletec.finance.R;
import com.renletec.finance.record.cell.RecordPersonDetailCell;
import com.ralledex.mk_view.BaseRecyclerAdapter;

/**
 * 出资人详情
 */

public class RecordPersonDetailAdapter extends BaseRecyclerAdapter {

   @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        View view_item = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.record_person_detail_recycler_item, parent, false);
        // Replacing the inflated params makes each row match the parent's width and wrap its
        // height.
        view_item.setLayoutParams(lp);

        return new RecordPersonDetailAdapter.ItemRecyclerHolder(view_item);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Every position must hold a DataListInvoker; any other item type makes the cast throw.
        RecordPersonDetailCell.DataListInvoker item = (RecordPersonDetailCell.DataListInvoker) getItem(position);
        ItemRecyclerHolder itemRecyclerHolder = (ItemRecyclerHolder) holder;
        itemRecyclerHolder.periodNumber.setText(item.period_number);
        itemRecyclerHolder.recoveryMoney.setText(item.recovery_money);
        itemRecyclerHolder.investInterest.setText(item.invest_interest);
        // The end and payout times share one text view, joined by a single space, so values A and
        // B show as "A B". A null field appears as the text null.
        itemRecyclerHolder.endAndProfit.setText(item.end_time + " " + item.profit_time);

    }

    class ItemRecyclerHolder extends BaseRecyclerAdapter.BaseViewHolder{

        private TextView periodNumber;//期数
        private TextView recoveryMoney;//收回本金
        private TextView investInterest;//投资利息
        private TextView endAndProfit;//到期时间及收益发放时间

        public ItemRecyclerHolder(View v) {
            super(v);
            periodNumber = (TextView) v.findViewById(R.id.periodNumberTextView);
            recoveryMoney = (TextView) v.findViewById(R.id.recoveryMoneyTextView);
            investInterest = (TextView) v.findViewById(R.id.investInterestTextView);
            endAndProfit = (TextView) v.findViewById(R.id.endAndProfitTimeTextView);
        }
    }


}
