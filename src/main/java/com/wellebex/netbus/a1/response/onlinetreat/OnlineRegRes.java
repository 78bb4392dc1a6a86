/*
 * Holds one online consultation or cloud-visit registration order as a flat bean with a plain
 * getter and setter per field and no logic. It covers the order ids, consultation type and status,
 * money amounts, provider and patient details, timestamps and status flags. Most ids are boxed
 * Longs that may be null, but consId is a primitive long. The prices and fees are primitive
 * doubles that read 0.0 when unset.
 */
package com.wellebex.netbus.a1.response.onlinetreat;

/**
 * 在线问诊订单（咨询单 / 云就诊挂号单）
 */
public class OnlineRegRes implements java.io.Serializable {

    /**
     * regId is a boxed Long that may be null. accessRegId is a separate string id, and nothing
     * here links or converts one to the other.
     */
    private Long regId;

    private String accessRegId;

    /**
     * A primitive long, so a consultation id that was never set reads 0.
     */
    private long consId;

    /**
     * consType and consStatus hold codes as strings, and consTypeName and consStatusName hold
     * their display text. This class never maps a code to its name, so each pair is set
     * independently.
     */
    private String consType;

    private String consTypeName;

    private String consStatus;

    private String consStatusName;

    /**
     * consPrice, regFee and serviceFee are primitive doubles, so an unset amount reads 0.0.
     * Nothing here adds them up; any total is computed by the caller.
     */
    private double consPrice;

    private String endType;

    private Long hosId;

    private String hosName;

    private Long docId;

    private String docName;

    private String headPhoto;

    private String mediLevelName;

    private String titleShown;

    private String sectName;

    /**
     * conSectName2 is stored beside sectName, with no rule in this class for which one is shown.
     */
    private String conSectName2;

    private Long patId;

    private String patName;

    private String idCardNo;

    private String patWords;

    /**
     * createTime, expectTime, oltEndTime and docFirstReplyTime are strings. Nothing here parses
     * them or checks their order.
     */
    private String createTime;

    private String expectTime;

    private String oltEndTime;

    /**
     * oltStatus is a primitive int that reads 0 when unset, whereas payStatus and regStatus are
     * boxed Integers that stay null. Unbox those two only after a null check.
     */
    private int oltStatus;

    private Integer payStatus;

    private Integer regStatus;

    /**
     * payCountDown is a primitive int stored as delivered. This class never decrements it, so any
     * countdown display has to track elapsed time itself.
     */
    private int payCountDown;

    private double regFee;

    private double serviceFee;

    private String cancleReason;

    private String docFirstReplyTime;

    /**
     * cmtFlag is a boxed Integer, so null and 0 are distinct states that callers handle
     * separately.
     */
    private Integer cmtFlag;

    public Long getRegId() {
        return regId;
    }

    public void setRegId(Long regId) {
        this.regId = regId;
    }

    public String getAccessRegId() {
        return accessRegId;
    }

    public void setAccessRegId(String accessRegId) {
        this.accessRegId = accessRegId;
    }

    public long getConsId() {
        return consId;
    }

    public void setConsId(long consId) {
        this.consId = consId;
    }

    public String getConsType() {
        return consType;
    }

    public void setConsType(String consType) {
        this.consType = consType;
    }

    public String getConsTypeName() {
        return consTypeName;
    }

    public void setConsTypeName(String consTypeName) {
        this.consTypeName = consTypeName;
    }

    public String getConsStatus() {
        return consStatus;
    }

    public void setConsStatus(String consStatus) {
        this.consStatus = consStatus;
    }

    public String getConsStatusName() {
        return consStatusName;
    }

    public void setConsStatusName(String consStatusName) {
        this.consStatusName = consStatusName;
    }

    public double getConsPrice() {
        return consPrice;
    }

    public void setConsPrice(double consPrice) {
        this.consPrice = consPrice;
    }

    public String getEndType() {
        return endType;
    }

    public void setEndType(String endType) {
        this.endType = endType;
    }

    public Long getHosId() {
        return hosId;
    }

    public void setHosId(Long hosId) {
        this.hosId = hosId;
    }

    public String getHosName() {
        return hosName;
    }

    public void setHosName(String hosName) {
        this.hosName = hosName;
    }

    public Long getDocId() {
        return docId;
    }

    public void setDocId(Long docId) {
        this.docId = docId;
    }

    public String getDocName() {
        return docName;
    }

    public void setDocName(String docName) {
        this.docName = docName;
    }

    public String getHeadPhoto() {
        return headPhoto;
    }

    public void setHeadPhoto(String headPhoto) {
        this.headPhoto = headPhoto;
    }

    public String getMediLevelName() {
        return mediLevelName;
    }

    public void setMediLevelName(String mediLevelName) {
        this.mediLevelName = mediLevelName;
    }

    public String getTitleShown() {
        return titleShown;
    }

    public void setTitleShown(String titleShown) {
        this.titleShown = titleShown;
    }

    public String getSectName() {
        return sectName;
    }

    public void setSectName(String sectName) {
        this.sectName = sectName;
    }

    public String getConSectName2() {
        return conSectName2;
    }

    public void setConSectName2(String conSectName2) {
        this.conSectName2 = conSectName2;
    }

    public Long getPatId() {
        return patId;
    }

    public void setPatId(Long patId) {
        this.patId = patId;
    }

    public String getPatName() {
        return patName;
    }

    public void setPatName(String patName) {
        this.patName = patName;
    }

    public String getIdCardNo() {
        return idCardNo;
    }

    public void setIdCardNo(String idCardNo) {
        this.idCardNo = idCardNo;
    }

    public String getPatWords() {
        return patWords;
    }

    public void setPatWords(String patWords) {
        this.patWords = patWords;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getExpectTime() {
        return expectTime;
    }

    public void setExpectTime(String expectTime) {
        this.expectTime = expectTime;
    }

    public String getOltEndTime() {
        return oltEndTime;
    }

    public void setOltEndTime(String oltEndTime) {
        this.oltEndTime = oltEndTime;
    }

    public int getOltStatus() {
        return oltStatus;
    }

    public void setOltStatus(int oltStatus) {
        this.oltStatus = oltStatus;
    }

    public Integer getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(Integer payStatus) {
        this.payStatus = payStatus;
    }

    public Integer getRegStatus() {
        return regStatus;
    }

    public void setRegStatus(Integer regStatus) {
        this.regStatus = regStatus;
    }

    public int getPayCountDown() {
        return payCountDown;
    }

    public void setPayCountDown(int payCountDown) {
        this.payCountDown = payCountDown;
    }

    public double getRegFee() {
        return regFee;
    }

    public void setRegFee(double regFee) {
        this.regFee = regFee;
    }

    public double getServiceFee() {
        return serviceFee;
    }

    public void setServiceFee(double serviceFee) {
        this.serviceFee = serviceFee;
    }

    public String getCancleReason() {
        return cancleReason;
    }

    public void setCancleReason(String cancleReason) {
        this.cancleReason = cancleReason;
    }

    public String getDocFirstReplyTime() {
        return docFirstReplyTime;
    }

    public void setDocFirstReplyTime(String docFirstReplyTime) {
        this.docFirstReplyTime = docFirstReplyTime;
    }

    public Integer getCmtFlag() {
        return cmtFlag;
    }

    public void setCmtFlag(Integer cmtFlag) {
        this.cmtFlag = cmtFlag;
    }
}
