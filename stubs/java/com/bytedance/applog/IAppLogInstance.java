package com.bytedance.applog;

/**
 * Stand-in for the attribution SDK's instance type (see AppLog).
 */
public interface IAppLogInstance {
}
