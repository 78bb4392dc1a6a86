/*
 * Builds a custom IM message that shares an article. toJsonString produces a two-level object. The
 * top level holds event and classType, which are inherited from BaseCustomMessageEntity. A data
 * object holds articleId, title, summary, headPhotoUrl and shareUrl. The remaining methods are
 * plain accessors for those five fields.
 */
package com.wellebex.multimedia.entity.im;

import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.multimedia.entity.im.base.BaseCustomMessageEntity;

import java.io.Serializable;

public class ArticleMsgEntity extends BaseCustomMessageEntity implements Serializable {

    private static final long serialVersionUID = 9016939111191290177L;

    private Long articleId;
    private String title;
    private String summary;
    private String headPhotoUrl;
    private String shareUrl;

    /**
     * The JSON keys are string literals, so renaming a Java field leaves the output key unchanged,
     * and editing a literal changes the wire format without any compile error.
     */
    @Override
    public String toJsonString() {
        BaseJSONObject param = new BaseJSONObject();
        param.put("event", event);
        param.put("classType", classType);
        // Article fields are nested under data rather than placed next to event and classType,
        // e.g. {event, classType, data:{articleId, title, summary, headPhotoUrl, shareUrl}}.
        BaseJSONObject data = new BaseJSONObject();
        data.put("articleId", articleId);
        data.put("title", title);
        data.put("summary", summary);
        data.put("headPhotoUrl", headPhotoUrl);
        data.put("shareUrl", shareUrl);
        param.put("data", data);
        return param.toString();
    }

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

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getHeadPhotoUrl() {
        return headPhotoUrl;
    }

    public void setHeadPhotoUrl(String headPhotoUrl) {
        this.headPhotoUrl = headPhotoUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }
}
