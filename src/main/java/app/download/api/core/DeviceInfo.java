/*
 * Reads device identifiers from system services and caches the uuid, Wi-Fi SSID and build time in
 * static fields once init runs. The Wi-Fi and SIM lookups catch failures and return null instead
 * of throwing.
 */
package app.download.api.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import app.core.device.DeviceIds;

/**
 * Device fields for SdkUtils.buildDeviceInfo; init fills the cached ones once.
 */
public class DeviceInfo {

    public static volatile String uuid;
    public static volatile String ssid;
    public static volatile String sysCompilingTime;
    /**
     * initialized is written last: because it is volatile, a thread that reads it as true also
     * sees the three fields written before it.
     */
    public static volatile boolean initialized;

    public static void init(Context context) {
        uuid = DeviceIds.getUuid(context);
        WifiInfo wifi = wifiInfo(context);
        // ssid stays null when the Wi-Fi connection info cannot be read.
        ssid = wifi == null ? null : wifi.getSSID();
        sysCompilingTime = String.valueOf(Build.TIME);
        initialized = true;
    }

    /**
     * Prefers the application context and falls back to the given context when that is null; a
     * null input returns null.
     */
    public static Context getContext(Context context) {
        Context app = context == null ? null : context.getApplicationContext();
        return app != null ? app : context;
    }

    @SuppressLint("HardwareIds")
    public static String getWifiMac(Context context) {
        WifiInfo wifi = wifiInfo(context);
        return wifi == null ? null : wifi.getMacAddress();
    }

    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getImsi(Context context) {
        try {
            return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Shared by init and getWifiMac: a null context, a missing Wi-Fi service or a failed call each
     * end in null.
     */
    private static WifiInfo wifiInfo(Context context) {
        try {
            return ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
        } catch (Throwable e) {
            return null;
        }
    }
}
