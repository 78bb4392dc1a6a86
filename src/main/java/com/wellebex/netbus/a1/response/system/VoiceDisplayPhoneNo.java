/*
 * Wraps one phone-number string for voice consultation display in a single getter and setter pair,
 * null until set.
 */
package com.wellebex.netbus.a1.response.system;

/**
 * 类描述：显示语音咨询的联系方电话号码
 */
public class VoiceDisplayPhoneNo {
    private String voiceDisplayPhoneNo;
    public String getVoiceDisplayPhoneNo() {
        return voiceDisplayPhoneNo;
    }
    public void setVoiceDisplayPhoneNo(String voiceDisplayPhoneNo) {
        this.voiceDisplayPhoneNo = voiceDisplayPhoneNo;
    }

}
