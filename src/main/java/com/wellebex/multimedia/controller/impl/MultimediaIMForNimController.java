/*
 * Wraps the NIM instant-messaging SDK behind the app's IMultimediaIMController interface. It
 * handles login and logout, registers SDK observers, sends text, image, audio, sticker, location
 * and custom messages, pulls history, and turns SDK IMMessage objects into the app's chat
 * entities. Every outgoing send goes through sendMessage, which attaches a remote-extension map
 * built from IMUserInfoEntity. doSuccessEvent, getCustomMessage and getMessageByUuidList read
 * those same keys back when they parse messages. Login sync state is shared by
 * initObserveLoginSyncDataStatus, observeSyncDataCompletedEvent and reset: callers that ask before
 * sync completes are queued and released on SYNC_COMPLETED or after a 20-second timeout.
 * setSendObserver is what subscribes to send-status and upload-progress events, so it must be
 * called before the observer can receive them.
 */
package com.wellebex.multimedia.controller.impl;

import android.content.Context;
import android.os.Handler;

import com.wellebex.R;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.multimedia.callback.MultimediaIMLoginCallback;
import com.wellebex.multimedia.callback.MultimediaIMMessageCallBack;
import com.wellebex.multimedia.callback.MultimediaIMOnlineStatusCallBack;
import com.wellebex.multimedia.callback.MultimediaIMRecentContactCallBack;
import com.wellebex.multimedia.callback.MultimediaIMRecentContactChangeCallBack;
import com.wellebex.multimedia.callback.MultimediaIMRevokeCallBack;
import com.wellebex.multimedia.callback.MultimediaPullHistoryCallBack;
import com.wellebex.multimedia.callback.MultimediaRevokeMessageCallBack;
import com.wellebex.multimedia.callback.MultimediaSendMessageCallBack;
import com.wellebex.multimedia.callback.MultimediaSyncDataStatusObserve;
import com.wellebex.multimedia.contants.MessageClassType;
import com.wellebex.multimedia.contants.MessageDetailType;
import com.wellebex.multimedia.contants.MessageSourceType;
import com.wellebex.multimedia.controller.IMultimediaIMController;
import com.wellebex.multimedia.entity.IMUserInfoEntity;
import com.wellebex.multimedia.entity.RecentContactEntity;
import com.wellebex.multimedia.entity.im.ArticleMsgEntity;
import com.wellebex.multimedia.entity.im.ChatHistoryMessageEntity;
import com.wellebex.multimedia.entity.im.CheckMessageEntity;
import com.wellebex.multimedia.entity.im.CommonNoticeMessageEntity;
import com.wellebex.multimedia.entity.im.ConsCanSubReportMessageEntity;
import com.wellebex.multimedia.entity.im.ConsOpinionMessageEntity;
import com.wellebex.multimedia.entity.im.ConsOverTimeMessageEntity;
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
import com.wellebex.multimedia.entity.im.PatEducationArticleEntity;
import com.wellebex.multimedia.entity.im.PatientDeleteMessageEntity;
import com.wellebex.multimedia.entity.im.PatientMessageEntity;
import com.wellebex.multimedia.entity.im.PrescriptionDemoMessageEntity;
import com.wellebex.multimedia.entity.im.PrescriptionMessageEntity;
import com.wellebex.multimedia.entity.im.PrescriptionOldMessageEntity;
import com.wellebex.multimedia.entity.im.QuestionAimMessageEntity;
import com.wellebex.multimedia.entity.im.QuestionnaireMsgEntity;
import com.wellebex.multimedia.entity.im.QueueStatusMessageEntity;
import com.wellebex.multimedia.entity.im.RevisitCardMessageEntity;
import com.wellebex.multimedia.entity.im.RevisitRemindMessageEntity;
import com.wellebex.multimedia.entity.im.SchedulingMessageEntity;
import com.wellebex.multimedia.entity.im.SessionSwitchMessageEntity;
import com.wellebex.multimedia.entity.im.SubjectMsgEntity;
import com.wellebex.multimedia.entity.im.TreatmentEndingMessageEntity;
import com.wellebex.multimedia.entity.im.TreatmentEndingResponseEntity;
import com.wellebex.multimedia.entity.im.TriageMessageEntity;
import com.wellebex.multimedia.entity.im.VideoBreakMessageEntity;
import com.wellebex.multimedia.entity.im.VideoCancelMessageEntity;
import com.wellebex.multimedia.entity.im.VideoFinishEntity;
import com.wellebex.multimedia.entity.im.VideoInNoticeMessageEntity;
import com.wellebex.multimedia.entity.im.VideoOverTimeMessageEntity;
import com.wellebex.multimedia.entity.im.VideoRefuseMessageEntity;
import com.wellebex.multimedia.entity.im.base.BaseCustomMessageEntity;
import com.wellebex.multimedia.entity.local.MultimediaChatAudioEntity;
import com.wellebex.multimedia.entity.local.MultimediaChatEmojiEntity;
import com.wellebex.multimedia.entity.local.MultimediaChatLocationEntity;
import com.wellebex.multimedia.entity.local.MultimediaChatMsgEntity;
import com.wellebex.multimedia.entity.local.MultimediaChatPicEntity;
import com.wellebex.multimedia.entity.local.MultimediaChatTextEntity;
import com.wellebex.multimedia.entity.local.MultimediaChatTipEntity;
import com.wellebex.multimedia.enums.MultimediaChatTypeEnum;
import com.wellebex.multimedia.handler.MultimediaIMOnlineStatusHandler;
import com.wellebex.multimedia.handler.MultimediaNIMMessageHandler;
import com.wellebex.multimedia.handler.MultimediaRevokeMessageHandler;
import com.wellebex.multimedia.listener.MutimediaFileUploadListener;
import com.wellebex.multimedia.observer.IMultimediaSendMessageObserver;
import com.wellebex.multimedia.parser.attach.CustomAttachMent;
import com.wellebex.multimedia.parser.attach.StickerAttachMent;
import com.wellebex.multimedia.utils.MultimediaUtils;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.auth.constant.LoginSyncStatus;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.LocationAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.AttachmentProgress;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.nos.NosService;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One instance holds several pieces of state: the three observers built in the constructor, the
 * optional send observer, the login sync status and the queue of sync waiters. The SDK itself is
 * always reached through static NIMClient.getService calls, so this object keeps no service
 * reference of its own.
 */
public class MultimediaIMForNimController implements IMultimediaIMController {

    /**
     * These observer instances are created once and never replaced. The register and unregister
     * methods pass the same object with true and then false, and that shared instance is what lets
     * the SDK match an unsubscribe to its earlier subscribe.
     */
    private Observer<List<IMMessage>> inCommingMessageObserver;
    private Observer<StatusCode> onlineStatusOberver;
    private Observer<IMMessage> revokeObserver;
    /**
     * 消息发送中监听的回调
     */
    private IMultimediaSendMessageObserver sendObserver;
    /**
     * 登录状态
     */
    private LoginSyncStatus syncStatus = LoginSyncStatus.NO_BEGIN;
    /**
     * 登录同步完成的回调
     */
    private ArrayList<MultimediaSyncDataStatusObserve> syncDataCallBackList = new ArrayList<MultimediaSyncDataStatusObserve>();


    /**
     * The context is stored here and is only used to hand to sendObserver just before each send.
     * It plays no part in any SDK call in this class.
     */
    private Context context;

    /**
     * timeoutRunnable and uiHandler are created lazily by the first caller that has to wait for
     * login sync, and are then reused. Because they are always created together, timeoutRunnable
     * being non-null implies uiHandler is non-null as well.
     */
    private Runnable timeoutRunnable;
    private Handler uiHandler;
    /**
     * This value is in seconds and is multiplied by 1000 when it is passed to postDelayed. For
     * example, 20 becomes a 20000 ms delay.
     */
    private static final int TIME_OUT_SECONDS = 20;

    /**
     * Method Name:MultimediaIMForNimController Description:构造方法
     */
    public MultimediaIMForNimController(MultimediaIMMessageCallBack imMessageCallBack
            , MultimediaIMOnlineStatusCallBack multimediaIMOnlineStatusCallBack
            , MultimediaIMRevokeCallBack revokeCallBack) {
        // The handlers only wrap the app callbacks, and nothing is subscribed with the SDK at this
        // point. The message observer is registered later, by registerMessageObserver or
        // automatically when login sync completes. The online-status and revoke observers are
        // registered only through their own register methods.
        this.inCommingMessageObserver = new MultimediaNIMMessageHandler(imMessageCallBack);
        this.onlineStatusOberver = new MultimediaIMOnlineStatusHandler(multimediaIMOnlineStatusCallBack);
        this.revokeObserver = new MultimediaRevokeMessageHandler(revokeCallBack);
    }

    /**
     * <p>
     * Method Name:loginIMServer Description:登录网易云信服务器
     * </p>
     *
     * @param userName
     * @param password
     * @param loginCallBack
     * @see com.wellebex.multimedia.controller.IMultimediaIMController#loginIMServer(java.lang.String, java.lang.String,
     *      com.wellebex.multimedia.callback.MultimediaIMLoginCallback)
     */
    public void loginIMServer(String userName, String password, final MultimediaIMLoginCallback loginCallBack) {

        try {
            // LoginInfo takes userName as the account and password as the token. The login itself
            // is asynchronous, so this method returns before the result is known, and the result
            // arrives only through the callback set below.
            AbortableFuture<LoginInfo> loginRequest = NIMClient.getService(AuthService.class).login(
                    new LoginInfo(userName, password));
            loginRequest.setCallback(new RequestCallbackWrapper<LoginInfo>() {

                @Override
                public void onResult(int code, LoginInfo loginInfo, Throwable throwable) {
                    if (loginCallBack != null) {
                        // Only code 200 counts as success; any other code gives false. The message
                        // passed on is the throwable's text when the SDK reports an exception, and
                        // null otherwise, so a plain failure code arrives as false with a null
                        // message.
                        loginCallBack.onResult((code == 200) ? true : false, (throwable != null) ? throwable
                                .getMessage() : null);
                    }
                }

            });
        } catch (Exception e) {

        }

    }

    /**
     * <p>
     * Method Name:logoutIMServer Description:退出网易云信服务器
     * </p>
     *
     * @see com.wellebex.multimedia.controller.IMultimediaIMController#logoutIMServer()
     */
    public void logoutIMServer() {
        // The next login waits for its own sync again.
        reset();
        try {
            // Local sync state has already been reset by this point, so a sync event from the old
            // session that arrives during logout cannot mark the next session as completed in
            // advance.
            NIMClient.getService(AuthService.class).logout();
        } catch (Exception e) {

        }
    }

    /**
     * <p>
     * Method Name:registerMessageObserver Description:注册接收到消息的监听事件
     * </p>
     *
     * @see com.wellebex.multimedia.controller.IMultimediaIMController#registerMessageObserver()
     */
    public void registerMessageObserver() {
        try {
            if (inCommingMessageObserver != null) {
                // Passing true subscribes this observer to incoming messages, and the matching
                // call with false unsubscribes it. This method is also called from the login-sync
                // observer when sync completes, so incoming messages begin to flow after history
                // sync rather than during it.
                NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(inCommingMessageObserver, true);
            }
        } catch (Exception e) {

        }

    }

    /**
     * <p>
     * Method Name:unRegisterMessageObserver Description:取消接收到消息的监听事件
     * </p>
     *
     * @see com.wellebex.multimedia.controller.IMultimediaIMController#unRegisterMessageObserver()
     */
    public void unRegisterMessageObserver() {
        try {
            if (inCommingMessageObserver != null) {
                // The flag is false here, so the same observer instance registered earlier is
                // removed from the SDK.
                NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(inCommingMessageObserver, false);
            }
        } catch (Exception e) {

        }

    }

    /**
     * <p>
     * Method Name:registerOnlineStatusObserver Description:注册用户在线状态改变的监听事件
     * </p>
     *
     * @see com.wellebex.multimedia.controller.IMultimediaIMController#registerOnlineStatusObserver()
     */
    public void registerOnlineStatusObserver() {
        try {
            if (onlineStatusOberver != null) {
                // This subscribes the online-status handler, which forwards SDK StatusCode changes
                // to the callback supplied in the constructor.
                NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(onlineStatusOberver, true);
            }
        } catch (Exception e) {

        }

    }

