/*
 * Form for changing the pay password given the current one. After local checks it makes two
 * requests in sequence to the same reset endpoint. The first sends the old password, and only its
 * success callback sends the new one. When the second request succeeds it shows the server message
 * and posts a PayPwdSetBean, so the password manager list refreshes and the method chooser closes.
 * It then finishes this screen.
 */
package com.renletec.finance.personal.user.password;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.renletec.finance.HttpConfigP;
import com.renletec.finance.R;
import com.renletec.finance.kit.base.VolleyFragment;
import com.renletec.finance.kit.callback.RequestPostCallBack;
import com.ralledex.mk_utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 支付密码修改页面
 */
public class PayPasswordResetPwdFragment extends VolleyFragment {

    public static PayPasswordResetPwdFragment newInstance() {
        Bundle args = new Bundle();
        PayPasswordResetPwdFragment fragment = new PayPasswordResetPwdFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getToolBarTitle() {
        return "修改支付密码";
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_pay_password_modify;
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
            // Disabled before validation to stop repeated submits; each rejecting branch
            // re-enables it through unLockView.
            mModifyButton.setEnabled(false);
            if (TextUtils.isEmpty(oldPwd)) {
                ToastUtil.showToast(getActivity(), "请输入旧支付密码");
                unLockView();
            } else if (TextUtils.isEmpty(newPwd)) {
                ToastUtil.showToast(getActivity(), "新支付密码不能为空");
                unLockView();
            } else if (TextUtils.isEmpty(verifyPwd)) {
                ToastUtil.showToast(getActivity(), "请再次输入新支付密码");
                unLockView();
            } else if (!verifyPwd.equals(newPwd)) {
                ToastUtil.showToast(getActivity(), "两次输入的新支付密码不一致!");
                unLockView();
            } else if (verifyPwd.length() != 6) {
                ToastUtil.showToast(getActivity(), "支付密码长度错误!");
                unLockView();
            } else if (oldPwd.equals(newPwd)) {
                ToastUtil.showToast(getActivity(), "新支付密码不能和旧支付密码相同!");
                unLockView();
            } else {
                // 先校验旧支付密码，成功后再提交新支付密码
                PayPwdResetEntity entity = new PayPwdResetEntity(getActivity(),
                        1, oldPwd);
                // First step: the entity built with 1 and the old password is posted and parsed as
                // Reply. The second request is sent only from this callback, so the new password
                // is never sent unless this one succeeds.
                postData(HttpConfigP.PAYPWD_RESET, entity, PayPwdResetEntity.Reply.class,
                        "请稍后", 1,
                        new RequestPostCallBack<PayPwdResetEntity.Reply>(
                                PayPasswordResetPwdFragment.this) {
                            @Override
                            public void commitData2Fragment(PayPwdResetEntity.Reply cell) {
                                // Second step: a fresh entity holding only the new password,
                                // shadowing the outer entity name; newPwd is captured from the
                                // click handler.
                                PayPwdResetEntity entity = new PayPwdResetEntity(getActivity(), newPwd);
                                postData(HttpConfigP.PAYPWD_RESET, entity, PayPwdResetEntity
                                                .Reply.class,
                                        "请稍后", 1,
                                        new RequestPostCallBack<PayPwdResetEntity.Reply>(
                                                PayPasswordResetPwdFragment.this) {
                                            @Override
                                            public void commitData2Fragment
                                                    (PayPwdResetEntity.Reply cell) {
                                                ToastUtil.showToast(getContext(), cell.message);
                                                // Notifies PasswordManagerFragment to refresh and
                                                // PayPasswordModifyChoiceFragment to finish before
                                                // this screen closes.
                                                EventBus.getDefault().post(new PayPwdSetBean());
                                                finish();
                                            }
                                        });
                            }

                        });
            }
        });
    }

    @Override
    public void unLockView() {
        // Overrides the base hook; the validation branches above call it directly to re-enable the
        // button.
        mModifyButton.setEnabled(true);
    }

    @Override
    protected void load() {

    }
}
