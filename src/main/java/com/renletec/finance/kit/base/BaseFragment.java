/*
 * Base screen fragment that wraps a subclass layout in a pull-to-refresh frame with an error page
 * and drives loading through a count of open requests. onCreateView builds the frame, calls
 * initView and then onRefresh, which calls baseLoad. The requests that baseLoad starts report back
 * through setRefreshing(true/false) and setError. The count keeps the spinner up while any request
 * is open, and once it drops to zero after a failure the error page is shown. A host activity that
 * implements IToolBar receives the title, back-button and share settings.
 */
package com.renletec.finance.kit.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renletec.finance.R;
import com.renletec.finance.kit.bean.Bean;
import com.renletec.finance.kit.callback.ISwipe;
import com.renletec.finance.kit.config.ConfigureManager;
import com.renletec.finance.personal.account.RechargeFragment;
import com.ralledex.mk_utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, ISwipe {
    protected ViewGroup mBaseRootView;
    protected SwipeRefreshLayout mSwipeRefreshLayout;
    protected View mErrorLayout;
    /**
     * Number of open requests, raised and lowered by setRefreshing; zero means idle, and a
     * negative value means more ends than starts were reported.
     */
    protected int mGetRequestNum;
    protected boolean mError;
    /**
     * Set by onRefresh while baseLoad runs and cleared once a request starts or the round ends, so
     * a second refresh can't begin in between.
     */
    private boolean mLoadLock;
    protected IToolBar mIToolBar;
    /**
     * Checked together with mGetRequestNum in onRefresh, where a nonzero value also blocks a new
     * refresh.
     */
    protected int mPostRequestNum;

    public BaseFragment() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host becomes the toolbar target only if it implements IToolBar; otherwise every
        // toolbar call below is skipped.
        if (getActivity() instanceof IToolBar) {
            mIToolBar = (IToolBar) getActivity();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mIToolBar = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance doesn't repeat onCreate when the host is recreated for a
        // configuration change, so the toolbar setup and registration below run once per fragment
        // instance.
        setRetainInstance(true);
        if (mIToolBar != null) {
            setHasOptionsMenu(true);
            setHomeAsUpEnabled(true);
            mIToolBar.setToolBarTitle(getToolBarTitle());
        }
        // The isRegistered check keeps a second register call from throwing for the same instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Bean bean) {

    }

    public void setHomeAsUpEnabled(boolean enabled) {
        if (mIToolBar != null) {
            mIToolBar.setHomeAsUpEnabled(enabled);
        }
    }

    protected String getToolBarTitle() {
        // Platform 1 picks the instalment app name, and any other value picks the finance app
        // name.
        if (ConfigureManager.getInstance(getActivity()).getPlatform() == 1) {
            return getString(R.string.renletec_instalment_app_name);
        } else {
            return getString(R.string.renletec_finance_app_name);
        }
    }

    protected void setToolBarTitle(String title) {
        if (mIToolBar != null) {
            mIToolBar.setToolBarTitle(title);
        }
    }

    public void setToolBarShare(boolean enabled) {
        if (mIToolBar != null) {
            mIToolBar.setToolBarShare(enabled);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home (up) closes the page, and the item still goes on to super, whose result is
        // returned.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    public void finish() {
        // The keyboard is hidden first; the activity check skips the call when the fragment is
        // detached or the activity is already finishing.
        RechargeFragment.hideKeyboard(getActivity());
        if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().finish();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mBaseRootView = (ViewGroup) inflater.inflate(
                R.layout.fragment_base, container, false);

        // Inflated with no parent, then added into the SwipeRefreshLayout by hand.
        ViewGroup contentView = (ViewGroup) inflater.inflate(getLayoutResId(), null, false);

        mErrorLayout = mBaseRootView.findViewById(R.id.errorLayout);
        mSwipeRefreshLayout = (SwipeRefreshLayout) mBaseRootView.findViewById(R.id.swipeRefreshLayout);
        mSwipeRefreshLayout.addView(contentView);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(
                R.color.percent_100_blue);

        // The spinner rests 24dp below the top; at density 3 that is 72 px.
        mSwipeRefreshLayout.setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        mSwipeRefreshLayout.setEnabled(isRefreshEnabled());

        // Tapping the error page retries through the same guarded refresh.
        mErrorLayout.setOnClickListener(v -> onRefresh());
        // initView runs before the first onRefresh, so the subclass views exist when loading
        // starts.
        initView(contentView);
        onRefresh();
        return mBaseRootView;
    }

    protected abstract int getLayoutResId();

    protected abstract void initView(View rootView);

    @Override
    public void onRefresh() {
        RechargeFragment.hideKeyboard(getActivity());
        // A new round starts only when no request is open and none is being started; otherwise the
        // pull is ignored, and a negative count is reported by a toast.
        if (mGetRequestNum == 0 && mPostRequestNum == 0 && !mLoadLock) {
            mLoadLock = true;
            mError = false;
            // Subclass requests started here call setRefreshing(true), which raises the count and
            // frees the lock.
            baseLoad();
            // A round that started no request frees the lock and the pulled spinner at once.
            if (mGetRequestNum == 0 && mLoadLock) {
                mLoadLock = false;
                mSwipeRefreshLayout.setRefreshing(false);
            }
        } else if (mGetRequestNum < 0) {
            ToastUtil.showToast(getActivity(), "刷新错误[-1]");
        }
    }

    /**
     * The default load starts nothing, so onRefresh ends the round straight away.
     */
    public void baseLoad() {

    }

    //返回键默认关闭当前页面
    protected void onBackPressed() {
        finish();
    }

    //mGetRequestNum 记录进行中的请求数，归零时结束刷新并按需显示错误页
    @Override
    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            mGetRequestNum++;
        } else {
            mGetRequestNum--;
        }
        if (mGetRequestNum > 0) {
            mLoadLock = false;
            if (!mSwipeRefreshLayout.isRefreshing()) {
                mSwipeRefreshLayout.setRefreshing(true);
            }
            // A fresh round has mError cleared, so an old error page is hidden; once a request in
            // this round has failed, the page is left as it is.
            if (!mError) {
                mErrorLayout.setVisibility(View.GONE);
            }
        } else if (mGetRequestNum == 0) {
            if (mSwipeRefreshLayout.isRefreshing()) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
            if (mError) {
                mErrorLayout.setVisibility(View.VISIBLE);
                ((TextView) mErrorLayout.findViewById(R.id.errorTextView)).setText("网络错误");
            }
        } else {
            ToastUtil.showToast(getActivity(), "刷新错误[-2]");
        }
    }

    @Override
    public void setError(Exception e) {
        mError = true;
    }

    @Override
    public void startActivity(Intent intent) {
        // When a subclass bans it, navigation happens only with no request open; while loading,
        // the intent is dropped without notice.
        if (banNonGetDataStartActivity()) {
            if (mGetRequestNum == 0) {
                super.startActivity(intent);
            } else if (mGetRequestNum < 0) {
                ToastUtil.showToast(getActivity(), "刷新错误[-3]");
            }
        } else {
            super.startActivity(intent);
        }
        // The keyboard is hidden in every branch, even when the intent was dropped.
        RechargeFragment.hideKeyboard(getActivity());
    }

    public boolean banNonGetDataStartActivity() {
        return false;
    }

    protected boolean isRefreshEnabled() {
        return true;
    }

    public void share() {

    }
}
