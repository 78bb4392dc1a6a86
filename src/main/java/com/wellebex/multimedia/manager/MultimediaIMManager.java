/*
 * A singleton front for the IM controller (MultimediaIMForNimController). It logs in and out,
 * keeps the IM account and token in SharedPreferences, and fans incoming messages and
 * online-status events out to observers the app registers. Any message that arrives while no
 * message observer is registered is cached and replayed to the next observer that registers. Login
 * needs the IM resource flag and a logged-in app user. A successful login saves the credentials
 * and attaches the controller's status and revoke observers, and logout or recycle detaches them
 * again. Each forwarding method checks for the controller first and otherwise does nothing or
 * returns null, or true for the two status queries.
 */
package com.wellebex.multimedia.manager;

import android.content.Context;
import android.text.TextUtils;

import com.wellebex.R;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.util.Handler_SharedPreferences;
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
import com.wellebex.multimedia.controller.IMultimediaIMController;
import com.wellebex.multimedia.controller.impl.MultimediaIMForNimController;
import com.wellebex.multimedia.entity.IMUserInfoEntity;
import com.wellebex.multimedia.entity.im.VideoInNoticeMessageEntity;
import com.wellebex.multimedia.entity.im.base.BaseCustomMessageEntity;
import com.wellebex.multimedia.entity.local.MultimediaChatAudioEntity;
import com.wellebex.multimedia.entity.local.MultimediaChatEmojiEntity;
import com.wellebex.multimedia.entity.local.MultimediaChatLocationEntity;
import com.wellebex.multimedia.entity.local.MultimediaChatPicEntity;
import com.wellebex.multimedia.entity.local.MultimediaChatTextEntity;
import com.wellebex.multimedia.entity.local.MultimediaChatTipEntity;
import com.wellebex.multimedia.enums.MultimediaChatTypeEnum;
import com.wellebex.multimedia.listener.MutimediaFileUploadListener;
import com.wellebex.multimedia.observer.IMultimediaSendMessageObserver;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 医生班云IM  Manager
 */
public class MultimediaIMManager implements IUserStatusListener {

    /**
     * Created once inside getInstance and shared statically. Every forwarding method null-checks
     * it before use.
     */
    private static IMultimediaIMController nimController;
    /**
     * Building the instance eagerly when the class loads means loading this class registers with
     * WellebexUserManager and reads the application context from Ioc. Both must therefore be
     * usable by that point.
     */
    private static MultimediaIMManager imManager = getInstance();
    /**
     * Set before a login attempt starts and cleared on every completion path. While it is true,
     * further loginIMServer calls that need a login do nothing and never invoke their callback.
     */
    private boolean isInLogin = false;

    /**
     * In-memory copies of the credentials last handed to the controller. They are null after
     * clearIMUserInfo, and loginIMServer then falls back to the stored values.
     */
    private String imAccount;
    private String imToken;

    private ArrayList<MultimediaIMMessageCallBack> imMessageCallBackList;
    private ArrayList<MultimediaIMOnlineStatusCallBack> onlineStatusCallBackList;
    /**
     * Holds incoming messages of every kind as BaseCustomMessageEntity, but only while no message
     * observer is registered. assignCacheMsg empties it on the next registration.
     */
    private ArrayList<BaseCustomMessageEntity> cacheCustomMsgList;

    /**
     * The null check, lock and second check keep two racing first callers from both building a
     * manager and controller.
     */
    public static MultimediaIMManager getInstance() {

        if (imManager == null) {
            synchronized (MultimediaIMManager.class) {
                if (imManager == null) {
                    imManager = new MultimediaIMManager();
                    // Subscribes to app user login and logout, so that a user logout runs
                    // logoutIMServer. recycle removes this subscription, and a successful IM login
                    // adds it back.
                    WellebexUserManager.getInstance().register(imManager);
                    Context context = Ioc.getIoc().getApplication().getApplicationContext();
                    // The three callback objects are instance field initializers, so they already
                    // exist once the constructor returns. The controller receives these
                    // manager-owned callbacks rather than app observers, which is why app
                    // observers are registered on this class.
                    nimController = new MultimediaIMForNimController(imManager.imMessageCallBack, imManager.onlineStatusCallBack, imManager.revokeCallBack);
                    nimController.setIMContext(context);
                }
            }
        }
        return imManager;
    }

