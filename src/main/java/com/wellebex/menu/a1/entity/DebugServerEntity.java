/*
 * Mutable holder for one debug server set, keeping each service's base URL as a plain string
 * behind a getter and setter pair. DebugServerConfig fills it from one XML item, using one setter
 * per recognised child tag, with the restPublicServer tag feeding publicRestServer. No tag handled
 * by that parser sets anychatServer.
 */
package com.wellebex.menu.a1.entity;

/**
 * Debug 模式下的服务器配置实体
 * 
 */
public class DebugServerEntity {

	private String anychatServer;
	private String restServer;
	private String publicRestServer;
	private String udbAuthServer;
	private String udbServer;
	private String pushServer;
	private String payServer;
	/**
	 * For the logServer tag this may end with a controller suffix appended straight after the URL
	 * text.
	 */
	private String logServer;
	private String selfpayServer;

	public String getAnychatServer() {
		return anychatServer;
	}

	public void setAnychatServer(String anychatServer) {
		this.anychatServer = anychatServer;
	}

	public String getRestServer() {
		return restServer;
	}

	public void setRestServer(String restServer) {
		this.restServer = restServer;
	}

	public String getPublicRestServer() {
		return publicRestServer;
	}

	public void setPublicRestServer(String publicRestServer) {
		this.publicRestServer = publicRestServer;
	}

	public String getUdbServer() {
		return udbServer;
	}

	public void setUdbServer(String udbServer) {
		this.udbServer = udbServer;
	}

	public String getPushServer() {
		return pushServer;
	}

	public void setPushServer(String pushServer) {
		this.pushServer = pushServer;
	}

	public String getPayServer() {
		return payServer;
	}

	public void setPayServer(String payServer) {
		this.payServer = payServer;
	}

	public String getUdbAuthServer() {
		return udbAuthServer;
	}

	public void setUdbAuthServer(String udbAuthServer) {
		this.udbAuthServer = udbAuthServer;
	}

	public String getLogServer() {
		return logServer;
	}

	public void setLogServer(String logServer) {
		this.logServer = logServer;
	}

	public String getSelfpayServer() {
		return selfpayServer;
	}

	public void setSelfpayServer(String selfpayServer) {
		this.selfpayServer = selfpayServer;
	}

}
