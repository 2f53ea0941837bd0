/*
 * Shows base info rows as a list with two kinds of cells: a row whose type is 1 becomes a spacer,
 * and any other row becomes a key and value pair. getItemViewType picks the holder kind,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills in the texts.
 * isDataEditable lets callers ask whether any row may be edited.
 */
package com.renletec.finance.personal.data.baseinfo;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renletec.finance.R;
import com.ralledex.mk_view.BaseRecyclerAdapter;

public class BaseInfoAdapter extends BaseRecyclerAdapter {

    /**
     * View type codes returned by getItemViewType; they equal the DataInvoker.type values 1 and 2,
     * which onBindViewHolder relies on when it switches on bean.type.
     */
    private static final int TYPE_SPACE = 1;
    private static final int TYPE_ITEM = 2;

    @Override
    public int getItemViewType(int position) {
        BaseInfoCell.DataInvoker bean = (BaseInfoCell.DataInvoker) getItem(position);
        // Only type 1 maps to a spacer; any other type, such as 2 or 3, is drawn with the item
        // layout.
        return bean.type == 1 ? TYPE_SPACE : TYPE_ITEM;
    }

    /**
     * Scans the rows in order and returns true at the first one with edit_mark 1; an empty list
     * returns false.
     */
    public boolean isDataEditable() {
        for (int i = 0; i < getItems().size(); i++) {
            BaseInfoCell.DataInvoker bean = (BaseInfoCell.DataInvoker) getItem(i);
            if (bean.edit_mark == 1) {
                return true;
            }
        }
        return false;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                              int viewType) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Stays null only for a view type other than the two constants, and getItemViewType never
        // returns another one.
        BaseRecyclerAdapter.BaseViewHolder viewHolder = null;
        View view_title;
        View view_item;
        switch (viewType) {
            case TYPE_SPACE:
                view_title = LayoutInflater.from(parent.getContext())
                        .inflate(
                                R.layout.fragment_base_info_recycler_space,
                                parent, false);
                view_title.setLayoutParams(layoutParams);
                viewHolder = new SpaceRecyclerHolder(view_title);
                break;
            case TYPE_ITEM:
                view_item = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.fragment_base_info_recycler_item, parent,
                        false);
                view_item.setLayoutParams(layoutParams);
                viewHolder = new ItemRecyclerHolder(view_item);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,
                                 final int position) {
        super.onBindViewHolder(holder, position);
        BaseInfoCell.DataInvoker bean = (BaseInfoCell.DataInvoker) getItem(position);
        // Switches on the row's own type rather than on the holder kind, so only type 2 rows get
        // key and value text; spacer rows need no data.
        switch (bean.type) {
            case TYPE_ITEM:
                ItemRecyclerHolder item_holder = (ItemRecyclerHolder) holder;
                item_holder.keyTextView.setText(bean.key);
                item_holder.valuesTextView.setText(bean.value);
                break;
        }
    }

    class SpaceRecyclerHolder extends BaseRecyclerAdapter.BaseViewHolder {

        public SpaceRecyclerHolder(View titleView) {
            super(titleView, false, false);
        }
    }

    class ItemRecyclerHolder extends BaseRecyclerAdapter.BaseViewHolder {

        public TextView keyTextView;
        public TextView valuesTextView;

        public ItemRecyclerHolder(final View itemView) {
            super(itemView);
            keyTextView = (TextView) itemView
                    .findViewById(R.id.keyTextView);
            valuesTextView = (TextView) itemView
                    .findViewById(R.id.valuesTextView);
        }
    }
}
