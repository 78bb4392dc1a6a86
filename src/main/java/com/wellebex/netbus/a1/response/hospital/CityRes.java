/*
 * Holds one city as a code and name pair, the result type of requestHosCity. The class is
 * Serializable, so it can go where Java serialization is used.
 */
package com.wellebex.netbus.a1.response.hospital;

import java.io.Serializable;

/**
 * 城市应答类
 */
public class CityRes implements Serializable {

	/**
	 * A fixed version ID keeps serialized instances readable after compatible changes to the
	 * class.
	 */
	private static final long serialVersionUID = 1L;

	private String cityCode;
	private String cityName;

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

}
