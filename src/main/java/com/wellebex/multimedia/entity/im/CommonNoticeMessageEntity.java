/*
 * Builds a plain-text notice IM message. toJsonString puts the notification text under data, with
 * the inherited event and classType at the top level. The one-argument constructor sets the text
 * directly.
 */
package com.wellebex.multimedia.entity.im;

import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.multimedia.entity.im.base.BaseCustomMessageEntity;

import java.io.Serializable;

public class CommonNoticeMessageEntity extends BaseCustomMessageEntity implements Serializable {

    private static final long serialVersionUID = -4174821478558946455L;
    private String notification;

    /**
     * Produces {event, classType, data:{notification}}; event and classType come from whatever the
     * base class holds at call time.
     */
    @Override
    public String toJsonString() {
        BaseJSONObject param = new BaseJSONObject();
        param.put("event", event);
        param.put("classType", classType);
        BaseJSONObject data = new BaseJSONObject();
        data.put("notification", notification);
        param.put("data", data);
        return param.toString();
    }

    public CommonNoticeMessageEntity() {
        super();
    }

    /**
     * Sets only the notification; event and classType keep whatever the base constructor gives
     * them.
     */
    public CommonNoticeMessageEntity(String notification) {

        super();
        this.notification = notification;
    }

    public String getNotification() {
        return notification;
    }

    public void setNotification(String notification) {
        this.notification = notification;
    }

}
