/*
 * Holds isOpen and userContent as strings and serialises them through toJsonString. That method
 * nests both under data, beside the event and classType inherited from the base class.
 */
package com.wellebex.multimedia.entity.im;

import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.multimedia.entity.im.base.BaseCustomMessageEntity;

import java.io.Serializable;

public class SessionSwitchMessageEntity extends BaseCustomMessageEntity implements Serializable{
	private static final long serialVersionUID = 4657860988843595133L;
	/**
	 * isOpen is a String, not a boolean, so the exact text the caller sets is what reaches the
	 * JSON.
	 */
	private String isOpen; 
	private String userContent;
	
	

	public String toJsonString() {
		BaseJSONObject param = new BaseJSONObject();
		param.put("event", event);
		param.put("classType", classType);
		BaseJSONObject data = new BaseJSONObject();
		data.put("isOpen", isOpen);
		data.put("userContent", userContent);
		param.put("data", data);
		return param.toString();
	}

	public String getIsOpen() {
		return isOpen;
	}

	public void setIsOpen(String isOpen) {
		this.isOpen = isOpen;
	}

	public String getUserContent() {
		return userContent;
	}

	public void setUserContent(String userContent) {
		this.userContent = userContent;
	} 
	
	
}
