/*
 * Holds one disease (diagnosis) search hit. The plain name and the highlighted HTML name are kept
 * apart, so a view can show whichever it needs without stripping markup.
 */
package com.wellebex.netbus.a1.response.search;

/**
 * 疾病（诊断）搜索结果应答类
 */
public class PatientDiagnosisListRes {

	private String icdCode;// 疾病编码
	private String icdName;// 疾病名称
	private String icdNameHighlight;// 带高亮标记的疾病名称（HTML）

	public String getIcdCode() {
		return icdCode;
	}

	public void setIcdCode(String icdCode) {
		this.icdCode = icdCode;
	}

	public String getIcdName() {
		return icdName;
	}

	public void setIcdName(String icdName) {
		this.icdName = icdName;
	}

	public String getIcdNameHighlight() {
		return icdNameHighlight;
	}

	public void setIcdNameHighlight(String icdNameHighlight) {
		this.icdNameHighlight = icdNameHighlight;
	}

}
