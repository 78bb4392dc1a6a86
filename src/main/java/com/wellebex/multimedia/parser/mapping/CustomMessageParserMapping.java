/*
 * Maps the event number and classType of a custom message to the entity class that holds its data,
 * and builds that entity. A static block fills one lookup table whose keys are the decimal event
 * followed directly by the classType string. A shared set of events is registered for each of
 * several classTypes, and then a few single event and classType pairs are added.
 * parserCustomMessage builds the same key and either instantiates the class when there is no data
 * or lets fastjson fill it from the data JSON. It returns null when the key is unknown or parsing
 * fails.
 */
package com.wellebex.multimedia.parser.mapping;

import com.alibaba.fastjson.JSON;
import com.wellebex.multimedia.contants.MessageClassType;
import com.wellebex.multimedia.entity.im.ArticleMsgEntity;
import com.wellebex.multimedia.entity.im.AssistantMessageEntity;
import com.wellebex.multimedia.entity.im.ChatHistoryMessageEntity;
import com.wellebex.multimedia.entity.im.CheckMessageEntity;
import com.wellebex.multimedia.entity.im.CommonNoticeMessageEntity;
import com.wellebex.multimedia.entity.im.ConsCanSubReportMessageEntity;
import com.wellebex.multimedia.entity.im.ConsDynamicMessageEntity;
import com.wellebex.multimedia.entity.im.ConsOpinionMessageEntity;
import com.wellebex.multimedia.entity.im.ConsOverTimeMessageEntity;
import com.wellebex.multimedia.entity.im.ConsPaySuccessMessageEntity;
import com.wellebex.multimedia.entity.im.ConsPrescriptionMessageEntity;
import com.wellebex.multimedia.entity.im.ConsReportMessageEntity;
import com.wellebex.multimedia.entity.im.ConsSystemMessageEntity;
import com.wellebex.multimedia.entity.im.ConsulationEndingMessageEntity;
import com.wellebex.multimedia.entity.im.ConsummatePatMessageEntity;
import com.wellebex.multimedia.entity.im.ConsummatePatSuccessMessageEntity;
import com.wellebex.multimedia.entity.im.DeleteOrResetPatMessageEntity;
import com.wellebex.multimedia.entity.im.DocumentMessageEntity;
import com.wellebex.multimedia.entity.im.DrugOrderMessageEntity;
import com.wellebex.multimedia.entity.im.GoodsOrderMessageEntity;
import com.wellebex.multimedia.entity.im.GroupMessageEntity;
import com.wellebex.multimedia.entity.im.InspectionMessageEntity;
import com.wellebex.multimedia.entity.im.NewFriendMsgEntity;
import com.wellebex.multimedia.entity.im.OrderAcceptedMessageEntity;
import com.wellebex.multimedia.entity.im.PastNumMessageEntity;
import com.wellebex.multimedia.entity.im.PatEducationArticleEntity;
import com.wellebex.multimedia.entity.im.PatReportNumMessageEntity;
import com.wellebex.multimedia.entity.im.PatientDeleteMessageEntity;
import com.wellebex.multimedia.entity.im.PatientMessageEntity;
import com.wellebex.multimedia.entity.im.PrescriptionDemoMessageEntity;
import com.wellebex.multimedia.entity.im.PrescriptionMessageEntity;
import com.wellebex.multimedia.entity.im.PrescriptionOldMessageEntity;
import com.wellebex.multimedia.entity.im.PrescriptionPaySuccessMessageEntity;
import com.wellebex.multimedia.entity.im.QuestionAimMessageEntity;
import com.wellebex.multimedia.entity.im.QuestionnaireMsgEntity;
import com.wellebex.multimedia.entity.im.QueueStatusMessageEntity;
import com.wellebex.multimedia.entity.im.ReferralDynamicMessageEntity;
import com.wellebex.multimedia.entity.im.ReferralPaySuccessMessageEntity;
import com.wellebex.multimedia.entity.im.RevisitCardMessageEntity;
import com.wellebex.multimedia.entity.im.RevisitRemindMessageEntity;
import com.wellebex.multimedia.entity.im.SchedulingMessageEntity;
import com.wellebex.multimedia.entity.im.SessionSwitchMessageEntity;
import com.wellebex.multimedia.entity.im.SubjectMsgEntity;
import com.wellebex.multimedia.entity.im.SystemMessageEntity;
import com.wellebex.multimedia.entity.im.TreatmentEndingMessageEntity;
import com.wellebex.multimedia.entity.im.TreatmentEndingResponseEntity;
import com.wellebex.multimedia.entity.im.TriageMessageEntity;
import com.wellebex.multimedia.entity.im.VideoBreakMessageEntity;
import com.wellebex.multimedia.entity.im.VideoCancelMessageEntity;
import com.wellebex.multimedia.entity.im.VideoFinishEntity;
import com.wellebex.multimedia.entity.im.VideoInNoticeMessageEntity;
import com.wellebex.multimedia.entity.im.VideoOverTimeMessageEntity;
import com.wellebex.multimedia.entity.im.VideoReceiveResolutionEntity;
import com.wellebex.multimedia.entity.im.VideoRefuseMessageEntity;
import com.wellebex.multimedia.entity.im.base.BaseCustomMessageEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 自定义消息对应实体映射
 */
