/*
 * Holds one department where a doctor holds clinics, the item that getDocClinicRes reads its
 * answer into. deptId, hosDistId and yunSectId are the same three IDs that getClinicDocSchRes
 * takes as parameters. All three are boxed Longs and may be null.
 */
package com.wellebex.netbus.a1.response.doctor;

/**
 * 医生出诊科室应答类
 */
public class DocClinicRes {

	private Long deptId;
	private String deptName;
	private Long hosDistId;
	private String hosDistName;
	private Long yunSectId;

	public Long getDeptId() {
		return deptId;
	}

	public void setDeptId(Long deptId) {
		this.deptId = deptId;
	}

	public String getDeptName() {
		return deptName;
	}

	public void setDeptName(String deptName) {
		this.deptName = deptName;
	}

	public Long getHosDistId() {
		return hosDistId;
	}

	public void setHosDistId(Long hosDistId) {
		this.hosDistId = hosDistId;
	}

	public String getHosDistName() {
		return hosDistName;
	}

	public void setHosDistName(String hosDistName) {
		this.hosDistName = hosDistName;
	}

	public Long getYunSectId() {
		return yunSectId;
	}

	public void setYunSectId(Long yunSectId) {
		this.yunSectId = yunSectId;
	}

}
