/*
 * Holds one recently booked doctor: id, name, photo, title, hospital, department, the patient who
 * booked, and an expected date. Everything is read and written through plain getters and setters.
 */
package com.wellebex.netbus.a1.response.register;

/**
 * 最近预约医生应答类
 */
public class RegRecentlyDocRes {

	private Long docId;
	private String docName;
	private String headPhoto;
	private String mediLevelName;
	private String hosName;
	private String deptName;
	private String patName;
	private String expectDate;

	/**
	 * docId is a boxed Long and is null, not 0, when absent.
	 */
	public Long getDocId() {
		return docId;
	}

	public void setDocId(Long docId) {
		this.docId = docId;
	}

	public String getDocName() {
		return docName;
	}

	public void setDocName(String docName) {
		this.docName = docName;
	}

	/**
	 * headPhoto is passed through as given. Loading the image, or falling back when it is null, is
	 * up to the caller.
	 */
	public String getHeadPhoto() {
		return headPhoto;
	}

	public void setHeadPhoto(String headPhoto) {
		this.headPhoto = headPhoto;
	}

	public String getMediLevelName() {
		return mediLevelName;
	}

	public void setMediLevelName(String mediLevelName) {
		this.mediLevelName = mediLevelName;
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

	public String getPatName() {
		return patName;
	}

	public void setPatName(String patName) {
		this.patName = patName;
	}

	/**
	 * expectDate is plain text, and no date parsing happens here.
	 */
	public String getExpectDate() {
		return expectDate;
	}

	public void setExpectDate(String expectDate) {
		this.expectDate = expectDate;
	}

}
