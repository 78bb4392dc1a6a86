/*
 * Carries the values needed to create a delivery order: the match id, the pickup mode id, and the
 * optional insurance flag, payment mode, address id and invoice id. It can be built through the
 * six-argument constructor or through setters. It travels as a Parcelable whose write and read
 * methods must keep the same six-step order.
 */
package com.wellebex.netbus.a1.response.onlinepurchase;

import android.os.Parcel;
import android.os.Parcelable;

public class OnlinePurchaseOrderCreateRes  implements Parcelable {
    /**
     * 配送编号 必传
     */
    private String matchId;
    /**
     * 取药方式 必传
     */
    private String deliveryId;
    /**
     * 是否需要医保责任险  非必传  1需要   0不需要
     */
    private Integer needInsurance;
    /**
     * 支付方式 非必传   1在线支付 0线下支付
     */
    private Integer payMode;
    /**
     * 收货地址id dmsId 自取无需   快递/同城 必传
     */
    private Long dmsId;
    /**
     * 发票id 非必传
     */
    private Long invId;

    public String getMatchId() {
        return matchId;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    public String getDeliveryId() {
        return deliveryId;
    }

    public void setDeliveryId(String deliveryId) {
        this.deliveryId = deliveryId;
    }

    public Integer getNeedInsurance() {
        return needInsurance;
    }

    public void setNeedInsurance(Integer needInsurance) {
        this.needInsurance = needInsurance;
    }

    public Integer getPayMode() {
        return payMode;
    }

    public void setPayMode(Integer payMode) {
        this.payMode = payMode;
    }

    public Long getDmsId() {
        return dmsId;
    }

    public void setDmsId(Long dmsId) {
        this.dmsId = dmsId;
    }

    public Long getInvId() {
        return invId;
    }

    public void setInvId(Long invId) {
        this.invId = invId;
    }

    /**
     * The arguments map one to one onto the fields in declaration order. matchId and deliveryId
     * are both Strings, and dmsId and invId are both Longs, so swapped arguments still compile.
     */
    public OnlinePurchaseOrderCreateRes(String matchId, String deliveryId, Integer needInsurance, Integer payMode, Long dmsId, Long invId) {
        this.matchId = matchId;
        this.deliveryId = deliveryId;
        this.needInsurance = needInsurance;
        this.payMode = payMode;
        this.dmsId = dmsId;
        this.invId = invId;
    }

    /**
     * This form leaves every field null for callers to fill through setters; the optional fields
     * can stay null.
     */
    public OnlinePurchaseOrderCreateRes() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.matchId);
        dest.writeString(this.deliveryId);
        // All four optional values are boxed and may be null. writeValue keeps a null, whereas
        // writeInt or writeLong would fail on unboxing.
        dest.writeValue(this.needInsurance);
        dest.writeValue(this.payMode);
        dest.writeValue(this.dmsId);
        dest.writeValue(this.invId);
    }

    protected OnlinePurchaseOrderCreateRes(Parcel in) {
        this.matchId = in.readString();
        this.deliveryId = in.readString();
        // Reads follow the same order as writeToParcel: two strings, then Integer, Integer, Long
        // and Long. Each readValue returns null where null was written.
        this.needInsurance = (Integer) in.readValue(Integer.class.getClassLoader());
        this.payMode = (Integer) in.readValue(Integer.class.getClassLoader());
        this.dmsId = (Long) in.readValue(Long.class.getClassLoader());
        this.invId = (Long) in.readValue(Long.class.getClassLoader());
    }

    public static final Parcelable.Creator<OnlinePurchaseOrderCreateRes> CREATOR = new Parcelable.Creator<OnlinePurchaseOrderCreateRes>() {
        @Override
        public OnlinePurchaseOrderCreateRes createFromParcel(Parcel source) {
            return new OnlinePurchaseOrderCreateRes(source);
        }

        @Override
        public OnlinePurchaseOrderCreateRes[] newArray(int size) {
            return new OnlinePurchaseOrderCreateRes[size];
        }
    };
}
