/*
 * Carries the detail of one question-and-answer record for display: the answering doctor, title,
 * tags, visitor count, the doctor's and patient's chat account ids and the ordered content
 * entries. It extends DocBaseRes and overrides several of its accessors, so reads through a
 * DocBaseRes reference return the values held in this subclass's own fields. The department id
 * falls back to the base class value when this class has none of its own. The other members are
 * plain accessors with no validation.
 */
package com.wellebex.netbus.a1.response.onlinetreat;

import com.wellebex.netbus.a1.response.doctor.DocBaseRes;

import java.util.List;

/**
 * 问答详情返回值
 */
public class QuestionAnswerDetailRes extends DocBaseRes {
    private Long docId;//医生id
    private String headPhoto;//头像
    private String mediLevelName;//医生级别
    private Long secId;//科室id
    /**
     * Primitive long, so an unset record id reads as 0 rather than null, and getQaId boxes it into
     * a Long that is never null.
     */
    private long qaId;//问答记录id
    private String docName;//医生姓名
    private String symptom;//问答标题
    private List<QuestionAnswerLabelRes> tagInfo;//标签
    private Integer visitorNum;//就诊人数
    private String docAccid;//医生云信id
    private String userAccid;//患者云信id
    private List<QuestionAnswerContentRes> content;//问答详情

    @Override
    public Long getDocId() {
        return docId;
    }

    public void setDocId(Long docId) {
        this.docId = docId;
    }

    @Override
    public String getHeadPhoto() {
        return headPhoto;
    }

    @Override
    public void setHeadPhoto(String headPhoto) {
        this.headPhoto = headPhoto;
    }

    @Override
    public String getMediLevelName() {
        return mediLevelName;
    }

    @Override
    public void setMediLevelName(String mediLevelName) {
        this.mediLevelName = mediLevelName;
    }

    /**
     * Returns this object's own secId when it is set; when it is null, the inherited getSectId
     * value is returned instead, so the result is null only when both are null.
     */
    public Long getSecId() {
        return secId == null ? getSectId() : secId;
    }

    public void setSecId(Long secId) {
        this.secId = secId;
    }

    public Long getQaId() {
        return qaId;
    }

    public void setQaId(long qaId) {
        this.qaId = qaId;
    }

    public String getDocName() {
        return docName;
    }

    public void setDocName(String docName) {
        this.docName = docName;
    }


    public String getSymptom() {
        return symptom;
    }


    public void setSymptom(String symptom) {
        this.symptom = symptom;
    }


    public List<QuestionAnswerLabelRes> getTagInfo() {
        return tagInfo;
    }


    public void setTagInfo(List<QuestionAnswerLabelRes> tagInfo) {
        this.tagInfo = tagInfo;
    }


    public Integer getVisitorNum() {
        return visitorNum;
    }


    public void setVisitorNum(Integer visitorNum) {
        this.visitorNum = visitorNum;
    }


    public String getDocAccid() {
        return docAccid;
    }


    public void setDocAccid(String docAccid) {
        this.docAccid = docAccid;
    }


    public String getUserAccid() {
        return userAccid;
    }


    public void setUserAccid(String userAccid) {
        this.userAccid = userAccid;
    }


    public List<QuestionAnswerContentRes> getContent() {
        return content;
    }


    public void setContent(List<QuestionAnswerContentRes> content) {
        this.content = content;
    }


}
