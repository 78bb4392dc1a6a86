/*
 * Pairs a phone number with its display label for voice calls; both are plain strings, null until
 * set.
 */
package com.wellebex.netbus.a1.response.system;

/**
 * 类描述：语音通话电话信息
 */
public class VoicePhoneRes {
    //电话号码
    private String phoneNo;
    //电话名称
    private String phoneRemark;

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public String getPhoneRemark() {
        return phoneRemark;
    }

    public void setPhoneRemark(String phoneRemark) {
        this.phoneRemark = phoneRemark;
    }
}
