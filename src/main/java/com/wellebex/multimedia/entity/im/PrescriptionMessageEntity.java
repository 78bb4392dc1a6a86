/*
 * Carries the payload of a prescription chat message and turns it into JSON. toJsonString reads
 * the eight fields when it is called, so every setter has to run before it. It nests those fields
 * under a data key beside the event and classType inherited from the base class. The class
 * declares no constructor, so instances start with all eight fields null.
 */
package com.wellebex.multimedia.entity.im;

import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.multimedia.entity.im.base.BaseCustomMessageEntity;

import java.io.Serializable;

public class PrescriptionMessageEntity extends BaseCustomMessageEntity implements Serializable{ 
	private static final long serialVersionUID = -4089933715492066129L;
	
	private String content;
	private Integer type;//0 患者提交处方单信息1 医生开处方
	private String docName;
	private String patName;
	/**
	 * hosId and pcId are Long while acUserId and docUserId are Integer, so the two pairs accept
	 * different ranges; for example 3000000000 fits hosId but cannot be stored in acUserId.
	 */
	private Long hosId;
	private Long pcId;
	private Integer acUserId;
	private Integer docUserId;
	
	/**
	 * 将消息实体转化成JSON
	 */
	public String toJsonString() {
		BaseJSONObject param = new BaseJSONObject();
		param.put("event", event);
		param.put("classType", classType);
		BaseJSONObject data = new BaseJSONObject();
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
