/*
 * Form for changing the login password: the old password plus the new one entered twice. Tapping
 * the button disables it and runs local checks in a fixed order. On the first failure it shows a
 * toast and re-enables the button through unLockView. Only input that passes every check is posted
 * to the change-password endpoint, and a successful reply shows the server message and closes the
 * activity.
 */
package com.renletec.finance.personal.user.password;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.renletec.finance.HttpConfig;
import com.renletec.finance.R;
import com.renletec.finance.kit.base.VolleyFragment;
import com.renletec.finance.kit.bean.Cell;
import com.renletec.finance.kit.callback.RequestPostCallBack;
import com.renletec.finance.personal.cell.RenletecPwdChangeEntity;
import com.ralledex.mk_utils.ToastUtil;

/**
 * 密码修改页面
 */
public class PasswordResetFragment extends VolleyFragment {

    public static PasswordResetFragment newInstance() {
        Bundle args = new Bundle();
        PasswordResetFragment fragment = new PasswordResetFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected boolean isRefreshEnabled() {
        // The form has nothing to pull-refresh, and load stays empty because nothing is fetched.
        return false;
    }

    @Override
    protected String getToolBarTitle() {
        return "登录密码修改";
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_password_reset;
    }

    private EditText mOldPasswordEditText, mNewPasswordEditText, mVerifyPasswordEditText;
    private Button mModifyButton;

    @Override
    protected void initView(View v) {
        mOldPasswordEditText = (EditText) v.findViewById(R.id.oldPasswordEditText);
        mNewPasswordEditText = (EditText) v.findViewById(R.id.newPasswordEditText);
        mVerifyPasswordEditText = (EditText) v.findViewById(R.id.verifyPasswordEditText);
        mModifyButton = (Button) v.findViewById(R.id.modifyButton);
        mModifyButton.setOnClickListener(view -> {
            String newPwd, verifyPwd, oldPwd;
            oldPwd = mOldPasswordEditText.getText().toString();
            newPwd = mNewPasswordEditText.getText().toString();
            verifyPwd = mVerifyPasswordEditText.getText().toString();
            // Disabled before validation so repeated taps cannot post twice; every rejecting
            // branch below must call unLockView or the button stays disabled.
            mModifyButton.setEnabled(false);
            if (TextUtils.isEmpty(oldPwd)) {
                ToastUtil.showToast(getActivity(), "请输入旧密码");
                unLockView();
            } else if (TextUtils.isEmpty(newPwd)) {
                ToastUtil.showToast(getActivity(), "新密码不能为空");
                unLockView();
            } else if (TextUtils.isEmpty(verifyPwd)) {
                ToastUtil.showToast(getActivity(), "请再次输入新密码");
                unLockView();
            } else if (!verifyPwd.equals(newPwd)) {
                ToastUtil.showToast(getActivity(), "两次输入的新密码不一致!");
                unLockView();
            } else if (verifyPwd.length() < 6 || verifyPwd.length() > 16) {
                ToastUtil.showToast(getActivity(), "密码长度错误!");
                unLockView();
            } else {
                // The entity takes the new password before the old one.
                RenletecPwdChangeEntity entity = new RenletecPwdChangeEntity(getActivity(),
                        newPwd, oldPwd);
                postData(HttpConfig.RENLETEC_PWD_CHANGE, entity,
                        new RequestPostCallBack(PasswordResetFragment.this) {
                            @Override
                            public void commitData2Fragment(Cell cell) {
                                ToastUtil.showToast(getActivity(), cell.message);
                                getActivity().finish();
                            }
                        });
            }
        });
    }

    @Override
    protected void load() {

    }

    @Override
    public void unLockView() {
        // Overrides the base hook; the validation branches above call it directly to re-enable the
        // button.
        mModifyButton.setEnabled(true);
    }
}
