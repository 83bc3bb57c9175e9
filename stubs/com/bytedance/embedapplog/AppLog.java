package com.bytedance.embedapplog;

/**
 * Stand-in for the ByteDance app-log SDK (device registration): no device is registered here, so there
 * is no device id.
 */
public class AppLog {

    public static String getDid() {
        return null;
    }
}
