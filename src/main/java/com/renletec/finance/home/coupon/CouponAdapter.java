/*
 * Shows coupons as rows styled by coupon type. onBindViewHolder reads one CouponCell.DataInvoker
 * per position and uses its coupon_type as the index into the CouponCell tables for colour, tag
 * background and unit suffix. A single adapter-wide flag, set through setItemsUsable, switches
 * every row between type styling and the index-0 styling.
 */
package com.renletec.finance.home.coupon;

import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renletec.finance.R;
import com.renletec.finance.home.coupon.view.RotateTextView;
import com.renletec.finance.kit.utils.TextUtils;
import com.ralledex.mk_view.BaseRecyclerAdapter;

public class CouponAdapter extends BaseRecyclerAdapter {
    /**
     * Applies to all rows at once and defaults to false, so rows use index-0 styling until
     * setItemsUsable(true) is called.
     */
    private boolean itemsusable;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Rows fill the parent's width and wrap their content height, replacing the layout params
        // the inflated view would otherwise get.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View view_item = LayoutInflater.from(parent.getContext()).inflate(R.layout.coupon_recycler_item, parent, false);
        view_item.setLayoutParams(lp);
        return new ItemRecyclerHolder(view_item);
    }

    /**
     * Takes effect at the next bind. It does not refresh rows already on screen by itself.
     */
    public void setItemsUsable(boolean itemsusable) {
        this.itemsusable = itemsusable;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        CouponCell.DataInvoker d = (CouponCell.DataInvoker) getItem(position);
        ItemRecyclerHolder h = (ItemRecyclerHolder) holder;
        Resources resources = h.couponTextView.getContext().getResources();

        // coupon_type must be 0 to 3 to index the parallel tables; a value outside that range
        // throws ArrayIndexOutOfBoundsException. For example, type 2 picks couponColors[2] and
        // couponTypeBg[2].
        if (itemsusable) {
            h.couponTextView.setTextColor(resources.getColor(CouponCell.couponColors[d.coupon_type]));
            h.tagTextView.setBackgroundResource(CouponCell.couponTypeBg[d.coupon_type]);
        } else {
            h.couponTextView.setTextColor(resources.getColor(CouponCell.couponColors[0]));
            h.typeTextView.setTextColor(resources.getColor(CouponCell.couponColors[0]));
            h.tagTextView.setBackgroundResource(CouponCell.couponTypeBg[0]);
        }

        h.typeTextView.setText(d.type);
        h.tagTextView.setText(d.type);
        // Builds two bulleted lines: "·" plus time, a newline, then "·" plus remark.
        h.termTextView.setText("·" + d.time + "\n·" + d.remark);
        // The amount is joined to the unit suffix before styling. For example, coupon_money 5.0
        // with type 1 gives "5.0 %".
        h.couponTextView.setText(TextUtils.setSpannable(d.coupon_money + CouponCell.extraUnits[d.coupon_type], 1));
    }

    class ItemRecyclerHolder extends BaseViewHolder {
        private RotateTextView tagTextView;
        private TextView couponTextView;
        private TextView termTextView;
        private TextView typeTextView;

        public ItemRecyclerHolder(View v) {
            super(v);
            tagTextView = (RotateTextView) v.findViewById(R.id.tagTextView);
            couponTextView = (TextView) v.findViewById(R.id.couponTextView);
            termTextView = (TextView) v.findViewById(R.id.termTextView);
            typeTextView = (TextView) v.findViewById(R.id.typeTextView);
        }
    }
}
