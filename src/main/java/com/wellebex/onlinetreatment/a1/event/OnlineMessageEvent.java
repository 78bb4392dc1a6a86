/*
 * Event object carrying one audio chat message; it has no constructor arguments, so the sender
 * sets the message before posting it.
 */
package com.wellebex.onlinetreatment.a1.event;

import com.wellebex.multimedia.entity.local.MultimediaChatAudioEntity;

/**
 * 
 * @description: 网络通信消息EventBus
 * 
 */
public class OnlineMessageEvent {
	private MultimediaChatAudioEntity audioMessage;//语音消息

	public MultimediaChatAudioEntity getAudioMessage() {
		return audioMessage;
	}

	public void setAudioMessage(MultimediaChatAudioEntity audioMessage) {
		this.audioMessage = audioMessage;
	}
	
	
	
	
}
