/*
 * Rebuilds ResultEntity objects from a Parcel through typed helpers. An int is read before a
 * string, and that order must match the order in which the entity was written.
 */
package com.brinevik.plugin.model;

import android.os.Parcel;
import android.os.Parcelable;

class ResultEntityCreator implements Parcelable.Creator {
    public Object createFromParcel(Parcel parcel) {
        return readResultEntity(parcel);
    }


    public Object[] newArray(int i) {
        return newResultArray(i);
    }

    public ResultEntity readResultEntity(Parcel parcel) {
        return new ResultEntity(parcel.readInt(), parcel.readString());
    }

    public ResultEntity[] newResultArray(int i) {
        // Returns an array of nulls of the requested length.
        return new ResultEntity[i];
    }
}
