/*
 * Withdrawal confirmation screen. newInstance puts the CapitalChangesBean into the arguments
 * bundle, and initView reads it back to write the amount into the message. The button closes the
 * hosting activity. Refresh is disabled and load does nothing, so this screen sends no requests.
 */
package com.renletec.finance.personal.account;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.renletec.finance.R;
import com.renletec.finance.kit.base.VolleyFragment;

public class WithDrawResultFragment extends VolleyFragment {
    public static final String ARG_CAPITAL_CHANGES_BEAN = "arg_CapitalChangesBean";

    private TextView mMoneyTextView;

    public static WithDrawResultFragment newInstance(CapitalChangesBean bean) {
        Bundle args = new Bundle();
        args.putParcelable(ARG_CAPITAL_CHANGES_BEAN, bean);

        WithDrawResultFragment fragment = new WithDrawResultFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected boolean isRefreshEnabled() {
        return false;
    }

    @Override
    protected String getToolBarTitle() {
        return "提现结果";
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_with_draw_result;
    }

    @Override
    protected void initView(View v) {
        // Precondition: the fragment must be built through newInstance so the bean is in its
        // arguments. The bean's capital text goes inside the parentheses of the message.
        CapitalChangesBean bean = getArguments().getParcelable(ARG_CAPITAL_CHANGES_BEAN);

        mMoneyTextView = (TextView) v.findViewById(R.id.moneyTextView);
        mMoneyTextView.setText("提现申请已经提交(" + bean.capital + ")");

        Button mButton = (Button) v.findViewById(R.id.button);
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishes the whole hosting activity, not just this fragment.
                getActivity().finish();
            }
        });
    }

    @Override
    protected void load() {

    }
}