    /**
     * <p>
     * Method Name:unRegisterOnlineStatusObserver Description:取消用户在线状态改变的监听事件
     * </p>
     *
     * @see com.wellebex.multimedia.controller.IMultimediaIMController#unRegisterOnlineStatusObserver()
     */
    public void unRegisterOnlineStatusObserver() {
        try {
            if (onlineStatusOberver != null) {
                // This removes the same status observer instance that was registered earlier.
                NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(onlineStatusOberver, false);
            }
        } catch (Exception e) {

        }

    }

    /**
     * <p>
     * Method Name:registerRevokeMessageObserver Description:注册用户撤回消息的监听事件
     * </p>
     *
     * @see com.wellebex.multimedia.controller.IMultimediaIMController#registerRevokeMessageObserver()
     */
    public void registerRevokeMessageObserver() {
        try {
            if (revokeObserver != null) {
                // This subscribes the revoke handler, so that the SDK reports messages revoked by
                // the other side to the callback passed to the constructor.
                NIMClient.getService(MsgServiceObserve.class).observeRevokeMessage(revokeObserver, true);
            }
        } catch (Exception e) {

        }
    }

    /**
     * <p>
     * Method Name:unRegisterRevokeMessageObserver Description:取消用户撤回消息的监听事件
     * </p>
     *
     * @see com.wellebex.multimedia.controller.IMultimediaIMController#unRegisterRevokeMessageObserver()
     */
    public void unRegisterRevokeMessageObserver() {
        try {
            if (revokeObserver != null) {
                // This unsubscribes the revoke handler by passing the same instance with false.
                NIMClient.getService(MsgServiceObserve.class).observeRevokeMessage(revokeObserver, false);
            }
        } catch (Exception e) {

        }
    }

    /**
     * <p>
     * Method Name:isNeedLogin Description:判断当前SDK登陆状态是否需要重新登陆
     * </p>
     *
     * @return
     * @see com.wellebex.multimedia.controller.IMultimediaIMController#isNeedLogin()
     */
    public boolean isNeedLogin() {
        try {
            // NIMClient.getStatus returns the SDK's current connection status. Reading it is
            // synchronous, so this method can be called freely before deciding whether to call
            // loginIMServer.
            StatusCode statusCode = NIMClient.getStatus();
            // wontAutoLogin is true for statuses from which the SDK will not log back in by
            // itself. A manual login is therefore needed in those cases.
            if (statusCode.wontAutoLogin()) {
                return true;
            }

            // A plain UNLOGIN status also requires a login. Any other status, for example one
            // where the SDK is still connecting or is already logged in, returns false.
            if (statusCode == StatusCode.UNLOGIN) {
                return true;
            }
            return false;
        } catch (Exception e) {
            // If reading the status throws, the method answers false, so a status that cannot be
            // read is treated as meaning no login is needed.
            return false;
        }

    }

    /**
     * <p>
     * Method Name:setIMContext Description:注入上下文
     * </p>
     *
     * @param context
     * @see com.wellebex.multimedia.controller.IMultimediaIMController#setIMContext(android.content.Context)
     */
    public void setIMContext(Context context) {
        this.context = context;

    }

    @Override
    public void pullMessageHistory(long startTimePos, int startMsgCount, String accountP2pOrTid,
                                   boolean isAccountP2POrTid, MultimediaChatTypeEnum chatType) {
        // This overload passes a null callback, so the query still runs but its result is thrown
        // away.
        pullMessageHistoryWithBack(startTimePos, startMsgCount, accountP2pOrTid, isAccountP2POrTid, chatType, null);
    }

    @Override
    public void pullMessageHistoryWithBack(long startTimePos, int startMsgCount, String accountP2pOrTid,
                                           boolean isAccountP2POrTid, MultimediaChatTypeEnum chatType,
                                           MultimediaPullHistoryCallBack callBack) {
        // -1L is the sentinel for "no end time". pullMessageHistoryEx checks for it to choose the
        // single-anchor form of each query instead of the ranged form.
        pullMessageHistoryEx(startTimePos, -1L, startMsgCount, accountP2pOrTid, isAccountP2POrTid, chatType,
                callBack);
    }

    @Override
    public void pullMessageHistory(long startTimePos, long endTimePos, int startMsgCount, String accountP2pOrTid,
                                   boolean isAccountP2POrTid, MultimediaChatTypeEnum chatType) {
        // This overload also has no callback. It forwards the explicit end time to the ranged
        // variant.
        pullMessageHistoryWithBack(startTimePos, endTimePos, startMsgCount, accountP2pOrTid, isAccountP2POrTid,
                chatType, null);

    }

    @Override
    public void pullMessageHistoryWithBack(long startTimePos, long endTimePos, int startMsgCount,
                                           String accountP2pOrTid, boolean isAccountP2POrTid, MultimediaChatTypeEnum chatType,
                                           MultimediaPullHistoryCallBack callBack) {
        // Passing endTimePos as -1L here behaves exactly like the overload without an end time.
        pullMessageHistoryEx(startTimePos, endTimePos, startMsgCount, accountP2pOrTid, isAccountP2POrTid, chatType,
                callBack);

    }

    /**
     * The method chooses among four SDK queries. isAccountP2POrTid selects between the local
     * message store and the server, and endTimePos being -1 selects between a plain query and one
     * bounded by an end time. All four report through the same requestCallback, so callers see one
     * result shape whichever path ran.
     */
    private void pullMessageHistoryEx(long startTimePos, long endTimePos, int startMsgCount, String accountP2pOrTid,
                                      boolean isAccountP2POrTid, MultimediaChatTypeEnum chatType,
                                      final MultimediaPullHistoryCallBack callBack) {

        // This callback is shared by all four query paths. Both failure and exception report a
        // null list with hasMore false and lmt 0, so callers cannot tell them apart from the
        // result.
        RequestCallback<List<IMMessage>> requestCallback = new RequestCallback<List<IMMessage>>() {
            @Override
            public void onSuccess(List<IMMessage> imMessages) {
                doSuccessEvent(imMessages, callBack);
            }

            @Override
            public void onFailed(int i) {
                if (callBack != null) {
                    callBack.onGetHistoryMessage(null, false, 0);
                }
            }

            @Override
            public void onException(Throwable throwable) {
                if (callBack != null) {
                    callBack.onGetHistoryMessage(null, false, 0);
                }
            }
        };
        try {
            // Only MultimediaChatTypeEnum.TEAM maps to a team session. Every other value,
            // including null, queries a P2P session.
            SessionTypeEnum sessionTypeEnum = SessionTypeEnum.P2P;
            if (MultimediaChatTypeEnum.TEAM == chatType) {
                sessionTypeEnum = SessionTypeEnum.Team;
            }
            // When true, messages are read from the local database with queryMessageListEx. When
            // false, they are pulled from the server.
            if (isAccountP2POrTid) {
                // 从本地消息数据库拉取
                if (endTimePos != -1L) {
                    endTimePos = endTimePos - 1;    // 该时间往前的那一条记录不会返回
                }
                // The start time is also lowered by one. For example, 1000 becomes 999, and that
                // is the timestamp stamped on the empty anchor message below.
                startTimePos = startTimePos - 1;
                if (endTimePos == -1L) {
                    // The anchor is an empty message in the given session carrying the adjusted
                    // time. QUERY_OLD returns up to startMsgCount messages on the older side of
                    // that anchor.
                    NIMClient
                            .getService(MsgService.class)
                            .queryMessageListEx(
                                    MessageBuilder.createEmptyMessage(accountP2pOrTid, sessionTypeEnum, startTimePos),
                                    QueryDirectionEnum.QUERY_OLD, startMsgCount, false)
                            .setCallback(requestCallback);

                } else {
                    // When an end time is given, the local query is anchored at endTimePos minus
                    // one instead of the start time, and still walks toward older messages.
                    NIMClient
                            .getService(MsgService.class)
                            .queryMessageListEx(
                                    MessageBuilder.createEmptyMessage(accountP2pOrTid, sessionTypeEnum, endTimePos),
                                    QueryDirectionEnum.QUERY_OLD, startMsgCount, false)
                            .setCallback(requestCallback);
                }

            } else {
                if (endTimePos == -1L) {
                    // This is a server pull anchored at startTimePos minus one, with no lower
                    // bound other than the count. The final false asks the SDK not to persist the
                    // pulled messages locally.
                    NIMClient
                            .getService(MsgService.class)
                            .pullMessageHistory(
                                    MessageBuilder.createEmptyMessage(accountP2pOrTid, sessionTypeEnum, startTimePos),
                                    startMsgCount, false).setCallback(requestCallback);
                } else {
                    // On the server path endTimePos was not decremented. This call anchors at
                    // endTimePos and passes startTimePos as the boundary time, walking QUERY_OLD
                    // for up to startMsgCount messages without persisting them.
                    NIMClient
                            .getService(MsgService.class)
                            .pullMessageHistoryEx(
                                    MessageBuilder.createEmptyMessage(accountP2pOrTid, sessionTypeEnum, endTimePos),
                                    startTimePos, startMsgCount, QueryDirectionEnum.QUERY_OLD, false)
                            .setCallback(requestCallback);
                }
            }

        } catch (Exception e) {

        }

    }

