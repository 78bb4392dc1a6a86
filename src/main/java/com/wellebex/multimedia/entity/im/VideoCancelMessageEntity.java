/*
 * Represents a doctor cancelling a call; it has no fields of its own, so its JSON text holds only
 * the inherited event and classType, with no data object.
 */
package com.wellebex.multimedia.entity.im;

import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.multimedia.entity.im.base.BaseCustomMessageEntity;

import java.io.Serializable;

/**
 * 医生主动取消呼叫
 */
public class VideoCancelMessageEntity extends BaseCustomMessageEntity implements Serializable {

    private static final long serialVersionUID = 8973593903835412715L;

    @Override
    public String toJsonString() {
        BaseJSONObject param = new BaseJSONObject();
        param.put("event", this.event);
        param.put("classType", this.classType);

        return param.toString();
    }
}
