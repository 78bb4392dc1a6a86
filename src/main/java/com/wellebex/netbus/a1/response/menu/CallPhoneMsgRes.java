/*
 * Holds a phone number and its remark as two strings, and supports Java serialization so it can be
 * placed in a Bundle or Intent extra.
 */
package com.wellebex.netbus.a1.response.menu;

import java.io.Serializable;

/**
 * 拨打电话实体类
 */
public class CallPhoneMsgRes implements Serializable {

    /**
     * Fixed version id; a serialized stream whose id differs from it fails to deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 号码
     */
    private String hotPhone;

    /**
     * 备注
     */
    private String phoneRemark;

    public String getHotPhone() {
        return hotPhone;
    }

    public void setHotPhone(String hotPhone) {
        this.hotPhone = hotPhone;
    }

    public String getPhoneRemark() {
        return phoneRemark;
    }

    public void setPhoneRemark(String phoneRemark) {
        this.phoneRemark = phoneRemark;
    }
}
