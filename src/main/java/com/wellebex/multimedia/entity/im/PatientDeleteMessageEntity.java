/*
 * Builds the JSON text for a deletion message: the setters fill delete and excMsg, and
 * toJsonString nests both under a data object placed beside the event and classType values
 * inherited from the base class.
 */
package com.wellebex.multimedia.entity.im;

import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.multimedia.entity.im.base.BaseCustomMessageEntity;

import java.io.Serializable;

public class PatientDeleteMessageEntity extends BaseCustomMessageEntity implements Serializable{
	private static final long serialVersionUID = 6366101836480550094L;
	private String delete;
	private String excMsg;

	public String getDelete() {
		return delete;
	}

	public void setDelete(String delete) {
		this.delete = delete;
	}

	public String getExcMsg() {
		return excMsg;
	}

	public void setExcMsg(String excMsg) {
		this.excMsg = excMsg;
	}

	/**
	 * 将消息体转化成 JSON
	 */
	public String toJsonString() {
		// Output shape is {"event", "classType", "data": {"delete", "excMsg"}}; both payload
		// values are strings, passed to put exactly as set.
		BaseJSONObject param = new BaseJSONObject();
		param.put("event", event);
		param.put("classType", classType);
		BaseJSONObject data = new BaseJSONObject();
		data.put("delete", delete);
		data.put("excMsg", excMsg);
		param.put("data", data);
		return param.toString();
	}
		
}
