/* Stand-in for the NetEase NIM SDK (not served): only the members the app calls, backed by a small in-process messaging service (NimStandIn). */
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.NimStandIn;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.LocationAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;

public class MessageBuilder {
    public static IMMessage createTextMessage(String sessionId, SessionTypeEnum sessionType, String text) {
        return NimStandIn.newOutgoing(sessionId, sessionType, MsgTypeEnum.text, text, null);
    }

    public static IMMessage createImageMessage(String sessionId, SessionTypeEnum sessionType, File file) {
        // The SDK's createImageMessage also takes a display name for the file as a fourth
        // argument, while this stub takes only the file.
        return NimStandIn.newOutgoing(sessionId, sessionType, MsgTypeEnum.image, null, new ImageAttachment(file));
    }

    public static IMMessage createAudioMessage(String sessionId, SessionTypeEnum sessionType, File file, long duration) {
        return NimStandIn.newOutgoing(sessionId, sessionType, MsgTypeEnum.audio, null, new AudioAttachment(file, duration));
    }

    public static IMMessage createLocationMessage(String sessionId, SessionTypeEnum sessionType, double latitude, double longitude, String address) {
        return NimStandIn.newOutgoing(sessionId, sessionType, MsgTypeEnum.location, address, new LocationAttachment(latitude, longitude, address));
    }

    public static IMMessage createCustomMessage(String sessionId, SessionTypeEnum sessionType, MsgAttachment attachment) {
        return NimStandIn.newOutgoing(sessionId, sessionType, MsgTypeEnum.custom, null, attachment);
    }

    /** An empty message only serves as a time anchor for history queries. */
    public static IMMessage createEmptyMessage(String sessionId, SessionTypeEnum sessionType, long time) {
        NimStandIn.Message message = NimStandIn.newOutgoing(sessionId, sessionType, MsgTypeEnum.undef, null, null);
        message.time = time;
        return message;
    }

    public static IMMessage createTipMessage(String sessionId, SessionTypeEnum sessionType) {
        return NimStandIn.newOutgoing(sessionId, sessionType, MsgTypeEnum.tip, null, null);
    }
}
