package com.renletec.instalment.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.renletec.finance.home.carnival.AdsCell;
import com.renletec.finance.home.carnival.CarnivalActivity;
import com.renletec.finance.kit.base.BaseFragment;
import com.renletec.finance.personal.PersonalActivity;
import com.renletec.instalment.R;

/**
 * 分期首页: opens the splash's ad page, when it has a link, on top of it, and the personal centre
 * from its 我的 button.
 */
public class HomeFragment extends BaseFragment {
    private static final String ARG_ADSCELL = "arg_adscell";

    public static HomeFragment newInstance(AdsCell adsCell) {
        Bundle args = new Bundle();
        args.putParcelable(ARG_ADSCELL, adsCell);
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdsCell adsCell = getArguments().getParcelable(ARG_ADSCELL);
        if (savedInstanceState == null && adsCell != null && !TextUtils.isEmpty(adsCell.img_link)) {
            startActivity(new Intent(getActivity(), CarnivalActivity.class)
                    .putExtra(CarnivalActivity.EXT_WEB_URL, adsCell.img_link)
                    .putExtra(CarnivalActivity.EXT_WEB_TITLE, adsCell.title));
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initView(View rootView) {
        rootView.findViewById(R.id.personalButton).setOnClickListener(v -> startActivity(new Intent(getActivity(), PersonalActivity.class)));
    }

    @Override
    protected boolean isRefreshEnabled() {
        return false;
    }

    @Override
    public void setRefreshing(boolean refreshing) {
    }

    /**
     * The home screen keeps no sign-in state of its own, so an authorisation result changes
     * nothing here.
     */
    public void onOAuthEvent(Object oAuthInfo) {
    }
}
