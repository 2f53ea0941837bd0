/*
 * Request parameters that can only be built through the two static factories, because the
 * constructor and the invest_id setter are private. Both factories fix version at 1.1 and differ
 * only in the category they pass, 1 or 2.
 */
package com.renletec.finance.home.cell;

import android.content.Context;
import android.support.annotation.Keep;

import com.renletec.finance.kit.bean.Entity;

@Keep
public class BuyCouponEntity extends Entity {
    private int invest_id;
    private int category;
    private float version;

    private BuyCouponEntity(Context context, float version, int category) {
        super(context);
        this.category = category;
        this.version = version;
    }

    /**
     * Returns this so each factory can chain it straight onto the constructor call.
     */
    private BuyCouponEntity invest_id(int invest_id) {
        this.invest_id = invest_id;
        return this;
    }

    public static BuyCouponEntity Builder(Context context, int invest_id) {
        return (new BuyCouponEntity(context, 1.1f, 1)).invest_id(invest_id);
    }

    @Deprecated
    public static BuyCouponEntity Builder2(Context context, int invest_id) {
        return (new BuyCouponEntity(context, 1.1f, 2)).invest_id(invest_id);
    }
}
