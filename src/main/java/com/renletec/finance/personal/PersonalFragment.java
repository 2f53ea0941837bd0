/*
 * Runs the personal screen: a header with avatar, name and mobile number or a login prompt, a
 * toolbar with a settings action, and the menu list driven by PersonalAdapter. load() fetches the
 * menu cells and, only when a token is stored, the user's base info; the stored token is the only
 * login check used here. Clicks on rows, on the settings area and on the menu item go to
 * LoginActivity when no token exists. EventBus events for login, logout, profile edits and card
 * binding call onRefresh, while a platform event closes the screen.
 */
package com.renletec.finance.personal;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.renletec.finance.HttpConfig;
import com.renletec.finance.HttpConfigP;
import com.renletec.finance.R;
import com.renletec.finance.kit.base.BaseFragmentActivity;
import com.renletec.finance.kit.base.RecyclerFragment;
import com.renletec.finance.kit.callback.RequestGetCallBack;
import com.renletec.finance.kit.config.ConfigureManager;
import com.renletec.finance.personal.bankcard.BindCardBean;
import com.renletec.finance.personal.data.BaseInfoModifyBean;
import com.renletec.finance.personal.user.UserActivity;
import com.renletec.finance.personal.user.UserInfoCell;
import com.renletec.finance.sign.LoginActivity;
import com.renletec.finance.sign.LoginBean;
import com.renletec.finance.sign.LogoutBean;
import com.renletec.finance.sign.PlatformBean;
import com.ralledex.mk_utils.ToastUtil;
import com.ralledex.mk_view.DividerItemDecoration;
import com.ralledex.mk_view.DividerParams;
import com.ralledex.mk_view.BaseRecyclerAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class PersonalFragment extends RecyclerFragment {

    /**
     * Corner radius handed to RoundedCornersTransformation for both avatar loads below.
     */
    public static final int PROFILE_RADIUS = 8;

    /**
     * Intent extra key that carries the clicked row's label to the activity it opens.
     */
    public static final String EXT_TITLE = "ext_title";

    private LinearLayout mSettingLayout;

    private ImageView mAvatarImageView;

    private TextView mUserNameTextView;

    private TextView mMobileTextView;

    private View mLoginLayout;

    public static PersonalFragment newInstance() {
        Bundle args = new Bundle();
        PersonalFragment fragment = new PersonalFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected DividerItemDecoration getItemDecoration() {
        // Dividers for the vertical list, drawn in black at 0x1F alpha (about 12% opacity).
        return new DividerItemDecoration(getActivity(),
                LinearLayoutManager.VERTICAL,
                Color.parseColor("#1F000000"),
                new DividerParams(new int[][]{
                        {1, 2},
                        {5, 7}}, 32, 32));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_personal;
    }

    @Override
    protected BaseRecyclerAdapter createRecyclerAdapter() {
        return new PersonalAdapter().
                setOnRecyclerViewListener(position -> {
                            // Title rows have a null intent, so the && stops before their null
                            // cell is read, and they fall through to the error toast.
                            PersonalBean data = getRecyclerAdapter().getItem(position);
                            if (data.intent != null && data.cell.usable == PersonalBean.USEABLE) {
                                // Entries flagged login are sent to LoginActivity while no token
                                // is stored; TextUtils.isEmpty treats null and empty alike.
                                if (data.login && TextUtils.isEmpty(ConfigureManager.getInstance(getActivity()).getToken())) {
                                    startActivity(new Intent(getActivity(), LoginActivity.class));
                                } else {
                                    try {
                                        // putExtra changes the bean's own Intent, so the same
                                        // Intent, with the label set again, is reused on each
                                        // click; a missing target activity is caught and nothing
                                        // happens.
                                        startActivity(data.intent.putExtra(EXT_TITLE, data.key));
                                    } catch (ActivityNotFoundException e) {
                                    }
                                }
                            } else {
                                ToastUtil.showFunctionError(getActivity());
                            }
                        }
                );
    }

    @Override
    protected void initView(View v) {
        super.initView(v);
        mSettingLayout = (LinearLayout) v.findViewById(R.id.settingLayout);
        mAvatarImageView = (ImageView) v.findViewById(R.id.avatarImageView);
        mUserNameTextView = (TextView) v.findViewById(R.id.userNameTextView);
        mMobileTextView = (TextView) v.findViewById(R.id.mobileTextView);
        mLoginLayout = v.findViewById(R.id.loginLayout);
        mSettingLayout.setOnClickListener((view) -> {
            setting();
        });
        mLoginLayout.findViewById(R.id.loginButton).setOnClickListener((view) -> {
            startActivity(new Intent(getActivity(), LoginActivity.class));
        });
        // Toolbar setup needs BaseFragmentActivity's support action bar, so other hosts get no
        // toolbar title or options menu.
        if (getActivity() instanceof BaseFragmentActivity) {
            BaseFragmentActivity activity = (BaseFragmentActivity) getActivity();
            Toolbar toolbar = (Toolbar) v.findViewById(R.id.toolbar);
            activity.setSupportActionBar(toolbar);
            activity.getSupportActionBar().setTitle(getToolBarTitle());
            // Platform 1 shows the up arrow.
            if (ConfigureManager.getInstance(getActivity()).getPlatform() == 1) {
                activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
            // Without this, onCreateOptionsMenu and onOptionsItemSelected below are not called for
            // this fragment.
            setHasOptionsMenu(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        // The settings item takes the same route as tapping the settings area; other items go to
        // the base class.
        if (item.getItemId() == R.id.ic_menu_setting) {
            setting();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.tool_bar_personal, menu);
    }

    /**
     * Without a token, both settings entry points open LoginActivity instead of UserActivity.
     */
    private void setting() {
        if (TextUtils.isEmpty(ConfigureManager.getInstance(getActivity()).getToken())) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
        } else {
            startActivity(new Intent(getActivity(), UserActivity.class));
        }
    }

    @Override
    public void load() {
        // The menu request runs whether or not the user is logged in; its rows are appended to the
        // adapter through build().
        getData(HttpConfigP.MY_CENTER, new PersonalBean.PersonalEntity(getActivity()),
                PersonalBean.PersonalCell.class, new RequestGetCallBack<PersonalBean.PersonalCell>(this) {
                    @Override
                    public void applyData2Fragment(PersonalBean.PersonalCell cell) {
                        getRecyclerAdapter().addItems(PersonalBean.build(getActivity(), cell.data));
                    }
                });
        // The header depends on the stored token: the login prompt shows when it is empty, and
        // base info is fetched only when it exists.
        if (TextUtils.isEmpty(ConfigureManager.getInstance(getActivity()).getToken())) {
            mLoginLayout.setVisibility(View.VISIBLE);
        } else {
            mLoginLayout.setVisibility(View.GONE);
            getData(HttpConfigP.BASEINFO, UserInfoCell.class, new RequestGetCallBack<UserInfoCell>(this) {
                @Override
                public void applyData2Fragment(UserInfoCell cell) {
                    // An empty or null name is shown as three asterisks.
                    if (TextUtils.isEmpty(cell.data.name)) {
                        mUserNameTextView.setText("***");
                    } else {
                        mUserNameTextView.setText(cell.data.name);
                    }
                    mMobileTextView.setText(cell.data.mobile);
                    // The callback can arrive after the fragment has left its activity, so loading
                    // stops when the activity or application is gone; the application context ties
                    // the Glide request to the app rather than to this screen.
                    if (getActivity() != null && getActivity().getApplication() != null) {
                        if (TextUtils.isEmpty(cell.data.avatar)) {
                            // With no avatar path, the default drawable is shown with the same
                            // rounded corners.
                            Glide.with(getActivity().getApplicationContext()).
                                    load(R.drawable.ic_default_error).
                                    diskCacheStrategy(DiskCacheStrategy.SOURCE).
                                    bitmapTransform(new RoundedCornersTransformation(getActivity(), PROFILE_RADIUS, 0, RoundedCornersTransformation.CornerType.ALL)).
                                    into(mAvatarImageView);
                        } else {
                            // The avatar path is appended to HttpConfig.IMAGE; the default
                            // drawable shows while loading and on failure, and SOURCE caches the
                            // downloaded original on disk.
                            Glide.with(getActivity().getApplicationContext())
                                    .load(HttpConfig.IMAGE + cell.data.avatar)
                                    .placeholder(R.drawable.ic_default_error)
                                    .error(R.drawable.ic_default_error)
                                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                    .bitmapTransform(new RoundedCornersTransformation(getActivity(), PROFILE_RADIUS, 0, RoundedCornersTransformation.CornerType.ALL))
                                    .into(mAvatarImageView);
                        }
                    }
                }
            });
        }
    }

    /**
     * Subscribers run on the main thread; login, logout, profile edits and card binding all reload
     * the screen through onRefresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginBean login) {
        onRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutBean logout) {
        onRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onModifyEvent(BaseInfoModifyBean modify) {
        onRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBindEvent(BindCardBean bind) {
        onRefresh();
    }

    /**
     * A platform change closes the screen instead of refreshing it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlatformEvent(PlatformBean platform) {
        finish();
    }
}
