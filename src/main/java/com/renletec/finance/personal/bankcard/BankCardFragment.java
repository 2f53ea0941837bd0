/*
 * Shows the user's bound bank cards in a list and decides whether the add-card menu action may
 * open the bind screen. load() sends two independent requests, one for the card list and one for
 * basic user info, and each callback stores its result in a field that the menu handler checks.
 * Both fields are cleared first, so the add action reports a data error until both responses have
 * arrived. Tapping a card opens the details screen with that card passed as a Parcelable extra,
 * and receiving a BindCardBean event on the main thread calls onRefresh to reload the list.
 */
package com.renletec.finance.personal.bankcard;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.renletec.finance.HttpConfigP;
import com.renletec.finance.R;
import com.renletec.finance.kit.base.RecyclerFragment;
import com.renletec.finance.kit.callback.RequestGetCallBack;
import com.renletec.finance.personal.cell.OperationEntity;
import com.renletec.finance.personal.user.UserInfoCell;
import com.ralledex.mk_utils.ToastUtil;
import com.ralledex.mk_view.BaseRecyclerAdapter;
import com.ralledex.mk_view.DividerItemDecoration;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BankCardFragment extends RecyclerFragment {
    public static BankCardFragment newInstance() {
        Bundle args = new Bundle();
        BankCardFragment fragment = new BankCardFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getToolBarTitle() {
        return "银行卡";
    }

    @Override
    protected DividerItemDecoration getItemDecoration() {
        return null;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_bankcard;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.tool_bar_bank_card, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = false;
        if (item.getItemId() == R.id.ic_menu_add_bank_card) {
            // Either field stays null until its request's callback has run, and load() nulls both
            // again, so this branch covers a press made while data is still loading or after a
            // failed request.
            if (mUserInfoCell == null || mBankcardCell == null) {
                ToastUtil.showDataError(getActivity());
            } else if (TextUtils.isEmpty(mUserInfoCell.data.name)) {
                ToastUtil.showToast(getActivity(), "请先完成实名认证.再添加银行卡!");
            } else if (mBankcardCell.data.size() >= 1) {
                ToastUtil.showToast(getActivity(), "暂只支持绑定一张银行卡!");
            } else {
                // The verified real name from the user-info response goes to the bind screen as
                // the customer name.
                startActivity(new Intent(getActivity(), BankCardBindActivity.class).putExtra(BankCardBindActivity.EXT_CUST_NAME,
                        mUserInfoCell.data.name));
            }
            // Every branch above consumes the add item, so the superclass only sees other menu
            // items.
            ret = true;
        } else {
            ret = super.onOptionsItemSelected(item);
        }
        return ret;
    }

    @Override
    protected BaseRecyclerAdapter createRecyclerAdapter() {
        return new BankCardAdapter(getActivity())
                .setOnRecyclerViewListener((position) -> onBankCardClick(position));
    }

    final void onBankCardClick(final int position) {
        // The clicked item is one of the card objects added in load(); because it is Parcelable it
        // can travel in the Intent.
        BankcardCell.DataInvoker card = getRecyclerAdapter().getItem(position);
        startActivity(new Intent(getActivity(), BankCardDetailsActivity.class).putExtra(BankCardDetailsActivity.EXT_BANK_CARD, card));
    }

    @Override
    public void load() {
        // Cleared before the request so the add action cannot act on a card count from an earlier
        // load.
        mBankcardCell = null;
        getData(HttpConfigP.RENLETEC_CUST_BANKCARD, new OperationEntity(getActivity(), 1), BankcardCell.class, new RequestGetCallBack<BankcardCell>(this) {
            @Override
            public void applyData2Fragment(BankcardCell bankcardCell) {
                mBankcardCell = bankcardCell;
                getRecyclerAdapter().addItems(bankcardCell.data);
                // An empty list gets a hint pointing at the add button in the toolbar.
                if (bankcardCell.data.size() == 0) {
                    setEmptyText("没有绑定银行卡,点击右上角添加");
                }
            }
        });
        mUserInfoCell = null;
        getData(HttpConfigP.BASEINFO, UserInfoCell.class, new RequestGetCallBack<UserInfoCell>(this) {
            @Override
            public void applyData2Fragment(UserInfoCell userInfoCell) {
                mUserInfoCell = userInfoCell;
            }
        });
    }

    /**
     * Set only by the load() callbacks and read by onOptionsItemSelected; null means not yet
     * loaded.
     */
    private UserInfoCell mUserInfoCell;
    private BankcardCell mBankcardCell;

    // Reloads the list after a card has been bound or unbound.
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBindEvent(BindCardBean bean) {
        onRefresh();
    }
}
