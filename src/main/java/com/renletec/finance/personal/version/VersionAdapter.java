/*
 * Binds VersionBean items to rows built from the check-upgrade item layout, putting the title and
 * sub text into two cached text views. The view holder finds both views once, and binding then
 * only sets their text.
 */
package com.renletec.finance.personal.version;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renletec.finance.R;
import com.ralledex.mk_view.BaseRecyclerAdapter;

public class VersionAdapter extends BaseRecyclerAdapter {
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_check_upgrade_recycler_item, parent, false);
        // Replaces the inflated layout params so each row fills the parent's width and wraps its
        // content's height.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        itemView.setLayoutParams(lp);
        return new ListHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        ListHolder listHolder = (ListHolder) holder;
        // The cast assumes every item is a VersionBean; an item of any other type throws
        // ClassCastException here.
        VersionBean bean = (VersionBean) getItem(position);
        listHolder.titleTextView.setText(bean.title);
        listHolder.subTextView.setText(bean.sub);
    }

    /**
     * Caches the title and sub views so binding avoids repeated findViewById lookups.
     */
    class ListHolder extends BaseRecyclerAdapter.BaseViewHolder {

        public TextView titleTextView;
        private TextView subTextView;

        public ListHolder(View itemView) {
            super(itemView);
            subTextView = (TextView) itemView.findViewById(R.id.subTextView);
            titleTextView = (TextView) itemView.findViewById(R.id.titleTextView);
        }
    }
}
