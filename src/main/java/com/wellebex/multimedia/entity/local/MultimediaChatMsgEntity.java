/*
 * Generic wrapper that pairs a message's display side and detail type with a payload of type T. An
 * instance is either built whole by the three-argument constructor or created empty and filled
 * through setters. No value is checked, so any field may be null.
 */
package com.wellebex.multimedia.entity.local;

import com.wellebex.multimedia.contants.MessageDetailType;
import com.wellebex.multimedia.contants.MessageSourceType;

/**
 * Description  : 通用聊天消息实体类.
 */
public class MultimediaChatMsgEntity<T> {

    public MultimediaChatMsgEntity(MessageSourceType messageSourceType, MessageDetailType messageDetailType, T messageInfo){
        this.messageSourceType = messageSourceType;
        this.messageDetailType = messageDetailType;
        this.messageInfo = messageInfo;
    }

    /**
     * Leaves all three fields null until the setters run.
     */
    public MultimediaChatMsgEntity(){}

    private MessageSourceType messageSourceType;
    private MessageDetailType messageDetailType;
    /**
     * The payload; its class is fixed only by the type argument T.
     */
    private T messageInfo;

    public MessageSourceType getMessageSourceType() {
        return messageSourceType;
    }

    public void setMessageSourceType(MessageSourceType messageSourceType) {
        this.messageSourceType = messageSourceType;
    }

    public MessageDetailType getMessageDetailType() {
        return messageDetailType;
    }

    public void setMessageDetailType(MessageDetailType messageDetailType) {
        this.messageDetailType = messageDetailType;
    }

    public T getMessageInfo() {
        return messageInfo;
    }

    public void setMessageInfo(T messageInfo) {
        this.messageInfo = messageInfo;
    }
}
