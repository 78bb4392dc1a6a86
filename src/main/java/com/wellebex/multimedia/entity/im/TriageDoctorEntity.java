/*
 * Holds one recommended doctor's display details and writes them as a flat JSON object. It has no
 * event or classType of its own; TriageMessageEntity joins the text of each instance into the docs
 * array of its message, so the keys here become the keys of each array element.
 */
package com.wellebex.multimedia.entity.im;

import com.wellebex.abs.param.BaseJSONObject;

import java.io.Serializable;

/**
 * 导医推荐医生信息
 */
public class TriageDoctorEntity implements Serializable {

    private static final long serialVersionUID = 7765585320005869354L;

    /**
     * Boxed Long, so it stays null when never set, unlike a primitive field that would default to
     * 0.
     */
    private Long docId;//医生ID

    private String headPhoto;//头像

    private String name;//名称

    private String mediLevelName;//服务级别名称

    private String hosName;//医院标题

    private String goodAt;//擅长

    /**
     * Held as text, not a number, so it goes into the JSON as a string value.
     */
    private String price;//图文价格


    public Long getDocId() {
        return docId;
    }

    public void setDocId(Long docId) {
        this.docId = docId;
    }

    public String getHeadPhoto() {
        return headPhoto;
    }

    public void setHeadPhoto(String headPhoto) {
        this.headPhoto = headPhoto;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMediLevelName() {
        return mediLevelName;
    }

    public void setMediLevelName(String mediLevelName) {
        this.mediLevelName = mediLevelName;
    }

    public String getHosName() {
        return hosName;
    }

    public void setHosName(String hosName) {
        this.hosName = hosName;
    }

    public String getGoodAt() {
        return goodAt;
    }

    public void setGoodAt(String goodAt) {
        this.goodAt = goodAt;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * Must return the text of one JSON object, since TriageMessageEntity concatenates these
     * results inside brackets and parses them as an array.
     */
    public String toJsonString(){

        BaseJSONObject param  = new BaseJSONObject();
        param.put("docId", this.docId);
        param.put("headPhoto", this.headPhoto);
        param.put("name", this.name);
        param.put("mediLevelName", this.mediLevelName);
        param.put("hosName", this.hosName);
        param.put("goodAt", this.goodAt);
        param.put("price", this.price);
        return param.toString();
    }
}
