/*
 * Carries no data; only its type signals that a message finished sending.
 */
package com.wellebex.onlinetreatment.a1.event;

/**
 * 
 * @description: 网络通信消息发送完成之后EventBus
 * 
 */
public class OnlineMsgSendSuccessEvent {
	public OnlineMsgSendSuccessEvent() {
		super();
	}
	
	
	
	
}
