package com.wellebex.multimedia.controller;

import com.wellebex.multimedia.view.VoiceView;

/**
 * @Description: 音频通化工具类
 */
public interface IMultimediaAudioController {


    /**
     * 开始录音,返回录音文件路径
     * 备注：需要判断一下当前是否有权限，没有权限就没有录音文件，不能开始录音
     */
    String recordStartAudio();

    /**
     * 停止录音
     */
    void recordStopAudio();

    /**
     * 录音取消,取消后将自动删掉录音文件
     */
    void recordCancelAudio();

    /**
     * 开始播放
     * @param mediaUrl
     * @throws Exception
     */
    void startPlayVoiceInfo(String mediaUrl,VoiceView voiceView) throws Exception;

    /**
     * 暂停播放语音
     */
    void pausePlayVoiceInfo();

    /**
     * 停止播放语音
     */
    void stopPlayVoiceInfo(VoiceView voiceView);

    /**
     * 是否有录音权限，如果没有录音权限，就发现不了录了多少分贝，也没有录音文件
     */
    boolean hasRecordPermission() throws Throwable;





}
