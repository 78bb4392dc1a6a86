/*
 * Wraps a consultation's chat history as a custom IM message. userTitle, docTitle and oriConsId
 * sit beside an OrderChatRecordRes body. toJsonString places all four under data, with the
 * inherited event and classType at the top level.
 */
package com.wellebex.multimedia.entity.im;

import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.multimedia.entity.OrderChatRecordRes;
import com.wellebex.multimedia.entity.im.base.BaseCustomMessageEntity;

import java.io.Serializable;

public class ChatHistoryMessageEntity extends BaseCustomMessageEntity implements Serializable {

    private static final long serialVersionUID = 7287751318371273801L;

    private String userTitle;
    private String docTitle;
    private Long oriConsId;
    /**
     * Holds the whole record object; toJsonString passes it by reference to BaseJSONObject.put
     * rather than copying its fields one by one.
     */
    private OrderChatRecordRes body;

    /**
     * Explicit super() has the same effect as the implicit call and only runs the base class's
     * no-argument constructor.
     */
    public ChatHistoryMessageEntity() {
        super();
    }

    public String getUserTitle() {
        return userTitle;
    }

    public void setUserTitle(String userTitle) {
        this.userTitle = userTitle;
    }

    public String getDocTitle() {
        return docTitle;
    }

    public void setDocTitle(String docTitle) {
        this.docTitle = docTitle;
    }

    public Long getOriConsId() {
        return oriConsId;
    }

    public void setOriConsId(Long oriConsId) {
        this.oriConsId = oriConsId;
    }

    public OrderChatRecordRes getBody() {
        return body;
    }

    public void setBody(OrderChatRecordRes body) {
        this.body = body;
    }

    @Override
    public String toJsonString() {
        BaseJSONObject param = new BaseJSONObject();
        param.put("event", event);
        param.put("classType", classType);
        BaseJSONObject data = new BaseJSONObject();
        data.put("userTitle", userTitle);
        data.put("docTitle", docTitle);
        data.put("oriConsId", oriConsId);
        // The body is handed to put as an object, so how its doctor, patient and message list
        // fields appear in the output is decided by BaseJSONObject, not by this class.
        data.put("body", body);
        param.put("data", data);
        return param.toString();
    }


}
