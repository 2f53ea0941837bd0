/*
 * Shows BaseListBean items as list rows. onCreateViewHolder inflates one row layout, sets it to
 * full width and content height, and wraps it in ListHolder, which looks up the icon and text
 * views once. onBindViewHolder reads the bean at each position from the base adapter and writes
 * its text, trailing indicator and icon into those cached views.
 */
package com.renletec.finance.kit.base.list;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renletec.finance.R;
import com.ralledex.mk_view.BaseRecyclerAdapter;

public class BaseListAdapter extends BaseRecyclerAdapter {
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false lets the layout resolve against the parent
        // while the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_list_recycler_item, parent, false);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(lp);
        return new ListHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The base adapter binds first. The casts below assume every holder came from
        // onCreateViewHolder here and every item is a BaseListBean; otherwise a ClassCastException
        // is thrown.
        super.onBindViewHolder(holder, position);
        ListHolder h = (ListHolder) holder;

        BaseListBean bean = (BaseListBean) getItem(position);

        // A value of 0 means no resource, so a recycled row's indicator or icon is cleared. The
        // indicator is drawn at the right end of the key text.
        if (bean.indicator != 0){
            Drawable drawable = h.keyTextView.getContext().getResources().getDrawable(bean.indicator);
            h.keyTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        } else {
            h.keyTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }

        if (bean.icon != 0)
            h.iconImageView.setImageResource(bean.icon);
        else
            h.iconImageView.setImageDrawable(null);

        h.keyTextView.setText(bean.key);
    }

    /**
     * Finds the two child views once per inflated row, so binding does not search the view tree
     * again.
     */
    class ListHolder extends BaseRecyclerAdapter.BaseViewHolder {
        private ImageView iconImageView;
        public TextView keyTextView;

        public ListHolder(View itemView) {
            super(itemView);
            iconImageView = (ImageView) itemView.findViewById(R.id.iconImageView);
            keyTextView = (TextView) itemView.findViewById(R.id.keyTextView);
        }
    }
}
