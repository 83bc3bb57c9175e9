package com.sylelix.innosecure;

import android.content.Context;

/**
 * Stand-in for the Inno security SDK entry: the app only creates it (AppInitializer) and keeps it in
 * AppContext.secureMain; it does nothing.
 */
public class InnoSecureMain {

    public InnoSecureMain(Context context, String appId, String extra) {
    }
}
