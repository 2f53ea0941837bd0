/*
 * Step 1 of SMS login collects a mobile number and asks the user to confirm it. It then requests a
 * verification SMS under code "1002" and opens SmsLogin2Activity with that number. The next menu
 * item is disabled while a tap is handled, and unLockView re-enables it through the shared
 * mMenuItem field. When step 2 logs in and posts a LoginBean, onLoginEvent closes this screen as
 * well.
 */
package com.renletec.finance.sign;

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
 * 短信登录步骤 1：输入手机号码
 */
public class SmsLogin1Fragment extends VolleyFragment {

    private EditText mMobileEditText;
    /**
     * Holds the menu item disabled by the current tap; it stays non-null only until unLockView
     * re-enables it.
     */
    private MenuItem mMenuItem;

    public static SmsLogin1Fragment newInstance() {
        Bundle args = new Bundle();
        SmsLogin1Fragment fragment = new SmsLogin1Fragment();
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

    /**
     * There is nothing to fetch when the screen opens, since requests are sent only from the menu
     * handler.
     */
    @Override
    protected void load() {

    }


    @Override
    protected int getLayoutResId() {
        return R.layout.sign_fragment_login_sms_1;
    }

    @Override
    protected void initView(View rootView) {
        mMobileEditText = (EditText) rootView.findViewById(R.id.mobileEditText);

        // Prefills the stored login number and places the cursor after its last character, so the
        // user edits from the end.
        String mobile = ConfigureManager.getInstance(getActivity()).getLoginMobile(false);
        mMobileEditText.setText(mobile);
        mMobileEditText.setSelection(mobile.length());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.tool_bar_next, menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Defaults to true, so the next item reports itself handled whether or not validation
        // passes.
        boolean result = true;
        if (item.getItemId() == R.id.ic_menu_next) {
            final String mobile = mMobileEditText.getText().toString().trim();
            mMenuItem = item;
            // The item is disabled first so repeated taps cannot start a second dialog or request;
            // each branch below calls unLockView.
            item.setEnabled(false);
            if (TextUtils.isEmpty(mobile)) {
                ToastUtil.showToast(getActivity(), "请输入手机号码!");
                unLockView();
            } else {
                // If a "1002" timer already runs for this same number (buildTimer hands it back), no
                // new SMS is sent and the flow goes straight to step 2 with the typed number.
                if(SmsTimerFactory.getInstance().includeTimer("1002")
                        && mobile.equals(SmsTimerFactory.getInstance().buildTimer("1002", mobile).getMobile())){
                    startActivity(new Intent(getActivity(), SmsLogin2Activity.class).putExtra(SmsLogin2Activity.EXT_MOBILE, mobile));
                    unLockView();
                }else {
                    // Otherwise the number must be confirmed first: only the positive button sends
                    // the SMS, and cancelling sends nothing.
                    new AlertDialog.Builder(getActivity())
                            .setTitle("提示:")
                            .setMessage("我们将发送验证码短信到这个号码:\n\n" + mobile)
                            .setPositiveButton("好", (dialog1, which) -> postData(HttpConfigS.SMS_SEND,
                                    new SendSmsEntity.Mobile(getActivity(), "1002", mobile),
                                    new RequestPostCallBack(SmsLogin1Fragment.this) {
                                        // After a successful send, step 2 opens and the "1002"
                                        // timer is built for this number, which the running-timer
                                        // check above looks for on a later tap.
                                        @Override
                                        public void commitData2Fragment(Cell cell) {
                                            //添加计时器
                                            startActivity(new Intent(getActivity(), SmsLogin2Activity.class).putExtra(SmsLogin2Activity.EXT_MOBILE, mobile));
                                            SmsTimerFactory.getInstance().buildTimer("1002", mobile);
                                            ToastUtil.showToast(getActivity(), cell.message);
                                        }
                                    }))
                            .setNegativeButton("取消", null)
                            .create()
                            .show();
                    // The next item is re-enabled as soon as the dialog is shown, not when the
                    // dialog closes or the request finishes.
                    unLockView();
                }
            }
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * Closes this step when SmsLogin2Fragment posts a LoginBean after a successful login; the
     * event is delivered on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginBean loginBean) {
        finish();
    }

    @Override
    public void unLockView() {
        // The null guard makes extra calls harmless, and clearing the field means only the item
        // disabled by the latest tap is re-enabled.
        if (mMenuItem != null) {
            mMenuItem.setEnabled(true);
            mMenuItem = null;
        }
    }
}
