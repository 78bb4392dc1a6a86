/*
 * Supplies the shared pieces that request managers pass to CloudUtil.ajaxPost: header maps, the
 * request signature, the DES switch and an RSA helper for single fields. getUdbRequestHeader
 * builds on getRestRequestHeader, which calls getSignature, which in turn calls sha256Hex.
 * Resource lookups go through the context inherited from RequestManager. Each lookup sits in a
 * try, so a failed lookup leaves a default or null rather than throwing to the caller.
 */
package com.wellebex.netbus.v1.request.base;

import android.util.Base64;
import android.util.Log;

import com.wellebex.abs.manager.RequestManager;
import com.wellebex.net.param.SecurityConfig;
import com.wellebex.netbus.R;
import com.wellebex.netbus.v1.manager.WellebexUserManager;

import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;

import javax.crypto.Cipher;

/**
 * 请求管理基类：请求头、签名、加密配置
 */
public class BaseRequestManager extends RequestManager {

	private static final String TAG = BaseRequestManager.class.getSimpleName();

	/**
	 * REST服务请求头：设备标识(unicode)、签名(signature)，needToken为true且已有令牌时带上access_token
	 */
	public static HashMap<String, String> getRestRequestHeader(boolean needToken) {
		HashMap<String, String> header = new HashMap<String, String>();
		String unicode = WellebexUserManager.getAppUniCode();
		// The signature is added only together with unicode; without a device code neither header
		// is set.
		if (unicode != null) {
			header.put("unicode", unicode);
			header.put("signature", getSignature());
		}
		// A requested token is still left out when none is stored, so callers can't rely on
		// access_token being present.
		if (needToken) {
			String token = WellebexUserManager.getInstance().getToken();
			if (token != null) {
				header.put("access_token", token);
			}
		}
		return header;
	}

	/**
	 * UDB(用户中心)请求头：REST请求头外加客户端标识client_id
	 */
	public static HashMap<String, String> getUdbRequestHeader(boolean needToken) {
		HashMap<String, String> header = getRestRequestHeader(needToken);
		try {
			// If the string lookup throws, the header goes out without client_id and still carries
			// the REST entries.
			header.put("client_id", context.getString(R.string.wellebex_app_udb_auth_client_id));
		} catch (Exception e) {
		}
		return header;
	}

	/**
	 * 请求签名：按服务器时间(本地时间+设备注册时取得的时间差)计算，
	 * 格式为 "时间戳(毫秒).SHA-256(unicode.时间戳.client_secret)的16进制"
	 */
	public static String getSignature() {
		// Server time: with a stored lag of 3000, a local reading t gives t+3000, and that same
		// value is both the prefix and part of the hashed text.
		long timestamp = System.currentTimeMillis() + WellebexUserManager.getTiemlag();
		String unicode = WellebexUserManager.getAppUniCode();
		String secret = "";
		try {
			secret = context.getString(R.string.wellebex_app_udb_auth_client_secret);
		} catch (Exception e) {
		}
		return timestamp + "." + sha256Hex(unicode + "." + timestamp + "." + secret);
	}

	/**
	 * 加解密配置：打开加密开关时请求和响应都用DES(密钥取自配置)，否则不加密
	 */
	public static SecurityConfig getBaseSecurityConfig() {
		SecurityConfig config = new SecurityConfig();
		try {
			// With the switch off, or the lookup failing, the plain SecurityConfig created above
			// is kept.
			if (context.getResources().getBoolean(R.bool.wellebex_app_net_encrypt_switch)) {
				config = new SecurityConfig(true, true, context.getString(R.string.wellebex_app_net_des_key),
						SecurityConfig.SecurityAlgorithm.DES);
			}
		} catch (Exception e) {
		}
		// Applied to whichever config was chosen, encrypted or not.
		config.setDebug(isDebug);
		return config;
	}

	/**
	 * 用配置的RSA公钥加密(密码等敏感字段)，返回Base64文本；失败时返回null
	 */
	public static String getPublicKeySignature(String data) {
		if (data == null) {
			return null;
		}
		try {
			byte[] keyBytes = Base64.decode(context.getString(R.string.wellebex_app_udb_auth_rsa_public_key), Base64.DEFAULT);
			PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, publicKey);
			// NO_WRAP keeps the Base64 text on one line.
			return Base64.encodeToString(cipher.doFinal(data.getBytes("UTF-8")), Base64.NO_WRAP);
		} catch (Exception e) {
			Log.e(TAG, "RSA encrypt failed", e);
			return null;
		}
	}

	private static String sha256Hex(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// Masking gives 0 to 255, so each byte becomes exactly two lowercase hex digits,
				// e.g. -1 gives ff and 10 gives 0a; 32 digest bytes give 64 characters.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			return "";
		}
	}
}
