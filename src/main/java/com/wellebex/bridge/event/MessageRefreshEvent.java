/*
 * Carries which kind of message refresh is wanted. The no-argument constructor leaves the type
 * null until setType is called.
 */
package com.wellebex.bridge.event;

import com.wellebex.bridge.enums.MessageRefreshTypeEnum;

public class MessageRefreshEvent {
    private MessageRefreshTypeEnum type;

    public MessageRefreshEvent(MessageRefreshTypeEnum type) {
        this.type = type;
    }

    public MessageRefreshEvent() {
    }

    public MessageRefreshTypeEnum getType() {
        return type;
    }

    public void setType(MessageRefreshTypeEnum type) {
        this.type = type;
    }
}
