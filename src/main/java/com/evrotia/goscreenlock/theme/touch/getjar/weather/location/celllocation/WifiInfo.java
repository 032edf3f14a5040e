/*
 * Holds a WiFi network's SSID and carries it across a Parcel; writeToParcel and the private
 * constructor must write and read the same single string in the same order.
 */
package com.evrotia.goscreenlock.theme.touch.getjar.weather.location.celllocation;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * WiFi信息
 */
public class WifiInfo implements Parcelable {

    String ssid;

    public static final Creator CREATOR = new WifiInfoCreator();

    // Lets the creator reach the private parcel constructor
    WifiInfo(Parcel parcel, byte unused) {
        this(parcel);
    }

    public WifiInfo() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    private WifiInfo(Parcel parcel) {
        ssid = parcel.readString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(ssid);
    }

}
