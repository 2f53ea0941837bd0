/*
 * Lists the banks supported for deposit accounts. load() sends a BanksEntity, whose method is
 * "bank", to the person-attribute endpoint, and the callback appends each returned bank to the
 * DepositBankAdapter. Rows are wired to a click handler, but that handler has an empty body.
 */
package com.renletec.finance.personal.bankcard;

import android.os.Bundle;

import com.renletec.finance.HttpConfigP;
import com.renletec.finance.kit.base.RecyclerFragment;
import com.renletec.finance.kit.callback.RequestGetCallBack;
import com.ralledex.mk_view.BaseRecyclerAdapter;

public class DepositBankFragment extends RecyclerFragment {
    public static DepositBankFragment newInstance() {
        // The fragment takes no arguments, so the Bundle stays empty.
        Bundle args = new Bundle();
        DepositBankFragment fragment = new DepositBankFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getToolBarTitle() {
        return "开户银行支持";
    }

    @Override
    protected BaseRecyclerAdapter createRecyclerAdapter() {
        return new DepositBankAdapter(getActivity())
                .setOnRecyclerViewListener((position) -> onDepositBankClick(position));
    }

    // Items are display-only; clicks do nothing.
    final static void onDepositBankClick(final int position) {

    }

    @Override
    public void load() {
        getData(HttpConfigP.PERSON_ATTRIBUTE_OLD, new BanksEntity(getActivity()), DepositBankCell.class, new RequestGetCallBack<DepositBankCell>(this) {
            @Override
            public void applyData2Fragment(DepositBankCell depositBankCell) {
                // Items are appended to whatever the adapter already holds; nothing here clears it
                // first.
                getRecyclerAdapter().addItems(depositBankCell.data);
            }
        });
    }
}
