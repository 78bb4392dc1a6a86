/*
 * Serializes hosName, patName, patId, pscriptId and pscriptIds under data in the event/classType
 * envelope. patName is held locally through overridden accessors. patId is resolved at
 * serialization time from the local field or, when that is null, from the inherited getter.
 */
package com.wellebex.multimedia.entity.im;

import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.multimedia.entity.im.base.BaseCustomMessageEntity;

import java.io.Serializable;
import java.util.List;

public class GoodsOrderMessageEntity extends BaseCustomMessageEntity implements Serializable {

	private static final long serialVersionUID = -7009263440726934271L;

	private String hosName;// 医院名称：头像那行的名称
	private String patName;// 患者名称
	private Long patId;
	private Long pscriptId;

	private List<Long> pscriptIds;

	@Override
	public String toJsonString() {
		BaseJSONObject param = new BaseJSONObject();
		param.put("event", this.event);
		param.put("classType", this.classType);
		BaseJSONObject data = new BaseJSONObject();
		data.put("hosName", this.hosName);
		data.put("patName", this.patName);
		// When the local patId is null, falls back to the inherited getPatId(). For example, with
		// the local field unset and an inherited value of 42, data gets patId 42; with the local
		// field set to 7, it gets 7 regardless.
		data.put("patId", this.patId != null ? this.patId : getPatId());
		data.put("pscriptId", this.pscriptId);
		data.put("pscriptIds", this.pscriptIds);
		param.put("data", data);
		return param.toString();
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
	 * @return patName
	 */
	@Override
	public String getPatName() {
		// Returns the local field, so the inherited patName is used neither by this getter nor by
		// toJsonString.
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
	 * @return pscriptId
	 */
	public Long getPscriptId() {
		return pscriptId;
	}

	/**
	 * @param pscriptId
	 *            要设置的 pscriptId
	 */
	public void setPscriptId(Long pscriptId) {
		this.pscriptId = pscriptId;
	}

	/**
	 * @return pscriptIds
	 */
	public List<Long> getPscriptIds() {
		return pscriptIds;
	}

	/**
	 * @param pscriptIds
	 *            要设置的 pscriptIds
	 */
	public void setPscriptIds(List<Long> pscriptIds) {
		this.pscriptIds = pscriptIds;
	}

}
