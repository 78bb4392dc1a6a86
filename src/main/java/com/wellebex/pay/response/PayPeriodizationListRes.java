/*
 * One instalment option that can be passed in a Parcel: the instalment count, the amount per
 * instalment and the fee, the last two as strings. PayByStagesAdapter shows each option as one
 * row.
 */
package com.wellebex.pay.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 分期信息
 */
public class PayPeriodizationListRes implements Parcelable {
    /**
     * 分期数
     */
    private Integer stage;
    /**
     * 每期金额
     */
    private String each;
    /**
     * 每期手续费
     */
    private String service;

    public PayPeriodizationListRes() {
    }

    protected PayPeriodizationListRes(Parcel in) {
        // Fields are read in the same order writeToParcel writes them. Changing one order without
        // the other mixes up the values.
        stage = (Integer) in.readValue(Integer.class.getClassLoader());
        each = in.readString();
        service = in.readString();
    }

    public Integer getStage() {
        return stage;
    }

    public void setStage(Integer stage) {
        this.stage = stage;
    }

    public String getEach() {
        return each;
    }

    public void setEach(String each) {
        this.each = each;
    }

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue is used for the Integer so that a null stage survives the round trip;
        // writeInt cannot take null.
        dest.writeValue(stage);
        dest.writeString(each);
        dest.writeString(service);
    }

    /**
     * CREATOR is the static field Android looks up to rebuild this class from a Parcel.
     */
    public static final Creator<PayPeriodizationListRes> CREATOR = new Creator<PayPeriodizationListRes>() {
        @Override
        public PayPeriodizationListRes createFromParcel(Parcel in) {
            return new PayPeriodizationListRes(in);
        }

        @Override
        public PayPeriodizationListRes[] newArray(int size) {
            return new PayPeriodizationListRes[size];
        }
    };
}
