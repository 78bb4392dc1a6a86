/*
 * Custom chat message data for an article: a boxed id, a title, a picture URL and a url, added to
 * whatever BaseCustomMessageEntity holds, with accessors only.
 */
package com.wellebex.multimedia.entity.im;

import com.wellebex.multimedia.entity.im.base.BaseCustomMessageEntity;
import java.io.Serializable;

/**
 * 患教文章消息
 */
public class PatEducationArticleEntity extends BaseCustomMessageEntity implements Serializable {

    /**
     * A boxed Long, so an id that was never set stays null rather than 0.
     */
    private Long articleId;

    private String title;

    private String picUrl;

    private String url;

    public Long getArticleId() {
        return articleId;
    }

    public void setArticleId(Long articleId) {
        this.articleId = articleId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
