/*
 * Tracks the activity most recently created or resumed, through the application's lifecycle
 * callbacks. register hooks this object in, and topActivity reads that activity back for callers
 * that have none.
 */
package app.base.lib.util

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.WeakReference

/**
 * Keeps the activity on top, for code that must start a screen without one at hand.
 */
object ActivityHelper : Application.ActivityLifecycleCallbacks {
    /**
     * Weak, so this holder never keeps an activity alive; get() turns null once the activity is
     * collected.
     */
    private var top: WeakReference<Activity>? = null

    fun register(application: Application) {
        // Unregistering first means that calling register twice still adds the callbacks only
        // once.
        application.unregisterActivityLifecycleCallbacks(this)
        application.registerActivityLifecycleCallbacks(this)
    }

    fun attach(activity: Activity) {
        top = WeakReference(activity)
    }

    /**
     * Null when nothing was attached, when the activity was collected, or when it is finishing.
     */
    fun topActivity(): Activity? = top?.get()?.takeUnless { it.isFinishing }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = attach(activity)
    override fun onActivityResumed(activity: Activity) = attach(activity)
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
