/*
 * Decides which screen follows the splash, optionally showing a server-supplied ad first. On
 * creation it starts a background service and sets the log level; load() then requests the ad and,
 * through Glide, shows its image with a skip label. Every exit leads to startMainUI, which opens
 * the welcome screen on first boot, the login screen when no token is stored, or a home screen
 * chosen by platform. EventBus handlers resume this flow: login reruns routing with the saved ad,
 * welcome reloads the ad, and a platform event closes the splash.
 */
package com.renletec.instalment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.renletec.finance.FinanceActivity;
import com.renletec.finance.HttpConfig;
import com.renletec.finance.HttpConfigP;
import com.renletec.finance.home.carnival.AdsCell;
import com.renletec.finance.kit.base.permissions.PermissionsVolleyFragment;
import com.renletec.finance.kit.callback.RequestGetCallBack;
import com.renletec.finance.kit.config.ConfigureManager;
import com.renletec.finance.sign.LoginActivity;
import com.renletec.finance.sign.LoginBean;
import com.renletec.finance.sign.PlatformBean;
import com.renletec.finance.welcome.WelcomeActivity;
import com.renletec.finance.welcome.WelcomeBean;
import com.renletec.instalment.home.HomeActivity;
import com.ralledex.mk_utils.AppUtils;
import com.ralledex.mk_utils.Logger;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SplashFragment extends PermissionsVolleyFragment {

    ImageView mAdsImageView;
    TextView mSkipTextView;
    View mProgressContainer;
    private View mCopyrightTextView;
    // Ad kept while the user logs in, passed on once login completes
    private AdsCell mAdsCell;

    @Override
    protected boolean isRefreshEnabled() {
        return false;
    }

    public static SplashFragment newInstance() {
        Bundle args = new Bundle();
        SplashFragment fragment = new SplashFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置＋启动服务
        Bundle bundle = new Bundle();
        // The service is named by action string and pinned to this app's package with setPackage,
        // which makes the intent explicit; Android rejects implicit intents for startService from
        // API 21 on.
        Intent service = new Intent("action.com.renletec.finance.service.RemoteService");
        service.putExtras(bundle);
        service.setPackage("com.renletec.instalment");
        getActivity().startService(service);
        Logger.setLogLevel(HttpConfig.LOGLEVEL);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_splash;
    }

    @Override
    protected void initView(View container) {
        mProgressContainer = container.findViewById(R.id.progressContainer);
        // Progress stays hidden until load() starts a request.
        mProgressContainer.setVisibility(View.GONE);
        mSkipTextView = (TextView) container.findViewById(R.id.skipTextView);
        mAdsImageView = (ImageView) container.findViewById(R.id.adsImageView);
        mCopyrightTextView = container.findViewById(R.id.copyrightTextView);
    }

    @Override
    @Deprecated
    public void setRefreshing(boolean b) {
    }

    @Override
    public void load() {
        // The progress view is cleared only in success; routing starts either there, when the
        // state is not successful, or from applyData2Fragment.
        mProgressContainer.setVisibility(View.VISIBLE);
        getData(HttpConfigP.ADS, AdsCell.class, new RequestGetCallBack<AdsCell>(this) {
            @Override
            public void success(AdsCell adsCell) {
                super.success(adsCell);
                mProgressContainer.setVisibility(View.GONE);
                // A response whose state is not STATE_SUCCESS drops the ad and routes on with no
                // ad.
                if (adsCell.state != RequestGetCallBack.STATE_SUCCESS) {
                    startMainUI(null);
                }
            }

            @Override
            public void applyData2Fragment(AdsCell adsCell) {

                // The response may arrive after the fragment has detached, so the activity is
                // checked. Glide is bound to the application so the request is not tied to this
                // activity's lifecycle.
                if (!TextUtils.isEmpty(adsCell.img_url) && getActivity() != null) {
                    // The image URL is HttpConfig.IMAGE followed by the relative img_url. SOURCE
                    // caches the original download, and the image fades in over 1000 ms.
                    Glide.with(getActivity().getApplication())
                            .load(HttpConfig.IMAGE + adsCell.img_url)
                            .crossFade(1000)
                            .priority(Priority.HIGH).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .listener(new RequestListener<String, GlideDrawable>() {

                                @Override
                                public boolean onException(Exception e, String model, Target<GlideDrawable> target,
                                        boolean isFirstResource) {
                                    // A failed image still moves the user on, with no ad attached.
                                    startMainUI(null);
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(GlideDrawable resource, String model,
                                        Target<GlideDrawable> target, boolean isFromMemoryCache,
                                        boolean isFirstResource) {
                                    // Once the image is ready nothing here advances on its own;
                                    // only the skip label or a linked ad calls startMainUI.
                                    mSkipTextView.setVisibility(View.VISIBLE);
                                    mSkipTextView.setOnClickListener(v -> startMainUI(null));
                                    // Clicking the ad opens it only when it has a link
                                    if (!TextUtils.isEmpty(adsCell.img_link)) {
                                        mAdsImageView.setOnClickListener(v -> startMainUI(adsCell));
                                    }
                                    // Returning false lets Glide put the drawable into
                                    // mAdsImageView itself.
                                    return false;
                                }
                            }).into(mAdsImageView);
                } else {
                    // An empty image URL or a detached fragment goes straight on without an ad.
                    startMainUI(null);
                }
            }
        });
    }

    /**
     * The isFinishing guard stops repeated calls, such as a second skip tap, from launching
     * screens after the activity closes. The skip label is re-armed so the user can rerun routing
     * after returning from the welcome or login screen.
     */
    final void startMainUI(AdsCell adsCell) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            mSkipTextView.setVisibility(View.VISIBLE);
            mSkipTextView.setOnClickListener(v -> startMainUI(null));
            // First boot is judged against the current app version from AppUtils.
            if (ConfigureManager.getInstance(getActivity()).isFirstBoot(AppUtils.getVersion(getActivity()))) {
                startActivity(new Intent(getActivity(), WelcomeActivity.class));
            } else {
                if (TextUtils.isEmpty(ConfigureManager.getInstance(getActivity()).getToken())) {
                    // Only this branch keeps the ad; onLoginEvent passes it on after login.
                    mAdsCell = adsCell;
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    // Platform 1 opens HomeActivity; any other value opens FinanceActivity. Both
                    // receive the ad, possibly null, under their EXT_ADSCELL.
                    if (ConfigureManager.getInstance(getActivity()).getPlatform()
                            == 1) {
                        startActivity(new Intent(getActivity(), HomeActivity.class)
                                .putExtra(HomeActivity.EXT_ADSCELL, adsCell));
                    } else {
                        //FINANCE DEFAULT!!!!!!
                        startActivity(new Intent(getActivity(), FinanceActivity.class)
                                .putExtra(FinanceActivity.EXT_ADSCELL, adsCell));
                    }
                    // Only the logged-in branch closes the splash; the welcome and login branches
                    // leave it open so their events can resume routing.
                    finish();
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginBean bean) {
        // Reruns routing with the ad saved before login was shown.
        startMainUI(mAdsCell);
    }

    // Welcome screen finished: request the splash ad again
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWelcomeEvent(WelcomeBean bean) {
        load();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlatformEvent(PlatformBean bean) {
        // A platform event closes the splash screen.
        finish();
    }
}