    /**
     * 新消息回调观察者实现，无注册观察者时缓存消息
     */
    private MultimediaIMMessageCallBack imMessageCallBack = new MultimediaIMMessageCallBack() {
        // Each handler in this object follows the same pattern. If Handler_Verify.isListTNull is
        // false for the observer list, the message goes to every registered observer in
        // registration order. Otherwise it is appended to the cache for later replay.
        @Override
        public void onGetTextMessage(MultimediaChatTextEntity message) {
            if (!Handler_Verify.isListTNull(imMessageCallBackList)) {
                for (MultimediaIMMessageCallBack multimediaIMMessageCallBack : imMessageCallBackList) {
                    multimediaIMMessageCallBack.onGetTextMessage(message);
                }
            } else {
                // The cache is created lazily, on the first message that arrives with no observer
                // registered.
                if (cacheCustomMsgList == null) {
                    cacheCustomMsgList = new ArrayList<>();
                }
                cacheCustomMsgList.add(message);
            }
        }

        @Override
        public void onGetTipMessage(MultimediaChatTipEntity message) {

            if (!Handler_Verify.isListTNull(imMessageCallBackList)) {
                for (MultimediaIMMessageCallBack multimediaIMMessageCallBack : imMessageCallBackList) {
                    multimediaIMMessageCallBack.onGetTipMessage(message);
                }
            } else {
                if (cacheCustomMsgList == null) {
                    cacheCustomMsgList = new ArrayList<>();
                }
                cacheCustomMsgList.add(message);
            }
        }

        @Override
        public void onGetImageMessage(MultimediaChatPicEntity message) {

            if (!Handler_Verify.isListTNull(imMessageCallBackList)) {
                for (MultimediaIMMessageCallBack multimediaIMMessageCallBack : imMessageCallBackList) {
                    multimediaIMMessageCallBack.onGetImageMessage(message);
                }
            } else {
                if (cacheCustomMsgList == null) {
                    cacheCustomMsgList = new ArrayList<>();
                }
                cacheCustomMsgList.add(message);
            }
        }

        @Override
        public void onGetAudioMessage(MultimediaChatAudioEntity message) {
            if (!Handler_Verify.isListTNull(imMessageCallBackList)) {
                for (MultimediaIMMessageCallBack multimediaIMMessageCallBack : imMessageCallBackList) {
                    multimediaIMMessageCallBack.onGetAudioMessage(message);
                }
            } else {
                if (cacheCustomMsgList == null) {
                    cacheCustomMsgList = new ArrayList<>();
                }
                cacheCustomMsgList.add(message);
            }
        }

        @Override
        public void onGetEmojiMessage(MultimediaChatEmojiEntity message) {
            if (!Handler_Verify.isListTNull(imMessageCallBackList)) {
                for (MultimediaIMMessageCallBack multimediaIMMessageCallBack : imMessageCallBackList) {
                    multimediaIMMessageCallBack.onGetEmojiMessage(message);
                }
            } else {
                if (cacheCustomMsgList == null) {
                    cacheCustomMsgList = new ArrayList<>();
                }
                cacheCustomMsgList.add(message);
            }
        }

        @Override
        public void onGetLocationMessage(MultimediaChatLocationEntity message) {
            if (!Handler_Verify.isListTNull(imMessageCallBackList)) {
                for (MultimediaIMMessageCallBack multimediaIMMessageCallBack : imMessageCallBackList) {
                    multimediaIMMessageCallBack.onGetLocationMessage(message);
                }
            } else {
                if (cacheCustomMsgList == null) {
                    cacheCustomMsgList = new ArrayList<>();
                }
                cacheCustomMsgList.add(message);
            }
        }

        @Override
        public void onGetCustomMessage(BaseCustomMessageEntity message) {
            if (!Handler_Verify.isListTNull(imMessageCallBackList)) {
                for (MultimediaIMMessageCallBack multimediaIMMessageCallBack : imMessageCallBackList) {
                    multimediaIMMessageCallBack.onGetCustomMessage(message);
                }
            } else {
                if (cacheCustomMsgList == null) {
                    cacheCustomMsgList = new ArrayList<>();
                }
                cacheCustomMsgList.add(message);
            }
        }
    };

