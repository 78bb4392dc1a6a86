/*
 * Sends a single consId inside data, wrapped with the inherited event and classType.
 */
package com.wellebex.multimedia.entity.im;

import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.multimedia.entity.im.base.BaseCustomMessageEntity;

import java.io.Serializable;

/**
 * 订单接单提醒
 */
public class OrderAcceptedMessageEntity extends BaseCustomMessageEntity
		implements Serializable {

	private static final long serialVersionUID = 9004761319170399784L;
	/**
	 * 会议Id
	 */
	private Long consId;

	/**
	 * consId is a boxed Long, so an unset value reaches data.put as null rather than 0. Nothing
	 * here checks it, and the field is read at call time.
	 */
	@Override
	public String toJsonString() {
		BaseJSONObject param = new BaseJSONObject();
		param.put("event", this.event);
		param.put("classType", this.classType);
		BaseJSONObject data = new BaseJSONObject();
		data.put("consId", consId);
		param.put("data", data);
		return param.toString();
	}

	public Long getConsId() {
		return consId;
	}

	public void setConsId(Long consId) {
		this.consId = consId;
	}
}
