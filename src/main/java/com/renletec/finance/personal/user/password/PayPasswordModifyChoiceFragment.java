/*
 * Chooser offering two ways to change an existing pay password: with the old pay password or by
 * SMS. The rows are fixed, so they are added once in onCreate and load does nothing. Tapping a row
 * starts that row's activity. The screen closes itself when a PayPwdSetBean arrives, so the user
 * does not come back to it after a change.
 */
package com.renletec.finance.personal.user.password;

import android.content.Intent;
import android.os.Bundle;

import com.renletec.finance.kit.base.RecyclerFragment;
import com.renletec.finance.kit.base.list.BaseListAdapter;
import com.renletec.finance.kit.base.list.BaseListBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PayPasswordModifyChoiceFragment extends RecyclerFragment {
    public static PayPasswordModifyChoiceFragment newInstance() {

        Bundle args = new Bundle();

        PayPasswordModifyChoiceFragment fragment = new PayPasswordModifyChoiceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate so the base setup is done before the adapter is filled.
        List<BaseListBean> beans = new ArrayList<>();
        beans.add(new BaseListBean("我想通过之前的支付密码修改", PayPasswordResetPwdActivity.class));
        beans.add(new BaseListBean("我想通过短信修改", PayPasswordResetSmsActivity.class));
        getRecyclerAdapter().addItems(beans);
    }

    @Override
    protected void load() {

    }

    @Override
    protected com.ralledex.mk_view.BaseRecyclerAdapter createRecyclerAdapter() {
        return new BaseListAdapter().setOnRecyclerViewListener(position -> {
            startActivity(new Intent(getActivity(),
                    ((BaseListBean) getRecyclerAdapter().getItem(position)).activity));
        });
    }

    @Override
    protected String getToolBarTitle() {
        return "选择支付密码修改方式";
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PayPwdSetBean bean) {
        // Skips finishing when the fragment is detached or its activity is already closing.
        if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().finish();
        }
    }
}
