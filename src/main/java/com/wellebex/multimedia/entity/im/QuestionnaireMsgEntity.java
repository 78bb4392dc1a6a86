/*
 * Holds four string fields and serialises them through toJsonString. That method nests the fields
 * under data, next to the event and classType inherited from the base class.
 */
package com.wellebex.multimedia.entity.im;

import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.multimedia.entity.im.base.BaseCustomMessageEntity;

import java.io.Serializable;

public class QuestionnaireMsgEntity extends BaseCustomMessageEntity implements Serializable{

	private static final long serialVersionUID = -54788719733189335L;

	private String wjTitle;
	private String wjContent;
	private String wjUrl;
	/**
	 * showLogo is a String, not a boolean, so whatever text the caller sets is passed through
	 * unchanged into the data object.
	 */
	private String showLogo;

	public String getWjTitle() {
		return wjTitle;
	}

	public void setWjTitle(String wjTitle) {
		this.wjTitle = wjTitle;
	}

	public String getWjContent() {
		return wjContent;
	}

	public void setWjContent(String wjContent) {
		this.wjContent = wjContent;
	}

	public String getWjUrl() {
		return wjUrl;
	}

	public void setWjUrl(String wjUrl) {
		this.wjUrl = wjUrl;
	}

	public String getShowLogo() {
		return showLogo;
	}

	public void setShowLogo(String showLogo) {
		this.showLogo = showLogo;
	}

	/**
	 * 将消息体转化成 JSON
	 */
	public String toJsonString() {
		// All four fields are read at call time, so the setters should run before serialising; the
		// method builds a fresh object on each call and keeps no state between calls.
		BaseJSONObject param = new BaseJSONObject();
		param.put("event", event);
		param.put("classType", classType);
		BaseJSONObject data = new BaseJSONObject();
		data.put("wjTitle", wjTitle);
		data.put("wjContent", wjContent);
		data.put("wjUrl", wjUrl);
		data.put("showLogo", showLogo);
		param.put("data", data);
		return param.toString();
	}
}
