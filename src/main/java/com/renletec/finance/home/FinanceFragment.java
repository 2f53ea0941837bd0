/*
 * Builds the home finance list screen, where load fires three independent requests that fill a
 * banner, a scrolling notice line with an icon, and the investment list. Banner entries are kept
 * in mDataInvokers so that a tap can open the linked page. The notice texts reach the marquee
 * through mHandler after a one second delay. Tapping an investment opens InvestLabActivity with
 * its id, and a PaysubmitBean event reruns the whole load through onRefresh.
 */
package com.renletec.finance.home;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.renletec.finance.HttpConfig;
import com.renletec.finance.HttpConfigF;
import com.renletec.finance.R;
import com.renletec.finance.home.adapter.FinanceAdapter;
import com.renletec.finance.home.carnival.CarnivalActivity;
import com.renletec.finance.home.carnival.PaysubmitBean;
import com.renletec.finance.home.cell.BannerCell;
import com.renletec.finance.home.cell.InvestCell;
import com.renletec.finance.home.cell.NoticeCell;
import com.renletec.finance.kit.base.RecyclerFragment;
import com.renletec.finance.kit.callback.RequestGetCallBack;
import com.ralledex.mk_utils.DensityUtil;
import com.ralledex.mk_view.DividerPadding;
import com.sunfusheng.marqueeview.MarqueeView;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public class FinanceFragment extends RecyclerFragment {
    private MarqueeView mMarqueeView;
    private ImageView mIconImageView;
    private Banner mBanner;
    /**
     * Holds the banner entries from the last banner response; it stays null until that response
     * arrives and is read by the banner click listener.
     */
    private List<BannerCell.DataInvoker> mDataInvokers;

    public FinanceFragment() {

    }

    public static FinanceFragment newInstance() {

        Bundle args = new Bundle();

        FinanceFragment fragment = new FinanceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected com.ralledex.mk_view.BaseRecyclerAdapter createRecyclerAdapter() {
        // The tapped item is cast to InvestCell.DataInvoker, so the adapter is expected to hold
        // only investment rows.
        return new FinanceAdapter().setOnRecyclerViewListener(position -> {
            Intent intent = new Intent(getActivity(), InvestLabActivity.class);
            // EXT_INVEST_DETAIL_ID has the same key string as InvestLabActivity.EXT_INVEST_ID,
            // which is the key read there.
            intent.putExtra(
                    InvestLabActivity.EXT_INVEST_DETAIL_ID,
                    ((InvestCell.DataInvoker) getRecyclerAdapter()
                            .getItem(position)).invest_id);
            getActivity().startActivity(intent);
        });
    }

    @Override
    protected com.ralledex.mk_view.DividerItemDecoration getItemDecoration() {
        // Gives an 8 dp fully transparent divider, so rows are separated by empty space.
        return new com.ralledex.mk_view.DividerItemDecoration(getActivity(), DensityUtil.dp2px(getActivity(), 8),
                Color.parseColor("#00000000"), new DividerPadding(0, 0));

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_finance;
    }

    @Override

    protected void initView(View v) {
        super.initView(v);
        mIconImageView = (ImageView) v.findViewById(R.id.iconImageView);
        mMarqueeView = (MarqueeView) v.findViewById(R.id.marqueeView);
        mBanner = (Banner) v.findViewById(R.id.banner);
        // 圆形指示器
        mBanner.setBannerStyle(1);
        // Positions outside 1..size are ignored. With three banners, position 3 maps to index 2,
        // and an entry with an empty link opens nothing.
        mBanner.setOnBannerClickListener(position -> {
            // banner 的位置从 1 开始
            if (mDataInvokers != null) {
                if (position <= mDataInvokers.size() && position >= 1) {
                    BannerCell.DataInvoker bean = mDataInvokers.get(position - 1);
                    if (!TextUtils.isEmpty(bean.img_link))
                        startActivity(new Intent(getActivity(), CarnivalActivity.class)
                                .putExtra(CarnivalActivity.EXT_WEB_URL, bean.img_link)
                                .putExtra(CarnivalActivity.EXT_WEB_TITLE, bean.title));
                }
            }
        });
    }

    @Override
    public void load() {
        getData(HttpConfigF.BANNER, BannerCell.class,
                new RequestGetCallBack<BannerCell>(this) {
                    @Override
                    public void applyData2Fragment(BannerCell cell) {
                        mDataInvokers = cell.data;
                        //处理数据只有一条时修改banner属性
                        if (cell.data.size() == 1) {
                            // A single image has nothing to cycle, so auto-play is switched off.
                            mBanner.isAutoPlay(false);
                        }
                        List<String> urls = new ArrayList<String>();
                        List<String> titles = new ArrayList<>();
                        for (int i = 0; i < cell.data.size(); i++) {
                            // Each image path is appended to the HttpConfig.IMAGE prefix, and the
                            // titles are added in the same order so that caption i matches image
                            // i.
                            urls.add(HttpConfig.IMAGE + cell.data.get(i).img_url);
                            titles.add(cell.data.get(i).title);
                        }
                        mBanner.setImages(urls);
                        mBanner.setBannerTitleList(titles);
                    }
                });

        // Clears the marquee and drops any notice list still queued from an earlier load, so a
        // refresh can't bring back the old notices after the new ones.
        mMarqueeView.startWithText(
                "");
        mHandler.removeMessages(0);
        getData(HttpConfigF.NOTICE, NoticeCell.class, new RequestGetCallBack<NoticeCell>(this) {
            @Override
            public void applyData2Fragment(NoticeCell cell) {
                // The icon load is skipped once the fragment is detached, and Glide is given the
                // application context rather than the activity.
                if (getActivity() != null) {
                    Glide.with(getActivity().getApplicationContext())
                            .load(cell.image)
                            .override(DensityUtil.dp2px(getActivity(), 72),
                                    DensityUtil.dp2px(getActivity(), 32))
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(mIconImageView);
                }
                List<String> info = new ArrayList<>();
                for (int i = 0; i < cell.data.size(); i++) {
                    info.add(cell.data.get(i).textContent);
                }
                // The notice texts travel as msg.obj with what set to 0, which is the code that
                // removeMessages(0) cancels; they are posted 1000 ms later.
                Message msg = Message.obtain();
                msg.obj = info;
                msg.what = 0;
                mHandler.sendMessageDelayed(msg, 1000);
            }
        });

        getData(HttpConfigF.INVEST, InvestCell.class, new RequestGetCallBack<InvestCell>(this) {
            @Override
            public void applyData2Fragment(InvestCell cell) {
                // Hands the investment rows to the adapter that the item click listener reads back
                // by position.
                getRecyclerAdapter().addItems(cell.data);
            }
        });

    }

    /**
     * Uses the Looper of the thread that creates the fragment, and restarts the marquee only while
     * the hosting activity exists and is not finishing.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (getActivity() != null && !getActivity().isFinishing())
                mMarqueeView.startWithList((List<String>) msg.obj);
        }
    };

    /**
     * Runs on the main thread for each PaysubmitBean posted on EventBus while this fragment is
     * registered, and reloads all three sections.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onJoinEvent(PaysubmitBean bean) {
        onRefresh();
    }
}
