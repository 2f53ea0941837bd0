/*
 * Opens a toolbar screen whose single fragment is a BuyFragment built from intent extras;
 * EXT_IS_RE_CAST decides whether that fragment gets a parcelable record or a title plus an id.
 */
package com.renletec.finance.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.WindowManager;

import com.renletec.finance.kit.base.ToolBarFragmentActivity;
import com.renletec.finance.record.cell.ReCastDataCell;

/**
 * @describe 购买界面 和复投界面共用
 */

public class BuyActivity extends ToolBarFragmentActivity {

    public static final String EXT_IS_RE_CAST = "ext_is_re_cast";
    public static final String EXT_RECASTDATACELL = "ext_recastdatacell";

    public static final String EXT_INVEST__TITLE = "ext_invest__title";
    public static final String EXT_INVEST_ID = "ext_invest_id";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Asks for the soft keyboard to stay hidden when the window first gains focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    protected Fragment createFragment() {
        // A missing flag reads as false, so callers that send only a title and an id get the plain
        // buy path.
        boolean is_re_cast = getIntent().getBooleanExtra(EXT_IS_RE_CAST,
                false);
        BuyFragment fragment;
        if (is_re_cast) {
            ReCastDataCell.ListBean listBean = getIntent().getParcelableExtra(EXT_RECASTDATACELL);
            fragment = BuyFragment.newInstance(listBean);
        } else {
            String invest_title = getIntent().getStringExtra(EXT_INVEST__TITLE);
            // -1 marks a missing id.
            int invest_id = getIntent().getIntExtra(EXT_INVEST_ID, -1);
            fragment = BuyFragment.newInstance(invest_title, invest_id);
        }
        return fragment;
    }
}
