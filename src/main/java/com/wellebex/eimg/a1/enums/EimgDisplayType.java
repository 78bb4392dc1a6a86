/*
 * Each constant carries the string used as imgType; the one constant's string matches its own
 * name.
 */
package com.wellebex.eimg.a1.enums;

/**
 * 影像展示类型（请求影像地址时的 imgType）
 */
public enum EimgDisplayType {
    /**
     * 电子影像
     */
    EIMG("EIMG");

    private String typeName;

    EimgDisplayType(String typeName) {
        this.typeName = typeName;
    }

    public String getTypeName() {
        return typeName;
    }
}
