/*
 * Reports the length of a finished consultation, serializing duration under a nested data object
 * beside the inherited event and classType at the top level.
 */
package com.wellebex.multimedia.entity.im;

import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.multimedia.entity.im.base.BaseCustomMessageEntity;

import java.io.Serializable;

/**
 * 本次问诊时长
 */
public class VideoFinishEntity extends BaseCustomMessageEntity implements Serializable {

    private static final long serialVersionUID = -8412186194523036971L;

    /**
     * Primitive int, so an unset duration is written as 0; no unit or range is enforced here.
     */
    private int duration;//持续时长

    @Override
    public String toJsonString() {
        BaseJSONObject param = new BaseJSONObject();
        param.put("event", this.event);
        param.put("classType", this.classType);

        BaseJSONObject data = new BaseJSONObject();
        data.put("duration", this.duration);
        param.put("data", data);
        return param.toString();
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
