/*
 * Encrypts and decrypts byte arrays with DES, building the key and IV inside doFinal on each call.
 * The IV resource is read only once, in the constructor, so a changed value takes effect only in a
 * new instance.
 */
package com.wellebex.net.encryptor;

import android.content.Context;

import com.wellebex.net.R;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * DES(CBC/PKCS5Padding)加解密，向量取自配置 wellebex_app_net_des_iv
 */
public class DESEncryptor {

	private static final String TRANSFORMATION = "DES/CBC/PKCS5Padding";

	private byte[] iv;

	public DESEncryptor(Context context) {
		try {
			String ivStr = context.getString(R.string.wellebex_app_net_des_iv);
			if (ivStr != null && ivStr.length() > 0) {
				// copyOf cuts or zero-pads to 8 bytes, the DES block size; for example, a 5-byte
				// value gets 3 zero bytes appended.
				iv = Arrays.copyOf(ivStr.getBytes("UTF-8"), 8);
			}
		} catch (Exception e) {
			// Any failure leaves iv null, so doFinal falls back to the key bytes.
			iv = null;
		}
	}

	public byte[] encrypt(byte[] data, byte[] key) throws Exception {
		return doFinal(Cipher.ENCRYPT_MODE, data, key);
	}

	public byte[] decrypt(byte[] data, byte[] key) throws Exception {
		return doFinal(Cipher.DECRYPT_MODE, data, key);
	}

	private byte[] doFinal(int mode, byte[] data, byte[] key) throws Exception {
		// DESKeySpec needs at least 8 bytes. copyOf pads a shorter key with zeros so it is
		// accepted, and drops any bytes past the eighth.
		SecretKey secretKey = SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(Arrays.copyOf(key, 8)));
		// 未配置向量时使用密钥作为向量
		IvParameterSpec ivSpec = new IvParameterSpec(iv != null ? iv : Arrays.copyOf(key, 8));
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(mode, secretKey, ivSpec);
		return cipher.doFinal(data);
	}
}
