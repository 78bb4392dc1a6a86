package com.wellebex.ui.textview;

/**
 * Masks an 11-digit mobile number for display.
 */
public class EncryptPhoneUtil {

	private static final int PHONE_LENGTH = 11;
	private static final int PREFIX_LENGTH = 3;
	private static final int SUFFIX_LENGTH = 4;

	/**
	 * Masks the middle four digits of an 11-digit number: 13812341026 gives 138****1026.
	 * Text that is not 11 digits is returned unchanged.
	 *
	 * @param phone            the number
	 * @param needEncrypPrefix false gives only the last four digits (1026)
	 * @param hasPrefix        false masks the first three digits too (*******1026)
	 */
	public static CharSequence encryptPhone(CharSequence phone, boolean needEncrypPrefix, boolean hasPrefix) {
		if (phone == null) {
			return null;
		}
		String text = phone.toString().trim();
		if (text.length() != PHONE_LENGTH || !text.matches("\\d+")) {
			return phone;
		}
		String suffix = text.substring(PHONE_LENGTH - SUFFIX_LENGTH);
		if (!needEncrypPrefix) {
			return suffix;
		}
		StringBuilder sb = new StringBuilder(PHONE_LENGTH);
		sb.append(hasPrefix ? text.substring(0, PREFIX_LENGTH) : "***");
		sb.append("****");
		sb.append(suffix);
		return sb.toString();
	}
}
