/*
 * Reports a queue position in a chat message: rangeCount and missFlag are set, then toJsonString
 * nests them under data beside the inherited event and classType.
 */
package com.wellebex.multimedia.entity.im;

import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.multimedia.entity.im.base.BaseCustomMessageEntity;

import java.io.Serializable;

/**
 * 表明等待状态的消息实体
 * 
 */
public class QueueStatusMessageEntity extends BaseCustomMessageEntity implements Serializable{
	private static final long serialVersionUID = 7325960813719199826L;
	
	/**
	 * 前面病人数
	 */
	private int rangeCount;
	
	/** 是否过号*/
	private boolean missFlag;
	
	public int getRangeCount() {
		return rangeCount;
	}
	public void setRangeCount(int rangeCount) {
		this.rangeCount = rangeCount;
	}
	public boolean isMissFlag() {
		return missFlag;
	}
	public void setMissFlag(boolean missFlag) {
		this.missFlag = missFlag;
	}
	
	/**
	 * 将消息体转化成 JSON
	 */
	public String toJsonString() {
		BaseJSONObject param = new BaseJSONObject();
		
		param.put("event", event);
		param.put("classType", classType);
		
		BaseJSONObject data = new BaseJSONObject();
		data.put("rangeCount", rangeCount);
		data.put("missFlag", missFlag);
		param.put("data", data);
		
		return param.toString();
	}
}
