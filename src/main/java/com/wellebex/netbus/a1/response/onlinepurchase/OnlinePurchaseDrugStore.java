/*
 * Extends the store record with an address, coordinates and a pickup reminder, and extends its
 * Parcelable form to match. writeToParcel writes the parent's fields first and then the four new
 * ones. The Parcel constructor reads them back in that same order. It declares its own CREATOR, so
 * rebuilding from a Parcel produces this subclass.
 */
package com.wellebex.netbus.a1.response.onlinepurchase;

import android.os.Parcel;

/**
 * 药店：在 OnlinepurcahseDrugStoreRes（ID、名称、电话）之外带地址、经纬度和取药提示
 */
public class OnlinePurchaseDrugStore extends OnlinepurcahseDrugStoreRes {
    /**
     * 药店地址
     */
    private String location;
    /**
     * 经度
     */
    private Double longitude;
    /**
     * 纬度
     */
    private Double latitude;
    /**
     * 取药提示
     */
    private String reminder;

    public OnlinePurchaseDrugStore() {
    }

    protected OnlinePurchaseDrugStore(Parcel in) {
        // Must run first, because the parent's fields sit ahead of these four in the Parcel.
        // Reading in any other order would misalign every value.
        super(in);
        this.location = in.readString();
        // Longitude and latitude are boxed Doubles written with writeValue. A store without
        // coordinates therefore keeps null through a round trip instead of becoming 0.
        this.longitude = (Double) in.readValue(Double.class.getClassLoader());
        this.latitude = (Double) in.readValue(Double.class.getClassLoader());
        this.reminder = in.readString();
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public String getReminder() {
        return reminder;
    }

    public void setReminder(String reminder) {
        this.reminder = reminder;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.location);
        dest.writeValue(this.longitude);
        dest.writeValue(this.latitude);
        dest.writeString(this.reminder);
    }

    public static final Creator<OnlinePurchaseDrugStore> CREATOR = new Creator<OnlinePurchaseDrugStore>() {
        @Override
        public OnlinePurchaseDrugStore createFromParcel(Parcel source) {
            return new OnlinePurchaseDrugStore(source);
        }

        @Override
        public OnlinePurchaseDrugStore[] newArray(int size) {
            return new OnlinePurchaseDrugStore[size];
        }
    };
}
