/*
 * Shows authorization documents in a web view, with a toolbar menu offering three of them. Each
 * handled menu choice builds a URL with VolleyManager.addEntity, passes it to setWebUrl and copies
 * the item's title into the toolbar. Items with any other id go to the base class.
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

public class SignAuthFragment extends WebFragment {
    public static SignAuthFragment newInstance() {

        Bundle args = new Bundle();

        SignAuthFragment fragment = new SignAuthFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getToolBarTitle() {
        // This title is the default; once a document is picked from the menu, that menu item's
        // title replaces it.
        return "授权书";
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.tool_bar_authorization, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        if (item.getItemId() == R.id.authorization1) {
            setWebUrl(VolleyManager.addEntity(getActivity(), HttpConfig.APP_AUTHORIZATION));
            setToolBarTitle(item.getTitle().toString());
            result = true;
        } else if (item.getItemId() == R.id.authorization2) {
            setWebUrl(VolleyManager.addEntity(getActivity(), HttpConfig.APP_ANRONG_AUTHORIZATION));
            setToolBarTitle(item.getTitle().toString());
            result = true;

        } else if (item.getItemId() == R.id.authorization3) {
            setWebUrl(VolleyManager.addEntity(getActivity(), HttpConfig.APP_INFORMING));
            setToolBarTitle(item.getTitle().toString());
            result = true;
        } else {
            // Items with any other id are left to WebFragment's own handling.
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    protected String createWebUrl() {
        // Returns the same URL that the authorization2 menu entry sets, while the toolbar keeps
        // the default title until a menu item is chosen.
        return VolleyManager.addEntity(getActivity(), HttpConfig.APP_ANRONG_AUTHORIZATION);
    }
}
