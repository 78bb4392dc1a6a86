/*
 * Holds the text and duration a web page sends for a toast; duration is a primitive int, so a
 * missing value reads as 0.
 */
package com.wellebex.article.a1.web.entity.request;

/**
 * 网页调用的Toast参数
 */
public class JsToastEntity {

    private String content;
    private int duration;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
