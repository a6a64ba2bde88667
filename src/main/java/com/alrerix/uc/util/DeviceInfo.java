/*
 * Supplies device details. A lazily created singleton holds the Wi-Fi MAC, which is read once at
 * construction, while static helpers classify the active network and read the locale. The IMEI and
 * IMSI getters return fixed 15-digit zero strings, so getDeviceId and getShortMac are built from
 * those constants.
 */
package com.alrerix.uc.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

public class DeviceInfo {
	public static final String DEFAULT_MAC = "00:00:00:00:00:00";
	
	public static DeviceInfo instance = null;
	
	public String mac = "";
	
	/**
	 * Any failure while reading the MAC, such as a null WifiManager or null connection info, is
	 * logged, and the finally block substitutes DEFAULT_MAC, so mac is never empty after
	 * construction.
	 */
	public DeviceInfo(Context context) {
		try {
			WifiManager wifi = (WifiManager)context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			mac = wifi.getConnectionInfo().getMacAddress();	
		} catch (Exception e) {
			LogUtil.logThrowable(e);
		} finally {
			if (TextUtils.isEmpty(mac)) {
				mac = DEFAULT_MAC;
			}
		}
	}
	
	/**
	 * The context given on the first call decides the MAC; contexts passed later are ignored.
	 */
	public static DeviceInfo getInstance(Context context) {
		if (null == instance) {
			instance = new DeviceInfo(context);
		} 
		
		return instance;
	}
	
	/**
	 * Mobile connections map their subtype through NetworkType.fromSubtype. No active network, any
	 * other type, or an exception gives NONE.
	 */
	public static NetworkType getNetworkType(Context context) {
		ConnectivityManager manager = (ConnectivityManager)(context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE));
		try {
		    NetworkInfo info = manager.getActiveNetworkInfo();
			if (info != null && info.getType() == ConnectivityManager.TYPE_MOBILE) {
	            return NetworkType.fromSubtype(info.getSubtype());
	        } else if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI) {
	            return NetworkType.WIFI;
	        } else {
	        	return NetworkType.NONE;
	        }
		} catch (Exception e) {
			return NetworkType.NONE;
		}
	}
	
	public String getMac() {
		return mac;
	}
	
	/**
	 * With the fixed values this is 15 zeros, a pipe, then 15 zeros; an empty IMSI would also be
	 * replaced by 15 zeros.
	 */
	public String getDeviceId() {
		String prefix = getImei() + "|";
		String imsi = getImsi();
		return TextUtils.isEmpty(imsi) ? prefix + "000000000000000" : prefix + imsi;
	}
	
	public String getImei() {
		return "000000000000000";
	}
	
	public String getImsi() {
		return "000000000000000";
	}
	
	public static String getShortMac(Context context) {
		// The first 8 characters all come from the IMEI part, so with the fixed IMEI this is eight
		// zeros.
		return getInstance(context).getDeviceId().substring(0, 8);
	}
	
	/**
	 * Returns an empty string for a null context or when reading the configuration locale throws.
	 */
	public static String getLocale(Context context) {
		if (null == context) {
			return "";
		}
		
		String locale = "";
		try {
			locale = context.getResources().getConfiguration().locale.toString();
		} catch (Throwable e) {
		}
		
		return locale;
	}
}
