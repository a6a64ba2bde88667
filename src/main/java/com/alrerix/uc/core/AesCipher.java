/*
 * Encrypts and decrypts data with one AES key, held as a pair of Cipher objects that each instance
 * builds once in its constructor. The string helpers go from UTF-8 text to ciphertext to no-wrap
 * Base64, and back the other way. All exceptions are caught and printed, so every public method
 * reports failure by returning null rather than by throwing. Callers must check for null.
 */
package com.alrerix.uc.core;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES辅助类,提供加密解密功能
 * 
 */
public class AesCipher {

	/**
	 * The key's ASCII bytes become the AES key, so its length sets the key size: 16, 24 or 32
	 * characters, or init fails.
	 */
	private final String key = "REPLACE_WITH_KEY";
	private SecretKeySpec keySpec;
	private Cipher encryptCipher;
	private Cipher decryptCipher;

	public AesCipher() {

		initCipher();
	}

	/**
	 * If anything here throws, the cipher fields stay null. Later doFinal calls then throw inside
	 * their own try blocks, so encrypt and decrypt return null.
	 */
	private void initCipher() {
		try {
			byte[] enCodeFormat = key.getBytes("ASCII");
			this.keySpec = new SecretKeySpec(enCodeFormat, "AES");

			this.encryptCipher = Cipher.getInstance("AES");
			this.encryptCipher.init(Cipher.ENCRYPT_MODE, this.keySpec);

			this.decryptCipher = Cipher.getInstance("AES");
			this.decryptCipher.init(Cipher.DECRYPT_MODE, this.keySpec);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Decrypts only the slice from startIndex through startIndex+count-1. Null input, a count of
	 * zero or less, or any cipher error such as bad padding gives null.
	 */
	public byte[] decrypt(byte[] values, int startIndex, int count) {
		if ((values == null) || (count <= 0))
			return null;

		byte[] dectypeData = null;
		try {
			dectypeData = this.decryptCipher.doFinal(values, startIndex, count);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dectypeData;
	}

	public byte[] encrypt(byte[] values) {
		if ((values == null) || (values.length <= 0))
			return null;

		byte[] encryptData = null;
		try {
			encryptData = this.encryptCipher.doFinal(values);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return encryptData;
	}

	/**
	 * Flag 2 is Base64.NO_WRAP. Decrypted output that is null or empty gives null, not "".
	 */
	public String decryptBase64(String value) {
		if (value == null) {
			return null;
		}

		String decryptString = null;
		try {
			byte[] buffer = Base64.decode(value, 2);
			byte[] temp = decrypt(buffer, 0, buffer.length);
			if ((temp != null) && (temp.length > 0)) {
				decryptString = new String(temp, "utf-8");
				return decryptString;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return decryptString;
	}

	/**
	 * Returns null for null input, or when encryption or encoding fails.
	 */
	public String encryptToBase64(String value) {
		if (value == null) {
			return null;
		}

		String encryptString = null;
		try {
			byte[] buffer = value.getBytes("utf-8");
			byte[] temp = encrypt(buffer);
			if ((temp != null) && (temp.length > 0)) {
				encryptString = Base64.encodeToString(temp, 2);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return encryptString;
	}
}
