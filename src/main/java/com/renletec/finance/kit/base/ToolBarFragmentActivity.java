/*
 * Host that installs the layout's Toolbar as the action bar and routes IToolBar title and
 * up-button calls through it; share has no effect here.
 */
package com.renletec.finance.kit.base;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.renletec.finance.R;

public abstract class ToolBarFragmentActivity extends BaseFragmentActivity implements IToolBar {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come after super.onCreate, which sets the content view from getLayoutResId; before
        // that the toolbar can't be found.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_fragment_tool_bar;
    }

    @Override
    public void setToolBarTitle(String title) {
        // The null checks make these calls do nothing when no action bar was set.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
        }
    }

    @Override
    public void setHomeAsUpEnabled(boolean enabled) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(enabled);
        }
    }

    @Override
    public void setToolBarShare(boolean enabled) {

    }

}
