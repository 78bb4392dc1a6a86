/*
 * Bundles the data a share action needs, optionally tied to an article id. The no-argument
 * constructor leaves every field null. The four-argument constructor fills only the article id,
 * link, title and icon, so shareContent and shareCode stay null until their setters run.
 */
package com.wellebex.netbus.a1.response.menu;

import java.io.Serializable;

/**
 * 分享信息：标题、内容、链接、图标和二维码；also carries an article to open and share
 * (id, link, title, picture) between screens.
 */
public class MenuShareRes implements Serializable {

    /**
     * Fixes the serialization version id instead of letting the runtime compute one from the shape
     * of the class.
     */
    private static final long serialVersionUID = 1L;

    private Long articleId;//文章id
    private String shareUrl;//分享链接
    private String shareTitle;//分享标题
    private String logo;//分享图标
    private String shareContent;//分享内容
    private String shareCode;//二维码图片地址

    public MenuShareRes() {
    }

    /**
     * Takes articleId as a boxed Long, so a null id is accepted and stored as it is.
     */
    public MenuShareRes(Long articleId, String shareUrl, String shareTitle, String logo) {
        this.articleId = articleId;
        this.shareUrl = shareUrl;
        this.shareTitle = shareTitle;
        this.logo = logo;
    }

    public Long getArticleId() {
        return articleId;
    }

    public void setArticleId(Long articleId) {
        this.articleId = articleId;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public String getShareCode() {
        return shareCode;
    }

    public void setShareCode(String shareCode) {
        this.shareCode = shareCode;
    }
}
