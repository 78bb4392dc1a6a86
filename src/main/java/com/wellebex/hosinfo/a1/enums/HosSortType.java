/*
 * Hospital list sort options, each pairing a numeric code with a display label: overall ranking,
 * nearest first, and most registrations.
 */
package com.wellebex.hosinfo.a1.enums;

/**
 * 医院排序方式
 * 
 * 
 * 
 */
@SuppressWarnings("all")
public enum HosSortType {

    /**
     * 综合排序
     */
    COMPLEX(0, "综合排序"),

    /**
     * 离我最近
     */
    NEAREST(1, "离我最近"),

    /**
     * 挂号量最多
     */
    REG_MOST(2, "挂号量最多"),
    ;

    /**
     * 代码
     */
    private int code;
    /**
     * 描述
     */
    private String sortName;

    /**
     * The codes run from 0 to 2 in declaration order, so each code equals the constant's
     * ordinal().
     */
    public int getCode() {
        return code;
    }


    public String getSortName() {
        return sortName;
    }

    /**
     * 构造函数
     *
     * @param code
     * @param sortName
     */
    private HosSortType(int code, String sortName) {
        this.code = code;
        this.sortName = sortName;
    }
}
