package com.wellebex.ui.materialdialogs;

/**
 * The action buttons of a {@link MaterialDialog}.
 */
public enum DialogAction {
	POSITIVE, NEGATIVE
}
