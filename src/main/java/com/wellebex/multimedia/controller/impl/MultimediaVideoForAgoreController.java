package com.wellebex.multimedia.controller.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.view.SurfaceView;
import android.widget.LinearLayout;

import com.wellebex.multimedia.callback.MultimediaVideoCallback;
import com.wellebex.multimedia.contants.MultimediaVideoResolutionType;
import com.wellebex.multimedia.controller.IMultimediaVideoController;
import com.wellebex.multimedia.handler.MultimediaAgoraMessageHandler;
import com.wellebex.multimedia.utils.MultimediaUtils;

import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;

import java.util.Random;

/**
 *@Description: 视讯通信 声网通信实现
 */

public class MultimediaVideoForAgoreController implements IMultimediaVideoController {
    private Context context;
    private MultimediaVideoCallback callback;
    private RtcEngine rtcEngine;
    private String channelId;
    private String vendorKey;
    private HeadsetPlugReceiver headsetPlugReceiver;

    public MultimediaVideoForAgoreController(Context context,MultimediaVideoCallback callback){
        this.context = context;
        this.callback = callback;
    }

    /**
     * 创建通信连接
     * @param vendorKey 厂商根据项目创建分配
     */
    public void createVideoConnection(String vendorKey){
        setupRtcEngine(vendorKey);
        registerHeadsetPlugReceiver();
    }

    /**
     * 设置RtcEngine
     * @param vendorKey//厂商根据项目创建分配
     */
    private void setupRtcEngine(String vendorKey){
        this.vendorKey = vendorKey;
        // The engine is created only once. Later calls just replace vendorKey, which joinVideoRoom
        // then uses.
        if (rtcEngine == null) {
            MultimediaAgoraMessageHandler  messageHandler = MultimediaAgoraMessageHandler.getInstance();
            messageHandler.setCallBack(callback);
            // The application context is passed so that the engine, which outlives this call, does
            // not hold on to an activity.
            rtcEngine = RtcEngine.create(context.getApplicationContext(),vendorKey, messageHandler);
            rtcEngine.setLogFile(MultimediaUtils.getStoragePath() + "/agorasdk.log");
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            // 判断当前是否已连接耳机
            if (audioManager.isWiredHeadsetOn()) {
                rtcEngine.setEnableSpeakerphone(false);
            } else {
                rtcEngine.setEnableSpeakerphone(true);
            }

      }
    }

    /**
     * 自定义类继承自BroadcastReceiver，用于监听设备连接的广播
     */
    public class HeadsetPlugReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // ACTION_HEADSET_PLUG carries "state": 0 when the headset is unplugged and 1 when it
            // is plugged in. A broadcast without that extra is ignored.
            if (intent.hasExtra("state")) {
                if (intent.getIntExtra("state", 0) == 0) {
                    // 耳机拔出，切换到扬声器
                    rtcEngine.setEnableSpeakerphone(true);
                } else if (intent.getIntExtra("state", 0) == 1) {
                    rtcEngine.setEnableSpeakerphone(false);
                    // 耳机插入，关闭扬声器
                }
            }
        }
    }

    private void  registerHeadsetPlugReceiver(){
        if (headsetPlugReceiver != null) {
            return;
        }
        headsetPlugReceiver = new HeadsetPlugReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        // Registered once until leaveVideo. leaveVideo unregisters it, and unregistering
        // a receiver that was never registered throws IllegalArgumentException, so leaveVideo
        // needs createVideoConnection to have run first.
        context.registerReceiver(headsetPlugReceiver, intentFilter);
    }

    /**
     * 加入视频房间
     * @param roomNo 房间号
     */
    public int joinVideoRoom(String roomNo){
        channelId = roomNo;
        // The local uid is random, taken from [0, bound), where bound is the absolute value of the
        // current time truncated to int. For example, if (int) millis is -1234567, the uid falls
        // in [0, 1234567). If that value is not positive, Integer.MAX_VALUE is used as the bound.
        // The vendor key is also passed as the first argument of joinChannel.
        int bound = Math.abs((int) System.currentTimeMillis());
        if (bound <= 0) {
            bound = Integer.MAX_VALUE;
        }
        int code = rtcEngine.joinChannel(vendorKey,channelId, "", new Random().nextInt(bound));
        // Video is enabled after the join. addLocalVideo and addRemoteVideo enable it again, so it
        // is on whichever of them is called.
        rtcEngine.enableVideo();
        return code;
    }

    /**
     * 添加本地视频 view
     *
     * @param localView
     */
    public void addLocalVideo(LinearLayout localView){
        SurfaceView localSurface = RtcEngine.CreateRendererView(context.getApplicationContext());
        // Any earlier renderer is removed, so the container holds exactly one surface.
        localView.removeAllViews();
        localView.addView(localSurface);
        rtcEngine.enableVideo();
        rtcEngine.setupLocalVideo(new VideoCanvas(localSurface));
        rtcEngine.setLocalRenderMode(1);
    }

    /**
     * 添加远端视频 view
     *
     * @param remoteView
     * @param uid 对方用户
     */
    public void  addRemoteVideo(LinearLayout remoteView, int uid){
        SurfaceView remoteSurface  = RtcEngine.CreateRendererView(context.getApplicationContext());
        remoteView.removeAllViews();
        remoteView.addView(remoteSurface);
        rtcEngine.enableVideo();
        rtcEngine.setupRemoteVideo(new VideoCanvas(remoteSurface, 1, uid));

    }

    /**
     * 切换前后摄像头
     */
    public void switchCamera(){
        rtcEngine.switchCamera();
    }

    /**
     * 退出视频房(Live/通话)
     */
    public void leaveVideo(){
        rtcEngine.leaveChannel();
        context.unregisterReceiver(headsetPlugReceiver);
        headsetPlugReceiver = null;
        // Leaving a room resets the profile to SD, so the next room starts at SD unless the caller
        // sets it again.
        setVideoResolutionType(MultimediaVideoResolutionType.SD);
    }

    /**
     * 设置视频分辨率、服务器使用的分辨率
     * @param videoResolutionType 视频 SD 分辨率、HD 分辨率、SSD 分辨率
     */
    public  void setVideoResolutionType(MultimediaVideoResolutionType videoResolutionType){
        // A null value, or a type outside these three, leaves the current video profile unchanged.
        if(MultimediaVideoResolutionType.SD == videoResolutionType){
            rtcEngine.setVideoProfile(40);
        }else if(MultimediaVideoResolutionType.HD==videoResolutionType) {
            rtcEngine.setVideoProfile(50);
        }else if(MultimediaVideoResolutionType.SSD == videoResolutionType){
            rtcEngine.setVideoProfile(60);
        }
    }
}
