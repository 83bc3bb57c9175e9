/*
 * Covers two small helpers. ServiceManager builds a service from a creator registered under the
 * class's name. LocationCache reads the stored coordinates once and then keeps answering with
 * them.
 */
package app.core.service

import android.app.Application
import app.core.device.SpMmkvBridge
import app.core.location.LocationCache
import app.model.CodeValuePair
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SmallHelpersTest {

    @Test
    fun serviceManagerCreatesRegisteredServicesByClassName() {
        // The creator is keyed by the class's full name and runs on each get, so two gets return
        // two distinct objects.
        ServiceManager.services[CodeValuePair::class.java.name] = ServiceCreator { CodeValuePair(it.size, "made") }
        val first = ServiceManager.get(CodeValuePair::class.java)
        assertEquals("made", first.value)
        assertNotSame(first, ServiceManager.get(CodeValuePair::class.java))
        try {
            // Runnable has no registered creator, so get throws IllegalStateException naming the
            // class.
            ServiceManager.get(Runnable::class.java)
            fail()
        } catch (e: IllegalStateException) {
            assertEquals("Cannot get Service java.lang.Runnable", e.message)
        }
    }

    @Test
    fun locationIsReadFromTheStoreOnce() {
        val context = RuntimeEnvironment.getApplication()
        // Zeroed coordinates make the next getLocation read the store; the 1.5 written afterwards
        // is not seen because the values already read are kept.
        LocationCache.latitude = 0.0
        LocationCache.longitude = 0.0
        SpMmkvBridge.putValue(context, "key_latitude", 31.23)
        SpMmkvBridge.putValue(context, "key_longitude", 121.47)
        assertArrayEquals(doubleArrayOf(31.23, 121.47), LocationCache.getLocation(context), 0.0)
        SpMmkvBridge.putValue(context, "key_latitude", 1.5)
        assertEquals(31.23, LocationCache.getLocation(context)[0], 0.0)
    }
}
