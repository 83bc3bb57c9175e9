/*
 * Holds process-wide static state read elsewhere: the application, the security module, the token,
 * the version code and the display language. The static initializer builds a main-looper Handler
 * and keeps no reference to it.
 */
package app.core;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.sylelix.innosecure.InnoSecureMain;

public class AppContext {

    public static Application application;

    public static InnoSecureMain secureMain;

    /**
     * HeaderInterceptor sends this on every request as the "tk" header.
     */
    public static String token;

    public static int versionCode;

    static {
        new Handler(Looper.getMainLooper());
    }

    /**
     * Defaults to "en". HeaderInterceptor sends it as the "Content-language" header.
     */
    public static String language ="en";

}
