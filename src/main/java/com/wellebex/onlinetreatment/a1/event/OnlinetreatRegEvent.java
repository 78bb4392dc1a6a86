/*
 * Event holding three independent flags about a queue-number booking: whether payment succeeded,
 * whether cancel was pressed, and whether cancelling succeeded. Each defaults to false, so an
 * unset flag reads the same as false.
 */
package com.wellebex.onlinetreatment.a1.event;

/**
 * 
 * @description:网络通信排号EventBus
 * 
 */
public class OnlinetreatRegEvent {

	private boolean regPaySuccess;// 排号支付是否成功
	private boolean isCancelReg;// 是否点击了取消预约按钮
	private boolean isCancelSuccess;// 取消预约是否成功

	public boolean isRegPaySuccess() {
		return regPaySuccess;
	}

	public void setRegPaySuccess(boolean regPaySuccess) {
		this.regPaySuccess = regPaySuccess;
	}

	public boolean isCancelReg() {
		return isCancelReg;
	}

	public void setCancelReg(boolean isCancelReg) {
		this.isCancelReg = isCancelReg;
	}

	public boolean isCancelSuccess() {
		return isCancelSuccess;
	}

	public void setCancelSuccess(boolean isCancelSuccess) {
		this.isCancelSuccess = isCancelSuccess;
	}


}
