/*
 * Bundles the encryption settings: whether to encrypt requests and decrypt responses, the
 * algorithm and key, plus decrypt-all and debug flags. The no-arg constructor leaves both
 * directions off with algorithm NONE and a null key.
 */
package com.wellebex.net.param;

public class SecurityConfig {

	/**
	 * 加密算法
	 */
	public static enum SecurityAlgorithm{
		
		NONE,//无
		
		DES,//可逆对称加密
		
		AES,//可逆对称加密
		
		BASE64,
		
		RSA;//非对称加密
		
		
		
	}
	
	private boolean isDebug;

	private boolean encryptRequest; //是否对请求进行加密

	private boolean decryptResponse;//是否对返回结果集进行解密
	
	private SecurityAlgorithm algorithm; //使用的算法
	
	private String key; //密钥
	
	public SecurityConfig(){
		//默认不开启加解密
		this.encryptRequest = false;
		this.decryptResponse = false;
		this.algorithm = SecurityAlgorithm.NONE;
	}
	
	/**
	 * Stores all four values as given, null algorithm or key included, and leaves decrypt-all and
	 * debug false.
	 */
	public SecurityConfig(boolean encryptRequest, boolean decryptResponse, String key, SecurityAlgorithm algorithm){
		this.encryptRequest = encryptRequest;
		this.decryptResponse = decryptResponse;
		this.key = key;
		this.algorithm = algorithm;
	}

	public boolean isEncryptRequest() {
		return encryptRequest;
	}

	public void setEncryptRequest(boolean encryptRequest) {
		this.encryptRequest = encryptRequest;
	}

	public boolean isDecryptResponse() {
		return decryptResponse;
	}

	public void setDecryptResponse(boolean decryptResponse) {
		this.decryptResponse = decryptResponse;
	}

	public SecurityAlgorithm getAlgorithm() {
		return algorithm;
	}

	public void setAlgorithm(SecurityAlgorithm algorithm) {
		this.algorithm = algorithm;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	/**
	 * Protected rather than private, so subclasses read it directly; false in both constructors.
	 */
	protected boolean isDecryptionAll;

	public boolean isDecryptionAll() {
		return isDecryptionAll;
	}

	public void setDecryptionAll(boolean isDecryptionAll) {
		this.isDecryptionAll = isDecryptionAll;
	}

	public boolean isDebug() {
		return isDebug;
	}

	public void setDebug(boolean isDebug) {
		this.isDebug = isDebug;
	}
}
