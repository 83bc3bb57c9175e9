/*
 * Robolectric tests of SdkUtils helpers: preference routing between the default and the
 * multi-process store, the SQL helpers, HTTP cache headers, AdSlot JSON round trips, device info
 * and the ROM adapter picked from Build values, the init checker's log lines, bridge URI dispatch
 * and the cached list of installed apps. setUp installs the application in AppContext and clears
 * SdkUtils.multiProcessChecked, so each test reads the multi-process flag anew. Tests that switch
 * on a global setting, the logger or the app-list mode, switch it back in a finally block.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.ApplicationPackageManager;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.adnet.cache.HttpCacheEntry;
import app.adnet.core.NetResponse;
import app.core.AppContext;
import app.device.DefaultRomAdapter;
import app.device.HuaweiAdapter;
import app.device.OppoAdapter;
import app.device.SamsungAdapter;
import app.download.api.AdSlot;
import app.download.api.core.AppHolder;
import app.download.api.core.JsBridge;
import app.download.api.core.PrefsHelper;
import app.download.api.multipro.prefs.MultiProcessPrefs;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SdkUtilsTest {
    private Application context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        AppContext.application = context;
        SdkUtils.multiProcessChecked = false;
    }

    @Test
    public void prefsRouteByMultiProcessFlagAndTheProviderServesTheSdkDatabase() {
        SdkUtils.saveString("any_door_id", "42");
        assertFalse(SdkUtils.isMultiProcessEnabled());
        assertEquals("42", SdkUtils.getStringPref("any_door_id", null));
        // An empty key gives an empty string, not the default.
        assertEquals("", SdkUtils.getStringPref("", "def"));

        MultiProcessPrefs.putBoolean("sp_multi_info", "is_support_multi_process", true);
        // Cleared again so the flag just written is read, rather than the earlier false answer.
        SdkUtils.multiProcessChecked = false;
        assertTrue(SdkUtils.isMultiProcessEnabled());
        SdkUtils.saveString("k", "v");
        assertEquals("v", SdkUtils.getStringPref("k", null));
        assertEquals("42", SdkUtils.getStringPref("any_door_id", null)); // one default file for both routes

        SdkUtils.execSql(context, "CREATE TABLE ad_event (id TEXT, value TEXT)");
        ContentValues values = new ContentValues();
        values.put("id", "a");
        values.put("value", "1");
        SdkUtils.insertData(context, "ad_event", values);
        values.put("value", "2");
        assertEquals(1, SdkUtils.updateData(context, "ad_event", values, "id=?", new String[]{"a"}));
        try (Cursor cursor = SdkUtils.queryData(context, "ad_event", null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("2", cursor.getString(cursor.getColumnIndex("value")));
        }
        assertEquals(1, SdkUtils.deleteData(context, "ad_event", "id=?", new String[]{"a"}));
        // A table that does not exist gives 0 rows rather than an exception.
        assertEquals(0, SdkUtils.deleteData(context, "no_such_table", null, null));
    }

    @Test
    public void cacheHeadersGiveTtlsAndNoStoreGivesNoEntry() {
        NetResponse response = new NetResponse();
        response.responseCode = 200;
        response.headers = new HashMap<>();
        // With max-age=60 and stale-while-revalidate=30, softTtl is at least now + 60,000 ms, and
        // ttl adds the 30,000 ms stale window on top of it.
        response.headers.put("Cache-Control", "max-age=60, stale-while-revalidate=30");
        response.headers.put("ETag", "\"v1\"");
        response.headers.put("Last-Modified", "Sun, 06 Nov 1994 08:49:37 GMT");
        long before = System.currentTimeMillis();
        HttpCacheEntry entry = SdkUtils.parseCacheHeaders(response);
        // 784111777000 is the Last-Modified date in epoch milliseconds.
        assertEquals(784111777000L, entry.lastModified);
        assertEquals("\"v1\"", entry.etag);
        assertTrue(entry.softTtl >= before + 60000 && entry.ttl == entry.softTtl + 30000);

        // must-revalidate removes the stale window, so ttl equals softTtl.
        response.headers.put("Cache-Control", "max-age=60, stale-while-revalidate=30, must-revalidate");
        entry = SdkUtils.parseCacheHeaders(response);
        assertEquals(entry.softTtl, entry.ttl);

        response.headers.remove("Cache-Control");
        // Without Cache-Control, the 60 s between Date and Expires is added to the current time;
        // read as an absolute time, the 1994 Expires date would already be past.
        response.headers.put("Date", "Sun, 06 Nov 1994 08:49:37 GMT");
        response.headers.put("Expires", "Sun, 06 Nov 1994 08:50:37 GMT");
        before = System.currentTimeMillis();
        entry = SdkUtils.parseCacheHeaders(response);
        assertTrue(entry.ttl >= before + 60000 && entry.ttl <= System.currentTimeMillis() + 60000);

        // no-store gives no entry even though Expires is still set, and a date that cannot be
        // parsed gives 0.
        response.headers.put("Cache-Control", "no-store");
        assertNull(SdkUtils.parseCacheHeaders(response));
        assertEquals(0, SdkUtils.parseHttpDate("yesterday"));

        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "text/html; charset=GBK");
        // The charset comes from the Content-Type parameter, and the UTF-8 default is not used.
        assertEquals("GBK", SdkUtils.getCharset(headers, "UTF-8"));
    }

    @Test
    public void adSlotSurvivesAJsonRoundTrip() throws Exception {
        // adCount 35 comes back as 20, and width and height become the accepted image size.
        JSONObject json = new JSONObject().put("codeId", "945").put("adCount", 35).put("width", 1080).put("height", 1920)
                .put("orientation", 1).put("userId", "u1").put("prime_rit", "p").put("show_seq", 3);
        AdSlot slot = SdkUtils.parseAdSlot(json);
        assertEquals(20, slot.adCount);
        assertEquals(1080f, slot.expressViewAcceptedWidth, 0f); // falls back to the image size
        // Serializing and parsing again keeps every field, including prime_rit and show_seq, which
        // are read into primeRit and showSeq.
        AdSlot again = SdkUtils.parseAdSlot(new JSONObject(SdkUtils.serializeAdSlot(slot)));
        assertEquals("945", again.codeId);
        assertEquals(20, again.adCount);
        assertEquals(1920, again.imgAcceptedHeight);
        assertEquals(1, again.orientation);
        assertEquals("u1", again.userId);
        assertEquals("p", again.primeRit);
        assertEquals(3, again.showSeq);
        assertEquals("ab", SdkUtils.base64Decode(SdkUtils.base64Encode("ab")));
    }

    @Test
    public void deviceInfoIsBuiltAndRomAdapterFollowsBuildValues() throws Exception {
        JSONObject info = SdkUtils.buildDeviceInfo(context);
        assertEquals(1, info.getInt("type"));
        assertEquals(Build.MODEL, info.getString("model"));
        assertTrue(info.getInt("screen_width") > 0);
        assertEquals("DU:MM:YA:DD:RE:SS", info.getString("mac"));
        assertEquals("", info.getString("sec_did"));
        assertTrue(info.has("uuid"));

        // ReflectionHelpers overwrites the final Build fields. Each manufacturer value picks its
        // own adapter, and a manufacturer and brand that match none of them give
        // DefaultRomAdapter.
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "OPPO");
        assertTrue(SdkUtils.getRomAdapter(context) instanceof OppoAdapter);
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "HUAWEI");
        assertTrue(SdkUtils.getRomAdapter(context) instanceof HuaweiAdapter);
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "samsung");
        assertTrue(SdkUtils.getRomAdapter(context) instanceof SamsungAdapter);
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "Google");
        ReflectionHelpers.setStaticField(Build.class, "BRAND", "google");
        assertTrue(SdkUtils.getRomAdapter(context) instanceof DefaultRomAdapter);
    }

    /** Robolectric answers queryContentProviders with null; a device lists the app's providers. */
    @Implements(value = ApplicationPackageManager.class, isInAndroidSdk = false)
    public static class ProviderListingShadow extends ShadowApplicationPackageManager {
        /**
         * Returns every provider declared in the app's own package, whatever process, uid or flags
         * are asked for.
         */
        @Implementation
        protected List<ProviderInfo> queryContentProviders(String processName, int uid, int flags) {
            Application context = RuntimeEnvironment.getApplication();
            try {
                return Arrays.asList(context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PROVIDERS).providers);
            } catch (PackageManager.NameNotFoundException e) {
                // A miss on the app's own package fails the test instead of returning null.
                throw new AssertionError(e);
            }
        }
    }

    @Test
    @Config(shadows = ProviderListingShadow.class)
    public void initCheckReportsTheProvidersAndPermissionsItFinds() {
        // The logger is on only for the check, whose lines are then read from ShadowLog under the
        // checker's tag; finally switches it off even if the check throws.
        AdLogger.enabled = true;
        try {
            SdkUtils.checkInitConfig();
        } finally {
            AdLogger.enabled = false;
        }
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TTAdSdk-InitChecker")) lines.add(item.msg);
        // The test expects three reports: the multi-process provider as configured, the file
        // provider as missing, and READ_PHONE_STATE as not granted at runtime.
        assertTrue(lines.contains("AndroidManifest.xml中TTMultiProvider配置正常"));
        assertTrue(lines.contains("××您没有配置TTFileProvider，请参考接入文档，否则影响转化××"));
        assertTrue(lines.contains("动态权限没有获取，可能影响转化：android.permission.READ_PHONE_STATE"));
    }

    @Test
    public void bridgeUrisAndWebEvents() {
        List<Uri> handled = new ArrayList<>();
        // A method reference implements JsBridge and records each URI handed to it.
        JsBridge bridge = handled::add;
        // Only the custom scheme with host dispatch_message reaches the bridge; an unknown host,
        // or the same host under https, is ignored.
        SdkUtils.handleUri(Uri.parse("bytedance://dispatch_message/"), bridge);
        SdkUtils.handleUri(Uri.parse("bytedance://unknown/"), bridge);
        SdkUtils.handleUri(Uri.parse("https://dispatch_message/"), bridge);
        assertEquals(1, handled.size());
        // The id string is parsed to a long, and an empty event name gives no event.
        assertEquals(7L, SdkUtils.createWebEvent("click", "7", false, null).id);
        assertNull(SdkUtils.createWebEvent("", "7", false, null));
    }

    @Test
    public void installedAppListIsCachedAndServedInListModeOnly() throws Exception {
        PackageInfo game = new PackageInfo();
        game.packageName = "com.example.game";
        shadowOf(context).installPackage(game);
        assertNull(SdkUtils.getCachedIncrementalApps(context)); // mode 0
        // AppHolder settings are shared, so list mode 1 is set back to 0 in finally.
        AppHolder.getSettings().installAppListMode = 1;
        try {
            SharedPreferences prefs = PrefsHelper.get(context);
            // starts the loader; what it returns races the loader (the prefs at the moment of reading)
            SdkUtils.getCachedIncrementalApps(context);
            // Waits up to 100 × 20 ms = 2 s for the loader to write apptime.
            for (int i = 0; i < 100 && prefs.getLong("apptime", -1) < 0; i++) Thread.sleep(20);
            assertNull(SdkUtils.getCachedIncrementalApps(context)); // refreshed less than 12 hours ago
            // stale, with the game still new to the app list, so a loader that wins the race finds it too
            prefs.edit().putLong("apptime", System.currentTimeMillis() - 43300000L).putString("install_app_string", "").commit();
            JSONArray apps = SdkUtils.getCachedIncrementalApps(context);
            assertTrue(apps.toString().contains("com.example.game"));
        } finally {
            AppHolder.getSettings().installAppListMode = 0;
        }
    }

    /**
     * Named like Robolectric's shadowOf, but takes the application and returns the
     * ShadowPackageManager of its package manager, which the app-list test uses to install a
     * package.
     */
    private static org.robolectric.shadows.ShadowPackageManager shadowOf(Application context) {
        return org.robolectric.Shadows.shadowOf(context.getPackageManager());
    }
}
