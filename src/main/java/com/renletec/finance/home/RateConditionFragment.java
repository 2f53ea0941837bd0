/*
 * Lists the interest conditions of one investment. newInstance stores the id in the arguments, and
 * load reads it back, requests HttpConfigF.RATECONDITION with it, and appends the returned rows to
 * a RateConditionAdapter.
 */
package com.renletec.finance.home;

import android.os.Bundle;

import com.renletec.finance.HttpConfigF;
import com.renletec.finance.home.adapter.RateConditionAdapter;
import com.renletec.finance.home.cell.InvestLabEntity;
import com.renletec.finance.home.cell.RateConditionCell;
import com.renletec.finance.kit.base.RecyclerFragment;
import com.renletec.finance.kit.callback.RequestGetCallBack;
import com.ralledex.mk_view.BaseRecyclerAdapter;

public class RateConditionFragment extends RecyclerFragment {
    /**
     * Argument key shared only by newInstance and load in this class.
     */
    private static final String ARG_RATECONDITION = "arg_ratecondition";

    public static RateConditionFragment newInstance(int invest_id) {
        Bundle args = new Bundle();
        args.putInt(ARG_RATECONDITION, invest_id);
        RateConditionFragment fragment = new RateConditionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getToolBarTitle() {
        return "计息条件";
    }

    @Override
    protected BaseRecyclerAdapter createRecyclerAdapter() {
        return new RateConditionAdapter();
    }

    @Override
    public void load() {
        // The id comes from the arguments on each load rather than from a field, so recreation
        // keeps it.
        getData(HttpConfigF.RATECONDITION, new InvestLabEntity(getActivity(), getArguments().getInt(ARG_RATECONDITION)), RateConditionCell.class, new RequestGetCallBack<RateConditionCell>(this) {
            @Override
            public void applyData2Fragment(RateConditionCell cell) {
                // The response items are added to the adapter's existing contents rather than
                // replacing them.
                getRecyclerAdapter().addItems(cell.data);

            }
        });
    }
}
