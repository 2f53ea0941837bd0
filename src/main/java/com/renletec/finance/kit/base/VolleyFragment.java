/*
 * Base fragment that sends network calls through the shared VolleyManager and turns the manager's
 * IMessage callbacks into UI work. GET requests are always sent. POSTs and file uploads are sent
 * only when mGetRequestNum and mPostRequestNum are both zero, and each one sent adds one to
 * mUnLockNum. The loading dialog is reference-counted: showDialog counts up and dismissDialog
 * counts down, and the dialog closes at zero. Every IMessage callback posts to mVolleyHandler, so
 * the dialog, toasts, offline prompt and unlock hook run on the handler's thread, and unLockView
 * runs once every locked request has reported back.
 */
package com.renletec.finance.kit.base;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.renletec.finance.kit.VolleyManager;
import com.renletec.finance.kit.bean.Cell;
import com.renletec.finance.kit.bean.Entity;
import com.renletec.finance.kit.bean.UploadFileEntity;
import com.renletec.finance.kit.callback.ICallBack;
import com.renletec.finance.kit.callback.IMessage;
import com.renletec.finance.kit.callback.IRecycler;
import com.renletec.finance.kit.callback.OfflineDialog;
import com.renletec.finance.kit.callback.OkCallback;
import com.renletec.finance.kit.callback.RequestGetCallBack;
import com.renletec.finance.kit.callback.RequestPostCallBack;
import com.renletec.finance.kit.config.ConfigureManager;
import com.ralledex.mk_utils.ToastUtil;

import java.util.List;

public abstract class VolleyFragment extends BaseFragment implements IMessage {

    /**
     * Message codes for mVolleyHandler. The first two are scheduled inside this class with a
     * delay; the *_THREAD codes are posted by the IMessage callbacks.
     */
    private static final int WHAT_UNLOCK_VIEW = 0;
    private static final int WHAT_SET_REFRESHING = 2;

    private static final int WHAT_DISMISSDIALOG_THREAD = 3;
    private static final int WHAT_TOAST_THREAD = 4;
    private static final int WHAT_SHOWOFFLINE_THREAD = 5;
    private static final int WHAT_UNLOCKVIEW_THREAD = 6;

