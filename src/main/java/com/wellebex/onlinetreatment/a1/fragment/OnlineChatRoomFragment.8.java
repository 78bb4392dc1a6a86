package com.wellebex.onlinetreatment.a1.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;
import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.contants.OnlinetreatActionContants;
import com.wellebex.bridge.contants.PrescriptionActionContants;
import com.wellebex.bridge.enums.ChatMessageConsType;
import com.wellebex.bridge.enums.ConsFinishTypeEnum;
import com.wellebex.core.util.Handler_String;
import com.wellebex.imageselect.activity.ImageSelectActivity;
import com.wellebex.imageselect.core.ImageSelectObservable;
import com.wellebex.multimedia.callback.MultimediaDataToIMCallBack;
import com.wellebex.multimedia.callback.MultimediaDataToVideoCallBack;
import com.wellebex.multimedia.callback.MultimediaIMMessageCallBack;
import com.wellebex.multimedia.callback.MultimediaIMOnlineStatusCallBack;
import com.wellebex.multimedia.callback.MultimediaPullHistoryCallBack;
import com.wellebex.multimedia.callback.MultimediaSendMessageCallBack;
import com.wellebex.multimedia.contants.MessageClassType;
import com.wellebex.multimedia.contants.MessageDetailType;
import com.wellebex.multimedia.contants.MessageSourceType;
import com.wellebex.multimedia.entity.IMUserInfoEntity;
import com.wellebex.multimedia.entity.im.TreatmentEndingMessageEntity;
import com.wellebex.multimedia.entity.im.TreatmentEndingResponseEntity;
import com.wellebex.multimedia.entity.im.base.BaseCustomMessageEntity;
import com.wellebex.multimedia.manager.MultimediaIMManager;
import com.wellebex.multimedia.utils.MultimediaImageUtil;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.OnlinetreatRequestManager;
import com.wellebex.netbus.a1.response.onlinetreat.ConsultationDetailRes;
import com.wellebex.netbus.a1.response.onlinetreat.OnlineConsFinishRes;
import com.wellebex.onlinetreatment.a1.contants.OnlinetreatChatMenus;
import com.wellebex.onlinetreatment.a1.dialog.MultimediaChoosePicDialog;
import com.wellebex.onlinetreatment.a1.util.MessageUtils;
import com.wellebex.onlinetreatment.a1.util.OnlineChatUtil;
import com.wellebex.ui.chatwidget.listener.OnChatOperationListener;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.ui.materialdialogs.Theme;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

import java.io.File;
import java.util.List;

