/*
 * Extends the doctor detail record with list-screen fields: a fallback doctor name, a section
 * name, a recommendation index, consultation offerings, an item height and a price. getName
 * prefers the name from DocDetailRes and falls back to docName only when the parent returns null.
 * As a Parcelable, it writes the parent's data first and then its own fields in a fixed order. The
 * Parcel constructor calls the parent constructor and then reads those fields back in that same
 * order, so any added field must go into both at the same position.
 */
package com.wellebex.netbus.a1.response.onlinetreat;

import android.os.Parcel;
import android.os.Parcelable;

import com.wellebex.netbus.a1.response.doctor.DocConsBizRes;
import com.wellebex.netbus.a1.response.doctor.DocDetailRes;

import java.util.List;

public class OnlineDocListRes extends DocDetailRes implements Parcelable {

    private String docName;

    private String conSectName;

    public String getDocName() {
        return docName;
    }

    public void setDocName(String docName) {
        this.docName = docName;
    }

    public String getConSectName() {
        return conSectName;
    }

    public void setConSectName(String conSectName) {
        this.conSectName = conSectName;
    }

    @Override
    public String getName() {
        // Example: a null parent name with docName set returns docName; a non-null parent name
        // always wins.
        String name = super.getName();
        return name == null ? docName : name;
    }

    private double oltRecIdx;

    public double getOltRecIdx() {
        return oltRecIdx;
    }

    public void setOltRecIdx(double oltRecIdx) {
        this.oltRecIdx = oltRecIdx;
    }

    private List<DocConsBizRes> consBizs;

    public List<DocConsBizRes> getConsBizs() {
        return consBizs;
    }

    public void setConsBizs(List<DocConsBizRes> consBizs) {
        this.consBizs = consBizs;
    }

    // 200 医生有图文门诊下可抢号
    private int oltDurationStatus;

    /**
     * Overrides the parent accessor so that this getter and the setter below work on this class's
     * own field, not on whatever the parent holds.
     */
    @Override
    public int getOltDurationStatus() {
        return oltDurationStatus;
    }

    @Override
    public void setOltDurationStatus(int oltDurationStatus) {
        this.oltDurationStatus = oltDurationStatus;
    }

    // 高度，ui使用，已经计算过
    private int itemHeight;

    public int getItemHeight() {
        return itemHeight;
    }

    public void setItemHeight(int itemHeight) {
        this.itemHeight = itemHeight;
    }

    // 图文价格
    private Double consPrice;

    public Double getConsPrice() {
        return consPrice;
    }

    public void setConsPrice(Double consPrice) {
        this.consPrice = consPrice;
    }

    public OnlineDocListRes() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.docName);
        dest.writeDouble(this.oltRecIdx);
        // writeValue on the boxed price keeps null distinct from zero; the reader casts readValue
        // back to Double.
        dest.writeValue(this.consPrice);
        dest.writeInt(this.oltDurationStatus);
        // writeTypedList pairs with createTypedArrayList and DocConsBizRes.CREATOR in the
        // constructor below; a null list reads back as null.
        dest.writeTypedList(this.consBizs);
        dest.writeInt(this.itemHeight);
        dest.writeString(this.conSectName);
    }

    protected OnlineDocListRes(Parcel in) {
        // Must run first so the parent consumes its part of the parcel before this class reads its
        // own fields.
        super(in);
        this.docName = in.readString();
        this.oltRecIdx = in.readDouble();
        this.consPrice = (Double) in.readValue(Double.class.getClassLoader());
        this.oltDurationStatus = in.readInt();
        this.consBizs = in.createTypedArrayList(DocConsBizRes.CREATOR);
        this.itemHeight = in.readInt();
        this.conSectName = in.readString();
    }

    public static final Parcelable.Creator<OnlineDocListRes> CREATOR = new Parcelable.Creator<OnlineDocListRes>() {
        @Override
        public OnlineDocListRes createFromParcel(Parcel source) {return new OnlineDocListRes(source);}

        @Override
        public OnlineDocListRes[] newArray(int size) {return new OnlineDocListRes[size];}
    };
}