    /**
     * 在线状态回调观察者实现
     */
    private MultimediaIMOnlineStatusCallBack onlineStatusCallBack = new MultimediaIMOnlineStatusCallBack() {
        // The order is: remove the stored credentials, log out and detach the controller observers
        // through recycle, and only then notify the app observers. The observer lists themselves
        // are kept.
        @Override
        public void onIMLogout() {
            imManager.clearIMUserInfo();
            recycle();
            if (onlineStatusCallBackList != null) {
                for (MultimediaIMOnlineStatusCallBack multimediaIMStatusCallBack : onlineStatusCallBackList) {
                    multimediaIMStatusCallBack.onIMLogout();
                }
            }
        }

        @Override
        public void onIMLogin() {
            // A null list means nobody has ever registered, so login events are simply dropped.
            // Unlike messages, they are not cached.
            if (onlineStatusCallBackList != null) {
                for (MultimediaIMOnlineStatusCallBack multimediaIMStatusCallBack : onlineStatusCallBackList) {
                    multimediaIMStatusCallBack.onIMLogin();
                }
            }
        }
    };

    /**
     * 撤回消息回调观察者实现
     */
    private MultimediaIMRevokeCallBack revokeCallBack = new MultimediaIMRevokeCallBack() {
        @Override
        public void onRevoke(BaseCustomMessageEntity message) {
            // Rebuilds a local revoke record from the revoked message. The unread count is off,
            // the phone is null and isMe is false. A chatType of 0 maps to SINGLE and any other
            // value, for example 1, maps to TEAM.
            if (nimController != null) {
                nimController.saveRevokeMessage(message.getSessionId(), false, message.getTime(),
                        message.getMsgId(), message.getPatId(),
                        message.getPatName(), null,
                        message.getClassType(), message.getOrderId(),
                        message.getDcbId(), false, message.getChatType() == 0 ?
                                MultimediaChatTypeEnum.SINGLE : MultimediaChatTypeEnum.TEAM);
            }
        }
    };

    @Override
    public void onUserLogin() {

    }

    @Override
    public void onUserLogout() {

        // An app user logout also tears down IM, including the stored IM credentials. This only
        // fires while the manager is still registered with WellebexUserManager.
        logoutIMServer();
    }

    public static boolean isNeedIMLogin() {

        // With no controller, a login is always reported as needed.
        return nimController == null ? true : nimController.isNeedLogin();
    }

    public void loginIMServer(final MultimediaIMLoginCallback imLoginCallback) {
        // Uses the in-memory credentials. When they are null, for example after clearIMUserInfo,
        // the overload below reads the stored ones instead.
        loginIMServer(imAccount, imToken, imLoginCallback);
    }

