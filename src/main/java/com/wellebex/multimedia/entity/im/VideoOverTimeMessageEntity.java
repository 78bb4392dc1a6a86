package com.wellebex.multimedia.entity.im;

import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.multimedia.entity.im.base.BaseCustomMessageEntity;

import java.io.Serializable;

/**
 * 因超时未回复的取消消息
 */
public class VideoOverTimeMessageEntity extends BaseCustomMessageEntity implements Serializable {

    private static final long serialVersionUID = -3664090330960244852L;

    /**
     * The timeout cancel carries no payload; only the event and class type are written.
     */
    @Override
    public String toJsonString() {
        BaseJSONObject param = new BaseJSONObject();
        param.put("event", this.event);
        param.put("classType", this.classType);

        return param.toString();
    }
}
