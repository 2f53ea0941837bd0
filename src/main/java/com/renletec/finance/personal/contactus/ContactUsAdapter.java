/*
 * Turns ContactUsBean items into list rows: onCreateViewHolder inflates a row and wraps its views
 * in MyHolder, and onBindViewHolder copies a bean's title and summary into the text views, showing
 * describe only when it has text. Items are read back through getItem of BaseRecyclerAdapter, so
 * this class keeps no list of its own.
 */
package com.renletec.finance.personal.contactus;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renletec.finance.R;
import com.ralledex.mk_view.BaseRecyclerAdapter;

public class ContactUsAdapter extends BaseRecyclerAdapter {
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With attachToRoot false, inflate returns the row itself rather than the parent, so its
        // layout params can be replaced below.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.contact_us_recycler_item, parent, false);
        // Each row fills the list width and sizes to its text.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(lp);// 使params生效
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // The casts hold because onCreateViewHolder only builds MyHolder and the fragment only
        // adds ContactUsBean items.
        MyHolder h = (MyHolder) holder;
        ContactUsBean bean = (ContactUsBean) getItem(position);

        h.summaryTextView.setText(bean.summary);
        h.titleTextView.setText(bean.title);
        // TextUtils.isEmpty treats null as empty, so rows built with the two-argument
        // ContactUsBean constructor hide their description.
        if (TextUtils.isEmpty(bean.describe)) {
            h.describeTextView.setVisibility(View.GONE);
        } else {
            // Set back to visible because a recycled holder may still be GONE from an earlier row
            // without a description.
            h.describeTextView.setVisibility(View.VISIBLE);
            h.describeTextView.setText(bean.describe);
        }
    }

    /**
     * Looks up the three text views once per inflated row, so binding does not search the view
     * tree again.
     */
    class MyHolder extends BaseRecyclerAdapter.BaseViewHolder {
        public TextView summaryTextView, titleTextView, describeTextView;

        public MyHolder(View itemView) {
            super(itemView);

            summaryTextView = (TextView) itemView.findViewById(R.id.summaryTextView);
            titleTextView = (TextView) itemView.findViewById(R.id.titleTextView);
            describeTextView = (TextView) itemView.findViewById(R.id.describeTextView);
        }
    }
}
