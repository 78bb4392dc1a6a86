/*
 * Resolves the app's server base addresses, hospital ID and area ID into static fields, then joins
 * each server with a business path template to form request prefixes. initServer reads the area ID
 * and path templates from resources. It then fills the servers from the private "wellebexServer"
 * preferences when their debug flag is true, or else from the wellebex_hos_servers XML resource;
 * debug preferences lacking any required key fall back to the XML. All state is static, so one
 * initServer call serves every caller, and until it runs the server getters and combined URL
 * getters return empty strings.
 */
package com.wellebex.netbus.v1.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;

import com.wellebex.abs.manager.ServerManager;
import com.wellebex.netbus.R;

import org.xmlpull.v1.XmlPullParser;

import java.net.URL;

public class WellebexServerManager extends ServerManager {

	@Override
	public  void initServer(Context context) {
		// Any exception in this block is swallowed, such as a missing resource or a bad XML tag,
		// so fields assigned before the failure keep their new values and later ones stay as they
		// were.
		try {
			// The integer resource is widened to long; the field stays 0 until this line succeeds.
			wellebexAreaId = context.getResources().getInteger(R.integer.wellebex_app_areaid);
			wellebexUdbAuthUrl = context.getString(R.string.wellebex_app_udb_auth_url);
			wellebexUdbUrl = context.getString(R.string.wellebex_app_udb_url);
			wellebexRestUrl = context.getString(R.string.wellebex_app_rest_url);
			wellebexWdRestUrl = context.getString(R.string.wellebex_app_wd_rest_url);
			wellebexRestReferralUrl = context.getString(R.string.wellebex_app_rest_referral_url);
			// Templates come only from resources; the branch below sets only server addresses and
			// the hospital ID.
			wellebexPayUrl = context.getString(R.string.wellebex_app_pay_url);
			// 如果可以设置服务器地址，动态加载服务器配置（优先）
			if (isDebugServer(context)) {
				loadServerConfig(context);
			} else {
				parserServerConfig(context);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 如果可以设置服务器地址，动态加载服务器配置（优先）
	 *
	 * @param context
	 * @throws Exception
	 */
	private void loadServerConfig(Context context) throws Exception {
		// Each lookup yields null for a key absent from the preferences.
		String restServer = getServerConfig(context, "wellebexServerRest");
		String wdRestServer = getServerConfig(context, "wellebexServerWdRest");
		String publicRestServer = getServerConfig(context, "wellebexServerPublicRest");
		String referralRestServer = getServerConfig(context, "wellebexServerReferralRest");
        String feeRestServer = getServerConfig(context, "wellebexServerFeeRest");
		String udbAuthServer = getServerConfig(context, "wellebexServerAuthUdb");
		String udbRestServer = getServerConfig(context, "wellebexServerUdb");
		String pushServer = getServerConfig(context, "wellebexServerPush");
		String payServer = getServerConfig(context, "wellebexServerPay");
		String hosId = getServerConfig(context, "wellebexServerHosId");
		// Only these five keys are required. The other five may be null and are stored as is,
		// which makes their getters and combined URLs return empty strings. For example,
		// preferences holding just the five required keys leave getWellebexPushServer() returning
		// an empty string. If any required key is missing, no preference value is used and
		// everything comes from resources.
		if (restServer != null && udbRestServer != null && udbAuthServer != null && payServer != null && hosId != null) {
			wellebexRestServer = restServer;
			wellebexWdRestServer = wdRestServer;
			wellebexPublicRestServer = publicRestServer;
			wellebexReferralRestServer = referralRestServer;
            wellebexFeeRestServer = feeRestServer;
			wellebexUdbAuthServer = udbAuthServer;
			wellebexUdbServer = udbRestServer;
			wellebexPushServer = pushServer;
			wellebexPayServer = payServer;
			wellebexHosId = hosId;
		} else {
			// 如果对应值为空，使用默认值
			parserServerConfig(context);
		}
	}

	/**
	 * 从资源文件读取默认服务器配置
	 *
	 * @param context
	 * @throws Exception
	 */
	private void parserServerConfig(Context context) throws Exception {
		// On this path the hospital ID always comes from the string resource, replacing any value
		// set earlier by setWellebexHosId or the preferences.
		wellebexHosId = context.getString(R.string.wellebex_app_hosid);
		// The parser is closed in the finally block whether or not parsing completes.
		XmlResourceParser xmlParser = context.getResources().getXml(R.xml.wellebex_hos_servers);
		try {
		int eventType = xmlParser.getEventType();
		// Events are walked until END_DOCUMENT, and only START_TAG events change any field.
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					String nodeName = xmlParser.getName();
					String protocal = xmlParser.getAttributeValue(null, "protocal");
					String host = xmlParser.getAttributeValue(null, "host");
					int port = xmlParser.getAttributeIntValue(null, "port", 0);
					String path = xmlParser.getAttributeValue(null, "path");
					// A tag carrying any one of protocal, host or path builds a URL, so tags with
					// none of them are skipped. An exception from new URL stops the walk;
					// initServer swallows it and later tags are never applied.
					if (protocal != null || host != null || path != null) {
						URL url = new URL(protocal, host, port, path);
						// Tag names must match exactly. A tag with attributes but an unlisted name
						// builds a URL that is discarded, and a repeated name overwrites the
						// earlier value.
						if (nodeName.equals("restServer")) {
							wellebexRestServer = url.toString();
						} else if (nodeName.equals("wdRestServer")) {
							wellebexWdRestServer = url.toString();
						} else if (nodeName.equals("restPublicServer")) {
							wellebexPublicRestServer = url.toString();
						} else if (nodeName.equals("restReferralServer")) {
							wellebexReferralRestServer = url.toString();
						} else if (nodeName.equals("restFeeServer")) {
                            wellebexFeeRestServer = url.toString();
                        } else if (nodeName.equals("udbAuthServer")) {
							wellebexUdbAuthServer = url.toString();
						} else if (nodeName.equals("udbServer")) {
							wellebexUdbServer = url.toString();
						} else if (nodeName.equals("pushServer")) {
							wellebexPushServer = url.toString();
						} else if (nodeName.equals("payServer")) {
							wellebexPayServer = url.toString();
						}
					}
					break;
				case XmlPullParser.END_TAG:
					break;
				default:
					break;
			}
			// next() advances to the following event; its parse exceptions propagate after the
			// finally block closes the parser.
			eventType = xmlParser.next();
		}
		} finally {
			xmlParser.close();
		}
	}

	/**
	 * 获取服务器地址
	 *
	 * @param context
	 * @return
	 */
	public static String getServerConfig(Context context, String xmlKey) {
		// Returns null both for an absent key and when reading preferences throws.
		String serverUrl = null;
		try {
			SharedPreferences sharedPre = getServerSharedPreferences(context);
			serverUrl = sharedPre.getString(xmlKey, null);
		} catch (Exception e) {
		}
		return serverUrl;
	}

	/**
	 * 服务器是否是调试状态
	 *
	 * @return
	 */
	public static boolean isDebugServer(Context context) {
		// Defaults to false for an absent flag or a failed preference read.
		boolean isDebugServer = false;
		try {
			SharedPreferences sharedPre = getServerSharedPreferences(context);
			isDebugServer = sharedPre.getBoolean("wellebexServerDebug", false);
		} catch (Exception e) {
		}
		return isDebugServer;
	}

	/**
	 * 获取服务器配置的存储
	 *
	 * @param context
	 * @return
	 */
	private static SharedPreferences getServerSharedPreferences(Context context) throws Exception {
		// All server keys live in the private "wellebexServer" preferences file.
		return context.getSharedPreferences("wellebexServer", Context.MODE_PRIVATE);
	}

	/**************************************
	 *  hos id
	 **********************************/
	private static String wellebexHosId = null;

	/**
	 * 医院ID
	 *
	 * @return
	 */
	public static String getWellebexHosId() {
		// Null maps to an empty string, and the server getters below follow the same rule.
		return wellebexHosId == null ? "" : wellebexHosId;
	}

	public static Long getWellebexHosDigital() {
		Long hosId = null;
		try {
			// Long.parseLong throws for null, non-numeric or out-of-range text, and any failure
			// yields null: "123" gives 123, while "12a" gives null.
			hosId = Long.parseLong(wellebexHosId);
		} catch (Exception exception) {
		}
		return hosId;
	}

	/**
	 * 设置医院ID
	 *
	 * @param hosId
	 */
	public static void setWellebexHosId(String hosId) {
		// The next initServer run overwrites this value unless it fails before reaching the
		// hospital ID.
		wellebexHosId = hosId;
	}

	/**************************************
	 *  areaId
	 **********************************/
	/**
	 * 区域ID，从资源配置读取
	 */
	private static long wellebexAreaId = 0l;

	/**
	 * Zero until initServer reads the resource.
	 */
	public static long getWellebexAreaId() {
		return wellebexAreaId;
	}

	/**************************************
	 *  restServer wellebexRestServer
	 **********************************/
	/**
	 * rest 服务器地址
	 */
	private static String wellebexRestServer = null;

	public static String getWellebexRestServer() {
		return wellebexRestServer == null ? "" : wellebexRestServer;
	}

	/**************************************
	 *  restServer wellebexWdRestServer
     **********************************/
    /**
     * wd rest 服务器地址
     */
    private static String wellebexWdRestServer = null;

    public static String getWellebexWdRestServer() {
    	return wellebexWdRestServer == null ? "" : wellebexWdRestServer;
    }

	/**************************************
	 *  restServer wellebexPublicRestServer
	 **********************************/
	/**
	 * rest 公卫服务器地址
	 */
	private static String wellebexPublicRestServer = null;

	public static String getWellebexPublicRestServer() {
		return wellebexPublicRestServer == null ? "" : wellebexPublicRestServer;
	}

	/**************************************
	 *  restServer wellebexReferralRestServer
	 **********************************/
	/**
	 * rest 转诊服务器
	 */
	private static String wellebexReferralRestServer = null;
	public static String getWellebexReferralRestServer() {
		return wellebexReferralRestServer == null ? "" : wellebexReferralRestServer;
	}

    /**************************************
     *  restServer wellebexFeeRestServer
     **********************************/
    /**
     * rest 收费服务器地址
     */
    private static String wellebexFeeRestServer = null;

    public static String getWellebexFeeRestServer() {
        return wellebexFeeRestServer == null ? "" : wellebexFeeRestServer;
    }


	/**************************************
	 *  restServer udbAuthServer
	 **********************************/
	/**
	 * 验证udb 服务器地址
	 */
	private static String wellebexUdbAuthServer = null;
	public static String getWellebexUdbAuthServer() {
		return wellebexUdbAuthServer == null ? "" : wellebexUdbAuthServer;
	}

	/**************************************
	 *  udbServer
	 **********************************/
	/**
	 * udb 服务器地址
	 */
	private static String wellebexUdbServer = null;

	public static String getWellebexUdbServer() {
		return wellebexUdbServer == null ? "" : wellebexUdbServer;
	}

	/**************************************
	 *  PayServer
	 **********************************/
	/**
	 * 支付服务器地址
	 */
	private static String wellebexPayServer = null;
	public static String getWellebexPayServer() {
		return wellebexPayServer == null ? "" : wellebexPayServer;
	}
	/**************************************
	 *  PushServer
	 **********************************/
	/**
	 * 推送服务器地址
	 */
	private static String wellebexPushServer = null;
	public static String getWellebexPushServer() {
		return wellebexPushServer == null ? "" : wellebexPushServer;
	}

	/**
	 * Business path templates come from string resources and contain format placeholders that
	 * WellebexUrlManager fills in.
	 */
	private static String wellebexUdbAuthUrl = null;  // UDB验证地址
	private static String wellebexUdbUrl = null;  // UDB业务地址
	private static String wellebexWdRestUrl = null;  // wd Rest业务前缀
	private static String wellebexRestUrl = null;  // Rest业务前缀
	private static String wellebexRestReferralUrl = null; // 转诊Rest业务前缀
	private static String wellebexPayUrl = null;  // 支付业务前缀

	/**
	 * 统一验证地址
	 *
	 * @return
	 */
	public static String getWellebexUdbAuthUrl() {
		// Each combined getter passes the raw fields rather than the empty-string getters, so a
		// null server or template gives an empty result.
		return getFormattedUrl(wellebexUdbAuthServer, wellebexUdbAuthUrl);
	}

	/**
	 * 统一udb业务地址
	 *
	 * @return
	 */
	public static String getWellebexUdbBusUrl() {
		return getFormattedUrl(wellebexUdbServer, wellebexUdbUrl);
	}

	/**
	 * 获取wd rest请求地址前缀
	 *
	 * @return
	 */
	public static String getWellebexWdRestBusUrl() {
		return getFormattedUrl(wellebexWdRestServer, wellebexWdRestUrl);
	}

	/**
	 * 获取rest请求地址前缀
	 *
	 * @return
	 */
	public static String getWellebexRestBusUrl() {
		return getFormattedUrl(wellebexRestServer, wellebexRestUrl);
	}

	/**
	 * android版rest公卫地址
	 *
	 * @return
	 */
	public static String getWellebexPublicRestBusUrl() {
		// The public, fee and main rest prefixes share the wellebexRestUrl template and differ
		// only in their server.
		return getFormattedUrl(wellebexPublicRestServer, wellebexRestUrl);
	}

	/**
	 * 转诊rest地址
	 *
	 * @return
	 */
	public static String getWellebexReferralRestBusUrl() {
		// Referral uses its own template, which WellebexUrlManager fills with two arguments
		// instead of three.
		return getFormattedUrl(wellebexReferralRestServer, wellebexRestReferralUrl);
	}

    /**
	 * android版rest收费地址
	 *
	 * @return
	 */
    public static String getWellebexFeeRestBusUrl() {
        return getFormattedUrl(wellebexFeeRestServer, wellebexRestUrl);
    }

	/**
	 * HTML5rest手机支付地址
	 *
	 * @return
	 */
	public static String getWellebexPayBusUrl() {
		return getFormattedUrl(wellebexPayServer, wellebexPayUrl);
	}

	/**
	 * 服务器地址 和 业务地址 拼装成完整的地址
	 *
	 * @param serverUrl 服务器地址
	 * @param busUrl    业务地址
	 * @return
	 */
	public static String getFormattedUrl(String serverUrl, String busUrl) {
		// Plain concatenation with no separator added or removed: server a/ and template b/%s give
		// a/b/%s, which WellebexUrlManager then fills with String.format. If either part is null
		// the result is an empty string.
		if (serverUrl != null && busUrl != null) {
			return new StringBuffer(serverUrl).append(busUrl).toString();
		} else {
			return "";
		}
	}
}
