/*
 * Holds one patient's detail: identifiers, name, sex, age, photo, the doctor's remark, the
 * medical-record access flag and a nested record of patient and doctor notes. Every field is a
 * boxed number, a string or an object reference, so anything not supplied reads as null, and each
 * setter stores the given value directly.
 */
package com.wellebex.netbus.a1.response.patient;

public class PatDetailRes {
	private Long patId;//用户ID
	private Long relationId;//关联id
	private Long usId;//扫码信息id
	private String patName;//病人姓名
	private Integer patSex;//病人性别
	/**
	 * Age is held twice, as a number and as text; the two are set separately, and nothing here
	 * keeps them in step.
	 */
	private Integer patAge;//病人年龄
	private String patAgeStr;//病人年龄
	private String patHeadPhoto;//病人头像
	private String docRemark;//医生备注
	/**
	 * This class offers no boolean helper for the flag, so callers compare the string themselves.
	 */
	private String allowShowEmr;//可查阅电子病历(Y:是，N、空：否
	private PatWordRecordRes patWordRecordVo;//资料信息

	public Long getPatId() {
		return patId;
	}

	public Long getUsId() {
		return usId;
	}

	public void setUsId(Long usId) {
		this.usId = usId;
	}

	public void setPatId(Long patId) {
		this.patId = patId;
	}

	public String getPatName() {
		return patName;
	}

	public void setPatName(String patName) {
		this.patName = patName;
	}

	public Integer getPatSex() {
		return patSex;
	}

	public void setPatSex(Integer patSex) {
		this.patSex = patSex;
	}

	public Integer getPatAge() {
		return patAge;
	}

	public void setPatAge(Integer patAge) {
		this.patAge = patAge;
	}

	public String getPatAgeStr() {
		return patAgeStr;
	}

	public void setPatAgeStr(String patAgeStr) {
		this.patAgeStr = patAgeStr;
	}

	public String getPatHeadPhoto() {
		return patHeadPhoto;
	}

	public void setPatHeadPhoto(String patHeadPhoto) {
		this.patHeadPhoto = patHeadPhoto;
	}

	public Long getRelationId() {
		return relationId;
	}

	public void setRelationId(Long relationId) {
		this.relationId = relationId;
	}

	public String getDocRemark() {
		return docRemark;
	}

	public void setDocRemark(String docRemark) {
		this.docRemark = docRemark;
	}

	public String getAllowShowEmr() {
		return allowShowEmr;
	}

	public void setAllowShowEmr(String allowShowEmr) {
		this.allowShowEmr = allowShowEmr;
	}

	public PatWordRecordRes getPatWordRecordVo() {
		return patWordRecordVo;
	}

	public void setPatWordRecordVo(PatWordRecordRes patWordRecordVo) {
		this.patWordRecordVo = patWordRecordVo;
	}

}
