/*
 * Models a tree of sections. Each node holds the ids fconSectId, pid and conSectId, the names
 * fname and name, a display flag, and an optional list of child nodes of the same type. The
 * two-argument constructor fills only conSectId and name and leaves the rest null. When parcelled,
 * children are written and read recursively through this class's CREATOR, so a whole subtree
 * travels in one Parcel; the field order in writeToParcel and the Parcel constructor must stay
 * identical.
 */
package com.wellebex.netbus.a1.response.onlinetreat;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class OnlineSectRes implements Parcelable {

    private Long fconSectId;
    private String fname;
    private Long pid;
    private Long conSectId;
    private String name;
    private List<OnlineSectRes> sections;
    // 是否需要显示科室
    private Boolean isNeedShowSect;
    public Long getFconSectId() {
        return fconSectId;
    }

    public void setFconSectId(Long fconSectId) {
        this.fconSectId = fconSectId;
    }

    public String getFname() {
        return fname;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public Long getPid() {
        return pid;
    }

    public void setPid(Long pid) {
        this.pid = pid;
    }

    public Long getConSectId() {
        return conSectId;
    }

    public void setConSectId(Long conSectId) {
        this.conSectId = conSectId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<OnlineSectRes> getSections() {
        return sections;
    }

    public void setSections(List<OnlineSectRes> sections) {
        this.sections = sections;
    }

    /**
     * The getter and setter drop the is prefix of the field name; the value stays null until set,
     * so unboxing it directly can throw.
     */
    public Boolean getNeedShowSect() {
        return isNeedShowSect;
    }

    public void setNeedShowSect(Boolean needShowSect) {
        isNeedShowSect = needShowSect;
    }


    public OnlineSectRes() {
    }

    /**
     * Leaves sections null rather than empty, so code walking the tree must check getSections for
     * null.
     */
    public OnlineSectRes(Long conSectId, String name) {
        this.conSectId = conSectId;
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.fconSectId);
        dest.writeString(this.fname);
        dest.writeValue(this.pid);
        dest.writeValue(this.conSectId);
        dest.writeString(this.name);
        // Each child is written through its own writeToParcel, adding one level of recursion per
        // tree level; a null list round-trips as null.
        dest.writeTypedList(this.sections);
        dest.writeValue(this.isNeedShowSect);
    }

    protected OnlineSectRes(Parcel in) {
        this.fconSectId = (Long) in.readValue(Long.class.getClassLoader());
        this.fname = in.readString();
        this.pid = (Long) in.readValue(Long.class.getClassLoader());
        this.conSectId = (Long) in.readValue(Long.class.getClassLoader());
        this.name = in.readString();
        // Rebuilds each child through this class's own CREATOR, mirroring the recursive write
        // above.
        this.sections = in.createTypedArrayList(OnlineSectRes.CREATOR);
        this.isNeedShowSect = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    public static final Creator<OnlineSectRes> CREATOR = new Creator<OnlineSectRes>() {
        @Override
        public OnlineSectRes createFromParcel(Parcel source) {
            return new OnlineSectRes(source);
        }

        @Override
        public OnlineSectRes[] newArray(int size) {
            return new OnlineSectRes[size];
        }
    };
}
