/*
 * Drives the payment-password reset. load() fetches a reply whose data holds the phone number, and
 * the button's click handler checks both password fields against each other and against that reply
 * before asking to send an SMS there. Confirming posts the SMS request, opens SendSmsActivity with
 * the SMS type and number, and starts a timer keyed by both. When a SendSmsBean of the same type
 * arrives on the main thread, the new password is posted with type 3, and on success a
 * PayPwdSetBean is broadcast and the screen finishes.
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
import com.renletec.finance.kit.callback.RequestGetCallBack;
import com.renletec.finance.kit.callback.RequestPostCallBack;
import com.renletec.finance.kit.config.SmsConfig;
import com.renletec.finance.kit.tools.SmsTimerFactory;
import com.ralledex.mk_utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 重置支付密码
 *
 */
public class PayPasswordResetSmsFragment extends VolleyFragment {
    private EditText mNewPasswordEditText;
    private EditText mVerifyPasswordEditText;
    private Button mModifyButton;
    /**
     * Stays null until load() succeeds; the click handler stops with an error while it is null,
     * while its state is not 1, or while its phone number is empty.
     */
    private PayPwdResetEntity.Reply mReply;

    @Override
    protected boolean isRefreshEnabled() {
        return false;
    }

    public static PayPasswordResetSmsFragment newInstance() {
        Bundle args = new Bundle();
        PayPasswordResetSmsFragment fragment = new PayPasswordResetSmsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getToolBarTitle() {
        return "设置支付密码";
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_pay_password_setting;
    }

    @Override
    protected void initView(View v) {
        mNewPasswordEditText = (EditText)v.findViewById(R.id.newPasswordEditText);
        mVerifyPasswordEditText = (EditText)v.findViewById(R.id.verifyPasswordEditText);
        mModifyButton = (Button)v.findViewById(R.id.modifyButton);
        mModifyButton.setOnClickListener(view -> {
            String newPwd = mNewPasswordEditText.getText().toString();
            String verify = mVerifyPasswordEditText.getText().toString();
            // Disabled before validation so repeated taps can't start a second flow; every
            // rejecting branch below re-enables it.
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
            } else if(mReply == null) {
                ToastUtil.showDataError(getActivity());
                unLockView();
            } else if(mReply.state != 1) {
                ToastUtil.showToast(getActivity(), mReply.message);
                unLockView();
            } else if(TextUtils.isEmpty(mReply.data.mobile)) {
                ToastUtil.showDataError(getActivity());
                unLockView();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("提示:");
                builder.setMessage("我们将发送验证码短信到这个号码:\n"+mReply.data.mobile);
                builder.setPositiveButton("好", (dialog, which) -> {
                    // The same SMS type constant is sent to the server, handed to SendSmsActivity
                    // and used for the timer, and onEvent only reacts to a SendSmsBean carrying
                    // it, so all four must stay in step.
                    final SendSmsEntity.Type entity = new SendSmsEntity.Type(getActivity(), SmsConfig.SMS_CODE_0026);
                    postData(HttpConfigS.SMS_SEND, entity,
                        new RequestPostCallBack(this) {
                            @Override
                            public void commitData2Fragment(Cell cell) {
                                startActivity(new Intent(getActivity(), SendSmsActivity.class).
                                        putExtra(SendSmsActivity.EXT_TYPE, SmsConfig.SMS_CODE_0026).
                                        putExtra(SendSmsActivity.EXT_MOBILE, mReply.data.mobile));

                                SmsTimerFactory.getInstance().buildTimer(SmsConfig.SMS_CODE_0026, mReply.data.mobile);
                            }
                        });
                });
                builder.setNegativeButton("取消", null);
                builder.create().show();
                // Re-enabled as soon as the dialog is shown, not when the user answers it, so
                // pressing Cancel needs no handler of its own.
                unLockView();
            }
        });
    }

    @Override
    public void load() {
        // Type 2 with step 1; the reply supplies the phone number used later.
        PayPwdResetEntity entity = new PayPwdResetEntity(getActivity(), 2, 1);
        getData(HttpConfigP.PAYPWD_RESET, entity,
                PayPwdResetEntity.Reply.class, new RequestGetCallBack<PayPwdResetEntity.Reply>(this) {
                            @Override
                            public void applyData2Fragment(PayPwdResetEntity.Reply cell) {
                            }

                            @Override
                            public void success(PayPwdResetEntity.Reply cell) {
                                super.success(cell);
                                // Only this override keeps the reply; applyData2Fragment is empty,
                                // so loading changes nothing on screen.
                                mReply = cell;
                            }
                        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SendSmsBean bean) {
        if (SmsConfig.SMS_CODE_0026.equals(bean.type)) {
            String newPwd = mNewPasswordEditText.getText().toString();
            // The two-argument constructor sets type 3 and new_pwd. The field is read when the
            // event arrives, so it sends whatever the field holds at that moment.
            PayPwdResetEntity entity = new PayPwdResetEntity(getActivity(), newPwd);
            postData(HttpConfigP.PAYPWD_RESET,
                    entity, PayPwdResetEntity.Reply.class, "请稍后",1, new RequestPostCallBack<PayPwdResetEntity.Reply>(this){

                        @Override
                        public void commitData2Fragment(PayPwdResetEntity.Reply cell) {
                            ToastUtil.showToast(getContext(),cell.message);
                            EventBus.getDefault().post(new PayPwdSetBean());
                            finish();
                        }
                    });
        }
    }

    /**
     * Any PayPwdSetBean posted on the bus closes this screen as well.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PayPwdSetBean bean) {
        finish();
    }

    @Override
    public void unLockView() {
        mModifyButton.setEnabled(true);
    }
}
