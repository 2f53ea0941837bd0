/*
 * List fragment that fills the base frame's content area with a SupportRecyclerView and an
 * empty-text view, using an adapter the subclass builds in createRecyclerAdapter. The adapter is
 * made in onCreate, so it already exists when initView attaches it. The divider and layout manager
 * come from overridable getters, and setEmptyText attaches the empty view on first use.
 */
package com.renletec.finance.kit.base;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.renletec.finance.R;
import com.renletec.finance.kit.callback.IRecycler;
import com.ralledex.mk_view.BaseRecyclerAdapter;
import com.ralledex.mk_view.DividerItemDecoration;
import com.ralledex.mk_view.DividerPadding;
import com.ralledex.mk_view.SupportRecyclerView;

public abstract class RecyclerFragment<T extends BaseRecyclerAdapter> extends VolleyFragment implements IRecycler {
    protected T mBaseRecyclerAdapter;
    protected SupportRecyclerView mSupportRecyclerView;
    protected TextView mEmptyTextView;

    /**
     * Translucent black divider (alpha 0x1F) with no padding; an override returning null gives no
     * divider.
     */
    protected DividerItemDecoration getItemDecoration() {
        return new DividerItemDecoration(getActivity(),
                1, Color.parseColor("#1F000000"), new DividerPadding(0, 0));
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once here; since the base fragment is retained, views rebuilt by initView after
        // a configuration change get this same adapter.
        mBaseRecyclerAdapter = createRecyclerAdapter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_recycler;
    }

    @Override
    protected void initView(View rootView) {
        mSupportRecyclerView = (SupportRecyclerView) rootView.findViewById(R.id.recyclerView);
        mEmptyTextView = (TextView) rootView.findViewById(R.id.emptyTextView);
        mSupportRecyclerView.setAdapter(mBaseRecyclerAdapter);
        mSupportRecyclerView.setHasFixedSize(true);
        mSupportRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // A null result from getItemDecoration skips the divider.
        DividerItemDecoration decoration = getItemDecoration();
        if (decoration != null) {
            mSupportRecyclerView.addItemDecoration(decoration);
        }
        mSupportRecyclerView.setLayoutManager(getLayoutManager());
        mSupportRecyclerView.setAdapter(mBaseRecyclerAdapter);
    }

    @Override
    public void setEmptyText(String text) {
        // Before initView runs, the text view is null and the call does nothing.
        if (mEmptyTextView != null) {
            mEmptyTextView.setText(text);
            // The empty view is attached only once, on the first call that sets text.
            if (mSupportRecyclerView.getEmptyView() == null) {
                mSupportRecyclerView.setEmptyView(mEmptyTextView);
            }
        }
    }

    public LinearLayoutManager getLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    protected abstract T createRecyclerAdapter();

    public T getRecyclerAdapter() {
        return mBaseRecyclerAdapter;
    }

    public SupportRecyclerView getSupportRecyclerView() {
        return mSupportRecyclerView;
    }
}
