/*
 * Robolectric tests of VideoAdView through an empty anonymous subclass. With a video, onPrepare
 * shows the frame at skipTime scaled to the screen width, and once interruption is allowed, taps
 * start, pause and resume the player. Without a video, a tap hides the cover and regaining window
 * focus brings it back.
 */
package app.video.ad

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import app.ad.sdk.open.core.model.MaterialMeta
import app.core.AppContext
import app.download.api.utils.ViewHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowPausedAsyncTask
import java.util.concurrent.Executor

@RunWith(RobolectricTestRunner::class)
class VideoAdViewTest {
    @Test
    fun firstFrameCoversTheViewAndTapsStartPauseAndResume() {
        AppContext.application = RuntimeEnvironment.getApplication()
        // AsyncTask work runs on the calling thread, so once the main looper is idled the frame is
        // already set.
        ShadowPausedAsyncTask.overrideExecutor(Executor { it.run() })
        val frame = Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888)
        // The frame is registered at 2,000,000 µs, the retriever's unit, which matches skipTime
        // 2000 ms.
        ShadowMediaMetadataRetriever.addFrame("/sdcard/ad.mp4", 2_000_000L, frame)
        val view = object : VideoAdView() {}
        view.materialMeta = MaterialMeta().apply {
            video = MaterialMeta.Video().apply { videoUrl = "/sdcard/ad.mp4"; coverUrl = "https://example.test/c.png" }
            videoKey = "k1"
        }
        view.skipTime = 2000
        view.onPrepare()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1280, (view.frameImage.drawable as BitmapDrawable).bitmap.width)
        assertEquals(ViewHelper.screenWidth, view.frameImage.layoutParams.width)
        // The height keeps the frame's ratio with integer division: on a 1080-wide screen, 720 ×
        // 1080 / 1280 = 607.
        assertEquals(720 * ViewHelper.screenWidth / 1280, view.frameImage.layoutParams.height)
        assertEquals(View.VISIBLE, view.coverImage.visibility)

        view.performClick() // interruption off: nothing starts
        assertEquals(null, view.videoController.player)
        view.setCanInterruptVideoPlay(true)
        view.performClick()
        assertEquals("/sdcard/ad.mp4", view.videoController.url)
        assertTrue(view.videoController.player.isPlaying)
        assertEquals(View.GONE, view.coverLayout.visibility)
        // Further taps toggle between paused and playing, and userPaused follows the pause.
        view.performClick()
        assertTrue(view.videoController.player.isPaused && view.userPaused)
        view.performClick()
        assertTrue(view.videoController.player.isPlaying && !view.userPaused)
    }

    @Test
    fun theCoverOfAnAdWithNoVideoComesBackWhenTheWindowRegainsFocus() {
        AppContext.application = RuntimeEnvironment.getApplication()
        val view = object : VideoAdView() {}
        view.materialMeta = MaterialMeta()
        view.onPrepare()
        view.performClick() // a tap hides the cover
        assertEquals(View.GONE, view.coverLayout.visibility)
        view.onWindowFocusChanged(true)
        assertEquals(View.VISIBLE, view.coverLayout.visibility)
    }
}
