/*
 * Declares how a provider reports whether anonymous device identifiers are available and returns
 * each of them.
 */
package com.alrerix.clogic.in.helper.plugin.mdid;

/**
 * 设备唯一标识ID提供者接口定义，定义了获取设备唯一标识ID的方法。
 */
public interface DeviceIdProvider {
    /**
     * 是否开放匿名设备标识符
     */
    boolean isSupported();

    String getOaid();

    String getAaid();

    String getVaid();
}
