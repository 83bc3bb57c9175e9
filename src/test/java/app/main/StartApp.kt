/*
 * Runs the app headless under Robolectric as a start-up check: it starts the test backend,
 * launches SplashActivity with the real MainApplication, lets the main looper run and then records
 * what is on screen. Every line printed goes through the local println, which also collects it in
 * report, so the same text reaches the console and target/screen.txt. When the start.agree system
 * property is true and a dialog appeared, it taps the agree view, follows whichever activity was
 * started next and lets that settle too. draw then renders the final activity window, with any
 * dialog still showing over a dimmed backdrop, into target/screen.png.
 */
package app.main

import android.app.Activity
import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.widget.TextView
import com.solrarix.red.wallet.page.SplashActivity
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import com.solrarix.red.wallet.MainApplication
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/**
 * The README's start command: starts the backend stand-in and the launcher activity with the real
 * MainApplication, runs the main looper, prints the screen (also to target/screen.txt, as surefire keeps a
 * test's output in its report) and writes it to target/screen.png.
 * -Dstart.agree=true taps "agree" on the policy dialog and goes on to the main screen.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MainApplication::class, qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)

class StartApp {
    @Test
    fun start() {
        // The backend is obtained before newProcess and stopped only at the very end, so its
        // requests list covers everything the app did during the run.
        val backend = AppStart.useBackend()
        AppStart.newProcess()
        val report = StringBuilder()
        // Shadows the library println inside this test: each line is appended to report and then
        // printed through the fully qualified kotlin.io.println, which keeps it from calling
        // itself.
        fun println(line: String) = report.appendLine(line).also { kotlin.io.println(line) }
        println("backend stand-in: ${backend.baseUrl()}")
        var activity: Activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // The predicate is always false, so this call only lets the main looper run for its 1_000
        // budget, giving the splash screen time to show its dialog.
        AppStart.runUntil(1_000) { false }
        val dialog = ShadowDialog.getLatestDialog()
        // Agreeing needs both the property and a dialog; without either, the screen is recorded as
        // the splash left it.
        if (System.getProperty("start.agree") == "true" && dialog != null) {
            dialog.findViewById<TextView>(com.solrarix.red.wallet.R.id.policy_agree).performClick()
            val app = shadowOf(RuntimeEnvironment.getApplication())
            var next: android.content.Intent? = null
            // Either the activity or the application may have started the next page, so both
            // shadows are polled and the first non-null Intent is kept in next.
            AppStart.runUntil { (shadowOf(activity).nextStartedActivity ?: app.nextStartedActivity)?.also { next = it } != null }
            // The Intent's component names the class to build, and passing the Intent itself gives
            // the new activity its extras; if nothing was started, activity stays the splash.
            if (next != null) activity = Robolectric.buildActivity(Class.forName(next!!.component!!.className) as Class<Activity>, next).setup().get()
            AppStart.runUntil(3_000) { false }
        }
        // Only a dialog that is still showing is listed and drawn; a dismissed one, such as the
        // agreed policy dialog, is dropped.
        val shownDialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
        println("activity: ${activity.javaClass.name}")
        println("texts: ${AppStart.visibleTexts(activity.window.decorView)}")
        shownDialog?.let { println("dialog: ${it.javaClass.name}\ndialog texts: ${AppStart.visibleTexts(it.window!!.decorView)}") }
        println("backend requests: ${backend.requests.map { it.path }}")
        val png = File("target/screen.png")
        // PNG is lossless, so the quality argument of 100 has no effect on the output.
        draw(activity, shownDialog).compress(Bitmap.CompressFormat.PNG, 100, png.outputStream())
        println("screen: ${png.absolutePath}")
        File("target/screen.txt").writeText(report.toString())
        backend.stop()
    }

    /** The activity's window, and the dialog's window centred on it. */
    private fun draw(activity: Activity, dialog: Dialog?): Bitmap {
        val metrics = activity.resources.displayMetrics
        // The bitmap takes the display size from the qualifiers: w360dp-h640dp at xhdpi (2x) gives
        // 720 by 1280 pixels.
        val bitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // Measures and lays the view out at its own origin, then shifts the canvas so the view is
        // centred; save and restore keep that shift from leaking into the next paint.
        fun paint(view: View, widthSpec: Int, heightSpec: Int) {
            view.measure(widthSpec, heightSpec)
            view.layout(0, 0, view.measuredWidth, view.measuredHeight)
            canvas.save()
            canvas.translate((bitmap.width - view.measuredWidth) / 2f, (bitmap.height - view.measuredHeight) / 2f)
            view.draw(canvas)
            canvas.restore()
        }
        val exactly = View.MeasureSpec.EXACTLY
        // EXACTLY specs force the decor view to fill the whole bitmap, so its centring offset is
        // zero.
        paint(activity.window.decorView, View.MeasureSpec.makeMeasureSpec(bitmap.width, exactly), View.MeasureSpec.makeMeasureSpec(bitmap.height, exactly))
        if (dialog != null) {
            // Translucent black (alpha 0x99) is laid over the activity before the dialog is
            // painted, so the page behind it is dimmed.
            canvas.drawARGB(0x99, 0, 0, 0)
            val atMost = View.MeasureSpec.AT_MOST
            // AT_MOST lets the dialog size to its content, capped at 9/10 of the width and the
            // full height: on a 720-pixel bitmap that is 648 wide, centred at x offset (720 - 648)
            // / 2 = 36.
            paint(dialog.window!!.decorView, View.MeasureSpec.makeMeasureSpec(bitmap.width * 9 / 10, atMost), View.MeasureSpec.makeMeasureSpec(bitmap.height, atMost))
        }
        return bitmap
    }
}
