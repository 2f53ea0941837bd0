/*
 * Shows a list of invest offers as rows from finance_recycler_item, each with a rate, a term in
 * months and a category label. onCreateViewHolder inflates a row and caches its three TextViews in
 * ItemRecyclerHolder. onBindViewHolder then reads the InvestCell.DataInvoker at that position and
 * fills those views.
 */
package com.renletec.finance.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renletec.finance.R;
import com.renletec.finance.home.cell.InvestCell;
import com.renletec.finance.kit.utils.TextUtils;
import com.ralledex.mk_view.BaseRecyclerAdapter;

public class FinanceAdapter extends BaseRecyclerAdapter {
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Full-width, wrap-height params replace the ones the inflater built from parent, so each
		// row spans the list.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		View view_item = LayoutInflater.from(parent.getContext())
		  .inflate(R.layout.finance_recycler_item, parent, false);
		view_item.setLayoutParams(lp);
		return new ItemRecyclerHolder(view_item);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		super.onBindViewHolder(holder, position);
		// The item list must hold only InvestCell.DataInvoker objects, or this cast throws.
		InvestCell.DataInvoker bean = (InvestCell.DataInvoker) beans.get(position);
		ItemRecyclerHolder ih = (ItemRecyclerHolder) holder;
		// The value is turned into text and then styled by setSpannable, so a rate of 8.5 becomes
		// "8.5 %".
		ih.rateTextView.setText(TextUtils.setSpannable(bean.invest_rate + " %", 2));
		ih.dateTextView.setText(TextUtils.setSpannable(bean.invest_time_limit + " 个月", 3));
		ih.categoryTextView.setText(bean.invest_category);
		// Calling equals on the literal sends a null category to the blue branch. Both branches
		// set a background, so a reused row never keeps the previous row's colour.
		if ("定期".equals(bean.invest_category)) {
			ih.categoryTextView.setBackgroundResource(R.color.percent_100_red);
		} else {
			ih.categoryTextView.setBackgroundResource(R.color.percent_100_blue);
		}
	}

	class ItemRecyclerHolder extends BaseRecyclerAdapter.BaseViewHolder {
		private TextView categoryTextView, rateTextView, dateTextView;

		public ItemRecyclerHolder(View v) {
			super(v);
			categoryTextView = (TextView) v.findViewById(R.id.categoryTextView);
			rateTextView = (TextView) v.findViewById(R.id.rateTextView);
			dateTextView = (TextView) v.findViewById(R.id.dateTextView);

		}
	}
}
