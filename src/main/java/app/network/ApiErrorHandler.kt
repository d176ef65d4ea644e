/*
 * Repository base that keeps BaseRepository's conversion of an exception into an error and also
 * forces a logout when the resulting status is 1004.
 */
package app.network

import cn.briletia.gumpert.common.model.APIResult
import app.config.manager.ConfigManager
import base.common.net.BaseRepository
import java.io.IOException

open class ApiErrorHandler : BaseRepository() {

    @Throws(IOException::class)
    override fun handleException(exception: Exception, errorMessage: String): APIResult.Error {
        val error = super.handleException(exception, errorMessage)
        // 状态码为1004时退出登录
        if (error.exception.status == 1004) {
            ConfigManager.instance.logout()
        }
        // The error is returned unchanged after any logout.
        return error
    }
}
