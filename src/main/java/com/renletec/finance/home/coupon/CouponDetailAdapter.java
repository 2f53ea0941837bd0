/*
 * Shows each CouponDetailCell.DataInvoker as a row with a name text view and a content text view.
 * Each position is bound straight from the base adapter's beans list.
 */
package com.renletec.finance.home.coupon;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renletec.finance.R;
import com.ralledex.mk_view.BaseRecyclerAdapter;

public class CouponDetailAdapter extends BaseRecyclerAdapter {

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Rows fill the parent's width and wrap their content height, replacing the params the
        // inflated layout would otherwise get.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View view_item = LayoutInflater.from(parent.getContext()).inflate(R.layout.coupon_detail_recycler_item, parent, false);
        view_item.setLayoutParams(lp);
        return new ItemRecyclerHolder(view_item);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // The cast assumes every item is a CouponDetailCell.DataInvoker; any other type throws
        // ClassCastException.
        CouponDetailCell.DataInvoker bean = (CouponDetailCell.DataInvoker) beans.get(position);
        ItemRecyclerHolder h = (ItemRecyclerHolder) holder;

        h.nameTextView.setText(bean.name);
        h.contentTextView.setText(bean.content);
    }

    class ItemRecyclerHolder extends BaseViewHolder {

        private TextView nameTextView;
        private TextView contentTextView;

        public ItemRecyclerHolder(View v) {
            super(v);
            nameTextView = (TextView) v.findViewById(R.id.nameTextView);
            contentTextView = (TextView) v.findViewById(R.id.contentTextView);
        }
    }
}
