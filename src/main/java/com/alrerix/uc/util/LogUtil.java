/*
 * Formats log lines and forwards them to one pluggable LogHost.LogSink. Until setLogger supplies a
 * sink, output drops every message. All levels share the same formatting and sink and differ only
 * in the method called.
 */
package com.alrerix.uc.util;

import com.alrerix.uc.core.LogHost;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LogUtil {

	public static final String TAG = "alipaysdk";

	public static void setLogger(LogHost.LogSink sink) {
		logger = sink;
	}
	
	/**
	 * A null tag or message becomes empty; for example, tag "mspl" and message "x" give
	 * "[mspl][x]".
	 */
	public static String formatMessage(String tag, String message) {
		return String.format("[%s][%s]", tag == null ? "" : tag, message == null ? "" : message);
	}
	
	public static void logDebug(String tag, String message) {
		output(formatMessage(tag, message));
	}
	
	public static void logInfo(String tag, String message) {
		output(formatMessage(tag, message));
	}
	
	public static void logWarn(String tag, String message) {
		output(formatMessage(tag, message));
	}
	
	public static void logError(String tag, String message) {
		output(formatMessage(tag, message));
	}
	
	public static void logException(String tag, String message, Throwable tr) {
		output(formatMessage(tag, message) + " " + stackTraceOf(tr));
	}

	public static String stackTraceOf(Throwable tr) {
		StringWriter sw = new StringWriter();
		tr.printStackTrace(new PrintWriter(sw));
		return sw.toString();
	}

	/**
	 * Null is ignored, and failures while printing are swallowed so that logging never throws to
	 * the caller.
	 */
	public static void logThrowable(Throwable t) {
		if (t == null) 
			return;
		try {
			output(stackTraceOf(t));
		} catch (Throwable _ex) {
		}
	}
	
	/**
	 * Adds a 12-hour clock time with milliseconds. A new SimpleDateFormat is built on each call,
	 * so no formatter is shared between threads, and exceptions from the sink are swallowed.
	 */
	public static void output(String message) {
		try {
			if (logger != null) {
				logger.log(String.format("[AlipaySDK] %s %s", new SimpleDateFormat("hh:mm:ss.SSS", Locale.getDefault()).format(new Date()), message));
			}
		} catch (Throwable ex) {}
	}
	
	public static LogHost.LogSink logger;
}
