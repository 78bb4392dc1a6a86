/*
 * Holds one order as listed in the order center: its business identity and type, fee and status,
 * timestamps, hospital, doctor and patient details, and the action buttons it offers. Every field
 * is a reference type, so anything the response leaves out stays null. The content field is kept
 * as raw text. Turning it into a typed object is left to callers, which, per the class comment,
 * choose a shape by bizType.
 */
package com.wellebex.netbus.a1.response.ordercenter;

import java.util.List;

/**
 * 订单中心的一条订单；content 是各业务自己的 JSON 文本（按 bizType 解析）
 */
public class OrderCenterRes {

    /**
     * The id fields bizId, hosId, docId and patId are boxed Longs. They are null when absent, not
     * 0.
     */
    private Long bizId;//业务id
    private String bizType;//业务类型
    private String bizName;//业务名称
    /**
     * Stored unparsed, so this class depends on no single business layout. Callers must parse it
     * themselves and handle a null or malformed value.
     */
    private String content;//业务内容（JSON）
    /**
     * A boxed Double that is null when absent. Unboxing it without a check throws
     * NullPointerException.
     */
    private Double orderFee;//订单金额
    /**
     * orderStatus holds the code and orderStatusName the display text. The two are set separately,
     * and nothing here keeps them in step.
     */
    private String orderStatus;//订单状态
    private String orderStatusName;//订单状态名称
    /**
     * createTime and payTime are plain strings with no parsing. payTime stays null when it is
     * never set.
     */
    private String createTime;//创建时间
    private String payTime;//支付时间
    private Long hosId;//医院id
    private String hosName;//医院名称
    private String deptName;//科室名称
    private Long docId;//医生id
    private String docName;//医生姓名
    private String mediLevelName;//医生职称
    private String headPhoto;//医生头像
    private Long patId;//病人id
    private String patName;//病人姓名
    /**
     * Null until set, and it may be empty when the order offers no actions. Each entry carries a
     * code and a display name.
     */
    private List<OrderCenterBtnListRes> buttons;//订单可用的操作按钮

    public Long getBizId() {
        return bizId;
    }

    public void setBizId(Long bizId) {
        this.bizId = bizId;
    }

    public String getBizType() {
        return bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public String getBizName() {
        return bizName;
    }

    public void setBizName(String bizName) {
        this.bizName = bizName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Double getOrderFee() {
        return orderFee;
    }

    public void setOrderFee(Double orderFee) {
        this.orderFee = orderFee;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getOrderStatusName() {
        return orderStatusName;
    }

    public void setOrderStatusName(String orderStatusName) {
        this.orderStatusName = orderStatusName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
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

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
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

    public String getMediLevelName() {
        return mediLevelName;
    }

    public void setMediLevelName(String mediLevelName) {
        this.mediLevelName = mediLevelName;
    }

    public String getHeadPhoto() {
        return headPhoto;
    }

    public void setHeadPhoto(String headPhoto) {
        this.headPhoto = headPhoto;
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

    public List<OrderCenterBtnListRes> getButtons() {
        return buttons;
    }

    public void setButtons(List<OrderCenterBtnListRes> buttons) {
        this.buttons = buttons;
    }
}
