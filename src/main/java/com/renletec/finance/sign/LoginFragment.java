/*
 * Password login screen. initView wires the two fields, the links to the register, forgot-password
 * and SMS-login screens, and the prefilled saved mobile. onClick checks the input, locks the
 * controls and posts the login request. Its callback stores the mobile and token, then either
 * closes the screen with a LoginBean event or, when the returned user_type differs from the stored
 * platform, saves the new platform and asks the user to restart. The ConfigureManager fetched in
 * onCreate is the shared state that initView and the callback read and write.
 */
package com.renletec.finance.sign;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.renletec.finance.HttpConfigS;
import com.renletec.finance.R;
import com.renletec.finance.kit.base.VolleyFragment;
import com.renletec.finance.kit.callback.RequestGetCallBack;
import com.renletec.finance.kit.callback.RequestPostCallBack;
import com.renletec.finance.kit.config.ConfigureManager;
import com.renletec.finance.sign.watcher.MobileTextWatcher;
import com.renletec.finance.sign.watcher.PasswordTextWatcher;
import com.jrummyapps.android.widget.AnimatedSvgView;
import com.ralledex.mk_utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginFragment extends VolleyFragment implements View.OnClickListener {

    private TextView mRegisterTextView;
    Button mLoginButton;
    private TextView mSmsLoginTextView;
    private TextView mForgetTextView;
    private EditText mPasswordEditText;
    private EditText mUserEditText;

    private AnimatedSvgView mAnimatedSvgView;
    /**
     * Holds the saved login mobile, token and platform; assigned in onCreate and used by initView
     * and the login callback.
     */
    ConfigureManager mConfigureManager;

    public static LoginFragment newInstance() {
        Bundle args = new Bundle();
        LoginFragment fragment = new LoginFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mConfigureManager = ConfigureManager.getInstance(getActivity());

    }

    @Override
    protected boolean isRefreshEnabled() {
        return false;
    }

    @Override
    public void setRefreshing(boolean bool) {

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.sign_fragment_login_s;
    }

    @Override
    protected void initView(View view) {
        mRegisterTextView = view.findViewById(R.id.registerTextView);
        mLoginButton = view.findViewById(R.id.loginButton);
        mSmsLoginTextView = view.findViewById(R.id.smsLoginTextView);
        mForgetTextView = view.findViewById(R.id.forgetTextView);
        mPasswordEditText = view.findViewById(R.id.passwordEditText);
        mUserEditText = view.findViewById(R.id.userEditText);
        mAnimatedSvgView = view.findViewById(R.id.animated_svg_view);

        // Posting with a 100 ms delay starts the SVG animation after the view is already on
        // screen, not during inflation.
        mAnimatedSvgView.postDelayed(() -> mAnimatedSvgView.start(), 100);

        mRegisterTextView.setOnClickListener(v -> {
            // Spaces are stripped so the register screen gets bare digits, e.g. "123 4567 8901"
            // becomes "12345678901".
            startActivity(new Intent(getActivity(), RegisterActivity.class)
                    .putExtra(RegisterActivity.EXT_MOBILE, mUserEditText.getText().toString().trim().replace(" ", "")));
        });

        mForgetTextView.setOnClickListener(v -> {
            startActivity(new Intent(getActivity(), ForgetPwd1Activity.class));
        });

        mSmsLoginTextView.setOnClickListener(v -> {
            startActivity(new Intent(getActivity(), SmsLogin1Activity.class));
        });
        mLoginButton.setOnClickListener(this);

        // When a mobile is saved it is prefilled and focus moves to the password, so the user only
        // types the password; otherwise focus starts on the mobile field.
        if (!TextUtils.isEmpty(mConfigureManager.getLoginMobile(false))) {
            mUserEditText.setText(mConfigureManager.getLoginMobile(true));
            mUserEditText.clearFocus();
            mPasswordEditText.requestFocus();

        } else {
            mPasswordEditText.clearFocus();
            mUserEditText.requestFocus();
        }

        // The button starts disabled if either trimmed field is blank; the watchers added below
        // receive the button and react to later edits.
        if (TextUtils.isEmpty(mUserEditText.getText().toString().trim()) || TextUtils.isEmpty(mPasswordEditText.getText().toString().trim())) {
            mLoginButton.setEnabled(false);
        }

        mUserEditText.addTextChangedListener(new MobileTextWatcher(mUserEditText, mLoginButton));
        mPasswordEditText.addTextChangedListener(new PasswordTextWatcher(mLoginButton));

        mPasswordEditText.setOnEditorActionListener(((v, actionId, event) -> {
            boolean handled = false;
            // The keyboard's login action, or IME_NULL as sent for a hardware Enter key, runs the
            // same path as tapping the button; onClick ignores the view it is given.
            if (actionId == R.id.login || actionId == EditorInfo.IME_NULL) {
                onClick(v);
                handled = true;
            }
            return handled;
        }));

    }

    @Override
    public void onClick(View view) {
        // Every control is locked first, so each failed check below has to call unLockView or the
        // screen stays frozen.
        setViewEnable(false);
        // All spaces are removed from the formatted field, so "123 4567 8901" counts as 11
        // characters; the password is used exactly as typed, with no trimming.
        final String mobile = mUserEditText.getText().toString().replaceAll(" ", "");

        final String password = mPasswordEditText.getText().toString();

        if (TextUtils.isEmpty(mobile)) {
            ToastUtil.showToast(getActivity(), "请输入手机号码!");
            unLockView();

        } else if (TextUtils.isEmpty(password)) {
            ToastUtil.showToast(getActivity(), "请输入密码!");
            unLockView();

        } else if (mobile.length() != 11) {
            ToastUtil.showToast(getActivity(), "手机格式错误，请输入11位有效号码 !");
            unLockView();

        } else if (password.length() < 6 || password.length() > 16) {
            ToastUtil.showToast(getActivity(), "密码格式错误，请输入6-16位字母或数字!");
            unLockView();

        } else {
            postData(HttpConfigS.LOGIN, new LoginEntity.LoginType1(getActivity(), mobile, password), LoginCell.class, "登录中", RequestGetCallBack.STATE_SUCCESS,

                    new RequestPostCallBack<LoginCell>(this) {
                        @Override
                        public void commitData2Fragment(final LoginCell data) {
                            // Mobile and token are saved before the platform check, so both
                            // branches below keep them.
                            mConfigureManager.setLoginMobile(mobile).setToken(data.safe_token);
                            // The account belongs to the other platform: the app has to restart
                            if (mConfigureManager.getPlatform() != data.user_type) {
                                mConfigureManager.setPlatform(data.user_type);
                                String platformName;
                                // A user_type of 1 gets the "分期" label; every other value gets
                                // "理财".
                                if (data.user_type == 1) {
                                    platformName = "分期";
                                } else {
                                    platformName = "理财";
                                }
                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                builder.setMessage("检测到您是我们的 " + platformName + " 用户,需要重启应用");
                                builder.setTitle("提示");
                                // Because the dialog can't be cancelled, only the confirm button
                                // closes it, so the restart can't be skipped by pressing back.
                                builder.setCancelable(false);
                                builder.setPositiveButton("确认", (dialog, which) -> {
                                    finish();
                                    try {
                                        // The splash screen is looked up by class name at run
                                        // time. NEW_TASK with CLEAR_TASK starts it in a fresh task
                                        // with the old screens removed. If the class is absent,
                                        // only a stack trace is printed and no restart happens,
                                        // even though the screen has already finished.
                                        Class clazz = Class.forName("com.renletec.instalment.SplashActivity");
                                        startActivity(new Intent(getActivity(), clazz).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                                    } catch (ClassNotFoundException e) {
                                        e.printStackTrace();
                                    }
                                });
                                builder.create().show();
                                // The platform event is posted as soon as the dialog shows, before
                                // the user confirms.
                                EventBus.getDefault().post(new PlatformBean(data.user_type));

                            } else {
                                ToastUtil.showToast(getActivity(), data.message);
                                // The event carries the whole response, the space-free mobile and
                                // the user_type; it is posted before finish so it is sent while
                                // this screen still exists.
                                EventBus.getDefault().post(new LoginBean(data, mobile, data.user_type));
                                finish();
                            }
                        }

                        @Override
                        public void success(LoginCell data) {
                            super.success(data);
                            // Any state other than 1 counts as a failed login. Extra codes 2, 3
                            // and 4 each offer a matching shortcut, and all other codes show a
                            // toast.
                            if (data.state != RequestGetCallBack.STATE_SUCCESS) {
                                if (data.extra == 2) {
                                    // Each snackbar is anchored to the login button and offers a
                                    // one-tap jump to the screen matching the failure code.
                                    Snackbar.make(mLoginButton, data.message, Snackbar.LENGTH_LONG).setAction("去注册?", view -> startActivity(new Intent(getActivity(), RegisterActivity.class))).show();

                                } else if (data.extra == 3) {
                                    Snackbar.make(mLoginButton, data.message, Snackbar.LENGTH_LONG).setAction("找回密码?", view -> startActivity(new Intent(getActivity(), ForgetPwd1Activity.class))).show();

                                } else if (data.extra == 4) {
                                    Snackbar.make(mLoginButton, data.message, Snackbar.LENGTH_LONG).setAction("短信登录?", view -> startActivity(new Intent(getActivity(), SmsLogin1Activity.class))).show();

                                } else {
                                    ToastUtil.showToast(getActivity(), data.message);
                                }

                            }
                        }

                    });
        }
    }

    @Override
    protected void load() {

    }

    @Override
    public void unLockView() {
        // Re-enables all six controls at once, the login button included, whatever the fields
        // currently contain.
        setViewEnable(true);

    }

    /**
     * The two fields, three links and the button always toggle together, so no action can start
     * while a request is in flight.
     */
    private void setViewEnable(boolean enabled) {
        mUserEditText.setEnabled(enabled);
        mForgetTextView.setEnabled(enabled);
        mPasswordEditText.setEnabled(enabled);
        mRegisterTextView.setEnabled(enabled);
        mLoginButton.setEnabled(enabled);
        mSmsLoginTextView.setEnabled(enabled);
    }

    /**
     * Delivered on the main thread so it can change the text field directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRegisterEvent(RegisterBean registerBean) {
        // Only an 11-character mobile is shown, split 3-4-4, e.g. "12345678901" becomes "123 4567
        // 8901"; any other length leaves the field unchanged.
        if (registerBean.mobile.length() == 11) {
            mUserEditText.setText(registerBean.mobile.substring(0, 3) + " " + registerBean.mobile.substring(3, 7) + " " + registerBean.mobile.substring(7));
        }
    }

}
