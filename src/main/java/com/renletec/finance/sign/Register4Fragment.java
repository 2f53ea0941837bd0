/*
 * Final registration step: binds an email address. The button checks the typed address and, after
 * confirmation, posts it as operation 3. The complete menu item then posts the email with the
 * entered code as operation 4. On success it posts a RegisterBean with the mobile and safe token
 * over EventBus and closes the activity. isRegister is read from the arguments in load() and
 * decides whether home and back are blocked by a reminder or simply hide the keyboard and finish.
 */
package com.renletec.finance.sign;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;

import com.renletec.finance.HttpConfigS;
import com.renletec.finance.R;
import com.renletec.finance.kit.base.VolleyFragment;
import com.renletec.finance.kit.bean.Cell;
import com.renletec.finance.kit.callback.RequestPostCallBack;
import com.renletec.finance.personal.account.RechargeFragment;
import com.renletec.finance.personal.data.email.AutoCompleteEmailTextView;
import com.ralledex.mk_utils.ToastUtil;
import com.ralledex.mk_view.ClearEditText;

import org.greenrobot.eventbus.EventBus;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 注册步骤4
 */
public class Register4Fragment extends VolleyFragment {
    public static final String ARG_IS_REGISTER = "arg_is_register";
    public static final String ARG_MOBILE = "arg_mobile_";
    public static final String ARG_SAFE_TOKEN = "arg_safe_token_";

    public static Register4Fragment newInstance(Bundle args) {
        Register4Fragment fragment = new Register4Fragment();
        fragment.setArguments(args);
        return fragment;
    }

    private AutoCompleteEmailTextView mEmailEditText;
    private ClearEditText mAutoEditText;
    private Button mButton;
    /**
     * False until load() reads ARG_IS_REGISTER; a missing key also gives false, and then home and
     * back close the screen.
     */
    private boolean isRegister;

    @Override
    protected String getToolBarTitle() {
        return "注册";
    }

    @Override
    protected boolean isRefreshEnabled() {
        return false;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.sign_fragment_register_4;
    }

    @Override
    protected void initView(View v) {
        mEmailEditText = (AutoCompleteEmailTextView) v.findViewById(R.id.emailEditText);
        mEmailEditText.startAutoComplete(getActivity());
        mAutoEditText = (ClearEditText) v.findViewById(R.id.autoEditText);
        mButton = (Button) v.findViewById(R.id.button);
        // The email input type asks for a keyboard layout suited to addresses.
        mEmailEditText.setInputType(EditorInfo.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        mButton.setOnClickListener(click -> {
            String email = mEmailEditText.getText().toString().trim();
            // Empty input shows the same tip both as a field error and as a toast.
            if (TextUtils.isEmpty(email)) {
                String tips = "请填写邮箱地址";
                mEmailEditText.setError(tips);
                ToastUtil.showToast(getActivity(), tips);
            } else {
                // Both checks must pass; the regex itself already requires an @.
                if (email.contains("@") && isEmail(email)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("提示").setMessage("发送验证邮件到您的邮箱");
                    builder.setPositiveButton("发送", (dialog, which) -> postData(HttpConfigS.REGISTER,
                            new RegisterEntity.RegisterStep3(getActivity(), email), new RequestPostCallBack(this) {
                                @Override
                                public void commitData2Fragment(Cell cell) {
                                    ToastUtil.showToast(getActivity(), cell.message);
                                }
                            }));
                    builder.show();
                } else {
                    String tips = "请填写正确的邮箱地址";
                    mEmailEditText.setError(tips);
                    ToastUtil.showToast(getActivity(), tips);
                }
            }
        });
    }

    @Override
    public void load() {
        isRegister = getArguments().getBoolean(ARG_IS_REGISTER, false);
    }

    /**
     * Local part of letters, digits, _, - and .; then either an opening bracket with three dotted
     * groups of 1–3 digits, or one or more labels that each end in a dot; then 2–4 letters or 1–3
     * digits and an optional closing bracket. A five-letter final label therefore fails.
     */
    private static final String email_regex_ = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";

    public static final boolean isEmail(String email) {
        // The pattern is compiled anew on every call.
        Pattern pattern = Pattern.compile(email_regex_);
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.tool_bar_complete, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            if (isRegister) {
                // While registering, home only shows a reminder whose button closes the dialog,
                // keeping the user on this step.
                new AlertDialog.Builder(getActivity()).setTitle("提示").setMessage("您还邮箱未绑定，请先绑定！").setPositiveButton("马上绑定", null).create().show();
            } else {
                RechargeFragment.hideKeyboard(getActivity());
                finish();
            }
        } else if (item.getItemId() == R.id.ic_menu_complete) {
            // The email and code are sent as typed, only trimmed, without the format checks the
            // send button applies.
            final String email = mEmailEditText.getText().toString().trim();
            final String code = mAutoEditText.getText().toString().trim();
            postData(HttpConfigS.REGISTER, new RegisterEntity.RegisterStep4(getActivity(), email, code), new RequestPostCallBack(this) {
                @Override
                public void commitData2Fragment(Cell cell) {
                    // Shows the server message, posts the RegisterBean event, then closes the
                    // whole activity, which ends the flow.
                    ToastUtil.showToast(getActivity(), cell.message);
                    postCompleteEvent();
                    getActivity().finish();
                }
            });
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    public void postCompleteEvent() {
        // Both values come from the bundle Register3Fragment built, whose keys are the same
        // strings as this class's constants.
        EventBus.getDefault().post(new RegisterBean(getArguments().getString(ARG_MOBILE), getArguments().getString(ARG_SAFE_TOKEN)));
    }

    @Override
    protected void onBackPressed() {
        if (isRegister) {
            // Unlike the home reminder, this one adds a Cancel button; both buttons only close the
            // dialog.
            new AlertDialog.Builder(getActivity()).setTitle("提示").setMessage("您还邮箱未绑定，请先绑定！").setPositiveButton("马上绑定", null).setNegativeButton("取消", null).create().show();
        } else {
            RechargeFragment.hideKeyboard(getActivity());
            finish();
        }
    }
}
