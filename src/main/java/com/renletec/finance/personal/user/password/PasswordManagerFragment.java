/*
 * Lists two password-reset entries and opens the matching screen when one is tapped. load asks the
 * server about the pay password, then fills the list with a login-password row and a pay-password
 * row whose target activity depends on the returned mark. Each row carries its own activity class,
 * and the click listener launches it. A PayPwdSetBean event triggers onRefresh, so the
 * pay-password row can switch targets after a change.
 */
package com.renletec.finance.personal.user.password;

import android.content.Intent;
import android.os.Bundle;

import com.renletec.finance.HttpConfigP;
import com.renletec.finance.kit.base.RecyclerFragment;
import com.renletec.finance.kit.base.list.BaseListAdapter;
import com.renletec.finance.kit.base.list.BaseListBean;
import com.renletec.finance.kit.callback.RequestGetCallBack;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 密码管理
 */

public class PasswordManagerFragment extends RecyclerFragment {
    public static PasswordManagerFragment newInstance() {
        Bundle args = new Bundle();
        PasswordManagerFragment fragment = new PasswordManagerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected com.ralledex.mk_view.BaseRecyclerAdapter createRecyclerAdapter() {
        // Reads the tapped row back from the adapter by position and starts the activity class
        // stored on that BaseListBean.
        return new BaseListAdapter().setOnRecyclerViewListener(position -> {
            startActivity(new Intent(getActivity(),
                    ((BaseListBean) getRecyclerAdapter().getItem(position)).activity));
        });
    }

    @Override
    protected String getToolBarTitle() {
        return "重置密码";
    }

    // 支付密码入口，按服务端返回的 mark 选择
    private Class[] activities = {PayPasswordSetSmsActivity.class,
            PayPasswordModifyChoiceActivity.class,
            PayPasswordModifyChoiceActivity.class};

    @Override
    public void load() {
        getData(HttpConfigP.PAYPWD_CHECK, PayPwdCheckCell.class, new
                RequestGetCallBack<PayPwdCheckCell>(PasswordManagerFragment.this) {
                    @Override
                    public void applyData2Fragment(PayPwdCheckCell bean) {
                        List<BaseListBean> beans = new ArrayList<>();
                        beans.add(new BaseListBean("重置登录密码", PasswordResetActivity.class));
                        // mark indexes activities: 0 opens the SMS set-password screen, while 1 or
                        // 2 open the modify chooser; any other value throws
                        // ArrayIndexOutOfBoundsException.
                        beans.add(new BaseListBean("重置支付密码", activities[bean.mark]));
                        getRecyclerAdapter().addItems(beans);
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PayPwdSetBean bean) {
        onRefresh();
    }
}
