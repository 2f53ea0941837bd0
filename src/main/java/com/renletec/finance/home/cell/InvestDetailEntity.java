/*
 * Request parameters holding one invest_detail_id, passed in together with the Context that goes
 * to the Entity base.
 */
package com.renletec.finance.home.cell;

import android.content.Context;
import android.support.annotation.Keep;

import com.renletec.finance.kit.bean.Entity;

@Keep
public class InvestDetailEntity extends Entity {
    public int invest_detail_id;
    public InvestDetailEntity(Context context, int invest_detail_id) {
        super(context);
        this.invest_detail_id = invest_detail_id;
    }
}
