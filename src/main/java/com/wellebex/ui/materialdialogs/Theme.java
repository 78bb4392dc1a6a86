package com.wellebex.ui.materialdialogs;

/**
 * Colour scheme of a {@link MaterialDialog}.
 */
public enum Theme {
	/** Light background with dark text. */
	LIGHT
}
