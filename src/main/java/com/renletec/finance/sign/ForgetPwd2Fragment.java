/*
 * Second password-recovery step, where the user enters the SMS code sent to the mobile given in
 * arguments. On entry a countdown keyed "1003" is built on the retry text. Tapping that text
 * requests another code and rebuilds the countdown on success. The next menu item posts the mobile
 * and code as step 1 to the password endpoint. After a successful reply the code field is locked,
 * and later taps go straight to ForgetPwd3Activity without another request.
 */
package com.renletec.finance.sign;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.renletec.finance.HttpConfigS;
import com.renletec.finance.R;
import com.renletec.finance.kit.base.VolleyFragment;
import com.renletec.finance.kit.bean.Cell;
import com.renletec.finance.kit.bean.SendSmsEntity;
import com.renletec.finance.kit.callback.RequestPostCallBack;
import com.renletec.finance.kit.tools.SmsTimerFactory;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ForgetPwd2Fragment extends VolleyFragment {

    public static final String ARG_MOBILE = "arg_mobile";

    private EditText mSmsEditText;
    private TextView mRetrySmsTextView;
    private TextView mDescribeTextView;

    private MenuItem mMenuItem;

    // Set once the SMS code has been verified.
    private boolean isSmsVerified;

    public static ForgetPwd2Fragment newInstance(String mobile) {
        Bundle args = new Bundle();
        args.putString(ARG_MOBILE, mobile);
        ForgetPwd2Fragment fragment = new ForgetPwd2Fragment();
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
        return R.layout.sign_fragment_register_2;
    }

    @Override
    protected void initView(View root) {
        mSmsEditText = (EditText) root.findViewById(R.id.smsEditText);
        mRetrySmsTextView = (TextView) root.findViewById(R.id.retrySmsTextView);
        mDescribeTextView = (TextView) root.findViewById(R.id.describeTextView);

        // Final so the retry listener can capture it; the same mobile is shown in the description
        // and used for every SMS request here.
        final String mobile = getArguments().getString(ARG_MOBILE);

        mDescribeTextView.setText(String.format("\u8f93\u5165\u6536\u5230\u7684\u77ed\u4fe1\u9a8c\u8bc1\u7801\n\n+86 %1$s", mobile));
        mRetrySmsTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SendSmsEntity entity = new SendSmsEntity.Mobile(getActivity(),
                        "1003", mobile);
                postData(HttpConfigS.SMS_SEND, entity,
                        new RequestPostCallBack(ForgetPwd2Fragment.this) {
                            @Override
                            public void commitData2Fragment(Cell cell) {
                                // The countdown is rebuilt only after the server accepts the
                                // resend, so a failed request starts no new countdown.
                                SmsTimerFactory.getInstance().buildTimer(
                                        "1003", mobile, mRetrySmsTextView);
                            }
                        });
            }
        });

        // Runs on every initView, so the countdown shows as soon as the screen appears, whether
        // the code was just sent or a timer was already running.
        SmsTimerFactory.getInstance().buildTimer(
                "1003", mobile, mRetrySmsTextView);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.tool_bar_next, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.ic_menu_next) {
            final String mobile = getArguments().getString(ARG_MOBILE);
            String sms = mSmsEditText.getText().toString().trim();

            mMenuItem = item;
            item.setEnabled(false);

            // The first pass verifies the code with the server; once isSmsVerified is set, the
            // code is not sent again.
            if (!isSmsVerified) {
                ForgetPwdEntity.ForgetPwdStep1 entity = new ForgetPwdEntity.ForgetPwdStep1(getActivity(), mobile, sms);
                postData(HttpConfigS.PASSWORD_FIND, entity,
                        new RequestPostCallBack(this) {
                            @Override
                            public void commitData2Fragment(Cell cell) {
                                isSmsVerified = true;
                                mSmsEditText.setEnabled(false);
                                startActivity(new Intent(getActivity(), ForgetPwd3Activity.class)
                                        .putExtra(ForgetPwd3Activity.EXT_MOBILE, mobile));
                            }
                        });
                // Returns here without unlocking, so the item stays disabled when this method ends
                // and the request is still pending.
                return true;
            } else {
                startActivity(new Intent(getActivity(), ForgetPwd3Activity.class)
                        .putExtra(ForgetPwd3Activity.EXT_MOBILE, mobile));
                // After the unlock, this branch still falls through to the base class call below,
                // whose result is returned.
                unLockView();
            }

        }
        return super.onOptionsItemSelected(item);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onForgetPwdEvent(ForgetPwdBean bean) {
        // Closes this step when ForgetPwd3Fragment posts ForgetPwdBean after the new password is
        // accepted.
        getActivity().finish();
    }

    @Override
    public void unLockView() {
        if (mMenuItem != null) {
            mMenuItem.setEnabled(true);
            mMenuItem = null;
        }
    }
}
