/*
 * Sets a first payment password through an SMS step. The click handler checks that both fields are
 * non-empty, equal and six characters long, and that a login mobile is stored, then asks for
 * confirmation before posting the SMS request. It then opens SendSmsActivity and starts a timer
 * for the SMS type and mobile. A SendSmsBean of that type triggers the PAYPWD_SET post, which on
 * success broadcasts PayPwdSetBean, after which the host activity is closed.
 */
package com.renletec.finance.personal.user.password;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.renletec.finance.HttpConfigP;
import com.renletec.finance.HttpConfigS;
import com.renletec.finance.R;
import com.renletec.finance.kit.base.VolleyFragment;
import com.renletec.finance.kit.bean.Cell;
import com.renletec.finance.kit.bean.SendSmsBean;
import com.renletec.finance.kit.bean.SendSmsEntity;
import com.renletec.finance.kit.callback.RequestPostCallBack;
import com.renletec.finance.kit.config.ConfigureManager;
import com.renletec.finance.kit.config.SmsConfig;
import com.renletec.finance.kit.tools.SmsTimerFactory;
import com.ralledex.mk_utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 设置 支付密码
 *
 */
public class PayPasswordSetSmsFragment extends VolleyFragment {
    private EditText mNewPasswordEditText;
    private EditText mVerifyPasswordEditText;
    private Button mModifyButton;

    public static PayPasswordSetSmsFragment newInstance() {
        Bundle args = new Bundle();
        PayPasswordSetSmsFragment fragment = new PayPasswordSetSmsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected boolean isRefreshEnabled() {
        return false;
    }

    @Override
    protected String getToolBarTitle() {
        return "设置支付密码";
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_pay_password_setting;
    }

    /**
     * Nothing is fetched up front; the phone number comes from the stored login on each click
     * instead.
     */
    @Override
    protected void load() {
    }

    @Override
    protected void initView(View v) {
        mNewPasswordEditText = (EditText)v.findViewById(R.id.newPasswordEditText);
        mVerifyPasswordEditText = (EditText)v.findViewById(R.id.verifyPasswordEditText);
        mModifyButton = (Button)v.findViewById(R.id.modifyButton);
        mModifyButton.setOnClickListener(view -> {
            String newPwd = mNewPasswordEditText.getText().toString();
            String verify = mVerifyPasswordEditText.getText().toString();
            // Read on every click, before validation, so a change to the stored login applies to
            // the next attempt.
            String mobile = ConfigureManager.getInstance(getActivity()).getLoginMobile(false);
            mModifyButton.setEnabled(false);
            if (TextUtils.isEmpty(newPwd)) {
                ToastUtil.showToast(getActivity(), "支付密码不能为空");
                unLockView();
            } else if(TextUtils.isEmpty(verify)) {
                ToastUtil.showToast(getActivity(), "请再次输入支付密码");
                unLockView();
            } else if(!verify.equals(newPwd)) {
                ToastUtil.showToast(getActivity(), "两次输入的支付密码不一致!");
                unLockView();
            } else if (verify.length() != 6) {
                ToastUtil.showToast(getActivity(), "支付密码长度错误!");
                unLockView();
            } else if (TextUtils.isEmpty(mobile)) {
                ToastUtil.showDataError(getActivity());
                unLockView();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("提示:");
                builder.setMessage("我们将发送验证码短信到这个号码:\n"+mobile);
                builder.setPositiveButton("好", (dialog, which) -> {
                    final SendSmsEntity.Type entity = new SendSmsEntity.Type(getActivity(), SmsConfig.SMS_CODE_0027);
                    postData(HttpConfigS.SMS_SEND, entity,
                            new RequestPostCallBack(this) {
                                @Override
                                public void commitData2Fragment(Cell cell) {
                                    startActivity(new Intent(getActivity(), SendSmsActivity.class).
                                            putExtra(SendSmsActivity.EXT_TYPE, SmsConfig.SMS_CODE_0027).
                                            putExtra(SendSmsActivity.EXT_MOBILE, mobile));

                                    SmsTimerFactory.getInstance().buildTimer(SmsConfig.SMS_CODE_0027, mobile);
                                }
                            });
                });
                // Cancel and dismissal by back or an outside touch re-enable the button; after OK
                // it stays disabled while the SMS flow runs.
                builder.setNegativeButton("取消", (dialog, which) -> unLockView());
                builder.setOnCancelListener(dialog -> unLockView());
                builder.create().show();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SendSmsBean sendSmsBean) {
        if(SmsConfig.SMS_CODE_0027.equals(sendSmsBean.type)){
            // Step 2 with an empty code; the password comes from the confirmation field, which the
            // click handler already required to equal the new one.
            PayPwdSetEntity entity = new PayPwdSetEntity(getActivity(), 2, "",
                    mVerifyPasswordEditText.getText().toString());
            postData(HttpConfigP.PAYPWD_SET, entity,
                    new RequestPostCallBack(this) {
                        @Override
                        public void commitData2Fragment(Cell cell) {
                            ToastUtil.showToast(getActivity(), cell.message);
                            EventBus.getDefault().post(new PayPwdSetBean());
                            finish();
                        }
                    });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PayPwdSetBean bean) {
        // Guards against a detached fragment, where getActivity() returns null, and against
        // finishing an activity twice.
        if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().finish();
        }
    }

    @Override
    public void unLockView() {
        mModifyButton.setEnabled(true);
    }
}
