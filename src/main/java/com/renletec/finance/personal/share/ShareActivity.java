/*
 * Hosts the share screen: the share fields sent in the launching intent go through createFragment
 * into a ShareFragment, which renders the share targets and performs the share.
 */
package com.renletec.finance.personal.share;

import android.support.v4.app.Fragment;

import com.renletec.finance.kit.base.ToolBarFragmentActivity;

public class ShareActivity extends ToolBarFragmentActivity {
    public static final String EXT_IMGURL = "ext_imgurl";
    public static final String EXT_URL = "ext_url";
    public static final String EXT_TITLE = "ext_title";
    public static final String EXT_TEXT = "ext_text";

    @Override
    protected Fragment createFragment() {
        // Missing extras come back as null. ShareFragment keeps its built-in defaults unless the
        // image URL extra is non-empty.
        String imgURL = getIntent().getStringExtra(EXT_IMGURL);
        String url = getIntent().getStringExtra(EXT_URL);
        String title = getIntent().getStringExtra(EXT_TITLE);
        String text = getIntent().getStringExtra(EXT_TEXT);

        return ShareFragment.newInstance(
                imgURL,
                url,
                title,
                text);
    }
}
