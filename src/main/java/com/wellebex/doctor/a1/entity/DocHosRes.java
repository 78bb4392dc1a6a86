/*
 * Hospital entry for the doctor filter that adds a hasChild flag to HosListRes; one constructor
 * copies an existing hospital's fields into it.
 */
package com.wellebex.doctor.a1.entity;

import com.wellebex.netbus.a1.response.hospital.HosListRes;

/**
 * 医生筛选 医院
 */
public class DocHosRes extends HosListRes{

	/** 是否含有科室  */
	private boolean hasChild;

	public DocHosRes() {
	}

	/**
	 * hasChild is not copied and keeps its default false.
	 */
	public DocHosRes(HosListRes hos) {
		this.addr = hos.getAddr();
		this.hosDists = hos.getHosDists();
		this.hosId = hos.getHosId();
		this.latitude = hos.getLatitude();
		this.logo = hos.getLogo();
		this.longitude = hos.getLongitude();
		this.name = hos.getName();
	}

	public boolean isHasChild() {
		return hasChild;
	}

	public void setHasChild(boolean hasChild) {
		this.hasChild = hasChild;
	}
	
}
