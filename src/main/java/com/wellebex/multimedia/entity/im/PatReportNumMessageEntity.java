/*
 * Carries a single Integer num. toJson offers it as a flat object, and toJsonString wraps it under
 * data together with event and classType.
 */
package com.wellebex.multimedia.entity.im;

import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.multimedia.entity.im.base.BaseCustomMessageEntity;

import java.io.Serializable;

/**
 * 患者报到报到人数已满
 */
public class PatReportNumMessageEntity extends BaseCustomMessageEntity implements
		Serializable {

	private static final long serialVersionUID = -7059373584710434085L;
	/**
	 * Boxed Integer, so until setNum runs it is null, not 0, in both JSON forms.
	 */
	private Integer num;
	
	public PatReportNumMessageEntity()
	{
		
	}

	public BaseJSONObject toJson() {
		BaseJSONObject json = new BaseJSONObject();
		json.put("num", this.num);
		return json;
	}

	@Override
	public String toJsonString() {
		BaseJSONObject param = new BaseJSONObject();
		param.put("event", this.event);
		param.put("classType", this.classType);
		BaseJSONObject data = new BaseJSONObject();
		data.put("num", this.num);
		param.put("data", data);
		return param.toString();
	}

	public Integer getNum() {
		return num;
	}

	public void setNum(Integer num) {
		this.num = num;
	}

}
