/*
 * Reads a compiled XML resource and builds a service address from the attributes of the element
 * whose tag equals serverName.
 */
package com.wellebex.bridge.util;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.text.TextUtils;

import java.net.URL;

/**
 * Xml文件解析
 *
 */
public class XmlUtil {

	/**解析配置文件，获取请求所需的服务地址
	 * serverName     要查找的节点名
	 * @return 服务地址，找不到时为null
	 * @throws Exception
	 */
	public static String parserServerConfig(Context context, int id, String serverName) throws Exception{
		String result = null;
		XmlResourceParser xmlPullParser = context.getResources().getXml(id);
		try {
		int eventType = xmlPullParser.getEventType();
		// The loop walks the whole document without stopping at a match, so when several elements
		// share the name, the last one wins.
		while (eventType != XmlResourceParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlResourceParser.START_TAG:
				String name = xmlPullParser.getName();
				if (name.equals(serverName)) {
					String protocal = xmlPullParser.getAttributeValue(null, "protocal");//传输协议
					String host = xmlPullParser.getAttributeValue(null, "host");//主机名
					int port = xmlPullParser.getAttributeIntValue(null, "port", 0);//端口号,未配置时为0
					String path = xmlPullParser.getAttributeValue(null, "path");//根路径
					String controller = xmlPullParser.getAttributeValue(null, "controller");//服务控制器
					// Protocol, host, port and path form the URL, and a non-empty controller is
					// appended with no separator, so any slash between them must come from the
					// path or controller value.
					URL url = new URL(protocal, host, port, path);
					if(TextUtils.isEmpty(controller)){
						result = url.toString();
					} else {
						result = String.format("%s%s", url.toString(), controller);
					}
				}
			}
			eventType = xmlPullParser.next();
		}
		} finally {
			// Closing in finally releases the parser even when new URL throws on an unknown
			// protocol.
			xmlPullParser.close();
		}
		return result;
	}
}
