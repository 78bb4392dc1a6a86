/*
 * Holds a patient summary plus one record's details and serializes them as a JSON message, with
 * event and classType at the top and all thirteen fields under data. An object is filled either by
 * the thirteen-argument constructor or by the no-argument constructor followed by setters.
 * toJsonString reads the fields whenever it is called. patName is redeclared here and its
 * accessors are overridden, so the value set through this class is held locally and is the one
 * written to JSON.
 */
package com.wellebex.multimedia.entity.im;

import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.multimedia.entity.im.base.BaseCustomMessageEntity;

import java.io.Serializable;

/**
 * 自定义消息实体 -> 习惯验方
 */
public class DocumentMessageEntity extends BaseCustomMessageEntity implements
		Serializable {
	private static final long serialVersionUID = -5534364347184335319L;

	/**
	 * Leaves every field at its default until setters run: null for the references and 0 for
	 * emrType.
	 */
	public DocumentMessageEntity() {

	}

	/**
	 * 带参构造
	 */
	public DocumentMessageEntity(String patName, String patSex, String patAge,
			String logo, int emrType, String emrTypeName, String diagResult,
			Long hosId, String hosName, String accessEmrId,
			String accessVisitId, String expectDate, String deptName) {
		// Copies each argument into the field of the same name, so the argument order is the
		// contract. Swapping two adjacent String arguments still compiles but puts values under
		// the wrong keys.
		this.patName = patName;
		this.patSex = patSex;
		this.patAge = patAge;
		this.logo = logo;
		this.emrType = emrType;
		this.emrTypeName = emrTypeName;
		this.diagResult = diagResult;
		this.hosId = hosId;
		this.hosName = hosName;
		this.accessEmrId = accessEmrId;
		this.accessVisitId = accessVisitId;
		this.expectDate = expectDate;
		this.deptName = deptName;
	}

	// ---------基类中已有
	private String patName;// 患者名称

	/**
	 * Returns the local patName, not the inherited one. Reads and toJsonString therefore both use
	 * the value stored by this class's setter or constructor.
	 */
	@Override
	public String getPatName() {
		return patName;
	}

	@Override
	public void setPatName(String patName) {
		this.patName = patName;
	}

	// 患者相关信息 --------------------------
	private String patSex;// 性别
	private String patAge;// 年龄
	private String logo;// 患者头像图标

	// 处方相关信息--------------------------------------
	private int emrType;// 1表示处方 2表示验方

	private String emrTypeName; // 验方名称或处方名称

	private String diagResult; // 诊断结果

	private Long hosId; // 医院标识

	private String hosName; // 医院名 - 头像的那行

	private String accessEmrId; // 验方标识 - 通过该标识查询验方详情

	private String accessVisitId;// 会诊标识

	/**
	 * Kept as a String and sent unparsed; no date format is enforced here.
	 */
	private String expectDate;

	private String deptName;// 科室名

	/**
	 * @return emrType
	 */
	public int getEmrType() {
		return emrType;
	}

	/**
	 * @param emrType
	 *            要设置的 emrType
	 */
	public void setEmrType(int emrType) {
		this.emrType = emrType;
	}

	/**
	 * @return diagResult
	 */
	public String getDiagResult() {
		return diagResult;
	}

	/**
	 * @param diagResult
	 *            要设置的 diagResult
	 */
	public void setDiagResult(String diagResult) {
		this.diagResult = diagResult;
	}

	/**
	 * @return patSex
	 */
	public String getPatSex() {
		return patSex;
	}

	/**
	 * @param patSex
	 *            要设置的 patSex
	 */
	public void setPatSex(String patSex) {
		this.patSex = patSex;
	}

	/**
	 * @return patAge
	 */
	public String getPatAge() {
		return patAge;
	}

	/**
	 * @param patAge
	 *            要设置的 patAge
	 */
	public void setPatAge(String patAge) {
		this.patAge = patAge;
	}

	/**
	 * @return logo
	 */
	public String getLogo() {
		return logo;
	}

	/**
	 * @param logo
	 *            要设置的 logo
	 */
	public void setLogo(String logo) {
		this.logo = logo;
	}

	/**
	 * @return hosId
	 */
	public Long getHosId() {
		return hosId;
	}

	/**
	 * @param hosId
	 *            要设置的 hosId
	 */
	public void setHosId(Long hosId) {
		this.hosId = hosId;
	}

	/**
	 * @return hosName
	 */
	public String getHosName() {
		return hosName;
	}

	/**
	 * @param hosName
	 *            要设置的 hosName
	 */
	public void setHosName(String hosName) {
		this.hosName = hosName;
	}

	/**
	 * @return accessEmrId
	 */
	public String getAccessEmrId() {
		return accessEmrId;
	}

	/**
	 * @param accessEmrId
	 *            要设置的 accessEmrId
	 */
	public void setAccessEmrId(String accessEmrId) {
		this.accessEmrId = accessEmrId;
	}

	/**
	 * @return emrTypeName
	 */
	public String getEmrTypeName() {
		return emrTypeName;
	}

	/**
	 * @param emrTypeName
	 *            要设置的 emrTypeName
	 */
	public void setEmrTypeName(String emrTypeName) {
		this.emrTypeName = emrTypeName;
	}

	/**
	 * @return accessVisitId
	 */
	public String getAccessVisitId() {
		return accessVisitId;
	}

	/**
	 * @param accessVisitId
	 *            要设置的 accessVisitId
	 */
	public void setAccessVisitId(String accessVisitId) {
		this.accessVisitId = accessVisitId;
	}

	/**
	 * @return expectDate
	 */
	public String getExpectDate() {
		return expectDate;
	}

	/**
	 * @param expectDate
	 *            要设置的 expectDate
	 */
	public void setExpectDate(String expectDate) {
		this.expectDate = expectDate;
	}

	/**
	 * @return deptName
	 */
	public String getDeptName() {
		return deptName;
	}

	/**
	 * @param deptName
	 *            要设置的 deptName
	 */
	public void setDeptName(String deptName) {
		this.deptName = deptName;
	}

	/**
	 * Builds a new envelope on each call. Every data key equals its field name, and hosId goes in
	 * as a Long that may be null.
	 */
	@Override
	public String toJsonString() {
		BaseJSONObject param = new BaseJSONObject();
		param.put("event", this.event);
		param.put("classType", this.classType);
		BaseJSONObject data = new BaseJSONObject();
		data.put("patName", this.patName);
		data.put("patSex", this.patSex);
		data.put("patAge", this.patAge);
		data.put("logo", this.logo);
		// emrType is a primitive int, so an object whose emrType was never set writes 0 here,
		// which is neither of the two codes listed at the field.
		data.put("emrType", this.emrType);
		data.put("emrTypeName", this.emrTypeName);
		data.put("diagResult", this.diagResult);
		data.put("hosId", this.hosId);
		data.put("hosName", this.hosName);
		// Identifiers keep their declared types: hosId is written as a number, while accessEmrId
		// and accessVisitId are written as strings.
		data.put("accessEmrId", this.accessEmrId);
		data.put("accessVisitId", this.accessVisitId);
		data.put("expectDate", this.expectDate);
		data.put("deptName", this.deptName);
		param.put("data", data);
		return param.toString();
	}
}
