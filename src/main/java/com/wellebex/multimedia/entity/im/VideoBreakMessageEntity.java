/*
 * Carries a video-interruption notice naming the room, serialized as event and classType at the
 * top level with roomNo inside a nested data object.
 */
package com.wellebex.multimedia.entity.im;

import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.multimedia.entity.im.base.BaseCustomMessageEntity;

import java.io.Serializable;

/**
 * 视频中断消息
 */
public class VideoBreakMessageEntity extends BaseCustomMessageEntity implements Serializable {

    private static final long serialVersionUID = -1450893865221147906L;

    /**
     * Kept as text with no format check here; a room number that was never set stays null.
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
