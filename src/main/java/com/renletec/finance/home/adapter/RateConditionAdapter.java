/*
 * Lists rate conditions, each row showing a name, a content text and an example from a
 * RateConditionCell.DataInvoker. Rows are inflated from rate_condition_recycler_item and stretched
 * to full width. They keep their three TextViews in ItemRecyclerHolder, so onBindViewHolder only
 * sets text.
 */
package com.renletec.finance.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renletec.finance.R;
import com.renletec.finance.home.cell.RateConditionCell;
import com.ralledex.mk_view.BaseRecyclerAdapter;

public class RateConditionAdapter extends BaseRecyclerAdapter {
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		View view_item = LayoutInflater.from(parent.getContext())
		  .inflate(R.layout.rate_condition_recycler_item, parent, false);
		view_item.setLayoutParams(lp);
		return new ItemRecyclerHolder(view_item);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		super.onBindViewHolder(holder, position);
		// Every item must be a RateConditionCell.DataInvoker for this cast to succeed.
		RateConditionCell.DataInvoker d = (RateConditionCell.DataInvoker) getItem(position);
		ItemRecyclerHolder ih = (ItemRecyclerHolder) holder;
		ih.name.setText(d.name);
		ih.content.setText(d.content);
		// All three fields are rewritten on each bind, so recycled rows carry no text over from a
		// previous item.
		ih.example.setText(d.example);
	}

	class ItemRecyclerHolder extends BaseRecyclerAdapter.BaseViewHolder {
		private TextView name, content, example;

		public ItemRecyclerHolder(View v) {
			super(v);
			name = (TextView) v.findViewById(R.id.name);
			content = (TextView) v.findViewById(R.id.content);
			example = (TextView) v.findViewById(R.id.example);

		}
	}
}