    /**
     * The callback gets (true, null) at once when no login is needed. It gets (false, null) when
     * no credentials are found or the app user is not logged in, and otherwise the controller's
     * result. It is never called when a login is already running or the IM resource flag is false.
     */
    public void loginIMServer(String account, String token, final MultimediaIMLoginCallback imLoginCallback) {

        if (isNeedIMLogin()) {
            if (!isInLogin
                    && Ioc.getIoc().getApplication().getApplicationContext().getResources().getBoolean(R.bool.wellebex_app_use_im)) {
                isInLogin = true;
                // Both values are replaced from storage if either one is empty. For example,
                // account "a" with an empty token discards "a" and reads both stored keys.
                if (TextUtils.isEmpty(account) || TextUtils.isEmpty(token)) {
                    account = (String) Handler_SharedPreferences.readObject("wellebexDocIMXml", "wellebexDocIMAccount");
                    token = (String) Handler_SharedPreferences.readObject("wellebexDocIMXml", "wellebexDocIMToken");
                }
                // A second emptiness check, because nothing may have been stored either.
                if (TextUtils.isEmpty(account) || TextUtils.isEmpty(token)) {
                    if (imLoginCallback != null) imLoginCallback.onResult(false, null);
                    isInLogin = false;
                } else {
                    // 在主程序已经登录的情况下才能登录IM
                    if (WellebexUserManager.isUserRealLogined()) {
                        // Saved before the asynchronous login so the result callback can persist
                        // them. They are not cleared if the login fails.
                        imAccount = account;
                        imToken = token;
                        nimController.loginIMServer(account, token, new MultimediaIMLoginCallback() {
                            @Override
                            public void onResult(boolean isSuccess, String errMsg) {

                                if (isSuccess) {
                                    // Persisting only after success keeps the stored credentials
                                    // limited to ones that have logged in successfully at least
                                    // once.
                                    setIMUserInfo(imAccount, imToken);
                                    // Re-subscribes to user events, because recycle may have
                                    // removed the manager. It is unregistered first and then
                                    // registered again.
                                    WellebexUserManager.getInstance().unRegister(imManager);
                                    WellebexUserManager.getInstance().register(imManager);
                                    // The status, revoke and sync-status observers are attached
                                    // only after a successful login. recycle detaches the first
                                    // two again.
                                    nimController.registerOnlineStatusObserver();
                                    nimController.registerRevokeMessageObserver();
                                    initObserveLoginSyncDataStatus();
                                }

                                if (imLoginCallback != null)
                                    imLoginCallback.onResult(isSuccess, errMsg);
                                // Reset only after the caller's callback has run.
                                isInLogin = false;
                            }
                        });

                    } else {
                        if (imLoginCallback != null) imLoginCallback.onResult(false, null);
                        isInLogin = false;
                    }
                }
            }
        } else if (imLoginCallback != null) {
            // Reached only when no login is needed, so the caller is told it succeeded.
            imLoginCallback.onResult(true, null);
        }
    }

    public void logoutIMServer() {

        // Clears the credentials first, so a later loginIMServer(callback) can only succeed with
        // credentials passed in explicitly.
        clearIMUserInfo();
        recycle();
        if (nimController != null) {
            // 执行退出云信操作
            nimController.logoutIMServer();
        }
    }

    /**
     * Same teardown as logoutIMServer, but both the stored and in-memory credentials are kept, so
     * loginIMServer(callback) can log back in without arguments.
     */
    public void logoutIMServerWithOutClearUser() {
        recycle();
        if (nimController != null) {
            // 执行退出云信操作
            nimController.logoutIMServer();
        }
    }

    // 用于APP注册并管理消息推送回调
    public void registerMessageObserver(MultimediaIMMessageCallBack imMessageCallBack) {

        // 执行云信消息监听操作
        if (imMessageCallBack != null) {
            if (imMessageCallBackList == null) {
                imMessageCallBackList = new ArrayList<>();
            }
            // Duplicates are judged by contains, which uses equals. Registering the same observer
            // twice keeps one entry but still replays any cache to it.
            if (!imMessageCallBackList.contains(imMessageCallBack)) {
                imMessageCallBackList.add(imMessageCallBack);
            }

            // Adding to the list before replaying means a message arriving afterwards is
            // dispatched directly, not cached. Only this first registering observer receives the
            // cached messages.
            assignCacheMsg(imMessageCallBack);
        }
    }

