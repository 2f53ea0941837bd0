/*
 * Hosts a web page and lets its scripts trigger native recharge prompts, login, sharing and
 * password-protected payment through a JavaScript object named "bppay". Each load() fires two
 * requests, the can-pay check and the pay-password check, and stores their results in fields that
 * pay() reads before it will open the password popup. Outcomes go back to the page by loading
 * javascript:payResult(code,''): 1 after a successful pay request, 2 when a PayPwdSetBean event
 * arrives and 3 on cancel. The main-thread onEvent handlers refresh state after password setup or
 * login.
 */
package com.renletec.finance.home.carnival;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.renletec.finance.HttpConfigP;
import com.renletec.finance.R;
import com.renletec.finance.kit.base.WebFragment;
import com.renletec.finance.kit.bean.Cell;
import com.renletec.finance.kit.callback.RequestGetCallBack;
import com.renletec.finance.kit.callback.RequestPostCallBack;
import com.renletec.finance.personal.account.RechargeActivity;
import com.renletec.finance.personal.account.RechargeFragment;
import com.renletec.finance.personal.cell.CanPayEntity;
import com.renletec.finance.personal.share.ShareActivity;
import com.renletec.finance.personal.user.password.PayPasswordModifyChoiceActivity;
import com.renletec.finance.personal.user.password.PayPasswordSetSmsActivity;
import com.renletec.finance.personal.user.password.PayPwdCheckCell;
import com.renletec.finance.personal.user.password.PayPwdSetBean;
import com.renletec.finance.sign.LoginActivity;
import com.renletec.finance.sign.LoginBean;
import com.ralledex.mk_pay.PasswordPopup;
import com.ralledex.mk_utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The payment flow depends on three mutable fields, the popup reference and the two load()
 * results, which pay() reads together.
 */
public class CarnivalFragment extends WebFragment {

    /**
     * 定义这个ARG_WEB_URL为一个不能更改的url,key
     */
    public static final String ARG_WEB_URL = "arg_web_url";
    public static final String ARG_TITLE = "arg_title";
    /**
     * Joined to an existing query part by its leading &; see createWebUrl for the full result.
     */
    public static final String WEB_SUFFIX = "&api=";
    /**
     * Set only when pay() opens the password popup and cleared only by unLockView; while it is
     * non-null, a new pay() call cancels instead of paying.
     */
    private PasswordPopup mPaymentBuilder;
    /**
     * Null from the start of each load() until the can-pay request succeeds; pay() refuses to go
     * on while it is null.
     */
    private CanPayEntity.CanPayCell mCanPayCell;
    /**
     * 0没有设置支付密码,1设置了支付密码
     */
    private int userhasPayPassword = -1;

    /**
     * The URL is read back by createWebUrl, and the title becomes the password popup's illustrate
     * text in pay().
     */
    public static CarnivalFragment newInstance(String webUrl, String title) {
        Bundle args = new Bundle();
        args.putString(ARG_WEB_URL, webUrl);
        args.putString(ARG_TITLE, title);
        CarnivalFragment fragment = new CarnivalFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolBarShare(true);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_web;
    }

    /**
     * 拼装URL
     */
    @Override
    protected String createWebUrl() {
        // For example, a stored URL ending in "?id=1" on API level 28 loads as "?id=1&api=28".
        return getArguments().getString(ARG_WEB_URL) + WEB_SUFFIX + android.os.Build.VERSION.SDK_INT;
    }


    @Override
    public void share() {
        // The page's own share() script picks the content; the bridge share method below turns
        // that content into a ShareActivity launch.
        mWebView.loadUrl("javascript:share()");
    }

