package com.wellebex.onlinetreatment.a1.listener;

import android.support.annotation.NonNull;
import android.view.View;

import com.wellebex.bridge.contants.BridgeContants;
import com.wellebex.multimedia.contants.MessageDetailType;
import com.wellebex.multimedia.contants.MessageSourceType;
import com.wellebex.multimedia.entity.im.ConsPrescriptionMessageEntity;
import com.wellebex.multimedia.entity.im.ConsummatePatMessageEntity;
import com.wellebex.multimedia.entity.im.DrugOrderMessageEntity;
import com.wellebex.multimedia.entity.im.GoodsOrderMessageEntity;
import com.wellebex.multimedia.entity.im.QuestionAimMessageEntity;
import com.wellebex.multimedia.entity.im.RevisitCardMessageEntity;
import com.wellebex.multimedia.entity.im.RevisitRemindMessageEntity;
import com.wellebex.multimedia.entity.im.TriageDoctorEntity;
import com.wellebex.multimedia.entity.im.base.BaseCustomMessageEntity;
import com.wellebex.multimedia.view.VoiceView;

/**
 * One callback per clickable element of an online chat message; ids are boxed and may be null.
 */
public interface OnlineChatMsgClickListener {

    /**
     * 点击语音播放
     */
    void onVoicePlayClick(String url, VoiceView voiceView);

    /**
     * 停止播放语音
     *
     * @param voiceView
     */
    void onVoiceStopClick(VoiceView voiceView);

    /**
     * 点击 pdf/word/txt
     *
     * @param reportType
     * @param url
     * @param patientId
     * @param docId
     * @param size
     */
    void onClickReport(BridgeContants.ReportType reportType, final String url, Long patientId, Long docId, Integer size);

    /**
     * 点击处方单详情
     *
     * @param patientId
     * @param id
     * @param no
     */
    void onClickPrescription(Long patientId, Long id, String no);

    /**
     * 处方单样例
     *
     * @param sampleUrl
     */
    void onClickPrescriptionDemo(String sampleUrl);

    /**
     * 点击处置单
     */
    void onConsPresriptionClick(ConsPrescriptionMessageEntity cons);

    /**
     * 点击智能分诊回复
     */
    void onTriageDocOnClic(TriageDoctorEntity entity, final Long patientId, final Long docId);

    /**
     * 点击知识图片进行查看
     *
     * @param picId
     */
    void onClickPic(String picId);

    /**
     * 给地图id 点击打开地图
     *
     * @param longitude
     * @param latitude
     * @param address
     */
    void onClickLocation(Double longitude, Double latitude, String address);

    /**
     * 点击健康宣教卡片
     *
     * @param url
     */
    void onClickPatEducation(Long id, String url, String content, String title);

    /**
     * 点击处方单详终端给客戸端
     *
     * @param no
     */
    void onclickMedicalReport(String no, String type, Long hosId, Long userId);

    /**
     * 长按提示  可以进入问诊界面补充信息
     *
     * @param orderId
     * @param orderStatus
     * @param reportId
     * @param age
     */
    void onClickPatInfo(final Long orderId, final Long orderStatus, final Long reportId, String age);

    /**
     * 长按消息弹出提示
     *
     * @param view
     * @param messageId
     * @param baseEntity
     * @param hcMsgType
     * @param msgType
     */
    void onItemMsgLongClick(View view, String messageId, BaseCustomMessageEntity baseEntity, MessageDetailType hcMsgType, MessageSourceType msgType);

    /**
     * 回访提醒卡片
     *
     * @param msg
     */
    void onClickRevisitRemind(@NonNull RevisitRemindMessageEntity msg);

    /**
     * 回访回执卡片
     *
     * @param msg
     */
    void onClickRevisitCard(RevisitCardMessageEntity msg);

    /**
     * 点击问诊目的卡片
     *
     * @param msg
     */
    void onClickCompleteQuestion(QuestionAimMessageEntity msg);

    /**
     * 点击科室卡片进入排班
     *
     * @param msg
     */
    void onClickSchedule(Long msg);

    /**
     * 点击聊天详情
     */
    void onClickChatRecord(final Long docId, final String patientId);

    /**
     * 药品/耗材订单卡片点击事件
     *
     * @param msg
     */
    void onClickDrugOrder(DrugOrderMessageEntity msg);

    /**
     * 引导补充患者信息
     *
     * @param msg
     */
    void ConsummatePatClick(ConsummatePatMessageEntity msg);

    /**
     * 点击进入取药详情
     *
     * @param msg
     */
    void onClickGoodsOrder(GoodsOrderMessageEntity msg);

    /**
     * 点击医生头像
     *
     * @param docId
     */
    void onClickDocHeadPhoto(Long docId);

}
