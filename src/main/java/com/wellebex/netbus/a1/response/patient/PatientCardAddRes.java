/*
 * Holds the result of adding a patient card: the card and hospital ids, card type, number and
 * name, the owning patient, the phone number, the verification and default flags, and the
 * real-name and medical-insurance verification states. The accessors are plain and perform no
 * checks.
 */
package com.wellebex.netbus.a1.response.patient;

/**
 * 就诊卡信息
 */
public class PatientCardAddRes {
	/**
	 * The three ids are primitive long, so a missing value reads as 0, never null; the other
	 * numeric fields are boxed and can be null.
	 */
	private long pcId;//就诊卡id
	private long hosId;//医院id
	/**
	 * Typed as a String, so the success value in its comment arrives as text, and callers compare
	 * it as text.
	 */
	private String accessPatId;//是否已开通过功能卡（0：代表失败，1：代表成功）
	/**
	 * These flag fields are plain strings, and this class defines no boolean helpers for them,
	 * unlike isCanCreateCard in the card-type response.
	 */
	private String verifyFlag;//是否可以通过手机号进行验证
	private String psvFlag;//是否可以通过电子病例进行身份验证
	private String defaultFlag;//是否为默认就诊卡
	private String phoneNo;//手机号码
	private long patId;//病人id
	private Integer patCardType;//就诊卡类型 0-HIS卡号 1-诊疗卡 2-身份证 3-护照
	private String patCardNo;//就诊卡号
	private String patCardName;//就诊卡名称

	private String medInsFlag;//医保标记
	/**
	 * The field is boxed, so it can also be null, which is separate from the four coded states
	 * listed.
	 */
	private Integer peStatus;//实名认证状态 0-未认证 1-已认证 2-需要认证 3-认证失败
	private Integer reStatus;//医保实名制认证状态

	public long getPcId() {
		return pcId;
	}

	public void setPcId(long pcId) {
		this.pcId = pcId;
	}

	public long getHosId() {
		return hosId;
	}

	public void setHosId(long hosId) {
		this.hosId = hosId;
	}

	public String getAccessPatId() {
		return accessPatId;
	}

	public void setAccessPatId(String accessPatId) {
		this.accessPatId = accessPatId;
	}

	public String getVerifyFlag() {
		return verifyFlag;
	}

	public void setVerifyFlag(String verifyFlag) {
		this.verifyFlag = verifyFlag;
	}

	public String getPsvFlag() {
		return psvFlag;
	}

	public void setPsvFlag(String psvFlag) {
		this.psvFlag = psvFlag;
	}

	public String getDefaultFlag() {
		return defaultFlag;
	}

	public void setDefaultFlag(String defaultFlag) {
		this.defaultFlag = defaultFlag;
	}

	public String getPhoneNo() {
		return phoneNo;
	}

	public void setPhoneNo(String phoneNo) {
		this.phoneNo = phoneNo;
	}

	public long getPatId() {
		return patId;
	}

	public void setPatId(long patId) {
		this.patId = patId;
	}

	public Integer getPatCardType() {
		return patCardType;
	}

	public void setPatCardType(Integer patCardType) {
		this.patCardType = patCardType;
	}

	public String getPatCardNo() {
		return patCardNo;
	}

	public void setPatCardNo(String patCardNo) {
		this.patCardNo = patCardNo;
	}

	public String getPatCardName() {
		return patCardName;
	}

	public void setPatCardName(String patCardName) {
		this.patCardName = patCardName;
	}

	public String getMedInsFlag() {
		return medInsFlag;
	}

	public void setMedInsFlag(String medInsFlag) {
		this.medInsFlag = medInsFlag;
	}

	public Integer getPeStatus() {
		return peStatus;
	}

	public void setPeStatus(Integer peStatus) {
		this.peStatus = peStatus;
	}

	public Integer getReStatus() {
		return reStatus;
	}

	public void setReStatus(Integer reStatus) {
		this.reStatus = reStatus;
	}
}
