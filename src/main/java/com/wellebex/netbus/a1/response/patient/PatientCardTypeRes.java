/*
 * Describes one patient-card type for a hospital: its ids, number and name, whether it may be a
 * default card, and whether medical-record verification, online payment, online registration and
 * card creation are offered, plus a selection flag. The flags arrive as Y/N strings or 1/0
 * integers, as their comments state.
 */
package com.wellebex.netbus.a1.response.patient;

/**
 * 就诊卡类型
 */
public class PatientCardTypeRes {
	private long hcId;//hc_id缓存表主键id
	private long hosId;//医院id = hos_information.uid
	private Integer cardType;//数字
	private String cardName;//所选卡就诊卡名称：HIS卡号、诊疗卡、身份证、护照等
	private String canDefaultFlag;//是否可设为默认卡 Y/N 用于判断是否调用就诊卡列表删除接口
	private String needPsvFlag;//电子病历身份验证 Y/N 用于控制是否显示实名验证
	private Integer isSupportCharge;//是否支持在线缴费 1/0 用于判断费用信息是否展示缴费按钮（1代表可以进行跳转）
	private Integer isSupportRegister;//是否支持在线挂号 1/0 用于判断科室列表是否显示挂号按钮（1代表可以进行跳转）
	private String canCreateCard;//是否建卡[站内集成页面建卡路径 Y/N  是 Y：进入三级通用建卡页面  N：暂无建卡渠道 建议隐藏底部按钮
	/**
	 * A primitive boolean that starts false; its accessors are isSelected and setSelected, so the
	 * bean property is named selected rather than isSelected.
	 */
	private boolean isSelected;//是否被选

	public long getHcId() {
		return hcId;
	}

	public void setHcId(long hcId) {
		this.hcId = hcId;
	}

	public long getHosId() {
		return hosId;
	}

	public void setHosId(long hosId) {
		this.hosId = hosId;
	}

	public Integer getCardType() {
		return cardType;
	}

	public void setCardType(Integer cardType) {
		this.cardType = cardType;
	}

	public String getCardName() {
		return cardName;
	}

	public void setCardName(String cardName) {
		this.cardName = cardName;
	}

	public String getCanDefaultFlag() {
		return canDefaultFlag;
	}

	public void setCanDefaultFlag(String canDefaultFlag) {
		this.canDefaultFlag = canDefaultFlag;
	}

	public String getNeedPsvFlag() {
		return needPsvFlag;
	}

	public void setNeedPsvFlag(String needPsvFlag) {
		this.needPsvFlag = needPsvFlag;
	}

	public Integer getIsSupportCharge() {
		return isSupportCharge;
	}

	public void setIsSupportCharge(Integer isSupportCharge) {
		this.isSupportCharge = isSupportCharge;
	}

	public Integer getIsSupportRegister() {
		return isSupportRegister;
	}

	public void setIsSupportRegister(Integer isSupportRegister) {
		this.isSupportRegister = isSupportRegister;
	}

	public String getCanCreateCard() {
		return canCreateCard;
	}

	public void setCanCreateCard(String canCreateCard) {
		this.canCreateCard = canCreateCard;
	}

	/**
	 * True only for the exact string "Y"; null, "N", lowercase "y" and any other text all give
	 * false, so callers need no null check.
	 */
	public boolean isCanCreateCard() {
		return "Y".equals(canCreateCard);
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean selected) {
		isSelected = selected;
	}
}
