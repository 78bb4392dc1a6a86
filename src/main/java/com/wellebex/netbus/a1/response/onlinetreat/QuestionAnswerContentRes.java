/*
 * Carries one question-and-answer message: who sent it, when, the body text and an extra ext
 * string. It is a Serializable holder with getters and setters.
 */
package com.wellebex.netbus.a1.response.onlinetreat;

public class QuestionAnswerContentRes implements java.io.Serializable {

    private String from;

    /**
     * A boxed Long that stays null when the value is not supplied, so callers must check it before
     * unboxing.
     */
    private Long sendTime;

    private String body;

    private String ext;

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public Long getSendTime() {
        return sendTime;
    }

    public void setSendTime(Long sendTime) {
        this.sendTime = sendTime;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }
}
