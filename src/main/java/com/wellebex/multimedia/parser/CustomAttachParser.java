/*
 * Turns the JSON attachment text of an incoming message into an attachment object. A numeric type
 * of 3 yields a sticker attachment built from the catalog and chartlet of the nested data object.
 * Otherwise, when an event or classType key is present, the classType, the event and the raw data
 * string go to CustomMessageParserMapping. A non-null entity it returns is stamped with the
 * classType and event and wrapped in a CustomAttachMent. Any other JSON shape, or any exception,
 * gives null.
 */
package com.wellebex.multimedia.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.multimedia.entity.im.base.BaseCustomMessageEntity;
import com.wellebex.multimedia.parser.attach.CustomAttachMent;
import com.wellebex.multimedia.parser.attach.StickerAttachMent;
import com.wellebex.multimedia.parser.mapping.CustomMessageParserMapping;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;

/**
 * 自定义消息附加解析器
 */
public class CustomAttachParser implements MsgAttachmentParser {

    private static final long serialVersionUID = 1L;
    private static final String KEY_CUSTOM_CLASSTYPE = "classType";
    private static final String KEY_CUSTOM_EVENT = "event";
    private static final String KEY_CUSTOM_DATA = "data";
    private static final int TYPE_EMOJI = 3;
    private static final String KEY_EMOJI_TYPE = "type";
    private static final String KEY_EMOJI_DATA = "data";
    private static final String KEY_EMOJI_CATALOG = "catalog";
    private static final String KEY_EMOJI_CHARTLET = "chartlet";

    @Override
    public MsgAttachment parse(String msgJson) {
        MsgAttachment attachment = null;
        try {
            JSONObject messageJson = JSON.parseObject(msgJson);
            // A present type key takes priority, so a type other than 3 returns null even when
            // event or classType keys are also present.
            if (messageJson.containsKey(KEY_EMOJI_TYPE)) {
                if (messageJson.getIntValue(KEY_EMOJI_TYPE) == TYPE_EMOJI) {
                    JSONObject dataJson = messageJson.getJSONObject(KEY_EMOJI_DATA);
                    attachment = new StickerAttachMent(dataJson.getString(KEY_EMOJI_CATALOG), dataJson.getString(KEY_EMOJI_CHARTLET));
                }
            } else if (messageJson.containsKey(KEY_CUSTOM_EVENT) || messageJson.containsKey(KEY_CUSTOM_CLASSTYPE)) {//自定义消息附加解析
                String classType = messageJson.getString(KEY_CUSTOM_CLASSTYPE);
                // getIntValue yields 0 when the event key is absent, so a message carrying only
                // classType is looked up under "0" followed by that classType.
                int event = messageJson.getIntValue(KEY_CUSTOM_EVENT);
                String data = messageJson.getString(KEY_CUSTOM_DATA);
                BaseCustomMessageEntity customMessage = CustomMessageParserMapping.parserCustomMessage(classType, event, data);
                if (customMessage != null) {
                    // Setting these after parsing makes classType and event available on the
                    // entity whatever the data JSON contained.
                    customMessage.setClassType(classType);
                    customMessage.setEvent(event);
                    attachment = new CustomAttachMent<>(customMessage);
                }
            }
        } catch (Exception e) {
        }
        // Malformed JSON, or a sticker message without a data object, ends in the empty catch, so
        // the caller just receives null.
        return attachment;
    }
}
