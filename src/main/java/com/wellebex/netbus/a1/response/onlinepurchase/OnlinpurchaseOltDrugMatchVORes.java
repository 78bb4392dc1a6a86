/*
 * Subclass of OnlinePurchaseOltDrugMatchRes adding only a public no-argument constructor.
 */
package com.wellebex.netbus.a1.response.onlinepurchase;

public class OnlinpurchaseOltDrugMatchVORes extends OnlinePurchaseOltDrugMatchRes {
	
	public OnlinpurchaseOltDrugMatchVORes() {
	}
}
