/*
 * Carries a name and a phone string, both set through the constructor.
 */
package com.wellebex.selfpay.a1.contants;

public class ChangeTakeMedicineEvent {
	public String name;
	public String phone;

	public ChangeTakeMedicineEvent(String name, String phone) {
		this.name = name;
		this.phone = phone;
	}
	
}
