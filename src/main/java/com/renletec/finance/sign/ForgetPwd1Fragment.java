/*
 * First screen of password recovery. The mobile field is prefilled from the stored login mobile.
 * The next menu item checks the field, then either opens ForgetPwd2Activity at once or asks for
 * confirmation before requesting an SMS code, opening that activity only on success. The menu item
 * is disabled while a tap is handled and re-enabled through unLockView. A ForgetPwdBean event,
 * posted when the last step succeeds, closes this screen's activity.
 */
package com.renletec.finance.sign;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.renletec.finance.HttpConfigS;
import com.renletec.finance.R;
import com.renletec.finance.kit.base.VolleyFragment;
import com.renletec.finance.kit.bean.Cell;
import com.renletec.finance.kit.bean.SendSmsEntity;
import com.renletec.finance.kit.callback.RequestPostCallBack;
import com.renletec.finance.kit.config.ConfigureManager;
import com.renletec.finance.kit.tools.SmsTimerFactory;
import com.ralledex.mk_utils.ToastUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Step one of password recovery: takes the mobile and either sends an SMS code or skips ahead
 * while a "1003" timer still runs for the same mobile.
 */
public class ForgetPwd1Fragment extends VolleyFragment {

    private EditText mMobileEditText;

    /**
     * Menu item disabled during the current action; unLockView re-enables it and clears this
     * reference.
     */
    private MenuItem mMenuItem;

    public static ForgetPwd1Fragment newInstance() {
        Bundle args = new Bundle();
        ForgetPwd1Fragment fragment = new ForgetPwd1Fragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getToolBarTitle() {
        return "\u5fd8\u8bb0\u5bc6\u7801";
    }

    @Override
    protected boolean isRefreshEnabled() {
        return false;
    }

    @Override
    protected void load() {
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.sign_fragment_forget_pwd_1;
    }

    @Override
    protected void initView(View root) {
        mMobileEditText = (EditText) root.findViewById(R.id.mobileEditText);

        ConfigureManager configureManager = ConfigureManager.getInstance(getActivity());
        // Whatever login mobile is stored becomes the starting text, so a returning user need not
        // retype it.
        String mobile = configureManager.getLoginMobile(false);
        mMobileEditText.setText(mobile);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.tool_bar_next, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isConsume = true;

        if (item.getItemId() == R.id.ic_menu_next) {

            final String mobile = mMobileEditText.getText().toString().trim();

            // Kept so unLockView can re-enable this item; disabling it first blocks repeated taps
            // while the branch below runs.
            mMenuItem = item;
            item.setEnabled(false);

            // The input is trimmed first, so an all-space entry counts as empty and only shows a
            // toast.
            if (TextUtils.isEmpty(mobile)) {
                ToastUtil.showToast(getActivity(),
                        "\u8bf7\u8f93\u5165\u624b\u673a\u53f7\u7801!");
                unLockView();
            } else if (SmsTimerFactory.getInstance().includeTimer("1003")
                    && mobile.equals(SmsTimerFactory.getInstance().buildTimer("1003", mobile).getMobile())) {
                // A code was already sent recently to this same mobile (buildTimer hands back the
                // running timer), so go straight to the next step.
                startActivity(new Intent(getActivity(), ForgetPwd2Activity.class)
                        .putExtra(ForgetPwd2Activity.EXT_MOBILE, mobile));
                unLockView();
            } else {
                // Reached when no timer runs under "1003", or one runs for a different mobile, so
                // a new code is sent once the user confirms.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("\u63d0\u793a:");
                builder.setMessage("\u6211\u4eec\u5c06\u53d1\u9001\u9a8c\u8bc1\u7801\u77ed\u4fe1\u5230\u8fd9\u4e2a\u53f7\u7801:\n\n"
                        + mobile);
                builder.setPositiveButton("\u597d", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SendSmsEntity entity = new SendSmsEntity.Mobile(getActivity(),
                                "1003", mobile);
                        // The next screen opens only when the SMS request succeeds through
                        // commitData2Fragment; a failed send leaves the user on this screen.
                        postData(HttpConfigS.SMS_SEND, entity,
                                new RequestPostCallBack(ForgetPwd1Fragment.this) {
                                    @Override
                                    public void commitData2Fragment(Cell cell) {

                                        startActivity(new Intent(getActivity(), ForgetPwd2Activity.class)
                                                .putExtra(ForgetPwd2Activity.EXT_MOBILE, mobile));

                                    }
                                });
                    }
                });
                builder.setNegativeButton("\u53d6\u6d88", null);
                builder.create().show();

                // The menu item is re-enabled as soon as the dialog is shown, before the user
                // answers or any request finishes.
                unLockView();
            }

        } else {
            // Any other item goes to the base class, whose result is returned.
            isConsume = super.onOptionsItemSelected(item);
        }
        return isConsume;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onForgetPwdBeanEvent(ForgetPwdBean bean) {
        // Ends this step's activity once the final step posts its success event, so back
        // navigation no longer reaches it.
        getActivity().finish();
    }

    @Override
    public void unLockView() {
        // The null check makes repeated calls harmless; only the first call re-enables the stored
        // item.
        if (mMenuItem != null) {
            mMenuItem.setEnabled(true);
            mMenuItem = null;
        }
    }
}
