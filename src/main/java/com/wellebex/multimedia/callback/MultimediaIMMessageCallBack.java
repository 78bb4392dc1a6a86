package com.wellebex.multimedia.callback;

import com.wellebex.multimedia.entity.im.base.BaseCustomMessageEntity;
import com.wellebex.multimedia.entity.local.MultimediaChatAudioEntity;
import com.wellebex.multimedia.entity.local.MultimediaChatEmojiEntity;
import com.wellebex.multimedia.entity.local.MultimediaChatLocationEntity;
import com.wellebex.multimedia.entity.local.MultimediaChatPicEntity;
import com.wellebex.multimedia.entity.local.MultimediaChatTextEntity;
import com.wellebex.multimedia.entity.local.MultimediaChatTipEntity;

/**
 * Receives incoming IM messages, with one method per message kind so implementers need no type
 * checks.
 */
public interface MultimediaIMMessageCallBack {

    /**
     * 业务通知
     * @param message 消息
     */
    void onGetCustomMessage(BaseCustomMessageEntity message);

    /**
     * 文字消息对象
     * @param message 消息
     */
    void onGetTextMessage(MultimediaChatTextEntity message);

    /**
     * 图片消息对象
     * @param message 消息
     */
    void onGetImageMessage(MultimediaChatPicEntity message);

    /**
     * 音频消息对象
     * @param message 消息
     */
    void onGetAudioMessage(MultimediaChatAudioEntity message);

    /**
     * 位置消息对象
     * @param message 消息
     */
    void onGetLocationMessage(MultimediaChatLocationEntity message);

    /**
     * 表情消息对象
     * @param message 消息
     */
    void onGetEmojiMessage(MultimediaChatEmojiEntity message);

    /**
     * 提示消息对象
     * @param message 消息
     */
    void onGetTipMessage(MultimediaChatTipEntity message);


}
