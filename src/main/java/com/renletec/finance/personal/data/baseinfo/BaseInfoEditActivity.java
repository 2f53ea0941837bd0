/*
 * Opens the edit screen with the rows passed in the intent as a parcelable array list under
 * EXT_DATA_INVOKER, forwarding them unchanged to BaseInfoEditFragment.
 */
package com.renletec.finance.personal.data.baseinfo;

import android.support.v4.app.Fragment;

import com.renletec.finance.kit.base.ToolBarFragmentActivity;

import java.util.List;

public class BaseInfoEditActivity extends ToolBarFragmentActivity {

    public static final String EXT_DATA_INVOKER = "ext_data_invoker";

    @Override
    protected Fragment createFragment() {
        List<BaseInfoCell.DataInvoker> dataInvokers = getIntent().getParcelableArrayListExtra(EXT_DATA_INVOKER);
        return BaseInfoEditFragment.newInstance(dataInvokers);
    }
}
