/*
 * Computes MD5, or any named MessageDigest algorithm, over a byte range and renders digests as
 * lowercase hex. md5String encodes UTF-8 and passes through md5Hex, md5Bytes and digest, with
 * isValidRange guarding the range; invalid input or a failure yields null instead of an exception.
 */
package com.alrerix.package_.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 *
 * Md5 加密算法工具类
 *
 */
public class Md5Util {

    /**
     * Indexed by a 4-bit value from 0 to 15.
     */
    public final static char[] hexDigits = {
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
    };

    /**
     * md5加密字符串
     */
    public static String md5String(String str) {
        // Null or "" gives null, so callers hashing a possibly empty string must handle null.
        if (str == null || "".equals(str)) {
            return null;
        }
        try {
            byte[] data = str.getBytes("utf-8");
            return md5Hex(data, 0, data.length);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 字节数组转16进制字符串
     */
    public static String toHex(byte[] digest) {
        if (digest == null || digest.length <= 0) {
            return null;
        }

        int len = digest.length;
        StringBuilder sb = new StringBuilder(2 * len);
        for (int i = 0; i < len; i++) {
            byte data = digest[i];
            // Masking with 0xf0 before the unsigned shift drops the sign extension: byte -1 (0xFF)
            // gives high nibble 15 and low nibble 15, written "ff".
            sb.append(hexDigits[(data & 0xf0) >>> 4]);
            sb.append(hexDigits[(data & 0x0f)]);
        }
        return sb.toString();
    }

    /**
     * 计算字节块的 MD5 散列值
     */
    public static byte[] md5Bytes(byte[] data, int offSet, int len) {
        return digest(data, offSet, len, "MD5");
    }

    /**
     * 计算字节块的摘要
     */
    public static byte[] digest(byte[] data, int offSet, int len, String digestAlgName) {
        if (!isValidRange(data, offSet, len)) {
            return null;
        }

        byte[] digest = null;
        try {
            // 摘要算法
            MessageDigest md = MessageDigest.getInstance(digestAlgName);
            md.update(data, offSet, len);
            digest = md.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return digest;
    }

    /**
     * Accepts the range only if the whole slice lies inside data and is at least one byte long:
     * with length 4, offSet 1 and len 3 the last index is 3, which is valid, while len 4 reaches
     * index 4 and is rejected.
     */
    public static boolean isValidRange(byte[] data, int offSet, int len) {
        if (data == null || offSet < 0 || len <= 0) {
            return false;
        }
        int dataLen = data.length;
        if (dataLen <= 0) {
            return false;
        }
        if (offSet > (dataLen - 1)) {
            return false;
        }
        if ((offSet + len - 1) > (dataLen - 1)) {
            return false;
        }
        return true;
    }

    /**
     * 计算字节块的 MD5 散列值，返回 16 进制字符串表示
     */
    public static String md5Hex(byte[] data, int offSet, int len) {
        return toHex(md5Bytes(data, offSet, len));
    }

}
