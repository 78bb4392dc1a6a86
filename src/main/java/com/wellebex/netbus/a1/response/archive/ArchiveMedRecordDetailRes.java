/*
 * Holds one archive visit record as plain fields, each with a getter and setter and no other
 * logic. The IDs and diagType are primitives, so a value never set reads as 0, which for diagType
 * is the first-visit code.
 */
package com.wellebex.netbus.a1.response.archive;

/**
 * 档案就诊记录详情应答类
 */
public class ArchiveMedRecordDetailRes {

	private long mrid;
	private long hosId;
	private String hosName;
	private String deptName;
	private String docName;
	private String patName;
	/**
	 * The expected time is kept as text and is not parsed into a date here.
	 */
	private String expectTime;
	private int diagType;// 0：初诊 1：复诊
	private String diagResult;

	public long getMrid() {
		return mrid;
	}

	public void setMrid(long mrid) {
		this.mrid = mrid;
	}

	public long getHosId() {
		return hosId;
	}

	public void setHosId(long hosId) {
		this.hosId = hosId;
	}

	public String getHosName() {
		return hosName;
	}

	public void setHosName(String hosName) {
		this.hosName = hosName;
	}

	public String getDeptName() {
		return deptName;
	}

	public void setDeptName(String deptName) {
		this.deptName = deptName;
	}

	public String getDocName() {
		return docName;
	}

	public void setDocName(String docName) {
		this.docName = docName;
	}

	public String getPatName() {
		return patName;
	}

	public void setPatName(String patName) {
		this.patName = patName;
	}

	public String getExpectTime() {
		return expectTime;
	}

	public void setExpectTime(String expectTime) {
		this.expectTime = expectTime;
	}

	public int getDiagType() {
		return diagType;
	}

	public void setDiagType(int diagType) {
		this.diagType = diagType;
	}

	public String getDiagResult() {
		return diagResult;
	}

	public void setDiagResult(String diagResult) {
		this.diagResult = diagResult;
	}

}