    @Override
    public void load() {
        super.load();
        // Both prerequisites are reset before being requested again, so pay() never acts on
        // results from an earlier load.
        mCanPayCell = null;
        //获取可不可以支付
        getData(HttpConfigP.CAN_PAY, new
                CanPayEntity(getActivity(), 4), CanPayEntity.CanPayCell.class, new
                RequestGetCallBack<CanPayEntity.CanPayCell>(this) {
                    @Override
                    public void success(CanPayEntity.CanPayCell cell) {
                        super.success(cell);
                        // Stored only here, so until this success runs, the null set at the top of
                        // load() keeps pay() on its data-error branch.
                        mCanPayCell = cell;

                    }

                    @Override
                    public void applyData2Fragment(CanPayEntity.CanPayCell obj) {

                    }
                });
        // -1 means not yet known; once the check succeeds, mark 0 leads pay() to the set-password
        // dialog and any other value to the popup.
        userhasPayPassword = -1;
        //检测支付密码
        getData(HttpConfigP.PAYPWD_CHECK,
                PayPwdCheckCell.class, new RequestGetCallBack<PayPwdCheckCell>(this) {
                    @Override
                    public void success(PayPwdCheckCell cell) {
                        super.success(cell);
                        userhasPayPassword = cell.mark;
                    }

                    @Override
                    public void applyData2Fragment(PayPwdCheckCell obj) {

                    }
                });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PayPwdSetBean event) {
        onRefresh();
        // Posting queues the payResult call on the WebView's thread after onRefresh returns,
        // telling the page with code 2 that a password is now set.
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                mWebView.loadUrl("javascript:payResult(2,'')");
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginBean event) {
        // After a login, the page is reloaded so it renders with the new session state.
        onRefresh();
        mWebView.reload();
    }

    /**
     * The name "bppay" is what page scripts use, e.g. bppay.pay(order, money, type), to reach the
     * annotated methods of JavaScriptinterface.
     */
    @Override
    public void addJavascriptInterface(WebView webView) {
        //向webView注册内部类 调用JavaScriptinterface的方法
        mWebView.addJavascriptInterface(new JavaScriptinterface(), "bppay");

    }

