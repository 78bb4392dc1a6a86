/*
 * Click callbacks for a HospitalizedListItemRes entry: one for the whole item, one for its detail.
 */
package com.wellebex.hospitalized.a1.listener;

import com.wellebex.netbus.a1.response.hospitalized.HospitalizedListItemRes;

public interface IHospitalizedItemOnclick {
	/** 单击item

	 * @param item */
	public void OnClickItem(HospitalizedListItemRes item);
	
	/** 点击明细

	 * @param item */
	public void OnClickXJ(HospitalizedListItemRes item);
}
