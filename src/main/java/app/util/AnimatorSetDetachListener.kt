/*
 * When the view is detached from its window, this cancels the whole AnimatorSet and clears the
 * stored view's animation. Reattaching does nothing, so the set is not restarted.
 */
package app.util

import android.animation.AnimatorSet
import android.view.View

class AnimatorSetDetachListener(private val animatorSet: AnimatorSet, private val view: View) :
  View.OnAttachStateChangeListener {
  override fun onViewAttachedToWindow(view: View?) {
  }

  override fun onViewDetachedFromWindow(view: View?) {
    animatorSet.cancel()
    this.view.clearAnimation()
  }
}
