/*
 * Carries prescription context between Android components through Parcelable: a nullable Long
 * prescription id, a primitive hospital id and batch number, a visit serial string and an
 * online-consultation flag. writeToParcel and the Parcel constructor must keep the same five-field
 * order, and CREATOR routes unparcelling to that constructor.
 */
package com.wellebex.netbus.a1.response.prescription;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 描述：处方单其他属性
 */
public class PrescriptionPatientExtraRes implements Parcelable {

    /**
     * 处方id
     */
    private Long pscriptId;

    /**
     * 医院id
     */
    private long hosId;

    /**
     * 批次号
     */
    private long batchNo;
    /**
     * 就诊流水号
     */
    private String accessVisitId;

    /**
     * 是否问诊
     */
    private boolean isFromOnlineCons;

    public Long getPscriptId() {
        return pscriptId;
    }

    public void setPscriptId(Long pscriptId) {
        this.pscriptId = pscriptId;
    }

    public long getHosId() {
        return hosId;
    }

    public void setHosId(long hosId) {
        this.hosId = hosId;
    }

    public long getBatchNo() {
        return batchNo;
    }

    public void setBatchNo(long batchNo) {
        this.batchNo = batchNo;
    }

    public String getAccessVisitId() {
        return accessVisitId;
    }

    public void setAccessVisitId(String accessVisitId) {
        this.accessVisitId = accessVisitId;
    }

    public boolean isFromOnlineCons() {
        return isFromOnlineCons;
    }

    /**
     * Together with isFromOnlineCons, this setter forms the bean property fromOnlineCons, even
     * though the field itself is named isFromOnlineCons.
     */
    public void setFromOnlineCons(boolean fromOnlineCons) {
        isFromOnlineCons = fromOnlineCons;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // pscriptId is boxed and may be null, so it goes through writeValue. hosId and batchNo are
        // primitives written with writeLong, so they always arrive, as 0 when never set.
        dest.writeValue(this.pscriptId);
        dest.writeLong(this.hosId);
        dest.writeLong(this.batchNo);
        dest.writeString(this.accessVisitId);
        // The flag becomes one byte, 1 or 0, and is read back as true for any nonzero byte.
        dest.writeByte(this.isFromOnlineCons ? (byte) 1 : (byte) 0);
    }

    /**
     * Leaves pscriptId and accessVisitId null, hosId and batchNo at 0, and the flag false.
     */
    public PrescriptionPatientExtraRes() {
    }

    /**
     * Reads in exactly the order writeToParcel wrote: tagged Long, two longs, String, then the
     * flag byte.
     */
    protected PrescriptionPatientExtraRes(Parcel in) {
        this.pscriptId = (Long) in.readValue(Long.class.getClassLoader());
        this.hosId = in.readLong();
        this.batchNo = in.readLong();
        this.accessVisitId = in.readString();
        this.isFromOnlineCons = in.readByte() != 0;
    }

    /**
     * The Parcelable mechanism requires this static field, named CREATOR, to rebuild instances;
     * newArray returns an array of nulls.
     */
    public static final Creator<PrescriptionPatientExtraRes> CREATOR = new Creator<PrescriptionPatientExtraRes>() {
        @Override
        public PrescriptionPatientExtraRes createFromParcel(Parcel source) {
            return new PrescriptionPatientExtraRes(source);
        }

        @Override
        public PrescriptionPatientExtraRes[] newArray(int size) {
            return new PrescriptionPatientExtraRes[size];
        }
    };
}
