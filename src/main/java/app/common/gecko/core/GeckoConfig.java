package app.common.gecko.core;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import app.common.gecko.core.net.DefaultNetStack;

/**
 * Settings of the resource-package client: who asks (app id/version, device), for which access keys,
 * through which net stack, and where downloads run.
 */
public class GeckoConfig {
    public Context context;
    public long appId;
    public String appVersion;
    public String deviceId;
    public String host;
    public List<String> accessKeys = new ArrayList<>();
    public boolean statisticEnabled = true;
    public DefaultNetStack netStack = new DefaultNetStack();
    /** Runs the packages of one update one after another or side by side. */
    public Executor downloader = Runnable::run;

    public long getAppId() {
        return appId;
    }
}
