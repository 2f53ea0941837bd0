/*
 * Wraps a list fragment with a runtime permission flow whose result goes to an IPermissions
 * callback. A subclass calls checkPermissions, which stores the request through
 * checkPermissionsEnable and then either reports hasPermissions and clears it or asks the system.
 * The system answer arrives in onRequestPermissionsResult: full grant reports grantedPermissions
 * and clears state, and anything else opens a dialog offering cancel or the app's settings page.
 * onResume re-checks pending requests after the user comes back.
 */
package com.renletec.finance.kit.base.permissions;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import com.renletec.finance.kit.PermissionsChecker;
import com.renletec.finance.kit.base.RecyclerFragment;
import com.ralledex.mk_view.BaseRecyclerAdapter;

public abstract class PermissionsRecyclerFragment<T extends BaseRecyclerAdapter> extends RecyclerFragment<T>{
    // RequestCode
    private static final int PERMISSION_REQUEST_CODE = 0;
    // 授权网址
    private static final String PACKAGE_URL_SCHEME = "package:";

    private PermissionsChecker mPermissionsChecker; // 权限检测器
    /**
     * Decides whether onResume checks or only re-arms itself for the next resume.
     */
    private boolean isRequireCheck; // 是否需要系统权限检测
    private IPermissions mIPermissions;
    protected String[] mPermissions;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPermissionsChecker = new PermissionsChecker(getActivity());
        checkPermissionsEnable(false, null, null);// 重置权限状态
    }

    @SuppressWarnings("all")
    @Override
    public void onResume() {
        super.onResume();
        // Before any checkPermissions call, and after a request has been cleared, there is nothing
        // to check.
        if (mIPermissions == null || mPermissions == null)   // 这个回调必须要存在
            return;
        // A denial leaves the flag false, so the resume that follows only re-arms it, and the next
        // one, for example after the settings page, reports deniedPermissions if anything is still
        // missing.
        if (isRequireCheck) {
            if (mPermissionsChecker.lacksPermissions(mPermissions)) {
                // 仍缺少权限
                mIPermissions.deniedPermissions();

            }
        } else {
            isRequireCheck = true;// 跳过本次检测，下次恢复时再检测
        }
    }

    /**
     * Subclasses call this first; without it the callback and array stay null and every other path
     * returns early.
     */
    protected void checkPermissions(boolean isParentFragment, final String[] permissions, IPermissions iPermissions) {
        checkPermissionsEnable(true, iPermissions, permissions);
        // When asking through the parent fragment, the grant result is delivered to the parent's
        // onRequestPermissionsResult, not to this fragment.
        if (mPermissionsChecker.lacksPermissions(permissions)) {
            // 请求缺少的权限
            if (isParentFragment)
                getParentFragment().requestPermissions(permissions, PERMISSION_REQUEST_CODE);
            else
                requestPermissions(permissions, PERMISSION_REQUEST_CODE);
        } else {
            if (mIPermissions == null || mPermissions == null)   // 空指针捕获
                return;
            mIPermissions.hasPermissions();// 有权限，不用申请，直接执行方法
            checkPermissionsEnable(false, null, null);
        }
    }

    // 权限开关
    private void checkPermissionsEnable(boolean enable, IPermissions iPermissions, String[] permissions) {
        isRequireCheck = enable;
        mIPermissions = iPermissions;
        mPermissions = permissions;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty grantResults array never enters the loop, so it counts as fully granted when
        // the code matches.
        boolean hasAllPermissionsGranted = true;
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                hasAllPermissionsGranted = false;
                break;
            }
        }
        // A different request code also ends up here in the else branch and shows the dialog.
        if (requestCode == PERMISSION_REQUEST_CODE && hasAllPermissionsGranted) {
            if (mIPermissions == null || mPermissions == null)   // 空指针捕获
                return;
            mIPermissions.grantedPermissions();
            checkPermissionsEnable(false, null, null);
        } else {
            // 未获得全部权限，弹框提示
            isRequireCheck = false;
            // Not cancelable, so only the cancel or settings button closes it; cancel reports
            // denial and clears the request, while settings leaves it pending for onResume.
            new android.support.v7.app.AlertDialog.Builder(getActivity())
                    .setTitle("提示")
                    .setMessage("缺失权限!")
                    .setCancelable(false)
                    .setNegativeButton("取消", (dialog, which) -> {
                        if (mIPermissions == null || mPermissions == null)
                            return;
                        mIPermissions.deniedPermissions();
                        checkPermissionsEnable(false, null, null);
                    })
                    .setPositiveButton("设置", (dialog, which) -> startAppSettings(getActivity()))
                    .show();
        }
    }

    // 启动应用的设置
    private void startAppSettings(Context context) {
        // On failure to open the settings screen, such as no matching activity, denial is reported
        // and the request cleared.
        try {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse(PACKAGE_URL_SCHEME + context.getPackageName()));
            context.startActivity(intent);
        }catch (Exception e){
            if (mIPermissions != null && mPermissions != null) {
                mIPermissions.deniedPermissions();
                checkPermissionsEnable(false, null, null);
            }
            e.printStackTrace();
        }
    }
}
