/*
 * Hosts the withdrawal screen by creating a WithDrawFragment, and keeps the soft keyboard hidden
 * when the window first appears by setting the input mode after the base onCreate runs.
 */
package com.renletec.finance.personal.account;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.WindowManager;

import com.renletec.finance.kit.base.ToolBarFragmentActivity;

public class WithDrawActivity extends ToolBarFragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    protected Fragment createFragment() {
        return WithDrawFragment.newInstance();
    }
}