    /**
     * 处理缓存IM消息
     */
    private void assignCacheMsg(MultimediaIMMessageCallBack imMessageCallBack) {
        // Each cached entry goes to the typed handler matching its class, checked in the order
        // written, and anything unmatched goes to onGetCustomMessage. A VideoInNoticeMessageEntity
        // is skipped unless it sits at the last index. For the cache [video A, text B, video C] of
        // size 3, A at i=0 is skipped because 0 < 2, B goes to onGetTextMessage, and C at i=2 goes
        // to onGetCustomMessage.
        if (!Handler_Verify.isListTNull(cacheCustomMsgList)) {
            for (int i = 0; i < cacheCustomMsgList.size(); i++) {
                BaseCustomMessageEntity customMsgItem = cacheCustomMsgList.get(i);
                if (customMsgItem instanceof MultimediaChatTextEntity) {
                    MultimediaChatTextEntity textEntity = (MultimediaChatTextEntity) customMsgItem;
                    imMessageCallBack.onGetTextMessage(textEntity);
                } else if (customMsgItem instanceof MultimediaChatPicEntity) {
                    MultimediaChatPicEntity picEntity = (MultimediaChatPicEntity) customMsgItem;
                    imMessageCallBack.onGetImageMessage(picEntity);
                } else if (customMsgItem instanceof MultimediaChatAudioEntity) {
                    MultimediaChatAudioEntity audioEntity = (MultimediaChatAudioEntity) customMsgItem;
                    imMessageCallBack.onGetAudioMessage(audioEntity);
                } else if (customMsgItem instanceof MultimediaChatEmojiEntity) {
                    MultimediaChatEmojiEntity emojiEntity = (MultimediaChatEmojiEntity) customMsgItem;
                    imMessageCallBack.onGetEmojiMessage(emojiEntity);
                } else if (customMsgItem instanceof MultimediaChatLocationEntity) {
                    MultimediaChatLocationEntity locationEntity = (MultimediaChatLocationEntity) customMsgItem;
                    imMessageCallBack.onGetLocationMessage(locationEntity);
                } else if (customMsgItem instanceof MultimediaChatTipEntity) {
                    MultimediaChatTipEntity tipEntity = (MultimediaChatTipEntity) customMsgItem;
                    imMessageCallBack.onGetTipMessage(tipEntity);
                } else if (i < cacheCustomMsgList.size() - 1
                        && customMsgItem instanceof VideoInNoticeMessageEntity) {
                    // 只分发最后一条视频通知消息
                    continue;
                } else {
                    imMessageCallBack.onGetCustomMessage(customMsgItem);
                }
            }
            // Emptied after the replay, so observers registered later never see these messages.
            cacheCustomMsgList.clear();
        }
    }

    /**
     * 取消注册推送
     */
    public void unRegisterMessageObserver(MultimediaIMMessageCallBack imMessageCallBack) {

        // Removes a single entry that equals the given observer. An empty list is kept, not set
        // back to null.
        if (imMessageCallBack != null && imMessageCallBackList != null
                && imMessageCallBackList.contains(imMessageCallBack)) {

            imMessageCallBackList.remove(imMessageCallBack);
        }

    }

    /**
     * Online-status observers are deduplicated by equals. No events are cached for them.
     */
    public void registerOnlineStatusObserver(MultimediaIMOnlineStatusCallBack onlineStatusCallBack) {

        if (onlineStatusCallBack != null) {
            if (onlineStatusCallBackList == null) {
                onlineStatusCallBackList = new ArrayList<>();
            }
            if (!onlineStatusCallBackList.contains(onlineStatusCallBack)) {
                onlineStatusCallBackList.add(onlineStatusCallBack);
            }
        }
    }

    public void unRegisterOnlineStatusObserver(MultimediaIMOnlineStatusCallBack onlineStatusCallBack) {

        if (onlineStatusCallBack != null && onlineStatusCallBackList != null
                && onlineStatusCallBackList.contains(onlineStatusCallBack)) {
            onlineStatusCallBackList.remove(onlineStatusCallBack);
        }
    }

    /**
     * 拉取云信历史消息
     */
    public void pullMessageHistoryWithBack(long startTimePos, int pageSize, String account, boolean isReadLocal,
                                           MultimediaChatTypeEnum chatType, MultimediaPullHistoryCallBack callBack) {

        // With no controller, the history callback is never invoked.
        if (nimController != null) {
            nimController.pullMessageHistoryWithBack(startTimePos, pageSize, account, isReadLocal, chatType, callBack);
        }
    }

