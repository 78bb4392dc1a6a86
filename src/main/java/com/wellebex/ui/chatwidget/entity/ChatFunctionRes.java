package com.wellebex.ui.chatwidget.entity;

import java.io.Serializable;

/**
 * One function of the chat function panel.
 */
public class ChatFunctionRes implements Serializable {

	private static final long serialVersionUID = 1L;

	private int funId;
	/** Text shown under the icon. */
	private String funName;
	/** Name of the icon's drawable resource. */
	private String funPicName;
	/** Marked as new until the user has used it. */
	private boolean newFlag;

	public int getFunId() {
		return funId;
	}

	public void setFunId(int funId) {
		this.funId = funId;
	}

	public String getFunName() {
		return funName;
	}

	public void setFunName(String funName) {
		this.funName = funName;
	}

	public String getFunPicName() {
		return funPicName;
	}

	public void setFunPicName(String funPicName) {
		this.funPicName = funPicName;
	}

	public boolean isNewFlag() {
		return newFlag;
	}

	public void setNewFlag(boolean newFlag) {
		this.newFlag = newFlag;
	}
}
