package com.bytedance.applog;

/**
 * Stand-in for the attribution SDK's OAID listener (see AppLog).
 */
public interface IOaidObserver {
}
