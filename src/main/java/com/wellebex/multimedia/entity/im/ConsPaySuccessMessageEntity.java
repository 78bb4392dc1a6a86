/*
 * Builds the IM message sent when a payment succeeds. Its only payload is ctId, which toJsonString
 * nests under data, with the inherited event and classType at the top level.
 */
package com.wellebex.multimedia.entity.im;

import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.multimedia.entity.im.base.BaseCustomMessageEntity;

import java.io.Serializable;

/**
 * 支付成功 IM消息
 */
public class ConsPaySuccessMessageEntity extends BaseCustomMessageEntity implements Serializable {


    private static final long serialVersionUID = -8266845063801165084L;

    private Long ctId;

    public Long getCtId() {
        return ctId;
    }

    public void setCtId(Long ctId) {
        this.ctId = ctId;
    }

    /**
     * For example, ctId 12 gives {event, classType, data:{ctId:12}}; a ctId that was never set is
     * passed to put as null.
     */
    @Override
    public String toJsonString() {
        BaseJSONObject param = new BaseJSONObject();
        param.put("event", event);
        param.put("classType", classType);
        BaseJSONObject data = new BaseJSONObject();
        data.put("ctId", ctId);
        param.put("data", data);
        return param.toString();
    }

}
