/*
 * Holds eight payload fields and serialises them as JSON together with the patId from the base
 * class. Callers either use the no-arg constructor and setters or the eight-argument constructor,
 * which sets every field at once. toJsonString then reads the fields. Its data object also repeats
 * classType and event and adds patId.
 */
package com.wellebex.multimedia.entity.im;

import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.multimedia.entity.im.base.BaseCustomMessageEntity;

import java.io.Serializable;

public class SchedulingMessageEntity extends BaseCustomMessageEntity implements Serializable {

	private static final long serialVersionUID = 6111227761112126891L;
	private String content;
	private Integer type;
	private String docName;
	private String patName;
	private Long hosId;
	private Long pcId;
	private Integer acUserId;
	private Integer docUserId;

	public SchedulingMessageEntity(){}

	/**
	 * type is taken as an int and stored as Integer, so this constructor can never leave type
	 * null; passing a null Integer argument throws NullPointerException on unboxing.
	 */
	public SchedulingMessageEntity(String content, int type, String docName, String patName, Long hosId, 
			Long pcId, Integer acUserId, Integer docUserId) {
		this.content = content;
		this.type = type;
		this.docName = docName;
		this.patName = patName;
		this.hosId = hosId;
		this.pcId = pcId;
		this.acUserId = acUserId;
		this.docUserId = docUserId;
	}
	/**
	 * 将消息实体转化成JSON
	 */
	public String toJsonString() {
		BaseJSONObject param = new BaseJSONObject();
		param.put("event", event);
		param.put("classType", classType);
		BaseJSONObject data = new BaseJSONObject();
		// classType and event are written a second time inside data, so a reader that receives
		// only the data object still sees them.
		data.put("classType", classType);
		data.put("event", event);
		// patId is not declared in this class; it comes from the base class, and neither
		// constructor sets it.
		data.put("patId", patId);
		data.put("content", content);
		data.put("type", type);
		data.put("docName", docName);
		data.put("patName", patName);
		data.put("hosId", hosId);
		data.put("pcId", pcId);
		data.put("acUserId", acUserId);
		data.put("docUserId", docUserId);
		param.put("data", data);
		
		return param.toString();
	}
	
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public Integer getType() {
		return type;
	}
	public void setType(Integer type) {
		this.type = type;
	}
	public String getDocName() {
		return docName;
	}
	public void setDocName(String docName) {
		this.docName = docName;
	}
	public String getPatName() {
		return patName;
	}
	public void setPatName(String patName) {
		this.patName = patName;
	}
	public Long getHosId() {
		return hosId;
	}
	public void setHosId(Long hosId) {
		this.hosId = hosId;
	}
	public Long getPcId() {
		return pcId;
	}
	public void setPcId(Long pcId) {
		this.pcId = pcId;
	}
	public Integer getAcUserId() {
		return acUserId;
	}
	public void setAcUserId(Integer acUserId) {
		this.acUserId = acUserId;
	}
	public Integer getDocUserId() {
		return docUserId;
	}
	public void setDocUserId(Integer docUserId) {
		this.docUserId = docUserId;
	}

}
