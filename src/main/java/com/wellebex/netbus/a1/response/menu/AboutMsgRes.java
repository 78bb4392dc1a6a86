/*
 * Carries the text and image fields for an about screen as plain strings, read and written only
 * through the getters and setters below.
 */
package com.wellebex.netbus.a1.response.menu;

/**
 * The class implements neither Parcelable nor Serializable, so an instance cannot be put into an
 * Intent extra or Bundle directly. Any field never set stays null.
 */
public class AboutMsgRes {
    private String aboutUs;
    private String encourage;
    /**
     * 医院名称
     */
    private String yunName;
    /**
     * 单位名称
     */
    private String copyright;
    /**
     * logo的url
     */
    private String logo;

    public String getAboutUs() {
        return aboutUs;
    }

    public void setAboutUs(String aboutUs) {
        this.aboutUs = aboutUs;
    }

    public String getEncourage() {
        return encourage;
    }

    public void setEncourage(String encourage) {
        this.encourage = encourage;
    }

    public String getYunName() {
        return yunName;
    }

    public void setYunName(String yunName) {
        this.yunName = yunName;
    }

    public String getCopyright() {
        return copyright;
    }

    public void setCopyright(String copyright) {
        this.copyright = copyright;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }
}
