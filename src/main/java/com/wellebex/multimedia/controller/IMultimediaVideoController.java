package com.wellebex.multimedia.controller;

import android.widget.LinearLayout;

import com.wellebex.multimedia.contants.MultimediaVideoResolutionType;

/**
 * @Description: 视讯通化工具类
 */
public interface IMultimediaVideoController {

    /**
     * 创建通信连接
     *
     * @param vendorKey 厂商根据项目创建分配
     */
    void createVideoConnection(String vendorKey);

    /**
     * 加入视频房间
     *
     * @param roomNo 房间号
     */
    int joinVideoRoom(String roomNo);

    /**
     * 添加本地视频 view
     *
     * @param localView
     */
    void addLocalVideo(LinearLayout localView);

    /**
     * 添加远端视频 view
     *
     * @param remoteView
     * @param uid 对方用户
     */
    void addRemoteVideo(LinearLayout remoteView, int uid);

    /**
     * 切换前后摄像头
     */
    void switchCamera();

    /**
     * 退出视频房(Live/通话)
     */
    void leaveVideo();

    /**
     * 设置视频分辨率、服务器使用的分辨率
     *
     * @param videoResolutionType 视频 SD 分辨率、HD 分辨率、SSD 分辨率
     */
    void setVideoResolutionType(MultimediaVideoResolutionType videoResolutionType);
}
