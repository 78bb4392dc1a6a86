/*
 * Turns batches of incoming NIM messages into the app's chat entities and hands each one to the
 * matching method of a MultimediaIMMessageCallBack. A batch that MultimediaIMCache already knows
 * by its IDs is skipped; otherwise the IDs are recorded and each P2P or team message is converted.
 * For each message, getOtherInfo parses the remote extension into fields and onEvent sets the
 * side, chat type, session and push title. A log line is then written, and setCommonMessageData
 * copies that shared state onto the entity built for the message type. The fields are overwritten
 * for every message, so they hold only the latest message's values.
 */
package com.wellebex.multimedia.handler;

import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.multimedia.cache.MultimediaIMCache;
import com.wellebex.multimedia.callback.MultimediaIMMessageCallBack;
import com.wellebex.multimedia.contants.MessageSourceType;
import com.wellebex.multimedia.entity.im.base.BaseCustomMessageEntity;
import com.wellebex.multimedia.entity.local.MultimediaChatAudioEntity;
import com.wellebex.multimedia.entity.local.MultimediaChatEmojiEntity;
import com.wellebex.multimedia.entity.local.MultimediaChatLocationEntity;
import com.wellebex.multimedia.entity.local.MultimediaChatPicEntity;
import com.wellebex.multimedia.entity.local.MultimediaChatTextEntity;
import com.wellebex.multimedia.entity.local.MultimediaChatTipEntity;
import com.wellebex.multimedia.parser.attach.CustomAttachMent;
import com.wellebex.multimedia.parser.attach.StickerAttachMent;
import com.wellebex.multimedia.utils.MultimediaUtils;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.LocationAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Description : IM Message Handler.
 */

public class MultimediaNIMMessageHandler implements Observer<List<IMMessage>> {

    /**
     * Fields have not changed, the default serialVersionUID field
     */
    private static final long serialVersionUID = -5874309098517852087L;
    /**
     * Call back interface
     */
    private MultimediaIMMessageCallBack observered;

    /**
     * Per-message state: each converted message reassigns all of these fields before they are
     * read, through getOtherInfo or onEvent.
     */
    private String classType;
    private String pushTitle;
    private String patName;
    private String orderId;
    private long patId;
    private String dcbId;
    private Integer deprecated;
    private String revokeId;
    private int chatType;
    private String sessionId;
    private MessageSourceType messageSourceType;

    /**
     * A null callback makes onEvent return at once for every batch.
     */
    public MultimediaNIMMessageHandler(MultimediaIMMessageCallBack observered) {
        this.observered = observered;
    }

