/*
 * Carries a push notification as a Smack IQ whose child element is a broadcast element in the
 * rest:iq:push namespace. NotificationIQProvider fills the four fields through the setters, and
 * getChildElementXML rebuilds the element from them, writing each non-null field as its own child
 * in the order jid, apiKey, title, msg.
 */
package com.wellebex.push.iq;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;

/**
 * A push notification sent by the push server: {@code <broadcast xmlns="rest:iq:push">} holding the
 * notification id (jid), the api key and the Base64 encoded title and message.
 */
public class NotificationIQ extends IQ {

	public static final String ELEMENT_NAME = "broadcast";
	public static final String NAMESPACE = "rest:iq:push";

	private String jid;
	private String apiKey;
	private String title;
	private String msg;

	@Override
	public String getChildElementXML() {
		StringBuilder buf = new StringBuilder();
		buf.append("<").append(ELEMENT_NAME).append(" xmlns=\"").append(NAMESPACE).append("\">");
		append(buf, "jid", jid);
		append(buf, "apiKey", apiKey);
		append(buf, "title", title);
		append(buf, "msg", msg);
		buf.append("</").append(ELEMENT_NAME).append(">");
		return buf.toString();
	}

	/**
	 * A null value writes no tag at all, not an empty one; other values are XML-escaped, so a
	 * title of a<b is written as <title>a&lt;b</title>.
	 */
	private static void append(StringBuilder buf, String name, String value) {
		if (value != null) {
			buf.append("<").append(name).append(">").append(StringUtils.escapeForXML(value)).append("</").append(name).append(">");
		}
	}

	public String getJid() {
		return jid;
	}

	public void setJid(String jid) {
		this.jid = jid;
	}

	public String getApiKey() {
		return apiKey;
	}

	public void setApiKey(String apiKey) {
		this.apiKey = apiKey;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
