package com.wellebex.multimedia.controller;

import android.content.Context;

import com.wellebex.multimedia.callback.MultimediaIMLoginCallback;
import com.wellebex.multimedia.callback.MultimediaIMRecentContactCallBack;
import com.wellebex.multimedia.callback.MultimediaIMRecentContactChangeCallBack;
import com.wellebex.multimedia.callback.MultimediaPullHistoryCallBack;
import com.wellebex.multimedia.callback.MultimediaRevokeMessageCallBack;
import com.wellebex.multimedia.callback.MultimediaSendMessageCallBack;
import com.wellebex.multimedia.callback.MultimediaSyncDataStatusObserve;
import com.wellebex.multimedia.entity.IMUserInfoEntity;
import com.wellebex.multimedia.entity.im.base.BaseCustomMessageEntity;
import com.wellebex.multimedia.enums.MultimediaChatTypeEnum;
import com.wellebex.multimedia.listener.MutimediaFileUploadListener;
import com.wellebex.multimedia.observer.IMultimediaSendMessageObserver;

import java.io.File;
import java.util.List;

/**
 * @Description: IM通信工具类
 */

public interface IMultimediaIMController {

    /**
     * 设置上下文
     * @param context
     */
    public void setIMContext(Context context);

    /**
     * 登陆IM即时通信服务器
     * @param account 用户账号
     * @param token 用户密码
     * @param multimediaCallback 登陆即时通信服务器后回调,注意：可使用@MultimediaIMLoginCallback 内的方法对回调结果进行统一管理
     */
    void loginIMServer(String account, String token, MultimediaIMLoginCallback multimediaCallback);

    /**
     * 登出IM服务器
     */
    void logoutIMServer();

    /**
     * 获取最近联系人列表,如果登陆中或者登出后进行应当触发监听协议@MultimediaIMRecentContactCallBack，
     * 回调设置为null，在最近联系人列表发生变化时对 UI 进行相应更新
     * @param multimediaCallback
     */
    void getRecentContactList(MultimediaIMRecentContactCallBack multimediaCallback);

    /**
     * 消息监听在使用期间必须动态注册观察 SDK 消息收到消息，否则无法接收产生的消息。
     * @CallBack 默认异步回调
     * 在收到消息的回调@Observer<List<IMMessage>>代码中处理新消息，通知到 UI。
     * 也可在查询聊天记录、发送消息时，同步获得返回的消息对象@queryMessageResult对象等进行解析处理。
     * 示例@MultimediaIMObserverInstance
     */
    void registerMessageObserver();

    /**
     * Counterpart of registerMessageObserver. Call it when messages should no longer be received,
     * so the observer registered there is dropped. Register and unregister in pairs, so that
     * repeated registration does not leave several observers delivering the same message twice.
     */
    void unRegisterMessageObserver();


    /**
     * 发送文本消息
     * @param content  消息文本内容
     * @param userInfo 消息发送 room：群组；talk：PC或者app消息接受者
     * @return String 发送消息的 uuid为保证唯一值 <IMMessage>
     */
    String sendTextMessage(String content, IMUserInfoEntity userInfo);

    /**
     * 发送文本消息
     * @param content 消息文本内容
     * @param userInfo 消息发送 room：群组；talk：PC或者app消息接受者
     * @param multimediaSendMessageCallBack 回调消息对象，发送前发送后，有异常回调
     * @return String 发送消息的 uuid为保证唯一值 <IMMessage>
     */
    String sendTextMessage(String content, IMUserInfoEntity userInfo,MultimediaSendMessageCallBack multimediaSendMessageCallBack);

    /**
     * 发送图片消息
     * @param image    发送的图片文件
     * @param userInfo 消息发送 room：群组；talk：PC或者app消息接受者
     * @return String 发送消息的 uuid为保证唯一值 <IMMessage>
     */
    String sendImageMessage(File image, IMUserInfoEntity userInfo);

