/*
 * Plain data holder for a parent department grouping, with a yunSectType id and name and a
 * cateValue and cateTxt pair, reached only through getters and setters.
 */
package com.wellebex.netbus.a1.response.hospital;

/**
 * 
 * 科室父类
 *
 */
public class HosOfficeParentRes {
    /**
     * Starts at -1 rather than the primitive default of 0, so getYunSectTypeId returns -1 until a
     * value is set.
     */
    private long yunSectTypeId=-1L;
    private String yunSectTypeName;
    private String cateValue;
    private String cateTxt;

    public long getYunSectTypeId() {
        return yunSectTypeId;
    }
    public void setYunSectTypeId(long yunSectTypeId) {
        this.yunSectTypeId = yunSectTypeId;
    }
    public String getYunSectTypeName() {
        return yunSectTypeName;
    }
    public void setYunSectTypeName(String yunSectTypeName) {
        this.yunSectTypeName = yunSectTypeName;
    }
    public String getCateValue() {
        return cateValue;
    }
    public void setCateValue(String cateValue) {
        this.cateValue = cateValue;
    }
    public String getCateTxt() {
        return cateTxt;
    }
    public void setCateTxt(String cateTxt) {
        this.cateTxt = cateTxt;
    }
}
