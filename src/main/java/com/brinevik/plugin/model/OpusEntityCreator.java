/*
 * Rebuilds OpusEntity objects from a Parcel as an untyped Parcelable.Creator, delegating to typed
 * helpers. Fields are read as an int followed by three strings, and that order must match how the
 * entity was written.
 */
package com.brinevik.plugin.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.brinevik.pluginInterface.OpusEntity;

class OpusEntityCreator implements Parcelable.Creator {
    public Object createFromParcel(Parcel parcel) {
        return readOpusEntity(parcel);
    }


    public Object[] newArray(int i) {
        return newOpusArray(i);
    }

    public OpusEntity readOpusEntity(Parcel parcel) {
        return new OpusEntity(parcel.readInt(), parcel.readString(),
                parcel.readString(), parcel.readString());
    }

    public OpusEntity[] newOpusArray(int i) {
        // Returns an array of nulls of the requested length, as Parcelable.Creator requires.
        return new OpusEntity[i];
    }
}
