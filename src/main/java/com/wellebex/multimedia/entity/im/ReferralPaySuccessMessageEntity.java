/*
 * Wraps a single rtId in the message envelope; toJsonString emits the event and classType
 * inherited from the base class at the top level and rtId inside data.
 */
package com.wellebex.multimedia.entity.im;

import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.multimedia.entity.im.base.BaseCustomMessageEntity;

import java.io.Serializable;

public class ReferralPaySuccessMessageEntity extends BaseCustomMessageEntity implements Serializable{ 
	private static final long serialVersionUID = 3348024620910691554L;
	
	/**
	 * A boxed Long, so it is null until setRtId is called.
	 */
	private Long rtId;
	
	/**
	 * 将消息实体转化成JSON
	 */
	public String toJsonString() {
		BaseJSONObject param = new BaseJSONObject();
		param.put("event", event);
		param.put("classType", classType);
		BaseJSONObject data = new BaseJSONObject();
		data.put("rtId", rtId);
		param.put("data", data);
		return param.toString();
	}

	public Long getRtId() {
		return rtId;
	}

	public void setRtId(Long rtId) {
		this.rtId = rtId;
	}
}
