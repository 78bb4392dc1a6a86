package com.wellebex.user.a1.entity.event;

/**
 * Carries the phone number and recommend code entered on the first registration step, so the
 * activity can rebuild the steps with them.
 */
public class UserStepEvent {

	private String phoneNumber;
	private String recommendCode;

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getRecommendCode() {
		return recommendCode;
	}

	public void setRecommendCode(String recommendCode) {
		this.recommendCode = recommendCode;
	}
}
