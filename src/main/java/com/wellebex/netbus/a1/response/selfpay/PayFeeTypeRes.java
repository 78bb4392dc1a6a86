/*
 * Describes one outpatient payment type and can cross Android component boundaries as a
 * Parcelable. It holds three Strings, written and read in the fixed order code, name, canPay. That
 * order is shared by writeToParcel and the Parcel constructor, so any new field must be added at
 * the same position in both.
 */
package com.wellebex.netbus.a1.response.selfpay;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 门诊缴费类型
 */
public class PayFeeTypeRes implements Parcelable {
    /**
     * 类型编码
     */
    private String code;
    /**
     * 类型名称
     */
    private String name;
    /**
     * 是否可缴费：Y/N
     */
    private String canPay;

    public PayFeeTypeRes() {
    }

    /**
     * Reads the three Strings in exactly the order writeToParcel wrote them. A null String written
     * by writeString comes back as null.
     */
    protected PayFeeTypeRes(Parcel in) {
        code = in.readString();
        name = in.readString();
        canPay = in.readString();
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCanPay() {
        return canPay;
    }

    public void setCanPay(String canPay) {
        this.canPay = canPay;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(name);
        dest.writeString(canPay);
    }

    /**
     * Android locates this public static CREATOR field by reflection to rebuild instances and to
     * allocate arrays of the type.
     */
    public static final Creator<PayFeeTypeRes> CREATOR = new Creator<PayFeeTypeRes>() {
        @Override
        public PayFeeTypeRes createFromParcel(Parcel in) {
            return new PayFeeTypeRes(in);
        }

        @Override
        public PayFeeTypeRes[] newArray(int size) {
            return new PayFeeTypeRes[size];
        }
    };
}
