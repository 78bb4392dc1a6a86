/*
 * Base SSLSocketFactory whose four address-based createSocket overloads open a plain TCP socket
 * and pass it, with autoClose true, to the abstract layering method that subclasses supply. The
 * cipher-suite lists are taken from the platform default factory. Subclasses may read the domain
 * field and may override getHostnameVerifier.
 */
package com.wellebex.volley;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * HTTPS连接使用的SSLSocketFactory基类。子类实现在已连接的Socket上建立SSL层
 * (createSocket(Socket, String, int, boolean))，并提供主机名校验方式。
 */
public abstract class BaseSSLSocketFactory extends SSLSocketFactory {

	/** 使用HTTP-DNS时请求的真实域名(可带端口)，为null时使用连接的主机名 */
	protected String domain;

	public String getDomain() {
		return domain;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	/**
	 * 主机名校验，默认使用系统校验
	 */
	public HostnameVerifier getHostnameVerifier() {
		// Returns the platform default verifier; subclasses can replace it.
		return HttpsURLConnection.getDefaultHostnameVerifier();
	}

	@Override
	public abstract Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException;

	@Override
	public String[] getDefaultCipherSuites() {
		return ((SSLSocketFactory) SSLSocketFactory.getDefault()).getDefaultCipherSuites();
	}

	@Override
	public String[] getSupportedCipherSuites() {
		return ((SSLSocketFactory) SSLSocketFactory.getDefault()).getSupportedCipherSuites();
	}

	@Override
	public Socket createSocket(String host, int port) throws IOException, UnknownHostException {
		// The Socket constructor connects at once, so connection failures are thrown here before
		// any TLS work begins.
		return createSocket(new Socket(host, port), host, port, true);
	}

	@Override
	public Socket createSocket(String host, int port, InetAddress localHost, int localPort)
			throws IOException, UnknownHostException {
		return createSocket(new Socket(host, port, localHost, localPort), host, port, true);
	}

	@Override
	public Socket createSocket(InetAddress host, int port) throws IOException {
		// For the InetAddress overloads, the host name is taken from getHostName, which may do a
		// reverse lookup if the address was created without a name.
		return createSocket(new Socket(host, port), host.getHostName(), port, true);
	}

	@Override
	public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort)
			throws IOException {
		return createSocket(new Socket(address, port, localAddress, localPort), address.getHostName(), port, true);
	}
}
