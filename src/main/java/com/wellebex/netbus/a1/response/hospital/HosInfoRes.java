/*
 * Plain holder for one hospital's profile: id, name, address, nature, phone, website, traffic
 * notes, picture id, summary, and the drug pickup address and notice. Every accessor stores or
 * returns its field unchanged. Unlike HosListRes and HosDistrictRes it does not implement
 * Parcelable, so it cannot be placed in a Parcel or Bundle as a Parcelable.
 */
package com.wellebex.netbus.a1.response.hospital;

public class HosInfoRes {

	/**
	 * Boxed, so a missing id reads as null; getHosId returns it as is, without the -1 default that
	 * HosDistrictRes uses.
	 */
	private Long hosId;
    private String name;
    private String addr;
    private String nature;
    private String telNo;
    private String webSite;
    private String traffic;
    private String picId;
    private String summary;
    private String drugGetAddress;
    private String drugGetNotice;

    public Long getHosId() {
        return hosId;
    }

    public void setHosId(Long hosId) {
        this.hosId = hosId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getNature() {
        return nature;
    }

    public void setNature(String nature) {
        this.nature = nature;
    }

    public String getTelNo() {
        return telNo;
    }

    public void setTelNo(String telNo) {
        this.telNo = telNo;
    }

    public String getWebSite() {
        return webSite;
    }

    public void setWebSite(String webSite) {
        this.webSite = webSite;
    }

    public String getTraffic() {
        return traffic;
    }

    public void setTraffic(String traffic) {
        this.traffic = traffic;
    }

    public String getPicId() {
        return picId;
    }

    public void setPicId(String picId) {
        this.picId = picId;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getDrugGetAddress() {
        return drugGetAddress;
    }

    public void setDrugGetAddress(String drugGetAddress) {
        this.drugGetAddress = drugGetAddress;
    }

    public String getDrugGetNotice() {
        return drugGetNotice;
    }

    public void setDrugGetNotice(String drugGetNotice) {
        this.drugGetNotice = drugGetNotice;
    }
}
