package app.download.api.core;

import android.content.Context;

import app.core.AppContext;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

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

    /** What the SDK counts while it runs: the slot types of the ads it prepared. */
    public static class Stats {
        public final List<String> adSlotTypes = Collections.synchronizedList(new ArrayList<String>());
    }

    private static final Stats STATS = new Stats();

    public static Stats getStats() {
        return STATS;
    }
}
