package com.wellebex.ui.chatwidget.enums;

/**
 * The panel shown under the chat input: functions, voice recording or common phrases.
 */
public enum ChatPanelTypeEnum {
	Function, Audio, Phrase
}
