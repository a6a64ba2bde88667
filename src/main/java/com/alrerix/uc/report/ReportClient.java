/*
 * Sends device data reports and log messages through RPC service proxies that a factory creates
 * from a key when the client is built. sendReport turns the background ReportTask into a blocking
 * call. It clears the static lastResult, starts the task on a new thread and polls that field
 * until it holds a result or the wait runs out.
 */
package com.alrerix.uc.report;

import android.content.Context;

import com.alipay.android.phone.mrpc.core.aa;
import com.alipay.android.phone.mrpc.core.h_2;
import com.alipay.android.phone.mrpc.core.w_2;
import com.alipay.tscenter.biz.rpc.deviceFp.BugTrackMessageService;
import com.alipay.tscenter.biz.rpc.report.general.DataReportService;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;
import com.alrerix.uc.util.PayloadCodec;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportClient implements ReportApi {

	public static ReportClient instance;
	public w_2 rpcFactory = null;
	public BugTrackMessageService bugTrackService = null;
	public static DataReportService getDataReportService(ReportClient reportClient) {
		return reportClient.dataReportService;
	}

	public DataReportService dataReportService = null;
	public static volatile DataReportResult lastResult;
	
	public ReportClient(Context context, String apdkey) {
		aa rpcConfig = new aa();
		rpcConfig.a(apdkey);
		rpcFactory = new h_2(context);
		bugTrackService = rpcFactory.a(BugTrackMessageService.class, rpcConfig);
		dataReportService = rpcFactory.a(DataReportService.class, rpcConfig);
	}
	
	/**
	 * Only the first call's context and key are used; later calls return the existing instance
	 * whatever they pass.
	 */
	public static synchronized ReportClient getInstance(Context context, String apdkey) {
		if (instance == null) {
			instance = new ReportClient(context, apdkey);
		}
		return instance;
	}
	
	@Override
	public DataReportResult sendReport(DataReportRequest request) throws InterruptedException {
		if (request == null)
			return null;
		// Locking on the class keeps concurrent reports from clearing or reading each other's
		// result, because lastResult is static and shared.
		synchronized (ReportClient.class) {
		if (dataReportService != null) {
			lastResult = null;

			new Thread(new ReportTask(this, request)).start();

			// wait for the worker thread to publish a result, up to about 300 seconds
			int waitTime = 300000;
			// Polls every 50 ms while waitTime counts down from 300000; the >= test allows up to
			// 6001 sleeps, and if nothing arrives the method returns null.
			while (lastResult == null && waitTime >= 0) {
				Thread.sleep(50l);
				waitTime -= 50;
			}
		}
		// When dataReportService is null no task runs, so whatever lastResult held from an earlier
		// call is returned.
		return lastResult;
		}
	}

	@Override
	public boolean logCollect(String log) throws JSONException {
		if (PayloadCodec.isEmpty(log)) 
			return false;
		if (bugTrackService == null)
			return false;
		String res = null;
		try {
			String encoded = PayloadCodec.encode(log);
			res = bugTrackService.logCollect(encoded);
		} catch (Throwable t) {
			
		}
		// An error thrown by encoding or by the RPC call leaves res null, so the method returns
		// false.
		if (PayloadCodec.isEmpty(res))
			return false;

		JSONObject jobj = new JSONObject(res);
		// JSONObject.get throws JSONException when "success" is absent, and the value must be a
		// boolean for the cast and unboxing to succeed.
		Boolean isSuccess = (Boolean) jobj.get("success");
		return isSuccess;
	}

	public static DataReportResult getLastResult() {
		return lastResult;
	}

	/**
	 * Returns its argument for inline use; storing a non-null value here ends the polling loop in
	 * sendReport.
	 */
	public static DataReportResult setLastResult(DataReportResult result) {
		lastResult = result;
		return result;
	}
}
