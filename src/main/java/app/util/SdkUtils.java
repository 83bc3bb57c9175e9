/*
 * Gathers static helpers that the rest of the SDK calls for device and network facts, persisted
 * settings, content-provider table access, HTTP cache parsing, lazily built request and statistics
 * queues, and the interceptor chain that updates resource packages. Shared state lives in static
 * fields: singletons created on first use under double-checked locking, and a cached multi-process
 * flag that decides whether settings go through MultiProcessPrefs or a local SharedPrefsHelper
 * store. Cleanup statistics flow one way: deleteCacheFiles writes rows, getAllPackageStatistics
 * reads and then empties the table, and uploadStatistics posts the records with up to three
 * attempts. Package updates run through the chain built by buildDownloadChain, while
 * listCacheVersions and cleanupLockedDirs prune old version directories under file locks. Many
 * methods catch Throwable and return a neutral value such as null, an empty string, 0 or false
 * instead of throwing.
 */
package app.util;

import android.Manifest;
import android.accounts.NetworkErrorException;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.res.Configuration;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.bytedance.embedapplog.AppLog;
import com.bytedance.sdk.openadsdk.preload.geckox.buffer.impl.MMapBuffer;
import com.bytedance.sdk.openadsdk.preload.geckox.model.CheckRequestBodyModel;
import com.bytedance.sdk.openadsdk.preload.geckox.model.Common;
import com.bytedance.sdk.openadsdk.preload.geckox.statistic.model.StatisticModel;

import app.adnet.AdNetConfig;
import app.adnet.cache.HttpCacheEntry;
import app.adnet.core.NetLog;
import app.adnet.core.NetResponse;
import app.adnet.store.MultiProcessDataSaver;
import app.common.gecko.chain.Branches;
import app.common.gecko.chain.Chain;
import app.common.gecko.chain.ChainConfig;
import app.common.gecko.chain.ChainEvent;
import app.common.gecko.chain.FinishInterceptor;
import app.common.gecko.chain.Interceptor;
import app.common.gecko.chain.RealChain;
import app.common.gecko.chain.listener.ChainListener;
import app.common.gecko.chain.listener.CompositeListener;
import app.common.gecko.core.GeckoConfig;
import app.common.gecko.core.adapter.ActivateAdapter;
import app.common.gecko.core.adapter.CheckUpdateAdapter;
import app.common.gecko.core.adapter.DownloadEventAdapter;
import app.common.gecko.core.adapter.DownloadStartAdapter;
import app.common.gecko.core.adapter.DownloadZipAdapter;
import app.common.gecko.core.adapter.UpdateResultAdapter;
import app.common.gecko.core.buffer.Buffer;
import app.common.gecko.core.buffer.file.FileBuffer;
import app.common.gecko.core.buffer.file.RandomAccessFileBuffer;
import app.common.gecko.core.clean.CleanStatisticDbHelper;
import app.common.gecko.core.clean.CleanTask;
import app.common.gecko.core.clean.ClearPathTask;
import app.common.gecko.core.clean.DeleteFileTask;
import app.common.gecko.core.clean.VersionDirFilter;
import app.common.gecko.core.executor.BackgroundExecutor;
import app.common.gecko.core.executor.SerialExecutor;
import app.common.gecko.core.interceptor.BranchSelectInterceptor;
import app.common.gecko.core.interceptor.CheckLocalInterceptor;
import app.common.gecko.core.interceptor.DownloadPackageInterceptor;
import app.common.gecko.core.interceptor.FullStartInterceptor;
import app.common.gecko.core.interceptor.PatchFullSelectInterceptor;
import app.common.gecko.core.interceptor.PatchStartInterceptor;
import app.common.gecko.core.interceptor.ResultInterceptor;
import app.common.gecko.core.interceptor.file.full.FileFullActivateInterceptor;
import app.common.gecko.core.interceptor.file.full.FileFullDownloadInterceptor;
import app.common.gecko.core.interceptor.file.full.FileFullVerifyInterceptor;
import app.common.gecko.core.interceptor.file.patch.FilePatchActivateInterceptor;
import app.common.gecko.core.interceptor.file.patch.FilePatchCopyInterceptor;
import app.common.gecko.core.interceptor.file.patch.FilePatchDownloadInterceptor;
import app.common.gecko.core.interceptor.file.patch.FilePatchMergeInterceptor;
import app.common.gecko.core.interceptor.file.patch.FilePatchVerifyInterceptor;
import app.common.gecko.core.interceptor.zip.full.ZipFullActivateInterceptor;
import app.common.gecko.core.interceptor.zip.full.ZipFullDownloadInterceptor;
import app.common.gecko.core.interceptor.zip.full.ZipFullUnzipInterceptor;
import app.common.gecko.core.interceptor.zip.full.ZipFullVerifyInterceptor;
import app.common.gecko.core.interceptor.zip.patch.ZipPatchActivateInterceptor;
import app.common.gecko.core.interceptor.zip.patch.ZipPatchDownloadInterceptor;
import app.common.gecko.core.interceptor.zip.patch.ZipPatchMergeInterceptor;
import app.common.gecko.core.interceptor.zip.patch.ZipPatchUnzipInterceptor;
import app.common.gecko.core.interceptor.zip.patch.ZipPatchUpdateInterceptor;
import app.common.gecko.core.interceptor.zip.patch.ZipPatchVerifyInterceptor;
import app.common.gecko.core.json.JsonHolder;
import app.common.gecko.core.listener.InterceptorListeners;
import app.common.gecko.core.listener.UpdateListener;
import app.common.gecko.core.lock.SelectLock;
import app.common.gecko.core.lock.UpdateLock;
import app.common.gecko.core.lock.UsingLock;
import app.common.gecko.core.log.GeckoLogger;
import app.common.gecko.core.net.HttpResult;
import app.common.gecko.core.util.NetworkUtils;
import app.common.util.SharedPrefsHelper;
import app.core.device.DeviceIds;
import app.device.AsusAdapter;
import app.device.DefaultRomAdapter;
import app.device.GenericRomAdapter;
import app.device.HuaweiAdapter;
import app.device.MeizuAdapter;
import app.device.MiuiAdapter;
import app.device.NubiaAdapter;
import app.device.OppoAdapter;
import app.device.RomAdapter;
import app.device.RomUtils;
import app.device.SamsungAdapter;
import app.device.VivoAdapter;
import app.device.WebEvent;
import app.device.WebLogger;
import app.download.api.AdSlot;
import app.download.api.BaseHelper;
import app.download.api.adnet.MultiProcessDataSaverImpl;
import app.download.api.cache.CacheConfig;
import app.download.api.cache.CacheStore;
import app.download.api.cache.CacheStoreImpl;
import app.download.api.core.AppHolder;
import app.download.api.core.ConfigManager;
import app.download.api.core.DeviceInfo;
import app.download.api.core.JsBridge;
import app.download.api.core.PrefsHelper;
import app.download.api.core.SecDidProvider;
import app.download.api.core.SecDidSource;
import app.download.api.core.flags.AppFlags;
import app.download.api.core.permission.PermissionChecker;
import app.download.api.multipro.MultiProcessConfig;
import app.download.api.multipro.net.HttpEventResponseParser;
import app.download.api.multipro.prefs.MultiProcessPrefs;
import app.download.api.queue.DiskStorage;
import app.download.api.queue.HttpClientFactory;
import app.download.api.queue.HttpEvent;
import app.download.api.queue.HttpQueue;
import app.download.api.queue.ResourceRequest;
import app.download.api.queue.RetryConfig;
import app.download.api.queue.SqlStorage;
import app.download.api.stats.event.AdStatsTracker;
import app.download.api.utils.FileProviderPath;
import app.download.api.utils.FreeSpaceInfo;
import app.download.api.utils.InstallAppLoader;
import app.download.api.utils.OaidHelper;
import app.download.api.utils.RomInfo;
import app.download.api.utils.SettingsUtils;
import app.download.api.utils.ViewHelper;
import app.net.http.RequestUrl;
import app.util.thread.TaskExecutor;

import org.xmlpull.v1.XmlPullParser;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no instance state; every member is static.
 */
public class SdkUtils {

    public static Context appContext;

    /**
     * Cache for the query parameter name used by appendAnyDoorId, filled from a Base64 constant on
     * first use and reused afterwards.
     */
    public static String anyDoorParamName;

    /**
     * Cached result of the multi-process preference lookup; it is meaningful only once
     * multiProcessChecked is true.
     */
    public static boolean multiProcessEnabled;
    /**
     * Set after the first isMultiProcessEnabled call, so the preference is read once per process
     * and later changes to the stored flag are not seen here.
     */
    public static boolean multiProcessChecked;

    /**
     * Built lazily by getAdRequestQueue; volatile so that the double-checked locking there
     * publishes a fully constructed queue to other threads.
     */
    public static volatile HttpQueue<HttpEvent> adRequestQueue;
    /**
     * Per-event stats queue from getAdStatsQueue, built with the flag true; the batch queue below
     * is built with false and a different id and thread name, so the two get different storage
     * classes and retry settings.
     */
    public static volatile HttpQueue<AdStatsTracker.AdStatsEvent> adStatsQueue;
    public static volatile HttpQueue<AdStatsTracker.AdStatsEvent> adStatsBatchQueue;
    /**
     * Singleton from getAdEventTracker, created under AdStatsTracker.class rather than the
     * AppHolder.class lock that the queues share.
     */
    public static volatile AdStatsTracker adEventTracker;
    /**
     * Singleton from getCacheManager, created under the CacheStore.class lock.
     */
    public static volatile CacheStore cacheManager;

