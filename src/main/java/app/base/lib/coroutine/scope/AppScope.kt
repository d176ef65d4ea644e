package app.base.lib.coroutine.scope

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

/**
 * Work that outlives any one screen, on the main thread unless a dispatcher is given.
 */
object AppScope : CoroutineScope by MainScope()
