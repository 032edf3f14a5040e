/*
 * Rebuilds WifiInfo objects from a Parcel through WifiInfo's package-level (Parcel, byte)
 * constructor, and makes typed WifiInfo arrays.
 */
package com.evrotia.goscreenlock.theme.touch.getjar.weather.location.celllocation;

import android.os.Parcel;
import android.os.Parcelable;

final class WifiInfoCreator implements Parcelable.Creator {

    public Object createFromParcel(Parcel parcel) {
        return new WifiInfo(parcel, (byte) 0);
    }

    public Object[] newArray(int size) {
        return new WifiInfo[size];
    }

}
