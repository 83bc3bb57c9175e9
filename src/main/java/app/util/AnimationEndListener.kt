/*
 * Runs the optional callback when the animator ends, which on Android also follows a cancel; a
 * null callback does nothing.
 */
package app.util

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class AnimationEndListener(private val callback: (() -> Unit)?): AnimatorListenerAdapter() {
  override fun onAnimationEnd(animator: Animator) {
    callback?.invoke()
  }
}
