/*
 * Runs the second registration step: it checks the SMS code for the mobile and password passed on
 * by step 1. Opening the page starts the SMS countdown on the retry text, and tapping that text
 * sends the SMS again. Tapping next posts the mobile, the typed code and the password from the
 * arguments to the register endpoint. On success, the returned safe_token and the mobile go to the
 * host for step 3. Leaving by the home item or by back asks for confirmation before the page
 * finishes.
 */
package com.renletec.finance.sign;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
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
import com.renletec.finance.kit.tools.SmsTimerFactory;
import com.ralledex.mk_utils.ToastUtil;

/**
 * 验证码验证
 */
public class Register2Fragment extends VolleyFragment {

    @Override
    protected String getToolBarTitle() {
        return "注册";
    }

    public static final String ARG_MOBILE = "arg_mobile";
    public static final String ARG_PWD = "arg_pwd";
    private IRegisterSwitch mIRegisterSwitch;

    private EditText mSmsEditText;
    private TextView mRetrySmsTextView;
    private TextView mDescribeTextView;
    private MenuItem mMenuItem;

    /**
     * The Bundle is expected to carry ARG_MOBILE and ARG_PWD, as Register1Fragment.nextStep builds
     * it.
     */
    public static Register2Fragment newInstance(Bundle args) {
        Register2Fragment fragment = new Register2Fragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getActivity() instanceof IRegisterSwitch) {
            mIRegisterSwitch = (IRegisterSwitch) getActivity();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mIRegisterSwitch = null;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.sign_fragment_register_2;
    }

    @Override
    protected void initView(View view) {
        mSmsEditText = (EditText) view.findViewById(R.id.smsEditText);
        mRetrySmsTextView = (TextView) view.findViewById(R.id.retrySmsTextView);
        mDescribeTextView = (TextView) view.findViewById(R.id.describeTextView);
        final String mobile = getArguments().getString(ARG_MOBILE);
        // The mobile is shown after a blank line with a "+86 " prefix; a null mobile would print
        // as "null".
        mDescribeTextView.setText(String.format("输入收到的短信验证码\n\n+86 %1$s", mobile));
        // Resending uses the same "1001" action as step 1. On success it shows the server's
        // message and starts the countdown again on the same text view.
        mRetrySmsTextView.setOnClickListener(v -> postData(HttpConfigS.SMS_SEND, new SendSmsEntity.Mobile
                (getActivity(), "1001", mobile),
                Cell.class, "发送中", Request.Method.POST, new RequestPostCallBack(this) {
            @Override
            public void commitData2Fragment(Cell obj) {
                ToastUtil.showToast(getActivity(), obj.message);
                SmsTimerFactory.getInstance().buildTimer("1001", mobile, mRetrySmsTextView);
            }
        }));
        // The countdown starts when the page opens, keyed by "1001". If the user goes back to step
        // 1 during the countdown, step 1 sends no other SMS to the same mobile.
        SmsTimerFactory.getInstance().buildTimer("1001", mobile, mRetrySmsTextView);
    }

    @Override
    protected boolean isRefreshEnabled() {
        return false;
    }

    @Override
    protected void load() {

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.tool_bar_next, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        // The home item does not go back a step. It shows the same exit dialog as onBackPressed
        // and finishes only on confirm.
        if (item.getItemId() == android.R.id.home) {
            new AlertDialog.Builder(getActivity()).setTitle("提示")
                    .setMessage("是否退出注册！")
                    .setPositiveButton("确定", (dialogInterface, i) -> finish()).setNegativeButton("取消", null).create()
                    .show();
        } else if (item.getItemId() == R.id.ic_menu_next) { // 调转下一步
            // Only the code comes from the input field; the mobile and password come from the
            // arguments that step 1 filled in.
            final String mobile = getArguments().getString(ARG_MOBILE);
            String sms = mSmsEditText.getText().toString().trim();
            String pwd = getArguments().getString(ARG_PWD);
            mMenuItem = item;
            // On the request path below, this method does not call unLockView, so the item stays
            // disabled until the request ends.
            mMenuItem.setEnabled(false);
            if (TextUtils.isEmpty(sms)) {
                ToastUtil.showToast(getActivity(), "请输入验证码!");
                unLockView();
            } else {
                // One request carries the mobile, the code and the password together, and the
                // response's safe_token is the only value passed on besides the mobile.
                postData(HttpConfigS.REGISTER, new RegisterEntity.RegisterStep1(getActivity(), mobile, sms, pwd),
                        RegisterCell.class, "短信验证中", Request.Method.POST, new RequestPostCallBack<RegisterCell>(this) {
                    @Override
                    public void commitData2Fragment(RegisterCell data) {
                        nextStep(mobile, data.safe_token);
                    }
                });
            }
        } else {
            // Other items are handled by the base class.
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void unLockView() {
        // After the first call the reference is null, so later calls do nothing until next is
        // tapped again.
        if (mMenuItem != null) {
            mMenuItem.setEnabled(true);
            mMenuItem = null;
        }
    }

    private void nextStep(String mobile, String token) {
        // Without a host that implements IRegisterSwitch, a successful check leads nowhere.
        if (mIRegisterSwitch != null) {
            Bundle bundle = new Bundle();
            // Step 3's keys differ from ARG_MOBILE.
            bundle.putString(Register3Fragment.ARG_MOBILE, mobile);
            bundle.putString(Register3Fragment.ARG_SAFE_TOKEN, token);
            bundle.putInt(RegisterActivity.EXT_STEP, 3);
            mIRegisterSwitch.nextFragment(bundle);
        }
    }

    @Override
    protected void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("提示");
        builder.setMessage("是否退出注册！");
        builder.setPositiveButton("确定", (dialogInterface, i) -> {
            finish();
        });
        builder.setNegativeButton("取消", null);
        builder.create().show();
    }
}
