/*
 * Stores string values in the default SharedPreferences, encrypted with DesCipher under a
 * 24-character key derived from the app package name. The preference key name is also passed to
 * the cipher along with each value. A failed encryption or decryption of a non-empty value is
 * reported through StatReporter. The accessors catch and log their own errors, so callers get null
 * or false instead of exceptions, and they synchronize on the class.
 */
package com.alrerix.uc.util;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.alrerix.uc.stat.StatReporter;
import com.alrerix.uc.crypto.DesCipher;
import com.alrerix.uc.session.TidInfo;

public class SecurePrefs {
	/**
	 * Cached after the first computation and never recomputed, even when a different context is
	 * passed.
	 */
	public static String cipherKey;

	public static String getCipherKey(Context context) { 
		if (TextUtils.isEmpty(cipherKey)) {
			String packageName = "";
			try {
				packageName = context.getApplicationContext().getPackageName();
			} catch (Throwable t) {
				LogUtil.logThrowable(t);
			}
			
			// Pads with zeros and then cuts to 24 characters. A 15-character name like
			// com.example.app gains nine zeros, while a 30-character name loses its last six
			// characters.
			cipherKey = (packageName + "0000000000000000000000000000").substring(0, 24);
		}
		
		return cipherKey;
	}
	
	public static synchronized void putSecureString(final TidInfo tidInfo, Context context, String key, String value) {
		try {
			String ciphertext = DesCipher.encrypt(getCipherKey(context), value, key);
			// An empty ciphertext for a non-empty value is reported but still stored, overwriting
			// any previous value.
			if (!TextUtils.isEmpty(value) && TextUtils.isEmpty(ciphertext)) {
				StatReporter.report(tidInfo, "cp", "TriDesDecryptError", key);
			}
			
			// apply writes to disk asynchronously, but the in-memory value can be read at once.
			PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, ciphertext).apply();
		} catch (Throwable t) {
			LogUtil.logThrowable(t);
		}
	}

	public static synchronized boolean containsKey(Context context, String key) {
		boolean contains = false;
		try {
			contains = PreferenceManager.getDefaultSharedPreferences(context).contains(key);
		} catch (Throwable t) {
			LogUtil.logThrowable(t);
		}
		
		return contains;
	}
	
	public static synchronized String getSecureString(final TidInfo tidInfo, Context context, String key, String defValue) {
		String plaintext = null;
		
		try {
			// defValue is treated as ciphertext too, so a non-empty default is decrypted instead
			// of being returned as it is.
			String ciphertext = PreferenceManager.getDefaultSharedPreferences(context).getString(key, defValue);
			if (!TextUtils.isEmpty(ciphertext)) {
				plaintext = DesCipher.decrypt(getCipherKey(context), ciphertext, key);
			}
			
			if (!TextUtils.isEmpty(ciphertext) && TextUtils.isEmpty(plaintext)) {
				// Both the key and the stored ciphertext are reported, and null is returned for
				// this key.
				StatReporter.report(tidInfo, "cp", "TriDesEncryptError",  String.format("%s,%s", key, ciphertext));
			}
		} catch (Exception e) {
			LogUtil.logThrowable(e);
		} 
		
		return plaintext;
	}
	
	public static synchronized void removeKey(Context context, String key) {
		try {
			PreferenceManager.getDefaultSharedPreferences(context).edit().remove(key).apply();
		} catch (Throwable t) {
			LogUtil.logThrowable(t);
		}
	}
}
