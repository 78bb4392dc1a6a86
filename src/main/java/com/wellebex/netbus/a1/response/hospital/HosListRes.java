/*
 * One hospital entry in a list, with an id, two name fields, a logo, an address, coordinates as
 * text, a distance label, counts, flags and a list of HosDistrictRes campuses; it is Parcelable.
 * getName and getHosName merge the two name fields. writeToParcel and the Parcel constructor move
 * fifteen fields in one fixed order, with the campus list rebuilt through HosDistrictRes.CREATOR.
 * regCountDesc and latestHosFlag are left out of that stream.
 */
package com.wellebex.netbus.a1.response.hospital;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.List;

public class HosListRes implements Parcelable{

	/**
	 * 医院ID
	 */
	protected Long hosId;
	/***
	 * 医院名称
	 */
	protected String name;
    /***
     * 医院名称
     */
    protected String hosName;
	/**
	 * 医院LOGO
	 */
	protected String logo;
	/**
	 * 医院地址
	 */
	protected String addr;
    /**
     * 经度
     */
    protected String longitude;
    /**
     * 纬度
     */
    protected String latitude;
    /**
     * 距离标注
     */
    protected String distanceLabel;
    /**
     * 放号的数量
     */
    private int regCount;
    /**
     * 医院等级
     */
    private String nature;
    /**
     * 特色专科
     */
    private String feature;
    /**
     * 是否支持医保 1:支持 0:不支持
     */
    private String isSupportMedIns;
    /**
     * Parcelled with writeLong and readLong at the position right after isSupportMedIns; the class
     * itself only stores it.
     */
    private long limitDistanceRegisterNow;
    /**
     * 展示数据是否根据院区选择，是1:否0
     */
    private int isNeedGetDeptsByDistrict;
    /**
	 * 医院分院列表
	 */
	protected List<HosDistrictRes> hosDists;

