/*
 * Computes MD5 or SHA-1 digests of a byte range or a UTF-8 string and renders them as lowercase
 * hex. Each range passes isValidRange before hashing. An invalid range, a null or empty string, or
 * an unavailable algorithm gives null. Each call gets its own MessageDigest, so the static methods
 * share no mutable state.
 */
package com.alrerix.uc.core;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 哈希辅助类,提供 sha1 和 md5 两种常用哈希方法
 * 
 */
@SuppressWarnings("unused")
public class HashUtils {
	private static final String sha1Algorithm = "SHA1";
	private static final String md5Algorithm = "MD5";

	/**
	 * Lowercase hex digits, indexed by nibble value 0 to 15.
	 */
	private static final char HEX_DIGITS[] = { '0', '1', '2', '3', '4', '5',
			'6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

	/**
	 * Null or "" gives null, not the hash of an empty string.
	 */
	public static String sha1HexOfString(String value) {
		if ((value == null) || ("".equals(value))) {
			return null;
		}

		String valueString = null;
		try {
			byte[] buffer = value.getBytes("utf-8");
			valueString = sha1Hex(buffer, 0, buffer.length);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return valueString;
	}

	/**
	 * Returns null when the range is invalid or the algorithm name is unknown to the platform.
	 */
	private static byte[] digest(byte[] values, int startIndex, int count,
			String algorithm) {
		if (!isValidRange(values, startIndex, count)) {
			return null;
		}

		byte[] encoder = null;
		try {
			MessageDigest alg = MessageDigest.getInstance(algorithm);
			alg.update(values, startIndex, count);
			encoder = alg.digest();
			return encoder;
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return encoder;
	}

	public static String sha1Hex(byte[] values, int startIndex, int count) {
		byte[] temp = sha1(values, startIndex, count);
		return toHexString(temp);
	}

	/**
	 * Null or "" gives null.
	 */
	public static String md5HexOfString(String value) {
		if (((value == null) || (("".equals(value))))) {
			return null;
		}
		String valueString = null;
		try {
			byte[] temp = value.getBytes("utf-8");
			valueString = md5Hex(temp, 0, temp.length);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return valueString;
	}

	/**
	 * The range is valid only when it lies fully inside the array. For length 10, start 8 with
	 * count 2 ends at index 9 and passes, while count 3 ends at 10 and fails. A null or empty
	 * array fails, as does a count of zero or less.
	 */
	public static boolean isValidRange(byte[] values, int startIndex, int count) {
		if ((values == null) || (startIndex < 0) || (count <= 0)) {
			return false;
		}

		int length = values.length;
		if (length <= 0) {
			return false;
		}

		int index = length - 1;
		if (startIndex > index) {
			return false;
		}
		int endIndex = startIndex + count - 1;

		if (endIndex > index) {
			return false;
		}

		return true;
	}

	public static byte[] md5(byte[] values, int startIndex, int count) {
		return digest(values, startIndex, count, "MD5");
	}

	public static String md5Hex(byte[] values, int startIndex, int count) {
		byte[] temp = md5(values, startIndex, count);
		return toHexString(temp);
	}
	
	/**
	 * Writes two characters per byte, high nibble first. The masks keep sign extension out:
	 * (byte)0xA5 is -91, and -91 & 0xF0 is 0xA0, shifted by 4 to 10, which gives 'a', then low
	 * nibble 5, so "a5". Null or empty input gives null.
	 */
	private static String toHexString(byte[] values) {
		if ((values == null) || (values.length <= 0)) {
			return null;
		}
		int length = values.length;
		StringBuilder r = new StringBuilder(length * 2);
		byte[] bytes;
		int j = (bytes = values).length;
		for (int i = 0; i < j; i++) {
			byte b = bytes[i];
			r.append(HEX_DIGITS[((b & 0xF0) >>> 4)]).append(
					HEX_DIGITS[(b & 0xF)]);
		}

		return r.toString();
	}
	
	public static byte[] sha1(byte[] values, int startIndex, int count) {
		return digest(values, startIndex, count, "SHA1");
	}
}
