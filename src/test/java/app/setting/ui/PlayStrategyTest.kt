package app.setting.ui

import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core.AppContext
import app.core.BuildFlags
import backend.TestBackend
import com.qgame.qhongbao.R
import com.solrarix.red.wallet.page.setting.PlayStrategyActivity
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PlayStrategyTest {

    companion object {
        // RetrofitClient reads the base URL once, so one stand-in serves the whole run
        val server = TestBackend.server
        val port = TestBackend.port
    }

    @Test
    fun howToPlayListsTheServersAnswersAndATitleTapOpensAndClosesItsAnswer() {
        BuildFlags.SERVER_URL = server.baseUrl()
        AppContext.application = RuntimeEnvironment.getApplication()
        AppContext.token = "tk-test"
        val activity = Robolectric.buildActivity(PlayStrategyActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.playRecyclerView)
        val deadline = System.currentTimeMillis() + 10_000
        while (list.childCount == 0 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            list.measure(0, 0)
            list.layout(0, 0, 1080, 1920)
            Thread.sleep(20)
        }
        assertTrue(server.requestsTo("app/config").last().body.contains("HowToPlay"))
        assertEquals(2, list.adapter!!.itemCount)
        val row = list.getChildAt(0)
        val title = row.findViewById<TextView>(R.id.titleTextView)
        val answer = row.findViewById<TextView>(R.id.contentTextView)
        assertEquals("如何赚钱", title.text.toString())
        val before = answer.visibility
        title.performClick()
        assertEquals(if (before == View.GONE) View.VISIBLE else View.GONE, answer.visibility)
        // a second tap within the repeat-tap guard is ignored; a later one closes the answer again
        title.performClick()
        assertEquals(if (before == View.GONE) View.VISIBLE else View.GONE, answer.visibility)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        title.performClick()
        assertEquals(before, answer.visibility)
    }
}
