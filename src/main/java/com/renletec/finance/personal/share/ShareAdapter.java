/*
 * Renders share targets in a RecyclerView cell. Each holder looks up its two views once, and
 * binding casts the item at that position to ShareBean and copies its icon and label. Click
 * handling is left to the base adapter's listener, which the fragment sets.
 */
package com.renletec.finance.personal.share;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renletec.finance.R;
import com.ralledex.mk_view.BaseRecyclerAdapter;

public class ShareAdapter extends BaseRecyclerAdapter {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflated item gets full parent width and its own height.
        ViewGroup.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);

        View view_item = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_share_recycler_item, parent, false);
        view_item.setLayoutParams(lp);


        return new ItemRecyclerHolder(view_item);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Call the base class before filling the views, so whatever it binds first is in place.
        super.onBindViewHolder(holder, position);

        // Every item must be a ShareBean, or this cast throws.
        ShareBean bean = (ShareBean)getItem(position);
        ItemRecyclerHolder itemHolder = ((ItemRecyclerHolder)holder);
        itemHolder.iconImageView.setImageResource(bean.iconRes);
        itemHolder.explainTextView.setText(bean.explain);
    }

    /**
     * Holds the item's label and icon views from fragment_share_recycler_item, so binding skips
     * findViewById.
     */
    class ItemRecyclerHolder extends BaseRecyclerAdapter.BaseViewHolder {
        TextView explainTextView;
        ImageView iconImageView;

        public ItemRecyclerHolder(View itemView) {
            super(itemView);

            explainTextView = (TextView)itemView.findViewById(R.id.explainTextView);
            iconImageView = (ImageView)itemView.findViewById(R.id.iconImageView);
        }
    }
}
