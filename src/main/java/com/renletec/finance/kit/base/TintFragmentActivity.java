/*
 * Toolbar host variant that hides the toolbar title and uses its own exit and share image buttons
 * instead, optionally painting the action bar with a drawable from a subclass. The buttons act on
 * whatever fragment is in fragmentContainer at click time, calling finish or share on a
 * BaseFragment.
 */
package com.renletec.finance.kit.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageButton;

import com.renletec.finance.R;

public abstract class TintFragmentActivity extends ToolBarFragmentActivity implements IToolBar {

    private ImageButton mExitImageButton;
    private ImageButton mShareImageButton;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The title is emptied here and setToolBarTitle does nothing, so fragment titles are never
        // shown.
        getSupportActionBar().setTitle("");
        mExitImageButton = (ImageButton) findViewById(R.id.exitImageButton);
        mShareImageButton = (ImageButton) findViewById(R.id.shareImageButton);

        //---------沉浸式
        int tintRes = createTintBarBackground();
        // Zero means no custom background; a subclass returns a drawable resource id from
        // createTintBarBackground.
        if (tintRes != 0) {
            getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(tintRes));
        }
    }

    protected int createTintBarBackground() {
        return 0;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_fragment_tint;
    }

    @Override
    public void setToolBarTitle(String title) {
    }

    @Override
    public void setToolBarShare(boolean enabled) {
        if (mShareImageButton != null) {
            if (enabled) {
                mShareImageButton.setVisibility(View.VISIBLE);
                // The fragment is looked up on each tap, so the listener follows fragment changes;
                // a fragment that isn't a BaseFragment is ignored.
                mShareImageButton.setOnClickListener(v -> {
                    Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
                    if (fragment != null && fragment instanceof BaseFragment) {
                        ((BaseFragment) fragment).share();
                    }
                });
            } else {
                // INVISIBLE rather than GONE, so the button keeps its space in the bar while its
                // listener is removed.
                mShareImageButton.setVisibility(View.INVISIBLE);
                mShareImageButton.setOnClickListener(null);
            }
        }
    }

    @Override
    public void setHomeAsUpEnabled(boolean enabled) {
        // If the layout has no exit button, this call does nothing.
        if (mExitImageButton != null) {
            if (enabled) {
                mExitImageButton.setVisibility(View.VISIBLE);
                // Exit calls the fragment's finish, which hides the keyboard and closes the
                // activity.
                mExitImageButton.setOnClickListener(v -> {
                    Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
                    if (fragment != null && fragment instanceof BaseFragment) {
                        ((BaseFragment) fragment).finish();
                    }
                });
            } else {
                mExitImageButton.setVisibility(View.INVISIBLE);
                mExitImageButton.setOnClickListener(null);
            }
        }
    }

}
