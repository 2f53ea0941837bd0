/*
 * Shows one welcome page. initView finds the background ImageView, sets its drawable from
 * getLayoutBgResId, and makes it clickable only when setOnClickListener returns true. Subclasses
 * override those two hooks to change the image and attach tap behaviour, while refreshing and
 * finish do nothing here.
 */
package com.renletec.finance.welcome;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.renletec.finance.R;
import com.renletec.finance.kit.base.permissions.PermissionsFragment;

/**
 * 欢迎
 *
 */
public class WelcomeTabOneFragment extends PermissionsFragment {

    private ImageView mBgImageView;

    public static WelcomeTabOneFragment newInstance() {

        Bundle args = new Bundle();

        WelcomeTabOneFragment fragment = new WelcomeTabOneFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setRefreshing(boolean refreshing) {

    }

    @Override
    protected boolean isRefreshEnabled() {
        return false;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_welcome_tab;
    }

    @Override
    protected void initView(View v) {
        mBgImageView = (ImageView) v.findViewById(R.id.bgImageView);

        mBgImageView.setBackgroundResource(getLayoutBgResId());

        // Clickability follows the hook's return value, so this base page ignores taps.
        mBgImageView.setClickable(setOnClickListener(mBgImageView));
    }

    protected int getLayoutBgResId() {
        return R.drawable.welcome_guide_1;
    }

    @Override
    public void finish() {

    }

    /**
     * Hook for subclasses: attach a listener to view and return true to make it clickable; the
     * base returns false and attaches nothing.
     */
    public boolean setOnClickListener(View view) {
        return false;
    }
}
