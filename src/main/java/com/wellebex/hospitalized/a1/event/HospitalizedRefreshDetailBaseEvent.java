/*
 * Mutable carrier for one hospitalization's summary: ids, number, dates, department, status,
 * costs, balance and recharge support. It is filled through setters and read through getters, and
 * it has no logic. Every numeric field is a boxed Long or Double that stays null until set, so a
 * reader must check for null before unboxing.
 */
package com.wellebex.hospitalized.a1.event;

/**
 * 刷新住院基础信息事件
 */
public class HospitalizedRefreshDetailBaseEvent {
	private Long hosId; // 	医院Id
	private Long patId;//     就诊人Id
	private Long pcId; //   住院诊次
	private String zyNo; // 	住院号
	/**
	 * Dates are kept as raw strings. Nothing here parses or validates them.
	 */
	private String inHosDate;
	private String leaveHosDate;
	private String deptName; // 	住院科室名称
	private String zyStatus; // 住院状态:出院,在院,正式出院,临时出院,住院登记
	/**
	 * The cost and balance fields are nullable Doubles. An unset value reads as null, not 0.
	 */
	private Double totalCost; // 	费用总计
	/**
	 * This is a String, not a boolean, so readers must compare it against whatever values the
	 * sender uses.
	 */
	private String isSupportRecharge; // 当前住院是否支持线上充值
    private Double depositBalance;//账户可用余额
    private Double selfCost; //个人支付--自费
    private Double healCost; //统筹支付--医保
    private String cyxjStatus; // 离院辅助状态
	
	public Long getHosId() {
		return hosId;
	}

	public void setHosId(Long hosId) {
		this.hosId = hosId;
	}

	public Long getPatId() {
		return patId;
	}

	public void setPatId(Long patId) {
		this.patId = patId;
	}

	public Long getPcId() {
		return pcId;
	}

	public void setPcId(Long pcId) {
		this.pcId = pcId;
	}

	public String getCyxjStatus() {
		return cyxjStatus;
	}

	public void setCyxjStatus(String cyxjStatus) {
		this.cyxjStatus = cyxjStatus;
	}
	public Double getDepositBalance() {
		return depositBalance;
	}

	public void setDepositBalance(Double depositBalance) {
		this.depositBalance = depositBalance;
	}

	public String getDeptName() {
		return deptName;
	}

	public void setDeptName(String deptName) {
		this.deptName = deptName;
	}

	public Double getHealCost() {
		return healCost;
	}

	public void setHealCost(Double healCost) {
		this.healCost = healCost;
	}

	public String getInHosDate() {
		return inHosDate;
	}

	public void setInHosDate(String inHosDate) {
		this.inHosDate = inHosDate;
	}

	public String getIsSupportRecharge() {
		return isSupportRecharge;
	}

	public void setIsSupportRecharge(String isSupportRecharge) {
		this.isSupportRecharge = isSupportRecharge;
	}

	public String getLeaveHosDate() {
		return leaveHosDate;
	}

	public void setLeaveHosDate(String leaveHosDate) {
		this.leaveHosDate = leaveHosDate;
	}

	public Double getSelfCost() {
		return selfCost;
	}

	public void setSelfCost(Double selfCost) {
		this.selfCost = selfCost;
	}

	public Double getTotalCost() {
		return totalCost;
	}

	public void setTotalCost(Double totalCost) {
		this.totalCost = totalCost;
	}

	public String getZyNo() {
		return zyNo;
	}

	public void setZyNo(String zyNo) {
		this.zyNo = zyNo;
	}

	public String getZyStatus() {
		return zyStatus;
	}

	public void setZyStatus(String zyStatus) {
		this.zyStatus = zyStatus;
	}
	

}
