/*
 * Reads device identifiers: the Android ID, a phone-state device ID cached in a static field, and
 * a random UUID kept through SpMmkvBridge so later calls return the stored value.
 */
package app.core.device;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import java.util.UUID;

@SuppressWarnings({"all"})
public class DeviceIds {
    // android id
    public static String getAndroidId(Context context) {
        String androidId = "";
        try {
            // Prefixing with "" turns a null setting into the text "null"; a thrown exception
            // leaves the empty string.
            androidId = "" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return androidId;
    }

    public static String cachedImei;

    @SuppressLint("HardwareIds")
    public static String getImei(Context context) {
        // Only an empty cache triggers a lookup, so without the READ_PHONE_STATE grant the value
        // stays "" and the lookup is repeated on every call.
        if (TextUtils.isEmpty(cachedImei)) {
            try {
                TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                        == PackageManager.PERMISSION_GRANTED) {
                    cachedImei = manager.getDeviceId();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (cachedImei == null) {
            cachedImei = "";
        }
        return cachedImei;
    }


    public static String getUuid(Context context) {
        String uuid = UUID.randomUUID().toString().replace("-", "");
        String key = "key_uuid";
        String preUuid = (String) SpMmkvBridge.getValue(context, key, "");
        // A fresh 32-hex-digit UUID is generated on every call, but it is stored and returned only
        // when nothing non-empty is saved under key_uuid.
        if (TextUtils.isEmpty(preUuid)) {
            SpMmkvBridge.putValue(context, key, uuid);
            return uuid;
        } else {
            return preUuid;
        }
    }

}
