/*
 * Renders the supported-bank list, with each row showing the bank name and an icon loaded with
 * Glide. The icon URL is made by putting HttpConfig.IMAGE in front of the item's image path. The
 * constructor converts 40dp to pixels once for both sides, so each bind asks Glide for a square
 * icon of that size instead of the source size.
 */
package com.renletec.finance.personal.bankcard;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renletec.finance.HttpConfig;
import com.renletec.finance.R;
import com.ralledex.mk_utils.DensityUtil;
import com.ralledex.mk_view.BaseRecyclerAdapter;

public class DepositBankAdapter extends BaseRecyclerAdapter {
    public DepositBankAdapter(Context context) {
        layout_height = DensityUtil.dp2px(context, 40.0F);
        layout_width = DensityUtil.dp2px(context, 40.0F);
    }

    /**
     * Pixel sizes computed in the constructor; on a density of 3.0, 40dp gives 120px for each
     * side.
     */
    private int layout_height, layout_width;
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.deposit_bank_recycler_item, parent, false);
        // Replaces the inflated root's params so every row fills the parent's width and wraps its
        // height.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(layoutParams);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        MyHolder myHolder = (MyHolder) holder;
        // The item is used as DepositBankCell.DataInvoker, so the adapter must only hold items of
        // that type.
        DepositBankCell.DataInvoker bean = getItem(position);
        myHolder.bankNameTextView.setText(bean.bank_name);
        // Using the application context ties the image request to the application's lifecycle
        // rather than the hosting activity's.
        Glide.with(myHolder.iconImageView.getContext().getApplicationContext())
                .load(HttpConfig.IMAGE + bean.bank_image)
                .override(layout_width, layout_height)
                .into(myHolder.iconImageView);
    }

    /**
     * Looks up both row views once, when the holder is created, so binding only sets their
     * content.
     */
    class MyHolder extends BaseViewHolder {
        TextView bankNameTextView;
        ImageView iconImageView;

        public MyHolder(View itemView) {
            super(itemView);
            bankNameTextView = (TextView) itemView.findViewById(R.id.bankNameTextView);
            iconImageView = (ImageView) itemView.findViewById(R.id.iconImageView);
        }
    }
}
