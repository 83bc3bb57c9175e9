/*
 * When the view is detached from its window, this cancels the animator and clears the stored
 * view's animation. Reattaching does nothing, so the animation does not restart.
 */
package app.util

import android.animation.ObjectAnimator
import android.view.View

class AnimatorDetachListener(private val animator: ObjectAnimator, private val view: View) :
  View.OnAttachStateChangeListener {
  override fun onViewAttachedToWindow(view: View?) {
  }

  override fun onViewDetachedFromWindow(view: View?) {
    animator.cancel()
    this.view.clearAnimation()
  }
}
