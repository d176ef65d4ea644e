/*
 * Error always carries an ApiException, whose message is msg and whose status is the server status
 * or -1.
 */
package cn.briletia.gumpert.common.model

/**
 * A server call's outcome: its data, or the server's status and message.
 */
sealed class APIResult<out T> {
    data class Success<out T>(val data: T) : APIResult<T>()
    data class Error(val exception: ApiException) : APIResult<Nothing>()
}

class ApiException(val status: Int, val msg: String) : Exception(msg)
