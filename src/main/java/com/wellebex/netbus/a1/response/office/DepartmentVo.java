/*
 * Holds four fields for one record and passes them between Android components as a Parcelable.
 * writeToParcel and the protected Parcel constructor handle deptId, deptName, hosDistId and hosId
 * in that order. The three Long ids go through writeValue/readValue so that null ids survive the
 * round trip.
 */
package com.wellebex.netbus.a1.response.office;

import android.os.Parcel;
import android.os.Parcelable;

/**
 *  科目管理 信息vo
 */

public class DepartmentVo implements Parcelable {

	/**
	 * 科目编号
	 */
	private Long deptId;
	/**
	 * 分组名称
	 */
	private String deptName;
	/**
	 * Nullable like the other ids, and parceled the same way as deptId and hosId.
	 */
	private Long hosDistId;
	/**
	 * 医院ID
	 */
	private Long hosId;

	public Long getDeptId() {
		return deptId;
	}

	public void setDeptId(Long deptId) {
		this.deptId = deptId;
	}

	public String getDeptName() {
		return deptName;
	}

	public void setDeptName(String deptName) {
		this.deptName = deptName;
	}

	public Long getHosDistId() {
		return hosDistId;
	}

	public void setHosDistId(Long hosDistId) {
		this.hosDistId = hosDistId;
	}

	public Long getHosId() {
		return hosId;
	}

	public void setHosId(Long hosId) {
		this.hosId = hosId;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeValue adds a type tag, so a null Long is written as null rather than unboxed. The
		// reads below cast the result of readValue back to Long.
		dest.writeValue(this.deptId);
		dest.writeString(this.deptName);
		dest.writeValue(this.hosDistId);
		dest.writeValue(this.hosId);
	}

	public DepartmentVo() {
	}

	protected DepartmentVo(Parcel in) {
		// Reads must stay in the order writeToParcel uses, otherwise values land in the wrong
		// fields or the Long cast fails.
		this.deptId = (Long) in.readValue(Long.class.getClassLoader());
		this.deptName = in.readString();
		this.hosDistId = (Long) in.readValue(Long.class.getClassLoader());
		this.hosId = (Long) in.readValue(Long.class.getClassLoader());
	}

	/**
	 * Parcel uses this creator to rebuild DepartmentVo instances and to size typed arrays.
	 */
	public static final Parcelable.Creator<DepartmentVo> CREATOR = new Parcelable.Creator<DepartmentVo>() {
		@Override
		public DepartmentVo createFromParcel(Parcel source) {
			return new DepartmentVo(source);
		}

		@Override
		public DepartmentVo[] newArray(int size) {
			return new DepartmentVo[size];
		}
	};
}
