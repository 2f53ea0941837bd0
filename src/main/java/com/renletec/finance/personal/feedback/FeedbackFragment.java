/*
 * Collects free-text feedback of up to 200 characters and posts it to
 * HttpConfigP.RENLETEC_CUST_FEEDBACK. A text watcher keeps the send button and the tip text in
 * step with the current length. After the post, the server's message is shown in a dialog whose OK
 * button calls finish(). Nothing is fetched, so load is empty and refresh is turned off.
 */
package com.renletec.finance.personal.feedback;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.renletec.finance.HttpConfigP;
import com.renletec.finance.R;
import com.renletec.finance.kit.base.VolleyFragment;
import com.renletec.finance.kit.bean.Cell;
import com.renletec.finance.kit.callback.RequestPostCallBack;
import com.renletec.finance.personal.cell.RenletecCustFeedbackEntity;

import android.support.v7.app.AlertDialog;

public class FeedbackFragment extends VolleyFragment {

    /**
     * The limit is enforced only through the send button in onTextChanged; the field itself still
     * accepts longer text.
     */
    private static final int TEXT_LENGTH = 200;

    private TextView mTitleTextView;
    private EditText mContentEditText;
    private TextView mTipTextView;
    private Button mSendButton;

    public static FeedbackFragment newInstance() {

        Bundle args = new Bundle();
        FeedbackFragment fragment = new FeedbackFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected boolean isRefreshEnabled() {
        return false;
    }

    @Override
    protected void load() {

    }

    @Override
    protected String getToolBarTitle() {
        return "意见反馈";
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_feed_back;
    }

    @Override
    protected void initView(View v) {
        mTitleTextView = (TextView) v.findViewById(R.id.titleTextView);
        mContentEditText = (EditText) v.findViewById(R.id.contentEditText);
        mTipTextView = (TextView) v.findViewById(R.id.tipTextView);

        mSendButton = (Button) v.findViewById(R.id.sendButton);
        // Starts disabled because the field starts empty; only the text watcher enables it.
        mSendButton.setEnabled(false);
        mSendButton.setOnClickListener(view -> sendFeedBack());

        mContentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Over the limit, for example 201 characters gives 200 - 201 = -1, so sending is
                // blocked and a warning is shown.
                if (TEXT_LENGTH - s.length() < 0) {
                    mSendButton.setEnabled(false);
                    mTipTextView.setText("亲，反馈信息字数超出限制了！");
                    mTipTextView.setVisibility(View.VISIBLE);
                } else if (TEXT_LENGTH - s.length() == 0) {
                    mTipTextView.setText("亲，反馈信息字数已经满了,点击反馈吧！");
                    mTipTextView.setVisibility(View.VISIBLE);
                    mSendButton.setEnabled(true);
                } else {
                    // Below the limit, empty text hides the tip and disables send. INVISIBLE keeps
                    // the tip's layout space. Any other text shows the remaining count; for
                    // example, 150 characters gives 50, which is formatted into
                    // R.string.feed_back_tip.
                    if (TextUtils.isEmpty(mContentEditText.getText().toString())) {
                        mSendButton.setEnabled(false);
                        mTipTextView.setVisibility(View.INVISIBLE);
                    } else {
                        mSendButton.setEnabled(true);
                        mTipTextView.setVisibility(View.VISIBLE);
                        mTipTextView.setText(String.format(getResources().getString(R.string.feed_back_tip), TEXT_LENGTH - s.length()));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void sendFeedBack() {
        // The content is trimmed before sending, while the length checks above count the untrimmed
        // text, including spaces.
        RenletecCustFeedbackEntity entity = new RenletecCustFeedbackEntity(getActivity(), mContentEditText.getText().toString().trim());
        postData(HttpConfigP.RENLETEC_CUST_FEEDBACK, entity, new RequestPostCallBack(this) {
            @Override
            public void commitData2Fragment(Cell cell) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("提示");
                builder.setMessage(cell.message);
                builder.setPositiveButton("确定", (dialogInterface, which) -> finish());
                builder.create().show();
            }
        });
    }
}
