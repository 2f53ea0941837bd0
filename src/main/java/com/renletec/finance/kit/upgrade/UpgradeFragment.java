/*
 * Shows a non-cancelable upgrade dialog built from an UpgradeCell and drives the download through
 * UpgradeIntentService. newInstance joins the cell's data lines into contents and parcels the cell
 * into the arguments. onCreate reads the cell back before onCreateView binds the title and text.
 * Tapping the upgrade text starts the service with the cell's url, and the service reports back
 * through UpgradeProcessBean events on EventBus, which onMainEvent turns into wave-view progress.
 * The upgrade flag and the upgrade text view's tag carry the download state between the click
 * handler and the event handler.
 */
package com.renletec.finance.kit.upgrade;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renletec.finance.R;
import com.ralledex.mk_utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UpgradeFragment extends DialogFragment {

    public static final String ARG_UPGRADE_CELL = "arg_upgrade_cell";
    public static final String DIALOG_UPGRADE = "upgrade";

    public UpgradeCell upgradeCell;
    private LinearLayout mTitleLayout;
    private TextView titleTextView;
    private TextView contentTextView;
    private ImageButton exitImageButton;
    private UpgradeWaterWaveView waterWaveView;
    private TextView upgradeTextView;
    private boolean upgrade;

    /**
     * data is iterated without a null check, so it must be present; each line gets a trailing
     * newline, so lines a and b become a, newline, b, newline.
     */
    public static UpgradeFragment newInstance(UpgradeCell upgradeCell) {
        Bundle args = new Bundle();
        UpgradeFragment fragment = new UpgradeFragment();
        StringBuilder sb = new StringBuilder();
        for (UpgradeCell.DataInvoker dataInvoker : upgradeCell.data){
            sb.append(dataInvoker.content);
            sb.append("\n");
        }
        // contents is filled here because the data list itself is not written to the parcel.
        upgradeCell.contents = sb.toString();
        args.putParcelable(ARG_UPGRADE_CELL, upgradeCell);
        fragment.setArguments(args);
        fragment.setStyle(STYLE_NO_TITLE, R.style.TranslucentNoTitle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        upgradeCell = getArguments().getParcelable(ARG_UPGRADE_CELL);
        // Back presses and outside taps cannot close the dialog; only the exit button can,
        // depending on status.
        setCancelable(false);

        // EventBus rejects a second registration of the same subscriber, hence the check.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_upgrade, container, false);

        mTitleLayout = (LinearLayout) v.findViewById(R.id.titleLayout);
        titleTextView = (TextView) v.findViewById(R.id.titleTextView);
        contentTextView = (TextView) v.findViewById(R.id.contentTextView);
        upgradeTextView = (TextView) v.findViewById(R.id.upgradeTextView);
        exitImageButton = (ImageButton) v.findViewById(R.id.exitImageButton);
        waterWaveView = (UpgradeWaterWaveView) v.findViewById(R.id.waterWaveView);

        titleTextView.setAutoLinkMask(Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS
                | Linkify.MAP_ADDRESSES); //匹配网址、邮箱、电话、地图
        titleTextView.setMovementMethod(LinkMovementMethod.getInstance());
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/upgrade_tips.ttf");
        titleTextView.setTypeface(typeface);
        titleTextView.setText(upgradeCell.title);
        contentTextView.setText(upgradeCell.contents);

        exitImageButton.setOnClickListener(view -> {
            // Status 1 only closes the dialog, status 2 ends the whole process with System.exit,
            // and other values ignore the tap.
            if (upgradeCell.status == 1) {
                dismiss();
            } else if (upgradeCell.status == 2) {
                System.exit(0);
            }
        });

        upgradeTextView.setOnClickListener(view -> {
            // A download starts when none is running, or when one is running but no event has set
            // a tag yet. Once a tag is set during a download, taps only show that tag as a toast.
            // After an error, upgrade is false again, so a tap retries.
            if (!upgrade || TextUtils.isEmpty((String)upgradeTextView.getTag())) {
                Intent intent = new Intent(getActivity(), UpgradeIntentService.class);
                // The service reads the url from the intent data and names the saved file after
                // the url's last path segment.
                intent.setData(Uri.parse(upgradeCell.url));
                getActivity().startService(intent);
            }else {
                ToastUtil.showToast(getActivity(), (String) upgradeTextView.getTag());
            }
        });

        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering when the view goes away stops onMainEvent from touching destroyed views.
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Runs on the main thread because the service posts from its worker thread. The first event
     * of each download, including a retry after an error, switches the dialog into download mode.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(UpgradeProcessBean processBean) {
        if (!upgrade){
            waterWaveView.setVisibility(View.VISIBLE);
            // The first event of a download is the service's zero-progress event, sent before the
            // response code is read, so the max is the content length exactly as reported.
            waterWaveView.setMax(processBean.totalSize);
            mTitleLayout.setVisibility(View.INVISIBLE);
            exitImageButton.setVisibility(View.INVISIBLE);
            upgrade = true;
            upgradeTextView.setText("更新中...");
        }
        waterWaveView.setProgressSync(processBean.progress);
        // The service sends totalSize 0 after an IOException, so that case is shown as a failure
        // before errorText replaces the status text below.
        if (processBean.totalSize != 0){
            // progress equals totalSize only after every byte is read, for example 8192 of 8192,
            // which switches the button text to waiting for install.
            if (processBean.progress != processBean.totalSize){
                waterWaveView.setStatusText("正在努力注入代码");
                waterWaveView.setTotalSizeText("共需注入：" + processBean.totalSize + " kb");
                waterWaveView.setCurrentSizeText("当前注入：" + processBean.progress + " kb");
                // The tag becomes the toast text for taps made during the download.
                upgradeTextView.setTag("正在努力注入代码");
            }else {
                waterWaveView.setStatusText("代码注入完成");
                waterWaveView.setTotalSizeText("共需注入：" + processBean.totalSize + " kb");
                waterWaveView.setCurrentSizeText("当前注入：" + processBean.progress + " kb");
                upgradeTextView.setText("等待安装");
                upgradeTextView.setTag("代码注入完成");
            }
        }else{
            waterWaveView.setStatusText("代码注入失败");
            waterWaveView.setTotalSizeText("共需注入：0 kb");
            waterWaveView.setCurrentSizeText("当前注入：0 kb");
        }

        // The error is applied last so its text overrides the status set above. Resetting upgrade
        // lets the next tap start a download and the next event re-enter download mode, while the
        // tag keeps its last value.
        if (processBean.errorText != null){
            waterWaveView.setStatusText(processBean.errorText);
            upgrade = false;
            upgradeTextView.setText("更新");
            exitImageButton.setVisibility(View.VISIBLE);
        }
    }

}
