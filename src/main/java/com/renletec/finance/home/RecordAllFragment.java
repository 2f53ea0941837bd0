/*
 * Lists the investment records for one product. newInstance keeps the id in the arguments, and
 * load sends it to HttpConfigF.INVEST_LOG and appends the returned records to a RecordAllAdapter.
 */
package com.renletec.finance.home;

import android.os.Bundle;

import com.renletec.finance.HttpConfigF;
import com.renletec.finance.home.adapter.RecordAllAdapter;
import com.renletec.finance.home.cell.InvestLabEntity;
import com.renletec.finance.home.cell.RecordAllCell;
import com.renletec.finance.kit.base.RecyclerFragment;
import com.renletec.finance.kit.callback.RequestGetCallBack;
import com.ralledex.mk_view.BaseRecyclerAdapter;

public class RecordAllFragment extends RecyclerFragment {
    /**
     * Argument key private to this class. It differs from the activity's RECORD extra name, and
     * only newInstance and load use it.
     */
    private static final String RECORD = "arg_record";

    public static RecordAllFragment newInstance(int invest_id) {
        Bundle args = new Bundle();
        args.putInt(RECORD, invest_id);
        RecordAllFragment fragment = new RecordAllFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected BaseRecyclerAdapter createRecyclerAdapter() {
        return new RecordAllAdapter();
    }

    @Override
    protected String getToolBarTitle() {
        return "投资记录";
    }

    @Override
    public void load() {
        getData(HttpConfigF.INVEST_LOG, new InvestLabEntity(getActivity(), getArguments().getInt(RECORD)), RecordAllCell.class, new RequestGetCallBack<RecordAllCell>(this) {
            @Override
            public void applyData2Fragment(RecordAllCell cell) {
                // The returned records are appended to the adapter without clearing earlier items.
                getRecyclerAdapter().addItems(cell.data);
            }
        });
    }
}
