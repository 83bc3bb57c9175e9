/*
 * Checks SpMmkvBridge in both storage modes, which are chosen by the switch_sp_to_mmkv flag in the
 * settings MMKV, and checks GsonConfig's JSON rules. The first test writes through the bridge with
 * the flag off and then turns it on. It then reads the same keys back through MMKV and checks that
 * new writes reach both stores. The flag is reset in finally so that later code starts in
 * preferences mode.
 */
package app.core.device

import android.app.Application
import android.content.Context
import app.model.CodeValuePair
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SpMmkvBridgeTest {

    @Test
    fun valuesRoundTripInPreferencesThenMoveToMmkvWithABackup() {
        val context = RuntimeEnvironment.getApplication()
        val settings = MmkvStore.Holder.INSTANCE.settingsMmkv
        // Set explicitly so the first writes go to the qk_app preferences file, whatever an
        // earlier test left in the flag.
        settings.putBoolean("switch_sp_to_mmkv", false)
        SpMmkvBridge.putValue(context, "name", "alice")
        SpMmkvBridge.putValue(context, "count", 3)
        SpMmkvBridge.putValue(context, "on", true)
        SpMmkvBridge.putValue(context, "ratio", 0.1)
        SpMmkvBridge.putValue(context, "ts", 123456789012L)
        // The bridge uses qk_app both as the preferences file name before the switch and as the
        // MMKV id after it.
        val prefs = context.getSharedPreferences("qk_app", Context.MODE_PRIVATE)
        assertEquals("alice", prefs.getString("name", null))
        assertEquals(3, SpMmkvBridge.getValue(context, "count", 0))
        assertEquals(true, SpMmkvBridge.getValue(context, "on", false))
        assertEquals(0.1, SpMmkvBridge.getValue(context, "ratio", 0.0))
        assertEquals("fallback", SpMmkvBridge.getValue(context, "missing", "fallback"))

        // switched to MMKV: the first access imports the preferences file, writes go to MMKV and are backed up
        settings.putBoolean("switch_sp_to_mmkv", true)
        try {
            assertEquals("alice", SpMmkvBridge.getValue(context, "name", ""))
            assertEquals(123456789012L, SpMmkvBridge.getValue(context, "ts", 0L))
            SpMmkvBridge.putValue(context, "count", 4)
            assertEquals(4, MmkvStore.Holder.INSTANCE.getMmkv("qk_app").getInt("count", 0))
            assertEquals(4, SpMmkvBridge.getValue(context, "count", 0))
            // Waits for an empty task on the bridge's executor so that the backup write queued
            // there has a chance to land before the preferences are read.
            SpMmkvBridge.ExecutorHolder.executor.submit {}.get()
            assertEquals(4, prefs.getInt("count", 0))
        } finally {
            settings.putBoolean("switch_sp_to_mmkv", false)
        }
    }

    @Test
    fun storedJsonReadsEmptyNumbersAsZeroAndKeepsFractionsInMaps() {
        // An empty string for the numeric code decodes to 0, and a quoted "12" decodes to 12,
        // instead of failing.
        assertEquals(0, GsonConfig.fromJson("""{"code":"","value":"a"}""", CodeValuePair::class.java).code)
        assertEquals(12, GsonConfig.fromJson("""{"code":"12"}""", CodeValuePair::class.java).code)
        val map: Map<String, Any> = GsonConfig.GSON.fromJson("""{"whole":3.0,"half":2.5,"minus":-2.5}""", MapTypeToken().type)
        // In a map, whole numbers come back as Long (3.0 becomes 3L) while fractions of either
        // sign stay Double.
        assertEquals(mapOf("whole" to 3L, "half" to 2.5, "minus" to -2.5), map)
    }
}
