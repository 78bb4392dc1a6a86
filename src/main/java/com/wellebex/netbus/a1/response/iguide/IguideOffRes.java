/*
 * Plain data holder for one suggested department, with deptId, issId, yunSectId, the yunSect name
 * and a sort value; RecommendedDepRes uses it for both its oltSection and its referenceSection.
 */
package com.wellebex.netbus.a1.response.iguide;

import java.sql.Date;

/**
 * 猜我想挂和猜我想去科室
 */
public class IguideOffRes {
    private long deptId;
    private long issId;
    private long yunSectId;
    private String yunSectName;
    /**
     * sort is typed as a java.sql.Date rather than a number, and as an object it may be null.
     */
    private Date sort;

    public long getDeptId() {
        return deptId;
    }

    public void setDeptId(long deptId) {
        this.deptId = deptId;
    }

    public long getIssId() {
        return issId;
    }

    public void setIssId(long issId) {
        this.issId = issId;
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

    public Date getSort() {
        return sort;
    }

    public void setSort(Date sort) {
        this.sort = sort;
    }
}
