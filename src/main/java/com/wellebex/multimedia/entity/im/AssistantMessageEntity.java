/*
 * Builds an assistant-style IM message with title, abstractxt, tinyPic, author, publishTime, link
 * and notiContent. It has two serializations. toJson returns a flat BaseJSONObject of classType
 * plus the seven fields and leaves out event. toJsonString nests the seven fields under data, with
 * event and classType, both inherited from the base class, at the top. Both read the same fields,
 * so a new field must be added to each method to appear in both outputs.
 */
package com.wellebex.multimedia.entity.im;

import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.multimedia.entity.im.base.BaseCustomMessageEntity;

import java.io.Serializable;

public class AssistantMessageEntity extends BaseCustomMessageEntity implements Serializable {

    private static final long serialVersionUID = 8627057742314398757L;

    private String title;
    /**
     * The identifier is used as it stands, both as the field name and as the JSON key in both
     * serializers.
     */
    private String abstractxt;
    private String tinyPic;
    private String author;
    private String publishTime;
    private String link;
    private String notiContent;

    /**
     * Flat form with no event key. For example, title "T" gives {classType, title:"T", abstractxt,
     * ...}. It returns the object itself rather than a string, so a caller can embed it inside a
     * larger BaseJSONObject.
     */
    public BaseJSONObject toJson() {
        BaseJSONObject json = new BaseJSONObject();
        json.put("classType", classType);
        json.put("title", title);
        json.put("abstractxt", abstractxt);
        json.put("tinyPic", tinyPic);
        json.put("author", author);
        json.put("publishTime", publishTime);
        json.put("link", link);
        json.put("notiContent", notiContent);
        return json;
    }

    /**
     * Nested form for sending. The same title "T" gives {event, classType, data:{title:"T", ...}},
     * so it differs from toJson in adding event and in moving the payload under data.
     */
    @Override
    public String toJsonString() {
        BaseJSONObject param = new BaseJSONObject();
        param.put("event", event);
        param.put("classType", classType);
        BaseJSONObject data = new BaseJSONObject();

        data.put("title", title);
        data.put("abstractxt", abstractxt);
        data.put("tinyPic", tinyPic);
        data.put("author", author);
        data.put("publishTime", publishTime);
        data.put("link", link);
        data.put("notiContent", notiContent);
        param.put("data", data);
        return param.toString();

    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAbstractxt() {
        return abstractxt;
    }

    public void setAbstractxt(String abstractxt) {
        this.abstractxt = abstractxt;
    }

    public String getTinyPic() {
        return tinyPic;
    }

    public void setTinyPic(String tinyPic) {
        this.tinyPic = tinyPic;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getNotiContent() {
        return notiContent;
    }

    public void setNotiContent(String notiContent) {
        this.notiContent = notiContent;
    }


}
