package com.wellebex.ui.textview;

/**
 * Masks an identity card number for display.
 */
public class EncryptIdCardUtil {

	private static final int PREFIX_LENGTH = 6;
	private static final int SUFFIX_LENGTH = 4;

	/**
	 * Keeps the first six and last four characters and masks the ones between:
	 * 110101199001011026 gives 110101********1026. Text of eleven characters or fewer is
	 * returned unchanged.
	 *
	 * @param idCard           the number
	 * @param needEncrypPrefix false gives only the last four characters (1026)
	 * @param hasPrefix        false masks the first six characters too
	 * @param hasPostfix       false masks the last four characters too (null counts as true)
	 */
	public static CharSequence encryptIdCard(CharSequence idCard, boolean needEncrypPrefix, boolean hasPrefix, Boolean hasPostfix) {
		if (idCard == null) {
			return null;
		}
		String text = idCard.toString().trim();
		int length = text.length();
		if (length < PREFIX_LENGTH + 2 + SUFFIX_LENGTH) {
			return idCard;
		}
		boolean showSuffix = hasPostfix == null || hasPostfix.booleanValue();
		String suffix = showSuffix ? text.substring(length - SUFFIX_LENGTH) : stars(SUFFIX_LENGTH);
		if (!needEncrypPrefix) {
			return suffix;
		}
		StringBuilder sb = new StringBuilder(length);
		sb.append(hasPrefix ? text.substring(0, PREFIX_LENGTH) : stars(PREFIX_LENGTH));
		sb.append(stars(length - PREFIX_LENGTH - SUFFIX_LENGTH));
		sb.append(suffix);
		return sb.toString();
	}

	private static String stars(int count) {
		StringBuilder sb = new StringBuilder(count);
		for (int i = 0; i < count; i++) {
			sb.append('*');
		}
		return sb.toString();
	}
}
