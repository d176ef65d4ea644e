/*
 * Subclasses supply the two start-up branches, and CONTEXT is set before either runs, so both may
 * use it.
 */
package cn.briletia.gumpert.common.base

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Process

/**
 * Sets CONTEXT, then runs the main-process or other-process start-up by the name of this process.
 */
abstract class BaseApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        CONTEXT = this
        if (getProcessName(this, Process.myPid()) == packageName) initOnMainProcess() else initOnOtherProcess()
    }

    abstract fun initOnMainProcess()

    abstract fun initOnOtherProcess()

    /**
     * Looks for this pid among the running processes. If none matches, the package name is
     * returned, which selects the main-process branch.
     */
    fun getProcessName(context: Context, pid: Int): String {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        return manager.runningAppProcesses?.firstOrNull { it.pid == pid }?.processName ?: context.packageName
    }

    companion object {
        lateinit var CONTEXT: Context
    }
}
