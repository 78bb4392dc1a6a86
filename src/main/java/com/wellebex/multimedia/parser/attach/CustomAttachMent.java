/*
 * Wraps a parsed custom message entity as an attachment. Its JSON form is the entity's own
 * toJsonString output, or null when no entity is held.
 */
package com.wellebex.multimedia.parser.attach;

import com.wellebex.multimedia.entity.im.base.BaseCustomMessageEntity;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

/**
 * 自定义消息附件
 */
public class CustomAttachMent<T extends BaseCustomMessageEntity> implements MsgAttachment {

    private static final long serialVersionUID = -3632104330027031207L;
    //抽象消息实体，自定每个消息类型对应实体
    private T customMessage;

    public CustomAttachMent(T customMessage) {
        this.customMessage = customMessage;
    }

    @Override
    public String toJson(boolean send) {
        return customMessage == null ? null : customMessage.toJsonString();
    }

    public T getCustomMessage() {
        return customMessage;
    }

}
