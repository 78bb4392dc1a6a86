/*
 * Carries eleven message fields and flattens them into one JSON string. toJsonString puts event
 * and classType at the top level and copies every field under its own name into a nested data
 * object. Adding a field therefore needs both a getter/setter pair and a matching data.put line.
 * Types are kept as declared: needLikeFlag and consStatus are strings, cmtFlag is an Integer,
 * regId is a Long and keepOnChat is a Boolean.
 */
package com.wellebex.multimedia.entity.im;

import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.multimedia.entity.im.base.BaseCustomMessageEntity;

import java.io.Serializable;

/**
 * 自定义消息实体
 */
public class ConsulationEndingMessageEntity extends BaseCustomMessageEntity
		implements Serializable {
	private static final long serialVersionUID = -2731783234676135349L;
	private String title;
	/**
	 * Named abstractxt, which is also its JSON key, because abstract is a reserved word in Java
	 * and cannot name a field.
	 */
	private String abstractxt;
	private String excMsg;
	private String needLikeFlag;
	/**
	 * Integer rather than int, so an unset flag reaches data.put as null instead of 0.
	 */
	private Integer cmtFlag;
	private String consStatus;
	private String docMsg;
	private Long regId;
	private String docExcMsgTitle;
	private String docExcMsg;
	/**
	 * Boxed Boolean, so until it is set it reaches data.put as null rather than false.
	 */
	private Boolean keepOnChat;

	/**
	 * Each key in data matches its field name exactly, so renaming a field here changes the JSON
	 * key that readers of the message see.
	 */
	@Override
	public String toJsonString() {
		BaseJSONObject param = new BaseJSONObject();
		param.put("event", this.event);
		param.put("classType", this.classType);
		BaseJSONObject data = new BaseJSONObject();
		data.put("title", this.title);
		data.put("abstractxt", this.abstractxt);
		data.put("excMsg", this.excMsg);
		data.put("needLikeFlag", this.needLikeFlag);
		data.put("cmtFlag", this.cmtFlag);
		data.put("consStatus", this.consStatus);
		data.put("docMsg", this.docMsg);
		data.put("regId", this.regId);
		data.put("docExcMsgTitle", this.docExcMsgTitle);
		data.put("docExcMsg", this.docExcMsg);
		data.put("keepOnChat", this.keepOnChat);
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

	public String getExcMsg() {
		return excMsg;
	}

	public void setExcMsg(String excMsg) {
		this.excMsg = excMsg;
	}

	public String getNeedLikeFlag() {
		return needLikeFlag;
	}

	public void setNeedLikeFlag(String needLikeFlag) {
		this.needLikeFlag = needLikeFlag;
	}

	public Integer getCmtFlag() {
		return cmtFlag;
	}

	public void setCmtFlag(Integer cmtFlag) {
		this.cmtFlag = cmtFlag;
	}

	public String getConsStatus() {
		return consStatus;
	}

	public void setConsStatus(String consStatus) {
		this.consStatus = consStatus;
	}

	public String getDocMsg() {
		return docMsg;
	}

	public void setDocMsg(String docMsg) {
		this.docMsg = docMsg;
	}

	public Long getRegId() {
		return regId;
	}

	public void setRegId(Long regId) {
		this.regId = regId;
	}

	public String getDocExcMsgTitle() {
		return docExcMsgTitle;
	}

	public void setDocExcMsgTitle(String docExcMsgTitle) {
		this.docExcMsgTitle = docExcMsgTitle;
	}

	public String getDocExcMsg() {
		return docExcMsg;
	}

	public void setDocExcMsg(String docExcMsg) {
		this.docExcMsg = docExcMsg;
	}

	public Boolean getKeepOnChat() {
		return keepOnChat;
	}

	public void setKeepOnChat(Boolean keepOnChat) {
		this.keepOnChat = keepOnChat;
	}

}
