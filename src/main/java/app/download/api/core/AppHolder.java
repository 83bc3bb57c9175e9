package app.download.api.core;

import android.content.Context;

import app.core.AppContext;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The ad SDK helpers' view of the app: the context is the app's one holder, AppContext.application.
 */
public class AppHolder {

    /**
     * installAppListMode 1 lets SdkUtils.getCachedIncrementalApps report the installed-app list.
     */
    public static class Settings {
        public int installAppListMode;
    }

    private static final Settings SETTINGS = new Settings();
    private static volatile Executor dispatcher;

    public static Context getContext() {
        return AppContext.application;
    }

    public static Settings getSettings() {
        return SETTINGS;
    }

    public static Executor getDispatcher() {
        if (dispatcher == null) {
            synchronized (AppHolder.class) {
                if (dispatcher == null) dispatcher = Executors.newSingleThreadExecutor();
            }
        }
        return dispatcher;
    }
}
