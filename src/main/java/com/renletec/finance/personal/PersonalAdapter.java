/*
 * Shows the personal menu as a RecyclerView with two row kinds: title rows, which carry only a
 * title, and entry rows with an icon, a label and a server-supplied description. The row kind is
 * read back from each PersonalBean, both when a holder is created and when it is bound, so layout
 * and binding follow the data list. Entry descriptions are tinted by the cell's progress value.
 */
package com.renletec.finance.personal;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renletec.finance.R;
import com.ralledex.mk_view.BaseRecyclerAdapter;

public class PersonalAdapter extends BaseRecyclerAdapter {

    private static final int TYPE_ITEM = 0;

    private static final int TYPE_TITLE = 1;

    @Override
    public int getItemViewType(int position) {
        PersonalBean data = (PersonalBean) getItem(position);
        // Only null marks an entry row, so the empty string that build() uses for titles still
        // counts as a title.
        if (data.title != null) {
            return TYPE_TITLE;
        }
        return TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any view type other than the two handled below.
        BaseRecyclerAdapter.BaseViewHolder holder = null;
        // Full width and wrapped height replace whatever params the inflated layouts declare.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        switch (viewType) {
            case TYPE_ITEM:
                View view_item = LayoutInflater.from(parent.getContext()).inflate(R.layout.personal_recycler_item, parent, false);
                view_item.setLayoutParams(lp);
                holder = new ItemRecyclerHolder(view_item);
                break;
            case TYPE_TITLE:
                View view_title = LayoutInflater.from(parent.getContext()).inflate(R.layout.personal_recycler_title, parent, false);
                view_title.setLayoutParams(lp);
                holder = new TitleRecyclerHolder(view_title);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        PersonalBean data = (PersonalBean) getItem(position);
        int type = getItemViewType(position);
        // Only entry rows are bound; title beans have no cell, so reading data.cell on them would
        // throw.
        if (type == TYPE_ITEM) {
            ItemRecyclerHolder itemHolder = (ItemRecyclerHolder) holder;
            itemHolder.iconImageView.setImageResource(data.icon);
            itemHolder.keyTextView.setText(data.key);
            itemHolder.contentTextView.setText(data.cell.describe);
            // A progress of exactly 100 shows the text in the percent_54_black colour; any other
            // value, including 0, shows it in percent_100_blue.
            if (data.cell.progress == 100) {
                itemHolder.contentTextView.setTextColor(itemHolder.contentTextView.getContext().getResources().getColor(R.color.percent_54_black));
            } else {
                itemHolder.contentTextView.setTextColor(itemHolder.contentTextView.getContext().getResources().getColor(R.color.percent_100_blue));
            }
        }
    }

    class TitleRecyclerHolder extends BaseRecyclerAdapter.BaseViewHolder {

        public TitleRecyclerHolder(View titleView) {
            super(titleView, false, false);
        }
    }

    class ItemRecyclerHolder extends BaseRecyclerAdapter.BaseViewHolder {

        public ImageView iconImageView;

        public TextView keyTextView;

        public TextView contentTextView;

        /**
         * Looks up the three child views once per holder, so binding only sets values.
         */
        public ItemRecyclerHolder(View itemView) {
            super(itemView);
            iconImageView = (ImageView) itemView.findViewById(R.id.iconImageView);
            keyTextView = (TextView) itemView.findViewById(R.id.keyTextView);
            contentTextView = (TextView) itemView.findViewById(R.id.contentTextView);
        }
    }
}
