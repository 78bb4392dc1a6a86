/*
 * Serializes an operator id and two text variants into the usual envelope. event and classType go
 * at the top level, and operDocId, toMe and toOther go under a nested data object. The fields are
 * plain holders, filled through the setters before toJsonString is called.
 */
package com.wellebex.multimedia.entity.im;

import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.multimedia.entity.im.base.BaseCustomMessageEntity;

import java.io.Serializable;

/**
 * 操作权限变更消息
 */
public class ConsSystemMessageEntity extends BaseCustomMessageEntity implements
		Serializable {
	private static final long serialVersionUID = -2053723199270575682L;
	private Long operDocId;
	private String toMe;

	private String toOther;

	/**
	 * Builds a fresh object on each call, so repeated calls reflect the field values current at
	 * that moment.
	 */
	@Override
	public String toJsonString() {
		BaseJSONObject json = new BaseJSONObject();
		json.put("event", event);
		json.put("classType", classType);
		BaseJSONObject data = new BaseJSONObject();
		data.put("operDocId", this.operDocId);
		data.put("toMe", toMe);
		data.put("toOther", toOther);
		json.put("data", data);
		return json.toString();
	}

	public Long getOperDocId() {
		return operDocId;
	}

	public void setOperDocId(Long operDocId) {
		this.operDocId = operDocId;
	}

	public String getToMe() {
		return toMe;
	}

	public void setToMe(String toMe) {
		this.toMe = toMe;
	}

	public String getToOther() {
		return toOther;
	}

	public void setToOther(String toOther) {
		this.toOther = toOther;
	}

}
