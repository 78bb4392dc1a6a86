/*
 * Holds one administrative-division entry, such as a street, as a code, a name and its parent's
 * code. Entries form a tree only through matching amParentcode against a parent's amCode.
 */
package com.wellebex.netbus.a1.response.user;

/**
 * 行政区划（街道）：编码、名称和上级编码
 */
public class RecvPcasRes {

    private String amCode;//编码
    private String amName;//名称
    /**
     * Links this entry upward; finding the children of a node means scanning for entries whose
     * amParentcode equals that node's amCode.
     */
    private String amParentcode;//上级编码

    public String getAmCode() {
        return amCode;
    }

    public void setAmCode(String amCode) {
        this.amCode = amCode;
    }

    public String getAmName() {
        return amName;
    }

    public void setAmName(String amName) {
        this.amName = amName;
    }

    public String getAmParentcode() {
        return amParentcode;
    }

    public void setAmParentcode(String amParentcode) {
        this.amParentcode = amParentcode;
    }
}
