/*
 * Converts a revoked NIM message into a BaseCustomMessageEntity and passes it to the revoke
 * callback. It reads the same remote-extension keys as the message handler but keeps them in
 * locals, so it holds no state between events. The side and chat type are derived from the
 * direction and session type the same way.
 */
package com.wellebex.multimedia.handler;

import com.wellebex.core.util.Handler_String;
import com.wellebex.multimedia.callback.MultimediaIMRevokeCallBack;
import com.wellebex.multimedia.contants.MessageSourceType;
import com.wellebex.multimedia.entity.im.base.BaseCustomMessageEntity;
import com.wellebex.multimedia.utils.MultimediaUtils;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public class MultimediaRevokeMessageHandler implements Observer<IMMessage> {

    /**
     * Fields have not changed, the default serialVersionUID field
     */
    private static final long serialVersionUID = -3651060825294852815L;
    /**
     * May be null, in which case every event is ignored.
     */
    private MultimediaIMRevokeCallBack revokeCallBack;

    public MultimediaRevokeMessageHandler(MultimediaIMRevokeCallBack revokeCallBack) {
        this.revokeCallBack = revokeCallBack;
    }

    @Override
    public void onEvent(IMMessage imMessage) {
        // A null message or a missing callback means nothing is reported.
        if (imMessage == null || revokeCallBack == null)
            return;
        String classType = MultimediaUtils.getMapValue(imMessage.getRemoteExtension(), "classType");
        // patId is read as text here and parsed below, unlike the message handler, which parses
        // the raw extension object.
        String patId = MultimediaUtils.getMapValue(imMessage.getRemoteExtension(), "patId");
        String patName = MultimediaUtils.getMapValue(imMessage.getRemoteExtension(), "patName");
        String orderId = MultimediaUtils.getMapValue(imMessage.getRemoteExtension(), "orderId");
        String dcbId = MultimediaUtils.getMapValue(imMessage.getRemoteExtension(), "dcbId");
        String deprecated = MultimediaUtils.getMapValue(imMessage.getRemoteExtension(), "deprecated");
        // Uses the same "reokeId" key as the message handler, so both fill revokeId from one
        // extension entry.
        String revokeId = MultimediaUtils.getMapValue(imMessage.getRemoteExtension(), "reokeId");

        BaseCustomMessageEntity customMessageEntity = new BaseCustomMessageEntity();
        customMessageEntity.setMsgId(imMessage.getUuid());
        customMessageEntity.setClassType(classType);
        customMessageEntity.setOrderId(orderId);
        // A blank patId becomes 0; otherwise Long.valueOf parses it, so "42" gives 42, and a
        // non-numeric value makes it throw out of onEvent.
        customMessageEntity.setPatId(Handler_String.isBlank(patId)?0:Long.valueOf(patId));
        customMessageEntity.setPatName(patName);
        customMessageEntity.setDcbId(dcbId);
        // A blank value becomes null; otherwise Integer.valueOf parses it, so "1" gives 1.
        customMessageEntity.setDeprecated(Handler_String.isBlank(deprecated)?null:Integer.valueOf(deprecated));
        customMessageEntity.setRevokeId(revokeId);
        customMessageEntity.setRemoteExtension(imMessage.getRemoteExtension());
        customMessageEntity.setSessionId(imMessage.getSessionId());
        customMessageEntity.setPushTitle(imMessage.getPushContent());
        customMessageEntity.setTime(imMessage.getTime());
        // enablePush decides showNotification here just as in the message handler.
        customMessageEntity.setShowNotification(imMessage.getConfig().enablePush);
        // Content is copied here, which the message handler's common copy does not do.
        customMessageEntity.setContent(imMessage.getContent());

        // LEFT for incoming messages and RIGHT for all others, matching the message handler.
        if(imMessage.getDirect() == MsgDirectionEnum.In){
            customMessageEntity.setMessageSourceType(MessageSourceType.LEFT);
        }else {
            customMessageEntity.setMessageSourceType(MessageSourceType.RIGHT);
        }
        // Any non-P2P session gives chatType 1, because here no session type is filtered out
        // first.
        if(imMessage.getSessionType() == SessionTypeEnum.P2P){
            customMessageEntity.setChatType(0);
        }else {
            customMessageEntity.setChatType(1);
        }

        revokeCallBack.onRevoke(customMessageEntity);
    }
}
