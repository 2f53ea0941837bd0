/*
 * Lists the user's financial records from RECORDPERSON and opens a different screen for each
 * tapped row. Each row is a RecordPersonCell.DataInvoker, and its type and url choose the target.
 */
package com.renletec.finance.record;

import android.content.Intent;
import android.text.TextUtils;

import com.renletec.finance.HttpConfigF;
import com.renletec.finance.home.InvestLabActivity;
import com.renletec.finance.home.carnival.CarnivalActivity;
import com.renletec.finance.kit.base.RecyclerFragment;
import com.renletec.finance.kit.callback.RequestGetCallBack;
import com.renletec.finance.record.adapter.RecordPersonAdapter;
import com.renletec.finance.record.cell.RecordPersonCell;

/**
 * 个人理财记录
 */
public class RecordPersonFragment extends RecyclerFragment {

    public static RecordPersonFragment newInstance() {
        return new RecordPersonFragment();
    }

    @Override
    protected String getToolBarTitle() {
        return "个人理财记录";
    }


    @Override
    protected com.ralledex.mk_view.BaseRecyclerAdapter createRecyclerAdapter() {
        // Routing: type 2 with a null or empty url opens InvestLabActivity with the row id. Type 2
        // with a url, say a non-empty one, opens CarnivalActivity as a web page with that url and
        // the row title. Any other type, for example 1, opens RecordPersonDetailActivity, which
        // uses the row id as the detail id. TextUtils.isEmpty treats null and "" the same.
        return new RecordPersonAdapter().setOnRecyclerViewListener(position -> {
            RecordPersonCell.DataInvoker item = (RecordPersonCell.DataInvoker) getRecyclerAdapter().getItem(position);
            if (item.type == 2) {
                if (TextUtils.isEmpty(item.url)) {
                    Intent intent = new Intent(getActivity(), InvestLabActivity.class);
                    intent.putExtra(InvestLabActivity.EXT_INVEST_ID, item.id);
                    getActivity().startActivity(intent);
                } else {
                    startActivity(new Intent(getActivity(), CarnivalActivity.class).putExtra(CarnivalActivity.EXT_WEB_URL, item.url).putExtra(CarnivalActivity.EXT_WEB_TITLE, item.title));
                }

            } else {
                Intent intent = new Intent(getActivity(), RecordPersonDetailActivity.class);
                intent.putExtra(RecordPersonDetailActivity.EXT_INVEST_DETAIL_ID, item.id);
                getActivity().startActivity(intent);
            }

        });
    }

    @Override
    public void load() {
        getData(HttpConfigF.RECORDPERSON, RecordPersonCell.class, new RequestGetCallBack<RecordPersonCell>(this) {
            @Override
            public void applyData2Fragment(RecordPersonCell cell) {
                // Adds the response's data rows to the adapter.
                getRecyclerAdapter().addItems(cell.data);
            }
        });
    }

}
