/*
 * Binds a list of bank cards into rows for a RecyclerView, where each item is a
 * BankcardCell.DataInvoker. The constructor turns the image and corner sizes from dp into pixels
 * once, and every bind reuses them. onCreateViewHolder inflates a row and wraps it in a MyHolder,
 * which finds the row's views a single time. onBindViewHolder then fills those views with the
 * card's bank name, masked number and name text. It loads the icon and background images through
 * Glide and paints a rounded colour block from the card's hex colour.
 */
package com.renletec.finance.personal.bankcard;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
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

public class BankCardAdapter extends BaseRecyclerAdapter {

    /**
     * Corner radius in pixels for the colour block, from 5dp.
     */
    private int roundRadius;
    /**
     * Icon height in pixels from 40dp. The background image is loaded at twice this size.
     */
    private int layout_height;
    private int layout_width;

    public BankCardAdapter(Context context) {
        super();
        layout_height = DensityUtil.dp2px(context, 40.0F);
        layout_width = DensityUtil.dp2px(context, 40.0F);
        roundRadius = DensityUtil.dp2px(context, 5.0F);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated without attaching it to the parent. Its layout params are then
        // replaced so each row spans the list's width and wraps its content's height.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.bankcard_recycler_item, parent, false);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(lp);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        MyHolder h = (MyHolder) holder;
        // Every item is cast to BankcardCell.DataInvoker, so any other item type in the adapter's
        // data throws ClassCastException here.
        BankcardCell.DataInvoker bean = (BankcardCell.DataInvoker) getItem(position);
        h.banknameTextView.setText(bean.bc_bankname);
        // Only bc_bankcard follows the fixed mask, so a stored "1234" shows as "**** **** ****
        // 1234".
        h.bankcardTextView.setText("**** **** **** " + bean.bc_bankcard);
        h.typeTextView.setText(bean.cust_name);
        // Glide is given the application context, so the request is tied to the application rather
        // than to the row's activity. The URL is HttpConfig.IMAGE with the card's relative image
        // path appended.
        Glide.with(h.iconImageView.getContext().getApplicationContext())
                .load(HttpConfig.IMAGE + bean.bank_image)
                .placeholder(R.drawable.ic_default_error)
                .override(layout_width, layout_height).into(h.iconImageView);
        // The background image is requested at double the icon size, which is 80dp square in
        // pixels.
        Glide.with(h.bgImageView.getContext().getApplicationContext())
                .load(HttpConfig.IMAGE + bean.back_img)
                .placeholder(R.drawable.ic_default_error)
                .override(layout_width * 2, layout_height * 2).into(h.bgImageView);
        // bank_color is a hex string without '#'. A null or malformed value makes parseColor
        // throw, and the row falls back to the fixed colour, dropping a recycled row's drawable.
        try {
            // The card's colour string becomes the fill, for example "1E88E5" is parsed as
            // "#1E88E5".
            int fillColor = Color.parseColor("#" + bean.bank_color);
            GradientDrawable gd = new GradientDrawable();
            gd.setColor(fillColor);
            // The corner radius is in pixels, taken from the value converted in the constructor.
            gd.setCornerRadius(roundRadius);
            h.bgColorImageView.setImageDrawable(gd);
        } catch (Exception e) {
            h.bgColorImageView.setImageDrawable(null);
            h.bgColorImageView.setBackgroundColor(Color.parseColor("#C14949"));
        }
    }

    /**
     * Holds the six row views, each looked up once when its row is inflated, so binds do not
     * search the view tree again.
     */
    class MyHolder extends BaseViewHolder {

        ImageView bgColorImageView;
        ImageView bgImageView;
        ImageView iconImageView;
        TextView typeTextView;
        TextView banknameTextView;
        TextView bankcardTextView;

        public MyHolder(View itemView) {
            super(itemView);
            bgColorImageView = (ImageView) itemView.findViewById(R.id.bgColorImageView);
            bgImageView = (ImageView) itemView.findViewById(R.id.bgImageView);
            iconImageView = (ImageView) itemView.findViewById(R.id.iconImageView);
            typeTextView = (TextView) itemView.findViewById(R.id.typeTextView);
            banknameTextView = (TextView) itemView.findViewById(R.id.banknameTextView);
            bankcardTextView = (TextView) itemView.findViewById(R.id.bankcardTextView);
        }
    }

}
