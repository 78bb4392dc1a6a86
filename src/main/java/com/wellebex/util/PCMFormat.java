/*
 * Pairs each PCM sample width with its byte count per frame and its AudioFormat encoding constant.
 * For example, 100 mono frames in PCM_16BIT take 200 bytes.
 */
package com.wellebex.util;

import android.media.AudioFormat;

/**
 * PCM采样格式:每帧(单声道一个采样)的字节数与对应的AudioFormat编码
 */
public enum PCMFormat {

    PCM_8BIT(1, AudioFormat.ENCODING_PCM_8BIT),
    PCM_16BIT(2, AudioFormat.ENCODING_PCM_16BIT);

    private final int bytesPerFrame;

    private final int audioFormat;

    PCMFormat(int bytesPerFrame, int audioFormat) {
        this.bytesPerFrame = bytesPerFrame;
        this.audioFormat = audioFormat;
    }

    public int getBytesPerFrame() {
        return bytesPerFrame;
    }

    public int getAudioFormat() {
        return audioFormat;
    }
}
