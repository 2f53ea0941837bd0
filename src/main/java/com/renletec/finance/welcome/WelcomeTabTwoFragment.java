/*
 * Second welcome page. It reuses the first page's layout with a different background, and a tap
 * requests a set of runtime permissions before leaving the welcome flow. If the permissions are
 * already held or are newly granted, it records the first boot for the current app version, posts
 * a WelcomeBean on the EventBus and finishes the activity. If they are denied, it shows a toast
 * and finishes without recording or posting.
 */
package com.renletec.finance.welcome;

import android.Manifest;
import android.os.Bundle;
import android.view.View;

import com.renletec.finance.R;
import com.renletec.finance.kit.base.permissions.IPermissions;
import com.renletec.finance.kit.config.ConfigureManager;
import com.ralledex.mk_utils.AppUtils;
import com.ralledex.mk_utils.ToastUtil;

/**
 * 欢迎
 *
 */
public class WelcomeTabTwoFragment extends WelcomeTabOneFragment {

    public static WelcomeTabTwoFragment newInstance() {

        Bundle args = new Bundle();

        WelcomeTabTwoFragment fragment = new WelcomeTabTwoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutBgResId() {
        return R.drawable.welcome_guide_2;
    }

    @Override
    public boolean setOnClickListener(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All six permissions are requested together on each tap of the background.
                String[] rsPermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                        Manifest.permission.CALL_PHONE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.ACCESS_COARSE_LOCATION};

                checkPermissions(true, rsPermissions, new IPermissions() {
                    @Override
                    public void hasPermissions() {

                        /**
                         * 记录第一次开机
                         */
                        ConfigureManager.getInstance(getActivity()).setFirstBoot(AppUtils.getVersion(getActivity()));

                        // 发送消息
                        org.greenrobot.eventbus.EventBus.getDefault().post(new WelcomeBean());
                        // Skips finish when the fragment is detached or the activity is already
                        // finishing.
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            getActivity().finish();
                        }
                    }

                    @Override
                    public void deniedPermissions() {
                        ToastUtil.showToast(getActivity(), "获取权限失败！");
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            getActivity().finish();
                        }
                    }

                    @Override
                    public void grantedPermissions() {
                        ToastUtil.showToast(getActivity(), "获取权限成功！");
                        // Granting goes through hasPermissions so that the first-boot record and
                        // the WelcomeBean post happen on this path as well.
                        hasPermissions();
                    }
                });

            }
        });
        // Returning true makes WelcomeTabOneFragment.initView mark the background clickable.
        return true;
    }
}
