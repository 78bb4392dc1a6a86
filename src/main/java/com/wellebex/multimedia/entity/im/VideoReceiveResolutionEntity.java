/*
 * Carries a video resolution proposal, writing resolution under a nested data object beside the
 * inherited event and classType. It uses the same envelope as VideoResponseResolutionEntity, but
 * this one sends a number, not a yes-or-no result.
 */
package com.wellebex.multimedia.entity.im;

import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.multimedia.entity.im.base.BaseCustomMessageEntity;

import java.io.Serializable;

/**
 * 收到视频清晰度协商
 */
public class VideoReceiveResolutionEntity extends BaseCustomMessageEntity implements Serializable {

    private static final long serialVersionUID = -4249752311386956037L;

    /**
     * A plain int code with no range check here; an unset value is written as 0.
     */
    private int resolution;//清晰度

    public int getResolution() {
        return resolution;
    }

    public void setResolution(int resolution) {
        this.resolution = resolution;
    }

    @Override
    public String toJsonString() {
        BaseJSONObject param = new BaseJSONObject();
        param.put("event", this.event);
        param.put("classType", this.classType);

        BaseJSONObject data = new BaseJSONObject();
        data.put("resolution", this.resolution);
        param.put("data", data);
        return param.toString();
    }
}
