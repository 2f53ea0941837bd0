/*
 * Shows the mobile number passed in, takes an SMS code from the user and submits it to one of two
 * payment-password endpoints, chosen by comparing the type argument with SmsConfig codes. On a
 * successful submit it posts a SendSmsBean event carrying that type and finishes. A resend link
 * requests a new SMS for the same type and restarts the countdown bound to that link; the
 * countdown is also started once when the view is built. The submit button is enabled only while
 * the code field has text, is disabled while a request runs, and is re-enabled by unLockView. A
 * PayPwdSetBean event on the main thread closes the host activity.
 */
package com.renletec.finance.personal.user.password;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.renletec.finance.HttpConfigP;
import com.renletec.finance.HttpConfigS;
import com.renletec.finance.R;
import com.renletec.finance.kit.base.VolleyFragment;
import com.renletec.finance.kit.bean.Cell;
import com.renletec.finance.kit.bean.SendSmsBean;
import com.renletec.finance.kit.bean.SendSmsEntity;
import com.renletec.finance.kit.callback.RequestPostCallBack;
import com.renletec.finance.kit.config.SmsConfig;
import com.renletec.finance.kit.tools.SmsTimerFactory;
import com.ralledex.mk_utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SendSmsFragment extends VolleyFragment {
    /**
     * Bundle keys; type picks the endpoint and SMS kind, mobile is displayed and keys the
     * countdown timer.
     */
    private static final String ARG_TYPE = "arg_type";
    private static final String ARG_MOBILE = "arg_mobile";

    private TextView mPhoneTextView;
    private TextView mRetrySmsTextView;
    private EditText mSmsEditText;
    private Button mButton;

    /**
     * Create the fragment only through this factory, because initView reads the arguments with no
     * null check.
     */
    public static SendSmsFragment newInstance(String type, String mobile) {
        Bundle args = new Bundle();
        args.putString(ARG_MOBILE, mobile);
        args.putString(ARG_TYPE, type);

        SendSmsFragment fragment = new SendSmsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getToolBarTitle() {
        return "短信验证";
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_send_sms;
    }

    @Override
    protected void initView(View v) {
        mPhoneTextView = (TextView) v.findViewById(R.id.phoneTextView);
        mSmsEditText = (EditText) v.findViewById(R.id.smsEditText);
        mButton = (Button) v.findViewById(R.id.button);

        mPhoneTextView.setText(getArguments().getString(ARG_MOBILE));

        mRetrySmsTextView = (TextView) v.findViewById(R.id.retrySmsTextView);

        mSmsEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps the button state tied to the field: typing "1" enables it and clearing the
                // field disables it again.
                mButton.setEnabled(!TextUtils.isEmpty(s));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        mButton.setOnClickListener((view) -> {
            // Disabling first blocks a second tap while a request is pending, so every early exit
            // below has to call unLockView.
            mButton.setEnabled(false);
            if (TextUtils.isEmpty(mSmsEditText.getText().toString())) {
                ToastUtil.showToast(getActivity(), "验证码不能为空");
                unLockView();
                return;
            }
            // A reset uses SMS_CODE_0026 and a set uses SMS_CODE_0027; any other type posts
            // nothing.
            if (SmsConfig.SMS_CODE_0026.equals(getArguments().getString(ARG_TYPE))) {
                //重置支付密码
                PayPwdResetEntity entity = new PayPwdResetEntity(getActivity(), 2, 3, mSmsEditText.getText().toString());
                // This overload takes a typed reply class and a loading message, so the callback
                // receives a PayPwdResetEntity.Reply.
                postData(HttpConfigP.PAYPWD_RESET, entity, PayPwdResetEntity.Reply.class, "请稍后", 1, new RequestPostCallBack<PayPwdResetEntity.Reply>(this) {
                    @Override
                    public void commitData2Fragment(PayPwdResetEntity.Reply cell) {
                        // The event carries the type so subscribers can tell which flow finished
                        // before this screen closes.
                        EventBus.getDefault().post(new SendSmsBean(SendSmsFragment.this.getArguments().getString(ARG_TYPE)));
                        SendSmsFragment.this.finish();
                    }
                });

            } else if (SmsConfig.SMS_CODE_0027.equals(getArguments().getString(ARG_TYPE))) {
                //设置支付密码
                PayPwdSetEntity entity = new PayPwdSetEntity(getActivity(), 1, mSmsEditText.getText().toString(), "");
                // This overload takes no reply class, so the callback receives a plain Cell.
                postData(HttpConfigP.PAYPWD_SET, entity, new RequestPostCallBack(this) {
                    @Override
                    public void commitData2Fragment(Cell cell) {
                        EventBus.getDefault().post(new SendSmsBean(SendSmsFragment.this.getArguments().getString(ARG_TYPE)));
                        SendSmsFragment.this.finish();

                    }
                });
            }
        });
        mRetrySmsTextView.setOnClickListener((view) -> {
            // A resend asks for a new SMS of the same type; on success it shows the server message
            // and restarts the countdown on the link.
            postData(HttpConfigS.SMS_SEND, new SendSmsEntity.Type(getActivity(), getArguments().getString(ARG_TYPE)), new RequestPostCallBack(this) {
                @Override
                public void commitData2Fragment(Cell cell) {
                    ToastUtil.showToast(SendSmsFragment.this.getActivity(), cell.message);
                    SmsTimerFactory.getInstance().buildTimer(SendSmsFragment.this.getArguments().getString(ARG_TYPE), SendSmsFragment.this.getArguments().getString(ARG_MOBILE), mRetrySmsTextView);
                }
            });
        });

        // The countdown starts as soon as the view is built, keyed by type and mobile, and it
        // drives the retry link.
        SmsTimerFactory.getInstance().buildTimer(getArguments().getString(ARG_TYPE), getArguments().getString(ARG_MOBILE), mRetrySmsTextView);
    }

    /**
     * Nothing is fetched on load; every request here starts from a tap.
     */
    @Override
    protected void load() {

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PayPwdSetBean bean) {
        // The checks stop a late event from touching a detached or already-closing activity.
        if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().finish();
        }
    }


    @Override
    public void unLockView() {
        // The base class hook for unlocking controls; here it only re-enables the submit button.
        mButton.setEnabled(true);
    }


}
