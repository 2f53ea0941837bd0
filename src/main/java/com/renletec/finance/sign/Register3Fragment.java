/*
 * Second data step of registration: collects a real name and an 18-character ID number, asks the
 * user to confirm, and posts them as operation 2 to the register endpoint. The next item in the
 * options menu drives validation. On a successful reply, the mobile and safe token from this
 * fragment's arguments go to the host activity through IRegisterSwitch. The menu item is disabled
 * while a tap is handled and re-enabled by unLockView. Home and back only show a reminder dialog,
 * so the user stays on this step.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renletec.finance.HttpConfigS;
import com.renletec.finance.R;
import com.renletec.finance.kit.base.VolleyFragment;
import com.renletec.finance.kit.bean.Cell;
import com.renletec.finance.kit.callback.RequestPostCallBack;
import com.ralledex.mk_utils.ToastUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 注册步骤3
 */
public class Register3Fragment extends VolleyFragment {
    /**
     * Same key strings as Register4Fragment's ARG_MOBILE and ARG_SAFE_TOKEN, so values stored here
     * are the ones step 4 reads back.
     */
    public static final String ARG_MOBILE = "arg_mobile_";
    public static final String ARG_SAFE_TOKEN = "arg_safe_token_";

    public static Register3Fragment newInstance(Bundle args) {
        Register3Fragment fragment = new Register3Fragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Set only when the host activity implements IRegisterSwitch; while it is null, nextStep does
     * nothing.
     */
    private IRegisterSwitch mIRegisterSwitch;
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
        // Cleared so that a reply arriving after detach cannot switch fragments on the old
        // activity.
        mIRegisterSwitch = null;
    }

    @Override
    protected String getToolBarTitle() {
        return "注册";
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.sign_fragment_register_3;
    }

    private LinearLayout mSymbolContainer;
    private EditText mNameEditText;
    private EditText mIdEditText;
    private TextView mAuthorizationTextView;
    private TextView mSymbolTextView;
    @Override
    protected void initView(View v) {
        mSymbolContainer = (LinearLayout) v.findViewById(R.id.symbolContainer);
        mNameEditText = (EditText) v.findViewById(R.id.nameEditText);
        mIdEditText = (EditText) v.findViewById(R.id.idEditText);
        mAuthorizationTextView = (TextView) v.findViewById(R.id.authorizationTextView);
        mAuthorizationTextView.setOnClickListener(startAuth -> {
            Intent intent = new Intent(getActivity(), SignAuthActivity.class);
            startActivity(intent);
        });
        mSymbolTextView = (TextView) v.findViewById(R.id.symbolTextView);
        mSymbolTextView.setOnClickListener(symbol -> {
            // Appends X after the current text and puts the cursor at the end; the whole value
            // must still be 18 characters, e.g. 17 digits plus X.
            mIdEditText.setText(mIdEditText.getText().toString() + "X");
            mIdEditText.setSelection(mIdEditText.length());
        });

        // The X button row shows only while the ID field has focus; INVISIBLE keeps its space in
        // the layout, so the screen does not shift.
        mIdEditText.setOnFocusChangeListener((v1, hasFocus) -> {
            if (hasFocus) {
                mSymbolContainer.setVisibility(View.VISIBLE);
            } else {
                mSymbolContainer.setVisibility(View.INVISIBLE);
            }
        });
    }

    @Override
    protected boolean isRefreshEnabled() {
        return false;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.tool_bar_next, menu);
    }

    private MenuItem mMenuItem;
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Home only shows a reminder with a single OK button, leaving the user on this step,
            // the same as onBackPressed.
            new AlertDialog.Builder(getActivity()).setTitle("提示").setMessage("您还有资料未完善，请完善资料！").setPositiveButton("确定", null).create().show();
        } else if (item.getItemId() == R.id.ic_menu_next) {
            final String name = mNameEditText.getText().toString().trim();
            final String id = mIdEditText.getText().toString().trim();
            // Kept so unLockView can re-enable the item; disabling it stops a second tap while
            // this one is handled.
            mMenuItem = item;
            item.setEnabled(false);
            // The trimmed name must be non-empty and made only of characters accepted by
            // isChineseCharacters; a name containing a Latin letter or a space fails.
            if (!TextUtils.isEmpty(name) && isChineseCharacters(name)) {
                // Only the length is checked, so any 18 characters pass.
                if (id.length() != 18) {
                    ToastUtil.showToast(getActivity(), "请输入18位身份证号码!");
                    unLockView();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("提示");
                    builder.setMessage("为了保障您的账户安全，基础信息提交后即不可修改,如需修改资料，请联系示例客服");
                    builder.setPositiveButton("提交", (dialog, which) -> postData(HttpConfigS.REGISTER,
                            new RegisterEntity.RegisterStep2(getActivity(), name, id), new RequestPostCallBack(this) {
                                @Override
                                public void commitData2Fragment(Cell cell) {
                                    ToastUtil.showToast(getActivity(), cell.message);
                                    nextStep(getArguments().getString(ARG_MOBILE), getArguments().getString(ARG_SAFE_TOKEN));
                                }
                            }));
                    builder.setNegativeButton("取消", (dialog, which) -> dialog.dismiss());
                    builder.create().show();
                    // Runs right after the dialog is shown rather than after the request, so the
                    // next item is usable again while the dialog is still open.
                    unLockView();
                }
            } else {
                ToastUtil.showToast(getActivity(), "请输入真实姓名!");
                unLockView();
            }
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * One or more characters, each within U+4E00 to U+9FA5; matches() requires the whole string to
     * fit, so an empty string fails.
     */
    private static String regexIsHanZi = "[\\u4e00-\\u9fa5]+";

    public static boolean isChineseCharacters(String str) {
        // The pattern is compiled anew on every call.
        Pattern pattern = Pattern.compile(regexIsHanZi);
        Matcher matcher = pattern.matcher(str);
        return matcher.matches();
    }

    @Override
    protected void load() {

    }

    @Override
    public void unLockView() {
        if (mMenuItem != null) {
            mMenuItem.setEnabled(true);
            mMenuItem = null;
        }
    }

    private void nextStep(String mobile, String safe_token) {
        if (mIRegisterSwitch != null) {
            Bundle arguments = new Bundle();
            arguments.putString(ARG_MOBILE, mobile);
            arguments.putString(ARG_SAFE_TOKEN, safe_token);
            // The step number travels in the bundle that RegisterFragmentFactory receives;
            // ARG_IS_REGISTER set to true makes Register4Fragment show its reminder instead of
            // closing on home or back.
            arguments.putInt(RegisterActivity.EXT_STEP, 4);
            arguments.putBoolean(Register4Fragment.ARG_IS_REGISTER, true);
            mIRegisterSwitch.nextFragment(arguments);
        }
    }

    @Override
    protected void onBackPressed() {
        new AlertDialog.Builder(getActivity()).setTitle("提示").setMessage("您还有资料未完善，请完善资料！").setPositiveButton("确定", null).create().show();
    }
}
