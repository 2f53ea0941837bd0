/*
 * Sends the installed version code to the upgrade endpoint and lists two rows: the current version
 * name read from the app and the latest version name from the response. Tapping the second row
 * opens an UpgradeFragment dialog when the stored response has a non-zero status. It shows a
 * data-error toast when no response is stored. mUpgradeCell is cleared at the start of each load
 * and set in success, so a tap made during a reload goes to the error branch.
 */
package com.renletec.finance.personal.version;

import android.support.v4.app.FragmentManager;

import com.renletec.finance.HttpConfig;
import com.renletec.finance.kit.base.RecyclerFragment;
import com.renletec.finance.kit.callback.RequestGetCallBack;
import com.renletec.finance.kit.upgrade.UpgradeCell;
import com.renletec.finance.kit.upgrade.UpgradeEntity;
import com.renletec.finance.kit.upgrade.UpgradeFragment;
import com.ralledex.mk_utils.AppUtils;
import com.ralledex.mk_utils.ToastUtil;
import com.ralledex.mk_view.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class VersionFragment extends RecyclerFragment {
    /**
     * Last upgrade response, null until a request succeeds.
     */
    private UpgradeCell mUpgradeCell;

    @Override
    protected String getToolBarTitle() {
        return "检查更新";
    }

    @Override
    protected BaseRecyclerAdapter createRecyclerAdapter() {
        return new VersionAdapter().setOnRecyclerViewListener((position) -> {
            // Index 1 is the latest-version row, because the rows are added in the order current,
            // then latest.
            if (position == 1) {
                if (mUpgradeCell != null) {
                    // A status of 0 does nothing on tap; any other value shows the dialog with the
                    // full response.
                    if (mUpgradeCell.status != 0) {
                        FragmentManager fm = getActivity().getSupportFragmentManager();
                        UpgradeFragment.newInstance(mUpgradeCell).show(fm, "upgrade");
                    }
                } else {
                    ToastUtil.showDataError(getActivity());
                }
            }
        });
    }

    @Override
    public void load() {
        // Cleared so a tap during this request cannot act on an older response.
        mUpgradeCell = null;
        getData(HttpConfig.UPGRADE,
                new UpgradeEntity(getActivity(), AppUtils.getVersionCode(getActivity())),
                UpgradeCell.class,
                new RequestGetCallBack<UpgradeCell>(this) {
                    @Override
                    public void applyData2Fragment(UpgradeCell cell) {
                        List<VersionBean> beans = new ArrayList<>();
                        beans.add(new VersionBean("当前版本", AppUtils.getVersionName(VersionFragment.this.getActivity())));
                        beans.add(new VersionBean("最新版本", cell.version_name));
                        VersionFragment.this.getRecyclerAdapter().addItems(beans);

                    }

                    @Override
                    public void success(UpgradeCell cell) {
                        super.success(cell);
                        // Stored after the base success handling so later taps on the
                        // latest-version row can read it.
                        mUpgradeCell = cell;
                    }
                }
        );
    }
}
