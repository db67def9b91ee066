/*
 * Carries one monitored transaction between processes as a Parcelable, holding its type, module,
 * monitor point, a random UUID, dimension values and optional extras, and passes begin and end
 * calls for it to AppMonitor.remoteMonitor. Dimension values may be added from several threads
 * under one lock object, either merged from a whole set or set one name at a time. writeToParcel
 * and readFromParcel must keep the same field order: dimension values, type, module, monitor
 * point, uuid, extras.
 */
package com.alibaba.mtl.appmonitor;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.text.TextUtils;

import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.pool.ObjectPool;
import com.alibaba.mtl.log.model.LogField;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 事务测量，统计事务发生次数，性能等
 */
public class Transaction implements Parcelable {

    protected DimensionValueSet dimensionValues;
    protected Integer type;
    protected String module;
    protected String monitorPoint;
    protected Map<String, String> extras;
    protected String uuid;
    
    /**
     * Guards dimensionValues in both addDimensionValues overloads; the public no-argument
     * constructor relies on this initializer for a usable lock.
     */
    private Object lock = new Object();

    public Transaction() {

    }

    Transaction(Integer type, String module, String monitorPoint, DimensionValueSet dvs) {
        this(type, module, monitorPoint, dvs, null);
    }

    Transaction(Integer type, String module, String monitorPoint, DimensionValueSet dvs, String appKey) {
        this.type = type;
        this.module = module;
        this.monitorPoint = monitorPoint;
        // Each constructed transaction gets a fresh random UUID, which travels with it in the
        // parcel.
        this.uuid = UUID.randomUUID().toString();
        this.dimensionValues = dvs;

        // extras stays null unless appKey is non-empty, in which case the key is stored under the
        // APPKEY field name.
        if (!TextUtils.isEmpty(appKey)) {
            extras = new HashMap<String, String>();
            extras.put(LogField.APPKEY.toString(), appKey);
        }
        this.lock = new Object();
    }

    public void addDimensionValues(DimensionValueSet dvs) {
        synchronized (this.lock) {
            // With no set yet, the given set is adopted as is, so later additions change that same
            // object; otherwise its values are merged into the existing set.
            if (this.dimensionValues == null) {
                this.dimensionValues = dvs;
            } else {
                this.dimensionValues.addValues(dvs);
            }
            
        }
    }

    public void addDimensionValues(String dimensionName, String value) {
        synchronized (this.lock) {
            if (this.dimensionValues == null) {
                // The set is taken from ObjectPool only on the first single-value call when none
                // exists.
                this.dimensionValues = ObjectPool.getInstance().obtain(DimensionValueSet.class);
            }
            this.dimensionValues.setValue(dimensionName, value);
        }
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.dimensionValues, flags);
        // type must be set before writing, since writeInt unboxes it.
        dest.writeInt(this.type);
        dest.writeString(this.module);
        dest.writeString(this.monitorPoint);
        dest.writeString(this.uuid);
        dest.writeMap(this.extras);
    }

    public void begin(String eventName) {
        // Without a remote monitor the call does nothing; a RemoteException is printed and not
        // rethrown.
        if (AppMonitor.remoteMonitor == null) {
            return;
        }
        try {
            AppMonitor.remoteMonitor.transaction_begin(this, eventName);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void end(String eventName) {
        // Same handling as begin: no monitor means no call, and remote failures are only printed.
        if (AppMonitor.remoteMonitor == null) {
            return;
        }
        try {
            AppMonitor.remoteMonitor.transaction_end(this, eventName);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public static final Parcelable.Creator<Transaction> CREATOR = new Parcelable.Creator<Transaction>() {
        public Transaction createFromParcel(Parcel in) {
            return Transaction.readFromParcel(in);
        }

        public Transaction[] newArray(int size) {
            return new Transaction[size];
        }
    };

    static Transaction readFromParcel(Parcel in) {

        Transaction transaction = new Transaction();

        // Any failure is printed and the partly filled transaction is still returned, with unread
        // fields left at their defaults.
        try {
            // This class's loader is used to resolve the DimensionValueSet and the map contents.
            ClassLoader classLoader = Transaction.class.getClassLoader();
            transaction.dimensionValues = in.readParcelable(classLoader);
            transaction.type = in.readInt();
            transaction.module = in.readString();
            transaction.monitorPoint = in.readString();
            transaction.uuid = in.readString();

            transaction.extras = in.readHashMap(classLoader);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return transaction;
    }

}
