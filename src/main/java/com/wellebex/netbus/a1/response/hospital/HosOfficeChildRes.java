/*
 * Plain data holder for one child department entry under a hospital, with its own id and name plus
 * the hospital, hospital-district and yunSect ids and names it is tied to; every member is a field
 * with a matching getter and setter, and no logic connects them.
 */
package com.wellebex.netbus.a1.response.hospital;

/**
 * 
 * 科室子类
 *
 */
public class HosOfficeChildRes {
    /**
     * The id fields are primitive longs, so an instance whose ids were never set reports 0 rather
     * than null.
     */
    private long deptId;
    private String deptName;
    private long hosId;
    private long hosDistId;
    private long yunSectId;
    private String yunSectName;
    private String hosDistName;
    /**
     * Kept as a String rather than a boolean, so callers must compare its text instead of testing
     * it directly.
     */
    private String haveChildDept;

    public String getHosDistName() {
        return hosDistName;
    }
    public void setHosDistName(String hosDistName) {
        this.hosDistName = hosDistName;
    }
    public String getHaveChildDept() {
        return haveChildDept;
    }
    public void setHaveChildDept(String haveChildDept) {
        this.haveChildDept = haveChildDept;
    }
    public long getYunSectId() {
        return yunSectId;
    }
    public void setYunSectId(long yunSectId) {
        this.yunSectId = yunSectId;
    }
    public String getYunSectName() {
        return yunSectName;
    }
    public void setYunSectName(String yunSectName) {
        this.yunSectName = yunSectName;
    }
    public long getDeptId() {
        return deptId;
    }
    public void setDeptId(long deptId) {
        this.deptId = deptId;
    }
    public String getDeptName() {
        return deptName;
    }
    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }
    public long getHosId() {
        return hosId;
    }
    public void setHosId(long hosId) {
        this.hosId = hosId;
    }
    public long getHosDistId() {
        return hosDistId;
    }
    public void setHosDistId(long hosDistId) {
        this.hosDistId = hosDistId;
    }
}
