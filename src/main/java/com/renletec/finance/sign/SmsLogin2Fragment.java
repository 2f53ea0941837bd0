/*
 * Step 2 of SMS login shows the number passed in its arguments, lets the user resend the "1002"
 * code, and logs in with the number and the typed code. On success it saves the number, token and
 * platform in ConfigureManager, posts a LoginBean that also closes step 1, and finishes. The login
 * menu item is disabled on each tap and held in mMenuItem until unLockView re-enables it.
 */
package com.renletec.finance.sign;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request;
import com.renletec.finance.HttpConfigS;
import com.renletec.finance.R;
import com.renletec.finance.kit.base.VolleyFragment;
import com.renletec.finance.kit.bean.Cell;
import com.renletec.finance.kit.bean.SendSmsEntity;
import com.renletec.finance.kit.callback.RequestPostCallBack;
import com.renletec.finance.kit.config.ConfigureManager;
import com.renletec.finance.kit.tools.SmsTimerFactory;
import com.ralledex.mk_utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 短信登录步骤 2：输入短信网络验证码
 */
public class SmsLogin2Fragment extends VolleyFragment {

    /**
     * Argument key for the mobile number, read back by both initView and the login handler.
     */
    public static final String ARG_MOBILE = "arg_mobile_";

    private EditText mSmsEditText;
    private TextView mRetrySmsTextView;
    private TextView mDescribeTextView;
    private MenuItem mMenuItem;

    public static SmsLogin2Fragment newInstance(String mobile) {
        Bundle args = new Bundle();
        args.putString(ARG_MOBILE, mobile);
        SmsLogin2Fragment fragment = new SmsLogin2Fragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected boolean isRefreshEnabled() {
        return false;
    }

    @Override
    protected String getToolBarTitle() {
        return "短信登录";
    }

    @Override
    protected void load() {

    }


    @Override
    protected int getLayoutResId() {
        return R.layout.sign_fragment_login_sms_2;
    }

    @Override
    protected void initView(View rootView) {
        mSmsEditText = (EditText) rootView.findViewById(R.id.smsEditText);
        mRetrySmsTextView =(TextView) rootView.findViewById(R.id.retrySmsTextView);
        mDescribeTextView = (TextView) rootView.findViewById(R.id.describeTextView);
        final String mobile = getArguments().getString(ARG_MOBILE);
        // Shows the number after a fixed +86 prefix, below the instruction line.
        mDescribeTextView.setText(String.format("输入收到的短信验证码\n\n+86 %1$s",mobile));
        // Tapping the retry text resends the SMS with the same "1002" code and number; the timer
        // is rebuilt on the retry view only after the server reports success.
        mRetrySmsTextView.setOnClickListener(v -> {
            postData(HttpConfigS.SMS_SEND,
                    new SendSmsEntity.Mobile(getActivity(), "1002", mobile),
                    new RequestPostCallBack(SmsLogin2Fragment.this) {
                        @Override
                        public void commitData2Fragment(Cell cell) {
                            SmsTimerFactory.getInstance().buildTimer("1002", mobile, mRetrySmsTextView);
                            ToastUtil.showToast(getActivity(), cell.message);
                        }
                    });
        });
        // Called on entry with the same "1002" key and number that step 1 used, this time also
        // passing the retry view.
        SmsTimerFactory.getInstance().buildTimer("1002", mobile, mRetrySmsTextView);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.tool_bar_login, menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Defaults to true; only items other than login take the base class's result.
        boolean result = true;
        if (item.getItemId() == R.id.ic_menu_login) {
            mMenuItem = item;
            // Stays disabled until unLockView runs, so a second tap cannot send another login
            // while this one is pending.
            item.setEnabled(false);
            final String mobile = getArguments().getString(ARG_MOBILE);
            // The trimmed code and the argument number form the LoginType2 request, which is
            // posted with the "登录中" progress label and parsed as a LoginCell.
            final String sms = mSmsEditText.getText().toString().trim();
            postData(HttpConfigS.LOGIN,
                    new LoginEntity.LoginType2(getActivity(), mobile, sms),
                    LoginCell.class, "登录中", Request.Method.POST,
                    new RequestPostCallBack<LoginCell>(SmsLogin2Fragment.this) {
                        @Override
                        public void commitData2Fragment(LoginCell cell) {
                            ToastUtil.showToast(getActivity(), cell.message);
                            //登录成功， 更新 ConfigureManager， 并通过 EventBus 传递出去
                            ConfigureManager.getInstance(getActivity())
                                    .setLoginMobile(mobile)
                                    .setToken(cell.safe_token)
                                    .setPlatform(cell.user_type);
                            // Posted before finish, so SmsLogin1Fragment's onLoginEvent closes
                            // step 1 while this screen closes itself.
                            EventBus.getDefault().post(new LoginBean(cell, mobile, cell.user_type));
                            finish();
                        }
                    });
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void unLockView() {
        // The null guard makes repeat calls do nothing, and the field is cleared once the item is
        // re-enabled.
        if (mMenuItem != null) {
            mMenuItem.setEnabled(true);
            mMenuItem = null;
        }
    }
}
