/*
 * Builds an IM message with two texts, toMe and toOther, which toJsonString nests under data, with
 * the inherited event and classType at the top level. It has the same shape as
 * ConsCanSubReportMessageEntity.
 */
package com.wellebex.multimedia.entity.im;

import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.multimedia.entity.im.base.BaseCustomMessageEntity;

import java.io.Serializable;

public class ConsOverTimeMessageEntity extends BaseCustomMessageEntity implements Serializable {

    private static final long serialVersionUID = 2131275140940142669L;
    private String toMe;
    private String toOther;

    /**
     * Produces {event, classType, data:{toMe, toOther}}.
     */
    @Override
    public String toJsonString() {
        BaseJSONObject json = new BaseJSONObject();
        json.put("event", event);
        json.put("classType", classType);
        BaseJSONObject data = new BaseJSONObject();
        data.put("toMe", toMe);
        data.put("toOther", toOther);
        json.put("data", data);
        return json.toString();
    }

    public String getToMe() {
        return toMe;
    }

    public void setToMe(String toMe) {
        this.toMe = toMe;
    }

    public String getToOther() {
        return toOther;
    }

    public void setToOther(String toOther) {
        this.toOther = toOther;
    }
}
