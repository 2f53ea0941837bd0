/*
 * Row model for the base info screens plus the request built from it. DataInvoker holds one row
 * and travels between screens as a Parcelable. buildEntity flattens a row list into an id-to-value
 * map and wraps it in a BaseInfoEntity for posting.
 */
package com.renletec.finance.personal.data.baseinfo;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.renletec.finance.kit.bean.Cell;
import com.renletec.finance.personal.cell.OperationEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Keep
public class BaseInfoCell extends Cell {

    public List<DataInvoker> data;

    private BaseInfoCell() {
    }

    /**
     * A later row overwrites an earlier one with the same id, so rows with ids a, b, a yield two
     * entries holding the last a's value; an empty list yields an empty map.
     */
    public static BaseInfoEntity buildEntity(Context context,List<DataInvoker>data){
        Map<String, String> map = new HashMap<>();
        DataInvoker dataInvoker;
        for (int i = 0; i < data.size(); i++) {
            dataInvoker = data.get(i);
            map.put(dataInvoker.id, dataInvoker.value);
        }
        return new BaseInfoEntity(context,map);
    }

    public static class BaseInfoEntity extends OperationEntity{

        Map<String,String>data;
        public BaseInfoEntity(Context c,Map<String,String>data) {
            super(c);
            this.data = data;
            operation = 2;
        }
    }

    /**
     * edit_mark 1 makes a row editable, and type decides how the lists treat it: the view adapter
     * draws type 1 as a spacer, and the edit screen keeps only type 2.
     */
    public static class DataInvoker implements Parcelable{


        public int edit_mark;

        public String id;
        public int type;
        public String key;
        public String value;

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Field order here must match the Parcel constructor below, because Parcel reads values
         * back in the order they were written.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.edit_mark);
            dest.writeString(this.id);
            dest.writeInt(this.type);
            dest.writeString(this.key);
            dest.writeString(this.value);
        }

        public DataInvoker() {
        }

        protected DataInvoker(Parcel in) {
            this.edit_mark = in.readInt();
            this.id = in.readString();
            this.type = in.readInt();
            this.key = in.readString();
            this.value = in.readString();
        }

        public static final Parcelable.Creator<DataInvoker> CREATOR = new Parcelable.Creator<DataInvoker>() {
            @Override
            public DataInvoker createFromParcel(Parcel source) {
                return new DataInvoker(source);
            }

            @Override
            public DataInvoker[] newArray(int size) {
                return new DataInvoker[size];
            }
        };
    }
}
