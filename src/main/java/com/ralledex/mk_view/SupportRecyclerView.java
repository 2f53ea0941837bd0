/*
 * Switches between the list and a separate empty view by the adapter's item count. An observer
 * registered on the current adapter re-checks the count after a full change, an insertion or a
 * removal. Setting the adapter or the empty view re-checks at once. Nothing changes until both an
 * empty view and an adapter are present.
 */
package com.ralledex.mk_view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * A RecyclerView that shows its empty view, and hides itself, while its adapter holds no item.
 */
public class SupportRecyclerView extends RecyclerView {
    private View mEmptyView;

    /**
     * Range changes and moves keep the item count, so only these three callbacks refresh.
     */
    private final AdapterDataObserver mObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateEmptyView();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateEmptyView();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateEmptyView();
        }
    };

    public SupportRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // getAdapter still returns the old adapter here, and unregistering it stops its later
        // changes from toggling this view.
        if (getAdapter() != null) {
            getAdapter().unregisterAdapterDataObserver(mObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(mObserver);
        }
        updateEmptyView();
    }

    public View getEmptyView() {
        return mEmptyView;
    }

    public void setEmptyView(View emptyView) {
        mEmptyView = emptyView;
        updateEmptyView();
    }

    private void updateEmptyView() {
        // With no empty view or no adapter, both visibilities stay as they last were.
        if (mEmptyView != null && getAdapter() != null) {
            boolean empty = getAdapter().getItemCount() == 0;
            mEmptyView.setVisibility(empty ? VISIBLE : GONE);
            // For example, 0 items shows the empty view and hides the list, while 3 items does the
            // reverse.
            setVisibility(empty ? GONE : VISIBLE);
        }
    }
}
