/*
 * Last password-recovery step. It takes the new password, checks its length locally and posts it
 * with the mobile from arguments as step 2 to the password endpoint. On success it shows the
 * server message and posts a ForgetPwdBean on the default EventBus, which the earlier step screens
 * handle by finishing. It then finishes itself.
 */
package com.renletec.finance.sign;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.renletec.finance.HttpConfigS;
import com.renletec.finance.R;
import com.renletec.finance.kit.base.VolleyFragment;
import com.renletec.finance.kit.bean.Cell;
import com.renletec.finance.kit.callback.RequestPostCallBack;
import com.ralledex.mk_utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;

public class ForgetPwd3Fragment extends VolleyFragment {

    public static final String ARG_MOBILE = "arg_mobile";

    private EditText mPasswordEditText;

    private MenuItem mMenuItem;

    public static ForgetPwd3Fragment newInstance(String mobile) {
        Bundle args = new Bundle();
        ForgetPwd3Fragment fragment = new ForgetPwd3Fragment();
        args.putString(ARG_MOBILE, mobile);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected boolean isRefreshEnabled() {
        return false;
    }

    @Override
    protected void load() {
    }

    @Override
    protected String getToolBarTitle() {
        return "\u5fd8\u8bb0\u5bc6\u7801";
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.sign_fragment_forget_pwd_3;
    }

    @Override
    protected void initView(View root) {
        mPasswordEditText = (EditText) root.findViewById(R.id.passwordEditText);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Uses the complete menu rather than next, and only ic_menu_complete is handled below.
        inflater.inflate(R.menu.tool_bar_complete, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isConsume = true;

        if (item.getItemId() == R.id.ic_menu_complete) {
            String password = mPasswordEditText.getText().toString().trim();

            mMenuItem = item;
            // Disabled until unLockView runs; the invalid-length branch calls it at once.
            item.setEnabled(false);

            // Length is counted after trimming: "abc12" (5 characters) and any 17-character entry
            // are rejected, while 6 to 16 characters pass; the characters themselves are not
            // checked here.
            if (password.length() < 6 || password.length() > 16) {
                ToastUtil.showToast(getActivity(),
                        "\u5bc6\u7801\u5fc5\u987b\u4e3a6-16\u4f4d\u5b57\u6bcd\u6216\u6570\u5b57");
                unLockView();
            } else {
                // The mobile travels from ForgetPwd2Activity through ForgetPwd3Activity's extra
                // into ARG_MOBILE.
                ForgetPwdEntity.ForgetPwdStep2 entity = new ForgetPwdEntity.ForgetPwdStep2(getActivity(), getArguments().getString(ARG_MOBILE), password);
                postData(HttpConfigS.PASSWORD_FIND, entity,
                        new RequestPostCallBack(this) {
                            @Override
                            public void commitData2Fragment(Cell cell) {
                                ToastUtil.showToast(getActivity(), cell.message);

                                // Tells the earlier steps of the flow to close.
                                EventBus.getDefault().post(new ForgetPwdBean(getActivity(), getArguments().getString(ARG_MOBILE)));
                                finish();
                            }
                        });
            }

        } else {
            isConsume = super.onOptionsItemSelected(item);
        }
        return isConsume;
    }

    @Override
    public void unLockView() {
        // Unlike the other steps, the base class unlock runs too, before this item is re-enabled.
        super.unLockView();
        if (mMenuItem != null) {
            mMenuItem.setEnabled(true);
            mMenuItem = null;
        }
    }
}
