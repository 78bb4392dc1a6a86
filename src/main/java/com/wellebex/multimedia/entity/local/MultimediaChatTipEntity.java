/*
 * Tip message that keeps the real sender side in its own field, because the IM message handler
 * forces the inherited messageSourceType to CENTER for display.
 */
package com.wellebex.multimedia.entity.local;

import com.wellebex.multimedia.contants.MessageSourceType;
import com.wellebex.multimedia.entity.im.base.BaseCustomMessageEntity;

/**
 * Description : TIP类消息
 */

public class MultimediaChatTipEntity extends BaseCustomMessageEntity{
    /**
     * LEFT or RIGHT, copied from the message direction before the inherited side is overwritten.
     */
    private MessageSourceType realSourceType;

    public MultimediaChatTipEntity() {
    }

    public MultimediaChatTipEntity(MessageSourceType realSourceType) {
        this.realSourceType = realSourceType;
    }

    public MessageSourceType getRealSourceType() {
        return realSourceType;
    }

    public void setRealSourceType(MessageSourceType realSourceType) {
        this.realSourceType = realSourceType;
    }
}