    private VolleyManager mVolleyManager;
    /**
     * Number of showDialog calls with a non-null text that dismissDialog has not yet matched; the
     * shared dialog stays open while this is above zero.
     */
    private int mProgressDialogNum;
    /**
     * Number of POST and upload requests sent and not yet reported through unBaseLockView;
     * unLockView is scheduled when it falls back to zero.
     */
    private int mUnLockNum;
    private ProgressDialog mVolleyProgressDialog;
    /**
     * Built with the no-argument Handler constructor, so it runs messages on the looper of the
     * thread that created the fragment.
     */
    private Handler mVolleyHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // Once the activity is gone or finishing, every message is dropped, so no counter
            // changes and no UI is touched.
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            switch (msg.what) {
                case WHAT_UNLOCK_VIEW:
                    unLockView();
                    break;
                case WHAT_SET_REFRESHING:
                    setRefreshing(false);
                    break;

                case WHAT_DISMISSDIALOG_THREAD:
                    // Example: two requests showed the dialog, so the count is 2. The first
                    // dismiss leaves 1 and the dialog stays open; the second brings it to 0 and
                    // closes it. A count below zero means more dismisses than shows, and this only
                    // raises an error toast.
                    mProgressDialogNum--;
                    if (mProgressDialogNum == 0) {
                        if (mVolleyProgressDialog != null
                                && mVolleyProgressDialog.isShowing()) {
                            mVolleyProgressDialog.dismiss();
                            mVolleyProgressDialog = null;
                        }
                    } else if (mProgressDialogNum < 0) {
                        ToastUtil.showToast(getActivity(), "窗口错误[-1]");
                    }
                    break;
                case WHAT_TOAST_THREAD:
                    ToastUtil.showToast(getActivity(), (String) (msg.obj));
                    break;
                case WHAT_SHOWOFFLINE_THREAD:
                    // Splits the text joined in showOffline. Example: "E" and "Logged out" arrive
                    // as "EseparateLogged out" and split into ["E", "Logged out"]. If either part
                    // contains "separate" itself, or the message is empty so split drops the
                    // trailing empty part, the length is not 2 and nothing is shown.
                    String[] strings = ((String) (msg.obj)).split("separate");
                    if (strings.length == 2) {
                        // With no stored token only the message is toasted; with a token, the
                        // login error text is shown in the offline dialog.
                        if (TextUtils.isEmpty(ConfigureManager.getInstance(getActivity()).getToken())) {
                            ToastUtil.showToast(getActivity(), strings[1]);
                        } else {
                            OfflineDialog.newInstance(getActivity()).show(strings[0]);
                        }
                    }
                    break;
                case WHAT_UNLOCKVIEW_THREAD:
                    mUnLockNum--;
                    if (mUnLockNum == 0) {
                        // unLockView runs 500 ms after the last locked request reports back, not
                        // at once. A count below zero only raises an error toast.
                        mVolleyHandler.sendEmptyMessageDelayed(WHAT_UNLOCK_VIEW, 500);
                    } else if (mUnLockNum < 0) {
                        ToastUtil.showToast(getActivity(), "解锁控件错误[-1]");
                    }
                    break;

                default:
                    break;
            }
        }
    };

    public VolleyManager getVolleyManager() {
        return mVolleyManager;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every request helper uses this manager, so it has to be set before load() or any
        // getData, postData or postFile call.
        mVolleyManager = VolleyManager.getInstance(getActivity());
    }

    /**
     * Runs the subclass's load(). If mGetRequestNum is still zero afterwards, the refreshing state
     * is set and then cleared 500 ms later through WHAT_SET_REFRESHING, so a refresh with nothing
     * to fetch still ends.
     */
    @Override
    public void baseLoad() {
        //初始化
        load();
        //如果没有请求就设置刷新样式消失
        if (mGetRequestNum == 0) {
            setRefreshing(true);
            mVolleyHandler.sendEmptyMessageDelayed(WHAT_SET_REFRESHING, 500);
        }
    }

    /**
     * Subclasses start their requests here; baseLoad calls it.
     */
    protected abstract void load();

    /**
     * 获取页面数据
     *
     * @param url
     * @param tBean
     */
    public void getData(String url, Class tBean, RequestGetCallBack requestCallback) {
        // Uses a fresh Entity built from the activity and passes no loading text, so no dialog is
        // shown.
        getData(url, new Entity(getActivity()), tBean, requestCallback);
    }

    /**
     * 获取页面数据
     *
     * @param url
     * @param entity
     * @param tBean
     */
    public void getData(String url, Entity entity, Class tBean, RequestGetCallBack requestCallback) {
        getData(url, entity, tBean, null, requestCallback);
    }

    /**
     * 获取页面数据
     *
     * @param url
     * @param entity
     * @param tBean
     * @param loadingText
     */
    public void getData(String url, Entity entity, Class tBean, String loadingText, RequestGetCallBack requestCallback) {
        // A fragment that implements IRecycler is passed on as the refresh target automatically,
        // so callers do not have to pass it.
        if (this instanceof IRecycler) {
            request(url, entity, tBean, loadingText, RequestGetCallBack.STATE_SUCCESS, (IRecycler) this, requestCallback);
        } else {
            request(url, entity, tBean, loadingText, RequestGetCallBack.STATE_SUCCESS, null, requestCallback);
        }
    }

    /**
     * 获取Post页面数据
     *
     * @param url
     * @param entity
     * @param callback
     */
    public void postData(String url, Entity entity, RequestPostCallBack callback) {
        // Defaults to a loading text, so a POST shows the dialog unless the longer overload is
        // given a null text.
        postData(url, entity, "请稍后", callback);
    }

    /**
     * 获取Post页面数据
     *
     * @param url
     * @param entity
     * @param loadingText
     * @param callback
     */
    public void postData(String url, Entity entity, String loadingText, RequestPostCallBack callback) {
        // Parses the response as Cell and takes RequestGetCallBack.STATE_SUCCESS as the success
        // state.
        postData(url, entity, Cell.class, loadingText, RequestGetCallBack.STATE_SUCCESS, callback);
    }

    /**
     * 获取Post页面数据
     *
     * @param url
     * @param entity
     * @param parseClass
     * @param callback
     */
    public void postData(String url, Entity entity, Class parseClass, RequestPostCallBack callback) {
        postData(url, entity, parseClass, "请稍后", RequestGetCallBack.STATE_SUCCESS, callback);
    }

    /**
     * 获取Post页面数据
     *
     * @param url
     * @param entity
     * @param loadingText
     * @param successState
     * @param callback
     */
    public void postData(String url, Entity entity, Class parseClass, String loadingText, int successState, RequestPostCallBack callback) {
        request(url, entity, parseClass, loadingText, successState, null, callback);
    }

    /**
     * 获取页面数据
     *
     * @param url
     * @param entity
     * @param tBean
     * @param loadingText        只有需要Loading时才会显示，loadingText为null代表不需要Loading
     * @param refreshableRvIface 如果是SwipeRefreshLayout刷新样式则需要设置回调
     * @param callback
     */
    protected void request(String url, Entity entity, Class tBean, String loadingText, int successState, IRecycler refreshableRvIface, ICallBack callback) {
        // The callback type picks the path. A RequestGetCallBack always sends a GET and sets the
        // refreshing state. Any other callback is cast to RequestPostCallBack and sent as a POST
        // only when both request counters are zero; otherwise the call returns without sending,
        // showing a dialog or calling the callback.
        if (callback instanceof RequestGetCallBack) {
            showDialog(loadingText);
            setRefreshing(true);
            mVolleyManager.requestGet(url, entity, tBean, loadingText, refreshableRvIface, this, this, (RequestGetCallBack) callback);
        } else if (mGetRequestNum == 0 && mPostRequestNum == 0) {
            // Counted before sending, so the matching unBaseLockView brings mUnLockNum back to
            // zero and triggers unLockView.
            mUnLockNum++;
            showDialog(loadingText);
            mVolleyManager.requestPost(url, entity, tBean, loadingText, successState, this, (RequestPostCallBack) callback);
        }
    }

    /**
     * 上传文件
     *
     * @param url
     * @param uploadFileEntities
     * @param tBean
     * @param loadingText
     * @param callback
     */
    protected void postFile(String url, List<UploadFileEntity> uploadFileEntities, Class tBean, String loadingText, OkCallback callback) {
        // Uses the same gate and counting as a POST in request; the upload carries a fresh Entity
        // built from the activity.
        if (mGetRequestNum == 0 && mPostRequestNum == 0) {
            mUnLockNum++;
            showDialog(loadingText);
            mVolleyManager.uploadFile(url, new Entity(getActivity()), uploadFileEntities, tBean, loadingText, this, callback);
        }
    }

    @Override
    public void dismissDialog(String message) {
        // Ignores null, matching showDialog, which counts only non-null texts. This keeps
        // mProgressDialogNum balanced when the same loading text is passed to both.
        if (message != null) {
            mVolleyHandler.sendEmptyMessage(WHAT_DISMISSDIALOG_THREAD);
        }
    }

    @Override
    public void toast(String message) {
        // Posts the text so the toast is shown on the handler's thread; null messages are dropped.
        if (message != null) {
            Message.obtain(mVolleyHandler, WHAT_TOAST_THREAD, message).sendToTarget();
        }

    }

    @Override
    public void showOffline(String login_error, String message) {
        // Both strings travel in one message object, joined by the word separate, and the handler
        // splits them again.
        Message.obtain(mVolleyHandler, WHAT_SHOWOFFLINE_THREAD, login_error + "separate" + message).sendToTarget();
    }

    @Override
    public void unBaseLockView() {
        // Each call undoes one mUnLockNum increment made by request or postFile.
        mVolleyHandler.sendEmptyMessage(WHAT_UNLOCKVIEW_THREAD);
    }

    /**
     * 显示对话框
     */
    private void showDialog(String message) {
        // A null text means no dialog and no count. If the dialog is already showing, only its
        // text changes, so concurrent requests share one dialog; otherwise a new dialog is created
        // that the user cannot cancel.
        if (message != null) {
            mProgressDialogNum++;
            if (mVolleyProgressDialog != null && mVolleyProgressDialog.isShowing()) {
                mVolleyProgressDialog.setMessage(message);
            } else {
                mVolleyProgressDialog = ProgressDialog.show(getActivity(), "提示",
                        message, false, false);
                // Clears the field whenever the dialog closes, so the next showDialog creates a
                // new dialog instead of updating a closed one.
                mVolleyProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        mVolleyProgressDialog = null;
                    }
                });
            }
        }
    }

    @Override
    public void finish() {
        // Closes the dialog whatever mProgressDialogNum holds before handing over to the base
        // finish; the count is left unchanged.
        if (mVolleyProgressDialog != null && mVolleyProgressDialog.isShowing()) {
            mVolleyProgressDialog.dismiss();
            mVolleyProgressDialog = null;
        }

        super.finish();
    }

    //所有加锁的请求结束后，在主线程中调用此方法
    public void unLockView() {
    }

}
