/*
 * Serializes the message fields into the usual envelope, with data holding diagResult, hosName,
 * patName, patId, accessVisitId, batchNo, pscriptId and pscriptIds. patName and patId are
 * redeclared locally. setPatId writes both the inherited value and the local copy, and the local
 * copies are what toJsonString emits.
 */
package com.wellebex.multimedia.entity.im;

import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.multimedia.entity.im.base.BaseCustomMessageEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 自定义消息实体 -> 处方单消息
 */
public class DrugOrderMessageEntity extends BaseCustomMessageEntity implements
		Serializable {
	private static final long serialVersionUID = 6456383573298184128L;

	/*
	 * 重要：如果为连续传输处方单，则需传递处方批次号，否则为null
	 */
	private Long batchNo;

	private String diagResult;// 诊断结果
	private String hosName;// 医院名称：头像那行的名称
	private String patName;// 患者名称
	/**
	 * Stays null until setPatId runs, since no other method in this class writes it. toJsonString
	 * sends this field, not the inherited one.
	 */
	private Long patId;// 患者标识
	
	private String  accessVisitId;//就诊号
	private Long pscriptId;//处方号

	/**
	 * Sent alongside pscriptId. Both are written whether or not the other is set, with no check
	 * that the single id appears in the list.
	 */
	private List<Long> pscriptIds;

	@Override
	public String toJsonString() {
		BaseJSONObject param = new BaseJSONObject();
		param.put("event", this.event);
		param.put("classType", this.classType);
		BaseJSONObject data = new BaseJSONObject();
		data.put("diagResult", this.diagResult);
		data.put("hosName", this.hosName);
		data.put("patName", this.patName);
		data.put("patId", this.patId);
		data.put("accessVisitId", this.accessVisitId);
		data.put("batchNo", this.batchNo);
		data.put("pscriptId", this.pscriptId);
		data.put("pscriptIds", this.pscriptIds);
		param.put("data", data);
		return param.toString();
	}

	public String getDiagResult() {
		return diagResult;
	}

	public void setDiagResult(String diagResult) {
		this.diagResult = diagResult;
	}

	public String getHosName() {
		return hosName;
	}

	public void setHosName(String hosName) {
		this.hosName = hosName;
	}

	@Override
	public String getPatName() {
		return patName;
	}

	@Override
	public void setPatName(String patName) {
		this.patName = patName;
	}

	/**
	 * Updates the inherited patId as well as the local one, so the value is the same whichever
	 * field is read. The long argument is boxed into the local Long.
	 */
	@Override
	public void setPatId(long patId) {
		super.setPatId(patId);
		this.patId = patId;
	}

	public String getAccessVisitId() {
		return accessVisitId;
	}

	public void setAccessVisitId(String accessVisitId) {
		this.accessVisitId = accessVisitId;
	}

	public Long getBatchNo() {
		return batchNo;
	}

	public void setBatchNo(Long batchNo) {
		this.batchNo = batchNo;
	}

	public Long getPscriptId() {
		return pscriptId;
	}

	public void setPscriptId(Long pscriptId) {
		this.pscriptId = pscriptId;
	}

	public List<Long> getPscriptIds() {
		return pscriptIds;
	}

	public void setPscriptIds(List<Long> pscriptIds) {
		this.pscriptIds = pscriptIds;
	}

}