    /**
     * Walks every network interface in enumeration order and returns the first non-loopback
     * address of the requested family, so with several active interfaces the result depends on
     * that order. The text is upper-cased, which only changes IPv6 hex digits. For IPv6 the zone
     * suffix is cut off: FE80::1%WLAN0 becomes FE80::1. No match, or any failure such as a null
     * interface enumeration, yields an empty string, never null.
     */
    public static String getLocalIpAddress(boolean useIpv4) {
        try {
            String addr;
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                List<InetAddress> addrs = Collections.list(intf.getInetAddresses());
                for (InetAddress a : addrs) {
                    if (!a.isLoopbackAddress()) {
                        boolean isIPv4 = a instanceof Inet4Address;
                        addr = a.getHostAddress().toUpperCase();
                        if (useIpv4) {
                            if (isIPv4) {
                                return addr;
                            }
                        } else {
                            if (!isIPv4) {
                                int delim = addr.indexOf('%'); // drop ip6 zone suffix
                                return delim < 0 ? addr : addr.substring(0, delim);
                            }
                        }
                    }
                }
            }
        } catch (Throwable ignore) {

        }
        return "";
    }

    /**
     * Builds a SimpleDateFormat from fixed US English patterns rather than the locale-dependent
     * DateFormat factories, so output is the same on every device locale. FULL and LONG share a
     * time pattern that includes the zone; MEDIUM drops the zone, and SHORT also drops seconds.
     * For example, a MEDIUM date with a SHORT time gives the pattern MMM d, yyyy h:mm a. A style
     * outside the four DateFormat constants throws IllegalArgumentException, with the date style
     * checked first.
     */
    public static DateFormat createDateFormat(int dateStyle, int timeStyle) {
        String dPattern;
        switch (dateStyle) {
            case DateFormat.FULL:
                dPattern = "EEEE, MMMM d, yyyy";
                break;
            case DateFormat.LONG:
                dPattern = "MMMM d, yyyy";
                break;
            case DateFormat.MEDIUM:
                dPattern = "MMM d, yyyy";
                break;
            case DateFormat.SHORT:
                dPattern = "M/d/yy";
                break;
            default:
                throw new IllegalArgumentException("Unknown DateFormat style: " + dateStyle);
        }

        String tPattern;
        switch (timeStyle) {
            case DateFormat.FULL:
            case DateFormat.LONG:
                tPattern = "h:mm:ss a z";
                break;
            case DateFormat.MEDIUM:
                tPattern = "h:mm:ss a";
                break;
            case DateFormat.SHORT:
                tPattern = "h:mm a";
                break;
            default:
                throw new IllegalArgumentException("Unknown DateFormat style: " + timeStyle);
        }

        // Date and time parts are joined by one space. A new formatter is returned on each call
        // and uses the device's default time zone, since none is set; SimpleDateFormat is not
        // thread-safe, so one instance should not be shared across threads.
        String pattern = dPattern + " " + tPattern;
        return new SimpleDateFormat(pattern, Locale.US);
    }

    /**
     * Reads every row that deleteCacheFiles recorded in the clean-statistics table, turns each row
     * into a PackageStatisticModel, then deletes all rows so each record is handed out once.
     * Columns are looked up by name for every row. An error code of 0 means success and becomes a
     * null errCode; any other code becomes its decimal text, e.g. 601 becomes "601". If an
     * exception occurs before the delete, the models gathered so far are returned and the table
     * keeps its rows.
     */
    public static List<StatisticModel.PackageStatisticModel> getAllPackageStatistics(Context context) {
        SQLiteOpenHelper cleanStatisticDBHelper = CleanStatisticDbHelper.getInstance(context);
        ArrayList<StatisticModel.PackageStatisticModel> models = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = cleanStatisticDBHelper.getWritableDatabase().query(
                    "geckox_clean_statistic",
                    null,
                    null,
                    null,
                    null,
                    null,
                    null
            );
            if (cursor == null) {
                return models;
            }
            while (cursor.moveToNext()) {
                String accessKey = cursor.getString(cursor.getColumnIndex("access_key"));
                String channel = cursor.getString(cursor.getColumnIndex("channel"));
                int cleanType = cursor.getInt(cursor.getColumnIndex("clean_type"));
                int statsType = cursor.getInt(cursor.getColumnIndex("status"));
                long id = cursor.getLong(cursor.getColumnIndex("pkg_id"));
                int errCode = cursor.getInt(cursor.getColumnIndex("err_code"));
                String errMsg = cursor.getString(cursor.getColumnIndex("err_msg"));
                int cleanStrategy = cursor.getInt(cursor.getColumnIndex("clean_strategy"));
                long cleanDuration = cursor.getLong(cursor.getColumnIndex("clean_duration"));

                StatisticModel.PackageStatisticModel model = new StatisticModel.PackageStatisticModel();
                model.accessKey = accessKey;
                model.channel = channel;
                model.statsType = statsType;
                model.id = id;
                model.errCode = errCode == 0 ? null : (errCode + "");
                model.errMsg = errMsg;
                model.cleanType = cleanType;
                model.cleanDuration = cleanDuration;
                model.cleanStrategy = cleanStrategy;
                models.add(model);
            }
            // Emptying the table after the read loop means a second call returns an empty list
            // unless new rows were inserted in between.
            cleanStatisticDBHelper.getWritableDatabase().delete(
                    "geckox_clean_statistic",
                    null,
                    null
            );
        } catch (Exception ex) {
            GeckoLogger.warn("clean-channel", "get all statistic failed!", ex);
        }
        // The cursor is closed after the try block on both the normal and the exception path; the
        // early return for a null cursor has nothing to close.
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Exception ex) {
                GeckoLogger.error("gecko-debug-tag", "close:", ex);
            }
        }
        return models;
    }

    /**
     * Reads a FileProvider paths XML resource and turns each start tag that has both a non-empty
     * name attribute and a non-empty path attribute into a FileProviderPath of tag name, name and
     * path. The enclosing root element carries neither attribute and is dropped by the same check,
     * and other attributes are ignored. Any resource or parse failure returns null instead of an
     * empty list, which checkInitConfig reports the same way as an empty result. The parser is
     * closed in finally on every path.
     */
    @Nullable
    public static List<FileProviderPath> parseFileProviderPaths(Context context, int fileProviderPathsId) {
        XmlResourceParser xml = null;
        try {
            List<FileProviderPath> paths = new ArrayList<FileProviderPath>();
            xml = context.getResources().getXml(fileProviderPathsId);
            // Steps through pull-parser events until END_DOCUMENT; only START_TAG events are
            // examined.
            for (int type = xml.getEventType(); type != XmlPullParser.END_DOCUMENT; type = xml.next()) {
                if (type != XmlPullParser.START_TAG) {
                    continue;
                }
                String element = xml.getName();
                String name = null;
                String path = null;
                int count = xml.getAttributeCount();
                for (int i = 0; i < count; i++) {
                    String attributeName = xml.getAttributeName(i);
                    if (attributeName.equals("name")) {
                        name = xml.getAttributeValue(i);
                    } else if (attributeName.equals("path")) {
                        path = xml.getAttributeValue(i);
                    }
                }
                if (TextUtils.isEmpty(element) || TextUtils.isEmpty(name) || TextUtils.isEmpty(path)) {
                    continue;
                }
                paths.add(new FileProviderPath(element, name, path));
            }
            return paths;
        } catch (Throwable ignore) {
            return null;
        } finally {
            if (xml != null) {
                xml.close();
            }
        }
    }

    /**
     * Works only when the install-app-list mode setting is 1 and reading the app list is allowed;
     * otherwise it returns null. It also returns null while the stored apptime is younger than the
     * refresh interval, so a non-null result only appears on calls that also start a refresh. Such
     * a call queues an InstallAppLoader on the background executor and immediately returns the
     * comma-separated list already stored, so the result reflects an earlier load, not the one
     * just queued.
     */
    @MainThread
    @Nullable
    public static JSONArray getCachedIncrementalApps(@NonNull Context context) {
        JSONArray apps = null;
        if (AppHolder.getSettings().installAppListMode == 1) {
            if (!AppFlags.canReadAppList) {
                return null;
            }
            // -1 marks that no timestamp was ever stored, which always counts as due for a
            // refresh.
            long lastTime = PrefsHelper.get(context).getLong("apptime", -1L);
            // refresh at most every 12 hours
            if (!(lastTime == -1L || System.currentTimeMillis() - lastTime > 43200000L)) {
                return null;
            }
            TaskExecutor.BACKGROUND_EXECUTOR.execute(new InstallAppLoader(context));
            try {
                String cached = PrefsHelper.get(context).getString("install_app_incremental_string", null);
                if (!TextUtils.isEmpty(cached)) {
                    // splitToList returns a fixed-size list and JSONArray copies its elements, so
                    // a,b becomes a two-element array; a parsing failure is logged and leaves apps
                    // null.
                    List<String> list = splitToList(cached);
                    apps = new JSONArray(list);
                }
            } catch (Throwable e) {
                AdLogger.error("InstallAppUtils", "getCacheIncrementalApps error: ", e);
            }
        }
        return apps;
    }

    /**
     * Logs a diagnostic report of the host app's manifest and runtime setup without changing
     * anything, and returns early when no context is available or logging is disabled. In order it
     * logs the current process name, scans the providers that run in the application's process for
     * the multi-process provider and the file provider, compares requested permissions with
     * getRequiredPermissions, checks four runtime grants, and finally reports any provider that
     * was never found. The per-provider path check and both permission sections catch their own
     * Throwable, so a failure there does not stop the remaining sections.
     */
    public static void checkInitConfig() {
        int phoneApiVersion = Build.VERSION.SDK_INT;
        Context context = AppHolder.getContext();
        if (context == null) {
            return;
        }
        if (AdLogger.enabled) {
            // The process name is found by matching this pid against the running-process list; a
            // missing manager, no match or any failure leaves unknown.
            String processName = "unknown";
            try {
                int pid = android.os.Process.myPid();
                ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                if (manager != null) {
                    boolean processFound = false;
                    for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
                        if (processInfo.pid == pid) {
                            processName = processInfo.processName;
                            processFound = true;
                            break;
                        }
                    }
                    if (!processFound) {
                        processName = "unknown";
                    }
                } else {
                    processName = "unknown";
                }
            } catch (Throwable ignore) {
                processName = "unknown";
            }
            AdLogger.info("TTAdSdk-InitChecker", "==当前进程名：" + processName);
            AdLogger.info("TTAdSdk-InitChecker", "==穿山甲sdk接入，环境为debug，初始化配置检测开始==");
            String packageName = context.getPackageName();
            int targetVersion = context.getApplicationInfo().targetSdkVersion;
            PackageManager pm = context.getPackageManager();
            boolean hasMultiProvider = false;
            boolean hasFileProvider = false;
            // Lists only providers registered for the application's process name and uid;
            // MATCH_ALL asks the platform not to filter the result.
            for (ProviderInfo providerInfo : pm.queryContentProviders(context.getApplicationInfo().processName, context.getApplicationInfo().uid, PackageManager.MATCH_ALL)) {
                // The multi-process provider is recognised by its class name, and its authority
                // must equal the package name plus a fixed suffix. Any other provider counts as
                // the file provider by its authority alone, whatever its class.
                if ("com.bytedance.sdk.openadsdk.multipro.TTMultiProvider".equals(providerInfo.name)) {
                    hasMultiProvider = true;
                    String authoritiesStr = packageName + ".TTMultiProvider";
                    if (!TextUtils.isEmpty(authoritiesStr) && authoritiesStr.equals(providerInfo.authority)) {
                        AdLogger.info("TTAdSdk-InitChecker", "AndroidManifest.xml中TTMultiProvider配置正常");
                    } else {
                        AdLogger.info("TTAdSdk-InitChecker", "AndroidManifest.xml中TTMultiProvider配置异常：android:authorities，请参考接入文档");
                    }
                } else {
                    if (providerInfo.authority.equals(packageName + ".TTFileProvider")) {
                        hasFileProvider = true;
                        // Flag and path checks run only when both the device and the target SDK
                        // are at least N (API 24); otherwise a single note is logged instead.
                        if (phoneApiVersion >= Build.VERSION_CODES.N && targetVersion >= Build.VERSION_CODES.N) {
                            try {
                                // The file provider is expected to be unexported and to grant URI
                                // permissions; each deviation is logged on its own and checking
                                // continues.
                                if (providerInfo.exported) {
                                    AdLogger.info("TTAdSdk-InitChecker", "AndroidManifest.xml中TTFileProvider配置异常：android:exported，请参考接入文档");
                                }
                                if (!providerInfo.grantUriPermissions) {
                                    AdLogger.info("TTAdSdk-InitChecker", "AndroidManifest.xml中TTFileProvider配置异常：android:grantUriPermissions，请参考接入文档");
                                }
                                ComponentName componentName = new ComponentName(packageName, providerInfo.name);
                                ProviderInfo recProviderInfo = pm.getProviderInfo(componentName, PackageManager.GET_META_DATA);
                                // The paths resource id comes from the provider's
                                // FILE_PROVIDER_PATHS meta-data and is converted through its
                                // string form; missing meta-data or a missing entry makes this
                                // throw, and the catch below reports it.
                                Object pathsId = recProviderInfo.metaData.get("android.support.FILE_PROVIDER_PATHS");
                                List<FileProviderPath> paths = parseFileProviderPaths(context, Integer.valueOf(String.valueOf(pathsId)));
                                if (paths == null || paths.isEmpty()) {
                                    AdLogger.info("TTAdSdk-InitChecker", "AndroidManifest.xml中TTFileProvider中路径配置异常，请参考接入文档");
                                    // Moves on to the next provider and skips the per-path
                                    // comparison.
                                    continue;
                                }

                                // Both lists start with the expected entries and lose each
                                // declared path equal to one of them, using FileProviderPath
                                // equality; whatever remains is missing. For example, declaring
                                // only the four Download paths leaves the external root entry,
                                // which is logged as optional, not required.
                                List<FileProviderPath> customPaths = getDefaultFileProviderPaths();
                                List<FileProviderPath> optionalPaths = new ArrayList<>();
                                optionalPaths.add(new FileProviderPath("external-path", "tt_external_root", "."));
                                for (FileProviderPath path : paths) {
                                    if (path == null) {
                                        continue;
                                    }
                                    customPaths.remove(path);
                                    optionalPaths.remove(path);
                                }
                                if (customPaths.isEmpty() && optionalPaths.isEmpty()) {
                                    AdLogger.info("TTAdSdk-InitChecker", "AndroidManifest.xml中TTFileProvider配置正常");
                                } else {
                                    for (FileProviderPath path : customPaths) {
                                        AdLogger.info("TTAdSdk-InitChecker", "    " + "TTFileProvider缺少必要路径：" + path.toString());
                                    }
                                    for (FileProviderPath path : optionalPaths) {
                                        AdLogger.info("TTAdSdk-InitChecker", "    " + "TTFileProvider缺少可选路径：" + path.toString());
                                    }
                                }
                            } catch (Throwable exp) {
                                AdLogger.infoWithError("TTAdSdk-InitChecker", "AndroidManifest.xml中TTFileProvider配置错误，请参考接入文档", exp);
                            }
                        } else {
                            AdLogger.info("TTAdSdk-InitChecker", "TTFileProvider不需要适配：target=" + targetVersion + "&phone=" + phoneApiVersion + ", require=" + Build.VERSION_CODES.N);
                        }
                    }
                }
            }

            try {
                // Requested permissions come from the manifest; each one present is removed from a
                // fresh copy of the required list, and the leftovers are reported as possibly
                // missing. Extra permissions in the manifest are not reported.
                PackageInfo packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
                String[] permissions = packageInfo.requestedPermissions;
                if (permissions == null || permissions.length <= 0) {
                    AdLogger.info("TTAdSdk-InitChecker", "AndroidManifest.xml中uses-permission配置丢失，请参考接入文档");
                } else {
                    List<String> requestedPermissions = SdkUtils.getRequiredPermissions();
                    for (String permission : permissions) {
                        if (permission == null) {
                            continue;
                        }
                        requestedPermissions.remove(permission);
                    }
                    if (requestedPermissions.isEmpty()) {
                        AdLogger.info("TTAdSdk-InitChecker", "AndroidManifest.xml中权限配置正常");
                    } else {
                        for (String permission : requestedPermissions) {
                            AdLogger.info("TTAdSdk-InitChecker", "    " + "可能缺少权限：" + permission + "，请参考接入文档");
                        }
                    }
                }
            } catch (Throwable tr) {
                AdLogger.infoWithError("TTAdSdk-InitChecker", "AndroidManifest.xml中uses-permission配置错误，请参考接入文档", tr);
            }

            boolean permissionReadPhoneState = false;
            boolean permissionAccessCoarseLocation = false;
            boolean permissionAccessFineLocation = false;
            boolean permissionWriteExternalStorage = false;
            try {
                // Runtime grants are checked only when both the device and the target SDK are at
                // least M (API 23); the four results are logged one by one and used for nothing
                // else.
                if (phoneApiVersion >= Build.VERSION_CODES.M && targetVersion >= Build.VERSION_CODES.M) {
                    permissionReadPhoneState = PermissionChecker.getInstance().hasPermission(context, Manifest.permission.READ_PHONE_STATE);
                    permissionAccessCoarseLocation = PermissionChecker.getInstance().hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
                    permissionAccessFineLocation = PermissionChecker.getInstance().hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
                    permissionWriteExternalStorage = PermissionChecker.getInstance().hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (!permissionReadPhoneState) {
                        AdLogger.info("TTAdSdk-InitChecker", "动态权限没有获取，可能影响转化：" + Manifest.permission.READ_PHONE_STATE);
                    } else {
                        AdLogger.info("TTAdSdk-InitChecker", "动态权限正常：" + Manifest.permission.READ_PHONE_STATE);
                    }
                    if (!permissionAccessCoarseLocation) {
                        AdLogger.info("TTAdSdk-InitChecker", "动态权限没有获取，可能影响转化：" + Manifest.permission.ACCESS_COARSE_LOCATION);
                    } else {
                        AdLogger.info("TTAdSdk-InitChecker", "动态权限正常：" + Manifest.permission.ACCESS_COARSE_LOCATION);
                    }
                    if (!permissionAccessFineLocation) {
                        AdLogger.info("TTAdSdk-InitChecker", "动态权限没有获取，可能影响转化：" + Manifest.permission.ACCESS_FINE_LOCATION);
                    } else {
                        AdLogger.info("TTAdSdk-InitChecker", "动态权限正常：" + Manifest.permission.ACCESS_FINE_LOCATION);
                    }
                    if (!permissionWriteExternalStorage) {
                        AdLogger.info("TTAdSdk-InitChecker", "动态权限没有获取，可能影响转化：" + Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    } else {
                        AdLogger.info("TTAdSdk-InitChecker", "动态权限正常：" + Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                } else {
                    AdLogger.info("TTAdSdk-InitChecker", "动态权限不需要适配：target=" + targetVersion + "&phone=" + phoneApiVersion + ", require=" + Build.VERSION_CODES.M);
                }
            } catch (Throwable tr) {
                AdLogger.infoWithError("TTAdSdk-InitChecker", "动态权限获取异常，请检查并详细阅读接入文档", tr);
            }
            // These summaries use the flags set during the provider scan, so a provider is
            // reported as absent only when no provider matched at all, even if a matching one was
            // misconfigured.
            if (!hasMultiProvider) {
                AdLogger.info("TTAdSdk-InitChecker", "××您没有配置TTMultiProvider，请参考接入文档，否则影响转化××");
            }
            if (!hasFileProvider) {
                AdLogger.info("TTAdSdk-InitChecker", "××您没有配置TTFileProvider，请参考接入文档，否则影响转化××");
            }
            AdLogger.info("TTAdSdk-InitChecker", "==穿山甲sdk初始化配置检测结束==");

        }
    }

    /**
     * Stores the timestamp under a fixed key with the same routing as saveString: through
     * MultiProcessPrefs while multi-process mode is on, otherwise into the local SharedPrefsHelper
     * store named by an empty string. Failures are swallowed, so a lost write goes unnoticed.
     */
    public static void saveDplSuccessTime(long time) {
        if (TextUtils.isEmpty("save_dpl_success_time")) {
            return;
        }
        try {
            if (isMultiProcessEnabled()) {
                Long value = Long.valueOf(time);
                // Writes through MultiProcessPrefs are serialised on its class object, which
                // orders them within this process.
                synchronized (MultiProcessPrefs.class) {
                    MultiProcessPrefs.putLong(null, "save_dpl_success_time", value);
                }
            } else {
                SharedPrefsHelper.get("", AppHolder.getContext()).putLong("save_dpl_success_time", time);
            }
        } catch (Throwable tr) {
        }
    }

    /**
     * Only type 1 puts anything into the map, under tnc_config; any other type passes an empty map
     * to the saver. A failure while preparing the map or obtaining the saver returns without
     * saving, and exceptions from saveData are ignored. The map keeps insertion order.
     */
    public static void saveMultiProcessData(Context context, int type, String data) {
        Map<String, String> datas;
        MultiProcessDataSaver saver;
        try {
            datas = new LinkedHashMap<>();
            if (type == 1) {
                datas.put("tnc_config", data);
            }
            com.bytedance.sdk.adnet.d.c.a("MultiProcessFileUtils", "saveData = " + data);
            saver = AdNetConfig.getDataSaver();
        } catch (Exception e) {
            return;
        }
        MultiProcessDataSaverImpl saverImpl = (MultiProcessDataSaverImpl) saver;
        try {
            saverImpl.saveData(context, datas);
        } catch (Exception e) {
        }
    }

    /**
     * Inserts one row through the ContentResolver at getDatabasePath() followed by the table name,
     * so the row goes to whichever provider serves that authority, possibly in another process.
     * Being static synchronized, this method shares the SdkUtils class lock with updateData,
     * deleteData, queryData and execSql, so the five run one at a time within this process. An
     * empty table name or any failure returns silently.
     */
    public static synchronized void insertData(Context context, String table, ContentValues values) {
        if (TextUtils.isEmpty(table)) {
            return;
        }
        try {
            ContentResolver cr = getContentResolver(context);
            if (cr != null) {
                cr.insert(Uri.parse(getDatabasePath() + table), values);
            }
        } catch (Throwable ignore) {
        }
    }

    /**
     * Deletes each CleanTask directory in list order and records one row per task in the
     * clean-statistics table, which getAllPackageStatistics later drains. The delete is timed with
     * uptimeMillis, which does not jump when the wall clock changes. A successful delete is stored
     * with status 200 and error code 0; a failed one with status 201, error code 601 and the
     * message delete failed. Elements must be CleanTask instances, or the unchecked cast fails
     * with ClassCastException in the loop.
     */
    @SuppressWarnings("unchecked")
    public static void deleteCacheFiles(Context context, List cacheFiles, UpdateListener listener) {
        if (cacheFiles == null || cacheFiles.isEmpty()) {
            return;
        }
        for (CleanTask cacheFile : (List<CleanTask>) cacheFiles) {
            File file = cacheFile.dir;
            long startTime = SystemClock.uptimeMillis();
            boolean deleted = NetworkUtils.deleteFile(file);
            long endTime = SystemClock.uptimeMillis();
            if (deleted) {
                CleanStatisticDbHelper.getInstance(context).insertStatistic(
                        cacheFile.accessKey,
                        cacheFile.channel,
                        cacheFile.cleanType,
                        200,
                        cacheFile.packageId,
                        0,
                        null,
                        endTime - startTime,
                        1
                );
            } else {
                CleanStatisticDbHelper.getInstance(context).insertStatistic(
                        cacheFile.accessKey,
                        cacheFile.channel,
                        cacheFile.cleanType,
                        201,
                        cacheFile.packageId,
                        601,
                        "delete failed",
                        endTime - startTime,
                        1
                );
            }
        }
    }

    /**
     * Passes the URI to the bridge only when its scheme equals the fixed scheme string and its
     * host is a key of JsBridge.HOSTS; anything else is dropped without a log. A null uri throws
     * inside the first try and is treated as not a bridge URI. Exceptions from the bridge are
     * logged at debug level and not rethrown.
     */
    public static void handleUri(Uri uri, JsBridge bridge) {
        if (bridge == null) {
            return;
        }
        boolean isBridgeUri = false;
        try {
            if ("bytedance".equals(uri.getScheme())) {
                String host = uri.getHost();
                if (JsBridge.HOSTS.containsKey(host)) {
                    isBridgeUri = true;
                }
            }
        } catch (Exception ignore) {
        }
        if (isBridgeUri) {
            try {
                bridge.handleUri(uri);
            } catch (Exception e) {
                AdLogger.debug("WebView", "TTAndroidObj handleUri exception: " + e);
            }
        }
    }

    /**
     * Does nothing when statistics are disabled or no clean records exist. Because
     * getAllPackageStatistics empties the table as it reads, the records fetched here exist only
     * in memory; if all attempts fail they are only written to the debug log together with the
     * payload. The JSON body is posted over HTTPS to a fixed stats path on request.host.
     */
    public static void uploadStatistics(GeckoConfig request) {
        if (!request.statisticEnabled) {
            return;
        }
        Common common = new Common(
                request.getAppId(),
                request.appVersion,
                request.deviceId,
                NetworkUtils.getOsInfo(request.context),
                NetworkUtils.getRegion(request.context),
                null,
                null
        );
        StatisticModel model = new StatisticModel();
        model.common = common;
        model.packages.addAll(getAllPackageStatistics(request.context));
        if (model.packages.isEmpty()) {
            return;
        }
        String url = "https://" +
                request.host +
                "/gecko/server/packages/stats";
        String data = JsonHolder.instance.toJson(model);
        // count is the number of failed attempts: a success on the second try breaks with count 1,
        // while three failures leave count 3 and trigger the log below.
        int count = 0;
        while (count < 3) {
            try {
                doUploadStatistics(request, url, data);
                break;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            count++;
        }
        if (count == 3) {
            GeckoLogger.debug("clean-channel", "upload failed", data);
        }
    }

    /**
     * Counts the upload as successful only when the HTTP code is 200 and the JSON body holds a
     * numeric status of 0. A non-200 code throws NetworkErrorException, a missing or non-numeric
     * status throws JSONException, and any other status throws RuntimeException; uploadStatistics
     * catches each of these as one failed attempt. An IOException from the post propagates the
     * same way.
     */
    public static void doUploadStatistics(GeckoConfig request, String url, String data) throws NetworkErrorException, IOException, JSONException {
        HttpResult response = request.netStack.doPost(url, data);
        if (response.code != HttpURLConnection.HTTP_OK) {
            throw new NetworkErrorException(
                    "net work get failed, code: " +
                            response.code +
                            ", url:" +
                            url
            );
        }
        JSONObject jsonObject = new JSONObject(response.body);
        int status = jsonObject.getInt("status");
        if (status != 0) {
            throw new RuntimeException("upload failed");
        }
    }

    /**
     * Null or empty keys are ignored. While multi-process mode is on the value goes through
     * MultiProcessPrefs; otherwise it goes into the local store named by an empty string.
     * getStringPref reads back with the same routing, and the cached mode flag keeps both sides on
     * one store for the life of the process.
     */
    public static void saveString(String key, String data) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        try {
            if (isMultiProcessEnabled()) {
                synchronized (MultiProcessPrefs.class) {
                    MultiProcessPrefs.putString(null, key, data);
                }
            } else {
                SharedPrefsHelper.get("", AppHolder.getContext()).putString(key, data);
            }
        } catch (Throwable ignore) {
        }
    }

    /**
     * Same routing as saveString for a boolean; the local branch edits the underlying
     * SharedPreferences directly and uses apply, which returns before the write reaches disk.
     */
    public static void saveLandingPageOpenMarket(boolean isOpen) {
        if (TextUtils.isEmpty("is_landing_page_open_market")) {
            return;
        }
        try {
            if (isMultiProcessEnabled()) {
                Boolean value = Boolean.valueOf(isOpen);
                synchronized (MultiProcessPrefs.class) {
                    MultiProcessPrefs.putBoolean(null, "is_landing_page_open_market", value);
                }
            } else {
                SharedPrefsHelper.get("", AppHolder.getContext()).prefs.edit().putBoolean("is_landing_page_open_market", isOpen).apply();
            }
        } catch (Throwable ignore) {
        }
    }

    /**
     * True only when logging is enabled, the ConfigManager debug switch is on and the package name
     * from SettingsUtils equals one fixed test package; otherwise false, which makes
     * appendAnyDoorId return its url unchanged.
     */
    public static boolean isTestApp() {
        boolean isLogDebug = AdLogger.enabled;
        if (!isLogDebug) {
            return false;
        }
        ConfigManager config = ConfigManager.getInstance();
        if (!config.isDebugEnabled()) {
            return false;
        }
        String packageName = SettingsUtils.getPackageName();
        return "com.union_test.toutiao".equals(packageName);
    }

    /**
     * Masks the size bits of screenLayout; the size constants rise from small to xlarge, so the >=
     * test accepts both large and xlarge. Any failure reads as not large.
     */
    public static boolean isLargeScreen(Context context) {
        try {
            int screenLayout = context.getResources().getConfiguration().screenLayout;
            return (screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
        } catch (Throwable ignore) {
        }
        return false;
    }

    /**
     * Tells whether the app's external data directory was modified after the package was last
     * installed or updated. Empty names and packages that are not installed give false. On Android
     * Q or above with a target of Q or above it returns true without looking at files. Otherwise
     * it compares PackageInfo.lastUpdateTime with the newest modification time under
     * android/data/<package> on external storage; a missing directory gives false, and any
     * exception falls through to true.
     */
    @WorkerThread
    public static boolean isAppDataOutdated(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        if (!SettingsUtils.isInstalled(AppHolder.getContext(), packageName)) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                && AppHolder.getContext().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.Q) {
            return true;
        }
        try {

            File appData = new File(Environment.getExternalStorageDirectory().getPath(), "android/data/" + packageName);
            if (!appData.exists()) {
                return false;
            }
            // Starts the recursive scan with the directory's own time and depth 0, so up to 50
            // levels are examined.
            long lastModified = !appData.exists() ? 0L : getLastModifiedRecursive(appData, appData.lastModified(), 0);
            PackageInfo info;
            info = AppHolder.getContext().getPackageManager().getPackageInfo(packageName, 0);
            if (info == null) {
                return false;
            } else {
                // Example: an update time of 1000 and any file modified at 1500 gives true; if
                // every entry is older than 1000 the result is false.
                return info.lastUpdateTime < lastModified;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Passes a raw SQL statement to the provider by encoding it into the query of an
     * unknown/execSQL path and calling getType; the provider side is what runs it, and nothing
     * comes back to the caller. Uri.encode escapes spaces, quotes and other reserved characters so
     * the statement survives as one query value. Empty SQL and all failures are ignored.
     */
    public static synchronized void execSql(Context context, String sql) {
        if (TextUtils.isEmpty(sql)) {
            return;
        }
        try {
            ContentResolver cr = getContentResolver(context);
            if (cr != null) {
                cr.getType(Uri.parse(getDatabasePath() + "unknown/execSQL?sql=" + Uri.encode(sql)));
            }
        } catch (Throwable ignore) {
        }
    }

    /**
     * Queues a DeleteFileTask on the shared background executor and returns at once; the caller
     * receives no result from the delete.
     */
    public static void deleteFileInBackground(File file) {
        BackgroundExecutor backgroundExecutor = BackgroundExecutor.getInstance();
        DeleteFileTask task = new DeleteFileTask(file);
        backgroundExecutor.executor.execute(task);
    }

    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Builds the provider base for the table helpers: the configured baseUri followed by
     * /t_db/ttopensdk.db/. The trailing slash lets a table name be appended directly, so table
     * users gives <baseUri>/t_db/ttopensdk.db/users.
     */
    public static String getDatabasePath() {
        StringBuilder sb = new StringBuilder();
        sb.append(MultiProcessConfig.baseUri);
        sb.append("/");
        sb.append("t_db");
        sb.append("/");
        sb.append("ttopensdk.db");
        sb.append("/");
        return sb.toString();
    }

    /**
     * Uses the URL-safe alphabet without line breaks so the result can sit in URLs and headers;
     * the text is turned into bytes with the platform default charset. Null or empty input gives
     * an empty string.
     */
    public static String base64Encode(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        return Base64.encodeToString(text.getBytes(), Base64.NO_WRAP | Base64.URL_SAFE);
    }

    /**
     * Creates the shared SerialExecutor on first use with double-checked locking on its class,
     * then queues a ClearPathTask for the path and returns without waiting.
     */
    public static void submitFileTask(String path) {
        if (SerialExecutor.instance == null) {
            synchronized (SerialExecutor.class) {
                if (SerialExecutor.instance == null) {
                    SerialExecutor.instance = new SerialExecutor();
                }
            }
        }
        SerialExecutor serialExecutor = SerialExecutor.instance;
        ClearPathTask task = new ClearPathTask(path);
        serialExecutor.executor.execute(task);
    }

    /**
     * Scans every network reported by ConnectivityManager and returns true as soon as one is
     * CONNECTED or CONNECTING, so a link that is still coming up already counts. A missing
     * service, a null array or any failure gives false, with the failure logged.
     */
    public static boolean isNetworkConnected(Context context) {
        try {
            ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity != null) {
                NetworkInfo[] info = connectivity.getAllNetworkInfo();
                if (info != null) {
                    for (NetworkInfo anInfo : info) {
                        if (anInfo.getState() == NetworkInfo.State.CONNECTED || anInfo.getState() == NetworkInfo.State.CONNECTING) {
                            return true;
                        }
                    }
                }

            }
        } catch (Throwable e) {
            Log.e("ignored", e.toString());
        }

        return false;
    }

    /**
     * The first null test skips the lock once the queue exists; the second, inside the lock, keeps
     * two threads that both saw null from building two queues, and the volatile field makes the
     * finished queue visible to other threads. This queue is built with the flag false, which
     * selects SqlStorage and the explicit retry settings in createStatsQueue.
     */
    public static HttpQueue<AdStatsTracker.AdStatsEvent> getAdStatsBatchQueue() {
        if (adStatsBatchQueue == null) {
            synchronized (AppHolder.class) {
                if (adStatsBatchQueue == null) {
                    adStatsBatchQueue =
                            createStatsQueue("ttad_bk_batch_stats", "AdStatsEventBatchThread", false);

                }
            }
        }
        return adStatsBatchQueue;
    }

    /**
     * Same URI layout and class lock as insertData. Returns the provider's count of updated rows,
     * or 0 for an empty table name, a missing resolver or any failure, so 0 cannot tell an error
     * apart from no matching rows.
     */
    public static synchronized int updateData(Context context, String table, ContentValues values, String where, String[] params) {
        if (TextUtils.isEmpty(table)) {
            return 0;
        }
        try {
            ContentResolver cr = getContentResolver(context);
            if (cr != null) {
                return cr.update(Uri.parse(getDatabasePath() + table), values, where, params);
            }
        } catch (Throwable ignore) {
        }
        return 0;
    }

    /**
     * Classifies the active network as wifi, 2g, 3g, 4g or mobile. null means no active network,
     * an unavailable one, a type other than wifi or mobile, or a failure reading the telephony
     * subtype. A SecurityException while reading connectivity is logged through WebLogger; other
     * failures are dropped silently.
     */
    public static String getNetworkType(Context context) {
        String networkType = null;
        NetworkInfo info = null;
        try {
            ConnectivityManager conMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            info = conMan.getActiveNetworkInfo();
        } catch (SecurityException e) {
            WebLogger.logException(e);
        } catch (Throwable e) {
        }

        if (info != null && info.isAvailable()) {
            final int nType = info.getType();
            if (ConnectivityManager.TYPE_WIFI == nType) {
                networkType = "wifi";
            } else if (nType == ConnectivityManager.TYPE_MOBILE) {
                final int nSubType;
                try {
                    nSubType = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkType();
                } catch (Throwable e) {
                    return null;
                }
                // The raw TelephonyManager subtype codes are grouped into three generations; any
                // code not listed, such as 0 or 20, falls back to mobile.
                switch (nSubType) {
                    case 1:
                    case 2:
                    case 4:
                    case 7:
                    case 11:
                    case 16:
                        networkType = "2g";
                        break;
                    case 3:
                    case 5:
                    case 6:
                    case 8:
                    case 9:
                    case 10:
                    case 12:
                    case 14:
                    case 15:
                    case 17:
                        networkType = "3g";
                        break;
                    case 13:
                    case 18:
                    case 19:
                        networkType = "4g";
                        break;
                    default:
                        networkType = "mobile";
                }
            }
        }

        return networkType;
    }

    /**
     * Same URI layout and class lock as insertData; returns the provider's deleted-row count, with
     * 0 also covering an empty table name, a missing resolver and any failure.
     */
    public static synchronized int deleteData(Context context, String table, String where, String[] params) {
        if (TextUtils.isEmpty(table)) {
            return 0;
        }
        try {
            ContentResolver cr = getContentResolver(context);
            if (cr != null) {
                return cr.delete(Uri.parse(getDatabasePath() + table), where, params);
            }
        } catch (Throwable ignore) {
        }
        return 0;
    }

    /**
     * Acts only for the test app as defined by isTestApp; other apps get the url back unchanged.
     * The id is the first non-empty value among the one cached in ConfigManager, the any_door_id
     * preference, and the current time in milliseconds as text, which is then saved and cached so
     * later calls reuse it. The id and a fixed aid parameter are appended to the url's query. Any
     * failure, such as an unparsable url, returns the original url.
     */
    public static String appendAnyDoorId(String url) {
        try {
            boolean testApp = isTestApp();
            if (!testApp) {
                return url;
            }
            String did = null;
            ConfigManager config = ConfigManager.getInstance();
            if (!TextUtils.isEmpty(config.anyDoorId)) {
                did = config.anyDoorId;
            }
            // The assignment inside the condition overwrites the cached field with the stored
            // preference, or with null when none exists; the next step then fills it.
            if (TextUtils.isEmpty(did) && !TextUtils.isEmpty(config.anyDoorId = getStringPref("any_door_id", null))) {
                did = config.anyDoorId;
            }
            if (TextUtils.isEmpty(did)) {
                did = String.valueOf(System.currentTimeMillis());
                saveString("any_door_id", did);
                config.anyDoorId = did;
            }
            if (TextUtils.isEmpty(did)) {
                return url;
            }
            Log.d("TestHelperUtils", "AnyDoorId=" + did);
            Uri.Builder builder = Uri.parse(url).buildUpon();
            if (TextUtils.isEmpty(anyDoorParamName)) {
                // Decoded once from a Base64 constant and kept in anyDoorParamName for later
                // calls.
                anyDoorParamName = new String(Base64.decode("ZGV2aWNlX2lk", Base64.DEFAULT));
            }
            // appendQueryParameter adds rather than replaces, so a url that already carries these
            // parameters ends up holding each of them twice.
            builder.appendQueryParameter(anyDoorParamName, did);
            builder.appendQueryParameter("aid", "YOUR_APP_ID");
            return builder.toString();
        } catch (Throwable ignore) {
        }
        return url;
    }

    /**
     * Returns the largest lastModified among the file and everything beneath it, never less than
     * the value passed in. depth counts the levels already entered: a call with depth 0 treats the
     * file as level 1, and a directory reached at level 50 contributes its own time without its
     * children being listed. A missing file, or a directory whose listFiles returns null, leaves
     * the running maximum unchanged.
     */
    public static long getLastModifiedRecursive(File file, long lastModified, int depth) {
        if (file == null || !file.exists()) {
            return lastModified;
        }
        lastModified = Math.max(lastModified, file.lastModified());
        depth++;
        // stop descending after 50 levels
        if (depth >= 50) {
            return lastModified;
        }
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File child : files) {
                    // The running maximum is passed down, so each child's result already includes
                    // it; Math.max keeps the value from ever going down.
                    lastModified = Math.max(lastModified, getLastModifiedRecursive(child, lastModified, depth));
                }
            }
        }
        return lastModified;
    }

    /**
     * Reads with the same routing as saveString. An empty key returns an empty string rather than
     * def, while a failure returns def.
     */
    public static String getStringPref(String key, String def) {
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        try {
            if (isMultiProcessEnabled()) {
                return MultiProcessPrefs.getString(null, key, def);
            } else {
                return SharedPrefsHelper.get("", AppHolder.getContext()).getString(key, def);
            }
        } catch (Throwable ignore) {
        }
        return def;
    }

    /**
     * Parses an HTTP date in the RFC 1123 form, with English day and month names, in GMT. Any
     * failure, null input included, is logged and returns 0, which parseCacheHeaders treats as no
     * date. A new formatter is built per call, so concurrent callers never share one.
     */
    public static long parseHttpDate(String dateStr) {
        try {
            SimpleDateFormat format =
                    new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("GMT"));
            return format.parse(dateStr).getTime();
        } catch (Throwable e) {
            NetLog.error(e, "Unable to parse dateStr: %s, falling back to 0", dateStr);
            return 0;
        }
    }

    /**
     * Returns a new mutable list of ten permissions on each call; checkInitConfig removes entries
     * from it, so a shared list would carry those removals into later calls.
     */
    public static List<String> getRequiredPermissions() {
        List<String> list = new ArrayList<>();
        list.add(Manifest.permission.INTERNET);
        list.add(Manifest.permission.ACCESS_NETWORK_STATE);
        list.add(Manifest.permission.ACCESS_WIFI_STATE);
        list.add(Manifest.permission.READ_PHONE_STATE);
        list.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        list.add(Manifest.permission.REQUEST_INSTALL_PACKAGES);
        list.add(Manifest.permission.GET_TASKS);
        list.add(Manifest.permission.WAKE_LOCK);
        list.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        list.add(Manifest.permission.ACCESS_FINE_LOCATION);
        return list;
    }

    /**
     * Falls back to the AppHolder context when none is passed; returns null when that is also
     * unavailable or anything throws, which the table helpers treat as a silent no-op.
     */
    public static ContentResolver getContentResolver(Context context) {
        try {
            if (context == null) {
                context = AppHolder.getContext();
            }
            return context.getContentResolver();
        } catch (Throwable ignore) {
        }
        return null;
    }

    /**
     * Splits on commas into a fixed-size list backed by the array, so add and remove throw
     * UnsupportedOperationException. Null or empty input gives null, not an empty list.
     * String.split drops trailing empty pieces: a,b, gives [a, b], while a,,b keeps its empty
     * middle element.
     */
    public static List<String> splitToList(String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        return Arrays.asList(value.split(","));
    }

    /**
     * Returns the provider's cursor, which the caller must close; null for an empty table name, a
     * missing resolver or any failure. The class lock is held only during the query call, not
     * while the cursor is read.
     */
    public static synchronized Cursor queryData(Context context, String table, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (TextUtils.isEmpty(table)) {
            return null;
        }
        try {
            ContentResolver cr = getContentResolver(context);
            if (cr != null) {
                return cr.query(Uri.parse(getDatabasePath() + table), projection, selection, selectionArgs, sortOrder);
            }
        } catch (Throwable ignore) {
        }
        return null;
    }

    /**
     * Reads is_support_multi_process from the sp_multi_info store on the first call and caches it
     * in the two static fields; later calls return the cached value without reading again.
     */
    public static boolean isMultiProcessEnabled() {
        if (!multiProcessChecked) {
            multiProcessEnabled = MultiProcessPrefs.getBoolean("sp_multi_info", "is_support_multi_process", false);
            multiProcessChecked = true;
        }
        return multiProcessEnabled;
    }

    /**
     * Wraps a stream and its headers as a WebView interception response. The content type is
     * looked up under the lowercase key first and then under the canonical key. For font/ttf it
     * uses the constructor that takes status 200 and reason OK; otherwise it uses the
     * three-argument constructor with null MIME type and encoding, then attaches the headers. Null
     * headers or any failure log an error and return null, and the caller still owns the stream.
     */
    public static WebResourceResponse buildWebResourceResponse(InputStream inputStream, Map<String, String> headers) {
        try {
            String contentType = headers.get("content-type");
            if (TextUtils.isEmpty(contentType)) {
                contentType = headers.get("Content-Type");
            }
            WebResourceResponse responseWithHeaders;
            if (contentType != null && contentType.contains("font/ttf")) {
                responseWithHeaders = new WebResourceResponse(null, null, HttpURLConnection.HTTP_OK, "OK", headers, inputStream);
            } else {
                responseWithHeaders = new WebResourceResponse(null, null, inputStream);
                responseWithHeaders.setResponseHeaders(headers);
            }
            return responseWithHeaders;
        } catch (Throwable e) {
            Log.e("WebResourceUtils", "getResponseWithHeaders error", e);
        }
        return null;
    }

    /**
     * Compares the UI-mode type bits with the television type; normal, desk, car and other modes
     * give false, as does any failure.
     */
    public static boolean isTelevision(Context context) {
        try {
            int uiMode = context.getResources().getConfiguration().uiMode;
            return (uiMode & Configuration.UI_MODE_TYPE_MASK) == Configuration.UI_MODE_TYPE_TELEVISION;
        } catch (Throwable ignore) {
        }
        return false;
    }

    /**
     * Builds an AdSlot from JSON using the keys that serializeAdSlot writes. Width and height
     * default to 640 and 320. adCount defaults to 1 and is clamped into 1..20 with a warning: 0
     * becomes 1 and 25 becomes 20. adType and orientation are read with optInt's zero default, so
     * a missing key gives 0, and a missing userId gives null. The result always has
     * supportDeepLink true, and its reward fields, extraData, adId and creativeId are always
     * cleared.
     */
    public static AdSlot parseAdSlot(JSONObject jsonObject) {
        String codeId = null;
        String extra = null;
        String userId = "defaultUser";
        int adType = 0;
        int orientation = 2;
        int imgAcceptedWidth = 640;
        int imgAcceptedHeight = 320;
        float expressWidth = 0.0F;
        float expressHeight = 0.0F;
        int adCount = 1;
        boolean autoPlay = true;
        String prime_rit = null;
        String extraSmartLookParam = null;
        int show_seq = 0;

        try {
            imgAcceptedWidth = jsonObject.optInt("width", 640);
            imgAcceptedHeight = jsonObject.optInt("height", 320);
            double expressWidthValue = jsonObject.optDouble("expressWidth", 0.0);
            double expressHeightValue = jsonObject.optDouble("expressHeight", 0.0);
            adCount = jsonObject.optInt("adCount", 1);
            if (adCount <= 0) {
                AdLogger.warn("TT_AD_SDK", "setAdCount: adCount must greater than 0 ");
                adCount = 1;
            }
            if (adCount > 20) {
                AdLogger.warn("TT_AD_SDK", "setAdCount: adCount must less than or equal to 20 ");
                adCount = 20;
            }
            codeId = jsonObject.optString("codeId", null);
            extra = jsonObject.optString("extra", null);
            adType = jsonObject.optInt("adType");
            orientation = jsonObject.optInt("orientation");
            jsonObject.optBoolean("supportDeepLink", true);
            userId = jsonObject.optString("userId", null);
            autoPlay = jsonObject.optBoolean("autoPlay", true);
            // The doubles are narrowed to float, so values with more precision than float holds
            // are rounded.
            expressWidth = Double.valueOf(expressWidthValue).floatValue();
            expressHeight = Double.valueOf(expressHeightValue).floatValue();
            prime_rit = jsonObject.optString("prime_rit", null);
            show_seq = jsonObject.optInt("show_seq", 0);
            extraSmartLookParam = jsonObject.optString("extraSmartLookParam", null);
            jsonObject.optString("ad_id", null);
            jsonObject.optString("creative_id", null);
        } catch (Exception ignore) {
        }
        AdSlot adSlot = new AdSlot(null);
        adSlot.codeId = codeId;
        adSlot.adCount = adCount;
        adSlot.supportDeepLink = true;
        adSlot.imgAcceptedWidth = imgAcceptedWidth;
        adSlot.imgAcceptedHeight = imgAcceptedHeight;
        // the express size falls back to the image size unless a width is given
        if (expressWidth <= 0.0F) {
            adSlot.expressViewAcceptedWidth = imgAcceptedWidth;
            adSlot.expressViewAcceptedHeight = imgAcceptedHeight;
        } else {
            // Only the width decides which branch is taken: expressWidth 300 with no expressHeight
            // gives 300 by 0, not the image height.
            adSlot.expressViewAcceptedWidth = expressWidth;
            adSlot.expressViewAcceptedHeight = expressHeight;
        }
        adSlot.rewardName = "";
        adSlot.rewardAmount = 0;
        adSlot.extra = extra;
        adSlot.userId = userId;
        adSlot.orientation = orientation;
        adSlot.adType = adType;
        adSlot.autoPlay = autoPlay;
        adSlot.extraData = null;
        adSlot.showSeq = show_seq;
        adSlot.primeRit = prime_rit;
        adSlot.extraSmartLookParam = extraSmartLookParam;
        adSlot.adId = null;
        adSlot.creativeId = null;
        return adSlot;
    }

    /**
     * Case-sensitive match against the five method names treated as carrying a request body; post
     * in lowercase gives false and a null method throws NullPointerException.
     */
    public static boolean hasBodyMethod(String method) {
        return method.equals("POST") ||
                method.equals("PUT") ||
                method.equals("PATCH") ||
                method.equals("PROPPATCH") ||
                method.equals("REPORT");
    }

    /**
     * Built lazily with the same double-checked locking on AppHolder.class as the stats queues,
     * from an HttpClientFactory over the AppHolder context, the shared dispatcher, default retry
     * settings and the HttpEvent response parser.
     */
    public static HttpQueue<HttpEvent> getAdRequestQueue() {
        if (adRequestQueue == null) {
            synchronized (AppHolder.class) {
                if (adRequestQueue == null) {
                    adRequestQueue =
                            new HttpQueue<HttpEvent>(
                                    new HttpClientFactory(AppHolder.getContext()),
                                    AppHolder.getDispatcher(),
                                    RetryConfig.Builder.createDefault(),
                                    new HttpEventResponseParser()
                            );
                }
            }
        }
        return adRequestQueue;
    }

    /**
     * Inverse of base64Encode: URL-safe alphabet, with the decoded bytes turned into text using
     * the platform default charset. Input that is not valid Base64 makes Base64.decode throw
     * IllegalArgumentException, which is not caught here.
     */
    public static String base64Decode(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        byte[] output = Base64.decode(text, Base64.NO_WRAP | Base64.URL_SAFE);
        return new String(output);
    }

    /**
     * Builds a stats queue around a ResourceRequest carrying the id, worker thread name, storage,
     * retry settings and response parser. With the flag true it uses DiskStorage and the default
     * retry settings; with false it uses SqlStorage and a RetryConfig.Builder with six fixed
     * values. getAdStatsQueue passes true and getAdStatsBatchQueue passes false. The fourth
     * ResourceRequest argument is null in both cases.
     */
    public static HttpQueue<AdStatsTracker.AdStatsEvent> createStatsQueue(String id, String threadName, boolean isUseSqlCache) {
        DiskStorage diskStorage;
        RetryConfig.Builder config;

        if (isUseSqlCache) {
            diskStorage = new DiskStorage(AppHolder.getContext());
            config = RetryConfig.Builder.createDefault();
        } else {
            config = new RetryConfig.Builder(3, 120000L, 15000L, 5, 172800000L, 300000L);
            diskStorage = new SqlStorage(AppHolder.getContext());
        }
        HttpEventResponseParser response = new HttpEventResponseParser();

        ResourceRequest req = new ResourceRequest(
                id,
                threadName,
                diskStorage,
                null,
                config,
                response
        );
        return new HttpQueue<>(req);
    }

    /**
     * Double-checked creation on AppHolder.class as in getAdStatsBatchQueue, with its own id and
     * thread name and the flag true.
     */
    public static HttpQueue<AdStatsTracker.AdStatsEvent> getAdStatsQueue() {
        if (adStatsQueue == null) {
            synchronized (AppHolder.class) {
                if (adStatsQueue == null) {
                    adStatsQueue = createStatsQueue("ttad_bk_stats", "AdStatsEventThread", true);
                }
            }
        }
        return adStatsQueue;
    }

    /**
     * Double-checked singleton on AdStatsTracker.class; the volatile field lets other threads see
     * the constructed tracker.
     */
    public static AdStatsTracker getAdEventTracker() {
        if (adEventTracker == null) {
            synchronized (AdStatsTracker.class) {
                if (adEventTracker == null) {
                    adEventTracker = new AdStatsTracker();
                }
            }
        }
        return adEventTracker;
    }

    /**
     * Adapts an update listener for the activate steps of buildDownloadChain; a null listener
     * gives null, which is then handed to CompositeListener next to the service listener.
     */
    public static ChainListener createRequestLogger(UpdateListener listener) {
        if (listener == null) {
            return null;
        }
        return new ActivateAdapter(listener);
    }

    /**
     * Double-checked singleton; both the store and its CacheConfig are built from the AppHolder
     * context on the first call.
     */
    public static CacheStore getCacheManager() {
        if (cacheManager == null) {
            synchronized (CacheStore.class) {
                if (cacheManager == null) {
                    cacheManager = new CacheStoreImpl(AppHolder.getContext(), new CacheConfig(AppHolder.getContext()));
                }
            }
        }
        return cacheManager;
    }

    /**
     * Returns a fresh list on each call of the four required file-provider entries, each pointing
     * at a Download directory under a different root; checkInitConfig removes matches from it, so
     * the list must not be cached.
     */
    public static List<FileProviderPath> getDefaultFileProviderPaths() {
        List<FileProviderPath> paths = new ArrayList<>();
        paths.add(new FileProviderPath("external-path", "tt_external_download", "Download"));
        paths.add(new FileProviderPath("external-files-path", "tt_external_files_download", "Download"));
        paths.add(new FileProviderPath("files-path", "tt_internal_file_download", "Download"));
        paths.add(new FileProviderPath("cache-path", "tt_internal_cache_download", "Download"));
        return paths;
    }

    /**
     * Returns null for an empty event name, logging only when WebLogger is enabled. extJson is
     * stored as its string form. The id is parsed as a long; a null or non-numeric id is logged,
     * the event keeps whatever id WebEvent starts with, and it is still returned.
     */
    public static WebEvent createWebEvent(String event, String id, boolean useFallback, JSONObject extJson) {
        if (TextUtils.isEmpty(event)) {
            if (WebLogger.enabled) {
                WebLogger.log("WebViewJsUtil no event name, ignore " + event, null);
            }
            return null;
        }
        WebEvent eventObject = new WebEvent(event, useFallback, extJson != null ? extJson.toString() : null);
        if (!TextUtils.isEmpty(event)) {
            try {
                long parseId = Long.parseLong(id);
                eventObject.id = parseId;
            } catch (NumberFormatException e) {
                WebLogger.logException(e);
            }
        }
        return eventObject;
    }

    /**
     * True for the mounted and mounted-read-only states; any other state returns false at once.
     * Only when reading the state throws does it fall back to StorageHelper's reflective storage
     * methods, created on first use with double-checked locking, and then it reports true if any
     * emulated volume is mounted. getPath and isEmulated are taken from the first volume's class
     * and applied to every volume.
     */
    public static boolean isExternalStorageReadable() {
        try {
            String state = Environment.getExternalStorageState();
            if (Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
                return true;
            }
        } catch (Exception exception) {
            if (StorageHelper.instance == null) {
                synchronized (StorageHelper.class) {
                    if (StorageHelper.instance == null) {
                        StorageHelper.instance = new StorageHelper();
                    }
                }
            }
            StorageHelper helper = StorageHelper.instance;
            if (helper.storageManager != null && helper.getVolumeListMethod != null && helper.getVolumeStateMethod != null) {
                try {
                    // A null or empty volume list leaves nothing to check and gives false.
                    Object[] volumes = (Object[]) helper.getVolumeListMethod.invoke(helper.storageManager, new Object[0]);
                    if (volumes == null || volumes.length == 0) {
                        return false;
                    }
                    Method getPath = volumes[0].getClass().getMethod("getPath");
                    Method isEmulated = volumes[0].getClass().getMethod("isEmulated");
                    if (getPath == null || isEmulated == null) {
                        return false;
                    }
                    // only emulated volumes are checked for a mounted state
                    for (Object volume : volumes) {
                        if ((Boolean) isEmulated.invoke(volume, new Object[0])) {
                            String path = (String) getPath.invoke(volume, new Object[0]);
                            if (helper.getVolumeStateMethod.invoke(helper.storageManager, path).equals(Environment.MEDIA_MOUNTED)) {
                                return true;
                            }
                        }
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * Picks a device-specific adapter by testing in a fixed order and returning on the first
     * match, so reordering the tests changes which adapter a device gets. A manufacturer substring
     * test comes first and wraps a GenericRomAdapter; next, GenericRomAdapter itself is used when
     * its reflective provider class, instance and id method were all resolved. Tests on a support
     * flag, the ROM name, the manufacturer and the brand follow. Above Android P, further brand,
     * ROM-name and fingerprint tests come next and DefaultRomAdapter is the final fallback; on P
     * and below the method can return null.
     */
    public static RomAdapter getRomAdapter(Context context) {
        String manufacturer = Build.MANUFACTURER;
        if (!TextUtils.isEmpty(manufacturer) && manufacturer.toLowerCase().contains("oppo")) {
            return new OppoAdapter(new GenericRomAdapter());
        }
        boolean isGeneral =
                (GenericRomAdapter.providerClass != null
                        && GenericRomAdapter.providerInstance != null
                        && GenericRomAdapter.getIdMethod != null);
        if (isGeneral) {
            return new GenericRomAdapter();
        } else if (MiuiAdapter.supported.get()) {
            return new MiuiAdapter(context);
        } else if (RomUtils.getRomName().toUpperCase().contains("HUAWEI")) {
            return new HuaweiAdapter();
        } else if ("OnePlus".equalsIgnoreCase(manufacturer)) {
            return new OppoAdapter();
        } else if (Build.BRAND != null && Build.BRAND.toLowerCase(Locale.ENGLISH).contains("meizu")) {
            return new MeizuAdapter();
        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            boolean isSamsung =
                    "samsung".equalsIgnoreCase(Build.BRAND)
                            || "samsung".equalsIgnoreCase(Build.MANUFACTURER);
            if (isSamsung) {
                return new SamsungAdapter();
            } else if (RomUtils.getRomName().toUpperCase().contains("NUBIA")) {
                return new NubiaAdapter();
            } else {
                boolean isVivo = false;
                // The marker is searched in the build fingerprint; only when the fingerprint is
                // empty is the incremental version read instead, from the first line of a getprop
                // command's output.
                String fingerprint = Build.FINGERPRINT;
                if (!TextUtils.isEmpty(fingerprint)) {
                    isVivo = fingerprint.contains("VIBEUI_V2");
                } else {
                    BufferedReader input = null;
                    String rom = "";
                    Process process = null;
                    try {
                        // A failure to start the command or read its output leaves rom empty,
                        // which counts as no match; the reader is closed in finally.
                        process = Runtime.getRuntime().exec("getprop ro.build.version.incremental");
                        input = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
                        rom = input.readLine();
                        process.destroy();
                    } catch (Throwable ignore) {
                    } finally {
                        if (input != null) {
                            try {
                                input.close();
                            } catch (IOException ignore) {
                            }
                        }
                    }
                    if (!TextUtils.isEmpty(rom) && rom.contains("VIBEUI_V2")) {
                        isVivo = true;
                    }
                }
                if (isVivo) {
                    return new VivoAdapter();
                } else if (RomUtils.getRomName().toUpperCase().contains("ASUS")) {
                    return new AsusAdapter();
                } else {
                    return new DefaultRomAdapter();
                }
            }
        } else {
            boolean isMiui = false;
            try {
                // Loading succeeds only when this class exists on the device; a loaded class
                // always has a non-empty name, so success alone sets the flag, which rules out the
                // adapter below.
                Class<?> aClass = Class.forName("miui.os.Build");
                isMiui = aClass.getName().length() > 0;
            } catch (Exception ignore) {
            }
            if (!isMiui && HuaweiAdapter.isSupported(context)) {
                return new HuaweiAdapter();
            } else {
                return null;
            }
        }
    }

    /**
     * True for the body methods of hasBodyMethod plus OPTIONS, DELETE, PROPFIND, MKCOL and LOCK;
     * any other name, including GET, HEAD and lowercase spellings, gives false.
     */
    public static boolean isHttpMethodValid(String method) {
        return hasBodyMethod(method) ||
                method.equals("OPTIONS") ||
                method.equals("DELETE") ||
                method.equals("PROPFIND") ||
                method.equals("MKCOL") ||
                method.equals("LOCK");
    }

    /**
     * Turns response headers into an HttpCacheEntry, or returns null when Cache-Control has
     * no-cache or no-store. With Cache-Control present, the soft expiry is now plus max-age and
     * the hard expiry adds stale-while-revalidate unless must-revalidate or proxy-revalidate is
     * set. Example: max-age=60, stale-while-revalidate=30 gives softTtl now+60000 and ttl
     * now+90000; with must-revalidate added, both are now+60000. Without Cache-Control, Expires
     * minus Date is added to now when Date is known and Expires is not earlier; otherwise both
     * stay 0.
     */
    public static HttpCacheEntry parseCacheHeaders(NetResponse response) {
        long now = System.currentTimeMillis();
        Map<String, String> headers = response.headers;
        long serverDate = 0;
        long lastModified = 0;
        long serverExpires = 0;
        long softExpire = 0;
        long finalExpire = 0;
        long maxAgeSeconds = 0;
        long staleWhileRevalidateSeconds = 0;
        boolean hasCacheControl = false;
        boolean mustRevalidate = false;
        String serverEtag;
        String headerValue;

        headerValue = headers.get("Date");
        if (headerValue != null) {
            serverDate = parseHttpDate(headerValue);
        }

        headerValue = headers.get("Cache-Control");
        if (headerValue != null) {
            hasCacheControl = true;
            // Directives are split on commas, trimmed and compared case-sensitively; a max-age or
            // stale-while-revalidate value that fails to parse leaves that number at 0.
            String[] tokens = headerValue.split(",", 0);
            for (int i = 0; i < tokens.length; i++) {
                String token = tokens[i].trim();
                if (token.equals("no-cache") || token.equals("no-store")) {
                    return null;
                } else if (token.startsWith("max-age=")) {
                    try {
                        // 8 and 23 are the lengths of the max-age= and stale-while-revalidate=
                        // prefixes, so the substring is just the number.
                        maxAgeSeconds = Long.parseLong(token.substring(8));
                    } catch (Exception ignore) {
                    }
                } else if (token.startsWith("stale-while-revalidate=")) {
                    try {
                        staleWhileRevalidateSeconds = Long.parseLong(token.substring(23));
                    } catch (Exception ignore) {
                    }
                } else if (token.equals("must-revalidate") || token.equals("proxy-revalidate")) {
                    mustRevalidate = true;
                }
            }
        }

        headerValue = headers.get("Expires");
        if (headerValue != null) {
            serverExpires = parseHttpDate(headerValue);
        }

        headerValue = headers.get("Last-Modified");
        if (headerValue != null) {
            lastModified = parseHttpDate(headerValue);
        }

        serverEtag = headers.get("ETag");

        if (hasCacheControl) {
            softExpire = now + maxAgeSeconds * 1000;
            finalExpire = mustRevalidate ? softExpire : softExpire + staleWhileRevalidateSeconds * 1000;
        } else if (serverDate > 0 && serverExpires >= serverDate) {
            softExpire = now + (serverExpires - serverDate);
            finalExpire = softExpire;
        }

        // Date and Last-Modified are stored as parsed, with 0 when absent or unparsable.
        HttpCacheEntry entry = new HttpCacheEntry();
        entry.data = response.data;
        entry.responseCode = response.responseCode;
        entry.etag = serverEtag;
        entry.softTtl = softExpire;
        entry.ttl = finalExpire;
        entry.serverDate = serverDate;
        entry.lastModified = lastModified;
        entry.headers = headers;
        entry.allHeaders = response.allHeaders;
        return entry;
    }

    /**
     * Removes stale using.lock files in the old version directories of one access key while
     * holding that key's locks. It gives up at once if the update lock cannot be taken, so it
     * never waits for an update in progress, and then it blocks on the select lock. The nested
     * finally blocks release the locks in reverse order, also on the early return when there are
     * no old versions.
     */
    public static void cleanupLockedDirs(String accessKeyPath) {
        UpdateLock updateLock = UpdateLock.tryLock(accessKeyPath + File.separator + "update.lock");
        if (updateLock == null) {
            return;
        }
        try {
            SelectLock selectLock = SelectLock.lock(accessKeyPath + File.separator + "select.lock");
            try {
                // listCacheVersions leaves out the highest-numbered version, so that directory
                // keeps its lock file; the call also queues deletion of leftover directories.
                List<File> versionDirs = listCacheVersions(accessKeyPath);
                if (versionDirs == null || versionDirs.isEmpty()) {
                    return;
                }
                for (File dir : versionDirs) {
                    String locked = dir.getAbsolutePath() + File.separator + "using.lock";
                    UsingLock.cleanUp(locked);
                }
            } finally {
                selectLock.unlock();
            }
        } finally {
            updateLock.unlock();
        }
    }

    /**
     * Assembles the package-update pipeline as interceptors run in list order: a local check, an
     * update-check step, package download, a branch selector and a result step.
     * BranchSelectInterceptor receives a map of three named branches, branch_zip,
     * branch_single_file and branch_myarchive_file. Each branch is a PatchFullSelectInterceptor
     * over its own patch and full sub-branches, followed by FinishInterceptor. Listener adapters
     * are built from listener, or null when it is absent, and paired through CompositeListener
     * with the listener that services holds for the same interceptor class.
     */
    public static Chain<Object> buildDownloadChain(UpdateListener listener, File dir, GeckoConfig request, InterceptorListeners services, Map<String, Map<String, Object>> accessCache, Map<String, List<CheckRequestBodyModel.TargetChannel>> deviceChannels, String appVersion) {
        List<Interceptor> interceptors = new ArrayList<>();

        // The local check receives the target directory and the configured access keys; its
        // listener comes only from services.
        Interceptor.Builder checkLocal = new Interceptor.Builder();
        checkLocal.setType(CheckLocalInterceptor.class);
        checkLocal.setArgs(dir, request.accessKeys);
        checkLocal.listener = services.get(CheckLocalInterceptor.class);
        interceptors.add(checkLocal.build());

        // This step receives the request, the access cache, the device channel map, the listener
        // and the app version; its listener pairs a CheckUpdateAdapter with the service listener
        // registered under the same class.
        Interceptor.Builder checkUpdate = new Interceptor.Builder();
        checkUpdate.setType(com.bytedance.sdk.openadsdk.preload.geckox.d.c.class);
        checkUpdate.setArgs(request, accessCache, deviceChannels, listener, appVersion);
        checkUpdate.listener = new CompositeListener(listener == null ? null : new CheckUpdateAdapter(listener),
                services.get(com.bytedance.sdk.openadsdk.preload.geckox.d.c.class));
        interceptors.add(checkUpdate.build());

        // Download receives only the request's downloader; its listener is a DownloadZipAdapter or
        // null, with no service listener attached.
        Interceptor.Builder download = new Interceptor.Builder();
        download.setType(DownloadPackageInterceptor.class);
        download.setArgs(request.downloader);
        download.listener = listener == null ? null : new DownloadZipAdapter(listener);
        interceptors.add(download.build());

        // Branch names must stay unique within each map; every containsKey guard throws
        // IllegalArgumentException on a repeated name.
        Map<String, Branches.Branch> branchMap = new HashMap<>();

        // zip package branch
        if (branchMap.containsKey("branch_zip")) {
            throw new IllegalArgumentException("duplicated branch name");
        }
        Branches.Branch zipBranch = new Branches.Branch();
        branchMap.put("branch_zip", zipBranch);
        Map<String, Branches.Branch> zipBranchMap = new HashMap<>();
        if (zipBranchMap.containsKey("patch")) {
            throw new IllegalArgumentException("duplicated branch name");
        }
        Branches.Branch zipPatchBranch = new Branches.Branch();
        zipBranchMap.put("patch", zipPatchBranch);
        // Zip patch order: start, download, verify, merge, unzip, update, activate. The download
        // step gets the start adapter from getDownloadAdapter, the middle steps
        // DownloadEventAdapter, and activate the ActivateAdapter from createRequestLogger.
        List<Interceptor> zipPatchInterceptors = new ArrayList<>();
        Interceptor.Builder zipPatchStart = new Interceptor.Builder();
        zipPatchStart.setType(PatchStartInterceptor.class);
        zipPatchInterceptors.add(zipPatchStart.build());
        Interceptor.Builder zipPatchDownload = new Interceptor.Builder();
        zipPatchDownload.setType(ZipPatchDownloadInterceptor.class);
        zipPatchDownload.setArgs(request, dir);
        zipPatchDownload.listener = new CompositeListener(getDownloadAdapter(listener), services.get(ZipPatchDownloadInterceptor.class));
        zipPatchInterceptors.add(zipPatchDownload.build());
        Interceptor.Builder zipPatchVerify = new Interceptor.Builder();
        zipPatchVerify.setType(ZipPatchVerifyInterceptor.class);
        zipPatchVerify.listener = new CompositeListener(createDownloadAdapter(listener), services.get(ZipPatchVerifyInterceptor.class));
        zipPatchInterceptors.add(zipPatchVerify.build());
        Interceptor.Builder zipPatchMerge = new Interceptor.Builder();
        zipPatchMerge.setType(ZipPatchMergeInterceptor.class);
        zipPatchMerge.setArgs(request);
        zipPatchMerge.listener = new CompositeListener(createDownloadAdapter(listener), services.get(ZipPatchMergeInterceptor.class));
        zipPatchInterceptors.add(zipPatchMerge.build());
        Interceptor.Builder zipPatchUnzip = new Interceptor.Builder();
        zipPatchUnzip.setType(ZipPatchUnzipInterceptor.class);
        zipPatchUnzip.listener = new CompositeListener(createDownloadAdapter(listener), services.get(ZipPatchUnzipInterceptor.class));
        zipPatchInterceptors.add(zipPatchUnzip.build());
        Interceptor.Builder zipPatchUpdate = new Interceptor.Builder();
        zipPatchUpdate.setType(ZipPatchUpdateInterceptor.class);
        zipPatchUpdate.listener = new CompositeListener(createDownloadAdapter(listener), services.get(ZipPatchUpdateInterceptor.class));
        zipPatchInterceptors.add(zipPatchUpdate.build());
        Interceptor.Builder zipPatchActivate = new Interceptor.Builder();
        zipPatchActivate.setType(ZipPatchActivateInterceptor.class);
        zipPatchActivate.listener = new CompositeListener(createRequestLogger(listener), services.get(ZipPatchActivateInterceptor.class));
        zipPatchInterceptors.add(zipPatchActivate.build());
        zipPatchBranch.interceptors.addAll(zipPatchInterceptors);

        if (zipBranchMap.containsKey("full")) {
            throw new IllegalArgumentException("duplicated branch name");
        }
        Branches.Branch zipFullBranch = new Branches.Branch();
        zipBranchMap.put("full", zipFullBranch);
        // Zip full order is the patch order without merge and update: start, download, verify,
        // unzip, activate.
        List<Interceptor> zipFullInterceptors = new ArrayList<>();
        Interceptor.Builder zipFullStart = new Interceptor.Builder();
        zipFullStart.setType(FullStartInterceptor.class);
        zipFullInterceptors.add(zipFullStart.build());
        Interceptor.Builder zipFullDownload = new Interceptor.Builder();
        zipFullDownload.setType(ZipFullDownloadInterceptor.class);
        zipFullDownload.setArgs(request, dir);
        zipFullDownload.listener = new CompositeListener(getDownloadAdapter(listener), services.get(ZipFullDownloadInterceptor.class));
        zipFullInterceptors.add(zipFullDownload.build());
        Interceptor.Builder zipFullVerify = new Interceptor.Builder();
        zipFullVerify.setType(ZipFullVerifyInterceptor.class);
        zipFullVerify.listener = new CompositeListener(createDownloadAdapter(listener), services.get(ZipFullVerifyInterceptor.class));
        zipFullInterceptors.add(zipFullVerify.build());
        Interceptor.Builder zipFullUnzip = new Interceptor.Builder();
        zipFullUnzip.setType(ZipFullUnzipInterceptor.class);
        zipFullUnzip.listener = new CompositeListener(createDownloadAdapter(listener), services.get(ZipFullUnzipInterceptor.class));
        zipFullInterceptors.add(zipFullUnzip.build());
        Interceptor.Builder zipFullActivate = new Interceptor.Builder();
        zipFullActivate.setType(ZipFullActivateInterceptor.class);
        zipFullActivate.listener = new CompositeListener(createRequestLogger(listener), services.get(ZipFullActivateInterceptor.class));
        zipFullInterceptors.add(zipFullActivate.build());
        zipFullBranch.interceptors.addAll(zipFullInterceptors);

        // The selector receives the patch and full map and no listener; FinishInterceptor ends the
        // branch after the chosen sub-branch has run.
        Interceptor.Builder zipSelect = new Interceptor.Builder();
        zipSelect.setType(PatchFullSelectInterceptor.class);
        zipSelect.setArgs(zipBranchMap);
        zipSelect.listener = null;
        zipBranch.interceptors.add(zipSelect.build());
        Interceptor.Builder zipFinish = new Interceptor.Builder();
        zipFinish.setType(FinishInterceptor.class);
        zipBranch.interceptors.add(zipFinish.build());

        // single file branch
        if (branchMap.containsKey("branch_single_file")) {
            throw new IllegalArgumentException("duplicated branch name");
        }
        Branches.Branch singleFileBranch = new Branches.Branch();
        branchMap.put("branch_single_file", singleFileBranch);
        Map<String, Branches.Branch> singleFileBranchMap = new HashMap<>();
        if (singleFileBranchMap.containsKey("patch")) {
            throw new IllegalArgumentException("duplicated branch name");
        }
        Branches.Branch filePatchBranch = new Branches.Branch();
        singleFileBranchMap.put("patch", filePatchBranch);
        // Single-file patch order: start, download, verify, merge, copy, activate, with no unzip
        // step.
        List<Interceptor> filePatchInterceptors = new ArrayList<>();
        Interceptor.Builder filePatchStart = new Interceptor.Builder();
        filePatchStart.setType(PatchStartInterceptor.class);
        filePatchInterceptors.add(filePatchStart.build());
        Interceptor.Builder filePatchDownload = new Interceptor.Builder();
        filePatchDownload.setType(FilePatchDownloadInterceptor.class);
        filePatchDownload.setArgs(request, dir);
        filePatchDownload.listener = new CompositeListener(getDownloadAdapter(listener), services.get(FilePatchDownloadInterceptor.class));
        filePatchInterceptors.add(filePatchDownload.build());
        Interceptor.Builder filePatchVerify = new Interceptor.Builder();
        filePatchVerify.setType(FilePatchVerifyInterceptor.class);
        filePatchVerify.listener = new CompositeListener(createDownloadAdapter(listener), services.get(FilePatchVerifyInterceptor.class));
        filePatchInterceptors.add(filePatchVerify.build());
        Interceptor.Builder filePatchMerge = new Interceptor.Builder();
        filePatchMerge.setType(FilePatchMergeInterceptor.class);
        filePatchMerge.setArgs(request);
        filePatchMerge.listener = new CompositeListener(createDownloadAdapter(listener), services.get(FilePatchMergeInterceptor.class));
        filePatchInterceptors.add(filePatchMerge.build());
        Interceptor.Builder filePatchCopy = new Interceptor.Builder();
        filePatchCopy.setType(FilePatchCopyInterceptor.class);
        filePatchCopy.listener = new CompositeListener(createDownloadAdapter(listener), services.get(FilePatchCopyInterceptor.class));
        filePatchInterceptors.add(filePatchCopy.build());
        Interceptor.Builder filePatchActivate = new Interceptor.Builder();
        filePatchActivate.setType(FilePatchActivateInterceptor.class);
        filePatchActivate.listener = new CompositeListener(createRequestLogger(listener), services.get(FilePatchActivateInterceptor.class));
        filePatchInterceptors.add(filePatchActivate.build());
        filePatchBranch.interceptors.addAll(filePatchInterceptors);

        if (singleFileBranchMap.containsKey("full")) {
            throw new IllegalArgumentException("duplicated branch name");
        }
        Branches.Branch fileFullBranch = new Branches.Branch();
        singleFileBranchMap.put("full", fileFullBranch);
        // Single-file full order: start, download, verify, activate.
        List<Interceptor> fileFullInterceptors = new ArrayList<>();
        Interceptor.Builder fileFullStart = new Interceptor.Builder();
        fileFullStart.setType(FullStartInterceptor.class);
        fileFullInterceptors.add(fileFullStart.build());
        Interceptor.Builder fileFullDownload = new Interceptor.Builder();
        fileFullDownload.setType(FileFullDownloadInterceptor.class);
        fileFullDownload.setArgs(request, dir);
        fileFullDownload.listener = new CompositeListener(getDownloadAdapter(listener), services.get(FileFullDownloadInterceptor.class));
        fileFullInterceptors.add(fileFullDownload.build());
        Interceptor.Builder fileFullVerify = new Interceptor.Builder();
        fileFullVerify.setType(FileFullVerifyInterceptor.class);
        fileFullVerify.listener = new CompositeListener(createDownloadAdapter(listener), services.get(FileFullVerifyInterceptor.class));
        fileFullInterceptors.add(fileFullVerify.build());
        Interceptor.Builder fileFullActivate = new Interceptor.Builder();
        fileFullActivate.setType(FileFullActivateInterceptor.class);
        fileFullActivate.listener = new CompositeListener(createRequestLogger(listener), services.get(FileFullActivateInterceptor.class));
        fileFullInterceptors.add(fileFullActivate.build());
        fileFullBranch.interceptors.addAll(fileFullInterceptors);

        Interceptor.Builder fileSelect = new Interceptor.Builder();
        fileSelect.setType(PatchFullSelectInterceptor.class);
        fileSelect.setArgs(singleFileBranchMap);
        fileSelect.listener = null;
        singleFileBranch.interceptors.add(fileSelect.build());
        Interceptor.Builder fileFinish = new Interceptor.Builder();
        fileFinish.setType(FinishInterceptor.class);
        singleFileBranch.interceptors.add(fileFinish.build());

        // archive branch, both sub-branches are empty
        if (branchMap.containsKey("branch_myarchive_file")) {
            throw new IllegalArgumentException("duplicated branch name");
        }
        Branches.Branch myarchiveBranch = new Branches.Branch();
        branchMap.put("branch_myarchive_file", myarchiveBranch);
        Map<String, Branches.Branch> myarchiveBranchMap = new HashMap<>();
        if (myarchiveBranchMap.containsKey("patch")) {
            throw new IllegalArgumentException("duplicated branch name");
        }
        Branches.Branch archivePatchBranch = new Branches.Branch();
        myarchiveBranchMap.put("patch", archivePatchBranch);
        // The empty list is only copied from, so the sub-branch's own interceptor list stays empty
        // but remains modifiable.
        List<Interceptor> archivePatchInterceptors = Collections.emptyList();
        archivePatchBranch.interceptors.addAll(archivePatchInterceptors);
        if (myarchiveBranchMap.containsKey("full")) {
            throw new IllegalArgumentException("duplicated branch name");
        }
        Branches.Branch archiveFullBranch = new Branches.Branch();
        myarchiveBranchMap.put("full", archiveFullBranch);
        List<Interceptor> archiveFullInterceptors = Collections.emptyList();
        archiveFullBranch.interceptors.addAll(archiveFullInterceptors);

        Interceptor.Builder archiveSelect = new Interceptor.Builder();
        archiveSelect.setType(PatchFullSelectInterceptor.class);
        archiveSelect.setArgs(myarchiveBranchMap);
        archiveSelect.listener = null;
        myarchiveBranch.interceptors.add(archiveSelect.build());
        Interceptor.Builder archiveFinish = new Interceptor.Builder();
        archiveFinish.setType(FinishInterceptor.class);
        myarchiveBranch.interceptors.add(archiveFinish.build());

        // Placed after download and before the result step, so whichever branch is selected runs
        // between those two.
        Interceptor.Builder branchSelect = new Interceptor.Builder();
        branchSelect.setType(BranchSelectInterceptor.class);
        branchSelect.setArgs(branchMap);
        branchSelect.listener = null;
        interceptors.add(branchSelect.build());

        Interceptor.Builder result = new Interceptor.Builder();
        result.setType(ResultInterceptor.class);
        // ResultInterceptor runs last; it reports through an UpdateResultAdapter when a listener
        // exists.
        result.listener = listener == null ? null : new UpdateResultAdapter(listener);
        interceptors.add(result.build());
        // No ChainConfig or event is passed, so buildChain supplies the default config and leaves
        // the event null.
        return buildChain(interceptors, null, null);
    }

    /**
     * Null-safe factory for the DownloadEventAdapter attached to the verify, merge, unzip, update
     * and copy steps.
     */
    public static ChainListener createDownloadAdapter(UpdateListener listener) {
        if (listener == null) {
            return null;
        }
        return new DownloadEventAdapter(listener);
    }

    /**
     * Wraps the interceptors in a RealChain that starts at index 0. The list is copied and made
     * unmodifiable, so later changes to the caller's list do not reach the chain. A null config is
     * replaced with ChainConfig.Default, while the event may stay null; a null list throws
     * IllegalArgumentException. The raw RealChain is returned as Chain<IN> through an unchecked
     * conversion, so IN is whatever the caller asks for.
     */
    public static <IN> Chain<IN> buildChain(List<Interceptor> interceptors, ChainConfig chainConfig, ChainEvent chainEvent) {
        if (interceptors == null) {
            throw new IllegalArgumentException("interceptors == null !");
        }
        ChainConfig config = chainConfig == null ? new ChainConfig.Default() : chainConfig;
        return new RealChain(
                Collections.unmodifiableList(new ArrayList<>(interceptors)),
                0,
                config,
                chainEvent
        );
    }


    /**
     * Collects device identifiers and properties into one JSON object. All puts sit in a single
     * try, so the first exception stops collection and the partly filled object is returned.
     * DeviceInfo is initialised on demand, under its class lock with a second check, before uuid,
     * ssid and the system compile time are read. type is 3 for a television, 2 for a large screen
     * and 1 otherwise, with television tested first; os is always 1.
     */
    public static JSONObject buildDeviceInfo(Context context) {
        JSONObject deviceInfo = new JSONObject();
        try {
            deviceInfo.put("imei", DeviceIds.getImei(context));
            deviceInfo.put("android_id", DeviceIds.getAndroidId(context));
            if (TextUtils.isEmpty(DeviceInfo.uuid) && !DeviceInfo.initialized) {
                synchronized (DeviceInfo.class) {
                    if (!DeviceInfo.initialized) {
                        DeviceInfo.init(context);
                    }
                }
            }
            deviceInfo.put("uuid", DeviceInfo.uuid);
            ConfigManager.getInstance().getBaseHelper();
            if (TextUtils.isEmpty(DeviceInfo.ssid) && !DeviceInfo.initialized) {
                synchronized (DeviceInfo.class) {
                    if (!DeviceInfo.initialized) {
                        DeviceInfo.init(context);
                    }
                }
            }
            deviceInfo.put("ssid", DeviceInfo.ssid);
            deviceInfo.put("wifi_mac", DeviceInfo.getWifiMac(context));
            deviceInfo.put("imsi", DeviceInfo.getImsi(context));
            // Milliseconds since boot, stored as a string.
            deviceInfo.put("power_on_time", "" + SystemClock.elapsedRealtime());
            deviceInfo.put("rom_version", RomInfo.getRomVersion());
            if (DeviceInfo.sysCompilingTime == null && !DeviceInfo.initialized) {
                synchronized (DeviceInfo.class) {
                    if (!DeviceInfo.initialized) {
                        DeviceInfo.init(context);
                    }
                }
            }
            deviceInfo.put("sys_compiling_time", DeviceInfo.sysCompilingTime);
            deviceInfo.put("type", isTelevision(context) ? 3 : isLargeScreen(context) ? 2 : 1);
            deviceInfo.put("os", 1);
            deviceInfo.put("os_version", "" + Build.VERSION.RELEASE);
            deviceInfo.put("vendor", Build.MANUFACTURER);
            deviceInfo.put("model", Build.MODEL);
            deviceInfo.put("language", Locale.getDefault().getLanguage());
            deviceInfo.put("conn_type", NetworkUtils.getNetworkTypeCode(context));
            deviceInfo.put("mac", getMacAddress());
            ViewHelper.init(context);
            deviceInfo.put("screen_width", ViewHelper.screenWidth);
            ViewHelper.init(context);
            deviceInfo.put("screen_height", ViewHelper.screenHeight);
            deviceInfo.put("oaid", OaidHelper.getOaid());
            deviceInfo.put("free_space", FreeSpaceInfo.freeSpace);
            deviceInfo.put("applog_did", AppLog.getDid());
            SecDidProvider.getInstance(DeviceInfo.getContext(context));
            SecDidSource secDidSource = SecDidProvider.source;
            String secDeviceId;
            if (secDidSource == null || (secDeviceId = secDidSource.callback.onEvent()).length() <= 100) {
                secDeviceId = "";
            }
            deviceInfo.put("sec_did", secDeviceId);
        } catch (Throwable ignore) {
        }
        return deviceInfo;
    }

    /**
     * Chooses a buffer implementation from the expected size. A size of 0 or less gives a
     * FileBuffer; a positive size tries a memory-mapped MMapBuffer and, if that throws, falls back
     * to a RandomAccessFileBuffer of the same size. A FileBuffer failure becomes an IOException
     * and a fallback failure a RuntimeException, each naming the file; both leave through
     * sneakyThrow, so an IOException can reach callers even though the method declares none.
     */
    public static Buffer createBuffer(Context context, File file, long size) {
        try {
            Buffer buffer;
            if (size <= 0) {
                try {
                    buffer = new FileBuffer(file);
                } catch (Exception e) {
                    throw new IOException("create FileBuffer failed! file:" + file.getAbsolutePath() + " caused by:" + e.getMessage(), e);
                }
            } else {
                try {
                    buffer = new MMapBuffer(size, file);
                } catch (Exception ex) {
                    // fall back to a RandomAccessFile
                    GeckoLogger.warn("gecko-debug-tag", "mmap failed:", ex);
                    try {
                        buffer = new RandomAccessFileBuffer(size, file);
                    } catch (Exception e) {
                        throw new RuntimeException("create random access file failed! file:" + file.getAbsolutePath() + " caused by:" + e.getMessage(), e);
                    }
                }
            }
            GeckoLogger.debug("gecko-debug-tag", "buffer type:" + buffer.getClass());
            return buffer;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Stricter than isExternalStorageReadable: read-only media gives false here, as does any
     * exception.
     */
    public static boolean isExternalStorageMounted() {
        try {
            String state = Environment.getExternalStorageState();
            return Environment.MEDIA_MOUNTED.equals(state);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Tries wlan0 and then eth0, but only when ConfigManager has a BaseHelper; without one, or
     * when both lookups come back empty, the fixed default string is returned, so the result is
     * never null or empty.
     */
    @NonNull
    public static String getMacAddress() {
        String macAddress = "DU:MM:YA:DD:RE:SS";
        BaseHelper helper = ConfigManager.getInstance().getBaseHelper();
        if (helper != null) {
            macAddress = getMacAddressOfInterface("wlan0");
            if (TextUtils.isEmpty(macAddress)) {
                macAddress = getMacAddressOfInterface("eth0");
            }
        }
        if (!TextUtils.isEmpty(macAddress)) {
            return macAddress;
        } else {
            return "DU:MM:YA:DD:RE:SS";
        }
    }

    /**
     * Null-safe factory for the DownloadStartAdapter attached to the download step of each branch.
     */
    public static ChainListener getDownloadAdapter(UpdateListener listener) {
        if (listener == null) {
            return null;
        }
        return new DownloadStartAdapter(listener);
    }

    /**
     * Appends two fixed tokens and the version to the WebView's user agent, so version 3 turns UA
     * into UA open_news open_news_u_s/3. A null WebView or an empty user agent gives an empty
     * string. WebView settings belong to the WebView's thread, so call this on that thread.
     */
    public static String getUserAgent(WebView webView, int version) {
        if (webView == null) {
            return "";
        }
        WebSettings settings = webView.getSettings();
        String userAgentString = settings.getUserAgentString();
        if (TextUtils.isEmpty(userAgentString)) {
            return "";
        }
        StringBuilder sb = new StringBuilder(userAgentString);
        sb.append(" open_news");
        sb.append(" open_news_u_s/");
        sb.append(version);
        return sb.toString();
    }

    /**
     * Examines the version directories of one access key and returns every parsed version except
     * the highest, or null when the directory holds fewer than two entries accepted by
     * VersionDirFilter. As side effects, --pending-delete and unparsable directories are queued
     * for background deletion, as are --updating directories whose version is not above the
     * highest. Example: 3, 5, 4, 6--updating, 2--updating and abc give [3, 4]; abc and 2--updating
     * are deleted and 6--updating is kept. The result does not depend on listing order.
     */
    public static List<File> listCacheVersions(String accessKeyPath) {
        File accessDir = new File(accessKeyPath);
        File[] versions = accessDir.listFiles(new VersionDirFilter());
        if ((versions == null) || (versions.length == 0)
                || (versions.length == 1)) {
            return null;
        }
        List<File> updatingList = new ArrayList<>();
        List<File> versionList = new ArrayList<>();
        // Store latest version dir
        File latestDir = null;
        // Store latest version number
        long oldVersion = -1;

        for (File versionDir : versions) {
            String versionStr = versionDir.getName();
            if (versionStr.endsWith("--updating")) {
                updatingList.add(versionDir);
                continue;
            }
            if (versionStr.endsWith("--pending-delete")) {
                // leftover directory, delete it here
                deleteFileInBackground(versionDir);
            } else {
                try {
                    long currentVersion = Long.parseLong(versionStr);
                    // A higher number pushes the previous latest into the returned list, while
                    // anything lower goes straight in, so only the maximum is kept out.
                    if (currentVersion > oldVersion) {
                        oldVersion = currentVersion;
                        if (latestDir != null) {
                            versionList.add(latestDir);
                        }
                        latestDir = versionDir;
                    } else {
                        versionList.add(versionDir);
                    }
                } catch (Exception e) {
                    // 异常数据, 直接删除
                    deleteFileInBackground(versionDir);
                }
            }
        }
        for (File updatingDir : updatingList) {
            String updatingVersionPath = updatingDir.getName();
            final int postfixIndex = updatingVersionPath.indexOf("--updating");
            if (postfixIndex == -1) {
                deleteFileInBackground(updatingDir);
                continue;
            }
            String versionStr = updatingVersionPath.substring(0, postfixIndex);
            long updatingVersion;
            try {
                // An unparsable prefix becomes -1, which is never above the highest version, so
                // that directory is deleted.
                updatingVersion = Long.parseLong(versionStr);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                updatingVersion = -1;
            }
            // Only an update newer than every finished version survives; when no finished version
            // exists oldVersion stays -1, and any updating directory with a non-negative version
            // is kept.
            if (updatingVersion <= oldVersion) {
                deleteFileInBackground(updatingDir);
            }
        }

        return versionList;
    }

    /**
     * Writes the AdSlot fields under the keys parseAdSlot reads. org.json's put with a null value
     * removes the key, so a null codeId, extra, userId or similar field is simply absent, and
     * parseAdSlot's optString with a null fallback turns it back into null; primeRit is written as
     * an empty string instead. The effective express size is written, so a slot whose express size
     * fell back to the image size comes back with that size. An error stops writing and the
     * partial JSON is still returned.
     */
    public static String serializeAdSlot(AdSlot config) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("adCount", config.adCount);
            jsonObject.put("codeId", config.codeId);
            jsonObject.put("width", config.imgAcceptedWidth);
            jsonObject.put("height", config.imgAcceptedHeight);
            jsonObject.put("extra", config.extra);
            jsonObject.put("adType", config.adType);
            jsonObject.put("orientation", config.orientation);
            jsonObject.put("supportDeepLink", config.supportDeepLink);
            jsonObject.put("userId", config.userId);
            jsonObject.put("expressWidth", config.expressViewAcceptedWidth);
            jsonObject.put("expressHeight", config.expressViewAcceptedHeight);
            jsonObject.put("autoPlay", config.autoPlay);
            jsonObject.put("prime_rit", config.primeRit == null ? "" : config.primeRit);
            jsonObject.put("show_seq", config.showSeq);
            jsonObject.put("extraSmartLookParam", config.extraSmartLookParam);
            jsonObject.put("ad_id", config.adId);
            jsonObject.put("creative_id", config.creativeId);
        } catch (Exception ignore) {
        }

        return jsonObject.toString();
    }

    /**
     * Joins with ? when a query exists. A null query returns the bare url, while an empty query
     * leaves a trailing ?: path a with query b gives a?b, and with an empty query gives a?.
     */
    public static String getUrlWithQuery(RequestUrl url) {
        String u = url.getUrl();
        String q = url.getQuery();
        if (q != null) {
            return u + "?" + q;
        }
        return u;
    }

    /**
     * Reads the whole stream as text in the platform default charset. readLine strips line endings
     * and none are added back, so lines a and b come out as ab. The reader and the stream are both
     * closed in finally, so the caller must not reuse the stream; any read error is logged and
     * gives null.
     */
    public static String readStream(InputStream is) {
        BufferedReader br = null;
        try {
            StringBuilder sb = new StringBuilder();
            br = new BufferedReader(new InputStreamReader(is));
            String line;
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            return sb.toString();
        } catch (Throwable tr) {
            AdLogger.error("FileHelper", "readStream error", tr);
            return null;
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (Throwable tr) {
                    AdLogger.error("FileHelper", "br error", tr);
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (Throwable tr) {
                    AdLogger.error("FileHelper", "is error", tr);
                }
            }
        }
    }

    /**
     * Finds the first interface whose name matches case-insensitively and formats its hardware
     * address as upper-case hex pairs joined by colons, so bytes 0x0A and 0x1B give 0A:1B. A
     * matching interface without a hardware address, no match or any failure gives an empty
     * string.
     */
    @SuppressLint("NewApi")
    public static String getMacAddressOfInterface(String interfaceName) {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (!nif.getName().equalsIgnoreCase(interfaceName)) continue;

                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    return "";
                }

                StringBuilder mac = new StringBuilder();
                for (byte b : macBytes) {
                    mac.append(String.format("%02X:", b));
                }

                if (mac.length() > 0) {
                    // Drops the colon left after the last pair.
                    mac.deleteCharAt(mac.length() - 1);
                }
                return mac.toString();
            }
        } catch (Throwable ignore) {
        }
        return "";
    }

    /**
     * Joins the strings with commas and trims only the two outer ends, so [a, b] gives a,b. An
     * empty list returns null, a null list throws NullPointerException, and a null element appears
     * as the text null.
     */
    public static String joinWithComma(List<String> trackUrlList) {
        if (trackUrlList.isEmpty()) {
            return null;
        }
        final StringBuilder sb = new StringBuilder();
        for (int i = 0; i < trackUrlList.size(); i++) {
            sb.append(trackUrlList.get(i));
            if (i != trackUrlList.size() - 1) {
                sb.append(",");
            }
        }
        return sb.toString().trim();
    }

    /**
     * Returns the charset parameter of the Content-Type header, or defaultCharset. The first
     * segment is the media type and is skipped; every later segment is trimmed and split on =, and
     * must yield exactly two parts with the key exactly charset. Example: text/html; charset=utf-8
     * gives utf-8. Both the header name and the parameter name are matched case-sensitively, and
     * quotes around the value are kept.
     */
    public static String getCharset(Map<String, String> headers, String defaultCharset) {
        String contentType = headers.get("Content-Type");
        if (contentType != null) {
            String[] params = contentType.split(";", 0);
            for (int i = 1; i < params.length; i++) {
                String[] pair = params[i].trim().split("=", 0);
                if (pair.length == 2 && pair[0].equals("charset")) {
                    return pair[1];
                }
            }
        }
        return defaultCharset;
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original Throwable is thrown unchanged;
        // the RuntimeException return type only lets callers write throw sneakyThrow(...), and
        // nothing is ever returned.
        throw (T) thrown;
    }

}
