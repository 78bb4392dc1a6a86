/*
 * Plain holder for a doctor's title, pairing an int code with its display name; each field has a
 * getter and setter and no checks.
 */
package com.wellebex.doctor.a1.entity;

/**
 * 医生职称
 */
public class DocMedLevelRes {
	/** 医生职称代码 */
	private int docLevelCode;
	/** 医生职称名称 */
	private String docLevelName;
	public int getDocLevelCode() {
		return docLevelCode;
	}
	public void setDocLevelCode(int docLevelCode) {
		this.docLevelCode = docLevelCode;
	}
	public String getDocLevelName() {
		return docLevelName;
	}
	public void setDocLevelName(String docLevelName) {
		this.docLevelName = docLevelName;
	}
	
}
