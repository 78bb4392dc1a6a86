package com.wellebex.onlinetreatment.a1.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.wellebex.R;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.contants.BridgeContants;
import com.wellebex.bridge.contants.ReportActionContants;
import com.wellebex.comment.a1.emuns.CommentStateType;
import com.wellebex.core.adapter.ListViewDataAdapter;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.imageselect.bean.ImageFolderBean;
import com.wellebex.imageselect.utils.ImageSelectResultUtil;
import com.wellebex.multimedia.callback.MultimediaDataToIMCallBack;
import com.wellebex.multimedia.callback.MultimediaIMMessageCallBack;
import com.wellebex.multimedia.callback.MultimediaIMOnlineStatusCallBack;
import com.wellebex.multimedia.callback.MultimediaPullHistoryCallBack;
import com.wellebex.multimedia.callback.MultimediaSendMessageCallBack;
import com.wellebex.multimedia.contants.MessageClassType;
import com.wellebex.multimedia.contants.MessageDetailType;
import com.wellebex.multimedia.contants.MessageSourceType;
import com.wellebex.multimedia.entity.IMUserInfoEntity;
import com.wellebex.multimedia.entity.im.CheckMessageEntity;
import com.wellebex.multimedia.entity.im.DocumentMessageEntity;
import com.wellebex.multimedia.entity.im.InspectionMessageEntity;
import com.wellebex.multimedia.entity.im.PrescriptionOldMessageEntity;
import com.wellebex.multimedia.entity.im.base.BaseCustomMessageEntity;
import com.wellebex.multimedia.entity.local.MultimediaChatLocationEntity;
import com.wellebex.multimedia.entity.local.MultimediaChatMsgEntity;
import com.wellebex.multimedia.entity.local.MultimediaChatTimeEntity;
import com.wellebex.multimedia.entity.local.MultimediaChatTipEntity;
import com.wellebex.multimedia.manager.MultimediaIMManager;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.OnlinetreatRequestManager;
import com.wellebex.netbus.a1.response.patient.PatientCardRes;
import com.wellebex.netbus.a1.response.prescription.PrescriptionPicRes;
import com.wellebex.netbus.a1.response.report.ReportSheetRes;
import com.wellebex.onlinetreatment.a1.entity.LocationInfo;
import com.wellebex.onlinetreatment.a1.manager.OnlinetreatIMLocalMessageCacheManager;
import com.wellebex.onlinetreatment.a1.util.MessageUtils;
import com.wellebex.onlinetreatment.a1.util.OnlineChatUtil;
import com.wellebex.ui.chatwidget.listener.OnChatOperationListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class OnlineChatRoomFragment extends WellebexBaseFragment implements MultimediaIMMessageCallBack,
        MultimediaIMOnlineStatusCallBack, MultimediaPullHistoryCallBack, MultimediaDataToIMCallBack,
        OnChatOperationListener {

    /**
     * 立即评价点击控件
     */
    @InjectView
    private TextView onlineClickPraiseText;

    /**
     * 立即评价点击控件
     */
    @InjectView
    private TextView onlineClickPraiseTextThirty;

    /**
     * 在线咨询列表
     */
    @InjectView
    private ListView multimediaMessageList;

    /**
     * 在线咨询的列表的适配器
     */
    private ListViewDataAdapter<MultimediaChatMsgEntity<Object>> multimediaMessageListAdapter;

    private CommentStateType commentStateType;

    // 上一条消息的时间；间隔超过10分钟才显示一次时间
    private long beforeTime = 0;

    /**
     * 会话id
     */
    private String sessionId;
    /**
     * 类型
     */
    private String classType;
    /**
     * 订单id
     */
    private long orderId;
    /**
     * 订单id
     */
    private String orderIdStr;
    /**
     * 选中的图片路径
     */
    private String selectPicPath = null;

    /**
     * 订单信息
     */
    private String patName;
    private String patSex;
    private String patAge;
    private long patId;
    private String docSect;
    private long docId;
    private String docName;
    private String docPic;
    private String dcbId;
    private String consTypeName;
    private long hosId;
    private String idCardNo;
    private String docFirstReplyTime;

    /**
     * 已添加到列表的消息，用于去重
     */
    private Set<BaseCustomMessageEntity> allMsgList = new HashSet<>();
    /**
     * 最后添加的消息是否不是对方发送的
     */
    private boolean isShowTopTip;

    /**
     * 问卷id
     */
    private Long questionId;

    //IM管理类
    private MultimediaIMManager imMultimediaManager;
    private IMUserInfoEntity userInfo;


    /**
     * 设置立即评价按钮状态
     *
     * @param onlinPraiseText
     */
    private void setCommentButtonState(TextView onlinPraiseText) {
        // The button is hidden when there is no comment state, the state is OTHER, or the class
        // type is MEDICINE.
        if (commentStateType == null
                || commentStateType == CommentStateType.OTHER
                || MessageClassType.MEDICINE.getClassType().equals(classType)) {
            onlinPraiseText.setVisibility(View.GONE);
        } else {
            onlinPraiseText.setVisibility(View.VISIBLE);
            onlinPraiseText.setEnabled(CommentStateType.isCanComment(commentStateType));
            // Only onlineClickPraiseText swaps the "finished" label for the high-option label; the
            // thirty variant shows the state name as it is.
            onlinPraiseText.setText(mParent.getResources().getString(R.string.wellebex_comment_finish_option)
                    .equals(commentStateType.getName()) && onlinPraiseText == onlineClickPraiseText
                    ? mParent.getString(R.string.wellebex_comment_high_option) : commentStateType.getName());
            // The thirty button is always white. The other button is coloured by its enabled
            // state, which was set just above.
            if (onlinPraiseText == onlineClickPraiseTextThirty) {
                onlinPraiseText.setTextColor(getResources().getColor(R.color.wellebex_app_color_100_white));
            } else if (onlinPraiseText == onlineClickPraiseText) {
                onlinPraiseText.setTextColor(onlinPraiseText.isEnabled() ? getResources().getColor(R.color.wellebex_app_color_primary) : getResources().getColor(R.color.wellebex_app_color_26_black));
            }
        }
    }

    /**
     * 添加时间数据到列表
     */
    private void addTimeMessage(long nowTime, long patId, String sessionId, String classType) {
        // 10 * 60 * 1000 = 600000 ms. With a previous message at 1000 and a new one at 601001, the
        // gap is exactly 600000, which is not greater, so no time row is shown. beforeTime starts
        // at 0, so the first timestamped message always gets a time row.
        if (nowTime - beforeTime > 10 * 60 * 1000) {
            //时间消息不用特殊处理
            MultimediaChatTimeEntity timeEntity = new MultimediaChatTimeEntity();
            timeEntity.setTime(nowTime);
            addChatMsg(new MultimediaChatMsgEntity<>(MessageSourceType.CENTER, MessageDetailType.TIME, (Object) timeEntity));
        }
        // Updated even when no time row was added. The ten-minute gap is measured from the
        // previous message, not from the last time row shown.
        beforeTime = nowTime;
    }

    /**
     * 将IM消息添加到列表中展示
     *
     * @param customMessage im消息
     */
    private void addIMMassageToList(BaseCustomMessageEntity customMessage, final MessageSourceType soureType, MessageDetailType detailType) {
        //考虑到有些调用者传过来的信息就是null的，这里判断一下，避免空指针异常
        if (customMessage == null || !isCanAddMesssage(customMessage)) {
            return;
        }

        // Tip messages replace an existing row, so they neither add a time row nor advance
        // beforeTime.
        if (detailType != MessageDetailType.TIP) {
            addTimeMessage(customMessage.getTime(), customMessage.getPatId(),
                    customMessage.getSessionId(), customMessage.getClassType());
        }

        //保存消息到本地
        OnlinetreatIMLocalMessageCacheManager.saveOrUpdataIMMessageInLocal(customMessage);
        addChatMsg(new MultimediaChatMsgEntity<>(soureType, detailType, (Object) customMessage));

        // True whenever the last added message did not come from the LEFT side.
        isShowTopTip = customMessage.getMessageSourceType() != MessageSourceType.LEFT;
        //消息列表最上面的状态栏
        setConsTopStatus(String.valueOf(customMessage.getTime()));
        // The doctor's first reply time is set once, from the first LEFT message, and only for
        // consult or OLT class types. Later replies do not overwrite it.
        if (customMessage.getMessageSourceType() == MessageSourceType.LEFT
                && Handler_String.isBlank(docFirstReplyTime)
                && (OnlineChatUtil.isConsult(classType) || MessageClassType.OLT.getClassType().equalsIgnoreCase(classType))) {
            docFirstReplyTime = String.valueOf(customMessage.getTime());
        }
        // Runs after the top status and first reply time are updated, so visibility reflects this
        // message.
        setEvaluateOrderVisibility();
    }


    /**
     * 向列表中添加数据
     *
     * @param chatMsg
     */
    private void addChatMsg(MultimediaChatMsgEntity<Object> chatMsg) {
        // Before the adapter exists, messages are dropped without being shown. Time rows are
        // affected too.
        if (chatMsg == null || multimediaMessageListAdapter == null) {
            return;
        }

        List<MultimediaChatMsgEntity<Object>> dataList = multimediaMessageListAdapter.getDataList();
        // A tip takes the place of the message whose msgId equals its revokeId. If no row matches,
        // nothing is added, but the list is still refreshed and scrolled.
        if (chatMsg.getMessageDetailType() == MessageDetailType.TIP) {
            //提示消息替换其撤回的那条消息（通过revokeId查找）
            MultimediaChatTipEntity currentMessage = (MultimediaChatTipEntity) chatMsg.getMessageInfo();
            int index = -1;
            int i = 0;
            for (MultimediaChatMsgEntity<Object> msg : dataList
            ) {
                // Only rows holding an IM message entity can be matched; time, system and location
                // rows are skipped.
                if (msg.getMessageInfo() instanceof BaseCustomMessageEntity) {
                    BaseCustomMessageEntity message = (BaseCustomMessageEntity) msg.getMessageInfo();
                    if (message.getMsgId() != null && message.getMsgId().equals(currentMessage.getRevokeId())) {
                        index = i;
                        break;
                    }
                }
                i++;
            }
            if (index != -1) {
                dataList.set(index, chatMsg);
            }
        } else {
            dataList.add(chatMsg);
        }

        multimediaMessageListAdapter.notifyDataSetChanged();
        //滚动到列表底部，图片消息延时滚动
        final int count = dataList.size();
        if (chatMsg.getMessageDetailType() == MessageDetailType.PIC || chatMsg.getMessageDetailType() == MessageDetailType.PRESCRIPTION_PIC) {
            // Picture rows are scrolled to after 500 ms instead of right away.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (count > 0) {
                        multimediaMessageList.smoothScrollToPosition(count - 1);
                    }
                }
            }, 500);

        } else {
            if (count > 0) {
                multimediaMessageList.smoothScrollToPosition(count - 1);
            }
        }
    }

    /**
     * 判断消息是否还未添加到列表
     */
    private boolean isCanAddMesssage(BaseCustomMessageEntity customMessage) {
        // Duplicate check. The size grows only when the set did not already hold an equal entity.
        // A new message is recorded here as a side effect, so each message passes this check once.
        int count = allMsgList.size();
        allMsgList.add(customMessage);
        return count != allMsgList.size();
    }

    /**
     * 提交处方单图片
     */
    private void subPrescriptionPics(List<String> urls) {
        // Both outcomes are ignored, so the list is not changed by this request.
        OnlinetreatRequestManager.subPrescriptionPicRes(mParent, orderId, urls, new IHttpRequestListener<Boolean>() {
            @Override
            public void onSuccess(Boolean data, List<Boolean> dataList, String html) {
            }

            @Override
            public void onFail(String kind, String errMsg) {
            }
        });
    }

    /**
     * 删除处方单图片
     */
    private void deletePrescriptionPic(String url) {
        List<String> urlList = new ArrayList<String>();
        urlList.add(url);
        // A single URL is wrapped in a list to match the request signature.
        OnlinetreatRequestManager.deletePrescriptionPicRes(mParent, orderId, urlList, new IHttpRequestListener<Boolean>() {
            @Override
            public void onSuccess(Boolean data, List<Boolean> list, String html) {
            }

            @Override
            public void onFail(String kind, String errMsg) {
            }
        });
    }


    /**
     * 处理其他页面返回的结果
     */
    @Override
    public void onActivityResult(int requestCode, final int resultCode, Intent data) {
        // Any result other than RESULT_OK, including a cancel, is ignored for every request code.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == 1004 || requestCode == 1006) {
            // 拍照或相册返回
            try {
                // The image path comes from the field set before the camera or album was opened,
                // not from the result intent.
                String imageUrl = selectPicPath;
                sendImageMessage(imageUrl, requestCode);
            } catch (Exception e) {
                //
            }
        } else if (requestCode == 1005) {
            // 不做处理
            return;
        } else if ((requestCode == 18 || requestCode == 20) && data != null) {
            // 选择图片返回
            List<ImageFolderBean> folderBeanList = ImageSelectResultUtil.getResult(data);
            sendPhotos(folderBeanList, requestCode);

        } else if (requestCode == 18 && data != null) {
            // 选择就诊卡返回，再去选择报告
            PatientCardRes cardData = data.getParcelableExtra("patientCard");
            if (cardData != null) {
                Intent intent = new Intent(ReportActionContants.ACTION_REPORT_HIS_A1.val());
                intent.putExtra("hosId", hosId);
                intent.putExtra("patId", patId);
                intent.putExtra("hosName", cardData.getHosName());
                intent.putExtra("pcId", cardData.getPcId());
                intent.putExtra("patIdCard", idCardNo);
                mParent.startActivityFromFragment(this, intent, 2001);
            }
        } else if (requestCode == 2001 && data != null) {
            // 选择报告返回，逐个发送
            ArrayList<ReportSheetRes> sheetList = data.getParcelableArrayListExtra(ReportSheetRes.class.getName());
            // A null or empty report list sends nothing.
            if (!Handler_Verify.isListTNull(sheetList)) {
                for (ReportSheetRes sheet : sheetList) {
                    BaseCustomMessageEntity entity = null;
                    MessageDetailType detailType = null;
                    String info = null;
                    String content = null;
                    // Report type chooses the entity, event code (7001 check, 7002 inspection,
                    // 7003 document), detail type, and both text strings.
                    if (BridgeContants.ReportType.JCReport == sheet.getReportType()) {
                        entity = new CheckMessageEntity(patName, patSex, patAge, null,
                                sheet.getSheetName(), hosId, sheet.getHosName(),
                                sheet.getSheetId(), sheet.getCheckDate());
                        entity.setEvent(7001);
                        detailType = MessageDetailType.CHECK;
                        info = getResources().getString(R.string.wellebex_onlinetreat_chat_send_check_info);
                        content = getResources().getString(R.string.wellebex_message_summary_report_check);
                    } else if (BridgeContants.ReportType.JYReport == sheet.getReportType()) {
                        entity = new InspectionMessageEntity(patName, patSex, patAge, null,
                                sheet.getSheetName(), hosId, sheet.getHosName(),
                                sheet.getSheetId(), sheet.getCheckDate());
                        entity.setEvent(7002);
                        detailType = MessageDetailType.INSPECTION;
                        info = getResources().getString(R.string.wellebex_onlinetreat_chat_send_inspection_info);
                        content = getResources().getString(R.string.wellebex_message_summary_report_inspection);
                    } else if (BridgeContants.ReportType.MHReport == sheet.getReportType()) {
                        entity = new DocumentMessageEntity(patName, patSex, patAge, null,
                                sheet.getEmrType(), sheet.getEmrTypeName(),
                                sheet.getDiagResult(), hosId, sheet.getHosName(),
                                sheet.getAccessEmrId(), sheet.getAccessVisitId(),
                                sheet.getExpectDate(), sheet.getDeptName());
                        entity.setEvent(7003);
                        detailType = MessageDetailType.DOCUMENT;
                        info = getResources().getString(R.string.wellebex_onlinetreat_chat_send_document_info);
                        content = getResources().getString(R.string.wellebex_message_summary_report_document);
                    }

                    entity.setSessionId(sessionId);
                    entity.setClassType(classType);
                    entity.setOrderId(orderIdStr);
                    entity.setPatId(patId);
                    // The send time is the local clock at the moment of sending, one per sheet.
                    entity.setTime(System.currentTimeMillis());
                    entity.setIsSend(true);

                    // Copied to finals so the anonymous callback can capture them.
                    final MessageDetailType detailTypeTemp = detailType;
                    final String contentTemp = content;
                    final String infoTemp = info;
                    // Each sheet is sent as its own message. Callbacks can arrive in any order,
                    // and each one adds its own time, message and system rows.
                    imMultimediaManager.sendCustomMessage(entity, userInfo, new MultimediaSendMessageCallBack() {
                        @Override
                        public void onSuccess(BaseCustomMessageEntity baseEntity) {
                            // The message row is added before the system info row, so the info
                            // line appears under the report.
                            addIMMassageToList(baseEntity, MessageSourceType.RIGHT, detailTypeTemp);
                            addChatMsg(new MultimediaChatMsgEntity<>(MessageSourceType.CENTER, MessageDetailType.SYSTEM, (Object) infoTemp));
                            // The summary is saved only after a successful send; a failed send
                            // leaves no record or row.
                            MessageUtils.savePatientMessage(orderIdStr
                                    , patId
                                    , docPic
                                    , docName
                                    , contentTemp
                                    , patName
                                    , docSect
                                    , classType
                                    , sessionId
                                    , docId
                                    , dcbId
                                    , consTypeName);
                        }

                        @Override
                        public void onFail(BaseCustomMessageEntity baseEntity, int code, Throwable throwable) {
                        }
                    });


                }
            }
        } else if (requestCode == 293 && data != null) {
            // 选择位置返回
            LocationInfo locationInfo = data.getParcelableExtra(LocationInfo.class.getName());
            if (locationInfo != null) {
                MultimediaChatLocationEntity entity = new MultimediaChatLocationEntity();
                entity.setClassType(classType);
                entity.setSessionId(sessionId);
                entity.setOrderId(orderIdStr);
                entity.setPatId(patId);
                entity.setAddress(locationInfo.getAddress());
                entity.setLatitude(locationInfo.getLatitude());
                entity.setLongitude(locationInfo.getLongitude());
                entity.setTime(System.currentTimeMillis());
                entity.setIsSend(true);
                // The location entity built above is not passed here. Only its coordinates and
                // address are sent, and the returned entity is what gets listed.
                imMultimediaManager.sendLocationMessage(
                        locationInfo.getLatitude(),
                        locationInfo.getLongitude(),
                        locationInfo.getAddress(), userInfo, new MultimediaSendMessageCallBack() {
                            @Override
                            public void onSuccess(BaseCustomMessageEntity baseEntity) {
                                // The local summary is saved before the row is added, which is the
                                // reverse of the report branch.
                                String summary = getResources().getString(R.string.wellebex_message_content_type_location);
                                MessageUtils.savePatientMessage(orderIdStr
                                        , patId
                                        , docPic
                                        , docName
                                        , summary
                                        , patName
                                        , docSect
                                        , classType
                                        , sessionId
                                        , docId
                                        , dcbId
                                        , consTypeName);
                                addIMMassageToList(baseEntity, MessageSourceType.RIGHT, MessageDetailType.LOCATION);
                            }

                            @Override
                            public void onFail(BaseCustomMessageEntity baseEntity, int code, Throwable throwable) {
                            }
                        });
            }
        } else if (requestCode == 294 && data != null) {
            // 选择处方单图片返回

            List<PrescriptionPicRes> imageUrls = data.getParcelableArrayListExtra(PrescriptionPicRes.class.getName());
            if (imageUrls != null) {
                List<String> urls = new ArrayList<String>();
                for (PrescriptionPicRes res : imageUrls) {
                    String picUrl = res.getPicUrl();
                    urls.add(picUrl);

                    // Width and height are sent as 0 for prescription pictures.
                    final PrescriptionOldMessageEntity entity = new PrescriptionOldMessageEntity();
                    entity.setWidth(0);
                    entity.setHeight(0);
                    entity.setUrl(picUrl);
                    entity.setDesc(getResources().getString(R.string.wellebex_onlinechat_chat_upload_prescription_hint));
                    entity.setSessionId(sessionId);
                    entity.setClassType(classType);
                    entity.setOrderId(orderIdStr);
                    entity.setPatId(patId);
                    // Event 7005 marks a prescription picture.
                    entity.setEvent(7005);
                    entity.setTime(System.currentTimeMillis());
                    entity.setIsSend(true);

                    imMultimediaManager.sendCustomMessage(entity, userInfo, new MultimediaSendMessageCallBack() {
                        @Override
                        public void onSuccess(BaseCustomMessageEntity baseEntity) {
                            // Added with addChatMsg directly, so it skips the duplicate check, the
                            // time row, the local cache and the status updates that
                            // addIMMassageToList performs.
                            addChatMsg(new MultimediaChatMsgEntity<>(MessageSourceType.RIGHT, MessageDetailType.PRESCRIPTION_PIC, (Object) baseEntity));
                            String content = getResources().getString(R.string.wellebex_message_summary_prescription_pic);
                            MessageUtils.savePatientMessage(orderIdStr
                                    , patId
                                    , docPic
                                    , docName
                                    , content
                                    , patName
                                    , docSect
                                    , classType
                                    , sessionId
                                    , docId
                                    , dcbId
                                    , consTypeName);
                        }

                        @Override
                        public void onFail(BaseCustomMessageEntity baseEntity, int code, Throwable throwable) {
                        }
                    });
                }
                // All picked URLs are submitted once after the loop, whether or not each IM send
                // succeeds.
                subPrescriptionPics(urls);
            }
        } else if (requestCode == 5) {
            // 完成后返回，记录问卷id
            ToastUtil.showCustomToast(mParent, getResources().getString(R.string.wellebex_onlinechat_complete_success));

            if (data != null) {
                // -1 stands for a result that did not carry a questionId.
                questionId = data.getLongExtra("questionId", -1L);
            }
        }
    }

}
