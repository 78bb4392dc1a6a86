/*
 * Wraps one id in the shared message envelope: toJsonString emits {"event", "classType", "data":
 * {"pscriptId"}}, using the event and classType inherited from the base class.
 */
package com.wellebex.multimedia.entity.im;

import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.multimedia.entity.im.base.BaseCustomMessageEntity;

import java.io.Serializable;

public class PrescriptionPaySuccessMessageEntity extends BaseCustomMessageEntity implements Serializable{ 
	private static final long serialVersionUID = -7619241471727445324L;
	
	/**
	 * A boxed Long, so it stays null until setPscriptId is called.
	 */
	private Long pscriptId;
	
	/**
	 * 将消息实体转化成JSON
	 */
	public String toJsonString() {
		BaseJSONObject param = new BaseJSONObject();
		param.put("event", event);
		param.put("classType", classType);
		BaseJSONObject data = new BaseJSONObject();
		data.put("pscriptId", pscriptId);
		param.put("data", data);
		return param.toString();
	}

	public Long getPscriptId() {
		return pscriptId;
	}

	public void setPscriptId(Long pscriptId) {
		this.pscriptId = pscriptId;
	}

	
	
}
