/*
 * Lists the details of one coupon. newInstance stores the title and sendlog id in the fragment
 * arguments, and getToolBarTitle reads the title back. load sends a CouponDetailEntity with the id
 * to HttpConfigP.COUPON_DETAIL, expects a CouponDetailCell in return and passes its data to the
 * CouponDetailAdapter.
 */
package com.renletec.finance.home.coupon;

import android.os.Bundle;

import com.renletec.finance.HttpConfigP;
import com.renletec.finance.kit.base.RecyclerFragment;
import com.renletec.finance.kit.callback.RequestGetCallBack;

public class CouponDetailFragment extends RecyclerFragment{
    public static final String ARG_SENDLOG_ID = "arg_sendlog_id";
    public static final String ARG_TITLE = "arg_title";


    /**
     * Values travel in the arguments Bundle, so they remain available when the system recreates
     * the fragment.
     */
    public static CouponDetailFragment newInstance(String title,int sendlog_id) {
        Bundle args = new Bundle();
        args.putInt(ARG_SENDLOG_ID, sendlog_id);
        args.putString(ARG_TITLE, title);
        CouponDetailFragment fragment = new CouponDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getToolBarTitle() {
        return getArguments().getString(ARG_TITLE);
    }

    @Override
    protected com.ralledex.mk_view.BaseRecyclerAdapter createRecyclerAdapter() {
        return new CouponDetailAdapter();
    }

    @Override
    public void load() {
        // getActivity is passed as the Context, so load must run while the fragment is attached.
        getData(HttpConfigP.COUPON_DETAIL,
                new CouponDetailEntity(getActivity(), getArguments().getInt(ARG_SENDLOG_ID)), CouponDetailCell.class, new RequestGetCallBack<CouponDetailCell>(this) {
                    @Override
                    public void applyData2Fragment(CouponDetailCell cell) {
                        // Sets the items only when the callback delivers data; they replace
                        // those of an earlier load.
                        getRecyclerAdapter().addItems(cell.data);
                    }
                });
    }
}
