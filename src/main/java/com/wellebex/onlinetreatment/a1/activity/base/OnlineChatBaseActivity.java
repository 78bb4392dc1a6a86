/*
 * Base screen for an online consultation that pairs a chat (IM) view with a two-party video call,
 * leaving the chat panel, launch data, order work and hang-up handling to subclasses. initLayout
 * registers for user-status and EventBus events, then reads launch data through getIntentData.
 * When videoSource is -1 it opens on the chat, and otherwise it joins the video room at once. The
 * fields channel, key and videoController are shared by the join, click, callback and event paths.
 * Network loss, the remote side going offline, a close event, the end button and logout all end in
 * leaveVideo. leaveVideo releases the call and then either returns to the chat or closes the
 * screen.
 */
package com.wellebex.onlinetreatment.a1.activity.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.LinearLayout;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.contants.BackAwayContants;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.enums.MessageRefreshTypeEnum;
import com.wellebex.bridge.event.MainTabEvent;
import com.wellebex.bridge.event.MessageRefreshEvent;
import com.wellebex.bridge.event.VideoCloseFromUserMessageEvent;
import com.wellebex.bridge.event.VideoCloseMessageEvent;
import com.wellebex.bridge.event.VideoResponseResolutionEvent;
import com.wellebex.bridge.util.MessageDataBaseUtil;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.multimedia.animation.MultimediaAnimation;
import com.wellebex.multimedia.callback.MultimediaVideoCallback;
import com.wellebex.multimedia.contants.MultimediaVideoResolutionType;
import com.wellebex.multimedia.controller.IMultimediaVideoController;
import com.wellebex.multimedia.controller.impl.MultimediaVideoForAgoreController;
import com.wellebex.multimedia.errcode.MultimediaVideoErrorCode;
import com.wellebex.multimedia.listener.MultimediaAnimationListener;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.onlinetreatment.a1.util.OnlineChatUtil;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.ui.materialdialogs.Theme;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 聊天基础界面
 */
public abstract class OnlineChatBaseActivity extends WellebexBaseActivity implements MultimediaVideoCallback, IUserStatusListener {

    /** ======== 私有变量 ======== */
    /** 组合Fragment */
    private List<Fragment> fragmentList = new ArrayList<Fragment>();
    /** 添加本地视频布局 */
    @InjectView
    private LinearLayout frame_local_area;
    /** 添加远程视频布局 */
    @InjectView
    private LinearLayout frame_remote_area;
    /** 在线问诊视频布局 */
    @InjectView
    private LinearLayout onlineVideoSuperRootLayout;
    /** 在线问诊视频操作栏布局 */
    @InjectView
    private View onlineVideoLayout;
    /** 在线问诊切换摄像头布局 */
    @InjectView
    private View onlineCarSwitchLayout;
    /** 在线问诊视频缩小按钮布局 */
    @InjectView
    private View onlineShrinkSwitchLayout;
    /** 在线问诊视频结束按钮 */
    @InjectView
    private Button onlineBtnVideoEndses;

