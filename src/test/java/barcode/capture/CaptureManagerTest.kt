/*
 * Robolectric tests of CaptureManager running over a DecoratedBarcodeView in a plain Activity. A
 * decoded barcode becomes the scan result intent and finishes the activity. A TIMEOUT extra ends
 * capture as cancelled. Inactivity on battery finishes it between 4 and 6 minutes, and a camera
 * error shows a dialog whose button finishes it. Time moves forward through idleFor on the paused
 * main looper, and results and errors go straight to the manager's listeners instead of coming
 * from a camera.
 */
package barcode.capture

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.BatteryManager
import android.os.Looper
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.google.zxing.ResultMetadataType
import com.google.zxing.client.android.R
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import java.time.Duration
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class CaptureManagerTest {

    /** A capture activity as a host builds it: a DecoratedBarcodeView as content, the manager over it. */
    private fun host(intent: Intent = Intent()): Pair<Activity, CaptureManager> {
        val activity = Robolectric.buildActivity(Activity::class.java, intent).setup().get()
        val view = DecoratedBarcodeView(activity)
        activity.setContentView(view)
        return activity to CaptureManager(activity, view)
    }

    @Test
    fun decodedBarcodeBecomesTheResultIntentAndFinishes() {
        val (activity, manager) = host()
        // the beep's MediaPlayer needs java.io opened to Robolectric on this JDK
        manager.beepManager.isBeepEnabled = false
        // decode() starts decoding, and the result is then fed straight to decodeListener.
        manager.decode()
        val result = Result("https://example.test/invite?code=AB12CD", byteArrayOf(1, 2, 3), arrayOf(), BarcodeFormat.QR_CODE)
        result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, "M")
        // Each byte segment becomes its own extra, suffixed with its index from 0, so the second
        // segment is _1.
        result.putMetadata(ResultMetadataType.BYTE_SEGMENTS, listOf(byteArrayOf(7), byteArrayOf(8, 9)))
        manager.decodeListener.barcodeResult(BarcodeResult(result, null))
        shadowOf(Looper.getMainLooper()).idle()

        val shadow = shadowOf(activity)
        assertEquals(Activity.RESULT_OK, shadow.resultCode)
        val intent = shadow.resultIntent
        assertEquals("com.google.zxing.client.android.SCAN", intent.action)
        assertEquals("https://example.test/invite?code=AB12CD", intent.getStringExtra("SCAN_RESULT"))
        assertEquals("QR_CODE", intent.getStringExtra("SCAN_RESULT_FORMAT"))
        assertArrayEquals(byteArrayOf(1, 2, 3), intent.getByteArrayExtra("SCAN_RESULT_BYTES"))
        assertEquals("M", intent.getStringExtra("SCAN_RESULT_ERROR_CORRECTION_LEVEL"))
        assertArrayEquals(byteArrayOf(8, 9), intent.getByteArrayExtra("SCAN_RESULT_BYTE_SEGMENTS_1"))
        assertFalse(intent.hasExtra("SCAN_RESULT_IMAGE_PATH"))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun timeoutFromTheIntentEndsCaptureWithoutAResult() {
        val (activity, manager) = host(Intent().putExtra("TIMEOUT", 2000L))
        manager.decode()
        // The TIMEOUT extra is 2000 ms. At 1900 ms capture is still on; at 2100 ms it has ended
        // with RESULT_CANCELED and a TIMEOUT flag in the result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900))
        assertFalse(activity.isFinishing)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))

        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
        assertTrue(shadowOf(activity).resultIntent.getBooleanExtra("TIMEOUT", false))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun inactivityOnBatteryFinishesAfterFiveMinutes() {
        val (activity, manager) = host()
        // onResume runs first, then a battery broadcast with EXTRA_PLUGGED 0, meaning unplugged;
        // the activity must still be open after 4 minutes idle and finished by 6.
        manager.onResume()
        activity.sendBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_PLUGGED, 0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4))
        assertFalse(activity.isFinishing)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun cameraErrorShowsOneDialogWhoseButtonFinishes() {
        val (activity, manager) = host()
        // The error goes straight to stateListener, and the activity stays open until the dialog's
        // positive button is clicked.
        manager.stateListener.cameraError(RuntimeException("no camera"))
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(activity.getString(R.string.zxing_msg_camera_framework_bug), shadowOf(dialog).message.toString())
        assertFalse(activity.isFinishing)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
    }
}
