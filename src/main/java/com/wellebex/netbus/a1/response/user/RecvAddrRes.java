/*
 * Represents one delivery address, with paired code and name fields for each administrative level
 * plus contact details, and can be passed between Android components as a Parcelable. Instances
 * come from the no-argument constructor and setters, from the copy constructor, or from CREATOR
 * reading a Parcel. writeToParcel and the Parcel constructor share a strict field order; any field
 * added must go at the same position in both, or every later field will be misread.
 */
package com.wellebex.netbus.a1.response.user;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 收货地址：收货人、电话、省市区街道（编码和名称）、详细地址、邮编和默认标记
 */
public class RecvAddrRes implements Parcelable {

    /**
     * A boxed Long, so null means the address has no id yet. The parcel code uses writeValue and
     * readValue for it to keep that null.
     */
    private Long uaId;//地址id
    private String name;//收货人
    private String phone;//手机号
    private String telephone;//固定电话
    private String province;//省编码
    private String provinceName;//省名称
    private String city;//市编码
    private String cityName;//市名称
    private String area;//区编码
    private String areaName;//区名称
    private String street;//街道编码
    private String streetName;//街道名称
    private String detail;//详细地址
    private String zipcode;//邮编
    /**
     * address is stored as given and is not rebuilt from the province, city, area, street and
     * detail fields, so it can diverge from them if only those are changed.
     */
    private String address;//完整地址
    /**
     * A primitive boolean, so it reads false unless it is set.
     */
    private boolean defaulted;//是否默认地址

    public RecvAddrRes() {
    }

    /**
     * Copies every field of another address.
     */
    public RecvAddrRes(RecvAddrRes res) {
        // All the fields are Strings, a Long or a boolean, none of them mutable, so the copy can
        // be changed through its setters without affecting the source. Passing null throws a
        // NullPointerException on this first access.
        this.uaId = res.uaId;
        this.name = res.name;
        this.phone = res.phone;
        this.telephone = res.telephone;
        this.province = res.province;
        this.provinceName = res.provinceName;
        this.city = res.city;
        this.cityName = res.cityName;
        this.area = res.area;
        this.areaName = res.areaName;
        this.street = res.street;
        this.streetName = res.streetName;
        this.detail = res.detail;
        this.zipcode = res.zipcode;
        this.address = res.address;
        this.defaulted = res.defaulted;
    }

    protected RecvAddrRes(Parcel in) {
        // readValue returns the boxed Long or null, matching writeValue on the write side;
        // readLong could not represent a missing id.
        this.uaId = (Long) in.readValue(Long.class.getClassLoader());
        this.name = in.readString();
        this.phone = in.readString();
        this.telephone = in.readString();
        this.province = in.readString();
        this.provinceName = in.readString();
        this.city = in.readString();
        this.cityName = in.readString();
        this.area = in.readString();
        this.areaName = in.readString();
        this.street = in.readString();
        this.streetName = in.readString();
        this.detail = in.readString();
        this.zipcode = in.readString();
        this.address = in.readString();
        // Decodes the single byte written for defaulted: for example, 1 gives true and 0 gives
        // false, and any other nonzero byte would also read as true.
        this.defaulted = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags the value's type, so a null uaId survives the round trip, which
        // writeLong would not allow.
        dest.writeValue(this.uaId);
        dest.writeString(this.name);
        dest.writeString(this.phone);
        dest.writeString(this.telephone);
        dest.writeString(this.province);
        dest.writeString(this.provinceName);
        dest.writeString(this.city);
        dest.writeString(this.cityName);
        dest.writeString(this.area);
        dest.writeString(this.areaName);
        dest.writeString(this.street);
        dest.writeString(this.streetName);
        dest.writeString(this.detail);
        dest.writeString(this.zipcode);
        dest.writeString(this.address);
        // Parcel has no boolean writer used here, so the flag is stored as byte 1 or 0 and decoded
        // by comparing with 0.
        dest.writeByte(this.defaulted ? (byte) 1 : (byte) 0);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the Parcel.
        return 0;
    }

    /**
     * Android finds this public static CREATOR field by reflection. It rebuilds instances through
     * the protected Parcel constructor and allocates typed arrays for bulk reads.
     */
    public static final Creator<RecvAddrRes> CREATOR = new Creator<RecvAddrRes>() {
        @Override
        public RecvAddrRes createFromParcel(Parcel source) {
            return new RecvAddrRes(source);
        }

        @Override
        public RecvAddrRes[] newArray(int size) {
            return new RecvAddrRes[size];
        }
    };

    public Long getUaId() {
        return uaId;
    }

    public void setUaId(Long uaId) {
        this.uaId = uaId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getStreetName() {
        return streetName;
    }

    public void setStreetName(String streetName) {
        this.streetName = streetName;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getZipcode() {
        return zipcode;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public boolean isDefaulted() {
        return defaulted;
    }

    public void setDefaulted(boolean defaulted) {
        this.defaulted = defaulted;
    }
}
