/*
 * Builds an IM message carrying two texts, toMe and toOther, which toJsonString places under data,
 * with the inherited event and classType at the top level. Its fields and output shape match
 * ConsOverTimeMessageEntity; only the class differs.
 */
package com.wellebex.multimedia.entity.im;

import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.multimedia.entity.im.base.BaseCustomMessageEntity;

import java.io.Serializable;

public class ConsCanSubReportMessageEntity extends BaseCustomMessageEntity implements Serializable {

    private static final long serialVersionUID = 3831244081652039196L;
    private String toMe;
    private String toOther;

    /**
     * Produces {event, classType, data:{toMe, toOther}}; both texts travel in the same message.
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