    /**
     * 拉取云信历史消息
     */
    public void pullMessageHistoryWithBack(long startTimePos, long endTimePos, int pageSize, String account, boolean isReadLocal,
                                           MultimediaChatTypeEnum chatType, MultimediaPullHistoryCallBack callBack) {

        if (nimController != null) {
            nimController.pullMessageHistoryWithBack(startTimePos, endTimePos, pageSize, account, isReadLocal, chatType, callBack);
        }
    }

    // /////////////////////////////////////////// 发送消息 ////////////////////////////////////////////////////
    public String sendTextMessage(String msgContent, IMUserInfoEntity to) {

        // The send methods return the controller's result string, or null when there is no
        // controller. In that case the callback variants never call back.
        return nimController == null ? null : nimController.sendTextMessage(msgContent, to);
    }

    public String sendTextMessage(String msgContent, IMUserInfoEntity to, MultimediaSendMessageCallBack callBack) {

        return nimController == null ? null : nimController.sendTextMessage(msgContent, to, callBack);
    }

    public String sendImageMessage(File imageFile, IMUserInfoEntity to) {

        return nimController == null ? null : nimController.sendImageMessage(imageFile, to);
    }

    public String sendImageMessage(File imageFile, IMUserInfoEntity to, final MultimediaSendMessageCallBack callBack) {

        return nimController == null ? null : nimController.sendImageMessage(imageFile, to, callBack);
    }

    public String sendAudioMessage(String uri, long duration, IMUserInfoEntity to) {

        return nimController == null ? null : nimController.sendAudioMessage(uri, duration, to);
    }

    public String sendAudioMessage(String uri, long duration, IMUserInfoEntity to, final MultimediaSendMessageCallBack callBack) {

        return nimController == null ? null : nimController.sendAudioMessage(uri, duration, to, callBack);
    }

    public String sendEmojiMessage(String catalog, String chartlet, IMUserInfoEntity to) {

        return nimController == null ? null : nimController.sendEmojiMessage(catalog, chartlet, to);
    }

    public String sendEmojiMessage(String catalog, String chartlet, IMUserInfoEntity to, final MultimediaSendMessageCallBack callBack) {

        return nimController == null ? null : nimController.sendEmojiMessage(catalog, chartlet, to, callBack);
    }

    public String sendLocationMessage(double lat, double lng, String address, IMUserInfoEntity to) {

        return nimController == null ? null : nimController.sendLocationMessage(lat, lng, address, to);
    }

    public String sendLocationMessage(double lat, double lng, String address, IMUserInfoEntity to, final MultimediaSendMessageCallBack callBack) {

        return nimController == null ? null : nimController.sendLocationMessage(lat, lng, address, to, callBack);
    }

    public String sendCustomMessage(BaseCustomMessageEntity customMessage, IMUserInfoEntity to) {

        return nimController == null ? null : nimController.sendCustomMessage(customMessage, to);
    }

    public String sendCustomMessage(BaseCustomMessageEntity customMessage, IMUserInfoEntity to, final MultimediaSendMessageCallBack callBack) {

        return nimController == null ? null : nimController.sendCustomMessage(customMessage, to, callBack);
    }

    /**
     * 监听云信登录后的数据同步完成状态
     */
    public void initObserveLoginSyncDataStatus() {
        // Called automatically after each successful login in loginIMServer.
        if (nimController != null)
            nimController.initObserveLoginSyncDataStatus();
    }

    /**
     * 监听数据同步完成事件
     *
     * @return 未初始化IM控制器时返回 true，否则返回云信的同步状态
     */
    public boolean observeSyncDataCompletedEvent(MultimediaSyncDataStatusObserve syncDataStatusObserve) {

        // Returns true when no controller exists, so callers act as if syncing were already done.
        return nimController == null ? true : nimController.observeSyncDataCompletedEvent(syncDataStatusObserve);
    }

