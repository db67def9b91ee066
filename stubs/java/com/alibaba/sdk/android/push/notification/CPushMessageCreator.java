// Stand-in for the Alibaba mobile push SDK's CPushMessageCreator: rebuilds a CPushMessage from a
// parcel.
package com.alibaba.sdk.android.push.notification;

import android.os.Parcel;
import android.os.Parcelable;

final class CPushMessageCreator implements Parcelable.Creator<CPushMessage> {
    @Override
    public CPushMessage createFromParcel(Parcel in) {
        return new CPushMessage(in);
    }

    @Override
    public CPushMessage[] newArray(int size) {
        return new CPushMessage[size];
    }
}
