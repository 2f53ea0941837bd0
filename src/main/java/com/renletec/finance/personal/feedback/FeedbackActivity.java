/*
 * Hosts the feedback screen by supplying a FeedbackFragment as the toolbar activity's content.
 */
package com.renletec.finance.personal.feedback;

import android.support.v4.app.Fragment;

import com.renletec.finance.kit.base.ToolBarFragmentActivity;

public class FeedbackActivity extends ToolBarFragmentActivity {

    @Override
    protected Fragment createFragment() {
        return FeedbackFragment.newInstance();
    }
}
