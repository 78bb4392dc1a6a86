/*
 * Reads a compiled XML resource of debug server sets into a list of DebugServerEntity objects, one
 * per item element. The public method fixes which resource is read, and the private one walks the
 * pull parser's events: an entity is created when an item opens, each recognised child tag fills
 * one of its URL fields, and the entity is appended when the item closes. Parse and URL errors
 * propagate to the caller, and the parser is closed in every case.
 */
package com.wellebex.menu.a1.config;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.text.TextUtils;

import com.wellebex.R;
import com.wellebex.menu.a1.entity.DebugServerEntity;

import java.net.URL;
import java.util.ArrayList;

public class DebugServerConfig {
	
	public static ArrayList<DebugServerEntity> getDebugServerConfigEntitys(Context context) throws Exception{
		return getServerConfigEntitysFromResXml(context,
				R.xml.wellebex_debug_hos_servers);
	}

	private static ArrayList<DebugServerEntity> getServerConfigEntitysFromResXml(
			Context context, int resId) throws Exception {
		// Created on START_DOCUMENT, the event a fresh pull parser reports first, so the list
		// exists before any tag is handled.
		ArrayList<DebugServerEntity> entitys = null;
		// Holds the item currently open; server child tags write into it, so they must appear
		// inside an item.
		DebugServerEntity entity = null;
		XmlResourceParser xrp = context.getResources().getXml(resId);
		try {
		int eventType = xrp.getEventType();
		while (eventType != XmlResourceParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlResourceParser.START_DOCUMENT:
				if (entitys == null) {
					entitys = new ArrayList<>();
				}
				break;
			case XmlResourceParser.START_TAG:
				String tagName = xrp.getName();
				if ("item".equals(tagName)) {
					entity = new DebugServerEntity();
				} else if (tagName.equals("restServer")
						|| tagName.equals("restPublicServer")|| tagName.equals("udbAuthServer")
						|| tagName.equals("udbServer")
						|| tagName.equals("pushServer")
						|| tagName.equals("payServer")
						|| tagName.equals("logServer")
						|| tagName.equals("selfpayServer")) {
					// A missing attribute comes back as null, and a missing port as 0.
					String protocal = xrp.getAttributeValue(null, "protocal");
					String host = xrp.getAttributeValue(null, "host");
					int port = xrp.getAttributeIntValue(null, "port", 0);
					String path = xrp.getAttributeValue(null, "path");
					String controller = null;
					try {
						// Read inside its own try, so any Throwable here leaves controller null
						// instead of ending the parse.
						controller = xrp.getAttributeValue(null, "controller");
					} catch (Throwable e) {
					}
					URL url = new URL(protocal, host, port, path);
					if (tagName.equals("restServer")) {
						entity.setRestServer(url.toString());
					} else if (tagName.equals("restPublicServer")) {
						entity.setPublicRestServer(url.toString());
					} else if (tagName.equals("udbAuthServer")) {
						entity.setUdbAuthServer(url.toString());
					} else if (tagName.equals("udbServer")) {
						entity.setUdbServer(url.toString());
					} else if (tagName.equals("pushServer")) {
						entity.setPushServer(url.toString());
					} else if (tagName.equals("payServer")) {
						entity.setPayServer(url.toString());
					} else if (tagName.equals("logServer")) {
						if (TextUtils.isEmpty(controller)) {
							entity.setLogServer(url.toString());
						} else {
							entity.setLogServer(String.format("%s%s",
									url.toString(), controller));
						}
					} else if (tagName.equals("selfpayServer")) {
						entity.setSelfpayServer(url.toString());
					}
				}
				break;
			case XmlResourceParser.END_TAG:
				if ("item".equals(xrp.getName())) {
					// Added only when its item closes, after all of its child tags have been
					// applied.
					entitys.add(entity);
				}
				break;
			}
			eventType = xrp.next();
		}

		return entitys;
		} finally {
			// Runs in finally, so the parser is closed even when a parse or URL exception escapes.
			xrp.close();
		}
	}
}
