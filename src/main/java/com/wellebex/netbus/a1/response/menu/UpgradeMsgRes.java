/*
 * Describes one upgrade offer and passes between Android components as a Parcelable. writeToParcel
 * and the Parcel constructor exchange all nine fields in one shared order: os goes through
 * writeValue/readValue so it can be null, and isUp is sent as an int already defaulted by
 * getIsUpNum. Code that needs a definite upgrade mode can call getIsUpNum instead of the nullable
 * getIsUp.
 */
package com.wellebex.netbus.a1.response.menu;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 升级信息
 */

public class UpgradeMsgRes implements Parcelable {

	/**
	 * 升级id
	 */
	private long upId;
	/**
	 * 当前服务器的版本号
	 */
	private String curUpVersion;
	/**
	 * 系统Android/IOS
	 */
	private Integer os;
	/**
	 *  系统版本
	 */
	private String osVersion;
	/**
	 * 升级备注
	 */
	private String remark;
	/**
	 * 升级资源编码
	 */
	private String rescCode;
	/**
	 * 0可升级 1强制升级
	 */
	private Integer isUp;
	/**
	 * .apk文件定位
	 */
	private String path;
	/**
	 * 资源类型
	 */
	private String type;

	/**
	 * upId is a primitive long, so an id that was never set reads as 0 and cannot be told apart
	 * from an explicit 0.
	 */
	public long getUpId() {
		return upId;
	}

	public void setUpId(long upId) {
		this.upId = upId;
	}

	public String getCurUpVersion() {
		return curUpVersion;
	}

	public void setCurUpVersion(String curUpVersion) {
		this.curUpVersion = curUpVersion;
	}

	public Integer getOs() {
		return os;
	}

	public void setOs(Integer os) {
		this.os = os;
	}

	public String getOsVersion() {
		return osVersion;
	}

	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getRescCode() {
		return rescCode;
	}

	public void setRescCode(String rescCode) {
		this.rescCode = rescCode;
	}

	public Integer getIsUp() {
		return isUp;
	}

	/**
	 * Unboxes isUp, treating null as 0, so a missing value counts the same as 0. For example, null
	 * gives 0 and 1 gives 1.
	 */
	public int getIsUpNum() {
		return isUp == null ? 0 : isUp;
	}

	public void setIsUp(Integer isUp) {
		this.isUp = isUp;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public UpgradeMsgRes() {
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them. isUp comes back as an
	 * unboxed int, never null; os keeps a missing value as null.
	 */
	public UpgradeMsgRes(Parcel parcel) {
		upId=parcel.readLong();
		curUpVersion=parcel.readString();
		os=(Integer) parcel.readValue(Integer.class.getClassLoader());
		osVersion=parcel.readString();
		remark=parcel.readString();
		rescCode=parcel.readString();
		// readInt yields a primitive that is autoboxed here. An instance whose isUp was null
		// before parceling therefore arrives holding 0.
		isUp=parcel.readInt();
		path=parcel.readString();
		type=parcel.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(upId);
		dest.writeString(curUpVersion);
		// writeValue writes a type tag ahead of the value, so a null os reaches the reading side
		// as null.
		dest.writeValue(os);
		dest.writeString(osVersion);
		dest.writeString(remark);
		dest.writeString(rescCode);
		dest.writeInt(getIsUpNum());
		dest.writeString(path);
		dest.writeString(type);
	}
	/**
	 * Parcel uses this creator to rebuild instances, and newArray supplies typed arrays for
	 * parceled lists and arrays.
	 */
	public static final Creator<UpgradeMsgRes> CREATOR =new Creator<UpgradeMsgRes>() {
		@Override
		public UpgradeMsgRes[] newArray(int size) {
			return new UpgradeMsgRes[size];
		}

		@Override
		public UpgradeMsgRes createFromParcel(Parcel source) {
			return new UpgradeMsgRes(source);
		}
	};
}
