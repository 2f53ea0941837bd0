/*
 * A form for binding a new bank card. load shows the cardholder name from the fragment arguments,
 * and initView fills in the saved login mobile and wires the buttons. Pressing bind checks the
 * mobile and card fields in order, then asks for confirmation. On confirm it posts a
 * BindCardEntity to the bind endpoint. On a successful response it toasts the server's message,
 * posts BindCardBean.bind() on the default EventBus for subscribers, and finishes. A toolbar item
 * opens DepositBankActivity, and a help button explains that only the verified user's own card can
 * be bound.
 */
package com.renletec.finance.personal.bankcard;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.renletec.finance.HttpConfigP;
import com.renletec.finance.R;
import com.renletec.finance.kit.base.VolleyFragment;
import com.renletec.finance.kit.bean.Cell;
import com.renletec.finance.kit.callback.RequestPostCallBack;
import com.renletec.finance.kit.config.ConfigureManager;
import com.ralledex.mk_utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;

public class BankCardBindFragment extends VolleyFragment{

    /**
     * Argument key that newInstance writes and load reads. Both must use it for the name to
     * appear.
     */
    private final static String ARG_CUST_NAME = "arg_cust_name";

    private EditText mMobileEditText;
    private TextView mNameTextView;
    private EditText mCardEditText;
    private Button mBindBankcardButton;
    private TextView bankNameTextView;
    private ImageButton mHelpImageButton;

    /**
     * Packs the name into the fragment arguments, not into a constructor, so it is kept in the
     * arguments Bundle and read back in load.
     */
    public static BankCardBindFragment newInstance(String name) {

        Bundle args = new Bundle();

        args.putString(ARG_CUST_NAME, name);

        BankCardBindFragment fragment = new BankCardBindFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected boolean isRefreshEnabled() {
        return false;
    }

    @Override
    protected String getToolBarTitle() {
        return "添加银行卡";
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_bank_card_bind;
    }

    @Override
    protected void initView(View v) {
        mHelpImageButton = (ImageButton) v.findViewById(R.id.helpImageButton);
        mNameTextView = (TextView) v.findViewById(R.id.nameTextView);
        mMobileEditText = (EditText) v.findViewById(R.id.mobileEditText);
        mCardEditText = (EditText) v.findViewById(R.id.cardEditText);
        mBindBankcardButton = (Button) v.findViewById(R.id.bindBankcardButton);
        // Clicking bind does not post straight away. It runs validation and the confirmation
        // dialog first.
        mBindBankcardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bindBankCardAlertDialog();
            }
        });
        bankNameTextView = (TextView) v.findViewById(R.id.bankNameTextView);

        mHelpImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("持卡人说明");
            builder.setMessage("为保证帐户资金安全，只能绑定认证用户本人的银行卡");
            builder.setPositiveButton("知道了", null);
            builder.create().show();
            }
        });

        // Pre-fills the mobile field from the stored login mobile. An empty or null value leaves
        // the field blank for the user to type.
        String mobile = ConfigureManager.getInstance(getContext())
                .getLoginMobile(false);
        if (!TextUtils.isEmpty(mobile)) {
            mMobileEditText.setText(mobile);
            // Moves the cursor to the end of the pre-filled number so editing continues from
            // there.
            mMobileEditText.setSelection(mobile.length());
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.tool_bar_bank_card_bind, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar item opens DepositBankActivity and consumes the event. Every other item
        // falls through to the superclass.
        if (item.getItemId() == R.id.ic_menu_bank_card_bind) {
            startActivity(new Intent(getActivity(), DepositBankActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void bindBankCardAlertDialog(){
        // Checks run in order and stop at the first failure with a toast: mobile empty, then
        // mobile not exactly 11 characters, then card number empty. Trimming only removes outer
        // spaces, so "138 0000 0000" has length 13 and is rejected. The card number is only
        // checked for being non-empty.
        if (TextUtils.isEmpty(mMobileEditText.getText().toString().trim())) {
            ToastUtil.showToast(getActivity(), "请输入预留手机号码!");
        } else if (mMobileEditText.getText().toString().trim().length() != 11) {
            ToastUtil.showToast(getActivity(), "请输入11位且正确的预留手机号码!");
        } else if (TextUtils.isEmpty(mCardEditText.getText().toString().trim())) {
            ToastUtil.showToast(getActivity(), "请输入银行卡号!");
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage("确认绑定吗？");
            builder.setTitle("提示");
            builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Both fields are read again and trimmed when confirm is pressed, and these
                    // are the values that are sent.
                    BindCardEntity entity = BindCardEntity.bind(getActivity(),
                            mCardEditText.getText().toString().trim(), mMobileEditText.getText().toString().trim());

                    // Bind and unbind post to the same RENLETEC_CUST_BINDCARD endpoint. The entity
                    // built by BindCardEntity.bind or unbind tells them apart.
                    postData(HttpConfigP.RENLETEC_CUST_BINDCARD, entity, new RequestPostCallBack(BankCardBindFragment.this) {
                        @Override
                        public void commitData2Fragment(Cell cell) {
                            // Shows the message text from the response cell.
                            ToastUtil.showToast(BankCardBindFragment.this.getActivity(), cell.message);
                            // The event is posted before finish, so subscribers still alive, such
                            // as the card list, can react to the new binding.
                            EventBus.getDefault().post(BindCardBean.bind());
                            BankCardBindFragment.this.finish();
                        }
                    });
                }
            });
            builder.setNegativeButton("取消", null);
            builder.create().show();
        }
    }

    @Override
    protected void load() {
        // The name comes from the arguments set in newInstance. A null name from the intent passes
        // straight through to the TextView.
        mNameTextView.setText(getArguments().getString(ARG_CUST_NAME));
    }
}
