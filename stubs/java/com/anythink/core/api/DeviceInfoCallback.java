package com.anythink.core.api;

/**
 * Stand-in for the rewarded-ad SDK's device-info listener (see ATSDK).
 */
public interface DeviceInfoCallback {
    void deviceInfo(String info);
}