    /**
     * 取消支付,解锁界面
     */
    @Override
    public void unLockView() {
        // Clearing the reference is what lets the next pay() open a fresh popup instead of
        // cancelling again.
        mPaymentBuilder = null;
        //取消支付
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                //客户端收到3表示:取消支付
                mWebView.loadUrl("javascript:payResult(3,'')");
            }
        });

    }

    /**
     * recharge and pay hop to the main thread before touching dialogs; share and login only start
     * activities and run on the calling thread.
     */
    @SuppressLint({"JavascriptInterface"})
    public class JavaScriptinterface {

        /**
         * 余额不足,弹窗提示
         */
        @JavascriptInterface
        public void recharge(final String money) {
            if (Looper.myLooper() != Looper.getMainLooper()) { // the page calls on a thread of its own
                // The re-posted call passes the thread check on the main thread and goes on to the
                // dialog; getActivity() must still be non-null here.
                getActivity().runOnUiThread(() -> recharge(money));
                return;
            }
            AlertDialog.Builder build = new AlertDialog.Builder(getActivity());
            build.setMessage("余额不足,去充值？");
            build.setTitle("提示");
            build.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The money string from the page goes to RechargeActivity unchanged as
                    // EXT_MONEY.
                    startActivity(new Intent(getActivity(), RechargeActivity.class)
                            .putExtra(RechargeActivity.EXT_MONEY, money));
                }
            });
            build.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            build.create().show();
        }

        @JavascriptInterface
        public void share(String imgUrl, String url, String title, String text) {
            showShare(imgUrl, url, title, text);
        }

        @JavascriptInterface
        public void login(String activity) {
            // Opens the login screen whatever string the page passes; the reload after logging in
            // happens in onEvent(LoginBean).
            startActivity(new Intent(getActivity(), LoginActivity.class));
        }

        /**
         * 网页调用此方法进行支付
         *
         * @param merorderno 商户订单编号
         * @param money      金额
         * @param type       交易类型
         */
        @JavascriptInterface
        public void pay(final String merorderno, final String money, final String type) {
            if (Looper.myLooper() != Looper.getMainLooper()) { // dialogs and the popup need the main thread
                getActivity().runOnUiThread(() -> pay(merorderno, money, type));
                return;
            }
            //将软键盘收起
            RechargeFragment.hideKeyboard(getActivity());
            //判断是否正在支付
            if (mPaymentBuilder != null) {
                // A second pay() while a popup reference exists does not pay twice; it clears the
                // reference and sends code 3.
                unLockView();
            } else if (mCanPayCell != null && userhasPayPassword != -1 && !TextUtils.isEmpty
                    (money)) {
                // Reached only when both load() requests have succeeded and money is non-empty;
                // any state other than 1 shows the server's message and cancels.
                if (mCanPayCell.state != 1) {
                    ToastUtil.showToast(getActivity(), mCanPayCell.message);
                    unLockView();
                    return;
                }
                //没有设置密码,支付弹窗
                if (userhasPayPassword == 0) {
                    // With mark 0 the attempt is cancelled at once with code 3 after offering the
                    // SMS setup screen; the page later gets code 2 through onEvent(PayPwdSetBean).
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("提示:");
                    builder.setMessage("还没有设置支付密码?");
                    builder.setPositiveButton("马上设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startActivity(new Intent(getActivity(), PayPasswordSetSmsActivity
                                    .class));
                        }
                    });
                    builder.setNegativeButton("取消", null);
                    builder.create().show();
                    unLockView();
                } else {
                    // The popup shows the title argument and the amount with a yuan sign, e.g.
                    // money "12.50" appears as "￥12.50"; the result of show() is kept as the
                    // in-progress marker.
                    mPaymentBuilder = new PasswordPopup(getActivity())
                            .setIllustrateText(getArguments().getString(ARG_TITLE))
                            .setMoneyText("￥" + money).setPaymentCallback(new
                            PasswordPopup.PaymentCallback() {
                        @Override
                        public void forgetPwd() {
                            //用户忘记密码
                            //重置之前的支付密码
                            startActivity(new Intent(getActivity(),
                                    PayPasswordModifyChoiceActivity.class));
                        }

                        @Override
                        public void inputFinish(String payPassword) {
                            //如果支付密码不为空
                            if (payPassword != null) {
                                // The order number and type from the page travel with the entered
                                // password in a PayEntity; code 1 is sent to the page only from
                                // commitData2Fragment.
                                postData(HttpConfigP.RENLETEC_APP_PAY,
                                        new PayEntity(getActivity(), merorderno, type,
                                                payPassword),
                                        new RequestPostCallBack(CarnivalFragment.this) {
                                            @Override
                                            public void commitData2Fragment(Cell cell) {
                                                //传值给界面
                                                //提交成功,解锁,交易成功
                                                mWebView.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        //客户端收到1表示:支付成功
                                                        mWebView.loadUrl("javascript:payResult" +
                                                                "(1," + "'')");
                                                    }
                                                });
                                                // Other EventBus subscribers learn that a payment
                                                // went through.
                                                EventBus.getDefault().post(new
                                                        PaysubmitBean());
                                                //支付成功
                                                AlertDialog.Builder builder = new AlertDialog
                                                        .Builder(getActivity());
                                                builder.setTitle("提示:");
                                                // Shows the server's message; the exit button
                                                // finishes the screen, while the cancel button only
                                                // closes the dialog.
                                                builder.setMessage(cell.message);
                                                builder.setPositiveButton("退出", new
                                                        DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface
                                                                                        dialog,
                                                                                int which) {
                                                                finish();
                                                            }
                                                        });
                                                builder.setNegativeButton("取消", null);
                                                builder.create().show();
                                            }
                                        });
                            } else {
                                // A null password sends no request; it cancels through unLockView.
                                unLockView();
                            }
                        }
                    }).show();

                }
            } else {
                // One of the load() requests has not succeeded yet, or money is empty, so a
                // data-error toast is shown and the page receives code 3.
                ToastUtil.showDataError(getActivity());
                unLockView();
            }
        }
    }


    /**
     * The four strings the page supplies are passed to ShareActivity as extras without changes.
     */
    public void showShare(String imgUrl, String url, String title, String text) {
        Intent intent = new Intent(getActivity(), ShareActivity.class);
        intent.putExtra(ShareActivity.EXT_IMGURL, imgUrl);
        intent.putExtra(ShareActivity.EXT_URL, url);
        intent.putExtra(ShareActivity.EXT_TITLE, title);
        intent.putExtra(ShareActivity.EXT_TEXT, text);
        startActivity(intent);
    }


    @Override
    public void onStart() {
        super.onStart();
        //在此回调中进行软键盘收起
        RechargeFragment.hideKeyboard(getActivity());
    }

}
