package com.alrerix.uc.core;

/**
 * The digest a password is sent as (BaseRequest: hash(password + salt + password)).
 */
public class Hasher {
    public static final String salt = "YOUR_PASSWORD_SALT";

    public static String hash(String text) {
        return HashUtils.md5HexOfString(text);
    }
}
