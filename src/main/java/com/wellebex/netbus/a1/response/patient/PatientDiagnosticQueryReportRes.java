/*
 * Wraps the list of lab and examination entries; the list may be null, and the setter stores the
 * given reference without copying it.
 */
package com.wellebex.netbus.a1.response.patient;

import com.wellebex.netbus.a1.response.search.PatientDiagnosisListRes;

import java.util.List;

/**
 * 检验检查列表
 */
public class PatientDiagnosticQueryReportRes {
	private List<PatientDiagnosisListRes> listROW;//检验检查列表

	public List<PatientDiagnosisListRes> getListROW() {
		return listROW;
	}

	public void setListROW(List<PatientDiagnosisListRes> listROW) {
		this.listROW = listROW;
	}
}
