/*
 * Turns the pull parser's events inside a broadcast element into a NotificationIQ, matching child
 * tags by name and storing their text through the setters.
 */
package com.wellebex.push.iq.provider;

import com.wellebex.push.iq.NotificationIQ;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;

/**
 * Reads a {@code <broadcast xmlns="rest:iq:push">} child element into a NotificationIQ.
 */
public class NotificationIQProvider implements IQProvider {

	public NotificationIQProvider() {
	}

	@Override
	public IQ parseIQ(XmlPullParser parser) throws Exception {
		NotificationIQ notification = new NotificationIQ();
		// Reads events until the closing broadcast tag or the end of the document; child tags with
		// other names are skipped, and a field that appears twice keeps its last value.
		for (boolean done = false; !done; ) {
			int eventType = parser.next();
			if (eventType == XmlPullParser.START_TAG) {
				String name = parser.getName();
				if ("jid".equals(name)) {
					// nextText leaves the parser on the field's own end tag, so that end tag never
					// matches the broadcast check below.
					notification.setJid(parser.nextText());
				} else if ("apiKey".equals(name)) {
					notification.setApiKey(parser.nextText());
				} else if ("title".equals(name)) {
					notification.setTitle(parser.nextText());
				} else if ("msg".equals(name)) {
					notification.setMsg(parser.nextText());
				}
			} else if (eventType == XmlPullParser.END_TAG && NotificationIQ.ELEMENT_NAME.equals(parser.getName())) {
				done = true;
			} else if (eventType == XmlPullParser.END_DOCUMENT) {
				done = true;
			}
		}
		return notification;
	}
}
