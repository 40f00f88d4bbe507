/*
 * Rebuilds QualityEntity objects from a Parcel through typed helpers. A string is read before an
 * int, and that order must match the order in which the entity was written.
 */
package com.brinevik.plugin.model;

import android.os.Parcel;
import android.os.Parcelable;

class QualityEntityCreator implements Parcelable.Creator {
    public Object createFromParcel(Parcel parcel) {
        return readQualityEntity(parcel);
    }


    public Object[] newArray(int i) {
        return newQualityArray(i);
    }

    public QualityEntity readQualityEntity(Parcel parcel) {
        return new QualityEntity(parcel.readString(), parcel.readInt());
    }

    public QualityEntity[] newQualityArray(int i) {
        // Returns an array of nulls, one slot per requested element.
        return new QualityEntity[i];
    }
}
