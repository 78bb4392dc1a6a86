/*
 * Holds five string fields for a prescription card and serialises them through toJsonString.
 * Setters can fill the fields in any order. toJsonString reads them only when it is called, so
 * every setter has to run before it. The envelope keeps the event and classType inherited from the
 * base class at the top level and puts the five fields under data.
 */
package com.wellebex.multimedia.entity.im;

import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.multimedia.entity.im.base.BaseCustomMessageEntity;

import java.io.Serializable;

public class PrescriptionDemoMessageEntity extends BaseCustomMessageEntity implements Serializable{
	
	private static final long serialVersionUID = 3486212690850812095L;
	
	private String title;
	private String patName;
	private String hosName;
	
	/**
	 * Kept as a String, so the id is passed into the JSON as text rather than as a number.
	 */
	private String prescriptionId;
	
	/** 诊断 */
	private String diagnosis;
	
	public String getPatName() {
		return patName;
	}

	public void setPatName(String patName) {
		this.patName = patName;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getHosName() {
		return hosName;
	}

	public void setHosName(String hosName) {
		this.hosName = hosName;
	}


	public String getPrescriptionId() {
		return prescriptionId;
	}

	public void setPrescriptionId(String prescriptionId) {
		this.prescriptionId = prescriptionId;
	}

	public String getDiagnosis() {
		return diagnosis;
	}

	public void setDiagnosis(String diagnosis) {
		this.diagnosis = diagnosis;
	}

	/**
	 * 将消息体转化成 JSON
	 */
	public String toJsonString() {
		BaseJSONObject param = new BaseJSONObject();
		param.put("event", event);
		param.put("classType", classType);
		BaseJSONObject data = new BaseJSONObject();
		data.put("title", title);
		data.put("patName", patName);
		data.put("hosName", hosName);
		data.put("prescriptionId", prescriptionId);
		data.put("diagnosis", diagnosis);
		param.put("data", data);
		return param.toString();
	}
}