    /**
     * The method converts SDK messages into chat entities and hands them back in reverse list
     * order. It does nothing at all when callBack is null. A null or empty result is reported as a
     * null list, hasMore false and lmt 0.
     */
    private void doSuccessEvent(List<IMMessage> imMessages, MultimediaPullHistoryCallBack callBack) {
        if (callBack != null) {
            boolean hasMore = false;
            long lmt = 0;
            if (Handler_Verify.isListTNull(imMessages)) {
                callBack.onGetHistoryMessage(null, hasMore, lmt);
            } else {
                // hasMore is true whenever at least one message came back, even if fewer than
                // startMsgCount arrived. Callers therefore learn that history is exhausted only
                // from a later empty result.
                hasMore = true;
                // lmt is the time of the last element of the SDK list, and it is taken before any
                // filtering. For times 100, 200 and 300, lmt is 300 even if that message is later
                // skipped.
                lmt = imMessages.get(imMessages.size() - 1).getTime();
                List<MultimediaChatMsgEntity<Object>> chatMsgList = new ArrayList<MultimediaChatMsgEntity<Object>>();
                IMMessage message = null;
                for (int i = imMessages.size() - 1; i >= 0; i--) {// 按时间从大到小排列。集合中的顺序是按时间从小到大
                    message = imMessages.get(i);
                    // Null messages, messages with no type and messages in fail status are left
                    // out. They are not counted in any way other than being read for lmt.
                    if (message == null || message.getMsgType() == null
                            || message.getStatus() == MsgStatusEnum.fail) {
                        continue;
                    }
                    Map<String, Object> extension = message.getRemoteExtension();
                    // These extension keys, including the spelling "reokeId", must match the keys
                    // written by sendMessage and saveRevokeMessage, or the fields will come back
                    // null.
                    String classType = MultimediaUtils.getMapValue(extension, "classType");
                    String patName = MultimediaUtils.getMapValue(extension, "patName");
                    String dcbId = MultimediaUtils.getMapValue(extension, "dcbId");
                    String reokeId = MultimediaUtils.getMapValue(extension, "reokeId");// 撤回消息的id

                    String orderId = MultimediaUtils.getMapValue(extension, "orderId");

                    long patId = 0;
                    if (extension != null) {
                        try {
                            // patId defaults to 0. The value is read through String.valueOf, so
                            // either a Long 42 or the string "42" parses to 42, while a
                            // non-numeric value leaves it at 0.
                            if (extension.get("patId") != null) {
                                patId = Long.parseLong(String.valueOf(extension.get("patId")));
                            }
                        } catch (Exception e) {
                            // 忽略
                        }
                    }
                    Integer deprecated = null;
                    String str_deprecated = MultimediaUtils.getMapValue(extension, "deprecated");
                    // deprecated stays null unless the extension holds text that parses as an
                    // integer. For example, "1" gives 1 and "yes" gives null.
                    if (!Handler_String.isBlank(str_deprecated)) {
                        try {
                            deprecated = Integer.parseInt(str_deprecated);
                        } catch (Exception e) {
                            // 忽略
                        }
                    }

                    MessageSourceType messageSourceType;
                    // Incoming messages are placed on the left. Anything not marked In, including
                    // outgoing messages, goes on the right.
                    if (message.getDirect() == MsgDirectionEnum.In) {
                        messageSourceType = MessageSourceType.LEFT;
                    } else {
                        messageSourceType = MessageSourceType.RIGHT;
                    }

                    int chatType = 0;
                    // The numeric chat type is 0 for P2P and 1 for every other session type.
                    if (message.getSessionType() == SessionTypeEnum.P2P) {
                        chatType = 0;
                    } else {
                        chatType = 1;
                    }

                    switch (message.getMsgType()) {
                        // 文本消息
                        case text:
                            MultimediaChatTextEntity chatText = new MultimediaChatTextEntity();
                            chatText.setContent(message.getContent());
                            // setCommonMessageData copies the message id, time, extension fields
                            // and side onto the entity. Every branch below calls it, so those
                            // fields are filled the same way for all types.
                            setCommonMessageData(message, chatText, classType, deprecated, orderId, patId, patName,
                                    dcbId, reokeId, message.getSessionId(), message.getPushContent(), messageSourceType,
                                    chatType);
                            chatMsgList.add(new MultimediaChatMsgEntity<Object>(messageSourceType, MessageDetailType.TEXT,
                                    chatText));
                            break;
                        case image:
                            // An image message without an ImageAttachment is silently dropped from
                            // the list.
                            if (message.getAttachment() != null) {
                                if (message.getAttachment() instanceof ImageAttachment) {
                                    ImageAttachment imageAttachMent = (ImageAttachment) message.getAttachment();
                                    MultimediaChatPicEntity chatPic = new MultimediaChatPicEntity();
                                    chatPic.setThumbUrl(imageAttachMent.getThumbPath());
                                    // History entries use the attachment's remote URL.
                                    // getBaseEntity, by contrast, uses the local file path for
                                    // messages being sent.
                                    chatPic.setImageUrl(MultimediaUtils.getUri(imageAttachMent.getUrl()));
                                    chatPic.setWidth(imageAttachMent.getWidth());
                                    chatPic.setHeight(imageAttachMent.getHeight());
                                    chatPic.setSize(imageAttachMent.getSize());
                                    chatPic.setMd5(imageAttachMent.getMd5());
                                    setCommonMessageData(message, chatPic, classType, deprecated, orderId, patId, patName,
                                            dcbId, reokeId, message.getSessionId(), message.getPushContent(), messageSourceType,
                                            chatType);
                                    chatMsgList.add(new MultimediaChatMsgEntity<Object>(messageSourceType, MessageDetailType.PIC,
                                            chatPic));
                                }

                            }

                            break;
                        case audio:
                            if (message.getAttachment() != null) {
                                if (message.getAttachment() instanceof AudioAttachment) {
                                    AudioAttachment voiceAttachMent = (AudioAttachment) message.getAttachment();
                                    MultimediaChatAudioEntity sysVoice = new MultimediaChatAudioEntity();
                                    sysVoice.setUri(MultimediaUtils.getUri(voiceAttachMent.getUrl()));
                                    sysVoice.setDuration(voiceAttachMent.getDuration());
                                    sysVoice.setMd5(voiceAttachMent.getMd5());
                                    sysVoice.setSize(voiceAttachMent.getSize());
                                    // An audio message is marked as read only when its SDK status
                                    // is exactly read.
                                    sysVoice.setRead(message.getStatus() == MsgStatusEnum.read);
                                    setCommonMessageData(message, sysVoice, classType, deprecated, orderId, patId, patName,
                                            dcbId, reokeId, message.getSessionId(), message.getPushContent(), messageSourceType,
                                            chatType);
                                    chatMsgList.add(new MultimediaChatMsgEntity<Object>(messageSourceType, MessageDetailType.AUDIO,
                                            sysVoice));
                                }

                            }

                            break;

                        case tip:
                            MultimediaChatTipEntity chatTip = new MultimediaChatTipEntity();
                            // The tip keeps the real sender side in realSourceType.
                            // setCommonMessageData then writes that side into messageSourceType,
                            // so the CENTER override on the following lines must come after it.
                            chatTip.setRealSourceType(messageSourceType);
                            setCommonMessageData(message, chatTip, classType, deprecated, orderId, patId, patName, dcbId,
                                    reokeId, message.getSessionId(), message.getPushContent(), messageSourceType, chatType);
                            // If this line moved above setCommonMessageData, the tip would display
                            // as LEFT or RIGHT instead of CENTER.
                            chatTip.setMessageSourceType(MessageSourceType.CENTER);
                            chatMsgList.add(new MultimediaChatMsgEntity<Object>(MessageSourceType.CENTER, MessageDetailType.TIP,
                                    chatTip));
                            break;

                        case location:
                            if (message.getAttachment() != null) {
                                if (message.getAttachment() instanceof LocationAttachment) {
                                    LocationAttachment locationAttachment = (LocationAttachment) message.getAttachment();
                                    MultimediaChatLocationEntity location = new MultimediaChatLocationEntity();
                                    location.setLatitude(locationAttachment.getLatitude());
                                    location.setLongitude(locationAttachment.getLongitude());
                                    location.setAddress(locationAttachment.getAddress());
                                    setCommonMessageData(message, location, classType, deprecated, orderId, patId, patName,
                                            dcbId, reokeId, message.getSessionId(), message.getPushContent(), messageSourceType,
                                            chatType);
                                    chatMsgList.add(new MultimediaChatMsgEntity<Object>(messageSourceType,
                                            MessageDetailType.LOCATION, location));
                                }
                            }
                            break;
                        case custom:
                            // Only CustomAttachMent attachments are parsed here. A null result
                            // from getCustomMessage marks a hidden custom type, and such messages
                            // are not added to the list.
                            if (message.getAttachment() != null) {
                                if (message.getAttachment() instanceof CustomAttachMent<?>) {
                                    MultimediaChatMsgEntity<Object> chatCustomerMsg = getCustomMessage(message,
                                            classType, patId, patName, orderId, dcbId, deprecated, reokeId,
                                            messageSourceType, chatType);
                                    if (chatCustomerMsg != null) {
                                        chatMsgList.add(chatCustomerMsg);
                                    }
                                }
                            }
                            break;

                        // Any other SDK message type is left out of the returned list.
                        default:
                            break;
                    }

                }
                // The list may be empty even though hasMore is true, for example when every
                // returned message had failed.
                callBack.onGetHistoryMessage(chatMsgList, hasMore, lmt);
            }
        }
    }

