package com.wellebex.onlinetreatment.a1.fragment;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.comment.a1.emuns.CommentStateType;
import com.wellebex.core.adapter.ListViewDataAdapter;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.imageselect.bean.ImageFolderBean;
import com.wellebex.multimedia.callback.MultimediaDataToIMCallBack;
import com.wellebex.multimedia.callback.MultimediaIMMessageCallBack;
import com.wellebex.multimedia.callback.MultimediaIMOnlineStatusCallBack;
import com.wellebex.multimedia.callback.MultimediaPullHistoryCallBack;
import com.wellebex.multimedia.callback.MultimediaSendMessageCallBack;
import com.wellebex.multimedia.contants.MessageDetailType;
import com.wellebex.multimedia.contants.MessageSourceType;
import com.wellebex.multimedia.controller.IMultimediaAudioController;
import com.wellebex.multimedia.entity.IMUserInfoEntity;
import com.wellebex.multimedia.entity.im.PatientDeleteMessageEntity;
import com.wellebex.multimedia.entity.im.TreatmentEndingMessageEntity;
import com.wellebex.multimedia.entity.im.VideoBreakMessageEntity;
import com.wellebex.multimedia.entity.im.VideoInNoticeMessageEntity;
import com.wellebex.multimedia.entity.im.VideoResponseResolutionEntity;
import com.wellebex.multimedia.entity.im.base.BaseCustomMessageEntity;
import com.wellebex.multimedia.entity.local.MultimediaChatAudioEntity;
import com.wellebex.multimedia.entity.local.MultimediaChatMsgEntity;
import com.wellebex.multimedia.entity.local.MultimediaChatPicEntity;
import com.wellebex.multimedia.entity.local.MultimediaChatTextEntity;
import com.wellebex.multimedia.entity.local.MultimediaChatTimeEntity;
import com.wellebex.multimedia.manager.MultimediaIMManager;
import com.wellebex.multimedia.view.VoiceView;
import com.wellebex.netbus.a1.response.onlinetreat.ChatMsgRes;
import com.wellebex.onlinetreatment.a1.dialog.MultimediaChoosePicDialog;
import com.wellebex.onlinetreatment.a1.manager.OnlinetreatmentIMMessageManager;
import com.wellebex.onlinetreatment.a1.util.MessageUtils;
import com.wellebex.onlinetreatment.a1.util.OnlinetreatToolsMethod;
import com.wellebex.ui.chatwidget.ChatInputWidget;
import com.wellebex.ui.chatwidget.listener.OnChatOperationListener;
import com.wellebex.ui.supertoasts.SuperToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class OnlineChatRoomFragment extends WellebexBaseFragment implements MultimediaIMMessageCallBack,
        MultimediaIMOnlineStatusCallBack, MultimediaPullHistoryCallBack, MultimediaDataToIMCallBack,
        OnChatOperationListener {
    /*** IM管理类 */
    private MultimediaIMManager imMultimediaManager;
    private String consTypeName;

    @InjectView
    private ListView multimediaMessageList;
    @InjectView
    private ChatInputWidget multimediaInputPanel;
    @InjectView
    private ProgressBar mulpbloadPb;
    /*** 结束诊疗提示中 */
    @InjectView
    private TextView multimediaChatFinishTxt;
    /*** 结束诊疗提示中 */
    @InjectView
    private TextView multimediaChatFinishTxtThirty;

    private String classType;
    private long patId;
    private String sessionId;
    private String orderIdStr;
    private CommentStateType commentStateType;
    private String patName;
    private long beforeTime = 0L;
    private long pullTime = 0L;

    private boolean haveMoreData = true;
    private boolean isFirstPullHistory;
    private boolean isReadLocalInfo = false;
    private boolean isReceiveTimelyMessage;
    private long lastMsgTime;

    /*** 发送图片选择弹出框 */
    private MultimediaChoosePicDialog choosePicDialog;

    /*** 录音controller */
    private IMultimediaAudioController audioMultimediaController;
    private VoiceView currentVoiceView;

    /*** 消息展示列表Adapter */
    private ListViewDataAdapter<MultimediaChatMsgEntity<Object>> multimediaMessageListAdapter;

    // 医生信息
    private String docPic;
    private String docName;
    private IMUserInfoEntity userInfo;
    private long docId;
    private boolean isCannotChat;
    private long orderId;
    private String docSect;
    /*** 消息dcbId */
    private String dcbId;

    @Override
    public void onGetHistoryMessage(List<MultimediaChatMsgEntity<Object>> historyMessageListTemp, boolean hasMore,
                                    long lmt) {
        mulpbloadPb.setVisibility(View.GONE);

        List<MultimediaChatMsgEntity<Object>> historyMessageList = null;
        List<MultimediaChatMsgEntity<Object>> historyAllMessageList = null;

        // Each incoming message is kept only if its payload is a BaseCustomMessageEntity and
        // isCurrentMessage matches it against this room's classType, patId, sessionId and
        // orderIdStr. Matching messages go into historyAllMessageList, while historyMessageList
        // also holds the inserted time headers.
        if (!Handler_Verify.isListTNull(historyMessageListTemp)) {
            // haveMoreData is updated in both branches, so an empty page still records whether the
            // server has older pages.
            haveMoreData = hasMore;
            historyMessageList = new ArrayList<MultimediaChatMsgEntity<Object>>();
            historyAllMessageList = new ArrayList<MultimediaChatMsgEntity<Object>>();

            for (MultimediaChatMsgEntity<Object> historyMessage : historyMessageListTemp) {
                if (BaseCustomMessageEntity.class.isAssignableFrom(historyMessage.getMessageInfo().getClass())) {
                    BaseCustomMessageEntity entity = (BaseCustomMessageEntity) historyMessage.getMessageInfo();
                    if (OnlinetreatmentIMMessageManager.isCurrentMessage(classType, patId, sessionId, orderIdStr,
                            entity.getClassType(), entity.getPatId(), entity.getSessionId(), entity.getOrderId())) {
                        // Messages of type NONE, and custom messages that isCanAddMesssage
                        // rejects, are left out of the display list. They are still added to
                        // historyAllMessageList below, so they can drive the end-of-treatment and
                        // video checks.
                        if (historyMessage.getMessageDetailType() != MessageDetailType.NONE
                                && (!(historyMessage.getMessageInfo() instanceof BaseCustomMessageEntity) || (historyMessage
                                .getMessageInfo() instanceof BaseCustomMessageEntity && isCanAddMesssage((BaseCustomMessageEntity) historyMessage
                                .getMessageInfo())))) {
                            // 判断时间间隔
                            if (entity.getTime() - beforeTime > 600000) {
                                MultimediaChatTimeEntity timeEntity = new MultimediaChatTimeEntity();
                                timeEntity.setTime(entity.getTime());
                                historyMessageList.add(new MultimediaChatMsgEntity(MessageSourceType.CENTER,
                                        MessageDetailType.TIME, timeEntity));
                            }
                            // beforeTime is updated only for displayable messages, so the
                            // 10-minute gap is measured between visible entries.
                            beforeTime = entity.getTime();
                            if (historyMessage.getMessageInfo() instanceof MultimediaChatAudioEntity) {
                                String msgId = ((MultimediaChatAudioEntity) historyMessage.getMessageInfo()).getMsgId();
                                // 补偿 判断指定消息是否同时存在于本地和服务器，如果本地存在，设置当前与服务器查询的消息状态为已阅读
                                if (OnlinetreatmentIMMessageManager.isMessageExsit(msgId)) {
                                    ((MultimediaChatAudioEntity) historyMessage.getMessageInfo())
                                            .setRead(OnlinetreatmentIMMessageManager.isMessageRead(msgId));
                                }
                            }

                            // Entities whose deprecated value is 21 or higher are dropped from the
                            // display list but stay in historyAllMessageList. A null value counts
                            // as not deprecated.
                            if (entity.getDeprecated() == null || entity.getDeprecated() < 21) {
                                historyMessageList.add(historyMessage);
                            }
                        }
                        historyAllMessageList.add(historyMessage);
                    }
                }
            }
        } else {
            haveMoreData = hasMore;
        }

        // Only on the first pull does the newest message in the page decide the room's state: end
        // of treatment, a pending video invite, or a deleted conversation. isFirstPullHistory is
        // cleared afterwards, so older pages never repeat these actions.
        if (isFirstPullHistory && !Handler_Verify.isListTNull(historyAllMessageList)) {
            Object lastMessage = historyAllMessageList.get(historyAllMessageList.size() - 1).getMessageInfo();
            if (lastMessage instanceof TreatmentEndingMessageEntity) {
                TreatmentEndingMessageEntity entity = (TreatmentEndingMessageEntity) lastMessage;
                if (OnlinetreatmentIMMessageManager.isCurrentMessage(classType, patId, sessionId, orderIdStr,
                        entity.getClassType(), entity.getPatId(), entity.getSessionId(), entity.getOrderId())) {
                    treatEndRequestOperation(entity);
                }
            } else if (lastMessage instanceof VideoInNoticeMessageEntity) {
                VideoInNoticeMessageEntity entity = (VideoInNoticeMessageEntity) lastMessage;
                if (OnlinetreatmentIMMessageManager.isCurrentMessage(classType, patId, sessionId, orderIdStr,
                        entity.getClassType(), entity.getPatId(), entity.getSessionId(), entity.getOrderId())) {
                    // A video invite reopens the call only when it is less than 600000 ms (10
                    // minutes) old.
                    if (System.currentTimeMillis() - entity.getTime() < 600000) {
                        openVideoOperation((VideoInNoticeMessageEntity) lastMessage);
                    }
                }
            } else if (lastMessage instanceof PatientDeleteMessageEntity) {
                PatientDeleteMessageEntity entity = (PatientDeleteMessageEntity) lastMessage;
                // The flag "Y" closes the input panel, shows the server's exception text or an
                // empty string, clears the comment state and runs the finish handling.
                if ("Y".equals(entity.getDelete())) {
                    onGetClosePanelFromVideo();
                    multimediaChatFinishTxt.setText(Handler_String.isBlank(entity.getExcMsg()) ? "" : entity.getExcMsg());
                    multimediaChatFinishTxtThirty.setText(Handler_String.isBlank(entity.getExcMsg()) ? "" : entity.getExcMsg());
                    commentStateType = null;
                    chatFinishHandle(false);
                }
            }
            isFirstPullHistory = false;
        }

        if (!Handler_Verify.isListTNull(historyMessageList)) {
            // History is older than the messages already shown, so it goes in at index 0. The list
            // is then moved so the last history item sits at the top edge and the scroll position
            // stays in place.
            multimediaMessageListAdapter.getDataList().addAll(0, historyMessageList);
            multimediaMessageListAdapter.notifyDataSetChanged();

            final int cout = historyMessageList.size();
            MultimediaChatMsgEntity<Object> lastMsg = historyMessageList.get(historyMessageList.size() - 1);
            // Picture rows change height once the image loads, so the selection waits 500 ms when
            // the last inserted row is a picture.
            if (lastMsg.getMessageDetailType() == MessageDetailType.PIC
                    || lastMsg.getMessageDetailType() == MessageDetailType.PRESCRIPTION_PIC) {
                postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        multimediaMessageList.setSelection(cout - 1);
                    }
                }, 500);
            } else {
                multimediaMessageList.setSelection(cout - 1);
            }
            isReceiveTimelyMessage = true;
        } else if (haveMoreData && !Handler_Verify.isListTNull(historyMessageListTemp)) {
            Object messageObj = historyMessageListTemp.get(0).getMessageInfo();
            if (messageObj != null) {
                if (BaseCustomMessageEntity.class.isAssignableFrom(messageObj.getClass())) {
                    BaseCustomMessageEntity entity = (BaseCustomMessageEntity) messageObj;
                    lastMsgTime = entity.getTime();
                    pullMessageList(lastMsgTime);
                }
            }
        } else if (haveMoreData && lmt != 0) {
            pullMessageList(lmt);
        } else {
            // 获取到的消息都为无效消息，若是无本地消息，则再从服务器获取一次
            if (!haveMoreData && Handler_Verify.isListTNull(historyAllMessageList) && isReadLocalInfo) {
                isReadLocalInfo = false;
                pullMessageList(0L != lastMsgTime ? lastMsgTime : pullTime);
            } else {
                isReceiveTimelyMessage = true;
            }
        }
    }

    /**
     * 发送图片
     *
     * @param folderBeanList
     */
    private void sendPhotos(final List<ImageFolderBean> folderBeanList, int requestCode) {
        // Paths that are empty or point to a missing file are skipped without a message. Each
        // remaining file is sent on its own.
        if (!Handler_Verify.isListTNull(folderBeanList)) {
            for (ImageFolderBean folderBean : folderBeanList) {
                String photoPath = folderBean.getPath();
                if (!TextUtils.isEmpty(photoPath)) {
                    File tmpFile = new File(photoPath);
                    if (tmpFile.exists()) {
                        sendImageMessage(photoPath, requestCode);
                    }
                }
            }
        }
    }

    /**
     * 发送图片消息
     *
     * @param imgUrl
     */
    private void sendImageMessage(String imgUrl, int requestCode) {
        // requestCode 1004 or 18 sends an ordinary chat image over IM, and 1006 or 20 uploads an
        // image for the video chat. When isCannotChat is set, the image is uploaded with code -1
        // whatever the request. Other codes do nothing.
        Bitmap bm = null;
        OutputStream stream = null;
        MultimediaChatPicEntity picEntity = null;
        int with = 0;
        int height = 0;
        int degree = 0;
        float density = 0f;
        String mScaledImagePath = imgUrl;
        try {
            degree = OnlinetreatToolsMethod.readPictureDegree(mScaledImagePath);
            // A rotated photo is downscaled, turned upright and written back over the source file
            // as 60% JPEG. So the file that gets sent is upright, and the size passed on is the
            // rotated bitmap's size in pixels.
            if (degree != 0) {
                bm = OnlinetreatToolsMethod.getSmallBitmap(mScaledImagePath);
                if (null != bm) {
                    // The stream is never closed here.
                    stream = new FileOutputStream(mScaledImagePath);
                    bm = OnlinetreatToolsMethod.rotateBitmap(bm, degree);
                    bm.compress(Bitmap.CompressFormat.JPEG, 60, stream);

                    if (null != stream) {
                        if (isCannotChat) {
                            uploadImage(mScaledImagePath, bm.getWidth(), bm.getHeight(), -1);
                        } else if (requestCode == 1004
                                || requestCode == 18) { // 普通聊天图片
                            picEntity = new MultimediaChatPicEntity(mScaledImagePath, mScaledImagePath, bm.getWidth(),
                                    bm.getHeight());
                            picEntity.setSessionId(sessionId);
                            picEntity.setClassType(classType);
                            picEntity.setOrderId(orderIdStr);
                            picEntity.setPatId(patId);
                            picEntity.setTime(System.currentTimeMillis());
                            picEntity.setIsSend(true);
                            picEntity.setMessageSourceType(MessageSourceType.RIGHT);

                            imMultimediaManager.sendImageMessage(new File(mScaledImagePath), userInfo,
                                    new MultimediaSendMessageCallBack() {

                                        @Override
                                        public void onSuccess(BaseCustomMessageEntity customMessageEntity) {
                                            addChatMsg(new MultimediaChatMsgEntity<Object>(MessageSourceType.RIGHT,
                                                    MessageDetailType.PIC, customMessageEntity));

                                            String content = getResources().getString(R.string.wellebex_message_summary_pic);
                                            MessageUtils.savePatientMessage(orderIdStr, patId, docPic, docName,
                                                    content, patName, docSect, classType, sessionId,
                                                    docId, dcbId, consTypeName);
                                        }

                                        @Override
                                        public void onFail(BaseCustomMessageEntity customMessageEntity, int retCode,
                                                           Throwable exception) {
                                        }
                                    });
                        } else if (requestCode == 1006
                                || requestCode == 20) { // 视频聊天图片
                            uploadImage(mScaledImagePath, bm.getWidth(), bm.getHeight(), requestCode);
                        }
                    }
                } else {
                    ToastUtil.showCustomToast(mParent, R.string.wellebex_ontreatchar_sendfail);
                }
            } else {
                // For an image that needs no rotation, the intrinsic size is divided by the screen
                // density. For example, 300 px at density 3.0 gives 100. This differs from the
                // rotated branch, which passes pixel sizes.
                density = mParent.getResources().getDisplayMetrics().density;
                Drawable drawable = OnlinetreatToolsMethod.getImageDrawable(imgUrl);

                if (null != drawable) {
                    with = (int) (drawable.getIntrinsicWidth() / density);
                    height = (int) (drawable.getIntrinsicHeight() / density);

                    if (isCannotChat) {
                        uploadImage(mScaledImagePath, with, height, -1);
                    } else if (requestCode == 1004
                            || requestCode == 18) {
                        picEntity = new MultimediaChatPicEntity(mScaledImagePath, mScaledImagePath, with, height);
                        picEntity.setSessionId(sessionId);
                        picEntity.setClassType(classType);
                        picEntity.setOrderId(orderIdStr);
                        picEntity.setPatId(patId);
                        picEntity.setTime(System.currentTimeMillis());
                        picEntity.setIsSend(true);
                        picEntity.setMessageSourceType(MessageSourceType.RIGHT);

                        imMultimediaManager.sendImageMessage(new File(mScaledImagePath), userInfo,
                                new MultimediaSendMessageCallBack() {

                                    @Override
                                    public void onSuccess(BaseCustomMessageEntity customMessageEntity) {
                                        addChatMsg(new MultimediaChatMsgEntity<Object>(MessageSourceType.RIGHT,
                                                MessageDetailType.PIC, customMessageEntity));

                                        String content = getResources().getString(R.string.wellebex_message_summary_pic);
                                        MessageUtils.savePatientMessage(orderIdStr, patId, docPic, docName,
                                                content, patName, docSect, classType, sessionId,
                                                docId, dcbId, consTypeName);
                                    }

                                    @Override
                                    public void onFail(BaseCustomMessageEntity customMessageEntity, int retCode,
                                                       Throwable exception) {
                                    }
                                });
                    } else if (requestCode == 1006
                            || requestCode == 20) {
                        uploadImage(mScaledImagePath, with, height, requestCode);
                    }
                } else {
                    ToastUtil.showCustomToast(mParent, R.string.wellebex_ontreatchar_sendfail);
                }
            }
        } catch (Exception e1) {
            ToastUtil.showCustomToast(mParent, R.string.wellebex_ontreatchar_sendfail);
        }
    }

    /**
     * 发送视频分辨率信息
     *
     * @param customMessage VideoResponseResolutionEntity
     */
    private void sendResolutionMessage(VideoResponseResolutionEntity customMessage) {
        // 配置参数
        customMessage.setSessionId(sessionId);
        customMessage.setClassType(classType);
        customMessage.setOrderId(orderIdStr);
        customMessage.setPatId(patId);

        imMultimediaManager.sendCustomMessage(customMessage, userInfo);
    }

    /**
     * 发送文本消息
     *
     * @param textStr
     */
    private void sendTextMessage(String textStr) {
        // When isCannotChat is set, text skips IM and goes to the server as a ChatMsgRes. The
        // message body is JSON of the form {"msg": text}, and the ext field carries the order,
        // class type and patient identifiers.
        if (isCannotChat) {
            // 构造数据
            ChatMsgRes msgData = new ChatMsgRes();
            msgData.setConsId(orderId);
            BaseJSONObject msgContent = new BaseJSONObject();
            msgContent.put("msg", textStr);
            msgData.setMsgContent(msgContent.toString());
            // 消息类型
            msgData.setMsgType(0);
            // 消息来源
            msgData.setMsgSource(0);
            // 消息记录类型
            msgData.setRecordType(0);
            // 消息发送时间
            msgData.setSendTime(System.currentTimeMillis());

            BaseJSONObject extJson = new BaseJSONObject();
            extJson.put("orderId", orderIdStr);
            extJson.put("classType", classType);
            extJson.put("patId", patId);
            extJson.put("patName", patName);
            msgData.setExt(extJson.toString());

            MultimediaChatTextEntity textEntity = new MultimediaChatTextEntity();
            textEntity.setContent(textStr);
            textEntity.setTime(System.currentTimeMillis());
            textEntity.setIsSend(true);

            sendMsgToServer(msgData, textEntity, MessageDetailType.TEXT);
        } else {
            imMultimediaManager.sendTextMessage(textStr, userInfo, new MultimediaSendMessageCallBack() {

                @Override
                public void onSuccess(BaseCustomMessageEntity customMessageEntity) {
                    // The message is added to the list and saved as the patient's latest message
                    // only after IM confirms the send. A failed send leaves no trace in the UI.
                    addChatMsg(new MultimediaChatMsgEntity<Object>(MessageSourceType.RIGHT, MessageDetailType.TEXT,
                            customMessageEntity));

                    MessageUtils.savePatientMessage(orderIdStr, patId, docPic, docName, textStr, patName,
                            docSect, classType, sessionId, docId, dcbId, consTypeName);
                }

                @Override
                public void onFail(BaseCustomMessageEntity customMessageEntity, int retCode, Throwable exception) {
                }
            });
        }
    }

    @Override
    public void onGetFinishVideoEventFromVideo(String roomNo) {
        VideoBreakMessageEntity entity = new VideoBreakMessageEntity();
        // Event 5006 goes with the room number to tell the other side the video session has ended.
        entity.setEvent(5006);
        entity.setRoomNo(roomNo);
        entity.setSessionId(sessionId);
        entity.setClassType(classType);
        entity.setOrderId(orderIdStr);
        entity.setPatId(patId);

        imMultimediaManager.sendCustomMessage(entity, userInfo);
    }

    @Override
    public boolean onGetClosePanelFromVideo() {
        if (null != choosePicDialog && choosePicDialog.isShowing()) {
            choosePicDialog.dismiss();
        }

        // The result reports whether the input panel was in use, and the panel is collapsed if so.
        // Callers can use this to consume a close or back action.
        boolean result = multimediaInputPanel.isChatInputWidgetUsing();
        if (result) {
            multimediaInputPanel.hideChatInputMore();
        }
        return result;
    }

    @Override
    public void onGetClosePlayAudio() {
        if (null != currentVoiceView) {
            audioMultimediaController.stopPlayVoiceInfo(currentVoiceView);
        }
    }

    @Override
    public void onChatSendMessage(String content) {
        // 发送消息
        if (Handler_String.isBlank(content)) {
            ToastUtil.showCustomToast(mParent,
                    getString(R.string.wellebex_multimedia_chat_msg_notnull),
                    SuperToast.Background.WHITE, 4500);
        } else {
            sendTextMessage(content);
        }
    }
}
