/*
 * Callback that CitySelectSpinner fires with the city picked by tap or by name match.
 */
package com.wellebex.hosinfo.a1.listener;

import com.wellebex.netbus.a1.response.hospital.CityRes;

/**
 * Title: ICityItemSelectListener
 */
public interface ICityItemSelectListener {

	
	public void onItemSelected (CityRes city);
}