public class OnlineChatRoomFragment extends WellebexBaseFragment implements MultimediaIMMessageCallBack, MultimediaIMOnlineStatusCallBack, MultimediaPullHistoryCallBack,
        MultimediaDataToIMCallBack, OnChatOperationListener {


    @InjectView
    private TextView multimediaQueueTip;

    private String orderIdStr;

    private long patId;

    // 医院id
    private long hosId;


    private MultimediaIMManager imMultimediaManager;

    private Handler uiHandler;

    private String classType;

    private String consType;

    private String consTypeName;

    private MaterialDialog finishTreatmentDialog;

    private String sessionId;
    private long docId;
    private String dcbId;
    private String patName;
    private String docPic;
    private String docName;
    private String docSect;
    private String finishTime;

    private SpannableStringBuilder mFinishToastSSB;

    private MaterialDialog firstEnterChattipDialog;

    private boolean isShowTopTip;

    private MultimediaDataToVideoCallBack dataInteractionCallBack;

    private IMUserInfoEntity userInfo;
    private String docFirstReplyTime;

    private String selectPicPath = null;

    /**
     * The text is updated on every call. The slide-in runs only when the tip is not already on
     * screen.
     */
    private void setQueueInfo(int rangeCount) {
        try {
            multimediaQueueTip.setText(getString(R.string.wellebex_multimedia_chat_queue_wait_tip_label, rangeCount));
        } catch (Exception E) {

        }

        if (!multimediaQueueTip.isShown()) {
            int tipHeight = getResources().getDimensionPixelSize(R.dimen.wellebex_multimedia_dimen_chat_queue_tip_height);

            // The tip starts one tip-height above its place and slides down to 0 over 500 ms. It
            // becomes visible only once the animation starts.
            ViewHelper.setTranslationY(multimediaQueueTip, -tipHeight);
            // Any running slide is cancelled first, so that a show and a hide never overlap.
            ViewPropertyAnimator.animate(multimediaQueueTip).cancel();
            ViewPropertyAnimator.animate(multimediaQueueTip).translationY(0f).setDuration(500).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    multimediaQueueTip.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            }).start();
        }
    }

    private void hideQueueView() {
        // Hides only a visible tip. It slides up by its own height and is then set to GONE.
        if (multimediaQueueTip.isShown()) {
            int tipHeight = getResources().getDimensionPixelSize(R.dimen.wellebex_multimedia_dimen_chat_queue_tip_height);

            ViewPropertyAnimator.animate(multimediaQueueTip).cancel();
            ViewPropertyAnimator.animate(multimediaQueueTip).translationY(-tipHeight).setDuration(500).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    multimediaQueueTip.setVisibility(View.GONE);
                    // Translation is reset after hiding, so the view is not left offset if it is
                    // made visible by other means.
                    ViewHelper.setTranslationY(multimediaQueueTip, 0);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            }).start();
        }
    }

    /**
     * Any callback still pending on this handler is dropped first, so only the most recently
     * scheduled runnable ever runs. The handler is created lazily on the thread of the first call
     * and reused afterwards.
     */
    private void postDelayed(Runnable r, long delayMillis) {
        if (uiHandler == null) {
            uiHandler = new Handler();
        }

        // Passing null removes every pending callback and message on this handler, not just copies
        // of the runnable being posted.
        uiHandler.removeCallbacksAndMessages(null);
        uiHandler.postDelayed(r, delayMillis);
    }

    private void firstEnterChatTip() {
        // The dialog is built once and is never shown twice on top of itself.
        if (firstEnterChattipDialog == null) {
            firstEnterChattipDialog = new MaterialDialog.Builder(mParent)
                    .theme(Theme.LIGHT)
                    .content(R.string.wellebex_multimedia_chat_first_enterchat_toast)
                    .positiveText(R.string.wellebex_multimedia_chat_past_num_positive_btn)
                    .positiveColor(getResources().getColor(R.color.wellebex_app_color_dialog_positive))
                    .build();

        }

        if (!firstEnterChattipDialog.isShowing()) {
            firstEnterChattipDialog.show();
        }
    }

    /****************************
     * 图文逻辑start
     ******************************************************/
    /**
     * 创建分诊订单，免费则直接下单，否则跳转支付
     */
    private void createTriageOrderRes(Long docId, Long consId, Long triageId) {
        mParent.showProgressDialog(mParent);
        OnlinetreatRequestManager.createTriageOrderRes(mParent, ChatMessageConsType.PHOTO_TEXT.getName(), docId, consId, triageId,
                new IHttpRequestListener<ConsultationDetailRes>() {
                    @Override
                    public void onSuccess(ConsultationDetailRes data, List<ConsultationDetailRes> dataList, String html) {
                        if (data != null) {
                            Long consId = data.getConsId();
                            Double price = data.getConsPrice();
                            // A zero price creates the order at once and leaves the progress
                            // dialog open for that flow. A paid order closes the dialog and opens
                            // the pay screen.
                            if (price.doubleValue() == 0) {
                                OnlineChatUtil.createPayOrder(mParent, hosId, consId, data.getConsType());
                            }
                            else {
                                mParent.cancelProgressDialog();
                                startToPayActivity(consId);
                            }
                        }
                        else {
                            // A null body only closes the progress dialog, with no message to the
                            // user.
                            mParent.cancelProgressDialog();
                        }
                    }

                    @Override
                    public void onFail(String kind, String errMsg) {
                        mParent.cancelProgressDialog();
                        ToastUtil.showCustomToast(mParent, errMsg);
                    }
                });
    }

    private void treatEndRequestOperation(BaseCustomMessageEntity customMessage) {
        // End-of-treatment requests are handled only for consult class types and are ignored
        // otherwise.
        if (OnlineChatUtil.isConsult(classType)) {
            // 添加到消息列表
            addIMMassageToList(customMessage, MessageSourceType.CENTER, MessageDetailType.SYSTEM);
            finishTreatment(customMessage);
        }
    }

    private void openVideoOperation(BaseCustomMessageEntity customMessage) {
        if (dataInteractionCallBack != null) {
            dataInteractionCallBack.onGetMessageFromIM(customMessage);
        }
        // The top tip is shown for every message that is not from the LEFT side.
        isShowTopTip = (customMessage.getMessageSourceType() != MessageSourceType.LEFT);
        setConsTopStatus(String.valueOf(customMessage.getTime()));

        // 记录医生首次回复的时间
        if ((customMessage.getMessageSourceType() == MessageSourceType.LEFT) && Handler_String.isBlank(docFirstReplyTime)) {
            if (OnlineChatUtil.isConsult(classType) || MessageClassType.OLT.getClassType().equalsIgnoreCase(classType)) {
                docFirstReplyTime = String.valueOf(customMessage.getTime());
            }
        }
        setEvaluateOrderVisibility();
    }

    /**
     * 结束就诊
     */
    private void finishTreatment(BaseCustomMessageEntity customMessage) {
        // 查询是否关联处方
        quetyLinkOfPrescription((TreatmentEndingMessageEntity) customMessage);
    }

    private void showLinkDialog(final TreatmentEndingMessageEntity customMessage, Boolean data) {
        // 结束就诊
        if (finishTreatmentDialog == null) {
            // The dialog is built once and then reused. Its button callbacks keep the message
            // passed on that first build.
            finishTreatmentDialog = new MaterialDialog.Builder(mParent)
                    .theme(Theme.LIGHT)
                    .positiveText(android.R.string.yes)
                    .positiveColor(getResources().getColor(R.color.wellebex_app_color_dialog_positive))
                    .negativeText(android.R.string.cancel)
                    .negativeColor(getResources().getColor(R.color.wellebex_app_color_dialog_negative))
                    .callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            // 向服务器端发送结束的消息
                            setTreatmentFinishedRes(customMessage.getRegId(), false);
                        }

                        @Override
                        public void onNegative(MaterialDialog dialog) {
                            TreatmentEndingResponseEntity customMessageEntity = new TreatmentEndingResponseEntity();
                            // Event 112 with result false tells the other side that the patient
                            // declined to end the consultation.
                            customMessageEntity.setEvent(112);
                            customMessageEntity.setResult(false);
                            customMessageEntity.setSessionId(sessionId);
                            customMessageEntity.setClassType(classType);
                            customMessageEntity.setOrderId(orderIdStr);
                            customMessageEntity.setPatId(patId);
                            customMessageEntity.setTime(System.currentTimeMillis());
                            customMessageEntity.setIsSend(true);
                            imMultimediaManager.sendCustomMessage(customMessageEntity, userInfo, new MultimediaSendMessageCallBack() {
                                @Override
                                public void onSuccess(BaseCustomMessageEntity baseEntity) {
                                    String summary = getResources().getString(R.string.wellebex_message_summary_end_consulation_response_no);
                                    MessageUtils.savePatientMessage(orderIdStr, patId, docPic, docName, summary, patName, docSect, classType, sessionId, docId, dcbId, consTypeName);
                                    // The video panel is closed and the system line is added only
                                    // after the IM send succeeds. A failed send leaves the chat
                                    // unchanged.
                                    onGetClosePanelFromVideo();
                                    addIMMassageToList(baseEntity, MessageSourceType.CENTER, MessageDetailType.SYSTEM);
                                }

                                @Override
                                public void onFail(BaseCustomMessageEntity baseEntity, int code, Throwable throwable) {
                                }
                            });
                        }
                    }).build();

        }
        // The dialog opens only when it is not already showing and no finish time is recorded. Its
        // content is rebuilt on every call, so the prescription line follows the latest query
        // result.
        if (finishTreatmentDialog != null && !finishTreatmentDialog.isShowing() && Handler_String.isBlank(finishTime)) {
            finishTreatmentDialog.setContent(showFinishDiglogSSB(data));
            finishTreatmentDialog.show();
        }
    }

    /**
     * 封装弹出内容
     */
    private SpannableStringBuilder showFinishDiglogSSB(Boolean data) {
        String mStrQstFinish = getResources().getString(R.string.wellebex_multimedia_chat_finish_treatment_toast);
        ForegroundColorSpan contentColor = new ForegroundColorSpan(getResources().getColor(com.wellebex.comment.R.color.wellebex_chat_color_54_black));
        mFinishToastSSB = new SpannableStringBuilder(mStrQstFinish);
        AbsoluteSizeSpan mLargeTextSize = new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.wellebex_dimen_large_text));
        // SPAN_EXCLUSIVE_INCLUSIVE lets these two spans also stretch over text appended below. The
        // later tail spans then set the size and colour of the appended part.
        mFinishToastSSB.setSpan(mLargeTextSize, 0, mFinishToastSSB.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        mFinishToastSSB.setSpan(contentColor, 0, mFinishToastSSB.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // The red, smaller line is added only when the query succeeded. With false the dialog
        // shows just the base question.
        if (data) {
            // 有处方-->追加询问
            String format = mParent.getResources().getString(R.string.wellebex_treatment_tips);
            mFinishToastSSB.append("\n").append(format);
            AbsoluteSizeSpan mSmallTextSize = new AbsoluteSizeSpan(
                    getResources().getDimensionPixelSize(R.dimen.wellebex_dimen_small_text));
            ForegroundColorSpan contentRedColor = new ForegroundColorSpan(
                    getResources().getColor(com.wellebex.comment.R.color.wellebex_color_red_button_normal));
            // The tail spans start at the base text length plus one, which skips the "\n". For a
            // 10-character base text they cover index 11 to the end.
            mFinishToastSSB.setSpan(contentRedColor, mStrQstFinish.length() + 1, mFinishToastSSB.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            mFinishToastSSB.setSpan(mSmallTextSize, mStrQstFinish.length() + 1, mFinishToastSSB.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return mFinishToastSSB;
    }

    /**
     * 查询处方信息
     */
    private void quetyLinkOfPrescription(final TreatmentEndingMessageEntity customMessage) {
        if (customMessage != null) {
            mParent.showProgressDialog(mParent);
            long id = 0;
            try{
                // If the order id is missing or not numeric, id stays 0 and the query still runs
                // with 0.
                id = Long.valueOf(customMessage.getOrderId());
            }catch (Exception e){

            }
            OnlinetreatRequestManager.queryLinkOfPrescription(mParent,id,new IHttpRequestListener<Boolean>() {
                        @Override
                        public void onSuccess(Boolean data, List<Boolean> dataList, String html) {
                            mParent.cancelProgressDialog();
                            // Any successful reply counts as having a linked prescription,
                            // whatever Boolean came back. A failed query still opens the dialog,
                            // without the extra line.
                            showLinkDialog(customMessage, true);
                        }

                        @Override
                        public void onFail(String kind, String errMsg) {
                            mParent.cancelProgressDialog();
                            showLinkDialog(customMessage, false);
                            // A failure toast is shown only when the server returned a non-empty
                            // message.
                            if (!Handler_String.isEmpty(errMsg)) {
                                ToastUtil.showCustomToast(mParent, errMsg);
                            }
                        }
                    });


        }
    }

    /**
     * 向服务器端发送结束的消息
     */
    private void setTreatmentFinishedRes(Long consId, final boolean isDcb) {
        // A null consultation id is sent as -1. The finish-type argument is USER_CLIENT_FINISH
        // only when isDcb is true and null otherwise.
        OnlinetreatRequestManager.setTreatmentFinishedRes(mParent, consId == null ? -1 : consId, consType,
                isDcb ? ConsFinishTypeEnum.USER_CLIENT_FINISH.getType() : null, new IHttpRequestListener<OnlineConsFinishRes>() {
                    @Override
                    public void onSuccess(OnlineConsFinishRes data, List<OnlineConsFinishRes> dataList, String html) {
                    }

                    @Override
                    public void onFail(String kind, String errMsg) {
                        ToastUtil.showCustomToast(mParent, errMsg);
                        // The refusal message is sent only when there is no dcbId. With a dcbId,
                        // the failure ends at the toast.
                        if (Handler_String.isBlank(dcbId)) {
                            TreatmentEndingResponseEntity customMessageEntity = new TreatmentEndingResponseEntity();
                            // Event 112 with result false is the same "decline to end" reply that
                            // the dialog's negative button sends.
                            customMessageEntity.setEvent(112);
                            customMessageEntity.setResult(false);
                            customMessageEntity.setSessionId(sessionId);
                            customMessageEntity.setClassType(classType);
                            customMessageEntity.setOrderId(orderIdStr);
                            customMessageEntity.setPatId(patId);
                            customMessageEntity.setTime(System.currentTimeMillis());
                            customMessageEntity.setIsSend(true);

                            imMultimediaManager.sendCustomMessage(customMessageEntity, userInfo, new MultimediaSendMessageCallBack() {
                                @Override
                                public void onSuccess(BaseCustomMessageEntity baseEntity) {
                                    String summary = getResources().getString(R.string.wellebex_message_summary_end_consulation_response_no);
                                    MessageUtils.savePatientMessage(orderIdStr, patId, docPic, docName, summary, patName, docSect, classType, sessionId, docId, dcbId, consTypeName);
                                    addIMMassageToList(baseEntity, MessageSourceType.CENTER, MessageDetailType.SYSTEM);
                                }

                                @Override
                                public void onFail(BaseCustomMessageEntity baseEntity, int code, Throwable throwable) {
                                }
                            });
                        }
                    }
                });
    }

    /**
     * 跳转PayActivity
     */
    private void startToPayActivity(Long consId) {
        BaseJSONObject param = new BaseJSONObject();
        // The pay screen receives the consultation id as regId, with the NML class type and its
        // countdown and dialog turned off.
        param.put("regId", consId);
        param.put("classType", MessageClassType.NML.getClassType());
        param.put("isShowTimeCount", false);
        param.put("isShowDialog", false);
        mParent.openNewActivity(OnlinetreatActionContants.ACTION_ONLINETREAT_PAY_A1.val(), param);
    }

    /**
     * 图文逻辑end
     ****************************************************/

    private void choosePicHandle(MultimediaChoosePicDialog.MultimediaChoosePicEnum id,OnlinetreatChatMenus chatMenus) {
        String dir = MultimediaImageUtil.getImagePath(mParent);
        File file = new File(dir);
        // The image directory is created if it is absent, so the camera has a place to write.
        if (!file.exists()) {
            file.mkdirs();
        }
        String imageName = MultimediaImageUtil.getImageName();
        // The target path is stored before any screen is launched, so the result handler can find
        // the captured file.
        selectPicPath = dir + imageName;
        switch (id) {
            case TAKE_PHOTO:
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(file, imageName)));
                cameraIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
                // Request code 1004 marks a chat photo and 1006 marks a prescription upload. Any
                // other menu value starts no camera.
                if(chatMenus == OnlinetreatChatMenus.CAMERA) {
                    mParent.startActivityFromFragment(OnlineChatRoomFragment.this, cameraIntent, 1004);
                }else if (chatMenus == OnlinetreatChatMenus.UPLOADPRESCRIPTION){
                    mParent.startActivityFromFragment(OnlineChatRoomFragment.this, cameraIntent, 1006);
                }
                break;
            case CHOOSE_PHOTO:
                // 开启自定义选择相片界面
                ImageSelectObservable.getInstance().clearSelectImgs();
                if(chatMenus == OnlinetreatChatMenus.CAMERA) {
                    // Up to 9 images can be picked. Request code 18 is used for chat and 20 for
                    // prescription upload.
                    ImageSelectActivity.startPhotoSelectGridFragment(this, null, null, false, 9,
                            18);
                }else if (chatMenus == OnlinetreatChatMenus.UPLOADPRESCRIPTION){
                    ImageSelectActivity.startPhotoSelectGridFragment(this, null, null, false, 9,
                            20);
                }
                break;
            case CHOOSE_PRESCRIPTION_PHOTO:

                Intent intent = new Intent(PrescriptionActionContants.ACTION_PRESCRIPTION_ALBUM_A1.val());
                intent.putExtra("isSelectPrescriptionImage", true);
                // Request code 294 identifies the result coming back from the prescription album.
                mParent.startActivityFromFragment(this, intent, 294);
                break;
        }
    }

}
