/*
 * Shows re-investment rows in a RecyclerView. Each body row takes a ReCastDataCell.ListBean from
 * the base adapter's getItem and fills five text views from fixed indices of its recast_list, plus
 * a fixed button label. getItemViewType picks the layout built in onCreateViewHolder, and the same
 * position test gates binding. A listener set through setOnRecyclerViewButtonListener is kept in a
 * field that each holder's button reads when tapped.
 */
package com.renletec.finance.record.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renletec.finance.R;
import com.renletec.finance.record.cell.ReCastDataCell;
import com.ralledex.mk_view.BaseRecyclerAdapter;

/**
 * 去复投数据
 */

public class ReCastAdapter extends BaseRecyclerAdapter {
    /**
     * The adapter holds the listener rather than each holder, so a listener set after holders
     * exist is still seen by every row's button. It may be null, in which case taps do nothing.
     */
    private OnRecyclerViewButtonListener onRecyclerViewButtonListener;

    private final static int TYPE_HEAD_VIEW = 0;
    private final static int TYPE_BODY_VIEW = 1;

    @Override
    public int getItemViewType(int position) {

        // Positions other than -1 always map to the body type; -1 is the only value that selects
        // the head layout.
        if (position == -1) {
            return TYPE_HEAD_VIEW;
        }

        return TYPE_BODY_VIEW;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        View view_item;
        switch (viewType) {

            case TYPE_HEAD_VIEW:
                view_item = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.re_cast_recycler_head, parent, false);
                break;
            default:
                view_item = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.re_cast_recycler_item, parent, false);
                // Only body rows get full-width, wrap-content params; the head keeps the params
                // produced by inflate.
                view_item.setLayoutParams(lp);
                break;
        }

        return new ReCastAdapter.ItemRecyclerHolder(view_item);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        // Uses the same -1 test as getItemViewType, so binding runs only for rows built as body
        // views.
        if (position != -1 ) {
            ReCastDataCell.ListBean item = (ReCastDataCell.ListBean) getItem(position);
            ItemRecyclerHolder itemRecyclerHolder = (ItemRecyclerHolder) holder;
            // recast_list must hold at least four entries: index 0 is the title, 1 the rate with
            // value2 as its extra part, and 2 and 3 the two times. Fewer entries throw
            // IndexOutOfBoundsException.
            itemRecyclerHolder.reCastTitleTextView.setText(item.recast_list.get(0).value);
            itemRecyclerHolder.reCastRate.setText(item.recast_list.get(1).value);
            itemRecyclerHolder.reCastRateExtra.setText(item.recast_list.get(1).value2);
            itemRecyclerHolder.reCastTime.setText(item.recast_list.get(2).value);
            itemRecyclerHolder.reCastTimeIn.setText(item.recast_list.get(3).value);
            itemRecyclerHolder.isReCast.setText("去复投");
        }

    }

    /**
     * Returns the adapter itself so the call can be chained.
     */
    public BaseRecyclerAdapter setOnRecyclerViewButtonListener(OnRecyclerViewButtonListener onRecyclerViewButtonListener) {
        this.onRecyclerViewButtonListener = onRecyclerViewButtonListener;
        return this;
    }

    class ItemRecyclerHolder extends BaseRecyclerAdapter.BaseViewHolder{

        private TextView reCastTitleTextView;
        private TextView reCastRate;
        private TextView reCastRateExtra;
        private TextView reCastTime;
        private TextView reCastTimeIn;
        private TextView isReCast;

        public ItemRecyclerHolder(View v) {
            super(v);
            reCastTitleTextView = (TextView) v.findViewById(R.id.reCastTitleTextView);
            reCastRate = (TextView) v.findViewById(R.id.reCastRate);
            reCastRateExtra = (TextView) v.findViewById(R.id.reCastRateExtra);
            reCastTime = (TextView) v.findViewById(R.id.reCastTime);
            reCastTimeIn = (TextView) v.findViewById(R.id.reCastTimeIn);
            isReCast = (TextView) v.findViewById(R.id.isReCast);
            isReCast.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The field is read at click time, so setting or clearing it later takes
                    // effect without rebinding.
                    if (ReCastAdapter.this.onRecyclerViewButtonListener != null) {
                        ReCastAdapter.this.onRecyclerViewButtonListener.onItemClick(v, position);
                    }
                }
            });
        }
    }

    public interface OnRecyclerViewButtonListener {
        void onItemClick(View view, int position);
    }
}
