/*
 * Encrypts text to a Base64 string and decrypts it back. Both directions go through cipher, which
 * turns a string key into an AES key and IV on every call.
 */
package com.wellebex.net.encryptor;

import android.util.Base64;

import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES(CBC/PKCS5Padding)加解密，密文以Base64字符串传递。
 * 密钥长度为16/24/32字节时直接使用，否则取其SHA-256的前16字节；向量为密钥的前16字节。
 */
public class AESEncryptor {

	private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

	public String encrypt(String data, String key) throws Exception {
		byte[] result = cipher(Cipher.ENCRYPT_MODE, key).doFinal(data.getBytes("UTF-8"));
		return Base64.encodeToString(result, Base64.NO_WRAP);
	}

	public String decrypt(String data, String key) throws Exception {
		byte[] result = cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(data, Base64.DEFAULT));
		return new String(result, "UTF-8");
	}

	/**
	 * A fresh Cipher is built for each call, so no cipher state carries over between calls.
	 */
	private Cipher cipher(int mode, String key) throws Exception {
		byte[] keyBytes = key.getBytes("UTF-8");
		// Example: a 10-byte key is hashed to 32 bytes and cut to 16, which gives AES-128. A
		// 24-byte key is used as is, which gives AES-192.
		if (keyBytes.length != 16 && keyBytes.length != 24 && keyBytes.length != 32) {
			keyBytes = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(keyBytes), 16);
		}
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		// The IV depends only on the key, so one key and one plaintext always produce the same
		// ciphertext.
		cipher.init(mode, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(Arrays.copyOf(keyBytes, 16)));
		return cipher;
	}
}
