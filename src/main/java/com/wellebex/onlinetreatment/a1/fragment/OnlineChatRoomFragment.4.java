package com.wellebex.onlinetreatment.a1.fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.wellebex.R;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.base.util.SharedPreferencesUtil;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.enums.ChatMessageConsType;
import com.wellebex.bridge.enums.OnlineChatEnums;
import com.wellebex.core.util.Handler_String;
import com.wellebex.multimedia.callback.MultimediaDataToIMCallBack;
import com.wellebex.multimedia.callback.MultimediaDataToVideoCallBack;
import com.wellebex.multimedia.callback.MultimediaIMMessageCallBack;
import com.wellebex.multimedia.callback.MultimediaIMOnlineStatusCallBack;
import com.wellebex.multimedia.callback.MultimediaPullHistoryCallBack;
import com.wellebex.multimedia.contants.MessageClassType;
import com.wellebex.multimedia.contants.MessageDetailType;
import com.wellebex.multimedia.entity.local.MultimediaChatAudioEntity;
import com.wellebex.multimedia.entity.local.MultimediaChatEmojiEntity;
import com.wellebex.multimedia.entity.local.MultimediaChatLocationEntity;
import com.wellebex.multimedia.entity.local.MultimediaChatPicEntity;
import com.wellebex.multimedia.entity.local.MultimediaChatTextEntity;
import com.wellebex.multimedia.entity.local.MultimediaChatTipEntity;
import com.wellebex.multimedia.enums.MultimediaChatTypeEnum;
import com.wellebex.multimedia.manager.MultimediaIMManager;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.OnlinetreatRequestManager;
import com.wellebex.netbus.a1.response.onlinetreat.OnlineQuqueCountRes;
import com.wellebex.onlinetreatment.a1.manager.OnlinetreatmentIMMessageManager;
import com.wellebex.onlinetreatment.a1.util.OnlineChatUtil;
import com.wellebex.onlinetreatment.a1.util.OnlinetreatToolsMethod;
import com.wellebex.ui.chatwidget.ChatInputWidget;
import com.wellebex.ui.chatwidget.listener.OnChatOperationListener;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.ui.materialdialogs.Theme;
import java.util.List;

public class OnlineChatRoomFragment extends WellebexBaseFragment implements MultimediaIMMessageCallBack, MultimediaIMOnlineStatusCallBack, MultimediaPullHistoryCallBack,MultimediaDataToIMCallBack,OnChatOperationListener {

    private boolean isShowTopTip;
    private int payStatus;

    private boolean isFirstPullHistory;
    private boolean isReceiveTimelyMessage;
    private String excMsg;
    private MultimediaDataToVideoCallBack dataInteractionCallBack;
    private MultimediaIMManager imMultimediaManager;


    //设置顶部提示的状态
    private void setConsTopStatus(String docReplyTime) {
        if (MessageClassType.NML.getClassType().equals(classType)) {
            if (Handler_String.isBlank(dcbId)) {
                // General consult without dcbId: the waiting tip shows only while the tip is
                // enabled and the doctor has not yet replied; otherwise the reply time is stored
                // and the tip hidden.
                if (isShowTopTip && Handler_String.isBlank(docFirstReplyTime)) {
                    multimediaQueueTip.setText(mParent.getString(R.string.wellebex_multimedia_chat_cons_top_tip));
                    multimediaQueueTip.setVisibility(View.VISIBLE);
                } else {
                    this.docFirstReplyTime = docReplyTime;
                    multimediaQueueTip.setVisibility(View.GONE);
                }
            }
            //专家服务
            else {
                // Expert service (dcbId present): the service tip shows before the first doctor
                // reply, the remaining-count tip at 10 messages left, and nothing otherwise.
                if (isShowTopTip) {
                    if (Handler_String.isBlank(docFirstReplyTime)) {
                        multimediaQueueTip.setText(mParent.getString(R.string.wellebex_onlinechat_chat_personal_service_top_tip));
                        multimediaQueueTip.setVisibility(View.VISIBLE);
                    } else {
                        // When remainMsgCount is exactly 10 the remaining-count tip is shown once;
                        // storing the reply time right after means the next call takes the else
                        // branch unless the count is still 10.
                        if (!Handler_String.isBlank(docFirstReplyTime) && remainMsgCount == 10) {
                            multimediaQueueTip.setText(mParent.getString(R.string.wellebex_onlinechat_chat_personal_service_remain_tip));
                            //提示过之后立刻把回复的时间写入
                            this.docFirstReplyTime = docReplyTime;
                            multimediaQueueTip.setVisibility(View.VISIBLE);
                        } else {
                            this.docFirstReplyTime = docReplyTime;
                            multimediaQueueTip.setVisibility(View.GONE);
                        }
                    }
                } else {
                    this.docFirstReplyTime = docReplyTime;
                    multimediaQueueTip.setVisibility(View.GONE);
                }
            }
        }

    }

