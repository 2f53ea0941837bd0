/*
 * Shows the result of a finished recharge. It reads a CapitalChangesBean from its arguments and
 * shows its description and capital text, then closes the host activity when the button is
 * pressed; it makes no requests.
 */
package com.renletec.finance.personal.account;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.renletec.finance.R;
import com.renletec.finance.kit.base.VolleyFragment;

public class RechargeResultFragment extends VolleyFragment {

    private TextView mBankcardTextView;
    private TextView mMoneyTextView;
    private Button mButton;
    /**
     * Argument key under which newInstance stores the parcelable bean that initView reads.
     */
    public static final String ARG_CAPITAL_CHANGES_BEAN =
            "arg_CapitalChangesBean";

    public static RechargeResultFragment newInstance(CapitalChangesBean rechargeResultBean) {
        Bundle args = new Bundle();
        args.putParcelable(ARG_CAPITAL_CHANGES_BEAN, rechargeResultBean);
        RechargeResultFragment rechargeResultFragment = new RechargeResultFragment();
        rechargeResultFragment.setArguments(args);
        return rechargeResultFragment;
    }

    @Override
    protected boolean isRefreshEnabled() {
        return false;
    }


    /**
     * Left empty because everything shown comes from the arguments.
     */
    @Override
    protected void load() {

    }

    @Override
    protected String getToolBarTitle() {
        return "充值结果";
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_recharge_result;
    }

    @Override
    protected void initView(View v) {
        // The bean must be present, or the setText calls below throw a NullPointerException.
        CapitalChangesBean rechargeResultBean = getArguments().getParcelable(ARG_CAPITAL_CHANGES_BEAN);
        mBankcardTextView = (TextView) v.findViewById(R.id.bankcardTextView);
        mMoneyTextView = (TextView) v.findViewById(R.id.moneyTextView);
        mButton = (Button) v.findViewById(R.id.button);
        mBankcardTextView.setText(rechargeResultBean.description);
        mMoneyTextView.setText(rechargeResultBean.capital);
        // Finishing the host activity returns the user to whatever screen lies below it.
        mButton.setOnClickListener(view -> getActivity().finish());
    }
}
