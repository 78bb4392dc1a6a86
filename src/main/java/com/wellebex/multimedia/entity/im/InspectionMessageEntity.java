package com.wellebex.multimedia.entity.im;

import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.multimedia.entity.im.base.BaseCustomMessageEntity;

import java.io.Serializable;

/**
 * 自定义消息实体 -> 检验单消息
 */
public class InspectionMessageEntity extends BaseCustomMessageEntity implements
		Serializable {
	private static final long serialVersionUID = -2135826169619636708L;

	/**
	 * Empty constructor leaves all fields unset for setter-based filling.
	 */
	public InspectionMessageEntity() {

	}

	/**
	 * 带参构造
	 */
	public InspectionMessageEntity(String patName, String patSex, String patAge,
			String logo, String sheetName, Long hosId, String hosName,
			String sheetId, String checkDate) {
		// Assigns the nine fields in parameter order; keep this in step with the signature.
		this.patName = patName;
		this.patSex = patSex;
		this.patAge = patAge;
		this.logo = logo;
		this.sheetName = sheetName;
		this.hosId = hosId;
		this.hosName = hosName;
		this.sheetId = sheetId;
		this.checkDate = checkDate;
	}

	// 患者相关信息
	private String patName;// 患者名称
	private String patSex;// 性别
	private String patAge;// 年龄
	private String logo;// 患者头像图标

	// 检验单相关信息---------------------------------
	private String sheetName;// 检验单名称：头像那行的名称

	private Long hosId;// 医院标识

	private String hosName;// 医院名称

	/**
	 * Receivers use sheetId to fetch the sheet, so it must be set.
	 */
	private String sheetId;// 检验单标识

	/**
	 * Kept as a String and sent unparsed, so its format is set by the sender.
	 */
	private String checkDate;// 检验单时间

	/**
	 * @return patName
	 */
	@Override
	public String getPatName() {
		return patName;
	}

	/**
	 * @param patName
	 *            要设置的 patName
	 */
	@Override
	public void setPatName(String patName) {
		this.patName = patName;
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
	 * @return sheetName
	 */
	public String getSheetName() {
		return sheetName;
	}

	/**
	 * @param sheetName
	 *            要设置的 sheetName
	 */
	public void setSheetName(String sheetName) {
		this.sheetName = sheetName;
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
	 * @return sheetId
	 */
	public String getSheetId() {
		return sheetId;
	}

	/**
	 * @param sheetId
	 *            要设置的 sheetId
	 */
	public void setSheetId(String sheetId) {
		this.sheetId = sheetId;
	}

	/**
	 * @return checkDate
	 */
	public String getCheckDate() {
		return checkDate;
	}

	/**
	 * @param checkDate
	 *            要设置的 checkDate
	 */
	public void setCheckDate(String checkDate) {
		this.checkDate = checkDate;
	}

	/**
	 * Payload is {event, classType, data:{...}} with all nine fields, written even when null.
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
		data.put("sheetName", this.sheetName);
		data.put("hosId", this.hosId);
		data.put("hosName", this.hosName);
		data.put("sheetId", this.sheetId);
		data.put("checkDate", this.checkDate);
		param.put("data", data);
		return param.toString();
	}
}
