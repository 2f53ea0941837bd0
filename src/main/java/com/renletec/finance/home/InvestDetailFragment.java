/*
 * Lists the detail rows of one investment. newInstance stores the id and title in the arguments,
 * getToolBarTitle shows the title, and load requests INVEST_DETAIL rows for an
 * InvestDetailAdapter.
 */
package com.renletec.finance.home;

import android.os.Bundle;

import com.renletec.finance.HttpConfigF;
import com.renletec.finance.home.adapter.InvestDetailAdapter;
import com.renletec.finance.home.cell.InvestDetailCell;
import com.renletec.finance.home.cell.InvestLabEntity;
import com.renletec.finance.kit.base.RecyclerFragment;
import com.renletec.finance.kit.callback.RequestGetCallBack;

public class InvestDetailFragment extends RecyclerFragment {
    private static final String ARG_INVEST_ID = "arg_invest_id";
    private static final String ARG_INVEST_TITLE = "arg_invest_title";

    /**
     * The public empty constructor lets the system recreate the fragment, and its state lives only
     * in the arguments set by newInstance.
     */
    public InvestDetailFragment() {
    }

    public static InvestDetailFragment newInstance(int invest_id, String invest_title) {

        Bundle args = new Bundle();

        // The id is stored even when it is -1, so load sends whatever value the activity passed.
        args.putInt(ARG_INVEST_ID, invest_id);
        args.putString(ARG_INVEST_TITLE, invest_title);
        InvestDetailFragment fragment = new InvestDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getToolBarTitle() {
        // Returns null if the caller passed no title.
        return getArguments().getString(ARG_INVEST_TITLE);
    }

    @Override
    public void load() {
        // The request entity carries the investment id from the arguments. The returned rows
        // replace the adapter's items.
        getData(HttpConfigF.INVEST_DETAIL,new InvestLabEntity(getActivity(), getArguments().getInt(ARG_INVEST_ID)), InvestDetailCell.class, new RequestGetCallBack<InvestDetailCell>(this) {
            @Override
            public void applyData2Fragment(InvestDetailCell cell) {
                getRecyclerAdapter().addItems(cell.data);
            }
        });
    }

    @Override
    protected com.ralledex.mk_view.BaseRecyclerAdapter createRecyclerAdapter() {
        return new InvestDetailAdapter();
    }
}