    /** ======== 受保护变量 ======== */
    /** fragment管理类 */
    protected FragmentManager fragmentManager;
    /** 视频房间名称 */
    protected String channel;
    /** 控制器 */
    protected IMultimediaVideoController videoController;
    /** 产商Key */
    protected String key;
    /** 订单ID */
    protected String orderId;
    /** 视频来源，-1来自IM内 */
    protected int videoSource;
    /** 标题栏 */
    @InjectView
    protected Toolbar wellebexToolBar;
    /** 在线问诊咨询类型 */
    protected int onlineChatType;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_onlinetreat_chat_a1;
    }

    @Override
    protected void initLayout() {
        // 替换ToolBar
        int tStatusBarHeight = statusBarHeight;
        // statusBarHeight is held at zero only for the setToolBar call and then restored. Whatever
        // that call reads sees zero, while later code keeps the saved value.
        statusBarHeight = 0;
        setToolBar(wellebexToolBar);
        statusBarHeight = tStatusBarHeight;
        // The title may wrap onto several lines, and its text is centred horizontally.
        getTitleView().setSingleLine(false);
        getTitleView().setGravity(Gravity.CENTER_HORIZONTAL);
        // 注册用户状态监听
        WellebexUserManager.getInstance().register(this);
        // 事件监听
        EventBus.getDefault().register(this);
        // 获取传递过来的参数
        boolean isValid = getIntentData();
        // When getIntentData returns false nothing else is set up: no click listeners are attached
        // and no view mode is chosen. The user-status and EventBus registrations above still stay
        // in place until onDestroy.
        if (isValid) {
            // 初始化事件监听器
            initListener();
            // 通过传入参数是否有订单，处理音视频以及IM
            if (videoSource == -1) {
                // IM entry: passing false clears and hides both video areas, so the screen starts
                // on the chat with no video shown.
                showIMView(false);
                doOrderOperation();
            } else {
                // 隐藏缩小按钮
                onlineShrinkSwitchLayout.setVisibility(View.GONE);
                // Video-only entry hides the shrink button, so the IM view cannot be reached from
                // this call. The back arrow, like the back key, asks before leaving the call.
                setBackAwayMode(BackAwayContants.Confirm);
                // joinVideo reads channel and key without checking them, so getIntentData must
                // have filled both before this point.
                joinVideo();
            }

        }
    }

    /**
     * 默认初始化事件监听器
     */
    protected void initListener() {
        // 点击关闭视频
        onlineBtnVideoEndses.setOnClickListener(onClickEffectListener);
        // 点击切换摄像头
        onlineCarSwitchLayout.setOnClickListener(onClickEffectListener);
        // 点击IM界面到视频界面
        frame_remote_area.setOnClickListener(onClickEffectListener);
        // 视频缩小按钮
        onlineShrinkSwitchLayout.setOnClickListener(onClickEffectListener);
        // 视频超级整体布局
        onlineVideoSuperRootLayout.setOnClickListener(onClickEffectListener);
    }

    /**
     * Shows one fragment in the container resourceId, with bundle as its arguments. A null
     * fragment does nothing.
     */
    protected void initFragment(int resourceId, Fragment fragment, Bundle bundle) {
        try {
            if (fragment != null) {
                if (fragmentManager == null)
                    fragmentManager = getSupportFragmentManager();
                // The removal of old fragments and the addition of the new one share one
                // transaction, so they take effect together.
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                // 设置生成参数
                fragment.setArguments(bundle);
                // 判断生命周期，并进行摧毁
                Iterator<Fragment> iterator = fragmentList.iterator();
                // Every tracked fragment that is currently added is removed and dropped from the
                // list, while tracked fragments that are not added stay. Example: the list holds A
                // (added) and B (not added), and C is passed in. A is removed, B stays, and C is
                // appended, giving [B, C].
                while (iterator.hasNext()) {
                    Fragment fragmentChild = iterator.next();
                    if (fragmentChild.isAdded()) {
                        fragmentTransaction.remove(fragmentChild);
                        iterator.remove();
                    }
                }
                // 添加一个fragment
                if (!fragmentList.contains(fragment))
                    fragmentList.add(fragment);
                // 显示Fragment
                fragmentTransaction.add(resourceId, fragment);
                // This commits even after the activity has saved its state, so the change can be
                // lost if the activity is later restored.
                fragmentTransaction.commitAllowingStateLoss();
            }
        } catch (Exception e) {
            // Any exception is only logged, and in that case the transaction is not committed.
            Ioc.getIoc().getLogger().e(e);
        }
    }

    /**
     * 显示IM界面
     */
    protected void showIMView(boolean isReturn) {
        // The control overlay is hidden and the local preview is always cleared, whatever isReturn
        // is.
        onlineVideoSuperRootLayout.setVisibility(View.GONE);
        frame_local_area.removeAllViews();
        frame_local_area.setVisibility(View.GONE);
        // With isReturn true the remote video stays on screen and is enabled again, so tapping it
        // runs the frame_remote_area branch of the click handler and returns to the video. With
        // false the remote view is cleared and hidden.
        if (isReturn)
            frame_remote_area.setEnabled(true);
        else {
            frame_remote_area.removeAllViews();
            frame_remote_area.setVisibility(View.GONE);
        }
    }

    /**
     * 显示视频界面
     */
    protected void showVideoView() {
        onlineVideoSuperRootLayout.setVisibility(View.VISIBLE);
        onlineVideoLayout.setVisibility(View.VISIBLE);
        frame_local_area.setVisibility(View.VISIBLE);
        // Both areas are disabled while the video view is shown, so a tap on the remote area does
        // not run the return-to-video branch. Only showIMView(true) enables it again.
        frame_local_area.setEnabled(false);
        frame_remote_area.setVisibility(View.VISIBLE);
        frame_remote_area.setEnabled(false);
    }

    /**
     * 进入视频房间
     */
    protected void joinVideo() {
        // 视频界面显示
        showVideoView();
        // 初始化视频
        OnlineChatUtil.setVideoLayoutSize(this, true, frame_local_area);
        // 小窗口
        OnlineChatUtil.setVideoLayoutSize(this, false, frame_remote_area);

        // 创建控制器
        videoController = new MultimediaVideoForAgoreController(this, this);
        // 创建视频反馈链接
        videoController.createVideoConnection(key);
        // 连接视频链接
        int token = videoController.joinVideoRoom(channel);
        // The value returned by joinVideoRoom is only logged and nothing branches on it. The local
        // preview is attached right after, in any case, into the area that showVideoView made
        // visible.
        Ioc.getIoc().getLogger().e(String.valueOf(token));
        // 显示本地视频
        videoController.addLocalVideo(frame_local_area);
    }

    /**
     * 退出视频房间
     */
    protected void leaveVideo() {
        // Nulling the controller makes the switch-camera branch, the return-to-video branch, the
        // resolution handler and a queued onFirstRemoteVideoDecoded skip their controller calls.
        // The event post and the view change below still run on every call. A second call
        // therefore posts again and, for video-only entry, calls finish again.
        if (videoController != null) {
            videoController.leaveVideo();
            videoController = null;
        }

        // channel and key are cleared, so joining again needs them filled anew before joinVideo.
        if (channel != null)
            channel = null;

        if (key != null)
            key = null;

        // 关闭视频成功
        EventBus.getDefault().post(new VideoCloseFromUserMessageEvent());
        // 关闭窗口
        if (videoSource == -1)
            showIMView(false);
        else
            finish();
    }

    /**
     * 优惠券使用提示
     */
    protected void showCouponDiag() {
        // The dialog has a single positive button, and both callbacks only defer to the default
        // behaviour.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.theme(Theme.LIGHT);
        builder.content(R.string.wellebex_coupon_dialog_label);
        builder.positiveText(R.string.wellebex_multimedia_coupon_dialog_ok_label);
        builder.positiveColor(getResources().getColor(R.color.wellebex_app_color_text));
        builder.callback(new MaterialDialog.ButtonCallback() {

            @Override
            public void onPositive(MaterialDialog dialog) {
                // 什么都不做
                super.onPositive(dialog);
            }

            @Override
            public void onNegative(MaterialDialog dialog) {
                super.onNegative(dialog);
            }
        });
        builder.show();
    }

    /**
     * 在本地处理错误
     */
    protected void onLocalError(int code) {
        // Only these three codes are handled, and any other code is ignored. Network loss is the
        // only one shown to the user as a toast; empty key and empty channel only go to the log.
        if (code == MultimediaVideoErrorCode.ERR_EMPTY_VENDOR_KEY.getCode()) {
            Ioc.getIoc().getLogger().e(getString(R.string.wellebex_multimedia_err_empty_vendor_key));
        } else if (code == MultimediaVideoErrorCode.ERR_EMPTY_CHANNEL_NAME.getCode()) {
            Ioc.getIoc().getLogger().e(getString(R.string.wellebex_multimedia_err_empty_channel_name));
        } else if (code == MultimediaVideoErrorCode.ERR_NETWORK_LOST.getCode()) {
            ToastUtil.showCustomToast(this, R.string.wellebex_multimedia_err_network_lost);
            Ioc.getIoc().getLogger().e(getString(R.string.wellebex_multimedia_err_network_lost));
        }
    }

    /**
     * 显示挂断提示框
     */
    protected void showIsHangUpDialog() {
        // Asks before hanging up. Cancelling leaves the call running, and only the positive button
        // has a callback.
        new MaterialDialog.Builder(this).theme(Theme.LIGHT).content(R.string.wellebex_multimedia_video_confirm_back_toast)
                .positiveText(android.R.string.yes).negativeText(android.R.string.cancel)
                .positiveColor(getResources().getColor(R.color.wellebex_app_color_dialog_positive))
                .negativeColor(getResources().getColor(R.color.wellebex_app_color_dialog_negative)).callback(new MaterialDialog.ButtonCallback() {

                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        // For IM entry leaveVideo has already switched back to the chat view, and
                        // the screen is then closed as well. When onlineChatType is 277 this first
                        // asks again through backMainmineView.
                        leaveVideo();
                        // A video-only entry was already closed by leaveVideo.
                        if (videoSource != -1)
                            return;
                        // 退出在线问诊会话界面
                        if (277 == onlineChatType)
                            backMainmineView();
                        else
                            finish();
                    }
                }).show();
    }

    /**
     * 跳转到主页面我的界面
     */
    protected void backMainmineView() {
        // Second confirmation used after a hang-up. Cancelling leaves the activity open on the
        // chat view that leaveVideo restored.
        new MaterialDialog.Builder(this).theme(Theme.LIGHT).content(R.string.wellebex_multimedia_video_back_mytreatlist)
                .positiveText(android.R.string.yes).negativeText(android.R.string.cancel)
                .positiveColor(getResources().getColor(R.color.wellebex_app_color_dialog_positive))
                .negativeColor(getResources().getColor(R.color.wellebex_app_color_dialog_negative)).callback(new MaterialDialog.ButtonCallback() {

                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        // Posts a request for the personal tab, then closes through this class's
                        // finish, so the read state is updated as well.
                        EventBus.getDefault().post(new MainTabEvent(MainTabEvent.MainTab.PERSONAL.getCode()));
                        finish();
                    }
                }).show();
    }

    /**
     * 校验产商key和房间号
     */
    protected boolean isVerifyKeyAndRoomNo() {
        // The channel is checked before the key, so only one error is reported. Example: if both
        // are empty, only ERR_EMPTY_CHANNEL_NAME reaches onLocalError, and the result is false.
        boolean isVerify = false;
        // 判断房间号
        if (Handler_String.isEmpty(channel))
            onLocalError(MultimediaVideoErrorCode.ERR_EMPTY_CHANNEL_NAME.getCode());
        // 判断Key
        else if (Handler_String.isEmpty(key))
            onLocalError(MultimediaVideoErrorCode.ERR_EMPTY_VENDOR_KEY.getCode());
        else
            isVerify = true;
        return isVerify;
    }

    /**
     * 关闭IM面板
     */
    protected abstract void closeIMPannel();

    /**
     * 获取传入参数
     * 
     * @return false: 该界面的启动参数获取失败，不进行初始化。true: 该界面的启动参数获取成功，进行初始化。
     */
    protected abstract boolean getIntentData();

    /**
     * 进行订单操作
     */
    protected abstract void doOrderOperation();

    /**
     * 执行挂断按钮
     */
    protected abstract void hangUpVideo();

    /** =========== 点击监听事件 =================== */
    /** 点击监听事件 */
    protected OnClickEffectiveListener onClickEffectListener = new OnClickEffectiveListener() {

        @Override
        public void onClickEffective(View v) {
            // Each branch is picked by the view id. The shrink branch returns to the chat but
            // keeps the remote video, resized with the same true flag that joinVideo gives the
            // local area. The return branch sets it back to false.
            int id = v.getId();
            // The subclass hook runs before leaveVideo, while videoController, channel and key are
            // still set.
            if (id == R.id.onlineBtnVideoEndses) {
                // 执行挂断按钮
                hangUpVideo();
                // 挂断视频通话
                leaveVideo();
            } else if (id == R.id.onlineCarSwitchLayout) {
                // 开启摄像头切换
                if (videoController != null)
                    videoController.switchCamera();
            } else if (id == R.id.onlineShrinkSwitchLayout) {
                // 显示IM界面
                showIMView(true);
                // 调整远程视频布局大小
                OnlineChatUtil.setVideoLayoutSize(OnlineChatBaseActivity.this, true, frame_remote_area);
            } else if (id == R.id.onlineVideoSuperRootLayout) {
                // 控制器视频小窗口显示以及关闭
                if (onlineVideoLayout.getVisibility() == View.VISIBLE) {
                    /** 视频渐变 */
                    MultimediaAnimation multimediaAnimation = new MultimediaAnimation(OnlineChatBaseActivity.this, R.anim.wellebex_anim_fade_out,
                            new MultimediaAnimationListener() {

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    // The bar is hidden only once the fade ends. Its getHeight is
                                    // read right after, before a new layout pass, so the offset
                                    // still uses the bar's last laid-out height minus the
                                    // status-height dimension.
                                    onlineVideoLayout.setVisibility(View.GONE);
                                    // 坐标移动
                                    OnlineChatUtil.setVideoLayoutPosition(frame_local_area, true,
                                            (onlineVideoLayout.getHeight() - (int) getResources().getDimension(R.dimen.wellebex_multimedia_dimen_status_height)));
                                }
                            });
                    // The visibility of the bar is not changed while the animation runs, so the
                    // next tap still sees it as VISIBLE until the fade-out ends.
                    multimediaAnimation.startAnimation(onlineVideoLayout);
                } else {
                    /** 视频渐变 */
                    MultimediaAnimation multimediaAnimation = new MultimediaAnimation(OnlineChatBaseActivity.this, R.anim.wellebex_anim_fade_in,
                            new MultimediaAnimationListener() {

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    // 坐标移动
                                    OnlineChatUtil.setVideoLayoutPosition(frame_local_area, false,
                                            (onlineVideoLayout.getHeight() - (int) getResources().getDimension(R.dimen.wellebex_multimedia_dimen_status_height)));
                                    // On fade-in the local area is moved first and the bar is
                                    // shown after, which is the reverse of the fade-out order.
                                    onlineVideoLayout.setVisibility(View.VISIBLE);
                                }
                            });
                    multimediaAnimation.startAnimation(onlineVideoLayout);

                }
            } else if (id == R.id.frame_remote_area) {
                /*--------------进入视频会话界面----start---------------*/
                // 关闭IMPannel
                closeIMPannel();
                // Without a controller (the call has ended) no video is attached, but
                // showVideoView still runs and shows the empty areas.
                if (videoController != null) {
                    // 添加本地视频
                    frame_local_area.removeAllViews();
                    // Each area is cleared before its video is added back, so repeated returns do
                    // not stack several video views in the same area.
                    videoController.addLocalVideo(frame_local_area);

                    // 添加远程视频
                    frame_remote_area.removeAllViews();
                    // 被叫：接收方
                    if (frame_remote_area.getTag() != null) {
                        // The tag holds the remote uid set by onFirstRemoteVideoDecoded. For
                        // example, an Integer 1234 becomes "1234" and then 1234 again. With no tag
                        // yet, no remote video is attached.
                        int uid = Integer.parseInt(frame_remote_area.getTag().toString());
                        videoController.addRemoteVideo(frame_remote_area, uid);
                    }

                    // Puts the remote area back to the false size that joinVideo gave it, undoing
                    // the resize done by the shrink branch.
                    OnlineChatUtil.setVideoLayoutSize(OnlineChatBaseActivity.this, false, frame_remote_area);
                }
                // 显示视频类型
                showVideoView();
                /*--------------进入视频会话界面----end---------------*/
            }
        }
    };

    /**
     * Joining is not acted on here; this callback is left empty.
     */
    @Override
    public void onJoinVideo(String channel, int uid, int elapsed) {

    }

    /**
     * uid is final so the Runnable can read it, and width, height and elapsed are not used. The
     * view work is posted to the UI thread.
     */
    @Override
    public void onFirstRemoteVideoDecoded(final int uid, int width, int height, int elapsed) {
        // 对端接通后, 调用该方法显示视频, uid为对端ID
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // 添加到布局
                frame_remote_area.setTag(uid);
                // This runs on the UI thread but is queued, so videoController may already be null
                // if leaveVideo ran before it, and then no remote view is added; the tag is set
                // first so the shrink-and-return path can reattach the remote view later.
                if (videoController != null)
                    videoController.addRemoteVideo(frame_remote_area, uid);
            }
        });
    }

    /**
     * Errors from the video connection are only logged: the call is not left and no view changes.
     * Codes not listed here are ignored.
     */
    @Override
    public void onError(int code) {
        // 视频连接的错误
        if (code == MultimediaVideoErrorCode.ERR_INVALID_VENDOR_KEY.getCode()) {
            Ioc.getIoc().getLogger().e(getString(R.string.wellebex_multimedia_err_invalid_vendor_key));
        } else if (code == MultimediaVideoErrorCode.ERR_INVALID_CHANNEL_NAME.getCode()) {
            Ioc.getIoc().getLogger().e(getString(R.string.wellebex_multimedia_err_invalid_channel_name));
        } else if (code == MultimediaVideoErrorCode.ERR_LOAD_MEDIA_ENGINE.getCode()) {
            Ioc.getIoc().getLogger().e(getString(R.string.wellebex_multimedia_err_load_media_engine));
        } else if (code == MultimediaVideoErrorCode.ERR_LOOKUP_CHANNEL_REJECTED.getCode()) {
            Ioc.getIoc().getLogger().e(getString(R.string.wellebex_multimedia_err_lookup_channel_rejected));
        } else if (code == MultimediaVideoErrorCode.ERR_OPEN_CHANNEL_REJECTED.getCode()) {
            Ioc.getIoc().getLogger().e(getString(R.string.wellebex_multimedia_err_open_channel_rejected));
        } else if (code == MultimediaVideoErrorCode.ERR_START_CAMERA.getCode()) {
            Ioc.getIoc().getLogger().e(getString(R.string.wellebex_multimedia_err_start_camera));
        }
    }

    /**
     * An interrupted connection is not handled here, while a lost one is handled in
     * onConnectionLost.
     */
    @Override
    public void onConnectionInterrupted() {

    }

    @Override
    public void onLeaveVideo() {

    }

    @Override
    public void onConnectionLost() {
        // Posted to the UI thread because leaveVideo changes views and may finish the activity.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                onError(MultimediaVideoErrorCode.ERR_NETWORK_LOST.getCode());
                leaveVideo();
            }
        });
    }

    @Override
    public void onUserOffline(int uid, int reason) {
        // Any remote departure ends the call on this side; uid and reason are not checked. The
        // toast is shown after leaveVideo has run.
        runOnUiThread(new Runnable() {
            // 对方掉线或主动离开

            @Override
            public void run() {
                leaveVideo();
                ToastUtil.showCustomToast(OnlineChatBaseActivity.this, R.string.wellebex_multimedia_msg_remote_hangup);
            }
        });
    }

    /**
     * Greenrobot EventBus delivers this on the main thread, so leaveVideo can change views
     * directly.
     */
    public void onEventMainThread(VideoCloseMessageEvent mEvent) {
        leaveVideo();
    }

    public void onEventMainThread(final VideoResponseResolutionEvent mEvent) {
        // 判断视频清晰度变化
        if (videoController != null && mEvent.isResult()) {
            // HD is the default, so an unknown resolution code still sets HD. Nothing changes
            // unless the event result is true and a call exists.
            MultimediaVideoResolutionType msvrt = MultimediaVideoResolutionType.HD;
            if (MultimediaVideoResolutionType.HD.getCode() == mEvent.getResolutionTypeCode())
                msvrt = MultimediaVideoResolutionType.HD;
            else if (MultimediaVideoResolutionType.SD.getCode() == mEvent.getResolutionTypeCode())
                msvrt = MultimediaVideoResolutionType.SD;
            else if (MultimediaVideoResolutionType.SSD.getCode() == mEvent.getResolutionTypeCode())
                msvrt = MultimediaVideoResolutionType.SSD;
            videoController.setVideoResolutionType(msvrt);
        }
    }

    @Override
    public void onUserLogin() {

    }

    @Override
    public void onUserLogout() {
        // leaveVideo may already call this class's finish for video-only entry. super.finish then
        // skips this class's override, so for IM entry the read-state update and refresh event are
        // not done on logout.
        leaveVideo();
        super.finish();
    }

    /**
     * Marks the order's messages as read and asks every message list to refresh, then closes. Most
     * exits pass through here.
     */
    @Override
    public void finish() {
        // 更新消息已读状态
        MessageDataBaseUtil.updateMessageReadStateByOrderId(orderId);
        // 消息记录更新
        EventBus.getDefault().post(new MessageRefreshEvent(MessageRefreshTypeEnum.TYPE_ALL));
        super.finish();
    }

    /**
     * Releases both registrations made in initLayout, which are done even when getIntentData
     * fails.
     */
    @Override
    protected void onDestroy() {
        // 摧毁状态监听
        WellebexUserManager.getInstance().unRegister(this);
        // 事件监听
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
