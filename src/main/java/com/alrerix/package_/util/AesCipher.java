/*
 * Wraps one fixed AES key in a pair of JCE ciphers that the constructor builds once, and offers
 * byte and string encryption on top of them. String calls encode to UTF-8, run the byte method,
 * then Base64 without line breaks; decryption runs the same chain backwards. Failures are printed
 * and turned into a null result instead of being thrown.
 */
package com.alrerix.package_.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 *
 * AES 加解密类
 *
 */
public class AesCipher {

    /**
     * The key bytes are this string's ASCII encoding, so AES accepts it only if that encoding is
     * 16, 24 or 32 bytes long.
     */
    private final static String SECRET_KEY = "YOUR_AES_KEY_16B";

    public SecretKeySpec keySpec;
    public Cipher encryptCipher;
    public Cipher decryptCipher;

    public AesCipher() {
        initCipher();
    }

    public final void initCipher() {
        try {
            byte[] raw = SECRET_KEY.getBytes("ASCII");
            keySpec = new SecretKeySpec(raw, "AES");
            // Both ciphers ask for plain "AES" so the provider picks the same default
            // transformation for each, which decryption needs to match encryption.
            encryptCipher = Cipher.getInstance("AES");
            encryptCipher.init(Cipher.ENCRYPT_MODE, keySpec);

            decryptCipher = Cipher.getInstance("AES");
            decryptCipher.init(Cipher.DECRYPT_MODE, keySpec);
        } catch (Exception e) {
            // If setup fails, the cipher fields stay null; later doFinal calls then throw inside
            // the callers' try blocks, and those callers return null.
            e.printStackTrace();
        }
    }

    public byte[] encryptBytes(byte[] data) {
        byte[] retVal = null;
        try {
            // Null or empty input returns null without using the cipher, so encryptString("") also
            // yields null.
            if (data != null && data.length > 0) {
                retVal = this.encryptCipher.doFinal(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retVal;
    }

    public byte[] decryptBytes(byte[] data, int offSet, int len) {
        byte[] retVal = null;
        try {
            // offSet is not checked here; an offset or length outside data makes doFinal throw,
            // and the result is null.
            if (data != null && len > 0) {
                retVal = this.decryptCipher.doFinal(data, offSet, len);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retVal;
    }

    public String encryptString(String data) {
        if (data == null) {
            return null;
        }
        String retVal = null;
        try {
            byte[] retBytes = this.encryptBytes(data.getBytes("utf-8"));
            if (retBytes != null && retBytes.length > 0) {
                retVal = Base64.encodeToString(retBytes, Base64.NO_WRAP);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retVal;
    }

    public String decryptString(String data) {
        if (data == null) {
            return null;
        }
        String retVal = null;
        try {
            byte[] decodedBytes = Base64.decode(data, Base64.NO_WRAP);
            byte[] retBytes = this.decryptBytes(decodedBytes, 0, decodedBytes.length);
            // Bad Base64 or ciphertext that doesn't decrypt under this key ends in the catch or in
            // a null retBytes, so the caller gets null either way.
            if (retBytes != null && retBytes.length > 0) {
                retVal = new String(retBytes, "utf-8");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retVal;
    }

}
