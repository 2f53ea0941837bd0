/*
 * Shows one coupon category as a recycler list inside a tabbed host. newInstance stores the tab
 * position in the arguments. load reads the position back, sends it as coupon_type in a
 * CouponEntity to HttpConfigP.COUPON, and, in the callback, marks items usable or not, reports the
 * count to an IViewPager host, then appends the items. Tapping a row opens CouponDetailActivity
 * with that item's sendlog_id and type.
 */
package com.renletec.finance.home.coupon;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import com.renletec.finance.HttpConfigP;
import com.renletec.finance.kit.base.RecyclerFragment;
import com.renletec.finance.kit.base.viewpager.IViewPager;
import com.renletec.finance.kit.callback.RequestGetCallBack;
import com.ralledex.mk_view.DividerItemDecoration;
import com.ralledex.mk_view.DividerPadding;

public class CouponTabFragment extends RecyclerFragment {

    public static final String ARG_POSITION = "arg_position";

    /**
     * The position is 1-based, since load sends it as the coupon type and reports counts at tab
     * index position minus one; position 1 fills tab 0.
     */
    public static CouponTabFragment newInstance(int position) {
        Bundle args = new Bundle();
        CouponTabFragment fragment = new CouponTabFragment();
        args.putInt(ARG_POSITION, position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getToolBarTitle() {
        return "我的福利";
    }

    @Override
    protected DividerItemDecoration getItemDecoration() {
        // The divider colour has zero alpha, so rows are separated by blank space rather than a
        // visible line.
        return new DividerItemDecoration(getActivity(), 1, Color.parseColor("#00000000"),
                new DividerPadding(0, 0));
    }

    @Override
    protected CouponAdapter createRecyclerAdapter() {
        return (CouponAdapter) new CouponAdapter()
                .setOnRecyclerViewListener((position) -> {
                    CouponAdapter adapter = (CouponAdapter) getRecyclerAdapter();
                    // The cast relies on the adapter holding CouponCell.DataInvoker items, as load
                    // adds models.data to it.
                    CouponCell.DataInvoker couponInfo = (CouponCell.DataInvoker) adapter.getItem(position);
                    Intent intent = new Intent(getActivity(), CouponDetailActivity.class);
                    intent.putExtra(CouponDetailActivity.EXT_SENDLOG_ID, couponInfo.sendlog_id);
                    intent.putExtra(CouponDetailActivity.EXT_TITLE, couponInfo.type);
                    getActivity().startActivity(intent);
                });
    }

    @Override
    public void load() {
        int type = getArguments().getInt(ARG_POSITION);
        getData(HttpConfigP.COUPON, new CouponEntity(getActivity(), type), CouponCell.class, new RequestGetCallBack<CouponCell>(this) {
            @Override
            public void applyData2Fragment(CouponCell models) {
                CouponAdapter adapter = (CouponAdapter) CouponTabFragment.this.getRecyclerAdapter();
                // Types other than 1, 2 or 3 leave the adapter's usable flag as it was.
                if (type == 1) adapter.setItemsUsable(true);
                else if (type == 2 || type == 3) {
                    adapter.setItemsUsable(false);
                }
                if (CouponTabFragment.this.getActivity() instanceof IViewPager) {
                    IViewPager iviewPager = (IViewPager) CouponTabFragment.this.getActivity();
                    // For example, type 3 reports its item count to tab index 2.
                    iviewPager.setTabLayoutNum(type - 1, models.data.size());
                }
                CouponTabFragment.this.getRecyclerAdapter().addItems(models.data);
            }
        });
    }
}
