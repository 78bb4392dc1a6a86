/*
 * Extends the shared doctor summary with detail-only data: a list of DocServiceRes entries, expert
 * and like counts, two extra section names and an online-duration status. Its Parcel stream holds
 * the base fields first, through super.writeToParcel and super(in), and then its own six fields in
 * the order both sides list them. Its own CREATOR makes unmarshalling produce a DocDetailRes with
 * these extra fields rather than a plain DocBaseRes.
 */
package com.wellebex.netbus.a1.response.doctor;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class DocDetailRes extends DocBaseRes implements Parcelable{

    /**
     * The list is stored and returned without copying, so changes made through the getter change
     * this object.
     */
    private List<DocServiceRes> docBizList;
    private int oltDurationStatus;
    private int isExpert;
    private int likeNum;
    private String conSectName1;
    private String conSectName2;

    public int getOltDurationStatus() {
        return oltDurationStatus;
    }

    public void setOltDurationStatus(int oltDurationStatus) {
        this.oltDurationStatus = oltDurationStatus;
    }

    public List<DocServiceRes> getDocBizList() {
        return docBizList;
    }

    public void setDocBizList(List<DocServiceRes> docBizList) {
        this.docBizList = docBizList;
    }



    public int getIsExpert() {
        return isExpert;
    }

    public void setIsExpert(int isExpert) {
        this.isExpert = isExpert;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public String getConSectName1() {
        return conSectName1;
    }

    public void setConSectName1(String conSectName1) {
        this.conSectName1 = conSectName1;
    }

    public String getConSectName2() {
        return conSectName2;
    }

    public void setConSectName2(String conSectName2) {
        this.conSectName2 = conSectName2;
    }

    public DocDetailRes() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // isExpert, likeNum, conSectName1, conSectName2, oltDurationStatus and docBizList are written after the base fields.
        dest.writeInt(this.isExpert);
        dest.writeInt(this.likeNum);
        dest.writeString(this.conSectName1);
        dest.writeString(this.conSectName2);
        dest.writeInt(this.oltDurationStatus);
        dest.writeList(this.docBizList);
    }

    protected DocDetailRes(Parcel in) {
        super(in);
        this.isExpert = in.readInt();
        this.likeNum = in.readInt();
        this.conSectName1 = in.readString();
        this.conSectName2 = in.readString();
        this.oltDurationStatus = in.readInt();
        // The class loader of DocServiceRes is passed so the Parcel can resolve the element class
        // while rebuilding the list; the result is a new ArrayList, not the list object that was
        // written.
        this.docBizList = in.readArrayList(DocServiceRes.class.getClassLoader());
    }

    public static final Creator<DocDetailRes> CREATOR = new Creator<DocDetailRes>() {
        @Override
        public DocDetailRes createFromParcel(Parcel source) {
            return new DocDetailRes(source);
        }

        @Override
        public DocDetailRes[] newArray(int size) {
            return new DocDetailRes[size];
        }
    };
}
