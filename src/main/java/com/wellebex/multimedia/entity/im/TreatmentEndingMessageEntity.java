/*
 * Carries a regId, an isClickLike flag and an excMsg and serialises them. Either constructor fills
 * the fields, and toJsonString then nests all three under data beside the inherited event and
 * classType.
 */
package com.wellebex.multimedia.entity.im;

import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.multimedia.entity.im.base.BaseCustomMessageEntity;

import java.io.Serializable;

/**
 * 问诊结束标识
 */
public class TreatmentEndingMessageEntity extends BaseCustomMessageEntity implements Serializable{
	private static final long serialVersionUID = 7107833813229233906L;
	private Long regId;//问诊单id
	/**
	 * A boxed Boolean, so besides true and false it is null when the no-arg constructor is used
	 * and no setter runs.
	 */
	private Boolean isClickLike;  //医生点赞状态
	private String excMsg;
	
	public TreatmentEndingMessageEntity(){}
	
	/**
	 * Sets all three fields at once; the no-arg constructor above leaves them null for
	 * setter-based filling.
	 */
	public TreatmentEndingMessageEntity(Long regId, Boolean isClickLike, String excMsg) {
		this.regId = regId;
		this.isClickLike = isClickLike;
		this.excMsg = excMsg;
	}

	public Long getRegId() {
		return regId;
	}
	public void setRegId(Long regId) {
		this.regId = regId;
	}
	public Boolean getIsClickLike() {
		return isClickLike;
	}
	public void setIsClickLike(Boolean isClickLike) {
		this.isClickLike = isClickLike;
	}
	public String getExcMsg() {
		return excMsg;
	}
	public void setExcMsg(String excMsg) {
		this.excMsg = excMsg;
	}
	/**
	 * 将消息实体转化成JSON
	 */
	public String toJsonString() {
		BaseJSONObject param = new BaseJSONObject();
		param.put("event", event);
		param.put("classType", classType);
		BaseJSONObject data = new BaseJSONObject();
		data.put("regId", regId);
		data.put("isClickLike", isClickLike);
		data.put("excMsg", excMsg);
		param.put("data", data);
		return param.toString();
	}
}
