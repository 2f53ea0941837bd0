/*
 * Lists the asset portfolio of one investment product as a recycler list filled from
 * HttpConfigF.PORTFOLIO, using an id read from its arguments in onCreate. A toolbar menu item
 * opens the full investment record for the same id. The id field is filled in onCreate before the
 * menu handler and load use it.
 */
package com.renletec.finance.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.renletec.finance.HttpConfigF;
import com.renletec.finance.R;
import com.renletec.finance.home.adapter.PortfolioAdapter;
import com.renletec.finance.home.cell.InvestLabEntity;
import com.renletec.finance.home.cell.PortfolioCell;
import com.renletec.finance.kit.base.RecyclerFragment;
import com.renletec.finance.kit.callback.RequestGetCallBack;
import com.ralledex.mk_view.BaseRecyclerAdapter;

public class PortfolioFragment extends RecyclerFragment {
    /**
     * This key belongs to this class only and has nothing to do with PortfolioActivity's extra
     * name, since newInstance and onCreate both use it.
     */
    private static final String ARG_INVEST_ID = "ARG_invest_id";
    private int invest_id;

    public static PortfolioFragment newInstance(int invest_id) {
        Bundle args = new Bundle();
        args.putInt(ARG_INVEST_ID, invest_id);
        PortfolioFragment fragment = new PortfolioFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Copied into a field once so the menu handler and load share the same value without
        // reading the bundle again.
        invest_id = getArguments().getInt(ARG_INVEST_ID);
    }

    @Override
    public String getToolBarTitle() {
        return "资产组合";
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handle = false;
        // The id goes under RecordAllActivity.RECORD because that activity reads exactly that
        // extra, with -1 if it is absent.
        if (item.getItemId() == R.id.ic_menu_record) {
            Intent intent = new Intent(getActivity(), RecordAllActivity.class);
            intent.putExtra(RecordAllActivity.RECORD, invest_id);
            startActivity(intent);
            handle = true;
        } else {
            // Other items, such as toolbar navigation, fall through to the base class, and its
            // result is returned.
            handle = super.onOptionsItemSelected(item);
        }
        return handle;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.tool_bar_record, menu);
    }

    @Override
    protected BaseRecyclerAdapter createRecyclerAdapter() {
        return new PortfolioAdapter();
    }

    @Override
    public void load() {
        getData(HttpConfigF.PORTFOLIO, new InvestLabEntity(getActivity(), invest_id), PortfolioCell.class, new RequestGetCallBack<PortfolioCell>(this) {
            @Override
            public void applyData2Fragment(PortfolioCell cell) {
                // The response list is appended with addItems rather than replacing what the
                // adapter already holds.
                getRecyclerAdapter().addItems(cell.data);
            }
        });
    }
}