    private void onIMLoginResult(boolean isSuccess){
        if (isSuccess) {
            if (keepOnChat){
                pullTime = System.currentTimeMillis();
            }else {
                // A live chat keeps the current time as the reference; a closed one uses
                // finishTime first, then expireTime, then falls back to the current time when both
                // are blank.
                if (!Handler_String.isBlank(finishTime)){
                    //防止日期中有.0
                    finishTime = finishTime.split("\\.")[0];
                    pullTime = OnlinetreatToolsMethod.formatDate(finishTime, "yyyy-MM-dd HH:mm:ss");
                }
                //没有结束时间时使用超时时间
                else if (!Handler_String.isBlank(expireTime)) {
                    expireTime = expireTime.split("\\.")[0];
                    pullTime = OnlinetreatToolsMethod.formatDate(expireTime, "yyyy-MM-dd HH:mm:ss");
                }else {
                    pullTime = System.currentTimeMillis();
                }
            }

            // The history window ends one hour (3,600,000 ms) past the chosen reference time, so
            // messages stamped slightly after the finish, expiry or current moment are still
            // pulled.
            pullTime = pullTime + 60 * 60 * 1000;
            // Set before the pull so the history callback can tell the first load from later ones.
            isFirstPullHistory = true;
            pullMessageList(pullTime);

            if (OnlineChatUtil.isConsult(classType)){
                // Any of the three closed statuses, or an expert-service chat with no messages
                // left, is treated as finished and the input area is hidden.
                if (OnlineChatEnums.OnlineChatConsStatus.EXC_CLOSE.status.equals(consStatus)
                        || OnlineChatEnums.OnlineChatConsStatus.FINISH.status.equals(consStatus)
                        || OnlineChatEnums.OnlineChatConsStatus.EXPIRED.status.equals(consStatus)
                        || (!Handler_String.isBlank(dcbId) && remainMsgCount == 0)){
                    //结束
                    multimediaChatFinishTxt.setText(excMsg == null ? "" : excMsg);
                    multimediaChatFinishTxtThirty.setText(excMsg == null ? "" : excMsg);
                    chatFinishHandle(true);
                    isShowTopTip = false;
                }else {
                    multimediaInputLayout.setVisibility(View.VISIBLE);
                    multimediaInputPanel.setVisibility(View.VISIBLE);
                    //设置顶部tip状态
                    isShowTopTip = true;
                    //评价入口status确认
                    setEvaluateOrderVisibility();
                }
                // Runs after isShowTopTip is set in either branch, because the tip logic depends
                // on it.
                setConsTopStatus(docFirstReplyTime);
            }
            else if (MessageClassType.OLT.getClassType().equalsIgnoreCase(classType)){
                //结束状态
                if (payStatus == 4 || payStatus == 5 || payStatus == 6
                        || regStatus == 5 || regStatus == 2 || regStatus == 3 || regStatus == 4 || regStatus == 9){
                    if (excMsg != null){
                        multimediaChatFinishTxt.setText(excMsg);
                        multimediaChatFinishTxtThirty.setText(excMsg);
                    }
                    chatFinishHandle(true);
                }
                //继续聊
                else {
                    multimediaInputLayout.setVisibility(View.VISIBLE);
                    multimediaInputPanel.setVisibility(View.VISIBLE);
                    setEvaluateOrderVisibility();
                    //进行中的时候增加逻辑,判断第一次进入聊天室,增加提示
                    boolean isFirstEnter = SharedPreferencesUtil.getXmlBooleanData("onlinechatfirstenter");
                    if (!isFirstEnter) {
                        SharedPreferencesUtil.setData("onlinechatfirstenter", true);
                        firstEnterChatTip();
                    }
                    updateQueueInfo();
                }

            }
            else if (MessageClassType.MYP.getClassType().equalsIgnoreCase(classType)){
                // A deleted patient or a switched-off session (sessionSwitch 0) hides the input
                // and shows the doctor info instead; the toast is only for the deleted case.
                if ("Y".equals(patIsDeleted) || sessionSwitch == 0){
                    multimediaInputLayout.setVisibility(View.GONE);
                    multimediaInputPanel.setVisibility(View.GONE);
                    onlineDocInfoLayout.setVisibility(View.VISIBLE);
                    if ("Y".equals(patIsDeleted)) {
                        ToastUtil.showCustomToast(mParent, R.string.wellebex_onlinechat_pat_delete_toast);
                    }
                }else {
                    multimediaInputLayout.setVisibility(View.VISIBLE);
                    multimediaInputPanel.setVisibility(View.VISIBLE);
                    onlineDocInfoLayout.setVisibility(View.GONE);
                }

            }
        } else {
            //登录失败
            if (dataInteractionCallBack != null){
                dataInteractionCallBack.onGetDataLoadingEventFromIM(false);
            }
            // On login failure the loading state is cleared and the user may retry; OK calls
            // initIMConfig again, cancel leaves the screen without a session.
            new MaterialDialog.Builder(mParent)
                    .theme(Theme.LIGHT)
                    .content(R.string.wellebex_multimedia_chat_err_login_toast)
                    .negativeText(android.R.string.cancel)
                    .positiveText(android.R.string.ok)
                    .positiveColor(mParent.getResources().getColor(R.color.wellebex_app_color_dialog_positive))
                    .negativeColor(mParent.getResources().getColor(R.color.wellebex_app_color_dialog_negative))
                    .callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            initIMConfig();
                        }
                    })
                    .show();
        }
    }

    @InjectView
    private TextView multimediaQueueTip;

    //评价是否开启
    private void setEvaluateOrderVisibility() {
        if (OnlineChatUtil.isConsult(classType) || MessageClassType.OLT.getClassType().equalsIgnoreCase(classType)) {
            // The evaluation entry needs at least one doctor reply, and is never shown for the
            // MEDICINE type.
            if (Handler_String.isBlank(docFirstReplyTime) || ChatMessageConsType.MEDICINE.getName().equals(classType)) {
                //没有收过医生的消息或为MEDICINE类型时不显示评价入口
                evaluateLayout.setVisibility(View.GONE);
            } else {
                evaluateLayout.setVisibility(View.VISIBLE);
            }
        } else {
            evaluateLayout.setVisibility(View.GONE);
        }
    }
    /**聊天结束后的处理.去除键盘
     *
     */
    private void chatFinishHandle(boolean isShowBottom){
        multimediaInputLayout.setVisibility(View.GONE);
        multimediaInputPanel.setVisibility(View.GONE);
        //底部评论处理
        if (!isShowBottom){
            if (OnlineChatUtil.isConsult(classType)) {
                if (MessageClassType.TRIAGE.getClassType().equals(classType)){
                    onlineClickPraiseLayoutThirty.setVisibility(View.VISIBLE);
                    onlineClickPraiseLayout.setVisibility(View.GONE);
                }
                else {
                    onlineClickPraiseLayoutThirty.setVisibility(View.GONE);
                    onlineClickPraiseLayout.setVisibility(View.VISIBLE);
                }
            }else {
                onlineClickPraiseLayout.setVisibility(View.GONE);
                onlineClickPraiseLayoutThirty.setVisibility(View.GONE);
            }
        }else {
            if (MessageClassType.TRIAGE.getClassType().equals(classType)
                    || MessageClassType.OLT.getClassType().equals(classType)){
                onlineClickPraiseLayoutThirty.setVisibility(View.VISIBLE);
                onlineClickPraiseLayout.setVisibility(View.GONE);
            }
            else {
                onlineClickPraiseLayoutThirty.setVisibility(View.GONE);
                onlineClickPraiseLayout.setVisibility(View.VISIBLE);
            }
            //评论界面
            setCommentButtonState(onlineClickPraiseText);
            setCommentButtonState(onlineClickPraiseTextThirty);
        }
        //继续聊
        if (keepOnChat){
            onlineClickPraiseLayout.setVisibility(View.GONE);
            onlineClickPraiseLayoutThirty.setVisibility(View.GONE);
            multimediaInputLayout.setVisibility(View.VISIBLE);
            multimediaInputPanel.setVisibility(View.VISIBLE);
        }
    }
    @InjectView
    private RelativeLayout multimediaInputLayout;
    @InjectView
    private ChatInputWidget multimediaInputPanel;
    @InjectView
    private LinearLayout evaluateLayout;
    @InjectView
    private LinearLayout onlineClickPraiseLayout;
    @InjectView
    private RelativeLayout onlineClickPraiseLayoutThirty;
    @InjectView
    private TextView onlineClickPraiseText;
    @InjectView
    private TextView multimediaChatFinishTxt;
    @InjectView
    private TextView multimediaChatFinishTxtThirty;
    @InjectView
    private TextView onlineClickPraiseTextThirty;
    private String docFirstReplyTime;
    /**查询并显示排队信息
     */
    private void updateQueueInfo(){
        mParent.showProgressDialog(mParent);
        OnlinetreatRequestManager.getOnlineQueueCountRes(mParent, orderId, userId, patId, new IHttpRequestListener<OnlineQuqueCountRes>() {
            @Override
            public void onSuccess(OnlineQuqueCountRes entity, List<OnlineQuqueCountRes> dataList, String response) {
                mParent.cancelProgressDialog();
                // A null entity leaves the queue view as it was; the progress dialog is dismissed
                // on success and failure alike.
                if (null != entity) {
                    Integer count = entity.getRangeCount();
                    // A missing or negative range count hides the queue view instead of showing a
                    // number.
                    if (count == null || count < 0) {
                        hideQueueView();
                        return;
                    }
                    setQueueInfo(count);
                }
            }

            @Override
            public void onFail(String errorCode, String errorMessage) {
                mParent.cancelProgressDialog();
            }
        });
    }

    @InjectView
    private RelativeLayout onlineDocInfoLayout;
    private String sessionId;
    private long userId;
    private String orderIdStr;
    private long orderId;
    private long patId;
    private String classType;
    private String expireTime;
    private int remainMsgCount;


    private String dcbId;
    private String createTime;

    //查询历史消息
    private void pullMessageList(long pullTime) {
        try {
            // With a creation time the history is limited to the range from creation up to
            // pullTime; without one only the end time is given. Both ask for at most 50 messages.
            if (!Handler_String.isBlank(createTime)) {
                //防止日期中有.0
                createTime = createTime.split("\\.")[0];
                long createTimeL = OnlinetreatToolsMethod.formatDate(createTime, "yyyy-MM-dd HH:mm:ss");
                imMultimediaManager.pullMessageHistoryWithBack(createTimeL, pullTime, 50, sessionId, isReadLocalInfo,
                        MultimediaChatTypeEnum.SINGLE, this);
            } else {
                imMultimediaManager.pullMessageHistoryWithBack(pullTime, 50, sessionId, isReadLocalInfo,
                        MultimediaChatTypeEnum.SINGLE, this);
            }
        } catch (NumberFormatException e) {
        }
    }
    private String patIsDeleted;
    private String consStatus;
    private int regStatus;
    private int sessionSwitch;
    private String finishTime;
    private long pullTime= 0;
    private boolean isReadLocalInfo = false;
    private boolean keepOnChat = false;

    @Override
    public void onGetTextMessage(MultimediaChatTextEntity textEntity) {
        // Messages for another session, patient, order or class type are ignored, as are those
        // whose deprecated value is 21 or more.
        if (OnlinetreatmentIMMessageManager.isCurrentMessage(classType, patId, sessionId, orderIdStr, textEntity.getClassType(),
                textEntity.getPatId(), textEntity.getSessionId(), textEntity.getOrderId())
                && (textEntity.getDeprecated() == null || textEntity.getDeprecated() < 21) ) {
            addIMMassageToList(textEntity, textEntity.getMessageSourceType(), MessageDetailType.TEXT);
        }
    }
    @Override
    public void onGetTipMessage(MultimediaChatTipEntity tipEntity) {
        if (OnlinetreatmentIMMessageManager.isCurrentMessage(classType, patId, sessionId, orderIdStr,
                tipEntity.getClassType(), tipEntity.getPatId(), tipEntity.getSessionId(), tipEntity.getOrderId())) {
            addIMMassageToList(tipEntity, tipEntity.getMessageSourceType(), MessageDetailType.TIP);
        }
    }

    @Override
    public void onGetImageMessage(MultimediaChatPicEntity picEntity) {
        if (OnlinetreatmentIMMessageManager.isCurrentMessage(classType, patId, sessionId, orderIdStr, picEntity.getClassType(),
                picEntity.getPatId(), picEntity.getSessionId(), picEntity.getOrderId())
                && (picEntity.getDeprecated() == null || picEntity.getDeprecated() < 21)) {
            addIMMassageToList(picEntity, picEntity.getMessageSourceType(), MessageDetailType.PIC);
        }
    }

    @Override
    public void onGetAudioMessage(MultimediaChatAudioEntity audioEntity) {
        // Audio, emoji and location messages are also held back until isReceiveTimelyMessage is
        // true, unlike text, tip and image messages.
        if (isReceiveTimelyMessage && OnlinetreatmentIMMessageManager.isCurrentMessage(classType, patId, sessionId, orderIdStr, audioEntity.getClassType(),
                audioEntity.getPatId(), audioEntity.getSessionId(), audioEntity.getOrderId())) {
            addIMMassageToList(audioEntity, audioEntity.getMessageSourceType(), MessageDetailType.AUDIO);
        }
    }

    @Override
    public void onGetEmojiMessage(MultimediaChatEmojiEntity emojiEntity) {
        // Emoji messages that pass the check are still not added to the list.
        if (isReceiveTimelyMessage && OnlinetreatmentIMMessageManager.isCurrentMessage(classType, patId, sessionId, orderIdStr, emojiEntity.getClassType(),
                emojiEntity.getPatId(), emojiEntity.getSessionId(), emojiEntity.getOrderId())) {
            //表情消息不加入列表
        }
    }

    @Override
    public void onGetLocationMessage(MultimediaChatLocationEntity entity) {

        if (isReceiveTimelyMessage && OnlinetreatmentIMMessageManager.isCurrentMessage(classType, patId, sessionId, orderIdStr, entity.getClassType(),
                entity.getPatId(), entity.getSessionId(), entity.getOrderId())) {
            addIMMassageToList(entity, entity.getMessageSourceType(), MessageDetailType.LOCATION);

        }
    }

}