    @Override
    public void onEvent(List<IMMessage> messages) {
        // Returns early when Handler_Verify.isListTNull flags the list or when no callback is set.
        if (Handler_Verify.isListTNull(messages) || observered == null) {
            return;
        }
        // Collects the UUID of each message, so the duplicate check covers the batch as a whole
        // rather than single messages.
        List<String> messageIds = new ArrayList<>();
        for (IMMessage message : messages) {
            messageIds.add(message.getUuid());
        }
        boolean isExistMessageList = MultimediaIMCache.getInstance().isExistMessageList(messageIds);
        //Skip batches that have already been handled
        if (isExistMessageList)
            return;
        // The IDs are stored before conversion, so a redelivery of the same batch is dropped even
        // if converting a message below throws.
        MultimediaIMCache.getInstance().addMessageIdList(messageIds);
        for (IMMessage message : messages) {
            if (message == null)
                continue;
            // Only P2P and team sessions are converted; other session types are skipped without a
            // callback.
            if (message.getSessionType() != SessionTypeEnum.P2P && message.getSessionType() != SessionTypeEnum.Team)
                continue;
            // A null type would make the switch below throw, so such messages are skipped.
            if (message.getMsgType() == null) {
                continue;
            }
            //Parse remote extension fields
            getOtherInfo(message.getRemoteExtension());
            // Incoming messages are shown on the LEFT and the user's own messages on the RIGHT.
            if (message.getDirect() == MsgDirectionEnum.In) {
                messageSourceType = MessageSourceType.LEFT;
            } else {
                messageSourceType = MessageSourceType.RIGHT;
            }

            // Only P2P and team sessions get this far, so 0 means P2P and 1 means team.
            if(message.getSessionType() == SessionTypeEnum.P2P){
                chatType = 0;
            }else {
                chatType = 1;
            }

            sessionId = message.getSessionId();
            //Analytical push content
            pushTitle = message.getPushContent();

            //Write messages to the local
            String pushMessage = "接收消息：";
            // Uses the values just parsed for this message; for example, a missing classType
            // prints as "classType=null".
            pushMessage = pushMessage + "classType=" + classType + " --> pushTitle=" + pushTitle
                    + " --> orderId=" + orderId + " --> time=" + message.getTime() + " --> patId=" + patId
                    + " --> dcbId=" + dcbId + " --> msgId=" + message.getUuid() + " --> 对方IM账号=" + sessionId + "\n";
            MultimediaUtils.writeLogToSDCard(pushMessage);

            switch (message.getMsgType()) {
                //Text
                case text:
                    //Package data
                    MultimediaChatTextEntity textEntity = new MultimediaChatTextEntity();
                    textEntity.setContent(message.getContent());
                    // Runs after the content is set and does not touch content, so the text
                    // survives.
                    setCommonMessageData(message, textEntity);
                    //Call back
                    observered.onGetTextMessage(textEntity);
                    break;
                //Tip messages
                case tip:
                    MultimediaChatTipEntity tipEntity = new MultimediaChatTipEntity();
                    tipEntity.setRealSourceType(messageSourceType);
                    // Must run before the CENTER override, because it copies messageSourceType
                    // onto the entity and would otherwise undo it.
                    setCommonMessageData(message, tipEntity);
                    //Reset the location.
                    tipEntity.setMessageSourceType(MessageSourceType.CENTER);
                    //Call back
                    observered.onGetTipMessage(tipEntity);
                    break;
                //Picture
                case image:
                    //Analytical pictures attachments
                    if (message.getAttachment() != null && message.getAttachment() instanceof ImageAttachment) {
                        // Image messages whose attachment is missing or of another class produce
                        // no callback.
                        ImageAttachment attachMent = (ImageAttachment) message.getAttachment();
                        MultimediaChatPicEntity picEntity = new MultimediaChatPicEntity();
                        // thumbUrl is filled from the attachment's thumbnail path, while imageUrl
                        // takes its remote URL.
                        picEntity.setThumbUrl(attachMent.getThumbPath());
                        picEntity.setImageUrl(attachMent.getUrl());
                        picEntity.setWidth(attachMent.getWidth());
                        picEntity.setHeight(attachMent.getHeight());
                        picEntity.setSize(attachMent.getSize());
                        picEntity.setMd5(attachMent.getMd5());
                        //Package data
                        setCommonMessageData(message, picEntity);
                        //Call back
                        observered.onGetImageMessage(picEntity);
                    }
                    break;
                //Voice
                case audio:
                    // Same guard as for images: a missing or mismatched attachment drops the
                    // message silently.
                    if (message.getAttachment() != null && message.getAttachment() instanceof AudioAttachment) {
                        AudioAttachment audioAttachMent = (AudioAttachment) message.getAttachment();
                        // The entity is marked read only when the message status is exactly
                        // MsgStatusEnum.read; any other status counts as unread.
                        MultimediaChatAudioEntity audioEntity = new MultimediaChatAudioEntity();
                        //Convert the voice address string to a Uri
                        audioEntity.setUri(MultimediaUtils.getUri(audioAttachMent.getUrl()));
                        audioEntity.setDuration(audioAttachMent.getDuration());
                        audioEntity.setMd5(audioAttachMent.getMd5());
                        audioEntity.setSize(audioAttachMent.getSize());
                        //Determine audio has reading
                        audioEntity.setRead(message.getStatus() == MsgStatusEnum.read);
                        //Package data
                        setCommonMessageData(message, audioEntity);
                        //Call back
                        observered.onGetAudioMessage(audioEntity);
                    }
                    break;
                //Location information
                case location:
                    // Latitude, longitude and address come straight from the attachment; without a
                    // LocationAttachment nothing is reported.
                    if (message.getAttachment() != null && message.getAttachment() instanceof LocationAttachment) {
                        LocationAttachment locationAttachment = (LocationAttachment) message.getAttachment();
                        MultimediaChatLocationEntity locationEntity = new MultimediaChatLocationEntity();
                        locationEntity.setLatitude(locationAttachment.getLatitude());
                        locationEntity.setLongitude(locationAttachment.getLongitude());
                        locationEntity.setAddress(locationAttachment.getAddress());
                        setCommonMessageData(message, locationEntity);
                        observered.onGetLocationMessage(locationEntity);
                    }
                    break;
                // Only two custom attachment classes are recognised; any other custom attachment
                // produces no callback.
                case custom:
                    if (message.getAttachment() != null) {
                        //Expand message
                        if (message.getAttachment() instanceof StickerAttachMent) {
                            // A sticker becomes an emoji entity carrying its catalog and chartlet
                            // names.
                            StickerAttachMent stickerAttachMent = (StickerAttachMent) message.getAttachment();
                            MultimediaChatEmojiEntity emojiEntity = new MultimediaChatEmojiEntity();
                            emojiEntity.setCatalog(stickerAttachMent.getCatalog());
                            emojiEntity.setChartlet(stickerAttachMent.getChartlet());
                            setCommonMessageData(message, emojiEntity);
                            observered.onGetEmojiMessage(emojiEntity);
                        } else if (message.getAttachment() instanceof CustomAttachMent) {
                            // A custom attachment already carries its own entity, so the shared
                            // fields are written onto it instead of onto a new one. This repeats
                            // setCommonMessageData, except that patName is handled differently.
                            CustomAttachMent<BaseCustomMessageEntity> customAttachMent = (CustomAttachMent) message.getAttachment();
                            customAttachMent.getCustomMessage().setMsgId(message.getUuid());
                            customAttachMent.getCustomMessage().setClassType(classType);
                            customAttachMent.getCustomMessage().setOrderId(orderId);
                            customAttachMent.getCustomMessage().setPatId(patId);
                            // A blank extension patName leaves whatever name the attachment's
                            // entity already holds.
                            if(!Handler_String.isBlank(patName))
                                customAttachMent.getCustomMessage().setPatName(patName);
                            customAttachMent.getCustomMessage().setDcbId(dcbId);
                            customAttachMent.getCustomMessage().setDeprecated(deprecated);
                            customAttachMent.getCustomMessage().setRevokeId(revokeId);
                            customAttachMent.getCustomMessage().setRemoteExtension(message.getRemoteExtension());
                            customAttachMent.getCustomMessage().setSessionId(sessionId);
                            customAttachMent.getCustomMessage().setPushTitle(pushTitle);
                            customAttachMent.getCustomMessage().setTime(message.getTime());
                            customAttachMent.getCustomMessage().setMessageSourceType(messageSourceType);
                            // The message config's enablePush overrides the entity's default of
                            // showing notifications.
                            customAttachMent.getCustomMessage().setShowNotification(message.getConfig().enablePush);
                            customAttachMent.getCustomMessage().setChatType(chatType);
                            observered.onGetCustomMessage(customAttachMent.getCustomMessage());
                        }
                    }
                    break;
                // Other message types are logged above but never reported.
                default:
                    break;
            }
        }
    }

