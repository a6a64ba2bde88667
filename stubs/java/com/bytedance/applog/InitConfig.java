package com.bytedance.applog;

/**
 * Stand-in for the attribution SDK's init settings (see AppLog): the app id and channel.
 */
public class InitConfig {
    private final String appId;
    private final String channel;

    public InitConfig(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    public void setUriConfig(int config) {
    }

    public void setEnablePlay(boolean enable) {
    }

    public void setImeiEnable(boolean enable) {
    }

    public void setAutoTrackEnabled(boolean enable) {
    }

    public void setLogEnable(boolean enable) {
    }

    public void setMacEnable(boolean enable) {
    }

    public void setAndroidIdEnabled(boolean enable) {
    }
}
