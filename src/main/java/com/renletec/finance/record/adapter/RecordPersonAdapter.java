/*
 * Lists investor records in a RecyclerView, mixing title rows and detail rows built from
 * RecordPersonCell.DataInvoker items that come from the base adapter's getItem. The item's type
 * field decides the row: getItemViewType turns type 1 into TYPE_TITLE, and onCreateViewHolder
 * inflates the matching layout and holder class. onBindViewHolder repeats the same type test, so
 * its cast matches the holder built for that position. Title rows show only the name, and detail
 * rows show key/value pairs from the item's data list.
 */
package com.renletec.finance.record.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renletec.finance.R;
import com.renletec.finance.record.cell.RecordPersonCell;
import com.ralledex.mk_view.BaseRecyclerAdapter;

/**
 * 出资人adapter
 */

public class RecordPersonAdapter extends BaseRecyclerAdapter {

    /**
     * Instance constants compared against the viewType that RecyclerView passes back into
     * onCreateViewHolder. Any item type other than 1, including 0, yields TYPE_OTHERS.
     */
    public final int TYPE_TITLE = 1;
    public final int TYPE_OTHERS = 2;
    @Override
    public int getItemViewType(int position) {
        // Every position must hold a DataInvoker, otherwise the cast throws ClassCastException.
        RecordPersonCell.DataInvoker itemInvoker = (RecordPersonCell.DataInvoker) getItem(position);
        if (itemInvoker.type == 1) {
            return TYPE_TITLE;
        } else {
            return TYPE_OTHERS;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        BaseViewHolder viewHolder;
        if (viewType == TYPE_TITLE) {
            View view_item = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.record_person_recycler_title_item, parent, false);
            // Layout params are replaced after inflation so each row fills the parent's width and
            // wraps its height.
            view_item.setLayoutParams(lp);
            viewHolder = new ItemRecyclerHolderTitle(view_item);
        } else {
            View view_raise = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.record_person_recycler_default_item, parent, false);
            view_raise.setLayoutParams(lp);
            viewHolder = new ItemRecyclerHolderOther(view_raise);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        RecordPersonCell.DataInvoker itemInvoker = (RecordPersonCell.DataInvoker) getItem(position);
        // This test must stay in step with getItemViewType; if the two disagreed, the holder cast
        // below would fail.
        if (itemInvoker.type == 1) {
            ItemRecyclerHolderTitle itemRecyclerHolder = (ItemRecyclerHolderTitle) holder;
            itemRecyclerHolder.name_title.setText(itemInvoker.name);
        } else {
            ItemRecyclerHolderOther holderOther = (ItemRecyclerHolderOther) holder;
            // data must hold at least five entries: indices 0 to 2 supply both a label and a
            // value, while 3 and 4 supply only values.
            holderOther.initialInvestmentKey.setText(itemInvoker.data.get(0).key);
            holderOther.initialInvestmentValue.setText(itemInvoker.data.get(0).value);
            holderOther.anticipatedIncomeKey.setText(itemInvoker.data.get(1).key);
            holderOther.anticipatedIncomeValue.setText(itemInvoker.data.get(1).value);
            holderOther.earnedIncomeKey.setText(itemInvoker.data.get(2).key);
            holderOther.earnedIncomeValue.setText(itemInvoker.data.get(2).value);
            // The term value is wrapped in a fixed prefix and month suffix, so a value of 12 shows
            // as 期限:12个月.
            holderOther.timeLimit.setText("期限:" + itemInvoker.data.get(3).value + "个月");
            holderOther.time.setText(itemInvoker.data.get(4).value);
        }
    }

    class ItemRecyclerHolderTitle extends BaseViewHolder{
        private TextView name_title;

        public ItemRecyclerHolderTitle(View v) {
            super(v, false, false);
            name_title = (TextView) v.findViewById(R.id.name_record_person);
        }
    }

    /**
     *出资人数据
     */
    class ItemRecyclerHolderOther extends BaseViewHolder{

        /**
         * Three label/value pairs for the first three data entries, then the term and time texts
         * taken from entries 3 and 4.
         */
        private TextView initialInvestmentKey;
        private TextView initialInvestmentValue;
        private TextView anticipatedIncomeKey;
        private TextView anticipatedIncomeValue;
        private TextView earnedIncomeKey;
        private TextView earnedIncomeValue;
        private TextView timeLimit;
        private TextView time;

        public ItemRecyclerHolderOther(View v) {
            super(v);
            initialInvestmentKey = (TextView) v.findViewById(R.id.initialInvestmentKeyTextView);
            initialInvestmentValue = (TextView) v.findViewById(R.id.initialInvestmentValueTextView);
            anticipatedIncomeKey = (TextView) v.findViewById(R.id.anticipatedIncomeKeyTextView);
            anticipatedIncomeValue = (TextView) v.findViewById(R.id.anticipatedIncomeValueTextView);
            earnedIncomeKey = (TextView) v.findViewById(R.id.earnedIncomeKeyTextView);
            earnedIncomeValue = (TextView) v.findViewById(R.id.earnedIncomeValueTextView);
            timeLimit = (TextView) v.findViewById(R.id.timeLimitTextView);
            time = (TextView) v.findViewById(R.id.timeTextView);
        }
    }

}