    /**
     * The method writes the shared fields into the entity held by the attachment, then chooses the
     * display side and detail type through an instanceof chain. Because the first matching branch
     * wins, a subclass tested after its parent would never reach its own branch. It returns null
     * only for the hidden cases.
     */
    private MultimediaChatMsgEntity<Object> getCustomMessage(IMMessage message, String classType, Long patId,
                                                             String patName, String orderId, String dcbId, Integer deprecated, String reokeId,
                                                             MessageSourceType messageSourceType, int chatType) {
        MultimediaChatMsgEntity<Object> msgEntity = null;
        CustomAttachMent<BaseCustomMessageEntity> customAttachMent = (CustomAttachMent<BaseCustomMessageEntity>) message
                .getAttachment();
        // The attachment's own entity is modified in place, so the object wrapped in msgEntity
        // already carries these values.
        customAttachMent.getCustomMessage().setMsgId(message.getUuid());
        customAttachMent.getCustomMessage().setClassType(classType);
        customAttachMent.getCustomMessage().setOrderId(orderId);
        customAttachMent.getCustomMessage().setPatId(patId);
        customAttachMent.getCustomMessage().setDcbId(dcbId);
        customAttachMent.getCustomMessage().setDeprecated(deprecated);
        customAttachMent.getCustomMessage().setRevokeId(reokeId);
        customAttachMent.getCustomMessage().setRemoteExtension(message.getRemoteExtension());
        customAttachMent.getCustomMessage().setSessionId(message.getSessionId());
        customAttachMent.getCustomMessage().setPushTitle(message.getPushContent());
        customAttachMent.getCustomMessage().setTime(message.getTime());
        customAttachMent.getCustomMessage().setMessageSourceType(messageSourceType);
        customAttachMent.getCustomMessage().setChatType(chatType);

        if (customAttachMent.getCustomMessage() instanceof PrescriptionMessageEntity) {// 处方
            msgEntity = new MultimediaChatMsgEntity<Object>(messageSourceType, MessageDetailType.PRESRIPTION, customAttachMent.getCustomMessage());
        } else if (customAttachMent.getCustomMessage() instanceof SchedulingMessageEntity) {// 医嘱等待
            msgEntity = new MultimediaChatMsgEntity<Object>(messageSourceType, MessageDetailType.SCHEDULE, customAttachMent.getCustomMessage());
        } else if (customAttachMent.getCustomMessage() instanceof VideoFinishEntity) {// 音视频结束
            msgEntity = new MultimediaChatMsgEntity<Object>(messageSourceType, MessageDetailType.DURATION, customAttachMent.getCustomMessage());
        } else if (customAttachMent.getCustomMessage() instanceof QueueStatusMessageEntity) {
            // A queue-status message is shown only when rangeCount is negative. For example, -1
            // produces a CENTER system row, while 0 or 3 returns null.
            if (((QueueStatusMessageEntity) customAttachMent.getCustomMessage()).getRangeCount() < 0) // 加入显示
            {
                msgEntity = new MultimediaChatMsgEntity<Object>(MessageSourceType.CENTER, MessageDetailType.SYSTEM,
                        customAttachMent.getCustomMessage());
            }
        } else if (customAttachMent.getCustomMessage() instanceof TreatmentEndingMessageEntity) {// 就诊结束

            // A null classType is not shown; only the four listed class types
            // produce a visible system message.
            if (classType != null && (classType.equals(MessageClassType.OLT.getClassType())
                    || classType.equals(MessageClassType.NML.getClassType())
                    || classType.equals(MessageClassType.TRIAGE.getClassType())
                    || classType.equals(MessageClassType.GREAT.getClassType()))) // 加入显示
            {
                msgEntity = new MultimediaChatMsgEntity<Object>(MessageSourceType.CENTER, MessageDetailType.SYSTEM,
                        customAttachMent.getCustomMessage());
            }
        } else if (customAttachMent.getCustomMessage() instanceof ConsulationEndingMessageEntity) {// 会诊结束自定义消息
            // This uses the same four class types as the treatment-ending case. Any other
            // classType, or null, hides the message.
            if (classType != null && (classType.equals(MessageClassType.OLT.getClassType())
                    || classType.equals(MessageClassType.NML.getClassType())
                    || classType.equals(MessageClassType.GREAT.getClassType())
                    || classType.equals(MessageClassType.TRIAGE.getClassType()))) // 加入显示
            {
                msgEntity = new MultimediaChatMsgEntity<Object>(MessageSourceType.CENTER, MessageDetailType.SYSTEM,
                        customAttachMent.getCustomMessage());
            }
        } else if (customAttachMent.getCustomMessage() instanceof TreatmentEndingResponseEntity) {// 响应结束就诊
            // Responses to a treatment-ending request are always shown as CENTER system rows,
            // whatever their classType.
            msgEntity = new MultimediaChatMsgEntity<Object>(MessageSourceType.CENTER, MessageDetailType.SYSTEM,
                    customAttachMent.getCustomMessage());
        } else if (customAttachMent.getCustomMessage() instanceof CheckMessageEntity) {// 检查结果
            msgEntity = new MultimediaChatMsgEntity<Object>(messageSourceType, MessageDetailType.CHECK, customAttachMent.getCustomMessage());
        } else if (customAttachMent.getCustomMessage() instanceof InspectionMessageEntity) {// 检验结果
            msgEntity = new MultimediaChatMsgEntity<Object>(messageSourceType, MessageDetailType.INSPECTION, customAttachMent.getCustomMessage());
        } else if (customAttachMent.getCustomMessage() instanceof DocumentMessageEntity) {// 病历资料
            msgEntity = new MultimediaChatMsgEntity<Object>(messageSourceType, MessageDetailType.DOCUMENT, customAttachMent.getCustomMessage());
        } else if (customAttachMent.getCustomMessage() instanceof PrescriptionDemoMessageEntity) {// app开处方
            msgEntity = new MultimediaChatMsgEntity<Object>(messageSourceType, MessageDetailType.PRESRIPTION_DEMO, customAttachMent.getCustomMessage());
        } else if (customAttachMent.getCustomMessage() instanceof TriageMessageEntity) { // 诊前需求
            msgEntity = new MultimediaChatMsgEntity<Object>(messageSourceType, MessageDetailType.TRIAGE,
                    customAttachMent.getCustomMessage());
        } else if (customAttachMent.getCustomMessage() instanceof GroupMessageEntity) {
            // 群消息以文本形式展示title
            GroupMessageEntity groupMsg = (GroupMessageEntity) customAttachMent.getCustomMessage();
            // A group message is rendered as a new text entity, so only its title survives. Its
            // common fields come from setCommonMessageData rather than from the group entity
            // itself.
            MultimediaChatTextEntity chatText = new MultimediaChatTextEntity();
            setCommonMessageData(message, chatText, classType, deprecated, orderId, patId, patName,
                    dcbId, reokeId, message.getSessionId(), message.getPushContent(), messageSourceType,
                    chatType);
            chatText.setContent(groupMsg.getTitle());
            msgEntity = new MultimediaChatMsgEntity<Object>(messageSourceType, MessageDetailType.TEXT, chatText);


        } else if (customAttachMent.getCustomMessage() instanceof CommonNoticeMessageEntity) {// 通用提示框
            msgEntity = new MultimediaChatMsgEntity<Object>(MessageSourceType.CENTER, MessageDetailType.SYSTEM, customAttachMent.getCustomMessage());
        } else if (customAttachMent.getCustomMessage() instanceof ConsummatePatMessageEntity) // 完善病历
        {
            msgEntity = new MultimediaChatMsgEntity<Object>(messageSourceType, MessageDetailType.CONSUMMATEPAT, customAttachMent.getCustomMessage());
        } else if (customAttachMent.getCustomMessage() instanceof ConsummatePatSuccessMessageEntity) // 完善病历成功
        {
            msgEntity = new MultimediaChatMsgEntity<Object>(messageSourceType, MessageDetailType.CONSUMMATEPATSUCCESS, customAttachMent.getCustomMessage());
        } else if (customAttachMent.getCustomMessage() instanceof ConsPrescriptionMessageEntity)// 处方--处方审核
        {
            msgEntity = new MultimediaChatMsgEntity<Object>(messageSourceType, MessageDetailType.CONS_PRESRIPTION, customAttachMent.getCustomMessage());
        } else if (customAttachMent.getCustomMessage() instanceof PatientDeleteMessageEntity) {// 患者删除
            // Only a delete flag equal to "Y" yields a system row. Null or any other value returns
            // null.
            if ("Y".equals(((PatientDeleteMessageEntity) customAttachMent.getCustomMessage()).getDelete())) {
                msgEntity = new MultimediaChatMsgEntity<Object>(MessageSourceType.CENTER, MessageDetailType.SYSTEM, customAttachMent.getCustomMessage());
            }
        } else if(customAttachMent.getCustomMessage() instanceof PatientMessageEntity){//患者信息
            msgEntity = new MultimediaChatMsgEntity<Object>(messageSourceType, MessageDetailType.PATIENT_INFO, customAttachMent.getCustomMessage());
        } else if (customAttachMent.getCustomMessage() instanceof PatEducationArticleEntity)// 患者教育
        {
            msgEntity = new MultimediaChatMsgEntity<Object>(messageSourceType, MessageDetailType.PATEDUCATION, customAttachMent.getCustomMessage());
        } else if (customAttachMent.getCustomMessage() instanceof VideoRefuseMessageEntity) {// 拒绝接入
            // A refusal is shown on the opposite side: LEFT becomes RIGHT and RIGHT becomes LEFT.
            // Any other value leaves sourceType null in both the entity and the wrapper.
            MessageSourceType sourceType = null;
            if (messageSourceType == MessageSourceType.LEFT) {
                sourceType = MessageSourceType.RIGHT;
            } else if (messageSourceType == MessageSourceType.RIGHT) {
                sourceType = MessageSourceType.LEFT;
            }
            customAttachMent.getCustomMessage().setMessageSourceType(sourceType);

            msgEntity = new MultimediaChatMsgEntity<Object>(sourceType, MessageDetailType.VIDEO_REFUSE, customAttachMent.getCustomMessage());
        } else if (customAttachMent.getCustomMessage() instanceof VideoCancelMessageEntity) {
            msgEntity = new MultimediaChatMsgEntity<Object>(messageSourceType, MessageDetailType.VIDEO_CANCEL, customAttachMent.getCustomMessage());
        } else if (customAttachMent.getCustomMessage() instanceof VideoOverTimeMessageEntity) {
            msgEntity = new MultimediaChatMsgEntity<Object>(messageSourceType, MessageDetailType.VIDEO_OVER_TIME, customAttachMent.getCustomMessage());
        } else if (customAttachMent.getCustomMessage() instanceof ChatHistoryMessageEntity) { // 老的聊天记录
            msgEntity = new MultimediaChatMsgEntity<Object>(messageSourceType, MessageDetailType.CHATRECORD, customAttachMent.getCustomMessage());
        } else if (customAttachMent.getCustomMessage() instanceof PrescriptionOldMessageEntity) {
            msgEntity = new MultimediaChatMsgEntity<Object>(messageSourceType, MessageDetailType.PRESCRIPTION_PIC,
                    customAttachMent.getCustomMessage());
        } else if (customAttachMent.getCustomMessage() instanceof DrugOrderMessageEntity) {// 药品订单消息
            msgEntity = new MultimediaChatMsgEntity<Object>(messageSourceType, MessageDetailType.DRUG_ORDER, customAttachMent.getCustomMessage());
        } else if (customAttachMent.getCustomMessage() instanceof SessionSwitchMessageEntity) {// 该消息单独走系统消息展示规则
            SessionSwitchMessageEntity sessionSwitch = (SessionSwitchMessageEntity) customAttachMent.getCustomMessage();
            // The side is forced to CENTER before the visibility check, so the entity is changed
            // even when the method then returns null.
            sessionSwitch.setMessageSourceType(MessageSourceType.CENTER);
            // A session-switch message is shown only when isOpen equals "N".
            if ("N".equals(sessionSwitch.getIsOpen())) {
                msgEntity = new MultimediaChatMsgEntity<Object>(MessageSourceType.CENTER, MessageDetailType.SYSTEM, sessionSwitch);
            }
        } else if (customAttachMent.getCustomMessage() instanceof DeleteOrResetPatMessageEntity) {// 该消息直接走系统提示的单独展示逻辑
            DeleteOrResetPatMessageEntity prescriptionRidusMsg = (DeleteOrResetPatMessageEntity) customAttachMent.getCustomMessage();
            prescriptionRidusMsg.setMessageSourceType(MessageSourceType.CENTER);
            // Both conditions are needed here: the delete flag must be "Y" and userContent must
            // not be blank. Otherwise the method returns null.
            if ("Y".equals(prescriptionRidusMsg.getDelete())) {
                if (!Handler_String.isBlank(prescriptionRidusMsg.getUserContent())) {
                    msgEntity = new MultimediaChatMsgEntity<Object>(MessageSourceType.CENTER, MessageDetailType.SYSTEM, prescriptionRidusMsg);
                }
            }
        } else if (customAttachMent.getCustomMessage() instanceof GoodsOrderMessageEntity) {//物品订单消息
            msgEntity = new MultimediaChatMsgEntity<Object>(messageSourceType, MessageDetailType.GOODS_ORDER, customAttachMent.getCustomMessage());
        } else if (customAttachMent.getCustomMessage() instanceof RevisitCardMessageEntity) {//回访卡片消息
            msgEntity = new MultimediaChatMsgEntity<Object>(messageSourceType, MessageDetailType.REVISIT_CARD, customAttachMent.getCustomMessage());
        } else if (customAttachMent.getCustomMessage() instanceof ConsSystemMessageEntity) {
            msgEntity = new MultimediaChatMsgEntity<Object>(MessageSourceType.CENTER, MessageDetailType.SYSTEM, customAttachMent.getCustomMessage());
        } else if (customAttachMent.getCustomMessage() instanceof ConsOpinionMessageEntity) {
            msgEntity = new MultimediaChatMsgEntity<Object>(messageSourceType, MessageDetailType.CONSOPINION, customAttachMent.getCustomMessage());
        } else if (customAttachMent.getCustomMessage() instanceof ConsReportMessageEntity) {
            msgEntity = new MultimediaChatMsgEntity<Object>(messageSourceType, MessageDetailType.CONSREPORT, customAttachMent.getCustomMessage());
        } else if (customAttachMent.getCustomMessage() instanceof ConsOverTimeMessageEntity) {
            msgEntity = new MultimediaChatMsgEntity<Object>(MessageSourceType.CENTER, MessageDetailType.SYSTEM, customAttachMent.getCustomMessage());
        } else if (customAttachMent.getCustomMessage() instanceof ConsCanSubReportMessageEntity) {
            // 不展示
        } else if(customAttachMent.getCustomMessage() instanceof RevisitRemindMessageEntity){//回访提醒
            msgEntity = new MultimediaChatMsgEntity<Object>(messageSourceType,  MessageDetailType.REVISITREMIND, customAttachMent.getCustomMessage());
        } else if(customAttachMent.getCustomMessage() instanceof QuestionnaireMsgEntity){//问卷
            msgEntity = new MultimediaChatMsgEntity<Object>(messageSourceType, MessageDetailType.QUESTIONNAIRE, customAttachMent.getCustomMessage());
        } else if(customAttachMent.getCustomMessage() instanceof SubjectMsgEntity){//专题
            msgEntity = new MultimediaChatMsgEntity<Object>(messageSourceType, MessageDetailType.SUBJECT, customAttachMent.getCustomMessage());
        } else if(customAttachMent.getCustomMessage() instanceof ArticleMsgEntity){//文章
            msgEntity = new MultimediaChatMsgEntity<Object>(messageSourceType, MessageDetailType.ARTICLE, customAttachMent.getCustomMessage());
        } else if(customAttachMent.getCustomMessage() instanceof QuestionAimMessageEntity){//患者健康档案问答后数据
            msgEntity = new MultimediaChatMsgEntity<Object>(messageSourceType, MessageDetailType.QUESTION_AIM, customAttachMent.getCustomMessage());
        } else {
            // Any custom entity not matched above is still returned with type NONE. The explicit
            // hidden cases are therefore the only ones that produce null.
            msgEntity = new MultimediaChatMsgEntity<Object>(messageSourceType, MessageDetailType.NONE, customAttachMent.getCustomMessage());
        }

        return msgEntity;
    }

