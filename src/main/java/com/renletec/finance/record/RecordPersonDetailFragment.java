/*
 * Shows one investment record: its invested amount, expiry profit, total profit and a list of
 * rows. The detail id goes from the factory arguments to onCreate, then into the
 * RECORDPERSONDETAIL request and the contract link. invest_id comes only from the response and
 * feeds the product link. The asset link opens SecurityActivity.
 */
package com.renletec.finance.record;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.renletec.finance.HttpConfigF;
import com.renletec.finance.R;
import com.renletec.finance.home.FinanceContractActivity;
import com.renletec.finance.home.InvestDetailActivity;
import com.renletec.finance.home.cell.InvestDetailEntity;
import com.renletec.finance.kit.base.RecyclerFragment;
import com.renletec.finance.kit.callback.RequestGetCallBack;
import com.renletec.finance.record.adapter.RecordPersonDetailAdapter;
import com.renletec.finance.record.cell.RecordPersonDetailCell;

/**
 * 个人理财记录详情
 */
public class RecordPersonDetailFragment extends RecyclerFragment {

    private TextView productTextView;

    private TextView contractTextView;

    private TextView assetTextView;

    /**
     * Argument key under which newInstance stores the detail id and onCreate reads it.
     */
    private static final String ARG_INVEST_DETAIL_ID = "arg_invest_id";

    private int invest_detail_id;

    /**
     * Set only when a response is applied. It stays 0 before that, so a product tap before loading
     * finishes sends 0.
     */
    private int invest_id;

    public static RecordPersonDetailFragment newInstance(int invest_detail_id) {
        Bundle args = new Bundle();
        args.putInt(ARG_INVEST_DETAIL_ID, invest_detail_id);
        RecordPersonDetailFragment fragment = new RecordPersonDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private TextView investMoneyTextView;

    private TextView expireProfitTextView;

    private TextView sumProfitTextView;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_record_person_detail;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getInt without a default gives 0 for a missing key. Fragments made through newInstance
        // always carry the key.
        invest_detail_id = getArguments().getInt(ARG_INVEST_DETAIL_ID);
    }

    @Override
    protected String getToolBarTitle() {
        return "个人理财记录详情";
    }

    @Override
    protected void initView(View v) {
        super.initView(v);
        investMoneyTextView = (TextView) v.findViewById(R.id.investMoneyTextView);
        expireProfitTextView = (TextView) v.findViewById(R.id.expireProfitTextView);
        sumProfitTextView = (TextView) v.findViewById(R.id.sumProfitTextView);
        productTextView = (TextView) v.findViewById(R.id.productTextView);
        contractTextView = (TextView) v.findViewById(R.id.contractTextView);
        assetTextView = (TextView) v.findViewById(R.id.assetTextView);
        // Opens product details with the invest_id from the last response, not with the detail id.
        productTextView.setOnClickListener(view -> {
            Intent intent = new Intent(getActivity(), InvestDetailActivity.class);
            intent.putExtra(InvestDetailActivity.EXT_INVEST_ID, invest_id);
            intent.putExtra(InvestDetailActivity.EXT_INVEST__TITLE, "产品详情");
            getActivity().startActivity(intent);
        });
        // The contract screen gets the detail id, not invest_id.
        contractTextView.setOnClickListener(view -> startActivity(new Intent(getActivity(), FinanceContractActivity.class).putExtra(FinanceContractActivity.EXT_INVEST_ID,invest_detail_id)));
        assetTextView.setOnClickListener(view -> startActivity(new Intent(getActivity(), SecurityActivity.class)));
    }

    @Override
    protected com.ralledex.mk_view.BaseRecyclerAdapter createRecyclerAdapter() {
        return new RecordPersonDetailAdapter();
    }

    @Override
    public void load() {
        // The request entity is built from the activity and the detail id, so both must be ready
        // here.
        getData(HttpConfigF.RECORDPERSONDETAIL, new InvestDetailEntity(getActivity(), invest_detail_id), RecordPersonDetailCell.class, new RequestGetCallBack<RecordPersonDetailCell>(this) {
            @Override
            public void applyData2Fragment(RecordPersonDetailCell cell) {
                investMoneyTextView.setText(cell.data.invest_money);
                expireProfitTextView.setText(cell.data.expire_profit);
                sumProfitTextView.setText(cell.data.sum_profit);
                // Kept for the product link's click handler.
                invest_id = cell.data.invest_id;
                getRecyclerAdapter().addItems(cell.data_list);
            }
        });
    }
}
