/*
 * A Parcelable holder of one cell's id, area code, country code and network code, written and read
 * as four ints.
 */
package com.evrotia.goscreenlock.theme.touch.getjar.weather.location.celllocation;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One cell tower as the cell locator sees it.
 */
public class CellIDInfo implements Parcelable {

    int cellId;
    int locationAreaCode;
    int mobileCountryCode;
    int mobileNetworkCode;

    /**
     * The creator the platform uses to rebuild instances from a parcel.
     */
    public static final Creator CREATOR = new CellIDInfoCreator();

    // Lets the creator reach the private parcel constructor
    CellIDInfo(Parcel parcel, byte unused) {
        this(parcel);
    }

    private CellIDInfo(Parcel parcel) {
        // Must read in the order writeToParcel writes (cell id, area code, country code, network
        // code); any other order would swap the values.
        cellId = parcel.readInt();
        locationAreaCode = parcel.readInt();
        mobileCountryCode = parcel.readInt();
        mobileNetworkCode = parcel.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(cellId);
        parcel.writeInt(locationAreaCode);
        parcel.writeInt(mobileCountryCode);
        parcel.writeInt(mobileNetworkCode);
    }
}
