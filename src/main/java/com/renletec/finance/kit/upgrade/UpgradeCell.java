/*
 * Holds one upgrade offer: a status code, title, download url, version name and a list of text
 * lines. It is Parcelable so it can travel in a fragment's arguments, and Gson fills title and url
 * from the title_version and url_version keys. Only status, title, url, version_name and contents
 * cross a parcel, so contents has to be assembled from data before the cell is parceled.
 */
package com.renletec.finance.kit.upgrade;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.renletec.finance.kit.bean.Cell;

import java.util.ArrayList;

/**
 * 升级的Cell
 *
 */
@Keep public class UpgradeCell extends Cell implements Parcelable {

    /**
     * In UpgradeFragment, status 1 lets the exit button close the dialog, status 2 makes it end
     * the process, and any other value leaves that button doing nothing.
     */
    public int status;
    @SerializedName(value = "title_version") public String title;
    @SerializedName(value = "url_version") public String url;
    public String version_name;
    public ArrayList<DataInvoker> data;
    public String contents;     //拼装data

    public static class DataInvoker{
        public String content;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcel constructor reads fields in this same order, so the two lists must change
     * together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.status);
        dest.writeString(this.title);
        dest.writeString(this.url);
        dest.writeString(this.version_name);
        dest.writeString(this.contents);
    }

    public UpgradeCell() {
    }

    protected UpgradeCell(Parcel in) {
        this.status = in.readInt();
        this.title = in.readString();
        this.url = in.readString();
        this.version_name = in.readString();
        this.contents = in.readString();
    }

    public static final Parcelable.Creator<UpgradeCell> CREATOR = new Parcelable.Creator<UpgradeCell>() {
        @Override
        public UpgradeCell createFromParcel(Parcel source) {
            return new UpgradeCell(source);
        }

        @Override
        public UpgradeCell[] newArray(int size) {
            return new UpgradeCell[size];
        }
    };
}
