// Stand-in for the Alibaba app monitor SDK's (ut-mtl) DimensionValueSet: the named dimension values
// a measurement is filed under.
package com.alibaba.mtl.appmonitor.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.LinkedHashMap;
import java.util.Map;

public class DimensionValueSet implements Parcelable {
    private final Map<String, String> values = new LinkedHashMap<>();

    public DimensionValueSet() {
    }

    public synchronized DimensionValueSet setValue(String name, String value) {
        values.put(name, value);
        return this;
    }

    public synchronized DimensionValueSet addValues(DimensionValueSet other) {
        if (other != null && other != this) {
            synchronized (other) {
                values.putAll(other.values);
            }
        }
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public synchronized void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(values.size());
        for (Map.Entry<String, String> entry : values.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
        }
    }

    public static final Parcelable.Creator<DimensionValueSet> CREATOR = new Parcelable.Creator<DimensionValueSet>() {
        @Override
        public DimensionValueSet createFromParcel(Parcel in) {
            DimensionValueSet set = new DimensionValueSet();
            for (int i = in.readInt(); i > 0; i--) {
                set.values.put(in.readString(), in.readString());
            }
            return set;
        }

        @Override
        public DimensionValueSet[] newArray(int size) {
            return new DimensionValueSet[size];
        }
    };
}
