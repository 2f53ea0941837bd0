/*
 * Holds one data object whose array_coupon list reuses CouponCell.DataInvoker, so the same coupon
 * fields and styling tables apply.
 */
package com.renletec.finance.home.cell;

import android.support.annotation.Keep;

import com.renletec.finance.home.coupon.CouponCell;
import com.renletec.finance.kit.bean.Cell;

import java.util.List;

@Keep
public class BuyCouponCell extends Cell {

    public DataInvoker data;

    public static class DataInvoker {
        public List<CouponCell.DataInvoker> array_coupon;
    }
}
