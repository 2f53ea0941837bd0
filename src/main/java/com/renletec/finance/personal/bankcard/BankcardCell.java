/*
 * Holds the card list returned by the bank-card request, with each card as a Parcelable
 * DataInvoker so it can be placed in an Intent extra. writeToParcel and the Parcel constructor
 * must handle the fields in the same order: nine strings, then the int id. Reordering or adding a
 * field on one side only would shift every later value when the card is read back on the details
 * screen.
 */
package com.renletec.finance.personal.bankcard;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.renletec.finance.kit.bean.Cell;

import java.util.List;

@Keep
public class BankcardCell extends Cell {
    /**
     * BankCardFragment treats the size of this list as the number of bound cards.
     */
    public List<DataInvoker> data;

    public static class DataInvoker implements Parcelable {
        public String cust_name;
        public String bc_bankcard;
        public String phone;
        public String bank_image;
        public String back_img;
        public String bc_bankname;
        public String bank_color;
        public String every_money;
        public String day_money;
        public int bc_id;

        @Override
        public int describeContents() {
            // No file descriptors are written, so no content flags are reported.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.cust_name);
            dest.writeString(this.bc_bankcard);
            dest.writeString(this.phone);
            dest.writeString(this.bank_image);
            dest.writeString(this.back_img);
            dest.writeString(this.bc_bankname);
            dest.writeString(this.bank_color);
            dest.writeString(this.every_money);
            dest.writeString(this.day_money);
            dest.writeInt(this.bc_id);
        }

        public DataInvoker() {
        }

        /**
         * Reads the values back in exactly the order writeToParcel wrote them.
         */
        protected DataInvoker(Parcel in) {
            this.cust_name = in.readString();
            this.bc_bankcard = in.readString();
            this.phone = in.readString();
            this.bank_image = in.readString();
            this.back_img = in.readString();
            this.bc_bankname = in.readString();
            this.bank_color = in.readString();
            this.every_money = in.readString();
            this.day_money = in.readString();
            this.bc_id = in.readInt();
        }

        /**
         * Android needs this static CREATOR field to rebuild DataInvoker objects and arrays from a
         * Parcel.
         */
        public static final Parcelable.Creator<DataInvoker> CREATOR = new Parcelable.Creator<DataInvoker>() {
            @Override
            public BankcardCell.DataInvoker createFromParcel(Parcel source) {
                return new BankcardCell.DataInvoker(source);
            }

            @Override
            public BankcardCell.DataInvoker[] newArray(int size) {
                return new BankcardCell.DataInvoker[size];
            }
        };
    }
}
