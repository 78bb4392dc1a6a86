package com.wellebex.onlinetreatment.a1.fragment;

import android.annotation.TargetApi;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.wellebex.R;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.base.util.SharedPreferencesUtil;
import com.wellebex.bridge.enums.ChatMessageConsType;
import com.wellebex.bridge.util.IDCardUtil;
import com.wellebex.comment.a1.emuns.CommentStateType;
import com.wellebex.core.adapter.ListViewDataAdapter;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.adapter.ViewHolderCreator;
import com.wellebex.core.util.Handler_Image;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.multimedia.cache.MultimediaIMCache;
import com.wellebex.multimedia.callback.MultimediaDataToIMCallBack;
import com.wellebex.multimedia.callback.MultimediaDataToVideoCallBack;
import com.wellebex.multimedia.callback.MultimediaIMLoginCallback;
import com.wellebex.multimedia.callback.MultimediaIMMessageCallBack;
import com.wellebex.multimedia.callback.MultimediaIMOnlineStatusCallBack;
import com.wellebex.multimedia.callback.MultimediaPullHistoryCallBack;
import com.wellebex.multimedia.contants.MessageClassType;
import com.wellebex.multimedia.controller.IMultimediaAudioController;
import com.wellebex.multimedia.controller.impl.MultimediaAudioForWellebexController;
import com.wellebex.multimedia.entity.IMUserInfoEntity;
import com.wellebex.multimedia.entity.local.MultimediaChatMsgEntity;
import com.wellebex.multimedia.enums.MultimediaChatTypeEnum;
import com.wellebex.multimedia.manager.MultimediaIMManager;
import com.wellebex.multimedia.observer.IMultimediaSendMessageObserver;
import com.wellebex.multimedia.observer.impl.MultimediaSendMessageObsever;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.net.listener.IHttpRequestTimeListener;
import com.wellebex.netbus.a1.request.OnlinetreatRequestManager;
import com.wellebex.netbus.a1.request.SystemRequestManager;
import com.wellebex.netbus.a1.response.onlinetreat.OrderChatRecordRes;
import com.wellebex.netbus.a1.response.system.PersonalizedParamsRes;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.netbus.v1.request.UserIMRequestManager;
import com.wellebex.netbus.v1.response.user.UserIMAccountRes;
import com.wellebex.onlinetreatment.a1.config.OnlinetreatChatMenuConfig;
import com.wellebex.onlinetreatment.a1.contants.OnlinetreatChatMenus;
import com.wellebex.onlinetreatment.a1.util.OnlineChatUtil;
import com.wellebex.onlinetreatment.a1.viewholder.OnlineChatRoomMsgListViewHolder;
import com.wellebex.ui.chatwidget.ChatInputWidget;
import com.wellebex.ui.chatwidget.entity.ChatFunctionRes;
import com.wellebex.ui.chatwidget.listener.OnChatOperationListener;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.ui.materialdialogs.Theme;
import com.wellebex.ui.roundImageView.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;
import java.util.ArrayList;
import java.util.List;

/**
 * Chat room screen for one order. It either opens a live IM session with the doctor, or, when the
 * arguments mark the chat as closed ("canNotChat"), shows the stored chat record read-only.
 */
