/*
 * Holds three strings describing a change of capital and can travel through a Parcel. The balance
 * fragment subscribes to it as an event that triggers a refresh.
 */
package com.renletec.finance.personal.account;

import android.os.Parcel;
import android.os.Parcelable;

import com.renletec.finance.kit.bean.Bean;

public class CapitalChangesBean extends Bean implements Parcelable
{
    public String tag;
    public String description;
    public String capital;

    public CapitalChangesBean(String tag, String description, String capital)
    {
        this.tag = tag;
        this.description = description;
        this.capital = capital;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Written in the order tag, description, capital. The Parcel constructor below reads them
        // back in that same order, so the two must change together.
        dest.writeString(this.tag);
        dest.writeString(this.description);
        dest.writeString(this.capital);
    }

    /**
     * The platform uses this creator to rebuild instances from a Parcel through the protected
     * constructor.
     */
    public static final Parcelable.Creator<CapitalChangesBean> CREATOR = new Parcelable.Creator<CapitalChangesBean>()
    {
        @Override
        public CapitalChangesBean createFromParcel(Parcel source)
        {
            return new CapitalChangesBean(source);
        }

        @Override
        public CapitalChangesBean[] newArray(int size)
        {
            return new CapitalChangesBean[size];
        }
    };

    protected CapitalChangesBean(Parcel in)
    {
        this.tag = in.readString();
        this.description = in.readString();
        this.capital = in.readString();
    }
}
