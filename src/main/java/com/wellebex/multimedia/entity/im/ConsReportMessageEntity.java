/*
 * Builds the JSON message string for a report that ties together ctId, crId, a text and a
 * diagnosis list. toJsonString puts the inherited event and classType at the top level and the
 * four fields in a nested data object. Callers set the fields through the setters before calling
 * it. Nothing is checked or defaulted, so the string holds whatever the fields hold at call time.
 */
package com.wellebex.multimedia.entity.im;

import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.multimedia.entity.im.base.BaseCustomMessageEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 随访报告推送
 */
public class ConsReportMessageEntity extends BaseCustomMessageEntity implements
		Serializable {
	private static final long serialVersionUID = 8212651544866465567L;
	private Long ctId;
	private Long crId;

	private String content;
	private List<ConsOpinionDiagnosisRes> diagnosis;

	@Override
	public String toJsonString() {
		BaseJSONObject param = new BaseJSONObject();
		param.put("event", this.event);
		param.put("classType", this.classType);
		BaseJSONObject data = new BaseJSONObject();

		data.put("ctId", ctId);
		data.put("crId", crId);

		data.put("content", content);
		data.put("diagnosis", diagnosis);
		param.put("data", data);
		return param.toString();
	}
	public Long getCtId() {
		return ctId;
	}
	public void setCtId(Long ctId) {
		this.ctId = ctId;
	}
	/**
	 * Overrides the inherited accessor so content is kept in this class's own field, the one that
	 * toJsonString reads.
	 */
	@Override
	public String getContent() {
		return content;
	}
	@Override
	public void setContent(String content) {
		this.content = content;
	}
	public List<ConsOpinionDiagnosisRes> getDiagnosis() {
		return diagnosis;
	}
	public void setDiagnosis(List<ConsOpinionDiagnosisRes> diagnosis) {
		this.diagnosis = diagnosis;
	}
	public Long getCrId() {
		return crId;
	}
	public void setCrId(Long crId) {
		this.crId = crId;
	}
}
