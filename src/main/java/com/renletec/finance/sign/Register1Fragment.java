/*
 * Runs the first registration step: it reads a mobile number and password, checks them, and hands
 * both to the host activity so it can show step 2. When the next item is tapped, the input is
 * validated first. If a countdown for action "1001" is already running for the same mobile, the
 * flow moves on at once. Otherwise the user confirms in a dialog, an SMS send request is posted,
 * and the flow moves on only when that request succeeds. The host is held as IRegisterSwitch only
 * while attached, so nextStep does nothing if the activity does not implement it.
 */
package com.renletec.finance.sign;

import android.content.Context;
import android.content.Intent;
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

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 手机号注册
 */
public class Register1Fragment extends VolleyFragment {

    @Override
    protected String getToolBarTitle() {
        return "注册";
    }

    public static final String ARG_MOBILE = "arg_mobile_register";
    /**
     * Set in onAttach only when the activity implements IRegisterSwitch, and cleared in onDetach.
     */
    private IRegisterSwitch mIRegisterSwitch;

    private EditText mMobileEditText;
    private EditText mPasswordEditText;
    private TextView mDocumentTextView;
    /**
     * The next item that was tapped and disabled; unLockView re-enables it and drops the
     * reference.
     */
    private MenuItem mMenuItem;

    /**
     * 实例化一个 Register1Fragment
     *
     * @param mobile 手机号
     */
    public static Register1Fragment newInstance(String mobile) {
        // The mobile may be null or empty; initView then leaves the field as the layout defines
        // it.
        Bundle args = new Bundle();
        args.putString(ARG_MOBILE, mobile);
        Register1Fragment fragment = new Register1Fragment();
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
        return R.layout.sign_fragment_register_1;
    }

    @Override
    protected void initView(View view) {
        // Relies on the arguments set by newInstance; a fragment created without them has no
        // Bundle here.
        String mobile = getArguments().getString(ARG_MOBILE);
        mMobileEditText = (EditText) view.findViewById(R.id.mobileEditText);
        mPasswordEditText = (EditText) view.findViewById(R.id.passwordEditText);
        mDocumentTextView = (TextView) view.findViewById(R.id.documentTextView);
        // Tapping the document text opens SignContractActivity on top of the registration flow.
        mDocumentTextView.setOnClickListener(v -> startActivity(new Intent(getActivity(), SignContractActivity.class)));

        if (!TextUtils.isEmpty(mobile)) {
            mMobileEditText.setText(mobile);
        }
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
        if (item.getItemId() == R.id.ic_menu_next) { // 调转下一步
            String mobile = mMobileEditText.getText().toString().trim();
            String password = mPasswordEditText.getText().toString().trim();
            // Disabling the item first means a second tap cannot start another check or dialog
            // while this one runs.
            mMenuItem = item;
            mMenuItem.setEnabled(false);
            if (TextUtils.isEmpty(mobile)) {
                ToastUtil.showToast(getActivity(), "请输入手机号码!");
                unLockView();
            } else if (TextUtils.isEmpty(password)) {
                ToastUtil.showToast(getActivity(), "请输入密码!");
                unLockView();
            } else if (password.length() < 6 || password.length() > 16) {
                ToastUtil.showToast(getActivity(), "密码必须为6-16位字母或数字");
                unLockView();
            } else {
                // The same key is used by step 2 for its countdown and for resending, so both
                // steps see one shared timer.
                String action = "1001";
                // If a countdown for this action is still running for this same mobile (buildTimer
                // hands back the running timer), no new SMS is sent and the flow goes straight to
                // step 2; another mobile gets its own code.
                if (SmsTimerFactory.getInstance().includeTimer(action)
                        && mobile.equals(SmsTimerFactory.getInstance().buildTimer(action, mobile).getMobile())) {
                    nextStep(mobile, password);
                    unLockView();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("提示:");
                    builder.setMessage("我们将发送验证码短信到这个号码:\n\n" + mobile);
                    // The SMS is sent only after the user confirms, and the flow reaches nextStep
                    // only from the success callback.
                    builder.setPositiveButton("好", (dialog, which) -> postData(HttpConfigS.SMS_SEND, new SendSmsEntity.Mobile
                            (getActivity(), action, mobile),
                            Cell.class, "短信发送中...", Request.Method.POST, new RequestPostCallBack(this) {
                        @Override
                        public void commitData2Fragment(Cell obj) {
                            nextStep(mobile, password);
                        }
                    }));
                    builder.setNegativeButton("取消", null);
                    builder.create().show();
                    // This runs right after the dialog is shown, so the item is usable again while
                    // the dialog is still open.
                    unLockView();
                }
            }
        } else {
            // Any other item, such as home, is handled by the base class.
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * 收到注册事件时关闭页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRegisterEvent(RegisterBean registerBean) {
        // Closes the whole host activity, not just this fragment, when a RegisterBean is posted;
        // the handler runs on the main thread.
        getActivity().finish();
    }

    @Override
    public void unLockView() {
        // Clearing the field after re-enabling makes repeated calls harmless, since only the first
        // one acts.
        if (mMenuItem != null) {
            mMenuItem.setEnabled(true);
            mMenuItem = null;
        }
    }

    /**
     * 跳转到注册第二步，传递手机号和密码
     *
     * @param mobile   手机号
     * @param password 密码
     */
    private void nextStep(String mobile, String password) {
        if (mIRegisterSwitch != null) {
            Bundle bundle = new Bundle();
            // The keys are Register2Fragment's, because this Bundle becomes that fragment's
            // arguments through the host.
            bundle.putString(Register2Fragment.ARG_MOBILE, mobile);
            bundle.putString(Register2Fragment.ARG_PWD, password);
            // EXT_STEP tells the host which step to show next.
            bundle.putInt(RegisterActivity.EXT_STEP, 2);
            mIRegisterSwitch.nextFragment(bundle);
        }
    }
}
