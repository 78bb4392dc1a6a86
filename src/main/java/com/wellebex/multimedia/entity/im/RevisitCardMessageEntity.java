/*
 * Carries a text msg and a docId and serialises them through toJsonString, which nests both under
 * data beside the inherited event and classType.
 */
package com.wellebex.multimedia.entity.im;

import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.multimedia.entity.im.base.BaseCustomMessageEntity;

import java.io.Serializable;

/**
 * 复诊申请消息
 */
public class RevisitCardMessageEntity extends BaseCustomMessageEntity implements Serializable{

	private static final long serialVersionUID = -4557896467928198442L;
	private String msg;
	/**
	 * The class declares no constructor with arguments, so both fields have to be filled through
	 * setters before toJsonString is called.
	 */
	private Long docId;

	/**
	 * 将消息体转化成 JSON
	 */
	public String toJsonString() {
		BaseJSONObject param = new BaseJSONObject();
		param.put("event", event);
		param.put("classType", classType);
		BaseJSONObject data = new BaseJSONObject();
		data.put("msg", msg);
		data.put("docId",docId);
		param.put("data", data);
		return param.toString();
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public Long getDocId() {
		return docId;
	}

	public void setDocId(Long docId) {
		this.docId = docId;
	}
}
