/*
 * Two result-screen kinds whose int values match their ordinals.
 */
package com.wellebex.iguide.a1.enums;

/**
 * result activity的类型
 */
public enum ResultActivityType {
	Department(0), NearbyHospital(1);
	
	public int value;
	
	private ResultActivityType(int value) {
		this.value = value;
	}
}
