/*
 * Shows one bound card and lets the user unbind it. The card travels in the fragment arguments,
 * and every method reads it from there again instead of keeping it in a field. load fills the bank
 * name, masked number, per-transaction and daily limits, background colour and icon. Both the
 * button and the toolbar unbind item lead to unbindBankCardAlertDialog. That dialog names the bank
 * and the card's last four characters, and on confirm posts BindCardEntity.unbind to the bind
 * endpoint. On success it toasts the server's message, posts BindCardBean.unbind() on the default
 * EventBus, and finishes.
 */
package com.renletec.finance.personal.bankcard;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renletec.finance.HttpConfig;
import com.renletec.finance.HttpConfigP;
import com.renletec.finance.R;
import com.renletec.finance.kit.base.VolleyFragment;
import com.renletec.finance.kit.bean.Cell;
import com.renletec.finance.kit.callback.RequestPostCallBack;
import com.ralledex.mk_utils.DensityUtil;
import com.ralledex.mk_utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;

public class BankCardDetailsFragment extends VolleyFragment {

    /**
     * Key under which newInstance stores the card and every reader in this fragment fetches it.
     */
    public final static String ARG_BANK_CARD = "ext_bank_card";

    private LinearLayout mBgLayout;
    private ImageView mIconImageView;
    private TextView mNameTextView;
    private TextView mCodeTextView;
    private TextView mOneLimitTextView;
    private TextView mDayLimitTextView;
    private Button mButton;

    public static BankCardDetailsFragment newInstance(BankcardCell.DataInvoker card) {

        Bundle args = new Bundle();
        args.putParcelable(ARG_BANK_CARD, card);

        BankCardDetailsFragment fragment = new BankCardDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_bank_card_details;
    }

    @Override
    protected void initView(View v) {
        mBgLayout = (LinearLayout) v.findViewById(R.id.bgLayout);
        mIconImageView = (ImageView) v.findViewById(R.id.iconImageView);
        mNameTextView = (TextView) v.findViewById(R.id.nameTextView);
        mCodeTextView = (TextView) v.findViewById(R.id.codeTextView);
        mOneLimitTextView = (TextView) v.findViewById(R.id.oneLimitTextView);
        mDayLimitTextView = (TextView) v.findViewById(R.id.dayLimitTextView);
        mButton = (Button) v.findViewById(R.id.button);

        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button and the toolbar item start the same confirmation flow with the card's
                // bc_id.
                BankcardCell.DataInvoker card = getArguments()
                        .getParcelable(ARG_BANK_CARD);
                unbindBankCardAlertDialog(card.bc_id);
            }
        });
    }

    @Override
    protected void load() {
        BankcardCell.DataInvoker card = getArguments().getParcelable(ARG_BANK_CARD);
        mNameTextView.setText(card.bc_bankname);
        mCodeTextView.setText("**** **** **** " + card.bc_bankcard);
        // The limits are shown exactly as the strings held on the card, with no formatting.
        mOneLimitTextView.setText(card.every_money);
        mDayLimitTextView.setText(card.day_money);

        try {
            // A malformed colour string throws IllegalArgumentException, and a null one becomes
            // "#null", whose NumberFormatException is also caught. Either case falls back to the
            // fixed colour.
            mBgLayout.setBackgroundColor(Color.parseColor("#" + card.bank_color));
        } catch (IllegalArgumentException e) {
            mBgLayout.setBackgroundColor(Color.parseColor("#C14949"));
        }

        // The icon here is 56dp square, larger than the 40dp used in the list rows.
        int layout_height = DensityUtil.dp2px(getActivity(), 56.0F);
        int layout_width = DensityUtil.dp2px(getActivity(), 56.0F);
        Glide.with(mIconImageView.getContext().getApplicationContext())
                .load(HttpConfig.IMAGE + card.bank_image)
                .placeholder(R.drawable.ic_default_error)
                .override(layout_width, layout_height).into(mIconImageView);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.tool_bar_unbind, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.ic_menu_unbind) {
            BankcardCell.DataInvoker card = getArguments()
                    .getParcelable(ARG_BANK_CARD);
            unbindBankCardAlertDialog(card.bc_id);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void unbindBankCardAlertDialog(int bc_id) {
        BankcardCell.DataInvoker card = getArguments().getParcelable(ARG_BANK_CARD);
        // Takes the final four characters of bc_bankcard for the prompt, so "6222021234" gives
        // "1234" and the message reads "确认要删除 <bank>(1234) 吗？".
        String endCardNo = card.bc_bankcard.substring(card.bc_bankcard.length() - 4);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("确认要删除 " + card.bc_bankname + "(" + endCardNo + ") 吗？");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The id comes from the method parameter, which is captured by the listener, while
                // the dialog text comes from the card read again above.
                postData(HttpConfigP.RENLETEC_CUST_BINDCARD, BindCardEntity.unbind(getActivity(), bc_id), new RequestPostCallBack(BankCardDetailsFragment.this) {
                    @Override
                    public void commitData2Fragment(Cell cell) {
                        ToastUtil.showToast(BankCardDetailsFragment.this.getActivity(), cell.message);
                        // The unbind event is posted before finishing, so other screens can
                        // refresh their card lists.
                        EventBus.getDefault().post(BindCardBean.unbind());
                        BankCardDetailsFragment.this.finish();
                    }
                });

            }
        });
        builder.setNegativeButton("取消", null);
        builder.create().show();
    }
}
