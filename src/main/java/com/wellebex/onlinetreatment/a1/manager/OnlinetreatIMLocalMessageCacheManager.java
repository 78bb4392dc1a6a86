/*
 * Records a chat message in the local message table according to its runtime type. Each supported
 * entity is mapped to a MessageDetailType name and stored with its id and time. Audio entities are
 * written every time with their own read flag, so a later call can change an existing row's read
 * state. Text, picture, prescription, scheduling, revisit-reminder and question-aim entities are
 * inserted only when their id is absent, always marked as read, and an existing row is left
 * untouched. Any other object, including null, is ignored.
 */
package com.wellebex.onlinetreatment.a1.manager;

import com.wellebex.bridge.entity.db.IMMessageResDB;
import com.wellebex.multimedia.contants.MessageDetailType;
import com.wellebex.multimedia.entity.im.PrescriptionMessageEntity;
import com.wellebex.multimedia.entity.im.QuestionAimMessageEntity;
import com.wellebex.multimedia.entity.im.RevisitRemindMessageEntity;
import com.wellebex.multimedia.entity.im.SchedulingMessageEntity;
import com.wellebex.multimedia.entity.local.MultimediaChatAudioEntity;
import com.wellebex.multimedia.entity.local.MultimediaChatPicEntity;
import com.wellebex.multimedia.entity.local.MultimediaChatTextEntity;

/**
 * @function 缓存消息的本地管理
 */

public class OnlinetreatIMLocalMessageCacheManager {
    /**
     * 保存或者更新本地消息
     *
     * @param object
     */
    public static void saveOrUpdataIMMessageInLocal(Object object) {
        // Audio skips the existence check. saveOrUpdateIMMessage then updates the matching row, so
        // the entity's isRead value replaces the stored one.
        if (object instanceof MultimediaChatAudioEntity) {
            MultimediaChatAudioEntity audioEntity = (MultimediaChatAudioEntity) object;
            OnlinetreatmentIMMessageManager.saveOrUpdateIMMessage(new IMMessageResDB(audioEntity.getMsgId(), MessageDetailType.AUDIO.name(),
                    audioEntity.getTime(), audioEntity.isRead()));
        } else if (object instanceof MultimediaChatTextEntity) {
            MultimediaChatTextEntity textEntity = (MultimediaChatTextEntity) object;
            // Because of this check, a repeated text message keeps the read state its first row
            // stored; saveOrUpdateIMMessage alone would overwrite it.
            if (!OnlinetreatmentIMMessageManager.isMessageExsit(textEntity.getMsgId()))
                OnlinetreatmentIMMessageManager.saveOrUpdateIMMessage(new IMMessageResDB(textEntity.getMsgId(), MessageDetailType.TEXT.name(),
                        textEntity.getTime(), true));
        } else if (object instanceof MultimediaChatPicEntity) {
            MultimediaChatPicEntity picEntity = (MultimediaChatPicEntity) object;
            if (!OnlinetreatmentIMMessageManager.isMessageExsit(picEntity.getMsgId()))
                OnlinetreatmentIMMessageManager.saveOrUpdateIMMessage(new IMMessageResDB(picEntity.getMsgId(), MessageDetailType.PIC.name(),
                        picEntity.getTime(), true));
        } else if (object instanceof PrescriptionMessageEntity) {
            PrescriptionMessageEntity prescriptionEntity = (PrescriptionMessageEntity) object;
            if (!OnlinetreatmentIMMessageManager.isMessageExsit(prescriptionEntity.getMsgId()))
                OnlinetreatmentIMMessageManager.saveOrUpdateIMMessage(new IMMessageResDB(prescriptionEntity.getMsgId(), MessageDetailType.PRESRIPTION.name(),
                        prescriptionEntity.getTime(), true));
        } else if (object instanceof SchedulingMessageEntity) {
            // Scheduling cards are stored with type SCHEDULE and, like every other non-audio type
            // here, as already read.
            SchedulingMessageEntity scheduleEntity = (SchedulingMessageEntity) object;
            if (!OnlinetreatmentIMMessageManager.isMessageExsit(scheduleEntity.getMsgId()))
                OnlinetreatmentIMMessageManager.saveOrUpdateIMMessage(new IMMessageResDB(scheduleEntity.getMsgId(), MessageDetailType.SCHEDULE.name(),
                        scheduleEntity.getTime(), true));
        } else if (object instanceof RevisitRemindMessageEntity) {
            RevisitRemindMessageEntity remindMessageEntity = (RevisitRemindMessageEntity) object;
            if (!OnlinetreatmentIMMessageManager.isMessageExsit(remindMessageEntity.getMsgId()))
                OnlinetreatmentIMMessageManager.saveOrUpdateIMMessage(new IMMessageResDB(remindMessageEntity.getMsgId(), MessageDetailType.REVISITREMIND.name(),
                        remindMessageEntity.getTime(), true));
        } else if (object instanceof QuestionAimMessageEntity) {
            // This is the last branch: types not matched above fall through with no write.
            QuestionAimMessageEntity questionAimMessageEntity = (QuestionAimMessageEntity) object;
            if (!OnlinetreatmentIMMessageManager.isMessageExsit(questionAimMessageEntity.getMsgId()))
                OnlinetreatmentIMMessageManager.saveOrUpdateIMMessage(new IMMessageResDB(questionAimMessageEntity.getMsgId(), MessageDetailType.QUESTION_AIM.name(),
                        questionAimMessageEntity.getTime(), true));
        }

    }
}
