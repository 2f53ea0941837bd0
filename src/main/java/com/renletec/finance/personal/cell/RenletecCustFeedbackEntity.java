/*
 * Entity that pairs the Context required by Entity with a single content string fixed at
 * construction.
 */
package com.renletec.finance.personal.cell;

import android.content.Context;
import android.support.annotation.Keep;

import com.renletec.finance.kit.bean.Entity;

@Keep
public class RenletecCustFeedbackEntity extends Entity {

    public String content;

    public RenletecCustFeedbackEntity(Context context, String content) {
        super(context);
        this.content = content;
    }
}
