/*
 * Lists portfolio entries from PortfolioCell.DataInvoker, showing cust_name, cust_loadname, a
 * borrow title and a borrow amount. Unlike the other adapters here, onBindViewHolder shows a field
 * only when it holds text, so a row shrinks to the fields it has. Rows come from
 * portfolio_recycler_item, and ItemRecyclerHolder keeps the four TextViews found at creation.
 */
package com.renletec.finance.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renletec.finance.R;
import com.renletec.finance.home.cell.PortfolioCell;
import com.ralledex.mk_view.BaseRecyclerAdapter;

public class PortfolioAdapter extends BaseRecyclerAdapter {
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Width is set to match the parent and height to wrap, replacing the params that inflation
		// produced.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		View view_item = LayoutInflater.from(parent.getContext())
		  .inflate(R.layout.portfolio_recycler_item, parent, false);
		view_item.setLayoutParams(lp);
		return new ItemRecyclerHolder(view_item);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		super.onBindViewHolder(holder, position);
		// Each item must be a PortfolioCell.DataInvoker; any other type makes this cast throw.
		PortfolioCell.DataInvoker d = (PortfolioCell.DataInvoker) getItem(position);
		ItemRecyclerHolder ih = (ItemRecyclerHolder) holder;
		// android.text.TextUtils.isEmpty is true for null and "", so such a field hides its view;
		// a recycled holder keeps none of the earlier row's text.
		if (!TextUtils.isEmpty(d.cust_name)) {
			ih.cust_name.setText(d.cust_name);
			ih.cust_name.setVisibility(View.VISIBLE);
		} else {
			ih.cust_name.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(d.cust_loadname)) {
			ih.cust_loadname.setText(d.cust_loadname);
			ih.cust_loadname.setVisibility(View.VISIBLE);
		} else {
			ih.cust_loadname.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(d.borrow_title)) {
			ih.borrow_title.setText(d.borrow_title);
			ih.borrow_title.setVisibility(View.VISIBLE);
		} else {
			ih.borrow_title.setVisibility(View.GONE);
		}
		// The amount is tested as text, not as a number, so an amount of "0" is non-empty and
		// stays visible.
		if (!TextUtils.isEmpty(d.borrow_money)) {
			ih.borrow_money.setText(d.borrow_money);
			ih.borrow_money.setVisibility(View.VISIBLE);
		} else {
			ih.borrow_money.setVisibility(View.GONE);
		}
	}

	class ItemRecyclerHolder extends BaseRecyclerAdapter.BaseViewHolder {
		private TextView cust_name, cust_loadname, borrow_title, borrow_money;

		/**
		 * These ids must exist in portfolio_recycler_item. A missing one leaves its field null,
		 * and the visibility call in binding then throws.
		 */
		public ItemRecyclerHolder(View v) {
			super(v);
			cust_name = (TextView) v.findViewById(R.id.cust_name);
			cust_loadname = (TextView) v.findViewById(R.id.cust_loadname);
			borrow_title = (TextView) v.findViewById(R.id.borrow_title);
			borrow_money = (TextView) v.findViewById(R.id.borrow_money);
		}
	}
}
