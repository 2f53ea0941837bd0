/*
 * Lets the user pick coupons from a list. Check state lives in a SparseBooleanArray keyed by
 * position, and sendlog_id mirrors the chosen coupon. setItemsUsable marks each coupon usable by
 * comparing an amount with its minimum, and counts those that pass. Recast mode, which must be set
 * before addItems, pre-checks the items and makes clicks do nothing. Outside recast mode a click
 * keeps at most one coupon checked.
 */
package com.renletec.finance.home.coupon;

import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renletec.finance.R;
import com.renletec.finance.home.coupon.view.RotateTextView;
import com.renletec.finance.kit.utils.TextUtils;
import com.ralledex.mk_view.BaseRecyclerAdapter;

import java.util.List;

public class SelectableCouponAdapter extends BaseRecyclerAdapter {
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_TITLE = 1;

    /**
     * 0 means no coupon is chosen; any other value is a sendlog_id taken from an item.
     */
    private int sendlog_id = 0;
    /**
     * addItems sets it to the item count; after that it is the number of items that met the amount
     * last passed to setItemsUsable.
     */
    private int coupon_usable_num = 0;

    /**
     * A missing key reads as false, so any position that was never put counts as unchecked.
     */
    private SparseBooleanArray array = new SparseBooleanArray();

    /**
     * Read by addItems and by every click, so it must be set before the items are added.
     */
    private boolean isReCast;

    public void setReCast(boolean reCast) {
        isReCast = reCast;
    }

    public int getSendlog_id() {
        return sendlog_id;
    }

    public int getCoupon_usable_num() {
        return coupon_usable_num;
    }

    /**
     * Resets only positions below beans.size(). sendlog_id goes to 0 only if some item was
     * checked.
     */
    public void setAllItemsUncheck() {
        for (int i = 0; i < beans.size(); i++) {
            if (array.get(i)) {
                array.put(i, false);
                sendlog_id = 0;
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Example: money 1000 against minimums 500 and 2000 marks the first coupon usable and the
     * second not, and sets coupon_usable_num to 1. A null money throws NullPointerException when
     * it is unboxed.
     */
    public void setItemsUsable(Double money) {
        int j = 0;
        for (int i = 0; i < beans.size(); i++) {
            CouponCell.DataInvoker d = (CouponCell.DataInvoker) beans.get(i);
            // An amount equal to the minimum counts as usable.
            if (money >= d.coupon_min_investmoney) {
                d.usable = true;
                j++;
            } else {
                d.usable = false;
            }
        }
        coupon_usable_num = j;
        notifyDataSetChanged();
    }

    /**
     * Returns the first checked item in position order, or null when nothing is checked or the
     * list is empty.
     */
    public CouponCell.DataInvoker getCheckItem() {
        for (int i = 0; i < beans.size(); i++) {
            if (array.get(i)) {
                return (CouponCell.DataInvoker) getItem(i);
            }
        }

        return null;
    }

    @Override
    public BaseRecyclerAdapter addItems(List beans) {
        // Counts only the list being added, and every new item starts out usable.
        coupon_usable_num = beans.size();
        for (int i = 0; i < beans.size(); i++) {
            // In recast mode every new position is checked, and sendlog_id comes from the first
            // new item.
            if (isReCast) {
                array.put(i, true);
                sendlog_id = ((CouponCell.DataInvoker) beans.get(0)).sendlog_id;
            } else {
                array.put(i, false);
            }
            CouponCell.DataInvoker d = (CouponCell.DataInvoker) beans.get(i);
            // Overwrites any false that an earlier setItemsUsable left on the same object.
            d.usable = true;
        }
        return super.addItems(beans);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Rows fill the parent's width and wrap their content height, replacing the inflated
        // layout's own params.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View view_item = LayoutInflater.from(parent.getContext()).inflate(R.layout.coupon_recycler_item2, parent, false);
        view_item.setLayoutParams(lp);
        return new ItemRecyclerHolder(view_item);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        CouponCell.DataInvoker d = (CouponCell.DataInvoker) getItem(position);
        ItemRecyclerHolder h = (ItemRecyclerHolder) holder;
        Resources resources = h.couponTextView.getContext().getResources();
        // Usable state comes from each item, not from a flag on the adapter. Unusable items fall
        // back to index 0 styling; usable ones give the type text back the default colour.
        if (d.usable) {
            h.couponTextView.setTextColor(resources.getColor(CouponCell.couponColors[d.coupon_type]));
            h.typeTextView.setTextColor(h.termTextView.getTextColors());
            h.tagTextView.setBackgroundResource(CouponCell.couponTypeBg[d.coupon_type]);
        } else {
            h.couponTextView.setTextColor(resources.getColor(CouponCell.couponColors[0]));
            h.typeTextView.setTextColor(resources.getColor(CouponCell.couponColors[0]));
            h.tagTextView.setBackgroundResource(CouponCell.couponTypeBg[0]);
        }


        h.typeTextView.setText(d.type);
        h.tagTextView.setText(d.type);
        h.termTextView.setText("·" + d.time + "\n·" + d.remark);
        h.couponTextView.setText(TextUtils.setSpannable(d.coupon_money + CouponCell.extraUnits[d.coupon_type], 1));
        // The check state is reapplied on every bind because row views are recycled across
        // positions.
        h.checkBox.setChecked(array.get(position));
    }

    class ItemRecyclerHolder extends BaseViewHolder {

        private CheckBox checkBox;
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
            checkBox = (CheckBox) v.findViewById(R.id.checkBox);
        }

        /**
         * Toggles the tapped position, then records its sendlog_id or clears it to 0.
         */
        @Override
        public void onClick(View view) {
            super.onClick(view);
            if (!isReCast) {
                if (array.get(position)) {
                    array.put(position, false);
                    sendlog_id = 0;
                } else {
                    array.put(position, true);
                    sendlog_id = ((CouponCell.DataInvoker) getItem(position)).sendlog_id;
                }

                // only one coupon may be checked at a time
                for (int i = 0; i < array.size(); i++) {
                    // Uses the loop index as a key while bounding it by array.size(), the number
                    // of stored keys. This matches positions only while keys run from 0 without
                    // gaps, as addItems puts them.
                    if (i != position) {
                        array.put(i, false);
                    }
                }

                // Refreshes every row so that a box unchecked by the loop also clears on screen.
                notifyDataSetChanged();
            }
        }
    }
}
