/*
 * Holds a drug store's id, name, phone and one more string field, and makes it Parcelable by
 * writing the four values in declaration order and reading them back in the same order.
 */
package com.wellebex.netbus.a1.response.onlinepurchase;

import android.os.Parcel;
import android.os.Parcelable;

public class OnlinepurcahseDrugStoreRes implements Parcelable {

    private Long dmsId;
    private String storeName;
    /**
     * A field named String, of type String. Java keeps field names and type names apart, so the
     * type String still resolves in this class, and getString and setString map to this field.
     */
    private String String;
    private String storePhone;

    public Long getDmsId() {
        return dmsId;
    }

    public void setDmsId(Long dmsId) {
        this.dmsId = dmsId;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getString() {
        return String;
    }

    public void setString(String string) {
        this.String = string;
    }

    public String getStorePhone() {
        return storePhone;
    }

    public void setStorePhone(String storePhone) {
        this.storePhone = storePhone;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // dmsId is a boxed Long, so writeValue keeps a null intact; the three strings follow with
        // writeString.
        dest.writeValue(this.dmsId);
        dest.writeString(this.storeName);
        dest.writeString(this.String);
        dest.writeString(this.storePhone);
    }

    public OnlinepurcahseDrugStoreRes() {
    }

    /**
     * Reads in write order. Swapping any two readString calls would silently move values between
     * fields, because all three share one type and nothing fails.
     */
    protected OnlinepurcahseDrugStoreRes(Parcel in) {
        this.dmsId = (Long) in.readValue(Long.class.getClassLoader());
        this.storeName = in.readString();
        this.String = in.readString();
        this.storePhone = in.readString();
    }

    public static final Creator<OnlinepurcahseDrugStoreRes> CREATOR = new Creator<OnlinepurcahseDrugStoreRes>() {
        @Override
        public OnlinepurcahseDrugStoreRes createFromParcel(Parcel source) {
            return new OnlinepurcahseDrugStoreRes(source);
        }

        @Override
        public OnlinepurcahseDrugStoreRes[] newArray(int size) {
            return new OnlinepurcahseDrugStoreRes[size];
        }
    };
}
