package com.alrerix.uc.net;

/**
 * The one setting that points every server address the SDK names at another machine: system
 * property sw.host ("host:port"). HTTP and HTTPS addresses go to http://host:port, the heartbeat
 * socket to ws://host:(port + 1); paths and queries are kept. Unset, addresses stay as they are.
 */
public class HostSetting {

    public static String resolve(String address) {
        String host = System.getProperty("sw.host");
        int start = address.indexOf("://");
        if (host == null || host.isEmpty() || start < 0) {
            return address;
        }
        int end = address.indexOf('/', start + 3);
        String rest = end < 0 ? "" : address.substring(end);
        if (address.startsWith("ws")) {
            int colon = host.lastIndexOf(':');
            return "ws://" + host.substring(0, colon + 1) + (Integer.parseInt(host.substring(colon + 1)) + 1) + rest;
        }
        return "http://" + host + rest;
    }
}