    public void getRecentContactList(MultimediaIMRecentContactCallBack callBack) {
        if (nimController != null)
            nimController.getRecentContactList(callBack);
    }

    public List<BaseCustomMessageEntity> getMessageListByUuidList(List<String> uuIdList) {
        // Returns null, not an empty list, when there is no controller.
        return nimController == null ? null : nimController.getMessageByUuidList(uuIdList);
    }

    public void clearUnreadCountByAccount(String account) {
        if (nimController != null)
            nimController.clearUnreadCountByAccount(account);
    }

    public void observeRecentContact(MultimediaIMRecentContactChangeCallBack callBack) {
        if (nimController != null)
            nimController.observeRecentContact(callBack);
    }

    public void revokeMessage(String msgId, final MultimediaRevokeMessageCallBack revokeMessageCallBack) {

        if (nimController != null)
            nimController.revokeMessage(msgId, revokeMessageCallBack);
    }

    public void saveRevokeMessage(String sessionId, boolean enableUnreadCount, Long time, String revokeId, Long patId, String patName, String patPhone, String classType, String orderId, String dcbId, boolean isMe, MultimediaChatTypeEnum chatType) {

        if (nimController != null)
            nimController.saveRevokeMessage(sessionId, enableUnreadCount, time, revokeId, patId, patName, patPhone, classType, orderId, dcbId, isMe, chatType);
    }

    /**
     * 文件上传
     */
    public void upload(File[] files, MutimediaFileUploadListener uploadListener) {
        if (nimController != null)
            nimController.upload(files, uploadListener);
    }

    /**
     * 文件上传
     */
    public void upload(File file, MutimediaFileUploadListener uploadListener) {
        if (nimController != null)
            nimController.upload(file, uploadListener);
    }

    /**
     * 设置发送消息状态回调
     */
    public void setSendStatusCallback(IMultimediaSendMessageObserver sendObserver) {

        if (nimController != null)
            nimController.setSendObserver(sendObserver);
    }

    /**
     * 记录im账号和密码到存储中
     *
     * @param account IM账号
     * @param psw     密码
     */
    private void setIMUserInfo(String account, String psw) {
        // Saves nothing unless both values are non-blank per Handler_String.isBlank, so blank
        // input leaves any earlier stored pair untouched. Both values live in the
        // "wellebexDocIMXml" preferences, under separate keys.
        if (!Handler_String.isBlank(account) && !Handler_String.isBlank(psw)) {
            Handler_SharedPreferences.saveObject("wellebexDocIMXml", "wellebexDocIMAccount", account);
            Handler_SharedPreferences.saveObject("wellebexDocIMXml", "wellebexDocIMToken", psw);
        }
    }

    /**
     * 清空im账号和密码的存储信息
     */
    public void clearIMUserInfo() {
        // Removes the same two keys that setIMUserInfo writes. After this, and with the in-memory
        // values nulled, loginIMServer(callback) answers (false, null).
        Handler_SharedPreferences.removeSharedPreferences("wellebexDocIMXml",
                "wellebexDocIMAccount");
        Handler_SharedPreferences.removeSharedPreferences("wellebexDocIMXml",
                "wellebexDocIMToken");
        if (imManager != null) {
            imAccount = null;
            imToken = null;
        }
    }

    /**
     * 当IM不需要使用的时重置IM
     */
    public void recycle() {
        // Besides logging out and dropping controller observers, this unregisters the manager from
        // user login and logout events. Until the next successful IM login, a later user logout no
        // longer triggers logoutIMServer automatically.
        if (nimController != null) {
            // Only controller-side observers are detached here. The app observer lists and the
            // message cache stay, so app observers receive events again after the next login.
            nimController.logoutIMServer();
            nimController.unRegisterMessageObserver();
            nimController.unRegisterOnlineStatusObserver();
            nimController.unRegisterRevokeMessageObserver();
            WellebexUserManager.getInstance().unRegister(this);
        }
    }
}