    /**
     * Reads the shared remote-extension values into fields. A null map or a missing key gives
     * patId 0, orderId "0" and deprecated null; the string fields take whatever
     * MultimediaUtils.getMapValue returns. revokeId comes from the key spelled "reokeId", the same
     * key the revoke handler reads.
     */
    private void getOtherInfo(Map<String, Object> remoteExt) {
        //service classification
        classType = MultimediaUtils.getMapValue(remoteExt, "classType");
        //Patient name
        patName = MultimediaUtils.getMapValue(remoteExt, "patName");
        //dcbId
        dcbId = MultimediaUtils.getMapValue(remoteExt, "dcbId");
        //revokeId
        revokeId = MultimediaUtils.getMapValue(remoteExt, "reokeId");
        try {
            // Any value is turned into text and parsed as a long. For example, Integer 42 or "42"
            // gives 42, while 42.0 or "abc" throws and the catch stores 0.
            patId = (remoteExt == null ? 0 : (remoteExt.get("patId") == null ? 0 : Long.parseLong(String.valueOf(remoteExt.get("patId")))));
        } catch (Exception e) {
            patId = 0L;
        }
        try {
            // Any non-null value is kept in its string form, so 1001 becomes "1001"; a missing
            // value gives "0".
            orderId = (remoteExt == null ? "0" : (remoteExt.get("orderId") == null ? "0" : String.valueOf(remoteExt.get("orderId"))));
        } catch (Exception e) {
            orderId = "0";
        }

        String deprecatedValue = MultimediaUtils.getMapValue(remoteExt, "deprecated");

        // Blank and non-numeric values both end as null, so null means absent or invalid and never
        // 0; "1" gives 1.
        if(!Handler_String.isBlank(deprecatedValue)){
            try{
                deprecated = Integer.parseInt(deprecatedValue);
            }catch (Exception e){
                deprecated = null;
            }
        }else{
            deprecated = null;
        }
    }

    /**
     * Copies the current message's parsed state, plus its UUID, time, remote extension and push
     * flag, onto an entity. It must run only after getOtherInfo and the assignments in onEvent, or
     * the entity gets the previous message's values.
     */
    private void setCommonMessageData(IMMessage message, BaseCustomMessageEntity messageEntity) {
        messageEntity.setMsgId(message.getUuid());
        messageEntity.setClassType(classType);
        messageEntity.setOrderId(orderId);
        messageEntity.setPatId(patId);
        messageEntity.setPatName(patName);
        messageEntity.setDcbId(dcbId);
        messageEntity.setDeprecated(deprecated);
        messageEntity.setRevokeId(revokeId);
        messageEntity.setRemoteExtension(message.getRemoteExtension());
        messageEntity.setSessionId(sessionId);
        messageEntity.setPushTitle(pushTitle);
        messageEntity.setTime(message.getTime());
        messageEntity.setMessageSourceType(messageSourceType);
        messageEntity.setShowNotification(message.getConfig().enablePush);
        messageEntity.setChatType(chatType);
    }

}
