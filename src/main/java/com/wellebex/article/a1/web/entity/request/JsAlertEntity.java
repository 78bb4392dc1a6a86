/*
 * Holds the parameters a web page sends for an alert or confirm box: title, body text and the two
 * button labels. Each is a plain string kept exactly as set, with no checks or defaults, so any of
 * them may be null.
 */
package com.wellebex.article.a1.web.entity.request;

/**
 * 网页调用的提示框/确认框参数
 */
public class JsAlertEntity {

    private String title;
    private String content;
    private String okButton;
    private String cancelButton;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getOkButton() {
        return okButton;
    }

    public void setOkButton(String okButton) {
        this.okButton = okButton;
    }

    public String getCancelButton() {
        return cancelButton;
    }

    public void setCancelButton(String cancelButton) {
        this.cancelButton = cancelButton;
    }
}
