package com.wellebex.net.factory.base;

/**
 * 
 * 功能：网络数据传输加解密
 */
public abstract  class  DataSecurityFactory {
	
	 //post时是否加密
	 protected boolean isEncryptEnable;
	 
	 //response时是否需要解密
	 protected boolean isDecryptionEnable;
	 
	 
	 /**
	  * Decryption switch separate from isDecryptionEnable; this class only stores it, subclasses
	  * and callers decide how it is used.
	  */
	 protected boolean isDecryptionAll;
	 
	 //传递的key
	 protected String key;
	 /*
	  * 是否需要经过提前拿到key时进行操作
	  * 如rsa加密操作，对称加密key先经过非对称加密后操作否则
	  * key将会是明文传输。
	  */
	 protected boolean isNeedKey;

	/**
	 * 
	 * @return 是否post加密
	 */
	public boolean isEncryptEnable() {
		return isEncryptEnable;
	}

	/**
	 * 设置post加密
	 * @param isEncryptEnable 
	 */
	public void setEncryptEnable(boolean isEncryptEnable) {
		this.isEncryptEnable = isEncryptEnable;
	}

	/**
	 * 
	 * @return response解密
	 */
	public boolean isDecryptionEnable() {
		return isDecryptionEnable;
	}

	/**
	 * 设置response解密
	 * @param isDecryptionEnable
	 */
	public void setDecryptionEnable(boolean isDecryptionEnable) {
		this.isDecryptionEnable = isDecryptionEnable;
	}

	/**
	 * Plain accessor; the flag is read by whoever holds the factory, not inside this class.
	 */
	public boolean isDecryptionAll() {
		return isDecryptionAll;
	}

	public void setDecryptionAll(boolean isDecryptionAll) {
		this.isDecryptionAll = isDecryptionAll;
	}

	/**
	 * @return 获取设置的key
	 */
	public String getKey() {
		return key;
	}

	/**
	 * 在处理key前存入key
	 */
	public void setKey(String key) {
		this.key = key;
	}
	
	/**
	 * Together with getKey, drives WellebexSecurityIntercept.needOperation: a key is still required
	 * only while this is true and key is null.
	 */
	public boolean isNeedKey() {
		return isNeedKey;
	}

	public void setNeedKey(boolean isNeedKey) {
		this.isNeedKey = isNeedKey;
	}

	/**
	 * 解密接口
	 * @param data
	 * @return
	 */
	public abstract String decryptionData(String data);
	
	/**
	 * 加密接口
	 * @param data
	 * @return
	 */
	public abstract String encryptData(String data);
}
