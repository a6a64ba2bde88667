/*
 * Process-wide holder for one Timer and one ScheduledTask. It is created lazily through
 * double-checked locking in getInstance.
 */
package com.alrerix.package_.account;

import java.util.Timer;
import java.util.TimerTask;

public class TimerManager {

	public static TimerManager instance;

	public Timer timer;

	public ScheduledTask task;

	public static TimerManager getInstance() {
		if (instance == null) {
			synchronized (TimerManager.class) {
				if (instance == null) {
					instance = new TimerManager();
				}
			}
		}
		return instance;
	}

	public void cancelAll() {
		try {
			if (timer != null) {
				timer.cancel();
				// Both fields are nulled after cancelling, so a repeated cancelAll does nothing.
				// Any exception is printed rather than thrown to the caller.
				timer = null;
			}
			if (task != null) {
				task.cancel();
				task = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public class ScheduledTask extends TimerTask {

		@Override
		public void run() {
		}
	}
}
