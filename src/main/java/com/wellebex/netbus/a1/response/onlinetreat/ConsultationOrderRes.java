/*
 * Holds the result of placing a consultation order: the consultation id, the payment countdown and
 * the price, all as nullable wrappers set and read without checks.
 */
package com.wellebex.netbus.a1.response.onlinetreat;

public class ConsultationOrderRes {
	private Long consId;
	//倒计时的时间
	private Long payRemainTime;
	private Double consPrice;
	
	public Long getConsId() {
		return consId;
	}
	public void setConsId(Long consId) {
		this.consId = consId;
	}
	public Long getPayRemainTime() {
		return payRemainTime;
	}
	public void setPayRemainTime(Long payRemainTime) {
		this.payRemainTime = payRemainTime;
	}
	public Double getConsPrice() {
		return consPrice;
	}
	public void setConsPrice(Double consPrice) {
		this.consPrice = consPrice;
	}
}
