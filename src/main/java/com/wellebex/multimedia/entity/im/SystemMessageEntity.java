/*
 * Gathers a set of notice fields and exposes them as one flat BaseJSONObject through toJson. The
 * class defines only toJson, which has no data level and no event key. The classType from the base
 * class sits beside the payload at the top level.
 */
package com.wellebex.multimedia.entity.im;

import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.multimedia.entity.im.base.BaseCustomMessageEntity;

import java.io.Serializable;

/**
 * 带有 title 字段的消息实体
 * 
 */
public class SystemMessageEntity extends BaseCustomMessageEntity implements Serializable{
	private static final long serialVersionUID = -5177988952627421872L;

	/**
	 * Returns a BaseJSONObject rather than a string, so a caller can still add keys before
	 * serialising. Declaring the fields below this method is legal, since instance fields are
	 * visible to every method regardless of order.
	 */
	public BaseJSONObject toJson() {
		BaseJSONObject json = new BaseJSONObject();
		json.put("title", title);
		json.put("classType", classType);
		json.put("type", type);
		json.put("docId", docId);
		json.put("articleId", articleId);
		json.put("summary", summary);
		json.put("url", url);
		
		json.put("classType", classType);
		json.put("title", title);
		json.put("abstractxt", abstractxt);
		json.put("link", link);
		json.put("notiContent", notiContent);
		
		json.put("ignore", ignore);
		json.put("imGroupId", imGroupId);
		return json;
	}

	private String title;
	/**
	 * type is a String here, unlike the Integer type fields in other messages, so it goes into the
	 * JSON as text.
	 */
	private String type;
	private Long docId;
	private Long articleId;
	private String summary;
	private String url;
	private String abstractxt;
	private String link;
	
	private String notiContent;//文案
	
	private Integer ignore;//忽略

	private String imGroupId;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public Long getDocId() {
		return docId;
	}

	public void setDocId(Long docId) {
		this.docId = docId;
	}

	public Long getArticleId() {
		return articleId;
	}

	public void setArticleId(Long articleId) {
		this.articleId = articleId;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
	public String getAbstractxt() {
		return abstractxt;
	}
	public void setAbstractxt(String abstractxt) {
		this.abstractxt = abstractxt;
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
	public Integer getIgnore() {
		return ignore;
	}

	public void setIgnore(Integer ignore) {
		this.ignore = ignore;
	}

	public String getImGroupId() {
		return imGroupId;
	}

	public void setImGroupId(String imGroupId) {
		this.imGroupId = imGroupId;
	}
}
