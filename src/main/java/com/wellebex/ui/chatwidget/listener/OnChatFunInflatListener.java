package com.wellebex.ui.chatwidget.listener;

import android.view.View;
import android.view.ViewGroup;

import com.wellebex.ui.chatwidget.entity.ChatFunctionRes;

/**
 * Told each time a cell of the function panel is built, so the screen can decorate it.
 */
public interface OnChatFunInflatListener {

	/**
	 * @param rootView       the cell
	 * @param firstChildView the cell's icon
	 * @param funRes         the function shown
	 */
	void onChatFunInflated(ViewGroup rootView, View firstChildView, ChatFunctionRes funRes);
}
