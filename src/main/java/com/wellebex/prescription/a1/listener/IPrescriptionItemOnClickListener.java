/*
 * Callbacks for taps on a prescription list row and on its purchase label.
 */
package com.wellebex.prescription.a1.listener;

import com.wellebex.netbus.a1.response.prescription.PrescriptionRes;

public interface IPrescriptionItemOnClickListener {

	void onClickItem(PrescriptionRes item);
	
	void onPurchaseButtonClick(PrescriptionRes item);
	
}
