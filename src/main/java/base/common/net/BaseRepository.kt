/*
 * apiCall wraps a request so that any thrown exception becomes an APIResult.Error, and
 * handleResponse and handleEmptyResponse map the BaseResponse envelope to an APIResult. An
 * ApiException passed in is kept as it is; any other exception becomes an ApiException with status
 * -1 and the given message.
 */
package base.common.net

import cn.briletia.gumpert.common.model.APIResult
import cn.briletia.gumpert.common.model.ApiException
import java.io.IOException

/**
 * Turns the server's envelope into APIResult: status 200 is success, anything else (and any thrown
 * exception) an APIResult.Error with the status and message.
 */
open class BaseRepository {

    suspend fun <T> apiCall(block: suspend () -> APIResult<T>): APIResult<T> = try {
        block()
    } catch (e: Exception) {
        // An exception without a message falls back to the fixed default text.
        handleException(e, e.message ?: "网络错误")
    }

    suspend fun <T> safeApiCall(block: suspend () -> APIResult<T>) = apiCall(block)

    fun <T> handleResponse(response: BaseResponse<T>): APIResult<T> {
        val data = response.data
        // Success needs both status 200 and non-null data, so a 200 answer with null data becomes
        // an Error that carries status 200.
        return if (response.status == SUCCESS && data != null) APIResult.Success(data)
        else handleException(ApiException(response.status, response.msg ?: ""), response.msg ?: "")
    }

    @JvmName("handleResponseExt")
    fun <T> BaseResponse<T>.handleResponse() = handleResponse(this)

    /**
     * Ignores data, so a 200 answer with no body still succeeds as Unit.
     */
    fun BaseResponse<*>.handleEmptyResponse(): APIResult<Unit> =
        if (status == SUCCESS) APIResult.Success(Unit)
        else handleException(ApiException(status, msg ?: ""), msg ?: "")

    @Throws(IOException::class)
    open fun handleException(exception: Exception, errorMessage: String): APIResult.Error =
        APIResult.Error(exception as? ApiException ?: ApiException(-1, errorMessage))

    companion object {
        const val SUCCESS = 200
    }
}

/**
 * The server envelope: a status, an optional message and optional data.
 */
class BaseResponse<T>(val status: Int, val msg: String?, val data: T?)
