package app.util3

import android.animation.Animator
import app.core.AnimatorAdapter

/**
 * Runs the callback on every end event; a null callback makes this listener a no-op.
 */
class AnimationEndListener(private val callback: (() -> Unit)?): AnimatorAdapter() {
  override fun onAnimationEnd(animator: Animator) {
    callback?.invoke()
  }
}
