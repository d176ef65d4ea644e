// Stand-in for the GDT ad SDK's error (see GdtSdk.kt).
package com.qq.e.comm.util

class AdError(val errorCode: Int, val errorMsg: String) {
    companion object {
        const val NO_POS_ID = 4001
    }
}
