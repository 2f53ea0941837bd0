/*
 * Request parameters with one invest_id, set by the constructor after the Context has been handed
 * to Entity.
 */
package com.renletec.finance.home.cell;

import android.content.Context;
import android.support.annotation.Keep;

import com.renletec.finance.kit.bean.Entity;

@Keep
public class InvestLabEntity extends Entity {
    public int invest_id;

    public InvestLabEntity(Context context, int invest_id) {
        super(context);
        this.invest_id = invest_id;
    }
}
