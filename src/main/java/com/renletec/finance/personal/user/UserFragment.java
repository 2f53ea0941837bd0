/*
 * Shows the signed-in user's profile (avatar, name, sex, mobile, email) from the base-info
 * request, and lets the user change the avatar, open the profile, email-binding and password
 * screens, or log out. load clears mUserInfoCell and requests data, and the callback stores the
 * cell and fills the views. Every row tap is ignored until a cell has arrived. An avatar change
 * goes through a permission check, the photo picker (request code 0), onActivityResult, a
 * confirmation dialog and a file upload. A successful upload posts BaseInfoModifyBean and sends
 * message 0 to mUserHandler after 500 ms; both paths lead to onRefresh, and finish drops the
 * pending message.
 */
package com.renletec.finance.personal.user;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renletec.finance.HttpConfig;
import com.renletec.finance.HttpConfigP;
import com.renletec.finance.R;
import com.renletec.finance.kit.base.permissions.IPermissions;
import com.renletec.finance.kit.base.permissions.PermissionsVolleyFragment;
import com.renletec.finance.kit.bean.Cell;
import com.renletec.finance.kit.bean.Entity;
import com.renletec.finance.kit.bean.UploadFileEntity;
import com.renletec.finance.kit.callback.OkCallback;
import com.renletec.finance.kit.callback.RequestGetCallBack;
import com.renletec.finance.kit.callback.RequestPostCallBack;
import com.renletec.finance.kit.config.ConfigureManager;
import com.renletec.finance.personal.data.BaseInfoModifyBean;
import com.renletec.finance.personal.data.baseinfo.BaseInfoActivity;
import com.renletec.finance.personal.data.email.EmailBindActivity;
import com.renletec.finance.personal.user.password.PasswordManagerActivity;
import com.renletec.finance.sign.LoginActivity;
import com.renletec.finance.sign.LogoutBean;
import com.foamtrace.photopicker.SelectModel;
import com.foamtrace.photopicker.intent.PhotoPickerIntent;
import com.ralledex.mk_utils.DensityUtil;
import com.ralledex.mk_utils.ToastUtil;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A simple Fragment subclass.
 * Create a new instance of this fragment using the
 * {@link UserFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class UserFragment extends PermissionsVolleyFragment {
    private Button mLogoutButton;
    private ImageView mIconImageView;
    private TextView mNameTextView;
    private TextView mIconTextView;
    private TextView mSexTextView;
    private TextView mMobileTextView;
    private TextView mEmailTextView;
    private TextView mIndicatorTextView;
    /**
     * Null until load's callback delivers a response; the click handlers test it so taps before
     * data arrives do nothing, and the email row reads its email field.
     */
    private UserInfoCell mUserInfoCell;
    /**
     * All five are requested together on each avatar-row tap, and the picker only opens through
     * the granted callbacks.
     */
    private String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION};
    /**
     * Paths last returned by the picker, handed back to it as the preselected paths on the next
     * pick; null until the first pick succeeds.
     */
    private ArrayList<String> mHeadsPaths;
    /**
     * Receives message 0, sent 500 ms after a successful avatar upload; finish removes it if it is
     * still pending.
     */
    private Handler mUserHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The delayed message can arrive after the host activity has closed, and then the
            // refresh is skipped.
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            onRefresh();
        }
    };

    public UserFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment UserFragment.
     */
    public static UserFragment newInstance() {
        UserFragment fragment = new UserFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_user;
    }

    @Override
    protected void initView(View view) {
        mLogoutButton = view.findViewById(R.id.logoutButton);
        mIconImageView = view.findViewById(R.id.iconImageView);
        mNameTextView = view.findViewById(R.id.nameTextView);
        mIconTextView = view.findViewById(R.id.iconTextView);
        mSexTextView = view.findViewById(R.id.sexTextView);
        mMobileTextView = view.findViewById(R.id.mobileTextView);
        mEmailTextView = view.findViewById(R.id.emailTextView);
        mIndicatorTextView = view.findViewById(R.id.indicatorTextView);
        ((ViewGroup) mIconImageView.getParent()).setOnClickListener(v -> {
            if (mUserInfoCell == null) {
                return;
            }
            // Both success callbacks open the picker; denial shows a toast and leaves the avatar
            // as it is.
            checkPermissions(false, permissions, new IPermissions() {
                @Override
                public void hasPermissions() {
                    setProfileAvatar();
                }

                @Override
                public void deniedPermissions() {
                    ToastUtil.showToast(getActivity(), "获取权限失败！");
                }

                @Override
                public void grantedPermissions() {
                    ToastUtil.showToast(getActivity(), "获取权限成功！");
                    setProfileAvatar();
                }
            });
        });
        ((ViewGroup) mNameTextView.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mUserInfoCell == null) {
                    return;
                }
                startActivity(new Intent(getActivity(), BaseInfoActivity.class));
            }
        });
        ((ViewGroup) mEmailTextView.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mUserInfoCell == null) {
                    return;
                }
                // Once an email is bound, tapping the row does nothing; only an empty email opens
                // the binding screen.
                if (!TextUtils.isEmpty(mUserInfoCell.data.email)) {
                    return;
                }
                startActivity(new Intent(getActivity(), EmailBindActivity.class));
            }
        });
        mLogoutButton.setOnClickListener(v -> logoutAlertDialog());
        view.findViewById(R.id.passwordLinearLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mUserInfoCell == null) {
                    return;
                }
                startActivity(new Intent(getActivity(), PasswordManagerActivity.class));
            }
        });
    }

    @Override
    public void load() {
        // Cleared before the request so taps made while it is in flight are ignored rather than
        // acting on the old data.
        mUserInfoCell = null;
        getData(HttpConfigP.BASEINFO, UserInfoCell.class, new RequestGetCallBack<UserInfoCell>(this) {
            @Override
            public void applyData2Fragment(UserInfoCell cell) {
                // The response can come back after the activity has closed, and then the views are
                // left untouched.
                if (UserFragment.this.getActivity() == null || UserFragment.this.getActivity().isFinishing() || UserFragment.this.getActivity().getApplicationContext() == null) {
                    return;
                }
                mUserInfoCell = cell;
                // Both arrays are indexed by the server's sex code, so 0, 1 and 2 pick the same
                // position in each; for example sex 2 gives the third label and ic_sex_female.
                String[] sexes = new String[]{"未知", "男", "女"};
                int[] sexDrawable = new int[]{R.drawable.ic_sex_unknown, R.drawable.ic_sex_male, R.drawable.ic_sex_female};
                if (TextUtils.isEmpty(cell.data.avatar)) {
                    mIconImageView.setVisibility(View.GONE);
                } else {
                    mIconImageView.setVisibility(View.VISIBLE);
                    if (UserFragment.this.getActivity() != null && UserFragment.this.getActivity().getApplication() != null) {
                        if (TextUtils.isEmpty(cell.data.avatar)) {
                            Glide.with(mIconImageView.getContext().getApplicationContext())
                                    .load(R.drawable.ic_default_error)
                                    .override(DensityUtil.dp2px(UserFragment.this.getActivity(), 56.0F), DensityUtil.dp2px(UserFragment.this.getActivity(), 72.0F))
                                    .into(mIconImageView);
                        } else {
                            // The server gives a path that is appended to HttpConfig.IMAGE; the
                            // default image shows while loading and on failure, and the size is 56
                            // by 72 dp converted to pixels.
                            Glide.with(mIconImageView.getContext().getApplicationContext())
                                    .load(HttpConfig.IMAGE + cell.data.avatar)
                                    .placeholder(R.drawable.ic_default_error)
                                    .error(R.drawable.ic_default_error)
                                    .override(DensityUtil.dp2px(UserFragment.this.getActivity(), 56.0F), DensityUtil.dp2px(UserFragment.this.getActivity(), 72.0F))
                                    .into(mIconImageView);
                        }
                    }
                }
                // With no name, the sex icon is hidden and the name text keeps its current value;
                // sex and mobile are still set below.
                if (TextUtils.isEmpty(cell.data.name)) {
                    mIconTextView.setVisibility(View.GONE);
                } else {
                    Drawable drawable = UserFragment.this.getResources().getDrawable(sexDrawable[cell.data.sex]);
                    mIconTextView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                    mIconTextView.setVisibility(View.VISIBLE);
                    mNameTextView.setText(cell.data.name);
                }
                mSexTextView.setText(sexes[cell.data.sex]);
                mMobileTextView.setText(cell.data.mobile);
                // An empty email shows the indicator and returns, so the email text is left as it
                // was; otherwise the indicator is hidden and the email shown.
                if (TextUtils.isEmpty(cell.data.email)) {
                    mIndicatorTextView.setVisibility(View.VISIBLE);
                    return;
                }
                mIndicatorTextView.setVisibility(View.GONE);
                mEmailTextView.setText(cell.data.email);
            }
        });
    }

    /**
     * Opens the picker for one image with the camera option, preselecting the previous choice;
     * request code 0 is the one onActivityResult checks.
     */
    private void setProfileAvatar() {
        PhotoPickerIntent intent = new PhotoPickerIntent(getActivity());
        intent.setSelectModel(SelectModel.SINGLE);
        intent.setShowCarema(true); // 是否显示拍照
        intent.setMaxTotal(1); // 最多选择照片数量
        intent.setSelectedPaths(mHeadsPaths);

        // 跳转到图片选择
        this.startActivityForResult(intent, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 0, the avatar picker, is handled.
        if (resultCode == Activity.RESULT_OK && requestCode == 0) {
            // The chosen paths come under select_result; when that list is empty, the
            // preview_result list is used instead, and its first path is uploaded.
            mHeadsPaths = data.getStringArrayListExtra("select_result"); // 查看选中的头像
            if (mHeadsPaths.size() == 0) {
                mHeadsPaths = data.getStringArrayListExtra("preview_result");
            }
            uploadProfile(mHeadsPaths.get(0));
        }
    }

    /**
     * Nothing is sent unless the user confirms the dialog.
     */
    private void uploadProfile(String profilePath) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("确定上传新的头像吗？");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", (dialog, which) -> {
            try {
                AvatarHelper fileHelper = new AvatarHelper();
                // AvatarHelper turns the local path into upload entities; if it throws
                // FileNotFoundException, its message is shown as a toast and nothing is posted.
                List<UploadFileEntity> entities = fileHelper.build(getActivity(), profilePath);
                postFile(HttpConfig.HEADPIC_UPLOAD, entities, Cell.class, "上传头像中", new OkCallback(this) {
                    @Override
                    public void commitData2Fragment(Cell cell) {
                        // Tells BaseInfoModifyBean subscribers that the profile changed; the
                        // delayed message then refreshes this screen 500 ms later as well.
                        EventBus.getDefault().post(new BaseInfoModifyBean());
                        mUserHandler.sendEmptyMessageDelayed(0, 500);
                    }
                });
            } catch (FileNotFoundException e) {
                ToastUtil.showToast(getActivity(), e.getMessage());
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        builder.setNegativeButton("取消", (dialog, which) -> dialog.dismiss());
        builder.create().show();

    }

    /**
     * 退出登录确认对话框
     */
    private void logoutAlertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("确认要退出登录吗？");
        builder.setTitle("提示");
        // On confirm, posts the logout request; on success it shows the server's message, clears
        // the stored token, posts LogoutBean with the saved login mobile, opens LoginActivity and
        // finishes this screen, in that order.
        builder.setPositiveButton("确认", (dialog, which) -> postData(HttpConfig.LOGOUT, new Entity(getActivity()), new RequestPostCallBack<Cell>(this) {
            @Override
            public void commitData2Fragment(Cell cell) {
                ToastUtil.showToast(UserFragment.this.getContext(), cell.message);
                ConfigureManager configureManager = ConfigureManager.getInstance(UserFragment.this.getActivity());
                // The token is cleared before the event is posted and before the login screen
                // starts.
                configureManager.setToken("");
                EventBus.getDefault().post(new LogoutBean(configureManager.getLoginMobile(false)));
                UserFragment.this.startActivity(new Intent(UserFragment.this.getActivity(), LoginActivity.class));
                UserFragment.this.finish();
            }
        }));
        // A null listener means cancel just closes the dialog.
        builder.setNegativeButton("取消", null);
        builder.show();
    }


    @Override
    public void finish() {
        // Removes any refresh still queued from an avatar upload so it cannot run after this
        // screen has finished.
        mUserHandler.removeMessages(0);
        super.finish();
    }

    /**
     * Runs on the main thread; any BaseInfoModifyBean, including the one posted after an avatar
     * upload, leads to onRefresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onModifyEvent(BaseInfoModifyBean baseInfoModifyBean) {
        onRefresh();
    }

}
