/*
 * Holds five payload fields and offers two JSON shapes built from the same values. toJson returns
 * a flat BaseJSONObject with classType and the payload but no event key. toJsonString returns text
 * with event and classType at the top level and the payload nested under data.
 */
package com.wellebex.multimedia.entity.im;

import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.multimedia.entity.im.base.BaseCustomMessageEntity;

import java.io.Serializable;

/**
 * 表明所聊的动态消息 更新的消息体
 */
public class ReferralDynamicMessageEntity extends BaseCustomMessageEntity implements Serializable{

	private static final long serialVersionUID = 3697297523194692047L;
	private String title;
	private String abstractxt;
	private Integer transDirection;
	private Long rtId;
	private Long rrId;

    /**
     * Flat form: every key sits at the top level and event is left out, so this object does not
     * match the structure that toJsonString produces.
     */
    public BaseJSONObject toJson() {
		BaseJSONObject json = new BaseJSONObject();
		json.put("classType", classType);
		json.put("title", title);
		json.put("abstractxt", abstractxt);
		json.put("transDirection", transDirection);
		json.put("rtId", rtId);
		json.put("rrId", rrId);
		return json;
	}
	/**
	 * 将消息体转化成 JSON
	 */
	public String toJsonString() {
		// Nested form: the same five fields as toJson, but placed under data and with event added
		// beside classType.
		BaseJSONObject json = new BaseJSONObject();
		json.put("classType", classType);
		json.put("event", event);
		BaseJSONObject data = new BaseJSONObject();
		data.put("title", title);
		data.put("abstractxt", abstractxt);
		data.put("transDirection", transDirection);
		data.put("rtId", rtId);
		data.put("rrId", rrId);
		json.put("data", data);
		return json.toString();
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

	public Integer getTransDirection() {
		return transDirection;
	}

	public void setTransDirection(Integer transDirection) {
		this.transDirection = transDirection;
	}

	public Long getRtId() {
		return rtId;
	}

	public void setRtId(Long rtId) {
		this.rtId = rtId;
	}

	public Long getRrId() {
		return rrId;
	}

	public void setRrId(Long rrId) {
		this.rrId = rrId;
	}
}