	public List<HosDistrictRes> getHosDists() {
		return hosDists;
	}
	public void setHosDists(List<HosDistrictRes> hosDists) {
		this.hosDists = hosDists;
	}
    public String getLongitude() {
        return longitude;
    }
    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
    public String getLatitude() {
        return latitude;
    }
    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }
    public String getDistanceLabel() {
        return distanceLabel;
    }
    public void setDistanceLabel(String distanceLabel) {
        this.distanceLabel = distanceLabel;
    }
	 public HosListRes() {
	        super();
	    }
	    /**
	     * Sets only the id, name and logo; every other field keeps its default, null for objects
	     * and 0 for numbers.
	     */
	    public HosListRes(Long hosId, String name, String logo) {
	        super();
	        this.hosId = hosId;
	        this.name = name;
	        this.logo = logo;
	    }

	    public Long getHosId() {
	        return hosId;
	    }

	    public void setHosId(Long hosId) {
	        this.hosId = hosId;
	    }

	    public String getName() {
	        // Falls back to hosName when name is null or empty. Example: name "" and hosName "A"
	        // returns "A", while name "B" returns "B" whatever hosName holds.
	        return TextUtils.isEmpty(name) ? hosName : name;
	    }

	    public void setName(String name) {
	        this.name = name;
	    }
        public String getHosName() {
            // Uses the same rule as getName, so both getters always return the same value, and a
            // hosName set through setHosName shows only when name is empty.
            return TextUtils.isEmpty(name) ? hosName : name;
        }

        public void setHosName(String hosName) {
            this.hosName = hosName;
        }

	    public String getLogo() {
	        return logo;
	    }

	    public void setLogo(String logo) {
	        this.logo = logo;
	    }

	    public String getAddr() {
	        return addr;
	    }

	    public void setAddr(String addr) {
	        this.addr = addr;
	    }
	    public int getRegCount() {
	        return regCount;
	    }
	    public void setRegCount(int regCount) {
	        this.regCount = regCount;
	    }
	    public String getNature() {
	        return nature;
	    }

	    public void setNature(String nature) {
	        this.nature = nature;
	    }

	    public String getFeature() {
	        return feature;
	    }

	    public void setFeature(String feature) {
	        this.feature = feature;
	    }


	    public String getIsSupportMedIns() {
            return isSupportMedIns;
        }
        public void setIsSupportMedIns(String isSupportMedIns) {
            this.isSupportMedIns = isSupportMedIns;
        }

        public int getIsNeedGetDeptsByDistrict() {
            return isNeedGetDeptsByDistrict;
        }
        public void setIsNeedGetDeptsByDistrict(int isNeedGetDeptsByDistrict) {
            this.isNeedGetDeptsByDistrict = isNeedGetDeptsByDistrict;
        }

        public long getLimitDistanceRegisterNow() {
            return limitDistanceRegisterNow;
        }
        public void setLimitDistanceRegisterNow(long limitDistanceRegisterNow) {
            this.limitDistanceRegisterNow = limitDistanceRegisterNow;
        }
	    public static final Parcelable.Creator<HosListRes> CREATOR = new Parcelable.Creator<HosListRes>() {
	        public HosListRes createFromParcel(Parcel source) {
	            return new HosListRes(source);
	        }

	        public HosListRes[] newArray(int size) {
	            return new HosListRes[size];
	        }
	    };

	    @Override
	    public int describeContents() {
	        return 0;
	    }
	    @Override
	    public void writeToParcel(Parcel dest, int flags) {
	        // writeLong takes a primitive, so a null id is written as -1, and after a round trip
	        // the id is -1 rather than null.
	        if(hosId != null){
	            dest.writeLong(hosId);
	        }else{
	            dest.writeLong(-1);
	        }
	        // The write order from here down must equal the read order in HosListRes(Parcel); a
	        // mismatch shifts every later field.
	        dest.writeString(name);
        dest.writeString(hosName);
	        dest.writeString(logo);
	        dest.writeString(addr);
	        dest.writeString(longitude);
	        dest.writeString(latitude);
	        dest.writeString(distanceLabel);
	        dest.writeInt(regCount);
	        dest.writeString(nature);
	        dest.writeString(feature);
	        dest.writeString(isSupportMedIns);
            dest.writeLong(limitDistanceRegisterNow);
            dest.writeInt(isNeedGetDeptsByDistrict);
	        // writeTypedList writes the campus count and then each HosDistrictRes through its own
	        // writeToParcel; a null list is recorded so that it reads back as null.
	        dest.writeTypedList(hosDists);
	    }
	    protected HosListRes(Parcel in) {
	        // Reads the id as a primitive and boxes it, so the field is never null after
	        // unparcelling.
	        hosId = in.readLong();
	        name = in.readString();
        hosName = in.readString();
	        logo = in.readString();
	        addr = in.readString();
	        longitude = in.readString();
	        latitude = in.readString();
	        distanceLabel = in.readString();
	        regCount = in.readInt();
	        nature = in.readString();
	        feature = in.readString();
	        isSupportMedIns = in.readString();
            limitDistanceRegisterNow = in.readLong();
            isNeedGetDeptsByDistrict = in.readInt();
	        // Rebuilds the campus list with HosDistrictRes.CREATOR, matching the writeTypedList
	        // call in writeToParcel.
	        hosDists = in.createTypedArrayList(HosDistrictRes.CREATOR);
	    }

        /**
         * Declared below the Parcel code and not written to the parcel, so a copy made through
         * CREATOR has this field null.
         */
        private String regCountDesc;//问诊量的补充描述

        public String getRegCountDesc() {
            return regCountDesc;
        }

        public void setRegCountDesc(String regCountDesc) {
            this.regCountDesc = regCountDesc;
        }
        /**
         * Also outside the parcel layout; it is only set and read through its accessors as a
         * string.
         */
        private String latestHosFlag;

        public String getLatestHosFlag() {
            return latestHosFlag;
        }

        public void setLatestHosFlag(String latestHosFlag) {
            this.latestHosFlag = latestHosFlag;
        }
}
