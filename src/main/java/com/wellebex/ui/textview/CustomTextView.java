package com.wellebex.ui.textview;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

/**
 * Keeps the unmasked or unconverted input in mContent and shows a masked or HTML-rendered form, so
 * getText returns the input rather than what is on screen.
 */
public class CustomTextView extends TextView {
	private static final String TAG = CustomTextView.class.getSimpleName();
	private CharSequence mContent;

	private static enum ContentType {
		TEXT, HTML, PHONE, IDCARD;
	}

	public CustomTextView(Context context) {
		super(context);
	}

	public CustomTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public CharSequence getText() {
		// Returns the last input given to setHtmlText or a mask setter, not the displayed text;
		// super.getText is used before either has been called or after an ordinary setText.
		return mContent == null ? super.getText() : mContent;
	}

	@Override
	public void setText(CharSequence text, TextView.BufferType type) {
		mContent = null;
		super.setText(text, type);
	}

	private void setDisplayText(CharSequence text) {
		CharSequence stored = mContent;
		super.setText(text);
		mContent = stored;
	}

	/**
	 * <p>
	 * 只显示指定的HTML格式内容，<一般HTML格式的请求数据都是将HTML数据前后加{}包裹>
	 * 示例content：{<b>第2</b><font size='30' color='#ee7223'>季1-2期</font>}
	 * example:setHtmlText(RequestObject.getContent());
	 * </p>
	 */
	public void setHtmlText(CharSequence content) {
		setHtmlText(content, null, null);
	}

	/**
	 * <p>
	 * 只显示指定的HTML格式内容，<一般HTML格式的请求数据都是将HTML数据前后加{}包裹>
	 * 示例content：{<b>第2</b><font size='30' color='#ee7223'>季1-2期</font>}
	 * example:setHtmlText(RequestObject.getContent());
	 * </p>
	 */
	public void setHtmlText(CharSequence content, Html.ImageGetter imageGetter, Html.TagHandler tagHandler) {
		// 解析失败时显示原始内容
		CharSequence result = content;
		try {
			// Stored before the empty check, so null or empty input still leaves mContent as ""
			// and getText no longer falls back to the displayed text.
			mContent = content == null ? "" : content;
			if (content == null || content.length() == 0)
				throw new Exception("Text Is Null");
			// Order matters: "<br>" becomes "<br/>" first and "\r" is dropped, so a "\r\n" pair
			// yields one break; each "<p>" becomes four non-breaking spaces and each four-space
			// run is kept the same way.
			String html = String.valueOf(content).replaceAll("<br>", "<br/>").replaceAll("\\n", "<br/>").replaceAll("\\r", "").replaceAll("</p>", "").replaceAll("<p>", "&nbsp;&nbsp;&nbsp;&nbsp;")
					.replaceAll("    ", "&nbsp;&nbsp;&nbsp;&nbsp;");

			if (imageGetter == null && tagHandler == null)
				result = Html.fromHtml(html);
			else
				result = Html.fromHtml(html, imageGetter, tagHandler);
		} catch (Exception e) {
			// On empty input or a conversion failure, result still holds the raw content, so the
			// finally block shows it unconverted.
			Log.i(TAG, e.getMessage());
		} finally {
			setDisplayText(result);
		}
	}

	/**
	 * 如果输入11位的手机号格式，自动加密为：138****1026 格式
	 * example:setPhoneText(RequestObject.getContent());
	 * **/
	public void setPhoneText(CharSequence content) {
		setPhoneText(content, false);
	}

	/**
	 * 如果输入11位的手机号格式，根据needEncrypPrefix自动加密为：138****1026 或 1026 格式
	 * 
	 * @param needEncrypPrefix
	 *            是否需要加密前缀
	 * 
	 * **/
	public void setPhoneText(CharSequence content, boolean needEncrypPrefix) {
		setPhoneText(content, needEncrypPrefix, true);
	}

	/**
	 * 如果输入11位的手机号格式，根据needEncrypPrefix自动加密为：138****1026 或 1026 格式
	 * 
	 * @param needEncrypPrefix
	 *            是否需要加密前缀
	 * @param hasPrefix
	 *            是否保留前缀
	 * **/
	public void setPhoneText(CharSequence content, boolean needEncrypPrefix, boolean hasPrefix) {
		handleText(content, needEncrypPrefix, hasPrefix, null, ContentType.PHONE);
	}

	/**
	 * 如果身份证格式为15或18位，自动加密为：123456********1026
	 * example:setIdCardText(RequestObject.getContent());
	 * **/
	public void setIdCardText(CharSequence content) {
		setIdCardText(content, false);
	}

	/**
	 * 如果身份证格式为15或18位，根据needEncrypPrefix自动加密为：123456********1026 或 1026 格式
	 * 
	 * @param needEncrypPrefix
	 *            是否需要加密前缀
	 * **/
	public void setIdCardText(CharSequence content, boolean needEncrypPrefix) {
		setIdCardText(content, needEncrypPrefix, true);
	}

	/**
	 * 如果身份证格式为15或18位，根据needEncrypPrefix自动加密为：123456********1026 或 1026 格式
	 * 
	 * @param needEncrypPrefix
	 *            是否需要加密前缀
	 * @param hasPrefix
	 *            是否保留前缀
	 * **/
	public void setIdCardText(CharSequence content, boolean needEncrypPrefix, boolean hasPrefix) {
		setIdCardText(content, needEncrypPrefix, hasPrefix, true);
	}

	/**
	 * 如果身份证格式为15或18位，根据needEncrypPrefix自动加密为：123456********1026 或 1026 格式
	 * 
	 * @param needEncrypPrefix
	 *            是否需要加密前缀
	 * @param hasPrefix
	 *            是否保留前缀
	 * 
	 * @param hasPostfix
	 *            是否保留后缀
	 * 
	 * **/
	public void setIdCardText(CharSequence content, boolean needEncrypPrefix, boolean hasPrefix, boolean hasPostfix) {
		handleText(content, needEncrypPrefix, hasPrefix, hasPostfix, ContentType.IDCARD);
	}

	/**
	 * 
	 * @param needEncrypPrefix
	 *            是否需要加密前缀
	 * @param hasPrefix
	 *            是否保留前缀
	 * @param hasPostfix
	 *            是否保留后缀，身份证使用
	 * @param encrypType
	 *            加密类型
	 */
	private void handleText(CharSequence content, boolean needEncrypPrefix, boolean hasPrefix, Boolean hasPostfix, ContentType encrypType) {
		try {
			// Stores the unmasked input; getText returns this instead of the masked display.
			mContent = content == null ? "" : content;

			if (content == null || content.length() == 0) {
				throw new Exception("Text Is Null");
			}

			if (encrypType == ContentType.PHONE)
				content = EncryptPhoneUtil.encryptPhone(content, needEncrypPrefix, hasPrefix);
			else if (encrypType == ContentType.IDCARD)
				content = EncryptIdCardUtil.encryptIdCard(content, needEncrypPrefix, hasPrefix, hasPostfix);

		} catch (Exception e) {
			// On failure content keeps its raw value, so the finally block shows the unmasked
			// input.
			Log.i(TAG, e.getMessage());
		} finally {
			setDisplayText(content);
		}
	}
}
