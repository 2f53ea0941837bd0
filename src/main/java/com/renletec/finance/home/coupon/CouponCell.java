/*
 * Coupon list model plus four lookup tables indexed by coupon_type, which the adapters use to
 * style each coupon: text colour, unit suffix, type label and tag background. Both adapters use
 * index 0 of the colour and background tables for coupons shown as unusable. DataInvoker is
 * Parcelable, so items can be carried in an Intent or Bundle.
 */
package com.renletec.finance.home.coupon;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.renletec.finance.R;
import com.renletec.finance.kit.bean.Cell;

import java.util.List;

@Keep
public class CouponCell extends Cell {
    /**
     * All four arrays are parallel, so a new coupon type needs an entry at the same index in each
     * one.
     */
    public static final int[] couponColors = {R.color.percent_100_gray, R.color.percent_100_yellow, R.color.percent_100_red, R.color.percent_100_green};
    /**
     * Index 0 of both string tables is a placeholder. The adapters always take the suffix from the
     * item's real coupon_type, even when they style the row with index 0.
     */
    public static final String[] extraUnits = {" -1", " %", " 元", " 次"};
    public static final String[] couponType = {" -1", " 加息券", " 现金券", " 代金券"};
    public static final int[] couponTypeBg = {R.drawable.tip_overdue, R.drawable.tip_orange, R.drawable.tip_red, R.drawable.tip_green};

    public List<DataInvoker> data;

    public static class DataInvoker implements Parcelable {

        public int sendlog_id;
        public int coupon_type;
        public double coupon_money;
        public int coupon_min_limittime;
        public double coupon_min_investmoney;
        public String time;
        public String remark;
        public String type;
        /**
         * Defaults to true. SelectableCouponAdapter recomputes it, so any value received here is
         * replaced there; CouponAdapter does not read it.
         */
        public boolean usable = true;

        /**
         * Reads fields in exactly the order writeToParcel writes them. Changing one method without
         * the other shifts every later field.
         */
        protected DataInvoker(Parcel in) {
            sendlog_id = in.readInt();
            coupon_type = in.readInt();
            coupon_money = in.readDouble();
            time = in.readString();
            remark = in.readString();
            type = in.readString();
            // usable travels as a byte: 1 for true, 0 for false.
            usable = in.readByte() != 0;
        }

        public static final Creator<DataInvoker> CREATOR = new Creator<DataInvoker>() {
            @Override
            public DataInvoker createFromParcel(Parcel in) {
                return new DataInvoker(in);
            }

            @Override
            public DataInvoker[] newArray(int size) {
                return new DataInvoker[size];
            }
        };

        @Override
        public int describeContents() {
            // Returns 0 because no file descriptors are written, so no special content flags
            // apply.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(sendlog_id);
            dest.writeInt(coupon_type);
            dest.writeDouble(coupon_money);
            dest.writeString(time);
            dest.writeString(remark);
            dest.writeString(type);
            dest.writeByte((byte) (usable ? 1 : 0));
        }
    }
}
