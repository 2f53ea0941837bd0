/*
 * Shows the profit methods for one investment as a recycler list. newInstance stores the id, and
 * load passes it with the activity to HttpConfigF.PROFIT, then appends the returned data to a
 * ProfitAdapter.
 */
package com.renletec.finance.home;

import android.os.Bundle;

import com.renletec.finance.HttpConfigF;
import com.renletec.finance.home.adapter.ProfitAdapter;
import com.renletec.finance.home.cell.InvestLabEntity;
import com.renletec.finance.home.cell.ProfitHelpCell;
import com.renletec.finance.kit.base.RecyclerFragment;
import com.renletec.finance.kit.callback.RequestGetCallBack;
import com.ralledex.mk_view.BaseRecyclerAdapter;

public class ProfitHelpFragment extends RecyclerFragment {
    /**
     * Argument key private to this class. It only has to match between newInstance and load.
     */
    private static final String PROFIT = "arg_rofit";

    public static ProfitHelpFragment newInstance(int invest_id) {
        Bundle args = new Bundle();
        args.putInt(PROFIT, invest_id);
        ProfitHelpFragment fragment = new ProfitHelpFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getToolBarTitle() {
        return "收益方式";
    }

    @Override
    protected BaseRecyclerAdapter createRecyclerAdapter() {
        return new ProfitAdapter();
    }

    @Override
    public void load() {
        // The id is read from the arguments on each load, so it survives recreation without a
        // field.
        getData(HttpConfigF.PROFIT, new InvestLabEntity(getActivity(), getArguments().getInt(PROFIT)), ProfitHelpCell.class, new RequestGetCallBack<ProfitHelpCell>(this) {
            @Override
            public void applyData2Fragment(ProfitHelpCell cell) {
                // The response items are appended to whatever the adapter already holds.
                getRecyclerAdapter().addItems(cell.data);

            }
        });
    }
}
