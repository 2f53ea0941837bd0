/*
 * Web page titled 安全保障. Its address comes from RENLETEC_SECURITY passed through
 * VolleyManager.addEntity.
 */
package com.renletec.finance.record;

import android.os.Bundle;

import com.renletec.finance.HttpConfig;
import com.renletec.finance.kit.VolleyManager;
import com.renletec.finance.kit.base.WebFragment;

/**
 * 安全保障
 */
public class SecurityFragment extends WebFragment {

    public static SecurityFragment newInstance() {

        Bundle args = new Bundle();

        SecurityFragment fragment = new SecurityFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getToolBarTitle() {
        return "安全保障";
    }

    @Override
    protected String createWebUrl() {
        // getActivity is passed in, so this must run while the fragment is attached.
        return VolleyManager.addEntity(getActivity(),HttpConfig.RENLETEC_SECURITY);
    }
}
