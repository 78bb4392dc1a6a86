/*
 * Callback that reports a boolean result from a confirmation dialog.
 */
package com.wellebex.bridge.listener;

public interface IAlertDialogListener {

	public void isComfirmed(boolean isComfirmed);
}
