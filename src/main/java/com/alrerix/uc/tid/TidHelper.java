/*
 * Resolves a tid and client key for the SDK. Each entry point first initializes the shared Session
 * with the context, then reads the stored record through the TidTracker singleton. When no valid
 * record exists and the caller is off the main thread, it asks the server for one over HttpClient.
 * A successful response is saved into TidTracker and read back as a TidRecord, so loaded and
 * requested values go through the same conversion. getTid and loadOrCreateTid are synchronized on
 * the class, so two callers of these cannot run a request at the same time.
 */
package com.alrerix.uc.tid;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.alrerix.uc.packet.HttpResult;
import com.alrerix.uc.net.HttpClient;
import com.alrerix.uc.sdk.SdkInfo;
import com.alrerix.uc.session.Session;
import com.alrerix.uc.session.TidInfo;
import com.alrerix.uc.util.DeviceInfo;
import com.alrerix.uc.util.LogUtil;

import org.json.JSONObject;

public class TidHelper {
	
	public static String getSecondaryId(Context context) {
		init(context);
		SdkInfo.refresh();
		return SdkInfo.getSecondaryId();
	}

	public static String getPrimaryId(Context context) {
		init(context);
		SdkInfo.refresh();
		return SdkInfo.getPrimaryId();
	}

	public synchronized static String getTid(Context context) {
		TidRecord tidRecord = loadOrCreateTid(context);
		// loadOrCreateTid returns null on the main thread or after a failed request; those cases,
		// like an empty record, give an empty string.
		return TidRecord.isEmpty(tidRecord) ? "" : tidRecord.getTid();
	}
	
	public static String getImsi(Context context) {
		init(context);
		return DeviceInfo.getInstance(context).getImsi();
	}
	
	public static String getImei(Context context) {
		init(context);
		return DeviceInfo.getInstance(context).getImei();
	}
	
	public synchronized static TidRecord loadOrCreateTid(Context context) {
		LogUtil.logDebug("mspl", "load_create_tid");
		
		init(context);

		TidRecord tidRecord = loadTid(context);
		if (TidRecord.isEmpty(tidRecord)) {
			// A new tid is only requested off the main thread.
			if (Looper.myLooper() == Looper.getMainLooper()) {
				// Main-thread callers get null instead of a blocking network request and must
				// retry from a worker thread.
				return null;
			}
			// requestTid already turns its own failures into null, so the caller then receives
			// null.
			try {
				tidRecord = requestTid(context);
			} catch (Throwable e) {
			}
		}
		
		return tidRecord;
	}	
	
	/**
	 * Unlike loadOrCreateTid, a main-thread call throws instead of returning null. The stored tid
	 * is cleared before the request, so a failed request leaves no tid at all and the method
	 * returns false.
	 */
	public static boolean resetTid(Context context) throws Exception {
		LogUtil.logDebug("mspl", "reset_tid");
		
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new Exception("Must be called on worker thread");
        }
			
        init(context);
        
        clearTid(context);
        TidRecord tidRecord = null;
        try {
        	tidRecord = requestTid(context);
        } catch (Throwable e) {
        } 
        
        return !TidRecord.isEmpty(tidRecord);
    }	
	
    /**
     * Reads TidTracker without calling init, and tests isEmpty rather than the isInvalid check
     * that toTidRecord uses.
     */
    public static TidRecord getStoredTid(Context context) {
        TidTracker tidTracker = TidTracker.getInstance(context);
        if (tidTracker.isEmpty()) {
            return null;
        }
        
        return new TidRecord(tidTracker.getTid(), tidTracker.getClientKey(), tidTracker.getTimestamp());
    }	
	
    /**
     * Sends TidInfo.create() through HttpClient and parses the body as JSON. A missing tid is
     * tolerated by optString, but a missing client_key makes getString throw, which the catch
     * turns into null. The tracker is saved only when both values are non-empty. In every case the
     * result is read back from the tracker, so a reply without a usable pair returns any valid
     * record already stored, or null.
     */
    public static TidRecord requestTid(Context context) throws Exception {
    	try {
	        HttpClient httpClient = new HttpClient();
	        HttpResult result = httpClient.request(TidInfo.create(), context);
	        if (null == result) {
	        	return null;
	        }
	        
	        JSONObject json = new JSONObject(result.getBody());
	        TidTracker tidTracker = TidTracker.getInstance(context);
	        String tid = json.optString("tid");
	        String signKey = json.getString("client_key");
	        if (!TextUtils.isEmpty(tid) && !TextUtils.isEmpty(signKey)) {
	        	tidTracker.saveTid(tid, signKey);
	        }
	        
	        return toTidRecord(context, tidTracker);
    	} catch (Throwable e) {
    		LogUtil.logDebug("mspl", "request_tid failed: " + e);
    		return null;
    	}
    }	
    
    public static TidRecord toTidRecord(Context context, TidTracker tidTracker) {
		if (tidTracker != null && !tidTracker.isInvalid()) {
			return new TidRecord(tidTracker.getTid(), tidTracker.getClientKey(), tidTracker.getTimestamp());
		}
		
		return null;
	}

    public static TidRecord loadTid(Context context) {
        init(context);

        TidTracker tidTracker = TidTracker.getInstance(context);
        TidRecord result = toTidRecord(context, tidTracker);
        if (null == result) {
        	LogUtil.logDebug("mspl", "load_tid null");
        }
        
        return result;
    }

	/**
	 * A null context skips Session init instead of failing, and the caller continues with whatever
	 * Session state already exists.
	 */
	public static void init(Context context) {
    	if (null == context) {
    		return;
    	}
    	
    	Session.getInstance().init(context);
    }
    
    public static void clearTid(Context context) {
    	TidTracker.getInstance(context).clearTid();
    }
}
