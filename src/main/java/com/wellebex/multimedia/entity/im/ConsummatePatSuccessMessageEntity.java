/*
 * Wraps a single msg string into the event/classType envelope, with msg as the only key in the
 * nested data object.
 */
package com.wellebex.multimedia.entity.im;

import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.multimedia.entity.im.base.BaseCustomMessageEntity;

import java.io.Serializable;

/**
 * 完成患者信息提示
 */
public class ConsummatePatSuccessMessageEntity extends BaseCustomMessageEntity
		implements Serializable {

	private static final long serialVersionUID = -2098329314486144642L;

	private String msg;

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	/**
	 * Reads msg at call time, so setMsg must run before this call for the output to carry any
	 * text.
	 */
	@Override
	public String toJsonString() {
		BaseJSONObject json = new BaseJSONObject();
		json.put("classType", classType);
		json.put("event", event);
		BaseJSONObject data = new BaseJSONObject();
		data.put("msg", this.msg);
		json.put("data", data);

		return json.toString();
	}
}