    /**
     * Used for outgoing non-custom messages. The common fields come from infoEntity instead of the
     * remote extension, and both deprecated and revokeId are null. Custom and unknown types return
     * null, which sendMessage never reaches because it sends custom messages to getCustomMessage
     * instead.
     */
    private BaseCustomMessageEntity getBaseEntity(IMMessage message, IMUserInfoEntity infoEntity,
                                                  MessageSourceType messageSourceType, int chatType) {
        BaseCustomMessageEntity chatMsg = null;
        switch (message.getMsgType()) {
            // 文本消息
            case text:
                MultimediaChatTextEntity chatText = new MultimediaChatTextEntity();
                chatText.setContent(message.getContent());
                // A null patId on infoEntity becomes 0 before it is passed as the primitive long.
                setCommonMessageData(message, chatText, infoEntity.getClassType(), null, infoEntity.getOrderId(),
                        infoEntity.getPatId() == null ? 0 : infoEntity.getPatId(), infoEntity.getPatName(),
                        infoEntity.getDcbId(), null, message.getSessionId(), message.getPushContent(), messageSourceType,
                        chatType);
                chatMsg = chatText;
                break;
            case image:
                if (message.getAttachment() != null) {
                    if (message.getAttachment() instanceof ImageAttachment) {
                        ImageAttachment imageAttachMent = (ImageAttachment) message.getAttachment();
                        MultimediaChatPicEntity chatPic = new MultimediaChatPicEntity();
                        chatPic.setThumbUrl(imageAttachMent.getThumbPath());
                        // Outgoing images use the local getPath, because the file is still being
                        // uploaded when this entity is built.
                        chatPic.setImageUrl(MultimediaUtils.getUri(imageAttachMent.getPath()));
                        chatPic.setWidth(imageAttachMent.getWidth());
                        chatPic.setHeight(imageAttachMent.getHeight());
                        chatPic.setSize(imageAttachMent.getSize());
                        chatPic.setMd5(imageAttachMent.getMd5());
                        setCommonMessageData(message, chatPic, infoEntity.getClassType(), null, infoEntity.getOrderId(),
                                infoEntity.getPatId() == null ? 0 : infoEntity.getPatId(), infoEntity.getPatName(),
                                infoEntity.getDcbId(), null, message.getSessionId(), message.getPushContent(),
                                messageSourceType, chatType);
                        chatMsg = chatPic;
                    }

                }

                break;
            case audio:
                if (message.getAttachment() != null) {
                    if (message.getAttachment() instanceof AudioAttachment) {
                        AudioAttachment voiceAttachMent = (AudioAttachment) message.getAttachment();
                        MultimediaChatAudioEntity sysVoice = new MultimediaChatAudioEntity();
                        // The audio entity's uri is likewise built from the attachment's local
                        // path rather than from a URL.
                        sysVoice.setUri(MultimediaUtils.getUri(voiceAttachMent.getPath()));
                        sysVoice.setDuration(voiceAttachMent.getDuration());
                        sysVoice.setMd5(voiceAttachMent.getMd5());
                        sysVoice.setSize(voiceAttachMent.getSize());
                        sysVoice.setRead(message.getStatus() == MsgStatusEnum.read);
                        setCommonMessageData(message, sysVoice, infoEntity.getClassType(), null, infoEntity.getOrderId(),
                                infoEntity.getPatId() == null ? 0 : infoEntity.getPatId(), infoEntity.getPatName(),
                                infoEntity.getDcbId(), null, message.getSessionId(), message.getPushContent(),
                                messageSourceType, chatType);
                        chatMsg = sysVoice;
                    }

                }

                break;

            case tip:
                MultimediaChatTipEntity chatTip = new MultimediaChatTipEntity();
                // As in history parsing, the real side is stored first, and CENTER is applied only
                // after setCommonMessageData has run.
                chatTip.setRealSourceType(messageSourceType);
                setCommonMessageData(message, chatTip, infoEntity.getClassType(), null, infoEntity.getOrderId(),
                        infoEntity.getPatId() == null ? 0 : infoEntity.getPatId(), infoEntity.getPatName(),
                        infoEntity.getDcbId(), null, message.getSessionId(), message.getPushContent(), messageSourceType,
                        chatType);
                chatTip.setMessageSourceType(MessageSourceType.CENTER);
                chatMsg = chatTip;
                break;

            case location:
                if (message.getAttachment() != null) {
                    if (message.getAttachment() instanceof LocationAttachment) {
                        LocationAttachment locationAttachment = (LocationAttachment) message.getAttachment();
                        MultimediaChatLocationEntity location = new MultimediaChatLocationEntity();
                        location.setLatitude(locationAttachment.getLatitude());
                        location.setLongitude(locationAttachment.getLongitude());
                        location.setAddress(locationAttachment.getAddress());
                        setCommonMessageData(message, location, infoEntity.getClassType(), null, infoEntity.getOrderId(),
                                infoEntity.getPatId() == null ? 0 : infoEntity.getPatId(), infoEntity.getPatName(),
                                infoEntity.getDcbId(), null, message.getSessionId(), message.getPushContent(),
                                messageSourceType, chatType);
                        chatMsg = location;
                    }
                }
                break;
            case custom:
                break;

            default:
                break;
        }

        return chatMsg;
    }

    /**
     * Each caller uses this method to fill the shared base fields. It sets messageSourceType, so
     * any caller that needs a different displayed side must override it afterward, as the tip
     * branches do.
     */
    private void setCommonMessageData(IMMessage message, BaseCustomMessageEntity chatText, String classType,
                                      Integer deprecated, String orderId, long patId, String patName, String dcbId, String rekId, String sessionId, String pushContent,
                                      MessageSourceType realSourceType, int chatType) {
        // msgId is the SDK uuid and time is the SDK message time, so entities built here can be
        // matched to messages and observer events by uuid.
        chatText.setMsgId(message.getUuid());
        chatText.setClassType(classType);
        chatText.setOrderId(orderId);
        chatText.setPatId(patId);
        chatText.setPatName(patName);
        chatText.setDcbId(dcbId);
        chatText.setDeprecated(deprecated);
        chatText.setRevokeId(rekId);
        chatText.setRemoteExtension(message.getRemoteExtension());
        chatText.setSessionId(sessionId);
        chatText.setPushTitle(pushContent);
        chatText.setTime(message.getTime());
        chatText.setMessageSourceType(realSourceType);
        chatText.setChatType(chatType);
    }


    /**
     * <p>
     * Method Name:sendTextMessage Description:发送文本消息
     * </p>
     *
     * @param text
     * @param infoEntity
     * @return
     * @see com.wellebex.multimedia.controller.IMultimediaIMController#sendTextMessage(java.lang.String,
     *      com.wellebex.multimedia.entity.IMUserInfoEntity)
     */
    public String sendTextMessage(String text, IMUserInfoEntity infoEntity) {
        // This overload sends without a per-message callback, which means success or failure
        // reaches only sendObserver, if one is set.
        return sendTextMessage(text, infoEntity, null);

    }

    /*
     * (非 Javadoc) <p>Title: sendTextMessage</p> <p>Description: </p>
     *
     * @param text
     *
     * @param infoEntity
     *
     * @param callBack
     *
     * @return
     *
     * @see com.wellebex.multimedia.controller.IMultimediaIMController#sendTextMessage(java.lang.String,
     * com.wellebex.multimedia.entity.IMUserInfoEntity, com.wellebex.multimedia.callback.MultimediaSendMessageCallBack)
     */
    public String sendTextMessage(String text, IMUserInfoEntity infoEntity, final MultimediaSendMessageCallBack callBack) {
        String returnValue = null;

        // The text must not be blank, infoEntity must be non-null and its account must not be
        // blank. If any check fails, nothing is sent and null is returned.
        if (!Handler_String.isBlank(text) && infoEntity != null
                && !(infoEntity != null && Handler_String.isBlank(infoEntity.getAccount()))) {
            SessionTypeEnum sessionTypeEnum = SessionTypeEnum.P2P;
            // Only TEAM sends to a team session; every other chat type, including null, sends P2P.
            if (MultimediaChatTypeEnum.TEAM == infoEntity.getChatType()) {
                sessionTypeEnum = SessionTypeEnum.Team;
            }

            IMMessage message = MessageBuilder.createTextMessage(infoEntity.getAccount(), sessionTypeEnum, text);
            // The push text is the sender name, a full-width colon and the message text, for
            // example "Ann：hello".
            message.setPushContent(infoEntity.getSenderName() + "：" + text);
            sendMessage(message, infoEntity, callBack);
            // The uuid is returned right away, before the SDK reports the result. Callers can use
            // it to match the later onPrepare, onSuccess and onFailed events of sendObserver,
            // which all carry the uuid.
            returnValue = message.getUuid();
        }
        return returnValue;
    }

    public String sendImageMessage(File imageFile, IMUserInfoEntity infoEntity) {
        return sendImageMessage(imageFile, infoEntity, null);
    }

    /*
     * (非 Javadoc) <p>Title: sendImageMessage</p> <p>Description: </p>
     *
     * @param imageFile
     *
     * @param infoEntity
     *
     * @param callBack
     *
     * @return
     *
     * @see com.wellebex.multimedia.controller.IMultimediaIMController#sendImageMessage(java.io.File,
     * com.wellebex.multimedia.entity.IMUserInfoEntity, com.wellebex.multimedia.callback.MultimediaSendMessageCallBack)
     */
    public String sendImageMessage(File imageFile, IMUserInfoEntity infoEntity,
                                   final MultimediaSendMessageCallBack callBack) {
        String returnValue = null;
        // The file must be non-null and must exist, and the account rules are the same as for
        // text.
        if (imageFile != null && imageFile.exists() && infoEntity != null
                && !(infoEntity != null && Handler_String.isBlank(infoEntity.getAccount()))) {
            SessionTypeEnum sessionTypeEnum = SessionTypeEnum.P2P;
            if (MultimediaChatTypeEnum.TEAM == infoEntity.getChatType()) {
                sessionTypeEnum = SessionTypeEnum.Team;
            }

            IMMessage message = MessageBuilder.createImageMessage(infoEntity.getAccount(), sessionTypeEnum, imageFile);
            // Image pushes show the sender name followed by a localized image label instead of any
            // content.
            message.setPushContent(infoEntity.getSenderName()
                    + "："
                    + Ioc.getIoc().getApplication().getResources()
                    .getString(R.string.wellebex_message_content_type_image));
            sendMessage(message, infoEntity, callBack);
            returnValue = message.getUuid();
        }

        return returnValue;
    }

    public String sendAudioMessage(String uri, long duration, IMUserInfoEntity infoEntity) {
        return sendAudioMessage(uri, duration, infoEntity, null);
    }

    /*
     * (非 Javadoc) <p>Title: sendAudioMessage</p> <p>Description: </p>
     *
     * @param uri
     *
     * @param duration
     *
     * @param infoEntity
     *
     * @param callBack
     *
     * @return
     *
     * @see com.wellebex.multimedia.controller.IMultimediaIMController#sendAudioMessage(java.lang.String, long,
     * com.wellebex.multimedia.entity.IMUserInfoEntity, com.wellebex.multimedia.callback.MultimediaSendMessageCallBack)
     */
    public String sendAudioMessage(String uri, long duration, IMUserInfoEntity infoEntity,
                                   final MultimediaSendMessageCallBack callBack) {
        String returnValue = null;
        // Only blankness of uri is checked, and the file it names is not checked for existence
        // before new File(uri) is built.
        if (!Handler_String.isBlank(uri) && infoEntity != null
                && !(infoEntity != null && Handler_String.isBlank(infoEntity.getAccount()))) {
            SessionTypeEnum sessionTypeEnum = SessionTypeEnum.P2P;
            if (MultimediaChatTypeEnum.TEAM == infoEntity.getChatType()) {
                sessionTypeEnum = SessionTypeEnum.Team;
            }

            IMMessage message = MessageBuilder.createAudioMessage(infoEntity.getAccount(), sessionTypeEnum,
                    new File(uri), duration);
            // Audio pushes use the sender name and a localized audio label.
            message.setPushContent(infoEntity.getSenderName()
                    + "："
                    + Ioc.getIoc().getApplication().getResources()
                    .getString(R.string.wellebex_message_content_type_audio));
            sendMessage(message, infoEntity, callBack);
            returnValue = message.getUuid();
        }

        return returnValue;
    }

    public String sendEmojiMessage(String catalog, String chartlet, IMUserInfoEntity infoEntity) {
        return sendEmojiMessage(catalog, chartlet, infoEntity, null);
    }

    /*
     * (非 Javadoc) <p>Title: sendEmojiMessage</p> <p>Description: </p>
     *
     * @param catalog
     *
     * @param chartlet
     *
     * @param infoEntity
     *
     * @param callBack
     *
     * @return
     *
     * @see com.wellebex.multimedia.controller.IMultimediaIMController#sendEmojiMessage(java.lang.String,
     * java.lang.String, com.wellebex.multimedia.entity.IMUserInfoEntity,
     * com.wellebex.multimedia.callback.MultimediaSendMessageCallBack)
     */
    public String sendEmojiMessage(String catalog, String chartlet, IMUserInfoEntity infoEntity,
                                   final MultimediaSendMessageCallBack callBack) {
        String returnValue = null;
        // Both catalog and chartlet must be non-blank for a sticker to be sent.
        if (!Handler_String.isBlank(catalog) && !Handler_String.isBlank(chartlet) && infoEntity != null
                && !(infoEntity != null && Handler_String.isBlank(infoEntity.getAccount()))) {
            SessionTypeEnum sessionTypeEnum = SessionTypeEnum.P2P;
            if (MultimediaChatTypeEnum.TEAM == infoEntity.getChatType()) {
                sessionTypeEnum = SessionTypeEnum.Team;
            }

            // A sticker is sent as an SDK custom message carrying a StickerAttachMent.
            IMMessage message = MessageBuilder.createCustomMessage(infoEntity.getAccount(), sessionTypeEnum,
                    new StickerAttachMent(catalog, chartlet));
            message.setPushContent(infoEntity.getSenderName()
                    + "："
                    + Ioc.getIoc().getApplication().getResources()
                    .getString(R.string.wellebex_message_content_type_emoji));
            sendMessage(message, infoEntity, callBack);
            returnValue = message.getUuid();
        }

        return returnValue;
    }

    public String sendLocationMessage(double latitude, double longitude, String address, IMUserInfoEntity infoEntity) {
        return sendLocationMessage(latitude, longitude, address, infoEntity, null);
    }

