/*
 * Immutable event carrying the index of the clinic chosen when the user switches clinics.
 */
package com.wellebex.doctor.a1.entity.event;

/**
 * 医生出诊科室切换事件
 */
public class DocClinicSwitchEvent {

	private int position;// 选中的出诊科室位置

	public DocClinicSwitchEvent(int position) {
		this.position = position;
	}

	public int getPosition() {
		return position;
	}
}
