/*
 * Shows profit help entries as rows of a name and a content text, inflated from
 * profit_recycler_item at full width. onCreateViewHolder builds an ItemRecyclerHolder that finds
 * both TextViews once. onBindViewHolder fills them from the ProfitHelpCell.DataInvoker at the
 * given position.
 */
package com.renletec.finance.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renletec.finance.R;
import com.renletec.finance.home.cell.ProfitHelpCell;
import com.ralledex.mk_view.BaseRecyclerAdapter;

public class ProfitAdapter extends BaseRecyclerAdapter {
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		View view_item = LayoutInflater.from(parent.getContext())
		  .inflate(R.layout.profit_recycler_item, parent, false);
		view_item.setLayoutParams(lp);
		return new ItemRecyclerHolder(view_item);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		super.onBindViewHolder(holder, position);
		// Items must be ProfitHelpCell.DataInvoker. Both fields are set on every bind, so a reused
		// row shows only the new item's text.
		ProfitHelpCell.DataInvoker d = (ProfitHelpCell.DataInvoker) getItem(position);
		ItemRecyclerHolder ih = (ItemRecyclerHolder) holder;
		ih.name.setText(d.name);
		ih.content.setText(d.content);
	}

	class ItemRecyclerHolder extends BaseRecyclerAdapter.BaseViewHolder {
		private TextView name, content;

		public ItemRecyclerHolder(View v) {
			super(v);
			name = (TextView) v.findViewById(R.id.name);
			content = (TextView) v.findViewById(R.id.content);

		}
	}
}
