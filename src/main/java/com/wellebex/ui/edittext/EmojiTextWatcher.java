package com.wellebex.ui.edittext;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Removes emoji (and other pictographic symbols) from an EditText as they are typed or pasted.
 */
public class EmojiTextWatcher implements TextWatcher {

	protected final EditText editText;

	public EmojiTextWatcher(EditText editText) {
		this.editText = editText;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		int i = 0;
		while (i < s.length()) {
			int codePoint = Character.codePointAt(s, i);
			int len = Character.charCount(codePoint);
			if (isEmoji(codePoint)) {
				// Removing re-enters this watcher; the text left then has no emoji, so it stops.
				s.delete(i, i + len);
				return;
			}
			i += len;
		}
	}

	/**
	 * True for emoji, pictographs, their variation selectors and joiners.
	 */
	static boolean isEmoji(int codePoint) {
		return (codePoint >= 0x1F000 && codePoint <= 0x1FAFF) // emoticons, pictographs, flags, transport
				|| (codePoint >= 0x2600 && codePoint <= 0x27BF) // misc symbols, dingbats
				|| (codePoint >= 0x2B00 && codePoint <= 0x2BFF) // arrows, stars
				|| (codePoint >= 0x2190 && codePoint <= 0x21FF) // arrows
				|| (codePoint >= 0x2300 && codePoint <= 0x23FF) // misc technical (watch, hourglass)
				|| (codePoint >= 0xFE00 && codePoint <= 0xFE0F) // variation selectors
				|| codePoint == 0x200D || codePoint == 0x20E3 // zero width joiner, keycap
				|| (codePoint >= 0xE0000 && codePoint <= 0xE007F); // tags
	}
}
