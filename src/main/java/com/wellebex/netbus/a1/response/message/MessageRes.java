/*
 * Carries one push or offline message: how to present it, plus the ids and names that tie it to a
 * user, doctor, patient, hospital, department or registration. It is a flat holder with a getter
 * and setter per field and no logic. The boxed Long ids may be null, while msgType and ringType
 * are primitive ints that read 0 when never set.
 */
package com.wellebex.netbus.a1.response.message;

/**
 * 推送 / 离线消息
 */
public class MessageRes implements java.io.Serializable {

    private String uuid;

    private String topic;

    /**
     * A primitive int, so a message whose type was never set reports 0. Any code that switches on
     * this value will see 0 for that case.
     */
    private int msgType;

    private String ciden;

    /**
     * title and pushTitle are separate fields. Nothing here derives one from the other or falls
     * back from one to the other.
     */
    private String title;

    private String msg;

    private String pushTitle;

    /**
     * The creation time is held as a string and is not parsed or validated here.
     */
    private String createTime;

    /**
     * bizId and bizKey are kept as strings. A caller that needs a number has to parse them and
     * handle text that does not parse.
     */
    private String bizId;

    private String bizKey;

    private String cardType;

    private String cardNo;

    /**
     * usId, docId, patId, hosId, deptId, regId and pcId are boxed Longs, so any of them can be
     * null. Unboxing one that was never set throws a NullPointerException.
     */
    private Long usId;

    private Long docId;

    private String docName;

    private String docHeadPicPath;

    private String docHonor;

    private Long patId;

    private String patName;

    /**
     * Stored as plain text, with no masking or format check in this class.
     */
    private String idCardNo;

    private Long hosId;

    private String hosName;

    private Long deptId;

    private String depName;

    private Long regId;

    private Long pcId;

    /**
     * rpt, pprId and pprHintMsg are opaque to this class; it only stores and returns them.
     */
    private String rpt;

    private String url;

    private String pprId;

    private String pprHintMsg;

    /**
     * Another primitive int. An unset value reads 0, which a caller cannot tell apart from an
     * explicit 0.
     */
    private int ringType;

    /**
     * The getter and setter follow the field's spelling as it stands, so the bean property name is
     * notifuFrameContent.
     */
    private String notifuFrameContent;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getCiden() {
        return ciden;
    }

    public void setCiden(String ciden) {
        this.ciden = ciden;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getPushTitle() {
        return pushTitle;
    }

    public void setPushTitle(String pushTitle) {
        this.pushTitle = pushTitle;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getBizId() {
        return bizId;
    }

    public void setBizId(String bizId) {
        this.bizId = bizId;
    }

    public String getBizKey() {
        return bizKey;
    }

    public void setBizKey(String bizKey) {
        this.bizKey = bizKey;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public Long getUsId() {
        return usId;
    }

    public void setUsId(Long usId) {
        this.usId = usId;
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

    public String getDocHeadPicPath() {
        return docHeadPicPath;
    }

    public void setDocHeadPicPath(String docHeadPicPath) {
        this.docHeadPicPath = docHeadPicPath;
    }

    public String getDocHonor() {
        return docHonor;
    }

    public void setDocHonor(String docHonor) {
        this.docHonor = docHonor;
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

    public Long getDeptId() {
        return deptId;
    }

    public void setDeptId(Long deptId) {
        this.deptId = deptId;
    }

    public String getDepName() {
        return depName;
    }

    public void setDepName(String depName) {
        this.depName = depName;
    }

    public Long getRegId() {
        return regId;
    }

    public void setRegId(Long regId) {
        this.regId = regId;
    }

    public Long getPcId() {
        return pcId;
    }

    public void setPcId(Long pcId) {
        this.pcId = pcId;
    }

    public String getRpt() {
        return rpt;
    }

    public void setRpt(String rpt) {
        this.rpt = rpt;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPprId() {
        return pprId;
    }

    public void setPprId(String pprId) {
        this.pprId = pprId;
    }

    public String getPprHintMsg() {
        return pprHintMsg;
    }

    public void setPprHintMsg(String pprHintMsg) {
        this.pprHintMsg = pprHintMsg;
    }

    public int getRingType() {
        return ringType;
    }

    public void setRingType(int ringType) {
        this.ringType = ringType;
    }

    public String getNotifuFrameContent() {
        return notifuFrameContent;
    }

    public void setNotifuFrameContent(String notifuFrameContent) {
        this.notifuFrameContent = notifuFrameContent;
    }
}
