/*
 * Holds the investment totals and the list of investments that can be cast again. The field names
 * double as JSON keys: Gson uses them when a ListBean is parcelled, and @Keep stops code shrinking
 * from renaming them, which would break that mapping. A ListBean crosses a Parcel as one JSON
 * string that Gson writes and reads back, so everything it holds must be something Gson can
 * serialise.
 */
package com.renletec.finance.record.cell;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.Gson;
import com.renletec.finance.home.coupon.CouponCell;
import com.renletec.finance.kit.bean.Cell;

import java.util.List;

/**
 * 我的投资：合计与可复投的投资
 */
@Keep
public class ReCastDataCell extends Cell {

    public DataBean data;
    public List<ListBean> list;

    @Keep
    public static class DataBean {
        public String invest_capital;
        public String earnings;
    }

    /**
     * One investment that can be cast again; it travels to BuyActivity as its JSON.
     */
    @Keep
    public static class ListBean implements Parcelable {
        /**
         * 0 title, 1 rate with the extra rate in value2, 2 and 3 times.
         */
        public List<ReCastBean> recast_list;
        public DataListBean data_list;
        public List<CouponCell.DataInvoker> coupon_list;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The whole bean, nested lists included, goes out as one string. createFromParcel must
            // read back exactly this single string.
            dest.writeString(new Gson().toJson(this));
        }

        public static final Creator<ListBean> CREATOR = new Creator<ListBean>() {
            @Override
            public ListBean createFromParcel(Parcel in) {
                // Gson rebuilds the bean from the JSON alone, so only fields present in that
                // string come back.
                return new Gson().fromJson(in.readString(), ListBean.class);
            }

            @Override
            public ListBean[] newArray(int size) {
                return new ListBean[size];
            }
        };
    }

    @Keep
    public static class ReCastBean {
        public String value;
        public String value2;
    }

    @Keep
    public static class DataListBean {
        public int invest_id;
        public double invest_money;
    }
}