    /*
     * (非 Javadoc) <p>Title: sendLocationMessage</p> <p>Description: </p>
     *
     * @param latitude
     *
     * @param longitude
     *
     * @param address
     *
     * @param infoEntity
     *
     * @param callBack
     *
     * @return
     *
     * @see com.wellebex.multimedia.controller.IMultimediaIMController#sendLocationMessage(double, double,
     * java.lang.String, com.wellebex.multimedia.entity.IMUserInfoEntity,
     * com.wellebex.multimedia.callback.MultimediaSendMessageCallBack)
     */
    public String sendLocationMessage(double latitude, double longitude, String address, IMUserInfoEntity infoEntity,
                                      final MultimediaSendMessageCallBack callBack) {
        String returnValue = null;
        // Only the address is validated here; the latitude and longitude values are passed through
        // as given.
        if (!Handler_String.isBlank(address) && infoEntity != null
                && !(infoEntity != null && Handler_String.isBlank(infoEntity.getAccount()))) {
            SessionTypeEnum sessionTypeEnum = SessionTypeEnum.P2P;
            if (MultimediaChatTypeEnum.TEAM == infoEntity.getChatType()) {
                sessionTypeEnum = SessionTypeEnum.Team;
            }

            IMMessage message = MessageBuilder.createLocationMessage(infoEntity.getAccount(), sessionTypeEnum,
                    latitude, longitude, address);
            message.setPushContent(infoEntity.getSenderName()
                    + "："
                    + Ioc.getIoc().getApplication().getResources()
                    .getString(R.string.wellebex_message_content_type_location));
            sendMessage(message, infoEntity, callBack);
            returnValue = message.getUuid();
        }

        return returnValue;
    }

    public String sendCustomMessage(BaseCustomMessageEntity customMsg, IMUserInfoEntity infoEntity) {
        return sendCustomMessage(customMsg, infoEntity, null);
    }

    /*
     * (非 Javadoc) <p>Title: sendCustomMessage</p> <p>Description: </p>
     *
     * @param customMsg
     *
     * @param infoEntity
     *
     * @param callBack
     *
     * @return
     *
     * @see com.wellebex.multimedia.controller.IMultimediaIMController#sendCustomMessage(com.wellebex.multimedia.entity
     * .im.base.BaseCustomMessageEntity, com.wellebex.multimedia.entity.IMUserInfoEntity,
     * com.wellebex.multimedia.callback.MultimediaSendMessageCallBack)
     */
    public String sendCustomMessage(BaseCustomMessageEntity customMsg, IMUserInfoEntity infoEntity,
                                    final MultimediaSendMessageCallBack callBack) {
        String returnValue = null;
        if (customMsg != null && infoEntity != null
                && !(infoEntity != null && Handler_String.isBlank(infoEntity.getAccount()))) {
            SessionTypeEnum sessionTypeEnum = SessionTypeEnum.P2P;
            if (MultimediaChatTypeEnum.TEAM == infoEntity.getChatType()) {
                sessionTypeEnum = SessionTypeEnum.Team;
            }
            // The entity is wrapped in CustomAttachMent. getCustomMessage and getMessageByUuidList
            // unwrap that same attachment type when they read messages.
            IMMessage message = MessageBuilder.createCustomMessage(infoEntity.getAccount(), sessionTypeEnum,
                    new CustomAttachMent(customMsg));
            // The push text starts with the sender name and colon. Only the types checked below
            // add a label, so any other custom type pushes just "name：".
            String pushContent = infoEntity.getSenderName() + "：";
            if (customMsg instanceof SchedulingMessageEntity) {
                pushContent += Ioc.getIoc().getApplication().getResources()
                        .getString(R.string.wellebex_message_content_type_schedule);
            } else if (customMsg instanceof TreatmentEndingMessageEntity) {
                pushContent += Ioc
                        .getIoc()
                        .getApplication()
                        .getResources()
                        .getString(R.string.wellebex_message_content_type_request_end_pushTitle);
            } else if (customMsg instanceof PrescriptionDemoMessageEntity) {
                // This uses the same string resource as PrescriptionOldMessageEntity below, so
                // both produce identical push text.
                pushContent += Ioc.getIoc().getApplication().getResources()
                        .getString(R.string.wellebex_message_content_type_prescription_pic);
            } else if (customMsg instanceof VideoBreakMessageEntity) {
                pushContent += Ioc.getIoc().getApplication().getResources()
                        .getString(R.string.wellebex_message_content_type_video_break);
            } else if (customMsg instanceof VideoInNoticeMessageEntity) {
                pushContent += Ioc.getIoc().getApplication().getResources()
                        .getString(R.string.wellebex_message_content_type_video_in);
            } else if (customMsg instanceof ConsummatePatMessageEntity) // 完善病历
            {
                pushContent += Ioc.getIoc().getApplication().getResources()
                        .getString(R.string.wellebex_message_content_type_pat_unavailable);
            } else if (customMsg instanceof PatEducationArticleEntity) {
                pushContent += Ioc.getIoc().getApplication().getResources()
                        .getString(R.string.wellebex_message_content_type_pat_education_article);
            } else if (customMsg instanceof CheckMessageEntity) {// 检查结果
                pushContent += Ioc.getIoc().getApplication().getResources()
                        .getString(R.string.wellebex_message_content_type_check);
            } else if (customMsg instanceof InspectionMessageEntity) {// 检验结果
                pushContent += Ioc.getIoc().getApplication().getResources()
                        .getString(R.string.wellebex_message_content_type_inspection);
            } else if (customMsg instanceof DocumentMessageEntity) {// 病历资料
                pushContent += Ioc.getIoc().getApplication().getResources()
                        .getString(R.string.wellebex_message_content_type_document);
            } else if (customMsg instanceof ConsummatePatSuccessMessageEntity) // 完善病历成功
            {
                pushContent += Ioc.getIoc().getApplication().getResources()
                        .getString(R.string.wellebex_message_content_type_consummate_pat_success);
            } else if (customMsg instanceof PrescriptionOldMessageEntity) {
                pushContent += Ioc.getIoc().getApplication().getResources()
                        .getString(R.string.wellebex_message_content_type_prescription_pic);
            }

            message.setPushContent(pushContent);
            // This send always saves the message locally, just like the three-argument overload.
            sendMessage(message, infoEntity, true, callBack);
            returnValue = message.getUuid();
        }

        return returnValue;
    }

    /**
     * <p>
     * Method Name:sendMessage Description:发送消息
     * </p>
     *
     * @param message
     */
    private void sendMessage(IMMessage message, IMUserInfoEntity infoEntity, final MultimediaSendMessageCallBack callBack) {
        // This overload fixes save to true for every non-custom send.
        sendMessage(message, infoEntity, true, callBack);
    }

    /**
     * <p>
     * Method Name:sendMessage Description:发送消息
     * </p>
     *
     * @param message
     * @param save
     */
    private void sendMessage(IMMessage message, IMUserInfoEntity infoEntity, boolean save,
                             final MultimediaSendMessageCallBack callBack) {
        // The extension carries classType and orderId for every message. Team messages add doctor
        // fields, while single chats add patient fields and dcbId. The parsing methods read some
        // of these keys back, so renaming a key here breaks them.
        Map<String, Object> ext = new HashMap<String, Object>();
        ext.put("classType", infoEntity.getClassType());
        ext.put("orderId", infoEntity.getOrderId());
        if (MultimediaChatTypeEnum.TEAM == infoEntity.getChatType()) {
            ext.put("docPhoto", infoEntity.getDocPhoto());
            ext.put("docId", infoEntity.getDocId());
            ext.put("docName", infoEntity.getDocName());
        } else {
            ext.put("patId", infoEntity.getPatId());
            ext.put("patName", infoEntity.getPatName());
            ext.put("phone", infoEntity.getPatPhone());
            ext.put("dcbId", infoEntity.getDcbId());

        }
        message.setRemoteExtension(ext);

        // Each send appends a one-line summary to the file log kept by
        // MultimediaUtils.writeLogToSDCard, including the uuid and account so the log can be
        // matched to later events.
        StringBuffer sb = new StringBuffer("发送消息：");
        sb.append((MultimediaChatTypeEnum.TEAM == infoEntity.getChatType() ? "群聊" : "单聊"));
        sb.append("time = ").append(new Date()).append("; msgType = ").append(message.getMsgType().toString())
                .append("; classType = ").append(infoEntity.getClassType()).append("; patId = ")
                .append(infoEntity.getPatId()).append("; uuId = ").append(message.getUuid()).append("; dcbId = ")
                .append(infoEntity.getDcbId()).append("; fromAccount = ").append(message.getFromAccount()).append("\n");
        MultimediaUtils.writeLogToSDCard(sb.toString());

        BaseCustomMessageEntity messageInfo = null;
        MessageSourceType messageSourceType;
        // A message built locally for sending is normally Out, so the entity shown to the caller
        // usually sits on the right.
        if (message.getDirect() == MsgDirectionEnum.In) {
            messageSourceType = MessageSourceType.LEFT;
        } else {
            messageSourceType = MessageSourceType.RIGHT;
        }

        int chatType = 0;
        // Here the chat type comes from infoEntity, not from the session type: SINGLE gives 0, and
        // TEAM or null gives 1.
        if (MultimediaChatTypeEnum.SINGLE == infoEntity.getChatType()) {
            chatType = 0;
        } else {
            chatType = 1;
        }
        if (message.getMsgType() == MsgTypeEnum.custom) {
            // getCustomMessage returns null for hidden custom types; those fall back to the
            // entity carried by the attachment.
            MultimediaChatMsgEntity<Object> customEntity = getCustomMessage(message, infoEntity.getClassType(), infoEntity.getPatId() == null ? 0
                            : infoEntity.getPatId(), infoEntity.getPatName(), infoEntity.getOrderId(),
                    infoEntity.getDcbId(), null, null, messageSourceType, chatType);
            if (customEntity != null) {
                // The entity inside the wrapper is the attachment's own custom entity, already
                // filled with the common fields by getCustomMessage.
                messageInfo = (BaseCustomMessageEntity) customEntity.getMessageInfo();
            } else {
                messageInfo = ((CustomAttachMent<BaseCustomMessageEntity>) message.getAttachment()).getCustomMessage();
            }
        } else {
            // Non-custom messages get a fresh entity built from infoEntity by getBaseEntity.
            messageInfo = getBaseEntity(message, infoEntity, messageSourceType, chatType);
        }

        // A final copy is needed so the anonymous callback below can capture the entity.
        final BaseCustomMessageEntity messageInfoFinal = messageInfo;
        // onPrepare is called before the SDK send starts, so the observer can register the uuid
        // before any status or progress event arrives for it.
        if (sendObserver != null) {
            sendObserver.setContext(context);
            sendObserver.onPrepare(message.getUuid());
        }
        // The per-call callback receives the same entity on success and on failure. Exceptions are
        // reported with code -1 together with the throwable, and plain failures with the SDK code
        // and a null throwable.
        NIMClient.getService(MsgService.class).sendMessage(message, save).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                if (callBack != null) {
                    callBack.onSuccess(messageInfoFinal);
                }

            }

            @Override
            public void onFailed(int code) {
                if (callBack != null) {
                    callBack.onFail(messageInfoFinal, code, null);
                }
            }

