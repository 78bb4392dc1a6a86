package com.wellebex.ui.textview;

/**
 * Masks a phone number for display.
 */
public class EncryptPhoneUtil {

	private static final int PREFIX_LENGTH = 3;
	private static final int SUFFIX_LENGTH = 4;

	/**
	 * Keeps the first three and last four characters and masks the ones between: 13812341026
	 * gives 138****1026. Text shorter than eight characters is returned unchanged.
	 *
	 * @param phone            the number
	 * @param needEncrypPrefix false gives only the last four characters (1026)
	 * @param hasPrefix        false masks the first three characters too (*******1026)
	 */
	public static CharSequence encryptPhone(CharSequence phone, boolean needEncrypPrefix, boolean hasPrefix) {
		if (phone == null) {
			return null;
		}
		String text = phone.toString().trim();
		int length = text.length();
		if (length < PREFIX_LENGTH + 1 + SUFFIX_LENGTH) {
			return phone;
		}
		String suffix = text.substring(length - SUFFIX_LENGTH);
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
