package com.sylelix.innosdk.pb;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the Inno device-id SDK entry (an outside device-id service). It keeps the values the
 * app hands in, makes the device ids once per install (kept in its own preferences file) and answers
 * startInno through the app's CallBack on the main thread, as the SDK does once it has an id.
 */
public class InnoMain {

    public interface CallBack {
        void getOpenid(String openId, int code, String message);
    }

    private static final String PREFS = "inno_sdk";
    private static final Map<String, String> valueMap = new HashMap<>();

    public static void setValueMap(String key, String value) {
        valueMap.put(key, value);
    }

    public static void startInno(Application application, String cid, Option option, CallBack callBack) {
        valueMap.put("cid", cid);
        String openId = loadTuid(application);
        new Handler(Looper.getMainLooper()).post(() -> callBack.getOpenid(openId, 0, "success"));
    }

    public static InnoValue getInnoValue(Context context) {
        return new InnoValue(id(context, "tk"), id(context, "innoseed"));
    }

    public static String loadTuid(Context context) {
        return id(context, "tuid");
    }

    static String getluid(Context context) {
        return id(context, "luid");
    }

    static String loadInfo(Context context) {
        return "ch=" + valueMap.get("ch") + ",cid=" + valueMap.get("cid");
    }

    private static synchronized String id(Context context, String name) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String value = prefs.getString(name, null);
        if (value == null) {
            value = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(name, value).apply();
        }
        return value;
    }
}
