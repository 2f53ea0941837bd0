/*
 * Reuses Register4Fragment's flow outside registration, under the title "绑定邮箱". When that flow
 * completes, it posts BaseInfoModifyBean, which makes BaseInfoFragment refresh its base-info list.
 */
package com.renletec.finance.personal.data.email;

import android.os.Bundle;

import com.renletec.finance.personal.data.BaseInfoModifyBean;
import com.renletec.finance.sign.Register4Fragment;

public class EmailBindFragment extends Register4Fragment {
    public static EmailBindFragment newInstanceEmail() {
        Bundle arg = new Bundle();
        // Marks this as a non-registration use of Register4Fragment.
        arg.putBoolean(ARG_IS_REGISTER, false);
        EmailBindFragment fragment = new EmailBindFragment();
        fragment.setArguments(arg);
        return fragment;
    }

    @Override
    protected String getToolBarTitle() {
        return "绑定邮箱";
    }

    @Override
    public void postCompleteEvent() {
        org.greenrobot.eventbus.EventBus.getDefault().post(new BaseInfoModifyBean());
    }
}
