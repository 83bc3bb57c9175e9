package com.bun.miitmdid.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.bun.miitmdid.supplier.IdSupplier;

import java.util.UUID;

/**
 * Stand-in for the MSA OAID SDK (an outside device-id service). InitSdk answers through the
 * listener at once with ids made once per install (kept in its own preferences file) and returns 0
 * (success).
 */
public class MdidSdkHelper {

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        final SharedPreferences prefs = context.getSharedPreferences("msa_mdid", Context.MODE_PRIVATE);
        listener.OnSupport(true, new IdSupplier() {
            @Override
            public String getOAID() {
                return id(prefs, "oaid");
            }

            @Override
            public String getVAID() {
                return id(prefs, "vaid");
            }

            @Override
            public String getAAID() {
                return id(prefs, "aaid");
            }

            @Override
            public void shutDown() {
            }
        });
        return 0;
    }

    private static synchronized String id(SharedPreferences prefs, String name) {
        String value = prefs.getString(name, null);
        if (value == null) {
            value = UUID.randomUUID().toString();
            prefs.edit().putString(name, value).apply();
        }
        return value;
    }
}
