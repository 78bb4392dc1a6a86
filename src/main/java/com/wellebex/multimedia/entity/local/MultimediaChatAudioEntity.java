/*
 * Holds the data of a voice chat message: where the audio is, its duration, an md5 string, a size
 * and a read flag. The class only stores these values.
 */
package com.wellebex.multimedia.entity.local;

import com.wellebex.multimedia.entity.im.base.BaseCustomMessageEntity;

/**
 * 语音消息
 */
public class MultimediaChatAudioEntity extends BaseCustomMessageEntity {

    private String uri;

    private long duration;

    private String md5;

    private long size;

    /**
     * Defaults to false, so a newly built message counts as unread until setRead(true) is called.
     */
    private boolean read;

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}