public class CustomMessageParserMapping {
    /** key为event+classType，value为对应的解析实体类 */
    private static HashMap<String, Class<? extends BaseCustomMessageEntity>> messageParserMap = new HashMap<String, Class<? extends BaseCustomMessageEntity>>();

    static {
        // Adding a classType to this list gives it every event registered in the loop below, with
        // no other change.
        List<String> customKeyList = new ArrayList<String>();
        //以下场景classType共用同一组通用事件映射
        customKeyList.add(MessageClassType.NML.getClassType());
        customKeyList.add(MessageClassType.MYP.getClassType());
        customKeyList.add(MessageClassType.GREAT.getClassType());
        customKeyList.add(MessageClassType.TRIAGE.getClassType());
        customKeyList.add(MessageClassType.OLT.getClassType());
        customKeyList.add(MessageClassType.MYDOC.getClassType());
        customKeyList.add(MessageClassType.CONS.getClassType());
        customKeyList.add(MessageClassType.MEDICINE.getClassType());
        customKeyList.add(MessageClassType.DOC_GROUP.getClassType());
        // Keys are a plain string join with no separator: for a classType string C, event 204 is
        // stored under "204C", the exact string that parserCustomMessage builds from
        // String.valueOf(204) + C.
        for (String customKey : customKeyList) {
            messageParserMap.put("110" + customKey, TreatmentEndingMessageEntity.class);
            // Events 110 and 111 both parse into the same treatment-ending entity, while 112 uses
            // a separate response entity.
            messageParserMap.put("111" + customKey, TreatmentEndingMessageEntity.class);
            messageParserMap.put("112" + customKey, TreatmentEndingResponseEntity.class);
            messageParserMap.put("150" + customKey, QueueStatusMessageEntity.class);
            messageParserMap.put("170" + customKey, SchedulingMessageEntity.class);
            messageParserMap.put("180" + customKey, PastNumMessageEntity.class);
            messageParserMap.put("190" + customKey, OrderAcceptedMessageEntity.class);
            // Events 204 and 207 map to different prescription entities, and event 800 is
            // registered only for the PRESCRIPTION classType after the loop.
            messageParserMap.put("204" + customKey, PrescriptionMessageEntity.class);
            messageParserMap.put("205" + customKey, ConsummatePatMessageEntity.class);//补全病历
            messageParserMap.put("206" + customKey, ConsummatePatSuccessMessageEntity.class);//病历完善结果
            messageParserMap.put("207" + customKey, ConsPrescriptionMessageEntity.class);
            messageParserMap.put("208" + customKey, DrugOrderMessageEntity.class);
            messageParserMap.put("209" + customKey, SessionSwitchMessageEntity.class);
            messageParserMap.put("210" + customKey, DeleteOrResetPatMessageEntity.class);
            messageParserMap.put("211" + customKey, GoodsOrderMessageEntity.class);
            messageParserMap.put("212" + customKey, RevisitCardMessageEntity.class);
            messageParserMap.put("301" + customKey, PatientDeleteMessageEntity.class);
            messageParserMap.put("401" + customKey, PatientMessageEntity.class);
            messageParserMap.put("402" + customKey, ChatHistoryMessageEntity.class);
            // Events 751 to 755 are shared across all listed classTypes, while event 750 with its
            // pay-success entity is registered only for the CONS_DYNAMIC classType after the loop.
            messageParserMap.put("751" + customKey, ConsOpinionMessageEntity.class);
            messageParserMap.put("752" + customKey, ConsReportMessageEntity.class);
            messageParserMap.put("753" + customKey, ConsSystemMessageEntity.class);
            messageParserMap.put("754" + customKey, ConsOverTimeMessageEntity.class);
            messageParserMap.put("755" + customKey, ConsCanSubReportMessageEntity.class);
            // Event 1001 is shared here, while event 1000 is registered only for the CHA, SYS,
            // REFERRAL and CONS_DYNAMIC classTypes after the loop.
            messageParserMap.put("1001" + customKey, ConsulationEndingMessageEntity.class);
            messageParserMap.put("2100" + customKey, PatEducationArticleEntity.class);
            // The video events skip 5004, 5008 and 5009, so those events with these classTypes
            // find no class and parse to null.
            messageParserMap.put("5001" + customKey, VideoInNoticeMessageEntity.class);
            messageParserMap.put("5002" + customKey, VideoCancelMessageEntity.class);
            messageParserMap.put("5003" + customKey, VideoOverTimeMessageEntity.class);
            messageParserMap.put("5005" + customKey, VideoRefuseMessageEntity.class);
            messageParserMap.put("5006" + customKey, VideoBreakMessageEntity.class);
            messageParserMap.put("5007" + customKey, VideoFinishEntity.class);
            messageParserMap.put("5010" + customKey, VideoReceiveResolutionEntity.class);
            messageParserMap.put("6001" + customKey, GroupMessageEntity.class);
            messageParserMap.put("6006" + customKey, TriageMessageEntity.class);
            messageParserMap.put("6007" + customKey, CommonNoticeMessageEntity.class);
            // Events 7001 to 7005 are shared, while 7101 is registered only for the MYP_NOTIFY
            // classType after the loop.
            messageParserMap.put("7001" + customKey, CheckMessageEntity.class);
            messageParserMap.put("7002" + customKey, InspectionMessageEntity.class);
            messageParserMap.put("7003" + customKey, DocumentMessageEntity.class);
            messageParserMap.put("7004" + customKey, PrescriptionDemoMessageEntity.class);
            messageParserMap.put("7005" + customKey, PrescriptionOldMessageEntity.class);
            messageParserMap.put("8200" + customKey, QuestionAimMessageEntity.class);
            // The five-digit events 20001, 20002, 20004 and 20005 are shared, while 20003 is
            // registered only for the ADDFRIEND classType after the loop.
            messageParserMap.put("20001" + customKey, RevisitRemindMessageEntity.class);
            messageParserMap.put("20002" + customKey, QuestionnaireMsgEntity.class);
            messageParserMap.put("20004" + customKey, ArticleMsgEntity.class);
            messageParserMap.put("20005" + customKey, SubjectMsgEntity.class);
        }
        /**以下为特殊情况可以单独配置*/
        //助手小账号
        messageParserMap.put("1000" + MessageClassType.CHA.getClassType(), AssistantMessageEntity.class);
        //系统小账号
        messageParserMap.put("1000" + MessageClassType.SYS.getClassType(), SystemMessageEntity.class);
        //转诊动态
        messageParserMap.put("1000" + MessageClassType.REFERRAL.getClassType(), ReferralDynamicMessageEntity.class);
        //会诊动态
        messageParserMap.put("1000" + MessageClassType.CONS_DYNAMIC.getClassType(), ConsDynamicMessageEntity.class);
        //转诊支付成功
        messageParserMap.put("700" + MessageClassType.REFERRAL.getClassType(), ReferralPaySuccessMessageEntity.class);
        //会诊支付成功
        messageParserMap.put("750" + MessageClassType.CONS_DYNAMIC.getClassType(), ConsPaySuccessMessageEntity.class);
        //患者报到通知
        messageParserMap.put("7101" + MessageClassType.MYP_NOTIFY.getClassType(), PatReportNumMessageEntity.class);
        //处方支付成功
        messageParserMap.put("800" + MessageClassType.PRESCRIPTION.getClassType(), PrescriptionPaySuccessMessageEntity.class);
        ///添加新朋友
        messageParserMap.put("20003" + MessageClassType.ADDFRIEND.getClassType(), NewFriendMsgEntity.class);
    }

    /**
     * 根据解析出的网易消息类型返回对应解析实体
     *
     * @param classType 消息场景类型
     * @param event     消息事件
     * @param customJson 消息data内容
     * @return 解析出的实体，无法解析时为null
     */
    public static BaseCustomMessageEntity parserCustomMessage(String classType, int event, String customJson) {
        //解析自定义消息
        BaseCustomMessageEntity messageEntity = null;
        try {
            // Without a classType no key can be built, so the method returns null.
            if (classType != null) {
                //未约定data
                if (customJson == null) {
                    // With no data string, the entity comes from the class's no-argument
                    // constructor, so its fields keep their defaults. An unknown key makes get
                    // return null, newInstance then throws, and the catch leaves the result null.
                    messageEntity = messageParserMap.get(String.valueOf(event) + classType).newInstance();
                } else {
                    // With data present, fastjson maps the fields of the data JSON onto a new
                    // instance of the looked-up class. Malformed JSON throws and yields null.
                    messageEntity = JSON.parseObject(customJson, messageParserMap.get(String.valueOf(event) + classType));
                }
            }
        } catch (Exception e) {

        }
        // The result is either an entity or null. classType and event are not set on it here, and
        // CustomAttachParser sets them afterwards.
        return messageEntity;
    }
}
