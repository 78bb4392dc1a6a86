/*
 * Builds an electronic prescription IM message holding the diagnosis, patient id and name,
 * hospital name, batch number, visit id and prescription id. It can be transferred in two ways:
 * Java serialization, and Android Parcel through writeToParcel, the Parcel constructor and
 * CREATOR. getPatId and the patName accessors override base-class methods, and getPatId falls back
 * to the base value when this class's patId is null. Its JSON output comes from the base class's
 * toJsonString.
 */
package com.wellebex.multimedia.entity.im;

import android.os.Parcel;
import android.os.Parcelable;

import com.wellebex.multimedia.entity.im.base.BaseCustomMessageEntity;

import java.io.Serializable;

/**
 * 电子处方 IM消息
 */
public class ConsPrescriptionMessageEntity extends BaseCustomMessageEntity implements Serializable, Parcelable {


    private static final long serialVersionUID = -5354397692852623771L;
    /**
     * 诊断结果
     */
    private String diagResult;
    /**
     * 患者ID
     */
    private Long patId;
    /**
     * 患者名称
     */
    private String patName;
    /**
     * 医院名称
     */
    private String hosName;
    /**
     * 处方批次号
     */
    private Long batchNo;
    /**
     * 就诊ID
     */
    private String accessVisitId;
    /**
     * 处方ID
     */
    private Long pscriptId;

    /**
     * Exposes the serialization id constant through a static method.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public String getDiagResult() {
        return diagResult;
    }

    public void setDiagResult(String diagResult) {
        this.diagResult = diagResult;
    }

    /**
     * Returns a primitive long to match the base signature; a null Long field falls back to the
     * base patId that the handlers set.
     */
    @Override
    public long getPatId() {
        // For example, a field value of 42L returns 42, while a null field returns whatever the
        // base getPatId reports.
        return patId == null ? super.getPatId() : patId;
    }

    /**
     * Takes a boxed Long, so passing null makes getPatId fall back to the base value instead of
     * unboxing null.
     */
    public void setPatId(Long patId) {
        this.patId = patId;
    }

    @Override
    public String getPatName() {
        return patName;
    }

    @Override
    public void setPatName(String patName) {
        this.patName = patName;
    }

    public String getHosName() {
        return hosName;
    }

    public void setHosName(String hosName) {
        this.hosName = hosName;
    }

    public Long getBatchNo() {
        return batchNo;
    }

    public void setBatchNo(Long batchNo) {
        this.batchNo = batchNo;
    }

    public String getAccessVisitId() {
        return accessVisitId;
    }

    public void setAccessVisitId(String accessVisitId) {
        this.accessVisitId = accessVisitId;
    }

    public Long getPscriptId() {
        return pscriptId;
    }

    public void setPscriptId(Long pscriptId) {
        this.pscriptId = pscriptId;
    }

    /**
     * 0 tells Android that the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes seven fields in a fixed order that the Parcel constructor must read back in exactly
     * the same order. The Long fields use writeValue so that a null survives the round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.diagResult);
        dest.writeValue(this.patId);
        dest.writeString(this.patName);
        dest.writeString(this.hosName);
        dest.writeValue(this.batchNo);
        dest.writeString(this.accessVisitId);
        dest.writeValue(this.pscriptId);
    }

    /**
     * No-argument constructor for building an instance through setters or by deserialization.
     */
    public ConsPrescriptionMessageEntity() {
    }

    /**
     * Reads the fields in the order writeToParcel wrote them. Reordering either method alone
     * shifts values into the wrong fields or misreads the parcel.
     */
    protected ConsPrescriptionMessageEntity(Parcel in) {
        this.diagResult = in.readString();
        // readValue returns a boxed Long, or null when null was written, so the cast keeps nulls
        // instead of unboxing them.
        this.patId = (Long) in.readValue(Long.class.getClassLoader());
        this.patName = in.readString();
        this.hosName = in.readString();
        this.batchNo = (Long) in.readValue(Long.class.getClassLoader());
        this.accessVisitId = in.readString();
        this.pscriptId = (Long) in.readValue(Long.class.getClassLoader());
    }

    /**
     * Android looks up this public static field, which must be named CREATOR, to rebuild instances
     * from a Parcel.
     */
    public static final Parcelable.Creator<ConsPrescriptionMessageEntity> CREATOR = new Parcelable.Creator<ConsPrescriptionMessageEntity>() {
        @Override
        public ConsPrescriptionMessageEntity createFromParcel(Parcel source) {
            return new ConsPrescriptionMessageEntity(source);
        }

        @Override
        public ConsPrescriptionMessageEntity[] newArray(int size) {
            return new ConsPrescriptionMessageEntity[size];
        }
    };
}
