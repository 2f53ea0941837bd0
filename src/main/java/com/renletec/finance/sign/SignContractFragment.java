/*
 * Shows agreement documents in a web view, and its toolbar menu switches among the borrow, invest
 * and privacy pages. Each handled choice builds its URL through VolleyManager.addEntity, loads it
 * with setWebUrl, copies the item's title into the toolbar and returns true. Any other item is
 * passed to WebFragment.
 */
package com.renletec.finance.sign;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.renletec.finance.HttpConfig;
import com.renletec.finance.R;
import com.renletec.finance.kit.VolleyManager;
import com.renletec.finance.kit.base.WebFragment;

/**
 * 协议 Fragment
 */
public class SignContractFragment extends WebFragment {

    public static SignContractFragment newInstance() {
        Bundle args = new Bundle();
        SignContractFragment fragment = new SignContractFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected String getToolBarTitle() {
        // This is the default title; once a document is chosen, that menu item's title replaces
        // it.
        return "示例协议";
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.tool_bar_register_doc, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The starting value is never returned, because every branch assigns it. The result is
        // true for the three document items and the base class's answer for anything else.
        boolean result = false;
        if (item.getItemId() == R.id.ic_menu_stage) {
            setWebUrl(VolleyManager.addEntity(getActivity(), HttpConfig.APP_BORROW));
            setToolBarTitle(item.getTitle().toString());
            result = true;
        } else if (item.getItemId() == R.id.ic_menu_invest) {
            setWebUrl(VolleyManager.addEntity(getActivity(), HttpConfig.APP_INVEST));
            setToolBarTitle(item.getTitle().toString());
            result = true;
        } else if (item.getItemId() == R.id.ic_menu_privacy) {
            setWebUrl(VolleyManager.addEntity(getActivity(), HttpConfig.APP_PRIVACY));
            setToolBarTitle(item.getTitle().toString());
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    protected String createWebUrl() {
        // Builds the same page URL that the ic_menu_stage entry sets.
        return VolleyManager.addEntity(getActivity(), HttpConfig.APP_BORROW);
    }
}
