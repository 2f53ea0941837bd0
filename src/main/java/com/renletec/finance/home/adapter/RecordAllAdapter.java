/*
 * Shows investment records, one row per RecordAllCell.DataInvoker, with cust_name, cust_identity,
 * invest time and invest amount columns from finance_record_recycler_item. onCreateViewHolder
 * builds full-width rows, and ItemRecyclerHolder finds their four TextViews once. onBindViewHolder
 * fills those views and gives the row at position 0 the percent_87_black text colour.
 */
package com.renletec.finance.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renletec.finance.R;
import com.renletec.finance.home.cell.RecordAllCell;
import com.ralledex.mk_view.BaseRecyclerAdapter;

public class RecordAllAdapter extends BaseRecyclerAdapter {
	@Override
	// 返回新的holder
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// The new params make the row match the list's width and wrap its content's height.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		View view_item = LayoutInflater.from(parent.getContext())
		  .inflate(R.layout.finance_record_recycler_item, parent, false);
		view_item.setLayoutParams(lp);
		return new ItemRecyclerHolder(view_item);
	}

	@Override
	// 获得数据
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		super.onBindViewHolder(holder, position);
		RecordAllCell.DataInvoker d = (RecordAllCell.DataInvoker) getItem(position);
		ItemRecyclerHolder ih = (ItemRecyclerHolder) holder;
		// The colour is read from resources through the row's own context. At position 0 all four
		// columns get it; other positions leave the text colour as it is.
		if (position == 0) {
			int color = ih.cust_name.getContext().getResources().getColor(R.color.percent_87_black);
			ih.cust_name.setTextColor(color);
			ih.cust_identity.setTextColor(color);
			ih.invest_time.setTextColor(color);
			ih.invest_money.setTextColor(color);
		}
		ih.cust_name.setText(d.cust_name);
		ih.cust_identity.setText(d.cust_identity);
		ih.invest_time.setText(d.invest_time);
		ih.invest_money.setText(d.invest_money);
	}

	class ItemRecyclerHolder extends BaseRecyclerAdapter.BaseViewHolder {
		private TextView cust_name, cust_identity, invest_time, invest_money;

		public ItemRecyclerHolder(View v) {
			super(v);
			cust_name = (TextView) v.findViewById(R.id.cust_name);
			cust_identity = (TextView) v.findViewById(R.id.cust_identity);
			invest_time = (TextView) v.findViewById(R.id.invest_time);
			invest_money = (TextView) v.findViewById(R.id.invest_money);

		}
	}
}