    /**
     * 发送图片消息
     * @param image                         发送的图片文件
     * @param userInfo                      消息接收者信息
     * @param multimediaSendMessageCallBack 回调消息对象，发送前发送后，有异常回调
     * @return String 发送消息的 uuid为保证唯一值 <IMMessage>
     */
    String sendImageMessage(File image, IMUserInfoEntity userInfo,MultimediaSendMessageCallBack multimediaSendMessageCallBack);

    /**
     * 发送语音消息
     * @param uri      录音文件路径
     * @param duration 时长（毫秒）
     * @param userInfo 消息接收者信息
     * @return String 发送消息的 uuid
     */
    String sendAudioMessage(String uri, long duration, IMUserInfoEntity userInfo);

    String sendAudioMessage(String uri, long duration, IMUserInfoEntity userInfo, MultimediaSendMessageCallBack multimediaSendMessageCallBack);

    /**
     * 保存发送的撤回消息
     * 根据获取的消息实体,转换成 IMMessage 存于本地数据库中
     */
    void saveRevokeMessage(String messageId,boolean isRevoked,Long time,String fromAccount,Long sessionTime,String sessionId,
                                 String content,String extension,String attach,String toAccount,boolean isSelf,MultimediaChatTypeEnum chatType);

    /**
     * 发送Emoji消息
     * @emojiId        动态图片ID
     * @emojiName      动态图片名称
     * @userInfo       消息发送 room：群组；talk：PC或者app消息接受者
     * @return String 发送消息的 uuid为保证唯一值 <IMMessage>
     */
    String sendEmojiMessage(String emojiId,String emojiName,IMUserInfoEntity userInfo);


    /**
     * 发送Emoji消息
     * @emojiId        动态图片ID
     * @emojiName      动态图片名称
     * @userInfo       消息接收者信息
     * @param multimediaSendMessageCallBack 回调消息对象，发送前发送后，有异常回调
     * @return String 发送消息的 uuid为保证唯一值 <IMMessage>
     */
    String sendEmojiMessage(String emojiId,String emojiName,IMUserInfoEntity userInfo, MultimediaSendMessageCallBack multimediaSendMessageCallBack);

    /**
     * 发送自定义消息
     * MsgTypeEnum.custom为云信自定义的消息类型，
     * 自定义消息的内容和附件由使用方定义。用于标识第三方的自定义消息类型。
     * 自定义消息在默认的会话列表界面只显示为“[自定义消息]”
     * @param userInfo 消息接收者信息
     * @BaseCustomMessageEntity baseCustomMessageEntity 自定义消息添加附件
     */
    String sendCustomMessage(BaseCustomMessageEntity baseCustomMessageEntity, IMUserInfoEntity userInfo);

    /**
     * 发送自定义消息
     * MsgTypeEnum.custom为云信自定义的消息类型，
     * 自定义消息的内容和附件由使用方定义。用于标识第三方的自定义消息类型。
     * 自定义消息在默认的会话列表界面只显示为“[自定义消息]”
     * @param baseCustomMessageEntity 自定义消息附件
     * @param userInfo 消息接收者信息
     * @param multimediaSendMessageCallBack 回调消息对象，发送前发送后，有异常回调
     */
    String sendCustomMessage(BaseCustomMessageEntity baseCustomMessageEntity, IMUserInfoEntity userInfo,MultimediaSendMessageCallBack multimediaSendMessageCallBack);

    /**
     * 发送地理位置消息
     * @param latitude    位置纬度
     * @param longitude   位置经度
     * @param title       位置标题
     * @param userInfo    消息发送 room：群组；talk：PC或者app消息接受者
     * @return String 发送消息的 uuid为保证唯一值 <IMMessage>
     */
    String sendLocationMessage(double latitude, double longitude, String title,IMUserInfoEntity userInfo);

    /**
     * 发送地理位置消息
     * @param latitude                      位置纬度
     * @param longitude                     位置经度
     * @param title                         位置标题
     * @param userInfo                      消息接收者信息
     * @param multimediaSendMessageCallBack 回调消息对象，发送前发送后，有异常回调
     * @return String 发送消息的 uuid为保证唯一值 <IMMessage>
     */
    String sendLocationMessage(double latitude, double longitude, String title, IMUserInfoEntity userInfo, MultimediaSendMessageCallBack multimediaSendMessageCallBack);


