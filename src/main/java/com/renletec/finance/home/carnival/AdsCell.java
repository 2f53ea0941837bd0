/*
 * Carries an ad's image url, link and title, and can be written to and rebuilt from a Parcel.
 */
package com.renletec.finance.home.carnival;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.renletec.finance.kit.bean.Cell;

@Keep
public class AdsCell extends Cell implements Parcelable {

	public String img_url;
	public String img_link;
	public String title;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.img_url);
		dest.writeString(this.img_link);
		dest.writeString(this.title);
	}

	public AdsCell() {
	}

	protected AdsCell(Parcel in) {
		this.img_url = in.readString();
		this.img_link = in.readString();
		this.title = in.readString();
	}

	/**
	 * Android looks up this static CREATOR by name to rebuild AdsCell objects and arrays from a
	 * Parcel.
	 */
	public static final Parcelable.Creator<AdsCell> CREATOR = new Parcelable.Creator<AdsCell>() {
		@Override
		public AdsCell createFromParcel(Parcel source) {
			return new AdsCell(source);
		}

		@Override
		public AdsCell[] newArray(int size) {
			return new AdsCell[size];
		}
	};
}
