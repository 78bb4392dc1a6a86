/*
 * Holds a title, abstractxt and push value and offers two JSON forms. toJson returns the three
 * fields as a flat object, while toJsonString nests the same three under data and adds event and
 * classType. Both read the current field values, so the setters must run first.
 */
package com.wellebex.multimedia.entity.im;

import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.multimedia.entity.im.base.BaseCustomMessageEntity;

import java.io.Serializable;

public class NewFriendMsgEntity extends BaseCustomMessageEntity implements
		Serializable {

	private static final long serialVersionUID = -5706513668696746937L;

	// 通知标题
	private String title;
	// abstract是关键字，不能使用，所以用abstractxt
	private String abstractxt;
	// 是否通知医生End、Beginning
	private String push;

	
	public NewFriendMsgEntity() {
	}
	
	
	/**
	 * Returns the object rather than a string and leaves out event and classType. Callers that
	 * need the full envelope use toJsonString instead.
	 */
	public BaseJSONObject toJson() {
		BaseJSONObject json = new BaseJSONObject();
		json.put("title", this.title);
		json.put("abstractxt", this.abstractxt);
		json.put("push", this.push);
		return json;
	}


	@Override
	public String toJsonString() {
		BaseJSONObject param = new BaseJSONObject();
		param.put("event", this.event);
		param.put("classType", this.classType);
		BaseJSONObject data = new BaseJSONObject();
		data.put("title", this.title);
		data.put("abstractxt", this.abstractxt);
		data.put("push", this.push);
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


	public String getPush() {
		return push;
	}


	public void setPush(String push) {
		this.push = push;
	}

	
	
	
}
