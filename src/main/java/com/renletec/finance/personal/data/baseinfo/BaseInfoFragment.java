/*
 * Shows the base-info rows in a recycler list and lets the user open the edit screen for them.
 * load() requests HttpConfigP.BASE_INFO, parses the reply as BaseInfoCell and adds its rows to
 * BaseInfoAdapter. The toolbar edit item is disabled during loading and enabled only when the
 * adapter reports the rows as editable; selecting it passes the adapter's items to
 * BaseInfoEditActivity. A BaseInfoModifyBean posted on the event bus, for example by
 * EmailBindFragment after an email is bound, triggers onRefresh. The link text opens
 * SignAuthActivity.
 */
package com.renletec.finance.personal.data.baseinfo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.renletec.finance.HttpConfigP;
import com.renletec.finance.R;
import com.renletec.finance.kit.base.RecyclerFragment;
import com.renletec.finance.kit.callback.RequestGetCallBack;
import com.renletec.finance.personal.cell.OperationEntity;
import com.renletec.finance.personal.data.BaseInfoModifyBean;
import com.renletec.finance.sign.SignAuthActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

/**
 * 基础资料页面
 */
public class BaseInfoFragment extends RecyclerFragment {

    /**
     * Assigned in onCreateOptionsMenu, so it stays null if load runs before the menu is built;
     * both uses in load check for null.
     */
    private MenuItem editMenuItem;

    public static BaseInfoFragment newInstance() {

        Bundle args = new Bundle();
        BaseInfoFragment fragment = new BaseInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected com.ralledex.mk_view.BaseRecyclerAdapter createRecyclerAdapter() {
        return new BaseInfoAdapter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_base_info;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        TextView linkTextView = (TextView) rootView.findViewById(R.id.linkTextView);
        linkTextView.setOnClickListener(v -> v.getContext().startActivity(new Intent(v.getContext(), SignAuthActivity.class)));
    }

    @Override
    protected String getToolBarTitle() {
        return "基础资料";
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.tool_bar_edit, menu);
        // Relies on the edit action being the first item in R.menu.tool_bar_edit. It starts
        // disabled so editing cannot begin before any data has arrived.
        editMenuItem = menu.getItem(0);
        editMenuItem.setEnabled(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        if (item.getItemId() == R.id.ic_menu_edit) {
            // The cast needs the adapter's list to be an ArrayList of Parcelable items. The edit
            // screen reads it under EXT_DATA_INVOKER.
            List<BaseInfoCell.DataInvoker> dataInvokers = getRecyclerAdapter().getItems();
            startActivity(new Intent(getActivity(), BaseInfoEditActivity.class).putParcelableArrayListExtra(BaseInfoEditActivity.EXT_DATA_INVOKER, (ArrayList<? extends Parcelable>) dataInvokers));
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public void load() {
        // Disabled again at the start of every load, so rows from an earlier load cannot be edited
        // while a new request is running.
        if (editMenuItem != null)
            editMenuItem.setEnabled(false);
        // The reply is parsed as BaseInfoCell, and the callback delivers it to applyData2Fragment
        // below.
        getData(HttpConfigP.BASE_INFO, new OperationEntity(getActivity(), 1), BaseInfoCell.class, new RequestGetCallBack<BaseInfoCell>(this) {
            @Override
            public void applyData2Fragment(BaseInfoCell cell) {
                getRecyclerAdapter().addItems(cell.data);
                // Edit is enabled only when the adapter reports the loaded rows as editable; the
                // edit screen opens from the menu item.
                if (editMenuItem != null && ((BaseInfoAdapter) getRecyclerAdapter()).isDataEditable()) {
                    editMenuItem.setEnabled(true);
                }
            }
        });
    }


    /**
     * Delivered on the main thread because onRefresh works with the fragment's views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onModifyEvent(BaseInfoModifyBean bean) {
        onRefresh();
    }
}
