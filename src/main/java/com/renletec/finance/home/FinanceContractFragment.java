/*
 * Shows a contract page in a web fragment, where the investment id picks the URL and is attached
 * to it through an Agreement request entity.
 */
package com.renletec.finance.home;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Keep;

import com.renletec.finance.HttpConfig;
import com.renletec.finance.kit.VolleyManager;
import com.renletec.finance.kit.base.WebFragment;
import com.renletec.finance.kit.bean.Entity;

public class FinanceContractFragment extends WebFragment {

    public static FinanceContractFragment newInstance(int invest_id) {

        Bundle args = new Bundle();
        args.putInt("arg_invest_id",invest_id);
        FinanceContractFragment fragment = new FinanceContractFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getToolBarTitle() {
        return "示例协议";
    }

    @Override
    protected String createWebUrl() {
        int invest_id = getArguments().getInt("arg_invest_id");
        String url = null;
        // -1 is the id sent when the caller gave none, and it selects the static contract; any
        // other value, including 0, selects the per-investment contract.
        if (invest_id != -1){
            url = HttpConfig.APP_CONTRACT;
        }else {
            url = HttpConfig.APP_CONTRACT_STATIC;
        }
        return VolleyManager.addEntity(new Agreement(getActivity(),invest_id), url);
    }

    @Keep
    class Agreement extends Entity {

        /**
         * Carries the investment id into the request that VolleyManager.addEntity builds around
         * the chosen URL.
         */
        public int invest_detail_id;

        public Agreement(Context c, int invest_detail_id) {
            super(c);
            this.invest_detail_id = invest_detail_id;
        }
    }

}