            @Override
            public void onException(Throwable exception) {
                if (callBack != null) {
                    callBack.onFail(messageInfoFinal, -1, exception);
                }
            }
        });
    }

    /**
     * <p>
     * Method Name:observeMsgStatus Description:消息发送成功失败的监听事件
     * </p>
     *
     * @see com.wellebex.multimedia.controller.IMultimediaIMController#observeMsgStatus()
     */
    public void observeMsgStatus() {
        // Status events are global for the SDK. The sendObserver field is read when each event
        // arrives, so a later setSendObserver redirects events to the new observer.
        NIMClient.getService(MsgServiceObserve.class).observeMsgStatus(new Observer<IMMessage>() {
            @Override
            public void onEvent(IMMessage message) {
                if (sendObserver != null) {
                    // Only the success and fail statuses are forwarded. Intermediate states such
                    // as sending produce no call.
                    if (message.getStatus() == MsgStatusEnum.success) {
                        sendObserver.onSuccess(message.getUuid());
                    } else if (message.getStatus() == MsgStatusEnum.fail) {
                        sendObserver.onFailed(message.getUuid());
                    }
                }
            }
        }, true);
    }

    /**
     * <p>
     * Method Name:observeAttachmentProgress Description:消息上传中的监听事件
     * </p>
     *
     * @see com.wellebex.multimedia.controller.IMultimediaIMController#observeAttachmentProgress()
     */
    public void observeAttachmentProgress() {
        NIMClient.getService(MsgServiceObserve.class).observeAttachmentProgress(new Observer<AttachmentProgress>() {
            @Override
            public void onEvent(AttachmentProgress attachmentProgress) {
                // A total of zero is skipped, which avoids dividing by zero. A null observer or
                // null progress also ends handling here.
                if (sendObserver != null && attachmentProgress != null && attachmentProgress.getTotal() != 0) {
                    BigDecimal tran = new BigDecimal(attachmentProgress.getTransferred());
                    BigDecimal total = new BigDecimal(attachmentProgress.getTotal());
                    try {
                        // The ratio is rounded to two decimals with HALF_EVEN and then scaled to a
                        // whole percent. For example, 1 of 8 bytes gives 0.125, which rounds to
                        // 0.12 and reports 12.
                        BigDecimal result = tran.divide(total, 2, RoundingMode.HALF_EVEN);
                        int process = (int) (result.doubleValue() * 100);
                        // The percentage is passed as a decimal string, such as "12", along with
                        // the uuid of the message being uploaded.
                        sendObserver.onUpload(String.format(String.valueOf(process)), attachmentProgress.getUuid());
                    } catch (Exception e) {
                        // A division error is only logged, and no progress is reported for that
                        // event.
                        Ioc.getIoc().getLogger().e(e.getMessage());
                    }
                }
            }
        }, true);
    }

    /**
     * <p>
     * Method Name:setSendObserver Description:设置消息发送监听事件
     * </p>
     *
     * @param sendObserver
     * @see com.wellebex.multimedia.controller.IMultimediaIMController#setSendObserver(com.wellebex.multimedia.observer.IMultimediaSendMessageObserver)
     */
    public void setSendObserver(IMultimediaSendMessageObserver sendObserver) {
        // The observer is stored before subscribing, so the first events already find it. This
        // method must run before sends if onPrepare and the status events are to reach the
        // observer.
        this.sendObserver = sendObserver;
        observeMsgStatus();
        observeAttachmentProgress();
    }

    /**
     * <p>
     * Method Name:initObserveLoginSyncDataStatus Description:登陆通知监听
     * </p>
     *
     * @see com.wellebex.multimedia.controller.IMultimediaIMController#initObserveLoginSyncDataStatus()
     */
    public void initObserveLoginSyncDataStatus() {
        // This subscribes to login data-sync events. The latest status is kept in syncStatus,
        // which observeSyncDataCompletedEvent and the timeout runnable both read.
        NIMClient.getService(AuthServiceObserver.class).observeLoginSyncDataStatus(new Observer<LoginSyncStatus>() {
            private static final long serialVersionUID = 400913906089145659L;

            @Override
            public void onEvent(LoginSyncStatus status) {
                // Message observation starts only once login sync completes, after which waiting
                // callbacks fire and the waiting list is cleared.
                syncStatus = status;
                if (status == LoginSyncStatus.SYNC_COMPLETED) {
                    registerMessageObserver();
                    // Passing false marks this as a real completion, so the waiting list is
                    // emptied after every observer has been notified.
                    onLoginSyncDataCompleted(false);
                }
            }
        }, true);

    }

    /**
     * <p>
     * Method Name:observeSyncDataCompletedEvent Description:注册监听登录同步状态事件，在登录同步阶段会等待事件完成.
     * </p>
     *
     * @param observer
     * @return true表示登录同步已经完成，此时不缓存您的回调；false表示正在等待注册回调，回调会在登录结束之后发出
     * @see com.wellebex.multimedia.controller.IMultimediaIMController#observeSyncDataCompletedEvent(com.wellebex.multimedia.callback.MultimediaSyncDataStatusObserve)
     */
    public boolean observeSyncDataCompletedEvent(MultimediaSyncDataStatusObserve observer) {
        // syncStatus follows the login sync events, so once sync has completed this returns true
        // without queueing the observer.
        if (syncStatus == LoginSyncStatus.SYNC_COMPLETED) {
            return true;
        } else {
            // The same observer, compared by equals, is queued at most once however many times it
            // is passed in.
            if (!syncDataCallBackList.contains(observer)) {
                syncDataCallBackList.add(observer);
            }

            if (uiHandler == null) {
                // The handler is bound to the application's main looper, so the timeout runs on
                // the UI thread.
                uiHandler = new Handler(Ioc.getIoc().getApplication().getMainLooper());
            }
            if (timeoutRunnable == null) {
                timeoutRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // The timeout acts only while the status is still BEGIN_SYNC. If no sync
                        // has started, which is the NO_BEGIN status, the waiting observers stay
                        // queued and are not notified.
                        if (syncStatus == LoginSyncStatus.BEGIN_SYNC) { // 超时
                            onLoginSyncDataCompleted(true);
                        }
                    }
                };
            }

            // Removing the callback before posting restarts the window for each new waiter. If A
            // waits at 0 s and B at 15 s, the timeout fires at 35 s.
            uiHandler.removeCallbacks(timeoutRunnable);
            uiHandler.postDelayed(timeoutRunnable, TIME_OUT_SECONDS * 1000);
            return false;
        }
    }

    /**
     * The method cancels any pending timeout and notifies every queued observer in insertion
     * order. On a timeout the queue is kept, so the same observers are notified again if
     * SYNC_COMPLETED arrives later.
     */
    private void onLoginSyncDataCompleted(boolean timeout) {
        if (timeoutRunnable != null) {
            // timeoutRunnable and uiHandler are always created together, so a non-null runnable
            // guarantees that uiHandler can be used here.
            uiHandler.removeCallbacks(timeoutRunnable);
        }

        for (MultimediaSyncDataStatusObserve o : syncDataCallBackList) {
            o.onEvent();
        }

        if (!timeout) {
            syncDataCallBackList.clear();
        }
    }

    /**
     * <p>
     * Method Name:reset Description:重置状态
     * </p>
     */
    public void reset() {
        // A pending timeout is not cancelled here. If it fires later, it finds the status NO_BEGIN
        // and does nothing.
        syncStatus = LoginSyncStatus.NO_BEGIN;
        syncDataCallBackList.clear();
    }

    /**
     * <p>
     * Method Name:clearUnreadCountByAccount Description:清空和某人的未读信息数
     * </p>
     *
     * @param senderAccount
     * @see com.wellebex.multimedia.controller.IMultimediaIMController#clearUnreadCountByAccount(java.lang.String)
     */
    public void clearUnreadCountByAccount(String senderAccount) {
        // Only the P2P session with this account is cleared. Team sessions are not affected.
        NIMClient.getService(MsgService.class).clearUnreadCount(senderAccount, SessionTypeEnum.P2P);

    }

    /**
     * <p>
     * Method Name:getRecentContactList Description:获取最近的会话消息
     * </p>
     *
     * @param callBack
     * @see com.wellebex.multimedia.controller.IMultimediaIMController#getRecentContactList(com.wellebex.multimedia.callback.MultimediaIMRecentContactCallBack)
     */
    public void getRecentContactList(final MultimediaIMRecentContactCallBack callBack) {
        try {
            // The callback is always given a list, even when the SDK reports an error or returns
            // null. In those cases the list is empty, and the result code is not passed on.
            NIMClient.getService(MsgService.class).queryRecentContacts()
                    .setCallback(new RequestCallbackWrapper<List<RecentContact>>() {

                        @Override
                        public void onResult(int code, List<RecentContact> recents, Throwable exception) {
                            List<RecentContactEntity> list = new ArrayList<RecentContactEntity>();
                            if (!Handler_Verify.isListTNull(recents)) {
                                RecentContactEntity contact = null;
                                for (RecentContact recent : recents) {
                                    contact = new RecentContactEntity();
                                    contact.setContactId(recent.getContactId());
                                    contact.setContent(recent.getContent());
                                    contact.setTime(recent.getTime());
                                    contact.setUnReadCount(recent.getUnreadCount());
                                    // The uuid of the contact's latest message is stored so the
                                    // caller can look it up with getMessageByUuidList.
                                    contact.setUuId(recent.getRecentMessageId());
                                    list.add(contact);
                                }
                            }

                            if (callBack != null) {
                                callBack.onGetRecentContact(list);
                            }
                        }

                    });
        } catch (Exception e) {

        }

    }

    /*
     * (非 Javadoc) <p>Title: getMessageByUuidList</p> <p>Description: </p>
     *
     * @param uuIdList
     *
     * @return
     *
     * @see com.wellebex.multimedia.controller.IMultimediaIMController#getMessageByUuidList(java.util.List)
     */
    public List<BaseCustomMessageEntity> getMessageByUuidList(List<String> uuIdList) {
        // The method returns entities only for P2P messages with a known type. If anything throws
        // partway through, the entries built so far are returned rather than an error.
        List<BaseCustomMessageEntity> returnList = new ArrayList<BaseCustomMessageEntity>();
        try {
            // This is the blocking form of the query, so it runs on the caller's thread and
            // returns before the method continues.
            List<IMMessage> imMsgList = NIMClient.getService(MsgService.class).queryMessageListByUuidBlock(uuIdList);
            if (!Handler_Verify.isListTNull(imMsgList)) {
                for (IMMessage message : imMsgList) {
                    // Team messages are skipped, which means every entity built below belongs to a
                    // P2P session.
                    if (message == null || message.getSessionType() != SessionTypeEnum.P2P
                            || message.getMsgType() == null) {
                        continue;
                    }

                    String classType = MultimediaUtils.getMapValue(message.getRemoteExtension(), "classType");
                    String orderId = MultimediaUtils.getMapValue(message.getRemoteExtension(), "orderId");
                    String patName = MultimediaUtils.getMapValue(message.getRemoteExtension(), "patName");
                    String dcbId = MultimediaUtils.getMapValue(message.getRemoteExtension(), "dcbId");
                    String reokeId = MultimediaUtils.getMapValue(message.getRemoteExtension(), "reokeId");// 撤回的消息id
                    String str_patId = MultimediaUtils.getMapValue(message.getRemoteExtension(), "patId");
                    // A missing patId becomes -1 here, not 0 as in history parsing; a non-numeric
                    // value is treated as missing.
                    long patId;
                    if (Handler_String.isBlank(str_patId)) {
                        patId = -1;
                    } else {
                        try {
                            patId = Long.parseLong(str_patId);
                        } catch (NumberFormatException e) {
                            patId = -1;
                        }
                    }

                    Integer deprecated = null;
                    String str_deprecated = MultimediaUtils.getMapValue(message.getRemoteExtension(), "deprecated");
                    if (!Handler_String.isBlank(str_deprecated)) {
                        try {
                            deprecated = Integer.parseInt(str_deprecated);
                        } catch (Exception e) {
                            // 忽略异常
                        }
                    }

                    MessageSourceType messageSourceType;
                    if (message.getDirect() == MsgDirectionEnum.In) {
                        messageSourceType = MessageSourceType.LEFT;
                    } else {
                        messageSourceType = MessageSourceType.RIGHT;
                    }

                    int chatType = 0;
                    // Because only P2P messages pass the filter above, chatType is always 0 in
                    // this method.
                    if (message.getSessionType() == SessionTypeEnum.P2P) {
                        chatType = 0;
                    } else {
                        chatType = 1;
                    }

                    switch (message.getMsgType()) {
                        // 文本消息
                        case text:
                            MultimediaChatTextEntity chatText = new MultimediaChatTextEntity();
                            chatText.setContent(message.getContent());
                            setCommonMessageData(message, chatText, classType, deprecated, orderId, patId, patName,
                                    dcbId, reokeId, message.getSessionId(), message.getPushContent(), messageSourceType,
                                    chatType);
                            returnList.add(chatText);
                            break;
                        case image:
                            if (message.getAttachment() != null) {
                                if (message.getAttachment() instanceof ImageAttachment) {
                                    ImageAttachment imageAttachMent = (ImageAttachment) message.getAttachment();
                                    MultimediaChatPicEntity chatPic = new MultimediaChatPicEntity();
                                    chatPic.setThumbUrl(imageAttachMent.getThumbPath());
                                    chatPic.setImageUrl(MultimediaUtils.getUri(imageAttachMent.getUrl()));
                                    chatPic.setWidth(imageAttachMent.getWidth());
                                    chatPic.setHeight(imageAttachMent.getHeight());
                                    chatPic.setSize(imageAttachMent.getSize());
                                    chatPic.setMd5(imageAttachMent.getMd5());
                                    setCommonMessageData(message, chatPic, classType, deprecated, orderId, patId,
                                            patName, dcbId, reokeId, message.getSessionId(), message.getPushContent(),
                                            messageSourceType, chatType);
                                    returnList.add(chatPic);
                                }

                            }

                            break;
                        case audio:
                            if (message.getAttachment() != null) {
                                if (message.getAttachment() instanceof AudioAttachment) {
                                    AudioAttachment audioAttachMent = (AudioAttachment) message.getAttachment();
                                    MultimediaChatAudioEntity sysVoice = new MultimediaChatAudioEntity();
                                    sysVoice.setUri(MultimediaUtils.getUri(audioAttachMent.getUrl()));
                                    sysVoice.setDuration(audioAttachMent.getDuration());
                                    sysVoice.setMd5(audioAttachMent.getMd5());
                                    sysVoice.setSize(audioAttachMent.getSize());
                                    sysVoice.setRead(message.getStatus() == MsgStatusEnum.read);
                                    setCommonMessageData(message, sysVoice, classType, deprecated, orderId, patId,
                                            patName, dcbId, reokeId, message.getSessionId(), message.getPushContent(),
                                            messageSourceType, chatType);
                                    returnList.add(sysVoice);
                                }

                            }

                            break;

                        case location:
                            if (message.getAttachment() != null) {
                                if (message.getAttachment() instanceof LocationAttachment) {
                                    LocationAttachment locationAttachment = (LocationAttachment) message.getAttachment();
                                    MultimediaChatLocationEntity location = new MultimediaChatLocationEntity();
                                    location.setLatitude(locationAttachment.getLatitude());
                                    location.setLongitude(locationAttachment.getLongitude());
                                    location.setAddress(locationAttachment.getAddress());
                                    setCommonMessageData(message, location, classType, deprecated, orderId, patId,
                                            patName, dcbId, reokeId, message.getSessionId(), message.getPushContent(),
                                            messageSourceType, chatType);
                                    returnList.add(location);
                                }
                            }
                            break;
                        case custom:

                            if (message.getAttachment() != null) {
                                // Stickers are tested first and become emoji entities. Other
                                // custom attachments are handled by the CustomAttachMent branch.
                                if (message.getAttachment() instanceof StickerAttachMent) {
                                    StickerAttachMent stickerAttachMent = (StickerAttachMent) message.getAttachment();
                                    MultimediaChatEmojiEntity chatEmoji = new MultimediaChatEmojiEntity();
                                    chatEmoji.setCatalog(stickerAttachMent.getCatalog());
                                    chatEmoji.setChartlet(stickerAttachMent.getChartlet());
                                    setCommonMessageData(message, chatEmoji, classType, deprecated, orderId, patId,
                                            patName, dcbId, reokeId, message.getSessionId(), message.getPushContent(),
                                            messageSourceType, chatType);
                                    returnList.add(chatEmoji);
                                } else if (message.getAttachment() instanceof CustomAttachMent<?>) {
                                    CustomAttachMent<BaseCustomMessageEntity> customAttachMent = (CustomAttachMent<BaseCustomMessageEntity>) message
                                            .getAttachment();
                                    // Unlike getCustomMessage, this branch also sets patName and
                                    // showNotification. It returns the entity itself without
                                    // wrapping it or checking its type for visibility, so hidden
                                    // custom types are included here.
                                    customAttachMent.getCustomMessage().setMsgId(message.getUuid());
                                    customAttachMent.getCustomMessage().setClassType(classType);
                                    customAttachMent.getCustomMessage().setOrderId(orderId);
                                    customAttachMent.getCustomMessage().setPatId(patId);
                                    customAttachMent.getCustomMessage().setPatName(patName);
                                    customAttachMent.getCustomMessage().setDcbId(dcbId);
                                    customAttachMent.getCustomMessage().setDeprecated(deprecated);
                                    customAttachMent.getCustomMessage().setRevokeId(reokeId);
                                    customAttachMent.getCustomMessage().setRemoteExtension(message.getRemoteExtension());
                                    customAttachMent.getCustomMessage().setSessionId(message.getSessionId());
                                    customAttachMent.getCustomMessage().setPushTitle(message.getPushContent());
                                    customAttachMent.getCustomMessage().setTime(message.getTime());
                                    customAttachMent.getCustomMessage().setMessageSourceType(messageSourceType);
                                    // showNotification mirrors the SDK config's enablePush flag on
                                    // the stored message.
                                    customAttachMent.getCustomMessage().setShowNotification(
                                            message.getConfig().enablePush);
                                    customAttachMent.getCustomMessage().setChatType(chatType);

                                    returnList.add(customAttachMent.getCustomMessage());
                                }
                            }
                            break;

                        default:
                            break;
                    }
                }
            }
        } catch (Exception e) {

        }

        return returnList;
    }

    /*
     * (非 Javadoc) <p>Title: observeRecentContact</p> <p>Description: </p>
     *
     * @param callBack
     *
     * @see com.wellebex.multimedia.controller.IMultimediaIMController#observeRecentContact(com.wellebex.multimedia
     * .callback.MultimediaIMRecentContactChangeCallBack)
     */
    public void observeRecentContact(final MultimediaIMRecentContactChangeCallBack callBack) {
        try {
            // The SDK calls this observer with the changed contacts. Each one is mapped exactly as
            // in getRecentContactList, and a null or empty event becomes an empty list.
            NIMClient.getService(MsgServiceObserve.class)
                    .observeRecentContact(new Observer<List<RecentContact>>() {
                        private static final long serialVersionUID = -681237062742323015L;

                        @Override
                        public void onEvent(List<RecentContact> recentList) {
                            List<RecentContactEntity> recentContactList = new ArrayList<RecentContactEntity>();
                            if (!Handler_Verify.isListTNull(recentList)) {
                                RecentContactEntity contact = null;
                                for (RecentContact recent : recentList) {
                                    contact = new RecentContactEntity();
                                    contact.setContactId(recent.getContactId());
                                    contact.setContent(recent.getContent());
                                    contact.setTime(recent.getTime());
                                    contact.setUnReadCount(recent.getUnreadCount());
                                    contact.setUuId(recent.getRecentMessageId());
                                    recentContactList.add(contact);
                                }
                            }

                            if (callBack != null) {
                                callBack.onRecentContactChanged(recentContactList);
                            }
                        }
                    }, true);
        } catch (Exception e) {

        }

    }

    /*
     * (非 Javadoc) <p>Title: revokeMessage</p> <p>Description: </p>
     * <p/>
     * 根据传入的消息uuId发起消息的撤回
     *
     * @param msgId
     *
     * @param revokeMessageCallBack
     *
     * @see com.wellebex.multimedia.controller.IMultimediaIMController#revokeMessage(java.lang.String,
     * com.wellebex.multimedia.callback.MultimediaRevokeMessageCallBack)
     */
    public void revokeMessage(String msgId, final MultimediaRevokeMessageCallBack revokeMessageCallBack) {
        List<String> uuIdList = new ArrayList<String>();
        uuIdList.add(msgId);
        // The message is looked up locally by uuid. If nothing is found, no revoke is attempted
        // and the callback is never called.
        List<IMMessage> messageList = NIMClient.getService(MsgService.class).queryMessageListByUuidBlock(uuIdList);
        if (!Handler_Verify.isListTNull(messageList)) {
            // Only the first matching message is revoked, and the SDK result is forwarded to the
            // callback unchanged.
            NIMClient.getService(MsgService.class).revokeMessage(messageList.get(0))
                    .setCallback(new RequestCallback<Void>() {
                        @Override
                        public void onSuccess(Void param) {
                            revokeMessageCallBack.onSuccess();
                        }

                        @Override
                        public void onFailed(int code) {
                            revokeMessageCallBack.onFail(code);
                        }

                        @Override
                        public void onException(Throwable exception) {
                            revokeMessageCallBack.onException(exception);
                        }
                    });
        }
    }

    /*
     * (非 Javadoc) <p>Title: saveRevokeMessage</p> <p>Description: </p>
     * <p/>
     * 保存撤回消息
     *
     * @param sessionId
     *
     * @param enableUnreadCount
     *
     * @param time
     *
     * @param revokeId
     *
     * @param patId
     *
     * @param patName
     *
     * @param patPhone
     *
     * @param classType
     *
     * @param orderId
     *
     * @param dcbId
     *
     * @param p2p
     *
     * @param chatType
     *
     * @see com.wellebex.multimedia.controller.IMultimediaIMController#saveRevokeMessage(java.lang.String, boolean,
     * java.lang.Long, java.lang.String, java.lang.Long, java.lang.String, java.lang.String, java.lang.String,
     * java.lang.String, java.lang.String, boolean, com.wellebex.multimedia.enums.MultimediaChatTypeEnum)
     */
    public void saveRevokeMessage(String sessionId, boolean enableUnreadCount, Long time, String revokeId, Long patId,
                                  String patName, String patPhone, String classType, String orderId, String dcbId, boolean p2p,
                                  MultimediaChatTypeEnum chatType) {
        // This builds a local tip message marking a revoke. SINGLE maps to a P2P session, and any
        // other chat type maps to a team session.
        IMMessage tipMessage = MessageBuilder.createTipMessage(sessionId,
                (MultimediaChatTypeEnum.SINGLE == chatType ? SessionTypeEnum.P2P : SessionTypeEnum.Team));

        Map<String, Object> data = new HashMap<String, Object>();
        data.put("patId", patId);
        data.put("patName", patName);
        data.put("phone", patPhone);
        data.put("classType", classType);
        data.put("orderId", orderId);
        data.put("dcbId", dcbId);
        // The key is spelled "reokeId" to match what doSuccessEvent and getMessageByUuidList read
        // back.
        data.put("reokeId", revokeId); // 撤回的消息的id
        tipMessage.setRemoteExtension(data);
        CustomMessageConfig config = new CustomMessageConfig();
        // enableUnreadCount decides whether saving this tip raises the session's unread count.
        config.enableUnreadCount = enableUnreadCount;
        tipMessage.setConfig(config);
        // The status is set to success so that history parsing, which skips failed messages, keeps
        // this tip.
        tipMessage.setStatus(MsgStatusEnum.success);
        // p2p true stores the tip as outgoing, and history then records its real side as RIGHT.
        // False stores it as incoming, giving LEFT.
        if (p2p) {
            tipMessage.setDirect(MsgDirectionEnum.Out);
        } else {
            tipMessage.setDirect(MsgDirectionEnum.In);
        }

        // With a null time, the tip is saved without an explicit timestamp. Otherwise
        // saveMessageToLocalEx stamps it with the given time, which places it at that point in the
        // history. The true argument asks the SDK to notify its observers.
        if (time == null) {
            NIMClient.getService(MsgService.class).saveMessageToLocal(tipMessage, true);
        } else {
            NIMClient.getService(MsgService.class).saveMessageToLocalEx(tipMessage, true, time);
        }

    }

    /*
     * (非 Javadoc) <p>Title: upload</p> <p>Description: </p>
     *
     * @param files
     *
     * @param uploadListener
     *
     * @see com.wellebex.multimedia.controller.IMultimediaIMController#upload(java.io.File[],
     * com.wellebex.multimedia.listener.MutimediaFileUploadListener)
     */
    public void upload(File[] files, MutimediaFileUploadListener uploadListener) {
        // Files are uploaded one at a time through the single-file overload, and the shared
        // listener gets one result per file.
        for (File file : files) {
            upload(file, uploadListener);
        }
    }

    /*
     * (非 Javadoc) <p>Title: upload</p> <p>Description: </p>
     *
     * @param file
     *
     * @param uploadListener
     *
     * @see com.wellebex.multimedia.controller.IMultimediaIMController#upload(java.io.File,
     * com.wellebex.multimedia.listener.MutimediaFileUploadListener)
     */
    public void upload(final File file, final MutimediaFileUploadListener uploadListener) {
        // The MIME type comes from MultimediaUtils.getMIMEType. On success, whatever object the
        // SDK returns is passed to the listener untyped, and a failure code is reduced to an
        // onFiled call with only the file.
        NIMClient.getService(NosService.class).upload(file, MultimediaUtils.getMIMEType(file))
                .setCallback(new RequestCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        uploadListener.onSuccess(file, o);
                    }

                    @Override
                    public void onFailed(int code) {
                        uploadListener.onFiled(file);
                    }

                    @Override
                    public void onException(Throwable exception) {
                        uploadListener.onException(file, exception);
                    }
                });
    }

}
