package g.b.a.b

import shared.common.kit.base.util.Logger

object ha {
    @JvmStatic
    fun c(any: Any?) = Logger.log("ha", if (any is Array<*>) any.contentToString() else any.toString())
}