public class OnlineChatRoomFragment extends WellebexBaseFragment implements
        MultimediaIMMessageCallBack, MultimediaIMOnlineStatusCallBack,
        MultimediaPullHistoryCallBack, MultimediaDataToIMCallBack,
        OnChatOperationListener {

    /********************** 基本属性数据定义 *********************/
    private IMultimediaAudioController audioMultimediaController;//音频播放控制
    private IMUserInfoEntity userInfo;//用户数据

    //医生信息
    private long docId;
    private String docName;
    private String docTitle;
    private String docSect;
    private String docPic;
    private String dcbId;
    /** 是否全科会诊 */
    private boolean isGeneralDoc = false;

    //患者信息
    private long patId;
    private String patName;//就诊人姓名
    private String idCardNo;//就诊人身份证号
    private String patSex;
    private String patAge;

    private String sessionId;//医生IM账号
    private String orderIdStr;//订单号
    private long orderId;
    private long hosId;//院区
    private long userId;//登录人ID
    private String classType;//问诊类型
    /**
     * 会诊类型（具体枚举参见 ChatMessageConsType）
     * 主要标识该聊天室是否为分诊或者全科会诊
     */
    private String consType;//会诊类型
    private String consTypeName;//会诊类型对应的名称
    private String createTime;//订单创建时间
    private String finishTime;//问诊结束时间
    private String expireTime;//问诊超时时间
    private String excMsg;//问诊结束原因
    private String consStatus;//问诊结束类型
    private int payStatus;
    private int regStatus;
    private String patIsDeleted;//调阅的就诊人是否为修改或者删除过
    private boolean isReadLocalInfo = false;//是否是阅读本地会话回来的信息
    private CommentStateType commentStateType;
    private String docFirstReplyTime;
    private int sessionSwitch;
    private Integer firstConsFreeFlag;    //第一次免费标识(1免费)
    private int remainMsgCount;//剩余消息数
    private boolean isCannotChat;
    private MultimediaDataToVideoCallBack dataInteractionCallBack;

    private boolean hasDocImLoaded = false;
    private boolean isDocImLoading = false;

    /**是否继续聊天**/
    private boolean keepOnChat = false;

    /**是否提问过**/
    private boolean isAskQuestion = false;
    /** 是否提问过(按钮是否置为可点击状态)**/
    private boolean isAskQuestionButton = false;

    private MultimediaIMManager imMultimediaManager;//IM会话管理类
    private ListViewDataAdapter<MultimediaChatMsgEntity<Object>> multimediaMessageListAdapter;
    @InjectView
    private LinearLayout evaluateLayout;
    @InjectView
    private TextView onlineClickPraiseText;        //评价医生按钮
    @InjectView
    private TextView onlineClickPraiseTextThirty;
    @InjectView
    private ChatInputWidget multimediaInputPanel;

    @InjectView
    private RelativeLayout multimediaInputLayout;
    @InjectView
    private ListView multimediaMessageList;
    @InjectView
    private TextView multimediaQueueTip;
    @InjectView
    private RoundedImageView docHeadImgRiv;
    @InjectView
    private TextView onlineDocNameTv;
    @InjectView
    private TextView onlineClickConsText;
    @InjectView
    private TextView onlineClickContinueText;
    @InjectView
    private TextView onlineClickCompleteText;
    /** 首次会话费用免费标志 */
    @InjectView
    private TextView firstTimeFreeView;
    /***消息监听回调***/
    private IMultimediaSendMessageObserver messageObsever = new MultimediaSendMessageObsever();
    /**是否可撤回**/
    private boolean canRevoke = true;

    @Override
    protected void initLayout() {
        EventBus.getDefault().register(this);
        // The host activity gets loading events only if it implements
        // MultimediaDataToVideoCallBack. Otherwise dataInteractionCallBack stays null, and every
        // use of it is null-checked.
        if ( mParent instanceof MultimediaDataToVideoCallBack) {
            dataInteractionCallBack = (MultimediaDataToVideoCallBack) mParent;
        }
        imMultimediaManager = MultimediaIMManager.getInstance();
        audioMultimediaController = new MultimediaAudioForWellebexController(mParent);
        imMultimediaManager.registerMessageObserver(this);
        imMultimediaManager.registerOnlineStatusObserver(this);
        // getInitData must run before initViewControl and the isCannotChat branch, because both
        // read classType, isCannotChat and the doctor fields it fills from the arguments.
        getInitData();
        initViewControl();
        // Set back to true on each layout init. getRecordHttp clears it when the history comes
        // from the server record instead of the IM session.
        canRevoke=true;
        // A closed chat never logs in to IM. It shows a tip, hides the audio/keyboard toggle and
        // loads the record over HTTP instead.
        if (isCannotChat) {
            if (MessageClassType.MEDICINE.getClassType().equals(classType)){
                SystemRequestManager.getPersonalizedParamsRes(
                        mParent,
                        "MATCHING_APOTHECARY_HINT",
                        new IHttpRequestTimeListener<PersonalizedParamsRes>() {
                            @Override
                            public void onSuccess(PersonalizedParamsRes data, List<PersonalizedParamsRes> dataList, String lmt, String source,String cacheType) {
                                // A non-blank configured value is rendered as HTML. A blank value
                                // falls back to the built-in medicine hint, the same text used
                                // when the request fails.
                                if (!Handler_String.isBlank(data.getParamValue())){
                                    multimediaQueueTip.setText(Html.fromHtml(data.getParamValue()));
                                }else {
                                    multimediaQueueTip.setText(getString(R.string.wellebex_onlinechat_medicine_not_accepted_tip_hint));
                                }
                            }

                            @Override
                            public void onFail(String rspCod, String message) {
                                multimediaQueueTip.setText(getString(R.string.wellebex_onlinechat_medicine_not_accepted_tip_hint));
                            }
                        }
                );
            }else {
                multimediaQueueTip.setText(getString(R.string.wellebex_onlinechat_not_accepted_tip_hint));
            }
            multimediaQueueTip.setVisibility(View.VISIBLE);
            multimediaInputPanel.getChatAudioOrKeyboardBtn().setVisibility(View.GONE);
            getRecordHttp();
        } else {
            initIMConfig();
        }
    }

    /* 接口请求
     * 往期聊天记录
     * */
    public void getRecordHttp() {
        // The progress dialog is cancelled in both onSuccess and onFail, so it never stays on
        // screen after the request ends.
        mParent.showProgressDialog(mParent);
        OnlinetreatRequestManager.getOrderChatRecordRes(
                mParent,
                orderId,
                0,
                new IHttpRequestListener<OrderChatRecordRes>() {

                    @Override
                    public void onSuccess(OrderChatRecordRes data, List<OrderChatRecordRes> dataList, String lmt) {
                        mParent.cancelProgressDialog();
                        List<MultimediaChatMsgEntity<Object>> chatMessageList = OnlineChatUtil.parseToHistoryList(data);
                        // Messages from the stored order record cannot be revoked, so this is
                        // cleared before they are handed to onGetHistoryMessage.
                        canRevoke = false;
                        // The history is passed with false and 0L. This is the same callback that
                        // serves IM history pulls, so record data and IM data go through one
                        // rendering path.
                        onGetHistoryMessage(chatMessageList, false, 0L);
                    }

                    @Override
                    public void onFail(String rspCod, String message) {
                        mParent.cancelProgressDialog();
                    }
                }
                );
    }

    private void getInitData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            orderIdStr = bundle.getString("regId");
            try {
                // A missing or non-numeric "regId" leaves orderId at 0 rather than throwing.
                // orderIdStr keeps the raw string, which is what goes into the IM user info.
                orderId = Long.valueOf(orderIdStr);
            } catch (Exception e) {
                orderId = 0L;
            }
            classType = bundle.getString("classType");
            // consType is derived from classType rather than read from the bundle, so it always
            // matches the inquiry type.
            consType=OnlineChatUtil.getConsType(classType);
            // The ID fields default to -1 when the key is absent. regStatus and payStatus default
            // to 0.
            hosId = bundle.getLong("hosId", -1);
            docId = bundle.getLong("doctorId", -1);
            patId = bundle.getLong("patId", -1);
            patName = bundle.getString("patName");
            idCardNo = bundle.getString("patIdCard");
            docName = bundle.getString("doctorName");
            docTitle = bundle.getString("doctorTitle");
            docPic = bundle.getString("doctorLogo");
            docSect = bundle.getString("sectionName");
            createTime = bundle.getString("createTime");
            finishTime = bundle.getString("finishTime");
            expireTime = bundle.getString("expireTime");
            payStatus=bundle.getInt("payStatus");
            consStatus=bundle.getString("consStatus");
            regStatus=bundle.getInt("regState");
            commentStateType=(CommentStateType) bundle.getSerializable(CommentStateType.class.getName());
            excMsg = bundle.getString("excMsg");
            docFirstReplyTime = bundle.getString("docFirstReplyTime");
            isReadLocalInfo = bundle.getBoolean("isReadLocalInfo");
            isGeneralDoc = bundle.getBoolean("isGeneralDoc", false);
            // When the key is absent this stores -1, and the free-first-chat badge appears only
            // for exactly 1.
            firstConsFreeFlag = bundle.getInt("firstConsFreeFlag",-1);
            // Only triage and the GREAT_PAT type may use general-doctor mode. For any other
            // consType the flag is forced off whatever the bundle says.
            if(!(ChatMessageConsType.TRIAGE_CONSULT.getName().equals(consType)||ChatMessageConsType.GREAT_PAT.getName().equals(consType))){
                isGeneralDoc=false;
            }
            // Sex and age come only from a non-blank ID card number. Otherwise patSex and patAge
            // stay null.
            if (!Handler_String.isBlank(idCardNo)) {
                patSex = IDCardUtil.getGender(idCardNo).name;
                patAge = String.valueOf(IDCardUtil.getAgeByIdCard(idCardNo));
            }
            consTypeName=bundle.getString("consTypeName");
            dcbId=bundle.getString("dcbId");
            remainMsgCount = bundle.getInt("remainMsgCount", -1);
            isCannotChat = bundle.getBoolean("canNotChat", false);
            patIsDeleted=bundle.getString("patIsDeleted");
            sessionSwitch=bundle.getInt("sessionSwitch",-1);
            keepOnChat=bundle.getBoolean("keepOnChat",false);
            isAskQuestion=bundle.getBoolean("isAskQuestion",false);
            isAskQuestionButton=bundle.getBoolean("isAskQuestionButton",false);
        }
        // A missing or non-numeric user ID is ignored, and userId keeps its previous value, 0 on
        // first init.
        try{
            String uId = WellebexUserManager.getInstance().getUsId();
            if (uId != null) {
                userId = Long.valueOf(uId);
            }
        }catch(Exception e){

        }
    }

    /**
     * 初始化按钮
     */
    @TargetApi(21)
    private void initViewControl() {
        String[] optionArray;
        // The location menu is offered only when this resource switch is on and the chat is a
        // triage consult.
        boolean hasLocation=getResources().getBoolean(R.bool.wellebex_online_chat_menu_location_switch);
        if (OnlineChatUtil.isConsult(classType)) {
            // A closed consult always gets the plain consult menu, whatever its consType.
            if (isCannotChat) {
                optionArray = mParent.getResources().getStringArray(R.array.wellebex_onlinechat_cons_menus);
            } else if (hasLocation&&ChatMessageConsType.TRIAGE_CONSULT.getName().equals(OnlineChatUtil.getConsType(classType))){
                optionArray = mParent.getResources().getStringArray(R.array.wellebex_onlinechat_cons_location_menus);
            }else if (ChatMessageConsType.PHOTO_TEXT.getName().equals(OnlineChatUtil.getConsType(classType))||ChatMessageConsType.MEDICINE.getName().equals(OnlineChatUtil.getConsType(classType))){
                optionArray = mParent.getResources().getStringArray(R.array.wellebex_onlinechat_photo_text_menus);
            } else {
                optionArray = mParent.getResources().getStringArray(R.array.wellebex_onlinechat_cons_menus);
            }
        } else if (MessageClassType.OLT.getClassType().equalsIgnoreCase(classType)) {
            optionArray = mParent.getResources().getStringArray(R.array.wellebex_onlinechat_teat_menus);
        } else {
            optionArray = mParent.getResources().getStringArray(R.array.wellebex_onlinechat_friend_menus);
        }
        // The names in optionArray select entries from the raw menu config, so the resulting list
        // follows the chosen array.
        List<ChatFunctionRes> optionList = OnlinetreatChatMenuConfig.getInstance().getChatMenuList(
                optionArray, R.raw.wellebex_config_onlinechat_for_cons_menu);
        OnlineChatUtil.checkNewFlagMenu(mParent, multimediaInputPanel, optionList);
        //如果有常用语菜单，则设置常用语
        if (OnlineChatUtil.hasCommwords(optionList, OnlinetreatChatMenus.COMMWORDS.getId())) {
            try {
                // Saved phrases are kept as a JSON string array. When nothing is stored, or the
                // list parses to empty, one built-in default phrase is used so the phrase panel is
                // never empty.
                String cacheWords = SharedPreferencesUtil.getXmlStringData("XML_ONLINETREAT_COMMON_WORDS");
                List<String> cacheWordsList = null;
                if (!Handler_String.isBlank(cacheWords)) {
                    cacheWordsList = JSON.parseArray(cacheWords, String.class);
                }

                if (Handler_Verify.isListTNull(cacheWordsList)) {
                    cacheWordsList = new ArrayList<String>();
                    cacheWordsList.add(getString(R.string.wellebex_ontreat_chat_commonwords_one));
                }
                multimediaInputPanel.setPhraseData(cacheWordsList);
            }catch (Exception e) {

            }
        }

        multimediaInputPanel.setFunctionData(mParent, optionList);
        multimediaInputPanel.setOnOperationListener(this);
        multimediaInputLayout.setVisibility(View.VISIBLE);
        multimediaInputPanel.setVisibility(View.VISIBLE);
        onlineClickPraiseText.setVisibility(View.VISIBLE);
        // The complete button is shown only when the arguments said a question was already asked.
        onlineClickCompleteText.setVisibility(isAskQuestionButton?View.VISIBLE:View.GONE);
        multimediaMessageList.setOnTouchListener(onTouchListener);
        onlineClickPraiseText.setOnClickListener(onClickListener);
        onlineClickPraiseTextThirty.setOnClickListener(onClickListener);
        evaluateLayout.setOnClickListener(onClickListener);
        onlineClickConsText.setOnClickListener(onClickListener);
        onlineClickContinueText.setOnClickListener(onClickListener);
        onlineClickCompleteText.setOnClickListener(onClickListener);
        ImageLoader.getInstance().displayImage(docPic, docHeadImgRiv, Handler_Image.getImageOptions(
                R.drawable.wellebex_onlinetreat_doc_default));
        onlineDocNameTv.setText(docName);
        firstTimeFreeView.setVisibility(1==firstConsFreeFlag?View.VISIBLE:View.GONE);
        // Each row holder captures the doctor fields and isGeneralDoc as they are at this moment.
        // This is why getInitData has to run first.
        multimediaMessageListAdapter = new ListViewDataAdapter<MultimediaChatMsgEntity<Object>>();
        multimediaMessageListAdapter.setViewHolderCreator(new ViewHolderCreator<MultimediaChatMsgEntity<Object>>() {
            @Override
            public ViewHolderBase<MultimediaChatMsgEntity<Object>> createViewHolder(int position) {
                return new OnlineChatRoomMsgListViewHolder(mParent, docId,
                        docPic, docName, docTitle,isGeneralDoc,
                        messageObsever,chatMessageOnClickListener);
            }
        });
        multimediaMessageList.setAdapter(multimediaMessageListAdapter);
    }

    /**
     * 初始化IM列表，设置IM监听
     */
    private void initIMConfig() {
        // A request is already in flight, so re-entry, for example a retry tap while loading, does
        // nothing until it finishes.
        if (!isDocImLoading) {
            // The doctor's IM account is taken from the process cache first. A hit skips the
            // network call.
            sessionId = MultimediaIMCache.getInstance().getDocIMAccount(docId);
            if (sessionId != null) {
                hasDocImLoaded = true;
            }
            if (dataInteractionCallBack != null) {
                // true tells the host that IM data is loading. doLoadCompleteEvent sends false if
                // the account lookup fails.
                dataInteractionCallBack.onGetDataLoadingEventFromIM(true);
            }
            if (!hasDocImLoaded) {
                getDocImAccount();
            } else {
                setImMessageObserver();
            }
        }
    }

    /**
     * 设置消息回调
     */
    private void setImMessageObserver() {
        //消息状态回调
        imMultimediaManager.setSendStatusCallback(messageObsever);
        //消息列表监听
        multimediaMessageList.setOnScrollListener(new ListScrollListener());
        // patName fills both the patient-name and visiting-person-name slots. The patient ID is
        // boxed from the long read from the arguments, which may be -1.
        userInfo = new IMUserInfoEntity(
                classType,//问诊类型
                orderIdStr,//订单号
                MultimediaChatTypeEnum.SINGLE,//IM会话类型：SINGLE(单聊)
                sessionId,//医生IM账号
                patName,//患者姓名
                Long.valueOf(patId),//患者ID
                patName,//就诊人姓名
                WellebexUserManager.getInstance().getPhoneNo(),//患者电话
                dcbId
        );
        /*
        * 登录
        * */
        if (MultimediaIMManager.isNeedIMLogin()) {
            imMultimediaManager.loginIMServer(new MultimediaIMLoginCallback() {
                @Override
                public void onResult(boolean isSuccess, String message) {
                    onIMLoginResult(isSuccess);
                }
            });
        }else {
            onIMLoginResult(true);
        }
    }

    /**
     * 获取医生IM账号
     */
    private void getDocImAccount() {
        // Set before the request so that initIMConfig ignores further calls until a callback
        // clears it.
        isDocImLoading = true;
        mParent.showProgressDialog(mParent);
        UserIMRequestManager.getUserIMAccountRes(mParent,null, docId, "D", new IHttpRequestListener<UserIMAccountRes>() {

            @Override
            public void onSuccess(UserIMAccountRes data, List<UserIMAccountRes> dataList, String lmt) {
                // Only a non-blank accid counts as success. It is cached per doctor so later
                // visits skip this lookup.
                if (data != null && !Handler_String.isBlank(data.getAccid())) {
                    sessionId = data.getAccid();
                    MultimediaIMCache.getInstance().putDocIMAccount(docId, sessionId);
                    hasDocImLoaded = true;
                } else {
                    hasDocImLoaded = false;
                }
                // isDocImLoading must be cleared before doLoadCompleteEvent, which does nothing
                // while it is still true.
                isDocImLoading = false;
                doLoadCompleteEvent();
            }

            @Override
            public void onFail(String rspCod, String message) {
                isDocImLoading = false;
                hasDocImLoaded = false;
                doLoadCompleteEvent();
            }
        });
    }

    // 获取医生IM账号处理完毕之后执行
    private synchronized void doLoadCompleteEvent() {
        // This guard stops the completion work from running while a lookup is still pending.
        if (!isDocImLoading) {
            mParent.cancelProgressDialog();
            if (hasDocImLoaded) {
                setImMessageObserver();
            } else {
                // 加载数据是否完成的callBack方法（true为加载中，false为加载完成）
                if (dataInteractionCallBack != null) {
                    dataInteractionCallBack.onGetDataLoadingEventFromIM(false);
                }
                MaterialDialog.Builder builder = new MaterialDialog.Builder(
                        mParent).theme(Theme.LIGHT)
                        .content(R.string.wellebex_multimedia_chat_err_account_toast)
                        .negativeText(android.R.string.cancel).positiveText(android.R.string.ok);
                builder.positiveColor(getResources().getColor(R.color.wellebex_app_color_dialog_positive));
                builder.negativeColor(getResources().getColor(R.color.wellebex_app_color_dialog_negative));
                // OK retries the whole account lookup through initIMConfig. Cancel just closes the
                // dialog and leaves the chat without IM.
                builder.callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        initIMConfig();
                    }
                }).show();
            }
        }
    }
}
