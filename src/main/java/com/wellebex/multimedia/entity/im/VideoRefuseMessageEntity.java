/*
 * Carries the user's refusal to answer a video call, naming the room, and serializes it with
 * roomNo inside a nested data object beside the inherited event and classType.
 */
package com.wellebex.multimedia.entity.im;

import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.multimedia.entity.im.base.BaseCustomMessageEntity;

import java.io.Serializable;

/**
 * 用户端拒绝接听
 */
public class VideoRefuseMessageEntity extends BaseCustomMessageEntity implements Serializable {

    private static final long serialVersionUID = 5012659753168247050L;

    /**
     * Identifies which call is being refused; if it is never set it stays null.
     */
    private String roomNo;//房间号

    public String getRoomNo() {
        return roomNo;
    }

    public void setRoomNo(String roomNo) {
        this.roomNo = roomNo;
    }

    @Override
    public String toJsonString() {
        BaseJSONObject param = new BaseJSONObject();
        param.put("event", this.event);
        param.put("classType", this.classType);

        BaseJSONObject data = new BaseJSONObject();
        data.put("roomNo", this.roomNo);
        param.put("data", data);
        return param.toString();
    }
}
