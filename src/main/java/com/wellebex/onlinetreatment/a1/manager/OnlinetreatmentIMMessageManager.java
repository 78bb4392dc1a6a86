/*
 * Stores instant-message read records as IMMessageResDB rows in the shared database from Ioc,
 * keyed by the messageId column, and answers lookups on them. Saving first checks for an existing
 * row, so a repeated messageId updates that row in place instead of adding a second one. Lookups
 * swallow query exceptions, so a failed query reads as not found or unread. isCurrentMessage
 * separately decides whether an incoming message belongs to the conversation that is open.
 */
package com.wellebex.onlinetreatment.a1.manager;

import com.wellebex.bridge.entity.db.IMMessageResDB;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.db.sqlite.Selector;
import com.wellebex.core.util.Handler_String;

import java.util.List;

/**
 * @description 消息管理类
 */

public class OnlinetreatmentIMMessageManager {

    /**
     * 保存或者更新未读消息
     * @param newMsg
     */
    public static void saveOrUpdateIMMessage(IMMessageResDB newMsg) {
        // Copying the stored row's id onto newMsg makes update overwrite that row; otherwise
        // saveBindingId inserts a new one. The existence check and the fetch are two separate
        // queries.
        String msgId = newMsg.getMessageId();
        if (isMessageExsit(msgId)) {
            IMMessageResDB oldMsg = getIMMessageById(msgId);
            newMsg.setId(oldMsg.getId());
            Ioc.getIoc().getDb().update(newMsg);
        } else {
            Ioc.getIoc().getDb().saveBindingId(newMsg);
        }
    }
    /**
     * 保存或者更新未读消息
     * @param newMsgInfos
     */
    public static void saveOrUpdateIMMessageList(List<IMMessageResDB> newMsgInfos) {
        for (IMMessageResDB entity : newMsgInfos) {
            saveOrUpdateIMMessage(entity);
        }

    }
    /**
     * 删除未读消息
     * @param IMMessageResDB 待删除的消息
     */
    public static void deleteIMMessage(IMMessageResDB IMMessageResDB) {
        Ioc.getIoc().getDb().delete(IMMessageResDB);
    }
    /**
     * 删除未读消息List
     * @param newMsgInfos 待删除的消息
     */
    public static void deleteIMMessageList(List<IMMessageResDB> newMsgInfos) {
        Ioc.getIoc().getDb().deleteAll(newMsgInfos);
    }
    /**
     * 根据消息ID查找未读消息
     *
     * @param msgId
     * @return
     */
    public static IMMessageResDB getIMMessageById(String msgId) {
        IMMessageResDB result = null;
        Selector selector = Selector.from(IMMessageResDB.class);
        selector.where("messageId", "=", msgId);
        // Any query failure leaves result null, the same as no match.
        try {
            result = (IMMessageResDB) Ioc.getIoc().getDb().findFirst(selector);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 根据消息ID判断消息是否存在
     *
     * @return
     */
    public static boolean isMessageExsit(String msgId) {
        boolean ret = false;
        Selector selector = Selector.from(IMMessageResDB.class);
        selector.where("messageId", "=", msgId);
        try {
            IMMessageResDB result = (IMMessageResDB) Ioc.getIoc().getDb().findFirst(selector);
            if (result != null)
                ret = true;
        } catch (Exception e) {
        }
        return ret;
    }

    /**
     * 根据消息ID判断是否上报在消息列表已读
     */
    public static boolean isMessageRead(String msgId) {
        boolean isRead = false;
        Selector selector = Selector.from(IMMessageResDB.class);
        selector.where("messageId", "=", msgId);
        try {
            IMMessageResDB result = (IMMessageResDB) Ioc.getIoc().getDb().findFirst(selector);
            if (result != null)
                isRead = result.isRead();

        } catch (Exception e) {
        }
        return isRead;
    }

    /**
     * Returns true only when all four tests pass: msgType is non-null and equals currenMsgType,
     * the patient ids are equal, the session test passes, and orderId equals currentOrderId.
     * orderId must be non-null, since its equals is called directly.
     */
    public static boolean isCurrentMessage(String currenMsgType, long currentPatientId, String currentSessionId, String currentOrderId, String msgType, long patientId, String sessionId, String orderId) {
        boolean result = false;
        // 判断是否当前会话
        if (msgType != null && msgType.equals(currenMsgType))
            result = true;
        if (patientId == currentPatientId)
            if (result)
                result = true;
            else
                result = false;
        else
            result = false;

        // The session test passes when the incoming id is the literal olttreat, when both ids are
        // equal (both null passes through ==), or when currentSessionId is blank and sessionId is
        // not. Example: current "" with incoming "s1" passes; current "s1" with incoming "s2"
        // fails.
        if ("olttreat".equals(sessionId) || (currentSessionId != null && currentSessionId.equals(sessionId)) || currentSessionId == sessionId || (Handler_String.isBlank(currentSessionId)&&!Handler_String.isBlank(sessionId))) {
            if (result)
                result = true;
            else
                result = false;
        } else
            result = false;
        if (orderId.equals(currentOrderId))
            if (result)
                result = true;
            else
                result = false;
        else
            result = false;
        return result;


    }
}
