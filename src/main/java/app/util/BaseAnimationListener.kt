/*
 * Empty AnimationListener methods, so a subclass overrides only the events it needs.
 */
package app.util

import android.view.animation.Animation

open class BaseAnimationListener : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation) {}
    override fun onAnimationEnd(animation: Animation) {}
    override fun onAnimationRepeat(animation: Animation) {}
}
