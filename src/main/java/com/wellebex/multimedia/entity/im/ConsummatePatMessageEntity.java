/*
 * Emits a JSON message whose data object holds only the inherited patId. The class adds no fields
 * of its own.
 */
package com.wellebex.multimedia.entity.im;

import com.alibaba.fastjson.JSONObject;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.multimedia.entity.im.base.BaseCustomMessageEntity;

import java.io.Serializable;

/**
 * 完成患者新建消息
 */
public class ConsummatePatMessageEntity extends BaseCustomMessageEntity
		implements Serializable {

	private static final long serialVersionUID = 3305737299707101125L;

	@Override
	public String toJsonString() {

		JSONObject json = new JSONObject();
		json.put("classType", classType);
		// Integer.valueOf stores event as an Integer object inside the fastjson top-level object.
		json.put("event", Integer.valueOf(event));
		BaseJSONObject data = new BaseJSONObject();
		data.put("patId", patId);
		json.put("data", data);

		return json.toString();
	}
}
