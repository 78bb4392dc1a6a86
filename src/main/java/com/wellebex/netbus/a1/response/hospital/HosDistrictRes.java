/*
 * Describes one hospital campus with ids, picture id, name, address and coordinates, and is
 * Parcelable. The id getters and writeToParcel replace a null id with -1. The Parcel constructor
 * reads the fields back in the order written, and CREATOR wraps it. HosListRes and HosAllowRegRes
 * hold lists of these.
 */
package com.wellebex.netbus.a1.response.hospital;

import android.os.Parcel;
import android.os.Parcelable;

public class HosDistrictRes implements Parcelable{
	
	private Long hosDistId;//医院分院id
	private String distPicId;//医院分院图片id
	private String hosDistName;//医院分院名称
	private String address;//医院分院地址
    //医院Id
    private Long hosId;
    private String name;
    //经度
    private Double longitude;
    //纬度
    private Double latitude;

    public Long getHosDistId() {
        // Returns -1 instead of null when no id is set, so callers can unbox the value without a
        // null check; -1 then marks an unset id.
        return hosDistId == null ? -1 : hosDistId;
    }
    public void setHosDistId(Long hosDistId) {
        this.hosDistId = hosDistId;
    }
    public String getHosDistName() {
        return hosDistName;
    }
    public void setHosDistName(String hosDistName) {
        this.hosDistName = hosDistName;
    }
    public String getDistPicId() {
        return distPicId;
    }
    public void setDistPicId(String distPicId) {
        this.distPicId = distPicId;
    }
    public String getAddress() {
        return address;
    }
    public void setAddress(String address) {
        this.address = address;
    }
    public Long getHosId() {
        return hosId == null ? -1 : hosId;
    }
    public void setHosId(Long hosId) {
        this.hosId = hosId;
    }
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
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

    public HosDistrictRes(){}
    /**
     * Public, and must read in exactly the order writeToParcel writes: id, picture id, campus
     * name, address, longitude, latitude, hospital id, name. After a round trip the ids and
     * coordinates are never null; each one that was null comes back as -1 or -1.0.
     */
    public HosDistrictRes(Parcel parcel) {
        hosDistId = parcel.readLong();
        distPicId = parcel.readString();
        hosDistName = parcel.readString();
        address = parcel.readString();
        longitude = parcel.readDouble();
        latitude = parcel.readDouble();
        hosId = parcel.readLong();
        name = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int arg1) {
        // Parcel longs and doubles cannot hold null, so each boxed field is written as -1 when
        // unset.
        dest.writeLong(hosDistId == null ? -1 : hosDistId);
        dest.writeString(distPicId);
        dest.writeString(hosDistName);
        dest.writeString(address);
        dest.writeDouble(longitude == null ? -1 : longitude);
        dest.writeDouble(latitude == null ? -1 : latitude);
        dest.writeLong(hosId == null ? -1 : hosId);
        dest.writeString(name);
    }
    public static final Parcelable.Creator<HosDistrictRes> CREATOR = new Parcelable.Creator<HosDistrictRes>() {
        public HosDistrictRes createFromParcel(Parcel source) {
            return new HosDistrictRes(source);
        }

        public HosDistrictRes[] newArray(int size) {
            return new HosDistrictRes[size];
        }
    };
}
