/*
 * Holds the application context. init stores applicationContext, so no activity is kept, and init
 * must run before getContext.
 */
package base.common.app

import android.content.Context

class AppContextHolder private constructor() {
    private lateinit var context: Context

    fun init(context: Context) {
        this.context = context.applicationContext
    }

    fun getContext(): Context = context

    companion object {
        val instance by lazy { AppContextHolder() }
    }
}
