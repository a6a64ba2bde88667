package com.alrerix.uc.core;

import java.util.UUID;

/**
 * Makes the device id kept when no store holds one yet.
 */
class DeviceIdGenerator {

    static String generate() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