    /**
     * 发送多媒体文件时，必须注册监听，防止发送异常的情况下，无法回调给调用方的问题
     */
    void observeMsgStatus();

    /**
     * 上传单个文件
     * @param file                              文件
     * @param mutimediaFileUploadListener       监听回调
     */
    void upload(final File file, MutimediaFileUploadListener mutimediaFileUploadListener);
    /**
     * 上传多个文件
     * @param files                             文件集合
     * @param mutimediaFileUploadListener       监听回调
     */
    void upload(final File[] files, MutimediaFileUploadListener mutimediaFileUploadListener);

    /**
     * 防止发送文件时，监听中没有回调被过滤，显示强制转化，进行正常回调，
     *
     * @param IMultimediaSendMessageObserver 发送多媒体消息回调，在未登录时，拦截不要使用此方法，来获取发送进度
     */
    public void setSendObserver(IMultimediaSendMessageObserver IMultimediaSendMessageObserver);


    /**
     * 注册消息附件观察者，在使用期间注册消息通知观察者（Observer），可取消传输进度通知的监听@MultimediaPrivateMessageObserver
     *
     * @CallBack 默认异步回调
     */
    public void observeAttachmentProgress();



    /**
     * 手动同步最近联系人历史消息,
     * @param time                      anchor 指定的消息记录
     * @param limit                     limit 表示查询的消息条数
     * @param account                   通过 account 参数确定指定的某个会话。account 对于点对点消息来说表示聊天对象的帐号，而对于群组消息来说表示该群组的 ID。
     * @param reverse                   reverse 表示是否反向查询。若 reverse 为 true，则返回的消息列表的第一条消息即为 anchor，若为 false，则 anchor 位于返回的消息列表末尾
     * @param chatType        sessionType 表示会话的类型,MsgTypeEnum.p2p,MsgTypeEnum.team
     */
    void pullMessageHistory(long time, int limit, String account, boolean reverse, MultimediaChatTypeEnum chatType);

    /**
     * 手动同步最近联系人历史消息
     * @param fromTime                      需要从fromTime开始，往toTime方向之后查询limit这么多条
     * @param toTime                         需要从fromTime开始，往toTime方向之后查询limit这么多条
     * @param limit                         limit 表示查询的消息条数
     * @param account                       通过 account 参数确定指定的某个会话。account 对于点对点消息来说表示聊天对象的帐号，而对于群组消息来说表示该群组的 ID。
     * @param reverse                       reverse 表示是否反向查询。若 reverse 为 true，则返回的消息列表的第一条消息即为 anchor，若为 false，则 anchor 位于返回的消息列表末尾
     * @param multimediaChatTypeEnum        sessionType 表示会话的类型,MsgTypeEnum.p2p,MsgTypeEnum.team
     */
    void pullMessageHistory(long fromTime,long toTime, int limit, String account, boolean reverse, MultimediaChatTypeEnum multimediaChatTypeEnum);


    /**
     * 手动同步最近联系人历史消息,带有回调
     * @param time                      anchor 指定的消息记录
     * @param limit                     limit 表示查询的消息条数
     * @param account                   通过 account 参数确定指定的某个会话。account 对于点对点消息来说表示聊天对象的帐号，而对于群组消息来说表示该群组的 ID。
     * @param reverse                   reverse 表示是否反向查询。若 reverse 为 true，则返回的消息列表的第一条消息即为 anchor，若为 false，则 anchor 位于返回的消息列表末尾
     * @param SessionType        sessionType 表示会话的类型,MsgTypeEnum.p2p,MsgTypeEnum.team
     * @param  multimediaPullHistoryCallBack  同步之后进行回调处理
     */
    void pullMessageHistoryWithBack(long time, int limit, String account, boolean reverse, MultimediaChatTypeEnum SessionType,MultimediaPullHistoryCallBack multimediaPullHistoryCallBack);

