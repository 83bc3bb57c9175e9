package app.invite.exchange

import android.view.View
import androidx.viewpager.widget.ViewPager

class ZoomPageTransformer : ViewPager.PageTransformer {

    override fun transformPage(view: View, position: Float) {
        when {
            position < -1f -> {
                // This page is way off-screen to the left.
                view.alpha = 0f
            }
            position <= 0f -> { // [-1,0]
                // Fade the page out.
                applyZoom(view, position)
            }
            position <= 1f -> { // (0,1]
                // Fade the page out.
                applyZoom(view, position)
            }
            else -> { // (1,+Infinity]
                // This page is way off-screen to the right.
                view.alpha = 0f
            }
        }
    }

    /**
     * Scale shrinks toward 0.85 as the page leaves centre. For example, position 0.1 gives scale
     * 0.9, shift 0.075 × width and alpha about 0.77.
     */
    fun applyZoom(view: View, position: Float) {
        val pageWidth=view.width
        val minScale = 0.85f
        val minAlpha = 0.65f

        var scaleFactor = Math.max(minScale, 1 - Math.abs(position))
        val vMargin = (1 - scaleFactor) / 4 * 3 * pageWidth
        // Shift toward the centre: right for pages on the left, left for pages on the right.
        if (position < 0) view.translationX = vMargin
        else view.translationX = -vMargin
        view.scaleX = scaleFactor
        view.scaleY = scaleFactor

        // Maps scale 0.85..1 onto alpha 0.65..1.
        view.alpha = minAlpha + ((scaleFactor - minScale) / (1 - minScale) * (1 - minAlpha))
    }
}
