/*
 * Rebuilds CellIDInfo objects from a Parcel through CellIDInfo's package-level (Parcel, byte)
 * constructor, and makes typed CellIDInfo arrays.
 */
package com.evrotia.goscreenlock.theme.touch.getjar.weather.location.celllocation;

import android.os.Parcel;
import android.os.Parcelable;

final class CellIDInfoCreator implements Parcelable.Creator {

    public Object createFromParcel(Parcel parcel) {
        return new CellIDInfo(parcel, (byte) 0);
    }

    public Object[] newArray(int size) {
        return new CellIDInfo[size];
    }
}
