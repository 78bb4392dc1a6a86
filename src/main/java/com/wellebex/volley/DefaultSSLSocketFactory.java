/*
 * Builds a TLS SSLContext whose trust manager methods have empty bodies, and wraps
 * already-connected sockets with it. getHostnameVerifier returns an AllowAllHostnameVerifier. When
 * domain is set, the host name given to the TLS layer is taken from domain instead of the
 * connection host.
 */
package com.wellebex.volley;

import com.wellebex.volley.ssl.AllowAllHostnameVerifier;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * 信任所有证书、不校验主机名的SSLSocketFactory(用于配置为信任服务器且无需双向认证的情况)
 */
public class DefaultSSLSocketFactory extends BaseSSLSocketFactory {

	private final SSLContext sslContext;

	private DefaultSSLSocketFactory() throws NoSuchAlgorithmException, KeyManagementException {
		sslContext = SSLContext.getInstance("TLS");
		// A null key-manager array means no client certificate is offered, and the final null
		// selects the default SecureRandom.
		sslContext.init(null, new TrustManager[] { new X509TrustManager() {
			public void checkClientTrusted(X509Certificate[] chain, String authType) {
			}

			public void checkServerTrusted(X509Certificate[] chain, String authType) {
			}

			public X509Certificate[] getAcceptedIssuers() {
				return new X509Certificate[0];
			}
		} }, null);
	}

	/**
	 * 获取信任所有证书的SSLSocketFactory，创建失败时返回null
	 */
	public static BaseSSLSocketFactory getFixedSocketFactory() {
		try {
			return new DefaultSSLSocketFactory();
		} catch (Exception e) {
			// Any failure in getInstance or init returns null, so callers must check the result.
			return null;
		}
	}

	@Override
	public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
		String sslHost = host;
		if (domain != null && domain.length() > 0) {
			// Any port suffix is stripped, so a domain of host:8443 gives the TLS host "host". The
			// port argument passed on stays the connected port.
			sslHost = domain.contains(":") ? domain.substring(0, domain.indexOf(":")) : domain;
		}
		return sslContext.getSocketFactory().createSocket(socket, sslHost, port, autoClose);
	}

	@Override
	public HostnameVerifier getHostnameVerifier() {
		return new AllowAllHostnameVerifier();
	}
}