    /**
     * 手动同步最近联系人历史消息
     * @param fromTime                      需要从fromTime开始，往toTime方向之后查询limit这么多条
     * @param toTime                         需要从fromTime开始，往toTime方向之后查询limit这么多条
     * @param limit                         limit 表示查询的消息条数
     * @param account                       通过 account 参数确定指定的某个会话。account 对于点对点消息来说表示聊天对象的帐号，而对于群组消息来说表示该群组的 ID。
     * @param reverse                       reverse 表示是否反向查询。若 reverse 为 true，则返回的消息列表的第一条消息即为 anchor，若为 false，则 anchor 位于返回的消息列表末尾
     * @param sessionType           sessionType 表示会话的类型,MsgTypeEnum.p2p,MsgTypeEnum.team
     * @param  multimediaPullHistoryCallBack  同步之后进行回调处理     */
    void pullMessageHistoryWithBack(long fromTime,long toTime, int limit, String account, boolean reverse, MultimediaChatTypeEnum sessionType,MultimediaPullHistoryCallBack multimediaPullHistoryCallBack);

    /**
     * 获取指定 uuid消息对象
     * @param uuidList                      每个消息唯一编码
     * @return                              返回查询到的消息集合 CustomMessageEntity
     */
     List<BaseCustomMessageEntity> getMessageByUuidList(List<String> uuidList);

    /**
     * 消息撤回,由于发送消息成功后，返回的消息对象是 IMMessage ，而此时的 IMMessage 的消息状态为成功处理
     * 但是由于同步消息的时候，获取的IMesage的成功状态为服务器处理状态，发送状态为发送成功。所有请进行处理
     * @param messageUuid                      消息 uuid
     * @param multimediaRevokeMessageCallBack          消息撤回异常回调
     * @注意，需要在消息发送成功的基础上,
     */
    public void revokeMessage(final String messageUuid, final MultimediaRevokeMessageCallBack multimediaRevokeMessageCallBack);

    /**
     * 消息撤回观察者，其中消息撤回只可观察接收的消息，而不可以观察自己发出去的消息
     * @注意，需要在消息发送成功的基础上,
     */
    public void registerRevokeMessageObserver();

    /**
     * Counterpart of registerRevokeMessageObserver. As with that method, it concerns revocations
     * of received messages only. Call it when leaving the screen that registered the observer, so
     * revoke notices stop arriving.
     */
    public void unRegisterRevokeMessageObserver();


    /**
     * 最近消息列表变更监听
     * 在最近联系人列表 (RecentContact)发生变化时候，需要通过MultimediaMessageObserver<RecentContactChangedList>来获取变更情况
     * 进行页面刷新
     * @param multimediaRecentContactChangeCallBack   回调执行
     */
    public void  observeRecentContact(MultimediaIMRecentContactChangeCallBack multimediaRecentContactChangeCallBack);

    /**
     * 主动对未读消息数清零
     * @param account          点对点消息来说表示聊天对象的帐号，而对于群组消息来说表示该群组的 ID。
     */
    public void clearUnreadCountByAccount(String account);

    /**
     * Sets up observation of the data sync that follows login. It pairs with
     * observeSyncDataCompletedEvent, which reports on that sync after it succeeds or fails.
     */
    public void initObserveLoginSyncDataStatus();

    /**
     * 获取 syncStatus.dataSync getting true  单个 true   all true
     * 在同步消息成功失败之后调用
     * @param multimediaSyncDataStatusObserve
     */
    public boolean observeSyncDataCompletedEvent(MultimediaSyncDataStatusObserve multimediaSyncDataStatusObserve);



    /**
     * 保持心跳,打开心跳监听,掉线进行恢复,重新登陆
     */
    public  void registerOnlineStatusObserver();

    /**
     * 关闭心跳监听
     */
    public void unRegisterOnlineStatusObserver();

    /**
     * 当前IM是否需要登陆
     */
    public boolean isNeedLogin();
}
