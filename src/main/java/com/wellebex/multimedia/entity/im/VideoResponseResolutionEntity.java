/*
 * Carries a yes-or-no answer to a resolution proposal along with a resolution type. Only result is
 * written under data in the JSON text; resolutionType stays on the object and does not appear in
 * the output, so a receiver of the JSON sees just event, classType and result.
 */
package com.wellebex.multimedia.entity.im;

import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.multimedia.contants.MultimediaVideoResolutionType;
import com.wellebex.multimedia.entity.im.base.BaseCustomMessageEntity;

import java.io.Serializable;

/**
 * 是否同意协商
 */
public class VideoResponseResolutionEntity extends BaseCustomMessageEntity implements Serializable {

    private static final long serialVersionUID = 1416058861691669494L;

    private boolean result;//标识收到消息

    private MultimediaVideoResolutionType resolutionType;//清晰度类型

    public VideoResponseResolutionEntity() {

    }

    /**
     * Lets a reply be built in one step from the outcome; the no-argument constructor leaves
     * result false.
     */
    public VideoResponseResolutionEntity(boolean result) {
        this.result = result;
    }

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }


    public MultimediaVideoResolutionType getResolutionType() {
        return resolutionType;
    }

    public void setResolutionType(MultimediaVideoResolutionType resolutionType) {
        this.resolutionType = resolutionType;
    }

    @Override
    public String toJsonString() {
        BaseJSONObject param = new BaseJSONObject();
        param.put("event", this.event);
        param.put("classType", this.classType);

        BaseJSONObject data = new BaseJSONObject();
        data.put("result", this.result);
        param.put("data", data);
        return param.toString();
    }

}
