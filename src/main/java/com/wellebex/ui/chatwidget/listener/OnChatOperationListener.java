package com.wellebex.ui.chatwidget.listener;

import android.view.View;

import com.wellebex.ui.chatwidget.entity.ChatFunctionRes;

/**
 * What the chat input widget asks of its screen.
 */
public interface OnChatOperationListener {

	/** The user sends the typed text. */
	void onChatSendMessage(String content);

	/** The user presses the talk button: start recording. */
	void onChatRequestAudio();

	/**
	 * The user lets go of the talk button.
	 *
	 * @param duration the recording time; 0 when the user cancelled by sliding away
	 */
	void onChatAudioEnd(long duration);

	/** The user taps a function of the function panel. */
	void onChatFunctionSelect(View view, ChatFunctionRes functionRes);

	/**
	 * The user picks a common phrase.
	 *
	 * @param send true to send it at once, false to put it in the input box
	 */
	void onChatPhraseSelect(boolean send, String phrase);
}
