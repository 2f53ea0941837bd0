/*
 * Lists name and content pairs, one row per InvestDetailCell.DataInvoker. Rows are inflated from
 * invest_detail_recycler_item with full width and wrapped height. Their two TextViews are found
 * once in ItemRecyclerHolder, and onBindViewHolder copies the item's name and content into them.
 */
package com.renletec.finance.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renletec.finance.R;
import com.renletec.finance.home.cell.InvestDetailCell;
import com.ralledex.mk_view.BaseRecyclerAdapter;

public class InvestDetailAdapter extends BaseRecyclerAdapter {
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		View view_item = LayoutInflater.from(parent.getContext())
		  .inflate(R.layout.invest_detail_recycler_item, parent, false);
		view_item.setLayoutParams(lp);
		return new ItemRecyclerHolder(view_item);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		super.onBindViewHolder(holder, position);
		// Every item from getItem must be an InvestDetailCell.DataInvoker, or the cast throws.
		InvestDetailCell.DataInvoker d = (InvestDetailCell.DataInvoker) getItem(position);
		ItemRecyclerHolder ih = (ItemRecyclerHolder) holder;
		ih.nameTextView.setText(d.name);
		ih.contentTextView.setText(d.content);
	}

	class ItemRecyclerHolder extends BaseRecyclerAdapter.BaseViewHolder {
		private TextView nameTextView, contentTextView;

		/**
		 * Both views are looked up once per row, so binding needs no findViewById.
		 */
		public ItemRecyclerHolder(View v) {
			super(v);
			nameTextView = (TextView) v.findViewById(R.id.nameTextView);
			contentTextView = (TextView) v.findViewById(R.id.contentTextView);

		}
	}
}
