/*
 * Turns each account transaction record into a row showing its kind, its date, a signed amount and
 * the balance after it. onCreateViewHolder inflates the row layout and wraps it in MyHolder, which
 * looks up its four text views once. onBindViewHolder then casts the item at that position and
 * fills those views.
 */
package com.renletec.finance.personal.account;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renletec.finance.R;
import com.renletec.finance.home.FormatUtils;
import com.renletec.finance.personal.cell.RenletecBusinessRecordCell;
import com.ralledex.mk_view.BaseRecyclerAdapter;

public class AccountOverageAdapter extends BaseRecyclerAdapter
{
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.account_overage_recycler_item, parent, false);
        // Replaces the params set by the inflater so each row fills the parent's width and wraps
        // its content height.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(lp);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        super.onBindViewHolder(holder, position);
        MyHolder h = (MyHolder) holder;
        // Every item added to this adapter must be a RenletecBusinessRecordCell.DataInvoker, or this
        // cast throws.
        final RenletecBusinessRecordCell.DataInvoker bean = (RenletecBusinessRecordCell.DataInvoker) getItem(position);
        // The pattern ,##0.00 adds thousands grouping and keeps two decimals, so a balance of
        // 12345.6 shows as 余额:12,345.60.
        h.balanceTextView.setText("余额:" + FormatUtils.format(",##0.00").format(bean.balance_money));
        h.contentTextView.setText(bean.capital_mold);
        h.dateTextView.setText(bean.capital_date);
        // Only a capital_type of exactly "1" gets a plus sign. Any other value, including null,
        // gets a minus.
        final String sign = "1".equals(bean.capital_type) ? "+" : "-";
        // The sign is joined onto the front of the format pattern, so capital_money 50 with type
        // "1" prints +50.00.
        h.moneyTextView.setText(String.format(sign + "%.2f", bean.capital_money));
    }

    class MyHolder extends BaseRecyclerAdapter.BaseViewHolder
    {
        private TextView contentTextView;
        private TextView balanceTextView;
        private TextView dateTextView;
        private TextView moneyTextView;

        public MyHolder(View itemView)
        {
            super(itemView);
            contentTextView = (TextView)itemView.findViewById(R.id.contentTextView);
            balanceTextView = (TextView)itemView.findViewById(R.id.balanceTextView);
            dateTextView = (TextView)itemView.findViewById(R.id.dateTextView);
            moneyTextView = (TextView)itemView.findViewById(R.id.moneyTextView);
        }
    }
}
