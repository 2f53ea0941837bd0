/*
 * Request body for the coupon list call: the base entity built from a Context, plus a coupon_type
 * filter.
 */
package com.renletec.finance.home.coupon;

import android.content.Context;
import android.support.annotation.Keep;

import com.renletec.finance.kit.bean.Entity;

@Keep
public class CouponEntity extends Entity {
    public int coupon_type;//优惠券类型 1未使用优惠券 2已使用优惠券 3优惠券失效时

    public CouponEntity(Context context,int type) {
        super(context);
        coupon_type = type;
    }
}
