/*
 * Carries a doctor's notice telling the user to join a video session, with the room, its key and
 * the doctor's display details. toJsonString writes event and classType at the top and all six
 * fields inside a nested data object, each under its field's own name.
 */
package com.wellebex.multimedia.entity.im;

import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.multimedia.entity.im.base.BaseCustomMessageEntity;

import java.io.Serializable;

/**
 * 医生通知用户端进入视频的通知
 */
public class VideoInNoticeMessageEntity extends BaseCustomMessageEntity implements Serializable {

    private static final long serialVersionUID = -8771579105772518186L;

    private String roomNo;//房间号

    /**
     * Written as plain text into data alongside roomNo; this class only stores it and writes it
     * out.
     */
    private String key;//密钥

    private String headPhoto;//头像

    /**
     * Named docName here but name in TriageDoctorEntity, so code that maps one to the other has to
     * rename the key.
     */
    private String docName;//名称

    private String mediLevelName;//服务级别名称

    private String hosName;//医院标题

    public String getRoomNo() {
        return roomNo;
    }

    public void setRoomNo(String roomNo) {
        this.roomNo = roomNo;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getHeadPhoto() {
        return headPhoto;
    }

    public void setHeadPhoto(String headPhoto) {
        this.headPhoto = headPhoto;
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

    public String getHosName() {
        return hosName;
    }

    public void setHosName(String hosName) {
        this.hosName = hosName;
    }

    /**
     * Every payload field is a String and stays null when unset; how a null value appears in the
     * output depends on BaseJSONObject.
     */
    @Override
    public String toJsonString() {
        BaseJSONObject param = new BaseJSONObject();
        param.put("event", this.event);
        param.put("classType", this.classType);

        BaseJSONObject data = new BaseJSONObject();
        data.put("roomNo", this.roomNo);
        data.put("key", this.key);
        data.put("headPhoto", this.headPhoto);
        data.put("docName", this.docName);
        data.put("mediLevelName", this.mediLevelName);
        data.put("hosName", this.hosName);
        param.put("data", data);
        return param.toString();
    }
}
