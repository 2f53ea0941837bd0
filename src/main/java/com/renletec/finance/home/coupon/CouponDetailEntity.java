/*
 * Request parameters for the coupon detail call, carrying the sendlog_id given to the constructor.
 */
package com.renletec.finance.home.coupon;

import android.content.Context;
import android.support.annotation.Keep;

import com.renletec.finance.kit.bean.Entity;

@Keep
public class CouponDetailEntity extends Entity {
    public int sendlog_id;

    public CouponDetailEntity(Context context, int sendlog_id) {
        super(context);
        this.sendlog_id = sendlog_id;
    }
}
