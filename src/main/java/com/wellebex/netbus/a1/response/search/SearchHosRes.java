/*
 * Holds one hospital search result built on HosListRes. It keeps its own logo, name, nature,
 * isSupportMedIns and regCountDesc fields, overrides the parent's accessors to use them, and adds
 * modulesBitMask and nameTxt. Parcelling writes the parent's state first, then the inherited hosId
 * as a long, then the seven strings. The Parcel constructor reads them back in exactly that order,
 * and CREATOR routes unparcelling to that constructor.
 */
package com.wellebex.netbus.a1.response.search;

import android.os.Parcel;
import android.os.Parcelable;

import com.wellebex.netbus.a1.response.hospital.HosListRes;

/**
 * 业务用途  搜索返回的医院
 */
public class SearchHosRes extends HosListRes implements Parcelable {
    /**
     * Because the matching getters and setters are overridden, code that holds this object as a
     * HosListRes reads and writes these fields rather than going through the parent's own
     * implementation.
     */
    private String logo;
    private String name;
    private String nature;
    private String isSupportMedIns;
    private String regCountDesc;
    private String modulesBitMask;
    private String nameTxt;

    public String getModulesBitMask() {
        return modulesBitMask;
    }

    public void setModulesBitMask(String modulesBitMask) {
        this.modulesBitMask = modulesBitMask;
    }

    public String getNameTxt() {
        return nameTxt;
    }

    public void setNameTxt(String nameTxt) {
        this.nameTxt = nameTxt;
    }

    public static final Creator<SearchHosRes> CREATOR = new Creator<SearchHosRes>() {
        @Override
        public SearchHosRes createFromParcel(Parcel in) {
            return new SearchHosRes(in);
        }

        @Override
        public SearchHosRes[] newArray(int size) {
            return new SearchHosRes[size];
        }
    };

    public SearchHosRes() {
    }

    /**
     * The read order must mirror writeToParcel: super(in) consumes the parent's portion, then
     * hosId, then logo through nameTxt. A new field must be inserted at the same position on both
     * sides.
     */
    public SearchHosRes(Parcel in) {
        super(in);
        hosId = in.readLong();
        logo = in.readString();
        name = in.readString();
        nature = in.readString();
        isSupportMedIns = in.readString();
        regCountDesc = in.readString();
        modulesBitMask = in.readString();
        nameTxt = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(hosId);
        dest.writeString(logo);
        dest.writeString(name);
        dest.writeString(nature);
        dest.writeString(isSupportMedIns);
        dest.writeString(regCountDesc);
        dest.writeString(modulesBitMask);
        dest.writeString(nameTxt);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String getIsSupportMedIns() {
        return isSupportMedIns;
    }

    @Override
    public void setIsSupportMedIns(String isSupportMedIns) {
        this.isSupportMedIns = isSupportMedIns;
    }

    @Override
    public String getLogo() {
        return logo;
    }

    @Override
    public void setLogo(String logo) {
        this.logo = logo;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getNature() {
        return nature;
    }

    @Override
    public void setNature(String nature) {
        this.nature = nature;
    }

    @Override
    public String getRegCountDesc() {
        return regCountDesc;
    }

    @Override
    public void setRegCountDesc(String regCountDesc) {
        this.regCountDesc = regCountDesc;
    }
}
